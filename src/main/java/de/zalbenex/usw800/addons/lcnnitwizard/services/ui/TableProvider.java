/*
 * Gives callers a JXTable without exposing the component that holds it.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.services.ui;

import org.jdesktop.swingx.JXTable;

public interface TableProvider {

    public JXTable getTable();

}

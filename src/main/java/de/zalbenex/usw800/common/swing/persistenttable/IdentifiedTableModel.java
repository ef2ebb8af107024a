/*
 * Table model that also gives each model column a string identifier.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import javax.swing.table.TableModel;

public interface IdentifiedTableModel extends TableModel {

    String getIdentifier(int column);
}

/*
 * Declares one no-argument, no-result method, refresh, for implementing classes to supply.
 */
package de.zalbenex.common.swing.base;

public interface Refreshable {

	public void refresh();
}

/*
 * Callback receiving a changed cell's old and new values with its row and column.
 */
package de.zalbenex.usw800.addons.nitwizard;

/* package */interface TableChangeListener
{
	public void onChanged(Object _oldValue, Object _newValue, int _rowIndex, int _columnIndex);
}

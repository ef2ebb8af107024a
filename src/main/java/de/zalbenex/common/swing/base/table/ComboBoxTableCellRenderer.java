package de.zalbenex.common.swing.base.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer that shows a combo box.
 *
 */
public class ComboBoxTableCellRenderer extends JComboBox implements TableCellRenderer
{

	/**
	 * Constructor.
	 *
	 */
	public ComboBoxTableCellRenderer()
	{
		super();
		// The component is only painted for table cells, so its popup is given no rows.
		setMaximumRowCount(0);
	}

	/**
	 * Get the TableCellRendererComponent from this renderer.
	 *
	 */
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column)
	{
		if (isSelected)
		{
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}
		else
		{
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		// One instance paints every cell, so its single item is replaced each time; adding to the
		// emptied model makes that item the selected one.
		removeAllItems();
		addItem(value);

		// Enable this renderer if the table cell is editable.
		setEnabled(table.getModel().isCellEditable(row, column));
		return this;
	}
}

package de.zalbenex.common.swing.base.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Extension of JTable that shows the cell contents as tool tip and may select all text of a cell when editing starts.
 */
public class SelectAllTable extends JTable
{

	/** if true, all text of the currently edited cell is selected */
	protected boolean selectAllOnEdit = false;

	/**
	 * Creates a new table with an empty model.
	 */
	public SelectAllTable()
	{
		super();
	}

	/**
	 * Creates a new table with the specified model.
	 */
	public SelectAllTable(final TableModel dm)
	{
		super(dm);
	}

	/**
	 * {@inheritDoc}, overridden to show the cell contents if not given by the user.
	 */
	@Override
	public String getToolTipText(final MouseEvent event)
	{
		// get tool tip from base class
		final String tooltip = super.getToolTipText(event);
		// A tool tip from the base class takes precedence; only without one is the cell's value
		// shown.
		if (tooltip == null)
		{
			// no tool tip text - check if we hit a cell that holds text

			// compute row and column from mouse position
			final Point pt = event.getPoint();
			final int row = rowAtPoint(pt);
			final int col = columnAtPoint(pt);
			// rowAtPoint and columnAtPoint return -1 outside any cell.
			if ((row < 0) || (col < 0))
			{
				// we missed the table
				return null;
			}
			// get value of cell
			final Object value = getValueAt(row, col);
			// convert value to string or null
			return ((value == null) ? null : value.toString());
		}
		// use the tool tip text given by the user
		return tooltip;
	}

	/**
	 * {@inheritDoc} The overridden method select all text in the edit field if enabled with
	 * {@link SelectAllTable#setSelectAllOnEdit(boolean)}.
	 */
	@Override
	public boolean editCellAt(final int row, final int column, final EventObject e)
	{
		// Editing starts first so the editor component exists when its text is selected.
		final boolean result = super.editCellAt(row, column, e);
		if (selectAllOnEdit)
		{
			// Also called when editing did not start; getEditorComponent then returns null and
			// nothing happens.
			selectAllText(e);
		}
		return result;
	}

	/**
	 * Select all the text in the given component if any.
	 */
	private void selectAllText(final EventObject e)
	{
		final Component editor = getEditorComponent();
		if (editor == null || !(editor instanceof JTextComponent))
		{
			// there is no text component
			return;
		}

		// If we are clicking with the mouse we must be a bit tricky because the table will need to have a chance to adjust
		// itself, so the selection is done later.
		if (e == null)
		{
			// Happens when a cell is edited programmatically
			((JTextComponent) editor).selectAll();
			return;
		}

		// Key and action starts select at once.
		if (e instanceof KeyEvent)
		{
			((JTextComponent) editor).selectAll();
			return;
		}

		if (e instanceof ActionEvent)
		{
			((JTextComponent) editor).selectAll();
			return;
		}
		if (e instanceof MouseEvent)
		{
			// A mouse click is still being processed when editing starts and may move the caret in
			// the editor, so selectAll runs later on the event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					((JTextComponent) editor).selectAll();
				}
			});
			// Other event types leave the selection as the editor made it.
			return;
		}
	}

	/**
	 * Set to true, if all text of a cell shall be selected when editing starts.
	 *
	 * @param selectAllOnEdit true to select all text on edit
	 */
	public void setSelectAllOnEdit(final boolean selectAllOnEdit)
	{
		this.selectAllOnEdit = selectAllOnEdit;
	}

	/**
	 * Lets all default editors start editing after a single click. The given click count is not used.
	 */
	public void setEditorClickCount(final int clickCount)
	{
		// The clickCount argument is ignored and 1 is always used. Only DefaultCellEditor
		// instances registered per column class are changed, not editors set on single columns.
		final Iterator itEditor = defaultEditorsByColumnClass.keySet().iterator();
		while (itEditor.hasNext())
		{
			final Object key = itEditor.next();
			final Object editor = defaultEditorsByColumnClass.get(key);
			if (editor instanceof DefaultCellEditor)
			{
				((DefaultCellEditor) editor).setClickCountToStart(1);
			}
		}
	}

}

/*
 * Serves as a Swing table model over a list of rows that it keeps by reference and changes in
 * place. Lookups narrow the rows by carrier and slot, then by channel unit, then optionally by
 * SPTS index. Changes lock the row list and fire a table-data-changed event. setRows, replaceRows
 * and refresh run through SwingDispatcher, while removeRows and clearRows fire on the caller's
 * thread. Subclasses supply the columns and override getCellValue.
 */
package de.zalbenex.usw800.gui.overview.output;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractEntityTableModel<T extends FrontendOutputRow> extends AbstractTableModel {
	private final List<T> rows;

	/**
	 * The list is stored as given, so a caller that keeps it sees every change the model makes.
	 */
	public AbstractEntityTableModel(List<T> rows) {
		this.rows = rows;
	}

	public List<T> getRows() {
		return this.rows;
	}

	@Override
	public int getRowCount() {
		return this.rows.size();
	}

	public Object getCellValue(int rowIndex, FrontendTableModel.Column column) {
		return null;
	}

	public T getRow(int rowIndex) {
		return this.rows.get(rowIndex);
	}

	/**
	 * No event fires when none of the given rows was present.
	 */
	public void removeRows(List<T> rowsToRemove) {
	    synchronized(this.rows) {
	        if(this.rows.removeAll(rowsToRemove)) {
	            this.fireTableDataChanged();
	        }
	    }
	}

	public void clearRows() {
	    synchronized(this.rows) {
	        this.rows.clear();
	        this.fireTableDataChanged();
	    }
	}
	
	// a null index matches the first row of the channel unit
	public T findRow(CarrierId theCarrier, ModulePortId theSlot, Integer theChannelUnit, Integer theSptsOrMptsOrZffrequency) {
		// Rows are scanned in list order. With unit rows at SPTS index 0 and 2, asking for 2
		// returns the second row and asking for 5 returns null.
		List<T> rowsByUnit2 = findRowsByUnit(theCarrier, theSlot, theChannelUnit);
		for (T tmp : rowsByUnit2)
            if(theSptsOrMptsOrZffrequency == null) {
                return tmp;
            }
            else if(tmp.getSptsIndex() == theSptsOrMptsOrZffrequency.intValue()) {
                return tmp;
            }
		return null;
	}
	
	public List<T> findRowsByUnit(CarrierId theCarrier, ModulePortId theSlot, Integer theChannelUnit) {
	    List<T> rowsByKey = findRowsByKey(theCarrier, theSlot);
	    List<T> filtered = new LinkedList();
	    for (FrontendOutputRow row : rowsByKey) {
	        // The unit is unboxed, so a null channel unit throws NullPointerException.
	        if (row.getChannelUnit() == theChannelUnit.intValue()) {
	            filtered.add((T) row);
	        }
	    }
	    return filtered;
	}
	
	public void replaceRow(T row, CarrierId theCarrier, ModulePortId theSlot, Integer theChannelUnit, Integer theSptsOrMpts) {
		synchronized(this.rows) {
		    T oldRow = findRow(theCarrier, theSlot, theChannelUnit, theSptsOrMpts);
		    if (oldRow != null) {
		        // The new row inherits the old row's active flag and takes the old row's position.
		        // Nothing changes and no event fires when no row matches.
		        row.setActive(oldRow.getActive());
		        rows.set(rows.indexOf(oldRow), row);
		        fireTableDataChanged();
		    }
		}
	}

	public void replaceRowByIndex(T row, CarrierId theCarrier, ModulePortId theSlot, int theChannelUnit) {
	    replaceRow(row, theCarrier, theSlot, Integer.valueOf(theChannelUnit), (Integer)null);
	}

	public List<T> findRowsByKey(CarrierId theCarrier, ModulePortId theSlot) {
		List<T> rowsOfSlot = new LinkedList();
		synchronized(this.rows) {
		    for (T row : this.rows) {
		        if (row.getCarrier().equals(theCarrier) && row.getSlot().equals(theSlot)) {
		            rowsOfSlot.add(row);
		        }
		    }
		}
		// A new list is returned, so callers can alter it without touching the model.
		return rowsOfSlot;
	}
	
	public void refresh() {
		Runnable refreshDataRunnable = new Runnable() {
			@Override public void run() {
				AbstractEntityTableModel.this.fireTableDataChanged();
			}};
			
		SwingDispatcher.dispatch(refreshDataRunnable);
	}
	
	public void setRows(List<T> rows) {
		replaceRows(rows, Boolean.valueOf(true));
	}
	
	/**
	 * With clearFirst false the rows are appended without duplicate checks. The argument list is
	 * read only when the runnable runs.
	 */
	public void replaceRows(final List<T> rows, final Boolean clearFirst) {
		Runnable setDataToTabelRunnable = new Runnable() {
			@Override public void run() {
				synchronized(AbstractEntityTableModel.this.rows) {
					if(clearFirst.booleanValue()) {
						AbstractEntityTableModel.this.rows.clear();
					}
					AbstractEntityTableModel.this.rows.addAll(rows);
					AbstractEntityTableModel.this.fireTableDataChanged();
				}
			}};
			
		SwingDispatcher.dispatch(setDataToTabelRunnable);
	}

	/**
	 * Fires no event and takes no lock, so the table shows the change only after a later refresh.
	 */
	public void deselectAll() {
		for(FrontendOutputRow row : rows) {
			row.setActive(false);
		}
	}
}

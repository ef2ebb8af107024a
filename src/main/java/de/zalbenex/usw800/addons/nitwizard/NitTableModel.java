/*
 * Abstract Swing table model over a list of NIT entries of type T. Subclasses supply the columns,
 * loadEntries and isColumnEnabled. setEntries, removeRows and moveRows each rerun markDuplicates
 * before firing a full data change. As a result, each entry's active flag reflects whether another
 * row shares its TSID and ONID pair, and isHighlighted reads that flag for enabled columns.
 * Listeners are kept in a weak, synchronized map. Subclasses call notifyListeners after their own
 * edits.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.TableStyler.HighlightableTableModel;

@SuppressWarnings("serial")
public abstract class NitTableModel<T extends NitEntry> extends AbstractTableModel implements HighlightableTableModel
{
	private static final Logger LOGGER = Logger.getLogger(NitTableModel.class);

	protected static final LocalizedResources NIT_STRINGS = LocalizedResources.getInstance(
			"resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

	protected static final LocalizedResources CHANNEL_UNIT_STRINGS = LocalizedResources
			.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Empty until a subclass assigns real headings. getColumnCount uses this length, so
	 * columnClasses must match it index for index.
	 */
	protected String[] columnNames;

	protected Class<?>[] columnClasses;

	private final Map<TableChangeListener, Object> listeners;

	/**
	 * getEntries returns this very list. Changes made through it skip markDuplicates and fire no
	 * table events.
	 */
	protected List<T> rows;

	public NitTableModel()
	{
		super();

		this.columnNames = new String[0];
		this.columnClasses = new Class<?>[0];

		this.listeners = Collections.synchronizedMap(new WeakHashMap<TableChangeListener, Object>());
		this.rows = new ArrayList<T>();
	}

	public abstract void loadEntries();

	public void setEntries(final List<T> _entries)
	{
		this.rows.clear();
		if (_entries != null)
		{
			for (final NitEntry _entry : _entries)
			{
				// The cast is unchecked. Copying element by element means later changes to the
				// caller's list do not reach the model.
				this.rows.add((T) _entry);
			}
		}

		markDuplicates();

		fireTableDataChanged();
	}

	public void removeRows(final int[] _indicies)
	{
		/* Sort the given array and remove starting with the highest value */
		Arrays.sort(_indicies);
		// Removing from the highest index down keeps the lower indices valid. With {1,3}, index 3
		// goes first, then index 1. An index that fails is logged at debug level and skipped.
		for (int _i = _indicies.length - 1; _i >= 0; _i--)
		{
			try
			{
				this.rows.remove(_indicies[_i]);
			}
			catch (final Exception _exc)
			{
				LOGGER.debug("AbstractNITTableModel.removeTableRows(...): Unable to remove table row at index "
						+ _indicies[_i]);
			}
		}

		markDuplicates();

		fireTableDataChanged();
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public NitEntry getEntry(final int _index)
	{
		try
		{
			return this.rows.get(_index);
		}
		catch (final Exception _exc)
		{
			return null;
		}
	}

	@Override
	public boolean isCellEditable(final int _rowIndex, final int _columnIndex)
	{
		// The first column is read-only and all others are editable.
		return _columnIndex > 0;
	}

	@Override
	public Class<?> getColumnClass(final int _column)
	{
		return this.columnClasses[_column];
	}

	@Override
	public String getColumnName(final int _column)
	{
		return this.columnNames[_column];
	}

	@Override
	public int getRowCount()
	{
		return this.rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return this.columnNames.length;
	}

	public List<T> getEntries()
	{
		return this.rows;
	}

	public void addListener(final TableChangeListener _listener)
	{
		this.listeners.put(_listener, null);
	}

	public void removeListener(final TableChangeListener _listener)
	{
		this.listeners.remove(_listener);
	}

	protected void notifyListeners(final Object _oldValue, final Object _newValue, final int _rowIndex,
			final int _columnIndex)
	{
		for (final TableChangeListener _tcl : this.listeners.keySet())
		{
			_tcl.onChanged(_oldValue, _newValue, _rowIndex, _columnIndex);
		}
	}

	/**
	 * Uses the same block-swap scheme as the assigned LCN model, but on a list. With rows {4,5}
	 * and offset -2, the entries at 2 and 3 move to 4 and 5, and the sources move to 2 and 3.
	 */
	public boolean moveRows(final int[] _rows, final int _offset)
	{
		/* Ensure that the supplied array is sorted and contains valid indices only */
		Arrays.sort(_rows);
		if (_rows[_rows.length - 1] != _rows[0] + _rows.length - 1)
		{
			LOGGER.error("AbstractNITTableModel.moveEntries(...): Array of indices is invalid! Aborting movement.");
			return false;
		}

		/* Ensure that this movement is allowed and does not exceed the bounds of the array */
		if (_rows[0] + _offset < 0 || _rows[_rows.length - 1] + _offset >= getRowCount())
		{
			LOGGER.error("AbstractNITTableModel.moveEntries(...): Movement would exceed array bounds! Aborting.");
			return false;
		}

		/* Create a temporary list and store the entries to be moved */
		List<T> _tempSrs = new ArrayList<T>(_rows.length);
		for (int _i = 0; _i < _rows.length; _i++)
		{
			_tempSrs.add(this.rows.get(_rows[_i]));
		}

		/* Create a temporary list and store the entries to be substituted with srs */
		List<T> _tempDsts = new ArrayList<T>(Math.abs(_offset));
		int _offsetStart = ((_offset > 0) ? (_rows[_rows.length - 1] + 1) : (_rows[0] + _offset));
		for (int _i = _offsetStart; _i < _offsetStart + Math.abs(_offset); _i++)
		{
			_tempDsts.add(this.rows.get(_i));
		}

		/* Move the substitution entries */
		int _storeIndex = (_offset > 0) ? _rows[0] : _rows[0] + _offset + _rows.length;
		for (int _i = 0; _i < Math.abs(_offset); _i++)
		{
			this.rows.set(_storeIndex + _i, _tempDsts.get(_i));
		}

		/* Move the source entries into the array */
		for (int _i = 0; _i < _rows.length; _i++)
		{
			this.rows.set(_rows[0] + _offset + _i, _tempSrs.get(_i));
		}

		markDuplicates();

		fireTableDataChanged();
		return true;
	}

	protected abstract boolean isColumnEnabled(int _column);

	@Override
	public boolean isHighlighted(final int _row, final int _column)
	{
		if (isColumnEnabled(_column))
		{
			// The highlight comes from the active flag that markDuplicates maintains, not from any
			// separate state.
			return (rows.get(_row).isActive());
		}
		return false;
	}

	/* Flags all entries sharing the same TSID and ONID with another entry */
	protected void markDuplicates()
	{
		// Compares every pair of rows. Rows already flagged as duplicates of an earlier row go
		// into this set so the outer loop skips them and does not reset their flag to false.
		// Example: with A(1,1), B(2,1) and C(1,1), pass 0 flags A and C, pass 1 sets B to false,
		// and pass 2 skips C, which stays true.
		Set<Integer> _processedIndices = new HashSet<Integer>();
		for (int _i = 0; _i < this.rows.size(); _i++)
		{
			boolean _duplicateFound = false;

			if (!_processedIndices.contains(_i))
			{
				Integer _tsid = this.rows.get(_i).getTsId();
				Integer _onid = this.rows.get(_i).getOnId();
				for (int _j = _i + 1; _j < this.rows.size(); _j++)
				{
					Integer _tsid2 = this.rows.get(_j).getTsId();
					Integer _onid2 = this.rows.get(_j).getOnId();

					// Boxed values are compared with equals, so the match depends on numeric value
					// and not on object identity.
					if (_tsid.equals(_tsid2) && _onid.equals(_onid2))
					{
						_duplicateFound = true;
						_processedIndices.add(_j);

						this.rows.get(_j).setActive(true);
					}
				}

				if (_duplicateFound)
				{
					this.rows.get(_i).setActive(true);
				}
				else
				{
					this.rows.get(_i).setActive(false);
				}
			}
		}
	}
}

/*
 * Swing table model over a fixed grid of 999 rows, where slot i holds the LCN entry numbered i + 1
 * or null for a free row. Cells show visibility, name, TSID, ONID and service id. The three ids
 * are formatted, and edits parsed, as hex or decimal depending on NitWizard's hex mode at the
 * moment of each call. setValueAt may create a provisional entry, validates the input, then fires
 * a row update and passes the old and new values to the registered TableChangeListeners. Bulk
 * loading goes through setEntries, single placement through setEntry, and block moves through
 * moveEntries, which renumbers the entries it touches to match their new rows.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ModuleType;

@SuppressWarnings("serial")
public class AssignedLcnTableModel extends AbstractTableModel
{
	private static final Logger LOGGER = Logger.getLogger(AssignedLcnTableModel.class);

	/**
	 * The bundle name is the base name plus the current language. Because the headings below are
	 * resolved once at class load, a later language change does not affect them.
	 */
	private static final LocalizedResources NIT_STRINGS = LocalizedResources.getInstance("resource.i18n.nit"
			+ LanguagePrefs.getInstance().getLanguage());

	private static final LocalizedResources CHANNEL_UNIT_STRINGS = LocalizedResources
			.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	private static final String[] COLUMN_NAMES = new String[] { NIT_STRINGS.getString("nit.wizard.table.number"),
			NIT_STRINGS.getString("nit.lcn.visible"), CHANNEL_UNIT_STRINGS.getString("programfilter.name"),
			NIT_STRINGS.getString("nit.wizard.table.tsid"), NIT_STRINGS.getString("nit.wizard.table.onid"),
			CHANNEL_UNIT_STRINGS.getString("programfilter.id"), };

	/**
	 * Parallel to COLUMN_NAMES, index for index. getColumnCount uses the names' length, so both
	 * arrays must keep the same six entries.
	 */
	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { Integer.class, Boolean.class, String.class,
			String.class, String.class, String.class, };

	/**
	 * Module context handed to every provisional LcnEntry that setValueAt creates for an empty
	 * row.
	 */
	private final ModuleType context;

	/**
	 * Slot i belongs to LCN i + 1. A null slot is a free row, and placeholder entries are
	 * displayed as blank as well.
	 */
	private final LcnEntry[] entries;

	/**
	 * Keys are held weakly, so a listener no one else references may disappear without
	 * removeListener. The map values are always null.
	 */
	private final Map<TableChangeListener, Object> listeners;

	public AssignedLcnTableModel(final ModuleType _context)
	{
		super();

		this.context = _context;

		// 999 slots match the LCN range 1 to 999 that setValueAt accepts for column 0.
		this.entries = new LcnEntry[999];

		this.listeners = Collections.synchronizedMap(new WeakHashMap<TableChangeListener, Object>());
	}

	@Override
	public Object getValueAt(final int _rowIndex, final int _columnIndex)
	{
		// An out-of-range row logs and returns null. A column outside 0 to 5 drops out of the
		// switch to the log call at the end.
		if (_rowIndex >= 0 && _rowIndex < this.entries.length)
		{
			final LcnEntry _entry = this.entries[_rowIndex];
			switch (_columnIndex)
			{
			case 0:
				// The number column is derived from the position, never from the entry's stored
				// LCN, so it shows even for empty rows.
				return _rowIndex + 1;

			case 1:
				// Null and placeholder rows yield false or "" so the table never dereferences an
				// empty slot.
				return (_entry != null && !_entry.isPlaceholder()) ? _entry.isVisible() : false;

			case 2:
				return (_entry != null && !_entry.isPlaceholder()) ? _entry.getName() : "";

			case 3:
				if (_entry != null && !_entry.isPlaceholder())
				{
					// Formatting happens at read time, so toggling hex mode redraws existing
					// entries without changing them. The same mode decides how an edit in this
					// column is parsed.
					return ((NitWizard.getInstance().isHexMode()) ? HexUtils
							.formatHex(_entry.getTsId(), 4, false) : String.valueOf(_entry.getTsId()));
				}
				else
				{
					return "";
				}

			case 4:
				if (_entry != null && !_entry.isPlaceholder())
				{
					return ((NitWizard.getInstance().isHexMode()) ? HexUtils
							.formatHex(_entry.getOnId(), 4, false) : String.valueOf(_entry.getOnId()));
				}
				else
				{
					return "";
				}

			case 5:
				if (_entry != null && !_entry.isPlaceholder())
				{
					return ((NitWizard.getInstance().isHexMode()) ? HexUtils
							.formatHex(_entry.getSid(), 4, false) : String.valueOf(_entry.getSid()));
				}
				else
				{
					return "";
				}
			}
		}
		else
		{
			LOGGER.error("AssignedLCNTableModel.getValueAt(...): Invalid row index: " + _rowIndex);
			return null;
		}
		LOGGER.error("AssignedLCNTableModel.getValueAt(...): Invalid column index: " + _columnIndex);
		return null;
	}

	@Override
	public void setValueAt(final Object _aValue, final int _rowIndex, final int _columnIndex)
	{
		if (_rowIndex >= 0 && _rowIndex < this.entries.length)
		{
			/*
			 * In order to make this a bit more smooth, we initiate an empty table row just in case there currently is
			 * none at the specified position. If no data had been entered and we find out invalid parameters we remove
			 * it right away.
			 */
			boolean setEmptyRow = false;
			// A provisional entry goes into the slot before the edit, so the getValueAt call below
			// and the setters that follow operate on a real object. The row update makes it
			// visible right away.
			LcnEntry _entry = this.entries[_rowIndex];
			if (_entry == null)
			{
				setEmptyRow = true;
				_entry = new LcnEntry(0, 0, _rowIndex + 1, "", 0, 0, false, this.context);
				this.entries[_rowIndex] = _entry;

				fireTableRowsUpdated(_rowIndex, _rowIndex);
			}

			/* Store the old value for later compare */
			final Object oldValue = getValueAt(_rowIndex, _columnIndex);

			boolean modified = false;
			switch (_columnIndex)
			{
			case 0:
			{
				// The value must be an Integer, as the column class declares. Only 1 to 999 is
				// accepted. The entry gets the new number but stays in the same slot.
				final int _lcnNumber = ((Integer) _aValue).intValue();
				if (_lcnNumber > 0 && _lcnNumber <= 999)
				{
					_entry.setLcnNumber(_lcnNumber);
					modified = true;
				}
				break;
			}

			case 1:
				_entry.setVisible(((Boolean) _aValue).booleanValue());
				modified = true;
				break;

			case 2:
				_entry.setName(_aValue.toString());
				modified = true;
				break;

			case 3:
			{
				// -1 marks an unparsable value. Any negative or over 16-bit result leaves the entry
				// unchanged and counts as not modified.
				int value = -1;
				if (NitWizard.getInstance().isHexMode())
				{
					// The hex result passes through the same 0 to 0xFFFF check as decimal input.
					value = HexUtils.parseHexShort(_aValue.toString());
				}
				else
				{
					// Decimal text that fails to parse leaves -1. So "abc" is rejected, and
					// "70000" parses but fails the 0xFFFF bound.
					try
					{
						value = Integer.parseInt(_aValue.toString());
					}
					catch (final NumberFormatException _nfe)
					{
					}
				}
				if (value >= 0 && value <= 0xFFFF)
				{
					_entry.setTsId(value);
					modified = true;
				}
				break;
			}

			case 4:
			{
				int value = -1;
				if (NitWizard.getInstance().isHexMode())
				{
					value = HexUtils.parseHexShort(_aValue.toString());
				}
				else
				{
					try
					{
						value = Integer.parseInt(_aValue.toString());
					}
					catch (final NumberFormatException _nfe)
					{
					}
				}
				if (value >= 0 && value <= 0xFFFF)
				{
					_entry.setOnId(value);
					modified = true;
				}
				break;
			}

			case 5:
			{
				int value = -1;
				if (NitWizard.getInstance().isHexMode())
				{
					value = HexUtils.parseHexShort(_aValue.toString());
				}
				else
				{
					try
					{
						value = Integer.parseInt(_aValue.toString());
					}
					catch (final NumberFormatException _nfe)
					{
					}
				}
				if (value >= 0 && value <= 0xFFFF)
				{
					_entry.setSid(value);
					modified = true;
				}
				break;
			}

			default:
				LOGGER.error("AssignedLCNTableModel.setValueAt(...): Invalid column index: " + _columnIndex);
				break;
			}

			// An edit that changed nothing on a row that was empty before discards the provisional
			// entry again. For example, typing "x" into the TSID of an empty row in decimal mode
			// leaves the slot null.
			if (modified)
			{
				fireTableRowsUpdated(_rowIndex, _rowIndex);
				// Listeners receive the raw edited object, such as the String typed, not the
				// parsed number.
				notifyListeners(oldValue, _aValue, _rowIndex, _columnIndex);
			}
			else
			{
				if (setEmptyRow)
				{
					this.entries[_rowIndex] = null;
					fireTableRowsUpdated(_rowIndex, _rowIndex);
				}
			}
		}
		else
		{
			LOGGER.error("AssignedLCNTableModel.setValueAt(...): Invalid row index: " + _rowIndex);
		}
	}

	/**
	 * Clears every slot, then places each entry at slot LCN - 1. Entries numbered 0 or less, above
	 * 999, or already taken are logged and dropped, so of two entries with LCN 5 the first one in
	 * iteration order wins. A null collection just empties the table. One full data-change event
	 * follows at the end.
	 */
	public void setEntries(final Collection<LcnEntry> _entries)
	{
		for (int _i = 0; _i < this.entries.length; _i++)
		{
			this.entries[_i] = null;
		}

		if (_entries != null)
		{
			for (final LcnEntry _entry : _entries)
			{
				final int _number = _entry.getLcnNumber();
				if (_number > 0)
				{
					if (_number <= this.entries.length)
					{
						if (entries[_number - 1] == null)
						{
							entries[_number - 1] = _entry;
						}
						else
						{
							/* There must be only one entry per LCN */
							LOGGER.error("AssignedLCNTableModel.setTableRows(...): Found a conflict: "
									+ _entry.toString());
						}
					}
					else
					{
						LOGGER.error("AssignedLCNTableModel.setTableRows(...): Invalid row index: "
								+ _entry.toString());
					}
				}
				else
				{
					LOGGER.error("AssignedLCNTableModel.setTableRows(...): Found an unassigned LCN entry: "
							+ _entry.toString());
				}
			}
		}

		fireTableDataChanged();
	}

	/**
	 * Overwrites the slot and renumbers the given entry to row + 1, which mutates the caller's
	 * object. Any entry replaced here leaves without a listener notification.
	 */
	public void setEntry(final LcnEntry _entry, final int _rowIndex)
	{
		if (_rowIndex >= 0 && _rowIndex < this.entries.length)
		{
			this.entries[_rowIndex] = _entry;
			_entry.setLcnNumber(_rowIndex + 1);

			fireTableRowsUpdated(_rowIndex, _rowIndex);
		}
		else
		{
			LOGGER.error("AssignedLCNTableModel.setTableRow(...): Invalid row index: " + _rowIndex);
		}
	}

	public void clearRow(final int _rowIndex)
	{
		if (_rowIndex >= 0 && _rowIndex < this.entries.length)
		{
			this.entries[_rowIndex] = null;

			fireTableRowsUpdated(_rowIndex, _rowIndex);
		}
		else
		{
			LOGGER.error("AssignedLCNTableModel.freeTableRow(...): Invalid row index: " + _rowIndex);
		}
	}

	/**
	 * Clears every slot whose entry appears in the NIT entry's list, with List.contains deciding
	 * the match, and fires one row update per cleared slot. Returns true if at least one slot was
	 * cleared. The loop bound of 999 equals the array length.
	 */
	public boolean removeEntriesOf(final NitEntry _nitEntry)
	{
		final List<LcnEntry> _nitLcnEntries = _nitEntry.getEntries();

		boolean update = false;
		for (int _i = 0; _i < 999; _i++)
		{
			if (this.entries[_i] != null)
			{
				if (_nitLcnEntries.contains(this.entries[_i]))
				{
					/* Remove this assigned LCN entry as it is associated with a vanishing NIT entry. */
					update = true;
					this.entries[_i] = null;
					fireTableRowsUpdated(_i, _i);
				}
			}
		}

		return update;
	}

	/**
	 * Placeholder entries are reported as null, the same as free slots. A bad index logs and also
	 * returns null.
	 */
	public LcnEntry getEntry(final int _rowIndex)
	{
		if (_rowIndex >= 0 && _rowIndex < this.entries.length)
		{
			final LcnEntry _entry = this.entries[_rowIndex];
			if (_entry != null && !_entry.isPlaceholder())
			{
				return _entry;
			}
			else
			{
				return null;
			}
		}
		else
		{
			LOGGER.error("AssignedLCNTableModel.getTableRow(...): Invalid row index: " + _rowIndex);
		}
		return null;
	}

	/**
	 * Builds a new list in row order and skips free and placeholder rows.
	 */
	public List<LcnEntry> getEntries()
	{
		List<LcnEntry> _entries = new ArrayList<LcnEntry>();
		for (int i = 0; i < this.entries.length; i++)
		{
			LcnEntry _entry = getEntry(i);
			if (_entry != null)
			{
				_entries.add(_entry);
			}
		}
		return _entries;
	}

	/**
	 * Counts the free rows below the last occupied row at or after _offset. The scan runs upward
	 * from the bottom. If the last occupied row is 9 and the offset is 0, the result is 999 - 1 -
	 * 9 = 989. If nothing from _offset down is occupied, the result is 999 - _offset.
	 */
	public int getFreeRowCount(final int _offset)
	{
		for (int _i = this.entries.length - 1; _i >= _offset; _i--)
		{
			final LcnEntry _entry = getEntry(_i);
			if (_entry != null && !_entry.isPlaceholder())
			{
				return getRowCount() - 1 - _i;
			}
		}
		return getRowCount() - _offset;
	}

	public boolean moveEntries(final int[] _rows, final int _offset)
	{
		/* Ensure that the supplied array is sorted and contains valid indices only */
		Arrays.sort(_rows);
		// The rows must form one contiguous block: after sorting, last must equal first + length -
		// 1. So {3,4,5} passes and {3,5} is rejected.
		if (_rows[_rows.length - 1] != _rows[0] + _rows.length - 1)
		{
			LOGGER.error("AssignedLCNTableModel.moveAssignedEntries(...): Array of indices is invalid! Aborting movement.");
			return false;
		}

		/* Ensure that this movement is allowed and does not exceed the bounds of the array */
		if (_rows[0] + _offset < 0 || _rows[_rows.length - 1] + _offset >= getRowCount())
		{
			LOGGER.error("AssignedLCNTableModel.moveAssignedEntries(...): Movement would exceed array bounds! Aborting.");
			return false;
		}

		/* Create a temporary array and store the entries to be moved */
		final LcnEntry[] _tempSrs = new LcnEntry[_rows.length];
		// Example with rows {3,4} and offset +2: the sources are slots 3 and 4. The displaced
		// entries come from slots 5 and 6 and are written to slots 3 and 4. The sources then land
		// in slots 5 and 6.
		System.arraycopy(this.entries, _rows[0], _tempSrs, 0, _rows.length);

		/* Create a temporary array and store the entries to be substituted with srs */
		final LcnEntry[] _tempDsts = new LcnEntry[Math.abs(_offset)];
		// For a negative offset, the displaced entries sit just above the block. With rows {3,4}
		// and offset -1, that is slot 2, whose entry is written to 3 - 1 + 2 = 4.
		int _offsetStart = ((_offset > 0) ? (_rows[_rows.length - 1] + 1) : (_rows[0] + _offset));
		System.arraycopy(this.entries, _offsetStart, _tempDsts, 0, Math.abs(_offset));

		/* Move the substitution entries */
		int _storeIndex = (_offset > 0) ? _rows[0] : _rows[0] + _offset + _rows.length;
		System.arraycopy(_tempDsts, 0, this.entries, _storeIndex, Math.abs(_offset));

		/* Move the source entries into the array */
		System.arraycopy(_tempSrs, 0, this.entries, _rows[0] + _offset, _rows.length);

		/*
		 * Restore the LCN attributes of the modified entries. Each entry gets the LCN number of its row index plus
		 * one.
		 */
		final int _firstModifiedEntryRow = (_offset > 0) ? _rows[0] : (_rows[0] + _offset);
		final int _lastModifiedEntryRow = (_offset > 0) ? (_rows[_rows.length - 1] + _offset) : _rows[_rows.length - 1];
		for (int _i = _firstModifiedEntryRow; _i <= _lastModifiedEntryRow; _i++)
		{
			if (this.entries[_i] != null)
			{
				this.entries[_i].setLcnNumber(_i + 1);
			}
		}

		fireTableDataChanged();
		return true;
	}

	@Override
	public boolean isCellEditable(final int _rowIndex, final int _columnIndex)
	{
		// Every cell is editable, including the number column, whose edits go through case 0 of
		// setValueAt.
		return true;
	}

	@Override
	public Class<?> getColumnClass(final int _column)
	{
		return COLUMN_CLASSES[_column];
	}

	@Override
	public String getColumnName(final int _column)
	{
		return COLUMN_NAMES[_column];
	}

	@Override
	public int getRowCount()
	{
		return this.entries.length;
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public void addListener(final TableChangeListener _listener)
	{
		// Registering the same listener twice keeps a single entry, because map keys are unique.
		this.listeners.put(_listener, null);
	}

	public void removeListener(final TableChangeListener _listener)
	{
		this.listeners.remove(_listener);
	}

	private void notifyListeners(final Object _oldValue, final Object _newValue, final int _rowIndex,
			final int _columnIndex)
	{
		// Listeners are called in the map's iteration order, which WeakHashMap does not define.
		for (final TableChangeListener _tcl : this.listeners.keySet())
		{
			_tcl.onChanged(_oldValue, _newValue, _rowIndex, _columnIndex);
		}
	}
}

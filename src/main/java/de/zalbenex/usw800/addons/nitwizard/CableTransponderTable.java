/*
 * Table model for the cable (QAM) transponder rows of the NIT wizard, with one QamEntry per row
 * shown as number, TSID, ONID, frequency, symbol rate and constellation. The two ID columns are
 * displayed and parsed in hex or decimal according to NitWizard's shared hex-mode flag at the
 * moment of each call. Each edit re-marks duplicates, fires a table event and then notifies
 * listeners.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;

import java.util.Locale;

/**
 * This class represents the QAM table of the NIT wizard.
 */
class CableTransponderTable extends NitTableModel<QamEntry>
{
	/**
	 * The same five constellation names that setValueAt accepts for column 5.
	 */
	static final String[]	CONSTELLATIONS	= { "16QAM", "32QAM", "64QAM", "128QAM", "256QAM" };


	public CableTransponderTable()
	{
		super();
		// Names and classes are index-aligned with the column switches in getValueAt and
		// setValueAt, so a new column means changing all four.
		columnNames = new String[] {NIT_STRINGS.getString("nit.wizard.table.number"), NIT_STRINGS.getString("nit.wizard.table.tsid"), NIT_STRINGS.getString("nit.wizard.table.onid"), NIT_STRINGS.getString("nit.wizard.table.frequency"), NIT_STRINGS.getString("nit.wizard.table.symbolrate"),
				CHANNEL_UNIT_STRINGS.getString("Module.constellation") };
		columnClasses = new Class[] { Integer.class, String.class, String.class, Float.class, Float.class, String.class };
	}


	@Override
	public Object getValueAt(final int row, final int column)
	{
		final QamEntry entry = rows.get(row);

		switch (column)
		{
			case 0:
				return row + 1;
			case 1:
				// In hex mode the ID goes through HexUtils.formatHex with a width of 4; otherwise
				// it is plain decimal.
				return NitWizard.getInstance().isHexMode() ? HexUtils.formatHex(entry.getTsId(), 4, false) : String.valueOf(entry.getTsId());
			case 2:
				return NitWizard.getInstance().isHexMode() ? HexUtils.formatHex(entry.getOnId(), 4, false) : String.valueOf(entry.getOnId());
			case 3:
				return entry.getFrequency();
			case 4:
				return entry.getSymbolRate();
			case 5:
				return entry.getQam();
			default:
				return null;
		}
	}


	@Override
	public void loadEntries()
	{
		// Appends one blank row (zero frequency and symbol rate, 64QAM, IDs 0, port A) to the
		// existing rows without clearing them.
		final QamEntry entry = new QamEntry(0.0f, 0.0f, "64QAM", 0, 0, CarrierId.UNDEFINED, ModulePortId.PORT_A, 0);
		rows.add(entry);
		markDuplicates();
		fireTableDataChanged();
	}


	@Override
	public void setValueAt(Object value, final int row, final int column)
	{
		// Out-of-range indexes are dropped silently, with no event or notification.
		if (row >= getRowCount() || column >= getColumnCount())
			return;

		// normalized value stored in the entry; listeners receive the value as entered
		Object newValue = value;
		if (column == 5 && value instanceof String)
		{
			// Whitespace and case are normalized and a missing suffix is added, so " 256qam" and
			// "256" both become 256QAM. Any other result, such as "8" giving 8QAM, is replaced by
			// the localized error text, and that text is what gets stored.
			String qam = ((String) value).trim().toUpperCase(Locale.ENGLISH);
			if (!qam.endsWith("QAM"))
			{
				qam += "QAM";
			}

			if (!"16QAM".equals(qam) && !"32QAM".equals(qam) && !"64QAM".equals(qam) && !"128QAM".equals(qam) && !"256QAM".equals(qam))
			{
				newValue = NIT_STRINGS.getString("nit.status.error");
			}
			else
			{
				newValue = qam;
			}
		}

		final Object oldValue = getValueAt(row, column);
		final QamEntry entry = rows.get(row);

		switch (column)
		{
			case 1:
				int tsId = -1;
				if (NitWizard.getInstance().isHexMode())
				{
					tsId = HexUtils.parseHexShort(newValue.toString());
				}
				else
				{
					try
					{
						tsId = Integer.parseInt(newValue.toString());
					}
					catch (NumberFormatException e)
					{
						/* ignore */
					}
				}
				// Only 0..0xFFFF is stored. Decimal "65535" is kept, while "65536" or "abc" leaves
				// the ID unchanged, yet the cell event and notification below still fire.
				if (tsId >= 0 && tsId <= 0xFFFF)
				{
					entry.setTsId(tsId);
					markDuplicates();
					fireTableDataChanged();
				}
				break;
			case 2:
				int onId = -1;
				if (NitWizard.getInstance().isHexMode())
				{
					onId = HexUtils.parseHexShort(newValue.toString());
				}
				else
				{
					try
					{
						onId = Integer.parseInt(newValue.toString());
					}
					catch (NumberFormatException e)
					{
						/* ignore */
					}
				}
				if (onId >= 0 && onId <= 0xFFFF)
				{
					entry.setOnId(onId);
					markDuplicates();
					fireTableDataChanged();
				}
				break;
			case 3:
				// Expects a Float, as columnClasses declares; any other type throws
				// ClassCastException.
				entry.setFrequency(((Float) newValue).floatValue());
				break;
			case 4:
				entry.setSymbolRate(((Float) newValue).floatValue());
				break;
			case 5:
				entry.setQam((String) newValue);
				break;
			default:
				break;
		}
		markDuplicates();
		fireTableCellUpdated(row, column);
		notifyListeners(oldValue, value, row, column);
	}


	@Override
	protected boolean isColumnEnabled(final int column)
	{
		return (column == 1 || column == 2);
	}
}

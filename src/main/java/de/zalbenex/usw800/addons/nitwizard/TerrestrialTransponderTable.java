/*
 * Table model for the terrestrial (COFDM) transponder rows of the NIT wizard, with one CofdmEntry
 * per row over fifteen columns: number, TSID, ONID, frequency and the DVB-T parameters as labels.
 * The ID columns follow NitWizard's shared hex-mode flag on every read and write. setValueAt
 * writes the cell into the entry and keeps dependent cells in line, since choosing 8K mode or
 * native non-hierarchical mode can rewrite hierarchy and priority. Each such rewrite fires its own
 * cell event and listener notification. isCellEditable locks priority and LP code rate for
 * non-hierarchical rows.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Bandwidth;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Constellation;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.DeliverySystem;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.GuardInterval;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Hierarchy;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.HpCodeRate;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.LpCodeRate;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.MpeFec;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.OtherFrequency;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Priority;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.TimeSlicing;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.TransmissionMode;
import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;

/**
 * This class represents the COFDM table of the NIT wizard.
 */
public class TerrestrialTransponderTable extends NitTableModel<CofdmEntry>
{


	public TerrestrialTransponderTable()
	{
		super();
		// Column order has to match the switch indexes in getValueAt and setValueAt. It also has
		// to match the fixed indexes 9, 10 and 11 used below for hierarchy, priority and LP code
		// rate.
		columnNames = new String[] {NIT_STRINGS.getString("nit.wizard.table.number"), NIT_STRINGS.getString("nit.wizard.table.tsid"), NIT_STRINGS.getString("nit.wizard.table.onid"), NIT_STRINGS.getString("nit.wizard.table.frequency"), CHANNEL_UNIT_STRINGS.getString("Module.bandwith"),
				CHANNEL_UNIT_STRINGS.getString("Module.constellation"), CHANNEL_UNIT_STRINGS.getString("Module.cofdm.guard"), CHANNEL_UNIT_STRINGS.getString("Module.coderate") + " HP", NIT_STRINGS.getString("nit.wizard.table.transmode"), NIT_STRINGS.getString("nit.wizard.table.hierarchy"),
				CHANNEL_UNIT_STRINGS.getString("Module.priority"), CHANNEL_UNIT_STRINGS.getString("Module.coderate") + " LP", NIT_STRINGS.getString("nit.wizard.table.otherfreq"), NIT_STRINGS.getString("nit.wizard.table.timeslice"), NIT_STRINGS.getString("nit.wizard.table.mpefec") };
		columnClasses = new Class[] { Integer.class, String.class, String.class, Float.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class,
				String.class, String.class, String.class };

	}


	@Override
	public void loadEntries()
	{
		// Appends one row built from each parameter enum's default label, with zero frequency, IDs
		// 0, an undefined carrier and port A; existing rows are kept.
		final CofdmEntry entry = new CofdmEntry(0.0f, Constellation.getDefault().getLabel(), Hierarchy.getDefault().getLabel(), HpCodeRate.getDefault().getLabel(), LpCodeRate.getDefault().getLabel(),
				GuardInterval.getDefault().getLabel(), TransmissionMode.getDefault().getLabel(), OtherFrequency.getDefault().getLabel(), DeliverySystem.getDefault().getLabel(), Bandwidth.getDefault()
						.getLabel(), Priority.getDefault().getLabel(), TimeSlicing.getDefault().getLabel(), MpeFec.getDefault().getLabel(), 0, 0, CarrierId.UNDEFINED, ModulePortId.PORT_A, 0);
		rows.add(entry);
		markDuplicates();
		fireTableDataChanged();
	}


	@Override
	public Object getValueAt(final int row, final int column)
	{
		final CofdmEntry entry = rows.get(row);

		switch (column)
		{
			case 0:
				// One-based display number: row 0 shows 1.
				return row + 1;
			case 1:
				return NitWizard.getInstance().isHexMode() ? HexUtils.formatHex(entry.getTsId(), 4, false) : String.valueOf(entry.getTsId());
			case 2:
				return NitWizard.getInstance().isHexMode() ? HexUtils.formatHex(entry.getOnId(), 4, false) : String.valueOf(entry.getOnId());
			case 3:
				return entry.getFrequency();
			case 4:
				return entry.getBandwidth();
			case 5:
				return entry.getConstellation();
			case 6:
				return entry.getGuardInterval();
			case 7:
				return entry.getCodeRateHp();
			case 8:
				return entry.getTransmissionMode();
			case 9:
				return entry.getHierarchyInfo();
			case 10:
				return entry.getPriority();
			case 11:
				return entry.getCodeRateLp();
			case 12:
				return entry.getOtherFreqFlag();
			case 13:
				return entry.getTimeSlicingIndicator();
			case 14:
				return entry.getMpeFecIndicator();
			default:
				return null;
		}
	}


	@Override
	public void setValueAt(Object value, final int row, final int column)
	{
		if (row >= getRowCount() || column >= getColumnCount())
			return;

		// Captured before any change so the final notification carries the old value as it was
		// displayed, in hex or decimal.
		final Object oldValue = getValueAt(row, column);
		final CofdmEntry entry = rows.get(row);

		switch (column)
		{
			case 1:
				// -1 marks rejected input. An unparsable, negative or over 16-bit number leaves the
				// ID unchanged, though the cell update and notification at the end still run.
				int tsId = -1;
				if (NitWizard.getInstance().isHexMode())
				{
					tsId = HexUtils.parseHexShort(value.toString());
				}
				else
				{
					try
					{
						tsId = Integer.parseInt(value.toString());
					}
					catch (NumberFormatException e)
					{
						/* ignore */
					}
				}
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
					onId = HexUtils.parseHexShort(value.toString());
				}
				else
				{
					try
					{
						onId = Integer.parseInt(value.toString());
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
				// Expects a Float, as columnClasses declares. The string columns below expect
				// label strings and store them without checking.
				entry.setFrequency(((Float) value).floatValue());
				break;
			case 4:
				entry.setBandwidth((String) value);
				break;
			case 5:
				entry.setConstellation((String) value);
				break;
			case 6:
				entry.setGuardInterval((String) value);
				break;
			case 7:
				entry.setCodeRateHp((String) value);
				break;
			case 8:
				entry.setTransmissionMode((String) value);
				// in 8K mode the in-depth hierarchy values are replaced by their native counterparts
				if (entry.getTransmissionModeValue().equals(TransmissionMode.TRANSMISSION_MODE_8K))
				{
					// Example: if the hierarchy is IND_ALPHA_2 and 8K is set, NAT_ALPHA_2 is
					// stored, column 9 is refreshed, and listeners get (IND_ALPHA_2 label,
					// NAT_ALPHA_2 label, row, 9) before the column 8 event at the end. Hierarchy
					// values that are already native fall to the default branch untouched.
					switch (entry.getHierarchyInfoValue())
					{
						case IND_NON_HIERARCHICAL:
							entry.setHierarchyInfo(Hierarchy.NAT_NON_HIERARCHICAL.getLabel());
							this.fireTableCellUpdated(row, 9);
							notifyListeners(Hierarchy.IND_NON_HIERARCHICAL.getLabel(), Hierarchy.NAT_NON_HIERARCHICAL.getLabel(), row, 9);

							// In the non-hierarchical case an LP priority is also forced to HP,
							// with its own column 10 event and notification.
							if (entry.getPriorityValue().equals(Priority.LP))
							{
								entry.setPriority(Priority.HP.getLabel());
								this.fireTableCellUpdated(row, 10);
								notifyListeners(Priority.LP.getLabel(), Priority.HP.getLabel(), row, 10);
							}
							break;

						case IND_ALPHA_1:
							entry.setHierarchyInfo(Hierarchy.NAT_ALPHA_1.getLabel());
							this.fireTableCellUpdated(row, 9);
							notifyListeners(Hierarchy.IND_ALPHA_1.getLabel(), Hierarchy.NAT_ALPHA_1.getLabel(), row, 9);
							break;

						case IND_ALPHA_2:
							entry.setHierarchyInfo(Hierarchy.NAT_ALPHA_2.getLabel());
							this.fireTableCellUpdated(row, 9);
							notifyListeners(Hierarchy.IND_ALPHA_2.getLabel(), Hierarchy.NAT_ALPHA_2.getLabel(), row, 9);
							break;

						case IND_ALPHA_4:
							entry.setHierarchyInfo(Hierarchy.NAT_ALPHA_4.getLabel());
							this.fireTableCellUpdated(row, 9);
							notifyListeners(Hierarchy.IND_ALPHA_4.getLabel(), Hierarchy.NAT_ALPHA_4.getLabel(), row, 9);
							break;

						default:
					}
				}
				break;
			case 9:
				entry.setHierarchyInfo((String) value);
				// Only the native non-hierarchical value forces an LP priority to HP; the in-depth
				// non-hierarchical label is stored without that step.
				if (entry.getHierarchyInfoValue().equals(Hierarchy.NAT_NON_HIERARCHICAL) && entry.getPriorityValue().equals(Priority.LP))
				{
					entry.setPriority(Priority.HP.getLabel());
					this.fireTableCellUpdated(row, 10);
					notifyListeners(Priority.LP.getLabel(), Priority.HP.getLabel(), row, 10);
				}
				break;
			case 10:
				entry.setPriority((String) value);
				break;
			case 11:
				entry.setCodeRateLp((String) value);
				break;
			case 12:
				entry.setOtherFreqFlag((String) value);
				break;
			case 13:
				entry.setTimeSlicingIndicator((String) value);
				break;
			case 14:
				entry.setMpeFecIndicator((String) value);
				break;
			default:
				break;
		}

		// Duplicates are re-marked only inside the ID branches, not after every edit as in the
		// cable table.
		this.fireTableCellUpdated(row, column);
		notifyListeners(oldValue, value, row, column);
	}


	@Override
	public boolean isCellEditable(final int row, final int column)
	{
		// The LP code rate is locked when the hierarchy label is either non-hierarchical variant.
		// A null hierarchy fails the instanceof test and falls through to the base rule.
		if (column == 11)
		{
			final int HIERARCHY_FIELD = 9;
			if (getValueAt(row, HIERARCHY_FIELD) instanceof String)
			{
				String value = (String) getValueAt(row, HIERARCHY_FIELD);
				if (value.equals(Hierarchy.NAT_NON_HIERARCHICAL.getLabel()) | value.equals(Hierarchy.IND_NON_HIERARCHICAL.getLabel()))
				{
					return false;
				}
			}
		}
		// Priority is locked only for the native non-hierarchical label, so the in-depth variant
		// keeps it editable.
		if (column == 10)
		{
			final int HIERARCHY_FIELD = 9;
			if (getValueAt(row, HIERARCHY_FIELD) instanceof String)
			{
				return !((String) getValueAt(row, HIERARCHY_FIELD)).equals(Hierarchy.NAT_NON_HIERARCHICAL.getLabel());
			}
		}
		return super.isCellEditable(row, column);
	}


	@Override
	protected boolean isColumnEnabled(final int column)
	{
		// Only the TSID and ONID columns are reported as enabled to the base model.
		return (column == 1 || column == 2);
	}
}

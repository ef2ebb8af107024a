/*
 * Holds a snapshot of the LNB types in LnbPrefs as parallel arrays indexed by row (name, low-band,
 * high-band and switch frequency), with the types ordered by a TreeSet. Frequency edits write
 * straight through to LnbPrefs and mark the model as modified; save persists LnbPrefs, discard
 * re-initializes it, and reload rebuilds the arrays and notifies the listeners. Rows for the type
 * named "Standard" are read-only, and column 0 is never editable.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.SatLnbFreqEnum;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * LNB table model
 */
public class LnbTableModel implements TableModel
{
	/** Default log4j logger */
	private static final Logger logger = Logger.getLogger(LnbTableModel.class);

	/**
	 * These arrays always have the same length as names, and row i of each belongs to names[i].
	 */
	private Frequency[] hiBand;

	/** i18n resource bundle */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.prefs" + LanguagePrefs.getInstance().getLanguage());

	private static final String[] columnNames;

	/**
	 * The headers are localized once at class load; the frequency columns get " (MHz)" appended.
	 */
	static
	{
		StringBuilder sb;
		columnNames = new String[4];
		columnNames[0] = messages.getString("prefs.lnb.name");
		sb = new StringBuilder();
		sb.append(messages.getString("prefs.frequency.lofreq.loband")).append(" (")
				.append("MHz").append(")");
		columnNames[1] = sb.toString();
		sb = new StringBuilder();
		sb.append(messages.getString("prefs.frequency.lofreq.hiband")).append(" (")
				.append("MHz").append(")");
		columnNames[2] = sb.toString();
		sb = new StringBuilder();
		sb.append(messages.getString("prefs.frequency.lofreq.switch")).append(" (")
				.append("MHz").append(")");
		columnNames[3] = sb.toString();

	}

	/**
	 * The listener set is locked during add, remove and fire, and adding a listener twice has no
	 * extra effect.
	 */
	private final Set<TableModelListener> listeners = new HashSet<>();

	private Frequency[] loBand;

	private UswLnbType[] names;

	private Frequency[] switchBand;

	private boolean modified = false;

	/**
	 * Default constructor.
	 */
	public LnbTableModel()
	{
		// Fills the rows the same way as reload, but fires no event, because no listener is
		// registered yet.
		Set<UswLnbType> sortedNames = new TreeSet<>(LnbPrefs.getInstance().getLnbTypes());
		names = new UswLnbType[sortedNames.size()];
		sortedNames.toArray(names);
		loBand = new Frequency[names.length];
		hiBand = new Frequency[names.length];
		switchBand = new Frequency[names.length];
		for (int i = 0; i < names.length; i++)
		{
			UswLnbType lnbTypeId = names[i];
			loBand[i] = LnbPrefs.getInstance().getLoFreq(lnbTypeId);
			hiBand[i] = LnbPrefs.getInstance().getHiFreq(lnbTypeId);
			switchBand[i] = LnbPrefs.getInstance().getSwitchFreq(lnbTypeId);
		}
	}

	@Override
	public void addTableModelListener(TableModelListener tml)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(tml))
			{
				listeners.add(tml);
			}
		}
	}

	/**
	 * Returns whether this model has unsaved modifications
	 * @return boolean - whether model was modified
	 */
	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Fires a {@link TableModelEvent} to listeners.
	 * @param evt TableModelEvent - event to fire
	 */
	private void fireChange(TableModelEvent evt)
	{
		synchronized (listeners)
		{
			for (TableModelListener listener : listeners)
			{
				listener.tableChanged(evt);
			}
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
		case 1:
			return Integer.class;
		case 2:
			return Integer.class;
		case 3:
			return Integer.class;
		default:
			return String.class;
		}
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	@Override
	public int getRowCount()
	{
		return names.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			// Column 0 returns the name as text; columns 1 and 2 go through entry; column 3
			// returns the rounded MHz value.
			return names[rowIndex].convertToString();
		case 1:
			return entry(loBand[rowIndex]);
		case 2:
			return entry(hiBand[rowIndex]);
		case 3:
			return switchBand[rowIndex].toMhzRounded();
		default:
			// An unknown column is logged and shown as an empty cell instead of throwing.
			logger.error("FrequencyTableModel.getValueAt(...): Invalid column index for frequency table: " + columnIndex);
			return "";
		}
	}

	/**
	 * The band frequency as the entry the cell's combo editor lists, or its text if none lists it.
	 */
	private static Object entry(Frequency frequency)
	{
		for (SatLnbFreqEnum entry : SatLnbFreqEnum.values())
		{
			if (entry.getFrequency().equals(frequency))
			{
				return new SortKey<>(entry);
			}
		}
		// A band frequency with no matching enum entry shows as text. A committed combo edit
		// always stores an enum frequency, so after an edit the cell matches a listed entry.
		return frequency.formatMhz((Locale)null);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// The "Standard" row is locked in every column, the same name the panel refuses to delete.
		if (names[rowIndex].convertToString().equals("Standard"))
		{
			return false;
		}

		return columnIndex > 0;
	}

	/**
	 * Reloads data from preferences.
	 */
	public void reload()
	{
		// The flag is cleared first because the arrays are about to be replaced from LnbPrefs, and
		// any edit already written to LnbPrefs is not lost by this.
		modified = false;
		Set<UswLnbType> sortedNames = new TreeSet<>(LnbPrefs.getInstance().getLnbTypes());
		names = new UswLnbType[sortedNames.size()];
		sortedNames.toArray(names);
		loBand = new Frequency[names.length];
		hiBand = new Frequency[names.length];
		switchBand = new Frequency[names.length];
		for (int i = 0; i < names.length; i++)
		{
			UswLnbType lnbTypeId = names[i];
			loBand[i] = LnbPrefs.getInstance().getLoFreq(lnbTypeId);
			hiBand[i] = LnbPrefs.getInstance().getHiFreq(lnbTypeId);
			switchBand[i] = LnbPrefs.getInstance().getSwitchFreq(lnbTypeId);
		}
		// A whole-table event is fired after all arrays are rebuilt, because the row count may
		// have changed.
		fireChange(new TableModelEvent(this));
	}

	@Override
	public void removeTableModelListener(TableModelListener tml)
	{
		synchronized (listeners)
		{
			listeners.remove(tml);
		}
	}

	/**
	 * Ignores unsaved modifications in this model.
	 */
	public void discard()
	{
		// The arrays are not rebuilt here; the panel's load follows this with reload.
		LnbPrefs.getInstance().initialize();
		modified = false;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			names[rowIndex] = new UswLnbType(value.toString());
			break;
		case 1:
			// The value must be a SortKey wrapping a SatLnbFreqEnum, as the combo editors set up
			// by the panel commit; any other type fails the cast.
			loBand[rowIndex] = ((SatLnbFreqEnum)(((SortKey)value).getValue())).getFrequency();
			LnbPrefs.getInstance().setLoFreq(names[rowIndex], loBand[rowIndex], true);
			logger.info("setValueAt loFreq " + loBand[rowIndex]);
			break;
		case 2:
			hiBand[rowIndex] = ((SatLnbFreqEnum)(((SortKey)value).getValue())).getFrequency();
			LnbPrefs.getInstance().setHiFreq(names[rowIndex], hiBand[rowIndex], true);
			break;
		case 3:
			// If there is no value, just ignore it
			if (value != null)
			{
				// The switch text comes from the digits-only editor; a null value leaves the cell
				// unchanged, yet the event below is still fired and the model is still marked
				// modified.
				switchBand[rowIndex] = Frequency.parseKhz((String)value, 3);
				LnbPrefs.getInstance().setSwitchFreq(names[rowIndex], switchBand[rowIndex], true);
			}
			break;
		default:
			logger.error("FrequencyTableModel.setValueAt(...): Invalid column index for frequency table: " + columnIndex);
			// An unknown column returns before the event is fired and the flag is set.
			return;
		}
		fireChange(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
		modified = true;
	}

	/**
	 * Saves data to preferences.
	 */
	public void save()
	{
		// The arrays are not refreshed here; the panel's save calls reload afterwards.
		LnbPrefs.getInstance().saveProperties();
		modified = false;
	}
}

/*
 * Table model with one row per satellite from SatController, sorted, showing name, position text
 * and LNB type. loadFrequencies() fills two parallel arrays indexed by row: the Satellite and the
 * LNB type found by matching its stored low, high and switch frequencies. Only column 2 can be
 * edited: setValueAt() replaces a row's LNB type, and save() writes that type's frequencies back
 * to FrequencyPrefs and persists them. Listeners are kept in a set guarded by its own lock.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.value.UswLnbType;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Table model for the frequency preference panel.
 * 
 */
public class FrequencyTableModel implements TableModel {
	/**
	 * Three headers, so getColumnCount() returns 3 and valid indexes run from 0 to 2.
	 */
	static final String[] columnNames;
	private static final Logger log = Logger.getLogger(FrequencyTableModel.class);
	private static final LocalizedResources prefsBundle = LocalizedResources.getInstance("resource.i18n.prefs"
	        + LanguagePrefs.getInstance().getLanguage());
	private final Set<TableModelListener> listeners = new HashSet<TableModelListener>();
	/**
	 * satellites[i] is the LNB type of frequencies[i]; loadFrequencies() always gives both arrays
	 * the same length.
	 */
	private UswLnbType[] satellites;
	private Satellite[] frequencies;
	private boolean modified = false;

	static {
		columnNames = new String[] {
				prefsBundle.getString("prefs.frequency.satellite"),
				prefsBundle.getString("prefs.frequency.position"),
				prefsBundle.getString("prefs.lnb.title.name")
		};
	}

	/**
	 * Create new table model for frequencies and satellites.
	 */
	public FrequencyTableModel() {
		loadFrequencies();
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		synchronized (listeners) {
			// A listener that is already registered is not added twice.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public boolean isModified() {
		return modified;
	}

	private void fireTableChanged(TableModelEvent event) {
		synchronized (listeners) {
			// Listeners are called while the lock is held, on the caller's thread.
			for (TableModelListener listener : listeners) {
				listener.tableChanged(event);
			}
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 2 || columnIndex == 3) {
			return Integer.class;
		}
		return String.class;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public int getRowCount() {
		// The constructor calls loadFrequencies(), so frequencies is set before Swing first asks
		// for this.
		return frequencies.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return frequencies[rowIndex].getName();
		case 1: {
			String name = frequencies[rowIndex].getName();
			String displayName = frequencies[rowIndex].getDisplayName();
			// Position text is cut out of the display name: skip the name plus two characters and
			// drop the last character, e.g. name "Sat" and display "Sat (19.2E)" give substring(5,
			// 10) = "19.2E".
			return displayName.substring(name.length() + 2, displayName.length() - 1);
		}
		case 2:
			// Wrapped in a SortKey so the value has the same type as the combo box items.
			return new SortKey<UswLnbType>(satellites[rowIndex]);
		default:
			log.error("FrequencyTableModel.getValueAt(...): Invalid column index for frequency table: " + columnIndex);
			break;

		}
		return "";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// With three columns, only column 2 (LNB type) is editable.
		return columnIndex > 1;
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	final void loadFrequencies() {
		// Clears the flag first, so a reload drops any unsaved edits. The TreeSet sorts the
		// satellites by their natural order.
		modified = false;
		SortedSet<Satellite> sortedSatellites = new TreeSet<Satellite>(SatController.getInstance().getSatellites());
		frequencies = new Satellite[sortedSatellites.size()];
		sortedSatellites.toArray(frequencies);
		satellites = new UswLnbType[frequencies.length];
		for (int i = 0; i < frequencies.length; i++) {
			short satelliteId = frequencies[i].getId();
			Frequency loFreq = new Frequency(FrequencyPrefs.getInstance().getLoFrequency(satelliteId),
			        FrequencyUnit.MHZ);

			Frequency hiFreq = new Frequency(FrequencyPrefs.getInstance().getHiFrequency(satelliteId),
			        FrequencyUnit.MHZ);
			Frequency switchFreq = new Frequency(FrequencyPrefs.getInstance().getSwitchFrequency(satelliteId),
			        FrequencyUnit.MHZ);
			// The type is found from the three stored MHz values, so several satellites can map to
			// the same type.
			satellites[i] = LnbPrefs.getInstance().findLnbType(loFreq, hiFreq, switchFreq);
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 2:
			// The value must be a SortKey that wraps a UswLnbType; the row changes whatever the
			// number of LNB types.
			satellites[rowIndex] = (UswLnbType) ((SortKey<?>) value).getValue();
		// With one LNB type or none, no event fires and modified stays false, so isDirty() does
		// not report the edit. save() still writes it if called.
		if (LnbPrefs.getInstance().getLnbTypes().size() > 1) {
			fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE));
			// To allow change of preferences only if more than one LNB is
			// configured
			modified = true;
		}
			break;

		default:
			log.error("FrequencyTableModel.setValueAt(...): Invalid column index for frequency table: " + columnIndex);
			break;

		}
	}

	/**
	 * Save all changes to the preferences.
	 */
	public void save() {
		for (int i = 0; i < frequencies.length; i++) {
			// Each row's type is turned back into the three frequencies stored under that
			// satellite's id.
			short satelliteId = frequencies[i].getId();

			// The row's LNB type. Frequencies are stored as whole MHz, since intValue() drops any
			// fraction, e.g. 9750.5 becomes 9750.
			UswLnbType lnbType = satellites[i];
			FrequencyPrefs.getInstance().setLoFrequency(satelliteId,
			        LnbPrefs.getInstance().getLoFreq(lnbType).toMhzDecimal().intValue());
			FrequencyPrefs.getInstance().setHiFrequency(satelliteId,
			        LnbPrefs.getInstance().getHiFreq(lnbType).toMhzDecimal().intValue());
			FrequencyPrefs.getInstance().setSwitchFrequency(satelliteId,
			        LnbPrefs.getInstance().getSwitchFreq(lnbType).toMhzDecimal().intValue());
		}
		// Persists once, after all rows have been written.
		FrequencyPrefs.getInstance().saveFrequencies();
		modified = false;
	}
}

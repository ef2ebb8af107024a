/*
 * Opens the cable NIT entry dialog to add or edit a NetworkInformationTable and checks its two key
 * fields while the user types. showDialog resets the validation flags and builds a new dialog. It
 * attaches a listener and follows hex-format changes of the wizard settings only while the dialog
 * is shown. The listener's callbacks store the current network id and transport stream id in
 * shared fields, along with a duplicate flag checked against the keys already in the table. After
 * each change, updateDialog pushes the field states and the OK state to the dialog. Dialog size
 * and position are kept across calls.
 */
package de.zalbenex.usw800.addons.dvbc.table.dialog;

import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.dvbc.backend.selection.BackendSelector;
import de.zalbenex.usw800.addons.nit.cable.dialog.CableNitDialog;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;
import javax.swing.WindowConstants;

/**
 * Controller der Oberfläche, welcher das Dialog sowie die Logik
 * bereitstellt, welche zum Editieren der Tabellendaten necessary sind.
 * 
 */
@NotThreadSafe
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class TableDialogController implements PropertyChangeListener {

	/**
	 * Writes into the outer controller's fields. entries holds the keys already present in the
	 * table and is used for the duplicate check.
	 */
	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	private class DialogListener implements CableNitDialog.Listener {

		private final List<TransportStreamKey> entries;

		public DialogListener(final List<TransportStreamKey> entries) {
			this.entries = entries;
		}

		/**
		 * Records the dialog's validity verdict for the field; OK needs both this flag and
		 * symbolRateEnabled.
		 */
		@Override
		public void frequencyValid(final boolean frequencyEnabled) {
			TableDialogController.this.frequencyEnabled = frequencyEnabled;
			updateDialog();
		}

		@Override
		public void backendSettingsRequested() {
			// A cancelled backend choice leaves the dialog fields unchanged. Otherwise the fields
			// are filled from the chosen configuration.
			final QamBackendConfigurationBean selected = backendSelector.chooseEntry(dialog);
			if (selected != null) {
				dialog.loadFromDescriptor(selected);
			}
		}

		@Override
		public void symbolRateValid(final boolean symbolRateEnabled) {
			TableDialogController.this.symbolRateEnabled = symbolRateEnabled;
			updateDialog();
		}

		@Override
		public void onidChanged(final NetworkId newFrequency) {
			// A cleared value marks the field as missing and drops any duplicate flag, because no
			// complete key exists.
			if (newFrequency == null) {
				duplicate = false;
				hasFrequency = false;
				frequencyMissing = true;
				frequency = null;
			} else {
				frequency = newFrequency;
				frequencyMissing = false;
				hasFrequency = true;
				// The duplicate check needs both parts of the key. The edited entry's own key
				// never counts as a duplicate, so saving an edit with the key unchanged stays
				// possible, while changing it to another existing key sets duplicate.
				if (hasSymbolRate) {
					final TransportStreamKey tsn = new TransportStreamKey(frequency, symbolRate);
					if (initialEntry != null && initialEntry.getNitPrimaryKey().equals(tsn)) {
						duplicate = false;
					} else if (entries.contains(new TransportStreamKey(newFrequency, symbolRate))) {
						duplicate = true;
					} else {
						duplicate = false;
					}
				} else {
					duplicate = false;
				}
			}
			updateDialog();
		}

		@Override
		public void tsidChanged(final TransportStreamId newSymbolRate) {
			if (newSymbolRate == null) {
				duplicate = false;
				hasSymbolRate = false;
				symbolRateMissing = true;
				symbolRate = null;
			} else {
				symbolRate = newSymbolRate;
				symbolRateMissing = false;
				hasSymbolRate = true;
				// Mirror of onidChanged with the roles swapped. Keep both in step.
				if (hasFrequency) {
					final TransportStreamKey tsn = new TransportStreamKey(frequency, newSymbolRate);
					if (initialEntry != null && initialEntry.getNitPrimaryKey().equals(tsn)) {
						duplicate = false;
					} else if (entries.contains(new TransportStreamKey(frequency, newSymbolRate))) {
						duplicate = true;
					} else {
						duplicate = false;
					}
				} else {
					duplicate = false;
				}
			}
			updateDialog();
		}

	}

	// Members

	boolean frequencyEnabled = true;

	/**
	 * Last dialog geometry. It is null until the first dialog has closed.
	 */
	private Point location = null;

	private Dimension size = null;

	private WizardModel settings;

	/**
	 * onidChanged and reset keep frequencyMissing and hasFrequency as opposites. The first drives
	 * the field marking and the second drives the OK state; the symbolRate pair works the same
	 * way.
	 */
	private boolean frequencyMissing = true;

	private boolean hasFrequency = false;

	private NetworkId frequency;

	/**
	 * The entry being edited, or null when adding. Its key is exempt from the duplicate check.
	 */
	private NetworkInformationTable initialEntry;

	boolean symbolRateEnabled = true;

	private TransportStreamId symbolRate;

	private boolean symbolRateMissing = true;

	private boolean hasSymbolRate = false;

	private boolean duplicate = false;

	private CableNitDialog dialog;

	private final BackendSelector backendSelector;

	public TableDialogController() {
		backendSelector = new BackendSelector();
	}

	/**
	 * A duplicate marks both fields. OK needs no duplicate, both key values present, and both
	 * validity flags set.
	 */
	private void updateDialog() {
		dialog.setOnidFieldState(!duplicate, frequencyMissing);
		dialog.setTsidFieldState(!duplicate, symbolRateMissing);
		dialog.setOkEnabled(!duplicate && hasSymbolRate && hasFrequency && symbolRateEnabled && frequencyEnabled);
	}

	private Demultiplexer getComm() {
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}

	/**
	 * The stored id values are not cleared here, but each is read only while its matching has-flag
	 * is true.
	 */
	private void reset() {
		frequencyMissing = true;
		hasFrequency = false;
		symbolRateMissing = true;
		hasSymbolRate = false;
		duplicate = false;
		frequencyEnabled = true;
		symbolRateEnabled = true;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Only the hex-format property is handled; it switches how the dialog displays numbers.
		final WizardModel.PropertyKey key = WizardModel.PropertyKey.fromKey(evt.getPropertyName());
		switch (key) {
		case SHOWHEXFORMAT:
			dialog.setHexMode(settings.isHexFormat());
			break;
		default:
			break;
		}
	}

	@CheckForNull
	public NetworkInformationTable showDialog(final @Nullable Component parent, final @Nonnull WizardModel settings,
			final @Nonnull List<TransportStreamKey> entries, final @Nullable NetworkInformationTable initialEntry) {
		// Flags are reset before the new dialog is wired, so state left by a previous dialog
		// cannot carry over.
		reset();
		this.settings = settings;
		this.initialEntry = initialEntry;

		// Each call builds a new dialog and passes it the current connection state of the
		// demultiplexer.
		dialog = new CableNitDialog(getComm().isConnected());

		final RevertAndHexSelection selection = new RevertAndHexSelection(dialog.getLeftBox(), settings);
		try {
			// Controlls setzen
			selection.setControlsVisible(true, false);
			// The listener is attached before the initial entry is loaded, so any callbacks the
			// dialog raises while loading reach the validation.
			dialog.addListener(new DialogListener(entries));
			dialog.setService(initialEntry);

			// If no callback has set both key values, OK starts disabled; this is the case for a
			// new entry.
			updateDialog();

			dialog.setHexMode(settings.isHexFormat());
			// The subscription lasts only while the dialog is shown. The finally block removes it
			// and disposes the selection helper even if showing throws.
			settings.addPropertyChangeListener(this);

			// Anzeigen des Dialogs
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			if (size != null) {
				dialog.setSize(size);
			}
			if (location != null) {
				dialog.setLocation(location);
			} else {
				dialog.setLocationRelativeTo(parent);
			}
			dialog.setVisible(true);

			// Ende Anzeigen
			size = dialog.getSize();
			location = dialog.getLocation();
		} finally {
			selection.dispose();
			settings.removePropertyChangeListener(this);
		}

		// The result is built after the dialog has closed. Callers treat null as "nothing to
		// store".
		return dialog.buildService();
	}

}

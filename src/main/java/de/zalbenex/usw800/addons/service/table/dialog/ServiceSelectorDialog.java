package de.zalbenex.usw800.addons.service.table.dialog;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.hdreplacement.ui.ServiceSelectionDialog;
import de.zalbenex.usw800.addons.wizards.lcn.nit.ui.pages.replacement.tables.services.ServiceColumn;
import de.zalbenex.usw800.addons.wizards.lcn.nit.ui.pages.replacement.tables.services.ServiceColumnModel;
import de.zalbenex.usw800.addons.wizards.lcn.nit.ui.pages.replacement.tables.services.ServiceTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.addons.service.table.Iec62216DisplayFilter;
import de.zalbenex.usw800.addons.service.table.Iec62216ModeFilter;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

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
 * Show a dialog to let the user select a service. Suggest some services.
 */
@NotThreadSafe
public class ServiceSelectorDialog implements PropertyChangeListener {

	/**
	 * Replaced on each open. propertyChange reads it only while tableModel is non-null.
	 */
	private ServiceColumnModel state;

	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	private class RowSelectionListener implements ServiceSelectionDialog.ServiceSelectionListener {

		@Override
		public void onCancel() {
			// Clearing the choice makes selectService return null after a cancel.
			selectedRow = null;
		}

		/**
		 * Confirm keeps whatever onSelect stored last.
		 */
		@Override
		public void onConfirm() {
		}

		@Override
		public void onSelect(@Nonnull ServiceSelectionDialog dlg, int value) {
			// -1 means no row is selected. OK stays enabled only while a row is chosen.
			if (value != -1) {
				selectedRow = tableModel.getRow(value).getServiceId();
				dlg.setOkEnabled(true);
			} else {
				selectedRow = null;
				dlg.setOkEnabled(false);
			}
		}
	}

	// Save the location to have it same when opening the dialog the next time
	private Point location = null;
	/**
	 * Kept across calls so the next open reuses the last size.
	 */
	private Dimension size = null;
	private LogicalChannelNumber selectedRow;
	private ServiceTableModel tableModel;

	private final RowSelectionListener selectionListener = new RowSelectionListener();

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// what changed
		switch (WizardModel.PropertyKey.fromKey(event.getPropertyName())) {
		case SHOWHEXFORMAT:
			if (tableModel != null) {
				// An empty table would give the range 0 to -1, so rows are repainted in the new
				// number format only when some exist.
				if (tableModel.getRowCount() > 0) {
					tableModel.fireTableRowsUpdated(0,
							tableModel.getRowCount() - 1);
				}

				// Header texts depend on the hex setting, so they are re-read from the model after
				// it changes.
				state.getColumnExt(ServiceColumn.TSID).setHeaderValue(
						tableModel.getColumnName(ServiceColumn.TSID.getValue()));

				state.getColumnExt(ServiceColumn.SID).setHeaderValue(
						tableModel.getColumnName(ServiceColumn.SID.getValue()));

				state.getColumnExt(ServiceColumn.ONID).setHeaderValue(
						tableModel.getColumnName(ServiceColumn.ONID.getValue()));

				state.getColumnExt(ServiceColumn.SERVICETYPE).setHeaderValue(
						tableModel.getColumnName(ServiceColumn.SERVICETYPE
								.getValue()));

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Open the dialog.
	 * 
	 * @param parent
	 *            to be relative to or null to use center of the screen
	 * @param model
	 *            to use
	 * @return selected row for replacement or null
	 */
	@CheckForNull
	public LogicalChannelNumber selectService(@Nullable Component parent,
			@Nonnull WizardModel model, @Nonnull List<ServiceKey> rows) {
		// Clears the result of an earlier call so this call starts with no selection.
		selectedRow = null;

		// Create table selection dialog
		ServiceSelectionDialog dlg = new ServiceSelectionDialog();
		// Create the format selection
		RevertAndHexSelection hexFormatSelection = new RevertAndHexSelection(
				dlg.getButtonBox(), model);

		// The finally block disposes the format controls and removes the wizard listener even if
		// building or showing the dialog throws.
		try {
			// Display the format controls
			hexFormatSelection.setControlsVisible(true, false);
			// Listen on property changes on the wizard
			model.addPropertyChangeListener(this);

			// Don't close the application
			dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			// The model that matches the wizards service list
			Iec62216ModeFilter suggestionFilter = new Iec62216ModeFilter();
			Iec62216DisplayFilter replacementFilter = new Iec62216DisplayFilter();
			// Suggestions use the SDTV filter and replacements use the HDTV filter.
			tableModel = new ServiceTableModel(model, rows, suggestionFilter,
					replacementFilter);

			// The view that manages column behavior of the same model
			state = new ServiceColumnModel(model);

			// Set to the dialog
			dlg.setTableModel(tableModel, state);

			// Listen on selection on the dialog to enable/disable button
			dlg.addSelectionListener(selectionListener);

			// Only after a previous open. The first open is placed relative to parent, or centered
			// on the screen when parent is null.
			if (size != null) {
				dlg.setSize(size);
			}
			if (location != null) {
				// set location that's it has been in before, so the dialog will
				// be displayed on the previous screen
				dlg.setLocation(location);
			} else {
				dlg.setLocationRelativeTo(parent);
			}

			// Blocking open
			dlg.setVisible(true);

			// Dispose listener again
			dlg.removeSelectionListener(selectionListener);

			// save location and size again for the next call
			size = dlg.getSize();
			// Read after the blocking setVisible returns, so it is the position at close.
			location = dlg.getLocation();

		} finally {
			// Dispose format controls
			hexFormatSelection.dispose();

			// Dispose listener
			model.removePropertyChangeListener(this);
		}
		// Null after cancel, after deselecting, or when no row was picked.
		return selectedRow;
	}
}

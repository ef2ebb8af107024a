/*
 * Shows a selection dialog over the active DVB-C QAM backend configurations and returns the entry
 * the user confirmed, or null. The table model is filled once, when the selector is built. The
 * dialog's size and position are kept between calls, so each reopening restores the last geometry.
 */
package de.zalbenex.usw800.addons.dvbc.backend.selection;

import de.zalbenex.usw800.addons.lcnnit.servicelist.hdreplacement.HdReplacementDialog;
import de.zalbenex.usw800.addons.dvbc.table.model.DvbcColumnModel;
import de.zalbenex.usw800.addons.dvbc.table.model.DvbcTableModel;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

/**
 * Auswahldialog für die aktiven DVB-C-Backend-Konfigurationen.
 */
public class BackendSelector {

	private final DvbcTableModel model = new DvbcTableModel();

	private Point location;
	private Dimension size;

	private final HdReplacementDialog dialog;

	public BackendSelector() {
		final DvbcColumnModel columnModel = new DvbcColumnModel();

		dialog = new HdReplacementDialog(model, columnModel, "nit.backendselectiontable.dvbc", 1);
	}

	/**
	 * Anzeigen des Auswahldialogs und auswählen eines bestimmten Eintrags aus dem Backend
	 */
	@CheckForNull
	public QamBackendConfigurationBean chooseEntry(final @Nullable Component owner) {
		// Size and location stay null until the first call has read them back. Only the first
		// showing is centred on the owner; later calls reuse the geometry the user left.
		if (size != null) {
			dialog.setSize(size);
		}
		if (location != null) {
			dialog.setLocation(location);
		} else {
			dialog.setLocationRelativeTo(owner);
		}
		dialog.setVisible(true);
		size = dialog.getSize();
		location = dialog.getLocation();
		// A cancelled dialog, or a confirmed one with no selected row, yields null.
		if (dialog.isConfirmed()) {
			final Integer integer = dialog.getSelectedRow();
			if (integer != null) {
				return model.getEntry(integer);
			}
		}
		return null;
	}

}

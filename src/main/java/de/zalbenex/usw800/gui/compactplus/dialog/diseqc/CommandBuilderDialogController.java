/*
 * Drives a CommandBuilderDialog as a modal editor for the command model supplied by a
 * ModelProvider. show builds the dialog on first use and fills the fields from the model with the
 * dialog's listeners detached, so that filling causes no write-backs. It then blocks in setVisible
 * until OK, Cancel or the close box hides the dialog. While the dialog is open, each field edit is
 * written straight into the model and recomputes whether OK is enabled. show returns the model
 * after OK and null after Cancel or close.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.diseqc;

import de.zalbenex.usw800.common.types.UnsignedByte;

import java.awt.Component;
import java.awt.Window;

public class CommandBuilderDialogController {
	/**
	 * Receives the dialog's events; edits go into the provider's current model at once, so after
	 * Cancel the model still holds what was typed and only the return value of show differs.
	 */
	private class DialogListener implements CommandBuilderDialog.CommandBuilderListener {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onAddressChanged(final UnsignedByte address) {
			getModelProvider().getModel().setAddressByte(address);
			updateOkEnabled();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onCancel() {
			// Hiding the modal dialog releases the setVisible call in show, which then returns the
			// null stored here.
			CommandBuilderDialogController.this.dialog.setVisible(false);
			CommandBuilderDialogController.this.dialog.dispose();
			CommandBuilderDialogController.this.result = null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onCommandChanged(final UnsignedByte command) {
			getModelProvider().getModel().setCommandByte(command);
			updateOkEnabled();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onOk() {
			CommandBuilderDialogController.this.dialog.setVisible(false);
			CommandBuilderDialogController.this.dialog.dispose();
			// Returns the same model object the edits were written into, not a copy.
			CommandBuilderDialogController.this.result = getModelProvider().getModel();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onDataChanged(final UnsignedByte data) {
			getModelProvider().getModel().setDataByte(data);
			updateOkEnabled();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onFramingChanged(final UnsignedByte framing) {
			getModelProvider().getModel().setFramingByte(framing);
			updateOkEnabled();
		}
	}

	/**
	 * Set once ensureDialog has created the dialog; the dialog and its listener are then reused by
	 * every later show.
	 */
	private volatile boolean built;
	private volatile CommandModels.ModelProvider modelProvider;
	private volatile Window owner;
	/**
	 * Written by onOk or onCancel before show reads it.
	 */
	private CommandModels.CommandModel result;
	private volatile CommandBuilderDialog dialog;

	private volatile DialogListener dialogListener;

	/**
	 * @param modelProvider
	 * @param owner
	 */
	public CommandBuilderDialogController(final CommandModels.ModelProvider modelProvider, final Window owner) {
		super();
		setModelProvider(modelProvider);
		this.owner = owner;
		this.built = false;
	}

	/**
	 * @return the model provider
	 */
	private CommandModels.ModelProvider getModelProvider() {
		return this.modelProvider;
	}

	/**
	 * @return the listener
	 */
	private DialogListener getDialogListener() {
		return this.dialogListener;
	}

	/**
	 * Must run before populateFields and updateOkEnabled, both of which use the dialog field.
	 */
	private void ensureDialog() {
		if (!this.built) {
			setDialogListener(new DialogListener());
			this.dialog = new CommandBuilderDialog(this.owner);
			this.dialog.addListener(getDialogListener());
			this.built = true;
		}
	}

	/**
	 * The dialog's listeners are detached while the fields are set; otherwise each setText would
	 * fire a change event and write the parsed text back into the model.
	 */
	private void populateFields() {
		this.dialog.removeListeners();
		try {
			// Bytes are shown as lowercase hex without zero padding: 0xE0 becomes "e0" and 0x0E
			// becomes "e"; a null byte clears the field.
			this.dialog.getFramingField().setText(
					getModelProvider().getModel().getFramingByte() == null ? null : Integer.toString(
							getModelProvider().getModel().getFramingByte().intValue(), 16));
			this.dialog.getAddressField().setText(
					getModelProvider().getModel().getAddressByte() == null ? null : Integer.toString(
							getModelProvider().getModel().getAddressByte().intValue(), 16));
			this.dialog.getCommandField().setText(
					getModelProvider().getModel().getCommandByte() == null ? null : Integer.toString(
							getModelProvider().getModel().getCommandByte().intValue(), 16));
			this.dialog.getDataField().setText(
					getModelProvider().getModel().getDataByte() == null ? null : Integer.toString(
							getModelProvider().getModel().getDataByte().intValue(), 16));
			updateOkEnabled();
		} finally {
			// Runs even if filling the fields throws, so the dialog never stays without its
			// listeners.
			this.dialog.addListeners();
		}
	}

	/**
	 * @param modelProvider
	 */
	private void setModelProvider(final CommandModels.ModelProvider modelProvider) {
		this.modelProvider = modelProvider;
	}

	/**
	 * @param listener
	 */
	private void setDialogListener(final DialogListener listener) {
		this.dialogListener = listener;
	}

	/**
	 * @param component
	 */
	public CommandModels.CommandModel show(final Component component) {
		// The dialog is built on first use and refilled from the model on every call, so it shows
		// the model's current values.
		ensureDialog();
		populateFields();
		if (component != null) {
			this.dialog.setLocationRelativeTo(component);
		}
		this.dialog.validate();
		// The dialog is application-modal, so this call does not return until one of the
		// DialogListener handlers has hidden it.
		this.dialog.setVisible(true);
		return this.result;
	}

	private void updateOkEnabled() {
		// OK is enabled when framing, address and command are all set, with data optional, or when
		// all four are empty; && binds tighter than ||. Framing e0, address 10, command 38 with no
		// data enables it; framing alone disables it.
		this.dialog.getOkButton().setEnabled(
				getModelProvider().getModel().getFramingByte() != null && getModelProvider().getModel().getAddressByte() != null
						&& getModelProvider().getModel().getCommandByte() != null || getModelProvider().getModel().getFramingByte() == null && getModelProvider().getModel().getAddressByte() == null
						&& getModelProvider().getModel().getCommandByte() == null
						&& getModelProvider().getModel().getDataByte() == null);
	}
}

/*
 * Couples a hex-format check box and revert and save buttons to a shared WizardModel, keeping the
 * box and the model's hex flag in step both ways. User actions write to the model, and model
 * events for SHOWHEXFORMAT write back to the box. The widgets appear only after setControlsVisible
 * puts them into the caller's Box. dispose must run before the object is dropped, so that it is
 * removed from the model's listeners. Save notifies the registered listeners first and then
 * commits the working copy.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.ui.components;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.annotation.Nonnull;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXButton;

public class RevertAndHexSelection implements ActionListener, PropertyChangeListener {
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
			+ LanguagePrefs.getInstance().getLanguage());
	private final JCheckBox hexCheckBox;
	private final EventListenerList listeners;
	private final JXButton revertButton;
	private final JXButton saveButton;
	private final WizardModel settings;
	private final Box container;

	public RevertAndHexSelection(final @Nonnull Box container, final @Nonnull WizardModel settings) {
		this.container = container;
		this.settings = settings;
		listeners = new EventListenerList();
		hexCheckBox = new JCheckBox(messages.getString("revertandhexselectioncomponent.checkbox.label"));
		hexCheckBox.setMnemonic(messages.getMnemonic("revertandhexselectioncomponent.checkbox").charValue());
		hexCheckBox.addActionListener(this);

		revertButton = new JXButton(messages.getString("revertandhexselectioncomponent.button.label"));
		revertButton.setMnemonic(messages.getMnemonic("revertandhexselectioncomponent.button"));
		revertButton.setActionCommand("revert");
		revertButton.addActionListener(this);

		saveButton = new JXButton(messages.getString("revertandhexselectioncomponent.save.button.label"));
		saveButton.setMnemonic(messages.getMnemonic("revertandhexselectioncomponent.save.button"));
		saveButton.setActionCommand("save");
		saveButton.addActionListener(this);

		// Syncs the box once before listening, because later changes arrive only through
		// propertyChange.
		hexCheckBox.setSelected(settings.isHexFormat());
		settings.addPropertyChangeListener(this);
	}

	/** Stops listening to the settings model */
	public void dispose() {
		settings.removePropertyChangeListener(this);
	}

	/**
	 * Handles the hex check box and the revert and save buttons.
	 */
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (actionEvent.getSource().equals(hexCheckBox)) {
			settings.setHexFormat(hexCheckBox.isSelected());
		} else if (actionEvent.getSource().equals(revertButton)) {
			// Revert replaces the working copy with a copy of the saved settings, so edits made
			// after a revert do not alter the saved object.
			settings.setWorkingCopy(settings.getSettings().copy());
		} else if (actionEvent.getSource().equals(saveButton)) {
			// Listeners run before the commit, so they still see the old settings beside the
			// edited working copy. The commit stores a copy, so further edits stay out of the
			// saved settings.
			fireSaveRequested();
			settings.setSettings(settings.getWorkingCopy().copy());
		}
	}

	public void addListener(final RevertAndHexSelectionListener revertAndHexSelectionListener) {
		listeners.add(RevertAndHexSelectionListener.class, revertAndHexSelectionListener);
	}

	private void fireSaveRequested() {
		// EventListenerList stores class and listener in alternating slots; stepping by 2 from the
		// last pair notifies the most recently added listener first.
		final Object[] list = listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == RevertAndHexSelectionListener.class) {
				((RevertAndHexSelectionListener) list[i + 1]).onSaveRequested();
			}
		}
	}

	public void setControlsVisible(final boolean showHex, final boolean showButtons) {
		// Rebuilds the row from scratch on each call in the order revert, 10-pixel strut, save,
		// 10-pixel strut, check box; passing false for both leaves the row empty.
		container.removeAll();
		if (showButtons) {
			container.add(revertButton);
			container.add(Box.createHorizontalStrut(10));
			container.add(saveButton);
			container.add(Box.createHorizontalStrut(10));
		}
		if (showHex) {
			container.add(hexCheckBox);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {

		switch (WizardModel.PropertyKey.fromKey(evt.getPropertyName())) {
			case SHOWHEXFORMAT:
				final boolean newValue = (Boolean) evt.getNewValue();
				// Changes the box only when it differs. setSelected does not fire an ActionEvent,
				// so syncing here never calls back into setHexFormat.
				if (hexCheckBox.isSelected() != newValue) {
					hexCheckBox.setSelected(newValue);
				}
				break;
			default:
				break;
		}
	}

	public void removeListener(final RevertAndHexSelectionListener revertAndHexComponentListener) {
		listeners.remove(RevertAndHexSelectionListener.class, revertAndHexComponentListener);
	}

	public static interface RevertAndHexSelectionListener extends EventListener {
		void onSaveRequested();
	}
}

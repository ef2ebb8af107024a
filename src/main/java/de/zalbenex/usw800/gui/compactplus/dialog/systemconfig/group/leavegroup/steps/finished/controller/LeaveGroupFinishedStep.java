/*
 * Last step of the leave-group wizard. It shows the finished panel and turns cancel off on init.
 * It reports that neither back nor next is allowed, and its next identifier is null. A move back
 * refreshes discovery and then reconnects through the entry's settings.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.steps.finished.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.steps.finished.view.LeaveGroupFinishedPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class LeaveGroupFinishedStep extends WizardPanel<NetworkEntry> {
	/**
	 * Created once per class load, so every instance of this step shares this identifier. Other
	 * steps can navigate here through it.
	 */
	public static final WizardPanelIdentifier DEFAULT_NAVIGATION = new WizardPanelIdentifier(nextId());

	// ------------------------------------------------------------------------------
	// - Resources
	// ------------------------------------------------------------------------------
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	// ------------------------------------------------------------------------------
	// - Members
	// ------------------------------------------------------------------------------
	private final LeaveGroupFinishedPanel finishedPanel;

	// ------------------------------------------------------------------------------
	// - Methods
	// ------------------------------------------------------------------------------
	public LeaveGroupFinishedStep() {
		finishedPanel = new LeaveGroupFinishedPanel();
		setIdentifier(LeaveGroupFinishedStep.DEFAULT_NAVIGATION);
		setComponent(finishedPanel);
	}

	@Override
	public void init() {
		// Turns cancel off in the shared wizard model when this page is initialised.
		getModel().setCancelEnabled(false);
	}

	@Override
	public void onShow() {
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public boolean canGoNext() {
		return false;
	}

	@Override
	public void onNext() {
	}

	@Override
	public void onBack() {
		// Discovery is refreshed before the reconnect, both on the settings of the entry that the
		// controller stored as wizard data.
		getController().getData().getSettings().refreshDiscovery();
		getController().getData().getSettings().reconnectIfConnected();
	}

	/**
	 * @return null, this is the last step of the wizard.
	 */
	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return null;
	}

	/**
	 * @return the identifier of the previously shown step
	 */
	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		// lastIdentifier is inherited from WizardPanel.
		return lastIdentifier;
	}
}

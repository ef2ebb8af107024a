/*
 * Wizard page shown after the group release succeeds, displaying the finished panel. Both forward
 * and back are refused, and cancel is turned off in init, so the page ends the wizard. onBack
 * refreshes discovery and reconnects the settings before the wizard returns to the inherited
 * lastIdentifier.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.intro;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.finished.FinishedPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class IntroStep
extends WizardPanel<NetworkEntry> {
	public static final WizardPanelIdentifier introStepId=new WizardPanelIdentifier(WizardPanel.nextId());

	private static final LocalizedResources messageBundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"+de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());
	private final FinishedPanel finishedPanel;

	public IntroStep() {
		finishedPanel=new FinishedPanel();

		setIdentifier(introStepId);
		setComponent(finishedPanel);
	}

	@Override
	public void init() {
		// Cancel is turned off because SendDataTask opens this page only after releaseGroup has
		// returned.
		getModel().setCancelEnabled(false);
	}

	@Override
	public void onShow() {
		// nothing to do here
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
		// nothing to do here
	}

	@Override
	public void onBack() {
		getController().getData().getSettings().refreshDiscovery();
		getController().getData().getSettings().reconnectIfConnected();
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return null;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		return lastIdentifier;
	}

} // EOF

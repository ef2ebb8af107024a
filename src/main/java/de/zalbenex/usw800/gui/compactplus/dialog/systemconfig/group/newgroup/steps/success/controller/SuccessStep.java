/*
 * Last step of the group wizard, shown after the group was created; it displays SuccessPanel and
 * offers neither Back nor Next.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.success.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.success.view.SuccessPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class SuccessStep extends WizardPanel<NetworkEntry> {
	public static final WizardPanelIdentifier	SUCCESS_STEP_ID	= new WizardPanelIdentifier(nextId());
	private static final LocalizedResources		messages		= LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Created with the step, so the view exists before setComponent runs in the constructor.
	 */
	private final SuccessPanel					successView		= new SuccessPanel();

	public SuccessStep() {
		super();

		this.setIdentifier(SUCCESS_STEP_ID);

		this.setComponent(successView);
	}

	@Override
	public void init() {
		// Back is turned off in the model as well as refused by canGoBack.
		getModel().setBackEnabled(false);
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
		// Calls disconnect before reconnect on the shared data's settings.
		getController().getData().getSettings().disconnectIfConnected();
		getController().getData().getSettings().reconnectIfConnected();
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return null;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		// lastIdentifier is inherited from WizardPanel; no value is set in this class.
		return lastIdentifier;
	}

}

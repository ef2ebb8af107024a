/*
 * The closing step of the wizard, which shows a FinishedPanel. On init it disables Cancel, and it
 * reports false for both canGoBack and canGoNext. It has no next target, and its back target is
 * the inherited lastIdentifier rather than a fixed step. onBack has the shared NetworkEntry's
 * settings refresh discovery and then reconnect.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.finished.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.finished.view.FinishedPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class FinishedStep extends WizardPanel<NetworkEntry>
{
	public final static WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());
	
	private final static LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
	private final FinishedPanel panel;

	public FinishedStep()
	{
		super();
		this.panel = new FinishedPanel();
		setIdentifier(STEP_ID);
		// The FinishedPanel becomes the component the wizard displays for this step.
		setComponent(panel);
	}

	@Override
	public void init()
	{
		// Cancel is turned off as soon as this step is initialised.
		getModel().setCancelEnabled(false);
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public boolean canGoBack()
	{
		return false;
	}

	@Override
	public boolean canGoNext()
	{
		return false;
	}

	@Override
	public void onNext()
	{
	}

	@Override
	public void onBack()
	{
		// Discovery is refreshed first, then reconnectIfConnected runs on the same settings
		// object.
		getController().getData().getSettings().refreshDiscovery();
		getController().getData().getSettings().reconnectIfConnected();
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier()
	{
		// No successor: this step is the end of the chain.
		return null;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier()
	{
		// Returns the inherited lastIdentifier instead of a STEP_ID constant, so the back target
		// depends on state held by WizardPanel.
		return lastIdentifier;
	}
}

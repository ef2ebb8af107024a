/*
 * Wizard page that shows a DeleteGroupStartPanel and leads nowhere forward: next is refused and
 * there is no next identifier. Back is allowed, and its lifecycle hooks do nothing.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.success;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.start.DeleteGroupStartPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class SuccessStep
extends WizardPanel<NetworkEntry> {
	public static final WizardPanelIdentifier successStepId=new WizardPanelIdentifier(WizardPanel.nextId());

	/**
	 * Created once in the constructor and set as this page's component.
	 */
	private final DeleteGroupStartPanel successPanel;

	public SuccessStep() {
		successPanel=new DeleteGroupStartPanel();
		setIdentifier(successStepId);
		setComponent(successPanel);
	}

	@Override
	public void init() {
		// nothing to do here
	}

	@Override
	public void onShow() {
		// nothing to do here
	}

	@Override
	public boolean canGoBack() {
		return true;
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
		// nothing to do here
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return null;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		// Going back targets the first send step, not the retry step.
		return SendDataStep.stepId;
	}

} // EOF

/*
 * Shows the failure page of the group-release wizard, which SendDataTask opens after storing the
 * caught exception in the controller data. Header, description and back target all branch on
 * whether that stored error is a DuplicateKeysException. That case gets the no-connection texts
 * and a back target of the retry step. Any other error gets the technical-problem text, an empty
 * header and no back target. Next is always refused.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.error;

import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base.AbstractNetworkingGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata.SendDataRetryStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class ErrorStep
extends AbstractNetworkingGroup<NetworkEntry> {

	/**
	 * Identifier that SendDataTask passes to setCurrentPanel to switch to this page; nextId gives
	 * each step its own value.
	 */
	public static final WizardPanelIdentifier errorStepId=new WizardPanelIdentifier(WizardPanel.nextId());

	/**
	 * Constructor
	 */
	public ErrorStep(final EnvironmentInfo environmentInfo) {
		super(errorStepId, environmentInfo, resources.getString("sysnetwork.group.delete.step.error.title")); //$NON-NLS-1$
	}

	@Override
	public void init() {
		super.init();
		super.setRange((short)1,(short)2);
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
	protected String getHeader() {
		if(getController().getData().getError() instanceof DuplicateKeysException) {
			return resources.getString("sysnetwork.group.delete.step.error.noconnection.additionalmessage"); //$NON-NLS-1$
		}
		// For errors other than duplicate keys only the description is shown, so the header stays
		// empty.
		return ""; // nothing to show here //$NON-NLS-1$
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return null;
	}

	@Override
	protected String getDescription() {
		if(getController().getData().getError() instanceof DuplicateKeysException) {
			return resources.getString("sysnetwork.group.delete.step.error.noconnection.message"); //$NON-NLS-1$
		}else {
			return resources.getString("sysnetwork.group.delete.step.error.technicalproblem.message"); //$NON-NLS-1$
		}
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		if(getController().getData().getError() instanceof DuplicateKeysException) {
			return SendDataRetryStep.retryStepId;
		}else {
			return null;
		}
	}

} // EOF

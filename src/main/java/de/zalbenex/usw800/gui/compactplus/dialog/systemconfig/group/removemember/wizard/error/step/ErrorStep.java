/*
 * Error page of the remove member wizard, shown after sending the removal fails. The send worker
 * stores the exception in the controller's data before switching here, and getDescription reads it
 * back to choose the message text. The title and header come from the resource bundle. Next is
 * disabled, so the user leaves this page only through Back, which leads to the send data page.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.error.step;

import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base.AbstractNetworkingGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.confirm.step.ConfirmStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

/**
 * Class {@link ErrorStep} is a {@link AbstractNetworkingGroup} wizard page which shows an error page to the user. This
 * happens, if any error occures which does not enable successful remove request for selected groupmember to remove group.
 * 
 */
public class ErrorStep extends AbstractNetworkingGroup<NetworkEntry> {
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public ErrorStep(EnvironmentInfo environmentInfo) {
        // The title is looked up in the shared resources when the page is constructed.
        super(STEP_ID, environmentInfo, resources.getString("sysnetwork.group.removemember.step.error.title"));
    }

    @Override
    public void init() {
        super.init();
        // Runs after the base initialisation and then sets the range to 1 and 2.
        super.setRange((short) 1, (short) 2);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean canGoNext() {
        // Next stays disabled on this page.
        return false;
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return ConfirmStep.STEP_ID;
    }

    @Override
    protected String getHeader() {
        return resources.getString("sysnetwork.group.removemember.step.error.noconnection.additionalmessage");
    }

    @Override
    protected String getDescription() {
        String description;

        // A stored DuplicateKeysException selects the no connection message. Any other stored
        // error selects the technical problem message, and so does a null error, because
        // instanceof is false for null.
        if (getController().getData().getError() instanceof DuplicateKeysException) {
            description = resources.getString("sysnetwork.group.removemember.step.error.noconnection.message");
        } else {
            description = resources.getString("sysnetwork.group.removemember.step.error.technicalproblem.message");
        }

        return description;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return SendDataStep.STEP_ID;
    }
}

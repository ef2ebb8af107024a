/*
 * Wizard step of the new-group dialog that reports why creating a network group failed: it reads
 * the error from the shared wizard data and picks one of two messages. Back leads to the send-data
 * step, and forward is disabled. Its title, header and description all come from the inherited
 * resources bundle.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.error.controller;

import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base.AbstractNetworkingGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.members.controller.MembersStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.senddata.controller.SendDataStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

/**
 * Wizard step showing the error which occurred while creating a network group.
 */
public class ErrorStep extends AbstractNetworkingGroup<NetworkEntry>
{

    public static final WizardPanelIdentifier ERROR_STEP = new WizardPanelIdentifier(WizardPanel.nextId());

    public ErrorStep(final EnvironmentInfo serviceInfo)
    {
        super(ERROR_STEP, serviceInfo, resources.getString("sysnetwork.group.create.step.error.title"));
    }

    @Override
    public void init()
    {
        super.init();
        // setRange is called only after super.init(), so the values 1 and 2 are set once the base
        // class has initialized.
        super.setRange((short) 1, (short) 2);
    }

    @Override
    public boolean canGoBack()
    {
        return true;
    }

    @Override
    public boolean canGoNext()
    {
        return false;
    }

    @Override
    protected String getHeader()
    {
        return resources.getString("sysnetwork.group.create.step.error.noconnection.additionalmessage");
    }
    
    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        return MembersStep.MEMBERS_STEP_ID;
    }

    @Override
    protected String getDescription()
    {
        // instanceof is false for a null error, so a missing error gets the technical-problem
        // text, just like any error that is not a DuplicateKeysException.
        if (getController().getData().getError() instanceof DuplicateKeysException)
        {
            return resources.getString("sysnetwork.group.create.step.error.noconnection.message");
        }
        return resources.getString("sysnetwork.group.create.step.error.technicalproblem.message");
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        // Back leads to the send-data step of the new-group wizard. Since canGoNext is false, this
        // is the only way out of this step.
        return SendDataStep.SEND_DATA_STEP_ID;
    }

}

/*
 * Shows the error page of the add-member wizard once sending data has failed. The text picks one
 * of two messages from the type of the error stored in the wizard data. The user can only go back
 * from here, to the send-data step, because moving forward is turned off.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.error.controller;

import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.confirm.controller.ConfirmStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.senddata.controller.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base.AbstractNetworkingGroup;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

public class ConnectionErrorStep extends AbstractNetworkingGroup<NetworkEntry>
{
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(nextId());

    public ConnectionErrorStep( EnvironmentInfo info )
    {
        super( STEP_ID, info, resources.getString("sysnetwork.group.addmember.step.error.title"));
    }

    // =================================================================================================================
    // Class 'WizardPanel'
    // =================================================================================================================
    @Override
    public void init()
    {
        super.init();
        // Runs after the base init and marks this page as step 1 of a range of 2.
        super.setRange( (short) 1, (short) 2 );
    }

    @Override
    public boolean canGoBack()
    {
        // Back is always allowed, so the user can return and retry the send.
        return true;
    }

    @Override
    public boolean canGoNext()
    {
        // Next is always refused, so getNextIdentifier below only names a target and never leads
        // anywhere from this page.
        return false;
    }

    @Override
    protected String getHeader()
    {
        return resources.getString("sysnetwork.group.addmember.step.error.noconnection.additionalmessage");
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        return ConfirmStep.STEP_ID;
    }

    @Override
    protected String getDescription()
    {
        // A DuplicateKeysException gets the no-connection text. Any other error gets the
        // technical-problem text, and so does a null error, because instanceof is false for null.
        if ( getController().getData().getError() instanceof DuplicateKeysException )
        {
            return resources.getString("sysnetwork.group.addmember.step.error.noconnection.message");
        }
        else
        {
            return resources.getString("sysnetwork.group.addmember.step.error.technicalproblem.message");
        }
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        // Back returns to the add-member send-data step, not to the cleanup step that has the same
        // simple name.
        return SendDataStep.STEP_ID;
    }
}

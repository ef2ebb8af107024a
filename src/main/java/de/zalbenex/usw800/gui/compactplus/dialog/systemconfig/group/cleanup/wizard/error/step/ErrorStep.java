/*
 * Wizard panel shown when sending the cleanup group fails. SendDataThread stores the exception in
 * the controller data and then switches to this panel, and the panel turns that exception into a
 * message. Only Back is enabled, and it leads to SendDataStep. The next identifier still names
 * PrepareStep.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.error.step;

import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.prepare.step.PrepareStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base.AbstractNetworkingGroup;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class ErrorStep extends AbstractNetworkingGroup<NetworkEntry> {

    /**
     * Created once when the class loads; SendDataThread passes it to setCurrentPanel to bring this
     * panel up.
     */
    public static final WizardPanelIdentifier ERROR_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public ErrorStep(EnvironmentInfo environmentInfo) {
        super(ERROR_ID, environmentInfo, resources.getString("sysnetwork.group.cleanup.step.error.title"));
    }

    @Override
    public void init() {
        super.init();
        // Uses the same (2, 3) pair that PrepareStep and SendDataStep give their step indicators.
        super.setRange((short) 2, (short) 3);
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
        return resources.getString("sysnetwork.group.cleanup.step.error.noconnection.additionalmessage");
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return PrepareStep.PREPARE_ID;
    }

    @Override
    protected String getDescription() {
        // The error is set on the event thread in the same task that makes this panel current, so
        // it reflects the latest failure. A DuplicateKeysException gets the no-connection text,
        // and every other exception, including wrapped ones, gets the technical-problem text.
        if (getController().getData().getError() instanceof DuplicateKeysException)
            return resources.getString("sysnetwork.group.cleanup.step.error.noconnection.message");
        else
            return resources.getString("sysnetwork.group.cleanup.step.error.technicalproblem.message");
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return SendDataStep.SEND_ID;
    }
}

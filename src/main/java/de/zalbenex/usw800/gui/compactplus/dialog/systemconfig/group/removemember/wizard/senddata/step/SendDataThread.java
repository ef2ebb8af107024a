package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.senddata.step;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.comm.cascade.CascadeService.GroupDevice;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.comm.demux.errors.MissingKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.error.step.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.finish.controller.FinishStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.confirm.controller.ConfirmStep;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

/**
 * Class {@link SendDataThread} is a worker thread, that asynchronously uses the {@link CascadeService} to remove selected
 * groupmember from actual group configuration.
 * 
 */
public class SendDataThread extends Thread {
    final private SendDataStep step;

    public SendDataThread(@Nonnull SendDataStep step) {
        this.step = step;
    }

    @Override
    public void run() {

        this.step.getModel().setBusy(true);

        try {
            /** get pending group network from network entry */
            SystemEntry systemEntry = this.step.getController().getData().getPendingNetwork();

            /** check if slave password is needed and build/compile list of group devices out of it */
            final CascadeEntry masterConfigEntry = systemEntry.getConfig().getEntries().iterator().next();
            final boolean isMasterPasswordProtected = masterConfigEntry.getConfig().isSecure();
            final Iterator<CascadeEntry> slaveConfigEntries = systemEntry.getConfig().getEntries().iterator();

            CascadeEntry tempMasterEntry = slaveConfigEntries.next();
            // The first entry of the pending configuration is taken as the master. With no
            // entries, next() throws NoSuchElementException, and the outer catch shows the error
            // page. The master is passed with a null password; only slaves carry one.
            final GroupDevice master = new GroupDevice(tempMasterEntry.getAddress(), null, tempMasterEntry.getKey());
            final List<GroupDevice> slaves = new LinkedList<GroupDevice>();

            // collect all devices except master in list
            while (slaveConfigEntries.hasNext()) {
                tempMasterEntry = slaveConfigEntries.next();
                // An unprotected slave gets an empty char array, not null.
                if (!tempMasterEntry.getConfig().isSecure()) {
                    // password is empty if not password protected
                    slaves.add(new GroupDevice(tempMasterEntry.getAddress(), new char[0], tempMasterEntry.getKey()));
                } else {
                    // find out which password belongs to this group device
                    char[] password = step.getController().getData().getPassword(tempMasterEntry.getKey());
                    // The password is looked up in the model by the device key.
                    slaves.add(new GroupDevice(tempMasterEntry.getAddress(), password, tempMasterEntry.getKey()));
                }
            }

            // invoke cascade service with the remaining group devices
            try {
                // Rebuilds the group from the master and the slaves collected above.
                CascadeService.createGroup(master, slaves, false);

                try {
                    // Model changes run on the event dispatch thread, and invokeAndWait blocks
                    // this worker until the page switch is applied. A failure inside the Runnable
                    // comes back as a CommException, which the outer catch turns into the error
                    // page.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            step.getModel().setCurrentPanel(FinishStep.FINISH_STEP);
                        }
                    });
                } catch (InvocationTargetException i) {
                    throw new CommException(i.getCause());
                }

            } catch (final DuplicateKeysException d) {
                // Keys are stored from the worker thread before the page switch. The error itself
                // is set on the event dispatch thread.
                step.getController().getData().setKeys(d.getKeys());

                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            step.getController().getData().setError(d);
                            // ErrorStep picks its message by checking whether the stored error is
                            // a DuplicateKeysException.
                            step.getModel().setCurrentPanel(ErrorStep.STEP_ID);
                        }
                    });
                } catch (InvocationTargetException i) {
                    throw new CommException(i.getCause());
                }
            } catch (MissingKeysException m) {
                // Missing keys go to the confirm step listing them, not to the error page.
                step.getController().getData().setKeys(m.getKeys());
                // The members refused for a wrong password have one: the password typed for them is sent.
                systemEntry.getConfig().setSecure(m.getKeys());

                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            step.getModel().setCurrentPanel(ConfirmStep.CONFIRM_STEP);
                        }
                    });
                } catch (InvocationTargetException i) {
                    throw new CommException(i.getCause());
                }
            }

        } catch (Exception e) {
            // any kind of exception -> show error page
            try {
                // Every other failure ends on the error page, including an interrupted
                // invokeAndWait from the inner blocks. The error is stored in the model first. If
                // this last switch fails, the exception is dropped and the page stays as it is.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        step.getController().getData().setError(e);
                        step.getModel().setCurrentPanel(ErrorStep.STEP_ID);
                    }
                });
            } catch (InvocationTargetException i) {
            } catch (InterruptedException ie) {
            }
        } finally {
            this.step.getModel().setBusy(false);
        }
    }

}

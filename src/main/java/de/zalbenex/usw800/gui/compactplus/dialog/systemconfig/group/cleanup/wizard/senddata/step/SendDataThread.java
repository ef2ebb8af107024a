/*
 * Worker thread that sends the pending network to the devices as one group and then moves the
 * wizard to the panel that matches the outcome. It reads the pending network and the passwords
 * from the controller data, then calls CascadeService.createGroup. On success, missing keys,
 * duplicate keys or any other failure, it switches panels on the event thread through
 * invokeAndWait. The step's model stays busy for the whole run and is cleared in the finally block
 * on every path.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.senddata.step;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.CascadeService.GroupDevice;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.comm.demux.errors.MissingKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.error.step.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.progress.controller.CleanupProgressStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.finished.controller.CleanupExecuteStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

public class SendDataThread extends Thread {

    private final ProgressStepTask<NetworkEntry> step;

    public SendDataThread(@Nonnull ProgressStepTask<NetworkEntry> step) {
        super();
        this.step = step;
    }

    @Override
    public void run() {

        step.getModel().setBusy(true);

        try {
            try {
                // This network is built by CleanupGroup.onShow, so every entry in it has a
                // configuration and the getConfig() call below is non-null.
                SystemEntry formatNetwork = step.getController().getData().getPendingNetwork();

                // the first entry is the server, all following entries are the group members
                Iterator<CascadeEntry> iterator = formatNetwork.getConfig().getEntries().iterator();
                // An empty entry list makes next() throw NoSuchElementException, and the outer
                // catch turns that into ErrorStep.
                CascadeEntry master = iterator.next();
                // The server gets a null password, unlike unsecured members, which get an empty
                // array.
                GroupDevice serverDevice = new GroupDevice(master.getAddress(), null, master.getKey());
                final List<GroupDevice> devices = new LinkedList<>();
                while (iterator.hasNext()) {
                    CascadeEntry current = iterator.next();
                    if (!current.getConfig().isSecure()) {
                        devices.add(new GroupDevice(current.getAddress(), new char[0], current.getKey()));
                    } else {
                        // Passwords are looked up by device key in the controller data.
                        char[] password = step.getController().getData().getPassword(current.getKey());
                        devices.add(new GroupDevice(current.getAddress(), password, current.getKey()));
                    }
                }

                CascadeService.createGroup(serverDevice, devices, true);

                try {
                    // invokeAndWait blocks this thread until the panel has been switched, so busy
                    // is cleared only afterwards.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            step.getModel().setCurrentPanel(CleanupExecuteStep.STEP_ID);
                        }
                    });
                } catch (InvocationTargetException e) {
                    // A failure inside the Swing runnable is rewrapped so that the outer catch
                    // shows ErrorStep.
                    throw new CommException(e.getCause());
                }
            }
            catch (MissingKeysException mke) {
                final MissingKeysException missingKeys = mke;
                // The keys are stored before the switch, so the next panel can read them from the
                // controller data.
                step.getController().getData().setKeys(missingKeys.getKeys());
                // The members refused for a wrong password have one: the password typed for them is sent.
                step.getController().getData().getPendingNetwork().getConfig().setSecure(missingKeys.getKeys());
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            step.getModel().setCurrentPanel(CleanupProgressStep.STEP_ID);
                        }
                    });
                } catch (InvocationTargetException e) {
                    throw new CommException(e.getCause());
                }
            }
            catch (DuplicateKeysException dke) {
                final DuplicateKeysException duplicateKeys = dke;
                step.getController().getData().setKeys(duplicateKeys.getKeys());
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // The error is stored in the same event-thread task that shows
                            // ErrorStep, so its getDescription sees the DuplicateKeysException and
                            // picks the no-connection text.
                            step.getController().getData().setError(duplicateKeys);
                            step.getModel().setCurrentPanel(ErrorStep.ERROR_ID);
                        }
                    });
                } catch (InvocationTargetException e) {
                    throw new CommException(e.getCause());
                }
            }
        }
        catch (final Exception exception) {
            // Reached by any other exception: a CommException wrapping a failed panel switch, an
            // InterruptedException from invokeAndWait, or an error thrown inside the inner catch
            // blocks. ErrorStep then shows the technical-problem text.
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        step.getController().getData().setError(exception);
                        step.getModel().setCurrentPanel(ErrorStep.ERROR_ID);
                    }
                });
            } catch (InvocationTargetException ignored) {
            } catch (InterruptedException ignored) {
            }
        }
        finally {
            // Runs even when the error panel could not be shown, because failures of that last
            // switch are ignored.
            step.getModel().setBusy(false);
        }
    }
}

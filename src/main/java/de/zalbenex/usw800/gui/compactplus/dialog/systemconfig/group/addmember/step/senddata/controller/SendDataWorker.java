/*
 * Runs off the event thread to send a group configuration built from the pending network's
 * entries. The first entry becomes the master device and every later entry becomes a slave, with a
 * password chosen by whether that entry is secure. After CascadeService.createGroup the worker
 * moves the wizard on. Success leads to FinishedStep. A MissingKeysException stores the keys,
 * marks them secure and leads to SelectMemberStep. A DuplicateKeysException or any other exception
 * stores the error and leads to ConnectionErrorStep. Each panel switch runs on the event thread
 * through SwingUtilities.invokeAndWait, so the worker blocks until the switch is done.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.senddata.controller;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.comm.demux.errors.MissingKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.error.controller.ConnectionErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.finished.controller.FinishedStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.selectmember.controller.SelectMemberStep;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

public class SendDataWorker extends Thread {
    /**
     * The progress step that created this worker; it gives access to both the wizard model and the
     * shared NetworkEntry.
     */
    private final SendDataStep controller;

    public SendDataWorker(@Nonnull SendDataStep controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        // Back is turned off before any work starts and is not turned on again anywhere in this
        // method.
        controller.getModel().setBackEnabled(false); // disable back button
        try {
            // Get Pending System
            SystemEntry pendingSystem = controller.getController().getData().getPendingNetwork();
            // queries the first entry's configuration; the result is not used
            (pendingSystem.getConfig().getEntries().iterator().next()).getConfig().isSecure();
            // 1) we compute master address
            Iterator<CascadeService.CascadeConfig.CascadeEntry> entryIterator = pendingSystem.getConfig().getEntries().iterator();
            // The first entry is the master. An empty entry list makes next() throw
            // NoSuchElementException, which the outer catch turns into the error step.
            CascadeService.CascadeConfig.CascadeEntry master = entryIterator.next();
            // The master is built with a null password, unlike every slave, which gets an empty or
            // looked-up array.
            CascadeService.GroupDevice masterDevice = new CascadeService.GroupDevice(master.getAddress(), null, master.getKey());
            // 2) we compute slave addresses
            List<CascadeService.GroupDevice> slaves = new LinkedList<>();
            // For example, entries [A, B, C] give master A and slaves B and C, in iteration order.
            while (entryIterator.hasNext()) {
                CascadeService.CascadeConfig.CascadeEntry entry = entryIterator.next();
                // Entries that are not secure get an empty char array rather than null.
                if (!entry.getConfig().isSecure()) {
                    // we have to set an empty password
                    slaves.add(new CascadeService.GroupDevice(entry.getAddress(), new char[] {}, entry.getKey()));
                } else {
                    // The password is looked up in the shared NetworkEntry by the entry's key.
                    char[] password = controller.getController().getData().getPassword(entry.getKey());
                    slaves.add(new CascadeService.GroupDevice(entry.getAddress(), password, entry.getKey()));
                }
            }
            // This inner try separates the two expected key exceptions, each with its own step,
            // from all other failures, which fall through to the outer catch.
            try {
                // Send Group configuration to all devices
                CascadeService.createGroup(masterDevice, slaves, false);
                try {
                    // invokeAndWait blocks this thread until the panel switch has run on the event
                    // thread, so the switch happens only after createGroup has returned.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            controller.getModel().setCurrentPanel(FinishedStep.STEP_ID);
                        }
                    });
                } catch (InvocationTargetException ite) {
                    // A failure inside the Runnable arrives wrapped in InvocationTargetException.
                    // Its cause is rethrown as a CommException, which the outer catch sends to the
                    // error step.
                    throw new CommException(ite.getCause());
                }
            } catch (MissingKeysException e) {
                // The keys carried by the exception are stored in the shared data before the
                // wizard moves to member selection.
                controller.getController().getData().setKeys(e.getKeys());
                // The members refused for a wrong password have one: the password typed for them is sent.
                pendingSystem.getConfig().setSecure(e.getKeys());
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // Member selection comes after the keys have been stored and marked
                            // secure.
                            controller.getModel().setCurrentPanel(SelectMemberStep.STEP_ID);
                        }
                    });
                } catch (InvocationTargetException ite) {
                    throw new CommException(ite.getCause());
                }
            } catch (final DuplicateKeysException e) {
                // Duplicate keys are stored as well, before the error is recorded.
                controller.getController().getData().setKeys(e.getKeys());
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // Storing the error and switching panel both run in the same Runnable
                            // on the event thread, so the error is set before the
                            // ConnectionErrorStep is selected.
                            controller.getController().getData().setError(e);
                            controller.getModel().setCurrentPanel(ConnectionErrorStep.STEP_ID);
                        }
                    });
                } catch (InvocationTargetException ite) {
                    throw new CommException(ite.getCause());
                }
            }

        } catch (final Exception e) {
            // This catches everything else, including the rethrown CommException and an empty
            // entry list. If this hand-off itself fails or is interrupted, the exception is
            // dropped and no panel switch happens.
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // e is final so the anonymous Runnable can capture it; the error is stored
                        // before the switch.
                        controller.getController().getData().setError(e);
                        controller.getModel().setCurrentPanel(ConnectionErrorStep.STEP_ID);
                    }
                });
            } catch (InvocationTargetException | InterruptedException e1) {
            }
        }
    }
}

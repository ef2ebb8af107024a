/*
 * Background thread behind both send steps. It calls CascadeService.releaseGroup with the leave
 * flag, refreshes discovery on the shared NetworkEntry, waits, and then moves the wizard to the
 * finished step. Each panel switch goes through SwingUtilities.invokeAndWait, so the wizard model
 * changes panels on the event thread. A DuplicateKeysException stores the conflicting keys and the
 * error and then shows the error step. Any other exception stores only the error and shows the
 * same step.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.steps.finished.controller.LeaveGroupFinishedStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.error.LeaveGroupErrorStep;

import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

public class SendDataTask extends Thread {

    /**
     * The step that created this thread. Its model handles navigation, and its controller gives
     * access to the shared NetworkEntry.
     */
    private final ProgressStepTask<NetworkEntry> wizard;
    // true leaves the group, false deletes it
    private final boolean leave;

    public SendDataTask(@Nonnull ProgressStepTask<NetworkEntry> wizard, boolean leave) {
        this.wizard = wizard;
        this.leave = leave;
    }

    @Override
    public void run() {
        // Navigation is turned off before any work starts, so the user cannot move away while the
        // request runs.
        wizard.getModel().setNavigationEnabled(false);
        try {
            try {
                CascadeService.releaseGroup(leave);

                
                final NetworkEntry entry = wizard.getController().getData();
                entry.getSettings().refreshDiscovery();

                // Fixed pause of 3000 ms after the discovery refresh, before the finished step is
                // shown. An interrupt here falls through to the outer catch and leads to the error
                // step.
                Thread.sleep(3000);

                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            wizard.getModel().setCurrentPanel(LeaveGroupFinishedStep.DEFAULT_NAVIGATION);
                        }
                    });
                } catch (final InvocationTargetException ex) {
                    // Re-throws the failure from inside the Runnable as a CommException, so the
                    // outer catch records it as the error.
                    throw new CommException(ex.getCause());
                }
            } catch (final DuplicateKeysException error) {
                // The keys are stored off the event thread, before the error is set on it. The
                // error step's back target checks that this stored error is a
                // DuplicateKeysException.
                wizard.getController().getData().setKeys(error.getKeys());
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            wizard.getController().getData().setError(error);
                            wizard.getModel().setCurrentPanel(LeaveGroupErrorStep.stepId);
                        }
                    });
                } catch (final InvocationTargetException ex) {
                    throw new CommException(ex.getCause());
                }
            }

        } catch (final Exception e) {
            // Reached by every other failure, including a CommException from the nested handlers
            // and an InterruptedException. The exception that arrived is stored as-is and the
            // error step is shown.
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        wizard.getController().getData().setError(e);
                        wizard.getModel().setCurrentPanel(LeaveGroupErrorStep.stepId);
                    }
                });
            } catch (InvocationTargetException ex) {
                    
            } catch (InterruptedException ex) {
                    
            }
        }
    }
}

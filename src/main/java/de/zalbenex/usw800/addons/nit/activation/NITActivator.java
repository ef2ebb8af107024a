package de.zalbenex.usw800.addons.nit.activation;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Support for activating the Nit Info entries in all attached units.
 *
 */
public final class NITActivator {

    /**
     * Used for logging.
     */
    private static final Logger LOG = Logger.getLogger(NITActivator.class);

    /**
     * Localized resources for internationalization.
     */
    private static final LocalizedResources bundle
            = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());


    /**
     * Activates NIT information on all input levels.
     * @param l a callback to be notified.
     */
    public static void activateNit(final TuningListener l) {

        // Final so the anonymous callback and its Runnable can read and later clear it.
        final List<NITEntry> modules;
        try {

            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
            if (l != null) {
                l.setLabel(bundle.getString("nit.status.activate"));
            }

            // Network settings are read before modules are enumerated. Any failure in either step
            // shows the missing-modules message and ends the run.
            NITEngine.sendNetworkSettings(l);
            modules = NITEngine.getNitEntries();

        } catch (Exception x) {
            LOG.error("NITActivator.activateNIT(...): Unable to activate NIT table. Cause: " + x.getMessage());
            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
            NITEngine.showTpMissingMessage();
            if (l != null) {
                l.setLabel(bundle.getString("nit.status.ready"));
            }
            return;
        }

        // The busy cursor is hidden on both the success path and the exception path.
        BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
        // No tunable modules: same message as a failure, and the listener is reset to ready.
        if (modules == null || modules.isEmpty()) {
            NITEngine.showTpMissingMessage();
            if (l != null) {
                l.setLabel(bundle.getString("nit.status.ready"));
            }
            return;
        }

        //we know the number of steps we would need to proceed with...
        final int count = modules.size();

        //create a slot in the progress dialog, if no-one changes the path index, we have one progress tree entry
        final int[] index = new int[] { 0 };

        // The progress tree is built on the Swing thread. index[0] receives the tree index that
        // later getTreeNode calls use.
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                showProgress(count, index);
                ProgressDialog.getInstance().setVisible(true);
            }
        });

        // Called directly with 0 when no warning is needed, or by the confirmation sheet with the
        // chosen option, where 0 is Yes.
        final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int result) {

                // If the dialog was closed meanwhile, a new tree is created. It is advanced by
                // count to account for the check phase already done.
                if (!ProgressDialog.getInstance().isVisible()) {
                    showProgress(count, index);
                    ProgressDialog.getInstance().getTreeNode(index[0], 0).advance(count);
                    // The dialog is reopened only when activation was confirmed.
                    if (result == 0) {
                        ProgressDialog.getInstance().setVisible(true);
                    }
                }

                final ProgressNode pn = ProgressDialog.getInstance().getTreeNode(index[0], 0);

                // The activation runs through the application dispatcher, outside the sheet
                // callback.
                Runnable r = new Runnable() {

                    @Override
                    public void run() {

                        // Any result other than 0 skips activation. The module list is still
                        // cleared, the node finished and the listener committed.
                        if (result == 0) {

                            // Synchronized because ActiveUnitCheckTask adds to it from pool
                            // threads.
                            final List<NITEntry> list
                                    = Collections.synchronizedList(new ArrayList<NITEntry>());

                            try {

                                if (l != null) {
                                    l.setLabel(bundle.getString("nit.status.activate"));
                                }
                                ThreadPoolExecutor pool = ThreadPools.createPool("ActivateNitPool");

                                for (NITEntry module : modules) {
                                    // One task per module. Each task adds exactly one increment to
                                    // the shared node.
                                    pool.execute(new ActiveUnitCheckTask(module, list, pn));
                                }

                                pool.shutdown();
                                // A timeout is only logged; the network settings are still saved
                                // afterwards.
                                if (!pool.awaitTermination(60, TimeUnit.MINUTES)) {
                                    LOG.error("Unable to activate NIT table. Cause: TIMEOUT");
                                }
                                // With (null, null) the compositions stay unchanged, and only the
                                // main composition's values are sent to the com controller.
                                NITEngine.applyNetworkSettings(null, null, l);

                            } catch (Exception x) {
                                LOG.error("NITActivator.activateNIT(...): Unable to activate NIT table. Cause: "
                                        + x.getMessage());
                            }
                            // Modules that failed are only logged, not shown to the user.
                            if (!list.isEmpty()) {
                                LOG.error("Unable to activate NIT table on some modules.");
                            }
                        }
                        modules.clear();
                        pn.finish();
                        if (l != null) {
                            l.complete();
                            l.setLabel(bundle.getString("nit.status.ready"));
                        }
                    }

                };
                USW800Application.getInstance().dispatch(r);
            }

        };

        if (l != null) {
            l.setLabel(bundle.getString("nit.status.check.lock"));
        }

        // Runs on the calling thread and blocks until every check task has finished, or for up to
        // 60 minutes.
        List<NITEntry> unlocked = filterUnlocked(modules, ProgressDialog.getInstance().getTreeNode(index[0], 0));
        if (unlocked == null) {
            ProgressDialog.getInstance().getTreeNode(index[0], 0).finish();
            if (l != null) {
                l.setLabel(bundle.getString("nit.status.ready"));
            }
            return;
        }
        // No module needs a warning, so the run proceeds as if the user had confirmed.
        if (unlocked.isEmpty()) {
            callback.resultChosen(0);
        } else {
            confirmUnlockWarning(unlocked, callback);
        }

    }


    /**
     * Builds a list, that contains all unlocked units.
     * @param l the list. It is possible, that this list is not identical to the one, that is returned!
     * @param n the progress tree node to accumulate progress on.
     * @return a filtered list of NITEntry objects, or <tt>null</tt> on timeout or interruption
     */
    private static List<NITEntry> filterUnlocked(List<NITEntry> l, ProgressNode n) {

        // Synchronized because the check tasks add to it concurrently.
        List<NITEntry> results = Collections.synchronizedList(new ArrayList<NITEntry>());

        ThreadPoolExecutor pool = ThreadPools.createPool("GetUnlockedUnitsPool");
        for (NITEntry module : l) {

            // Locked entries are checked for backend descriptors; the rest are set up and checked
            // for levels without signal.
            if (module.isLocked()) {
                pool.execute(new ModuleUnlockCheckTask(module, results, n));
            } else {
                pool.execute(new ModuleSetupTask(module, results, n));
            }

        }

        pool.shutdown();

        try {

            // Results are returned only after all tasks have finished, so the list is complete.
            if (pool.awaitTermination(60, TimeUnit.MINUTES)) {
                return results;
            } else {
                LOG.error("Timeout! Aborting.");
                return null;
            }

        } catch (InterruptedException x) {
            return null;
        }

    }

    /**
     * Makes the progress dialog ready to display the progress of this function.
     * At least the function's localized name is displayed in the dialog title, as well as a node in the progress tree.
     * @param count the number of steps.
     * @param index an array that receives the index of the progress tree in its first element.
     */
    public static void showProgress(final int count, final int[] index) {

        //create a slot in the progress dialog for the activation
        ProgressDialog.getInstance().setTitle(bundle.getString("nit.status.activate"));
        // Each call adds a new tree. The node is then reset to 2 * count + 1 steps, one per module
        // in each of the two phases plus one: 4 modules give 9.
        index[0] = ProgressDialog.getInstance().addProgressTree(
                bundle.getString("nit.status.activate"), 1);

        //reset the node and set the label, now we know how many steps we have
        ProgressDialog.getInstance().getTreeNode(index[0], 0).reset(
                // title
                bundle.getString("nit.status.activate"),     //activation
                // caption
                bundle.getString("nit.wizard.page2.line2"),
                false,
                count + count + 1);                         //number of increments for accumulation

    }

    /**
     * Displays a warning for this action by opening a sheet dialog.
     * @param l the modules to show.
     * @param c a learned callback for informing the calling thread.
     */
    private static void confirmUnlockWarning(List<NITEntry> l, SheetFrame.SheetCallback c) {

        StringBuilder msgbuf = new StringBuilder(30);

        msgbuf.append(bundle.getString("nit.unlockwarning.text"));
        msgbuf.append("\n\n");

        for (int i = 0; i < l.size(); i++) {

            NITEntry entry = l.get(i);

            // Unit type and description are looked up again for the message. One line is written
            // per module.
            ChannelUnit cu = SystemValueController.getInstance()
                    .getChannelUnit(entry.getChannel(), entry.getPosition());

            String unitName = PluginController.getInstance().findUnit(
                    cu.getType(),
                    false).getDescription();

            msgbuf.append(bundle.getString("nit.unlockwarning.module")).append(' ')
                    .append(String.valueOf(entry.getChannel().getGuiString(null))).append(", ");

            msgbuf.append(bundle.getString("nit.unlockwarning.position")).append(' ')
                    .append(entry.getPosition().getGuiString(null)).append(", ");

            msgbuf.append(bundle.getString("nit.unlockwarning.unit")).append(' ')
                    .append(unitName).append(", ");

            msgbuf.append(bundle.getFormatted("nit.unlockwarning.channelunit", new Object[] { entry.getTypeName() }))
                    .append(' ')
                    .append(entry.getDescriptions()).append('\n');

        }

        msgbuf.append('\n');
        msgbuf.append(bundle.getString("nit.unlockwarning.question"));

        // With YES_NO the callback receives 0 for Yes, which starts the activation.
        JOptionPane x = new JOptionPane(msgbuf.toString(), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        USW800Frame.getInstance().showOptionSheet(x, c);

    }

    /**
     * Prevents instantiation; only static methods are provided.
     */
    private NITActivator() {
    }

}

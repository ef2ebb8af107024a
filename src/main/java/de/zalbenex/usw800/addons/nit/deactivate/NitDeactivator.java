/*
 * Switches NIT processing off on all entries. It sends network settings under a busy cursor, then
 * runs one DeactivateTask per entry on a pool. It then applies network settings and waits three
 * seconds if any active, unlocked entry was involved. Finally it schedules a save on each active
 * AddonDataService entry. Progress goes to a tree node in the shared ProgressDialog and labels go
 * to the optional listener. When no entries are found, or sending or loading throws, only the
 * missing-transponder message is shown.
 */
package de.zalbenex.usw800.addons.nit.deactivate;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public final class NitDeactivator {

	private static final Logger logger = Logger.getLogger(NitDeactivator.class);
	private static final LocalizedResources messages = LocalizedResources.getInstance(
			"resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

	public static void deactivate(TuningListener listener) {

		// Stays null if sending settings or loading entries throws, which leads to the
		// missing-transponder branch below.
		List<NITEntry> entries = null;

		try {
			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

			if (listener != null) {
				listener.setLabel(messages.getString("nit.status.deactivate"));
			}

			NITEngine.sendNetworkSettings(listener);

			entries = NITEngine.getNitEntries();
		} catch (Exception ex) {
			logger.error("NITDeactivator.deactivateNIT(...): Unable to deactivate NIT table. Cause: " + ex.getMessage());
		} finally {
			BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
		}

		if ((entries != null) && !entries.isEmpty()) {
			final int count = entries.size();
			// A one-element array lets the Swing Runnable write the created tree index back to
			// this method.
			final int[] treeIndex = new int[] { 0 };

			SwingDispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					ProgressDialog.getInstance().setTitle(messages.getString("nit.status.deactivate"));
					treeIndex[0] = ProgressDialog.getInstance().addProgressTree(
							messages.getString("nit.status.deactivate"), 1);
					// The range is count + count + 1, which is one step per DeactivateTask, one
					// per entry in the notify loop, and one spare; three entries give seven steps.
					ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0).reset(
							messages.getString("nit.status.deactivate"),
							messages.getString("nit.wizard.page2.line2"), false, count + count + 1);
					ProgressDialog.getInstance().setVisible(true);
				}
			});

			ProgressNode progress = ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0);
			List<NITEntry> failed = Collections.synchronizedList(new ArrayList<NITEntry>());

			try {
				//
				// Deactivate the NIT table on all modules in parallel
				//
				ThreadPoolExecutor executor = ThreadPools.createPool("DeActivateNITPool");

				// Set when any entry is active and not locked; only then is the three-second pause
				// below made.
				boolean modules = false;
				for (NITEntry entry : entries) {
					if (entry.isActive() && !entry.isLocked()) {
						modules = true;
					}

					executor.execute(new DeactivateTask(entry, failed, progress));
				}

				executor.shutdown();
				// A timeout is only logged; network settings are still applied and the entries
				// still notified.
				if (!executor.awaitTermination(60, TimeUnit.MINUTES)) {
					logger.error("Unable to deactivate NIT table. Cause: TIMEOUT");
				}

				if (!failed.isEmpty()) {
					logger.error("Unable to activate NIT table on some modules.");
				}

				NITEngine.applyNetworkSettings(null, null, listener);

				//
				// Give the modules some time before the entries are notified
				//
				if (modules) {
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
					}
				}

				//
				// Now notify all entries of the change
				//
				for (NITEntry entry : entries) {
					if (entry.isActive()) {
						AddonMarker objService=NITEngine.getTPController(entry);
						if(objService instanceof AddonDataService){
							AddonDataService service = (AddonDataService) objService;
							service.scheduleSave(false);
						} 
					}
					progress.increment();
				}
			} catch (Exception ex) {
				logger.error("NITDeactivator.deactivateNIT(...): Unable to deactivate NIT table. Cause: "
						+ ex.getMessage());
			} finally {
				// Runs even after an exception: it empties the fetched entry list, finishes the
				// progress node and resets the listener label.
				entries.clear();
				progress.finish();

				if (listener != null) {
					listener.setLabel(messages.getString("nit.status.ready"));
				}
			}
		} else {
			NITEngine.showTpMissingMessage();

			if (listener != null) {
				listener.setLabel(messages.getString("nit.status.ready"));
			}
		}

	}

	//
	// A private constructor to prohibit instantiation
	//
	private NitDeactivator() {
	}
}

/*
 * Runs NIT generation on its own thread. It loads the NIT entries and keeps only the active ones.
 * It stops if any entry's unit in the route composition has module type NONE. Otherwise it runs
 * per-entry check tasks and then per-entry table tasks on thread pools, and clears LCN numbers
 * that clash. Every stop is reported through the TuningListener and an error sheet. cancel() may
 * be called from another thread, and run() and the submit loops poll the cancelled flag between
 * steps.
 */
package de.zalbenex.usw800.addons.nit.builder;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbStandards;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Start the final thread to put all infos together and generate the data for the modules
 */
public final class NitEngine extends Thread {

	private static final Logger logger = Logger.getLogger(NitEngine.class);
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.nit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Both are volatile because cancel() writes them from another thread while run() reads them; a
	 * null listener means no progress or labels are reported.
	 */
	private volatile boolean cancelled = false;
	private volatile TuningListener listener;

	private final DvbStandards context;
	private final boolean activate;

	public boolean isCancelled() {
		return cancelled;
	}

	public DvbStandards getContext() {
		return context;
	}

	public boolean getActivate() {
		return activate;
	}

	/**
	 * Empty until run() replaces it with the list from NITEngine.getNitEntries(), so use before
	 * the thread starts sees no entries.
	 */
	private List<NITEntry> entries = new ArrayList<NITEntry>();

	public NitEngine(DvbStandards context, boolean activate, TuningListener listener) {
		super("NIT Engine Thread");
		this.context = context;
		this.activate = activate;
		this.listener = listener;
	}

	/**
	 * Drops the listener before raising the flag, so progress and labels stop at once; the running
	 * work ends only at its next check of cancelled.
	 */
	public void cancel() {
		listener = null;
		cancelled = true;
	}

	/**
	 * Counts active entries and advances the listener one step for every entry, active or not,
	 * using one of the four steps per entry reserved in run().
	 */
	private int countActive() {
		int count = 0;

		for (NITEntry entry : entries) {
			if (entry.isActive()) {
				count++;
			}

			if (listener != null) {
				listener.step();
			}
		}
		return count;
	}

	/**
	 * Submits one task per entry: NitTableGenerator for locked entries and NitCollectTask for the
	 * rest, both filling the shared tables and failed lists. Returns false only after a 60-minute
	 * timeout or when any task recorded a failure. Cancellation and interruption return true, so
	 * run() does not show the invalid-table message for them. On success it clears duplicate LCNs
	 * and logs the total number of LCN entries.
	 */
	private boolean generateNitTables() {

		ThreadPoolExecutor executor = ThreadPools.createPool("NITTableFromNewTPPool");

		List<NitEntry> tables = Collections.synchronizedList(new ArrayList<NitEntry>());
		List<NITEntry> failed = Collections.synchronizedList(new ArrayList<NITEntry>());

		for (NITEntry entry : entries) {
			// Once cancelled, no further tasks are submitted, but shutdown still lets the tasks
			// already queued finish.
			if (cancelled) {
				executor.shutdown();
				return true;
			}

			if (entry.isLocked()) {
				executor.execute(new NitTableGenerator(this, entry, listener, tables, failed));
			} else {
				executor.execute(new NitCollectTask(this, entry, listener, tables, failed));
			}
		}

		executor.shutdown();
		try {
			if (!executor.awaitTermination(60, TimeUnit.MINUTES)) {
				logger.error("Timeout! Aborting.");
				return false;
			}
		} catch (InterruptedException e) {
			logger.error("NITEngine.generateNITTableFromNewTPs(...): ", e);
			return true;
		}

		// Checked again because a cancel can arrive while waiting, after the submit loop has
		// passed its own check.
		if (cancelled) {
			return true;
		}

		if (!failed.isEmpty()) {
			return false;
		}

		int conflicts = removeLcnConflicts(tables);

		logger.debug("NITEngine.generateNITTableFromNewTPs(...): Removed " + conflicts + " LCN entry conflicts.");

		int count = 0;

		for (NitEntry table : tables) {
			count += table.getEntries().size();
		}

		logger.debug("NITEngine.generateNITTableFromNewTPs(...): Got " + count + " LCN entries.");
		return true;
	}

	/**
	 * Selects entries whose unit at the entry's position in the route composition has module type
	 * NONE; run() treats any such entry as uncommitted and stops.
	 */
	private Collection<NITEntry> collectLocked() {
		List<NITEntry> locked = Collections.synchronizedList(new ArrayList<NITEntry>());
		for (NITEntry entry : entries) {
			if (USW800Frame.getInstance().getCompositionController().createCompositionForRoute(entry.getChannel()).getUnit(entry.getPosition())
					.loadChannelUnitType().equals(ModuleType.NONE)) {
				locked.add(entry);
			}
		}
		return locked;
	}

	/**
	 * Runs NitBackendPreparer for locked entries and NitCleanupTask for the others, each adding to
	 * the shared warnings list. Returns null when cancelled, interrupted or after a 60-minute
	 * timeout, and otherwise the warnings list, which may be empty.
	 */
	private List<NITEntry> checkUnlocked() {
		List<NITEntry> warnings = Collections.synchronizedList(new ArrayList<NITEntry>());

		ThreadPoolExecutor executor = ThreadPools.createPool("NITUnlockedUnitCheckerPool");

		for (NITEntry entry : entries) {
			if (cancelled) {
				executor.shutdown();
				return null;
			}

			if (entry.isLocked()) {
				executor.execute(new NitBackendPreparer(this, entry, listener, warnings));
			} else {
				executor.execute(new NitCleanupTask(this, entry, listener, warnings));
			}
		}

		executor.shutdown();
		try {
			if (!executor.awaitTermination(60, TimeUnit.MINUTES)) {
				logger.error("Timeout! Aborting.");
				return null;
			}
		} catch (InterruptedException e) {
			return null;
		}

		if (cancelled) {
			return null;
		}

		return warnings;
	}

	/**
	 * Keeps each LCN number for the first entry in list order that claims it within its group.
	 * Every later claim is set to zero, gets a localized warning and is counted. LCNs of zero or
	 * below are ignored. Groups split HD from SD services and QAM from OFDM entries. So if two QAM
	 * SD services both use LCN 5, the second is cleared and the result is 1, while a QAM HD
	 * service with LCN 5 keeps its number.
	 */
	private int removeLcnConflicts(List<NitEntry> list) {

		// One map per service type and modulation type
		Map<Integer, LcnEntry> qamHDTV = new HashMap<Integer, LcnEntry>();
		Map<Integer, LcnEntry> ofdmHDTV = new HashMap<Integer, LcnEntry>();
		Map<Integer, LcnEntry> qamSDTV = new HashMap<Integer, LcnEntry>();
		Map<Integer, LcnEntry> ofdmSDTV = new HashMap<Integer, LcnEntry>();

		int count = 0;
		int lcn_nr;
		Map<Integer, LcnEntry> selected = null;

		for (NitEntry entry : list) {
			// An entry that supports QAM files all its services into the QAM maps; any other entry
			// goes to the OFDM maps.
			boolean qam = entry.supports(Channel.ModulationType.QAM);

			for (LcnEntry lcn_entry : entry.getEntries()) {
				lcn_nr = lcn_entry.getLcnNumber();
				if (lcn_nr > 0) {

					//
					// Get the correct list depending on the service and modulation
					// type
					//
					if (lcn_entry.getServiceType().isHdtv()) {
						selected = qam ? qamHDTV : ofdmHDTV;
					} else {
						selected = qam ? qamSDTV : ofdmSDTV;
					}

					if (selected.containsKey(lcn_nr)) {
						// We have found a duplicate!
						lcn_entry.setLcnNumber(0);
						lcn_entry.setWarning(messages.getString("nit.lcn.conflict1") + " " + lcn_nr
								+ " " + messages.getString("nit.lcn.conflict2"));
						count++;
					} else {
						// First holder wins, so the order of the list decides which entry keeps a
						// contested number.
						selected.put(lcn_nr, lcn_entry);
					}
				}
			}
		}

		return count;
	}

	@Override
    public void run() {
		// Entries are fetched when the thread starts; inactive ones are later removed from this
		// same list in place.
		entries = NITEngine.getNitEntries();

		try {

			//
			// Give the NIT engine a complete new update progress interval
			//
			if (listener != null) {
				// Four progress steps per entry; countActive consumes one of them.
				listener.setMaximum(entries.size() * 4);
			}

			if (listener != null) {
				listener.setLabel(messages.getString("nit.status.check.tp"));
			}

			if (cancelled) {
				return;
			}

			int count = countActive();
			// With no active entry there is nothing to generate, so the listener is set to READY
			// and the missing-transponder message is shown.
			if (count == 0) {

				//
				// Inform the listener
				//
				if (listener != null) {
					listener.complete();
					listener.setLabel(messages.getString("nit.status.ready"));
					listener.setState(TuningListener.State.READY);
				}

				NITEngine.showTpMissingMessage();
				// Returning inside the try skips the EDIT state at the end, so every early stop
				// like this one leaves the listener in READY.
				return;
			}

			if (cancelled) {
				return;
			}

			//
			// Remove all entries which are not active.
			//
			Iterator<NITEntry> it = entries.iterator();
			// Removed in place so the lock check, both task pools and the conflict pass see only
			// active entries.
			while (it.hasNext()) {
				NITEntry entry = it.next();
				if (!entry.isActive()) {
					it.remove();
				}
			}

			if (cancelled) {
				return;
			}

			//
			// Now check if at least one of the tuner modules is uncommitted.
			//
			if (listener != null) {
				listener.setLabel(messages.getString("nit.status.check.lock"));
			}

			Collection<NITEntry> locked = collectLocked();
			// Any entry with a unit of module type NONE stops the run before any per-entry task is
			// started.
			if (!locked.isEmpty()) {
				//
				// Inform the listener
				//
				if (listener != null) {
					listener.complete();
					listener.setLabel(messages.getString("nit.status.ready"));
					listener.setState(TuningListener.State.READY);
				}

				showUncommittedWarning(locked);
				return;
			}

			List<NITEntry> warnings = checkUnlocked();
			// Checked right after the call because checkUnlocked returns null when cancelled.
			if (cancelled) {
				return;
			}

			//
			// Give the user some advice
			//
			if (!warnings.isEmpty()) {

				//
				// Inform the listener
				//
				if (listener != null) {
					listener.complete();
					listener.setLabel(messages.getString("nit.status.ready"));
					listener.setState(TuningListener.State.READY);
				}

				showUnlockWarning(warnings);
				return;
			}

			if (listener != null) {
				listener.setLabel(messages.getString("nit.status.generate"));
			}

			if (cancelled) {
				return;
			}

			//
			// Stop here if the tables could not be generated
			//
			boolean valid = generateNitTables();
			if (!valid) {
				//
				// Inform the listener
				//
				if (listener != null) {
					listener.complete();
					listener.setLabel(messages.getString("nit.status.ready"));
					listener.setState(TuningListener.State.READY);
				}
				NITEngine.showInvalidTableMessage();
				return;
			}

			if (cancelled) {
				return;
			}

			if (listener != null) {
				listener.setLabel(messages.getString("nit.status.reset"));
			}

			//
			// Inform the listener
			//
			if (listener != null) {
				listener.complete();
			}
		} catch (final Exception e) {
			logger.error("NITEngine.run(): Catched exception during NIT generation:", e);
			if (listener != null) {
				listener.complete();
			}
		}
		//
		// Ready, inform the listener and switch back to edit mode
		//
		if (listener != null) {
			listener.setLabel(messages.getString("nit.status.ready"));
			listener.setState(TuningListener.State.EDIT);
		}
	}

	/**
	 * Builds one error sheet: the localized intro, one line per entry with channel, position and
	 * unit description, then the tip text.
	 */
	private void showUncommittedWarning(Collection<NITEntry> list) {

		StringBuilder buffer = new StringBuilder(30);
		buffer.append(messages.getString("nit.uncommited.text"));
		buffer.append("\n\n");

		for (NITEntry entry : list) {
			ChannelUnit chUnit = SystemValueController.getInstance().getChannelUnit(entry.getChannel(),
					entry.getPosition());
			String name = PluginController.getInstance().findUnit(chUnit.getType(), false).getDescription();

			buffer.append(messages.getString("nit.unlockwarning.module"));
			buffer.append(' ');
			buffer.append(String.valueOf(entry.getChannel().getGuiString(null)));
			buffer.append(", ");
			buffer.append(messages.getString("nit.unlockwarning.position"));
			buffer.append(' ');
			buffer.append(entry.getPosition().getGuiString(null));
			buffer.append(", ");
			buffer.append(messages.getString("nit.unlockwarning.unit"));
			buffer.append(' ');
			buffer.append(name);
			buffer.append('\n');
		}
		buffer.append('\n');
		buffer.append(messages.getString("nit.uncommited.tip"));

		JOptionPane option = new JOptionPane(buffer.toString(), JOptionPane.ERROR_MESSAGE, -1);
		USW800Frame.getInstance().showOptionSheet(option, null);
	}

	/**
	 * Same layout as the uncommitted warning, adding for each entry its formatted type name and
	 * its descriptions.
	 */
	private void showUnlockWarning(List<NITEntry> list) {
		StringBuilder buffer = new StringBuilder(30);
		buffer.append(messages.getString("nit.unlockwarning.text"));
		buffer.append("\n\n");

		for (int i = 0; i < list.size(); i++) {
			NITEntry rule = list.get(i);
			ChannelUnit chUnit = SystemValueController.getInstance().getChannelUnit(rule.getChannel(),
					rule.getPosition());
			String name = PluginController.getInstance().findUnit(chUnit.getType(), false).getDescription();

			buffer.append(messages.getString("nit.unlockwarning.module"));
			buffer.append(' ');
			buffer.append(String.valueOf(rule.getChannel().getGuiString(null)));
			buffer.append(", ");
			buffer.append(messages.getString("nit.unlockwarning.position"));
			buffer.append(' ');
			buffer.append(rule.getPosition().getGuiString(null));
			buffer.append(", ");
			buffer.append(messages.getString("nit.unlockwarning.unit"));
			buffer.append(' ');
			buffer.append(name);
			buffer.append(", ");
			buffer.append(messages.getFormatted("nit.unlockwarning.channelunit", new Object[] { rule.getTypeName() }));
			buffer.append(' ');
			buffer.append(rule.getDescriptions());
			buffer.append('\n');
		}
		buffer.append('\n');
		buffer.append(messages.getString("nit.unlockwarning.tip"));

		JOptionPane option = new JOptionPane(buffer.toString(), JOptionPane.ERROR_MESSAGE, -1);
		USW800Frame.getInstance().showOptionSheet(option, null);
	}
}

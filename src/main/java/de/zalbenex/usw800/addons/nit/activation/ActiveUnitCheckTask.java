package de.zalbenex.usw800.addons.nit.activation;

import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.List;

/**
 * Represents a task to activate NIT processing on an active module; if that fails, the module is added to a list.
 *
 */
class ActiveUnitCheckTask implements Runnable {

    /**
     * Stores those modules, whose activation failed.
     */
    private final List<NITEntry> results;

    /**
     * The progress tree node to accumulate progress on.
     */
    private final ProgressNode progress;

    /**
     * Points to the module to activate.
     */
    private final NITEntry entry;

    /**
     * The constructor.
     * @param e the descriptor.
     * @param r the list to store the result in.
     * @param p the progress tree node to accumulate progress on.
     */
    public ActiveUnitCheckTask(NITEntry e, List<NITEntry> r, ProgressNode p) {
        // The result list may be shared across pool threads, so callers pass a synchronized list.
        entry = e;
        progress = p;
        results = r;
    }

    @Override
    public void run() {

        // Entries that are not ready are skipped, but the progress increment below still happens
        // once for them.
        if (entry.isActive()) {

            AddonMarker controller = NITEngine.getTPController(entry);

            // A failure is recorded only for these two service types. A null controller or any
            // other type adds nothing to the results.
            if (controller instanceof AddonDataService) {
                // A false return from applySettings counts as a failed activation.
                if (!((AddonDataService) controller).applySettings(true, false)) {
                    results.add(entry);
                }
            } else if (controller instanceof DeprecatedAddonService) {
                // For legacy controllers, success means the controller matches
                // NitProcessingActive.TRUE afterwards.
                if (!((DeprecatedAddonService) controller).getLegacyController()
                        .setNitProcessingActive(NitProcessingActive.TRUE)) {
                    results.add(entry);
                }
            }
        }

        //accumulate progress 
        progress.increment();

    }
}

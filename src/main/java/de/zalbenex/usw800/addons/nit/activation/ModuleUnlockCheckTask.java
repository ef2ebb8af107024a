package de.zalbenex.usw800.addons.nit.activation;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.Collection;
import java.util.List;

/**
 * Represents a task to check, if a module is unlocked to be parameterized.
 *
 */
class ModuleUnlockCheckTask implements Runnable {

    /**
     * Localized resources for internationalization.
     */
    private static final LocalizedResources bundle
            = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Stores those modules, that have backend descriptors.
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
     * @param p local progress object and output for progress tree node.
     */
    public ModuleUnlockCheckTask(NITEntry e, List<NITEntry> r, ProgressNode p) {
        entry = e;
        results = r;
        progress = p;
    }

    /**
     * Prepares the module and, if it has backend descriptors, appends their component numbers and stores the module
     * in the result list.
     */
    @Override
    public void run() {

        boolean unlocked = false;

        AbstractChannelUnitController c = USW800Frame.getInstance()
                .getCompositionController()
                .createCompositionForRoute(entry.getChannel())
                .getUnit(entry.getPosition())
                .getUnitType();

        // pollNow() is called before the descriptors are read.
        c.pollNow();

        // Type name is always the localized backend label, whatever the controller type.
        entry.setTypeName(bundle.getString("nit.backend"));

        // Only legacy controllers can mark an entry here. All others only add progress.
        if (c instanceof DeprecatedAddonService) {
            Collection<BackendConfigurationBean> bccs
                    = ((DeprecatedAddonService) c).getDescriptors();

            // An empty descriptor collection leaves the entry out of the results.
            if (!bccs.isEmpty()) {
                for (BackendConfigurationBean bcc : bccs) {
                    // Component indices are shown one-based, so indices 0 and 2 give "1/3".
                    entry.appendDescription(Integer.toString(bcc.getComponentIndex().getId().intValue() + 1));
                }
                unlocked = true;
            }

        }

        if (unlocked) {
            results.add(entry);
        }

        //accumulate progress 
        progress.increment();

    }
}

package de.zalbenex.usw800.addons.nit.activation;

import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.List;

/**
 * Represents a task to setup a module.
 *
 */
class ModuleSetupTask implements Runnable {

    /**
     * Stores those modules, that have active input levels without signal.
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
    public ModuleSetupTask(NITEntry e, List<NITEntry> r, ProgressNode p) {
        entry = e;
        results = r;
        progress = p;
    }

    /**
     * Prepares the module, collects the names of its active input levels without signal and stores the module in
     * the result list if there are any.
     */
    @Override
    public void run() {

        boolean unlocked = false;

        // pollNow() is called before the designation and level states are read.
        AbstractUfoCompactController c = (AbstractUfoCompactController) USW800Frame.getInstance()
                .getCompositionController()
                .createCompositionForRoute(entry.getChannel())
                .getUnit(entry.getPosition())
                .getUnitType();

        c.pollNow();

        // Overwrites the "Twin" default with the controller's designation.
        entry.setTypeName(c.getDesignation());

        // Only AddonDataService controllers are inspected; other modules are never added to the
        // results.
        if (c instanceof AddonDataService) {

            //level 1 always
            if (((AddonDataService) c).isActive(GuiElement.RomanLevel.A)
                    && !c.isSignalPresent(GuiElement.RomanLevel.A)) {
                entry.appendDescription(c.getChannelUnitName(GuiElement.RomanLevel.A));
                unlocked = true;
            }

            //further levels, if implemented
            int levelCount = c.getMultiplicity().getCount();

            // Level A was checked above, so indices 1 to count - 1 are checked here. A count of 3
            // checks indices 1 and 2.
            for (int i = 1; i < levelCount; i++) {

                GuiElement.RomanLevel romanLevel = GuiElement.RomanLevel.fromNumber(i);

                if (((AddonDataService) c).isActive(romanLevel) && !c.isSignalPresent(romanLevel)) {
                    entry.appendDescription(c.getChannelUnitName(romanLevel));
                    unlocked = true;
                }
            }

            Channel channelUnit = PluginController.getInstance().findUnit(c.getUnitType(), false);
            Channel.Multiplicity maxMt = channelUnit.getMaxMultiplicity();

            // When the unit is configured single but its plugin allows more, the extra levels up
            // to the maximum are also reported. Their active state is taken from level A.
            if (c.getMultiplicity() == Channel.Multiplicity.SINGLE
                    && maxMt != Channel.Multiplicity.SINGLE) {
                for (int i = 1; i < maxMt.getCount(); i++) {

                    GuiElement.RomanLevel romanLevel = GuiElement.RomanLevel.fromNumber(i);

                    if (((AddonDataService) c).isActive(GuiElement.RomanLevel.A)
                            && !c.isSignalPresent(romanLevel)) {
                        entry.appendDescription(c.getChannelUnitName(romanLevel));
                        unlocked = true;
                    }
                }
            }


        }

        // An entry is added once, however many levels matched.
        if (unlocked) {
            results.add(entry);
        }

        //accumulate progress 
        progress.increment();

    }
}

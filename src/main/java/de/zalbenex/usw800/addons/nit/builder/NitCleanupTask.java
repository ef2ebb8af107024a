package de.zalbenex.usw800.addons.nit.builder;

import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.util.List;

/**
 * Cleanup task needed to handle multi NIMs cards.
 */
final class NitCleanupTask implements Runnable {

    private final NitEngine control;
    private final List<NITEntry> pending;
    private final TuningListener listener;
    private final NITEntry transponder;

    /**
     * Standard constructor.
     *
     * @param control     Controller performing current action
     * @param transponder NIT entry to check
     * @param listener    Tuning listener for user feedback
     * @param pending     Output list of NIT entries cleaned up therefore pending
     */
    public NitCleanupTask(final NitEngine control, final NITEntry transponder, final TuningListener listener,
                          final List<NITEntry> pending) {
        // control initialization
        this.listener = listener;
        this.transponder = transponder;
        this.pending = pending;

        this.control = control;
    }

    @Override
    public void run() {
        // check flag
        boolean bNitChanged = false;

        // now fill output fields
        AbstractUfoCompactController unitController =
                (AbstractUfoCompactController) USW800Frame.getInstance().getCompositionController().createCompositionForRoute(transponder.getChannel())
                        .getUnit(transponder.getPosition()).getUnitType();
        // The type name is set before the mode check, so a unit whose kind is not enabled by flag
        // 0x01 (cable) or 0x02 (terrestrial) still gets it. Such a unit then returns without
        // touching pending or resetting the listener.
        transponder.setTypeName(unitController.getDesignation());

        // Cable NIT info check -> remove if necessary
        if ((Channel.ModulationType.QAM.equals(unitController.getChannelUnitKind()) ||
         Channel.ModulationType.NONE.equals(unitController.getChannelUnitKind())) &&
         (control.getContext().getFlags() & 0x01) != 0) 
        {
            // invalidate result
            unitController.pollNow();
        } else {
            // Terrestrial NIT info check -> remove if necessary
            if (Channel.ModulationType.COFDM.equals(unitController.getChannelUnitKind()) && (control.getContext().getFlags() & 0x02) != 0) {
                // invalidate result
                unitController.pollNow();
            } else {
                // finish
                return;
            }
        }


        if (control.isCancelled()) {
            return;
        }




        // first level: check if active
        RomanLevel levelFirst = RomanLevel.A;
        // Level A is checked here and the loop below covers levels 1 to multiplicity - 1. Every
        // active level without a signal appends its channel unit name to the description and marks
        // the NIT as changed.
        if (((AddonDataService) unitController).isActive(levelFirst)) {
            // check if not present
            if (!unitController.isSignalPresent(levelFirst)) {
                transponder.appendDescription(unitController.getChannelUnitName(levelFirst));
                bNitChanged = true;
            }
        }

        if (control.isCancelled()) {
            return;
        }




        // Get multiplicity from unit
        int maxMult = unitController.getMultiplicity().getCount();

        // Großabfrage [DVBT Stack Level]
        for (int levelNo = 1; levelNo < maxMult; ++levelNo) {
            // check if active
            RomanLevel levelTemp = RomanLevel.fromNumber(levelNo);
            if (((AddonDataService) unitController).isActive(levelTemp)) {
                // check if not present
                if (!unitController.isSignalPresent(levelTemp)) {
                    transponder.appendDescription(unitController.getChannelUnitName(levelTemp));
                    bNitChanged = true;
                }
            }

            if (control.isCancelled()) {
                return;
            }
        }


        // How many frontends available for this card ?
        Channel.Multiplicity uMaxMult = PluginController.getInstance().findUnit(unitController.getUnitType(), false).getMaxMultiplicity();

        // 1Kx1 backend detected and frontends available -> handle frontend errors
        if (unitController.getMultiplicity() == Channel.Multiplicity.SINGLE && uMaxMult != Channel.Multiplicity.SINGLE) {
            // Großabfrage [Frontend Stack Level]
            for (int levelNo = 1; levelNo < uMaxMult.getCount(); ++levelNo) {
                // check if backend is active
                RomanLevel levelTemp = RomanLevel.fromNumber(levelNo);
                // With a single backend, the activity of level A gates every frontend level; only
                // the signal is checked per frontend. A maximum multiplicity count of 4 checks
                // frontend levels 1 to 3.
                if (((AddonDataService) unitController).isActive(RomanLevel.A)) {
                    // do we have a signal?
                    if (!unitController.isSignalPresent(levelTemp)) {
                        transponder.appendDescription(unitController.getChannelUnitName(levelTemp));
                        bNitChanged = true;
                    }
                }

                if (control.isCancelled()) {
                    return;
                }
            }
        }

        if (control.isCancelled()) {
            return;
        }

        // Auswertung der Ergebnisse
        if (bNitChanged) {
            // The transponder becomes pending only if at least one active level lacked a signal.
            pending.add(transponder);
        }

        // reset listener
        if (listener != null) {
            // Any cancellation return above skips this reset and leaves pending unchanged.
            listener.step();
        }
    }
}

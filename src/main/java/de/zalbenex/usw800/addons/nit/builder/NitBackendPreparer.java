package de.zalbenex.usw800.addons.nit.builder;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;

import java.util.Collection;
import java.util.List;

/**
 * Check task for a locked (externally parameterized) module before the NIT is generated: the
 * module is prepared, and if it still has backend descriptors, their one-based component numbers
 * are appended to the entry's description and the entry is listed as a warning.
 */
final class NitBackendPreparer implements Runnable {

    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.nit"
            + LanguagePrefs.getInstance().getLanguage());

    private final NitEngine control;
    private final NITEntry transponder;
    private final TuningListener listener;
    private final List<NITEntry> warnings;

    /**
     * @param control     Controller performing current action
     * @param transponder NIT entry of the locked module
     * @param listener    Tuning listener for user feedback
     * @param warnings    Output list of NIT entries with backend descriptors
     */
    public NitBackendPreparer(final NitEngine control, final NITEntry transponder, final TuningListener listener,
                              final List<NITEntry> warnings) {
        this.control = control;
        this.transponder = transponder;
        this.listener = listener;
        this.warnings = warnings;
    }

    @Override
    public void run() {
        if (control.isCancelled()) {
            return;
        }

        final AbstractChannelUnitController unitController = USW800Frame.getInstance()
                .getCompositionController()
                .createCompositionForRoute(transponder.getChannel())
                .getUnit(transponder.getPosition())
                .getUnitType();

        unitController.pollNow();

        transponder.setTypeName(messages.getString("nit.backend"));

        if (unitController instanceof DeprecatedAddonService) {
            final Collection<BackendConfigurationBean> descriptors = ((DeprecatedAddonService) unitController).getDescriptors();
            if (!descriptors.isEmpty()) {
                for (final BackendConfigurationBean descriptor : descriptors) {
                    transponder.appendDescription(Integer.toString(descriptor.getComponentIndex().getId().intValue() + 1));
                }
                warnings.add(transponder);
            }
        }

        if (listener != null) {
            listener.step();
        }
    }
}

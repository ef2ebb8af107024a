/*
 * Carries a settable label for a channel unit and exposes one resource bundle that all instances
 * share.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

public class ChannelUnitDescriptor extends BaseElement implements BackendMarker {

    /**
     * Built once when the class initializes, by appending the current language to the bundle name,
     * so a later language change does not reach it.
     */
    public static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    private String label;

    public String getLabel() {
        return label;
    }

    @Override
    public PollingSpeed getBackend() {
        return null;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

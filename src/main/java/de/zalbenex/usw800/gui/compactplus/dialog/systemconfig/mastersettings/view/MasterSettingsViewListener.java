/*
 * Callback interface through which the master settings dialog reports edits to its mode, IP,
 * netmask, gateway and comment inputs.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.view;

import java.util.EventListener;

public interface MasterSettingsViewListener extends EventListener {
    void modeChanged();
    void ipChanged();
    void gatewayChanged();
    void netmaskChanged();
    /**
     * The comment field changed.
     */
    void commentChanged();
}

/*
 * Enumerates the address modes a network interface can have, each holding a resource key that
 * becomes display text through a bundle chosen by the current language. The table model shows a
 * row's mode through these labels, and selectableModes yields the subset offered for choice.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.LinkedList;
import java.util.List;

public enum AddressMode {
    DHCPV4("demuxconfig.table.mode.dhcp"),
    DHCPV6("demuxconfig.table.mode.dhcpv6"),
    IPV6LINKLOCAL("demuxconfig.table.mode.ipv6linklocal"),
    MANUALV4("demuxconfig.table.mode.manual.v4"),
    MANUALV6("demuxconfig.table.mode.manual.v6"),
    OFF("demuxconfig.table.mode.off"),
    ZEROCONF("demuxconfig.table.mode.zeroconf");
    
    /**
     * Loaded once, when the enum is first used, with the preferred language appended directly to
     * the bundle name.
     */
    final static LocalizedResources BUNDLE = LocalizedResources.getInstance("resource.i18n.demuxconfig"
        + LanguagePrefs.getInstance().getLanguage());

    /**
     * Alle auwählbaren Konfigurationsmodi dieses Moduls
     */
    public static AddressMode[] selectableModes() {
        // Walks values() in declaration order and skips DHCPV6 and OFF, so five modes remain:
        // DHCPV4, IPV6LINKLOCAL, MANUALV4, MANUALV6, ZEROCONF.
        List<AddressMode> selectableModes =
            new LinkedList<AddressMode>();
        for (AddressMode addressMode : AddressMode.values()) {
            if (addressMode.equals(DHCPV6) || addressMode.equals(OFF)) {
                continue;
            }
            selectableModes.add(addressMode);
        }
        return selectableModes.toArray(new AddressMode[selectableModes.size()]);
    }

    AddressMode(String address) {
        key = address;
    }

    public boolean isManual() {
        return equals(MANUALV6) || equals(MANUALV4);
    }

    public String getLabel() {
        return BUNDLE.getString(key);
    }

    private final String key;

    /**
     * Gives the same localized text as getLabel, so anything that displays the constant via
     * toString shows the label.
     */
    @Override
    public String toString() {
        return BUNDLE.getString(key);
    }
}

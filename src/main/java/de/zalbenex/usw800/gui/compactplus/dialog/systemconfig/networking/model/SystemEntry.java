package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model;

import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.config.InterfaceSettings;

import javax.annotation.Nonnull;

/**
 * Hält die statischen Daten für eine Verbundeinstellungs-Zeile der Verbundliste.
 */
public class SystemEntry {
    public SystemEntry(@Nonnull InterfaceSettings info, @Nonnull CascadeConfig config) {
        super();
        this.info = info;
        this.config = config;
    }

    public CascadeConfig getConfig() {
        return config;
    }

    public InterfaceSettings getInfo() {
        return info;
    }

    /**
     * @return Ist dieser Eintrag konsistent? Ein Eintrag ist inkonsistent, wenn er online ist, sein Master aber
     *         nicht er selbst ist
     */
    public boolean isConsistent() {
        // An offline entry always counts as consistent; an online one only when its master equals
        // its own owner key.
        return !isOnline() || config.getMaster().equals(config.getOwnerKey());
    }

    /**
     * @return Ist dieser Eintrag online? D.h. betriebsbereit?
     */
    public boolean isOnline() {
        return config.hasEntries();
    }

    /**
     * @return Hat irgendeiner der CascadeEntries keinen gültigen Eintrag?
     */
    public boolean hasMissingName() {
        // Stops at the first entry without a config; an empty entry list yields false.
        for (CascadeEntry entry : getConfig().getEntries()) {
            if (entry.getConfig() == null) {
                return true;
            }
        }
        return false;
    }

    final CascadeConfig config;

    final InterfaceSettings info;

}

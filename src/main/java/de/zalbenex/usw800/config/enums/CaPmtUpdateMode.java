/*
 * Defines the update modes, each holding a numeric id and a resource key for its display text,
 * resolved through a bundle loaded once when the enum is initialised.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Which update mode to use when calling the function "ca_pmt".
 */
public enum CaPmtUpdateMode implements StringConvertible {

    /**
     * Ids do not follow declaration order: CAM_REPLACE has ordinal 0 but id 2, so code exchanging
     * numbers must use getId(), not ordinal().
     */
    CAM_REPLACE(2, "CaPmtUpdateModeEnum.CAM_REPLACE"), //$NON-NLS-1$

    CAM_UPDATE(1, "CaPmtUpdateModeEnum.CAM_UPDATE"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    CaPmtUpdateMode(final int id, final String guiKey) {
        this.id = id;
        this.guiKey = guiKey;
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(final Locale language) {
        return bundle.getString(guiKey);
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<CaPmtUpdateModeEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}

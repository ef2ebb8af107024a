/*
 * Defines the list management modes as constants that each carry a numeric id and a resource key.
 * convertToString gives the constant name, getGuiString turns the key into display text through
 * one bundle shared by all constants, and toString prints name and id as an XML-like tag.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Which list management mode to use when calling the function "ca_pmt".
 */
public enum CaPmtListMode implements StringConvertible {

    CAM_FIRST_MORE_MORE_LAST(1, "CaPmtListModeEnum.CAM_FIRST_MORE_MORE_LAST"), //$NON-NLS-1$

    CAM_ONLY_ADD_ADD(2, "CaPmtListModeEnum.CAM_ONLY_ADD_ADD"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    CaPmtListMode(final int id, final String guiKey) {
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
        // For CAM_ONLY_ADD_ADD this gives <CaPmtListModeEnum name='CAM_ONLY_ADD_ADD' id='2'/>.
        return "<CaPmtListModeEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}

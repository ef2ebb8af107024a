/*
 * Defines the two polarisations, each with a numeric id and a resource key; getGuiString resolves
 * the key through a bundle loaded once for the default locale, convertToString gives the constant
 * name, and toString prints name and id as an XML-like tag.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Represents the polarisation as far as the LNB is concerned.
 */
public enum SatLnbPolarisation implements StringConvertible {

    /**
     * Here each id equals ordinal() plus one: HORIZONTAL is 1 and VERTICAL is 2.
     */
    HORIZONTAL(1, "SatLnbPolarisationEnum.HORIZONTAL"), //$NON-NLS-1$
    VERTICAL(2, "SatLnbPolarisationEnum.VERTICAL"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    SatLnbPolarisation(final int id, final String guiKey) {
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

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<SatLnbPolarisationEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}

/*
 * Defines the signalling modes, each with a numeric id and a resource key turned into display text
 * by a bundle shared across all constants and loaded once at class initialisation.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * This enum specifies different values for the messaging over 
 * the Sat line.
 */
public enum DiseqcMode implements StringConvertible {

    /**
     * Ids do not follow declaration order: DISEQC_OFF is declared last with id 1, ANALOG_SIGNALING
     * first with id 2, so ordinal() cannot stand in for getId().
     */
    ANALOG_SIGNALING(2, "DiseqcModeEnum.ANALOG_SIGNALING"), //$NON-NLS-1$
    DISEQC_1_0(3, "DiseqcModeEnum.DISEQC_1_0"), //$NON-NLS-1$
    DISEQC_CMD(4, "DiseqcModeEnum.DISEQC_CMD"), //$NON-NLS-1$
    DISEQC_OFF(1, "DiseqcModeEnum.DISEQC_OFF"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    DiseqcMode(final int id, final String guiKey) {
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
        // DISEQC_CMD prints as <DiseqcModeEnum name='DISEQC_CMD' id='4'/>.
        return "<DiseqcModeEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}

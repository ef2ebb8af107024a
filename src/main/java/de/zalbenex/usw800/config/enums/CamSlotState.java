package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * This enum represents the state of the respective CAM slot
 *
 */
public enum CamSlotState implements StringConvertible {

    /**
     * CAM slot disabled
     */
    CAM_DISABLED(4, "CamSlotStateEnum.CAM_DISABLED"), //$NON-NLS-1$

    /**
     * No CAM in slot
     */
    CAM_EMPTY(1, "CamSlotStateEnum.CAM_EMPTY"), //$NON-NLS-1$

    /**
     * Error in CAM module or CAM communication
     */
    CAM_ERROR(5, "CamSlotStateEnum.CAM_ERROR"), //$NON-NLS-1$

    /**
     * CAM module inserted
     */
    CAM_INSERTED(2, "CamSlotStateEnum.CAM_INSERTED"), //$NON-NLS-1$

    /**
     * CAM ready
     */
    CAM_READY(3, "CamSlotStateEnum.CAM_READY"), //$NON-NLS-1$

    /**
     * Unknown state
     */
    CAM_UNKNOWN(6, "CamSlotStateEnum.CAM_UNKNOWN"); //$NON-NLS-1$

    /**
     * Initialised only after all constants are built. Constructors must not read it, since it is
     * still null then.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    /**
     * Ids 1 to 6 are fixed per state and differ from declaration order: CAM_DISABLED is first but
     * has id 4. Use getId(), not ordinal().
     */
    CamSlotState(final int id, final String guiKey) {
        this.id = id;
        this.guiKey = guiKey;
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(final Locale language) {
        // Resolves guiKey against the default-locale bundle, whatever language is passed.
        return bundle.getString(guiKey);
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<CamSlotStateEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}

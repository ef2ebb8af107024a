package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBCQamConstellation
 */
public enum DvbCQamConstellation
        implements StringConvertible, Comparable<DvbCQamConstellation> {

    /** Enum Value "QAM1024" (id=7, extended=true) */
    QAM1024(7, "DvbCQamConstellationEnum.QAM1024", true),

    /** Enum Value "QAM128" (id=5, extended=false) */
    QAM128(5, "DvbCQamConstellationEnum.QAM128", false),

    /** Enum Value "QAM16" (id=2, extended=false) */
    QAM16(2, "DvbCQamConstellationEnum.QAM16", false),

    /** Enum Value "QAM256" (id=6, extended=false) */
    QAM256(6, "DvbCQamConstellationEnum.QAM256", false),

    /** Enum Value "QAM32" (id=3, extended=false) */
    QAM32(3, "DvbCQamConstellationEnum.QAM32", false),

    /** Enum Value "QAM4096" (id=8, extended=true) */
    QAM4096(8, "DvbCQamConstellationEnum.QAM4096", true),

    /** Enum Value "QAM64" (id=4, extended=false) */
    QAM64(4, "DvbCQamConstellationEnum.QAM64", false),

    /** Enum Value "QPSK" (id=1, extended=true) */
    QPSK(1, "DvbCQamConstellationEnum.QPSK", true);

    /** Resource bundle containing localized strings */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

    /**
     * Get a sorted array with the Enum Values of DVBCQamConstellation
     * */
    public static DvbCQamConstellation[] valuesSortedById() {
        // The TreeMap keys the values by id, so the array comes out in ascending id order rather
        // than declaration order: QPSK(1), QAM16(2), QAM32(3) up to QAM4096(8). Ids must stay
        // unique, because a repeated id would overwrite the earlier constant in the map.
        SortedMap<Integer, DvbCQamConstellation> enumValueMap = new TreeMap<Integer, DvbCQamConstellation>();
        for (DvbCQamConstellation enumValue : values()) {
            enumValueMap.put(enumValue.getId(), enumValue);
        }
        return enumValueMap.values().toArray(new DvbCQamConstellation[enumValueMap.size()]);
    }


    /**
     * Get an array sorted by id with the non-extended Enum Values of DVBCQamConstellation
     * */
    public static DvbCQamConstellation[] valuesNonExtended() {
        // This uses the same id ordering but leaves out extended values. With the current table it
        // yields QAM16, QAM32, QAM64, QAM128 and QAM256 (ids 2 to 6). Both methods build a new
        // array on every call.
        SortedMap<Integer, DvbCQamConstellation> enumValueMap = new TreeMap<Integer, DvbCQamConstellation>();
        for (DvbCQamConstellation enumValue : values()) {
            if (!enumValue.isExtended()) {
                enumValueMap.put(enumValue.getId(), enumValue);
            }
        }
        return enumValueMap.values().toArray(new DvbCQamConstellation[enumValueMap.size()]);
    }


    /** internal enum id */
    private final int id;

    /** localization key */
    private final String key;

    /** true if enum value is extended */
    private final boolean extended;

    /**
     * Constructor of DVBCQamConstellation.
     */
    private DvbCQamConstellation(final int id, final String guiKey, boolean extended) {
        this.id = id;
        this.key = guiKey;
        this.extended = extended;
    }

    /**
     * Returns the string representation of the value.
     */
    @Override
    public String convertToString() {
        // The string form is the constant name, so renaming a constant changes the value produced
        // here.
        return name();
    }

    /**
     * Returns the GUI string of the value
     */
    @Override
    public String getGuiString(Locale locale) {
        // The text comes from the bundle chosen with the default locale when the class was
        // initialised; the locale argument is not consulted.
        return bundle.getString(key);
    }

    /**
     * Returns internal id
     */
    public int getId() {
        return id;
    }

    /** Getter for property extended */
    public boolean isExtended() {
        return this.extended;
    }

    /**
     * Returns the string representation of the value as "<DvbCQamConstellationEnum name='QPSK' id='1'/>"
     */
    @Override
    public String toString() {
        return "<DvbCQamConstellationEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}

package de.zalbenex.usw800.modulation;

/**
 * A fixed NIT version number: the 5-bit version_number of a DVB table section, 0 to 31. Constant
 * V<i>nn</i> stands for number <i>nn</i>.
 */
public enum FixedVersion {

    //@formatter:off
    V00, V01, V02, V03, V04, V05, V06, V07, V08, V09, V10, V11, V12, V13, V14, V15,
    V16, V17, V18, V19, V20, V21, V22, V23, V24, V25, V26, V27, V28, V29, V30, V31;
    //@formatter:on

    public int getNumber() {
        return ordinal();
    }

    /**
     * @throws IllegalArgumentException
     *             for a number outside 0 to 31
     */
    public static FixedVersion of(final int number) {
        if (number < 0 || number >= values().length) {
            throw new IllegalArgumentException("No fixed version number " + number);
        }
        return values()[number];
    }

    @Override
    public String toString() {
        return Integer.toString(getNumber());
    }
}

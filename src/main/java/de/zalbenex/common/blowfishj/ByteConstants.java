/*
 * Static accessors that each return one fixed byte. The method name and trailing comment give each
 * value as an ASCII character code, except byteFive, which returns the plain number 5. Callers get
 * the values through method calls rather than constant fields.
 */
package de.zalbenex.common.blowfishj;

public final class ByteConstants
{
    public static byte asciiA()
    {
        // Every value is below 0x80, so the hex literal fits a byte and needs no cast.
        return 0x41; // 65
    }

    public static byte asciiC()
    {
        return 0x43; // 67
    }

    public static byte asciiI()
    {
        return 0x49; // 73
    }

    public static byte asciiN()
    {
        return 0x4E; // 78
    }

    public static byte asciiP()
    {
        return 0x50; // 80
    }

    public static byte asciiQ()
    {
        return 0x51; // 81
    }

    public static byte asciiU()
    {
        return 0x55; // 85
    }

    public static byte asciiW()
    {
        return 0x57; // 87
    }

    public static byte asciiLowerC()
    {
        return 0x63; // 99
    }

    public static byte asciiLowerD()
    {
        return 0x64; // 100
    }

    public static byte asciiLowerE()
    {
        return 0x65; // 101
    }

    public static byte asciiLowerF()
    {
        return 0x66; // 102
    }

    public static byte asciiLowerI()
    {
        return 0x69; //105
    }

    public static byte asciiLowerL()
    {
        return 0x6C; // 108
    }

    public static byte asciiLowerN()
    {
        return 0x6E; // 110
    }

    public static byte asciiLowerO()
    {
        return 0x6F; // 111
    }

    public static byte asciiLowerS()
    {
        return 0x73; // 115
    }

    public static byte asciiLowerU()
    {
        return 0x75; // 117
    }

    public static byte asciiSpace()
    {
        return 0x20; // 32
    }

    public static byte asciiQuote()
    {
        return 0x22; // 34
    }

    public static byte asciiPercent()
    {
        return 0x25; // 37
    }

    public static byte asciiComma()
    {
        return 0x2C; // 44
    }

    public static byte asciiBackslash()
    {
        return 0x5C; // 92
    }

    /**
     * The only accessor here whose value is not a printable ASCII character.
     */
    public static byte byteFive()
    {
        return 0x05; // 5
    }

    public static byte asciiBang()
    {
        return 0x21; // 33
    }
}

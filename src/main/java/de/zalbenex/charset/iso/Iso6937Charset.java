/*
 * Converts between Java chars and ISO 6937 bytes. Bytes below 0xA0 map to the same code point, and
 * 0xA0–0xFF outside 0xC0–0xCF map through extendedChars. Bytes 0xC0–0xCF are diacritic prefixes
 * that combine with the byte after them. The decoder keeps a pending prefix between bytes and
 * looks the pair up in accentTables. The encoder tries a single byte first; otherwise it searches
 * accentTables in reverse and writes a prefix byte followed by the base letter. Both inner coders
 * come from newDecoder and newEncoder and read the same static tables.
 */
package de.zalbenex.charset.iso;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public class Iso6937Charset extends Charset
{
    /**
     * Stateful: a prefix byte produces no char until the next byte arrives, so the prefix is kept
     * in pendingAccent across loop iterations and across calls.
     */
    public class Decoder extends CharsetDecoder
    {
        public Decoder()
        {
            // The average of 0.98 chars per byte reflects that prefix bytes produce nothing on
            // their own; no byte yields more than one char, hence the maximum of 1.0.
            super(new Iso6937Charset(), 0.98f, 1.0f);
            pendingAccent = 0;
        }

        /**
         * Consumes bytes until input runs out or output is full, and returns UNDERFLOW to ask for
         * more input even while a prefix is still pending. Example: bytes C2 65 first store 0xC2
         * as pending, then 'e' combines through acuteTable to U+00E9, giving one char for two
         * bytes.
         */
        @Override
        protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
        {
            while (in.remaining() > 0)
            {
                // Checked before reading, so a byte is never consumed without room for its char;
                // the check also applies to prefix bytes, which write nothing.
                if (out.remaining() <= 0)
                    return CoderResult.OVERFLOW;

                // Masking turns the signed byte into 0–255 so the range tests below work.
                char cur = (char)(in.get() & 0xFF);

                // A pending prefix only combines with a byte below 0x80; any other byte takes the
                // later branches, where the prefix is either replaced or cleared.
                if ((pendingAccent > 0) && (cur < 0x80))
                    out.append(combineAccent(pendingAccent, cur));
                else if (cur < 0xA0)
                    out.append(cur);
                else if ((cur >= 0xC0) && (cur <= 0xCF))
                {
                    // The prefix is stored and the loop skips the reset below, so it stays pending
                    // for the next byte, possibly in a later call.
                    pendingAccent = cur;
                    continue;
                }
                else
                    out.append(extendedChars[cur - 0xA0]);

                // Clearing after every emitted char makes a prefix apply to exactly one following
                // byte.
                pendingAccent = (char)0;
            }

            return CoderResult.UNDERFLOW;
        }

        /**
         * Searches the prefix's table linearly for the base char. An empty row (0xC0, 0xC9, 0xCC)
         * or a base without an accented form yields the base unchanged, dropping the accent.
         * Example: 0xC8 with 'u' gives U+00FC, while 0xC8 with 'x' gives 'x'.
         */
        private char combineAccent(char accent, char ch)
        {
            assert (accent >= 0xC0) && (accent <= 0xCF);
            int length = accentTables[accent - 0xC0].length;
            if (length == 0)
                return ch;

            for (int i=0 ; i<length ; ++i)
            {
                if (ch == accentTables[accent - 0xC0][i].baseChar)
                    return accentTables[accent - 0xC0][i].accentChar;
            }

            return ch;
        }

        @Override
        protected void implReset()
        {
            super.implReset();
            // Dropping the pending prefix keeps a reset decoder from combining it with unrelated
            // new input.
            pendingAccent = (char)0;
        }

        /**
         * Either 0 or a prefix byte 0xC0–0xCF; the pendingAccent > 0 test in decodeLoop relies on
         * 0 meaning none.
         */
        private char pendingAccent;
    }

    /**
     * Writes one byte for chars with a direct code, and two bytes (prefix, then base letter) for
     * accented letters listed in accentTables.
     */
    public class Encoder extends CharsetEncoder
    {
        public Encoder()
        {
            // The average of 1.1 and the maximum of 2.0 bytes per char allow for accented letters
            // needing a prefix plus a base byte.
            super(new Iso6937Charset(), 1.1f, 2.0f);
        }

        /**
         * Each char is marked before it is read, so on failure the input is rewound to it, leaving
         * the position at that char as CharsetEncoder expects. Example: U+00E9 has no single-byte
         * form; findAccentPair finds it in acuteTable at row 2, and the output is C2 65.
         */
        @Override
        protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
        {
            while (in.remaining() > 0)
            {
                // Only ensures room for one byte; the two-byte case is checked again below.
                if (out.remaining() <= 0)
                    return CoderResult.OVERFLOW;

                in.mark();
                char ch = in.get();

                // Tried first, so a char with both a single-byte form and an accented form is
                // written as the single byte.
                Byte cur = toSingleByte(ch);
                if (cur != null)
                    out.put(cur);
                else
                {
                    EncodedPair pair = findAccentPair(ch);
                    if (pair == null)
                    {
                        // Rewinds so the unmappable char is reported at the current position with
                        // length 1.
                        in.reset();
                        return CoderResult.unmappableForLength(1);
                    }
                    else if (out.remaining() <= 1)
                    {
                        // Both bytes of a pair must fit, so with only one byte free the char is
                        // given back and no part of the pair is written.
                        in.reset();
                        return CoderResult.OVERFLOW;
                    }

                    out.put(pair.prefix);
                    out.put(pair.code);
                }
            }

            return CoderResult.UNDERFLOW;
        }

        /**
         * Scans rows in prefix order and returns the first match, so a char listed under more than
         * one prefix gets the lowest one. The row index j gives the prefix 0xC0 + j, and the
         * entry's base letter gives the second byte.
         */
        private EncodedPair findAccentPair(char ch)
        {
            // Every accented char in the tables lies at or below U+017F, so larger chars skip the
            // scan.
            if (ch > 0x17F)
                return null;

            for (int j=0 ; j<accentTables.length ; ++j)
            {
                for (int i=0 ; i<accentTables[j].length ; ++i)
                {
                    if (ch == accentTables[j][i].accentChar)
                    {
                        EncodedPair res = new EncodedPair();
                        res.code = (byte)accentTables[j][i].baseChar;
                        res.prefix = (byte)(0xC0 + j);
                        return res;
                    }
                }
            }

            return null;
        }

        /**
         * Chars below 0xA0 are written as the same byte value. Other chars are found by reverse
         * search of extendedChars, where index i gives byte 0xA0 + i; for example U+00A3 at index
         * 3 gives 0xA3. A null result signals that there is no single-byte form.
         */
        private Byte toSingleByte(char ch)
        {
            if (ch < 0xA0)
                return (byte)ch;

            for (int i=0 ; i<96 ; ++i)
            {
                if (extendedChars[i] == ch)
                    return (byte)(0xA0 + i);
            }

            return null;
        }

        /**
         * Holds a two-byte result, prefix first and then base letter, in the order encodeLoop
         * writes them.
         */
        private class EncodedPair
        {
            public byte prefix;
            public byte code;
        }
    }

    public Iso6937Charset()
    {
        // Registers the canonical name with no aliases; IsoCharsetProvider looks the charset up by
        // this same name.
        super("ISO-6937", null);
    }

    @Override
    public boolean contains(Charset charset)
    {
        // Reports no charset as contained, including this one.
        return false;
    }

    @Override
    public CharsetDecoder newDecoder()
    {
        // Each call returns a fresh decoder with its own pending-prefix state.
        return new Decoder();
    }

    @Override
    public CharsetEncoder newEncoder()
    {
        return new Encoder();
    }

    /** Codes 0xA0 - 0xFF; unused codes hold U+FFFD. */
    private static final char[] extendedChars = {
        // 0xA0 - 0xAF (0xA4: euro sign as in DVB text)
        '\u00A0', '\u00A1', '\u00A2', '\u00A3', '\u20AC', '\u00A5', '\uFFFD', '\u00A7', '\u00A4', '\u2018', '\u201C', '\u00AB', '\u2190', '\u2191', '\u2192', '\u2193',
        // 0xB0 - 0xBF
        '\u00B0', '\u00B1', '\u00B2', '\u00B3', '\u00D7', '\u00B5', '\u00B6', '\u00B7', '\u00F7', '\u2019', '\u201D', '\u00BB', '\u00BC', '\u00BD', '\u00BE', '\u00BF',
        // 0xC0 - 0xCF: diacritic prefixes, see accentTables
        '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD',
        // 0xD0 - 0xDF
        '\u2015', '\u00B9', '\u00AE', '\u00A9', '\u2122', '\u266A', '\u00AC', '\u00A6', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\u215B', '\u215C', '\u215D', '\u215E',
        // 0xE0 - 0xEF
        '\u2126', '\u00C6', '\u0110', '\u00AA', '\u0126', '\uFFFD', '\u0132', '\u013F', '\u0141', '\u00D8', '\u0152', '\u00BA', '\u00DE', '\u0166', '\u014A', '\u0149',
        // 0xF0 - 0xFF
        '\u0138', '\u00E6', '\u0111', '\u00F0', '\u0127', '\u0131', '\u0133', '\u0140', '\u0142', '\u00F8', '\u0153', '\u00DF', '\u00FE', '\u0167', '\u014B', '\u00AD',
    };

    /**
     * Pairs a base letter with its accented form; the int parameter lets table entries be written
     * as hex code point literals, which are narrowed to char here.
     */
    private static final class AccentMapping
    {
        public AccentMapping(char baseChar, int accentChar)
        {
            this.baseChar = baseChar;
            this.accentChar = (char)accentChar;
        }

        public final char baseChar;
        public final char accentChar;
    }

    /**
     * Each table lists, for one prefix, the base letters and the accented chars they combine to;
     * the decoder searches by base letter and the encoder by accented char.
     */
    private static final AccentMapping[] graveTable = {
        new AccentMapping('A',  0x00C0),
        new AccentMapping('a',  0x00E0),
        new AccentMapping('E',  0x00C8),
        new AccentMapping('e',  0x00E8),
        new AccentMapping('I',  0x00CC),
        new AccentMapping('i',  0x00EC),
        new AccentMapping('O',  0x00D2),
        new AccentMapping('o',  0x00F2),
        new AccentMapping('U',  0x00D9),
        new AccentMapping('u',  0x00F9)
    };
    private static final AccentMapping[] acuteTable = {
        new AccentMapping('A',  0x00C1),
        new AccentMapping('a',  0x00E1),
        new AccentMapping('C',  0x0106),
        new AccentMapping('c',  0x0107),
        new AccentMapping('d',  0x010F),
        new AccentMapping('E',  0x00C9),
        new AccentMapping('e',  0x00E9),
        new AccentMapping('g',  0x0123),
        new AccentMapping('I',  0x00CD),
        new AccentMapping('i',  0x00ED),
        new AccentMapping('L',  0x0139),
        new AccentMapping('l',  0x013A),
        new AccentMapping('N',  0x0143),
        new AccentMapping('n',  0x0144),
        new AccentMapping('O',  0x00D3),
        new AccentMapping('o',  0x00F3),
        new AccentMapping('R',  0x0154),
        new AccentMapping('r',  0x0155),
        new AccentMapping('S',  0x015A),
        new AccentMapping('s',  0x015B),
        new AccentMapping('t',  0x0165),
        new AccentMapping('U',  0x00DA),
        new AccentMapping('u',  0x00FA),
        new AccentMapping('Y',  0x00DD),
        new AccentMapping('y',  0x00FD),
        new AccentMapping('Z',  0x0179),
        new AccentMapping('z',  0x017A)
    };
    private static final AccentMapping[] circumflexTable = {
        new AccentMapping('A',  0x00C2),
        new AccentMapping('a',  0x00E2),
        new AccentMapping('C',  0x0108),
        new AccentMapping('c',  0x0109),
        new AccentMapping('E',  0x00CA),
        new AccentMapping('e',  0x00EA),
        new AccentMapping('G',  0x011C),
        new AccentMapping('g',  0x011D),
        new AccentMapping('H',  0x0124),
        new AccentMapping('h',  0x0125),
        new AccentMapping('I',  0x00CE),
        new AccentMapping('i',  0x00EE),
        new AccentMapping('O',  0x00D4),
        new AccentMapping('o',  0x00F4),
        new AccentMapping('S',  0x015C),
        new AccentMapping('s',  0x015D),
        new AccentMapping('U',  0x00DB),
        new AccentMapping('u',  0x00FB),
        new AccentMapping('Y',  0x0176),
        new AccentMapping('y',  0x0177)
    };
    private static final AccentMapping[] tildeTable = {
        new AccentMapping('A',  0x00C3),
        new AccentMapping('a',  0x00E3),
        new AccentMapping('I',  0x0128),
        new AccentMapping('i',  0x0129),
        new AccentMapping('N',  0x00D1),
        new AccentMapping('n',  0x00F1),
        new AccentMapping('O',  0x00D5),
        new AccentMapping('o',  0x00F5),
        new AccentMapping('U',  0x0168),
        new AccentMapping('u',  0x0169)
    };
    private static final AccentMapping[] macronTable = {
        new AccentMapping('A',  0x0100),
        new AccentMapping('a',  0x0101),
        new AccentMapping('E',  0x0112),
        new AccentMapping('e',  0x0113),
        new AccentMapping('I',  0x012A),
        new AccentMapping('i',  0x012B),
        new AccentMapping('O',  0x014C),
        new AccentMapping('o',  0x014D),
        new AccentMapping('U',  0x016A),
        new AccentMapping('u',  0x016B)
    };
    private static final AccentMapping[] breveTable = {
        new AccentMapping('A',  0x0102),
        new AccentMapping('a',  0x0103),
        new AccentMapping('E',  0x0114),
        new AccentMapping('e',  0x0115),
        new AccentMapping('G',  0x011E),
        new AccentMapping('g',  0x011F),
        new AccentMapping('O',  0x014E),
        new AccentMapping('o',  0x014F),
        new AccentMapping('U',  0x016C),
        new AccentMapping('u',  0x016D)
    };
    private static final AccentMapping[] dotAboveTable = {
        new AccentMapping('C',  0x010A),
        new AccentMapping('c',  0x010B),
        new AccentMapping('E',  0x0116),
        new AccentMapping('e',  0x0117),
        new AccentMapping('G',  0x0120),
        new AccentMapping('g',  0x0121),
        new AccentMapping('I',  0x0130),
        new AccentMapping('i',  0x0131),
        new AccentMapping('Z',  0x017B),
        new AccentMapping('z',  0x017C)
    };
    private static final AccentMapping[] diaeresisTable = {
        new AccentMapping('A',  0x00C4),
        new AccentMapping('a',  0x00E4),
        new AccentMapping('E',  0x00CB),
        new AccentMapping('e',  0x00EB),
        new AccentMapping('I',  0x00CF),
        new AccentMapping('i',  0x00EF),
        new AccentMapping('O',  0x00D6),
        new AccentMapping('o',  0x00F6),
        new AccentMapping('U',  0x00DC),
        new AccentMapping('u',  0x00FC),
        new AccentMapping('Y',  0x0178),
        new AccentMapping('y',  0x00FF)
    };
    private static final AccentMapping[] ringTable = {
        new AccentMapping('A',  0x00C5),
        new AccentMapping('a',  0x00E5),
        new AccentMapping('U',  0x016E),
        new AccentMapping('u',  0x016F)
    };
    private static final AccentMapping[] cedillaTable = {
        new AccentMapping('C',  0x00C7),
        new AccentMapping('c',  0x00E7),
        new AccentMapping('S',  0x015E),
        new AccentMapping('s',  0x015F)
    };
    private static final AccentMapping[] doubleAcuteTable = {
        new AccentMapping('O',  0x0150),
        new AccentMapping('o',  0x0151),
        new AccentMapping('U',  0x0170),
        new AccentMapping('u',  0x0171)
    };
    private static final AccentMapping[] ogonekTable = {
        new AccentMapping('A',  0x0104),
        new AccentMapping('a',  0x0105),
        new AccentMapping('E',  0x0118),
        new AccentMapping('e',  0x0119),
        new AccentMapping('I',  0x012E),
        new AccentMapping('i',  0x012F),
        new AccentMapping('U',  0x0172),
        new AccentMapping('u',  0x0173)
    };
    private static final AccentMapping[] caronTable = {
        new AccentMapping('C',  0x010C),
        new AccentMapping('c',  0x010D),
        new AccentMapping('D',  0x010E),
        new AccentMapping('d',  0x010F),
        new AccentMapping('E',  0x011A),
        new AccentMapping('e',  0x011B),
        new AccentMapping('N',  0x0147),
        new AccentMapping('n',  0x0148),
        new AccentMapping('R',  0x0158),
        new AccentMapping('r',  0x0159),
        new AccentMapping('S',  0x0160),
        new AccentMapping('s',  0x0161),
        new AccentMapping('T',  0x0164),
        new AccentMapping('t',  0x0165),
        new AccentMapping('Z',  0x017D),
        new AccentMapping('z',  0x017E)
    };

    /**
     * Indexed by prefix byte minus 0xC0, so the rows must stay in prefix order, sixteen in all.
     * The empty rows make those prefixes combine with nothing, and the encoder never produces
     * them.
     */
    private static final AccentMapping[][] accentTables = {
        // 0xC0 - Unused
        {
        },
        // 0xC1 - Grave accent
        graveTable,
        // 0xC2 - Acute accent
        acuteTable,
        // 0xC3 - Circumflex
        circumflexTable,
        // 0xC4 - Tilde
        tildeTable,
        // 0xC5 - Macron
        macronTable,
        // 0xC6 - Breve
        breveTable,
        // 0xC7 - Over dot
        dotAboveTable,
        // 0xC8 - Diaeresis
        diaeresisTable,
        // 0xC9 - Unused
        {
        },
        // 0xCA - Ring
        ringTable,
        // 0xCB - Cedilla
        cedillaTable,
        // 0xCC - Unused
        {
        },
        // 0xCD - Double acute accent
        doubleAcuteTable,
        // 0xCE - Ogonek
        ogonekTable,
        // 0xCF - Caron
        caronTable
    };
}

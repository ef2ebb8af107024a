/*
 * Provides a java.nio Charset for ISO-8859-10 that is built around one static table of 96 chars.
 * The decoder and the encoder are anonymous subclasses of MappedDecoder and MappedEncoder. On each
 * buffer pass they hand the work to decodeWithTable or encodeWithTable with that same table. The
 * table is therefore the single source for both directions, and editing it changes decoding and
 * encoding together. The charset keeps no other state, and each call to newDecoder or newEncoder
 * returns a new object.
 */
package de.zalbenex.charset.iso;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * ISO/IEC 8859-10 (Latin-6, Nordic), which the JDK does not provide. Bytes below 0xA0 map to the same
 * code points, the upper 96 through the table.
 */
public class Iso885910Charset extends Charset
{
    /**
     * Twelve rows of eight entries give 96, one for each byte from 0xA0 through 0xFF in order, so
     * both the count and the order have to stay as they are.
     */
    private static final char[] MAPPING = {
        '\u00A0', '\u0104', '\u0112', '\u0122', '\u012A', '\u0128', '\u0136', '\u00A7',
        '\u013B', '\u0110', '\u0160', '\u0166', '\u017D', '\u00AD', '\u016A', '\u014A',
        '\u00B0', '\u0105', '\u0113', '\u0123', '\u012B', '\u0129', '\u0137', '\u00B7',
        '\u013C', '\u0111', '\u0161', '\u0167', '\u017E', '\u2015', '\u016B', '\u014B',
        '\u0100', '\u00C1', '\u00C2', '\u00C3', '\u00C4', '\u00C5', '\u00C6', '\u012E',
        '\u010C', '\u00C9', '\u0118', '\u00CB', '\u0116', '\u00CD', '\u00CE', '\u00CF',
        '\u00D0', '\u0145', '\u014C', '\u00D3', '\u00D4', '\u00D5', '\u00D6', '\u0168',
        '\u00D8', '\u0172', '\u00DA', '\u00DB', '\u00DC', '\u00DD', '\u00DE', '\u00DF',
        '\u0101', '\u00E1', '\u00E2', '\u00E3', '\u00E4', '\u00E5', '\u00E6', '\u012F',
        '\u010D', '\u00E9', '\u0119', '\u00EB', '\u0117', '\u00ED', '\u00EE', '\u00EF',
        '\u00F0', '\u0146', '\u014D', '\u00F3', '\u00F4', '\u00F5', '\u00F6', '\u0169',
        '\u00F8', '\u0173', '\u00FA', '\u00FB', '\u00FC', '\u00FD', '\u00FE', '\u0138',
    };

    public Iso885910Charset()
    {
        // Passing a null alias array registers the charset with no aliases.
        super("ISO-8859-10", null);
    }

    @Override
    public boolean contains(Charset charset)
    {
        // Only this charset, or a subclass of it, counts as contained.
        return charset instanceof Iso885910Charset;
    }

    @Override
    public CharsetDecoder newDecoder()
    {
        // A new decoder is built on every call, so callers never share decoder state.
        return new MappedDecoder(this)
        {
            @Override
            protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
            {
                return decodeWithTable(in, out, MAPPING);
            }
        };
    }

    @Override
    public CharsetEncoder newEncoder()
    {
        return new MappedEncoder(this)
        {
            @Override
            protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
            {
                return encodeWithTable(in, out, MAPPING);
            }
        };
    }
}

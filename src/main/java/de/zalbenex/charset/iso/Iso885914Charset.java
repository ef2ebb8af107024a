/*
 * Provides a java.nio Charset for ISO-8859-14 in the same way as the Latin-6 charset, but with its
 * own table of 96 chars. The decoder and the encoder are anonymous subclasses of MappedDecoder and
 * MappedEncoder. On each buffer pass they call decodeWithTable or encodeWithTable with this
 * class's MAPPING, so one table drives both directions. Apart from that static table the class
 * holds no state, and every newDecoder or newEncoder call returns a fresh object.
 */
package de.zalbenex.charset.iso;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * ISO/IEC 8859-14 (Latin-8, Celtic), which the JDK does not provide. Bytes below 0xA0 map to the same
 * code points, the upper 96 through the table.
 */
public class Iso885914Charset extends Charset
{
    /**
     * There are 96 entries, one for each byte from 0xA0 through 0xFF in order, and the entry count
     * must not change.
     */
    private static final char[] MAPPING = {
        '\u00A0', '\u1E02', '\u1E03', '\u00A3', '\u010A', '\u010B', '\u1E0A', '\u00A7',
        '\u1E80', '\u00A9', '\u1E82', '\u1E0B', '\u1EF2', '\u00AD', '\u00AE', '\u0178',
        '\u1E1E', '\u1E1F', '\u0120', '\u0121', '\u1E40', '\u1E41', '\u00B6', '\u1E56',
        '\u1E81', '\u1E57', '\u1E83', '\u1E60', '\u1EF3', '\u1E84', '\u1E85', '\u1E61',
        '\u00C0', '\u00C1', '\u00C2', '\u00C3', '\u00C4', '\u00C5', '\u00C6', '\u00C7',
        '\u00C8', '\u00C9', '\u00CA', '\u00CB', '\u00CC', '\u00CD', '\u00CE', '\u00CF',
        '\u0174', '\u00D1', '\u00D2', '\u00D3', '\u00D4', '\u00D5', '\u00D6', '\u1E6A',
        '\u00D8', '\u00D9', '\u00DA', '\u00DB', '\u00DC', '\u00DD', '\u0176', '\u00DF',
        '\u00E0', '\u00E1', '\u00E2', '\u00E3', '\u00E4', '\u00E5', '\u00E6', '\u00E7',
        '\u00E8', '\u00E9', '\u00EA', '\u00EB', '\u00EC', '\u00ED', '\u00EE', '\u00EF',
        '\u0175', '\u00F1', '\u00F2', '\u00F3', '\u00F4', '\u00F5', '\u00F6', '\u1E6B',
        '\u00F8', '\u00F9', '\u00FA', '\u00FB', '\u00FC', '\u00FD', '\u0177', '\u00FF',
    };

    public Iso885914Charset()
    {
        // Passing a null alias array registers the charset with no aliases.
        super("ISO-8859-14", null);
    }

    @Override
    public boolean contains(Charset charset)
    {
        // Containment is claimed only for instances of this class.
        return charset instanceof Iso885914Charset;
    }

    @Override
    public CharsetDecoder newDecoder()
    {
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
        // The encoder uses the same MAPPING as the decoder, so the two directions stay in step.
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

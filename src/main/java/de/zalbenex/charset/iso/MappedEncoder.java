/*
 * Base for single-byte encoders that write chars below 0xA0 as the same byte and reverse a
 * 96-entry table supplied by a subclass for the rest.
 */
package de.zalbenex.charset.iso;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public abstract class MappedEncoder extends CharsetEncoder
{
    public MappedEncoder(Charset charset)
    {
        super(charset, 1.0f, 1.0f);
    }

    /**
     * A char found at table index i becomes byte 0xA0 + i; for example, a char at index 12 becomes
     * 0xAC. A char found nowhere stops encoding.
     */
    protected CoderResult encodeWithTable(CharBuffer in, ByteBuffer out, char[] mapping)
    {
        assert mapping.length == 96;
        while (in.remaining() > 0)
        {
            if (out.remaining() <= 0)
                return CoderResult.OVERFLOW;

            char c = in.get();
            if (c < 0xA0)
            {
                out.put((byte)c);
                continue;
            }

            boolean found = false;
            for (int i=0 ; i<96 ; ++i)
            {
                if (mapping[i] == c)
                {
                    out.put((byte) (0xA0 + i));
                    found = true;
                }
            }

            if (!found)
            {
                // Steps back over the char just read so the input position points at the
                // unmappable char, as CharsetEncoder expects.
                in.position(in.position() - 1);
                return CoderResult.unmappableForLength(1);
            }
        }

        return CoderResult.UNDERFLOW;
    }

}

/*
 * Base for single-byte decoders in which bytes below 0xA0 map to the same code point and the upper
 * 96 bytes come from a subclass table; each byte yields exactly one char, hence the 1.0 ratios.
 */
package de.zalbenex.charset.iso;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public abstract class MappedDecoder extends CharsetDecoder
{
    public MappedDecoder(Charset charset)
    {
        super(charset, 1.0f, 1.0f);
    }

    /**
     * Example: byte 0xA5 yields mapping[5]. Returns OVERFLOW when the output fills and UNDERFLOW
     * once the input is used up.
     */
    protected CoderResult decodeWithTable(ByteBuffer in, CharBuffer out, char[] mapping)
    {
        assert mapping.length == 96;
        while (in.remaining() > 0)
        {
            if (out.remaining() <= 0)
                return CoderResult.OVERFLOW;

            char cur = (char)(in.get() & 0xFF);
            if (cur < 0xA0)
                out.append(cur);
            else
                out.append(mapping[cur - 0xA0]);
        }

        return CoderResult.UNDERFLOW;
    }
}

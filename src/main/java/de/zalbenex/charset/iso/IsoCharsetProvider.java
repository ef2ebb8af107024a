/*
 * Supplies the three ISO charsets of this package to Java charset lookup, either as a list for
 * enumeration or one at a time by exact name.
 */
package de.zalbenex.charset.iso;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Charset provider for ISO-6937, ISO-8859-10 and ISO-8859-14.
 */
public class IsoCharsetProvider extends CharsetProvider
{
    /**
     * Lazily creates the list of provided charsets.
     */
    @Override
    public synchronized Iterator<Charset> charsets()
    {
        // The list is built on the first call and kept in a static field, so later calls and other
        // provider instances reuse the same charset objects.
        if (charsetList == null)
        {
            charsetList = new ArrayList<Charset>();
            charsetList.add(new de.zalbenex.charset.iso.Iso6937Charset());
            charsetList.add(new de.zalbenex.charset.iso.Iso885910Charset());
            charsetList.add(new de.zalbenex.charset.iso.Iso885914Charset());
        }

        return charsetList.iterator();
    }

    @Override
    public Charset charsetForName(String charsetName)
    {
        // Matching is exact and case-sensitive with no aliases; each match builds a new charset
        // object, and null tells the caller this provider has no charset by that name.
        if (charsetName.equals("ISO-6937"))
            return new de.zalbenex.charset.iso.Iso6937Charset();
        else if (charsetName.equals("ISO-8859-10"))
            return new de.zalbenex.charset.iso.Iso885910Charset();
        else if (charsetName.equals("ISO-8859-14"))
            return new de.zalbenex.charset.iso.Iso885914Charset();
        return null;
    }

    private static List<Charset> charsetList = null;
}

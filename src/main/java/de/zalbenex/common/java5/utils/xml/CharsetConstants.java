/*
 * Supplies one shared default charset name, taken from Charset2.ISO_8859_1.
 */
package de.zalbenex.common.java5.utils.xml;

import de.zalbenex.common.java5.encoding.Charset2;

public interface CharsetConstants {

    /**
     * Computed once, when the interface is first initialized.
     */
    public static final String DEFAULT_CHARSET_NAME = Charset2.ISO_8859_1.getCharsetName();

}

package de.zalbenex.usw800.util.renderer2;

import javax.annotation.Nonnull;

/**
 * Tells the format renderers and label providers which number format to show.
 */
public interface FormatProvider {
    @Nonnull
    NumberFormat2 getFormat();
}

package de.zalbenex.usw800.common.types;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Text for on-screen display, as opposed to the XML form produced by toString.
 */
public interface GuiDisplayable {

    /**
     * Returns the string representation for GUI visualization depending on the given locale.
     */
    @Nonnull
    String getGuiString(@Nullable Locale locale);
}

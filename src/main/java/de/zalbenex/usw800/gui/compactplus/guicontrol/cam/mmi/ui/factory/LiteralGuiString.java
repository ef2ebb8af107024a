/*
 * Wraps a fixed string as a GuiDisplayable so resource text can be passed wherever a displayable
 * value is expected.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.factory;

import de.zalbenex.usw800.common.types.GuiDisplayable;

import java.util.Locale;

public class LiteralGuiString implements GuiDisplayable {
    private final String text;


    public LiteralGuiString(final String text) {
        this.text = text;
    }


    /**
     * Ignores the locale and returns the stored text as given, null included.
     */
    @Override
    public String getGuiString(final Locale forcedLocale) {
        return text;
    }
}

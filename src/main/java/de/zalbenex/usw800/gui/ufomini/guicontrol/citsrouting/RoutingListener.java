/*
 * Callback taking a non-null SelectionEvent; PresetConfigPanel.addListener passes implementations
 * on to its PresetPanel.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting;

import java.util.EventListener;

import javax.annotation.Nonnull;

import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets.SelectionEvent;

public interface RoutingListener extends EventListener
{
    public void onSelectionChanged(@Nonnull SelectionEvent event);
}

/*
 * Immutable carrier of the preset id picked in PresetPanel; listeners and selectPreset read it
 * back through getPreset.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets;

import de.zalbenex.usw800.value.MessageId;

/**
 * A preset selection event.
 */
public class SelectionEvent {
    private final MessageId preset;

    public SelectionEvent(final MessageId preset) {
        this.preset = preset;
    }

    public MessageId getPreset() {
        return preset;
    }
}

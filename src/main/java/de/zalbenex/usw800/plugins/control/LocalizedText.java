/*
 * Pairs a text with a mode saying whether it is shown as written or used as a key into a resource
 * bundle; resolve picks between the two on each call.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

@Immutable
public class LocalizedText implements Serializable {
    public enum TextMode {
        DIRECT,
        RESOURCEBUNDLE
    }

    private final String text;
    private final TextMode mode;

    public LocalizedText(String text) {
        this(text, TextMode.DIRECT);
    }

    public LocalizedText(String text, TextMode mode) {
        this.text = text;
        this.mode = mode;
    }

    public String getText() {
        return text;
    }

    public String resolve(LocalizedResources resourceBundle) {
        // The bundle is consulted only in RESOURCEBUNDLE mode, so DIRECT text can be resolved with
        // a null bundle.
        return mode == TextMode.DIRECT ? text : resourceBundle.getString(text);
    }

}

/*
 * Shows a centered lock state for TransportStreamPresent cell values: PRESENT maps to the
 * localized locked text and every other constant to the unlocked text, while values of any other
 * type, null included, show the fallback text given to the constructor. The localized bundle is
 * chosen once, when the class loads, from the language preference current at that time.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class LockStatusLabelProvider extends LabelProvider {
    /** The messages. */
    private static final LocalizedResources messages =
            LocalizedResources
                    .getInstance("resource.i18n.componentprovider"
                            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Starts empty; the constructor replaces it before any cell can be rendered.
     */
    String fallbackText = "";

    StringValue statusValue = new StringValue() {
        @Override
        @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        public String getString(final Object value) {
            if (value instanceof TransportStreamPresent) {
                final TransportStreamPresent status = (TransportStreamPresent) value;
                // Only the PRESENT constant counts as locked; every other presence state shows as
                // unlocked.
                if (TransportStreamPresent.PRESENT.equals(status)) {
                    return messages.getString("ts.status.locked");
                } else {
                    return messages.getString("ts.status.unlocked");
                }
            } else {
                return fallbackText;
            }
        }
    };

    /**
     * @param fallback
     *            the text shown for other values
     */
    public LockStatusLabelProvider(final String fallback) {
        super();
        fallbackText = fallback;
        setStringValue(statusValue);
    }

    @Override
    protected void configureState(final CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
    }
}

/*
 * Renders delivery-system flag values as centered, localized text. BooleanFlag and FlagSetting
 * values each map to their own NIT resource key when they equal BooleanFlag.NIT, and to the shared
 * original-label key otherwise. Any other value shows the configurable default text.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.BooleanFlag;
import de.zalbenex.usw800.value.FlagSetting;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class DeliverySystemLabelProvider extends LabelProvider {

    /**
     * The bundle name is built from the language preference once, when the class loads, so a later
     * language change does not reach this field.
     */
    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Returned for values that are neither flag type, null included; it stays empty unless the
     * second constructor sets it.
     */
    private String defaultText = "";

    StringValue deliveryString = new StringValue() {
        @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        public String getString(Object value) {
            if (value instanceof BooleanFlag) {
	            if (((BooleanFlag) value).equals(BooleanFlag.NIT)) {
                    return resources.getString("Module.nit.dvbc");
	            } else {
                    return resources.getString("Module.original");
	            }
    		} else if (value instanceof FlagSetting) {
	            if (((FlagSetting) value).equals(BooleanFlag.NIT)) {
                    return resources.getString("Module.nit.dvbth");
	            } else {
                    return resources.getString("Module.original");
	            }
    		} else {
                // Falls through here for null too, because instanceof is false for null.
                return defaultText;
    		}
        }
    };

    public DeliverySystemLabelProvider() {
        super();
        setStringValue(deliveryString);
    }

    public DeliverySystemLabelProvider(@Nonnull String defaultValue) {
        super();
        defaultText = defaultValue;
        setStringValue(deliveryString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
    }

}

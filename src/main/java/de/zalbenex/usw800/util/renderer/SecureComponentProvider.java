/*
 * Renders a Boolean cell value as a centered icon whose tooltip says whether the value is secure,
 * and uses a dimmed image when the label is disabled. The constructor installs a MappedValue that
 * pairs a Boolean-to-text mapping with SecureIconValue. format then asks for the icon, copies its
 * label into the tooltip and puts it into the icon or disabled-icon slot. The four images and the
 * resource bundle are loaded once per class and shared by all instances.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Image;
import java.io.Serializable;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.IconValue;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.MappedValue;
import org.jdesktop.swingx.renderer.StringValue;

/**
 * Renderer zum Anzeigen von Verschl&uumlsselungsinformation.
 *
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class SecureComponentProvider extends LabelProvider {

    private static class BooleanComparator implements Serializable, Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof Boolean && o2 instanceof Boolean) {
                // Boolean.compareTo orders false before true.
                return ((Boolean) o1).compareTo((Boolean) o2);
            }
            return o1 != null ? -1 : 1;
        }

    }

    private static final BooleanComparator booleanComparator = new BooleanComparator();

    /**
     * The bundle name ends with the language read from LanguagePrefs when the class is
     * initialized, so later language changes do not reload these resources.
     */
    private static final LocalizedResources i18nBundle = LocalizedResources
            .getInstance("resource.i18n.componentprovider" + LanguagePrefs.getInstance().getLanguage());

    private static Image secureImage = i18nBundle.getImage("SecureComponentProvider.secure");

    private static Image secureDisabledImage = i18nBundle.getImage("SecureComponentProvider.secure.disabled");

    private static Image notSecureImage = i18nBundle.getImage("SecureComponentProvider.notsecure");

    private static Image notSecureDisabledImage = i18nBundle.getImage("SecureComponentProvider.notsecure.disabled");

    private class BooleanStringValue implements StringValue {

        @Override
        public String getString(Object value) {
            // Yields "true" or "false"; any other value, including null, maps to null.
            if (value instanceof Boolean) {
                return ((Boolean) value).toString();
            }
            return null;
        }
    }

    private class SecureIconValue implements IconValue {

        /**
         * Picks the tooltip by secure alone and the image by both flags; for example secure=false,
         * enabled=false gives the not-secure tooltip with notSecureDisabledImage.
         */
        private Icon createIcon(boolean secure, boolean enabled) {
            String label;
            label = i18nBundle.getString(secure ? "SecureComponentProvider.secure.tooltip"
                    : "SecureComponentProvider.notsecure.tooltip");
            if (secure) {
                if (enabled) {
                    return new MultiImageIcon(label, 1, new Image[] {secureImage});
                }
                return new MultiImageIcon(label, 1, new Image[] {secureDisabledImage});
            }
            if (enabled) {
                return new MultiImageIcon(label, 2, new Image[] {notSecureImage});
            }
            return new MultiImageIcon(label, 2, new Image[] {notSecureDisabledImage});
        }

        @Override
        public Icon getIcon(Object value) {
            // With no renderer component yet, enabled is false and the disabled images are used.
            boolean enabled = rendererComponent != null && rendererComponent.isEnabled();
            if (value instanceof Boolean) {
                return createIcon((Boolean) value, enabled);
            }
            return null;

        }
    }

    /**
     * Set as the string value in the constructor, so getValueAsIcon in format reaches
     * SecureIconValue through it.
     */
    private final MappedValue mappedValue = new MappedValue(new BooleanStringValue(), new SecureIconValue());

    public SecureComponentProvider() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setStringValue(mappedValue);
    }

    @Override
    protected void format(CellContext context) {
        Icon value = getValueAsIcon(context);
        if (value instanceof MultiImageIcon) {
            rendererComponent.setToolTipText(((MultiImageIcon) value).getLabel());
        }
        // Only one slot holds the icon; the other is cleared so the label does not show an icon
        // left from an earlier cell.
        if (rendererComponent.isEnabled()) {
            rendererComponent.setIcon(value);
            rendererComponent.setDisabledIcon(null);
        } else {
            rendererComponent.setIcon(null);
            rendererComponent.setDisabledIcon(value);
        }
    }
}

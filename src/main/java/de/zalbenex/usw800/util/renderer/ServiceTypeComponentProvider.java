/*
 * Renders service-type cells as icons chosen by a ServiceFilter, with the service's display string
 * passed into each icon, whose label becomes the tooltip. A MappedValue pairs a string value and
 * an icon value; both accept a bare ServiceType or a ServiceTypeHolder and use hex display when no
 * FormatProvider is given or it selects HEX. The icon value picks an enabled or disabled image
 * pair, loaded once per class from the localized bundle, and format places the icon in the normal
 * or disabled slot of the shared label. A static comparator orders the same kinds of values for
 * sorting.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Image;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.IconValue;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.MappedValue;
import org.jdesktop.swingx.renderer.StringValue;

/**
 * The Class ServiceTypeComponentProvider.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceTypeComponentProvider extends LabelProvider {

    /**
     * The Class ServiceTypeIconValue.
     */
    private class ServiceTypeIconValue implements IconValue {
        /**
         * {@inheritDoc}
         */
        @Override
        public Icon getIcon(final Object value) {
            // The label's own enabled state drives image choice; before the label exists this is
            // false, so disabled images are used.
            final boolean enabled =
                    (rendererComponent != null) && rendererComponent.isEnabled();
            // A bare ServiceType takes the label's enabled state as is.
            if (value instanceof ServiceType) {
                final ServiceType service = (ServiceType) value;
                return createIcon(service, enabled);
            } else if (value instanceof ServiceTypeHolder) {
                final ServiceTypeHolder data = (ServiceTypeHolder) value;
                final ServiceType service = data.getService();
                final TransportStreamPresent type = data.getType();
                if (service != null) {
                    // A holder is drawn enabled only when the label is enabled and its stream is
                    // PRESENT, so rows for absent streams get the disabled images even in an
                    // enabled table.
                    final boolean realEnabled =
                            enabled && TransportStreamPresent.PRESENT.equals(type);
                    return createIcon(service, realEnabled);
                }
            }

            // Null, other types and holders without a service get no icon.
            return null;
        }

        /**
         * Creates the icon for the given service type.
         *
         * @param service
         *            the service type
         * @param enabled
         *            whether the enabled images are used
         * @return the icon
         */
        private Icon createIcon(final ServiceType service, final boolean enabled) {
            // Hex display is used when there is no FormatProvider, otherwise only when its format
            // equals HEX; the locale argument is always null.
            final String displayString =
                    service
                            .getDisplayString((displayFormat == null) ? true : displayFormat
                                    .getFormat().equals(NumberFormat2.HEX), (Locale) null);

            // The filter checks run in this fixed order and the first match wins, so a service the
            // filter both accepts and hides gets the accepted images. Only the accepted branch
            // pairs two real images; every other branch pairs one image with the dummy image.
            if (typeResolver.accepts(service)) {
                if (enabled) {
                    return new MultiImageIcon(displayString, 1, new Image[] {
                            tvImage, hdtvImage });
                } else {
                    return new MultiImageIcon(displayString, 1, new Image[] {
                            tvDisabledImage, hdtvDisabledImage });
                }
            } else if (typeResolver.isHidden(service)) {
                if (enabled) {
                    return new MultiImageIcon(displayString, 2, new Image[] {
                            tvImage, dummyImage });
                } else {
                    return new MultiImageIcon(displayString, 2, new Image[] {
                            tvDisabledImage, dummyImage });
                }
            } else if (typeResolver.rejects(service)) {
                if (enabled) {
                    return new MultiImageIcon(displayString, 3, new Image[] {
                            radioImage, dummyImage });
                } else {
                    return new MultiImageIcon(displayString, 3, new Image[] {
                            radioDisabledImage, dummyImage });
                }
            } else if (typeResolver.isFavorite(service)) {
                if (enabled) {
                    return new MultiImageIcon(displayString, 4, new Image[] {
                            reservedImage, dummyImage });
                } else {
                    return new MultiImageIcon(displayString, 4, new Image[] {
                            reservedDisabledImage, dummyImage });

                }
            } else if (typeResolver.isSkipped(service)) {
                if (enabled) {
                    return new MultiImageIcon(displayString, 5,
                            new Image[] { userDefinedImage, dummyImage });
                } else {
                    return new MultiImageIcon(displayString, 5,
                            new Image[] { userDefinedDisabledImage, dummyImage });
                }
            } else {
                // Reached when none of the five filter checks matches.
                if (enabled) {
                    return new MultiImageIcon(displayString, 6, new Image[] {
                            otherImage, dummyImage });
                } else {
                    return new MultiImageIcon(displayString, 6, new Image[] {
                            otherDisabledImage, dummyImage });
                }

            }
        }
    }

    /**
     * The Class ServiceTypeStringValue.
     */
    private class ServiceTypeStringValue implements StringValue {
        /**
         * {@inheritDoc}
         */
        @Override
        public String getString(final Object value) {

            if (value instanceof ServiceType) {
                // Same hex rule as in createIcon, so the text and the icon's display string agree.
                return ((ServiceType) value)
                        .getDisplayString(((displayFormat == null) ? true : displayFormat
                                .getFormat().equals(NumberFormat2.HEX)), (Locale) null);
            } else if (value instanceof ServiceTypeHolder) {
                final ServiceTypeHolder data = (ServiceTypeHolder) value;
                final ServiceType service = data.getService();
                if (service != null) {
                    // Equivalent to the check above, with the constant first so equals is called
                    // on HEX.
                    return service.getDisplayString(
                            (displayFormat == null) ? true
                                    : NumberFormat2.HEX.equals(displayFormat.getFormat()), null);
                }
            }

            // Return null if nothing is found
            return null;
        }
    }

    /**
     * Lets a row supply a service together with its stream presence; getService may return null,
     * which both values and the comparator handle.
     */
    public static interface ServiceTypeHolder {
        public ServiceType getService();

        public TransportStreamPresent getType();
    }

    /**
     * Typed on Object so it can sort any cell values of the column, mixed kinds included.
     */
    private static class ServiceTypeComparator implements Serializable, Comparator<Object> {
        /**
         * {@inheritDoc}
         */
        @Override
        public int compare(final Object o1, final Object o2) {
            if (o1 instanceof ServiceType && o2 instanceof ServiceType) {
                // Two bare types use ServiceType's own ordering.
                return ((ServiceType) o1).compare((ServiceType) o2);
            } else if (o1 instanceof ServiceTypeHolder && o2 instanceof ServiceTypeHolder) {
                final ServiceTypeHolder h1 = (ServiceTypeHolder) o1;
                final ServiceTypeHolder h2 = (ServiceTypeHolder) o2;

                final ServiceType c1 = h1.getService();
                final ServiceType c2 = h2.getService();

                // Holders compare by their services; a null first service sorts before a non-null
                // one and two null services compare equal, the opposite of null cell values below,
                // which sort last.
                if (c1 != null) {
                    return c1.compare(c2);
                } else if (c2 != null) {
                    return -1;
                }
                return 0;
            }
            // Any other pair, including mixed types and nulls: non-null values sort before null,
            // two nulls compare equal, and mixed non-null values are ordered by kind.
            if (o1 != null) {
                return (o2 != null) ? Integer.compare(rank(o1), rank(o2)) : -1;
            } else {
                return (o2 != null) ? 1 : 0;
            }

        }

        /**
         * Orders kinds of values: bare types, then holders, then anything else.
         */
        private static int rank(final Object o) {
            if (o instanceof ServiceType) {
                return 0;
            }
            return (o instanceof ServiceTypeHolder) ? 1 : 2;
        }

    }

    /** The comparator . */
    private static final ServiceTypeComparator comparator = new ServiceTypeComparator();

    /**
     * Gets the comparator.
     *
     * @return the comparator
     */
    public static Comparator<?> getComparator() {
        // Every caller gets the same shared instance, which holds no state.
        return comparator;
    }

    /**
     * These images are static and shared by all instances; they stay null until the static block
     * below assigns them.
     */
    private static Image dummyImage = null;

    private static Image tvImage = null;

    private static Image tvDisabledImage = null;

    private static Image hdtvImage = null;

    private static Image hdtvDisabledImage = null;

    private static Image radioImage = null;

    private static Image radioDisabledImage = null;

    private static Image userDefinedImage = null;

    private static Image userDefinedDisabledImage = null;

    private static Image otherImage = null;

    private static Image otherDisabledImage = null;

    private static Image unknownImage = null;

    private static Image unknownDisabledImage = null;

    private static Image reservedImage = null;

    private static Image reservedDisabledImage = null;

    /** The messages. */
    private final static LocalizedResources messages =
            LocalizedResources
                    .getInstance("resource.i18n.componentprovider"
                            + LanguagePrefs.getInstance().getLanguage());

    static {
        // This block must stay after the messages field: static initializers run in textual order,
        // so moving it above would read messages while still null.
        dummyImage = messages.getImage("servicetypecomponentprovider.dummy");
        tvImage = messages.getImage("servicetypecomponentprovider.tv");
        tvDisabledImage = messages.getImage("servicetypecomponentprovider.tv.disabled");
        radioImage = messages.getImage("servicetypecomponentprovider.radio");
        radioDisabledImage = messages.getImage("servicetypecomponentprovider.radio.disabled");
        userDefinedImage = messages.getImage("servicetypecomponentprovider.userdefined");
        userDefinedDisabledImage =
                messages.getImage("servicetypecomponentprovider.userdefined.disabled");
        otherImage = messages.getImage("servicetypecomponentprovider.other");
        otherDisabledImage = messages.getImage("servicetypecomponentprovider.other.disabled");
        unknownImage = messages.getImage("servicetypecomponentprovider.unknown");
        unknownDisabledImage = messages.getImage("servicetypecomponentprovider.unknown.disabled");
        hdtvImage = messages.getImage("servicetypecomponentprovider.hdtv");
        hdtvDisabledImage = messages.getImage("servicetypecomponentprovider.hdtv.disabled");
        reservedImage = messages.getImage("servicetypecomponentprovider.reserved");
        reservedDisabledImage = messages.getImage("servicetypecomponentprovider.reserved.disabled");
    }

    /** The display format. */
    private final FormatProvider displayFormat;

    /** The type resolver. */
    private final ServiceFilter typeResolver;

    /** The value renderer. */
    private final MappedValue valueRenderer;

    /**
     * Creates a new ServiceTypeComponentProvider.
     *
     * @param resolver
     *            the resolver
     * @param displayFormat
     *            the display format
     */
    public ServiceTypeComponentProvider(@Nonnull final ServiceFilter resolver,
            @Nullable final FormatProvider displayFormat) {
        super();
        // The MappedValue serves both roles: its string part as the string value and its icon part
        // for getValueAsIcon in format.
        this.valueRenderer =
                new MappedValue(new ServiceTypeStringValue(), new ServiceTypeIconValue());
        typeResolver = resolver;
        this.displayFormat = displayFormat;
        // Alignment is stored on the provider, which applies it to the label when each cell is
        // configured.
        setHorizontalAlignment(SwingConstants.CENTER);
        setStringValue(valueRenderer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void format(final CellContext context) {

        // The icon comes from the MappedValue's icon part; this override sets no text on the
        // label.
        final Icon value = getValueAsIcon(context);
        // Only updated for a MultiImageIcon, which every non-null result of the icon value is.
        if (value instanceof MultiImageIcon) {
            rendererComponent.setToolTipText(((MultiImageIcon) value).getLabel());
        }

        // The shared label keeps whatever slot the last cell set, so both slots are written every
        // time and the unused one is cleared. A disabled label shows the supplied icon, already
        // drawn from the disabled images, as its disabled icon instead of a grayed copy Swing
        // would derive from a normal icon.
        if (rendererComponent.isEnabled()) {
            rendererComponent.setIcon(value);
            rendererComponent.setDisabledIcon(null);
        } else {
            rendererComponent.setIcon(null);
            rendererComponent.setDisabledIcon(value);
        }

    }
}

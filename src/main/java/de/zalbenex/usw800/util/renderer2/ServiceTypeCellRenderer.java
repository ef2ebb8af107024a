/*
 * Draws a service-type cell as a two-image icon with a tooltip. The cell value is either a
 * ServiceType or a ServiceTypeInfo wrapper that also carries presence. A ServiceFilter sorts the
 * type into one of six categories, and each category picks its own image pair. The enabled state
 * is captured in getTableCellRendererComponent before setValue uses it. All images are loaded once
 * per class load from language-specific resources.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Component;
import java.awt.Image;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ServiceTypeCellRenderer extends IconCellRenderer {

    /**
     * When a cell holds this wrapper, the icon is drawn enabled only if getKind() returns PRESENT
     * and the table is enabled.
     */
    public interface ServiceTypeInfo {
        ServiceType getServiceType();

        TransportStreamPresent getKind();
    }

    /**
     * These images are static and shared by every instance, and the static block below fills them
     * once.
     */
    private static Image dummyImage;
    private static Image tvImage;
    private static Image tvDisabledImage;
    private static Image radioImage;
    private static Image radioDisabledImage;
    private static Image userDefinedImage;
    private static Image userDefinedDisabledImage;
    private static Image otherImage;
    private static Image otherDisabledImage;
    private static Image unknownImage;
    private static Image unknownDisabledImage;
    private static Image hdtvImage;
    private static Image hdtvDisabledImage;
    private static Image reservedImage;
    private static Image reservedDisabledImage;

    /**
     * The bundle name includes the language preference read at class load, so the images follow
     * that language until the class is loaded again.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.tablecellrenderer"
        + LanguagePrefs.getInstance().getLanguage());

    static {
        dummyImage = resources.getImage("servicetypetablecellrenderer.dummy");
        tvImage = resources.getImage("servicetypetablecellrenderer.tv");
        tvDisabledImage = resources.getImage("servicetypetablecellrenderer.tv.disabled");
        radioImage = resources.getImage("servicetypetablecellrenderer.radio");
        radioDisabledImage = resources.getImage("servicetypetablecellrenderer.radio.disabled");
        userDefinedImage = resources.getImage("servicetypetablecellrenderer.userdefined");
        userDefinedDisabledImage = resources.getImage("servicetypetablecellrenderer.userdefined.disabled");
        otherImage = resources.getImage("servicetypetablecellrenderer.other");
        otherDisabledImage = resources.getImage("servicetypetablecellrenderer.other.disabled");
        unknownImage = resources.getImage("servicetypetablecellrenderer.unknown");
        unknownDisabledImage = resources.getImage("servicetypetablecellrenderer.unknown.disabled");
        hdtvImage = resources.getImage("servicetypetablecellrenderer.hdtv");
        hdtvDisabledImage = resources.getImage("servicetypetablecellrenderer.hdtv.disabled");
        reservedImage = resources.getImage("servicetypetablecellrenderer.reserved");
        reservedDisabledImage = resources.getImage("servicetypetablecellrenderer.reserved.disabled");
    }

    /**
     * This is set on each call to getTableCellRendererComponent and read by setValue; because the
     * instance is shared across cells, it holds the state of the table rendered most recently.
     */
    private boolean enabled = true;
    /**
     * Its predicates are checked in a fixed order in setIconFor, and that order decides the icon.
     */
    private final ServiceFilter classifier;
    /**
     * This is used only for the tooltip; when it is null, the hex flag passed to getDisplayString
     * is true.
     */
    private final FormatProvider formatProvider;

    public ServiceTypeCellRenderer(@Nonnull ServiceFilter classifier, @Nullable FormatProvider formatProvider) {
        setHorizontalAlignment(SwingConstants.CENTER);
        this.classifier = classifier;
        this.formatProvider = formatProvider;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null table counts as enabled. The flag is stored before the superclass call, so
        // setValue sees the current table's state if it runs during that call.
        enabled = table == null || table.isEnabled();
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof ServiceType) {
            ServiceType serviceType = (ServiceType) aValue;
            // The boolean argument is true when there is no provider or the format is HEX, so a
            // missing provider gives the hex form here, the opposite of the value renderers, where
            // no provider means the non-hex text.
            setToolTipText(serviceType.getDisplayString(formatProvider == null ? true : formatProvider.getFormat().equals(NumberFormat2.HEX), (Locale) null));
            setIconFor(serviceType, enabled);
        } else if (aValue instanceof ServiceTypeInfo) {
            ServiceTypeInfo info = (ServiceTypeInfo) aValue;
            ServiceType serviceType = info.getServiceType();
            TransportStreamPresent presence = info.getKind();
            if (serviceType != null) {
                // The icon is enabled only when the table is enabled and presence equals PRESENT.
                // A null presence gives false, because PRESENT.equals(null) is false, so the icon
                // is drawn disabled.
                setIconFor(serviceType, (enabled && (TransportStreamPresent.PRESENT.equals(presence))));
            } else {
                // With no service type there is nothing to classify, so only the text is cleared.
                super.setValue("");
            }
        } else {
            super.setValue("");
        }
    }

    /**
     * The first matching predicate wins. A type that is both accepted and a favourite gets the
     * accepted icon, because accepts is checked first. Each category passes its own number, 1 to 6
     * in check order, to MultiImageIcon.
     */
    private void setIconFor(ServiceType serviceType, boolean enabled) {
        if (this.classifier.accepts(serviceType)) {
            // This parameter hides the field, so the branch follows the value passed in, which for
            // a ServiceTypeInfo already includes presence.
            if (enabled) {
                // Only the accepted category pairs two real images (tv and hdtv); every other
                // category pairs its image with dummyImage.
                setIcon(new MultiImageIcon(null, 1, new Image[] { tvImage, hdtvImage }));
            } else {
                setIcon(new MultiImageIcon(null, 1, new Image[] { tvDisabledImage, hdtvDisabledImage }));
            }
        } else if (this.classifier.isHidden(serviceType)) {
            if (enabled) {
                setIcon(new MultiImageIcon(null, 2, new Image[] { tvImage, dummyImage }));
            } else {
                setIcon(new MultiImageIcon(null, 2, new Image[] { tvDisabledImage, dummyImage }));
            }
        } else if (this.classifier.rejects(serviceType)) {
            if (enabled) {
                setIcon(new MultiImageIcon(null, 3, new Image[] { radioImage, dummyImage }));
            } else {
                setIcon(new MultiImageIcon(null, 3, new Image[] { radioDisabledImage, dummyImage }));
            }
        } else if (this.classifier.isFavorite(serviceType)) {
            if (enabled) {
                setIcon(new MultiImageIcon(null, 4, new Image[] { reservedImage, dummyImage }));
            } else {
                setIcon(new MultiImageIcon(null, 4, new Image[] { reservedDisabledImage, dummyImage }));
            }
        } else if (this.classifier.isSkipped(serviceType)) {
            if (enabled) {
                setIcon(new MultiImageIcon(null, 5, new Image[] { userDefinedImage, dummyImage }));
            } else {
                setIcon(new MultiImageIcon(null, 5, new Image[] { userDefinedDisabledImage, dummyImage }));
            }
        } else {
            if (enabled) {
                setIcon(new MultiImageIcon(null, 6, new Image[] { otherImage, dummyImage }));
            } else {
                setIcon(new MultiImageIcon(null, 6, new Image[] { otherDisabledImage, dummyImage }));
            }
        }
        // Setting the tooltip here gives the ServiceTypeInfo path a tooltip too; the plain
        // ServiceType path ends with the same text it set before.
        setToolTipText(serviceType.getDisplayString(formatProvider == null ? true : formatProvider.getFormat().equals(NumberFormat2.HEX), (Locale) null));
    }
}

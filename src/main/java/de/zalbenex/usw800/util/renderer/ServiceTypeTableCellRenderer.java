/*
 * Renders a row of five status images for a ServiceTypeInfo cell value, one slot per flag in the
 * order configured, SI data, encrypted, running and TS changed. Its tooltip is an HTML table that
 * lists only the set flags. The constructor installs a MappedValue whose text part is empty and
 * whose icon part is ServiceTypeIconValue, then calls the five setters with null so every tooltip
 * row holds its localized default. format copies the icon's label into the tooltip and places the
 * icon according to the enabled state. A separate static comparator orders such values by their
 * flags taken as a bit mask.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Image;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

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

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceTypeTableCellRenderer extends LabelProvider {

    /**
     * Status flags read from each cell value; getServiceType decides whether the SI data,
     * encrypted and running images may appear in their enabled form, and whether the TS-changed
     * flag counts at all.
     */
    public interface ServiceTypeInfo {
        public TransportStreamPresent getServiceType();

        public boolean isConfigured();

        public boolean isTsChanged();

        public boolean isEncrypted();

        public boolean isSiData();

        public boolean isRunning();
    }

    private static class ServiceTypeComparator implements Serializable, Comparator<Object> {

        @SuppressWarnings("null")
        private Integer toFlags(final ServiceTypeInfo sti) {
            int ret = 0;
            // Each set flag ORs in its own bit, so the bits never overlap and each flag
            // combination has its own mask.
            if (sti.isConfigured()) {
                ret |= 0x01;
            }
            if (sti.isSiData()) {
                ret |= 0x02;
            }
            if (sti.isEncrypted()) {
                ret |= 0x04;
            }
            if (sti.isRunning()) {
                ret |= 0x08;
            }
            // As in createIcon, TS changed only counts when the service type equals PRESENT.
            if (sti.isTsChanged() && TransportStreamPresent.PRESENT.equals(sti.getServiceType())) {
                ret |= 0x10;
            }
            return Integer.valueOf(ret);

        }

        @Override
        public int compare(Object o1, Object o2) {
            // Values that are not ServiceTypeInfo, null included, sort before every
            // ServiceTypeInfo and compare equal to each other.
            if (o1 instanceof ServiceTypeInfo && !(o2 instanceof ServiceTypeInfo)) {
                return 1;
            } else if (!(o1 instanceof ServiceTypeInfo) && o2 instanceof ServiceTypeInfo) {
                return -1;
            } else if (!(o1 instanceof ServiceTypeInfo) && !(o2 instanceof ServiceTypeInfo)) {
                return 0;
            } else {
                // The masks are compared as numbers, so a higher bit outweighs all lower bits
                // together: running (8) beats configured, SI data and encrypted combined (7).
                return toFlags((ServiceTypeInfo) o1).compareTo(toFlags((ServiceTypeInfo) o2));
            }
        }
    }

    private static final ServiceTypeComparator comparator = new ServiceTypeComparator();

    /**
     * Gibt einen {@link Comparator} zurueck, der eine korrekte Sortierung der Werte erm&ouml;glicht.
     * 
     * @return der {@link Comparator}.
     */
    public static Comparator<?> getComparator() {
        // Returns one static instance shared by all renderers; the comparator has no fields.
        return comparator;
    }

    /**
     * The bundle name carries the language read when the class is initialized; the images below
     * are loaded from it once and shared.
     */
    private static final LocalizedResources i18nBundle = LocalizedResources
            .getInstance("resource.i18n.tablecellrenderer" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Fills the slot of every flag that is not set, so each icon holds exactly five images and a
     * flag keeps its position across rows.
     */
    private static Image dummyImage = i18nBundle.getImage("servicetypetablecellrenderer.dummy");

    private static Image configImage = i18nBundle.getImage("servicetypetablecellrenderer.table.collumn.config");

    private static Image configDisabledImage = i18nBundle
            .getImage("servicetypetablecellrenderer.table.collumn.config.disabled");

    private static Image sidataImage = i18nBundle.getImage("servicetypetablecellrenderer.table.collumn.sidata");

    private static Image sidataDisabledImage = i18nBundle
            .getImage("servicetypetablecellrenderer.table.collumn.sidata.disabled");

    private static Image runningImage = i18nBundle.getImage("servicetypetablecellrenderer.table.collumn.running");

    private static Image runningDisabledImage = i18nBundle
            .getImage("servicetypetablecellrenderer.table.collumn.running.disabled");

    private static Image encryptedImage = i18nBundle.getImage("servicetypetablecellrenderer.table.collumn.encrypted");

    private static Image encryptedDisabledImage = i18nBundle
            .getImage("servicetypetablecellrenderer.table.collumn.encrypted.disabled");

    private static Image tsChangedImage = i18nBundle.getImage("servicetypetablecellrenderer.table.collumn.tschanged");

    private static Image tsChangedDisabledImage = i18nBundle
            .getImage("servicetypetablecellrenderer.table.collumn.tschanged.disabled");

    /**
     * Each HTML field holds one tooltip table row with an image and a text. The setters fill the
     * enabled and disabled variants in pairs, and createIcon reads them at render time, so a
     * setter only affects icons built after it.
     */
    private String configHtml;

    private String configDisabledHtml;

    private String sidataHtml;

    private String sidataDisabledHtml;

    private String runningHtml;

    private String runningDisabledHtml;

    private String encryptedHtml;

    private String encryptedDisabledHtml;

    private String tsChangedHtml = null;

    private String tsChangedDisabledHtml = null;

    /**
     * The label shows no text; the cell content is only the icon.
     */
    private static class EmptyStringValue implements StringValue {

        @Override
        public String getString(Object value) {

            return "";
        }
    }

    private class ServiceTypeIconValue implements IconValue {

        /**
         * Walks the five flags in a fixed order, adding one image per flag and, for each set flag,
         * one table row to the tooltip HTML. The row depends only on enabled, while for SI data,
         * encrypted and running the image also needs the service type PRESENT.
         */
        private Icon createIcon(@Nonnull ServiceTypeInfo sti, boolean enabled) {

            // The capacity is only an initial size; the builder grows as rows are appended.
            final StringBuilder htmlBody = new StringBuilder(99);
            htmlBody.append("<html><body><div align=\"left\"><table border=\"0\" cellpadding=\"4\" >");
            // Images are added in slot order, which is the order in which MultiImageIcon receives
            // them in the array.
            final ArrayList<Image> pics = new ArrayList<>();

            // Configured is the only flag whose enabled image does not depend on the service type.
            if (sti.isConfigured()) {
                if (enabled) {
                    pics.add(configImage);
                } else {
                    pics.add(configDisabledImage);
                }
                htmlBody.append(enabled ? configHtml : configDisabledHtml);
            } else {
                pics.add(dummyImage);
            }
            if (sti.isSiData()) {
                // Example: enabled with SI data set but a service type other than PRESENT gives
                // sidataDisabledImage, yet still the enabled row sidataHtml.
                if (enabled && TransportStreamPresent.PRESENT.equals(sti.getServiceType())) {
                    pics.add(sidataImage);
                } else {
                    pics.add(sidataDisabledImage);
                }
                htmlBody.append(enabled ? sidataHtml : sidataDisabledHtml);

            } else {
                pics.add(dummyImage);
            }
            if (sti.isEncrypted()) {
                if (enabled && TransportStreamPresent.PRESENT.equals(sti.getServiceType())) {
                    pics.add(encryptedImage);
                } else {
                    pics.add(encryptedDisabledImage);
                }
                htmlBody.append(enabled ? encryptedHtml : encryptedDisabledHtml);
            } else {
                pics.add(dummyImage);
            }
            if (sti.isRunning()) {
                if (enabled && TransportStreamPresent.PRESENT.equals(sti.getServiceType())) {
                    pics.add(runningImage);
                } else {
                    pics.add(runningDisabledImage);
                }
                htmlBody.append(enabled ? runningHtml : runningDisabledHtml);
            } else {
                pics.add(dummyImage);
            }

            // Unlike the flags above, TS changed needs PRESENT for both the image and the row;
            // otherwise the slot gets the dummy image and no row is added.
            if (sti.isTsChanged() && TransportStreamPresent.PRESENT.equals(sti.getServiceType())) {
                if (enabled) {
                    pics.add(tsChangedImage);
                } else {
                    pics.add(tsChangedDisabledImage);
                }
                htmlBody.append(enabled ? tsChangedHtml : tsChangedDisabledHtml);
            } else {
                pics.add(dummyImage);
            }

            // Closes the table even when no flag is set, which leaves a tooltip with an empty
            // table.
            htmlBody.append("</table></div></body></html>");
            // The HTML built here becomes the icon's label, which format later puts into the
            // tooltip.
            return new MultiImageIcon(htmlBody.toString(), pics.toArray(new Image[pics.size()]));

        }

        @Override
        public Icon getIcon(Object value) {
            // Without a renderer component, enabled is false and the disabled images and rows are
            // used.
            boolean enabled = rendererComponent != null && rendererComponent.isEnabled();
            if (value instanceof ServiceTypeInfo) {
                return createIcon((ServiceTypeInfo) value, enabled);
            }
            return null;

        }
    }

    /**
     * Installed as the string value in the constructor, so that getValueAsIcon in format reaches
     * ServiceTypeIconValue.
     */
    private final MappedValue mappedValue = new MappedValue(new EmptyStringValue(), new ServiceTypeIconValue());

    public ServiceTypeTableCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setStringValue(mappedValue);
        // Null makes each setter build its rows with the localized default text, so no HTML field
        // stays null before the first render.
        setConfigText(null);
        setTsChangedText(null);
        setEncryptedText(null);
        setRunningText(null);
        setSiDataText(null);
    }

    @Override
    protected void format(CellContext context) {
        // Null for values that are not ServiceTypeInfo; then the tooltip is left as it is and both
        // icon slots are set to null.
        Icon value = getValueAsIcon(context);
        if (value instanceof MultiImageIcon) {
            rendererComponent.setToolTipText(((MultiImageIcon) value).getLabel());
        }

        // Only the slot matching the enabled state holds the icon; the other is cleared so the
        // label does not show an icon left from an earlier cell.
        if (rendererComponent.isEnabled()) {
            rendererComponent.setIcon(value);
            rendererComponent.setDisabledIcon(null);
        } else {
            rendererComponent.setIcon(null);
            rendererComponent.setDisabledIcon(value);
        }
    }

    /**
     * Builds the enabled and disabled config rows. Each image source is the URL of the system
     * resource named in the bundle, and the text is configText or, when that is null, the
     * localized default. If a named resource cannot be found, getSystemResource returns null and
     * toExternalForm throws a NullPointerException. The text is inserted unchanged, so any markup
     * in it is read as HTML.
     */
    public final void setConfigText(@Nullable String configText) {

        if (configText != null) {
            configHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.config.image")).toExternalForm()
                    + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + configText + "</td>" + "</tr>";
            configDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.config.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">" + configText
                    + "</td>" + "</tr>";
        } else {
            configHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.config.image")).toExternalForm()
                    + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.configured") + "</td>" + "</tr>";
            configDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.config.disabled.image"))
                            .toExternalForm() + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.configured") + "</td>" + "</tr>";
        }
    }

    /**
     * Same scheme as setConfigText for the encrypted rows; a null argument restores the localized
     * encrypted text.
     */
    public final void setEncryptedText(@Nullable String encryptedText) {
        if (encryptedText != null) {
            encryptedHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.encrypted.image")).toExternalForm()
                    + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + encryptedText + "</td>" + "</tr>";
            encryptedDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.encrypted.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">" + encryptedText
                    + "</td>" + "</tr>";
        } else {
            encryptedHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.encrypted.image")).toExternalForm()
                    + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.encrypted") + "</td>" + "</tr>";
            encryptedDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.encrypted.disabled.image"))
                            .toExternalForm() + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.encrypted") + "</td>" + "</tr>";
        }
    }

    /**
     * Same scheme for the running rows; the enabled and disabled rows differ only in their image
     * resource.
     */
    public final void setRunningText(@Nullable String runningText) {
        if (runningText != null) {
            runningHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.running.image")).toExternalForm()
                    + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + runningText + "</td>" + "</tr>";
            runningDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.running.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">" + runningText
                    + "</td>" + "</tr>";
        } else {
            runningHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.running.image")).toExternalForm()
                    + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.running") + "</td>" + "</tr>";
            runningDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.running.disabled.image"))
                            .toExternalForm() + " ></td>"
                    + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.running") + "</td>" + "</tr>";
        }
    }

    /**
     * Same scheme for the SI data rows; both rows carry the same text.
     */
    public final void setSiDataText(@Nullable String siDataText) {
        if (siDataText != null) {
            sidataHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.sidata.image")).toExternalForm()
                    + " ></td>" + "<td align=\"left\" valign=\"center\">"
                    + siDataText + "</td>" + "</tr>";
            sidataDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.sidata.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">" + siDataText
                    + "</td>" + "</tr>";
        } else {
            sidataHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.sidata.image")).toExternalForm()
                    + " ></td>" + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.sidata") + "</td>" + "</tr>";
            sidataDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.sidata.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.sidata") + "</td>" + "</tr>";
        }
    }

    /**
     * Same scheme for the TS changed rows, which createIcon only adds when the service type is
     * PRESENT.
     */
    public final void setTsChangedText(@Nullable String tsChangedText) {
        if (tsChangedText != null) {
            tsChangedHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.tschanged.image")).toExternalForm()
                    + " ></td>" + "<td align=\"left\" valign=\"center\">"
                    + tsChangedText + "</td>" + "</tr>";
            tsChangedDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.tschanged.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">" + tsChangedText
                    + "</td>" + "</tr>";
        } else {
            tsChangedHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.tschanged.image")).toExternalForm()
                    + " ></td>" + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.tschanged") + "</td>" + "</tr>";
            tsChangedDisabledHtml = "<tr> <td align=\"center\"><img src="
                    + ClassLoader.getSystemResource(i18nBundle
                            .getString("servicetypetablecellrenderer.table.collumn.tschanged.disabled.image"))
                            .toExternalForm() + " ></td>" + "<td align=\"left\" valign=\"center\">"
                    + i18nBundle.getString("servicetypetablecellrenderer.table.tooltip.tschanged") + "</td>" + "</tr>";
        }
    }
}

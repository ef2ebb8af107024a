/*
 * Renders ServiceId cell values as text with an alignment chosen at construction, centered by
 * default. The text depends on the format of the lookup from ConfigurableLabelProvider; values
 * that are not ServiceId, null included, give an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.StringValue;

public class ServiceIdLabelProvider extends ConfigurableLabelProvider {

    StringValue hexStringValue = new StringValue() {

        @Override
        @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        public String getString(Object o) {
            if (o instanceof ServiceId) {
                ServiceId serviceId = (ServiceId) o;

                // The ServiceId's own GUI string is used only with a lookup whose format is HEX; a
                // null lookup or any other format falls back to the GUI string of getServiceId().
                if (getLookup() != null && getLookup().getFormat().equals(NumberFormat2.HEX)) {
                    return serviceId.getGuiString(null);
                }

                return serviceId.getServiceId().getGuiString(null);
            } else
                return "";
        }
    };
    private final int alignment;

    public ServiceIdLabelProvider(@Nullable FormatProvider formatProvider, int alignment) {
        super(formatProvider);
        this.alignment = alignment;
        setStringValue(hexStringValue);
    }

    public ServiceIdLabelProvider(@Nullable FormatProvider formatProvider) {
        this(formatProvider, SwingConstants.CENTER);
    }

    @Override
    protected void configureState(CellContext context) {
        // Reapplied for each cell from the value given to the constructor.
        rendererComponent.setHorizontalAlignment(alignment);
    }
}

/*
 * Renders ProductNumber cell values left-aligned, with the label text depending on the application
 * type and the product model, and shows non-ProductNumber values as an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ProductNumberLabelProvider extends LabelProvider {

    /**
     * The bundle name is the componentprovider base plus the language preference, fixed once when
     * the class loads.
     */
    private static final LocalizedResources componentResources = LocalizedResources.getInstance("resource.i18n.componentprovider"
            + LanguagePrefs.getInstance().getLanguage());

    StringValue productString = new StringValue() {
        public String getString(Object value) {
            if (value instanceof ProductNumber) {
                ProductNumber type = (ProductNumber) value;
                // On a UFO mini, products show a formatted label naming the carrier type. If no carrier
                // type is found, the product's own getGuiString is used instead.
                if (ApplicationType.isUfoMini()) {
                    CarrierTypeManager.CarrierType2 carrierType = CarrierTypeManager.getInstance().getCarrierType2(type);
                    if (carrierType != null) {
                        // getFormatted fills the resource pattern with the carrier type name as
                        // its single argument.
                        return componentResources.getFormatted("productnumbercomponentprovider.ufomini.label", new Object[]{carrierType.getName()});
                    }
                } else if (type.getProductModel().isUfx800()) {
                    return componentResources.getString("productnumbercomponentprovider.ufx800.label");

                }
                // Reached for UFO mini products without a carrier type and, elsewhere, for models
                // that are not UFX800.
                return type.getGuiString(null);
            } else
                return "";
        }
    };

    public ProductNumberLabelProvider() {
        super();
        setStringValue(productString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    protected void format(CellContext context) {
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }

}

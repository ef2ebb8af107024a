/*
 * Renders NetworkTypeEnum cell values as centered text from the enum's getGuiString(null), and
 * shows other values and null as an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.config.enums.NetworkTypeEnum;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class IpVersionLabelProvider extends LabelProvider {

    StringValue ipVersionString = new StringValue() {
        public String getString(Object value) {
            if (value instanceof NetworkTypeEnum)
                return ((NetworkTypeEnum) value).getGuiString(null);
            else
                return "";
        }
    };
    
    public IpVersionLabelProvider() {
        super();        
        setStringValue(ipVersionString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);        
    }
    
    @Override
    protected void format(CellContext context) {
        // Delegates to whichever StringValue is installed, ipVersionString by default, so
        // replacing it through setStringValue changes what the cells display.
        rendererComponent.setText(getStringValue().getString(context.getValue()));       
    }

}

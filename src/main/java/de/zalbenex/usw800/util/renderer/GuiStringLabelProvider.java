/*
 * Renders IpAddress cell values as left-aligned text from getGuiString(null); any other value,
 * null included, shows as an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.value.IpAddress;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class GuiStringLabelProvider extends LabelProvider {
    
    StringValue guiString = new StringValue() {
        public String getString(Object value) {
            if (value instanceof IpAddress)
                return ((IpAddress) value).getGuiString(null);
            else
                return "";
        }
    };
    
    public GuiStringLabelProvider() {
        super();
        setStringValue(guiString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.LEFT);        
    }
    
    @Override
    protected void format(CellContext context) {
        // Passes the raw cell value to whichever StringValue is installed, guiString by default,
        // so calling setStringValue changes the displayed text.
        rendererComponent.setText(getStringValue().getString(context.getValue()));       
    }

}

/*
 * Renders LogicalChannelNumber cell values as centered text from getGuiString(null), and any other
 * value, null included, as an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class ServiceGuiLabelProvider extends LabelProvider {
    
    StringValue serviceGuiString = new StringValue() {
        public String getString(Object value) {
            if (value instanceof LogicalChannelNumber)
                return ((LogicalChannelNumber) value).getGuiString(null);
            else
                return "";
        }
    };
    
    public ServiceGuiLabelProvider() {
        super();
        setStringValue(serviceGuiString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);        
    }
    
    @Override
    protected void format(CellContext context) {
        // The text comes from the installed StringValue on every render and overwrites the
        // previous cell's text on the shared label.
        rendererComponent.setText(getStringValue().getString(context.getValue()));       
    }

}

/*
 * Renders java.net.InetAddress cell values left-aligned as their literal IP text, and shows an
 * empty string for any other value or null.
 */
package de.zalbenex.usw800.util.renderer;

import java.net.InetAddress;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class InetAddressLabelProvider extends LabelProvider {

    StringValue addressString = new StringValue() {
        public String getString(Object value) {
            // getHostAddress returns the numeric address text without resolving a host name, so
            // rendering does no network lookup.
            if (value instanceof InetAddress)
                return ((InetAddress) value).getHostAddress();
            else
                return "";
        }
    };
    
    public InetAddressLabelProvider() {
        super();
        setStringValue(addressString);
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

/*
 * Renders port cells that may hold either a PortNumber or a UswPort as right-aligned text, using
 * the getGuiString(null) of whichever type matches, and an empty string otherwise.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.value.PortNumber;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class MixedGuiLabelProvider extends LabelProvider {
    
    StringValue mixedGuiString = new StringValue() {
        public String getString(Object value) {
            // PortNumber is tested first, so a value that is an instance of both types takes the
            // PortNumber branch.
            if (value instanceof PortNumber) {
                return ((PortNumber) value).getGuiString(null);
            } else if (value instanceof UswPort) {
                return ((UswPort) value).getGuiString(null);
            } else {
                return "";
            }
        }
    };
    
    public MixedGuiLabelProvider() {
        super();
        setStringValue(mixedGuiString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.RIGHT);        
    }
    
    @Override
    protected void format(CellContext context) {
        // The label text is overwritten on each render, so no stale port text carries over between
        // cells.
        rendererComponent.setText(getStringValue().getString(context.getValue()));       
    }
}

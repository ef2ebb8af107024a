/*
 * Renders InputOutputIndex cell values right-aligned as one-based numbers, and any other value as
 * the default text.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.value.InputOutputIndex;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class IndexLabelProvider extends LabelProvider {

    /**
     * Stays null with the no-argument constructor, so non-index cells then get a null string from
     * getString.
     */
    private String defaultText;
    
    StringValue indexString = new StringValue() {
        public String getString(Object value) {
            // The stored index is zero-based and is shown with 1 added: a value of 0 displays as
            // "1", and 7 displays as "8".
            if (value instanceof InputOutputIndex)
                return Integer.toString(((InputOutputIndex) 
                                            value).getValue().intValue() + 1);
            else
                return defaultText;
        }
    };
    
    public IndexLabelProvider() {
        super();
        setStringValue(indexString);
    }

    public IndexLabelProvider(String defaultValue) {
        super();
        defaultText = defaultValue;
        setStringValue(indexString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    @Override
    protected void format(CellContext context) {
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}

/*
 * Renders secret values as a row of asterisks in left-aligned cells, scaling the mask length by
 * maskFactor so that the shown length differs from the real one. char arrays and other non-null
 * values are masked, and null renders empty.
 */
package de.zalbenex.usw800.util.renderer;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class PasswordLabelProvider extends LabelProvider {
    
    /**
     * Multiplier on the value length; the int cast truncates the product toward zero. With the
     * default 1.5, a 5-character value gives 7 asterisks, a 1-character value gives 1, and a
     * factor of 0 shows nothing.
     */
    private float maskFactor = 1.5f;

    StringValue maskedString = new StringValue() {
        public String getString(Object value) {
            if (value instanceof char[]){
                char[] buffer = new char[(int) (((char[]) value).length * maskFactor)];
                Arrays.fill(buffer, '*');
                return String.valueOf(buffer);
            } else if (value != null){
                // Non-array values are measured by their toString length, so the number 1234
                // counts as 4 characters.
                char[] buffer = new char[(int) (value.toString().length() * maskFactor)];
                Arrays.fill(buffer, '*');
                return String.valueOf(buffer);
            }
            else
                return "";
        }
    };
    
    public PasswordLabelProvider() {
        super();
        setStringValue(maskedString);
    }

    public PasswordLabelProvider(Color bgColor, float maskFactor) {
        super();
        setStringValue(maskedString);
        rendererComponent.setBackground(bgColor);
        this.maskFactor = maskFactor;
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

/*
 * Abstract SwingX label provider that keeps an optional FormatProvider for subclasses and draws
 * each cell as centered text from the installed StringValue. Subclasses install that StringValue
 * and read the format through getLookup.
 */
package de.zalbenex.usw800.util.renderer;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import de.zalbenex.usw800.util.renderer2.FormatProvider;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;

public abstract class ConfigurableLabelProvider extends LabelProvider {
    /**
     * May be null, so callers of getLookup must check for null before asking it for a format.
     */
    private final FormatProvider lookup;
    
    public ConfigurableLabelProvider(@Nullable FormatProvider lookup) {
        this.lookup = lookup;
    }
    
    @CheckForNull
    protected FormatProvider getLookup(){
        return lookup;
    }
    
    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    @Override
    protected void format(CellContext context) {
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}

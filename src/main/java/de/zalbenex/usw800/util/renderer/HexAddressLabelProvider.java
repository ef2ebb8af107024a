/*
 * Renders NetworkId cell values as centered text, with the layout taken from the FormatProvider.
 * In HEX format the id's own getGuiString is shown, otherwise the gui string of its wrapped value;
 * non-NetworkId values show the default text.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;

import org.jdesktop.swingx.renderer.StringValue;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class HexAddressLabelProvider extends ConfigurableLabelProvider {
    
    /**
     * Empty unless the second constructor supplies a value.
     */
    private String defaultText = "";
    
    StringValue addressString = new StringValue() {
        @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        public String getString(Object value) {
            if (value instanceof NetworkId){
                NetworkId value2 = (NetworkId) value;
                // A null lookup takes the else branch, so without a FormatProvider the wrapped
                // value's text is shown.
                if(getLookup()!=null&&getLookup().getFormat().equals(NumberFormat2.HEX))
                    return value2.getGuiString(null);
                else 
                    return  value2.getValue().getGuiString(null);
            }
            else
                return defaultText;
        }
    };
    
    public HexAddressLabelProvider(@Nullable FormatProvider lookup) {
        super(lookup);
        setStringValue(addressString);
    }

    public HexAddressLabelProvider(@Nullable FormatProvider lookup,String defaultValue) {
        super(lookup);
        defaultText = defaultValue;
        setStringValue(addressString);
    }

    

}

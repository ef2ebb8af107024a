/*
 * Formats known value types as centred text for overview table cells. Frequencies get a " MHz"
 * suffix and symbol rates a " MS/s" suffix. Carrier and module port ids use their GUI strings, and
 * output gains are shown with their sign reversed. Any other value goes to
 * DefaultTableCellRenderer's own setValue.
 */
package de.zalbenex.usw800.gui.overview.shared;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.SymbolRate;

import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings(value = "serial")
class ValueCellRenderer extends DefaultTableCellRenderer
{
    
    @Override
    public void setValue( Object aValue )
    {
        // The alignment is set on every call, so every cell this renderer paints is centred
        // whatever its type.
        setHorizontalAlignment(SwingConstants.CENTER);
        if ( aValue instanceof Frequency )
        {
            final Frequency frequency = (Frequency) aValue;
            // Passing a String back into setValue recurses once and lands in the final else
            // branch. For example, a precise MHz string such as "1234.5" leads super.setValue to
            // receive "1234.5 MHz".
            setValue( frequency.formatMhzPrecise( (Locale) null ) + " MHz" );
        }
        else if ( aValue instanceof CarrierId )
        {
            final CarrierId carrierId = (CarrierId) aValue;
            // Unlike the other branches, this sets the text directly and skips the recursive
            // setValue call.
            setText( carrierId.getGuiString( null ) );
        }
        else if ( aValue instanceof SymbolRate )
        {
            final SymbolRate symbolRate = (SymbolRate) aValue;
            setValue( symbolRate.formatSignificant( null ) + " MS/s" );
        }
        else if ( aValue instanceof ModulePortId )
        {
            final ModulePortId modulePortId = (ModulePortId) aValue;
            setValue( modulePortId.getGuiString( null ) );
        }
        else if (aValue instanceof OutputGain)
        {
            final OutputGain outputGain = (OutputGain) aValue;

            Integer value = outputGain.getValue();
            // The stored gain is negated before formatting, so a stored value of 12 is rendered
            // from an OutputGain of -12.
            final OutputGain reversedOutputGain = new OutputGain(value * -1);
            setValue( reversedOutputGain.getGuiString( null ));
        }
        else
        {
            super.setValue( aValue );
        }
    }
}

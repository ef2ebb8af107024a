/*
 * Chooses a cell renderer for each cell of an overview table from the declared class of the cell's
 * model column. A column whose class exactly equals one of seven known classes gets a matching
 * renderer: Boolean keeps the inherited lookup, and the six value types get a DefaultTableRenderer
 * wrapping a label provider. Any other column falls back to the package's ValueCellRenderer.
 * Service id columns switch between hex and decimal from the general preferences each time a cell
 * is formatted.
 */
package de.zalbenex.usw800.gui.overview.shared;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer.CenteredGuiStringProvider;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.GuiStringLabelProvider;
import de.zalbenex.usw800.util.renderer.IpVersionLabelProvider;
import de.zalbenex.usw800.util.renderer.MixedGuiLabelProvider;
import de.zalbenex.usw800.util.renderer.RightAlignedGuiStringProvider;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.common.types.NetMask;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class OverviewTable extends PersistentTable
{   
    /**
     * May be null. It is read only by the ServiceId format provider, and a null value makes that
     * provider choose hex.
     */
    private final GeneralPreferences preferences;

    public OverviewTable( String name,
                          String header,
                          int rowHeight,
                          final TableModel tableModel,
                          TableState state, 
                          GeneralPreferences preferences )
    {
        // Name, header, row height, model and table state all go to PersistentTable unchanged.
        // This class only adds the preferences reference.
        super( name, header, rowHeight, tableModel, state );
        this.preferences = preferences;
    }

    // METHODS
    @Override
    public TableCellRenderer getCellRenderer( int rowIndex,
                                              int columnIndex )
    {

        // The view index is converted to a model index so the right class is found after the user
        // moves columns, e.g. view column 0 showing model column 3. The checks below use equals,
        // so a subclass of a listed type does not match and falls through to ValueCellRenderer.
        final Class< ? > columnClass = getModel().getColumnClass( convertColumnIndexToModel( columnIndex ) );
        if ( columnClass.equals( Boolean.class ) )
        {
            // Boolean columns defer to the inherited renderer lookup instead of a label renderer.
            return super.getCellRenderer( rowIndex, columnIndex );
        }

        if ( columnClass.equals( PortNumber.class ) )
        {
            // Each call builds a new renderer and provider. Nothing is cached between cells.
            return ( new DefaultTableRenderer( new MixedGuiLabelProvider() ) );
        }

        if ( columnClass.equals( IpAddress.class ) )
        {
            return ( new DefaultTableRenderer( new GuiStringLabelProvider() ) );
        }

        if ( columnClass.equals( NetworkTypeEnum.class ) )
        {
            return new DefaultTableRenderer( new IpVersionLabelProvider() );
        }

        if ( columnClass.equals( StreamProtocolType.class ) )
        {
            return new DefaultTableRenderer( new CenteredGuiStringProvider() );
        }

        if ( columnClass.equals( NetMask.class ) )
        {
            return new DefaultTableRenderer( new RightAlignedGuiStringProvider() );
        }

        if ( columnClass.equals( ServiceId.class ) )
        {
            // The anonymous FormatProvider reads the preferences on every getFormat call rather
            // than once. A change to hex edit mode therefore shows on the next repaint without
            // building a new table.
            return new DefaultTableRenderer( new ServiceIdLabelProvider( new FormatProvider()
            {
                @Override
                public NumberFormat2 getFormat()
                {
                    if ( preferences != null )
                    {
                        // Hex edit mode on gives HEX and off gives DECIMAL.
                        return preferences.isHexEditMode() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
                    }
                    else
                    {
                        return NumberFormat2.HEX;
                    }
                }
            } ) );
        }
        // Reached for every column class not matched above, including plain String or Integer
        // columns.
        return new ValueCellRenderer();
    }
}

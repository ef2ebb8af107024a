/*
 * A SwingX column model for the network table. As each column is added, it works out which
 * NetworkColumn the column's model index stands for and gives it a renderer and width limits. It
 * also builds the default TableState (column order, sort keys, visibility) used by the
 * persistent-table support. The serviceInfo passed in decides whether the normal or the alternate
 * index set of NetworkColumn applies. It has to report the same environment as the one given to
 * NetworkTableModel, or renderers and widths end up on the wrong columns.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.LeftAlignedGuiStringProvider;
import de.zalbenex.usw800.util.renderer.MixedGuiLabelProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.RightAlignedGuiStringProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 *         The column model for the network table
 */
@SuppressWarnings( "PMD" )
@SuppressFBWarnings( { "CD_CIRCULAR_DEPENDENCY" } )
public class NetworkColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel
{

    // Chooses between the normal and alternate NetworkColumn indices on every lookup; it is set
    // only in the constructor.
    EnvironmentInfo serviceInfo;

    public NetworkColumnModel( @Nonnull EnvironmentInfo serviceInfo )
    {
        this.serviceInfo = serviceInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addColumn( TableColumn tc )
    {
        // The column is registered with the superclass first, so it stays in the model even if the
        // cast below fails.
        super.addColumn( tc );
        // Every column added here must be a SwingX TableColumnExt; a plain TableColumn makes this
        // cast throw a ClassCastException.
        TableColumnExt column = ( TableColumnExt ) tc;
        // The lookup uses the model index, not the view position, so columns the user drags around
        // keep their settings. For example, model index 0 resolves to TYPE normally, and to
        // SERIALNUMBER when isUfoCompactPlus() is true.
        switch ( NetworkColumn.findColumn( column.getModelIndex(), this.serviceInfo ) )
        {
            case TYPE:
                ProductNumberLabelProvider provider = new ProductNumberLabelProvider();
                column.setCellRenderer( new DefaultTableRenderer( provider ) );
                column.setResizable( true );
                // Equal maximum and minimum widths pin the column at 150 pixels, so
                // setResizable(true) leaves it no room to change.
                column.setMaxWidth( 150 );
                column.setMinWidth( 150 );
                break;
            case SERIALNUMBER:
                SerialNumberLabelProvider serialNumberLabelProvider = new SerialNumberLabelProvider();
                column.setCellRenderer( new DefaultTableRenderer( serialNumberLabelProvider ) );
                TableCellRenderer cellRenderer = column.getCellRenderer();
                column.setResizable( true );
                column.setMaxWidth( 105 );
                column.setMinWidth( 105 );
                break;
            // The comment column gets a minimum width of 250 but no maximum, so it can absorb
            // extra table width.
            case COMMENT:
                AlignedTextProvider textProvider = new AlignedTextProvider( SwingConstants.LEFT );
                column.setCellRenderer( new DefaultTableRenderer( textProvider ) );
                cellRenderer = column.getCellRenderer();
                column.setResizable( true );
                column.setMinWidth( 250 );
                break;
            // The host-or-IP column also has only a minimum (200), so it can grow as well.
            case NAMEIP:
                LeftAlignedGuiStringProvider leftAlignedGuiStringProvider = new LeftAlignedGuiStringProvider();
                column.setCellRenderer( new DefaultTableRenderer( leftAlignedGuiStringProvider ) );
                column.setResizable( true );
                column.setMinWidth( 200 );
                break;
            case NETMASK:
                // Netmask values are right-aligned, and the column is pinned at 110 pixels by
                // equal minimum and maximum widths.
                column.setCellRenderer( new DefaultTableRenderer( new RightAlignedGuiStringProvider() ) );
                column.setResizable( true );
                column.setMinWidth( 110 );
                column.setMaxWidth( 110 );
                break;
            // The port column is pinned at 50 pixels, the narrowest fixed column.
            case PORT:
                column.setCellRenderer( new DefaultTableRenderer( new MixedGuiLabelProvider() ) );
                cellRenderer = column.getCellRenderer();
                column.setResizable( true );
                column.setMaxWidth( 50 );
                column.setMinWidth( 50 );
                break;
            // Reached when findColumn returns UNKNOWN, that is, when no constant uses this model
            // index under the current environment, such as index 6.
            default:
                column.setPreferredWidth( 250 );
                column.setMinWidth( 250 );
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableState getTableState()
    {
        // Builds the default layout from scratch on every call. Columns are identified by
        // NetworkColumn labels, which match what NetworkTableModel.getIdentifier returns for each
        // index. All six labels are listed, TYPE included, whichever environment is active.
        TableState tableState = new TableState();
        List< String > columnSequence = new ArrayList<>();

        columnSequence.add( NetworkColumn.TYPE.getLabel() );
        columnSequence.add( NetworkColumn.SERIALNUMBER.getLabel() );
        columnSequence.add( NetworkColumn.COMMENT.getLabel() );
        columnSequence.add( NetworkColumn.NAMEIP.getLabel() );
        columnSequence.add( NetworkColumn.NETMASK.getLabel() );
        columnSequence.add( NetworkColumn.PORT.getLabel() );
        tableState.setColumnSequence( columnSequence );
        tableState.setHorizontalScrollEnabled( true );

        // A LinkedHashMap keeps insertion order, so TYPE is stored ahead of SERIALNUMBER, both
        // ascending.
        Map< String, SortOrder > sortedColumns = new LinkedHashMap<>();
        sortedColumns.put( NetworkColumn.TYPE.getLabel(), SortOrder.ASCENDING );
        sortedColumns.put( NetworkColumn.SERIALNUMBER.getLabel(), SortOrder.ASCENDING );
        tableState.setSortedColumns( sortedColumns );

        // Every column starts visible, and only TYPE and COMMENT are marked to be shown in the
        // column control.
        List< TableColumnState > columnStates = new ArrayList<>();
        TableColumnState state;

        state = new TableColumnState();
        state.setIdentifier( NetworkColumn.TYPE.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( true );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( NetworkColumn.SERIALNUMBER.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( false );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( NetworkColumn.COMMENT.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( true );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( NetworkColumn.NAMEIP.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( false );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( NetworkColumn.NETMASK.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( false );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( NetworkColumn.PORT.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( false );
        columnStates.add( state );

        tableState.setTableColumnStateList( columnStates );
        return tableState;
    }
}

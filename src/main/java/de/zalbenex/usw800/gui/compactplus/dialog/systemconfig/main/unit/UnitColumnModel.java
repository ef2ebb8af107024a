/*
 * A SwingX column model for the unit table. For each column added, it resolves the model index
 * through UnitColumn.findColumn and sets that column's renderer and width limits. It also supplies
 * the default TableState used by the persistent-table support. The serviceInfo decides which
 * UnitColumn index set applies, and has to match the one given to UnitTableModel so both sides
 * agree on what each index means.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 *         The column model for the unit table
 */
@SuppressWarnings( "PMD" )
@SuppressFBWarnings( { "CD_CIRCULAR_DEPENDENCY" } )
public class UnitColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel
{

    // Read on every addColumn call to pick the normal or alternate UnitColumn indices.
    EnvironmentInfo serviceInfo;

    public UnitColumnModel( @Nonnull EnvironmentInfo serviceInfo )
    {
        this.serviceInfo = serviceInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addColumn( TableColumn tc )
    {
        // The superclass registers the column before the cast, so a non-SwingX column is already
        // added when the cast throws.
        super.addColumn( tc );
        TableColumnExt column = ( TableColumnExt ) tc;

        // Model index 1, for example, resolves to TYPE normally and to SERIALNUMBER when
        // isUfoCompactPlus() is true.
        switch ( UnitColumn.findColumn( column.getModelIndex(), this.serviceInfo ) )
        {
            case TYPE:
                ProductNumberLabelProvider provider = new ProductNumberLabelProvider();
                column.setCellRenderer( new DefaultTableRenderer( provider ) );
                column.setResizable( true );
                column.setMaxWidth( 150 );
                column.setMinWidth( 150 );
                break;
            // The link-local column starts at 220 pixels and has no maximum, so it can widen.
            case LINKLOCAL:
                AlignedTextProvider textProvider = new AlignedTextProvider( SwingConstants.LEFT );
                column.setCellRenderer( new DefaultTableRenderer( textProvider ) );
                column.setResizable( true );
                column.setPreferredWidth( 220 );
                column.setMinWidth( 220 );
                break;
            case SERIALNUMBER:
                SerialNumberLabelProvider serialNumberLabelProvider = new SerialNumberLabelProvider();
                column.setCellRenderer( new DefaultTableRenderer( serialNumberLabelProvider ) );
                TableCellRenderer cellRenderer = column.getCellRenderer();
                column.setResizable( true );
                column.setMaxWidth( 95 );
                column.setMinWidth( 95 );
                break;
            case COMMENT:
                // The comment column gets a renderer with no custom provider and a 500-pixel
                // minimum, the widest minimum in this table.
                column.setCellRenderer( new DefaultTableRenderer( ) );
                cellRenderer = column.getCellRenderer();
                column.setResizable( true );
                column.setMinWidth( 500 );
                break;
            // No renderer is set for the position column, so it uses whatever default the table
            // picks for its Integer column class; it is pinned at 25 pixels.
            case POS:
                column.setResizable( true );
                column.setMaxWidth( 25 );
                column.setMinWidth( 25 );
                break;
            // Only UNKNOWN lands here, for a model index that no UnitColumn constant uses under
            // the current environment.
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
        // The sequence lists all five labels in normal-index order. Unlike the network table, no
        // sorted columns are set here.
        TableState tableState = new TableState();
        List< String > columnSequence = new ArrayList<>();
        columnSequence.add( UnitColumn.POS.getLabel() );
        columnSequence.add( UnitColumn.TYPE.getLabel() );
        columnSequence.add( UnitColumn.SERIALNUMBER.getLabel() );
        columnSequence.add( UnitColumn.COMMENT.getLabel() );
        columnSequence.add( UnitColumn.LINKLOCAL.getLabel() );
        tableState.setColumnSequence( columnSequence );
        tableState.setHorizontalScrollEnabled( true );

        List< TableColumnState > columnStates = new ArrayList<>();
        TableColumnState state = new TableColumnState();
        state.setIdentifier( UnitColumn.POS.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( false );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( UnitColumn.TYPE.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( true );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( UnitColumn.SERIALNUMBER.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( false );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( UnitColumn.COMMENT.getLabel() );
        state.setVisible( true );
        state.setShowInColumnControl( true );
        columnStates.add( state );

        state = new TableColumnState();
        state.setIdentifier( UnitColumn.LINKLOCAL.getLabel() );
        // LINKLOCAL starts hidden but is offered in the column control, alongside TYPE and
        // COMMENT; POS and SERIALNUMBER are not offered.
        state.setVisible( false );
        state.setShowInColumnControl( true );
        columnStates.add( state );

        tableState.setTableColumnStateList( columnStates );
        return tableState;
    }
}

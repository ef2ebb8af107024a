/*
 * Configures the columns of the units table as they are added and supplies a default saved state
 * for them. addColumn finds the UnitColumn a column shows through its model index, then sets its
 * renderer and widths. getTableState describes the default order, sort and visibility. It is keyed
 * by the same UnitColumn keys the table model returns as identifiers, so saved state and columns
 * match by key rather than by position, which differs between the compact and default layouts.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.table.model;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SecureComponentProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressFBWarnings ( "CD_CIRCULAR_DEPENDENCY" )
public class UnitColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel
{

    // Decides which index layout forIndex uses; it must match the table model's choice so that the
    // same model index names the same column.
    EnvironmentInfo serviceInfo;
	
    public UnitColumnModel ( final @Nonnull EnvironmentInfo serviceInfo ) 
    {
        this.serviceInfo = serviceInfo;
    }
    
	@Override
	public void addColumn ( TableColumn aColumn )
	{
		// The column is registered with the superclass first and then decorated. Every column
		// passed in must be a TableColumnExt, or the cast fails.
		super.addColumn ( aColumn );
		
		final TableColumnExt extColumn = (TableColumnExt) aColumn;
		
		/*
		 * Do special handling for special columns
		 */
		switch ( UnitColumn.forIndex ( extColumn.getModelIndex (), serviceInfo ) ) {
			case TYPE:
				
				//Renderer and converter for product number
				ProductNumberLabelProvider pnRenderer = new ProductNumberLabelProvider ();
				// Product numbers are shown through their own label provider, wrapped in the
				// SwingX default renderer.
				extColumn.setCellRenderer ( new DefaultTableRenderer (pnRenderer) );
				
				extColumn.setResizable ( true );
				// Equal max and min widths pin the column at 150 pixels.
				extColumn.setMaxWidth ( 150 );
				extColumn.setMinWidth ( 150 );
				break;
			
			case COMMENT:
				
				aColumn.setCellRenderer ( new DefaultTableRenderer () );
				aColumn.getCellRenderer ();
				
				aColumn.setResizable ( true );
				// Only a minimum is set, so the comment column may widen past 500 pixels.
				aColumn.setMinWidth ( 500 );
				
				break;	
            case SERIALNUMBER:
                
                //Renderer and converter for the serial number
                SerialNumberLabelProvider serialRenderer = new SerialNumberLabelProvider ();
                aColumn.setCellRenderer ( new DefaultTableRenderer (serialRenderer) );
                aColumn.getCellRenderer ();
                
                aColumn.setResizable ( true );
                // Pinned at 105 pixels by equal max and min widths.
                aColumn.setMaxWidth ( 105 );
                aColumn.setMinWidth ( 105 );
                break;
            case SECURE:
                
                //Renderer for secure
                SecureComponentProvider secureRenderer = new SecureComponentProvider ();
                aColumn.setCellRenderer ( new DefaultTableRenderer (secureRenderer) );
                
                aColumn.setResizable ( true );
                // Pinned at 20 pixels.
                aColumn.setMaxWidth ( 20 );
                aColumn.setMinWidth ( 20 );
                
                break;
            case SELECTED:
                
                extColumn.setResizable ( true );
                // Pinned at 25 pixels for the Boolean checkbox column.
                extColumn.setMaxWidth ( 25 );
                extColumn.setMinWidth ( 25 );
                    
                break; 
            case LINKLOCAL:
                
                AlignedTextProvider linkLocalRenderer = new AlignedTextProvider ( 2 );
                // Link-local address text gets its own aligned text provider and a 220 pixel
                // minimum.
                aColumn.setCellRenderer ( new DefaultTableRenderer (linkLocalRenderer) );
                
                aColumn.setResizable ( true );
                aColumn.setMinWidth ( 220 );
                
                break;
            default:
                // Reached only for UNKNOWN, meaning a model index outside the enum's layout; such
                // columns get 250 pixels.
                aColumn.setPreferredWidth ( 250 );
                aColumn.setMinWidth ( 250 );
                
                break;
		}
		
	}
	
	@Override
	public TableState getTableState ()
	{
		// A new default state is built on every call.
		TableState result = new TableState ();
		List<String> sequendList = new ArrayList<String> ();
		
		// Default left-to-right order is secure, checkbox, type, serial number, comment, then
		// link-local address, regardless of the model indices.
		sequendList.add ( UnitColumn.SECURE.getKey () );
		sequendList.add ( UnitColumn.SELECTED.getKey () );
		sequendList.add ( UnitColumn.TYPE.getKey () );
		sequendList.add ( UnitColumn.SERIALNUMBER.getKey () );
		sequendList.add ( UnitColumn.COMMENT.getKey () );
		sequendList.add ( UnitColumn.LINKLOCAL.getKey () );
		
		result.setColumnSequence ( sequendList );
        result.setHorizontalScrollEnabled ( true );
		
		LinkedHashMap<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder> ();
		
		// The LinkedHashMap keeps insertion order, listing TYPE before SERIALNUMBER, both
		// ascending.
		sortedColumns.put ( UnitColumn.TYPE.getKey (), SortOrder.ASCENDING );
		sortedColumns.put ( UnitColumn.SERIALNUMBER.getKey (), SortOrder.ASCENDING );
		
		result.setSortedColumns ( sortedColumns );
		
		List<TableColumnState> columnStates = new ArrayList<TableColumnState> ();
		
		TableColumnState secure = new TableColumnState ();
		secure.setIdentifier ( UnitColumn.SECURE.getKey () );
		secure.setVisible ( true );
		// Secure, the checkbox and the serial number are kept out of the column control, while
		// type, comment and link-local appear in it.
		secure.setShowInColumnControl ( false );
		columnStates.add ( secure );
		
		TableColumnState selected = new TableColumnState ();
		selected.setIdentifier ( UnitColumn.SELECTED.getKey () );
		selected.setVisible ( true );
		selected.setShowInColumnControl ( false );
		columnStates.add ( selected );
		
		TableColumnState type = new TableColumnState ();
		type.setIdentifier ( UnitColumn.TYPE.getKey () );
		type.setVisible ( true );
		type.setShowInColumnControl ( true );
		columnStates.add ( type );
		
		TableColumnState serialnumber = new TableColumnState ();
		serialnumber.setIdentifier ( UnitColumn.SERIALNUMBER.getKey () );
		serialnumber.setVisible ( true );
		serialnumber.setShowInColumnControl ( false );
		columnStates.add ( serialnumber );
		
		TableColumnState comment = new TableColumnState ();
		comment.setIdentifier ( UnitColumn.COMMENT.getKey () );
		comment.setVisible ( true );
		comment.setShowInColumnControl ( true );
		columnStates.add ( comment );
		
		TableColumnState linklocal = new TableColumnState ();
		linklocal.setIdentifier ( UnitColumn.LINKLOCAL.getKey () );
		// Link-local is the only column hidden by default, and it stays reachable through the
		// column control.
		linklocal.setVisible ( false );
		linklocal.setShowInColumnControl ( true );
		columnStates.add ( linklocal );
		
		result.setTableColumnStateList ( columnStates );
		return result;
	}
	
}

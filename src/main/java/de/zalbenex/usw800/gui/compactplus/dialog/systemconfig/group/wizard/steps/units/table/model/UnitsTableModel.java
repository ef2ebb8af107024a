/*
 * Table model that shows the entries of a cascade configuration, one row per entry, each with a
 * checkbox whose total is capped by maxSelectable. Every column call maps the index to a
 * UnitColumn through the shared EnvironmentInfo, so the same index can name different columns on
 * the compact variant. setUnits replaces all rows and clears every check, and getSelectedUnits
 * returns the checked entries in row order. Only the checkbox column is editable, and only while
 * the cap is not reached or the row is already checked.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.table.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public class UnitsTableModel extends AbstractTableModel implements IdentifiedTableModel
{
	/**
	 * Chooses the column index layout for every lookup in this model.
	 */
	@Nonnull
	private final EnvironmentInfo serviceInfo;
	
	/**
	 * Upper bound on checked rows, enforced in isCellEditable; at zero, every unchecked row is
	 * read-only.
	 */
	private int maxSelectable;
	private final static LocalizedResources bundle = LocalizedResources.getInstance ( "resource.i18n.systemnetworking" //$NON-NLS-1$
							                                  + LanguagePrefs.getInstance ()
								                                          .getLanguage () );
	
	/**
	 * List of rows
	 */
	private final List<Row> rows = new LinkedList<Row> ();
	
	/**
	 * Row wrapping a unit entry together with its selection state
	 */
	private class Row
	{
		/**
		 * Unit entry to reference
		 */
		private final CascadeEntry unitEntry;
		
		/**
		 * Selection state (true when checked)
		 */
		boolean selected;
		
		/**
		 * The selected flag starts false, so new rows are unchecked.
		 */
		public Row ( final @Nonnull CascadeEntry unitEntry )
		{
			this.unitEntry = unitEntry;

		}
		
		public CascadeEntry getUnitEntry ()
		{
			return this.unitEntry;
		}

		public boolean isSelected ()
		{
			return this.selected;
		}

		public void setSelected ( final boolean selected )
		{
			this.selected = selected;
		}
		
	}
	
	public UnitsTableModel ( final @Nonnull EnvironmentInfo serviceInfo )
	{
		this.serviceInfo = serviceInfo;
		
		/*
		 * Propagate no selection as default
		 */
		this.maxSelectable = 0;
	}
	
	@Override
	public Class<?> getColumnClass ( final int columnIndex )
	{
		switch ( UnitColumn.forIndex ( columnIndex, this.serviceInfo ) ) {
			case SELECTED:
                // A Boolean class makes JTable render and edit the cell as a checkbox.
                return Boolean.class;
            case SECURE:
                return Boolean.class;
			case TYPE:
				return ProductNumber.class;
            case SERIALNUMBER:
                return SerialNumber.class;
			case LINKLOCAL:
                return String.class;
			case COMMENT:
				return String.class;
			default:
				return String.class;
			
		}
		
	}
	
	@Override
	public int getColumnCount ()
	{
		// The count follows the variant: 6 columns by default, 5 on the compact variant.
		return UnitColumn.count ( this.serviceInfo );
	}
	
	@Override
	public String getIdentifier ( int column )
	{
		// These keys link columns to the saved table state built by the column model; an index
		// with no column yields the UNKNOWN key.
		return UnitColumn.forIndex ( column, this.serviceInfo ).getKey ();
	}
	
	@Override
	@SuppressFBWarnings ( "DB_DUPLICATE_BRANCHES" )
	public String getColumnName ( final int columnIndex )
	{
		switch ( UnitColumn.forIndex ( columnIndex, this.serviceInfo ) ) {
			case SELECTED:
				// The checkbox column has an empty header.
				return "";

            case SECURE:
                return bundle.getString ( "sysnetwork.table.secure" ); //$NON-NLS-1$
			case TYPE:
				return bundle.getString ( "sysnetwork.table.type" ); //$NON-NLS-1$
            case SERIALNUMBER:
                return bundle.getString ( "sysnetwork.table.serial" ); //$NON-NLS-1$
			case COMMENT:
				return bundle.getString ( "sysnetwork.table.comment" ); //$NON-NLS-1$
			case LINKLOCAL:
				return bundle.getString ( "sysnetwork.table.uid" ); //$NON-NLS-1$
			default:
				// Only UNKNOWN reaches this branch.
				return null;
		}
	}
	
	/**
	 * Linear scan over all rows, run on each edit check to enforce the cap.
	 */
	public int countSelected ()
	{
		int count = 0;
		
		for ( Row row : this.rows ) {
			
			if ( row.isSelected () ) {
				count += 1;
			}
			
		}
		
		return count;
	}
	
	@Override
	public int getRowCount ()
	{
		return rows.size ();
	}
	
	/**
	 * Retrieve all currently selected units
	 * 
	 * @return the entries of all checked rows
	 */
	public List<CascadeEntry> getSelectedUnits ()
	{
		// Entries come back in row order, not in the order they were checked.
		List<CascadeEntry> result = new LinkedList<CascadeEntry> ();
		
		for ( Row row : rows ) {
			
			if ( row.isSelected () ) {
				result.add ( row.getUnitEntry () );
			}
		}
		
		return result;
	}
	
	public Row getRow ( final int rowIndex )
	{
		// Throws IndexOutOfBoundsException for an index outside the rows, as LinkedList.get does.
		return rows.get ( rowIndex );
	}
	
	@Override
	public Object getValueAt ( final int rowIndex,
	                           final int columnIndex )
	{
		final Row row = getRow ( rowIndex );
		
		switch ( UnitColumn.forIndex ( columnIndex, this.serviceInfo ) ) {
			case SELECTED:
				return row.isSelected ();
            case SECURE:
                // A null configuration reads as not secure.
                return row.getUnitEntry ().getConfig() == null ? false : row.getUnitEntry ().getConfig().isSecure();
			case TYPE:
				return row.getUnitEntry ().getKey ().getProductNumber ();
            case SERIALNUMBER:
                return row.getUnitEntry ().getKey ().getSerialNumber ();
			case LINKLOCAL:

				// Without an address the cell is empty; otherwise the address is wrapped in NetUid
				// and converted to text.
				if ( row.getUnitEntry ().getAddress () != null ) {
                    
                    NetUid netuid = new NetUid ( row.getUnitEntry ().getAddress () );
                    return netuid.convertToString ();
				}
				else {
					return null;
				}

			case COMMENT:
				// A null configuration shows an empty comment.
				return row.getUnitEntry ().getConfig() == null ? 
				    "" : row.getUnitEntry ().getConfig().getComment();
			default:
				return null;
		}
	}
	
	@Override
	public boolean isCellEditable ( final int row,
	                                final int column )
	{
		final Row rowObject = getRow ( row );
		
		switch ( UnitColumn.forIndex ( column, this.serviceInfo ) ) {
			
			case SELECTED:
                // Unchecked rows are editable only below the cap, while checked rows stay editable
                // so they can be cleared. For example, with a cap of 2 and two rows checked, only
                // those two remain editable.
                return this.countSelected () < this.maxSelectable || rowObject.isSelected ();
			default:
				/*
				 * Only the selection column is editable
				 */
				return false;
		}
		
	}
	
	public void setMaxSelectable ( final int maxSelectable )
	{
		this.maxSelectable = maxSelectable;
	}
	
	public void setUnits ( final CascadeConfig cascadeConfig )
	{
		/*
		 * Clear all existing
		 */
		this.rows.clear ();
		// Rows are rebuilt from scratch, so earlier checks are lost; the data-changed event then
		// makes the table redraw every row.
		for ( CascadeEntry entry : cascadeConfig.getEntries () ) {
			
			this.rows.add ( new Row ( entry ) );
		}
		
		fireTableDataChanged ();
		
	}
	
	@Override
	public void setValueAt ( final Object valueObject,
	                         final int row,
	                         final int column )
	{
		final Row rowObject = getRow ( row );
		
		switch ( UnitColumn.forIndex ( column, serviceInfo ) ) {
			case SELECTED:
				// Only the checkbox column is written, and the value must be a Boolean, matching
				// getColumnClass.
				rowObject.setSelected ( ( (Boolean)valueObject ).booleanValue () );
				break;
			default:
				break;
		}
		
	}
	
}

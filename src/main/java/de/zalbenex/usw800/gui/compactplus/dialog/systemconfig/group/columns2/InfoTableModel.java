/*
 * Exposes the entries of a SystemEntry's cascade configuration as rows of the extension unit
 * table, leaving out the first entry of that list. Each table row r maps to list index r + 1
 * through skipHeader, both for reading and for inserting. Each column index is resolved to an
 * InfoColumn through the EnvironmentInfo, so column classes, names and values follow the Compact+
 * layout. Until setListModel supplies an online SystemEntry the table has no rows and the edit
 * methods do nothing; insertItem, removeItem and replaceItem change the list directly and fire no
 * table events themselves.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

public class InfoTableModel extends AbstractTableModel implements IdentifiedTableModel {
	
	/**
	 * Resolved once when the class loads, using the language set at that moment.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
	
	@Nonnull final EnvironmentInfo info;
	/**
	 * May be null; every access checks it together with isOnline before touching the entry list.
	 */
	SystemEntry listModel;

	public InfoTableModel(@Nonnull final EnvironmentInfo info) {
		this.info = info;
	}
	
	// The first entry of the list is not shown in the table
	private int skipHeader(final int nr) {
		// Example: table row 0 reads list index 1, because list index 0 is never shown.
		return nr + 1;
	}
	
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		
		switch (InfoColumn.forIndex(columnIndex,info)) {
        case POS:
            return Integer.class;
        case TYPE:
        		return ProductNumber.class;
        case SERIALNUMBER:
        		return SerialNumber.class;
        case COMMENT:
            return String.class;
        case LINKLOCAL:
        		return String.class;
        default:
        		// An index without a column is reported as text.
        		return String.class;
        }
	}

	/**
	 * Returns the number of columns in the model.
	 * @return the number of columns in the model
	 */
	@Override
	public int getColumnCount() {
		// Gives 4 under Compact+ and 5 otherwise, so the TYPE column, at index 4 in the Compact+
		// layout, falls outside the table there.
		return InfoColumn.columnCount(info);
	}

	@Override
	public String getIdentifier(final int columnIndex) {
		// These titles match the identifiers in InfoColumnModel.getTableState, which ties saved
		// column state to these columns; an out-of-range index yields the UNKNOWN title.
		return InfoColumn.forIndex(columnIndex, info).getTitle();
	}

	@SuppressFBWarnings(value="DB_DUPLICATE_BRANCHES")
	@Override
	public String getColumnName(final int column){
		
		switch (InfoColumn.forIndex(column,info)) {
        case POS:
                // The position column has an empty header.
                return "";
        case TYPE:
                return bundle.getString("sysnetwork.table.type");
        case SERIALNUMBER:
                return bundle.getString("sysnetwork.table.serial");
        case COMMENT:
                return bundle.getString("sysnetwork.table.comment");
        case LINKLOCAL:
                return bundle.getString("sysnetwork.table.uid");
        default:
        		return null;
        }
	}

	/**
	 * Returns the number of rows in the model.
	 * @return the number of rows in the model
	 */
	@Override
	public int getRowCount() {
		// One less than the list size because the first entry is skipped; no SystemEntry, or an
		// offline one, gives an empty table.
		if (listModel != null && listModel.isOnline())
			return listModel.getConfig().getEntries().size()-1;
		return 0;
	}

	/**
	 * Returns the entry shown in the given row.
	 * 
	 * @param nr number of row
	 * @return entry
	 */
	public CascadeService.CascadeConfig.CascadeEntry getItem(final int nr){
		if (listModel != null && listModel.isOnline()){
			return listModel.getConfig().getEntries().get(skipHeader(nr));
		}
		// Without an online SystemEntry there is no entry for any row.
		return null;
	}

	/**
	 * Returns the value for the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code>.
	 * @param	rowIndex	the row whose value is to be queried
	 * @param	columnIndex 	the column whose value is to be queried
	 * @return	the value Object at the specified cell
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		CascadeService.CascadeConfig.CascadeEntry act = getItem(rowIndex);
	  switch (InfoColumn.forIndex(columnIndex,info)) {
       
	  case POS:
		    // Shows a 1-based position: row 0 displays 1, which is also the entry's index in the
		    // full list.
		    return skipHeader(rowIndex);
       
	  case TYPE:
            return act.getKey().getProductNumber();
            
	  case SERIALNUMBER:
            return act.getKey().getSerialNumber();
       
	  case COMMENT:
		  // An entry without config shows an empty comment instead of null.
		  if(act.getConfig()!=null)
            return act.getConfig().getComment();
		  return "";
		  
	  case LINKLOCAL:
		// Without an address the cell value is null.
		if(act.getAddress()!=null)
		  return new NetUid(act.getAddress()).convertToString();
		return null;
       
	  default:
		  return null;
	  }
		
	}
	
	public void insertItem(final int row, @Nonnull  final CascadeService.CascadeConfig.CascadeEntry item){
		if(listModel != null && listModel.isOnline()){
			// Inserts before the entry now shown at that row, shifting it and the later ones down;
			// a row equal to the row count appends at the end.
			listModel.getConfig().getEntries().add(skipHeader(row), item);
		}
	}

	public void removeItem(final CascadeService.CascadeConfig.CascadeEntry item) {
		// Also requires isConsistent; removes the first entry equal to item, wherever it sits in
		// the list.
		if(listModel != null && listModel.isOnline() && listModel.isConsistent())
			listModel.getConfig().getEntries().remove(item);
	}

	public void replaceItem(@Nonnull final CascadeService.CascadeConfig.CascadeEntry oldItem, @Nonnull final CascadeService.CascadeConfig.CascadeEntry newItem) {
		if(listModel != null && listModel.isOnline() ){
			int pos = -1;
			List<CascadeService.CascadeConfig.CascadeEntry> templist = listModel.getConfig().getEntries();

			// Starts at 1 so the hidden first entry is never replaced; only the first equal entry
			// is swapped, and nothing changes if none matches.
			for (int i = 1; i < templist.size(); i++) {
				CascadeService.CascadeConfig.CascadeEntry temp= templist.get(i);
				if (temp.equals(oldItem)) {
					pos = i;
					break;
				}
			}
			if (pos != -1) {
				// Removing and then adding at the same index keeps the replaced entry's position.
				templist.remove(pos);
				templist.add(pos, newItem);
			}
		}
}

	public void setListModel(@Nullable final SystemEntry listModel) {
		this.listModel = listModel;
		// Tells listeners that all data changed, so the view re-reads the row count and every cell
		// for the new SystemEntry.
		fireTableDataChanged();
	}
	
	
}

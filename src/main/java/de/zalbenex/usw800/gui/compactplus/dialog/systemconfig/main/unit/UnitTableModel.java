/*
 * Shows the cascade entries of one SystemEntry as table rows, with columns resolved through
 * UnitColumn.findColumn under the given serviceInfo. Both the row count and the mapping from row
 * to entry depend on the source's state, and getRowCount and getEntry apply the same case split.
 * With no source there are no rows. An online, consistent source shows every entry except the
 * first. An online source that is not consistent shows only the entry matching the owner key. An
 * offline source shows nothing. setSource swaps the source and fires a full refresh, and every
 * cell read looks the entry up again.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

/**
 *         This is the data model for the unit table.
 */
public class UnitTableModel extends AbstractTableModel implements IdentifiedTableModel
{

    /**
     * The bundle is chosen once at class load from the language in LanguagePrefs.
     */
    private final static LocalizedResources bundle = LocalizedResources.getInstance( "resource.i18n.systemnetworking" +
                                                                                    LanguagePrefs.getInstance().getLanguage() );

    @Nonnull
    final EnvironmentInfo serviceInfo;

    /**
     * The master data source
     */
    SystemEntry source;

    /**
     * The source starts out null, so the table reports zero rows until setSource is called.
     */
    public UnitTableModel( @Nonnull EnvironmentInfo serviceInfo )
    {
        this.serviceInfo = serviceInfo;
    }

    @Override
    public Class< ? > getColumnClass( int col )
    {
        // POS is declared Integer to match the boxed rowIndex + 1 that getValueAt returns for it.
        switch ( UnitColumn.findColumn( col, this.serviceInfo ) )
        {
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
                return String.class;
        }
    }

    @Override
    public int getColumnCount()
    {
        // Five columns normally and four in the alternate case, which puts TYPE's alternate index
        // 4 out of range.
        return UnitColumn.columnCount( this.serviceInfo );
    }

    @Override
    public String getIdentifier( int col )
    {
        // Identifiers are enum labels; POS reports "POSITION", matching the label UnitColumnModel
        // puts in its TableState.
        return UnitColumn.findColumn( col, this.serviceInfo ).getLabel();
    }

    @Override
    @SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
    public String getColumnName( int col )
    {
        // The position column and unknown indices both get an empty header rather than null.
        switch ( UnitColumn.findColumn( col, this.serviceInfo ) )
        {
            case POS:
                return "";
            case TYPE:
                return bundle.getString( "sysnetwork.table.type" );
            case SERIALNUMBER:
                return bundle.getString( "sysnetwork.table.serial" );
            case COMMENT:
                return bundle.getString( "sysnetwork.table.comment" );
            case LINKLOCAL:
                return bundle.getString( "sysnetwork.table.uid" );
            default:
                return "";
        }
    }

    @Override
    public int getRowCount()
    {
        // A consistent source with four entries gives three rows, because the first entry is left
        // out.
        if ( this.source == null )
        {
            return 0; // There is no source here
        }
        else if ( this.source.isOnline() && this.source.isConsistent() )
        {
            // skip the first entry
            return this.source.getConfig().getEntries().size() - 1;
        }
        else if ( this.source.isOnline() && !this.source.isConsistent() )
        {
            // This count only holds if getEntry finds an entry whose key equals the owner key. If
            // none matches, the single row shows its position and null in every other column.
            return 1; // only the owner entry
        }
        // Reached when the source is offline, whatever its configuration holds.
        return 0;
    }

    /**
     * Return the entry object for the row
     *
     * @param rowIndex the row id/index
     * @return the entry object for the given id/index
     */
    public CascadeService.CascadeConfig.CascadeEntry getEntry( int rowIndex )
    {
        // Returns null in the same cases where getRowCount reports no rows.
        if ( this.source == null )
        {
            return null; // There is no source here
        }
        else if ( this.source.isOnline() && this.source.isConsistent() )
        {
            // skip the first entry
            return this.source.getConfig().getEntries().get( rowIndex + 1 );
        }
        else if ( this.source.isOnline() && !this.source.isConsistent() )
        {
            // A linear search using equals on the key; the first entry whose key matches the owner
            // key wins.
            for ( CascadeService.CascadeConfig.CascadeEntry entry : this.source.getConfig().getEntries() )
            {
                if ( this.source.getConfig().getOwnerKey().equals( entry.getKey() ) )
                {
                    return entry; // only the owner entry
                }
            }
        }
        // Also reached in the inconsistent case when no entry matches the owner key.
        return null;
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        // The entry is looked up again for every cell, so a new source shows up on the next
        // repaint.
        CascadeService.CascadeConfig.CascadeEntry entry = this.getEntry( rowIndex );
        final UnitColumn column = UnitColumn.findColumn( columnIndex, this.serviceInfo );
        // POS is worked out from the row index alone, so it is still shown when there is no entry.
        if ( entry == null && column != UnitColumn.POS )
        {
            return null;
        }
        switch ( column )
        {
            case POS:
                // Positions are 1-based: row 0 shows 1.
                return rowIndex + 1;
            case TYPE:
                return entry.getKey().getProductNumber();
            case SERIALNUMBER:
                return entry.getKey().getSerialNumber();
            case COMMENT:
                // An entry without its own config shows an empty comment rather than null.
                return entry.getConfig() == null ? "" : entry.getConfig().getComment();
            case LINKLOCAL:
                if ( entry.getAddress() != null )
                {

                    // The entry's address is turned into text through NetUid; an entry with no
                    // address leaves the cell null.
                    return new NetUid( entry.getAddress() ).convertToString();
                }
                return null;
        }
        // UNKNOWN has no case in the switch and ends here with null.
        return null;
    }

    /**
     * Set the new master data object and fires a repaint to the table.
     *
     * @param source the base data model
     */
    public void setSource( @Nullable SystemEntry source )
    {
        // Passing null clears the table, because getRowCount then returns 0.
        this.source = source;
        // A full data-changed event is needed because the new source can change both the row count
        // and the meaning of every row.
        this.fireTableDataChanged();
    }
}

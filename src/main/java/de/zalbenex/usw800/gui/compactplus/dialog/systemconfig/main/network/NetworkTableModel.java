/*
 * Exposes a list of DemultiplexerSettings as the rows of the network table, one field of a
 * settings object per column. Every column index goes through NetworkColumn.findColumn with the
 * same serviceInfo. Column count, class, identifier, header and cell value therefore all follow
 * one mapping that depends on the environment. Reads and writes of the row list synchronize on the
 * list itself. The two mutators change the list under that lock and fire the table-changed event
 * only after releasing it.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

/**
 *         This is the data model for the network table.
 */
public class NetworkTableModel extends AbstractTableModel implements IdentifiedTableModel
{

    /**
     * The bundle name joins a fixed base with the language from LanguagePrefs once, when the class
     * loads; later language changes do not reach these headers.
     */
    private final static LocalizedResources bundle = LocalizedResources.getInstance( "resource.i18n.systemnetworking" +
                                                                                    LanguagePrefs.getInstance().getLanguage() );

    /**
     * The list is final and never replaced, only cleared, refilled or trimmed, so it can serve as
     * a stable lock for every method here.
     */
    private final List< DemultiplexerSettings > rows = new ArrayList<>();
    @Nonnull
    final EnvironmentInfo serviceInfo;

    public NetworkTableModel( @Nonnull EnvironmentInfo serviceInfo )
    {
        this.serviceInfo = serviceInfo;
    }

    @Override
    public Class< ? > getColumnClass( int col )
    {
        // JTable consults these classes, for example for default renderers and sorting. Index 0
        // gives ProductNumber normally and SerialNumber when isUfoCompactPlus() is true.
        switch ( NetworkColumn.findColumn( col, this.serviceInfo ) )
        {
            case TYPE:
                return ProductNumber.class;
            case SERIALNUMBER:
                return SerialNumber.class;
            case COMMENT:
                return String.class;
            case NAMEIP:
                return HostName.class;
            case NETMASK:
                return NetMask.class;
            case PORT:
                return UswPort.class;
            default:
                return String.class;
        }
    }

    @Override
    public int getColumnCount()
    {
        // Six columns normally and five in the alternate case, which leaves TYPE's alternate index
        // 5 out of range.
        return NetworkColumn.columnCount( serviceInfo );
    }

    @Override
    public String getIdentifier( int col )
    {
        // The identifier is the enum label, the same string NetworkColumnModel uses in its
        // TableState; an unmatched index yields "UNKNOWN".
        return NetworkColumn.findColumn( col, this.serviceInfo ).getLabel();
    }

    @Override
    @SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
    public String getColumnName( int col )
    {
        // Headers come from the localized bundle; an index that maps to no column gets a null
        // header.
        switch ( NetworkColumn.findColumn( col, this.serviceInfo ) )
        {
            case TYPE:
                return bundle.getString( "sysnetwork.table.type" );
            case SERIALNUMBER:
                return bundle.getString( "sysnetwork.table.serial" );
            case COMMENT:
                return bundle.getString( "sysnetwork.table.comment" );
            case NAMEIP:
                return bundle.getString( "sysnetwork.table.ip" );
            case NETMASK:
                return bundle.getString( "sysnetwork.table.netmask" );
            case PORT:
                return bundle.getString( "sysnetwork.table.port" );
            default:
                return null;
        }
    }

    @Override
    public int getRowCount()
    {
        // The size is read under the same lock as the writers, so it never reflects a
        // half-finished setRows.
        synchronized ( rows )
        {
            return rows.size();
        }
    }

    public DemultiplexerSettings getRow( int rowIndex )
    {
        synchronized ( rows )
        {
            // Delegates to ArrayList.get, so an index outside 0 to size-1 throws
            // IndexOutOfBoundsException.
            return rows.get( rowIndex );
        }
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex )
    {

        synchronized ( rows )
        {
            // The column is resolved inside the lock, and each case reads one field of the same
            // row object; unknown columns give null.
            switch ( NetworkColumn.findColumn( columnIndex, this.serviceInfo ) )
            {
                case TYPE:
                    return rows.get( rowIndex ).getProductNumber();
                case SERIALNUMBER:
                    return rows.get( rowIndex ).getSerial();
                case COMMENT:
                    return rows.get( rowIndex ).getComment();
                case NAMEIP:
                    return rows.get( rowIndex ).getHostOrIp();
                case NETMASK:
                    return rows.get( rowIndex ).getNetmask();
                case PORT:
                    return rows.get( rowIndex ).getPort();
                default:
                    break;
            }
            return null;
        }
    }

    /**
     * Removes the given row and fires a repaint to the table.
     *
     * @param rowIndex the row id/index
     * @return a copy of the remaining rows
     */
    public List< DemultiplexerSettings > removeRow( int rowIndex )
    {
        final List< DemultiplexerSettings > returnValue;
        synchronized ( rows )
        {
            // This is the index overload of remove. An invalid index throws here, before the copy
            // is made or any event is fired.
            rows.remove( rowIndex );
            // The snapshot is copied while still holding the lock, so later changes to the model's
            // list leave the caller's copy untouched.
            returnValue = new ArrayList<>( rows );
        }
        // Fired outside the synchronized block, so table listeners run without holding the row
        // lock.
        fireTableDataChanged();
        return returnValue;
    }

    /**
     * Set the new master data object and fires a repaint to the table.
     *
     * @param newRows the new master data object
     */
    public void setRows( @Nullable List< DemultiplexerSettings > newRows )
    {
        synchronized ( this.rows )
        {
            // Clearing first means a null argument leaves the table empty rather than unchanged.
            this.rows.clear();
            if ( newRows != null )
            {
                // The elements are copied into the model's own list, so later changes to the
                // caller's list do not show up in the table.
                this.rows.addAll( newRows );
            }
        }
        this.fireTableDataChanged();
    }
}

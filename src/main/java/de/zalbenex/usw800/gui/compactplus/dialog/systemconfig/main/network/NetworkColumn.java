package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

/**
 *         This enum represents all columns for the show config dialog and their order.
 */
@SuppressWarnings("PMD")
public enum NetworkColumn
{

    /**
     * Declaration order is not display order; the two indices set the position for normal and UFO
     * compact plus environments.
     */
    COMMENT( 2, 1, "COMMENT" ),
    NAMEIP( 3, 2, "NAMEIP" ),
    PORT( 4, 3, "PORT" ),
    NETMASK( 5, 4, "NETMASK" ),
    SERIALNUMBER( 1, 0, "SERIALNUMBER" ),
    /**
     * On the UFO compact plus TYPE moves to index 5, past the count of 5 columns (0 to 4), so it
     * is never requested.
     */
    TYPE( 0, 5, "TYPE" ),
    UNKNOWN( -1, -1, "UNKNOWN" );

    /**
     * this is the default index with 6 columns shown
     */
    private int normalIndex;
    /**
     * this is the index used on the UFO compact plus, where the type column is left out (alternate)
     */
    private int alternateIndex;
    private String label;

    /**
     * The normal count is 6 and the compact plus count is 5; UNKNOWN is never counted.
     */
    public static int columnCount( @Nonnull EnvironmentInfo serviceInfo )
    {
        if ( serviceInfo.isUfoCompactPlus() )
        {
            return values().length - 2;
        }
        return values().length - 1;
    }

    @Nonnull
    public static NetworkColumn findColumn( int column, EnvironmentInfo serviceInfo )
    {
        for ( NetworkColumn col : values() )
        {
            if ( col.indexFor( serviceInfo ) == column )
            {
                return col;
            }
        }
        return UNKNOWN;
    }

    NetworkColumn( int index, int alternateIndex, String label )
    {
        this.normalIndex = index;
        this.alternateIndex = alternateIndex;
        this.label = label;
    }

    public int indexFor( @Nonnull EnvironmentInfo serviceInfo )
    {
        if ( serviceInfo.isUfoCompactPlus() )
        {
            return alternateIndex;
        }
        else
        {
            return normalIndex;
        }
    }

    public String getLabel()
    {
        return label;
    }

}

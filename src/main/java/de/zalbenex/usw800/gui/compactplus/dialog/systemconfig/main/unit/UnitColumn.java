package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

/**
 *         This enum represents all columns for the show config dialog and their order.
 */
@SuppressWarnings("PMD")
public enum UnitColumn
{

    /**
     * Declaration order is not display order; the two indices set the position for normal and UFO
     * compact plus environments.
     */
    COMMENT( 3, 2, "COMMENT" ),
    LINKLOCAL( 4, 3, "LINKLOCAL" ),
    POS( 0, 0, "POSITION" ),
    SERIALNUMBER( 2, 1, "SERIALNUMBER" ),
    /**
     * On the UFO compact plus TYPE takes index 4, past the reduced count of 4 columns (0 to 3), so
     * it is never requested.
     */
    TYPE( 1, 4, "TYPE" ),
    UNKNOWN( -1, -1, "UNKNOWN" );

    /**
     * this is the default index
     */
    private int normalIndex;
    /**
     * this is the index used on the UFO compact plus, where the type column is left out (alternate)
     */
    private int alternateIndex;
    private String label;

    /**
     * Both counts leave out UNKNOWN; the compact plus count also drops TYPE, giving 4 instead of
     * 5.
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
    public static UnitColumn findColumn( int column, EnvironmentInfo serviceInfo )
    {
        for ( UnitColumn col : values() )
        {
            if ( col.indexFor( serviceInfo ) == column )
            {
                return col;
            }
        }
        return UNKNOWN;
    }

    UnitColumn( int index, int alternateIndex, String label )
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

/*
 * Maps each table column to its model index, which differs between the compact variant and the
 * default layout, and to the key that identifies it in saved table state. UNKNOWN, with index -1,
 * is returned for any index that matches no column and is left out of the count.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.table.model;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

public enum UnitColumn
{
	COMMENT ( 4, 3, "COMMENT" ), //$NON-NLS-1$
	LINKLOCAL ( 5, 4, "IPV6LINKLOCAL" ), //$NON-NLS-1$
	SECURE ( 1, 1, "SECURE" ), //$NON-NLS-1$
	SELECTED ( 0, 0, "SELECTED" ), //$NON-NLS-1$
	SERIALNUMBER ( 3, 2, "SERIALNUMBER" ), //$NON-NLS-1$
	TYPE ( 2, 5, "TYPE" ), //$NON-NLS-1$
	
    UNKNOWN ( -1, -1, "UNKNOWN" ),
	
	;
	
	public static int count ( final @Nonnull EnvironmentInfo serviceInfo )
	{
		if ( serviceInfo.isUfoCompactPlus () ) {
			
			// There are seven constants, UNKNOWN included; subtracting 2 leaves 5 columns on the
			// compact variant, while subtracting 1 leaves 6 by default.
			return values ().length - 2;
		}
		else {
			return values ().length - 1;
		}
	}
	
	public static @Nonnull UnitColumn forIndex ( final int columnIndex,
	                                             final EnvironmentInfo serviceInfo )
	{
		// The first constant whose index matches wins; every model lookup runs this scan over all
		// seven constants.
		for ( UnitColumn column : values () ) {
			
			if ( column.indexFor ( serviceInfo ) == columnIndex ) {
				
				return column;
			}
			
		}
		
		return UNKNOWN;
	}
	
	private int defaultIndex;
	private int compactIndex;
	private String key;
	
	private UnitColumn ( final int defaultIndex, final int compactIndex, final String key )
	{
		this.defaultIndex = defaultIndex;
		this.compactIndex = compactIndex;
		this.key = key;
	}
	
	public int indexFor ( final @Nonnull EnvironmentInfo serviceInfo )
	{
		if ( serviceInfo.isUfoCompactPlus () ) {
			return this.compactIndex;
		}
		else {
			return this.defaultIndex;
		}
		
	}
	
	public String getKey ()
	{
		return this.key;
	}
	
}

/*
 * Slot and bank counts for the current application type: UFOMINI has 2 slots and 3 banks, UFONANO
 * has 1 and 1, and every other type has 8 and 11.
 */
package de.zalbenex.usw800.constants;

import de.zalbenex.usw800.common.ApplicationType;

public final class UfoSizes
{
	//***********************************************************************************************
	// PUBLIC STATIC METHODS
	//***********************************************************************************************	
	public static int getSlotCount ()
	{
		// The type is read on each call, so counts follow a change of application type.
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return 2;
			case UFONANO:			return 1;
			default:				return 8;
		}
	}
	
	public static int getBankCount ()
	{
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return 3;
			case UFONANO:			return 1;
			default:				return 11;
		}
	}
}

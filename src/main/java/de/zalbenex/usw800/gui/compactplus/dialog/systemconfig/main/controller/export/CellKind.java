package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.export;

/**
 * Lookup tags for the Apache POI cell style lookup table.
 */
public enum CellKind
{
	/**
	 * createStyles registers a style for every constant except EMPTYCELL.
	 */
	EMPTYCELL,
	EVENROW_CENTERED_CELL,
	EVENROW_CENTERED_CELL_NOCONNECTION,
	HEADER,
	ODDROW_CENTERED_CELL,
	ODDROW_CENTERED_CELL_NOCONNECTION
}

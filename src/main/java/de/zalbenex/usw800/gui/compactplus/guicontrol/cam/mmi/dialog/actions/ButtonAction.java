/*
 * Command names that the history and dialog buttons use as their action commands.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions;

public enum ButtonAction
{
	AUTOMATICCLOSINGOFCAMINITIATEDMMI, BACK, CLOSEMENU, DELETEHISTORY, DELETEHISTORYENTRY, OK, OPENMENU
}

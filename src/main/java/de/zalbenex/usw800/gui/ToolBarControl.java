/*
 * Lets other code get the toolbar component and switch each toolbar action on or off without
 * depending on the implementing class.
 */
package de.zalbenex.usw800.gui;

public interface ToolBarControl {

	ToolBarView getToolBarView();

	void setNewEnabled(boolean flag);

	void setOpenEnabled(boolean flag);

	void setSaveEnabled(boolean flag);

	void setSaveAsEnabled(boolean flag);

	void setCloseAllEnabled(boolean flag);

	void setPrintEnabled(boolean flag);

	void setFavoritesEnabled(boolean flag);

	void setImportEnabled(boolean flag);

	void setExportEnabled(boolean flag);

	void setSystemConfigEnabled(boolean flag);

}

package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;

import org.springframework.core.io.Resource;

/**
 * Controller for the usw800 menu bar.
 */
public interface ApplicationMenuController2
{
	
	/**
	 * Fixed at 4 for every implementation, since static interface methods cannot be overridden.
	 */
	static int getLevelCount()
	{
		return 4;
	}
	
	/**
	 * Fixed limit of 10, shared by all implementations because static interface methods cannot be
	 * overridden.
	 */
	static int getMaxRecentFiles()
	{
		return 10;
	}
	
	/**
	 * Sets the background image from a Spring resource.
	 */
	void setBackgroundImage(Resource background);
	
	/**
	 * Locks the screen.
	 */
	void lockScreen();
	
	/**
	 * Sets the enabled state of the logout entry.
	 */
	void setLogoutEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the zoom entry.
	 */
	void setZoomEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the refresh entry.
	 */
	void setRefreshEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the copy entry.
	 */
	void setCopyEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the paste entry.
	 */
	void setPasteEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the delete entry in the edit menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the delete entry in the edit menu.
	 */
	void setDeleteEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the select all entry in the edit menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the select all entry in the edit menu.
	 */
	void setSelectAllEnabled(boolean enabled);
	
	/**
	 * Sets the title of the application window.
	 */
	void setWindowTitle(String windowTitle);
	
	/**
	 * Sets the enabled state of the cut entry.
	 */
	void setCutEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the redo entry in the edit menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the redo entry in the edit menu.
	 */
	void setRedoEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the undo entry in the edit menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the undo entry in the edit menu.
	 */
	void setUndoEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the about entry in the help menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the about entry in the help menu.
	 */
	void setAboutEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the help contents sub-menu in the help menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the help contents sub-menu in the help menu.
	 */
	void setHelpEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the test sub-menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the test sub-menu.
	 */
	void setTestEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the favorites menu entries.
	 * 
	 * @param enabled
	 *            the new enabled state of the favorites menu entries.
	 */
	void setFavoritesEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the add to favorites menu entries.
	 * 
	 * @param enabled
	 *            the new enabled state of the add to favorites menu entries.
	 */
	void setAddFavoriteEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the close sub-menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the close sub-menu.
	 */
	void setCloseEnabled(boolean enabled);

	/**
	 * Sets the enabled state of the import functionality.
	 * 
	 * @param enabled
	 *            the new enabled state of the import entry
	 */
	void setImportEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the export sub-menu.
	 * 
	 * @param enabled
	 *            the new enabled state of the export sub-menu.
	 */
	void setExportEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the print entry.
	 * 
	 * @param enabled
	 *            the new enabled state of the print entry.
	 */
	void setPrintEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the save as entry.
	 * 
	 * @param enabled
	 *            the new enabled state of the save as entry.
	 */
	void setSaveAsEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the save entry.
	 * 
	 * @param enabled
	 *            the new enabled state of the save entry.
	 */
	void setSaveEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the open sub-menu
	 * 
	 * @param enabled
	 *            the new enabled state of the open sub-menu.
	 */
	void setOpenEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the settings entry.
	 */
	void setSettingsEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the exit entry.
	 */
	void setExitEnabled(boolean enabled);

	/**
	 * Fills the Window menu with the open internal frames.
	 */
	void runTest();

	/**
	 * Shows the license dialog.
	 */
	void showLicense();
	
	/**
	 * Shows the about dialog.
	 */
	void showAboutDialog();
	
	/**
	 * Exits the application.
	 */
	void exitApplication();
	
	/**
	 * Closes the current file.
	 */
	void closeFile();

	/**
	 * Clears the recent file menu.
	 */
	void clearRecentFiles();
	
	/**
	 * Adds a file to the recent file menu.
	 * 
	 * @param path
	 *            the path of the file to add to the list of recently accessed files.
	 */
	void addRecentFile(String path);
	
	/**
	 * Removes a file from the recent file menu.
	 * 
	 * @param path
	 *            the path of the file to remove from the list of recently accessed files.
	 */
	void removeRecentFile(String path);
	
	/**
	 * Opens a file in the application.
	 * 
	 * @param path
	 *            the path to the file to be opened.
	 */
	void openFile(String path);
	
	/**
	 * Saves the application state to an already existing file.
	 */
	void saveFile();
	
	/**
	 * Creates a new application state and clears all references to a previously active file.
	 */
	void newFile();

	/**
	 * Prints the main application view data.
	 */
	void printDocument();

	/**
	 * Shows the help contents.
	 */
	void showHelpContents();
	
	/**
	 * Reloads the configuration of the demultiplexer currently connected to the application.
	 */
	void reloadConfiguration();
	
	/**
	 * Shows a dialog for settings of the application.
	 */
	void showSettings();

	/**
	 * Shows the frame with favorites in the application.
	 */
	void showFavorites();
	
	/**
	 * Returns this controller's event publisher, for use by other objects.
	 * 
	 * @return this controller's event publisher.
	 */
	ISystemEventPublisher getEventPublisher();
	
	/**
	 * Returns this controller's corresponding menu view.
	 * 
	 * @return this controller's menu view.
	 */
	ApplicationMenuView getView();

}

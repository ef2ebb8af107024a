package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;

import org.springframework.core.io.Resource;

/**
 * Controller for the usw800 menu bar.
 */
public interface ApplicationMenuController2
{
	
	/**
	 * Number of recent file entries, fixed at 4 for every implementation, since static interface methods cannot be overridden.
	 */
	static int getMaxRecentFiles()
	{
		return 4;
	}
	
	/**
	 * Number of Window menu entries, fixed at 10 and shared by all implementations because static interface methods cannot be
	 * overridden.
	 */
	static int getMaxWindowItems()
	{
		return 10;
	}
	
	/**
	 * Transfers the given resource to the device and reconnects the system, like a system file switch.
	 */
	void switchSystemResource(Resource background);
	
	/**
	 * Removes the entries after the first separator from the Window menu.
	 */
	void clearWindowMenu();
	
	/**
	 * Sets the enabled state of the SIIDs hex entry.
	 */
	void setSiidsHexEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the all windows entry.
	 */
	void setAllWindowsEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the close all entry.
	 */
	void setCloseAllEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the create NIT entry.
	 */
	void setCreateNitEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the deactivate NIT entry.
	 */
	void setDeactivateNitEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the system configuration entry.
	 */
	void setSystemConfigEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the verbose navigation entry.
	 */
	void setVerboseNavigationEnabled(boolean enabled);
	
	/**
	 * Sets the text of the create base or extension system entry.
	 */
	void setCreateBaseText(String text);
	
	/**
	 * Sets the enabled state of the activate NIT entry.
	 */
	void setActivateNitEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the save as entry.
	 */
	void setSaveAsEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the save entry.
	 */
	void setSaveEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the open entry.
	 */
	void setOpenEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the import entry.
	 */
	void setImportEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the recent file entries.
	 */
	void setHistoryEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the close entry.
	 */
	void setCloseEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the export entry.
	 */
	void setExportEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the write entry.
	 */
	void setWriteEnabled(boolean enabled);

	/**
	 * Sets the enabled state of the read entry.
	 */
	void setReadEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the create base or extension system entry.
	 */
	void setCreateBaseEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the favorites entry.
	 */
	void setFavoritesEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the update entry.
	 */
	void setUpdateEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the satellite list update entry.
	 */
	void setSatUpdateEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the add to favorites entry.
	 */
	void setAddFavoriteEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the module update entry.
	 */
	void setModuleUpdateEnabled(boolean enabled);
	
	/**
	 * Sets the enabled state of the print entry.
	 */
	void setPrintEnabled(boolean enabled);

	/**
	 * Fills the Window menu with the open internal frames.
	 */
	void fillWindowMenu();

	/**
	 * Notifies the channel units of every open composition.
	 */
	void notifyChannelUnits();
	
	/**
	 * Closes the system after confirmation and opens the favorites.
	 */
	void openFavorites();
	
	/**
	 * Opens a system file after confirmation.
	 */
	void openFile();
	
	/**
	 * Creates a new composition, as for a UFO nano.
	 */
	void createNanoComposition();

	/**
	 * Creates a composition for a carrier type the user selects.
	 */
	void createUfoMiniComposition();
	
	/**
	 * Removes a file from the recent file menu.
	 * 
	 * @param path
	 *            the path of the file to remove from the list of recently accessed files.
	 */
	void removeRecentFile(String path);
	
	/**
	 * Shows an error that the file does not exist.
	 * 
	 * @param path
	 *            the path of the missing file.
	 */
	void showFileNotFoundError(String path);
	
	/**
	 * Adds a file to the top of the recent file menu.
	 * 
	 * @param path
	 *            the path of the file to add to the list of recently accessed files.
	 */
	void addRecentFile(String path);
	
	/**
	 * Creates a new composition and deactivates it.
	 */
	void createComposition();
	
	/**
	 * Closes the system after confirmation.
	 */
	void closeSystem();

	/**
	 * Prints the main application view data.
	 */
	void printDocument();

	/**
	 * Binds the actions of all menu items.
	 */
	void bindActions();
	
	/**
	 * Shows the help contents.
	 */
	void showHelp();
	
	/**
	 * Closes all frames after confirmation.
	 */
	void closeAllFrames();

	/**
	 * Uploads the system to the device.
	 */
	void uploadSystem();
	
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

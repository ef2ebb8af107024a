package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

/**
 * Different system network actions.
 *
 */
public enum SystemConfigAction {

  /**
   * Add Hosts to group
   */
  ADDTOGROUP,

  /**
   * Change password dialog open and change password
   */
  CHANGEPASSWORD,

  /**
   * Create a new Group
   */
  CREATEGROUP,

    DELETEGROUP,

    /**
     * Cleaning the actual Group
     */
    CLEANGROUP,

    /**
     * Enable the restart button in options bar
     */
    ENABLERESTARTBUTTON,

    /**
     * Export all systems to an excel file
     */
    EXCELEXPORT,

    /**
     * Force remove an item from descovered or orphaned table
     */
    FORCEREMOVEITEM,

    /**
     * Show all known systems after refreshing the table
     */
    IDENTIFYALLGROUPMEMBERS,

    /**
     * hides the refresh button on idle state and
     * allows to show only connected systems
     */
    IDENTIFYCONNECTEDSYSTEMONLY,

    /**
     * Open the Web Connection on double click
     */
    OPENCONNECTION,

    /**
     * Remove Hosts from group
     */
    REMOVEFROMGROUP,

    /**
     * Remove Host from history connection
     */
    REMOVEFROMHISTORY,

    /**
     * Restarts the discovery service
     */
    RESTARTSERVICEDISCOVERY,

    /**
     * Settings for network interface and timesync
     */
    SETTINGS,

    TIMESYNC

}

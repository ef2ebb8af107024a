package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.result;

/**
 * Provides the result of the master settings dialogue. The controller's showDialog(java.awt.Component) returns one
 * of these values.
 */
public enum MasterSettingsResult {

    /**
     * The dialogue was not cancelled and the settings do not differ from the loaded ones.
     */
    OK,

    /**
     * The settings dialogue was cancelled by the user (see View#isCancelled()).
     */
    CANCEL,

    /**
     * The settings differ from the loaded ones (see View#differsFromLoaded()).
     */
    RESTARTREQUIRED
}

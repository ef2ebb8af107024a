package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import java.util.EventListener;

/**
 * The {@link EventListener} for the discovery Status
 *
 */
public interface StatusListener extends EventListener {

    /**
     * Called when the connected system is to be identified.
     */
    void onIdentify();

    /**
     * Called when the settings of the selected system are to be edited.
     */
    void onSettings();

}

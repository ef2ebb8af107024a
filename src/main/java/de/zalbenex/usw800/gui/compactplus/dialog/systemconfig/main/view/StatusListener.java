package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import java.util.EventListener;

/**
 * The {@link EventListener} for the discovery Status
 *
 */
public interface StatusListener extends EventListener {

    /**
     * Called when the discovery process has been initialized.
     */
    void onStarted();

    /**
     * Called when the discovery-run has been finished.
     */
    void onFinished();

}

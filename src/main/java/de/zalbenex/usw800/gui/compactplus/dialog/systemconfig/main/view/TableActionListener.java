package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import java.util.EventListener;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.JXTable;

/**
 * The {@link EventListener} for a table to track the selection
 *
 */
public interface TableActionListener extends EventListener {

    /**
     * Registered through View.addTableActionListener as the content panel's discovered listener.
     */
    void onOpenConnection(@Nonnull JXTable table);

    void onRestartDiscovery();

}

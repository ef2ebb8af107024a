/*
 * Callbacks that receive the JXTable on which the user opened a connection or removed a history
 * entry; View registers them as history listeners.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import java.util.EventListener;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.JXTable;

/**
 * An event listener interface for selecting tables.
 *
 */
public interface TableSelectionListener extends EventListener {

    void onOpenConnection(@Nonnull JXTable table);

    void onRemoveFromHistory(@Nonnull JXTable table);
}

/*
 * Receives task results: demultiplexerChanged with freshly read settings, or refresh when no
 * update was made.
 */
package de.zalbenex.usw800.gui.demuxdiscovery.task;

import de.zalbenex.usw800.util.DemultiplexerSettings;

public interface DemultiplexerListener {

    void refresh();

    void demultiplexerChanged(DemultiplexerSettings demux);
}

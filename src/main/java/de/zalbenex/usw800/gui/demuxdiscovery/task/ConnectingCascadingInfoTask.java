/*
 * Runs the update of UpdateDemultiplexerTask over a connection that is already open. connect
 * reports success without connecting, disconnect leaves the connection open, and cascade info
 * passed in is used as it is.
 */
package de.zalbenex.usw800.gui.demuxdiscovery.task;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.Task;

public class ConnectingCascadingInfoTask extends UpdateDemultiplexerTask implements Task {

    public ConnectingCascadingInfoTask(final DemultiplexerSettings demultiplexer,
	    final DemultiplexerListener listener, final CascadeService.CascadeInfo cascadeInfo) {
	super(demultiplexer, listener);
	this.cascadeInfo = cascadeInfo;
    }

    @Override
    public void disconnect() {
	// leave the connection open
    }

    @Override
    public boolean connect() {
	return true;
    }

    @Override
    public void execute() {
	// Without info from the caller, it is read over the open connection. On failure the error is
	// logged and no update runs.
	if (cascadeInfo == null) {
	    try {
		cascadeInfo = CascadeService.getCascadeInfo();
	    } catch (Exception e) {
		log.error("Unable to read cascading information! ", e);
		return;
	    }
	}
	super.execute();
    }

}

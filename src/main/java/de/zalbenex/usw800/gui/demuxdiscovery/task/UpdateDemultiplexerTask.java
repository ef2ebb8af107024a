/*
 * Re-reads the master unit of a cascade after connecting and hands its settings to the listener.
 * It calls refresh instead when the connection fails, no master key is reported, or reading fails.
 */
package de.zalbenex.usw800.gui.demuxdiscovery.task;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.Task;

public class UpdateDemultiplexerTask extends AbstractReadCascadingInfoTask implements Task {

    private final DemultiplexerListener listener;

    public UpdateDemultiplexerTask(final DemultiplexerSettings demultiplexer,
	    final DemultiplexerListener listener) {
	super(demultiplexer.getHostOrIp(), demultiplexer.getPort(), demultiplexer.getNetmask(),
		new UswDemultiplexerUniqueKey(demultiplexer.getSerial(), demultiplexer.getProductNumber()));
	this.listener = listener;
    }

    @Override
    public boolean connect() {
	final boolean connected = super.connect();
	if (!connected) {
	    listener.refresh();
	}
	return connected;
    }

    @Override
    public void execute() {
	if (interrupted) {
	    return;
	}

	synchronized (lock) {
	    // Only the master key of the cascade is updated; other keys are ignored here.
	    if (cascadeInfo.getMasterKey() != null) {
		updateDemultiplexer(cascadeInfo.getMasterKey());
	    } else {
		listener.refresh();
	    }
	}
    }

    private boolean updateDemultiplexer(final UswDemultiplexerUniqueKey key) {
	try {
	    if (listener == null) {
		return false;
	    }
	    final DemultiplexerSettings demultiplexer = CascadeService.readUfxConfig(key);
	    // The serial from readUfxInfo replaces the one in the configuration read just before.
	    demultiplexer.setSerial(CascadeService.readUfxInfo(key).getSerialNumber());
	    listener.demultiplexerChanged(demultiplexer);
	    return true;
	} catch (Exception e) {
	    // A failure in either read ends in refresh, so the listener is told in every case.
	    log.error("Unable to update the Demultiplexer!!", e);
	    listener.refresh();
	    return false;
	}
    }

}

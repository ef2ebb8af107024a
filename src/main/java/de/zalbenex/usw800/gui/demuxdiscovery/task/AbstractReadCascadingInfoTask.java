/*
 * Base for discovery tasks that read the cascading information of a unit into cascadeInfo once
 * IpConnectTask has connected without login; subclasses then use it in execute. A failed read, or
 * a result with no keys, disconnects and reports the connection as failed. Disconnecting clears
 * cascadeInfo again.
 */
package de.zalbenex.usw800.gui.demuxdiscovery.task;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.util.schedule.IpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

/**
 * Connects to a demultiplexer and reads its cascading information.
 */
public abstract class AbstractReadCascadingInfoTask extends IpConnectTask {

    protected CascadeService.CascadeInfo cascadeInfo;

    public AbstractReadCascadingInfoTask(final Task.Priority priority, final HostName hostName, final UswPort port,
	    final NetMask netMask, final UswDemultiplexerUniqueKey uswUniqueKey) {
	super(priority, hostName, port, netMask, uswUniqueKey);
    }

    public AbstractReadCascadingInfoTask(final HostName hostName, final UswPort port, final NetMask netMask,
	    final UswDemultiplexerUniqueKey uswUniqueKey) {
	super(hostName, port, netMask, uswUniqueKey);
    }

    @Override
    protected boolean onConnected() {
	try {
	    cascadeInfo = CascadeService.getCascadeInfo();
	} catch (Exception ex) {
	    log.error("AbstractReadCascadingInfoTask.connect(...): ", ex);
	    disconnect();
	    return false;
	}

	// An empty key list counts as failure, so a successful connect leaves at least one key in
	// cascadeInfo.
	if (cascadeInfo.getKeys().isEmpty()) {
	    disconnect();
	    return false;
	}

	return true;
    }

    @Override
    protected void onDisconnected() {
	cascadeInfo = null;
    }

    @Override
    protected boolean useLogin() {
	return false;
    }

}

/*
 * Calls CascadeService.identify for every key in the cascade information that
 * AbstractReadCascadingInfoTask has read. A failed call is logged, and the loop goes on with the
 * next key. refreshDemultiplexer then re-reads one unit's settings and passes them to the
 * listener. Each disconnect publishes an event that deletes the last login credentials.
 */
package de.zalbenex.usw800.gui.demuxdiscovery.task;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.Task;

import org.springframework.context.ApplicationContext;

/**
 * This task connects to an USW800 and the modules mounted on it and switches their LEDs on.
 */
public class SwitchLedOnTask extends AbstractReadCascadingInfoTask implements Task {

    private final DemultiplexerListener listener;
    private final boolean activate;

    public SwitchLedOnTask(final DemultiplexerSettings demultiplexer, final DemultiplexerListener listener) {
	super(demultiplexer.getHostOrIp(), demultiplexer.getPort(), demultiplexer.getNetmask(),
		new UswDemultiplexerUniqueKey(demultiplexer.getSerial(), demultiplexer.getProductNumber()));
	this.listener = listener;
	// Taken from isSecure and later passed to setVisible on the refreshed settings.
	activate = demultiplexer.isSecure();
    }

    public SwitchLedOnTask(final HostName hostName, final UswPort port, final NetMask netMask,
	    final UswDemultiplexerUniqueKey uswUniqueKey) {
	super(Priority.Normal, hostName, port, netMask, uswUniqueKey);
	// Without a listener, refreshDemultiplexer reads and reports nothing.
	listener = null;
	activate = false;
    }

    @Override
    protected void onDisconnected() {
	super.onDisconnected();
	// Runs on every disconnect, after the base class has cleared cascadeInfo.
	getApplicationContext().getBean(ISystemEventPublisher.class)
		.publish(new SystemEvent(SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

    }

    private ApplicationContext getApplicationContext() {
	return ApplicationContextHolder.getInstance().getContext();
    }

    @Override
    public void execute() {

	if (interrupted) {
	    return;
	}

	synchronized (lock) {
	    // Each key is tried separately, so one failing unit does not stop identify from being
	    // called for the others.
	    for (UswDemultiplexerUniqueKey key : cascadeInfo.getKeys()) {
		try {
		    CascadeService.identify(key);
		} catch (Exception e) {
		    log.error("(" + key.toString() + "): SWITCH LED ON was not successful", e);
		}
	    }
	    refreshDemultiplexer(key);
	}
    }

    private void refreshDemultiplexer(final UswDemultiplexerUniqueKey key) {
	try {
	    if (listener != null) {
		// The serial from readUfxInfo overwrites the one in the configuration before the listener
		// sees it.
		final DemultiplexerSettings demux = CascadeService.readUfxConfig(key);
		demux.setSerial(CascadeService.readUfxInfo(key).getSerialNumber());
		demux.setVisible(activate);
		listener.demultiplexerChanged(demux);
	    }
	} catch (Exception e) {
	    log.error("(" + key
		    + "): Unable to refresh the data of the demultiplexer- Dause: Wrong result status code", e);
	}
    }

}

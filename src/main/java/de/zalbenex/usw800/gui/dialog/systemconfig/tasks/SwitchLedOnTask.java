/*
 * Asks the cascade service to identify the demultiplexer with the given key, under the inherited
 * lock. The base task gets null connection fields, and any failure is logged rather than thrown.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.tasks;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

public class SwitchLedOnTask extends DefaultIpConnectTask  implements Task{

	/**
	 * The field is volatile, so the scheduler thread that runs execute sees the value assigned in
	 * the constructor.
	 */
	private volatile UswDemultiplexerUniqueKey demuxKey;

	public SwitchLedOnTask(UswDemultiplexerUniqueKey demuxKey) {
		super(Priority.Normal, (HostName) null, (UswPort) null, (NetMask) null, (UswDemultiplexerUniqueKey) null);
		this.demuxKey = demuxKey;
	}

	@Override
	public void execute() {
		if (interrupted) {
			return;
		}
		synchronized (lock) {
			try {
				CascadeService.identify(demuxKey);
			} catch (Exception ex) {
				// Failures are only logged; the task ends normally and is not retried here.
				log.error("SWITCH LED ON was not successful",ex);
			}
		}
	}



}

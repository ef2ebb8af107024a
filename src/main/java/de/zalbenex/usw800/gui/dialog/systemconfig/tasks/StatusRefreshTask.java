/*
 * Hides the SystemConfigView bean taken from the application context by calling setVisible(false)
 * under the inherited lock. The base task receives null connection fields.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.tasks;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

public class StatusRefreshTask extends DefaultIpConnectTask {

	public StatusRefreshTask() {
		super(Task.Priority.Normal, (HostName) null, (UswPort) null, (NetMask) null, (UswDemultiplexerUniqueKey) null);
	}

	@Override
	public void execute() {
		// An interrupted task returns before taking the lock, so the view stays visible.
		if (interrupted) {
			return;
		}
		synchronized (lock) {
			SystemConfigView dialog = ApplicationContextHolder.getInstance().getContext().getBean(SystemConfigView.class);
			dialog.setVisible(false);
		}

	}


}

package de.zalbenex.usw800.util.schedule.commontasks;

import de.zalbenex.usw800.comm.time.TimeSynchronizer;
import de.zalbenex.usw800.services.preferences.EthernetPreferences;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

import javax.inject.Inject;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(BeanDefinition.SCOPE_PROTOTYPE)
public class TimeSyncronizationTask extends DefaultIpConnectTask {

	@Inject
	EthernetPreferences preferences;

	public TimeSyncronizationTask() {
		super(Task.Priority.High);
	}

	/**
	 * This task has no interrupted check, so it runs whatever that flag holds.
	 */
	@Override
	public void execute() {
		synchronized (lock) {
			// Any exception here reaches performTask, which logs it. The configured time-zone sync
			// code (LOC or UTC) goes to fromCode.
			new TimeSynchronizer().setTimeAndDate(TimeSynchronizer.fromCode(preferences.getTimeZoneSync()));
		}
	}

}

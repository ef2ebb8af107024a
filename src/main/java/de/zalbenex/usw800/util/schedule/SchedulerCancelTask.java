package de.zalbenex.usw800.util.schedule;

public class SchedulerCancelTask extends BaseTask {
	private TaskScheduler scheduler;

	public SchedulerCancelTask(Task.Priority priority, TaskScheduler scheduler) {
		super(priority);
		this.scheduler = scheduler;
		// busyCursor is off, so performTask shows no busy cursor while cancelling.
		this.busyCursor = false;
	}

	@Override
	public void execute() {
		if (interrupted) {
			return;
		}
		scheduler.cancel();
		scheduler = null;
	}
}

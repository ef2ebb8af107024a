/*
 * Lets a channel unit controller supply the PID filter read and reload tasks that the builders
 * enqueue.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.common.schedule.ScheduledTask;

import java.util.Collection;

public interface PidFilterTaskProvider {
  Collection<ScheduledTask> getReadTasks();

  Collection<ScheduledTask> getReloadTasks();
}

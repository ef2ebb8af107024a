/*
 * Declares two accessors that return scheduled tasks, one collection for pending reads and one for
 * pending reloads.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.common.schedule.ScheduledTask;

import java.util.Collection;

public interface PidFilterTaskSet {

  Collection<ScheduledTask> getPendingReadTasks();

  Collection<ScheduledTask> getPendingReloadTasks();

}

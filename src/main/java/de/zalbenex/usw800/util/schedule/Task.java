/*
 * Contract for a schedulable unit of work: a priority, a scheduler listener, a busy-cursor flag,
 * execute and cancel.
 */
package de.zalbenex.usw800.util.schedule;

public interface Task
{
// ------------------------------------------------------------------- Methods.

    Priority getPriority();

    void setListener(TaskScheduler listener);

    boolean isBusyCursor();

    void execute();

    void cancel();

    enum Priority
    {
        /**
         * Values rise with importance: Low 5, Normal 10, High 15.
         */
        Low(5),
        Normal(10),
        High(15);

        private final int value;

        private Priority(final int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }

}

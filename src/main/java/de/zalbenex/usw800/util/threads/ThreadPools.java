/*
 * Static factories for thread pools and for a single-thread executor that drops jobs still queued
 * whenever a new one arrives. createPool builds fixed-size ThreadPoolExecutors over an unbounded
 * queue, using NamedThreadFactory so that threads get readable names, normal priority and
 * non-daemon status. createSerialExecutor wraps a one-thread executor in DrainingExecutorService.
 * That wrapper empties the queue before each execute or submit, passes shutdown and termination
 * calls straight through, and rejects the invoke methods.
 */
package de.zalbenex.usw800.util.threads;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools
{
// -------------------------------------------------------------------
// ------------------------------------------------------------------- Inner Classes.

    /**
     * Discards all pending jobs of the delegate before a new job is queued.
     */
    private static class DrainingExecutorService
        extends AbstractExecutorService
    {
        /**
         * The wrapper drains this executor's queue directly, so jobs must reach it only through
         * the wrapper for the draining to hold.
         */
        private final ThreadPoolExecutor delegate;

        DrainingExecutorService(final ThreadPoolExecutor delegate)
        {
            super();
            this.delegate = delegate;
        }

        @Override
        public boolean awaitTermination(final long timeout,
                                        final TimeUnit unit)
            throws InterruptedException
        {
            return this.delegate.awaitTermination(
                                                  timeout,
                                                  unit);
        }

        @Override
        public void execute(final Runnable runnable)
        {
            // Jobs queued but not started are moved to a throwaway list and never run; a job
            // already running is left alone. Example: A is running with B and C queued; executing
            // D leaves A running and only D queued.
            this.delegate.getQueue().drainTo(new LinkedList<Runnable>());
            this.delegate.execute(runnable);
        }

        @Override
        public <TYPE> List<Future<TYPE>> invokeAll(final Collection<? extends Callable<TYPE>> tasks)
            throws InterruptedException
        {
            // All four invoke methods throw, so only execute and the submit methods can be used.
            throw new RuntimeException("Not supported", null);
        }

        @Override
        public <TYPE> List<Future<TYPE>> invokeAll(final Collection<? extends Callable<TYPE>> tasks,
                                                   final long timeout,
                                                   final TimeUnit unit)
            throws InterruptedException
        {
            throw new RuntimeException("Not supported", null);
        }

        @Override
        public <TYPE> TYPE invokeAny(final Collection<? extends Callable<TYPE>> tasks)
            throws InterruptedException,
                   ExecutionException
        {
            throw new RuntimeException("Not supported", null);
        }

        @Override
        public <TYPE> TYPE invokeAny(final Collection<? extends Callable<TYPE>> tasks,
                                     final long timeout,
                                     final TimeUnit unit)
            throws InterruptedException,
                   ExecutionException,
                   TimeoutException
        {
            throw new RuntimeException("Not supported", null);
        }

        @Override
        public boolean isShutdown()
        {
            return this.delegate.isShutdown();
        }

        @Override
        public boolean isTerminated()
        {
            return this.delegate.isTerminated();
        }

        @Override
        public void shutdown()
        {
            this.delegate.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow()
        {
            return this.delegate.shutdownNow();
        }

        @Override
        public <TYPE> Future<TYPE> submit(final Callable<TYPE> task)
        {
            this.delegate.getQueue().drainTo(new LinkedList<Runnable>());
            // A job drained here is neither run nor cancelled, so its Future never becomes done.
            return this.delegate.submit(task);
        }

        @Override
        public Future<?> submit(final Runnable task)
        {
            this.delegate.getQueue().drainTo(new LinkedList<Runnable>());
            return this.delegate.submit(task);
        }

        @Override
        public <TYPE> Future<TYPE> submit(final Runnable task,
                                          final TYPE result)
        {
            this.delegate.getQueue().drainTo(new LinkedList<Runnable>());
            return this.delegate.submit(task,
                                        result);
        }
    }

    private static class NamedThreadFactory
        implements ThreadFactory
    {
        /**
         * Static, so untagged pools get distinct numbers across all factories: the first is 1, the
         * next 2.
         */
        private final static AtomicInteger poolCounter = new AtomicInteger(1);

        private final String namePrefix;
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        protected NamedThreadFactory(final String aName)
        {
            // Example: tag "io" names threads USW800ThreadPool-io-Thread-1, then -2 and so on; a
            // null tag takes the next pool number instead.
            this.namePrefix = "USW800ThreadPool-" + ((aName == null) ? poolCounter.getAndIncrement() : aName) +
                              "-Thread-";

        }

        @Override
        public Thread newThread(final Runnable runnable)
        {
            final Thread thread;

            // A null group puts the thread in the security manager's group or the creating
            // thread's group; stack size 0 means the JVM default.
            thread = new Thread(null,
                                runnable,
                                this.namePrefix + this.threadCounter.getAndIncrement(),
                                0);

            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here: pool threads never run as daemons and always start at normal priority.
            if (thread.isDaemon() == true)
            {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY)
            {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }
    }
// -------------------------------------------------------------------
// ------------------------------------------------------------------- Methods.

    /**
     * Returns a configured threadpool for parallel execution
     *
     * @param tag of the threadpool
     * @return created threadpool
     */
    public static ThreadPoolExecutor createPool(final int threads,
                                                final String tag)
    {
        final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

        // Core and maximum sizes are equal, so the pool never grows beyond threads and the
        // unbounded queue holds the surplus; the 1000 ms keep-alive affects idle threads only if
        // core timeout is enabled on the returned pool.
        return new ThreadPoolExecutor(threads,
                                      threads,
                                      1000,
                                      TimeUnit.MILLISECONDS,
                                      queue,
                                      new NamedThreadFactory(tag));
    }

    /**
     * Returns a configured threadpool for parallel execution
     *
     * @param tag of the threadpool
     * @return created threadpool
     */
    public static ThreadPoolExecutor createPool(final String tag)
    {
        // Default size is 100 threads.
        return createPool(100,
                          tag);
    }

    /**
     * Returns an ExecutorService that executes only one job in serial.
     *
     * @return the executor service.
     */
    public static ExecutorService createSerialExecutor()
    {
        final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // No factory is passed, so this thread gets the default executor name rather than the
        // USW800 prefix.
        final ThreadPoolExecutor delegate = new ThreadPoolExecutor(1,
                                                                   1,
                                                                   0,
                                                                   TimeUnit.MILLISECONDS,
                                                                   queue);

        // Only the wrapper is returned, so callers cannot queue jobs on the delegate without going
        // through the draining step.
        return new DrainingExecutorService(delegate);
    }
}

package de.zalbenex.common.swing.base;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * Runs work on the Swing event dispatch thread.
 * <p>
 * dispatch runs the task at once when called on the event thread and otherwise
 * wait until the event thread has run it, so values the task writes can be read right after the
 * call. invokeLater only queues the task.
 */
public final class SwingDispatcher {

    private static final Logger LOG = Logger.getLogger(SwingDispatcher.class);

    private SwingDispatcher() {
    }

    public static void dispatch(final Runnable task) {
        if (EventQueue.isDispatchThread()) {
            task.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(task);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.warn("dispatch(...): interrupted while waiting for the event thread", e);
        } catch (final InvocationTargetException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    public static void invokeLater(final Runnable task) {
        EventQueue.invokeLater(task);
    }

}

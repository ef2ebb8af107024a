package de.zalbenex.common.java5.utils;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateMethods;

import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Logs uncaught exceptions.
 */
public class ZalbenexUncaughtExceptionHandler
    implements INoObfuscateMethods, Thread.UncaughtExceptionHandler
{
	/**
	 * Logger variable
	 */
	private static final Logger logger =
		Logger.getLogger(ZalbenexUncaughtExceptionHandler.class);

    /**
     * One entry per successful registerHandlerGlobally call, holding the settings it replaced;
     * restoreOldExceptionHandler pops them in reverse order. Only accessed from the synchronized
     * static methods.
     */
    private static Stack<HandlerInfo> handlerStack =
    	new Stack<HandlerInfo>();

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	public void uncaughtException(Thread t, Throwable e)
    {
        String msg = "ZalbenexUncaughtExceptionHandler.uncaughtException(...): Error occurred in thread " + t.getName();
        // The error line carries only the exception text; the full stack trace is logged at info
        // level.
        logger.error(msg + ": " + e);
        logger.info(msg, e);
    }

    /**
     * The consistency check requires this method to be declared on every class registered
     * globally.
     */
    public void handle(Throwable e)
    {
        // The exception is attributed to the calling thread.
        uncaughtException(Thread.currentThread(), e);
    }

    /**
     * Register the given exception handler for all threads across the
     * java environment and as the handler of the AWT event queue.
     * <p>
     * Call <code>restoreOldExceptionHandler()</code> if you want to restore the
     * old exception handler.
     * 
     * @see #restoreOldExceptionHandler()
     * @throws RuntimeException if consistency checks fail
     */
    public synchronized static void registerHandlerGlobally(Thread.UncaughtExceptionHandler exceptionHandler)
    {
        // The handler's own class name is used as the AWT handler name, so one class serves both.
        // A null handler fails here.
        HandlerInfo handlerInfo = new HandlerInfo(exceptionHandler);
        // Runs before any global state changes, so a failing check leaves the current handlers
        // untouched.
        performConsistencyChecks(handlerInfo);
        HandlerInfo oldHandlerInfo = determineCurrentHandler();
        if (!oldHandlerInfo.isDefault()) {
            logger.warn("ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(...): "
                + "I override an already registered exception handler: "
                + oldHandlerInfo + " ==> " + handlerInfo);
        }
        // Pushed even when both old settings are unset, so a later restore clears them again.
        handlerStack.push(oldHandlerInfo);
        setExceptionhandler(handlerInfo);
    }

    /**
     * @param handlerInfo the handler to check
     * @throws RuntimeException if the consistency check fails
     */
    private static void performConsistencyChecks(HandlerInfo handlerInfo) {
        String failMsg = "The method handle(Throwable) is missing in the class "
        + handlerInfo.getAwtHandlerName();

        // Test whether we can create new exception handler with the thread context class loader
        Class<?> handlerClass;
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            handlerClass = Class.forName(handlerInfo.getAwtHandlerName(),
                                         true, cl);
            // The class must be loadable through the thread context class loader and must have an
            // accessible no-argument constructor. The created instance is discarded.
            handlerClass.newInstance();
        }
        catch (Exception ex) {
            String msg = "Could not use the thread context class loader to "
                + "load the exception handler and create a new instance of it";
            logger.error("ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(...): " + msg);
            // UnsupportedOperationException is a RuntimeException, as the method contract states.
            throw new UnsupportedOperationException(msg, ex);
        }

        // test whether the handle(Throwable) method exists
        try {
            // getDeclaredMethod ignores inherited methods, so the class itself must declare
            // handle(Throwable); inheriting it is not enough.
            handlerClass.getDeclaredMethod("handle", Throwable.class);
        }
        catch (Exception ex) {
            String msg = failMsg;
            logger.error("ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(...): " + msg);
            throw new UnsupportedOperationException(msg, ex);
        }
    }

    /**
     * Restore the old exception handler.
     * <p>
     * Ensure that you have registered an exception handler with
     * <code>registerHandlerGlobally</code> before calling this method.
     * 
     * @see #registerHandlerGlobally(java.lang.Thread.UncaughtExceptionHandler)
     */
    public synchronized static void restoreOldExceptionHandler()
    {
        // An empty stack means there were more restores than registrations.
        if (handlerStack.isEmpty()) {
            throw new RuntimeException("The stack of exception handlers is empty. "
                + "Please ensure that you only restore the old handler "
                + "if you have registered a handler.");
        }

        // Reinstates the settings captured by the matching registration; nested registrations
        // unwind last in, first out.
        setExceptionhandler(handlerStack.pop());
    }

    private synchronized static HandlerInfo determineCurrentHandler()
    {
        // Captures both the thread default handler and the AWT property; either may be null.
        return new HandlerInfo(Thread.getDefaultUncaughtExceptionHandler(),
                               System.getProperty("sun.awt.exception.handler"));
    }

    private synchronized static void setExceptionhandler(HandlerInfo handlerInfo)
    {
        logger.debug("ZalbenexUncaughtExceptionHandler.setExceptionhandler(...): "
            + "Set the exception handler to "
            + handlerInfo);
        // A null handler removes the JVM-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(handlerInfo.getHandler());

        // Set system property for AWT event queue
        if (handlerInfo.getAwtHandlerName() == null) {
            // System.setProperty rejects a null value, so an absent name clears the property
            // instead.
            System.clearProperty("sun.awt.exception.handler");
        }
        else {
            System.setProperty("sun.awt.exception.handler",
                               handlerInfo.getAwtHandlerName());
        }
    }

    /**
     * Wraps an handler and the name of the handler's AWT class.
     */
    private static class HandlerInfo
    {
        private final Thread.UncaughtExceptionHandler handler;
        private final String awtHandlerName;

        public HandlerInfo(Thread.UncaughtExceptionHandler handler)
        {
            this(handler, handler.getClass().getName());
        }

        public HandlerInfo(Thread.UncaughtExceptionHandler handler, String awtHandlerName)
        {
            this.handler = handler;
            this.awtHandlerName = awtHandlerName;
        }

        public boolean isDefault()
        {
            // Default means neither a thread handler nor an AWT handler name is set.
            return handler == null && awtHandlerName == null;
        }

        /**
         * @return the wrapped handler
         */
        public Thread.UncaughtExceptionHandler getHandler()
        {
            return handler;
        }

        /**
         * @return the awt handler name
         */
        public String getAwtHandlerName()
        {
            return awtHandlerName;
        }

        @Override
        public String toString()
        {
            // When both parts name the same class, that name is printed only once.
            StringBuilder sb = new StringBuilder("ExceptionHandlerInfo[");
            if (handler == null) {
                if (awtHandlerName != null) {
                    sb.append("AWT: ").append(awtHandlerName);
                }
            }
            else if (awtHandlerName == null) {
                sb.append("Threads: ").append(handler.getClass().getName());
            }
            else if (handler.getClass().getName().equals(awtHandlerName))
            {
                sb.append(awtHandlerName);
            }
            else {
                sb.append("Threads: ").append(handler.getClass().getName());
                sb.append(", AWT: ").append(awtHandlerName);
            }
            sb.append(']');
            return sb.toString();
        }
    }

}

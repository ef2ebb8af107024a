package de.zalbenex.common.java5.utils.logging;

import java.beans.Introspector;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Configures Log4J. This should only be called once during the start of the
 * application. We add a wrapper for Log4J in order to have some deeper control
 * over the configuration of Log4J.
 */
public final class Log4JConfigurator {
    /**
     * A dummy Logger in order to log the Log4J configuration
     */
    private static final Logger logger = Logger.getLogger(Log4JConfigurator.class);

    /**
     * Whether Log4J has been initialized; initially <code>true</code> when
     * running in a web container.
     */
    private static boolean initialized = isWebContainer();

    /**
     * Utility class: private empty constructor.
     */
    private Log4JConfigurator() {
        super();
    }

    /**
     * Initialize Log4J from the standard location,
     * <code>/de/zalbenex/common/java5/utils/log4j/log4jconfig.xml</code>.
     */
    public static void initialize() {
        initFromResource("/de/zalbenex/common/java5/utils/log4j/log4jconfig.xml");
    }

    /**
     * Loads a resource using
     * {@link #configureFromUrl(URL, boolean)}.
     * 
     * @param configurationResource
     *            the path to the configuration resource file
     * @param force
     *            whether the Log4J configuration is forced
     * @throws IllegalArgumentException
     *             If the resource cannot be found via
     *             {@link Class#getResource(String)}
     */
    private static void loadResource(final String configurationResource, final boolean force) {
        // A path starting with "/" is resolved from the classpath root. Any other path is resolved
        // against this class's package.
        URL url = Log4JConfigurator.class.getResource(configurationResource);
        // A missing resource fails here with the resource name in the message, instead of reaching
        // configureFromUrl as a bare null.
        if (url == null) {
            throw new IllegalArgumentException("Could not find the resource '" + configurationResource
                    + "' in the classpath.");
        }
        configureFromUrl(url, force);
    }

    /**
     * Initialize Log4J using the given configuration resource.
     * 
     * @param configurationResource
     *            the path to the configuration resource file
     * @throws IllegalArgumentException
     *             If the resource cannot be found via
     *             {@link Class#getResource(String)}
     */
    public static void initFromResource(final String configurationResource) {
        loadResource(configurationResource, false);
    }

    /**
     * Force-reinitialize Log4J using the given configuration resource, even if
     * Log4J has already been initialized using this class.
     * 
     * @param configurationResource
     *            the path to the configuration resource file
     * @throws IllegalArgumentException
     *             If the resource cannot be found via
     *             {@link Class#getResource(String)}
     */
    public static void reinitFromResource(final String configurationResource) {
        loadResource(configurationResource, true);
    }

    /**
     * Initialize Log4J using the given absolute configuration URL.
     * 
     * @param configurationUrl
     *            an URL of the configuration resource file
     */
    public static void initFromUrl(final URL configurationUrl) {
        configureFromUrl(configurationUrl, false);
    }

    /**
     * @param url
     *            the URL from which the Log4J resource is created
     */
    private static synchronized void configureFromUrl(final URL url, final boolean force) {
        // This check is needed because initFromUrl passes the caller's URL through unchecked.
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        // The parse is wrapped in a Runnable so configure can decide whether to run it at all. In
        // a web container, or when already initialized without force, the file is never read.
        configure(new Runnable() {
            public void run() {
                DOMConfigurator.configure(url);
            }
        }, url.toString(), force);
    }

    /**
     * @param runnable
     *            the Log4J configuration method that does the actual work
     * @param source
     *            the resource from where configurations are loaded from.
     *            Currently, this is a plain {@link String}
     */
    private static synchronized void configure(Runnable runnable, final String source, final boolean force) {
        // This is tested on every call, not only at startup. While jboss.home.dir is set, nothing
        // is configured, even when forced.
        if (isWebContainer()) {
            logger.debug(
                    "Log4JConfigurator.initWithConfigFile(...): We don not initialize Log4J because we're"
                            + " running in a web container that has its own configuration");
        } else if (force || !isInitialized()) {
            // The actual configuration work is done by the given runnable
            synchronized (Introspector.class) {
                // The configuration runs while holding the Introspector class monitor, so it
                // cannot overlap with other code that locks on that class object.
                runnable.run();
            }
            // The flag is set only after the runnable returns. If configuration throws, the flag
            // stays as it was and a later non-forced call tries again.
            initialized = true;
            // This goes through this class's own logger, so the summary is written by whatever
            // appenders the new configuration gives it.
            logInitialized(source);
        } else {
            // The exception is created only to carry the caller's stack trace into the warning. It
            // is never thrown.
            logger.warn(
                    "LogConfigurator: The log has already been initialized. I will not change "
                            + "any settings now. Please check whether the log has already been "
                            + "initialized using the method isInitialized().",
                    new IllegalArgumentException("Here's the stack trace so that you can find the caller of this method."));
        }
    }

    /**
     * Log a message that Log4J has been initialized, followed by a description
     * of every configured appender.
     * 
     * @param configurationUrl
     *            the source from where the Log4J configuration is read from.
     */
    private static void logInitialized(final String configurationUrl) {
        logger.info("Log4JConfigurator: initialized the logging with the " + "configuration at "
                + configurationUrl + " at " + new Date().toString());
        // Each appender appears once even when attached to several loggers, because
        // collectAppenders gathers them into a set. The order follows HashSet iteration and is not
        // stable.
        for (Appender appender : collectAppenders()) {
            StringBuilder sb = new StringBuilder("Log4jConfigurator: " + " configured output ");
            sb.append(appender.getName());
            // Only AppenderSkeleton exposes a threshold. Other Appender types get no level in the
            // message.
            if (appender instanceof AppenderSkeleton) {
                AppenderSkeleton as = (AppenderSkeleton) appender;
                sb.append(", log level ");
                sb.append(as.getThreshold());
            }
            if (appender instanceof ConsoleAppender) {
                // Any target other than exactly "System.out" is reported as the error channel.
                if ("System.out".equals(((ConsoleAppender) appender).getTarget())) {
                    sb.append(", writes to standard output channel");
                } else {
                    sb.append(", writes to the error output channel");
                }
            } else if (appender instanceof FileAppender) {
                FileAppender fa = (FileAppender) appender;
                sb.append(", writes to file ");
                sb.append(fa.getFile());
            } else {
                sb.append(", type ");
                sb.append(appender.getClass().getName());
            }
            logger.info(sb.toString());
        }
    }

    private static Set<Appender> collectAppenders() {
        Set<Appender> appenders = new HashSet<Appender>();
        // getCurrentLoggers does not include the root logger, so the root logger is added
        // separately below.
        Enumeration<?> currentLoggers = LogManager.getCurrentLoggers();
        while (currentLoggers.hasMoreElements()) {
            addAppenders((Logger) currentLoggers.nextElement(), appenders);
        }
        addAppenders(LogManager.getRootLogger(), appenders);
        return appenders;
    }

    private static void addAppenders(Logger logger, Set<Appender> appenders) {
        Enumeration<?> appenderIter = logger.getAllAppenders();
        while (appenderIter.hasMoreElements()) {
            Appender appender = (Appender) appenderIter.nextElement();
            appenders.add(appender);
        }
    }

    /**
     * Explicitly test, whether we're running in a web container (detected by
     * the system property <code>jboss.home.dir</code>).
     * 
     * @return Whether we're running in a web container
     */
    private static boolean isWebContainer() {
        // Only the presence of the property matters. Its value is ignored.
        return (System.getProperty("jboss.home.dir") != null);
    }

    /**
     * @return whether Log4J has been initialized
     */
    public static boolean isInitialized() {
        // This starts as true in a web container, so there it reports Log4J as initialized before
        // any configure call.
        return initialized;
    }

}

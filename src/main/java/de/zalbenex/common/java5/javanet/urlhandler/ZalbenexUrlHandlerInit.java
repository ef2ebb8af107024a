/*
 * Builds, once per class load, a read-only table that maps the protocol name "constant" to a
 * single shared Handler instance. The private constructor keeps the class from being instantiated.
 */
package de.zalbenex.common.java5.javanet.urlhandler;

import de.zalbenex.common.java5.javanet.urlhandler.constant.Handler;
import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;

import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Registration of immutable URL handlers.
 */
public final class ZalbenexUrlHandlerInit
    implements INoObfuscateClassName
{
	/**
	 * Logger variable
	 */
	private static final Logger logger =
		Logger.getLogger(ZalbenexUrlHandlerInit.class);

    /**
     * Keyed by protocol name, with one handler object per protocol that is reused for every URL of
     * that protocol.
     */
    private static final Map<String, URLStreamHandler> HANDLERS;

	private static final String PACKAGE_NAME =
		ZalbenexUrlHandlerInit.class.getPackage().getName();

	private static boolean initialized = false;

    static {
        // Add the handlers that should be made available
        Map<String, URLStreamHandler> h = new HashMap<String, URLStreamHandler>();
        h.put("constant", new Handler());
        // Wrapping the map means any later put or remove on HANDLERS throws
        // UnsupportedOperationException, so the set of protocols is fixed after class
        // initialisation.
        HANDLERS = Collections.unmodifiableMap(h);
    }

    private ZalbenexUrlHandlerInit()
    {
    }

}

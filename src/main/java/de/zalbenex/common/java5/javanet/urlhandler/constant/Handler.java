/*
 * Serves URLs whose bytes come from a static map shared by every Handler. Reads of that map go
 * through one lock. openConnection builds a ContentConnection, which looks up the bytes
 * immediately and throws IOException if the URL has no entry. Once constructed, a connection needs
 * no connect step, and each input stream it hands out reads the same stored array.
 */
package de.zalbenex.common.java5.javanet.urlhandler.constant;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

/**
 * A handler which allows the creation of URLs with constant content.
 */
public class Handler
    extends URLStreamHandler
    implements INoObfuscateClassName
{
    /**
     * Lookup uses URL equality, so a URL must match a stored key exactly to find its bytes.
     */
    private static Map<URL, byte[]> contents = new HashMap<URL, byte[]>();

    private static final Object lock = new Object();

    @Override
    protected URLConnection openConnection(URL u)
        throws IOException
    {
        ContentConnection contentConnection = new ContentConnection(u);
        assert contentConnection.content != null :
            "no content, but no IOException was thrown";
        return contentConnection;
    }

    public static byte[] getContent(URL url)
    {
        synchronized(lock)
		{
		    // Returns the stored array itself, or null when the URL has no entry.
		    return contents.get(url);
		}
    }

    /**
     * URL connection which allows getting the content.
     */
    private static class ContentConnection
        extends URLConnection
    {
        private final byte[] content;

        public ContentConnection(URL u)
            throws IOException
        {
            super(u);
            // Fetching here makes a missing entry fail inside openConnection rather than later at
            // read time.
            this.content = Handler.getContent(u);
            if (content == null) {
                throw new IOException("No predefined content at the URL " + u);
            }
        }

        @Override
        public void connect()
            throws IOException
        {
            // do nothing
        }


        @Override
        public InputStream getInputStream()
            throws IOException
        {
            // Each call starts a new stream at byte 0, so repeated reads see the full content
            // again.
            return new ByteArrayInputStream(content);
        }

    }

}

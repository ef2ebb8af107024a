/*
 * Gathers one exception per demultiplexer key inside a single CommException, so several failures
 * can be thrown together. The superclass message is empty; getMessage instead joins the GUI
 * strings of the failing keys, and getLocalizedMessage returns the same text.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Error map
 * 
 */
class DemuxErrors extends CommException
{
    private final Map<UswDemultiplexerUniqueKey, Exception> errors;

    public DemuxErrors()
    {
        super("");
        errors = new HashMap<UswDemultiplexerUniqueKey, Exception>();
    }

    public void putError(final UswDemultiplexerUniqueKey key,
                         final Exception exception)
    {
        // A second error for the same key replaces the first one.
        errors.put(key, exception);
    }

    public Exception getError(final UswDemultiplexerUniqueKey key)
    {
        return errors.get(key);
    }

    @Override
    public String getLocalizedMessage()
    {
        return getMessage();
    }

    @Override
    public String getMessage()
    {
        final StringBuilder sb = new StringBuilder();
        // Example: errors under keys shown as A and B give "A, B". The order follows the copied
        // HashSet, not the order of insertion.
        for (final Iterator iterator = keys(); iterator.hasNext();) {
            // if not first
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(((UswDemultiplexerUniqueKey) iterator.next()).getGuiString(null));
        }
        return sb.toString();
    }

    public Iterator<UswDemultiplexerUniqueKey> keys()
    {
        // Iterates a copy of the key set, so putError during iteration does not disturb it and
        // removing through the iterator leaves the map unchanged.
        return new HashSet<UswDemultiplexerUniqueKey>(errors.keySet()).iterator();
    }
}

/*
 * Looks entries up by ConfigAreaType or by String key, and iterates every ElementInfo it holds.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.Iterator;

public interface ElementRegistry {
    public Iterable<ConfigAreaType> getKeys();

    public NamedBackend findEntry(String key);

    public ElementInfo getInfo(ConfigAreaType key);

    public Iterator<ElementInfo> iterator();

    public ElementInfo findInfo(String key);
}

package de.zalbenex.usw800.plugins.control;

import java.util.Iterator;

public interface ElementRegistry {
    public Iterable<messages> getKeys();

    public NamedBackend findEntry(String key);

    public ElementInfo getInfo(messages key);

    public Iterator<ElementInfo> iterator();

    public ElementInfo findInfo(String key);
}

/*
 * Holds a module type together with a string-keyed map of parameter values for transfer. set
 * replaces any earlier value under the same key. get returns null both for a missing key and for a
 * stored null, and has tells the two apart. Serializing succeeds only if the type and every stored
 * value are serializable.
 */
package de.zalbenex.usw800.gui.transfer;

import de.zalbenex.usw800.common.types.ModuleType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParameterSet implements Serializable {

    private final ModuleType type;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public ParameterSet(ModuleType type) {
        this.type = type;
    }

    public ModuleType getType() {
        return type;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    /**
     * Iterates the map's live key set in no fixed order, and removing through the iterator removes
     * the entry.
     */
    public Iterator<String> keys() {
        return values.keySet().iterator();
    }
}

package de.zalbenex.common.java5.utils.obfuscation.classinfo;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class represents a list of classes in their obfuscated and
 * un-obfuscated name.
 */
public final class ClassInfoMap {
    /**
     * A dummy Logger in order to log configuration issues
     */
    private static final Logger logger = Logger.getLogger(ClassInfoMap.class);

    private final Map<String, ClassInfo> bySourceName = new HashMap<String, ClassInfo>();

    private final Map<String, ClassInfo> byTargetName = new HashMap<String, ClassInfo>();

    /**
     * Creates a basic {@link ClassInfoMap}
     */
    public ClassInfoMap() {
        // Empty Implementation
    }

    /**
     * Creates a {@link ClassInfoMap} from the output of
     * {@link #serialize()}
     * 
     * @param string
     *            the output of {@link #serialize()}
     * @throws IllegalArgumentException
     *             When one of the entries is malformed
     */
    public ClassInfoMap(final String string) {
        super();
        // StringTokenizer skips empty tokens. An empty string gives an empty map, and "ab/c::de/f"
        // yields two entries.
        final StringTokenizer tokenizer = new StringTokenizer(string, Character.toString(':'));
        while (tokenizer.hasMoreTokens()) {
            final String serializedClassInfo = tokenizer.nextToken();
            final ClassInfo classInfo = new ClassInfo(serializedClassInfo);
            // A later entry with the same source or target name replaces the earlier one in that
            // map.
            add(classInfo);
        }
    }

    /**
     * @return A string representing the information about the source and target
     *         names of all classes contained in this {@link ClassInfoMap}
     */
    public String serialize() {
        StringBuffer sb = new StringBuffer();
        // The order follows HashMap iteration and is not stable. The String constructor does not
        // depend on order.
        for (ClassInfo classInfo : byTargetName.values()) {
            String entry = classInfo.toPairString();
            // A ':' inside an entry would split it into two malformed entries when read back.
            if (entry.indexOf(':') >= 0) {
                throw new AssertionError("The string representation '" + entry
                        + "' of a single class info contains the separator character '" + ':' + "'");
            }
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(entry);
        }
        return sb.toString();
    }

    public ClassInfo findByTargetName(final String compiledClassName) {
        return byTargetName.get(compiledClassName);
    }

    /**
     * @param classInfo
     */
    public void add(final ClassInfo classInfo) {
        // Both maps are updated together. A name repeated on only one side makes their sizes
        // differ, and size() reports the source-name count.
        this.bySourceName.put(classInfo.getSourceName(), classInfo);
        this.byTargetName.put(classInfo.getTargetName(), classInfo);
    }

    public int size() {
        return bySourceName.size();
    }

}

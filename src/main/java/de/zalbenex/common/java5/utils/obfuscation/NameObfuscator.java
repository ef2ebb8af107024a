package de.zalbenex.common.java5.utils.obfuscation;

public class NameObfuscator {

    private static NameObfuscator instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NameObfuscator getInstance() {
        if (instance == null) {
            instance = new NameObfuscator();
        }
        return instance;
    }
    
    public static boolean isCustomized() {
        // This is false before the first getInstance call, while instance is still null.
        return (instance != null && instance.getClass() != NameObfuscator.class);
    }

    /**
     * Obfuscate the given name. The default implementation returns the passed
     * name.
     * 
     * @param name
     * @return The obfuscated name if obfuscation shall be done for the given
     *         name, else a non-<code>null</code> name.
     */
    public String obfuscate(final String name) {
        return name;
    }

}

// Stand-in for org.jconfig.Category (jConfig, not served by the registry): one named group of
// string properties of a Configuration.
package org.jconfig;

import java.util.Properties;

public class Category {

    private final String name;
    private final Properties properties = new Properties();

    public Category(final String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return name;
    }

    /** The live properties of this category. */
    public Properties getProperties() {
        return properties;
    }

    public String getProperty(final String key) {
        return properties.getProperty(key);
    }

    public void setProperty(final String key, final String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    public void removeProperty(final String key) {
        properties.remove(key);
    }
}

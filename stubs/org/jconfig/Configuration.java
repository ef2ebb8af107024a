// Stand-in for org.jconfig.Configuration (jConfig, not served by the registry): string properties
// grouped by category, with one main category ("general").
package org.jconfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class Configuration {

    public static final String MAIN_CATEGORY = "general";

    private final String name;
    private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    private boolean isNew = true;
    private String encoding = "UTF-8";

    public Configuration(final String name) {
        this.name = name;
        categories.put(MAIN_CATEGORY, new Category(MAIN_CATEGORY));
    }

    public String getConfigName() {
        return name;
    }

    /** True while the configuration was not read from a file. */
    public synchronized boolean isNew() {
        return isNew;
    }

    public synchronized void setNew(final boolean isNew) {
        this.isNew = isNew;
    }

    public synchronized String getEncoding() {
        return encoding;
    }

    public synchronized void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public String getMainCategoryName() {
        return MAIN_CATEGORY;
    }

    public synchronized String[] getCategoryNames() {
        return categories.keySet().toArray(new String[categories.size()]);
    }

    /** The category of that name, or null if there is none. */
    public synchronized Category getCategory(final String category) {
        return categories.get(category);
    }

    /** Adds an empty category unless it exists. */
    public synchronized void addCategory(final String category) {
        categoryToWrite(category);
    }

    private Category categoryToWrite(final String category) {
        final String n = category == null ? MAIN_CATEGORY : category;
        Category c = categories.get(n);
        if (c == null) {
            c = new Category(n);
            categories.put(n, c);
        }
        return c;
    }

    /** Drops a category with its properties; the main category stays but is emptied. */
    public synchronized void removeCategory(final String category) {
        if (MAIN_CATEGORY.equals(category)) {
            categories.get(MAIN_CATEGORY).getProperties().clear();
        } else {
            categories.remove(category);
        }
    }

    /** The properties of the main category. */
    public synchronized Properties getProperties() {
        return categories.get(MAIN_CATEGORY).getProperties();
    }

    public synchronized void removeProperty(final String key) {
        removeProperty(key, MAIN_CATEGORY);
    }

    public synchronized void removeProperty(final String key, final String category) {
        final Category c = categories.get(category == null ? MAIN_CATEGORY : category);
        if (c != null) {
            c.removeProperty(key);
        }
    }

    public synchronized void setProperty(final String key, final String value, final String category) {
        categoryToWrite(category).setProperty(key, value);
    }

    public void setBooleanProperty(final String key, final boolean value, final String category) {
        setProperty(key, String.valueOf(value), category);
    }

    public void setIntProperty(final String key, final int value, final String category) {
        setProperty(key, String.valueOf(value), category);
    }

    public void setLongProperty(final String key, final long value, final String category) {
        setProperty(key, String.valueOf(value), category);
    }

    /** The property's value, or defaultValue if the category or the property is missing. */
    public synchronized String getProperty(final String key, final String defaultValue, final String category) {
        final Category c = categories.get(category == null ? MAIN_CATEGORY : category);
        final String value = c == null ? null : c.getProperty(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBooleanProperty(final String key, final boolean defaultValue, final String category) {
        final String value = getProperty(key, null, category);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getIntProperty(final String key, final int defaultValue, final String category) {
        final String value = getProperty(key, null, category);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLongProperty(final String key, final long defaultValue, final String category) {
        final String value = getProperty(key, null, category);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }
}

/*
 * Loads a jconfig configuration from the XML file "<name>_config.xml", lets subclasses supply
 * defaults, and writes every change straight back to that file. The expected order is
 * construction, which loads unless told not to, then init(), which writes subclass defaults when
 * no stored configuration existed and then calls onLoaded. Setters place each key in the category
 * given by categoryByKey. Instances compare, test equality and sort by the contents of their
 * configurations.
 */
package de.zalbenex.common.config;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jconfig.Category;
import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.jconfig.ConfigurationManagerException;
import org.jconfig.handler.XMLFileHandler;

import de.zalbenex.common.java5.utils.xml.CharsetConstants;

public abstract class ConfigBase implements Comparable
{

    public ConfigBase(final String name)
    {
        this(name, true);
    }

    /**
     * With load false, configuration stays null until load() is called, and methods that use it
     * depend on that call.
     */
    public ConfigBase(final String name, final boolean load)
    {
        this.name = name;
        configFileName = name + "_config.xml";
        if (load)
        {
            load();
        }
    }

    /**
     * A missing file skips reading, but the manager still returns a configuration for the name. A
     * read failure is only logged, and configExisted then follows the manager's isNew flag.
     * initDefaults runs at the end of every load.
     */
    public final void load()
    {
        final File f = new File(configFileName);
        if (f.exists())
        {
            final XMLFileHandler handler = new XMLFileHandler();
            handler.setFile(f);
            try
            {
                ConfigurationManager.getInstance().load(handler, name);
            }
            catch (final ConfigurationManagerException ex)
            {
                LOG.error("AbstractConfigFileHandler(): Loading the configuration file failed! (" + ex.getMessage() + ")");
            }
        }

        configuration = ConfigurationManager.getConfiguration(name);
        configExisted = !configuration.isNew();
        configuration.setEncoding(CharsetConstants.DEFAULT_CHARSET_NAME);
        initDefaults();
    }

    protected abstract void initDefaults();

    protected abstract void addDefaultCategories();

    protected abstract void onLoaded();

    public void init()
    {
        // Without a stored configuration, defaults are written to disk before onLoaded runs.
        if (!configExisted)
        {
            resetToDefaults();
            LOG.info("Configuration file has been created newly (" + configFileName + ").");
        }
        onLoaded();
    }

    /**
     * save() sets configExisted, so a later init() does not reset again.
     */
    protected void resetToDefaults()
    {
        clearConfig();
        addDefaultCategories();
        save();
    }

    protected void clearConfig()
    {
        final String[] cats = configuration.getCategoryNames();
        final String mainCategory = configuration.getMainCategoryName();
        for (final String cat : cats)
        {
            if (!mainCategory.equals(cat))
            {
                configuration.removeCategory(cat);
            }
        }
        final Properties properties = configuration.getProperties();
        // Keys are copied to an array first so that removing properties does not change the set
        // being walked.
        final String[] keys = new String[properties.size()];
        properties.keySet().toArray(keys);
        for (final String key : keys)
        {
            configuration.removeProperty(key);
        }
    }

    /**
     * Keys with no entry in categoryByKey fall back to the category "general".
     */
    protected String categoryFor(final String key)
    {
        final Object res = categoryByKey.get(key);
        return (res == null ? "general" : (String) res);
    }

    /**
     * Every setter writes the whole file at once, so n changes mean n writes.
     */
    public void setString(final String key, final String value)
    {
        configuration.setProperty(key, value, categoryFor(key));
        save();
    }

    public void setBoolean(final String key, final boolean value)
    {
        configuration.setBooleanProperty(key, value, categoryFor(key));
        save();
    }

    public void setInt(final String key, final int value)
    {
        configuration.setIntProperty(key, value, categoryFor(key));
        save();
    }

    public void setLong(final String key, final long value)
    {
        configuration.setLongProperty(key, value, categoryFor(key));
        save();
    }

    /**
     * A failed write is only logged and leaves configExisted unchanged.
     */
    protected void save()
    {
        try
        {
            final XMLFileHandler handler = new XMLFileHandler();
            handler.setEncoding(CharsetConstants.DEFAULT_CHARSET_NAME);
            handler.setFile(new File(configFileName));
            ConfigurationManager.getInstance().save(handler, configuration);
            configExisted = true;
        }
        catch (final ConfigurationManagerException ex)
        {
            LOG.error("AbstractConfigFileHandler.save(): Storing the configuration file failed! (" + ex.getMessage() + ")");
        }
    }

    /**
     * Checks in order: a null argument, null configurations, category counts, then, for each
     * category of this configuration, its presence in b, its property count and each value in
     * String order. Example: three categories here against two in b returns 3 - 2 = 1.
     */
    public int compareConfigs(final ConfigBase b)
    {
        if (b == null)
        {
            return 1;
        }

        final Configuration c1 = b.configuration;
        final Configuration c2 = configuration;
        if (c2 == null)
        {
            return ((c1 == null) ? 0 : -1);
        }
        else if (c1 == null)
        {
            return 1;
        }

        final String[] cats1 = c2.getCategoryNames();
        final String[] cats2 = c1.getCategoryNames();

        if (cats1 == null)
        {
            return ((cats2 == null) ? 0 : -1);
        }
        else if (cats2 == null)
        {
            return 1;
        }

        if (cats1.length != cats2.length)
        {
            return (cats1.length - cats2.length);
        }

        for (final String category : cats1)
        {
            final Category cat2 = c1.getCategory(category);
            if (cat2 == null)
            {
                // A category of this configuration that is missing in b ranks this one higher.
                return 1;
            }
            else
            {
                final Category cat1 = c2.getCategory(category);
                if (cat1.getProperties().size() != cat2.getProperties().size())
                {
                    return (cat1.getProperties().size() - cat2.getProperties().size());
                }

                for (final Enumeration e2 = cat1.getProperties().keys(); e2.hasMoreElements();)
                {
                    final String key = (String) e2.nextElement();
                    final String value1 = cat1.getProperty(key);
                    final String value2 = cat2.getProperty(key);
                    if (value1 == null)
                    {
                        if (value2 != null)
                        {
                            return -1;
                        }
                    }
                    else
                    {
                        if (!value1.equals(value2))
                        {
                            return value1.compareTo(value2);
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        else if (o == null)
        {
            return false;
        }
        else if (getClass() != o.getClass())
        {
            return false;
        }

        // Only instances of the same class are compared, and then by content.
        return compareConfigs((ConfigBase) o) == 0;
    }

    @Override
    public int hashCode()
    {
        // Returns 0 when no configuration has been loaded.
        return configuration == null ? 0 : configuration.hashCode();
    }

    @Override
    public int compareTo(final Object o)
    {
        // A null argument ranks this higher through compareConfigs; an argument that is not a
        // ConfigBase throws ClassCastException.
        return compareConfigs((ConfigBase) o);
    }
    private static final Logger LOG = Logger.getLogger(ConfigBase.class);

    protected final String name;

    protected final String configFileName;

    /**
     * Null until load() runs.
     */
    protected Configuration configuration;

    protected boolean configExisted;

    /**
     * Maps keys to category names for categoryFor; nothing in this class fills it.
     */
    protected final Map<String, String> categoryByKey = new HashMap<String, String>();
}

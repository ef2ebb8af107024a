// Stand-in for org.jconfig.ConfigurationManager (jConfig, not served by the registry): keeps the
// configurations by name and loads/saves them through a handler.
package org.jconfig;

import java.util.HashMap;
import java.util.Map;

import org.jconfig.handler.XMLFileHandler;

public final class ConfigurationManager {

    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    private final Map<String, Configuration> configurations = new HashMap<String, Configuration>();

    private ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    /** The configuration of that name; a new, empty one if none was loaded yet. */
    public static Configuration getConfiguration(final String name) {
        synchronized (INSTANCE.configurations) {
            Configuration c = INSTANCE.configurations.get(name);
            if (c == null) {
                c = new Configuration(name);
                INSTANCE.configurations.put(name, c);
            }
            return c;
        }
    }

    /** Reads the handler's file as the configuration of that name. */
    public void load(final XMLFileHandler handler, final String name) throws ConfigurationManagerException {
        final Configuration c = handler.load(name);
        synchronized (configurations) {
            configurations.put(name, c);
        }
    }

    /** Writes the configuration to the handler's file. */
    public void save(final XMLFileHandler handler, final Configuration configuration)
            throws ConfigurationManagerException {
        handler.store(configuration);
    }
}

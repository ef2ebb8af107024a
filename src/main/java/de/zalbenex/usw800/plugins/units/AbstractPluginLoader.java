package de.zalbenex.usw800.plugins.units;

import de.zalbenex.usw800.application.SplashScreen;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.config.PluginConfigParser;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Base for loaders that find unit configuration files on the classpath, parse them into units and
 * attach each unit's version, taken from its Spring presenter bean.
 */
public abstract class AbstractPluginLoader implements ApplicationContextAware {

    private static final Logger logger = Logger.getLogger(AbstractPluginLoader.class);

    /** The application context to get the proper unit classes from. */
    private ApplicationContext applicationContext;

    /** A list of the loaded units. */
    private final List<Module> loadedUnits = new ArrayList<Module>();


    /**
     * Returns the {@link ApplicationContext} of the <b>Spring Framework</b>.
     * 
     * @return The {@link ApplicationContext} of the <b>Spring Framework</b>.
     */
    protected ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }


    /**
     * Returns all found plugins/units on the classpath, no matter if they are already in-use or not.
     * Units whose version info cannot be determined are ignored.
     * @return The list of loaded units ; never null ; may be empty!
     */
    public List<Module> getUnits() {
        // The scan runs only while no unit is cached. Once a unit is loaded the result is reused,
        // but a scan that loads nothing is repeated on the next call.
        if (this.loadedUnits.isEmpty()) {
            for (Resource resource : this.findConfigurationResources()) {
                InputStream inputStream;

                // Files with the CHU suffix are decrypted; every other match is read as plain XML.
                if (resource.getFilename().endsWith(FileTypes.getChuExtension())) {
                    try {
                        inputStream = ChuDecryption.openDecryptedStream(resource);
                    } catch (IOException exception) {
                        logger.error("Unable to extract CHU file: " + resource.getDescription());
                        inputStream = null;
                    }
                } else {
                    try {
                        inputStream = resource.getInputStream();
                    } catch (IOException exception) {
                        logger.error("Unable to open XML file: " + resource.getDescription());
                        inputStream = null;
                    }
                }

                // A file that cannot be opened, does not parse or yields no version is logged and
                // skipped; the others still load.
                if (inputStream != null) {
                    final SplashScreen monitor = SplashScreen.getInstance();
                    final Module loadedUnit = PluginConfigParser.getInstance().parseConfig(resource.getFilename(), inputStream, monitor);
                    if (loadedUnit != null) {
                        final String unitVersion = this.getUnitVersion(loadedUnit);
                        if (unitVersion == null) {
                            logger.error("Unable to get version info. Ignoring channel unit \"" + loadedUnit.getLabel() + "\".");
                        } else {
                            this.loadedUnits.add(loadedUnit); 
                            loadedUnit.setDescription(unitVersion);
                        }
                    }
                }
            }
        }

        // Returns the cached list itself, so changes made by a caller affect later calls.
        return this.loadedUnits;
    }


    /**
     * Finds all plugin configuration files by the predefined location patterns. 
     * 
     * @return A list of all found CHU or XML resources, a never <code>null</code> List.
     */
    private List<Resource> findConfigurationResources() {
        List<Resource> configurationResources = new LinkedList<Resource>();

        final PathMatchingResourcePatternResolver resourceResolver = new PathMatchingResourcePatternResolver();

        Resource[] chuFiles = null;
        try {
            chuFiles = resourceResolver.getResources(this.getConfigurationLocationPattern());
            // The fallback pattern is used only when the primary pattern matches nothing.
            if (chuFiles.length == 0) {
                chuFiles = resourceResolver.getResources(this.getFallbackConfigurationLocationPattern());
            }

            configurationResources.addAll(Arrays.asList(chuFiles));
        } catch (IOException exception) {
            // On a resolve error the list stays empty, so getUnits loads no unit.
            logger.error("AbstractPluginLoader.getConfigurationNames(...): ", exception);
        }

        return configurationResources;
    }


    @Nonnull
    protected abstract String getConfigurationLocationPattern();

    @Nonnull
    protected abstract String getFallbackConfigurationLocationPattern();


    /**
     * Looks up the presenter bean of the named unit, <code>null</code> if the bean is no {@link UnitPresenter}.
     */
    public UnitPresenter getUnitPluginBean(String plugInUnitName) {
        // For the name "Foo" the bean looked up is "de.zalbenex.usw800.plugins.units.Foo".
        String presenterClassName = "de.zalbenex.usw800.plugins.units." + plugInUnitName;

        UnitPresenter unit;
        // Only a wrong bean type is caught. A missing bean makes Spring throw, and that exception
        // reaches the caller.
        try {
            unit = (UnitPresenter) this.getApplicationContext().getBean(presenterClassName);
        } catch (ClassCastException exception) {
            unit = null;
            logger.error("Class " + presenterClassName + " does not implement " + UnitPresenter.class.getName() + ".");
        }

        return unit;
    }


    private final String getUnitVersion(Channel unitDefinition) {
        UnitPresenter unit = this.getUnitPluginBean(unitDefinition.getName());

        // The trimmed presenter title serves as the unit version; null means the unit is dropped.
        return unit == null ? null : unit.getUnitVersion().trim();
    }


    // =========================================================================
    // Implementation of ApplicationContextAware
    // =========================================================================

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}

package de.zalbenex.usw800.common.channel;

import de.zalbenex.usw800.application.SplashScreen;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.constants.SatelliteOptions.SignalType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * The Class SatController.
 *
 */
public final class SatController {

    /** Instance variable that holds an instance of the logging object. */
    private static final Logger   logger   = Logger.getLogger(SatController.class);
    /** Lock object for the creation of the singleton. */
    private static final Object   lock     = new Object();
    // Register satellites definition
    /** The Constant registry. */
    private static final SatelliteMap registry = new SatelliteMap();
    /** The Singleton one and only instance of the {@link SatController} class. */
    private static SatController  instance;

    /**
     * Instantiates a new sat controller.
     *
     */
    private SatController() {
        // The first getInstance() call reads and parses every satellite file.
        loadSatellites();
    }

    /**
     * Gets the single instance of SatController.
     *
     * @return single instance of SatController
     */
    public static SatController getInstance() {
        // Creation happens under the lock so loadSatellites() runs only once, even with concurrent
        // first calls.
        synchronized (lock) {
            if (null == instance) {
                instance = new SatController();
            }
        }
        return instance;
    }

    /**
     * This method looks for the proper symbol rate of the transponder specified by the satellite id and the frequency.
     *
     * The symbol rate may depend on the satellite and frequency.
     *
     * @param satellite is the id of the satellite.
     * @param frequency is the frequency of the desired transponder.
     * @return the symbol rate that matches the specified parameters.
     */
    public SymbolRate getSymbolRate(final short satellite, final double frequency) {
        // An id that is not registered gives the symbol rate "0".
        final Satellite sat = registry.getSatellite(Short.valueOf(satellite));
        if (sat == null) {
            return new SymbolRate("0");
        }
        final ServiceGroup transponder = sat.getTransponder(new Frequency(frequency,FrequencyUnit.MHZ));
        if (transponder != null) {
            return transponder.getDescriptor();
        } else {
            // When no transponder lies within tolerance, the symbol rate "0" is returned.
            return new SymbolRate("0");
        }
    }

    /**
     * Returns the proper satellite name from the registry.
     *
     *
     * @param sat is the satellite id.
     * @param frequency is the transponder's frequency.
     *
     * @return the satellite name.
     */
    public String getName(final UswSatId sat, final Frequency frequency) {
        return lookupName(sat, frequency, true);
    }

    /**
     * Returns the proper short satellite name from the registry.
     *
     *
     * @param sat is the satellite id.
     * @param frequency is the transponder's frequency.
     *
     * @return the satellite name.
     */
    public String getShortName(final UswSatId sat, final Frequency frequency) {
        return lookupName(sat, frequency, false);
    }

    /**
     * Returns the proper satellite name from the registry.
     *
     * @param sat is the satellite id.
     * @param frequency the frequency
     * @param full whether the display name instead of the most common name is returned
     *
     * @return the satellite name.
     */
    private String lookupName(final UswSatId sat, final Frequency frequency, final boolean full) {

        final Satellite satellite = registry.getSatellite(sat);
        if (satellite == null) {
            // An unknown satellite gives "???". A known satellite with no matching transponder
            // gives null.
            return "???";
        }

        final ServiceGroup transponder = satellite.getTransponder(frequency);
        String name = null;
        if (transponder != null) {
            if (full) {
                name = transponder.getDisplayName();
            } else {
                name = transponder.getMostCommonName();
            }
        }
        return name;
    }

    /** @deprecated use {@link #getName(UswSatId, Frequency)} instead.
     * @param sat satellite id
     * @param frequency frequency of transpoders
     * @return name of sat
     */
    @Deprecated
    public String getName(final short sat, final float frequency) {
        return getName(new UswSatId(new UnsignedShort(sat)), new Frequency(frequency,FrequencyUnit.MHZ));
    }

    /**
     * Returns the proper tuner number delivered by the registry.
     *
     * @param sat is the satellite id.
     * @param frequency is the transponder's frequency in MHz.
     *
     * @return the tuner number.
     */
    public int getTunerNumber(final short sat, final float frequency) {
        // An unknown id yields tuner 1, as a missing transponder does.
        final Satellite satellite = registry.getSatellite(Short.valueOf(sat));
        if (satellite == null) {
            return 1;
        }
        final ServiceGroup transponder = satellite.getTransponder(new Frequency(frequency,FrequencyUnit.MHZ));
        if (transponder != null) {
            final int tuner = transponder.getIndex();
            // Index 0 is treated as tuner 1, as is a missing transponder. parseTransponders() sets
            // 1 for DVB_S and 2 otherwise.
            return tuner == 0 ? 1 : tuner;
        } else {
            return 1;
        }
    }

    /**
     * Returns the proper polarization of a transponder.
     *
     * @param sat is the satellite id.
     * @param frequency is the transponder's frequency in MHz.
     *
     * @return the polarization.
     */
    public SatLnbPolarisation getPolarization(final short sat, final float frequency) {
        ServiceGroup transponder = null;
        try {
            // Any failure, including an unknown satellite id, is logged and yields null.
            transponder = getSatellite(sat).getTransponder(new Frequency(frequency,FrequencyUnit.MHZ));
        } catch (final Exception e) {
            logger.error("SatController.getPolarization(...): ", e);
        }
        if (transponder != null) {
            return transponder.getSource();
        } else {
            return null;
        }
    }

    /**
     * Finds the satellite resources, the encrypted *.sat files or else the *.xml files.
     *
     * @return the list of found satellite resources.
     */
    private List<Resource> findSatelliteFiles() {
        final List<Resource> satFiles = new LinkedList<>();
        final PathMatchingResourcePatternResolver pmrpr = new PathMatchingResourcePatternResolver();
        Resource[] satResources = null;
        try {
            // Encrypted .sat files take precedence. The .xml files are used only when no .sat file
            // is found.
            satResources = pmrpr.getResources("/sat/*.sat");
            if (satResources.length == 0) {
                satResources = pmrpr.getResources("/sat/*.xml");
            }
            satFiles.addAll(Arrays.asList(satResources));
        } catch (final IOException ioe) {
            logger.error("AbstractPluginLoader.getConfigurationNames(...): ", ioe);
        }
        return satFiles;
    }

    /**
     * Looks for all satellite files in the /sat resource folder and loads the content to a list of objects of the type
     * {@link Satellite}. For every satellite id the most "up-to-date" one is registered.
     *
     */
    private void loadSatellites() {
        logger.info("");
        logger.info("Reading satellite files...");
        List<Resource> satFiles;
        Satellite newSatellite;

        satFiles = findSatelliteFiles();

        // for each satellite file returned execute the following...
        try {
            final Map<String, Satellite> satellitesByName = new HashMap<>();
            for (final Resource resource : satFiles) {

                // Spring throws here if a resource cannot be resolved to a file in the file
                // system. Such a resource is logged and skipped; the remaining files still load.
                final File file;
                try {
                    file = resource.getFile();
                } catch (final IOException e) {
                    logger.error("SatController.mapXMLFiles(...): Resolving the satellite resource failed: " + resource.getDescription(), e);
                    continue;
                }
                // read the file to a Satellite object
                final SatFileReader reader = new SatFileReader();
                newSatellite = null;
                try {
                    // A failing file is logged and skipped; the remaining files still load.
                    newSatellite = reader.readFile(file);
                } catch (final Exception e) {
                    logger.error("SatController.mapXMLFiles(...): Reading the satellite file failed: " + file.getName(), e);
                }
                // Show startup progress...
                if (newSatellite != null) {

                    final String satelliteName = newSatellite.getName();
                    if (SplashScreen.getInstance() != null) {
                        SplashScreen.getInstance().setStatus("Loading support for '" + satelliteName + "' ...");
                    }
                    // if we have already read a satellite file with the same name,
                    // the new satellite is registered under its id when it is as new or newer.
                    if (satellitesByName.containsKey(satelliteName)) {
                        registerSatellite(Short.valueOf(newSatellite.getId()), newSatellite);

                    }

                    else {
                        satellitesByName.put(satelliteName, newSatellite);
                        registerSatellite(Short.valueOf(newSatellite.getId()), newSatellite);

                        logger.info("Registered satellite: " + newSatellite.getDisplayName());

                    }
                }
            }
        } catch (final Exception e) {
            logger.error("SatController.mapXMLFiles(): ", e);
        }
        logger.info("Done.");
        logger.info("");

    }

    /**
     * Internal method to register the set of satellites we only use the most up to date sat files.
     *
     * @param key is the satellite id.
     * @param satellite is the satellite itself.
     */
    private void registerSatellite(final Short key, final Satellite satellite) {
        // Registry entries are only ever added or replaced, never removed.
        final Satellite existing = registry.getSatellite(key);
        if (existing == null) {
            registry.addSatellite(key, satellite);
        } else {
            // Both dates must be non-null. An equal or later date replaces the entry, so with
            // equal dates the later registration wins.
            if (satellite.getDate().compareTo(existing.getDate()) >= 0) {
                registry.addSatellite(key, satellite);
            }
        }
    }

    /**
     * Returns the list of locatable satellites. Only use some fields in class Satellite {@link Satellite}.
     * @return the list of all local satellites
     */
    public Set<Satellite> getSatellites() {
        // A HashSet dedupes by id, through Satellite.equals(). One satellite registered under two
        // ids therefore appears twice.
        return new HashSet<>(registry.getAll());

    }

    /**
     * Find satellites.
     *
     * @param categories is the {@link ServiceCategory} to look for.
     * @param technology is the {@link SignalType}.
     *
     * @return a Map of the satellite IDs and the corresponding Satellite object matching the specified parameters.
     */
    public SatelliteMap findSatellites(final ServiceCategory categories, final SignalType technology) {
        final SatelliteMap sats = new SatelliteMap();

        // Only digital signals yield satellites; any other type returns an empty map.
        if (technology.equals(SignalType.Digital)) {
            // Look for satellites with one service matching
            for (final Satellite sat : registry.getAll()) {
                for (final UswService serv : sat.getServices()) {
                    if (serv.getMediaType().equals(categories)) {
                        // Several matching services re-add the same entry, which leaves one per
                        // satellite.
                        sats.addSatellite(Short.valueOf(sat.getId()), sat);
                    }
                }
            }
        }

        return sats;
    }

    /**
     * Gets the satellites by type.
     *
     * @param technology the technology
     * @return the satellites by type
     */
    public SatelliteMap getSatellitesByType(final SignalType technology) {
        if (technology.equals(SignalType.Digital)) {
            // A copy, so callers can change their map without touching the registry. The Satellite
            // objects are shared.
            return registry.copy();
        }
        return new SatelliteMap();
    }

    /** Look for a sat id for sat search.
     * @deprecated use {@link #getSatellite(UswSatId)} instead
     * @param sat sat id which should be searched
     * @return sat data for given id
     */
    @Deprecated
    public Satellite getSatellite(final short sat) {
        return registry.getSatellite(Short.valueOf(sat));
    }

    /** Look for a sat id for sat search.
     * @param sat sat id which should be searched
     * @return sat data for given id
     */
    public Satellite getSatellite(final UswSatId sat) {
        // Narrowed to short to match the registry keys.
        return registry.getSatellite(Short.valueOf(sat.getSatId().shortValue()));
    }

    /**  Returns all transponders from the satellite. If the ServiceCategory is not null, only transponders with
     * services with the given ServiceCategory are returned.
     *
     * @param sat is the unique satellite ID.
     * @param category is the ServiceCategory or null.
     *
     * @return a List of ServiceGroup objects.
     */
    public List<ServiceGroup> getTransponders(final short sat, final ServiceCategory category) {
        final Satellite satellite = registry.getSatellite(Short.valueOf(sat));
        if (satellite == null) {
            return new ArrayList<>();
        } else if (category == null) {
            // Returns the satellite's own list, so changes made by the caller reach the registry.
            return satellite.getTransponders();
        } else {
            final List<ServiceGroup> list = new LinkedList<>();
            for (final ServiceGroup group : satellite.getTransponders()) {
                final ServiceList2 container = group.getServices();
                // Only TV and Radio are checked. Any other category yields an empty list.
                if (category.equals(ServiceCategory.TV)) {
                    if (!container.getTvServices().isEmpty()) {
                        list.add(group);
                    }
                } else if (category.equals(ServiceCategory.Radio)) {
                    if (!container.getRadioServices().isEmpty()) {
                        list.add(group);
                    }
                }
            }
            return list;
        }
    }
}

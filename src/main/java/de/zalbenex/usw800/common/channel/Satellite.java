package de.zalbenex.usw800.common.channel;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.constants.SatelliteOptions.Orbit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Common Satellite Class.
 *
 */
public class Satellite implements Comparable<Object> {

    /** Instance variable for satellite label. */
    String             label;

    /** Instance variable for satellite name. */
    String             name;

    /** Instance variable for satellite date. */
    Date               date;

    /** Instance variable for satellite ID. */
    short              id;

    /** Instance variable for satellite side. */
    Orbit              side;

    /** Instance variable for satellite position. */
    float              position;

    /** Define default tolerance value. */
    private static final Frequency DEFAULT_TOLERANCE = new Frequency(2F,FrequencyUnit.MHZ);

    /** Instance variable holding the transponders. */
    List<ServiceGroup> transponders;

    /**
     * Creates a satellite without transponders.
     *
     */
    public Satellite() {
        // Starts with an empty list so getServices() and getTransponder() work before
        // setTransponders() is called.
        transponders = new ArrayList<ServiceGroup>();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param               name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /** Getter for ID.
     * @return the id
     */
    public short getId() {
        return id;
    }

    /** Setter for ID.
     * @param               id the id to set
     */
    public void setId(final short id) {
        this.id = id;
    }

    /**
     * @return the side
     */
    public Orbit getSide() {
        return side;
    }

    /**
     * @param               orbit the side to set
     */
    public void setSide(final Orbit orbit) {
        side = orbit;
    }

    /**
     * @return the position
     */
    public float getPosition() {
        return position;
    }

    /**
     * @param               position the position to set
     */
    public void setPosition(final float position) {
        this.position = position;
    }

    /**
     * @return the transponders
     */
    public List<ServiceGroup> getTransponders() {
        // Returns the stored list itself, so changes made by the caller affect this satellite.
        return transponders;
    }

    /**
     * @param               transponders the transponders to set
     */
    public void setTransponders(final List<ServiceGroup> transponders) {
        // Keeps the caller's list reference; a later change to that list shows up here.
        this.transponders = transponders;
    }

    /**
     * Returns the transponder with the specified frequency.
     * This test is not an absolute comparison. A tolerance is allowed between frequencies.
     *
     * @param               frequency is the frequency to look for.
     * @return the ServiceGroup object with the specified frequency, or null, if no one is matching.
     */
    public ServiceGroup getTransponder(final Frequency frequency) {
        // Candidates are keyed by their distance from the requested frequency, so the first key in
        // the map's order is the closest match.
        final SortedMap<Frequency, ServiceGroup> map = new TreeMap<Frequency, ServiceGroup>();
        // A null frequency never matches anything.
        if (frequency == null) {
            return null;
        }
        for (final ServiceGroup serviceGroup : transponders) {
            // Both sides are converted to MHz and compared against the 2 MHz tolerance, bounds
            // included. Searching 11494 MHz: a transponder at 11493 MHz (difference 1) qualifies,
            // one at 11497 MHz (difference 3) does not.
            if (serviceGroup.getType().convertTo(FrequencyUnit.MHZ).absDifference(frequency.convertTo(FrequencyUnit.MHZ))
                    .compareFrequency(DEFAULT_TOLERANCE) <= 0) {
                map.put(serviceGroup.getType().absDifference(frequency), serviceGroup);
            }
        }
        if (map.isEmpty()) {
            return null;
        } else {
            // Picks the entry with the first key, which is the smallest difference.
            return map.get(map.keySet().iterator().next());
        }
    }

    /**
     * Returns all services of every transponder.
     */
    public List<UswService> getServices() {
        // Services are concatenated group by group; nothing is removed if several groups hold
        // equal services.
        final List<UswService> services = new ArrayList<UswService>();
        for (final ServiceGroup group : transponders) {
            services.addAll(group.getServices().getAllServices());
        }
        return services;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param               label the label to set
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @param               date the date to set
     */
    public void setDate(final Date date) {
        this.date = date;
    }

    /**
     * @return the name to display
     */
    public String getDisplayName() {
        // Id 0 shows the bare name. Any other id appends position and side, e.g. position 19.2
        // gives "name (19.2 <side>)".
        if (getId() == 0) {
            return name;
        } else {
            return name + " (" + position + " " + side + ")";
        }
    }

    @Override
    public int compareTo(final Object arg0) {
        // The argument must be a Satellite, or a ClassCastException is thrown. Ordering uses only
        // the name, ignoring case.
        final Satellite satellite = (Satellite) arg0;
        return name.compareToIgnoreCase(satellite.getName());
    }

    @Override
    public boolean equals(final Object arg0) {
        if (this == arg0) {
            return true;
        }
        if (arg0 == null) {
            return false;
        }
        if (getClass() != arg0.getClass()) {
            return false;
        }
        final Satellite satellite = (Satellite) arg0;
        // Equality uses only the id, so two satellites with different names but the same id are
        // equal.
        return this.id == satellite.id;
    }

    @Override
    public int hashCode() {
        // The short id widened to int, which keeps the hash consistent with equals.
        return this.id;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

}

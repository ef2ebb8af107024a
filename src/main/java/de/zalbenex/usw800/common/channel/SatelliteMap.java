package de.zalbenex.usw800.common.channel;

import de.zalbenex.usw800.value.UswSatId;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to handle a hashmap of satellites.
 *
 */
public class SatelliteMap implements Cloneable {

    /** Map of satellites. */
    Map<Short, Satellite> satellites;

    /**
     * Default constructor of {@link SatelliteMap}.
     *
     */
    public SatelliteMap() {
        this.satellites = new HashMap<Short, Satellite>();
    }

    /**
     * Stores the {@link Satellite} under the given id, if the id equals the satellite's id.
     *
     * @param               i is the short value
     * @param               s is the satellite to store
     *
     * @return the satellite previously stored under that id, or null
     */
    public Satellite addSatellite(final Short i, final Satellite s) {
        // The key must equal the satellite's own id. On a mismatch nothing is stored and null is
        // returned, just as for a fresh insert. A null key throws NullPointerException on
        // unboxing.
        if (i.shortValue() == s.getId()) {
            return satellites.put(i, s);
        } else {
            return null;
        }
    }

    /**
     * Method to copy the values of this {@link SatelliteMap}.
     *
     *
     * @return the copy of this {@link SatelliteMap} object.
     */
    protected SatelliteMap copy() {
        SatelliteMap c = null;
        try {
            // super.clone() is shallow, so the map reference would otherwise be shared with this
            // object.
            c = (SatelliteMap) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        // A new map, so adding to the copy leaves this map unchanged. The Satellite objects
        // themselves are shared.
        c.satellites = new HashMap<Short, Satellite>();
        c.satellites.putAll(this.satellites);

        return c;
    }

    /**
     * Returns a Collection View of all values containing in this Map.
     * These values are the Satellites of this Map.
     *
     *
     * @return the satellites of this map
     */
    public Collection<Satellite> getAll() {
        // A live view: later additions to this map appear in it.
        return satellites.values();
    }

    /**
     * Method to retrieve the related {@link Satellite} object of an given satellite id.
     *
     *
     * @param i is the {@link UswSatId}
     */
    public Satellite getSatellite(final UswSatId i) {
        // shortValue() narrows the id to the short keys used by this map.
        return getSatellite(Short.valueOf(i.getSatId().shortValue()));
    }

    /**
     * Method to retrieve the related {@link Satellite} object of an given short value.
     *
     *
     * @param               i is the short value
     * @return the satellite, or null
     */
    public Satellite getSatellite(final Short i) {
        return satellites.get(i);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}

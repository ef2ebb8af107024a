package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel;

/**
 * A structure to represent a single plugin instance with some additional meta data.
 *
 */
public class NITEntry {

    /**
     * The module's carrier.
     */
    private final CarrierId channel;

    /**
     * The channel position at the carrier the module is plugged onto.
     */
    private final ModulePortId position;

    /**
     * Is set to <tt>true</tt> if the module is ready.
     */
    private boolean active = false;

    /**
     * Is set to <tt>true</tt> if the module is parameterized from external sources.
     */
    private boolean locked = false;

    /**
     * True when the plugin unit is a ParameterContainer. See NITEngine.getNitEntries.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Only consulted by NITActivator.filterUnlocked to choose the check task.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Keeps descriptions for all unlocked - but not active input levels.
     */
    private String descriptions = "";

    /**
     * Name of the plugin type.
     */
    private String typeName = "Twin";

    /**
     * Translated name of that module type.
     * @return the type name
     */
    public String getTypeName() {
        // Stays "Twin" until a setup or unlock check task overwrites it.
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Type of the modulation technique of the plugin.
     */
    private final Channel.ModulationType unitType;


    /**
     * The constructor.
     * @param c the module's carrier.
     * @param p the module's position.
     * @param ut contains the plugin's modulation type.
     */
    public NITEntry(CarrierId c, ModulePortId p, Channel.ModulationType ut) {
        // The carrier is stored in the field named channel. The getters return these same
        // references.
        channel = c;
        position = p;
        unitType = ut;
    }

    /**
     * Gets that module's carrier.
     * @return the carrier.
     */
    public CarrierId getChannel() {
        return channel;
    }

    /**
     * Gets the channel position at the carrier the module is plugged onto.
     * @return the position.
     */
    public ModulePortId getPosition() {
        return position;
    }

    /**
     * Gets the ready flag.
     * @return <tt>true</tt> if the module is ready.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the ready flag.
     * @param a the ready flag.
     */
    public void setActive(boolean a) {
        active = a;
    }

    /**
     * Gets the descriptions of unlocked - but not active input levels.
     * @return a string representing the descriptions.
     */
    public String getDescriptions() {
        return descriptions;
    }

    /**
     * Appends the descriptions. Sequential descriptions will be separated by slashes.
     * @param d a description of an unlocked - but not active input level.
     */
    public void appendDescription(String d) {
        // The first description is stored without a separator, so appending "X" then "Y" gives
        // "X/Y".
        if (descriptions.length() < 1) {
            descriptions += d;
        } else {
            descriptions += '/' + d;
        }
    }

    /**
     * Gets the modulation type for the containing plugin instances.
     * @return the plugin instances' modulation type.
     */
    public Channel.ModulationType getUnitType() {
        return unitType;
    }

}

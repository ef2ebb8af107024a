package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One bunch parameter request: selector bytes and header, version and unit-type filter, scaling,
 * and the named BunchParameters filled from the response.
 */
public class BunchParameterSet implements ParameterSet, Cloneable {

    private static final Logger log = Logger.getLogger(BunchParameterSet.class);
    /**
     * Map for storing the bunch parameter collection. (Key: Name of the bunch
     * parameter)
     */
    private Map<String, BunchParameter> parameters = new HashMap<String, BunchParameter>();
    /**
     * Unit types for which this bunch parameter set is valid. If empty, any unit
     * type is treated as valid.
     */
    private List<RomanLevel> channelSelectors = new ArrayList<RomanLevel>();
    /**
     * Execution order (EXECUTIONORDER) of this configuration; -1 when not given
     */
    private int executionOrder = -1;
    /**
     * Length (LENGTH) of the data of this configuration; -1 when not given
     */
    private int length = -1;
    /**
     * Precondition checker for this configuration.
     */
    private PreconditionChecker header = null;
    /**
     * Primary selector byte
     */
    private byte primaryId = (byte) 0x01;
    /**
     * Secondary selector byte or -1 for no secondary selector byte
     */
    private byte secondaryId = -1;
    /**
     * Label (description) of the bunch parameter set
     */
    private String label = "";
    /**
     * Scaling for all parameter values
     */
    private double scale = 0.0;

    /**
     * Add bunch parameter setting.
     *
     * @param parameter to be added
     */
    public void addParameter(BunchParameter parameter) {
        // Keyed by name, so a second parameter with the same name replaces the first.
        parameters.put(parameter.getName(), parameter);
    }

    /**
     * Add unit type for which this bunch parameter set is valid. If no unit type
     * is added, any unit type is treated as valid.
     *
     * @param type new unit type
     */
    public void addChannelSelector(RomanLevel type) {
        // Keeps the selector list free of duplicates.
        if (channelSelectors.contains(type)) {
            // Already within set
            return;
        }

        // Add this unit type
        channelSelectors.add(type);
    }

    /**
     * Get header bytes.
     */
    public byte[] getHeaderBytes() {
        // Construct header bytes
        return new byte[]{getFirstByte(), (byte) 0x00, (byte) 0x0C, (byte) 0x02, getSecondByte(),
                (byte) 0x00,};
    }

    /**
     * Stops at the first inconsistent bunch parameter; set-level fields are not checked.
     */
    public boolean checkConsistency(final String channelUnitName) {
        for (BunchParameter has : parameters.values()) {
            if (!has.checkConsistency()) {
                BunchParameterSet.log.error("BunchParameterSet.checkConsistency(...): Channel unit <"
                        + channelUnitName
                        + "> is inconsistent (bunch parameter set).");
                return false;
            }
        }

        return true;
    }

    /**
     * Creates a new copy of this instance.
     *
     * @return copy of this instance
     */
    public BunchParameterSet copy() {
        // The selector list, the parameters and the header are rebuilt, so the copy can change
        // without affecting the original. Copied BunchParameters still share their DataField.
        BunchParameterSet clone = null;
        try {
            clone = (BunchParameterSet) super.clone();
        } catch (CloneNotSupportedException e) {
            BunchParameterSet.log.error("BunchParameterSet.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }

        clone.setLength(this.length);
        clone.setSecondaryId(this.secondaryId);
        clone.setPrimaryId(this.primaryId);
        clone.setLabel(this.label);
        clone.setExecutionOrder(this.executionOrder);
        clone.setScale(this.scale);
        // A new list is needed because super.clone shares the original list.
        clone.channelSelectors = new ArrayList<RomanLevel>();
        clone.header = (this.header != null) ? this.header.copy() : null;

        // Copy channel selectors
        for (RomanLevel type : channelSelectors) {
            clone.addChannelSelector(type);
        }

        // Copy parameters
        clone.parameters = new HashMap<String, BunchParameter>();
        for (BunchParameter has : parameters.values()) {
            clone.addParameter(has.copy());
        }

        return clone;
    }

    /**
     * Reset all parameters.
     */
    public void reset() {
        // executionOrder, label and scale keep their values here.
        length = -1;
        secondaryId = -1;
        primaryId = 0x01;
        channelSelectors.clear();
        header = null;

        // Each parameter is reset before clearing, so objects still held from getElements are also
        // emptied.
        for (BunchParameter params : parameters.values()) {
            params.reset();
        }
        parameters.clear();
    }

    @Override
    public BunchParameter getElement(String name) {
        return parameters.get(name);
    }

    @Override
    public Collection<BunchParameter> getElements() {
        // Returns the map's live values view, so later additions or a reset show through.
        return parameters.values();
    }

    /**
     * @return the executionOrder
     */
    public int getExecutionOrder() {
        return executionOrder;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * Get the precondition checker for this set.
     */
    public PreconditionChecker getHeader() {
        return header;
    }

    /**
     * Check if this bunch parameter set is valid for the specified unit type.
     *
     * @param type to be checked
     * @return true if this bunch parameter set is valid for the given unit type.
     */
    public boolean appliesTo(RomanLevel type) {
        // An empty selector list matches every unit type.
        if (channelSelectors.isEmpty()) {
            // Empty => any type!
            return true;
        }

        return channelSelectors.contains(type);
    }

    @Override
    public byte getFirstByte() {
        return primaryId;
    }

    @Override
    public byte getSecondByte() {
        return secondaryId;
    }

    @Override
    public String getId() {
        return label;
    }

    /**
     * Get the bunch parameter selector header transformed by the given codec.
     */
    public byte[] getHeaderBytes(PayloadCodec codec) {
        // The six header bytes carry the primary id first and the secondary id fifth. The codec
        // transforms them in the READ direction.
        return codec.transform(PayloadCodec.Direction.READ, getHeaderBytes(), false);
    }

    /**
     * Resolve all references to local variables.
     *
     * @param channelUnit
     * @return true if all references are resolved, otherwise false
     */
    public boolean resolveReferences(Module2 channelUnit) {
        // Walk through all parameters
        for (BunchParameter param : parameters.values()) {
            // Each bunch parameter's name is also the name of the internal field it fills.
            String name = param.getName();
            DataField internal = (DataField) channelUnit.findItem(name);
            if (internal != null) {
                if (internal.getValueType() != DataType.None) {
                    param.setParameter(internal);
                } else {
                    BunchParameterSet.log
                            .error("BunchParameterSet.setParameter(...): Param<"
                                    + name
                                    + "> of type <None> can not be used in a BunchParameter set!!!");
                    // Returns at the first failure; parameters processed earlier stay bound.
                    return false;
                }
            } else {
                BunchParameterSet.log.error("BunchParameterSet.resolveReferences(...): Unable to find referenced "
                        + "parameter <" + name + ">.");
                return false;
            }
        }
        // Bunch parameter set is now complete.
        return true;
    }

    /**
     * @param executionOrder the executionOrder to set
     */
    public void setExecutionOrder(int executionOrder) {
        this.executionOrder = executionOrder;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * @param header the header to set
     */
    public void setHeader(PreconditionChecker header) {
        this.header = header;
    }

    /**
     * @param primaryId the primaryId to set
     */
    public void setPrimaryId(byte primaryId) {
        this.primaryId = primaryId;
    }

    /**
     * @param secondaryId the secondaryId to set
     */
    public void setSecondaryId(byte secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        // A null label is stored as "", so getId never returns null.
        this.label = (label == null) ? "" : label;
    }

    /**
     * @param scale the scaling to set
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * @return Scaling for all parameters in the bunch parameter set
     */
    public double getScale() {
        return this.scale;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}

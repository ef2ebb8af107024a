package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.systemvalue.ParameterNames;

import org.apache.log4j.Logger;

/**
 * One value interface parameter: lookup key, instance index, display unit, mapping to an internal
 * item, and an integer offset.
 */
public class ValueParameter implements Cloneable {

    private static final Logger log = Logger.getLogger(ValueParameter.class);
    /**
     * GUI key name (ValueInterface parameter) for display and lookup
     */
    private String key;
    /**
     * ValueInterface index (instance) of this parameter
     */
    private int index;
    /**
     * Unit for display
     */
    private String unit;
    /**
     * Mapping to internal channel unit parameters
     */
    private Item mapping;
    /**
     * Offset which is applied to the value. Zero means that the value is not
     * modified.
     */
    private int offset = 0;

    /**
     * Construct Value Interface parameter.
     *
     * @param key   the key for display and lookup
     * @param index the index (instance) of this parameter
     */
    public ValueParameter(String key, int index) {
        this.key = key;
        this.index = index;
    }

    /**
     * Get the key for display and lookup.
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the index (instance) of this parameter.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Change the unit.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Get the unit for display.
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Change the mapping.
     */
    public void setMapping(Item mapping) {
        this.mapping = mapping;
    }

    /**
     * Get the mapping.
     */
    public Item getMapping() {
        return mapping;
    }

    /**
     * Change the offset.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Adds the offset when add is true and subtracts it when add is false, keeping the boxed type
     * of the value. Narrow types wrap silently: Byte 120 with offset 10 gives -126. Unsupported
     * classes, such as String, are returned unchanged with a warning.
     */
    public Object applyOffset(Object value, boolean add) {
        if (offset == 0) {
            // Shortcut, no modification of value needed!
            return value;
        }
        // The sign factor lets one sum serve both directions. Applying the offset with true and
        // then with false restores an integer value, even after wrapping.
        int mf = (add) ? 1 : -1;
        Object result = value;
        if (value instanceof Byte) {
            result = (byte) ((Byte) value + mf * offset);
        } else if (value instanceof Short) {
            result = (short) ((Short) value + mf * offset);
        } else if (value instanceof Integer) {
            result = ((Integer) value + mf * offset);
        } else if (value instanceof Long) {
            result = ((Long) value + mf * offset);
        } else if (value instanceof Float) {
            result = ((Float) value + mf * offset);
        } else if (value instanceof Double) {
            result = ((Double) value + mf * offset);
        } else {
            ValueParameter.log.warn("ValueInterfaceParameter.applyOffset(...): Unable to apply offset " + offset
                    + " to value for key \"" + key + "\" (" + value.getClass().getName() + ").");
        }
        return result;
    }

    /**
     * Check the consistency of the interface parameter (defaults and
     * parameters).
     *
     * @return true if there is no inconsistency, false otherwise
     */
    public boolean checkConsistency() {
        // Key and unit must be non-empty and the index must not be negative. Only then is the key
        // looked up.
        boolean result = (key != null) && (key.length() > 0) && (index >= 0) && (unit != null)
                && (unit.length() > 0);
        if (!result) {
            ValueParameter.log.error("ValueInterfaceParameter.checkConsistency(): value interface parameter <" + key
                    + index + "> is inconsistent.");
        } else {
            // Linear, case-sensitive search over ParameterNames.parameterNames that stops at the
            // first equal name.
            boolean ok = false;
            int pos = 0;
            while (!ok && (pos < ParameterNames.parameterNames.size())) {
                String name = ParameterNames.parameterNames.get(pos);
                ok = name.equals(key);
                pos++;
            }
            if (!ok) {
                ValueParameter.log.error("ValueInterfaceParameter.checkConsistency(): value interface parameter <"
                        + key + index + "> is inconsistent (unknown key).");
            }
            // result is known to be true here, so this reduces to ok.
            result = result & ok;
        }
        return result;
    }

    /**
     * Reset all settings.
     */
    public void reset() {
        key = null;
        index = 0;
        unit = null;
        mapping = null;
        offset = 0;
    }

    /**
     * Creates a new copy of this instance.
     *
     * @return copy of this instance
     */
    public ValueParameter copy() {
        // The mapping Item is shared between the original and the copy, not duplicated.
        ValueParameter result = null;
        try {
            result = (ValueParameter) super.clone();
        } catch (CloneNotSupportedException e) {
            ValueParameter.log.error("ValueInterfaceParameter.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
        result.key = this.key;
        result.index = this.index;
        result.setUnit(this.unit);
        result.setMapping(this.mapping);
        result.setOffset(this.offset);
        return result;
    }

    /**
     * Delegates to copy, so clone and copy always give the same kind of result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}

package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * A named argument that holds either a literal value converted to its type, or a reference to an
 * item looked up through the resolver channel.
 */
public final class Argument implements Serializable, Cloneable {

    private static final Logger log = Logger.getLogger(Argument.class);
    private static final long serialVersionUID = 7526472295622776148L;
    private String name;
    private String parameterName;
    private String reference;
    private DataType type;
    private Object value;
    /**
     * Transient: after deserialization the resolver is null until setResolver or resolveReferences
     * sets it.
     */
    private transient Channel resolver;

    /**
     * Construct a copy of this argument.
     *
     * @return copy of this argument
     */
    protected Argument copy() {
        // Shallow copy. parameterName and resolver are carried over by super.clone, and the value
        // object is shared.
        Argument arg = null;
        try {
            arg = (Argument) super.clone();
        } catch (CloneNotSupportedException e) {
            Argument.log.error("Argument.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }

        arg.name = this.name;
        arg.reference = this.reference;
        arg.type = this.type;
        arg.value = this.value;
        return arg;
    }

    /**
     * Resolve all references to local variables.
     *
     * @param channelUnit
     * @return true if all references are resolved, otherwise false
     */
    public boolean resolveReferences(Channel channelUnit) {
        boolean result = true;
        // The resolver is stored before any check, so it stays set even when resolution fails.
        setResolver(channelUnit);
        if (getReference() != null) {
            Item target = channelUnit.findItem(getReference());
            if (target != null) {
                // A referenced item of type None carries no value, so it cannot back an argument.
                if (target.getValueType() == DataType.None) {
                    result = false;
                    Argument.log.error(
                            "Argument.resolveReferences(...): It is not allowed to reference to the parameter <" + reference
                                    + "> of type 'None' in argument <" + parameterName + ">");
                }
            } else {
                result = false;
                Argument.log.error(
                        "Argument.resolveReferences(...): Unable to find referenced parameter <" + reference
                                + "> of argument <" + parameterName + ">");
            }
        }
        return result;
    }

    public void setResolver(Channel resolver) {
        this.resolver = resolver;
    }

    /**
     * Creates a new argument.
     */
    private Argument(ArgumentBuilder builder) {
        // Order matters. parameterName is needed by the error message in setValue, and setValue
        // casts with this.type, so setType must run before it.
        setParameterName(builder.getKey());
        setName(builder.getName());
        setType(builder.getType());
        setValue(builder.getValue());
        // The reference is set last. Once it is non-null, getType and getValue read the referenced
        // item instead of the stored type and value.
        setReference(builder.getReference());
    }

    /**
     * Size in bytes: Byte 1, Short 2, Integer and Float 4, null type 0. Other types use the length
     * of the value's string form, e.g. "ABC" gives 3.
     */
    public int getSize() {
        if (getType() == DataType.Byte) {
            return 1;
        } else if (getType() == DataType.Short) {
            return 2;
        } else if ((getType() == DataType.Integer) || (getType() == DataType.Float)) {
            return 4;
        } else if (getType() == null) {
            return 0;
        }

        // else: unknown element: return length!
        return getValue().toString().length();
    }

    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * Get the type of the argument. In case of a referenced argument, the type
     * is the type of the internal parameter.
     *
     * @return type of the argument
     */
    public DataType getType() {
        // Is this argument a reference?
        if (getReference() != null) {
            // Yes: use internal parameter
            return resolver.findItem(getReference()).getValueType();
        } // Is this argument a value?
        else {
            // Yes: simply get type
            return type;
        }
    }

    /**
     * Get the value of the argument. In case of a referenced argument, the value
     * is simply the value of the internal parameter.
     *
     * @return value of the argument
     */
    public Object getValue() {

        // Is this argument a reference?
        if (getReference() != null) {

            // Yes: use internal parameter
            return resolver.findItem(getReference()).getValue();
        }
        // Is this argument a value?
        else {

            // Yes: simply get value
            return value;
        }
    }

    /**
     * @param name the name to set
     */
    private void setName(String name) {
        this.name = name;
    }

    private void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * @param reference the reference to set
     */
    private void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @param type the type to set
     */
    private void setType(DataType type) {
        // None is logged but still stored.
        if (type == DataType.None) {
            Argument.log.error("Argument.setValue(...): NONE Type is not allowed for arguments.!!");
        }
        this.type = type;
    }

    /**
     * @param value the value to set
     */
    private void setValue(Object value) {
        // The builder value is a String or null; null yields the type's default, such as 0 or an
        // empty string. On a failed cast the field keeps its previous value.
        Object cast = ValueUtil.castValue(value, this.type);
        // For None a null cast is expected, so it is stored without this error.
        if ((cast == null) && (this.type != DataType.None)) {
            Argument.log.error("Argument.ArgumentBuilder.setValue(...): Argument " + parameterName
                    + ", value assignment failed for \""
                    + value + "\" (class: " + value.getClass().getName()
                    + ", expected: " + ValueUtil.dataTypeClass(this.type).getName() + ").",
                    new ClassCastException("Value assignment failed"));
        } else {
            this.value = cast;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Collects the raw settings as strings; build converts the value to the chosen type, which
     * defaults to Byte.
     */
    public static class ArgumentBuilder {

        private String name;
        private final String key;
        private String reference;

        // Default value is {@code Byte}
        private DataType type = DataType.Byte;
        private String value;

        public ArgumentBuilder(String key) {
            this.key = key;
        }

        /**
         * Each call creates a new Argument, so one builder can produce several.
         */
        public Argument build() {
            return new Argument(this);
        }

        public final String getName() {
            return name;
        }

        public final String getKey() {
            return key;
        }

        public String getReference() {
            return reference;
        }

        public final DataType getType() {
            return type;
        }

        public final String getValue() {
            return value;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setReference(final String reference) {
            this.reference = reference;
        }

        public void setType(final DataType type) {
            this.type = type;
        }

        public void setValue(final String value) {
            this.value = value;
        }
    }
}

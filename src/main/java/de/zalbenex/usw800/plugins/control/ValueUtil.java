package de.zalbenex.usw800.plugins.control;

import org.apache.log4j.Logger;

/**
 * Static helpers that coerce loosely typed parameter values into the Java class belonging to a
 * DataType.
 */
public final class ValueUtil {

    /**
     * Available data types.
     *
     * <p>
     * Use <code>None</code> as data type for a parameter without data type
     * and value.
     */
    public enum DataType {

        /**
         * 8 Bit integer value.
         */
        Byte,
        /**
         * 16 Bit integer value.
         */
        Short,
        /**
         * 32 Bit integer value.
         */
        Integer,
        /**
         * Floating point value. Internal format is IEEE 754 as 32 bit float
         * value.
         */
        Float,
        /**
         * Normal string value.
         */
        String,
        /**
         * Raw data.
         */
        Raw,
        /**
         * No data type and internal value
         */
        None,;
    }

    private static final Logger log = Logger.getLogger(ValueUtil.class);

    private ValueUtil() {
        // Disallow instantiation of this class.
    }

    /**
     * Cast a value into a type.
     *
     * @param value to be casted
     * @param type  to be used
     * @return casted value
     */
    public static Object castValue(Object value, DataType type) {
        // A null input gets a zero or empty default for its type. None is the only type that keeps
        // null.
        Object result = null;
        boolean error = false;
        if (value == null) {
            if (type == DataType.Byte) {
                result = (byte) 0x00;
            } else if (type == DataType.Short) {
                result = (short) 0x0000;
            } else if (type == DataType.Integer) {
                result = 0x00000000;
            } else if (type == DataType.None) {
                result = null;
            } else if (type == DataType.Float) {
                result = 0.0f;
            } else if (type == DataType.Raw) {
                result = new byte[0];
            } else {
                // String, and any type without its own branch (including a null type), defaults to
                // an empty string.
                result = "";
            }
            // No type cast needed!
        } else {
            if (type == DataType.Byte) {
                if (value instanceof Byte) {
                    result = value;
                } else {
                    try {
                        // Values of other classes go through their string form, so both a Byte and
                        // the text "12" are accepted. Out-of-range text such as "200" fails for
                        // Byte and leaves the result null.
                        result = Byte.valueOf(value.toString());
                    } catch (NumberFormatException e) {
                        error = true;
                    }
                }
            } else if (type == DataType.Short) {
                if (value instanceof Short) {
                    result = value;
                } else {
                    try {
                        result = Short.valueOf(value.toString());
                    } catch (NumberFormatException e) {
                        error = true;
                    }
                }
            } else if (type == DataType.Integer) {
                if (value instanceof Integer) {
                    result = value;
                } else {
                    try {
                        result = Integer.valueOf(value.toString());
                    } catch (NumberFormatException e) {
                        error = true;
                    }
                }
            } else if (type == DataType.Float) {
                if (value instanceof Float) {
                    result = value;
                } else {
                    try {
                        result = Float.valueOf(value.toString());
                    } catch (NumberFormatException e) {
                        error = true;
                    }
                }
            } else if (type == DataType.Raw) {
                // Raw values are never converted; only an actual byte[] is accepted.
                if (value instanceof byte[]) {
                    result = value;
                } else {
                    error = true;
                }
            } else if (type == DataType.None) {
                // None carries no value, so any non-null value counts as a failed cast.
                error = true;
            } else {
                if (value instanceof String) {
                    result = value;
                } else if ((value instanceof Float) || (value instanceof Double)) {
                    // A spinner's number is written in its plain form, 306000000 rather than 3.06E8.
                    result = new java.math.BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
                } else {
                    result = value.toString();
                }
            }
            // A failed cast is only logged, and the caller receives null. The ClassCastException
            // is created just to put a stack trace into the log; it is never thrown.
            if (error) {
                log.error("Value.castValue(...): Cast of value failed for \"" + value
                        + "\" (class: " + value.getClass().getName()
                        + ", expected: " + dataTypeClass(type).getName() + ").",
                        new ClassCastException("Cast of value failed"));
            }
        }
        return result;
    }

    /**
     * Returns the class of the data type.
     *
     * @param type for which the class should be returned
     * @return the class which represents the data type
     */
    public static Class<?> dataTypeClass(DataType type) {
        // Types without a dedicated class, including None and a null type, map to String.class.
        if (type == DataType.Byte) {
            return Byte.class;
        } else if (type == DataType.Short) {
            return Short.class;
        } else if (type == DataType.Integer) {
            return Integer.class;
        } else if (type == DataType.Float) {
            return Float.class;
        } else if (type == DataType.Raw) {
            return byte[].class;
        } else {
            return String.class;
        }
    }
}

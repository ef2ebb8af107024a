package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

import org.apache.log4j.Logger;

/**
 * Maps a slice (position, length) of a bunch response byte array onto a DataField parameter.
 */
public class BunchParameter implements Cloneable {

    private static final Logger log = Logger.getLogger(BunchParameter.class);
    /**
     * Name of the bunch parameter
     */
    private String name;
    /**
     * Position {0..n} of the bunch parameter inside the parameter array.
     */
    private int position = 0;
    /**
     * Length (1..n) of the bunch parameter. {@code length + position <= n}
     */
    private int length = 1;
    /**
     * Minimum Module version which is needed to use this bunch parameter
     * setting. A value of zero will use this bunch parameter in any module.
     */
    private double minVersion = 0.0;
    /**
     * Parameter to which the extracted value is mapped.
     */
    private DataField parameter;

    /**
     * Construct bunch parameter.
     *
     * @param name of the bunch parameter
     */
    public BunchParameter(String name) {
        this.name = name;
    }

    /**
     * Get the name of the bunch parameter.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the position of the bunch parameter inside the bunch parameter array.
     *
     * @param position position between 0 and (m.length - 1)
     * @see #setLength
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Get current position of the bunch parameter inside the bunch parameter
     * array.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set the length of the bunch parameter.
     *
     * @param length of it (>= 1)
     * @see #setPosition
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Set minimum module version
     *
     * @param version minimum module version (x.y)
     */
    public void setMinVersion(double version) {
        minVersion = version;
    }

    /**
     * Set parameter to which the extracted value is mapped.
     */
    public void setParameter(DataField parameter) {
        // A None field is rejected and the previous parameter is kept.
        if (parameter.getValueType() == DataType.None) {
            BunchParameter.log
                    .error("BunchParameter.setParameter(...): A Param of type <None> can not be used in a BunchParameter!!!");
        } else {
            this.parameter = parameter;
        }
    }

    /**
     * Check the consistency of the bunch parameter.
     *
     * @return true if there is no inconsistency, false otherwise
     */
    public boolean checkConsistency() {
        // Only checks the name and value ranges; whether the slice fits the data is checked in
        // extract.
        boolean result = (name != null) && (name.length() > 0) && (position >= 0) && (length >= 1);

        if (!result) {
            BunchParameter.log.error("BunchParameter.checkConsistency(): bunch parameter <" + name + "> is inconsistent.");
        }
        return result;
    }

    /**
     * Reset all settings.
     */
    public void reset() {
        // The name is kept; only the slice, version and mapping are cleared.
        position = 0;
        length = 1;
        minVersion = 0.0;
        parameter = null;
    }

    /**
     * Creates a new copy of this instance.
     *
     * @return copy of this instance
     */
    public BunchParameter copy() {
        // super.clone also copies the parameter reference, so the copy shares the DataField until
        // setParameter binds another.
        BunchParameter clone = null;
        try {
            clone = (BunchParameter) super.clone();
        } catch (CloneNotSupportedException e) {
            BunchParameter.log.error("Parameter.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }

        clone.name = this.name;
        clone.setPosition(this.position);
        clone.setLength(this.length);
        clone.setMinVersion(this.minVersion);
        return clone;
    }

    /**
     * Extract data from byte array
     *
     * @param data whole bunch parameter response array to extract from without
     *             the selector header.
     */
    public void extract(UnitPresenter target, byte[] data) {
        this.extract(target, data, 0);
    }

    /**
     * Extract data from byte array
     *
     * @param data   whole bunch parameter response array to extract from without
     *               the selector header.
     * @param offset additional offset in data array
     */
    public void extract(UnitPresenter target, byte[] data, int offset) {
        // Extraction is skipped silently for null data or when target.getFirmwareVersion() is below
        // minVersion. It is skipped with a warning when the slice does not fit: offset 2, position
        // 5 and length 4 need at least 11 bytes.
        if (data == null) {
            // Nothing to do
            return;
        } else if (target.getFirmwareVersion() < minVersion) {
            // Unit is not compatible (skip)
            return;
        } else if (data.length < offset + position + length) {
            // Something went wrong, inform about this issue!
            BunchParameter.log.warn("BunchParameter.extract(...): Unable to extract parameter '" + name
                    + "' at position " + position + ", length " + length + ". " + "Data array length"
                    + " is " + data.length + ", additional offset is " + offset
                    + ".");
            return;
        }

        // setParameter must have bound a field first; the decoding follows that field's type.
        DataType type = parameter.getValueType();

        if (type == DataType.Byte) {
            // Check for length problem
            if (length > 1) {
                BunchParameter.log.warn("BunchParameter.extract(...): Defined length for bunch parameter " + name
                        + " is longer than the type length (" + length + "/1).");
            }
            // Only one byte is read; any extra defined length is ignored.
            byte bValue = data[offset + position];
            parameter.setValue(bValue);
        } else if (type == DataType.String) {
            // Strings

            // Add terminating zero byte to string
            byte[] stringBytes = new byte[length + 1];

            // Extract the string
            System.arraycopy(data, offset + position, stringBytes, 0, length);

            // Replace all unsupported (unprinted) characters as spaces!
            for (int i = 0; i < length; i++) {
                // Bytes outside printable ASCII 0x20..0x7E become spaces. Java bytes are signed,
                // so 0x80..0xFF arrive as negative values and are caught by the first test.
                if ((stringBytes[i] < 0x20) || (stringBytes[i] > 0x7E)) {
                    stringBytes[i] = 0x20;
                }
            }

            // Set as ascii coded string to parameter
            parameter.setValue(HexBytes.bytesToAscii(stringBytes));
        } else if (type == DataType.Raw) {
            // Raw bytes

            // Add terminating zero byte to avoid Stringbytes.length == 0
            byte[] stringBytes = new byte[length + 1];

            // Extract the bytes
            System.arraycopy(data, offset + position, stringBytes, 0, length);

            // Set raw bytes to parameter
            parameter.setValue(stringBytes);
        } else {
            // Numeric values

            // Check for length problem
            int valueLength = parameter.getValueSize();
            // Sized by the field type. A shorter slice leaves the high bytes zero: length 2 with
            // bytes 0x34 0x12 gives Integer 0x00001234.
            byte[] valueArray = new byte[valueLength];
            if (length > valueLength) {
                BunchParameter.log.warn("BunchParameter.extract(...): Defined length for bunch parameter "
                        + name
                        + " is longer than the type length (" + length + "/" + valueLength + ").");
            }
            // Copy as much as possible into payload array
            int maxLength = Math.min(length, valueLength);
            System.arraycopy(data, offset + position, valueArray, 0, maxLength);

            // Start getting values
            Number number = null;
            if (type == DataType.Short) {
                // Little-endian: valueArray[0] is the low byte, so 0x34 0x12 gives 0x1234.
                number = (short) (((valueArray[1] << 8) & 0xff00) + (valueArray[0] & 0xff));
            } else if (type == DataType.Integer) {
                // Little-endian 32-bit value. The masks stop each byte's sign extension from
                // overwriting the higher bytes.
                number = (valueArray[3] << 24) & 0xff000000 | (valueArray[2] << 16) & 0x00ff0000
                        | (valueArray[1] << 8) & 0x0000ff00 | valueArray[0] & 0x000000ff;
            } else {
                // Any type other than Short or Integer lands here. The little-endian payload is
                // passed with its byte order reversed, highest byte first.
                number = Float.valueOf(HexUtils.bytesToFloat(new byte[]{valueArray[3], valueArray[2], valueArray[1],
                        valueArray[0],}));
            }
            parameter.setValue(number);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}

/*
 * Models one device parameter: a list of Argument elements whose values follow a frame header,
 * plus one typed value, and turns both into request frames. buildFrame and read send a read
 * request; read checks the reply, decodes the payload by valueType and stores it through setValue.
 * writeFrame appends the value itself after the element bytes and sends the frame at once or posts
 * it to the plugin. setValue casts to valueType and, unless silent, notifies the named listeners
 * before and after the change and records the parameter with ParameterMonitor. The fields are
 * volatile, so a write posted to another thread publishes writtenBytes to readers.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.paramlistener.ParameterMonitor;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class for comm parameters.
 */
public class Parameter implements DataField, Serializable, Cloneable {
    private static final Logger logger = Logger.getLogger(Parameter.class);
    private static final long serialVersionUID = 7526472295622776148L;
    /**
     * Always a fresh LinkedList from the constructor, setElements or deepCopy; getElements hands
     * out only a read-only view of it.
     */
    private volatile List<Argument> elements;
    /**
     * Text applied by reset through setValue, so it is cast to valueType only at that time;
     * setDefaultValue leaves it untouched for type None.
     */
    private volatile String defaultValue;
    private volatile Collection<GuiElement.RomanLevel> options;
    /**
     * Names passed to ParameterListenerManager on each change; null means nobody is notified.
     */
    private volatile Collection<String> listeners;
    /**
     * Compared with plugin.getFirmwareVersion() in read and writeFrame; a ratio below this value skips
     * the transfer. With the default 0.0, only a negative ratio skips it.
     */
    private volatile double minimumCycle = 0.0;
    /**
     * When true, setValue neither notifies listeners nor records with ParameterMonitor; in this
     * class only copyWithoutListeners sets it.
     */
    private volatile boolean silent = false;
    private volatile String name;
    /**
     * Payload of the last successful read, without the reply header bytes.
     */
    private volatile byte[] readBytes;
    /**
     * Reply to the last write; cleared at the start of each writeFrame, so it stays null when a
     * write is skipped and until an async write has run.
     */
    private volatile byte[] writtenBytes;

    private volatile ValueUtil.DataType valueType = ValueUtil.DataType.Byte;
    private volatile byte address = (byte) 0x01;
    /**
     * Sent as byte 4 of every frame; the value 0xFF blocks reads and writes, which close relies
     * on.
     */
    private volatile byte status;
    /**
     * Transient, so a deserialized parameter has no context until setContext is called again.
     */
    private transient volatile ParameterGroup2 context;
    private volatile Object value;

    /**
     * Constructor.
     * @param name The name.
     */
    public Parameter(final String name) {
        super();
        this.name = name;
        elements = new LinkedList<>();
    }
    
    /**
     * Adds an element to this parameter.
     * @param element The element to add.
     */
    @Override
    public void addElement(final Argument element) {
        // The element is bound to the current context, which may still be null; a later setContext
        // rebinds every element.
        element.setResolver(context);
        elements.add(element);
    }

    /**
     * Resets the parameter to its default value.
     */
    @Override
    public void reset() {
        // Going through setValue casts the default text to valueType and notifies listeners like
        // any other change.
        setValue(defaultValue);
    }

    @Override
    public byte[] buildFrame() {
        // Read request layout: address, 0x00, command 0x0c, length, status, 0x00, then each
        // element's bytes from index 6. The length byte counts the data plus two; e.g. elements of
        // sizes 2 and 1 give dataLength 3, a 9-byte frame and frame[3] = 5.
        int dataLength = this.totalElementLength();
        byte[] frame = new byte[dataLength + 6];
        frame[0] = this.address;
        frame[1] = 0x00;
        frame[2] = 0x0c;
        // The byte cast keeps only the low 8 bits of the length.
        frame[3] = (byte) (dataLength + 2);
        frame[4] = this.status;
        frame[5] = 0x00;

        int index = 0;
        // Elements are written back to back in list order; index is the offset behind the 6 header
        // bytes.
        for (Argument e : elements) {
            this.writeValueBytes(frame, index, e.getSize(), e.getValue(), e.getType());
            index += e.getSize();
        }
        return frame;
    }
    
    //--------------consistencyCheck----------------
    
    @Override
    public boolean checkConsistency() {
        // Consistent means a non-empty name and a non-null valueType; elements and value are not
        // checked.
        boolean b_ok = name != null && name.length() > 0 && valueType != null;
        if (b_ok == false) {
            logger.error("Parameter.checkConsistency(): Parameter <" + name + "> is inconsistent.");
        }
        return b_ok;
    }
  
    /**
     * Clones the parameter, inclusive listeners. For the Clone a new reference 
     * of "elements" is created.
     * @see Object#clone()
     * @return A clone of this parameter.
     */
    public Parameter deepCopy() {
        Parameter parameter;

        try {
            // Object.clone copies every field shallowly, including value, context, silent and both
            // byte arrays; the steps below replace only the collections and the element list.
            parameter = (Parameter) super.clone();
        } catch (CloneNotSupportedException e) {
            logger.error("Parameter.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }

        parameter.name = name;
        // These setters reassign the values the shallow clone already copied.
        parameter.setValueType(valueType);
        parameter.setStatus(status);
        parameter.setAddress(address);
        parameter.setDefaultValue(defaultValue);
        parameter.setMinimumCycle(minimumCycle);
        
        if (listeners == null) {
            parameter.setListeners(listeners);
        } else {
            // A new collection lets listeners or options be changed on the copy without touching
            // the original; the entries themselves are shared.
            parameter.setListeners(new ArrayList<>(listeners));
        }

        if (options == null) {
            parameter.setOptions(options);
        } else {
            parameter.setOptions(new LinkedList<>(options));
        }

        // Each element is copied with Argument.copy and added without setContext, so the copies
        // keep whatever resolver copy gives them.
        parameter.elements = new LinkedList<>();

        for (Argument elem : elements) {
            Argument elemCopy = elem.copy();
            parameter.elements.add(elemCopy);
        }

        return parameter;
    }
      
    /**
     * A "Lightweight" clone method which doesn't clone listeners and list of options
     * @return A clone without listeners and list of options
     */
    public Parameter copyWithoutListeners() {
        // Starts from a full deepCopy and then drops listeners and options.
        Parameter parameter = deepCopy();
        parameter.listeners = null;
        parameter.options = null;
        // silent is set before setValue, so re-applying the value casts it again without notifying
        // anyone or recording with the monitor.
        parameter.silent = true;
        parameter.setValue(value);
        return parameter;
    }
    
    /**
     * Closes this object, i.e. prepare for garbage collection.
     */
    @Override
    public void close() {
        // Status -1 is 0xFF once masked, which makes read and writeFrame return without any
        // transfer. Name and elements are kept.
        status = (byte) -1;
        address = (byte) 1;
        valueType = ValueUtil.DataType.Byte;
        defaultValue = null;
        minimumCycle = 0.0;
        listeners = null;
        options = null;
        value = null;
        context = null;
    }

    /**
     * Writes one value at offset 6 + index. The buffer is limited to dataLength bytes, so a longer
     * value makes put throw BufferOverflowException and a shorter one leaves the rest zero.
     * Numbers are little endian, Raw arrays go in as given, other types such as String go in as
     * their default-charset bytes, and None writes nothing. val must have the Java class matching
     * type, otherwise the cast throws ClassCastException.
     */
    private void writeValueBytes(byte[] frame, int index, int dataLength, Object val, ValueUtil.DataType type) {
        int startIndex = 6; //for frame header bytes
        ByteBuffer bb = ByteBuffer.wrap(frame, startIndex + index, dataLength);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        if (type == ValueUtil.DataType.Byte) {
            bb.put((Byte) val);
        } else if (type == ValueUtil.DataType.Short) {
            bb.putShort((Short) val);
        } else if (type == ValueUtil.DataType.Integer) {
            bb.putInt((Integer) val);
        } else if (type == ValueUtil.DataType.Float) {
            // Float does not use the buffer: dataLength bytes of the helper's result are copied
            // straight into the frame.
            byte[] valueBytes = HexUtils.floatToBytes((Float) val, true);
            System.arraycopy(valueBytes, 0, frame, startIndex + index, dataLength);
        } else if (type == ValueUtil.DataType.Raw) {
            bb.put((byte[]) val);
        } else if (type == ValueUtil.DataType.None) {
            //--do not add any value additional-
        } else {
            bb.put(val.toString().getBytes());
        }
    }

    /**
     * Sum of the element sizes, which is the data length behind the frame header.
     */
    private int totalElementLength() {
        int totalLength = 0;
        for (Argument e : elements) {
            totalLength += e.getSize();
        }
        return totalLength;
    }

    /**
     * Gets the elements of the parameter, see {@link #setElements(Argument[])}.
     * @return The parameters elements.
     */
    @Override
    public final List<Argument> getElements() {
        // Read-only view of the current list: later addElement calls show through it, while
        // setElements installs a new list that an older view does not see.
        return Collections.unmodifiableList(elements);
    }

    /**
     * Gets the value as byte.
     * @return The value as byte.
     */
    @Override
    public Byte getByteValue() {
        // The typed getters only cast value, so asking for another type than the stored one throws
        // ClassCastException; valueType decides which getter fits.
        return (Byte) value;
    }

    /**
     * Gets the options.
     * @return The options.
     */
    @Override
    public Collection<GuiElement.RomanLevel> getOptions() {
        return options;
    }
    /**
     * Gets the listeners which listen for changes of this parameter.
     * @return The listeners or null if there are none.
     */
    @Override
    public Collection<String> getListeners() {
        return listeners;
    }
    
    @Override
    public Float getFloatValue() {
        return (Float) value;
    }

    @Override
    public Integer getIntegerValue() {
        return (Integer) value;
    }

    @Override
    public int getValueSize() {
        // Bytes the value takes in a write frame, e.g. 2 for Short, the array length for Raw, the
        // default-charset byte count of a string, and 0 for None or a null string.
        if (valueType == ValueUtil.DataType.None) {
            return 0;
        } else if (valueType == ValueUtil.DataType.Byte) {
            return 1;
        } else if (valueType == ValueUtil.DataType.Short) {
            return 2;
        } else if (valueType == ValueUtil.DataType.Integer || valueType == ValueUtil.DataType.Float) {
            return 4;
        } else if (valueType == ValueUtil.DataType.Raw) {
            return ((byte[]) value).length;
        } else {
            return value == null ? 0 : value.toString().getBytes().length;
        }
    }

    @Override
    public double getWeight() {
        // The weight is the minimum cycle.
        return minimumCycle;
    }
    
    @Override
    public ParameterGroup2 getContext() {
        return this.context;
    }

    @Override
    public String getKey() {
        return this.name;
    }

    @Override
    public byte[] getRawValue() {
        // Returns a copy so callers cannot change the stored array; value must be a byte array.
        return Arrays.copyOf((byte[]) value, ((byte[]) value).length);
    }

    @Override
    public byte[] getReadBytes() {
        // readBytes is only set by a successful read.
        return Arrays.copyOf(readBytes, readBytes.length);
    }

    @Override
    public byte[] getWrittenBytes() {
        // Copy of the last write reply, or null when no write has finished since the last
        // writeFrame started.
        if (this.writtenBytes != null) {
            final byte[] writtenBytesCopy = new byte[this.writtenBytes.length];
            System.arraycopy(
                    this.writtenBytes, 0, writtenBytesCopy, 0, this.writtenBytes.length);
            return writtenBytesCopy;
        }
        return null;
    }

    @Override
    public Short getShortValue() {
        return (Short) value;
    }

    @Override
    public String getStringValue() {
        return (String) value;
    }

    @Override
    public ValueUtil.DataType getValueType() {
        return valueType;
    }

    @Override
    public byte getAddress() {
        return address;
    }

    @Override
    public byte getStatus() {
        return this.status;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void applyValue(UnitPresenter plugin) {
        // The assertion is checked only when assertions are enabled. Takes the value the channel
        // unit holds under this parameter's name; a name unknown to the unit leaves the value as
        // it is.
        assert (plugin instanceof PayloadCodec) : "plugin must be instance of ICompactPlugin";
        if (plugin.getChannelUnit() == null) {
            logger.error("Parameter.applyValueValue(...): Failed to get channel unit values!");
        } else {
            if (plugin.getChannelUnit().hasParameter(name)) {
                setValue(plugin.getChannelUnit().getParameter(name));
            }
        }
    }

    @Override
    public boolean validate(ParameterGroup2 context) {
        // Stops at the first element whose references cannot be resolved against the given
        // context.
        for (Argument element : elements) {
            if (!element.resolveReferences(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the attached elements of the parameter, this can be contiguous 
     * addresses only!!
     * @param elements The elements to set.
     */
    @Override
    public final void setElements(final Argument ... elements) {
        // Copies the array into a new list; unlike addElement, the elements are not bound to the
        // context here, only a later setContext does that.
        this.elements = new LinkedList<>(Arrays.asList(elements));
    }

    /**
     * Sets the value as byte.
     * @param value The value as byte.
     */
    @Override
    public void setByteValue(final Byte value) {
        setValue(value);
    }

    public void setDefaultValue(final String defaultValue) {
        // For type None a non-null default is refused with a warning and null is ignored silently;
        // the field stays as it was.
        if (getValueType() != ValueUtil.DataType.None) {
            this.defaultValue = defaultValue;
        } else if (defaultValue != null) {
            logger.warn("Parameter.setDefaultValue(...): Setting a defaultvalue for parameters of type 'NONE' is not allowed! Skipped value!");
        }
    }

    /**
     * Sets the options.
     * @param value The options to set.
     */
    public void setOptions(final Collection<GuiElement.RomanLevel> value) {
        this.options = value;
     }

    /**
     * Sets the listeners which can react when this param
     * changes it's value.
     * @param value The listenter to set.
     */
    public void setListeners(final Collection<String> value) {
        this.listeners = value;
    }

    @Override
    public void setFloatValue(final Float value) {
        setValue(value);
    }

    @Override
    public void setIntegerValue(final Integer value) {
        setValue(value);
    }

    /**
     * This data element will not be transmitted when the frame rate goes below 
     * this value 
     * @param value the minimum cycle to set
     */
    public void setMinimumCycle(final double value) {
        this.minimumCycle = value;
    }

    @Override
    public void setContext(ParameterGroup2 context) {
        // Every current element is rebound before the field changes; elements added later get the
        // context through addElement.
        for(Argument element : elements) {
            element.setResolver(context);
        }
        this.context = context;
    }

    @Override
    public void setRawValue(final byte[] value) {
        setValue(value);
    }

    @Override
    public void setShortValue(final Short value) {
        setValue(value);
    }

    @Override
    public void setStringValue(final String value) {
        setValue(value);
    }

    @Override
    public void setValueType(final ValueUtil.DataType valueType) {
        this.valueType = valueType;
    }
    
    @Override
    public void setAddress(final byte address) {
        this.address = address;
    }

    @Override
    public void setStatus(final byte status) {
        this.status = status;
    }

    /**
     * Sets the value. Sends an event to each listener of this parameter that 
     * the value will change.
     * Also sends an event to each listener of this parameter 
     * that the value has changed.
     * @param val The value to set.
     */
    @Override
    public void setValue(final Object val) {
        // Type None takes no value: a non-null one only logs a warning and nothing else happens.
        if (valueType != ValueUtil.DataType.None) {
            // castValue returns null when val cannot become valueType; then the error is logged
            // with a ClassCastException for its stack trace, not thrown, and neither the value nor
            // any listener is touched.
            Object castedValue = ValueUtil.castValue(val, valueType);
            
            //null means casting fails, e.g. we should cast a String to Byte
            if (castedValue == null) {
                logger.error("Parameter.setValue(...): Parameter " 
                        + name + ", value assignment failed for \"" 
                        + val + "\" (class: " + (val == null ? "null" : val.getClass().getName()) 
                        + ", expected: " + ValueUtil.dataTypeClass(valueType).getName() + ").", 
                        new ClassCastException("Value assignment failed"));
            } else {
                //--inform all listeners that this value will change--
                if (!silent && listeners != null) {
                    for (String listener : listeners) {
                        // valueWillChange gets the uncast val while value still holds the old one.
                        ParameterListenerManager.getInstance().valueWillChange(listener, this, val);
                    }
                }
                
                // The old value is kept so valueChanged can report it after the assignment.
                final Object oldValue = this.value;
                this.value = castedValue;
                
                //--inform all listeners that this value has changed--
                if (!silent) {
                    // The monitor records every non-silent change, even when there are no
                    // listeners.
                    ParameterMonitor.getInstance().recordParameter(this);
                    if (listeners != null) {
                        for (String listener : listeners) {
                            ParameterListenerManager.getInstance().valueChanged(listener, this, oldValue);
                        }
                    }
                }
            }
        } else if (val != null) {
            logger.warn("Parameter.setValue(...): Setting a value for parameters of type 'NONE' is not allowed! Skipped value!");
        }
    }

    @Override
    public void storeValue(UnitPresenter plugin) {
        assert (plugin instanceof PayloadCodec) : "plugin must be instance of ICompactPlugin";
        if (plugin.getChannelUnit() == null) {
            logger.error("Parameter.storeValueValue(...): "
                    + "Failed to get channel unit values!");
        } else {
            // Stores the current value in the channel unit under this parameter's name, the
            // reverse of applyValue.
            plugin.getChannelUnit().setParameter(name, value);
        }
    }
    
    @Override
    public boolean read(UnitPresenter plugin) {
        assert (plugin instanceof PayloadCodec) : "plugin must be instance of ICompactPlugin";
        // Uses a fixed timeout of 1500.
        return read(plugin, 1500);
    }

    @Override
    public boolean read(UnitPresenter plugin, int timeout) {
        assert (plugin instanceof PayloadCodec) : "plugin must be instance of ICompactPlugin";
 
        //status 0xFF is never transferred
        if ((status & 0xFF) == 0xFF) {
            return false;
        }
        
        if (plugin.getFirmwareVersion() < minimumCycle) {
            return false;
        }
 
        byte[] frame = buildFrame();
        // The request comes from buildFrame; the plugin returns the reply bytes or null.
        byte[] readBytes = ((PayloadCodec) plugin).transformRange(PayloadCodec.Direction.READ,
                frame, timeout, 262, true);

        // Reply layout: byte 3 is a length, byte 4 must be 0, and the payload starts at byte 5
        // with length byte 3 minus 1. E.g. byte 3 = 3 needs at least 7 bytes and gives a 2-byte
        // payload at indexes 5..6; a shorter reply or a non-zero byte 4 returns false and leaves
        // value alone.
        if (readBytes == null || readBytes.length <= 4
                || readBytes.length < 4 + (readBytes[3] & 0xff)
                || readBytes[4] != 0) {
            return false;
        }

        // The buffer covers just the payload, little endian, so getShort and getInt read from byte
        // 5 on.
        ByteBuffer bb = ByteBuffer.wrap(readBytes, 5, (readBytes[3] & 0xff) - 1);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        Object val = null;
        if (valueType == ValueUtil.DataType.None) {
            val = bb.get();
        } else if (valueType == ValueUtil.DataType.Byte) {
            val = bb.get();
        } else if (valueType == ValueUtil.DataType.Short) {
            val = bb.getShort();
        } else if (valueType == ValueUtil.DataType.Integer) {
            val = bb.getInt();
        } else if (valueType == ValueUtil.DataType.Float) {
            // Float is decoded from payload bytes 5 to 8 passed in reverse order, not through the
            // buffer.
            val = HexUtils.bytesToFloat(new byte[]{readBytes[8],
                        readBytes[7], readBytes[6], readBytes[5]});
        } else if (valueType == ValueUtil.DataType.Raw) {
            // Raw copies the whole payload into a new array.
            val = new byte[(readBytes[3] & 0xff) - 1];
            bb.get((byte[]) val, 0, (readBytes[3] & 0xff) - 1);
        } else {
            // Any other type, such as a string, is read as ASCII from the payload.
            val = HexBytes.bytesToAsciiRange(readBytes, 5, (readBytes[3] & 0xff) - 1);
        }
        // setValue does the cast and the notifications; readBytes below is stored even when that
        // cast fails.
        setValue(val);
        this.readBytes = Arrays.copyOfRange(readBytes, 5, 5 + (readBytes[3] & 0xff) - 1);

        return true;
    }

    /**
     * Write request: the same header as buildFrame but with command 0x0d, and the length byte
     * counts the value too. E.g. elements totalling 3 bytes plus a Short value give an 11-byte
     * frame with frame[3] = 7, element bytes at 6..8 and the value at 9..10.
     */
    private void writeFrame(final PayloadCodec plugin, final boolean async, final Runnable runnable) {
        writtenBytes = null;
        //status 0xFF is never transferred
        if ((this.status & 0xFF) == 0xFF) {
            return;
        }

        if (plugin.getFirmwareVersion() < minimumCycle) {
            return;
        }
        
        final int dataLength = this.totalElementLength();
        final int valueLength = getValueSize();
        final byte[] frame = new byte[dataLength + valueLength + 6];
        frame[0] = this.address;
        frame[1] = 0x00;
        frame[2] = 0x0d;
        frame[3] = (byte) (dataLength + valueLength + 2);
        frame[4] = this.status;
        frame[5] = 0x00;

        int index = 0;
        for (Argument e : this.elements) {
            this.writeValueBytes(frame, index, e.getSize(), e.getValue(), e.getType());
            index += e.getSize();
        }
        // For type None nothing follows the element bytes, matching a valueLength of 0.
        if (getValueType() != ValueUtil.DataType.None) {
            this.writeValueBytes(frame, index, valueLength, this.value, this.valueType);
        }

        if (async) {
            // Async: the plugin is marked active and the transfer plus callback run later inside
            // the posted task, so writtenBytes is set only then.
            plugin.setActive(true);
            plugin.post(new Runnable() {

                @Override
                public void run() {
                    writtenBytes = plugin.transform(PayloadCodec.Direction.WRITE, frame, true);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } else {
            // Sync: the reply is stored and the callback runs before writeFrame returns.
            writtenBytes = plugin.transform(PayloadCodec.Direction.WRITE, frame, true);
            if (runnable != null) {
                runnable.run();
            }
        }
    }
   
    @Override
    public void writeAsync(UnitPresenter plugin) {
        assert (plugin instanceof PayloadCodec) : "plugin must be instance of ICompactPlugin";
        write(plugin, true);
    }
    
    @Override
    public void write(UnitPresenter plugin, boolean async) {
        assert (plugin instanceof PayloadCodec) : "plugin must be instance of ICompactPlugin";
        // No callback is passed on to writeFrame.
        writeFrame(((PayloadCodec) plugin), async, null);
    }
    
    //--------------clone interface-----------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone and copy both give the deep copy with listeners; copyStripped gives the one
        // without.
        return deepCopy();
    }

    @Override
    public DataField copyStripped() {
        return copyWithoutListeners();
    }

    @Override
    public DataField copy() {
        return deepCopy();
    }

    @Override
    public Channel getChannel() {
        return this.getContext();
    }
}

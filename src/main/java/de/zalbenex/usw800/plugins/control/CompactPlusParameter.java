/*
 * Holds one named, typed configuration value and converts every assignment to its declared data
 * type. It tells named parameter listeners before and after each change, and records the change in
 * the parameter monitor. The value moves between this object and the presenter's channel unit
 * through applyValue and storeValue. It moves to or from the device through read and write, which
 * turn the parameter into a bean with BeanConverter and hand it to the presenter as a
 * UnitDialogApi. Equality, ordering and the cached hash all rest on the name alone, so two
 * parameters with the same name are equal whatever their values.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.io.RawDataInputStream;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.paramlistener.ParameterMonitor;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Representation of a cfg compactPlusParameter.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class CompactPlusParameter implements ConfigParameter, Serializable, Cloneable {
    private static final long serialVersionUID = 7526472295622776148L;

    private static final Logger logger = Logger.getLogger(CompactPlusParameter.class);

    /**
     * Textual default that reset turns into the value; setDefaultValue refuses it while the type
     * is None.
     */
    private volatile String defaultValue;

    /**
     * Target type for ValueUtil.castValue in setValue; None makes the parameter reject every
     * non-null value and default.
     */
    private volatile ValueUtil.DataType type = ValueUtil.DataType.Byte;

    private volatile String name;

    /**
     * When true, setValue still stores the value but tells neither the listeners nor the parameter
     * monitor.
     */
    private volatile boolean silent = false;

    private volatile Collection<GuiElement.RomanLevel> options;

    /**
     * Names handed to ParameterListenerManager on each change; null means no notifications are
     * sent.
     */
    private volatile Collection<String> listenerNames;

    private volatile double scaleFactor = 0.0;

    /**
     * Holds the last value that ValueUtil.castValue accepted, or null after a reset without
     * default or after close.
     */
    private volatile Object value;

    /**
     * the owning parameter container
     */
    private transient volatile ParameterContainer container;

    /**
     * hashed and cachedHash memoize hashCode; setName clears hashed so the next call recomputes
     * from the new name.
     */
    private volatile boolean hashed = false;

    private volatile int cachedHash = 0;

    /**
     * Creates a new <code>CompactPlusParameter</code> instance.
     *
     * @param name
     *            a name.
     */
    public CompactPlusParameter(String name) {
        // The name is the key for equals, hashCode and ordering, so it must be non-null from the
        // start.
        AssertUtil.assertTrue(name != null);
        this.name = name;
    }

    /** {@inheritDoc} */
    @Override
    public void reset() {
        // Without a default, reset clears the field directly instead of going through setValue, so
        // no listener or monitor hears of it.
        if (this.defaultValue == null) {
            this.value = null;
        }
        else {
            // Raw parameters take their default as bytes: an empty default gives an empty array,
            // and anything else is read through RawDataInputStream.
            if (this.type.equals(ValueUtil.DataType.Raw)) { // MODE_RAW
                if (this.defaultValue.isEmpty()) {
                    setValue(new byte[0]);
                }
                else {
                    RawDataInputStream defValReader = null;

                    try {
                        byte[] rawBuffer = this.defaultValue.getBytes("US-ASCII");
                        ByteArrayInputStream rawDefaultIn = new ByteArrayInputStream(rawBuffer);

                        defValReader = new RawDataInputStream(rawDefaultIn);

                        // defArray is as long as the input bytes, which caps what one read can
                        // return.
                        byte[] defArray = new byte[rawBuffer.length];

                        // Only the bytes the reader reported are kept, e.g. a read returning 3
                        // into a 10-byte buffer gives a 3-byte value; a result of -1 makes copyOf
                        // throw, which lands in the catch. The return skips the textual fallback
                        // below.
                        setValue(Arrays.copyOf(defArray, defValReader.read(defArray)));
                        return;
                    }
                    catch (Exception ex) {
                        // Any failure is only logged and then falls through to the textual
                        // fallback after the finally block.
                        CompactPlusParameter.logger.fatal("Unable to set default raw data of parameter" + this.name, ex);

                    }
                    finally {
                        // The reader is closed whether or not the read succeeded; a failed close
                        // is only logged.
                        if (defValReader != null) {
                            try {
                                defValReader.close();
                            }
                            catch (IOException e) {
                                CompactPlusParameter.logger.error("CompactPlusParameter.applyDefaultValue(...): ", e);
                            }
                        }
                    }

                    // reading the raw data failed, fall back to the textual default value
                    setValue(this.defaultValue);
                }
            }
            else {
                // try to adopt the default value
                setValue(this.defaultValue);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean checkConsistency() {
        // A parameter counts as consistent when it has a non-empty name and a type. A failed check is
        // logged, not thrown.
        boolean ok = (this.name != null) && (this.name.length() > 0) && (this.type != null);

        if (!ok) {
            CompactPlusParameter.logger.error("Parameter.checkConsistency(): Parameter <" + this.name + "> is inconsistent.");
        }

        return ok;
    }

    public CompactPlusParameter cloneParameter() {
        CompactPlusParameter clone;

        try {
            // super.clone copies every field, value, container and silent included; the lines
            // below rebuild the collections so the clone can change its listener names and options
            // without touching this parameter.
            clone = (CompactPlusParameter) super.clone();
        }
        catch (CloneNotSupportedException e) {
            CompactPlusParameter.logger.error("Parameter.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }

        clone.name = this.name;

        clone.cachedHash = this.cachedHash;
        clone.hashed = this.hashed;

        // setType must come before setDefaultValue, which checks the type; for a None type the
        // default stays as super.clone copied it.
        clone.setType(this.type);
        clone.setDefaultValue(this.defaultValue);
        clone.setScaleFactor(this.scaleFactor);

        // Null collections stay null; others are copied into new lists, though the elements
        // themselves are shared with the original.
        if (this.listenerNames == null) {
            clone.setListenerNames(this.listenerNames);
        }
        else {
            clone.setListenerNames(new ArrayList<String>(this.listenerNames));
        }

        if (this.options == null) {
            clone.setOptions(this.options);
        }
        else {
            clone.setOptions(new LinkedList<GuiElement.RomanLevel>(this.options));
        }

        return clone;
    }

    public int compareWith(ConfigParameter o) {
        // Orders by name with String.compareTo, e.g. "alpha" before "beta"; equals and compareTo
        // both rest on this.
        return this.getKey().compareTo(o.getKey());
    }

    @Override
    public CopyableBean<?> getBinding() {
        // Converts this parameter into the bean that read and write send; read and sendImmediately
        // treat null as nothing to send.
        return BeanConverter.parseBean(this);
    }

    @Override
    public void close() {
        // Returns every field except the name, the hash cache and silent to its starting state;
        // the value is cleared without any listener notification.
        this.type = ValueUtil.DataType.Byte;
        this.listenerNames = null;
        this.options = null;
        this.scaleFactor = 0.0;
        this.defaultValue = null;
        this.value = null;
        this.container = null;
    }

    private void sendImmediately(final UnitPresenter presenter) {
        // Dispatches by bean type: a CommandBean goes out through writeValues and a
        // ComponentConfigurationBean through readValues. Each goes as a one-element list with the
        // same 180000 no-response argument that read uses by default. Other or null bindings send
        // nothing, and the outcome is not checked. The presenter must be a UnitDialogApi or the
        // cast throws.
        final CopyableBean<?> binding = getBinding();

        if (!(binding == null)) {
            if (binding instanceof CommandBean) {
                List<CommandBean<?>> elements = new ArrayList<CommandBean<?>>();
                elements.add((CommandBean<?>) binding);
                ((UnitDialogApi) presenter).writeValues(true, elements, 180000);
            }
            else if (binding instanceof ComponentConfigurationBean) {
                List<ComponentConfigurationBean<?>> elements = new ArrayList<ComponentConfigurationBean<?>>();
                elements.add((ComponentConfigurationBean<?>) binding);
                ((UnitDialogApi) presenter).readValues(true, elements, 180000);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        // The class is final, so equal means another CompactPlusParameter with the same name;
        // values, types and defaults are ignored.
        if (obj instanceof CompactPlusParameter) {
            return (compareWith((CompactPlusParameter) obj) == 0);
        }
        else {
            return false;
        }
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<GuiElement.RomanLevel> getOptions() {
        return this.options;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> getListeners() {
        return this.listenerNames;
    }

    /** {@inheritDoc} */
    @Override
    public double getWeight() {
        return this.scaleFactor;
    }

    /** {@inheritDoc} */
    @Override
    public ParameterContainer getConfig() {
        return this.container;
    }

    /** {@inheritDoc} */
    @Override
    public String getKey() {
        return this.name;
    }

    /** {@inheritDoc} */
    @Override
    public ValueUtil.DataType getValueType() {
        return this.type;
    }

    /** {@inheritDoc} */
    @Override
    public Object getValue() {
        return this.value;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Combines the class hash with the name hash, e.g. class hash C and name "ab" give C * 31
        // + 3105. This matches equals because both use only the name, and it stays cached until
        // setName.
        if (!this.hashed) {
            this.cachedHash = getClass().hashCode() * 31 + getKey().hashCode();
            this.hashed = true;
        }

        return this.cachedHash;
    }

    /** {@inheritDoc} */
    @Override
    public void applyValue(final UnitPresenter presenter) {
        assert (presenter instanceof UnitDialogApi) : "plugin must be instance of ICompactPlusPlugin";

        if (presenter.getChannelUnit() == null) {
            CompactPlusParameter.logger.error("Parameter.applyValueValue(...): Failed to get channel unit values!");
        }
        else {
            // Copies the channel unit's value through setValue, so it is cast and announced; a
            // parameter the unit lacks keeps its current value.
            if (presenter.getChannelUnit().hasParameter(this.name)) {
                setValue(presenter.getChannelUnit().getParameter(this.name));
            }
        }
    }

    /**
     * set the default value
     *
     * @param defaultValue
     */
    public void setDefaultValue(String defaultValue) {
        // The type is read at call time, so setType must run first; a None type drops the default
        // and warns only when it is non-null.
        if (getValueType() != ValueUtil.DataType.None) {
            this.defaultValue = defaultValue;
        }
        else if (defaultValue != null) {
            CompactPlusParameter.logger
                    .warn("CompactPlusParameter.setDefaultValue(...): Setting a defaultvalue for parameters of type 'NONE' is not allowed! Skipped value!");
        }
    }

    public void setOptions(Collection<GuiElement.RomanLevel> options) {
        this.options = options;
    }

    /**
     * assign listeners
     *
     * @param listenerNames
     */
    public void setListenerNames(final Collection<String> listenerNames) {
        this.listenerNames = listenerNames;
    }

    /**
     * set a scaling factor.
     *
     * @param scaleFactor
     */
    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * set the owning parameter container.
     *
     * @param frontend
     */
    @Override
    public void setConfig(final ParameterContainer frontend) {
        this.container = frontend;
    }

    public void setName(final String name) {
        this.name = name;
        // Clearing hashed makes hashCode recompute, so a parameter already held in a hash set or
        // map under its old name is filed under the old hash.
        this.hashed = false;
    }

    public void setType(ValueUtil.DataType type) {
        this.type = type;
    }

    /**
     * set the value. check for right data type
     *
     * @param newValue
     */
    @Override
    public void setValue(final Object newValue) {
        // A None type rejects every non-null value with a warning and ignores null without a
        // message.
        if (this.type != ValueUtil.DataType.None) {
            // Listeners get the uncast newValue, while the field receives castVal.
            final Object castVal = ValueUtil.castValue(newValue, this.type);

            if (castVal == null) {
                // value assignment failed, return now
                CompactPlusParameter.logger.error("CompactPlusParameter.setValue(...): CompactPlusParameter " + this.name + // 
                        ", value assignment failed for \"" + newValue + // 
                        "\" (class: " + (newValue == null ? "null" : newValue.getClass().getName()) + // 
                        ", expected: " + ValueUtil.dataTypeClass(this.type).getName() + ").", new ClassCastException("Value assignment failed"));
            }
            else {
                // tell parameterlisteners that the value will change
                if (!this.silent && (this.listenerNames != null)) {
                    Iterator<String> i = this.listenerNames.iterator();

                    while (i.hasNext()) {
                        // valueWillChange runs before the field changes, so a listener reading
                        // getValue here still sees the old value.
                        ParameterListenerManager.getInstance().valueWillChange(i.next(), this, newValue);
                    }

                }
                // The previous value is captured before the overwrite because valueChanged reports
                // it.
                final Object oldValue = this.value;

                // set the new value
                this.value = castVal;

                if (!this.silent) {
                    // update parameter monitor
                    ParameterMonitor.getInstance().recordParameter(this);

                    // tell parameterlisteners that the value has changed
                    if (this.listenerNames != null) {
                        Iterator<String> it = this.listenerNames.iterator();

                        while (it.hasNext()) {
                            // valueChanged gets the previous value; the new one is read back from
                            // this parameter.
                            ParameterListenerManager.getInstance().valueChanged(it.next(), this, oldValue);
                        }
                    }
                }
            }
        }
        else if (newValue != null) {
            CompactPlusParameter.logger.warn("Parameter.setValue(...): Setting a value for parameters of type 'NONE' is not allowed! Skipped value!");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void storeValue(final UnitPresenter presenter) {
        assert (presenter instanceof UnitDialogApi) : "plugin must be instance of ICompactPlugin";

        if (presenter.getChannelUnit() == null) {
            CompactPlusParameter.logger.error("Parameter.storeValueValue(...): Failed to get channel unit values!");
        }
        else {
            // Writes the current value, even null, into the channel unit under this parameter's
            // name; a missing channel unit is only logged.
            presenter.getChannelUnit().setParameter(this.name, this.value);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Example: name "gain", type Byte, no default gives <COMPACTPLUSPARAMETER NAME="gain"
        // TYPE="Byte" DEFAULT="null"/>.
        StringBuilder buf = new StringBuilder();

        buf.append("<COMPACTPLUSPARAMETER ");
        buf.append("NAME").append("=\"").append(getKey()).append("\" ");
        buf.append("TYPE").append("=\"").append(getValueType().name()).append("\" ");

        buf.append("DEFAULT").append("=\"").append(getDefaultValue()).append("\"");

        buf.append("/>");
        return buf.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean read(UnitPresenter presenter) {
        // Uses the same 180000 no-response argument as the sends in sendImmediately.
        return read(presenter, 180000);
    }

    /** {@inheritDoc} */
    @Override
    public boolean read(final UnitPresenter presenter, int tNoResponse) {
        // success stays false for a null binding, a CommandBean, any other bean type, a non-OK
        // outcome or a caught exception.
        boolean success = false;

        try {
            final CopyableBean<?> binding = getBinding();

            if (!(binding == null)) {
                if (binding instanceof CommandBean) {
                    // command beans are not sent here
                }
                else if (binding instanceof ComponentConfigurationBean) {
                    List<ComponentConfigurationBean<?>> elements = new ArrayList<ComponentConfigurationBean<?>>();

                    elements.add((ComponentConfigurationBean<?>) binding);
                    // Only Outcome.OK counts as success; other outcomes return false without
                    // logging.
                    success = ((UnitDialogApi) presenter).readValues(true, elements, tNoResponse).result == UnitDialogApi.Outcome.OK;
                }
            }
        }
        catch (Exception e) {
            CompactPlusParameter.logger.error("Unable to send Parameter: " + getKey(), e);
        }

        return success;
    }

    /** {@inheritDoc} */
    @Override
    public void writeAsync(UnitPresenter dialog) {
        // Always takes the deferred path of write.
        write(dialog, true);
    }

    /** {@inheritDoc} */
    @Override
    public void write(final UnitPresenter presenter, boolean async) {
        // The presenter is marked active before sending. With async the send is posted to
        // the presenter; without it, the send runs at once on the calling thread.
        presenter.setActive(true);

        if (async) {
            presenter.post(new Runnable() {
                @Override
                public void run() {
                    // The binding is built only when the runnable runs, so it carries the value
                    // current at that time, not at post time.
                    CompactPlusParameter.this.sendImmediately(presenter);
                }
            });
        }
        else {
            sendImmediately(presenter);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone and copy both return cloneParameter, so both get its fresh listener and option
        // lists.
        return cloneParameter();
    }

    /** {@inheritDoc} */
    @Override
    public ConfigParameter copy() {
        return cloneParameter();
    }

    /** {@inheritDoc} */
    @Override
    public Channel getChannel() {
        // The owning container serves as the channel: null until setConfig and again after close.
        return getConfig();
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(ConfigParameter o) {
        return compareWith(o);
    }

}

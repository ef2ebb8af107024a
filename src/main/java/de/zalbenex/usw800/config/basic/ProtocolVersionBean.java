package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.Version;

import java.io.Serializable;

public final class ProtocolVersionBean extends CopyableBean implements Serializable, Cloneable {
    private Version version;
    /**
     * Copies this bean.
     */
    public ProtocolVersionBean duplicate() {
        // This must call super.copy(), not copy(), which routes back here and would recurse.
        return (ProtocolVersionBean) super.copy();
    }

    @Override
    public String describe() {
        return "ProtocolVersionBean";
    }

    /**
     * The protocol version.
     */
    public Version getVersion() {
        return version;
    }

    /**
     * Copies all non-null values from bean to this bean, leaves all other values unchanged.<br/>
     * All objects will be copied by reference.
     */
    public void copyFrom(ProtocolVersionBean bean) {
        // A null version in bean leaves the current one in place, so copyFrom can never clear it.
        // bean must not be null.
        if (bean.getVersion() != null) {
            setVersion(bean.getVersion());
        }
    }
    /**
     * The protocol version.
     */
    public void setVersion(Version version) {
        Version oldValue = this.version;
        this.version = version;
        firePropertyChange("version", oldValue, version);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public BaseBean copyBean() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}

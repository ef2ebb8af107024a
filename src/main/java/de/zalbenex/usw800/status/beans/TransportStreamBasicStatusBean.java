/*
 * Wraps a single TransportStreamPresent value in a bean whose setter reports changes through
 * firePropertyChange. merge takes the source value only when it is non-null, and copy, copyBean
 * and clone all return the typed copy.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.TransportStreamPresent;

import java.io.Serializable;

public final class TransportStreamBasicStatusBean extends CopyableBean implements Serializable, Cloneable {
    private TransportStreamPresent transportStreamPresent;

    public TransportStreamBasicStatusBean copyTransportStreamBasicStatusBean() {
        // Calls super.copy explicitly, so the copy override below does not loop back into itself.
        return (TransportStreamBasicStatusBean) super.copy();
    }

    @Override
    public String describe() {
        return "TransportStreamBasicStatusBean";
    }

    public TransportStreamPresent getTransportStreamPresent() {
        return transportStreamPresent;
    }

    /**
     * A null value in source leaves the current one, and a null source throws
     * NullPointerException.
     */
    public void merge(TransportStreamBasicStatusBean source) {
        if (source.getTransportStreamPresent() != null) {
            this.setTransportStreamPresent(source.getTransportStreamPresent());
        }
    }

    public void setTransportStreamPresent(TransportStreamPresent value) {
        TransportStreamPresent oldValue = this.transportStreamPresent;
        this.transportStreamPresent = value;
        this.firePropertyChange("transportStreamPresent", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyTransportStreamBasicStatusBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyTransportStreamBasicStatusBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyTransportStreamBasicStatusBean();
    }
}

/*
 * Holds the link state, link mode, link speed and MAC address of one network interface. The MAC
 * address is the key: the method named self compares two beans by it, and equals, compareTo and
 * hashCode build on it. mergeFrom copies each non-null field of the source, and copies are made
 * through duplicate. The class is not final, so subclasses inherit this key-based equality.
 */
package de.zalbenex.usw800.status.network;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.LinkModeEnum;
import de.zalbenex.usw800.config.enums.LinkSpeedEnum;
import de.zalbenex.usw800.value.HasLink;
import de.zalbenex.usw800.value.MacAddress;

import java.io.Serializable;

public class NetworkIfStatusBean extends CopyableBean implements Serializable, Cloneable, Comparable {

    private HasLink hasLink;
    private LinkModeEnum linkMode;
    private LinkSpeedEnum linkSpeed;
    private MacAddress macAddress;

    @Override
    public String describe() {
        return "NetworkIfStatusBean";
    }

    /**
     * Mixes the inherited hash with the MAC address hash, using 0 for a null address.
     */
    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (this.getMacAddress() == null ? 0 : this.getMacAddress().hashCode());
    }

    /**
     * Calls super.copy because copy is overridden to call this method.
     */
    public NetworkIfStatusBean duplicate() {
        return (NetworkIfStatusBean) super.copy();
    }

    /**
     * Equal exactly when self returns 0, that is when both MAC addresses are null or compare as
     * equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof NetworkIfStatusBean) {
            return this.self((NetworkIfStatusBean) obj) == 0;
        }
        return false;
    }

    /**
     * Despite its name this is a comparison, not a merge: a null p gives 1, both addresses null
     * give 0, only this one null gives -1, only p's null gives 1, otherwise MacAddress.compareWith
     * decides. Example: a bean without an address compared with one that has one returns -1.
     */
    public int self(final NetworkIfStatusBean p) {
        if (this == p) {
            return 0;
        }
        if (p == null) {
            return 1;
        }
        if (this.getMacAddress() == null && p.getMacAddress() == null) {
            return 0;
        }
        if (this.getMacAddress() == null) {
            return -1;
        }
        if (p.getMacAddress() == null) {
            return 1;
        }
        return this.getMacAddress().compareWith(p.getMacAddress());
    }

    /**
     * p must not be null. A null field in p never clears a value here; taking over macAddress
     * changes this bean's equality and hash.
     */
    public void mergeFrom(final NetworkIfStatusBean p) {
        if (p.getHasLink() != null) {
            this.setHasLink(p.getHasLink());
        }
        if (p.getLinkMode() != null) {
            this.setLinkMode(p.getLinkMode());
        }
        if (p.getLinkSpeed() != null) {
            this.setLinkSpeed(p.getLinkSpeed());
        }
        if (p.getMacAddress() != null) {
            this.setMacAddress(p.getMacAddress());
        }
    }

    public HasLink getHasLink() {
        return this.hasLink;
    }

    public LinkModeEnum getLinkMode() {
        return this.linkMode;
    }

    public LinkSpeedEnum getLinkSpeed() {
        return this.linkSpeed;
    }

    public MacAddress getMacAddress() {
        return this.macAddress;
    }

    public void setHasLink(final HasLink newValue) {
        HasLink oldValue = this.hasLink;
        this.hasLink = newValue;
        this.firePropertyChange("hasLink", oldValue, newValue);
    }

    public void setLinkMode(final LinkModeEnum newValue) {
        LinkModeEnum oldValue = this.linkMode;
        this.linkMode = newValue;
        this.firePropertyChange("linkMode", oldValue, newValue);
    }

    public void setLinkSpeed(final LinkSpeedEnum newValue) {
        LinkSpeedEnum oldValue = this.linkSpeed;
        this.linkSpeed = newValue;
        this.firePropertyChange("linkSpeed", oldValue, newValue);
    }

    public void setMacAddress(final MacAddress newValue) {
        MacAddress oldValue = this.macAddress;
        this.macAddress = newValue;
        this.firePropertyChange("macAddress", oldValue, newValue);
    }

    @Override
    public CopyableBean copy() {
        return this.duplicate();
    }

    @Override
    public BaseBean copyBean() {
        return this.duplicate();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    /**
     * The cast throws ClassCastException for an object of another class; a null o reaches self and
     * yields 1.
     */
    @Override
    public int compareTo(final Object o) {
        return this.self((NetworkIfStatusBean) o);
    }
}

/*
 * Holds the basic NIT settings as five independent values, each read through a getter and written
 * through a setter that reports the old and new value to change listeners under the field's name.
 * copyFrom overlays another bean onto this one field by field, taking only non-null values and
 * sharing them by reference, so a sparse bean can patch a full one. The copy entry points copy,
 * copyBean and clone all go through duplicate, and the NIT processing configuration relies on
 * duplicate and copyFrom when it copies or merges its nested basic configuration.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.modulation.FixedVersion;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeNetworkId2;
import de.zalbenex.usw800.value.ChangeNetworkId;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;

import java.io.Serializable;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

/**
 * Configuration bean for the NIT.
 */
public final class NitActualBasicConfigurationBean extends CopyableBean implements Serializable, Cloneable {
    private NetworkId changedNetworkId;
    private ChangeNetworkId2 changeNetworkId;
    private FixedVersion fixedVersionNumber;
    /**
     * Enable flag for fixedVersionNumber, stored with the ChangeNetworkId type that its getter,
     * its setter and copyFrom also use.
     */
    private ChangeNetworkId fixVersionNumber;
    private NitProcessingActive processingActive;
    /**
     * Copies this bean.
     */
    public NitActualBasicConfigurationBean duplicate() {
        // super.copy() runs the CopyableBean implementation, not the copy() override below, which
        // itself calls duplicate(); calling copy() here instead would recurse without end.
        return (NitActualBasicConfigurationBean) super.copy();
    }

    @Override
    public String describe() {
        return "NitActualBasicConfigurationBean";
    }

    /** 
     * The output network id.
     */
    public NetworkId getChangedNetworkId() {
        return changedNetworkId;
    }
    /** 
     * Enables the output network id.
     */
    public ChangeNetworkId2 getChangeNetworkId() {
        return changeNetworkId;
    }
    /** 
     * The fixed version number.
     */
    @CheckForNull
    public FixedVersion getFixedVersionNumber() {
        return fixedVersionNumber;
    }
    /** 
     * Enables the fixed version number.
     */
    @Nullable
    public ChangeNetworkId getFixVersionNumber() {
        return fixVersionNumber;
    }
    /** 
     * Activates / deactivates NIT processing.
     */
    public NitProcessingActive getProcessingActive() {
        return processingActive;
    }

    /**
     * Copies all non-null values from bean to this bean, leaves all other values unchanged.<br/>
     * All objects will be copied by reference.
     */
    public void copyFrom(NitActualBasicConfigurationBean bean) {
        // Each field is tested on its own, so a source bean with only processingActive set leads
        // to a single call, setProcessingActive; a null in the source never clears a value here,
        // so use the setter to clear one.
        if (bean.getChangeNetworkId() != null) {
            setChangeNetworkId(bean.getChangeNetworkId());
        }
        if (bean.getChangedNetworkId() != null) {
            setChangedNetworkId(bean.getChangedNetworkId());
        }
        if (bean.getProcessingActive() != null) {
            setProcessingActive(bean.getProcessingActive());
        }
        if (bean.getFixedVersionNumber() != null) {
            setFixedVersionNumber(bean.getFixedVersionNumber());
        }
        if (bean.getFixVersionNumber() != null) {
            setFixVersionNumber(bean.getFixVersionNumber());
        }
    }
    /** 
     * The output network id.
     */
    public void setChangedNetworkId(NetworkId networkId) {
        NetworkId oldValue = this.changedNetworkId;
        this.changedNetworkId = networkId;
        // The old value was read on the line above, before the assignment, because once the field
        // is overwritten it can no longer be reported.
        firePropertyChange("changedNetworkId", oldValue, networkId);
    }
    /** 
     * Enables the output network id.
     */
    public void setChangeNetworkId(ChangeNetworkId2 changeNetworkId) {
        ChangeNetworkId2 oldValue = this.changeNetworkId;
        this.changeNetworkId = changeNetworkId;
        firePropertyChange("changeNetworkId", oldValue, changeNetworkId);
    }
    /** 
     * The fixed version number.
     */
    public void setFixedVersionNumber(@Nullable FixedVersion fixedVersionNumber) {
        FixedVersion oldValue = this.fixedVersionNumber;
        // Null is accepted and clears the value, and getFixedVersionNumber then reports null.
        this.fixedVersionNumber = fixedVersionNumber;
        firePropertyChange("fixedVersionNumber", oldValue, fixedVersionNumber);
    }
    /** 
     * Enables the fixed version number.
     */
    public void setFixVersionNumber(ChangeNetworkId fixVersionNumber) {
        ChangeNetworkId oldValue = this.fixVersionNumber;
        this.fixVersionNumber = fixVersionNumber;
        firePropertyChange("fixVersionNumber", oldValue, fixVersionNumber);
    }
    /** 
     * Activates / deactivates NIT processing.
     */
    public void setProcessingActive(NitProcessingActive processingActive) {
        NitProcessingActive oldValue = this.processingActive;
        this.processingActive = processingActive;
        firePropertyChange("processingActive", oldValue, processingActive);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        // copy, copyBean and clone all return duplicate(), so every copy route gives the same
        // result, and clone never throws the CloneNotSupportedException it declares.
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

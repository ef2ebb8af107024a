/*
 * Status bean for a redundancy group: it holds basic status, change counters, SI table states, and
 * transport stream information and status for both input and output. copyRedundancyGroupStatus
 * builds on the inherited component copy and replaces each nested bean that is present with its
 * own copy. self merges another bean of this class into this one: a null source part keeps the
 * current value, an existing local part is merged in place, and a missing local part receives a
 * copy of the source's. The output SI table states and output transport stream information are
 * read through getPrimaryGroup and getSecondaryGroup. Every setter fires a property change event.
 */
package de.zalbenex.usw800.a.a.j.b.status;

import de.zalbenex.usw800.a.a.bean.BeanSource;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;

import java.io.Serializable;

/**
 * Every copy route inherited through ComponentBean, CopyableBean and BaseBean leads into
 * copyRedundancyGroupStatus, and merging leads into self(RedundancyGroupStatusBean).
 */
public final class RedundancyGroupStatusBean extends StatusBean implements BeanSource, Serializable, Cloneable {

    /**
     * gibt eine exakte Kopie dieser RedundancyGroupStatusBean zurück.
     *
     * @return RedundancyGroupStatusBean
     */
    public RedundancyGroupStatusBean copyRedundancyGroupStatus() {
        // super.copyComponent() runs the inherited copy instead of this class's copyComponent
        // override, which would call back here. Each nested bean that is present is then replaced
        // with its own copy, so changes to the copy do not reach this bean's parts. Parts that are
        // null here stay as the inherited copy left them.
        RedundancyGroupStatusBean copy = (RedundancyGroupStatusBean) super.copyComponent();
        if(getBasicStatus() != null) {
            copy.setBasicStatus(getBasicStatus().copyBasicStatus());
        }
        if(getInputSiTableStates() != null) {
            copy.setInputSiTableStates(getInputSiTableStates().copySiTableStatesBean());
        }
        if(getInputTransportStreamInformation() != null) {
            copy.setInputTransportStreamInformation(getInputTransportStreamInformation().deepCopy());
        }
        if(getInputTransportStreamStatus() != null) {
            copy.setInputTransportStreamStatus(getInputTransportStreamStatus().deepCopy());
        }
        // getPrimaryGroup returns the output SI table states, so this copies that field through
        // its own setter.
        if(getPrimaryGroup() != null) {
            copy.setOutputSiTableStates(getPrimaryGroup().copySiTableStatesBean());
        }
        // getSecondaryGroup likewise returns the output transport stream information.
        if(getSecondaryGroup() != null) {
            copy.setOutputTransportStreamInformation(getSecondaryGroup().deepCopy());
        }
        if(getOutputTransportStreamStatus() != null) {
            copy.setOutputTransportStreamStatus(getOutputTransportStreamStatus().deepCopy());
        }
        // copyChangeCounters also copies the nested counter beans that the change counters hold.
        if(getChangeCounters() != null) {
            copy.setChangeCounters(getChangeCounters().copyChangeCounters());
        }
        return copy;
    }

    /**
     * Merged in self through copyFrom, which takes only the source's non-null values.
     */
    private BasicStatusBean basicStatus;

    /**
     * Ermittelt den Wert des Felds 'Basic Status'.
     * 
     * @return Wert des Felds 'Basic Status'
     */
    public BasicStatusBean getBasicStatus() {
        return this.basicStatus;
    }

    @Override
    public String describe() {
        return "RedundancyGroupStatusBean";
    }

    /**
     * Merged in self through ChangeCountersBean.copyFrom, which itself merges or copies each of
     * its nested counter beans.
     */
    private ChangeCountersBean changeCounters;

    /**
     * Ermittelt den Wert des Felds 'Change Counter'.
     * 
     * @return Wert des Felds 'Change Counter'
     */
    public ChangeCountersBean getChangeCounters() {
        return this.changeCounters;
    }

    private SiTableStatesBean inputSiTableStates;

    /**
     * Ermittelt den Wert des Felds 'Eingangs SI Tabellenstatus'.
     * 
     * @return Wert des Felds 'Eingangs SI Tabellenstatus'
     */
    public SiTableStatesBean getInputSiTableStates() {
        return this.inputSiTableStates;
    }

    private TransportStreamInformationBean inputTransportStreamInformation;

    /**
     * Ermittelt den Wert des Felds 'Eingangs Transport-Stream Information'.
     * 
     * @return Wert des Felds 'Eingangs Transport-Stream Information'
     */
    public TransportStreamInformationBean getInputTransportStreamInformation() {
        return this.inputTransportStreamInformation;
    }

    private TransportStreamStatusBean inputTransportStreamStatus;

    /**
     * Ermittelt den Wert des Felds 'Eingangs Transport-Stream Status'.
     * 
     * @return Wert des Felds 'Eingangs Transport-Stream Status'
     */
    public TransportStreamStatusBean getInputTransportStreamStatus() {
        return this.inputTransportStreamStatus;
    }

    /**
     * Output SI table states; the only getter for this field is getPrimaryGroup.
     */
    private SiTableStatesBean outputSiTableStates;

    @Override
    public SiTableStatesBean getPrimaryGroup() {
        return this.outputSiTableStates;
    }

    /**
     * Output transport stream information; the only getter for this field is getSecondaryGroup.
     */
    private TransportStreamInformationBean outputTransportStreamInformation;

    @Override
    public TransportStreamInformationBean getSecondaryGroup() {
        return this.outputTransportStreamInformation;
    }

    private TransportStreamStatusBean outputTransportStreamStatus;
    /**
     * Ermittelt den Wert des Felds 'Ausgangs Transport-Stream Status'.
     * 
     * @return Wert des Felds 'Ausgangs Transport-Stream Status'
     */
    public TransportStreamStatusBean getOutputTransportStreamStatus() {
        return this.outputTransportStreamStatus;
    }

    /**
     * Kopiert die Eigenschaften der übergebenen RedundancyGroupStatusBean.
     *
     * @param source
     */
    public void self(RedundancyGroupStatusBean source) {
        // The inherited state is merged first, then each nested bean. The same rule applies to
        // every part: a null source part leaves this bean's part unchanged. An existing part is
        // updated in place, so the same object is kept and this bean fires no event for it. A
        // missing part is set to a copy, so the source's object is never shared.
        super.self(source);
        if(source.getBasicStatus() != null) {
            if(getBasicStatus() != null) {
                // copyFrom takes only the source's non-null bypass and active CAM values and keeps
                // the others.
                getBasicStatus().copyFrom(source.getBasicStatus());
            } else {
                setBasicStatus(source.getBasicStatus().copyBasicStatus());
            }
        }
        if(source.getInputSiTableStates() != null) {
            if(getInputSiTableStates() != null) {
                getInputSiTableStates().merge(source.getInputSiTableStates());
            } else {
                setInputSiTableStates(source.getInputSiTableStates().copySiTableStatesBean());
            }
        }
        // The output SI table states are read through getPrimaryGroup on both beans and set
        // through setOutputSiTableStates.
        if(source.getPrimaryGroup() != null) {
            if(getPrimaryGroup() != null) {
                getPrimaryGroup().merge(source.getPrimaryGroup());
            } else {
                setOutputSiTableStates(source.getPrimaryGroup().copySiTableStatesBean());
            }
        }
        if(source.getInputTransportStreamInformation() != null) {
            if(getInputTransportStreamInformation() != null) {
                getInputTransportStreamInformation().merge(source.getInputTransportStreamInformation());
            } else {
                setInputTransportStreamInformation(source.getInputTransportStreamInformation().deepCopy());
            }
        }
        // The output transport stream information is read through getSecondaryGroup on both beans.
        if(source.getSecondaryGroup() != null) {
            if(getSecondaryGroup() != null) {
                getSecondaryGroup().merge(source.getSecondaryGroup());
            } else {
                setOutputTransportStreamInformation(source.getSecondaryGroup().deepCopy());
            }
        }
        if(source.getInputTransportStreamStatus() != null) {
            if(getInputTransportStreamStatus() != null) {
                getInputTransportStreamStatus().merge(source.getInputTransportStreamStatus());
            } else {
                setInputTransportStreamStatus(source.getInputTransportStreamStatus().deepCopy());
            }
        }
        if(source.getOutputTransportStreamStatus() != null) {
            if(getOutputTransportStreamStatus() != null) {
                getOutputTransportStreamStatus().merge(source.getOutputTransportStreamStatus());
            } else {
                setOutputTransportStreamStatus(source.getOutputTransportStreamStatus().deepCopy());
            }
        }
        if(source.getChangeCounters() != null) {
            if(getChangeCounters() != null) {
                getChangeCounters().copyFrom(source.getChangeCounters());
            } else {
                setChangeCounters(source.getChangeCounters().copyChangeCounters());
            }
        }
    }

    /**
     * Setzt den Wert des Felds 'Basic Status.
     * 
     * @param basicStatus Basic Status
     */
    public void setBasicStatus(BasicStatusBean basicStatus) {
        BasicStatusBean oldValue = this.basicStatus;
        this.basicStatus = basicStatus;
        // Event names carry a Bean suffix, e.g. basicStatusBean here. Listeners must match these
        // names, not the field names.
        this.firePropertyChange("basicStatusBean", oldValue, basicStatus);
    }

    /**
     * Setzt den Wert des Felds 'Change Counter.
     * 
     * @param changeCounters Change Counter
     */
    public void setChangeCounters(ChangeCountersBean changeCounters) {
        ChangeCountersBean oldValue = this.changeCounters;
        this.changeCounters = changeCounters;
        this.firePropertyChange("changeCountersBean", oldValue, changeCounters);
    }

    /**
     * Setzt den Wert des Felds 'Eingangs SI Tabellenstatus.
     * 
     * @param inputSiTableStates Eingangs SI Tabellenstatus
     */
    public void setInputSiTableStates(SiTableStatesBean inputSiTableStates) {
        SiTableStatesBean oldValue = this.inputSiTableStates;
        this.inputSiTableStates = inputSiTableStates;
        this.firePropertyChange("inputSiTableStatesBean", oldValue, inputSiTableStates);
    }

    /**
     * Setzt den Wert des Felds 'Eingangs Transport-Stream Information.
     * 
     * @param inputTransportStreamInformation Eingangs Transport-Stream Information
     */
    public void setInputTransportStreamInformation(TransportStreamInformationBean inputTransportStreamInformation) {
        TransportStreamInformationBean oldValue = this.inputTransportStreamInformation;
        this.inputTransportStreamInformation = inputTransportStreamInformation;
        this.firePropertyChange("inputTransportStreamInformationBean", oldValue, inputTransportStreamInformation);
    }

    /**
     * Setzt den Wert des Felds 'Eingangs Transport-Stream Status.
     * 
     * @param inputTransportStreamStatus Eingangs Transport-Stream Status
     */
    public void setInputTransportStreamStatus(TransportStreamStatusBean inputTransportStreamStatus) {
        TransportStreamStatusBean oldValue = this.inputTransportStreamStatus;
        this.inputTransportStreamStatus = inputTransportStreamStatus;
        this.firePropertyChange("inputTransportStreamStatusBean", oldValue, inputTransportStreamStatus);
    }

    /**
     * Setzt den Wert des Felds 'Ausgangs SI Tabellenstatus.
     * 
     * @param outputSiTableStates Ausgangs SI Tabellenstatus
     */
    public void setOutputSiTableStates(SiTableStatesBean outputSiTableStates) {
        SiTableStatesBean oldValue = this.outputSiTableStates;
        this.outputSiTableStates = outputSiTableStates;
        // Called from the copy and from self for the part read back through getPrimaryGroup. It
        // fires outputSiTableStatesBean.
        this.firePropertyChange("outputSiTableStatesBean", oldValue, outputSiTableStates);
    }

    /**
     * Setzt den Wert des Felds 'Ausgangs Transport-Stream Information.
     * 
     * @param outputTransportStreamInformation Ausgangs Transport-Stream Information
     */
    public void setOutputTransportStreamInformation(TransportStreamInformationBean outputTransportStreamInformation) {
        TransportStreamInformationBean oldValue = this.outputTransportStreamInformation;
        this.outputTransportStreamInformation = outputTransportStreamInformation;
        // Called from the copy and from self for the part read back through getSecondaryGroup.
        this.firePropertyChange("outputTransportStreamInformationBean", oldValue, outputTransportStreamInformation);
    }

    /**
     * Setzt den Wert des Felds 'Ausgangs Transport-Stream Status.
     * 
     * @param outputTransportStreamStatus Ausgangs Transport-Stream Status
     */
    public void setOutputTransportStreamStatus(TransportStreamStatusBean outputTransportStreamStatus) {
        TransportStreamStatusBean oldValue = this.outputTransportStreamStatus;
        this.outputTransportStreamStatus = outputTransportStreamStatus;
        this.firePropertyChange("outputTransportStreamStatusBean", oldValue, outputTransportStreamStatus);
    }


    @Override
    public void self(ComponentBean source) {
        // Casting a ComponentBean of another class throws ClassCastException before any field is
        // touched.
        self((RedundancyGroupStatusBean) source);
    }

    @Override
    public ComponentBean copyComponent() {
        // copyComponent, copy, copyBean and clone all delegate to copyRedundancyGroupStatus, so
        // each returns the same kind of deep copy and clone never throws here.
        return copyRedundancyGroupStatus();
    }

    @Override
    public CopyableBean copy() {
        return copyRedundancyGroupStatus();
    }

    @Override
    public BaseBean copyBean() {
        return copyRedundancyGroupStatus();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyRedundancyGroupStatus();
    }

}

package de.zalbenex.usw800.a.a.j.b.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.status.beans.TableStateChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusChangeCountersBean;
import de.zalbenex.usw800.value.ChangeCounter;

import java.io.Serializable;

/**
 * Change counters grouped by area: the total, basic status, and input and output transport stream
 * information, status and table states.
 */
public final class ChangeCountersBean extends CopyableBean implements Serializable, Cloneable {

    /**
     * gibt eine exakte Kopie dieser ChangeCountersBean zurück.
     *
     * @return ChangeCountersBean
     */
    public ChangeCountersBean copyChangeCounters() {
        // super.copy() skips this class's copy() override, which would call back here. The input
        // and output beans and the basic status bean are then replaced with their own copies, so
        // the copy does not share them with this bean.
        ChangeCountersBean copy = (ChangeCountersBean) super.copy();
        if(getBasicStatus() != null) {
            copy.setBasicStatus(getBasicStatus().copyBasicStatusChangeCounters());
        }
        if(getInputInfo() != null) {
            copy.setInputInfo(getInputInfo().deepCopy());
        }
        if(getOutputInfo() != null) {
            copy.setOutputInfo(getOutputInfo().deepCopy());
        }
        if(getInputStatus() != null) {
            copy.setInputStatus(getInputStatus().deepCopy());
        }
        if(getOutputStatus() != null) {
            copy.setOutputStatus(getOutputStatus().deepCopy());
        }
        if(getInputTable() != null) {
            copy.setInputTable(getInputTable().copyTableStateChangeCountersBean());
        }
        if(getOutputTable() != null) {
            copy.setOutputTable(getOutputTable().copyTableStateChangeCountersBean());
        }
        return copy;
    }

    private BasicStatusChangeCountersBean basicStatus;

    /**
     * Ermittelt den Wert des Felds 'Basic status'.
     *
     * @return Wert des Felds 'basic status'
     */
    public BasicStatusChangeCountersBean getBasicStatus() {
        return this.basicStatus;
    }

    @Override
    public String describe() {
        return "ChangeCountersBean";
    }

    private TableStateChangeCountersBean inputTable;

    /**
     * Ermittelt den Wert des Felds 'Eingangstabelle'.
     *
     * @return Wert des Felds 'Eingangstabelle'
     */
    public TableStateChangeCountersBean getInputTable() {
        return this.inputTable;
    }

    private TransportStreamInformationChangeCountersBean inputInfo;

    /**
     * Ermittelt den Wert des Felds 'Eingangsinformation'.
     *
     * @return Wert des Felds 'Eingangsinformation'
     */
    public TransportStreamInformationChangeCountersBean getInputInfo() {
        return this.inputInfo;
    }

    private TransportStreamStatusChangeCountersBean inputStatus;

    /**
     * Ermittelt den Wert des Felds 'Eingangsstatus'.
     *
     * @return Wert des Felds 'Eingangsstatus'
     */
    public TransportStreamStatusChangeCountersBean getInputStatus() {
        return this.inputStatus;
    }


    private TableStateChangeCountersBean outputTable;

    /**
     * Ermittelt den Wert des Felds 'Ausgangstabelle'.
     *
     * @return Wert des Felds 'Ausgangstabelle'
     */
    public TableStateChangeCountersBean getOutputTable() {
        return this.outputTable;
    }

    private TransportStreamInformationChangeCountersBean outputInfo;

    /**
     * Ermittelt den Wert des Felds 'Ausgangsinformation'.
     *
     * @return Wert des Felds 'Ausgangsinformation'
     */
    public TransportStreamInformationChangeCountersBean getOutputInfo() {
        return this.outputInfo;
    }

    private TransportStreamStatusChangeCountersBean outputStatus;

    /**
     * Ermittelt den Wert des Felds 'Ausgangsstatus'.
     *
     * @return Wert des Felds 'Ausgangsstatus'
     */
    public TransportStreamStatusChangeCountersBean getOutputStatus() {
        return this.outputStatus;
    }

    private ChangeCounter total;

    /**
     * Ermittelt den Wert des Felds 'total'.
     *
     * @return Wert des Felds 'total'
     */
    public ChangeCounter getTotal() {
        return total;
    }

    /**
     * Kopiert diese ChangeCountersBean von der übergebenen ChangeCountersBean.
     *
     * @param source
     */
    public void copyFrom(ChangeCountersBean source) {
        // The total is a plain value. It is overwritten whenever the source has one.
        if(source.getTotal() != null) {
            setTotal(source.getTotal());
        }

        // Rule for every nested bean below: if this bean already has one, it is updated in place
        // (copyFrom for basic status, merge for the others). It stays the same object and fires no
        // event here. If this bean has none, a copy of the source's is set and an event fires. A
        // null source field changes nothing.
        if(source.getBasicStatus() != null) {
            if(getBasicStatus() != null) {
                getBasicStatus().copyFrom(source.getBasicStatus());
            } else {
                setBasicStatus(source.getBasicStatus().copyBasicStatusChangeCounters());
            }
        }
        if(source.getInputInfo() != null) {
            if(getInputInfo() != null) {
                getInputInfo().merge(source.getInputInfo());
            } else {
                setInputInfo(source.getInputInfo().deepCopy());
            }
        }
        if(source.getOutputInfo() != null) {
            if(getOutputInfo() != null) {
                getOutputInfo().merge(source.getOutputInfo());
            } else {
                setOutputInfo(source.getOutputInfo().deepCopy());
            }
        }
        if(source.getInputStatus() != null) {
            if(getInputStatus() != null) {
                getInputStatus().merge(source.getInputStatus());
            } else {
                setInputStatus(source.getInputStatus().deepCopy());
            }
        }
        if(source.getOutputStatus() != null) {
            if(getOutputStatus() != null) {
                getOutputStatus().merge(source.getOutputStatus());
            } else {
                setOutputStatus(source.getOutputStatus().deepCopy());
            }
        }

        if(source.getInputTable() != null) {
            if(getInputTable() != null) {
                getInputTable().merge(source.getInputTable());
            } else {
                setInputTable(source.getInputTable().copyTableStateChangeCountersBean());
            }
        }
        if(source.getOutputTable() != null) {
            if(getOutputTable() != null) {
                getOutputTable().merge(source.getOutputTable());
            } else {
                setOutputTable(source.getOutputTable().copyTableStateChangeCountersBean());
            }
        }
    }

    /**
     * The event name matches the field name, as it does for the other setters in this class.
     */
    public void setBasicStatus(BasicStatusChangeCountersBean basicStatus) {
        BasicStatusChangeCountersBean oldValue = this.basicStatus;
        this.basicStatus = basicStatus;
        this.firePropertyChange("basicStatus", oldValue, basicStatus);
    }

    /**
     * Setzt den Wert des Felds 'Eingangstabelle'.
     *
     * @param inputTable Eingangstabelle
     */
    public void setInputTable(TableStateChangeCountersBean inputTable) {
        TableStateChangeCountersBean oldValue = this.inputTable;
        this.inputTable = inputTable;
        this.firePropertyChange("inputTable", oldValue, inputTable);
    }

    /**
     * Setzt den Wert des Felds 'Eingangsinformation'.
     *
     * @param inputInfo Eingangsinformation
     */
    public void setInputInfo(TransportStreamInformationChangeCountersBean inputInfo) {
        TransportStreamInformationChangeCountersBean oldValue = this.inputInfo;
        this.inputInfo = inputInfo;
        this.firePropertyChange("inputInfo", oldValue, inputInfo);
    }

    /**
     * Setzt den Wert des Felds 'Eingangsstatus'.
     *
     * @param inputStatus Eingangsstatus
     */
    public void setInputStatus(TransportStreamStatusChangeCountersBean inputStatus) {
        TransportStreamStatusChangeCountersBean oldValue = this.inputStatus;
        this.inputStatus = inputStatus;
        this.firePropertyChange("inputStatus", oldValue, inputStatus);
    }

    /**
     * Setzt den Wert des Felds 'Ausgangstabelle'.
     *
     * @param outputTable Ausgangstabelle
     */
    public void setOutputTable(TableStateChangeCountersBean outputTable) {
        TableStateChangeCountersBean oldValue = this.outputTable;
        this.outputTable = outputTable;
        this.firePropertyChange("outputTable", oldValue, outputTable);
    }

    /**
     * Setzt den Wert des Felds 'Ausgangsinformation'.
     *
     * @param outputInfo Ausgangsinformation
     */
    public void setOutputInfo(TransportStreamInformationChangeCountersBean outputInfo) {
        TransportStreamInformationChangeCountersBean oldValue = this.outputInfo;
        this.outputInfo = outputInfo;
        this.firePropertyChange("outputInfo", oldValue, outputInfo);
    }

    /**
     * Setzt den Wert des Felds 'Ausgangsstatus'.
     *
     * @param outputStatus Ausgangsstatus
     */
    public void setOutputStatus(TransportStreamStatusChangeCountersBean outputStatus) {
        TransportStreamStatusChangeCountersBean oldValue = this.outputStatus;
        this.outputStatus = outputStatus;
        this.firePropertyChange("outputStatus", oldValue, outputStatus);
    }

    public void setTotal(ChangeCounter total) {
        ChangeCounter oldValue = this.total;
        this.total = total;
        this.firePropertyChange("total", oldValue, total);
    }


    /**
     * copy, copyBean and clone all route to copyChangeCounters.
     */
    @Override
    public CopyableBean copy() {
        return copyChangeCounters();
    }

    @Override
    public BaseBean copyBean() {
        return copyChangeCounters();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyChangeCounters();
    }

}

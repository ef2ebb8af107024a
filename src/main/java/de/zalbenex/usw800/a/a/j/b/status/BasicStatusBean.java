package de.zalbenex.usw800.a.a.j.b.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresent;

import java.io.Serializable;

/**
 * Basic status: the index of the active CAM and the bypass flag. With no nested beans, the copy is
 * only super.copy().
 */
public final class BasicStatusBean extends CopyableBean implements Serializable, Cloneable {

    /**
     * gibt eine exakte Kopie dieser BasicStatusBean zurück.
     *
     * @return BasicStatusBean
     */
    public BasicStatusBean copyBasicStatus() {
        // super.copy() skips this class's copy() override, which would call back here.
        return (BasicStatusBean) super.copy();
    }

    private ComponentIndex activeCam;

    /**
     * Ermittelt den Wert des Felds 'Aktive CAM'.
     * 
     * @return Wert des Felds 'Aktive CAM'
     */
    public ComponentIndex getActiveCam() {
        return this.activeCam;
    }

    @Override
    public String describe() {
        return "BasicStatusBean";
    }

    private DataPresent bypass;

    /**
     * Ermittelt den Wert des Felds 'Bypass'.
     * 
     * @return Wert des Felds 'Bypass'
     */
    public DataPresent getBypass() {
        return this.bypass;
    }

    /**
     * Kopiert diese BasicStatusBean von der übergebenen BasicStatusBean.
     *
     * @param source
     */
    public void copyFrom(BasicStatusBean source) {
        // Merge rule: a null source field keeps the current value. Both fields are shared
        // references, not copies.
        if(source.getBypass() != null) {
            setBypass(source.getBypass());
        }
        if(source.getActiveCam() != null) {
            setActiveCam(source.getActiveCam());
        }
    }

    /**
     * Setzt den Wert des Felds 'Aktive CAM.
     * 
     * @param activeCam Aktive CAM
     */
    public void setActiveCam(ComponentIndex activeCam) {
        ComponentIndex oldValue = this.activeCam;
        this.activeCam = activeCam;
        this.firePropertyChange("activeCam", oldValue, activeCam);
    }

    /**
     * Setzt den Wert des Felds 'Bypass.
     * 
     * @param bypass Bypass
     */
    public void setBypass(DataPresent bypass) {
        DataPresent oldValue = this.bypass;
        this.bypass = bypass;
        this.firePropertyChange("bypass", oldValue, bypass);
    }


    /**
     * copy, copyBean and clone all route to copyBasicStatus.
     */
    @Override
    public CopyableBean copy() {
        return copyBasicStatus();
    }

    @Override
    public BaseBean copyBean() {
        return copyBasicStatus();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBasicStatus();
    }

}

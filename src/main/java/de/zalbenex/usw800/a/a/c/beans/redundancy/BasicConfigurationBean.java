/*
 * Groups three redundancy-group settings, the active cam index, the active path mode and the
 * operating mode, as bean properties whose setters fire change events. It extends CopyableBean
 * directly, so its merge has no base-class step. Copying runs through createCopy, which the copy,
 * duplicate and clone overrides all return.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public final class BasicConfigurationBean extends CopyableBean implements Serializable, Cloneable {

    private ComponentIndex activeCam;
    private ActiveRedundancyPathModeEnum activeRedundancyPathMode;
    private RedundancyGroupProcessingConfigOperatingModeEnum operatingMode;

    /**
     * Calls super.copy because this class's copy override returns createCopy, so an unqualified
     * call would loop. Fields stay as the base copy leaves them; none is copied separately here.
     */
    public BasicConfigurationBean createCopy() {
        return (BasicConfigurationBean) super.copy();
    }

    public ComponentIndex getActiveCam() {
        return activeCam;
    }

    public ActiveRedundancyPathModeEnum getActiveRedundancyPathMode() {
        return activeRedundancyPathMode;
    }

    @Override
    public String describe() {
        return "BasicConfigurationBean";
    }

    public RedundancyGroupProcessingConfigOperatingModeEnum getOperatingMode() {
        return operatingMode;
    }

    /**
     * Only non-null fields of other are taken, so a merge never clears a value; other must not be
     * null. Example: other with operating mode M and null for the rest changes only the operating
     * mode.
     */
    public void mergeFrom(final BasicConfigurationBean other) {
        if (other.getActiveRedundancyPathMode() != null) {
            setActiveRedundancyPathMode(other.getActiveRedundancyPathMode());
        }
        if (other.getActiveCam() != null) {
            setActiveCam(other.getActiveCam());
        }
        if (other.getOperatingMode() != null) {
            setOperatingMode(other.getOperatingMode());
        }
    }

    /**
     * The old value is read first so the change event carries both old and new values; the other
     * setters here do the same.
     */
    public void setActiveCam(final ComponentIndex activeCam) {
        final ComponentIndex oldActiveCam = this.activeCam;
        this.activeCam = activeCam;
        firePropertyChange("activeCam", oldActiveCam, activeCam);
    }

    public void setActiveRedundancyPathMode(final ActiveRedundancyPathModeEnum activeRedundancyPathMode) {
        final ActiveRedundancyPathModeEnum oldActiveRedundancyPathMode = this.activeRedundancyPathMode;
        this.activeRedundancyPathMode = activeRedundancyPathMode;
        firePropertyChange("activeRedundancyPathMode", oldActiveRedundancyPathMode, activeRedundancyPathMode);
    }

    public void setOperatingMode(final RedundancyGroupProcessingConfigOperatingModeEnum operatingMode) {
        final RedundancyGroupProcessingConfigOperatingModeEnum oldOperatingMode = this.operatingMode;
        this.operatingMode = operatingMode;
        firePropertyChange("operatingMode", oldOperatingMode, operatingMode);
    }

    @Override
    public CopyableBean copy() {
        return createCopy();
    }

    @Override
    public BaseBean duplicate() {
        return createCopy();
    }

    /**
     * Returns createCopy without Object.clone, so the declared CloneNotSupportedException is never
     * thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return createCopy();
    }
}

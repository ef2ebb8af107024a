/*
 * Holds ten settings of a cam controller component, each a bean property whose setter reports old
 * and new values through firePropertyChange. Merging is funnelled: mergeFromBean and
 * mergeFrom(ConfigurationBean) cast their argument to this class and call the typed mergeFrom.
 * That method runs the base bean merge and then takes every field the other bean has set.
 * copyConfiguration, copy, duplicate and clone all return createCopy, which builds on the base
 * class copy.
 */
package de.zalbenex.usw800.a.a.c.beans.cam;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.enums.CaPmtListMode;
import de.zalbenex.usw800.config.enums.CaPmtUpdateMode;
import de.zalbenex.usw800.value.AssociatedRedundancyGroupSet;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.value.CamActive;
import de.zalbenex.usw800.value.CamForceTransportStream;
import de.zalbenex.usw800.value.CamNote;
import de.zalbenex.usw800.value.CamTransportStreamFlag;
import de.zalbenex.usw800.value.CaPmtOptimizationEnabled;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public final class CamControllerConfigurationBean extends AbstractCamConfigurationBean implements Serializable, Cloneable {

    /**
     * This holds a component index, while hasAssociatedRedundancyGroup holds a separate set-type
     * value; each has its own getter, setter and merge step.
     */
    private ComponentIndex associatedRedundancyGroup;
    private AutomaticClosingOfCamInitiatedMMI automaticClosingOfCamInitiatedMMI;
    private CamActive camActive;
    private CamTransportStreamFlag camFunctionalityAssurance;
    private CamNote camNote;
    private CaPmtListMode capmtListMode;
    private CaPmtOptimizationEnabled capmtOptimizationEnabled;
    private CaPmtUpdateMode capmtUpdateMode;
    private CamForceTransportStream forceTS;
    private AssociatedRedundancyGroupSet hasAssociatedRedundancyGroup;

    /**
     * super.copyConfiguration is required here: this class overrides copyConfiguration to return
     * createCopy, so an unqualified call would recurse without end. The result is the base copy as
     * it stands; no field is copied separately here.
     */
    public CamControllerConfigurationBean createCopy() {
        return identity((CamControllerConfigurationBean) super.copyConfiguration());
    }

    private CamControllerConfigurationBean identity(final CamControllerConfigurationBean bean) {
        return bean;
    }

    public ComponentIndex getAssociatedRedundancyGroup() {
        return associatedRedundancyGroup;
    }

    public AutomaticClosingOfCamInitiatedMMI getAutomaticClosingOfCamInitiatedMMI() {
        return automaticClosingOfCamInitiatedMMI;
    }

    @Override
    public String describe() {
        return "CamControllerConfigurationBean";
    }

    public CamActive getCamActive() {
        return camActive;
    }

    public CamTransportStreamFlag getCamFunctionalityAssurance() {
        return camFunctionalityAssurance;
    }

    public CamNote getCamNote() {
        return camNote;
    }

    public CaPmtListMode getCapmtListMode() {
        return capmtListMode;
    }

    public CaPmtOptimizationEnabled getCapmtOptimizationEnabled() {
        return capmtOptimizationEnabled;
    }

    public CaPmtUpdateMode getCapmtUpdateMode() {
        return capmtUpdateMode;
    }

    public CamForceTransportStream getForceTS() {
        return forceTS;
    }

    public AssociatedRedundancyGroupSet getHasAssociatedRedundancyGroup() {
        return hasAssociatedRedundancyGroup;
    }

    /**
     * Overlay merge: each non-null field of other replaces this bean's value and each null one
     * leaves it as it is, so a merge can set but never clear. Example: this has camActive C1 and
     * note N1, and other has camActive null and note N2; afterwards camActive is still C1 and the
     * note is N2. The ten fields are checked independently, so their order only fixes the order of
     * change events. Other must not be null.
     */
    public void mergeFrom(final CamControllerConfigurationBean other) {
        // super is needed because mergeFromBean is overridden below to cast and call back into
        // this method; the base fields are merged before the cam fields.
        super.mergeFromBean(other);
        if (other.getAssociatedRedundancyGroup() != null) {
            setAssociatedRedundancyGroup(other.getAssociatedRedundancyGroup());
        }
        if (other.getHasAssociatedRedundancyGroup() != null) {
            setHasAssociatedRedundancyGroup(other.getHasAssociatedRedundancyGroup());
        }
        if (other.getCamActive() != null) {
            setCamActive(other.getCamActive());
        }
        if (other.getCamNote() != null) {
            setCamNote(other.getCamNote());
        }
        if (other.getCapmtListMode() != null) {
            setCapmtListMode(other.getCapmtListMode());
        }
        if (other.getCapmtOptimizationEnabled() != null) {
            setCapmtOptimizationEnabled(other.getCapmtOptimizationEnabled());
        }
        if (other.getCapmtUpdateMode() != null) {
            setCapmtUpdateMode(other.getCapmtUpdateMode());
        }
        if (other.getForceTS() != null) {
            setForceTS(other.getForceTS());
        }
        if (other.getCamFunctionalityAssurance() != null) {
            setCamFunctionalityAssurance(other.getCamFunctionalityAssurance());
        }
        if (other.getAutomaticClosingOfCamInitiatedMMI() != null) {
            setAutomaticClosingOfCamInitiatedMMI(other.getAutomaticClosingOfCamInitiatedMMI());
        }
    }

    /**
     * The old value is read before the assignment so the event can report it; every setter in this
     * class follows this pattern.
     */
    public void setAssociatedRedundancyGroup(final ComponentIndex associatedRedundancyGroup) {
        final ComponentIndex oldAssociatedRedundancyGroup = this.associatedRedundancyGroup;
        this.associatedRedundancyGroup = associatedRedundancyGroup;
        firePropertyChange("associatedRedundancyGroup", oldAssociatedRedundancyGroup, associatedRedundancyGroup);
    }

    public void setAutomaticClosingOfCamInitiatedMMI(final AutomaticClosingOfCamInitiatedMMI automaticClosingOfCamInitiatedMMI) {
        final AutomaticClosingOfCamInitiatedMMI oldAutomaticClosingOfCamInitiatedMMI = this.automaticClosingOfCamInitiatedMMI;
        this.automaticClosingOfCamInitiatedMMI = automaticClosingOfCamInitiatedMMI;
        firePropertyChange("automaticClosingOfCamInitiatedMMI", oldAutomaticClosingOfCamInitiatedMMI, automaticClosingOfCamInitiatedMMI);
    }

    public void setCamActive(final CamActive camActive) {
        final CamActive oldCamActive = this.camActive;
        this.camActive = camActive;
        firePropertyChange("camActive", oldCamActive, camActive);
    }

    public void setCamFunctionalityAssurance(final CamTransportStreamFlag camFunctionalityAssurance) {
        final CamTransportStreamFlag oldCamFunctionalityAssurance = this.camFunctionalityAssurance;
        this.camFunctionalityAssurance = camFunctionalityAssurance;
        firePropertyChange("camFunctionalityAssurance", oldCamFunctionalityAssurance, camFunctionalityAssurance);
    }

    public void setCamNote(final CamNote camNote) {
        final CamNote oldCamNote = this.camNote;
        this.camNote = camNote;
        firePropertyChange("camNote", oldCamNote, camNote);
    }

    public void setCapmtListMode(final CaPmtListMode capmtListMode) {
        final CaPmtListMode oldCapmtListMode = this.capmtListMode;
        this.capmtListMode = capmtListMode;
        firePropertyChange("capmtListMode", oldCapmtListMode, capmtListMode);
    }

    public void setCapmtOptimizationEnabled(final CaPmtOptimizationEnabled capmtOptimizationEnabled) {
        final CaPmtOptimizationEnabled oldCapmtOptimizationEnabled = this.capmtOptimizationEnabled;
        this.capmtOptimizationEnabled = capmtOptimizationEnabled;
        firePropertyChange("capmtOptimizationEnabled", oldCapmtOptimizationEnabled, capmtOptimizationEnabled);
    }

    public void setCapmtUpdateMode(final CaPmtUpdateMode capmtUpdateMode) {
        final CaPmtUpdateMode oldCapmtUpdateMode = this.capmtUpdateMode;
        this.capmtUpdateMode = capmtUpdateMode;
        firePropertyChange("capmtUpdateMode", oldCapmtUpdateMode, capmtUpdateMode);
    }

    public void setForceTS(final CamForceTransportStream forceTS) {
        final CamForceTransportStream oldForceTS = this.forceTS;
        this.forceTS = forceTS;
        firePropertyChange("forceTS", oldForceTS, forceTS);
    }

    public void setHasAssociatedRedundancyGroup(final AssociatedRedundancyGroupSet hasAssociatedRedundancyGroup) {
        final AssociatedRedundancyGroupSet oldHasAssociatedRedundancyGroup = this.hasAssociatedRedundancyGroup;
        this.hasAssociatedRedundancyGroup = hasAssociatedRedundancyGroup;
        firePropertyChange("hasAssociatedRedundancyGroup", oldHasAssociatedRedundancyGroup, this.hasAssociatedRedundancyGroup);
    }

    /**
     * Casts to this class, so any other component bean type throws ClassCastException; a null
     * argument gets past the cast but is dereferenced in mergeFrom.
     */
    @Override
    public void mergeFromBean(final ComponentConfigurationBean other) {
        mergeFrom((CamControllerConfigurationBean) other);
    }

    /**
     * Same funnel for the widest bean type, with the same cast rule.
     */
    @Override
    public void mergeFrom(final ConfigurationBean other) {
        mergeFrom((CamControllerConfigurationBean) other);
    }

    @Override
    public ConfigurationBean copyConfiguration() {
        return createCopy();
    }

    /**
     * copy, duplicate and clone share createCopy, so every copy path returns a
     * CamControllerConfigurationBean.
     */
    @Override
    public CopyableBean copy() {
        return createCopy();
    }

    @Override
    public BaseBean duplicate() {
        return createCopy();
    }

    /**
     * Returns createCopy without calling Object.clone, so the declared CloneNotSupportedException
     * is never thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return createCopy();
    }
}

/*
 * Builds a TerFrontendStatusControl bound to the parent MultiFrontendControlElement's
 * InputSelectionPanel, and applies a fixed frequency and its bounds on each update.
 * setFrontendElement must be called and the parent started before start, because start calls
 * getFrontend on the parent without a null check. The parent passes this element's control as the
 * third unit in its update. stop runs onDestroy and clears the reference.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.channel.TerFrontendStatusControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiTerFrontendControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    private final ComponentIndex context;
    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private TerFrontendStatusControl terControl;

    private final String label;

    private String name;

    /**
     * The constructor takes these in the order lowerBound, upperBound, frequency, but setRange
     * takes frequency first.
     */
    private final Frequency lowerBound;
    private final Frequency upperBound;
    private final Frequency frequency;

    /**
     * Shared with any copy, because copy does not reset it.
     */
    private MultiFrontendControlElement frontendElement;

    public MultiTerFrontendControlElement(String name, LocalizedText label, ComponentIndex context,
            Frequency lowerBound, Frequency upperBound, Frequency frequency) {
        this.name = name;
        this.label = label.resolve(resources);
        this.context = context;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.frequency = frequency;
    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    public MultiTerFrontendControlElement copy() {
        try {
            MultiTerFrontendControlElement clone = (MultiTerFrontendControlElement) super.clone();
            clone.name = this.name;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiTerFrontendControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // A missing frontendElement throws NullPointerException here. If the parent has not
        // started, the control receives a null frontend.
        terControl = new TerFrontendStatusControl(this.name, this.label, api, this.context,
                this.frontendElement.getFrontend());
    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( terControl != null ) {
            terControl.onDestroy();
            terControl = null;
        }
    }

    public TerFrontendStatusControl getControl() {
        return terControl;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Must be set before start.
     */
    public void setFrontendElement(MultiFrontendControlElement frontendElement) {
        this.frontendElement = frontendElement;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first. For example, a constructor call (name, label, ctx, lo, hi, f) leads
        // to setRange(f, lo, hi).
        terControl.setRange(this.frequency, this.lowerBound, this.upperBound);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public GuiControl getGuiControl() {
        return getControl();
    }

    @Override
    public ControlElement duplicate() {
        return copy();
    }
}

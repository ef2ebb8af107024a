/*
 * Supplies the third input source of a MultiInputControlElement as a FrontendStatusControl. The
 * control is created in start with the extended flag, refreshed in update and disposed in stop. It
 * keeps no parent link, so only the order of start before update matters. getControl is null
 * outside start and stop, and the owning input element then passes null for this source.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.status.FrontendStatusControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiTerInputControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    private final ComponentIndex context;
    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private final String label;

    private String name;

    private FrontendStatusControl statusControl;

    /**
     * Fixed at construction and passed to the control on each start.
     */
    private final boolean extended;

    public MultiTerInputControlElement(String name, LocalizedText label, ComponentIndex context, boolean extended) {
        this.name = name;
        this.label = label.resolve(resources);
        this.context = context;
        this.extended = extended;
    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    public MultiTerInputControlElement copy() {
        try {
            // super.clone shares the context, label and flag; only name is assigned again.
            MultiTerInputControlElement clone = (MultiTerInputControlElement) super.clone();
            clone.name = this.name;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiTerInputControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // Each start builds a new control.
        this.statusControl = new FrontendStatusControl(this.name, this.label, api, this.context, this.extended);

    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( statusControl != null ) {
            statusControl.dispose();
            statusControl = null;
        }
    }

    public FrontendStatusControl getControl() {
        return statusControl;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first; refresh runs on every update.
        statusControl.refresh();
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

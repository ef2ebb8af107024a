/*
 * Supplies the first input source of a MultiInputControlElement. start builds an LnbDiseqcControl
 * from the name, label, context and extended flag, update calls its initialize, and stop disposes
 * it. It holds no link to a parent panel, so it may start in any order relative to the frontend
 * elements. It must still start before the owning input element's update reads its control.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc.LnbDiseqcControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiSatInputControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    private final ComponentIndex context;
    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private LnbDiseqcControl lnbControl;

    private final String label;

    private String name;

    /**
     * Fixed at construction and passed to the control on each start.
     */
    private final boolean extended;

    public MultiSatInputControlElement(String name, LocalizedText label, ComponentIndex context, boolean extended) {
        this.name = name;
        this.label = label.resolve(resources);
        this.context = context;
        this.extended = extended;

    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    public MultiSatInputControlElement copy() {
        try {
            // super.clone shares the context, label and flag; only name is assigned again.
            MultiSatInputControlElement clone = (MultiSatInputControlElement) super.clone();
            clone.name = this.name;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiSatInputControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // Each start builds a new control.
        this.lnbControl = new LnbDiseqcControl(this.name, this.label, api, this.context, this.extended);
    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( this.lnbControl != null ) {
            this.lnbControl.dispose();
            this.lnbControl = null;
        }
    }

    public LnbDiseqcControl getControl() {
        return this.lnbControl;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first; initialize runs again on every update.
        this.lnbControl.initialize();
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

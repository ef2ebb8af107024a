/*
 * Keeps a fixed set of tuning values and turns them into a SatFrontend control. start builds the
 * control and links it to the parent's InputSelectionPanel, update hands it all six values through
 * configure, and stop releases it. The parent MultiFrontendControlElement passes getControl as its
 * first unit. The order is therefore parent start, then this start, then the parent's update.
 * Copies share the values and the parent link.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.satfrontend.SatFrontend;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiSatFrontendControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    private final ComponentIndex context;

    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private final String label;

    private String name;

    private SatFrontend satFrontend;

    /**
     * Set once. configure receives them in the constructor's order: frequency, symbolRate,
     * loFrequency, inputFrequency, fecRate, rolloff.
     */
    private final Frequency frequency;
    private final Frequency loFrequency;
    private final Frequency inputFrequency;
    private final SymbolRate symbolRate;
    private final SymbolRate fecRate;
    private final SymbolRate rolloff;

    /**
     * Optional; when unset, start gives the control a null frontend.
     */
    private MultiFrontendControlElement frontendElement;

    public MultiSatFrontendControlElement(String name, LocalizedText label, ComponentIndex context, Frequency frequency,
            SymbolRate symbolRate, Frequency loFrequency, Frequency inputFrequency, SymbolRate fecRate,
            SymbolRate rolloff) {
        this.name = name;
        this.label = label.resolve(resources);
        this.context = context;
        this.frequency = frequency;
        this.symbolRate = symbolRate;
        this.loFrequency = loFrequency;
        this.inputFrequency = inputFrequency;
        this.fecRate = fecRate;
        this.rolloff = rolloff;
    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    public MultiSatFrontendControlElement copy() {
        try {
            // super.clone shares every value and the parent link; only name is assigned again.
            MultiSatFrontendControlElement clone = (MultiSatFrontendControlElement) super.clone();
            clone.name = this.name;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiSatFrontendControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // Unlike the ter and ip frontend elements, this tolerates a missing parent. The control
        // also receives null if the parent has not started yet.
        satFrontend = new SatFrontend(this.name, this.label, api, this.context,
                this.frontendElement == null ? null : this.frontendElement.getFrontend());

    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( satFrontend != null ) {
            satFrontend.release();
            satFrontend = null;
        }
    }

    public SatFrontend getControl() {
        return satFrontend;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Call before start so the control can be tied to the parent's panel.
     */
    public void setFrontendElement(MultiFrontendControlElement frontendElement2) {
        this.frontendElement = frontendElement2;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first. Each call passes the same six stored values again.
        this.satFrontend.configure(this.frequency, this.symbolRate, this.loFrequency, this.inputFrequency,
                this.fecRate, this.rolloff);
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

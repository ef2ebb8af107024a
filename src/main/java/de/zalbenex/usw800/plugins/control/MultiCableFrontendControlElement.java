/*
 * Drives a CableFrontendControl for one component index. start builds it from the name, the
 * resolved label, the dialog, the address and the frontend of the MultiFrontendControlElement
 * given through setListener, so setListener must come before start. update passes the stored
 * bandwidth, modulation, carrier, middle, symbol and codeRate values and the enabled flag to the
 * control's setLimits, and stop disposes the control. isValid always succeeds.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cablefrontend.CableFrontendControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;

import org.apache.log4j.Logger;

/**
 * This is the port's control element definition.
 *
 */
public class MultiCableFrontendControlElement implements ControlElement, Cloneable {

    private static final Logger log = Logger.getLogger(SatInputElement.class);
    // ---------------------------------------------------------------------------------------------
    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    // ---------------------------------------------------------------------------------------------
    private final ComponentIndex address;
    private final Frequency bandwidth;
    private final SymbolRate codeRate;
    /**
     * Created by start and cleared by stop; update and getControl depend on it.
     */
    private CableFrontendControl guiControl;
    private final Frequency middle;
    private final SymbolRate modulation;
    /**
     * Resolved once in the constructor against resources, whose language is read when the class is
     * initialised.
     */
    private final String label;
    private final Frequency carrier;
    private final SymbolRate symbol;
    /**
     * Supplies the frontend to start; null until setListener is called.
     */
    private MultiFrontendControlElement listener;
    private String name;
    /**
     * Passed as the last argument to setLimits on every update.
     */
    private final boolean enabled;


    // ---------------------------------------------------------------------------------------------
    public MultiCableFrontendControlElement(
            String name,
            LocalizedText label,
            ComponentIndex address,
            Frequency bandwidth,
            SymbolRate modulation,
            Frequency carrier,
            Frequency middle,
            SymbolRate symbol,
            SymbolRate codeRate,
            boolean enabled) {

        this.name = name;
        // label.resolve is called here, so a null label makes the constructor throw.
        this.label = label.resolve(resources);
        this.address = address;
        this.bandwidth = bandwidth;
        // The constructor parameters run bandwidth, modulation, carrier, middle, symbol, codeRate,
        // the same order update uses for setLimits.
        this.modulation = modulation;
        this.middle = middle;
        this.carrier = carrier;
        this.symbol = symbol;
        this.codeRate = codeRate;
        this.enabled = enabled;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean isValid(ParameterContainer config) {
        // No configuration keys are checked, and config is not read.
        final boolean isValid = true;

        return isValid;
    }
    // ---------------------------------------------------------------------------------------------

    public MultiCableFrontendControlElement copy() {
        // super.clone leaves the copy sharing guiControl and listener with the original; name is
        // reassigned to the same string.
        MultiCableFrontendControlElement copy;

        try {
            // MultiCableFrontendControlElement implements "java.lang.Cloneable".
            copy = (MultiCableFrontendControlElement) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // This shouldn't happen, since we are Cloneable
            log.error("MultiCableFrontendControlElement.clone(...): ", ex);
            // Wraps the checked exception, so copy, clone and duplicate declare none.
            throw new RuntimeException("This should never happen!!", ex);
        }

        copy.name = name;

        return (copy);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Creates the GUI control for the given dialog, using the listener's frontend.
     *
     * @param dialog the parent dialog
     */
    @Override
    public void start(UnitDialogApi dialog) {
        // listener.getFrontend is called here, so setListener must have been called first; each
        // call replaces guiControl.
        this.guiControl = new CableFrontendControl(name, label, dialog, address, listener.getFrontend());
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Called when the control element needs to be destroyed
     */
    @Override
    public void stop() {

        // The null check makes a repeated stop, or one before start, do nothing.
        if (this.guiControl != null) {
            this.guiControl.dispose();
            this.guiControl = null;
        }
    }
    // ---------------------------------------------------------------------------------------------

    public CableFrontendControl getControl() {
        return this.guiControl;
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getName() {
        return name;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Passes the frontend settings to the GUI control.
     *
     * @param config the config
     */
    @Override
    public void update(ParameterContainer config) {

        // Requires start to have run; it sends the limits fixed at construction and ignores
        // config.
        this.guiControl.setLimits(this.bandwidth, this.modulation, this.carrier, this.middle, this.symbol, this.codeRate, this.enabled);
    }
    // ---------------------------------------------------------------------------------------------
    /**
     * Sets the element that provides the frontend.
     *
     * @param listener The element to set.
     */
    public void setListener(MultiFrontendControlElement listener) {
        // copy does not duplicate this object, so copies share the same listener.
        this.listener = listener;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which throws no CloneNotSupportedException.
        return copy();
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public GuiControl getGuiControl() {
        return getControl();
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public ControlElement duplicate() {
        return copy();
    }
}

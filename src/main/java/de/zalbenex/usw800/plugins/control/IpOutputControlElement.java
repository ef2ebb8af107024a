/*
 * Wraps a NetworkInterfaceControl for one output component index: start builds the control from
 * the name, dialog, address and bound, update refreshes it and stop destroys it. No configuration
 * check is made, and isValid always succeeds.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.netconfig.NetworkInterfaceControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.ComponentIndex;

import org.apache.log4j.Logger;

/**
 * This is the output's control element definition.
 *
 */
public class IpOutputControlElement implements ControlElement, Cloneable {

    private static final Logger log = Logger.getLogger(SatInputElement.class);
    // ---------------------------------------------------------------------------------------------
    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    // ---------------------------------------------------------------------------------------------
    private final ComponentIndex address;
    /**
     * Not final so that copy can assign it; copy sets it to the same String.
     */
    private String name;
    /**
     * Created by start, then destroyed and cleared by stop; null outside that span.
     */
    private NetworkInterfaceControl guiControl;
    /**
     * Passed unchanged to NetworkInterfaceControl; nothing here checks it for null.
     */
    private final Double bound;

    // ---------------------------------------------------------------------------------------------
    public IpOutputControlElement(String name, ComponentIndex address, Double bound) {

        // No argument is checked for null here.
        this.name = name;
        this.address = address;
        this.bound = bound;
    }

    @Override
    /**
     * @return always true.
     */
    public boolean isValid(ParameterContainer config) {
        // Returns true whatever config holds; config is never read.
        final boolean isValid = true;

        return isValid;
    }
    // ---------------------------------------------------------------------------------------------

    public IpOutputControlElement copy() {
        // super.clone copies fields by reference, so a copy taken after start shares the same
        // guiControl object with the original.
        IpOutputControlElement copy;

        try {
            // IpOutputControlElement implements "java.lang.Cloneable".
            copy = (IpOutputControlElement) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // This shouldn't happen, since we are Cloneable
            log.error("IpOutputControlElement.clone(...): ", ex);
            // Wraps the checked exception, so copy, clone and duplicate declare none.
            throw new RuntimeException("This should never happen!!", ex);
        }

        copy.name = name;

        return (copy);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Creates the GUI control for the given dialog.
     *
     * @param dialog the parent dialog
     */
    @Override
    public void start(UnitDialogApi dialog) {
        // Must run before update, and before getControl returns anything but null.
        this.guiControl = new NetworkInterfaceControl(name, dialog, address, bound);
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Called when the control element needs to be destroyed
     */
    @Override
    public void stop() {

        // The null check makes stop do nothing when repeated or called before start.
        if (this.guiControl != null) {
            this.guiControl.onDestroy();
            this.guiControl = null;
        }
    }
    // ---------------------------------------------------------------------------------------------

    public NetworkInterfaceControl getControl() {
        return this.guiControl;
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getName() {
        return name;
    }
    // ---------------------------------------------------------------------------------------------

    /**
     * Refreshes the GUI control.
     *
     * @param config the config
     */
    @Override
    public void update(ParameterContainer config) {

        // Requires start to have run; the config argument is unused.
        this.guiControl.refresh();
    }
    // ---------------------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy; no CloneNotSupportedException is ever thrown from here.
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

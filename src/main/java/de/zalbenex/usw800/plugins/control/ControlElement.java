/*
 * Lifecycle of a dialog control: isValid checks a module configuration, start builds the GUI
 * control, update refreshes it and stop releases it.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

public interface ControlElement extends Cloneable {

    public boolean isValid(ParameterContainer config);

    public ControlElement duplicate();

    void start(UnitDialogApi parent);

    void stop();

    public GuiControl getGuiControl();

    public String getName();

    public void update(ParameterContainer config);
}

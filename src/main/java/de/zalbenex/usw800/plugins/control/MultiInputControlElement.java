/*
 * Represents one input row. start creates an InputSelectPanel, and update fills it with the
 * controls of up to four per-medium input elements set through the setters.
 * MultiFrontendControlElement collects getControl from each of these in its own update, so this
 * element must start before that update runs. The per-medium elements must start before this
 * update, because their controls are read at that point and null is passed for any that is missing
 * or not started. stop clears the panel's sources and drops it.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectPanel;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiInputControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    /**
     * Not final because copy assigns it; it is passed to the panel at start.
     */
    private ComponentIndex context;

    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private String name;

    private final String label;

    private final String groupName;
    private final String helpText;
    private final String description;
    private final String tooltip;

    /**
     * Null before start and after stop.
     */
    private InputSelectPanel inputPanel;

    private MultiSatInputControlElement satInputElement;
    private MultiTerInputControlElement terInputElement;
    private MultiCableInputControlElement cableInputElement;
    private MultiIpInputControlElement ipInputElement;

    public MultiInputControlElement(String name, LocalizedText label, ComponentIndex context, String groupName,
            String helpText, String description, String tooltip) {
        this.name = name;
        // Resolved once, against the bundle loaded at class load.
        this.label = label.resolve(resources);
        this.context = context;
        this.groupName = groupName;
        this.helpText = helpText;
        this.description = description;
        this.tooltip = tooltip;
    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    /**
     * A shallow copy that keeps the name, label, context and texts but clears the four per-medium
     * references, so the clone needs its own setters called.
     */
    public MultiInputControlElement copy() {
        try {
            MultiInputControlElement clone = (MultiInputControlElement) super.clone();
            clone.name = this.name;
            clone.context = this.context;
            clone.satInputElement = null;
            clone.cableInputElement = null;
            clone.terInputElement = null;
            clone.ipInputElement = null;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiInputControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // A new panel on every start, built from the stored name, label and context.
        this.inputPanel = new InputSelectPanel(this.name, this.label, api, this.context);
    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( this.inputPanel != null ) {
            // The panel's sources are cleared before the reference is dropped.
            this.inputPanel.clearInputSources();
            this.inputPanel = null;
        }
    }

    /**
     * Read by the parent frontend element in its update; null outside start and stop.
     */
    public InputSelectPanel getControl() {
        return this.inputPanel;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first. The order is sat, cable, ter, ip, and null stands for an unset
        // element. For example, with only sat and ip set: setInputSources(satControl, null, null,
        // ipControl).
        this.inputPanel.setInputSources(this.satInputElement == null ? null : this.satInputElement.getControl(),
                this.cableInputElement == null ? null : this.cableInputElement.getControl(),
                this.terInputElement == null ? null : this.terInputElement.getControl(),
                this.ipInputElement == null ? null : this.ipInputElement.getControl());
    }

    public void setSatInputElement(MultiSatInputControlElement satInputElement) {
        this.satInputElement = satInputElement;
    }

    public void setTerInputElement(MultiTerInputControlElement terInputElement) {
        this.terInputElement = terInputElement;
    }

    public void setCableInputElement(MultiCableInputControlElement cableInputElement) {
        this.cableInputElement = cableInputElement;
    }

    public void setIpInputElement(MultiIpInputControlElement ipInputElement) {
        this.ipInputElement = ipInputElement;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getHelpText() {
        return this.helpText;
    }

    public String getTooltip() {
        return this.tooltip;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it never actually throws.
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

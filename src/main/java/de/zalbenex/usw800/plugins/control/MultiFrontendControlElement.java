/*
 * Acts as the parent of a multi-frontend control tree. Other code wires in up to four per-medium
 * frontend elements and a list of input elements; start then builds the panel, and update hands it
 * every child's current control. The per-medium frontend elements call getFrontend in their own
 * start, so this element must start before them. All children must start before this update,
 * because update reads each child's getControl at that moment and passes null for any that is
 * missing or not yet started. A copy keeps the configuration but must be wired again.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectionPanel;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Groups the frontend element for each medium and a list of input elements, and passes their
 * controls to one InputSelectionPanel. That control exists only between start and stop.
 */
public class MultiFrontendControlElement implements ControlElement, Cloneable {

    /**
     * Used only by copy, when cloning fails.
     */
    private static final Logger logger = Logger.getLogger(SatFrontendControl.class);

    /**
     * Not final because copy assigns it; it is handed to the panel in start.
     */
    private ComponentIndex context;
    /**
     * Null before start and after stop; children read it through getFrontend when they start.
     */
    private InputSelectionPanel frontend;

    /**
     * Static, so the bundle is looked up once, when the class loads. Its name is the fixed base
     * name with the language from LanguagePrefs appended, and a later language change does not
     * reload it.
     */
    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private String name;

    private final String label;

    private final String groupName;
    private final String helpText;
    private final String description;
    private final String tooltip;

    private MultiSatFrontendControlElement satElement;
    private MultiTerFrontendControlElement terElement;
    private MultiCableFrontendControlElement ipElement;
    private MultiIpFrontendControlElement ipFrontendElement;

    /**
     * Stored as passed, without copying, so later changes to the caller's list show through
     * getIds.
     */
    private final List<String> ids;

    /**
     * Owned by this instance; setElements replaces its contents and copy gives each clone its own
     * empty list.
     */
    private List<MultiInputControlElement> elements;

    public MultiFrontendControlElement(String name, LocalizedText label, ComponentIndex context, String groupName,
            String helpText, String description, String tooltip, List<String> ids) {
        this.name = name;
        // Resolved once, against the bundle loaded at class load.
        this.label = label.resolve(resources);
        this.context = context;
        this.groupName = groupName;
        this.helpText = helpText;
        this.description = description;
        this.tooltip = tooltip;
        this.ids = ids;
        // A private list, so setElements can clear and fill it without touching the caller's list.
        this.elements = new LinkedList<>();
    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        // Accepts every container; nothing is checked here.
        return true;
    }

    /**
     * super.clone makes a shallow copy. The steps below detach it from the original's live panel
     * and children, so the clone must be wired and started on its own.
     */
    public MultiFrontendControlElement copy() {
        try {
            MultiFrontendControlElement clone = (MultiFrontendControlElement) super.clone();
            clone.name = this.name;
            clone.context = this.context;
            clone.frontend = null;
            clone.satElement = null;
            clone.ipElement = null;
            clone.terElement = null;
            clone.ipFrontendElement = null;
            // Without a new list the shallow clone would share this list, and setElements on one
            // would change the other.
            clone.elements = new LinkedList<>();
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiFrontendControlElement.clone(...): ", e);
            // The class implements Cloneable, so super.clone does not throw in practice; the
            // checked exception is wrapped so callers need not handle it.
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // Each start builds a fresh panel from the stored name, label and context; stop is what
        // runs onDestroy on it.
        frontend = new InputSelectionPanel(this.name, this.label, api, this.context);
    }

    @Override
    public void stop() {
        // The null check makes stop a no-op before start or when called twice.
        if ( frontend != null ) {
            frontend.onDestroy();
            frontend = null;
        }
    }

    /**
     * Returns null outside start and stop; child frontend elements pass this value into their own
     * controls.
     */
    public InputSelectionPanel getFrontend() {
        return frontend;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Controls keep the order of the elements list; an element that is not started contributes
        // null.
        List<InputSelectPanel> controls = new LinkedList<>();
        for ( MultiInputControlElement e : this.elements ) {
            controls.add(e.getControl());
        }

        // Needs start first, since frontend is dereferenced. Argument order is the element from
        // satElement, then ipElement, terElement, ipFrontendElement, then the list. For example,
        // with only sat and ter set the call is setUnits(satControl, null, terControl, null,
        // controls).
        frontend.setUnits(this.satElement == null ? null : this.satElement.getControl(),
                this.ipElement == null ? null : this.ipElement.getControl(),
                this.terElement == null ? null : this.terElement.getControl(),
                this.ipFrontendElement == null ? null : this.ipFrontendElement.getControl(), controls);
    }

    public void setSatElement(MultiSatFrontendControlElement satElement) {
        this.satElement = satElement;
    }

    public void setTerElement(MultiTerFrontendControlElement terElement) {
        this.terElement = terElement;
    }

    /**
     * This element is the second argument to setUnits in update.
     */
    public void setIpElement(MultiCableFrontendControlElement ipElement) {
        this.ipElement = ipElement;
    }

    public void setIpFrontendElement(MultiIpFrontendControlElement ipFrontendElement) {
        this.ipFrontendElement = ipFrontendElement;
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

    public MultiSatFrontendControlElement getSatElement() {
        return this.satElement;
    }

    public MultiTerFrontendControlElement getTerElement() {
        return this.terElement;
    }

    public MultiCableFrontendControlElement getIpElement() {
        return this.ipElement;
    }

    public MultiIpFrontendControlElement getIpFrontendElement() {
        return this.ipFrontendElement;
    }

    /**
     * A read-only view; the list underneath can still change through the caller's reference.
     */
    public List<String> getIds() {
        return Collections.unmodifiableList(this.ids);
    }

    /**
     * Clears first, then copies; an empty argument leaves the list empty, and a null argument
     * throws NullPointerException from addAll after the clear.
     */
    public void setElements(List<MultiInputControlElement> elements) {
        this.elements.clear();
        this.elements.addAll(elements);
    }

    /**
     * Delegates to copy, so it never actually throws and returns a detached copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public GuiControl getGuiControl() {
        // Returns the panel, or null outside start and stop.
        return getFrontend();
    }

    /**
     * Same result as copy.
     */
    @Override
    public ControlElement duplicate() {
        return copy();
    }
}

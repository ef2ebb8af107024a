/*
 * Wraps an IpFrontendPanel built in start from the stored name, label, context and two thresholds,
 * and tied to the parent MultiFrontendControlElement's InputSelectionPanel. setFrontendElement
 * must be called and the parent started first, since start reads the parent's frontend directly.
 * update pushes the fixed port range into the panel, and stop disposes it. The parent passes this
 * element's control as the fourth unit in its own update.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipcontrol.view.IpFrontendPanel;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiIpFrontendControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    private final ComponentIndex context;
    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private IpFrontendPanel panel;

    private final String label;

    /**
     * Fixed at construction and applied unchanged on every update.
     */
    private final PortNumber rangeStart;
    private final PortNumber rangeEnd;

    /**
     * The parent whose panel this element joins; a shallow copy points to the same parent.
     */
    private MultiFrontendControlElement frontendElement;

    private String name;

    /**
     * Passed unchanged to the panel each time it is built.
     */
    private final Double ipv4Threshold;
    private final Double ipv6Threshold;

    public MultiIpFrontendControlElement(String name, LocalizedText label, ComponentIndex context, PortNumber rangeStart,
            PortNumber rangeEnd, Double ipv4Threshold, Double ipv6Threshold) {
        this.name = name;
        this.label = label.resolve(resources);
        this.context = context;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.ipv4Threshold = ipv4Threshold;
        this.ipv6Threshold = ipv6Threshold;
    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    public MultiIpFrontendControlElement copy() {
        try {
            // super.clone shares the range, thresholds, context and parent link; only name is
            // assigned again.
            MultiIpFrontendControlElement clone = (MultiIpFrontendControlElement) super.clone();
            clone.name = this.name;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiIpFrontendControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // frontendElement must be set, or this throws NullPointerException. If the parent has not
        // started, getFrontend gives null to the panel.
        this.panel = new IpFrontendPanel(this.name, this.label, api, this.context,
                this.frontendElement.getFrontend(), this.ipv4Threshold, this.ipv6Threshold);
    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( this.panel != null ) {
            this.panel.dispose();
            this.panel = null;
        }
    }

    public IpFrontendPanel getControl() {
        return this.panel;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first; each call applies the same start and end ports again.
        this.panel.setRange(this.rangeStart, this.rangeEnd);
    }

    public void setFrontendElement(MultiFrontendControlElement frontendElement) {
        this.frontendElement = frontendElement;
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

/*
 * Holds the settings for an IpFrontendPresenter: start creates it, update refreshes it and stop
 * disposes it. MultiInputControlElement passes this element's getControl as its fourth input
 * source. This element must therefore start before the owning input element's update, or that
 * source is null. Between stop and the next start, getControl returns null.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig.IpFrontendPresenter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class MultiIpInputControlElement implements ControlElement, Cloneable {

    private static final Logger logger = Logger.getLogger(SatInputElement.class);

    private final ComponentIndex context;
    public static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private IpFrontendPresenter presenter;

    private final String label;

    private String name;

    /**
     * Passed unchanged to the presenter on each start.
     */
    private final Double threshold;

    public MultiIpInputControlElement(String name, LocalizedText label, ComponentIndex context, Double threshold) {
        this.name = name;
        this.label = label.resolve(resources);
        this.context = context;
        this.threshold = threshold;

    }

    @Override
    public boolean isValid(ParameterContainer paramContainer) {
        return true;
    }

    /**
     * super.clone shares the context, label and threshold; only name is assigned again.
     */
    public MultiIpInputControlElement copy() {
        try {
            MultiIpInputControlElement clone = (MultiIpInputControlElement) super.clone();
            clone.name = this.name;
            return clone;
        } catch ( CloneNotSupportedException e ) {
            logger.error("MultiIpInputControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // Each start builds a new presenter.
        this.presenter = new IpFrontendPresenter(this.name, this.label, api, this.context, this.threshold);
    }

    @Override
    public void stop() {
        // A no-op when not started or already stopped.
        if ( this.presenter != null ) {
            this.presenter.dispose();
            this.presenter = null;
        }

    }

    public IpFrontendPresenter getControl() {
        return this.presenter;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void update(ParameterContainer paramContainer) {
        // Needs start first, since presenter is null before it.
        presenter.refresh();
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

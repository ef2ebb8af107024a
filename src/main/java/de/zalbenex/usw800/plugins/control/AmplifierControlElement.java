/*
 * Checks that a module's parameter container declares every parameter derived from an amplifier
 * configuration bean for this element's component index, and manages the life of a preemphasis GUI
 * control. isValid does the checking. start builds the control from the dialog API, update reloads
 * it, getGuiControl exposes it and stop disposes it. The control exists only between start and
 * stop, so update called outside that window throws a NullPointerException.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.Preemphasis;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis.PreemphasisControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Map;

import org.apache.log4j.Logger;

public class AmplifierControlElement implements ControlElement, Cloneable {

    private static final Logger log = Logger.getLogger(AmplifierControlElement.class);

    /**
     * The bundle name is the base name with the LanguagePrefs language appended, fixed once when
     * the class loads.
     */
    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    private final ComponentIndex config;

    private PreemphasisControl control;

    private final String name;

    /**
     * Construct the configuration.
     *
     * @param name the name of the element
     * @param config the instance configuration of the gui element
     */
    public AmplifierControlElement(String name, ComponentIndex config) {
        this.name = name;
        this.config = config;
    }

    private boolean checkParameters(ParameterContainer parameters) {
        AmplifierConfigurationBean parameterBean = new AmplifierConfigurationBean();
        parameterBean.setComponentIndex(this.config);
        // Only these two fields are set before the bean is converted.
        parameterBean.setPreemphasis(new Preemphasis("1"));

        Map<String, ConfigParameter> params = null;

        // convert bean to parameter objects
        params = BeanConverter.convertAll(parameterBean);

        // test all params
        boolean result = true;

        // Every derived key is checked rather than stopping at the first miss, so one run logs all
        // undeclared parameters; the result is false if any one is missing.
        for (String key : params.keySet()) {
            if (parameters.getElementByName(key) == null) {
                AmplifierControlElement.log
                        .fatal("The following paramater has to be declared inside the modules configuration file:");
                AmplifierControlElement.log.fatal(params.get(key).toString());
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isValid(ParameterContainer params) {
        boolean result = (this.name != null) && (this.name.length() > 0);
        if (!result) {
            AmplifierControlElement.log
                    .error("AmplifierControlElement <???> is inconsistent. Name not set!");
        }

        // The non-short-circuit &= still runs the parameter check when the name is missing, so
        // both problems are logged in one pass.
        result &= checkParameters(params);

        return result;
    }

    public AmplifierControlElement copy() {
        try {
            // Object.clone copies field by field, so the copy shares the name, the config and any
            // control already built by start; stop on one copy disposes a control the other still
            // holds.
            return (AmplifierControlElement) super.clone();
        } catch (CloneNotSupportedException e) {
            AmplifierControlElement.log.error("ServiceFilterControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        control = new PreemphasisControl(name, api, config);
    }

    @Override
    public void stop() {
        if (control != null) {
            control.dispose();
            // Clearing the field makes a second stop a no-op, and getControl returns null until
            // the next start.
            control = null;
        }
    }

    public PreemphasisControl getControl() {
        return control;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void update(ParameterContainer parameters) {
        control.reload();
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

/*
 * Checks that a module's parameter container declares every parameter derived from two beans for
 * this element's component index, a CAM controller configuration bean and a CAM controller status
 * bean. It also manages the life of a CAM settings GUI controller. Three flags choose which
 * sections (CA module, multi-descrambling, note) the controller shows, and validation demands at
 * least one of them. After validation, start creates the controller, update reloads it,
 * getGuiControl exposes it and stop disposes it. update outside the start-to-stop window throws a
 * NullPointerException.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings.CamSettingsController;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Map;

import org.apache.log4j.Logger;

public class CamBasicSettingsControlElement implements ControlElement, Cloneable {

    private static final Logger log = Logger.getLogger(CamBasicSettingsControlElement.class);

    public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    private final ComponentIndex config;

    private CamSettingsController control;

    private final String name;

    /**
     * These flags are fixed at construction and passed unchanged to the controller on every start;
     * for example false, false, true passes the isValid check with only the note section shown.
     */
    private final boolean showCa;
    private final boolean showMultiDescrambling;
    private final boolean showNote;

    /**
     * Construct the configuration.
     *
     * @param name                  the name of the element
     * @param config                the instance configuration of the gui element
     * @param showCa                boolean value to declare if the container contains the
     *                              ca module
     * @param showMultiDescrambling boolean value to declare if the container contains the
     *                              multiDescrambling
     * @param showNote              boolean value to declare if the container contains the
     *                              note
     */
    public CamBasicSettingsControlElement(String name,
                                          ComponentIndex config,
                                          boolean showCa,
                                          boolean showMultiDescrambling,
                                          boolean showNote) {
        this.name = name;
        this.config = config;
        this.showCa = showCa;
        this.showMultiDescrambling = showMultiDescrambling;
        this.showNote = showNote;
    }

    private boolean checkParameters(ParameterContainer parameters) {
        final CamControllerConfigurationBean parameterBean = new CamControllerConfigurationBean();
        parameterBean.setComponentIndex(this.config);

        Map<String, ConfigParameter> params = null;

        // convert bean to parameter objects
        params = BeanConverter.convertAll(parameterBean);

        // test all params
        boolean result = true;

        // All derived keys are checked, not just up to the first miss, so every undeclared
        // parameter is logged; a single missing key makes the result false.
        for (String key : params.keySet()) {
            if (parameters.getElementByName(key) == null) {
                CamBasicSettingsControlElement.log
                        .fatal("The following paramater has to be declared inside the modules configuration file:");
                CamBasicSettingsControlElement.log.fatal(params.get(key).toString());
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean isValid(ParameterContainer params) {
        boolean result = (this.name != null) && (this.name.length() > 0);
        if (!result) {
            CamBasicSettingsControlElement.log
                    .error("CamBasicSettingsControlElement <???> is inconsistent. Name not set!");
        }

        // This fails only when all three flags are false; any single true flag satisfies the rule.
        if (!showCa && !showMultiDescrambling && !showNote) {
            CamBasicSettingsControlElement.log
                    .error("CamBasicSettingsControlElement <"
                            + this.name
                            + "> is inconsistent. At least one of the GuiElements (Ca-Module, Multi-Descrambling or Note) has to be shown");
            result = false;
        }

        // Both parameter checks run even when an earlier check already failed, because &= does not
        // short-circuit, so every undeclared parameter from both beans is logged in one call.
        result &= checkParameters(params);
        result &= checkSettingsParameters(params);
        return result;
    }

    /**
     * This does the same lookup as checkParameters but over the keys derived from the status bean,
     * so status parameters must also be declared in the module configuration for isValid to pass.
     */
    private boolean checkSettingsParameters(ParameterContainer parameters) {
        final CamControllerStatusBean parameterBean = new CamControllerStatusBean();
        parameterBean.setComponentIndex(this.config);

        Map<String, ConfigParameter> params = null;

        // convert bean to parameter objects
        params = BeanConverter.convertAll(parameterBean);

        // test all params
        boolean result = true;

        for (String key : params.keySet()) {
            if (parameters.getElementByName(key) == null) {
                CamBasicSettingsControlElement.log
                        .fatal("The following paramater has to be declared inside the modules configuration file:");
                CamBasicSettingsControlElement.log.fatal(params.get(key).toString());
                result = false;
            }
        }

        return result;
    }

    public CamBasicSettingsControlElement copy() {
        try {
            // Object.clone copies field by field: the copy shares the name, config, flags and any
            // controller already created by start, so stop on one copy disposes a controller the
            // other still references.
            return (CamBasicSettingsControlElement) super.clone();
        } catch (CloneNotSupportedException e) {
            CamBasicSettingsControlElement.log.error("ServiceFilterControlElement.clone(...): ", e);
            throw new RuntimeException("This should never happen!!", e);
        }
    }

    @Override
    public void start(UnitDialogApi api) {
        // Each start builds a new controller without disposing an existing one, so stop must come
        // between two starts.
        control = new CamSettingsController(name, api, config, showCa, showMultiDescrambling, showNote);
    }

    @Override
    public void stop() {
        if (control != null) {
            control.dispose();
            // Clearing the field makes repeated stop calls no-ops, and getControl returns null
            // until the next start.
            control = null;
        }
    }

    public CamSettingsController getControl() {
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

/*
 * Fits a CAM PID status table into the control element lifecycle. isValid checks the name, then
 * checks that the input/output PID change counter of this component maps to exactly one parameter
 * key and that this key exists in the container. start obtains a Controller from the dialog API's
 * application context, update reloads it, and stop releases and drops it, so update relies on
 * start having run. Copies are shallow clones that share the name, the component index and any
 * controller reference already set.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.pidstatus.Controller;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Map;

import org.apache.log4j.Logger;

public class CamPidStatusTableControlElement implements ControlElement, Cloneable {

  private static final Logger logger                 = Logger
                                                         .getLogger(CamPidStatusTableControlElement.class);

  /**
   * message resources (localized)
   */
  public final static LocalizedResources channelUnitResources = LocalizedResources.getInstance("resource.i18n.channelunit"
                                                                 + LanguagePrefs
                                                                     .getInstance().getLanguage());

  /**
   * The control name and the key which references the object in parameter news.
   */
  private final String                                   name;

  /**
   * Component index of the CAM controller: it selects the status bean whose parameter key is
   * checked, and it is passed on to the controller in start.
   */
  private final ComponentIndex                           configBean;

  /**
   * Set by start and cleared by stop, so it is null before the first start and after each stop;
   * getGuiControl returns it as is.
   */
  private Controller                                     controller;

  public CamPidStatusTableControlElement(final String name, final ComponentIndex bean) {
    this.name = name;
    this.configBean = bean;
  }

  /**
   * Tests this control element for consistency.
   */
  @Override
  public boolean isValid(final ParameterContainer data) {
    boolean isOk = name != null && name.length() > 0;
    if (!isOk) logger.error("CamPidStatusTableControlElement <???> is inconsistent.");
    // The &= operator does not short-circuit, so the configuration check still runs and logs even
    // when the name is already invalid.
    isOk &= checkConfiguration(data);
    return isOk;
  }

  private boolean checkConfiguration(final ParameterContainer data) {
    // check if bean is correctly defined
    CamControllerStatusBean bean_status = new CamControllerStatusBean();
    // A probe bean with only the component index and one change counter set, so BeanConverter
    // should produce exactly one entry whose key is the parameter name; only that key is used
    // afterwards.
    bean_status.setComponentIndex(configBean);
    ChangeCountersBean bean_counters = new ChangeCountersBean();
    bean_counters.setInputOutputPidChangeCounter(new ChangeCounter("1"));
    bean_status.setChangeCounters(bean_counters);
    String key = null;
    Map<String, ?> map_status = BeanConverter.convertAll(bean_status);
    // Any size other than one, including zero when no mapping exists, is treated as a missing XML
    // definition.
    if (map_status.size() == 1) key = map_status.keySet().iterator().next();
    else {
      logger.error("CamControllerStatusBean[" + configBean.getGuiString(null) + "]."
              + "changeCountersBean" + "." + "total"
              + " is not defined in XML!! It is used by CamPidStatusTableControl '" + name + "'");
      return false;
    }
    // check if the parameter exists
    final boolean containsSwitch = data.getElementByName(key) != null;
    if (!containsSwitch) {
      logger.fatal("Unable to find Parameter:");
      // The logged element shows the parameter declaration that would satisfy this check, built
      // from the key found above.
      logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + key + "\" TYPE=\"Integer\" />");
      return false;
    }
    return true;
  }

  /**
   * Makes a copy.
   */
  public CamPidStatusTableControlElement copy() {
    try {
      // Object.clone copies field by field, so the copy shares name, configBean and the current
      // controller reference.
      final CamPidStatusTableControlElement copy = (CamPidStatusTableControlElement) super.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      logger.error("ServiceFilterControlElement.clone(...): ", e);
      throw new RuntimeException("This should never happen!!", e);
    }
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.ControlElement#start(de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi)
   */
  @Override
  public void start(UnitDialogApi api) {
    // The controller comes from the API's application context, with name, api and configBean as
    // constructor arguments, in that order.
    controller = api.getAppContext().getBean(Controller.class, new Object[] {
        name,
        api,
        configBean });
  }

  @Override
  public void stop() {
    if (controller != null) {
      // The controller is released before the field is cleared; when the element was never started
      // or is already stopped, nothing happens.
      controller.release();
      controller = null;
    }
  }

  public Controller getController() {
    return controller;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void update(final ParameterContainer data) {
    // Needs a controller created by start; the container argument is not read, and the controller
    // reloads its own data.
    controller.reload();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public GuiControl getGuiControl() {
    // The Controller serves directly as the GUI facade and is null while the element is stopped.
    return getController();
  }
  
  /**
   * Gets a copy of this control element.
   * 
   * @see de.zalbenex.usw800.plugins.control.ControlElement#duplicate()
   */
  @Override
  public ControlElement duplicate() {
    return copy();
  }

}

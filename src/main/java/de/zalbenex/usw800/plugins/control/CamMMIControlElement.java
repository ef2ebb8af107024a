package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.control.CamControl;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class represents a control element control parameters for accepting/closing an cam initiated MMI dialog.
 */
public class CamMMIControlElement implements ControlElement, Cloneable {

  /**
   * Control element for a CAM-initiated MMI dialog. It checks that the auto-close switch of its
   * component is mapped to a parameter, and it drives an CamControl while started.
   */
  private static final Logger logger = Logger.getLogger(CamMMIControlElement.class);

  /**
   * message resources (localized)
   */
  public final static LocalizedResources channelUnitResources = LocalizedResources.getInstance("resource.i18n.channelunit"
          + LanguagePrefs.getInstance().getLanguage());

  /**
   * Configuration parameters for controlling an CAM initiated MMI dialogs.
   */
  private final ComponentIndex configBean;

  /**
   * The controller of the cam initiated MMI dialog.
   */
  private CamControl controller;

  /**
   * The control name and the key which references the object in parameter news.
   */
  private final String name;

  /**
   * Only stores the name and the component index. No controller exists until start() is called.
   */
  public CamMMIControlElement(final String name, final ComponentIndex configBean) {
    this.name = name;
    this.configBean = configBean;
  }

  /**
   * Tests this control element for consistency.
   */
  @Override
  public boolean isValid(final ParameterContainer data) {
    // A non-empty name is required because it is the key that references this control in parameter
    // news.
    boolean isOk = name != null && name.length() > 0;
    if (!isOk) logger.error("CamMMIControlElement <???> is inconsistent.");
    // The non-short-circuit &= runs the configuration check even when the name is invalid, so both
    // problems are logged in one pass.
    isOk &= checkConfiguration(data);
    return isOk;
  }

  /**
   * A probe bean is filled with just the auto-close field. A correct mapping therefore converts to
   * exactly one entry, whose key is the parameter name. Zero or several entries count as "not
   * defined".
   */
  private boolean checkConfiguration(final ParameterContainer data) {
    // check if bean is correctly defined
    CamControllerConfigurationBean bean = new CamControllerConfigurationBean();
    bean.setComponentIndex(configBean);
    // The value only marks the field as set for conversion.
    bean.setAutomaticClosingOfCamInitiatedMMI(new AutomaticClosingOfCamInitiatedMMI(true));
    Map<String, ?> map = BeanConverter.convertAll(bean);
    String key = null;
    if (map.size() == 1) key = map.keySet().iterator().next();
    else {
      logger.error("CamControllerConfigurationBean[" + configBean.getGuiString(null) + "]." + "automaticClosingOfCamInitiatedMMI"
              + " is not defined in XML!! It is used by CamControllerConfigurationBean '" + name + "'");
      return false;
    }
    // check if the parameter exists
    final boolean containsSwitch = data.getElementByName(key) != null;
    // The logged fragment is the parameter declaration the configuration lacks, with Byte as the
    // expected type.
    if (!containsSwitch) {
      logger.fatal("Unable to find Parameter:");
      logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + key + "\" TYPE=\"Byte\" />");
      return false;
    }
    return true;
  }

  /**
   * Makes a copy.
   */
  public CamMMIControlElement copy() {
    try {
      // super.clone() copies field references, so the copy shares the name, the component index
      // and any running controller.
      final CamMMIControlElement copy = (CamMMIControlElement) super.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      logger.error("ServiceFilterControlElement.clone(...): ", e);
      throw new RuntimeException("This should never happen!!", e);
    }
  }

  /**
   * Starts the control.
   * 
   * @see de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi
   */
  @Override
  public void start(UnitDialogApi api) {
    setController(new CamControl(name, api, configBean));
  }

  /**
   * Stops the control.
   */
  @Override
  public void stop() {
    // The null check lets stop() be called on a never-started or already stopped control.
    if (getController() != null) {
      getController().release();
      setController(null);
    }
  }

  /**
   * Returns the framework controller.
   */
  public CamControl getController() {
    return controller;
  }

  /**
   * Returns the control name.
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Updates the control data.
   * 
   * @see de.zalbenex.usw800.plugins.control.ParameterContainer
   */
  @Override
  public void update(final ParameterContainer data) {
    // Requires a prior start(), because the controller is null before start() and after stop().
    // The data argument is not used.
    getController().refresh();
  }

  /**
   * Sets the framework controller.
   */
  private void setController(final CamControl controller) {
    this.controller = controller;
  }

  /**
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to copy(), which does not throw CloneNotSupportedException because the class
    // implements Cloneable.
    return copy();
  }

  /**
   * Returns the control facade.
   */
  @Override
  public GuiControl getGuiControl() {
    // The CamControl is the GUI facade. It is null while the control is stopped.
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

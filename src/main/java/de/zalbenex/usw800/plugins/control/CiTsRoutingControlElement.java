/*
 * Control element for CI transport stream routing that stores a name and seven UnsignedShort
 * parameters and hands them to a routing Controller. isValid depends only on a non-empty name,
 * because checkConfiguration accepts everything. start fetches the Controller from the global
 * application context with the name, the api and the parameters in a fixed order; update refreshes
 * it, and stop disposes and clears it. Copies are shallow clones.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.citsrouting.Controller;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import org.apache.log4j.Logger;

public class CiTsRoutingControlElement implements ControlElement, Cloneable {

  private static final Logger   logger        = Logger.getLogger(CiTsRoutingControlElement.class);

  /**
   * message resources (localized)
   */
  public final static LocalizedResources channelUnitResources = LocalizedResources.getInstance("resource.i18n.channelunit"
                                              + LanguagePrefs
                                                  .getInstance().getLanguage());

  private Controller     controller;

  /**
   * The control name and the key which references the object in parameter data.
   */
  private final String          name;

  /**
   * These seven parameters are only stored here and then forwarded in start; this class never
   * inspects them.
   */
  private final UnsignedShort   sourceParam;

  private final UnsignedShort   targetParam;
  
  private final UnsignedShort   modeParam;
  
  private final UnsignedShort   portParam;
  
  private final UnsignedShort sourceIndexParam;
  
  private final UnsignedShort targetIndexParam;
  
  private final UnsignedShort flagParam;

  /**
   * The argument order (target, flag, source, source index, mode, port, target index) differs from
   * the field order, so callers must follow the parameter list exactly.
   */
  public CiTsRoutingControlElement(final String name, final UnsignedShort targetParamName,
      final UnsignedShort flagParamName, final UnsignedShort sourceParamName,
      final UnsignedShort sourceIndexParam, final UnsignedShort modeParamName,
      final UnsignedShort portParamName, final UnsignedShort targetIndexParamName) {
    this.name = name;
    this.targetParam = targetParamName;
    this.flagParam = flagParamName;
    this.sourceParam = sourceParamName;
    this.sourceIndexParam = sourceIndexParam;
    this.modeParam = modeParamName;
    this.portParam = portParamName;
    this.targetIndexParam = targetIndexParamName;
  }

  private boolean checkConfiguration(final ParameterContainer data) {
    // Performs no checks, so a valid name is enough for isValid to return true.
    return true;
  }

  @Override
  public boolean isValid(final ParameterContainer data) {
    boolean isOk = name != null && name.length() > 0;
    if (!isOk) logger.error("CiTsRoutingControlElement <???> is inconsistent.");
    isOk &= checkConfiguration(data);
    return isOk;
  }

  public CiTsRoutingControlElement copy() {
    try {
      // The shallow clone shares all parameter objects and the current controller reference with
      // the original.
      final CiTsRoutingControlElement copy = (CiTsRoutingControlElement) super.clone();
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
		// The controller comes from the global ApplicationContextHolder rather than from the api;
		// the argument order is name, api, target, flag, source, source index, mode, port, target
		// index.
		controller = ApplicationContextHolder.getInstance()
				.getContext().getBean(Controller.class, new Object[] { name, api, targetParam,
						flagParam, sourceParam, sourceIndexParam, modeParam,
						portParam, targetIndexParam});
  }

  @Override
  public void stop() {
    if (controller != null) {
      // The controller is disposed rather than released; a second stop finds the field null and
      // does nothing.
      controller.dispose();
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
    // Needs a controller created by start; the container argument is not read.
    controller.refresh();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public GuiControl getGuiControl() {
    // Returns the routing controller as the GUI facade, which is null while the element is
    // stopped.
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

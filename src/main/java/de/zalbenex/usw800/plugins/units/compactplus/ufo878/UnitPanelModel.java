package de.zalbenex.usw800.plugins.units.compactplus.ufo878;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

/**
 * Unit panel model of the UFO878 unit.
 */

public class UnitPanelModel extends TabbedUnitFrame
{
  /**
   * Adds nothing to TabbedUnitFrame. It is created by Controller.createController with the owning
   * controller.
   */
  public UnitPanelModel(UfoCompactPlusControllerBase p_deviceController)
  {
    super(p_deviceController);
  }
}

package de.zalbenex.usw800.composition.panel;

import de.zalbenex.usw800.common.types.ModuleType;

import java.awt.Image;

/**
 * Panel passing generic information about status and data.
 *
 */
public abstract class InfoPanel extends StatusPanel {


  /**
   * Module type, image and text are set through separate calls, and no call order is imposed here.
   */
  public abstract void setModuleType(ModuleType moduleType);

  public abstract void setCustomImage(Image image);

  public abstract void setCaption(String text);
}

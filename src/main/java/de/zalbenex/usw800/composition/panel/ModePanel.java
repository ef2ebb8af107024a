package de.zalbenex.usw800.composition.panel;

import de.zalbenex.usw800.common.types.ProductNumber;

import org.jdesktop.swingx.JXPanel;

/**
 * Base class to passing generic information about status and data.
 *
 */
public abstract class ModePanel extends JXPanel {


  /**
   * Takes only the product model nested in ProductNumber, whereas ValuePanel receives the whole
   * ProductNumber.
   */
  public abstract void setMode(ProductNumber.ProductModel productModel);

  public abstract void setLocked(boolean locked);
}

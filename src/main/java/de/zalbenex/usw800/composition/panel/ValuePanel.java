package de.zalbenex.usw800.composition.panel;

import de.zalbenex.usw800.common.types.ProductNumber;

/**
 * Base class to passing generic information about status and data.
 *
 */
public abstract class ValuePanel extends StatusPanel {

  /**
   * Receives the full ProductNumber; ModePanel takes only its ProductModel.
   */
  public abstract void setValue(ProductNumber product);

  public abstract boolean isSelected();
}

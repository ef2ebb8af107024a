/*
 * Compact unit dialog that only forwards its controller to the CompactUnitDialog constructor.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm370;

import de.zalbenex.usw800.plugins.units.framework.compact.CompactUnitDialog;

public class Ufm370Unit extends CompactUnitDialog {

  public Ufm370Unit(Controller controller) {
    super(controller);
  }
}

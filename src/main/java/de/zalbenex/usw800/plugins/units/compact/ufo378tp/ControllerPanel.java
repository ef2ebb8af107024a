/*
 * Dialog panel for the ufo378tp Controller, passing it straight to CompactUnitDialog.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo378tp;

import de.zalbenex.usw800.plugins.units.framework.compact.CompactUnitDialog;

public class ControllerPanel extends CompactUnitDialog
{

  public ControllerPanel(final Controller controller)
  {
    super(controller);
  }

}

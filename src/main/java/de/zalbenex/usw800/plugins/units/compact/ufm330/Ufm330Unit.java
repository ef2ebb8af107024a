/*
 * Dialog for the UFM330 unit that takes all its behaviour from CompactUnitDialog.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm330;

import de.zalbenex.usw800.plugins.units.framework.compact.CompactUnitDialog;

public class Ufm330Unit extends CompactUnitDialog
{
   // ------------------------------------------------------------------------
   // Public methods
   // ------------------------------------------------------------------------

   public Ufm330Unit(Controller controller)
   {
      // The only setup here is handing the controller to the superclass.
      super(controller);
   }
}

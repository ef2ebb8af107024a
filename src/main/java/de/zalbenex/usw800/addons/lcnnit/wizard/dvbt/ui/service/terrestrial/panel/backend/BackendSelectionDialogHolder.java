/*
 * Keeps one HdReplacementDialog over a DvbtTableModel and shows it whenever a backend must be
 * chosen. The dialog's size and position are remembered between calls. The chosen row's
 * configuration bean is returned, or null. Results are read right after setVisible returns, so the
 * code depends on the dialog blocking until it is closed.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.backend;

import de.zalbenex.usw800.addons.lcnnit.servicelist.hdreplacement.HdReplacementDialog;
import de.zalbenex.usw800.addons.dvbt.table.model.ColumnModel;
import de.zalbenex.usw800.addons.dvbt.table.model.DvbtTableModel;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class BackendSelectionDialogHolder
{
   private final DvbtTableModel settings = new DvbtTableModel();
   private Point position;
   private Dimension size;
   private final HdReplacementDialog dialog;

   public BackendSelectionDialogHolder()
   {
      final ColumnModel columnModel = new ColumnModel();
      // The dialog is created once here and reused by every selectBackend call.
      this.dialog = new HdReplacementDialog(this.settings, columnModel, "nit.backendselectiontable.dvbt", 1);
   }

   @CheckForNull
   public CofdmBackendConfigurationBean selectBackend(@Nullable final Component parent)
   {
      // The first call has no stored size or position and centres the dialog on the parent. Later
      // calls reopen it where the user left it.
      if (this.size != null)
      {
         this.dialog.setSize(this.size);
      }
      if (this.position != null)
      {
         this.dialog.setLocation(this.position);
      }
      else
      {
         this.dialog.setLocationRelativeTo(parent);
      }
      this.dialog.setVisible(true);
      // Read back after the dialog closes so the next call reuses the user's size and position.
      this.size = this.dialog.getSize();
      this.position = this.dialog.getLocation();
      
      CofdmBackendConfigurationBean result = null;
      
      if (this.dialog.isConfirmed())
      {
         // A confirmed dialog with no selected row still yields null.
         Integer rowNumber = this.dialog.getSelectedRow();
         if(rowNumber != null)
         {
            result = settings.getEntry(rowNumber);          
         }
      }
      
      return result;
   }
}

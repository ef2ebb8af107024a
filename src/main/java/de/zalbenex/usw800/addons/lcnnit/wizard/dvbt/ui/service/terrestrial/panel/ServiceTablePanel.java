/*
 * Editable table of terrestrial NIT services, built on AbstractNitTablePanel, whose create hooks
 * supply an LcnTableModel and an LcnColumnModel bound to the wizard controller. In the PRO
 * profile, init adds a popup menu backed by SelectionActions. It also adds a double-click handler
 * that opens ServiceEditDialogController on the clicked row and writes any result back into the
 * model. getBackIdentifier chooses the previous wizard panel from the model's selection.
 * updateTitle copies the TSID and ONID column names from the table model into the column headers.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel;

import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnwizard.ui.presets.PresetTableController;
import de.zalbenex.usw800.addons.hdreplacement.service.ServiceTablePresenter;
import de.zalbenex.usw800.addons.nit.wizard.table.AbstractNitTablePanel;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.base.ServiceTableModelBase;
import de.zalbenex.usw800.addons.dvbt.table.actions.SelectionActions;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.edit.ServiceEditDialogController;
import de.zalbenex.usw800.addons.dvbt.lcn.table.LcnColumnModel;
import de.zalbenex.usw800.addons.dvbt.lcn.table.LcnTableModel;
import de.zalbenex.usw800.addons.dvbt.lcn.table.TpsParameter;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.deliverysystem.dvb.terrestrial.TerrestrialDeliverySystemPanel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.deliverysystem.dvb.terrestrial.popup.NitTablePopupMenu;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.controller.UploadStep;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nonnull;
import javax.swing.JTable;

import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Service table panel that provides 
 * an editable table for the NIT services. 
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceTablePanel
   extends AbstractNitTablePanel
{
   /**
    * Allocated once per class load, and createIdentifier returns it, so every instance of this
    * panel shares one identifier.
    */
   public final static WizardPanelIdentifier DEFAULT_PROVIDER = new WizardPanelIdentifier(WizardPanel.nextId());

   /**
    * Constructs a new service table panel with the given settings.
    * @param toHexFormat
    * @param profile the wizard profile
    */
   public ServiceTablePanel(final RevertAndHexSelection toHexFormat, @Nonnull Variant profile)
   {
      // The delivery system panel is built from the profile and hosts the first table that init
      // decorates.
      super(toHexFormat, new TerrestrialDeliverySystemPanel(profile));
   }

   @Override
   public void init()
   {
      super.init();
      // The serviceEditor null check keeps a repeated init from adding a second popup and a second
      // mouse listener. Profiles other than PRO get neither.
      if (((WizardModel)getController().getData()).getProfile().equals(Variant.PRO) && (serviceEditor == null))
      {
         // The same editDialog is handed to SelectionActions, so the popup and the double-click
         // share one controller and its remembered dialog size and position.
         SelectionActions serviceListener = new SelectionActions((WizardModel)getController().getData(),
                                                                 (LcnTableModel)getTableModel(), editDialog);
         serviceEditor = new NitTablePopupMenu(serviceListener);
         ((TerrestrialDeliverySystemPanel)getPanel()).setFirstTablePopupMenu(serviceEditor);

         ((TerrestrialDeliverySystemPanel)getPanel()).addFirstTableMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(final MouseEvent mouseEvent){
               // Reacts to the second press of a double-click; single presses are ignored.
               if (mouseEvent.getClickCount() == 2)
               {
                  final JTable target = (JTable)mouseEvent.getSource();
                  final int rowIndex = target.getSelectedRow();
                  // The selected view row is converted to a model index so that sorting or
                  // filtering does not edit the wrong entry. A value of -1 means no row is
                  // selected.
                  final int convertedRowIndex = (rowIndex == -1) ? -1 : target.convertRowIndexToModel(rowIndex);
                  if (convertedRowIndex != -1)
                  {
                     final LcnTableModel model = (LcnTableModel)target.getModel();
                     final NetworkInformationTable service = model.getEntry(convertedRowIndex);
                     if (service != null)
                     {
                        // manual entries can always be edited, others only when editing is not restricted
                        if (ManualEntry.ENABLED.equals(service.getManualEntry()) ||
                            ! ((WizardModel)getController().getData()).isHexFormat())
                        {
                           // All keys of the model are passed so the dialog can flag an ONID/TSID
                           // pair that another entry already uses.
                           final NetworkInformationTable edit = editDialog.edit(target.getRootPane(),
                                                                                (WizardModel)getController().getData(),
                                                                                model.getKeys(), service);
                           // A null result leaves the row unchanged.
                           if (edit != null)
                           {
                              model.replaceEntry(convertedRowIndex, edit);
                           }
                        }
                     }
                  }
               }
            }
         });
      }
   }

   /**
    * Package-private, so other code in this package can reach the shared edit controller.
    */
   final ServiceEditDialogController editDialog = new ServiceEditDialogController();
   private NitTablePopupMenu serviceEditor;

   /**
    * Called through createColumnModel; the column model reads its settings from the wizard model.
    */
   protected LcnColumnModel createServiceColumnModel()
   {
      return new LcnColumnModel((WizardModel)getController().getData());
   }

   /**
    * Called through createTableModel; the table model is bound to the wizard controller.
    */
   protected LcnTableModel createServiceTableModel()
   {
      return new LcnTableModel(getController());
   }

   @Override
   protected WizardPanelIdentifier createIdentifier()
   {
      return DEFAULT_PROVIDER;
   }

   @Override
   public WizardPanelIdentifier getBackIdentifier()
   {
      // For example, the selection NORDIGV1 leads back to ServiceTablePresenter.defaultSettings.
      // Any selection not listed returns null.
      switch (((WizardModel)getController().getData()).getSelection())
      {
         case NOLCN:
         {
            return UploadStep.uploadStep;
         }
         case NORDIGV1:
         {
            return ServiceTablePresenter.defaultSettings;
         }
         case FRANSATPRO:
         {
            return PresetTableController.DEFAULT_FILTER;
         }
         case IEC62216:
         {
            // Fully qualified because a different class has the same simple name as this one.
            return de.zalbenex.usw800.addons.service.table.ServiceTablePanel.DEFAULT_LAYOUT;
         }
         default:
         {
            return null;
         }
      }
   }

   @Override
   protected void updateTitle()
   {
      ((LcnColumnModel)getColumnModel()).getColumnExt(TpsParameter.TSID.getLabel()).setHeaderValue(((LcnTableModel)getTableModel())
                                                                                  .getColumnName(TpsParameter.TSID
                                                                                                     .getId()));
      ((LcnColumnModel)getColumnModel()).getColumnExt(TpsParameter.ONID.getLabel()).setHeaderValue(((LcnTableModel)getTableModel())
                                                                                  .getColumnName(TpsParameter.ONID
                                                                                                     .getId()));
   }

   @Override
   protected ServiceTableModelBase createTableModel()
   {
      return createServiceTableModel();
   }

   @Override
   protected TableColumnModelExt createColumnModel()
   {
      return createServiceColumnModel();
   }
}

/*
 * Runs the terrestrial NIT edit dialog for one service and returns its result. edit resets the
 * validation flags and builds a fresh TerrestrialNitDialog. It then attaches ServiceEditCallbacks
 * and registers for WizardModel hex-mode changes, shows the dialog, and in finally unregisters and
 * disposes the hex controls. The callbacks track whether an ONID and a TSID are set and whether
 * their pair clashes with another entry; refreshEditor turns those flags into field styles and the
 * OK state. Dialog size and position persist across calls, and a backend picker can fill in
 * default values.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.edit;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.backend.BackendSelectionDialogHolder;
import de.zalbenex.usw800.addons.nitdialog.TerrestrialNitDialog;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;
import javax.swing.WindowConstants;

@NotThreadSafe
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceEditDialogController
   implements PropertyChangeListener
{
   /**
    * An inner, non-static class because every callback writes this controller's state fields and
    * then calls refreshEditor.
    */
   @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
   private class ServiceEditCallbacks
      implements TerrestrialNitDialog.TerrestrialNitListener
   {
      /**
       * Keys of all table entries, including the one being edited.
       */
      private final List<TransportStreamKey> entries;

      public ServiceEditCallbacks(final List<TransportStreamKey> transportStreamKeys)
      {
         entries = transportStreamKeys;
      }

      @Override
      public void onEditValidChanged(final boolean valid)
      {
         // Stores the dialog's own validity; OK also requires it.
         enabledFlag = valid;
         refreshEditor();
      }

      @Override
      public void onBackendSelected()
      {
         // The picker is parented to the editor dialog, and a null selection leaves the fields
         // untouched.
         CofdmBackendConfigurationBean selectionResult = backendDialog.selectBackend(editorDialog);
         if (selectionResult != null)
         {
            editorDialog.setAddDefaults(selectionResult);
         }
      }

      @Override
      public void onOnidChanged(final NetworkId onid)
      {
         // Without an ONID no key can be formed, so the clash flag is cleared along with the
         // backend state.
         if (onid == null)
         {
            changed = false;
            hasBackend = false;
            noBackend = true;
            backend = null;
         }
         else
         {
            backend = onid;
            noBackend = false;
            hasBackend = true;
            if (hasTransponder)
            {
               // the key is taken when another entry than the edited one already uses it
               final TransportStreamKey transportStreamKey = new TransportStreamKey(backend, selectedTransponder);
               // For example, editing a service keyed (ONID 1, TSID 5) and typing TSID 5 again
               // matches its own key, so it is not a clash. Choosing TSID 6 while (1, 6) is in
               // entries sets changed, which disables OK. For a new service, selectedService is
               // null and only the contains check applies.
               if (((selectedService != null) && selectedService.getNitPrimaryKey().equals(transportStreamKey)) ||
                   !entries.contains(new TransportStreamKey(backend, selectedTransponder)))
               {
                  changed = false;
               }
               else
               {
                  changed = true;
               }
            }
            else
            {
               changed = false;
            }
         }
         refreshEditor();
      }

      @Override
      public void onTsidChanged(final TransportStreamId transportstreamId)
      {
         // Mirrors onOnidChanged with the roles of TSID and ONID swapped.
         if (transportstreamId == null)
         {
            changed = false;
            hasTransponder = false;
            noTransponder = true;
            selectedTransponder = null;
         }
         else
         {
            selectedTransponder = transportstreamId;
            noTransponder = false;
            hasTransponder = true;
            if (hasBackend)
            {
               TransportStreamKey transportStreamKey = new TransportStreamKey(backend, transportstreamId);
               if (((selectedService != null) && selectedService.getNitPrimaryKey().equals(transportStreamKey)) ||
                   !entries.contains(new TransportStreamKey(backend, transportstreamId)))
               {
                  changed = false;
               }
               else
               {
                  changed = true;
               }
            }
            else
            {
               changed = false;
            }
         }
         refreshEditor();
      }
   }

   /**
    * Package-private, and reset to true on every edit call.
    */
   boolean enabledFlag = true;
   private Point location = null;
   private Dimension size = null;
   private WizardModel settings;
   /**
    * noBackend/hasBackend and noTransponder/hasTransponder are set in opposite pairs; keep them in
    * step when changing any of them.
    */
   private boolean noBackend = true;
   private boolean hasBackend = false;
   private NetworkId backend;
   private NetworkInformationTable selectedService;
   private TransportStreamId selectedTransponder;
   private boolean noTransponder = true;
   private boolean hasTransponder = false;
   private boolean changed = false;
   private TerrestrialNitDialog editorDialog;
   private final BackendSelectionDialogHolder backendDialog;

   public ServiceEditDialogController()
   {
      backendDialog = new BackendSelectionDialogHolder();
   }

   /**
    * OK is enabled only when both ids are set, their pair does not clash, and the dialog reports
    * itself valid. Only called once edit has created editorDialog.
    */
   private void refreshEditor()
   {
      editorDialog.setOnidStyle(! changed, noBackend);
      editorDialog.setTsidStyle(! changed, noTransponder);
      editorDialog.setOkEnabled(! changed && hasTransponder && hasBackend && enabledFlag);
   }

   private Demultiplexer getCommService()
   {
      // The Demultiplexer is looked up from the application context on each call, and only its
      // connection state is used.
      return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
   }

   private void resetState()
   {
      // Clears the flags left from a previous edit so they cannot carry over into the next one.
      noBackend = true;
      hasBackend = false;
      noTransponder = true;
      hasTransponder = false;
      changed = false;
      enabledFlag = true;
   }

   @Override
   public void propertyChange(final PropertyChangeEvent evt)
   {
      // The property name is mapped to a WizardModel key, and only SHOWHEXFORMAT is acted on.
      final WizardModel.PropertyKey propertyKey = WizardModel.PropertyKey.fromKey(evt.getPropertyName());
      switch (propertyKey)
      {
         case SHOWHEXFORMAT:
         {
            // Reaches the current dialog only while edit has this listener registered.
            editorDialog.setHexMode(settings.isHexFormat());
            break;
         }
         default:
         {
            // does nothing ...
         }
      }
   }

   @CheckForNull
   public NetworkInformationTable edit(@Nullable final Component parent, @Nonnull final WizardModel aSettings,
                                       @Nonnull final List<TransportStreamKey> transportStreamKeys,
                                       @Nullable final NetworkInformationTable editedService)
   {
      resetState();
      settings = aSettings;
      // The edited service may be null; the clash check then relies on entries alone.
      selectedService = editedService;
      // A new dialog is built on every call; only the size and position carry over.
      editorDialog = new TerrestrialNitDialog(getCommService().isConnected());
      final RevertAndHexSelection revertAndHexSelection = new RevertAndHexSelection(editorDialog.getWestBox(),
                                                                                    aSettings);
      try
      {
         revertAndHexSelection.setControlsVisible(true, false);
         editorDialog.addListener(new ServiceEditCallbacks(transportStreamKeys));
         editorDialog.loadConfig(editedService);
         // Applies the flag state to the freshly loaded dialog before it is shown.
         refreshEditor();
         editorDialog.setHexMode(aSettings.isHexFormat());
         // Registered only for the lifetime of the dialog so a hex toggle made while it is open
         // updates it.
         aSettings.addPropertyChangeListener(this);
         editorDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         if (size != null)
         {
            editorDialog.setSize(size);
         }
         if (location != null)
         {
            editorDialog.setLocation(location);
         }
         else
         {
            editorDialog.setLocationRelativeTo(parent);
         }
         editorDialog.setVisible(true);
         // Read back after the dialog closes so the next edit opens with the same size and
         // position.
         size = editorDialog.getSize();
         location = editorDialog.getLocation();
      }
      finally
      {
         // Runs even if building or showing the dialog throws, so the model never keeps this
         // listener.
         revertAndHexSelection.dispose();
         aSettings.removePropertyChangeListener(this);
      }
      // The result is read after the dialog has closed, and callers treat null as no change.
      return editorDialog.getResult();
   }
}

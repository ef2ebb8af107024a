/*
 * Abstract wizard page that drives an LcnConfigPanel; subclasses supply the action model, the
 * matchers and the table wrappers through four factory methods. init() sets the step display and
 * builds the two LcnTableSupport wrappers on first use, then refreshes them on every call; a
 * WORKINGCOPY property change from the model runs it again. onNext registers this page with the
 * model, panel and settings and attaches both tables, while onBack and canGoBack remove those
 * registrations and detach or unbind the tables. onShow resets the tables and copies the model's
 * working copy into its settings, and the next page is picked by delivery type.
 */
package de.zalbenex.usw800.addons.lcn.presenter;

import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.NetworkChangeEvent;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel.PropertyKey;
import de.zalbenex.usw800.addons.f.a.e.b.a.table.ChannelTable;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.ServiceTablePanel;
import de.zalbenex.usw800.addons.channeltable.transfer.RowSelectionHelper;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.ConfigurePopupMenu;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.addons.lcn.panel.LcnConfigPanel;
import de.zalbenex.usw800.addons.lcn.panel.ServiceTablePopupMenu;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.controller.UploadStep;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.util.exception.WizardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPopupMenu;

public abstract class LcnTablePresenter extends WizardPanel<WizardModel> implements
      RevertAndHexSelection.RevertAndHexSelectionListener, ActionListener,
      PropertyChangeListener
{
   /**
    * Revert/hex settings control; this page registers as its listener in onNext and unregisters in
    * onBack and canGoBack.
    */
   private final RevertAndHexSelection settings;

   /**
    * Identifier passed to the constructor. It is this page's own identifier and also the next page
    * for any delivery type other than DVBC and DVBT.
    */
   private final WizardPanelIdentifier defaultDeliverySystem;

   private final LcnConfigPanel lcnPanel;

   /**
    * Created together with primaryTable in initTables and null before init(); it has no popup
    * menus.
    */
   private LcnTableSupport secondaryTable;

   /**
    * Null until init() runs initTables. It is bound to the supported panel and carries the LCN and
    * header popup menus.
    */
   private LcnTableSupport primaryTable;

   @Override
   public void onShow()
   {
      // Assumes init() has run, because both tables stay null until initTables(). The listener is
      // removed first, so the settings write below never reaches propertyChange.
      getController().getData().removePropertyChangeListener(this);
      lcnPanel.bindListener(this);
      primaryTable.reset();
      secondaryTable.reset();
      // The LCNs the tables wrote to the working copy become the model's settings.
      getController().getData().setSettings(
            getController().getData().getWorkingCopy().copy());
   }

   @Override
   public void actionPerformed(final ActionEvent e)
   {
      final NetworkChangeEvent event = NetworkChangeEvent.fromValue(e
            .getActionCommand());
      switch (event)
      {
      default:
         break;
      }
   }

   /**
    * Besides answering, this removes the page as model and settings listener and unbinds both
    * tables; it always returns true.
    */
   @Override
   public boolean canGoBack()
   {
      getController().getData().removePropertyChangeListener(this);
      lcnPanel.bindListener(this);
      settings.removeListener(this);
      primaryTable.unbind();
      secondaryTable.unbind();
      return true;
   }

   @Override
   public boolean canGoNext()
   {
      return false;
   }

   // generic factory methods
   protected abstract ServiceTableActions createModel();

   protected abstract ServiceMatcher createSettings();

   protected abstract LcnTableSupport createTable(
         @Nonnull final LcnTableView tableView,
         @Nonnull final ServiceMatcher settings,
         @Nullable final JPopupMenu mouseMenu,
         @Nullable final JPopupMenu headerMenu);

   protected abstract ServiceMatcher createDefaultSettings();

   /**
    * Requires init(), because the tables are null until then. It registers this page on the model,
    * the panel and the settings, and attaches both tables.
    */
   @Override
   public void onNext()
   {
      settings.setControlsVisible(true, false);
      getController().getData().addPropertyChangeListener(this);
      lcnPanel.addListener(this);
      primaryTable.attach();
      secondaryTable.attach();
      settings.addListener(this);
   }

   @Override
   public void onBack()
   {
      getController().getData().removePropertyChangeListener(this);
      lcnPanel.bindListener(this);
      settings.removeListener(this);
      primaryTable.detach();
      secondaryTable.detach();
   }

   /**
    * DVBC leads to ChannelTable.DEFAULT_HEADER and DVBT to ServiceTablePanel.DEFAULT_PROVIDER. Any
    * other type returns the identifier this page registered under in the constructor.
    */
   @Override
   public WizardPanelIdentifier getNextIdentifier()
   {
      switch (getController().getData().getDeliveryType())
      {
      case DVBC:
         return ChannelTable.DEFAULT_HEADER;
      case DVBT:
         return ServiceTablePanel.DEFAULT_PROVIDER;
      default:
         return defaultDeliverySystem;
      }
   }

   @Override
   public WizardPanelIdentifier getBackIdentifier()
   {
      // Back always targets the upload step, whatever the delivery type.
      return UploadStep.uploadStep;
   }

   @Override
   public void init()
   {
      // Step values are applied before the tables are built or refreshed, and both steps run again
      // on each WORKINGCOPY change.
      applyDefaults();
      initTables();
   }

   public LcnTablePresenter(final RevertAndHexSelection settings,
         final WizardPanelIdentifier defaultDeliverySystem)
   {
      this.settings = settings;
      lcnPanel = new LcnConfigPanel();
      setIdentifier(defaultDeliverySystem);
      setComponent(lcnPanel);

      this.defaultDeliverySystem = defaultDeliverySystem;
   }

   protected LcnTableSupport getPrimaryTable()
   {
      return primaryTable;
   }

   private void initTables()
   {
      // Tables are built only on the first call; later calls, such as those from propertyChange,
      // just refresh the existing ones. The primary table uses createDefaultSettings() while the
      // secondary uses createSettings().
      if (primaryTable == null)
      {
         final ServiceTablePopupMenu lcnMenu = new ServiceTablePopupMenu(
               createModel());
         final ConfigurePopupMenu headerMenu = new ConfigurePopupMenu(
               new RowSelectionHelper());

         primaryTable = createTable(lcnPanel.getSupportedPanel(),
               createDefaultSettings(), lcnMenu, headerMenu);
         secondaryTable = createTable(lcnPanel.getUnsupportedPanel(),
               createSettings(), null, null);
      }
      primaryTable.refresh();
      secondaryTable.refresh();
   }

   private void applyDefaults()
   {
      // Replaces the 1-of-10 values set by the LcnConfigPanel constructor with step 4 of 6.
      lcnPanel.getTitleLabel().setCurrentStep((short) 4);
      lcnPanel.getTitleLabel().setStepCount((short) 6);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void propertyChange(final PropertyChangeEvent evt)
   {
      // Only a WORKINGCOPY change triggers init(); every other key falls to the default branch and
      // is ignored.
      final PropertyKey property = PropertyKey.fromKey(evt.getPropertyName());
      switch (property)
      {
      case WORKINGCOPY:
         init();
         break;
      default:
         break;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onSaveRequested()
   {
      // A save can arrive before init() has created the tables. Checking primaryTable alone is
      // enough because initTables assigns both tables in the same block.
      if (primaryTable != null)
      {
         primaryTable.reset();
         secondaryTable.reset();
      }
   }

}

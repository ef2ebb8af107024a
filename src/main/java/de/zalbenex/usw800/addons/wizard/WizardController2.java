/*
 * Builds and configures a modal-style wizard dialog for editing channel numbering and network data
 * for one delivery type, then registers the wizard's step panels with it. The constructor creates
 * the dialog, fills its shared model, sets the title and window look, and only then registers the
 * steps, because step construction reads that model. Every step shares one RevertAndHexSelection
 * tied to the same model. restartCarrierObservation publishes a stop event, restarts the dialog,
 * then publishes a start event.
 */
package de.zalbenex.usw800.addons.wizard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.scan.wizard2.LcnWizardPage;
import de.zalbenex.usw800.addons.lcnwizard.ui.presets.PresetTableController;
import de.zalbenex.usw800.addons.hdreplacement.service.ServiceTablePresenter;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.scan.step.LcnScanStep;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.ServiceTablePanel;
import de.zalbenex.usw800.addons.f.a.e.b.a.table.ChannelTable;
import de.zalbenex.usw800.addons.nitwizard.networkinfo.presenter.NetworkInfoPresenter;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.check.unlocked.UnlockedModuleTablesPanel;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.controller.UploadStep;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.upload.controller.UploadPanel;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.exception.UtilRuntimeException;
import de.zalbenex.usw800.util.exception.WizardDialog;

import java.awt.Window;

import javax.annotation.Nonnull;

public class WizardController2 {

    /**
     * Only passed through to the wizard model, which carries it to the steps.
     */
    public static enum Variant {
        PRO, BASIC
    }

    /**
     * Static, so the bundle name is built once when the class loads: the current language from
     * LanguagePrefs is appended to the base name, and a later language change does not reach this
     * bundle.
     */
    private static final LocalizedResources resources = LocalizedResources
            .getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
    private final WizardDialog<WizardModel> wizardFrame;
    private final ISystemEventPublisher eventPublisher;

    public WizardController2(@Nonnull final DeliveryType aDeliveryType, @Nonnull final Variant aVariant, final boolean aHexFormat,
                             @Nonnull final ISystemEventPublisher anEventPublisher) {
        eventPublisher = anEventPublisher;

        // The main application frame is the owner; the second argument is passed as null.
        wizardFrame = new WizardDialog<WizardModel>(USW800Frame.getInstance(), null);

        // The model is set before createControllers runs, since the RevertAndHexSelection and the
        // table steps read it through getData().
        wizardFrame.getController().setData(new WizardModel(USW800Frame.getInstance().getCompositionController().getBackupNitLcnControl(), aDeliveryType,
                aVariant, aHexFormat));

        // Only DVBC, DVBT and DVBS get their own title key; any other delivery type falls to the
        // generic key. For example, DVBT reads "wizardcontroller.dvbt.title".
        switch (aDeliveryType) {
            case DVBC:
                wizardFrame.getDialog().setTitle(resources.getString("wizardcontroller.dvbc.title"));
                break;
            case DVBT:
                wizardFrame.getDialog().setTitle(resources.getString("wizardcontroller.dvbt.title"));
                break;
            case DVBS:
                wizardFrame.getDialog().setTitle(resources.getString("wizardcontroller.dvbs.title"));
                break;
            default:
                wizardFrame.getDialog().setTitle(resources.getString("wizardcontroller.title"));
                break;
        }
        // The icon always comes from the generic title key, whatever the delivery type.
        wizardFrame.getDialog().setIconImage(resources.getImage("wizardcontroller.title"));
        // A utility window type, and a fixed size on the next line, both apply before any step is
        // registered.
        wizardFrame.getDialog().setType(Window.Type.UTILITY);
        wizardFrame.setResizable(false);

        createControllers();
    }

    /**
     * Every step is given the same RevertAndHexSelection, which is built in the dialog's west box
     * and the shared wizard model.
     */
    private void createControllers() throws UtilRuntimeException {

        RevertAndHexSelection revertAndHexSelection = new RevertAndHexSelection(wizardFrame.getWestBox(),
                wizardFrame.getController().getData());

        // Of all the steps, only this one also gets a reference to this controller.
        LcnScanStep lcnScanController = new LcnScanStep(revertAndHexSelection, this);
        wizardFrame.registerPanel(lcnScanController);

        UnlockedModuleTablesPanel unlockedModuleTablesController = new UnlockedModuleTablesPanel(revertAndHexSelection);
        wizardFrame.registerPanel(unlockedModuleTablesController);

        LcnWizardPage deliverysystemController = new LcnWizardPage(revertAndHexSelection);
        wizardFrame.registerPanel(deliverysystemController);

        NetworkInfoPresenter nitScanController = new NetworkInfoPresenter(revertAndHexSelection);
        wizardFrame.registerPanel(nitScanController);

        // This table and the service panel are both built for the model's profile.
        ChannelTable nitTpTableController = new ChannelTable(revertAndHexSelection,
                wizardFrame.getController().getData().getProfile());
        wizardFrame.registerPanel(nitTpTableController);

        ServiceTablePanel nitServiceController = new ServiceTablePanel(revertAndHexSelection,
                wizardFrame.getController().getData().getProfile());
        wizardFrame.registerPanel(nitServiceController);

        ServiceTablePresenter hDReplaceServiceTableController = new ServiceTablePresenter(revertAndHexSelection);
        wizardFrame.registerPanel(hDReplaceServiceTableController);

        // The IEC 62216 LCN table step (ServiceTablePanel.DEFAULT_LAYOUT).
        de.zalbenex.usw800.addons.service.table.ServiceTablePanel hDReplaceNewTpTableController = new de.zalbenex.usw800.addons.service.table.ServiceTablePanel(
                revertAndHexSelection);
        wizardFrame.registerPanel(hDReplaceNewTpTableController);

        PresetTableController presetTableController = new PresetTableController(revertAndHexSelection);
        wizardFrame.registerPanel(presetTableController);

        UploadStep uploadController = new UploadStep(revertAndHexSelection);
        wizardFrame.registerPanel(uploadController);

        UploadPanel uploadPanel = new UploadPanel(revertAndHexSelection);
        wizardFrame.registerPanel(uploadPanel);

        // Set after all panels are registered, so the wizard starts at the scan step's identifier.
        wizardFrame.setStartStep(lcnScanController.getIdentifier());
    }

    public void restartCarrierObservation() {
        // Carrier observation is paused around the wizard run.
        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STOPCARRIEROBSERVATIONTHREAD));
        // If restart throws, the start event below is not published and carrier observation stays
        // stopped.
        wizardFrame.restart();
        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD));
    }
}

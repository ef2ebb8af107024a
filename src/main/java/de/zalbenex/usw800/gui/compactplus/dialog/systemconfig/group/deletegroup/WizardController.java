/*
 * Spring-managed controller for the non-modal "delete group" wizard on a selected NetworkEntry.
 * Prototype scope gives each lookup its own controller and dialog. The constructor builds a
 * utility-type dialog owned by the main frame and stores the entry as wizard data. Once injection
 * is done, registerPanels adds the intro, send-data, send-retry, error and success steps, then
 * sets the current panel. setCurrentComponent shows the dialog next to a given component, and
 * refresh clears the current panel.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.error.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.intro.IntroStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata.SendDataRetryStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.success.SuccessStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.UtilRuntimeException;
import de.zalbenex.usw800.util.exception.WizardDialog;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.awt.Component;
import java.awt.Window;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.WizardController")
@Scope("prototype")
public class WizardController implements Refreshable {
   
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());


    @Inject
    EnvironmentInfo infoService;

    private final WizardDialog<NetworkEntry> dialog;

    public WizardController(@Nonnull final NetworkEntry selected) {
        super();
        dialog = new WizardDialog<NetworkEntry>(USW800Frame.getInstance(), null);
        // The selected entry becomes the shared data that every registered step of this dialog
        // works on.
        dialog.getController().setData(selected);
        dialog.getDialog().setTitle(resources.getString("sysnetwork.group.delete.label"));
        dialog.getDialog().setIconImage(resources.getImage("sysnetwork.group.button.delete"));
        dialog.getDialog().setType(Window.Type.UTILITY);
        // Non-modal, so the rest of the application stays usable while the wizard is open.
        dialog.setModal(false);
    }

    /**
     * Runs after injection, which is why step creation lives here rather than in the constructor:
     * ErrorStep needs infoService.
     */
    @PostConstruct
    protected void registerPanels() throws UtilRuntimeException {

        final IntroStep step1 = new IntroStep();
        dialog.registerPanel(step1);

        final SendDataStep      sendDataStep    = new SendDataStep();
        dialog.registerPanel(sendDataStep);
        final SendDataRetryStep sendDataRetry   = new SendDataRetryStep();
        dialog.registerPanel(sendDataRetry);
        final ErrorStep errorStep = new ErrorStep(infoService);
        dialog.registerPanel(errorStep);
        final SuccessStep       success         = new SuccessStep();
        dialog.registerPanel(success);
        // Called after all five registrations, so the chosen identifier belongs to a step that
        // this dialog already knows.
        dialog.setCurrentPanel(success.getIdentifier());
    }

    public void setCurrentComponent(Component component) {
        // Positions and shows the dialog relative to the given component; the dialog itself is
        // built in the constructor.
        dialog.showRelativeTo(component);
    }

    @Override
    public void refresh() {
        // The cast makes the call bind to the identifier-typed parameter when passing null.
        dialog.setCurrentPanel((WizardPanelIdentifier) null);
    }
}

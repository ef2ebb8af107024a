/*
 * Spring-managed controller that builds and holds the remove-member wizard dialog for one network
 * entry. The constructor creates the hidden dialog and stores the entry as the wizard data shared
 * by the steps. After injection, registerPanels creates and registers the seven step objects and
 * selects the start step. setContent then shows the dialog relative to a component, and refresh
 * resets the current panel.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.confirm.controller.ConfirmStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.error.step.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.finish.controller.FinishStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.start.step.StartStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.success.step.SuccessStep;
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

/**
 * Prototype scope gives each bean request a new controller, and so a new dialog, rather than one
 * shared instance.
 */
@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.WizardController")
@Scope("prototype")
public class WizardController implements Refreshable
{
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"
        + LanguagePrefs.getInstance().getLanguage());
    
    /**
     * Field injection happens after the constructor runs, so serviceInfo is still null there and
     * is first used in registerPanels.
     */
    @Inject
    EnvironmentInfo serviceInfo;

    private final WizardDialog<NetworkEntry> wizard;

    public WizardController(final @Nonnull  NetworkEntry entry)
    {
        wizard = new WizardDialog<NetworkEntry>(USW800Frame.getInstance(), null);

        // Steps read this entry back through getController().getData(), as FinishStep does for its
        // settings.
        wizard.getController().setData(entry);

        wizard.getDialog().setTitle(bundle.getString("sysnetwork.group.remove.label"));
        wizard.getDialog().setIconImage(bundle.getImage("sysnetwork.group.button.remove"));
        wizard.getDialog().setType(Window.Type.UTILITY);
        wizard.setVisible(false);
    }

    @Override
    public void refresh()
    {
        // The cast makes the null argument pick the setCurrentPanel overload that takes a
        // WizardPanelIdentifier.
        wizard.setCurrentPanel((WizardPanelIdentifier) null);
    }

    @PostConstruct
    protected void registerPanels() throws UtilRuntimeException
    {
        StartStep startPanel = new StartStep();
        wizard.registerPanel(startPanel);

        SuccessStep markPanel = new SuccessStep(serviceInfo);
        wizard.registerPanel(markPanel);

        // Written fully qualified because the imported ConfirmStep is a different class, from the
        // removemember.steps.confirm.controller package.
        de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.confirm.step.ConfirmStep confirmRemoveNetworkPanel = new de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.confirm.step.ConfirmStep(serviceInfo);
        wizard.registerPanel(confirmRemoveNetworkPanel);

        SendDataStep sendDataPanel = new SendDataStep();
        wizard.registerPanel(sendDataPanel);

        ErrorStep errorDataPanel = new ErrorStep(serviceInfo);
        wizard.registerPanel(errorDataPanel);

        ConfirmStep confirmRemoveMemberPanel = new ConfirmStep(serviceInfo);
        wizard.registerPanel(confirmRemoveMemberPanel);

        FinishStep finishPanel = new FinishStep();
        wizard.registerPanel(finishPanel);

        // The start step becomes current only after every step has been registered.
        wizard.setCurrentPanel(startPanel.getIdentifier());
    }

    public void setContent(final Component content)
    {
        // Despite its name, this only shows the wizard positioned relative to the given component
        // and does not change the dialog's content.
        wizard.showRelativeTo(content);
    }

}

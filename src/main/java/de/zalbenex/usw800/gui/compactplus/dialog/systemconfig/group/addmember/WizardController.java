/*
 * Builds and shows a non-modal utility wizard dialog whose steps all work on one NetworkEntry, set
 * as the wizard controller's data in the constructor and read by the steps through
 * getController().getData(). Spring creates a new instance per lookup because of the prototype
 * scope, so each wizard has its own dialog and data. Construction happens in two phases. The
 * constructor can only build the dialog, because infoService is injected afterwards.
 * registerPanels then runs as the @PostConstruct hook, registers the seven step controllers and
 * selects the start step. setContent shows the dialog, and refresh is the Refreshable hook.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.units.controller.AddMemberStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.confirm.controller.ConfirmStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.error.controller.ConnectionErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.finished.controller.FinishedStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.selectmember.controller.SelectMemberStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.senddata.controller.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.start.controller.StartStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.UtilRuntimeException;
import de.zalbenex.usw800.util.exception.WizardDialog;
import de.zalbenex.usw800.util.exception.WizardPanel;

import java.awt.Component;
import java.awt.Window;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.WizardController")
@Scope("prototype")
public class WizardController implements Refreshable
{
	/**
	 * The bundle name is the base name followed by the language from LanguagePrefs, read once when
	 * the class is initialised, so later language changes do not affect this field.
	 */
	private final static LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Field injection: this is still null while the constructor runs, which is why step creation
	 * waits for registerPanels.
	 */
	@Inject
	EnvironmentInfo infoService;

	private final WizardDialog<NetworkEntry> wizard;

	public WizardController(@Nonnull final NetworkEntry networkEntry)
	{
		wizard = new WizardDialog<>(USW800Frame.getInstance(), null);
		// Every step reaches this same NetworkEntry through getController().getData(), so changes
		// made by one step are visible to the others.
		wizard.getController().setData(networkEntry);
		wizard.getDialog().setTitle(resources.getString("sysnetwork.group.add.label"));
		wizard.getDialog().setIconImage(resources.getImage("sysnetwork.group.button.add"));
		wizard.getDialog().setType(Window.Type.UTILITY);
		// Non-modal, so the main frame stays usable while the wizard is open.
		wizard.setModal(false);
	}

	@Override
	public void refresh()
	{
		// Hands the wizard a null panel identifier instead of selecting a specific step.
		wizard.setCurrentPanel((WizardPanel.WizardPanelIdentifier) null);
	}

	@PostConstruct
	protected void registerPanels() throws UtilRuntimeException
	{
		// SendDataStep and FinishedStep take no infoService; the other five steps are built with
		// the injected one.
		StartStep startStepController = new StartStep(infoService);
		wizard.registerPanel(startStepController);
		AddMemberStep addMemberStepController = new AddMemberStep(infoService);
		wizard.registerPanel(addMemberStepController);
		ConfirmStep confirmStepController = new ConfirmStep(infoService);
		wizard.registerPanel(confirmStepController);
		SendDataStep sendDataStepController = new SendDataStep();
		wizard.registerPanel(sendDataStepController);
		ConnectionErrorStep connectionErrorStepController = new ConnectionErrorStep(infoService);
		wizard.registerPanel(connectionErrorStepController);
		SelectMemberStep selectMemberStepController = new SelectMemberStep(infoService);
		wizard.registerPanel(selectMemberStepController);
		FinishedStep finishedStepController = new FinishedStep();
		wizard.registerPanel(finishedStepController);
		// The identifier comes from the start step instance, so the wizard opens on that step.
		wizard.setCurrentPanel(startStepController.getIdentifier());
	}
	
	public void setContent(Component component)
	{
		// Only delegates to showRelativeTo, with the component as the reference; nothing is stored
		// and the component is not added to the wizard.
		wizard.showRelativeTo(component);
	}
}

/*
 * Creates and drives the leave-group wizard for one network entry. The constructor builds a
 * non-cancelable utility dialog owned by the application frame and stores the entry as the
 * wizard's shared data. After Spring injects the environment service, registerPanels adds five
 * steps and selects the start step, and show should only be called after that. Because of
 * prototype scope, every lookup of this bean yields a new controller with its own dialog.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.error.LeaveGroupErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.steps.finished.controller.LeaveGroupFinishedStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata.DeleteGroupSendStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata.LeaveGroupSendStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.start.LeaveGroupStartStep;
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

@Service(value = "de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.WizardController")
@Scope(value = "prototype")
public class WizardController implements Refreshable {

	// ------------------------------------------------------------------------------
	// - Resources
	// ------------------------------------------------------------------------------
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	// ------------------------------------------------------------------------------
	// - Members
	// ------------------------------------------------------------------------------
	private final WizardDialog<NetworkEntry> dialog;
	@Inject
	EnvironmentInfo infoService;

	// ------------------------------------------------------------------------------
	// - Methods
	// ------------------------------------------------------------------------------
	public WizardController(@Nonnull NetworkEntry entry) {
		dialog = new WizardDialog<NetworkEntry>(USW800Frame.getInstance(), null);
		// Registered steps reach this entry through getController().getData(), as the finished
		// step does in onBack.
		dialog.getController().setData(entry);
		dialog.getDialog().setTitle(messages.getString("sysnetwork.group.leave.label"));
		dialog.getDialog().setIconImage(messages.getImage("sysnetwork.group.button.leave"));
		dialog.getDialog().setType(Window.Type.UTILITY);
		dialog.setCancelable(false);
	}

	/**
	 * This runs after field injection, which is why the error step is built here and not in the
	 * constructor. While the constructor runs, infoService is still null.
	 */
	@PostConstruct
	protected void registerPanels() throws UtilRuntimeException {
		// All five steps are registered before the start step is chosen, by its identifier, as the
		// first page.
		LeaveGroupStartStep startStep = new LeaveGroupStartStep();
		dialog.registerPanel(startStep);
		DeleteGroupSendStep deleteGroupSendStep = new DeleteGroupSendStep();
		dialog.registerPanel(deleteGroupSendStep);
		LeaveGroupSendStep sendStep = new LeaveGroupSendStep();
		dialog.registerPanel(sendStep);
		LeaveGroupErrorStep errorStep = new LeaveGroupErrorStep(infoService);
		dialog.registerPanel(errorStep);
		LeaveGroupFinishedStep finishedStep = new LeaveGroupFinishedStep();
		dialog.registerPanel(finishedStep);
		// set first navigation
		dialog.setCurrentPanel(startStep.getIdentifier());
	}

	/**
	 * Places the dialog relative to owner. It relies on registerPanels having already run, which
	 * Spring does before handing out the bean.
	 */
	public void show(Component owner) {
		dialog.showRelativeTo(owner);
	}

	@Override
	public void refresh() {
		// This is the Refreshable callback. The cast fixes which setCurrentPanel signature the
		// null argument binds to.
		dialog.setCurrentPanel((WizardPanel.WizardPanelIdentifier) null);
	}
}

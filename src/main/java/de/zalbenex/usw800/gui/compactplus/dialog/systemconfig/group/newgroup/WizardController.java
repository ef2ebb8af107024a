/*
 * Builds the dialog that walks the user through creating a network group and keeps it hidden until
 * a caller shows it. The constructor stores the NetworkEntry as the wizard's shared data, which
 * each step reads and writes through its controller. Spring then injects the environment service
 * and calls registerPanels, which must come after injection because most steps take that service.
 * Steps name their own next and back targets, so registration order does not fix the navigation;
 * only the start step is chosen here.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.configure.controller.ConfigureStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.error.controller.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.finished.controller.FinishedStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.members.controller.MembersStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.senddata.controller.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.start.controller.StartStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.success.controller.SuccessStep;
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

/**
 * Prototype scope gives every lookup a fresh controller, so each run of the wizard gets its own
 * dialog and entry.
 */
@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.WizardController")
@Scope("prototype")
public class WizardController implements Refreshable {
	/**
	 * Resolved once when the class loads, so the title and icon use the language in effect at that
	 * moment.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * Filled after the constructor returns, so it is still null inside the constructor and is only
	 * used in registerPanels.
	 */
	@Inject
	EnvironmentInfo infoService;
	
	private final WizardDialog<NetworkEntry> wizard; 

	public WizardController(@Nonnull final NetworkEntry entry) {
		wizard = new WizardDialog<>(USW800Frame.getInstance(), null);
		wizard.getController().setData(entry);

		wizard.getDialog().setTitle(messages.getString("sysnetwork.group.create.label"));
		wizard.getDialog().setIconImage(messages.getImage("sysnetwork.group.button.clean"));

		wizard.getDialog().setType(Window.Type.UTILITY);

		// Stays hidden until setContent is called.
		wizard.setVisible(false);
	}

	@Override
	public void refresh() {
		// The cast selects the identifier overload of showPanel for the null argument.
		wizard.showPanel((WizardPanel.WizardPanelIdentifier) null);
	}

	@PostConstruct
	protected void registerPanels() throws UtilRuntimeException {
		final StartStep start = new StartStep(infoService);
		wizard.registerPanel(start);

		final FinishedStep finished = new FinishedStep(infoService);
		wizard.registerPanel(finished);
		
		final MembersStep members = new MembersStep(infoService);
		wizard.registerPanel(members);

		final SendDataStep cascade = new SendDataStep();
		wizard.registerPanel(cascade);

		final ErrorStep error = new ErrorStep(infoService);
		wizard.registerPanel(error);

		final ConfigureStep configure = new ConfigureStep(infoService);
		wizard.registerPanel(configure);

		final SuccessStep success = new SuccessStep();
		wizard.registerPanel(success);
		
		wizard.showPanel(start.getIdentifier());
	}

	/**
	 * Shows the dialog positioned relative to the given component; the component is not added to
	 * the wizard.
	 */
	public void setContent(Component component) {
		wizard.showRelativeTo(component);
	}

}

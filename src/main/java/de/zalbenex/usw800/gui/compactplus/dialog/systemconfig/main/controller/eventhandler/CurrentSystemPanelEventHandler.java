/*
 * Reacts to actions on the current-system panel by opening group wizards for the selected system,
 * scheduling identify, time-sync and Excel-export tasks on the controller, and handling the export
 * task's results. Wizard controllers and tasks come from the Spring container through the @Lookup
 * methods, so each call yields a fresh bean built from the given arguments. Each wizard handler
 * registers the wizard as the controller's owner for the duration of the wizard call and clears it
 * in a finally block. After dispose, controller and view are null and every handler returns
 * without acting, so late events are ignored instead of dereferencing null.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.WizardController;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task.ConvertAndSaveAsExcelTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task.ExcelTaskCallback;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.MainViewListener;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.View;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.schedule.commontasks.IdentifyGroupTask;
import de.zalbenex.usw800.util.schedule.commontasks.IdentifyTask;
import de.zalbenex.usw800.util.schedule.commontasks.TimeSyncronizationTask;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring prototype, which handles the events of the current-system panel.
 * <p/>
 */
@Service
@Scope(value = "prototype")
public class CurrentSystemPanelEventHandler implements ExcelTaskCallback, MainViewListener {

	/**
	 * The bundle is chosen once, when the class is loaded, from the language preference at that
	 * moment; a later language change is not picked up by this class.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Set by the constructor and nulled by dispose; handlers may read it before the disposed check
	 * but dereference it only after the check passes.
	 */
	private Controller controller;
	/**
	 * Set only by dispose and never reset, so a disposed handler stays inert.
	 */
	private boolean disposed = false;
	/**
	 * Field-injected by the container after construction, so it cannot be used in the constructor;
	 * onExport reads and writes the remembered export path through it.
	 */
	@Inject
    private GeneralPreferences preferencesService;
	private View view;

	/**
	 * Constructor.
	 *
	 * @param controller the controller.
	 * @param view       the view.
	 */
	public CurrentSystemPanelEventHandler(@Nonnull final Controller controller, @Nonnull final View view) {
		this.controller = controller;
		this.view = view;
	}

	@Lookup
	protected WizardController createAddMemberWizardController(@Nonnull
	                                                           final NetworkEntry entry) {
		return null;
	}

	@Lookup
	protected de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.WizardController createCleanUpWizardController(@Nonnull final NetworkEntry entry) {
		return null;
	}

	@Lookup
	protected ConvertAndSaveAsExcelTask createConvertAndSaveAsExcelTask(final ExcelTaskCallback callback, final SystemEntry systemEntry, final Path path) {
		return null;
	}

	@Lookup
	protected de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.WizardController createDeleteGroupWizardController(@Nonnull final NetworkEntry entry) {
		return null;
	}

	@Lookup
	protected de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.WizardController createForceRemoveWizardController(final NetworkEntry entry) {
		return null;
	}

	@Lookup
	protected IdentifyTask createIdentifyConnectedSystemOnlyTask() {
		return null;
	}



	@Lookup
	protected IdentifyGroupTask createIdentifyGroupTask() {
		return null;
	}

	@Lookup
	protected de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.WizardController createNewGroupWizardController(@Nonnull final NetworkEntry entry) {
		return null;
	}

	@Lookup
	protected TimeSyncronizationTask createNewTimeSyncronizationTask() {
		return null;
	}

	@Lookup
	protected de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.WizardController createRemoveMemberWizardController(@Nonnull final NetworkEntry entry) {
		return null;
	}

	/**
	 * Disposes the event-handler.
	 */
	public void dispose() {
		disposed = true;
		// Dropping the references lets the controller and view be collected even if some listener
		// list still holds this handler.
		controller = null;
		view = null;
	}

	/**
	 * Gets the controller.
	 *
	 * @return the controller.
	 */
	private Controller getController() {
		return controller;
	}

	/**
	 * Gets the view.
	 *
	 * @return the view.
	 */
	private View getView() {
		return view;
	}

	@Override
	public void onAddMember() {
		// After dispose this is null, but it is dereferenced only inside the disposed check below.
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			// Without a selected system no wizard is opened; the NetworkEntry pairs the selection
			// with the main controller and is the only input to the wizard bean.
			if (selectedSystem != null) {
				final WizardController wizardController = createAddMemberWizardController(new NetworkEntry(selectedSystem, this.controller));
				// The wizard is the controller's owner only while setContent runs; the finally
				// clears it even if the wizard throws, so a failed wizard cannot stay registered
				// as owner.
				this.controller.setOwner(wizardController);
				try {
					wizardController.setContent(getView());
				} finally {
					this.controller.setOwner(null);
				}
			}
		}
	}

	@Override
	public void onChangePassword() {
		final Controller controller = getController();

		final View view = getView();
		// check for being disposed
		if (!isDisposed()) {
			// Needs no selected system; the controller supplies its own password-change
			// controller, which installs itself into the view.
			controller.getPasswordChangeController().installInto(view);
		}

	}

	@Override
	public void onCleanGroup() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				// Same owner set and clear pattern as onAddMember, here for the clean-up wizard.
				final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.WizardController wizardController = createCleanUpWizardController(new NetworkEntry(selectedSystem, this.controller));
				this.controller.setOwner(wizardController);
				try {
					wizardController.setComponent(getView());
				} finally {
					this.controller.setOwner(null);
				}
			}
		}
	}

	@Override
	public void onCreateGroup() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.WizardController wizardController = createNewGroupWizardController(new NetworkEntry(selectedSystem, this.controller));
				this.controller.setOwner(wizardController);
				try {
					wizardController.setContent(getView());
				} finally {
					this.controller.setOwner(null);
				}
			}
		}
	}

	@Override
	public void onDeleteGroup() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.WizardController wizardController = createDeleteGroupWizardController(new NetworkEntry(selectedSystem, this.controller));
				this.controller.setOwner(wizardController);

				try {
					// The delete-group wizard is started through setCurrentComponent rather than
					// setContent, with the same owner handling as onAddMember.
					wizardController.setCurrentComponent(getView());
				} finally {
					this.controller.setOwner(null);
				}
			}
		}
	}

	@Override
	public void onError(final Exception e) {
		// check for being disposed
		if (isDisposed()) {
			return;
		}
		// Called when the Excel task fails; the exception goes into the ErrorInfo with SEVERE
		// level and no detail text, category or state of its own.
		final ErrorInfo errorInfo = new ErrorInfo(
				messages.getString("sysnetwork.mastersettings.error.title"),
				messages.getString("sysnetwork.excel.report.create.error"),
				null, null, e, ErrorLevel.SEVERE, null
		);

		// Uses the field directly; the disposed check above ensures it is still set.
		JXErrorPane.showDialog(controller.getView(), errorInfo);
	}

	@Override
	public void onExport() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				/* open a file dialog to let the user select the file for the excel report */
				FileChooser.getInstance().clearFilters();
				// Filters are cleared first because FileChooser is a shared instance, so filters
				// from an earlier use would otherwise remain next to the xlsx filter.
				FileChooser.getInstance().addFilter(FileTypes.getXlsxExtension(), FileTypes.getXlsxFileType());
				FileChooser.getInstance().setAppendExtension(true);
				// The last remembered export path is preset as the file name, so the dialog starts
				// where the previous export went.
				FileChooser.getInstance().setSelectedFileName(preferencesService.getNetworkSettingsImportExportDirectory().toString());

				File file=null;

				// Only an approved dialog goes on; cancel or error leaves the preferences
				// untouched and schedules nothing.
				if (FileChooser.getInstance().showDialog(view, messages.getString("sysnetwork.excel.save.button"), FileChooser.AccessMode.WRITE) == JFileChooser.APPROVE_OPTION) {
					file = FileChooser.getInstance().getSelectedFile();
					// The full chosen file path, not just its folder, is remembered and becomes
					// the preset name for the next export.
					preferencesService.setNetworkSettingsImportExportDirectory(file.toPath());



					// This handler is passed as the task's callback, so the result comes back
					// through onSaved or onError; the task runs on the controller's scheduler with
					// a busy cursor.
					final ConvertAndSaveAsExcelTask task = createConvertAndSaveAsExcelTask(this, selectedSystem, file.toPath());
					task.setBusyCursor(true);
					controller.scheduleTask(task);
				}
			}
		}
	}

	@Override
	public void onForceRemove() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.WizardController wizardController = createForceRemoveWizardController(new NetworkEntry(selectedSystem, this.controller));
				this.controller.setOwner(wizardController);
				try {
					// The force-remove wizard is started with show instead of setContent; the
					// owner is set and cleared the same way.
					wizardController.show(getView());
				} finally {
					this.controller.setOwner(null);
				}
			}
		}
	}

	@Override
	public void onIdentifyConnectedSystem() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// Runs without a selected system; the task is scheduled on the controller rather than
			// run here, with a busy cursor while it works.
			final IdentifyTask task = createIdentifyConnectedSystemOnlyTask();
			task.setBusyCursor(true);
			controller.scheduleTask(task);

		}
	}

	@Override
	public void onIdentifyGroup() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// Needs no selected system, like onIdentifyConnectedSystem.
			final IdentifyGroupTask task = createIdentifyGroupTask();
			task.setBusyCursor(true);
			controller.scheduleTask(task);

		}
	}

	@Override
	public void onRemoveMember() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.WizardController wizardController = createRemoveMemberWizardController(new NetworkEntry(selectedSystem, this.controller));
				this.controller.setOwner(wizardController);

				try {
					wizardController.setContent(getView());
				} finally {
					this.controller.setOwner(null);
				}
			}
		}
	}

	@Override
	public void onSaved(Path path) {
		// check for being disposed
		if (isDisposed()) {
			return;
		}


		// Asks whether to open the saved report; any reply other than Yes, including closing the
		// dialog, ends the method here.
		final int reply = JOptionPane.showConfirmDialog(controller.getView(),
				messages.getString("sysnetwork.excel.report.success"),
				messages.getString("sysnetwork.mastersettings.networkchanged.title"), JOptionPane.YES_NO_OPTION);

		if (reply == JOptionPane.YES_OPTION) {

			try {
				// Each failure of Desktop.open gets its own message: IllegalArgumentException when
				// the file does not exist, UnsupportedOperationException when the platform cannot
				// open files, and IOException when no application is associated or launching it
				// fails.
				Desktop.getDesktop().open(path.toFile());
			} catch (final IllegalArgumentException e) {
				JOptionPane.showMessageDialog(controller.getView(),
						messages.getString("excel.error2"),
						messages.getString("error.title"),
						JOptionPane.ERROR_MESSAGE);
			} catch (final UnsupportedOperationException e) {
				JOptionPane.showMessageDialog(controller.getView(),
						messages.getString("excel.error3"),
						messages.getString("error.title"),
						JOptionPane.ERROR_MESSAGE);
			} catch (final IOException e) {
				JOptionPane.showMessageDialog(controller.getView(),
						messages.getString("excel.error1"),
						messages.getString("error.title"),
						JOptionPane.ERROR_MESSAGE);
			}

		}


	}

	@Override
	public void onTimeSync() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// Needs no selected system, like onIdentifyConnectedSystem.
			final TimeSyncronizationTask task = createNewTimeSyncronizationTask();
			task.setBusyCursor(true);
			controller.scheduleTask(task);

		}

	}

	/**
	 * Checks if this event-handler is disposed.
	 *
	 * @return true if this event-handler is disposed; otherwise false.
	 */
	private boolean isDisposed() {
		return disposed;
	}
}

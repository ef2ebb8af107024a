/*
 * Handles the master panel's actions: opening the master-settings dialog for the selected system,
 * scheduling an identify task, and serving as callback for the task that stores the master
 * settings. onSettings shows the dialog and, for OK or RESTARTREQUIRED, storeSettings builds the
 * settings and schedules a StoreMasterSettingsTask with this handler as its callback. The callback
 * methods then disconnect, reconnect, refresh discovery or show an error through the main
 * controller. After dispose the controller is null and every handler does nothing.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task.StoreMasterSettingsTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task.StoreTaskCallback;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.StatusListener;
import de.zalbenex.usw800.util.schedule.commontasks.IdentifyTask;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring prototype, which handles the events of the master panel.
 * <p/>
 */
@Service
@Scope(value = "prototype")
public class MasterPanelEventHandler implements StoreTaskCallback, StatusListener {

	/**
	 * Loaded once at class load from the language preference of that moment; later language
	 * changes are not seen here.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	private Controller controller;
	private boolean disposed;

	/**
	 * Constructor.
	 *
	 * @param controller the controller.
	 */
	public MasterPanelEventHandler(final Controller controller) {
		this.controller = controller;
		disposed = false;
	}

	@Lookup
	protected IdentifyTask createIdentifyTask() {
		return null;
	}

	@Lookup
	protected de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.controller.Controller createMasterSettingsController(final InterfaceSettings settings) {
		return null;
	}

	/**
	 * restart carries storeSettings's rebootEnabled flag, true only for a RESTARTREQUIRED dialog
	 * result.
	 */
	@Lookup
	protected StoreMasterSettingsTask createStoreMasterSettingsTask(final StoreTaskCallback callback,
			final InterfaceSettings settings, final boolean restart) {
		return null;
	}

	/**
	 * Disposes the event-handler.
	 */
	public void dispose() {
		disposed = true;
		controller = null;
	}

	/**
	 * Gets the controller.
	 *
	 * @return the controller.
	 */
	protected Controller getController() {
		return controller;
	}

	@Override
	public void onBeforeStore() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// Called by the store task before it stores, so the controller's disconnectIfConnected runs first.
			controller.disconnectIfConnected();
		}
	}

	@Override
	public void onStoreError(final Exception e) {
		// The ErrorInfo is built before the disposed check, but the dialog is shown only while the
		// handler is still attached.
		final ErrorInfo errorInfo = new ErrorInfo(
				messages.getString("sysnetwork.mastersettings.error.title"),
				messages.getString("sysnetwork.mastersettings.error.message"),
				null, null, e, ErrorLevel.SEVERE, null
		);

		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			JXErrorPane.showDialog(controller.getView(), errorInfo);
		}
	}

	@Override
	public void onIdentify() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			final IdentifyTask task = createIdentifyTask();
			task.setBusyCursor(true);
			controller.scheduleTask(task);
		}
	}

	@Override
	public void onAfterStore() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// Called by the store task after storing, so the controller's reconnectIfConnected runs next.
			controller.reconnectIfConnected();
		}
	}

	@Override
	public void onSettings() {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {

			final SystemEntry selectedSystem = controller.getSelectedSystem();
			if (selectedSystem != null) {
				// A new master-settings controller bean is created for every call, built from the
				// selected system's interface settings.
				final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.controller.Controller masterSettingsController = createMasterSettingsController(selectedSystem.getInfo());

				getController().setOwner(masterSettingsController);
				try {
					// OK stores without restart, RESTARTREQUIRED stores with restart, and any
					// other result stores nothing; the owner is cleared in the finally either way.
					switch (masterSettingsController.showDialog(getController().getView())) {
						case OK:
							storeSettings(masterSettingsController, false);
							break;
						case RESTARTREQUIRED:
							storeSettings(masterSettingsController, true);
							break;
						default:
							break;
					}
				} finally {
					getController().setOwner(null);
				}
			}
		}
	}

	@Override
	public void onStored(final InterfaceSettings interfaceSettings) {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// After the settings are stored, discovery is run again through the controller.
			controller.refreshDiscovery();
		}
	}

	/**
	 * Checks if this event-handler is disposed.
	 *
	 * @return true if this event-handler is disposed; otherwise false.
	 */
	protected boolean isDisposed() {
		return disposed;
	}

	private void storeSettings(final de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.controller.Controller controller, final boolean rebootEnabled) {
		// A null result from buildNetworkConfig means nothing is stored and no task is scheduled.
		final InterfaceSettings interfaceSettings = controller.buildNetworkConfig();

		// check for a valid interface settings
		if (interfaceSettings != null) {
			final Controller mainController = getController();

			// check for being disposed
			if (!isDisposed()) {
				// This handler is the task's callback, so the task reports back through its
				// StoreTaskCallback methods; it runs on the main controller's scheduler with a
				// busy cursor.
				final StoreMasterSettingsTask task = createStoreMasterSettingsTask(this, interfaceSettings, rebootEnabled);
				task.setBusyCursor(true);
				mainController.scheduleTask(task);

			}
		}
	}
}

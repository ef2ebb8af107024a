package de.zalbenex.usw800.gui.dialog.update;

import com.surelogic.Nullable;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.StatusPanel.Status;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.dialog.FileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;

/**
 * Controller of the software update dialog: the user picks an update file (or it is given as a
 * resource), starts the upload and follows the progress of every device and module in the tree.
 * The dialog is application modal, so setVisible(true) returns once it is closed.
 */
public class SoftwareUpdateController {

	private static final Logger LOGGER = Logger.getLogger(SoftwareUpdateController.class);

	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.updatedialog" + LanguagePrefs.getInstance().getLanguage());

	private final UpdateDialog dialog = new UpdateDialog();
	private final UpdateTreeModel tracker;
	private final Resource resource;
	private File file;
	private FirmwareUpdateThread updateThread;

	/**
	 * Stays true as long as no update was sent to the device, so the caller keeps the current
	 * system open.
	 */
	private boolean updateAllowed = true;

	private final ActionListener fileListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			chooseFile();
		}
	};

	private final ActionListener fileFieldListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			setFile(new File(dialog.getFileName()));
		}
	};

	private final ActionListener startListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			startUpdate();
		}
	};

	private final ActionListener cancelListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (updateThread != null) {
				updateThread.interrupt();
			}
		}
	};

	/**
	 * @param file
	 *            the update file, or null to let the user choose one.
	 */
	public SoftwareUpdateController(@Nullable final File file) {
		this.resource = null;
		this.tracker = createTreeModel();
		init();
		setFile(file);
	}

	/**
	 * @param resource
	 *            the update file as a resource; it cannot be changed in the dialog.
	 */
	public SoftwareUpdateController(final Resource resource) {
		this.resource = resource;
		this.tracker = createTreeModel();
		init();
		dialog.setFileFromResource(resource);
		dialog.setStartEnabled(true);
	}

	private void init() {
		dialog.setTreeModel(tracker);
		tracker.addListener(dialog);
		dialog.setBusy(false, false);
		dialog.addFileListener(fileListener);
		dialog.addFileFieldListener(fileFieldListener);
		dialog.addStartListener(startListener);
		dialog.addCancelListener(cancelListener);
	}

	private static Demultiplexer getConnection() {
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}

	/**
	 * One node per connected device (the one of the current connection is the master) with one
	 * child per module slot.
	 */
	private static UpdateTreeModel createTreeModel() {
		final UpdateNode root = new UpdateNode(messages.getString("update.dialog.title"));
		final UswDemultiplexerUniqueKey masterKey = getConnection().getUniqueKey();
		for (final Composition<?> composition : USW800Frame.getInstance().finishSheetIn().getCompositions()) {
			final UswDemultiplexerUniqueKey key = composition.getKey();
			final UpdateNode ufxNode = new UpdateNode(key, composition.getName(), null, true, null,
					masterKey != null && masterKey.equals(key), Status.OK);
			for (final ModulePortId slot : composition.getUnitMap().keySet()) {
				ufxNode.getChildren().add(new UpdateNode(key, slot.getGuiString(null), Integer.valueOf(slot.getPortId()),
						true, null, false, Status.OK));
			}
			root.getChildren().add(ufxNode);
		}
		return new UpdateTreeModel(root);
	}

	private void chooseFile() {
		final FileChooser chooser = FileChooser.getInstance();
		chooser.clearFilters();
		chooser.addFilter(FileTypes.getKubExtension(), FileTypes.getKubFileType());
		if (chooser.showDialog(dialog, messages.getString("update.button.file"), FileChooser.AccessMode.READ) == JFileChooser.APPROVE_OPTION) {
			final File selected = chooser.getSelectedFile2();
			if (selected != null) {
				setFile(selected);
			}
		}
	}

	private void setFile(@Nullable final File selected) {
		this.file = selected;
		dialog.setFileName(selected == null ? "" : selected.getAbsolutePath());
		dialog.setStartEnabled(selected != null && selected.isFile());
	}

	private void startUpdate() {
		if (updateThread != null && updateThread.isAlive()) {
			return;
		}
		final UswDemultiplexerUniqueKey key = getConnection().getUniqueKey();
		if (resource != null) {
			updateThread = new FirmwareUpdateThread(key, resource, dialog, tracker);
		} else {
			updateThread = new FirmwareUpdateThread(key, file, dialog, tracker);
		}
		LOGGER.debug("SoftwareUpdateController.startUpdate(): " + (resource != null ? resource.getFilename() : file));
		updateAllowed = false;
		updateThread.start();
	}

	public void setVisible(final boolean visible) {
		dialog.setVisible(visible);
	}

	/**
	 * @return true as long as no update was started in the dialog.
	 */
	public boolean isUpdateAllowed() {
		return updateAllowed;
	}

	/**
	 * Stops a running upload and releases the dialog.
	 */
	public void dispose() {
		if (updateThread != null) {
			updateThread.interrupt();
		}
		tracker.removeListener(dialog);
		dialog.removeFileListener(fileListener);
		dialog.removeFileFieldListener(fileFieldListener);
		dialog.removeStartListener(startListener);
		dialog.removeCancelListener(cancelListener);
		dialog.dispose();
	}
}

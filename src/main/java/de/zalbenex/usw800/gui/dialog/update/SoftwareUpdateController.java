package de.zalbenex.usw800.gui.dialog.update;

import com.surelogic.Nullable;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.StatusPanel.Status;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.schema.KUBFileSchemaAccessor;
import de.zalbenex.xsd.kub.Body;
import de.zalbenex.xsd.kub.Entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

	/** The entry of an update file (KUB) that describes it, as the automatic firmware check reads it. */
	private static final String BUNDLE_INFO = "bundle_info.xml";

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
		UpdateInfo info = null;
		try (InputStream in = resource.getInputStream()) {
			info = readUpdateInfo(resource.getFilename(), resource.getDescription(), in.readAllBytes());
		} catch (final IOException e) {
			LOGGER.error("SoftwareUpdateController(): " + resource.getDescription(), e);
		}
		showInfo(info);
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
	 * child per slot that holds a unit, named by the unit's type.
	 */
	private static UpdateTreeModel createTreeModel() {
		final UpdateNode root = new UpdateNode(messages.getString("update.dialog.title"));
		final UswDemultiplexerUniqueKey masterKey = getConnection().getUniqueKey();
		for (final Composition<?> composition : USW800Frame.getInstance().getCompositionController().getCompositions()) {
			final UswDemultiplexerUniqueKey key = updateKey(composition.getKey());
			final UpdateNode ufxNode = new UpdateNode(key, composition.getName(), null, true, null,
					masterKey != null && masterKey.equals(key), Status.OK);
			for (final ModulePortId slot : composition.getUnitMap().keySet()) {
				final Channel unit = PluginController.getInstance().findUnit(composition.getUnit(slot).getUnitType().getUnitType(), false);
				if (unit != null) {
					ufxNode.getChildren().add(new UpdateNode(key, unit.getDescription(), Integer.valueOf(slot.getPortId()),
							true, null, false, Status.OK));
				}
			}
			root.getChildren().add(ufxNode);
		}
		return new UpdateTreeModel(root);
	}

	/**
	 * A device's key as the connection and the update status name it: under the connection's
	 * unique-key mode, the serial number alone unless the mode takes the product number too; none
	 * for a system that no device was read from (null).
	 */
	private static UswDemultiplexerUniqueKey updateKey(final UswDemultiplexerUniqueKey key) {
		if (key == null) {
			return null;
		}
		final Connection.UniqueKeyModeOption mode = getConnection().getOption(Connection.UniqueKeyModeOption.class);
		if (mode == null || !mode.getValue().getKind().equals(SerialNumberSchema.SchemaKind.SERIAL_AND_PRODUCTNUMBER)) {
			return new UswDemultiplexerUniqueKey(key.getSerialNumber());
		}
		return key;
	}

	private void chooseFile() {
		final FileChooser chooser = FileChooser.getInstance();
		chooser.clearFilters();
		chooser.addFilter(FileTypes.getKubExtension(), FileTypes.getKubFileType());
		if (chooser.showDialog(dialog, messages.getString("update.button.file"), FileChooser.AccessMode.READ) == JFileChooser.APPROVE_OPTION) {
			final File selected = chooser.getSelectedFile();
			if (selected != null) {
				setFile(selected);
			}
		}
	}

	private void setFile(@Nullable final File selected) {
		this.file = selected;
		dialog.setFileName(selected == null ? "" : selected.getAbsolutePath());
		UpdateInfo info = null;
		if (selected != null && selected.isFile()) {
			try {
				info = readUpdateInfo(selected.getName(), selected.getAbsolutePath(), Files.readAllBytes(selected.toPath()));
			} catch (final IOException e) {
				LOGGER.error("SoftwareUpdateController.setFile(): " + selected, e);
			}
		}
		if (selected == null) {
			dialog.setInfoHtml("");
			dialog.setStartEnabled(false);
		} else {
			showInfo(info);
		}
	}

	/**
	 * Shows the update file's info; a file without it is no update file: it is not offered for
	 * the upload.
	 */
	private void showInfo(@Nullable final UpdateInfo info) {
		dialog.setInfoHtml(info == null ? "" : toHtml(info));
		dialog.setMessage(info == null ? messages.getString("update.updatestatus.fileerror") : "");
		dialog.setStartEnabled(info != null);
	}

	/**
	 * Reads an update file (KUB, a zip archive): its entries, its hash, and from its
	 * bundle_info.xml the target, the description and the parts (each entry of the components
	 * names the hardware component by its label and the part's path in the archive).
	 *
	 * @return the file's info, or null when the file is no archive or holds no bundle info.
	 */
	@Nullable
	private static UpdateInfo readUpdateInfo(final String name, final String location, final byte[] content) {
		final List<String> files = new ArrayList<String>();
		final Map<String, Integer> sizes = new HashMap<String, Integer>();
		Body body = null;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				final ByteArrayOutputStream data = new ByteArrayOutputStream();
				zip.transferTo(data);
				files.add(entry.getName());
				sizes.put(entry.getName(), Integer.valueOf(data.size()));
				if (BUNDLE_INFO.equals(entry.getName())) {
					final KUBFileSchemaAccessor accessor = ApplicationContextHolder.getInstance().getContext().getBean(KUBFileSchemaAccessor.class);
					accessor.loadKUBFile(new ByteArrayInputStream(data.toByteArray()));
					body = accessor.getBody();
				}
			}
		} catch (final Exception e) {
			LOGGER.error("SoftwareUpdateController.readUpdateInfo(): " + location, e);
			return null;
		}
		if (body == null || body.getTarget() == null || body.getBundleVersion() == null || body.getComponents() == null) {
			return null;
		}
		final UpdateInfo info = new UpdateInfo();
		info.setFilename(name);
		info.setLocation(location);
		info.setName(body.getComponents().getDescription());
		info.setType(body.getTarget().getBn());
		info.setFiles(files);
		try {
			final StringBuilder hash = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("MD5").digest(content)) {
				hash.append(String.format("%02x", Integer.valueOf(b & 0xff)));
			}
			info.setHash(hash.toString());
		} catch (final NoSuchAlgorithmException e) {
			LOGGER.error("SoftwareUpdateController.readUpdateInfo(): ", e);
		}
		final List<UpdateInfo.UpdatePart> parts = new ArrayList<UpdateInfo.UpdatePart>();
		for (final Entry entry : body.getComponents().getEntry()) {
			final UpdateInfo.UpdatePart part = info.new UpdatePart();
			part.setName(entry.getName());
			part.setComponent(entry.getName());
			part.setPath(entry.getValue());
			part.setVersion(body.getBundleVersion().getValue());
			part.setSize(sizes.containsKey(entry.getValue()) ? String.valueOf(sizes.get(entry.getValue())) : "");
			parts.add(part);
		}
		info.setParts(parts);
		return info;
	}

	/** The update file's info as the dialog's "Update file" tab shows it. */
	private static String toHtml(final UpdateInfo info) {
		final StringBuilder html = new StringBuilder("<html><body><table>");
		row(html, "update.kubinfo.filename", info.getFilename());
		row(html, "update.kubinfo.location", info.getLocation());
		row(html, "update.kubinfo.name", info.getName());
		row(html, "update.kubinfo.type", info.getType());
		row(html, "update.kubinfo.hash", info.getHash());
		row(html, "update.kubinfo.files", String.join(", ", info.getFiles()));
		html.append("</table><table border=\"1\"><tr>");
		for (final String key : new String[] { "update.kubinfo.component", "update.kubinfo.version", "update.kubinfo.path", "update.kubinfo.size" }) {
			html.append("<th>").append(escape(messages.getString(key))).append("</th>");
		}
		html.append("</tr>");
		for (final UpdateInfo.UpdatePart part : info.getParts()) {
			html.append("<tr><td>").append(escape(part.getComponent() == null ? part.getName() : part.getComponent().getGuiString(null)))
					.append("</td><td>").append(escape(part.getVersion())).append("</td><td>").append(escape(part.getPath()))
					.append("</td><td>").append(escape(part.getSize())).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	private static void row(final StringBuilder html, final String key, @Nullable final String value) {
		html.append("<tr><td><b>").append(escape(messages.getString(key))).append("</b></td><td>").append(escape(value)).append("</td></tr>");
	}

	private static String escape(@Nullable final String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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

/*
 * Reads and writes the PID tables of up to two channel units on a connected module, and keeps them
 * as slash-separated strings in data fields when no port composition is active. Table reads run on
 * AbstractUfoCompactController.channelUnitExecutor, with a ProgressDialog node that is set up
 * through SwingDispatcher and advanced once per PID. Table saves run on the calling thread: they
 * write each unit's entries, send a triggerFiltering parameter and then call finishSave. The V2
 * methods move a whole unit's table in one raw DataField transfer, while the others send one
 * Parameter per PID. The string form "count/pid/pid/" links the offline and online paths:
 * getAndStoreAllPidsV2 and writePidListParams produce it, and readAndDisplayPidTableV2 and
 * saveAllPidsV2 consume it.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.plugins.control.Argument.ArgumentBuilder;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This is a helper class for simplifying access to the plugin backend. It uses
 * hard-coded parameters.
 */
@Deprecated
public final class PidUtil {
	/**
	 * Log4J logger.
	 */
	private static final Logger logger = Logger.getLogger(PidUtil.class);

	/**
	 * Plugin internal. Resource bundle.
	 */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Constructor hidden.
	 */
	private PidUtil() {
	}

	/**
	 * Reads the max. number of PIDs the filter is able to process.
	 * 
	 * @param controller
	 *            control GUI
	 * @return The max. number or -1 on failure.
	 */
	public static int getMaxNumberOfPids(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller) {
		// -1 means "no successful read yet". A successful read masks the byte to 0..255, so it
		// always ends the retry loop.
		int maxPids = -1;
		int attempts = 3;

		// This is the same request as getCurrentNumberOfPids (same name, address, status 104 and
		// Byte result), sent with tsId 0 instead of a unit number.
		Parameter param = new Parameter("getCurrentNumberOfPids");
		param.setAddress((byte) 1);
		param.setStatus((byte) 104);
		param.setValueType(DataType.Byte);
		ArgumentBuilder argBuilder = new ArgumentBuilder("tsId");
		argBuilder.setType(DataType.Byte);
		argBuilder.setValue(Byte.toString((byte) 0));
		param.setElements(argBuilder.build());

		// At most three reads, each given 1000 as its timeout argument. The loop stops as soon as
		// one read succeeds.
		do {
			if (param.read(controller, 1000)) {
				// The mask turns the signed byte into an unsigned count, for example (byte) 0xC8 =
				// -56 becomes 200.
				maxPids = (param.getByteValue() & 0x00ff);
			}
		} while ((--attempts > 0) && (maxPids < 0));

		// The error dialog is shown only after all three attempts have failed. The caller still
		// receives -1.
		if (maxPids < 0) {
			logger.error("PidUtil.getMaxNumberOfPids(...): Unable to read max. number of PIDs! Aborting.");
			controller
					.showMessage(
							messages.getString("programfilter.msg.maxnumberofpids"),
							SeverityDialogFactory.Severity.SEV_ERROR);
		}

		return maxPids;
	}

	/**
	 * Reads the current number of PIDs.
	 * 
	 * @param controller
	 *            control GUI
	 * @param unitIndex
	 *            1 or 2 for desired module
	 * @return PIDs count or -1 on failure
	 */
	public static int getCurrentNumberOfPids(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final int unitIndex) {
		int numberOfPids = -1;
		int attempts = 3;

		Parameter param = new Parameter("getCurrentNumberOfPids");
		param.setAddress((byte) 1);
		param.setStatus((byte) 104);
		param.setValueType(DataType.Byte);
		ArgumentBuilder argBuilder = new ArgumentBuilder("tsId");
		argBuilder.setType(DataType.Byte);
		// The unit number goes out as the tsId argument, so 1 or 2 selects the module. Retries,
		// masking and failure handling follow getMaxNumberOfPids.
		argBuilder.setValue(Byte.toString((byte) unitIndex));
		param.setElements(argBuilder.build());

		do {
			if (param.read(controller, 1000)) {
				numberOfPids = (param.getByteValue() & 0x00ff);
			}
		} while ((--attempts > 0) && (numberOfPids < 0));

		if (numberOfPids < 0) {
			logger.error("PidUtil.getCurrentNumberOfPids(...): Unable to read current number of PIDs! Aborting.");
			controller
					.showMessage(
							messages.getString("programfilter.msg.numberofpids"),
							SeverityDialogFactory.Severity.SEV_ERROR);
		}

		return numberOfPids;
	}

	/**
	 * Reads the current number of PIDs. New revision, reads all PIDs at once
	 * and stores them as string in the given data field.
	 * 
	 * @param controller
	 *            control GUI
	 * @param unitIndex
	 *            1 or 2 for desired module
	 * @param templateField
	 *            data field with populated database and control function
	 * @return PIDs count or -1 on failure
	 */
	public static int getAndStoreAllPidsV2(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final int unitIndex, final DataField templateField) {
		// A null field returns -1 at once, without the error dialog that a failed read shows.
		if (templateField == null) {
			logger.warn("PidUtil.getAndStoreAllPidsV2(...): Parameter is null! Aborting.");
			return -1;
		}

		int numberOfPids = -1;
		int attempts = 3;

		StringBuilder pidStr = new StringBuilder();

		// The read goes through a copy switched to Raw, so the template keeps its own value type
		// and elements. Only its value is overwritten with the result string.
		DataField dataField = templateField.copy();
		dataField.setValueType(DataType.Raw);
		dataField.setRawValue((byte[]) null);
		ArgumentBuilder argBuilder = new ArgumentBuilder("tsId");
		argBuilder.setType(DataType.Byte);
		argBuilder.setValue(Byte.toString((byte) unitIndex));
		dataField.setElements(argBuilder.build());

		// A read that succeeds but returns an empty array leaves numberOfPids at -1, so it counts
		// as a failed attempt and is retried.
		do {
			if (dataField.read(controller, 1000)) {
				byte[] data = dataField.getRawValue();
				if (data.length > 0) {
					ByteBuffer buffer = ByteBuffer.wrap(data);
					// Layout of the raw reply: byte 0 is skipped, byte 1 is the unsigned PID
					// count, then each PID follows as a 2-byte little-endian value. The reply must
					// hold 2 + 2 * count bytes, or getShort throws BufferUnderflowException.
					buffer.position(1);
					numberOfPids = (buffer.get() & 0x00ff);

					pidStr.append(numberOfPids);
					pidStr.append("/");

					// Example: bytes {x, 2, 0x11, 0x00, 0x00, 0x01} give count 2 and PIDs 17 and
					// 256, so the stored string is "2/17/256/". pidStr is appended only on the
					// attempt that sets the count, and that attempt ends the loop.
					for (int i = 0; i < numberOfPids; i++) {
						buffer.order(ByteOrder.LITTLE_ENDIAN);
						pidStr.append(buffer.getShort() & 0x00ffff);
						pidStr.append("/");
					}

					// The string always starts with the count and ends with "/". With a count of 0
					// it is just "0/".
					templateField.setValue(pidStr.toString());
				}
			}
		} while ((--attempts > 0) && (numberOfPids < 0));

		if (numberOfPids < 0) {
			logger.error("PidUtil.getAndStoreAllPidsV2(...): Unable to read current number of PIDs! Aborting.");
			controller
					.showMessage(
							messages.getString("programfilter.msg.numberofpids"),
							SeverityDialogFactory.Severity.SEV_ERROR);
		}

		return numberOfPids;
	}

	/**
	 * Reads all PIDs and displays them in the given PID list.
	 * 
	 * @param controller
	 *            control GUI
	 * @param pidList
	 *            controller for PIDs editor
	 * @param title
	 *            progress dialog title
	 * @param unitIndex
	 *            1 or 2 for desired module, 0 or lesser for both
	 */
	public static void readAndDisplayPidTable(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final PidListController pidList, final String title,
			final int unitIndex) {
		// The list is cleared before the connection check, so a call without a connection leaves
		// it empty.
		pidList.reset();

		// Without an active composition nothing is read or shown, and no progress dialog is
		// opened.
		boolean isConnected = (controller != null)
				&& (controller.getPortController() != null)
				&& (controller.getPortController().getComposition() != null)
				&& controller.getPortController().getComposition().isActive();
		if (!isConnected) {
			return;
		}

		// The value captured here is handed back to setActive in the finally block once the
		// background read is done.
		final boolean isActive = controller.isDirty();

		// One-element array, so that the Swing runnable can store the index of the tree it adds.
		// The node for that index is fetched right after the dispatch.
		final int[] nodeIndex = new int[] { 0 };
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				ProgressDialog.getInstance().setTitle(
						messages.getString("Module.read"));
				nodeIndex[0] = ProgressDialog.getInstance()
						.addProgressTree(
								messages.getString("Module.read.pidlist"), 1);

				ProgressNode node = ProgressDialog.getInstance().getTreeNode(
						nodeIndex[0], 0);
				node.reset(title, messages.getString("pid.title"), false, 1);
				node.setStatus(messages.getString("pid.title"));
				ProgressDialog.getInstance().setVisible(true);
			}
		});
		final ProgressNode progress = ProgressDialog.getInstance().getTreeNode(
				nodeIndex[0], 0);

		// unitIndex below 1 selects both units, 1..2. For example 0 gives from = 1 and to = 2,
		// while 2 gives from = to = 2.
		final int from = (unitIndex < 1) ? 1 : unitIndex;
		final int to = (unitIndex < 1) ? 2 : unitIndex;

		Runnable command = new Runnable() {
			@Override
			public void run() {
				try {
					// A slot for a unit that is not read stays 0, so only the selected units add
					// to the progress total below.
					final int[] maxPids = new int[2];

					for (int u = from; u <= to; u++) {
						maxPids[u - 1] = PidUtil.getCurrentNumberOfPids(
								controller, u);
					}

					// The progress node is sized on the Swing thread: one step for the counts, one
					// for the max number, and one per PID. For example, counts 5 and 3 give 10
					// steps.
					SwingDispatcher.dispatch(new Runnable() {
						public void run() {
							progress.reset(title,
									messages.getString("pid.title"), false,
									maxPids[0] + maxPids[1] + 2);
							progress.increment();
						}
					});

					// The max number is read after the per-unit counts, each with its own three
					// attempts. A failure here yields -1, and that value is still passed to
					// selectRow.
					int maxNumber = PidUtil.getMaxNumberOfPids(controller);

					pidList.selectRow(maxNumber);

					progress.increment();

					logger.info("PidUtil.readAndDisplayPidTable(...): Current number of PIDs: "
							+ maxPids[0] + "/" + maxPids[1]);
					logger.info("PidUtil.readAndDisplayPidTable(...): Max. number of PIDs: "
							+ maxNumber);

					// This array counts only the PIDs that were actually added, unlike maxPids,
					// which holds the counts the device reported.
					final int[] pidCount = new int[] { 0, 0 };

					// Each PID is read separately by its position i inside unit u, using status
					// 103 and a Short result.
					for (int u = from; u <= to; u++) {
						for (int i = 0; i < maxPids[u - 1]; i++) {
							Parameter param = new Parameter("readPIDParam");
							param.setValueType(DataType.Short);
							param.setAddress((byte) 1);
							param.setStatus((byte) 103);
							ArgumentBuilder argBuilder = new ArgumentBuilder(
									"pidIndex");
							argBuilder.setType(DataType.Byte);
							argBuilder.setValue(Byte.toString((byte) i));

							ArgumentBuilder argBuilder2 = new ArgumentBuilder(
									"channelUnitIndex");
							argBuilder2.setType(DataType.Byte);
							argBuilder2.setValue(Byte.toString((byte) u));

							param.setElements(argBuilder.build(),
									argBuilder2.build());

							// A failed read is only logged. The loop goes on to the next index and
							// the progress still advances.
							if (param.read(controller, 1000)) {
								short value = param.getShortValue();
								// A negative short has its top bit set, so only PIDs 0..32767 are
								// added. The mask on the next line leaves such values unchanged.
								if (value >= 0) {
									int pid = value & 0x00ffff;
									pidCount[u - 1]++;
									pidList.addPid(new PidEntry(pid, u));
								}
							} else {
								logger.error("Unable to get PID from channel unit!");
							}

							progress.increment();
						}
					}

					logger.info("PidUtil.readAndDisplayPidTable(...): Read "
							+ pidCount[0] + "/" + pidCount[1] + " PIDs.");
				} finally {
					// This cleanup also runs if a read throws. It closes the progress node,
					// restores the active state captured earlier and refreshes the list.
					progress.finish();
					controller.setActive(isActive);
					pidList.refresh();
				}
			}
		};

		// The method returns as soon as the work is queued. All device reads happen on the shared
		// channel unit executor.
		AbstractUfoCompactController.channelUnitExecutor.execute(command);
	}

	/**
	 * Reads all PIDs and displays them in the given PID list. New revision.
	 * 
	 * @param controller
	 *            control GUI
	 * @param pidList
	 *            controller for PIDs editor
	 * @param title
	 *            progress dialog title
	 * @param unitIndex
	 *            1 or 2 for desired module, 0 or lesser for both
	 * @param dataFields
	 *            Data fields with populated database and control function
	 */
	public static void readAndDisplayPidTableV2(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final PidListController pidList, final String title,
			final int unitIndex, final DataField... dataFields) {
		pidList.reset();

		// Unlike the first revision, controller is used here before any null check, so it must not
		// be null.
		final boolean isActive = controller.isDirty();

		final int from = (unitIndex < 1) ? 1 : unitIndex;
		final int to = (unitIndex < 1) ? 2 : unitIndex;

		boolean isConnected = (controller.getPortController() != null)
				&& (controller.getPortController().getComposition() != null)
				&& controller.getPortController().getComposition().isActive();
		// Without a connection, the list is filled from the strings kept in dataFields instead of
		// from the device. This also runs on the executor and shows no progress dialog.
		if (!isConnected) {
			Runnable command = new Runnable() {
				@Override
				public void run() {
					try {
						// In the offline case the row selection gets a fixed 100, because no max
						// number can be read.
						pidList.selectRow(100);

						for (int u = from; u <= to; u++) {
							// With fewer fields than units, field 0 serves every unit. For
							// example, a single field used for u = 2 gives index 0.
							int index = (dataFields.length < u) ? 0 : u - 1;

							int count = 0;

							// The field value must be a String in the "count/pid/pid/" form. The
							// count token is skipped, and every remaining token is added, whatever
							// the count says.
							StringTokenizer pidToken = new StringTokenizer(
									(String) dataFields[index].getValue(), "/");
							if (pidToken.hasMoreTokens()) {
								pidToken.nextToken();

								while (pidToken.hasMoreTokens()) {
									int pid = Integer.parseInt(pidToken
											.nextToken());
									pidList.addPid(new PidEntry(pid, u));
									count++;
								}
							}

							logger.info("PidUtil.readAndDisplayPidTableV2(...): Got "
									+ count + " PIDs from parameter.");
						}
					} finally {
						controller.setActive(isActive);
						pidList.refresh();
					}
				}
			};

			AbstractUfoCompactController.channelUnitExecutor.execute(command);
			return;
		}

		final int[] nodeIndex = new int[] { 0 };
		SwingDispatcher.dispatch(new Runnable() {
			public void run() {
				ProgressDialog.getInstance().setTitle(
						messages.getString("Module.read"));
				nodeIndex[0] = ProgressDialog.getInstance()
						.addProgressTree(
								messages.getString("Module.read.pidlist"), 1);

				ProgressNode node = ProgressDialog.getInstance().getTreeNode(
						nodeIndex[0], 0);
				node.reset(title, messages.getString("pid.title"), false, 1);
				node.setStatus(messages.getString("pid.title"));
				ProgressDialog.getInstance().setVisible(true);
			}
		});
		final ProgressNode progress = ProgressDialog.getInstance().getTreeNode(
				nodeIndex[0], 0);

		Runnable command = new Runnable() {
			@Override
			public void run() {
				try {
					final int[] maxPids = new int[2];
					final String[] pidStrings = new String[2];

					// For each selected unit, the device table is read into its field, and the
					// string the field then holds is kept for parsing.
					for (int u = from; u <= to; u++) {
						int index = (dataFields.length < u) ? 0 : u - 1;

						// A failed read gives -1 here. Its PID loop then does not run, and the
						// progress total becomes 1 smaller.
						maxPids[u - 1] = PidUtil.getAndStoreAllPidsV2(
								controller, u, dataFields[index]);
						pidStrings[u - 1] = (String) dataFields[index]
								.getValue();
					}

					SwingDispatcher.dispatch(new Runnable() {
						public void run() {
							progress.reset(title,
									messages.getString("pid.title"), false,
									maxPids[0] + maxPids[1] + 2);
							progress.increment();
						}
					});

					int maxNumber = PidUtil.getMaxNumberOfPids(controller);

					pidList.selectRow(maxNumber);

					progress.increment();

					logger.info("PidUtil.readAndDisplayPidTableV2(...): Current number of PIDs: "
							+ maxPids[0] + "/" + maxPids[1]);
					logger.info("PidUtil.readAndDisplayPidTableV2(...): Max. number of PIDs: "
							+ maxNumber);

					// Exactly maxPids[u - 1] tokens are parsed after the count token. The field
					// string must hold at least that many, or nextToken throws.
					for (int u = from; u <= to; u++) {
						StringTokenizer pidToken = new StringTokenizer(
								pidStrings[u - 1], "/");
						if (pidToken.hasMoreTokens()) {
							pidToken.nextToken();

							for (int i = 0; i < maxPids[u - 1]; i++) {
								int pid = Integer.parseInt(pidToken.nextToken());
								pidList.addPid(new PidEntry(pid, u));

								progress.increment();
							}
						}

						logger.info("PidUtil.readAndDisplayPidTableV2(...): Read "
								+ maxPids[u - 1] + " PIDs.");
					}
				} finally {
					progress.finish();
					controller.setActive(isActive);
					pidList.refresh();
				}
			}
		};

		// As in the first revision, the method returns right away and the device work runs on the
		// executor.
		AbstractUfoCompactController.channelUnitExecutor.execute(command);
	}

	/**
	 * Save all PIDs of the given PID list to the module.
	 * 
	 * @param triggerValue
	 *            see description of triggerFiltering parameter
	 * @param controller
	 *            control GUI
	 * @param pidList
	 *            controller for PIDs editor
	 * @param title
	 *            progress dialog title
	 * @param unitIndex
	 *            1 or 2 for desired module, 0 or lesser for both
	 * @return true on success
	 */
	public static boolean savePidTable(
			final byte triggerValue,
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final PidListController pidList, final String title,
			final int unitIndex) {
		// Without an active composition the method returns false before any message or dialog
		// appears.
		boolean isConnected = (controller != null)
				&& (controller.getPortController() != null)
				&& (controller.getPortController().getComposition() != null)
				&& controller.getPortController().getComposition().isActive();
		if (!isConnected) {
			return false;
		}

		controller.showMessage(messages.getString("programfilter.msg.start.storepids"),
				SeverityDialogFactory.Severity.SEV_INFO);

		// All entries are written in list order, whatever their units. Each unit's position
		// counter advances independently.
		final List<PidEntry> pids = pidList.getPids();

		final int[] nodeIndex = new int[] { 0 };
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				ProgressDialog.getInstance().setTitle(
						messages.getString("Module.write"));
				nodeIndex[0] = ProgressDialog.getInstance()
						.addProgressTree(
								messages.getString("Module.save"), 1);

				ProgressNode node = ProgressDialog.getInstance().getTreeNode(
						nodeIndex[0], 0);
				// Progress steps: one per PID, plus one before and one after the filtering
				// trigger. Together these come to pids.size() + 3.
				node.reset(title, messages.getString("pid.title"), false, pids.size() + 3);
				node.setStatus(messages.getString("pid.title"));
				ProgressDialog.getInstance().setVisible(true);
			}
		});
		ProgressNode progress = ProgressDialog.getInstance().getTreeNode(
				nodeIndex[0], 0);

		// Next write position for each unit, and after the loop the number of PIDs written to it.
		// For example, entries with units 1, 2, 1 are written at positions 0, 0 and 1, which
		// leaves {2, 1}.
		int[] entryIndex = new int[] { 0, 0 };
		for (int i = 0; i < pids.size(); i++) {
			PidEntry pidEntry = pids.get(i);

			// The high and low bytes are used only to format the PID in the failure messages. For
			// example, PID 0x1FFF gives 0x1F and 0xFF.
			byte msb = (byte) ((pidEntry.getPid() & 0x00ff00) >> 8);
			byte lsb = (byte) (pidEntry.getPid() & 0x0000ff);

			// When a single unit is chosen, every entry goes to that unit, whatever unit the entry
			// itself records.
			byte unit = (unitIndex < 1) ? (byte) pidEntry.getUnit()
					: (byte) unitIndex;

			Parameter param = new Parameter("readPIDParam");
			param.setValueType(DataType.Short);
			param.setAddress((byte) 1);
			param.setStatus((byte) 103);
			ArgumentBuilder argBuilder = new ArgumentBuilder("pidIndex");
			argBuilder.setType(DataType.Byte);
			// The position is cast to a byte before it is formatted, so positions above 127 turn
			// negative.
			argBuilder.setValue(Byte.toString((byte) entryIndex[unit - 1]));

			ArgumentBuilder argBuilder2 = new ArgumentBuilder("channelUnitIndex");
			argBuilder2.setType(DataType.Byte);
			argBuilder2.setValue(Byte.toString(unit));

			param.setElements(argBuilder.build(), argBuilder2.build());
			param.setValue(Short.valueOf((short) pidEntry.getPid()));

			// The write is judged only by getWrittenBytes on the next line. A null result aborts
			// the save.
			param.write(controller, false);

			// Entries written before the failure stay on the device. The unit counts and the
			// filtering trigger are not sent.
			if (param.getWrittenBytes() == null) {
				logger.error("PidUtil.savePidTable(...): Failed to store PID table ("
						+ HexUtils.formatHex(msb, 2, true)
						+ HexUtils.formatHex(lsb, 2, false) + ").");
				controller.showMessage(messages.getString("programfilter.msg.storepids")
						+ " (" + HexUtils.formatHex(msb, 2, true)
						+ HexUtils.formatHex(lsb, 2, false) + ").", SeverityDialogFactory.Severity.SEV_ERROR);

				progress.finish();

				return false;
			}

			// The counter advances only after a successful write, so it equals the number of
			// entries stored for that unit.
			entryIndex[unit - 1]++;

			progress.increment();
		}

		int from = (unitIndex < 1) ? 1 : unitIndex;
		int to = (unitIndex < 1) ? 2 : unitIndex;

		// One count write per selected unit. The result of these writes is not checked.
		for (int u = from; u <= to; u++) {
			Parameter param = new Parameter("writeNumPIDsParam");
			param.setValueType(DataType.None);
			param.setAddress((byte) 1);
			param.setStatus((byte) 104);

			// The first argument, named pidIndex, carries the unit number u. The second, named
			// channelUnitIndex, carries that unit's written count.
			ArgumentBuilder argBuilder = new ArgumentBuilder("pidIndex");
			argBuilder.setType(DataType.Byte);
			argBuilder.setValue(Byte.toString((byte) u));

			ArgumentBuilder argBuilder2 = new ArgumentBuilder("channelUnitIndex");
			argBuilder2.setType(DataType.Byte);
			argBuilder2.setValue(Byte.toString((byte) entryIndex[u - 1]));

			param.setElements(argBuilder.build(), argBuilder2.build());

			param.write(controller, false);
		}

		// Trigger filtering
		progress.increment();
		progress.setStatus(messages.getString("programfilter.processing"));

		// Sent once after all units, with the caller's triggerValue and status 99. Its result is
		// not checked.
		Parameter param = new Parameter("triggerFiltering");
		param.setValueType(DataType.Byte);
		param.setAddress((byte) 1);
		param.setStatus((byte) 99);
		param.setValue(Byte.valueOf(triggerValue));
		param.write(controller, false);

		progress.increment();

		// These final steps run only after every PID write has succeeded. They end the save and
		// clear the controller's active flag.
		controller.finishSave(false);
		controller.setActive(false);

		pidList.stopEditing();

		controller.showMessage(messages.getString("programfilter.msg.finish.storepids"),
				SeverityDialogFactory.Severity.SEV_INFO);

		progress.finish();

		return true;
	}

	/**
	 * Save all PIDs of the given PID list to the module. New revision.
	 * 
	 * @param triggerValue
	 *            see description of triggerFiltering parameter
	 * @param controller
	 *            control GUI
	 * @param pidList
	 *            controller for PIDs editor
	 * @param title
	 *            progress dialog title
	 * @param unitIndex
	 *            1 or 2 for desired module, 0 or lesser for both
	 * @param dataFields
	 *            Data fields with populated database and control function
	 * @return true on success
	 */
	public static boolean savePidTableV2(
			final byte triggerValue,
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final PidListController pidList, final String title,
			final int unitIndex, final DataField... dataFields) {
		// Same selection rule as the other methods: unitIndex below 1 means units 1 and 2.
		final int from = (unitIndex < 1) ? 1 : unitIndex;
		final int to = (unitIndex < 1) ? 2 : unitIndex;

		boolean isConnected = (controller != null)
				&& (controller.getPortController() != null)
				&& (controller.getPortController().getComposition() != null)
				&& controller.getPortController().getComposition().isActive();
		if (!isConnected) {
			// Without a connection, the list is only stored as strings in the fields. Nothing is
			// written to a device, and no progress dialog or message appears.
			@SuppressWarnings("unchecked")
			List<PidEntry>[] storedPids = new List[2];

			List<PidEntry> pids = pidList.getPids();

			storedPids[0] = new ArrayList<PidEntry>();
			storedPids[1] = new ArrayList<PidEntry>();
			// For both units, each entry is sorted by its own unit, which must be 1 or 2, or the
			// array index fails.
			if (unitIndex < 1) {
				for (PidEntry pid : pids) {
					storedPids[pid.getUnit() - 1].add(pid);
				}
			} else {
				// For a single unit, the whole list is assigned to that unit without checking each
				// entry's unit. The other slot stays empty.
				storedPids[unitIndex - 1] = pids;
			}

			// Example: PIDs 17 and 256 for one unit give "2/17/256/". An empty unit gives "0/".
			for (int u = from; u <= to; u++) {
				int index = (dataFields.length < u) ? 0 : u - 1;

				StringBuilder pidStr = new StringBuilder();

				pidStr.append(storedPids[u - 1].size());
				pidStr.append("/");

				for (int i = 0; i < storedPids[u - 1].size(); i++) {
					pidStr.append(storedPids[u - 1].get(i).getPid());
					pidStr.append("/");
				}

				dataFields[index].setValue(pidStr.toString());
			}

			// The offline path sets the active flag to true, whereas the online path below sets it
			// to false after saving.
			if (controller != null) {
				controller.setActive(true);
			}

			pidList.stopEditing();

			return true;
		}

		controller.showMessage(messages.getString("programfilter.msg.start.storepids"),
				SeverityDialogFactory.Severity.SEV_INFO);

		final int[] nodeIndex = new int[] { 0 };
		SwingDispatcher.dispatch(new Runnable() {
			public void run() {
				ProgressDialog.getInstance().setTitle(
						messages.getString("Module.write"));
				nodeIndex[0] = ProgressDialog.getInstance()
						.addProgressTree(
								messages.getString("Module.save"), 1);

				ProgressNode node = ProgressDialog.getInstance().getTreeNode(
						nodeIndex[0], 0);
				// Unlike savePidTable, this node is sized at a fixed 3, because each unit's table
				// goes out in a single write.
				node.reset(title, messages.getString("pid.title"), false, 3);
				node.setStatus(messages.getString("pid.title"));
				ProgressDialog.getInstance().setVisible(true);
			}
		});
		ProgressNode progress = ProgressDialog.getInstance().getTreeNode(
				nodeIndex[0], 0);

		List<PidEntry> pids = pidList.getPids();

		@SuppressWarnings("unchecked")
		List<PidEntry>[] storedPids = new List[2];
		storedPids[0] = new ArrayList<PidEntry>();
		storedPids[1] = new ArrayList<PidEntry>();
		// Entries are grouped by unit exactly as in the offline branch above.
		if (unitIndex < 1) {
			for (PidEntry pid : pids) {
				storedPids[pid.getUnit() - 1].add(pid);
			}
		} else {
			storedPids[unitIndex - 1] = pids;
		}

		for (int u = from; u <= to; u++) {
			int index = (dataFields.length < u) ? 0 : u - 1;

			StringBuilder pidStr = new StringBuilder();

			pidStr.append(storedPids[u - 1].size());
			pidStr.append("/");

			// The write goes through a Raw copy addressed by tsId = u, so the caller's field keeps
			// its type and elements.
			DataField dataField = dataFields[index].copy();

			dataField.setValueType(DataType.Raw);
			dataField.setRawValue((byte[]) null);

			ArgumentBuilder argBuilder = new ArgumentBuilder("tsId");
			argBuilder.setType(DataType.Byte);
			argBuilder.setValue(Byte.toString((byte) u));
			dataField.setElements(argBuilder.build());

			// Layout of the raw block: one count byte, then each PID as 2 little-endian bytes.
			// Unlike the reply read by getAndStoreAllPidsV2, it has no leading byte. Example: PIDs
			// 17 and 256 give {2, 0x11, 0x00, 0x00, 0x01}.
			byte[] data = new byte[1 + storedPids[u - 1].size() * 2];
			ByteBuffer buffer = ByteBuffer.wrap(data);
			// The (byte) cast keeps only the low 8 bits, so the count must fit in one unsigned
			// byte. 256 entries would send 0.
			buffer.put((byte) storedPids[u - 1].size());
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			for (int i = 0; i < storedPids[u - 1].size(); i++) {
				PidEntry pidEntry = storedPids[u - 1].get(i);

				pidStr.append(pidEntry.getPid());
				pidStr.append("/");

				buffer.putShort(Integer.valueOf(pidEntry.getPid()).shortValue());
			}

			// The field string is updated before the write, so it holds the new table even if the
			// write fails.
			dataFields[index].setValue(pidStr.toString());

			dataField.setRawValue(data);
			dataField.write(controller, false);

			// On failure, units that were already written stay stored, and neither the filtering
			// trigger nor finishSave is sent.
			if (dataField.getWrittenBytes() == null) {
				logger.error("PidUtil.savePidTableV2(...): Failed to store PID table.");
				controller.showMessage(messages.getString("programfilter.msg.storepids")
						+ ".", SeverityDialogFactory.Severity.SEV_ERROR);

				progress.finish();

				return false;
			}
		}

		progress.increment();
		progress.setStatus(messages.getString("programfilter.processing"));

		// The same filtering trigger as in savePidTable, sent once after all units have been
		// written.
		Parameter param = new Parameter("triggerFiltering");
		param.setValueType(DataType.Byte);
		param.setAddress((byte) 1);
		param.setStatus((byte) 99);
		param.setValue(Byte.valueOf(triggerValue));
		param.write(controller, false);

		progress.increment();

		controller.finishSave(false);
		controller.setActive(false);

		pidList.stopEditing();

		controller.showMessage(messages.getString("programfilter.msg.finish.storepids"),
				SeverityDialogFactory.Severity.SEV_INFO);

		progress.finish();

		return true;
	}

	/**
	 * Save all PIDs to the module.
	 * 
	 * @param controller
	 *            control GUI
	 * @param unitIndex
	 *            true for the first module, false for the second
	 * @param templateField
	 *            data field with populated database and control function
	 * @return true on success
	 */
	public static boolean saveAllPidsV2(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
			final boolean unitIndex, final DataField templateField) {
		// Expects the "count/pid/pid/" string. Exactly count PID tokens are read, and fewer tokens
		// make nextToken throw NoSuchElementException. An empty string gives count 0.
		String pidStr = (String) templateField.getValue();
		StringTokenizer array = new StringTokenizer(pidStr, "/");
		int count = (array.hasMoreTokens()) ? Integer.parseInt(array
				.nextToken()) : 0;
		List<Integer> pids = new ArrayList<Integer>(count);
		for (int i = 0; i < count; i++) {
			pids.add(Integer.parseInt(array.nextToken()));
		}

		// The write goes through a Raw copy, so the template keeps its own settings. The empty raw
		// value set here is replaced on the line that stores raw.
		DataField dataField = templateField.copy();
		dataField.setValueType(DataType.Raw);
		dataField.setRawValue(new byte[] {});
		ArgumentBuilder argBuilder = new ArgumentBuilder("tsId");
		argBuilder.setType(DataType.Byte);
		// true selects tsId 1 and false selects tsId 2.
		argBuilder.setValue(Byte
				.toString((byte) (unitIndex == true ? 1 : 2)));
		dataField.setElements(argBuilder.build());

		// Same layout as in savePidTableV2: a count byte, then little-endian shorts. For example,
		// "1/4096/" becomes {1, 0x00, 0x10}.
		byte[] raw = new byte[1 + pids.size() * 2];
		ByteBuffer buffer = ByteBuffer.wrap(raw);
		buffer.put((byte) pids.size());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		for (int i = 0; i < pids.size(); i++) {
			int pid = pids.get(i);
			buffer.putShort(((Integer) pid).shortValue());
		}

		dataField.setRawValue(raw);

		dataField.write(controller, false);

		// A failure is only logged and returned as false, with no message dialog and no filtering
		// trigger.
		if (dataField.getWrittenBytes() == null) {
			logger.error("PidUtil.saveAllPidsV2(...): Failed to store PID table.");
			return false;
		}

		return true;
	}

	/**
	 * Write the PID strings of each unit.
	 * 
	 * @param entries PID list
	 * @param unitIndex 1 or 2 for desired module, 0 or lesser for both
	 * @param templateFields Template and data record for storing the PIDs
	 */
	public static void writePidListParams(final List<PidEntry> entries,
			final int unitIndex, final DataField... templateFields) {
		// Like the offline branch of savePidTableV2, this only builds the strings and does not
		// contact a device.
		final int from = (unitIndex < 1) ? 1 : unitIndex;
		final int to = (unitIndex < 1) ? 2 : unitIndex;

		@SuppressWarnings("unchecked")
		List<PidEntry>[] storedPids = new List[2];

		storedPids[0] = new ArrayList<PidEntry>();
		storedPids[1] = new ArrayList<PidEntry>();
		// With both units selected, each entry's unit must be 1 or 2. With a single unit, all
		// entries are assigned to it.
		if (unitIndex < 1) {
			for (PidEntry pid : entries) {
				storedPids[pid.getUnit() - 1].add(pid);
			}
		} else {
			storedPids[unitIndex - 1] = entries;
		}

		for (int u = from; u <= to; u++) {
			// With fewer fields than units, field 0 is used. When both units share one field, the
			// last unit's string overwrites the first.
			int index = (templateFields.length < u) ? 0 : u - 1;

			StringBuilder pidStr = new StringBuilder();

			pidStr.append(storedPids[u - 1].size());
			pidStr.append("/");

			for (int i = 0; i < storedPids[u - 1].size(); i++) {
				pidStr.append(storedPids[u - 1].get(i).getPid());
				pidStr.append("/");
			}

			// Example: PIDs 100 and 200 for a unit give "2/100/200/", which saveAllPidsV2 and
			// readAndDisplayPidTableV2 can parse back.
			templateFields[index].setValue(pidStr.toString());
		}
	}
}

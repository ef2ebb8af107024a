package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.gui.channelunit.PidFilterController;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * Static helpers that move PID filter tables between the device, the PidFilterController and the
 * PID list parameters. Each table belongs to one filter mode. A parameter holds its table as text
 * such as "2/17/274/": the count, then each PID, each followed by "/".
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class PidFilters
{
	/**
	 * This class groups all parameters related to a Filter Table for PIDs.
	 */
	public static class PidParameterSet
	{
		private final DataField pidCountParam;
		private final DataField filterModeParam;
		private final DataField pidListParam;

		/**
		 * Preconditions, checked only when assertions are enabled: the PID list parameter is a
		 * String, the count parameter an Integer and the filter mode parameter a Byte, and each
		 * has exactly one non-null Byte argument. The PID list argument's value selects the
		 * table's filter mode everywhere in PidFilters.
		 */
		public PidParameterSet(DataField pidParam, DataField pidCountParam, DataField filterModeParam)
		{
			this.pidListParam = pidParam;
			this.pidCountParam = pidCountParam;
			this.filterModeParam = filterModeParam;

			assert pidParam.getValueType().equals(DataType.String) : "Wrong parameter '" + pidParam.getKey() + "'. The parameter has to be of type 'String'"; //$NON-NLS-1$ //$NON-NLS-2$
			assert pidParam.getElements().size() == 1 : "Wrong parameter '" + pidParam.getKey() + "'. The size of the argument list has to be " + 1; //$NON-NLS-1$ //$NON-NLS-2$
			assert pidParam.getElements().get(0).getType().equals(DataType.Byte) : "Wrong parameter '" + pidParam.getKey() + "'. The argument has to of type 'Byte'"; //$NON-NLS-1$ //$NON-NLS-2$
			assert pidParam.getElements().get(0).getValue() != null : "Wrong parameter '" + pidParam.getKey() + "'. The value of the argument is NULL"; //$NON-NLS-1$ //$NON-NLS-2$

			assert pidCountParam.getValueType().equals(DataType.Integer) : "Wrong parameter '" + pidCountParam.getKey() + "'. The parameter has to be of type 'Integer'"; //$NON-NLS-1$ //$NON-NLS-2$
			assert pidCountParam.getElements().size() == 1 : "Wrong parameter '" + pidCountParam.getKey() + "'. The size of the argument list has to be " + 1; //$NON-NLS-1$ //$NON-NLS-2$
			assert pidCountParam.getElements().get(0).getType().equals(DataType.Byte) : "Wrong parameter '" + pidCountParam.getKey() + "'. The argument has to of type 'Byte'"; //$NON-NLS-1$ //$NON-NLS-2$
			assert pidCountParam.getElements().get(0).getValue() != null : "Wrong parameter '" + pidCountParam.getKey() + "'. The value of the argument is NULL"; //$NON-NLS-1$ //$NON-NLS-2$

			assert filterModeParam.getValueType().equals(DataType.Byte) : "Wrong parameter '" + filterModeParam.getKey() + "'. The parameter has to be of type 'Byte'"; //$NON-NLS-1$ //$NON-NLS-2$
			assert filterModeParam.getElements().size() == 1 : "Wrong parameter '" + filterModeParam.getKey() + "'. The size of the argument list has to be " + 1; //$NON-NLS-1$ //$NON-NLS-2$
			assert filterModeParam.getElements().get(0).getType().equals(DataType.Byte) : "Wrong parameter '" + filterModeParam.getKey() + "'. The argument has to of type 'Byte'"; //$NON-NLS-1$ //$NON-NLS-2$
			assert filterModeParam.getElements().get(0).getValue() != null : "Wrong parameter '" + filterModeParam.getKey() + "'. The value of the argument is NULL"; //$NON-NLS-1$ //$NON-NLS-2$

		}

		/**
		 * Get the filter mode parameter of this PID table.
		 *
		 * @return The filter mode parameter.
		 */
		public DataField getFilterModeParam()
		{
			return filterModeParam;
		}

		/**
		 * Get the list of PIDs in this PID table.
		 *
		 * @return The PID list parameter.
		 */
		public DataField getPidListParam()
		{
			return pidListParam;
		}
	}

	private static final Logger log = Logger.getLogger(PidFilters.class);

	// Language support -------------------------------------------------------
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit" //$NON-NLS-1$
	     + LanguagePrefs.getInstance().getLanguage());

	// Methods ----------------------------------------------------------------

	/**
	 * Read the number of PIDs from the device.
	 *
	 * @param channelUnitController
	 *        The channel unit controller.
	 * @param allPidCountParam
	 *        Specifies the location to read the number of PIDs.
	 * @return The current number of PIDs.
	 */
	public static int readPidCount(AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnitController, DataField allPidCountParam)
	{
		// -1 means no count could be read. It is returned for a null parameter and after three
		// failed attempts.
		int nbrPids = -1;

		if (allPidCountParam == null)
		{
			log.warn("Parameter is null! Aborting.");
			return nbrPids;
		}

		StringBuilder debug = new StringBuilder();

		// Read raw data, parse in here.  Otherwise, we don't know how many PIDs
		// are available.
		final DataField readParam = allPidCountParam.copy();
		// Work on a raw copy so the reply bytes can be decoded here. The bytes taken over with the
		// copy are cleared before reading.
		readParam.setValueType(DataType.Raw);
		readParam.setRawValue(null);

		// Limit the number of retries to cope with possible communication errors.
		int tries = 3;

		// Up to three reads. An attempt that fails or returns no bytes leaves nbrPids at -1 and
		// repeats; the first decoded reply ends the loop.
		do
		{
			if (readParam.read(channelUnitController, 1000))
			{
				final byte[] bytes = readParam.getRawValue();

				if (bytes.length > 0)
				{
					// Reply layout: byte 0 ignored, byte 1 the unsigned count (0..255), then count
					// PIDs of two bytes each, little-endian. Example: 00 02 11 00 12 01 gives
					// count 2 with PIDs 17 and 274, stored as "2/17/274/". The reply must hold at
					// least 2 + 2 * count bytes, otherwise the ByteBuffer throws
					// BufferUnderflowException.
					final ByteBuffer bb = ByteBuffer.wrap(bytes);

					// Skip byte 0.
					bb.position(1);

					// byte1: number of pids
					nbrPids = bb.get() & 0xFF;
					debug.append(nbrPids).append("/");

					for (int i = 0; i < nbrPids; ++i)
					{
						// Byte order only affects getShort, so setting it here leaves the
						// single-byte reads above unchanged.
						bb.order(ByteOrder.LITTLE_ENDIAN);
						// Masked with 0xFFFF so PIDs above 32767 stay positive.
						debug.append(bb.getShort() & 0xFFFF).append("/");
					}

					// Store the PID list as the parameter value.
					allPidCountParam.setValue(debug.toString());
				}
			}
		}
		while ((--tries > 0) && (nbrPids < 0));

		// Only reached after all attempts failed; the user is told and the caller receives -1.
		if (nbrPids < 0)
		{
			log.error("Unable to read current number of PIDs! Aborting.");
			channelUnitController.showMessage(
			     messages.getString("programfilter.msg.numberofpids"), //$NON-NLS-1$
			     Severity.SEV_ERROR);
		}

		return nbrPids;
	}

	private static ApplicationContext getApplicationContext()
	{
		return ApplicationContextHolder.getInstance().getContext();
	}

	/**
	 * Returns the number of max. allowed PIDs in the unit.
	 *
	 * @return Number of max. PIDs
	 */
	public static int maxPidCount()
	{
		// The offline path of loadPidFilters sizes the table with the literal 100, so both must
		// change together.
		return 100;
	}

	/**
	 * Loads the PID filters into the GUI.
	 *
	 * @param channelUnitController
	 *        The connected channel unit.
	 * @param pidFilterCtrl
	 *        The PID filter GUI.
	 * @param title
	 *        The title for the progress dialog.
	 * @param pidParameterSets
	 *        The PID filter parameter sets.
	 */
	public static void loadPidFilters(final AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnitController,
	     final PidFilterController pidFilterCtrl, final String title, final PidParameterSet[] pidParameterSets)
	{
		// Checked only when assertions are enabled; an empty array otherwise reads no tables.
		assert pidParameterSets.length > 0 : "pidParameterSets must not be empty!!";

		pidFilterCtrl.reset();

		//Store the current active state.
		final boolean activeState = channelUnitController.isDirty();

		// If the port is disconnected, we can't read the PID table.
		boolean isOnline = (channelUnitController.getPortController() != null && channelUnitController.getPortController().getComposition() != null && channelUnitController.getPortController().getComposition()
		     .isActive());

		// Offline, the tables are rebuilt from the text already held in the PID list parameters
		// instead of from the device. The leading count token is skipped and every remaining token
		// is added, so the count is not checked against the list. An empty string adds nothing.
		if (!isOnline)
		{
			try
			{
				// Same size as maxPidCount().
				pidFilterCtrl.selectRow(100);

				for (final PidParameterSet pidParamSet : pidParameterSets)
				{
					int nbrPids = 0;

					// The argument value is parsed with Byte.valueOf and masked, so "-1" becomes
					// 255. Text outside -128..127 throws NumberFormatException.
					final RomanLevel filterMode = RomanLevel.fromNumber(Byte.valueOf((pidParamSet.getPidListParam().getElements().get(0).getValue().toString())) & 0xff);

					final StringTokenizer st = new StringTokenizer(pidParamSet.getPidListParam().getStringValue(), "/");

					// First, get the number of PIDs stored in this table.
					if (st.hasMoreTokens())
					{
						st.nextToken();

						// Next, the list containing all the PIDs to be found in this table.
						while (st.hasMoreTokens())
						{
							final int nextPid = Integer.parseInt(st.nextToken());
							pidFilterCtrl.addPid(new PidEntry2(nextPid, filterMode));
							nbrPids++;
						}
					}

					log.info("Got " + nbrPids + " PIDs from parameter.");
				}
			}
			finally
			{
				//Restore the former active state.
				channelUnitController.setActive(activeState);

				// Runs even when parsing throws, so the controller is always redrawn.
				pidFilterCtrl.updatePanel();
			}

			return;
		}

		// Online: announce each table read, then read the device on channelUnitExecutor while the
		// progress dialog is built on the event dispatch thread.
		final CarrierId carrierID = channelUnitController.getUnit().getCarrier();
		final ModulePortId portID = channelUnitController.getUnit().getPortId();

		for (final PidParameterSet pidParamSet : pidParameterSets)
		{
			final RomanLevel filterMode = RomanLevel.fromNumber(Byte.valueOf((pidParamSet.getPidListParam().getElements().get(0).getValue().toString())) & 0xff);

			// Announce that the PID filter of this channel unit is being read.
			final ISystemEventPublisher eventPublisher = getApplicationContext().getBean(ISystemEventPublisher.class);
			// One event per parameter set, published on the calling thread before any device
			// access starts.
			eventPublisher.publish(new SystemEvent(SystemEventType.READ_PID_FILTER_OF_CHANNEL_UNIT, carrierID, portID, filterMode));
		}

		//
		// Create a progress node
		//
		final int[] progressDialogIndex = new int[1];

		// Run this stuff on the event dispatch thread, before the node is fetched below.
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				final ProgressDialog progressDialog = ProgressDialog.getInstance();

				progressDialog.setTitle(messages.getString("Module.read")); //$NON-NLS-1$

				// The index goes back through the one-element array, since an anonymous class can
				// only capture final locals.
				progressDialogIndex[0] = progressDialog.addProgressTree(messages.getString("Module.read.pidlist"), //$NON-NLS-1$
				     1);

				// Create a progress node
				final ProgressNode node = progressDialog.getTreeNode(progressDialogIndex[0], 0);
				node.reset(title, messages.getString("pid.title"), false, 1); //$NON-NLS-1$
				node.setStatus(messages.getString("pid.title")); //$NON-NLS-1$
				progressDialog.setVisible(true);
			}
		});

		final ProgressNode progressNode = ProgressDialog.getInstance().getTreeNode(progressDialogIndex[0], 0);

		// Runs off the event dispatch thread because readPidCount blocks on the device. UI updates
		// go back through SwingDispatcher.post.
		final Runnable pidReader = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Keyed by filter mode, so two parameter sets with the same mode share one
					// entry and the later one wins.
					final Map<RomanLevel, Integer> nbrPidsPerTable = new HashMap<RomanLevel, Integer>();
					final Map<RomanLevel, String> allPidsPerTable = new HashMap<RomanLevel, String>();

					int nbrPidsTotal = 0;
					final StringBuilder debug = new StringBuilder();

					//First, find out how many PIDs are currently stored.
					for (final PidParameterSet pidParamSet : pidParameterSets)
					{
						final RomanLevel filterMode = RomanLevel.fromNumber(Byte.valueOf((pidParamSet.getPidListParam().getElements().get(0).getValue().toString())) & 0xff);

						// readPidCount rewrites the parameter's value with the PID list it
						// decoded, so the string must be taken after this call. A failed read adds
						// -1 to the total.
						final int nbrPids = readPidCount(channelUnitController, pidParamSet.getPidListParam());
						final String allPids = pidParamSet.getPidListParam().getStringValue();

						nbrPidsPerTable.put(filterMode, nbrPids);
						allPidsPerTable.put(filterMode, allPids);

						nbrPidsTotal += nbrPids;

						if (debug.length() > 0)
						{
							debug.append(", ");
						}

						debug.append("Module ").append(filterMode.getSymbol()).append(": ").append(nbrPids);
					}

					//Two extra increments are added due to the following status messages: "current number of PIDs" and "max. number of PIDs".
					final int nbrIncrements = nbrPidsTotal + 2;

					// Example: tables with 3 and 2 PIDs give 3 + 2 + 2 = 7 steps. The increment
					// here covers the current count, the one after selectRow covers the maximum.
					SwingDispatcher.dispatch(new Runnable()
					{
						@Override
						public void run()
						{
							progressNode.reset(title, messages.getString("pid.title"), false, nbrIncrements); //$NON-NLS-1$
							progressNode.increment();
						}
					});

					final int maxNbrPids = maxPidCount();

					// Size the table for the max. number of PIDs.
					pidFilterCtrl.selectRow(maxNbrPids);
					progressNode.increment();

					log.info("Current number of PIDs: " + debug.toString());
					log.info("Max. number of PIDs: " + maxNbrPids);

					// Now get for all PIDs for all Filter Modes their corresponding params.
					for (final PidParameterSet pidParamSet : pidParameterSets)
					{
						final RomanLevel filterMode = RomanLevel.fromNumber(Byte.valueOf((pidParamSet.getPidListParam().getElements().get(0).getValue().toString())) & 0xff);

						final StringTokenizer st = new StringTokenizer(allPidsPerTable.get(filterMode), "/");

						// First, get the number of PIDs stored in this table.
						if (st.hasMoreTokens())
						{
							// Skips the count token. The loop below is bounded by the count read
							// from the device, not by the number of tokens, and a count of -1 adds
							// nothing.
							st.nextToken();

							// Next, the list containing all the PIDs to be found in this table.
							for (int i = 0; i < nbrPidsPerTable.get(filterMode); ++i)
							{
								final int nextPid = Integer.parseInt(st.nextToken());

								// Add the PID to the PidFilterPanel.
								pidFilterCtrl.addPid(new PidEntry2(nextPid, filterMode));

								progressNode.increment();
							}
						}

						log.info("Read " + nbrPidsPerTable.get(filterMode) + " PIDs.");
					}
				}
				finally
				{
					// Finish the progress node.
					progressNode.finish();

					//Restore the former active state.
					channelUnitController.setActive(activeState);

					// Reached even when reading throws, so the progress node always finishes and
					// the former active state returns.
					pidFilterCtrl.updatePanel();
				}
			}
		};

		// Returns before the tables are read; the controller is filled later on the executor
		// thread.
		AbstractUfoCompactController.channelUnitExecutor.execute(pidReader);
	}

	/**
	 * Writes the pids of the given parameter to the device.
	 *
	 * @param channelUnitController
	 *        The channel unit controller.
	 * @param filterMode
	 *        Filter mode of the pid table to store the pids to.
	 * @param pidParamSet
	 *        The pid filter parameter set to write.
	 * @return <code>true</code> if successful otherwise <code>false</code>.
	 */
	public static boolean storePidsOfParameter(final AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnitController,
	     final RomanLevel filterMode, final PidParameterSet pidParamSet)
	{
		// Writes a single table from its stored text without touching the filter mode, since write
		// is false. The first token gives the count and exactly that many PID tokens are read.
		// Fewer tokens throw NoSuchElementException, and an empty string writes an empty table.
		// The PIDs are tagged with filterMode, so it must equal the mode derived from pidParamSet,
		// or writePidTables finds none of them and writes an empty table.
		final StringTokenizer st = new StringTokenizer(pidParamSet.getPidListParam().getStringValue(), "/");
		final int nbrPids = (st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0);

		final List<PidEntry2> pidList = new ArrayList<PidEntry2>(nbrPids);

		for (int i = 0; i < nbrPids; ++i)
		{
			pidList.add(new PidEntry2(Integer.parseInt(st.nextToken()), filterMode));
		}

		return writePidTables(channelUnitController, pidList, false, new PidParameterSet[]
		{
		 pidParamSet
		});
	}

	/**
	 * Store the pids specified in the given pid filter gui to device.
	 *
	 * @param channelUnitController
	 *        The channel unit controller.
	 * @param pidFilterCtrl
	 *        The PID filter GUI.
	 * @param title
	 *        The title for the progress dialog.
	 * @param pidParameterSets
	 *        List of pid filter parameters
	 * @return <code>true</code> if successful otherwise <code>false</code>.
	 */
	@SuppressWarnings("unchecked")
	public static boolean storePidFilters(final AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnitController,
	     final PidFilterController pidFilterCtrl, final String title, final PidParameterSet[] pidParameterSets)
	{
		// A null controller is accepted only by this offline check; the online path needs it.
		boolean isOnline = (channelUnitController != null && channelUnitController.getPortController() != null && channelUnitController.getPortController().getComposition() != null && channelUnitController
		     .getPortController().getComposition().isActive());

		// Offline, the panel's PIDs only go into the parameters and are committed. Nothing is
		// written to the device and the result is always true.
		if (!isOnline)
		{
			final List<PidEntry2> pidList = pidFilterCtrl.getPids();

			// Copy the PIDs to the respective Pid Filter Parameters.
			fillPidListParameters(pidList, pidParameterSets);

			if (channelUnitController != null)
			{
				channelUnitController.setActive(true);
			}

			// Commit the changes in the PidFilterPanel.
			pidFilterCtrl.commitPids();

			return true;
		}

		channelUnitController.showMessage(
		     messages.getString("programfilter.msg.start.storepids"), //$NON-NLS-1$
		     Severity.SEV_INFO);

		//
		// Create a progress node
		//
		final int[] progressDialogIndex = new int[1];

		// Run this stuff on the event dispatch thread, before the node is fetched below.
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				final ProgressDialog progressDialog = ProgressDialog.getInstance();

				progressDialog.setTitle(messages.getString("Module.write")); //$NON-NLS-1$

				progressDialogIndex[0] = progressDialog.addProgressTree(messages.getString("Module.save"), //$NON-NLS-1$
				     1);

				// Create a progress node
				final ProgressNode node = progressDialog.getTreeNode(progressDialogIndex[0], 0);
				node.reset(title, messages.getString("pid.title"), false, 3); //$NON-NLS-1$
				node.setStatus(messages.getString("pid.title")); //$NON-NLS-1$
				progressDialog.setVisible(true);
			}
		});

		final ProgressNode progressNode = ProgressDialog.getInstance().getTreeNode(progressDialogIndex[0], 0);

		//
		// Finally write all the PIDs back to the device.
		//
		final List<PidEntry2> pidList = pidFilterCtrl.getPids();

		// Copy the PIDs to the respective Pid Filter Parameters.
		fillPidListParameters(pidList, pidParameterSets);

		// The parameters were already filled above, so on failure they hold the new lists while
		// the panel stays uncommitted.
		if (writePidTables(channelUnitController, pidList, true, pidParameterSets) == false)
		{
			channelUnitController.showMessage(
			     messages.getString("programfilter.msg.storepids") + ".", Severity.SEV_ERROR); //$NON-NLS-1$
			progressNode.finish();
			return false;
		}

		progressNode.increment();

		// Reached only after every table and every changed filter mode was written.
		channelUnitController.finishSave(false);
		channelUnitController.setActive(false);
		// Commit the changes in the PidFilterPanel.
		pidFilterCtrl.commitPids();

		channelUnitController.showMessage(
		     messages.getString("programfilter.msg.finish.storepids"), //$NON-NLS-1$
		     Severity.SEV_INFO);

		progressNode.finish();
		return true;
	}

	/**
	 * Write all the PID tables.
	 *
	 * @param channelUnitController
	 *        The channel unit.
	 * @param pidList
	 *        The list of PIDs for all PID tables.
	 * @param write
	 *        If set to <code>true</code>, the filter mode will be also updated.
	 * @param pidParamSets
	 *        List of corresponding PID parameter sets.
	 * @return <code>true</code>, if writing was successful, otherwise <code>false</code>.
	 */
	@SuppressWarnings("unchecked")
	private static boolean writePidTables(final AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnitController, final List<PidEntry2> pidList, final boolean write,
	     final PidParameterSet[] pidParamSets)
	{
		// First get the list in order for all Filter Modes.
		final Map<RomanLevel, List<PidEntry2>> sortedPidList = new EnumMap<RomanLevel, List<PidEntry2>>(RomanLevel.class);

		// Group the PIDs by filter mode, keeping the panel order inside each group. Each parameter
		// set then writes the group for its own mode.
		for (final PidEntry2 pidEntry : pidList)
		{
			List<PidEntry2> tempPidList = sortedPidList.get(pidEntry.getFilterMode());

			if (tempPidList == null)
			{
				tempPidList = new LinkedList<PidEntry2>();
				sortedPidList.put(pidEntry.getFilterMode(), tempPidList);
			}

			tempPidList.add(pidEntry);
		}

		for (final PidParameterSet pidParamSet : pidParamSets)
		{
			/**
			 * Remember the current filter mode to detect whether it has to be
			 * written after the PID table.
			 */
			final Byte origFilterMode = pidParamSet.getFilterModeParam().getByteValue();

			// Write raw data.
			final DataField allPidsWriteParam = pidParamSet.getPidListParam().copy();
			allPidsWriteParam.setValueType(DataType.Raw);
			allPidsWriteParam.setRawValue(null);

			final RomanLevel filterMode = RomanLevel.fromNumber(Byte.valueOf(pidParamSet.getPidListParam().getElements().get(0).getValue().toString()) & 0xff);

			// A mode with no PIDs in the list is still written, as an empty table.
			List<PidEntry2> pidL = sortedPidList.get(filterMode);
			int nbrPids = 0;

			if (pidL != null)
			{
				nbrPids = pidL.size();
			}
			else
			{
				pidL = new LinkedList<PidEntry2>();
			}

			// Store the new content of the PID table.
			final byte[] bytes = new byte[1 + pidList.size() * 2];
			// The buffer is sized from all PIDs of every table, so bytes after this table's
			// entries remain zero. Layout: the count byte, then each PID as 16 bits little-endian.
			// Unlike the reply read by readPidCount, no byte precedes the count. Example: PIDs 17
			// and 274 give 02 11 00 12 01.
			final ByteBuffer bb = ByteBuffer.wrap(bytes);

			// The cast keeps the low 8 bits; maxPidCount() of 100 keeps a table's count in range.
			bb.put((byte) nbrPids);

			bb.order(ByteOrder.LITTLE_ENDIAN);

			for (final PidEntry2 pe : pidL)
			{
				// Only the low 16 bits of each PID are written.
				bb.putShort((short) pe.getPid());
			}

			allPidsWriteParam.setRawValue(bytes);

			// Write the new single PID table back into the device.
			allPidsWriteParam.write(channelUnitController, false);

			// A null result counts as failure, and the remaining tables are then not written.
			if (allPidsWriteParam.getWrittenBytes() == null)
			{
				log.error("Failed to store PID table.");
				return false;
			}

			//Was only the table to be stored?  Continue with the next table if so.
			if (write == false)
			{
				continue;
			}

			/**
			 * After successfully updating the PID table, we might have to adjust
			 * the Filter Mode according to the new number of entries in the PID table.
			 */
			if (nbrPids > 0)
			{
				pidParamSet.getFilterModeParam().setValue(Byte.valueOf((byte) 1));
			}
			else
			{
				pidParamSet.getFilterModeParam().setValue(Byte.valueOf((byte) 0));
			}

			// The mode is written only when it differs from the value captured before the table
			// write, with up to three attempts. If all attempts fail, the parameter keeps the new
			// value although the device did not take it.
			if (origFilterMode.equals(pidParamSet.getFilterModeParam().getByteValue()) == false)
			{
				int tries = 3;

				do
				{
					// Write the new Filter Mode into the device.
					pidParamSet.getFilterModeParam().write(channelUnitController, false);

				}
				while ((pidParamSet.getFilterModeParam().getWrittenBytes() == null) && (--tries > 0));

				if (pidParamSet.getFilterModeParam().getWrittenBytes() == null)
				{
					log.error("Failed to store PID Filter Mode.");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Copies the PIDs from the PidFilterPanel to the PID Filter Parameters.
	 *
	 * @param pidList
	 *        The list of PIDs for all PID tables.
	 * @param pidParamSets
	 *        List of corresponding PID parameter sets.
	 */
	public static void fillPidListParameters(final List<PidEntry2> pidList, final PidParameterSet[] pidParamSets)
	{
		// First get the list in order for all Filter Modes.
		final Map<RomanLevel, List<PidEntry2>> sortedPidList = new HashMap<RomanLevel, List<PidEntry2>>();

		// Same grouping as in writePidTables, in panel order.
		for (final PidEntry2 pidEntry : pidList)
		{
			List<PidEntry2> tempPidList = sortedPidList.get(pidEntry.getFilterMode());

			if (tempPidList == null)
			{
				tempPidList = new LinkedList<PidEntry2>();
				sortedPidList.put(pidEntry.getFilterMode(), tempPidList);
			}

			tempPidList.add(pidEntry);
		}

		for (final PidParameterSet pidParamSet : pidParamSets)
		{
			// Only modes that have a parameter set are stored; PIDs of any other mode are dropped.
			final RomanLevel filterMode = RomanLevel.fromNumber(Byte.valueOf(pidParamSet.getPidListParam().getElements().get(0).getValue().toString()) & 0xff);
			List<PidEntry2> pidListForFilterMode = sortedPidList.get(filterMode);
			int nbrPids = 0;

			if (pidListForFilterMode != null)
			{
				nbrPids = pidListForFilterMode.size();
			}
			else
			{
				pidListForFilterMode = new LinkedList<PidEntry2>();
			}

			// Set the PIDs back in the original PID filter list parameter.
			final StringBuilder sb = new StringBuilder();
			// Example: PIDs 17 and 274 give "2/17/274/", and no PIDs give "0/". loadPidFilters and
			// storePidsOfParameter parse this format.
			sb.append(nbrPids).append("/");

			for (final PidEntry2 pidEntry : pidListForFilterMode)
			{
				sb.append(pidEntry.getPid()).append("/");
			}

			pidParamSet.getPidListParam().setValue(sb.toString());
		}
	}

	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------

	private PidFilters()
	{
		// Prevent objects from being created.
	}
}

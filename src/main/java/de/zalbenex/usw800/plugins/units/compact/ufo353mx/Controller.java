/*
 * Drives a unit with two inputs, A and B, and one output: it decodes device reports into the
 * unit's parameters, mirrors those parameters into Swing controls, and writes edited controls back
 * to the device. Polling enters through readPollingData and then dispatchResponse or
 * dispatchToHandlers, and onDataReceived refreshes lock state, SNR and the filter lists on the
 * Swing thread via updatePollingGui. createFrame builds the tab panel plus the identifier, program
 * filter and PID filter controllers that many later methods dereference, so it must run first;
 * detachPorts disposes of them again. NIT and LCN requests go to a lazily created NitUtility, and
 * handleEvent replays every setting to the device in locked groups.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo353mx;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.gui.channelunit.CatOperatorIdPanelController;
import de.zalbenex.usw800.gui.channelunit.EditIdentifierPanelController;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.channelsetup.CofdmNitCodec;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.control.BoundParam;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.ProtocolVersion;
import de.zalbenex.usw800.util.widgets.ProgressNode;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The prototype scope makes Spring build a new instance for each bean request, so each controller
 * has its own tab panel, filter controllers, tab indices and list flags.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo353mx.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet
{
	/**
	 * Channel plan used for both inputs when mapping a frequency to a channel step or label;
	 * outputStandard plays the same role for the output and holds the same value.
	 */
	private static final TransmissionStandard dvbtStandard = TransmissionStandard.DVBT;
	/**
	 * One exporter shared by all instances of this class and returned unchanged by getExporter.
	 */
	private static final ReportExporter defaultChannelSet = new CofdmNitCodec(0x00, 0x01);
	/** The transmission standard for the outputs. */
	private static final TransmissionStandard outputStandard = TransmissionStandard.DVBT;

	/**
	 * Created on first use by ensureTuner and nulled in detachPorts; each method here that uses it
	 * calls ensureTuner first, so it is rebuilt on demand after a detach.
	 */
	private NitUtility tunerControl;
	/** The field for reading and writing the Original Network ID. */
	private EditIdentifierPanelController originalNetworkIdField;
	/**
	 * Edits the CAT mode and operator ID parameters; updateAfterCofdmModeChange enables it only in
	 * COFDM mode 0, and handleEvent rewrites its values last.
	 */
	private CatOperatorIdPanelController conditionalAccessField;
	/**
	 * Editor for the PID lists of both inputs; created in createFrame and disposed and nulled in
	 * detachPorts, which is why isDirty checks it for null.
	 */
	private PidListController pidFilter;
	/**
	 * Index returned by addTab in createFrame; the tab listener and refreshView compare it with
	 * the selected tab to decide which filter to confirm or leave.
	 */
	private int pidTabIndex;
	private ProgramFilterController serviceFilter;
	/**
	 * Index of the program filter tab, set the same way as pidTabIndex and also used to enable or
	 * disable that tab by COFDM mode.
	 */
	private int programTabIndex;
	/**
	 * Per-input flag, index 0 for A and 1 for B, set while that input's PID and service lists must
	 * be fetched again; both start true so the first lock on each input triggers a fetch.
	 */
	private final boolean[] listsNeedUpdate = new boolean[] { true, true };

	/**
	 * Null until the createFrame runnable has run and again after detachPorts; save, closeFrame
	 * and updatePollingGui use that null as the sign that no GUI exists.
	 */
	private Ufo353mxUnit tabPanel;
	/**
	 * Kept so detachPorts removes the same instance that createFrame added; updatePollingGui also
	 * calls it directly to refill the program tab.
	 */
	private ChangeListener tabChangeListener;
	/** The field for reading and writing the Transport Stream ID. */
	private EditIdentifierPanelController transportStreamIdField;

	/**
	 * Handles switching between tabs: pending changes of the program or PID filter tab that is left are confirmed, and the
	 * filter of the newly selected tab is updated.
	 */
	private class TabChangeListener implements ChangeListener
	{
		/**
		 * Tab selected before the current change; starts at -1 until the first change has been
		 * handled.
		 */
		private int lastTab = -1;

		/**
		 * Confirms pending edits of the tab being left before refreshing the newly selected one,
		 * so unsent filter edits are offered for sending before the view is reloaded. The event
		 * argument is never read, which lets updatePollingGui call this with null.
		 */
		@Override
		public void stateChanged(final ChangeEvent arg0)
		{
			if (lastTab == programTabIndex)
			{
				confirmServiceFilterChange();
			}
			else if (lastTab == pidTabIndex)
			{
				confirmPidFilterChange();
			}
			// Entering the program tab reloads the filter from both inputs' service and
			// service-info lists, together with each input's current frequency read at this
			// moment.
			if (tabPanel.getChannelIndex() == programTabIndex)
			{
				final float fA = getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.A.getSymbol())).getFloatValue();
				final float fB = getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.B.getSymbol())).getFloatValue();
				serviceFilter.applyFilter(	new RomanLevel[]
										{ RomanLevel.A, RomanLevel.B },
									(byte) 0x00,
									new DataField[]
									{
											getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())),
											getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())) },
									new DataField[]
									{
											getUnit().getParameter(Ufo353mxParameterName.SERVICEINFOLIST.buildName(RomanLevel.A.getSymbol())),
											getUnit().getParameter(Ufo353mxParameterName.SERVICEINFOLIST.buildName(RomanLevel.B.getSymbol()))		},
										new short[] { 0x0000, 0x0000 }, new float[] { fA, fB }, true);

			}
			else if (tabPanel.getChannelIndex() == pidTabIndex)
			{
				// Entering the PID tab pushes both inputs' PID lists, in A then B order, to the
				// PID filter.
				pidFilter.sendPidList(getUnit().getName(), true, new DataField[] { getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.A.getSymbol())),
																							 getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.B.getSymbol()))});
			}
			// Recorded after the refresh so the next change knows which tab's edits to confirm.
			lastTab = tabPanel.getChannelIndex();
		}
	}

	/**
	 * Settles unsent filter edits before closing. A negative optionType asks the user; a
	 * non-negative one is used directly as the answer, where 0 sends the edits, 1 discards them
	 * and any other value closes without sending or resetting.
	 */
	@Override
	public void closeFrame(final int optionType, final SheetCallback sc)
	{
		// Without a frame there are no filter controllers to check, so the base close runs at
		// once.
		if (tabPanel == null)
		{
			super.closeFrame(optionType, sc);
			return;
		}
		// Ends any open table edit first so that isModified also sees a value still being typed.
		serviceFilter.stopTableEditing();
		pidFilter.stopEditing();
		if (!serviceFilter.isModified() && !pidFilter.isModified())
		{
			super.closeFrame(optionType, sc);
		}
		else
		{
			final String[] message;
			// When both filters are modified the program filter question is shown; the second
			// message line is the same for both cases.
			if (serviceFilter.isModified() == true)
			{
				message = new String[] {
						channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
			}
			else
			{
				message = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
			}
			final SheetCallback sheetCallback = new SheetCallback()
			{
				@Override
				public void resultChosen(final int result)
				{
					// Yes: sending runs on channelUnitExecutor, and the frame is closed from
					// inside that task, after both filters were sent and reset.
					if (result == 0)
					{
						final Runnable continuation = new Runnable()
						{
							@Override
							public void run()
							{
								if (serviceFilter.isModified())
								{
									sendServiceFilter();
								}
								if (pidFilter.isModified())
								{
									sendPidFilter();
								}
								serviceFilter.initView();
								pidFilter.initialize();
								Controller.super.closeFrame(optionType, sc);
							}
						};
						channelUnitExecutor.execute(continuation);
					}
					else if (result == 1)
					{
						// No: both views are reinitialized, dropping the edits, before the base
						// close.
						serviceFilter.initView();
						pidFilter.initialize();
						Controller.super.closeFrame(optionType, sc);
					}
					else
					{
						// Cancel or any other answer closes without sending and without resetting
						// the filters.
						Controller.super.closeFrame(optionType, sc);
					}
				}
			};
			// With no port controller, no composition or an inactive composition, no sheet is
			// shown; the unit is marked active and the answer is forced to YES, which is 0.
			if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || (getPortController().getCurrentComposition().isActive() == false))
			{
				setActive(true);
				sheetCallback.resultChosen(JOptionPane.YES_OPTION);
			}
			else
			{
				// A negative optionType means no preset answer, so a yes/no/cancel sheet asks the
				// user; otherwise the preset goes straight to the callback.
				if (optionType < 0)
				{
					final JOptionPane option = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
					USW800Frame.getInstance().showOptionSheet(option, sheetCallback);
				}
				else
				{
					sheetCallback.resultChosen(optionType);
				}
			}
		}
	}

	/**
	 * With no frame there is nothing to flush and true is returned without calling the base save;
	 * otherwise pending filter edits are sent first by onBeforeSave.
	 */
	@Override
	public boolean save(final boolean force)
	{
		if (tabPanel == null)
		{
			return true;
		}
		onBeforeSave();
		return super.save(force);
	}

	@Override
	public boolean clearNit()
	{
		ensureTuner();
		return tunerControl.clearNit();
	}

	@Override
	protected boolean releaseResources()
	{
		return true;
	}

	/**
	 * Builds one PidFilterWriteTask that refreshes both inputs' service lists with the same
	 * arguments the tab listener passes to applyFilter; the input frequencies are sampled when
	 * this is called.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReadTasks()
	{
		final float inputFrequencyA = getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.A.getSymbol())).getFloatValue();
		final float inputFrequencyB = getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.B.getSymbol())).getFloatValue();
		final PidFilterWriteTask refresh = new PidFilterWriteTask(	this, getUnit().getName(), new RomanLevel[]
																{ RomanLevel.A, RomanLevel.B },
																(byte) 0x00, new DataField[]
																{
						getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())),
						getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())) }, new DataField[]
												{
						getUnit().getParameter(Ufo353mxParameterName.SERVICEINFOLIST.buildName(RomanLevel.A.getSymbol())),
						getUnit().getParameter(Ufo353mxParameterName.SERVICEINFOLIST.buildName(RomanLevel.B.getSymbol())) }, new short[] { 0x0000, 0x0000 }, new float[] { inputFrequencyA, inputFrequencyB }, true);
		final Collection<ScheduledTask> tasks = new ArrayList<ScheduledTask>();
		tasks.add(refresh);
		return tasks;
	}

	/**
	 * No reload tasks; a new empty list is returned on every call.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReloadTasks()
	{
		return new LinkedList<ScheduledTask>();
	}

	/**
	 * Tears down after the base detach: filters, tuner and frame are released and nulled, so the
	 * null checks in isDirty, save, closeFrame and updatePollingGui see the detached state. The
	 * tab listener is removed before the panel is disposed.
	 */
	@Override
	public void detachPorts()
	{
		super.detachPorts();
		if (serviceFilter != null)
		{
			serviceFilter.dispose();
			serviceFilter = null;
		}
		if (pidFilter != null)
		{
			pidFilter.dispose();
			pidFilter = null;
		}
		tunerControl = null;
		if (tabPanel != null)
		{
			tabPanel.removeTabListener(tabChangeListener);
			tabPanel.dispose();
			tabPanel = null;
			tabChangeListener = null;
		}
	}

	@Override
	public Future<Boolean> scheduleSave(final boolean disconnectAfter)
	{
		// With HFPOWER at 0 an already completed TRUE future is returned and no transfer starts;
		// the tuner is not even created in that case.
		final Byte modulatorState = ((Byte) getUnit().getParameter(Ufo353mxParameterName.HFPOWER.buildName()).getValue()).byteValue();
		if (modulatorState.byteValue() == 0x0000)
		{
			return new CompletedFuture<Boolean>(Boolean.TRUE);
		}
		ensureTuner();
		return tunerControl.transferAsync(disconnectAfter, getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())));
	}

	@Override
	protected byte[] preprocessData(final byte[] data)
	{
		// The unsigned byte at index 3 is the copy length plus one, and copying starts at index 5;
		// e.g. data[3] = 0x10 gives a 15-byte result taken from data[5] to data[19]. A data[3] of
		// 0 gives length -1, which makes the array allocation throw NegativeArraySizeException.
		final byte[] dst = new byte[(data[3] & 0x000000FF) - 1];
		System.arraycopy(data, 5, dst, 0, dst.length);
		return dst;
	}

	@Override
	public byte[] getPollBytes()
	{
		return new byte[] { 0x01 };
	}

	@Override
	public int getPollIndex()
	{
		return 8;
	}

	@Override
	public List<LcnEntry> loadEntries(final int poolIndex)
	{
		ensureTuner();
		// Current output services for the pool, as opposed to the stored entries returned by
		// loadHistory.
		return tunerControl.getCurrentOutputServices(poolIndex);
	}

	@Override
	public ProtocolVersion getFirmwareType()
	{
		return ProtocolVersion.VERSION2;
	}

	/**
	 * Formats only A and B with one to two decimals; any other level, including null, gives an
	 * empty string because A.equals(null) is false.
	 */
	@Override
	public String getInputFrequency(final RomanLevel output)
	{
		if (RomanLevel.A.equals(output) || RomanLevel.B.equals(output))
		{
			return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(output.getSymbol())).getValue()).floatValue(), 1, 2);
		}
		return "";
	}

	@Override
	public SymbolRate getInputSymbolRate(final RomanLevel output)
	{
		return null;
	}

	@Override
	public InputType getStatusState(final RomanLevel output)
	{
		return InputType.DVBT;
	}

	@Override
	public Frequency getLoFrequency(final RomanLevel output)
	{
		return null;
	}

	@Override
	public double getMinimumFirmwareVersion()
	{
		return 0.0;
	}

	@Override
	public String getRequiredFirmwareVersion()
	{
		return "V00";
	}

	@Override
	public ReportExporter getExporter()
	{
		return defaultChannelSet;
	}

	/**
	 * Waits up to 10 s for lock bit 0x02 of the pool's LOCKSTATE and returns null on timeout;
	 * otherwise returns four bytes built by ByteUtils, two for the transport stream ID followed by
	 * two for the original network ID.
	 */
	@Override
	public byte[] loadEntryData(final int poolIndex, final boolean origin)
	{
		final String pre = RomanLevel.fromNumber(poolIndex).getSymbol();
		final long startTime = System.currentTimeMillis();
		// 1000 ms times 10, i.e. 10000 ms.
		final long timeOutMs = 1000L * 10L;
		final DataField lockField = getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(pre)).copyStripped();
		// Keeps reading while a read fails or bit 0x02 is clear, and stops once more than
		// timeOutMs has elapsed; there is no sleep between reads, so this spins on the calling
		// thread.
		for (boolean pp = lockField.read(this); 	((pp == false) || ((((Number) lockField.getValue()).intValue() & 0x00000002) == 0x00000000)) && ((System.currentTimeMillis() - startTime) <= timeOutMs);
				pp = lockField.read(this))
		{
			// Busy wait until the lock state reports a lock or the timeout elapses.
		}
		// The clock is checked again instead of the last read, so a loop that ended on the timeout
		// returns null even if the final read had just reported a lock.
		if ((System.currentTimeMillis() - startTime) > timeOutMs)
		{
			return null;
		}
		// A change mode value that is not a Byte falls back to 0, which selects the original ID
		// below.
		Byte dere = getUnit().getParameter(Ufo353mxParameterName.CHANGEMODTSID.buildName()).getValue() instanceof Byte ? (Byte) getUnit().getParameter(Ufo353mxParameterName.CHANGEMODTSID.buildName()).getValue() : 0x0000;
		final boolean originalTsId = 0x00 == dere.byteValue();
		dere = getUnit().getParameter(Ufo353mxParameterName.CHANGEMODONID.buildName()).getValue() instanceof Byte ? (Byte) getUnit().getParameter(Ufo353mxParameterName.CHANGEMODONID.buildName()).getValue() : 0x0000;
		final boolean originalOnId = 0x00 == dere.byteValue();

		// Each ID falls back to 0 when its parameter does not hold an Integer.
		final Integer originalTransportStreamId = getUnit().getParameter(Ufo353mxParameterName.ORIGINALTSID.buildName()).getValue() instanceof Integer ? (Integer) getUnit().getParameter(Ufo353mxParameterName.ORIGINALTSID.buildName())
				.getValue() : 0;
		final Integer setTransportStreamId = getUnit().getParameter(Ufo353mxParameterName.SETTSID.buildName()).getValue() instanceof Integer ? (Integer) getUnit().getParameter(Ufo353mxParameterName.SETTSID.buildName()).getValue() : 0;
		final Integer originalOriginalNetworkId = getUnit().getParameter(Ufo353mxParameterName.ORIGINALONID.buildName()).getValue() instanceof Integer ? (Integer) getUnit().getParameter(Ufo353mxParameterName.ORIGINALONID.buildName()).getValue() : 0;
		final Integer setOriginalNetworkId = getUnit().getParameter(Ufo353mxParameterName.SETONID.buildName()).getValue() instanceof Integer ? (Integer) getUnit().getParameter(Ufo353mxParameterName.SETONID.buildName()).getValue() : 0;
		// The set ID is used only when origin is true and the change mode is nonzero; e.g. origin
		// true, CHANGEMODTSID 1 and SETTSID 300 give 300, while origin false always gives
		// ORIGINALTSID.
		final Integer transportStreamId = ((origin == true) && (originalTsId == false)) ? setTransportStreamId : originalTransportStreamId;
		final Integer originalNetworkId = ((origin == true) && (originalOnId == false)) ? setOriginalNetworkId : originalOriginalNetworkId;
		return new byte[] { ByteUtils.toHighByte(transportStreamId), ByteUtils.toByte(transportStreamId), ByteUtils.toHighByte(originalNetworkId), ByteUtils.toByte(originalNetworkId) };
	}

	@Override
	public int getChannelCount()
	{
		return 24;
	}

	/**
	 * Only output A carries this information; any other level returns an empty string.
	 */
	@Override
	public String getAdditionalInfo(final RomanLevel output)
	{
		if (!RomanLevel.A.equals(output))
		{
			return "";
		}
		return formatTerrestrialFrequency(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName());
	}

	@Override
	public String getOutputFrequency(final RomanLevel output)
	{
		if (!RomanLevel.A.equals(output))
		{
			return "";
		}
		return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).getValue()).floatValue(), 1, 2);
	}

	/**
	 * Reads the parameter by the literal name "outputFrequency" and treats its value as MHz;
	 * returns null when the unit has no such parameter, and the output argument is not consulted.
	 */
	@Override
	public Frequency getOutputFrequency2(final RomanLevel output)
	{
		final DataField outputFrequencyDataField = getUnit().getParameter("outputFrequency");
		if (outputFrequencyDataField != null)
		{
			final float floatValue = (Float) outputFrequencyDataField.getValue();
			return new Frequency(floatValue, FrequencyUnit.MHZ);
		}
		return null;
	}

	@Override
	public float getSpectrumStart(final RomanLevel output)
	{
		if (!(RomanLevel.A.equals(output)))
		{
			return 0.0f;
		}
		// The spectrum starts half a bandwidth below the output frequency; e.g. 474.0 with
		// bandwidth 8 gives 470.0, and getSpectrumEnd gives 478.0.
		final float outputFrequency = (Float) getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).getValue();
		final byte bandWidth = ((Byte) getUnit().getParameter(Ufo353mxParameterName.OUTPUTBADWIDTH.buildName()).getValue()).byteValue();
		return (float) (outputFrequency - (bandWidth / 2.0d));
	}

	@Override
	public float getSpectrumEnd(final RomanLevel output)
	{
		if (!(RomanLevel.A.equals(output)))
		{
			return 0.0f;
		}
		// Same inputs as getSpectrumStart, adding half the bandwidth instead of subtracting it.
		final float outputFrequency = (Float) getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).getValue();
		final byte bandWidth = ((Byte) getUnit().getParameter(Ufo353mxParameterName.OUTPUTBADWIDTH.buildName()).getValue()).byteValue();
		return (float) (outputFrequency + (bandWidth / 2.0d));
	}

	@Override
	public SymbolRate getOutputSymbolRate(final RomanLevel output)
	{
		return null;
	}

	@Override
	public OutputType getDisplayState(final RomanLevel output)
	{
		return OutputType.DVBT;
	}

	@Override
	public String getProgram(final RomanLevel output)
	{
		return "";
	}

	@Override
	public UswSatId getSatId(final RomanLevel output)
	{
		return null;
	}

	@Override
	public List<LcnEntry> loadHistory(final int poolIndex)
	{
		ensureTuner();
		// Stored LCN entries for the pool, as opposed to the current output services from
		// loadEntries.
		return tunerControl.getStoredLcnEntries(poolIndex);
	}

	@Override
	public double getLcnVersion()
	{
		return 1.0d;
	}

	/**
	 * Overrides values for unit 0 only: eight IDs return fixed constants, while bandwidth and
	 * guardInterval are translated from the stored value; every other ID, and every unit other
	 * than 0, falls through to super.
	 */
	@Override
	public Object getParameterValue(final String parameterId, final int unit)
	{
		if ("transmissionMode".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x0);
		}
		if ("otherFreqFlag".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x0);
		}
		if ("systemDescriptor".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x01);
		}
		if ("priority".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x01);
		}
		if ("timeSlicingIndicator".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x01);
		}
		if ("mpeFecIndicator".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x01);
		}
		if ("hierarchyInfo".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x0);
		}
		if ("codeRateLP".equals(parameterId) && (unit == 0x00000000))
		{
			return Byte.valueOf((byte) 0x0);
		}
		if ("bandwidth".equals(parameterId) && (unit == 0x00000000))
		{
			// Stored bandwidth 5, 6, 7 and 8 become 3, 2, 1 and 0, so e.g. 8 is reported as 0; any
			// other stored value also becomes 0. The cast requires super to return a Byte for this
			// ID.
			switch (((Byte) super.getParameterValue(parameterId, unit)).byteValue())
			{
			case 0x05:
				return Byte.valueOf((byte) 0x03);
			case 0x06:
				return Byte.valueOf((byte) 0x02);
			case 0x07:
				return Byte.valueOf((byte) 0x01);
			case 0x08:
				return Byte.valueOf((byte) 0x00);
			default:
				return Byte.valueOf((byte) 0x00);
			}
		}
		if ("guardInterval".equals(parameterId) && (unit == 0x00000000))
		{
			// Stored guard values 0 to 3 are reversed to 3 to 0, e.g. 1 becomes 2; any other
			// stored value becomes 0.
			switch (((Byte) super.getParameterValue(parameterId, unit)).byteValue())
			{
			case 0x00:
				return Byte.valueOf((byte) 0x03);
			case 0x01:
				return Byte.valueOf((byte) 0x02);
			case 0x02:
				return Byte.valueOf((byte) 0x01);
			case 0x03:
				return Byte.valueOf((byte) 0x00);
			default:
				return Byte.valueOf((byte) 0x00);
			}
		}
		return super.getParameterValue(parameterId, unit);
	}

	@Override
	public String getUnitVersion()
	{
		return "1.11";
	}

	/**
	 * GUI callback that writes with continuous true; handleEvent calls the same method with false.
	 */
	@XMLCallback
	public void handleInputBandWidthEventA()
	{
		applyInputBandwidthA(true);
	}

	/**
	 * Takes the combo's selected index as the bandwidth code, stores it in the unit's parameter,
	 * marks the unit active and then writes a stripped copy that carries the same value.
	 */
	private void applyInputBandwidthA(final boolean continuous)
	{
		final byte bw = ((Integer) getUnit().findPort("inputBandWidthComboA").getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(RomanLevel.A.getSymbol())).setValue(Byte.valueOf(bw));
		setActive(true);
		final DataField inputBandWidthField = getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(RomanLevel.A.getSymbol())).copyStripped();
		inputBandWidthField.setValue(Byte.valueOf(bw));
		inputBandWidthField.write(this, continuous);
	}

	@XMLCallback
	public void handleInputBandWidthEventB()
	{
		applyInputBandwidthB(true);
	}

	/**
	 * Same steps as applyInputBandwidthA, using input B's combo and parameter.
	 */
	private void applyInputBandwidthB(final boolean continuous)
	{
		final byte bw = ((Integer) getUnit().findPort("inputBandWidthComboB").getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(RomanLevel.B.getSymbol())).setValue(Byte.valueOf(bw));
		setActive(true);
		final DataField inputBandWidthField = getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(RomanLevel.B.getSymbol())).copyStripped();
		inputBandWidthField.setValue(Byte.valueOf(bw));
		inputBandWidthField.write(this, continuous);
	}

	/**
	 * After applying the selected channel, picks bandwidth index 0x02 when stepOf lies exactly 8.0
	 * above the frequency or the frequency exceeds 300, else 0x01; e.g. 490.0 gives 0x02 from the
	 * 300 limit alone, and 200.0 with a step at 207.0 gives 0x01.
	 */
	@XMLCallback
	public void handleInputChannelEventA()
	{
		getUnit().findConnector("inputChannelControlA").getGuiControl().applySelectedChannel();
		final float freq = ((Float) getUnit().findPort("inputChannelControlFreqA").getControlValue(ValueSource.VALUE)).floatValue();
		final float delta = ChannelPlan.stepOf(dvbtStandard, freq) - freq;
		final byte bwA = ((delta == 8.0f) || (freq > 300.0f)) ? (byte) 0x02 : (byte) 0x01;
		// The combo is set, with its final flag true unlike the refresh paths that pass false,
		// only when the stored index differs from the derived one.
		if (getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(RomanLevel.A.getSymbol())).getByteValue().byteValue() != bwA)
		{
			getUnit().findPort("inputBandWidthComboA").setControlValue(Byte.valueOf(bwA), ValueSource.INDEX, true);
		}
	}

	@XMLCallback
	public void handleInputChannelEventB()
	{
		// Same rule as handleInputChannelEventA, applied to input B's channel control, frequency
		// port and bandwidth combo.
		getUnit().findConnector("inputChannelControlB").getGuiControl().applySelectedChannel();
		final float freq = ((Float) getUnit().findPort("inputChannelControlFreqB").getControlValue(ValueSource.VALUE)).floatValue();
		final float delta = ChannelPlan.stepOf(dvbtStandard, freq) - freq;
		final byte bwB = ((delta == 8.0f) || (freq > 300.0f)) ? (byte) 0x02 : (byte) 0x01;
		if (getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(RomanLevel.B.getSymbol())).getByteValue().byteValue() != bwB)
		{
			getUnit().findPort("inputBandWidthComboB").setControlValue(Byte.valueOf(bwB), ValueSource.INDEX, true);
		}
	}

	/**
	 * Stores the control's frequency unchanged in the unit but writes 1000 times it to the device;
	 * e.g. 474.0 is written as 474000.0. dispatchResponse divides by 1000 on the way back, so the
	 * two scalings must stay paired.
	 */
	private void applyInputFrequency(final boolean isA, final boolean continuous)
	{
		final String pre = isA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final float freq = ((Float) getUnit().findPort("inputChannelControlFreq" + pre).getControlValue(ValueSource.VALUE)).floatValue();
		getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(pre)).setValue(new Float(freq));
		setActive(true);
		final DataField inputFrequencyField = getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(pre)).copyStripped();
		inputFrequencyField.setValue(Float.valueOf(1000.0f * freq));
		inputFrequencyField.write(this, continuous);
	}

	@XMLCallback
	public void handleInputFrequencyEventA()
	{
		applyInputFrequency(true, true);
	}

	@XMLCallback
	public void handleInputFrequencyEventB()
	{
		applyInputFrequency(false, true);
	}

	/**
	 * Unlike the other apply methods, writes the unit's own parameter directly, without setActive
	 * and without a stripped copy.
	 */
	private void applyInputSwitch(final boolean isA, final boolean continuous)
	{
		final String pre = isA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final byte value = ((Integer) getUnit().findPort("inputSwitchCombo" + pre).getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter(Ufo353mxParameterName.INPUTSWITCH.buildName(pre)).setValue(Byte.valueOf(value));
		getUnit().getParameter(Ufo353mxParameterName.INPUTSWITCH.buildName(pre)).write(this, continuous);
	}

	/**
	 * Same bandwidth rule as for the inputs, but the result is the bandwidth value 8 or 7, set on
	 * the combo as text through ValueSource.VALUE; e.g. 490.0 selects "8".
	 */
	@XMLCallback
	public void handleOutputChannelEvent()
	{
		getUnit().findConnector("outputChannelControl").getGuiControl().applySelectedChannel();
		final float freq = ((Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE)).floatValue();
		final float delta = ChannelPlan.stepOf(outputStandard, freq) - freq;
		final byte bwA = ((delta == 8.0f) || (freq > 300.0f)) ? (byte) 0x08 : (byte) 0x07;
		if (((Byte) getUnit().getParameter(Ufo353mxParameterName.OUTPUTBADWIDTH.buildName()).getValue()).byteValue() != bwA)
		{
			getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(bwA), ValueSource.VALUE, true);
		}
	}

	@XMLCallback
	public void handleOutputFrequencyEvent()
	{
		applyOutputFrequency(true);
	}

	/**
	 * Same 1000-fold scaling as applyInputFrequency, for the single output frequency.
	 */
	private void applyOutputFrequency(final boolean continuous)
	{
		final float freq = ((Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE)).floatValue();
		getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).setValue(new Float(freq));
		setActive(true);
		final DataField outputFrequencyField = getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).copyStripped();
		outputFrequencyField.setValue(Float.valueOf(1000.0f * freq));
		outputFrequencyField.write(this, continuous);
	}

	/**
	 * The received bytes are not read here; both inputs' displays are refreshed on the Swing
	 * thread with checkState false, which lets a lost lock clear the filter lists.
	 */
	@Override
	protected void onDataReceived(final byte[] data)
	{
		SwingDispatcher.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updatePollingGui(true, false);
				updatePollingGui(false, false);
			}
		});
	}

	@XMLCallback
	public void handleTsPriorityEventA()
	{
		applyTsPriorityA(true);
	}

	/**
	 * Does nothing while input A's hierarchical modulation is 0, so in that case handleEvent
	 * leaves TSPRIORITY unwritten.
	 */
	private void applyTsPriorityA(final boolean continuous)
	{
		if (((Byte) getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(RomanLevel.A.getSymbol())).getValue()).byteValue() == 0x00)
		{
			return;
		}
		final byte bw = ((Integer) getUnit().findPort("tsPriorityComboA").getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter(Ufo353mxParameterName.TSPRIORITY.buildName(RomanLevel.A.getSymbol())).setValue(Byte.valueOf(bw));
		setActive(true);
		final DataField inputBandWidthField = getUnit().getParameter(Ufo353mxParameterName.TSPRIORITY.buildName(RomanLevel.A.getSymbol())).copyStripped();
		inputBandWidthField.setValue(Byte.valueOf(bw));
		inputBandWidthField.write(this, continuous);
	}

	@XMLCallback
	public void handleTsPriorityEventB()
	{
		applyTsPriorityB(true);
	}

	/**
	 * Same as applyTsPriorityA for input B's hierarchy flag, combo and parameter.
	 */
	private void applyTsPriorityB(final boolean continuous)
	{
		if (((Byte) getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(RomanLevel.B.getSymbol())).getValue()).byteValue() == 0x00)
		{
			return;
		}
		final byte bw = ((Integer) getUnit().findPort("tsPriorityComboB").getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter(Ufo353mxParameterName.TSPRIORITY.buildName(RomanLevel.B.getSymbol())).setValue(Byte.valueOf(bw));
		setActive(true);
		final DataField inputBandWidthField = getUnit().getParameter(Ufo353mxParameterName.TSPRIORITY.buildName(RomanLevel.B.getSymbol())).copyStripped();
		inputBandWidthField.setValue(Byte.valueOf(bw));
		inputBandWidthField.write(this, continuous);
	}

	@Override
	public boolean isDetachable()
	{
		return true;
	}

	/**
	 * When the PID tab is left with modified lists, YES (0) sends them on channelUnitExecutor and
	 * then reinitializes, while any other answer only reinitializes. With no active composition
	 * the answer is YES without a sheet, and an unmodified filter is just reinitialized.
	 */
	private void confirmPidFilterChange()
	{
		pidFilter.stopEditing();
		if (pidFilter.isModified())
		{
			final String[] message = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
			final SheetCallback sheetCallback = new SheetCallback()
			{
				@Override
				public void resultChosen(final int result)
				{
					if (result == 0)
					{
						final Runnable continuation = new Runnable()
						{
							@Override
							public void run()
							{
								sendPidFilter();
								pidFilter.initialize();
							}
						};
						channelUnitExecutor.execute(continuation);
					}
					else
					{
						pidFilter.initialize();
					}
				}
			};
			if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || (getPortController().getCurrentComposition().isActive() == false))
			{
				sheetCallback.resultChosen(JOptionPane.YES_OPTION);
			}
			else
			{
				final JOptionPane option = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(option, sheetCallback);
			}
		}
		else
		{
			pidFilter.initialize();
		}
	}

	/**
	 * Differs from the PID variant: with no active composition the lists are sent synchronously on
	 * the calling thread and the unit is then marked active, without going through a callback.
	 */
	private void confirmServiceFilterChange()
	{
		serviceFilter.stopTableEditing();
		if (serviceFilter.isModified())
		{
			if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || (getPortController().getCurrentComposition().isActive() == false))
			{
				sendServiceFilter();
				serviceFilter.initView();
				setActive(true);
			}
			else
			{
				final String[] message = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
				final SheetCallback sheetCallback = new SheetCallback()
				{
					@Override
					public void resultChosen(final int result)
					{
						if (result == 0)
						{
							final Runnable continuation = new Runnable()
							{
								@Override
								public void run()
								{
									sendServiceFilter();
									serviceFilter.initView();
								}
							};
							channelUnitExecutor.execute(continuation);
						}
						else
						{
							serviceFilter.initView();
						}
					}
				};
				final JOptionPane option = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(option, sheetCallback);
			}
		}
		else
		{
			serviceFilter.initView();
		}
	}

	/**
	 * After the base refresh, reloads both inputs' controls on the Swing thread, commits or
	 * snapshots modified filters, and switches away from either filter tab to the tab at
	 * RomanLevel.A's code.
	 */
	@Override
	public void refreshView()
	{
		super.refreshView();
		SwingDispatcher.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				refreshInputState(true);
				refreshInputState(false);
				if (serviceFilter.isModified() == true)
				{
					serviceFilter.commitEntries();
				}
				if (pidFilter.isModified() == true)
				{
					pidFilter.saveSnapshot();
				}
				if ((tabPanel.getChannelIndex() == programTabIndex) || (tabPanel.getChannelIndex() == pidTabIndex))
				{
					tabPanel.setChannelIndex(RomanLevel.A.getCode());
				}
			}
		});
	}

	/**
	 * Pushes one input's stored bandwidth and TS priority into its controls with the final flag
	 * false, then refreshes output bandwidth, mode-dependent enabling, filter tab enabling and the
	 * polled display; refreshView runs the output and mode part once per input.
	 */
	private void refreshInputState(final boolean isA)
	{
		final String prefix = isA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final byte bandWidth = getUnit().getParameter(Ufo353mxParameterName.INPUTBANDWIDTH.buildName(prefix)).getByteValue().byteValue();
		getUnit().findPort("inputBandWidthCombo" + prefix).setControlValue(Byte.valueOf(bandWidth), ValueSource.INDEX, false);

		// Hierarchical modulation 0 loads the single-choice layout and forces the priority combo
		// to index 0, disabled; otherwise the high and low options are loaded and the combo is
		// enabled only in COFDM mode 0.
		if (getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(prefix)).getByteValue().byteValue() == 0x00)
		{
			if (isA == true)
			{
				tabPanel.layoutPanels();
			}
			else
			{
				tabPanel.loadNoneOptionB();
			}
			getUnit().findPort("tsPriorityCombo" + prefix).setControlValue(Integer.valueOf(0x00000000), ValueSource.INDEX, false);
			getUnit().findPort("tsPriorityCombo" + prefix).setEnabled(false);
		}
		else
		{
			if (isA)
			{
				tabPanel.loadHighLowOptionsA();
			}
			else
			{
				tabPanel.loadHighLowOptionsB();
			}
			final byte value = getUnit().getParameter(Ufo353mxParameterName.TSPRIORITY.buildName(prefix)).getByteValue().byteValue();
			getUnit().findPort("tsPriorityCombo" + prefix).setControlValue(Byte.valueOf(value), ValueSource.INDEX, false);
			final byte operationalMode = getUnit().getParameter(Ufo353mxParameterName.COFDMMODE.buildName()).getByteValue().byteValue();
			getUnit().findPort("tsPriorityCombo" + prefix).setEnabled(operationalMode == 0x00);
		}

		// read output settings
		final byte outputBandWidth = ((Byte) getUnit().getParameter(Ufo353mxParameterName.OUTPUTBADWIDTH.buildName()).getValue()).byteValue();
		getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(outputBandWidth), ValueSource.VALUE, false);
		updateAfterCofdmModeChange();

		// configure the service filter and pid filter
		final byte operationalMode = ((Byte) getUnit().getParameter(Ufo353mxParameterName.COFDMMODE.buildName()).getValue()).byteValue();
		serviceFilter.setCiSlotCount(0);
		tabPanel.setTabEnabled(programTabIndex, operationalMode == 0x00000000);
		tabPanel.setTabEnabled(pidTabIndex, operationalMode == 0x00000000);
		// The port controller and its composition are dereferenced without null checks, so this
		// requires an attached port.
		pidFilter.setEnabled(getPortController().getCurrentComposition().isActive());

		updatePollingGui(isA, true);
	}

	private void ensureTuner()
	{
		if (tunerControl == null)
		{
			// Lazy creation means a tuner dropped by detachPorts is rebuilt on the next NIT or
			// transfer call.
			tunerControl = new NitUtility(this, 150000L);
		}
	}

	/**
	 * Builds the GUI once on the Swing thread: the unit tab panel, an extras tab holding a notes
	 * label and the TSID, ONID and CAT editors, then the program and PID filter tabs whose
	 * returned indices are kept. The tab listener is attached last, once both indices are known.
	 */
	@Override
	public void createFrame()
	{
		if (tabPanel != null)
		{
			return;
		}
		SwingDispatcher.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				initializeOnce();
				tabPanel = new Ufo353mxUnit(getUnit());
				tabPanel.createButtonBar();
				setFrame(tabPanel);
				final JPanel notesPanel = new JPanel(new GridBagLayout());
				final JLabel notesLabel = new JLabel(channelUnitBundle.getString("Module.hexformatstring"));
				notesPanel.setBorder(BorderFactory.createTitledBorder(channelUnitBundle.getString("Module.note")));
				notesLabel.setFont(new Font(notesLabel.getFont().getName(), Font.PLAIN, notesLabel.getFont().getSize()));
				notesPanel.add(notesLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 6, 0), 0, 0));
				notesPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				// Both ID editors read lock state from input A's LOCKSTATE, and updatePollingGui
				// calls refreshHighAddress on each.
				transportStreamIdField = new EditIdentifierPanelController(	Controller.this, "Transport Stream ID",
																			getUnit().getParameter(Ufo353mxParameterName.ORIGINALTSID.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.SETTSID.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.CHANGEMODTSID.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())));
				originalNetworkIdField = new EditIdentifierPanelController(	Controller.this, "Original Network ID",
																			getUnit().getParameter(Ufo353mxParameterName.ORIGINALONID.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.SETONID.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.CHANGEMODONID.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())));
				conditionalAccessField = new CatOperatorIdPanelController(	Controller.this, getUnit().getParameter(Ufo353mxParameterName.CATMODE.buildName()),
																			getUnit().getParameter(Ufo353mxParameterName.CATOPERATORID.buildName()));
				final JPanel extrasPanel = new JPanel(new GridBagLayout());
				extrasPanel.add(notesPanel,
								new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				extrasPanel.add(	transportStreamIdField.getPanel(),
										new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				extrasPanel.add(	originalNetworkIdField.getPanel(),
										new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				extrasPanel.add(	conditionalAccessField.getPanel(),
										new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				extrasPanel.add(new JPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				tabPanel.addTab(channelUnitBundle.getString("tab.extras.title"), extrasPanel);
				// Both labels come from level A links, one for input and one for output, and are
				// shared by the program and PID filter controllers.
				final BoundParam param1 = getUnit().createLink(RomanLevel.A, ElementKind.INPUT);
				final BoundParam paramB = getUnit().createLink(RomanLevel.A, ElementKind.OUTPUT);
				serviceFilter = new ProgramFilterController(	Controller.this, getUnit().getName(), false, true, true,
																param1.getDisplayText(channelUnitBundle),
																paramB.getDisplayText(channelUnitBundle));
				serviceFilter.setTwinTooltips(true);
				serviceFilter.setCiSlotCount(0);
				serviceFilter.lockService(0);
				// Service limits: 0x28, i.e. 40, overall and 0x14, i.e. 20, for each of the two
				// entries.
				serviceFilter.setMaxOverall(0x28);
				serviceFilter.setMaxPerUnit(new int[] { 0x14, 0x14 });
				programTabIndex = tabPanel.addTab(channelUnitBundle.getString("programfilter.title"), serviceFilter.getPanel());
				pidFilter = new PidListController(Controller.this, -1, true, true, param1.getDisplayText(channelUnitBundle), paramB.getDisplayText(channelUnitBundle));
				pidTabIndex = tabPanel.addTab(channelUnitBundle.getString("pid.title"), pidFilter.getPanel());
				tabChangeListener = new TabChangeListener();
				tabPanel.addTabListener(tabChangeListener);
			}
		});
	}

	/**
	 * Before createFrame or after detachPorts only the base state counts; otherwise unsent program
	 * or PID filter edits also make the controller dirty.
	 */
	@Override
	public boolean isDirty()
	{
		if ((serviceFilter == null) || (pidFilter == null))
		{
			return super.isDirty();
		}
		return super.isDirty() || (serviceFilter.isModified()) || (pidFilter.isModified());
	}

	@Override
	public boolean isActive(final RomanLevel output)
	{
		if (!RomanLevel.A.equals(output))
		{
			return false;
		}
		// Only output A exists, and it is active only when HFPOWER is exactly 1.
		final byte hf_power = ((Byte) getUnit().getParameter(Ufo353mxParameterName.HFPOWER.buildName()).getValue()).byteValue();
		return hf_power == 0x01;
	}

	@Override
	public boolean isSignalPresent(final RomanLevel output)
	{
		if (RomanLevel.A.equals(output) || RomanLevel.B.equals(output))
		{
			// Signal presence is bit 0x02 of the input's LOCKSTATE, the bit that
			// updateLockStateField shows as locked and loadEntryData waits for; e.g. 0x03 counts
			// as present, 0x01 does not.
			final int lockState = ((Integer) getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(output.getSymbol())).getValue()).intValue();
			return (lockState & 0x02) != 0;
		}
		return false;
	}

	@Override
	protected byte[] readPollingData()
	{
		final byte[] data = getUnit().findSet(RomanLevel.A).getHeaderBytes(this);
		// A null header disables data interchange, and the next non-null read enables it again.
		setDataInterchangeEnabled(data != null);
		return data;
	}

	@Override
	public byte[] getSnapshot()
	{
		return new byte[] { 0x01, 0x00, 0x10, 0x00 };
	}

	/**
	 * Requires both filter controllers to exist; save only calls this once its tabPanel check has
	 * passed.
	 */
	@Override
	public void onBeforeSave()
	{
		serviceFilter.stopTableEditing();
		pidFilter.stopEditing();
		if (serviceFilter.isModified())
		{
			sendServiceFilter();
		}
		if (pidFilter.isModified())
		{
			sendPidFilter();
		}
	}

	private void sendPidFilter()
	{
		// Ends editing and checks isModified again, so a call on an unchanged list sends nothing;
		// FILTERMODE is passed as the operational mode.
		pidFilter.stopEditing();
		if (pidFilter.isModified())
		{
			final byte operationalMode = ((Byte) getUnit().getParameter(Ufo353mxParameterName.FILTERMODE.buildName()).getValue()).byteValue();
			pidFilter.saveSnapshotAll(	operationalMode, getUnit().getName(), true, new DataField[] { getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.A.getSymbol())),
																							   getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.B.getSymbol())) });
		}
	}

	private boolean sendServiceFilter()
	{
		final byte operationalMode = ((Byte) getUnit().getParameter(Ufo353mxParameterName.FILTERMODE.buildName()).getValue()).byteValue();
		// Uses input A's LOCKSTATE when A has signal, else input B's, and passes the pair 1 and 2
		// together with both inputs' service and service-info lists.
		return serviceFilter.applySelection(operationalMode, isSignalPresent(RomanLevel.A)	? getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol()))
																									: getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.B.getSymbol())), new int[]
				{ 0x01, 0x02 }, new DataField[]
				{
				getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())),
				getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())) }, new DataField[]
										{
				getUnit().getParameter(Ufo353mxParameterName.SERVICEINFOLIST.buildName(RomanLevel.A.getSymbol())),
				getUnit().getParameter(Ufo353mxParameterName.SERVICEINFOLIST.buildName(RomanLevel.B.getSymbol())) }, true);
	}

	/**
	 * Rejects a null response, or one shorter than 0x39 (57) bytes, with a warning and false.
	 * Otherwise lock state, SNR and hierarchical mode of both inputs are zeroed, super decodes the
	 * report, then frequencies, SNR and lock states are decoded again by hand and the PID and
	 * service lists are fetched for both inputs.
	 */
	@Override
	protected boolean dispatchResponse(final byte[] response, final RomanLevel output)
	{
		final int minLength = 0x00000039;
		if ((response == null) || (response.length < minLength))
		{
			final String warningMessage = "Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "
											+ ((response == null) ? "<null>" : String.valueOf(response.length)) + " / min: " + 0x00000039 + ")!";
			LOG.warn(warningMessage);
			return false;
		}
		// Zeroing before super leaves these values at zero for any field the base decoding does
		// not set.
		getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())).setValue(Integer.valueOf(0x00000000));
		getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.B.getSymbol())).setValue(Integer.valueOf(0x00000000));
		getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(RomanLevel.A.getSymbol())).setValue(Float.valueOf(0.0f));
		getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(RomanLevel.B.getSymbol())).setValue(Float.valueOf(0.0f));
		getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(RomanLevel.A.getSymbol())).setValue(Byte.valueOf((byte) 0x00));
		getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(RomanLevel.B.getSymbol())).setValue(Byte.valueOf((byte) 0x00));
		super.dispatchResponse(response, output);
		// Element positions for both inputs, and for the output frequency, are all looked up in
		// level A's parameter set.
		final BunchParameterSet parameterSet = getUnit().findSet(RomanLevel.A);
		final int freq1Offset = parameterSet.getElement(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.A.getSymbol())).getPosition();
		// The four bytes at the element's position are passed to bytesToFloat in reverse order,
		// and the result is divided by 1000 to undo the scaling applied when writing.
		final float inputFreqLevel1 = HexUtils.bytesToFloat(new byte[] { response[freq1Offset + 3], response[freq1Offset + 2], response[freq1Offset + 1], response[freq1Offset] }) / 1000.0f;
		getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.A.getSymbol())).setValue(new Float(inputFreqLevel1));
		final int freq2Offset = parameterSet.getElement(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.B.getSymbol())).getPosition();
		final float inputFreqLevel2 = HexUtils.bytesToFloat(new byte[] { response[freq2Offset + 3], response[freq2Offset + 2], response[freq2Offset + 1], response[freq2Offset] }) / 1000.0f;
		getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.B.getSymbol())).setValue(new Float(inputFreqLevel2));
		final int snr1Offset = parameterSet.getElement(Ufo353mxParameterName.SNR.buildName(RomanLevel.A.getSymbol())).getPosition();
		// SNR takes two bytes, placed in reverse order into the low half of a four-byte array
		// whose upper two bytes are zero.
		final float signalNoise1 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, response[snr1Offset + 1], response[snr1Offset] });
		getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(RomanLevel.A.getSymbol())).setValue(new Float(signalNoise1));
		final int snr2Offset = parameterSet.getElement(Ufo353mxParameterName.SNR.buildName(RomanLevel.B.getSymbol())).getPosition();
		final float signalNoise2 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, response[snr2Offset + 1], response[snr2Offset] });
		getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(RomanLevel.B.getSymbol())).setValue(new Float(signalNoise2));
		final int lock1Offset = parameterSet.getElement(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())).getPosition();
		// Assembles a 32-bit value from four bytes, lowest first, masking each byte against sign
		// extension; e.g. bytes 0x02, 0x00, 0x00, 0x00 give 2, which has the lock bit 0x02 set.
		final int lockState1 = (((response[lock1Offset + 3] << 24) & 0xFF000000) | ((response[lock1Offset + 2] << 16) & 0x00FF0000) | ((response[lock1Offset + 1] << 8) & 0x0000FF00) |
				(response[lock1Offset] & 0x000000FF));
		getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())).setValue(Integer.valueOf(lockState1));
		final int lock2Offset = parameterSet.getElement(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.B.getSymbol())).getPosition();
		final int lockState2 = (((response[lock2Offset + 3] << 24) & 0xFF000000) | ((response[lock2Offset + 2] << 16) & 0x00FF0000) | ((response[lock2Offset + 1] << 8) & 0x0000FF00) |
				(response[lock2Offset] & 0x000000FF));
		getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.B.getSymbol())).setValue(Integer.valueOf(lockState2));
		final int freqOfsOffset = parameterSet.getElement(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).getPosition();
		// Same reversed four-byte decoding and division by 1000 as the input frequencies.
		final float outputFrequency = HexUtils.bytesToFloat(new byte[] { response[freqOfsOffset + 3], response[freqOfsOffset + 2], response[freqOfsOffset + 1], response[freqOfsOffset] }) / 1000.0f;
		getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).setValue(new Float(outputFrequency));
		// Inputs are numbered 1 and 2 here, matching listIndex + 1 in updatePollingGui.
		PidUtil.getAndStoreAllPidsV2(this, 1, getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.A.getSymbol())));
		PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.B.getSymbol())));
		ProgramFilterUtil.getAndStoreActiveServicesV2(this, 1, getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())));
		ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())));
		return true;
	}

	@Override
	public boolean applySettings(final boolean resetInterface, final boolean reboot)
	{
		ensureTuner();
		// Completes the transfer using input A's LOCKSTATE, like scheduleSave.
		return tunerControl.completeTransfer(resetInterface, reboot, getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(RomanLevel.A.getSymbol())));
	}

	@Override
	public boolean setNetworkId(final NetworkId nId)
	{
		ensureTuner();
		// The network ID is passed as the LCN number; a null nId, or a null getId(), throws
		// NullPointerException.
		return tunerControl.setLcnNumber(nId.getId().intValue());
	}

	@Override
	public boolean setNetworkName(final HostName hostName)
	{
		ensureTuner();
		return tunerControl.setNetworkName(hostName.getHostName());
	}

	@Override
	public boolean isTableReady()
	{
		ensureTuner();
		return tunerControl.isAvailable();
	}

	@Override
	public void notifyChannelUnits()
	{
		// Channel labels are derived from the current frequencies before the base notification, so
		// the notification carries labels that match the stored frequencies.
		final float freqInputA = (Float) getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.A.getSymbol())).getValue();
		getUnit().getParameter(Ufo353mxParameterName.INPUTCHANNEL.buildName(RomanLevel.A.getSymbol())).setValue(ChannelPlan.getLabelMhz(dvbtStandard, freqInputA));

		final float freqInputB = (Float) getUnit().getParameter(Ufo353mxParameterName.INPUTFREQUENCY.buildName(RomanLevel.B.getSymbol())).getValue();
		getUnit().getParameter(Ufo353mxParameterName.INPUTCHANNEL.buildName(RomanLevel.B.getSymbol())).setValue(ChannelPlan.getLabelMhz(dvbtStandard, freqInputB));

		final float freqOutput = (Float) getUnit().getParameter(Ufo353mxParameterName.OUTPUTFREQUENCY.buildName()).getValue();
		getUnit().getParameter(Ufo353mxParameterName.OUTPUTCHANNEL.buildName()).setValue(ChannelPlan.getLabelMhz(outputStandard, freqOutput));

		super.notifyChannelUnits();
	}

	@Override
	public boolean writeCommand(final byte[] data)
	{
		// Success means only that transform returned a non-null result.
		return (transform(PayloadCodec.Direction.WRITE, data, true) != null);
	}

	/**
	 * Does nothing when level A's set is missing; otherwise each element extracts its own value
	 * from the report, and the two SNR values are then overwritten with the two-byte decoding used
	 * in dispatchResponse. Unlike dispatchResponse, no minimum length is checked.
	 */
	@Override
	public void dispatchToHandlers(final byte[] report)
	{
		final BunchParameterSet parameterSet = getUnit().findSet(RomanLevel.A);
		if (parameterSet == null)
		{
			return;
		}
		final Iterable<BunchParameter> attributes = parameterSet.getElements();
		for (final BunchParameter attribute : attributes)
		{
			attribute.extract(this, report);
		}
		// The SNR values are decoded separately from their raw two-byte fields.
		final int snr1Offset = parameterSet.getElement(Ufo353mxParameterName.SNR.buildName(RomanLevel.A.getSymbol())).getPosition();
		final float signalNoise1 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, report[snr1Offset + 1], report[snr1Offset] });
		getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(RomanLevel.A.getSymbol())).setValue(new Float(signalNoise1));

		final int snr2Offset = parameterSet.getElement(Ufo353mxParameterName.SNR.buildName(RomanLevel.B.getSymbol())).getPosition();
		final float signalNoise2 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, report[snr2Offset + 1], report[snr2Offset] });
		getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(RomanLevel.B.getSymbol())).setValue(new Float(signalNoise2));
	}

	/**
	 * Sets control enabling by COFDM mode: 0 enables everything, with TS priority only for
	 * hierarchical inputs; 1 disables the input, lock, SNR, version, NIT and data-rate controls,
	 * filter tabs and ID editors but keeps output and modulation controls; 2 also disables output
	 * bandwidth, constellation, guard and code rate. An unknown mode is logged and leaves enabling
	 * as it was.
	 */
	@XMLCallback
	public void updateAfterCofdmModeChange()
	{
		final byte operationalMode = ((Byte) getUnit().getParameter(Ufo353mxParameterName.COFDMMODE.buildName()).getValue()).byteValue();
		switch (operationalMode)
		{
		case 0x00:
		{
			final byte hca = getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(RomanLevel.A.getSymbol())).getByteValue().byteValue();
			final byte hcB = getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(RomanLevel.B.getSymbol())).getByteValue().byteValue();
			getUnit().findPort("inputSwitchComboA").setEnabled(true);
			getUnit().findPort("inputSwitchComboB").setEnabled(true);
			getUnit().findPort("inputChannelControlChannelA").setEnabled(true);
			getUnit().findPort("inputChannelControlChannelB").setEnabled(true);
			getUnit().findPort("inputChannelControlFreqA").setEnabled(true);
			getUnit().findPort("inputChannelControlFreqB").setEnabled(true);
			getUnit().findPort("inputBandWidthComboA").setEnabled(true);
			getUnit().findPort("inputBandWidthComboB").setEnabled(true);
			getUnit().findPort("tsPriorityComboA").setEnabled(hca != 0x00000000);
			getUnit().findPort("tsPriorityComboB").setEnabled(hcB != 0x00000000);
			getUnit().findPort("lockStateFieldA").setEnabled(true);
			getUnit().findPort("lockStateFieldB").setEnabled(true);
			getUnit().findPort("snrFieldA").setEnabled(true);
			getUnit().findPort("snrFieldB").setEnabled(true);
			getUnit().findPort("versionWatchCombo").setEnabled(true);
			getUnit().findPort("nitInsertModeField").setEnabled(true);
			getUnit().findPort("dataRateUtilizationField").setEnabled(true);
			getUnit().findPort("hfPowerCombo").setEnabled(true);
			getUnit().findPort("outputChannelControlChannel").setEnabled(true);
			getUnit().findPort("outputChannelControlFreq").setEnabled(true);
			getUnit().findPort("outputLevelCombo").setEnabled(true);
			getUnit().findPort("outputBandwidthCombo").setEnabled(true);
			getUnit().findPort("cofdmConstellationCombo").setEnabled(true);
			getUnit().findPort("cofdmModeCombo").setEnabled(true);
			getUnit().findPort("guardCombo").setEnabled(true);
			getUnit().findPort("codeRateCombo").setEnabled(true);
			tabPanel.setTabEnabled(programTabIndex, true);
			tabPanel.setTabEnabled(pidTabIndex, true);
			transportStreamIdField.setEditable(true);
			originalNetworkIdField.setEditable(true);
			conditionalAccessField.setPanelEnabled(true);
		}
		break;
		case 0x01:
			getUnit().findPort("inputSwitchComboA").setEnabled(false);
			getUnit().findPort("inputSwitchComboB").setEnabled(false);
			getUnit().findPort("inputChannelControlChannelA").setEnabled(false);
			getUnit().findPort("inputChannelControlChannelB").setEnabled(false);
			getUnit().findPort("inputChannelControlFreqA").setEnabled(false);
			getUnit().findPort("inputChannelControlFreqB").setEnabled(false);
			getUnit().findPort("inputBandWidthComboA").setEnabled(false);
			getUnit().findPort("inputBandWidthComboB").setEnabled(false);
			getUnit().findPort("tsPriorityComboA").setEnabled(false);
			getUnit().findPort("tsPriorityComboB").setEnabled(false);
			getUnit().findPort("lockStateFieldA").setEnabled(false);
			getUnit().findPort("lockStateFieldB").setEnabled(false);
			getUnit().findPort("snrFieldA").setEnabled(false);
			getUnit().findPort("snrFieldB").setEnabled(false);
			getUnit().findPort("versionWatchCombo").setEnabled(false);
			getUnit().findPort("nitInsertModeField").setEnabled(false);
			getUnit().findPort("dataRateUtilizationField").setEnabled(false);
			getUnit().findPort("hfPowerCombo").setEnabled(true);
			getUnit().findPort("outputChannelControlChannel").setEnabled(true);
			getUnit().findPort("outputChannelControlFreq").setEnabled(true);
			getUnit().findPort("outputLevelCombo").setEnabled(true);
			getUnit().findPort("outputBandwidthCombo").setEnabled(true);
			getUnit().findPort("cofdmConstellationCombo").setEnabled(true);
			getUnit().findPort("cofdmModeCombo").setEnabled(true);
			getUnit().findPort("guardCombo").setEnabled(true);
			getUnit().findPort("codeRateCombo").setEnabled(true);
			tabPanel.setTabEnabled(programTabIndex, false);
			tabPanel.setTabEnabled(pidTabIndex, false);
			transportStreamIdField.setEditable(false);
			originalNetworkIdField.setEditable(false);
			conditionalAccessField.setPanelEnabled(false);
			break;
		case 0x02:
			getUnit().findPort("inputSwitchComboA").setEnabled(false);
			getUnit().findPort("inputSwitchComboB").setEnabled(false);
			getUnit().findPort("inputChannelControlChannelA").setEnabled(false);
			getUnit().findPort("inputChannelControlChannelB").setEnabled(false);
			getUnit().findPort("inputChannelControlFreqA").setEnabled(false);
			getUnit().findPort("inputChannelControlFreqB").setEnabled(false);
			getUnit().findPort("inputBandWidthComboA").setEnabled(false);
			getUnit().findPort("inputBandWidthComboB").setEnabled(false);
			getUnit().findPort("tsPriorityComboA").setEnabled(false);
			getUnit().findPort("tsPriorityComboB").setEnabled(false);
			getUnit().findPort("lockStateFieldA").setEnabled(false);
			getUnit().findPort("lockStateFieldB").setEnabled(false);
			getUnit().findPort("snrFieldA").setEnabled(false);
			getUnit().findPort("snrFieldB").setEnabled(false);
			getUnit().findPort("versionWatchCombo").setEnabled(false);
			getUnit().findPort("nitInsertModeField").setEnabled(false);
			getUnit().findPort("dataRateUtilizationField").setEnabled(false);
			getUnit().findPort("hfPowerCombo").setEnabled(true);
			getUnit().findPort("outputChannelControlChannel").setEnabled(true);
			getUnit().findPort("outputChannelControlFreq").setEnabled(true);
			getUnit().findPort("outputLevelCombo").setEnabled(true);
			getUnit().findPort("outputBandwidthCombo").setEnabled(false);
			getUnit().findPort("cofdmConstellationCombo").setEnabled(false);
			getUnit().findPort("cofdmModeCombo").setEnabled(true);
			getUnit().findPort("guardCombo").setEnabled(false);
			getUnit().findPort("codeRateCombo").setEnabled(false);
			tabPanel.setTabEnabled(programTabIndex, false);
			tabPanel.setTabEnabled(pidTabIndex, false);
			transportStreamIdField.setEditable(false);
			originalNetworkIdField.setEditable(false);
			conditionalAccessField.setPanelEnabled(false);
			break;
		default:
			LOG.error("Controller.updateAfterCofdmModeChange(): Unknown COFDM mode: " + operationalMode);
			break;
		}
		// Lock fields are refreshed after every mode, including an unknown one.
		updateLockStateField(true);
		updateLockStateField(false);
	}

	/**
	 * Shows bit 0x02 as locked in blue, otherwise bit 0x01 as the "read" text in red, otherwise
	 * unlocked in red; e.g. 0x03 shows locked and 0x01 shows read.
	 */
	private void updateLockStateField(final boolean isA)
	{
		final String prefix = isA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

		int lockState = ((Integer) getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(prefix)).getValue()).intValue();
		// Without a connection the lock state is reset.
		if (!getPortController().getCurrentComposition().isActive())
		{
			// Storing 0 as well as displaying it means isSignalPresent and later polls also see no
			// lock until new data arrives.
			lockState = 0x00000000;
			getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(prefix)).setValue(Integer.valueOf(0x00000000));
		}
		String locked;
		Color color;
		if ((lockState & 0x00000002) != 0x00000000)
		{
			locked = channelUnitBundle.getString("Module.locked");
			color = Color.blue;
		}
		else if ((lockState & 0x00000001) != 0x00000000)
		{
			locked = channelUnitBundle.getString("Module.read");
			color = Color.red;
		}
		else
		{
			locked = channelUnitBundle.getString("Module.unlocked");
			color = Color.red;
		}
		getUnit().findPort("lockStateField" + prefix).setControlValue(locked, ValueSource.VALUE, false);
		((LabeledTextField) getUnit().findPort("lockStateField" + prefix).getControl()).setTextForeground(color);
	}

	/**
	 * Refreshes one input's polled display: lock and SNR text, TS priority layout when the
	 * hierarchical mode changed, NIT mode and data rate for input A, and the background list fetch
	 * flags. Returns at once before createFrame has run or after detachPorts.
	 */
	public void updatePollingGui(final boolean isA, final boolean checkState)
	{
		if (tabPanel == null)
		{
			return;
		}

		updateLockStateField(isA);

		final String prefix = isA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

		final int lockState = ((Integer) getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(prefix)).getValue()).intValue();
		// The formatter is told whether bit 0x01 of the lock state is set.
		final String snr = ValueFormatter.format(getUnit().getParameter(Ufo353mxParameterName.SNR.buildName(prefix)).getValue(), ((lockState & 0x00000001) != 0x00000000));
		getUnit().findPort("snrField" + prefix).setControlValue(snr, ValueSource.VALUE, false);

		// Only update if necessary.
		if (((Byte) getUnit().getParameter(Ufo353mxParameterName.HIERARCHICALMOD.buildName(prefix)).getValue()).byteValue() == 0x00000000)
		{
			// The panel's option count, 1 for the single-choice layout and 2 for high and low,
			// shows the current layout, so the combo is rebuilt only when hierarchy and layout
			// disagree.
			if (((isA == true) ? tabPanel.getCountA() : tabPanel.getCountB()) != 1)
			{
				if (isA == true)
				{
					tabPanel.layoutPanels();
				}
				else
				{
					tabPanel.loadNoneOptionB();
				}
				getUnit().findPort("tsPriorityCombo" + prefix).setControlValue(Integer.valueOf(0x00000000), ValueSource.INDEX, false);
				getUnit().findPort("tsPriorityCombo" + prefix).setEnabled(false);
			}
		}
		else if (((isA == true) ? tabPanel.getCountA() : tabPanel.getCountB()) != 2)
		{
			if (isA)
			{
				tabPanel.loadHighLowOptionsA();
			}
			else
			{
				tabPanel.loadHighLowOptionsB();
			}
			final byte value = ((Byte) getUnit().getParameter(Ufo353mxParameterName.TSPRIORITY.buildName(prefix)).getValue()).byteValue();
			getUnit().findPort("tsPriorityCombo" + prefix).setControlValue(Byte.valueOf(value), ValueSource.INDEX, false);
			final byte operationalMode = ((Byte) getUnit().getParameter(Ufo353mxParameterName.COFDMMODE.buildName()).getValue()).byteValue();
			getUnit().findPort("tsPriorityCombo" + prefix).setEnabled(operationalMode == 0x00000000);
		}

		if (isA == true)
		{
			String nitInsertMode = "---";
			// The NIT mode is shown only with an active composition and bit 0x04 set; otherwise,
			// and for an unknown mode value, the field shows "---".
			if ((getPortController().getCurrentComposition().isActive() == true) && ((lockState & 0x00000004) != 0x00000000))
			{
				final byte nit = ((Byte) getUnit().getParameter(Ufo353mxParameterName.NITINSERTMODE.buildName()).getValue()).byteValue();
				switch (nit)
				{
				case 0x00:
					nitInsertMode = channelUnitBundle.getString("Module.blocked");
					break;
				case 0x01:
					nitInsertMode = channelUnitBundle.getString("Module.nit.dvbth");
					break;
				case 0x02:
					nitInsertMode = channelUnitBundle.getString("Module.original");
					break;
				default:
					LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nit);
					break;
				}
			}
			getUnit().findPort("nitInsertModeField").setControlValue(nitInsertMode, ValueSource.VALUE, false);
			updateSignalDisplay(getUnit().getParameter(Ufo353mxParameterName.LOCKSTATE.buildName(prefix)), getUnit().getParameter(Ufo353mxParameterName.CURDATARATEUTILIZATION.buildName()),
								getUnit().getParameter(Ufo353mxParameterName.MAXDATARATEUTILIZATION.buildName()), isActive(RomanLevel.A),
								getUnit().getParameter(Ufo353mxParameterName.COFDMMODE.buildName()), getUnit().findPort("dataRateUtilizationField"), 0.0d);
		}

		// Service and pid filter are refreshed in background.
		if ((getPortController() != null) && (getPortController().getCurrentComposition() != null) && (getPortController().getCurrentComposition().isActive() == true) && (updating == false))
		{
			// Each lock triggers one fetch: the flag is cleared before the task is queued, so
			// later polls while still locked do not queue again.
			final int listIndex = isA ? 0x00000000 : 0x00000001;
			if ((lockState & 0x00000002) != 0x00000000)
			{
				if (listsNeedUpdate[listIndex] == true)
				{
					listsNeedUpdate[listIndex] = false;
					final Runnable continuation = new Runnable()
					{
						@Override
						public void run()
						{
							PidUtil.getAndStoreAllPidsV2(Controller.this, listIndex + 1, getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(prefix)));
							ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, listIndex + 1, getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(prefix)));
						}
					};
					channelUnitExecutor.execute(continuation);
					// Once both inputs have fetched and the program tab shows an empty filter, the
					// tab listener is rerun on the Swing thread to fill it.
					if (((tabPanel.getChannelIndex() == programTabIndex) && (serviceFilter.isEmpty() == true) && (listsNeedUpdate[0x00000000] == false) && (listsNeedUpdate[0x00000001] == false)))
					{
						SwingDispatcher.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								tabChangeListener.stateChanged(null);
							}
						});
					}
				}
			}
			else
			{
				// Lists are cleared, and marked for a new fetch at the next lock, only when
				// checkState is false and getFirmwareVersion() is not 9999.99.
				if ((checkState == false) && (getFirmwareVersion() != 9999.99d))
				{
					getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(prefix)).setValue("");
					getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(prefix)).setValue("");
					listsNeedUpdate[listIndex] = true;
				}
			}
		}
		// These run on every refresh that passed the tabPanel check, whether or not a composition
		// is active.
		transportStreamIdField.refreshHighAddress();
		originalNetworkIdField.refreshHighAddress();
		conditionalAccessField.syncEnabled();
	}

	/**
	 * Replays all settings to the device with the polling timer suspended. Filter lists and ID
	 * settings are captured first and put back before their own groups are written; each of the
	 * four groups holds the port lock separately, so other users of the lock can run between
	 * groups. Progress advances 20 times, or 25 with an active composition.
	 */
	@Override
	public boolean handleEvent(final ProgressNode currentProgress)
	{
		suspendTimer();
		try
		{
			// Keep the current lists and identifiers; they are restored after the parameters have been written.
			final String programListA = (String) getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())).getValue();
			final String programListB = (String) getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())).getValue();
			final String pidListA = (String) getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.A.getSymbol())).getValue();
			final String pidListB = (String) getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.B.getSymbol())).getValue();
			final Integer transportStreamId = (Integer) getUnit().getParameter(Ufo353mxParameterName.SETTSID.buildName()).getValue();
			final Byte transportStreamOriginal = (Byte) getUnit().getParameter(Ufo353mxParameterName.CHANGEMODTSID.buildName()).getValue();
			final Integer originalNetworkId = (Integer) getUnit().getParameter(Ufo353mxParameterName.SETONID.buildName()).getValue();
			final Byte originalNetworkOriginal = (Byte) getUnit().getParameter(Ufo353mxParameterName.CHANGEMODONID.buildName()).getValue();
			final Byte ciOperatorId = (Byte) getUnit().getParameter(Ufo353mxParameterName.CATOPERATORID.buildName()).getValue();
			final Byte ciOperatorIdMode = (Byte) getUnit().getParameter(Ufo353mxParameterName.CATMODE.buildName()).getValue();
			final Lock lock = getPortController().getLock();
			// The write tasks run in groups while holding the port lock.
			lock.lock();
			try
			{
				// Apply methods are called with continuous false here, while the GUI callbacks
				// pass true.
				handleGuiAction("versionWatchCombo");
				currentProgress.increment();
				applyInputBandwidthA(false);
				currentProgress.increment();
				applyInputBandwidthB(false);
				currentProgress.increment();
				applyTsPriorityA(false);
				currentProgress.increment();
				applyTsPriorityB(false);
				currentProgress.increment();
				applyInputSwitch(true, false);
				currentProgress.increment();
				handleGuiAction("hfPowerCombo");
				currentProgress.increment();
				applyOutputFrequency(false);
				currentProgress.increment();
				handleGuiAction("outputLevelCombo");
				currentProgress.increment();
				handleGuiAction("outputBandwidthCombo");
				currentProgress.increment();
				handleGuiAction("cofdmConstellationCombo");
				currentProgress.increment();
				handleGuiAction("cofdmModeCombo");
				currentProgress.increment();
				handleGuiAction("guardCombo");
				currentProgress.increment();
				handleGuiAction("codeRateCombo");
				currentProgress.increment();
				applyInputSwitch(false, false);
				currentProgress.increment();
			}
			finally
			{
				lock.unlock();
			}
			// Frequencies form their own group, written after the bandwidths, switches and
			// modulation settings.
			lock.lock();
			try
			{
				applyInputFrequency(true, false);
				currentProgress.increment();
				applyInputFrequency(false, false);
				currentProgress.increment();
			}
			finally
			{
				lock.unlock();
			}
			lock.lock();
			try
			{
				// The captured lists are stored back even when no composition is active; only the
				// writes to the device depend on it.
				getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())).setValue(programListA);
				getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())).setValue(programListB);
				getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.A.getSymbol())).setValue(pidListA);
				getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.B.getSymbol())).setValue(pidListB);
				if ((getPortController() != null) && (getPortController().getCurrentComposition() != null) && (getPortController().getCurrentComposition().isActive() == true))
				{
					ProgramFilterUtil.saveAllProgramFilterV2(this, true, getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.A.getSymbol())));
					currentProgress.increment();
					ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter(Ufo353mxParameterName.SERVICELIST.buildName(RomanLevel.B.getSymbol())));
					currentProgress.increment();
					PidUtil.saveAllPidsV2(this, true, getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.A.getSymbol())));
					currentProgress.increment();
					PidUtil.saveAllPidsV2(this, false, getUnit().getParameter(Ufo353mxParameterName.PIDLIST.buildName(RomanLevel.B.getSymbol())));
					currentProgress.increment();
					getUnit().getParameter(Ufo353mxParameterName.FILTERMODE.buildName()).write(this, false);
					currentProgress.increment();
				}
			}
			finally
			{
				lock.unlock();
			}
			lock.lock();
			try
			{
				// The ID and CAT values captured at the start are stored back before the three
				// editors send them.
				getUnit().getParameter(Ufo353mxParameterName.SETTSID.buildName()).setValue(transportStreamId);
				getUnit().getParameter(Ufo353mxParameterName.CHANGEMODTSID.buildName()).setValue(transportStreamOriginal);
				getUnit().getParameter(Ufo353mxParameterName.SETONID.buildName()).setValue(originalNetworkId);
				getUnit().getParameter(Ufo353mxParameterName.CHANGEMODONID.buildName()).setValue(originalNetworkOriginal);
				getUnit().getParameter(Ufo353mxParameterName.CATOPERATORID.buildName()).setValue(ciOperatorId);
				getUnit().getParameter(Ufo353mxParameterName.CATMODE.buildName()).setValue(ciOperatorIdMode);
				transportStreamIdField.sendValues();
				currentProgress.increment();
				originalNetworkIdField.sendValues();
				currentProgress.increment();
				conditionalAccessField.writeParams();
				currentProgress.increment();
			}
			finally
			{
				lock.unlock();
			}
		}
		finally
		{
			// The timer is resumed even when a write throws.
			resumeTimer();
		}
		return true;
	}
}

/*
 * Drives a unit with two satellite inputs, A and B, and one terrestrial output, shown in a tabbed
 * dialog with extras, program-filter, PID-filter and CI-module tabs. Polling and response handling
 * decode raw device payloads into named unit parameters. updatePollingGui, updateSatelliteControls
 * and updateAfterCofdmModeChange then render those parameters. XML-bound event handlers push
 * single GUI changes to the device, mostly as write packets run on channelUnitExecutor, while
 * handleEvent replays every setting in a fixed order under the port lock. Most GUI methods need
 * createFrame to have run first, since the tabs, filter panels and identifier fields are only
 * built there, and a lazily built NitUtility serves the NIT and LCN calls.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo333mx;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController.ComboBoxGroup;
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
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.ProtocolVersion;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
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

import de.zalbenex.usw800.common.xml.annotation.XMLCallback;

/**
 * Spring prototype scope gives each bean lookup its own controller, so every field below,
 * including the tab indexes and pendingLoad, belongs to one unit instance only.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo333mx.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet
{
	/**
	 * Flushes pending edits of the tab being left and reloads the tab being entered. The
	 * ChangeEvent argument is never read, which is why updatePollingGui can call
	 * stateChanged(null) to force a reload of the program tab.
	 */
	private class TabChangeListener implements ChangeListener
	{
		/**
		 * Index of the tab shown before the current change, compared against the three stored tab
		 * indexes before it is overwritten at the end of stateChanged.
		 */
		private int lastTab = -1;

		@Override
		public void stateChanged(ChangeEvent e)
		{
			if (lastTab == programTabIndex)
			{
				confirmProgramChange();
			}
			else if (lastTab == pidTabIndex)
			{
				confirmPidChange();
			}
			else if (lastTab == moduleTabIndex)
			{
				// Leaving the module tab marks the unit active when the controller or the twin
				// view has edits, then clears the twin flag so the same edits are not counted
				// again on the next leave.
				setActive(isDirty() || twinView.isModified());
				twinView.clearModified();
			}

			// Entering the program tab reloads the filter view from both sides' service lists;
			// each side's lookup frequency is input frequency plus LO frequency, e.g. 1100.0 +
			// 9750 gives 10850.0.
			if (tabs.getChannelIndex() == programTabIndex)
			{
				// Update tab
				short satIdA = getUnit().getParameter("").getShortValue();
				short satIdB = getUnit().getParameter("").getShortValue();
				float freqA = (Float) getUnit().getParameter("inputFrequencyA").getValue() + ((Integer) getUnit().getParameter("loFrequencyA").getValue()).intValue();
				float freqB = (Float) getUnit().getParameter("inputFrequencyB").getValue() + ((Integer) getUnit().getParameter("loFrequencyB").getValue()).intValue();
				programFilterPanel.applyFilter(new RomanLevel[] { RomanLevel.A, RomanLevel.B }, (byte) 0,
						new DataField[] { getUnit().getParameter("serviceListA"), getUnit().getParameter("serviceListB") },
						new DataField[] { getUnit().getParameter("serviceInfoListA"), getUnit().getParameter("serviceInfoListB") },
						new short[] { satIdA, satIdB },
						new float[] { freqA, freqB }, true);
			}
			else if (tabs.getChannelIndex() == moduleTabIndex)
			{
				// Entering the module tab puts both slots back to their default state until the
				// next poll fills in real values.
				resetSlotStates();
			}
			else if (tabs.getChannelIndex() == pidTabIndex)
			{
				// Update tab
				pidFilterPanel.sendPidList(getUnit().getName(), true,
						new DataField[] { getUnit().getParameter("pidListA"), getUnit().getParameter("pidListB") });
			}

			// Stored last so the leave branches above compare against the previous tab, not the
			// new one.
			lastTab = tabs.getChannelIndex();
		}
	}

	/**
	 * Main tab panel of the unit.
	 */
	public static class TabPanel extends TabbedUnitDialog
	{
		public TabPanel(Channel channel)
		{
			super(channel, true, false, true, true, false, true);
		}
	}

	/**
	 * The code-rate byte from a response indexes this array directly through codeRateName, e.g. 0
	 * gives DVB_S_1_2 and 5 gives DVB_S2_1_4, so the order of entries is the decoding table
	 * itself.
	 */
	private final static DvbCodeRate[] SUPPORTED_MODULATIONS = new DvbCodeRate[] {
			DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6,
			DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5,
			DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
			DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10
	};
	/**
	 * One exporter instance shared by every controller and handed out by getExporter.
	 */
	private final static ReportExporter DEFAULT_CHANNEL = new CofdmNitCodec(0, 1);
	/**
	 * Standard passed to ChannelPlan when deriving the output channel label and the output
	 * bandwidth.
	 */
	private final static TransmissionStandard DEFAULT_STANDARD = TransmissionStandard.DVBT;
	private CIConfigPanelController twinView;
	private int moduleTabIndex;
	private NitUtility tuner;
	private EditIdentifierPanelController networkIdField;
	private CatOperatorIdPanelController catOperatorField;
	private PidListController pidFilterPanel;
	private int pidTabIndex;
	private ProgramFilterController programFilterPanel;
	private int programTabIndex;
	/**
	 * One flag per side, index 0 for A and 1 for B; true means the service and PID lists must be
	 * fetched once that side locks. Both start true, so the first lock after opening triggers a
	 * load.
	 */
	private final boolean[] pendingLoad = new boolean[] { true, true };
	private ChangeListener tabChangeListener;
	private EditIdentifierPanelController transportStreamIdField;
	/**
	 * Null until the task queued by createFrame runs, and again after destroy; many methods test
	 * it to learn whether the GUI exists.
	 */
	private TabPanel tabs;

	/**
	 * Closes the dialog, first offering to apply unsaved program- or PID-filter edits; the
	 * superclass close runs in every branch.
	 */
	@Override
	public void closeFrame(int option, final SheetFrame.SheetCallback callback)
	{
		// No frame has been built, so there are no filter panels to check.
		if (tabs == null)
		{
			super.closeFrame(option, callback);
			return;
		}

		// Ends any in-cell editing so that a half-typed value counts toward isModified.
		programFilterPanel.stopTableEditing();
		pidFilterPanel.stopEditing();

		if (!programFilterPanel.isModified() && !pidFilterPanel.isModified())
		{
			super.closeFrame(option, callback);
			return;
		}

		final String[] msg;

		// Program-filter edits take priority for the wording; the PID question is only used when
		// the program filter is unchanged.
		if (programFilterPanel.isModified()) {
			msg = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
		} else {
			msg = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
		}

		// Result 0 applies the edits, 1 discards them and resets both panels, and any other value
		// closes without applying or resetting.
		SheetFrame.SheetCallback cb2 = new SheetFrame.SheetCallback()
		{
			@Override
			public void resultChosen(int result)
			{
				// YES
				if (result == 0)
				{
					// Applying talks to the device, so it runs on channelUnitExecutor, and the
					// close is inside the same task so it happens only after both filters were
					// applied.
					Runnable r = new Runnable()
					{
						@Override
						public void run()
						{
							if (programFilterPanel.isModified())
							{
								applyProgramFilter();
							}

							if (pidFilterPanel.isModified())
							{
								applyPidFilter();
							}

							programFilterPanel.initView();
							pidFilterPanel.initialize();
							Controller.super.closeFrame(option, callback);
						}
					};
					channelUnitExecutor.execute(r);
				}
				// NO
				else if (result == 1)
				{
					programFilterPanel.initView();
					pidFilterPanel.initialize();
					Controller.super.closeFrame(option, callback);
				}
				// CANCEL
				else
				{ // Abort.
					Controller.super.closeFrame(option, callback);
				}
			}
		};

		// Without an active composition nobody is asked: the unit is marked active and the edits
		// are applied as if YES had been chosen.
		if (getPortController() == null || getPortController().getCurrentComposition() == null || !getPortController().getCurrentComposition().isActive())
		{
			setActive(true);
			cb2.resultChosen(0);
		}
		else if (option < 0)
		{
			JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, cb2);
		}
		else
		{
			cb2.resultChosen(option);
		}
	}

	/**
	 * Before the base save, onBeforeSave pushes pending filter edits into the unit parameters;
	 * with no frame there is nothing to save and true is returned.
	 */
	@Override
	public boolean save(boolean sync)
	{
		if (tabs == null)
		{
			return true;
		}

		onBeforeSave();
		return super.save(sync);
	}

	@Override
	public boolean clearNit()
	{
		ensureTuner();
		return tuner.clearNit();
	}

	@Override
	protected boolean releaseResources()
	{
		return true;
	}

	/**
	 * Creates twinView, which applyPmtModes, updateSlotState and others use afterwards, so this
	 * must run before them.
	 */
	private JPanel buildTwinPanel()
	{
		twinView = new CIConfigPanelController(this, 2, false, true, "Twin");

		JPanel oPanel = new JPanel(new GridBagLayout());
		oPanel.add(twinView.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		// Empty filler row with vertical weight 1.0 takes the spare height and keeps the twin view
		// at the top.
		oPanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return oPanel;
	}

	/**
	 * Returns one PidFilterWriteTask covering both sides, built from the same lists, ids and
	 * input-plus-LO frequencies as the program-tab reload in TabChangeListener.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReadTasks()
	{
		short satIdA = getUnit().getParameter("").getShortValue();
		short satIdB = getUnit().getParameter("").getShortValue();
		float freqA = (Float) getUnit().getParameter("inputFrequencyA").getValue() + ((Integer) getUnit().getParameter("loFrequencyA").getValue()).intValue();
		float freqB = (Float) getUnit().getParameter("inputFrequencyB").getValue() + ((Integer) getUnit().getParameter("loFrequencyB").getValue()).intValue();
		PidFilterWriteTask task = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[] { RomanLevel.A, RomanLevel.B }, (byte) 0,
				new DataField[] { getUnit().getParameter("serviceListA"), getUnit().getParameter("serviceListB") },
				new DataField[] { getUnit().getParameter("serviceInfoListA"), getUnit().getParameter("serviceInfoListB") },
				new short[] { satIdA, satIdB },
				new float[] { freqA, freqB }, true);
		List tasks = new ArrayList<>();
		tasks.add(task);
		return tasks;
	}

	@Override
	public Collection<ScheduledTask> getPendingReloadTasks()
	{
		// This unit contributes no reload tasks.
		return new LinkedList<>();
	}

	/**
	 * Computes the DiSEqC position from polarisation, band and input switch of the given unit.
	 * 
	 * @return the position, or 0 if the polarisation is unknown.
	 */
	private byte computeSwitchMask(boolean firstUnit)
	{
		String unit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		// The position is 1, plus 1 for horizontal polarisation, plus 2 when the frequency is at
		// or above the satellite's switch frequency, plus 4 per the DiSEqC rules below, so it
		// spans 1 to 8; e.g. horizontal, high band, DiSEqC 0 and input switch 1 gives 1+1+2+4 = 8.
		byte mask = 1;
		short satId = getUnit().getParameter("" + unit).getShortValue();
		float freq = (Float) getUnit().getParameter("inputFrequency" + unit).getValue() + ((Integer) getUnit().getParameter("loFrequency" + unit).getValue()).intValue();
		SatLnbPolarisation polarisation = SatController.getInstance().getPolarization(satId, freq);

		if (polarisation == null)
		{
			return 0;
		}

		if (SatLnbPolarisation.HORIZONTAL.equals(polarisation))
		{
			mask++;
		}

		if (freq >= FrequencyPrefs.getInstance().getSwitchFrequency(satId))
		{
			mask += 2;
		}

		byte diseqc = (Byte) getUnit().getParameter("diseqc" + unit).getValue();

		// With a stored DiSEqC value of 0 the upper half is chosen by the input switch; with a
		// value above 4 the stored value already lies in the upper half and keeps it there.
		if (diseqc == 0)
		{
			if (((Byte) getUnit().getParameter("inputSwitch" + unit).getValue()).byteValue() > 0)
			{
				mask += 4;
			}
		}
		else if (diseqc > 4)
		{
			mask += 4;
		}

		return mask;
	}

	/**
	 * Disposes both filter panels and the tab dialog and drops the tuner, so a later ensureTuner
	 * builds a new one; the listener is removed before the dialog is disposed.
	 */
	@Override
	public void destroy()
	{
		super.destroy();

		if (programFilterPanel != null)
		{
			programFilterPanel.dispose();
			programFilterPanel = null;
		}

		if (pidFilterPanel != null)
		{
			pidFilterPanel.dispose();
			pidFilterPanel = null;
		}

		tuner = null;

		if (tabs != null)
		{
			tabs.removeTabListener(tabChangeListener);
			tabs.dispose();
			tabs = null;
			tabChangeListener = null;
		}
	}

	@Override
	public Future<Boolean> scheduleSave(boolean force)
	{
		// With hfPower at 0 nothing is transferred and an already completed TRUE future is
		// returned.
		if (((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() == 0)
		{
			return new CompletedFuture<>(Boolean.TRUE);
		}

		ensureTuner();
		return tuner.transferAsync(force, getUnit().getParameter("lockStateA"));
	}

	/**
	 * Strips the frame around a response: byte 3 holds the payload length plus one and the payload
	 * starts at index 5, e.g. data[3] = 7 copies 6 bytes from indexes 5 to 10.
	 */
	@Override
	protected byte[] preprocessData(byte[] data)
	{
		byte[] payload = new byte[(data[3] & 0xFF) - 1];
		System.arraycopy(data, 5, payload, 0, payload.length);
		return payload;
	}

	@Override
	public byte[] getPollBytes()
	{
		return new byte[] { 1 };
	}

	@Override
	public int getPollIndex()
	{
		return 8;
	}

	/**
	 * Bytes outside 0 to 15, including negative bytes from values 0x80 and above, give "---".
	 */
	private String codeRateName(byte b)
	{
		return b >= 0 && b < SUPPORTED_MODULATIONS.length ? SUPPORTED_MODULATIONS[b].toString() : "---";
	}

	@Override
	public List<LcnEntry> loadEntries(int unitIndex)
	{
		ensureTuner();
		return tuner.getCurrentOutputServices(unitIndex);
	}

	/**
	 * Returns the type of protocol used by the connected unit.
	 * 
	 * @return type of protocol used by the connected unit.
	 */
	@Override
	public ProtocolVersion getFirmwareType()
	{
		// Any firmware at or above 0.1 uses VERSION2, e.g. 0.4 gives VERSION2 and 0.05 gives
		// VERSION1.
		return (getFirmwareVersion() >= 0.1) ? ProtocolVersion.VERSION2 : ProtocolVersion.VERSION1;
	}

	@Override
	public String getInputFrequency(RomanLevel index)
	{
		// Only sides A and B have an input frequency; any other level gets an empty string.
		if (RomanLevel.A.equals(index) || RomanLevel.B.equals(index))
		{
			return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter("inputFrequency" + index.getSymbol()).getValue()).floatValue(), 1, 2);
		}
		return "";
	}

	@Override
	public double getMinimumFirmwareVersion()
	{
		return 0.4;
	}

	@Override
	public ReportExporter getExporter()
	{
		return DEFAULT_CHANNEL;
	}

	/**
	 * Waits until the side reports a usable state, then returns four bytes: transport stream id
	 * high and low, then network id high and low.
	 */
	@Override
	public byte[] loadEntryData(int i, boolean skipId)
	{
		String r = RomanLevel.fromNumber(i).getSymbol();
		long lck = System.currentTimeMillis();

		byte[] retval = null;
		// Repeats the read until the reply has at least 6 bytes, a zero status at index 4 and bit
		// 0x02 set at index 5; after 10 seconds without that, null is returned instead.
		do
		{
			byte[] resp = new byte[] { 0x01, 0x0, 0x0C, 0x02, getUnit().getParameter("lockState" + r).getStatus(), 0 };
			retval = transform(PayloadCodec.Direction.READ, resp, true);
			if (System.currentTimeMillis() - lck > 10000L)
			{
				return null;
			}
		} while (retval == null || retval.length < 6 || retval[4] != 0 || (retval[5] & 0x02) == 0);

		// Values that are not of the expected boxed type are read as 0 instead of failing the
		// cast.
		Byte changeModeTsId = getUnit().getParameter("changeModeTsId").getValue() instanceof Byte ? ((Byte) getUnit().getParameter("changeModeTsId").getValue()).byteValue() : (byte) 0;
		Byte changeModeNwId = getUnit().getParameter("changeModeOnId").getValue() instanceof Byte ? ((Byte) getUnit().getParameter("changeModeOnId").getValue()).byteValue() : (byte) 0;
		Integer tsIdA = getUnit().getParameter("originalTsId").getValue() instanceof Integer ? ((Integer) getUnit().getParameter("originalTsId").getValue()).intValue() : 0;
		Integer tsIdB = getUnit().getParameter("").getValue() instanceof Integer ? ((Integer) getUnit().getParameter("").getValue()).intValue() : 0;
		Integer nwIdA = getUnit().getParameter("originalOnId").getValue() instanceof Integer ? ((Integer) getUnit().getParameter("originalOnId").getValue()).intValue() : 0;
		Integer nwIdB = getUnit().getParameter("").getValue() instanceof Integer ? ((Integer) getUnit().getParameter("").getValue()).intValue() : 0;

		// With skipId set and a non-zero change mode, the alternative id parameter is used instead
		// of the original one; the two ids are chosen independently.
		Integer tsIdToUse = (skipId && changeModeTsId.byteValue() != 0) ? tsIdB : tsIdA;
		Integer nwIdToUse = (skipId && changeModeNwId.byteValue() != 0) ? nwIdB : nwIdA;

		byte[] retval2 = new byte[4];

		retval2[0] = ByteUtils.toHighByte(tsIdToUse);
		retval2[1] = ByteUtils.toByte(tsIdToUse);
		retval2[2] = ByteUtils.toHighByte(nwIdToUse);
		retval2[3] = ByteUtils.toByte(nwIdToUse);

		return retval2;
	}

	@Override
	public int getChannelCount()
	{
		// Firmware below 0.4 reports 28 channels, later firmware 25.
		return getFirmwareVersion() < 0.4 ? 28 : 25;
	}

	@Override
	public String getAdditionalInfo(RomanLevel idx)
	{
		// Only side A carries the output, so other levels get no extra text.
		if (RomanLevel.A.equals(idx))
		{
			return formatTerrestrialFrequency("outputFrequency");
		}
		return "";
	}

	@Override
	public String getOutputFrequency(RomanLevel index)
	{
		if (RomanLevel.A.equals(index))
		{
			return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter("outputFrequency").getValue()).floatValue(), 1, 2);
		}

		return "";
	}

	@Override
	public float getSpectrumStart(RomanLevel index)
	{
		// Output frequency minus half the bandwidth, e.g. 474.0 with bandwidth 8 gives 470.0;
		// getSpectrumEnd adds the half instead, giving 478.0.
		return RomanLevel.A.equals(index) ? (float) (((Float) getUnit().getParameter("outputFrequency").getValue()).floatValue() - ((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue() / 2.0) : 0.0f;
	}

	@Override
	public float getSpectrumEnd(RomanLevel index)
	{
		return RomanLevel.A.equals(index) ? (float) (((Float) getUnit().getParameter("outputFrequency").getValue()).floatValue() + ((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue() / 2.0) : 0.0f;
	}

	@Override
	public String getProgram(RomanLevel index)
	{
		// Looks up the name at input frequency plus LO frequency; an unknown satellite or an
		// unnamed frequency gives an empty string.
		if (RomanLevel.A.equals(index) || RomanLevel.B.equals(index))
		{
			short satId = getUnit().getParameter("" + index.getSymbol()).getShortValue();
			Satellite oSat = SatController.getInstance().getSatellite(satId);

			if (oSat == null)
			{
				return "";
			}

			float loff = ((Float) getUnit().getParameter("inputFrequency" + index.getSymbol()).getValue()).floatValue();
			int freq = ((Integer) getUnit().getParameter("loFrequency" + index.getSymbol()).getValue()).intValue();
			String name = SatController.getInstance().getName(oSat.getId(), loff + freq);

			if (name == null)
			{
				return "";
			}

			return name;
		}

		return "";
	}

	@Override
	protected Collection<PacketBuffer> getReloadStatements()
	{
		// A single packet with an empty body.
		Collection oRetval = new ArrayList(1);

		oRetval.add(new PacketBuffer(new byte[] {}));

		return oRetval;
	}

	@Override
	protected Collection<PacketBuffer> getSaveDataStatements()
	{
		Collection oRetval = new ArrayList(1);

		// Same packet shape that getVersionStatement uses.
		oRetval.add(new PacketBuffer(new byte[] {}, 0x106, 1000));

		return oRetval;
	}

	@Override
	public List<LcnEntry> loadHistory(int unitIndex)
	{
		ensureTuner();
		return tuner.getStoredLcnEntries(unitIndex);
	}

	@Override
	public double getLcnVersion()
	{
		return 1;
	}

	/**
	 * For index 0, several labels are answered with fixed values without reading the stored
	 * parameter, and bandwidth and guard interval are translated into another encoding.
	 */
	@Override
	public Object getParameterValue(String sLabel, int iIndex)
	{
		if ("transmissionMode".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 0);
		}
		if ("otherFreqFlag".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 0);
		}
		if ("systemDescriptor".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 1);
		}
		if ("priority".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 1);
		}
		if ("timeSlicingIndicator".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 1);
		}
		if ("mpeFecIndicator".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 1);
		}
		if ("hierarchyInfo".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 0);
		}
		if ("codeRateLP".equals(sLabel) && iIndex == 0)
		{
			return Byte.valueOf((byte) 0);
		}

		if ("bandwidth".equals(sLabel) && iIndex == 0)
		{
			// Bandwidth 5, 6, 7 and 8 map to 3, 2, 1 and 0; any other value also gives 0.
			byte b = (Byte) super.getParameterValue(sLabel, iIndex);

			switch (b)
			{
				case 5:
					return (byte) 0x03;
				case 6:
					return (byte) 0x02;
				case 7:
					return (byte) 0x01;
				case 8:
					return (byte) 0x00;
			}

			return (byte) 0x00;
		}

		if ("guardInterval".equals(sLabel) && iIndex == 0)
		{
			// Guard values 0 to 3 map in reverse order to 3 to 0; any other value gives 0.
			byte b = (Byte) super.getParameterValue(sLabel, iIndex);
			switch (b)
			{
				case 0:
					return (byte) 0x03;
				case 1:
					return (byte) 0x02;
				case 2:
					return (byte) 0x01;
				case 3:
					return (byte) 0x00;
			}
			return (byte) 0x00;
		}

		return super.getParameterValue(sLabel, iIndex);
	}

	@Override
	public String getUnitVersion()
	{
		return "1.52";
	}

	@Override
	protected PacketBuffer getVersionStatement()
	{
		PacketBuffer oRetval = new PacketBuffer(new byte[] {}, 0x106, 1000);
		return oRetval;
	}

	/**
	 * Writes the chosen DiSEqC index to the input that this side's input switch selects, so two
	 * sides on the same input share one value.
	 */
	private void applyDiseqcSelection(boolean first_unit, boolean async)
	{
		String srcUnit = (first_unit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		int diseqcValue = (Integer) getUnit().findPort("diseqcCombo" + srcUnit).getControlValue(ValueSource.INDEX);
		byte inSwitchSrc = (Byte) getUnit().getParameter("inputSwitch" + srcUnit).getValue();
		// The input switch value picks the target level through RomanLevel.fromNumber, so the
		// write goes to that input's diseqc parameter, not necessarily this side's.
		String targetUnit = RomanLevel.fromNumber(inSwitchSrc).getSymbol();

		getUnit().getParameter("diseqc" + targetUnit).setValue(Integer.valueOf(diseqcValue));
		getUnit().getParameter("diseqc" + targetUnit).write(this, async);

		String modeTxt = (first_unit ? RomanLevel.B.getSymbol() : RomanLevel.A.getSymbol());
		byte inSwitchDest = (Byte) getUnit().getParameter("inputSwitch" + modeTxt).getValue();

		// When the other side uses the same input, its combo is updated to match, with false as
		// the last flag, just like the other silent updates in this file.
		if (inSwitchDest == inSwitchSrc)
		{
			getUnit().findPort("diseqcCombo" + modeTxt).setControlValue(Integer.valueOf(diseqcValue), ValueSource.INDEX, false);
		}

		// The other side's combo is enabled only while both switches differ, so the enable state
		// is recomputed after every change.
		updateDiseqcEnabled();
	}

	/**
	 * The A and B handlers for DiSEqC, input frequency, input switch and symbol rate call the
	 * shared method with async true, so device writes leave the event thread.
	 */
	@XMLCallback
	public void handleDiseqcEventA()
	{
		applyDiseqcSelection(true, true);
	}

	@XMLCallback
	public void handleDiseqcEventB()
	{
		applyDiseqcSelection(false, true);
	}

	/**
	 * Stores the frequency from this side's satellite control and sends it to the device as a
	 * 4-byte value.
	 */
	private void applyInputFrequency(boolean firstUnit, boolean async)
	{
		String targetUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		float value = getUnit().getSatelliteControl("inputSatControl" + targetUnit).getGuiControl().getFrequency();

		// Out-of-range values are replaced by the control's minimum, e.g. 2200 against a range of
		// 950 to 2150 is sent as 950.
		if (value < getUnit().getSatelliteControl("inputSatControl" + targetUnit).getMinFrequency() || value > getUnit().getSatelliteControl("inputSatControl" + targetUnit).getMaxFrequency())
		{
			value = (float) getUnit().getSatelliteControl("inputSatControl" + targetUnit).getMinFrequency();
		}

		getUnit().getParameter("inputFrequency" + targetUnit).setValue(Float.valueOf(value));
		setActive(true);

		// The status byte is read before the runnable is built, so an async send uses the state
		// seen at the time of the event.
		byte b1 = getUnit().getParameter("inputFrequency" + targetUnit).getStatus();
		// The value is scaled by 1000 before HexUtils.floatToBytes turns it into the 4 payload
		// bytes.
		final byte[] b = HexUtils.floatToBytes(value * 1000.0F, true);

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0x0, 0x0D, 0x06, b1, 0, b[0], b[1], b[2], b[3] }, true);
			}
		};

		// Async runs on channelUnitExecutor; handleEvent passes false so the packet goes out in
		// order while the port lock is held.
		if (async)
			channelUnitExecutor.execute(r);
		else
			r.run();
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
	 * Writes the new input switch, and when it changed, loads the DiSEqC value stored for the
	 * newly selected input into this side's combo.
	 */
	private void applyInputSwitch(boolean firstUnit, boolean async)
	{
		String sSrcUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		byte iOldValue = (Byte) getUnit().getParameter("inputSwitch" + sSrcUnit).getValue();
		byte iValue = ((Integer) getUnit().findPort("inputSwitchCombo" + sSrcUnit).getControlValue(ValueSource.INDEX)).byteValue();

		getUnit().getParameter("inputSwitch" + sSrcUnit).setValue(Byte.valueOf(iValue));
		getUnit().getParameter("inputSwitch" + sSrcUnit).write(this, async);

		if (iValue != iOldValue)
		{
			String sTargetUnit = RomanLevel.fromNumber(iValue).getSymbol();
			int iDiseqc = (Byte) getUnit().getParameter("diseqc" + sTargetUnit).getValue();
			getUnit().findPort("diseqcCombo" + sSrcUnit).setControlValue(Byte.valueOf((byte) iDiseqc), ValueSource.INDEX, false);
		}
	}

	@XMLCallback
	public void handleInputSwitchEventA()
	{
		applyInputSwitch(true, true);
	}

	@XMLCallback
	public void handleInputSwitchEventB()
	{
		applyInputSwitch(false, true);
	}

	/**
	 * Stores the symbol rate from the satellite control and sends it to the device as a 16-bit
	 * value.
	 */
	@XMLCallback
	public void handleInputSymbolRateEvent(boolean firstUnit, boolean async)
	{
		String postfix = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		float value = getUnit().getSatelliteControl("inputSatControl" + postfix).getGuiControl().getSymbolRate();
		getUnit().getParameter("inputSymbolRate" + postfix).setValue(Float.valueOf(value));

		setActive(true);
		byte b1 = getUnit().getParameter("inputSymbolRate" + postfix).getStatus();

		// Scaled by 1000 and sent low byte first, e.g. 27.5 gives 27500 = 0x6B6C, sent as 0x6C
		// then 0x6B; only the low 16 bits reach the packet.
		final int v = (int) Math.round(value * 1000.0);

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0x0, 0x0D, 0x04, b1, 0, (byte) (v & 0xFF), (byte) ((v >> 8) & 0xFF) }, true);
			}
		};

		if (async)
			channelUnitExecutor.execute(r);
		else
			r.run();
	}

	@XMLCallback
	public void handleInputSymbolRateEventA()
	{
		handleInputSymbolRateEvent(true, true);
	}

	@XMLCallback
	public void handleInputSymbolRateEventB()
	{
		handleInputSymbolRateEvent(false, true);
	}

	/**
	 * Only firmware 0.4 and later gets LO frequencies; the version marker is set to 1 so
	 * dispatchResponse copies the values back on the next read.
	 */
	private void applyLoFrequency(RomanLevel origin)
	{
		if (getFirmwareVersion() >= 0.4)
		{
			getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));

			int iSatLof = getUnit().getSatelliteControl("inputSatControl" + origin.getSymbol()).getGuiControl().resetLoFrequency();
			getUnit().getParameter("loFrequency" + origin.getSymbol()).setValue(Integer.valueOf(iSatLof));
			getUnit().getParameter("writeAdditionalParameters").write(this, true);
		}
	}

	@XMLCallback
	public void handleLOFrequencyEventA()
	{
		applyLoFrequency(RomanLevel.A);
	}

	@XMLCallback
	public void handleLOFrequencyEventB()
	{
		applyLoFrequency(RomanLevel.B);
	}

	@XMLCallback
	public void handleOutputChannelEvent()
	{
		// Applies the selected channel first so that the frequency port read next holds that
		// channel's frequency.
		getUnit().findConnector("outputChannelControl").getGuiControl().applySelectedChannel();
		float fFreq = (Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE);
		// Bandwidth is 8 when the gap to ChannelPlan.stepOf is exactly 8 or the frequency is above
		// 300, otherwise 7; e.g. 474.0 gives 8 from the frequency test alone.
		int iBandwidth = (ChannelPlan.stepOf(DEFAULT_STANDARD, fFreq) - fFreq != 8 && !(fFreq > 300)) ? 7 : 8;

		// The combo is only set when the stored bandwidth differs, so an unchanged bandwidth
		// causes no update.
		if (((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue() != iBandwidth)
		{
			getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(iBandwidth), ValueSource.VALUE, true);
		}
	}

	@XMLCallback
	public void handleOutputFrequencyEvent()
	{
		applyOutputFrequency(true);
	}

	/**
	 * Like applyInputFrequency, but the status byte is read inside the runnable, at the moment the
	 * packet is sent.
	 */
	private void applyOutputFrequency(boolean async)
	{
		float fValue = (Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE);
		getUnit().getParameter("outputFrequency").setValue(new Float(fValue));
		setActive(true);
		final byte[] b = HexUtils.floatToBytes(fValue * 1000.0F, true);

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0x0, 0x0D, 0x06, getUnit().getParameter("outputFrequency").getStatus(), 0, b[0], b[1], b[2],
						b[3] }, true);
			}
		};

		if (async)
			channelUnitExecutor.execute(r);
		else
			r.run();
	}

	@Override
	protected void onDataReceived(byte[] data)
	{
		// Response data arrives off the event thread, so both sides are refreshed through
		// SwingDispatcher.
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

	/**
	 * Stores the satellite code from side A's control; with firmware 0.4 or later the LO frequency
	 * is refreshed and sent as well.
	 */
	@XMLCallback
	public void handleSatEventA()
	{
		short satid = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
		double ratio = getFirmwareVersion();
		getUnit().getParameter("").setValue(Short.valueOf(satid));

		if (ratio >= 0.4)
		{
			handleLOFrequencyEventA();
		}
	}

	@XMLCallback
	public void handleSatEventB()
	{
		short satid = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
		double ratio = getFirmwareVersion();
		getUnit().getParameter("").setValue(Short.valueOf(satid));

		if (ratio >= 0.4)
		{
			handleLOFrequencyEventB();
		}
	}

	/**
	 * Applies a new transponder on one side: clears the lock display, sends frequency and symbol
	 * rate, updates the frontend mode and, when allowed, picks the DiSEqC position.
	 */
	private void applyTransponder(boolean firstUnit)
	{
		String unitPrefix = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		// The lock state is cleared first so the old lock is not shown for the new transponder
		// while it tunes.
		getUnit().getParameter("lockState" + unitPrefix).setValue(Integer.valueOf(0));

		SwingDispatcher.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updatePollingGui(firstUnit, false);
			}
		});

		getUnit().getSatelliteControl("inputSatControl" + unitPrefix).getGuiControl().getChannelName();

		// Both sends run async, so they may still be queued when the frontend mode below is
		// written synchronously.
		applyInputFrequency(firstUnit, true);
		handleInputSymbolRateEvent(firstUnit, true);

		short satid = getUnit().getParameter("" + unitPrefix).getShortValue();
		float frequency = getUnit().getSatelliteControl("inputSatControl" + unitPrefix).getGuiControl().getTransponderLevel();
		// SatController numbers tuners from 1 and the frontend mode counts from 0, so tuner 1
		// becomes mode 0.
		byte frontEndMode = (byte) (SatController.getInstance().getTunerNumber(satid, frequency) - 1);

		// Written only on change, and with async false.
		if (((Byte) getUnit().getParameter("frontendMode" + unitPrefix).getValue()).byteValue() != frontEndMode)
		{
			getUnit().getParameter("frontendMode" + unitPrefix).setValue(Byte.valueOf(frontEndMode));
			getUnit().getParameter("frontendMode" + unitPrefix).write(this, false);
		}

		byte is = (Byte) getUnit().getParameter("inputSwitch" + unitPrefix).getValue();
		byte iValue = (Byte) getUnit().getParameter("diseqc" + RomanLevel.fromNumber(is).getSymbol()).getValue();

		// A stored DiSEqC value of 0 disables the automatic choice; so do a disabled preference
		// and a computed position of 0.
		if (iValue != 0)
		{
			if (FrequencyPrefs.getInstance().isDiseqcChangeableAuto())
			{
				byte b = computeSwitchMask(firstUnit);

				// Set the DISEQC value
				if (b != 0 && iValue != b)
				{
					// The combo is only set when the computed position differs from the stored
					// one.
					getUnit().findPort("diseqcCombo" + unitPrefix).setControlValue(Byte.valueOf(b), ValueSource.INDEX, true);
				}
			}
		}
	}

	@XMLCallback
	public void handleTransponderEventA()
	{
		applyTransponder(true);
	}

	@XMLCallback
	public void handleTransponderEventB()
	{
		applyTransponder(false);
	}

	@XMLCallback
	public void handleZfFrequencyEventA()
	{
		getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getFrequency();
	}

	@XMLCallback
	public void handleZfFrequencyEventB()
	{
		getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getFrequency();
	}

	@Override
	public boolean isDetachable()
	{
		return true;
	}

	/**
	 * Called when leaving the PID tab: a modified list is applied on the executor after YES and
	 * discarded on NO, and without an active composition it is applied without asking.
	 */
	private void confirmPidChange()
	{
		pidFilterPanel.stopEditing();

		if (pidFilterPanel.isModified())
		{
			final String[] msg = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };

			final SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback()
			{
				@Override
				public void resultChosen(int result)
				{
					if (result == 0)
					{
						Runnable r = new Runnable()
						{
							@Override
							public void run()
							{
								applyPidFilter();
								pidFilterPanel.initialize();
							}
						};

						channelUnitExecutor.execute(r);
					}
					else
					{
						pidFilterPanel.initialize();
					}
				}
			};

			if (getPortController() == null || getPortController().getCurrentComposition() == null || !getPortController().getCurrentComposition().isActive())
			{
				cb.resultChosen(0);
			}
			else
			{
				JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, cb);
			}
		}
		else
		{
			pidFilterPanel.initialize();
		}
	}

	/**
	 * Called when leaving the program tab; without an active composition the edits are applied at
	 * once on the calling thread and the unit is marked active.
	 */
	private void confirmProgramChange()
	{
		programFilterPanel.stopTableEditing();

		if (programFilterPanel.isModified())
		{
			if (getPortController() == null || getPortController().getCurrentComposition() == null || !getPortController().getCurrentComposition().isActive())
			{
				applyProgramFilter();
				programFilterPanel.initView();
				setActive(true);
			}
			else
			{
				final String[] msg = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };

				final SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback()
				{
					@Override
					public void resultChosen(int result)
					{
						// YES applies on the executor; any other answer drops the edits by
						// reloading the view.
						if (result == 0)
						{
							Runnable r2 = new Runnable()
							{
								@Override
								public void run()
								{
									applyProgramFilter();
									programFilterPanel.initView();
								}
							};
							channelUnitExecutor.execute(r2);
						}
						else
						{
							programFilterPanel.initView();
						}
					}
				};
				JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, cb);
			}
		}
		else
		{
			programFilterPanel.initView();
		}
	}

	/**
	 * Binds each twin-view combo group to the per-slot parameters for slots 0 and 1; needs
	 * twinView from buildTwinPanel.
	 */
	private void applyPmtModes()
	{
		DataField[] pmtmm_source = new DataField[] { getUnit().getParameter("listManagementMode0"), getUnit().getParameter("listManagementMode1") };
		twinView.setParams(ComboBoxGroup.PmtManagementMode, pmtmm_source);

		DataField[] pmtum_source = new DataField[] { getUnit().getParameter("capmtUpdateMode0"), getUnit().getParameter("capmtUpdateMode1") };
		twinView.setParams(ComboBoxGroup.PmtChangeMode, pmtum_source);

		DataField[] tsrm_source = new DataField[] { getUnit().getParameter("tsRoutingMode0"), getUnit().getParameter("tsRoutingMode1") };
		twinView.setParams(ComboBoxGroup.TsRoutingMode, tsrm_source);

		DataField[] mt_source = new DataField[] { getUnit().getParameter("moduleType0"), getUnit().getParameter("moduleType1") };
		twinView.setParams(ComboBoxGroup.ModuleType, mt_source);
	}

	@Override
	public void refreshView()
	{
		super.refreshView();
		// Runs on the event thread and needs tabs and both filter panels, so it assumes
		// createFrame has already run.
		SwingDispatcher.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateSatelliteControls(true);
				updateSatelliteControls(false);
				resetSlotStates();
				updateDiseqcEnabled();
				twinView.reloadSilently();

				// Edits still pending in either filter panel are committed or snapshotted instead
				// of being lost on refresh.
				if (programFilterPanel.isModified())
				{
					programFilterPanel.commitEntries();
				}

				if (pidFilterPanel.isModified())
				{
					pidFilterPanel.saveSnapshot();
				}

				// While the program or PID tab is shown, the dialog switches to the tab whose
				// index equals RomanLevel.A's code.
				if ((tabs.getChannelIndex() == programTabIndex) || (tabs.getChannelIndex() == pidTabIndex))
				{
					tabs.setChannelIndex(RomanLevel.A.getCode());
				}
			}
		});
	}

	/**
	 * Updates input and output controls. Works for either of the two sources.
	 * 
	 * @param firstUnit  <code>true</code> if the first unit (A) should be updated, <code>false</code> otherwise - meaning
	 *                   unit B.
	 */
	public void updateSatelliteControls(boolean firstUnit)
	{
		// Get the currently stored sat id
		String targetUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		short satid = getUnit().getParameter("" + targetUnit).getShortValue();

		// An unknown satellite sets the selector index to -1; a known one is selected by value.
		Satellite oSat = SatController.getInstance().getSatellite(satid);
		if (oSat == null)
		{
			getUnit().findPort("inputSatControlSat" + targetUnit).setControlValue(Integer.valueOf(-1), ValueSource.INDEX, false);
		}
		else
		{
			getUnit().findPort("inputSatControlSat" + targetUnit).setControlValue(oSat, ValueSource.VALUE, false);
		}

		// Set the SatControl lbl
		String name = channelUnitBundle.getString("Module.transponder");
		getUnit().getSatelliteControl("inputSatControl" + targetUnit).getGuiControl().getWidgets().getProgramBox().setTitle(name);

		// Now set the DISEQC value
		byte inputSw = (Byte) getUnit().getParameter("inputSwitch" + targetUnit).getValue();
		// As in applyDiseqcSelection, the DiSEqC value shown comes from the input that this side's
		// switch selects.
		String targetUnitB = RomanLevel.fromNumber(inputSw).getSymbol();
		byte iValue = (Byte) getUnit().getParameter("diseqc" + targetUnitB).getValue();
		getUnit().findPort("diseqcCombo" + targetUnit).setControlValue(Byte.valueOf(iValue), ValueSource.INDEX, false);

		// Set the LO Frequency
		int loff = (Integer) getUnit().getParameter("loFrequency" + targetUnit).getValue();
		getUnit().findPort("inputSatControlLOFreq" + targetUnit).setControlValue((Integer) loff, ValueSource.VALUE, false);

		// Set the frequency
		float freq = (Float) getUnit().getParameter("inputFrequency" + targetUnit).getValue();

		// The transponder text is written only when a name exists at input plus LO frequency;
		// otherwise the previous text stays.
		if (oSat != null)
		{
			float full_frequency = loff + freq;

			name = SatController.getInstance().getName(oSat.getId(), full_frequency);
			if (name != null)
			{
				getUnit().findPort("inputSatControlTransponder" + targetUnit).setControlValue(full_frequency + " " + "" + " (" + name + ")", ValueSource.VALUE, false);
			}
		}
		getUnit().findPort("inputSatControlZFFreq" + targetUnit).setControlValue(Float.valueOf(freq), ValueSource.VALUE, false);

		getUnit().getSatelliteControl("inputSatControl" + targetUnit).getGuiControl().resetLoFrequency();

		// Now, set the symbol rate
		float sr = (Float) getUnit().getParameter("inputSymbolRate" + targetUnit).getValue();
		getUnit().findPort("inputSatControlSymbolRate" + targetUnit).setControlValue(Float.valueOf(sr), ValueSource.VALUE, false);

		byte bandwidth = (Byte) getUnit().getParameter("outputBandwidth").getValue();
		getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(bandwidth), ValueSource.VALUE, false);

		// Update several GUI elements.
		updateAfterCofdmModeChange();

		// Program and PID tabs need the mode value 0; the module tab also needs an active
		// composition and at least one CI slot.
		byte slotCount = (Byte) getUnit().getParameter("numCISlots").getValue();
		byte mode = (Byte) getUnit().getParameter("").getValue();

		programFilterPanel.setCiSlotCount(slotCount);
		tabs.setTabEnabled(programTabIndex, (mode == 0));
		tabs.setTabEnabled(pidTabIndex, (mode == 0));
		pidFilterPanel.setEnabled(getPortController().getCurrentComposition().isActive());

		// Update TwinControl elements
		twinView.setSlotCount(slotCount);
		tabs.setTabEnabled(moduleTabIndex, (getPortController().getCurrentComposition().isActive() && slotCount > 0 && mode == 0));

		updatePollingGui(firstUnit, true);
	}

	/**
	 * Lazily creates the NitUtility with 150000L; every NIT, LCN and transfer method calls this
	 * first, so the tuner may be used before the frame exists.
	 */
	private void ensureTuner()
	{

		if (tuner == null)
		{
			tuner = new NitUtility(this, 150000L);
		}
	}

	/**
	 * Builds the dialog once, on the event thread; the queued task sets tabs, so calls made before
	 * it runs still see a null frame.
	 */
	@Override
	public void createFrame()
	{
		if (tabs == null)
		{
			SwingDispatcher.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					initializeOnce();

					// Tabs are added in a fixed order: extras, program filter, PID filter, module,
					// and the returned indexes are kept for the tab checks elsewhere.
					tabs = new TabPanel(getUnit());
					setFrame(tabs);

					JPanel hexLabel = new JPanel(new GridBagLayout());
					JLabel label = new JLabel(channelUnitBundle.getString("Module.hexformatstring"));
					hexLabel.setBorder(BorderFactory.createTitledBorder(channelUnitBundle.getString("Module.note")));
					label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize()));
					hexLabel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 6, 0), 0, 0));
					hexLabel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

					// Both id panels also get lockStateA, so side A's lock state is the one they
					// are given.
					transportStreamIdField = new EditIdentifierPanelController(Controller.this, "Transport Stream ID", getUnit().getParameter("originalTsId"), getUnit().getParameter(""), getUnit().getParameter("changeModeTsId"), getUnit().getParameter("lockStateA"));
					networkIdField = new EditIdentifierPanelController(Controller.this, "Original Network ID", getUnit().getParameter("originalOnId"), getUnit().getParameter(""), getUnit().getParameter("changeModeOnId"), getUnit().getParameter("lockStateA"));
					catOperatorField = new CatOperatorIdPanelController(Controller.this, getUnit().getParameter(""), getUnit().getParameter("catOperatorID"));

					JPanel hexpanel = new JPanel(new GridBagLayout());

					hexpanel.add(hexLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(transportStreamIdField.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(networkIdField.getPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(catOperatorField.getPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(new JPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					tabs.addTab(channelUnitBundle.getString("tab.extras.title"), hexpanel);

					BoundParam oFreq1 = getUnit().createLink(RomanLevel.A, ElementKind.INPUT);
					BoundParam oFreq2 = getUnit().createLink(RomanLevel.A, ElementKind.OUTPUT);

					programFilterPanel = new ProgramFilterController(Controller.this, getUnit().getName(), true, true, true, oFreq1.getDisplayText(channelUnitBundle), oFreq2.getDisplayText(channelUnitBundle));
					programFilterPanel.setTwinTooltips(true);
					programFilterPanel.setCiSlotCount(0);
					programFilterPanel.lockService(0);
					// Allows at most 40 selected services in total and 20 per side.
					programFilterPanel.setMaxOverall(40);
					programFilterPanel.setMaxPerUnit(new int[] { 20, 20 });
					programTabIndex = tabs.addTab(channelUnitBundle.getString("programfilter.title"), programFilterPanel.getPanel());

					pidFilterPanel = new PidListController(Controller.this, -1, true, true, oFreq1.getDisplayText(channelUnitBundle), oFreq2.getDisplayText(channelUnitBundle));
					pidTabIndex = tabs.addTab(channelUnitBundle.getString("pid.title"), pidFilterPanel.getPanel());

					moduleTabIndex = tabs.addTab("", buildTwinPanel());

					// Must follow buildTwinPanel, which creates twinView.
					applyPmtModes();

					// Added last so that no tab change is handled before every panel and tab index
					// exists.
					tabChangeListener = new TabChangeListener();

					tabs.addTabListener(tabChangeListener);
				}
			});
		}
	}

	@Override
	public boolean isDirty()
	{
		// Until the panels exist only the base state counts; afterwards edits in either filter
		// panel also make the unit dirty.
		return (programFilterPanel == null || pidFilterPanel == null) ? super.isDirty() : super.isDirty() || programFilterPanel.isModified() || pidFilterPanel.isModified();
	}

	@Override
	public boolean isActive(RomanLevel origin)
	{
		// Only side A carries the output, and it counts as active only when hfPower is exactly 1.
		if (!RomanLevel.A.equals(origin))
			return false;
		return ((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() == 1;
	}

	@Override
	public boolean isSignalPresent(RomanLevel origin)
	{
		if (RomanLevel.A.equals(origin) || RomanLevel.B.equals(origin))
		{
			int lockState = ((Integer) getUnit().getParameter("lockState" + origin.getSymbol()).getValue()).intValue();
			// Bit 0x02 of the lock state marks a lock, e.g. 3 or 2 means a signal and 1 means
			// none.
			return ((lockState & 0x02) != 0);
		}
		return false;
	}

	@Override
	protected byte[] readPollingData()
	{
		// On the module and program tabs the state of both CI slots is read first.
		if (tabs != null && (tabs.getChannelIndex() == moduleTabIndex || tabs.getChannelIndex() == programTabIndex))
		{
			for (int i = 0; i < 2; i++)
			{
				byte b1 = getUnit().getParameter("slotState" + i).getAddress();
				byte b2 = getUnit().getParameter("slotState" + i).getStatus();
				final byte[] pkt = new byte[] { b1, 0x00, 0x0C, 0x03, b2, 0x00, (byte) i };
				final byte[] reply = transform(PayloadCodec.Direction.READ, pkt, false);

				// A reply is taken only when it has more than 5 bytes and a zero status at index
				// 4; byte 5 becomes the slot state.
				if (reply != null && reply.length > 5 && reply[4] == 0)
				{
					getUnit().getParameter("slotState" + i).setValue(Byte.valueOf(reply[5]));
				}
			}

			// On the module tab the main status read is skipped and null is returned, with only
			// side A's display refreshed.
			if (tabs.getChannelIndex() == moduleTabIndex)
			{
				EventQueue.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						updatePollingGui(true, false);
					}
				});

				setDataInterchangeEnabled(true);
				return null;
			}
		}

		ParameterSet oParams = getUnit().getSetFor(RomanLevel.A);
		byte[] bRequest = new byte[] { oParams.getFirstByte(), 0x00, 0x0C, 0x02, oParams.getSecondByte(), 0x00 };
		byte[] bResponse = transform(PayloadCodec.Direction.READ, bRequest, false);
		// Data exchange counts as enabled whenever the status read got any response.
		setDataInterchangeEnabled(bResponse != null);
		return bResponse;
	}

	private void resetSlotStates()
	{
		// 0x04 is also the state updateSlotState uses for slots beyond numCISlots, with empty
		// module names.
		getUnit().getParameter("slotState0").setValue(Byte.valueOf((byte) 0x04));
		getUnit().getParameter("slotState1").setValue(Byte.valueOf((byte) 0x04));
		getUnit().getParameter("moduleName0").setValue("");
		getUnit().getParameter("moduleName1").setValue("");
	}

	@Override
	public byte[] getSnapshot()
	{
		return new byte[] {};
	}

	/**
	 * Ends cell editing first so that typed but uncommitted values are included in the write.
	 */
	@Override
	public void onBeforeSave()
	{
		programFilterPanel.stopTableEditing();
		pidFilterPanel.stopEditing();

		if (programFilterPanel.isModified())
		{
			applyProgramFilter();
		}

		if (pidFilterPanel.isModified())
		{
			applyPidFilter();
		}
	}

	private void applyPidFilter()
	{
		// Checks isModified again after ending the edit, since callers may reach this without
		// checking.
		pidFilterPanel.stopEditing();

		if (pidFilterPanel.isModified())
		{
			byte filterMode = (Byte) getUnit().getParameter("filterMode").getValue();
			pidFilterPanel.saveSnapshotAll(filterMode, getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidListA"), getUnit().getParameter("pidListB") });
		}
	}

	/**
	 * Uses side A's lock state when A has a signal, otherwise side B's; sides are passed as 1 and
	 * 2.
	 */
	private boolean applyProgramFilter()
	{
		byte filterMode = (Byte) getUnit().getParameter("filterMode").getValue();

		return programFilterPanel.applySelection(filterMode, (isSignalPresent(RomanLevel.A) ? getUnit().getParameter("lockStateA") : getUnit().getParameter("lockStateB")),
				new int[] { 1, 2 },
				new DataField[] { getUnit().getParameter("serviceListA"), getUnit().getParameter("serviceListB") },
				new DataField[] { getUnit().getParameter("serviceInfoListA"), getUnit().getParameter("serviceInfoListB") }, true);
	}

	/**
	 * Side A's response holds the full status block and triggers a list refresh; side B's response
	 * is only parsed for firmware 0.4 and later.
	 */
	@Override
	protected boolean dispatchResponse(byte[] data, RomanLevel origin)
	{
		double ratio = getFirmwareVersion();
		if (origin.equals(RomanLevel.A))
		{
			int iNeededLen = 68;
			// The manual reads below go up to offset 42 and the fields placed by the parameter
			// set, so shorter data is rejected with a warning.
			if (data == null || data.length < 68)
			{
				String dataLength = (data == null) ? "<null>" : "" + data.length;
				LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + dataLength + " / min: " + iNeededLen + ")!");
				return false;
			}
			else
			{
				// NOTE: In case somebody adds a parameter to this method, s/he should adapt the minimum array length!
				getUnit().getParameter("codeRateA").setValue("---");
				// Status fields of both sides are reset first, so a value not written by the
				// extraction below does not keep a stale reading.
				getUnit().getParameter("codeRateB").setValue("---");
				getUnit().getParameter("lockStateA").setValue(Integer.valueOf(0));
				getUnit().getParameter("lockStateB").setValue(Integer.valueOf(0));
				getUnit().getParameter("frontendModeA").setValue(Integer.valueOf(0));
				getUnit().getParameter("frontendModeB").setValue(Integer.valueOf(0));
				getUnit().getParameter("inputModulationA").setValue(Integer.valueOf(0));
				getUnit().getParameter("inputModulationB").setValue(Integer.valueOf(0));
				getUnit().getParameter("").setValue(Float.valueOf(0.0f));
				getUnit().getParameter("").setValue(Float.valueOf(0.0f));

				// Read out the parameters.
				super.dispatchResponse(data, origin);

				// 5.1 Input SymbolRate A
				BunchParameterSet oParams = getUnit().getSetFor(RomanLevel.A);
				// Symbol rates are stored low byte first; the two bytes are swapped behind two
				// zero bytes before HexUtils.bytesToFloat, then divided by 1000.
				int iPos = oParams.getElement("inputSymbolRateA").getPosition();
				byte bTemp1[] = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				float value = HexUtils.bytesToFloat(bTemp1) / 1000.0f;
				getUnit().getParameter("inputSymbolRateA").setValue(new Float(value));

				// 5.2 Input SymbolRate B
				iPos = oParams.getElement("inputSymbolRateB").getPosition();
				bTemp1 = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				value = HexUtils.bytesToFloat(bTemp1) / 1000.0f;
				getUnit().getParameter("inputSymbolRateB").setValue(new Float(value));

				iPos = oParams.getElement("").getPosition();
				bTemp1 = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				// These two fields use the same two-byte layout but are divided by 10 instead of
				// 1000.
				value = HexUtils.bytesToFloat(bTemp1) / 10.0f;
				getUnit().getParameter("").setValue(new Float(value));

				iPos = oParams.getElement("").getPosition();
				bTemp1 = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				value = HexUtils.bytesToFloat(bTemp1) / 10.0f;
				getUnit().getParameter("").setValue(new Float(value));

				// 5.5 Code Rate A
				iPos = oParams.getElement("codeRateA").getPosition();
				// Decoded through the SUPPORTED_MODULATIONS table, so out-of-range bytes become
				// "---".
				byte b4 = data[iPos];
				String purpose = codeRateName(b4);
				getUnit().getParameter("codeRateA").setValue(purpose);

				// 5.6 Code Rate B
				iPos = oParams.getElement("codeRateB").getPosition();
				b4 = data[iPos];
				purpose = codeRateName(b4);
				getUnit().getParameter("codeRateB").setValue(purpose);

				// 5.7 LockState A --
				iPos = 35;

				// A 32-bit little-endian value at offset 35, e.g. bytes 02 00 00 00 give 2, which
				// isSignalPresent reads as locked.
				int b2c = (data[iPos + 3] << 24) & 0xFF000000 | (data[iPos + 2] << 16) & 0x00FF0000 | (data[iPos + 1] << 8) & 0x0000FF00
						| (data[iPos + 0] << 0) & 0x000000FF;
				getUnit().getParameter("lockStateA").setValue(Integer.valueOf(b2c));

				// 5.8 LockState B --
				iPos = 3 * 13 + 0;

				// Side B's lock state is the next 32-bit value, at offset 39.
				b2c = (data[iPos + 3] << 24) & 0xFF000000 | (data[iPos + 2] << 16) & 0x00FF0000 | (data[iPos + 1] << 8) & 0x0000FF00
						| (data[iPos + 0] << 0) & 0x000000FF;
				getUnit().getParameter("lockStateB").setValue(Integer.valueOf(b2c));

				iPos = oParams.getElement("outputFrequency").getPosition();
				// Four bytes in reverse order go to HexUtils.bytesToFloat, and the result is
				// divided by 1000.
				float outFreq = HexUtils.bytesToFloat(new byte[] { data[iPos + 3], data[iPos + 2], data[iPos + 1], data[iPos + 0] }) / 1000.0f;
				getUnit().getParameter("outputFrequency").setValue(new Float(outFreq));

				// Every full status read also reloads both sides' PID and service lists, with
				// sides numbered 1 and 2.
				PidUtil.getAndStoreAllPidsV2(this, 1, getUnit().getParameter("pidListA"));
				PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter("pidListB"));

				// Fetch current program filter
				ProgramFilterUtil.getAndStoreActiveServicesV2(this, 1, getUnit().getParameter("serviceListA"));
				ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter("serviceListB"));

				return true;
			}
		}
		else if (origin.equals(RomanLevel.B))
		{
			if (ratio >= 0.4)
			{
				super.dispatchResponse(data, origin);

				// Only version 1 data holds valid satellite ids and LO frequencies, which are
				// copied from the temporary parameters into the live ones.
				if (getUnit().getParameter("additionalParamsVersion").getShortValue().shortValue() == 1)
				{
					getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
					getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
					getUnit().getParameter("loFrequencyA").setValue(getUnit().getParameter("tmpLoFrequencyA").getValue());
					getUnit().getParameter("loFrequencyB").setValue(getUnit().getParameter("tmpLoFrequencyB").getValue());
				}
			}
			// Side B always reports success, even when old firmware skips the parsing.
			return true;
		}

		return false;
	}

	@Override
	public boolean applySettings(boolean unattended, final boolean force)
	{
		ensureTuner();
		// The transfer is checked against side A's lock state.
		return tuner.completeTransfer(unattended, force, getUnit().getParameter("lockStateA"));
	}

	@Override
	public boolean setNetworkId(NetworkId id)
	{
		ensureTuner();
		// The network id is passed to the tuner as the LCN number.
		return tuner.setLcnNumber(id.getId().intValue());
	}

	@Override
	public boolean setNetworkName(HostName hostName)
	{
		ensureTuner();
		return tuner.setNetworkName(hostName.getHostName());
	}

	@Override
	public boolean isTableReady()
	{
		ensureTuner();
		return tuner.isAvailable();
	}

	@Override
	public void notifyChannelUnits()
	{
		float value = (Float) getUnit().getParameter("outputFrequency").getValue();
		// The channel label is derived from the output frequency before the base notification, so
		// listeners see the matching label.
		getUnit().getParameter("outputChannel").setValue(ChannelPlan.getLabelMhz(DEFAULT_STANDARD, value));
		super.notifyChannelUnits();
	}

	@Override
	public boolean writeCommand(byte[] snapshot)
	{
		// Success only means that some response came back; its content is not checked.
		byte[] result = transform(PayloadCodec.Direction.WRITE, snapshot, true);
		return (result != null);
	}

	/**
	 * Dispatches the given response to all BunchParameter handlers.
	 */
	@Override
	public void dispatchToHandlers(byte[] response)
	{
		// Each element of side A's parameter set first extracts its own value, then a few fields
		// are decoded again by hand and overwrite those results.
		BunchParameterSet oParams = getUnit().getSetFor(RomanLevel.A);
		if (oParams == null)
		{
			return;
		}

		for (BunchParameter oParam : oParams.getElements())
		{
			oParam.extract(this, response);
		}

		int iValue;
		byte[] bPart1;

		// Same two-byte swap and division by 10 as in dispatchResponse.
		iValue = oParams.getElement("").getPosition();
		bPart1 = new byte[] { 0, 0, response[iValue + 1], response[iValue] };

		float value = HexUtils.bytesToFloat(bPart1) / 10.0f;
		getUnit().getParameter("").setValue(new Float(value));

		iValue = oParams.getElement("").getPosition();
		bPart1 = new byte[] { 0, 0, response[iValue + 1], response[iValue] };
		value = HexUtils.bytesToFloat(bPart1) / 10.0f;
		getUnit().getParameter("").setValue(new Float(value));

		// 5.6 Code Rate A
		iValue = oParams.getElement("codeRateA").getPosition();
		byte bTemp = response[iValue];

		String sTemp = codeRateName(bTemp);
		getUnit().getParameter("codeRateA").setValue(sTemp);

		// 5.7 Code Rate B
		iValue = oParams.getElement("codeRateB").getPosition();
		bTemp = response[iValue];

		sTemp = codeRateName(bTemp);
		getUnit().getParameter("codeRateB").setValue(sTemp);

		// 5.8 LockState Switch A
		iValue = 2 * 4;
		// Lock states sit at offsets 8 and 12 in little-endian order; reversing the bytes and then
		// combining them big-endian gives the same value, e.g. 02 00 00 00 gives 2.
		bPart1 = new byte[] { response[iValue + 3], response[iValue + 2], response[iValue + 1], response[iValue + 0] };
		iValue = (bPart1[0] << 24) & 0xFF000000 | (bPart1[1] << 16) & 0x00FF0000 | (bPart1[2] << 8) & 0x0000FF00 | (bPart1[3] << 0) & 0x000000FF;
		getUnit().getParameter("lockStateA").setValue(Integer.valueOf(iValue));

		// 5.9 LockState Switch B
		iValue = 3 * 4;
		bPart1 = new byte[] { response[iValue + 3], response[iValue + 2], response[iValue + 1], response[iValue + 0] };
		iValue = (bPart1[0] << 24) & 0xFF000000 | (bPart1[1] << 16) & 0x00FF0000 | (bPart1[2] << 8) & 0x0000FF00 | (bPart1[3] << 0) & 0x000000FF;
		getUnit().getParameter("lockStateB").setValue(Integer.valueOf(iValue));
	}

	/**
	 * Enables controls by the mode value: 0 enables all, 1 disables the inputs and the filter and
	 * module tabs, and 2 also disables bandwidth, constellation, guard and code rate.
	 */
	@XMLCallback
	public void updateAfterCofdmModeChange()
	{
		byte iMode = (Byte) getUnit().getParameter("").getValue();
		byte iCiSlots = (Byte) getUnit().getParameter("numCISlots").getValue();

		switch (iMode)
		{
			case 0:
				getUnit().findPort("inputSwitchComboA").setEnabled(true);
				getUnit().findPort("inputSwitchComboB").setEnabled(true);
				getUnit().findPort("inputSatControlSatA").setEnabled(true);
				getUnit().findPort("inputSatControlSatB").setEnabled(true);
				getUnit().findPort("inputSatControlTransponderA").setEnabled(true);
				getUnit().findPort("inputSatControlTransponderB").setEnabled(true);
				getUnit().findPort("diseqcComboA").setEnabled(true);
				getUnit().findPort("diseqcComboB").setEnabled(true);
				getUnit().findPort("inputSatControlSymbolRateA").setEnabled(true);
				getUnit().findPort("inputSatControlSymbolRateB").setEnabled(true);
				getUnit().findPort("codeRateFieldA").setEnabled(true);
				getUnit().findPort("codeRateFieldB").setEnabled(true);
				getUnit().findPort("inputSatControlLOFreqA").setEnabled(true);
				getUnit().findPort("inputSatControlLOFreqB").setEnabled(true);
				getUnit().findPort("inputSatControlFreqA").setEnabled(true);
				getUnit().findPort("inputSatControlFreqB").setEnabled(true);
				getUnit().findPort("inputSatControlZFFreqA").setEnabled(true);
				getUnit().findPort("inputSatControlZFFreqB").setEnabled(true);
				getUnit().findPort("lockStateFieldA").setEnabled(true);
				getUnit().findPort("lockStateFieldB").setEnabled(true);
				getUnit().findPort("frontendModeFieldA").setEnabled(true);
				getUnit().findPort("frontendModeFieldB").setEnabled(true);
				getUnit().findPort("").setEnabled(true);
				getUnit().findPort("").setEnabled(true);

				// Advanced settings
				getUnit().findPort("versionWatchCombo").setEnabled(true);
				getUnit().findPort("nitInsertModeField").setEnabled(true);
				getUnit().findPort("dataRateUtilizationField").setEnabled(true);

				// Output settings
				getUnit().findPort("hfPowerCombo").setEnabled(true);
				getUnit().findPort("outputChannelControlChannel").setEnabled(true);
				getUnit().findPort("outputChannelControlFreq").setEnabled(true);
				getUnit().findPort("outputLevelCombo").setEnabled(true);
				getUnit().findPort("outputBandwidthCombo").setEnabled(true);
				getUnit().findPort("cofdmConstellationCombo").setEnabled(true);
				getUnit().findPort("cofdmModeCombo").setEnabled(true);
				getUnit().findPort("guardCombo").setEnabled(true);
				getUnit().findPort("codeRateCombo").setEnabled(true);

				// Set tab state
				tabs.setTabEnabled(programTabIndex, true);
				tabs.setTabEnabled(pidTabIndex, true);
				// In mode 0 the module tab still needs an active composition and at least one CI
				// slot.
				tabs.setTabEnabled(moduleTabIndex, (getPortController().getCurrentComposition().isActive() && iCiSlots > 0));

				// Other panel enables
				transportStreamIdField.setEditable(true);
				networkIdField.setEditable(true);
				catOperatorField.setPanelEnabled(true);
				break;
			case 1:
				getUnit().findPort("inputSwitchComboA").setEnabled(false);
				getUnit().findPort("inputSwitchComboB").setEnabled(false);
				getUnit().findPort("inputSatControlSatA").setEnabled(false);
				getUnit().findPort("inputSatControlSatB").setEnabled(false);
				getUnit().findPort("inputSatControlTransponderA").setEnabled(false);
				getUnit().findPort("inputSatControlTransponderB").setEnabled(false);
				getUnit().findPort("diseqcComboA").setEnabled(false);
				getUnit().findPort("diseqcComboB").setEnabled(false);
				getUnit().findPort("inputSatControlSymbolRateA").setEnabled(false);
				getUnit().findPort("inputSatControlSymbolRateB").setEnabled(false);
				getUnit().findPort("codeRateFieldA").setEnabled(false);
				getUnit().findPort("codeRateFieldB").setEnabled(false);
				getUnit().findPort("inputSatControlLOFreqA").setEnabled(false);
				getUnit().findPort("inputSatControlLOFreqB").setEnabled(false);
				getUnit().findPort("inputSatControlFreqA").setEnabled(false);
				getUnit().findPort("inputSatControlFreqB").setEnabled(false);
				getUnit().findPort("inputSatControlZFFreqA").setEnabled(false);
				getUnit().findPort("inputSatControlZFFreqB").setEnabled(false);
				getUnit().findPort("lockStateFieldA").setEnabled(false);
				getUnit().findPort("lockStateFieldB").setEnabled(false);
				getUnit().findPort("frontendModeFieldA").setEnabled(false);
				getUnit().findPort("frontendModeFieldB").setEnabled(false);
				getUnit().findPort("").setEnabled(false);
				getUnit().findPort("").setEnabled(false);

				// Advanced settings
				getUnit().findPort("versionWatchCombo").setEnabled(false);
				getUnit().findPort("nitInsertModeField").setEnabled(false);
				getUnit().findPort("dataRateUtilizationField").setEnabled(false);

				// Output settings
				getUnit().findPort("hfPowerCombo").setEnabled(true);
				getUnit().findPort("outputChannelControlChannel").setEnabled(true);
				getUnit().findPort("outputChannelControlFreq").setEnabled(true);
				getUnit().findPort("outputLevelCombo").setEnabled(true);
				getUnit().findPort("outputBandwidthCombo").setEnabled(true);
				getUnit().findPort("cofdmConstellationCombo").setEnabled(true);
				getUnit().findPort("cofdmModeCombo").setEnabled(true);
				getUnit().findPort("guardCombo").setEnabled(true);
				getUnit().findPort("codeRateCombo").setEnabled(true);

				// Set tab state
				tabs.setTabEnabled(programTabIndex, false);
				tabs.setTabEnabled(pidTabIndex, false);
				tabs.setTabEnabled(moduleTabIndex, false);

				// Other panel enables
				transportStreamIdField.setEditable(false);
				networkIdField.setEditable(false);
				catOperatorField.setPanelEnabled(false);
				break;
			case 2:
				getUnit().findPort("inputSwitchComboA").setEnabled(false);
				getUnit().findPort("inputSwitchComboB").setEnabled(false);
				getUnit().findPort("inputSatControlSatA").setEnabled(false);
				getUnit().findPort("inputSatControlSatB").setEnabled(false);
				getUnit().findPort("inputSatControlTransponderA").setEnabled(false);
				getUnit().findPort("inputSatControlTransponderB").setEnabled(false);
				getUnit().findPort("diseqcComboA").setEnabled(false);
				getUnit().findPort("diseqcComboB").setEnabled(false);
				getUnit().findPort("inputSatControlSymbolRateA").setEnabled(false);
				getUnit().findPort("inputSatControlSymbolRateB").setEnabled(false);
				getUnit().findPort("codeRateFieldA").setEnabled(false);
				getUnit().findPort("codeRateFieldB").setEnabled(false);
				getUnit().findPort("inputSatControlLOFreqA").setEnabled(false);
				getUnit().findPort("inputSatControlLOFreqB").setEnabled(false);
				getUnit().findPort("inputSatControlFreqA").setEnabled(false);
				getUnit().findPort("inputSatControlFreqB").setEnabled(false);
				getUnit().findPort("inputSatControlZFFreqA").setEnabled(false);
				getUnit().findPort("inputSatControlZFFreqB").setEnabled(false);
				getUnit().findPort("lockStateFieldA").setEnabled(false);
				getUnit().findPort("lockStateFieldB").setEnabled(false);
				getUnit().findPort("frontendModeFieldA").setEnabled(false);
				getUnit().findPort("frontendModeFieldB").setEnabled(false);
				getUnit().findPort("").setEnabled(false);
				getUnit().findPort("").setEnabled(false);

				// Advanced settings
				getUnit().findPort("versionWatchCombo").setEnabled(false);
				getUnit().findPort("nitInsertModeField").setEnabled(false);
				getUnit().findPort("dataRateUtilizationField").setEnabled(false);

				// Output settings
				getUnit().findPort("hfPowerCombo").setEnabled(true);
				getUnit().findPort("outputChannelControlChannel").setEnabled(true);
				getUnit().findPort("outputChannelControlFreq").setEnabled(true);
				getUnit().findPort("outputLevelCombo").setEnabled(true);
				getUnit().findPort("outputBandwidthCombo").setEnabled(false);
				getUnit().findPort("cofdmConstellationCombo").setEnabled(false);
				getUnit().findPort("cofdmModeCombo").setEnabled(true);
				getUnit().findPort("guardCombo").setEnabled(false);
				getUnit().findPort("codeRateCombo").setEnabled(false);

				// Set tab state
				tabs.setTabEnabled(programTabIndex, false);
				tabs.setTabEnabled(pidTabIndex, false);
				tabs.setTabEnabled(moduleTabIndex, false);

				// Other panel enables
				transportStreamIdField.setEditable(false);
				networkIdField.setEditable(false);
				catOperatorField.setPanelEnabled(false);
				break;
			// Unknown modes leave every enable state unchanged and are only logged.
			default:
				LOG.error("Controller.updateAfterCofdmModeChange(): Unknown COFDM mode: " + iMode);
				break;
		}

		// Lock displays are refreshed for both sides, since an inactive composition resets them to
		// 0.
		updateLockState(true);
		updateLockState(false);
	}

	private void updateDiseqcEnabled()
	{
		byte inSwA = (Byte) getUnit().getParameter("inputSwitchA").getValue();
		byte inSwB = (Byte) getUnit().getParameter("inputSwitchB").getValue();
		byte iMode = (Byte) getUnit().getParameter("").getValue();

		// DiSEqC value for switch B may be only changed if both switches point to different
		// sources and the mode is 0.
		getUnit().findPort("diseqcComboB").setEnabled((inSwA != inSwB) && iMode == 0);
	}

	private void updateLockState(boolean firstUnit)
	{
		String targetUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		int lockState = ((Integer) getUnit().getParameter("lockState" + targetUnit).getValue()).intValue();

		// Without an active composition the lock state is forced to 0 and stored, so every later
		// reader sees it unlocked.
		if (!getPortController().getCurrentComposition().isActive())
		{
			lockState = 0;
			getUnit().getParameter("lockState" + targetUnit).setValue(Integer.valueOf(0));
		}

		String text;
		// Bit 0x02 wins over bit 0x01, e.g. 3 shows locked in blue and 1 shows the read text in
		// red.
		if ((lockState & 0x02) != 0)
		{
			text = channelUnitBundle.getString("Module.locked");
		}
		else if ((lockState & 0x01) != 0)
		{
			text = channelUnitBundle.getString("Module.read");
		}
		else
		{
			text = channelUnitBundle.getString("Module.unlocked");
		}

		Color textColor = ((lockState & 0x02) == 0) ? Color.RED : Color.BLUE;
		getUnit().findPort("lockStateField" + targetUnit).setControlValue(text, ValueSource.VALUE, false);
		((LabeledTextField) getUnit().findPort("lockStateField" + targetUnit).getControl()).setTextForeground(textColor);
	}

	/**
	 * Updates the polled state (lock, code rate, front end, slots) of the given unit.
	 * 
	 * @param firstUnit  <code>true</code> when updating unit A, otherwise updated unit will be B.
	 * @param force      <code>true</code> to keep the service/pid lists when the unit is not locked.
	 */
	public void updatePollingGui(boolean firstUnit, boolean force)
	{
		// Refreshes one side's polled display and, once that side locks, starts the list load;
		// does nothing before the frame exists.
		if (tabs == null)
		{
			return;
		}

		updateLockState(firstUnit);

		String unitPostfix = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		int lockState = ((Integer) getUnit().getParameter("lockState" + unitPostfix).getValue()).intValue();

		// The SNR value is formatted as valid only while bit 0x01 of the lock state is set.
		String snr = ValueFormatter.format(getUnit().getParameter("" + unitPostfix).getValue(), ((lockState & 0x01) != 0));
		getUnit().findPort("snrField" + unitPostfix).setControlValue(snr, ValueSource.VALUE, false);

		String rate_ = (String) getUnit().getParameter("codeRate" + unitPostfix).getValue();
		if ((lockState & 0x01) == 0 || rate_ == null || rate_.length() < 1)
		{
			rate_ = "---";
		}

		getUnit().findPort("codeRateField" + unitPostfix).setControlValue(rate_, ValueSource.VALUE, false);

		Byte front = (Byte) getUnit().getParameter("frontendMode" + unitPostfix).getValue();
		Byte mod = (Byte) getUnit().getParameter("inputModulation" + unitPostfix).getValue();
		String md = "---";

		// Without bit 0x01 or a frontend value the field shows "---".
		if ((lockState & 0x01) == 0 || front == null)
		{
			md = "---";
		}
		else
		{
			md = ((front.byteValue() == 0) ? "" : "");
			md = (mod == null) ? md : md + " / " + ((mod.byteValue() == 1) ? "" : "");
		}

		getUnit().findPort("frontendModeField" + unitPostfix).setControlValue(md, ValueSource.VALUE, false);

		if (firstUnit)
		{
			// The NIT insert mode is only shown when online and bit 2 of the lock state is set
			if (!getPortController().getCurrentComposition().isActive() || (lockState & 0x04) == 0)
			{
				md = "---";
			}
			else
			{
				// Then get the used NIT Insert mode
				byte nitMode = (Byte) getUnit().getParameter("nitInsertMode").getValue();
				// Values 0 to 2 select a text; any other value shows "---" and is logged.
				switch (nitMode)
				{
					case 0x00:
						md = channelUnitBundle.getString("Module.blocked");
						break;
					case 0x01:
						md = channelUnitBundle.getString("");
						break;
					case 0x02:
						md = channelUnitBundle.getString("Module.original");
						break;
					default:
						md = "---";
						LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nitMode);
						break;
				}
			}

			// Finally, store the determined value
			getUnit().findPort("nitInsertModeField").setControlValue(md, ValueSource.VALUE, false);

			// Update the data rate utilization display
			updateSignalDisplay(getUnit().getParameter("lockState" + unitPostfix), getUnit().getParameter("curDataRateUtilization"), getUnit().getParameter("maxDataRateUtilization"), isActive(RomanLevel.A), getUnit().getParameter(""),
					getUnit().findPort("dataRateUtilizationField"), 0.0);
		}

		// Check if Filter is loaded
		if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive() && !updating)
		{
			int index = (firstUnit ? 0 : 1);

			// While unlocked, both lists are cleared and a reload is flagged, unless force is set
			// or the firmware version equals 9999.99.
			if ((lockState & 0x02) == 0)
			{
				if (!force && (getFirmwareVersion() != 9999.99))
				{
					getUnit().getParameter("pidList" + unitPostfix).setValue("");
					getUnit().getParameter("serviceList" + unitPostfix).setValue("");
					pendingLoad[index] = true;
				}
			}
			else
			{
				if (pendingLoad[index])
				{
					// The flag is cleared before queueing, so later polls while locked do not
					// queue the same load again.
					pendingLoad[index] = false;

					Runnable r = new Runnable()
					{
						@Override
						public void run()
						{
							PidUtil.getAndStoreAllPidsV2(Controller.this, (index + 1), getUnit().getParameter("pidList" + unitPostfix));

							// Fetch current program filter
							ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, (index + 1), getUnit().getParameter("serviceList" + unitPostfix));
						}
					};

					channelUnitExecutor.execute(r);

					if (tabs.getChannelIndex() == programTabIndex)
					{
						// Once both sides are loaded and the shown program tab is still empty, the
						// tab listener reloads it on the event thread.
						if (programFilterPanel.isEmpty() && (!pendingLoad[0] && !pendingLoad[1]))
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
			}
		}

		// Slot labels are only refreshed on the tabs that show them.
		if (tabs.getChannelIndex() == moduleTabIndex || tabs.getChannelIndex() == programTabIndex)
		{
			updateSlotState(0);
			updateSlotState(1);
		}

		if (tabs.getChannelIndex() == moduleTabIndex)
		{
			if (((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue() > 0)
			{
				twinView.readUfxVersion();
			}
		}

		// The id panels are refreshed on every call, whichever tab is shown.
		transportStreamIdField.refreshHighAddress();
		networkIdField.refreshHighAddress();
		catOperatorField.syncEnabled();
	}

	/**
	 * Shows the label and module name of one CI slot; a slot at or beyond numCISlots gets blank
	 * texts.
	 */
	private void updateSlotState(int slot)
	{
		String name = "";
		byte slotState = 0x04;
		String label;

		byte slots = (Byte) getUnit().getParameter("numCISlots").getValue();

		if (slot >= slots)
		{
			name = "";
			slotState = 0x04;
			label = "";
		}
		else
		{
			slotState = (Byte) getUnit().getParameter("slotState" + slot).getValue();

			// States 0 to 3 select a label; other values fall through to the default text.
			switch (slotState)
			{
				case 0:
					label = channelUnitBundle.getString("");
					break;
				case 1:
					label = channelUnitBundle.getString("ci.cam.inserted");
					break;
				case 2:
					label = channelUnitBundle.getString("");
					break;
				case 3:
					label = channelUnitBundle.getString("ci.cam.sessionok");
					break;
				default:
					label = channelUnitBundle.getString("");
					break;
			}
		}

		twinView.setMappingLabel(slot, label);

		// Update the name of an inserted module
		if ((slotState >= 2) && (slotState <= 3))
		{
			final DataField moduleNameField = getUnit().getParameter("moduleName" + slot);
			name = (String) moduleNameField.getValue();
			// In states 2 and 3 an unknown name is read from the device in the background and the
			// method returns; the name is shown when the read completes.
			if (name == null || name.length() < 1)
			{
				post(new Runnable()
				{
					@Override
					public void run()
					{
						byte[] resp = transform(PayloadCodec.Direction.READ, new byte[] { moduleNameField.getAddress(), 0x00, 0x0C, 0x03, moduleNameField.getStatus(), 0x00, (byte) slot }, true);

						String n = "";

						if (resp != null && resp.length > 3)
						{
							// Uses the same framing as preprocessData: the text starts at index 5
							// and its length is byte 3 minus one.
							n = HexBytes.bytesToAsciiRange(resp, 5, (resp[3] & 0xFF) - 1);
						}

						final String n2 = n;

						// Parameter and widget updates go back to the event thread.
						SwingDispatcher.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								getUnit().getParameter("moduleName" + slot).setValue(n2);
								twinView.setSlotLabel(slot, n2);
								twinView.refreshEnables();
								programFilterPanel.setCiModuleName(slot, n2);
							}
						});
					}
				});

				return;
			}
		}

		// Blank slots stop here; otherwise the name is stored, and states 0 and 1 store an empty
		// name.
		if (slot >= slots)
		{
			return;
		}

		// Store the new name of the module in given slot
		getUnit().getParameter("moduleName" + slot).setValue(name);

		// Switches labels and enablement
		twinView.setSlotLabel(slot, name);
		twinView.refreshEnables();
		programFilterPanel.setCiModuleName(slot, name);
	}

	/**
	 * Replays every setting to the device in four locked phases, with pauses between them when
	 * online; progress counts 16 steps in the first phase for firmware 0.4 and later and 19 for
	 * older firmware, then 2, 1 plus 5 more online, and 3.
	 */
	@Override
	public boolean handleEvent(ProgressNode mon)
	{
		// Lists and ids are saved first and restored later, because the replayed actions in
		// between may overwrite them.
		String bkpServiceListA = (String) getUnit().getParameter("serviceListA").getValue();
		String bkpServiceListB = (String) getUnit().getParameter("serviceListB").getValue();
		String bkpPidListA = (String) getUnit().getParameter("pidListA").getValue();
		String bkpPidListB = (String) getUnit().getParameter("pidListB").getValue();
		Integer bkpTsIdA = (Integer) getUnit().getParameter("").getValue();
		Byte changeModeA = (Byte) getUnit().getParameter("changeModeTsId").getValue();
		Integer bkpOnetworkIdA = (Integer) getUnit().getParameter("").getValue();
		Byte changeModeB = (Byte) getUnit().getParameter("changeModeOnId").getValue();
		Byte catOperatorA = (Byte) getUnit().getParameter("catOperatorID").getValue();
		Byte bkpByteParam = (Byte) getUnit().getParameter("").getValue();

		double ratio = getFirmwareVersion();
		// The port lock is held during each phase and released during the pauses, so other port
		// users can run in between.
		Lock my_exclusivity = getPortController().getLock();
		my_exclusivity.lock();
		try
		{
			handleGuiAction("versionWatchCombo");
			mon.increment();

			// Firmware 0.4 and later sends satellite ids and LO frequencies as one block; older
			// firmware goes through the per-side events.
			if (ratio >= 0.4)
			{
				storeAdditionalParams();
				mon.increment();
			}

			if (ratio < 0.4)
			{
				handleSatEventA();
				mon.increment();

				handleLOFrequencyEventA();
				mon.increment();
			}

			// Each apply call passes async false, so the writes go out in this order while the
			// lock is held.
			applyInputSwitch(true, false);
			mon.increment();

			applyDiseqcSelection(true, false);
			mon.increment();

			handleInputSymbolRateEvent(true, false);
			mon.increment();

			handleGuiAction("hfPowerCombo");
			mon.increment();

			applyOutputFrequency(false);
			mon.increment();

			handleGuiAction("outputLevelCombo");
			mon.increment();

			handleGuiAction("outputBandwidthCombo");
			mon.increment();

			handleGuiAction("cofdmConstellationCombo");
			mon.increment();

			handleGuiAction("cofdmModeCombo");
			mon.increment();

			handleGuiAction("guardCombo");
			mon.increment();

			handleGuiAction("codeRateCombo");
			mon.increment();

			if (ratio < 0.4)
			{
				handleSatEventB();
				mon.increment();

				handleLOFrequencyEventB();
				mon.increment();
			}

			applyInputSwitch(false, false);
			mon.increment();

			applyDiseqcSelection(false, false);
			mon.increment();

			handleInputSymbolRateEvent(false, false);
			mon.increment();
		}
		finally
		{
			my_exclusivity.unlock();
		}

		// Wait before locking again
		pauseIfOnline(4000L);

		// Then set the input frequencies for both units
		my_exclusivity.lock();
		try
		{
			// Input frequencies are sent only after the 4-second pause that follows the other
			// input settings.
			applyInputFrequency(true, false);
			mon.increment();

			applyInputFrequency(false, false);
			mon.increment();
		}
		finally
		{
			my_exclusivity.unlock();
		}

		// Wait again
		pauseIfOnline(2000L);

		my_exclusivity.lock();
		try
		{
			twinView.fireAllActions();
			mon.increment();

			// Restore the backed-up pid and service lists
			getUnit().getParameter("serviceListA").setValue(bkpServiceListA);
			getUnit().getParameter("serviceListB").setValue(bkpServiceListB);
			getUnit().getParameter("pidListA").setValue(bkpPidListA);
			getUnit().getParameter("pidListB").setValue(bkpPidListB);

			// Filters and filter mode are written only with an active composition; the restored
			// lists are kept either way.
			if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive())
			{
				ProgramFilterUtil.saveAllProgramFilterV2(this, true, getUnit().getParameter("serviceListA"));
				mon.increment();

				ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter("serviceListB"));
				mon.increment();

				PidUtil.saveAllPidsV2(this, true, getUnit().getParameter("pidListA"));
				mon.increment();

				PidUtil.saveAllPidsV2(this, false, getUnit().getParameter("pidListB"));
				mon.increment();

				getUnit().getParameter("filterMode").write(this, false);
				mon.increment();
			}
		}
		finally
		{
			my_exclusivity.unlock();
		}

		// Wait again
		pauseIfOnline(2000L);

		my_exclusivity.lock();
		try
		{
			// The saved ids, change modes and CAT operator are restored just before being sent, so
			// the panels send the values from before the replay.
			getUnit().getParameter("").setValue(bkpTsIdA);
			getUnit().getParameter("changeModeTsId").setValue(changeModeA);
			getUnit().getParameter("").setValue(bkpOnetworkIdA);
			getUnit().getParameter("changeModeOnId").setValue(changeModeB);
			getUnit().getParameter("catOperatorID").setValue(catOperatorA);
			getUnit().getParameter("").setValue(bkpByteParam);

			transportStreamIdField.sendValues();
			mon.increment();

			networkIdField.sendValues();
			mon.increment();

			catOperatorField.writeParams();
			mon.increment();
		}
		finally
		{
			my_exclusivity.unlock();
		}
		return true;
	}

	/**
	 * Sends both sides' satellite codes and LO frequencies in one synchronous write, marked with
	 * version 1.
	 */
	private void storeAdditionalParams()
	{
		short aid = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
		short bid = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
		int aoff = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().resetLoFrequency();
		int boff = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().resetLoFrequency();
		getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
		getUnit().getParameter("").setValue(Short.valueOf(aid));
		getUnit().getParameter("").setValue(Short.valueOf(bid));
		getUnit().getParameter("loFrequencyA").setValue(Integer.valueOf(aoff));
		getUnit().getParameter("loFrequencyB").setValue(Integer.valueOf(boff));
		getUnit().getParameter("writeAdditionalParameters").write(this, false);
	}

	@Override
	public OutputType getDisplayState(RomanLevel idx)
	{
		// The output is reported as DVB-T and the inputs as DVB-S, for every level.
		return OutputType.DVBT;
	}

	@Override
	public InputType getStatusState(RomanLevel idx)
	{
		return InputType.DVBS;
	}

	@Override
	public Frequency getOutputFrequency2(RomanLevel idx)
	{
		DataField f1 = getUnit().getParameter("outputFrequency");
		// Returns null when the unit has no outputFrequency parameter.
		if (f1 != null)
		{
			float f_mhz = (Float) f1.getValue();

			return new Frequency(f_mhz, FrequencyUnit.MHZ);
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getRequiredFirmwareVersion()
	{
		return "";
	}

}

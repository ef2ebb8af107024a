/*
 * Controls one compact unit that takes a satellite input and sends out a DVB-T output, and shows
 * its state in a tabbed dialog. GUI callbacks marked @XMLCallback store values in the unit's
 * parameters and send them as byte commands through transform. Polling runs readPollingData, then
 * the response is decoded in dispatchResponse or dispatchToHandlers, and updatePollingGui
 * refreshes the controls. createFrame builds the identifier, program filter, PID and twin CI tabs,
 * and TabChangeListener commits or discards panel edits when a tab is left. NIT and LCN work goes
 * to a NitUtility created on demand by ensureFrontend, and handleEvent replays the whole
 * configuration to the unit in a fixed order under the port lock. The panels and tab indexes exist
 * only between createFrame's Swing task and detachPorts, and most GUI methods dereference them
 * without checks.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo331;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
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
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.SymbolRate.SymbolRateUnit;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController.ComboBoxGroup;
import de.zalbenex.usw800.gui.channelunit.CatOperatorIdPanelController;
import de.zalbenex.usw800.gui.channelunit.EditIdentifierPanelController;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.channelsetup.CofdmNitCodec;
import de.zalbenex.usw800.plugins.channelsetup.CofdmNitCommandGenerator;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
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
import java.util.Collections;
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
 * Prototype scope makes Spring create a new controller for each lookup, so every unit instance has
 * its own panels, tab indexes and NitUtility.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo331.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {
	
	/**
	 * Runs on every tab switch. It first finalizes the tab being left (asks about program filter
	 * or PID edits, or carries twin panel changes into the active flag) and then prepares the tab
	 * being shown. stateChanged never reads its event, which lets updatePollingGui call it with
	 * null to reload the program filter tab.
	 */
	private class TabChangeListener implements ChangeListener {
		/**
		 * Index of the tab that was shown before the current event. It starts at -1 and is set at
		 * the end of each event, so each event finalizes only the tab it leaves.
		 */
		private int lastMode = -1;
		
		@Override
		public void stateChanged(ChangeEvent evt) {
			
			if (lastMode == programFilterTabIndex) {
				confirmProgramFilter();
			} else if (lastMode == pidTabIndex) {
				confirmPidReload();
			} else if (lastMode == twinTabIndex) {
				// Keeps the unit marked active if either the controller is dirty or the twin panel
				// recorded a change. The panel flag is then cleared so the next visit starts
				// counting changes from zero.
				setActive(isDirty() || twinPanel.isModified());
				twinPanel.clearModified();
			}
			
			// For the program filter tab the filter is loaded for the single system A, with input
			// frequency plus LO frequency as the transponder frequency. For example, 1200.0 plus
			// 9750 gives 10950.0.
			if (tabbedPane.getChannelIndex() == programFilterTabIndex) {
				
				short satId = getUnit().getParameter("").getShortValue();
				float f = ((Float) getUnit().getParameter("inputFrequency").getValue()).floatValue()
						+ ((Integer) getUnit().getParameter("loFrequency").getValue()).intValue();
				
				programFilterPanel.applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 0, new DataField[] { getUnit().getParameter("serviceList") }, 
						new DataField[] { getUnit().getParameter("serviceInfoList") }, new short[] { satId }, new float[] { f }, true);
			} else if (tabbedPane.getChannelIndex() == twinTabIndex) {
				// Resetting slot states to 4 and module names to empty makes the twin tab start
				// blank until readPollingData, which polls both slots while this tab is shown,
				// fills them again.
				Controller.this.resetSlotStates();
			} else if (tabbedPane.getChannelIndex() == pidTabIndex) {
				// Gives the PID panel the pidList field of this unit so the list it shows matches
				// the stored parameter.
				pidFilterPanel.sendPidList(getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidList") });
			} else {
				// On the remaining tabs only the program filter combo's enabled state and index
				// are refreshed.
				updatePrgFilterCombo(false);
			}
			// Recorded last, so the finalize branch above still compares against the tab that was
			// left.
			lastMode = tabbedPane.getChannelIndex();
		}
		
	}
	
	/**
	 * Dialog used as the unit frame. Its only change to TabbedUnitDialog is that it always passes
	 * true as the second constructor argument.
	 */
	public static class TabbedPane extends TabbedUnitDialog {
		
		public TabbedPane(Channel channel) {
			super(channel, true);
		}
	}
	
	/**
	 * Lookup table for the code rate byte reported by the unit, used by codeRateLabel. It has 16
	 * entries: index 0 is DVB_S_1_2, index 4 is DVB_S_7_8 and index 5 starts the DVB_S2 rates with
	 * DVB_S2_1_4.
	 */
	private static final DvbCodeRate[] CODE_RATES = new DvbCodeRate[] { DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3,
		DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3,
		DvbCodeRate.DVB_S2_2_5, DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
		DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10 };

	/**
	 * Static exporters are shared by every controller instance. getExporter returns this one for
	 * firmware below 0.2.
	 */
	private static final ReportExporter legacyHelper = new CofdmNitCommandGenerator();

	/**
	 * Returned by getExporter for firmware 0.2 and later.
	 */
	private static final ReportExporter currentHelper = new CofdmNitCodec(1);

	
	/**
	 * Channel plan system used to turn the output frequency into a step (handleOutputChannelEvent)
	 * and a channel label (notifyChannelUnits).
	 */
	private static final TransmissionStandard DEFAULT_SYSTEM = TransmissionStandard.DVBT;
	
	/**
	 * Created in buildTwinPanel during createFrame. setupListModes, updateCiSlot and handleEvent
	 * use it without a null check, so they need the frame.
	 */
	private CIConfigPanelController twinPanel;
	private int twinTabIndex;

	/**
	 * Created on first use by ensureFrontend and dropped in detachPorts, so the next NIT call
	 * builds a new one.
	 */
	private NitUtility frontend;
	private EditIdentifierPanelController originalNetworkIdField;
	private CatOperatorIdPanelController operatorIdField;
	private PidListController pidFilterPanel;
	private int pidTabIndex;
	private ProgramFilterController programFilterPanel;
	private int programFilterTabIndex;
	/**
	 * Starts true, so the first poll that sees lock bit 0x02 loads the PID and service lists.
	 * updatePollingGui sets it again whenever the lock is lost.
	 */
	private boolean pidsNeedReload = true;
	private ChangeListener tabChangeListener;

	private EditIdentifierPanelController transportStreamIdField;
	private TabbedPane tabbedPane;
	
	/**
	 * When the frame was never built there are no panel edits, so the base close runs directly.
	 * Otherwise table edits in progress are stopped first so that isModified includes them. A
	 * negative choice means the user is asked; any other choice is handled as if it were the
	 * answer.
	 */
	@Override
	public void closeFrame(final int choice, final SheetCallback callback) {
		if (tabbedPane == null) {
			super.closeFrame(choice, callback);
			return;
		}
		programFilterPanel.stopTableEditing();
		pidFilterPanel.stopEditing();
		
		if (!programFilterPanel.isModified() && !pidFilterPanel.isModified()) {
			super.closeFrame(choice, callback);
			return;
		}
		String[] messages;
		
		// The question names the program filter when that panel has changes and the PID list
		// otherwise. Both variants share the second line.
		if (programFilterPanel.isModified()) {
			messages = new String[]{ channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
		} else {
			messages = new String[]{ channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
		}
		
		SheetCallback callback2 = new SheetCallback() {

			@Override
			public void resultChosen(int result) {
				// YES sends the edits on channelUnitExecutor rather than the calling thread,
				// because sending talks to the unit. The frame is closed inside that task, so it
				// closes only after sending and notifyChannelUnits have finished.
				if (result == JOptionPane.YES_OPTION) {
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
							if (programFilterPanel.isModified()) {
								sendProgramFilter();
							}
							if (pidFilterPanel.isModified()) {
								applyPidFilter();
							}
							programFilterPanel.initView();
							pidFilterPanel.initialize();
							notifyChannelUnits();
							Controller.super.closeFrame(choice, callback);
						}
					};
					AbstractChannelUnitController.channelUnitExecutor.execute(r);
				} else if (result == JOptionPane.NO_OPTION) {
					programFilterPanel.initView();
					pidFilterPanel.initialize();
					Controller.super.closeFrame(choice, callback);
				} else {
					Controller.super.closeFrame(choice, callback);
				}
			}
		};
		
		// When no composition is active there is nobody to ask. The unit is marked active and the
		// YES path runs, so edits are kept in the parameters rather than lost.
		if (getPortController() == null || getPortController().getCurrentComposition() == null || !getPortController().getCurrentComposition().isActive()) {
			setActive(true);
			callback2.resultChosen(JOptionPane.YES_OPTION);
		} else if (choice < 0) {
			JOptionPane pane = new JOptionPane(messages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, callback2);
		} else {
			callback2.resultChosen(choice);
		}
	}
	
	/**
	 * Before the frame exists there are no panels to commit, and true is returned without calling
	 * the base save. Otherwise panel edits are committed through onBeforeSave before the base save
	 * runs.
	 */
	@Override
	public boolean save(final boolean userInitiated) {
		if (tabbedPane == null) {
			// frame not created yet
			return true;
		}
		onBeforeSave();
		return super.save(userInitiated);
	}
	
	@Override
	public boolean clearNit() {
		ensureFrontend();
		return frontend.clearNit();
	}
	
	/**
	 * Always reports success and does no work.
	 */
	@Override
	protected boolean releaseResources() {
		return true;
	}
	
	/**
	 * Builds a CI panel for two slots, whose fourth argument is true only from firmware 0.2. The
	 * empty filler panel in row 2 has weight 1.0 in both directions and takes up all spare height,
	 * which keeps the CI panel at the top.
	 */
	public JPanel buildTwinPanel() {
		twinPanel = new CIConfigPanelController(this, 2, false, getFirmwareVersion() >= 0.2, "Twin");
		
		JPanel panel = new JPanel(new GridBagLayout());
		
		panel.add(twinPanel.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		panel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		return panel;
	}
	
	/**
	 * Returns one PidFilterWriteTask built from the same arguments the tab listener passes to
	 * applyFilter, so a scheduled read matches what the program filter tab loads. The transponder
	 * frequency is again input plus LO frequency.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReadTasks() {
		short satId = getUnit().getParameter("").getShortValue();
		float f = ((Float) getUnit().getParameter("inputFrequency").getValue()).floatValue()
				+ ((Integer) getUnit().getParameter("loFrequency").getValue()).intValue();
		
		ScheduledTask task = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[]{ RomanLevel.A }, (byte) 0,
				new DataField[] { getUnit().getParameter("serviceList") }, new DataField[] { getUnit().getParameter("serviceInfoList") },
				new short[] { satId }, new float[] { f }, true);
		
		List<ScheduledTask> list = new ArrayList<ScheduledTask>();
		list.add(task);
		return list;
	}
	
	/**
	 * No reload tasks. A new empty list is returned on each call, so callers may add to it.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReloadTasks() {
		return new LinkedList<ScheduledTask>();
	}
	
	/**
	 * Derives the DiSEqC combo index from polarisation, band and position. It returns 0 when the
	 * polarisation is unknown; otherwise non-horizontal gives 1 and horizontal gives 2. A
	 * frequency at or above the switch frequency adds 2, and position B adds 4, so results range
	 * from 1 to 8. For example, horizontal, high band, position A gives 4, and vertical, low band,
	 * position B gives 5.
	 */
	private byte computeSwitchMode() {
		byte mode = 0;
		short satId = getUnit().getParameter("").getShortValue().shortValue();
		float frequency = ((Float) getUnit().getParameter("inputFrequency").getValue()).floatValue()
				+ ((Integer) getUnit().getParameter("loFrequency").getValue()).intValue();
		SatLnbPolarisation polarisation = SatController.getInstance().getPolarization(satId, frequency);
		
		if (polarisation == null) {
			return 0;
		}
		++mode;
		if (SatLnbPolarisation.HORIZONTAL.equals(polarisation)) {
			++mode;
		}
		
		if (frequency < FrequencyPrefs.getInstance().getSwitchFrequency(satId)) {
			// low band K22 signal
		} else {
			// high band K22 signal
			mode += 2;
		}
		
		// Position B is taken from inputSwitch when no DiSEqC mode is set yet, and otherwise from
		// the old mode already being in the upper range 5 to 8.
		byte oldMode = ((Byte) getUnit().getParameter("diseqc").getValue()).byteValue();
		
		if (oldMode == 0) {
			if (((Byte) getUnit().getParameter("inputSwitch").getValue()).byteValue() > 0) {
				// DiSEqC position B
				mode += 4;
			}
		} else if (oldMode > 4) {
			// DiSEqC position B
			mode += 4;
		}
		return mode;
	}
	
	/**
	 * Frees the panels and the frame so that createFrame, which returns early while tabbedPane is
	 * set, can build everything again. The listener is removed before the pane is disposed so that
	 * disposal cannot call it with freed panels.
	 */
	@Override
	public void detachPorts() {
		super.detachPorts();
		
		if (programFilterPanel != null) {
			programFilterPanel.dispose();
			programFilterPanel = null;
		}
		if (pidFilterPanel != null) {
			pidFilterPanel.dispose();
			pidFilterPanel = null;
		}
		
		frontend = null;
		
		if (tabbedPane != null) {
			tabbedPane.removeTabListener(tabChangeListener);
			tabbedPane.dispose();
			tabbedPane = null;
			tabChangeListener = null;
		}
	}
	
	/**
	 * With hfPower at 0 nothing is sent and a future already completed with TRUE is returned.
	 * Otherwise the transfer runs asynchronously through the NitUtility, which also receives the
	 * lockState field.
	 */
	@Override
	public Future<Boolean> scheduleSave(final boolean showFinishMessage) {
		if (((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() == 0) {
			return new CompletedFuture<Boolean>(Boolean.TRUE);
		}
		
		ensureFrontend();
		return this.frontend.transferAsync(showFinishMessage, getUnit().getParameter("lockState"));
	}
	
	/**
	 * Reads data[3] as an unsigned length and copies data[3] minus 1 bytes starting at index 5.
	 * For example, data[3] = 0x0A copies the 9 bytes at indexes 5 to 13. A length byte of 0 gives
	 * size -1, and the allocation throws NegativeArraySizeException.
	 */
	@Override
	protected byte[] preprocessData(final byte[] data) {
		byte[] resData = new byte[(data[3] & 0x00FF) - 1];
		System.arraycopy(data, 5, resData, 0, resData.length);
		return resData;
	}
	
	@Override
	public byte[] getPollBytes() {
		return new byte[] { 1 };
	}
	
	@Override
	public int getPollIndex() {
		return 8;
	}
	
	/**
	 * Out-of-range values give "---". Bytes 0x80 to 0xFF arrive as negative values and fall into
	 * this case, as does 16 or more.
	 */
	public String codeRateLabel(byte rateIndex) {
		if (rateIndex < 0 || rateIndex >= CODE_RATES.length) {
			return "---";
		}
		return CODE_RATES[rateIndex].toString();
	}
	
	/**
	 * Returns an empty list below firmware 0.2 and for any systemId other than 0. Otherwise it
	 * returns the NitUtility's current output services, creating the utility first if needed.
	 */
	@Override
	public List<LcnEntry> loadEntries(int systemId) {
		if (getFirmwareVersion() < 0.2) {
			return Collections.emptyList();
		}
		if (systemId != 0) {
			return Collections.emptyList();
		}
		
		ensureFrontend();
		return frontend.getCurrentOutputServices(1);
	}
	
	/**
	 * Uses the same 0.2 firmware threshold as the exporter and LCN methods, so protocol version
	 * and exporter always change together.
	 */
	@Override
	public ProtocolVersion getFirmwareType() {
		return getFirmwareVersion() >= 0.2 ? ProtocolVersion.VERSION2 : ProtocolVersion.VERSION1;
	}
	
	/**
	 * Only system A has an input, so every other level returns an empty string.
	 */
	@Override
	public String getInputFrequency(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter("inputFrequency").getValue()).floatValue(), 1, 2);
	}
	
	@Override
	public double getMinimumFirmwareVersion() {
		return 0.4;
	}
	
	@Override
	public ReportExporter getExporter() {
		return getFirmwareVersion() < 0.2 ? legacyHelper : currentHelper;
	}
	
	/**
	 * Repeats a status read until the reply has at least 6 bytes, byte 4 is zero and bit 0x02 of
	 * byte 5 is set. After more than 10 seconds it gives up and returns null. There is no pause
	 * between attempts, and the variable named timeout holds the start time.
	 */
	@Override
	public byte[] loadEntryData(final int lcnNumber, final boolean modified) {
		// read lcn data
		final long timeout = System.currentTimeMillis();
		byte[] validData = null;
		do {
			byte[] buffer = new byte[] { 0x01, 0x00, 0x0C, 0x02, getUnit().getParameter("lockState").getStatus(), 0x00 };
			
			validData = transform(PayloadCodec.Direction.READ, buffer, true);
			
			if (System.currentTimeMillis() - timeout > 10000) {
				return null;
			}
		} while (validData == null || validData.length < 6 || validData[4] != 0x00 || (validData[5] & 0x02) == 0);
		
		// Each identifier value falls back to 0 when its parameter does not hold the expected
		// boxed type, so a missing value never aborts the build.
		byte changeModeTsId;
		if (getUnit().getParameter("changeModeTsId").getValue() instanceof Byte) {
			changeModeTsId = ((Byte) getUnit().getParameter("changeModeTsId").getValue()).byteValue();
		} else {
			changeModeTsId = 0x00;
		}
		
		byte changeModeOnId;
		if (getUnit().getParameter("changeModeOnId").getValue() instanceof Byte) {
			changeModeOnId = ((Byte) getUnit().getParameter("changeModeOnId").getValue()).byteValue();
		} else {
			changeModeOnId = 0x00;
		}
		
		int originalTsId;
		if (getUnit().getParameter("originalTsId").getValue() instanceof Integer) {
			originalTsId = ((Integer) getUnit().getParameter("originalTsId").getValue()).intValue();
		} else {
			originalTsId = 0x0000;
		}
		
		int transportStreamId;
		if (getUnit().getParameter("").getValue() instanceof Integer) {
			transportStreamId = ((Integer) getUnit().getParameter("").getValue()).intValue();
		} else {
			transportStreamId = 0x0000;
		}
		
		int originalNetworkId;
		if (getUnit().getParameter("originalOnId").getValue() instanceof Integer) {
			originalNetworkId = ((Integer) getUnit().getParameter("originalOnId").getValue()).intValue();
		} else {
			originalNetworkId = 0x0000;
		}
		
		int originalOutputStreamId;
		if (getUnit().getParameter("").getValue() instanceof Integer) {
			originalOutputStreamId = ((Integer) getUnit().getParameter("").getValue()).intValue();
		} else {
			originalOutputStreamId = 0x0000;
		}
		
		int originalChangeModeTsId = originalTsId;
		int originalChangeModeOnId = originalNetworkId;
		
		// With modified set and a nonzero change mode, the values read into transportStreamId and
		// originalOutputStreamId replace the originals. Otherwise the original TS and ON ids are
		// returned.
		if (modified && changeModeTsId != 0x00) {
			originalChangeModeTsId = transportStreamId;
		}
		
		if (modified && changeModeOnId != 0x00) {
			originalChangeModeOnId = originalOutputStreamId;
		}
		
		// Four bytes, TS id then ON id, each written with toHighByte first and toByte second. For
		// example, a TS id of 0x1234 is written as 0x12, 0x34.
		byte[] resultArray = new byte[4];
		resultArray[0] = ByteUtils.toHighByte(originalChangeModeTsId);
		resultArray[1] = ByteUtils.toByte(originalChangeModeTsId);
		resultArray[2] = ByteUtils.toHighByte(originalChangeModeOnId);
		resultArray[3] = ByteUtils.toByte(originalChangeModeOnId);
		
		return resultArray;
	}
	
	/**
	 * The values equal the number of progress.increment calls in handleEvent: 22 below firmware
	 * 0.4, where handleSatEvent and handleLOFrequencyEvent each count a step, and 21 from 0.4,
	 * where storeAdditionalParams counts a single step.
	 */
	@Override
	public int getChannelCount() {
		if (getFirmwareVersion() < 0.4) {
			return 22;
		}
		return 21;
	}
	
	@Override
	public String getAdditionalInfo(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		return formatTerrestrialFrequency("outputFrequency");
	}
	
	@Override
	public String getOutputFrequency(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		
		return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter("outputFrequency").getValue()).floatValue(), 1, 2);
	}
	
	/**
	 * The output spectrum is centred on the output frequency and spans its bandwidth. For example,
	 * 474.0 with bandwidth 8 gives 470.0 to 478.0. Dividing by 2.0 keeps the half for odd widths:
	 * 7 gives 3.5.
	 */
	@Override
	public float getSpectrumStart(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return 0.0F;
		}
		
		return (float) (((Float) getUnit().getParameter("outputFrequency").getValue()).floatValue()
				- ((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue() / 2.0);
	}
	
	@Override
	public float getSpectrumEnd(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return 0.0F;
		}
		
		return (float) (((Float) getUnit().getParameter("outputFrequency").getValue()).floatValue()
				+ ((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue() / 2.0);
	}
	
	/**
	 * Returns an empty string when the satellite is unknown or SatController has no name for input
	 * plus LO frequency, so callers never receive null.
	 */
	@Override
	public String getProgram(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		
		short satId = getUnit().getParameter("").getShortValue();
		Satellite satellite = SatController.getInstance().getSatellite(satId);
		
		if (satellite == null) {
			return "";
		}
		
		float inputFrequency = ((Float) getUnit().getParameter("inputFrequency").getValue()).floatValue();
		int loFrequency = ((Integer) getUnit().getParameter("loFrequency").getValue()).intValue();
		
		String sat = SatController.getInstance().getName(satellite.getId(), inputFrequency + loFrequency);
		if (sat == null) {
			return "";
		}
		return sat;
	}
	
	/**
	 * A single packet with an empty payload serves as the reload statement.
	 */
	@Override
	protected Collection<PacketBuffer> getReloadStatements() {
		Collection<PacketBuffer> packets;
		packets = new ArrayList<PacketBuffer>(1);
		packets.add(new PacketBuffer(new byte[] {}));
		return packets;
	}
	
	@Override
	protected Collection<PacketBuffer> getSaveDataStatements() {
		Collection<PacketBuffer> packets;
		packets = new ArrayList<PacketBuffer>(1);
		packets.add(new PacketBuffer(new byte[] {}, 0x0106, 1000));
		return packets;
	}
	
	/**
	 * Same guards as loadEntries (firmware 0.2 and systemId 0), but returns the entries stored in
	 * the NitUtility instead of the current output services.
	 */
	@Override
	public List<LcnEntry> loadHistory(int systemId) {
		if (getFirmwareVersion() < 0.2) {
			return Collections.emptyList();
		}
		if (systemId != 0) {
			return Collections.emptyList();
		}
		
		ensureFrontend();
		return frontend.getStoredLcnEntries(1);
	}
	
	/**
	 * Uses the same 0.2 threshold as loadEntries and loadHistory, so a negative LCN version
	 * appears exactly when those return empty lists for system 0.
	 */
	@Override
	public double getLcnVersion() {
		if (getFirmwareVersion() < 0.2) {
			return -1.0;
		}
		return 1.0;
	}
	
	/**
	 * For system 0, several NIT fields return fixed values instead of stored ones. Bandwidth and
	 * guard interval are remapped in reverse order: bandwidth 8 gives 0, 7 gives 1, 6 gives 2 and
	 * 5 gives 3, while guard 0 gives 3 and 3 gives 0. Any other stored value gives 0, and other
	 * names or system ids go to the base class.
	 */
	@Override
	public Object getParameterValue(final String ctlName, final int systemId) {
		if ("transmissionMode".equals(ctlName) && systemId == 0) {
			return (byte) 0;
		} else if ("otherFreqFlag".equals(ctlName) && systemId == 0) {
			return (byte) 0;
		} else if ("systemDescriptor".equals(ctlName) && systemId == 0) {
			return (byte) 1;
		} else if ("priority".equals(ctlName) && systemId == 0) {
			return (byte) 1;
		} else if ("timeSlicingIndicator".equals(ctlName) && systemId == 0) {
			return (byte) 1;
		} else if ("mpeFecIndicator".equals(ctlName) && systemId == 0) {
			return (byte) 1;
		} else if ("hierarchyInfo".equals(ctlName) && systemId == 0) {
			return (byte) 0;
		} else if ("codeRateLP".equals(ctlName) && systemId == 0) {
			return (byte) 0;
		} else if ("bandwidth".equals(ctlName) && systemId == 0) {
			// The base value is cast to Byte, so the stored bandwidth and guard parameters must
			// hold Byte values here.
			switch (((Byte) super.getParameterValue(ctlName, systemId)).byteValue()) {
				case 5:
					return (byte) 3;
				case 6:
					return (byte) 2;
				case 7:
					return (byte) 1;
				case 8:
					return (byte) 0;
				default:
					return (byte) 0;
			}
		} else if ("guardInterval".equals(ctlName) && systemId == 0) {
			switch (((Byte) super.getParameterValue(ctlName, systemId)).byteValue()) {
				case 0:
					return (byte) 3;
				case 1:
					return (byte) 2;
				case 2:
					return (byte) 1;
				case 3:
					return (byte) 0;
				default:
					return (byte) 0;
			}
		}
		return super.getParameterValue(ctlName, systemId);
	}
	
	@Override
	public String getUnitVersion() {
		return "1.82";
	}
	
	@Override
	protected PacketBuffer getVersionStatement() {
		PacketBuffer packet;
		packet = new PacketBuffer(new byte[] {}, 0x0106, 1000);
		return packet;
	}
	
	/**
	 * GUI callback that sends at once; the write runs asynchronously.
	 */
	@XMLCallback
	public void handleDiseqcEvent() {
		applyDiseqc(true);
	}
	
	/**
	 * Copies the combo index into the diseqc parameter and writes it. handleEvent passes false so
	 * that its replay steps stay in order.
	 */
	private void applyDiseqc(boolean sendAsync) {
		int index = ((Integer) getUnit().findPort("diseqcCombo").getControlValue(ValueSource.INDEX)).intValue();
		
		getUnit().getParameter("diseqc").setValue(Integer.valueOf(index));
		getUnit().getParameter("diseqc").write(this, sendAsync);
	}
	
	@XMLCallback
	public void handleInputFrequencyEvent() {
		applyInputFrequency(true);
	}
	
	/**
	 * A value outside the control's range is replaced by the minimum, not the nearer bound. For
	 * example, with a range of 950 to 2150, an entry of 2200 is sent as 950. The frequency times
	 * 1000 (1200.0 becomes 1200000) is converted by floatToBytes and sent as the last four bytes
	 * of a fixed 10-byte write.
	 */
	private void applyInputFrequency(final boolean async) {
		float inputFrequency = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getFrequency();
		
		if (inputFrequency < getUnit().getSatelliteControl("inputSatControl").getMinFrequency()
				|| inputFrequency > getUnit().getSatelliteControl("inputSatControl").getMaxFrequency()) {
			inputFrequency = (float) getUnit().getSatelliteControl("inputSatControl").getMinFrequency();
		}
		
		getUnit().getParameter("inputFrequency").setValue(Float.valueOf(inputFrequency));
		setActive(true);
		
		// The group number is read here, before the task is queued, so the command uses the status
		// the parameter had when the value was stored.
		byte groupNumber = getUnit().getParameter("inputFrequency").getStatus();
		
		final float value = inputFrequency;
		final byte[] byteAr = HexUtils.floatToBytes(value * 1000, true);
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { (byte) 0x01, (byte) 0x00, (byte) 0x0D, (byte) 0x06,
						groupNumber, (byte) 0x00, byteAr[0], byteAr[1], byteAr[2], byteAr[3] }, true);
			}
		};
		
		// GUI events queue the write on the executor. handleEvent runs it on its own thread so the
		// next step waits for it.
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	public void applyInputSwitch(boolean sendAsync) {
		final int index = ((Integer) getUnit().findPort("inputSwitchCombo").getControlValue(ValueSource.INDEX)).intValue();
		getUnit().getParameter("inputSwitch").setValue(Integer.valueOf(index));
		getUnit().getParameter("inputSwitch").write(this, sendAsync);
	}
	
	@XMLCallback
	public void handleInputSymbolRateEvent() {
		applyInputSymbolRate(true);
	}
	
	/**
	 * Sends the symbol rate times 1000, rounded, as two bytes with the low byte first. For
	 * example, 27.5 becomes 27500 = 0x6B6C and is sent as 0x6C, 0x6B. Only 16 bits are sent, so
	 * values above 65.535 wrap.
	 */
	private void applyInputSymbolRate(final boolean async) {
		float symbolRate = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getSymbolRate();
		
		getUnit().getParameter("inputSymbolRate").setValue(Float.valueOf(symbolRate));
		setActive(true);

		byte groupNumber = getUnit().getParameter("inputSymbolRate").getStatus();
		final int symbolRateValue = (int) Math.round(symbolRate * 1000.0);
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { (byte) 0x01, (byte) 0x00, (byte) 0x0D, (byte) 0x04,
						groupNumber, (byte) 0x00, (byte) (symbolRateValue & 0xFF), (byte) ((symbolRateValue >> 8) & 0xFF) }, true);
			}
		};
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	/**
	 * Does something only from firmware 0.4. It marks the additional parameters as version 1,
	 * takes the LO frequency the satellite control resets to, and writes the
	 * writeAdditionalParameters block with the write flag set.
	 */
	@XMLCallback
	public void handleLOFrequencyEvent() {
		if (getFirmwareVersion() >= 0.4) {
			getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
			int loFrequency = getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();
			getUnit().getParameter("loFrequency").setValue(Integer.valueOf(loFrequency));
			boolean write = true;
			getUnit().getParameter("writeAdditionalParameters").write(this, write);
		}
	}
	
	/**
	 * After the new channel is applied, the bandwidth is chosen: 8 when the frequency is above 300
	 * or when step minus frequency is exactly 8.0, and 7 otherwise. For example, 474.0 always
	 * gives 8. The combo is changed only when this differs from the stored bandwidth, which avoids
	 * a needless write.
	 */
	@XMLCallback
	public void handleOutputChannelEvent() {
		getUnit().findConnector("outputChannelControl").getGuiControl().applySelectedChannel();
		float f = ((Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE)).floatValue();
		
		float newStep = ChannelPlan.stepOf(DEFAULT_SYSTEM, f);
		
		byte bandwidth;
		if ((newStep - f != 8.0F) && !(f > 300.0F)) {
			bandwidth = 7;
		} else {
			bandwidth = 8;
		}
		
		if (((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue() != bandwidth) {
			getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(bandwidth), ValueSource.VALUE, true);
		}
	}
	
	@XMLCallback
	public void handleOutputFrequencyEvent() {
		applyOutputFrequency(true);
	}
	
	/**
	 * Works like applyInputFrequency but has no range check. The status byte is read inside the
	 * task, at send time, so a status change between queueing and sending is picked up.
	 */
	private void applyOutputFrequency(final boolean async) {
		float outputFrequency = ((Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE)).floatValue();
		
		getUnit().getParameter("outputFrequency").setValue(new Float(outputFrequency));
		setActive(true);
		
		final byte byteAr[] = HexUtils.floatToBytes((outputFrequency * 1000), true);
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { (byte) 0x01, (byte) 0x00, (byte) 0x0D, (byte) 0x06,
						getUnit().getParameter("outputFrequency").getStatus(), (byte) 0x00, byteAr[0], byteAr[1], byteAr[2], byteAr[3], }, true);
			}
		};
		
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	/**
	 * The received bytes are not used here; a GUI refresh is scheduled on the Swing thread.
	 */
	@Override
	protected void onDataReceived(final byte[] data) {
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				updatePollingGui(false);
			}
		});
	}
	
	@XMLCallback
	public void handleProgramFilterCombo() {
		applyPrgFilterCombo(true);
	}
	
	/**
	 * Stores the combo index as prgFilterOnOff and sends it as the last byte of a 7-byte write.
	 * The first byte of that write is the field address and the fifth is its status.
	 */
	private void applyPrgFilterCombo(final boolean async) {
		final int comboIndex = ((Integer) getUnit().findPort("prgFilterCombo").getControlValue(ValueSource.INDEX)).intValue();
		
		getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf((byte) comboIndex));
		setActive(true);
		final DataField type = getUnit().getParameter("prgFilterOnOff");
		final byte[] actionData = new byte[] { type.getAddress(), (byte) 0x00, (byte) 0x0D, (byte) 0x03, type.getStatus(),
				(byte) 0x00, (byte) comboIndex };
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, actionData, true);
			}
		};
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	/**
	 * Stores the selected satellite code. From firmware 0.4 it also resets and writes the LO
	 * frequency through handleLOFrequencyEvent.
	 */
	@XMLCallback
	public void handleSatEvent() {
		short satId = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getSatelliteCode();
		double ratio = getFirmwareVersion();
		
		getUnit().getParameter("").setValue(Short.valueOf(satId));
		if (ratio >= 0.4) {
			handleLOFrequencyEvent();
		}
	}
	
	/**
	 * Clears the lock state and refreshes the display first, so the old lock is not shown while
	 * retuning. Frequency and symbol rate are then sent asynchronously, and frontendMode is
	 * written only when the tuner number minus 1 differs from the stored value. For example, tuner
	 * 1 gives 0.
	 */
	@XMLCallback
	public void handleTransponderEvent() {
		getUnit().getParameter("lockState").setValue(Integer.valueOf(0));
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				updatePollingGui(false);
			}
		});
		getUnit().getSatelliteControl("inputSatControl").getGuiControl().getChannelName();
		
		handleInputFrequencyEvent();
		handleInputSymbolRateEvent();
		
		short satId = getUnit().getParameter("").getShortValue();
		float transponderFreq = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getTransponderLevel();
		byte realValue = (byte) (SatController.getInstance().getTunerNumber(satId, transponderFreq) - 1);
		if (((Byte) getUnit().getParameter("frontendMode").getValue()).byteValue() != realValue) {
			getUnit().getParameter("frontendMode").setValue(Byte.valueOf(realValue));
			getUnit().getParameter("frontendMode").writeAsync(this);
		}
		
		byte oldDiseqc = ((Byte) getUnit().getParameter("diseqc").getValue()).byteValue();
		
		// The DiSEqC mode is recomputed only when one is already set and automatic change is
		// allowed. A computed 0 (unknown polarisation) or an unchanged mode leaves the combo
		// alone.
		if (oldDiseqc != 0) {
			if (FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
				byte newDiseqc = computeSwitchMode();
				
				if (newDiseqc != 0 && oldDiseqc != newDiseqc) {
					getUnit().findPort("diseqcCombo").setControlValue(Byte.valueOf(newDiseqc), ValueSource.INDEX, true);
				}
			}
		}
	}
	
	@XMLCallback
	public void handleZfFrequencyEvent() {
		getUnit().getSatelliteControl("inputSatControl").getGuiControl().getFrequency();
	}
	
	@Override
	public boolean isDetachable() {
		return true;
	}
	
	/**
	 * Called when leaving the PID tab. With no active composition, edits are applied as if YES was
	 * chosen. YES applies them on the executor and reinitializes the panel inside the same task.
	 * NO or closing the sheet discards them by reinitializing.
	 */
	public void confirmPidReload() {
		pidFilterPanel.stopEditing();
		if (pidFilterPanel.isModified()) {
			
			String[] messages = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
			
			SheetCallback callback2 = new SheetCallback() {

				@Override
				public void resultChosen(int result) {
					if (result == JOptionPane.YES_OPTION) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								applyPidFilter();
								pidFilterPanel.initialize();
							}
						};
						AbstractChannelUnitController.channelUnitExecutor.execute(r);
					} else {
						// cancel or no
						pidFilterPanel.initialize();
					}
				}
			};
			
			if (getPortController() == null || getPortController().getCurrentComposition() == null || !getPortController().getCurrentComposition().isActive()) {
				callback2.resultChosen(JOptionPane.YES_OPTION);
			} else {
				JOptionPane pane = new JOptionPane(messages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, callback2);
			}
		} else {
			pidFilterPanel.initialize();
		}
	}
	
	/**
	 * Offline, the filter is sent on the calling thread and the unit is marked active. Online, the
	 * user is asked, and YES sends on the executor and then notifies the channel units. Any other
	 * answer reloads the panel from stored values.
	 */
	public void confirmProgramFilter() {
		programFilterPanel.stopTableEditing();
		
		if (programFilterPanel.isModified()) {
			if (getPortController() == null || getPortController().getCurrentComposition() == null || !getPortController().getCurrentComposition().isActive()) {
				sendProgramFilter();
				programFilterPanel.initView();
				setActive(true);
			} else {
				String[] messages = new String[] { channelUnitBundle.getString("programfilter.msg.question1"),
						channelUnitBundle.getString("programfilter.msg.question2") };
				SheetCallback callback2 = new SheetCallback() {

					@Override
					public void resultChosen(int result) {
						if (result == JOptionPane.YES_OPTION) {
							Runnable r = new Runnable() {
								@Override
								public void run() {
									sendProgramFilter();
									notifyChannelUnits();
									programFilterPanel.initView();
								}
							};
							AbstractChannelUnitController.channelUnitExecutor.execute(r);
						} else {
							// cancel or no
							programFilterPanel.initView();
						}
					}
				};
				
				JOptionPane pane = new JOptionPane(messages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, callback2);
			}
		} else {
			programFilterPanel.initView();
		}
	}
	
	/**
	 * Binds each combo group to the two per-slot fields, suffix 0 and 1. Routing mode and module
	 * type exist only from firmware 0.2. It must run after buildTwinPanel, because twinPanel is
	 * used directly.
	 */
	private void setupListModes() {
		DataField[] fields = new DataField[] { getUnit().getParameter("listManagementMode0"), getUnit().getParameter("listManagementMode1") };
		twinPanel.setParams(ComboBoxGroup.PmtManagementMode, fields);
		
		fields = new DataField[] { getUnit().getParameter("capmtUpdateMode0"), getUnit().getParameter("capmtUpdateMode1") };
		twinPanel.setParams(ComboBoxGroup.PmtChangeMode, fields);
		
		if (getFirmwareVersion() >= 0.2) {
			fields = new DataField[] { getUnit().getParameter("tsRoutingMode0"), getUnit().getParameter("tsRoutingMode1") };
			twinPanel.setParams(ComboBoxGroup.TsRoutingMode, fields);
			
			fields = new DataField[] { getUnit().getParameter("moduleType0"), getUnit().getParameter("moduleType1") };
			twinPanel.setParams(ComboBoxGroup.ModuleType, fields);
		}
	}
	
	/**
	 * After the base refresh, everything runs on the Swing thread. Pending program filter entries
	 * are committed and PID edits are reset. If the program filter or PID tab is showing, the pane
	 * switches to the tab whose index equals RomanLevel.A.getCode().
	 */
	@Override
	public void refreshView() {
		super.refreshView();
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				refreshSatelliteFields();
				resetSlotStates();
				updatePollingGui(true);
				
				twinPanel.reloadSilently();
				
				if (programFilterPanel.isModified()) {
					programFilterPanel.commitEntries();
				}
				if (pidFilterPanel.isModified()) {
					pidFilterPanel.reset();
				}
				if (tabbedPane.getChannelIndex() == programFilterTabIndex || tabbedPane.getChannelIndex() == pidTabIndex) {
					tabbedPane.setChannelIndex(RomanLevel.A.getCode());
				}
			}
		});
	}
	
	/**
	 * Copies the stored parameters into the input and output controls. An unknown satellite
	 * selects index -1. The transponder text, made of the frequency followed by the name in
	 * parentheses, is set only when the satellite and a name for input plus LO frequency are both
	 * known.
	 */
	public void refreshSatelliteFields() {
		short satId = getUnit().getParameter("").getShortValue();
		Satellite sat = SatController.getInstance().getSatellite(satId);
		
		if (sat == null) {
			getUnit().findPort("inputSatControlSat").setControlValue(Integer.valueOf(-1), ValueSource.INDEX, false);
		} else {
			getUnit().findPort("inputSatControlSat").setControlValue(sat, ValueSource.VALUE, false);
		}
		
		String roman = channelUnitBundle.getString("Module.transponder");
		getUnit().getSatelliteControl("inputSatControl").getGuiControl().getWidgets().getProgramBox().setTitle(roman);
		
		byte oldDiseqc = ((Byte) getUnit().getParameter("diseqc").getValue()).byteValue();
		getUnit().findPort("diseqcCombo").setControlValue(Byte.valueOf(oldDiseqc), ValueSource.INDEX, false);
		
		int loFreq = (Integer) getUnit().getParameter("loFrequency").getValue();
		
		getUnit().findPort("inputSatControlLOFreq").setControlValue(Integer.valueOf(loFreq), ValueSource.VALUE, false);
		
		float zfFreq = (Float) getUnit().getParameter("inputFrequency").getValue();
		
		if (sat != null) {
			float transponderFreq = loFreq + zfFreq;
			String trspName = SatController.getInstance().getName(sat.getId(), transponderFreq);
			if (trspName != null) {
				String frequencies = String.valueOf(transponderFreq) + " " + "" + " (" + trspName + ")";
				getUnit().findPort("inputSatControlTransponder").setControlValue(frequencies, ValueSource.VALUE, false);
			}
		}
		
		getUnit().findPort("inputSatControlZFFreq").setControlValue(Float.valueOf(zfFreq), ValueSource.VALUE, false);
		getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();
		float symbolRate = (Float) getUnit().getParameter("inputSymbolRate").getValue();
		getUnit().findPort("inputSatControlSymbolRate").setControlValue(Float.valueOf(symbolRate), ValueSource.VALUE, false);
		
		byte bandwidth = ((Byte) getUnit().getParameter("outputBandwidth").getValue()).byteValue();
		getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(bandwidth), ValueSource.VALUE, false);
		
		// The mode switch enables or disables the controls before the tabs are set below. Enabling
		// depends on the mode value read into cofdmMode being 0.
		updateAfterCofdmModeChange();
		
		byte numSlots = ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue();
		byte cofdmMode = ((Byte) getUnit().getParameter("").getValue()).byteValue();
		
		programFilterPanel.setCiSlotCount(numSlots);
		tabbedPane.setTabEnabled(programFilterTabIndex, cofdmMode == 0);
		tabbedPane.setTabEnabled(pidTabIndex, cofdmMode == 0);

		// Calls getCurrentComposition without a null check, so a port controller with a current
		// composition is required here.
		pidFilterPanel.setEnabled(getPortController().getCurrentComposition().isActive());
		
		twinPanel.setSlotCount(numSlots);
		// The twin tab also needs an active composition and at least one CI slot. For example,
		// numSlots 0 keeps it disabled even in mode 0.
		tabbedPane.setTabEnabled(twinTabIndex, getPortController().getCurrentComposition().isActive() && numSlots > 0 && cofdmMode == 0);
	}
	
	/**
	 * Builds the NitUtility only on first use, so the NIT methods work without the frame ever
	 * being opened.
	 */
	private void ensureFrontend() {
		if (frontend == null) {
			frontend = new NitUtility(this, 150000L);
		}
	}
	
	/**
	 * Returns at once while a frame exists. All building happens in the dispatched Swing task, so
	 * panels and tab indexes become valid only once that task has run.
	 */
	@Override
	public void createFrame() {
		if (tabbedPane != null) {
			return;
		}
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				initPanels();
				
				tabbedPane = new TabbedPane(getUnit());
				setFrame(tabbedPane);
				
				JPanel infoPanel = new JPanel(new GridBagLayout());
				JLabel infoLabel = new JLabel(channelUnitBundle.getString("Module.hexformatstring"));
				infoPanel.setBorder(BorderFactory.createTitledBorder(channelUnitBundle.getString("Module.note")));
				infoLabel.setFont(new Font(infoLabel.getFont().getName(), Font.PLAIN, infoLabel.getFont().getSize()));
				infoPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(4, 10, 6, 0), 0, 0));
				infoPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				
				// Both identifier editors get the lockState field as their last argument, so their
				// state can follow the unit's lock bits.
				transportStreamIdField = new EditIdentifierPanelController(Controller.this, "Transport Stream ID", getUnit().getParameter(
						"originalTsId"), getUnit().getParameter(""), getUnit().getParameter("changeModeTsId"), getUnit().getParameter("lockState"));
				originalNetworkIdField = new EditIdentifierPanelController(Controller.this, "Original Network ID", getUnit().getParameter(
						"originalOnId"), getUnit().getParameter(""), getUnit().getParameter("changeModeOnId"), getUnit().getParameter("lockState"));
				operatorIdField = new CatOperatorIdPanelController(Controller.this, getUnit().getParameter(""), getUnit().getParameter("catOperatorID"));
				
				JPanel identifierPanel = new JPanel(new GridBagLayout());
				identifierPanel.add(infoPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				identifierPanel.add(transportStreamIdField.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				identifierPanel.add(originalNetworkIdField.getPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				identifierPanel.add(operatorIdField.getPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				
				identifierPanel.add(new JPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				tabbedPane.addTab(channelUnitBundle.getString("tab.extras.title"), identifierPanel);
				
				// The CI slot count starts at 0 and is set to the real count by
				// refreshSatelliteFields. The panel's limit is 20 entries overall.
				programFilterPanel = new ProgramFilterController(Controller.this, getUnit().getName(), true, false, getFirmwareVersion() >= 0.2);
				programFilterPanel.setTwinTooltips(false);
				programFilterPanel.setCiSlotCount(0);
				programFilterPanel.setMaxOverall(20);
				programFilterTabIndex = tabbedPane.addTab(channelUnitBundle.getString("programfilter.title"), programFilterPanel.getPanel());
				
				pidFilterPanel = new PidListController(Controller.this, 2, false, true);
				pidTabIndex = tabbedPane.addTab(channelUnitBundle.getString("pid.title"), pidFilterPanel.getPanel());
				
				// The twin tab is added last among the tabs. setupListModes runs after it because
				// it needs the twinPanel that buildTwinPanel created.
				twinTabIndex = tabbedPane.addTab("", buildTwinPanel());
				
				setupListModes();
				
				// The listener is attached only after all tabs exist, so the tab changes made
				// while building cannot reach the finalize code.
				tabChangeListener = new TabChangeListener();
				tabbedPane.addTabListener(tabChangeListener);
			}
		});
	}
	
	/**
	 * Once the panels exist, unsent program filter or PID edits also count as dirty. Before that
	 * only the base state counts.
	 */
	@Override
	public boolean isDirty() {
		if (programFilterPanel != null && pidFilterPanel != null) {
			return super.isDirty() || programFilterPanel.isModified() || pidFilterPanel.isModified();
		}
		return super.isDirty();
	}
	
	@Override
	public boolean isActive(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return false;
		}
		
		// hfPower must be exactly 1; any other value, including 0, reports the output as inactive.
		return ((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() == 1;
	}
	
	@Override
	public boolean isSignalPresent(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return false;
		}
		
		// Bit 0x02 of lockState means signal present. For example, 3 gives true and 1 gives false.
		return (((Integer) getUnit().getParameter("lockState").getValue()).intValue() & 0x02) != 0;
	}
	
	@Override
	protected byte[] readPollingData() {
		
		// On the twin and program filter tabs, both CI slot states are read first. The slot index
		// is the last byte of each request. A reply is used only when it has more than 5 bytes and
		// byte 4 is zero.
		if (tabbedPane != null && (tabbedPane.getChannelIndex() == twinTabIndex || tabbedPane.getChannelIndex() == programFilterTabIndex)) {
			for (int i = 0; i < 2; i++) {
				// request the state of slot i from module
				byte actionId = getUnit().getParameter("slotState" + i).getAddress();
				byte groupNumber = getUnit().getParameter("slotState" + i).getStatus();
				
				byte[] actionData = new byte[] { actionId, (byte) 0x00, (byte) 0x0C, (byte) 0x03, groupNumber, (byte) 0x00,
						(byte) i };
				
				byte[] response = transform(PayloadCodec.Direction.READ, actionData, false);
				
				if (response != null && response.length > 5) {
					if (response[4] == (byte) 0x00) {
						getUnit().getParameter("slotState" + i).setValue(Byte.valueOf(response[5]));
					}
				}
			}
			// On the twin tab the regular poll is skipped: a GUI update is scheduled, data
			// exchange is marked enabled and null is returned. The program filter tab continues to
			// the regular poll.
			if (tabbedPane.getChannelIndex() == twinTabIndex) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						updatePollingGui(false);
					}
				});
				setDataInterchangeEnabled(true);
				return null;
			}
		}
		// The regular request is built from the first and second bytes of the system A parameter
		// set. Data exchange counts as enabled only when the reply is not null.
		ParameterSet bp = getUnit().findSet(RomanLevel.A);
		// polling request
		byte[] request = new byte[] { bp.getFirstByte(), (byte) 0x00, (byte) 0x0C, (byte) 0x02, bp.getSecondByte(),
				(byte) 0x00 };
		byte[] validData = transform(PayloadCodec.Direction.READ, request, false);
		setDataInterchangeEnabled(validData != null);
		return validData;
	}
	
	/**
	 * State 4 is also what updateCiSlot uses for a missing slot. It is outside the range 2 to 3,
	 * so no module name is read until polling reports a real state.
	 */
	public void resetSlotStates() {
		getUnit().getParameter("slotState0").setValue(Byte.valueOf((byte) 4));
		getUnit().getParameter("slotState1").setValue(Byte.valueOf((byte) 4));
		getUnit().getParameter("moduleName0").setValue("");
		getUnit().getParameter("moduleName1").setValue("");
	}
	
	@Override
	public byte[] getSnapshot() {
		return new byte[]{};
	}
	
	/**
	 * Commits panel edits before a save. It needs both panels, which save guarantees by returning
	 * early while tabbedPane is null.
	 */
	@Override
	public void onBeforeSave() {
		programFilterPanel.stopTableEditing();
		pidFilterPanel.stopEditing();
		if (programFilterPanel.isModified()) {
			sendProgramFilter();
		}
		if (pidFilterPanel.isModified()) {
			applyPidFilter();
		}
	}
	
	/**
	 * The mode is tripled: 0 stays 0 and 1 becomes 3. The snapshot is saved only when the panel
	 * still has changes after editing stops.
	 */
	public void applyPidFilter() {
		pidFilterPanel.stopEditing();
		byte mode = ((Byte) getUnit().getParameter("prgFilterOnOff").getValue()).byteValue();

		mode = (byte) (mode + 2 * mode);
		
		if (pidFilterPanel.isModified()) {
			pidFilterPanel.saveSnapshotAll(mode, getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidList") });
		}
	}
	
	/**
	 * prgFilterOnOff is set to 1 when any service is selected and to 0 otherwise, then tripled as
	 * in applyPidFilter (1 becomes 3). The return value is the panel's result for applySelection.
	 */
	public boolean sendProgramFilter() {
		
		if (programFilterPanel.isAnySelected()) {
			getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf((byte) 1));
		} else {
			getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf((byte) 0));
		}
		
		byte mode = ((Byte) getUnit().getParameter("prgFilterOnOff").getValue()).byteValue();
		
		mode = (byte) (mode + 2 * mode);
		boolean success = programFilterPanel.applySelection(mode, getUnit().getParameter("lockState"), new int[] { 2 },
				new DataField[] { getUnit().getParameter("serviceList") }, new DataField[] { getUnit().getParameter("serviceInfoList") }, true);
		return success;
	}
	
	/**
	 * For system A, replies shorter than 38 bytes are logged and rejected. For system B, the base
	 * parse runs only from firmware 0.4, but B always returns true. Every other level returns
	 * false.
	 */
	@Override
	protected boolean dispatchResponse(final byte[] data, RomanLevel systemId) {
		double ratio = getFirmwareVersion();
		
		if (systemId.equals(RomanLevel.A)) {
			int minLenBytes = 38;
			if (data == null || data.length < minLenBytes) {
				String dataSize;
				if (data == null) {
					dataSize = "<null>";
				} else {
					dataSize = String.valueOf(data.length);
				}
				LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "
						+ dataSize + " / min: " + minLenBytes + ")!");
				return false;
			}
			
			// These parameters are reset to defaults before the base parse, so values decoded
			// below start from known defaults.
			getUnit().getParameter("codeRate").setValue("---");
			getUnit().getParameter("lockState").setValue(Integer.valueOf(0));
			getUnit().getParameter("frontendMode").setValue(Integer.valueOf(0));
			getUnit().getParameter("inputModulation").setValue(Integer.valueOf(0));
			getUnit().getParameter("").setValue(Float.valueOf(0.0F));
			super.dispatchResponse(data, systemId);
			
			BunchParameterSet set = getUnit().findSet(RomanLevel.A);
			
			// extract symbol rate
			int symbolRatePos = set.getElement("inputSymbolRate").getPosition();
			// The two bytes at the element position are passed higher address first to
			// bytesToFloat and the result is divided by 1000.
			float f = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, data[symbolRatePos + 1], data[symbolRatePos] });
			f /= 1000.0f;
			getUnit().getParameter("inputSymbolRate").setValue(new Float(f));
			
			// extract rf frequency
			int offset = set.getElement("").getPosition();
			// The two-byte value at this element position is decoded the same way but divided by
			// 10.
			float f2 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, data[offset + 1], data[offset] }) / 10.0f;
			getUnit().getParameter("").setValue(new Float(f2));
			
			byte codeRate = data[set.getElement("codeRate").getPosition()];
			getUnit().getParameter("codeRate").setValue(codeRateLabel(codeRate));
			
			// lock state
			int lockStateOffset = set.getElement("lockState").getPosition();
			// Four bytes, lowest address as lowest byte. For example, 06 00 00 00 gives 6, which
			// sets bits 0x02 (lock) and 0x04 (NIT insert state shown).
			int lockState = ((data[lockStateOffset + 3] << 24) & 0xFF000000) | ((data[lockStateOffset + 2] << 16) & 0x00FF0000)
					| ((data[lockStateOffset + 1] << 8) & 0x0000FF00) | (data[lockStateOffset] & 0x000000FF);
			getUnit().getParameter("lockState").setValue(Integer.valueOf(lockState));
			
			// output frequency
			int outputFreqOffset = set.getElement("outputFrequency").getPosition();
			// Here all four bytes are passed in reverse address order, and the result is divided
			// by 1000.
			float outputFreq = HexUtils.bytesToFloat(new byte[] { data[outputFreqOffset + 3], data[outputFreqOffset + 2],
					data[outputFreqOffset + 1], data[outputFreqOffset] });
			outputFreq /= 1000.0f;
			getUnit().getParameter("outputFrequency").setValue(new Float(outputFreq));
			
			byte prgFilterOnOff = data[set.getElement("prgFilterOnOff").getPosition()];
			
			// Any nonzero value becomes 1, so the combo index stays 0 or 1.
			getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf(prgFilterOnOff == 0x00 ? (byte) 0x00 : (byte) 0x01));
			
			// The PID and service lists are fetched from the unit during every full system A
			// parse.
			PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter("pidList"));
			
			ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter("serviceList"));
			
			return true;
			
		} else {
			if (systemId.equals(RomanLevel.B)) {
				if (ratio >= 0.4) {
					super.dispatchResponse(data, systemId);
					
					// With additional parameters at version 1, the LO frequency is taken from
					// tmpLoFrequency, which the base parse has just filled.
					if (getUnit().getParameter("additionalParamsVersion").getShortValue().shortValue() == (short) 1) {
						
						// additional parameters are available
						getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
						getUnit().getParameter("loFrequency").setValue(getUnit().getParameter("tmpLoFrequency").getIntegerValue());
					}
				}
				
				return true;
			}
			return false;
		}
	}
	
	@Override
	public boolean applySettings(boolean userInitiated, boolean showFinishMessage) {
		ensureFrontend();
		return frontend.completeTransfer(userInitiated, showFinishMessage, getUnit().getParameter("lockState"));
	}
	
	@Override
	public boolean setNetworkId(NetworkId networkId) {
		ensureFrontend();
		// The network id's integer value is used as the LCN number.
		return frontend.setLcnNumber(networkId.getId().intValue());
	}
	
	@Override
	public boolean setNetworkName(HostName hostName) {
		ensureFrontend();
		return frontend.setNetworkName(hostName.getHostName());
	}
	
	@Override
	public boolean isTableReady() {
		ensureFrontend();
		return frontend.isAvailable();
	}
	
	/**
	 * Updates the outputChannel label from the current output frequency before the base
	 * notification, so notified units see a matching label.
	 */
	@Override
	public void notifyChannelUnits() {
		float ch = (Float) getUnit().getParameter("outputFrequency").getValue();
		getUnit().getParameter("outputChannel").setValue(ChannelPlan.getLabelMhz(DEFAULT_SYSTEM, ch));
		super.notifyChannelUnits();
	}
	
	@Override
	public boolean writeCommand(byte[] data) {
		// Success means transform returned a reply; a null reply counts as failure.
		return transform(PayloadCodec.Direction.WRITE, data, true) != null;
	}
	
	/**
	 * Each element of the system A set extracts its own value, and then the same fields as in
	 * dispatchResponse are post-processed. Unlike dispatchResponse it checks no minimum length,
	 * and it always reads lockState at offset 4 instead of the element position.
	 */
	@Override
	public void dispatchToHandlers(byte[] data) {
		BunchParameterSet set = getUnit().findSet(RomanLevel.A);
		
		if (set == null) {
			return;
		}

		for (BunchParameter param : set.getElements()) {
			param.extract(this, data);
		}
		
		// extract rf frequency
		int offset = set.getElement("").getPosition();
		float f2 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, data[offset + 1], data[offset] }) / 10.0f;
		getUnit().getParameter("").setValue(new Float(f2));
		
		byte codeRate = data[set.getElement("codeRate").getPosition()];
		getUnit().getParameter("codeRate").setValue(codeRateLabel(codeRate));
		
		// lock state
		int startIndex = 4;
		int lockState = ((data[startIndex + 3] << 24) & 0xFF000000) | ((data[startIndex + 2] << 16) & 0x00FF0000)
				| ((data[startIndex + 1] << 8) & 0x0000FF00) | (data[startIndex] & 0x000000FF);
		getUnit().getParameter("lockState").setValue(Integer.valueOf(lockState));
		
		byte prgFilterOnOff = data[set.getElement("prgFilterOnOff").getPosition()];
		
		getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf(prgFilterOnOff == 0x00 ? (byte) 0x00 : (byte) 0x01));
	}
	
	/**
	 * Mode 0 enables every input and output control and the program filter and PID tabs. Mode 1
	 * disables the input side, those tabs, the twin tab and identifier editing, but keeps all
	 * output controls on. Mode 2 also disables bandwidth, constellation, guard and code rate. Any
	 * other value is logged and nothing changes.
	 */
	@XMLCallback
	public void updateAfterCofdmModeChange() {
		byte value = ((Byte) getUnit().getParameter("").getValue()).byteValue();
		
		byte numCiSlots = ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue();
		
		switch (value) {
			case 0x00:
			{
				getUnit().findPort("inputSwitchCombo").setEnabled(true);
				getUnit().findPort("inputSatControlSat").setEnabled(true);
				getUnit().findPort("inputSatControlTransponder").setEnabled(true);
				getUnit().findPort("inputSatControlFreq").setEnabled(true);
				getUnit().findPort("inputSatControlZFFreq").setEnabled(true);
				getUnit().findPort("inputSatControlSymbolRate").setEnabled(true);
				
				getUnit().findPort("diseqcCombo").setEnabled(true);
				getUnit().findPort("lockStateField").setEnabled(true);
				getUnit().findPort("frontendModeField").setEnabled(true);
				getUnit().findPort("codeRateField").setEnabled(true);
				getUnit().findPort("snrField").setEnabled(true);
				updatePrgFilterCombo(false);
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
				tabbedPane.setTabEnabled(programFilterTabIndex, true);
				tabbedPane.setTabEnabled(pidTabIndex, true);
				// Even in mode 0 the twin tab also needs an active composition and at least one CI
				// slot.
				tabbedPane.setTabEnabled(twinTabIndex, getPortController().getCurrentComposition().isActive() && numCiSlots > 0);
				
				transportStreamIdField.setEditable(true);
				originalNetworkIdField.setEditable(true);
				
				operatorIdField.setPanelEnabled(true);
			}
			updateLockStateField();
			break;
			case 0x01:
			{
				getUnit().findPort("inputSwitchCombo").setEnabled(false);
				getUnit().findPort("inputSatControlSat").setEnabled(false);
				getUnit().findPort("inputSatControlTransponder").setEnabled(false);
				getUnit().findPort("inputSatControlFreq").setEnabled(false);
				getUnit().findPort("inputSatControlZFFreq").setEnabled(false);
				getUnit().findPort("inputSatControlSymbolRate").setEnabled(false);
				getUnit().findPort("diseqcCombo").setEnabled(false);
				getUnit().findPort("lockStateField").setEnabled(false);
				getUnit().findPort("frontendModeField").setEnabled(false);
				getUnit().findPort("codeRateField").setEnabled(false);
				getUnit().findPort("snrField").setEnabled(false);
				updatePrgFilterCombo(true);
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
				tabbedPane.setTabEnabled(programFilterTabIndex, false);
				tabbedPane.setTabEnabled(pidTabIndex, false);
				tabbedPane.setTabEnabled(twinTabIndex, false);
				
				transportStreamIdField.setEditable(false);
				originalNetworkIdField.setEditable(false);
				
				operatorIdField.setPanelEnabled(false);
			}
			updateLockStateField();
			break;
			case 0x02:
			{
				getUnit().findPort("inputSwitchCombo").setEnabled(false);
				getUnit().findPort("inputSatControlSat").setEnabled(false);
				getUnit().findPort("inputSatControlTransponder").setEnabled(false);
				getUnit().findPort("inputSatControlFreq").setEnabled(false);
				getUnit().findPort("inputSatControlZFFreq").setEnabled(false);
				getUnit().findPort("inputSatControlSymbolRate").setEnabled(false);
				
				getUnit().findPort("diseqcCombo").setEnabled(false);
				getUnit().findPort("lockStateField").setEnabled(false);
				getUnit().findPort("frontendModeField").setEnabled(false);
				getUnit().findPort("codeRateField").setEnabled(false);
				getUnit().findPort("snrField").setEnabled(false);
				
				updatePrgFilterCombo(true);
				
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
				tabbedPane.setTabEnabled(programFilterTabIndex, false);
				tabbedPane.setTabEnabled(pidTabIndex, false);
				tabbedPane.setTabEnabled(twinTabIndex, false);
				
				transportStreamIdField.setEditable(false);
				originalNetworkIdField.setEditable(false);
				
				operatorIdField.setPanelEnabled(false);
			}
			updateLockStateField();
			break;
			default:
			LOG.error("Controller.updateAfterCofdmModeChange(): Unknown COFDM mode: " + value);
			break;
		}
	}
	
	/**
	 * While offline the stored lock state is overwritten with 0, so the rest of the polling
	 * display also sees no lock. Bit 0x02 shows locked in blue. Otherwise bit 0x01 shows the read
	 * text and no bit shows unlocked, both in red. For example, 1 gives read in red and 3 gives
	 * locked in blue.
	 */
	public void updateLockStateField() {
		int value = ((Integer) getUnit().getParameter("lockState").getValue()).intValue();
		
		if (!getPortController().getCurrentComposition().isActive()) {
			// force lock state to 0 while offline
			value = 0;
			getUnit().getParameter("lockState").setValue(Integer.valueOf(value));
		}
		String text = null;
		
		if ((value & 2) != 0) {
			text = channelUnitBundle.getString("Module.locked");
		} else {
			if ((value & 1) != 0) {
				text = channelUnitBundle.getString("Module.read");
			} else {
				text = channelUnitBundle.getString("Module.unlocked");
			}
		}
		
		Color color = (value & 2) == 0 ? Color.RED : Color.BLUE;
		
		getUnit().findPort("lockStateField").setControlValue(text, ValueSource.VALUE, false);
		((LabeledTextField) getUnit().findPort("lockStateField").getControl()).setTextForeground(color);
	}
	
	/**
	 * Returns at once without a frame. Otherwise it refreshes every polling field from the stored
	 * parameters. Code rate and frontend text show "---" unless lock bit 0x01 is set.
	 */
	public void updatePollingGui(final boolean forceReload) {
		
		if (tabbedPane == null) {
			return;
		}
		
		// lock state
		updateLockStateField();
		
		// snr
		int lockState = ((Integer) getUnit().getParameter("lockState").getValue()).intValue();
		String snrString = ValueFormatter.format(getUnit().getParameter("").getValue(), (lockState & 0x01) != 0);
		getUnit().findPort("snrField").setControlValue(snrString, ValueSource.VALUE, false);
		
		// code rate
		String text = (String) getUnit().getParameter("codeRate").getValue();
		if ((lockState & 0x01) == 0 || text == null || text.length() < 1) {
			text = "---";
		}
		getUnit().findPort("codeRateField").setControlValue(text, ValueSource.VALUE, false);
		
		// frontend mode / input modulation
		Byte frontEndMode;
		frontEndMode = (Byte) getUnit().getParameter("frontendMode").getValue();
		Byte inputModulation = (Byte) getUnit().getParameter("inputModulation").getValue();
		
		if ((lockState & 0x01) != 0 && frontEndMode != null) {
			if (frontEndMode.byteValue() == (byte) 0) {
				text = "";
			} else {
				text = "";
			}
			if (inputModulation != null) {
				text += " / " + (inputModulation.byteValue() == (byte) 1 ? "" : "");
			}
		} else {
			text = "---";
		}
		getUnit().findPort("frontendModeField").setControlValue(text, ValueSource.VALUE, false);
		
		// program filter combo
		byte cboState = ((Byte) getUnit().getParameter("prgFilterOnOff").getValue()).byteValue();
		// The combo is changed only when it differs from prgFilterOnOff, so repeated polls cause
		// no extra control updates.
		if (cboState != ((Integer) getUnit().findPort("prgFilterCombo").getControlValue(ValueSource.INDEX)).byteValue()) {
			getUnit().findPort("prgFilterCombo").setControlValue(Byte.valueOf(cboState), ValueSource.INDEX, false);
		}
		
		// nit insert mode status text
		text = "---";
		// NIT insert text is shown only online with bit 0x04 set. Values 0, 1 and 2 pick a text;
		// any other value is logged and "---" stays.
		if (getPortController().getCurrentComposition().isActive()) {
			if ((lockState & 0x04) != 0) {
				byte nitInsertMode = ((Byte) getUnit().getParameter("nitInsertMode").getValue()).byteValue();
				switch (nitInsertMode) {
					case 0x00:
					text = channelUnitBundle.getString("Module.blocked");
					break;
					case 0x01:
					text = channelUnitBundle.getString("");
					break;
					case 0x02:
					text = channelUnitBundle.getString("Module.original");
					break;
					default:
					LOG.error("Controller.updatePollingGUIComponents(): Unknown NIT Insert Mode: " + nitInsertMode);
					break;
				}
			}
		}
		getUnit().findPort("nitInsertModeField").setControlValue(text, ValueSource.VALUE, false);
		if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
			
			// List handling is skipped while updating is set. Without lock bit 0x02 the lists are
			// cleared and pidsNeedReload is set, unless forceReload was requested. When the lock
			// appears again the flag is cleared first, so only one reload is queued.
			if (!updating) {
				if ((lockState & 0x02) == 0) {
					if (!forceReload) {
						// process is not locked
						if (getFirmwareVersion() != 9999.99) {
							// Immer leer wenn keine FE Lock!
							getUnit().getParameter("pidList").setValue("");
							getUnit().getParameter("serviceList").setValue("");
							pidsNeedReload = true;
						}
					}
				} else {
					if (pidsNeedReload) {
						pidsNeedReload = false;
						// The lists are read from the unit on the executor, away from the Swing
						// thread that runs this method.
						Runnable linvestigateEnable = new Runnable() {
							@Override
							public void run() {
								PidUtil.getAndStoreAllPidsV2(Controller.this, 2, getUnit().getParameter("pidList"));
								ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, 2, getUnit().getParameter("serviceList"));
							}
						};
						channelUnitExecutor.execute(linvestigateEnable);
						
						// An empty program filter tab is refreshed by running the tab listener
						// again. It ignores its event, so null is allowed.
						if (tabbedPane.getChannelIndex() == programFilterTabIndex && programFilterPanel.isEmpty()) {
							SwingDispatcher.dispatch(new Runnable() {
								@Override
								public void run() {
									tabChangeListener.stateChanged(null);
								}
							});
						}
					}
				}
			}
		}
		
		// CI slot labels matter only on the twin and program filter tabs, the same tabs
		// readPollingData polls slot states for.
		if (tabbedPane.getChannelIndex() == twinTabIndex || tabbedPane.getChannelIndex() == programFilterTabIndex) {
			updateCiSlot(0);
			updateCiSlot(1);
		}
		
		if (tabbedPane.getChannelIndex() == twinTabIndex && ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue() > 0) {
			twinPanel.readUfxVersion();
		}
		updateSignalDisplay(getUnit().getParameter("lockState"), getUnit().getParameter("curDataRateUtilization"),
				getUnit().getParameter("maxDataRateUtilization"), isActive(RomanLevel.A), getUnit().getParameter(""),
				getUnit().findPort("dataRateUtilizationField"), 0.0);
		
		updatePrgFilterCombo(false);
		transportStreamIdField.refreshHighAddress();
		originalNetworkIdField.refreshHighAddress();
		operatorIdField.syncEnabled();
	}
	
	/**
	 * With disable set the combo is switched off. Otherwise it is enabled only when serviceList is
	 * non-empty, does not start with "0/" and the mode value is 0. Without services the combo is
	 * disabled and reset to index 0.
	 */
	private void updatePrgFilterCombo(boolean disable) {
		
		if (disable) {
			getUnit().findPort("prgFilterCombo").setEnabled(false);
		} else {
			String services = getUnit().getParameter("serviceList").getStringValue();
			
			if (services != null && !services.isEmpty() && !services.startsWith("0/")) {
				
				byte cofdmMode = ((Byte) getUnit().getParameter("").getValue()).byteValue();
				getUnit().findPort("prgFilterCombo").setEnabled(cofdmMode == 0);
				// While offline no poll updates the combo, so its index is set from the stored
				// prgFilterOnOff instead.
				if (!getPortController().getCurrentComposition().isActive()) {
					Integer progFilterCombo = ((Number) getUnit().getParameter("prgFilterOnOff").getValue()).intValue();
					getUnit().findPort("prgFilterCombo").setControlValue(progFilterCombo, ValueSource.INDEX, false);
				}
			} else {
				getUnit().findPort("prgFilterCombo").setEnabled(false);
				getUnit().findPort("prgFilterCombo").setControlValue(Integer.valueOf(0), ValueSource.INDEX, false);
			}
		}
	}
	
	/**
	 * Slots at or above numCISlots show state 4 and no name. States 2 and 3 need a module name; if
	 * none is stored yet, it is read on a background thread and then applied on the Swing thread.
	 */
	private void updateCiSlot(int slotNum) {
		byte state;
		String cardName;
		String stateText;
		
		byte numSlots = ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue();
		
		if (slotNum >= numSlots) {
			// Slot in Tuner nicht installiert
			state = (byte) 0x04;
			stateText = "";
			cardName = "";
		} else {
			state = ((Byte) getUnit().getParameter("slotState" + slotNum).getValue()).byteValue();
			
			switch (state) {
				case 0x00:
				stateText = channelUnitBundle.getString("");
				break;
				case 0x01:
				stateText = channelUnitBundle.getString("ci.cam.inserted");
				break;
				case 0x02:
				stateText = channelUnitBundle.getString("");
				break;
				case 0x03:
				stateText = channelUnitBundle.getString("ci.cam.sessionok");
				break;
				default:
				stateText = channelUnitBundle.getString("");
				break;
			}
			
			cardName = "";
		}
		twinPanel.setMappingLabel(slotNum, stateText);
		
		if (state >= 0x02 && state <= 0x03) {
			final DataField field = getUnit().getParameter("moduleName" + slotNum);
			cardName = (String) field.getValue();
			if ((cardName == null || cardName.length() < 1)) {
				// module name is unknown: read it from the module
				final int tmpSlotNum = slotNum;
				post(new Runnable() {
					@Override
					public void run() {
						byte[] actionData = new byte[] { field.getAddress(), (byte) 0x00, (byte) 0x0C, (byte) 0x03, field.getStatus(),
								(byte) 0x00, (byte) tmpSlotNum };
						byte[] response = transform(PayloadCodec.Direction.READ, actionData, true);
						String name;
						
						if (response == null || response.length <= 3) {
							name = "";
						} else {
							// The name is taken as ASCII starting at byte 5, with response[3]
							// minus 1 as unsigned length, which is the same framing preprocessData
							// uses.
							name = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0x00FF) - 1);
						}
						
						final String readName = name;
						
						SwingDispatcher.dispatch(new Runnable() {
							@Override
							public void run() {
								getUnit().getParameter("moduleName" + tmpSlotNum).setValue(readName);
								twinPanel.setSlotLabel(tmpSlotNum, readName);
								twinPanel.refreshEnables();
								programFilterPanel.setCiModuleName(tmpSlotNum, readName);
							}
						});
					}
				});
				
				// skip doubled update
				return;
			}
		}
		
		// only update when there is really a TS cam slot
		if (slotNum < numSlots) {
			// States 0, 1 and other values store an empty card name here, clearing any earlier
			// module name.
			getUnit().getParameter("moduleName" + slotNum).setValue(cardName);
			twinPanel.setSlotLabel(slotNum, cardName);
			twinPanel.refreshEnables();
			programFilterPanel.setCiModuleName(slotNum, cardName);
		}
	}
	
	/**
	 * Replays the whole configuration in three phases under the port lock, with pauses of 4, 2 and
	 * 2 seconds outside the lock. Each step increments progress once; getChannelCount returns the
	 * matching total. The lock is released in finally blocks, so a failing step never leaves it
	 * held.
	 */
	@Override
	public boolean handleEvent(ProgressNode progress) {
		// These values are captured before the replay and written back in the later phases.
		// Whatever the steps in between or polling set, such as the lists polling clears while
		// unlocked, then does not replace the configured values.
		String serviceList = (String) getUnit().getParameter("serviceList").getValue();
		String pidList = (String) getUnit().getParameter("pidList").getValue();
		Integer originalTsId = (Integer) getUnit().getParameter("").getValue();
		Byte changeModeTsId = (Byte) getUnit().getParameter("changeModeTsId").getValue();
		Integer originalOnId = (Integer) getUnit().getParameter("").getValue();
		Byte changeModeOnId = (Byte) getUnit().getParameter("changeModeOnId").getValue();
		Byte catOperatorId = (Byte) getUnit().getParameter("catOperatorID").getValue();
		Byte cofdmModeByte = (Byte) getUnit().getParameter("").getValue();
		
		double ratio = getFirmwareVersion();
		
		Lock lock = getPortController().getLock();
		lock.lock();
		
		try {
			handleGuiAction("versionWatchCombo");
			progress.increment();
			
			// From firmware 0.4 one storeAdditionalParams step replaces the satellite and LO steps
			// used below 0.4.
			if (ratio >= 0.4) {
				storeAdditionalParams();
				progress.increment();
			}
			
			if (ratio < 0.4) {
				handleSatEvent();
				progress.increment();
				handleLOFrequencyEvent();
				progress.increment();
			}
			
			applyInputSwitch(false);
			progress.increment();
			applyDiseqc(false);
			progress.increment();
			
			applyInputSymbolRate(false);
			progress.increment();
			handleGuiAction("hfPowerCombo");
			progress.increment();
			
			applyOutputFrequency(false);
			progress.increment();
			handleGuiAction("outputLevelCombo");
			progress.increment();
			handleGuiAction("outputBandwidthCombo");
			progress.increment();
			handleGuiAction("cofdmConstellationCombo");
			progress.increment();
			handleGuiAction("cofdmModeCombo");
			progress.increment();
			handleGuiAction("guardCombo");
			progress.increment();
			handleGuiAction("codeRateCombo");
			progress.increment();
		} finally {
			lock.unlock();
		}
		
		// wait for 4 seconds
		pauseIfOnline(4000L);
		
		// The input frequency is sent after the first pause and outside the lock.
		applyInputFrequency(false);
		progress.increment();
		
		pauseIfOnline(2000L);
		
		lock.lock();
		try {
			twinPanel.fireAllActions();
			progress.increment();
			
			getUnit().getParameter("serviceList").setValue(serviceList);
			getUnit().getParameter("pidList").setValue(pidList);
			
			// The restored lists are written to the unit only while a composition is active, but
			// the progress step counts either way.
			if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
				ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter("serviceList"));
			}
			progress.increment();
			
			if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
				PidUtil.saveAllPidsV2(this, false, getUnit().getParameter("pidList"));
			}
			progress.increment();
			
			applyPrgFilterCombo(false);
			progress.increment();
		} finally {
			lock.unlock();
		}
		
		pauseIfOnline(2000L);
		
		lock.lock();
		try {
			// transport stream id
			getUnit().getParameter("").setValue(originalTsId);
			getUnit().getParameter("changeModeTsId").setValue(changeModeTsId);
			// original network id
			getUnit().getParameter("").setValue(originalOnId);
			getUnit().getParameter("changeModeOnId").setValue(changeModeOnId);
			// CAT operator id
			getUnit().getParameter("catOperatorID").setValue(catOperatorId);
			// COFDM mode
			getUnit().getParameter("").setValue(cofdmModeByte);
			
			// The identifier editors send only after the identifier, change mode, operator and
			// mode values have been restored above.
			transportStreamIdField.sendValues();
			progress.increment();
			
			originalNetworkIdField.sendValues();
			progress.increment();
			
			operatorIdField.writeParams();
			progress.increment();
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	/**
	 * Reads the satellite code and LO frequency from the control, marks the additional parameters
	 * as version 1 and writes them with the write-lock flag cleared.
	 */
	private void storeAdditionalParams() {
		short satId = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getSatelliteCode();
		int loFrequency = getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();
		
		getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
		getUnit().getParameter("").setValue(Short.valueOf(satId));
		getUnit().getParameter("loFrequency").setValue(Integer.valueOf(loFrequency));
		
		boolean requireWriteLock = false;
		getUnit().getParameter("writeAdditionalParameters").write(this, requireWriteLock);
	}
	
	@Override
	public OutputType getDisplayState(RomanLevel systemId) {
		// always digital terrestrial output for this unit
		return OutputType.DVBT;
	}
	
	@Override
	public InputType getStatusState(RomanLevel systemId) {
		// always satellite input for this unit
		return InputType.DVBS;
	}
	
	/**
	 * This getter and the ones below return null when the unit has no field of that name;
	 * otherwise they wrap the stored value in MHz or Msym/s. Each cast assumes the field holds the
	 * matching boxed type.
	 */
	@Override
	public Frequency getLoFrequency(RomanLevel systemId) {
		DataField field;
		
		field = getUnit().getParameter("loFrequency");
		if (field != null) {
			int frequency = ((Integer) field.getValue()).intValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}
		return null;
	}
	
	/**
	 * The stored short is converted to decimal text for UswSatId; for example, 192 becomes "192".
	 */
	@Override
	public UswSatId getSatId(RomanLevel systemId) {
		DataField field;
		
		field = getUnit().getParameter("");
		if (field != null) {
			Short value = field.getShortValue();
			return new UswSatId(value.toString());
		}
		return null;
	}
	
	@Override
	public Frequency getInputFrequency2(RomanLevel systemId) {
		DataField field;
		
		field = getUnit().getParameter("inputFrequency");
		if (field != null) {
			float frequency = ((Float) field.getValue()).floatValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}
		return null;
	}
	
	@Override
	public SymbolRate getInputSymbolRate(RomanLevel systemId) {
		DataField field;
		
		field = getUnit().getParameter("inputSymbolRate");
		if (field != null) {
			float symbolrate = ((Float) field.getValue()).floatValue();
			return new SymbolRate(symbolrate, SymbolRateUnit.MSS);
		}
		return null;
	}
	
	@Override
	public SymbolRate getOutputSymbolRate(RomanLevel systemId) {
		DataField field;
		
		field = getUnit().getParameter("outputSymbolRate");
		if (field != null) {
			float symbolrate = ((Float) field.getValue()).floatValue();
			return new SymbolRate(symbolrate, SymbolRateUnit.MSS);
		}
		return null;
	}
	
	@Override
	public Frequency getOutputFrequency2(RomanLevel systemId) {
		DataField field;
		
		field = getUnit().getParameter("outputFrequency");
		if (field != null) {
			float frequency = ((Float) field.getValue()).floatValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}
		return null;
	}
	
	@Override
	public String getRequiredFirmwareVersion() {
		return "";
	}
	
}

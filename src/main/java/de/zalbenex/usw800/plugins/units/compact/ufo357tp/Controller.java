package de.zalbenex.usw800.plugins.units.compact.ufo357tp;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenQam;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.channelsetup.QamNitCommandGenerator;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.ProtocolVersion;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring prototype-scoped bean, so each lookup yields a new controller with its own tab pane,
 * filter controllers and pending flags, while the static standards and exporters are shared by
 * every instance. Most parameter and port names are a base name followed by the level symbol, so
 * the code builds names such as "inputFrequency" + suffix for either path.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo357tp.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {

	/**
	 * Channel plan standard for the input side, used by readInputChannel to pick a bandwidth and
	 * by onRefresh to label the input channels.
	 */
	private static final TransmissionStandard terrestrialStandard = TransmissionStandard.DVBT;

	/**
	 * Exporter that getExporter returns when the firmware version is below 0.2.
	 */
	private final static ReportExporter lowRateProfile = new QamNitCommandGenerator();

	/**
	 * Exporter that getExporter returns for firmware 0.2 and newer; being static, the one instance
	 * is shared by all controllers.
	 */
	private final static ReportExporter highRateProfile = new NitStoreCmdGenQam(0, 0x01);

	/**
	 * Standard for the output side, used for the output channel labels in onRefresh and for the
	 * spectrum bounds in getSpectrumStart and getSpectrumEnd.
	 */
	private static final TransmissionStandard cableStandard = TransmissionStandard.DVBC;

	/**
	 * Created on first use by every NIT-related method with the same arguments, and set to null in
	 * detachPorts, so the first NIT call after detaching builds a fresh helper.
	 */
	private NitUtility nitUtility;

	/**
	 * Index 0 belongs to level A and index 1 to level B, matching the PID list numbers 1 and 2
	 * passed at construction; null until the Swing task in createFrame has run, and null again
	 * after detachPorts.
	 */
	private PidListController[] pidFilters;

	/**
	 * Tab indices that addTab returned for the two PID tabs; read by readPollingData, refreshView,
	 * refreshTuner, updateAfterQamChange and the tab listener to find out which tab is showing.
	 */
	private final int[] pidTabIndices = new int[2];

	/**
	 * Same index convention as pidFilters; null before createFrame's Swing task and after
	 * detachPorts, which is why isDirty and detachPorts test for null.
	 */
	private ProgramFilterController[] programFilters;

	/**
	 * Tab indices of the two program filter tabs, index 0 for A and 1 for B.
	 */
	private final int[] programFilterTabIndices = new int[2];

	/**
	 * Per-level flag that updatePollingGui sets when a level loses lock and its PID and service
	 * lists are cleared, and resets when lock returns and a reload is scheduled. Both start true,
	 * so the first locked poll with an active composition loads the lists.
	 */
	private final boolean serviceListPending[] = { true, true };

	/**
	 * The TabStateListener registered on the pane; kept so detachPorts can unregister it and so
	 * updatePollingGui can call it directly to load an empty program filter tab.
	 */
	private ChangeListener tabChangeListener;

	/**
	 * Frame holding the parameter tabs and the four filter tabs. A non-null value means
	 * createFrame's Swing task has run, and save, closeFrame, createFrame, readPollingData and
	 * updatePollingGui use that test to decide whether there is GUI state to handle.
	 */
	private Ufo357tpUnit tabbedPane;

	/**
	 * Closes the frame after settling unsaved edits in the four filter tables. With no frame, or
	 * nothing modified, it closes at once. Otherwise choice 0 sends every modified filter,
	 * reinitializes all four views, refreshes and then closes; choice 1 discards the edits by
	 * reinitializing the views and closes; any other value closes without touching the filters.
	 */
	@Override
	public void closeFrame(final int selection, final SheetFrame.SheetCallback chosenCallback) {
		if (this.tabbedPane == null) {
			super.closeFrame(selection, chosenCallback);
		} else {
			// Table editing is ended first so that isModified below also counts a value still
			// being typed into a cell.
			this.programFilters[0].stopTableEditing();
			this.programFilters[1].stopTableEditing();
			this.pidFilters[0].stopEditing();
			this.pidFilters[1].stopEditing();
			if (!this.programFilters[0].isModified() && !this.programFilters[1].isModified() && !this.pidFilters[0].isModified() && !this.pidFilters[1].isModified()) {
				super.closeFrame(selection, chosenCallback);
			} else {
				String[] options;
				// The PID question is shown only when neither program filter is modified; any
				// program filter change selects the program filter question.
				if (!this.programFilters[0].isModified() && !this.programFilters[1].isModified()) {
					options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
				} else {
					options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
				}
				// Receives either the option picked on the sheet or the caller's preselected
				// selection, so both paths share one outcome handling.
				final SheetCallback chosenCallback2 = new SheetCallback() {
					@Override
					public void resultChosen(final int option2) {
						if (option2 == 0) {
							// Runs on the executor because sending filters talks to the unit. The
							// frame is closed at the end of this runnable, so it stays open until
							// the transfers and onRefresh have finished.
							final Runnable runnable = new Runnable() {
								@Override
								public void run() {
									if (Controller.this.programFilters[0].isModified()) {
										Controller.this.sendProgramFilter(true);
									}
									if (Controller.this.programFilters[1].isModified()) {
										Controller.this.sendProgramFilter(false);
									}
									if (Controller.this.pidFilters[0].isModified() || Controller.this.pidFilters[1].isModified()) {
										Controller.this.sendPidFilters();
									}
									Controller.this.programFilters[0].initView();
									Controller.this.programFilters[1].initView();
									Controller.this.pidFilters[0].initialize();
									Controller.this.pidFilters[1].initialize();
									Controller.this.onRefresh();
									Controller.super.closeFrame(selection, chosenCallback);
								}
							};
							Controller.channelUnitExecutor.execute(runnable);
						} else if (option2 == 1) {
							// Discarding is done by reloading the views and lists from the stored
							// parameters, which also clears their modified state.
							Controller.this.programFilters[0].initView();
							Controller.this.programFilters[1].initView();
							Controller.this.pidFilters[0].initialize();
							Controller.this.pidFilters[1].initialize();
							Controller.super.closeFrame(selection, chosenCallback);
						} else {
							Controller.super.closeFrame(selection, chosenCallback);
						}
					}
				};
				// With no port controller, no composition or an inactive one, no dialog is shown:
				// setActive(true) is called and choice 0 is applied as if the user had confirmed
				// sending.
				if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
					setActive(true);
					chosenCallback2.resultChosen(0);
				} else {
					// A negative selection means no answer was given beforehand, so a
					// yes/no/cancel sheet asks the user; a non-negative selection is used as the
					// answer directly, for example 1 discards the edits without asking.
					if (selection < 0) {
						final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
						USW800Frame.getInstance().showOptionSheet(pane, chosenCallback2);
					} else {
						chosenCallback2.resultChosen(selection);
					}
				}
			}
		}
	}

	/**
	 * Without a frame there are no filter tables to flush, so it reports success without calling
	 * super.save. Otherwise onBeforeSave sends pending filter edits synchronously before the base
	 * save runs.
	 */
	@Override
	public boolean save(final boolean offline) {
		if (this.tabbedPane == null) {
			return true;
		}
		onBeforeSave();
		return super.save(offline);
	}

	@Override
	public boolean clearNit() {
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.clearNit();
	}

	/**
	 * Reports success without releasing anything here; the GUI objects are torn down in
	 * detachPorts instead.
	 */
	@Override
	protected boolean releaseResources() {
		return true;
	}

	/**
	 * Builds one PidFilterWriteTask per input, A with number 1 and B with number 2, each bound to
	 * its own service list, service info list and input frequency. The frequency is read when this
	 * method runs, so a later frequency change is only reflected in newly built tasks. The Float
	 * casts expect the frequency parameters to hold Float values, as dispatchResponse stores them.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReadTasks() {
		final float frequency1 = ((Float) getUnit().getParameter("inputFrequencyA").getValue()).floatValue();
		final ScheduledTask filterWriteTask1 = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[] { RomanLevel.A }, (byte) 1,
				new DataField[] { getUnit().getParameter("serviceListA") }, new DataField[] { getUnit().getParameter("serviceInfoListA") }, new short[] { 0 },
				new float[] { frequency1 }, true);
		final Collection<ScheduledTask> result = new ArrayList<ScheduledTask>();
		result.add(filterWriteTask1);
		final float frequency2 = ((Float) getUnit().getParameter("inputFrequencyB").getValue()).floatValue();
		final ScheduledTask filterWriteTask2 = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[] { RomanLevel.B }, (byte) 2,
				new DataField[] { getUnit().getParameter("serviceListB") }, new DataField[] { getUnit().getParameter("serviceInfoListB") }, new short[] { 0 },
				new float[] { frequency2 }, true);
		result.add(filterWriteTask2);
		return result;
	}

	/**
	 * No reload tasks exist for this unit; a new empty mutable list is returned on each call.
	 */
	@Override
	public Collection<ScheduledTask> getPendingReloadTasks() {
		return new LinkedList<ScheduledTask>();
	}

	/**
	 * Tears down GUI state after the base class: both filter arrays are disposed and cleared, the
	 * NIT helper is dropped, and the tab listener is removed before the pane is disposed. With
	 * tabbedPane null afterwards, save, closeFrame and updatePollingGui take their no-frame paths
	 * and createFrame may build a new pane.
	 */
	@Override
	public void detachPorts() {
		super.detachPorts();
		if (this.programFilters != null) {
			for (int i = 0; i < this.programFilters.length; ++i) {
				this.programFilters[i].dispose();
				this.programFilters[i] = null;
			}
			this.programFilters = null;
		}
		if (this.pidFilters != null) {
			for (int i = 0; i < this.pidFilters.length; ++i) {
				this.pidFilters[i].dispose();
				this.pidFilters[i] = null;
			}
			this.pidFilters = null;
		}
		this.nitUtility = null;
		if (this.tabbedPane != null) {
			this.tabbedPane.removeTabListener(this.tabChangeListener);
			this.tabbedPane.dispose();
			this.tabbedPane = null;
			this.tabChangeListener = null;
		}
	}

	/**
	 * Starts at most one NIT transfer per call: for level A when its HF power byte is non-zero and
	 * its lock state has bit 0x2, otherwise for level B under the same test, passing that level's
	 * lock state parameter. When neither qualifies, an already completed future holding TRUE is
	 * returned so callers can wait the same way. Example: A powered off, B powered and locked, so
	 * the transfer uses lockStateB.
	 */
	@Override
	public Future<Boolean> scheduleSave(final boolean finished) {
		final byte hfPowerOffOnA = ((Byte) getUnit().getParameter("hfPowerA").getValue()).byteValue();
		final byte hfPowerOffOnB = ((Byte) getUnit().getParameter("hfPowerB").getValue()).byteValue();
		if (hfPowerOffOnA != 0 && isSignalPresent(RomanLevel.A)) {
			if (this.nitUtility == null) {
				this.nitUtility = new NitUtility(this, 150000L);
			}
			return this.nitUtility.transferAsync(finished, getUnit().getParameter("lockStateA"));
		}

		if (hfPowerOffOnB != 0 && isSignalPresent(RomanLevel.B)) {
			if (this.nitUtility == null) {
				this.nitUtility = new NitUtility(this, 150000L);
			}
			return this.nitUtility.transferAsync(finished, getUnit().getParameter("lockStateB"));
		}
		return new CompletedFuture<Boolean>(Boolean.TRUE);
	}

	/**
	 * Strips the frame header: byte 3 counts the bytes that follow it and the payload starts at
	 * offset 5, so the payload length is that count minus one. Example: byte 3 = 2 yields a
	 * one-byte result copied from data[5]. The array must hold at least 5 plus that many bytes, or
	 * arraycopy throws.
	 */
	@Override
	protected byte[] preprocessData(final byte[] data) {
		final byte[] result = new byte[(data[3] & 255) - 1];
		System.arraycopy(data, 5, result, 0, result.length);
		return result;
	}

	@Override
	public byte[] getPollBytes() {
		return new byte[] { 0x01 };
	}

	@Override
	public int getPollIndex() {
		return 0x8;
	}

	/**
	 * Below firmware 0.2 an empty immutable list is returned without creating the NIT helper;
	 * otherwise the helper supplies the current output services for the given LCN number.
	 */
	@Override
	public List<LcnEntry> loadEntries(final int lcnNumber) {
		if (getFirmwareVersion() < 0.2D) {
			return Collections.emptyList();
		}
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.getCurrentOutputServices(lcnNumber);
	}

	/**
	 * A version of exactly 0.2 already counts as VERSION2; the same 0.2 threshold gates
	 * getExporter, loadEntries, loadHistory and getLcnVersion, and getMinimumFirmwareVersion
	 * reports it.
	 */
	@Override
	public ProtocolVersion getFirmwareType() {
		if (getFirmwareVersion() >= 0.2D) {
			return ProtocolVersion.VERSION2;
		}
		return ProtocolVersion.VERSION1;
	}

	/**
	 * Only levels A and B have an input frequency; any other level gets no text. The value is the
	 * stored Float of the level's inputFrequency parameter, formatted by NumberFormatUtils.
	 */
	@Override
	public String getInputFrequency(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return "";
		}
		return NumberFormatUtils.formatFloat((((Float) getUnit().getParameter(new StringBuilder().append("inputFrequency").append(level.getSymbol()).toString()).getValue()).floatValue()), 1,
				2);
	}

	/**
	 * The same input type is reported for every level, including levels other than A and B.
	 */
	@Override
	public InputType getStatusState(final RomanLevel level) {
		return InputType.DVBT;
	}

	/**
	 * Builds one six-byte read packet per parameter set of A and B. If both levels resolve to the
	 * same set object only one packet is added, so a shared set is not requested twice. Bytes 0
	 * and 4 come from the set, byte 2 is 0xC as in every read packet built here, and byte 3 = 2
	 * counts the two bytes after it.
	 */
	@Override
	protected Collection<PacketBuffer> getFrameStatements() {
		final Collection<PacketBuffer> packets = new ArrayList<PacketBuffer>(2);
		final ParameterSet paramsA = getUnit().findSet(RomanLevel.A);
		if (paramsA != null) {
			final byte[] packetData = new byte[6];
			packetData[0] = paramsA.getFirstByte();
			packetData[1] = 0;
			packetData[2] = 0xC;
			packetData[3] = 2;
			packetData[4] = paramsA.getSecondByte();
			packetData[5] = 0;
			packets.add(new PacketBuffer(packetData, 262, 2000));
		}
		final ParameterSet paramsB = getUnit().findSet(RomanLevel.B);
		if ((paramsB != null) && (paramsA != paramsB)) {
			final byte[] packetData = new byte[6];
			packetData[0] = paramsB.getFirstByte();
			packetData[1] = 0;
			packetData[2] = 0xC;
			packetData[3] = 2;
			packetData[4] = paramsB.getSecondByte();
			packetData[5] = 0;
			packets.add(new PacketBuffer(packetData, 262, 2000));
		}
		return packets;
	}

	@Override
	public double getMinimumFirmwareVersion() {
		return 0.2D;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "";
	}

	/**
	 * Picks the exporter by firmware version, with exactly 0.2 already getting highRateProfile.
	 */
	@Override
	public ReportExporter getExporter() {
		if (getFirmwareVersion() < 0.2D) {
			return lowRateProfile;
		}
		return highRateProfile;
	}

	/**
	 * Returns null at once when no lock update is wanted. Otherwise it sends read packets for the
	 * level's lock state back to back until a reply of at least six bytes has byte 4 equal to 0
	 * and bit 0x2 set in byte 5, and then reads the NIT version bytes for the level. If that does
	 * not happen within 10000 ms, null is returned. controlIndex is mapped to a level with
	 * RomanLevel.fromNumber.
	 */
	@Override
	public byte[] loadEntryData(final int controlIndex, final boolean updateLockState) {
		if (!updateLockState) {
			return null;
		}
		final String suffix = RomanLevel.fromNumber(controlIndex).getSymbol();
		final long start = System.currentTimeMillis();
		byte[] response;
		while (true) {
			// The packet is rebuilt on every pass so it carries the current status byte of the
			// lock state parameter.
			final byte[] data = { 1, 0, 12, 2, getUnit().getParameter(new StringBuilder().append("lockState").append(suffix).toString()).getStatus(), 0 };
			response = transform(PayloadCodec.Direction.READ, data, true);
			final long time = System.currentTimeMillis();
			// The time limit is checked after each read, so a reply that arrives after 10 s is
			// discarded even if it reports lock, and the last read may end later than 10 s after
			// the start.
			if (time - start > 10000L) {
				return null;
			}
			if ((response != null) && (response.length >= 6) && (response[4] == 0) && ((response[5] & 0x2) != 0)) {
				break;
			}
		}
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.readVersionBytes(controlIndex);
	}

	@Override
	public int getChannelCount() {
		return 28;
	}

	/**
	 * For A and B the output frequency is formatted by the base class helper formatCableFrequency;
	 * other levels get no text.
	 */
	@Override
	public String getAdditionalInfo(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return "";
		}
		return formatCableFrequency(new StringBuilder().append("outputFrequency").append(level.getSymbol()).toString());
	}

	/**
	 * Same formatting as getInputFrequency, applied to the level's outputFrequency parameter.
	 */
	@Override
	public String getOutputFrequency(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return "";
		}
		return NumberFormatUtils.formatFloat((((Float) getUnit().getParameter(new StringBuilder().append("outputFrequency").append(level.getSymbol()).toString()).getValue()).floatValue()), 1,
				2);
	}

	/**
	 * Unknown levels and levels whose hfPower is not 1 give 0, so a powered-off output occupies no
	 * spectrum. Otherwise the lower edge is computed under DVB-C from the level's output frequency
	 * and output symbol rate.
	 */
	@Override
	public float getSpectrumStart(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return 0.0F;
		}
		if (!isActive(level)) {
			return 0.0F;
		}
		final float centerFrequency = ((Float) getUnit().getParameter(new StringBuilder().append("outputFrequency").append(level.getSymbol()).toString()).getValue()).floatValue();
		final float symbolRate = ((Float) getUnit().getParameter(new StringBuilder().append("outputSymbolRate").append(level.getSymbol()).toString()).getValue()).floatValue();
		return BandWidthCalculator.getDvbCSpectrumStart(cableStandard, centerFrequency, symbolRate);
	}

	/**
	 * Upper edge counterpart of getSpectrumStart, with the same zero result for unknown or
	 * powered-off levels.
	 */
	@Override
	public float getSpectrumEnd(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return 0.0F;
		}
		if (!isActive(level)) {
			return 0.0F;
		}
		final float centerFrequency = ((Float) getUnit().getParameter(new StringBuilder().append("outputFrequency").append(level.getSymbol()).toString()).getValue()).floatValue();
		final float symbolRate = ((Float) getUnit().getParameter(new StringBuilder().append("outputSymbolRate").append(level.getSymbol()).toString()).getValue()).floatValue();
		return BandWidthCalculator.getDvbCSpectrumEnd(cableStandard, centerFrequency, symbolRate);
	}

	/**
	 * The same output type is reported for every level.
	 */
	@Override
	public OutputType getDisplayState(final RomanLevel level) {
		return OutputType.DVBC;
	}

	@Override
	public String getProgram(final RomanLevel level) {
		return "";
	}

	/**
	 * Returns a single packet with an empty payload and default PacketBuffer settings;
	 * getSaveDataStatements and getVersionStatement also use empty payloads but pass 262 and 1000
	 * explicitly.
	 */
	@Override
	protected Collection<PacketBuffer> getReloadStatements() {
		final Collection<PacketBuffer> collection = new ArrayList<PacketBuffer>(1);
		final byte[] data = new byte[0];
		collection.add(new PacketBuffer(data));
		return collection;
	}

	@Override
	protected Collection<PacketBuffer> getSaveDataStatements() {
		final Collection<PacketBuffer> collection = new ArrayList<PacketBuffer>(1);
		final byte[] data = new byte[0];
		collection.add(new PacketBuffer(data, 262, 1000));
		return collection;
	}

	/**
	 * Same firmware gate as loadEntries, but it returns the LCN entries stored by the NIT helper
	 * rather than the current output services.
	 */
	@Override
	public List<LcnEntry> loadHistory(final int lcnNumber) {
		if (getFirmwareVersion() < 0.2D) {
			return Collections.emptyList();
		}
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.getStoredLcnEntries(lcnNumber);
	}

	/**
	 * Reports -1.0 below firmware 0.2 and 1.0 from 0.2 on.
	 */
	@Override
	public double getLcnVersion() {
		if (getFirmwareVersion() < 0.2D) {
			return -1.0D;
		}
		return 1.0D;
	}

	@Override
	public String getUnitVersion() {
		return "2.10";
	}

	@Override
	protected PacketBuffer getVersionStatement() {
		final byte[] data = new byte[0];
		return new PacketBuffer(data, 262, 1000);
	}

	/**
	 * Handles a change of the CAT Mode check boxes.
	 */
	@XMLCallback
	public void handleCatModeCheck() {
		writeCatModes(true);
	}

	/**
	 * Reads both CAT check boxes as indices, stores them and sends one combined byte A + 2 × B: A
	 * checked (1) with B unchecked (0) gives 1, both checked give 3. dispatchResponse and
	 * dispatchToHandlers split that byte again with % 2 and / 2. With async true the write runs on
	 * the executor; handleEvent passes false so it runs inline under the port lock.
	 */
	private void writeCatModes(final boolean async) {
		final int catCodingLevel1 = (Integer) getUnit().findPort("catModeCheckA").getControlValue(ValueSource.INDEX);
		getUnit().getParameter("").setValue(Byte.valueOf((byte) catCodingLevel1));
		final int catCodingLevel2 = (Integer) getUnit().findPort("catModeCheckB").getControlValue(ValueSource.INDEX);
		getUnit().getParameter("").setValue(Byte.valueOf((byte) catCodingLevel2));
		final byte catBits = (byte) (catCodingLevel1 + 2 * catCodingLevel2);
		final byte modulationChoiceA = ((Byte) getUnit().getParameter("qamModulationA").getValue()).byteValue();
		final byte modulationChoiceB = ((Byte) getUnit().getParameter("qamModulationB").getValue()).byteValue();
		// The operator ID field of A needs A's CAT mode on and qamModulationA at 0, while B's
		// needs A's mode off, B's on and qamModulationB at 0, so at most one of the two fields is
		// editable at a time.
		getUnit().findPort("catOperatorIDFieldA").setEnabled(catCodingLevel1 > 0 && modulationChoiceA == 0);
		getUnit().findPort("catOperatorIDFieldB").setEnabled(catCodingLevel1 == 0 && catCodingLevel2 > 0 && modulationChoiceB == 0);
		setActive(true);
		final DataField field = getUnit().getParameter("");
		// Seven-byte write packet: address and status come from the field, byte 2 is 13 as in
		// every write packet here, and byte 3 = 3 counts the status, zero and value bytes. The
		// status is read on the calling thread, before the runnable is queued.
		final byte[] data = { field.getAddress(), 0, 13, 3, field.getStatus(), 0, catBits };
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Controller.this.transform(PayloadCodec.Direction.WRITE, data, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Handles a change of the CAT Operator ID field.
	 */
	@XMLCallback
	public void handleCatOperatorIdField() {
		writeCatOperatorId(true);
	}

	/**
	 * Takes the operator ID from the field of the level whose CAT mode is in use: B only when the
	 * first mode value is 0 and the second is positive, otherwise A. The text is parsed as hex;
	 * empty or non-hex text gives 0 and resets that field to "00". The byte is stored, written
	 * through the parameter's own write, and shown as two upper-case hex digits in the other
	 * level's field, so "1f" becomes 31 and the other field shows "1F".
	 */
	private void writeCatOperatorId(final boolean async) {
		final byte mode1 = ((Byte) getUnit().getParameter("").getValue()).byteValue();
		final byte mode2 = ((Byte) getUnit().getParameter("").getValue()).byteValue();
		final String level = ((mode1 == 0) && (mode2 > 0)) ? RomanLevel.B.getSymbol() : RomanLevel.A.getSymbol();
		final String opId = (String) getUnit().findPort(new StringBuilder().append("catOperatorIDField").append(level).toString()).getControlValue(ValueSource.VALUE);
		int opIdIntValue;
		try {
			opIdIntValue = Integer.parseInt(opId, 16);
		} catch (final NumberFormatException e) {
			opIdIntValue = 0;
			getUnit().findPort(new StringBuilder().append("catOperatorIDField").append(level).toString()).setControlValue("00", ValueSource.VALUE, false);
		}
		getUnit().getParameter("catOperatorID").setValue(Byte.valueOf((byte) opIdIntValue));
		getUnit().getParameter("catOperatorID").write(this, async);
		final String otherLevel = RomanLevel.B.getSymbol().equals(level) ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		// refreshTuner limits both fields to two hex characters, so the parsed value stays within
		// 0 to 255 and the byte cast keeps it whole.
		final String hexString = HexUtils.formatHex((byte) opIdIntValue, 2, false).toUpperCase(Locale.ENGLISH);
		getUnit().findPort(new StringBuilder().append("catOperatorIDField").append(otherLevel).toString()).setControlValue(hexString, ValueSource.VALUE, false);
	}

	/**
	 * level1 true selects A. The combo index becomes the stored inputBandWidth and is sent as the
	 * value byte of a seven-byte write packet.
	 */
	private void writeInputBandWidth(final boolean level1, final boolean async) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final byte bandWidth = ((Integer) getUnit().findPort("inputBandWidthCombo" + suffix).getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter("inputBandWidth" + suffix).setValue(Byte.valueOf(bandWidth));
		setActive(true);
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The status byte is read inside the runnable, so on the executor it reflects the
				// parameter at send time rather than at call time.
				final byte[] data = { 1, 0, 13, 3, Controller.this.getUnit().getParameter("inputBandWidth" + suffix).getStatus(), 0, bandWidth };
				Controller.this.transform(PayloadCodec.Direction.WRITE, data, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Handles a change in the Input Bandwidth for RF 1.
	 */
	@XMLCallback
	public void handleInputBandWidthEventA() {
		writeInputBandWidth(true, true);
	}

	/**
	 * Handles a change in the Input Bandwidth for RF 2.
	 */
	@XMLCallback
	public void handleInputBandWidthEventB() {
		writeInputBandWidth(false, true);
	}

	/**
	 * Applies the channel selection to the frequency field, then picks bandwidth index 2 when
	 * ChannelPlan.stepOf for the frequency lies exactly 8.0 above it or the frequency is above
	 * 300.0, and index 1 otherwise. Example: 506.0 gives 2 from the frequency test alone. The
	 * combo is changed only when the pick differs from the stored bandwidth, and with true as its
	 * last argument, while the refresh paths pass false.
	 */
	private void readInputChannel(final boolean level1) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		getUnit().findConnector("inputChannelControl" + suffix).getGuiControl().applySelectedChannel();
		final float freq = ((Float) getUnit().findPort("inputChannelControl" + suffix + "Freq").getControlValue(ValueSource.VALUE)).floatValue();
		final byte bandWidth;
		if ((ChannelPlan.stepOf(Controller.terrestrialStandard, freq) - freq) == 8.0F || freq > 300.0F) {
			bandWidth = 2;
		} else {
			bandWidth = 1;
		}
		final byte currentBandWidth = ((Byte) getUnit().getParameter("inputBandWidth" + suffix).getValue()).byteValue();
		if (currentBandWidth == bandWidth) {
			return;
		}
		getUnit().findPort("inputBandWidthCombo" + suffix).setControlValue(Byte.valueOf(bandWidth), ValueSource.INDEX, true);
	}

	/**
	 * Handles a change in the Input Channel, Level 1.
	 */
	@XMLCallback
	public void handleInputChannelEventA() {
		readInputChannel(true);
	}

	/**
	 * Handles a change in the Input Channel, Level 2.
	 */
	@XMLCallback
	public void handleInputChannelEventB() {
		readInputChannel(false);
	}

	/**
	 * Returns early when the field equals the stored frequency (exact float comparison), so
	 * repeated events for the same value do not resend it. The value is scaled by 1000 before
	 * conversion, so 474.0 becomes 474000.0. dispatchResponse reverses the same four bytes and
	 * divides by 1000, so a value written here reads back unchanged.
	 */
	private void writeInputFrequency(final boolean level1, final boolean async) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final float freq = ((Float) getUnit().findPort("inputChannelControl" + suffix + "Freq").getControlValue(ValueSource.VALUE)).floatValue();
		final float oldFreq = ((Float) getUnit().getParameter("inputFrequency" + suffix).getValue()).floatValue();
		if (oldFreq == freq) {
			return;
		}
		getUnit().getParameter("inputFrequency" + suffix).setValue(new Float(freq));
		setActive(true);
		// Converted on the calling thread with the false flag of floatToBytes; the runnable then
		// places the four bytes reversed at offsets 6 to 9 of a ten-byte packet whose byte 3 = 6
		// counts them plus the status and zero bytes.
		final byte[] data = HexUtils.floatToBytes(freq * 1000.0F, false);
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final byte[] buffer = new byte[10];
				buffer[0] = 1;
				buffer[1] = 0;
				buffer[2] = 13;
				buffer[3] = 6;
				buffer[4] = Controller.this.getUnit().getParameter(new StringBuilder().append("inputFrequency").append(suffix).toString()).getStatus();
				buffer[5] = 0;
				// the frequency bytes are sent in reverse order
				buffer[6] = data[3];
				buffer[7] = data[2];
				buffer[8] = data[1];
				buffer[9] = data[0];
				Controller.this.transform(PayloadCodec.Direction.WRITE, buffer, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Handles a change in the Input Frequency (MHz) of RF 1.
	 */
	@XMLCallback
	public void handleInputFrequencyEventA() {
		writeInputFrequency(true, true);
	}

	/**
	 * Handles a change in the Input Frequency (MHz) of RF 2.
	 */
	@XMLCallback
	public void handleInputFrequencyEventB() {
		writeInputFrequency(false, true);
	}

	/**
	 * Unlike writeInputFrequency there is no unchanged check, so every event resends the value.
	 * The frequency is scaled by 1000, converted with the true flag of floatToBytes and copied in
	 * the order produced.
	 */
	private void writeOutputFrequency(final boolean level1, final boolean async) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final float freq = ((Float) getUnit().findPort(new StringBuilder().append("outputChannelControlFreq").append(suffix).toString()).getControlValue(ValueSource.VALUE)).floatValue();
		getUnit().getParameter(new StringBuilder().append("outputFrequency").append(suffix).toString()).setValue(new Float(freq));
		setActive(true);
		final byte[] data = HexUtils.floatToBytes(freq * 1000.0F, true);
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final byte[] buffer = new byte[10];
				buffer[0] = 1;
				buffer[1] = 0;
				buffer[2] = 13;
				buffer[3] = 6;
				buffer[4] = Controller.this.getUnit().getParameter(new StringBuilder().append("outputFrequency").append(suffix).toString()).getStatus();
				buffer[5] = 0;
				System.arraycopy(data, 0, buffer, 6, 4);
				Controller.this.transform(PayloadCodec.Direction.WRITE, buffer, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Handles a change in the Output Frequency (MHz) of RF 1.
	 */
	@XMLCallback
	public void handleOutputFrequencyEventA() {
		writeOutputFrequency(true, true);
	}

	/**
	 * Handles a change in the Output Frequency (MHz) of RF 2.
	 */
	@XMLCallback
	public void handleOutputFrequencyEventB() {
		writeOutputFrequency(false, true);
	}

	/**
	 * Scales the spinner value by 1000 and sends only the first two of the four converted bytes,
	 * in an eight-byte packet whose byte 3 = 4 counts the status, zero and two value bytes.
	 * dispatchResponse reads the output symbol rate back from two bytes, swaps them into the low
	 * half and divides by 1000.
	 */
	private void writeOutputSymbolRate(final boolean level1, final boolean async) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final float symbolValue = ((Float) getUnit().findPort("outputSymbolRateSpinner" + suffix).getControlValue(ValueSource.VALUE)).floatValue();
		getUnit().getParameter("outputSymbolRate" + suffix).setValue(new Float(symbolValue));
		setActive(true);
		final byte[] data = HexUtils.floatToBytes(symbolValue * 1000.0F, true);
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final byte[] bytes = new byte[8];
				bytes[0] = 1;
				bytes[1] = 0;
				bytes[2] = 13;
				bytes[3] = 4;
				bytes[4] = Controller.this.getUnit().getParameter("outputSymbolRate" + suffix).getStatus();
				bytes[5] = 0;
				System.arraycopy(data, 0, bytes, 6, 2);
				Controller.this.transform(PayloadCodec.Direction.WRITE, bytes, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Handles a change in the Output Symbol Rate of RF 1.
	 */
	@XMLCallback
	public void handleOutputSymbolRateEventA() {
		writeOutputSymbolRate(true, true);
	}

	/**
	 * Handles a change in the Output Symbol Rate of RF 2.
	 */
	@XMLCallback
	public void handleOutputSymbolRateEventB() {
		writeOutputSymbolRate(false, true);
	}

	/**
	 * The received bytes are not looked at here; both levels get a light GUI update (fullUpdate
	 * false) on the Swing thread from the values already stored in the parameters.
	 */
	@Override
	protected void onDataReceived(final byte[] data) {
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				Controller.this.updatePollingGui(true, false);
				Controller.this.updatePollingGui(false, false);
			}
		});
	}

	/**
	 * Handles a change of the program filter combo boxes.
	 */
	@XMLCallback
	public void handleProgramFilterCombo() {
		writeProgramFilter(true);
	}

	/**
	 * Stores both program filter combo indices and sends the combined byte A + 2 × B, for example
	 * A on and B off gives 1. Address and status of the packet come from prgFilterOnOffA for both
	 * levels. The packet is built on the calling thread, so the executor sends the values from the
	 * moment of the call.
	 */
	private void writeProgramFilter(final boolean async) {
		final int prgFilterModeLevel1 = (Integer) getUnit().findPort("prgFilterComboA").getControlValue(ValueSource.INDEX);
		getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) prgFilterModeLevel1));
		final int prgFilterModeLevel2 = (Integer) getUnit().findPort("prgFilterComboB").getControlValue(ValueSource.INDEX);
		getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) prgFilterModeLevel2));
		final byte[] data;
		{
			final byte prgFilterByte = (byte) (prgFilterModeLevel1 + 2 * prgFilterModeLevel2);
			setActive(true);
			final DataField field = getUnit().getParameter("prgFilterOnOffA");
			data = new byte[] { field.getAddress(), 0, 13, 3, field.getStatus(), 0, prgFilterByte };
		}
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Controller.this.transform(PayloadCodec.Direction.WRITE, data, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Sends nothing, and leaves the stored tsPriority unchanged, while the level's hierarchicalMod
	 * is 0; refreshTuner and updatePollingGui then offer only the single "none" entry in the
	 * priority combo.
	 */
	private void writeTsPriority(final boolean level1, final boolean async) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final byte modulation = ((Byte) getUnit().getParameter("hierarchicalMod" + suffix).getValue()).byteValue();
		if (modulation == 0) {
			return;
		}
		final byte priority = ((Integer) getUnit().findPort("tsPriorityCombo" + suffix).getControlValue(ValueSource.INDEX)).byteValue();
		getUnit().getParameter("tsPriority" + suffix).setValue(Byte.valueOf(priority));
		setActive(true);
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final byte[] data = { 1, 0, 13, 3, Controller.this.getUnit().getParameter("tsPriority" + suffix).getStatus(), 0, priority };
				Controller.this.transform(PayloadCodec.Direction.WRITE, data, true);
			}
		};
		if (async) {
			Controller.channelUnitExecutor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Handles a change in the TS Priority for RF 1.
	 */
	@XMLCallback
	public void handleTsPriorityEventA() {
		writeTsPriority(true, true);
	}

	/**
	 * Handles a change in the TS Priority for RF 2.
	 */
	@XMLCallback
	public void handleTsPriorityEventB() {
		writeTsPriority(false, true);
	}

	/**
	 * Handles a change of the version watch setting.
	 */
	@XMLCallback
	public void handleVersionWatchCombo() {
		// Copies the stored versionWatch value into combo B without firing its action, so B
		// mirrors A; refreshTuner and updateAfterQamChange leave the version watch control enabled
		// only for level A.
		final byte stringLevel = ((Byte) getUnit().getParameter("versionWatch").getValue()).byteValue();
		getUnit().findPort("versionWatchComboB").setControlValue(Byte.valueOf(stringLevel), ValueSource.INDEX, false);
	}

	@Override
	public boolean isDetachable() {
		return true;
	}

	/**
	 * Called when the user leaves a PID tab. A modified list asks whether to send it: yes sends
	 * both PID lists on the executor and then reloads this one, no reloads it and drops the edits.
	 * With no active composition it sends without asking, and an unmodified list is just reloaded.
	 */
	private void confirmPidFilter(final PidListController pidList) {
		pidList.stopEditing();
		if (pidList.isModified()) {
			final String[] options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
			final SheetCallback chosenCallback = new SheetCallback() {
				@Override
				public void resultChosen(final int option) {
					if (option == 0) {
						final Runnable runnable = new Runnable() {
							@Override
							public void run() {
								// sendPidFilters sends both levels' lists, even when only the list
								// of this tab was changed.
								Controller.this.sendPidFilters();
								pidList.initialize();
							}
						};
						Controller.channelUnitExecutor.execute(runnable);
					} else {
						pidList.initialize();
					}
				}
			};
			if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
				chosenCallback.resultChosen(0);
			} else {
				final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, chosenCallback);
			}
		} else {
			pidList.initialize();
		}
	}

	/**
	 * Applies a program filter.
	 * 
	 * @param isChannelA
	 *            flag indicating whether the filter for the first RF input is to
	 *            be applied
	 */
	private void applyProgramFilter(final boolean isChannelA) {
		// Called when the user leaves a program filter tab. An unmodified filter is reloaded. A
		// modified one is sent directly on the calling thread when there is no active composition,
		// followed by a reload and setActive(true). Online the user is asked: yes sends on the
		// executor, then onRefresh and a reload, while no only reloads.
		final int index = isChannelA ? 0 : 1;
		this.programFilters[index].stopTableEditing();
		if (this.programFilters[index].isModified()) {
			if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
				sendProgramFilter(isChannelA);
				this.programFilters[index].initView();
				setActive(true);
			} else {
				final String[] options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
				final SheetCallback chosenCallback = new SheetCallback() {
					@Override
					public void resultChosen(final int option) {
						if (option == 0) {
							final Runnable runnable = new Runnable() {
								@Override
								public void run() {
									Controller.this.sendProgramFilter(isChannelA);
									Controller.this.onRefresh();
									Controller.this.programFilters[index].initView();
								}
							};
							Controller.channelUnitExecutor.execute(runnable);
						} else {
							Controller.this.programFilters[index].initView();
						}
					}
				};
				final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, chosenCallback);
			}
		} else {
			this.programFilters[index].initView();
		}
	}

	/**
	 * Expects createFrame to have built the pane and filter arrays. After the base refresh, on the
	 * Swing thread, both tuners are refreshed, modified program filters are committed and modified
	 * PID lists snapshotted. If one of the four filter tabs is showing, the pane moves to the
	 * channel index given by RomanLevel.A.getCode().
	 */
	@Override
	public void refreshView() {
		super.refreshView();
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				Controller.this.refreshTuner(true);
				Controller.this.refreshTuner(false);
				if (Controller.this.programFilters[0].isModified()) {
					Controller.this.programFilters[0].commitEntries();
				}
				if (Controller.this.programFilters[1].isModified()) {
					Controller.this.programFilters[1].commitEntries();
				}
				if (Controller.this.pidFilters[0].isModified()) {
					Controller.this.pidFilters[0].saveSnapshot();
				}
				if (Controller.this.pidFilters[1].isModified()) {
					Controller.this.pidFilters[1].saveSnapshot();
				}
				if ((Controller.this.tabbedPane.getChannelIndex() == Controller.this.programFilterTabIndices[0])
						|| (Controller.this.tabbedPane.getChannelIndex() == Controller.this.programFilterTabIndices[1])
						|| (Controller.this.tabbedPane.getChannelIndex() == Controller.this.pidTabIndices[0]) || (Controller.this.tabbedPane.getChannelIndex() == Controller.this.pidTabIndices[1])) {
					Controller.this.tabbedPane.setChannelIndex(RomanLevel.A.getCode());
				}
			}
		});
	}

	/**
	 * Refreshes the tunerControl.
	 * 
	 * @param level1
	 *            if true refresh Level 1 otherwise refresh Level 2
	 */
	public void refreshTuner(final boolean level1) {
		// Re-syncs one level's controls from the stored parameters without firing their actions.
		// With hierarchicalMod 0 the priority combo gets only the "none" entry, index 0 and is
		// disabled; otherwise it gets high and low entries, the stored priority, and is enabled
		// only when qamModulation is 0. The filter tabs follow the same QAM rule, the PID list is
		// enabled only with an active composition, and a full polling GUI update ends the pass.
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final byte bandWidth = ((Byte) getUnit().getParameter("inputBandWidth" + suffix).getValue()).byteValue();
		getUnit().findPort("inputBandWidthCombo" + suffix).setControlValue(Byte.valueOf(bandWidth), ValueSource.INDEX, false);
		final byte modulation = ((Byte) getUnit().getParameter("hierarchicalMod" + suffix).getValue()).byteValue();
		if (modulation == 0) {
			this.tabbedPane.loadNoneOption(level1);
			getUnit().findPort("tsPriorityCombo" + suffix).setControlValue(Integer.valueOf(0), ValueSource.INDEX, false);
			getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(false);
		} else {
			this.tabbedPane.loadHighLowOptions(level1);
			final byte priority = ((Byte) getUnit().getParameter("tsPriority" + suffix).getValue()).byteValue();
			getUnit().findPort("tsPriorityCombo" + suffix).setControlValue(Byte.valueOf(priority), ValueSource.INDEX, false);
			final byte qamModulation = ((Byte) getUnit().getParameter("qamModulation" + suffix).getValue()).byteValue();
			getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(qamModulation == 0);
		}
		getUnit().findPort("versionWatchCombo" + suffix).setEnabled(level1);
		final String dataString = HexUtils.formatHex(((Byte) getUnit().getParameter("catOperatorID").getValue()).byteValue(), 2, false).toUpperCase(Locale.ENGLISH);
		((LabeledTextField) getUnit().findPort("catOperatorIDField" + suffix).getControl()).setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
		getUnit().findPort("catOperatorIDField" + suffix).setControlValue(dataString, ValueSource.VALUE, false);
		final byte catModeLevel1 = ((Byte) getUnit().getParameter("" + suffix).getValue()).byteValue();
		final byte qamModulationLevel1 = ((Byte) getUnit().getParameter("qamModulation" + suffix).getValue()).byteValue();
		if (level1) {
			getUnit().findPort("catOperatorIDFieldA").setEnabled(catModeLevel1 > 0 && qamModulationLevel1 == 0);
		} else {
			final byte catModeLevel2 = ((Byte) getUnit().getParameter("").getValue()).byteValue();
			getUnit().findPort("catOperatorIDFieldB").setEnabled(catModeLevel2 == 0 && catModeLevel1 > 0 && qamModulationLevel1 == 0);
		}
		updateAfterQamChange(level1);
		// The level code indexes the two-element tab index and filter arrays, so the codes of A
		// and B must be 0 and 1.
		final int current = level1 ? RomanLevel.A.getCode() : RomanLevel.B.getCode();
		this.tabbedPane.setTabEnabled(this.programFilterTabIndices[current], qamModulationLevel1 == 0);
		this.tabbedPane.setTabEnabled(this.pidTabIndices[current], qamModulationLevel1 == 0);
		this.pidFilters[current].setEnabled(getPortController().getCurrentComposition().isActive());
		updatePollingGui(level1, true);
	}

	/**
	 * Does nothing once the pane exists. Otherwise, on the Swing thread, it builds the pane and
	 * button bar, installs it as frame, and adds tabs in the order program filter A, program
	 * filter B, PID A, PID B, each program filter limited to 20 entries. The listener is
	 * registered only after all four tab indices are stored, so its index comparisons never see an
	 * unfilled array.
	 */
	@Override
	public void createFrame() {
		if (this.tabbedPane != null) {
			return;
		}
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				initializeOnce();
				Controller.this.tabbedPane = new Ufo357tpUnit(Controller.this.getUnit());
				Controller.this.tabbedPane.createButtonBar();
				setFrame(Controller.this.tabbedPane);
				Controller.this.programFilters = new ProgramFilterController[2];
				Controller.this.programFilters[0] = new ProgramFilterController(Controller.this, Controller.this.getUnit().getName(), false, false, false);
				Controller.this.programFilters[0].setTwinTooltips(true);
				Controller.this.programFilters[0].setMaxPerUnit(new int[] { 20 });
				Controller.this.programFilterTabIndices[0] = Controller.this.tabbedPane.addTab(channelUnitBundle.getString("programfilter.title") + "",
						Controller.this.programFilters[0].getPanel());
				Controller.this.programFilters[1] = new ProgramFilterController(Controller.this, Controller.this.getUnit().getName(), false, false, false);
				Controller.this.programFilters[1].setTwinTooltips(true);
				Controller.this.programFilters[1].setMaxPerUnit(new int[] { 20 });
				Controller.this.programFilterTabIndices[1] = Controller.this.tabbedPane.addTab(channelUnitBundle.getString("programfilter.title") + "",
						Controller.this.programFilters[1].getPanel());
				Controller.this.pidFilters = new PidListController[2];
				// PID list numbers 1 and 2 match the level numbers used in getPendingReadTasks,
				// dispatchResponse and updatePollingGui.
				Controller.this.pidFilters[0] = new PidListController(Controller.this, 1, false, true);
				Controller.this.pidTabIndices[0] = Controller.this.tabbedPane.addTab(channelUnitBundle.getString("pid.title") + "", Controller.this.pidFilters[0].getPanel());
				Controller.this.pidFilters[1] = new PidListController(Controller.this, 2, false, true);
				// The PID tabs are added last, which readPollingData depends on when it treats any
				// selected index at or above the first PID tab index as a PID tab.
				Controller.this.pidTabIndices[1] = Controller.this.tabbedPane.addTab(channelUnitBundle.getString("pid.title") + "", Controller.this.pidFilters[1].getPanel());
				Controller.this.tabChangeListener = Controller.this.new TabStateListener();
				Controller.this.tabbedPane.addTabListener(Controller.this.tabChangeListener);
			}
		});
	}

	/**
	 * Before createFrame's task has run, and after detachPorts, only the base class state counts;
	 * otherwise a modified filter table also makes the controller dirty.
	 */
	@Override
	public boolean isDirty() {
		if ((this.programFilters != null) && (this.pidFilters != null)) {
			return super.isDirty() || this.programFilters[0].isModified() || this.programFilters[1].isModified() || this.pidFilters[0].isModified() || this.pidFilters[1].isModified();
		}
		return super.isDirty();
	}

	/**
	 * A level is active only when its hfPower byte is exactly 1, while scheduleSave accepts any
	 * non-zero value.
	 */
	@Override
	public boolean isActive(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return false;
		}
		return ((Byte) getUnit().getParameter(new StringBuilder().append("hfPower").append(level.getSymbol()).toString()).getValue()).byteValue() == 1;
	}

	/**
	 * Signal presence is bit 0x2 of the level's lock state: 3 and 2 give true, 1 and 0 give false.
	 */
	@Override
	public boolean isSignalPresent(final RomanLevel level) {
		if ((!RomanLevel.A.equals(level)) && (!RomanLevel.B.equals(level))) {
			return false;
		}
		return (((Integer) getUnit().getParameter(new StringBuilder().append("lockState").append(level.getSymbol()).toString()).getValue()).intValue() & 0x2) != 0;
	}

	/**
	 * While a tab at or after the first PID tab is selected, no poll is sent: data interchange
	 * stays enabled and null is returned. Otherwise a six-byte read for the parameter set of A is
	 * sent, and data interchange is enabled only when a reply came back.
	 */
	@Override
	protected byte[] readPollingData() {
		if ((this.tabbedPane != null) && (this.tabbedPane.getChannelIndex() >= this.pidTabIndices[0])) {
			setDataInterchangeEnabled(true);
			return null;
		}
		final ParameterSet params = getUnit().getSetFor(RomanLevel.A);
		final byte[] data = { params.getFirstByte(), 0, 12, 2, params.getSecondByte(), 0 };
		final byte[] buffer = transform(PayloadCodec.Direction.READ, data, false);
		final boolean ok = buffer != null;
		setDataInterchangeEnabled(ok);
		return buffer;
	}

	@Override
	public byte[] getSnapshot() {
		return new byte[0];
	}

	/**
	 * Sends each modified program filter and, when either PID list is modified, both PID lists,
	 * synchronously on the caller's thread. Expects the filter arrays to exist; save calls it only
	 * when the frame exists.
	 */
	@Override
	public void onBeforeSave() {
		this.programFilters[0].stopTableEditing();
		this.programFilters[1].stopTableEditing();
		this.pidFilters[0].stopEditing();
		this.pidFilters[1].stopEditing();
		if (this.programFilters[0].isModified()) {
			sendProgramFilter(true);
		}
		if (this.programFilters[1].isModified()) {
			sendProgramFilter(false);
		}
		if ((this.pidFilters[0].isModified()) || (this.pidFilters[1].isModified())) {
			sendPidFilters();
		}
	}

	/**
	 * Ends editing on both lists, then passes each list the combined program filter byte built
	 * from the stored flags as A + 2 × B, so both lists carry the same combined value.
	 */
	private void sendPidFilters() {
		this.pidFilters[0].stopEditing();
		this.pidFilters[1].stopEditing();
		final byte value = (byte) (((Byte) getUnit().getParameter("prgFilterOnOffA").getValue()).byteValue() + 2 * ((Byte) getUnit().getParameter("prgFilterOnOffB").getValue())
				.byteValue());
		this.pidFilters[0].saveSnapshotAll(value, getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidListA") });
		this.pidFilters[1].saveSnapshotAll(value, getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidListB") });
	}

	/**
	 * Sends the filtering commands and tables to the compact unit.
	 * 
	 * @param isChannelA
	 *            flag indicating whether the filter for the first RF input is to
	 *            be applied
	 */
	private boolean sendProgramFilter(final boolean isChannelA) {
		// Sets this level's on/off flag to 1 when any service is selected and 0 otherwise, leaving
		// the other level's stored flag as it was. The combined byte follows: A now with a
		// selection (1) and B stored at 1 gives 3. applySelection gets it with the level's lock
		// state, the number index + 1 and the level's list parameters, and its result is returned.
		final int index = isChannelA ? 0 : 1;
		final String suffix = isChannelA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		this.programFilters[index].stopTableEditing();
		if (isChannelA) {
			if (this.programFilters[0].isAnySelected()) {
				getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) 1));
			} else {
				getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) 0));
			}
		}
		if (!isChannelA) {
			if (this.programFilters[1].isAnySelected()) {
				getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) 1));
			} else {
				getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) 0));
			}
		}
		final byte combi = (byte) (((Byte) getUnit().getParameter("prgFilterOnOffA").getValue()).byteValue() + 2 * ((Byte) getUnit().getParameter("prgFilterOnOffB").getValue())
				.byteValue());
		return this.programFilters[index].applySelection(combi, getUnit().getParameter("lockState" + suffix), new int[] { index + 1 }, new DataField[] { getUnit().getParameter("serviceList" + suffix) }, new DataField[] { getUnit().getParameter("serviceInfoList" + suffix) }, true);
	}

	/**
	 * Decodes a full parameter block of at least 53 bytes; shorter or null data is logged and
	 * rejected with false before any parameter is touched. Offsets come from the element positions
	 * of parameter set A for both levels, except the fixed offsets for lock state, filter flags
	 * and CAT coding.
	 */
	@Override
	protected boolean dispatchResponse(final byte[] data, final RomanLevel level) {
		if ((data == null) || (data.length < 53)) {
			final String sizeDescr = data == null ? "<null>" : String.valueOf(data.length);
			LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + sizeDescr + " / min: " + 53 + ")!");
			return false;
		}
		// Lock states and hierarchical modes are cleared before the base decode, so a value that
		// neither the base class nor the code below sets does not survive from an earlier reply.
		getUnit().getParameter("lockStateA").setValue(Integer.valueOf(0));
		getUnit().getParameter("lockStateB").setValue(Integer.valueOf(0));
		getUnit().getParameter("hierarchicalModA").setValue(Integer.valueOf(0));
		getUnit().getParameter("hierarchicalModB").setValue(Integer.valueOf(0));
		getUnit().getParameter("").setValue(Float.valueOf(0.0F));
		getUnit().getParameter("").setValue(Float.valueOf(0.0F));
		// The base decode runs first, and the statements below overwrite what it stored for these
		// parameters with converted values.
		super.dispatchResponse(data, level);
		// die Offsets werden dem Parametersatz 1 entnommen:
		final BunchParameterSet paramsLevel1 = getUnit().findSet(RomanLevel.A);
		final int inputFrequencyOffsetA = paramsLevel1.getElement("inputFrequencyA").getPosition();
		// The four bytes are reversed before bytesToFloat and the result is divided by 1000, so a
		// stored 474000.0 becomes 474.0, mirroring writeInputFrequency.
		final byte[] inputFrequencyBytes1 = new byte[] { data[inputFrequencyOffsetA + 3], data[inputFrequencyOffsetA + 2], data[inputFrequencyOffsetA + 1], data[inputFrequencyOffsetA + 0] };
		final float inputFreqA = HexUtils.bytesToFloat(inputFrequencyBytes1) / 1000.0F;
		getUnit().getParameter("inputFrequencyA").setValue(new Float(inputFreqA));
		final int inputFrequencyOffsetB = paramsLevel1.getElement("inputFrequencyB").getPosition();
		final byte[] inputFrequencyBytes2 = new byte[] { data[inputFrequencyOffsetB + 3], data[inputFrequencyOffsetB + 2], data[inputFrequencyOffsetB + 1], data[inputFrequencyOffsetB + 0] };
		final float inputFreqB = HexUtils.bytesToFloat(inputFrequencyBytes2) / 1000.0F;
		getUnit().getParameter("inputFrequencyB").setValue(new Float(inputFreqB));
		final int inputSymbolRateOffsetA = paramsLevel1.getElement("").getPosition();
		// Only two bytes are read, swapped into the low half with the high half zero, and unlike
		// the output symbol rate the result is not divided by 1000.
		final byte[] inputSymbolRateBytes1 = new byte[] { 0, 0, data[inputSymbolRateOffsetA + 1], data[inputSymbolRateOffsetA + 0] };
		final float inputSymbolRateA = HexUtils.bytesToFloat(inputSymbolRateBytes1);
		getUnit().getParameter("").setValue(new Float(inputSymbolRateA));
		final int inputSymbolRateOffsetB = paramsLevel1.getElement("").getPosition();
		final byte[] inputSymbolRateBytes2 = new byte[] { 0, 0, data[inputSymbolRateOffsetB + 1], data[inputSymbolRateOffsetB + 0] };
		final float inputSymbolRateB = HexUtils.bytesToFloat(inputSymbolRateBytes2);
		getUnit().getParameter("").setValue(new Float(inputSymbolRateB));
		// Lock states are four bytes at fixed offsets 38 and 42, least significant byte first:
		// data[41] is the top byte of A and data[38] the bottom one. The masks stop negative bytes
		// from sign-extending, so bytes 02 00 00 00 give 2, which is locked.
		final int lockMode1A = 38;
		final int lockState1A = (data[lockMode1A + 3] << 24 & 0xFF000000) | (data[lockMode1A + 2] << 16 & 0xFF0000) | (data[lockMode1A + 1] << 8 & 0xFF00) | (data[lockMode1A + 0] & 0xFF);
		getUnit().getParameter("lockStateA").setValue(Integer.valueOf(lockState1A));
		final int lockMode1B = 42;
		final int lockState1B = (data[lockMode1B + 3] << 24 & 0xFF000000) | (data[lockMode1B + 2] << 16 & 0xFF0000) | (data[lockMode1B + 1] << 8 & 0xFF00) | (data[lockMode1B + 0] & 0xFF);
		getUnit().getParameter("lockStateB").setValue(Integer.valueOf(lockState1B));
		final int qamModulationOffsetA = paramsLevel1.getElement("qamModulationA").getPosition();
		// A value of 3 in the QAM modulation byte switches the level's HF power to 0 and stores
		// modulation 0; any other value is stored as received.
		if (data[qamModulationOffsetA] == 3) {
			getUnit().getParameter("hfPowerA").setValue(Integer.valueOf(0));
			getUnit().getParameter("qamModulationA").setValue(Integer.valueOf(0));
		} else {
			getUnit().getParameter("qamModulationA").setValue(Byte.valueOf(data[qamModulationOffsetA]));
		}
		final int qamModulationOffsetB = paramsLevel1.getElement("qamModulationB").getPosition();
		if (data[qamModulationOffsetB] == 3) {
			getUnit().getParameter("hfPowerB").setValue(Integer.valueOf(0));
			getUnit().getParameter("qamModulationB").setValue(Integer.valueOf(0));
		} else {
			getUnit().getParameter("qamModulationB").setValue(Byte.valueOf(data[qamModulationOffsetB]));
		}
		final int outSymbolRateOffsetA = paramsLevel1.getElement("outputSymbolRateA").getPosition();
		final byte[] outSymbolRateBytes1 = new byte[] { 0, 0, data[outSymbolRateOffsetA + 1], data[outSymbolRateOffsetA + 0] };
		final float outSymbolRateA = HexUtils.bytesToFloat(outSymbolRateBytes1) / 1000.0F;
		getUnit().getParameter("outputSymbolRateA").setValue(new Float(outSymbolRateA));
		final int outSymbolRateOffsetB = paramsLevel1.getElement("outputSymbolRateB").getPosition();
		final byte[] outSymbolRateBytes2 = new byte[] { 0, 0, data[outSymbolRateOffsetB + 1], data[outSymbolRateOffsetB + 0] };
		final float outSymbolRateB = HexUtils.bytesToFloat(outSymbolRateBytes2) / 1000.0F;
		getUnit().getParameter("outputSymbolRateB").setValue(new Float(outSymbolRateB));
		final int inputFrequencyOffsetA2 = paramsLevel1.getElement("outputFrequencyA").getPosition();
		final byte[] inputFrequencyBytes3 = new byte[] { data[inputFrequencyOffsetA2 + 3], data[inputFrequencyOffsetA2 + 2], data[inputFrequencyOffsetA2 + 1], data[inputFrequencyOffsetA2 + 0] };
		final float outputFrequencyA = HexUtils.bytesToFloat(inputFrequencyBytes3) / 1000.0F;
		getUnit().getParameter("outputFrequencyA").setValue(new Float(outputFrequencyA));
		final int inputFrequencyOffsetB2 = paramsLevel1.getElement("outputFrequencyB").getPosition();
		final byte[] inputFrequencyBytes4 = new byte[] { data[inputFrequencyOffsetB2 + 3], data[inputFrequencyOffsetB2 + 2], data[inputFrequencyOffsetB2 + 1], data[inputFrequencyOffsetB2 + 0] };
		final float outputFrequencyB = HexUtils.bytesToFloat(inputFrequencyBytes4) / 1000.0F;
		getUnit().getParameter("outputFrequencyB").setValue(new Float(outputFrequencyB));
		// Byte 48 holds both filter flags: bit 0 for A and bit 1 for B, so 3 gives A = 1 and B =
		// 1, and 2 gives A = 0 and B = 1.
		final byte prgFilterModeByte = data[48];
		final byte prgFilterModeLevel1 = (byte) (prgFilterModeByte % 2);
		final byte prgFilterModeLevel2 = (byte) ((prgFilterModeByte & 0x2) / 2);
		getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf(prgFilterModeLevel1));
		getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf(prgFilterModeLevel2));
		// Byte 50 holds the CAT coding combined as A + 2 × B, split with % 2 and / 2, so 3 gives 1
		// and 1.
		final byte catCoding = data[50];
		final byte catCodingLevel1 = (byte) (catCoding % 2);
		final byte catCodingLevel2 = (byte) (catCoding / 2);
		getUnit().getParameter("").setValue(Byte.valueOf(catCodingLevel1));
		getUnit().getParameter("").setValue(Byte.valueOf(catCodingLevel2));
		// After the parameters, the PID and active service lists of both levels (numbers 1 and 2)
		// are fetched from the unit.
		PidUtil.getAndStoreAllPidsV2(this, 1, getUnit().getParameter("pidListA"));
		PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter("pidListB"));
		ProgramFilterUtil.getAndStoreActiveServicesV2(this, 1, getUnit().getParameter("serviceListA"));
		ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter("serviceListB"));
		return true;
	}

	/**
	 * Finishes the NIT transfer with the lock state of level A, whichever level scheduleSave used.
	 */
	@Override
	public boolean applySettings(final boolean stayOffline, final boolean remote) {
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.completeTransfer(stayOffline, remote, getUnit().getParameter("lockStateA"));
	}

	/**
	 * Passes the numeric value of the network id to the NIT helper as LCN number, creating the
	 * helper first if needed.
	 */
	@Override
	public boolean setNetworkId(final NetworkId id) {
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.setLcnNumber(id.getId().intValue());
	}

	@Override
	public boolean setNetworkName(final HostName name) {
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.setNetworkName(name.getHostName());
	}

	@Override
	public boolean isTableReady() {
		if (this.nitUtility == null) {
			this.nitUtility = new NitUtility(this, 150000L);
		}
		return this.nitUtility.isAvailable();
	}

	/**
	 * Derives the channel label parameters from the stored frequencies, inputs on the terrestrial
	 * plan and outputs on the cable plan, before the base refresh, so that refresh sees labels
	 * that match the frequencies.
	 */
	@Override
	public void onRefresh() {
		final float frequencyA = ((Float) getUnit().getParameter("inputFrequencyA").getValue()).floatValue();
		getUnit().getParameter("inputChannelA").setValue(ChannelPlan.getLabelMhz(Controller.terrestrialStandard, frequencyA));
		final float frequencyB = ((Float) getUnit().getParameter("inputFrequencyB").getValue()).floatValue();
		getUnit().getParameter("inputChannelB").setValue(ChannelPlan.getLabelMhz(Controller.terrestrialStandard, frequencyB));
		final float outputFrequencyA = ((Float) getUnit().getParameter("outputFrequencyA").getValue()).floatValue();
		getUnit().getParameter("outputChannelA").setValue(ChannelPlan.getLabelMhz(Controller.cableStandard, outputFrequencyA));
		final float outputFrequencyB = ((Float) getUnit().getParameter("outputFrequencyB").getValue()).floatValue();
		getUnit().getParameter("outputChannelB").setValue(ChannelPlan.getLabelMhz(Controller.cableStandard, outputFrequencyB));
		super.onRefresh();
	}

	/**
	 * Sends the bytes unchanged as a write; a non-null reply counts as success.
	 */
	@Override
	public boolean writeCommand(final byte[] fileData) {
		return transform(PayloadCodec.Direction.WRITE, fileData, true) != null;
	}

	/**
	 * Decodes the polling block after the base handlers have run. Lock states sit at fixed offsets
	 * 6 and 10, four bytes each with the least significant first, the combined filter flags at 14
	 * and the CAT coding at 16, split exactly as dispatchResponse does: byte 14 = 1 gives A on and
	 * B off.
	 */
	@Override
	public void dispatchToHandlers(final byte[] data) {
		super.dispatchToHandlers(data);
		final int outputFrequencyOffsetA = getUnit().getSetFor(RomanLevel.A).getElement("").getPosition();
		final byte[] outputFrequencyBytes1 = new byte[] { 0, 0, data[outputFrequencyOffsetA + 1], data[outputFrequencyOffsetA + 0] };
		final float outputFrequencyA = HexUtils.bytesToFloat(outputFrequencyBytes1);
		getUnit().getParameter("").setValue(new Float(outputFrequencyA));
		final int outputFrequencyOffsetB = getUnit().getSetFor(RomanLevel.A).getElement("").getPosition();
		final byte[] outputFrequencyBytes2 = new byte[] { 0, 0, data[outputFrequencyOffsetB + 1], data[outputFrequencyOffsetB + 0] };
		final float outputFrequencyB = HexUtils.bytesToFloat(outputFrequencyBytes2);
		getUnit().getParameter("").setValue(new Float(outputFrequencyB));
		final int lockModeA = 6;
		final int lockStateA = (data[lockModeA + 3] << 24 & 0xFF000000) | (data[lockModeA + 2] << 16 & 0xFF0000) | (data[lockModeA + 1] << 8 & 0xFF00) | (data[lockModeA + 0] & 0xFF);
		getUnit().getParameter("lockStateA").setValue(Integer.valueOf(lockStateA));
		final int lockModeB = 10;
		final int lockStateB = (data[lockModeB + 3] << 24 & 0xFF000000) | (data[lockModeB + 2] << 16 & 0xFF0000) | (data[lockModeB + 1] << 8 & 0xFF00) | (data[lockModeB + 0] & 0xFF);
		getUnit().getParameter("lockStateB").setValue(Integer.valueOf(lockStateB));
		final byte prgFilterModeByte = data[14];
		final byte prgFilterModeLevel1 = (byte) (prgFilterModeByte % 2);
		final byte prgFilterModeLevel2 = (byte) ((prgFilterModeByte & 0x2) / 2);
		getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf(prgFilterModeLevel1));
		getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf(prgFilterModeLevel2));
		final byte catCoding = data[16];
		final byte catCodingLevel1 = (byte) (catCoding % 2);
		final byte catCodingLevel2 = (byte) (catCoding / 2);
		getUnit().getParameter("").setValue(Byte.valueOf(catCodingLevel1));
		getUnit().getParameter("").setValue(Byte.valueOf(catCodingLevel2));
	}

	/**
	 * Enables or disables one level's controls by its stored QAM modulation. Value 0 enables the
	 * input side, the lock and SNR fields, the CAT and NIT controls and the filter tabs, with the
	 * priority combo enabled only under hierarchical modulation, then refreshes the lock text.
	 * Value 1 disables those but keeps QAM mode, spectrum and symbol rate editable; value 2
	 * disables these too. Any other value is only logged, leaving the controls as they were.
	 */
	private void updateAfterQamChange(final boolean level1) {
		final RomanLevel level = level1 ? RomanLevel.A : RomanLevel.B;
		final String suffix = level.getSymbol();
		final int current = level1 ? RomanLevel.A.getCode() : RomanLevel.B.getCode();
		final byte modulation = ((Byte) getUnit().getParameter("qamModulation" + suffix).getValue()).byteValue();
		switch (modulation) {
		case 0: {
			final byte modulationPrio = ((Byte) getUnit().getParameter("hierarchicalMod" + suffix).getValue()).byteValue();
			final int catModeLevel1 = (Integer) getUnit().findPort("catModeCheckA").getControlValue(ValueSource.INDEX);
			final int catModeLevel2 = (Integer) getUnit().findPort("catModeCheckB").getControlValue(ValueSource.INDEX);
			getUnit().findPort("inputChannelControl" + suffix + "Channel").setEnabled(true);
			getUnit().findPort("inputChannelControl" + suffix + "Freq").setEnabled(true);
			getUnit().findPort("inputBandWidthCombo" + suffix).setEnabled(true);
			getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(modulationPrio != 0);
			getUnit().findPort("lockStateField" + suffix).setEnabled(true);
			getUnit().findPort("snrField" + suffix).setEnabled(true);
			// Passing false makes setProgramFilterEnabled decide from the service list, while the
			// true passed for values 1 and 2 forces the combo off.
			setProgramFilterEnabled(false, level);
			getUnit().findPort("versionWatchCombo" + suffix).setEnabled(level1);
			getUnit().findPort("nitInsertModeField" + suffix).setEnabled(true);
			getUnit().findPort("catModeCheck" + suffix).setEnabled(true);
			if (level1) {
				getUnit().findPort("catOperatorIDFieldA").setEnabled(catModeLevel1 > 0);
			} else {
				getUnit().findPort("catOperatorIDFieldB").setEnabled(catModeLevel1 == 0 && catModeLevel2 > 0);
			}
			getUnit().findPort("qamModeCombo" + suffix).setEnabled(true);
			getUnit().findPort("qamSpectrumCombo" + suffix).setEnabled(true);
			getUnit().findPort("outputSymbolRateSpinner" + suffix).setEnabled(true);
			this.tabbedPane.setTabEnabled(this.programFilterTabIndices[current], true);
			this.tabbedPane.setTabEnabled(this.pidTabIndices[current], true);
			getUnit().findPort("dataRateUtilizationField" + suffix).setEnabled(true);
			updateLockState(level1);
			break;
		}
		case 1: {
			getUnit().findPort("inputChannelControl" + suffix + "Channel").setEnabled(false);
			getUnit().findPort("inputChannelControl" + suffix + "Freq").setEnabled(false);
			getUnit().findPort("inputBandWidthCombo" + suffix).setEnabled(false);
			getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(false);
			getUnit().findPort("lockStateField" + suffix).setEnabled(false);
			getUnit().findPort("snrField" + suffix).setEnabled(false);
			setProgramFilterEnabled(true, level);
			getUnit().findPort("versionWatchCombo" + suffix).setEnabled(false);
			getUnit().findPort("nitInsertModeField" + suffix).setEnabled(false);
			getUnit().findPort("catModeCheck" + suffix).setEnabled(false);
			getUnit().findPort("catOperatorIDField" + suffix).setEnabled(false);
			getUnit().findPort("qamModeCombo" + suffix).setEnabled(true);
			getUnit().findPort("qamSpectrumCombo" + suffix).setEnabled(true);
			getUnit().findPort("outputSymbolRateSpinner" + suffix).setEnabled(true);
			this.tabbedPane.setTabEnabled(this.programFilterTabIndices[current], false);
			this.tabbedPane.setTabEnabled(this.pidTabIndices[current], false);
			getUnit().findPort("dataRateUtilizationField" + suffix).setEnabled(false);
			break;
		}
		case 2: {
			getUnit().findPort("inputChannelControl" + suffix + "Channel").setEnabled(false);
			getUnit().findPort("inputChannelControl" + suffix + "Freq").setEnabled(false);
			getUnit().findPort("inputBandWidthCombo" + suffix).setEnabled(false);
			getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(false);
			getUnit().findPort("lockStateField" + suffix).setEnabled(false);
			getUnit().findPort("snrField" + suffix).setEnabled(false);
			setProgramFilterEnabled(true, level);
			getUnit().findPort("versionWatchCombo" + suffix).setEnabled(false);
			getUnit().findPort("nitInsertModeField" + suffix).setEnabled(false);
			getUnit().findPort("catModeCheck" + suffix).setEnabled(false);
			getUnit().findPort("catOperatorIDField" + suffix).setEnabled(false);
			getUnit().findPort("qamModeCombo" + suffix).setEnabled(false);
			getUnit().findPort("qamSpectrumCombo" + suffix).setEnabled(false);
			getUnit().findPort("outputSymbolRateSpinner" + suffix).setEnabled(false);
			this.tabbedPane.setTabEnabled(this.programFilterTabIndices[current], false);
			this.tabbedPane.setTabEnabled(this.pidTabIndices[current], false);
			getUnit().findPort("dataRateUtilizationField" + suffix).setEnabled(false);
			break;
		}
		default:
			LOG.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + modulation);
		}
	}

	/**
	 * Updates the DVB-C Parameters after a QAM modulation change for RF 1.
	 */
	@XMLCallback
	public void updateAfterQAMModulationChangeA() {
		updateAfterQamChange(true);
	}

	/**
	 * Updates the DVB-C Parameters after a QAM modulation change for RF 2.
	 */
	@XMLCallback
	public void updateAfterQAMModulationChangeB() {
		updateAfterQamChange(false);
	}

	/**
	 * With no active composition the lock state is forced to 0 and stored, so the field reads
	 * unlocked. Bit 0x2 wins over bit 0x1: 3 shows locked in blue, 1 shows the read text in red, 0
	 * shows unlocked in red.
	 */
	private void updateLockState(final boolean level1) {
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		int lockStateInt = ((Integer) getUnit().getParameter(new StringBuilder().append("lockState").append(suffix).toString()).getValue()).intValue();
		if (!getPortController().getCurrentComposition().isActive()) {
			lockStateInt = 0;
			getUnit().getParameter(new StringBuilder().append("lockState").append(suffix).toString()).setValue(Integer.valueOf(lockStateInt));
		}
		final String lockStateText;
		if ((lockStateInt & 0x2) != 0) {
			lockStateText = channelUnitBundle.getString("Module.locked");
		} else if ((lockStateInt & 0x1) != 0) {
			lockStateText = channelUnitBundle.getString("Module.read");
		} else {
			lockStateText = channelUnitBundle.getString("Module.unlocked");
		}
		final Color lineColor = (lockStateInt & 0x2) == 0 ? Color.RED : Color.BLUE;
		getUnit().findPort(new StringBuilder().append("lockStateField").append(suffix).toString()).setControlValue(lockStateText, ValueSource.VALUE, false);
		((LabeledTextField) getUnit().findPort(new StringBuilder().append("lockStateField").append(suffix).toString()).getControl()).setTextForeground(lineColor);
	}

	/**
	 * Updates the GUI with Polling Data.
	 * 
	 * @param level1
	 *            flag indicating whether the GUI for the first RF input is to be
	 *            updated
	 */
	private void updatePollingGui(final boolean level1, final boolean fullUpdate) {
		// fullUpdate is true when refreshTuner calls and false for polling updates from
		// onDataReceived; only a polling update clears the lists of a level that lost lock.
		// Without a frame nothing is done.
		if (this.tabbedPane == null) {
			return;
		}
		updateLockState(level1);
		final String suffix = level1 ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
		final int lockState = ((Integer) getUnit().getParameter("lockState" + suffix).getValue()).intValue();
		final String snr = ValueFormatter.format(getUnit().getParameter("" + suffix).getValue(), (lockState & 0x1) != 0);
		getUnit().findPort("snrField" + suffix).setControlValue(snr, ValueSource.VALUE, false);
		// Without bit 0x1 the hierarchical mode is forced to 0, so the priority combo falls back
		// to the single "none" entry below.
		if ((lockState & 0x1) == 0) {
			getUnit().getParameter("hierarchicalMod" + suffix).setValue(Byte.valueOf((byte) 0));
		}
		final byte modulation = ((Byte) getUnit().getParameter("hierarchicalMod" + suffix).getValue()).byteValue();
		if ((modulation == 0)) {
			// The combo's entries are reloaded only when their count changes, so a poll does not
			// reset the user's selection each time.
			if (this.tabbedPane.getCount(level1) != 1) {
				this.tabbedPane.loadNoneOption(level1);
				getUnit().findPort("tsPriorityCombo" + suffix).setControlValue(Integer.valueOf(0), ValueSource.INDEX, false);
				getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(false);
			}
		} else if (this.tabbedPane.getCount(level1) != 2) {
			this.tabbedPane.loadHighLowOptions(level1);
			final byte priority = ((Byte) getUnit().getParameter("tsPriority" + suffix).getValue()).byteValue();
			getUnit().findPort("tsPriorityCombo" + suffix).setControlValue(Byte.valueOf(priority), ValueSource.INDEX, false);
			final byte qamModulation = ((Byte) getUnit().getParameter("qamModulation" + suffix).getValue()).byteValue();
			getUnit().findPort("tsPriorityCombo" + suffix).setEnabled(qamModulation == 0);
		}
		// The filter and CAT controls are set only when they differ from the stored values,
		// without firing their actions.
		final byte prgFilter = ((Byte) getUnit().getParameter("prgFilterOnOff" + suffix).getValue()).byteValue();
		if (prgFilter != ((Integer) getUnit().findPort("prgFilterCombo" + suffix).getControlValue(ValueSource.INDEX)).byteValue()) {
			getUnit().findPort("prgFilterCombo" + suffix).setControlValue(Byte.valueOf(prgFilter), ValueSource.INDEX, false);
		}
		final byte catModeLevel1 = ((Byte) getUnit().getParameter("" + suffix).getValue()).byteValue();
		if (catModeLevel1 != ((Integer) getUnit().findPort("catModeCheck" + suffix).getControlValue(ValueSource.INDEX)).byteValue()) {
			getUnit().findPort("catModeCheck" + suffix).setControlValue(Byte.valueOf(catModeLevel1), ValueSource.INDEX, false);
		}
		final byte qamLevel1 = ((Byte) getUnit().getParameter("qamModulationA").getValue()).byteValue();
		final byte qamLevel2 = ((Byte) getUnit().getParameter("qamModulationB").getValue()).byteValue();
		if (level1) {
			getUnit().findPort("catOperatorIDFieldA").setEnabled(catModeLevel1 > 0 && qamLevel1 == 0);
		} else {
			final int catModeLevel2 = ((Byte) getUnit().getParameter("").getValue()).byteValue();
			getUnit().findPort("catOperatorIDFieldB").setEnabled(catModeLevel2 == 0 && catModeLevel1 > 0 && qamLevel2 == 0);
		}
		// The NIT insert field shows "---" unless the composition is active and lock bit 0x4 is
		// set; mode 0 shows the blocked text and 2 the original text.
		String insertText = "---";
		if (getPortController().getCurrentComposition().isActive()) {
			if ((lockState & 0x4) != 0) {
				final byte nitInsert = ((Byte) getUnit().getParameter("nitInsertMode").getValue()).byteValue();
				switch (nitInsert) {
				case 0:
					insertText = channelUnitBundle.getString("Module.blocked");
					break;
				case 1:
					insertText = channelUnitBundle.getString("");
					break;
				case 2:
					insertText = channelUnitBundle.getString("Module.original");
					break;
				default:
					LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nitInsert);
				}
			}
		}
		getUnit().findPort("nitInsertModeField" + suffix).setControlValue(insertText, ValueSource.VALUE, false);
		// While a level lacks lock bit 0x2, a polling update clears its PID and service lists and
		// marks them pending, except at firmware version 9999.99. When lock returns and the level
		// is pending, the lists are fetched once on the executor, and if that level's program
		// filter tab is showing and empty, the tab listener is run on the Swing thread to load it.
		if ((getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive() && !this.updating) {
			final int index = level1 ? 0 : 1;
			if ((lockState & 0x2) == 0) {
				if (!fullUpdate && (getFirmwareVersion() != 9999.99D)) {
					getUnit().getParameter("pidList" + suffix).setValue("");
					getUnit().getParameter("serviceList" + suffix).setValue("");
					this.serviceListPending[index] = true;
				}
			} else if (this.serviceListPending[index]) {
				this.serviceListPending[index] = false;
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						PidUtil.getAndStoreAllPidsV2(Controller.this, index + 1, Controller.this.getUnit().getParameter("pidList" + suffix));
						ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, index + 1, Controller.this.getUnit().getParameter("serviceList" + suffix));
					}
				};
				Controller.channelUnitExecutor.execute(runnable);
				if ((this.tabbedPane.getChannelIndex() == this.programFilterTabIndices[index]) && this.programFilters[index].isEmpty()) {
					SwingDispatcher.invokeLater(new Runnable() {
						@Override
						public void run() {
							Controller.this.tabChangeListener.stateChanged(null);
						}
					});
				}
			}
		}
		updateSignalDisplay(getUnit().getParameter("lockState" + suffix), getUnit().getParameter("curDataRateUtilization" + suffix),
				getUnit().getParameter("maxDataRateUtilization" + suffix), isActive(level1 ? RomanLevel.A : RomanLevel.B),
				getUnit().getParameter("qamModulation" + suffix), getUnit().findPort("dataRateUtilizationField" + suffix), 0.0D);
		// Both levels' filter combos are re-evaluated at the end, because the lists of either
		// level may have just changed.
		setProgramFilterEnabled(false, RomanLevel.A);
		setProgramFilterEnabled(false, RomanLevel.B);
	}

	/**
	 * Enables or disables the program filter combo box of a level.
	 * 
	 * @param disable
	 *            flag indicating whether the combo box is to be disabled
	 * @param level
	 *            the level whose combo box is updated
	 */
	private void setProgramFilterEnabled(final boolean disable, final RomanLevel level) {
		// disable true forces the combo off. Otherwise a missing or empty service list, or one
		// starting with "0/", disables the combo and resets it to index 0; any other list enables
		// it only for QAM modulation 0, and with no active composition the combo also shows the
		// stored on/off flag.
		if (disable) {
			getUnit().findPort(new StringBuilder().append("prgFilterCombo").append(level.getSymbol()).toString()).setEnabled(false);
		} else {
			final String programs = getUnit().getParameter(new StringBuilder().append("serviceList").append(level.getSymbol()).toString()).getStringValue();
			if ((programs == null) || programs.isEmpty() || programs.startsWith("0/")) {
				getUnit().findPort(new StringBuilder().append("prgFilterCombo").append(level.getSymbol()).toString()).setEnabled(false);
				getUnit().findPort(new StringBuilder().append("prgFilterCombo").append(level.getSymbol()).toString()).setControlValue(Integer.valueOf(0), ValueSource.INDEX, false);
			} else {
				final byte modulation = ((Byte) getUnit().getParameter("qamModulation" + level.getSymbol()).getValue()).byteValue();
				getUnit().findPort(new StringBuilder().append("prgFilterCombo").append(level.getSymbol()).toString()).setEnabled(modulation == 0);
				if (!getPortController().getCurrentComposition().isActive()) {
					final Integer prgFilterMode = getUnit().getParameter(new StringBuilder().append("prgFilterOnOff").append(level.getSymbol()).toString()).getIntegerValue().intValue();
					getUnit().findPort(new StringBuilder().append("prgFilterCombo").append(level.getSymbol()).toString()).setControlValue(prgFilterMode, ValueSource.INDEX, false);
				}
			}
		}
	}

	/**
	 * Replays every setting to the unit in four groups under the port lock, releasing the lock
	 * during each pause of 2000, 2000 and 500 ms. Each path, A first, sends bandwidth, priority,
	 * output frequency, level, power, QAM mode, modulation, spectrum and symbol rate; then both
	 * input frequencies, then CAT operator ID before CAT modes, and finally the lists and filter
	 * flags. Progress advances 28 times with an active composition and 24 times without.
	 */
	@Override
	public boolean handleEvent(final ProgressNode progressNode) {
		// The list values are captured before anything is sent, because updatePollingGui may clear
		// them while a level is unlocked during the writes and pauses.
		final String serviceBufferA = (String) getUnit().getParameter("serviceListA").getValue();
		final String serviceBufferB = (String) getUnit().getParameter("serviceListB").getValue();
		final String pidBufferA = (String) getUnit().getParameter("pidListA").getValue();
		final String pidBufferB = (String) getUnit().getParameter("pidListB").getValue();
		final Lock lock = getPortController().getLock();
		lock.lock();
		try {
			handleGuiAction("versionWatchComboA");
			progressNode.increment();
			writeInputBandWidth(true, false);
			progressNode.increment();
			writeTsPriority(true, false);
			progressNode.increment();
			writeOutputFrequency(true, false);
			progressNode.increment();
			handleGuiAction("outputLevelComboA");
			progressNode.increment();
			handleGuiAction("hfPowerComboA");
			progressNode.increment();
			handleGuiAction("qamModeComboA");
			progressNode.increment();
			handleGuiAction("qamModulationComboA");
			progressNode.increment();
			handleGuiAction("qamSpectrumComboA");
			progressNode.increment();
			writeOutputSymbolRate(true, false);
			progressNode.increment();
			writeInputBandWidth(false, false);
			progressNode.increment();
			writeTsPriority(false, false);
			progressNode.increment();
			writeOutputFrequency(false, false);
			progressNode.increment();
			handleGuiAction("outputLevelComboB");
			progressNode.increment();
			handleGuiAction("hfPowerComboB");
			progressNode.increment();
			handleGuiAction("qamModeComboB");
			progressNode.increment();
			handleGuiAction("qamModulationComboB");
			progressNode.increment();
			handleGuiAction("qamSpectrumComboB");
			progressNode.increment();
			writeOutputSymbolRate(false, false);
			progressNode.increment();
		} finally {
			lock.unlock();
		}
		pauseIfOnline(2000L);
		lock.lock();
		try {
			writeInputFrequency(true, false);
			progressNode.increment();
			writeInputFrequency(false, false);
			progressNode.increment();
		} finally {
			lock.unlock();
		}
		pauseIfOnline(2000L);
		lock.lock();
		try {
			writeCatOperatorId(false);
			progressNode.increment();
			writeCatModes(false);
			progressNode.increment();
		} finally {
			lock.unlock();
		}
		pauseIfOnline(500L);
		lock.lock();
		try {
			// The captured lists are put back before the filter transfer, so what is saved is the
			// state from the start of the replay.
			getUnit().getParameter("serviceListA").setValue(serviceBufferA);
			getUnit().getParameter("serviceListB").setValue(serviceBufferB);
			getUnit().getParameter("pidListA").setValue(pidBufferA);
			getUnit().getParameter("pidListB").setValue(pidBufferB);
			if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
				/* ok, offline, skip online parts */
			} else {
				ProgramFilterUtil.saveAllProgramFilterV2(this, true, getUnit().getParameter("serviceListA"));
				progressNode.increment();
				ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter("serviceListB"));
				progressNode.increment();
				PidUtil.saveAllPidsV2(this, true, getUnit().getParameter("pidListA"));
				progressNode.increment();
				PidUtil.saveAllPidsV2(this, false, getUnit().getParameter("pidListB"));
				progressNode.increment();
			}
			// The combined program filter flags are sent last, after the service and PID lists
			// they refer to.
			writeProgramFilter(false);
			progressNode.increment();
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * A private inner class that represents a tab selection listener.
	 */
	private class TabStateListener implements ChangeListener {
		/**
		 * Index of the tab shown before the last change; -1 matches no tab, so the first change
		 * only handles the tab being entered.
		 */
		private int lastTab = -1;

		/**
		 * First handles the tab being left: a program filter tab is applied or confirmed and a PID
		 * tab confirmed. Then it handles the tab being entered: a program filter tab is loaded for
		 * its level with number 1 or 2 and the current input frequency, a PID tab has its list
		 * sent, and any other tab re-evaluates both filter combos.
		 */
		@Override
		public void stateChanged(final ChangeEvent e) {
			if (this.lastTab == programFilterTabIndices[0]) {
				applyProgramFilter(true);
			} else if (this.lastTab == programFilterTabIndices[1]) {
				applyProgramFilter(false);
			} else if (this.lastTab == pidTabIndices[0]) {
				confirmPidFilter(pidFilters[0]);
			} else if (this.lastTab == pidTabIndices[1]) {
				confirmPidFilter(pidFilters[1]);
			}
			if (Controller.this.tabbedPane.getChannelIndex() == programFilterTabIndices[0]) {
				final Float frequencyA = (Float) getUnit().getParameter("inputFrequencyA").getValue();
				programFilters[0].applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 0x01, new DataField[] { getUnit().getParameter("serviceListA") },
						new DataField[] { getUnit().getParameter("serviceInfoListA") }, new short[] { 0 }, new float[] { frequencyA.floatValue() }, true);
			} else if (Controller.this.tabbedPane.getChannelIndex() == programFilterTabIndices[1]) {
				final Float frequencyB = (Float) getUnit().getParameter("inputFrequencyB").getValue();
				programFilters[1].applyFilter(new RomanLevel[] { RomanLevel.B }, (byte) 0x02, new DataField[] { getUnit().getParameter("serviceListB") },
						new DataField[] { getUnit().getParameter("serviceInfoListB") }, new short[] { 0 }, new float[] { frequencyB.floatValue() }, true);
			} else if (Controller.this.tabbedPane.getChannelIndex() == pidTabIndices[0]) {
				pidFilters[0].sendPidList(getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidListA") });
			} else if (Controller.this.tabbedPane.getChannelIndex() == pidTabIndices[1]) {
				pidFilters[1].sendPidList(getUnit().getName(), true, new DataField[] { getUnit().getParameter("pidListB") });
			} else {
				setProgramFilterEnabled(false, RomanLevel.A);
				setProgramFilterEnabled(false, RomanLevel.B);
			}
			// When updatePollingGui calls this with null while a filter tab is showing, lastTab
			// already equals that tab, so the leave step runs for the same tab before it is loaded
			// again.
			this.lastTab = Controller.this.tabbedPane.getChannelIndex();
		}
	}
}

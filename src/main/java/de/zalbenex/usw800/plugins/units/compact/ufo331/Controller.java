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
import de.zalbenex.usw800.plugins.control.ControlInterface.RomanLevel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.ProtocolVersion;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.plugins.units.framework.compact.i18n.Messages;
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

@Service("de.zalbenex.usw800.plugins.units.compact.ufo331.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {
	
	private class TabChangeListener implements ChangeListener {
		private int lastMode = -1;
		
		@Override
		public void stateChanged(ChangeEvent evt) {
			
			if (lastMode == programFilterTabIndex) {
				confirmProgramFilter();
			} else if (lastMode == pidTabIndex) {
				confirmPidReload();
			} else if (lastMode == twinTabIndex) {
				setActive(isReady3() || twinPanel.isModified());
				twinPanel.clearModified();
			}
			
			if (tabbedPane.getChannelIndex() == programFilterTabIndex) {
				
				short satId = getChannel().getDataField("").getShortValue();
				float f = ((Float) getChannel().getDataField("inputFrequency").getValue()).floatValue()
						+ ((Integer) getChannel().getDataField("loFrequency").getValue()).intValue();
				
				programFilterPanel.applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 0, new DataField[] { getChannel().getDataField("serviceList") }, 
						new DataField[] { getChannel().getDataField("serviceInfoList") }, new short[] { satId }, new float[] { f }, true);
			} else if (tabbedPane.getChannelIndex() == twinTabIndex) {
				Controller.this.resetSlotStates();
			} else if (tabbedPane.getChannelIndex() == pidTabIndex) {
				pidFilterPanel.loadPidList(getChannel().getModuleId(), true, new DataField[] { getChannel().getDataField("pidList") });
			} else {
				updatePrgFilterCombo(false);
			}
			lastMode = tabbedPane.getChannelIndex();
		}
		
	}
	
	public static class TabbedPane extends TabbedUnitDialog {
		
		public TabbedPane(Channel channel) {
			super(channel, true);
		}
	}
	
	private static final DvbCodeRate[] CODE_RATES = new DvbCodeRate[] { DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3,
		DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3,
		DvbCodeRate.DVB_S2_2_5, DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
		DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10 };

	private static final ReportExporter legacyHelper = new CofdmNitCommandGenerator();

	private static final ReportExporter currentHelper = new CofdmNitCodec(1);

	
	private static final TransmissionStandard DEFAULT_SYSTEM = TransmissionStandard.DVBT;
	
	private CIConfigPanelController twinPanel;
	private int twinTabIndex;

	private NitUtility frontend;
	private EditIdentifierPanelController originalNetworkIdField;
	private CatOperatorIdPanelController operatorIdField;
	private PidListController pidFilterPanel;
	private int pidTabIndex;
	private ProgramFilterController programFilterPanel;
	private int programFilterTabIndex;
	private boolean pidsNeedReload = true;
	private ChangeListener tabChangeListener;

	private EditIdentifierPanelController transportStreamIdField;
	private TabbedPane tabbedPane;
	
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
		
		if (programFilterPanel.isModified()) {
			messages = new String[]{ Messages.getString("programfilter.msg.question1"), Messages.getString("programfilter.msg.question2") };
		} else {
			messages = new String[]{ Messages.getString("pid.msg.question1"), Messages.getString("programfilter.msg.question2") };
		}
		
		SheetCallback callback2 = new SheetCallback() {

			@Override
			public void resultChosen(int result) {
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
		
		if (getDevice() == null || getDevice().getConnection() == null || !getDevice().getConnection().isOnline()) {
			setActive(true);
			callback2.resultChosen(JOptionPane.YES_OPTION);
		} else if (choice < 0) {
			JOptionPane pane = new JOptionPane(messages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, callback2);
		} else {
			callback2.resultChosen(choice);
		}
	}
	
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
	
	@Override
	protected boolean usesCompactProtocol() {
		return true;
	}
	
	public JPanel buildTwinPanel() {
		twinPanel = new CIConfigPanelController(this, 2, false, getRatio() >= 0.2, "Twin");
		
		JPanel panel = new JPanel(new GridBagLayout());
		
		panel.add(twinPanel.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		panel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		return panel;
	}
	
	@Override
	public Collection<ScheduledTask> getScheduledTasks() {
		short satId = getChannel().getDataField("").getShortValue();
		float f = ((Float) getChannel().getDataField("inputFrequency").getValue()).floatValue()
				+ ((Integer) getChannel().getDataField("loFrequency").getValue()).intValue();
		
		ScheduledTask task = new PidFilterWriteTask(this, getChannel().getModuleId(), new RomanLevel[]{ RomanLevel.A }, (byte) 0,
				new DataField[] { getChannel().getDataField("serviceList") }, new DataField[] { getChannel().getDataField("serviceInfoList") },
				new short[] { satId }, new float[] { f }, true);
		
		List<ScheduledTask> list = new ArrayList<ScheduledTask>();
		list.add(task);
		return list;
	}
	
	@Override
	public Collection<ScheduledTask> getPostScheduledTasks() {
		return new LinkedList<ScheduledTask>();
	}
	
	private byte computeSwitchMode() {
		byte mode = 0;
		short satId = getChannel().getDataField("").getShortValue().shortValue();
		float frequency = ((Float) getChannel().getDataField("inputFrequency").getValue()).floatValue()
				+ ((Integer) getChannel().getDataField("loFrequency").getValue()).intValue();
		SatLnbPolarisation polarisation = SatController.getInstance().getPolarisation(satId, frequency);
		
		if (polarisation == null) {
			return 0;
		}
		++mode;
		if (SatLnbPolarisation.HORIZONTAL.equals(polarisation)) {
			++mode;
		}
		
		if (frequency < FrequencyPrefs.getInstance().getHighBandStart(satId)) {
			// low band K22 signal
		} else {
			// high band K22 signal
			mode += 2;
		}
		
		byte oldMode = ((Byte) getChannel().getDataField("diseqc").getValue()).byteValue();
		
		if (oldMode == 0) {
			if (((Byte) getChannel().getDataField("inputSwitch").getValue()).byteValue() > 0) {
				// DiSEqC position B
				mode += 4;
			}
		} else if (oldMode > 4) {
			// DiSEqC position B
			mode += 4;
		}
		return mode;
	}
	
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
	
	@Override
	public Future<Boolean> scheduleSave(final boolean showFinishMessage) {
		if (((Byte) getChannel().getDataField("hfPower").getValue()).byteValue() == 0) {
			return new CompletedFuture<Boolean>(Boolean.TRUE);
		}
		
		ensureFrontend();
		return this.frontend.transferAsync(showFinishMessage, getChannel().getDataField("lockState"));
	}
	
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
	
	public String codeRateLabel(byte rateIndex) {
		if (rateIndex < 0 || rateIndex >= CODE_RATES.length) {
			return "---";
		}
		return CODE_RATES[rateIndex].toString();
	}
	
	@Override
	public List<LcnEntry> loadEntries(int systemId) {
		if (getRatio() < 0.2) {
			return Collections.emptyList();
		}
		if (systemId != 0) {
			return Collections.emptyList();
		}
		
		ensureFrontend();
		return frontend.getCurrentOutputServices(1);
	}
	
	@Override
	public ProtocolVersion getFirmwareType() {
		return getRatio() >= 0.2 ? ProtocolVersion.VERSION2 : ProtocolVersion.VERSION1;
	}
	
	@Override
	public String getInputFrequencyText(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		return NumberFormatUtils.formatFloat(((Float) getChannel().getDataField("inputFrequency").getValue()).floatValue(), 1, 2);
	}
	
	@Override
	public double getLatestFirmwareVersion() {
		return 0.4;
	}
	
	@Override
	public ReportExporter getExporter() {
		return getRatio() < 0.2 ? legacyHelper : currentHelper;
	}
	
	@Override
	public byte[] loadEntryData(final int lcnNumber, final boolean modified) {
		// read lcn data
		final long timeout = System.currentTimeMillis();
		byte[] validData = null;
		do {
			byte[] buffer = new byte[] { 0x01, 0x00, 0x0C, 0x02, getChannel().getDataField("lockState").getGroupNumber(), 0x00 };
			
			validData = transform(Direction.READ, buffer, true);
			
			if (System.currentTimeMillis() - timeout > 10000) {
				return null;
			}
		} while (validData == null || validData.length < 6 || validData[4] != 0x00 || (validData[5] & 0x02) == 0);
		
		byte changeModeTsId;
		if (getChannel().getDataField("changeModeTsId").getValue() instanceof Byte) {
			changeModeTsId = ((Byte) getChannel().getDataField("changeModeTsId").getValue()).byteValue();
		} else {
			changeModeTsId = 0x00;
		}
		
		byte changeModeOnId;
		if (getChannel().getDataField("changeModeOnId").getValue() instanceof Byte) {
			changeModeOnId = ((Byte) getChannel().getDataField("changeModeOnId").getValue()).byteValue();
		} else {
			changeModeOnId = 0x00;
		}
		
		int originalTsId;
		if (getChannel().getDataField("originalTsId").getValue() instanceof Integer) {
			originalTsId = ((Integer) getChannel().getDataField("originalTsId").getValue()).intValue();
		} else {
			originalTsId = 0x0000;
		}
		
		int transportStreamId;
		if (getChannel().getDataField("").getValue() instanceof Integer) {
			transportStreamId = ((Integer) getChannel().getDataField("").getValue()).intValue();
		} else {
			transportStreamId = 0x0000;
		}
		
		int originalNetworkId;
		if (getChannel().getDataField("originalOnId").getValue() instanceof Integer) {
			originalNetworkId = ((Integer) getChannel().getDataField("originalOnId").getValue()).intValue();
		} else {
			originalNetworkId = 0x0000;
		}
		
		int originalOutputStreamId;
		if (getChannel().getDataField("").getValue() instanceof Integer) {
			originalOutputStreamId = ((Integer) getChannel().getDataField("").getValue()).intValue();
		} else {
			originalOutputStreamId = 0x0000;
		}
		
		int originalChangeModeTsId = originalTsId;
		int originalChangeModeOnId = originalNetworkId;
		
		if (modified && changeModeTsId != 0x00) {
			originalChangeModeTsId = transportStreamId;
		}
		
		if (modified && changeModeOnId != 0x00) {
			originalChangeModeOnId = originalOutputStreamId;
		}
		
		byte[] resultArray = new byte[4];
		resultArray[0] = ByteUtils.toHighByte(originalChangeModeTsId);
		resultArray[1] = ByteUtils.toByte(originalChangeModeTsId);
		resultArray[2] = ByteUtils.toHighByte(originalChangeModeOnId);
		resultArray[3] = ByteUtils.toByte(originalChangeModeOnId);
		
		return resultArray;
	}
	
	@Override
	public int getModuleTypeCode() {
		if (getRatio() < 0.4) {
			return 22;
		}
		return 21;
	}
	
	@Override
	public String getOutputChannelText(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		return formatTerrestrialFrequency("outputFrequency");
	}
	
	@Override
	public String getOutputFrequencyText(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		
		return NumberFormatUtils.formatFloat(((Float) getChannel().getDataField("outputFrequency").getValue()).floatValue(), 1, 2);
	}
	
	@Override
	public float getOutputLowerEdge(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return 0.0F;
		}
		
		return (float) (((Float) getChannel().getDataField("outputFrequency").getValue()).floatValue()
				- ((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue() / 2.0);
	}
	
	@Override
	public float getOutputUpperEdge(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return 0.0F;
		}
		
		return (float) (((Float) getChannel().getDataField("outputFrequency").getValue()).floatValue()
				+ ((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue() / 2.0);
	}
	
	@Override
	public String getTransponderText(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return "";
		}
		
		short satId = getChannel().getDataField("").getShortValue();
		Satellite satellite = SatController.getInstance().getSatellite(satId);
		
		if (satellite == null) {
			return "";
		}
		
		float inputFrequency = ((Float) getChannel().getDataField("inputFrequency").getValue()).floatValue();
		int loFrequency = ((Integer) getChannel().getDataField("loFrequency").getValue()).intValue();
		
		String sat = SatController.getInstance().getTransponderName(satellite.getId(), inputFrequency + loFrequency);
		if (sat == null) {
			return "";
		}
		return sat;
	}
	
	@Override
	protected Collection<PacketBuffer> getInitPackets() {
		Collection<PacketBuffer> packets;
		packets = new ArrayList<PacketBuffer>(1);
		packets.add(new PacketBuffer(new byte[] {}));
		return packets;
	}
	
	@Override
	protected Collection<PacketBuffer> getReadPackets() {
		Collection<PacketBuffer> packets;
		packets = new ArrayList<PacketBuffer>(1);
		packets.add(new PacketBuffer(new byte[] {}, 0x0106, 1000));
		return packets;
	}
	
	@Override
	public List<LcnEntry> loadHistory(int systemId) {
		if (getRatio() < 0.2) {
			return Collections.emptyList();
		}
		if (systemId != 0) {
			return Collections.emptyList();
		}
		
		ensureFrontend();
		return frontend.getStoredLcnEntries(1);
	}
	
	@Override
	public double getProgress() {
		if (getRatio() < 0.2) {
			return -1.0;
		}
		return 1.0;
	}
	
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
	public String getLatestFirmwareVersionText() {
		return "1.82";
	}
	
	@Override
	protected PacketBuffer getReadPacket() {
		PacketBuffer packet;
		packet = new PacketBuffer(new byte[] {}, 0x0106, 1000);
		return packet;
	}
	
	@XMLCallback
	public void handleDiseqcEvent() {
		applyDiseqc(true);
	}
	
	private void applyDiseqc(boolean sendAsync) {
		int index = ((Integer) getChannel().getGuiElement("diseqcCombo").getValue(ValueSource.INDEX)).intValue();
		
		getChannel().getDataField("diseqc").setValue(Integer.valueOf(index));
		getChannel().getDataField("diseqc").write(this, sendAsync);
	}
	
	@XMLCallback
	public void handleInputFrequencyEvent() {
		applyInputFrequency(true);
	}
	
	private void applyInputFrequency(final boolean async) {
		float inputFrequency = getChannel().getSatToolbar("inputSatControl").getSatView().getFrequency();
		
		if (inputFrequency < getChannel().getSatToolbar("inputSatControl").getMinimum()
				|| inputFrequency > getChannel().getSatToolbar("inputSatControl").getMaximum()) {
			inputFrequency = (float) getChannel().getSatToolbar("inputSatControl").getMinimum();
		}
		
		getChannel().getDataField("inputFrequency").setValue(Float.valueOf(inputFrequency));
		setActive(true);
		
		byte groupNumber = getChannel().getDataField("inputFrequency").getGroupNumber();
		
		final float value = inputFrequency;
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(Direction.WRITE, new byte[] {}, true);
			}
		};
		
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	public void applyInputSwitch(boolean sendAsync) {
		final int index = ((Integer) getChannel().getGuiElement("inputSwitchCombo").getValue(ValueSource.INDEX)).intValue();
		getChannel().getDataField("inputSwitch").setValue(Integer.valueOf(index));
		getChannel().getDataField("inputSwitch").write(this, sendAsync);
	}
	
	@XMLCallback
	public void handleInputSymbolRateEvent() {
		applyInputSymbolRate(true);
	}
	
	private void applyInputSymbolRate(final boolean async) {
		float symbolRate = getChannel().getSatToolbar("inputSatControl").getSatView().getSymbolRate();
		
		getChannel().getDataField("inputSymbolRate").setValue(Float.valueOf(symbolRate));
		setActive(true);

		byte groupNumber = getChannel().getDataField("inputSymbolRate").getGroupNumber();
		final int symbolRateValue = (int) Math.round(symbolRate * 1000.0);
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(Direction.WRITE, new byte[] {}, true);
			}
		};
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	@XMLCallback
	public void handleLOFrequencyEvent() {
		if (getRatio() >= 0.4) {
			getChannel().getDataField("additionalParamsVersion").setValue(Short.valueOf((short) 1));
			int loFrequency = getChannel().getSatToolbar("inputSatControl").getSatView().getLoFrequency();
			getChannel().getDataField("loFrequency").setValue(Integer.valueOf(loFrequency));
			boolean write = true;
			getChannel().getDataField("writeAdditionalParameters").write(this, write);
		}
	}
	
	@XMLCallback
	public void handleOutputChannelEvent() {
		getChannel().getControlGroup("outputChannelControl").getEditor().commitEdit();
		float f = ((Float) getChannel().getGuiElement("outputChannelControlFreq").getValue(ValueSource.VALUE)).floatValue();
		
		int newStep = ChannelPlan.stepOf(DEFAULT_SYSTEM, f);
		
		byte bandwidth;
		if ((newStep - f != 8.0F) && !(f > 300.0F)) {
			bandwidth = 7;
		} else {
			bandwidth = 8;
		}
		
		if (((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue() != bandwidth) {
			getChannel().getGuiElement("outputBandwidthCombo").setValue(String.valueOf(bandwidth), ValueSource.VALUE, true);
		}
	}
	
	@XMLCallback
	public void handleOutputFrequencyEvent() {
		applyOutputFrequency(true);
	}
	
	private void applyOutputFrequency(final boolean async) {
		float outputFrequency = ((Float) getChannel().getGuiElement("outputChannelControlFreq").getValue(ValueSource.VALUE)).floatValue();
		
		getChannel().getDataField("outputFrequency").setValue(new Float(outputFrequency));
		setActive(true);
		
		final byte byteAr[] = HexUtils.floatToBytes((float) (outputFrequency * 1000), true);
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(Direction.WRITE, new byte[] { (byte) 0x01, (byte) 0x00, (byte) 0x0D, (byte) 0x06,
						getChannel().getDataField("outputFrequency").getGroupNumber(), (byte) 0x00, byteAr[0], byteAr[1], byteAr[2], byteAr[3], }, true);
			}
		};
		
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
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
	
	private void applyPrgFilterCombo(final boolean async) {
		final int comboIndex = ((Integer) getChannel().getGuiElement("prgFilterCombo").getValue(ValueSource.INDEX)).intValue();
		
		getChannel().getDataField("prgFilterOnOff").setValue(Byte.valueOf((byte) comboIndex));
		setActive(true);
		final DataField type = getChannel().getDataField("prgFilterOnOff");
		final byte[] actionData = new byte[] { type.getActionId(), (byte) 0x00, (byte) 0x0D, (byte) 0x03, type.getGroupNumber(),
				(byte) 0x00, (byte) comboIndex };
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(Direction.WRITE, actionData, true);
			}
		};
		if (async) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}
	
	@XMLCallback
	public void handleSatEvent() {
		short satId = getChannel().getSatToolbar("inputSatControl").getSatView().getSatId();
		double ratio = getRatio();
		
		getChannel().getDataField("").setValue(Short.valueOf(satId));
		if (ratio >= 0.4) {
			handleLOFrequencyEvent();
		}
	}
	
	@XMLCallback
	public void handleTransponderEvent() {
		getChannel().getDataField("lockState").setValue(Integer.valueOf(0));
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				updatePollingGui(false);
			}
		});
		getChannel().getSatToolbar("inputSatControl").getSatView().applyTransponder();
		
		handleInputFrequencyEvent();
		handleInputSymbolRateEvent();
		
		short satId = getChannel().getDataField("").getShortValue();
		float transponderFreq = getChannel().getSatToolbar("inputSatControl").getSatView().getTransponderFrequency();
		byte realValue = (byte) (SatController.getInstance().getFrontendMode(satId, transponderFreq) - 1);
		if (((Byte) getChannel().getDataField("frontendMode").getValue()).byteValue() != realValue) {
			getChannel().getDataField("frontendMode").setValue(Byte.valueOf(realValue));
			getChannel().getDataField("frontendMode").sendValue(this);
		}
		
		byte oldDiseqc = ((Byte) getChannel().getDataField("diseqc").getValue()).byteValue();
		
		if (oldDiseqc != 0) {
			if (FrequencyPrefs.getInstance().isAutoDiseqcSwitch()) {
				byte newDiseqc = computeSwitchMode();
				
				if (newDiseqc != 0 && oldDiseqc != newDiseqc) {
					getChannel().getGuiElement("diseqcCombo").setValue(Byte.valueOf(newDiseqc), ValueSource.INDEX, true);
				}
			}
		}
	}
	
	@XMLCallback
	public void handleZfFrequencyEvent() {
		getChannel().getSatToolbar("inputSatControl").getSatView().applyZfFrequency();
	}
	
	@Override
	public boolean isDetachable() {
		return true;
	}
	
	public void confirmPidReload() {
		pidFilterPanel.stopEditing();
		if (pidFilterPanel.isModified()) {
			
			String[] messages = new String[] { Messages.getString("pid.msg.question1"), Messages.getString("programfilter.msg.question2") };
			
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
			
			if (getDevice() == null || getDevice().getConnection() == null || !getDevice().getConnection().isOnline()) {
				callback2.resultChosen(JOptionPane.YES_OPTION);
			} else {
				JOptionPane pane = new JOptionPane(messages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, callback2);
			}
		} else {
			pidFilterPanel.initialize();
		}
	}
	
	public void confirmProgramFilter() {
		programFilterPanel.stopTableEditing();
		
		if (programFilterPanel.isModified()) {
			if (getDevice() == null || getDevice().getConnection() == null || !getDevice().getConnection().isOnline()) {
				sendProgramFilter();
				programFilterPanel.initView();
				setActive(true);
			} else {
				String[] messages = new String[] { Messages.getString("programfilter.msg.question1"),
						Messages.getString("programfilter.msg.question2") };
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
	
	private void setupListModes() {
		DataField[] fields = new DataField[] { getChannel().getDataField("listManagementMode0"), getChannel().getDataField("listManagementMode1") };
		twinPanel.setParams(ComboBoxGroup.PmtManagementMode, fields);
		
		fields = new DataField[] { getChannel().getDataField("capmtUpdateMode0"), getChannel().getDataField("capmtUpdateMode1") };
		twinPanel.setParams(ComboBoxGroup.PmtChangeMode, fields);
		
		if (getRatio() >= 0.2) {
			fields = new DataField[] { getChannel().getDataField("tsRoutingMode0"), getChannel().getDataField("tsRoutingMode1") };
			twinPanel.setParams(ComboBoxGroup.TsRoutingMode, fields);
			
			fields = new DataField[] { getChannel().getDataField("moduleType0"), getChannel().getDataField("moduleType1") };
			twinPanel.setParams(ComboBoxGroup.ModuleType, fields);
		}
	}
	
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
	
	public void refreshSatelliteFields() {
		short satId = getChannel().getDataField("").getShortValue();
		Satellite sat = SatController.getInstance().getSatellite(satId);
		
		if (sat == null) {
			getChannel().getGuiElement("inputSatControlSat").setValue(Integer.valueOf(-1), ValueSource.INDEX, false);
		} else {
			getChannel().getGuiElement("inputSatControlSat").setValue(sat, ValueSource.VALUE, false);
		}
		
		String roman = Messages.getString("Module.transponder");
		getChannel().getSatToolbar("inputSatControl").getSatView().getTransponderSelector().getTitleLabel().setText(roman);
		
		byte oldDiseqc = ((Byte) getChannel().getDataField("diseqc").getValue()).byteValue();
		getChannel().getGuiElement("diseqcCombo").setValue(Byte.valueOf(oldDiseqc), ValueSource.INDEX, false);
		
		int loFreq = (Integer) getChannel().getDataField("loFrequency").getValue();
		
		getChannel().getGuiElement("inputSatControlLOFreq").setValue(Integer.valueOf(loFreq), ValueSource.VALUE, false);
		
		float zfFreq = (Float) getChannel().getDataField("inputFrequency").getValue();
		
		if (sat != null) {
			float transponderFreq = loFreq + zfFreq;
			String trspName = SatController.getInstance().getTransponderName(sat.getId(), transponderFreq);
			if (trspName != null) {
				String frequencies = String.valueOf(transponderFreq) + " " + "" + " (" + trspName + ")";
				getChannel().getGuiElement("inputSatControlTransponder").setValue(frequencies, ValueSource.VALUE, false);
			}
		}
		
		getChannel().getGuiElement("inputSatControlZFFreq").setValue(Float.valueOf(zfFreq), ValueSource.VALUE, false);
		getChannel().getSatToolbar("inputSatControl").getSatView().getLoFrequency();
		float symbolRate = (Float) getChannel().getDataField("inputSymbolRate").getValue();
		getChannel().getGuiElement("inputSatControlSymbolRate").setValue(Float.valueOf(symbolRate), ValueSource.VALUE, false);
		
		byte bandwidth = ((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue();
		getChannel().getGuiElement("outputBandwidthCombo").setValue(String.valueOf(bandwidth), ValueSource.VALUE, false);
		
		updateAfterCofdmModeChange();
		
		byte numSlots = ((Byte) getChannel().getDataField("numCISlots").getValue()).byteValue();
		byte cofdmMode = ((Byte) getChannel().getDataField("").getValue()).byteValue();
		
		programFilterPanel.setCiSlotCount(numSlots);
		tabbedPane.setTabEnabled(programFilterTabIndex, cofdmMode == 0);
		tabbedPane.setTabEnabled(pidTabIndex, cofdmMode == 0);

		pidFilterPanel.setEnabled(getDevice().getConnection().isOnline());
		
		twinPanel.setSlotCount(numSlots);
		tabbedPane.setTabEnabled(twinTabIndex, getDevice().getConnection().isOnline() && numSlots > 0 && cofdmMode == 0);
	}
	
	private void ensureFrontend() {
		if (frontend == null) {
			frontend = new NitUtility(this, 150000L);
		}
	}
	
	@Override
	public void createFrame() {
		if (tabbedPane != null) {
			return;
		}
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				initPanels();
				
				tabbedPane = new TabbedPane(getChannel());
				addTab(tabbedPane);
				
				JPanel infoPanel = new JPanel(new GridBagLayout());
				JLabel infoLabel = new JLabel(Messages.getString("Module.hexformatstring"));
				infoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Module.note")));
				infoLabel.setFont(new Font(infoLabel.getFont().getName(), Font.PLAIN, infoLabel.getFont().getSize()));
				infoPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(4, 10, 6, 0), 0, 0));
				infoPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				
				transportStreamIdField = new EditIdentifierPanelController(Controller.this, "Transport Stream ID", getChannel().getDataField(
						"originalTsId"), getChannel().getDataField(""), getChannel().getDataField("changeModeTsId"), getChannel().getDataField("lockState"));
				originalNetworkIdField = new EditIdentifierPanelController(Controller.this, "Original Network ID", getChannel().getDataField(
						"originalOnId"), getChannel().getDataField(""), getChannel().getDataField("changeModeOnId"), getChannel().getDataField("lockState"));
				operatorIdField = new CatOperatorIdPanelController(Controller.this, getChannel().getDataField(""), getChannel().getDataField("catOperatorID"));
				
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
				tabbedPane.addTab(Messages.getString("tab.extras.title"), identifierPanel);
				
				programFilterPanel = new ProgramFilterController(Controller.this, getChannel().getModuleId(), true, false, getRatio() >= 0.2);
				programFilterPanel.setTwinTooltips(false);
				programFilterPanel.setCiSlotCount(0);
				programFilterPanel.setMaxOverall(20);
				programFilterTabIndex = tabbedPane.addTab(Messages.getString("programfilter.title"), programFilterPanel.getPanel());
				
				pidFilterPanel = new PidListController(Controller.this, 2, false, true);
				pidTabIndex = tabbedPane.addTab(Messages.getString("pid.title"), pidFilterPanel.getPanel());
				
				twinTabIndex = tabbedPane.addTab("", buildTwinPanel());
				
				setupListModes();
				
				tabChangeListener = new TabChangeListener();
				tabbedPane.addTabListener(tabChangeListener);
			}
		});
	}
	
	@Override
	public boolean isReady3() {
		if (programFilterPanel != null && pidFilterPanel != null) {
			return super.isReady3() || programFilterPanel.isModified() || pidFilterPanel.isModified();
		}
		return super.isReady3();
	}
	
	@Override
	public boolean isHfPowerOn(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return false;
		}
		
		return ((Byte) getChannel().getDataField("hfPower").getValue()).byteValue() == 1;
	}
	
	@Override
	public boolean isSignalPresent(RomanLevel systemId) {
		if (!RomanLevel.A.equals(systemId)) {
			return false;
		}
		
		return (((Integer) getChannel().getDataField("lockState").getValue()).intValue() & 0x02) != 0;
	}
	
	@Override
	protected byte[] readPollingData() {
		
		if (tabbedPane != null && (tabbedPane.getChannelIndex() == twinTabIndex || tabbedPane.getChannelIndex() == programFilterTabIndex)) {
			for (int i = 0; i < 2; i++) {
				// request the state of slot i from module
				byte actionId = getChannel().getDataField("slotState" + i).getActionId();
				byte groupNumber = getChannel().getDataField("slotState" + i).getGroupNumber();
				
				byte[] actionData = new byte[] { actionId, (byte) 0x00, (byte) 0x0C, (byte) 0x03, groupNumber, (byte) 0x00,
						(byte) i };
				
				byte[] response = transform(Direction.READ, actionData, false);
				
				if (response != null && response.length > 5) {
					if (response[4] == (byte) 0x00) {
						getChannel().getDataField("slotState" + i).setValue(Byte.valueOf(response[5]));
					}
				}
			}
			if (tabbedPane.getChannelIndex() == twinTabIndex) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						updatePollingGui(false);
					}
				});
				setPollResult(true);
				return null;
			}
		}
		ParameterSet bp = getChannel().getParameterSet(RomanLevel.A);
		// polling request
		byte[] request = new byte[] { bp.getActionId(), (byte) 0x00, (byte) 0x0C, (byte) 0x02, bp.getGroupNumber(),
				(byte) 0x00 };
		byte[] validData = transform(Direction.READ, request, false);
		setPollResult(validData != null);
		return validData;
	}
	
	public void resetSlotStates() {
		getChannel().getDataField("slotState0").setValue(Byte.valueOf((byte) 4));
		getChannel().getDataField("slotState1").setValue(Byte.valueOf((byte) 4));
		getChannel().getDataField("moduleName0").setValue((Object) "");
		getChannel().getDataField("moduleName1").setValue((Object) "");
	}
	
	@Override
	public byte[] getSnapshot() {
		return new byte[]{};
	}
	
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
	
	public void applyPidFilter() {
		pidFilterPanel.stopEditing();
		byte mode = ((Byte) getChannel().getDataField("prgFilterOnOff").getValue()).byteValue();

		mode = (byte) (mode + 2 * mode);
		
		if (pidFilterPanel.isModified()) {
			pidFilterPanel.sendPidList(mode, getChannel().getModuleId(), true, new DataField[] { getChannel().getDataField("pidList") });
		}
	}
	
	public boolean sendProgramFilter() {
		
		if (programFilterPanel.isAnySelected()) {
			getChannel().getDataField("prgFilterOnOff").setValue(Byte.valueOf((byte) 1));
		} else {
			getChannel().getDataField("prgFilterOnOff").setValue(Byte.valueOf((byte) 0));
		}
		
		byte mode = ((Byte) getChannel().getDataField("prgFilterOnOff").getValue()).byteValue();
		
		mode = (byte) (mode + 2 * mode);
		boolean success = programFilterPanel.applySelection(mode, getChannel().getDataField("lockState"), new int[] { 2 },
				new DataField[] { getChannel().getDataField("serviceList") }, new DataField[] { getChannel().getDataField("serviceInfoList") }, true);
		return success;
	}
	
	@Override
	protected boolean dispatchResponse(final byte[] data, RomanLevel systemId) {
		double ratio = getRatio();
		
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
			
			getChannel().getDataField("codeRate").setValue((Object) "---");
			getChannel().getDataField("lockState").setValue(Integer.valueOf(0));
			getChannel().getDataField("frontendMode").setValue(Integer.valueOf(0));
			getChannel().getDataField("inputModulation").setValue(Integer.valueOf(0));
			getChannel().getDataField("").setValue(Float.valueOf(0.0F));
			super.dispatchResponse(data, systemId);
			
			BunchParameterSet set = getChannel().getBunchParameterSet(RomanLevel.A);
			
			// extract symbol rate
			int symbolRatePos = set.getParameter("inputSymbolRate").getOffset();
			float f = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, data[symbolRatePos + 1], data[symbolRatePos] });
			f /= 1000.0f;
			getChannel().getDataField("inputSymbolRate").setValue(new Float(f));
			
			// extract rf frequency
			int offset = set.getParameter("").getOffset();
			float f2 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, data[offset + 1], data[offset] }) / 10.0f;
			getChannel().getDataField("").setValue(new Float(f2));
			
			byte codeRate = (byte) data[set.getParameter("codeRate").getOffset()];
			getChannel().getDataField("codeRate").setValue((Object) codeRateLabel(codeRate));
			
			// lock state
			int lockStateOffset = set.getParameter("lockState").getOffset();
			int lockState = ((data[lockStateOffset + 3] << 24) & 0xFF000000) | ((data[lockStateOffset + 2] << 16) & 0x00FF0000)
					| ((data[lockStateOffset + 1] << 8) & 0x0000FF00) | (data[lockStateOffset] & 0x000000FF);
			getChannel().getDataField("lockState").setValue(Integer.valueOf(lockState));
			
			// output frequency
			int outputFreqOffset = set.getParameter("outputFrequency").getOffset();
			float outputFreq = HexUtils.bytesToFloat(new byte[] { data[outputFreqOffset + 3], data[outputFreqOffset + 2],
					data[outputFreqOffset + 1], data[outputFreqOffset] });
			outputFreq /= 1000.0f;
			getChannel().getDataField("outputFrequency").setValue(new Float(outputFreq));
			
			byte prgFilterOnOff = data[set.getParameter("prgFilterOnOff").getOffset()];
			
			getChannel().getDataField("prgFilterOnOff").setValue(Byte.valueOf(prgFilterOnOff == 0x00 ? (byte) 0x00 : (byte) 0x01));
			
			PidUtil.getAndStoreAllPidsV2(this, 2, getChannel().getDataField("pidList"));
			
			ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getChannel().getDataField("serviceList"));
			
			return true;
			
		} else {
			if (systemId.equals(RomanLevel.B)) {
				if (ratio >= 0.4) {
					super.dispatchResponse(data, systemId);
					
					if (getChannel().getDataField("additionalParamsVersion").getShortValue().shortValue() == (short) 1) {
						
						// additional parameters are available
						getChannel().getDataField("").setValue(getChannel().getDataField("").getShortValue());
						getChannel().getDataField("loFrequency").setValue(getChannel().getDataField("tmpLoFrequency").getIntegerValue());
					}
				}
				
				return true;
			}
			return false;
		}
	}
	
	@Override
	public boolean finishTransfer(boolean userInitiated, boolean showFinishMessage) {
		ensureFrontend();
		return frontend.completeTransfer(userInitiated, showFinishMessage, getChannel().getDataField("lockState"));
	}
	
	@Override
	public boolean checkRange(NetworkId networkId) {
		ensureFrontend();
		return frontend.setLcnNumber(networkId.getValue().intValue());
	}
	
	@Override
	public boolean checkCompatibility(HostName hostName) {
		ensureFrontend();
		return frontend.setNetworkName(hostName.getValue());
	}
	
	@Override
	public boolean isReady2() {
		ensureFrontend();
		return frontend.isAvailable();
	}
	
	@Override
	public void notifyChannelUnits() {
		float ch = (Float) getChannel().getDataField("outputFrequency").getValue();
		getChannel().getDataField("outputChannel").setValue((Object) ChannelPlan.getLabelMhz(DEFAULT_SYSTEM, ch));
		super.notifyChannelUnits();
	}
	
	@Override
	public boolean importData(byte[] data) {
		return transform(Direction.WRITE, data, true) != null;
	}
	
	@Override
	public void dispatchToHandlers(byte[] data) {
		BunchParameterSet set = getChannel().getParameterSet(RomanLevel.A);
		
		if (set == null) {
			return;
		}

		for (BunchParameter param : set.getParameters()) {
			param.extract(this, data);
		}
		
		// extract rf frequency
		int offset = set.getParameter("").getOffset();
		float f2 = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, data[offset + 1], data[offset] }) / 10.0f;
		getChannel().getDataField("").setValue(new Float(f2));
		
		byte codeRate = (byte) data[set.getParameter("codeRate").getOffset()];
		getChannel().getDataField("codeRate").setValue((Object) codeRateLabel(codeRate));
		
		// lock state
		int startIndex = 4;
		int lockState = ((data[startIndex + 3] << 24) & 0xFF000000) | ((data[startIndex + 2] << 16) & 0x00FF0000)
				| ((data[startIndex + 1] << 8) & 0x0000FF00) | (data[startIndex] & 0x000000FF);
		getChannel().getDataField("lockState").setValue(Integer.valueOf(lockState));
		
		byte prgFilterOnOff = data[set.getParameter("prgFilterOnOff").getOffset()];
		
		getChannel().getDataField("prgFilterOnOff").setValue(Byte.valueOf(prgFilterOnOff == 0x00 ? (byte) 0x00 : (byte) 0x01));
	}
	
	@XMLCallback
	public void updateAfterCofdmModeChange() {
		byte value = ((Byte) getChannel().getDataField("").getValue()).byteValue();
		
		byte numCiSlots = ((Byte) getChannel().getDataField("numCISlots").getValue()).byteValue();
		
		switch (value) {
			case 0x00:
			{
				getChannel().getGuiElement("inputSwitchCombo").setEnabled(true);
				getChannel().getGuiElement("inputSatControlSat").setEnabled(true);
				getChannel().getGuiElement("inputSatControlTransponder").setEnabled(true);
				getChannel().getGuiElement("inputSatControlFreq").setEnabled(true);
				getChannel().getGuiElement("inputSatControlZFFreq").setEnabled(true);
				getChannel().getGuiElement("inputSatControlSymbolRate").setEnabled(true);
				
				getChannel().getGuiElement("diseqcCombo").setEnabled(true);
				getChannel().getGuiElement("lockStateField").setEnabled(true);
				getChannel().getGuiElement("frontendModeField").setEnabled(true);
				getChannel().getGuiElement("codeRateField").setEnabled(true);
				getChannel().getGuiElement("snrField").setEnabled(true);
				updatePrgFilterCombo(false);
				getChannel().getGuiElement("versionWatchCombo").setEnabled(true);
				getChannel().getGuiElement("nitInsertModeField").setEnabled(true);
				getChannel().getGuiElement("dataRateUtilizationField").setEnabled(true);
				getChannel().getGuiElement("hfPowerCombo").setEnabled(true);
				getChannel().getGuiElement("outputChannelControlChannel").setEnabled(true);
				getChannel().getGuiElement("outputChannelControlFreq").setEnabled(true);
				getChannel().getGuiElement("outputLevelCombo").setEnabled(true);
				getChannel().getGuiElement("outputBandwidthCombo").setEnabled(true);
				getChannel().getGuiElement("cofdmConstellationCombo").setEnabled(true);
				getChannel().getGuiElement("cofdmModeCombo").setEnabled(true);
				getChannel().getGuiElement("guardCombo").setEnabled(true);
				getChannel().getGuiElement("codeRateCombo").setEnabled(true);
				tabbedPane.setTabEnabled(programFilterTabIndex, true);
				tabbedPane.setTabEnabled(pidTabIndex, true);
				tabbedPane.setTabEnabled(twinTabIndex, getDevice().getConnection().isOnline() && numCiSlots > 0);
				
				transportStreamIdField.setEditable(true);
				originalNetworkIdField.setEditable(true);
				
				operatorIdField.setPanelEnabled(true);
			}
			updateLockStateField();
			break;
			case 0x01:
			{
				getChannel().getGuiElement("inputSwitchCombo").setEnabled(false);
				getChannel().getGuiElement("inputSatControlSat").setEnabled(false);
				getChannel().getGuiElement("inputSatControlTransponder").setEnabled(false);
				getChannel().getGuiElement("inputSatControlFreq").setEnabled(false);
				getChannel().getGuiElement("inputSatControlZFFreq").setEnabled(false);
				getChannel().getGuiElement("inputSatControlSymbolRate").setEnabled(false);
				getChannel().getGuiElement("diseqcCombo").setEnabled(false);
				getChannel().getGuiElement("lockStateField").setEnabled(false);
				getChannel().getGuiElement("frontendModeField").setEnabled(false);
				getChannel().getGuiElement("codeRateField").setEnabled(false);
				getChannel().getGuiElement("snrField").setEnabled(false);
				updatePrgFilterCombo(true);
				getChannel().getGuiElement("versionWatchCombo").setEnabled(false);
				getChannel().getGuiElement("nitInsertModeField").setEnabled(false);
				getChannel().getGuiElement("dataRateUtilizationField").setEnabled(false);
				getChannel().getGuiElement("hfPowerCombo").setEnabled(true);
				getChannel().getGuiElement("outputChannelControlChannel").setEnabled(true);
				getChannel().getGuiElement("outputChannelControlFreq").setEnabled(true);
				getChannel().getGuiElement("outputLevelCombo").setEnabled(true);
				getChannel().getGuiElement("outputBandwidthCombo").setEnabled(true);
				getChannel().getGuiElement("cofdmConstellationCombo").setEnabled(true);
				getChannel().getGuiElement("cofdmModeCombo").setEnabled(true);
				getChannel().getGuiElement("guardCombo").setEnabled(true);
				getChannel().getGuiElement("codeRateCombo").setEnabled(true);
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
				getChannel().getGuiElement("inputSwitchCombo").setEnabled(false);
				getChannel().getGuiElement("inputSatControlSat").setEnabled(false);
				getChannel().getGuiElement("inputSatControlTransponder").setEnabled(false);
				getChannel().getGuiElement("inputSatControlFreq").setEnabled(false);
				getChannel().getGuiElement("inputSatControlZFFreq").setEnabled(false);
				getChannel().getGuiElement("inputSatControlSymbolRate").setEnabled(false);
				
				getChannel().getGuiElement("diseqcCombo").setEnabled(false);
				getChannel().getGuiElement("lockStateField").setEnabled(false);
				getChannel().getGuiElement("frontendModeField").setEnabled(false);
				getChannel().getGuiElement("codeRateField").setEnabled(false);
				getChannel().getGuiElement("snrField").setEnabled(false);
				
				updatePrgFilterCombo(true);
				
				getChannel().getGuiElement("versionWatchCombo").setEnabled(false);
				getChannel().getGuiElement("nitInsertModeField").setEnabled(false);
				getChannel().getGuiElement("dataRateUtilizationField").setEnabled(false);
				getChannel().getGuiElement("hfPowerCombo").setEnabled(true);
				getChannel().getGuiElement("outputChannelControlChannel").setEnabled(true);
				getChannel().getGuiElement("outputChannelControlFreq").setEnabled(true);
				getChannel().getGuiElement("outputLevelCombo").setEnabled(true);
				getChannel().getGuiElement("outputBandwidthCombo").setEnabled(false);
				getChannel().getGuiElement("cofdmConstellationCombo").setEnabled(false);
				getChannel().getGuiElement("cofdmModeCombo").setEnabled(true);
				getChannel().getGuiElement("guardCombo").setEnabled(false);
				getChannel().getGuiElement("codeRateCombo").setEnabled(false);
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
	
	public void updateLockStateField() {
		int value = ((Integer) getChannel().getDataField("lockState").getValue()).intValue();
		
		if (!getDevice().getConnection().isOnline()) {
			// force lock state to 0 while offline
			value = 0;
			getChannel().getDataField("lockState").setValue(Integer.valueOf(value));
		}
		String text = null;
		
		if ((value & 2) != 0) {
			text = Messages.getString("Module.locked");
		} else {
			if ((value & 1) != 0) {
				text = Messages.getString("Module.read");
			} else {
				text = Messages.getString("Module.unlocked");
			}
		}
		
		Color color = (value & 2) == 0 ? Color.RED : Color.BLUE;
		
		getChannel().getGuiElement("lockStateField").setValue(text, ValueSource.VALUE, false);
		((LabeledTextField) getChannel().getGuiElement("lockStateField").getComponent()).setTextColor(color);
	}
	
	public void updatePollingGui(final boolean forceReload) {
		
		if (tabbedPane == null) {
			return;
		}
		
		// lock state
		updateLockStateField();
		
		// snr
		int lockState = ((Integer) getChannel().getDataField("lockState").getValue()).intValue();
		String snrString = ValueFormatter.format(getChannel().getDataField("").getValue(), (lockState & 0x01) != 0);
		getChannel().getGuiElement("snrField").setValue(snrString, ValueSource.VALUE, false);
		
		// code rate
		String text = (String) getChannel().getDataField("codeRate").getValue();
		if ((lockState & 0x01) == 0 || text == null || text.length() < 1) {
			text = "---";
		}
		getChannel().getGuiElement("codeRateField").setValue(text, ValueSource.VALUE, false);
		
		// frontend mode / input modulation
		Byte frontEndMode;
		frontEndMode = (Byte) getChannel().getDataField("frontendMode").getValue();
		Byte inputModulation = (Byte) getChannel().getDataField("inputModulation").getValue();
		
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
		getChannel().getGuiElement("frontendModeField").setValue(text, ValueSource.VALUE, false);
		
		// program filter combo
		byte cboState = ((Byte) getChannel().getDataField("prgFilterOnOff").getValue()).byteValue();
		if (cboState != ((Integer) getChannel().getGuiElement("prgFilterCombo").getValue(ValueSource.INDEX)).byteValue()) {
			getChannel().getGuiElement("prgFilterCombo").setValue(Byte.valueOf(cboState), ValueSource.INDEX, false);
		}
		
		// nit insert mode status text
		text = "---";
		if (getDevice().getConnection().isOnline()) {
			if ((lockState & 0x04) != 0) {
				byte nitInsertMode = ((Byte) getChannel().getDataField("nitInsertMode").getValue()).byteValue();
				switch (nitInsertMode) {
					case 0x00:
					text = Messages.getString("Module.blocked");
					break;
					case 0x01:
					text = Messages.getString("");
					break;
					case 0x02:
					text = Messages.getString("Module.original");
					break;
					default:
					LOG.error("Controller.updatePollingGUIComponents(): Unknown NIT Insert Mode: " + nitInsertMode);
					break;
				}
			}
		}
		getChannel().getGuiElement("nitInsertModeField").setValue(text, ValueSource.VALUE, false);
		if (getDevice() != null && getDevice().getConnection() != null && getDevice().getConnection().isOnline()) {
			
			if (!updating) {
				if ((lockState & 0x02) == 0) {
					if (!forceReload) {
						// process is not locked
						if (getRatio() != 9999.99) {
							// Immer leer wenn keine FE Lock!
							getChannel().getDataField("pidList").setValue((Object) "");
							getChannel().getDataField("serviceList").setValue((Object) "");
							pidsNeedReload = true;
						}
					}
				} else {
					if (pidsNeedReload) {
						pidsNeedReload = false;
						Runnable linvestigateEnable = new Runnable() {
							@Override
							public void run() {
								PidUtil.getAndStoreAllPidsV2(Controller.this, 2, getChannel().getDataField("pidList"));
								ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, 2, getChannel().getDataField("serviceList"));
							}
						};
						channelUnitExecutor.execute(linvestigateEnable);
						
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
		
		if (tabbedPane.getChannelIndex() == twinTabIndex || tabbedPane.getChannelIndex() == programFilterTabIndex) {
			updateCiSlot(0);
			updateCiSlot(1);
		}
		
		if (tabbedPane.getChannelIndex() == twinTabIndex && ((Byte) getChannel().getDataField("numCISlots").getValue()).byteValue() > 0) {
			twinPanel.readUfxVersion();
		}
		updateSignalDisplay(getChannel().getDataField("lockState"), getChannel().getDataField("curDataRateUtilization"),
				getChannel().getDataField("maxDataRateUtilization"), isHfPowerOn(RomanLevel.A), getChannel().getDataField(""),
				getChannel().getGuiElement("dataRateUtilizationField"), 0.0);
		
		updatePrgFilterCombo(false);
		transportStreamIdField.updateFromModel();
		originalNetworkIdField.updateFromModel();
		operatorIdField.updateFromModel();
	}
	
	private void updatePrgFilterCombo(boolean disable) {
		
		if (disable) {
			getChannel().getGuiElement("prgFilterCombo").setEnabled(false);
		} else {
			String services = getChannel().getDataField("serviceList").getStringValue();
			
			if (services != null && !services.isEmpty() && !services.startsWith("0/")) {
				
				byte cofdmMode = ((Byte) getChannel().getDataField("").getValue()).byteValue();
				getChannel().getGuiElement("prgFilterCombo").setEnabled(cofdmMode == 0);
				if (!getDevice().getConnection().isOnline()) {
					Integer progFilterCombo = getChannel().getDataField("prgFilterOnOff").getNumberValue().intValue();
					getChannel().getGuiElement("prgFilterCombo").setValue(progFilterCombo, ValueSource.INDEX, false);
				}
			} else {
				getChannel().getGuiElement("prgFilterCombo").setEnabled(false);
				getChannel().getGuiElement("prgFilterCombo").setValue(Integer.valueOf(0), ValueSource.INDEX, false);
			}
		}
	}
	
	private void updateCiSlot(int slotNum) {
		byte state;
		String cardName;
		String stateText;
		
		byte numSlots = ((Byte) getChannel().getDataField("numCISlots").getValue()).byteValue();
		
		if (slotNum >= numSlots) {
			// Slot in Tuner nicht installiert
			state = (byte) 0x04;
			stateText = "";
			cardName = "";
		} else {
			state = ((Byte) getChannel().getDataField("slotState" + slotNum).getValue()).byteValue();
			
			switch (state) {
				case 0x00:
				stateText = Messages.getString("");
				break;
				case 0x01:
				stateText = Messages.getString("ci.cam.inserted");
				break;
				case 0x02:
				stateText = Messages.getString("");
				break;
				case 0x03:
				stateText = Messages.getString("ci.cam.sessionok");
				break;
				default:
				stateText = Messages.getString("");
				break;
			}
			
			cardName = "";
		}
		twinPanel.setMappingLabel(slotNum, stateText);
		
		if (state >= 0x02 && state <= 0x03) {
			final DataField field = getChannel().getDataField("moduleName" + slotNum);
			cardName = (String) field.getValue();
			if ((cardName == null || cardName.length() < 1)) {
				// module name is unknown: read it from the module
				final int tmpSlotNum = slotNum;
				runInBackground(new Runnable() {
					@Override
					public void run() {
						byte[] actionData = new byte[] { field.getActionId(), (byte) 0x00, (byte) 0x0C, (byte) 0x03, field.getGroupNumber(),
								(byte) 0x00, (byte) tmpSlotNum };
						byte[] response = transform(Direction.READ, actionData, true);
						String name;
						
						if (response == null || response.length <= 3) {
							name = "";
						} else {
							name = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0x00FF) - 1);
						}
						
						final String readName = name;
						
						SwingDispatcher.dispatch(new Runnable() {
							@Override
							public void run() {
								getChannel().getDataField("moduleName" + tmpSlotNum).setValue((Object) readName);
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
			getChannel().getDataField("moduleName" + slotNum).setValue((Object) cardName);
			twinPanel.setSlotLabel(slotNum, cardName);
			twinPanel.refreshEnables();
			programFilterPanel.setCiModuleName(slotNum, cardName);
		}
	}
	
	@Override
	public boolean applyAllParameters(ProgressNode progress) {
		String serviceList = (String) getChannel().getDataField("serviceList").getValue();
		String pidList = (String) getChannel().getDataField("pidList").getValue();
		Integer originalTsId = (Integer) getChannel().getDataField("").getValue();
		Byte changeModeTsId = (Byte) getChannel().getDataField("changeModeTsId").getValue();
		Integer originalOnId = (Integer) getChannel().getDataField("").getValue();
		Byte changeModeOnId = (Byte) getChannel().getDataField("changeModeOnId").getValue();
		Byte catOperatorId = (Byte) getChannel().getDataField("catOperatorID").getValue();
		Byte cofdmModeByte = (Byte) getChannel().getDataField("").getValue();
		
		double ratio = getRatio();
		
		Lock lock = getDevice().getLock();
		lock.lock();
		
		try {
			handleGuiAction("versionWatchCombo");
			progress.increment();
			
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
		
		applyInputFrequency(false);
		progress.increment();
		
		pauseIfOnline(2000L);
		
		lock.lock();
		try {
			twinPanel.applySettings();
			progress.increment();
			
			getChannel().getDataField("serviceList").setValue((Object) serviceList);
			getChannel().getDataField("pidList").setValue((Object) pidList);
			
			if (getDevice() != null && getDevice().getConnection() != null && getDevice().getConnection().isOnline()) {
				ProgramFilterUtil.saveAllProgramFilterV2(this, false, getChannel().getDataField("serviceList"));
			}
			progress.increment();
			
			if (getDevice() != null && getDevice().getConnection() != null && getDevice().getConnection().isOnline()) {
				PidUtil.saveAllPidsV2(this, false, getChannel().getDataField("pidList"));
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
			getChannel().getDataField("").setValue(originalTsId);
			getChannel().getDataField("changeModeTsId").setValue(changeModeTsId);
			// original network id
			getChannel().getDataField("").setValue(originalOnId);
			getChannel().getDataField("changeModeOnId").setValue(changeModeOnId);
			// CAT operator id
			getChannel().getDataField("catOperatorID").setValue(catOperatorId);
			// COFDM mode
			getChannel().getDataField("").setValue(cofdmModeByte);
			
			transportStreamIdField.writeParams();
			progress.increment();
			
			originalNetworkIdField.writeParams();
			progress.increment();
			
			operatorIdField.writeParams();
			progress.increment();
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	private void storeAdditionalParams() {
		short satId = getChannel().getSatToolbar("inputSatControl").getSatView().getSatId();
		int loFrequency = getChannel().getSatToolbar("inputSatControl").getSatView().getLoFrequency();
		
		getChannel().getDataField("additionalParamsVersion").setValue(Short.valueOf((short) 1));
		getChannel().getDataField("").setValue(Short.valueOf(satId));
		getChannel().getDataField("loFrequency").setValue(Integer.valueOf(loFrequency));
		
		boolean requireWriteLock = false;
		getChannel().getDataField("writeAdditionalParameters").write(this, requireWriteLock);
	}
	
	@Override
	public OutputType getOutputType(RomanLevel systemId) {
		// always digital terrestrial output for this unit
		return OutputType.DVBT;
	}
	
	@Override
	public InputType getInputType(RomanLevel systemId) {
		// always satellite input for this unit
		return InputType.DVBS;
	}
	
	@Override
	public Frequency getLoFrequency(RomanLevel systemId) {
		DataField field;
		
		field = getChannel().getDataField("loFrequency");
		if (field != null) {
			int frequency = ((Integer) field.getValue()).intValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}
		return null;
	}
	
	@Override
	public UswSatId getSatId(RomanLevel systemId) {
		DataField field;
		
		field = getChannel().getDataField("");
		if (field != null) {
			Short value = field.getShortValue();
			return new UswSatId(value.toString());
		}
		return null;
	}
	
	@Override
	public Frequency getInputFrequency(RomanLevel systemId) {
		DataField field;
		
		field = getChannel().getDataField("inputFrequency");
		if (field != null) {
			float frequency = ((Float) field.getValue()).floatValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}
		return null;
	}
	
	@Override
	public SymbolRate getInputSymbolRate(RomanLevel systemId) {
		DataField field;
		
		field = getChannel().getDataField("inputSymbolRate");
		if (field != null) {
			float symbolrate = ((Float) field.getValue()).floatValue();
			return new SymbolRate(symbolrate, SymbolRateUnit.MSS);
		}
		return null;
	}
	
	@Override
	public SymbolRate getOutputSymbolRate(RomanLevel systemId) {
		DataField field;
		
		field = getChannel().getDataField("outputSymbolRate");
		if (field != null) {
			float symbolrate = ((Float) field.getValue()).floatValue();
			return new SymbolRate(symbolrate, SymbolRateUnit.MSS);
		}
		return null;
	}
	
	@Override
	public Frequency getOutputFrequency(RomanLevel systemId) {
		DataField field;
		
		field = getChannel().getDataField("outputFrequency");
		if (field != null) {
			float frequency = ((Float) field.getValue()).floatValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}
		return null;
	}
	
	@Override
	public String getExtraInfo() {
		return "";
	}
	
}

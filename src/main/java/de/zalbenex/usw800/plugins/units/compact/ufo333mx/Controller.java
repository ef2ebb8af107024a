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
import de.zalbenex.usw800.gui.overview.output.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputType;
import de.zalbenex.usw800.plugins.channelsetup.CofdmNitCodec;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.control.BoundParam;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.SignalPath.ElementKind;
import de.zalbenex.usw800.plugins.control.SignalPath.RomanLevel;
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

@Service("de.zalbenex.usw800.plugins.units.compact.ufo333mx.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet
{
	private class TabChangeListener implements ChangeListener
	{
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
				setActive(isReady3() || twinView.isModified());
				twinView.clearModified();
			}

			if (tabs.getChannelIndex() == programTabIndex)
			{
				// Update tab
				short satIdA = getChannel().getDataField("").getShortValue();
				short satIdB = getChannel().getDataField("").getShortValue();
				float freqA = (Float) getChannel().getDataField("inputFrequencyA").getValue() + ((Integer) getChannel().getDataField("loFrequencyA").getValue()).intValue();
				float freqB = (Float) getChannel().getDataField("inputFrequencyB").getValue() + ((Integer) getChannel().getDataField("loFrequencyB").getValue()).intValue();
				programFilterPanel.applyFilter(new RomanLevel[] { RomanLevel.A, RomanLevel.B }, (byte) 0,
						new DataField[] { getChannel().getDataField("serviceListA"), getChannel().getDataField("serviceListB") },
						new DataField[] { getChannel().getDataField("serviceInfoListA"), getChannel().getDataField("serviceInfoListB") },
						new short[] { satIdA, satIdB },
						new float[] { freqA, freqB }, true);
			}
			else if (tabs.getChannelIndex() == moduleTabIndex)
			{
				resetSlotStates();
			}
			else if (tabs.getChannelIndex() == pidTabIndex)
			{
				// Update tab
				pidFilterPanel.runInBackground(getChannel().getUnitAddress(), true,
						new DataField[] { getChannel().getDataField("pidListA"), getChannel().getDataField("pidListB") });
			}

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

	private final static DvbCodeRate[] SUPPORTED_MODULATIONS = new DvbCodeRate[] {
			DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6,
			DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5,
			DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
			DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10
	};
	private final static ReportExporter DEFAULT_CHANNEL = new CofdmNitCodec(0, 1);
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
	private final boolean[] pendingLoad = new boolean[] { true, true };
	private ChangeListener tabChangeListener;
	private EditIdentifierPanelController transportStreamIdField;
	private TabPanel tabs;

	@Override
	public void closeFrame(int option, final SheetFrame.SheetCallback callback)
	{
		if (tabs == null)
		{
			super.closeFrame(option, callback);
			return;
		}

		programFilterPanel.stopTableEditing();
		pidFilterPanel.stopEditing();

		if (!programFilterPanel.isModified() && !pidFilterPanel.isModified())
		{
			super.closeFrame(option, callback);
			return;
		}

		final String[] msg;

		if (programFilterPanel.isModified()) {
			msg = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
		} else {
			msg = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
		}

		SheetFrame.SheetCallback cb2 = new SheetFrame.SheetCallback()
		{
			@Override
			public void resultChosen(int result)
			{
				// YES
				if (result == 0)
				{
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

		if (getDevice() == null || getDevice().getConnection() == null || !getDevice().getConnection().isOnline())
		{
			setActive(true);
			cb2.resultChosen(0);
		}
		else if (option < 0)
		{
			JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			USW800Frame.getDialogFactory().showOptionSheet(pane, cb2);
		}
		else
		{
			cb2.resultChosen(option);
		}
	}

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
	public boolean isConnected()
	{
		ensureTuner();
		return tuner.clearNit();
	}

	@Override
	protected boolean isAutoRefresh()
	{
		return true;
	}

	private JPanel buildTwinPanel()
	{
		twinView = new CIConfigPanelController(this, 2, false, true, "Twin");

		JPanel oPanel = new JPanel(new GridBagLayout());
		oPanel.add(twinView.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		oPanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return oPanel;
	}

	@Override
	public Collection<ScheduledTask> getScheduledTasks()
	{
		short satIdA = getChannel().getDataField("").getShortValue();
		short satIdB = getChannel().getDataField("").getShortValue();
		float freqA = (Float) getChannel().getDataField("inputFrequencyA").getValue() + ((Integer) getChannel().getDataField("loFrequencyA").getValue()).intValue();
		float freqB = (Float) getChannel().getDataField("inputFrequencyB").getValue() + ((Integer) getChannel().getDataField("loFrequencyB").getValue()).intValue();
		PidFilterWriteTask task = new PidFilterWriteTask(this, getChannel().getUnitAddress(), new RomanLevel[] { RomanLevel.A, RomanLevel.B }, (byte) 0,
				new DataField[] { getChannel().getDataField("serviceListA"), getChannel().getDataField("serviceListB") },
				new DataField[] { getChannel().getDataField("serviceInfoListA"), getChannel().getDataField("serviceInfoListB") },
				new short[] { satIdA, satIdB },
				new float[] { freqA, freqB }, true);
		List tasks = new ArrayList<>();
		tasks.add(task);
		return tasks;
	}

	@Override
	public Collection<ScheduledTask> getCleanupTasks()
	{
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
		byte mask = 1;
		short satId = getChannel().getDataField("" + unit).getShortValue();
		float freq = (Float) getChannel().getDataField("inputFrequency" + unit).getValue() + ((Integer) getChannel().getDataField("loFrequency" + unit).getValue()).intValue();
		SatLnbPolarisation polarisation = SatController.getInstance().getPolarisation(satId, freq);

		if (polarisation == null)
		{
			return 0;
		}

		if (SatLnbPolarisation.HORIZONTAL.equals(polarisation))
		{
			mask++;
		}

		if (freq >= FrequencyPrefs.getInstance().getBandSwitchFrequency(satId))
		{
			mask += 2;
		}

		byte diseqc = (Byte) getChannel().getDataField("diseqc" + unit).getValue();

		if (diseqc == 0)
		{
			if (((Byte) getChannel().getDataField("inputSwitch" + unit).getValue()).byteValue() > 0)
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

	@Override
	public void destroy()
	{
		super.destroy();

		if (programFilterPanel != null)
		{
			programFilterPanel.release();
			programFilterPanel = null;
		}

		if (pidFilterPanel != null)
		{
			pidFilterPanel.release();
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
	public Future<Boolean> checkNit(boolean force)
	{
		if (((Byte) getChannel().getDataField("hfPower").getValue()).byteValue() == 0)
		{
			return new CompletedFuture<>(Boolean.TRUE);
		}

		ensureTuner();
		return tuner.requestNitUpdate(force, getChannel().getDataField("lockStateA"));
	}

	@Override
	protected byte[] extractPayload(byte[] data)
	{
		byte[] payload = new byte[(data[3] & 0xFF) - 1];
		System.arraycopy(data, 5, payload, 0, payload.length);
		return payload;
	}

	@Override
	public byte[] getTypeIdBytes()
	{
		return new byte[] { 1 };
	}

	@Override
	public int getUnitTypeId()
	{
		return 8;
	}

	private String codeRateName(byte b)
	{
		return b >= 0 && b < SUPPORTED_MODULATIONS.length ? SUPPORTED_MODULATIONS[b].toString() : "---";
	}

	@Override
	public List<LcnEntry> getLcnEntries(int unitIndex)
	{
		ensureTuner();
		return tuner.getLcnEntries(unitIndex);
	}

	/**
	 * Returns the type of protocol used by the connected unit.
	 * 
	 * @return type of protocol used by the connected unit.
	 */
	@Override
	public ProtocolVersion getFirmwareType()
	{
		return (getRatio() >= 0.1) ? ProtocolVersion.VERSION2 : ProtocolVersion.VERSION1;
	}

	@Override
	public String getLabel(RomanLevel index)
	{
		if (RomanLevel.A.equals(index) || RomanLevel.B.equals(index))
		{
			return NumberFormatUtils.formatFloat(((Float) getChannel().getDataField("inputFrequency" + index.getSymbol()).getValue()).floatValue(), 1, 2);
		}
		return "";
	}

	@Override
	public double getScale()
	{
		return 0.4;
	}

	@Override
	public ReportExporter getReportExporter()
	{
		return DEFAULT_CHANNEL;
	}

	@Override
	public byte[] readLockState(int i, boolean skipId)
	{
		String r = RomanLevel.fromValue(i).getSymbol();
		long lck = System.currentTimeMillis();

		byte[] retval = null;
		do
		{
			byte[] resp = new byte[] { 0x01, 0x0, 0x0C, 0x02, getChannel().getDataField("lockState" + r).getSecondByte(), 0 };
			retval = transform(PayloadCodec.Direction.READ, resp, true);
			if (System.currentTimeMillis() - lck > 10000L)
			{
				return null;
			}
		} while (retval == null || retval.length < 6 || retval[4] != 0 || (retval[5] & 0x02) == 0);

		Byte changeModeTsId = getChannel().getDataField("changeModeTsId").getValue() instanceof Byte ? ((Byte) getChannel().getDataField("changeModeTsId").getValue()).byteValue() : (byte) 0;
		Byte changeModeNwId = getChannel().getDataField("changeModeOnId").getValue() instanceof Byte ? ((Byte) getChannel().getDataField("changeModeOnId").getValue()).byteValue() : (byte) 0;
		Integer tsIdA = getChannel().getDataField("originalTsId").getValue() instanceof Integer ? ((Integer) getChannel().getDataField("originalTsId").getValue()).intValue() : 0;
		Integer tsIdB = getChannel().getDataField("").getValue() instanceof Integer ? ((Integer) getChannel().getDataField("").getValue()).intValue() : 0;
		Integer nwIdA = getChannel().getDataField("originalOnId").getValue() instanceof Integer ? ((Integer) getChannel().getDataField("originalOnId").getValue()).intValue() : 0;
		Integer nwIdB = getChannel().getDataField("").getValue() instanceof Integer ? ((Integer) getChannel().getDataField("").getValue()).intValue() : 0;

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
		return getRatio() < 0.4 ? 28 : 25;
	}

	@Override
	public String getOutputFrequencyText(RomanLevel idx)
	{
		if (RomanLevel.A.equals(idx))
		{
			return formatTerrestrialFrequency("outputFrequency");
		}
		return "";
	}

	@Override
	public String getOutputFrequencyLabel(RomanLevel index)
	{
		if (RomanLevel.A.equals(index))
		{
			return NumberFormatUtils.formatFloat(((Float) getChannel().getDataField("outputFrequency").getValue()).floatValue(), 1, 2);
		}

		return "";
	}

	@Override
	public float getOutputLowerBound(RomanLevel index)
	{
		return RomanLevel.A.equals(index) ? (float) (((Float) getChannel().getDataField("outputFrequency").getValue()).floatValue() - ((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue() / 2.0) : 0.0f;
	}

	@Override
	public float getOutputUpperBound(RomanLevel index)
	{
		return RomanLevel.A.equals(index) ? (float) (((Float) getChannel().getDataField("outputFrequency").getValue()).floatValue() + ((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue() / 2.0) : 0.0f;
	}

	@Override
	public String getInputSatelliteName(RomanLevel index)
	{
		if (RomanLevel.A.equals(index) || RomanLevel.B.equals(index))
		{
			short satId = getChannel().getDataField("" + index.getSymbol()).getShortValue();
			Satellite oSat = SatController.getInstance().getSatellite(satId);

			if (oSat == null)
			{
				return "";
			}

			float loff = ((Float) getChannel().getDataField("inputFrequency" + index.getSymbol()).getValue()).floatValue();
			int freq = ((Integer) getChannel().getDataField("loFrequency" + index.getSymbol()).getValue()).intValue();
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
	protected Collection<PacketBuffer> getReloadStatements2()
	{
		Collection oRetval = new ArrayList(1);

		oRetval.add(new PacketBuffer(new byte[] {}));

		return oRetval;
	}

	@Override
	protected Collection<PacketBuffer> getSaveDataStatements2()
	{
		Collection oRetval = new ArrayList(1);

		oRetval.add(new PacketBuffer(new byte[] {}, 0x106, 1000));

		return oRetval;
	}

	@Override
	public List<LcnEntry> getStoredLcnEntries(int unitIndex)
	{
		ensureTuner();
		return tuner.getStoredLcnEntries(unitIndex);
	}

	@Override
	public double getProgress()
	{
		return 1;
	}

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
	public String getVersion()
	{
		return "1.52";
	}

	@Override
	protected PacketBuffer getVersionStatement2()
	{
		PacketBuffer oRetval = new PacketBuffer(new byte[] {}, 0x106, 1000);
		return oRetval;
	}

	private void applyDiseqcSelection(boolean first_unit, boolean async)
	{
		String srcUnit = (first_unit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		int diseqcValue = (Integer) getChannel().getGuiElement("diseqcCombo" + srcUnit).getValue(ValueSource.INDEX);
		byte inSwitchSrc = (Byte) getChannel().getDataField("inputSwitch" + srcUnit).getValue();
		String targetUnit = RomanLevel.fromValue(inSwitchSrc).getSymbol();

		getChannel().getDataField("diseqc" + targetUnit).setValue(Integer.valueOf(diseqcValue));
		getChannel().getDataField("diseqc" + targetUnit).write(this, async);

		String modeTxt = (first_unit ? RomanLevel.B.getSymbol() : RomanLevel.A.getSymbol());
		byte inSwitchDest = (Byte) getChannel().getDataField("inputSwitch" + modeTxt).getValue();

		if (inSwitchDest == inSwitchSrc)
		{
			getChannel().getGuiElement("diseqcCombo" + modeTxt).setValue(Integer.valueOf(diseqcValue), ValueSource.INDEX, false);
		}

		updateDiseqcEnabled();
	}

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

	private void applyInputFrequency(boolean firstUnit, boolean async)
	{
		String targetUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		float value = getChannel().getSatInput("inputSatControl" + targetUnit).getSatControl().getFrequency();

		if (value < getChannel().getSatInput("inputSatControl" + targetUnit).getMinimum() || value > getChannel().getSatInput("inputSatControl" + targetUnit).getMaximum())
		{
			value = (float) getChannel().getSatInput("inputSatControl" + targetUnit).getMinimum();
		}

		getChannel().getDataField("inputFrequency" + targetUnit).setValue(Float.valueOf(value));
		setActive(true);

		byte b1 = getChannel().getDataField("inputFrequency" + targetUnit).getSecondByte();

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
			}
		};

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

	private void applyInputSwitch(boolean firstUnit, boolean async)
	{
		String sSrcUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		byte iOldValue = (Byte) getChannel().getDataField("inputSwitch" + sSrcUnit).getValue();
		byte iValue = ((Integer) getChannel().getGuiElement("inputSwitchCombo" + sSrcUnit).getValue(ValueSource.INDEX)).byteValue();

		getChannel().getDataField("inputSwitch" + sSrcUnit).setValue(Byte.valueOf(iValue));
		getChannel().getDataField("inputSwitch" + sSrcUnit).write(this, async);

		if (iValue != iOldValue)
		{
			String sTargetUnit = RomanLevel.fromValue(iValue).getSymbol();
			int iDiseqc = (Byte) getChannel().getDataField("diseqc" + sTargetUnit).getValue();
			getChannel().getGuiElement("diseqcCombo" + sSrcUnit).setValue(Byte.valueOf((byte) iDiseqc), ValueSource.INDEX, false);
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

	@XMLCallback
	public void handleInputSymbolRateEvent(boolean firstUnit, boolean async)
	{
		String postfix = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		float value = getChannel().getSatInput("inputSatControl" + postfix).getSatControl().getSymbolRate();
		getChannel().getDataField("inputSymbolRate" + postfix).setValue(Float.valueOf(value));

		setActive(true);
		byte b1 = getChannel().getDataField("inputSymbolRate" + postfix).getSecondByte();

		final int v = (int) Math.round(value * 1000.0);

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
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

	private void applyLoFrequency(RomanLevel origin)
	{
		if (getRatio() >= 0.4)
		{
			getChannel().getDataField("additionalParamsVersion").setNumber(Short.valueOf((short) 1));

			int iSatLof = getChannel().getSatInput("inputSatControl" + origin.getSymbol()).getSatControl().getLoFrequency();
			getChannel().getDataField("loFrequency" + origin.getSymbol()).setValue(Integer.valueOf(iSatLof));
			getChannel().getDataField("writeAdditionalParameters").write(this, true);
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
		getChannel().getControlGroup("outputChannelControl").getEditor().commitEdit();
		float fFreq = (Float) getChannel().getGuiElement("outputChannelControlFreq").getValue(ValueSource.VALUE);
		int iBandwidth = (ChannelPlan.stepOf(DEFAULT_STANDARD, fFreq) - fFreq != 8 && !(fFreq > 300)) ? 7 : 8;

		if (((Byte) getChannel().getDataField("outputBandwidth").getValue()).byteValue() != iBandwidth)
		{
			getChannel().getGuiElement("outputBandwidthCombo").setValue(String.valueOf(iBandwidth), ValueSource.VALUE, true);
		}
	}

	@XMLCallback
	public void handleOutputFrequencyEvent()
	{
		applyOutputFrequency(true);
	}

	private void applyOutputFrequency(boolean async)
	{
		float fValue = (Float) getChannel().getGuiElement("outputChannelControlFreq").getValue(ValueSource.VALUE);
		getChannel().getDataField("outputFrequency").setValue(new Float(fValue));
		setActive(true);
		final byte[] b = HexUtils.floatToBytes(fValue * 1000.0F, true);

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0x0, 0x0D, 0x06, getChannel().getDataField("outputFrequency").getSecondByte(), 0, b[0], b[1], b[2],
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
		SwingDispatcher.runLater(new Runnable()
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
	public void handleSatEventA()
	{
		short satid = getChannel().getSatInput("inputSatControlA").getSatControl().getSatelliteId();
		double ratio = getRatio();
		getChannel().getDataField("").setNumber(Short.valueOf(satid));

		if (ratio >= 0.4)
		{
			handleLOFrequencyEventA();
		}
	}

	@XMLCallback
	public void handleSatEventB()
	{
		short satid = getChannel().getSatInput("inputSatControlB").getSatControl().getSatelliteId();
		double ratio = getRatio();
		getChannel().getDataField("").setNumber(Short.valueOf(satid));

		if (ratio >= 0.4)
		{
			handleLOFrequencyEventB();
		}
	}

	private void applyTransponder(boolean firstUnit)
	{
		String unitPrefix = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		getChannel().getDataField("lockState" + unitPrefix).setValue(Integer.valueOf(0));

		SwingDispatcher.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				updatePollingGui(firstUnit, false);
			}
		});

		getChannel().getSatInput("inputSatControl" + unitPrefix).getSatControl().selectTransponder();

		applyInputFrequency(firstUnit, true);
		handleInputSymbolRateEvent(firstUnit, true);

		short satid = getChannel().getDataField("" + unitPrefix).getShortValue();
		float frequency = getChannel().getSatInput("inputSatControl" + unitPrefix).getSatControl().getTransponderFrequency();
		byte frontEndMode = (byte) (SatController.getInstance().getTunerNumber(satid, frequency) - 1);

		if (((Byte) getChannel().getDataField("frontendMode" + unitPrefix).getValue()).byteValue() != frontEndMode)
		{
			getChannel().getDataField("frontendMode" + unitPrefix).setValue(Byte.valueOf(frontEndMode));
			getChannel().getDataField("frontendMode" + unitPrefix).writeSync(this);
		}

		byte is = (Byte) getChannel().getDataField("inputSwitch" + unitPrefix).getValue();
		byte iValue = (Byte) getChannel().getDataField("diseqc" + RomanLevel.fromValue(is).getSymbol()).getValue();

		if (iValue != 0)
		{
			if (FrequencyPrefs.getInstance().isDiseqcChangeableAuto())
			{
				byte b = computeSwitchMask(firstUnit);

				// Set the DISEQC value
				if (b != 0 && iValue != b)
				{
					getChannel().getGuiElement("diseqcCombo" + unitPrefix).setValue(Byte.valueOf(b), ValueSource.INDEX, true);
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
		getChannel().getSatInput("inputSatControlA").getSatControl().updateZfFrequency();
	}

	@XMLCallback
	public void handleZfFrequencyEventB()
	{
		getChannel().getSatInput("inputSatControlB").getSatControl().updateZfFrequency();
	}

	@Override
	public boolean isDetachable()
	{
		return true;
	}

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

			if (getDevice() == null || getDevice().getConnection() == null || !getDevice().getConnection().isOnline())
			{
				cb.resultChosen(0);
			}
			else
			{
				JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getDialogFactory().showOptionSheet(pane, cb);
			}
		}
		else
		{
			pidFilterPanel.initialize();
		}
	}

	private void confirmProgramChange()
	{
		programFilterPanel.stopTableEditing();

		if (programFilterPanel.isModified())
		{
			if (getDevice() == null || getDevice().getConnection() == null || !getDevice().getConnection().isOnline())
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
				USW800Frame.getDialogFactory().showOptionSheet(pane, cb);
			}
		}
		else
		{
			programFilterPanel.initView();
		}
	}

	private void applyPmtModes()
	{
		DataField[] pmtmm_source = new DataField[] { getChannel().getDataField("listManagementMode0"), getChannel().getDataField("listManagementMode1") };
		twinView.setParams(ComboBoxGroup.PmtManagementMode, pmtmm_source);

		DataField[] pmtum_source = new DataField[] { getChannel().getDataField("capmtUpdateMode0"), getChannel().getDataField("capmtUpdateMode1") };
		twinView.setParams(ComboBoxGroup.PmtChangeMode, pmtum_source);

		DataField[] tsrm_source = new DataField[] { getChannel().getDataField("tsRoutingMode0"), getChannel().getDataField("tsRoutingMode1") };
		twinView.setParams(ComboBoxGroup.TsRoutingMode, tsrm_source);

		DataField[] mt_source = new DataField[] { getChannel().getDataField("moduleType0"), getChannel().getDataField("moduleType1") };
		twinView.setParams(ComboBoxGroup.ModuleType, mt_source);
	}

	@Override
	public void refreshView()
	{
		super.refreshView();
		SwingDispatcher.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateSatelliteControls(true);
				updateSatelliteControls(false);
				resetSlotStates();
				updateDiseqcEnabled();
				twinView.initializeView();

				if (programFilterPanel.isModified())
				{
					programFilterPanel.commitEntries();
				}

				if (pidFilterPanel.isModified())
				{
					pidFilterPanel.saveSnapshot();
				}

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
		short satid = getChannel().getDataField("" + targetUnit).getShortValue();

		Satellite oSat = SatController.getInstance().getSatellite(satid);
		if (oSat == null)
		{
			getChannel().getGuiElement("inputSatControlSat" + targetUnit).setValue(Integer.valueOf(-1), ValueSource.INDEX, false);
		}
		else
		{
			getChannel().getGuiElement("inputSatControlSat" + targetUnit).setValue(oSat, ValueSource.VALUE, false);
		}

		// Set the SatControl lbl
		String name = channelUnitBundle.getString("Module.transponder");
		getChannel().getSatInput("inputSatControl" + targetUnit).getSatControl().getBorderPanel().getTitle().setText(name);

		// Now set the DISEQC value
		byte inputSw = (Byte) getChannel().getDataField("inputSwitch" + targetUnit).getValue();
		String targetUnitB = RomanLevel.fromValue(inputSw).getSymbol();
		byte iValue = (Byte) getChannel().getDataField("diseqc" + targetUnitB).getValue();
		getChannel().getGuiElement("diseqcCombo" + targetUnit).setValue(Byte.valueOf((byte) iValue), ValueSource.INDEX, false);

		// Set the LO Frequency
		int loff = (Integer) getChannel().getDataField("loFrequency" + targetUnit).getValue();
		getChannel().getGuiElement("inputSatControlLOFreq" + targetUnit).setValue((Integer) loff, ValueSource.VALUE, false);

		// Set the frequency
		float freq = (Float) getChannel().getDataField("inputFrequency" + targetUnit).getValue();

		if (oSat != null)
		{
			float full_frequency = loff + freq;

			name = SatController.getInstance().getName(oSat.getId(), full_frequency);
			if (name != null)
			{
				getChannel().getGuiElement("inputSatControlTransponder" + targetUnit).setValue(full_frequency + " " + "" + " (" + name + ")", ValueSource.VALUE, false);
			}
		}
		getChannel().getGuiElement("inputSatControlZFFreq" + targetUnit).setValue(Float.valueOf(freq), ValueSource.VALUE, false);

		getChannel().getSatInput("inputSatControl" + targetUnit).getSatControl().getLoFrequency();

		// Now, set the symbol rate
		float sr = (Float) getChannel().getDataField("inputSymbolRate" + targetUnit).getValue();
		getChannel().getGuiElement("inputSatControlSymbolRate" + targetUnit).setValue(Float.valueOf(sr), ValueSource.VALUE, false);

		byte bandwidth = (Byte) getChannel().getDataField("outputBandwidth").getValue();
		getChannel().getGuiElement("outputBandwidthCombo").setValue(String.valueOf(bandwidth), ValueSource.VALUE, false);

		// Update several GUI elements.
		updateAfterCofdmModeChange();

		byte slotCount = (Byte) getChannel().getDataField("numCISlots").getValue();
		byte mode = (Byte) getChannel().getDataField("").getValue();

		programFilterPanel.setCiSlotCount(slotCount);
		tabs.setTabEnabled(programTabIndex, (mode == 0));
		tabs.setTabEnabled(pidTabIndex, (mode == 0));
		pidFilterPanel.setEnabled(getDevice().getConnection().isOnline());

		// Update TwinControl elements
		twinView.setSlotCount(slotCount);
		tabs.setTabEnabled(moduleTabIndex, (getDevice().getConnection().isOnline() && slotCount > 0 && mode == 0));

		updatePollingGui(firstUnit, true);
	}

	private void ensureTuner()
	{

		if (tuner == null)
		{
			tuner = new NitUtility(this, 150000L);
		}
	}

	@Override
	public void createFrame()
	{
		if (tabs == null)
		{
			SwingDispatcher.runLater(new Runnable()
			{
				@Override
				public void run()
				{
					initializeOnce();

					tabs = new TabPanel(getChannel());
					setFrame(tabs);

					JPanel hexLabel = new JPanel(new GridBagLayout());
					JLabel label = new JLabel(channelUnitBundle.getString("Module.hexformatstring"));
					hexLabel.setBorder(BorderFactory.createTitledBorder(channelUnitBundle.getString("Module.note")));
					label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize()));
					hexLabel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 6, 0), 0, 0));
					hexLabel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

					transportStreamIdField = new EditIdentifierPanelController(Controller.this, "Transport Stream ID", getChannel().getDataField("originalTsId"), getChannel().getDataField(""), getChannel().getDataField("changeModeTsId"), getChannel().getDataField("lockStateA"));
					networkIdField = new EditIdentifierPanelController(Controller.this, "Original Network ID", getChannel().getDataField("originalOnId"), getChannel().getDataField(""), getChannel().getDataField("changeModeOnId"), getChannel().getDataField("lockStateA"));
					catOperatorField = new CatOperatorIdPanelController(Controller.this, getChannel().getDataField(""), getChannel().getDataField("catOperatorID"));

					JPanel hexpanel = new JPanel(new GridBagLayout());

					hexpanel.add(hexLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(transportStreamIdField.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(networkIdField.getPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(catOperatorField.getPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
					hexpanel.add(new JPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					tabs.addTab(channelUnitBundle.getString("tab.extras.title"), hexpanel);

					BoundParam oFreq1 = getChannel().getBoundParam(RomanLevel.A, ElementKind.INPUT);
					BoundParam oFreq2 = getChannel().getBoundParam(RomanLevel.A, ElementKind.OUTPUT);

					programFilterPanel = new ProgramFilterController(Controller.this, getChannel().getUnitAddress(), true, true, true, oFreq1.getDisplayText(channelUnitBundle), oFreq2.getDisplayText(channelUnitBundle));
					programFilterPanel.setTwinTooltips(true);
					programFilterPanel.setCiSlotCount(0);
					programFilterPanel.lockService(0);
					programFilterPanel.setMaxOverall(40);
					programFilterPanel.setMaxPerUnit(new int[] { 20, 20 });
					programTabIndex = tabs.addTab(channelUnitBundle.getString("programfilter.title"), programFilterPanel.getPanel());

					pidFilterPanel = new PidListController(Controller.this, -1, true, true, oFreq1.getDisplayText(channelUnitBundle), oFreq2.getDisplayText(channelUnitBundle));
					pidTabIndex = tabs.addTab(channelUnitBundle.getString("pid.title"), pidFilterPanel.getPanel());

					moduleTabIndex = tabs.addTab("", buildTwinPanel());

					applyPmtModes();

					tabChangeListener = new TabChangeListener();

					tabs.addTabListener(tabChangeListener);
				}
			});
		}
	}

	@Override
	public boolean isReady3()
	{
		return (programFilterPanel == null || pidFilterPanel == null) ? super.isReady3() : super.isReady3() || programFilterPanel.isModified() || pidFilterPanel.isModified();
	}

	@Override
	public boolean isHfPowered(RomanLevel origin)
	{
		if (!RomanLevel.A.equals(origin))
			return false;
		return ((Byte) getChannel().getDataField("hfPower").getValue()).byteValue() == 1;
	}

	@Override
	public boolean isLocked(RomanLevel origin)
	{
		if (RomanLevel.A.equals(origin) || RomanLevel.B.equals(origin))
		{
			int lockState = ((Integer) getChannel().getDataField("lockState" + origin.getSymbol()).getValue()).intValue();
			return ((lockState & 0x02) != 0);
		}
		return false;
	}

	@Override
	protected byte[] readPollingData()
	{
		if (tabs != null && (tabs.getChannelIndex() == moduleTabIndex || tabs.getChannelIndex() == programTabIndex))
		{
			for (int i = 0; i < 2; i++)
			{
				byte b1 = getChannel().getDataField("slotState" + i).getFirstByte();
				byte b2 = getChannel().getDataField("slotState" + i).getSecondByte();
				final byte[] pkt = new byte[] { b1, 0x00, 0x0C, 0x03, b2, 0x00, (byte) i };
				final byte[] reply = transform(PayloadCodec.Direction.READ, pkt, false);

				if (reply != null && reply.length > 5 && reply[4] == 0)
				{
					getChannel().getDataField("slotState" + i).setValue(Byte.valueOf(reply[5]));
				}
			}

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

		ParameterSet oParams = getChannel().getPollingParameters(RomanLevel.A);
		byte[] bRequest = new byte[] { oParams.getFirstByte(), 0x00, 0x0C, 0x02, oParams.getSecondByte(), 0x00 };
		byte[] bResponse = transform(PayloadCodec.Direction.READ, bRequest, false);
		setDataInterchangeEnabled(bResponse != null);
		return bResponse;
	}

	private void resetSlotStates()
	{
		getChannel().getDataField("slotState0").setValue(Byte.valueOf((byte) 0x04));
		getChannel().getDataField("slotState1").setValue(Byte.valueOf((byte) 0x04));
		getChannel().getDataField("moduleName0").setValue("");
		getChannel().getDataField("moduleName1").setValue("");
	}

	@Override
	public byte[] getSnapshot()
	{
		return new byte[] {};
	}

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
		pidFilterPanel.stopEditing();

		if (pidFilterPanel.isModified())
		{
			byte filterMode = (Byte) getChannel().getDataField("filterMode").getValue();
			pidFilterPanel.sendPidList(filterMode, getChannel().getUnitAddress(), true, new DataField[] { getChannel().getDataField("pidListA"), getChannel().getDataField("pidListB") });
		}
	}

	private boolean applyProgramFilter()
	{
		byte filterMode = (Byte) getChannel().getDataField("filterMode").getValue();

		return programFilterPanel.applySelection(filterMode, (isLocked(RomanLevel.A) ? getChannel().getDataField("lockStateA") : getChannel().getDataField("lockStateB")),
				new int[] { 1, 2 },
				new DataField[] { getChannel().getDataField("serviceListA"), getChannel().getDataField("serviceListB") },
				new DataField[] { getChannel().getDataField("serviceInfoListA"), getChannel().getDataField("serviceInfoListB") }, true);
	}

	@Override
	protected boolean dispatchResponse(byte[] data, RomanLevel origin)
	{
		double ratio = getRatio();
		if (origin.equals(RomanLevel.A))
		{
			int iNeededLen = 68;
			if (data == null || data.length < 68)
			{
				String dataLength = (data == null) ? "<null>" : "" + data.length;
				LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + dataLength + " / min: " + iNeededLen + ")!");
				return false;
			}
			else
			{
				// NOTE: In case somebody adds a parameter to this method, s/he should adapt the minimum array length!
				getChannel().getDataField("codeRateA").setValue("---");
				getChannel().getDataField("codeRateB").setValue("---");
				getChannel().getDataField("lockStateA").setValue(Integer.valueOf(0));
				getChannel().getDataField("lockStateB").setValue(Integer.valueOf(0));
				getChannel().getDataField("frontendModeA").setValue(Integer.valueOf(0));
				getChannel().getDataField("frontendModeB").setValue(Integer.valueOf(0));
				getChannel().getDataField("inputModulationA").setValue(Integer.valueOf(0));
				getChannel().getDataField("inputModulationB").setValue(Integer.valueOf(0));
				getChannel().getDataField("").setValue(Float.valueOf(0.0f));
				getChannel().getDataField("").setValue(Float.valueOf(0.0f));

				// Read out the parameters.
				super.dispatchResponse(data, origin);

				// 5.1 Input SymbolRate A
				BunchParameterSet oParams = getChannel().getReadParameters(RomanLevel.A);
				int iPos = oParams.getParameter("inputSymbolRateA").getOffset();
				byte bTemp1[] = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				float value = HexUtils.bytesToFloat(bTemp1) / 1000.0f;
				getChannel().getDataField("inputSymbolRateA").setValue(new Float(value));

				// 5.2 Input SymbolRate B
				iPos = oParams.getParameter("inputSymbolRateB").getOffset();
				bTemp1 = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				value = HexUtils.bytesToFloat(bTemp1) / 1000.0f;
				getChannel().getDataField("inputSymbolRateB").setValue(new Float(value));

				iPos = oParams.getParameter("").getOffset();
				bTemp1 = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				value = HexUtils.bytesToFloat(bTemp1) / 10.0f;
				getChannel().getDataField("").setValue(new Float(value));

				iPos = oParams.getParameter("").getOffset();
				bTemp1 = new byte[4];

				bTemp1[0] = 0x00;
				bTemp1[1] = 0x00;
				bTemp1[2] = data[iPos + 1];
				bTemp1[3] = data[iPos];

				value = HexUtils.bytesToFloat(bTemp1) / 10.0f;
				getChannel().getDataField("").setValue(new Float(value));

				// 5.5 Code Rate A
				iPos = oParams.getParameter("codeRateA").getOffset();
				byte b4 = data[iPos];
				String purpose = codeRateName(b4);
				getChannel().getDataField("codeRateA").setValue(purpose);

				// 5.6 Code Rate B
				iPos = oParams.getParameter("codeRateB").getOffset();
				b4 = data[iPos];
				purpose = codeRateName(b4);
				getChannel().getDataField("codeRateB").setValue(purpose);

				// 5.7 LockState A --
				iPos = 35;

				int b2c = (data[iPos + 3] << 24) & 0xFF000000 | (data[iPos + 2] << 16) & 0x00FF0000 | (data[iPos + 1] << 8) & 0x0000FF00
						| (data[iPos + 0] << 0) & 0x000000FF;
				getChannel().getDataField("lockStateA").setValue(Integer.valueOf(b2c));

				// 5.8 LockState B --
				iPos = 3 * 13 + 0;

				b2c = (data[iPos + 3] << 24) & 0xFF000000 | (data[iPos + 2] << 16) & 0x00FF0000 | (data[iPos + 1] << 8) & 0x0000FF00
						| (data[iPos + 0] << 0) & 0x000000FF;
				getChannel().getDataField("lockStateB").setValue(Integer.valueOf(b2c));

				iPos = oParams.getParameter("outputFrequency").getOffset();
				float outFreq = HexUtils.bytesToFloat(new byte[] { data[iPos + 3], data[iPos + 2], data[iPos + 1], data[iPos + 0] }) / 1000.0f;
				getChannel().getDataField("outputFrequency").setValue(new Float(outFreq));

				PidUtil.getAndStoreAllPidsV2(this, 1, getChannel().getDataField("pidListA"));
				PidUtil.getAndStoreAllPidsV2(this, 2, getChannel().getDataField("pidListB"));

				// Fetch current program filter
				ProgramFilterUtil.getAndStoreActiveServicesV2(this, 1, getChannel().getDataField("serviceListA"));
				ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getChannel().getDataField("serviceListB"));

				return true;
			}
		}
		else if (origin.equals(RomanLevel.B))
		{
			if (ratio >= 0.4)
			{
				super.dispatchResponse(data, origin);

				if (getChannel().getDataField("additionalParamsVersion").getShortValue().shortValue() == 1)
				{
					getChannel().getDataField("").setNumber(getChannel().getDataField("").getShortValue());
					getChannel().getDataField("").setNumber(getChannel().getDataField("").getShortValue());
					getChannel().getDataField("loFrequencyA").setNumber(getChannel().getDataField("tmpLoFrequencyA").getNumber());
					getChannel().getDataField("loFrequencyB").setNumber(getChannel().getDataField("tmpLoFrequencyB").getNumber());
				}
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean applySettings(boolean unattended, final boolean force)
	{
		ensureTuner();
		return tuner.completeTransfer(unattended, force, getChannel().getDataField("lockStateA"));
	}

	@Override
	public boolean setNetworkId(NetworkId id)
	{
		ensureTuner();
		return tuner.setLcnNumber(id.getId().intValue());
	}

	@Override
	public boolean setHostName(HostName hostName)
	{
		ensureTuner();
		return tuner.setNetworkName(hostName.getHostName());
	}

	@Override
	public boolean isReady2()
	{
		ensureTuner();
		return tuner.isAvailable();
	}

	@Override
	public void notifyChannelUnits()
	{
		float value = (Float) getChannel().getDataField("outputFrequency").getValue();
		getChannel().getDataField("outputChannel").setValue(ChannelPlan.getLabelMhz(DEFAULT_STANDARD, value));
		super.notifyChannelUnits();
	}

	@Override
	public boolean importData(byte[] snapshot)
	{
		byte[] result = transform(PayloadCodec.Direction.WRITE, snapshot, true);
		return (result != null);
	}

	/**
	 * Dispatches the given response to all BunchParameter handlers.
	 */
	@Override
	public void dispatchToHandlers(byte[] response)
	{
		BunchParameterSet oParams = getChannel().getPollingParameters(RomanLevel.A);
		if (oParams == null)
		{
			return;
		}

		for (BunchParameter oParam : oParams.getParameters())
		{
			oParam.extract(this, response);
		}

		int iValue;
		byte[] bPart1;

		iValue = oParams.getParameter("").getOffset();
		bPart1 = new byte[] { 0, 0, response[iValue + 1], response[iValue] };

		float value = HexUtils.bytesToFloat(bPart1) / 10.0f;
		getChannel().getDataField("").setValue(new Float(value));

		iValue = oParams.getParameter("").getOffset();
		bPart1 = new byte[] { 0, 0, response[iValue + 1], response[iValue] };
		value = HexUtils.bytesToFloat(bPart1) / 10.0f;
		getChannel().getDataField("").setValue(new Float(value));

		// 5.6 Code Rate A
		iValue = oParams.getParameter("codeRateA").getOffset();
		byte bTemp = response[iValue];

		String sTemp = codeRateName(bTemp);
		getChannel().getDataField("codeRateA").setValue(sTemp);

		// 5.7 Code Rate B
		iValue = oParams.getParameter("codeRateB").getOffset();
		bTemp = response[iValue];

		sTemp = codeRateName(bTemp);
		getChannel().getDataField("codeRateB").setValue(sTemp);

		// 5.8 LockState Switch A
		iValue = 2 * 4;
		bPart1 = new byte[] { response[iValue + 3], response[iValue + 2], response[iValue + 1], response[iValue + 0] };
		iValue = (bPart1[0] << 24) & 0xFF000000 | (bPart1[1] << 16) & 0x00FF0000 | (bPart1[2] << 8) & 0x0000FF00 | (bPart1[3] << 0) & 0x000000FF;
		getChannel().getDataField("lockStateA").setValue(Integer.valueOf(iValue));

		// 5.9 LockState Switch B
		iValue = 3 * 4;
		bPart1 = new byte[] { response[iValue + 3], response[iValue + 2], response[iValue + 1], response[iValue + 0] };
		iValue = (bPart1[0] << 24) & 0xFF000000 | (bPart1[1] << 16) & 0x00FF0000 | (bPart1[2] << 8) & 0x0000FF00 | (bPart1[3] << 0) & 0x000000FF;
		getChannel().getDataField("lockStateB").setValue(Integer.valueOf(iValue));
	}

	@XMLCallback
	public void updateAfterCofdmModeChange()
	{
		byte iMode = (Byte) getChannel().getDataField("").getValue();
		byte iCiSlots = (Byte) getChannel().getDataField("numCISlots").getValue();

		switch (iMode)
		{
			case 0:
				getChannel().getGuiElement("inputSwitchComboA").setEnabled3(true);
				getChannel().getGuiElement("inputSwitchComboB").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlSatA").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlSatB").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlTransponderA").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlTransponderB").setEnabled3(true);
				getChannel().getGuiElement("diseqcComboA").setEnabled3(true);
				getChannel().getGuiElement("diseqcComboB").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlSymbolRateA").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlSymbolRateB").setEnabled3(true);
				getChannel().getGuiElement("codeRateFieldA").setEnabled3(true);
				getChannel().getGuiElement("codeRateFieldB").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlLOFreqA").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlLOFreqB").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlFreqA").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlFreqB").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlZFFreqA").setEnabled3(true);
				getChannel().getGuiElement("inputSatControlZFFreqB").setEnabled3(true);
				getChannel().getGuiElement("lockStateFieldA").setEnabled3(true);
				getChannel().getGuiElement("lockStateFieldB").setEnabled3(true);
				getChannel().getGuiElement("frontendModeFieldA").setEnabled3(true);
				getChannel().getGuiElement("frontendModeFieldB").setEnabled3(true);
				getChannel().getGuiElement("").setEnabled3(true);
				getChannel().getGuiElement("").setEnabled3(true);

				// Advanced settings
				getChannel().getGuiElement("versionWatchCombo").setEnabled3(true);
				getChannel().getGuiElement("nitInsertModeField").setEnabled3(true);
				getChannel().getGuiElement("dataRateUtilizationField").setEnabled3(true);

				// Output settings
				getChannel().getGuiElement("hfPowerCombo").setEnabled3(true);
				getChannel().getGuiElement("outputChannelControlChannel").setEnabled3(true);
				getChannel().getGuiElement("outputChannelControlFreq").setEnabled3(true);
				getChannel().getGuiElement("outputLevelCombo").setEnabled3(true);
				getChannel().getGuiElement("outputBandwidthCombo").setEnabled3(true);
				getChannel().getGuiElement("cofdmConstellationCombo").setEnabled3(true);
				getChannel().getGuiElement("cofdmModeCombo").setEnabled3(true);
				getChannel().getGuiElement("guardCombo").setEnabled3(true);
				getChannel().getGuiElement("codeRateCombo").setEnabled3(true);

				// Set tab state
				tabs.setTabEnabled(programTabIndex, true);
				tabs.setTabEnabled(pidTabIndex, true);
				tabs.setTabEnabled(moduleTabIndex, (getDevice().getConnection().isOnline() && iCiSlots > 0));

				// Other panel enables
				transportStreamIdField.setEditable(true);
				networkIdField.setEditable(true);
				catOperatorField.setPanelEnabled(true);
				break;
			case 1:
				getChannel().getGuiElement("inputSwitchComboA").setEnabled3(false);
				getChannel().getGuiElement("inputSwitchComboB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSatA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSatB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlTransponderA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlTransponderB").setEnabled3(false);
				getChannel().getGuiElement("diseqcComboA").setEnabled3(false);
				getChannel().getGuiElement("diseqcComboB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSymbolRateA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSymbolRateB").setEnabled3(false);
				getChannel().getGuiElement("codeRateFieldA").setEnabled3(false);
				getChannel().getGuiElement("codeRateFieldB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlLOFreqA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlLOFreqB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlFreqA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlFreqB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlZFFreqA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlZFFreqB").setEnabled3(false);
				getChannel().getGuiElement("lockStateFieldA").setEnabled3(false);
				getChannel().getGuiElement("lockStateFieldB").setEnabled3(false);
				getChannel().getGuiElement("frontendModeFieldA").setEnabled3(false);
				getChannel().getGuiElement("frontendModeFieldB").setEnabled3(false);
				getChannel().getGuiElement("").setEnabled3(false);
				getChannel().getGuiElement("").setEnabled3(false);

				// Advanced settings
				getChannel().getGuiElement("versionWatchCombo").setEnabled3(false);
				getChannel().getGuiElement("nitInsertModeField").setEnabled3(false);
				getChannel().getGuiElement("dataRateUtilizationField").setEnabled3(false);

				// Output settings
				getChannel().getGuiElement("hfPowerCombo").setEnabled3(true);
				getChannel().getGuiElement("outputChannelControlChannel").setEnabled3(true);
				getChannel().getGuiElement("outputChannelControlFreq").setEnabled3(true);
				getChannel().getGuiElement("outputLevelCombo").setEnabled3(true);
				getChannel().getGuiElement("outputBandwidthCombo").setEnabled3(true);
				getChannel().getGuiElement("cofdmConstellationCombo").setEnabled3(true);
				getChannel().getGuiElement("cofdmModeCombo").setEnabled3(true);
				getChannel().getGuiElement("guardCombo").setEnabled3(true);
				getChannel().getGuiElement("codeRateCombo").setEnabled3(true);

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
				getChannel().getGuiElement("inputSwitchComboA").setEnabled3(false);
				getChannel().getGuiElement("inputSwitchComboB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSatA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSatB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlTransponderA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlTransponderB").setEnabled3(false);
				getChannel().getGuiElement("diseqcComboA").setEnabled3(false);
				getChannel().getGuiElement("diseqcComboB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSymbolRateA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlSymbolRateB").setEnabled3(false);
				getChannel().getGuiElement("codeRateFieldA").setEnabled3(false);
				getChannel().getGuiElement("codeRateFieldB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlLOFreqA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlLOFreqB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlFreqA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlFreqB").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlZFFreqA").setEnabled3(false);
				getChannel().getGuiElement("inputSatControlZFFreqB").setEnabled3(false);
				getChannel().getGuiElement("lockStateFieldA").setEnabled3(false);
				getChannel().getGuiElement("lockStateFieldB").setEnabled3(false);
				getChannel().getGuiElement("frontendModeFieldA").setEnabled3(false);
				getChannel().getGuiElement("frontendModeFieldB").setEnabled3(false);
				getChannel().getGuiElement("").setEnabled3(false);
				getChannel().getGuiElement("").setEnabled3(false);

				// Advanced settings
				getChannel().getGuiElement("versionWatchCombo").setEnabled3(false);
				getChannel().getGuiElement("nitInsertModeField").setEnabled3(false);
				getChannel().getGuiElement("dataRateUtilizationField").setEnabled3(false);

				// Output settings
				getChannel().getGuiElement("hfPowerCombo").setEnabled3(true);
				getChannel().getGuiElement("outputChannelControlChannel").setEnabled3(true);
				getChannel().getGuiElement("outputChannelControlFreq").setEnabled3(true);
				getChannel().getGuiElement("outputLevelCombo").setEnabled3(true);
				getChannel().getGuiElement("outputBandwidthCombo").setEnabled3(false);
				getChannel().getGuiElement("cofdmConstellationCombo").setEnabled3(false);
				getChannel().getGuiElement("cofdmModeCombo").setEnabled3(true);
				getChannel().getGuiElement("guardCombo").setEnabled3(false);
				getChannel().getGuiElement("codeRateCombo").setEnabled3(false);

				// Set tab state
				tabs.setTabEnabled(programTabIndex, false);
				tabs.setTabEnabled(pidTabIndex, false);
				tabs.setTabEnabled(moduleTabIndex, false);

				// Other panel enables
				transportStreamIdField.setEditable(false);
				networkIdField.setEditable(false);
				catOperatorField.setPanelEnabled(false);
				break;
			default:
				LOG.error("Controller.updateAfterCofdmModeChange(): Unknown COFDM mode: " + iMode);
				break;
		}

		updateLockState(true);
		updateLockState(false);
	}

	private void updateDiseqcEnabled()
	{
		byte inSwA = (Byte) getChannel().getDataField("inputSwitchA").getValue();
		byte inSwB = (Byte) getChannel().getDataField("inputSwitchB").getValue();
		byte iMode = (Byte) getChannel().getDataField("").getValue();

		// DiSEqC value for switch B may be only changed if both switches point to different
		// sources and the mode is 0.
		getChannel().getGuiElement("diseqcComboB").setEnabled3((inSwA != inSwB) && iMode == 0);
	}

	private void updateLockState(boolean firstUnit)
	{
		String targetUnit = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		int lockState = ((Integer) getChannel().getDataField("lockState" + targetUnit).getValue()).intValue();

		if (!getDevice().getConnection().isOnline())
		{
			lockState = 0;
			getChannel().getDataField("lockState" + targetUnit).setValue(Integer.valueOf(0));
		}

		String text;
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
		getChannel().getGuiElement("lockStateField" + targetUnit).setValue(text, ValueSource.VALUE, false);
		((LabeledTextField) getChannel().getGuiElement("lockStateField" + targetUnit).getComponent()).setTextForeground(textColor);
	}

	/**
	 * Updates the polled state (lock, code rate, front end, slots) of the given unit.
	 * 
	 * @param firstUnit  <code>true</code> when updating unit A, otherwise updated unit will be B.
	 * @param force      <code>true</code> to keep the service/pid lists when the unit is not locked.
	 */
	public void updatePollingGui(boolean firstUnit, boolean force)
	{
		if (tabs == null)
		{
			return;
		}

		updateLockState(firstUnit);

		String unitPostfix = (firstUnit ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol());
		int lockState = ((Integer) getChannel().getDataField("lockState" + unitPostfix).getValue()).intValue();

		String snr = ValueFormatter.format(getChannel().getDataField("" + unitPostfix).getValue(), ((lockState & 0x01) != 0));
		getChannel().getGuiElement("snrField" + unitPostfix).setValue(snr, ValueSource.VALUE, false);

		String rate_ = (String) getChannel().getDataField("codeRate" + unitPostfix).getValue();
		if ((lockState & 0x01) == 0 || rate_ == null || rate_.length() < 1)
		{
			rate_ = "---";
		}

		getChannel().getGuiElement("codeRateField" + unitPostfix).setValue(rate_, ValueSource.VALUE, false);

		Byte front = (Byte) getChannel().getDataField("frontendMode" + unitPostfix).getValue();
		Byte mod = (Byte) getChannel().getDataField("inputModulation" + unitPostfix).getValue();
		String md = "---";

		if ((lockState & 0x01) == 0 || front == null)
		{
			md = "---";
		}
		else
		{
			md = ((front.byteValue() == 0) ? "" : "");
			md = (mod == null) ? md : md + " / " + ((mod.byteValue() == 1) ? "" : "");
		}

		getChannel().getGuiElement("frontendModeField" + unitPostfix).setValue(md, ValueSource.VALUE, false);

		if (firstUnit)
		{
			// The NIT insert mode is only shown when online and bit 2 of the lock state is set
			if (!getDevice().getConnection().isOnline() || (lockState & 0x04) == 0)
			{
				md = "---";
			}
			else
			{
				// Then get the used NIT Insert mode
				byte nitMode = (Byte) getChannel().getDataField("nitInsertMode").getValue();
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
			getChannel().getGuiElement("nitInsertModeField").setValue(md, ValueSource.VALUE, false);

			// Update the data rate utilization display
			updateSignalDisplay(getChannel().getDataField("lockState" + unitPostfix), getChannel().getDataField("curDataRateUtilization"), getChannel().getDataField("maxDataRateUtilization"), isHfPowered(RomanLevel.A), getChannel().getDataField(""),
					getChannel().getGuiElement("dataRateUtilizationField"), 0.0);
		}

		// Check if Filter is loaded
		if (getDevice() != null && getDevice().getConnection() != null && getDevice().getConnection().isOnline() && !updating)
		{
			int index = (firstUnit ? 0 : 1);

			if ((lockState & 0x02) == 0)
			{
				if (!force && (getRatio() != 9999.99))
				{
					getChannel().getDataField("pidList" + unitPostfix).setValue("");
					getChannel().getDataField("serviceList" + unitPostfix).setValue("");
					pendingLoad[index] = true;
				}
			}
			else
			{
				if (pendingLoad[index])
				{
					pendingLoad[index] = false;

					Runnable r = new Runnable()
					{
						@Override
						public void run()
						{
							PidUtil.getAndStoreAllPidsV2(Controller.this, (index + 1), getChannel().getDataField("pidList" + unitPostfix));

							// Fetch current program filter
							ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, (index + 1), getChannel().getDataField("serviceList" + unitPostfix));
						}
					};

					channelUnitExecutor.execute(r);

					if (tabs.getChannelIndex() == programTabIndex)
					{
						if (programFilterPanel.isEmpty() && (!pendingLoad[0] && !pendingLoad[1]))
						{
							SwingDispatcher.runLater(new Runnable()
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

		if (tabs.getChannelIndex() == moduleTabIndex || tabs.getChannelIndex() == programTabIndex)
		{
			updateSlotState(0);
			updateSlotState(1);
		}

		if (tabs.getChannelIndex() == moduleTabIndex)
		{
			if (((Byte) getChannel().getDataField("numCISlots").getValue()).byteValue() > 0)
			{
				twinView.readUfxVersion();
			}
		}

		transportStreamIdField.refreshHighAddress();
		networkIdField.refreshHighAddress();
		catOperatorField.syncEnabled();
	}

	private void updateSlotState(int slot)
	{
		String name = "";
		byte slotState = 0x04;
		String label;

		byte slots = (Byte) getChannel().getDataField("numCISlots").getValue();

		if (slot >= slots)
		{
			name = "";
			slotState = 0x04;
			label = "";
		}
		else
		{
			slotState = (Byte) getChannel().getDataField("slotState" + slot).getValue();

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
			final DataField moduleNameField = getChannel().getDataField("moduleName" + slot);
			name = (String) moduleNameField.getValue();
			if (name == null || name.length() < 1)
			{
				post(new Runnable()
				{
					@Override
					public void run()
					{
						byte[] resp = transform(PayloadCodec.Direction.READ, new byte[] { moduleNameField.getFirstByte(), 0x00, 0x0C, 0x03, moduleNameField.getSecondByte(), 0x00, (byte) slot }, true);

						String n = "";

						if (resp != null && resp.length > 3)
						{
							n = HexBytes.bytesToAsciiRange(resp, 5, (resp[3] & 0xFF) - 1);
						}

						final String n2 = n;

						SwingDispatcher.runLater(new Runnable()
						{
							@Override
							public void run()
							{
								getChannel().getDataField("moduleName" + slot).setValue(n2);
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

		if (slot >= slots)
		{
			return;
		}

		// Store the new name of the module in given slot
		getChannel().getDataField("moduleName" + slot).setValue(name);

		// Switches labels and enablement
		twinView.setSlotLabel(slot, name);
		twinView.refreshEnables();
		programFilterPanel.setCiModuleName(slot, name);
	}

	@Override
	public boolean applyAll(ProgressNode mon)
	{
		String bkpServiceListA = (String) getChannel().getDataField("serviceListA").getValue();
		String bkpServiceListB = (String) getChannel().getDataField("serviceListB").getValue();
		String bkpPidListA = (String) getChannel().getDataField("pidListA").getValue();
		String bkpPidListB = (String) getChannel().getDataField("pidListB").getValue();
		Integer bkpTsIdA = (Integer) getChannel().getDataField("").getValue();
		Byte changeModeA = (Byte) getChannel().getDataField("changeModeTsId").getValue();
		Integer bkpOnetworkIdA = (Integer) getChannel().getDataField("").getValue();
		Byte changeModeB = (Byte) getChannel().getDataField("changeModeOnId").getValue();
		Byte catOperatorA = (Byte) getChannel().getDataField("catOperatorID").getValue();
		Byte bkpByteParam = (Byte) getChannel().getDataField("").getValue();

		double ratio = getRatio();
		Lock my_exclusivity = getDevice().getLock();
		my_exclusivity.lock();
		try
		{
			handleGuiAction("versionWatchCombo");
			mon.increment();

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
			getChannel().getDataField("serviceListA").setValue(bkpServiceListA);
			getChannel().getDataField("serviceListB").setValue(bkpServiceListB);
			getChannel().getDataField("pidListA").setValue(bkpPidListA);
			getChannel().getDataField("pidListB").setValue(bkpPidListB);

			if (getDevice() != null && getDevice().getConnection() != null && getDevice().getConnection().isOnline())
			{
				ProgramFilterUtil.saveAllProgramFilterV2(this, true, getChannel().getDataField("serviceListA"));
				mon.increment();

				ProgramFilterUtil.saveAllProgramFilterV2(this, false, getChannel().getDataField("serviceListB"));
				mon.increment();

				PidUtil.saveAllPidsV2(this, true, getChannel().getDataField("pidListA"));
				mon.increment();

				PidUtil.saveAllPidsV2(this, false, getChannel().getDataField("pidListB"));
				mon.increment();

				getChannel().getDataField("filterMode").write(this, false);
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
			getChannel().getDataField("").setValue(bkpTsIdA);
			getChannel().getDataField("changeModeTsId").setValue(changeModeA);
			getChannel().getDataField("").setValue(bkpOnetworkIdA);
			getChannel().getDataField("changeModeOnId").setValue(changeModeB);
			getChannel().getDataField("catOperatorID").setValue(catOperatorA);
			getChannel().getDataField("").setValue(bkpByteParam);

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

	private void storeAdditionalParams()
	{
		short aid = getChannel().getSatInput("inputSatControlA").getSatControl().getSatelliteId();
		short bid = getChannel().getSatInput("inputSatControlB").getSatControl().getSatelliteId();
		int aoff = getChannel().getSatInput("inputSatControlA").getSatControl().getLoFrequency();
		int boff = getChannel().getSatInput("inputSatControlB").getSatControl().getLoFrequency();
		getChannel().getDataField("additionalParamsVersion").setNumber(Short.valueOf((short) 1));
		getChannel().getDataField("").setNumber(Short.valueOf(aid));
		getChannel().getDataField("").setNumber(Short.valueOf(bid));
		getChannel().getDataField("loFrequencyA").setValue(Integer.valueOf(aoff));
		getChannel().getDataField("loFrequencyB").setValue(Integer.valueOf(boff));
		getChannel().getDataField("writeAdditionalParameters").write(this, false);
	}

	@Override
	public OutputType getDisplayState(RomanLevel idx)
	{
		return OutputType.DVBT;
	}

	@Override
	public InputType getStatusState(RomanLevel idx)
	{
		return InputType.DVBS;
	}

	@Override
	public Frequency getFrequency(RomanLevel idx)
	{
		DataField f1 = getChannel().getDataField("outputFrequency");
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
	public String getDescription()
	{
		return "";
	}

}

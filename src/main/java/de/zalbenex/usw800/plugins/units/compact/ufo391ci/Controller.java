package de.zalbenex.usw800.plugins.units.compact.ufo391ci;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.common.TranscoderListUtil;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.NumberFormats;
import de.zalbenex.usw800.constants.SatelliteOptions;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.SymbolRate.SymbolRateUnit;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.channelunit.AddOnPanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController2;
import de.zalbenex.usw800.gui.channelunit.RadioTextPanelController;
import de.zalbenex.usw800.gui.channelunit.RemoteKeyPanelController;
import de.zalbenex.usw800.gui.channelunit.SatSettingsPanel;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.plugins.units.compact.ufo391ci.Controller")
@Scope(value = "prototype")
public class Controller extends AbstractUfoCompactControllerBase implements
		ResultCallback {

	private static final DvbCodeRate[] codeRates = new DvbCodeRate[] {
			DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3,
			DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6,
			DvbCodeRate.DVB_S_6_7, DvbCodeRate.DVB_S_7_8 };

	private AddOnPanelController inputSection;

	private ByteValuePanelController lineMaskSection;

	private RadioTextPanelController radioTextSection;

	private RemoteKeyPanelController remoteControl;

	private SatSettingsPanel scrollCoverSection;

	private SingleTrackSelector tunerPanel;

	private ByteValuePanelController2 teletextSection;

	private TranscoderListUtil parameterBinder;

	private final Map<Short, String> serviceNames = new HashMap<Short, String>();

	private boolean[] tableValid = new boolean[] { true };
	private boolean[] languageListValid = new boolean[] { true };
	private boolean[] subtitleListValid = new boolean[] { true };
	private int mainTabIndex;

	private int extrasTabIndex;

	private boolean parametersChanged;

	private ChangeListener tabChangeListener;

	private int previousTabState;

	private class TabChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			if (tunerPanel.getChannelIndex() == mainTabIndex) {
				writeParameters();
			} else {
				if (previousTabState == mainTabIndex) {
					writeAndRelease(true);
				}

				if (tunerPanel.getChannelIndex() == extrasTabIndex) {
					final byte visibility = (Byte) getComposition().getField(
							"tvRadioMode").getValue();

					radioTextSection.setEnabled(visibility == 0x01);
				}
			}
			previousTabState = tunerPanel.getChannelIndex();
		}
	}

	@Override
	protected boolean finishEditing() {
		AssertUtil.isTrue(!EventQueue.isDispatchThread());

		if (tunerPanel.getChannelIndex() == mainTabIndex) {
			writeAndRelease(false);
			previousTabState = RomanLevel.LEVEL_1.getCode();
		}
		SwingDispatcher.post(new Runnable() {
			@Override
			public void run() {
				if (tunerPanel.getChannelIndex() != RomanLevel.LEVEL_1
						.getCode()) {
					tunerPanel.setChannelIndex(RomanLevel.LEVEL_1.getCode());
				}

			}
		});

		return true;
	}

	private JPanel createPanel() {
		inputSection = new AddOnPanelController(this);
		radioTextSection = new RadioTextPanelController(this);
		teletextSection = new ByteValuePanelController2(this);
		scrollCoverSection = new SatSettingsPanel(this);
		lineMaskSection = new ByteValuePanelController(this);

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.add(inputSection.getPanel(), new GridBagConstraints(0, 0, 1, 1,
				1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(radioTextSection.getPanel(), new GridBagConstraints(0, 1, 1,
				1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(teletextSection.getPanel(), new GridBagConstraints(0, 2, 1,
				1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(scrollCoverSection.getPanel(), new GridBagConstraints(0, 3, 1,
				1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(lineMaskSection.getPanel(), new GridBagConstraints(0, 4, 1, 1,
				1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(new JPanel(), new GridBagConstraints(0, 10, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		return panel;
	}

	private void writeParameters() {
		BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
		if (isReady3()) {
			parametersChanged = true;
		} else {
			parametersChanged = false;
		}
		suspendTimer();
		final Runnable writeTask = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);

				setActive(parametersChanged);

				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
			}
		};
		channelUnitExecutor.execute(writeTask);
	}

	@Override
	public void detachPorts() {
		super.detachPorts();

		serviceNames.clear();

		if (parameterBinder != null) {
			parameterBinder.clear();
			parameterBinder = null;
		}

		if (remoteControl != null) {
			remoteControl.dispose();
			remoteControl = null;
		}

		mainTabIndex = -1;
		extrasTabIndex = -1;
		previousTabState = -1;

		parametersChanged = false;

		if (inputSection != null) {
			inputSection.dispose();
			inputSection = null;
		}
		if (radioTextSection != null) {
			radioTextSection.release();
			radioTextSection = null;
		}
		if (teletextSection != null) {
			teletextSection.dispose();
			teletextSection = null;
		}
		if (scrollCoverSection != null) {
			scrollCoverSection.dispose();
			scrollCoverSection = null;
		}
		if (lineMaskSection != null) {
			lineMaskSection.dispose();
			lineMaskSection = null;
		}
		if (tunerPanel != null) {
			tunerPanel.removeTabListener(tabChangeListener);
			tunerPanel.dispose();
			tunerPanel = null;
			tabChangeListener = null;
		}
	}

	@Override
	protected byte[] preprocessData(byte[] data) {
		final byte[] result = new byte[(data[3] & 0xff) - 1];
		System.arraycopy(data, 5, result, 0, result.length);

		return result;
	}

	@Override
	public byte[] getPollBytes() {
		return new byte[] { (byte) 0x01 };
	}

	@Override
	public int getPollIndex() {
		return 0x07;
	}

	private String codeRateLabel(byte crate) {
		return ((crate > 0x00) && (crate <= codeRates.length)) ? codeRates[crate - 1]
				.toString()
				: "---";
	}

	// ---------------------------------------------------------------------
	// Part-Channel Information
	// ---------------------------------------------------------------------
	// UNIT: input frequency
	@Override
	public Frequency getInputFrequency2(RomanLevel rl) {
		final DataField field = getComposition().getField("inputFrequency");
		if (field != null) {
			final float frequency = ((Float) field.getValue()).floatValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}

		return null;
	}

	// UNIT: input frequency
	@Override
	public String getInputFrequencyText(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl))
			return "";

		return NumberFormatUtils.formatFloat(((Float) getComposition().getField(
				"inputFrequency").getValue()).floatValue(), 1, 2);
	}

	@Override
	public String getVersion() {
		return "1.71";
	}

	// UNIT: input symbol rate
	@Override
	public SymbolRate getInputSymbolRate(RomanLevel rl) {
		DataField field = getComposition().getField("inputSymbolRate");
		if (field != null) {
			final float _symbolRate = ((Float) field.getValue()).floatValue();
			return new SymbolRate(_symbolRate, SymbolRateUnit.MSS);
		}
		return null;
	}

	@Override
	public FrontendRow.InputType getInputType(RomanLevel rl) {
		return FrontendRow.InputType.DVBS;
	}

	// UNIT: loFrequency
	@Override
	public Frequency getLoFrequency(RomanLevel rl) {
		DataField field = getComposition().getField("loFrequency");
		if (field != null) {
			final int loFrequency = ((Integer) field.getValue()).intValue();
			return new Frequency(loFrequency, FrequencyUnit.MHZ);
		}
		return null;
	}

	@Override
	public double getScale() {
		return 1;
	}

	@Override
	public String getSuffix() {
		return "";
	}

	@Override
	public int getChannelCount() {
		return (getRatio() >= 1) ? 26 : 27;
	}

	// OUT: Channel-Label
	@Override
	public String getOutputChannelLabel(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl))
			return "";

		final float frequency = (Float) getComposition().getField("outputFrequency")
				.getValue();
		final String channelLabel = ChannelPlan.getLabelMhz(
				tvStandardFor(((Byte) getComposition().getField("outputTVStandard")
						.getValue()).byteValue()), frequency);

		return channelLabel.equals("---") ? "" : channelLabel;
	}

	@Override
	public String getOutputFrequencyText(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl))
			return "";

		return NumberFormatUtils.formatFloat(((Float) getComposition().getField(
				"outputFrequency").getValue()).floatValue(), 1, 2);
	}

	@Override
	public Frequency getOutputFrequency2(RomanLevel rl) {
		DataField field = getComposition().getField("outputFrequency");
		if (field != null) {
			final float outputFrequency = ((Float) field.getValue())
					.floatValue();
			return new Frequency(outputFrequency, FrequencyUnit.MHZ);
		}
		return null;
	}

	@Override
	public float getSpectrumStart(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl))
			return 0.0f;

		if (!isHfPowerOff(rl))
			return 0.0f;

		final float frequency = (Float) getComposition().getField("outputFrequency")
				.getValue();
		return BandWidthCalculator.getPalSpectrumStart(tvStandardFor(((Byte) getComposition()
				.getField("outputTVStandard").getValue()).byteValue()),
				frequency);
	}

	@Override
	public float getSpectrumEnd(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl))
			return 0.0f;

		if (!isHfPowerOff(rl))
			return 0.0f;

		final float frequency = (Float) getComposition().getField("outputFrequency")
				.getValue();
		return BandWidthCalculator.getPalSpectrumEnd(tvStandardFor(((Byte) getComposition()
				.getField("outputTVStandard").getValue()).byteValue()),
				frequency);
	}

	// UNIT output symbol rate
	@Override
	public SymbolRate getOutputSymbolRate(RomanLevel rl) {
		DataField field = getComposition().getField("outputSymbolRate");
		if (field != null) {
			final float outputSymbolRate = ((Float) field.getValue())
					.floatValue();
			return new SymbolRate(outputSymbolRate, SymbolRateUnit.MSS);
		}
		return null;
	}

	@Override
	public OutputRow.OutputType getOutputType(RomanLevel rl) {
		return OutputRow.OutputType.PAL;
	}

	// OUT: Channel-Label
	@Override
	public String getChannelLabel(RomanLevel rl) {
		final StringBuilder toReturn = new StringBuilder(satelliteName(rl));
		final String program = getComposition().getField("currentProgram").getString();
		final String language = getComposition().getField("currentLanguage").getString();
		final String channel = program + " / " + language;
		if (channel.trim().length() < 2) {
			toReturn.append("/???");
		} else {
			toReturn.append("/").append(channel);
		}
		return toReturn.toString();
	}

	// INPUT: Sat ID
	@Override
	public UswSatId getSatId(RomanLevel rl) {
		final DataField field = getComposition().getField("");

		if (field != null) {
			final Short shortValue = field.getShort();
			return new UswSatId(shortValue.toString());
		} else {
			return null;
		}
	}

	@Override
	protected Collection<PacketBuffer> getReloadStatements2() {
		Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(1);
		statements.add(new PacketBuffer(new byte[] {}));
		return statements;
	}

	@Override
	protected Collection<PacketBuffer> getSaveDataStatements2() {
		Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(1);
		statements.add(new PacketBuffer(new byte[] {}, 0x106, 1000));
		return statements;
	}

	private String satelliteName(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl))
			return "";

		final short satellite = getComposition().getField("").getShort();

		final Satellite sat = SatController.getInstance().getSatellite(
				satellite);
		if (sat == null) {
			return "";
		}

		final float input = ((Float) getComposition().getField("inputFrequency").getValue())
				.floatValue();
		final int lo = ((Integer) getComposition().getField("loFrequency").getValue())
				.intValue();
		final String name = SatController.getInstance().getName(sat.getId(),
				input + lo);
		return (name != null) ? name : "";
	}

	private TransmissionStandard tvStandardFor(int zeroBasedIndex) {
		switch (zeroBasedIndex) {
		case 1:
			return TransmissionStandard.STD_DK;
		case 2:
			return TransmissionStandard.STD_I;
		case 0:
		default:
			return TransmissionStandard.STD_BG;
		}
	}

	@Override
	protected PacketBuffer getVersionStatement2() {
		return new PacketBuffer(new byte[] {});
	}

	// ---------------------------------------------------------------------
	// part 3: commands for the unit
	// ---------------------------------------------------------------------

	/**
	 * Send the decoder settings to the unit.
	 */
	@XMLCallback
	public void handleDecoderEvent() {
		scheduleSave(true);
	}

	/**
	 * Sends the combined video and audio decoder setting to the unit,
	 * asynchronously if requested.
	 */
	private void scheduleSave(boolean wait) {
		final byte videoDecoderValue = ((Byte) getComposition().getField("videoDecoder")
				.getValue()).byteValue();
		final byte audioDecoderValue = ((Byte) getComposition().getField("audioDecoder")
				.getValue()).byteValue();

		setActive(true);
		final byte combinedSettingValue = (byte) (videoDecoderValue * 2 + audioDecoderValue);
		final byte vdHigh = getComposition().getField("videoDecoder").getIdHigh();
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0,
						13, 3, vdHigh, 0, combinedSettingValue }, true);
			}
		};
		if (wait) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}

	}

	/**
	 * Send the input frequency settings to the unit.
	 */
	@XMLCallback
	public void handleInputFrequencyEvent() {
		applyInputFrequency(true);
	}

	private void applyInputFrequency(boolean wait) {
		float frequencyValue = getComposition().getSatControl("inputSatControl")
				.getSettings().getInputFrequency();

		if ((frequencyValue < getComposition().getSatControl("inputSatControl")
				.getMinValue())
				|| (frequencyValue > getComposition().getSatControl("inputSatControl")
						.getMaxValue())) {
			frequencyValue = (float) getComposition().getSatControl("inputSatControl")
					.getMinValue();
		}
		getComposition().getField("inputFrequency")
				.setValue((Object) Float.valueOf(frequencyValue));

		suspendTimer();
		
		SwingDispatcher.post(new Runnable() {
			@Override
			public void run() {
				getComposition().getField("omegaState").setValue((Object) Byte
						.valueOf((byte) 0x00));
				refreshStatusField();
			}
		});
		refreshSubtitleState();
		clearProgramInfo();
		PayloadCodec.Direction dir = PayloadCodec.Direction.WRITE;
		setActive(true);
		final byte idHigh = getComposition().getField("inputFrequency").getIdHigh();
		final byte idLow = getComposition().getField("inputFrequency").getIdLow();

		final float finalFrequency = frequencyValue;
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(dir, new byte[] { }, true);
				resumeTimer();
			}
		};
		if (wait) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}

	}

	/**
	 * Send the symbol rate setting to the unit.
	 */
	@XMLCallback
	public void handleInputSymbolRateEvent() {
		applyInputSymbolRate(true);
	}

	private void applyInputSymbolRate(boolean wait) {
		float symbolRateValue = getComposition().getSatControl("inputSatControl")
				.getSettings().getInputSymbolRate();
		getComposition().getField("inputSymbolRate")
				.setValue((Object) Float.valueOf(symbolRateValue));
		setActive(true);
		final byte idHigh = getComposition().getField("inputSymbolRate").getIdHigh();
		final byte idLow = getComposition().getField("inputSymbolRate").getIdLow();

		final int symbolRateFormat = (int) Math.round(symbolRateValue * 1000.0);

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
			}
		};
		if (wait) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}

	/**
	 * Set the selected language for playback.
	 */
	@XMLCallback
	public void handleLanguageCombo() {
		applyLanguage(true);
	}

	private void applyLanguage(boolean wait) {
		final DataField currentLanguage = getComposition().getField("currentLanguage");
		if (tunerPanel.languageCount() > 0) {
			String selected = (String) getComposition().getElement("languageCombo")
					.readValue(ValueSource.VALUE);
			if (!(selected.equals(acquisitionText) || selected
					.equals(noLanguagesError))) {
				currentLanguage.setValue((Object) selected);
			}
			final double ratio = getRatio();
			SwingDispatcher.post(new Runnable() {
				
				@Override
				public void run() {
					if (ratio >= 0.2) {
						final int index = ((Integer) getComposition().getElement("subtitleSwitchCombo")
								.readValue(ValueSource.INDEX)).byteValue();
						if (index==0) {
							tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1, "---");
						} else {
							tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1,
									AbstractUfoCompactController.acquisitionText);
						}
						getComposition().getField("currentTeletextSubtitle")
						.setValue((Object) "---");
						getComposition().getField("currentDVBSubtitle").setValue((Object) "---");
						subtitleListValid[0] = true;
					}
				}
			});
		}
		currentLanguage.write(Controller.this, wait);
	}

	/**
	 * Set the loFrequency for the selected service.
	 */
	@XMLCallback
	public void handleLOFrequencyEvent() {
		final double ratio = getRatio();
		final int _loFrequency = getComposition().getSatControl("inputSatControl")
				.getSettings().getLoFrequency();
		getComposition().getField("loFrequency").setValue(
				(Object) Integer.valueOf(_loFrequency));
		if (ratio >= 1) {
			getComposition().getField("additionalParamsVersion").setValue(Short.valueOf((short) 0x01));
			getComposition().getField("writeAdditionalParameters").write(this, true);
		}
	}

	@XMLCallback
	public void handleOutputFrequencyEvent() {
		applyOutputFrequency(true);
	}

	private void applyOutputFrequency(boolean wait) {
		final float frequencyValue = ((Float) getComposition().getElement(
				"outputChannelControlFreq").readValue(ValueSource.VALUE))
				.floatValue();
		getComposition().getField("outputFrequency").setValue((Object) new Float(frequencyValue));
		setActive(true);

		final byte[] frequencyBytes = HexUtils.floatToBytes(
				frequencyValue * 1000, true);
		final byte idHigh = getComposition().getField("outputFrequency").getIdHigh();
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0,
						13, 6, (byte) (idHigh), 0, frequencyBytes[0],
						frequencyBytes[1], frequencyBytes[2], frequencyBytes[3] }, true);

			}
		};
		if (wait) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}

	/**
	 * This is called every time new information for the service list arrives.
	 * In this case it is parsed and inserted into the lists of selection boxes.
	 */
	@Override
	protected void onDataReceived(final byte[] data) {

		if (((Byte) getComposition().getField("tableState").getValue()).byteValue() != 0) {
			if (!tableValid[0]) {
				tableValid[0] = true;
				languageListValid[0] = true;
				subtitleListValid[0] = true;
			}
		}
		SwingDispatcher.post(new Runnable() {
			@Override
			public void run() {
				refreshStatusField();
			}
		});
		byte tunerStatus = ((Byte) getComposition().getField("omegaState").getValue())
				.byteValue();
		if (tunerStatus > 0x01) {
			double ratio = getRatio();
			if (ratio >= 0.2) {
				// read current language index, max 3 tries
				byte[] getLangStatement = new byte[] {
						getComposition().getField("currentLanguage").getIdLow(), 0x00,
						0x0C, 0x02, getComposition().getField("currentLanguage").getIdHigh(),
						0x00 };
				int tries = 3;
				boolean ok = false;

				while (true) {
					final byte[] reply = transformRange(
							PayloadCodec.Direction.READ, getLangStatement, 1500,
							262, false);
					if ((reply != null) && (reply.length > 3)) {
						final String lang = HexBytes
								.bytesToAsciiRange(reply, 5,
										(reply[3] & 255)
												- 1);
						getComposition().getField("currentLanguage").setValue((Object) lang);
						ok = true;
					}
					if ((--tries <= 0) || ok) {
						break;
					}
				}
				loadTeletextSubtitle();
			}

			if (!isInitialized()) {
				final byte radioMode = ((Byte) getComposition()
						.getField("tvRadioMode").getValue()).byteValue();
				parameterBinder.pollTVRadioData(getChannelUnit().getLock(), tunerPanel, serviceNames,
						getComposition().getElement("programCombo"),
						getComposition().getElement("languageCombo"),
						getComposition().getElement("subtitleCombo"),
						tableValid, languageListValid, subtitleListValid,
						(byte) 0x81, (ratio < 0.2) ? (byte) 0x82 : (byte) 0x85,
						(byte) 0x86, (byte) 0x87, ratio < 0.2, radioMode == 0,
						RomanLevel.LEVEL_1, false);
			}
		} else if (tunerStatus < 0x02) {// no signal
			refreshSubtitleState();
			clearProgramInfo();
		}
	}

	/**
	 * The currently selected service.
	 */
	@XMLCallback
	public void handleProgramCombo() {
		applyProgram(true);
	}

	private void applyProgram(boolean wait) {
		final byte radioMode = ((Byte) getComposition()
				.getField("tvRadioMode").getValue()).byteValue();
		final String label = (radioMode == 0) ? "" : "Radio";
		if (tunerPanel.programCount() > 0) {
			final String selected = (String) getComposition().getElement("programCombo")
					.readValue(ValueSource.VALUE);
			if (!(selected.equals(acquisitionText) || selected.equals(noProgramsError))) {
				getComposition().getField("currentProgram").setValue((Object) selected);
				Short sid = null;
				for (Map.Entry<Short, String> entry : serviceNames.entrySet()) {
					if (entry.getValue().equals(selected)) {
						sid = entry.getKey();
						break;
					}
				}
				if (sid == null) {
					LOG
					.warn("Controller.handleProgramCombo(): Unable to find Service ID for program '"
							+ selected + "'.");
				} else {
					getComposition().getField("" + label + "Program").setValue((Object) sid);
				}
				final double ratio = getRatio();
				SwingDispatcher.post(new Runnable() {
					@Override
					public void run() {
						tunerPanel.setLanguageText(RomanLevel.LEVEL_1,
								AbstractUfoCompactController.acquisitionText);
						getComposition().getField("currentLanguage").setValue((Object) "");
						languageListValid[0] = true;
						if (ratio >= 0.2) {
							int subtitleIndex = ((Integer) getComposition().getElement("subtitleSwitchCombo")
							.readValue(ValueSource.INDEX)).byteValue();
							if (subtitleIndex==0) {
								tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1, "---");
							} else {
								tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1,
										AbstractUfoCompactController.acquisitionText);
							}
							getComposition().getField("currentTeletextSubtitle").setValue((Object) "---");
							getComposition().getField("currentDVBSubtitle").setValue((Object) "---");
							subtitleListValid[0] = true;
						}
					}
				});
			}
		}
		getComposition().getField("" + label + "Program").write(this, wait);
	}

	/**
	 * Sets the selected satellite.
	 */
	@XMLCallback
	public void handleSatEvent() {
		final short satValue = getComposition().getSatControl("inputSatControl")
				.getSettings().getSatId();
		final double ratio = getRatio();
		getComposition().getField("").setValue(Short.valueOf(satValue));

		if (ratio >= 1.0) {
			handleLOFrequencyEvent();
		}
	}

	@XMLCallback
	public void handleSubtitleCombo() {
		final byte teleSubtitle = ((Byte) getComposition().getField(
				"teletextSubtitleSwitch").getValue()).byteValue();
		final byte dvbSubtitle = ((Byte) getComposition().getField("dvbSubtitleSwitch")
				.getValue()).byteValue();
		final DataField field;
		if (teleSubtitle!=0) {
			field = getComposition().getField("currentTeletextSubtitle");
		} else if (dvbSubtitle!=0) {
			field = getComposition().getField("currentDVBSubtitle");
		} else {
			LOG.error("Controller.handleSubtitleCombo(): Switched subtitle, but "
							+ "no subtitling active ?!");
			return;
		}
		if (tunerPanel.subtitleCount() > 0) {
			final String selected = (String) getComposition()
					.getElement("subtitleCombo").readValue(ValueSource.VALUE);
			if (!(selected.equals(acquisitionText) || selected
					.equals(noLanguagesError))) {
				field.setValue((Object) selected);
			}
		}
		field.send(this);
	}

	@XMLCallback
	public void handleSubtitleSwitch() {
		tunerPanel.resetSubtitles(RomanLevel.LEVEL_1);
		
		getComposition().getElement("subtitleCombo").setEnabled(false);
		final byte switchIndex = ((Integer) getComposition().getElement("subtitleSwitchCombo").readValue(ValueSource.INDEX)).byteValue();
		
		if (switchIndex == 0) {
			tunerPanel.setSubtitleSwitch(RomanLevel.LEVEL_1, "---");
		}
		else {
			tunerPanel.setSubtitleSwitch(RomanLevel.LEVEL_1, acquisitionText);
		} 
		final Runnable switchTask = new Runnable() {
			@Override
			public void run() {
				final Lock lock = getChannelUnit().getLock();
				lock.lock();
				try {
					switch (switchIndex) {
						case 1 :
							getComposition().getField("dvbSubtitleSwitch").setValue((Object) Byte.valueOf((byte) 0));
							getComposition().getField("dvbSubtitleSwitch").write(Controller.this, false);
							getComposition().getField("teletextSubtitleSwitch").setValue((Object) Byte.valueOf((byte) 1));
							getComposition().getField("teletextSubtitleSwitch").write(Controller.this, false);
							break;
						case 2 :
							getComposition().getField("teletextSubtitleSwitch").setValue((Object) Byte.valueOf((byte) 0));
							getComposition().getField("teletextSubtitleSwitch").write(Controller.this, false);
							getComposition().getField("dvbSubtitleSwitch").setValue((Object) Byte.valueOf((byte) 1));
							getComposition().getField("dvbSubtitleSwitch").write(Controller.this, false);
							break;
						default :
							getComposition().getField("teletextSubtitleSwitch").setValue((Object) Byte.valueOf((byte) 0));
							getComposition().getField("teletextSubtitleSwitch").write(Controller.this, false);
							getComposition().getField("dvbSubtitleSwitch").setValue((Object) Byte.valueOf((byte) 0));
							getComposition().getField("dvbSubtitleSwitch").write(Controller.this, false);
							break;
					}
					
					SwingDispatcher.post(new Runnable() {
						
						@Override
						public void run() {
							getComposition().getElement("subtitleCombo")
							.updateControl(
								Integer.valueOf(0),
								ValueSource.INDEX, false);
						}
					});
					loadSubtitleSwitches();
					subtitleListValid[0] = true;
				} finally {
					lock.unlock();
				}
			}
		};
		channelUnitExecutor.execute(switchTask);
	}

	// -----------------------------------------------------------------------
	// EVENT HANDLER
	// --------------------------------------------------------------------------

	@XMLCallback
	public void handleTransponderEvent() {
		getComposition().getSatControl("inputSatControl")
				.getSettings().getTransponder();
		handleInputSymbolRateEvent();
	}

	/**
	 * Set tv or radio mode for further handling.
	 */
	@XMLCallback()
	public void handleTVRadioEvent() {
		suspendTimer();
		SwingDispatcher.post(new Runnable() {
			@Override
			public void run() {
				if (((Byte) getComposition().getField("tvRadioMode").getValue()).byteValue() == 0x00) {
					(getComposition().getSatControl("inputSatControl")
							.getSettings()).setServiceCategory(SatelliteOptions.ServiceCategory.TV);
				} else {
					(getComposition().getSatControl("inputSatControl")
							.getSettings()).setServiceCategory(SatelliteOptions.ServiceCategory.Radio);
				}
				getComposition().getField("omegaState").setValue((Object) Byte
						.valueOf((byte) 0x00));
				refreshStatusField();
			}
		});
		refreshSubtitleState();
		clearProgramInfo();
		resumeTimer();
	}

	/**
	 * Set TV systems parameters for the selected output channel.
	 */
	@XMLCallback
	public void handleTVStandardEvent() {
		final byte standard = ((Integer) getComposition().getElement("tvStandardCombo").readValue(ValueSource.INDEX)).byteValue();
		SwingDispatcher.post(new Runnable() {
			
			@Override
			public void run() {
				
				final TransmissionStandard std = tvStandardFor(standard);
				getComposition().getDataField("outputChannelControl").setStandard(std);
			}
		});			
		
	}

	@XMLCallback()
	public void handleZfFrequencyEvent() {
		(getComposition().getSatControl("inputSatControl")
				.getSettings()).resetZf();
	}

	@Override
	public boolean supportsWrite() {
		return true;
	}

	private void writeAndRelease(boolean wait) {
		BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
		resumeTimer();

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);

				setActive(parametersChanged);
				parametersChanged = false;
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
			}

		};
		if (wait) {
			channelUnitExecutor.execute(task);
		} else {
			task.run();
		}
	}

	@Override
	public void attachChannelUnit(ParameterGroup2 group, CompositionUnit toServe) {

		super.attachChannelUnit(group, toServe);

		if (parameterBinder == null)
			parameterBinder = new TranscoderListUtil(this);
		
		if (getComposition() == null)
			return;
		
		parameterBinder.setValue(TranscoderListUtil.ChannelDataKey.SAT_ID,
				RomanLevel.LEVEL_1, getComposition().getField(""));

		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.INPUT_FREQ,
				RomanLevel.LEVEL_1, getComposition().getField("inputFrequency"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.LO_FREQ,
				RomanLevel.LEVEL_1, getComposition().getField("loFrequency"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.TV_RADIO_MODE,
				RomanLevel.LEVEL_1, getComposition().getField("tvRadioMode"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_PROGRAM,
				RomanLevel.LEVEL_1, getComposition().getField("currentProgram"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.SID_TV,
				RomanLevel.LEVEL_1, getComposition().getField(""));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.SID_RADIO,
				RomanLevel.LEVEL_1, getComposition().getField("sidOfRadioProgram"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_LANG,
				RomanLevel.LEVEL_1, getComposition().getField("currentLanguage"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_TV_PROGRAMS,
				RomanLevel.LEVEL_1, getComposition().getField("numTVPrograms"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_RADIO_PROGRAMS,
				RomanLevel.LEVEL_1, getComposition().getField("numRadioPrograms"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_TV_LANGS,
				RomanLevel.LEVEL_1, getComposition().getField("numTVLanguages"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_RADIO_LANGS,
				RomanLevel.LEVEL_1, getComposition().getField("numRadioLanguages"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.TELETEXT_SUBTILE_SWITCH,
				RomanLevel.LEVEL_1, getComposition().getField("teletextSubtitleSwitch"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.DVB_SUBTILE_SWITCH,
				RomanLevel.LEVEL_1, getComposition().getField("dvbSubtitleSwitch"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_TELETEXT_SUBTITLE,
				RomanLevel.LEVEL_1, getComposition().getField("currentTeletextSubtitle"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_DVB_SUBTITLE,
				RomanLevel.LEVEL_1, getComposition().getField("currentDVBSubtitle"));
		parameterBinder
				.setValue(
						TranscoderListUtil.ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS,
						RomanLevel.LEVEL_1, getComposition().getField(
								"numTeletextSubtitleLanguages"));
		parameterBinder
				.setValue(
						TranscoderListUtil.ChannelDataKey.NUM_DVB_SUBTITLE_LANGS,
						RomanLevel.LEVEL_1, getComposition().getField(
								"numDVBSubtitleLanguages"));
	}

	@Override
	public void refreshView() {
		super.refreshView();
		SwingDispatcher.post(new Runnable() {
			@Override
			public void run() {
				refreshViews();
			}
		});
	}

	/**
	 * Fills all view elements from the current parameter values.
	 */
	private void refreshViews() {
		tunerPanel.setTabEnabled(mainTabIndex, getChannelUnit().getBundle().isIncluded());
		final byte radioMode = (Byte) getComposition().getField("tvRadioMode").getValue();
		if (radioMode == 0) {
			getComposition().getSatControl("inputSatControl").getSettings()
					.setServiceCategory(SatelliteOptions.ServiceCategory.TV);
		} else {
			getComposition().getSatControl("inputSatControl").getSettings()
					.setServiceCategory(SatelliteOptions.ServiceCategory.Radio);
		}
		final short satellite = getComposition().getField("").getShort();
		final Satellite sat = SatController.getInstance().getSatellite(satellite);
		if (sat == null) {
			getComposition().getElement("inputSatControlSat").updateControl(Integer.valueOf(-1),
					ValueSource.INDEX, false);
		} else {
			getComposition().getElement("inputSatControlSat").updateControl(sat, ValueSource.VALUE,
					false);
		}
		final String transponderText = messages.getString("Module.transponder");
		getComposition().getSatControl("inputSatControl").getSettings().getEditor()
				.getTransponderLabel().setText(transponderText);
		final int lo = (Integer) getComposition().getField("loFrequency").getValue();
		getComposition().getElement("inputSatControlLOFreq").updateControl(Integer.valueOf(lo),
				ValueSource.VALUE, false);
		final float input = (Float) getComposition().getField("inputFrequency").getValue();
		if (sat != null) {
			final float transponderFrequency = lo + input;
			final String name = SatController.getInstance().getName(sat.getId(),
					transponderFrequency);
			if (name != null) {
				getComposition().getElement("inputSatControlTransponder").updateControl(
						transponderFrequency + " " + "" + " (" + name + ")",
						ValueSource.VALUE, false);
			}
		}
		getComposition().getElement("inputSatControlZFFreq").updateControl(Float.valueOf(input),
				ValueSource.VALUE, false);
		getComposition().getSatControl("inputSatControl").getSettings().getLoFrequency();
		final float symbolRate = (Float) getComposition().getField("inputSymbolRate").getValue();
		getComposition().getElement("inputSatControlSymbolRate").updateControl(
				Float.valueOf(symbolRate), ValueSource.VALUE, false);
		refreshSubtitleState();
		final double ratio = getRatio();
		if (ratio >= 0.2) {
			final int switchIndex = ((Byte) getComposition().getField("teletextSubtitleSwitch")
					.getValue()).byteValue()
					+ 2 * ((Byte) getComposition().getField("dvbSubtitleSwitch").getValue())
							.byteValue();
			getComposition().getElement("subtitleSwitchCombo").updateControl(
					Integer.valueOf(switchIndex), ValueSource.INDEX, false);
		} else {
			getComposition().getElement("subtitleSwitchCombo").updateControl(Integer.valueOf(0),
					ValueSource.INDEX, false);
			getComposition().getElement("subtitleSwitchCombo").setEnabled(false);
			tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1, "---");
			subtitleListValid[0] = false;
		}
		byte videoMode = (Byte) getComposition().getField("videoMode").getValue();
		if (videoMode != 1) {
			videoMode = 0;
		}
		getComposition().getElement("videoModeCombo").updateControl(Integer.valueOf(videoMode),
				ValueSource.INDEX, false);
		final byte standard = (Byte) getComposition().getField("outputTVStandard").getValue();
		getComposition().getDataField("outputChannelControl").setStandard(
				tvStandardFor(standard));
		inputSection.setField(getComposition().getField(""));
		radioTextSection.setStatusField(getComposition().getField("radioTextStatus"));
		radioTextSection.setTextField(getComposition().getField("radioText"));
		teletextSection.setField(getComposition().getField("teletext"));
		scrollCoverSection.setStatusField(getComposition().getField("scrollCoverStatus"));
		scrollCoverSection.setLayoutField(getComposition().getField("scrollCoverLayout"));
		lineMaskSection.setEnabled(ratio >= 0.6);
		lineMaskSection.setStatusField(getComposition().getField("lineMaskStatus"));
		lineMaskSection.setMaskFields(getComposition().getField("lineMaskTop"),
				getComposition().getField("lineMaskBottom"));
		radioTextSection.setEnabled(radioMode == 1);
		refreshStatusField();
		updateOmegaStateField();
	}

	private void initRemoteKeys() {
		byte[] upCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Up, new byte[][] { upCommand });
		byte[] downCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Down, new byte[][] { downCommand });
		byte[] leftCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Left, new byte[][] { leftCommand });
		byte[] rightCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Right, new byte[][] { rightCommand });
		byte[] okCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Ok, new byte[][] { okCommand });
		byte[] exitCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Exit, new byte[][] { exitCommand });
		byte[] stopCommand = {};
		remoteControl.setKeyCommands(RemoteKeyPanelController.Key.Stop, new byte[][] { stopCommand });
	}

	@Override
	public void createView() {
		if (tunerPanel != null) {
			return;
		}
		SwingDispatcher.post(new Runnable() {
			@Override
			public void run() {
				prepareView();
				tunerPanel = new SingleTrackSelector(getComposition());
				tunerPanel.initialize();
				registerView(tunerPanel);
				remoteControl = new RemoteKeyPanelController(Controller.this, true, false);
				mainTabIndex = tunerPanel.addTab("", remoteControl.getPanel());
				initRemoteKeys();
				extrasTabIndex = tunerPanel.addTab(
						AbstractUfoCompactController.messages.getString("tab.extras.title"),
						createPanel());
				tabChangeListener = new TabChangeListener();
				tunerPanel.addTabListener(tabChangeListener);
			}
		});
	}

	@Override
	public boolean isHfPowerOff(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl)) {
			return false;
		}
		return ((Byte) getComposition().getField("hfPower").getValue()).byteValue() == 0;
	}

	@Override
	public boolean isSignalLocked(RomanLevel rl) {
		if (!RomanLevel.LEVEL_1.equals(rl)) {
			return false;
		}
		return ((Byte) getComposition().getField("omegaState").getValue()).byteValue() > 1;
	}

	@Override
	public void selectServiceCategory(String label, SatelliteOptions.ServiceCategory category) {
		final int index = SatelliteOptions.ServiceCategory.TV.equals(category) ? 0 : 1;
		getComposition().getElement("tvRadioCombo").updateControl(Integer.valueOf(index),
				ValueSource.INDEX, true);
	}

	@Override
	protected byte[] readStatusData() {
		final BunchParameterSet statusSet = getComposition().getStatusParameterSet(RomanLevel.LEVEL_1);
		if (statusSet == null) {
			setOnline(true);
			return null;
		}
		final byte[] reply = transformRange(PayloadCodec.Direction.READ,
				new byte[] { statusSet.getIdLow(), 0, 12, 2, statusSet.getIdHigh(), 0 }, 1000, 262,
				false);
		setOnline(reply != null);
		return reply;
	}

	/**
	 * Reads the text of the active teletext or DVB subtitle.
	 */
	private void loadTeletextSubtitle() {
		if (!getChannelUnit().getBundle().isIncluded()) {
			return;
		}
		final Lock lock = getChannelUnit().getLock();
		lock.lock();
		try {
			final byte teleSubtitle = (Byte) getComposition().getField("teletextSubtitleSwitch")
					.getValue();
			final byte dvbSubtitle = (Byte) getComposition().getField("dvbSubtitleSwitch")
					.getValue();
			DataField field = null;
			if (teleSubtitle != 0) {
				field = getComposition().getField("currentTeletextSubtitle");
			} else if (dvbSubtitle != 0) {
				field = getComposition().getField("currentDVBSubtitle");
			}
			if (field != null) {
				final byte idLow = field.getIdLow();
				final byte idHigh = field.getIdHigh();
				final byte[] statement = { idLow, 0, 12, 2, idHigh, 0 };
				final byte[] reply = transform(PayloadCodec.Direction.READ, statement, true);
				if (reply != null && reply.length > 3) {
					field.setValue((Object) HexBytes.bytesToAsciiRange(reply, 5,
							(reply[3] & 0xff) - 1));
				}
			}
		} finally {
			lock.unlock();
		}
	}

	private void loadSubtitleSwitches() {
		if (!getChannelUnit().getBundle().isIncluded()) {
			return;
		}
		final Lock lock = getChannelUnit().getLock();
		lock.lock();
		try {
			byte teletextState = 0;
			final byte teletextIdLow = getComposition().getField("teletextSubtitleSwitch").getIdLow();
			final byte teletextIdHigh = getComposition().getField("teletextSubtitleSwitch").getIdHigh();
			final byte[] teletextStatement = { teletextIdLow, 0, 12, 2, teletextIdHigh, 0 };
			final byte[] teletextReply = transform(PayloadCodec.Direction.READ, teletextStatement,
					true);
			if (teletextReply != null && teletextReply.length > 5) {
				teletextState = teletextReply[5];
			}
			getComposition().getField("teletextSubtitleSwitch").setValue(
					(Object) Byte.valueOf(teletextState));
			byte dvbState = 0;
			final byte dvbIdLow = getComposition().getField("dvbSubtitleSwitch").getIdLow();
			final byte dvbIdHigh = getComposition().getField("dvbSubtitleSwitch").getIdHigh();
			final byte[] dvbStatement = { dvbIdLow, 0, 12, 2, dvbIdHigh, 0 };
			final byte[] dvbReply = transform(PayloadCodec.Direction.READ, dvbStatement, true);
			if (dvbReply != null && dvbReply.length > 5) {
				dvbState = dvbReply[5];
			}
			getComposition().getField("dvbSubtitleSwitch").setValue((Object) Byte.valueOf(dvbState));
			loadTeletextSubtitle();
		} finally {
			lock.unlock();
		}
	}

	private void clearProgramInfo() {
		getComposition().getField("").setValue((Object) Integer.valueOf(0));
		getComposition().getField("sidOfRadioProgram").setValue((Object) Integer.valueOf(0));
		getComposition().getField("currentProgram").setValue((Object) "");
		getComposition().getField("currentLanguage").setValue((Object) "");
		getComposition().getField("currentTeletextSubtitle").setValue((Object) "---");
		getComposition().getField("currentDVBSubtitle").setValue((Object) "---");
	}

	@Override
	protected boolean setAllParameters(byte[] data, RomanLevel rl) {
		final double ratio = getRatio();
		if (rl.equals(RomanLevel.LEVEL_1)) {
			// minimal data length depends on the firmware version
			final int minLength = ratio < 0.2 ? 43 : ratio < 0.6 ? 45 : 52;
			if (data != null && data.length >= minLength) {
				getComposition().getField("codeRate").setValue((Object) "---");
				getComposition().getField("").setValue((Object) Float.valueOf(0.0F));
				getComposition().getField("").setValue((Object) Float.valueOf(0.0F));
				getComposition().getField("omegaState").setValue((Object) Integer.valueOf(0));
				getComposition().getField("currentTeletextSubtitle").setValue((Object) "---");
				getComposition().getField("currentDVBSubtitle").setValue((Object) "---");
				getComposition().getField("teletextSubtitleSwitch").setValue((Object) Integer.valueOf(0));
				getComposition().getField("dvbSubtitleSwitch").setValue((Object) Integer.valueOf(0));
				super.setAllParameters(data, rl);
				final ParameterSet parameters = getComposition().getParameterSet(RomanLevel.LEVEL_1);
				final int inputOffset = parameters.getParameter("inputFrequency").getOffset();
				final float inputFrequency = HexUtils.bytesToFloat(new byte[] { 0, 0,
						data[inputOffset + 1], data[inputOffset] });
				getComposition().getField("inputFrequency").setValue(
						(Object) Float.valueOf(inputFrequency));
				final int symbolRateOffset = parameters.getParameter("inputSymbolRate").getOffset();
				final float symbolRate = HexUtils.bytesToFloat(new byte[] { 0, 0,
						data[symbolRateOffset + 1], data[symbolRateOffset] }) / 1000.0F;
				getComposition().getField("inputSymbolRate").setValue((Object) new Float(symbolRate));
				final int outputOffset = parameters.getParameter("outputFrequency").getOffset();
				final float outputFrequency = HexUtils.bytesToFloat(new byte[] {
						data[outputOffset + 3], data[outputOffset + 2], data[outputOffset + 1],
						data[outputOffset] }) / 1000.0F;
				getComposition().getField("outputFrequency").setValue(
						(Object) new Float(outputFrequency));
				final byte videoDecoder = (byte) (data[30] / 2);
				getComposition().getField("videoDecoder").setValue((Object) Byte.valueOf(videoDecoder));
				final byte audioDecoder = (byte) (data[30] % 2);
				getComposition().getField("audioDecoder").setValue((Object) Byte.valueOf(audioDecoder));
				final Lock lock = getChannelUnit().getLock();
				lock.lock();
				try {
					final int radioTextStatus = (data[40] & 0xff) + ((data[41] & 0xff) << 8);
					getComposition().getField("radioTextStatus").setValue(
							(Object) Integer.valueOf(radioTextStatus));
					final byte[] statement = { getComposition().getField("radioText").getIdLow(), 0,
							12, 2, getComposition().getField("radioText").getIdHigh(), 0 };
					final byte[] reply = transform(PayloadCodec.Direction.READ, statement, true);
					if (reply != null && reply.length > 3) {
						final String radioText = HexBytes.bytesToAsciiRange(reply, 5,
								(reply[3] & 0xff) - 1);
						getComposition().getField("radioText").setValue((Object) radioText);
					}
				} finally {
					lock.unlock();
				}
				if (ratio >= 0.2) {
					loadSubtitleSwitches();
				}
				LOG.debug(getComposition().getDescription());
				LOG.debug(" --> Program SID: "
						+ HexUtils.toHexString(((Short) getComposition().getField("").getValue())
								.shortValue(), 4, true));
				LOG.debug(" --> Language:    " + getComposition().getField("currentLanguage").getValue());
				return true;
			}
			final String actualLength = data == null ? "<null>" : String.valueOf(data.length);
			LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "
					+ actualLength + " / min: " + minLength + ")!");
			return false;
		}
		if (rl.equals(RomanLevel.LEVEL_2)) {
			if (ratio >= 1.0) {
				super.setAllParameters(data, rl);
			}
			return true;
		}
		return false;
	}

	@Override
	public void updateOutputChannel() {
		final byte standard = (Byte) getComposition().getField("outputTVStandard").getValue();
		final float frequency = (Float) getComposition().getField("outputFrequency").getValue();
		getComposition().getField("outputChannel").setValue(
				(Object) ChannelPlan.getLabelMhz(tvStandardFor(standard), frequency));
		super.updateOutputChannel();
	}

	private void writeLineMask(DataField top, DataField bottom) {
		if (getRatio() >= 0.6) {
			final byte topValue = (Byte) top.getValue();
			final byte bottomValue = (Byte) bottom.getValue();
			final byte[] statement = { top.getIdLow(), 0, 13, 6, top.getIdHigh(), 0, topValue, 0,
					bottomValue, 0 };
			transform(PayloadCodec.Direction.WRITE, statement, true);
		}
	}

	@Override
	public void parseStatus(byte[] data) {
		final ParameterSet parameters = getComposition().getStatusParameterSet(RomanLevel.LEVEL_1);
		if (parameters == null) {
			return;
		}
		for (BunchParameter parameter : parameters.getParameters()) {
			parameter.parse(this, data);
		}
		final int offset = parameters.getParameter("").getOffset();
		getComposition().getField("").setValue((Object) new Float(Math.abs(data[offset] & 0xff) / 10.0));
		final byte codeRate = data[parameters.getParameter("codeRate").getOffset()];
		getComposition().getField("codeRate").setValue((Object) codeRateLabel(codeRate));
	}

	private void writeRadioTextStatus(DataField field) {
		final int status = (Integer) field.getValue();
		final byte[] statement = { field.getIdLow(), 0, 13, 4, field.getIdHigh(), 0,
				(byte) (status & 0xff), (byte) (status >> 8 & 0xff) };
		transform(PayloadCodec.Direction.WRITE, statement, true);
	}

	private void updateOmegaStateField() {
		final byte omegaState = (Byte) getComposition().getField("omegaState").getValue();
		final String stateText;
		switch (omegaState) {
			case 1:
				stateText = messages.getString("Module.read");
				break;
			case 2:
				stateText = messages.getString("Module.uncoded");
				break;
			case 3:
				stateText = messages.getString("Module.coded");
				break;
			default:
				stateText = messages.getString("Module.unlocked");
				break;
		}
		final Color color = omegaState < 2 ? Color.RED : Color.BLUE;
		((LabeledTextField) getComposition().getElement("omegaStateField").getComponent())
				.setTextColor(color);
		getComposition().getElement("omegaStateField").updateControl(stateText, ValueSource.VALUE,
				false);
	}

	private void refreshStatusField() {
		if (tunerPanel == null) {
			return;
		}
		updateOmegaStateField();
		final byte omegaState = (Byte) getComposition().getField("omegaState").getValue();
		final String snrText = ValueFormatter.formatSnr(getComposition().getField("").getValue(),
				omegaState > 1);
		getComposition().getElement("snrField").updateControl(snrText, ValueSource.VALUE, false);
		final String codeRate = (String) getComposition().getField("codeRate").getValue();
		final String codeRateText = omegaState >= 2 && codeRate != null && codeRate.length() >= 1
				? codeRate
				: "---";
		getComposition().getElement("codeRateField").updateControl(codeRateText, ValueSource.VALUE,
				false);
		final float ber = (Float) getComposition().getField("").getValue() / 10000.0F;
		final String berText;
		if (omegaState > 1) {
			berText = ber < 0.0001F ? NumberFormats.BER_ZERO : NumberFormats.BER_FORMAT.format(ber);
		} else {
			berText = "---";
		}
		getComposition().getElement("berField").updateControl(berText, ValueSource.VALUE, false);
	}

	/**
	 * Writes all stored parameters back to the unit step by step.
	 */
	@Override
	public boolean writeAllParameters(ProgressNode progress) {
		final double ratio = getRatio();
		final short sid = ((Byte) getComposition().getField("tvRadioMode").getValue()).byteValue() == 0
				? ((Short) getComposition().getField("").getValue()).shortValue()
				: ((Short) getComposition().getField("sidOfRadioProgram").getValue()).shortValue();
		final String language = (String) getComposition().getField("currentLanguage").getValue();
		final byte teletextSwitch = (Byte) getComposition().getField("teletextSubtitleSwitch")
				.getValue();
		final byte dvbSwitch = (Byte) getComposition().getField("dvbSubtitleSwitch").getValue();
		final String teletextSubtitle = (String) getComposition().getField("currentTeletextSubtitle")
				.getValue();
		final String dvbSubtitle = (String) getComposition().getField("currentDVBSubtitle").getValue();
		if (ratio >= 1.0) {
			writeAdditionalParameters();
			progress.step();
		} else {
			handleSatEvent();
			progress.step();
			handleLOFrequencyEvent();
			progress.step();
		}
		final Lock lock = getChannelUnit().getLock();
		lock.lock();
		try {
			scheduleSave(false);
			progress.step();
			pause(100L);
			getComposition().getField("inputSwitch").write(this, false);
			progress.step();
			pause(100L);
			applyInputSymbolRate(false);
			progress.step();
			pause(100L);
			applyInputFrequency(false);
			pause(100L);
			progress.step();
		} finally {
			lock.unlock();
		}
		pause(2000L);
		lock.lock();
		try {
			applyOutputFrequency(false);
			progress.step();
			pause(100L);
			writeElement("outputLevelCombo");
			progress.step();
			pause(100L);
			writeElement("hfPowerCombo");
			progress.step();
			pause(100L);
			writeElement("audioModeCombo");
			progress.step();
			pause(100L);
			writeElement("tvStandardCombo");
			progress.step();
			pause(100L);
			writeElement("videoModeCombo");
			progress.step();
			pause(100L);
			writeElement("volumeCombo");
			progress.step();
			pause(100L);
			writeElement("tvRadioCombo");
			progress.step();
			pause(100L);
		} finally {
			lock.unlock();
		}
		pause(10000L);
		getComposition().getField("").setValue((Object) Short.valueOf(sid));
		getComposition().getField("sidOfRadioProgram").setValue((Object) Short.valueOf(sid));
		applyProgram(false);
		progress.step();
		pause(2000L);
		getComposition().getField("currentLanguage").setValue((Object) language);
		applyLanguage(false);
		progress.step();
		pause(1000L);
		lock.lock();
		try {
			getComposition().getField("").write(this, false);
			progress.step();
			pause(100L);
			writeRadioTextStatus(getComposition().getField("radioTextStatus"));
			progress.step();
			pause(100L);
			getComposition().getField("radioText").write(this, false);
			progress.step();
			pause(100L);
			getComposition().getField("teletext").write(this, false);
			progress.step();
			pause(100L);
		} finally {
			lock.unlock();
		}
		pause(1000L);
		getComposition().getField("scrollCoverStatus").write(this, false);
		progress.step();
		pause(1000L);
		lock.lock();
		try {
			getComposition().getField("scrollCoverLayout").write(this, false);
			progress.step();
			pause(100L);
			getComposition().getField("lineMaskStatus").write(this, false);
			progress.step();
			pause(100L);
			writeLineMask(getComposition().getField("lineMaskTop"),
					getComposition().getField("lineMaskBottom"));
			progress.step();
			pause(100L);
			getComposition().getField("teletextSubtitleSwitch").setValue(
					(Object) Byte.valueOf(teletextSwitch));
			getComposition().getField("teletextSubtitleSwitch").write(this, false);
			progress.step();
			pause(100L);
			getComposition().getField("dvbSubtitleSwitch").setValue((Object) Byte.valueOf(dvbSwitch));
			getComposition().getField("dvbSubtitleSwitch").write(this, false);
			progress.step();
		} finally {
			lock.unlock();
		}
		pause(10000L);
		getComposition().getField("currentTeletextSubtitle").setValue((Object) teletextSubtitle);
		getComposition().getField("currentDVBSubtitle").setValue((Object) dvbSubtitle);
		if (teletextSwitch != 0) {
			getComposition().getField("currentTeletextSubtitle").write(this, false);
			pause(100L);
		} else if (dvbSwitch != 0) {
			getComposition().getField("currentDVBSubtitle").write(this, false);
			pause(100L);
		}
		progress.step();
		return true;
	}

	private void writeAdditionalParameters() {
		final short satValue = getComposition().getSatControl("inputSatControl").getSettings()
				.getSatId();
		final int loFrequency = getComposition().getSatControl("inputSatControl").getSettings()
				.getLoFrequency();
		getComposition().getField("additionalParamsVersion").setValue(Short.valueOf((short) 1));
		getComposition().getField("").setValue(Short.valueOf(satValue));
		getComposition().getField("loFrequency").setValue((Object) Integer.valueOf(loFrequency));
		getComposition().getField("writeAdditionalParameters").write(this, false);
	}

	private void refreshSubtitleState() {
		tableValid[0] = true;
		languageListValid[0] = true;
		subtitleListValid[0] = true;
		if (null != tunerPanel) {
			SwingDispatcher.post(new Runnable() {
				@Override
				public void run() {
					tunerPanel.addProgram(RomanLevel.LEVEL_1,
							AbstractUfoCompactController.acquisitionText);
					tunerPanel.setLanguageText(RomanLevel.LEVEL_1,
							AbstractUfoCompactController.acquisitionText);
					if (getRatio() >= 0.2) {
						byte ssi = ((Integer) getComposition().getElement("subtitleSwitchCombo").readValue(ValueSource.INDEX)).byteValue();
						if (ssi==0) {
							tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1, "---");
						} else {
							tunerPanel.setSubtitleLabel(RomanLevel.LEVEL_1,
									AbstractUfoCompactController.acquisitionText);
						}
					}
				}
			});
		}
	}

}

/*
 * Drives one satellite receiver unit that feeds an analog TV output, for the channel-unit
 * framework. The polling timer fetches status bytes through readPollingData; dispatchResponse and
 * dispatchToHandlers decode them into named unit parameters. The overview getters, refreshViews
 * and the status fields then read those parameters back. GUI callbacks marked @XMLCallback turn
 * edits into read or write statements that transform sends, either queued on channelUnitExecutor
 * or run inline when handleEvent replays every setting. Shared state includes the three
 * one-element stale flags, the service-name map and the tab indexes. The expected order is attach,
 * then createFrame, then refreshView, with detachPorts undoing all of it.
 */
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

/**
 * Prototype scope makes Spring hand out a new instance on every lookup, so the fields below belong
 * to one attached unit and are never shared between units.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo391ci.Controller")
@Scope(value = "prototype")
public class Controller extends AbstractUfoCompactControllerBase implements
		ResultCallback {

	/**
	 * Code-rate table indexed by the wire code minus one; codeRateLabel maps code 1 to the first
	 * entry and code 6 to the last.
	 */
	private static final DvbCodeRate[] codeRates = new DvbCodeRate[] {
			DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3,
			DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6,
			DvbCodeRate.DVB_S_6_7, DvbCodeRate.DVB_S_7_8 };

	private AddOnPanelController inputSection;

	private ByteValuePanelController lineMaskSection;

	private RadioTextPanelController radioTextSection;

	private RemoteKeyPanelController remoteControl;

	private SatSettingsPanel scrollCoverSection;

	/**
	 * Stays null until the runnable that createFrame posts to the event thread has run.
	 * createFrame and refreshStatusField treat null as "frame not built yet", and detachPorts sets
	 * it back to null.
	 */
	private SingleTrackSelector tunerPanel;

	private ByteValuePanelController2 teletextSection;

	/**
	 * Created lazily in attach and reused across later attaches; detachPorts clears it and drops
	 * the reference. It maps each ChannelDataKey to a unit field for pollTVRadioData.
	 */
	private TranscoderListUtil parameterBinder;

	/**
	 * Maps service ID to program name. The map is passed to pollTVRadioData, and applyProgram
	 * searches it by value; if two services share a name, the first entry the HashMap iteration
	 * yields wins.
	 */
	private final Map<Short, String> serviceNames = new HashMap<Short, String>();

	/**
	 * One-element arrays so the same flag object can be handed to pollTVRadioData and changed
	 * there as well as here; true means the list must be rebuilt on the next poll. All three start
	 * stale so the first locked poll loads everything.
	 */
	private boolean[] tableStale = new boolean[] { true };
	private boolean[] languageListStale = new boolean[] { true };
	private boolean[] subtitleListStale = new boolean[] { true };
	/**
	 * Tab positions returned by addTab in createFrame; detachPorts resets both to -1 until a new
	 * frame assigns them.
	 */
	private int mainTabIndex;

	private int extrasTabIndex;

	/**
	 * Snapshot of isDirty() taken when the main tab is entered; writeAndRelease uses it to set the
	 * active state and then clears it.
	 */
	private boolean parametersChanged;

	private ChangeListener tabChangeListener;

	/**
	 * Index of the tab shown before the latest change, so the listener can tell that the user has
	 * just left the main tab.
	 */
	private int previousTabState;

	/**
	 * Entering the main tab starts an edit session with writeParameters. Leaving it queues
	 * writeAndRelease(true), which ends the session and restarts polling. Entering the extras tab
	 * enables the radio-text section only when tvRadioMode is 0x01, the same value refreshViews
	 * uses for radio mode.
	 */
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
					final byte visibility = (Byte) getUnit().getParameter(
							"tvRadioMode").getValue();

					radioTextSection.setEnabled(visibility == 0x01);
				}
			}
			// Recorded last, so the next event compares against the tab that was current during
			// this one.
			previousTabState = tunerPanel.getChannelIndex();
		}
	}

	@Override
	protected boolean releaseResources() {
		// Must run off the event thread: writeAndRelease(false) below sends its statement inline
		// and would block the UI while waiting for the unit.
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		if (tunerPanel.getChannelIndex() == mainTabIndex) {
			writeAndRelease(false);
			// previousTabState is given the same index the queued runnable selects, so the
			// listener fired by that switch does not compare against the main tab index.
			previousTabState = RomanLevel.A.getCode();
		}
		// The tab switch is posted to the event thread because Swing components must be changed
		// there. It only happens when the selection differs, which avoids a needless change event.
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (tunerPanel.getChannelIndex() != RomanLevel.A
						.getCode()) {
					tunerPanel.setChannelIndex(RomanLevel.A.getCode());
				}

			}
		});

		return true;
	}

	/**
	 * Stacks the five extras sections in one column, rows 0 to 4, each filling horizontally with
	 * 5-pixel insets. The empty panel at row 10 has weighty 1 and takes all spare height, which
	 * keeps the sections packed at the top. Each section gets this controller as its callback
	 * target.
	 */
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

	/**
	 * Shows the busy cursor on the calling thread so it covers the time the task waits in the
	 * executor queue; the queued task hides it again after the write.
	 */
	private void writeParameters() {
		BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
		if (isDirty()) {
			parametersChanged = true;
		} else {
			parametersChanged = false;
		}
		// Polling stays suspended while the user works in the main tab; writeAndRelease resumes it
		// when the tab is left or resources are released.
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
		// The superclass detaches first; after that every view and helper is disposed and set to
		// null. This lets createFrame, which returns early while tunerPanel is set, build a fresh
		// frame later.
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

		// Each reference is null-checked, so detachPorts is harmless before createFrame has run or
		// when called twice.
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
			// The listener is removed before the panel is disposed, so no further tab events reach
			// this controller.
			tunerPanel.removeTabListener(tabChangeListener);
			tunerPanel.dispose();
			tunerPanel = null;
			tabChangeListener = null;
		}
	}

	@Override
	protected byte[] preprocessData(byte[] data) {
		// Byte 3 of a reply holds the count of bytes from index 4 on, and the payload starts at
		// index 5, so count minus one bytes are copied. Example: data[3] = 0x10 copies 15 bytes,
		// indexes 5 to 19. A count of 0 gives a negative array size and throws; a count past the
		// end of data makes arraycopy throw.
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
		// Only codes 1 to 6 have a label. Zero, codes above 6 and bytes 0x80 and up (negative as a
		// signed byte) give "---". Example: 0x04 gives the fourth entry, DVB_S_5_6.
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
		// Returns null when the unit defines no such field; otherwise it wraps the stored Float,
		// which dispatchResponse keeps in MHz. The level argument is not consulted.
		final DataField field = getUnit().getParameter("inputFrequency");
		if (field != null) {
			final float frequency = ((Float) field.getValue()).floatValue();
			return new Frequency(frequency, FrequencyUnit.MHZ);
		}

		return null;
	}

	// UNIT: input frequency
	@Override
	public String getInputFrequency(RomanLevel rl) {
		// Only level A carries data on this unit; other levels get an empty cell.
		if (!RomanLevel.A.equals(rl))
			return "";

		return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter(
				"inputFrequency").getValue()).floatValue(), 1, 2);
	}

	@Override
	public String getUnitVersion() {
		return "1.71";
	}

	// UNIT: input symbol rate
	@Override
	public SymbolRate getInputSymbolRate(RomanLevel rl) {
		// Null when the field is missing; the stored value is already in MS/s because
		// dispatchResponse divides the raw value by 1000.
		DataField field = getUnit().getParameter("inputSymbolRate");
		if (field != null) {
			final float _symbolRate = ((Float) field.getValue()).floatValue();
			return new SymbolRate(_symbolRate, SymbolRateUnit.MSS);
		}
		return null;
	}

	@Override
	public FrontendRow.InputType getStatusState(RomanLevel rl) {
		return FrontendRow.InputType.DVBS;
	}

	// UNIT: loFrequency
	@Override
	public Frequency getLoFrequency(RomanLevel rl) {
		DataField field = getUnit().getParameter("loFrequency");
		if (field != null) {
			final int loFrequency = ((Integer) field.getValue()).intValue();
			return new Frequency(loFrequency, FrequencyUnit.MHZ);
		}
		return null;
	}

	@Override
	public double getMinimumFirmwareVersion() {
		return 1;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "";
	}

	@Override
	public int getChannelCount() {
		// These counts equal the number of progress.increment() calls in handleEvent. That is 26
		// on firmware 1 or later, where satellite and LO go out as one combined write, and 27
		// before, where they are two separate steps.
		return (getFirmwareVersion() >= 1) ? 26 : 27;
	}

	// OUT: Channel-Label
	@Override
	public String getAdditionalInfo(RomanLevel rl) {
		// Builds the channel label from the output frequency and the TV standard code. The "---"
		// that ChannelPlan returns for an unknown frequency becomes an empty string, so the
		// overview shows nothing.
		if (!RomanLevel.A.equals(rl))
			return "";

		final float frequency = (Float) getUnit().getParameter("outputFrequency")
				.getValue();
		final String channelLabel = ChannelPlan.getLabelMhz(
				tvStandardFor(((Byte) getUnit().getParameter("outputTVStandard")
						.getValue()).byteValue()), frequency);

		return channelLabel.equals("---") ? "" : channelLabel;
	}

	@Override
	public String getOutputFrequency(RomanLevel rl) {
		if (!RomanLevel.A.equals(rl))
			return "";

		return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter(
				"outputFrequency").getValue()).floatValue(), 1, 2);
	}

	@Override
	public Frequency getOutputFrequency2(RomanLevel rl) {
		DataField field = getUnit().getParameter("outputFrequency");
		if (field != null) {
			final float outputFrequency = ((Float) field.getValue())
					.floatValue();
			return new Frequency(outputFrequency, FrequencyUnit.MHZ);
		}
		return null;
	}

	@Override
	public float getSpectrumStart(RomanLevel rl) {
		// Level A only. An output with hfPower at 0 (see isActive) reports 0 for start and end, so
		// no spectrum band is drawn for it.
		if (!RomanLevel.A.equals(rl))
			return 0.0f;

		if (!isActive(rl))
			return 0.0f;

		final float frequency = (Float) getUnit().getParameter("outputFrequency")
				.getValue();
		// tvStandardFor maps the stored standard byte to a TransmissionStandard, and
		// BandWidthCalculator derives the band edge from it and the output frequency.
		return BandWidthCalculator.getPalSpectrumStart(tvStandardFor(((Byte) getUnit()
				.getParameter("outputTVStandard").getValue()).byteValue()),
				frequency);
	}

	@Override
	public float getSpectrumEnd(RomanLevel rl) {
		if (!RomanLevel.A.equals(rl))
			return 0.0f;

		if (!isActive(rl))
			return 0.0f;

		final float frequency = (Float) getUnit().getParameter("outputFrequency")
				.getValue();
		return BandWidthCalculator.getPalSpectrumEnd(tvStandardFor(((Byte) getUnit()
				.getParameter("outputTVStandard").getValue()).byteValue()),
				frequency);
	}

	// UNIT output symbol rate
	@Override
	public SymbolRate getOutputSymbolRate(RomanLevel rl) {
		DataField field = getUnit().getParameter("outputSymbolRate");
		if (field != null) {
			final float outputSymbolRate = ((Float) field.getValue())
					.floatValue();
			return new SymbolRate(outputSymbolRate, SymbolRateUnit.MSS);
		}
		return null;
	}

	@Override
	public OutputRow.OutputType getDisplayState(RomanLevel rl) {
		return OutputRow.OutputType.PAL;
	}

	// OUT: Channel-Label
	@Override
	public String getProgram(RomanLevel rl) {
		// Result is "<satellite>/<program> / <language>". Because the joined string always
		// contains " / ", it trims to "/" (length 1) only when program and language are both
		// empty, which yields "<satellite>/???". Example: program "ARD" and language "" give
		// "<satellite>/ARD / ".
		final StringBuilder toReturn = new StringBuilder(satelliteName(rl));
		final String program = getUnit().getParameter("currentProgram").getStringValue();
		final String language = getUnit().getParameter("currentLanguage").getStringValue();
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
		final DataField field = getUnit().getParameter("");

		if (field != null) {
			final Short shortValue = field.getShortValue();
			return new UswSatId(shortValue.toString());
		} else {
			return null;
		}
	}

	@Override
	protected Collection<PacketBuffer> getReloadStatements() {
		Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(1);
		statements.add(new PacketBuffer(new byte[] {}));
		return statements;
	}

	@Override
	protected Collection<PacketBuffer> getSaveDataStatements() {
		Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(1);
		statements.add(new PacketBuffer(new byte[] {}, 0x106, 1000));
		return statements;
	}

	/**
	 * Level A only; an unknown satellite gives an empty name. The transponder frequency passed to
	 * getName is the stored input frequency plus the LO frequency. Example: 1200 MHz input with a
	 * 9750 MHz LO looks up 10950. A null name also becomes an empty string.
	 */
	private String satelliteName(RomanLevel rl) {
		if (!RomanLevel.A.equals(rl))
			return "";

		final short satellite = getUnit().getParameter("").getShortValue();

		final Satellite sat = SatController.getInstance().getSatellite(
				satellite);
		if (sat == null) {
			return "";
		}

		final float input = ((Float) getUnit().getParameter("inputFrequency").getValue())
				.floatValue();
		final int lo = ((Integer) getUnit().getParameter("loFrequency").getValue())
				.intValue();
		final String name = SatController.getInstance().getName(sat.getId(),
				input + lo);
		return (name != null) ? name : "";
	}

	/**
	 * Code 1 maps to D/K and code 2 to I; 0 and every other value, including negative bytes, fall
	 * back to B/G. Callers pass either the stored outputTVStandard byte or the tvStandardCombo
	 * index, so both must use this numbering.
	 */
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
	protected PacketBuffer getVersionStatement() {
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
		// Queued on the executor, so the GUI thread never waits for the unit.
		scheduleSave(true);
	}

	/**
	 * Sends the combined video and audio decoder setting to the unit,
	 * asynchronously if requested.
	 */
	private void scheduleSave(boolean wait) {
		final byte videoDecoderValue = ((Byte) getUnit().getParameter("videoDecoder")
				.getValue()).byteValue();
		final byte audioDecoderValue = ((Byte) getUnit().getParameter("audioDecoder")
				.getValue()).byteValue();

		setActive(true);
		// Video and audio decoder are packed into one byte as video*2+audio; dispatchResponse
		// undoes this with /2 and %2 on data[30]. Example: video 1, audio 1 gives 3. The round
		// trip holds only while audio is 0 or 1.
		final byte combinedSettingValue = (byte) (videoDecoderValue * 2 + audioDecoderValue);
		final byte vdHigh = getUnit().getParameter("videoDecoder").getStatus();
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				// Statements in this class share one layout. Index 2 is 13 for writes and 12 for
				// reads, index 3 counts the bytes that follow it, index 4 carries the field's
				// status byte, and the data starts at index 6. Here 3 covers status, 0 and the
				// combined value.
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0,
						13, 3, vdHigh, 0, combinedSettingValue }, true);
			}
		};
		// true queues the task on channelUnitExecutor and returns at once; false runs it on the
		// caller's thread, as handleEvent needs for its ordered replay.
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
		// An entry outside the control's range is replaced by the minimum, not by the nearer
		// limit. Example: with a range of 950 to 2150, an entry of 2200 is sent as 950.
		float frequencyValue = getUnit().getSatelliteControl("inputSatControl")
				.getGuiControl().getFrequency();

		if ((frequencyValue < getUnit().getSatelliteControl("inputSatControl")
				.getMinFrequency())
				|| (frequencyValue > getUnit().getSatelliteControl("inputSatControl")
						.getMaxFrequency())) {
			frequencyValue = (float) getUnit().getSatelliteControl("inputSatControl")
					.getMinFrequency();
		}
		getUnit().getParameter("inputFrequency")
				.setValue(Float.valueOf(frequencyValue));

		// Polling is suspended so no status read interleaves with the retune. The task resumes it
		// after transform returns, on whichever thread runs the task.
		suspendTimer();
		
		// omegaState is forced to 0 so the status fields read "unlocked" until a poll after the
		// retune reports the new lock state.
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				getUnit().getParameter("omegaState").setValue(Byte
						.valueOf((byte) 0x00));
				refreshStatusField();
			}
		});
		// A new frequency invalidates the service, language and subtitle lists, so they are marked
		// stale and the stored program details are blanked.
		refreshSubtitleState();
		clearProgramInfo();
		PayloadCodec.Direction dir = PayloadCodec.Direction.WRITE;
		setActive(true);
		final byte idHigh = getUnit().getParameter("inputFrequency").getStatus();
		final byte idLow = getUnit().getParameter("inputFrequency").getAddress();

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
		float symbolRateValue = getUnit().getSatelliteControl("inputSatControl")
				.getGuiControl().getSymbolRate();
		getUnit().getParameter("inputSymbolRate")
				.setValue(Float.valueOf(symbolRateValue));
		setActive(true);
		final byte idHigh = getUnit().getParameter("inputSymbolRate").getStatus();
		final byte idLow = getUnit().getParameter("inputSymbolRate").getAddress();

		// MS/s times 1000 gives kS/s as an integer, which is sent low byte first. Example: 27.5
		// becomes 27500 = 0x6B6C and is sent as 0x6C, 0x6B. dispatchResponse divides by 1000 to
		// get back to MS/s.
		final int symbolRateFormat = (int) Math.round(symbolRateValue * 1000.0);

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { idLow, 0, 13, 4, idHigh, 0,
						(byte) (symbolRateFormat & 0xff), (byte) (symbolRateFormat >> 8 & 0xff) }, true);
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
		final DataField currentLanguage = getUnit().getParameter("currentLanguage");
		// The combo value is taken only when the panel holds languages, and the placeholder texts
		// (acquisitionText, noLanguagesError) are never stored as a language. currentLanguage is
		// written in either case, unchanged when there are no languages.
		if (tunerPanel.languageCount() > 0) {
			String selected = (String) getUnit().findPort("languageCombo")
					.getControlValue(ValueSource.VALUE);
			if (!(selected.equals(acquisitionText) || selected
					.equals(noLanguagesError))) {
				currentLanguage.setValue(selected);
			}
			// The firmware version is read once here so the event-thread runnable uses the same
			// value. From 0.2 on, a language change also resets the subtitle display and marks the
			// subtitle list stale for the poller to reload.
			final double ratio = getFirmwareVersion();
			SwingDispatcher.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					if (ratio >= 0.2) {
						// Subtitle switch index 0 means off and shows "---"; any other index shows
						// the acquisition text while the list is fetched again.
						final int index = ((Integer) getUnit().findPort("subtitleSwitchCombo")
								.getControlValue(ValueSource.INDEX)).byteValue();
						if (index==0) {
							tunerPanel.setHint(RomanLevel.A, "---");
						} else {
							tunerPanel.setHint(RomanLevel.A,
									AbstractUfoCompactController.acquisitionText);
						}
						getUnit().getParameter("currentTeletextSubtitle")
						.setValue("---");
						getUnit().getParameter("currentDVBSubtitle").setValue("---");
						subtitleListStale[0] = true;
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
		// resetLoFrequency supplies the LO value that is stored locally. Only firmware 1 or later
		// writes it, through the combined writeAdditionalParameters field stamped with version 1.
		final double ratio = getFirmwareVersion();
		final int _loFrequency = getUnit().getSatelliteControl("inputSatControl")
				.getGuiControl().resetLoFrequency();
		getUnit().getParameter("loFrequency").setValue(
				Integer.valueOf(_loFrequency));
		if (ratio >= 1) {
			getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 0x01));
			getUnit().getParameter("writeAdditionalParameters").write(this, true);
		}
	}

	@XMLCallback
	public void handleOutputFrequencyEvent() {
		applyOutputFrequency(true);
	}

	private void applyOutputFrequency(boolean wait) {
		// The frequency comes from the output channel control in MHz and is stored before it is
		// sent.
		final float frequencyValue = ((Float) getUnit().findPort(
				"outputChannelControlFreq").getControlValue(ValueSource.VALUE))
				.floatValue();
		getUnit().getParameter("outputFrequency").setValue(new Float(frequencyValue));
		setActive(true);

		// Sent in kHz, MHz times 1000, as four bytes from HexUtils.floatToBytes. Example: 471.25
		// MHz is passed as 471250. dispatchResponse reads the same four bytes reversed and divides
		// by 1000.
		final byte[] frequencyBytes = HexUtils.floatToBytes(
				frequencyValue * 1000, true);
		final byte idHigh = getUnit().getParameter("outputFrequency").getStatus();
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0,
						13, 6, (idHigh), 0, frequencyBytes[0],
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

		// A nonzero tableState from the unit marks all three lists stale at once; when the table
		// flag is already stale the flags are left alone.
		if (((Byte) getUnit().getParameter("tableState").getValue()).byteValue() != 0) {
			if (!tableStale[0]) {
				tableStale[0] = true;
				languageListStale[0] = true;
				subtitleListStale[0] = true;
			}
		}
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				refreshStatusField();
			}
		});
		// omegaState above 1 counts as locked, matching isSignalPresent and the status colours (2
		// uncoded, 3 coded).
		byte tunerStatus = ((Byte) getUnit().getParameter("omegaState").getValue())
				.byteValue();
		if (tunerStatus > 0x01) {
			double ratio = getFirmwareVersion();
			if (ratio >= 0.2) {
				// read current language index, max 3 tries
				byte[] getLangStatement = new byte[] {
						getUnit().getParameter("currentLanguage").getAddress(), 0x00,
						0x0C, 0x02, getUnit().getParameter("currentLanguage").getStatus(),
						0x00 };
				// At most three attempts: tries is decremented after each read, and the loop ends
				// on the first usable reply or when tries reaches 0. Example: a null first reply
				// leaves tries at 2, and a good second reply stops the loop.
				int tries = 3;
				boolean ok = false;

				while (true) {
					final byte[] reply = transformRange(
							PayloadCodec.Direction.READ, getLangStatement, 1500,
							262, false);
					// Length above 3 guards the read of reply[3]; the text is reply[3]-1 ASCII
					// bytes starting at index 5, the same layout preprocessData strips.
					if ((reply != null) && (reply.length > 3)) {
						final String lang = HexBytes
								.bytesToAsciiRange(reply, 5,
										(reply[3] & 255)
												- 1);
						getUnit().getParameter("currentLanguage").setValue(lang);
						ok = true;
					}
					if ((--tries <= 0) || ok) {
						break;
					}
				}
				loadTeletextSubtitle();
			}

			// The service, language and subtitle lists are polled only while the controller is not
			// yet initialized. The firmware check picks one of two request codes and an
			// old-firmware flag; radioMode 0 selects the TV lists.
			if (!isInitialized()) {
				final byte radioMode = ((Byte) getUnit()
						.getParameter("tvRadioMode").getValue()).byteValue();
				parameterBinder.pollTVRadioData(getPortController().getLock(), tunerPanel, serviceNames,
						getUnit().findPort("programCombo"),
						getUnit().findPort("languageCombo"),
						getUnit().findPort("subtitleCombo"),
						tableStale, languageListStale, subtitleListStale,
						(byte) 0x81, (ratio < 0.2) ? (byte) 0x82 : (byte) 0x85,
						(byte) 0x86, (byte) 0x87, ratio < 0.2, radioMode == 0,
						RomanLevel.A, false);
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
		final byte radioMode = ((Byte) getUnit()
				.getParameter("tvRadioMode").getValue()).byteValue();
		// The parameter name is built from this prefix: TV mode (0) uses "Program", any other mode
		// "RadioProgram". That field is written at the end, whether or not a new selection was
		// made.
		final String label = (radioMode == 0) ? "" : "Radio";
		// The combo value is used only when tunerPanel.layoutPanels() returns a positive count,
		// and placeholder texts are ignored.
		if (tunerPanel.layoutPanels() > 0) {
			final String selected = (String) getUnit().findPort("programCombo")
					.getControlValue(ValueSource.VALUE);
			if (!(selected.equals(acquisitionText) || selected.equals(noProgramsError))) {
				getUnit().getParameter("currentProgram").setValue(selected);
				Short sid = null;
				// Reverse lookup from name to service ID. When no entry matches, a warning is
				// logged and the stored SID stays as it was, yet it is still written below.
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
					getUnit().getParameter("" + label + "Program").setValue(sid);
				}
				final double ratio = getFirmwareVersion();
				// A new program invalidates language and subtitle data, so the language display
				// and value are reset and both lists marked stale; subtitle handling applies from
				// firmware 0.2 on.
				SwingDispatcher.invokeLater(new Runnable() {
					@Override
					public void run() {
						tunerPanel.setUnit(RomanLevel.A,
								AbstractUfoCompactController.acquisitionText);
						getUnit().getParameter("currentLanguage").setValue("");
						languageListStale[0] = true;
						if (ratio >= 0.2) {
							int subtitleIndex = ((Integer) getUnit().findPort("subtitleSwitchCombo")
							.getControlValue(ValueSource.INDEX)).byteValue();
							if (subtitleIndex==0) {
								tunerPanel.setHint(RomanLevel.A, "---");
							} else {
								tunerPanel.setHint(RomanLevel.A,
										AbstractUfoCompactController.acquisitionText);
							}
							getUnit().getParameter("currentTeletextSubtitle").setValue("---");
							getUnit().getParameter("currentDVBSubtitle").setValue("---");
							subtitleListStale[0] = true;
						}
					}
				});
			}
		}
		getUnit().getParameter("" + label + "Program").write(this, wait);
	}

	/**
	 * Sets the selected satellite.
	 */
	@XMLCallback
	public void handleSatEvent() {
		// The satellite code is stored locally. On firmware 1 or later the LO handler then sends
		// satellite and LO together; below 1 nothing is sent from here.
		final short satValue = getUnit().getSatelliteControl("inputSatControl")
				.getGuiControl().getSatelliteCode();
		final double ratio = getFirmwareVersion();
		getUnit().getParameter("").setValue(Short.valueOf(satValue));

		if (ratio >= 1.0) {
			handleLOFrequencyEvent();
		}
	}

	@XMLCallback
	public void handleSubtitleCombo() {
		final byte teleSubtitle = ((Byte) getUnit().getParameter(
				"teletextSubtitleSwitch").getValue()).byteValue();
		final byte dvbSubtitle = ((Byte) getUnit().getParameter("dvbSubtitleSwitch")
				.getValue()).byteValue();
		final DataField field;
		// The teletext switch takes precedence when both are set. With neither set, the error is
		// logged and nothing is written.
		if (teleSubtitle!=0) {
			field = getUnit().getParameter("currentTeletextSubtitle");
		} else if (dvbSubtitle!=0) {
			field = getUnit().getParameter("currentDVBSubtitle");
		} else {
			LOG.error("Controller.handleSubtitleCombo(): Switched subtitle, but "
							+ "no subtitling active ?!");
			return;
		}
		// The combo value is taken only when subtitles are listed and it is not a placeholder; the
		// field is then written asynchronously even if unchanged.
		if (tunerPanel.subtitleCount() > 0) {
			final String selected = (String) getUnit()
					.findPort("subtitleCombo").getControlValue(ValueSource.VALUE);
			if (!(selected.equals(acquisitionText) || selected
					.equals(noLanguagesError))) {
				field.setValue(selected);
			}
		}
		field.writeAsync(this);
	}

	@XMLCallback
	public void handleSubtitleSwitch() {
		// Combo index 1 selects teletext subtitles, 2 selects DVB, and any other index turns both
		// off. The combo stays disabled and the hint shows the pending state until the lists are
		// reloaded.
		tunerPanel.reset(RomanLevel.A);
		
		getUnit().findPort("subtitleCombo").setEnabled(false);
		final byte switchIndex = ((Integer) getUnit().findPort("subtitleSwitchCombo").getControlValue(ValueSource.INDEX)).byteValue();
		
		if (switchIndex == 0) {
			tunerPanel.setHint(RomanLevel.A, "---");
		}
		else {
			tunerPanel.setHint(RomanLevel.A, acquisitionText);
		} 
		final Runnable switchTask = new Runnable() {
			@Override
			public void run() {
				final Lock lock = getPortController().getLock();
				lock.lock();
				try {
					// The switch being turned off is always written before the one turned on, so
					// the unit is never sent both switches set to 1. The port lock keeps this pair
					// of writes together against other statements on the port.
					switch (switchIndex) {
						case 1 :
							getUnit().getParameter("dvbSubtitleSwitch").setValue(Byte.valueOf((byte) 0));
							getUnit().getParameter("dvbSubtitleSwitch").write(Controller.this, false);
							getUnit().getParameter("teletextSubtitleSwitch").setValue(Byte.valueOf((byte) 1));
							getUnit().getParameter("teletextSubtitleSwitch").write(Controller.this, false);
							break;
						case 2 :
							getUnit().getParameter("teletextSubtitleSwitch").setValue(Byte.valueOf((byte) 0));
							getUnit().getParameter("teletextSubtitleSwitch").write(Controller.this, false);
							getUnit().getParameter("dvbSubtitleSwitch").setValue(Byte.valueOf((byte) 1));
							getUnit().getParameter("dvbSubtitleSwitch").write(Controller.this, false);
							break;
						default :
							getUnit().getParameter("teletextSubtitleSwitch").setValue(Byte.valueOf((byte) 0));
							getUnit().getParameter("teletextSubtitleSwitch").write(Controller.this, false);
							getUnit().getParameter("dvbSubtitleSwitch").setValue(Byte.valueOf((byte) 0));
							getUnit().getParameter("dvbSubtitleSwitch").write(Controller.this, false);
							break;
					}
					
					// After the switch, the selection goes back to the first entry on the event
					// thread. The unit's actual switch states are read back, and the subtitle list
					// is marked stale so the poller refills it.
					SwingDispatcher.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							getUnit().findPort("subtitleCombo")
							.setControlValue(
								Integer.valueOf(0),
								ValueSource.INDEX, false);
						}
					});
					loadSubtitleSwitches();
					subtitleListStale[0] = true;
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
		// A transponder pick goes on to send the symbol rate through the symbol-rate handler; the
		// input frequency is not sent from here.
		getUnit().getSatelliteControl("inputSatControl")
				.getGuiControl().getChannelName();
		handleInputSymbolRateEvent();
	}

	/**
	 * Set tv or radio mode for further handling.
	 */
	@XMLCallback()
	public void handleTVRadioEvent() {
		// resumeTimer runs right after these calls on the same thread, so polling pauses only
		// while the media type is reset and the program details are cleared.
		suspendTimer();
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				// tvRadioMode 0 selects TV services in the satellite control, and any other value
				// selects radio.
				if (((Byte) getUnit().getParameter("tvRadioMode").getValue()).byteValue() == 0x00) {
					(getUnit().getSatelliteControl("inputSatControl")
							.getGuiControl()).setMediaType(SatelliteOptions.ServiceCategory.TV);
				} else {
					(getUnit().getSatelliteControl("inputSatControl")
							.getGuiControl()).setMediaType(SatelliteOptions.ServiceCategory.Radio);
				}
				getUnit().getParameter("omegaState").setValue(Byte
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
		// The combo index uses the same numbering as tvStandardFor, so index 0 is B/G, 1 is D/K
		// and 2 is I. The connector is updated on the event thread.
		final byte standard = ((Integer) getUnit().findPort("tvStandardCombo").getControlValue(ValueSource.INDEX)).byteValue();
		SwingDispatcher.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				final TransmissionStandard std = tvStandardFor(standard);
				getUnit().findConnector("outputChannelControl").setStandard(std);
			}
		});			
		
	}

	@XMLCallback()
	public void handleZfFrequencyEvent() {
		(getUnit().getSatelliteControl("inputSatControl")
				.getGuiControl()).getFrequency();
	}

	@Override
	public boolean isDetachable() {
		return true;
	}

	/**
	 * Closes the edit session opened by writeParameters: polling is resumed, and after the write
	 * the active state follows the dirty snapshot. parametersChanged is cleared so a later release
	 * does not reuse it.
	 */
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
	public void attach(ParameterGroup2 group, CompositionUnit toServe) {

		// The superclass runs first so getUnit() is available. Without a unit the binder is
		// created but nothing is bound.
		super.attach(group, toServe);

		if (parameterBinder == null)
			parameterBinder = new TranscoderListUtil(this);
		
		if (getUnit() == null)
			return;
		
		// Each binding ties a ChannelDataKey for level A to a unit field, so pollTVRadioData can
		// read and update counts, the current program, the language and the subtitles.
		parameterBinder.setValue(TranscoderListUtil.ChannelDataKey.SAT_ID,
				RomanLevel.A, getUnit().getParameter(""));

		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.INPUT_FREQ,
				RomanLevel.A, getUnit().getParameter("inputFrequency"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.LO_FREQ,
				RomanLevel.A, getUnit().getParameter("loFrequency"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.TV_RADIO_MODE,
				RomanLevel.A, getUnit().getParameter("tvRadioMode"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_PROGRAM,
				RomanLevel.A, getUnit().getParameter("currentProgram"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.SID_TV,
				RomanLevel.A, getUnit().getParameter(""));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.SID_RADIO,
				RomanLevel.A, getUnit().getParameter("sidOfRadioProgram"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_LANG,
				RomanLevel.A, getUnit().getParameter("currentLanguage"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_TV_PROGRAMS,
				RomanLevel.A, getUnit().getParameter("numTVPrograms"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_RADIO_PROGRAMS,
				RomanLevel.A, getUnit().getParameter("numRadioPrograms"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_TV_LANGS,
				RomanLevel.A, getUnit().getParameter("numTVLanguages"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.NUM_RADIO_LANGS,
				RomanLevel.A, getUnit().getParameter("numRadioLanguages"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.TELETEXT_SUBTILE_SWITCH,
				RomanLevel.A, getUnit().getParameter("teletextSubtitleSwitch"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.DVB_SUBTILE_SWITCH,
				RomanLevel.A, getUnit().getParameter("dvbSubtitleSwitch"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_TELETEXT_SUBTITLE,
				RomanLevel.A, getUnit().getParameter("currentTeletextSubtitle"));
		parameterBinder.setValue(
				TranscoderListUtil.ChannelDataKey.CURRENT_DVB_SUBTITLE,
				RomanLevel.A, getUnit().getParameter("currentDVBSubtitle"));
		parameterBinder
				.setValue(
						TranscoderListUtil.ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS,
						RomanLevel.A, getUnit().getParameter(
								"numTeletextSubtitleLanguages"));
		parameterBinder
				.setValue(
						TranscoderListUtil.ChannelDataKey.NUM_DVB_SUBTITLE_LANGS,
						RomanLevel.A, getUnit().getParameter(
								"numDVBSubtitleLanguages"));
	}

	@Override
	public void refreshView() {
		// The superclass refresh runs on the caller's thread; the widgets themselves are filled on
		// the event thread.
		super.refreshView();
		SwingDispatcher.invokeLater(new Runnable() {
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
		// The main tab is enabled only while the current composition is active.
		tunerPanel.setTabEnabled(mainTabIndex, getPortController().getCurrentComposition().isActive());
		final byte radioMode = (Byte) getUnit().getParameter("tvRadioMode").getValue();
		if (radioMode == 0) {
			getUnit().getSatelliteControl("inputSatControl").getGuiControl()
					.setMediaType(SatelliteOptions.ServiceCategory.TV);
		} else {
			getUnit().getSatelliteControl("inputSatControl").getGuiControl()
					.setMediaType(SatelliteOptions.ServiceCategory.Radio);
		}
		final short satellite = getUnit().getParameter("").getShortValue();
		final Satellite sat = SatController.getInstance().getSatellite(satellite);
		if (sat == null) {
			// An unknown satellite code clears the selection with index -1 instead of leaving a
			// stale satellite shown.
			getUnit().findPort("inputSatControlSat").setControlValue(Integer.valueOf(-1),
					ValueSource.INDEX, false);
		} else {
			getUnit().findPort("inputSatControlSat").setControlValue(sat, ValueSource.VALUE,
					false);
		}
		final String transponderText = channelUnitBundle.getString("Module.transponder");
		getUnit().getSatelliteControl("inputSatControl").getGuiControl().getWidgets()
				.getProgramBox().setTitle(transponderText);
		final int lo = (Integer) getUnit().getParameter("loFrequency").getValue();
		getUnit().findPort("inputSatControlLOFreq").setControlValue(Integer.valueOf(lo),
				ValueSource.VALUE, false);
		final float input = (Float) getUnit().getParameter("inputFrequency").getValue();
		if (sat != null) {
			// The transponder text is shown only for a known satellite with a name; its frequency
			// is LO plus input frequency, as in satelliteName.
			final float transponderFrequency = lo + input;
			final String name = SatController.getInstance().getName(sat.getId(),
					transponderFrequency);
			if (name != null) {
				getUnit().findPort("inputSatControlTransponder").setControlValue(
						transponderFrequency + " " + "" + " (" + name + ")",
						ValueSource.VALUE, false);
			}
		}
		getUnit().findPort("inputSatControlZFFreq").setControlValue(Float.valueOf(input),
				ValueSource.VALUE, false);
		getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();
		final float symbolRate = (Float) getUnit().getParameter("inputSymbolRate").getValue();
		getUnit().findPort("inputSatControlSymbolRate").setControlValue(
				Float.valueOf(symbolRate), ValueSource.VALUE, false);
		refreshSubtitleState();
		final double ratio = getFirmwareVersion();
		// From firmware 0.2 on, the switch combo index is teletext + 2*dvb. Example: teletext 1,
		// dvb 0 gives 1; teletext 0, dvb 1 gives 2, the same numbering handleSubtitleSwitch uses.
		// Older firmware disables the combo and clears the stale subtitle flag.
		if (ratio >= 0.2) {
			final int switchIndex = ((Byte) getUnit().getParameter("teletextSubtitleSwitch")
					.getValue()).byteValue()
					+ 2 * ((Byte) getUnit().getParameter("dvbSubtitleSwitch").getValue())
							.byteValue();
			getUnit().findPort("subtitleSwitchCombo").setControlValue(
					Integer.valueOf(switchIndex), ValueSource.INDEX, false);
		} else {
			getUnit().findPort("subtitleSwitchCombo").setControlValue(Integer.valueOf(0),
					ValueSource.INDEX, false);
			getUnit().findPort("subtitleSwitchCombo").setEnabled(false);
			tunerPanel.setHint(RomanLevel.A, "---");
			subtitleListStale[0] = false;
		}
		byte videoMode = (Byte) getUnit().getParameter("videoMode").getValue();
		// Any video mode other than 1 is shown as index 0.
		if (videoMode != 1) {
			videoMode = 0;
		}
		getUnit().findPort("videoModeCombo").setControlValue(Integer.valueOf(videoMode),
				ValueSource.INDEX, false);
		final byte standard = (Byte) getUnit().getParameter("outputTVStandard").getValue();
		getUnit().findConnector("outputChannelControl").setStandard(
				tvStandardFor(standard));
		inputSection.bindParam(getUnit().getParameter(""));
		radioTextSection.bindIndex(getUnit().getParameter("radioTextStatus"));
		radioTextSection.bindText(getUnit().getParameter("radioText"));
		teletextSection.setUnit(getUnit().getParameter("teletext"));
		scrollCoverSection.setPolarityParam(getUnit().getParameter("scrollCoverStatus"));
		scrollCoverSection.setFrequencyParam(getUnit().getParameter("scrollCoverLayout"));
		// The line-mask section is enabled from firmware 0.6 on, the same limit writeLineMask
		// checks before sending.
		lineMaskSection.setEnabled(ratio >= 0.6);
		lineMaskSection.setValue(getUnit().getParameter("lineMaskStatus"));
		lineMaskSection.setValues(getUnit().getParameter("lineMaskTop"),
				getUnit().getParameter("lineMaskBottom"));
		radioTextSection.setEnabled(radioMode == 1);
		refreshStatusField();
		updateOmegaStateField();
	}

	private void initRemoteKeys() {
		// Each remote key is bound to an array holding one statement.
		byte[] upCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Up, new byte[][] { upCommand });
		byte[] downCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Down, new byte[][] { downCommand });
		byte[] leftCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Left, new byte[][] { leftCommand });
		byte[] rightCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Right, new byte[][] { rightCommand });
		byte[] okCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Ok, new byte[][] { okCommand });
		byte[] exitCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Exit, new byte[][] { exitCommand });
		byte[] stopCommand = {};
		remoteControl.bindKey(RemoteKeyPanelController.Key.Stop, new byte[][] { stopCommand });
	}

	@Override
	public void createFrame() {
		// Returns once the frame exists. tunerPanel is assigned only inside the posted runnable,
		// so the guard takes effect after that runnable has run.
		if (tunerPanel != null) {
			return;
		}
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				initializeOnce();
				tunerPanel = new SingleTrackSelector(getUnit());
				tunerPanel.createButtonBar();
				setFrame(tunerPanel);
				// The remote panel must exist before initRemoteKeys binds its keys. The listener
				// is attached last, after both tabs are added and their indexes recorded.
				remoteControl = new RemoteKeyPanelController(Controller.this, true, false);
				mainTabIndex = tunerPanel.addTab("", remoteControl.getPanel());
				initRemoteKeys();
				extrasTabIndex = tunerPanel.addTab(
						channelUnitBundle.getString("tab.extras.title"),
						createPanel());
				tabChangeListener = new TabChangeListener();
				tunerPanel.addTabListener(tabChangeListener);
			}
		});
	}

	@Override
	public boolean isActive(RomanLevel rl) {
		if (!RomanLevel.A.equals(rl)) {
			return false;
		}
		// A level counts as active only for level A with a nonzero hfPower value.
		return ((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() != 0;
	}

	@Override
	public boolean isSignalPresent(RomanLevel rl) {
		if (!RomanLevel.A.equals(rl)) {
			return false;
		}
		// A signal is present only for level A with omegaState above 1.
		return ((Byte) getUnit().getParameter("omegaState").getValue()).byteValue() > 1;
	}

	@Override
	public void onResult(String label, SatelliteOptions.ServiceCategory category) {
		// TV gives combo index 0; any other category, including null, gives 1.
		final int index = SatelliteOptions.ServiceCategory.TV.equals(category) ? 0 : 1;
		getUnit().findPort("tvRadioCombo").setControlValue(Integer.valueOf(index),
				ValueSource.INDEX, true);
	}

	@Override
	protected byte[] readPollingData() {
		final BunchParameterSet statusSet = getUnit().findSet(RomanLevel.A);
		// Without a parameter set for level A no read is made; the unit is still marked readable
		// and null is returned.
		if (statusSet == null) {
			setReadable(true);
			return null;
		}
		// Read statement built from the status set's two address bytes; the readable flag then
		// follows whether a reply came back.
		final byte[] reply = transformRange(PayloadCodec.Direction.READ,
				new byte[] { statusSet.getFirstByte(), 0, 12, 2, statusSet.getSecondByte(), 0 }, 1000, 262,
				false);
		setReadable(reply != null);
		return reply;
	}

	/**
	 * Reads the text of the active teletext or DVB subtitle.
	 */
	private void loadTeletextSubtitle() {
		// Does nothing while the composition is inactive. The lock must be reentrant, because
		// loadSubtitleSwitches calls this method while already holding it.
		if (!getPortController().getCurrentComposition().isActive()) {
			return;
		}
		final Lock lock = getPortController().getLock();
		lock.lock();
		try {
			final byte teleSubtitle = (Byte) getUnit().getParameter("teletextSubtitleSwitch")
					.getValue();
			final byte dvbSubtitle = (Byte) getUnit().getParameter("dvbSubtitleSwitch")
					.getValue();
			DataField field = null;
			// Same precedence as handleSubtitleCombo: teletext first, then DVB. With neither
			// switch set, nothing is read.
			if (teleSubtitle != 0) {
				field = getUnit().getParameter("currentTeletextSubtitle");
			} else if (dvbSubtitle != 0) {
				field = getUnit().getParameter("currentDVBSubtitle");
			}
			if (field != null) {
				final byte idLow = field.getAddress();
				final byte idHigh = field.getStatus();
				final byte[] statement = { idLow, 0, 12, 2, idHigh, 0 };
				final byte[] reply = transform(PayloadCodec.Direction.READ, statement, true);
				if (reply != null && reply.length > 3) {
					field.setValue(HexBytes.bytesToAsciiRange(reply, 5,
							(reply[3] & 0xff) - 1));
				}
			}
		} finally {
			lock.unlock();
		}
	}

	private void loadSubtitleSwitches() {
		if (!getPortController().getCurrentComposition().isActive()) {
			return;
		}
		final Lock lock = getPortController().getLock();
		lock.lock();
		try {
			byte teletextState = 0;
			final byte teletextIdLow = getUnit().getParameter("teletextSubtitleSwitch").getAddress();
			final byte teletextIdHigh = getUnit().getParameter("teletextSubtitleSwitch").getStatus();
			final byte[] teletextStatement = { teletextIdLow, 0, 12, 2, teletextIdHigh, 0 };
			final byte[] teletextReply = transform(PayloadCodec.Direction.READ, teletextStatement,
					true);
			// Length above 5 guards reply[5]. A missing or short reply stores 0, meaning off.
			if (teletextReply != null && teletextReply.length > 5) {
				teletextState = teletextReply[5];
			}
			getUnit().getParameter("teletextSubtitleSwitch").setValue(
					Byte.valueOf(teletextState));
			byte dvbState = 0;
			final byte dvbIdLow = getUnit().getParameter("dvbSubtitleSwitch").getAddress();
			final byte dvbIdHigh = getUnit().getParameter("dvbSubtitleSwitch").getStatus();
			final byte[] dvbStatement = { dvbIdLow, 0, 12, 2, dvbIdHigh, 0 };
			final byte[] dvbReply = transform(PayloadCodec.Direction.READ, dvbStatement, true);
			if (dvbReply != null && dvbReply.length > 5) {
				dvbState = dvbReply[5];
			}
			getUnit().getParameter("dvbSubtitleSwitch").setValue(Byte.valueOf(dvbState));
			// The switches are stored first, because loadTeletextSubtitle chooses which text to
			// read from them.
			loadTeletextSubtitle();
		} finally {
			lock.unlock();
		}
	}

	private void clearProgramInfo() {
		// Subtitles go back to the "---" placeholder, and program and language to empty text.
		getUnit().getParameter("").setValue(Integer.valueOf(0));
		getUnit().getParameter("sidOfRadioProgram").setValue(Integer.valueOf(0));
		getUnit().getParameter("currentProgram").setValue("");
		getUnit().getParameter("currentLanguage").setValue("");
		getUnit().getParameter("currentTeletextSubtitle").setValue("---");
		getUnit().getParameter("currentDVBSubtitle").setValue("---");
	}

	@Override
	protected boolean dispatchResponse(byte[] data, RomanLevel rl) {
		final double ratio = getFirmwareVersion();
		if (rl.equals(RomanLevel.A)) {
			// minimal data length depends on the firmware version
			final int minLength = ratio < 0.2 ? 43 : ratio < 0.6 ? 45 : 52;
			// The minimum reply length depends on the firmware version: below 0.2 it is 43, below
			// 0.6 it is 45, otherwise 52. Example: version 0.4 needs 45 bytes. Derived status
			// fields are reset to idle values before the generic parse runs.
			if (data != null && data.length >= minLength) {
				getUnit().getParameter("codeRate").setValue("---");
				getUnit().getParameter("").setValue(Float.valueOf(0.0F));
				getUnit().getParameter("").setValue(Float.valueOf(0.0F));
				getUnit().getParameter("omegaState").setValue(Integer.valueOf(0));
				getUnit().getParameter("currentTeletextSubtitle").setValue("---");
				getUnit().getParameter("currentDVBSubtitle").setValue("---");
				getUnit().getParameter("teletextSubtitleSwitch").setValue(Integer.valueOf(0));
				getUnit().getParameter("dvbSubtitleSwitch").setValue(Integer.valueOf(0));
				super.dispatchResponse(data, rl);
				final ParameterSet parameters = getUnit().findSet(RomanLevel.A);
				// Input frequency and symbol rate are two-byte values stored low byte first at
				// their element positions, reversed into the last two slots of a four-byte array.
				// The symbol rate is divided by 1000, which undoes the factor applied in
				// applyInputSymbolRate.
				final int inputOffset = parameters.getElement("inputFrequency").getPosition();
				final float inputFrequency = HexUtils.bytesToFloat(new byte[] { 0, 0,
						data[inputOffset + 1], data[inputOffset] });
				getUnit().getParameter("inputFrequency").setValue(
						Float.valueOf(inputFrequency));
				final int symbolRateOffset = parameters.getElement("inputSymbolRate").getPosition();
				final float symbolRate = HexUtils.bytesToFloat(new byte[] { 0, 0,
						data[symbolRateOffset + 1], data[symbolRateOffset] }) / 1000.0F;
				getUnit().getParameter("inputSymbolRate").setValue(new Float(symbolRate));
				// Four bytes taken in reverse order and divided by 1000, undoing the kHz scaling
				// of applyOutputFrequency.
				final int outputOffset = parameters.getElement("outputFrequency").getPosition();
				final float outputFrequency = HexUtils.bytesToFloat(new byte[] {
						data[outputOffset + 3], data[outputOffset + 2], data[outputOffset + 1],
						data[outputOffset] }) / 1000.0F;
				getUnit().getParameter("outputFrequency").setValue(
						new Float(outputFrequency));
				// data[30] holds the packed decoder byte from scheduleSave. Example: 3 gives video
				// 1 and audio 1. A byte of 0x80 or above is negative, so its quotient and
				// remainder come out negative.
				final byte videoDecoder = (byte) (data[30] / 2);
				getUnit().getParameter("videoDecoder").setValue(Byte.valueOf(videoDecoder));
				final byte audioDecoder = (byte) (data[30] % 2);
				getUnit().getParameter("audioDecoder").setValue(Byte.valueOf(audioDecoder));
				final Lock lock = getPortController().getLock();
				lock.lock();
				try {
					// Sixteen-bit value, low byte at 40 and high byte at 41. Example: 0x34, 0x12
					// gives 0x1234 = 4660; writeRadioTextStatus encodes it the same way.
					final int radioTextStatus = (data[40] & 0xff) + ((data[41] & 0xff) << 8);
					getUnit().getParameter("radioTextStatus").setValue(
							Integer.valueOf(radioTextStatus));
					// The radio text is read under the port lock, so the request and its reply are
					// not interleaved with other statements.
					final byte[] statement = { getUnit().getParameter("radioText").getAddress(), 0,
							12, 2, getUnit().getParameter("radioText").getStatus(), 0 };
					final byte[] reply = transform(PayloadCodec.Direction.READ, statement, true);
					if (reply != null && reply.length > 3) {
						final String radioText = HexBytes.bytesToAsciiRange(reply, 5,
								(reply[3] & 0xff) - 1);
						getUnit().getParameter("radioText").setValue(radioText);
					}
				} finally {
					lock.unlock();
				}
				// Subtitle switches and text exist only from firmware 0.2 on.
				if (ratio >= 0.2) {
					loadSubtitleSwitches();
				}
				LOG.debug(getUnit().getDescription());
				LOG.debug(" --> Program SID: "
						+ HexUtils.formatHex(((Short) getUnit().getParameter("").getValue())
								.shortValue(), 4, true));
				LOG.debug(" --> Language:    " + getUnit().getParameter("currentLanguage").getValue());
				return true;
			}
			// A null or short reply is logged with its actual and minimum length and reported as
			// not dispatched.
			final String actualLength = data == null ? "<null>" : String.valueOf(data.length);
			LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "
					+ actualLength + " / min: " + minLength + ")!");
			return false;
		}
		if (rl.equals(RomanLevel.B)) {
			// Level B is parsed only on firmware 1 or later but is reported as handled in every
			// case; any other level returns false.
			if (ratio >= 1.0) {
				super.dispatchResponse(data, rl);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// The channel label is derived from the standard and frequency before the superclass
		// refresh, which then works with the updated label.
		final byte standard = (Byte) getUnit().getParameter("outputTVStandard").getValue();
		final float frequency = (Float) getUnit().getParameter("outputFrequency").getValue();
		getUnit().getParameter("outputChannel").setValue(
				ChannelPlan.getLabelMhz(tvStandardFor(standard), frequency));
		super.onRefresh();
	}

	private void writeLineMask(DataField top, DataField bottom) {
		// Only on firmware 0.6 or later. Top and bottom each go out as a value byte followed by a
		// zero byte; the count 6 covers status, 0 and these four bytes.
		if (getFirmwareVersion() >= 0.6) {
			final byte topValue = (Byte) top.getValue();
			final byte bottomValue = (Byte) bottom.getValue();
			final byte[] statement = { top.getAddress(), 0, 13, 6, top.getStatus(), 0, topValue, 0,
					bottomValue, 0 };
			transform(PayloadCodec.Direction.WRITE, statement, true);
		}
	}

	@Override
	public void dispatchToHandlers(byte[] data) {
		final ParameterSet parameters = getUnit().findSet(RomanLevel.A);
		// Without a level-A parameter set the data is ignored.
		if (parameters == null) {
			return;
		}
		// Each element first extracts its own value from the data; the two fields below are then
		// derived again by hand.
		for (BunchParameter parameter : parameters.getElements()) {
			parameter.extract(this, data);
		}
		final int offset = parameters.getElement("").getPosition();
		// The unsigned byte at that element's position is divided by 10. Example: 123 becomes
		// 12.3.
		getUnit().getParameter("").setValue(new Float(Math.abs(data[offset] & 0xff) / 10.0));
		final byte codeRate = data[parameters.getElement("codeRate").getPosition()];
		getUnit().getParameter("codeRate").setValue(codeRateLabel(codeRate));
	}

	private void writeRadioTextStatus(DataField field) {
		final int status = (Integer) field.getValue();
		// Same low-byte-first layout dispatchResponse reads at bytes 40 and 41. Example: 4660 is
		// sent as 0x34, 0x12.
		final byte[] statement = { field.getAddress(), 0, 13, 4, field.getStatus(), 0,
				(byte) (status & 0xff), (byte) (status >> 8 & 0xff) };
		transform(PayloadCodec.Direction.WRITE, statement, true);
	}

	private void updateOmegaStateField() {
		final byte omegaState = (Byte) getUnit().getParameter("omegaState").getValue();
		final String stateText;
		// State 1 shows "read", 2 "uncoded", 3 "coded", and any other value, negative bytes
		// included, "unlocked". The text turns red below 2 and blue from 2 up.
		switch (omegaState) {
			case 1:
				stateText = channelUnitBundle.getString("Module.read");
				break;
			case 2:
				stateText = channelUnitBundle.getString("Module.uncoded");
				break;
			case 3:
				stateText = channelUnitBundle.getString("Module.coded");
				break;
			default:
				stateText = channelUnitBundle.getString("Module.unlocked");
				break;
		}
		final Color color = omegaState < 2 ? Color.RED : Color.BLUE;
		((LabeledTextField) getUnit().findPort("omegaStateField").getControl())
				.setTextForeground(color);
		getUnit().findPort("omegaStateField").setControlValue(stateText, ValueSource.VALUE,
				false);
	}

	private void refreshStatusField() {
		// Does nothing until createFrame has built the frame, because the fields live in its
		// panels.
		if (tunerPanel == null) {
			return;
		}
		updateOmegaStateField();
		final byte omegaState = (Byte) getUnit().getParameter("omegaState").getValue();
		// ValueFormatter receives the locked flag (state above 1) together with the value.
		final String snrText = ValueFormatter.format(getUnit().getParameter("").getValue(),
				omegaState > 1);
		getUnit().findPort("snrField").setControlValue(snrText, ValueSource.VALUE, false);
		final String codeRate = (String) getUnit().getParameter("codeRate").getValue();
		// The code rate appears only while locked (state 2 or more) and when the text is
		// non-empty; otherwise "---" is shown.
		final String codeRateText = omegaState >= 2 && codeRate != null && codeRate.length() >= 1
				? codeRate
				: "---";
		getUnit().findPort("codeRateField").setControlValue(codeRateText, ValueSource.VALUE,
				false);
		// The raw value is divided by 10000. Example: 5 shows 0.0005, while 0.5 gives 0.00005,
		// which falls below 0.0001 and shows the small-value label. Without a lock the field shows
		// "---".
		final float ber = (Float) getUnit().getParameter("").getValue() / 10000.0F;
		final String berText;
		if (omegaState > 1) {
			berText = ber < 0.0001F ? NumberFormats.smallValueLabel : NumberFormats.decimalFormat.format(ber);
		} else {
			berText = "---";
		}
		getUnit().findPort("berField").setControlValue(berText, ValueSource.VALUE, false);
	}

	/**
	 * Writes all stored parameters back to the unit step by step.
	 */
	@Override
	public boolean handleEvent(ProgressNode progress) {
		// The SID, language and subtitle settings are captured first because applyInputFrequency
		// calls clearProgramInfo and refreshSubtitleState, which overwrite those parameters. They
		// are restored later in this method. Radio mode takes its SID from sidOfRadioProgram, TV
		// mode from the TV field.
		final double ratio = getFirmwareVersion();
		final short sid = ((Byte) getUnit().getParameter("tvRadioMode").getValue()).byteValue() == 0
				? ((Short) getUnit().getParameter("").getValue()).shortValue()
				: ((Short) getUnit().getParameter("sidOfRadioProgram").getValue()).shortValue();
		final String language = (String) getUnit().getParameter("currentLanguage").getValue();
		final byte teletextSwitch = (Byte) getUnit().getParameter("teletextSubtitleSwitch")
				.getValue();
		final byte dvbSwitch = (Byte) getUnit().getParameter("dvbSubtitleSwitch").getValue();
		final String teletextSubtitle = (String) getUnit().getParameter("currentTeletextSubtitle")
				.getValue();
		final String dvbSubtitle = (String) getUnit().getParameter("currentDVBSubtitle").getValue();
		// Firmware 1 or later sends satellite and LO in one combined write; older versions take
		// two steps. This one-step difference is why getChannelCount returns 26 or 27.
		if (ratio >= 1.0) {
			writeAdditionalParameters();
			progress.increment();
		} else {
			handleSatEvent();
			progress.increment();
			handleLOFrequencyEvent();
			progress.increment();
		}
		// Writes go out in batches under the port lock. Each batch passes false so it runs inline
		// in order, and the lock is released during the longer pauses between batches.
		final Lock lock = getPortController().getLock();
		lock.lock();
		try {
			scheduleSave(false);
			progress.increment();
			pause(100L);
			getUnit().getParameter("inputSwitch").write(this, false);
			progress.increment();
			pause(100L);
			applyInputSymbolRate(false);
			progress.increment();
			pause(100L);
			applyInputFrequency(false);
			pause(100L);
			progress.increment();
		} finally {
			lock.unlock();
		}
		pause(2000L);
		lock.lock();
		try {
			applyOutputFrequency(false);
			progress.increment();
			pause(100L);
			handleGuiAction("outputLevelCombo");
			progress.increment();
			pause(100L);
			handleGuiAction("hfPowerCombo");
			progress.increment();
			pause(100L);
			handleGuiAction("audioModeCombo");
			progress.increment();
			pause(100L);
			handleGuiAction("tvStandardCombo");
			progress.increment();
			pause(100L);
			handleGuiAction("videoModeCombo");
			progress.increment();
			pause(100L);
			handleGuiAction("volumeCombo");
			progress.increment();
			pause(100L);
			handleGuiAction("tvRadioCombo");
			progress.increment();
			pause(100L);
		} finally {
			lock.unlock();
		}
		pause(10000L);
		// The saved SID goes back into both SID fields, since clearProgramInfo zeroed them during
		// applyInputFrequency; applyProgram then writes the field for the current mode.
		getUnit().getParameter("").setValue(Short.valueOf(sid));
		getUnit().getParameter("sidOfRadioProgram").setValue(Short.valueOf(sid));
		applyProgram(false);
		progress.increment();
		pause(2000L);
		// The saved language is restored before applyLanguage, which replaces it only with a real
		// combo selection.
		getUnit().getParameter("currentLanguage").setValue(language);
		applyLanguage(false);
		progress.increment();
		pause(1000L);
		lock.lock();
		try {
			getUnit().getParameter("").write(this, false);
			progress.increment();
			pause(100L);
			writeRadioTextStatus(getUnit().getParameter("radioTextStatus"));
			progress.increment();
			pause(100L);
			getUnit().getParameter("radioText").write(this, false);
			progress.increment();
			pause(100L);
			getUnit().getParameter("teletext").write(this, false);
			progress.increment();
			pause(100L);
		} finally {
			lock.unlock();
		}
		pause(1000L);
		getUnit().getParameter("scrollCoverStatus").write(this, false);
		progress.increment();
		pause(1000L);
		lock.lock();
		try {
			getUnit().getParameter("scrollCoverLayout").write(this, false);
			progress.increment();
			pause(100L);
			getUnit().getParameter("lineMaskStatus").write(this, false);
			progress.increment();
			pause(100L);
			writeLineMask(getUnit().getParameter("lineMaskTop"),
					getUnit().getParameter("lineMaskBottom"));
			progress.increment();
			pause(100L);
			// Switches are written in their saved order, teletext then DVB, after the other
			// settings.
			getUnit().getParameter("teletextSubtitleSwitch").setValue(
					Byte.valueOf(teletextSwitch));
			getUnit().getParameter("teletextSubtitleSwitch").write(this, false);
			progress.increment();
			pause(100L);
			getUnit().getParameter("dvbSubtitleSwitch").setValue(Byte.valueOf(dvbSwitch));
			getUnit().getParameter("dvbSubtitleSwitch").write(this, false);
			progress.increment();
		} finally {
			lock.unlock();
		}
		pause(10000L);
		// The saved subtitle texts are restored after the long pause. Only the active one is
		// written, teletext taking precedence as in handleSubtitleCombo.
		getUnit().getParameter("currentTeletextSubtitle").setValue(teletextSubtitle);
		getUnit().getParameter("currentDVBSubtitle").setValue(dvbSubtitle);
		if (teletextSwitch != 0) {
			getUnit().getParameter("currentTeletextSubtitle").write(this, false);
			pause(100L);
		} else if (dvbSwitch != 0) {
			getUnit().getParameter("currentDVBSubtitle").write(this, false);
			pause(100L);
		}
		progress.increment();
		return true;
	}

	private void writeAdditionalParameters() {
		// Satellite code and LO are taken from the GUI control and stored, version 1 is stamped,
		// and the combined field is written synchronously.
		final short satValue = getUnit().getSatelliteControl("inputSatControl").getGuiControl()
				.getSatelliteCode();
		final int loFrequency = getUnit().getSatelliteControl("inputSatControl").getGuiControl()
				.resetLoFrequency();
		getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
		getUnit().getParameter("").setValue(Short.valueOf(satValue));
		getUnit().getParameter("loFrequency").setValue(Integer.valueOf(loFrequency));
		getUnit().getParameter("writeAdditionalParameters").write(this, false);
	}

	private void refreshSubtitleState() {
		// The stale flags are set at once on the calling thread so the next poll rebuilds the
		// lists; the display placeholders follow on the event thread only when the frame exists.
		tableStale[0] = true;
		languageListStale[0] = true;
		subtitleListStale[0] = true;
		if (null != tunerPanel) {
			SwingDispatcher.invokeLater(new Runnable() {
				@Override
				public void run() {
					tunerPanel.addProgram(RomanLevel.A,
							AbstractUfoCompactController.acquisitionText);
					tunerPanel.setUnit(RomanLevel.A,
							AbstractUfoCompactController.acquisitionText);
					// From firmware 0.2 on, the subtitle hint follows the switch combo: index 0
					// shows "---", any other index the acquisition text.
					if (getFirmwareVersion() >= 0.2) {
						byte ssi = ((Integer) getUnit().findPort("subtitleSwitchCombo").getControlValue(ValueSource.INDEX)).byteValue();
						if (ssi==0) {
							tunerPanel.setHint(RomanLevel.A, "---");
						} else {
							tunerPanel.setHint(RomanLevel.A,
									AbstractUfoCompactController.acquisitionText);
						}
					}
				}
			});
		}
	}

}

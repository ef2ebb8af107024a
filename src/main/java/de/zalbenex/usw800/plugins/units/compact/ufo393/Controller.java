/*
 * Drives a two-channel satellite receiver unit: it binds the A and B data fields, polls one
 * channel at a time, decodes each response into fields, and sends user edits back as byte frames
 * through transform and transformRange. readPollingData picks the channel from the selected tab
 * and stores the choice in aActive. onDataReceived, dispatchToHandlers and updateSignalDisplay
 * then read aActive for the same cycle. The three dirty flag arrays and the two service name maps
 * are shared with TranscoderListUtil polling, and refreshSatellite sets the flags again whenever a
 * channel's tuning changes. createFrame builds the tabbed panel on the Swing thread,
 * notifyChannelUnits fills it from the fields, detachPorts disposes it, and handleEvent replays
 * the whole configuration to the device in a fixed order under the port lock.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo393;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.common.TranscoderListUtil;
import de.zalbenex.usw800.common.TranscoderListUtil.ChannelDataKey;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.NumberFormats;
import de.zalbenex.usw800.constants.SatelliteOptions;
import de.zalbenex.usw800.gui.channelunit.AddOnPanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController2;
import de.zalbenex.usw800.gui.channelunit.RadioTextPanelController;
import de.zalbenex.usw800.gui.channelunit.SatSettingsPanel;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every unit its own controller, so the per-channel arrays, maps and aActive
 * below belong to one unit and are never shared between units.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo393.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements ResultCallback {
    /**
     * Enables the radio text widgets of a channel tab when that channel is in radio mode.
     */
    private class TvRadioTabListener implements ChangeListener {
        /**
         * Runs on every tab change. Each branch checks whether the newly selected tab is that
         * channel's tab in tabIds, and only then reads the channel's TV/radio mode. The radio text
         * panel is enabled for mode 1 and disabled for 0 or any other value. Selecting some other
         * tab changes neither panel.
         */
        @Override
        public void stateChanged(final ChangeEvent event) {
            if (Controller.this.tabPanel.getChannelIndex() == Controller.this.tabIds[GuiElement.RomanLevel.A.getCode()]) {
                final byte tvRadioMode = (Byte) Controller.this.getUnit().getParameter("tvRadioModeA").getValue();
                Controller.this.radioTextWidgets[GuiElement.RomanLevel.A.getCode()].setEnabled(tvRadioMode == 1);
            }
            if (Controller.this.tabPanel.getChannelIndex() == Controller.this.tabIds[GuiElement.RomanLevel.B.getCode()]) {
                final byte tvRadioMode = (Byte) Controller.this.getUnit().getParameter("tvRadioModeB").getValue();
                Controller.this.radioTextWidgets[GuiElement.RomanLevel.B.getCode()].setEnabled(tvRadioMode == 1);
            }
        }
    }

    /**
     * Indexed by the raw code rate minus one, so codeRateName maps code 1 to DVB_S_1_2 and code 6
     * to DVB_S_7_8.
     */
    private static final DvbCodeRate[] SUPPORTED_CODE_RATES = {DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3,
            DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_6_7, DvbCodeRate.DVB_S_7_8};

    /**
     * Every per-channel widget array is indexed by RomanLevel code (A and B). createTabPanel fills
     * the arrays and detachPorts disposes and nulls them.
     */
    private final AddOnPanelController[] satInputWidgets = new AddOnPanelController[2];
    /**
     * Tab indices that addTab returned for channels A and B. The tab listener compares them with
     * getChannelIndex, and createTabPanelState passes them to setTabEnabled.
     */
    private final int[] tabIds = new int[2];
    /**
     * The flags start true, so the first poll of each channel treats its language, program table
     * and subtitle data as stale. refreshSatellite and onDataReceived set them again, and all
     * three arrays are handed to pollTVRadioData.
     */
    private final boolean[] languageDirty = {true, true};
    private final boolean[] tableDirty = {true, true};
    private final boolean[] subtitleDirty = {true, true};
    /**
     * True when the channel last chosen by readPollingData is A. The response handlers that follow
     * take no channel argument and read this field instead, so they depend on running after that
     * call in the same poll cycle.
     */
    private boolean aActive = true;
    private final ByteValuePanelController[] lineMaskWidgets = new ByteValuePanelController[2];
    /**
     * Created once in attach and dropped in detachPorts. It holds the bindings from ChannelDataKey
     * to each channel's data field and runs the program and language polling.
     */
    private TranscoderListUtil parameterBinder;
    private final RadioTextPanelController[] radioTextWidgets = new RadioTextPanelController[2];
    private final SatSettingsPanel[] scrollCoverWidgets = new SatSettingsPanel[2];
    /**
     * Service ID to program name for one channel. The map is passed to pollTVRadioData, searched
     * by name in applyProgram to find the ID to write, and cleared in detachPorts.
     */
    private final Map<Short, String> serviceNamesA = new HashMap<Short, String>();
    private final Map<Short, String> serviceNamesB = new HashMap<Short, String>();
    /**
     * Kept so that detachPorts can remove exactly the listener that createFrame added before it
     * disposes the panel.
     */
    private ChangeListener tabListener;
    private final ByteValuePanelController2[] teletextWidgets = new ByteValuePanelController2[2];
    private DualTrackSelector tabPanel;

    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * Any code outside 1..6 returns "---": 0 and 7 both do, while 3 returns the name of DVB_S_3_4.
     * Because rawCode is a signed byte, raw values from 0x80 upward are negative and also return
     * "---".
     */
    private String codeRateName(final byte rawCode) {
        if ((rawCode > 0) && (rawCode <= SUPPORTED_CODE_RATES.length)) {
            return SUPPORTED_CODE_RATES[rawCode - 1].toString();
        }
        return "---";
    }

    @Override
    public void attach(final ParameterGroup2 parameterGroup, final CompositionUnit compositionUnit) {
        super.attach(parameterGroup, compositionUnit);
        // The binder survives repeated attach calls; only the first call creates it, and
        // detachPorts nulls it so a later attach creates a new one.
        if (parameterBinder == null) {
            parameterBinder = new TranscoderListUtil(this);
        }

        // Each ChannelDataKey is bound once for channel A and once for channel B to the matching
        // field. If no unit is present yet, nothing is bound and the binder stays empty.
        if (getUnit() != null) {
            parameterBinder.setValue(ChannelDataKey.SAT_ID, GuiElement.RomanLevel.A, getUnit().getParameter(""));
            parameterBinder.setValue(ChannelDataKey.SAT_ID, GuiElement.RomanLevel.B, getUnit().getParameter(""));
            parameterBinder.setValue(ChannelDataKey.INPUT_FREQ, GuiElement.RomanLevel.A, getUnit().getParameter("inputFrequencyA"));
            parameterBinder.setValue(ChannelDataKey.INPUT_FREQ, GuiElement.RomanLevel.B, getUnit().getParameter("inputFrequencyB"));
            parameterBinder.setValue(ChannelDataKey.LO_FREQ, GuiElement.RomanLevel.A, getUnit().getParameter("loFrequencyA"));
            parameterBinder.setValue(ChannelDataKey.LO_FREQ, GuiElement.RomanLevel.B, getUnit().getParameter("loFrequencyB"));
            parameterBinder.setValue(ChannelDataKey.TV_RADIO_MODE, GuiElement.RomanLevel.A, getUnit().getParameter("tvRadioModeA"));
            parameterBinder.setValue(ChannelDataKey.TV_RADIO_MODE, GuiElement.RomanLevel.B, getUnit().getParameter("tvRadioModeB"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_PROGRAM, GuiElement.RomanLevel.A, getUnit().getParameter("currentProgramA"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_PROGRAM, GuiElement.RomanLevel.B, getUnit().getParameter("currentProgramB"));
            parameterBinder.setValue(ChannelDataKey.SID_TV, GuiElement.RomanLevel.A, getUnit().getParameter(""));
            parameterBinder.setValue(ChannelDataKey.SID_TV, GuiElement.RomanLevel.B, getUnit().getParameter(""));
            parameterBinder.setValue(ChannelDataKey.SID_RADIO, GuiElement.RomanLevel.A, getUnit().getParameter("sidOfRadioProgramA"));
            parameterBinder.setValue(ChannelDataKey.SID_RADIO, GuiElement.RomanLevel.B, getUnit().getParameter("sidOfRadioProgramB"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_LANG, GuiElement.RomanLevel.A, getUnit().getParameter("currentLanguageA"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_LANG, GuiElement.RomanLevel.B, getUnit().getParameter("currentLanguageB"));
            parameterBinder.setValue(ChannelDataKey.NUM_TV_PROGRAMS, GuiElement.RomanLevel.A, getUnit().getParameter("numTVProgramsA"));
            parameterBinder.setValue(ChannelDataKey.NUM_TV_PROGRAMS, GuiElement.RomanLevel.B, getUnit().getParameter("numTVProgramsB"));
            parameterBinder.setValue(ChannelDataKey.NUM_RADIO_PROGRAMS, GuiElement.RomanLevel.A, getUnit().getParameter("numRadioProgramsA"));
            parameterBinder.setValue(ChannelDataKey.NUM_RADIO_PROGRAMS, GuiElement.RomanLevel.B, getUnit().getParameter("numRadioProgramsB"));
            parameterBinder.setValue(ChannelDataKey.NUM_TV_LANGS, GuiElement.RomanLevel.A, getUnit().getParameter("numTVLanguagesA"));
            parameterBinder.setValue(ChannelDataKey.NUM_TV_LANGS, GuiElement.RomanLevel.B, getUnit().getParameter("numTVLanguagesB"));
            parameterBinder.setValue(ChannelDataKey.NUM_RADIO_LANGS, GuiElement.RomanLevel.A, getUnit().getParameter("numRadioLanguagesA"));
            parameterBinder.setValue(ChannelDataKey.NUM_RADIO_LANGS, GuiElement.RomanLevel.B, getUnit().getParameter("numRadioLanguagesB"));
            parameterBinder.setValue(ChannelDataKey.TELETEXT_SUBTILE_SWITCH, GuiElement.RomanLevel.A,
                    getUnit().getParameter("teletextSubtitleSwitchA"));
            parameterBinder.setValue(ChannelDataKey.TELETEXT_SUBTILE_SWITCH, GuiElement.RomanLevel.B,
                    getUnit().getParameter("teletextSubtitleSwitchB"));
            parameterBinder.setValue(ChannelDataKey.DVB_SUBTILE_SWITCH, GuiElement.RomanLevel.A, getUnit().getParameter("dvbSubtitleSwitchA"));
            parameterBinder.setValue(ChannelDataKey.DVB_SUBTILE_SWITCH, GuiElement.RomanLevel.B, getUnit().getParameter("dvbSubtitleSwitchB"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_TELETEXT_SUBTITLE, GuiElement.RomanLevel.A,
                    getUnit().getParameter("currentTeletextSubtitleA"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_TELETEXT_SUBTITLE, GuiElement.RomanLevel.B,
                    getUnit().getParameter("currentTeletextSubtitleB"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_DVB_SUBTITLE, GuiElement.RomanLevel.A, getUnit().getParameter("currentDVBSubtitleA"));
            parameterBinder.setValue(ChannelDataKey.CURRENT_DVB_SUBTITLE, GuiElement.RomanLevel.B, getUnit().getParameter("currentDVBSubtitleB"));
            parameterBinder.setValue(ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS, GuiElement.RomanLevel.A,
                    getUnit().getParameter("numTeletextSubtitleLanguagesA"));
            parameterBinder.setValue(ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS, GuiElement.RomanLevel.B,
                    getUnit().getParameter("numTeletextSubtitleLanguagesB"));
            parameterBinder.setValue(ChannelDataKey.NUM_DVB_SUBTITLE_LANGS, GuiElement.RomanLevel.A, getUnit().getParameter("numDVBSubtitleLanguagesA"));
            parameterBinder.setValue(ChannelDataKey.NUM_DVB_SUBTITLE_LANGS, GuiElement.RomanLevel.B, getUnit().getParameter("numDVBSubtitleLanguagesB"));
        }
    }

    @Override
    public byte[] getPollBytes() {
        return new byte[]{0x01, 0x02};
    }

    @Override
    public int getPollIndex() {
        return 7;
    }

    @Override
    public FrontendRow.InputType getStatusState(final GuiElement.RomanLevel channel) {
        return FrontendRow.InputType.DVBS;
    }

    @Override
    protected Collection<PacketBuffer> getFrameStatements() {
        // Both channels are marked stale and have their program, language and subtitle fields
        // reset before the base class builds its statements. This keeps values from the previous
        // tuning out of the frame.
        refreshSatellite(GuiElement.RomanLevel.A);
        refreshSatellite(GuiElement.RomanLevel.B);
        clearSatState(GuiElement.RomanLevel.A);
        clearSatState(GuiElement.RomanLevel.B);
        return super.getFrameStatements();
    }

    @Override
    public String getAdditionalInfo(final GuiElement.RomanLevel aChannel) {
        // Only channels A and B have output data; any other level gets an empty string.
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return "";
        }
        final String fieldName = "outputFrequency" + aChannel.getSymbol();
        final String tvPath = "outputTVStandard";
        // The label combines the channel's own output frequency with the single outputTVStandard
        // shared by both channels. ChannelPlan's "---" means no channel matched and is shown as an
        // empty string.
        final float outputFreq = (Float) getUnit().getParameter(fieldName).getValue();
        final int rawCode = ((Byte) getUnit().getParameter(tvPath).getValue()).byteValue();
        final String name = ChannelPlan.getLabelMhz(tvStandardFor(rawCode), outputFreq);
        return name.equals("---") ? "" : name;
    }

    @Override
    public String getInputFrequency(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return "";
        }
        // The input frequency is read from the channel's field, not from the GUI control, so it
        // shows the value last decoded or applied.
        final float freqValue = ((Float) getUnit().getParameter("inputFrequency" + aChannel.getSymbol()).getValue()).floatValue();
        return NumberFormatUtils.formatFloat(freqValue, 1, 2);
    }

    @Override
    public String getOutputFrequency(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return "";
        }
        final float freqValue = ((Float) getUnit().getParameter("outputFrequency" + aChannel.getSymbol()).getValue()).floatValue();
        return NumberFormatUtils.formatFloat(freqValue, 1, 2);
    }

    @Override
    public double getMinimumFirmwareVersion() {
        return 14.0d;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "";
    }

    @Override
    public int getChannelCount() {
        // Firmware 14.0 and later reports 46, earlier firmware 45; for example 13.9 gives 45.
        // These are the number of progress.increment calls in handleEvent with and without the
        // additional parameter step.
        return getFirmwareVersion() >= 14.0d ? 46 : 45;
    }

    @Override
    public float getSpectrumStart(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return 0.0f;
        }
        // A channel whose hfPower is not zero counts as inactive and reports an empty spectrum
        // from 0 to 0, so the overview draws nothing for it.
        if (!isActive(aChannel)) {
            return 0.0f;
        }
        // The spectrum start is computed from the channel's output frequency and the shared TV
        // standard, using the same tvStandardFor mapping as the labels.
        final float outputFrequency = ((Float) getUnit().getParameter("outputFrequency" + aChannel.getSymbol()).getValue()).floatValue();
        final int rawCode = ((Byte) getUnit().getParameter("outputTVStandard").getValue()).byteValue();
        return BandWidthCalculator.getPalSpectrumStart(tvStandardFor(rawCode), outputFrequency);
    }

    @Override
    public float getSpectrumEnd(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return 0.0f;
        }
        if (!isActive(aChannel)) {
            return 0.0f;
        }
        // The end bound comes from the same two inputs as getSpectrumStart, so both bounds always
        // refer to one standard and one frequency.
        final float outputFrequency = ((Float) getUnit().getParameter("outputFrequency" + aChannel.getSymbol()).getValue()).floatValue();
        final int rawCode = ((Byte) getUnit().getParameter("outputTVStandard").getValue()).byteValue();
        return BandWidthCalculator.getPalSpectrumEnd(tvStandardFor(rawCode), outputFrequency);
    }

    @Override
    public OutputRow.OutputType getDisplayState(final GuiElement.RomanLevel channel) {
        return OutputRow.OutputType.PAL;
    }

    @Override
    public String getProgram(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return "";
        }
        // The result is the transponder label, then "/", then program and language joined by " /
        // ". With both fields empty, the trimmed text "/" is shorter than 2, so "/???" is
        // appended. Program "X" with an empty language gives "X /", which has length 3, so "/X / "
        // is appended.
        final String programName = buildChannelLabel(aChannel);
        String programAndLanguage = getUnit().getParameter("currentProgram" + aChannel.getSymbol()).getStringValue();
        programAndLanguage = programAndLanguage + " / " + getUnit().getParameter("currentLanguage" + aChannel.getSymbol()).getStringValue();
        if (programAndLanguage.trim().length() < 2) {
            programAndLanguage = "/???";
        } else {
            programAndLanguage = "/" + programAndLanguage;
        }
        return programName + programAndLanguage;
    }

    @Override
    protected Collection<PacketBuffer> getReloadStatements() {
        final Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(2);
        statements.add(new PacketBuffer(new byte[]{}));
        statements.add(new PacketBuffer(new byte[]{}));
        return statements;
    }

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements() {
        final Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(2);
        statements.add(new PacketBuffer(new byte[]{}, 3 + 259, 1000));
        statements.add(new PacketBuffer(new byte[]{}, 3 + 259, 1000));
        return statements;
    }

    private String buildChannelLabel(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return "";
        }
        // The satellite ID is looked up in the shared SatController. An unknown satellite ends the
        // lookup at once with an empty label.
        final short satelliteId = getUnit().getParameter("" + aChannel.getSymbol()).getShortValue();
        final Satellite satellite = SatController.getInstance().getSatellite(satelliteId);
        if (satellite == null) {
            return "";
        }
        final float inputFrequency = ((Float) getUnit().getParameter("inputFrequency" + aChannel.getSymbol()).getValue()).floatValue();
        final int loFrequency = ((Integer) getUnit().getParameter("loFrequency" + aChannel.getSymbol()).getValue()).intValue();

        // The transponder is found by satellite and by the sum of input and LO frequency: an input
        // of 1200.0 with an LO of 9750 looks up 10950.0. If no transponder is found, the label is
        // empty.
        final String channelName = SatController.getInstance().getName(satellite.getId(), inputFrequency + loFrequency);
        return channelName == null ? "" : channelName;
    }

    /**
     * Index 0 maps to BG, 1 to DK and 2 to I. Every other value, negative ones included, falls
     * back to BG, so a field that was never set still yields a standard.
     */
    private TransmissionStandard tvStandardFor(final int index) {
        switch (index) {
            case 0:
                return TransmissionStandard.STD_BG;
            case 1:
                return TransmissionStandard.STD_DK;
            case 2:
                return TransmissionStandard.STD_I;
            default:
                break;
        }
        return TransmissionStandard.STD_BG;
    }

    @Override
    public String getUnitVersion() {
        return "1.92";
    }

    @Override
    protected PacketBuffer getVersionStatement() {
        return new PacketBuffer(new byte[]{});
    }

    /**
     * Takes the frequency from the channel's satellite GUI control, stores it in the field, resets
     * the channel's tuning state and then sends the write.
     */
    private void applySatFrequency(final GuiElement.RomanLevel aChannel, final boolean queued) {
        final String suffix = aChannel.getSymbol();
        float _newFreq = getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().getFrequency();
        // A frequency below the control's minimum or above its maximum is replaced by the minimum,
        // not clamped to the nearer bound. For example, with a range of 950..2150, both 900 and
        // 2200 become 950.
        if ((_newFreq < getUnit().getSatelliteControl("inputSatControl" + suffix).getMinFrequency()) || (_newFreq > getUnit().getSatelliteControl("inputSatControl" + suffix).getMaxFrequency())) {
            _newFreq = (float) getUnit().getSatelliteControl("inputSatControl" + suffix).getMinFrequency();
        }

        getUnit().getParameter("inputFrequency" + suffix).setValue(Float.valueOf(_newFreq));
        // Polling is suspended here and resumed only inside the task after the write. When queued
        // is true, the timer therefore stays off until the executor has sent the frame.
        suspendTimer();

        // omegaState is reset to 0 on the Swing thread and the signal fields are redrawn, so the
        // display shows the channel as unlocked until the next poll.
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                getUnit().getParameter("omegaState" + suffix).setValue(Byte.valueOf((byte) 0x00));
                Controller.this.updateSignalDisplay();
            }
        });
        // The channel's flags are marked stale and its program, language and subtitle fields are
        // cleared, because a new frequency invalidates them.
        refreshSatellite(aChannel);
        clearSatState(aChannel);
        setActive(true);
        final byte changer = getUnit().getParameter("inputFrequency" + suffix).getStatus();
        final byte elementId = getUnit().getParameter("inputFrequency" + suffix).getAddress();

        final float value = _newFreq;

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[]{}, true);
                resumeTimer();
            }
        };
        // The XML event handlers pass true, so the write runs on channelUnitExecutor off the event
        // thread. handleEvent passes false so the write happens in sequence while it holds the
        // port lock.
        if (queued) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    @XMLCallback
    public void handleInputFrequencyEventA() {
        applySatFrequency(GuiElement.RomanLevel.A, true);
    }

    @XMLCallback
    public void handleInputFrequencyEventB() {
        applySatFrequency(GuiElement.RomanLevel.B, true);
    }

    /**
     * A value of true for aChannel selects channel A and false selects B; handleEvent and the
     * symbol rate handlers call it this way.
     */
    private void applySymbolRate(final boolean aChannel, final boolean queued) {
        final String suffix = aChannel ? GuiElement.RomanLevel.A.getSymbol() : GuiElement.RomanLevel.B.getSymbol();
        final float _newRate = getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().getSymbolRate();
        getUnit().getParameter("inputSymbolRate" + suffix).setValue(Float.valueOf(_newRate));
        setActive(true);
        final byte changer = getUnit().getParameter("inputSymbolRate" + suffix).getStatus();
        final byte elementId = getUnit().getParameter("inputSymbolRate" + suffix).getAddress();
        // The rate is scaled by 1000 and rounded, then sent low byte first. For example, 27.5
        // becomes 27500 (0x6B6C), which is sent as 0x6C then 0x6B.
        final int _symbolRate = (int) Math.round(_newRate * 1000.0d);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[]{elementId, 0x00, 0x0D, 0x04, changer, 0x00, (byte) (_symbolRate & 0xFF),
                        (byte) (_symbolRate >> 8 & 0xFF)}, true);
            }
        };
        if (queued) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    @XMLCallback
    public void handleInputSymbolRateEventA() {
        applySymbolRate(true, true);
    }

    @XMLCallback
    public void handleInputSymbolRateEventB() {
        applySymbolRate(false, true);
    }

    /**
     * Copies the language chosen in the combo into the field, updates the subtitle hint and writes
     * the language.
     */
    private void applyLanguage(final GuiElement.RomanLevel aChannel, final boolean queued) {
        final String suffix = aChannel.getSymbol();
        final DataField language = getUnit().getParameter("currentLanguage" + suffix);
        // With an empty language list the combo is not read and the field keeps its current value,
        // but the field is still written below. handleEvent relies on this to resend a restored
        // language.
        if (tabPanel.languageCount(aChannel) > 0) {
            final String selectedLanguage = (String) getUnit().findPort("languageCombo" + suffix).getControlValue(GuiElementAction.ValueSource.VALUE);
            // The acquisition placeholder and the no-languages message are combo entries, not
            // languages, so choosing one leaves the field unchanged.
            if ((selectedLanguage.equals(acquisitionText))
                    || (selectedLanguage.equals(noLanguagesError))) {
                // just do not apply in this case
            } else {
                language.setValue(selectedLanguage);
            }
        }

        // From firmware 0.6 on, the subtitle hint follows the switch combo: index 0 shows "---"
        // and any other index shows the acquisition text until new data arrives.
        if (getFirmwareVersion() >= 0.6d) {
            final byte subtitleState = ((Integer) getUnit().findPort("subtitleSwitchCombo" + suffix).getControlValue(
                    GuiElementAction.ValueSource.INDEX)).byteValue();
            if (subtitleState == 0) {
                tabPanel.setHint(aChannel, "---");
            } else {
                tabPanel.setHint(aChannel, acquisitionText);
            }
        }
        language.write(this, queued);
    }

    @XMLCallback
    public void handleLanguageComboA() {
        applyLanguage(GuiElement.RomanLevel.A, true);
    }

    @XMLCallback
    public void handleLanguageComboB() {
        applyLanguage(GuiElement.RomanLevel.B, true);
    }

    private void applyLoFrequency(final GuiElement.RomanLevel aChannel) {
        // Only firmware 14.0 and later stores LO frequencies. The code marks the additional
        // parameter block as version 1, takes the LO value from the satellite control and writes
        // the whole block through the queued path. Older firmware ignores the event.
        if (getFirmwareVersion() >= 14.0d) {
            getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 0x01));
            final int frequency = getUnit().getSatelliteControl("inputSatControl" + aChannel.getSymbol()).getGuiControl().resetLoFrequency();
            getUnit().getParameter("loFrequency" + aChannel.getSymbol()).setValue(Integer.valueOf(frequency));

            getUnit().getParameter("writeAdditionalParameters").write(this, true);
        }
    }

    @XMLCallback
    public void handleLOFrequencyEventA() {
        applyLoFrequency(GuiElement.RomanLevel.A);
    }

    @XMLCallback
    public void handleLOFrequencyEventB() {
        applyLoFrequency(GuiElement.RomanLevel.B);
    }

    @XMLCallback
    public void handleOutputFrequencyEvent() {
        scheduleSave(true);
    }

    /**
     * Despite its name, this reads the channel A output frequency from its control, derives
     * channel B from it, stores both fields and sends the A frequency to the device. queued has
     * the same meaning as in applySatFrequency.
     */
    private void scheduleSave(final boolean queued) {
        final float outputFrequency = (Float) getUnit().findPort("outputChannelControlAFreq").getControlValue(GuiElementAction.ValueSource.VALUE);
        getUnit().getParameter("outputFrequencyA").setValue(new Float(outputFrequency));

        final byte rawOutputTvStandard = (Byte) getUnit().getParameter("outputTVStandard").getValue();
        // Channel B is not set on its own. It always follows A through ChannelPlan.stepOf for the
        // current standard, and both the B control and the field are updated without firing the
        // control's action.
        final float channelFrequencyB = ChannelPlan.stepOf(tvStandardFor(rawOutputTvStandard), outputFrequency);
        getUnit().findPort("outputChannelControlBFreq").setControlValue(Float.valueOf(channelFrequencyB),
                GuiElementAction.ValueSource.VALUE, false);
        getUnit().getParameter("outputFrequencyB").setValue(Float.valueOf(channelFrequencyB));

        setActive(true);
        // The frequency is multiplied by 1000 before conversion; for example, 503.25 becomes
        // 503250.0 and is turned into four bytes by HexUtils.floatToBytes.
        final byte[] frequencyBytes = HexUtils.floatToBytes(outputFrequency * 1000.0f, true);
        final byte id = getUnit().getParameter("outputFrequencyA").getStatus();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Two frames are sent that differ only in their first byte, both carrying the
                // status byte of outputFrequencyA and the same four frequency bytes.
                transform(PayloadCodec.Direction.WRITE, new byte[]{0x01, 0x00, 0x0D, 0x06, id, 0x00, frequencyBytes[0], frequencyBytes[1],
                        frequencyBytes[2], frequencyBytes[3]}, true);

                transform(PayloadCodec.Direction.WRITE, new byte[]{0x02, 0x00, 0x0D, 0x06, id, 0x00, frequencyBytes[0], frequencyBytes[1],
                        frequencyBytes[2], frequencyBytes[3]}, true);
            }
        };
        if (queued) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    @XMLCallback
    public void handleOutputLevelEvent() {
        // Mirrors the outputLevel field into combo B on the Swing thread without firing its
        // action, so both combos show one shared level.
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                getUnit().findPort("outputLevelComboB").setControlValue(getUnit().getParameter("outputLevel").getValue(),
                        GuiElementAction.ValueSource.INDEX, false);
            }
        });
    }

    @Override
    protected void onDataReceived(final byte[] aData) {
        // The channel comes from aActive, which readPollingData set for this response.
        final String suffix = aActive ? GuiElement.RomanLevel.A.getSymbol() : GuiElement.RomanLevel.B.getSymbol();
        final int index = aActive ? GuiElement.RomanLevel.A.getCode() : GuiElement.RomanLevel.B.getCode();
        final int tableState = ((Byte) getUnit().getParameter("tableState" + suffix).getValue()).byteValue();
        // A nonzero table state while the table is not yet dirty marks table, language and
        // subtitles stale together, so the next poll reloads all three lists.
        if ((tableState != 0) && (!tableDirty[index])) {
            tableDirty[index] = true;
            languageDirty[index] = true;
            subtitleDirty[index] = true;
        }

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                Controller.this.updateSignalDisplay();
            }
        });

        final double factor = getFirmwareVersion();
        final byte omegaState = ((Byte) getUnit().getParameter("omegaState" + suffix).getValue()).byteValue();
        // States above 1 count as signal present, the same test isSignalPresent uses. Only then
        // are language, subtitle and program data requested.
        if (omegaState > 0x01) {
            if (factor >= 0.6d) {
                final byte opcode1 = getUnit().getParameter("currentLanguage" + suffix).getAddress();
                final byte opcode2 = getUnit().getParameter("currentLanguage" + suffix).getStatus();
                final byte[] buffer = new byte[]{opcode1, 0x00, 0x0C, 0x02, opcode2, 0x00};
                boolean fetchSuccess = false;
                int maxLength = 3;
                // The do-while tries at most three reads: the counter goes 3 to 2, then 2 to 1,
                // and stops when it reaches 0 after the third failure. A reply counts only when it
                // is longer than three bytes.
                do {
                    final byte[] data = transformRange(PayloadCodec.Direction.READ, buffer, 1500, 3 + 259, true);
                    if ((data != null) && (data.length > 3)) {
                        final int slen = 0xFF & data[3];
                        // Byte 3 holds a length, and slen - 1 characters are taken from index 5.
                        // For example, data[3] = 6 gives five characters starting at data[5].
                        final String dataLangName = HexBytes.bytesToAsciiRange(data, 5, slen - 1);
                        getUnit().getParameter("currentLanguage" + suffix).setValue(dataLangName);
                        fetchSuccess = true;
                    }
                } while ((--maxLength > 0) && (!fetchSuccess));
                // Despite its name, parseVersion reads the text of whichever subtitle is switched
                // on, so the subtitle field is refreshed in the same cycle as the language.
                parseVersion(suffix);
            }

            // Program and language lists are polled only while the unit is not yet initialized.
            // Below firmware 0.6 the fifth selector byte is 0x82 and the older-firmware flag is
            // set. The TV flag is true for mode 0.
            if (!isInitialized()) {
                final Map<Short, String> serviceNames = aActive ? serviceNamesA : serviceNamesB;
                final byte tvRadioMode = (Byte) getUnit().getParameter("tvRadioMode" + suffix).getValue();
                parameterBinder.pollTVRadioData(getPortController().getLock(), tabPanel, serviceNames,
                        getUnit().findPort("programCombo" + suffix), getUnit().findPort("languageCombo" + suffix),
                        getUnit().findPort("subtitleCombo" + suffix), tableDirty, languageDirty, subtitleDirty, (byte) 0x81,
                        (byte) (factor < 0.6d ? 0x82 : 0x85), (byte) 0x86, (byte) 0x87, factor < 0.6d,
                        tvRadioMode == 0, aActive ? GuiElement.RomanLevel.A : GuiElement.RomanLevel.B, false);
            }
        } else if (omegaState < 2) {
            refreshSatellite(aActive ? GuiElement.RomanLevel.A : GuiElement.RomanLevel.B);
            clearSatState(aActive ? GuiElement.RomanLevel.A : GuiElement.RomanLevel.B);
        }
    }

    /**
     * Writes the program chosen in the combo. The name is stored in currentProgram and the
     * matching service ID goes to the field whose name is built from the mode prefix.
     */
    private void applyProgram(final GuiElement.RomanLevel aChannel, final boolean queued) {
        final String suffix = aChannel.getSymbol();
        String prefix = "";
        final byte tvRadioMode = (Byte) getUnit().getParameter("tvRadioMode" + suffix).getValue();
        // Any nonzero mode counts as radio and selects the field named "RadioProgram" plus the
        // channel symbol; mode 0 selects "Program" plus the channel symbol.
        if (tvRadioMode != 0) {
            prefix = "Radio";
        }
        // An empty program list skips the lookup and the UI reset, but the field is still written
        // below with its current value. handleEvent relies on this after it restores the service
        // IDs.
        if (tabPanel.programCount(aChannel) > 0) {
            final String selectedProgramName = (String) getUnit().findPort("programCombo" + suffix).getControlValue(GuiElementAction.ValueSource.VALUE);
            if ((selectedProgramName.equals(acquisitionText))
                    || (selectedProgramName.equals(noProgramsError))) {
                // skip this, no change
            } else {
                getUnit().getParameter("currentProgram" + suffix).setValue(selectedProgramName);
                Short selectedProgramSID = null;
                // The ID is found by searching the channel's map for the first entry whose name
                // equals the selection. HashMap order is unspecified, so if two services share a
                // name, either ID may be picked.
                final Iterator<Map.Entry<Short, String>> serviceNamesIter = GuiElement.RomanLevel.A.equals(aChannel) ? serviceNamesA.entrySet().iterator()
                        : serviceNamesB.entrySet().iterator();
                while (serviceNamesIter.hasNext()) {
                    final Map.Entry<Short, String> entry = serviceNamesIter.next();
                    if (entry.getValue().equals(selectedProgramName)) {
                        selectedProgramSID = entry.getKey();
                        break;
                    }
                }
                // If no ID matches, the field keeps its previous ID and only a warning is logged;
                // the write below still runs.
                if (selectedProgramSID == null) {
                    LOG.warn("Controller.handleProgramCombo(...): Unable to find Service ID for program '" + selectedProgramName
                            + "'.");
                } else {
                    getUnit().getParameter(prefix + "Program" + suffix).setValue(selectedProgramSID);
                }

                // A program change invalidates the language and subtitle lists. On the Swing
                // thread the language is cleared and flagged dirty, and from firmware 0.6 on both
                // subtitle fields return to "---" and are flagged dirty too.
                SwingDispatcher.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Controller.this.tabPanel.setUnit(aChannel, acquisitionText);
                        Controller.this.getUnit().getParameter("currentLanguage" + suffix).setValue("");
                        Controller.this.languageDirty[aChannel.getCode()] = true;

                        if (Controller.this.getFirmwareVersion() >= 0.6d) {
                            final byte subtitleState = ((Integer) Controller.this.getUnit().findPort("subtitleSwitchCombo" + suffix)
                                    .getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();
                            if (subtitleState == 0) {
                                Controller.this.tabPanel.setHint(aChannel, "---");
                            } else {
                                Controller.this.tabPanel.setHint(aChannel, acquisitionText);
                            }

                            Controller.this.getUnit().getParameter("currentTeletextSubtitle" + suffix).setValue("---");
                            Controller.this.getUnit().getParameter("currentDVBSubtitle" + suffix).setValue("---");
                            Controller.this.subtitleDirty[aChannel.getCode()] = true;
                        }
                    }
                });
            }
        }
        // Written with the same prefix chosen above, so a radio channel writes the RadioProgram
        // field and a TV channel writes the Program field.
        getUnit().getParameter(prefix + "Program" + suffix).write(this, queued);
    }

    @XMLCallback
    public void handleProgramComboA() {
        applyProgram(GuiElement.RomanLevel.A, true);
    }

    @XMLCallback
    public void handleProgramComboB() {
        applyProgram(GuiElement.RomanLevel.B, true);
    }

    @XMLCallback
    public void handleSatEventA() {
        // Stores the satellite code from the control. From firmware 14.0 on the LO frequency is
        // also reapplied, because the satellite and the LO values are written together in the
        // additional parameter block.
        final short satelliteId = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
        final double ratio = getFirmwareVersion();
        getUnit().getParameter("").setValue(Short.valueOf(satelliteId));
        if (ratio >= 14.0d) {
            handleLOFrequencyEventA();
        }
    }

    @XMLCallback
    public void handleSatEventB() {
        // Same handling as handleSatEventA, but for channel B's satellite control.
        final short satelliteId = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
        final double ratio = getFirmwareVersion();
        getUnit().getParameter("").setValue(Short.valueOf(satelliteId));
        if (ratio >= 14.0d) {
            handleLOFrequencyEventB();
        }
    }

    /**
     * Writes the subtitle language of whichever subtitle type is switched on. Teletext wins when
     * both switches are set.
     */
    private void applySubtitle(final GuiElement.RomanLevel aChannel) {
        final String suffix = aChannel.getSymbol();
        final int teletextSubtitleSwitch = ((Byte) getUnit().getParameter("teletextSubtitleSwitch" + suffix).getValue()).byteValue();
        final int dvbSubtitleSwitch = ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + suffix).getValue()).byteValue();
        DataField subtitle = null;
        if (teletextSubtitleSwitch != 0) {
            subtitle = getUnit().getParameter("currentTeletextSubtitle" + suffix);
        } else if (dvbSubtitleSwitch != 0) {
            subtitle = getUnit().getParameter("currentDVBSubtitle" + suffix);
        } else {
            // When neither switch is on there is no field to write, so the method logs and returns
            // without touching the combo.
            LOG.error("Controller.handleSubtitleCombo(...): Switched subtitle, but no subtitling active ?!");
            return;
        }

        // Placeholder entries and an empty list leave the field unchanged. The field is still
        // written asynchronously, as it is in applyLanguage.
        if (tabPanel.subtitleCount(aChannel) > 0) {
            final String selectedLanguage = (String) getUnit().findPort("subtitleCombo" + suffix).getControlValue(GuiElementAction.ValueSource.VALUE);
            if ((selectedLanguage.equals(acquisitionText))
                    || (selectedLanguage.equals(noLanguagesError))) {
                // skip this entry
            } else {
                subtitle.setValue(selectedLanguage);
            }
        }
        subtitle.writeAsync(this);
    }

    @XMLCallback
    public void handleSubtitleComboA() {
        applySubtitle(GuiElement.RomanLevel.A);
    }

    @XMLCallback
    public void handleSubtitleComboB() {
        applySubtitle(GuiElement.RomanLevel.B);
    }

    /**
     * Applies the subtitle switch combo: index 1 turns teletext on, 2 turns DVB on, and 0 or any
     * other index turns both off.
     */
    private void applySubtitleSwitch(final GuiElement.RomanLevel aChannel) {
        final String suffix = aChannel.getSymbol();
        // The tab and the subtitle combo are disabled and the hint is set on the calling thread
        // before the task is queued, so the user cannot pick a subtitle while the switch is in
        // progress.
        tabPanel.deactivate(aChannel);
        getUnit().findPort("subtitleCombo" + suffix).setEnabled(false);
        final byte subtitleState = ((Integer) getUnit().findPort("subtitleSwitchCombo" + suffix).getControlValue(GuiElementAction.ValueSource.INDEX))
                .byteValue();
        if (subtitleState == 0) {
            tabPanel.setHint(aChannel, "---");
        } else {
            tabPanel.setHint(aChannel, acquisitionText);
        }

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // The whole switch sequence holds the port lock, so polling cannot interleave
                // reads between the two switch writes.
                final Lock lock = getPortController().getLock();
                lock.lock();
                try {
                    // In each case the switch being turned off is written before the other is
                    // turned on, so the device never sees both switches set at once.
                    switch (subtitleState) {
                        case 1:
                            getUnit().getParameter("dvbSubtitleSwitch" + suffix).setValue(Byte.valueOf((byte) 0x00));
                            getUnit().getParameter("dvbSubtitleSwitch" + suffix).write(Controller.this, false);
                            getUnit().getParameter("teletextSubtitleSwitch" + suffix).setValue(Byte.valueOf((byte) 0x01));
                            getUnit().getParameter("teletextSubtitleSwitch" + suffix).write(Controller.this, false);
                            break;

                        case 2:
                            getUnit().getParameter("teletextSubtitleSwitch" + suffix).setValue(Byte.valueOf((byte) 0x00));
                            getUnit().getParameter("teletextSubtitleSwitch" + suffix).write(Controller.this, false);
                            getUnit().getParameter("dvbSubtitleSwitch" + suffix).setValue(Byte.valueOf((byte) 0x01));
                            getUnit().getParameter("dvbSubtitleSwitch" + suffix).write(Controller.this, false);
                            break;

                        case 0:
                        default:
                            getUnit().getParameter("teletextSubtitleSwitch" + suffix).setValue(Byte.valueOf((byte) 0x00));
                            getUnit().getParameter("teletextSubtitleSwitch" + suffix).write(Controller.this, false);
                            getUnit().getParameter("dvbSubtitleSwitch" + suffix).setValue(Byte.valueOf((byte) 0x00));
                            getUnit().getParameter("dvbSubtitleSwitch" + suffix).write(Controller.this, false);
                            break;
                    }
                    // The subtitle combo is reset to index 0 on the Swing thread, since its old
                    // selection belonged to the previous subtitle type.
                    SwingDispatcher.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            getUnit().findPort("subtitleCombo" + suffix).setControlValue(Integer.valueOf(0),
                                    GuiElementAction.ValueSource.INDEX, false);
                        }
                    });
                    // The switches are read back from the device instead of keeping the values
                    // just written, and the subtitle list is then marked dirty for the next poll.
                    readSubtitleSwitches(suffix);
                    subtitleDirty[aChannel.getCode()] = true;
                } finally {
                    lock.unlock();
                }
            }
        };
        channelUnitExecutor.execute(task);
    }


    @XMLCallback
    public void handleSubtitleSwitchA() {
        applySubtitleSwitch(GuiElement.RomanLevel.A);
    }

    @XMLCallback
    public void handleSubtitleSwitchB() {
        applySubtitleSwitch(GuiElement.RomanLevel.B);
    }

    @XMLCallback
    public void handleTransponderEventA() {
        getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getChannelName();
        // Selecting a transponder applies the symbol rate of channel A through the queued path.
        handleInputSymbolRateEventA();
    }

    @XMLCallback
    public void handleTransponderEventB() {
        getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getChannelName();
        // Same handling as handleTransponderEventA, but for channel B.
        handleInputSymbolRateEventB();
    }

    /**
     * Switches the channel's satellite control between TV and radio listings and resets its tuning
     * state while polling is suspended.
     */
    private void applyTvRadioMode(final GuiElement.RomanLevel aChannel) {
        final String suffix = aChannel.getSymbol();
        suspendTimer();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the Swing thread and reads the mode there: 0 selects the TV category and
                // any other value selects Radio. omegaState is then reset so the display shows no
                // signal.
                final byte mode = ((Byte) getUnit().getParameter("tvRadioMode" + suffix).getValue()).byteValue();
                if (mode == 0x00) {
                    getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().setMediaType(SatelliteOptions.ServiceCategory.TV);
                } else {
                    getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().setMediaType(SatelliteOptions.ServiceCategory.Radio);
                }
                getUnit().getParameter("omegaState" + suffix).setValue(Byte.valueOf((byte) 0x00));
                Controller.this.updateSignalDisplay();
            }
        };
        SwingDispatcher.invokeLater(task);
        // The flags and channel fields are reset on the calling thread right away; only the media
        // type change waits for the Swing thread.
        refreshSatellite(aChannel);
        clearSatState(aChannel);
        resumeTimer();
    }

    @XMLCallback
    public void handleTVRadioEventA() {
        applyTvRadioMode(GuiElement.RomanLevel.A);
    }

    @XMLCallback
    public void handleTVRadioEventB() {
        applyTvRadioMode(GuiElement.RomanLevel.B);
    }

    @XMLCallback
    public void handleTVStandardEvent() {
        // The standard index is taken from combo A only. Combo B and both output channel controls
        // are then set to match, so both channels always share one standard, just as the single
        // outputTVStandard field does.
        final byte selectedIndex = ((Integer) getUnit().findPort("tvStandardComboA").getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                final TransmissionStandard standard = Controller.this.tvStandardFor(selectedIndex);
                getUnit().findItem("outputChannelControlA").setValue(standard);
                getUnit().findPort("tvStandardComboB").setControlValue(Byte.valueOf(selectedIndex),
                        GuiElementAction.ValueSource.INDEX, false);
                getUnit().findItem("outputChannelControlB").setValue(standard);
            }
        });
    }

    @XMLCallback
    public void handleZfFrequencyEventA() {
        getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getFrequency();
    }

    @XMLCallback
    public void handleZfFrequencyEventB() {
        getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getFrequency();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    /**
     * Marks all three lists of a channel stale and puts placeholders into the panel. The flags are
     * set before the null check, so they take effect even before the frame exists.
     */
    private void refreshSatellite(final GuiElement.RomanLevel aChannel) {
        final String suffix = aChannel.getSymbol();
        final int index = aChannel.getCode();
        tableDirty[index] = true;
        languageDirty[index] = true;
        subtitleDirty[index] = true;

        if (tabPanel == null) {
            return;
        }

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Program and language display are set to the acquisition text, and the subtitle
                // hint is set to "---" or the acquisition text depending on the switch combo, but
                // only from firmware 0.6 on.
                Controller.this.tabPanel.setValue(aChannel, acquisitionText);
                Controller.this.tabPanel.setUnit(aChannel, acquisitionText);

                if (Controller.this.getFirmwareVersion() >= 0.6d) {
                    final byte subtitleState = ((Integer) getUnit().findPort("subtitleSwitchCombo" + suffix).getControlValue(
                            GuiElementAction.ValueSource.INDEX)).byteValue();
                    Controller.this.tabPanel.setHint(aChannel, subtitleState == 0 ? "---" : acquisitionText);
                }
            }
        });
    }

    /**
     * Creates the five widgets for one channel and stores them by channel code so that
     * createTabPanelState can bind them and detachPorts can dispose them. The panel layout comes
     * from tabPanel, which must already exist.
     */
    private JPanel createTabPanel(final GuiElement.RomanLevel aChannel) {
        final int index = aChannel.getCode();
        satInputWidgets[index] = new AddOnPanelController(this);
        radioTextWidgets[index] = new RadioTextPanelController(this);
        teletextWidgets[index] = new ByteValuePanelController2(this);
        scrollCoverWidgets[index] = new SatSettingsPanel(this);
        lineMaskWidgets[index] = new ByteValuePanelController(this);

        return tabPanel.buildLayout(satInputWidgets[index].getPanel(), radioTextWidgets[index].getPanel(),
                teletextWidgets[index].getPanel(), scrollCoverWidgets[index].getPanel(), lineMaskWidgets[index].getPanel());
    }

    @Override
    public void detachPorts() {
        // Releases everything createFrame and attach built, so a later createFrame, which checks
        // tabPanel for null, builds a fresh frame.
        super.detachPorts();

        serviceNamesA.clear();
        serviceNamesB.clear();

        if (parameterBinder != null) {
            parameterBinder.clear();
            parameterBinder = null;
        }

        if (tabPanel != null) {
            // The listener is removed before the panel is disposed, and both references are nulled
            // together so they stay consistent.
            tabPanel.removeTabListener(tabListener);
            tabPanel.dispose();
            tabPanel = null;
            tabListener = null;
        }

        // Each of the two channel slots is disposed and nulled on its own, so slots that were
        // never created are skipped.
        for (int index = 0; index < 2; ++index) {
            if (satInputWidgets[index] != null) {
                satInputWidgets[index].dispose();
                satInputWidgets[index] = null;
            }
            if (radioTextWidgets[index] != null) {
                radioTextWidgets[index].release();
                radioTextWidgets[index] = null;
            }
            if (teletextWidgets[index] != null) {
                teletextWidgets[index].dispose();
                teletextWidgets[index] = null;
            }
            if (scrollCoverWidgets[index] != null) {
                scrollCoverWidgets[index].dispose();
                scrollCoverWidgets[index] = null;
            }
            if (lineMaskWidgets[index] != null) {
                lineMaskWidgets[index].dispose();
                lineMaskWidgets[index] = null;
            }
        }
    }

    @Override
    public void createFrame() {
        // Returns once a panel exists. The panel itself is created later on the Swing thread, so
        // the check only sees it after that runnable has run.
        if (tabPanel != null) {
            return;
        }

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                // initializeOnce runs before the panel is built, then both channel tabs are added
                // in the order A, B. Their indices are stored in tabIds for the listener and for
                // setTabEnabled.
                Controller.this.initializeOnce();
                Controller.this.tabPanel = new DualTrackSelector(Controller.this.getUnit());
                Controller.this.tabPanel.createButtonBar();

                Controller.this.setFrame(tabPanel);
                tabIds[GuiElement.RomanLevel.A.getCode()] = tabPanel.addTab(channelUnitBundle.getString("tab.extras.title") + "",
                        createTabPanel(GuiElement.RomanLevel.A));
                tabIds[GuiElement.RomanLevel.B.getCode()] = tabPanel.addTab(channelUnitBundle.getString("tab.extras.title") + "",
                        createTabPanel(GuiElement.RomanLevel.B));

                // The tab listener is added only after both tabs exist, so its tabIds lookups
                // refer to real tabs.
                tabListener = new Controller.TvRadioTabListener();
                tabPanel.addTabListener(tabListener);
            }
        });
    }

    @Override
    public boolean isActive(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return false;
        }
        // Channel A or B counts as active only when its hfPower byte is 0; the spectrum getters
        // return an empty range otherwise.
        final byte power = ((Byte) getUnit().getParameter("hfPower" + aChannel.getSymbol()).getValue()).byteValue();
        return power == 0x00;
    }

    @Override
    public boolean isSignalPresent(final GuiElement.RomanLevel aChannel) {
        if (!(GuiElement.RomanLevel.A.equals(aChannel) || GuiElement.RomanLevel.B.equals(aChannel))) {
            return false;
        }
        // Only states above 1 count as a signal. updateOmegaState labels 2 and 3 with the uncoded
        // and coded texts and 1 with the read text.
        return ((Byte) getUnit().getParameter("omegaState" + aChannel.getSymbol()).getValue()).byteValue() > 0x01;
    }

    @Override
    public void notifyChannelUnits() {
        super.notifyChannelUnits();
        // After the base notification, both tabs are filled from the fields and the signal fields
        // are redrawn, all on the Swing thread, since these calls touch widgets.
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                Controller.this.createTabPanelState(GuiElement.RomanLevel.A);
                Controller.this.createTabPanelState(GuiElement.RomanLevel.B);
                Controller.this.updateSignalDisplay();
            }
        });
    }

    /**
     * Transfers the current data field values of one channel into its tab and widgets.
     */
    private void createTabPanelState(final GuiElement.RomanLevel aChannel) {
        // Both tabs are enabled only from firmware 0.4 on; older firmware leaves them disabled but
        // still fills them.
        final double factor = getFirmwareVersion();
        final int index = aChannel.getCode();
        tabPanel.setTabEnabled(tabIds[index], factor >= 0.4d);
        final String suffix = aChannel.getSymbol();
        final byte tvRadioMode = (Byte) getUnit().getParameter("tvRadioMode" + suffix).getValue();
        if (tvRadioMode == 0) {
            getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().setMediaType(SatelliteOptions.ServiceCategory.TV);
        } else {
            getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().setMediaType(SatelliteOptions.ServiceCategory.Radio);
        }
        // An unknown satellite ID sets the selector to index -1, which clears the selection,
        // instead of showing a stale satellite.
        final short satelliteId = getUnit().getParameter("" + suffix).getShortValue();
        final Satellite satellite = SatController.getInstance().getSatellite(satelliteId);
        if (satellite == null) {
            getUnit().findPort("inputSatControl" + suffix + "").setControlValue(Integer.valueOf(-1), GuiElementAction.ValueSource.INDEX, false);
        } else {
            getUnit().findPort("inputSatControl" + suffix + "").setControlValue(satellite, GuiElementAction.ValueSource.VALUE, false);
        }
        final String transponderTitle = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().getWidgets().getProgramBox().setTitle(transponderTitle);
        final int loFrequency = (Integer) getUnit().getParameter("loFrequency" + suffix).getValue();
        getUnit().findPort("inputSatControl" + suffix + "LOFreq")
                .setControlValue(Integer.valueOf(loFrequency), GuiElementAction.ValueSource.VALUE, false);
        final float inputFrequency = (Float) getUnit().getParameter("inputFrequency" + suffix).getValue();
        if (satellite != null) {
            // The transponder text is the sum of LO and input frequency, a space, an empty string,
            // another space and the name in brackets. An LO of 9750 with an input of 1200.0 gives
            // "10950.0  (name)" with two spaces. If no name is found, the field is left as it was.
            final float transponderFrequency = loFrequency + inputFrequency;
            final String transponderName = SatController.getInstance().getName(satellite.getId(), transponderFrequency);
            if (transponderName != null) {
                getUnit().findPort("inputSatControl" + suffix + "Transponder")
                        .setControlValue(transponderFrequency + " " + "" + " (" + transponderName + ")", GuiElementAction.ValueSource.VALUE, false);
            }
        }
        getUnit().findPort("inputSatControl" + suffix + "ZFFreq")
                .setControlValue(Float.valueOf(inputFrequency), GuiElementAction.ValueSource.VALUE, false);
        getUnit().getSatelliteControl("inputSatControl" + suffix).getGuiControl().resetLoFrequency();
        final float symbolRate = (Float) getUnit().getParameter("inputSymbolRate" + suffix).getValue();
        getUnit().findPort("inputSatControl" + suffix + "SymbolRate")
                .setControlValue(Float.valueOf(symbolRate), GuiElementAction.ValueSource.VALUE, false);
        // The state text and color are set before refreshSatellite puts the placeholders in.
        updateOmegaState(aChannel);
        refreshSatellite(aChannel);
        // The combo index is teletext plus twice DVB: teletext 1 with DVB 0 gives 1, teletext 0
        // with DVB 1 gives 2, both off gives 0. This matches the cases in applySubtitleSwitch.
        if (factor >= 0.6d) {
            final int subtitleState = ((Byte) getUnit().getParameter("teletextSubtitleSwitch" + suffix).getValue()).byteValue()
                    + 2 * ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + suffix).getValue()).byteValue();
            getUnit().findPort("subtitleSwitchCombo" + suffix).setControlValue(Integer.valueOf(subtitleState), GuiElementAction.ValueSource.INDEX, false);
        } else {
            // Below firmware 0.6 subtitles are not supported, so the switch is forced to 0 and
            // disabled, and the flag is cleared so polling does not fetch a subtitle list.
            getUnit().findPort("subtitleSwitchCombo" + suffix).setControlValue(Integer.valueOf(0), GuiElementAction.ValueSource.INDEX, false);
            getUnit().findPort("subtitleSwitchCombo" + suffix).setEnabled(false);
            tabPanel.setHint(aChannel, "---");
            subtitleDirty[index] = false;
        }
        byte videoMode = (Byte) getUnit().getParameter("videoMode" + suffix).getValue();
        // Any video mode other than 1 is shown as combo index 0.
        if (videoMode != 1) {
            videoMode = 0;
        }
        getUnit().findPort("videoModeCombo" + suffix).setControlValue(Integer.valueOf(videoMode), GuiElementAction.ValueSource.INDEX, false);
        final byte rawOutputTvStandard = (Byte) getUnit().getParameter("outputTVStandard").getValue();
        getUnit().findItem("outputChannelControl" + suffix).setValue(tvStandardFor(rawOutputTvStandard));
        // Only channel B derives its output frequency from A through ChannelPlan.stepOf. Channel A
        // keeps the frequency stored in its field.
        if (!GuiElement.RomanLevel.A.equals(aChannel)) {
            final float channelFrequencyB = ChannelPlan.stepOf(tvStandardFor(rawOutputTvStandard),
                    ((Float) getUnit().getParameter("outputFrequencyA").getValue()).floatValue());
            getUnit().getParameter("outputFrequencyB").setValue(Float.valueOf(channelFrequencyB));
            getUnit().findPort("outputChannelControlBFreq").setControlValue(Float.valueOf(channelFrequencyB), GuiElementAction.ValueSource.VALUE, false);
        }
        // Binds each widget to its channel's fields. Line mask widgets need firmware 1.0, and
        // radio text is enabled only in radio mode 1.
        satInputWidgets[index].bindParam(getUnit().getParameter("" + suffix));
        radioTextWidgets[index].bindIndex(getUnit().getParameter("radioTextStatus" + suffix));
        radioTextWidgets[index].bindText(getUnit().getParameter("radioText" + suffix));
        teletextWidgets[index].setUnit(getUnit().getParameter("teletext" + suffix));
        scrollCoverWidgets[index].setPolarityParam(getUnit().getParameter("scrollCoverStatus" + suffix));
        scrollCoverWidgets[index].setFrequencyParam(getUnit().getParameter("scrollCoverLayout" + suffix));
        lineMaskWidgets[index].setValue(getUnit().getParameter("lineMaskStatus" + suffix));
        lineMaskWidgets[index].setValues(getUnit().getParameter("lineMaskTop" + suffix), getUnit().getParameter("lineMaskBottom" + suffix));
        lineMaskWidgets[index].setEnabled(factor >= 1.0d);
        radioTextWidgets[index].setEnabled(tvRadioMode == 1);
    }

    @Override
    public void onResult(final String unitId, final SatelliteOptions.ServiceCategory serviceCategory) {
        // TV maps to combo index 0 and every other category to 1. Every satellite control whose
        // name equals unitId updates the tvRadio combo of its own channel, passing true as the
        // last argument.
        final int combo = SatelliteOptions.ServiceCategory.TV.equals(serviceCategory) ? 0 : 1;
        for (final SatControlElement2 element : getUnit().getSatelliteControls()) {
            if (element.getName().equals(unitId)) {
                final GuiElement.RomanLevel aChannel = element.getPolarization();
                getUnit().findPort("tvRadioCombo" + aChannel.getSymbol()).setControlValue(Integer.valueOf(combo), GuiElementAction.ValueSource.INDEX,
                        true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Updates the channel label fields of both channels from the stored output frequency A
        // before the base refresh, with B derived from A as in scheduleSave.
        final byte rawOutputTvStandard = (Byte) getUnit().getParameter("outputTVStandard").getValue();
        final float outputFrequency = (Float) getUnit().getParameter("outputFrequencyA").getValue();
        getUnit().getParameter("outputChannelA").setValue(
                ChannelPlan.getLabelMhz(tvStandardFor(rawOutputTvStandard), outputFrequency));
        final float channelFrequencyB = ChannelPlan.stepOf(tvStandardFor(rawOutputTvStandard), outputFrequency);
        getUnit().getParameter("outputFrequencyB").setValue(Float.valueOf(channelFrequencyB));
        getUnit().getParameter("outputChannelB").setValue(
                ChannelPlan.getLabelMhz(tvStandardFor(rawOutputTvStandard), channelFrequencyB));
        super.onRefresh();
    }

    /**
     * Despite its name, this reads the text of whichever subtitle is switched on, teletext first,
     * and stores it in that field. It does nothing while the composition is inactive.
     */
    private void parseVersion(final String aChannel) {
        if (!getPortController().getCurrentComposition().isActive()) {
            return;
        }

        final Lock portLock = getPortController().getLock();
        portLock.lock();
        try {
            final byte teletextSubtitleSwitch = ((Byte) getUnit().getParameter("teletextSubtitleSwitch" + aChannel).getValue()).byteValue();
            final byte dvbSubtitleSwitch = ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + aChannel).getValue()).byteValue();
            DataField subtitle = null;
            if (teletextSubtitleSwitch != 0) {
                subtitle = getUnit().getParameter("currentTeletextSubtitle" + aChannel);
            } else if (dvbSubtitleSwitch != 0) {
                subtitle = getUnit().getParameter("currentDVBSubtitle" + aChannel);
            }

            // With both switches off there is no field to read and no request is sent.
            if (subtitle != null) {
                final byte opcode1 = subtitle.getAddress();
                final byte opcode2 = subtitle.getStatus();

                final byte[] buffer = new byte[]{opcode1, 0x00, 0x0C, 0x02, opcode2, 0x00};
                final byte[] response = transform(PayloadCodec.Direction.READ, buffer, true);

                // A reply of three bytes or fewer leaves the field unchanged. Otherwise slen - 1
                // characters are taken from index 5, as in onDataReceived.
                if ((response != null) && (response.length > 3)) {
                    final int slen = 0xFF & response[3];
                    final String text = HexBytes.bytesToAsciiRange(response, 5, slen - 1);
                    subtitle.setValue(text);
                }
            }
        } finally {
            portLock.unlock();
        }
    }

    @Override
    protected byte[] preprocessData(final byte[] buffer) {
        // Byte 3 gives the length: buffer[3] = 10 copies nine bytes starting at index 5. A byte
        // value above 0x7F is still read as unsigned, so 0xFF copies 254 bytes.
        final int slen = 0xFF & buffer[3];
        final byte[] versionData = new byte[slen - 1];
        System.arraycopy(buffer, 2 + 3, versionData, 0, versionData.length);
        return versionData;
    }

    @Override
    public void dispatchToHandlers(final byte[] buffer) {
        // The channel comes from aActive. If the unit has no parameter set for that channel,
        // nothing is extracted.
        final GuiElement.RomanLevel aChannel = aActive ? GuiElement.RomanLevel.A : GuiElement.RomanLevel.B;
        final BunchParameterSet bunchSet = getUnit().findSet(aChannel);
        if (bunchSet == null) {
            return;
        }

        // Each bunch element takes its own value from the buffer, and then two values are decoded
        // separately below.
        for (final BunchParameter bunchElement : bunchSet.getElements()) {
            bunchElement.extract(this, buffer);
        }

        final String suffix = aChannel.getSymbol();
        final int position = getUnit().findSet(aChannel).getElement("" + suffix).getPosition();
        // The byte at that element's position is read unsigned and divided by ten; 0x7B (123)
        // becomes 12.3.
        getUnit().getParameter("" + suffix).setValue(new Float(Math.abs(buffer[position] & 0xFF) / 10.0d));
        final byte rawCode = buffer[getUnit().findSet(aChannel).getElement("codeRate" + suffix).getPosition()];
        // The raw code rate byte is turned into a name by codeRateName, so an unknown code is
        // stored as "---".
        getUnit().getParameter("codeRate" + suffix).setValue(codeRateName(rawCode));
    }

    @Override
    protected boolean dispatchResponse(final byte[] buffer, final GuiElement.RomanLevel aChannel) {
        final double factor = getFirmwareVersion();
        // From firmware 14.0 on, a channel C response carries the additional parameter block. It
        // is parsed by the base class, and the LO values are taken over only when the block
        // reports version 1.
        if ((!(factor < 14.0d)) && aChannel.equals(GuiElement.RomanLevel.C)) {
            // additional parameters: satellite ids and LO frequencies
            super.dispatchResponse(buffer, aChannel);
            if (getUnit().getParameter("additionalParamsVersion").getShortValue().shortValue() == 1) {
                getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
                getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
                getUnit().getParameter("loFrequencyA").setValue(getUnit().getParameter("tmpLoFrequencyA").getIntegerValue());
                getUnit().getParameter("loFrequencyB").setValue(getUnit().getParameter("tmpLoFrequencyB").getIntegerValue());
            }
            return true;
        }
        int length;
        // The minimum response length grows with firmware: below 0.4 it is 30 bytes, below 0.6 it
        // is 42, below 1.0 it is 44, and otherwise 51. For example, firmware 0.5 needs at least 42
        // bytes.
        if (factor < 0.4d) {
            length = 3 + 27;
        } else if (factor < 0.6d) {
            length = 3 + 39;
        } else if (factor < 1.0d) {
            length = 3 + 41;
        } else {
            length = 3 + 48;
        }
        if ((buffer != null) && (buffer.length >= length)) {
            final String suffix = aChannel.getSymbol();
            // Signal, code rate and subtitle fields are reset before the base parse. Values the
            // response does not set then show as unlocked and off instead of keeping old data.
            getUnit().getParameter("codeRate" + suffix).setValue("---");
            getUnit().getParameter("" + suffix).setValue(Float.valueOf(0.0f));
            getUnit().getParameter("" + suffix).setValue(Float.valueOf(0.0f));
            getUnit().getParameter("omegaState" + suffix).setValue(Integer.valueOf(0));

            getUnit().getParameter("currentTeletextSubtitle" + suffix).setValue("---");
            getUnit().getParameter("currentDVBSubtitle" + suffix).setValue("---");
            getUnit().getParameter("teletextSubtitleSwitch" + suffix).setValue(Integer.valueOf(0));
            getUnit().getParameter("dvbSubtitleSwitch" + suffix).setValue(Integer.valueOf(0));

            super.dispatchResponse(buffer, aChannel);

            final BunchParameterSet bunchSet = getUnit().findSet(aChannel);

            int position = bunchSet.getElement("inputFrequency" + suffix).getPosition();
            // The two buffer bytes are passed in reverse order behind two zero bytes to
            // HexUtils.bytesToFloat.
            float frequency = HexUtils.bytesToFloat(new byte[]{0x00, 0x00, buffer[position + 1], buffer[position]});
            getUnit().getParameter("inputFrequency" + suffix).setValue(Float.valueOf(frequency));

            position = bunchSet.getElement("inputSymbolRate" + suffix).getPosition();
            // The symbol rate is decoded like the input frequency and then divided by 1000, which
            // reverses the scaling applySymbolRate uses when writing.
            frequency = HexUtils.bytesToFloat(new byte[]{0x00, 0x00, buffer[position + 1], buffer[position]}) / 1000.0f;
            getUnit().getParameter("inputSymbolRate" + suffix).setValue(new Float(frequency));

            position = bunchSet.getElement("outputFrequencyA").getPosition();
            // The four output frequency bytes are passed in reverse order, and the result is
            // divided by 1000, which reverses the multiplication in scheduleSave. Channel B is
            // derived from it with ChannelPlan.stepOf.
            frequency = HexUtils.bytesToFloat(new byte[]{buffer[position + 3], buffer[position + 2], buffer[position + 1], buffer[position]}) / 1000.0f;
            getUnit().getParameter("outputFrequencyA").setValue(new Float(frequency));

            final byte rawOutputTvStandard = (Byte) getUnit().getParameter("outputTVStandard").getValue();
            getUnit().getParameter("outputFrequencyB").setValue(
                    Float.valueOf(ChannelPlan.stepOf(tvStandardFor(rawOutputTvStandard), frequency)));

            // From firmware 0.4 on, the radio text is fetched with an extra read under the port
            // lock. A reply of three bytes or fewer keeps the old text.
            if (factor >= 0.4d) {
                final Lock portLock = getPortController().getLock();
                portLock.lock();
                try {
                    final byte opcode1 = getUnit().getParameter("radioText" + suffix).getAddress();
                    final byte opcode2 = getUnit().getParameter("radioText" + suffix).getStatus();
                    final byte[] buffer2 = new byte[]{opcode1, 0x00, 0x0C, 0x02, opcode2, 0x00};
                    final byte[] data = transform(PayloadCodec.Direction.READ, buffer2, true);
                    if ((data != null) && (data.length > 3)) {
                        final int slen = 0xFF & data[3];
                        final String text = HexBytes.bytesToAsciiRange(data, 5, slen - 1);
                        getUnit().getParameter("radioText" + suffix).setValue(text);
                    }
                } finally {
                    portLock.unlock();
                }
            }

            // From firmware 0.6 on, the switches reset above are read from the device, which also
            // refreshes the active subtitle text.
            if (factor >= 0.6d) {
                readSubtitleSwitches(suffix);
            }

            final String channelLabel = GuiElement.RomanLevel.A.equals(aChannel) ? TabbedUnitDialog.tabTitleI : TabbedUnitDialog.tabTitleII;
            LOG.debug(getUnit().getName() + ", " + channelLabel);
            LOG.debug(" --> Program SID: "
                    + HexUtils.formatHex(((Short) getUnit().getParameter("" + suffix).getValue()).shortValue(), 4, true));
            LOG.debug(" --> Language:    " + getUnit().getParameter("currentLanguage" + suffix).getValue());

            return true;
        }
        // A missing or short buffer leaves every field untouched and returns false, with the
        // actual and the required length logged.
        final String infoText = buffer == null ? "<null>" : String.valueOf(buffer.length);
        LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "
                + infoText + " / min: " + length + ")!");
        return false;
    }

    private void writeLineMask(final DataField topData, final DataField bottomData) {
        // Requires firmware 1.0. Top and bottom are each followed by a zero byte, and the frame
        // goes out through transform directly, not through DataField.write.
        if (getFirmwareVersion() >= 1.0d) {
            final byte top = (Byte) topData.getValue();
            final byte bottom = (Byte) bottomData.getValue();
            final byte[] bytes = new byte[]{topData.getAddress(), 0x00, 0x0D, 0x06, topData.getStatus(), 0x00, top, 0x00, bottom, 0x00};

            transform(PayloadCodec.Direction.WRITE, bytes, true);
        }
    }

    /**
     * Clears a channel's program selection, language and both subtitle texts. Callers use it
     * whenever the tuning changes or no signal is present.
     */
    private void clearSatState(final GuiElement.RomanLevel aChannel) {
        final String suffix = aChannel.getSymbol();
        getUnit().getParameter("" + suffix).setValue(Integer.valueOf(0x00));
        getUnit().getParameter("sidOfRadioProgram" + suffix).setValue(Integer.valueOf(0x00));
        getUnit().getParameter("currentProgram" + suffix).setValue("");
        getUnit().getParameter("currentLanguage" + suffix).setValue("");
        getUnit().getParameter("currentTeletextSubtitle" + suffix).setValue("---");
        getUnit().getParameter("currentDVBSubtitle" + suffix).setValue("---");
    }

    @Override
    protected byte[] readPollingData() {
        // Tabs after channel B have no channel to poll. In that case no request is sent and data
        // interchange stays enabled.
        if ((tabPanel != null) && (tabPanel.getChannelIndex() > GuiElement.RomanLevel.B.getCode())) {
            setDataInterchangeEnabled(true);
            return null;
        }

        // Before the frame exists, channel A is polled. Afterwards the selected tab decides, and
        // the result is kept in aActive for the handlers of this response.
        aActive = tabPanel == null ? true : tabPanel.getChannelIndex() == GuiElement.RomanLevel.A.getCode();

        final ParameterSet set = getUnit().findSet(aActive ? GuiElement.RomanLevel.A : GuiElement.RomanLevel.B);
        if (set == null) {
            setDataInterchangeEnabled(true);
            return null;
        }

        // The request is built from the two bytes of the channel's parameter set.
        final byte[] buffer1 = new byte[]{set.getFirstByte(), 0x00, 0x0C, 0x02, set.getSecondByte(), 0x00};

        final byte[] response = transformRange(PayloadCodec.Direction.READ, buffer1, 1000, 3 + 259, false);
        // Data interchange stays enabled only while replies arrive; a null response turns it off
        // until a later poll succeeds.
        setDataInterchangeEnabled(response != null);
        return response;
    }

    /**
     * Writes the integer value of the data field as a two byte word.
     */
    private void writeWordValue(final DataField dataField) {
        // The value is cast from Integer and sent low byte first: 0x0102 goes out as 0x02 then
        // 0x01. Bits above 16 are dropped.
        final int value = (Integer) dataField.getValue();
        final byte[] bytes = new byte[]{dataField.getAddress(), 0x00, 0x0D, 0x04, dataField.getStatus(), 0x00, (byte) (value & 0xFF),
                (byte) (value >> 8 & 0xFF)};
        transform(PayloadCodec.Direction.WRITE, bytes, true);
    }

    /**
     * Reads both subtitle switches of a channel from the device and then refreshes the active
     * subtitle text. It does nothing while the composition is inactive.
     */
    private void readSubtitleSwitches(final String aChannel) {
        if (!getPortController().getCurrentComposition().isActive()) {
            return;
        }

        final Lock portLock = getPortController().getLock();
        portLock.lock();
        try {
            byte switchValue = 0x00;
            byte opcode1 = getUnit().getParameter("teletextSubtitleSwitch" + aChannel).getAddress();
            byte opcode2 = getUnit().getParameter("teletextSubtitleSwitch" + aChannel).getStatus();

            byte buffer[] = new byte[]{opcode1, 0x00, 0x0C, 0x02, opcode2, 0x00};
            byte response[] = transform(PayloadCodec.Direction.READ, buffer, true);

            // The switch value is byte 5 of the reply. A null reply or one of five bytes or fewer
            // stores 0, which counts as off.
            if ((response != null) && (response.length > 5)) {
                switchValue = response[5];
            }
            getUnit().getParameter("teletextSubtitleSwitch" + aChannel).setValue(Byte.valueOf(switchValue));

            switchValue = 0x00;
            opcode1 = getUnit().getParameter("dvbSubtitleSwitch" + aChannel).getAddress();
            opcode2 = getUnit().getParameter("dvbSubtitleSwitch" + aChannel).getStatus();

            buffer = new byte[]{opcode1, 0x00, 0x0C, 0x02, opcode2, 0x00};
            response = transform(PayloadCodec.Direction.READ, buffer, true);

            if ((response != null) && (response.length > 5)) {
                switchValue = response[5];
            }
            getUnit().getParameter("dvbSubtitleSwitch" + aChannel).setValue(Byte.valueOf(switchValue));

            // The subtitle text is read only after both switches are stored, because parseVersion
            // picks the field from these switches.
            parseVersion(aChannel);
        } finally {
            portLock.unlock();
        }
    }

    private void updateOmegaState(final GuiElement.RomanLevel aChannel) {
        final String suffix = aChannel.getSymbol();
        final byte omegaState = (Byte) getUnit().getParameter("omegaState" + suffix).getValue();

        String infoText;
        // State 1 shows the read text, 2 the uncoded text and 3 the coded text. Any other value, 0
        // included, shows the unlocked text.
        switch (omegaState) {
            case 1:
                infoText = channelUnitBundle.getString("Module.read");
                break;

            case 2:
                infoText = channelUnitBundle.getString("Module.uncoded");
                break;

            case 3:
                infoText = channelUnitBundle.getString("Module.coded");
                break;

            default:
                infoText = channelUnitBundle.getString("Module.unlocked");
                break;
        }

        // States 0 and 1 are drawn in red and states 2 and up in blue, the same threshold
        // isSignalPresent uses.
        final Color fgColor = omegaState < 2 ? Color.RED : Color.BLUE;
        ((LabeledTextField) getUnit().findPort("omegaStateField" + suffix).getControl()).setTextForeground(fgColor);
        getUnit().findPort("omegaStateField" + suffix).setControlValue(infoText, GuiElementAction.ValueSource.VALUE, false);
    }

    private void updateSignalDisplay() {
        // Before the frame exists there are no fields to update. After that, only the channel in
        // aActive is redrawn.
        if (tabPanel == null) {
            return;
        }

        updateOmegaState(aActive ? GuiElement.RomanLevel.A : GuiElement.RomanLevel.B);

        final String suffix = aActive ? GuiElement.RomanLevel.A.getSymbol() : GuiElement.RomanLevel.B.getSymbol();
        final byte omegaState = (Byte) getUnit().getParameter("omegaState" + suffix).getValue();

        // The value is passed to ValueFormatter together with the signal flag, so its display can
        // depend on whether a signal is present.
        final String snrValue = ValueFormatter.format(getUnit().getParameter("" + suffix).getValue(), omegaState > 0x01);
        getUnit().findPort("snrField" + suffix).setControlValue(snrValue, GuiElementAction.ValueSource.VALUE, false);

        final String codeRate = (String) getUnit().getParameter("codeRate" + suffix).getValue();
        // A code rate is shown only with a signal and when its text is not null or empty.
        // Otherwise "---" is shown.
        final String codeRateValue = omegaState >= 2 && codeRate != null && codeRate.length() >= 1 ? codeRate : "---";
        getUnit().findPort("codeRateField" + suffix).setControlValue(codeRateValue, GuiElementAction.ValueSource.VALUE, false);

        // The stored value is divided by 10000: 25 becomes 0.0025, and anything below 0.0001, such
        // as 0.5, shows the small value label. Without a signal "---" is shown.
        final float ber = (Float) getUnit().getParameter("" + suffix).getValue() / 10000.0f;
        String berValue;
        if (omegaState > 0x01) {
            berValue = ber < 0.0001f ? NumberFormats.smallValueLabel : NumberFormats.decimalFormat.format(ber);
        } else {
            berValue = "---";
        }
        getUnit().findPort("berField" + suffix).setControlValue(berValue, GuiElementAction.ValueSource.VALUE, false);
    }

    /**
     * Makes six writes with a pause after each and one progress step per write. The line mask
     * writes are skipped below firmware 1.0, but their steps are still counted, so the progress
     * total stays fixed.
     */
    private void applyScrollCover(final ProgressNode p) {
        getUnit().getParameter("scrollCoverLayoutA").write(this, false);
        pauseIfOnline(100);
        p.increment();
        getUnit().getParameter("scrollCoverLayoutB").write(this, false);
        pauseIfOnline(100);
        p.increment();
        getUnit().getParameter("lineMaskStatusA").write(this, false);
        pauseIfOnline(100);
        p.increment();
        writeLineMask(getUnit().getParameter("lineMaskTopA"), getUnit().getParameter("lineMaskBottomA"));
        pauseIfOnline(100);
        p.increment();
        getUnit().getParameter("lineMaskStatusB").write(this, false);
        pauseIfOnline(100);
        p.increment();
        writeLineMask(getUnit().getParameter("lineMaskTopB"), getUnit().getParameter("lineMaskBottomB"));
        pauseIfOnline(100);
        p.increment();
    }

    /**
     * Stores and writes the four subtitle switches, teletext A and B first and then DVB A and B,
     * with one progress step per write.
     */
    private void applySubtitleSwitchStates(final ProgressNode p, final byte teletextSubtitleSwitchA, final byte teletextSubtitleSwitchB, final byte dvbSubtitleSwitchA,
                                           final byte dvbSubtitleSwitchB) {
        getUnit().getParameter("teletextSubtitleSwitchA").setValue(Byte.valueOf(teletextSubtitleSwitchA));
        getUnit().getParameter("teletextSubtitleSwitchA").write(this, false);
        pauseIfOnline(100);
        p.increment();
        getUnit().getParameter("teletextSubtitleSwitchB").setValue(Byte.valueOf(teletextSubtitleSwitchB));
        getUnit().getParameter("teletextSubtitleSwitchB").write(this, false);
        pauseIfOnline(100);
        p.increment();
        getUnit().getParameter("dvbSubtitleSwitchA").setValue(Byte.valueOf(dvbSubtitleSwitchA));
        getUnit().getParameter("dvbSubtitleSwitchA").write(this, false);
        pauseIfOnline(100);
        p.increment();
        getUnit().getParameter("dvbSubtitleSwitchB").setValue(Byte.valueOf(dvbSubtitleSwitchB));
        getUnit().getParameter("dvbSubtitleSwitchB").write(this, false);
        pauseIfOnline(100);
        p.increment();
    }

    /**
     * Restores the four subtitle texts captured before the replay. Per channel, only the text of
     * the active type is written, teletext first, yet each channel counts one progress step even
     * when nothing is written.
     */
    private void applySubtitles(final ProgressNode p, final byte teletextSubtitleSwitchA, final byte teletextSubtitleSwitchB, final byte dvbSubtitleSwitchA,
                                final byte dvbSubtitleSwitchB, final String currentTeletextSubtitleA, final String currentTeletextSubtitleB, final String currentDvbSubtitleA,
                                final String currentDvbSubtitleB) {
        getUnit().getParameter("currentTeletextSubtitleA").setValue(currentTeletextSubtitleA);
        getUnit().getParameter("currentTeletextSubtitleB").setValue(currentTeletextSubtitleB);
        getUnit().getParameter("currentDVBSubtitleA").setValue(currentDvbSubtitleA);
        getUnit().getParameter("currentDVBSubtitleB").setValue(currentDvbSubtitleB);

        if (teletextSubtitleSwitchA != 0) {
            getUnit().getParameter("currentTeletextSubtitleA").write(this, false);
            pauseIfOnline(100);
        } else if (dvbSubtitleSwitchA != 0) {
            getUnit().getParameter("currentDVBSubtitleA").write(this, false);
            pauseIfOnline(100);
        }
        p.increment();

        if (teletextSubtitleSwitchB != 0) {
            getUnit().getParameter("currentTeletextSubtitleB").write(this, false);
            pauseIfOnline(100);
        } else if (dvbSubtitleSwitchB != 0) {
            getUnit().getParameter("currentDVBSubtitleB").write(this, false);
            pauseIfOnline(100);
        }
        p.increment();
    }

    /**
     * Replays the full configuration to the device. It takes a snapshot first, then writes tuning,
     * output, program, language, radio text, teletext, scroll cover, line mask and subtitles in
     * that order, using direct writes and pauses between the blocks.
     */
    @Override
    public boolean handleEvent(final ProgressNode progress) {
        final double factor = getFirmwareVersion();
        // The service ID is captured before any write because applySatFrequency later clears the
        // channel fields. Mode 0 takes the TV ID, any other mode takes the radio ID.
        final short sidA = ((Byte) getUnit().getParameter("tvRadioModeA").getValue()).byteValue() == 0 ? ((Short) getUnit().getParameter("")
                .getValue()).shortValue() : ((Short) getUnit().getParameter("sidOfRadioProgramA").getValue()).shortValue();
        final String currentLanguageA = (String) getUnit().getParameter("currentLanguageA").getValue();

        final short sidB = ((Byte) getUnit().getParameter("tvRadioModeB").getValue()).byteValue() == 0 ? ((Short) getUnit().getParameter("")
                .getValue()).shortValue() : ((Short) getUnit().getParameter("sidOfRadioProgramB").getValue()).shortValue();
        final String currentLanguageB = (String) getUnit().getParameter("currentLanguageB").getValue();

        // The subtitle switches and texts are captured too, since the tuning writes reset them.
        // They are written back in the last two blocks.
        final byte teletextSubtitleSwitchA = (Byte) getUnit().getParameter("teletextSubtitleSwitchA").getValue();
        final byte teletextSubtitleSwitchB = (Byte) getUnit().getParameter("teletextSubtitleSwitchB").getValue();
        final byte dvbSubtitleSwitchA = (Byte) getUnit().getParameter("dvbSubtitleSwitchA").getValue();
        final byte dvbSubtitleSwitchB = (Byte) getUnit().getParameter("dvbSubtitleSwitchB").getValue();
        final String currentTeletextSubtitleA = (String) getUnit().getParameter("currentTeletextSubtitleA").getValue();
        final String currentTeletextSubtitleB = (String) getUnit().getParameter("currentTeletextSubtitleB").getValue();
        final String currentDvbSubtitleA = (String) getUnit().getParameter("currentDVBSubtitleA").getValue();
        final String currentDvbSubtitleB = (String) getUnit().getParameter("currentDVBSubtitleB").getValue();

        final Lock portLock = getPortController().getLock();
        portLock.lock();
        try {
            // The additional parameter block is written only from firmware 14.0 on, which makes
            // the step count 46 instead of 45.
            if (factor >= 14.0d) {
                writeAdditionalParams();
                pauseIfOnline(100);
                progress.increment();
            }
        } finally {
            portLock.unlock();
        }

        portLock.lock();
        try {
            // Channel A's input switch, symbol rate and frequency are written in that order under
            // one lock. All calls pass queued=false, so they run on this thread.
            getUnit().getParameter("inputSwitchA").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            applySymbolRate(true, false);
            pauseIfOnline(100);
            progress.increment();

            applySatFrequency(GuiElement.RomanLevel.A, false);
            pauseIfOnline(100);
            progress.increment();
        } finally {
            portLock.unlock();
        }

        // The two-second pause gives channel A time after retuning before channel B is written.
        pauseIfOnline(2000);

        portLock.lock();
        try {
            getUnit().getParameter("inputSwitchB").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            applySymbolRate(false, false);
            pauseIfOnline(100);
            progress.increment();

            applySatFrequency(GuiElement.RomanLevel.B, false);
            pauseIfOnline(100);
            progress.increment();
        } finally {
            portLock.unlock();
        }

        pauseIfOnline(2000);

        portLock.lock();
        try {
            // The output frequency goes first. Each combo's current selection is then replayed
            // through handleGuiAction, channel A's combos before channel B's.
            scheduleSave(false);
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("outputLevelComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("hfPowerComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("audioModeComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("tvStandardComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("videoModeComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("volumeComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("tvRadioComboA");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("hfPowerComboB");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("audioModeComboB");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("videoModeComboB");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("volumeComboB");
            pauseIfOnline(100);
            progress.increment();

            handleGuiAction("tvRadioComboB");
            pauseIfOnline(100);
            progress.increment();
        } finally {
            portLock.unlock();
        }

        // After the ten-second pause, both service ID fields of channel A get the captured ID, so
        // applyProgram writes it whichever mode is set.
        pauseIfOnline(10000);
        getUnit().getParameter("").setValue(Short.valueOf(sidA));
        getUnit().getParameter("sidOfRadioProgramA").setValue(Short.valueOf(sidA));
        pauseIfOnline(100);

        // The program and language steps run without the outer port lock; applyProgram and
        // applyLanguage write with queued=false.
        applyProgram(GuiElement.RomanLevel.A, false);
        progress.increment();
        pauseIfOnline(2000);

        // The captured language is restored first, since a changed program clears it, and
        // applyLanguage then writes it even if the combo holds a placeholder.
        getUnit().getParameter("currentLanguageA").setValue(currentLanguageA);
        applyLanguage(GuiElement.RomanLevel.A, false);
        pauseIfOnline(100);
        progress.increment();
        pauseIfOnline(1000);

        // Channel B gets the same treatment as A: the captured ID goes into both of its ID fields
        // before its program is applied.
        getUnit().getParameter("").setValue(Short.valueOf(sidB));
        getUnit().getParameter("sidOfRadioProgramB").setValue(Short.valueOf(sidB));

        applyProgram(GuiElement.RomanLevel.B, false);
        pauseIfOnline(100);
        progress.increment();
        pauseIfOnline(2000);

        getUnit().getParameter("currentLanguageB").setValue(currentLanguageB);
        applyLanguage(GuiElement.RomanLevel.B, false);
        pauseIfOnline(100);
        progress.increment();
        pauseIfOnline(2000);

        portLock.lock();
        try {
            getUnit().getParameter("").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            // The radio text status is sent through writeWordValue as a two-byte word, and the
            // remaining fields in this block use DataField.write.
            writeWordValue(getUnit().getParameter("radioTextStatusA"));
            pauseIfOnline(100);
            progress.increment();

            writeWordValue(getUnit().getParameter("radioTextStatusB"));
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("radioTextA").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("radioTextB").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("teletextA").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("teletextB").write(this, false);
            pauseIfOnline(100);
            progress.increment();
        } finally {
            portLock.unlock();
        }

        pauseIfOnline(1000);

        portLock.lock();
        try {
            getUnit().getParameter("scrollCoverStatusA").write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("scrollCoverStatusB").write(this, false);
            pauseIfOnline(100);
            progress.increment();
        } finally {
            portLock.unlock();
        }

        pauseIfOnline(1000);

        portLock.lock();
        try {
            applyScrollCover(progress);
        } finally {
            portLock.unlock();
        }

        portLock.lock();
        try {
            // The switches are written before the ten-second pause so the device can turn
            // subtitles on before the subtitle texts are sent.
            applySubtitleSwitchStates(progress, teletextSubtitleSwitchA, teletextSubtitleSwitchB, dvbSubtitleSwitchA, dvbSubtitleSwitchB);
        } finally {
            portLock.unlock();
        }

        pauseIfOnline(10000);

        portLock.lock();
        try {
            applySubtitles(progress, teletextSubtitleSwitchA, teletextSubtitleSwitchB, dvbSubtitleSwitchA, dvbSubtitleSwitchB, currentTeletextSubtitleA,
                    currentTeletextSubtitleB, currentDvbSubtitleA, currentDvbSubtitleB);
        } finally {
            portLock.unlock();
        }

        return true;
    }

    private void writeAdditionalParams() {
        // Satellite codes and LO frequencies are taken from the GUI controls, not from the fields.
        // The fields are then updated to match, the block is marked version 1 and written
        // directly.
        final short sidA = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
        final short sidB = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
        final int loFreqA = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().resetLoFrequency();
        final int loFreqB = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().resetLoFrequency();
        getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 0x01));
        getUnit().getParameter("").setValue(Short.valueOf(sidA));
        getUnit().getParameter("").setValue(Short.valueOf(sidB));
        getUnit().getParameter("loFrequencyA").setValue(Integer.valueOf(loFreqA));
        getUnit().getParameter("loFrequencyB").setValue(Integer.valueOf(loFreqB));
        getUnit().getParameter("writeAdditionalParameters").write(this, false);
    }
}

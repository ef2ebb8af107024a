/*
 * Drives a unit whose sides A and B are handled as sharing one satellite input: it polls one
 * side's parameter block at a time, decodes the replies into unit parameters, and turns GUI edits
 * into byte commands sent through transform. The pollingSideA flag ties the steps together:
 * readPollingData sets it from the selected dialog tab, and onDataReceived, dispatchToHandlers and
 * refreshStatusFields read it to pick the side's parameter suffix. Input settings edited on side A
 * (satellite, LO frequency, symbol rate, input frequency, input switch, DiSEqC, TV standard) are
 * mirrored into side B's parameters and widgets. attach binds parameters to the transcoder list,
 * createFrame builds the dialog on the Swing thread, refreshView fills it, handleEvent replays
 * every stored setting to the device under the port lock, and detachPorts releases it all.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo394;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.comm.PacketBuffer;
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
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.constants.NumberFormats;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.gui.channelunit.AddOnPanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController;
import de.zalbenex.usw800.gui.channelunit.ByteValuePanelController2;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController.ComboBoxGroup;
import de.zalbenex.usw800.gui.channelunit.RadioTextPanelController;
import de.zalbenex.usw800.gui.channelunit.RemoteKeyPanelController;
import de.zalbenex.usw800.gui.channelunit.RemoteKeyPanelController.Key;
import de.zalbenex.usw800.gui.channelunit.SatSettingsPanel;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.addons.export.UnitDescriptor;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

@Service("de.zalbenex.usw800.plugins.units.compact.ufo394.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements
        ResultCallback {

    /**
     * Reacts on switching the tabs of the dialog, especially on entering and
     * leaving the CI tab.
     */
    private class TabChangeListener implements ChangeListener {
        /**
         * Dirty state captured on entering the CI tab; on leaving it is ORed with
         * ciPanel.isModified(), so clearing the CI panel's own flag doesn't lose edits made before
         * the visit.
         */
        private boolean modifiedBefore;

        @Override
        public void stateChanged(ChangeEvent event) {
            // getChannelIndex already returns the newly selected tab while previousTabIndex still
            // holds the one being left, so one callback can tell both entering and leaving the CI
            // tab apart.
            if (dialog.getChannelIndex() == ciTabIndex) {
                modifiedBefore = isDirty();
                // While the CI tab is shown, readPollingData returns early without recomputing
                // this flag, so refreshStatusFields keeps using side B's field suffix until a data
                // tab is selected again.
                pollingSideA = false;
                // Putting both slots back to state 0x4 with empty module names makes updateCiSlot
                // fetch each name afresh once a slot reports state 2 or 3.
                resetCiSlots();
                // The CI panel is sized from the unit's slot count, the same value
                // refreshSideControls uses to decide whether this tab is enabled at all.
                byte numSlots = (Byte) getUnit().getParameter("numCISlots").getValue();
                ciPanel.setSlotCount(numSlots);
            } else {
                if (previousTabIndex == ciTabIndex) {
                    // Example: an unsaved edit before entering (modifiedBefore true) and no change
                    // on the CI tab still give modified true, so setActive receives true.
                    boolean modified = modifiedBefore || ciPanel.isModified();
                    // The remote key panel is switched back on here; releaseResources switches it
                    // off and presets previousTabIndex so that this branch is skipped in that
                    // case.
                    remoteKeyPanel.setOn(true);
                    ciPanel.clearModified();
                    modifiedBefore = false;
                    setActive(modified);
                }
                // On a side's extras tab the radio text panel is enabled only when that side's
                // tvRadioMode is exactly 1, the same rule refreshSideControls applies.
                if (dialog.getChannelIndex() == extrasTabIndices[RomanLevel.A.getCode()]) {
                    byte tvRadio = (Byte) getUnit().getParameter("tvRadioModeA").getValue();
                    radioTextPanels[RomanLevel.A.getCode()].setEnabled(tvRadio == 1);
                } else if (dialog.getChannelIndex() == extrasTabIndices[RomanLevel.B.getCode()]) {
                    byte tvRadio = (Byte) getUnit().getParameter("tvRadioModeB").getValue();
                    radioTextPanels[RomanLevel.B.getCode()].setEnabled(tvRadio == 1);
                }
            }
            // Stored last, so the next callback can see which tab is being left.
            previousTabIndex = dialog.getChannelIndex();
        }
    }

    /**
     * Code-rate table for satModulationName: device code n from 1 to 6 maps to element n-1, e.g. 3
     * gives DVB_S_3_4; 0, negative codes or codes above 6 give "---".
     */
    private static final DvbCodeRate[] dvbSModulations = new DvbCodeRate[] {
            DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4,
            DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_6_7, DvbCodeRate.DVB_S_7_8
    };

    /**
     * CI configuration panel for two slots, built in createCiPanel and fed by initCiPanel,
     * updateCiSlot and parseVersionAsync; it is non-null only after createFrame's Swing task has
     * run.
     */
    private CIConfigPanelController ciPanel;

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.<br>
     * I  <=> {@link RomanLevel#LEVEL_1}  <=> 0 <br>
     * II <=> {@link RomanLevel#LEVEL_2} <=> 1
     */
    private final AddOnPanelController[] addOnPanels = new AddOnPanelController[2];

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final int[] extrasTabIndices = new int[2];

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final boolean[] languageListDirty = new boolean[] { true, true };

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final boolean[] programListDirty = new boolean[] { true, true };

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final boolean[] subtitleListDirty = new boolean[] { true, true };

    /**
     * Side whose block the next poll reads and decodes: readPollingData sets it true only without
     * a dialog or when the selected tab index equals RomanLevel.A's code, so every other data tab
     * polls side B; the reply handlers rely on it staying unchanged until the reply is processed.
     */
    private boolean pollingSideA = true;

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final ByteValuePanelController[] lineMaskPanels = new ByteValuePanelController[2];

    /**
     * Created once in attach and bound there to each side's parameters; onDataReceived uses it to
     * poll program, language and subtitle lists, and detachPorts clears and drops it so the next
     * attach builds a fresh one.
     */
    private TranscoderListUtil transcoderList;

    /**
     * Created with the CI tab; releaseResources and the tab listener switch it off and on, and
     * detachPorts disposes it.
     */
    private RemoteKeyPanelController remoteKeyPanel;

    /**
     * Tab index returned by dialog.addTab for the CI panel; the tab listener, readPollingData,
     * refreshStatusFields and releaseResources compare it with dialog.getChannelIndex() to decide
     * whether to take their CI paths.
     */
    private int ciTabIndex;

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final RadioTextPanelController[] radioTextPanels = new RadioTextPanelController[2];

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final SatSettingsPanel[] scrollCoverPanels = new SatSettingsPanel[2];

    /**
     * Last selected tab, written by the tab listener after every change and preset to side A's
     * code by releaseResources.
     */
    private int previousTabIndex;

    /**
     * Service ID to program name for side A, filled by transcoderList.pollTVRadioData and searched
     * by name in applyProgramSelection to recover the ID; cleared in detachPorts.
     */
    private final Map<Short, String> programsA = new HashMap<Short, String>();

    /**
     * Same mapping for side B; onDataReceived hands this map to the list poll when pollingSideA is
     * false.
     */
    private final Map<Short, String> programsB = new HashMap<Short, String>();

    /**
     * Kept so detachPorts can unregister exactly the listener createFrame added.
     */
    private ChangeListener tabChangeListener;

    /**
     * The index of this array is defined by the <code>index</code> of the
     * {@link RomanLevel} level.
     * @see Controller#addOnPanels
     */
    private final ByteValuePanelController2[] teletextPanels = new ByteValuePanelController2[2];

    /**
     * Built on the Swing thread by createFrame and nulled by detachPorts; refreshStatusFields,
     * resetSideState and readPollingData check it for null, while releaseResources, the selection
     * handlers and refreshSideControls expect it to exist.
     */
    private DualTrackSelectorAlt dialog;

    /**
     * Releases what attach and createFrame built: the program maps, the transcoder list, the
     * dialog with its listener, the remote key panel and both sides' extras panels; every
     * reference is nulled, so the null checks in createFrame and attach build new objects on the
     * next use.
     */
    @Override
    public void detachPorts() {
        // The base class detaches first, then the local state is torn down.
        super.detachPorts();
        programsA.clear();
        programsB.clear();

        if (transcoderList != null) {
            transcoderList.clear();
            transcoderList = null;
        }

        // The listener is removed before dispose, so tab changes fired while the dialog closes no
        // longer reach TabChangeListener.
        if (dialog != null) {
            dialog.removeTabListener(tabChangeListener);
            dialog.dispose();
            dialog = null;
            tabChangeListener = null;
        }

        if (remoteKeyPanel != null) {
            remoteKeyPanel.dispose();
            remoteKeyPanel = null;
        }

        // Indices 0 and 1 are the two sides' slots in every per-side array; each panel is checked
        // on its own, so a slot never created or already released is skipped.
        for (int i = 0; i < 2; i++) {
            if (addOnPanels[i] != null) {
                addOnPanels[i].dispose();
                addOnPanels[i] = null;
            }
            // The radio text panel is freed with release(), the other panels with dispose().
            if (radioTextPanels[i] != null) {
                radioTextPanels[i].release();
                radioTextPanels[i] = null;
            }
            if (teletextPanels[i] != null) {
                teletextPanels[i].dispose();
                teletextPanels[i] = null;
            }
            if (scrollCoverPanels[i] != null) {
                scrollCoverPanels[i].dispose();
                scrollCoverPanels[i] = null;
            }
            if (lineMaskPanels[i] != null) {
                lineMaskPanels[i].dispose();
                lineMaskPanels[i] = null;
            }
        }
    }

    @Override
    protected PacketBuffer getVersionStatement() {
        return new PacketBuffer(new byte[] {});
    }

    @Override
    public String getUnitVersion() {
        return "1.22";
    }

    /**
     * Firmware below 10 reports 0x31 (49) channels, 10 and above 0x30 (48); e.g. version 9.5 gives
     * 49.
     */
    @Override
    public int getChannelCount() {
        return getFirmwareVersion() < 10d ? 0x31 : 0x30;
    }

    /**
     * Other methods still branch on lower firmware levels: 0.2 for the DiSEqC combo, 0.4 for line
     * masks and frame length, 10 for the additional parameter block.
     */
    @Override
    public double getMinimumFirmwareVersion() {
        return 10d;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "";
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    @Override
    protected Collection<PacketBuffer> getReloadStatements() {
        Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(2);
        statements.add(new PacketBuffer(new byte[] {}));
        statements.add(new PacketBuffer(new byte[] {}));

        return statements;
    }

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements() {
        Collection<PacketBuffer> statements = new ArrayList<PacketBuffer>(2);
        statements.add(new PacketBuffer(new byte[] {}, 262, 1000));
        statements.add(new PacketBuffer(new byte[] {}, 262, 1000));

        return statements;
    }

    /**
     * Before the base class builds the frame statements, both sides' lists are marked dirty, their
     * program, language and subtitle values cleared and both CI slots reset, so no values from
     * earlier frames remain.
     */
    @Override
    protected Collection<PacketBuffer> getFrameStatements() {
        resetSideState(RomanLevel.A);
        resetSideState(RomanLevel.B);

        resetSideValues(RomanLevel.A);
        resetSideValues(RomanLevel.B);

        resetCiSlots();

        return super.getFrameStatements();
    }

    /**
     * Must run off the Event Dispatch Thread, as asserted; when the CI tab is showing it switches
     * off the remote key panel and moves the dialog to side A's tab, and it reports success in
     * every case.
     */
    @Override
    protected boolean releaseResources() {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        if (dialog.getChannelIndex() == ciTabIndex) {
            if (remoteKeyPanel != null) {
                remoteKeyPanel.setOn(false);
                // Presetting previousTabIndex to side A means the tab listener, seeing the switch
                // to side A, does not treat it as leaving the CI tab, so the remote key panel
                // stays off and setActive is not called; this happens only when the remote key
                // panel exists.
                previousTabIndex = RomanLevel.A.getCode();
            }

            // The tab switch itself is a Swing call, so it is handed to the Swing thread.
            SwingDispatcher.dispatch(new Runnable() {

                @Override
                public void run() {
                    dialog.setChannelIndex(RomanLevel.A.getCode());
                }
            });
        }

        return true;
    }

    /**
     * Builds the five extras panels for one side into that side's array slots and lets the dialog
     * arrange them; refreshSideControls later binds parameters into these slots, so createFrame
     * must call this for both sides first.
     */
    private JPanel createExtrasPanel(RomanLevel side) {
        int index = side.getCode();
        addOnPanels[index] = new AddOnPanelController(this);
        radioTextPanels[index] = new RadioTextPanelController(this);
        teletextPanels[index] = new ByteValuePanelController2(this);
        scrollCoverPanels[index] = new SatSettingsPanel(this);
        lineMaskPanels[index] = new ByteValuePanelController(this);
        return dialog.buildLayout(addOnPanels[index].getPanel(), radioTextPanels[index].getPanel(),
                teletextPanels[index].getPanel(), scrollCoverPanels[index].getPanel(),
                lineMaskPanels[index].getPanel());
    }

    /**
     * Builds the CI tab: row 0 holds the remote key panel, row 1 the CI configuration panel, and
     * row 2 an empty panel with weight 1.0 in both directions that takes the spare space so the
     * other two stay at the top.
     */
    private JPanel createCiPanel() {
        remoteKeyPanel = new RemoteKeyPanelController(this, false, true);
        ciPanel = new CIConfigPanelController(this, 2, true, false, "Twin");
        JPanel panel = new JPanel(new GridBagLayout());
        // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so the key panel keeps its
        // preferred size at the left.
        panel.add(remoteKeyPanel.getPanel(),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
        // Fill 2 is HORIZONTAL and weightx 1.0, so the CI panel spans the full width.
        panel.add(ciPanel.getPanel(),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 10, 10, 10), 0, 0));
        // Fill 1 is BOTH, letting the filler grow in width and height.
        panel.add(new JPanel(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * Marks all three lists of the side dirty so the next poll of that side reloads them, then,
     * when a dialog exists, shows the acquisition text on the Swing thread.
     */
    public void resetSideState(final RomanLevel side) {
        final String suffix = side.getSymbol();
        final int index = side.getCode();

        programListDirty[index] = true;
        languageListDirty[index] = true;
        subtitleListDirty[index] = true;

        if (dialog != null) {
            SwingDispatcher.dispatch(new Runnable() {

                @Override
                public void run() {
                    dialog.setValue(side, acquisitionText);
                    dialog.setUnit(side, acquisitionText);

                    // subtitleSwitchCombo index 0 means subtitles off, so the subtitle hint reads
                    // "---" instead of the acquisition text.
                    byte subtitleState = ((Integer) getUnit().findPort("subtitleSwitchCombo" + suffix)
                                                             .getControlValue(ValueSource.INDEX)).byteValue();

                    dialog.setHint(side, (subtitleState == 0) ? "---" : acquisitionText);
                }
            });
        }
    }

    /**
     * A or B counts as active when its hfPower byte is non-zero; any other side, such as C, is
     * never active.
     */
    @Override
    public boolean isActive(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            return ((Byte) getUnit().getParameter("hfPower" + side.getSymbol())
                                    .getValue()).byteValue() != 0;
        } else {
            return false;
        }
    }

    /**
     * omegaState 2 or 3 counts as a signal; updateOmegaStateField labels these uncoded and coded,
     * while 0 and 1 show unlocked and read.
     */
    @Override
    public boolean isSignalPresent(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            return ((Byte) getUnit().getParameter("omegaState" + side.getSymbol())
                                    .getValue()).byteValue() > 1;
        } else {
            return false;
        }
    }

    /**
     * Channel label from ChannelPlan for the side's output frequency and TV standard; the plan's
     * "---" becomes an empty string, and sides other than A and B also give an empty string.
     */
    @Override
    public String getAdditionalInfo(RomanLevel side) {
        final String strFreq;
        final String strTVStandard;
        TransmissionStandard standard;
        float freq;

        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            strFreq = "outputFrequency" + side.getSymbol();
            strTVStandard = "outputTVStandard" + side.getSymbol();

            freq = ((Float) getUnit().getParameter(strFreq)
                                     .getValue()).floatValue();
            // Unlike the spectrum methods, this reads the side's own outputTVStandard parameter.
            standard = tvStandardFromIndex(((Byte) getUnit().getParameter(strTVStandard)
                                                            .getValue()).byteValue());

            String s = ChannelPlan.getLabelMhz(standard, freq);
            return s.equals("---") ? "" : s;
        } else {
            return "";
        }
    }

    /**
     * Output frequency of A or B formatted by NumberFormatUtils.formatFloat with arguments 1 and
     * 2; the parameter must hold a Float for the cast to succeed.
     */
    @Override
    public String getOutputFrequency(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            final String key = "outputFrequency" + side.getSymbol();

            Object value = getUnit().getParameter(key)
                                    .getValue();
            float frequency = ((Float) value).floatValue();
            return NumberFormatUtils.formatFloat(frequency, 1, 2);
        } else {
            return "";
        }
    }

    /**
     * Same as getOutputFrequency, but for the side's inputFrequency parameter.
     */
    @Override
    public String getInputFrequency(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            final String key = "inputFrequency" + side.getSymbol();

            Object value = getUnit().getParameter(key)
                                    .getValue();
            float frequency = ((Float) value).floatValue();
            return NumberFormatUtils.formatFloat(frequency, 1, 2);
        } else {
            return "";
        }

    }

    /**
     * Lower edge of the output spectrum from BandWidthCalculator for an active side A or B,
     * otherwise 0.0f.
     */
    @Override
    public float getSpectrumStart(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            if (isActive(side)) {
                final String key = "outputFrequency" + side.getSymbol();

                Object value = getUnit().getParameter(key)
                                        .getValue();
                // The standard is side A's for both sides, matching handleTVStandardEvent, which
                // applies A's standard to both outputs.
                TransmissionStandard standard = tvStandardFromIndex(((Byte) getUnit().getParameter("outputTVStandardA")
                                                                                     .getValue()).byteValue());

                float frequency = ((Float) value).floatValue();
                return BandWidthCalculator.getPalSpectrumStart(standard, frequency);
            }
        }

        return 0.0f;
    }

    /**
     * Upper-edge counterpart of getSpectrumStart, with the same side A standard and the same 0.0f
     * for inactive or other sides.
     */
    @Override
    public float getSpectrumEnd(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            if (isActive(side)) {
                final String key = "outputFrequency" + side.getSymbol();

                Object value = getUnit().getParameter(key)
                                        .getValue();
                float frequency = ((Float) value).floatValue();
                TransmissionStandard standard = tvStandardFromIndex(((Byte) getUnit().getParameter("outputTVStandardA")
                                                                                     .getValue()).byteValue());
                return BandWidthCalculator.getPalSpectrumEnd(standard, frequency);
            }
        }

        return 0.0f;
    }

    /**
     * Fixed value, independent of the side.
     */
    @Override
    public OutputRow.OutputType getDisplayState(RomanLevel side) {
        return OutputRow.OutputType.PAL;
    }

    /**
     * Builds "channel/program / language"; e.g. channel "X", program "News" and language "eng"
     * give "X/News / eng".
     */
    @Override
    public String getProgram(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            String channelName = channelNameFor(side);
            String program = getUnit().getParameter("currentProgram" + side.getSymbol())
                                      .getStringValue() + " / ";
            program += getUnit().getParameter("currentLanguage" + side.getSymbol())
                                .getStringValue();
            // With program and language both empty the middle part is " / ", which trims to "/" of
            // length 1, so the result is "X/???"; an empty program with language "eng" gives " /
            // eng", trimmed length 5, and the result "X/ / eng".
            return channelName + (program.trim()
                                         .length() < 2 ? "/???" : "/" + program);
        } else {
            return "";
        }
    }

    /**
     * Transponder name of the side: the satellite comes from the parameter keyed by the side
     * symbol alone, and the name is looked up at input frequency plus LO frequency.
     */
    private String channelNameFor(RomanLevel side) {
        if (RomanLevel.A.equals(side) || RomanLevel.B.equals(side)) {
            String name;
            String sidA = "" + side.getSymbol();
            short satId = getUnit().getParameter(sidA)
                                   .getShortValue();
            Satellite sat = SatController.getInstance()
                                         .getSatellite(satId);
            if (sat != null) {
                final String inputFrequencyKey = "inputFrequency" + side.getSymbol();
                final String loFrequencyKey = "loFrequency" + side.getSymbol();

                float inputFrequency = ((Float) getUnit().getParameter(inputFrequencyKey)
                                                         .getValue()).floatValue();
                int loFrequency = ((Integer) getUnit().getParameter(loFrequencyKey)
                                                      .getValue()).intValue();

                // The sum is the transponder frequency, e.g. 1200.0 plus 9750 gives 10950.0; an
                // unknown satellite or an unnamed frequency yields an empty string.
                name = SatController.getInstance()
                                    .getName(sat.getId(),
                        inputFrequency + loFrequency);

                return (name == null) ? "" : name;
            }
        }

        return "";
    }

    /**
     * Fixed value, independent of the side.
     */
    @Override
    public FrontendRow.InputType getStatusState(RomanLevel side) {
        return FrontendRow.InputType.DVBS;
    }

    /**
     * Writes the video and audio decoder choice as one combined byte, on channelUnitExecutor or on
     * the calling thread.
     */
    private void scheduleSave(boolean async) {
        final byte videoDecoder = ((Byte) getUnit().getParameter("videoDecoder")
                                                   .getValue()).byteValue();
        final byte audioDecoder = ((Byte) getUnit().getParameter("audioDecoder")
                                                   .getValue()).byteValue();

        setActive(true);
        // Packing is 2 × video + audio, e.g. video 1 and audio 1 give 3; dispatchResponse reverses
        // it with /2 and %2, which keeps the fields apart only while audioDecoder is 0 or 1.
        final byte value = (byte) (2 * videoDecoder + audioDecoder);
        final byte positionA = getUnit().getParameter("videoDecoder")
                                        .getStatus();
        final byte dataA = getUnit().getParameter("videoDecoder")
                                    .getAddress();

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Layout shared by the commands here: address, 0, command byte (0x0D for every
                // write, 0x0C for every read), count of the bytes that follow, status, 0, payload;
                // here 3 counts status, 0 and the single value byte.
                byte[] command = new byte[] {
                    dataA, 0, 0x0D, 3, positionA, 0, value
                };
                transform(PayloadCodec.Direction.WRITE, command, true);
            }
        };

        // With false the write finishes before the caller continues, which handleEvent relies on
        // while holding the port lock; the GUI handler passes true.
        if (async) {
            channelUnitExecutor.execute(r);
        } else {
            r.run();
        }
    }

    /**
     * Copies side A's DiSEqC combo index into the diseqc parameter and writes it; unless
     * inputSwitchA is 1 nothing happens, and side B's combo stays untouched too.
     */
    private void writeDiseqcSettings(boolean async) {
        byte inputSwitch = ((Byte) getUnit().getParameter("inputSwitchA")
                                            .getValue()).byteValue();
        if (inputSwitch != 1) {
            return;
        }

        final int value = ((Integer) getUnit().findPort("diseqcComboA")
                                              .getControlValue(ValueSource.INDEX)).intValue();

        getUnit().getParameter("diseqc")
                 .setValue(Integer.valueOf(value));

        final byte positionA = getUnit().getParameter("diseqc")
                                        .getStatus();

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // The same one-byte value goes out twice, first with leading byte 2 and then with
                // 1, both using the diseqc parameter's status byte.
                byte[] command = new byte[] {
                        2, 0, 0x0D, 3, positionA, 0, (byte) value
                };
                transform(PayloadCodec.Direction.WRITE, command, true);

                command = new byte[] {
                        1, 0, 0x0D, 3, positionA, 0, (byte) value
                };
                transform(PayloadCodec.Direction.WRITE, command, true);
            }
        };

        if (async) {
            channelUnitExecutor.execute(r);
        } else {
            r.run();
        }

        // Side B's combo follows A without firing (false), and A's combo enabled state is
        // recomputed, both on the Swing thread.
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                getUnit().findPort("diseqcComboB")
                         .setControlValue(Integer.valueOf(value), ValueSource.INDEX, false);
                updateDiseqcComboEnabled();
            }
        });
    }

    /**
     * Writes an Integer parameter as two bytes, low byte first; e.g. 300 (0x012C) sends 0x2C then
     * 0x01, and bits above 16 are dropped. It runs on the calling thread.
     */
    private void writeIntParameter(DataField param) {
        int value = ((Integer) param.getValue()).intValue();
        byte data = param.getAddress();
        byte position = param.getStatus();

        // Count byte 4 covers status, 0 and the two value bytes.
        byte[] command = new byte[] {
                data, 0, 0x0D, 4, position, 0, (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF)
        };
        transform(PayloadCodec.Direction.WRITE, command, true);
    }

    /**
     * The XMLCallback combo handlers call the asynchronous variants of the writers; handleEvent
     * calls the same private writers with false instead.
     */
    @XMLCallback
    public void handleDecoderEvent() {
        scheduleSave(true);
    }

    @XMLCallback
    public void handleDiseqcEvent() {
        writeDiseqcSettings(true);
    }

    @XMLCallback
    public void handleZfFrequencyEvent() {
        getUnit().getSatelliteControl("inputSatControlA")
                    .getGuiControl()
                    .getFrequency();
    }

    /**
     * Takes the LO frequency from side A's control and applies it to both sides' parameters, on
     * firmware 10 or later also writes the additional parameter block, and finally copies A's LO
     * and satellite frequency selections into B's widgets.
     */
    @XMLCallback
    public void handleLOFrequencyEvent() {
        double ratio = getFirmwareVersion();

        final int loFreq = getUnit().getSatelliteControl("inputSatControlA")
                                    .getGuiControl()
                                    .resetLoFrequency();

        getUnit().getParameter("loFrequencyA")
                 .setValue(Integer.valueOf(loFreq));
        getUnit().getParameter("loFrequencyB")
                 .setValue(Integer.valueOf(loFreq));

        // Version 1 is the value dispatchResponse checks on side C before copying tmpLoFrequencyA
        // and tmpLoFrequencyB back into the LO parameters.
        if (ratio >= 10d) {
            getUnit().getParameter("additionalParamsVersion")
                     .setValue(Short.valueOf((short) 1));

            getUnit().getParameter("writeAdditionalParameters")
                     .write(this, true);
        }

        // Widget changes run on the Swing thread; B's LO is recalculated from the copied selection
        // before its satellite frequency is copied and its level read.
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .getWidgets()
                            .getLoFrequency()
                            .setSelectedItem(getUnit().getSatelliteControl("inputSatControlA")
                                        .getGuiControl()
                                        .getWidgets()
                                        .getLoFrequency()
                                        .getSelectedItem());

                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .resetLoFrequency();

                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .getWidgets()
                            .getSatFrequency()
                            .setValue(getUnit().getSatelliteControl("inputSatControlA")
                                        .getGuiControl()
                                        .getWidgets()
                                        .getSatFrequency()
                                        .getValue());

                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .readLevel();
            }
        });
    }

    /**
     * Takes the symbol rate from side A's control, stores it for A, mirrors it into B's parameter
     * and widget on the Swing thread, marks the unit active and sends two write commands, on
     * channelUnitExecutor or inline.
     */
    private void writeSymbolRate(boolean async) {
        final float symRate = getUnit().getSatelliteControl("inputSatControlA")
                                       .getGuiControl()
                                       .getSymbolRate();

        getUnit().getParameter("inputSymbolRateA")
                 .setValue(Float.valueOf(symRate));

        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                getUnit().getParameter("inputSymbolRateB")
                         .setValue(Float.valueOf(symRate));

                getUnit().getSatelliteControl("inputSatControlB")
                             .getGuiControl()
                             .getWidgets()
                             .getSymbolRate()
                             .setValue(symRate);
                getUnit().getSatelliteControl("inputSatControlB")
                             .getGuiControl()
                             .getSymbolRate();
            }
        });

        setActive(true);

        final byte positionA = getUnit().getParameter("inputSymbolRateA")
                                        .getStatus();
        final byte positionB = getUnit().getParameter("inputSymbolRateB")
                                        .getStatus();

        final byte dataA = getUnit().getParameter("inputSymbolRateA")
                                    .getAddress();
        final byte dataB = getUnit().getParameter("inputSymbolRateB")
                                    .getAddress();
        // Scaled by 1000 and rounded, e.g. 27.5 becomes 27500; dispatchResponse divides the
        // received value by 1000.
        final int value = (int) Math.round(symRate * 1000d);

        Runnable r = new Runnable() {

            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
                transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
            }
        };

        if (async) {
            channelUnitExecutor.execute(r);
        } else {
            r.run();
        }
    }

    /**
     * Side B's input switch follows A in both parameter and combo, the combo updated without
     * firing; then the DiSEqC combo is enabled only for switch value 1.
     */
    @XMLCallback
    public void handleInputSwitchEvent() {
        byte value = ((Byte) getUnit().getParameter("inputSwitchA")
                                      .getValue()).byteValue();
        getUnit().getParameter("inputSwitchB")
                 .setValue(Byte.valueOf(value));
        getUnit().findPort("inputSwitchComboB")
                 .setControlValue(Byte.valueOf(value), ValueSource.INDEX, false);

        updateDiseqcComboEnabled();
    }

    /**
     * handleEvent calls writeInputFrequency(false) directly instead of this handler.
     */
    @XMLCallback
    public void handleInputFrequencyEvent() {
        writeInputFrequency(true);
    }

    /**
     * Applies the satellite chosen on side A: stores its code, on firmware 10 or later runs the LO
     * handler so the additional block is written too, and selects the same satellite in B's box
     * without notification when SatController returns a satellite for the code.
     */
    @XMLCallback
    public void handleSatEvent() {
        short satId = getUnit().getSatelliteControl("inputSatControlA")
                               .getGuiControl()
                               .getSatelliteCode();
        double ratio = getFirmwareVersion();

        getUnit().getParameter("")
                 .setValue(Short.valueOf(satId));
        getUnit().getParameter("")
                 .setValue(Short.valueOf(satId));

        if (ratio >= 10d) {
            handleLOFrequencyEvent();
        }

        Satellite sat = SatController.getInstance()
                                     .getSatellite(satId);
        if (sat != null) {
            getUnit().getSatelliteControl("inputSatControlB")
                        .getGuiControl()
                        .getWidgets()
                        .getSatBox()
                        .setSelectedItemNotify(false, sat);
        }

        getUnit().getSatelliteControl("inputSatControlB")
                    .getGuiControl()
                    .getSatelliteCode();
    }

    /**
     * After the transponder changes on A, B's program box takes A's selection, the symbol rate is
     * rewritten, and the DiSEqC position may be re-chosen automatically.
     */
    @XMLCallback
    public void handleTransponderEvent() {
        getUnit().getSatelliteControl("inputSatControlA")
                    .getGuiControl()
                    .getChannelName();

        getUnit().getSatelliteControl("inputSatControlB")
                    .getGuiControl()
                    .getWidgets()
                    .getProgramBox()
                    .setSelectedItem(getUnit().getSatelliteControl("inputSatControlA")
                                .getGuiControl()
                                .getWidgets()
                                .getProgramBox()
                                .getSelectedItem());

        getUnit().getSatelliteControl("inputSatControlB")
                    .getGuiControl()
                    .getChannelName();

        handleInputSymbolRateEvent();

        byte inputSwitch = ((Byte) getUnit().getParameter("inputSwitchA")
                                            .getValue()).byteValue();
        byte diseqc = ((Byte) getUnit().getParameter("diseqc")
                                       .getValue()).byteValue();

        // Auto-selection needs input switch 1, a non-zero DiSEqC value and the FrequencyPrefs
        // option; if any of these fails the combo stays as it is.
        if (inputSwitch != 1 || diseqc == 0
                    || !FrequencyPrefs.getInstance()
                                         .isDiseqcChangeableAuto()) {
            return;
        }

        // computeDiseqcValue returns 0 when no polarisation is known; that, or a value equal to
        // the current one, leaves the combo alone.
        byte num = computeDiseqcValue();
        if (num == 0 || diseqc == num) {
            return;
        }
        // Passes true here, where the silent mirroring updates elsewhere in this class pass false.
        getUnit().findPort("diseqcComboA")
                 .setControlValue(Byte.valueOf(num), ValueSource.INDEX, true);
    }

    /**
     * @return 0, if the combination of the following parameters has no valid
     * context in plugin terms.
     * @see SatController#getPolarisation(short, float)
     * @see FrequencyPrefs#getSwitchFrequency(short)
     */
    private byte computeDiseqcValue() {
        // Result starts at 1 and adds 1 for horizontal polarisation, 2 for the high band and 4 by
        // the switch rule below, giving 1 to 8; e.g. horizontal, at or above the switch frequency
        // and diseqc 6 give 1+1+2+4 = 8.
        byte num = 1;

        short id = getUnit().getParameter("")
                            .getShortValue();
        // Transponder frequency is IF plus LO, e.g. 1200.0 + 9750 = 10950.0; SatController and the
        // band test both use this sum.
        float freq = ((Float) getUnit().getParameter("inputFrequencyA")
                                       .getValue()).floatValue()
                + ((Integer) getUnit().getParameter("loFrequencyA")
                                      .getValue()).intValue();

        SatLnbPolarisation pol = SatController.getInstance()
                                              .getPolarization(id, freq);

        // With no polarisation known for this satellite and frequency, 0 tells
        // handleTransponderEvent to keep the current value.
        if (pol == null) {
            return (byte) 0;
        }
        // Any polarisation other than HORIZONTAL adds nothing.
        if (SatLnbPolarisation.HORIZONTAL.equals(pol)) {
            num += 1;
        }
        // A frequency at or above the satellite's switch frequency from FrequencyPrefs adds 2;
        // exactly equal counts as high band.
        if (freq >= FrequencyPrefs.getInstance()
                                     .getSwitchFrequency(id)) {
            num += 2;
        }

        // This local holds the diseqc value despite its name; with 0 the +4 depends on
        // inputSwitchA being positive, otherwise it is added only for current values above 4, e.g.
        // 6 adds it and 3 does not.
        byte inputSwitch = ((Byte) getUnit().getParameter("diseqc")
                                            .getValue()).byteValue();
        if (inputSwitch == 0) {
            byte input = ((Byte) getUnit().getParameter("inputSwitchA")
                                          .getValue()).byteValue();
            if (input > 0) {
                num += 4;
            }
        } else {
            if (inputSwitch > 4) {
                num += 4;
            }
        }

        return num;
    }

    /**
     * Reads side A's input frequency, clamps it, stores it for both sides and writes it; the
     * polling timer stays suspended from here until the write runnable ends.
     */
    private void writeInputFrequency(boolean async) {
        float freq = getUnit().getSatelliteControl("inputSatControlA")
                              .getGuiControl()
                              .readLevel();
        // Out-of-range values are replaced by the minimum, not the nearer limit; e.g. with a range
        // of 950 to 2150, 2200 becomes 950.
        if (freq < getUnit().getSatelliteControl("inputSatControlA")
                            .getMinFrequency() || freq > getUnit().getSatelliteControl("inputSatControlA")
                                                      .getMaxFrequency()) {
            freq = (float) getUnit().getSatelliteControl("inputSatControlA")
                                    .getMinFrequency();
        }

        getUnit().getParameter("inputFrequencyA")
                 .setValue(Float.valueOf(freq));

        getUnit().getParameter("inputFrequencyB")
                 .setValue(Float.valueOf(freq));

        // resumeTimer runs at the end of the write runnable, so with async true the timer stays
        // suspended until channelUnitExecutor has run it.
        suspendTimer();

        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .getWidgets()
                            .getSatFrequency()
                            .setValue(getUnit().getSatelliteControl("inputSatControlA")
                                        .getGuiControl()
                                        .getWidgets()
                                        .getSatFrequency()
                                        .getValue());

                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .readLevel();
                getUnit().getSatelliteControl("inputSatControlB")
                            .getGuiControl()
                            .resetLoFrequency();

                // Both sides' omegaState go to 0, so the status shows unlocked until a later poll
                // reports lock again.
                getUnit().getParameter("omegaStateA")
                         .setValue(Byte.valueOf((byte) 0));
                getUnit().getParameter("omegaStateB")
                         .setValue(Byte.valueOf((byte) 0));
                refreshStatusFields();
            }
        });

        // After retuning both sides' lists are marked dirty and their program, language and
        // subtitle values cleared; handleEvent saves these values before calling this for that
        // reason.
        resetSideState(RomanLevel.A);
        resetSideState(RomanLevel.B);

        resetSideValues(RomanLevel.A);
        resetSideValues(RomanLevel.B);

        setActive(true);

        final byte positionA = getUnit().getParameter("inputFrequencyA")
                                        .getStatus();
        final byte positionB = getUnit().getParameter("inputFrequencyB")
                                        .getStatus();
        final byte dataA = getUnit().getParameter("inputFrequencyA")
                                    .getAddress();
        final byte dataB = getUnit().getParameter("inputFrequencyB")
                                    .getAddress();
        final float frequency = freq;

        // Two write transforms, then the timer is resumed.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
                transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);

                resumeTimer();
            }
        };

        if (async) {
            channelUnitExecutor.execute(r);
        } else {
            r.run();
        }
    }

    /**
     * Writes side A's or B's output frequency taken from the outputChannelControl<side>Freq port:
     * stores it, marks the unit active and sends it as four bytes.
     */
    private void writeOutputFrequency(boolean isA, boolean async) {
        String suffix = isA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        final float frequency = ((Float) getUnit().findPort("outputChannelControl"
                                                        + suffix + "Freq")
                                                  .getControlValue(ValueSource.VALUE)).floatValue();

        getUnit().getParameter("outputFrequency" + suffix)
                 .setValue(new Float(frequency));
        setActive(true);

        // The value is multiplied by 1000 before HexUtils.floatToBytes; dispatchResponse divides
        // the four received bytes by 1000 again.
        final byte[] command = HexUtils.floatToBytes(frequency * 1000f,
                true);

        final byte position = getUnit().getParameter("outputFrequency" + suffix)
                                       .getStatus();
        final byte data = getUnit().getParameter("outputFrequency" + suffix)
                                   .getAddress();

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Count byte 6 covers status, 0 and the four frequency bytes.
                byte[] cmd = new byte[] {
                        data, 0, 0x0D, 6, position, 0, command[0], command[1],
                        command[2], command[3]
                };
                transform(PayloadCodec.Direction.WRITE, cmd, true);
            }
        };

        if (async) {
            channelUnitExecutor.execute(r);
        } else {
            r.run();
        }
    }

    @XMLCallback
    public void handleOutputFrequencyEventA() {
        writeOutputFrequency(true, true);
    }

    @XMLCallback
    public void handleOutputFrequencyEventB() {
        writeOutputFrequency(false, true);
    }

    /**
     * Also called from handleTransponderEvent, so every transponder change rewrites the symbol
     * rate.
     */
    @XMLCallback
    public void handleInputSymbolRateEvent() {
        writeSymbolRate(true);
    }

    /**
     * Applies the side's subtitle switch combo: index 1 turns teletext subtitles on, 2 DVB
     * subtitles, 0 or any other value turns both off; the writes run on channelUnitExecutor under
     * the port lock.
     */
    private void applySubtitleSwitch(final RomanLevel side) {
        final String suffix = side.getSymbol();

        // The subtitle list is reset and its combo disabled at once on the calling thread, before
        // the device is asked.
        dialog.reset(side);
        getUnit().findPort("subtitleCombo" + suffix)
                 .setEnabled(false);

        // Read before the runnable, so the choice at the time of the event is used even if the
        // combo changes meanwhile.
        final byte switchValue = ((Integer) getUnit().findPort("subtitleSwitchCombo"
                                                        + suffix)
                                                    .getControlValue(ValueSource.INDEX)).byteValue();
        dialog.setDescription(side,
                (switchValue == 0) ? "---" : acquisitionText);

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Holding the port lock keeps these writes and the read in parseVersion from
                // interleaving with other traffic that takes the same lock.
                Lock lock = getPortController().getLock();
                lock.lock();

                try {
                    // In each case the switch being turned off is written before the one being
                    // turned on, so the two are never both 1 between writes; e.g. index 2 first
                    // writes teletext 0, then DVB 1.
                    switch (switchValue) {
                    case 1: {
                        getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                 .setValue(Byte.valueOf((byte) 0));
                        getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                 .write(Controller.this, false);
                        getUnit().getParameter("teletextSubtitleSwitch"
                                            + suffix)
                                 .setValue(Byte.valueOf((byte) 1));
                        getUnit().getParameter("teletextSubtitleSwitch"
                                            + suffix)
                                 .write(Controller.this, false);
                        break;
                    }

                    case 2: {
                        getUnit().getParameter("teletextSubtitleSwitch"
                                            + suffix)
                                 .setValue(Byte.valueOf((byte) 0));
                        getUnit().getParameter("teletextSubtitleSwitch"
                                            + suffix)
                                 .write(Controller.this, false);
                        getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                 .setValue(Byte.valueOf((byte) 1));
                        getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                 .write(Controller.this, false);
                        break;
                    }

                    // This mapping is the inverse of refreshSideControls, which sets the combo to
                    // teletext + 2 × DVB.
                    case 0: // fall-through
                    default: {
                        getUnit().getParameter("teletextSubtitleSwitch"
                                            + suffix)
                                 .setValue(Byte.valueOf((byte) 0));
                        getUnit().getParameter("teletextSubtitleSwitch"
                                            + suffix)
                                 .write(Controller.this, false);
                        getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                 .setValue(Byte.valueOf((byte) 0));
                        getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                 .write(Controller.this, false);
                        break;
                    }
                    }

                    // The subtitle combo goes back to its first entry without firing, on the Swing
                    // thread.
                    SwingDispatcher.dispatch(new Runnable() {

                        @Override
                        public void run() {
                            getUnit().findPort("subtitleCombo" + suffix)
                                     .setControlValue(Integer.valueOf(0), ValueSource.INDEX, false);
                        }
                    });

                    // parseVersion locks the same port lock again while it is held here, so the
                    // lock returned by getLock must be reentrant.
                    parseVersion(suffix);

                    // Marking the list dirty makes the next poll of this side reload the subtitle
                    // list for the new switch.
                    subtitleListDirty[side.getCode()] = true;
                } finally {
                    lock.unlock();
                }
            }
        };

        channelUnitExecutor.execute(r);
    }

    @XMLCallback
    public void handleSubtitleSwitchA() {
        applySubtitleSwitch(RomanLevel.A);
    }

    @XMLCallback
    public void handleSubtitleSwitchB() {
        applySubtitleSwitch(RomanLevel.B);
    }

    /**
     * Sends the subtitle picked in the side's combo, to the teletext parameter when teletext
     * subtitles are on, else to the DVB one; with neither on it logs an error and sends nothing.
     */
    private void applySubtitleSelection(RomanLevel side) {
        final String suffix = side.getSymbol();

        byte teletext = ((Byte) getUnit().getParameter("teletextSubtitleSwitch"
                                                    + suffix)
                                         .getValue()).byteValue();
        byte dvb = ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                    .getValue()).byteValue();

        DataField param = null;
        if (teletext != 0) {
            param = getUnit().getParameter("currentTeletextSubtitle" + suffix);
        } else if (dvb != 0) {
            param = getUnit().getParameter("currentDVBSubtitle" + suffix);
        } else {
            LOG.error("Controller.handleSubtitleCombo(...): Switched subtitle, but no subtitling active ?!");
            return;
        }

        // The combo text is copied only when the dialog lists at least one subtitle and the text
        // is neither the acquisition placeholder nor the no-languages message; otherwise the
        // parameter's current value is sent again.
        int max = dialog.subtitleCount(side);
        if (max > 0) {
            String value = (String) getUnit().findPort("subtitleCombo" + suffix)
                                             .getControlValue(ValueSource.VALUE);

            if (!value.equals(acquisitionText) && !value.equals(noLanguagesError)) {
                param.setValue(value);
            }
        }

        // Sent with writeAsync.
        param.writeAsync(this);
    }

    @XMLCallback
    public void handleSubtitleComboA() {
        applySubtitleSelection(RomanLevel.A);
    }

    @XMLCallback
    public void handleSubtitleComboB() {
        applySubtitleSelection(RomanLevel.B);
    }

    @XMLCallback
    public void handleLanguageComboA() {
        applyLanguageSelection(RomanLevel.A, true);
    }

    @XMLCallback
    public void handleLanguageComboB() {
        applyLanguageSelection(RomanLevel.B, true);
    }

    /**
     * Sends the side's selected audio language and resets the side's subtitle selections to "---",
     * with the subtitle list marked dirty.
     */
    private void applyLanguageSelection(final RomanLevel side, boolean async) {
        final String suffix = side.getSymbol();
        final DataField param = getUnit().getParameter("currentLanguage" + suffix);

        // Same filter as applySubtitleSelection: nothing is copied from an empty list or from the
        // acquisition and no-languages texts.
        int max = dialog.languageCount(side);
        if (max > 0) {
            String value = (String) getUnit().findPort("languageCombo" + suffix)
                                             .getControlValue(ValueSource.VALUE);

            if (!value.equals(acquisitionText) && !value.equals(noLanguagesError)) {
                param.setValue(value);
            }
        }

        final byte switchValue = ((Integer) getUnit().findPort("subtitleSwitchCombo"
                                                        + side.getSymbol())
                                                    .getControlValue(ValueSource.INDEX)).byteValue();
        final String subtitleLabel = (switchValue == 0) ? "---"
                                                       : acquisitionText;

        // Subtitle values and the hint are reset on the Swing thread.
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                dialog.setHint(side, subtitleLabel);
                getUnit().getParameter("currentTeletextSubtitle" + side.getSymbol()).setValue("---");
                getUnit().getParameter("currentDVBSubtitle" + side.getSymbol())
                         .setValue("---");
                subtitleListDirty[side.getCode()] = true;
            }
        });

        // handleEvent passes async false to send the restored language before its next step.
        param.write(this, async);
    }

    @XMLCallback
    public void handleProgramComboA() {
        applyProgramSelection(RomanLevel.A, true);
    }

    @XMLCallback
    public void handleProgramComboB() {
        applyProgramSelection(RomanLevel.B, true);
    }

    /**
     * Sends the side's selected program: the name is stored, its service ID looked up in the
     * side's program map and put into the TV or radio program parameter, and that parameter is
     * written.
     */
    private void applyProgramSelection(final RomanLevel side, boolean async) {
        final String suffix = side.getSymbol();

        // A non-zero tvRadioMode selects the radio parameter: the name becomes "RadioProgram" plus
        // the side symbol, e.g. "RadioProgramB", and "ProgramB" in TV mode.
        String prefix = "";
        byte tvRadio = ((Byte) getUnit().getParameter("tvRadioMode" + suffix)
                                        .getValue()).byteValue();
        if (tvRadio != 0) {
            prefix = "Radio";
        }

        // Nothing is taken from the combo when the dialog lists no programs or the combo shows a
        // placeholder; the program parameter is still written with its current ID at the end.
        int max = dialog.programCount(side);
        if (max > 0) {
            String value = (String) getUnit().findPort("programCombo" + suffix)
                                             .getControlValue(ValueSource.VALUE);

            if (!value.equals(acquisitionText)
                        && !value.equals(noProgramsError)) {

                getUnit().getParameter("currentProgram" + suffix).setValue(value);

                Short sid = null;
                Iterator<Map.Entry<Short, String>> i;
                if (RomanLevel.A.equals(side)) {
                    i = programsA.entrySet()
                         .iterator();
                } else {
                    i = programsB.entrySet()
                         .iterator();
                }

                // Linear search by name; with duplicate names the first entry found in HashMap
                // order wins.
                while (i.hasNext()) {
                    Map.Entry<Short, String> entry = i.next();
                    if (entry.getValue()
                              .equals(value)) {
                        sid = entry.getKey();
                        break;
                    }
                }

                // When the name is not in the map, the ID parameter keeps its previous value,
                // which is then written.
                if (sid == null) {
                    LOG.warn("Controller.handleProgramCombo(...): Unable to find Service ID for program '"
                                         + value + "'." );
                } else {
                    getUnit().getParameter("" + prefix
                                                 + "Program" + suffix)
                             .setValue(sid);
                }

                final byte switchValue = ((Integer) getUnit().findPort("subtitleSwitchCombo"
                                                                + side.getSymbol())
                                                            .getControlValue(ValueSource.INDEX)).byteValue();
                final String subtitleLabel = (switchValue == 0) ? "---"
                                                               : acquisitionText;

                // After a program change the language and subtitle selections are cleared and
                // their lists marked dirty on the Swing thread.
                SwingDispatcher.dispatch(new Runnable() {

                    @Override
                    public void run() {
                        dialog.setUnit(side, acquisitionText);
                        getUnit().getParameter("currentLanguage" + suffix).setValue("");
                        languageListDirty[side.getCode()] = true;
                        dialog.setHint(side, subtitleLabel);
                        getUnit().getParameter("currentTeletextSubtitle" + suffix).setValue("---");
                        getUnit().getParameter("currentDVBSubtitle" + suffix)
                                 .setValue("---");
                        subtitleListDirty[side.getCode()] = true;
                    }
                });
            }
        }

        // handleEvent passes async false, so the restored ID goes out before it sets the language.
        getUnit().getParameter("" + prefix + "Program" + suffix)
                 .write(this, async);
    }

    @XMLCallback
    public void handleTVRadioEventA() {
        applyTvRadioMode(RomanLevel.A);
    }

    @XMLCallback
    public void handleTVRadioEventB() {
        applyTvRadioMode(RomanLevel.B);
    }

    /**
     * Applies a side's TV/radio mode: the satellite control's media type follows tvRadioMode (0
     * TV, any other value radio), the lock state is cleared and the side's lists and values reset,
     * with the polling timer suspended meanwhile.
     */
    private void applyTvRadioMode(RomanLevel side) {
        final String suffix = side.getSymbol();

        suspendTimer();
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                byte tvRadioV = ((Byte) getUnit().getParameter("tvRadioMode" + suffix)
                                                 .getValue()).byteValue();
                getUnit().getSatelliteControl("inputSatControl" + suffix)
                             .getGuiControl()
                             .setMediaType(tvRadioV == 0 ? ServiceCategory.TV
                                                  : ServiceCategory.Radio);

                getUnit().getParameter("omegaState" + suffix)
                         .setValue(Byte.valueOf((byte) 0));
                refreshStatusFields();
            }
        });

        resetSideState(side);
        resetSideValues(side);
        resumeTimer();
    }

    /**
     * Switches both sides' TV/radio combos to the category found: TV selects index 0, any other
     * category, null included, index 1.
     */
    @Override
    public void onResult(String param, ServiceCategory category) {
        int value = 0;
        if (ServiceCategory.TV.equals(category)) {
            value = 0;
        } else {
            value = 1;
        }

        // Passes true here, where the silent mirroring updates pass false.
        getUnit().findPort("tvRadioComboA")
                 .setControlValue(Integer.valueOf(value), ValueSource.INDEX, true);

        getUnit().findPort("tvRadioComboB")
                 .setControlValue(Integer.valueOf(value), ValueSource.INDEX, true);
    }

    /**
     * Takes side A's TV standard combo index and applies the standard to both output channel
     * controls, mirroring the index into B's combo without firing; one standard serves both
     * outputs.
     */
    @XMLCallback
    public void handleTVStandardEvent() {
        final byte index = ((Integer) getUnit().findPort("tvStandardComboA")
                                               .getControlValue(ValueSource.INDEX)).byteValue();

        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                TransmissionStandard standard = tvStandardFromIndex(index);

                getUnit().findConnector("outputChannelControlA")
                            .setStandard(standard);

                getUnit().findPort("tvStandardComboB")
                         .setControlValue(Byte.valueOf(index), ValueSource.INDEX, false);
                getUnit().findConnector("outputChannelControlB")
                            .setStandard(standard);
            }
        });
    }

    /**
     * Device index to standard: 1 is D/K, 2 is I, and 0 or any other value falls back to B/G.
     */
    private TransmissionStandard tvStandardFromIndex(int index) {
        TransmissionStandard standard;
        switch (index) {
        case 1:
            standard = TransmissionStandard.STD_DK;
            break;

        case 2:
            standard = TransmissionStandard.STD_I;
            break;

        case 0:
        default:
            standard = TransmissionStandard.STD_BG;
            break;
        }

        return standard;
    }

    /**
     * Valid device codes are 1 up to the table length 6, e.g. 5 gives DVB_S_6_7; all others give
     * "---".
     */
    private String satModulationName(byte mod) {
        return ((mod > 0) && (mod <= dvbSModulations.length))
                    ? dvbSModulations[mod - 1].toString()
                    : "---";
    }

    /**
     * Handles a polled reply for the side pollingSideA names: flags changed lists, refreshes
     * status fields and, while the side is locked, reads its language and subtitle and may poll
     * its lists; without lock it clears the side.
     */
    @Override
    protected void onDataReceived(byte[] data) {
        final RomanLevel l = pollingSideA ? RomanLevel.A : RomanLevel.B;
        final String suffix = l.getSymbol();
        final int index = l.getCode();

        byte tableState = ((Byte) getUnit().getParameter("tableState"
                                                    + suffix)
                                           .getValue()).byteValue();
        // A non-zero tableState while the program list is clean marks all three lists dirty; when
        // it is already dirty nothing more is done.
        if (tableState != 0 && !programListDirty[index]) {
            programListDirty[index] = true;
            languageListDirty[index] = true;
            subtitleListDirty[index] = true;
        }

        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                refreshStatusFields();
            }
        });

        // omegaState above 1 (uncoded or coded) means locked; only then are language, subtitle and
        // lists read.
        byte val = ((Byte) getUnit().getParameter("omegaState" + suffix)
                                    .getValue()).byteValue();
        if (val > 1) {
            byte data2 = getUnit().getParameter("currentLanguage"
                                             + suffix)
                                  .getAddress();
            byte column = getUnit().getParameter("currentLanguage"
                                              + suffix)
                                   .getStatus();
            // Read command for the currentLanguage parameter; count 2 covers the status byte and
            // the 0.
            byte[] buf = new byte[] {
                    data2, 0, 0xC, 2, column, 0
            };

            // Up to three attempts; fine ends the loop after the first usable reply.
            int retries = 3;
            boolean fine = false;

            do {
                byte[] response = transformRange(PayloadCodec.Direction.READ, buf, 1500, 262, true);
                if (response == null || response.length <= 3) {
                    // continue in a do-while jumps to the loop test, so an empty or too short
                    // reply still uses up one attempt; after three failures the language keeps its
                    // old value.
                    continue;
                }

                // The text starts at index 5 and is byte 3 minus one bytes long, the framing
                // preprocessData also uses; e.g. byte 3 = 4 gives three characters from indices 5
                // to 7.
                String lang = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xff) - 1);

                getUnit().getParameter("currentLanguage" + suffix)
                         .setValue(lang);
                fine = true;
            } while (--retries > 0 && !fine);

            // The subtitle selection is read after the language.
            parseVersion(suffix);

            // The list poll gets the side's program map, its three combos, all three dirty-flag
            // arrays and whether tvRadioMode is 0.
            if (!isInitialized()) {
                final Map<Short, String> map = pollingSideA ? programsA : programsB;

                byte tvRadio = ((Byte) getUnit().getParameter("tvRadioMode" + suffix)
                                                .getValue()).byteValue();
                transcoderList.pollTVRadioData(getPortController().getLock(), dialog, map,
                        getUnit().findPort("programCombo" + suffix), getUnit().findPort("languageCombo" + suffix),
                        getUnit().findPort("subtitleCombo" + suffix), programListDirty, languageListDirty,
                        subtitleListDirty, (byte) 0x81,
                        (byte) 0x85, (byte) 0x86, (byte) 0x87, false, tvRadio == 0,
                        (pollingSideA ? RomanLevel.A : RomanLevel.B), false);
            }
        } else {
            // Without lock the side's lists are marked dirty and its values cleared, so they are
            // rebuilt once it locks again.
            resetSideState(l);
            resetSideValues(l);
        }
    }

    /**
     * Reads the currently selected subtitle language of the given side from
     * the device, depending on the active subtitle switch.
     */
    private void parseVersion(String suffix) {

        // Nothing is read while the current composition is inactive.
        if (!getPortController().getCurrentComposition().isActive()) {
            return;
        }

        // Held across reading the switches, the device read and storing the reply.
        Lock lock = getPortController().getLock();
        lock.lock();

        try {
            byte teletext = ((Byte) getUnit().getParameter("teletextSubtitleSwitch" + suffix)
                                            .getValue()).byteValue();
            byte dvb = ((Byte) getUnit().getParameter("dvbSubtitleSwitch" + suffix)
                                            .getValue()).byteValue();

            DataField param = null;
            // Teletext wins over DVB when both switches are set, as in applySubtitleSelection;
            // with neither set nothing is read.
            if (teletext != 0) {
                param = getUnit().getParameter("currentTeletextSubtitle" + suffix);
            } else if (dvb != 0) {
                param = getUnit().getParameter("currentDVBSubtitle" + suffix);
            }

            if (param != null) {
                byte data = param.getAddress();
                byte column = param.getStatus();

                byte[] buf = new byte[] {
                    data, 0, 0xC, 2, column, 0
                };

                buf = transform(PayloadCodec.Direction.READ, buf, true);
                // A failed or too short reply leaves the stored subtitle unchanged.
                if (buf == null || buf.length <= 3) {
                    return;
                }

                // Byte 3 is the reply's count; the text is that count minus one bytes from index
                // 5.
                byte val = buf[3];
                param.setValue(HexBytes.bytesToAsciiRange(buf, 5,
                                                         (val & 0xff) - 1));
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * updateCiSlot handles state 0x4 like an unknown state, default label and no module name; the
     * empty names make it fetch them again once a slot reports 2 or 3.
     */
    private void resetCiSlots() {
        getUnit().getParameter("slotState0").setValue(Byte.valueOf((byte) 0x4));
        getUnit().getParameter("slotState1").setValue(Byte.valueOf((byte) 0x4));
        getUnit().getParameter("moduleName0").setValue("");
        getUnit().getParameter("moduleName1").setValue("");
    }

    /**
     * Clears one side's selection: the parameter keyed by the side symbol alone (read as the
     * satellite ID in channelNameFor) and sidOfRadioProgram to 0, program and language names to
     * empty, both subtitle selections to "---".
     */
    private void resetSideValues(RomanLevel side) {
        String suffix = side.getSymbol();
        getUnit().getParameter("" + suffix).setValue(Integer.valueOf(0));
        getUnit().getParameter("sidOfRadioProgram" + suffix).setValue(Integer.valueOf(0));
        getUnit().getParameter("currentProgram" + suffix).setValue("");
        getUnit().getParameter("currentLanguage" + suffix).setValue("");

        getUnit().getParameter("currentTeletextSubtitle" + suffix).setValue("---");
        getUnit().getParameter("currentDVBSubtitle" + suffix).setValue("---");
    }

    /**
     * Decodes one reply for a side: on firmware 10 or later, side C carries the additional
     * parameter block; every other case is a side's main block, which must reach a minimum length
     * before it is decoded.
     */
    @Override
    protected boolean dispatchResponse(byte[] data, RomanLevel side) {
        double ratio = getFirmwareVersion();
        boolean result;

        // !(ratio < 10d) equals ratio >= 10 except for NaN, for which this test is also true.
        if (!(ratio < 10d) && side.equals(RomanLevel.C)) {
            super.dispatchResponse(data, side);

            short val = getUnit().getParameter("additionalParamsVersion")
                                 .getShortValue()
                                 .shortValue();

            // Only version 1, the value handleLOFrequencyEvent and storeAdditionalParameters set
            // before writing the block, triggers the copies: the temporary LO values replace
            // loFrequencyA and loFrequencyB, along with two other value copies.
            if (val == 1) {
                getUnit().getParameter("")
                         .setValue(getUnit().getParameter("")
                                     .getShortValue());
                getUnit().getParameter("")
                         .setValue(getUnit().getParameter("")
                                     .getShortValue());

                getUnit().getParameter("loFrequencyA")
                         .setValue(getUnit().getParameter("tmpLoFrequencyA")
                                     .getRawValue());
                getUnit().getParameter("loFrequencyB")
                         .setValue(getUnit().getParameter("tmpLoFrequencyB")
                                     .getRawValue());
            }
            result = true;
        } else {
            // The minimum is 55 bytes below firmware 0.4 and 60 otherwise; e.g. preprocessData
            // yields 60 bytes for a count byte of 61.
            int minLength = ratio < 0.4 ? 55 : 60;

            if (data != null && data.length >= minLength) {
                // Side A's code rate and two status values are blanked before the base decode, so
                // only values the frame sets afterwards are shown.
                if (RomanLevel.A.equals(side)) {
                    getUnit().getParameter("codeRate")
                             .setValue("---");
                    getUnit().getParameter("")
                             .setValue(Float.valueOf(0f));
                    getUnit().getParameter("")
                             .setValue(Float.valueOf(0f));
                }

                // Lock state, subtitle selections and subtitle switches are set to their off
                // values first; super.dispatchResponse then overwrites whatever the frame carries.
                final String suffix = side.getSymbol();

                getUnit().getParameter("omegaState" + suffix)
                         .setValue(Integer.valueOf(0));
                getUnit().getParameter("currentTeletextSubtitle" + suffix)
                         .setValue("---");
                getUnit().getParameter("currentDVBSubtitle" + suffix).setValue("---");
                getUnit().getParameter("teletextSubtitleSwitch" + suffix)
                         .setValue(Integer.valueOf(0));
                getUnit().getParameter("dvbSubtitleSwitch" + suffix).setValue(Integer.valueOf(0));

                super.dispatchResponse(data, side);

                // Three fields are decoded again from the raw frame at the positions stored in the
                // side's parameter set, after the base decode.
                BunchParameterSet ps = getUnit().findSet(side);
                BunchParameter param = ps.getElement("inputFrequency" + suffix);
                int rel = param.getPosition();

                // Input frequency: the two bytes at the position, in reverse order, with two zero
                // bytes in front, go to HexUtils.bytesToFloat.
                byte[] arr = new byte[] {
                        0, 0, data[rel + 1], data[rel + 0]
                };

                float number = HexUtils.bytesToFloat(arr);
                getUnit().getParameter("inputFrequency" + suffix)
                         .setValue(Float.valueOf(number));

                param = ps.getElement("inputSymbolRate" + suffix);
                rel = param.getPosition();

                // Symbol rate uses the same two-byte layout, divided by 1000 as the inverse of
                // writeSymbolRate's scaling.
                arr = new byte[] { 0, 0, data[rel + 1], data[rel + 0] };
                number = HexUtils.bytesToFloat(arr) / 1000f;
                getUnit().getParameter("inputSymbolRate" + suffix)
                         .setValue(new Float(number));

                param = ps.getElement("outputFrequency" + suffix);
                rel = param.getPosition();

                // Output frequency uses all four bytes reversed, divided by 1000 as the inverse of
                // writeOutputFrequency's multiplication.
                arr = new byte[] {
                        data[rel + 3], data[rel + 2], data[rel + 1],
                        data[rel + 0]
                };

                number = HexUtils.bytesToFloat(arr) / 1000f;
                getUnit().getParameter("outputFrequency" + suffix)
                         .setValue(new Float(number));

                if (RomanLevel.A.equals(side)) {
                    param = ps.getElement("videoDecoder");
                    rel = param.getPosition();

                    // Side A's decoder byte is split as scheduleSave packs it: 3 gives video 1 and
                    // audio 1, 2 gives video 1 and audio 0.
                    getUnit().getParameter("videoDecoder")
                             .setValue(Byte.valueOf((byte) (data[rel] / 2)));

                    getUnit().getParameter("audioDecoder")
                             .setValue(Byte.valueOf((byte) (data[rel] % 2)));
                }

                byte data2 = getUnit().getParameter("radioText" + suffix)
                                      .getAddress();
                byte column = getUnit().getParameter("radioText" + suffix)
                                       .getStatus();

                // Radio text is read with its own request; a failed or short reply keeps the old
                // text.
                byte[] buf = new byte[] {
                        data2, 0, 0xC, 2, column, 0
                };
                buf = transform(PayloadCodec.Direction.READ, buf, true);

                if (buf != null && buf.length > 3) {
                    String radioText = HexBytes.bytesToAsciiRange(buf, 5,
                                                                        (buf[3] & 0xff) - 1);

                    getUnit().getParameter("radioText" + suffix)
                             .setValue(radioText);
                }

                // A frame for B copies A's input switch, symbol rate and input frequency, and
                // below firmware 10 also the LO frequency, so B always shows A's input settings.
                if (RomanLevel.B.equals(side)) {
                    getUnit().getParameter("inputSwitchB")
                             .setValue(getUnit().getParameter("inputSwitchA")
                                         .getValue());

                    // From firmware 10 on, B's LO instead comes from the additional block decoded
                    // on side C.
                    if (ratio < 10d) {
                        getUnit().getParameter("")
                                 .setValue(getUnit().getParameter("")
                                             .getValue());

                        getUnit().getParameter("loFrequencyB")
                                 .setValue(getUnit().getParameter("loFrequencyA")
                                             .getValue());
                    }

                    getUnit().getParameter("inputSymbolRateB")
                             .setValue(getUnit().getParameter("inputSymbolRateA")
                                         .getValue());
                    getUnit().getParameter("inputFrequencyB")
                             .setValue(getUnit().getParameter("inputFrequencyA")
                                         .getValue());
                }

                // The subtitle selection is read again after each frame; then the side, its
                // program ID and its language are logged at debug level.
                parseVersion(suffix);
                LOG.debug(getUnit().getName()
                        + ", "
                        + (RomanLevel.A.equals( side ) ? TabbedUnitDialog.tabTitleI
                                : TabbedUnitDialog.tabTitleII));

                LOG.debug(" --> Program SID: "
                        + HexUtils.formatHex( ( (Short) getUnit().getParameter( "" + suffix )
                                .getValue())
                                .shortValue(), 4, true ));

                LOG.debug(" --> Language:    " + getUnit().getParameter( "currentLanguage" + suffix )
                        .getValue());

                result = true;
            } else {
                // Null or too short data gives a warning with actual and required length, and
                // false.
                String l = data == null ? "<null>" : String.valueOf(data.length);
                LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: "
                                                 + l + " / min: " + minLength + ")!" );
                result = false;
            }
        }

        return result;
    }

    /**
     * Before the base notification both outputs get a channel label from their frequency, both
     * with side A's TV standard.
     */
    @Override
    public void notifyChannelUnits() {
        byte val = ((Byte) getUnit().getParameter("outputTVStandardA")
                                     .getValue()).byteValue();
        float freq = ((Float) getUnit().getParameter("outputFrequencyA")
                                       .getValue()).floatValue();
        float freqB = ((Float) getUnit().getParameter("outputFrequencyB")
                                        .getValue()).floatValue();
        String labelA = ChannelPlan.getLabelMhz(tvStandardFromIndex(val), freq);
        String labelB = ChannelPlan.getLabelMhz(tvStandardFromIndex(val), freqB);

        getUnit().getParameter("outputChannelA")
                 .setValue(labelA);
        getUnit().getParameter("outputChannelB")
                 .setValue(labelB);

        super.notifyChannelUnits();
    }

    /**
     * Strips the reply header: byte 3 counts the bytes from index 4 on, so the payload is byte 3
     * minus one bytes from index 5; e.g. 0x3D (61) yields 60 bytes. data[3] must be at least 1 and
     * data at least 4 + data[3] bytes long.
     */
    @Override
    protected byte[] preprocessData(byte[] data) {
        byte[] arr = new byte[(0xFF & data[3]) - 1];
        System.arraycopy(data, 5, arr, 0, arr.length);
        return arr;
    }

    /**
     * @param top
     *            !=null
     * @param bottom
     *            !=null
     */
    private void writeLineMask(DataField top, DataField bottom) {
        // Same 0.4 threshold that enables the line mask panels in refreshSideControls; below it
        // nothing is sent.
        if (getFirmwareVersion() >= 0.4d) {
            byte v1 = ((Byte) top.getValue()).byteValue();
            byte v2 = ((Byte) bottom.getValue()).byteValue();

            // One command carries both values, each followed by a 0 byte, under top's address and
            // status; e.g. top 5 and bottom 7 send ..., 6, status, 0, 5, 0, 7, 0, and bottom
            // supplies only its value.
            byte[] buf = new byte[] {
                top.getAddress(), 0, 0xD, 6, top.getStatus(), 0, v1, 0, v2, 0
            };
            transform(PayloadCodec.Direction.WRITE, buf, true);
        }
    }

    @Override
    public byte[] getPollBytes() {
        return new byte[] { 0x1, 0x2 };
    }

    @Override
    public int getPollIndex() {
        return 0x07;
    }

    /**
     * Picks what the poll reads from the selected tab: nothing on an extras tab, the two CI slot
     * states on the CI tab, otherwise the block of side A or B; data interchange is disabled only
     * when a block read returns null.
     */
    @Override
    protected byte[] readPollingData() {
        if (dialog != null) {
            int selection = dialog.getChannelIndex();
            // Extras tabs read nothing and keep data interchange enabled.
            if (selection == extrasTabIndices[RomanLevel.A.getCode()]
                        || selection == extrasTabIndices[RomanLevel.B.getCode()]) {
                setDataInterchangeEnabled(true);
                return null;
            }

            if (dialog.getChannelIndex() == ciTabIndex) {
                for (int i = 0; i < 2; ++i) {
                    final byte data = getUnit().getParameter("slotState" + i)
                                               .getAddress();
                    final byte position = getUnit().getParameter("slotState" + i)
                                                   .getStatus();

                    // Slot request: count 3 covers status, 0 and the slot number 0 or 1.
                    byte[] arr = new byte[] {
                        data, 0, 0xC, 3, position, 0, (byte) i
                    };

                    arr = transform(PayloadCodec.Direction.READ, arr, false);
                    // Only a reply of at least six bytes whose byte 4 is 0 updates the slot state,
                    // from byte 5; any other reply keeps the previous state.
                    if (arr != null && arr.length > 5 && arr[4] == 0) {
                        getUnit().getParameter("slotState" + i)
                                 .setValue(Byte.valueOf(arr[5]));
                    }
                }

                // Status fields are refreshed later on the Event Dispatch Thread, and no block is
                // returned for this poll.
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        refreshStatusFields();
                    }
                });

                setDataInterchangeEnabled(true);
                return null;
            }
        }

        // True without a dialog or when the selected tab index equals RomanLevel.A's code; every
        // other tab reaching this line polls side B.
        pollingSideA = dialog == null ? true : (dialog.getChannelIndex() == RomanLevel.A.getCode());

        ParameterSet ps = getUnit().findSet(pollingSideA ? RomanLevel.A : RomanLevel.B);
        // A side without a parameter set skips the read and keeps interchange enabled.
        if (ps == null) {
            setDataInterchangeEnabled(true);
            return null;
        }

        byte data = ps.getFirstByte();
        byte position = ps.getSecondByte();

        // Reads the set's block addressed by its first and second byte, count 2; 1000 and 262 are
        // passed on to transformRange.
        byte[] buf = transformRange(PayloadCodec.Direction.READ, new byte[] {
                data, 0, 0xC, 2, position, 0
        }, 1000, 262, false);

        // A null reply disables data interchange until a later poll succeeds.
        setDataInterchangeEnabled(buf != null);
        return buf;
    }

    /**
     * Lets every element of the polled side's set extract its value from the payload, then derives
     * two side A values.
     */
    @Override
    public void dispatchToHandlers(byte[] data) {
        BunchParameterSet ps = getUnit().findSet(pollingSideA ? RomanLevel.A : RomanLevel.B);
        if (ps == null) {
            return;
        }

        for (BunchParameter param : ps.getElements()) {
            param.extract(this, data);
        }

        // Only polls of side A decode these two fields, while refreshStatusFields shows the code
        // rate for whichever side is polled.
        if (pollingSideA) {
            BunchParameter param = getUnit().findSet(RomanLevel.A)
                                            .getElement("");
            int rel = param.getPosition();
            // Unsigned byte divided by 10, e.g. 0xC8 (200) gives 20.0.
            getUnit().getParameter("")
                     .setValue(new Float(Math.abs(data[rel] & 0xFF) / 10d));

            param = getUnit().findSet(RomanLevel.A)
                             .getElement("codeRate");
            rel = param.getPosition();
            // The code-rate byte becomes a name through satModulationName.
            getUnit().getParameter("codeRate")
                     .setValue(satModulationName(data[rel]));
        }
    }

    /**
     * Binds the CI panel's combo groups: slot mapping per side (A, B) and the two list-management
     * modes per slot (0, 1), with compact mapping turned off.
     */
    private void initCiPanel() {
        ciPanel.setCompactMapping(false);
        DataField[] slotMappings = {
                getUnit().getParameter("slotMappingA"), getUnit().getParameter("slotMappingB")
        };
        ciPanel.setParams(ComboBoxGroup.ChannelUnit2SlotMapping, slotMappings);
        DataField[] listManagementModes = {
                getUnit().getParameter("listManagementMode0"), getUnit().getParameter("listManagementMode1")
        };
        ciPanel.setParams(ComboBoxGroup.PmtManagementMode, listManagementModes);
        DataField[] capmtUpdateModes = {
                getUnit().getParameter("capmtUpdateMode0"), getUnit().getParameter("capmtUpdateMode1")
        };
        ciPanel.setParams(ComboBoxGroup.PmtChangeMode, capmtUpdateModes);
    }

    /**
     * After the base attach, creates the transcoder list once and binds every ChannelDataKey for
     * sides A and B to its parameter; nothing is bound while there is no unit.
     */
    @Override
    public void attach(ParameterGroup2 descriptor, CompositionUnit compositionUnit) {
        super.attach(descriptor, compositionUnit);
        // A list kept from an earlier attach is rebound rather than rebuilt; detachPorts nulls it.
        if (transcoderList == null) {
            transcoderList = new TranscoderListUtil(this);
        }
        if (getUnit() != null) {
            transcoderList.setValue(ChannelDataKey.SAT_ID, RomanLevel.A, getUnit().getParameter(""));
            transcoderList.setValue(ChannelDataKey.SAT_ID, RomanLevel.B, getUnit().getParameter(""));
            transcoderList.setValue(ChannelDataKey.INPUT_FREQ, RomanLevel.A, getUnit().getParameter("inputFrequencyA"));
            transcoderList.setValue(ChannelDataKey.INPUT_FREQ, RomanLevel.B, getUnit().getParameter("inputFrequencyB"));
            transcoderList.setValue(ChannelDataKey.LO_FREQ, RomanLevel.A, getUnit().getParameter("loFrequencyA"));
            transcoderList.setValue(ChannelDataKey.LO_FREQ, RomanLevel.B, getUnit().getParameter("loFrequencyB"));
            transcoderList.setValue(ChannelDataKey.TV_RADIO_MODE, RomanLevel.A, getUnit().getParameter("tvRadioModeA"));
            transcoderList.setValue(ChannelDataKey.TV_RADIO_MODE, RomanLevel.B, getUnit().getParameter("tvRadioModeB"));
            transcoderList.setValue(ChannelDataKey.CURRENT_PROGRAM, RomanLevel.A, getUnit().getParameter("currentProgramA"));
            transcoderList.setValue(ChannelDataKey.CURRENT_PROGRAM, RomanLevel.B, getUnit().getParameter("currentProgramB"));
            transcoderList.setValue(ChannelDataKey.SID_TV, RomanLevel.A, getUnit().getParameter(""));
            transcoderList.setValue(ChannelDataKey.SID_TV, RomanLevel.B, getUnit().getParameter(""));
            transcoderList.setValue(ChannelDataKey.SID_RADIO, RomanLevel.A, getUnit().getParameter("sidOfRadioProgramA"));
            transcoderList.setValue(ChannelDataKey.SID_RADIO, RomanLevel.B, getUnit().getParameter("sidOfRadioProgramB"));
            transcoderList.setValue(ChannelDataKey.CURRENT_LANG, RomanLevel.A, getUnit().getParameter("currentLanguageA"));
            transcoderList.setValue(ChannelDataKey.CURRENT_LANG, RomanLevel.B, getUnit().getParameter("currentLanguageB"));
            transcoderList.setValue(ChannelDataKey.NUM_TV_PROGRAMS, RomanLevel.A, getUnit().getParameter("numTVProgramsA"));
            transcoderList.setValue(ChannelDataKey.NUM_TV_PROGRAMS, RomanLevel.B, getUnit().getParameter("numTVProgramsB"));
            transcoderList.setValue(ChannelDataKey.NUM_RADIO_PROGRAMS, RomanLevel.A, getUnit().getParameter("numRadioProgramsA"));
            transcoderList.setValue(ChannelDataKey.NUM_RADIO_PROGRAMS, RomanLevel.B, getUnit().getParameter("numRadioProgramsB"));
            transcoderList.setValue(ChannelDataKey.NUM_TV_LANGS, RomanLevel.A, getUnit().getParameter("numTVLanguagesA"));
            transcoderList.setValue(ChannelDataKey.NUM_TV_LANGS, RomanLevel.B, getUnit().getParameter("numTVLanguagesB"));
            transcoderList.setValue(ChannelDataKey.NUM_RADIO_LANGS, RomanLevel.A, getUnit().getParameter("numRadioLanguagesA"));
            transcoderList.setValue(ChannelDataKey.NUM_RADIO_LANGS, RomanLevel.B, getUnit().getParameter("numRadioLanguagesB"));
            transcoderList.setValue(ChannelDataKey.TELETEXT_SUBTILE_SWITCH, RomanLevel.A, getUnit().getParameter("teletextSubtitleSwitchA"));
            transcoderList.setValue(ChannelDataKey.TELETEXT_SUBTILE_SWITCH, RomanLevel.B, getUnit().getParameter("teletextSubtitleSwitchB"));
            transcoderList.setValue(ChannelDataKey.DVB_SUBTILE_SWITCH, RomanLevel.A, getUnit().getParameter("dvbSubtitleSwitchA"));
            transcoderList.setValue(ChannelDataKey.DVB_SUBTILE_SWITCH, RomanLevel.B, getUnit().getParameter("dvbSubtitleSwitchB"));
            transcoderList.setValue(ChannelDataKey.CURRENT_TELETEXT_SUBTITLE, RomanLevel.A, getUnit().getParameter("currentTeletextSubtitleA"));
            transcoderList.setValue(ChannelDataKey.CURRENT_TELETEXT_SUBTITLE, RomanLevel.B, getUnit().getParameter("currentTeletextSubtitleB"));
            transcoderList.setValue(ChannelDataKey.CURRENT_DVB_SUBTITLE, RomanLevel.A, getUnit().getParameter("currentDVBSubtitleA"));
            transcoderList.setValue(ChannelDataKey.CURRENT_DVB_SUBTITLE, RomanLevel.B, getUnit().getParameter("currentDVBSubtitleB"));
            transcoderList.setValue(ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS, RomanLevel.A, getUnit().getParameter("numTeletextSubtitleLanguagesA"));
            transcoderList.setValue(ChannelDataKey.NUM_TELETEXT_SUBTITLE_LANGS, RomanLevel.B, getUnit().getParameter("numTeletextSubtitleLanguagesB"));
            transcoderList.setValue(ChannelDataKey.NUM_DVB_SUBTITLE_LANGS, RomanLevel.A, getUnit().getParameter("numDVBSubtitleLanguagesA"));
            transcoderList.setValue(ChannelDataKey.NUM_DVB_SUBTITLE_LANGS, RomanLevel.B, getUnit().getParameter("numDVBSubtitleLanguagesB"));
        }
    }

    /**
     * After the base refresh, refills both sides' controls, resets CI slots, recomputes the DiSEqC
     * combo and status fields and reloads the CI panel on the Swing thread; ciPanel must exist, so
     * createFrame has to have run.
     */
    @Override
    public void refreshView() {

        super.refreshView();

        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                refreshSideControls(RomanLevel.A);
                refreshSideControls(RomanLevel.B);
                resetCiSlots();

                updateDiseqcComboEnabled();
                refreshStatusFields();

                ciPanel.reloadSilently();
            }
        });
    }

    /**
     * Binds each remote key to a one-command array; OnOff alone gets separate on and off commands.
     */
    private void initRemoteKeys() {
        byte[] upCommand = {};
        remoteKeyPanel.bindKey(Key.Up, new byte[][] { upCommand });
        byte[] downCommand = {};
        remoteKeyPanel.bindKey(Key.Down, new byte[][] { downCommand });
        byte[] leftCommand = {};
        remoteKeyPanel.bindKey(Key.Left, new byte[][] { leftCommand });
        byte[] rightCommand = {};
        remoteKeyPanel.bindKey(Key.Right, new byte[][] { rightCommand });
        byte[] okCommand = {};
        remoteKeyPanel.bindKey(Key.Ok, new byte[][] { okCommand });
        byte[] exitCommand = {};
        remoteKeyPanel.bindKey(Key.Exit, new byte[][] { exitCommand });
        byte[] stopCommand = {};
        remoteKeyPanel.bindKey(Key.Stop, new byte[][] { stopCommand });
        byte[] onCommand = {};
        byte[] offCommand = {};
        remoteKeyPanel.bindKey(Key.OnOff, onCommand, offCommand);
    }

    /**
     * Builds the dialog once on the Swing thread; later calls return at once while dialog is set.
     */
    @Override
    public void createFrame() {
        if (dialog != null) {
            return;
        }

        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                initializeOnce();
                dialog = new DualTrackSelectorAlt(getUnit());
                dialog.createButtonBar();
                setFrame(dialog);
                // The indices addTab returns are kept for the listener and polling; both extras
                // tabs are added before the CI tab.
                extrasTabIndices[RomanLevel.A.getCode()] = dialog.addTab(
                        channelUnitBundle.getString("tab.extras.title") + "", createExtrasPanel(RomanLevel.A));
                extrasTabIndices[RomanLevel.B.getCode()] = dialog.addTab(
                        channelUnitBundle.getString("tab.extras.title") + "", createExtrasPanel(RomanLevel.B));
                ciTabIndex = dialog.addTab("", createCiPanel());
                initRemoteKeys();
                initCiPanel();
                // The listener is registered after all tabs exist, so adding them cannot trigger
                // it.
                tabChangeListener = new TabChangeListener();
                dialog.addTabListener(tabChangeListener);
            }
        });
    }

    /**
     * Fills one side's widgets from the unit parameters without firing their actions and binds
     * that side's extras panels; refreshView calls it on the Swing thread.
     */
    private void refreshSideControls(RomanLevel side) {
        double ratio = getFirmwareVersion();
        byte val = ((Byte) getUnit().getParameter("numCISlots")
                                     .getValue()).byteValue();

        // The CI tab is usable only while the current composition is active and the unit reports
        // at least one slot.
        dialog.setTabEnabled(ciTabIndex, getPortController().getCurrentComposition()
                                  .isActive()
                            && val > 0);

        final String suffix = side.getSymbol();
        byte tvRadio = ((Byte) getUnit().getParameter("tvRadioMode" + suffix)
                                        .getValue()).byteValue();
        if (tvRadio == 0) {
            getUnit().getSatelliteControl("inputSatControl" + suffix)
                        .getGuiControl()
                        .setMediaType(ServiceCategory.TV);

        } else {
            getUnit().getSatelliteControl("inputSatControl" + suffix)
                        .getGuiControl()
                        .setMediaType(ServiceCategory.Radio);
        }

        String arr;
        String strKey = "" + suffix;
        short satId = getUnit().getParameter(strKey)
                               .getShortValue();

        Satellite satellite = SatController.getInstance()
                                           .getSatellite(satId);
        // An unknown satellite code selects index -1 in the satellite control.
        if (satellite == null) {
            getUnit().findPort("inputSatControl" + suffix + "")
                     .setControlValue(Integer.valueOf(-1), ValueSource.INDEX, false);
        } else {
            getUnit().findPort("inputSatControl" + suffix + "")
                     .setControlValue(satellite, ValueSource.VALUE, false);
        }

        arr = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatelliteControl("inputSatControl" + suffix)
                    .getGuiControl()
                    .getWidgets()
                    .getProgramBox()
                    .setTitle(arr);

        byte val2 = ((Byte) getUnit().getParameter("diseqc")
                                     .getValue()).byteValue();
        getUnit().findPort("diseqcCombo" + suffix)
                 .setControlValue(Byte.valueOf(val2), ValueSource.INDEX, false);

        int loFreq = ((Integer) getUnit().getParameter("loFrequency" + suffix)
                                         .getValue()).intValue();
        getUnit().findPort("inputSatControl" + suffix + "LOFreq")
                 .setControlValue(Integer.valueOf(loFreq), ValueSource.VALUE, false);

        // Input frequency, and below the symbol rate, come from side A's parameters for both
        // sides, since B mirrors A.
        float freq = ((Float) getUnit().getParameter("inputFrequencyA")
                                       .getValue()).floatValue();

        if (satellite != null) {
            float f = loFreq + freq;
            String transponder = SatController.getInstance()
                                              .getName(satellite.getId(), f);

            if (transponder != null) {
                // Text is the transponder frequency, two spaces and the name in parentheses, e.g.
                // 9750 + 1200.0 gives "10950.0  (name)"; without a name the field is left
                // unchanged.
                arr = "" + f + " " + "" + " ("
                        + transponder + ")";
                getUnit().findPort("inputSatControl" + suffix + "Transponder")
                         .setControlValue(arr, ValueSource.VALUE, false);
            }
        }

        getUnit().findPort("inputSatControl" + suffix + "ZFFreq")
                 .setControlValue(Float.valueOf(freq), ValueSource.VALUE, false);

        getUnit().getSatelliteControl("inputSatControl" + suffix)
                    .getGuiControl()
                    .resetLoFrequency();

        freq = ((Float) getUnit().getParameter("inputSymbolRateA")
                                 .getValue()).floatValue();
        getUnit().findPort("inputSatControl" + suffix + "SymbolRate")
                 .setControlValue(Float.valueOf(freq), ValueSource.VALUE, false);

        updateOmegaStateField(side);
        resetSideState(side);

        byte t = ((Byte) getUnit().getParameter("teletextSubtitleSwitch"
                                             + suffix)
                                  .getValue()).byteValue();
        byte dvb = ((Byte) getUnit().getParameter("dvbSubtitleSwitch"
                                               + suffix)
                                     .getValue()).byteValue();

        // Switch combo index is teletext + 2 × DVB: teletext only gives 1, DVB only 2, neither 0,
        // matching applySubtitleSwitch's cases.
        int subtitleVal = t + 2 * dvb;
        getUnit().findPort("subtitleSwitchCombo" + suffix)
                 .setControlValue(Integer.valueOf(subtitleVal), ValueSource.INDEX, false);

        byte videoVal = ((Byte) getUnit().getParameter("videoMode" + suffix)
                                         .getValue()).byteValue();
        getUnit().findPort("videoModeCombo" + suffix)
                 .setControlValue(Integer.valueOf(videoVal), ValueSource.INDEX, false);

        // The output standard is side A's for both sides.
        byte tvStandard = ((Byte) getUnit().getParameter("outputTVStandardA")
                                           .getValue()).byteValue();

        TransmissionStandard standard = tvStandardFromIndex((int) tvStandard);
        getUnit().findConnector("outputChannelControl" + suffix)
                    .setStandard(standard);

        int index = side.getCode();
        addOnPanels[index].bindParam(getUnit().getParameter("" + suffix));
        radioTextPanels[index].bindIndex(getUnit().getParameter("radioTextStatus"
                                        + suffix));
        radioTextPanels[index].bindText(getUnit().getParameter("radioText" + suffix));

        teletextPanels[index].setUnit(getUnit().getParameter("teletext" + suffix));

        scrollCoverPanels[index].setPolarityParam(getUnit().getParameter("scrollCoverStatus"
                                        + suffix));
        scrollCoverPanels[index].setFrequencyParam(getUnit().getParameter("scrollCoverLayout"
                                        + suffix));

        lineMaskPanels[index].setValue(getUnit().getParameter("lineMaskStatus" + suffix));
        lineMaskPanels[index].setValues(getUnit().getParameter("lineMaskTop" + suffix),
                getUnit().getParameter("lineMaskBottom" + suffix));
        // Line masks need firmware 0.4, as in writeLineMask.
        lineMaskPanels[index].setEnabled(ratio >= 0.4);

        // Radio text only when tvRadioMode is exactly 1.
        radioTextPanels[index].setEnabled(tvRadio == 1);
    }

    /**
     * Side A's DiSEqC combo is editable only from firmware 0.2 with input switch 1, the same
     * switch value writeDiseqcSettings requires.
     */
    private void updateDiseqcComboEnabled() {
        byte inputSwitch = ((Byte) getUnit().getParameter("inputSwitchA")
                                            .getValue()).byteValue();
        getUnit().findPort("diseqcComboA")
                 .setEnabled(getFirmwareVersion() >= 0.2 && inputSwitch == 1);
    }

    /**
     * Updates lock state, SNR, code rate and a second quality figure for the polled side, plus the
     * CI slots when the CI tab is shown; without a dialog it does nothing.
     */
    private void refreshStatusFields() {
        if (dialog == null) {
            return;
        }
        updateOmegaStateField(pollingSideA ? RomanLevel.A : RomanLevel.B);

        final String sid = pollingSideA ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        byte val = ((Byte) getUnit().getParameter("omegaState" + sid)
                                    .getValue()).byteValue();
        Object value = getUnit().getParameter("")
                                .getValue();
        // ValueFormatter receives the lock state (omegaState > 1) together with the value.
        String snr = ValueFormatter.format(value, val > 1);

        getUnit().findPort("snrField" + sid)
                 .setControlValue(snr, ValueSource.VALUE, false);

        String strValue = (String) getUnit().getParameter("codeRate")
                                            .getValue();
        value = strValue;

        strValue = "---";
        // The code rate is shown only when locked and non-empty, else "---".
        if (val >= 2 && value != null && ((String) value).length() >= 1) {
            strValue = (String) value;
        }

        getUnit().findPort("codeRateField" + sid)
                 .setControlValue(strValue, ValueSource.VALUE, false);

        String str;

        float f = ((Float) getUnit().getParameter("")
                                     .getValue()).floatValue();
        // The stored value is divided by 10000 before display, e.g. 5 gives 0.0005.
        f /= 10000;

        // Shown only while locked; below 0.0001 after scaling, i.e. a stored value under 1,
        // smallValueLabel replaces the number.
        if (val > 1) {
            if (f < 0.0001f) {
                str = NumberFormats.smallValueLabel;
            } else {
                str = NumberFormats.decimalFormat.format(f);
            }
        } else {
            str = "---";
        }

        getUnit().findPort("berField" + sid)
                 .setControlValue(str, ValueSource.VALUE, false);

        // On the CI tab both slots are refreshed and the CI panel reloaded when the unit has any
        // slot.
        if (dialog.getChannelIndex() == ciTabIndex) {
            updateCiSlot(0);
            updateCiSlot(1);

            byte numSlots = ((Byte) getUnit().getParameter("numCISlots")
                                             .getValue()).byteValue();
            if (numSlots > 0) {
                ciPanel.reloadSilently();
            }
        }
    }

    /**
     * Shows a side's lock state as text: 1 read, 2 uncoded, 3 coded, 0 and any other value
     * unlocked.
     */
    private void updateOmegaStateField(RomanLevel side) {
        String suffix = side.getSymbol();
        byte val = ((Byte) getUnit().getParameter("omegaState" + suffix)
                                     .getValue()).byteValue();

        String label;
        switch (val) {
        case 1:
            label = channelUnitBundle.getString("Module.read");
            break;

        case 2:
            label = channelUnitBundle.getString("Module.uncoded");
            break;

        case 3:
            label = channelUnitBundle.getString("Module.coded");
            break;

        case 0: // fall-through
        default:
            label = channelUnitBundle.getString("Module.unlocked");
            break;
        }

        // Red text for values below 2, blue from 2 upward.
        Color color = val < 2 ? Color.RED : Color.BLUE;
        ((LabeledTextField) getUnit().findPort("omegaStateField" + suffix)
                                     .getControl()).setTextForeground(color);

        getUnit().findPort("omegaStateField" + suffix)
                 .setControlValue(label, ValueSource.VALUE, false);
    }

    /**
     * Updates one CI slot: label from its state, and for states 2 and 3 the module name, fetched
     * from the device when not yet known.
     */
    private void updateCiSlot(int slot) {
        String str;
        String firmware;
        byte ciSlot = 0x4;

        byte ncislots = ( (Byte) getUnit().getParameter( "numCISlots" ).getValue() ).byteValue();
        // Slots at or above numCISlots get an empty label and count as state 0x4, so their name is
        // cleared.
        if (slot >= ncislots) {
            str = "";
            ciSlot = 0x4;
        } else {
            byte val = ((Byte) getUnit().getParameter("slotState"
                                               + slot)
                                         .getValue()).byteValue();
            switch (val) {
            case 0:
                str = channelUnitBundle.getString("");
                break;

            case 1:
                str = channelUnitBundle.getString("ci.cam.inserted");
                break;

            case 2:
                str = channelUnitBundle.getString("");
                break;

            case 3:
                str = channelUnitBundle.getString("ci.cam.sessionok");
                break;

            default:
                str = channelUnitBundle.getString("");
                break;
            }

            ciSlot = val;
        }

        ciPanel.setSlotLabel(slot, str);

        // Outside states 2 and 3 the module name and mapping label are emptied.
        if (ciSlot < 2 || ciSlot > 3) {
            firmware = "";
            getUnit().getParameter("moduleName" + slot).setValue(firmware);
            ciPanel.setMappingLabel(slot, firmware);
            ciPanel.refreshEnables();
            return;
        }

        DataField moduleName = getUnit().getParameter("moduleName" + slot);
        firmware = (String) moduleName.getValue();

        // An unknown name is fetched asynchronously; the labels are updated when the reply
        // arrives.
        if (firmware == null || firmware.length() < 1) {
            parseVersionAsync(moduleName, slot);
            return;
        }

        getUnit().getParameter("moduleName" + slot)
                 .setValue(firmware);

        ciPanel.setMappingLabel(slot, firmware);
        ciPanel.refreshEnables();
    }

    /**
     * Reads the name of the CAM module in the given slot asynchronously and
     * shows it in the CI panel.
     * @param moduleName != null
     */
    private void parseVersionAsync(final DataField moduleName, final int slot) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Read request with the slot number as payload; count 3 covers status, 0 and the
                // slot.
                byte data = moduleName.getAddress();
                byte position = moduleName.getStatus();
                byte[] arr = new byte[] {
                    data, 0, 0xC, 3, position, 0, (byte) slot
                };

                arr = transform(PayloadCodec.Direction.READ, arr, true);
                final String str;

                // Same text framing as the other reads; a failed reply stores an empty name, so
                // the next updateCiSlot in state 2 or 3 asks again.
                if (arr != null && arr.length > 3) {
                    str = HexBytes.bytesToAsciiRange(arr, 5, (arr[3] & 0xff) - 1);
                } else {
                    str = "";
                }

                SwingDispatcher.dispatch(new Runnable() {

                    @Override
                    public void run() {
                        getUnit().getParameter("moduleName" + slot)
                                 .setValue(str);
                        ciPanel.setMappingLabel(slot, str);
                        ciPanel.refreshEnables();
                    }
                });
            }
        };

        post(r);
    }

    /**
     * Replays every stored setting to the device in a fixed order, incrementing progress after
     * each step, and returns true; it first saves the program, language and subtitle values the
     * replay clears.
     */
    @Override
    public boolean handleEvent(ProgressNode progress) {

        double ratio = getFirmwareVersion();

        // <<< BEGIN backup

        byte tvRadioModeA = ((Byte) getUnit().getParameter("tvRadioModeA")
                                             .getValue()).byteValue();
        // Service ID for side A, chosen by tvRadioModeA: mode 0 reads one parameter, any other
        // mode reads sidOfRadioProgramA.
        short svc = tvRadioModeA == 0 ? ((Short) getUnit().getParameter("")
                                                          .getValue()).shortValue()
                                     : ((Short) getUnit().getParameter("sidOfRadioProgramA")
                                                                .getValue()).shortValue();
        final String langA = (String) getUnit().getParameter("currentLanguageA")
                                               .getValue();

        byte tvRadioModeB = ((Byte) getUnit().getParameter("tvRadioModeB")
                                             .getValue()).byteValue();

        final short svcB = tvRadioModeB == 0 ? ((Short) getUnit().getParameter("")
                                                                .getValue()).shortValue()
                                            : ((Short) getUnit().getParameter("sidOfRadioProgramB")
                                                                       .getValue()).shortValue();
        final String langB = (String) getUnit().getParameter("currentLanguageB")
                                               .getValue();

        // Subtitle switch states are saved so they can be rewritten near the end.
        byte teletextSubtitlesA = ((Byte) getUnit().getParameter("teletextSubtitleSwitchA")
                                                   .getValue()).byteValue();
        byte teletextSubtitlesB = ((Byte) getUnit().getParameter("teletextSubtitleSwitchB")
                                                   .getValue()).byteValue();

        byte dvbSubtitlesA = ((Byte) getUnit().getParameter("dvbSubtitleSwitchA")
                                              .getValue()).byteValue();
        byte dvbSubtitlesB = ((Byte) getUnit().getParameter("dvbSubtitleSwitchB")
                                              .getValue()).byteValue();

        // The subtitle selections are saved because writeInputFrequency, called below, resets them
        // through resetSideValues.
        final String teletextA = (String) getUnit().getParameter("currentTeletextSubtitleA")
                                                   .getValue();
        final String teletextB = (String) getUnit().getParameter("currentTeletextSubtitleB")
                                                   .getValue();
        final String dvbA = (String) getUnit().getParameter("currentDVBSubtitleA")
                                             .getValue();
        final String dvbB = (String) getUnit().getParameter("currentDVBSubtitleB")
                                             .getValue();

        // END backup >>>

        Lock lock = getPortController().getLock();
        // The lock is held for each group of writes and released during the longer pauses between
        // groups.
        lock.lock();
        try {
            handleGuiAction("tvRadioComboA");
            pauseIfOnline(100l);

            progress.increment();

            handleGuiAction("tvRadioComboB");
            pauseIfOnline(100l);

            progress.increment();

            // Firmware 10 or later writes satellite and LO of both sides in one block, one
            // progress step; older firmware runs the satellite and LO handlers separately, two
            // steps, so the step count differs by one.
            if (ratio >= 10d) {
                storeAdditionalParameters();

                pauseIfOnline(100l);
                progress.increment();
            } else {
                handleSatEvent();

                pauseIfOnline(100l);
                progress.increment();

                handleLOFrequencyEvent();

                pauseIfOnline(100l);
                progress.increment();
            }

            handleGuiAction("inputSwitchComboA");

            pauseIfOnline(100l);
            progress.increment();

            // The input writers run with async false, inline under the lock, in the order DiSEqC,
            // symbol rate, input frequency.
            writeDiseqcSettings(false);
            pauseIfOnline(100l);
            progress.increment();

            writeSymbolRate(false);
            pauseIfOnline(100l);
            progress.increment();

            writeInputFrequency(false);
            pauseIfOnline(100l);
            progress.increment();
        } finally {
            lock.unlock();
        }

        // A 2000 pause without the lock before the output settings.
        pauseIfOnline(2000l);
        lock.lock();

        try {
            // Output group: decoders, A's output frequency and A's combos, then B's frequency and
            // combos; only A's TV standard combo is replayed.
            scheduleSave(false);

            pauseIfOnline(100l);
            progress.increment();

            writeOutputFrequency(true, false);

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("outputLevelComboA");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("hfPowerComboA");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("audioModeComboA");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("tvStandardComboA");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("videoModeComboA");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("volumeComboA");

            pauseIfOnline(100l);
            progress.increment();

            writeOutputFrequency(false, false);
            progress.increment();

            handleGuiAction("outputLevelComboB");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("hfPowerComboB");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("audioModeComboB");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("videoModeComboB");

            pauseIfOnline(100l);
            progress.increment();

            handleGuiAction("volumeComboB");

            pauseIfOnline(100l);
            progress.increment();

        } finally {
            lock.unlock();
        }

        // A 10000 pause, then programs and languages are restored outside the lock, each selection
        // sent synchronously.
        pauseIfOnline(10000l);

        // The saved ID goes into both ID parameters of the side, so applyProgramSelection writes
        // it in either TV or radio mode.
        getUnit().getParameter("")
                 .setValue(Short.valueOf(svc));
        getUnit().getParameter("sidOfRadioProgramA")
                 .setValue(Short.valueOf(svc));
        applyProgramSelection(RomanLevel.A, false);

        pauseIfOnline(100);
        progress.increment();

        pauseIfOnline(2000);
        getUnit().getParameter("currentLanguageA")
                 .setValue(langA);
        applyLanguageSelection(RomanLevel.A, false);

        pauseIfOnline(100);
        progress.increment();

        pauseIfOnline(1000);
        getUnit().getParameter("")
                 .setValue(Short.valueOf(svcB));
        getUnit().getParameter("sidOfRadioProgramB")
                 .setValue(Short.valueOf(svcB));
        applyProgramSelection(RomanLevel.B, false);

        pauseIfOnline(100);
        progress.increment();

        pauseIfOnline(2000);
        getUnit().getParameter("currentLanguageB")
                 .setValue(langB);
        applyLanguageSelection(RomanLevel.B, false);

        pauseIfOnline(100l);
        progress.increment();

        pauseIfOnline(2000l);

        // Remaining per-side values: the radio text status as two-byte values, then radio text and
        // teletext.
        lock.lock();

        try {
            getUnit().getParameter("")
                     .write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("")
                     .write(this, false);
            pauseIfOnline(100);
            progress.increment();

            writeIntParameter(getUnit().getParameter("radioTextStatusA"));

            pauseIfOnline(100);
            progress.increment();

            writeIntParameter(getUnit().getParameter("radioTextStatusB"));

            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("radioTextA")
                     .write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("radioTextB")
                     .write(this, false);
            pauseIfOnline(100);
            progress.increment();

            getUnit().getParameter("teletextA")
                     .write(this, false);
            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("teletextB")
                     .write(this, false);
            pauseIfOnline(100l);
            progress.increment();
        } finally {
            lock.unlock();
        }

        pauseIfOnline(1000);

        lock.lock();
        try {
            getUnit().getParameter("scrollCoverStatusA")
                     .write(this, false);

            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("scrollCoverStatusB")
                     .write(this, false);

            pauseIfOnline(100l);
            progress.increment();
        } finally {
            lock.unlock();
        }

        pauseIfOnline(1000l);
        lock.lock();

        try {
            getUnit().getParameter("scrollCoverLayoutA")
                     .write(this, false);
            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("scrollCoverLayoutB")
                     .write(this, false);
            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("lineMaskStatusA")
                     .write(this, false);
            pauseIfOnline(100l);
            progress.increment();

            // Top and bottom line masks go out in one command, only from firmware 0.4.
            writeLineMask(getUnit().getParameter("lineMaskTopA"), getUnit().getParameter("lineMaskBottomA"));
            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("lineMaskStatusB")
                     .write(this, false);
            pauseIfOnline(100l);
            progress.increment();

            writeLineMask(getUnit().getParameter("lineMaskTopB"), getUnit().getParameter("lineMaskBottomB"));
            pauseIfOnline(100l);
            progress.increment();

        } finally {
            lock.unlock();
        }

        // The saved subtitle switches are written back; after a 10000 pause the saved selections
        // follow.
        lock.lock();
        try {
            getUnit().getParameter("teletextSubtitleSwitchA")
                     .setValue(Byte.valueOf(teletextSubtitlesA));
            getUnit().getParameter("teletextSubtitleSwitchA")
                     .write(this, false);

            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("teletextSubtitleSwitchB")
                     .setValue(Byte.valueOf(teletextSubtitlesB));
            getUnit().getParameter("teletextSubtitleSwitchB")
                     .write(this, false);

            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("dvbSubtitleSwitchA")
                     .setValue(Byte.valueOf(dvbSubtitlesA));
            getUnit().getParameter("dvbSubtitleSwitchA")
                     .write(this, false);

            pauseIfOnline(100l);
            progress.increment();

            getUnit().getParameter("dvbSubtitleSwitchB")
                     .setValue(Byte.valueOf(dvbSubtitlesB));
            getUnit().getParameter("dvbSubtitleSwitchB")
                     .write(this, false);

            pauseIfOnline(100l);
            progress.increment();
        } finally {
            lock.unlock();
        }

        pauseIfOnline(10000l);

        lock.lock();
        try {
            getUnit().getParameter("currentTeletextSubtitleA")
                     .setValue(teletextA);
            getUnit().getParameter("currentTeletextSubtitleB")
                     .setValue(teletextB);
            getUnit().getParameter("currentDVBSubtitleA")
                     .setValue(dvbA);
            getUnit().getParameter("currentDVBSubtitleB")
                     .setValue(dvbB);

            // Only the selection of the active kind is written, teletext first as in parseVersion;
            // with neither switch set nothing is sent, but progress still advances.
            if (teletextSubtitlesA != 0) {
                getUnit().getParameter("currentTeletextSubtitleA")
                         .write(this, false);
                pauseIfOnline(100);
            } else if (dvbSubtitlesA != 0){
                getUnit().getParameter("currentDVBSubtitleA")
                         .write(this, false);
                pauseIfOnline(100);
            }
            progress.increment();
            if (teletextSubtitlesB != 0) {
                getUnit().getParameter("currentTeletextSubtitleB")
                         .write(this, false);
                pauseIfOnline(100);
            } else if (dvbSubtitlesB != 0){
                getUnit().getParameter("currentDVBSubtitleB")
                         .write(this, false);
                pauseIfOnline(100);
            }

            progress.increment();

            // Finally the CI panel replays its own settings.
            ciPanel.fireAllActions();
            pauseIfOnline(100l);
            progress.increment();

        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * Stores both sides' satellite codes and LO frequencies, each taken from its own side's
     * control, in the additional parameter block and writes it; handleEvent calls it on firmware
     * 10 or later while holding the port lock.
     */
    private void storeAdditionalParameters() {
        final short satA = getUnit().getSatelliteControl("inputSatControlA")
                                    .getGuiControl()
                                    .getSatelliteCode();

        final short satB = getUnit().getSatelliteControl("inputSatControlB")
                                    .getGuiControl()
                                    .getSatelliteCode();

        // Unlike handleLOFrequencyEvent, which copies A's LO to both sides, B keeps its own LO
        // here.
        int loFreqA = getUnit().getSatelliteControl("inputSatControlA")
                               .getGuiControl()
                               .resetLoFrequency();

        int loFreqB = getUnit().getSatelliteControl("inputSatControlB")
                               .getGuiControl()
                               .resetLoFrequency();

        // Version 1 makes dispatchResponse copy the LO values read back on side C into
        // loFrequencyA and loFrequencyB.
        getUnit().getParameter("additionalParamsVersion")
                 .setValue(Short.valueOf((short) 1));
        getUnit().getParameter("")
                 .setValue(Short.valueOf(satA));
        getUnit().getParameter("")
                 .setValue(Short.valueOf(satB));
        getUnit().getParameter("loFrequencyA")
                 .setValue(Integer.valueOf(loFreqA));
        getUnit().getParameter("loFrequencyB")
                 .setValue(Integer.valueOf(loFreqB));
        // Written with false, like the other writes in handleEvent.
        getUnit().getParameter("writeAdditionalParameters")
                 .write(this, false);
    }

}

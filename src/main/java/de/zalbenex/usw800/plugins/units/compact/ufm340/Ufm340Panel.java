/*
 * Builds a two-sided settings dialog for one channel, with matching A and B sides that are each
 * split into an input panel and a control panel and then handed to the tabbed parent through
 * setPanels. The constructor first takes the source spinner and the range combo from the tuner
 * channel controllers. It then creates the radio groups and combo groups for each side and stores
 * them in side-specific fields. Only after that are the panels laid out from those fields, so the
 * creation steps must run before the layout steps. Several B-side controls start disabled, getters
 * expose each control, and dispose clears every field before the parent's dispose runs.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm340;

import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.LabelRow;
import de.zalbenex.usw800.common.swing.RadioButtonGroup;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.gui.channelunit.TunerChannelController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Each control exists twice, once per side, in an A field and a B field. Any method taking a level
 * picks its side by comparing that level with the RomanLevel A and B codes.
 */
public class Ufm340Panel extends TabbedUnitDialog {

    // INPUT
    private RadioButtonGroup inputA;
    private RadioButtonGroup inputB;

    // IMAGE
    private RadioButtonGroup imageGenA;
    private RadioButtonGroup imageGenB;

    private ComboGroup tvStandardA;

    private ComboGroup tvStandardB;

    /**
     * These are not created here: they are the same spinner and combo objects that the tuner
     * controllers hold, placed into this dialog's control panels.
     */
    private RangeSpinnerPanel sourceA;
    private RangeSpinnerPanel sourceB;

    private ComboGroup rangeA;
    private ComboGroup rangeB;

    /**
     * The output level combos; see createOutputControls for their entries.
     */
    private ComboGroup outputLevelA;
    private ComboGroup outputLevelB;

    private ComboGroup toneA;
    private ComboGroup toneB;

    private ComboGroup hfOutputA;
    private ComboGroup hfOutputB;

    /**
     * Rows pairing the data line decoder caption with a fixed no-data-line text.
     */
    private LabelRow dataLineDecoderA;
    private LabelRow dataLineDecoderB;

    public Ufm340Panel(Channel channel, TunerChannelController[] tunerChannelController) {
        super(channel, false);
        // bindSettings must run before buildLayout, because createControlPanel reads sourceA,
        // rangeA, sourceB and rangeB.
        this.bindSettings(tunerChannelController);
        this.buildLayout();
    }

    /**
     * Takes the source spinner and the range combo from the tuner controllers; the B side starts disabled.
     */
    private void bindSettings(TunerChannelController[] tunerChannelController) {
        // The array is indexed by RomanLevel code, so it needs entries at both the A and B codes.
        // The frequency field becomes the source spinner and the channel field becomes the range
        // combo.
        this.sourceA = tunerChannelController[RomanLevel.A.getCode()].getFields().getFrequencyField();
        this.rangeA = tunerChannelController[RomanLevel.A.getCode()].getFields().getChannelField();

        this.sourceB = tunerChannelController[RomanLevel.B.getCode()].getFields().getFrequencyField();
        // Only side B is disabled here; side A keeps whatever enabled state its controller gave
        // it.
        this.sourceB.setEnabled(false);

        this.rangeB = tunerChannelController[RomanLevel.B.getCode()].getFields().getChannelField();
        this.rangeB.setEnabled(false);
    }

    /**
     * Creates all the elements for the dialog
     */
    private void buildLayout() {
        // radioButtons
        this.createSelectors(RomanLevel.A.getCode());
        // Selectors and output controls are created for both sides first, so that the fields read
        // by createInputPanel and createControlPanel are already set.
        this.createSelectors(RomanLevel.B.getCode());

        // combo boxes
        this.createOutputControls(RomanLevel.A.getCode());
        this.createOutputControls(RomanLevel.B.getCode());

        JPanel topPanelA = null;
        JPanel topPanelB = null;

        topPanelA = this.createInputPanel(RomanLevel.A.getCode());
        topPanelB = this.createInputPanel(RomanLevel.B.getCode());

        JPanel bottomPanelA = this.createControlPanel(RomanLevel.A.getCode());
        JPanel bottomPanelB = this.createControlPanel(RomanLevel.B.getCode());

        // The A panels come first and the B panels second, with null in the slot between each top
        // panel and its bottom panel.
        this.setPanels(topPanelA, null, bottomPanelA, topPanelB, null, bottomPanelB);
    }

    private void createSelectors(int level) {
        final RadioButtonGroup input = null;
        final RadioButtonGroup imgGen = null;

        // New groups are built on every call, so a second call for the same level replaces the
        // stored groups. A level matching neither code builds the groups and then drops them.
        RadioButtonGroup tmpInput = new RadioButtonGroup(resourceBundle.getString("Module.input"), false, new String[] {
                resourceBundle.getString("Module.internal"), resourceBundle.getString("Module.external") });
        RadioButtonGroup tmpImgGen = new RadioButtonGroup(resourceBundle.getString("Module.imagegenerator"), false,
                new String[] {
                        resourceBundle.getString("Module.imagegenerator.color"),
                        resourceBundle.getString("Module.imagegenerator.black") });

        if (level == RomanLevel.A.getCode()) {
            this.inputA = tmpInput;
            this.imageGenA = tmpImgGen;
        } else if (level == RomanLevel.B.getCode()) {
            this.inputB = tmpInput;
            this.imageGenB = tmpImgGen;
        }
    }

    private JPanel createInputPanel(int level) {
        JPanel panel = null;

        RadioButtonGroup input = null;
        RadioButtonGroup imgGen = null;

        // A level matching neither code leaves input and imgGen null when they reach panel.add.
        if (level == RomanLevel.A.getCode()) {
            input = this.inputA;
            imgGen = this.imageGenA;
        } else if (level == RomanLevel.B.getCode()) {
            input = this.inputB;
            imgGen = this.imageGenB;
        }

        panel = new JPanel(new GridBagLayout());

        // Both groups sit in row 2, at columns 0 and 2. Column 1 holds nothing, so the two appear
        // side by side, each with 5 pixels above and below, 10 to its left, and no fill.
        panel.add(input, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0, new Insets(5,
                10, 5, 0), 0, 0));
        panel.add(imgGen, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0, new Insets(5,
                10, 5, 0), 0, 0));

        return panel;
    }

    private void createOutputControls(int level) {
        final ComboGroup tmpTvStandard = null;
        final ComboGroup tmpToneHF = null;
        final ComboGroup tmpTone = null;
        final ComboGroup tmpOutputLevel = null;
        final LabelRow tmpDataLineDecoder = null;

        // The TV standard names are literal strings, unlike the other option labels, which come
        // from the resource bundle.
        ComboGroup tvStandard = new ComboGroup(resourceBundle.getString("Module.tvstandard"), null, new String[] { "B/G",
                "I", "D/K", "M" });

        // There are 41 entries: index 0 is max, index n for n from 1 to 39 is the text -n (so
        // index 12 shows -12), and index 40 is min.
        ComboGroup outputLevel = new ComboGroup(resourceBundle.getString("Module.outputlevel"), "", new String[] { "max",
                "-1", "-2", "-3", "-4", "-5", "-6", "-7", "-8", "-9", "-10", "-11", "-12", "-13", "-14", "-15", "-16",
                "-17", "-18", "-19", "-20", "-21", "-22", "-23", "-24", "-25", "-26", "-27", "-28", "-29", "-30",
                "-31", "-32", "-33", "-34", "-35", "-36", "-37", "-38", "-39", "min" });

        ComboGroup tone = new ComboGroup(resourceBundle.getString("Module.tone"), null, new String[] {
                resourceBundle.getString("Module.mono"), resourceBundle.getString("Module.stereo"),
                resourceBundle.getString("Module.2tone"), resourceBundle.getString("Module.auto") });
        ComboGroup hfOutput = new ComboGroup(resourceBundle.getString("Module.hfoutput"), null, new String[] {
                resourceBundle.getString("Module.off"), resourceBundle.getString("Module.on") });

        LabelRow dataLineDecoder = new LabelRow(resourceBundle.getString("Module.datalinedecoder"),
                resourceBundle.getString("Module.nodataline"));

        if (level == RomanLevel.A.getCode()) {
            this.tvStandardA = tvStandard;
            this.outputLevelA = outputLevel;
            this.toneA = tone;
            this.hfOutputA = hfOutput;
            this.dataLineDecoderA = dataLineDecoder;
        } else if (level == RomanLevel.B.getCode()) {
            // On side B only output level and TV standard are disabled; tone and HF output stay
            // enabled.
            outputLevel.setEnabled(false);
            tvStandard.setEnabled(false);

            this.tvStandardB = tvStandard;
            this.outputLevelB = outputLevel;
            this.toneB = tone;
            this.hfOutputB = hfOutput;
            this.dataLineDecoderB = dataLineDecoder;
        }
    }

    /**
     * Reads fields set by bindSettings and createOutputControls, so both must already have run for
     * this level. A level matching neither code leaves every local null.
     */
    private JPanel createControlPanel(int level) {
        ComboGroup tvStandard = null;

        RangeSpinnerPanel source = null;
        ComboGroup range = null;

        ComboGroup outputLevel = null;

        ComboGroup tone = null;
        ComboGroup hfOutput = null;

        LabelRow dataLineDecoder = null;

        if (level == RomanLevel.A.getCode()) {
            tvStandard = this.tvStandardA;

            source = this.sourceA;
            range = this.rangeA;

            outputLevel = this.outputLevelA;

            tone = this.toneA;
            hfOutput = this.hfOutputA;

            dataLineDecoder = this.dataLineDecoderA;
        } else if (level == RomanLevel.B.getCode()) {
            tvStandard = this.tvStandardB;

            source = this.sourceB;
            range = this.rangeB;

            outputLevel = this.outputLevelB;

            tone = this.toneB;
            hfOutput = this.hfOutputB;

            dataLineDecoder = this.dataLineDecoderB;
        }

        JPanel panel2 = new JPanel(new GridBagLayout());

        // All controls share column 5 in rows 5 to 11, so they stack top to bottom in this order:
        // range, source, output level, TV standard, HF output, tone, data line decoder. Each is
        // anchored west with no fill and gets 5 pixels of internal height padding.
        panel2.add(range, new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0,
                0, 0, 0), 0, 5));
        panel2.add(source, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0,
                0, 0, 0), 0, 5));
        panel2.add(outputLevel, new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0,
                new Insets(0, 0, 0, 0), 0, 5));
        panel2.add(tvStandard, new GridBagConstraints(5, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(
                0, 0, 0, 0), 0, 5));
        panel2.add(hfOutput, new GridBagConstraints(5, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(
                0, 0, 0, 0), 0, 5));
        panel2.add(tone, new GridBagConstraints(5, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0,
                0, 0, 0), 0, 5));
        panel2.add(dataLineDecoder, new GridBagConstraints(5, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0,
                new Insets(0, 0, 0, 0), 0, 5));

        panel2.doLayout();

        return panel2;
    }

    /**
     * Like every getter here, this returns null once dispose has run.
     */
    public RadioButtonGroup getInputA() {
        return this.inputA;
    }

    public RadioButtonGroup getInputB() {
        return this.inputB;
    }

    /**
     * Returns the side A image generator radio group built in createSelectors.
     */
    public RadioButtonGroup createButtonBar() {
        return this.imageGenA;
    }

    /**
     * Returns the side B image generator radio group built in createSelectors. It lays nothing
     * out.
     */
    public RadioButtonGroup layoutPanels() {
        return this.imageGenB;
    }

    public ComboGroup getHfOutputA() {
        return this.hfOutputA;
    }

    public ComboGroup getHfOutputB() {
        return this.hfOutputB;
    }

    public ComboGroup getOutputLevelA() {
        return this.outputLevelA;
    }

    public ComboGroup getOutputLevelB() {
        return this.outputLevelB;
    }

    public ComboGroup getToneA() {
        return this.toneA;
    }

    public ComboGroup getToneB() {
        return this.toneB;
    }

    public ComboGroup getTvStandardA() {
        return this.tvStandardA;
    }

    public ComboGroup getTvStandardB() {
        return this.tvStandardB;
    }

    public LabelRow getDataLineDecoderA() {
        return this.dataLineDecoderA;
    }

    public LabelRow getDataLineDecoderB() {
        return this.dataLineDecoderB;
    }

    @Override
    public void dispose() {

        // Every control field, including the borrowed source and range components, is cleared
        // first, and the parent dispose runs last.
        this.inputA = null;
        this.inputB = null;

        this.imageGenA = null;
        this.imageGenB = null;

        this.tvStandardA = null;
        this.sourceA = null;
        this.rangeA = null;
        this.outputLevelA = null;
        this.toneA = null;
        this.hfOutputA = null;
        this.dataLineDecoderA = null;

        this.tvStandardB = null;
        this.sourceB = null;
        this.rangeB = null;
        this.outputLevelB = null;
        this.toneB = null;
        this.hfOutputB = null;
        this.dataLineDecoderB = null;

        super.dispose();
    }
}

/*
 * Builds the Swing form for one tuner channel, with input selectors on the left (channel,
 * frequency spinner, bandwidth, transport stream priority) and read-only status fields on the
 * right (lock, mode, constellation, coderate, CNR margin, BER). The constructor creates each
 * component and places it in a JGoodies FormLayout grid using "column, row" constraints. It then
 * calls applyFieldStyle to give the components uniform sizes and white backgrounds. Callers fill
 * the combos through the getters, register listeners through the add/remove pairs and push status
 * text through the setters. releasePanel drops the panel reference, so getPanel returns null
 * afterwards.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.channel;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.RangeSpinner;
import de.zalbenex.usw800.config.enums.DvbTBandwidth;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * Holds the components without extending JPanel itself; the Swing component is reached through
 * getPanel.
 */
public class ChannelFrontendPanel {
    /**
     * Not final because releasePanel sets it to null.
     */
    private ContentPanel panel;
    private final JComboBox<SortKey<DvbTBandwidth>> channelCombo;
    private final JComboBox<SortKey<PriorityStreamSelectionEnum>> tsPrioCombo;
    /**
     * Named a slider, but it holds a RangeSpinner and is placed in row 4 like the other inputs.
     */
    private RangeSpinner frequencySlider;
    private final JComboBox<SortKey<DvbTBandwidth>> bandwidthCombo;
    /**
     * The status fields below are made read-only in the constructor and are only filled by
     * callers.
     */
    private final JFormattedTextField lockField;
    private final JFormattedTextField cnrMarginField;
    private final JFormattedTextField berField;

    private final JFormattedTextField modeField;
    private final JFormattedTextField coderateField;
    private final JFormattedTextField constellationField;
    /**
     * Resolved once when the class loads, from the base name plus the language suffix, so a
     * language change after that does not relabel existing or new panels.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());


    /**
     * Each add/remove pair forwards straight to the component, and Swing keeps duplicates, so a
     * listener added twice is notified twice.
     */
    public void addChannelActionListener(ActionListener listener) {
        channelCombo.addActionListener(listener);
    }

    public void removeChannelActionListener(ActionListener listener) {
        channelCombo.removeActionListener(listener);
    }

    public void addTsPrioActionListener(ActionListener listener) {
        tsPrioCombo.addActionListener(listener);
    }

    public void removeTsPrioActionListener(ActionListener listener) {
        tsPrioCombo.removeActionListener(listener);
    }

    public void addBandwidthActionListener(ActionListener listener) {
        bandwidthCombo.addActionListener(listener);
    }

    public void removeBandwidthActionListener(ActionListener listener) {
        bandwidthCombo.removeActionListener(listener);
    }

    /**
     * RangeSpinner reports value changes through ChangeListener, not ActionListener like the
     * combos.
     */
    public void addFrequencyChangeListener(ChangeListener listener) {
        frequencySlider.addChangeListener(listener);
    }

    public void removeFrequencyChangeListener(ChangeListener listener) {
        frequencySlider.removeChangeListener(listener);
    }


    /**
     * channelText becomes the panel's titled border.
     */
    public ChannelFrontendPanel(String channelText) {
        // open panel and set layout
        panel = new ContentPanel();
        panel.setBorder(new TitledBorder(null, channelText, TitledBorder.LEFT, TitledBorder.TOP, null, null));
        // Columns: 2 holds the left labels, 4 the inputs, 6 the MHz unit, 7 is a growing spacer, 8
        // holds the right labels, 10 the status fields and 12 the dB unit. Odd rows are gaps and
        // even rows 2 to 12 hold content, so "4, 2" means column 4, row 2.
        FormLayout layout = new FormLayout(
                new ColumnSpec[]{
                        FormSpecs.RELATED_GAP_COLSPEC,
                        FormSpecs.PREF_COLSPEC,
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("pref:grow"),
                        FormSpecs.RELATED_GAP_COLSPEC,
                        FormSpecs.PREF_COLSPEC,
                        ColumnSpec.decode("20px:grow"),
                        FormSpecs.PREF_COLSPEC,
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("pref:grow"),
                        FormSpecs.RELATED_GAP_COLSPEC,
                        FormSpecs.MIN_COLSPEC,
                        FormSpecs.PREF_COLSPEC,
                        FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,
                });
        panel.setLayout(layout);

        // channel combo
        JLabel lblKanal = new JLabel(bundle.getString("Module.channel"));
        // Constraint format is "column, row, horizontal alignment, vertical alignment", so labels
        // sit right-aligned against their fields.
        panel.add(lblKanal, "2, 2, right, default");
        channelCombo = new JComboBox<>();
        panel.add(channelCombo, "4, 2, fill, default");

        // ts_prio combo
        JLabel lblTsPrio = new JLabel(bundle.getString("Module.tsprio.name"));
        // Goes to row 8 even though it is added before frequency; position comes from the
        // constraint, not add order. Left rows are channel 2, frequency 4, bandwidth 6 and
        // priority 8.
        panel.add(lblTsPrio, "2, 8, right, default");
        tsPrioCombo = new JComboBox<>();
        panel.add(tsPrioCombo, "4, 8, fill, default");

        // frequency slider
        JLabel lblFrequency = new JLabel(bundle.getString("Module.frequency"));
        panel.add(lblFrequency, "2, 4, right, default");
        frequencySlider = new RangeSpinner();
        panel.add(frequencySlider, "4, 4, fill, default");

        // frequency unit
        JLabel lblMhz = new JLabel(bundle.getString("Module.frequency.unit"));
        // Pins the unit label's minimum and maximum size to 18x15 pixels.
        lblMhz.setMaximumSize(new Dimension(18, 15));
        lblMhz.setMinimumSize(new Dimension(18, 15));
        panel.add(lblMhz, "6, 4, fill, default");

        // Lock
        lockField = new JFormattedTextField();
        JLabel lblLock = new JLabel(bundle.getString("Module.lock"));
        // Right-hand rows are lock 2, mode 4, constellation 6, coderate 8, CNR margin 10 and BER
        // 12.
        panel.add(lblLock, "8, 2, right, default");
        lockField.setEditable(false);
        panel.add(lockField, "10, 2, fill, default");
        // Only a width hint: applyFieldStyle later sets an explicit 170x21 preferred size, and a
        // text field uses its column count only while no preferred size is set.
        lockField.setColumns(10);

        // Mode
        JLabel lblMode = new JLabel(bundle.getString("Module.mode"));
        panel.add(lblMode, "8, 4, right, default");
        modeField = new JFormattedTextField();
        modeField.setEditable(false);
        modeField.setColumns(10);
        panel.add(modeField, "10, 4, fill, default");

        // Constellation
        JLabel lblKonstellation = new JLabel(bundle.getString("Module.constellation"));
        panel.add(lblKonstellation, "8, 6, right, default");
        constellationField = new JFormattedTextField();
        constellationField.setEditable(false);
        panel.add(constellationField, "10, 6, fill, default");
        constellationField.setColumns(10);

        // Coderate
        JLabel lblCoderate = new JLabel(bundle.getString("Module.coderate"));
        panel.add(lblCoderate, "8, 8, right, default");
        coderateField = new JFormattedTextField();
        coderateField.setEditable(false);
        panel.add(coderateField, "10, 8, fill, default");
        coderateField.setColumns(10);

        // Bandwidth
        JLabel lblBandbreite = new JLabel(bundle.getString("Module.bandwith"));
        panel.add(lblBandbreite, "2, 6, right, default");
        bandwidthCombo = new JComboBox<>();
        panel.add(bandwidthCombo, "4, 6, fill, default");

        // Margin
        JLabel lblAbstznm = new JLabel(bundle.getString("Module.cnr.margin"));
        panel.add(lblAbstznm, "8, 10, right, default");
        cnrMarginField = new JFormattedTextField();
        cnrMarginField.setBackground(Color.WHITE);
        cnrMarginField.setEditable(false);
        panel.add(cnrMarginField, "10, 10, fill, default");
        cnrMarginField.setColumns(10);
        JLabel lblDb = new JLabel(bundle.getString("Module.cnr.margin.unit"));
        // Sits in column 12, which is sized to its minimum.
        panel.add(lblDb, "12, 10, fill, default");

        // Ber prever ..
        JLabel lblBerPrever = new JLabel(bundle.getString("Module.berprevertibi"));
        panel.add(lblBerPrever, "8, 12, right, default");
        berField = new JFormattedTextField();
        berField.setEditable(false);
        panel.add(berField, "10, 12, fill, default");
        berField.setColumns(10);

        // The BER row is created and placed but hidden; getBerField still hands out the field, so
        // callers can fill it or make it visible.
        lblBerPrever.setVisible(false);
        berField.setVisible(false);

        // apply style to panel
        applyFieldStyle();
    }

    /**
     * Combos and the spinner get a 200x21 preferred size, status fields 170x21, and all get a
     * white background.
     */
    private void applyFieldStyle() {
        Dimension fieldDimension = new Dimension(170, 21);
        Dimension comboDimension = new Dimension(200, 21);

        channelCombo.setPreferredSize(comboDimension);
        bandwidthCombo.setPreferredSize(comboDimension);

        frequencySlider.setPreferredSize(comboDimension);
        tsPrioCombo.setPreferredSize(comboDimension);

        cnrMarginField.setPreferredSize(fieldDimension);
        lockField.setPreferredSize(fieldDimension);
        berField.setPreferredSize(fieldDimension);
        modeField.setPreferredSize(fieldDimension);
        coderateField.setPreferredSize(fieldDimension);
        constellationField.setPreferredSize(fieldDimension);

        lockField.setBackground(Color.WHITE);
        channelCombo.setBackground(Color.WHITE);
        cnrMarginField.setBackground(Color.WHITE);
        frequencySlider.setBackground(Color.WHITE);
        berField.setBackground(Color.WHITE);
        bandwidthCombo.setBackground(Color.WHITE);
        tsPrioCombo.setBackground(Color.WHITE);

        modeField.setBackground(Color.WHITE);
        coderateField.setBackground(Color.WHITE);
        constellationField.setBackground(Color.WHITE);
    }

    /**
     * Make object for garbage collector.
     */
    void releasePanel() {
        // Only clears this reference. It does not remove listeners from the components or detach
        // the panel from its parent.
        panel = null;
    }

    /**
     * Component.isShowing is true only while the panel is visible and inside a displayed window
     * hierarchy.
     */
    public boolean isPanelShowing() {
        return panel.isShowing();
    }

    public ContentPanel getPanel() {
        return panel;
    }


    /**
     * Inner (non-static) class, so each instance belongs to its ChannelFrontendPanel and has a
     * type of its own that callers can check.
     */
    public class ContentPanel extends JPanel {
    }

    /**
     * Returns the raw JComboBox type, so callers add items without generic type checks.
     */
    public JComboBox getChannelCombo() {
        return channelCombo;
    }

    public JComboBox getTsPrioCombo() {
        return tsPrioCombo;
    }

    public RangeSpinner getFrequencySlider() {
        return frequencySlider;
    }

    public JComboBox getBandwidthCombo() {
        return bandwidthCombo;
    }

    public JTextField getLockField() {
        return lockField;
    }

    public JTextField getCnrMarginField() {
        return cnrMarginField;
    }

    public JTextField getBerField() {
        return berField;
    }


    /**
     * A null value shows the localized placeholder; any other string, even an empty one, is shown
     * as is, so setModeText("") blanks the field. The two setters below follow the same rule.
     */
    public void setModeText(String modeText) {
        if (modeText == null)
            modeField.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
        else
            modeField.setText(modeText);
    }

    public void setCoderateText(String coderateText) {
        if (coderateText == null)
            coderateField.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
        else
            coderateField.setText(coderateText);
    }

    public void setConstellationText(String constellationText) {
        if (constellationText == null)
            constellationField.setText(bundle.getString("satfrontendstatuscontrol.unsetvalue"));
        else
            constellationField.setText(constellationText);
    }
}

/*
 * Builds the first wizard page, where two radio buttons offer a choice between creating a new
 * table and opening a file. Below the create choice sit the DVB-C, DVB-T/H and express checkboxes,
 * and below the open choice a path field, a browse button and an LCN checkbox; a red label at the
 * bottom shows messages. createContentPanel must run before onActivate and before the getters are
 * used, because it creates the controls they touch. The enabled states are set only in onActivate,
 * so they reflect the radio selection at the moment it runs.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * First page of the NIT wizard: create a new table for the chosen standards, or open a NIT or PSI
 * file. onActivate enables the controls that belong to the selected choice.
 */
@SuppressWarnings("serial")
class NetworkChoicePage extends NitWizardPage {

    private JRadioButton createRadio;
    private JRadioButton openRadio;
    private JCheckBox dvbcCheck;
    private JCheckBox dvbthCheck;
    private JCheckBox expressCheck;
    private JCheckBox lcnCheck;
    private JTextField pathField;
    private JButton browseButton;
    private final JLabel messageLabel = new JLabel();

    public NetworkChoicePage() {
        super(NIT_STRINGS.getIcon("nit.wizard.image"), false);
    }

    /**
     * Calls super.onActivate first and then disables Back, so this page's choice overrides
     * whatever the base class set.
     */
    @Override
    public void onActivate() {
        super.onActivate();
        // The two control groups are always enabled oppositely. With create selected (the
        // default), the three standard checkboxes are enabled and the path field, browse button
        // and LCN box are disabled; with open selected it is the reverse.
        final boolean create = createRadio.isSelected();
        dvbcCheck.setEnabled(create);
        dvbthCheck.setEnabled(create);
        expressCheck.setEnabled(create);
        pathField.setEnabled(!create);
        browseButton.setEnabled(!create);
        lcnCheck.setEnabled(!create);
        backButton.setEnabled(false);
    }

    @Override
    public JPanel createContentPanel() {
        final JLabel headerLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page1.line1"));

        createRadio = new JRadioButton(NIT_STRINGS.getString("nit.wizard.page1.create"));
        createRadio.setBackground(Color.WHITE);
        openRadio = new JRadioButton(NIT_STRINGS.getString("nit.wizard.page1.open"));
        openRadio.setBackground(Color.WHITE);
        // The ButtonGroup makes the two radios mutually exclusive. Preselecting create means the
        // first activation starts in create mode.
        final ButtonGroup group = new ButtonGroup();
        group.add(createRadio);
        group.add(openRadio);
        createRadio.setSelected(true);

        // DVB-C and DVB-T/H both start checked, so the default covers both standards; express
        // starts unchecked.
        dvbcCheck = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page1.dvbc"));
        dvbcCheck.setBackground(Color.WHITE);
        dvbcCheck.setSelected(true);
        dvbthCheck = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page1.dvbth"));
        dvbthCheck.setBackground(Color.WHITE);
        dvbthCheck.setSelected(true);
        expressCheck = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page1.express"));
        expressCheck.setBackground(Color.WHITE);

        pathField = new JTextField();
        browseButton = new JButton(NIT_STRINGS.getString("nit.wizard.page1.browse"));
        browseButton.setIcon(NIT_STRINGS.getIcon("nit.wizard.page1.browse"));
        browseButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page1.browse"));
        lcnCheck = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page1.lcn"));
        lcnCheck.setBackground(Color.WHITE);

        // messageLabel is created with the page, not here, so setMessage already works before this
        // method runs.
        messageLabel.setForeground(Color.RED);

        // The grid has two columns. Only row 6 uses them separately: the path field has weightx
        // 1.0 and stretches, while the browse button keeps its preferred size. The sub-options are
        // indented by a larger left inset than the radios.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.WHITE);
        panel.add(headerLabel, new GridBagConstraints(
                0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 10, 10), 0, 0));
        panel.add(createRadio, new GridBagConstraints(
                0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        panel.add(dvbcCheck, new GridBagConstraints(
                0, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));
        panel.add(dvbthCheck, new GridBagConstraints(
                0, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));
        panel.add(expressCheck, new GridBagConstraints(
                0, 4, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 10, 10), 0, 0));
        panel.add(openRadio, new GridBagConstraints(
                0, 5, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        panel.add(pathField, new GridBagConstraints(
                0, 6, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), 0, 0));
        panel.add(browseButton, new GridBagConstraints(
                1, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        panel.add(lcnCheck, new GridBagConstraints(
                0, 7, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 28, 10, 10), 0, 0));
        panel.add(messageLabel, new GridBagConstraints(
                0, 8, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        // The filler in the last row takes weighty 1.0 and fills both ways, absorbing all spare
        // height so rows 0 to 8 stay packed at the top.
        JPanel unused = new JPanel();
        unused.setBackground(Color.WHITE);
        panel.add(unused, new GridBagConstraints(
                0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * Shows the text of the given bundle key below the choices; null clears it.
     */
    public void setMessage(final String key) {
        // Callers pass a bundle key, not display text; null becomes an empty string, which hides
        // the message.
        messageLabel.setText(key == null ? "" : NIT_STRINGS.getString(key));
    }

    /**
     * These getters return the controls created in createContentPanel and return null before it
     * has run.
     */
    public JRadioButton getCreateRadio() {
        return createRadio;
    }

    public JRadioButton getOpenRadio() {
        return openRadio;
    }

    public JCheckBox getDvbcCheck() {
        return dvbcCheck;
    }

    public JCheckBox getDvbthCheck() {
        return dvbthCheck;
    }

    public JCheckBox getExpressCheck() {
        return expressCheck;
    }

    public JCheckBox getLcnCheck() {
        return lcnCheck;
    }

    public JTextField getPathField() {
        return pathField;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }
}

/*
 * Builds the page for the network id and name: a header, an id field with the hex checkbox beside
 * it, and a name field below. The page itself neither validates nor converts input. It only
 * creates the controls and exposes them through getters, which return null until
 * createContentPanel has run.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Page for the network id and the network name. The hex box selects whether the id field shows
 * the id in hex or in decimal; the controller converts the text when it changes.
 */
@SuppressWarnings("serial")
class NetworkIdPage extends NitWizardPage {

    private JTextField networkIdField;
    private JTextField networkNameField;
    private JCheckBox hexCheck;

    public NetworkIdPage() {
        super(NIT_STRINGS.getIcon("nit.wizard.image"), false);
    }

    /**
     * super.onActivate runs before Back is disabled, so the base class cannot leave it enabled.
     */
    @Override
    public void onActivate() {
        super.onActivate();
        // The page has no Back (its controller refuses it), so the button is not offered.
        backButton.setEnabled(false);
    }

    @Override
    public JPanel createContentPanel() {
        final JLabel headerLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page3.line1"));
        final JLabel idLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page3.networkid"));
        final JLabel nameLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page3.networkname"));

        networkIdField = new JTextField();
        networkNameField = new JTextField();
        hexCheck = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page3.hex"));
        hexCheck.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page3.hex"));
        hexCheck.setBackground(Color.WHITE);

        // Three grid columns hold the label, the field and the hex box. The fields get weightx 1.0
        // and absorb extra width. The name field spans columns 1 and 2, so it starts where the id
        // field starts and also reaches under the hex box.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.WHITE);
        panel.add(headerLabel, new GridBagConstraints(
                0, 0, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 10, 10), 0, 0));
        panel.add(idLabel, new GridBagConstraints(
                0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        panel.add(networkIdField, new GridBagConstraints(
                1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
        panel.add(hexCheck, new GridBagConstraints(
                2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
        panel.add(nameLabel, new GridBagConstraints(
                0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        panel.add(networkNameField, new GridBagConstraints(
                1, 2, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));

        // The filler row takes all remaining height, keeping the three rows at the top of the
        // page.
        JPanel unused = new JPanel();
        unused.setBackground(Color.WHITE);
        panel.add(unused, new GridBagConstraints(
                0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * The controller reads and writes the id text here; the hex box decides which number base the
     * text is in.
     */
    public JTextField getNetworkIdField() {
        return networkIdField;
    }

    public JTextField getNetworkNameField() {
        return networkNameField;
    }

    public JCheckBox getHexCheck() {
        return hexCheck;
    }
}

/*
 * Builds a page with two info labels and a progress bar, and disables Next and Back whenever it is
 * activated. The bar is exposed through getProgressBar and is null until createContentPanel has
 * run.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress page of the NIT wizard while the NIT engine collects the transponder data. The
 * controller sets the bar's maximum and value; Back and Next stay disabled, Cancel stops the scan.
 */
@SuppressWarnings("serial")
class ProgressPage extends NitWizardPage {

    private JProgressBar progressBar;

    public ProgressPage() {
        super(NIT_STRINGS.getIcon("nit.wizard.image"), false);
    }

    @Override
    public void onActivate() {
        // Both buttons are disabled after the super call, so the base class's button state cannot
        // re-enable them during the scan.
        super.onActivate();
        nextButton.setEnabled(false);
        backButton.setEnabled(false);
    }

    @Override
    public JPanel createContentPanel() {
        final JLabel headerLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page2.line1"));
        final JLabel infoLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page2.line2"));

        // The bar starts at 0 of 100 and paints its percentage as text. Once the controller sets
        // its own maximum, the text is value over that maximum: for example, a value of 10 out of
        // 40 shows 25%.
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.WHITE);
        panel.add(headerLabel, new GridBagConstraints(
                0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 0, 0));
        panel.add(infoLabel, new GridBagConstraints(
                0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        panel.add(progressBar, new GridBagConstraints(
                0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        // The filler absorbs the spare height so the labels and bar stay at the top.
        JPanel unused = new JPanel();
        unused.setBackground(Color.WHITE);
        panel.add(unused, new GridBagConstraints(
                0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }
}

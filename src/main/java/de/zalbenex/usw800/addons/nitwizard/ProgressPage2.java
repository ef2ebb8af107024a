/*
 * Builds a wizard page with a header, an info line, a 0–100 progress bar and two status labels,
 * and locks the wizard's navigation while it is shown. The bar is created in createContentPanel,
 * so getProgressBar returns null until that has run, while the status labels exist from
 * construction. The getters hand these components to callers so they can update them; onActivate
 * disables next, back and cancel, and nothing in this class enables them again.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress page of the NIT wizard.
 */
class ProgressPage2 extends NitWizardPage {

    /**
     * Progress bar.
     */
    private JProgressBar progressBar;
    /**
     * Status label.
     */
    private final JLabel statusLabel1 = new JLabel();
    /**
     * Status label.
     */
    private final JLabel statusLabel2 = new JLabel();

    /**
     * Constructor.
     */
    public ProgressPage2() {
        super(NIT_STRINGS.getIcon("nit.wizard.image"), true);
    }

    /**
     * Disables the wizard buttons while the page is active.
     */
    @Override
    public void onActivate() {
        // Super call.
        super.onActivate();

        // Set after the super call, so these disabled states are the ones that hold once
        // activation finishes.
        nextButton.setEnabled(false);
        backButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Erzeugt das Contentpanel.
     *
     * @return Contentpanel
     */
    @Override
    public JPanel createContentPanel() {

        final JLabel headerLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page6.line1"));
        // Takes the header's font name and size and only forces the style to PLAIN, so this font
        // is no larger than the header's.
        final Font bigFont = new Font(headerLabel.getFont().getName(), Font.PLAIN, headerLabel.getFont().getSize());

        final JLabel infoLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page2.line2"));
        infoLabel.setFont(bigFont);

        // A range of 0 to 100 lets callers pass a percentage directly, and string painting then
        // shows it as text such as "42%".
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setIndeterminate(false);

        // ==================================================================
        // Create the content panel.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.WHITE);
        panel.add(headerLabel, new GridBagConstraints(
                0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 0, 0));
        panel.add(infoLabel, new GridBagConstraints(
                0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        // Empty gridy rows get zero height in GridBagLayout, so the gaps in row numbers add no
        // space; vertical spacing comes from the insets, such as the 50-pixel top inset of the
        // first status label.
        panel.add(progressBar, new GridBagConstraints(
                0, 6, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        panel.add(statusLabel1, new GridBagConstraints(
                0, 10, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(50, 10, 0, 10), 0, 0));
        panel.add(statusLabel2, new GridBagConstraints(
                0, 11, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

        // Unused space.
        JPanel unused = new JPanel();
        unused.setBackground(Color.WHITE);
        // The only component with a vertical weight takes all extra height, which keeps the other
        // rows packed at the top.
        panel.add(unused, new GridBagConstraints(
                0, 20, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * Returns the progressBar.
     *
     * @return the progressBar
     */
    public JProgressBar getProgressBar() {
        // Null until createContentPanel has been called.
        return progressBar;
    }

    /**
     * Returns the statusLabel1.
     *
     * @return the statusLabel1
     */
    public JLabel getStatusLabel1() {
        return statusLabel1;
    }

    /**
     * Returns the statusLabel2.
     *
     * @return the statusLabel2
     */
    public JLabel getStatusLabel2() {
        return statusLabel2;
    }
}

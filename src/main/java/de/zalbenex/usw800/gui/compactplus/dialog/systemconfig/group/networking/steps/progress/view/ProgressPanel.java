/*
 * Builds the white page a progress wizard step shows: a step header with the given title, a
 * separator, a wrapped message and an indeterminate progress bar captioned with the busy text. The
 * bar's container starts hidden and appears only through setProgressVisible, and setProgress
 * rewrites the header's step position while the page is up.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import java.awt.Color;
import java.awt.Font;

import javax.annotation.Nonnull;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class ProgressPanel extends JXPanel {

    private final JXPanel progressContainer;
    private final StepIndicatorPanel header;

    /**
     * Passes both values straight to the header; it does not touch the progress bar, which stays
     * indeterminate.
     */
    public void setProgress(short currentStep, short stepCount) {
        header.setStepCount(stepCount);
        header.setCurrentStep(currentStep);
    }

    public ProgressPanel(@Nonnull String title, @Nonnull String message, @Nonnull String busyMessage) {
        setBackground(Color.WHITE);
        setForeground(Color.WHITE);
        setBorder(null);
        // One stretching column; the rows hold the header, the separator and the work area, then a
        // pref:grow row that soaks up spare height so the content stays packed at the top, and a
        // closing gap.
        setLayout(new FormLayout(
                new ColumnSpec[] {
                        ColumnSpec.decode("default:grow"),},
                new RowSpec[] {
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        RowSpec.decode("pref:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        header = new StepIndicatorPanel();
        header.setStepText(title);
        // Shows step 2 of 3 until a caller replaces it through setProgress.
        header.setStepCount((short) 3);
        header.setCurrentStep((short) 2);
        header.setBackground(Color.WHITE);
        header.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
        header.setStepFont(new Font("Dialog", Font.BOLD, 14));
        header.setBackground(Color.WHITE);
        add(header, "1, 1, fill, fill");

        JSeparator separator = new JSeparator();
        separator.setForeground(Color.BLACK);
        add(separator, "1, 2");

        JXPanel workPanel = new JXPanel();
        workPanel.setForeground(Color.WHITE);
        workPanel.setBorder(null);
        workPanel.setBackground(Color.WHITE);
        add(workPanel, "1, 3, fill, fill");
        // Gap columns on both sides keep the message and bar inset from the edges; the content
        // sits in column 2.
        workPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormSpecs.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                        FormSpecs.DEFAULT_ROWSPEC,
                        RowSpec.decode("pref:grow"),}));

        JXPanel messagePanel = new JXPanel();
        messagePanel.setBackground(Color.WHITE);
        workPanel.add(messagePanel, "2, 1, fill, fill");
        // The message goes in row 2, below an unrelated gap and above two paragraph gaps that
        // leave space before the bar.
        messagePanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormSpecs.DEFAULT_COLSPEC,},
                new RowSpec[] {
                        FormSpecs.UNRELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.PARAGRAPH_GAP_ROWSPEC,
                        FormSpecs.PARAGRAPH_GAP_ROWSPEC,}));

        JXLabel messageLabel = new JXLabel();
        // Wrapping lets a long message break across lines instead of widening the panel.
        messageLabel.setLineWrap(true);
        messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        messageLabel.setForeground(Color.BLACK);
        messageLabel.setText(message);
        messagePanel.add(messageLabel, "1, 2");

        progressContainer = new JXPanel();
        progressContainer.setBackground(Color.WHITE);
        workPanel.add(progressContainer, "2, 2, fill, fill");
        progressContainer.setLayout(new FormLayout(
                new ColumnSpec[] {
                        ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {
                        FormSpecs.DEFAULT_ROWSPEC,}));

        JProgressBar progressBar = new JProgressBar();
        // Indeterminate mode animates without a numeric value, and with string painting on, the
        // bar shows busyMessage where a percentage would go.
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        progressBar.setString(busyMessage);
        progressContainer.add(progressBar, "1, 1, fill, fill");
        // Hidden until setProgressVisible(true).
        progressContainer.setVisible(false);
    }

    public void setProgressVisible(boolean value) {
        progressContainer.setVisible(value);
    }

}

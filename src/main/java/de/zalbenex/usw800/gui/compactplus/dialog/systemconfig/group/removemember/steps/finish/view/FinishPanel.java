/*
 * Swing view of the remove-member finish step: a step indicator showing step 3 with the finished
 * title, a separator, and a white content area holding one message label. All text comes from the
 * systemnetworking bundle for the current language and is set once at construction.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.finish.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSeparator;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

/**
 * Suppresses the FindBugs circular-dependency warning for this class.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class FinishPanel extends JXPanel
{
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"
        + LanguagePrefs.getInstance().getLanguage());

    private final JXLabel messageLabel;

    /**
     * Create the panel
     */
    public FinishPanel()
    {
        super();
        // One growing column and four rows: preferred-height rows for the indicator and separator,
        // a growing row, and a trailing related gap.
        setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow") }, new RowSpec[] {
            FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));

        final StepIndicatorPanel stepIndicator = new StepIndicatorPanel();
        stepIndicator.setStepText(bundle.getString("sysnetwork.group.removemember.step.finished.title"));
        // Step 3 follows the 2 of 3 shown by the table step.
        stepIndicator.setCurrentStep((short) 3);
        stepIndicator.setBackground(Color.WHITE);
        stepIndicator.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
        stepIndicator.setStepFont(new Font(Font.DIALOG, Font.BOLD, 14));
        stepIndicator.setBackground(Color.WHITE);
        add(stepIndicator, "1, 1, fill, fill");

        final JSeparator separator = new JSeparator();
        add(separator, "1, 2, default, center");

        setBackground(Color.WHITE);

        final JXPanel contentPanel = new JXPanel();
        contentPanel.setBackground(Color.WHITE);
        // Spans rows 3 and 4, so the content area covers both the growing row and the trailing gap
        // row.
        add(contentPanel, "1, 3, 1, 2, fill, fill");
        // Gap columns on both sides, plus gap rows around the label and the growing filler row,
        // give the message an inset.
        contentPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] {
            FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
            RowSpec.decode("fill:default:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));

        messageLabel = new JXLabel();
        messageLabel.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        messageLabel.setForeground(Color.BLACK);
        messageLabel.setText(bundle.getString("sysnetwork.group.removemember.step.finished.message"));
        // Cell 2, 2 is the middle column between the gap columns and the first content row below
        // the top gap.
        contentPanel.add(messageLabel, "2, 2");
    }
}

/*
 * Static Swing view for the last cleanup step. It shows a step indicator at step 3 of 3, a
 * separator and a single localised message. The layout has one column that takes all the width.
 * Its rows hold the indicator and the separator at their preferred heights, then a growing body
 * panel that also takes the final gap row.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.finished.view;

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

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class CleanupFinishedPanel extends JXPanel
{
    private final static LocalizedResources messages = LocalizedResources.getInstance( "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    private final JXLabel messageLabel;

    /** Creates new form CleanupFinishedPanel */
    public CleanupFinishedPanel()
    {
        // The four rows are indicator, separator, a row that grows, and a trailing related gap.
        setLayout(new FormLayout(
                new ColumnSpec[] {
                    ColumnSpec.decode("default:grow"),},
                new RowSpec[] {
                    FormSpecs.PREF_ROWSPEC,
                    FormSpecs.PREF_ROWSPEC,
                    RowSpec.decode("pref:grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,}));
        
        final StepIndicatorPanel stepIndicator = new StepIndicatorPanel();
        stepIndicator.setStepCount( (short) 3 );
        stepIndicator.setStepText( messages.getString( "sysnetwork.group.cleanup.step.finished.title" ) );
        // The current step equals the step count, so the indicator shows the last of the three
        // steps.
        stepIndicator.setCurrentStep( (short) 3 );
        stepIndicator.setBackground( Color.WHITE );
        stepIndicator.setZoom( StepIndicatorPanel.ZoomLevel.BIG );
        // Style 1 is Font.BOLD, so the step title is bold 14pt. The label below uses style 0,
        // Font.PLAIN, at 12pt.
        stepIndicator.setStepFont( new Font( "Dialog", 1, 14 ) );
        stepIndicator.setBackground( Color.WHITE );
        add( stepIndicator, "1, 1, fill, fill" );

        add( new JSeparator(), "1, 2, default, center" );
        setBackground( Color.WHITE );
        final JXPanel bodyPanel = new JXPanel();
        bodyPanel.setBackground( Color.WHITE );
        // The constraint "1, 3, 1, 2" puts the body at column 1, row 3, with a column span of 1
        // and a row span of 2. The body therefore covers both the growing row and the final gap
        // row.
        add( bodyPanel, "1, 3, 1, 2, fill, fill" );
        // The body frames its content with gap columns on the left and right and gap rows between
        // each row. Row 4 grows, which keeps the message row at its default height near the top.
        bodyPanel.setLayout( new FormLayout(
                new ColumnSpec[] {
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("fill:default:grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,}));

        messageLabel = new JXLabel();
        messageLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        messageLabel.setForeground(Color.BLACK);
        messageLabel.setText(messages.getString( "sysnetwork.group.cleanup.step.finished.message" ) );
        // The label sits in column 2, row 2, the growing middle column and the first content row,
        // between the first two gap rows.
        bodyPanel.add(messageLabel, "2, 2");
    }
}

/*
 * Builds the view for the leave-group wizard's finished step. It shows a step indicator marking
 * the second of two steps with a localized title, then a separator, then a white body holding a
 * localized completion message. All texts come from the systemnetworking bundle for the language
 * read when the class loads.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.steps.finished.view;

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
public class LeaveGroupFinishedPanel extends JXPanel {

	// ------------------------------------------------------------------------------
	// - Resources
	// ------------------------------------------------------------------------------
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
	// ------------------------------------------------------------------------------
	// - Members
	// ------------------------------------------------------------------------------
	private final JXLabel messageLabel;

	public LeaveGroupFinishedPanel() {
		// Rows are 1 step indicator, 2 separator, 3 a growing body row and 4 a trailing gap that
		// the body also covers.
		setLayout(new FormLayout(
				new ColumnSpec[] {
						ColumnSpec.decode("default:grow"), }, //$NON-NLS-1$
				new RowSpec[] {
						FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow"), //$NON-NLS-1$
						FormSpecs.RELATED_GAP_ROWSPEC, }));

		StepIndicatorPanel stepIndicatorPanel = new StepIndicatorPanel();
		// Step count and current step are both 2, so the indicator marks this page as the last of
		// two steps.
		stepIndicatorPanel.setStepCount((short) 2);
		stepIndicatorPanel.setStepText(messages.getString("sysnetwork.group.leavegroup.step.finished.title")); //$NON-NLS-1$
		stepIndicatorPanel.setCurrentStep((short) 2);
		stepIndicatorPanel.setBackground(Color.WHITE);
		stepIndicatorPanel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		stepIndicatorPanel.setStepFont(new Font("Dialog", Font.BOLD, 14));
		stepIndicatorPanel.setBackground(Color.WHITE);
		add(stepIndicatorPanel, "1, 1, fill, fill");

		JSeparator headSeparator = new JSeparator();
		add(headSeparator, "1, 2, default, center");
		setBackground(Color.WHITE);

		JXPanel bodyPanel = new JXPanel();
		bodyPanel.setBackground(Color.WHITE);
		// Starts at column 1, row 3 and spans 1 column by 2 rows. The body therefore fills both
		// the growing row and the final gap row.
		add(bodyPanel, "1, 3, 1, 2, fill, fill");
		bodyPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow"),
						FormSpecs.RELATED_GAP_COLSPEC, }, //$NON-NLS-1$
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("fill:default:grow"), //$NON-NLS-1$
						FormSpecs.RELATED_GAP_ROWSPEC, }));
		messageLabel = new JXLabel();
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		messageLabel.setForeground(Color.BLACK);
		messageLabel.setText(messages.getString("sysnetwork.group.leavegroup.step.finished.message")); //$NON-NLS-1$
		// The message sits in column 2, row 2, between the two gap columns and below a top gap
		// row.
		bodyPanel.add(messageLabel, "2, 2"); //$NON-NLS-1$
	}
}

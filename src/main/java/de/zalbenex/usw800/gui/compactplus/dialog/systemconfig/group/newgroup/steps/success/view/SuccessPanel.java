/*
 * Swing view for the wizard's success step: a step indicator showing step 3, a separator, and a
 * white panel holding the finished message. All parts are laid out with JGoodies FormLayout, and
 * the texts come from the language bundle when the panel is built.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.success.view;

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
 * View of the last wizard step, telling that the group has been created.
 */
@SuppressFBWarnings( "CD_CIRCULAR_DEPENDENCY" )
public class SuccessPanel extends JXPanel {
	private static final LocalizedResources		messages			= LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	private final JXLabel messageLabel;

	public SuccessPanel() {
		// One growing column; the rows are the indicator, the separator, a growing content row and
		// a trailing gap.
		this.setLayout(new FormLayout(
			new ColumnSpec[] { ColumnSpec.decode("default:grow") },
			new RowSpec[] { FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow"), FormSpecs.RELATED_GAP_ROWSPEC }));

		final StepIndicatorPanel stepIndicatorPanel = new StepIndicatorPanel();
		stepIndicatorPanel.setStepText(messages.getString("sysnetwork.step.group.finished.title"));
		// Step 3 follows the 2 used by the configure and members steps.
		stepIndicatorPanel.setCurrentStep((short) 3);
		stepIndicatorPanel.setBackground(Color.WHITE);
		stepIndicatorPanel.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		stepIndicatorPanel.setStepFont(new Font("Dialog", Font.BOLD, 14));
		stepIndicatorPanel.setBackground(Color.WHITE);
		add(stepIndicatorPanel, "1, 1, fill, fill");

		final JSeparator separator = new JSeparator();
		add(separator, "1, 2, default, center");

		setBackground(Color.WHITE);

		final JXPanel panel = new JXPanel();
		panel.setBackground(Color.WHITE);
		// Spans rows 3 and 4 so the content panel also covers the final gap row.
		add(panel, "1, 3, 1, 2, fill, fill");
		// Gap columns on both sides pad the label, and the last content row grows to take spare
		// height.
		panel.setLayout(new FormLayout(
			new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
			new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:default:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC }));

		messageLabel = new JXLabel();
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		messageLabel.setForeground(Color.BLACK);
		// The text is read once here, so it follows the language chosen when the bundle was
		// loaded.
		messageLabel.setText(messages.getString("sysnetwork.step.group.finished.message")); 
		panel.add(messageLabel, "2, 2"); 
	}

}

/*
 * Builds the white content panel for the end of the group-release wizard: a step indicator set to
 * the last of two steps, a separator, and a plain message label. All of it is laid out once in the
 * constructor with JGoodies FormLayout. The texts come from a bundle whose name is built from the
 * language preference when the class loads, and nothing is updated afterwards.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.finished;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSeparator;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class FinishedPanel
extends JXPanel{

	/** classwide message bundle for i18n **/
	private static final LocalizedResources messageBundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"+de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());
	/**
	 * Kept as a field, but its text is set only once, in the constructor, from the finished
	 * message key.
	 */
	private final JXLabel messageLabel;

	/**
	 * Constructor
	 */
	public FinishedPanel() {
		//*****************************************************************************************************
		// base layout
		//*****************************************************************************************************

		setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),},
				new RowSpec[] {
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						RowSpec.decode("pref:grow"),
						FormSpecs.RELATED_GAP_ROWSPEC,}));

		//*****************************************************************************************************
		// the step indicator panel
		//*****************************************************************************************************

		StepIndicatorPanel stepIndicator = new StepIndicatorPanel();

		// A step count of 2 with the current step also 2 marks this as the final step in the
		// indicator.
		stepIndicator.setStepCount((short)2);
		stepIndicator.setStepText(messageBundle.getString("sysnetwork.group.delete.step.finished.title")); //$NON-NLS-1$
		stepIndicator.setCurrentStep((short)2);
		stepIndicator.setBackground(Color.WHITE);
		stepIndicator.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		stepIndicator.setStepFont(new Font("Dialog", Font.BOLD, 14));
		stepIndicator.setBackground(Color.WHITE);

		// The outer form has one growing column and four rows: the indicator goes in row 1, the
		// separator in row 2, and rows 3 and 4 take the content panel.
		add(stepIndicator, "1, 1, fill, fill");
		add(new JSeparator(), "1, 2, default, center"); //$NON-NLS-1$


		//*****************************************************************************************************
		// panel which contains the GUI element that must be set
		//*****************************************************************************************************
		setBackground(Color.WHITE);
		JXPanel panel = new JXPanel();
		panel.setBackground(Color.WHITE);

		// Starts at column 1, row 3 and spans two rows, so the content covers both the growing row
		// and the trailing gap row.
		add(panel, "1, 3, 1, 2, fill, fill");
		panel.setLayout(new FormLayout(new ColumnSpec[] {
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
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
		messageLabel.setForeground(Color.BLACK);
		messageLabel.setText(messageBundle.getString("sysnetwork.group.delete.step.finished.message")); //$NON-NLS-1$
		// The inner form has gap columns on both sides and a gap row above, which places the
		// single growing cell at column 2, row 2.
		panel.add(messageLabel, "2, 2"); //$NON-NLS-1$

		// end of panel

	}

}

/*
 * Lays out the summary page: a large step indicator at the top, a separator, and a growing white
 * area that holds a localized description label. getSummaryView exposes the step indicator so the
 * owning step can set the step count and the current step after construction.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSeparator;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class SummaryPanel extends JXPanel {
	
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	private final StepIndicatorPanel summaryView;

	public SummaryPanel() {
		// One growing column. The rows are the indicator, the separator and a description area
		// that fills the remaining height, followed by a small gap.
		setLayout(new FormLayout(
			new ColumnSpec[] {
				ColumnSpec.decode("default:grow"), },
			new RowSpec[] {
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));
		
		summaryView = new StepIndicatorPanel();
		summaryView.setStepText(bundle.getString("summarypanel.title.label"));
		// Initial counts of 10 steps at step 1. UploadStep.configureSteps replaces them when that
		// step initializes.
		summaryView.setStepCount((short) 10);
		summaryView.setCurrentStep((short) 1);
		summaryView.setBackground(Color.WHITE);
		summaryView.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		summaryView.setStepFont(new Font("Dialog", Font.BOLD, 14));
		add(summaryView, "1, 1, fill, fill");
		setBackground(Color.WHITE);

		add(new JSeparator(), "1, 2, default, center");

		JXPanel descriptionPanel = new JXPanel();
		descriptionPanel.setBackground(Color.WHITE);
		add(descriptionPanel, "1, 3, fill, fill");
		// The label sits in column 2, row 2, after a label gap and a related gap. The last row
		// grows so that extra height collects below the text.
		descriptionPanel.setLayout(new FormLayout(
			new ColumnSpec[] {
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, },
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default"),
				FormSpecs.PARAGRAPH_GAP_ROWSPEC,
				RowSpec.decode("fill:default"),
				FormSpecs.PARAGRAPH_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("fill:4dlu:grow"), }));
		
		JXLabel descriptionLabel = new JXLabel();
		descriptionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		descriptionLabel.setText(bundle.getString("summarypanel.description.label"));
		descriptionPanel.add(descriptionLabel, "2, 2, fill, fill");
	}
	
	/**
	 * Returns the field itself, so changes made by the caller show on screen directly.
	 */
	public StepIndicatorPanel getSummaryView() {
		return summaryView;
	}
}

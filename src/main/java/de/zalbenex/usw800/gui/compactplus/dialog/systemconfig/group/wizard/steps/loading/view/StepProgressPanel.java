/*
 * Lays out a white step page with two columns: a left strip holding the wizard icon beside a
 * vertical separator, and a right content area. The content area stacks a bold title, a full-width
 * horizontal separator, a wrapped description and a progress bar. The progress bar is
 * indeterminate and hidden until setProgressVisible(true) is called. The title and description can
 * be replaced later through setTitleAndDescription.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.loading.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class StepProgressPanel extends JXPanel {
	/**
	 * Used here only to load the wizard icon.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"
			+ LanguagePrefs.getInstance().getLanguage());
	/**
	 * Holds the progress bar row; the owning step toggles its visibility.
	 */
	private final JXPanel progressPanel;
	private final JXLabel titleLabel;
	private final JXLabel descriptionLabel;

	public StepProgressPanel(final String title, final String description) {
		setBackground(Color.WHITE);
		setForeground(Color.WHITE);
		setBorder(null);
		// The first column takes the icon strip's preferred width, and the second grows to fill
		// the rest.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.PREF_COLSPEC,
				ColumnSpec.decode("default:grow") }, new RowSpec[] { RowSpec.decode("fill:pref:grow") }));

		final JXPanel iconPanel = new JXPanel();
		iconPanel.setBorder(null);
		iconPanel.setBackground(Color.WHITE);
		iconPanel.setForeground(Color.WHITE);
		add(iconPanel, "1, 1, fill, fill");
		// The icon takes its default width, and the separator column grows between the icon and
		// the content area.
		iconPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.DEFAULT_COLSPEC,
				ColumnSpec.decode("default:grow") }, new RowSpec[] { RowSpec.decode("pref:grow") }));

		final JXLabel wizardIconLabel = new JXLabel();
		// Top alignment keeps the icon at the top of the strip when the row grows taller.
		wizardIconLabel.setVerticalAlignment(SwingConstants.TOP);
		wizardIconLabel.setIcon(bundle.getIcon("sysnetwork.wizard"));
		iconPanel.add(wizardIconLabel, "1, 1, fill, fill");

		final JSeparator verticalSeperator = new JSeparator();
		verticalSeperator.setForeground(Color.BLACK);
		verticalSeperator.setOrientation(SwingConstants.VERTICAL);
		iconPanel.add(verticalSeperator, "2, 1, fill, fill");

		final JXPanel wizardContentPanel = new JXPanel();
		wizardContentPanel.setForeground(Color.WHITE);
		wizardContentPanel.setBorder(null);
		wizardContentPanel.setBackground(Color.WHITE);
		add(wizardContentPanel, "2, 1, fill, fill");
		// The gap columns pad the content on both sides. Row 2 holds the title, row 4 the
		// separator, row 5 the description, and the growing row 6 the progress bar.
		wizardContentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("pref:grow") }));

		final JXPanel titlePanel = new JXPanel();
		titlePanel.setBorder(null);
		titlePanel.setBackground(Color.WHITE);
		wizardContentPanel.add(titlePanel, "2, 2, fill, fill");
		// Only the first of the three columns is filled, so the title sits left-aligned with room
		// to spare to its right.
		titlePanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						ColumnSpec.decode("pref:grow"),
						FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow") },
				new RowSpec[] {
						FormSpecs.NARROW_LINE_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormSpecs.NARROW_LINE_GAP_ROWSPEC }));

		titleLabel = new JXLabel();
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		titleLabel.setText(title);
		titlePanel.add(titleLabel, "1, 2, left, center");

		final JSeparator horizontalSeperator = new JSeparator();
		horizontalSeperator.setForeground(Color.LIGHT_GRAY);
		// Spans all three columns starting at column 1, so the line runs across the side gaps as
		// well.
		wizardContentPanel.add(horizontalSeperator, "1, 4, 3, 1, fill, center");

		final JXPanel descriptionPanel = new JXPanel();
		descriptionPanel.setBackground(Color.WHITE);
		wizardContentPanel.add(descriptionPanel, "2, 5, fill, fill");
		// The label sits in row 2, below a gap and above two paragraph gaps.
		descriptionPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.DEFAULT_COLSPEC },
				new RowSpec[] {
						FormSpecs.UNRELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.PARAGRAPH_GAP_ROWSPEC,
						FormSpecs.PARAGRAPH_GAP_ROWSPEC }));

		descriptionLabel = new JXLabel();
		// Line wrapping lets long descriptions flow onto several lines instead of widening the
		// panel.
		descriptionLabel.setLineWrap(true);
		descriptionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		descriptionLabel.setForeground(Color.BLACK);
		descriptionLabel.setText(description);
		descriptionPanel.add(descriptionLabel, "1, 2");

		progressPanel = new JXPanel();
		progressPanel.setBackground(Color.WHITE);
		wizardContentPanel.add(progressPanel, "2, 6, fill, fill");
		progressPanel
				.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow") }, new RowSpec[] { FormSpecs.DEFAULT_ROWSPEC }));

		final JProgressBar progressBar = new JProgressBar();
		// Indeterminate, because the load reports no measurable progress; the painted string is a
		// fixed text.
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setString("Load data...");

		progressPanel.add(progressBar, "1, 1, fill, fill");
		// Hidden at construction, so the page shows only title and description until loading
		// starts.
		progressPanel.setVisible(false);
	}

	public void setProgressVisible(final boolean visible) {
		progressPanel.setVisible(visible);
	}

	public void setTitleAndDescription(final String title, final String description) {
		titleLabel.setText(title);
		descriptionLabel.setText(description);
	}
}

/*
 * Builds the white start page of the wizard: a left column with a top-aligned icon and a vertical
 * black separator, and a growing right column with a bold header, a light-gray rule, a help text
 * and a progress bar. The progress bar sits in its own panel, which starts hidden. After
 * construction, callers change the page only through setProgressVisible, which shows or hides that
 * panel, and setProgress, which moves the bar. All texts and the icon come from one localized
 * bundle.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.start.view;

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

public class StartPanel extends JXPanel {

	/**
	 * The bundle name is the base name with the current language appended. It is resolved once,
	 * when the class loads, so this class does not pick up a later language change.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	private final JProgressBar progressBar;
	private final JXPanel progressPanel;

	public StartPanel() {
		setBackground(Color.WHITE);
		setForeground(Color.WHITE);
		setBorder(null);
		// Column 1 holds the icon panel at its preferred width and column 2 takes all remaining
		// width. The single row grows to fill the height.
		setLayout(new FormLayout(
				new ColumnSpec[] { FormSpecs.PREF_COLSPEC, ColumnSpec.decode("default:grow"), },
				new RowSpec[] { RowSpec.decode("fill:pref:grow"), }));

		JXPanel iconPanel = new JXPanel();
		iconPanel.setBorder(null);
		iconPanel.setBackground(Color.WHITE);
		iconPanel.setForeground(Color.WHITE);
		// Constraints read as column, row, horizontal alignment, vertical alignment.
		add(iconPanel, "1, 1, fill, fill");
		iconPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.DEFAULT_COLSPEC, ColumnSpec.decode("default:grow"), },
				new RowSpec[] { RowSpec.decode("pref:grow"), }));

		JXLabel imageLabel = new JXLabel();
		// Top alignment keeps the icon at the upper edge when the row grows taller than the image.
		imageLabel.setVerticalAlignment(SwingConstants.TOP);
		imageLabel.setIcon(bundle.getIcon("wizard"));
		iconPanel.add(imageLabel, "1, 1, fill, fill");

		JSeparator separator = new JSeparator();
		separator.setForeground(Color.BLACK);
		separator.setOrientation(SwingConstants.VERTICAL);
		iconPanel.add(separator, "2, 1, fill, fill");

		JXPanel contentPanel = new JXPanel();
		contentPanel.setForeground(Color.WHITE);
		contentPanel.setBorder(null);
		contentPanel.setBackground(Color.WHITE);
		add(contentPanel, "2, 1, fill, fill");
		// Gap columns on both sides keep content off the edges. The rows are: gap, header (row 2),
		// gap, rule (row 4), help (row 5) and progress (row 6).
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC, FormSpecs.PREF_ROWSPEC, }));

		JXPanel descriptionPanel = new JXPanel();
		descriptionPanel.setBorder(null);
		descriptionPanel.setBackground(Color.WHITE);
		contentPanel.add(descriptionPanel, "2, 2, fill, fill");
		descriptionPanel.setLayout(new FormLayout(
				new ColumnSpec[] { ColumnSpec.decode("pref:grow"),
						FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow"), },
				new RowSpec[] { FormSpecs.NARROW_LINE_GAP_ROWSPEC, RowSpec.decode("default:grow"), FormSpecs.NARROW_LINE_GAP_ROWSPEC }));

		JXLabel headerLabel = new JXLabel();
		headerLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		headerLabel.setText(bundle.getString("startpanel.header.label"));
		descriptionPanel.add(headerLabel, "1, 2, left, center");

		JSeparator descriptionSeparator = new JSeparator();
		descriptionSeparator.setForeground(Color.LIGHT_GRAY);
		// Starts at column 1 and spans three columns, so the rule covers both gap columns and runs
		// the full width of the content panel.
		contentPanel.add(descriptionSeparator, "1, 4, 3, 1, fill, center");

		JXPanel helpPanel = new JXPanel();
		helpPanel.setBackground(Color.WHITE);
		contentPanel.add(helpPanel, "2, 5, fill, fill");
		helpPanel.setLayout(new FormLayout(
				new ColumnSpec[] { FormSpecs.DEFAULT_COLSPEC },
				new RowSpec[] {
						FormSpecs.UNRELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.PARAGRAPH_GAP_ROWSPEC,
						FormSpecs.PARAGRAPH_GAP_ROWSPEC, }));

		JXLabel helpLabel = new JXLabel();
		helpLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		helpLabel.setForeground(Color.BLACK);
		helpLabel.setText(bundle.getString("startpanel.help.label"));
		// Placed in row 2, between an unrelated gap above and two paragraph gaps below, which give
		// the help text spacing from the rule and the progress bar.
		helpPanel.add(helpLabel, "1, 2");

		progressPanel = new JXPanel();
		progressPanel.setForeground(Color.WHITE);
		progressPanel.setBackground(Color.WHITE);
		contentPanel.add(progressPanel, "2, 6, fill, fill");
		progressPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow"), }, new RowSpec[] { RowSpec.decode("fill:pref:grow"), }));

		progressBar = new JProgressBar();
		// The bar is determinate, with maximum 100 and the default minimum of 0, so setProgress
		// takes a percentage. The bar's model clamps any value outside 0 to 100.
		progressBar.setIndeterminate(false);
		progressBar.setMaximum(100);
		// With string painting on, the bar shows this fixed label instead of the percentage text.
		progressBar.setString(bundle.getString("startpanel.progress.label"));
		progressBar.setStringPainted(true);
		progressPanel.add(progressBar, "1, 1, fill, fill");
		// Stays hidden until setProgressVisible(true) is called.
		progressPanel.setVisible(false);
	}

	/**
	 * Writes the value straight to the bar. The clamping described at the bar applies, so 150
	 * shows as 100.
	 */
	public void setProgress(final int progress) {
		progressBar.setValue(progress);
	}

	public void setProgressVisible(final boolean isVisible) {
		progressPanel.setVisible(isVisible);
	}
}

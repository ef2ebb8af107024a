/*
 * Builds a white wizard page that reports the progress of an upload: a step header, a description,
 * a progress bar, an error line, a message line, and a panel with a button that opens a report
 * file. Callers drive the page only through the setters, and each setter changes the text, colour,
 * value or visibility of one widget. setReportAvailable stores the path that the button's listener
 * reads on click, so a report must be registered there before the button can open anything. Right
 * after construction the error label is visible and the message label is hidden.
 */
package de.zalbenex.usw800.addons.excelupload;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class UploadPanel extends JXPanel {
	/**
	 * Resolved once when the class loads, by appending the current language to the bundle base
	 * name, so a later language change does not reach this panel.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
			+ LanguagePrefs.getInstance().getLanguage());
	private final JXButton showReportButton;
	private final JXLabel errorLabel;
	private final JXLabel messageLabel;
	/**
	 * Written by setReportAvailable and read by ExcelOpenListener on each click; while it is null
	 * a click does nothing.
	 */
	private @Nullable Path reportPath;
	private final StepIndicatorPanel header;
	private final ExcelOpenListener excelOpenListener;
	private final JXPanel reportPanel;
	private final JProgressBar progressBar;

	/**
	 * Opens the report with the desktop's default application. Desktop.open throws
	 * IllegalArgumentException for a missing file, UnsupportedOperationException where the open
	 * action is not supported, and IOException when no application can open the file. Each case
	 * shows its own error dialog with this panel as parent.
	 */
	private final class ExcelOpenListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (reportPath != null) {
				try {
					Desktop.getDesktop().open(reportPath.toFile());
				} catch (IllegalArgumentException e1) {
					JOptionPane.showMessageDialog(UploadPanel.this, messages.getString("excel.error2"),
							messages.getString("error.title"), JOptionPane.ERROR_MESSAGE);
				} catch (UnsupportedOperationException e2) {
					JOptionPane.showMessageDialog(UploadPanel.this, messages.getString("excel.error3"),
							messages.getString("error.title"), JOptionPane.ERROR_MESSAGE);
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(UploadPanel.this, messages.getString("excel.error1"),
							messages.getString("error.title"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	public UploadPanel() {
		excelOpenListener = new ExcelOpenListener();
		// Uses one column that takes the full width; its rows hold the header, the separator, the
		// growing content panel and a closing gap.
		setLayout(new FormLayout(
			new ColumnSpec[] { ColumnSpec.decode("default:grow") },
			new RowSpec[]{ FormSpecs.PREF_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("fill:default:grow"), FormSpecs.RELATED_GAP_ROWSPEC}));

		header = new StepIndicatorPanel();
		header.setStepText(messages.getString("uploadpanel.title.label"));
		header.setStepCount((short) 10);
		header.setCurrentStep((short) 1);
		header.setBackground(Color.WHITE);
		header.setZoom(StepIndicatorPanel.ZoomLevel.BIG);
		header.setStepFont(new Font("Dialog", Font.BOLD, 14));
		add(header, "1, 1, fill, fill");
		setBackground(Color.WHITE);
		add(new JSeparator(), "1, 2, default, center");

		JXPanel panel = new JXPanel();
		panel.setBackground(Color.WHITE);
		add(panel, "1, 3, fill, fill");

		// Content sits in column 2 between two gaps, in rows 2, 4, 6, 8 and 10, with gap rows
		// between them. The last row grows, so extra height collects below the report panel
		// instead of stretching the widgets.
		panel.setLayout(new FormLayout(
			new ColumnSpec[]{ FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC },
			new RowSpec[]{ FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:default"), FormSpecs.PARAGRAPH_GAP_ROWSPEC, RowSpec.decode("fill:default"), FormSpecs.PARAGRAPH_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, RowSpec.decode("fill:4dlu:grow")}));

		final JXLabel descriptionLabel = new JXLabel();
		descriptionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		descriptionLabel.setText(messages.getString("uploadpanel.description.label"));
		panel.add(descriptionLabel, "2, 2, fill, fill");

		progressBar = new JProgressBar();
		progressBar.setIndeterminate(false);
		progressBar.setMaximum(100);
		// With string painting on, this text is drawn instead of the percentage until
		// setProgressText replaces it.
		progressBar.setString(messages.getString("uploadpanel.progress.label"));
		progressBar.setStringPainted(true);
		progressBar.setVisible(true);
		panel.add(progressBar, "2, 4, fill, fill");

		errorLabel = new JXLabel();
		errorLabel.setForeground(Color.RED);
		errorLabel.setText(messages.getString("uploadpanel.error.label"));
		panel.add(errorLabel, "2, 6, fill, fill");

		messageLabel = new JXLabel();
		panel.add(messageLabel, "2, 8");

		reportPanel = new JXPanel();
		reportPanel.setBackground(Color.WHITE);
		panel.add(reportPanel, "2, 10, fill, fill");

		reportPanel.setLayout(new FormLayout(
			new ColumnSpec[] { FormSpecs.DEFAULT_COLSPEC, ColumnSpec.decode("pref:grow") },
			new RowSpec[] { FormSpecs.DEFAULT_ROWSPEC }));

		showReportButton = new JXButton(messages.getIcon("show.excel.report"));
		showReportButton.setText(messages.getString("show.excel.report"));
		showReportButton.addActionListener(excelOpenListener);
		reportPanel.add(showReportButton, "1, 1");

		// In the initial state the error label shows its default text and the message label stays
		// hidden until setMessageVisible(true).
		errorLabel.setVisible(true);
		messageLabel.setVisible(false);
	}

	/**
	 * @return Header component for wizard
	 */
	public StepIndicatorPanel getHeader() {
		return header;
	}

	/**
	 * Set the message text.
	 * 
	 * @param message - Text in {@code messageLabel}
	 * @param color - Color of the message text
	 */
	public void setMessage(final String message, final @Nonnull Color color) {
		messageLabel.setText(message);
		messageLabel.setForeground(color);

	}

	/**
	 * Set the Progress text
	 * 
	 * @param string - Text for the progress bar
	 */
	public void setProgressText(final @Nonnull String string) {
		progressBar.setString(string);
	}

	/**
	 * Set the progress bar
	 * 
	 * @param progress - progress value, the maximum is 100
	 */
	public void setProgress(final int progress) {
		// The bar's range model clamps the value to 0..100, so setProgress(150) shows a full bar
		// and setProgress(-5) an empty one.
		this.progressBar.setValue(progress);
	}

	/**
	 * Set the error message
	 * 
	 * @param message - the text of the message
	 * @param color - the color of the message
	 */
	public void setErrorMessage(final @Nullable String message, final @Nonnull Color color) {
		errorLabel.setText(message);
		errorLabel.setForeground(color);
	}

	/**
	 * show or hide the message label
	 * 
	 * @param visible - show or hide
	 */
	public void setMessageVisible(final boolean visible) {
		messageLabel.setVisible(visible);
	}

	/**
	 * show or hide the error label
	 * 
	 * @param visible - show or hide
	 */
	public void setErrorVisible(final boolean visible) {
		errorLabel.setVisible(visible);
	}

	/**
	 * show or hide the report panel
	 * 
	 * @param visible - show or hide
	 * @param reportPath - the path of the report.
	 */
	public void setReportAvailable(final boolean visible, final @Nullable Path reportPath) {
		// Visibility and path are set independently: passing true with a null path shows a button
		// that does nothing, and passing false with a path keeps that path for a later show.
		reportPanel.setVisible(visible);
		this.reportPath = reportPath;
	}

	/**
	 * show or hide the progress bar
	 * 
	 * @param visible - show or hide
	 */
	public void setProgressVisible(final boolean visible) {
		progressBar.setVisible(visible);
	}

}

/*
 * Internal window showing the release notes from a documentation file named in the localized
 * bundle. When that file cannot be found or loaded, it shows a localized error text instead.
 * buildLayout gets the location from releaseNotesUrl, loads it into a read-only editor pane and
 * places that in a scroll pane filling the frame.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class ReleaseNotesFrame extends JInternalFrame
{
	// -------------------------------------------------------------------------
	// Fields.

	private static final Logger logger = Logger.getLogger(ReleaseNotesFrame.class);

	/**
	 * Public and static, so the bundle is chosen once, with the language set when the class loads.
	 */
	public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

	private JEditorPane editor;

	// =========================================================================

	/**
	 * Instantiates an {@code ReleaseNotesFrame} window.
	 */
	public ReleaseNotesFrame() {
		super("Release Notes", true, true, true, true);

		buildLayout();
	}

	// =========================================================================

	/**
	 * Builds the association of the proper URL to the existing language properties.
	 *
	 * @return an URL to the release notes file or {@code null}.
	 */
	private URL releaseNotesUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append("doc/");
		// The path is "doc/" plus the file name from the bundle, so each language can point at its
		// own notes file.
		builder.append(resources.getString("releasenotes.file"));

		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

		Resource res = resolver.getResource(builder.toString());

		// getURL throws when the resource cannot be mapped to a URL; the catch turns any failure
		// into null so buildLayout can fall back.
		try {
			return res.getURL();
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Build the GUI and populate the controls.
	 */
	private void buildLayout() {
		setTitle(ReleaseNotesFrame.resources.getString("releasenotes.name"));
		setFrameIcon(ReleaseNotesFrame.resources.getIcon("releasenotes"));

		// create editor
		URL url = releaseNotesUrl();
		if (url != null) {
			try {
				// The editor loads the page from the URL here. An IOException is logged and url is
				// cleared so the error branch below runs.
				editor = new JEditorPane(url);
			}
			catch (IOException ex) {
				logger.error("ReleaseNotesFrame.initGUI(): Unable to create editor from URL '" + url.toString() + "'");
				url = null;
			}
		}

		// Reached both when no URL was found and when loading failed.
		if (url == null) {
			// create editor with error message
			editor = new JEditorPane("text/html", ReleaseNotesFrame.resources.getString("releasenotes.error"));
		}

		editor.setEditable(false);

		// create scroll pane containing the editor
		JScrollPane scrollPane = new JScrollPane(editor);
		scrollPane.getViewport().setBackground(Color.WHITE);
		// Wraps the scroll pane's own border inside a 5-pixel empty margin.
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), scrollPane.getBorder()));
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
}

/*
 * Modal dialog that collects export properties (location, user, a display-file-name flag and five
 * note lines) and, in file mode, a target PDF file name. A caller sets the initial user and flag,
 * then calls showAndGetResult. That method prefills the file name, blocks while the modal dialog
 * is open and returns the code that the closing action left in result. The start button checks the
 * file name before hiding the dialog, and the browse button opens the shared FileChooser through
 * chooseFile. Afterwards the getters read the entered values straight from the widgets.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.constants.FileTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportDialog extends JDialog implements Refreshable
{
	// -------------------------------------------------------------------------
	// Fields.

	private static final LocalizedResources notesResources = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
	private static final LocalizedResources exportResources = LocalizedResources.getInstance("resource.i18n.export" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Outcome code read by showAndGetResult: 0 after start passed its checks, 1 after cancel or
	 * when the window is closed without a button, and -1 initially and after refresh.
	 */
	private int result = -1;

	/**
	 * Is this dialog used to ask for the export filename, too?
	 */
	private final boolean fileMode;

	private JTextField locationField;
	private JTextField userField;
	private JCheckBox displayNameCheckBox;
	/**
	 * Holds exactly five fields once buildLayout has run, matching the five strings getNotes
	 * returns.
	 */
	private JTextField[] noteFields;
	private JTextField fileNameField;
	private JButton browseButton;
	private JButton startButton;
	private JButton cancelButton;

	// =========================================================================

	public ExportDialog(String title, boolean isFileMode) {
		// Owned by the main frame and modal, so setVisible(true) in showAndGetResult blocks until
		// the dialog is hidden again.
		super(USW800Frame.getInstance(), true);

		this.fileMode = isFileMode;

		// Build the GUI, attach listeners and pack the window.
		buildLayout(title);
		// Listeners are attached after buildLayout because they reference the buttons and fields
		// it creates.
		attachListeners();
	}

	// =========================================================================

	private void buildLayout(String title) {
		setTitle(title);
		setResizable(false);

		JPanel notesPanel;
		JLabel label;

		// properties
		notesPanel = new JPanel(new GridBagLayout());
		notesPanel.setBorder(BorderFactory.createTitledBorder(notesResources.getString("usw800.notes.group.properties")));

		label = new JLabel(exportResources.getString("export.page.location"));
		locationField = new JTextField(20);
		// Labels sit in column 0 without stretching, while the fields in column 1 get weightx 1.0
		// and HORIZONTAL fill so they take any extra width.
		notesPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 10), 0, 0));
		notesPanel.add(locationField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 10), 0, 0));

		label = new JLabel(exportResources.getString("export.page.user"));
		userField = new JTextField(20);
		notesPanel.add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 0, 10), 0, 0));
		notesPanel.add(userField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 10), 0, 0));

		displayNameCheckBox = new JCheckBox(notesResources.getString("usw800.notes.checkbox.displayuswfilename"));
		// The check box spans both columns of row 2 and carries the panel's bottom padding.
		notesPanel.add(displayNameCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 10, 10), 0, 0));

		// notes
		JPanel notesPanel2 = new JPanel(new GridBagLayout());
		notesPanel2.setBorder(BorderFactory.createTitledBorder(notesResources.getString("usw800.notes.group.notes")));

		label = new JLabel(notesResources.getString("usw800.notes.label.hint"));
		// Rebuilds the label font with the same name and size but plain style, so the hint is not
		// shown bold.
		label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize()));
		notesPanel2.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 10, 10), 0, 0));

		noteFields = new JTextField[5];
		for (int i = 0; i < 5; i++) {
			// Only the last of the five rows (i == 4) gets a bottom inset of 10, padding the
			// group's lower edge; the rows above it have none.
			int bottom = i < 4 ? 0 : 10;
			// Each note field has its own LengthLimitedDocument created with 70 as its limit
			// argument; the 50 passed to JTextField only sets the preferred column width.
			LengthLimitedDocument document = new LengthLimitedDocument(null, 70);
			noteFields[i] = new JTextField(document, "", 50);
			notesPanel2.add(noteFields[i], new GridBagConstraints(0, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, bottom, 10), 0, 0));
		}

		// file name
		JPanel filePanel = new JPanel(new GridBagLayout());
		filePanel.setBorder(BorderFactory.createTitledBorder(notesResources.getString("usw800.notes.group.filename")));

		fileNameField = new JTextField(25);
		browseButton = new JButton(notesResources.getString("supportinfozipper.file.browse"));
		browseButton.setIcon(notesResources.getIcon("supportinfozipper.file.browse"));
		browseButton.setMnemonic(notesResources.getMnemonic("supportinfozipper.file.browse").charValue());
		filePanel.add(fileNameField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 10, 10), 0, 0));
		filePanel.add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 10, 10), 0, 0));

		// buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		startButton = new JButton(notesResources.getString("supportinfozipper.start"));
		startButton.setIcon(notesResources.getIcon("supportinfozipper.start"));
		startButton.setMnemonic(notesResources.getMnemonic("supportinfozipper.start").charValue());

		cancelButton = new JButton(notesResources.getString("supportinfozipper.cancel"));
		cancelButton.setIcon(notesResources.getIcon("supportinfozipper.cancel"));
		cancelButton.setMnemonic(notesResources.getMnemonic("supportinfozipper.cancel").charValue());

		buttonPanel.add(startButton);
		buttonPanel.add(cancelButton);

		// Both buttons get the wider of the two preferred widths and the start button's height, so
		// they render the same size; widths of 90 and 110 give both 110.
		int width = Math.max(startButton.getPreferredSize().width, cancelButton.getPreferredSize().width);
		int height = startButton.getPreferredSize().height;

		startButton.setPreferredSize(new Dimension(width, height));
		cancelButton.setPreferredSize(new Dimension(width, height));

		// layout
		JPanel main = new JPanel(new GridBagLayout());

		// we show the file name field only in file mode
		int bottom = fileMode ? 10 : 8;

		main.add(notesPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 10, 8), 0, 0));
		// The notes group's lower gap is 10 in file mode, where the file panel follows, and 8
		// otherwise, where the buttons follow directly.
		main.add(notesPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, bottom, 8), 0, 0));

		if (fileMode) {
			// Outside file mode row 2 holds nothing and GridBagLayout gives it no height, so the
			// button row sits right under the notes.
			main.add(filePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));
		}

		// Anchored EAST without fill, so the right-aligned button row hugs the dialog's right
		// edge.
		main.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().add(main);

		// set our default button
		getRootPane().setDefaultButton(startButton);

		// pack
		pack();

		// locate dialog
		setLocationRelativeTo(getOwner());
	}

	private void attachListeners() {
		// listen to pressing the file-browse button
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = chooseFile();
				// When chooseFile yields null, the field keeps both its text and its colour.
				if (file != null) {
					// A chosen file clears the red marking left by a failed start attempt.
					fileNameField.setBackground(Color.WHITE);
					fileNameField.setText(file.getAbsolutePath());
				}
			}
		});

		// listen to pressing the start button
		startButton.addActionListener(new ActionListener() {
			// Outside file mode there is nothing to check and start always accepts. In file mode
			// each rejection marks the field red and returns without changing result, so the
			// dialog stays open for another try.
			public void actionPerformed(ActionEvent e) {
				// check chosen filename
				if (fileMode) {
					String filename = fileNameField.getText();

					// An empty name is refused before any file system access.
					if (filename.length() < 1) {
						// no file name given: this is unacceptable
						fileNameField.setBackground(Color.RED);
						return;
					}
					else {
						// check filename validity
						File file = new File(filename);

						// An existing directory is refused, while a path that does not exist yet
						// passes on to the creation probe.
						if (file.exists() && file.isDirectory()) {
							// if the filename is correct, but really the name of a
							// directory, we cannot accept it.

							fileNameField.setBackground(Color.RED);
							setVisible(true);
							return;
						}

						// if we cannot create a new file (which is as good as deleted)
						// there surely is something very wrong with it.

						try {
							// createNewFile acts as a probe: it returns true only when it made a
							// new empty file and false when the path already existed. A new path
							// therefore yields true and is deleted again, while an existing file
							// yields false and is then checked for write access.
							boolean exists = file.createNewFile();

							if (exists) {
								// file has freshly been created. Remove it again.

								try {
									// The probe file is removed so the check leaves nothing
									// behind; a failure to delete is ignored.
									file.delete();
								}
								catch (Exception ex) {
								}
							}
							else if (!Files.isWritable(file.toPath())) {
								// file is not writable...
								fileNameField.setBackground(Color.RED);
								setVisible(true);
								return;
							}
						}
						catch (Exception ex) {
							// createNewFile throws, for example, when the parent directory does
							// not exist or access is denied, and such a path is refused too.
							fileNameField.setBackground(Color.RED);
							setVisible(true);
							return;
						}
					}
				}

				// everything's okay, let this dialog go.
				result = 0;
				// Hiding the modal dialog lets the blocked showAndGetResult continue and report 0.
				ExportDialog.this.setVisible(false);
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// cancel pressed, return no result.
				result = 1;
				// Cancel skips every check. Its code 1 equals the value preset in
				// showAndGetResult, so closing the window has the same outcome.
				ExportDialog.this.setVisible(false);
			}
		});
	}

	/**
	 * Reconfigures the shared FileChooser for PDF files with the extension appended, preselects a
	 * name, shows it as a write dialog owned by this dialog and returns the chooser's selected
	 * file. The preselected name comes from the file name field if that is set, else from the save
	 * file with its USW extension replaced by the PDF one, else none.
	 */
	public final File chooseFile() {
		FileChooser.getInstance().clearFilters();
		FileChooser.getInstance().addFilter(FileTypes.getPdfExtension(), FileTypes.getPdfFileType());
		FileChooser.getInstance().setAppendExtension(true);

		// getFile returns null outside file mode or when the field is empty, which sends control
		// to the save-file fallback.
		File selectedFile = getFile();

		if (selectedFile == null) {
			// get the save file
			File saveFile = SaveController.getInstance().getSaveFile();
			if (saveFile == null) {
				FileChooser.getInstance().setSelectedFileName(null);
			}
			else {
				// (remove the extension)
				String name = saveFile.getName();
				if (name.toLowerCase(Locale.getDefault()).endsWith("." + FileTypes.getUswExtension())) {
					// Cuts off the extension and its dot: if the USW extension were "usw",
					// "plant.usw" (9 chars) loses 3 + 1 and becomes "plant".
					name = name.substring(0, name.length() - FileTypes.getUswExtension().length() - 1);
				}
				String name2 = name + "." + FileTypes.getPdfExtension();
				// The PDF name is placed in the save file's directory; a save file without a
				// parent keeps the bare name.
				if (saveFile.getParentFile() != null) {
					name2 = new File(saveFile.getParentFile(), name2).getAbsolutePath();
				}

				FileChooser.getInstance().setSelectedFileName(name2);
			}
		}
		else {
			// take the name from the file name field
			FileChooser.getInstance().setSelectedFileName(selectedFile.getAbsolutePath());
		}

		FileChooser.getInstance().showDialog(this, notesResources.getString("SaveDialog.button.name"), FileChooser.AccessMode.WRITE);
		return FileChooser.getInstance().getSelectedFile();
	}

	// =========================================================================

	public int showAndGetResult() {
		// In file mode the field is prefilled with the PDF file that SaveController reports.
		// Otherwise it gets a name derived from the save file as in chooseFile, and with neither,
		// the field keeps its current text.
		if (fileMode) {
			// try to fill the filename from the pdf file
			File pdfFile = SaveController.getInstance().getPdfFile();
			if (pdfFile == null) {
				// trying fallback: creating the name from the save file
				File saveFile = SaveController.getInstance().getSaveFile();
				if (saveFile != null) {
					// (remove the extension)
					String name = saveFile.getName();
					if (name.toLowerCase(Locale.getDefault()).endsWith("." + FileTypes.getUswExtension())) {
						name = name.substring(0, name.length() - FileTypes.getUswExtension().length() - 1);
					}
					String name2 = name + "." + FileTypes.getPdfExtension();
					if (saveFile.getParentFile() != null) {
						name2 = new File(saveFile.getParentFile(), name2).getAbsolutePath();
					}

					fileNameField.setText(name2);
				}
			}
			else {
				fileNameField.setText(pdfFile.getAbsolutePath());
			}
		}
		// Preset to 1 so that closing the window without a button reads as cancel; start, cancel
		// or refresh overwrite it before setVisible returns.
		result = 1;
		setVisible(true);
		return result;
	}

	/**
	 * Set the user to display.
	 *
	 * @param user User
	 */
	public void setUser(String user) {
		// A null user clears the field instead of leaving the previous text in place.
		if (user == null) {
			userField.setText("");
		}
		else {
			userField.setText(user);
		}
	}

	/**
	 * Display the file name.
	 *
	 * @param display Display the file name?
	 */
	public void setDisplayFileName(boolean display) {
		displayNameCheckBox.setSelected(display);
	}

	// =========================================================================

	/**
	 * Get the current location.
	 *
	 * @return A string (never {@code null}).
	 */
	public String getLocationText() {
		String tmp = locationField.getText();
		return tmp == null ? "" : tmp;
	}

	/**
	 * Get the current user.
	 *
	 * @return A string (never {@code null}).
	 */
	public String getUser() {
		String tmp = userField.getText();
		return tmp == null ? "" : tmp;
	}

	/**
	 * Get the display file name flag.
	 *
	 * @return {@code true} or {@code false}.
	 */
	public boolean isDisplayFileName() {
		return displayNameCheckBox.isSelected();
	}

	/**
	 * Get the notes.
	 *
	 * @return An array of five strings (never {@code null}).
	 */
	public String[] getNotes() {
		String[] notes = new String[5];
		// Without built fields it still returns five empty strings, so callers can index 0 to 4
		// without checks.
		if (noteFields == null) {
			for (int i = 0; i < 5; i++) {
				notes[i] = "";
			}
		}
		else {
			for (int i = 0; i < 5; i++) {
				notes[i] = noteFields[i] == null ? "" : noteFields[i].getText();
			}
		}
		return notes;
	}

	/**
	 * Get the specified file.
	 *
	 * @return A {@code java.io.File} or {@code null}.
	 */
	public final File getFile() {
		if (!fileMode) {
			return null;
		}

		String name = fileNameField.getText();

		// A non-empty name is wrapped as given, without touching the file system; only the start
		// listener checks it.
		return name.length() < 1 ? null : new File(name);
	}

	// =========================================================================

	@Override
	public void refresh() {
		// Resetting to -1 makes a pending showAndGetResult report neither start nor cancel when
		// the dialog is closed from outside.
		result = -1;
		setVisible(false);
	}
}

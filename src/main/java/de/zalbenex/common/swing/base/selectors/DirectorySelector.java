/*
 * A file selector whose button opens a chooser limited to directories; the chosen path lands in
 * the text field, as in FileSelector.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.BorderLayout;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class DirectorySelector extends FileSelector {

	/**
	 * Constructor.
	 *
	 */
	public DirectorySelector() {
		// Replaces the FileChooserAction that the FileSelector constructor already installed.
		setAction(new DirectoryChooserAction());
	}

	public class DirectoryChooserAction extends FileChooserAction {
		public DirectoryChooserAction() {
			super();

			getChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
	}

	public static void main(String[] args) {

		// create the test frame
		JFrame frame = new JFrame("Hello World");

		// create the test component
		DirectorySelector selector = new DirectorySelector();

		frame.getContentPane().add(selector, BorderLayout.CENTER);

		frame.pack();
		frame.setVisible(true);

		return;
	}
}

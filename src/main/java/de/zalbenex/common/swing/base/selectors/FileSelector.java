/*
 * A text field selector whose button opens a JFileChooser that starts in the directory named by
 * the current text. An approved choice is written into the text field, and the field's document
 * listener turns it into the selector's value.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

public class FileSelector extends DefaultTextFieldSelector {

	public FileSelector() {
		setAction(new FileChooserAction());
	}

	public class FileChooserAction extends SelectorAction {

		private javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();

		@Override
		public void actionPerformed(ActionEvent e) {
			// set current directory
			chooser.setCurrentDirectory(new java.io.File((String) getValue()));

			int returnVal = JFileChooser.CANCEL_OPTION;

			int dialogType = chooser.getDialogType();

			// Shows the kind of dialog the chooser is set to; any other dialog type throws
			// IllegalArgumentException.
			switch (dialogType) {
			case JFileChooser.OPEN_DIALOG:
				returnVal = getChooser().showOpenDialog(FileSelector.this);
				break;
			case JFileChooser.SAVE_DIALOG:
				returnVal = getChooser().showSaveDialog(FileSelector.this);
				break;
			case JFileChooser.CUSTOM_DIALOG:
				returnVal = getChooser().showDialog(FileSelector.this,
						getChooser().getApproveButtonText());
				break;
			default:
				throw new IllegalArgumentException("unknown dialog-type");
			}

			if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
				// This File is ignored when the adapter copies it back, because the selector
				// accepts only Strings.
				this.setValue(chooser.getSelectedFile());

				FileSelector.this.getComponent().setText(chooser.getSelectedFile().toString());
			}

			return;
		}

		public javax.swing.JFileChooser getChooser() {
			return chooser;
		}
	}
}

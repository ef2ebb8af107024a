/*
 * Uses a JTextField as the selector's child and keeps the String value and the field's text in
 * step both ways. Typed edits reach setValue through a document listener. setValue copies other
 * values into the field unless the change came from that listener.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class DefaultTextFieldSelector extends AbstractSelector<JTextField> {

	// Komponenten
	protected JButton button = null;

	// Listener
	private DocumentListener documentListener = null;

	public DefaultTextFieldSelector() {
		// The value starts null, so this call always fires and sets the field text to empty.
		setValue("");
	}

	@Override
	protected void createComponent() {
		super.createComponent();
		setComponent(new JTextField());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Sets both children directly, whatever the fixed flags say.
		getComponent().setEnabled(enabled);
		super.getButton().setEnabled(enabled);
	}

	@Override
	protected void setComponent(JTextField component) {

		// remove the old listener
		if (getComponent() != null) {
			getComponent().getDocument().removeDocumentListener(documentListener);
		}
		documentListener = null;

		// set the component
		super.setComponent(component);

		// attach the listener
		documentListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent evt) {
				// The updating flag stops setValue from calling setText while the document is
				// notifying its listeners, which Swing rejects with an IllegalStateException.
				setUpdating(true);
				setValue(getText());
				setUpdating(false);

				return;
			}

			public void insertUpdate(DocumentEvent evt) {
				setUpdating(true);
				setValue(getText());
				setUpdating(false);

				return;
			}

			public void removeUpdate(DocumentEvent evt) {
				setUpdating(true);
				setValue(getText());
				setUpdating(false);

				return;
			}
		};

		getComponent().getDocument().addDocumentListener(documentListener);

		return;
	}

	@Override
	final public void setValue(Object value) {
		// Only Strings are accepted; null and other types, such as the File a file chooser action
		// hands back, are ignored without an event.
		if (value instanceof String) {
			super.setValue(value);

			if (isUpdating() == false)
				((JTextComponent) getComponent()).setText((String) value);
		}

		return;
	}

	protected String getText() {
		return ((JTextComponent) getComponent()).getText();
	}

	public static void main(String[] args) {

		// create the test frame
		JFrame frame = new JFrame("Hello World");

		// create the test component
		DefaultTextFieldSelector selector = new DefaultTextFieldSelector();

		frame.getContentPane().add(selector, BorderLayout.CENTER);

		selector.setValue("Hallo ");

		frame.pack();
		frame.setVisible(true);

		return;
	}
}

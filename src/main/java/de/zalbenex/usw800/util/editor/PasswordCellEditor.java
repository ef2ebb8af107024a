package de.zalbenex.usw800.util.editor;

import javax.annotation.Nonnull;
import javax.swing.DefaultCellEditor;
import javax.swing.JPasswordField;

/**
 *
 * This class obtains the string inputed by using JPasswordField instead of JTextField
 * and assigns that string to the cell's value (in this case a char[] type).
 */
public class PasswordCellEditor extends DefaultCellEditor {

    public PasswordCellEditor(@Nonnull final JPasswordField passwordField) {

        super(passwordField);
        // One click starts editing instead of the two that DefaultCellEditor sets for text fields.
        this.clickCountToStart = 1;
        // The default delegate is unhooked first, so Enter is handled only by the replacement
        // below.
        passwordField.removeActionListener(delegate);
        delegate =
            new EditorDelegate() {

                @Override
                public void setValue(final Object value) {
                    // Any value other than a char[] leaves the field's previous text in place.
                    if (value instanceof char[]) {
                        passwordField.setText(String.valueOf((char[]) value));
                    }
                }

                @Override
                public Object getCellEditorValue() {
                    // The edited value is a char[], matching what setValue accepts.
                    return passwordField.getPassword();
                }
            };
        passwordField.addActionListener(delegate);
    }
}

/*
 * Pairs a combo box of choices with a text field that uses a shared document, and hands both out
 * so a caller can place them and wire them up. The constructor fixes the option list and the
 * default index once. The getters, setters and listener methods then act directly on the two
 * widgets. One action listener and one focus listener are kept at a time. dispose clears both
 * listeners before dropping the widgets, and no other method can be used after it.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class ChoiceTextField {

    private final static LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Created once per instance from a list of allowed characters and a length of 8. In init it
     * replaces the text field's own document, so all text that is set or typed goes through it.
     */
    private final Document charFilter = new LengthLimitedDocument("0123456789 abcdefgehijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_()[]{}", 8);

    private String[] options;
    private int defaultIndex;

    public JComboBox getFirst() {
        return comboBox;
    }

    public JTextField getSecond() {
        return textField;
    }

    private JComboBox<String> comboBox;
    private JTextField textField;
    private FocusListener focusListener;

    /**
     * Constructor.
     *
     * @param choiceOptions Options to be displayed in the combo box, or 'null'
     *                      for the default options ("Off", "SDT", "Edit" and
     *                      "Radiotext Plus").
     * @param defaultIndex  The default index, or 'null' to use the default
     *                      one (2 for the default options, otherwise the last
     *                      entry).
     */
    public ChoiceTextField(final String[] choiceOptions, final Integer defaultIndex) {
        init(choiceOptions, defaultIndex);
    }

    /**
     * With no caller options, four fixed options are used: a null default index gives 2, and a
     * larger index is clamped to the last entry, so 7 becomes 3. Caller options are copied, so
     * later changes to the caller's array do not reach the combo box. With caller options, a null
     * default index means the last entry: 5 options give 4, and an empty array gives -1. A default
     * index passed together with caller options is stored as given.
     */
    private void init(final String[] choiceOptions,
                      final Integer defaultIndex) {
        if ( choiceOptions == null) {
            this.options = new String[] {
                bundle.getString("Module.off"),
                "SDT",   // don't translate
                bundle.getString("extras.radiotext.edit"),
                "Radiotext Plus"   // don't translate
            };

            if ( defaultIndex == null )
                this.defaultIndex = 2;
            else
                this.defaultIndex = defaultIndex > this.options.length-1
                                    ? this.options.length-1
                                    : defaultIndex;
        }
        else {
            options = new String[choiceOptions.length];
            System.arraycopy(choiceOptions,0,options,0,choiceOptions.length);

            if (defaultIndex == null)
                this.defaultIndex = choiceOptions.length-1;
            else {
                this.defaultIndex = defaultIndex;
            }
        }

        // create combo box
        comboBox = new JComboBox<String>(options);
        comboBox.setEnabled(true);
        comboBox.setEditable(false);
        comboBox.setBackground(Color.WHITE);
        comboBox.setPreferredSize(new Dimension(80, 21));

        // create text field
        textField = new JTextField("");
        textField.setEnabled(true);
        textField.setEditable(false);
        textField.setBackground(Color.WHITE);
        textField.setPreferredSize(new Dimension(80,21));
        // Setting the document drops the empty initial text, and from here on the filter applies
        // to everything the field shows.
        textField.setDocument(charFilter);
    }

    public int getSelectedIndex() {
        return comboBox.getSelectedIndex();
    }

    public void setSelectedIndex(int i) {
        comboBox.setSelectedIndex(i);
    }

    public String getText() {
        return textField.getText();
    }

    /**
     * Strips only spaces and tabs at the very end of the text: "ABC \t" becomes "ABC", while "ABC
     * \n" stays as it is because the newline ends the text. A null argument throws.
     */
    public void setText(String s) {
        // do not display trailing whitespaces in GUI
        final String no_trailing = s.replaceAll("\\p{Blank}{1,}\\z", ""); 
        textField.setText(no_trailing);
    }

    public void setComboEnabled(boolean enabled) {
        comboBox.setEnabled(enabled);
    }

    public void setTextEnabled(boolean enabled) {
        textField.setEnabled(enabled);
    }

    public void setTextEditable(boolean enabled) {
        textField.setEditable(enabled);
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * Removes every action listener on the combo box, including ones not added through this
     * method, so at most one remains; passing null only clears them.
     */
    public void setActionListener(ActionListener listener) {
        // remove other listeners, if any
        ActionListener[] listeners = comboBox.getActionListeners();
        for (ActionListener tempListener : listeners) {
            comboBox.removeActionListener(tempListener);
        }
        if (listener != null) {
            comboBox.addActionListener(listener);
        }
    }

    /**
     * Only the listener stored by the previous call is removed. On the first call the stored value
     * is null, and removing null does nothing.
     */
    public void setFocusListener(FocusListener listener) {
        textField.removeFocusListener(focusListener);
        focusListener = listener;
        if (listener != null) {
            textField.addFocusListener(listener);
        }
    }



    /**
     * Both listener setters dereference the widgets, so they must run before the fields are set to
     * null.
     */
    public void dispose() {
        setActionListener(null);
        setFocusListener(null);

        options = null;
        comboBox = null;
        textField = null;
        defaultIndex = 0;
    }

}

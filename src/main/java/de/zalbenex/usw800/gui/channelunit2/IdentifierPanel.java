/*
 * Shows an identifier in two rows: a read-only original value, and an editable replacement gated
 * by a replace check box. setOverride links the check box selection to the enabled state of the
 * replacement field and the hint label beside it. The constructor calls setOverride(false), so a
 * new panel starts with the replacement disabled. Callers set and read both values as text and
 * attach their own listeners to the check box and to focus changes of the replacement field.
 */
package de.zalbenex.usw800.gui.channelunit2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

public class IdentifierPanel extends JPanel {

	public static final Logger logger = Logger.getLogger(IdentifierPanel.class);

	/**
	 * Static fields initialise in textual order, so messages must stay above autoText, which reads
	 * it when the class loads.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	private JFormattedTextField autoField;

    private JLabel originalLabel = new JLabel(messages.getString("extras.identifier.original"));
    private JCheckBox replaceCheckBox = new JCheckBox(messages.getString("Module.replace"));
    private JFormattedTextField valueField;
    private JLabel autoLabel = new JLabel();

    private static final String autoText = "(" + messages.getString("extras.identifier.auto") + ")";

    public IdentifierPanel(String title) {
    	super(new GridBagLayout());

    	// The fixed 100-pixel width keeps column 2 the same size whether showAutoHint has set or
    	// cleared the text, so nothing to its left shifts.
    	autoLabel.setMinimumSize(new Dimension(100, 21));
    	autoLabel.setPreferredSize(new Dimension(100, 21));

    	autoField = new JFormattedTextField();
    	autoField.setPreferredSize(new Dimension(80, 21));
        autoField.setBackground(Color.white);
        autoField.setEditable(false);

        valueField = new JFormattedTextField();
        valueField.setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 4));
        valueField.setPreferredSize(new Dimension(80, 21));
        valueField.setBackground(Color.white);
        valueField.setEditable(true);

        setBorder(BorderFactory.createTitledBorder(title));
        add(originalLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0), 0, 0));
        add(autoField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 8, 0, 0), 0, 0));
        add(replaceCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 6, 6, 0), 0, 0));
        add(valueField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 8, 6, 0), 0, 0));
        add(autoLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 8, 6, 10), 0, 0));
        // This empty panel takes all extra width (weightx 1.0) in column 3, so the labels and
        // fields keep their preferred sizes and stay packed to the left.
        add(new JPanel(), new GridBagConstraints(3, 0, 1, 3, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0 ,0), 0, 0));
        setOverride(false);
    }

    /**
     * Clicking the check box changes only its own selection; valueField and autoLabel follow it
     * only when this method or setAllEnabled runs. Being final, it cannot be overridden, so the
     * constructor's call always runs this code.
     */
    public final void setOverride(boolean override) {
        replaceCheckBox.setSelected(override);
        valueField.setEnabled(override);
        autoLabel.setEnabled(override);
    }

    public boolean isOverride() {
    	return replaceCheckBox.isSelected();
    }

    public final void showAutoHint(boolean show) {
        if (show) {
        	autoLabel.setText(autoText);
        } else {
        	autoLabel.setText("");
        }
    }

    public void addReplaceListener(ActionListener listener) {
    	replaceCheckBox.addActionListener(listener);
    }

    public void addValueFocusListener(FocusListener listener) {
    	valueField.addFocusListener(listener);
    }

    public void setOriginal(String s) {
    	autoField.setText(s);
    }

    public void setValue(String s) {
    	valueField.setText(s);
    }

    public String getValue() {
        return valueField.getText();
    }

    public String getOriginal() {
        return autoField.getText();
    }

    /**
     * Unlike setOverride, this gives valueField and autoLabel the same flag as everything else.
     * After setAllEnabled(true) with the box unchecked, the replacement field stays editable until
     * setOverride runs again.
     */
    public void setAllEnabled(boolean enabled) {
    	autoField.setEnabled(enabled);
    	originalLabel.setEnabled(enabled);
    	replaceCheckBox.setEnabled(enabled);
    	valueField.setEnabled(enabled);
    	autoLabel.setEnabled(enabled);
    }
    
    /**
     * Only setAllEnabled changes originalLabel, so this reports its last argument, or true before
     * any call, since a new JLabel is enabled.
     */
    public boolean isOriginalEnabled() {
    	return originalLabel.isEnabled();
    }
}

/*
 * Lays out the Radiotext controls: a mode combo box, a character set combo box filled from
 * CharsetRegistry, and a labelled text field with its own document. The character set combo box is
 * built even when showLanguage is false; only its placement is skipped, so getLanguageIndex and
 * setText can always read it. setText renders the text through the charset of the current language
 * selection, so the language must be set before the text. Changing the language later does not
 * re-render the text already shown. dispose clears the three listeners before dropping the
 * widgets, and nothing may be called on the panel afterwards.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.charset.CharsetRegistry;
import de.zalbenex.usw800.addons.charset.OsdCharset;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.LabeledTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Panel for the Radiotext settings: a mode selection ("Off", "Automatic",
 * "Edit"), an optional character set selection and the Radiotext field.
 */
public class RadioTextPanel
    extends JPanel 
{
    /**
     * Used only when setText finds no charset for the selected index.
     */
    private static final Logger log = Logger.getLogger(RadioTextPanel.class);

    /**
     * Resource Bundle for this class.
     */
    private final static LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Document limiting the length of the Radiotext field.
     */
    private final Document charFilter;

    /**
     * Combo box options.
     */
    private String[] options;

    /**
     * 2 = Manual Editing
     */
    private int defaultIndex;

    private ComboGroup modeSelector;
    private ComboGroup languageSelector;
    private LabeledTextField textField;
    
    private final boolean showLanguage;


    public RadioTextPanel(final boolean showLanguage) {
        super( new GridBagLayout() );

        // Built with no character list and a length of 24. It is installed on the text field in
        // buildUi and stays there until setDocument replaces it.
        this.charFilter = new LengthLimitedDocument(null, 24);
        this.showLanguage                 = showLanguage;
        
        buildUi();
    }

    private void buildUi() {

        this.options = new String[] {
            bundle.getString("Module.off"),
            bundle.getString("Module.auto"),
            bundle.getString("extras.radiotext.edit")
        };

        // Index 2 is the third option, the edit entry of the list above.
        this.defaultIndex = 2;

        final OsdCharset[] devLanguageList = CharsetRegistry.getInstance().loadCharsets();
        
        // A DefaultComboBoxModel built from a non-empty array selects its first entry. So while
        // the selector is hidden, index 0 stays selected and setText uses its charset.
        DefaultComboBoxModel<OsdCharset> languageComboBoxModel = new DefaultComboBoxModel<OsdCharset>(devLanguageList);
        this.modeSelector = new ComboGroup(
            bundle.getString("extras.radiotext.title"), "", this.options);

        modeSelector.removeSuffix();
        modeSelector.setComboWidth(90);
        this.languageSelector = new ComboGroup(bundle.getString("Module.language"), "", languageComboBoxModel);
        languageSelector.removeSuffix();
        languageSelector.setComboWidth(210);

        this.textField = new LabeledTextField(bundle.getString("extras.radiotext.text"), "");
        textField.removeUnitLabel();
        textField.setTextFieldWidth(210);
        textField.setDocument(charFilter);

        this.setBorder(BorderFactory.createTitledBorder(bundle.getString("extras.radiotext.title")));

        this.add(modeSelector, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE, new Insets(7, 10, 0, 10), 0, 0));
        // Without the language row, grid row 1 is empty and takes no space, so the text field
        // moves up under the mode selector.
        if (showLanguage) {
            this.add(languageSelector, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE, new Insets(8, 10, 0, 10), 0, 0));
        }

        this.add(textField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE, new Insets(8, 10, 6, 10), 0, 0));

        final JPanel spacer = new JPanel();

        // The spacer takes all spare space in row 3, which keeps the controls packed at the top
        // left inside the border.
        this.add(spacer, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    public int getModeIndex() {
        return modeSelector.getSelectedIndex();
    }

    public void setModeIndex(int i) {
        modeSelector.setSelectedIndexNotify(false, i);
    }

    /**
     * The cast keeps the low eight bits: no selection (-1) stays -1, and an index of 130 would
     * come back as -126.
     */
    public byte getLanguageIndex() {
        return (byte)languageSelector.getSelectedIndex();
    }

    public String getText() {
        return textField.getText();
    }

    /**
     * The charset is looked up by the current language index. If none is registered for it, an
     * error is logged and the raw text is shown instead. Either way, the result still passes
     * through whatever document the field holds at that moment.
     */
    public void setText(String s) {
        
        /* encode text for MMI */
        final byte  language_index         = (byte)languageSelector.getSelectedIndex();

        final OsdCharset charset = CharsetRegistry.getInstance().getCharset(language_index);
        final String output;
        if (charset==null) {
            log.error("RadioTextPanelView.setText(...): Unable to find character conversion set for index " + language_index + "!");
            output = s;
        }
        else {
            output = charset.render(s,true);
        }
        textField.setText(output);
    }

    public void setModeEnabled(boolean enabled) {
        modeSelector.setEnabled(enabled);
    }

    public void setLanguageEnabled(boolean enabled) {
        languageSelector.setEnabled(enabled);
    }

    public void setTextEnabled(boolean enabled) {
        textField.setEnabled(enabled);
    }
    
    public void setTextEditable(boolean enabled) {
        textField.setEditable(enabled);
    }    

    /**
     * This also replaces charFilter, so its limit of 24 no longer applies to the field.
     */
    public void setDocument(Document document) {
        textField.setDocument(document);
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setModeListener(ActionListener listener) {
        modeSelector.setActionListener(listener);
    }

    public void setLanguageListener(ActionListener listener) {
        languageSelector.setActionListener(listener);
    }

    public void setTextFocusListener(FocusListener listener) {
        textField.setFocusListener(listener);
    }


    /**
     * Each listener setter dereferences its widget, so these calls must come before the fields are
     * set to null.
     */
    public void dispose() {
        setModeListener(null);
        setLanguageListener(null);
        setTextFocusListener(null);

        options = null;
        modeSelector = null;
        languageSelector = null;
        textField = null;
        defaultIndex = 0;
            
        removeAll();
    }
}

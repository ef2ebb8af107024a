/*
 * Swing panel with one labelled checkbox that maps to and from the
 * AutomaticClosingOfCamInitiatedMMI value. The checkbox starts disabled; enableInput and
 * disableInput toggle it together with the panel and show a default or wait cursor. Listeners
 * attach to the checkbox itself, whose action command is the ButtonAction name. dispose clears the
 * checkbox reference, so the other methods must not be called afterwards.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.settings.panel;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;

import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoCloseSettingsPanel extends JPanel {
    private static final LocalizedResources resources =
            LocalizedResources.getInstance("resource.i18n.cammmi" + LanguagePrefs.getInstance().getLanguage());

    private JCheckBox autoCloseCheckBox;


    public AutoCloseSettingsPanel() {
        super();

        // Gap columns and rows alternate with content, which puts the label in cell 2,2 and the
        // checkbox in 4,2.
        setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
        }, new RowSpec[]{FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
        }));

        add(new JLabel(resources.getString("checkbox.settings.label")), "2, 2");
        // The checkbox has no text of its own; the label in the column before it carries the
        // caption.
        autoCloseCheckBox = new JCheckBox("");
        // CamMmiPresenter parses this with ButtonAction.valueOf, so it must stay the exact enum
        // constant name.
        autoCloseCheckBox.setActionCommand(ButtonAction.AUTOMATICCLOSINGOFCAMINITIATEDMMI.name());
        // Stays disabled until enableInput is called.
        autoCloseCheckBox.setEnabled(false);
        add(autoCloseCheckBox, "4, 2");
    }


    public void dispose() {
        removeAll();
        autoCloseCheckBox = null;
    }


    public void enableInput() {
        setEnabled(true);
        autoCloseCheckBox.setEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    public void disableInput() {
        setEnabled(false);
        autoCloseCheckBox.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }


    /**
     * Any unselected state maps to FALSE, including the state left by setValue(null).
     */
    public AutomaticClosingOfCamInitiatedMMI getAutoCloseValue() {
        if (autoCloseCheckBox.isSelected()) {
            return AutomaticClosingOfCamInitiatedMMI.TRUE;
        } else {
            return AutomaticClosingOfCamInitiatedMMI.FALSE;
        }
    }


    public void removeListener(ActionListener listener) {
        autoCloseCheckBox.removeActionListener(listener);
    }


    public void addListener(ActionListener listener) {
        autoCloseCheckBox.addActionListener(listener);
    }


    /**
     * Only TRUE selects the box; null and every other value clear it. setSelected fires no
     * ActionEvent, so registered action listeners are not notified of this change.
     */
    public void setValue(AutomaticClosingOfCamInitiatedMMI value) {
        if (value != null) {
            autoCloseCheckBox.setSelected(AutomaticClosingOfCamInitiatedMMI.TRUE.equals(value));
        } else {
            autoCloseCheckBox.setSelected(false);
        }
    }
}

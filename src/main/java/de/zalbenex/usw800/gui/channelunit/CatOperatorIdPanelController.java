/*
 * Mirrors two byte items, an enable flag and an operator id, in an OperatorIdPanel and writes user
 * edits back through the PayloadCodec. refresh copies both values into the panel. The toggle
 * listener writes the flag at once, and the focus listener parses the hex text when focus is lost
 * and writes the id only if it differs from the stored byte. Both items must be non-null, or the
 * constructor logs and returns without building the panel.
 */
package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.usw800.gui.channelunit2.OperatorIdPanel;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CatOperatorIdPanelController {
    
    public final static Logger LOGGER = Logger.getLogger(CatOperatorIdPanelController.class);
    private OperatorIdPanel panel;
    private Item enabledParam;
    private Item idParam;
    private PayloadCodec unitContext;    
    
    /**
     * Creates a new instance of CatOperatorIdPanelController
     */
    public CatOperatorIdPanelController(PayloadCodec unitContext, Item enabledParam, Item idParam) {
        if ((enabledParam== null) || (idParam == null)) {
            LOGGER.error("CATOperatorIdPanelController.CATOperatorIdPanelController(...): Invalid input parameters!!!");
            // Returns with panel and both items left null.
            return;
        }
        this.enabledParam = enabledParam;
        this.idParam = idParam;
        this.unitContext = unitContext;
        panel = new OperatorIdPanel();
        panel.addCatInsertListener(new OperatorToggleListener());
        panel.addOperatorIdFocusListener(new OperatorFocusListener());
        refresh();
    }
    
    public final void refresh() {
        // A value that is not a Byte counts as 0. The flag is compared signed, so 0x02 shows
        // active and 0x80 to 0xFF show inactive.
        Byte thisEnabledValue =  enabledParam.getValue() instanceof Byte ? (Byte) enabledParam.getValue() : (byte) 0;
        byte enabledValue = Byte.valueOf(thisEnabledValue).byteValue();
        
        Byte thisIdValue =  idParam.getValue() instanceof Byte ? (Byte) idParam.getValue() : (byte) 0;
        Byte idValue = Byte.valueOf((byte) thisIdValue);
        
        panel.setActive(enabledValue > 0);
        // The id is shown as unsigned hex without padding: 0xAF shows "AF" and 0x05 shows "5".
        String idString = Integer.toString(idValue.byteValue() & 0x00FF, 16);
        panel.setOperatorId(idString.toUpperCase(Locale.ENGLISH));
    }
    
    /**
     * Syncs the active state of the panel with the enabled parameter.
     */
    public void syncEnabled() {
        // Only while the checkbox is enabled, and the state is set only when checkbox and item
        // disagree.
        if (panel.isCatInsertEnabled()) {
            Byte thisValue = enabledParam.getValue() instanceof Byte ? (Byte) enabledParam.getValue() : (byte) 0;
            boolean showCatOpId = Byte.valueOf((byte) thisValue).byteValue()>0;
            if (panel.isCatInsertSelected() != showCatOpId) {
                //only if the plugins show something else than gui
                panel.setActive(showCatOpId);
            }
        }
    } //syncEnabled
    
    public void  writeParams() {
        // Writes the flag first, then the id.
        enabledParam.write( unitContext, false);
        idParam.write( unitContext, false);
    } //writeParams()
    
    public void setPanelEnabled(boolean enable) {
        panel.setCatInsertEnabled(enable);
        if (enable) {
            // Enabling reloads both values, so the panel shows the item state rather than stale
            // text.
            refresh();
        }
    } //setPanelEnabled(boolean)
    
    public JPanel getPanel() {
        return panel;
    }    
    
    private class OperatorToggleListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            boolean enabled = panel.isCatInsertSelected();
            panel.setActive( enabled);
            // On is written as 0x02; refresh treats any positive flag as on.
            Byte valByte = enabled ? (byte) 0x02 : (byte) 0x00;
            enabledParam.setValue(valByte);
            enabledParam.writeAsync(unitContext);
        }
    } //OperatorToggleListener
    
    private class OperatorFocusListener implements FocusListener {
        public void focusGained(FocusEvent e) {}
        public void focusLost(FocusEvent e) {
            String value = panel.getOperatorId() != null ? panel.getOperatorId() : "";
            Byte thisValue = idParam.getValue() instanceof Byte ? (Byte) idParam.getValue() : (byte) 0;
            byte ui8OperatorId = Byte.valueOf((byte) thisValue);
            // The entry must be hex text. An empty or non-hex entry is rejected and the field
            // shows the stored value again. Only the low byte is kept, so "1FF"
            // stores 0xFF.
            byte ui8EnteredOperatorId;
            try {
                ui8EnteredOperatorId = (byte) Integer.parseInt(value, 16);
            } catch (NumberFormatException ex) {
                refresh();
                return;
            }
            // Entries equal to the stored byte are neither written nor re-cased: stored 0x1F with
            // entry "1f" changes nothing.
            if (ui8EnteredOperatorId != ui8OperatorId ) {
                idParam.setValue(ui8EnteredOperatorId);
                idParam.writeAsync(unitContext);
                panel.setOperatorId(panel.getOperatorId().toUpperCase(Locale.ENGLISH));
            }
        }
    } //OperatorFocusListener
} //CatOperatorIdPanelController

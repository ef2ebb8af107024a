/*
 * Third page of the NIT wizard, where the user edits the network id and name of the network held
 * by NitWizard. When shown, it fills the fields from that network, or from NITEngine when a loaded
 * table lacks either value. The id is displayed in hex or decimal according to the wizard's hex
 * mode. onNext writes the values back, storing the id as hex whenever decimal text parses, and
 * requests auto-save only if something changed. In express mode the page passes itself at once.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

/**
 * Page for the network id and name. The id is shown either in hex or in decimal, and the wizard's
 * hex mode flag holds which mode is active.
 */
class NitWizardPage3Controller extends WizardPage {
    /**
     * The starting id, upper-cased hex, and the starting name; onNext compares against these to
     * decide on auto-save.
     */
    private String initialId;
    private String initialName;
    private ActionListener hexListener;


    @Override
    protected WizardPagePanel createPagePanel() {
        return new NetworkIdPage();
    }


    @Override
    public void initialize() {
        super.initialize();
        // Toggling the check box converts the text already in the id field to the other base.
        hexListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                boolean b = ((NetworkIdPage) pagePanel).getHexCheck().isSelected();
                setHexMode(b);
            }
        };
        ((NetworkIdPage) pagePanel).getHexCheck().addActionListener(hexListener);
    }


    @Override
    public String getCardName() {
        return "Page03";
    }


    @Override
    public void onBack() {
        NitWizard.getInstance().setSavedResult(Boolean.FALSE);
        throw new IllegalStateException("BACK is not supported");
    }


    @Override
    public void onNext() {
        NitWizard.getInstance().setSavedResult(Boolean.TRUE);
        String netId = ((NetworkIdPage) pagePanel).getNetworkIdField().getText();
        String netName = ((NetworkIdPage) pagePanel).getNetworkNameField().getText();
        NetworkInfo network = NitWizard.getInstance().getTransponder();
        String idText = netId;
        // In hex mode the text is stored as typed, and idText stays unconverted, so it matches
        // initialId only when typed in upper case.
        if (NitWizard.getInstance().isHexMode()) {
            network.setNetworkId(netId);
        } else {
            try {
                // Decimal text such as "10" is parsed to 10 and stored as formatHex(10, 4, false).
                // idText takes the upper-cased form so it can be compared with initialId.
                int i = Integer.parseInt(netId);
                network.setNetworkId(HexUtils.formatHex(i, 4, false));
                idText = HexUtils.formatHex(i, 4, false).toUpperCase(Locale.ENGLISH);
            } catch (NumberFormatException ex) {
                // Decimal text that does not parse is stored and compared unchanged.
                network.setNetworkId(netId);
            }
        }
        network.setNetworkName(netName);
        // Auto-save is requested only when the id (as hex text) or name text differs from what the
        // page started with.
        boolean b = idText.equals(initialId) && netName.equals(initialName);
        NitWizard.getInstance().setAutoSave(!b);
        WizardController2.getInstance().next();
    }


    @Override
    public void onCancel() {
        NitWizard.getInstance().setSavedResult(null);
        NitWizard.getInstance().setTransponder((NetworkInfo) null);
        NitWizard.getInstance().setTableLoaded(true);
        NitWizard.getInstance().setAutoSave(false);
        WizardController2.getInstance().setVisible(false);
        WizardController2.getInstance().dispose();
    }


    @Override
    public void onAncestorAdded() {
        pagePanel.getNextButton().requestFocus();
        ((NetworkIdPage) pagePanel).getNetworkIdField().setText("");
        setHexMode(NitWizard.getInstance().isHexMode());
        NetworkInfo network = NitWizard.getInstance().getTransponder();
        initialId = network.getNetworkId();
        initialName = network.getNetworkName();
        // The fallback applies only to a loaded table, and then both values are replaced, even if
        // only one was missing.
        if (NitWizard.getInstance().isTableLoaded() && (initialId == null || initialName == null)) {
            initialId = NITEngine.getNetworkId();
            initialName = NITEngine.getNetworkName();
        }
        // A missing id becomes "", which in decimal mode fails to parse and leaves the field
        // empty.
        if (initialId == null) {
            initialId = "";
        } else {
            initialId = initialId.toUpperCase(Locale.ENGLISH);
        }
        if (((NetworkIdPage) pagePanel).getHexCheck().isSelected()) {
            ((NetworkIdPage) pagePanel).getNetworkIdField().setText(initialId);
        } else {
            try {
                // The stored id is read as hex for decimal display; for example, "FF01" shows as
                // 65281.
                int i = Integer.parseInt(initialId, 16);
                ((NetworkIdPage) pagePanel).getNetworkIdField().setText(String.valueOf(i));
            } catch (NumberFormatException ex) {
                ((NetworkIdPage) pagePanel).getNetworkIdField().setText("");
            }
        }
        ((NetworkIdPage) pagePanel).getNetworkNameField().setText(initialName);
        // Express mode, set on page 1, accepts the filled-in values without user input.
        if (NitWizard.getInstance().isExpressMode()) {
            onNext();
        }
    }


    /**
     * Records the mode in the wizard and syncs the check box, then converts the id text. Turning
     * hex on parses the text as decimal and formats it as 4-digit hex; turning it off parses it as
     * hex and shows decimal. For example, "12" becomes 18 when switching off. Text that does not
     * parse in the expected base is left unchanged.
     */
    public void setHexMode(boolean b) {
        NitWizard.getInstance().setHexMode(b);
        ((NetworkIdPage) pagePanel).getHexCheck().setSelected(b);
        String s = ((NetworkIdPage) pagePanel).getNetworkIdField().getText();
        if (b) {
            try {
                int i = Integer.parseInt(s);
                ((NetworkIdPage) pagePanel).getNetworkIdField().setText(HexUtils.formatHex(i, 4, false));
            } catch (NumberFormatException ex) {
                // not a number: leave the text unchanged
            }
        } else {
            try {
                int i = Integer.parseInt(s, 16);
                ((NetworkIdPage) pagePanel).getNetworkIdField().setText(String.valueOf(i));
            } catch (NumberFormatException ex) {
                // not a number: leave the text unchanged
            }
        }
    }


    @Override
    public void release() {
        // The listener is removed before the superclass releases the panel.
        if (hexListener != null) {
            ((NetworkIdPage) pagePanel).getHexCheck().removeActionListener(hexListener);
            hexListener = null;
        }
        super.release();
    }
}

/*
 * Keeps a CNI network selector panel in step with one bound DataField and writes the user's
 * network choice to the unit. bindParam pushes the field's integer code into the country and
 * network lists while the updating flag is raised, so the network listener does not echo it back.
 * A user's pick is stored in the field and posted to the unit as a write telegram. A country
 * change rebuilds the network list and then selects the OFF entry.
 */
package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.addons.cni.CniController;
import de.zalbenex.usw800.addons.cni.CniNetwork;
import de.zalbenex.usw800.gui.channelunit2.CniPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

public class AddOnPanelController {
    
    /**
     * First entry of every network list built here, and the network shown for code 0.
     */
    public final static CniNetwork OFF_ADDON = new CniNetwork("", "-OFF-", "0000");
    private AbstractUfoCompactController<? extends ChannelNavigationUnit> unit;
    private CniPanel panel;
    private DataField param;
    /**
     * While true, the network listener ignores events, so changes made by code are not written to
     * the unit.
     */
    private boolean updating;
    
    /**
     * Creates a new instance of AddOnPanelController
     */
    public AddOnPanelController(AbstractUfoCompactController<? extends ChannelNavigationUnit> unit) {
        this.updating = false;
        this.unit = unit;
        this.panel = new CniPanel();
        // The country listener rebuilds the network list and the network listener writes
        // selections, which are only acted on once bindParam has set param.
        this.panel.addCountryListener(new AddOnRefreshListener());
        this.panel.addNetworkListener(new AddOnSelectionListener());
    }
    
    public JPanel getPanel() {
        return this.panel;
    }
    
    public void bindParam(DataField param) {
        this.param = param;
        // The field value must be an Integer; any other type fails the cast and null fails at
        // intValue.
        Integer ui32CniCode = (Integer) this.param.getValue();
        updateSelection(ui32CniCode.intValue());
    }
    
    public void dispose() {
        // Raised during teardown so the network listener ignores events the panel fires while it
        // is disposed.
        this.updating = true;
        this.panel.dispose();
        this.panel = null;
        this.unit = null;
        this.param = null;
        this.updating = false;
    }
    
    private void updateSelection(int code) {
        String selectedCountry = null;
        int countryIndex = -1;
        int cniIndex = -1;
        
        CniNetwork net = null;
        // Code 0 needs no lookup and maps to OFF_ADDON; an unknown code leaves net null and both
        // indexes at -1.
        if (code != 0) {
            net = CniController.getInstance().findNetwork(code);
        } else {
            net = OFF_ADDON;
        }
        
        this.updating = true;
        
        if (net == null) {
            countryIndex = -1;
        } else {
            selectedCountry = net.getCountry();
            // For code 0 the first country is selected rather than a lookup by OFF_ADDON's empty
            // country.
            if (code == 0) {
                countryIndex = 0;
            } else {
                countryIndex = this.panel.indexOfCountry(selectedCountry);
            }
        }
        
        String currentCountry = this.panel.getSelectedCountry();
        int currentCountryIndex = this.panel.indexOfCountry(currentCountry);
        
        // The network list is rebuilt only when the country changes. If selectCountry fires the
        // refresh listener, that listener restores updating to true before its selectNetwork(0),
        // so no OFF write is sent.
        if (currentCountryIndex != countryIndex) {
            this.panel.clearNetworks();
            this.panel.selectCountry(countryIndex);
            List countryNetworks = CniController.getInstance().findNetworksByCountry(selectedCountry);
            countryNetworks.add(0, OFF_ADDON);
            this.panel.setNetworks(countryNetworks);
        }
        
        if (net == null) {
            cniIndex = -1;
        } else {
            cniIndex = this.panel.indexOfNetwork(net);
        }
        
        CniNetwork currentNetwork = this.panel.getSelectedNetwork();
        int currentCniIndex = this.panel.indexOfNetwork(currentNetwork);
        if (currentCniIndex != cniIndex) {
            this.panel.selectNetwork(cniIndex);
        }
        
        this.updating = false;
    } //updateSelection(int)
    
    private class AddOnSelectionListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            if ((AddOnPanelController.this.param == null) || AddOnPanelController.this.updating) {
                return;
            }
            
            CniNetwork selection = AddOnPanelController.this.panel.getSelectedNetwork();
            // No selection is written as code 0.
            final int code = selection == null ? 0 : selection.getCodeValue();
            AddOnPanelController.this.param.setValue(Integer.valueOf(code));
            // The posted work uses these captured references, so it still has the field and unit
            // if dispose clears the fields first.
            final DataField field = AddOnPanelController.this.param;
            final AbstractUfoCompactController<? extends ChannelNavigationUnit> target = AddOnPanelController.this.unit;
            Runnable work = new Runnable() {
                public void run() {
                    byte[] codeBytes = HexUtils.floatToBytes(code, true);
                    // Ten bytes: address, 0x00, 0x0D, then 0x06 as the count after the first four
                    // bytes (10 - 4), the field status, 0x00 and the four code bytes.
                    byte[] telegram = new byte[] {
                        field.getAddress(),
                        0x00,
                        0x0D,
                        0x06,
                        field.getStatus(),
                        0x00,
                        codeBytes[0],
                        codeBytes[1],
                        codeBytes[2],
                        codeBytes[3]
                    };
                    target.transform(PayloadCodec.Direction.WRITE, telegram, true);
                }
            }; //Runnable
            AddOnPanelController.this.unit.post(work);
        }
    } //AddOnSelectionListener
    
    private class AddOnRefreshListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            boolean updateMemory = AddOnPanelController.this.updating;
            // Keeps a caller's raised flag, since this can run inside updateSelection.
            AddOnPanelController.this.updating = true;
            
            AddOnPanelController.this.panel.clearNetworks();
            String selectedCountry = AddOnPanelController.this.panel.getSelectedCountry();
            List countryNetworks = CniController.getInstance().findNetworksByCountry(selectedCountry);
            countryNetworks.add(0, OFF_ADDON);
            AddOnPanelController.this.panel.setNetworks(countryNetworks);
            
            // Clears the selection while events are suppressed. Only then is the flag restored, so
            // the following selectNetwork(0) reaches the network listener.
            AddOnPanelController.this.panel.selectNetwork(-1);
            AddOnPanelController.this.updating = updateMemory;
            
            //we need to send an "off" to the ufo
            AddOnPanelController.this.panel.selectNetwork(0);
        } //actionPerformed(ActionEvent)
    } //AddOnRefreshListener
}

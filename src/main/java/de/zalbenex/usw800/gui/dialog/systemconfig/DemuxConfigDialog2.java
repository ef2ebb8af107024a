/*
 * Modal dialog that edits one row of a SystemConfigTableModel. The constructor copies the row's
 * entry into labels, a group combo, a mode combo and IP, netmask and gateway fields, then blocks
 * while the dialog is shown. The mode combo listener switches tooltips and, for non-manual modes,
 * stashes, blanks and locks the address fields, restoring them on the next mode change. Key and
 * property events on the text fields run validateInput, which sets three validity flags that
 * updateFieldColors then reads to colour the fields and enable Apply. Apply writes columns 2 to 6
 * of the model row and closes the dialog through refresh.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfig.IpMode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DemuxConfigDialog2 extends JDialog implements Refreshable {

    /**
     * Holds the address texts stashed when a non-manual mode is chosen; a null field means nothing
     * is waiting to be restored.
     */
    private static class SavedFields {
        String gateway = null;

        String ip = null;

        String netmask = null;
    }

    /**
     * Only refresh logs through this, at debug level.
     */
    private static final Logger LOG = Logger.getLogger(DemuxConfigDialog2.class);

    /**
     * Bundle name is the base name with the configured language appended, resolved once per class
     * load.
     */
    private final static LocalizedResources bundle = LocalizedResources.getInstance(
            "resource.i18n.demuxconfig" + LanguagePrefs.getInstance().getLanguage());

    final JButton cancelButton = new JButton(bundle.getString("demuxconfig.save.discard"));

    /**
     * Written only by validateInput and read by updateFieldColors, so validateInput must run
     * before the colours are chosen.
     */
    private boolean ipValid = false;

    /**
     * Snapshot of the model row taken in the constructor; it is only read there to fill the
     * controls.
     */
    DemuxConfig entry;

    final JPanel panel = new JPanel(new GridBagLayout());

    final JTextField gatewayField = new JTextField();

    final JLabel gatewayLabel = new JLabel(bundle.getString("demuxconfig.table.gateway"));

    private boolean gatewayValid = false;

    /**
     * Assigned in the constructor after addListeners has run; the Apply listener only reads it
     * when clicked, by which time it is set.
     */
    final JComboBox<String> groupCombo;

    final JLabel groupLabel = new JLabel(bundle.getString("demuxconfig.table.group"));

    final JTextField ipField = new JTextField();

    final JLabel ipLabel = new JLabel(bundle.getString("demuxconfig.table.ip"));

    /**
     * Offers only the modes returned by IpMode.selectableModes(), so an entry mode outside that
     * list cannot be selected here.
     */
    final JComboBox<IpMode> modeCombo = new JComboBox<>(IpMode.selectableModes());

    final JLabel modeLabel = new JLabel(bundle.getString("demuxconfig.table.mode"));

    final JTextField netmaskField = new JTextField();

    final JLabel netmaskLabel = new JLabel(bundle.getString("demuxconfig.table.netmask"));

    private boolean netmaskValid = false;

    final JButton applyButton = new JButton(bundle.getString("demuxconfig.button.apply"));

    /**
     * Model row that Apply writes back to through setValueAt.
     */
    final int index;

    final JLabel serialValue = new JLabel();

    final JLabel serialLabel = new JLabel(bundle.getString("demuxconfig.table.serial"));

    final SystemConfigTableModel model;

    /**
     * Shows the entry's name; it shares grid cell (1,0) with the spacer label.
     */
    final JLabel numberLabel = new JLabel();

    final JLabel nameLabel = new JLabel(bundle.getString("demuxconfig.table.name"));

    /**
     * Listeners are attached before the controls are filled, so the initial setText and
     * setSelectedItem calls already reach them. Because the dialog is modal, the final
     * setVisible(true) blocks and the constructor returns only after the dialog is closed.
     */
    public DemuxConfigDialog2(final int row, final SystemConfigTableModel model, final Component parent) {
        super(USW800Frame.getInstance().getFrame(), " " + bundle.getString("demuxconfig.panel1.title") + " ", true);

        setResizable(false);
        addListeners();

        index = row;
        entry = model.getEntry(row);
        this.model = model;

        // Group choices are the strings "0" to "255"; the entry's group is selected by its string
        // form, so a group outside that range leaves the non-editable combo on its first item.
        final String[] slots = new String[256];
        for (int i = 0; i < 256; i++) {
            slots[i] = String.valueOf(i);
        }

        applyButton.setIcon(bundle.getIcon("demuxconfig.button.apply"));
        applyButton.setToolTipText(bundle.getTooltip("demuxconfig.button.apply"));
        cancelButton.setIcon(bundle.getIcon("demuxconfig.button.close"));
        cancelButton.setToolTipText(bundle.getTooltip("demuxconfig.button.close"));

        numberLabel.setText(String.valueOf(entry.getName()));
        serialValue.setText(entry.getMasterKey().getSerialNumber().getText());
        gatewayField.setText(entry.getGateway());
        ipField.setText(entry.getIpAddress());
        // The netmask field holds the mask's bit text, which validateInput later parses back
        // through new NetMask.
        netmaskField.setText(entry.getNetmask().getBitsText());

        final JLabel label = new JLabel();
        // The label is not laid out yet, so getSize() is 0 by 0 and the preferred width becomes
        // 200. Sharing column 1 of row 0 with numberLabel, it reserves that width for the value
        // column.
        label.setPreferredSize(new Dimension(label.getSize().width + 200, label.getSize().height));

        groupCombo = new JComboBox<>(slots);
        groupCombo.setSelectedItem(entry.getGroup().convertToString());
        modeCombo.setSelectedItem(entry.getMode());

        // Same tooltip choice as the mode listener; for any other mode the address fields start
        // out empty.
        if (((IpMode) modeCombo.getSelectedItem()).equals(IpMode.MANUALV6)) {
            netmaskField.setToolTipText(bundle.getString("demuxconfig.table.netmask.v6.tooltip"));
            netmaskLabel.setToolTipText(bundle.getString("demuxconfig.table.netmask.v6.tooltip"));
            ipField.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
            ipLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
            gatewayField.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
            gatewayLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
        } else if (((IpMode) modeCombo.getSelectedItem()).equals(IpMode.MANUALV4)) {
            netmaskLabel.setToolTipText(bundle.getString("demuxconfig.table.netmask.v4.tooltip"));
            netmaskField.setToolTipText(bundle.getString("demuxconfig.table.netmask.v4.tooltip"));
            ipField.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
            ipLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
            gatewayField.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
            gatewayLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
        } else {
            netmaskField.setText("");
            gatewayField.setText("");
            ipField.setText("");
        }

        panel.add(nameLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 6, 6, 0), 0, 0));
        panel.add(label,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));
        panel.add(numberLabel,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));
        panel.add(serialLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 6, 6, 0), 0, 0));
        panel.add(serialValue,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));
        // UFOMINI gets no group row, but groupCombo still exists and its selection is still
        // written to column 2 on Apply.
        switch (ApplicationType.getCurrent()) {
            case UFOMINI:
                break;
            default:
                panel.add(groupLabel,
                        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                new Insets(5, 6, 6, 0), 0, 0));
                panel.add(groupCombo,
                        new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                new Insets(6, 8, 6, 10), 0, 0));
                break;
        }
        panel.add(modeLabel,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 6, 6, 0), 0, 0));
        panel.add(modeCombo,
                new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));

        panel.add(ipLabel,
                new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 6, 6, 0), 0, 0));
        panel.add(ipField,
                new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));
        panel.add(netmaskLabel,
                new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 6, 6, 0), 0, 0));
        panel.add(netmaskField,
                new GridBagConstraints(1, 5, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));
        panel.add(gatewayLabel,
                new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 6, 6, 0), 0, 0));
        panel.add(gatewayField,
                new GridBagConstraints(1, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));

        // Apply sits in column 0 and Cancel in column 1 of the last row; both buttons end in
        // refresh.
        panel.add(applyButton,
                new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 8, 6, 10), 0, 0));
        panel.add(cancelButton,
                new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(8, 6, 10, 10), 0, 0));
        // Closing the window disposes it without writing anything, like Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    @Override
    public final void refresh() {
        setVisible(false);
        dispose();
        LOG.debug("cancel Popup");
    }

    /**
     * Called from the constructor before any fields are filled; it wires the buttons, the mode
     * switch and live validation of the three text fields.
     */
    private void addListeners() {
        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Apply does not validate again; it relies on updateFieldColors having disabled
                // the button. In non-manual modes, columns 4 to 6 are cleared so no old addresses
                // remain in the row.
                if (((IpMode) modeCombo.getSelectedItem()).isManual()) {
                    model.setValueAt(ipField.getText(), index, 4);
                    model.setValueAt(netmaskField.getText(), index, 5);
                    model.setValueAt(gatewayField.getText(), index, 6);
                } else {
                    model.setValueAt("", index, 4);
                    model.setValueAt("", index, 5);
                    model.setValueAt("", index, 6);
                }

                // Group and mode go to columns 2 and 3 after the address columns, then the dialog
                // closes.
                model.setValueAt(groupCombo.getSelectedItem(), index, 2);
                model.setValueAt(modeCombo.getSelectedItem(), index, 3);
                refresh();
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                refresh();
            }
        });
        modeCombo.addActionListener(new ActionListener() {
            // One instance per listener, so stashed text survives between selections until the
            // next mode change restores it.
            final SavedFields saved = new SavedFields();

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (saved.netmask != null) {
                    netmaskField.setText(saved.netmask);
                    saved.netmask = null;
                }
                if (saved.ip != null) {
                    ipField.setText(saved.ip);
                    saved.ip = null;
                }
                if (saved.gateway != null) {
                    gatewayField.setText(saved.gateway);
                    saved.gateway = null;
                }
                // Editability and white background are reset on every change; only the non-manual
                // branch below locks the fields again.
                netmaskField.setEditable(true);
                gatewayField.setEditable(true);
                ipField.setEditable(true);
                ipField.setBackground(Color.WHITE);
                netmaskField.setBackground(Color.WHITE);
                gatewayField.setBackground(Color.WHITE);

                if (((IpMode) modeCombo.getSelectedItem()).equals(IpMode.MANUALV6)) {
                    netmaskField.setToolTipText(bundle.getString("demuxconfig.table.netmask.v6.tooltip"));
                    netmaskLabel.setToolTipText(bundle.getString("demuxconfig.table.netmask.v6.tooltip"));
                    ipField.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
                    ipLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
                    gatewayField.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
                    gatewayLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v6.tooltip"));
                } else if (((IpMode) modeCombo.getSelectedItem()).equals(IpMode.MANUALV4)) {// manual
                    // ipv4
                    netmaskLabel.setToolTipText(bundle.getString("demuxconfig.table.netmask.v4.tooltip"));
                    netmaskField.setToolTipText(bundle.getString("demuxconfig.table.netmask.v4.tooltip"));
                    ipField.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
                    ipLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
                    gatewayField.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
                    gatewayLabel.setToolTipText(bundle.getString("demuxconfig.table.ip.v4.tooltip"));
                } else {
                    // Texts are saved before blanking so the user's manual values come back if a
                    // manual mode is chosen later.
                    saved.netmask = netmaskField.getText();
                    saved.gateway = gatewayField.getText();
                    saved.ip = ipField.getText();
                    netmaskField.setText("");
                    gatewayField.setText("");
                    ipField.setText("");
                    netmaskField.setEditable(false);
                    gatewayField.setEditable(false);
                    ipField.setEditable(false);
                }
            }
        });
        // Only keyReleased acts, because by then the typed character is already in the field's
        // text.
        final KeyListener keyListener = new KeyListener() {

            @Override
            public void keyPressed(final KeyEvent e) {
            }

            @Override
            public void keyReleased(final KeyEvent e) {
                if (e != null && e.getSource() instanceof JTextField) {
                    updateFieldColors();
                }
            }

            @Override
            public void keyTyped(final KeyEvent e) {
            }
        };
        // Reacts to any property change, including the background changes that updateFieldColors
        // makes itself. Setting a colour equal to the current one fires no further event, so this
        // chain stops after at most one repeat.
        final PropertyChangeListener propertyListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                if (evt != null && evt.getSource() instanceof JTextField) {
                    updateFieldColors();
                }
            }
        };
        // The netmask field gets the same pair of listeners as the other two; only these three
        // fields trigger validation.
        ipField.addPropertyChangeListener(propertyListener);
        gatewayField.addPropertyChangeListener(propertyListener);
        gatewayField.addKeyListener(keyListener);
        ipField.addKeyListener(keyListener);
        netmaskField.addKeyListener(keyListener);
        netmaskField.addPropertyChangeListener(propertyListener);
    }

    /**
     * Enables Apply from the overall result, then uses the per-field flags that validateInput just
     * set: red for invalid, white for valid, and light gray for every field in non-manual modes.
     */
    private void updateFieldColors() {
        applyButton.setEnabled(validateInput());
        if (((IpMode) modeCombo.getSelectedItem()).isManual()) {
            if (ipValid) {
                ipField.setBackground(Color.WHITE);
            } else {
                ipField.setBackground(Color.RED);
            }
            if (gatewayValid) {
                gatewayField.setBackground(Color.WHITE);
            } else {
                gatewayField.setBackground(Color.RED);
            }
            if (netmaskValid) {
                netmaskField.setBackground(Color.WHITE);
            } else {
                netmaskField.setBackground(Color.RED);
            }
        } else {
            ipField.setBackground(Color.LIGHT_GRAY);
            gatewayField.setBackground(Color.LIGHT_GRAY);
            netmaskField.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * All flags start false, so any path that does not set a flag leaves that field invalid.
     * Returns true only when all three flags are true.
     */
    private boolean validateInput() {
        ipValid = false;
        gatewayValid = false;
        netmaskValid = false;

        NetMask netMask = null;

        try {
            // A netmask text that NetMask rejects leaves netMask null; netmaskValid then stays
            // false in both manual branches.
            netMask = new NetMask(netmaskField.getText());
        } catch (final IllegalArgumentException e) {
            netmaskValid = false;
        }

        // IPv6: the mask must be an IPv6 mask, and the address must parse to an Inet6Address that
        // is not link-local, multicast, loopback or the any-local address. For example, "::1" is
        // rejected as loopback.
        if (((IpMode) modeCombo.getSelectedItem()).equals(IpMode.MANUALV6)) {
            if (netMask != null) {
                netmaskValid = netMask.isIpv6Mask();
            }
            try {
                final InetAddress address = InetUtils.parseAddress(ipField.getText());
                if (address instanceof Inet6Address) {
                    ipValid = !address.isLinkLocalAddress() && !address.isMulticastAddress()
                            && !address.isLoopbackAddress() && !address.isAnyLocalAddress();
                } else {
                    ipValid = false;
                }
            } catch (final UnknownHostException uhe) {
                ipValid = false;
            }
            try {
                // An empty gateway is accepted; a non-empty one gets the same IPv6 checks as the
                // address.
                if (gatewayField.getText().isEmpty()) {
                    gatewayValid = true;
                } else {
                    final InetAddress address = InetUtils.parseAddress(gatewayField.getText());
                    if (address instanceof Inet6Address) {
                        gatewayValid = !address.isLinkLocalAddress() && !address.isMulticastAddress()
                                && !address.isLoopbackAddress() && !address.isAnyLocalAddress();
                    } else {
                        gatewayValid = false;
                    }
                }
            } catch (final UnknownHostException uhe) {
                gatewayValid = false;
            }
        } else if (((IpMode) modeCombo.getSelectedItem()).equals(IpMode.MANUALV4)) {// MANUALv4
            if (netMask != null) {
                netmaskValid = netMask.isIpv4Mask();
                try {
                    final InetAddress address = InetUtils.parseAddress(ipField.getText());
                    if (address instanceof Inet4Address) {
                        // The netmask must be a valid IPv4 mask, and the address must not be what
                        // InetUtils reports as the network or broadcast address for the mask's bit
                        // count. Short-circuiting skips getBits when the mask failed. Unlike IPv6,
                        // link-local addresses are not excluded here.
                        if (netmaskValid
                                && !(InetUtils.isNetworkAddress((Inet4Address) address, netMask.getBits().shortValue()) || InetUtils
                                .isBroadcastAddress((Inet4Address) address, netMask.getBits().shortValue()))) {
                            ipValid = !address.isMulticastAddress() && !address.isLoopbackAddress()
                                    && !address.isAnyLocalAddress();
                        } else {
                            ipValid = false;
                        }
                    } else {
                        ipValid = false;
                    }
                } catch (final UnknownHostException uhe) {
                    ipValid = false;
                }
                try {
                    // An empty gateway is valid; a non-empty one must pass the same network,
                    // broadcast and address-type tests as the IP.
                    if (gatewayField.getText().isEmpty()) {
                        gatewayValid = true;
                    } else {
                        final InetAddress address = InetUtils.parseAddress(gatewayField.getText());
                        if (address instanceof Inet4Address) {
                            if (netmaskValid
                                    && !(InetUtils.isNetworkAddress((Inet4Address) address, netMask.getBits().shortValue()) || InetUtils
                                    .isBroadcastAddress((Inet4Address) address, netMask.getBits().shortValue()))) {
                                gatewayValid = !address.isMulticastAddress() && !address.isLoopbackAddress()
                                        && !address.isAnyLocalAddress();
                            } else {
                                gatewayValid = false;
                            }
                        } else {
                            gatewayValid = false;
                        }
                    }
                } catch (final UnknownHostException uhe) {
                    gatewayValid = false;
                }
            }

        } else {
            // Non-manual modes have nothing to check, so all fields count as valid and Apply stays
            // enabled.
            ipValid = true;
            gatewayValid = true;
            netmaskValid = true;
        }
        // A single false flag disables Apply through updateFieldColors.
        return ipValid && gatewayValid && netmaskValid;
    }
}

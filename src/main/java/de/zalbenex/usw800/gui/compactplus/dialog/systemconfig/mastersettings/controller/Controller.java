/*
 * Runs the modal master settings dialog for one interface, as a prototype-scoped Spring bean.
 * showDialog registers a ViewEventsBridge so view events reach the on...Changed handlers, loads
 * the injected settings into the view with populateView, and shows the view until it is cancelled
 * or left, asking for confirmation when settings changed. Each handler sets the Apply button from
 * isApplyAllowed and view.isModified. buildNetworkConfig turns the view's contents into new
 * InterfaceSettings. The saved fields keep the other IP version's address, gateway and prefix
 * while the mode switches between IPv4 and IPv6. init must run before any method that touches the
 * view.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.config.IpConfig;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.AddressMode;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.result.MasterSettingsResult;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.view.View;
import de.zalbenex.usw800.util.address.field.IpAddressField.AddressOptions;

import java.awt.Component;
import java.net.Inet6Address;
import java.net.InetAddress;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.swing.JOptionPane;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Controller portion of the master settings dialogue.
 */
@Scope("prototype")
@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.mastersettings.controller.Controller")
public class Controller implements Refreshable {

    /**
     * The bundle name is built from the language once, when the class loads, so a later language
     * change does not affect this static instance.
     */
    private static final LocalizedResources i18n = LocalizedResources.getInstance(
            "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

    /** The settings currently in effect (See {@link View#differsFromLoaded()}). */
    InterfaceSettings networkConfig;

    /** We want to save settings for each of the following addresses during editing in case they are selected again. */
    InetAddress savedSecondaryAddress = null;

    /**
     * Holds the IP field's value from the other IP version. onModeChanged swaps it with the field
     * when the version changes, and null clears the field.
     */
    InetAddress savedPrimaryAddress = null;

    /**
     * Prefix counterpart of the saved addresses, restored into the netmask field through
     * getBitsText.
     */
    NetMask savedPrefixLength = null;

    /** The dialogue we control. */
    private View view;


    /** Spring bean constructor. */
    public Controller(@Nonnull InterfaceSettings networkConfig) {
        // Besides feeding populateView, these settings supply the group id, slot, port and IPv6
        // address that buildNetworkConfig copies unchanged.
        this.networkConfig = networkConfig;
    }


    /** Can be used to decide if a button can be enabled. True if the view's contents represent valid settings, false otherwise. */
    private boolean isApplyAllowed() {
        AddressMode mode = (AddressMode) view.getModeCombo().getSelectedItem();
        // && binds tighter than ||, so the field checks apply only to manual modes. DHCPV4 is
        // valid with empty fields, MANUALV4 with an invalid gateway is not, and a null selection
        // is never valid.
        return mode != null && (!mode.isManual() ||
                view.getIpField().isValidAddress() &&
                view.getGatewayField().isValidAddress() &&
                view.getNetmaskField().isNetmaskValid());
    }


    /**
     * Enables address fields and labels only for modes outside the four automatic ones. A null
     * mode leaves them all disabled.
     */
    private void updateFieldStates() {
        AddressMode mode = (AddressMode) view.getModeCombo().getSelectedItem();
        boolean fieldState = false;

        if (mode != null) {
            switch (mode) {
                case DHCPV4:
                case ZEROCONF:
                case DHCPV6:
                case IPV6LINKLOCAL:
                    fieldState = false;
                    break;
                // Reached by MANUALV4, MANUALV6 and any other mode value.
                default:
                    fieldState = true;
                    break;
            }
        }

        view.getIpField().setEnabled(fieldState);
        view.getIpLabel().setEnabled(fieldState);

        view.getGatewayField().setEnabled(fieldState);
        view.getGatewayLabel().setEnabled(fieldState);

        view.getNetmaskField().setEnabled(fieldState);
        view.getNetmaskLabel().setEnabled(fieldState);

        // Tooltips are cleared only when disabling. Enabling again here does not restore them.
        if (!fieldState) {
            view.getIpField().setToolTipText(null);
            view.getGatewayField().setToolTipText(null);
            view.getNetmaskField().setToolTipText(null);
        }
    }


    @Override
    public void refresh() {
        // Refreshing closes the dialog as cancelled instead of reloading its contents.
        view.cancel();
    }


    /**
     * Generate a configuration out of the view's current contents that can be used to establish this configuration.
     *
     * @return a NetworkConfig configuration, or null if the view's contents do not represent valid settings.
     */
    public InterfaceSettings buildNetworkConfig() {

        // Stays null when the view's contents are not valid.
        InterfaceSettings result = null;

        if (isApplyAllowed()) {

            IpConfig config = null;

            switch (view.getSelectedMode()) {
                case DHCPV4:
                    // Automatic modes pass null for gateway, address, netmask and port, in that
                    // argument order, and keep the current IPv6 address.
                    config = new IpConfig(IpSetupMode.DHCP, null, null, null, null,
                            networkConfig.getConfig().getIpv6Address());
                    break;

                case ZEROCONF:
                    config = new IpConfig(IpSetupMode.ZEROCONF, null, null, null, null,
                            networkConfig.getConfig().getIpv6Address());
                    break;

                case DHCPV6:
                    config = new IpConfig(IpSetupMode.DHCPV6, null, null, null, null,
                            networkConfig.getConfig().getIpv6Address());
                    break;

                case IPV6LINKLOCAL:
                    config = new IpConfig(IpSetupMode.IPV6LINKLOCAL, null, null, null, null,
                            networkConfig.getConfig().getIpv6Address());
                    break;

                case MANUALV4:
                case MANUALV6:
                    // Both manual modes share IpSetupMode.MANUAL, and the address type of the
                    // entered values carries the version.
                    config = new IpConfig(IpSetupMode.MANUAL,
                            view.getGateway(),
                            view.getIpAddress(),
                            view.getNetmask(),
                            networkConfig.getConfig().getPort(),
                            networkConfig.getConfig().getIpv6Address());
                    break;

                default:
                    // An unknown mode returns null at once, without building any settings.
                    return null;
            }

            // Group id and slot are carried over unchanged. The view's comment goes where
            // populateView read the name from.
            result = new InterfaceSettings(networkConfig.getGroupId(), networkConfig.getSlot(), view.getComment(), config);
        }

        return result;
    }


    /**
     * The four field handlers behave the same. Apply is enabled only when the contents are valid
     * and modified, so valid but unchanged contents keep it disabled.
     */
    void onCommentFieldChanged() {
        final boolean allowed = isApplyAllowed();
        view.getApplyButton().setEnabled(allowed && view.isModified());
    }


    void onGatewayFieldChanged() {
        final boolean allowed = isApplyAllowed();
        view.getApplyButton().setEnabled(allowed && view.isModified());
    }


    void onIpFieldChanged() {
        final boolean allowed = isApplyAllowed();
        view.getApplyButton().setEnabled(allowed && view.isModified());
    }


    void onNetmaskFieldChanged() {
        final boolean allowed = isApplyAllowed();
        view.getApplyButton().setEnabled(allowed && view.isModified());
    }


    void onModeChanged() {
        AddressMode mode = (AddressMode) view.getModeCombo().getSelectedItem();
        // Link-local addresses are allowed by default. The IPv6 modes drop that option below.
        AddressOptions addressOptions = AddressOptions.NONE.withLinkLocal().withDefaultResult();
        NetworkTypeEnum selectedAddressType;

        // With no selection, fields behave as IPv4.
        if (mode == null) {
            selectedAddressType = NetworkTypeEnum.IP_V4;
        } else {
            switch (mode) {
                case DHCPV4:
                case ZEROCONF:
                case MANUALV4:
                    selectedAddressType = NetworkTypeEnum.IP_V4;
                    break;

                case DHCPV6:
                case IPV6LINKLOCAL:
                case MANUALV6:
                    selectedAddressType = NetworkTypeEnum.IP_V6;
                    addressOptions = AddressOptions.NONE.withDefaultResult();
                    break;

                default:
                    selectedAddressType = NetworkTypeEnum.IP_V4;
            }
        }

        updateFieldStates();

        // The version and address are read before setIpVersion runs, so the values entered for the
        // old version can be saved.
        NetworkTypeEnum current = view.getIpField().getIpVersion();
        InetAddress address = view.getIpField().getAddress();

        view.setAddressType(addressOptions);

        view.getIpField().setIpVersion(selectedAddressType);

        // The gateway and prefix are also read before their own version changes.
        InetAddress gateway = view.getGatewayField().getAddress();
        view.getGatewayField().setIpVersion(selectedAddressType);

        NetMask prefix = view.getNetmaskField().getAddress();
        view.getNetmaskField().setIpVersion(selectedAddressType);

        if (!current.equals(selectedAddressType)) {
            view.getIpField().setText(savedPrimaryAddress != null ? savedPrimaryAddress.getHostAddress() : null);
            savedPrimaryAddress = address;

            view.getGatewayField().setText(savedSecondaryAddress != null ? savedSecondaryAddress.getHostAddress() : null);
            savedSecondaryAddress = gateway;

            view.getNetmaskField().setText(savedPrefixLength != null ? savedPrefixLength.getBitsText() : null);
            savedPrefixLength = prefix;
        }

        // A mode change can alter both validity and modification, so Apply is recomputed.
        final boolean allowed = isApplyAllowed();
        view.getApplyButton().setEnabled(allowed && view.isModified());
    }


    /**
     * Spring calls this after construction, and every method that uses view depends on it having
     * run. The dialog's owner is the application frame instance.
     */
    @PostConstruct
    protected void init() {
        view = new View(USW800Frame.getInstance());
    }


    /**
     * Set up the contained view to make the current configuration editable.
     */
    private void populateView() {
        InetAddress primary = networkConfig.getConfig().getIpAddress();
        InetAddress secondary = networkConfig.getConfig().getGateway();
        NetMask prefix = networkConfig.getConfig().getNetMask();
        // A null name becomes an empty comment.
        String comment = networkConfig.getName() != null ? networkConfig.getName() : "";
        AddressMode mode;
        NetworkTypeEnum networkTypeEnum;

        // Maps the stored setup type to a dialog mode and the matching IP version for the fields.
        switch (networkConfig.getConfig().getType()) {
            case DHCP:
                mode = AddressMode.DHCPV4;
                networkTypeEnum = NetworkTypeEnum.IP_V4;
                break;

            case ZEROCONF:
                mode = AddressMode.ZEROCONF;
                networkTypeEnum = NetworkTypeEnum.IP_V4;
                break;

            case DHCPV6:
                mode = AddressMode.DHCPV6;
                networkTypeEnum = NetworkTypeEnum.IP_V6;
                break;

            case IPV6LINKLOCAL:
                mode = AddressMode.IPV6LINKLOCAL;
                networkTypeEnum = NetworkTypeEnum.IP_V6;
                break;

            case MANUAL:
                // For manual setup the version follows the address's class. An IPv4 or null
                // address gives MANUALV4.
                if (networkConfig.getConfig().getIpAddress() instanceof Inet6Address) {
                    mode = AddressMode.MANUALV6;
                    networkTypeEnum = NetworkTypeEnum.IP_V6;
                } else {
                    mode = AddressMode.MANUALV4;
                    networkTypeEnum = NetworkTypeEnum.IP_V4;
                }
                break;

            // Any other setup type is shown as manual IPv4.
            default:
                mode = AddressMode.MANUALV4;
                networkTypeEnum = NetworkTypeEnum.IP_V4;
        }

        view.loadSettings(primary, secondary, prefix, mode, comment, networkTypeEnum);
    }


    /**
     * Display the dialogue.
     *
     * @param parent the parent for the dialogue window
     * @return how the dialogue was left
     */
    public MasterSettingsResult showDialog(Component parent) {

        // Control our view's events and transform them into control class method calls.
        ViewEventsBridge bridge = new ViewEventsBridge(this);
        // The bridge is registered before populateView, so any events the view raises while
        // loading already reach the controller.
        view.addListener(bridge);

        // Need to factor the current configuration into the view, so it can edit the differences.
        populateView();

        // The finally block removes the listener and detaches the bridge even when showing the
        // dialog throws.
        try {
            // Center on the parent component.
            view.setLocationRelativeTo(parent);

            boolean repeat;
            do {
                repeat = false;

                // Display modally, that is block until the user lets us continue.
                view.setVisible(true);

                // If the settings were changed, ask for confirmation; on "no" the dialogue is shown again.
                if (!view.isCancelled() && view.differsFromLoaded() && JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(parent,
                                i18n.getString("sysnetwork.mastersettings.networkchanged.message"),
                                i18n.getString("sysnetwork.mastersettings.networkchanged.title"), JOptionPane.YES_NO_OPTION)) {
                    // Only an explicit "no" repeats. Closing the confirmation box returns
                    // CLOSED_OPTION, which ends the loop like "yes".
                    repeat = true;
                }

            } while (repeat);

            // Cancellation wins over changed settings. A dialog that is not cancelled returns
            // RESTARTREQUIRED when the settings differ and OK otherwise.
            return view.isCancelled() ? MasterSettingsResult.CANCEL :
                    view.differsFromLoaded() ? MasterSettingsResult.RESTARTREQUIRED : MasterSettingsResult.OK;
        } finally {
            // The view outlives this call, so without removal each showDialog would add another
            // bridge and handlers would run once per stale bridge. detach also drops the bridge's
            // controller reference.
            view.removeListener(bridge);
            bridge.detach();
        }
    }


}

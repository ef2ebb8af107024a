/*
 * Shows one IP network interface of a unit in a Swing panel and turns the user's edits into
 * configuration requests for that unit. Each edit handler builds a new IpInputConfigurationBean
 * that carries the component index and one changed setting. It hands that bean to sendRequestAsync
 * and, for network type and subnet mask changes, notifies the registered IpFrontendListeners.
 * refresh fills the panel from the unit's cached configuration, and setParameters fills the
 * read-only link status fields from incoming status beans on the Swing event thread. Every change
 * the code makes to the view runs between detachListeners and attachListeners, so it does not come
 * back as another request. dispose clears the view and the unit, so it must be the last call.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.status.input.ip.IpInputStatusBean;
import de.zalbenex.usw800.util.address.field.IpAddressField;
import de.zalbenex.usw800.util.address.field.NetmaskField;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.HasLink;
import de.zalbenex.usw800.value.HasLink2;
import de.zalbenex.usw800.value.IpAddress;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Instances sort by their sort key string through compareTo and compareKey, and show in lists as
 * the display name through convertToString and getGuiString.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class IpFrontendPresenter extends AbstractGuiControl implements StringConvertible, Comparable {

    /**
     * The Enum ParamSet.
     */
    public enum ParamSet {

        /** The networktypeparams. */
        NETWORKTYPEPARAMS,
        /** The subnetmaskparams. */
        SUBNETMASKPARAMS;
    }

    /**
     * The listener interface for receiving ip frontend changes. Listeners are
     * registered with {@link IpFrontendPresenter#addListener(IpFrontendListener)}.
     */
    public interface IpFrontendListener extends EventListener {

        /**
         * On change.
         *
         * @param anIpFrontend
         *            the an ip frontend
         * @param aParamSet
         *            the param set
         */
        void onChange(IpFrontendPresenter anIpFrontend, ParamSet... aParamSet);
    }

    /**
     * Ip address field listener.
     */
    class GatewayChangeListener implements IpAddressField.IpAddressListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * de.zalbenex.usw800.util.address.field.IpAddressField.IpAddressListener
         * #onAddressChanged(de.zalbenex.usw800.util.address.field.IpAddressField,
         * de.zalbenex.usw800.config.enums.NetworkTypeEnum,
         * de.zalbenex.usw800.value.IpAddress)
         */
        @Override
        public void onAddressChanged(final IpAddressField aField, final NetworkTypeEnum aNetworkType,
                final IpAddress aNewAddress) {
            // Listens on the ip address field. setIpAddress writes the new value into the ip address
            // of the request. Text that is not valid is not sent.
            if (view.getIpAddressField().isValidText()) {
                // attachListeners registers this handler on the ip address field, so the value
                // sent here comes from that field. The bean carries only the new IP address.
                setIpAddress(aNewAddress);
            }
        }
    }

    /**
     * Gateway field listener.
     */
    class IpAddressChangeListener implements IpAddressField.IpAddressListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * de.zalbenex.usw800.util.address.field.IpAddressField.IpAddressListener
         * #onAddressChanged(de.zalbenex.usw800.util.address.field.IpAddressField,
         * de.zalbenex.usw800.config.enums.NetworkTypeEnum,
         * de.zalbenex.usw800.value.IpAddress)
         */
        @Override
        public void onAddressChanged(final @Nonnull IpAddressField aField, final NetworkTypeEnum aNetworkType,
                final @Nullable IpAddress aNewAddress) {
            // attachListeners registers this handler on the gateway field, so it is the one that
            // sends gateway changes.
            IpAddress tempNewAddress = aNewAddress;
            if (view.getGatewayField().isValidText()) {
                // A valid but empty gateway can arrive as null. It is replaced by the zero-filled
                // address for the field's version, 4 bytes for IPv4 or 16 for IPv6, so the request
                // still carries a gateway. For a version that defaultAddressFor does not handle,
                // null is sent.
                if (tempNewAddress == null) {
                    tempNewAddress = defaultAddressFor(aField.getIpVersion());
                }
                setGateway(tempNewAddress);
            }
        }

    }

    /**
     * Network type listener.
     */
    class NetworkTypeListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        @Override
        public void actionPerformed(final ActionEvent anArg0) {
            // detachListeners removes all view listeners, so that updateAllByType below does not
            // trigger the field listeners and send further requests. The finally block adds them
            // back through attachListeners, even if building the request throws.
            detachListeners();
            try {
                final IpInputConfigurationBean tempRequest = new IpInputConfigurationBean();
                tempRequest.setComponentIndex(componentIndex);
                final NetworkIfConfigurationBean tempNetworkIfConfigBean = new NetworkIfConfigurationBean();
                // populateView fills this combo with SortKey<NetworkTypeEnum> entries, which is
                // why the unchecked cast holds. A null selection would throw on getValue below.
                @SuppressWarnings("unchecked")
                final SortKey<NetworkTypeEnum> tempSortKey = (SortKey<NetworkTypeEnum>) getView()
                        .getNetworkTypeCombo().getSelectedItem();
                final NetworkTypeEnum tempNewType = tempSortKey.getValue();
                tempNetworkIfConfigBean.setNetworkType(tempNewType);
                tempRequest.setNetworkIfConfiguration(tempNetworkIfConfigBean);
                // When the gateway field is empty, the request also sets the zero address of the
                // newly chosen type. The unit then gets a gateway of the same IP version. If the
                // field has text, only the network type is set on the bean.
                if (getView().getGatewayField().getText().isEmpty()) {
                    tempNetworkIfConfigBean.setDefaultGateway(defaultAddressFor(tempNewType));
                }
                sendRequestAsync(tempRequest);
                // Listeners hear NETWORKTYPEPARAMS after the request is handed off.
                // updateAllByType then switches all three address fields to the new version while
                // the view listeners are still detached.
                fireChange(ParamSet.NETWORKTYPEPARAMS);
                updateAllByType(tempNewType);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Interface state listener.
     */
    class StreamProtocolListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        @Override
        public void actionPerformed(final ActionEvent anArg0) {
            // This uses the same detach and attach bracket as the network type handler. The
            // selected HasLink2 value becomes the interfaceUp flag, and no IpFrontendListener is
            // notified.
            detachListeners();
            try {
                final IpInputConfigurationBean tempRequest = new IpInputConfigurationBean();
                tempRequest.setComponentIndex(componentIndex);
                final NetworkIfConfigurationBean tempNetworkIfConfigBean = new NetworkIfConfigurationBean();

                // populateView fills the interface combo with SortKey<HasLink2> entries for TRUE
                // and FALSE, which is what this unchecked cast relies on.
                @SuppressWarnings("unchecked")
                final SortKey<HasLink2> tempSortKey = (SortKey<HasLink2>) getView().getInterfaceCombo()
                        .getSelectedItem();
                tempNetworkIfConfigBean.setInterfaceUp(tempSortKey.getValue());
                tempRequest.setNetworkIfConfiguration(tempNetworkIfConfigBean);
                sendRequestAsync(tempRequest);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Net mask listener.
     */
    class SubnetMaskChangeListener implements NetmaskField.NetmaskListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * de.zalbenex.usw800.util.address.field.NetmaskField.NetmaskListener
         * #onAddressChanged(de.zalbenex.usw800.util.address.field.NetmaskField,
         * de.zalbenex.usw800.config.enums.NetworkTypeEnum,
         * de.zalbenex.usw800.common.types.NetMask)
         */
        @Override
        public void onNetmaskChanged(final NetmaskField aField, final NetworkTypeEnum aNetworkType,
                final NetMask aNewAddress) {
            // A mask that the field reports as invalid is dropped. A valid mask goes to
            // setSubnetMask, which also fires SUBNETMASKPARAMS.
            if (view.getNetmaskField().isNetmaskValid()) {
                setSubnetMask(aNewAddress);
            }
        }
    }
    /** The logger. */
    private static final Logger logger = Logger.getLogger(IpFrontendPresenter.class);
    /** The resource bundle. */
    private static final LocalizedResources bundle = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Constructor.
     *
     * @param aSortKey
     *            the a sort key
     * @param anInterfaceName
     *            the an interface name
     * @param aServerUnit
     *            the a server unit
     * @param aComponentIndex
     *            the a component index
     * @param aThreshold
     *            the threshold
     */
    public IpFrontendPresenter(final String aSortKey, final String anInterfaceName, final UnitDialogApi aServerUnit,
            final ComponentIndex aComponentIndex, final Double aThreshold) {
        super();
        this.sortKey = aSortKey;
        this.unit = aServerUnit;
        this.componentIndex = aComponentIndex;
        this.displayName = anInterfaceName;
        this.threshold = aThreshold;
        this.listenerList = new EventListenerList();
        // This line must stay last, because isOverThreshold reads threshold and, through getUnit,
        // the unit assigned above. Its result sets up the InterfacePanel. No listeners are
        // attached here, so the view sends nothing until refresh first calls attachListeners.
        this.view = new InterfacePanel(anInterfaceName, isOverThreshold());
    }

    /**
     * Nothing is set up on create. The view is built in the constructor and filled by refresh.
     */
    @Override
    public void onCreate() {
    }

    /** The component index. */
    private volatile ComponentIndex componentIndex;

    /** The gateway field listener. */
    private final IpAddressChangeListener ipAddressListener = new IpAddressChangeListener();

    /** The interface name. */
    private final String displayName;

    /** The interface state listener. */
    private final StreamProtocolListener protocolListener = new StreamProtocolListener();

    /** The ip address field listener. */
    private final GatewayChangeListener gatewayListener = new GatewayChangeListener();

    /** The listener list. */
    private final EventListenerList listenerList;

    /** The sort key. */
    private volatile String sortKey;

    /** The network type listener. */
    private final NetworkTypeListener networkTypeListener = new NetworkTypeListener();

    /** The server unit. */
    private volatile UnitDialogApi unit;

    /** The subnet mask listener. */
    private final SubnetMaskChangeListener subnetMaskListener = new SubnetMaskChangeListener();

    /** The view. */
    private InterfacePanel view;

    /** The threshold. */
    private final Double threshold;

    /**
     * Adds the listener.
     *
     * @param aListener
     *            the a listener
     */
    public void addListener(final IpFrontendListener aListener) {
        // Listeners are stored under the IpFrontendListener class key. fireChange looks them up by
        // that key.
        listenerList.add(IpFrontendListener.class, aListener);
    }

    /**
     * Compare key.
     *
     * @param aBean
     *            the a bean
     * @return the int
     */
    public int compareKey(final IpFrontendPresenter aBean) {
        // Orders by the natural order of the sort key string, so "a1" comes before "b1". A null
        // sort key on this side throws NullPointerException.
        return this.getSortKey().compareTo(aBean.getSortKey());
    }

    /**
     * Convert to string.
     *
     * @return the string
     */
    @Override
    public String convertToString() {
        return this.displayName;
    }

    /**
     * Default address for.
     *
     * @param aNetworkTypeEnum
     *            the a network type enum
     * @return the ip address
     */
    public @Nullable IpAddress defaultAddressFor(@Nonnull final NetworkTypeEnum aNetworkTypeEnum) {
        // Returns the zero-filled address sized for the version: 4 bytes for IP_V4 and 16 for
        // IP_V6. Any other type gives null, which callers pass on unchanged.
        switch (aNetworkTypeEnum) {
        case IP_V4:
            return new IpAddress(new byte[] { 0, 0, 0, 0 });
        case IP_V6:
            return new IpAddress(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        default:
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#
     * onDestroy()
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Removes the listeners from the view.
     */
    private void detachListeners() {
        // Removes every listener this presenter puts on the view. Each programmatic change calls
        // this first and attachListeners in a finally block, so one of each is registered again
        // afterwards.
        view.removeNetworkTypeListener(networkTypeListener);
        view.removeInterfaceListener(protocolListener);
        // The ip address field carries gatewayListener and the gateway field carries
        // ipAddressListener. attachListeners must keep this same pairing, or each field would
        // drive the other's setter.
        view.getIpAddressField().removeIpAddressListener(gatewayListener);
        view.getGatewayField().removeIpAddressListener(ipAddressListener);
        view.getNetmaskField().removeNetmaskListener(subnetMaskListener);
    }

    /**
     * Dispose.
     */
    public void dispose() {
        // The listeners come off while view is still set. After unit and view are cleared, no
        // method that uses them may run.
        detachListeners();
        unit = null;
        if (view != null) {
            view.dispose();
            view = null;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#
     * onHide()
     */
    @Override
    protected void onHide() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#
     * onShow()
     */
    @Override
    protected void onShow() {
    }

    /**
     * Adds the listeners to the view.
     */
    private void attachListeners() {
        // Adds the listeners back. Calls stay paired with detachListeners so that each listener is
        // registered once.
        view.addNetworkTypeListener(networkTypeListener);
        view.addInterfaceListener(protocolListener);
        view.getIpAddressField().addIpAddressListener(gatewayListener);
        view.getGatewayField().addIpAddressListener(ipAddressListener);
        view.getNetmaskField().addNetmaskListener(subnetMaskListener);
    }

    /**
     * Fire change.
     *
     * @param aParamSet
     *            the param set
     */
    private void fireChange(final ParamSet... aParamSet) {
        // getListenerList returns a flat array of (class, listener) pairs, and stepping back by
        // two from the end visits each listener, newest first. With two listeners the array has
        // length 4, so i takes 2 and then 0, and the second-added listener is called before the
        // first.
        final Object[] tempListeners = listenerList.getListenerList();
        for (int i = tempListeners.length - 2; i >= 0; i -= 2) {
            // Only entries keyed by IpFrontendListener.class are called, so any other listener
            // type in the list is skipped.
            if (tempListeners[i] == IpFrontendListener.class) {
                ((IpFrontendListener) tempListeners[i + 1]).onChange(this, aParamSet);
            }
        }
    }

    /**
     * Creates the request.
     *
     * @return the ip input configuration bean
     */
    private IpInputConfigurationBean createRequest() {
        // This bean is a lookup probe, not a request. The unit's cache is narrowed to
        // IpInputConfigurationBean entries, and find returns the one whose component index
        // matches.
        final IpInputConfigurationBean tempRequest = new IpInputConfigurationBean();
        final List<Class<? extends CopyableBean>> parameters = new LinkedList<Class<? extends CopyableBean>>();
        parameters.add(IpInputConfigurationBean.class);
        final ObjectCache cache = unit.getUnit().selectByTypes(parameters);
        tempRequest.setComponentIndex(componentIndex);

        // populateView uses this result without a null check. A cached configuration for this
        // component index must therefore exist before refresh runs.
        return cache.find(tempRequest);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#getPanel
     * ()
     */
    @Override
    public JPanel getPanel() {
        // Delegates to the view, so it cannot be used after dispose.
        return view.getPanel();
    }

    /**
     * Gets the selected ip type.
     *
     * @return the selected ip type
     */
    public NetworkTypeEnum getSelectedIpType() {
        // Returns null when nothing is selected, as with a combo that populateView has not yet
        // filled. Otherwise it unwraps the enum from the SortKey.
        if (view.getNetworkTypeCombo().getSelectedItem() == null) {
            return null;
        } else {
            @SuppressWarnings("unchecked")
            final SortKey<NetworkTypeEnum> tempNetworkTypeSortKey = (SortKey<NetworkTypeEnum>) view
                    .getNetworkTypeCombo().getSelectedItem();
            if (tempNetworkTypeSortKey != null) {
                return tempNetworkTypeSortKey.getValue();
            } else {
                return null;
            }
        }
    }

    @Override
    public String getGuiString(final Locale aLocale) {
        // Returns the same text for every locale: the display name given to the constructor.
        return this.displayName;
    }

    /**
     * Gets the sort key.
     *
     * @return the sort key
     */
    public String getSortKey() {
        return this.sortKey;
    }

    /**
     * Gets the unit.
     *
     * @return the unit
     */
    public UnitDialogApi getUnit() {
        return this.unit;
    }

    /**
     * Gets the view.
     *
     * @return the view
     */
    public InterfacePanel getView() {
        return this.view;
    }

    /**
     * Refresh.
     */
    public void refresh() {
        // The fields are cleared and refilled with the listeners detached. Replacing combo models
        // and writing addresses therefore posts no requests back to the unit.
        detachListeners();
        try {
            // clearStatus runs first, so the status fields show the unset text and link down until
            // setParameters supplies a status bean.
            clearStatus();
            populateView();
        } finally {
            attachListeners();
        }
    }

    /**
     * Clear status.
     */
    private void clearStatus() {
        // Passing null drives each updater into its fallback branch. The mode, speed and MAC
        // fields get the unset text, and the link state shows down in the error colour.
        updateLinkModeText((IpInputStatusBean) null);
        updateLinkSpeedText((IpInputStatusBean) null);
        updateLinkState((IpInputStatusBean) null);
        updateGatewayText((IpInputStatusBean) null);
    }

    /**
     * Populate view.
     */
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    private void populateView() {
        // The bean from createRequest and its NetworkIfConfiguration are both used below without
        // null checks.
        final IpInputConfigurationBean tempRequest = createRequest();
        // A new model is built on every refresh. DefaultComboBoxModel selects the first element
        // added, so TRUE is selected until the call below picks a different entry.
        final DefaultComboBoxModel tempLinkComboModel = new DefaultComboBoxModel();
        tempLinkComboModel.addElement(new SortKey<HasLink2>(HasLink2.TRUE));
        tempLinkComboModel.addElement(new SortKey<HasLink2>(HasLink2.FALSE));
        getView().getInterfaceCombo().setModel(tempLinkComboModel);
        // On a non-editable JComboBox, setSelectedItem selects the model element equal to the
        // given object, so this depends on SortKey equality. A value not in the model leaves the
        // first entry selected.
        getView().getInterfaceCombo()
                .setSelectedItem(new SortKey<HasLink2>(tempRequest.getNetworkIfConfiguration().getInterfaceUp()));
        final DefaultComboBoxModel tempComboBoxModel = new DefaultComboBoxModel();
        tempComboBoxModel.addElement(new SortKey<NetworkTypeEnum>(NetworkTypeEnum.IP_V4));
        tempComboBoxModel.addElement(new SortKey<NetworkTypeEnum>(NetworkTypeEnum.IP_V6));
        getView().getNetworkTypeCombo().setModel(tempComboBoxModel);
        getView().getNetworkTypeCombo()
                .setSelectedItem(new SortKey<NetworkTypeEnum>(tempRequest.getNetworkIfConfiguration().getNetworkType()));
        // The field versions follow the combo selection, not the bean. If the stored type matched
        // neither entry, IP_V4 stays selected and is used here.
        updateAllByType(getSelectedIpType());
        // The address fields already have their version set when the stored addresses are written
        // below. An address that is null in the bean leaves its field unchanged.
        if (tempRequest.getNetworkIfConfiguration().getIpAddress() != null) {
            getView().getIpAddressField().setAddress(tempRequest.getNetworkIfConfiguration().getIpAddress(),
                    tempRequest.getNetworkIfConfiguration().getNetworkType());
        }
        // A stored gateway that reports itself as any-local is passed to the field as null. The
        // field then gets null instead of that address.
        if (tempRequest.getNetworkIfConfiguration().getDefaultGateway() != null) {
            IpAddress tempGateway = tempRequest.getNetworkIfConfiguration().getDefaultGateway();
            if (tempGateway != null) {
                if (tempGateway.getAddress().isAnyLocalAddress()) {
                    tempGateway = null;
                }
            }
            getView().getGatewayField().setAddress(tempGateway, tempRequest.getNetworkIfConfiguration().getNetworkType());
        }
        if (tempRequest.getNetworkIfConfiguration().getSubNetMask() != null) {
            // The mask is written only when it has more than zero bits. A missing or zero-bit mask
            // leaves whatever the field showed before.
            if (tempRequest.getNetworkIfConfiguration().getSubNetMask().getBits() > 0) {
                getView().getNetmaskField().setAddress(tempRequest.getNetworkIfConfiguration().getSubNetMask(),
                        tempRequest.getNetworkIfConfiguration().getNetworkType());
            }
        }
    }

    /**
     * Checks if is over threshold.
     *
     * @return the boolean
     */
    private Boolean isOverThreshold() {

        // The result is false when there is no threshold. A firmware version of 0 counts as over
        // the threshold. Otherwise the version is compared with >=, so a threshold of 2.0 with
        // firmware 2.0 gives true, and with firmware 1.5 gives false.
        Boolean b = false;
        if (threshold != null) {
            if (this.getUnit().getFirmwareVersion() == 0) {
                b = true;
            } else {
                b = this.getUnit().getFirmwareVersion() >= threshold;
            }
        }
        return b;
    }

    /**
     * Removed listener.
     *
     * @param aListener
     *            the a listener
     */
    public void removeListener(final IpFrontendListener aListener) {
        if (listenerList != null) {
            // Removing a listener that was never added leaves the list unchanged.
            listenerList.remove(IpFrontendListener.class, aListener);
        }
    }

    /**
     * Sets the ip version of the gateway field.
     *
     * @param aNetworktypeEnum
     *            the a networktype enum
     */
    private void updateGatewayIpVersion(final NetworkTypeEnum aNetworktypeEnum) {
        view.getGatewayField().setIpVersion(aNetworktypeEnum);
    }

    /**
     * Sets the ip version of the ip address field.
     *
     * @param aNetworktypeEnum
     *            the a networktype enum
     */
    private void updateIpAddressIpVersion(final NetworkTypeEnum aNetworktypeEnum) {
        this.view.getIpAddressField().setIpVersion(aNetworktypeEnum);
    }

    /**
     * Update link mode text.
     *
     * @param aStatusBean
     *            the a status bean
     */
    private void updateLinkModeText(final IpInputStatusBean aStatusBean) {
        // Text for the link mode appears only when three conditions hold: a status bean is
        // present, its link flag equals HasLink.TRUE, and the unit reports changes. Every other
        // case writes the unset string from the bundle.
        final StringBuilder tempBuffer = new StringBuilder();
        if (aStatusBean != null) {
            if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                if (aStatusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE)) {
                    if (getUnit().hasChanges()) {
                        if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                            tempBuffer.append(aStatusBean.getNetworkIfStatusBean().getLinkMode().getGuiString(null));
                        } else {
                            tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                        }
                    } else {
                        tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                    }
                } else {
                    tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                }
            } else {
                tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
            }
        } else {
            tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
        }

        // The field is written on every call, so a null bean overwrites any earlier mode with the
        // unset string.
        view.getLinkModeField().setText(tempBuffer.toString());

    }

    /**
     * Update speed text.
     *
     * @param aStatusBean
     *            the a status bean
     */
    private void updateLinkSpeedText(final IpInputStatusBean aStatusBean) {
        // Uses the same gating as updateLinkModeText, with the link speed's GUI string as the
        // value shown.
        final StringBuilder tempBuffer = new StringBuilder();
        if (aStatusBean != null) {
            if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                if (aStatusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE)) {
                    if (getUnit().hasChanges()) {
                        if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                            tempBuffer.append(aStatusBean.getNetworkIfStatusBean().getLinkSpeed().getGuiString(null));
                        } else {
                            tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                        }
                    } else {
                        tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                    }
                } else {
                    tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                }
            } else {
                tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
            }
        } else {
            tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
        }
        view.getLinkSpeedField().setText(tempBuffer.toString());

    }

    /**
     * Update link state.
     *
     * @param aStatusBean
     *            the a status bean
     */
    private void updateLinkState(final IpInputStatusBean aStatusBean) {
        // The link shows up in the link colour only when the unit reports changes and the status
        // link flag is HasLink.TRUE. A null bean, a null flag or any other value shows down in the
        // error text colour.
        if (aStatusBean != null) {
            if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                if (getUnit().hasChanges() && aStatusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE)) {
                    view.getLinkStateField().setText(bundle.getString("ipcontrol.linkstate.up"));
                    view.getLinkStateField().setForeground(ColorTheme.linkColor());
                } else {
                    view.getLinkStateField().setText(bundle.getString("ipcontrol.linkstate.down"));
                    view.getLinkStateField().setForeground(ColorTheme.errorTextColor());
                }

            } else {
                view.getLinkStateField().setText(bundle.getString("ipcontrol.linkstate.down"));
                view.getLinkStateField().setForeground(ColorTheme.errorTextColor());
            }
        } else {
            view.getLinkStateField().setText(bundle.getString("ipcontrol.linkstate.down"));
            view.getLinkStateField().setForeground(ColorTheme.errorTextColor());
        }

    }

    /**
     * Update gateway text.
     *
     * @param aStatusBean
     *            the a status bean
     */
    private void updateGatewayText(final IpInputStatusBean aStatusBean) {
        // The value built here is the status MAC address, and it goes to the MAC address field.
        // The gating is the same as in updateLinkModeText.
        final StringBuilder tempBuffer = new StringBuilder();
        if (aStatusBean != null) {
            if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                if (aStatusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE)) {
                    if (getUnit().hasChanges()) {
                        if (aStatusBean.getNetworkIfStatusBean().getHasLink() != null) {
                            tempBuffer.append(aStatusBean.getNetworkIfStatusBean().getMacAddress().getGuiString(null));
                        } else {
                            tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                        }
                    } else {
                        tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                    }
                } else {
                    tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
                }
            } else {
                tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
            }
        } else {
            tempBuffer.append(bundle.getString("ipfrontendstatuscontrol.unsetvalue"));
        }
        view.getMacAddressField().setText(tempBuffer.toString());

    }

    /**
     * Sets the ip version of the netmask field.
     *
     * @param aNetworktypeEnum
     *            the a networktype enum
     */
    private void updateNetmaskIpVersion(final NetworkTypeEnum aNetworktypeEnum) {
        view.getNetmaskField().setIpVersion(aNetworktypeEnum);
    }

    /**
     * Update all by type.
     *
     * @param aNetworktypeEnum
     *            the a networktype enum
     */
    private void updateAllByType(final NetworkTypeEnum aNetworktypeEnum) {
        // All three address fields switch to the given version together. A null type, which
        // getSelectedIpType can return, is passed straight to each field.
        updateGatewayIpVersion(aNetworktypeEnum);
        updateIpAddressIpVersion(aNetworktypeEnum);
        updateNetmaskIpVersion(aNetworktypeEnum);
    }

    /**
     * Change default gateway.
     *
     * @param aNewAddress
     *            the a new address
     */
    private void setGateway(final IpAddress aNewAddress) {
        // The bean carries only the default gateway. No IpFrontendListener change is fired for it.
        detachListeners();
        try {
            final IpInputConfigurationBean tempRequest = new IpInputConfigurationBean();
            tempRequest.setComponentIndex(componentIndex);
            final NetworkIfConfigurationBean tempNetworkIfConfigBean = new NetworkIfConfigurationBean();
            tempNetworkIfConfigBean.setDefaultGateway(aNewAddress);
            tempRequest.setNetworkIfConfiguration(tempNetworkIfConfigBean);
            sendRequestAsync(tempRequest);
        } finally {
            attachListeners();
        }
    }

    /**
     * Change ip address.
     *
     * @param aNewAddress
     *            the a new address
     */
    private void setIpAddress(final IpAddress aNewAddress) {
        // Only the IP address is set on the new bean, and no listener change is fired.
        detachListeners();
        try {
            final IpInputConfigurationBean tempRequest = new IpInputConfigurationBean();
            tempRequest.setComponentIndex(componentIndex);
            final NetworkIfConfigurationBean tempNetworkIfConfigBean = new NetworkIfConfigurationBean();
            tempNetworkIfConfigBean.setIpAddress(aNewAddress);
            tempRequest.setNetworkIfConfiguration(tempNetworkIfConfigBean);
            sendRequestAsync(tempRequest);
        } finally {
            attachListeners();
        }
    }

    /**
     * Change subnet mask.
     *
     * @param aNewAddress
     *            the a new address
     */
    private void setSubnetMask(final NetMask aNewAddress) {
        // Only the subnet mask is set on the bean. This is the only setter here that notifies
        // IpFrontendListeners, with SUBNETMASKPARAMS after the request is handed to the unit.
        detachListeners();
        try {
            final IpInputConfigurationBean tempRequest = new IpInputConfigurationBean();
            tempRequest.setComponentIndex(componentIndex);
            final NetworkIfConfigurationBean tempNetworkIfConfigBean = new NetworkIfConfigurationBean();
            tempNetworkIfConfigBean.setSubNetMask(aNewAddress);
            tempRequest.setNetworkIfConfiguration(tempNetworkIfConfigBean);
            sendRequestAsync(tempRequest);
            fireChange(ParamSet.SUBNETMASKPARAMS);
        } finally {
            attachListeners();
        }
    }

    /**
     * Send request.
     *
     * @param aConfigurationBean
     *            the a configuration bean
     */
    void sendRequestAsync(final IpInputConfigurationBean aConfigurationBean) {
        // The unit is copied into a local variable. The runnable then keeps the instance it was
        // posted to, even if dispose later sets the field to null.
        final UnitDialogApi currentUnit = unit;
        currentUnit.setActive(true);
        currentUnit.post(new Runnable() {

            /*
             * (non-Javadoc)
             * 
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run() {
                // When the unit reports changes, readSingleValue runs with the bean and 180000
                // before applyVariables. Otherwise applyVariables runs alone. Both branches apply
                // the same bean, so the read is the only difference.
                if (currentUnit.hasChanges()) {
                    currentUnit.readSingleValue(true, aConfigurationBean, 180000);
                    currentUnit.applyVariables(aConfigurationBean);
                } else {
                    currentUnit.applyVariables(aConfigurationBean);
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#setParameters
     * (java.util.List)
     */
    @Override
    public void setParameters(final List<CopyableBean<?>> aBeans) {
        // Status beans are ignored while the panel is not showing. A hidden panel keeps its last
        // or cleared status until a later call while it is visible.
        if (view.isPanelShowing()) {
            // A new cache is built from this call's beans only. find then picks the
            // IpInputStatusBean for this component index. If it returns null, the updaters fall
            // back to unset text and link down.
            final ObjectCache tempCache = new ObjectCache();
            for (final CopyableBean<?> tempBean : aBeans) {
                tempCache.merge(tempBean);
            }
            final IpInputStatusBean tempRequest = new IpInputStatusBean();
            tempRequest.setComponentIndex(componentIndex);
            final IpInputStatusBean tempStatusBean = tempCache.find(tempRequest);
            try {
                // invokeAndWait blocks the caller until the four fields are updated on the event
                // dispatch thread. It throws an Error when called from that thread, so
                // setParameters must be called from another thread.
                SwingUtilities.invokeAndWait(new Runnable() {

                    /*
                     * (non-Javadoc)
                     * 
                     * @see java.lang.Runnable#run()
                     */
                    @Override
                    public void run() {
                        updateLinkState(tempStatusBean);
                        updateLinkModeText(tempStatusBean);
                        updateLinkSpeedText(tempStatusBean);
                        updateGatewayText(tempStatusBean);
                    }

                });
            } catch (final Exception e) {
                // Interruption and exceptions thrown by the updaters reach this point wrapped, and
                // are only logged. Fields already updated before the failure keep their new
                // values.
                logger.error(e);
            }

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(final Object anPSensPresenter) {
        // Any argument that is not an IpFrontendPresenter throws ClassCastException. The ordering
        // is the one defined by compareKey.
        return compareKey((IpFrontendPresenter) anPSensPresenter);
    }

}

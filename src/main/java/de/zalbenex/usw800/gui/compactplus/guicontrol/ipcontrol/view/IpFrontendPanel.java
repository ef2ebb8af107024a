/*
 * Connects one IP frontend's settings panel to its unit. It fills an IpControlView from the unit's
 * cached frontend configuration and the referenced IP input's configuration, and turns each user
 * edit into a partial IpFrontendConfigurationBean that is queued through the unit's post
 * mechanism. The handlers are registered by attachListeners. Each handler, as well as reload,
 * unregisters them while it rewrites the view, so filling the view never sends requests back.
 * Status updates arrive through setParameters, which finds this frontend's status bean and renders
 * lock state, current usage and maximum usage on the Swing event thread. The static
 * currentIpVersion carries the IP version chosen by populateView or the selection handlers into
 * the address fields and the SAP dialog.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ipcontrol.view;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.command.frontend.ip.IpFrontendCommandBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.ReceptionModeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.frontend.status.ip.IpFrontendStatusBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ResetMaxUsage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings.CamSettingsController;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectionPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig.IpFrontendPresenter;
import de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table.MulticastEntry;
import de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table.SapDialog;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.address.field.IpAddressField;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Every request bean built here sets the frontendValue component index plus only the fields the
 * triggering edit touched, so each send is a partial update of this one frontend.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class IpFrontendPanel extends AbstractGuiControl {

    /**
     * Commits the description when Enter is pressed in the description field; it shares
     * submitRequest with focus loss so both paths send the same fields.
     */
    private class ApplyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            submitRequest();
        }
    }

    /**
     * Commits the description whenever the description field loses focus; gaining focus does
     * nothing.
     */
    private class FocusCommitListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            submitRequest();
        }

    }

    /**
     * Handles edits of the destination address field and sends the new address together with the
     * current SSM list.
     */
    class InputValueListener implements IpAddressField.IpAddressListener {

        @Override
        public void onAddressChanged(IpAddressField source, NetworkTypeEnum ipVersion, IpAddress newAddress) {
            // Text that does not form a valid address sends nothing, so a half-typed address never
            // reaches the unit.
            if (getView().getIpAddressField().isValidText()) {
                // detachListeners() unregisters and attachListeners() registers again, as their
                // own comments say. Each handler unregisters before changing the view and
                // registers again in finally, so its own changes do not fire other handlers. The
                // same pattern recurs below.
                detachListeners();
                try {
                    IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                    confBean.setComponentIndex(frontendValue);
                    confBean.setDestIpAddress(newAddress);
                    confBean.setSsmIpAddressList(getView().getSsmField().getAddressList());
                    sendRequestAsync(confBean);
                } finally {
                    attachListeners();
                }
            }
        }
    }

    /**
     * Reacts to changes of the selected input's parameters, but only when the network type or
     * subnet mask changed; other parameter sets are ignored.
     */
    class MultiFrontendListener implements InputSelectionPanel.UnitChangeListener {

        @Override
        public void unitChanged(GuiControl caller, InputSelectPanel.SelectionEvent event) {
            // The array holds exactly the list items. Null entries are skipped.
            for (IpFrontendPresenter.ParamSet e : event.getIpItems()
                    .toArray(new IpFrontendPresenter.ParamSet[0])) {
                if (e != null) {
                    LOG.debug("MultiFrontendInputValueChanged actionPerformed");
                    if (e.equals(IpFrontendPresenter.ParamSet.NETWORKTYPEPARAMS)
                            || e.equals(IpFrontendPresenter.ParamSet.SUBNETMASKPARAMS)) {
                        detachListeners();
                        try {
                            // The IP version is re-read from the selected input's presenter and
                            // applied to both the destination and SSM fields.
                            currentIpVersion = getSelectedParams().getSelectedIpType();
                            applyIpVersion(currentIpVersion);
                        } finally {
                            attachListeners();
                        }
                        // Returning after the first matching entry applies the version once per
                        // event even if both parameter sets are listed.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles a change of the referenced input; a null type or any type other than IP_INPUT is
     * ignored.
     */
    class InputSelectionListener implements InputSelectionPanel.InputTypeListener {

        @Override
        public void inputChanged(UniversalDvbInputTypeSelection type, ComponentIndex inputIndex) {
            if (type != null) {
                if (type.equals(UniversalDvbInputTypeSelection.IP_INPUT)) {
                    detachListeners();
                    try {
                        LOG.debug("multiInputSelectionChanged Ip Frontend actionPerformed");
                        IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                        confBean.setComponentIndex(frontendValue);
                        // Only the new reference input index is sent; the IP version is then taken
                        // from the newly selected input so the address fields match it.
                        confBean.setRefInputComponentIndex(inputIndex);
                        sendRequestAsync(confBean);
                        currentIpVersion = getSelectedParams().getSelectedIpType();
                        applyIpVersion(currentIpVersion);
                    } finally {
                        attachListeners();
                    }
                }
            }
        }

    }

    /**
     * Sends the port number whenever the port field changes.
     */
    class RangeSliderListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            detachListeners();
            try {
                IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                confBean.setComponentIndex(frontendValue);
                // The port field reports its value as a Double, which is truncated to an int, e.g.
                // 5004.0 becomes port 5004.
                confBean.setPortNumber(new PortNumber(new UnsignedInt(((Double) view.getPortField().getValue()).intValue())));
                confBean.setSsmIpAddressList(getView().getSsmField().getAddressList());
                sendRequestAsync(confBean);
            } finally {
                attachListeners();
            }
        }

    }

    /**
     * Resets the frontend's recorded maximum usage with a command write and then blanks the
     * maximum usage display.
     */
    class LockDialogListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // hasChanges is checked here and again inside the posted task, so nothing is written
            // if it turns false before the task runs.
            if (getUnit().hasChanges()) {
                final IpFrontendCommandBean resetCmd = new IpFrontendCommandBean();
                resetCmd.setComponentIndex(frontendValue);
                resetCmd.setResetMaxUsage(new ResetMaxUsage(true));
                final List<CommandBean<?>> commands = new ArrayList<CommandBean<?>>();
                commands.add(resetCmd);
                final UnitDialogApi currentUnit = getUnit();
                currentUnit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentUnit.hasChanges()) {
                            // The write is issued with a timeout argument of 180000, the same
                            // value sendRequestAsync uses.
                            currentUnit.writeValues(true, commands, 180000);
                            // The display is cleared through invokeLater because the posted task
                            // is not known to run on the Swing event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    getView().getMaxUsageField().setText("");
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the SAP dialog, and if the user picks a multicast entry, copies its port, protocol,
     * group address, name and SSM sources into the view, then sends them all as one request.
     */
    class ChooseAddressListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            SapDialog d = new SapDialog(USW800Frame.getInstance());
            Component ancestor = view.getPanel();
            // Walks up from the panel's parent to the nearest JInternalFrame or JFrame to anchor
            // the dialog; if neither is found, ancestor ends up null.
            do {
                ancestor = ancestor.getParent();
            } while (ancestor != null && !(ancestor instanceof JInternalFrame) && !(ancestor instanceof JFrame));

            // A null entry means the dialog was closed without a choice, and nothing changes.
            MulticastEntry entry = d.showFor(ancestor, getUnit(), currentIpVersion);
            if (entry != null) {
                detachListeners();
                try {
                    view.getPortField().setValue(entry.getPortNumber().getValue().intValue());
                    view.getStreamProtocolCombo().setSelectedItem(new SortKey<StreamProtocolType>(entry.getProtocolType()));
                    view.getIpAddressField().setText(entry.getGroupIp().getGuiString(null));
                    view.setDescription(entry.getName());
                    // An entry without a session clears the SSM field and restores its prompt
                    // text.
                    if (entry.getSession() == null) {
                        view.getSsmField().setText("");
                        view.getSsmField().updatePrompt();
                    } else {
                        // Joins the session addresses with "; " and strips the trailing separator,
                        // e.g. two addresses A and B give "A; B; " and then "A; B"; an empty
                        // address list leaves an empty string.
                        StringBuilder newContent = new StringBuilder();
                        for (IpAddress address : entry.getSession().getAddresses()) {
                            newContent.append(address.getGuiString(null));
                            newContent.append("; ");
                        }
                        if (newContent.length() > 0) {
                            newContent.delete(newContent.length() - 2, newContent.length());
                        }
                        view.getSsmField().setText(newContent.toString());
                    }
                } finally {
                    attachListeners();
                }
                // The request is built after the listeners are back. The destination is read back
                // from the field text just set, so readHostAddress yields null if that text does
                // not parse.
                IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                confBean.setComponentIndex(frontendValue);
                confBean.setPortNumber(entry.getPortNumber());
                confBean.setStreamProtocolType(entry.getProtocolType());
                confBean.setSsmIpAddressList(entry.getSession());
                confBean.setDestIpAddress(readHostAddress());
                confBean.setDescriptionFromAddress(entry.getName());
                sendRequestAsync(confBean);
            }
        }
    }

    /**
     * Handles edits of the SSM source field and sends its address list only when the field text is
     * valid.
     */
    class ValueRefreshListener implements IpAddressField.IpAddressListener {

        @Override
        public void onAddressChanged(IpAddressField source, NetworkTypeEnum ipVersion, IpAddress newAddress) {
            if (getView().getSsmField().isValidText()) {
                detachListeners();
                try {
                    IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                    confBean.setComponentIndex(frontendValue);
                    confBean.setSsmIpAddressList(getView().getSsmField().getAddressList());
                    sendRequestAsync(confBean);
                } finally {
                    attachListeners();
                }
            }
        }
    }

    /**
     * Sends the stream protocol chosen in the protocol combo, whose items are SortKeys wrapping
     * StreamProtocolType values.
     */
    class TransportSelectListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            detachListeners();
            try {
                IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                confBean.setComponentIndex(frontendValue);
                confBean.setStreamProtocolType((StreamProtocolType) ((SortKey) getView().getStreamProtocolCombo().getSelectedItem()).getValue());
                confBean.setSsmIpAddressList(getView().getSsmField().getAddressList());
                sendRequestAsync(confBean);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Sends the reception mode chosen in its combo, whose items are SortKeys wrapping
     * ReceptionModeEnum values.
     */
    class ReceptionModeListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            detachListeners();
            try {
                IpFrontendConfigurationBean confBean = new IpFrontendConfigurationBean();
                confBean.setComponentIndex(frontendValue);
                confBean.setReceptionMode((ReceptionModeEnum) ((SortKey) getView().getReceptionModeCombo().getSelectedItem()).getValue());
                // The multicast-only fields are enabled or disabled before the request is queued,
                // so the view reflects the new mode immediately.
                updateReceptionMode();
                sendRequestAsync(confBean);
            } finally {
                attachListeners();
            }
        }
    }

    private static final Logger LOG = Logger.getLogger(CamSettingsController.class);
    /**
     * Static, so one value is shared by every IpFrontendPanel instance; whichever panel set it
     * last decides the version used by the SAP dialog and by populateView.
     */
    private static NetworkTypeEnum currentIpVersion;
    /**
     * The resource bundle name is built from the language preference once, when the class is
     * loaded.
     */
    private static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Component index that keys every configuration request and every status lookup of this panel.
     */
    private volatile ComponentIndex frontendValue;
    private final ApplyActionListener applyListener = new ApplyActionListener();
    private final FocusCommitListener focusListener = new FocusCommitListener();
    private final InputValueListener valueChangeListener = new InputValueListener();
    private final String frontendName;
    /**
     * Minimum firmware version for the IPv4-dependent behaviour; null turns that behaviour off
     * entirely, see isIpv4Allowed.
     */
    private final Double ipv4Threshold;
    /**
     * Port range bounds applied to the port field by populateView; both start at 0 until setRange
     * replaces them.
     */
    private PortNumber rangeEnd;
    private PortNumber rangeStart;
    private final MultiFrontendListener multiFrontendListener = new MultiFrontendListener();
    private final InputSelectionListener inputSelectionListener = new InputSelectionListener();
    /**
     * Shared input selection panel: it is the source of input-type and unit-change events and of
     * the selected input's presenter.
     */
    private final InputSelectionPanel multiFrontend;
    private volatile String ownerId;
    private volatile UnitDialogApi unit;
    private final RangeSliderListener spinnerListener = new RangeSliderListener();
    private final LockDialogListener lockListener = new LockDialogListener();
    private final ChooseAddressListener chooseListener = new ChooseAddressListener();
    private final ValueRefreshListener valueListener = new ValueRefreshListener();
    private final TransportSelectListener protocolListener = new TransportSelectListener();
    private final ReceptionModeListener receptionModeListener = new ReceptionModeListener();

    /**
     * Minimum firmware version for offering the protocol choice and for sending the stream
     * protocol; null turns both off, see isIpv6Allowed.
     */
    private final Double ipv6Threshold;

    /**
     * Only builds the view; no handler is registered until onCreate runs.
     */
    public IpFrontendPanel(String ownerId, String frontendName, UnitDialogApi unit, ComponentIndex frontendIndex, InputSelectionPanel multiFrontend, Double ipv4Threshold, Double ipv6Threshold) {
        this.ownerId = ownerId;
        this.frontendName = frontendName;
        this.unit = unit;
        this.frontendValue = frontendIndex;
        this.multiFrontend = multiFrontend;
        this.ipv4Threshold = ipv4Threshold;
        this.ipv6Threshold = ipv6Threshold;
        this.rangeStart = new PortNumber(new UnsignedInt(0));
        this.rangeEnd = new PortNumber(new UnsignedInt(0));
        view = new IpControlView(frontendName);
    }

    @Override
    public void onCreate() {
        LOG.debug("activateComponent Ip Frontend");
        attachListeners();
    }

    @Override
    public void onDestroy() {
        detachListeners();
    }

    // Unregisters the listeners from the input selection and the view
    private void detachListeners() {
        multiFrontend.removeInputTypeListener(this.inputSelectionListener);
        multiFrontend.removeUnitChangeListener(multiFrontendListener);
        view.removeSapListener(chooseListener);
        view.removePortChangeListener(spinnerListener);
        view.removeStreamProtocolListener(protocolListener);
        view.removeReceptionModeListener(receptionModeListener);
        view.removeMaxUsageResetListener(lockListener);
        view.removeDescriptionActionListener(applyListener);
        view.removeDescriptionFocusListener(focusListener);
        view.getIpAddressField().removeIpAddressListener(valueChangeListener);
        view.getSsmField().removeIpAddressListener(valueListener);
    }

    /**
     * After this, getUnit and getView return null, so no handler, reload or setParameters call
     * should reach this panel any more.
     */
    public void dispose() {
        detachListeners();
        unit = null;
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onShow() {
    }

    // Registers the listeners on the input selection and the view
    private void attachListeners() {
        // Removing first means a listener is never registered twice, even when attachListeners
        // runs while listeners are already attached, e.g. after onCreate.
        detachListeners();

        multiFrontend.addInputTypeListener(this.inputSelectionListener);
        multiFrontend.addUnitChangeListener(multiFrontendListener);
        view.addSapListener(chooseListener);
        view.addPortChangeListener(spinnerListener);
        view.addStreamProtocolListener(protocolListener);
        view.addReceptionModeListener(receptionModeListener);
        view.addMaxUsageResetListener(lockListener);
        view.addDescriptionFocusListener(focusListener);
        view.addDescriptionActionListener(applyListener);
        view.getIpAddressField().addIpAddressListener(valueChangeListener);
        view.getSsmField().addIpAddressListener(valueListener);
    }

    /**
     * Looks up the cached configuration of this frontend.
     */
    private IpFrontendConfigurationBean createConfigRequest() {
        // The query bean carries only the component index, which find uses to pick this frontend's
        // entry from all cached frontend configurations.
        IpFrontendConfigurationBean paramsQuery = new IpFrontendConfigurationBean();
        List<Class<? extends CopyableBean>> queryTargets = new LinkedList<Class<? extends CopyableBean>>();
        queryTargets.add(IpFrontendConfigurationBean.class);
        ObjectCache allInputConfigs = getUnit().getUnit().selectByTypes(queryTargets);
        paramsQuery.setComponentIndex(frontendValue);

        return allInputConfigs.find(paramsQuery);
    }

    @Override
    public JPanel getPanel() {
        return view.getPanel();
    }

    /**
     * get the currently selected protocol params
     */
    private IpFrontendPresenter getSelectedParams() {
        // Returns null when the unit combo has no selection.
        if (multiFrontend.getUnitCombo().getSelectedItem() == null) {
            return null;
        }
        // Unwraps the combo's SortKey to the InputSelectPanel and takes its IP input presenter;
        // wrapping it in a new SortKey and calling getValue returns that same presenter.
        return new SortKey<>(((InputSelectPanel) ((SortKey) multiFrontend.getUnitCombo()
                .getSelectedItem()).getValue()).getIpInput()).getValue();
    }

    /**
     * get the inet address in the field, null if it cannot be resolved
     */
    private IpAddress readHostAddress() {
        // The text is trimmed before parsing; an UnknownHostException is swallowed, so an
        // unparsable entry yields null.
        try {
            InetAddress readInetAddressFromString = InetUtils
                    .parseAddress(getView().getIpAddressField().getText().trim());
            return new IpAddress(readInetAddressFromString);
        } catch (UnknownHostException uhe) {
        }
        return null;
    }

    /**
     * Returns the cached IP input configuration whose component index equals index, found through
     * the same cache query pattern as createConfigRequest.
     */
    private IpInputConfigurationBean requestStatus(ComponentIndex index) {
        IpInputConfigurationBean paramsQuery = new IpInputConfigurationBean();
        List<Class<? extends CopyableBean>> queryTargets = new LinkedList<Class<? extends CopyableBean>>();
        queryTargets.add(IpInputConfigurationBean.class);
        ObjectCache allInputConfigs = getUnit().getUnit().selectByTypes(queryTargets);
        paramsQuery.setComponentIndex(index);

        return allInputConfigs.find(paramsQuery);
    }

    private UnitDialogApi getUnit() {
        return this.unit;
    }

    private IpControlView view;

    public IpControlView getView() {
        return this.view;
    }

    /**
     * Removes the listeners, resets the status displays to their unset state, fills the view
     * from the cached configuration, then registers the listeners again.
     */
    public void reload() {
        detachListeners();
        try {
            // Status displays are reset first so values from a previous state are not left on
            // screen while the configuration is reloaded.
            resetStatusDisplay();
            populateView();
        } finally {
            attachListeners();
        }
    }

    /**
     * Stores new port bounds and rebuilds the view; if either bound is null, populateView leaves
     * the port field as it is.
     */
    public void setRange(PortNumber start, PortNumber end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        reload();
    }

    /**
     * Passing null makes all three status displays show their unset or unlocked text in the error
     * colour. The multicast tooltips are set here, and updateReceptionMode may replace them later.
     */
    private void resetStatusDisplay() {
        showLockStatus((IpFrontendStatusBean) null);
        showUtilization((IpFrontendStatusBean) null);
        showSecondaryStatus((IpFrontendStatusBean) null);

        getView().getSsmField().setTooltip(NetworkTypeEnum.IP_V4, i18n.getString("Module.ssm.v4.tooltip"));
        getView().getSsmField().setTooltip(NetworkTypeEnum.IP_V6, i18n.getString("Module.ssm.v6.tooltip"));
        getView().getIpAddressField().setTooltip(NetworkTypeEnum.IP_V4, i18n.getString("Module.multicast.v4.tooltip"));
        getView().getIpAddressField().setTooltip(NetworkTypeEnum.IP_V6, i18n.getString("Module.multicast.v6.tooltip"));
    }

    /**
     * Fills the view in a fixed order: port, protocol, reception mode, IP version, addresses,
     * description, and last the field enabling, which reads the reception combo set earlier.
     */
    private void populateView() {
        final IpFrontendConfigurationBean frontendSettingsRequest = createConfigRequest();
        List<DoublePair> portRange = new ArrayList<DoublePair>();

        // The value is set before the range, and both happen only when both bounds are non-null.
        if ((rangeStart != null) && (rangeEnd != null)) {
            portRange.add(new DoublePair(rangeStart.getValue().intValue(), rangeEnd.getValue().intValue()));
            view.getPortField().setStepSize(1.0);
            view.getPortField().setValue(frontendSettingsRequest.getPortNumber().getValue().intValue());
            view.getPortField().setRange(rangeStart.getValue().intValue(), rangeEnd.getValue().intValue());

        }
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // When the IPv6 threshold is met, both RTP and UDP are offered; otherwise the combo holds
        // only the configured protocol, so the user cannot change it.
        if (isIpv6Allowed() == true) {
            model.addElement(new SortKey<>(StreamProtocolType.RTP));
            model.addElement(new SortKey<>(StreamProtocolType.UDP));
        } else {
            model.addElement(new SortKey<>(frontendSettingsRequest.getStreamProtocolType()));
        }
        getView().getStreamProtocolCombo().setModel(model);
        getView().getStreamProtocolCombo().setSelectedItem(new SortKey<>(frontendSettingsRequest.getStreamProtocolType()));

        DefaultComboBoxModel model2 = new DefaultComboBoxModel();
        model2.addElement(new SortKey<>(ReceptionModeEnum.UNICAST));
        model2.addElement(new SortKey<>(ReceptionModeEnum.MULTICAST));
        getView().getReceptionModeCombo().setModel(model2);
        getView().getReceptionModeCombo().setSelectedItem(new SortKey<>(frontendSettingsRequest.getReceptionMode()));

        //Request inputStatus from ip Inputconfiguration
        IpInputConfigurationBean inputStatus = requestStatus(frontendSettingsRequest.getRefInputComponentIndex());
        // The IP version changes only when the input has a network interface configuration;
        // otherwise the previous static value stays in use.
        if (inputStatus.getNetworkIfConfiguration() != null) {
            // Takes the input's network type when the IPv4 threshold is met and forces IP_V4
            // otherwise.
            if (isIpv4Allowed() == true) {
                currentIpVersion = inputStatus.getNetworkIfConfiguration().getNetworkType();
            } else {
                currentIpVersion = NetworkTypeEnum.IP_V4;
            }
            applyIpVersion(currentIpVersion);
        }
        // A null destination or SSM list leaves the corresponding field unchanged.
        if (frontendSettingsRequest.getDestIpAddress() != null) {
            getView().getIpAddressField().setAddress(frontendSettingsRequest.getDestIpAddress(), currentIpVersion);
        }
        if (frontendSettingsRequest.getSsmIpAddressList() != null) {
            getView().getSsmField().setAddressList(frontendSettingsRequest.getSsmIpAddressList(), currentIpVersion);
        }

        if (frontendSettingsRequest.getDescription() != null) {
            getView().setDescription(frontendSettingsRequest.getDescription().getGuiString(null));
        }

        updateReceptionMode();

    }

    private void updateReceptionMode() {
        // Multicast enables the destination, SSM and SAP controls with their multicast tooltips;
        // any other mode disables them, removes the SSM tooltip and shows the unicast tooltip on
        // the address field.
        if (((ReceptionModeEnum) ((SortKey) getView().getReceptionModeCombo().getSelectedItem()).getValue()).equals(ReceptionModeEnum.MULTICAST)) {

            getView().getIpAddressField().setEnabled(true);
            getView().getIpAddressLabel().setEnabled(true);
            getView().getSapButton().setEnabled(true);
            getView().getSsmField().setEnabled(true);
            getView().getSsmLabel().setEnabled(true);
            getView().getSsmField().setTooltip(NetworkTypeEnum.IP_V4, i18n.getString("Module.ssm.v4.tooltip"));
            getView().getSsmField().setTooltip(NetworkTypeEnum.IP_V6, i18n.getString("Module.ssm.v6.tooltip"));
            getView().getSsmField().updateTooltip();
            getView().getIpAddressField().setTooltip(NetworkTypeEnum.IP_V4, i18n.getString("Module.multicast.v4.tooltip"));
            getView().getIpAddressField().setTooltip(NetworkTypeEnum.IP_V6, i18n.getString("Module.multicast.v6.tooltip"));
            getView().getIpAddressField().updateTooltip();

        } else {
            getView().getIpAddressField().setEnabled(false);
            getView().getIpAddressLabel().setEnabled(false);
            getView().getSapButton().setEnabled(false);
            getView().getSsmField().setEnabled(false);
            getView().getSsmLabel().setEnabled(false);
            getView().getSsmField().setTooltip(NetworkTypeEnum.IP_V4, null);
            getView().getSsmField().setTooltip(NetworkTypeEnum.IP_V6, null);
            getView().getSsmField().updateTooltip();
            getView().getIpAddressField().setTooltip(NetworkTypeEnum.IP_V4, i18n.getString("receptionMode.unicast.tooltip"));
            getView().getIpAddressField().setTooltip(NetworkTypeEnum.IP_V6, i18n.getString("receptionMode.unicast.tooltip"));
            getView().getIpAddressField().updateTooltip();

        }
    }

    /**
     * Null threshold gives false. A firmware version of exactly 0.0 gives true. Otherwise the
     * version must reach the threshold: with threshold 3.1, firmware 3.0 gives false and 3.1 gives
     * true.
     */
    private Boolean isIpv4Allowed() {

        Boolean isAllowed = false;
        if (ipv4Threshold != null) {
            if (getUnit().getFirmwareVersion() == 0.0d) {
                isAllowed = true;
            } else if (getUnit().getFirmwareVersion() >= ipv4Threshold) {
                isAllowed = true;
            }
        }
        return isAllowed;
    }

    /**
     * Same decision as isIpv4Allowed, against ipv6Threshold.
     */
    private Boolean isIpv6Allowed() {

        Boolean isAllowed = false;
        if (ipv6Threshold != null) {
            if (getUnit().getFirmwareVersion() == 0.0d) {
                isAllowed = true;
            } else if (getUnit().getFirmwareVersion() >= ipv6Threshold) {
                isAllowed = true;
            }
        }
        return isAllowed;
    }

    /**
     * display link usage data
     *
     * @param stat the frontend status to display, may be null
     */
    private void showUtilization(IpFrontendStatusBean stat) {
        String viewText = null;
        StringBuilder b = new StringBuilder();
        Color foreColor = null;

        // The usage value is shown in the link colour only when the status exists, is fully locked
        // (TRUE), the unit has changes and current usage is present; any other case shows the
        // unset text in the error colour.
        if (((stat == null) || (!(null != stat.getFullyLocked()) || !stat.getFullyLocked().equals(FullyLockedState.TRUE) || !getUnit().hasChanges())) || (stat.getCurrentUsage() == null)) {
            b.append(i18n.getString("ipfrontendstatuscontrol.unsetvalue"));
            foreColor = ColorTheme.errorTextColor();
        } else {
            b.append(stat.getCurrentUsage().getGuiString(null));
            foreColor = ColorTheme.linkColor();
        }

        getView().getUtilizationField().setForeground(foreColor);
        getView().getUtilizationField().setText(b.toString());
    }

    /**
     * Set the IP displays to version v
     *
     * @param v
     */
    private void applyInputIpVersion(NetworkTypeEnum v) {
        // Affects only the destination address field; applyStatusIpVersion handles the SSM field.
        getView().getIpAddressField().setIpVersion(v);
    }

    // set the displaytext according to given status
    private void showLockStatus(IpFrontendStatusBean stat) {

        // Shows locked only when the unit has changes and the status is fully locked (TRUE); a
        // null status or null lock state shows unlocked.
        if ((stat != null) && (null != stat.getFullyLocked())) {
            if (getUnit().hasChanges() && stat.getFullyLocked().equals(FullyLockedState.TRUE)) {
                getView().getIpLockField().setText(i18n.getString("ipfrontendstatuscontrol.lockedvalue"));
                getView().getIpLockField().setForeground(ColorTheme.linkColor());

            } else {
                getView().getIpLockField().setText(i18n.getString("ipfrontendstatuscontrol.unlockedvalue"));
                getView().getIpLockField().setForeground(ColorTheme.errorTextColor());
            }
        } else {
            getView().getIpLockField().setText(i18n.getString("ipfrontendstatuscontrol.unlockedvalue"));
            getView().getIpLockField().setForeground(ColorTheme.errorTextColor());
        }
    }

    /**
     * display maximum usage data
     *
     * @param stat the frontend status to display, may be null
     */
    private void showSecondaryStatus(IpFrontendStatusBean stat) {
        String viewText = null;
        StringBuilder b = new StringBuilder();
        Color foreColor = null;

        // Same rule as showUtilization, applied to the maximum usage value and field.
        if (((stat == null) || (!(null != stat.getFullyLocked()) || !stat.getFullyLocked().equals(FullyLockedState.TRUE) || !getUnit().hasChanges())) || (stat.getMaxUsage() == null)) {
            b.append(i18n.getString("ipfrontendstatuscontrol.unsetvalue"));
            foreColor = ColorTheme.errorTextColor();
        } else {
            b.append(stat.getMaxUsage().getGuiString(null));
            foreColor = ColorTheme.linkColor();
        }

        getView().getMaxUsageField().setForeground(foreColor);
        getView().getMaxUsageField().setText(b.toString());
    }

    /**
     * Set the IP displays to version v
     *
     * @param v
     */
    private void applyStatusIpVersion(NetworkTypeEnum v) {
        // Affects only the SSM source field.
        getView().getSsmField().setIpVersion(v);
    }

    /**
     * Keeps the SSM and destination fields on the same IP version.
     */
    private void applyIpVersion(NetworkTypeEnum v) {
        applyStatusIpVersion(v);
        applyInputIpVersion(v);
    }

    /**
     * Captures the unit and the IPv6 decision on the calling thread, marks the unit active, and
     * queues the work. The posted task runs the bean through readSingleValue only when the unit
     * has changes, and in every case passes the original bean to applyVariables.
     */
    void sendRequestAsync(final IpFrontendConfigurationBean confBean) {
        final UnitDialogApi currentUnit = getUnit();
        final Boolean ipv6Allowed = isIpv6Allowed();
        currentUnit.setActive(true);
        currentUnit.post(new Runnable() {
            @Override
            public void run() {
                if (currentUnit.hasChanges()) {
                    final IpFrontendConfigurationBean paramsQuery;
                    if (ipv6Allowed != true) {
                        // without the protocol option the stream protocol is left out of the request
                        paramsQuery = (IpFrontendConfigurationBean) confBean.copy();
                        paramsQuery.setStreamProtocolType((StreamProtocolType) null);
                    } else {
                        paramsQuery = confBean;
                    }
                    // Uses the same timeout argument, 180000, as the maximum usage reset.
                    currentUnit.readSingleValue(true, paramsQuery, 180000);
                    currentUnit.applyVariables(confBean);
                } else {
                    currentUnit.applyVariables(confBean);
                }
            }
        });

    }

    /**
     * Sends the description text and the current SSM list.
     */
    private void submitRequest() {
        detachListeners();
        try {
            IpFrontendConfigurationBean paramsQuery = new IpFrontendConfigurationBean();
            paramsQuery.setComponentIndex(frontendValue);

            paramsQuery.setDescriptionFromAddress(getView().getDescriptionField().getText());
            paramsQuery.setSsmIpAddressList(view.getSsmField().getAddressList());
            sendRequestAsync(paramsQuery);

        } finally {
            attachListeners();
        }
    }

    @Override
    public void setParameters(List<CopyableBean<?>> params) {
        // Status updates are dropped while the panel is not showing.
        if (view.isPanelShowing()) {
            // All incoming beans are merged into a fresh cache so this frontend's status can be
            // found by component index; stat is null when none matches, which the renderers show
            // as unset and unlocked.
            final ObjectCache cb = new ObjectCache();
            for (CopyableBean<?> p : params) {
                cb.merge(p);
            }
            IpFrontendStatusBean isb = new IpFrontendStatusBean();
            isb.setComponentIndex(frontendValue);
            final IpFrontendStatusBean stat = cb.find(isb);
            try {
                // invokeAndWait blocks until rendering finishes on the event thread, so this
                // method must be called from another thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        showLockStatus(stat);
                        showUtilization(stat);
                        showSecondaryStatus(stat);
                    }
                });
            } catch (InterruptedException ie) {
                // The interrupt flag is restored so the calling thread still sees the
                // interruption.
                Thread.currentThread().interrupt();
                LOG.error(ie);
            } catch (Exception ex) {
                // Any other failure, such as an exception thrown while rendering, is only logged.
                LOG.error(ex);
            }
        }
    }
}

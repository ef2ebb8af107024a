/*
 * Ties the network interface panel of one IP output to the unit: refresh fills the interface, IP
 * version, address, gateway and netmask widgets from the unit's cached configuration, and
 * setParameters shows link status from status beans. Each user edit reaches a handler, which
 * builds a configuration bean holding only the component index and the changed value and passes it
 * to applyConfig, which posts it through the unit dialog. Every handler and refresh removes all
 * five panel listeners first and adds them back in finally, so programmatic widget updates are not
 * taken as edits.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.netconfig;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Control for the network interface settings (interface, IP version, address, gateway, netmask) of an IP output.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class NetworkInterfaceControl extends AbstractGuiControl implements Comparable
{
  private static final Logger             log              = Logger.getLogger(NetworkInterfaceControl.class);
  private static final LocalizedResources RESOURCES        = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
  /**
   * Selects which IP output this control reads and writes; it is set on every outgoing bean and on
   * every lookup probe.
   */
  private volatile ComponentIndex         componentIndex;

  private final GatewayHandler            gatewayListener  = new GatewayHandler();

  private final InterfaceHandler          interfaceListener = new InterfaceHandler();

  private final IpAddressHandler          ipAddressListener   = new IpAddressHandler();

  /**
   * Firmware version limit checked by isRatioAboveThreshold; null makes that check false.
   */
  private final Double                    threshold;
  /**
   * Holds ParamChangeListener entries notified after network type and netmask changes.
   */
  private final EventListenerList         listeners;

  private volatile String                 name;
  private final NetworkTypeHandler        networkTypeListener = new NetworkTypeHandler();


  private volatile UnitDialogApi          unitDialog;

  private final NetmaskHandler            netmaskListener = new NetmaskHandler();

  private NetworkInterfacePanel           panel;


  /**
   * @param name
   * @param unitDialog
   * @param ci
   * @param threshold
   */
  public NetworkInterfaceControl(final String name,
                                 final UnitDialogApi unitDialog,
                                 final ComponentIndex ci,
                                 final Double threshold)
  {

    super();
    this.name = name;
    this.unitDialog = unitDialog;
    componentIndex = ci;
    this.threshold = threshold;
    listeners = new EventListenerList();
    // The panel is built in the constructor with the firmware check result, so unitDialog and
    // threshold must already be set above.
    panel = new NetworkInterfacePanel(isRatioAboveThreshold());
  }

  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#onCreate()
   */
  @Override
  public void onCreate()
  {
    // No Yet Defined.
  }

  public int compareWith(final NetworkInterfaceControl dataContext)
  {
    // Orders controls by name with String.compareTo, so sorting is case sensitive.
    return getName().compareTo(dataContext.getName());
  }

  @Nullable
  public IpAddress defaultAddressFor(@Nonnull final NetworkTypeEnum type)
  {
    // Returns the all-zero address for the type: 4 bytes for IPv4, 16 for IPv6, and null for any
    // other type. It fills an empty gateway, and fillFields shows that address as an empty field
    // again.
    switch(type) {
    case IP_V4:
      return new IpAddress(new byte[] { 0, 0, 0, 0 });
    case IP_V6:
      return new IpAddress(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
    default:
      return null;
    }
  }

  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#onDestroy()
   */
  @Override
  public void onDestroy()
  {
    // Not Yet Defined.
  }

  /**
   * Must mirror registerListeners exactly; a listener left attached would turn the next
   * programmatic update into an edit sent to the unit.
   */
  private void unregisterListeners()
  {
    panel.removeNetworkTypeListener(networkTypeListener);
    panel.removeInterfaceListener(interfaceListener);
    panel.getIpAddressField().removeIpAddressListener(ipAddressListener);
    panel.getGatewayField().removeIpAddressListener(gatewayListener);
    panel.getNetmaskField().removeNetmaskListener(netmaskListener);
  }

  public void release()
  {
    // Detaches the handlers before the panel is released.
    unregisterListeners();
    unitDialog = null;
    if (panel != null) {
      panel.release();
      panel = null;
    }
  }


  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#onHide()
   */
  @Override
  protected void onHide()
  {
    // Not Yet Defined.

  }


  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#onShow()
   */
  @Override
  protected void onShow()
  {
    // Not Yet Defined.
  }

  private void registerListeners()
  {
    panel.addNetworkTypeListener(networkTypeListener);
    panel.addInterfaceListener(interfaceListener);
    panel.getIpAddressField().addIpAddressListener(ipAddressListener);
    panel.getGatewayField().addIpAddressListener(gatewayListener);
    panel.getNetmaskField().addNetmaskListener(netmaskListener);
  }

  /**
   * Informs all registered {@link ParamChangeListener}s.
   *
   * @param changes
   */
  private void notifyListeners(final ParamChange... changes)
  {
    // The EventListenerList array holds class and listener in pairs, so the loop steps by two from
    // the end and notifies the most recently added listener first.
    final Object[] listenerList = listeners.getListenerList();
    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == ParamChangeListener.class) {
        ((ParamChangeListener)listenerList[i + 1]).onChange(this, changes);
      }
    }
  }

  private IpOutputConfigurationBean buildConfig()
  {
    // The fresh bean acts only as a lookup probe with the component index set; the returned bean
    // comes from the unit's cache and can be null when none matches.
    final IpOutputConfigurationBean config = new IpOutputConfigurationBean();
    final List types = new LinkedList<>();
    types.add(IpOutputConfigurationBean.class);
    final ObjectCache cache = getUnitDialog().getUnit().selectByTypes(types);
    config.setComponentIndex(componentIndex);
    return cache.find(config);
  }

  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#getPanel()
   */
  @Override
  public JPanel getPanel()
  {
    return panel.getPanel();
  }

  /**
   * @return the network type selected in the combo box, or null
   */
  public NetworkTypeEnum getSelectedNetworkType()
  {
    // Returns null when nothing is selected; otherwise it unwraps the SortKey stored by
    // fillFields.
    if (panel.getNetworkTypeCombo().getSelectedItem() == null)
      return null;
    else {
      final SortKey<?> item = (SortKey<?>) panel.getNetworkTypeCombo().getSelectedItem();
      if (item != null)
        return ((NetworkTypeEnum)item.getValue());
    }
    return null;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  public UnitDialogApi getUnitDialog()
  {
    return unitDialog;
  }

  public NetworkInterfacePanel getInterfacePanel()
  {
    return panel;
  }

  public void refresh()
  {
    // Listeners are off while fields are filled, since setting combo models and selections fires
    // action events that would send the loaded values back to the unit.
    unregisterListeners();
    try {
      clearStatus();
      fillFields();
    }
    finally {
      registerListeners();
    }
  }

  private void clearStatus()
  {
    // Passing null resets every status field: placeholders for mode, speed and MAC, and link state
    // down in the error colour.
    updateLinkMode((IpOutputStatusBean)null);
    updateLinkSpeed((IpOutputStatusBean)null);
    updateLinkState((IpOutputStatusBean)null);
    updateMacAddress((IpOutputStatusBean)null);
  }

  @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
  private void fillFields()
  {
    final IpOutputConfigurationBean config = buildConfig();
    // Without a configuration for this component index the widgets keep the cleared status and
    // their previous values.
    if (config == null)
      return;
    final DefaultComboBoxModel<SortKey<HasLink2>> interfaces = new DefaultComboBoxModel<>();
    interfaces.addElement(new SortKey<>(HasLink2.TRUE));
    interfaces.addElement(new SortKey<>(HasLink2.FALSE));

    getInterfacePanel().getInterfaceCombo().setModel(interfaces);
    // The selection is a fresh SortKey, so it picks an entry only if it equals one of the two
    // entries added above.
    getInterfacePanel().getInterfaceCombo().setSelectedItem(new SortKey<>(config.getNetworkIfConfiguration().getInterfaceUp()));

    final DefaultComboBoxModel<SortKey<NetworkTypeEnum>> versions = new DefaultComboBoxModel<>();
    versions.addElement(new SortKey<>(NetworkTypeEnum.IP_V4));
    versions.addElement(new SortKey<>(NetworkTypeEnum.IP_V6));

    getInterfacePanel().getNetworkTypeCombo().setModel(versions);
    getInterfacePanel().getNetworkTypeCombo().setSelectedItem(new SortKey<>(config.getNetworkIfConfiguration().getNetworkType()));

    // The version is applied before addresses are written so each field parses and shows them in
    // the right format.
    applyVersion(getSelectedNetworkType());

    if (config.getNetworkIfConfiguration().getIpAddress() != null) {
      getInterfacePanel().getIpAddressField().setAddress(config.getNetworkIfConfiguration().getIpAddress(), config.getNetworkIfConfiguration().getNetworkType());
    }

    if (config.getNetworkIfConfiguration().getDefaultGateway() != null) {
      IpAddress address = config.getNetworkIfConfiguration().getDefaultGateway();
      if (address != null) {
        // the wildcard address is shown as an empty gateway
        if (address.getAddress().isAnyLocalAddress()) {
          address = null;
        }
      }
      // A null gateway in the configuration leaves the field untouched, while a wildcard gateway
      // clears it.
      getInterfacePanel().getGatewayField().setAddress(address, config.getNetworkIfConfiguration().getNetworkType());
    }

    // A mask with zero bits, such as /0, is not written, so the field keeps its earlier content.
    if ((config.getNetworkIfConfiguration().getSubNetMask() != null) && (config.getNetworkIfConfiguration().getSubNetMask().getBits().shortValue() > 0))
      getInterfacePanel().getNetmaskField().setAddress(config.getNetworkIfConfiguration().getSubNetMask(), config.getNetworkIfConfiguration().getNetworkType());
  }

  private Boolean isRatioAboveThreshold()
  {
    // Three cases: threshold null gives false, firmware version 0 gives true, otherwise version >=
    // threshold; with threshold 2.5, version 3 gives true and version 2 gives false.
    Boolean ratioOk = false;
    if (threshold != null)
      if (getUnitDialog().getFirmwareVersion() == 0)
        ratioOk = true;
      else
        ratioOk = getUnitDialog().getFirmwareVersion() >= threshold.doubleValue();
    return ratioOk;
  }

  /**
   * @param networkTypeEnum
   */
  private void applyGatewayVersion(final NetworkTypeEnum networkTypeEnum)
  {
    panel.getGatewayField().setIpVersion(networkTypeEnum);
  }

  /**
   * @param networkTypeEnum
   */
  private void applyAddressVersion(final NetworkTypeEnum networkTypeEnum)
  {
    panel.getIpAddressField().setIpVersion(networkTypeEnum);
  }

  /**
   * @param statusBean
   */
  private void updateLinkMode(final IpOutputStatusBean statusBean)
  {
    final StringBuilder guiString = new StringBuilder();
    // The mode shows only when a bean is present, it reports a link, and the unit dialog reports
    // changes; any other case shows the unset placeholder.
    if ((statusBean != null) && (statusBean.getNetworkIfStatusBean().getHasLink() != null) && statusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE) && getUnitDialog().hasChanges() && (statusBean.getNetworkIfStatusBean().getHasLink() != null)) {
      guiString.append(statusBean.getNetworkIfStatusBean().getLinkMode().getGuiString(null));
    }
    else {
      guiString.append(RESOURCES.getString("ipfrontendstatuscontrol.unsetvalue"));
    }

    panel.getLinkModeField().setText(guiString.toString());
  }

  /**
   * @param statusBean
   */
  private void updateLinkSpeed(final IpOutputStatusBean statusBean)
  {
    final StringBuilder guiString = new StringBuilder();
    // Same gate as the link mode: bean present, link TRUE and dialog changes, else the unset
    // placeholder.
    if ((statusBean != null) && (statusBean.getNetworkIfStatusBean().getHasLink() != null) && statusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE) && getUnitDialog().hasChanges() && (statusBean.getNetworkIfStatusBean().getHasLink() != null)) {
      guiString.append(statusBean.getNetworkIfStatusBean().getLinkSpeed().getGuiString(null));
    }
    else {
      guiString.append(RESOURCES.getString("ipfrontendstatuscontrol.unsetvalue"));
    }

    panel.getLinkSpeedField().setText(guiString.toString());
  }

  /**
   * @param statusBean
   */
  private void updateLinkState(final IpOutputStatusBean statusBean)
  {
    // Up, in the primary text colour, needs a link value of TRUE and dialog changes; every other
    // case, including a null bean, shows down in the error colour.
    if ((statusBean != null) && (statusBean.getNetworkIfStatusBean().getHasLink() != null)) {
      if (getUnitDialog().hasChanges() && statusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE)) {
        panel.getLinkStateField().setText(RESOURCES.getString("ipcontrol.linkstate.up"));
        panel.getLinkStateField().setForeground(ColorTheme.primaryTextColor());
      }
      else {
        panel.getLinkStateField().setText(RESOURCES.getString("ipcontrol.linkstate.down"));
        panel.getLinkStateField().setForeground(ColorTheme.errorColor());
      }
    }
    else {
      panel.getLinkStateField().setText(RESOURCES.getString("ipcontrol.linkstate.down"));
      panel.getLinkStateField().setForeground(ColorTheme.errorColor());
    }
  }

  /**
   * @param statusBean
   */
  private void updateMacAddress(final IpOutputStatusBean statusBean)
  {
    final StringBuilder guiString = new StringBuilder();
    // The MAC address uses the same gate as mode and speed, so all three show or hide together.
    if ((statusBean != null) && (statusBean.getNetworkIfStatusBean().getHasLink() != null) && statusBean.getNetworkIfStatusBean().getHasLink().equals(HasLink.TRUE) && getUnitDialog().hasChanges() && (statusBean.getNetworkIfStatusBean().getHasLink() != null)) {
      guiString.append(statusBean.getNetworkIfStatusBean().getMacAddress().getGuiString(null));
    }
    else {
      guiString.append(RESOURCES.getString("ipfrontendstatuscontrol.unsetvalue"));
    }

    panel.getMacAddressField().setText(guiString.toString());
  }

  /**
   * @param networkTypeEnum
   */
  private void applyNetmaskVersion(final NetworkTypeEnum networkTypeEnum)
  {
    panel.getNetmaskField().setIpVersion(networkTypeEnum);
  }

  /**
   * @param type
   */
  private void applyVersion(final NetworkTypeEnum type)
  {
    // Gateway, address and netmask always switch together so the three fields never mix IPv4 and
    // IPv6.
    applyGatewayVersion(type);
    applyAddressVersion(type);
    applyNetmaskVersion(type);
  }

  /**
   * Sends the configuration to the unit in the background (if applicable) and stores it.
   *
   * @param config
   */
  void applyConfig(final IpOutputConfigurationBean config)
  {
    final UnitDialogApi dialog = getUnitDialog();
    // Marks the dialog active before the work is queued; the bean is sent later on the dialog's
    // own posting mechanism, not on the calling thread.
    dialog.setActive(true);
    dialog.post(new Runnable()
    {
      @Override
      public void run()
      {
        // With changes pending, a single read of the bean with timeout argument 180000 precedes
        // the apply; both branches end in applyVariables with the same partial bean.
        if (dialog.hasChanges()) {
          dialog.readSingleValue(true, config, 180000);
          dialog.applyVariables(config);
        }
        else {
          dialog.applyVariables(config);
        }
      }
    });
  }

  private void applyIpAddress(final IpAddress address)
  {
    unregisterListeners();
    try {
      // The bean carries only the component index and the new address, so the unit receives just
      // this one field.
      final IpOutputConfigurationBean config = new IpOutputConfigurationBean();
      config.setComponentIndex(componentIndex);
      NetworkIfConfigurationBean networkIfConfig = new NetworkIfConfigurationBean();
      networkIfConfig.setIpAddress(address);
      config.setNetworkIfConfiguration(networkIfConfig);
      applyConfig(config);
    }  finally {
      registerListeners();
    }
  }

  private void applyDefaultGateway(final IpAddress address)
  {
    unregisterListeners();
    try {
      final IpOutputConfigurationBean config = new IpOutputConfigurationBean();
      config.setComponentIndex(componentIndex);
      NetworkIfConfigurationBean networkIfConfig = new NetworkIfConfigurationBean();
      // The address can be the all-zero address that GatewayHandler substitutes for an empty
      // field.
      networkIfConfig.setDefaultGateway(address);
      config.setNetworkIfConfiguration(networkIfConfig);
      applyConfig(config);
    }  finally {
      registerListeners();
    }
  }

  private void applySubNetMask(final NetMask netMask)
  {
    unregisterListeners();
    try {
      final IpOutputConfigurationBean config = new IpOutputConfigurationBean();
      config.setComponentIndex(componentIndex);
      NetworkIfConfigurationBean networkIfConfig = new NetworkIfConfigurationBean();
      networkIfConfig.setSubNetMask(netMask);
      config.setNetworkIfConfiguration(networkIfConfig);
      applyConfig(config);
      // Listeners are told after the change is queued, not after the unit has applied it.
      notifyListeners(ParamChange.SUBNETMASKPARAMS);
    }  finally {
      registerListeners();
    }

  }

  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl#setParameters(java.util.List)
   */
  @Override
  public void setParameters(final List<CopyableBean<?>> parameters)
  {
    // Nothing happens while the panel is hidden. Status is looked up in a fresh cache built only
    // from the given beans, so a missing bean resets the fields. invokeAndWait blocks the caller
    // until the fields are updated. It throws an Error when called on the event dispatch thread,
    // and that Error is not caught here. Interruption is logged and the interrupt flag is kept;
    // invocation failures are only logged.
    if (panel.isPanelShowing()) {
      // The cache is built from the given beans only, not from the unit's cache.
      final ObjectCache cache = new ObjectCache();
      for(final CopyableBean b : parameters)
        cache.merge(b);
      final IpOutputStatusBean signalfilter = new IpOutputStatusBean();
      signalfilter.setComponentIndex(componentIndex);
      final IpOutputStatusBean found = cache.find(signalfilter);
      try {
        SwingUtilities.invokeAndWait(new Runnable()
        {
          @Override
          public void run()
          {
            updateLinkState(found);
            updateLinkMode(found);
            updateLinkSpeed(found);
            updateMacAddress(found);
          }
        });
      }
      catch(final Exception ex) {
        if (ex instanceof InterruptedException)
          Thread.currentThread().interrupt();
        log.error(ex);
      }
    }
  }



  class NetmaskHandler implements NetmaskField.NetmaskListener
  {

    /**
     * {@inheritDoc}
     *
     * @see de.zalbenex.usw800.util.address.field.NetmaskField.NetmaskListener#onNetmaskChanged(de.zalbenex.usw800.util.address.field.NetmaskField, de.zalbenex.usw800.config.enums.NetworkTypeEnum,
     *      de.zalbenex.usw800.common.types.NetMask)
     */
    @Override
    public void onNetmaskChanged(final NetmaskField source, final NetworkTypeEnum netType, final NetMask netmask)
    {
      // Only a mask the field reports as valid is sent; partial input while typing is dropped.
      if (panel.getNetmaskField().isNetmaskValid())
        applySubNetMask(netmask);
    }
  }

  class NetworkTypeHandler implements ActionListener
  {
    /**
     * {@inheritDoc}
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
      unregisterListeners();
      try {
        final IpOutputConfigurationBean config = new IpOutputConfigurationBean();
        config.setComponentIndex(componentIndex);
        NetworkIfConfigurationBean networkIfConfig = new NetworkIfConfigurationBean();
        // Reads the new version from the combo; the gateway check below uses the text still
        // present in the field.
        final NetworkTypeEnum type = ((SortKey<NetworkTypeEnum>) getInterfacePanel().getNetworkTypeCombo().getSelectedItem()).getValue();
        networkIfConfig.setNetworkType(type);

        config.setNetworkIfConfiguration(networkIfConfig);
        // An empty gateway is sent as the all-zero address of the new version, so the unit gets a
        // gateway that matches the chosen type.
        if (getInterfacePanel().getGatewayField().getText().isEmpty())
          networkIfConfig.setDefaultGateway(defaultAddressFor(type));

        applyConfig(config);
        notifyListeners(ParamChange.NETWORKTYPEPARAMS);

        // The fields switch to the new version after the change is queued and listeners are
        // notified.
        applyVersion(type);

      }  finally {
        registerListeners();
      }
    }
  }

  class IpAddressHandler implements IpAddressField.IpAddressListener
  {

    /**
     * {@inheritDoc}
     *
     * @see de.zalbenex.usw800.util.address.field.IpAddressField.IpAddressListener#onAddressChanged(de.zalbenex.usw800.util.address.field.IpAddressField, de.zalbenex.usw800.config.enums.NetworkTypeEnum,
     *      de.zalbenex.usw800.value.IpAddress)
     */
    @Override
    public void onAddressChanged(final IpAddressField source,
                                 final NetworkTypeEnum type,
                                 final IpAddress address)
    {
      // Invalid text is not sent, so only complete addresses reach the unit.
      if (panel.getIpAddressField().isValidText())
        applyIpAddress(address);
    }
  }

  /**
   * Tells ParamChangeListeners which group changed: the IP version or the subnet mask.
   */
  public enum ParamChange
  {
    NETWORKTYPEPARAMS,
    SUBNETMASKPARAMS;
  }
  /**
   * Listener for changes of network parameters.
   */
  public interface ParamChangeListener extends EventListener
  {
    /**
     * @param source
     * @param changes
     */
    public void onChange(final NetworkInterfaceControl source, final ParamChange...changes);
  }
  class InterfaceHandler implements ActionListener
  {
    /**
     * {@inheritDoc}
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
      unregisterListeners();
      try {
        final IpOutputConfigurationBean config = new IpOutputConfigurationBean();
        config.setComponentIndex(componentIndex);
        NetworkIfConfigurationBean networkIfConfig = new NetworkIfConfigurationBean();
        // Sends the HasLink2 value wrapped by the selected SortKey, TRUE or FALSE as filled by
        // fillFields.
        networkIfConfig.setInterfaceUp(((SortKey<HasLink2>) getInterfacePanel().getInterfaceCombo().getSelectedItem()).getValue());
        config.setNetworkIfConfiguration(networkIfConfig);
        applyConfig(config);
      }  finally {
        registerListeners();
      }

    }
  }

  /**
   * Applies the default gateway; an empty gateway is replaced by the wildcard address.
   */
  class GatewayHandler implements IpAddressField.IpAddressListener
  {


    /**
     * {@inheritDoc}
     *
     * @see de.zalbenex.usw800.util.address.field.IpAddressField.IpAddressListener#onAddressChanged(de.zalbenex.usw800.util.address.field.IpAddressField, de.zalbenex.usw800.config.enums.NetworkTypeEnum,
     *      de.zalbenex.usw800.value.IpAddress)
     */
    @Override
    public void onAddressChanged(@Nonnull final IpAddressField source,
                                 final NetworkTypeEnum type,
                                 @Nullable IpAddress address)
    {
      if (panel.getGatewayField().isValidText()) {
        // A null address stands for an empty field; it is replaced by the all-zero address of the
        // field's current IP version.
        if (address == null) {
          address = defaultAddressFor(source.getIpVersion());
        }
        applyDefaultGateway(address);
      }
    }
  }



  /**
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(final Object o)
  {
    // The cast throws ClassCastException for any object that is not a NetworkInterfaceControl.
    return compareWith((NetworkInterfaceControl)o);
  }


}

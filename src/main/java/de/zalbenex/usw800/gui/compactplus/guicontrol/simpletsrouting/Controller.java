/*
 * Drives a Swing routing view for one unit. The view links the unit's ASI or SAT frontend, the
 * units in the two neighbouring ports, a transport stream processing block and a QAM or COFDM
 * backend. refresh looks up eight config parameters from the unit once, merges their bound beans
 * pairwise into four route beans, derives the left and right routing modes from the port types in
 * those routes, and sets which connections the panel shows as enabled. Each button click rewrites
 * the four routes, updates the buttons and posts applyRouting to the unit, which writes the routes
 * and repairs any that could not be read. The listeners read the route fields, so refresh has to
 * run before the first click. Channel-unit events for adjacent ports only redraw the labels.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.simpletsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RoutingConfigBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Controls the simple ts routing view between the frontend, the left and right neighbour slots and the backend.
 */
@org.springframework.stereotype.Controller("SimpleTSRoutingController")
@Scope("prototype")
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public final class Controller extends AbstractGuiControl implements SystemEventHandler {
  
  /**
   * Picks frontendState in the constructor and the frontend tool tip in updateLabels.
   */
  public enum FrontendType {
    ASI,
    SAT
  }
  
  /**
   * Picks whether ensurePrimarySource and ensureSecondarySource build a QamBackendBean or a
   * CofdmBackendBean as their template, and which backend tool tip is shown.
   */
  public enum BackendType {
    COFDM,
    QAM
  }
  
  private static final Logger LOG = Logger.getLogger(Controller.class);
  /**
   * Loaded once when the class is initialised, from a bundle whose name ends with the language
   * read from the preferences at that moment. A language change made later does not reach this
   * field.
   */
  private static final LocalizedResources labels = LocalizedResources.getInstance("resource.i18n.tsrouting" + LanguagePrefs.getInstance().getLanguage());
  /**
   * Registered on the view's internal button by attachListeners.
   */
  private final ActionListener resetListener = new ResetRoutingListener();
  /**
   * Used as the component index of the external and transport routes, and as the source component
   * in the input references the listeners write.
   */
  private final ComponentIndex channel;
  /**
   * Shown in the slot labels. slot - 1 is the component index of the left and right routes, so
   * slot 3 gives component index 2.
   */
  private final int slot;
  /**
   * Index of the external route's input port; every other route uses input port "0".
   */
  private final InputOutputIndex tsAddress;
  private final BackendType backendType;
  private final FrontendType frontendType;
  /**
   * The port type that marks "fed by this unit's frontend". The listeners write it into the routes
   * and updateButtons compares against it.
   */
  private final TsRoutingPortType frontendState;
  /**
   * When false, nextMode always yields OUTIN instead of cycling through the three modes.
   */
  private final boolean cycleEnabled;
  private final String  routingName;
  /**
   * Registered on the view's left button, so it changes the left-side routing.
   */
  private final ActionListener frontendToggleListener = new FrontendToggleListener();
  /**
   * Registered on the view's right button, so it changes the right-side routing.
   */
  private final ActionListener backendToggleListener  = new BackendToggleListener();
  /**
   * Injected by the container. It must be present before onCreate subscribes and before dispose
   * unsubscribes.
   */
  @Resource(name = "SystemEventChannel")
  private SubscribableChannel systemEventChannel;
  /**
   * Set by refreshRoutes from the loaded routes, advanced by FrontendToggleListener and forced to
   * IN by the other two listeners.
   */
  private RoutingMode leftMode;  //define weather we are in out in mode or inout mode
  private RoutingMode rightMode; //define weather we are in out in mode or inout mode
  /**
   * Route of the left neighbour slot.
   */
  private volatile ExternalOutLeftBean     leftRoute;
  /**
   * Route of the right neighbour slot.
   */
  private volatile ExternalOutRightBean    rightRoute;
  /**
   * Route into the transport stream processing block.
   */
  private volatile TsProcessingControllerBean externalRoute;
  /**
   * Route into the backend.
   */
  private volatile RoutingConfigBean<?>    transportRoute;
  /**
   * Source of the config parameters, the port id, the carrier and the unit name, and the target
   * that applyRouting posts work to. dispose sets it to null.
   */
  private volatile UnitDialogApi    unit;
  /**
   * Each of these eight handles is looked up once by its ensure method and then reused.
   * createLeftRoute pairs backendSource with frontendSource. createRightRoute pairs
   * rightSecondaryRoute with transportSecondaryRoute. createExternalRoute pairs
   * transportSecondaryRouteHandle with transportPrimaryRoute. createTransportRoute pairs
   * secondarySource with primarySource.
   */
  private volatile ConfigParameter backendSource;
  private volatile ConfigParameter frontendSource;
  private volatile ConfigParameter primarySource;
  private volatile ConfigParameter secondarySource;
  private volatile ConfigParameter rightSecondaryRoute;
  private volatile ConfigParameter transportSecondaryRouteHandle;
  private volatile ConfigParameter transportPrimaryRoute;
  private volatile ConfigParameter transportSecondaryRoute;
  /**
   * Panel built in the constructor and dropped by dispose.
   */
  private volatile SimpleTsRoutingPanel view;

  /**
   * Creates a controller for the routing view of one unit.
   */
  private Controller(final String routingName, final UnitDialogApi unit, final FrontendType frontendType, final BackendType backendType, final InputOutputIndex tsAddress, final ComponentIndex channel,
          final int slot, final boolean cycleEnabled) {
    super();
    this.routingName = routingName;
    this.channel = channel;
    this.slot = slot;
    this.unit = unit;
    this.tsAddress = tsAddress;
    this.cycleEnabled = cycleEnabled;
    view = new SimpleTsRoutingPanel();
    // Any frontend type other than SAT, null included, gives FRONTEND_ASI.
    this.frontendState = frontendType == FrontendType.SAT ? TsRoutingPortType.FRONTEND_SAT : TsRoutingPortType.FRONTEND_ASI;
    this.backendType = backendType;
    this.frontendType = frontendType;
  }

  @Override
  public void onCreate() {
    // Subscribing lets handleEvent receive carrier events from now on; handleEvent moves the work
    // onto the Swing thread itself.
    systemEventChannel.subscribe(this);
    attachListeners();
  }

  @Override
  public void onDestroy() {
    systemEventChannel.unsubscribe(this);
    detachListeners();
  }
  
  private void detachListeners() {
    view.getLeftButton().removeActionListener(frontendToggleListener);
    view.getRightButton().removeActionListener(backendToggleListener);
    view.getInternalButton().removeActionListener(resetListener);
  }

  /**
   * Tears the controller down for good: with view and unit set to null, no other method can run
   * afterwards. detachListeners reads view, so it has to run before view is cleared.
   */
  public void dispose() {
    systemEventChannel.unsubscribe(this);
    detachListeners();
    unit = null;
    if(view != null) {
      // The panel is reset before the reference is dropped.
      view.reset();
      view =  null;
    }
    if(systemEventChannel != null) {
      systemEventChannel =  null;
    }
  }

  @Override
  protected void onHide() {
    // nothing to do
  }

  @Override
  protected void onShow() {
    // nothing to do
  }

  private void attachListeners() {
    // Swing keeps duplicate registrations, so removing first keeps exactly one instance of each
    // listener per button, however often onCreate and refresh call this method.
    detachListeners();
    view.getLeftButton().addActionListener(frontendToggleListener);
    view.getRightButton().addActionListener(backendToggleListener);
    view.getInternalButton().addActionListener(resetListener);
  }

  public SimpleTsRoutingPanel.ContentPanel getRoutingPanel() {
    return view.getContentPanel();
  }

  public RoutingConfigBean<?> createTransportRoute() {
    // The raw casts let the two wildcard-typed beans be merged with each other. The result is the
    // bean returned by secondarySource.getBinding(), after primarySource's bean has been merged
    // into it.
    RoutingConfigBean<?> ret = (RoutingConfigBean<?>)secondarySource.getBinding();
    ((RoutingConfigBean) ret).mergeFromBean((RoutingConfigBean) primarySource.getBinding());
    return ret;
  }

  /**
   * Reloads the routes from the unit parameters and derives the left and right routing modes. The view is not
   * touched.
   */
  private void refreshRoutes() {
    // The four routes are reloaded before the mode checks below, because those checks read them.
    leftRoute = createLeftRoute();
    rightRoute = createRightRoute();
    externalRoute = createExternalRoute();
    transportRoute = createTransportRoute();
    
    /*
     * The combination of the input port references determines the left and right routing modes.
     */
    boolean leftFrontend = false;
    // Each check reads the first entry of the route's input port list, not a port looked up by
    // index.
    if (leftRoute.getInputPorts().get(0).getInputRef().getPortType().equals(TsRoutingPortType.FRONTEND_ASI) || leftRoute.getInputPorts().get(0).getInputRef().getPortType().equals(TsRoutingPortType.FRONTEND_SAT)) {
        leftFrontend = true;
    }    boolean externalLeft = false;
    if (externalRoute.getInputPorts().get(0).getInputRef().getPortType().equals(TsRoutingPortType.EXTERNAL_INPUT_LEFT)) {
        externalLeft = true;
    }
    boolean rightFrontend = false;
    if (rightRoute.getInputPorts().get(0).getInputRef().getPortType().equals(TsRoutingPortType.FRONTEND_ASI) || rightRoute.getInputPorts().get(0).getInputRef().getPortType().equals(TsRoutingPortType.FRONTEND_SAT)) {
        rightFrontend = true;
    }
    boolean externalRight = false;
    if (externalRoute.getInputPorts().get(0).getInputRef().getPortType().equals(TsRoutingPortType.EXTERNAL_INPUT_RIGHT)) {
        externalRight = true;
    }
    // Example: a left route fed by FRONTEND_SAT together with an external route fed by
    // EXTERNAL_INPUT_LEFT gives OUTIN. The external input alone gives IN, and the frontend alone
    // gives OUT. The right side is derived the same way from EXTERNAL_INPUT_RIGHT.
    if (leftFrontend && externalLeft) {
      leftMode = RoutingMode.OUTIN;
    }
    else if (externalLeft) {
      leftMode = RoutingMode.IN;
    } else if (leftFrontend) {
      leftMode = RoutingMode.OUT;
    } else {
      leftMode = RoutingMode.IN; //enforce reset!
    }
    if (rightFrontend && externalRight) {
      rightMode = RoutingMode.OUTIN;
    }
    else if (externalRight) {
      rightMode = RoutingMode.IN;
    } else if (rightFrontend) {
      rightMode = RoutingMode.OUT;
    } else {
      rightMode = RoutingMode.IN; //enforce reset!
    }
  }

  /**
   * Merges frontendSource's bound bean into backendSource's bound bean and returns the latter.
   * Both handles must already be set by ensureAllRoutes.
   */
  public ExternalOutLeftBean createLeftRoute() {
    ExternalOutLeftBean ret = (ExternalOutLeftBean)backendSource.getBinding();
    ExternalOutLeftBean frontendPort = (ExternalOutLeftBean)frontendSource.getBinding();
    ret.mergeFromBean(frontendPort);
    return ret;
  }

  /**
   * Merges transportSecondaryRoute's bound bean into rightSecondaryRoute's bound bean and returns
   * the latter.
   */
  public ExternalOutRightBean createRightRoute() {
    ExternalOutRightBean ret = (ExternalOutRightBean)rightSecondaryRoute.getBinding();
    ExternalOutRightBean frontendPort = (ExternalOutRightBean)transportSecondaryRoute.getBinding();
    ret.mergeFromBean(frontendPort);
    return ret;
  }

  /**
   * Merges transportPrimaryRoute's bound bean into transportSecondaryRouteHandle's bound bean and
   * returns the latter.
   */
  public TsProcessingControllerBean createExternalRoute() {
    TsProcessingControllerBean ret = (TsProcessingControllerBean)transportSecondaryRouteHandle.getBinding();
    TsProcessingControllerBean frontendPort = (TsProcessingControllerBean)transportPrimaryRoute.getBinding();
    ret.mergeFromBean(frontendPort);
    return ret;
 }
  
  /**
   * Gets the button image for a neighbour module with the indicated module type.
   * @param moduleType the module type
   * @return the module image to display
   */
  private Icon moduleIcon(final ModuleType moduleType) {
    if (moduleType == null) {
     return labels.getIcon("simpletsrouting.button.moduletype.unknown");
    }
    // Legacy is tested before the specific types, so a legacy type always gets the legacy icon
    // even if it would also match one of the branches below.
    if (moduleType.isLegacy()) {
      return labels.getIcon("simpletsrouting.button.moduletype.legacy");
    }
    if (moduleType.equals(ModuleType.UFO878)) {
      return labels.getIcon("simpletsrouting.button.moduletype.ufo878tp");
    } else if (moduleType.equals(ModuleType.UFO874)) {
    return labels.getIcon("simpletsrouting.button.moduletype.ufo874tp");
    } else if (moduleType.equals(ModuleType.UFZ896)) {
      return labels.getIcon("simpletsrouting.button.moduletype.ufz869");
    }
    // Any non-legacy type without its own branch falls back to the default icon.
    return labels.getIcon("simpletsrouting.button.moduletype.default");
  }

  private UnitDialogApi getUnit() {
    return unit;
  }

  /**
   * SystemEventHandler - must method
   */
  @Override
  public void handleEvent(final SystemEvent event) {
    // Runs on the Swing thread because it changes the view. Example: a unit at port 4 reacts only
    // to channel units added or removed at ports 3 or 5 on its own carrier. Any exception raised
    // during the check or the update is discarded, and the labels stay as they were.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          if (getUnit().isReady() && (event.getType().equals(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT) || event.getType().equals(SystemEvent.SystemEventType.REMOVED_CHANNEL_UNIT)) && event.getCarrier().equals(getUnit().getUnit().getCarrier())) {
            ModulePortId current = getUnit().getPortId();
            ModulePortId left    =  new ModulePortId(current.getPortId() - 1);
            ModulePortId right   =  new ModulePortId(current.getPortId() + 1);
            if (event.getPort().equals(left) || event.getPort().equals(right)) { // recalculate only affected units inside carrier
              updateLabels();// and update view
            }
          }
        } catch (Exception e) {
          // ignore
        }
      }
    });
  }


  /**
   * Update the routing panel with the data from the component.
   * <p>
   * A redraw is not requested.
   * </p>
   */
  public void refresh() {
    // The listeners are detached while the view is rebuilt and reattached in finally. If any step
    // throws, each button still ends up with exactly one listener.
    detachListeners();
    try {
      updateLabels();
      // The handles must exist before refreshRoutes calls the create methods. refreshRoutes must
      // finish before updateButtons, because updateButtons reads the route fields.
      ensureAllRoutes();
      refreshRoutes();
      updateButtons();
    }
    finally {
      attachListeners();
    }
  }

  /**
   * The template bean only produces a parameter name. It gets one input port with index "0", an
   * input reference of type DISCONNECTED and the given component index. BeanConverter turns it
   * into a map, and the first key is looked up on the unit. The null guard makes this happen only
   * once. An empty map makes iterator().next() throw NoSuchElementException, which leaves the
   * field null so a later refresh tries again.
   */
  private void ensurePrimarySource(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if(primarySource == null) {
      RoutingConfigBean<?> unitValues = null;
      InputPortBean port = new InputPortBean();
      port.setIndex(new InputOutputIndex("0"));
      List<InputPortBean> inputPorts = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef = new PortRefIdBean();
      inputRef.setPortType(TsRoutingPortType.DISCONNECTED);
      port.setInputRef(inputRef);
      if(backendType.equals(BackendType.QAM)) { 
        
        unitValues = new QamBackendBean();
      } else {
        unitValues = new CofdmBackendBean();
      }
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      primarySource = getUnit().getUnit().getElementByName(param);
    }
  }

  private void ensureSecondarySource(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
      // Same lookup as ensurePrimarySource, except that the input reference carries sourceRoute as
      // its component instead of the DISCONNECTED port type.
      if(secondarySource == null) {
        RoutingConfigBean<?> unitValues = null;
        InputPortBean port = new InputPortBean();
        port.setIndex(new InputOutputIndex("0"));
        List<InputPortBean> inputPorts = new LinkedList<>();
        inputPorts.add(port);
        PortRefIdBean inputRef = new PortRefIdBean();
        inputRef.setComponentIndex(sourceRoute);
        port.setInputRef(inputRef);
        if(backendType.equals(BackendType.QAM)) { 
          
          unitValues = new QamBackendBean();
        } else {
          unitValues = new CofdmBackendBean();
        }
        unitValues.setComponentIndex(componentIndex);
        unitValues.setInputPorts(inputPorts);
        Map<String, ?> map = BeanConverter.convertAll(unitValues);
        String param = map.keySet().iterator().next();
        secondarySource = getUnit().getUnit().getElementByName(param);
      }
    }

  /**
   * Same lookup pattern with an ExternalOutLeftBean template whose input reference is
   * DISCONNECTED. The handle found is merged as the second bean in createLeftRoute.
   */
  private void ensureFrontendSource(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if(frontendSource == null) {
      ExternalOutLeftBean unitValues  = null;
      InputPortBean       port        = new InputPortBean();
      port.setIndex(new InputOutputIndex("0"));
      List<InputPortBean> inputPorts  = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef    = new PortRefIdBean();
      inputRef.setPortType(TsRoutingPortType.DISCONNECTED);
      port.setInputRef(inputRef);
      unitValues =  new ExternalOutLeftBean();
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      frontendSource = getUnit().getUnit().getElementByName(param);
    }
  }

  /**
   * ExternalOutLeftBean template whose input reference points at sourceRoute. The handle found is
   * the base bean of createLeftRoute.
   */
  private void ensureBackendSource(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if(backendSource == null) {
      ExternalOutLeftBean unitValues  = null;
      InputPortBean       port        = new InputPortBean();
      port.setIndex(new InputOutputIndex("0"));
      List<InputPortBean> inputPorts  = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef    = new PortRefIdBean();
      inputRef.setComponentIndex(sourceRoute);
      port.setInputRef(inputRef);
      unitValues =  new ExternalOutLeftBean();
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      backendSource = getUnit().getUnit().getElementByName(param);
    }
  }

  /**
   * Despite its name, this method fills transportSecondaryRoute, from an ExternalOutRightBean
   * template with a DISCONNECTED input reference. The handle found is merged in createRightRoute.
   */
  private void ensureRightRoute(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if (transportSecondaryRoute == null) {
      ExternalOutRightBean unitValues = null;
      InputPortBean        port       = new InputPortBean();
      port.setIndex(new InputOutputIndex("0"));
      List<InputPortBean> inputPorts = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef = new PortRefIdBean();
      inputRef.setPortType(TsRoutingPortType.DISCONNECTED);
      port.setInputRef(inputRef);
      unitValues = new ExternalOutRightBean();
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      transportSecondaryRoute = getUnit().getUnit().getElementByName(param);
    }
  }

  /**
   * ExternalOutRightBean template whose input reference points at sourceRoute. The handle found is
   * the base bean of createRightRoute.
   */
  private void ensureRightSecondaryRoute(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if (rightSecondaryRoute == null) {
      ExternalOutRightBean unitValues = null;
      InputPortBean        port       = new InputPortBean();
      port.setIndex(new InputOutputIndex("0"));
      List<InputPortBean> inputPorts = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef = new PortRefIdBean();
      inputRef.setComponentIndex(sourceRoute);
      port.setInputRef(inputRef);
      unitValues  =  new ExternalOutRightBean();
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      rightSecondaryRoute = getUnit().getUnit().getElementByName(param);
    }
  }

  /**
   * The neighbours are the ports one below and one above the unit's port. The left unit is looked
   * up only when the left port is user selectable; the right unit is always looked up. limit is
   * the number of channel units on this unit's carrier.
   */
  private void updateLabels() {
    view.setLeftSlotText(labels.getFormatted("simpletsrouting.label.leftport", slot));
    view.setRightSlotText(labels.getFormatted("simpletsrouting.label.rightport", slot));
    ModulePortId current = getUnit().getPortId();
    ModulePortId left =  new ModulePortId(current.getPortId() - 1);
    ModulePortId right =  new ModulePortId(current.getPortId() + 1);
    int limit    = SystemValueController.getInstance().getCarrier(getUnit().getUnit().getCarrier()).getChannelUnits().size();
    ChannelUnit rightUnit = SystemValueController.getInstance().getChannelUnit(getUnit().getUnit().getCarrier(), right);
    ChannelUnit leftUnit  = left.isUserSelectable() ? SystemValueController.getInstance().getChannelUnit(getUnit().getUnit().getCarrier(), left) : null;
    
    /*
     * Provide different tool tips to describe the frontend and backend devices.
     */
    switch (frontendType) {
      case ASI:
        view.setFrontendTooltip(labels.getString("simpletsrouting.label.frontend.asi"));
        break;
      case SAT:
        view.setFrontendTooltip(labels.getString("simpletsrouting.label.frontend.sat"));
        break;
      default:
        view.setFrontendTooltip(labels.getString("simpletsrouting.label.frontend.default"));
        break;
    }
    switch (backendType) {
      case QAM:
        view.setBackendTooltip(labels.getString("simpletsrouting.label.backend.qam"));
        break;
      case COFDM:
        view.setBackendTooltip(labels.getString("simpletsrouting.label.backend.cofdm"));
        break;
      default:
        view.setBackendTooltip(labels.getString("simpletsrouting.label.backend.default"));
        break;
    }
    
    /*
     * Update the title.
     */
    view.setFrontendText(unit.getUnit().getName());
    // A missing neighbour, or one without a name, gets an empty text instead of the previous one.
    if (rightUnit != null && rightUnit.getName() != null) {
      view.setRightText(rightUnit.getName());
    }
    else {
      view.setRightText("");
    }
    if (leftUnit != null && leftUnit.getName() != null) {
      view.setLeftText(leftUnit.getName());
    }
    else {
      view.setLeftText("");
    }
    
    /*
     * Set the slot titles.
     */
    if (left.isUserSelectable()) {
      view.setLeftTitle(labels.getFormatted("simpletsrouting.label.slot", left.getGuiString(null)));
    }
    else {
      view.setLeftTitle(null);
    }
    view.setFrontendTitle(labels.getFormatted("simpletsrouting.label.slot", current.getGuiString(null)));
    // Example: with 8 channel units on the carrier and the unit at port 7, the right port id is 8.
    // 8 is not below 8, so the right title is cleared.
    if (right.getPortId() < limit) {
      view.setRightTitle(labels.getFormatted("simpletsrouting.label.slot", right.getGuiString(null)));
    }
    else {
      view.setRightTitle(null);
    }
    
    /*
     * Set the button icons.
     */
    if (rightUnit != null && rightUnit.getType() != null) {
      view.setRightButtonIcon(moduleIcon(rightUnit.getType()));
    }
    else {
      view.setRightButtonIcon(moduleIcon((ModuleType)null));
    }
    if (leftUnit != null && leftUnit.getType() != null) {
      view.setLeftButtonIcon(moduleIcon(leftUnit.getType()));
    }
    else {
      view.setLeftButtonIcon(moduleIcon((ModuleType)null));
    }
  }

  private void ensureAllRoutes() {
    // channel serves both as each template's component index and as its source reference.
    final ComponentIndex sourceRoute = channel;
    final ComponentIndex componentIndex = channel;
    // Each call does nothing once its handle is set. If one of them throws, the handles not yet
    // looked up stay null and are retried on the next refresh.
    ensureBackendSource        (componentIndex, sourceRoute);
    ensureRightSecondaryRoute (componentIndex, sourceRoute);
    ensureFrontendSource       (componentIndex, sourceRoute);
    ensureRightRoute           (componentIndex, sourceRoute);
    ensureTransportSecondaryRoute(componentIndex, sourceRoute);
    ensureTransportRoute(componentIndex, sourceRoute);
    ensureSecondarySource(componentIndex, sourceRoute);
    ensurePrimarySource(componentIndex, sourceRoute);
  }

  /**
   * Fills transportPrimaryRoute from a TsProcessingControllerBean template. Its input port uses
   * tsAddress instead of "0" and its input reference is DISCONNECTED.
   */
  private void ensureTransportRoute(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if (transportPrimaryRoute == null) {
      TsProcessingControllerBean unitValues = null;
      InputPortBean              port       = new InputPortBean();
      port.setIndex(tsAddress);
      List<InputPortBean> inputPorts = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef = new PortRefIdBean();
      inputRef.setPortType(TsRoutingPortType.DISCONNECTED);
      port.setInputRef(inputRef);
      unitValues = new TsProcessingControllerBean();
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      transportPrimaryRoute = getUnit().getUnit().getElementByName(param);
    }
  }

  /**
   * Fills transportSecondaryRouteHandle from a TsProcessingControllerBean template. Its input port
   * uses tsAddress and its input reference points at sourceRoute.
   */
  private void ensureTransportSecondaryRoute(final ComponentIndex componentIndex, final ComponentIndex sourceRoute) {
    if (transportSecondaryRouteHandle == null) {
      TsProcessingControllerBean unitValues = null;
      InputPortBean              port       = new InputPortBean();
      port.setIndex(tsAddress);
      List<InputPortBean> inputPorts = new LinkedList<>();
      inputPorts.add(port);
      PortRefIdBean inputRef = new PortRefIdBean();
      inputRef.setComponentIndex(sourceRoute);
      port.setInputRef(inputRef);
      unitValues = new TsProcessingControllerBean();
      unitValues.setComponentIndex(componentIndex);
      unitValues.setInputPorts(inputPorts);
      Map<String, ?> map = BeanConverter.convertAll(unitValues);
      String param = map.keySet().iterator().next();
      transportSecondaryRouteHandle = getUnit().getUnit().getElementByName(param);
    }
  }

  /**
   * With cycling on, the modes run OUT → IN → OUTIN → OUT: IN gives OUTIN and OUTIN gives OUT.
   * With cycling off, every click asks for OUTIN again.
   */
  private RoutingMode nextMode(final RoutingMode currentMode) {
    if (cycleEnabled) {
      switch (currentMode) {
        case OUT:
          return RoutingMode.IN;
        case IN:
          return RoutingMode.OUTIN;
        default:
          return RoutingMode.OUT;
      }
    }
    else {
      return RoutingMode.OUTIN;
    }
  }

  /**
   * Called on the Swing thread after a listener has changed the routes. The busy state shown here
   * is cleared in the finally block below on every path that reaches it. The list holds the route
   * objects as they are at this moment. The posted task may later replace the fields with rebuilt
   * beans.
   */
  void applyRouting() {
    view.showBusy();
    unit.setActive(true);
    final List<ComponentConfigurationBean<?>> routes = new ArrayList<>();
    routes.add(leftRoute);
    routes.add(rightRoute);
    routes.add(externalRoute);
    routes.add(transportRoute);
    final UnitDialogApi currentUnit = getUnit();
    currentUnit.post(new Runnable() {
      @Override
      public void run() {
        boolean refreshNeeded = false;
        try {
          // With no pending changes the read is skipped, and the current routes are applied
          // directly.
          if (currentUnit.hasChanges()) {
            // Reads the four routes back, passing 180000 as the timeout argument. A result other
            // than OK marks the routes for rebuilding.
            UnitDialogApi.ReadResult result = currentUnit.readValues(true, routes, 180000);
            if (result.result != UnitDialogApi.Outcome.OK) {
              refreshNeeded = true;
              // An empty value list rebuilds all four routes from their parameters. Otherwise only
              // the routes matching the returned beans are rebuilt.
              if (result.values.isEmpty()) {
                leftRoute = createLeftRoute();
                rightRoute = createRightRoute();
                externalRoute = createExternalRoute();
                transportRoute = createTransportRoute();
              }
              else {
                for (ComponentConfigurationBean bean : result.values) {
                  // Each returned bean is matched against the runtime class of the current routes,
                  // in this fixed order. Example: a returned ExternalOutRightBean rebuilds only
                  // rightRoute.
                  if (leftRoute.getClass().isInstance(bean)) {
                    leftRoute = createLeftRoute();
                  }
                  else if (rightRoute.getClass().isInstance(bean)) {
                    rightRoute = createRightRoute();
                  }
                  else if (externalRoute.getClass().isInstance(bean)) {
                    externalRoute = createExternalRoute();
                  }
                  else if (transportRoute.getClass().isInstance(bean)) {
                    transportRoute = createTransportRoute();
                  }
                }
              }
            }
          }
          // Runs whether or not a read happened, always with the routes currently held, rebuilt
          // ones included.
          currentUnit.applyVariables(leftRoute, rightRoute, externalRoute, transportRoute);
          if (refreshNeeded) {
            // Rebuilds the routes once more and derives the modes again, so the next toggle starts
            // from the state the unit now holds.
            refreshRoutes();
          }
        }
        finally {
          try {
            final boolean refreshIt = refreshNeeded;
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                if (refreshIt) {
                  // The buttons are redrawn only after a rebuild. Otherwise the listener already
                  // set them before applyRouting was called.
                  updateButtons();
                }
                view.showIdle();
              }
            });
          }
          catch (Exception e) {
            LOG.error("Unable to execute view.enableGui()", e);
          }
        }
      }
    });
  }

  /**
   * Update the port buttons depending on external routings, ...
   */
  private void updateButtons() {
    // The external route is inspected through its input port with index tsAddress, every other
    // route through its input port with index "0".
    TsRoutingPortType leftNewPortType = leftRoute.findInputPort(new InputOutputIndex("0")).getInputRef().getPortType();
    TsRoutingPortType rightNewPortType = rightRoute.findInputPort(new InputOutputIndex("0")).getInputRef().getPortType();
    TsRoutingPortType externalNewPortType = externalRoute.findInputPort(tsAddress).getInputRef().getPortType();
    TsRoutingPortType transportNewPortType = transportRoute.findInputPort(new InputOutputIndex("0")).getInputRef().getPortType();
    // The left connection is enabled only while the left route is fed by this unit's frontend.
    // Example: for a SAT frontend, FRONTEND_SAT enables it, while FRONTEND_ASI or DISCONNECTED
    // disables it.
    if (leftNewPortType.equals(frontendState)) {
      view.setLeftSlotEnabled(true);
    }
    else if (leftNewPortType.equals(TsRoutingPortType.DISCONNECTED)) {
      view.setLeftSlotEnabled(false);
    } else {
      view.setLeftSlotEnabled(false);
    }
    if (rightNewPortType.equals(frontendState)) {
      view.setRightSlotEnabled(true);
    }
    else if (rightNewPortType.equals(TsRoutingPortType.DISCONNECTED)) {
      view.setRightSlotEnabled(false);
    } else {
      view.setRightSlotEnabled(false);
    }
    // At most one of the three connections into the frontend block is enabled, chosen by the
    // external route's source: the frontend itself, the left input or the right input. Any other
    // type disables all three.
    if (externalNewPortType.equals(frontendState)) {
      view.setFrontendToInternalEnabled(true);
      view.setLeftSlotToFrontendEnabled(false);
      view.setRightSlotToFrontendEnabled(false);
    } else
    if (externalNewPortType.equals(TsRoutingPortType.EXTERNAL_INPUT_LEFT)) {
      view.setLeftSlotToFrontendEnabled(true);
      view.setFrontendToInternalEnabled(false);
      view.setRightSlotToFrontendEnabled(false);
    } else
    if (externalNewPortType.equals(TsRoutingPortType.EXTERNAL_INPUT_RIGHT)) {
      view.setRightSlotToFrontendEnabled(true);
      view.setFrontendToInternalEnabled(false);
      view.setLeftSlotToFrontendEnabled(false);
    } else
    if (externalNewPortType.equals(TsRoutingPortType.DISCONNECTED)) {
      view.setLeftSlotToFrontendEnabled(false);
      view.setFrontendToInternalEnabled(false);
      view.setRightSlotToFrontendEnabled(false);
    } else
      //any other port type
    {
      view.setLeftSlotToFrontendEnabled(false);
      view.setFrontendToInternalEnabled(false);
      view.setRightSlotToFrontendEnabled(false);
    }
    // The internal-to-backend connection is shown only while the transport route is fed by the
    // processing block.
    if (transportNewPortType.equals(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK)) {
      view.setInternalToBackendEnabled(true);
    } else if (transportNewPortType.equals(TsRoutingPortType.DISCONNECTED)) {
      view.setInternalToBackendEnabled(false);
    }
    else //any other port type
    {
      view.setInternalToBackendEnabled(false);
    }
  }

  /**
   * Values reach this controller through its unit parameters, so the beans handed in here are not
   * used.
   */
  @Override
  public void setParameters(final List<CopyableBean<?>> beans) {
    // nothing to do
  }

  @Override
  public JPanel getPanel() {
    return getRoutingPanel();
  }
  
  /**
   * As refreshRoutes derives them: OUT means a neighbour route carries this frontend, IN means the
   * external route takes a neighbour's input, and OUTIN means both.
   */
  private enum RoutingMode {
    IN,
    OUT,
    OUTIN
  }

  /**
   * Listener that handles the reset.
   */
  private class ResetRoutingListener implements ActionListener {
    
    @Override
    public void actionPerformed(final ActionEvent e) {
      // Restores the plain chain from frontend through the processing block to the backend. Both
      // neighbour routes become DISCONNECTED and both modes become IN. Example: with slot 1, the
      // neighbour routes get component index 0.
      leftMode = RoutingMode.IN;
      rightMode = RoutingMode.IN;
      leftRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
      leftRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      leftRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
      leftRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      rightRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
      rightRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      rightRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
      rightRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      externalRoute.setComponentIndex(channel);
      externalRoute.getInputPorts().get(0).setIndex(tsAddress);
      externalRoute.getInputPorts().get(0).getInputRef().setPortType(frontendState);
      externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      transportRoute.setComponentIndex(channel);
      transportRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      transportRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK);
      transportRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      // The buttons are updated before the routes are sent, so the panel shows the new state while
      // applyRouting runs.
      updateButtons();
      applyRouting();
    }
    
  }

  /**
   * Listener that handles the toggling of the right slot button.
   */
  private class BackendToggleListener implements ActionListener {
    
    @Override
    public void actionPerformed(final ActionEvent e) {
      // The left side is forced to IN with a disconnected route, so only the right side carries a
      // neighbour routing. The transport route is put back on the processing block.
      leftMode = RoutingMode.IN;
      rightMode = nextMode(rightMode);
      leftRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
      leftRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      leftRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
      leftRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      transportRoute.setComponentIndex(channel);
      transportRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      transportRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK);
      transportRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      // OUTIN sends the frontend to the right and takes the external input from the right. OUT
      // only sends the frontend and disconnects the external input. IN disconnects the right route
      // and takes the external input from the right. Example with cycling on: a click in OUT gives
      // IN, the third branch.
      if(rightMode.equals(RoutingMode.OUTIN)) {
        rightRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
        rightRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
        rightRoute.getInputPorts().get(0).getInputRef().setPortType(frontendState);
        rightRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
        externalRoute.setComponentIndex(channel);
        externalRoute.getInputPorts().get(0).setIndex(tsAddress);
        externalRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
        // In the routed branches, the external input reference names component slot - 1 instead of
        // channel.
        externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(new ComponentIndex(new UnsignedInt(slot - 1)));
      } else if (rightMode.equals(RoutingMode.OUT)) {
        rightRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
        rightRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
        rightRoute.getInputPorts().get(0).getInputRef().setPortType(frontendState);
        rightRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
        externalRoute.setComponentIndex(channel);
        externalRoute.getInputPorts().get(0).setIndex(tsAddress);
        externalRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
        externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(new ComponentIndex(new UnsignedInt(slot - 1)));
      } else {
        rightRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
        rightRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
        rightRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
        rightRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
        externalRoute.setComponentIndex(channel);
        externalRoute.getInputPorts().get(0).setIndex(tsAddress);
        externalRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
        externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(new ComponentIndex(new UnsignedInt(slot - 1)));
      }
      updateButtons();
      applyRouting();
    }
    
  }
  
  /**
   * Listener that handles the toggling of the left slot button.
   */
  private class FrontendToggleListener implements ActionListener {
    
    @Override
    public void actionPerformed(final ActionEvent e) {
      // Mirror of the right-side listener. The right side is forced to IN with a disconnected
      // route, and the transport route is put back on the processing block.
      rightMode = RoutingMode.IN;
      leftMode = nextMode(leftMode);
      rightRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
      rightRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      rightRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
      rightRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      transportRoute.setComponentIndex(channel);
      transportRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
      transportRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK);
      transportRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
      // Same three cases as the right side, using EXTERNAL_INPUT_LEFT. Example with cycling off:
      // every click yields OUTIN, so the frontend goes out to the left while the external input is
      // taken from the left.
      if(leftMode.equals(RoutingMode.OUTIN)) {
        leftRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
        leftRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
        leftRoute.getInputPorts().get(0).getInputRef().setPortType(frontendState);
        leftRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
        externalRoute.setComponentIndex(channel);
        externalRoute.getInputPorts().get(0).setIndex(tsAddress);
        externalRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.EXTERNAL_INPUT_LEFT);
        externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(new ComponentIndex(new UnsignedInt(slot - 1)));
      } else if (leftMode.equals(RoutingMode.OUT)) {
        leftRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
        leftRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
        leftRoute.getInputPorts().get(0).getInputRef().setPortType(frontendState);
        leftRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
        externalRoute.setComponentIndex(channel);
        externalRoute.getInputPorts().get(0).setIndex(tsAddress);
        externalRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
        externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(new ComponentIndex(new UnsignedInt(slot - 1)));
      } else {
        leftRoute.setComponentIndex(new ComponentIndex(new UnsignedInt(slot -1)));
        leftRoute.getInputPorts().get(0).setIndex(new InputOutputIndex("0"));
        leftRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.DISCONNECTED);
        leftRoute.getInputPorts().get(0).getInputRef().setComponentIndex(channel);
        externalRoute.setComponentIndex(channel);
        externalRoute.getInputPorts().get(0).setIndex(tsAddress);
        externalRoute.getInputPorts().get(0).getInputRef().setPortType(TsRoutingPortType.EXTERNAL_INPUT_LEFT);
        externalRoute.getInputPorts().get(0).getInputRef().setComponentIndex(new ComponentIndex(new UnsignedInt(slot - 1)));
      }
      // The buttons are updated before applyRouting, so the panel shows the toggled state while
      // the unit is written.
      updateButtons();
      applyRouting();
    }
    
  }

}

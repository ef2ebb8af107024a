/*
 * Manages one port of a carrier in a composition, tying the PortView on screen to the channel unit
 * stored for that port and to the controller that drives it. update reads the module type from the
 * cascade slot table. It then either clears the port and publishes a removal event, or calls
 * setState, which records the unit, may ask the module for required versions, swaps in a matching
 * controller and refreshes the view through updatePortView. The controller is built lazily by
 * getUnitType under stateMonitor, while unitLock serialises setState, loadChannelUnitType and the
 * version request. Mouse clicks and demultiplexer events are handed to worker threads for the work
 * and back to the Swing thread for view changes.
 */
package de.zalbenex.usw800.composition.controller.miniplus;

import static de.zalbenex.common.java5.helper.AssertUtil.assertTrue;

import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdRequest;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdResponse;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdReqGetInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdRespGetInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon.UcpMessage;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.USW800Frame.CarrierPort;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.common.schedule.USW800TaskScheduler;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.base.AbstractController;
import de.zalbenex.usw800.composition.controller.CompositionUnit.UnitListener;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.composition.carrier2.PortView;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.menu.portpopupmenu.PortPopupMenuController;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.a.a.f.b.info.InfoToProtoMapper;
import de.zalbenex.usw800.a.a.f.b.info.ProtoToInfoMapper;
import de.zalbenex.usw800.value.ClientInformationEntry;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.services.events.port.BeforePortRemovedEvent;
import de.zalbenex.usw800.services.events.port.PortCreatedEvent;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes each lookup of this bean a new instance, so every port gets its own view,
 * locks and unit controller.
 */
@Service("MiniPlusPortController")
@Scope(value = "prototype")
public class PortController extends AbstractController implements ConnectionListener {

  /**
   * The bundle name takes the frame's language code; it only supplies the error-code text in
   * update's failure message.
   */
  private static final LocalizedResources commMessages = LocalizedResources.getInstance("resource.i18n.comm" + USW800Frame.getInstance().getLanguageCode());

  private static final Logger logger = Logger.getLogger(PortController.class);
  /**
   * Separate logger for the protobuf request and reply dumps in loadRequiredVersions; the dumps
   * are built only when its debug level is on.
   */
  private static final Logger networkLogger = Logger.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager (UfoMiniPortController)");

  /**
   * Chosen through LanguagePrefs; supplies the captions, dialog texts and status messages used
   * throughout this controller.
   */
  private static final LocalizedResources channelUnitMessages = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

  /**
   * Fair lock, so waiting threads acquire it in arrival order; it is re-entrant, which lets
   * setState hold it while supportsVersion leads into loadRequiredVersions, which locks it again.
   */
  private final ReentrantLock unitLock = new ReentrantLock(true);

  /**
   * Guards channelUnitController and creatingUnit together; every controller swap in stop,
   * getUnitType, setState and resume happens inside it.
   */
  private final Object stateMonitor = new Object();

  /**
   * True only while getUnitType is building a controller; a nested call on the same thread during
   * that time returns the current, still null, controller instead of starting a second build.
   */
  private boolean creatingUnit = false;;

  /**
   * Volatile so isRunning and the unlocked reads in closeUnitController, resume and showPortFrame
   * see the latest value; null means no unit controller is running.
   */
  private volatile AbstractChannelUnitController <? extends ChannelNavigationUnit, ? extends Channel> channelUnitController;

  /**
   * Volatile because dispose sets it to null while scheduler tasks and dispatched runnables on
   * other threads still read it; those readers check for null first.
   */
  private volatile PortView portView = new PortView(this);

  /**
   * Kept so dispose can remove the very instance that the constructor added.
   */
  private PortMouseListener mouseListener;

  @Inject
  private Demultiplexer portRegistry;

  @Inject
  private GuiUpdater guiEnabler;

  @Inject
  private PortPopupMenuController portPopupMenu;

  @Inject
  private ISystemEventPublisher systemEventPublisher;

  /**
   * The mouse listener is attached here, while demultiplexer events arrive only after
   * updatePortView registers this controller for a shown unit.
   */
  public PortController(Composition carrierController, ModulePortId portPosition) {
    super(carrierController, portPosition);

    mouseListener = new PortMouseListener();
    portView.addMouseListener(mouseListener);
  }

  /**
   * Turns mouse activity on the view into feedback and click handling: a press marks the view
   * selected, a release clears that, and only a release inside the view starts click handling on a
   * worker thread.
   */
  private class PortMouseListener extends MouseAdapter {

    /**
     * Left empty; clicks are handled in mouseReleased once the release point has been checked
     * against the view.
     */
    @Override
    public void mouseClicked(final MouseEvent event) {
    }

    @Override
    public void mouseEntered(MouseEvent event) {
      // The hover border only appears while the composition's status panel is selected, whereas
      // leaving the view clears it in every case.
      if (composition.getStatusPanel().isSelected()) {
        portView.setBordered(true);
      }
    }

    @Override
    public void mouseExited(MouseEvent event) {
      portView.setBordered(false);
    }

    @Override
    public void mousePressed(MouseEvent event) {
      portView.setSelected(true);
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
      portView.setSelected(false);
      // A release reported by a child component carries child coordinates; adding the child's
      // position inside its parent moves them one level into view space, e.g. a release at (5,5)
      // in a child placed at (20,10) becomes (25,15).
      if (event.getComponent() != portView) {
        Component comp = event.getComponent();
        event.translatePoint(comp.getX(), comp.getY());
      }
      // A release outside the view, such as after dragging away, starts nothing.
      if (portView.contains(event.getX(), event.getY())) {
        Runnable handleClick = new Runnable() {

          @Override
          public void run() {
            handleClick(event);
          }
        };
        // handleClick asserts it is not on the Swing event thread, so it goes through the
        // application dispatcher instead of running here.
        USW800Application.getInstance().dispatch(handleClick);
      }
    }
  }

  /**
   * A left click with a click count of exactly 2 opens the port frame on this worker thread, while
   * a right click hands the popup menu to the Swing dispatcher. The menu uses the event
   * coordinates that mouseReleased may have shifted into view space.
   */
  private void handleClick(final MouseEvent event) {
    assertTrue(!EventQueue.isDispatchThread());
    if (SwingUtilities.isLeftMouseButton(event)) {
      if (event.getClickCount() == 2) {
        showPortFrame();
      }
    }

    // rechte mouse Taste
    else if (SwingUtilities.isRightMouseButton(event)) {
      de.zalbenex.common.swing.base.SwingDispatcher.dispatch(new Runnable() {

        @Override
        public void run() {
          portPopupMenu.show(PortController.this, portView, event.getX(), event.getY());
        }
      });
    }
  }

  @Override
  public void onConnectionClosed() {
    // noop
  }

  @Override
  public void onStateChanged(Connection.NetworkType state) {
  }

  /**
   * Flashes the view's border for each data message on this port. The view state and the key and
   * position filters are checked before any scheduler work is done.
   */
  @Override
  public void onMessage(long time, UswDemultiplexerUniqueKey key, ModulePortId portPosition) {
    if (portView == null || !portView.isVisible() || !portView.isActive()) {
      return;
    }

    // Only events for this port's own key and position are shown. getKey is null once composition is
    // gone, so a disposed port ignores every event.
    if (key == null || portPosition == null || getKey() == null || !getKey().equals(key) || !getUnitId().equals(portPosition)) {
      return;
    }

    // The scheduler is looked up per carrier route and port; without one no flash happens.
    CarrierPort carrierPort = new CarrierPort(this.composition.getRoute(), getUnitId());
    final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
    if (scheduler == null) {
      return;
    }
    // Cancelling the pending reset first keeps the border on until 300 ms after the last message
    // in a burst, e.g. messages at 0 and 200 ms clear it at about 500 ms.
    scheduler.cancelByClass(HighlightResetTask.class);
    Runnable runnable = new Runnable() {

      @Override
      public void run() {
        de.zalbenex.common.swing.base.SwingDispatcher.dispatch(new Runnable() {

          @Override
          public void run() {
            // Checked again on the Swing thread because the view may have been hidden, deactivated
            // or disposed since the first check.
            if (portView != null && portView.isVisible() && portView.isActive()) {
              portView.setBordered(true);
            }
          }
        });
        scheduler.scheduleDelayed(new HighlightResetTask(), 300L);
      }
    };
    USW800Application.getInstance().dispatch(runnable);
  }

  /**
   * Same pattern as onMessage, but notifications flash the selection state and use
   * SelectionResetTask, so border and selection flashes are cancelled and reset independently.
   */
  @Override
  public void onNotification(long time, UswDemultiplexerUniqueKey key, ModulePortId portPosition) {
    if (portView == null || !portView.isVisible() || !portView.isActive()) {
      return;
    }

    if (key == null || portPosition == null || getKey() == null || !getKey().equals(key) || !getUnitId().equals(portPosition)) {
      return;
    }

    CarrierPort carrierPort = new CarrierPort(this.composition.getRoute(), getUnitId());
    final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
    if (scheduler == null) {
      return;
    }
    scheduler.cancelByClass(SelectionResetTask.class);
    Runnable runnable = new Runnable() {

      @Override
      public void run() {
        de.zalbenex.common.swing.base.SwingDispatcher.dispatch(new Runnable() {

          @Override
          public void run() {
            if (portView != null && portView.isVisible() && portView.isActive()) {
              portView.setSelected(true);
            }
          }
        });
        scheduler.scheduleDelayed(new SelectionResetTask(), 300L);
      }
    };
    USW800Application.getInstance().dispatch(runnable);
  }

  @Override
  public void onCancel() {
    // After the inherited cancel handling, the progress dialog is refreshed on the Swing thread.
    super.onCancel();
    de.zalbenex.common.swing.base.SwingDispatcher.dispatch(new Runnable() {

      @Override
      public void run() {
        ProgressDialog.getInstance().refresh();
      }
    });
  }

  /**
   * Unregisters this port, stops its channel unit and releases the view.
   */
  @Override
  public void dispose() {
    // Teardown order: stop receiving events first, then stop the controller while composition is
    // still set, then release the view. Once portView is null, the null checks in the handlers and
    // reset tasks skip their work.
    assertTrue(!EventQueue.isDispatchThread());
    portRegistry.removeListener(this);
    stop();
    composition = null;
    portView.removeMouseListener(mouseListener);
    portView.cleanup();
    portView = null;
    mouseListener = null;
  }

  /**
   * Takes the running controller out under stateMonitor and destroys it after leaving the monitor,
   * so destroy never runs while the monitor is held; when nothing is running, nothing is
   * destroyed.
   */
  @Override
  public void stop() {
    assertTrue(!EventQueue.isDispatchThread());
    AbstractChannelUnitController <?, ?> controller = null;

    synchronized (stateMonitor) {
      if (isRunning()) {
        // isRunning has just confirmed a controller exists, so getUnitType returns it rather than
        // building a new one.
        controller = getUnitType();
        channelUnitController = null;
      }
    }

    if (controller != null) {
      controller.destroy();
    }
  }

  @Override
  public ReentrantLock getLock() {
    return unitLock;
  }

  @Override
  public Composition getCurrentComposition() {
    return composition;
  }

  /**
   * Derived from the composition type on each call; null when the composition is disposed or has
   * no type.
   */
  @Override
  public UswDemultiplexerUniqueKey getKey() {
    UswDemultiplexerUniqueKey uniqueKey = null;
    if (composition != null && composition.getCompositionType() != null) {
      uniqueKey = composition.getCompositionType().getKey();
    }
    return uniqueKey;
  }

  /**
   * On the first call it looks up the stored ChannelUnit for this carrier and port and builds a
   * controller for its type, using ModuleType.NONE when no unit is stored. Later calls return the
   * cached instance until stop, setState or resume replace it.
   */
  @Override
  public AbstractChannelUnitController <? extends ChannelNavigationUnit, ? extends Channel> getUnitType() {
    synchronized (stateMonitor) {
      if (channelUnitController == null && !creatingUnit) {
        creatingUnit = true;
        try {
          ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(this.composition.getRoute(), getUnitId());
          ModuleType unitType = channelUnit == null ? ModuleType.NONE : channelUnit.getType();
          channelUnitController = createController(unitType);
        }
        finally {
          // Reset in finally so a failing createController does not block creation for good; the
          // field stays null and the next call tries again.
          creatingUnit = false;
        }
      }
      return channelUnitController;
    }
  }

  public PortView getPortView() {
    return portView;
  }

  /**
   * Closes and removes the current unit controller if one exists; the field itself is left set.
   */
  @Override
  public void closeUnitController() {
    assertTrue(!EventQueue.isDispatchThread());
    if (channelUnitController != null) {
      channelUnitController.closeAndRemove();
    }
  }

  /**
   * Applies a detected unit type under unitLock and refreshes the view after releasing it. The
   * unit is recorded on the carrier, supportsVersion may fetch required versions, and then the
   * controller is replaced. An unknown type stops the old controller and gets a Warning caption,
   * while a known type gets a fresh controller that is loaded when the composition is active. A
   * cancelled update, or NONE with no plugin, returns before the view is touched.
   */
  @Override
  public void setState(ModuleType unitType, int frequency) {
    assertTrue(!EventQueue.isDispatchThread());
    String name = null;
    de.zalbenex.usw800.composition.panel.StatusPanel.Status status = de.zalbenex.usw800.composition.panel.StatusPanel.Status.OK;
    getLock().lock();
    try {
      // Checked both before and after recording the unit, since supportsVersion may block on a
      // module request in between.
      if (isCancelled()) {
        return;
      }

      // addChannelUnit returns the unit stored for this port, which supportsVersion fills with
      // versions for other-family types.
      ChannelUnit channelUnit = SystemValueController.getInstance().getCarrier(this.composition.getRoute()).addChannelUnit(getUnitId(), unitType);
      supportsVersion(channelUnit);

      if (isCancelled()) {
        return;
      }
      /* stop/kill old channel unit */
      Channel channel = PluginController.getInstance().findUnit(unitType, false);
      // No plugin knows this type, so whatever controller is running is stopped and cleared.
      if (channel == null) {
        synchronized (stateMonitor) {
          // stop enters stateMonitor again, which is allowed because Java monitors are re-entrant.
          stop();
          channelUnitController = null;
        }
        // NONE is an empty port: it returns with no view update, and the finally block still
        // releases the lock.
        if (unitType.equals(ModuleType.NONE)) {
          return;
        }

        name = channelUnitMessages.getString("portctrl.unknowntype") + " '" + unitType.getGuiString(null) + "'";
        channelUnit.setName(name);
        status = de.zalbenex.usw800.composition.panel.StatusPanel.Status.Warning;
        // NOTE: Instead of returning here, fall through and let us display a default panel.
        logger.error(name);
      }
      else {
        name = channel.getDescription();
        channelUnit.setName(name);
        try {
          // stop leaves channelUnitController null, so the getUnitType call below builds a new
          // controller for the type just stored instead of returning the old one.
          stop();
          synchronized (stateMonitor) {
            channelUnitController = getUnitType();
            // Receives the frequency argument; update passes its index here.
            channelUnitController.setX(frequency);
          }
          // Only an active composition loads the controller; an inactive one keeps OK status
          // without loading.
          if (getCurrentComposition().isActive()) {
            channelUnitController.load();
            // Loaded firmware below the controller's minimum, e.g. 1.2 against 1.5, lowers the
            // status to OK_Warning.
            if (channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion()) {
              status = de.zalbenex.usw800.composition.panel.StatusPanel.Status.OK_Warning;
            }
          }
        }
        catch (Exception e) {
          logger.error("", e);
          status = de.zalbenex.usw800.composition.panel.StatusPanel.Status.Error;
        }
      }
    }
    finally {
      getLock().unlock();
    }
    // Runs after the unlock for both unknown and known types, but not after the early returns
    // above.
    updatePortView(name, status, unitType);
  }

  @Override
  public boolean isRunning() {
    // Reads the volatile field without stateMonitor.
    return channelUnitController != null;
  }

  @Override
  public boolean isHalfSize() {
    // Never reports half size.
    return false;
  }

  /**
   * Only other-family module types send the version request; every other type returns false
   * without contacting the module.
   */
  public boolean supportsVersion(ChannelUnit channelUnit) {
    ModuleType type = channelUnit.getType();
    if (type.isOtherFamily()) {
      return loadRequiredVersions(channelUnit);
    }
    return false;
  }

  @Override
  public ModuleType loadChannelUnitType() {
    // Returns the type of the first slot whose id equals this port. NONE is returned when the
    // composition, its type or the port id is missing, when no slot matches, or when reading
    // throws.
    ModuleType channelUnitType = ModuleType.NONE;
    getLock().lock();
    try {
      if (this.composition == null) {
        logger.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.carrierController() == null'");
        return channelUnitType;
      }

      if (this.composition.getCompositionType() == null) {
        logger.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.carrierController.getUfxConnection() == null'");
        return channelUnitType;
      }

      if (this.getUnitId() == null) {
        logger.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.getPortPosition() == null'");
        return channelUnitType;
      }

      UswDemultiplexerUniqueKey uniqueKey = this.composition.getCompositionType().getKey();
      Collection <ModuleInfo> modulesInfo = CascadeService.readSlotInfo(uniqueKey);
      Iterator <ModuleInfo> iterator = modulesInfo.iterator();
      while (iterator.hasNext()) {
        ModuleInfo slotInfo = iterator.next();
        if (slotInfo.getSlotId().equals(getUnitId())) {
          channelUnitType = slotInfo.getModuleType();
          break;
        }
      }
    }
    catch (Exception e) {
      logger.error("USW800PortController.loadChannelUnitTypeByte(...): ", e);
    }
    finally {
      getLock().unlock();
    }
    return channelUnitType;
  }

  /**
   * Sends a get-info request carrying a new client info message to this port's module and copies
   * the reported plug-in and USW800 versions into slot. It returns false on a send failure, a
   * missing response extension, a non-OK status or an unparseable reply, and shows a no-connection
   * status for all of these except send failures. Otherwise it returns true, even when the reply
   * holds no usable entry.
   */
  private boolean loadRequiredVersions(final ChannelUnit slot) {
    ModulePortId slotId = getUnitId();

    UswDemultiplexerUniqueKey portKey = getKey();
    // The module is addressed by this port's key plus its slot id.
    ModuleInfo key = new ModuleInfo(portKey, slotId);

    SystemCommands.UcpInfoMsg.Builder ucpInfoMsgBuilder = InfoToProtoMapper.buildUcpInfoMsg(new ClientInfoBean());
    getLock().lock();
    try {

      byte[] byteData = null;
      try {
        CmdReqGetInfo.Builder requestBuilder = CmdReqGetInfo.newBuilder();

        requestBuilder.addUcpInfoMsg(ucpInfoMsgBuilder);

        // The request is nested: CmdReqGetInfo goes into CmdRequest as an extension, which goes
        // into UcpMessage as an extension; the reply is unpacked in reverse order below.
        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdRequest.Builder cmdParamGetInfoRequestBuilder = CmdRequest.newBuilder();

        cmdParamGetInfoRequestBuilder.setExtension(CmdReqGetInfo.cmdReqGetInfo, requestBuilder.build());

        de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon.UcpMessage.Builder builder = UcpMessage.newBuilder();

        builder.setExtension(CmdRequest.cmdRequest, cmdParamGetInfoRequestBuilder.build());

        UcpMessage request = builder.build();
        if (networkLogger.isDebugEnabled()) {
          networkLogger.debug("################# SEND MODULE DATA START #################)");
          networkLogger.debug(request.toString());
          networkLogger.debug("################# SEND MODULE DATA END   #################)");
        }

        // Blocking call whose third argument is 180 * 1000 = 180000; unitLock stays held for the
        // whole wait.
        byteData = ModuleCommands.sendModuleCommand(key, request.toByteArray(), 180 * 1000);

      }
      catch (RuntimeException e) {
        logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to send info request", e);
        return false;
      }
      catch (Exception e) {
        // Catching InterruptedException clears the thread's interrupt flag, so it is set again for
        // callers to see.
        if (e instanceof InterruptedException) {
          Thread.currentThread().interrupt();
        }
        logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to send info request", e);
        return false;
      }

      try {
        // The extension registry is needed for the nested extensions to parse as typed fields
        // rather than unknown fields.
        UcpMessage response = UcpMessage.parseFrom(byteData, ExtensionRegistryProvider.getExtensionRegistry());
        if (networkLogger.isDebugEnabled()) {
          networkLogger.debug("################# RECEIVED MODULE DATA START #################)");
          networkLogger.debug(response.toString());
          networkLogger.debug("################# RECEIVED MODULE DATA END   #################)");
        }

        if (!response.hasExtension(CmdResponse.cmdResponse)) {
          logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
          showMessage(channelUnitMessages.getString("Module.error.noconnection"), Severity.SEV_ERROR);

          return false;
        }

        CmdResponse cmdResponse = response.getExtension(CmdResponse.cmdResponse);
        if (!cmdResponse.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
          logger.error("Illegal result state:" + cmdResponse.getStatus().name());
          showMessage(channelUnitMessages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
          return false;
        }

        if (!cmdResponse.hasExtension(CmdRespGetInfo.cmdRespGetInfo)) {
          logger.error("Illegal result: Extension CmdRespGetInfo.cmdRespGetInfo does not exist ");
          showMessage(channelUnitMessages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
          return false;
        }

        CmdRespGetInfo cmdRespGetInfo = cmdResponse.getExtension(CmdRespGetInfo.cmdRespGetInfo);
        List <AbstractBean2> beans = ProtoToInfoMapper.convertUcpInfoMsgs(cmdRespGetInfo.getUcpInfoMsgList());
        // Only a reply with exactly one info message is used; any other count leaves the versions
        // unchanged and still returns true.
        if (beans.size() == 1) {
          AbstractBean2 abstractBean = beans.iterator().next();
          if (abstractBean instanceof ClientInfoBean) {
            ClientInfoBean clientInfoBean = (ClientInfoBean) abstractBean;

            // Entries are found by these exact keys, colon included.
            final String ENTRY_KEY_USW800_VERSION_COMP = "USW800_COMP:";
            final String ENTRY_KEY_USW800_VERSION_MAJOR = "USW800_MAJOR:";

            ClientInformationEntry compVersionEntry = clientInfoBean.findEntry(ENTRY_KEY_USW800_VERSION_COMP);
            ClientInformationEntry majorVersionEntry = clientInfoBean.findEntry(ENTRY_KEY_USW800_VERSION_MAJOR);
            try {
              if (compVersionEntry != null && compVersionEntry.getEntryValue() != null) {
                // E.g. "2.5" becomes 2.5 and is stored as the plug-in version that showPortFrame
                // compares; a non-numeric value is logged and skipped, while the major version
                // below is still applied.
                double compVersion = Double.parseDouble(compVersionEntry.getEntryValue());
                slot.setPlugin(compVersion);
                logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW800) to: " + compVersion);
              }
            }
            catch (NumberFormatException e) {
              logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 plug-in version from: " + compVersionEntry.getEntryValue());
            }
            if (majorVersionEntry != null && majorVersionEntry.getEntryValue() != null) {
              // Stored as text; showPortFrame adds it to its dialogs.
              slot.setUsw800(majorVersionEntry.getEntryValue());
              logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting USW800 version to: " + majorVersionEntry.getEntryValue());
            }
          }
          else {
            logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 verison. Invalid response");
          }
        }
        return true;
      }
      catch (InvalidProtocolBufferException e) {
        logger.error("Unable to parse response message", e);
        showMessage(channelUnitMessages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
        return false;
      }
    }
    finally {
      getLock().unlock();
    }
  }

  /**
   * Refreshes the port from the module. Listeners get onUpdate first, then the type is read. An
   * empty port publishes REMOVE_CHANNEL_UNIT and is cleared and stopped, while a present one goes
   * through setState and, if the view is active, publishes ADDED_CHANNEL_UNIT. With showProgress,
   * progress goes to the dialog node for this index and port, or to a busy cursor when no node
   * exists.
   */
  @Override
  public void update(boolean showProgress) {
    ProgressNode node = null;
    synchronized (listeners) {
      Iterator <UnitListener> it = listeners.iterator();
      while (it.hasNext()) {
        it.next().onUpdate(this);
      }
    }
    if (showProgress) {
      node = ProgressDialog.getInstance().getTreeNode(index, getUnitId().getPortId());
    }
    try {
      // A cancelled update returns here, but the finally block still runs and notifies the
      // listeners.
      if (isCancelled()) {
        return;
      }

      ModuleType unitType = loadChannelUnitType();
      // A null type is treated as an empty port.
      if (unitType == null || unitType.equals(ModuleType.NONE)) {
        SystemEventType eventType = SystemEventType.REMOVE_CHANNEL_UNIT;
        CarrierId route = composition == null ? CarrierId.UNDEFINED : composition.getRoute();
        ModulePortId portPosition = this.getUnitId();
        SystemEvent event = new SystemEvent(eventType, route, portPosition);
        systemEventPublisher.publish(event);

        String carrier = composition == null ? "?" : String.valueOf(composition.getRoute());
        logger.info("USW800PortController.run(): Uncommited port: [" + carrier + "/" + getUnitId().getGuiString(null) + "]");
        clearPort();
        stop();
      }
      else {
        if (isCancelled()) {
          return;
        }
        if (showProgress) {
          if (node != null) {
            Channel channel = PluginController.getInstance().findUnit(unitType, false);
            if (channel != null) {
              // The node is relabelled only when a plugin knows the type.
              node.reset(channel.getDescription(), channelUnitMessages.getString("Module.read"), false, channel.getIndex());
            }
          }
          else {
            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
          }
        }
        setState(unitType, index);

        // Checked after setState, whose updatePortView call marks the view active for every type
        // that did not return early.
        if (this.getPortView().isActive()) {
          SystemEventType eventType = SystemEventType.ADDED_CHANNEL_UNIT;
          CarrierId route = composition == null ? CarrierId.UNDEFINED : composition.getRoute();
          ModulePortId portPosition = this.getUnitId();
          SystemEvent event = new SystemEvent(eventType, route, portPosition);
          systemEventPublisher.publish(event);
        }
      }

      if (showProgress) {
        if (node != null) {
          node.increment();
        }

      }
    }
    catch (Exception e) {
      // Any failure is logged and reported in the status bar; the return still runs the finally
      // block.
      String carrier = composition == null ? "?" : String.valueOf(composition.getRoute());
      logger.error("USW800PortController.run(...): Confused data report from unit [" + carrier + "/" + getUnitId().getGuiString(null) + "]", e);
      USW800Frame.getInstance().showStatus(channelUnitMessages.getString("unreadable.message") + " (" + commMessages.getString("error.code.002") + ")", Severity.SEV_ERROR);
      return;
    }
    finally {
      guiEnabler.update();
      // Ends the progress shown above: the node is finished, or the busy cursor is hidden whenever
      // no node exists.
      if (showProgress) {
        if (node != null) {
          node.finish();
        }
        else {
          BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
        }
      }
      // The inherited updating flag is cleared before the listeners hear the outcome.
      updating = false;

      synchronized (listeners) {
        Iterator <UnitListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          // Each listener gets onAttach when the update was cancelled and onDetach otherwise, and
          // is then removed, so a listener hears about one update only.
          if (isCancelled()) {
            iterator.next().onAttach(this);
          }
          else {
            iterator.next().onDetach(this);
          }
          iterator.remove();
        }
      }
    }
  }

  /**
   * Without a plugin presenter for the type, a UfoCompactControllerTemplate bean is fetched from
   * the application context with the type as its creation argument. With one, a channel is looked
   * up with the flag true, bound to this carrier and port and attached to the presenter, and the
   * presenter itself becomes the controller. An inactive composition gets onClosed at once.
   */
  private AbstractChannelUnitController <? extends ChannelNavigationUnit, ? extends Channel> createController(ModuleType type) {
    AbstractChannelUnitController <? extends ChannelNavigationUnit, ? extends Channel> controller = null;
    UnitPresenter <Channel> presenter = PluginController.getInstance().createUnit(type);
    if (presenter == null) {
      controller = getApplicationContext().getBean(UfoCompactControllerTemplate.class, new Object[] { type });
    }
    else {
      Channel channel = PluginController.getInstance().findUnit(type, true);
      channel.setCarrier(this.composition.getRoute());
      channel.setPortId(getUnitId());
      // The logged figure is free heap divided by 1024, e.g. 262144000 free bytes log as 256000
      // kB.
      logger.info("Allocation task: " + ((Channel) channel).getLabel() + " [port: " + getUnitId().getGuiString(null)
          + ", carrier: " + this.composition.getRoute() + "], " + "cur. memory consumption: " + Runtime.getRuntime().freeMemory() / 1024 + " kB");
      presenter.attach(channel, this);
      if (!this.composition.isActive()) {
        ((AbstractChannelUnitController <?, ?>) presenter).onClosed();
      }
      controller = (AbstractChannelUnitController <?, ?>) presenter;
    }
    return controller;
  }

  /**
   * Clears the view and the stored unit record but leaves the controller running, unlike update's
   * empty-port path, which also stops it.
   */
  @Override
  public void pause() {
    String carrier = composition == null ? "?" : String.valueOf(composition.getRoute());
    logger.info("USW800PortController.markAsEmpty(): Uncommited port: [" + carrier + "/" + getUnitId().getGuiString(null) + "]");

    clearPort();
  }

  /**
   * Shows a unit on the view: type, the plugin icon when a plugin knows the type, caption and
   * status, then marks it active. It then publishes PortCreatedEvent and registers with the
   * demultiplexer, so message and notification flashes start only for shown units; clearPort
   * removes the registration.
   */
  private void updatePortView(String name, de.zalbenex.usw800.composition.panel.StatusPanel.Status status, ModuleType type) {
    Channel channel = PluginController.getInstance().findUnit(type, false);

    Image image = null;
    if (channel != null) {
      image = ((Channel) channel).getIcon();
    }
    portView.setModuleType(type);
    portView.setCustomImage(image);
    portView.setCaption(name);
    portView.setStatus(status);
    portView.setActive(true);
    portEventPublisher.publishPortCreatedEvent(new PortCreatedEvent(this, channel, this));
    portRegistry.addListener(this);
  }

  /**
   * Rebuilds the view from the stored ChannelUnit without contacting the module. A missing or NONE
   * unit clears the port. Otherwise the status is set case by case: Warning when no plugin knows
   * the type, a new plugin controller when the current one is the generic template, or OK_Warning
   * for firmware below the minimum. updatePortView then reuses whatever status the view holds.
   */
  @Override
  public void resume() {
    ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(composition.getRoute(), getUnitId());
    if (channelUnit == null || channelUnit.getType().equals(ModuleType.NONE)) {
      clearPort();
    }
    else {
      String name = channelUnit.getName();
      ModuleType unitType = channelUnit.getType();
      Channel channel = PluginController.getInstance().findUnit(unitType, false);

      if (channel == null) {
        portView.setStatus(de.zalbenex.usw800.composition.panel.StatusPanel.Status.Warning);
        // NOTE: Instead of returning here, fall through and let us display a default panel.
      }
      else if (!unitType.equals(ModuleType.NONE) && channelUnitController instanceof UfoCompactControllerTemplate) {
        name = channel.getDescription();
        channelUnit.setName(name);

        // Firmware, build number and gst are set to placeholder values until the new controller
        // reports them.
        channelUnit.setFirmware(" [V???] ");
        channelUnit.setBuildNumber("");
        channelUnit.setGst("");

        try {
          AbstractChannelUnitController <?, ?> oldController;
          synchronized (stateMonitor) {
            oldController = channelUnitController;
            channelUnitController = createController(unitType);
            // The new controller gets -1 in place of a frequency, and its firmware version is
            // reset.
            channelUnitController.setX(-1);
            channelUnitController.resetFirmwareVersion();
          }
          // The old controller is destroyed outside stateMonitor, after the new one is already in
          // place.
          if (oldController != null) {
            oldController.destroy();
          }
          channelUnitController.notifyChannelUnits();
          channelUnitController.refreshChannelUnits();
          portView.setStatus(de.zalbenex.usw800.composition.panel.StatusPanel.Status.OK);
        }
        catch (Exception e) {
          logger.error("USW800PortController.refresh(...): Unable to create virtual channel unit for type " + unitType.toString() + ".", e);
          portView.setStatus(de.zalbenex.usw800.composition.panel.StatusPanel.Status.Error);
          // NOTE: Instead of returning here, fall through and let us display a default panel.
        }

      }
      else if (channelUnitController != null && channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion()) {
        portView.setStatus(de.zalbenex.usw800.composition.panel.StatusPanel.Status.OK_Warning);
      }

      // If no branch above set a status, the view keeps its previous one.
      updatePortView(name, portView.getStatus(), unitType);
    }

    guiEnabler.update();
  }

  /**
   * Builds "??? (route/port): message" from the carrier route and port in GUI form and shows it in
   * the frame's status bar.
   */
  public void showMessage(String message, Severity type) {
    StringBuilder builder = new StringBuilder();
    builder.append("??? (");
    builder.append(this.getCurrentComposition().getRoute().getGuiString(null));
    builder.append('/');
    builder.append(this.getUnitId().getGuiString(null));
    builder.append("): ").append(message);
    USW800Frame.getInstance().showStatus(builder.toString(), type);
  }

  /**
   * Acts only for a stored unit whose type a plugin knows. If showFrame returns false, a
   * not-implemented dialog is shown, with the stored USW800 and plug-in versions when known, and
   * nothing else happens. Otherwise up to two dialogs may follow: one when the module needs a
   * newer plug-in than the controller's version, one when firmware is below the minimum.
   */
  @Override
  public void showPortFrame() {
    assertTrue(!EventQueue.isDispatchThread());
    ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(composition.getRoute(), this.getUnitId());
    if (channelUnit != null && channelUnit.getType() != null && PluginController.getInstance().hasUnit(channelUnit.getType())) {
      // getUnitType may build the controller here if none exists; the lines after it read the
      // field directly.
      if (!this.getUnitType().showFrame()) {
        StringBuilder builder = new StringBuilder();
        builder.append(channelUnitMessages.getString("portctrl.notimplemented1"));
        builder.append(channelUnitController.getUnitType().toString());
        builder.append(channelUnitMessages.getString("portctrl.notimplemented2"));
        builder.append('\n');
        builder.append(channelUnitMessages.getString("portctrl.notimplemented3"));
        builder.append(" '");
        builder.append(channelUnitController.getUnitType().toString());
        builder.append("'.\n");
        builder.append(channelUnitMessages.getString("portctrl.notimplemented4"));

        String usw800 = channelUnit.getUsw800();
        if (usw800 != null) {
          builder.append("\n\n");
          builder.append(channelUnitMessages.getString("portctrl.notimplemented5"));
          builder.append(' ');
          builder.append(usw800);
          builder.append('\n');
          builder.append(channelUnitMessages.getString("portctrl.notimplemented6"));
          builder.append(' ');
          builder.append(channelUnit.getPlugin());
          builder.append('.');
        }

        JOptionPane pane = new JOptionPane(builder.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        USW800Frame.getInstance().showDialog(pane);
        return;
      }

      double compVersion = 0.0d;
      double usw800Version = channelUnit.getPlugin();
      // A value of 0 or less means no requirement was recorded, so no version check is made.
      if (usw800Version > 0) {
        String title = getUnitType().getUnitVersion();
        try {
          // E.g. a title of " 1.5 " trims to 1.5, which is below a required 2.0 and shows the
          // dialog; an unparseable title leaves 0.0, so any positive requirement shows it.
          compVersion = Double.parseDouble(title.trim());
        }
        catch (NumberFormatException e) {
          logger.error("USW800PortController.showPortFrame(...): Unable to parse channel unit controller version (type " + channelUnit.getType().toString() + "): " + title);
        }
        if (compVersion < usw800Version) {
          StringBuilder builder = new StringBuilder();
          builder.append(channelUnitMessages.getString("portctrl.updaterequired1"));
          builder.append(' ');
          builder.append(channelUnit.getName());
          builder.append('\n');
          builder.append(channelUnitMessages.getString("portctrl.updaterequired2"));
          builder.append('\n');
          builder.append(channelUnitMessages.getString("portctrl.updaterequired3"));
          builder.append("\n\n");
          builder.append(channelUnitMessages.getString("portctrl.updaterequired4"));
          builder.append(' ');
          builder.append(usw800Version);
          builder.append('\n');
          builder.append(channelUnitMessages.getString("portctrl.updaterequired5"));
          builder.append(' ');

          String version = channelUnit.getUsw800() != null ? channelUnit.getUsw800() : "?";
          builder.append(version);

          JOptionPane pane = new JOptionPane(builder.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
          USW800Frame.getInstance().showDialog(pane);
        }
      }

      // The firmware dialog is skipped when the reported version equals 9999.99.
      if (channelUnitController.getFirmwareVersion() != 9999.99 && channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion()) {
        StringBuilder builder = new StringBuilder();
        builder.append(channelUnitMessages.getString("portctrl.firmwareupdaterequired1")).append(' ');
        builder.append(channelUnit.getName());
        builder.append('\n');
        builder.append(channelUnitMessages.getString("portctrl.firmwareupdaterequired2"));
        builder.append('\n');
        builder.append(channelUnitMessages.getString("portctrl.firmwareupdaterequired3"));
        builder.append("\n\n");
        builder.append(channelUnitMessages.getString("portctrl.firmwareupdaterequired4"));
        builder.append(' ');
        builder.append(channelUnitController.getRequiredFirmwareVersion());
        builder.append("\n ");

        JOptionPane pane = new JOptionPane(builder.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        USW800Frame.getInstance().showDialog(pane);
      }
    }
  }

  /**
   * Returns at once after dispose. Otherwise it stops demultiplexer flashes and resets image,
   * status, active flag, caption and type. If the carrier still holds a unit for this port,
   * BeforePortRemovedEvent is published before the removal, so receivers still find the unit.
   */
  private void clearPort() {
    if (portView == null) {
      return;
    }

    portRegistry.removeListener(this);

    portView.setCustomImage((Image) null);
    portView.setStatus(de.zalbenex.usw800.composition.panel.StatusPanel.Status.OK);
    portView.setActive(false);
    portView.setCaption((String) null);
    portView.setModuleType(null);

    Carrier carrier = SystemValueController.getInstance().getCarrier(this.composition.getRoute());
    if (carrier != null && carrier.hasChannelUnit(this.getUnitId())) {
      BeforePortRemovedEvent event = new BeforePortRemovedEvent(this, this);
      portEventPublisher.publishBeforePortRemovedEvent(event);

      carrier.removeChannelUnit(this.getUnitId());
    }
  }

  /**
   * PortView serves as this port's status panel.
   */
  @Override
  public StatusPanel getStatusPanel() {
    return getPortView();
  }

  /**
   * Scheduled 300 ms after the last notification; it clears the selection flash on the Swing
   * thread unless the task was interrupted or the view is gone or inactive.
   */
  private class SelectionResetTask extends de.zalbenex.usw800.util.schedule.BaseTask {

    @Override
    public void execute() {
      de.zalbenex.common.swing.base.SwingDispatcher.dispatch(new Runnable() {

        @Override
        public void run() {
          if (!interrupted) {
            if (portView != null && portView.isVisible() && portView.isActive()) {
              portView.setSelected(false);
            }
          }
        }
      });
    }
  }

  /**
   * The border counterpart of SelectionResetTask, scheduled 300 ms after the last data message.
   */
  private class HighlightResetTask extends de.zalbenex.usw800.util.schedule.BaseTask {

    @Override
    public void execute() {
      de.zalbenex.common.swing.base.SwingDispatcher.dispatch(new Runnable() {

        @Override
        public void run() {
          if (!interrupted) {
            if (portView != null && portView.isVisible() && portView.isActive()) {
              portView.setBordered(false);
            }
          }
        }
      });
    }
  }

}

/*
 * Controller for one carrier, created per carrier as a Spring prototype bean. initControllers
 * builds the port controllers through the superclass, then the carrier's view, presenter and
 * internal frame, attaches mouse and frame listeners, and subscribes to the demultiplexer and the
 * system event channel. Carrier-level messages and notifications from the demultiplexer briefly
 * light the receive or send indicator on the view, and a scheduled task clears it after 300 ms.
 * setSelected copies version and identity data into the value model's carrier record and refreshes
 * the frame. dispose undoes initControllers: it unsubscribes, disposes port controllers in
 * parallel, and closes the frame on the Swing thread. register and release add the carrier to the
 * internal frame manager and remove it again.
 */
package de.zalbenex.usw800.composition.controller.compactplus;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.schedule.USW800TaskScheduler;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.controller.base.AbstractCarrierController;
import de.zalbenex.usw800.composition.controller.base.AbstractController;
import de.zalbenex.usw800.composition.carrier.ChannelUnitFrame;
import de.zalbenex.usw800.composition.carrier.Ufn800PortView;
import de.zalbenex.usw800.composition.carrier.Ufx800PortView;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.composition.panel.ValuePanel;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.gui.InternalFrameManager;
import de.zalbenex.usw800.services.events.carrier.CarrierSelectionChangedEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.threads.ThreadPools;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.stereotype.Service;

@Service("CompactPlusCarrierController")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class CarrierController extends AbstractCarrierController implements ConnectionListener,
                                                                                  SystemEventHandler {

    private static final Logger                                                logger2      = Logger.getLogger(CarrierController.class);

    private static final LocalizedResources                                    i18n         = LocalizedResources
                                                                                                    .getInstance("resource.i18n.usw800" //$NON-NLS-1$
                                                                                                            + LanguagePrefs.getInstance()
                                                                                                                    .getLanguage());
    /**
     * Created in initControllers and set to null by a Swing task that dispose queues, so it is
     * null before setup and after teardown.
     */
    private ChannelUnitFrame                                                   carrierFrame;
    private FrameActivationListener                                            frameListener;
    @Inject
    private Demultiplexer                                                      commService;
    @Resource(name = "SystemEventChannel")
    private SubscribableChannel                                                systemEventChannel;
    private MouseHandler                                                       mouseHandler;
    /**
     * Presenter for the carrier's top area; MouseHandler toggles its locked and selected states.
     */
    private Ufn800PortView                                                     carrierPresenter;
    private CarrierMouseListener                                               selectionHolder;
    private Ufx800PortView                                                     view;

    public CarrierController(final CarrierId carrierId) {
        super(carrierId);
        // Created here because initControllers attaches this listener and dispose detaches it
        // and sets the field to null.
        frameListener = new FrameActivationListener();
    }

    /**
     * Mouse events reach the superclass only when the frame's bottom part is selected and a serial
     * number exists for the current active state.
     */
    @Override
    protected void handleMouse(final MouseEvent event) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        if (carrierFrame.isBottomSelected() && getSerialNumber(isActive()) != null) {
            super.handleMouse(event);
        }
    }

    @Override
    public void onConnectionClosed() {
        // A closed connection stops observation, and any change of network state starts it again.
        stopObservation();
    }

    @Override
    public void onStateChanged(final Connection.NetworkType networkType) {
        startObservation();
    }

    protected PortController getPortBean(final ModulePortId portId) {
        // Each call creates a new port controller bean, passing this carrier and the port id as
        // constructor arguments.
        return getApplicationContext().getBean(PortController.class, new Object[] { this,
                portId });
    }

    @Override
    public void onMessage(final long tMsecCmdRetrn,
                          final UswDemultiplexerUniqueKey route,
                          final ModulePortId portId) {
        // Messages that carry a port id are for port controllers; only carrier-level messages are
        // handled here.
        if (portId != null)
            return;
        if (view == null || !view.isVisible())
            return;
        // Only messages whose route equals this carrier's key light the indicator.
        if (route != null && getKey() != null && getKey().equals(route)) {
            final USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(getRoute());
            final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
            if (scheduler == null)
                return;
            // Any pending reset task is cancelled before a new one is scheduled, so a burst of
            // messages keeps the receive indicator lit. Example: messages at 0 ms and 200 ms leave
            // it on until about 500 ms instead of 300 ms.
            scheduler.cancelByClass(ShowTask.class);
            final Runnable dispatchTask = new Runnable() {

                @Override
                public void run() {
                    SwingDispatcher.dispatch(new Runnable() {

                        @Override
                        public void run() {
                            if (view != null && view.isVisible()) {
                                view.setReceiveActive(true);
                            }
                        }

                    });
                    scheduler.scheduleDelayed(new ShowTask(), 300L);
                }

            };
            // The scheduling runs on the application dispatcher, and the view change is passed on
            // to the Swing thread.
            USW800Application.getInstance().dispatch(dispatchTask);
        }
    }

    @Override
    public void onNotification(final long tMsecCmdRetrn,
                               final UswDemultiplexerUniqueKey route,
                               final ModulePortId portId) {
        // Same pattern as onMessage, with HideTask and setSendActive instead of ShowTask and
        // setReceiveActive.
        if (portId != null)
            return;
        if (view == null || !view.isVisible())
            return;

        if (route != null && getKey() != null && getKey().equals(route)) {
            final USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(getRoute());
            final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
            if (scheduler == null)
                return;

            // Cancels the pending HideTask so a new notification pushes back the moment the send
            // indicator is cleared.
            scheduler.cancelByClass(HideTask.class);
            final Runnable dispatchTask = new Runnable() {

                @Override
                public void run() {
                    SwingDispatcher.dispatch(new Runnable() {

                        @Override
                        public void run() {
                            if (view != null && view.isVisible()) {
                                view.setSendActive(true);
                            }
                        }

                    });
                    scheduler.scheduleDelayed(new HideTask(), 300L);
                }

            };
            USW800Application.getInstance().dispatch(dispatchTask);
        }
    }

    @Override
    public void dispose() {
        // Listeners and subscriptions are removed first, so no new messages or system events
        // arrive while the ports are torn down.
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        carrierFrame.removeInternalFrameListener(frameListener);
        frameListener = null;
        systemEventChannel.unsubscribe(this);
        commService.removeListener(this);
        stopObservation();
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                // Unregisters from the internal frame manager on the Swing thread.
                release();
            }

        });
        // One thread per bank, so every port controller's dispose runs in parallel.
        final ThreadPoolExecutor executor = ThreadPools.createPool(UfoSizes.getBankCount(),
                "CLose IPortController Threadpool");
        // Ports without a controller are skipped; the pool still has one thread per bank.
        for (int i = 0; i < UfoSizes.getBankCount(); i++) {
            final AbstractController controller = getPortController(new ModulePortId(i));
            if (controller != null)
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        controller.dispose();
                    }

                });
        }
        try {
            executor.shutdown();
            // Blocks this thread until every dispose call has returned, or until 240 minutes have
            // passed. A timeout is only logged and teardown continues.
            if (!executor.awaitTermination(240, TimeUnit.MINUTES))
                logger2.error("Unable to cLose all PortControllers. Cause: TIMEOUT");
        } catch (final Exception e2) {
            // The exception message is appended to the log text, and teardown continues.
            logger2.error("Unable to cLose all PortControllers. Cause: TIMEOUT" + e2.getMessage());
        }
        // The unit map is cleared only after the port disposals have finished or the wait has
        // timed out.
        getUnitMap().clear();
        // Removes both mouse listeners synchronously, then queues the frame close. Auto-placement
        // is turned off while the frame is re-added to the desktop before closing. A veto is
        // logged, errors from selectFrame are ignored, and the field stays set until the queued
        // task runs.
        if (carrierFrame != null) {
            if (selectionHolder != null) {
                carrierFrame.removeBottomMouseListener(selectionHolder);
                selectionHolder = null;
            }
            if (mouseHandler != null) {
                carrierFrame.removeTopMouseListener(mouseHandler);
                mouseHandler = null;
            }
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    USW800Frame.getInstance().getDesktop().setAutoPlace(false);
                    USW800Frame.getInstance().getDesktop().add(carrierFrame);
                    USW800Frame.getInstance().getDesktop().setAutoPlace(true);
                    try {
                        carrierFrame.setClosed(true);
                    } catch (final PropertyVetoException e1) {
                        logger2.error("USW800CarrierController.dispose(...): ", e1); //$NON-NLS-1$
                    }
                    try {
                        USW800Frame.getInstance().getDesktop().selectFrame(true);
                    } catch (final Exception e3) {
                    }
                    carrierFrame = null;
                }

            });
        }
        // The view and presenter are cleaned up on the calling thread, not on the Swing thread.
        if (view != null) {
            view.cleanup();
            view = null;
        }
        if (carrierPresenter != null) {
            carrierPresenter.dispose();
            carrierPresenter = null;
        }
        // Own cleanup runs before the superclass teardown. composition is cleared last, so
        // getCompositionType returns null afterwards.
        super.dispose();
        setCompositionType(null);
    }

    @Override
    public String getName() {
        // Carrier id zero gets the basic-carrier label. Any other id gets the extension label plus
        // its number, for example carrier number 2 becomes the extension label followed by " 2".
        return carrierId.isZeroId() ? i18n.getString("usw800.basicModuleCarrier")
                : i18n.getString("usw800.extensionModuleCarrier") + ' ' + carrierId.getCarrierNumber();
    }

    public Ufx800PortView getView() {
        return view;
    }

    public ChannelUnitFrame getFrame() {
        return carrierFrame;
    }

    /**
     * Clears the receive indicator 300 ms after a message unless the task was interrupted (for
     * instance, cancelled by a newer message) or the view is gone or hidden.
     */
    private class ShowTask extends BaseTask {

        @Override
        public void execute() {
            SwingDispatcher.dispatch(new Runnable() {

                @Override
                public void run() {
                    if (!interrupted && view != null && view.isVisible()) {
                        view.setReceiveActive(false);
                    }
                }

            });
        }

    }

    /**
     * Clears the send indicator in the same way as ShowTask; it is scheduled by onNotification.
     */
    private class HideTask extends BaseTask {

        @Override
        public void execute() {
            SwingDispatcher.dispatch(new Runnable() {

                @Override
                public void run() {
                    if (!interrupted && view != null && view.isVisible()) {
                        view.setSendActive(false);
                    }
                }

            });
        }

    }

    @Override
    public void handleEvent(final SystemEvent event) {
        // Only the start and stop observation events are handled; other system event types are
        // ignored.
        if (event.getType().equals(SystemEvent.SystemEventType.STOPCARRIEROBSERVATIONTHREAD)) {
            stopObservation();
        } else if (event.getType().equals(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD)) {
            startObservation();
        }
    }

    @Override
    public void release() {
        InternalFrameManager.getInstance().unregister(this);
    }

    @Override
    public void initControllers(final boolean connected) {
        // The superclass creates the port controllers first, through createPortController, and
        // their status panels are then collected for the frame. Port ids 0 to size-1 are expected
        // to have a controller each.
        super.initControllers(connected);
        final List channels = new ArrayList<>();
        for (byte i = 0; i < getUnitMap().size(); i++) {
            final CompositionUnit unit = (CompositionUnit) getPortController(
                    new ModulePortId(i));
            channels.add(unit.getStatusPanel());
        }
        // The view and presenter must exist before the frame, which is built from them and the
        // port panels.
        view = new Ufx800PortView(this);
        carrierPresenter = new Ufn800PortView(this);
        carrierFrame = new ChannelUnitFrame(this, view, carrierPresenter,
                channels);
        selectionHolder = new CarrierMouseListener();
        carrierFrame.addBottomMouseListener(selectionHolder);
        mouseHandler = new MouseHandler();
        carrierFrame.addTopMouseListener(mouseHandler);
        // The subscriptions come after the frame exists, because message handlers and handleMouse
        // read the view and frame.
        commService.addListener(this);
        systemEventChannel.subscribe(this);
        carrierFrame.addInternalFrameListener(frameListener);
    }

    @Override
    public void setSelected(final boolean selected) {
        // The selected flag is also passed to each getter as its online flag. Version data
        // (firmware, hardware, bootloader, bundle, build number, build dates, OS) is written to
        // the model only when selected. Product and serial number are written in both cases, and
        // then the frame is refreshed.
        super.setSelected(selected);
        updateTitle(selected);
        getName();
        if (selected) {
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setFirmware(getFirmwareVersion(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute()).setGst(getHardwareVersion(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setBootloader(getBootloaderVersion(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setBundleVersion(getBundleVersion(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setBuildNumber(getBuildNumber(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setBootloaderBuildDate(getBootloaderBuildDate(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setFirmwareBuildDate(getFirmwareBuildDate(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setOsBuildDate(getOsBuildDate(selected));
            SystemValueController.getInstance().getCarrier(this.getRoute())
                    .setOs(getOsVersion(selected));
        }
        SystemValueController.getInstance().getCarrier(this.getRoute())
                .setBoardNumber(getProductNumber(selected));
        SystemValueController.getInstance().getCarrier(this.getRoute())
                .setSerialNumber(getSerialNumber(selected));
        refreshFrameVersion();
        refreshFrameType();
    }

    private void refreshFrameType() {
        // Does nothing without a frame. An active carrier, or an inactive one with a known product
        // number, shows the UFN800_1 model highlighted. Otherwise it shows UNKNOWN without
        // highlight.
        if (carrierFrame != null) {
            if (isActive() == true) {
                carrierFrame.setTopState(ProductNumber.ProductModel.UFN800_1);
                carrierFrame.setTopHighlight(true);
            } else {
                final ProductNumber theProduct = getProductNumber(false);
                if (theProduct != null) {
                    carrierFrame.setTopState(ProductNumber.ProductModel.UFN800_1);
                    carrierFrame.setTopHighlight(true);
                } else {
                    carrierFrame.setTopState(ProductNumber.ProductModel.UNKNOWN);
                    carrierFrame.setTopHighlight(false);
                }
            }
            carrierFrame.refreshView();
        }
    }

    private void refreshFrameVersion() {
        if (carrierFrame != null) {
            // When active, the signal comes from the composition type's product number, so a
            // composition type must be set while active. Otherwise the offline product number is
            // used, or UNKNOWN's number with no highlight.
            if (isActive()) {
                carrierFrame.setSignal(getCompositionType().getProductNumber());
                carrierFrame.setBottomHighlight(true);
            } else {
                final ProductNumber theVersion = getProductNumber(false);
                if (theVersion != null) {
                    carrierFrame.setSignal(theVersion);
                    carrierFrame.setBottomHighlight(true);
                } else {
                    carrierFrame.setSignal(ProductNumber.ProductModel.UNKNOWN.getNumber());
                    carrierFrame.setBottomHighlight(false);
                }
            }
            carrierFrame.refreshView();
        }
    }

    /**
     * Publishes a selection-changed event, using this carrier as both subject and source, when
     * this carrier's own frame is activated; the publisher field is inherited.
     */
    private class FrameActivationListener extends InternalFrameAdapter {

        @Override
        public void internalFrameActivated(final InternalFrameEvent e) {
            super.internalFrameActivated(e);
            if (carrierFrame.equals(e.getSource())) {
                carrierEventPublisher.publishCarrierSelectionChangedEvent(new CarrierSelectionChangedEvent(
                        CarrierController.this, CarrierController.this));
            }
        }

    }

    @Override
    public void register() {
        // This registers with the frame manager, and release unregisters from it.
        InternalFrameManager.getInstance().register(this);
        // Applies the selection state that matches whether the carrier is active, which also fills
        // the model record and refreshes the frame.
        setSelected(isActive());
    }

    @Override
    public void updateTitle(final boolean onlineValue) {
        // The title is the name, a space, the firmware string if known, then a space and the
        // hardware string if known. With neither known, it is the name followed by one trailing
        // space.
        if (carrierFrame != null) {
            final FirmwareVersion fw = getFirmwareVersion(onlineValue);
            final HardwareVersion gst = getHardwareVersion(onlineValue);
            carrierFrame.setTitle(getName() + " " + //$NON-NLS-1$
                    ((fw == null) ? "" : fw.getGuiString(null)) + ((gst == null) ? "" : " " + gst.getGuiString(null))); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    @Override
    public ValuePanel getCarrierView() {
        return getView();
    }

    /**
     * The superclass calls this for each port while building its controllers; each port gets a new
     * prototype bean.
     */
    @Override
    protected AbstractController createPortController(final ModulePortId portId) {
        return getPortBean(portId);
    }

    @Override
    public ClosablePanel getStatusPanel() {
        return getFrame();
    }

    private class MouseHandler extends MouseAdapter {
        @Override
        public void mouseClicked(final MouseEvent event) {
            // Clicks on child components are shifted by the child's position, so the point is in
            // the coordinates of the component's parent.
            if (event.getComponent() != view) {
                final Component comp = event.getComponent();
                event.translatePoint(comp.getX(), comp.getY());
            }
            final Runnable dispatchTask = new Runnable() {

                @Override
                public void run() {
                }

            };
            USW800Application.getInstance().dispatch(dispatchTask);
        }

        @Override
        public void mouseEntered(final MouseEvent event) {
            // The presenter is locked only while the pointer is over it and the frame is selected;
            // leaving always unlocks it.
            if (getFrame().isSelected())
                carrierPresenter.setLocked(true);
        }

        @Override
        public void mouseExited(final MouseEvent event) {
            carrierPresenter.setLocked(false);
        }

        @Override
        public void mousePressed(final MouseEvent event) {
            // The presenter shows as selected only between mouse press and release.
            carrierPresenter.setSelected(true);
        }

        @Override
        public void mouseReleased(final MouseEvent event) {
            carrierPresenter.setSelected(false);
        }

    }

}

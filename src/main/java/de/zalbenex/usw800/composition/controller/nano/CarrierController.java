/*
 * Controls one carrier as a prototype-scoped Spring bean. initControllers builds the port
 * controllers, wraps their status panels in a CarrierFrame, and subscribes to the demultiplexer
 * and the system event channel. Connection and system events start or stop observation, and
 * setSelected copies version and identity data into the model carrier for this route. dispose
 * undoes initControllers by unsubscribing, disposing port controllers in parallel, and closing the
 * frame on the event thread. It must follow initControllers, because frame and the listeners are
 * used without null checks there and in handleMouse.
 */
package de.zalbenex.usw800.composition.controller.nano;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.view.carrier.CarrierFrame;
import de.zalbenex.usw800.composition.controller.base.AbstractCarrierController;
import de.zalbenex.usw800.composition.controller.base.AbstractController;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.composition.panel.ValuePanel;
import de.zalbenex.usw800.gui.InternalFrameManager;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.services.events.carrier.CarrierSelectionChangedEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.EventQueue;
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

@Service("NanoCarrierController")
@Scope(value = "prototype")
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class CarrierController extends AbstractCarrierController<CarrierController, PortController>
		implements ConnectionListener, SystemEventHandler {
	private static final Logger logger4 = Logger.getLogger(CarrierController.class);
	/**
	 * Publishes a selection change only when the activated internal frame is this controller's own
	 * frame.
	 */
	private class FrameActivationListener extends InternalFrameAdapter {
		@Override
		public void internalFrameActivated(InternalFrameEvent internalFrameEvent) {
			super.internalFrameActivated(internalFrameEvent);
			if (frame.equals(internalFrameEvent.getSource())) {
				carrierEventPublisher.publishCarrierSelectionChangedEvent(new CarrierSelectionChangedEvent(CarrierController.this, CarrierController.this));
			}
		}
	}
	// FIELDS -------------------------------------------------------------------------------------
	private static final LocalizedResources messages = LocalizedResources
					.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
	/**
	 * Null until initControllers creates it; dispose clears it later, inside a task it queues
	 * on the event thread.
	 */
	private CarrierFrame frame;
	/**
	 * Created with the controller; dispose detaches it from the frame and drops the reference.
	 */
	private FrameActivationListener frameListener = new FrameActivationListener();
	@Inject
	private Demultiplexer registry;
	/**
	 * Subscribed in initControllers and unsubscribed in dispose; handleEvent receives its
	 * messages.
	 */
	@Resource(name = "SystemEventChannel")
	private SubscribableChannel systemEventChannel;
	
	/**
	 * Created and registered in initControllers; dispose unregisters it and sets it to null.
	 */
	private CarrierMouseListener selectionListener;
	
	// CONSTRUCTORS
	// -----------------------------------------------------------------------------------
	public CarrierController(CarrierId carrierId) {
		super(carrierId);
	}
	
	// METHODS
	// ------------------------------------------------------------------------------------------
	/**
	 * Handle the mouse click on the frame
	 */
	@Override
	protected void handleMouse(MouseEvent me) {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		// Mouse handling is passed on only once the frame is available and a serial number is
		// known.
		if (frame.isAvailable() && getSerialNumber(isActive()) != null) {
			super.handleMouse(me);
		}
	}
	
	@Override
	public void onConnectionClosed() {
		// A closed connection stops observation, and any state change restarts it.
		stopObservation();
	}
	
	@Override
	public void onStateChanged(Connection.NetworkType event) {
		startObservation();
	}
	
	protected PortController createPortController(ModulePortId port) {
		// Each port gets its own PortController bean, built with this carrier and the port id.
		PortController portController = getApplicationContext().getBean(PortController.class, this, port);
		return portController;
	}
	
	/**
	 * Messages and notifications from the demultiplexer get no handling in this class.
	 */
	@Override
	public void onMessage(long correlationID, UswDemultiplexerUniqueKey messageID, ModulePortId port) {
	}
	
	@Override
	public void onNotification(long correlationID, UswDemultiplexerUniqueKey messageID, ModulePortId port) {
	}
	
	@Override
	public void dispose() {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		frame.removeInternalFrameListener(frameListener);
		frameListener = null;
		// Event sources are detached first, so no new events reach the controller while it is torn
		// down.
		systemEventChannel.unsubscribe(this);
		registry.removeListener(this);
		stopObservation();
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				// release is the counterpart of register and removes this controller from
				// InternalFrameManager.
				release();
			}
		});
		// The pool has one thread per bank, so every existing port controller is disposed at the
		// same time. The caller blocks until all finish or 240 minutes pass, and a timeout or
		// interruption is only logged before teardown goes on.
		ThreadPoolExecutor executor = ThreadPools.createPool(UfoSizes.getBankCount(), "CLose IPortController Threadpool");
		for (int portIndex = 0; portIndex < UfoSizes.getBankCount(); portIndex++) {
			final AbstractController controller = getPortController(new ModulePortId(portIndex));
			if (controller != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						controller.dispose();
					}
				});
			}
		}
		try {
			executor.shutdown();
			if (!executor.awaitTermination(240, TimeUnit.MINUTES)) {
				logger4.error("Unable to cLose all PortControllers. Cause: TIMEOUT");
			}
		} catch (Exception e1) {
			logger4.error("Unable to cLose all PortControllers. Cause: TIMEOUT" + e1.getMessage());
		}
		// The unit map is cleared only after the port disposals have been waited for.
		getUnitMap().clear();
		if (frame != null) {
			if (selectionListener != null) {
				frame.unregisterMouseListener(selectionListener);
				selectionListener = null;
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Auto-placement is turned off while the frame is added back, so the desktop
					// does not reposition it before it is closed. It is then restored.
					USW800Frame.getInstance().getDesktop().setAutoPlace(false);
					USW800Frame.getInstance().getDesktop().add(frame);
					USW800Frame.getInstance().getDesktop().setAutoPlace(true);
					try {
						frame.setClosed(true);
					} catch (PropertyVetoException ex) {
						logger4.error("USW800CarrierController.dispose(...): ", ex);
					}
					try {
						USW800Frame.getInstance().getDesktop().selectFrame(true);
					} catch (Exception ex) {
						// ignored
					}
					// Clearing the frame inside the task makes updateTitle and getFrame see null
					// once closing has run.
					frame = null;
				}
			});
		}
		super.dispose();
		// Cleared after super.dispose; the activation listener that uses it was already
		// removed.
		carrierEventPublisher = null;
	}
	
	@Override
	public String getName() {
		// The same localized string is returned for every carrier, and it also serves as the frame
		// title.
		return messages.getString("usw800.directConnection");
	}
	
	@Override
	public ValuePanel getCarrierView() {
		return null;
	}
	
	public CarrierFrame getFrame() {
		return frame;
	}
	
	@Override
	public void handleEvent(SystemEvent msg) {
		SystemEventType msgType = msg.getType();
		// Only the stop and start observation events are handled; other system event types are
		// ignored.
		if (msgType.equals(SystemEventType.STOPCARRIEROBSERVATIONTHREAD)) {
			stopObservation();
		} else if (msgType.equals(SystemEventType.STARTCARRIEROBSERVATIONTHREAD)) {
			startObservation();
		}
	}
	
	@Override
	public void release() {
		InternalFrameManager.getInstance().unregister(this);
	}
	
	@Override
	public void initControllers(boolean duplicate) {
		// Status panels are collected in port order, so panel i belongs to port i. Each index
		// below the unit map size must have a port controller.
		super.initControllers(duplicate);
		List<StatusPanel> statusPanels = new ArrayList<StatusPanel>();
		for (byte i = 0; i < getUnitMap().size(); i++) {
			AbstractController port = getPortController(new ModulePortId(i));
			statusPanels.add(port.getStatusPanel());
		}
		// The frame is created before the mouse listener and the subscriptions, so callbacks that
		// reach handleMouse find it set.
		frame = new CarrierFrame(this, statusPanels);
		selectionListener = new CarrierMouseListener();
		frame.registerMouseListener(selectionListener);
		// listen on the registry
		registry.addListener(this);
		systemEventChannel.subscribe(this);
		frame.addInternalFrameListener(frameListener);
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The model carrier for getRoute() must exist. Versions and build dates are written only
		// when selected, while board and serial numbers are always written using the selected
		// flag.
		super.setSelected(selected);
		// updateTitle only refreshes the frame title; the flag itself does not change behaviour.
		updateTitle(selected);
		getName();
		if (selected) {
			SystemValueController.getInstance().getCarrier(getRoute()).setFirmware(getFirmwareVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setGst(getHardwareVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBuildNumber(getBuildNumber(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBootloader(getBootloaderVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setOs(getOsVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBundleVersion(getBundleVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setFirmwareBuildDate(getFirmwareBuildDate(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setOsBuildDate(getOsBuildDate(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBootloaderBuildDate(getBootloaderBuildDate(selected));
		}
		SystemValueController.getInstance().getCarrier(getRoute()).setBoardNumber(getProductNumber(selected));
		SystemValueController.getInstance().getCarrier(getRoute()).setSerialNumber(getSerialNumber(selected));
	}
	
	@Override
	public void register() {
		InternalFrameManager.getInstance().register(this);
		// After registering, the current active state is applied, which writes the device data
		// into the model.
		setSelected(isActive());
	}
	@Override
	public void updateTitle(boolean onlineValue) {
		// No effect before initControllers or after dispose has cleared the frame.
		if (frame != null) {
			frame.setTitle(getName());
		}
	}
	
	protected AbstractController createController(ModulePortId port) {
		// Every port is built through createPortController, so each port gets a fresh
		// PortController bean.
		return createPortController(port);
	}
	
	@Override
	public ClosablePanel getStatusPanel() {
		// The frame serves as the status panel, so this is null before initControllers and after
		// dispose has closed the frame.
		return getFrame();
	}
}

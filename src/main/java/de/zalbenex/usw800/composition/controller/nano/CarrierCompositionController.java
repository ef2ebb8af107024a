/*
 * Keeps the registry of carrier controllers and keeps it in step with the carrier list held by
 * SystemValueController. Its work covers creating controllers, merging or appending carriers read
 * from a configuration file, resetting or reloading the system, and removing one carrier. Most
 * public entry points assert that they run off the Swing event thread and pass GUI-bound work to
 * SwingDispatcher. Each change updates the SaveController modified flag and publishes carrier or
 * system events, so listeners learn of added and removed carriers in order.
 */
package de.zalbenex.usw800.composition.controller.nano;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.Composition;
import de.zalbenex.usw800.composition.controller.base.CarrierControllerRegistry;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter.Direction;
import de.zalbenex.usw800.services.events.carrier.AfterCarrierRemovedEvent;
import de.zalbenex.usw800.services.events.carrier.BeforeCarrierRemovedEvent;
import de.zalbenex.usw800.services.events.carrier.CarrierCreatedEvent;
import de.zalbenex.usw800.services.events.carrier.ICarrierEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.valuefile.ValueConfigReader;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public final class CarrierCompositionController extends CarrierControllerRegistry {
	// FIELDS
	// -----------------------------------------------------------------------------------------
	private static final Logger logger = Logger.getLogger(CarrierCompositionController.class);
	private static final LocalizedResources messages = LocalizedResources
					.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
	@Inject
	private ICarrierEventPublisher carrierEventPublisher;
	@Inject
	private Demultiplexer registry;
	@Inject
	private GuiUpdater guiEnabler;
	@Inject
	private ISystemEventPublisher systemEventPublisher4;
	
	// METHODS
	// ------------------------------------------------------------------------------------------
	@Override
	public de.zalbenex.usw800.composition.controller.Composition createComposition(boolean hardwareConnected, Composition compositionType) {
		// The model gets an empty carrier and the document is marked modified before the
		// controller is built, so the model entry exists by the time the created event fires.
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		SystemValueController.getInstance().addEmptyCarrier();
		SaveController.getInstance().setModified(true);
		return createCarrier(hardwareConnected, compositionType);
	}
	
	@Override
	public de.zalbenex.usw800.composition.controller.Composition createCompositionForType(ProductNumber number) {
		return null;
	}
	
	private CarrierController createCarrier(final boolean hardwareConnected, final Composition compositionType) {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		// The one-element array lets the anonymous task hand its controller back; the caller reads
		// it as soon as dispatch returns.
		final CarrierController[] carrierController = new CarrierController[1];
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				// CarrierController is prototype-scoped, so each call yields a new instance built
				// with the next carrier id.
				CarrierController controller = getApplicationContext().getBean(CarrierController.class,
								nextCarrierId());
				// Ports and the frame are set up before the controller is registered and
				// announced, so CarrierCreatedEvent subscribers see a complete controller.
				controller.initControllers(hardwareConnected);
				if (compositionType != null) {
					controller.setCompositionType(compositionType);
				}
				addController(controller);
				carrierEventPublisher.publishCarrierCreatedEvent(new CarrierCreatedEvent(controller, CarrierCompositionController.this));
				carrierController[0] = controller;
			}
		});
		return carrierController[0];
	}
	
	@Override
	public boolean loadFile(File theFile) {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		// A missing file returns false before the model or the modified flag is touched.
		if (!theFile.exists()) {
			return false;
		}
		List<Carrier> carriers = null;
		// read the configuration file
		try {
			// Any failure while reading is logged and returns false, with the model unchanged.
			carriers = ValueConfigReader.getInstance().readFile(theFile, getBackupNitLcnControl());
		} catch (Exception e) {
			logger.error("USW800CarrierCompositionController.importCarriersFromFile(...): Import of a file failed: " + theFile.getAbsolutePath(), e);
			return false;
		}
		// A null or empty carrier list also returns false and leaves the modified flag as it was.
		if (carriers != null && !carriers.isEmpty()) {
			int portMax = UfoSizes.getBankCount();
			int idx = 0;
			// idx is the carrier's position in the file. Positions below the current carrier count
			// are merged port by port into the existing carrier, and the rest are appended.
			// Example: 2 carriers loaded and 3 in the file means carriers 0 and 1 are merged and
			// the third is added.
			for (Carrier carrier : carriers) {
				if (idx < SystemValueController.getInstance().getCarrierCount()) {
					CarrierId id = new CarrierId(idx);
					Carrier primary = SystemValueController.getInstance().getCarrier(id);
					de.zalbenex.usw800.composition.controller.Composition unitController = createCompositionForRoute(id);
					// If no composition exists for the route, the port loop does not run and that
					// carrier is skipped.
					for (int portIndex = 0; portIndex < portMax && unitController != null; portIndex++) {
						ChannelUnit secondary = carrier.getChannelUnit(new ModulePortId(portIndex));
						if (secondary == null || secondary.getType().equals(ModuleType.NONE)) {
							// no configuration for this port
						} else {
							// An empty target port accepts the file's unit with FULL direction,
							// while an occupied one asks PluginController for compatibility. A
							// NONE result leaves that port untouched.
							Direction direction = Direction.FULL;
							ChannelUnit primaryModule = primary.getChannelUnit(new ModulePortId(portIndex));
							if (primaryModule != null && !primaryModule.getType().equals(ModuleType.NONE)) {
								direction = PluginController.getInstance().checkCompatibility(secondary.getType(), primaryModule.getType());
							}
							if (direction != Direction.NONE) {
								SystemValueController.getInstance().replaceChannelUnit(id, new ModulePortId(portIndex), secondary);
								secondary.setEnabled(true);
								CompositionUnit manager = unitController.getUnit(new ModulePortId(portIndex));
								// The running state is sampled before resume, and units whose type
								// is a UfoCompactControllerTemplate always count as not running.
								boolean running = manager.isRunning() && !(manager.getUnitType() instanceof UfoCompactControllerTemplate);
								if (!running) {
									// For a unit that was not running, a copy is made now and
									// written back into the model only if the unit is running
									// after resume.
									secondary = secondary.copy();
								}
								manager.resume();
								if (manager.isRunning()) {
									if (!running) {
										SystemValueController.getInstance().replaceChannelUnit(id, new ModulePortId(portIndex), secondary);
									}
									// Only units that are running after resume get their channel
									// units refreshed and then onClosed called.
									manager.getUnitType().refreshChannelUnits();
									manager.getUnitType().onClosed();
								}
							}
						}
					}
				} else {
					// The carrier is added to the model before its controller is created, so the
					// new controller finds its model entry.
					SystemValueController.getInstance().addCarrier(carrier);
					de.zalbenex.usw800.composition.controller.Composition composition = createCarrier(registry.isConnected(), null);
					for (int portIndex = 0; portIndex < UfoSizes.getBankCount(); portIndex++) {
						CompositionUnit manager = composition.getUnit(new ModulePortId(portIndex));
						// Ports are resumed only when both a manager and a configured unit of a
						// type other than NONE exist.
						if (manager != null && carrier.getChannelUnit(new ModulePortId(portIndex)) != null
										&& !carrier.getChannelUnit(new ModulePortId(portIndex)).getType().equals(ModuleType.NONE)) {
							manager.resume();
							manager.getUnitType().refreshChannelUnits();
							manager.getUnitType().onClosed();
						}
					}
					// register is called last, after the ports are resumed. In CarrierController
					// this registers the frame and pushes the version data into the model.
					composition.register();
				}
				idx++;
			}
			// A successful load still marks the document modified; saveFile clears the flag
			// afterwards.
			SaveController.getInstance().setModified(true);
			return true;
		}
		return false;
	}
	
	@Override
	public void reset() {
		// Nothing happens unless the user confirms with YES in the close dialog shown by
		// SaveController.confirmClose.
		SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
			@Override
			public void resultChosen(int selection) {
				if (selection == JOptionPane.YES_OPTION) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								// The task waits 250 ms before closing. An interruption is
								// swallowed and the sequence goes on.
								Thread.sleep(250);
							} catch (InterruptedException ex) {
								// nothing
							}
							// The order is close the system, delete stored login credentials, shut
							// down the controllers, refresh GUI enablement, and then reconnect
							// only if the device read is confirmed.
							systemEventPublisher4.publish(new SystemEvent(SystemEventType.CLOSE_SYSTEM));
							systemEventPublisher4.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
							shutdown();
							guiEnabler.update();
							if (USW800Application.getInstance().confirmDeviceRead()) {
								USW800Application.getInstance().restartConnectEngine();
							}
						}
					};
					USW800Application.getInstance().dispatch(runnable);
				}
			}
		};
		SaveController.getInstance().confirmClose(callback);
	}
	
	@Override
	public boolean saveFile(File theFile) {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		// Current controllers are shut down before theFile is loaded.
		this.shutdown();
		// Load the selected file and create the system
		if (this.loadFile(theFile)) {
			// On success the flag is cleared, and STARTCARRIEROBSERVATIONTHREAD then reaches each
			// CarrierController's handleEvent, which starts observation.
			SaveController.getInstance().setModified(false);
			systemEventPublisher4.publish(new SystemEvent(SystemEventType.ALL_PORTCONTROLLER_THREADS_FINISHED));
			systemEventPublisher4.publish(new SystemEvent(SystemEventType.STARTCARRIEROBSERVATIONTHREAD));
			return true;
		}
		// A failed load leaves the document marked modified.
		SaveController.getInstance().setModified(true);
		return false;
	}
	
	@Override
	public void shutdown() {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		// Any open sheet is dismissed before the superclass shuts down the controllers.
		USW800Frame.getInstance().dismissSheet();
		super.shutdown();
	}
	@Override
	public void addComposition(final de.zalbenex.usw800.composition.controller.Composition controller) {
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		// The count is taken before removal. With more than one composition the document becomes
		// modified; otherwise the flag and the save file are cleared.
		if (this.getCompositionCount() > 1) {
			SaveController.getInstance().setModified(true);
		} else {
			SaveController.getInstance().setModified(false);
			SaveController.getInstance().setSaveFile(null);
		}
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				// Removal is bracketed by the before and after events, and the model carrier is
				// removed between them.
				carrierEventPublisher.publishBeforeCarrierRemovedEvent(new BeforeCarrierRemovedEvent(controller, CarrierCompositionController.this));
			}
		});
		// The route is read before the superclass call and then used to remove the matching model
		// carrier.
		CarrierId carrierId = controller.getRoute();
		super.addComposition(controller);
		SystemValueController.getInstance().removeCarrier(carrierId);
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				carrierEventPublisher.publishAfterCarrierRemovedEvent(new AfterCarrierRemovedEvent(controller, CarrierCompositionController.this));
			}
		});
	}
}

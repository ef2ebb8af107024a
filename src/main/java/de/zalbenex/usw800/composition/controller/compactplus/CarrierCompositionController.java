/*
 * Keeps the set of carrier controllers for the application and moves carrier data between files,
 * the value model and the GUI. createCarrier builds a prototype CarrierController from the Spring
 * context on the Swing thread, registers it and publishes a creation event. loadFile reads
 * carriers from a file: entries that fit existing carrier slots are merged port by port after a
 * compatibility check, and the rest are added as new carriers. reset asks the user to confirm and
 * then tears the system down off the Swing thread. saveFile shuts everything down and reloads from
 * the given file. addComposition publishes before-removed and after-removed events around removing
 * the carrier's record from the value model. Most entry points assert that they are not running on
 * the event dispatch thread.
 */
package de.zalbenex.usw800.composition.controller.compactplus;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.controller.base.CarrierControllerRegistry;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.valuefile.ValueConfigReader;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter.Direction;
import de.zalbenex.usw800.services.events.carrier.BeforeCarrierRemovedEvent;
import de.zalbenex.usw800.services.events.carrier.AfterCarrierRemovedEvent;
import de.zalbenex.usw800.services.events.carrier.CarrierCreatedEvent;
import de.zalbenex.usw800.services.events.carrier.ICarrierEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.constants.UfoSizes;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public final class CarrierCompositionController extends CarrierControllerRegistry {
    private final static Logger                              logger  = Logger
            .getLogger(CarrierCompositionController.class);

    /**
     * Resolved once when the class is initialised, so a later language change is not picked up by
     * this field.
     */
    private static final LocalizedResources i18n              = LocalizedResources
            .getInstance("resource.i18n.usw800" //$NON-NLS-1$
                    + LanguagePrefs.getInstance().getLanguage());

    @Inject
    private ICarrierEventPublisher                      carrierEventPublisher;

    @Override
    public Composition createComposition(final boolean connected, final de.zalbenex.usw800.composition.Composition compositionType) {
        // Callers must be off the Swing event thread; the carrier is built on the Swing thread
        // inside createCarrier.
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        // The value model gets an empty carrier record and the project is marked modified before
        // the controller itself is created.
        SystemValueController.getInstance().addEmptyCarrier();
        SaveController.getInstance().setModified(true);
        return createCarrier(connected, compositionType);
    }

    @Override
    public Composition createCompositionForType(final ProductNumber pn) {
        // Returns null for every product number, so callers of this override must handle a null
        // composition.
        return null;
    }

    @Inject
    private Demultiplexer commService;
    @Inject
    private GuiUpdater                                       guiEnabler;
    @Inject
    private ISystemEventPublisher                            systemEventPublisher2;

    private CarrierController createCarrier(final boolean connected,
                                            final de.zalbenex.usw800.composition.Composition compositionType) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        // A one-element array lets the anonymous Runnable pass the new controller back, because
        // captured locals must be final.
        final CarrierController[] theResult = new CarrierController[1];
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // CarrierController is a prototype-scoped bean, so each call creates a new
                // instance, with the next carrier id passed as its constructor argument.
                final CarrierController carrier = (CarrierController) getApplicationContext().getBean(
                        CarrierController.class, new Object[] { nextCarrierId() });
                // Ports and views are built before the composition type is set and before the
                // carrier is added, so the registry only sees a carrier that is fully built.
                carrier.initControllers(connected);
                if (compositionType != null) {
                    carrier.setCompositionType(compositionType);
                }
                addController(carrier);

                // The event source is this controller, not the anonymous Runnable.
                carrierEventPublisher.publishCarrierCreatedEvent(new CarrierCreatedEvent(carrier,
                        CarrierCompositionController.this));
                theResult[0] = carrier;
            }
        });
        // Holds a controller only if SwingDispatcher.dispatch ran the task before returning;
        // otherwise this is still null.
        return theResult[0];
    }

    @Override
    public boolean loadFile(final File file) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        // A missing file is reported as failure before anything in the model changes.
        if (!file.exists()) {
            return false;
        }
        List<Carrier> readCarriers;
        try {
            // A null or empty result, or any exception from the reader, ends with false while the
            // model is still untouched; exceptions are logged together with the file path.
            readCarriers = ValueConfigReader.getInstance().readFile(file, getBackupNitLcnControl());
            if (readCarriers == null || readCarriers.isEmpty()) {
                return false;
            }
        } catch (final Exception e1) {
            logger.error(
                    "USW800CarrierCompositionController.importCarriersFromFile(...): Import of a file failed: " + file.getAbsolutePath(), e1); //$NON-NLS-1$
            return false;
        }

        // carrierCount walks the carriers read from the file. Positions below the model's current
        // carrier count are merged into existing slots, and the rest are appended. Example: with 2
        // carriers in the model and 3 in the file, file carriers 0 and 1 are merged and carrier 2
        // is created new.
        int carrierCount = 0;
        final int portCount = UfoSizes.getBankCount();
        for (final Carrier aCarrier : readCarriers) {
            if (carrierCount < SystemValueController.getInstance().getCarrierCount()) {
                // an existing carrier slot: merge compatible channel units into it
                final CarrierId carrierRoute = new CarrierId(carrierCount);
                final Carrier userData = SystemValueController.getInstance().getCarrier(carrierRoute);

                final Composition composition = createCompositionForRoute(carrierRoute);
                // If no composition exists for the route, the port loop does not run and this file
                // carrier contributes nothing.
                for (int portNo = 0; portNo < portCount && composition != null; portNo++) {
                    ChannelUnit channelBoard = aCarrier.getChannelUnit(new ModulePortId(portNo));
                    // Empty ports and ports of type NONE in the file are skipped, so the unit
                    // already in that slot stays.
                    if (channelBoard != null && !channelBoard.getType().equals(ModuleType.NONE)) {
                        final ChannelUnit userInfo = userData.getChannelUnit(new ModulePortId(portNo));
                        // An empty target slot counts as fully compatible. Otherwise the plugin
                        // controller compares the two unit types, and NONE leaves the existing
                        // unit in place.
                        Direction checkCompatibility = Direction.FULL;
                        if (userInfo != null && !userInfo.getType().equals(ModuleType.NONE)) {
                            checkCompatibility = PluginController.getInstance().checkCompatibility(
                                    channelBoard.getType(), userInfo.getType());
                        }
                        if (checkCompatibility != Direction.NONE) {
                            SystemValueController.getInstance().replaceChannelUnit(carrierRoute,
                                    new ModulePortId(portNo), channelBoard);
                            channelBoard.setEnabled(true);

                            // OwnerShip is true when the port unit is running and its unit type is
                            // not a UfoCompactControllerTemplate. In that case the object read
                            // from the file stays in the model. Otherwise a copy is made, and if
                            // the unit runs after resume, the copy replaces the model entry.
                            boolean OwnerShip = false;

                            final CompositionUnit pc = composition.getUnit(new ModulePortId(portNo));
                            if (pc.isRunning() && !(pc.getUnitType() instanceof UfoCompactControllerTemplate)) {
                                OwnerShip = true;
                            }

                            if (!OwnerShip) {
                                channelBoard = channelBoard.copy();
                            }

                            // The unit is resumed before its running state is checked, so a unit
                            // that starts on resume also gets the refresh and onClosed calls
                            // below.
                            pc.resume();

                            if (pc.isRunning()) {
                                if (!OwnerShip) {
                                    SystemValueController.getInstance().replaceChannelUnit(carrierRoute,
                                            new ModulePortId(portNo), channelBoard);
                                }
                                pc.getUnitType().refreshChannelUnits();
                                pc.getUnitType().onClosed();
                            }

                        }
                    }
                }
            } else {
                // The file's carrier goes into the model before its controller is created, and the
                // controller uses the demultiplexer's current connection state.
                SystemValueController.getInstance().addCarrier(aCarrier);
                final Composition controller = createCarrier(commService.isConnected(), null);
                for (int portNo = 0; portNo < UfoSizes.getBankCount(); portNo++) {
                    final CompositionUnit pc = controller.getUnit(new ModulePortId(portNo));
                    // Only ports that have a controller and a non-NONE unit in the file are
                    // resumed and refreshed.
                    if (pc != null && aCarrier.getChannelUnit(new ModulePortId(portNo)) != null
                            && !aCarrier.getChannelUnit(new ModulePortId(portNo)).getType()
                                    .equals(ModuleType.NONE)) {
                        pc.resume();
                        pc.getUnitType().refreshChannelUnits();
                        pc.getUnitType().onClosed();
                    }
                }

                // Registration happens after the ports are refreshed; in CarrierController,
                // register also applies the carrier's selection state.
                controller.register();
            }
            carrierCount++;
        }
        // Any load that reaches this point marks the project modified; saveFile then sets it back
        // to unmodified when the load succeeds.
        SaveController.getInstance().setModified(true);
        return true;
    }

    @Override
    public void reset() {
        // Nothing happens until the user answers the confirm dialog from SaveController, and only
        // YES continues.
        final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int option) {
                if (option == JOptionPane.YES_OPTION) {
                    final Runnable dispatchTask = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Waits 250 ms on the dispatcher thread; an interrupt only cuts
                                // the wait short.
                                Thread.sleep(250L);
                            } catch (final InterruptedException ex) {
                                // nothing to do
                            }
                            // Order: close-system event, delete-credentials event, shutdown, GUI
                            // enable refresh, and a restart of the connect engine only if
                            // confirmDeviceRead returns true.
                            systemEventPublisher2
                                    .publish(
                                            new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                            systemEventPublisher2.publish(new SystemEvent(
                                    SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
                            shutdown();
                            guiEnabler.update();
                            if (USW800Application.getInstance().confirmDeviceRead()) {
                                USW800Application.getInstance().restartConnectEngine();
                            }
                        }

                    };
                    // Runs through the application dispatcher rather than the Swing thread,
                    // because shutdown asserts that it is off the event thread.
                    USW800Application.getInstance().dispatch(dispatchTask);
                }
            }

        };
        SaveController.getInstance().confirmClose(callback);
    }

    @Override
    public boolean saveFile(final File file) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        // Existing carriers are torn down before reading, so loadFile merges only into slots that
        // remain after shutdown.
        shutdown();
        final boolean success = loadFile(file);

        // On success the project is marked saved, and the two events follow;
        // CarrierController.handleEvent answers STARTCARRIEROBSERVATIONTHREAD by starting
        // observation.
        if (success) {
            SaveController.getInstance().setModified(false);
            systemEventPublisher2.publish(new SystemEvent(
                    SystemEvent.SystemEventType.ALL_PORTCONTROLLER_THREADS_FINISHED));
            systemEventPublisher2.publish(
                    new SystemEvent(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD));
        } else {
            // A failed load leaves the project flagged as modified.
            SaveController.getInstance().setModified(true);
        }
        return success;
    }

    @Override
    public void shutdown() {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        // All desktop internal frames are closed before the superclass shutdown runs.
        USW800Frame.getInstance().getDesktop().closeAllFrames();
        super.shutdown();
    }

    @Override
    public void addComposition(final Composition composition) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        // The count is read before super.addComposition runs. With more than one composition the
        // project is flagged modified; otherwise it is flagged unmodified and the save file is
        // cleared.
        if (this.getCompositionCount() > 1) {
            SaveController.getInstance().setModified(true);
        } else {
            SaveController.getInstance().setModified(false);
            SaveController.getInstance().setSaveFile(null);
        }
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // The before-removed event is handed to the Swing thread before the superclass
                // call and the model removal, and the after-removed event is handed over only
                // after both.
                carrierEventPublisher
                        .publishBeforeCarrierRemovedEvent(new BeforeCarrierRemovedEvent(composition,
                                CarrierCompositionController.this));
            }
        });
        // The route is read before the superclass call and is then used to remove the matching
        // carrier record from the value model.
        final CarrierId pk = composition.getRoute();
        super.addComposition(composition);
        SystemValueController.getInstance().removeCarrier(pk);
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                carrierEventPublisher
                        .publishAfterCarrierRemovedEvent(new AfterCarrierRemovedEvent(composition,
                                CarrierCompositionController.this));
            }
        });
    }
}

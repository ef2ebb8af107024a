/*
 * Manages the set of carrier compositions: it creates carrier controllers, merges a value file
 * into the system's carriers, rebuilds from a file on save, resets after the user confirms
 * closing, and removes a composition. A new carrier is first entered in the SystemValueController
 * singleton and then gets a prototype CarrierController, built on the Swing thread through
 * SwingDispatcher. loadFile pairs the n-th file carrier with system carrier n and merges it port
 * by port, or appends it when the system has fewer carriers. Every method except reset asserts
 * that it runs off the event dispatch thread, and most of them change SaveController's modified
 * flag.
 */
package de.zalbenex.usw800.composition.controller.miniplus;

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
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.base.CarrierControllerRegistry;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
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
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.valuefile.ValueConfigReader;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class CarrierCompositionController extends CarrierControllerRegistry
{
	private static final Logger logger = Logger.getLogger(CarrierCompositionController.class);
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance(
			"resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Used to publish carrier added/removed events
	 */
	@Inject
	private ICarrierEventPublisher carrierEventPublisher;

	@Inject
	private Demultiplexer commClient;

	@Inject
	private GuiUpdater guiEnabler;

	@Inject
	private ISystemEventPublisher systemEventPublisher3;

	@Override
	public de.zalbenex.usw800.composition.controller.Composition createComposition(final boolean addMainUnit,
			final de.zalbenex.usw800.composition.Composition compositionType)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// The system-value carrier is added first, and createCarrier then builds its controller;
		// the document is marked modified before the controller exists.
		SystemValueController.getInstance().addEmptyCarrier();
		SaveController.getInstance().setModified(true);

		return createCarrier(addMainUnit, compositionType);
	}

	@Override
	public de.zalbenex.usw800.composition.controller.Composition createCompositionForType(
			final ProductNumber productNumber)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		SystemValueController.getInstance().addCarrierWithBoardNumber(productNumber);
		SaveController.getInstance().setModified(true);

		// Passing false and null means no main unit is added and no composition type is set.
		return createCarrier(false, null);
	}

	private CarrierController createCarrier(final boolean addMainUnit, final de.zalbenex.usw800.composition.Composition compositionType)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// The anonymous Runnable can only capture final variables, so the one-element array
		// carries the controller out; the method returns whatever the block stored once dispatch
		// returns.
		final CarrierController[] result = new CarrierController[1];

		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				// Prototype bean, so each call gets a new controller whose constructor receives
				// nextCarrierId().
				CarrierController carrierController = getApplicationContext().getBean(CarrierController.class,
						new Object[] { nextCarrierId() });
				// Port controllers, frame and listeners are built before the type is set, the
				// controller is registered and the created event goes out.
				carrierController.initControllers(addMainUnit);

				if (compositionType != null)
				{
					carrierController.setCompositionType(compositionType);
				}
				addController(carrierController);
				carrierEventPublisher.publishCarrierCreatedEvent(new CarrierCreatedEvent(carrierController,
						CarrierCompositionController.this));
				result[0] = carrierController;
			}
		});

		return result[0];
	}

	@Override
	public boolean loadFile(final File fileName)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// A missing file returns false before any state is touched.
		if (!fileName.exists())
		{
			return false;
		}

		// determine the units that are composed
		List<Carrier> carriers;
		try
		{
			carriers = ValueConfigReader.getInstance().readFile(fileName, getBackupNitLcnControl());
		}
		catch (Exception ex)
		{
			logger.error("CarrierCompositionController.importCarriersFromFile(...): " +
					"Import of a file failed: " + fileName.getAbsolutePath(),
					ex);

			return false;
		}

		// A null or empty result also returns false, and nothing has been changed at that point.
		if (carriers == null || carriers.isEmpty())
		{
			return false;
		}

		int portCount = UfoSizes.getBankCount();
		int carrierNumber = 0;
		// Carriers are matched by position. With 2 system carriers and 3 in the file, carriers 0
		// and 1 are merged into the existing ones and carrier 2 is appended.
		for (Carrier fileCarrier : carriers)
		{
			if (carrierNumber < SystemValueController.getInstance().getCarrierCount())
			{
				// carrier existent on both file and system
				CarrierId carrierId = new CarrierId(carrierNumber);
				Carrier systemCarrier = SystemValueController.getInstance().getCarrier(carrierId);
				de.zalbenex.usw800.composition.controller.Composition composition = createCompositionForRoute(carrierId);
				// A null composition from createCompositionForRoute skips the whole port loop, so
				// that carrier's ports are left unchanged.
				for (int portNumber = 0; portNumber < portCount && composition != null; portNumber++)
				{
					ChannelUnit fileChannelUnit = fileCarrier.getChannelUnit(new ModulePortId(portNumber));

					if (fileChannelUnit == null || fileChannelUnit.getType().equals(ModuleType.NONE))
					{
						continue; // no module configured
					}

					ChannelUnit systemChannelUnit = systemCarrier.getChannelUnit(new ModulePortId(portNumber));

					// check if both types are known
					Direction direction = systemChannelUnit != null && !systemChannelUnit.getType().equals(ModuleType.NONE)
							? PluginController.getInstance().checkCompatibility(fileChannelUnit.getType(), systemChannelUnit.getType())
							: Direction.FULL;

					if (direction == Direction.NONE)
					{
						continue;
					}

					// The file unit is stored and enabled even when no unit controller exists for
					// the port.
					SystemValueController.getInstance().replaceChannelUnit(carrierId,
							new ModulePortId(portNumber), fileChannelUnit);
					fileChannelUnit.setEnabled(true);

					CompositionUnit unitController = composition.getUnit(new ModulePortId(portNumber));
					if (unitController == null)
					{
						continue;
					}

					// use previous controller completely
					boolean useControllerTemplate = unitController.isRunning() && //
								!(unitController.getUnitType() instanceof UfoCompactControllerTemplate);

					// Always replace the channel unit in the system value controller but not
					// necessary to replace the local instance
					if (!useControllerTemplate)
					{
						fileChannelUnit = fileChannelUnit.copy();
					}

					if (unitController.isRunning())
					{
						if (!useControllerTemplate)
						{
							SystemValueController.getInstance().replaceChannelUnit(carrierId,
									new ModulePortId(portNumber),
									fileChannelUnit);
						}
						// Running units reload their channel units and then get onClosed.
						unitController.getUnitType().refreshChannelUnits();
						unitController.getUnitType().onClosed();
					}
				}
			}
			else
			{
				// carrier existent in file but not on system
				SystemValueController.getInstance().addCarrier(fileCarrier);

				de.zalbenex.usw800.composition.controller.Composition composition = createCarrier(commClient.isConnected(), null);

				// explicitly refresh the channel unit configuration since it has changed
				for (int portNumber = 0; portNumber < UfoSizes.getBankCount(); portNumber++)
				{
					CompositionUnit unitController = composition.getUnit(new ModulePortId(portNumber));
					// Only ports that have a controller and a configured module in the file are
					// resumed and refreshed.
					if (unitController != null && fileCarrier.getChannelUnit(new ModulePortId(portNumber)) != null
							&& !fileCarrier.getChannelUnit(new ModulePortId(portNumber)).getType().equals(
									ModuleType.NONE))
					{
						unitController.resume();
						unitController.getUnitType().refreshChannelUnits();
						unitController.getUnitType().onClosed();
					}
				}

				// Registers the new controller, which also applies its selection state.
				composition.register();
			}
			carrierNumber++;
		}

		// The flag is set even after a successful load; saveFile clears it afterwards.
		SaveController.getInstance().setModified(true);

		return true;
	}

	@Override
	public void reset()
	{
		SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback()
		{
			@Override
			public void resultChosen(int index)
			{
				// Any choice other than OK leaves the system untouched.
				if (index == JOptionPane.OK_OPTION)
				{
					Runnable closeRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							// wait a little bit
							try
							{
								// An interrupted sleep is ignored and the close sequence still
								// runs.
								Thread.sleep(250);
							}
							catch (InterruptedException e)
							{
								// nothing to do
							}

							// Order is: close the system, drop stored credentials, shut down
							// controllers and frames, refresh the GUI enabling, and reconnect only
							// if confirmDeviceRead returns true.
							systemEventPublisher3.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
							systemEventPublisher3.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
							shutdown();
							guiEnabler.update();

							if (USW800Application.getInstance().confirmDeviceRead())
							{
								USW800Application.getInstance().startConnectEngine(false);
							}
						}
					};
					USW800Application.getInstance().dispatch(closeRunnable);
				}
			}
		};

		// The callback runs with the index of the option the user picks.
		SaveController.getInstance().confirmClose(callback);
	}

	@Override
	public boolean saveFile(final File fileName)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// Every frame and controller is shut down and then rebuilt from the file. On success the
		// flag is cleared and observation restarts; on failure the document stays modified.
		shutdown();

		// recreate saved compositionControllers
		boolean isLoaded = loadFile(fileName);
		if (isLoaded)
		{
			SaveController.getInstance().setModified(false);
			systemEventPublisher3.publish(new SystemEvent(SystemEvent.SystemEventType.ALL_PORTCONTROLLER_THREADS_FINISHED));
			systemEventPublisher3.publish(new SystemEvent(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD));

			return true;
		}

		SaveController.getInstance().setModified(true);

		return false;
	}

	@Override
	public void shutdown()
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// Internal frames are closed before the base shutdown.
		USW800Frame.getInstance().getDesktop().closeAllFrames();

		super.shutdown();
	}

	@Override
	public void addComposition(final de.zalbenex.usw800.composition.controller.Composition composition)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// Update modified flag
		if (getCompositionCount() > 1)
		{
			SaveController.getInstance().setModified(true);
		}
		else
		{
			SaveController.getInstance().setModified(false);
			SaveController.getInstance().setSaveFile(null);
		}

		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				// The before-removed event is published ahead of the base call and the removal of
				// the system-value carrier.
				carrierEventPublisher.publishBeforeCarrierRemovedEvent(new BeforeCarrierRemovedEvent(composition,
						CarrierCompositionController.this));
			}
		});

		// The route is read before the base call and then used to remove the system-value carrier.
		CarrierId carrierId = composition.getRoute();

		super.addComposition(composition);

		SystemValueController.getInstance().removeCarrier(carrierId);

		// The after-removed event follows once the system carrier is gone.
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				carrierEventPublisher.publishAfterCarrierRemovedEvent(new AfterCarrierRemovedEvent(composition,
						CarrierCompositionController.this));
			}
		});
	}
}

/*
 * Controls one carrier. It is created as a prototype bean per CarrierId and owns a CarrierFrame
 * that shows the views of its port controllers next to a PortView2 indicator. initControllers
 * builds the port controllers through the base class, creates the frame and subscribes to the
 * demultiplexer and the system event channel; dispose reverses this, stops every port controller
 * in parallel and closes the frame on the Swing thread. Carrier-level messages and notifications
 * light the indicator's receive or send light, and a task on the carrier's scheduler clears it 300
 * ms later. Selection copies the firmware and identity values into the system-value Carrier and
 * refreshes the frame's title and icon.
 */
package de.zalbenex.usw800.composition.controller.miniplus;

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
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.base.AbstractCarrierController;
import de.zalbenex.usw800.composition.controller.base.AbstractController;
import de.zalbenex.usw800.composition.carrier2.CarrierFrame;
import de.zalbenex.usw800.composition.carrier2.PortView2;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.composition.panel.ValuePanel;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.gui.InternalFrameManager;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;
import de.zalbenex.usw800.services.events.carrier.CarrierSelectionChangedEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.schedule.BaseTask;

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

@Service("MiniPlusCarrierController")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class CarrierController extends AbstractCarrierController implements ConnectionListener, SystemEventHandler
{
	private static final Logger logger3 = Logger.getLogger(CarrierController.class);
	/**
	 * Set in initControllers and cleared on the Swing thread at the end of dispose; refreshFrame,
	 * updateCarrierType and updateTitle check it for null.
	 */
	private CarrierFrame frame;
	/**
	 * Created eagerly so initControllers can attach it. dispose() detaches it and sets it to
	 * null.
	 */
	private FrameActivationListener frameListener = new FrameActivationListener();
	@Inject
	private Demultiplexer commClient;
	@Resource(name = "SystemEventChannel")
	private SubscribableChannel systemEventChannel;
	/**
	 * Mouse listener on the frame view; removed and cleared in dispose.
	 */
	private AbstractCarrierController<CarrierController, PortController>.CarrierMouseListener frameObserver;

	/**
	 * Indicator shown in the frame and lit by message traffic. dispose clears it on the Swing
	 * thread, so every use first checks it for null and for visibility.
	 */
	private PortView2 carrierIndicator;

	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance(
			"resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

	public CarrierController(CarrierId carrierId)
	{
		super(carrierId);
	}

	@Override
	protected void handleMouse(MouseEvent e)
	{
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// Mouse events are forwarded only once the view is ready and a serial number is known for
		// the current active state.
		if (frame.isViewReady() && getSerialNumber(isActive()) != null)
		{
			super.handleMouse(e);
		}
	}

	@Override
	public void onConnectionClosed()
	{
		// A closed connection stops observation, and any state change starts it again.
		stopObservation();
	}

	@Override
	public void onStateChanged(Connection.NetworkType state)
	{
		startObservation();
	}

	protected PortController createPortController2(ModulePortId unitIndex)
	{
		// Prototype port controller built with this carrier and the port index;
		// createPortController delegates here.
		return getApplicationContext().getBean(PortController.class, new Object[] { this, unitIndex });
	}

	@Override
	public void onMessage(long companyId, UswDemultiplexerUniqueKey key, ModulePortId unitIndex)
	{
		// Only carrier-level messages, where the port index is null, reach the indicator. A null
		// key on either side also ignores the message.
		if (unitIndex == null)
		{
			if (carrierIndicator != null && carrierIndicator.isVisible())
			{
				if ((key == null) || (getKey() == null) || !getKey().equals(key))
				{
					// Message was not for this carrier
					return;
				}

				USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(getRoute());
				final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
				// Without a scheduler for this carrier's port nothing lights up.
				if (scheduler == null)
				{
					return;
				}

				// Cancel old task
				scheduler.cancelByClass(EnableIndicatorTask.class);

				Runnable enableRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						// Enable indicator
						SwingDispatcher.dispatch(new Runnable()
						{
							@Override
							public void run()
							{
								// Re-checked on the Swing thread because dispose() may have
								// cleared the indicator or it may have been hidden meanwhile.
								if (carrierIndicator != null && carrierIndicator.isVisible())
								{
									carrierIndicator.setReceiveActive(true);
								}
							}
						});

						// Schedule task to disable indicator again
						scheduler.scheduleDelayed(new EnableIndicatorTask(), 300);
					}
				};
				// The light is set on the Swing thread, while the clearing task goes onto the
				// carrier's scheduler.
				USW800Application.getInstance().dispatch(enableRunnable);

			}
		}
	}

	@Override
	public void onNotification(long companyId, UswDemultiplexerUniqueKey key, ModulePortId unitIndex)
	{
		// Mirrors onMessage, but it lights the send light and uses DisableIndicatorTask.
		if (unitIndex == null)
		{
			if (carrierIndicator != null && carrierIndicator.isVisible())
			{
				if ((key == null) || (getKey() == null) || !getKey().equals(key))
				{
					// Message was not for this carrier
					return;
				}

				USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(getRoute());
				final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
				if (scheduler == null)
				{
					return;
				}

				// Cancel old task
				scheduler.cancelByClass(DisableIndicatorTask.class);

				Runnable disableRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						// Enable indicator
						SwingDispatcher.dispatch(new Runnable()
						{
							@Override
							public void run()
							{
								if (carrierIndicator != null && carrierIndicator.isVisible())
								{
									carrierIndicator.setSendActive(true);
								}
							}
						});

						// Schedule task to disable indicator again
						scheduler.scheduleDelayed(new DisableIndicatorTask(), 300);
					}
				};
				USW800Application.getInstance().dispatch(disableRunnable);

			}
		}
	}

	/**
	 * Undoes the setSendActive(true) from onNotification after the delay. The interrupted check lets
	 * a cancelled task leave the indicator alone.
	 */
	private class DisableIndicatorTask extends BaseTask
	{
		@Override
		public void execute()
		{
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					// Disable indicator
					if ((!interrupted) && (carrierIndicator != null && carrierIndicator.isVisible()))
					{
						carrierIndicator.setSendActive(false);
					}
				}
			});
		}
	}

	/**
	 * Clears the receive light set by onMessage, with the same interrupted check as
	 * DisableIndicatorTask.
	 */
	private class EnableIndicatorTask extends BaseTask
	{
		@Override
		public void execute()
		{
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					if ((!interrupted) && carrierIndicator != null && carrierIndicator.isVisible())
					{
						carrierIndicator.setReceiveActive(false);
					}
				}
			});
		}
	}

	@Override
	public void dispose()
	{
		// Listeners and subscriptions are removed first, so no new events arrive while the ports
		// stop. Frame-manager unregistration is then queued on the Swing thread.
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		frame.removeInternalFrameListener(frameListener);
		frameListener = null;

		systemEventChannel.unsubscribe(this);

		commClient.removeListener(this);

		stopObservation();

		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				release();
			}
		});

		// now wait until all units are stopped
		ThreadPoolExecutor pool = ThreadPools.createPool(UfoSizes.getBankCount(),
				"CLose IPortController Threadpool");

		for (int i = 0; i < UfoSizes.getBankCount(); i++)
		{
			// Ports without a controller are skipped.
			final AbstractController unitController = getPortController(new ModulePortId(i));
			if (unitController != null)
			{
				pool.execute(new Runnable()
				{
					@Override
					public void run()
					{
						unitController.stop();
					}
				});
			}
		}
		try
		{
			// Try to finish all close invocations here within 4 hours
			pool.shutdown();
			// A timeout or an interruption is only logged, and disposal continues.
			boolean success = pool.awaitTermination(240, TimeUnit.MINUTES);
			if (!success)
			{
				logger3.error("Unable to cLose all " +
						"PortControllers. Cause: TIMEOUT");
			}
		}
		catch (Exception ex)
		{
			logger3.error("Unable to cLose all " +
					"PortControllers. Cause: TIMEOUT" + ex.getMessage());
		}

		// release ports
		getUnitMap().clear();

		if (frame != null)
		{
			if (frameObserver != null)
			{
				frame.removeViewMouseListener(frameObserver);
				frameObserver = null;
			}

			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// The frame is added to the desktop with auto placement turned off, then
					// closed. A failure to select another frame is ignored.
					USW800Frame.getInstance().getDesktop().setAutoPlace(false);
					USW800Frame.getInstance().getDesktop().add(frame);
					USW800Frame.getInstance().getDesktop().setAutoPlace(true);
					try
					{
						frame.setClosed(true);
					}
					catch (PropertyVetoException ex)
					{
						logger3.error("USW800CarrierController.dispose(...): ", ex);
					}
					try
					{
						USW800Frame.getInstance().getDesktop().selectFrame(true);
					}
					catch (Exception ignore)
					{
					}
					frame = null;
				}
			});
		}
		if (carrierIndicator != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (carrierIndicator != null)
					{
						carrierIndicator.cleanup();

						carrierIndicator = null;
					}
				}
			});
		}

		// The event publisher is cleared after the base dispose; FrameActivationListener, which
		// uses it, was detached at the start.
		super.dispose();

		carrierEventPublisher = null;
	}

	@Override
	public String getName()
	{
		ProductNumber carrierNumber = getProductNumber(isActive());
		// Carrier id zero gets the basic-carrier name, and any other id gets the extension-carrier
		// name plus its id string. A known product number with a registered type adds " - " and
		// the type name.
		String carrierName = carrierId.isZeroId() ? resourceBundle.getString("usw800.basicModuleCarrier")
				: resourceBundle.getString("usw800.extensionModuleCarrier") + ' ' + carrierId.getIdString();

		if (carrierNumber != null)
		{
			CarrierTypeManager.CarrierType2 carrierType = CarrierTypeManager.getInstance().getCarrierType2(
					carrierNumber);

			if (carrierType != null)
			{
				carrierName += " - " + carrierType.getName();
			}
		}

		return carrierName;
	}

	public PortView2 getCarrierIndicator()
	{
		return carrierIndicator;
	}

	public CarrierFrame getFrame()
	{
		return frame;
	}

	@Override
	public void handleEvent(SystemEvent event)
	{
		if (event.getType().equals(SystemEvent.SystemEventType.STOPCARRIEROBSERVATIONTHREAD))
		{
			stopObservation();
		}
		else if (event.getType().equals(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD))
		{
			startObservation();
		}
	}

	@Override
	public void release()
	{
		InternalFrameManager.getInstance().unregister(this);
	}

	@Override
	public void initControllers(boolean addMainUnit)
	{
		super.initControllers(addMainUnit);

		// Views are collected in port order from 0 to the map size minus one, and each entry is
		// cast to PortController.
		List views = new ArrayList<>();

		for (byte iPort = 0; iPort < getUnitMap().size(); iPort++)
		{
			PortController unitController = (PortController) getPortController(new ModulePortId(iPort));

			views.add(unitController.getPortView());
		}

		// The indicator and frame are built after the base initialisation, so the port views
		// exist; listeners attach once the frame is in place.
		carrierIndicator = new PortView2(this);
		frame = new CarrierFrame(this, carrierIndicator, views);
		frameObserver = new CarrierMouseListener();
		frame.addViewMouseListener(frameObserver);
		commClient.addListener(this);
		systemEventChannel.subscribe(this);

		frame.addInternalFrameListener(frameListener);
	}

	@Override
	public void setSelected(boolean selected)
	{
		// Title first; version and build values are copied only when selected, while board and
		// serial number are always copied for the given state.
		super.setSelected(selected);

		updateTitle(selected);

		getName();

		if (selected)
		{
			SystemValueController.getInstance().getCarrier(getRoute()).setFirmware(
					getFirmwareVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setGst(
					getHardwareVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBuildNumber(
					getBuildNumber(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBootloader(
					getBootloaderVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setOs(
					getOsVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setBundleVersion(
					getBundleVersion(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setFirmwareBuildDate(
					getFirmwareBuildDate(selected));
			SystemValueController.getInstance().getCarrier(getRoute()).setOsBuildDate(
					getOsBuildDate(selected));
			SystemValueController
					.getInstance()
					.getCarrier(getRoute())
					.setBootloaderBuildDate(
							getBootloaderBuildDate(selected));
		}

		SystemValueController.getInstance().getCarrier(getRoute()).setBoardNumber(
				getProductNumber(selected));

		SystemValueController.getInstance().getCarrier(getRoute()).setSerialNumber(
				getSerialNumber(selected));

		// Update carrier icon according to carrier type
		updateCarrierType();

		refreshFrame();
	}

	private void refreshFrame()
	{
		if (frame != null)
		{
			frame.refreshView();
		}
	}

	private void updateCarrierType()
	{
		if (frame != null)
		{
			if (isActive())
			{
				// An active carrier shows the product number of its composition type. Otherwise
				// the system-value board number is shown, or UNKNOWN when it is null.
				frame.showCarrier(getCompositionType().getProductNumber());
				frame.setActive(true);
			}
			else
			{
				ProductNumber productNumber = SystemValueController.getInstance().getCarrier(getRoute()).getBoardNumber();
				frame.showCarrier(productNumber != null ? productNumber : ProductNumber.ProductModel.UNKNOWN.getNumber());
				frame.setActive(true);
			}

			frame.refreshView();
		}
	}

	@Override
	public void register()
	{
		// Registration with the frame manager is followed by setSelected(isActive()), which fills
		// the system-value carrier.
		InternalFrameManager.getInstance().register(this);

		setSelected(isActive());
	}

	@Override
	public void updateTitle(boolean onlineValue)
	{
		if (frame != null)
		{
			frame.setTitle(getName());
		}
	}

	private class FrameActivationListener extends InternalFrameAdapter
	{
		@Override
		public void internalFrameActivated(InternalFrameEvent e)
		{
			super.internalFrameActivated(e);

			// A selection change is published only when the activated frame is this carrier's own
			// frame.
			if (frame.equals(e.getSource()))
			{
				carrierEventPublisher.publishCarrierSelectionChangedEvent(new CarrierSelectionChangedEvent(CarrierController.this,
						CarrierController.this));
			}
		}
	}

	@Override
	public ValuePanel getCarrierView()
	{
		// The indicator serves as the carrier view, and the frame serves as the status panel.
		return getCarrierIndicator();
	}

	@Override
	protected AbstractController createPortController(ModulePortId moduleIndex)
	{
		return createPortController2(moduleIndex);
	}

	@Override
	public ClosablePanel getStatusPanel()
	{
		return getFrame();
	}
}

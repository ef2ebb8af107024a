package de.zalbenex.usw800.services.systemconfig.impl;

import de.zalbenex.usw800.application.EventDispatcher;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller;
import de.zalbenex.usw800.services.connection.ConnectionHandlingService;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.info.GUIState;
import de.zalbenex.usw800.services.systemconfig.SystemConfigurationService;

import javax.swing.SwingUtilities;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * {@link SystemConfigurationService} implementation.
 */
@Service( "NewSystemConfigurationService" )
@Scope( BeanDefinition.SCOPE_SINGLETON )
@Lazy( true )
class SystemConfigurationServiceImpl implements SystemConfigurationService
{

	/**
	 * Do not allow class'es instantiation except by spring.
	 */
	protected SystemConfigurationServiceImpl()
	{
		// only for spring
	}

	/**
	 * When called on the event dispatch thread, this returns at once and the work runs later on
	 * the global thread pool. From any other thread it runs synchronously and returns only after
	 * the dialog flow has finished.
	 */
	@Override
	public void open()
	{
		// if we are in the EDT Thread, run in the global Thread Pool.
		if( SwingUtilities.isEventDispatchThread() )
		{
			final Runnable target = new Runnable()
			{
				@Override
				public void run()
				{
					runConfiguration();
				}
			};
			getGlobalThreadPool().dispatch( target );
		}
		else
		{
			runConfiguration();
		}
	}

	/**
	 * Run the configuration.
	 */
	private void runConfiguration()
	{
		// The dialog opens only if closeSystem returns true. Otherwise nothing is shown and the
		// GUI state is left as it was.
		final boolean closeMessagesConfirmed = getGUIConnectionHandlingService().closeSystem( true, false );
		if( closeMessagesConfirmed )
		{
			getGuiState().setBlocked( true );
			getGuiState().updateGuiEnabled();
			try
			{
				createAndShowNewController();
			}
			finally
			{
				getGuiState().setBlocked( false );
				getGuiState().updateGuiEnabled();
			}
		}
	}

	/**
	 * Since this service is instantiated as singleton, a lookup method is used to get a new controller.<br>
	 *
	 * @return a new Controller Instance
	 */
	@Lookup
	protected Controller createAndShowNewController()
	{
		// Spring overrides @Lookup methods, so this null body is reached only on an instance that
		// Spring did not create.
		return null;
	}

	@Lookup
	protected GUIState getGuiState()
	{
		return null;
	}

	@Lookup
	protected EventDispatcher getGlobalThreadPool()
	{
		return null;
	}

	@Lookup
	protected ConnectionHandlingService getGUIConnectionHandlingService()
	{
		return null;
	}

	/**
	 * @return the system event publisher
	 */
	@Lookup
	protected ISystemEventPublisher getSystemEventPublisher()
	{
		return null;
	}

	/**
	 * @return the carrier composition controller
	 */
	@Lookup
	protected CarrierCompositionController getCarrierCompositionController()
	{
		return null;
	}

}

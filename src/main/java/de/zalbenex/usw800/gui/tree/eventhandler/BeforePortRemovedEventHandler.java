/*
 * Removes a port from the navigation tree when a before-port-removed event arrives. The handler
 * follows the same pattern as the other tree event handlers. Spring injects the
 * ApplicationContext, and the handler wraps the work in a Runnable passed to
 * SwingDispatcher.dispatch. Inside that Runnable the NavigationTree bean is fetched and removePort
 * is called with the event's port.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.BeforePortRemovedEventHandlerMethod;
import de.zalbenex.usw800.services.events.port.BeforePortRemovedEvent;

import javax.annotation.Nonnull;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreeBeforePortRemovedEventHandler" )
public class BeforePortRemovedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @BeforePortRemovedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( @Nonnull final BeforePortRemovedEvent event )
    {
        // The NavigationTree lookup is deferred to the Runnable, so the ApplicationContext must be
        // set before this runs. Unlike carrier removal, no refresh call follows.
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                navigationTree.removePort( event.getPort() );
            }
        } );
    }

    // PUBLIC METHODS
    @Override
    public void setApplicationContext( final ApplicationContext applicationContext ) throws BeansException
    {
        this.applicationContext = applicationContext;
    }
}

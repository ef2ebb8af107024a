/*
 * Moves the navigation tree's selection to the port named in a port-selection-changed event.
 * Spring injects the ApplicationContext. The NavigationTree bean is then fetched and selectPort
 * called inside a Runnable handed to SwingDispatcher.dispatch.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.PortSelectionChangedEventHandlerMethod;
import de.zalbenex.usw800.services.events.port.PortSelectionChangedEvent;

import javax.annotation.Nonnull;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreePortSelectionChangedEventHandler" )
public class PortSelectionChangedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @PortSelectionChangedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( @Nonnull final PortSelectionChangedEvent event )
    {
        // The lookup is deferred to run time, so setApplicationContext must have been called
        // before the first event is handled.
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                navigationTree.selectPort( event.getPort() );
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

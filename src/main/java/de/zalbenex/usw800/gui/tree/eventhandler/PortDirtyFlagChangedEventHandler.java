/*
 * Passes a port's dirty flag change to the navigation tree. The port and the dirty value are taken
 * from the event and handed to updatePortDirtyFlag. The call runs inside a Runnable passed to
 * SwingDispatcher.dispatch, after fetching the NavigationTree bean from the ApplicationContext
 * that Spring injects.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.PortDirtyFlagChangedEventHandlerMethod;
import de.zalbenex.usw800.services.events.port.PortDirtyFlagChangedEvent;

import javax.annotation.Nonnull;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreePortDirtyFlagChangedEventHandler" )
public class PortDirtyFlagChangedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @PortDirtyFlagChangedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( @Nonnull final PortDirtyFlagChangedEvent event )
    {
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                // Both values are read from the event when the Runnable runs. The event is final
                // so the anonymous class can capture it.
                navigationTree.updatePortDirtyFlag( event.getPort(), event.isDirty() );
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

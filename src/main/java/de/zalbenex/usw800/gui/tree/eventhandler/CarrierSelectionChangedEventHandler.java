/*
 * Forwards a carrier selection change to the navigation tree as updateCarrierSelection with the
 * event's carrier. Like the other tree event handlers, it gets its ApplicationContext from Spring.
 * It then runs the bean lookup and the call inside a Runnable handed to SwingDispatcher.dispatch.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.CarrierSelectionChangedEventHandlerMethod;
import de.zalbenex.usw800.services.events.carrier.CarrierSelectionChangedEvent;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreeCarrierSelectionChangedEventHandler" )
public class CarrierSelectionChangedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @CarrierSelectionChangedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( final CarrierSelectionChangedEvent event )
    {
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                // The selected argument passed here is the constant false, not a value read from
                // the event.
                getApplicationContext().getBean( NavigationTree.class ).updateCarrierSelection( event.getCarrier(), false );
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

/*
 * Adds a newly created carrier to the navigation tree and then refreshes it. Spring injects the
 * ApplicationContext, and the tree is fetched as a bean inside a Runnable passed to
 * SwingDispatcher.dispatch. The carrier passed to addCarrier is taken from the event when the
 * Runnable runs.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.CarrierCreatedEventHandlerMethod;
import de.zalbenex.usw800.services.events.carrier.CarrierCreatedEvent;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreeCarrierCreatedEventHandler" )
public class CarrierCreatedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @CarrierCreatedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( final CarrierCreatedEvent event )
    {
        // Lookup and tree changes are deferred to the Runnable, which needs the context set by
        // setApplicationContext.
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                navigationTree.addCarrier( event.getCarrier() );
                // Refresh follows addCarrier so the tree is redrawn after the new carrier node is
                // added.
                navigationTree.refresh();
            }
        } );
    }

    @Override
    public void setApplicationContext( final ApplicationContext applicationContext ) throws BeansException
    {
        this.applicationContext = applicationContext;
    }
}

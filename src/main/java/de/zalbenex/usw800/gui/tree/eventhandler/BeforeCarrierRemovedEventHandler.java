/*
 * Removes a carrier from the navigation tree when a before-carrier-removed event arrives, then
 * refreshes the tree. Spring supplies the ApplicationContext through setApplicationContext. The
 * tree is looked up as a bean inside a Runnable handed to SwingDispatcher, so
 * setApplicationContext must have run before the first event.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.BeforeCarrierRemovedEventHandlerMethod;
import de.zalbenex.usw800.services.events.carrier.BeforeCarrierRemovedEvent;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreeBeforeCarrierRemovedEventHandler" )
public class BeforeCarrierRemovedEventHandler implements ApplicationContextAware
{
    /**
     * Set once by Spring through setApplicationContext and read only inside the dispatched
     * Runnable.
     */
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @BeforeCarrierRemovedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( final BeforeCarrierRemovedEvent event )
    {
        // The event parameter is final so the anonymous Runnable can read it. The bean lookup and
        // tree changes happen when the Runnable runs, not when the event is received.
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                navigationTree.removeCarrier( event.getCarrier() );
                // Refresh is called after removal, so the tree is redrawn without the removed
                // carrier.
                navigationTree.refresh();
            }
        } );
    }

    // PUBLIC METHODS
    @Override
    public void setApplicationContext( ApplicationContext applicationContext ) throws BeansException
    {
        this.applicationContext = applicationContext;
    }
}

/*
 * Adds a newly created port to the navigation tree together with a preview text and the port's
 * current status. The port comes from the event, and its owning carrier comes from the port. The
 * preview is the name of the channel unit that SystemValueController finds for the carrier's route
 * and the port's unit id. The status is read from the port's status panel. All of this runs inside
 * a Runnable passed to SwingDispatcher.dispatch, using the ApplicationContext Spring set earlier.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.PortCreatedEventHandlerMethod;
import de.zalbenex.usw800.services.events.port.PortCreatedEvent;

import javax.annotation.Nonnull;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreePortCreatedEventHandler" )
public class PortCreatedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @PortCreatedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( @Nonnull final PortCreatedEvent event )
    {
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                // Port, status panel and carrier are all read when the Runnable runs, so they
                // reflect the port's state at that moment rather than at event time.
                final CompositionUnit port = event.getPort();
                final StatusPanel statusPanel = port.getStatusPanel();
                final Composition carrier = port.getComposition();

                // The preview text is the channel unit name keyed by the carrier's route and the
                // port's unit id. The status argument is the status panel's status at run time.
                navigationTree.addPort(
                        port,
                        SystemValueController.getInstance().getChannelUnit(
                                carrier.getRoute(),
                                port.getUnitId() ).getName(),
                        statusPanel.getStatus() );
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

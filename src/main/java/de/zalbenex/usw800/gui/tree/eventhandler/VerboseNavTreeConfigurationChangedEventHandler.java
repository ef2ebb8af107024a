/*
 * Reacts to a change of the verbose navigation tree setting in the general preferences. Inside a
 * Runnable passed to SwingDispatcher.dispatch, the handler fetches the NavigationTree bean from
 * the Spring-injected ApplicationContext. It then calls refresh followed by reloadConfiguration.
 * The event's own contents are not read.
 */
package de.zalbenex.usw800.gui.tree.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.services.events.annotations.VerboseNavTreeConfigurationChangedEventHandlerMethod;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.VerboseNavTreeConfigurationChangedEvent;

import javax.annotation.Nonnull;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

@SuppressWarnings( "nls" )
@MessageEndpoint( "NavigationTreeVerboseNavTreeConfigurationChangedEventHandler" )
public class VerboseNavTreeConfigurationChangedEventHandler implements ApplicationContextAware
{
    private ApplicationContext applicationContext;

    // PRIVATE METHODS
    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    // PUBLIC METHODS
    @VerboseNavTreeConfigurationChangedEventHandlerMethod
    @DoNotObfuscate
    public void onApplicationEvent( @Nonnull final VerboseNavTreeConfigurationChangedEvent event )
    {
        SwingDispatcher.dispatch( new Runnable()
        {
            @Override
            public void run()
            {
                final NavigationTree navigationTree = getApplicationContext().getBean( NavigationTree.class );
                // The tree is refreshed first, and reloadConfiguration is called only after
                // refresh returns.
                navigationTree.refresh();
                navigationTree.reloadConfiguration();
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

package de.zalbenex.usw800.plugins.paramlistener;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.plugins.control.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * A central ParameterListenerManager. 
 * Further ParameterListeners may be added and removed from this class.
 * 
 * @see ParameterListener
 */
@Controller("ParameterListenerManager")
@Scope("singleton")
@Lazy(true)
public final class ParameterListenerManager implements ApplicationContextAware {

    private static final Logger logger = Logger.getLogger(ParameterListenerManager.class);

    /**
     * Looks the bean up in the Spring context on every call. Because the bean is a lazy singleton,
     * the first call creates it and later calls return that same instance.
     */
    public static ParameterListenerManager getInstance() {
        return ApplicationContextHolder.getInstance().getContext().getBean(ParameterListenerManager.class);
    }

    /**
     * Maps each event name to the listeners registered for it. Every read or write of this map and
     * its lists holds the lock on this map.
     */
    private final Map<String, List<ParameterListener>> listenersByEvent = new HashMap<String, List<ParameterListener>>();
    private ApplicationContext applicationContext;

    /**
     * Only the Spring container creates the instance, reflectively.
     */
    private ParameterListenerManager() {
    }


    
    public void addListener(final ParameterListener listener) {
        synchronized (this.listenersByEvent) {
            // A listener with null or no event names is only logged and never registered.
            final List<String> eventNames = listener.getEventNames();
            if ((eventNames == null) || eventNames.isEmpty()) {
                logger.warn("ParameterListenerManager.addListener(...): Listener does not specify event names to listen for! "
                                         + listener.getListenerName());
            } else {
                for (String eventName : eventNames) {
                    List<ParameterListener> list = this.listenersByEvent.get(eventName);
                    if (list == null) {
                        list = new ArrayList<ParameterListener>();
                        this.listenersByEvent.put(eventName, list);
                    }

                    // Registering the same listener twice (by equals) for one event adds it once,
                    // so it is notified once per event.
                    if (!list.contains(listener)) {
                        list.add(listener);
                    }
                } // for(String)
            } // if( ... )
        } // synchronized
    }

    /**
     * Called by the container on shutdown; drops all registrations.
     */
    @PreDestroy
    @DoNotObfuscate
    private void dispose() {
        synchronized (this.listenersByEvent) {
            this.listenersByEvent.clear();
        }
    }

    public void removeListener(final ParameterListener listener) {
        synchronized (this.listenersByEvent) {
            final List<String> eventNames = listener.getEventNames();
            if ((eventNames == null) || eventNames.isEmpty()) {
                logger.warn("ParameterListenerManager.removeListener(...): Listener does not specify event names to listen for! "
                                         + listener.getListenerName());
            } else {
                for (String eventName : eventNames) {
                    final List<ParameterListener> list = this.listenersByEvent.get(eventName);
                    if (list != null) {
                        // The emptied list stays in the map, so later notifications for this event
                        // find an empty list instead of logging an unknown event.
                        list.remove(listener);
                    } // if
                } // for
            } // if
        } // synchronized
    }


    /**
     * {@inheritDoc}
     * 
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }


    /**
     * Notifies all listeners for the specified event that a new value has been set to
     * the specified parameter item.
     * 
     * @param eventName The name of the event for which listeners shall be informed.
     * @param parameterItem The parameter item for which a new value has been set.
     * @param value The value that has been set.
     */
    public void valueChanged(final String eventName, final Item parameterItem, final Object value) {
        // Listeners run while this lock is held. Registrations from other threads wait until all
        // callbacks return. A listener must not add or remove listeners from inside a callback,
        // since changing the list during iteration throws ConcurrentModificationException. An
        // exception from one listener skips the remaining ones and reaches the caller.
        synchronized (this.listenersByEvent) {
            final List<ParameterListener> list = this.listenersByEvent.get(eventName);
            if (list == null) {
                logger.trace("ParameterListenerManager.valueChanged(...): Unknown listener event: "
                                            + eventName);
            } else {
                // Listeners are called in registration order.
                for (final ParameterListener listener : list) {
                    listener.valueChanged(eventName, parameterItem, value);
                }
            }
        } // synchronized
    }


    /**
     * Notifies all listeners for the specified event that a new value is going to be set to 
     * the specified parameter item.
     * 
     * @param eventName The name of the event for which listeners shall be informed.
     * @param parameterItem The parameter item for which a new value is going to be set.
     * @param value The value that will be set.
     */
    public void valueWillChange(final String eventName, final Item parameterItem, final Object value) {
        // Same locking and failure rules as valueChanged.
        synchronized (this.listenersByEvent) {
            final List<ParameterListener> list = this.listenersByEvent.get(eventName);
            if (list == null) {
                logger.trace("ParameterListenerManager.valueWillChange(...): Unknown listener event: "
                                            + eventName);
            } else {
                for (final ParameterListener listener : list) {
                    listener.valueWillChange(eventName, parameterItem, value);
                }
            }
        } // synchronized
    }


}

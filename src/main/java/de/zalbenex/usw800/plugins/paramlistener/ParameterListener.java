package de.zalbenex.usw800.plugins.paramlistener;

import de.zalbenex.usw800.plugins.control.Item;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Common interface for ParameterListeners.
 * 
 * This is a kind of a "light ValueListener", so no GUI objects are notified if a parameter 
 * changes. Furthermore it is possible to listen for multiple parameter value changes.
 */
public interface ParameterListener {

    /**
     * Returns a list of named events for which this listener wants to be notified.
     * 
     * @return A list of named events for which this listeners shall be notified,
     *          a null List if no special event notifications are needed.
     */
    List<String> getEventNames();


    /**
     * Called if a new value will be set to the parameter item that has been registered 
     * for the specified event name.
     * 
     * @param eventName The name of the event for which the caller wants to be notified.
     * @param parameterItem The parameter item for which the specified value is going to be set.
     * @param value The value that will be set.
     */
    void valueWillChange(String eventName, Item parameterItem, Object value);


    /**
     * Called if a new value has been set to the parameter item that has been registered
     * for the specified event name.
     * 
     * @param eventName The name of a previously registered event.
     * @param parameterItem The parameter item for which the specified value has been set.
     * @param value The value that has been set.
     */
    void valueChanged(String eventName, Item parameterItem, Object value);


    /**
     * Returns the unique name of this listener.
     * 
     * @return The unique name of this listener.
     */
    @Nonnull String getListenerName();

}

package de.zalbenex.usw800.common;

import de.zalbenex.usw800.plugins.control.GuiElement;

import java.util.Collection;

/**
 * Listener for changes to a GuiElement.RomanLevel element.
 */
public interface PluginEventListener {
    /**
     * Sets the allowed values of a field.
     *
     * @param incomingElement the element
     * @param values          the allowed values
     */
    void setAllowedValues(GuiElement.RomanLevel incomingElement, Collection<String> values);

    /**
     * Enables the element.
     *
     * @param incomingElement to enable
     */
    void activate(GuiElement.RomanLevel incomingElement);

    /**
     * Sets a new value.
     *
     * @param incomingElement the element
     * @param anEncValue      the value
     */
    void setValue(GuiElement.RomanLevel incomingElement, String anEncValue);

    /**
     * Sets the label.
     *
     * @param incomingElement the element
     * @param name            the label
     */
    void setLabel(GuiElement.RomanLevel incomingElement, String name);

    /**
     * Disables the element.
     *
     * @param incomingElement the element
     */
    void deactivate(GuiElement.RomanLevel incomingElement);

    /**
     * Sets the unit.
     *
     * @param incomingElement the element
     * @param name            the unit
     */
    void setUnit(GuiElement.RomanLevel incomingElement, String name);

    /**
     * Sets the description.
     *
     * @param incomingElement the element
     * @param name            the description
     */
    void setDescription(GuiElement.RomanLevel incomingElement, String name);

    /**
     * Resets the element.
     *
     * @param incomingElement the element
     */
    void reset(GuiElement.RomanLevel incomingElement);

    /**
     * Sets the hint.
     *
     * @param incomingElement the element
     * @param name            the hint
     */
    void setHint(GuiElement.RomanLevel incomingElement, String name);
}

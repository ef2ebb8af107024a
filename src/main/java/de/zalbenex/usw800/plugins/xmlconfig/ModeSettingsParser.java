/*
 * Reads a mode-settings element into a RedundancyGroupFilterElement added via addElement. Both
 * optional settings stay null when absent, so the element receives null rather than a default
 * value.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.RedundancyGroupFilterElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class ModeSettingsParser {
    public static void parseModeSettings(final ControlModule controlModule, final Node modeSettingsNode, final boolean verbose) {
        final NamedNodeMap modeSettingsAttributes = modeSettingsNode.getAttributes();
        final Node actionAttr = modeSettingsAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) actionAttr).getValue();
        //COMPONENTINDEX
        final Node componentAttr = modeSettingsAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        //ENABLEMODESETTINGS
        Boolean enableModeSettings = null;
        final Node sidEnableModeSettings = modeSettingsAttributes.getNamedItem("ENABLEMODESETTINGS");
        if (sidEnableModeSettings instanceof Attr) {
        	enableModeSettings = Boolean.parseBoolean(((Attr) sidEnableModeSettings).getValue());
        }
        //DEACTIVATINGENSURANCESINCEVERSION
        Double sinceVersion = null;
        final Node sidRemappingSinceVersionAttr = modeSettingsAttributes.getNamedItem("DEACTIVATINGENSURANCESINCEVERSION");
        if (sidRemappingSinceVersionAttr instanceof Attr) {
            final String sidRemappingSinceVersionValue = ((Attr) sidRemappingSinceVersionAttr).getValue();
            // The value comes from DEACTIVATINGENSURANCESINCEVERSION despite the local names
            // mentioning SID remapping. Non-numeric text throws NumberFormatException.
            sinceVersion = Double.valueOf(sidRemappingSinceVersionValue);            
        }
        
        controlModule.addElement(new RedundancyGroupFilterElement(controlId, componentIndex, enableModeSettings, sinceVersion));
    }

}

/*
 * Converts a filter element into a ServiceFilterElement added through addElement. Besides the name
 * and optional component index, it collects a comma-separated list of transport-stream input
 * indices. It also reads two optional version thresholds, each left null when its attribute is
 * missing.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.ServiceFilterElement;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class FilterParser {

    public static void parseFilter(final ControlModule controlModule, final Node filterNode, final boolean verbose) {
        final NamedNodeMap filterAttributes = filterNode.getAttributes();
        final Node actionAttr = filterAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) actionAttr).getValue();
        //COMPONENTINDEX
        final Node componentAttr = filterAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        //TSINPUTINDEX
        List list = new ArrayList(); 
        final Node tsInputIndexAttr = filterAttributes.getNamedItem("TSINPUTINDEX");
        if (tsInputIndexAttr instanceof Attr) {
	        final String tsInputIndexValue = ((Attr) tsInputIndexAttr).getValue();
	        // With returnDelims false, the empty token between consecutive commas is skipped. For
	        // example, "1, 2,,3" yields "1", " 2", "3", which trim to "1", "2", "3" and become
	        // three InputOutputIndex entries in that order.
	        final StringTokenizer st = new StringTokenizer(tsInputIndexValue, ",", false);
	        while (st.hasMoreTokens()) {
	        	list.add(new InputOutputIndex(st.nextToken().trim()));
	        }
        }
        //DEFAULTFILTERSINCEVERSION
        Double defaultFiltersSinceVersion = null;
        final Node defaultFiltersSinceVersionAttr = filterAttributes.getNamedItem("DEFAULTFILTERSINCEVERSION");
        if (defaultFiltersSinceVersionAttr instanceof Attr) {
            final String defaultFiltersSinceVersionValue = ((Attr) defaultFiltersSinceVersionAttr).getValue();
            // Double.valueOf accepts decimal text such as "2.5" and gives 2.5. Non-numeric text
            // throws NumberFormatException before anything is added to the module.
            defaultFiltersSinceVersion = Double.valueOf(defaultFiltersSinceVersionValue);
        }
        //SIDREMAPPINGSINCEVERSION
        Double sidRemappingSinceVersion = null;
        final Node sidRemappingSinceVersionAttr = filterAttributes.getNamedItem("SIDREMAPPINGSINCEVERSION");
        if (sidRemappingSinceVersionAttr instanceof Attr) {
            final String sidRemappingSinceVersionValue = ((Attr) sidRemappingSinceVersionAttr).getValue();
            sidRemappingSinceVersion = Double.valueOf(sidRemappingSinceVersionValue);
            
        }
        
        controlModule.addElement(new ServiceFilterElement(controlId, list, componentIndex, defaultFiltersSinceVersion, sidRemappingSinceVersion));
    }

}

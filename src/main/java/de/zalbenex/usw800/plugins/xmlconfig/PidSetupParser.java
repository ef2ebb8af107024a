/*
 * Produces a ServiceFilterControlElement from a PID-setup element. It follows the same steps as
 * the filter parsing above: an optional component index, a comma-separated list of input indices,
 * and two optional version numbers that stay null when absent. All are passed in one addElement
 * call.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.ServiceFilterControlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class PidSetupParser {
    public static void parsePidSetup(final ControlModule controlModule, final Node pidSetupNode, final boolean verbose) {
        final NamedNodeMap pidSetupAttributes = pidSetupNode.getAttributes();
        final Node nameAttr = pidSetupAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();
        //COMPONENTINDEX
        final Node componentAttr = pidSetupAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        //TSINPUTINDEX
        List list = new ArrayList(); 
        final Node tsInputIndexAttr = pidSetupAttributes.getNamedItem("TSINPUTINDEX");
        if (tsInputIndexAttr instanceof Attr) {
	        final String tsInputIndexValue = ((Attr) tsInputIndexAttr).getValue();
	        // Consecutive commas produce no empty token, and each token is trimmed, so " 4 , 5"
	        // gives "4" and "5" in that order.
	        final StringTokenizer st = new StringTokenizer(tsInputIndexValue, ",", false);
	        while (st.hasMoreTokens()) {
	        	list.add(new InputOutputIndex(st.nextToken().trim()));
	        }
        }
        //PIDSTATUSINFOSINCEVERSION
        Double pidStatusInfosSinceVersion = null;
        final Node pidStatusInfosSinceVersionAttr = pidSetupAttributes.getNamedItem("PIDSTATUSINFOSINCEVERSION");
        if (pidStatusInfosSinceVersionAttr instanceof Attr) {
            final String pidStatusInfosSinceVersionValue = ((Attr) pidStatusInfosSinceVersionAttr).getValue();
            // Decimal text such as "1.2" becomes 1.2, and non-numeric text throws
            // NumberFormatException before anything is added.
            pidStatusInfosSinceVersion = Double.valueOf(pidStatusInfosSinceVersionValue);
        }
        //PIDREMAPPINGSINCEVERSION
        Double pidRemappingSinceVersion = null;
        final Node pidRemappingAttr = pidSetupAttributes.getNamedItem("PIDREMAPPINGSINCEVERSION");
        if (pidRemappingAttr instanceof Attr) {
            final String pidRemappingValue = ((Attr) pidRemappingAttr).getValue();
            pidRemappingSinceVersion = Double.valueOf(pidRemappingValue);
        }
        
        // The argument order is id, index list, component index, then the
        // PIDSTATUSINFOSINCEVERSION and PIDREMAPPINGSINCEVERSION values. The two Doubles could be
        // swapped without a compile error.
        controlModule.addElement(new ServiceFilterControlElement(controlId, list, componentIndex, pidStatusInfosSinceVersion, pidRemappingSinceVersion));
    }

}

/*
 * Parses a simple TS-routing element into a SimpleTsRoutingElement. Each optional attribute is
 * read on its own: index strings go to their value types, PORT becomes an Integer, and FRONTEND
 * and BACKEND map text onto the Controller's nested enums. USETRISTATE becomes a Boolean that
 * defaults to false. Absent index, port, frontend and backend attributes stay null, and all values
 * go into one addElement call at the end.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.simpletsrouting.Controller.BackendType;
import de.zalbenex.usw800.gui.compactplus.guicontrol.simpletsrouting.Controller.FrontendType;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.SimpleTsRoutingElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class FrontendBackendParser {
    public static void parseFrontendBackend(final ControlModule controlModule, final Node frontendBackendNode, final boolean verbose) {
        final NamedNodeMap frontendBackendAttributes = frontendBackendNode.getAttributes();
        final Node nameAttr = frontendBackendAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();
        //COMPONENTINDEX
        final Node componentAttr = frontendBackendAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        //TSINPUTINDEX
        final Node tsInputIndexAttr = frontendBackendAttributes.getNamedItem("TSINPUTINDEX");
        InputOutputIndex tsInputIndex = null;
        if (tsInputIndexAttr instanceof Attr) {
            final String inputIndexValue = ((Attr) tsInputIndexAttr).getValue();
            tsInputIndex = new InputOutputIndex(inputIndexValue);
        }

        Integer port = null;
        final Node portAttr = frontendBackendAttributes.getNamedItem("PORT");
        if (portAttr instanceof Attr) {
            final String portValue = ((Attr) portAttr).getValue();
            // Integer.valueOf parses whole decimal numbers, so "3" gives 3, while "3.0" throws
            // NumberFormatException.
            port = Integer.valueOf(portValue);
        }

        FrontendType frontend = null;
        final Node frontendAttr = frontendBackendAttributes.getNamedItem("FRONTEND");
        if (frontendAttr instanceof Attr) {
            final String frontendValue = ((Attr) frontendAttr).getValue();
            // The match is exact and case-sensitive. Only "SAT" selects SAT, while "ASI", "sat" or
            // any other present value falls through to ASI. Only a missing attribute leaves the
            // frontend null.
            switch (frontendValue) {
            case "SAT":
                frontend = FrontendType.SAT;
                break;
    
            case "ASI":
            default:
                frontend = FrontendType.ASI;
                break;
            }
        }

        BackendType backend = null;
        final Node backendAttr = frontendBackendAttributes.getNamedItem("BACKEND");
        if (backendAttr instanceof Attr) {
            final String backendValue = ((Attr) backendAttr).getValue();
            // As with FRONTEND, only the exact text "QAM" gives QAM. Every other present value,
            // including "COFDM" and "qam", yields COFDM.
            switch (backendValue) {
            case "QAM":
                backend = BackendType.QAM;
                break;
    
            case "COFDM":
            default:
                backend = BackendType.COFDM;
                break;
            }
        }

        // Unlike the fields above, this one starts as FALSE rather than null, so the element
        // always gets a non-null Boolean.
        Boolean useTriState = Boolean.FALSE;
        final Node useTriStateAttr = frontendBackendAttributes.getNamedItem("USETRISTATE");
        if (useTriStateAttr instanceof Attr) {
            useTriState = Boolean.valueOf(((Attr) useTriStateAttr).getValue());
        }
        controlModule.addElement(new SimpleTsRoutingElement(controlId, tsInputIndex, componentIndex, port, frontend, backend, useTriState));
    }

}

/*
 * Turns a show-ids element into a TsProcessingExtrasElement. Alongside the name, optional
 * component index and single transport-stream input index, it reads three display flags that
 * default to false. It then registers the element through addElement.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.TsProcessingExtrasElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class ShowIdsParser {

    public static void parseShowIds(final ControlModule controlModule, final Node showIdsNode, final boolean verbose) {
        final NamedNodeMap showIdsAttributes = showIdsNode.getAttributes();
        final Node nameAttr = showIdsAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();

        //COMPONENTINDEX
        final Node componentAttr = showIdsAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        //TSINPUTINDEX
        final Node tsInputIndexAttr = showIdsAttributes.getNamedItem("TSINPUTINDEX");
        InputOutputIndex tsInputIndex = null;
        if (tsInputIndexAttr instanceof Attr) {
            final String inputIndexValue = ((Attr) tsInputIndexAttr).getValue();
            // A single index is read here, unlike the comma-separated lists in the filter parsers,
            // so "1,2" is passed whole to InputOutputIndex.
            tsInputIndex = new InputOutputIndex(inputIndexValue);
        }

        boolean showTsId = false;
        final Node showTsIdAttr = showIdsAttributes.getNamedItem("SHOWTSID");
        if (showTsIdAttr instanceof Attr) {
        	// Boolean.valueOf returns a Boolean that is unboxed into the primitive. Each flag is
        	// therefore true only for "true" in any case, and false when absent or set to anything
        	// else.
        	showTsId = Boolean.valueOf(((Attr) showTsIdAttr).getValue());;
        }       
        
        boolean showOnId = false;
        final Node showOnIdAttr = showIdsAttributes.getNamedItem("SHOWONID");
        if (showOnIdAttr instanceof Attr) {
        	showOnId = Boolean.valueOf(((Attr) showOnIdAttr).getValue());
        }
        
        boolean showOnOpId = false;
        final Node showOpIdAttr = showIdsAttributes.getNamedItem("SHOWOPERATORID");
        if (showOpIdAttr instanceof Attr) {
        	showOnOpId = Boolean.valueOf(((Attr) showOpIdAttr).getValue());
        }          

        // The three flags go in the order SHOWTSID, SHOWONID, SHOWOPERATORID. Since they are plain
        // booleans, swapping them would still compile.
        controlModule.addElement(new TsProcessingExtrasElement(controlId, componentIndex, tsInputIndex, showTsId, showOnId, showOnOpId));
    }

}

/*
 * Builds a MultiFrontendControlElement that links other elements by name. Besides its own NAME,
 * GUISTRING and optional COMPONENTINDEX attributes, it scans the node's direct children and takes
 * the REF attribute of each recognised child. That yields one name each for the satellite,
 * terrestrial, cable and IP frontend, plus a list of input names. The references are kept as plain
 * strings, and nothing here checks that an element with that name exists.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiFrontendControlElement;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MultiFrontendParser
{
    /**
     * Reads the attributes and the referencing child nodes of the given node and adds a multi
     * frontend element to the control module.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        // getChildNodes returns direct children only, including text and comment nodes; their
        // names, such as "#text", match no branch below, so they are skipped without their
        // attributes being read.
        final NodeList nodeList = rootNode.getChildNodes();
        final NamedNodeMap attributes = rootNode.getAttributes();
        // Without NAME or GUISTRING, getNamedItem returns null and getValue throws a
        // NullPointerException.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        final String value = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText label = new LocalizedText(value, LocalizedText.TextMode.RESOURCEBUNDLE);
        ComponentIndex componentIndex = null;
        {
            final Node item = attributes.getNamedItem("COMPONENTINDEX");
            if (item instanceof Attr)
            {
                final String componentIndexValue = ((Attr) item).getValue();
                componentIndex = new ComponentIndex(componentIndexValue);
            }
        }
        String satelliteFrontendName = null;
        String terFrontendName = null;
        String cableFrontendName = null;
        String ipFrontendName = null;
        // Unlike the four single references, inputs may repeat: every MULTIINPUT child with a REF
        // is appended in document order, duplicates included, and the list stays empty when there
        // are none.
        final List<String> inputNames = new LinkedList<String>();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            final Node tempNode = nodeList.item(i);
            final String nodeName = tempNode.getNodeName();
            // If a frontend tag appears twice, the later REF overwrites the earlier one, so the
            // last occurrence wins; a child without REF leaves the earlier value untouched, and a
            // frontend with no child stays null.
            if (nodeName.equals("MULTISATFRONTEND"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    satelliteFrontendName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTITERFRONTEND"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    terFrontendName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTICABLEFRONTEND"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    cableFrontendName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTIIPFRONTEND"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    ipFrontendName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTIINPUT"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    inputNames.add(((Attr) item).getValue());
                }
            }
        }
        // The constructor takes the frontend names in the order satellite, cable, terrestrial, IP,
        // which differs from the declaration order above; as all are Strings, swapping two would
        // still compile.
        actControlModule
                .addElement(new MultiFrontendControlElement(name, label, componentIndex,
                                                            satelliteFrontendName,
                                                            cableFrontendName, terFrontendName,
                                                            ipFrontendName, inputNames));
    }
}

package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.ChannelUnitDescriptor;
import de.zalbenex.usw800.plugins.control.ElementSetting;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.control.ParamGroup;
import de.zalbenex.usw800.plugins.control.ParamNode;
import de.zalbenex.usw800.plugins.control.ParameterGroup;
import de.zalbenex.usw800.plugins.control.ParameterItem;
import de.zalbenex.usw800.plugins.control.PluginRegistry;
import de.zalbenex.usw800.plugins.control.PollingSpeed;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * This class has methods to process the PluginConfig-elements.
 * 
 */
public final class PluginConfigProcessor {
    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(PluginConfigProcessor.class);

    /**
     * Extracts the "TYPE" attribute of a CONFIGAREA element.
     * 
     * @param element the element
     * @return a ChannelUnitDescriptor holding the type
     */
    private static ChannelUnitDescriptor parseType(final Node element) {
        // Returns a descriptor even when TYPE is absent; its label is then left at whatever the
        // descriptor starts with.
        final ChannelUnitDescriptor channelUnit = new ChannelUnitDescriptor();

        // Callers pass only nodes matched by element name, so getAttributes() does not return null
        // here.
        final Node typeAttributeNode = element.getAttributes().getNamedItem("TYPE");
        // if the attribute exists, save it
        if (typeAttributeNode instanceof Attr) {
            final Attr typeAttribute = (Attr) typeAttributeNode;
            channelUnit.setLabel(typeAttribute.getValue());
        }

        return channelUnit;
    }

    /**
     * Creates a PluginRegistry for the module and registers every "TABDEF" element of the tab container in it.
     * 
     * @param module the module which receives the registry
     * @param tabContainer the tab container
     */
    public static void processTabDefinitions(final Module module, final Node tabContainer) {
        // get the "TABDEF"-Nodes
        final NodeList paramNodes = tabContainer.getChildNodes();

        // if elements exists, further processing is done
        if (null != paramNodes && 0 < paramNodes.getLength()) {
            // iterate over the children
            final PluginRegistry registry = new PluginRegistry();
            // The registry is attached before any tab is parsed. A container without child nodes
            // leaves the module without a registry from this call.
            module.setSource(registry);
            // Child nodes include whitespace text nodes; the name check below skips them.
            for (int i = 0; i < paramNodes.getLength(); i++) {
                final Node paramNode = paramNodes.item(i);
                // only process if "TABDEF"-String
                if (paramNode.getNodeName().equals("TABDEF")) {
                    // get tab setup
                    final ElementSetting tableSetting = parseTabElement(paramNode, registry);
                    // A duplicate tab key is only logged. The exception is built just to put a
                    // stack trace in the log. The tab's panels and containers have already been
                    // registered by then.
                    if (!registry.registerArea(tableSetting.getText(), tableSetting)) {
                        logger.error("Tab ID <" + tableSetting.getText() + "> is not unique", new IllegalArgumentException("Tab ID <"
                            + tableSetting.getText() + "> is not unique"));
                    }
                }
            }
        }
    }

    /**
     * Creates a ParamGroup object and calls parsePanelDefinition(...) to add panels
     * 
     * @param tabDefinition processed panel container element
     * @param registry register holding elements
     * @return ParamGroup - an object which contains all saved values in the panel container element.
     */
    private static ParamGroup parseTabDefinition(final Node tabDefinition, final PluginRegistry registry) {
        final ParamGroup group = new ParamGroup();

        final NamedNodeMap attributes = tabDefinition.getAttributes();

        // if exists, process the polling-attribute
        final Node pollingAttributeNode = attributes.getNamedItem("POLLING");
        // An unknown POLLING value is logged and then stored as null. valueOf needs the exact enum
        // constant name, so case matters.
        if (pollingAttributeNode instanceof Attr) {
            final Attr pollingAttribute = (Attr) pollingAttributeNode;
            PollingSpeed ps = null;
            try {
                ps = PollingSpeed.valueOf(pollingAttribute.getValue());
            } catch (Exception e) {
                logger.error("PollingSpeedEnum <" + (pollingAttribute.getValue()) + "> is not valid");
            }
            group.setDefinition(ps);
        }

        // if exists, process the multipanel attribute
        final Node multiPanelAttributeNode = attributes.getNamedItem("LASTPANELVFILL");
        if (multiPanelAttributeNode instanceof Attr) {
            final Attr multiPanelAttribute = (Attr) multiPanelAttributeNode;
            // parseBoolean yields true only for "true" in any case; any other text, including an
            // empty value, gives false.
            group.setVisible(Boolean.valueOf(Boolean.parseBoolean(multiPanelAttribute.getValue())));
        }

        // process the panels
        final NodeList childNodes = tabDefinition.getChildNodes();
        ParamNode panel = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("PANELDEF")) {
                panel = parsePanelDefinition(childNode);
                // Panels are keyed by their UNIQUEKEY (the node's label), not their TITLE. Two panels with the same
                // key collide, and the duplicate is logged but still added to the group.
                if (!registry.registerAction(panel.getLabel(), panel)) {
                    logger.error(
                        "Panel ID <" + panel.getLabel() + "> is not unique",
                        new IllegalArgumentException("Tab ID <" + panel.getLabel() + "> is not unique"));
                }
                group.addChild(panel);
            }
        }
        return group;
    }

    /**
     * Recursively processes and adds values to the panel inside the tab element.
     * 
     * @param panelDefinition processed panel element
     * @return ParamNode - an object, which contains all values of the panel element, including the subpanels
     */
    private static ParamNode parsePanelDefinition(final Node panelDefinition) {
        // Recurses once per nested PANELDEF, with no depth limit. Subpanels built here are never
        // put into the registry; only the callers register the top-level panel.
        final ParamNode group = new ParamNode();

        final NamedNodeMap attributes = panelDefinition.getAttributes();

        // if exists, process the uniquekey-attribute
        final Node uniqueKeyAttributeNode = attributes.getNamedItem("UNIQUEKEY");
        if (uniqueKeyAttributeNode instanceof Attr) {
            final Attr uniqueKeyAttribute = (Attr) uniqueKeyAttributeNode;
            group.setName(uniqueKeyAttribute.getValue());
        }

        // if exists, process the sinceversion-attribute
        final Node sinceversionAttributeNode = attributes.getNamedItem("SINCE_VERSION");
        if (sinceversionAttributeNode instanceof Attr) {
            final Attr sinceversionAttribute = (Attr) sinceversionAttributeNode;
            // Unlike a bad POLLING value, a non-numeric or empty SINCE_VERSION throws
            // NumberFormatException out of the whole parse. Surrounding whitespace is accepted, so
            // " 2.1 " gives 2.1.
            group.setValue(Double.parseDouble(sinceversionAttribute.getValue()));
        }

        final Node titleAttributeNode = attributes.getNamedItem("TITLE");
        if (titleAttributeNode instanceof Attr) {
            final Attr titleAttribute = (Attr) titleAttributeNode;
            // This is the panel's border title; the callers register the panel under its UNIQUEKEY.
            group.setLabel(titleAttribute.getValue());
        }

        final Node equalSizeAttributeNode = attributes.getNamedItem("CHILDPANELS_HAVE_EQUAL_SIZE");
        if (equalSizeAttributeNode instanceof Attr) {
            final Attr equalSizeAttribute = (Attr) equalSizeAttributeNode;
            group.setSelected(Boolean.valueOf(Boolean.parseBoolean(equalSizeAttribute.getValue())));
        }

        // process the subpanels
        final NodeList childNodes = panelDefinition.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Only direct PANELDEF children are read; other element names at this level are
            // ignored.
            if (childNode.getNodeName().equals("PANELDEF")) {
                group.addChild(parsePanelDefinition(childNode));
            }
        }
        return group;
    }

    /**
     * Processes the selectioncontainer-section in the tab element and adds objects to a ParameterGroup
     * 
     * @param node processed selectioncontainer element
     * @param registry the registry evaluating the processed values
     * @return ParameterGroup - an object containing all parsed selection elements
     */
    private static ParameterGroup parseSelectionContainer(final Node node, final PluginRegistry registry) {
        // create the ParameterGroup

        final ParameterGroup storeGroup = new ParameterGroup();
        final NamedNodeMap nodeAttribs = node.getAttributes();

        // process the title
        final Node titleAttribNode = nodeAttribs.getNamedItem("TITLE");
        if (titleAttribNode instanceof Attr) {
            final Attr titleAttrib = (Attr) titleAttribNode;
            storeGroup.setDescription(titleAttrib.getValue());
        }

        // process the unique key
        final Node uKeyAttribNode = nodeAttribs.getNamedItem("UNIQUEKEY");
        if (uKeyAttribNode instanceof Attr) {
            final Attr uKeyAttrib = (Attr) uKeyAttribNode;
            storeGroup.setName(uKeyAttrib.getValue());
        }

        // process the wiring key
        final Node wiringKeyAttribNode = nodeAttribs.getNamedItem("WIRINGKEY");
        if (wiringKeyAttribNode instanceof Attr) {
            final Attr wKAttrib = (Attr) wiringKeyAttribNode;
            // WIRINGKEY is stored as the title and copied into every item's tooltip below, so it
            // has to be read before the loop.
            storeGroup.setTitle(wKAttrib.getValue());
        }

        // add a ParameterItem for each nested selection
        final NodeList nlChild = node.getChildNodes();
        for (int i = 0; i < nlChild.getLength(); i++) {
            final Node nChild = nlChild.item(i);
            if (nChild.getNodeName().equals("SELECTION")) {
                final ParameterItem element = parseSelectionElement(nChild, registry);
                // Selections share one key space in the registry. A duplicate is logged but still
                // added to the group.
                if (!registry.registerStore(element.getName2(), element)) {
                    logger.error("PluginConfigProcessor.processSelectionContainerElement(...): SelectionElement ID <"
                        + element.getName2() + "> is not unique", new IllegalArgumentException("Tab ID <" + element.getName2()
                        + "> is not unique"));
                }
                // Without a WIRINGKEY, each tooltip receives the group's default title.
                element.setTooltip(storeGroup.getTitle());
                storeGroup.addItem(element);
            }
        }

        return storeGroup;
    }

    /**
     * Processes all information for the ParameterItem, including its attributes and the panel definitions it contains.
     * 
     * @param node processed selection element
     * @param registry the registry evaluating the processed values
     * @return ParameterItem - an object containing the attributes and panels of the selection element.
     */
    private static ParameterItem parseSelectionElement(final Node node, final PluginRegistry registry) {
        final ParameterItem item = new ParameterItem();
        final NamedNodeMap nodeAttribs = node.getAttributes();

        // process the title
        final Node titleAttribNode = nodeAttribs.getNamedItem("TITLE");
        if (titleAttribNode instanceof Attr) {
            final Attr titleAttrib = (Attr) titleAttribNode;
            item.setLabel(titleAttrib.getValue());
        }

        // if exists, process the sinceversion-attribute
        final Node sinceversionAttributeNode = nodeAttribs.getNamedItem("SINCE_VERSION");
        if (sinceversionAttributeNode instanceof Attr) {
            final Attr sinceversionAttribute = (Attr) sinceversionAttributeNode;
            // A malformed SINCE_VERSION throws NumberFormatException and aborts the parse.
            item.setValue(Double.parseDouble(sinceversionAttribute.getValue()));
        }

        // process the unique key
        final Node uKeyAttribNode = nodeAttribs.getNamedItem("UNIQUEKEY");
        if (uKeyAttribNode instanceof Attr) {
            final Attr uKeyAttrib = (Attr) uKeyAttribNode;
            item.setName(uKeyAttrib.getValue());
        }

        // process the multipanel attribute
        final Node multiPanelAttributeNode = nodeAttribs.getNamedItem("LASTPANELVFILL");
        if (multiPanelAttributeNode instanceof Attr) {
            final Attr multiPanelAttribute = (Attr) multiPanelAttributeNode;
            item.setVisible(Boolean.valueOf(Boolean.parseBoolean(multiPanelAttribute.getValue())));
        }

        // process the POLLING attribute
        final Node pollingAttributeNode = nodeAttribs.getNamedItem("POLLING");
        if (pollingAttributeNode instanceof Attr) {
            final Attr pollingAttribute = (Attr) pollingAttributeNode;
            PollingSpeed ps = null;
            try {
                // A bad POLLING value is logged, and the owner is then set to null.
                ps = PollingSpeed.valueOf(pollingAttribute.getValue());
            } catch (Exception e) {
                logger.error("PollingSpeedEnum <" + (pollingAttribute.getValue()) + "> is not valid");
            }
            item.setOwner(ps);
        }

        // --- process the Panel content
        final NodeList nlChild = node.getChildNodes();
        for (int i = 0; i < nlChild.getLength(); i++) {
            final Node nChild = nlChild.item(i);
            if (nChild.getNodeName().equals("PANELDEF")) {
                final ParamNode panel = parsePanelDefinition(nChild);
                // This uses the same registry and label keys as tab panels, so panel titles must
                // be unique across tabs and selections.
                if (!registry.registerAction(panel.getLabel(), panel)) {
                    logger.error("PluginConfigProcessor.processTabTitle(...): Panel ID <" + panel.getLabel()
                        + "> is not unique", new IllegalArgumentException("Tab ID <" + panel.getLabel() + "> is not unique"));
                }
                item.addChild(panel);
            }
        }

        return item;
    }

    /**
     * The method processes an entire tabContainer-element.
     * 
     * @param tabElement processed tab element
     * @param registry the registry evaluating the processed values
     * @return ElementSetting - an object representing a tab inside the .plugin file
     */
    private static ElementSetting parseTabElement(final Node tabElement, final PluginRegistry registry) {
        final NodeList nlChilds = tabElement.getChildNodes();
        final ElementSetting element = new ElementSetting();
        final NamedNodeMap attributes = tabElement.getAttributes();

        // process uniquekey
        final Node uniqueKeyAttributeNode = attributes.getNamedItem("UNIQUEKEY");
        if (uniqueKeyAttributeNode instanceof Attr) {
            final Attr keyAttribute = (Attr) uniqueKeyAttributeNode;
            element.setDisplayName(keyAttribute.getValue());
        }

        // process sinceversion
        final Node sinceversionAttributeNode = attributes.getNamedItem("SINCE_VERSION");
        if (sinceversionAttributeNode instanceof Attr) {
            final Attr sinceversionAttribute = (Attr) sinceversionAttributeNode;
            element.setValue(Double.parseDouble(sinceversionAttribute.getValue()));
        }

        // process the title
        final Node titleAttributeNode = attributes.getNamedItem("TITLE");
        if (titleAttributeNode instanceof Attr) {
            final Attr titleAttribute = (Attr) titleAttributeNode;
            element.setLocalizedName(titleAttribute.getValue());
        }

        // process the enabled-attribute
        final Node enabledAttributeNode = attributes.getNamedItem("ENABLED");
        if (enabledAttributeNode instanceof Attr) {
            final Attr enabledAttribute = (Attr) enabledAttributeNode;
            // Only "true", in any case, enables the tab; any other value disables it.
            element.setEnabled(Boolean.valueOf(enabledAttribute.getValue()).booleanValue());
        }

        // search for the "PANELCONTAINER"-element
        for (int i = 0; i < nlChilds.getLength(); i++) {
            Node child = nlChilds.item(i);
            if (child.getNodeName().equals("PANELCONTAINER")) {
                element.setUnit(parseTabDefinition(child, registry));
                break;
                // if not found, search for the "SELECTIONCONTAINER"-element
            } else if (child.getNodeName().equals("SELECTIONCONTAINER")) {
                final ParameterGroup container = parseSelectionContainer(child, registry);
                // The container is keyed by its UNIQUEKEY; without one, the key is the group's
                // default name.
                if (!registry.registerCondition(container.getName(), container)) {
                    logger.error("PluginConfigProcessor.processTABElement(...): SelectionContainerElement ID <" + container.getName()
                        + "> is not unique", new IllegalArgumentException("SelectionContainerElement ID <"
                        + container.getName() + "> is not unique"));
                }
                element.setUnit(container);
                break;
            }
            // if not found, search for the ConfigArea-element
            else if (child.getNodeName().equals("CONFIGAREA")) {
                // A CONFIGAREA without TYPE adds the descriptor's default label.
                element.addParameter(parseType(child).getLabel());
            }
        }

        return element;
    }

    /**
     * Constructor hidden to avoid instantiations
     */
    private PluginConfigProcessor() {

    }

}

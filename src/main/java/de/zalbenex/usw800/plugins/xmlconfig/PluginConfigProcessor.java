/*
 * Turns the DOM of a plugin XML configuration into model objects attached to a Module.
 * processTabDefinitions walks TABDEF children through parseTabElement into either a panel
 * container (parseTabDefinition, then the recursive parsePanelDefinition) or a selection container
 * (parseSelectionContainer, then parseSelectionElement), sharing one PluginRegistry across the
 * whole walk for key uniqueness. processGuiElement builds a GuiElement from its properties node,
 * then applies the element's other children through the process, create and read helpers.
 * Duplicate keys are logged, not thrown, while missing required attributes and several malformed
 * numbers raise runtime exceptions.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.ChannelUnitDescriptor;
import de.zalbenex.usw800.plugins.control.ElementSetting;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.ControlType;
import de.zalbenex.usw800.plugins.control.GuiElement.DefaultType;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElement.ValueSource;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ActionType;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.control.ParamGroup;
import de.zalbenex.usw800.plugins.control.ParamNode;
import de.zalbenex.usw800.plugins.control.ParameterGroup;
import de.zalbenex.usw800.plugins.control.ParameterItem;
import de.zalbenex.usw800.plugins.control.PluginRegistry;
import de.zalbenex.usw800.plugins.control.PollingSpeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * This class has methods to process the PluginConfig-elements.
 * Builds GuiElement objects from the DOM of a plugin XML configuration and adds them to a Module.
 * All members are static. When validate is false, unknown nodes and values are passed over without
 * a log entry.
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
        // Each call returns a new descriptor. When TYPE is absent its label is left unset, and
        // parseTabElement passes on whatever getLabel then returns.
        final ChannelUnitDescriptor channelUnit = new ChannelUnitDescriptor();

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
            // The registry is created only when the container has child nodes, and it is set on
            // the module before any tab is parsed. Every tab below is parsed against this one
            // registry, so tab, panel, selection and selection-container keys are checked across
            // the whole container, not per tab.
            module.setSource(registry);
            // Only children named TABDEF are parsed. Text nodes and other elements are skipped
            // without a warning, since this method has no validate flag.
            for (int i = 0; i < paramNodes.getLength(); i++) {
                final Node paramNode = paramNodes.item(i);
                // only process if "TABDEF"-String
                if (paramNode.getNodeName().equals("TABDEF")) {
                    // get tab setup
                    final ElementSetting tableSetting = parseTabElement(paramNode, registry);
                    // A duplicate tab key is only logged, with an IllegalArgumentException
                    // attached as the cause, and the loop carries on with the next child. The tab
                    // is parsed before this registration, so a duplicate tab's panels and
                    // selections have already been registered by then.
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
        // PollingSpeed.valueOf needs the exact constant name, letter case included. Any other
        // value is caught and always logged, since this method has no validate flag, and null is
        // then passed to setPollingSpeed.
        if (pollingAttributeNode instanceof Attr) {
            final Attr pollingAttribute = (Attr) pollingAttributeNode;
            PollingSpeed ps = null;
            try {
                ps = PollingSpeed.valueOf(pollingAttribute.getValue());
            } catch (Exception e) {
                logger.error("PollingSpeedEnum <" + (pollingAttribute.getValue()) + "> is not valid");
            }
            group.setPollingSpeed(ps);
        }

        // if exists, process the multipanel attribute
        final Node multiPanelAttributeNode = attributes.getNamedItem("LASTPANELVFILL");
        if (multiPanelAttributeNode instanceof Attr) {
            final Attr multiPanelAttribute = (Attr) multiPanelAttributeNode;
            // Boolean.parseBoolean is true only for "true" in any letter case, so a present
            // attribute such as "yes" sets false instead of leaving the setting unset.
            group.setLastPanelVerticalFill(Boolean.valueOf(Boolean.parseBoolean(multiPanelAttribute.getValue())));
        }

        // process the panels
        final NodeList childNodes = tabDefinition.getChildNodes();
        ParamNode panel = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("PANELDEF")) {
                // Only direct PANELDEF children are registered here. Panels nested inside them
                // come back inside the parsed node and never reach the registry.
                panel = parsePanelDefinition(childNode);
                // Panels are keyed by their UNIQUEKEY (the node's name), not their TITLE. Two panels with the same
                // key collide, and the duplicate is logged but still added to the group.
                if (!registry.registerPanel(panel.getName(), panel)) {
                    logger.error(
                        "Panel ID <" + panel.getName() + "> is not unique",
                        new IllegalArgumentException("Tab ID <" + panel.getName() + "> is not unique"));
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
        // Each call builds one node and recurses once per direct PANELDEF child, so the result
        // mirrors the XML nesting in document order. Child elements with other names are ignored.
        final ParamNode group = new ParamNode();

        final NamedNodeMap attributes = panelDefinition.getAttributes();

        // if exists, process the uniquekey-attribute
        final Node uniqueKeyAttributeNode = attributes.getNamedItem("UNIQUEKEY");
        if (uniqueKeyAttributeNode instanceof Attr) {
            final Attr uniqueKeyAttribute = (Attr) uniqueKeyAttributeNode;
            // Without UNIQUEKEY the name stays unset, and the caller then registers the panel
            // under whatever getName returns.
            group.setName(uniqueKeyAttribute.getValue());
        }

        // if exists, process the sinceversion-attribute
        final Node sinceversionAttributeNode = attributes.getNamedItem("SINCE_VERSION");
        if (sinceversionAttributeNode instanceof Attr) {
            final Attr sinceversionAttribute = (Attr) sinceversionAttributeNode;
            // A non-numeric SINCE_VERSION throws NumberFormatException. Nothing in this class
            // catches it, so it aborts the whole walk started by processTabDefinitions.
            group.setSinceVersion(Double.parseDouble(sinceversionAttribute.getValue()));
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
            group.setChildPanelsEqualSize(Boolean.valueOf(Boolean.parseBoolean(equalSizeAttribute.getValue())));
        }

        // process the subpanels
        final NodeList childNodes = panelDefinition.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("PANELDEF")) {
                // Nested panels are attached only to their parent and are not registered, so their
                // UNIQUEKEY is never checked for uniqueness.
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
            // The container's TITLE is kept through setDescription, because the title slot holds
            // WIRINGKEY below.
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
            // The WIRINGKEY value is stored as the group's title and is later copied to each
            // selection item's tooltip.
            storeGroup.setTitle(wKAttrib.getValue());
        }

        // add a ParameterItem for each nested selection
        final NodeList nlChild = node.getChildNodes();
        for (int i = 0; i < nlChild.getLength(); i++) {
            final Node nChild = nlChild.item(i);
            // Only direct SELECTION children count; anything else inside the container is ignored.
            if (nChild.getNodeName().equals("SELECTION")) {
                final ParameterItem element = parseSelectionElement(nChild, registry);
                // Each selection is registered under its UNIQUEKEY as soon as it is parsed, before
                // its tooltip is set. A duplicate is logged and is still added to the group.
                if (!registry.registerSelection(element.getName(), element)) {
                    logger.error("PluginConfigProcessor.processSelectionContainerElement(...): SelectionElement ID <"
                        + element.getName() + "> is not unique", new IllegalArgumentException("Tab ID <" + element.getName()
                        + "> is not unique"));
                }
                // Example: with WIRINGKEY="in1", every SELECTION item in this container gets "in1"
                // as its tooltip, taken from the title set above.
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
        // Reads the SELECTION attributes and parses each direct PANELDEF child into a panel of
        // this item. Children with any other name are ignored.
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
            // As with panels, a non-numeric SINCE_VERSION throws NumberFormatException out of the
            // whole tab walk.
            item.setSinceVersion(Double.parseDouble(sinceversionAttribute.getValue()));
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
            // Same rule as for tab containers: any present value other than "true" (ignoring case)
            // sets false.
            item.setLastPanelVerticalFill(Boolean.valueOf(Boolean.parseBoolean(multiPanelAttribute.getValue())));
        }

        // process the POLLING attribute
        final Node pollingAttributeNode = nodeAttribs.getNamedItem("POLLING");
        if (pollingAttributeNode instanceof Attr) {
            final Attr pollingAttribute = (Attr) pollingAttributeNode;
            PollingSpeed ps = null;
            try {
                // A bad POLLING value is logged, and the polling speed is then set to null.
                ps = PollingSpeed.valueOf(pollingAttribute.getValue());
            } catch (Exception e) {
                logger.error("PollingSpeedEnum <" + (pollingAttribute.getValue()) + "> is not valid");
            }
            item.setPollingSpeed(ps);
        }

        // --- process the Panel content
        final NodeList nlChild = node.getChildNodes();
        for (int i = 0; i < nlChild.getLength(); i++) {
            final Node nChild = nlChild.item(i);
            // Each PANELDEF child is parsed recursively, so it arrives with its nested panels
            // already attached.
            if (nChild.getNodeName().equals("PANELDEF")) {
                final ParamNode panel = parsePanelDefinition(nChild);
                // This uses the same registry and name keys as tab panels, so panel names must
                // be unique across tabs and selections.
                if (!registry.registerPanel(panel.getName(), panel)) {
                    logger.error("PluginConfigProcessor.processTabTitle(...): Panel ID <" + panel.getName()
                        + "> is not unique", new IllegalArgumentException("Tab ID <" + panel.getName() + "> is not unique"));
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
            // Like the panel attribute, a non-numeric SINCE_VERSION here throws
            // NumberFormatException and stops the walk from processTabDefinitions.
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
            // Boolean.valueOf gives true only for "true" in any letter case, so values such as "1"
            // or "yes" pass false to setEnabled.
            element.setEnabled(Boolean.valueOf(enabledAttribute.getValue()).booleanValue());
        }

        // search for the "PANELCONTAINER"-element
        for (int i = 0; i < nlChilds.getLength(); i++) {
            Node child = nlChilds.item(i);
            if (child.getNodeName().equals("PANELCONTAINER")) {
                // The panel container itself is not registered; only its direct panels are, inside
                // parseTabDefinition.
                element.setUnit(parseTabDefinition(child, registry));
                break;
                // if not found, search for the "SELECTIONCONTAINER"-element
            } else if (child.getNodeName().equals("SELECTIONCONTAINER")) {
                final ParameterGroup container = parseSelectionContainer(child, registry);
                // The selection container is registered under its UNIQUEKEY. A duplicate is logged
                // and is still used as the tab's unit.
                if (!registry.registerSelectionContainer(container.getName(), container)) {
                    logger.error("PluginConfigProcessor.processTABElement(...): SelectionContainerElement ID <" + container.getName()
                        + "> is not unique", new IllegalArgumentException("SelectionContainerElement ID <"
                        + container.getName() + "> is not unique"));
                }
                element.setUnit(container);
                break;
            }
            // if not found, search for the ConfigArea-element
            else if (child.getNodeName().equals("CONFIGAREA")) {
                // CONFIGAREA elements before the container are collected as parameters in document
                // order, each adding the label parsed from its TYPE attribute.
                element.addParameter(parseType(child).getLabel());
            }
        }

        return element;
    }

	/**
	 * Applies an ACTIONS node to the element: first the MARKMODULEASDIRTY flag, then one action
	 * per recognized child. Non-FINALLY actions are appended one by one, so their document order
	 * is kept.
	 */
	private static void processActions(final GuiElement guiElement, final Node actionsNode, final boolean validate) {
		final NamedNodeMap actionsMap = actionsNode.getAttributes();
		final Node markmoduleashardirtyNode = actionsMap.getNamedItem("MARKMODULEASDIRTY");
		// new Boolean(String) is true only for "true" in any letter case, so an absent or
		// different value yields false. setNeedsRefresh is called in every case, even when the
		// ACTIONS node has no children.
		final boolean markmoduleashardirtyValue = (markmoduleashardirtyNode instanceof Attr)
				&& new Boolean(((Attr) markmoduleashardirtyNode).getValue());
		guiElement.setNeedsRefresh(markmoduleashardirtyValue);
		final NodeList actionsNodes = actionsNode.getChildNodes();
		if ((actionsNodes == null) || (actionsNodes.getLength() <= 0)) return;
		for (int i = 0; i < actionsNodes.getLength(); i++) {
			final Node currentNode = actionsNodes.item(i);
			final String actionFromNode = currentNode.getNodeName();
			GuiElementAction action = null;
			// METHOD and POSTMETHOD both become ActionType.METHOD actions. PARAMETERIZEDMETHOD,
			// PARAMETERIZEDPOSTMETHOD and FINALLY all become PARAMETERIZEDMETHOD actions. The post
			// variant is not recorded on the action itself.
			if (actionFromNode.equals("METHOD") || actionFromNode.equals("POSTMETHOD")) {
				action = createMethod(currentNode);

			} else if (actionFromNode.equals("PARAMETERIZEDMETHOD") || actionFromNode.equals("PARAMETERIZEDPOSTMETHOD")
					|| actionFromNode.equals("FINALLY")) {
				action = createParameterizedMethod(currentNode);

			} else if (actionFromNode.equals("STOREPARAM")) {
				action = createStoreParam(currentNode, validate);

			} else if (validate && !"#text".equals(actionFromNode) && !"#comment".equals(actionFromNode)) {
				logger.warn("PluginConfigProcessor.processActions(): Unknown node type detected <" + actionFromNode + ">.",
						new IllegalArgumentException("Unknown node type detected"));
			}
			// An unrecognized child leaves action null and adds nothing. A FINALLY action goes to
			// setFinallyAction, so with several FINALLY children each later one is passed after
			// the earlier ones. All other actions are appended in document order.
			if (action != null) if (actionFromNode.equals("FINALLY")) {
				guiElement.setFinallyAction(action);
			} else {
				guiElement.addAction(action);
			}
		}

	}

	private static void processDefaultValue(final GuiElement guiElement, final Node defaultValueNode,
			final boolean validate) {
		final NodeList defaultValuesNode = defaultValueNode.getChildNodes();
		// A DEFAULTVALUE without children changes nothing on the element.
		if ((defaultValuesNode == null) || (defaultValuesNode.getLength() <= 0)) return;
		// Every recognized child calls both setDefaultType and setDefaultValue, so with several
		// children the last recognized one makes the final calls.
		for (int i = 0; i < defaultValuesNode.getLength(); i++) {
			final Node currentNode = defaultValuesNode.item(i);
			final String actionFromNode = currentNode.getNodeName();
			if (actionFromNode.equals("INDEX")) {
				guiElement.setDefaultType(DefaultType.INDEX);
				guiElement.setDefaultValue(readValue(currentNode));
			} else if (actionFromNode.equals("GUISTRING")) {
				guiElement.setDefaultType(DefaultType.GUISTRING);
				guiElement.setDefaultValue(GuiStringParser.parseGuiString(currentNode, validate));
			} else if (actionFromNode.equals("PARAM")) {
				guiElement.setDefaultType(DefaultType.PARAM);
				// PARAM and GUISTRINGPARAM both store the REF attribute and differ only in the
				// default type they set.
				guiElement.setDefaultValue(readRef(currentNode));
			} else if (actionFromNode.equals("GUISTRINGPARAM")) {
				guiElement.setDefaultType(DefaultType.GUISTRINGPARAM);
				guiElement.setDefaultValue(readRef(currentNode));
			} else if (validate && !"#text".equals(actionFromNode) && !"#comment".equals(actionFromNode)) {
				logger.warn("PluginConfigProcessor.processDefaultValue(): Unknown node type detected <" + actionFromNode
						+ ">.", new IllegalArgumentException("Unknown node type detected"));
			}
		}

	}

	public static void processGuiElement(final Module<?> plugin, final Node moduleElementNode, final boolean validate) {
		final NodeList properties = moduleElementNode.getChildNodes();
		// A node without children produces no element at all.
		if ((properties == null) || (properties.getLength() <= 0)) return;
		GuiElement guiElement = null;
		// The loop ends at the first PROPERTIES or PROPERTIESV2 child. Both names are parsed the
		// same way, and any later properties node is ignored by the second pass.
		for (int i = 0; (guiElement == null) && (i < properties.getLength()); i++) {
			final Node currentNode = properties.item(i);
			if (currentNode.getNodeName().equals("PROPERTIES")) {
				guiElement = processGuiElementProperties(currentNode, validate);
			} else if (currentNode.getNodeName().equals("PROPERTIESV2")) {
				guiElement = processGuiElementProperties(currentNode, validate);
			}
		}
		// An element without a properties child is dropped silently, whatever the validate flag.
		if (guiElement == null) return;
		// The element is added to the plugin as soon as its properties are parsed. A later child
		// that throws stops the remaining children from being applied.
		plugin.addGuiElement(guiElement);
		// Children are applied in document order, so when a child such as LABEL appears twice, the
		// later one calls its setter again.
		for (int i = 0; i < properties.getLength(); i++) {
			final Node currentNode = properties.item(i);
			final String currentNodeName = currentNode.getNodeName();
			if (currentNodeName.equals("POSITION")) {
				processPosition(guiElement, currentNode);
			} else if (currentNodeName.equals("LABEL")) {
				guiElement.setText(GuiStringParser.parseGuiString(currentNode, validate));
			} else if (currentNodeName.equals("UNIT")) {
				guiElement.setHint(GuiStringParser.parseGuiString(currentNode, validate));
			} else if (currentNodeName.equals("NOUNIT")) {
				// NOUNIT and NOLABEL are flags whose presence alone counts; their attributes and
				// content are not read.
				guiElement.setCompact(true);
			} else if (currentNodeName.equals("NOLABEL")) {
				guiElement.setWrapped(true);
			} else if (currentNodeName.equals("TOOLTIP")) {
				guiElement.setTooltip(GuiStringParser.parseGuiString(currentNode, validate));
			} else if (currentNodeName.equals("GUIELEMENTTYPE") || currentNodeName.equals("COMPACTPLUSGUIELEMENTTYPE")) {
				// GUIELEMENTTYPE and COMPACTPLUSGUIELEMENTTYPE share one handler, so if both
				// appear, the one later in the document sets the control type last.
				processGuiElementType(guiElement, currentNode, validate);
			} else if (currentNodeName.equals("INIT")) {
				// processGuiStringList returns null for an INIT node without children, so
				// setOptions then receives null rather than an empty list.
				guiElement.setOptions(processGuiStringList(currentNode, validate));
			} else if (currentNodeName.equals("DEFAULTVALUE")) {
				processDefaultValue(guiElement, currentNode, validate);
			} else if (currentNodeName.equals("POLLINGVALUE")) {
				processPollingValue(guiElement, currentNode, validate);
			} else if (currentNodeName.equals("ACTIONS")) {
				processActions(guiElement, currentNode, validate);
			} else if (validate && !currentNodeName.equals("PROPERTIES") && !currentNodeName.equals("PROPERTIESV2")
					&& !"#text".equals(currentNodeName) && !"#comment".equals(currentNodeName)) {
				logger.warn("PluginConfigProcessor.processGUIElement(): Unknown node type detected <" + currentNodeName
						+ ">.", new IllegalArgumentException("Unknown node type detected"));
			}
		}

	}

	private static GuiElement processGuiElementProperties(final Node propertiesNode, final boolean validate) {
		// Builds the element only from the attributes of the properties node; its child nodes are
		// not read here.
		final NamedNodeMap propertiesMap = propertiesNode.getAttributes();
		// NAME is required: when it is absent the lookup returns null, the cast still succeeds,
		// and getValue throws NullPointerException.
		final String name = ((Attr) propertiesMap.getNamedItem("NAME")).getValue();
		final GuiElement element = new GuiElement(name);
		final Node panelNode = propertiesMap.getNamedItem("PANEL");
		if (panelNode instanceof Attr) {
			final String panel = ((Attr) panelNode).getValue();
			// An unrecognized PANEL value falls back to INPUT, and the warning is logged only when
			// validate is true.
			ElementKind kind = ElementKind.INPUT;
			if (panel.equals("input")) {
				kind = ElementKind.INPUT;
			} else if (panel.equals("stream")) {
				kind = ElementKind.STREAM;
			} else if (panel.equals("output")) {
				kind = ElementKind.OUTPUT;
			} else {
				if (validate) {
					logger
							.warn(
									"PluginConfigProcessor.processGUIElementProperties(): Unknown panel detected <"
											+ panel
											+ ">. You have to set either 'input', 'stream' or 'output'. The value 'generic' is not allowed if you use DTD version 1!",
									new IllegalArgumentException("Unknown panel detected"));
				}
			}
			// setKind is called only when PANEL is present. Without PANEL or PANELREF, the element
			// keeps whatever kind it had from construction.
			element.setKind(kind);
		}

		// PANELREF is applied after PANEL, so when both are present the kind ends as GENERIC and
		// the referenced name is stored through setUnit.
		final Node panelrefNode = propertiesMap.getNamedItem("PANELREF");
		if (panelrefNode instanceof Attr) {
			final String panelref = ((Attr) panelrefNode).getValue();
			element.setKind(ElementKind.GENERIC);
			element.setUnit(panelref);
		}

		final Node channelUnitNode = propertiesMap.getNamedItem("CHANNEL_UNIT");
		if (channelUnitNode instanceof Attr) {

			final String channelUnit = ((Attr) channelUnitNode).getValue();
			RomanLevel laylevel = null;
			// Linear search of the RomanLevel values by exact, case-sensitive symbol. Without a
			// match, the slot falls back to RomanLevel.A.
			for (final RomanLevel l : RomanLevel.values()) {
				if (channelUnit.equals(l.getSymbol())) {
					laylevel = l;
					break;
				}
			}
			if (laylevel == null) {
				laylevel = RomanLevel.A;
				if (validate) {
					logger.warn("PluginConfigProcessor.processGUIElementProperties(): Unknown channelUnit detected <"
							+ channelUnit + ">.", new IllegalArgumentException("Unknown channelUnit detected"));
				}
			}
			element.setSlot(laylevel);
		}
		final Node enabledNode = propertiesMap.getNamedItem("ENABLED");
		if (enabledNode instanceof Attr) {
			// new Boolean(String) yields true only for "true" in any letter case; EDITABLE below
			// is read the same way.
			element.setEnabled((new Boolean(((Attr) enabledNode).getValue())));
		}

		final Node editableNode = propertiesMap.getNamedItem("EDITABLE");
		if (editableNode instanceof Attr) element.setEditable((new Boolean(((Attr) editableNode).getValue())));

		final Node widthNode = propertiesMap.getNamedItem("WIDTH");
		if (widthNode instanceof Attr) {
			final String width = ((Attr) widthNode).getValue();
			// Unlike unknown nodes, a non-numeric WIDTH, HEIGHT, RIGHTINSET or LEFTINSET is logged
			// whether or not validate is set, and its setter is skipped. Example: WIDTH="120px"
			// logs a warning and leaves the width untouched.
			try {
				final int value = Integer.parseInt(width);
				element.setWidth(value);
			} catch (final NumberFormatException num) {
				logger.warn("PluginConfigProcessor.processGUIElementProperties(): Width is not a valid number <" + width
						+ ">.", new IllegalArgumentException("Width is not a valid number"));
			}
		}
		final Node heightNode = propertiesMap.getNamedItem("HEIGHT");
		if (heightNode instanceof Attr) {
			final String height = ((Attr) heightNode).getValue();
			try {
				final int value = Integer.parseInt(height);
				element.setHeight(value);
			} catch (final NumberFormatException num) {
				logger.warn("PluginConfigProcessor.processGUIElementProperties(): Height is not a valid number <" + height
						+ ">.", new IllegalArgumentException("Height is not a valid number"));
			}
		}
		final Node rightinsetNode = propertiesMap.getNamedItem("RIGHTINSET");
		if (rightinsetNode instanceof Attr) {
			final String rightinset = ((Attr) rightinsetNode).getValue();
			try {
				final int value = Integer.parseInt(rightinset);
				element.setColumn(value);
			} catch (final NumberFormatException num) {
				logger.warn("PluginConfigProcessor.processGUIElementProperties(): RIGHTINSET is not a valid number <"
						+ rightinset + ">.", new IllegalArgumentException("RIGHTINSET is not a valid number"));
			}
		}
		final Node leftinsetNode = propertiesMap.getNamedItem("LEFTINSET");
		if (leftinsetNode instanceof Attr) {
			final String leftinset = ((Attr) leftinsetNode).getValue();
			try {
				final int value = Integer.parseInt(leftinset);
				element.setIndex(value);
			} catch (final NumberFormatException num) {
				logger.warn("PluginConfigProcessor.processGUIElementProperties(): LEFTINSET is not a valid number <"
						+ leftinset + ">.", new IllegalArgumentException("LEFTINSET is not a valid number"));
			}
		}

		return element;
	}

	private static void processGuiElementType(final GuiElement guiElement, final Node guiElementTypeNode,
			final boolean validate) {
		// Maps the VALUE of a type node onto ControlType through one if-else chain; the first
		// match wins.
		final NamedNodeMap typeNode = guiElementTypeNode.getAttributes();
		final Node valueNode = typeNode.getNamedItem("VALUE");
		if (valueNode instanceof Attr) {
			final String value = ((Attr) valueNode).getValue();
			// Matching is exact and case-sensitive against lowercase names. An unknown value,
			// including a different letter case such as "Combobox", falls back to TEXTFIELD and
			// warns only when validate is true.
			ControlType cnt = ControlType.TEXTFIELD;
			if (value.equals("textfield")) {
				cnt = ControlType.TEXTFIELD;
			} else if (value.equals("combobox")) {
				cnt = ControlType.COMBOBOX;
			} else if (value.equals("spinner")) {
				cnt = ControlType.SPINNER;
			} else if (value.equals("channelcontrolchannel")) {
				cnt = ControlType.CHANNELCONTROL_CHANNEL;
			} else if (value.equals("channelcontrolfreq")) {
				cnt = ControlType.CHANNELCONTROL_FREQ;
			} else if (value.equals("satcontrolsat")) {
				cnt = ControlType.SATCONTROL_SAT;
			} else if (value.equals("satcontroltransponder")) {
				cnt = ControlType.SATCONTROL_TRANSPONDER;
			} else if (value.equals("satcontrollofreq")) {
				cnt = ControlType.SATCONTROL_LOFREQ;
			} else if (value.equals("satcontrolfreq")) {
				cnt = ControlType.SATCONTROL_FREQ;
			} else if (value.equals("satcontrolsymbolrate")) {
				cnt = ControlType.SATCONTROL_SYMBOLRATE;
			} else if (value.equals("satcontrolzffreq")) {
				cnt = ControlType.SATCONTROL_ZFFREQ;
			} else if (value.equals("checkbox")) {
				cnt = ControlType.CHECKBOX;
			} else if (value.equals("LABEL".toLowerCase(Locale.ENGLISH))) {
				cnt = ControlType.LABEL;
			} else if (value.equals("button")) {
				cnt = ControlType.BUTTON;
			} else if (value.equals("multistandardinput")) {
				cnt = ControlType.MULTISTANDARDINPUT;
			} else if (value.equals("multistandardsatinput")) {
				cnt = ControlType.MULTISTANDARDSATINPUT;
			} else if (value.equals("multistandardterinput")) {
				cnt = ControlType.MULTISTANDARDTERINPUT;
			} else if (value.equals("multistandardcableinput")) {
				cnt = ControlType.MULTISTANDARDCABLEINPUT;
			} else if (value.equals("multistandardipinput")) {
				cnt = ControlType.MULTISTANDARDIPINPUT;
			} else if (value.equals("multistandardfrontend")) {
				cnt = ControlType.MULTISTANDARDFRONTEND;
			} else if (value.equals("multistandardsatfrontend")) {
				cnt = ControlType.MULTISTANDARDSATFRONTEND;
			} else if (value.equals("multistandardterfrontend")) {
				cnt = ControlType.MULTISTANDARDTERFRONTEND;
			} else if (value.equals("multistandardcablefrontend")) {
				cnt = ControlType.MULTISTANDARDCABLEFRONTEND;
			} else if (value.equals("multistandardipfrontend")) {
				cnt = ControlType.MULTISTANDARDIPFRONTEND;
			} else if (value.equals("ipoutput")) {
				cnt = ControlType.IPOUTPUT;
			} else if (value.equals("ipbackend")) {
				cnt = ControlType.IPBACKEND;
			} else if (value.equals("satinputcontrolselectsat")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTSAT;
			} else if (value.equals("satinputcontrolselectlnbtype")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTLNBTYPE;
			} else if (value.equals("satinputcontrolselectlnblofrequency")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTLNBLOFREQUENCY;
			} else if (value.equals("satinputcontrolselectlnbhifrequency")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTLNBHIFREQUENCY;
			} else if (value.equals("satinputcontrolselectlnbswitchingfrequency")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTLNBSWITCHINGFREQUENCY;
			} else if (value.equals("satinputcontrolselectband")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTBAND;
			} else if (value.equals("satinputcontrolselectpolarization")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTPOLARIZATION;
			} else if (value.equals("satinputcontrolstatus")) {
				cnt = ControlType.SATINPUTCONTROL_STATUS;
			} else if (value.equals("satinputcontrolselectdiseqc")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTDISEQC;
			} else if (value.equals("satinputcontrolselectdiseqclnbid")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTDISEQCLNBID;
			} else if (value.equals("satinputcontrolselectdiseqccommand")) {
				cnt = ControlType.SATINPUTCONTROL_SELECTDISEQCCOMMAND;
			} else if (value.equals("satfrontendselectinput")) {
				cnt = ControlType.SATFRONTENDCONTROL_SELECTINPUT;
			} else if (value.equals("satfrontendselecttransponder")) {
				cnt = ControlType.SATFRONTENDCONTROL_SELECTTRANSPONDER;
			} else if (value.equals("satfrontendselectsatfrequency")) {
				cnt = ControlType.SATFRONTENDCONTROL_SELECTFREQUENCY;
			} else if (value.equals("satfrontendselectintermediatefrequency")) {
				cnt = ControlType.SATFRONTENDCONTROL_SELECTINTERMEDIATEFREQUENCY;
			} else if (value.equals("satfrontendselectsymbolrate")) {
				cnt = ControlType.SATFRONTENDCONTROL_SELECTSYMBOLRATE;
			} else if (value.equals("satfrontendshowplane")) {
				cnt = ControlType.SATFRONTENDCONTROL_SHOWPLANE;
			} else if (value.equals("satfrontendshowsat")) {
				cnt = ControlType.SATFRONTENDCONTROL_SHOWSAT;
			} else if (value.equals("satfrontendstatuslockstate")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_LOCKSTATE;
			} else if (value.equals("satfrontendstatusmode")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_MODE;
			} else if (value.equals("satfrontendstatuscoderate")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_CODERATE;
			} else if (value.equals("satfrontendstatussnr")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_SNR;
			} else if (value.equals("satfrontendstatuscnr")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_CNR;
			} else if (value.equals("satfrontendstatuscnrmargin")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_CNR_MARGIN;
			} else if (value.equals("satfrontendstatuspowerlevel")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_POWERLEVEL;
			} else if (value.equals("satfrontendstatusberprevertibi")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_BERPREVERTIBI;
			} else if (value.equals("satfrontendstatusberpostvertibi")) {
				cnt = ControlType.SATFRONTENDSTATUSCONTROL_BERPOSTVERTIBI;
			} else if (value.equals("simpletsrouting")) {
				cnt = ControlType.SIMPLETSROUTING;
			} else if (value.equals("operatoridcontrolinput")) {
				cnt = ControlType.OPERATORIDCONTROLINPUT;
			} else if (value.equals("operatoridcontrolonoff")) {
				cnt = ControlType.OPERATORIDCONTROLONOFF;
			} else if (value.equals("servicefilter")) {
				cnt = ControlType.SERVICEFILTER;
			} else if (value.equals("tsprocessingextras")) {
				cnt = ControlType.TSPROCESSINGEXTRAS;
			} else if (value.equals("cambasicsettings")) {
				cnt = ControlType.CAMBASICSETTINGS;
			} else if (value.equals("moduleversioninformation")) {
				cnt = ControlType.MODULEVERSIONINFORMATION;
			} else if (value.equals("redundancygroupserviceprocessing")) {
				cnt = ControlType.REDUNDANCYGROUPSERVICEPROCESSING;
			} else if (value.equals("tsrouting")) {
				cnt = ControlType.TSROUTING;
			} else if (value.equals("campidstatustable")) {
				cnt = ControlType.CAMPIDSTATUSTABLE;
			} else if (value.equals("pidfilter")) {
				cnt = ControlType.PIDFILTER;
			} else if (value.equals("cammmi")) {
				cnt = ControlType.CAMMMI;
			} else if (value.equals("citsrouting")) {
				cnt = ControlType.CITSROUTING;
			} else if (value.equals("amplifiercontrol")) {
				cnt = ControlType.AMPLIFIERCONTROL;
			} else if (value.equals("ufominicitsrouting")) {
				cnt = ControlType.UFOMINICITSROUTINGCONTROL;
			} else if (validate) {
				logger.warn("PluginConfigProcessor.processGUIElementType(): Unknown type detected <" + value + ">.",
						new IllegalArgumentException("Unknown type detected"));
			}
			// The control type is set only when VALUE is present.
			guiElement.setControlType(cnt);
		}
		final Node refNode = typeNode.getNamedItem("REF");
		// REF is read independently of VALUE and is stored even for an unknown or absent VALUE.
		if (refNode instanceof Attr) guiElement.setControlRef(((Attr) refNode).getValue());

	}

	private static List<LocalizedText> processGuiStringList(final Node guiStringListNode, final boolean validate) {
		final NodeList guiStrings = guiStringListNode.getChildNodes();
		// Returns null only when INIT has no child nodes at all. An INIT whose children are only
		// text or comment nodes yields an empty list.
		if ((guiStrings == null) || (guiStrings.getLength() <= 0)) return null;
		final List<LocalizedText> options = new ArrayList<LocalizedText>();
		for (int i = 0; i < guiStrings.getLength(); i++) {
			final Node current = guiStrings.item(i);
			if (current.getNodeName().equals("GUISTRING")) {
				// Only GUISTRING children become options, kept in document order.
				options.add(GuiStringParser.parseGuiString(current, validate));
			} else if (validate && !"#text".equals(current.getNodeName()) && !"#comment".equals(current.getNodeName())) {
				logger.warn("PluginConfigProcessor.processGUIStringList(): Unknown node type detected <"
						+ current.getNodeName() + ">.", new IllegalArgumentException("Unknown node type detected"));
			}

		}
		return options;
	}

	private static String readValue(final Node valueNode) {
		final NamedNodeMap typeNode = valueNode.getAttributes();
		final Node valueNode2 = typeNode.getNamedItem("VALUE");
		// Without a VALUE attribute valueNode2 is null, and getValue throws NullPointerException.
		final String value = ((Attr) valueNode2).getValue();
		return value;
	}

	private static GuiElementAction createMethod(final Node methodNode) {
		final NamedNodeMap actionsMap = methodNode.getAttributes();
		// Each call returns a new action, so repeated METHOD children yield separate actions.
		final GuiElementAction action = new GuiElementAction(ActionType.METHOD);
		// NAME is required for every method action; without it a NullPointerException is thrown.
		action.setMethodName(((Attr) actionsMap.getNamedItem("NAME")).getValue());
		return action;
	}

	private static String readRef(final Node parameterNode) {
		final NamedNodeMap typeNode = parameterNode.getAttributes();
		final Node ref = typeNode.getNamedItem("REF");
		// REF is required. Without it a NullPointerException is thrown, which escapes from both
		// the default-value and the polling-value processing.
		return ((Attr) ref).getValue();
	}

	private static GuiElementAction createParameterizedMethod(final Node methodNode) {
		final NamedNodeMap actionsMap = methodNode.getAttributes();
		final GuiElementAction action = new GuiElementAction(ActionType.PARAMETERIZEDMETHOD);
		action.setMethodName(((Attr) actionsMap.getNamedItem("NAME")).getValue());
		return action;
	}

	private static void processPollingValue(final GuiElement guiElement, final Node pollingValueNode,
			final boolean validate) {
		// PARAM children add REF strings and set the PARAM source. A PARAMETERIZEDMETHOD child
		// sets a reset action and the ACTION source.
		final NodeList pollingValuesNode = pollingValueNode.getChildNodes();
		// A POLLINGVALUE without children returns before anything is reset, so the element's
		// earlier polling settings are kept.
		if ((pollingValuesNode == null) || (pollingValuesNode.getLength() <= 0)) return;
		// The reset action, string values and value source are cleared first, so each non-empty
		// POLLINGVALUE replaces what an earlier one set instead of adding to it.
		guiElement.setResetAction((GuiElementAction) null);
		guiElement.setStringValues((List) null);
		guiElement.setValueSource(ValueSource.NONE);
		for (int i = 0; i < pollingValuesNode.getLength(); i++) {
			final Node currentNode = pollingValuesNode.item(i);
			final String actionFromNode = currentNode.getNodeName();
			if (actionFromNode.equals("PARAM")) {
				// ACTION wins over PARAM regardless of order. Example: children PARAM,
				// PARAMETERIZEDMETHOD, PARAM move the source from NONE to PARAM to ACTION and keep
				// ACTION, while both REF values are still added as string values.
				guiElement.setValueSource(guiElement.getValueSource() == ValueSource.ACTION ? ValueSource.ACTION
						: ValueSource.PARAM);
				// Each PARAM adds its REF as one more string value, in document order.
				guiElement.addStringValue(readRef(currentNode));
			} else if (actionFromNode.equals("PARAMETERIZEDMETHOD")) {
				final GuiElementAction action = createParameterizedMethod(currentNode);
				guiElement.setValueSource(ValueSource.ACTION);
				// With several PARAMETERIZEDMETHOD children, the last one is the final action
				// passed to setResetAction.
				guiElement.setResetAction(action);
			} else if (validate && !"#text".equals(actionFromNode) && !"#comment".equals(actionFromNode)) {
				logger.warn("PluginConfigProcessor.processPollingValue(): Unknown node type detected <" + actionFromNode
						+ ">.", new IllegalArgumentException("Unknown node type detected"));
			}
		}
	}

	private static void processPosition(final GuiElement guiElement, final Node positionNode) {
		final NamedNodeMap positionMap = positionNode.getAttributes();
		// Both attributes are optional, and only present ones call their setter.
		final Node xNode = positionMap.getNamedItem("X");
		if (xNode instanceof Attr) {
			// X and Y are parsed without a catch, unlike WIDTH and HEIGHT, so a non-numeric value
			// throws NumberFormatException out of processGuiElement.
			final int xValue = Integer.parseInt(((Attr) xNode).getValue());
			guiElement.setRangeMin(xValue);
		}
		final Node yNode = positionMap.getNamedItem("Y");
		if (yNode instanceof Attr) {
			final int yValue = Integer.parseInt(((Attr) yNode).getValue());
			guiElement.setRangeMax(yValue);
		}
	}

	private static GuiElementAction createStoreParam(final Node storeParamNode, final boolean validate) {
		// Builds a STOREPARAM action from three optional attributes; an absent attribute leaves
		// its setter uncalled.
		final NamedNodeMap actionsMap = storeParamNode.getAttributes();
		final GuiElementAction action = new GuiElementAction(ActionType.STOREPARAM);
		final Node typeNode = actionsMap.getNamedItem("REF");
		// When present, REF is stored as the action's method name.
		if (typeNode instanceof Attr) {
			final String ref = ((Attr) typeNode).getValue();
			action.setMethodName(ref);
		}
		final Node refNode = actionsMap.getNamedItem("TYPE");
		if (refNode instanceof Attr) {
			final String type = ((Attr) refNode).getValue();
			// TYPE is compared with the lowercase names "index", "value", "trigger0" and
			// "trigger1". Any other value keeps INDEX and warns only when validate is true.
			// Without a TYPE attribute, setValueSource is not called at all.
			GuiElementAction.ValueSource source = GuiElementAction.ValueSource.INDEX;
			if (type.equals("INDEX".toLowerCase(Locale.US))) {
				source = GuiElementAction.ValueSource.INDEX;
			} else if (type.equals("VALUE".toLowerCase(Locale.US))) {
				source = GuiElementAction.ValueSource.VALUE;
			} else if (type.equals("TRIGGER0".toLowerCase(Locale.US))) {
				source = GuiElementAction.ValueSource.TRIGGER0;
			} else if (type.equals("TRIGGER1".toLowerCase(Locale.US))) {
				source = GuiElementAction.ValueSource.TRIGGER1;
			} else if (validate) {
				logger.warn("PluginConfigProcessor.processStoreParamAction(): Unknown type detected <" + type + ">.",
						new IllegalArgumentException("Unknown type detected"));
			}
			action.setValueSource(source);
		}
		final Node indexMapping = actionsMap.getNamedItem("COMBOBOXINDEXMAPPING");
		if (indexMapping instanceof Attr) {
			final String mappingString = ((Attr) indexMapping).getValue();
			// COMBOBOXINDEXMAPPING is a comma-separated list of integers, so "0,2,5" becomes [0,
			// 2, 5]. Items are not trimmed, so with "0, 2" Integer.valueOf throws
			// NumberFormatException on " 2".
			final String[] mapping = mappingString.split(",");
			final ArrayList<Integer> indexes = new ArrayList<Integer>();
			for (final String m : mapping)
				indexes.add(Integer.valueOf(m));
			action.setIndexes(indexes);
		}
		return action;
	}

    /**
     * Constructor hidden to avoid instantiations
     * Not meant to be instantiated, because the class offers only static methods.
     */
    private PluginConfigProcessor() {
		//do nothing
    }

}

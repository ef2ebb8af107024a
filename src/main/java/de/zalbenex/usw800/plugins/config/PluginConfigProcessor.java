/*
 * Turns a plugin configuration DOM document into a module object. parseChannelUnit finds the
 * single root element and picks the module class from the root tag. It then walks the root's
 * children in document order, handing each recognised element either to a parser class or to one
 * of the private helpers here. Within this class, registered Reporter listeners are notified only
 * from the attribute reader for the MODULEDATA or COMPACTPLUSMODULEDATA block, so a listener must
 * be added before parsing to hear about a module. Structural problems and exceptions increment the
 * shared error handler's fatal count and yield null; an inactive module, or one failing its final
 * checks, also yields null but leaves that count alone.
 */
package de.zalbenex.usw800.plugins.config;

import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.xml.LoggingErrorHandler;
import de.zalbenex.usw800.plugins.control.BoundParam;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.LazyImage;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.SuffixedElement;
import de.zalbenex.usw800.plugins.xmlconfig.BeanTreeParser;
import de.zalbenex.usw800.plugins.xmlconfig.ComponentNodeReader;
import de.zalbenex.usw800.plugins.xmlconfig.GuiStringParser;
import de.zalbenex.usw800.plugins.xmlconfig.IpV6ComponentProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.ParameterParser;
import de.zalbenex.usw800.plugins.xmlconfig.PluginParameterReader;
import de.zalbenex.usw800.plugins.xmlconfig.PidSetupParser;
import de.zalbenex.usw800.plugins.xmlconfig.ModeSettingsParser;
import de.zalbenex.usw800.plugins.xmlconfig.SatelliteConfigParser;
import de.zalbenex.usw800.plugins.xmlconfig.SatelliteInputParser;
import de.zalbenex.usw800.plugins.xmlconfig.ComponentParser;
import de.zalbenex.usw800.plugins.xmlconfig.DiseqcParser;
import de.zalbenex.usw800.plugins.xmlconfig.FilterParser;
import de.zalbenex.usw800.plugins.xmlconfig.FrontendBackendParser;
import de.zalbenex.usw800.plugins.xmlconfig.FrontendSplittingParser;
import de.zalbenex.usw800.plugins.xmlconfig.ShowIdsParser;
import de.zalbenex.usw800.plugins.xmlconfig.BackendTypeParser;
import de.zalbenex.usw800.plugins.xmlconfig.ValueInterfaceParser;
import de.zalbenex.usw800.plugins.xmlconfig.DisplayComponentParser;
import de.zalbenex.usw800.plugins.xmlconfig.SimpleComponentParser;
import de.zalbenex.usw800.plugins.xmlconfig.ExtendedComponentParser;
import de.zalbenex.usw800.plugins.xmlconfig.ChannelControlParser;
import de.zalbenex.usw800.plugins.xmlconfig.RedundancyLayoutParser;
import de.zalbenex.usw800.plugins.xmlconfig.DataStatementParser;
import de.zalbenex.usw800.plugins.xmlconfig.IpBackendControlProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.HideBnProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.DvbC2ComponentProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.GuiComponentProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.PortComponentProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.IpV6SinceComponentProcessor;
import de.zalbenex.usw800.plugins.xmlconfig.SatelliteFrontendParser;
import de.zalbenex.usw800.plugins.xmlconfig.DiseqcFrontendParser;
import de.zalbenex.usw800.plugins.xmlconfig.FrequencyRangeParser;
import de.zalbenex.usw800.plugins.xmlconfig.PowerSupplyParser;
import de.zalbenex.usw800.plugins.xmlconfig.MultiFrontendParser;
import de.zalbenex.usw800.plugins.xmlconfig.MultiInputParser;
import de.zalbenex.usw800.plugins.xmlconfig.GroupParser;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Processes the DOM document of a plugin configuration and builds the module
 * described by it. Logically, this class has the following subtasks:
 * <OL>
 * <LI>basic channel unit data information - fetching the attributes of the
 * module data block
 * <LI>component settings list - fetching the component attributes
 * <LI>module datablock parameter list - fetching parameter definitions
 * <LI>module datablock load statement list
 * <LI>module datablock value interface definition
 * </OL>
 * Registered listeners are notified with the display name of the module
 * being processed.
 */
public class PluginConfigProcessor {
	private final static Logger logger = Logger.getLogger(PluginConfigProcessor.class);
	/**
	 * The parsed configuration tree; parseChannelUnit queries it afresh on every call, so each
	 * call builds a new module instance from the same tree.
	 */
	private final Document document;
	/**
	 * Receives one fatal increment per failed parse: a missing or ambiguous root, a root with no
	 * children, or an exception while dispatching children. Inactive or inconsistent modules are
	 * rejected without touching it.
	 */
	private final LoggingErrorHandler errorHandler;
	/**
	 * Reporters are the keys and every stored value is null, so the map serves as a set;
	 * registering the same Reporter twice leaves a single entry and a single notification.
	 */
	private final Map<Reporter,Object> listeners;
	/**
	 * Constructor.
	 * @param document raw factory configuration data
	 * @param errorHandler error handling driver
	 */
	public PluginConfigProcessor(final Document document, final LoggingErrorHandler errorHandler) {
		// WeakHashMap holds its keys weakly, so a Reporter referenced nowhere else can be
		// garbage-collected and then silently drops out of notification. The synchronized wrapper
		// guards the individual put and remove calls.
		this.listeners = Collections.synchronizedMap(new WeakHashMap<Reporter,Object>());
		this.document = document; this.errorHandler = errorHandler;
	}
	/**
	 * Adds a progress listener to be notified when a new module has been
	 * parsed.
	 * @param reporter the progress reporting channel
	 */
	public void addListener(Reporter reporter) { this.listeners.put(reporter,null); }
	/**
	 * Broadcasts the display name of the module that is processed.
	 * @param moduleName the module's display name
	 * @see Reporter#report(String)
	 */
	public void notifyListeners(String moduleName) {
		// Walks the key set of the weak map, so a Reporter collected since registration is simply
		// absent here; each remaining one receives the same name exactly once per call.
		for (Iterator<Reporter> it = this.listeners.keySet().iterator(); it.hasNext(); ) {
			Reporter r = it.next(); r.report(moduleName);
		}
	}
	/**
	 * Extracts module information from <code>Document</code> instance.
	 * Depending on the document this is a <code>Module2</code> or a
	 * <code>ControlModule</code>.
	 * @return internal module representation created from parsed data, or
	 * <code>null</code> if the module is inactive or could not be processed
	 */
	public Module parseChannelUnit() {
		// Defaults to the Module2 form used for MODULE and MODULEV2 roots; it is replaced below
		// only when the lookup falls through to COMPACTPLUSMODULE.
		Module module = new Module2();
		NodeList moduleDataBlocks = this.document.getElementsByTagName("MODULE");
		// Root tags are tried in a fixed order: MODULE, then MODULEV2, then COMPACTPLUSMODULE. The
		// first tag name with any match wins, even if a later tag is also present in the document.
		if (moduleDataBlocks == null || moduleDataBlocks.getLength() == 0)
			moduleDataBlocks = this.document.getElementsByTagName("MODULEV2");
		if ((moduleDataBlocks == null || moduleDataBlocks.getLength() == 0)) {
			moduleDataBlocks = this.document.getElementsByTagName("COMPACTPLUSMODULE");
			// getElementsByTagName returns an empty list rather than null when nothing matches, so
			// reaching this branch switches to ControlModule whether or not the lookup found
			// anything; the count check below then rejects an empty result.
			if (moduleDataBlocks != null) module = new ControlModule();
		}
		// Exactly one root element is required. Zero matches, or for example two MODULE elements,
		// both end here with a fatal count and no module.
		if ((moduleDataBlocks == null) || moduleDataBlocks.getLength() != 1) {
			logger.error("Processing DOM document: unable to find root node!");
			this.errorHandler.incrementFatalCount();
			return null;
		}
		Node topLevelNode = null, isActiveNode = null;
		topLevelNode = moduleDataBlocks.item(0);
		NamedNodeMap attributes = topLevelNode.getAttributes();
		isActiveNode = ((attributes != null) ? attributes.getNamedItem("isActive") : null);
		// A missing isActive attribute counts as active. Boolean.parseBoolean accepts "true" in
		// any letter case and treats every other value as false, so isActive="yes" or "1" marks
		// the module inactive.
		String activeValue = (isActiveNode != null) ? isActiveNode.getTextContent() : "True";
		boolean active = Boolean.parseBoolean(activeValue);
		// An inactive module is a normal outcome: it returns null with no log entry and no fatal
		// count.
		if (!active) return null;
		NodeList childNodes = null;
		childNodes = topLevelNode.getChildNodes();
		// This fires only when the root has no child nodes at all. Whitespace between tags forms
		// text children, so a root written across several lines passes this check even if it holds
		// no elements.
		if (childNodes == null || childNodes.getLength() <= 0) {
			logger.error("Processing DOM document: unable to find root's children!");
			this.errorHandler.incrementFatalCount();
			// Every failure exit from here on calls refresh on the discarded module before
			// returning null; the earlier exits return before any such call.
			module.refresh();
			return null;
		}
		try {
			// Children are handled in document order, and this else-if chain gives each node at
			// most one handler. All handlers write into the same module object, so the order of
			// elements in the file is the order in which they are applied.
			for (int k = 0; k < childNodes.getLength(); k++) {
				Node child = childNodes.item(k);
				String nodeName = child.getNodeName();
				// The attribute block of either root form goes to the same reader, which is also
				// where listeners are told the module's name.
				if (nodeName.equals("MODULEDATA") || nodeName.equals("COMPACTPLUSMODULEDATA")) {
					readChannelUnitAttributes(module, child);
				} else if (nodeName.equals("DISPLAYNAME")) {
					// Besides the DISPLAYNAME attribute read from the data block, this child
					// element supplies the name as localized text built by GuiStringParser.
					LocalizedText resource = GuiStringParser.parseGuiString(child, true);
					module.setDisplayNameFromResource(resource);
				} else if (nodeName.equals("DESCRIPTION")) {
					LocalizedText desc = GuiStringParser.parseGuiString(child, true);
					module.setSettings(desc);
				}else if (nodeName.equals("PORTVIEW")) {
					processPortView(module, child);
				}else if (nodeName.equals("TABTITLE")) {
					processTabTitle(module, child);
				}else if (nodeName.equals("PANELTITLE")) {
					processPanelTitle(module, child);
				}else if (nodeName.equals("COMPACTPLUSPARAMETER")) {
					// If the module built for this root is not of the cast type, the cast throws
					// ClassCastException, which the generic catch below turns into a fatal count
					// and a null result. The same holds for every cast in this chain.
					PluginParameterReader.readCompactPlusParameter((ControlModule) module, child, true);
				}else if (nodeName.equals("PARAMETER")) {
					PluginParameterReader.readParameter((Module2) module, child, true);
				} else if (nodeName.equals("ALLPARAMETERS")) {
					ParameterParser.parseAllParameters((Module2) module, child, true);
				} else if (nodeName.equals("POLLINGPARAMETERS")) {
					ParameterParser.parsePollingParameters((Module2) module, child, true);
				} else if (nodeName.equals("VALUEINTERFACE")){
					ValueInterfaceParser.parseValues((Module2) module, child, true);
				}else if (nodeName.equals("DIALOGLAYOUT")) {
					// The fully qualified name refers to the class of the same simple name in the
					// xmlconfig package, not to this class, which has no such method.
					de.zalbenex.usw800.plugins.xmlconfig.PluginConfigProcessor.processTabDefinitions(module, child);
				} else if (nodeName.equals("GUIELEMENT")
						|| nodeName.equals("GUIELEMENTV2")
						|| nodeName.equals("COMPACTPLUSGUIELEMENT")) {
					// All three GUI element variants go to the same handler, whichever root form
					// is being parsed.
					de.zalbenex.usw800.plugins.xmlconfig.PluginConfigProcessor.processGuiElement(module, child, true);
				}else if (nodeName.equals("CHANNELCONTROL")) {
					ChannelControlParser.parseChannelControl(module, child);
				} else if (nodeName.equals("SATCONTROL")) {
					SatelliteConfigParser.parseSatelliteConfig((Module2) module, child, true);
				} else if (nodeName.equals("SATINPUTCONTROL")) {
					DiseqcParser.parseDiseqc((ControlModule) module, child, true);
				} else if (nodeName.equals("SATFRONTENDCONTROL")) {
					SatelliteInputParser.parseSatelliteInput((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTISTANDARDFRONTENDCONTROL")) {
					MultiFrontendParser.parse((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTISTANDARDINPUTCONTROL")) {
					MultiInputParser.parse((ControlModule) module, child, true); 
				} else if (nodeName.equals("MULTISATINPUTCONTROL")) {
					DiseqcFrontendParser.parse((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTITERINPUTCONTROL")) {
					PowerSupplyParser.parse((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTICABLEINPUTCONTROL")) {
					GuiComponentProcessor.processGuiComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTIIPINPUTCONTROL")) {
					IpV6SinceComponentProcessor.processIpV6SinceComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTISATFRONTENDCONTROL")) {
					SatelliteFrontendParser.parse((ControlModule) module, child, true); 
				} else if (nodeName.equals("MULTITERFRONTENDCONTROL")) {
					FrequencyRangeParser.parse((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTICABLEFRONTENDCONTROL")) {
					DvbC2ComponentProcessor.processDvbC2Component((ControlModule) module, child, true);
				} else if (nodeName.equals("MULTIIPFRONTENDCONTROL")) {
					PortComponentProcessor.processPortComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("IPOUTPUTCONTROL")) {
					IpV6ComponentProcessor.processIpV6Component((ControlModule) module, child, true);
				} else if (nodeName.equals("SATFRONTENDSTATUSCONTROL")) {
					ComponentParser.parseComponent((ControlModule) module, child, true);
				}
				else if (nodeName.equals("RELOADDATASTATEMENTS")) {
					DataStatementParser.parseDataStatementList((Module2) module, child, true);
				} else if (nodeName.equals("SAVEDATASTATEMENTS")) {
					DataStatementParser.parsePollingDataStatements((Module2) module, child, true);
				} else if (nodeName.equals("GETVERSIONSTATEMENT")) {
					DataStatementParser.parseSingleDataStatement((Module2) module, child, true);
				} else if (nodeName.equals("LOADINITIALDATA")) {
					BeanTreeParser.loadSourceLinks((ControlModule) module, child, true);
				} else if (nodeName.equals("RELOADDATA")) {
					BeanTreeParser.loadSecondaryLinks((ControlModule) module, child, true);
				} else if (nodeName.equals("POLLINGDATA")) {
					BeanTreeParser.loadExtraLinks((ControlModule) module, child, true);
				} else if (nodeName.equals("UPLOADMODULEDATA")) {
					BeanTreeParser.loadTargetLinks((ControlModule) module, child, true);
				} else if (nodeName.equals("SIMPLETSROUTINGCONTROL")) {
					FrontendBackendParser.parseFrontendBackend((ControlModule) module, child, true);
				} else if (nodeName.equals("TSROUTINGCONTROL")) {
					FrontendSplittingParser.parseFrontendSplitting((ControlModule) module, child, true);
				} else if (nodeName.equals("OPERATORIDCONTROL")) {
					de.zalbenex.usw800.plugins.xmlconfig.GroupParser.parse((ControlModule) module, child, true);
				} else if (nodeName.equals("SERVICEFILTERCONTROL")) {
					FilterParser.parseFilter((ControlModule) module, child, true);
				} else if (nodeName.equals("TSPROCESSINGEXTRASCONTROL")) {
					 ShowIdsParser.parseShowIds((ControlModule) module, child, true);
				} else if (nodeName.equals("CAMBASICSETTINGSCONTROL")) {
					 DisplayComponentParser.parseDisplayComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("MODULEVERSIONINFORMATIONCONTROL")) {
					 HideBnProcessor.processHideBn((ControlModule) module, child, true);
				} else if (nodeName.equals("REDUNDANCYGROUPSERVICEPROCESSINGCONTROL")) {
					 ModeSettingsParser.parseModeSettings((ControlModule) module, child, true);
				} else if (nodeName.equals("CAMPIDSTATUSTABLECONTROL")) {
					 ExtendedComponentParser.parseExtendedComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("PIDFILTERCONTROL")) {
					 PidSetupParser.parsePidSetup((ControlModule) module, child, true);
				} else if (nodeName.equals("CAMMMICONTROL")) {
					 SimpleComponentParser.parseSimpleComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("CITSROUTINGCONTROL")) {
					RedundancyLayoutParser.parseRedundancyLayout((ControlModule) module, child, true);
				} else if (nodeName.equals("AMPLIFIERCONTROL")) {
					ComponentNodeReader.readComponent((ControlModule) module, child, true);
				} else if (nodeName.equals("UFOMINICITSROUTINGCONTROL")) {
					BackendTypeParser.parseBackendType((ControlModule) module, child, true);
				} else if (nodeName.equals("IPBACKENDCONTROL")) {
					IpBackendControlProcessor.processIpBackendControl((ControlModule) module, child, true);
				} else if (!"#text".equals(nodeName) && !"#comment".equals(nodeName)) {
					logger.warn("PluginConfigProcessor.process(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown node type detected"));
				}
			}
		} catch (NumberFormatException e) {
			// Number parsing failures are reported apart from other exceptions but end the same
			// way: fatal count, refresh, no module. An example is a two-character TYPE that is not
			// hexadecimal.
			logger.error("Processing DOM document: catched number format exception!",e);
			this.errorHandler.incrementFatalCount();
			module.refresh();
			return null;
		} catch (Exception e) {
			// Any other exception from a handler also ends parsing of the whole module. This
			// includes ClassCastException from a mismatched cast, or NullPointerException from a
			// mandatory VALUE attribute that is absent.
			logger.error("Processing DOM document: catched exception!",e);
			this.errorHandler.incrementFatalCount();
			module.refresh();
			return null;
		}
		// Because of the short-circuit or, resolveReferences runs only when checkConsistency
		// passes. If either fails, the label is logged and null returned, but unlike the failures
		// above the fatal count is not raised.
		if (!module.checkConsistency() || !module.resolveReferences()) {
			logger.error("Channel unit object was inconsistent! " + module.getLabel());
			module.refresh();
			return null;
		} else
			return module;
	}
	/* Methods for Channel Unit Data Part */
	/**
	 * Processes data attribtues of the channel unit data block.
	 * @param dto valid reference to internal DTO
	 * @param n valid reference to DOM node to process
	 */
	private void readChannelUnitAttributes(Module dto, Node n) {
		// Every attribute is optional, and a missing one leaves the module's current value
		// untouched. Integer parsing errors are not caught here and propagate to parseChannelUnit,
		// which discards the module.
		NamedNodeMap attributes = n.getAttributes();
		
		// Each lookup is guarded by instanceof Attr, which is false for the null that getNamedItem
		// returns when the attribute is absent.
		Node name = attributes.getNamedItem("NAME");	// set internal name
		if (name instanceof Attr) dto.setTitle(((Attr) name).getValue());
		
		Node alias = attributes.getNamedItem("ALIAS");	// set alias name
		if (alias instanceof Attr) {
			dto.setName(((Attr) alias).getValue());
		}
		
		Node displayName = attributes.getNamedItem("DISPLAYNAME");
		if (displayName instanceof Attr) {
			String name2 = ((Attr) displayName).getValue();
			dto.setDisplayName(name2);
			// When the attribute is present, listeners receive its value. Otherwise they get
			// whatever getLabel returns at this point, which is after NAME and ALIAS have already
			// been applied.
			notifyListeners(name2);
		} else
			notifyListeners(dto.getLabel());
		Node subType = null;
		// BNNUMBER and TYPE both set the channel type. TYPE is read second, so when both
		// attributes exist the TYPE value is the one kept.
		subType = attributes.getNamedItem("BNNUMBER");
		if (subType instanceof Attr) {
			String text = ((Attr) subType).getValue();
			dto.setChannelType(new ModuleType(text));
		}
		subType = attributes.getNamedItem("TYPE");	// set type id
		if (subType instanceof Attr) {
			String text = ((Attr) subType).getValue();
			// two-character values are hexadecimal type ids
			if(text.length()==2) {
				// For example "1A" becomes the integer 26. A two-character value that is not valid
				// hex, such as "G1", throws NumberFormatException and aborts the whole parse.
				// Values of any other length, including the empty string, are passed on as text.
				Integer type = Integer.parseInt(text,16);
				dto.setChannelType(new ModuleType(type));
			}else{
				dto.setChannelType(new ModuleType(text));
			}
		}
		subType = attributes.getNamedItem("SUPERTYPE");
		if (subType instanceof Attr) {
			String text = ((Attr) subType).getValue();
			// Uses the same length rule as TYPE: a two-character SUPERTYPE is read as hex, and
			// anything else is kept as text.
			if(text.length()==2) {
				Integer type = Integer.parseInt(text,16);
				dto.setSupertype(new ModuleType(type));
			}else{
				dto.setSupertype(new ModuleType(text));
			}
		}

		subType = attributes.getNamedItem("CONTROLLER"); // get unit id
		if (subType instanceof Attr) dto.setUnitId(((Attr) subType).getValue());
		
		subType = attributes.getNamedItem("INPUTTRANSMISSIONMODE"); // input signal type, only digital is taken over
		// The comparison is case-sensitive, so "Digital" is ignored just like "analog".
		if (subType instanceof Attr && ((Attr) subType).getValue().equals("digital"))
			dto.setSignalType(de.zalbenex.usw800.plugins.control.Channel.SignalType.DIGITAL);
		
		subType = attributes.getNamedItem("OUTPUTTRANSMISSIONMODE");
		if (subType instanceof Attr) {
			String transmission = ((Attr) subType).getValue();
			// The output mode accepts analog and digital only in exact lower case. Any other value
			// is ignored without a log entry, unlike an unknown CATEGORY below.
			if (transmission.equals("analog"))
				dto.setTargetSignalType(de.zalbenex.usw800.plugins.control.Channel.SignalType.ANALOG);
			else if (transmission.equals("digital"))
				dto.setTargetSignalType(de.zalbenex.usw800.plugins.control.Channel.SignalType.DIGITAL);
		}
		
		subType = attributes.getNamedItem("CHANNEL_UNIT_TYPE");
		if (subType instanceof Attr) {
			String unitType = ((Attr) subType).getValue();
			// Matching is exact and case-sensitive against the literals in this chain, so the
			// attribute must equal one of them character for character. A value matching none
			// leaves the multiplicity unchanged and logs nothing.
			if (unitType.equals("single"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.SINGLE);
			else if (unitType.equals("dual"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.DUAL);
			else if (unitType.equals("triple"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.TRIPLE);
			else if (unitType.equals("quad"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.QUAD);
			else if (unitType.equals("penta"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.PENTA);
			else if (unitType.equals("hexa"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEXA);
			else if (unitType.equals("hepta"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEPTA);
			else if (unitType.equals("octo"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.OCTO);
			else if (unitType.equals("nona"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.NONA);
			else if (unitType.equals("deca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.DECA);
			else if (unitType.equals("hendeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HENDECA);
			else if (unitType.equals("dodeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.DODECA);
			else if (unitType.equals("trideca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.TRIDECA);
			else if (unitType.equals("tetradeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.TETRADECA);
			else if (unitType.equals("pentadeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.PENTADECA);
			else if (unitType.equals("HEXADECA"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEXADECA);
			else if (unitType.equals("heptadeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEPTADECA);
			else if (unitType.equals("octadeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.OCTADECA);
			else if (unitType.equals("enneadeca"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.ENNEADECA);
			else if (unitType.equals("isosa"))
				dto.setMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.ISOSA);
		}
		
		subType = attributes.getNamedItem("FRONTENDS");
		if (subType instanceof Attr) {
			String frontendCount = ((Attr) subType).getValue();
			// Uses the same literal table as CHANNEL_UNIT_TYPE but stores the result as the GUI
			// multiplicity. The two chains are separate, so a new size has to be added to both.
			if (frontendCount.equals("single"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.SINGLE);
			else if (frontendCount.equals("dual"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.DUAL);
			else if (frontendCount.equals("triple"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.TRIPLE);
			else if (frontendCount.equals("quad"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.QUAD);
			else if (frontendCount.equals("penta"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.PENTA);
			else if (frontendCount.equals("hexa"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEXA);
			else if (frontendCount.equals("hepta"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEPTA);
			else if (frontendCount.equals("octo"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.OCTO);
			else if (frontendCount.equals("nona"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.NONA);
			else if (frontendCount.equals("deca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.DECA);
			else if (frontendCount.equals("hendeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HENDECA);
			else if (frontendCount.equals("dodeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.DODECA);
			else if (frontendCount.equals("trideca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.TRIDECA);
			else if (frontendCount.equals("tetradeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.TETRADECA);
			else if (frontendCount.equals("pentadeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.PENTADECA);
			else if (frontendCount.equals("HEXADECA"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEXADECA);
			else if (frontendCount.equals("heptadeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.HEPTADECA);
			else if (frontendCount.equals("octadeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.OCTADECA);
			else if (frontendCount.equals("enneadeca"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.ENNEADECA);
			else if (frontendCount.equals("isosa"))
				dto.setGuiMultiplicity(de.zalbenex.usw800.plugins.control.Channel.Multiplicity.ISOSA);
		}
		
		subType = attributes.getNamedItem("ADDMENUITEM");
		// With Boolean.parseBoolean, any value other than "true" in some letter case disables the
		// entry, so a misspelt value turns it off rather than being reported.
		if (subType instanceof Attr)
			dto.setEnabled(Boolean.parseBoolean(((Attr)subType).getValue()));
		
		subType = attributes.getNamedItem("CATEGORY"); // add category
		if (subType instanceof Attr) {
			String name2 = ((Attr) subType).getValue();
			int count = 0;
			// A linear search over the ChannelKind constants, comparing each constant's getValue
			// string rather than its enum name. The first match is used and the loop stops there.
			Channel.ChannelKind[] slotCategories = Channel.ChannelKind.values();
			boolean found = false;
			while (!found && count < slotCategories.length) {
				if (slotCategories[count].getValue().equals(name2)) {
					found = true;
					dto.setCategory(slotCategories[count]);
				}
				count++;
			}
			// An unknown category is logged as an error but leaves the category unset; it does not
			// raise the fatal count, and parsing continues.
			if (!found)
				logger.error("PluginConfigProcessor.processChannelUnitData(...): Unknown category \"" + name2 + "\" for " + dto.getLabel() + ".");
		}
		
		subType = attributes.getNamedItem("SYSTEMDATALOADSTEPS");
		if (subType instanceof Attr)
			dto.setUnitCount(Integer.parseInt(((Attr) subType).getValue()));
		
		subType = attributes.getNamedItem("TP_TYPE");
		if (subType instanceof Attr) {
			String name2 = ((Attr) subType).getValue();
			int count = 0; boolean found = false;
			Channel.ModulationType[] types = Channel.ModulationType.values();
			while (!found && count < types.length) {
				// Unlike CATEGORY, TP_TYPE is matched exactly against the enum constant's name(),
				// and an unmatched value is ignored without a log entry.
				if (types[count].name().equals(name2)) {
					found = true;
					dto.setModulation(types[count]);
				}
				count++;
			}
		}
	}
	/* Methods for Component Settings Part */
	/**
	 * Transforms a <PANELTITLE> node to a <code>BoundParam</code> handled by the <code>Module</code> object.
	 * @param dto valid reference to cu-specific configuration data structure
	 * @param n valid pointer to node keeping PANELTITLE data
	 */
	private void processPanelTitle(Module<?> dto, Node n) {
		NamedNodeMap attributes = n.getAttributes();
		// VALUE is mandatory. When it is absent, getNamedItem yields null and getValue throws,
		// which parseChannelUnit's generic catch turns into a failed parse.
		String name = ((Attr)attributes.getNamedItem("VALUE")).getValue();
		// The text mode defaults to DIRECT both when TYPE is missing and when it holds an unknown
		// value; only the unknown value logs a warning.
		LocalizedText.TextMode type = LocalizedText.TextMode.DIRECT;
		Node temp = attributes.getNamedItem("TYPE");
		if (temp instanceof Attr) {
			String value = ((Attr)temp).getValue();
			if (value.equals("direct")) {
				type = LocalizedText.TextMode.DIRECT;
			}
			else if (value.equals("resourcebundle")) {
				type = LocalizedText.TextMode.RESOURCEBUNDLE;
			}
			else {
				logger.warn("PluginConfigProcessor.processPanelTitle(...): Unknown type detected <" + value + ">.", new IllegalArgumentException("Unknown type detected"));
			}
		}
		BoundParam element = new BoundParam(name, type);
		temp = attributes.getNamedItem("CHANNEL_UNIT");
		if (temp instanceof Attr) {
			String value = ((Attr)temp).getValue();
			GuiElement.RomanLevel unit = null;
			// CHANNEL_UNIT is matched against each level's symbol. An unknown symbol falls back to
			// level A with a warning instead of failing, while a missing attribute means setKind
			// is never called.
			GuiElement.RomanLevel[] levels = GuiElement.RomanLevel.values();
			for (GuiElement.RomanLevel l : levels) {
				if (value.equals(l.getSymbol())) {
					unit = l;
					break;
				}
			}
			if (unit == null) {
				unit = GuiElement.RomanLevel.A;
				logger.warn("PluginConfigProcessor.processPanelTitle(...): Unknown channelUnit detected <" + value + ">.", new IllegalArgumentException("Unknown channelUnit detected"));
			}
			element.setKind(unit);
		}
		temp = attributes.getNamedItem("PANEL");
		if (temp instanceof Attr) {
			String value = ((Attr)temp).getValue();
			// PANEL defaults to INPUT, so an unrecognised value is logged and then stored as
			// INPUT. Only an absent attribute leaves setRole uncalled.
			GuiElement.ElementKind kind = GuiElement.ElementKind.INPUT;
			if (value.equals("input"))
				kind = GuiElement.ElementKind.INPUT;
			else if (value.equals("stream"))
				kind = GuiElement.ElementKind.STREAM;
			else if (value.equals("output"))
				kind = GuiElement.ElementKind.OUTPUT;
			else
				logger.warn("PluginConfigProcessor.processPanelTitle(): Unknown panel detected <" + value + ">.", new IllegalArgumentException("Unknown panel detected"));
			element.setRole(kind);
		}
		temp = attributes.getNamedItem("SUFFIX");
		if (temp instanceof Attr) 
			element.setSuffix(((Attr)temp).getValue());
		// Each PANELTITLE element yields its own BoundParam, which is passed to addParamBinding.
		dto.addParamBinding(element);
	}
	/**
	 * Extracts the <code>NORMALBACKGROUND</code> attribute value from
	 * the <code>PORTVIEW</code> definition and transforms it to a
	 * <code>LazyImage</code> that is supplied by the module
	 * being set up.
	 * @param dto valid reference to cu-specific configuration data structure
	 * @param node a valid <code>PORTVIEW</code> element
	 */
	private void processPortView(Module dto, Node node) {
		// Only NORMALBACKGROUND is read; without it the module's icon is left as it was. The
		// attribute string is handed to LazyImage as given.
		Node attr = node.getAttributes().getNamedItem("NORMALBACKGROUND");
		if (attr instanceof Attr) {
			String value = ((Attr)attr).getValue();
			LazyImage ic = new LazyImage(value);
			dto.setIcon(ic);
		}
	}
	/**
	 * Transforms a <TABTITLE> node to a <code>SuffixedElement</code> handled by the <code>Module</code> object.
	 * @param dto valid reference to cu-specific configuration data structure
	 * @param n valid pointer to node keeping TABTITLE data
	 */
	private void processTabTitle(Module<?> dto, Node n) {
		NamedNodeMap attributes = n.getAttributes();
		// VALUE and TYPE are handled as in processPanelTitle: VALUE is mandatory and TYPE defaults
		// to DIRECT. A tab title differs in building a SuffixedElement, storing the level with
		// setMode and registering through addAttribute.
		String name = ((Attr)attributes.getNamedItem("VALUE")).getValue();
		LocalizedText.TextMode type = LocalizedText.TextMode.DIRECT;
		Node temp = attributes.getNamedItem("TYPE");
		if (temp instanceof Attr) {
			String value = ((Attr)temp).getValue();
			if (value.equals("direct")) {
				type = LocalizedText.TextMode.DIRECT;
			}
			else if (value.equals("resourcebundle")) {
				type = LocalizedText.TextMode.RESOURCEBUNDLE;
			}
			else {
				logger.warn("PluginConfigProcessor.processTabTitle(...): Unknown type detected <" + value + ">.", new IllegalArgumentException("Unknown type detected"));
			}
		}
		SuffixedElement element = new SuffixedElement(name, type);
		temp = attributes.getNamedItem("CHANNEL_UNIT");
		if (temp instanceof Attr) {
			String value = ((Attr)temp).getValue();
			GuiElement.RomanLevel unit = null;
			GuiElement.RomanLevel[] levels = GuiElement.RomanLevel.values();
			for (GuiElement.RomanLevel l : levels) {
				if (value.equals(l.getSymbol())) {
					unit = l;
					break;
				}
			}
			if (unit == null) {
				// Unknown symbols fall back to level A with a warning, as for panel titles.
				unit = GuiElement.RomanLevel.A;
				logger.warn("PluginConfigProcessor.processTabTitle(...): Unknown channelUnit detected <" + value + ">.", new IllegalArgumentException("Unknown channelUnit detected"));
			}
			element.setMode(unit);
		}
		temp = attributes.getNamedItem("SUFFIX");
		if (temp instanceof Attr) {
			String value = ((Attr)temp).getValue();
			element.setSuffix(value);
		}
		dto.addAttribute(element);
	}
	
	/**
	 * Unregisters a progress listener from list of listeners.
	 * @param reporter the progress notification channel to unregister
	 */
	public void removeListener(Reporter reporter) { this.listeners.remove(reporter); }
}

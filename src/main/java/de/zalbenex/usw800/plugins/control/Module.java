package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.gui.transfer.ParameterSet;
import de.zalbenex.usw800.plugins.PluginController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the base class of all different channel units which define different ways to tune a certain kind of frontend.
 * It also contains all definition for this channel unit.
 */
public abstract class Module<P extends Item> implements Channel, Cloneable {

  /**
   * Shared by all modules; used only for log output.
   */
  private static final Logger logger = Logger.getLogger(Module.class);

  /**
   * The language is read once, when the class loads, so a later language change does not affect
   * icon loading or display names resolved through these resources.
   */
  private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
      + LanguagePrefs.getInstance().getLanguage());

  /**
   * This value indicates, if this channel unit is enabled.
   */
  private boolean enabled = true;

  /**
   * The name of this channel unit.
   */
  private String name;

  /**
   * Returned and set through getCarrier and setCarrier.
   */
  private CarrierId carrier = CarrierId.UNDEFINED;

  /**
   * This is the icon of this channel unit.
   */
  private volatile Image icon = null;

  private ChannelKind category;

  /**
   * In this map, all channel controls (a channel input) which are defined
   * within this channel unit are stored.
   */
  private Map<String, ChannelControlElement> channelControls = new HashMap<String, ChannelControlElement>();

  /**
   * Returned by getMultiplicity; checkConsistency rejects null.
   */
  private Multiplicity multiplicity = Multiplicity.SINGLE;
  
  /**
   * This is the name of the channel unit element.
   */
  private String unitId;

  private LocalizedText settings;

  private ElementRegistry source;

  /**
   * This is the description of this channel unit; if not set, the title is used.
   */
  private String displayName;

  /**
   * Returned by getMaxMultiplicity; checkConsistency rejects null.
   */
  private Multiplicity guiMultiplicity = Multiplicity.SINGLE;

  /**
   * In this map, all GUI ports (each by its name) are located, defined within this channel unit.
   */
  private Map<String, GuiElement> guiElements = new HashMap<String, GuiElement>();

  private SignalType signalType = SignalType.ANALOG;

  /**
   * This is the label of this channel unit.
   */
  private String title;

  private SignalType targetSignalType = SignalType.ANALOG;

  /**
   * The parameter bindings, grouped by level and then by element kind.
   */
  private Map<GuiElement.RomanLevel, Map<GuiElement.ElementKind, BoundParam>> paramBindings =
      new HashMap<GuiElement.RomanLevel, Map<GuiElement.ElementKind, BoundParam>>();

  /**
   * This is the parameter map for this module, keyed by the parameter keys.
   */
  protected Map<String, P> parameters = new HashMap<String, P>();

  /**
   * The port id of this channel unit.
   */
  private ModulePortId portId = ModulePortId.NONE;

  /**
   * This is the super type of this channel unit.
   */
  private ModuleType supertype = ModuleType.NONE;

  /**
   * Returned by getIndex; checkConsistency requires at least 1, so the default of 1 passes.
   */
  private int unitCount = 1;

  /**
   * The attributes, by level.
   */
  private Map<GuiElement.RomanLevel, SuffixedElement> attributes = new HashMap<GuiElement.RomanLevel, SuffixedElement>();

  /**
   * Indicates the modulation type for this channel unit.
   */
  private ModulationType modulation = ModulationType.NONE;

  /**
   * Starts as null but refresh sets it to ModuleType.NONE; checkConsistency rejects NONE.
   */
  private ModuleType channelType;

  private String description;

  /**
   * This method add another channelUnitInput to this channel unit.
   * 
   * @param channelControl a channelUnitInput to add
   */
  public void addChannelControl(ChannelControlElement channelControl) {
    // Keyed by the control's channel; a control with the same channel replaces the earlier one.
    channelControls.put(channelControl.getChannel(), channelControl);
  }

  /**
   * This method add another GUI port to this channel unit.
   * 
   * @param guiPort the GUI port to add
   */
  public void addGuiElement(GuiElement guiPort) {
    // Keyed by element name; a later element with the same name replaces the earlier one.
    guiElements.put(guiPort.getName(), guiPort);
  }

  /**
   * Bindings are grouped by level first, then by role; a binding with the same level and role
   * replaces the earlier one.
   */
  public void addParamBinding(BoundParam binding) {
    GuiElement.RomanLevel kind = binding.getKind();
    Map<GuiElement.ElementKind, BoundParam> map = paramBindings.get(kind);
    if (map == null) {
      map = new HashMap<GuiElement.ElementKind, BoundParam>();
      paramBindings.put(kind, map);
    }
    map.put(binding.getRole(), binding);
  }

  public void addParameter(P parameter) {
    // All access to parameters locks the map object currently in the field, so replacing the field
    // also changes which object is locked.
    synchronized(parameters) {
      // A parameter with an existing key replaces the earlier one.
      parameters.put(parameter.getKey(), parameter);
    }
  }

  public void addAttribute(SuffixedElement attribute) {
    attributes.put(attribute.getMode(), attribute);
  }

  /**
   * Checks the parameters, the basic settings, the channel controls and the GUI elements of this channel unit.
   * 
   * @return true if this channel unit is consistent
   */
  public boolean checkConsistency() {
    // Set to true when any basic setting is missing, so true here means inconsistent.
    boolean result;

    synchronized(parameters) {
      // A single inconsistent parameter makes the whole unit inconsistent; the remaining checks are
      // skipped.
      for(Iterator<P> i = parameters.values().iterator(); i.hasNext();) {
        P p = i.next();

        if (!p.checkConsistency()) {
          logger.error("Module.checkConsistency(): Channel unit <" + getLabel() + "> is inconsistent (parameters).");

          return false;
        }
      }
    }

    // Label and name (unitId) must be non-empty, the target type must not be NONE and the index
    // must be at least 1.
    result = (getLabel() == null)
        || (getLabel().length() < 1)
        || (getTargetType() == null)
        || (getTargetType().equals(ModuleType.NONE))
        || (getName() == null)
        || (getName().length() < 1)
        || (getIndex() < 1)
        || (getSignalType() == null)
        || (getDefaultSignalType() == null)
        || (getMultiplicity() == null)
        || (getMaxMultiplicity() == null);

    if (result == true) {
      logger.error("Module.checkConsistency(): Channel unit <" + getLabel() + "> is inconsistent (basic).");

      return false;
    }

    // Reached only when parameters and basic settings pass; the first failing control ends the
    // check.
    for(Iterator<ChannelControlElement> i = this.channelControls.values().iterator(); i.hasNext();) {
      Object object = i.next();

      if (((ChannelControlElement) object).checkConsistency() == false) {
        logger.error("Module.checkConsistency(): Channel unit <" + getLabel() + "> is inconsistent (channelControls).");

        return false;
      }
    }

    for(Iterator<GuiElement> i = this.guiElements.values().iterator(); i.hasNext();) {
      Object object = i.next();

      if (((GuiElement) object).checkConsistency() == false) {
        logger.error("Module.checkConsistency(): Channel unit <" + getLabel() + "> is inconsistent (guiElements).");

        return false;
      }
    }

    return true;
  }

  /**
   * This constructs a duplicate instance of this channel unit.
   * 
   * @return a duplicate of this channel unit.
   */
  @SuppressFBWarnings("ML_SYNC_ON_UPDATED_FIELD")
  public Module<P> duplicate() {
    Module<P> cu = null;

    try {
      // Cannot fail because Module implements Cloneable. The result is shallow, so every map still
      // belongs to the original until it is replaced below.
      cu = (Module<P>) super.clone();
    } catch(CloneNotSupportedException ex) {
      throw new RuntimeException("This should never happen!!", ex);
    }

    // Fields not set here (supertype, channelType, source, icon) keep the values copied by
    // super.clone().
    cu.setName(this.name);
    cu.setEnabled(this.enabled);
    cu.setCategory(this.category);
    cu.setCarrier(this.carrier);
    cu.setUnitId(this.unitId);
    cu.setTitle(this.title);
    cu.setDisplayName(this.displayName);
    cu.setMultiplicity(this.multiplicity);
    cu.setUnitCount(this.unitCount);
    cu.setSignalType(this.signalType);
    cu.setTargetSignalType(this.targetSignalType);
    cu.setGuiMultiplicity(this.guiMultiplicity);
    cu.setSettings(this.settings);
    cu.setPortId(this.portId);
    cu.setModulation(this.modulation);
    cu.setDescription(this.description);

    // Must be replaced before adding, or the copies would be written into the original's map.
    cu.parameters = new HashMap<String, P>();
    // Locks the original's map while iterating; addParameter on the copy locks the new map
    // instead.
    synchronized(parameters) {
      for(Iterator<P> cE = this.parameters.values().iterator(); cE.hasNext(); ) {
        P p = cE.next();
        cu.addParameter(cu.copyParameter(p));
      }
    }

    // Each control is copied, so changes to the duplicate's controls leave the original's
    // untouched.
    cu.channelControls = new HashMap<String, ChannelControlElement>();
    for(Iterator<ChannelControlElement> i = this.channelControls.values().iterator(); i.hasNext();) {
      cu.addChannelControl(i.next().copy());
    }

    cu.guiElements = new HashMap<String, GuiElement>();
    for(Iterator<GuiElement> i = this.guiElements.values().iterator(); i.hasNext();) {
      cu.addGuiElement(i.next().cloneElement());
    }

    // A new map, but the SuffixedElement objects are shared with the original.
    cu.attributes = new HashMap<GuiElement.RomanLevel, SuffixedElement>();
    cu.attributes.putAll(attributes);

    // Only the outer map is new; the per-level inner maps and the bindings are shared with the
    // original.
    cu.paramBindings = new HashMap<GuiElement.RomanLevel, Map<GuiElement.ElementKind, BoundParam>>();
    cu.paramBindings.putAll(paramBindings);

    return cu;
  }

  /**
   * Must return a separate copy for the duplicate; called while the original's parameter map is
   * locked.
   */
  protected abstract P copyParameter(P parameter);

  /**
   * This resets this channel unit to a clean state.
   */
  @Override
  public void refresh() {
    name = null;
    enabled = true;
    category = null;
    carrier = CarrierId.UNDEFINED;
    unitId = null;
    title = null;
    displayName = null;
    settings = null;
    channelType = ModuleType.NONE;
    multiplicity = Multiplicity.SINGLE;
    unitCount = 1;
    signalType = SignalType.ANALOG;
    targetSignalType = SignalType.ANALOG;
    guiMultiplicity = Multiplicity.SINGLE;
    portId = ModulePortId.NONE;
    modulation = ModulationType.NONE;
    description = null;
    supertype = ModuleType.NONE;
    source = null;

    // Elements are reset before the maps are cleared, while they are still reachable from here.
    for(Iterator<ChannelControlElement> i = channelControls.values().iterator(); i.hasNext();) {
      i.next().reset();
    }

    for(Iterator<GuiElement> i = guiElements.values().iterator(); i.hasNext();) {
      i.next().reset();
    }

    guiElements.clear();
    channelControls.clear();
    attributes.clear();
    paramBindings.clear();
    // Every parameter is closed before the map is emptied.
    synchronized(parameters) {
      for(Iterator<P> i = parameters.values().iterator(); i.hasNext();) {
        i.next().close();
      }
      parameters.clear();
    }
    icon = null;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getTunerType()
   */
  @Override
  public ParameterSet getTunerType() {
    ParameterSet result;

    // A snapshot of each parameter's current value under its key, taken under the lock so no
    // parameter is added or removed while it is built.
    result = new ParameterSet(getTargetType());
    synchronized(parameters) {
      for(Iterator<String> i = parameters.keySet().iterator(); i.hasNext();) {
        String key = i.next();

        result.set(key, parameters.get(key).getValue());
      }
    }

    return result;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getCarrier()
   */
  @Override
  public CarrierId getCarrier() {
    return carrier;
  }

  @Override
  public Image getIcon() {
    return icon;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getChannelType()
   */
  @Override
  public ChannelKind getChannelType() {
    return category;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#findConnector(java.lang.String)
   */
  @Override
  public ChannelControlElement findConnector(String connectorName) {
    return channelControls.get(connectorName);
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getConnectors()
   */
  @Override
  public Collection<ChannelControlElement> getConnectors() {
    // A live view of the map; controls added later appear in it.
    return channelControls.values();
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getMultiplicity()
   */
  @Override
  public Multiplicity getMultiplicity() {
    return multiplicity;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getName()
   */
  @Override
  public String getName() {
    // Returns unitId, not the field set by setName.
    return unitId;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getSettings()
   */
  @Override
  public LocalizedText getSettings() {
    return settings;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getRegistry()
   */
  @Override
  public ElementRegistry getRegistry() {
    return source;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getDescription()
   */
  @Override
  public String getDescription() {
    // Falls back to the title when no display name is set.
    return (displayName == null ? title : displayName);
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getMaxMultiplicity()
   */
  @Override
  public Multiplicity getMaxMultiplicity() {
    return guiMultiplicity;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#findPort(java.lang.String)
   */
  @Override
  public GuiElement findPort(String portName) {
    return guiElements.get(portName);
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getPorts()
   */
  @Override
  public Collection<GuiElement> getPorts() {
    return guiElements.values();
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getSignalType()
   */
  @Override
  public SignalType getSignalType() {
    return signalType;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getLabel()
   */
  @Override
  public String getLabel() {
    return title;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getDefaultSignalType()
   */
  @Override
  public SignalType getDefaultSignalType() {
    return targetSignalType;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getPortId()
   */
  @Override
  public ModulePortId getPortId() {
    return portId;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getTarget()
   */
  @Override
  public ModuleType getTarget() {
    return supertype;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getIndex()
   */
  @Override
  public int getIndex() {
    return unitCount;
  }

  @Override
  public P findItem(String name) {
    P result;
    synchronized(parameters) {
      result = parameters.get(name);
    }

    return result;
  }

  @Override
  public SuffixedElement createSlot(GuiElement.RomanLevel kind) {
    // Returns null when no attribute exists for the level.
    return attributes.get(kind);
  }

  @Override
  public BoundParam createLink(GuiElement.RomanLevel kind, GuiElement.ElementKind type) {
    BoundParam result;
    // Null when either the level or the role has no binding.
    Map<GuiElement.ElementKind, BoundParam> map = paramBindings.get(kind);
    if (map == null) {
      result = null;
    } else {
      result = map.get(type);
    }

    return result;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getModulationType()
   */
  @Override
  public ModulationType getModulationType() {
    return modulation;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getTargetType()
   */
  @Override
  public ModuleType getTargetType() {
    return channelType;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#getAlias()
   */
  @Override
  public String getAlias() {
    return description;
  }

  /**
   * Walks up the chain of super types, starting with the super type of this channel unit.
   */
  @Override
  public boolean supports(ModuleType type) {
    // NONE marks the end of the chain, so it never counts as a supertype.
    if (type.equals(ModuleType.NONE)) {
      return false;
    }
    Channel channel;
    // The update step reads the target of the channel found in the loop body, moving one level up
    // per step. Example: supertype B, B's target C, C's target NONE checks B, then C, then stops.
    for (ModuleType current = this.supertype; !current.equals(ModuleType.NONE); current = channel.getTarget()) {
      if (current.equals(type)) {
        return true;
      }
      channel = PluginController.getInstance().findUnit(current, false);
      // An unresolvable link ends the walk with false rather than skipping to a further level.
      if (channel == null) {
        logger.error("Module.hasSupertype(...): Unable to find supertype " + current.toString());
        return false;
      }
    }
    return false;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#isEnabled()
   */
  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * @see de.zalbenex.usw800.plugins.control.Channel#isReady()
   */
  @Override
  public boolean isReady() {
    // Only QAM and COFDM count as ready.
    return ((modulation == ModulationType.QAM) || (modulation == ModulationType.COFDM));
  }

  /**
   * Resolves the references of the GUI elements to channel controls and parameters.
   * 
   * @return false if a referenced element can not be found
   */
  public boolean resolveReferences() {
    // Returns false at the first unresolved reference; references already set on earlier elements
    // stay set.
    for(Iterator<GuiElement> i = this.getPorts().iterator(); i.hasNext();) {
      // resolve GuiPort -> ChannelInput
      // resolve GuiAction -> Parameter
      // resolve value-providing-parameters
      // resolve value-providing-default-values
      GuiElement pt = i.next();
      GuiElement.ControlType type = pt.getControlType();

      // Only channel and frequency control types refer to a channel control.
      if ((type == GuiElement.ControlType.CHANNELCONTROL_CHANNEL) || (type == GuiElement.ControlType.CHANNELCONTROL_FREQ)) {
        String connName = pt.getControlRef();
        ChannelControlElement chConn = findConnector(connName);

        if (chConn == null) {
          logger.error("Module.resolveReferences(): Unable to find referenced channel control <" + connName
              + ">.");

          return false;
        }

        pt.setValue(chConn);
      }

      for(Iterator<GuiElementAction> iterator = pt.getActions().iterator(); iterator.hasNext();) {
        GuiElementAction action = iterator.next();

        // Only STOREPARAM actions name a parameter to store into.
        if (action.getActionType() == GuiElementAction.ActionType.STOREPARAM) {
          String pName = action.getMethodName();
          Item item = findItem(pName);

          if (item == null) {
            logger.error("Module.resolveReferences(): Unable to find referenced action parameter <" + pName
                + ">.");

            return false;
          }

          action.setValueSetter(item);
        }
      }

      if (pt.getDefaultType() == GuiElement.DefaultType.PARAM) {
        // For this default type the default value holds a parameter key.
        String pName = (String) pt.getDefaultValue();
        Item item = findItem(pName);

        if (item == null) {
          logger.error("Module.resolveReferences(): Unable to find referenced default value parameter <" + pName
              + ">.");

          return false;
        }

        pt.setDefaultParam(item);
      }

      if (pt.getDefaultType() == GuiElement.DefaultType.GUISTRINGPARAM) {
        String pName = (String) pt.getDefaultValue();
        Item item = findItem(pName);

        if (item == null) {
          logger.error("Module.resolveReferences(): Unable to find referenced default value parameter <" + pName
              + ">.");

          return false;
        }

        pt.setDefaultParamRef(item);
      }
      
      // A PARAM source is always resolved; an ACTION source only when it lists parameter names.
      if ( pt.getValueSource() == GuiElement.ValueSource.PARAM ||
          ( pt.getValueSource() == GuiElement.ValueSource.ACTION && 
              pt.getStringValues() != null ) ) {
        List<String> pNames = pt.getStringValues();
        List<ConfigParameter> params = new ArrayList<ConfigParameter>();
        for ( String pName : pNames ) {
          Item item = findItem(pName);

          if (item == null) {
            logger.error("Module.resolveReferences(): Unable to find referenced polling value parameter <" + pName
                + ">.");

            return false;
          }
          // Each referenced item must be a ConfigParameter, otherwise the cast throws.
          params.add((ConfigParameter)item);
        }
        // Set only after every name has resolved, so the element never gets a partial list.
        pt.setParams(params);
        
      }
    }

    return true;
  }

  public void setEnabled(boolean set) {
    this.enabled = set;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void setCarrier(CarrierId set) {
    this.carrier = set;
  }

  /**
   * Loads the image right away with the class-level resources; null clears the icon.
   */
  public void setIcon(LazyImage lazyImage) {
    // Create the icon via class LazyImage ..
    Image result;
    if (lazyImage != null) {
      result = lazyImage.load(resources);
    } else {
      result = null;
    }

    icon = result;
  }

  public void setCategory(ChannelKind set) {
    this.category = set;
  }

  public void setMultiplicity(Multiplicity set) {
    this.multiplicity = set;
  }

  public void setUnitId(String unitId) {
    this.unitId = unitId;
  }

  public void setSettings(LocalizedText set) {
    this.settings = set;
  }

  public void setSource(ElementRegistry set) {
    this.source = set;
  }

  public void setDisplayName(String set) {
    this.displayName = set;
  }
  
  /**
   * Resolved once at call time; a later language change does not update it.
   */
  public void setDisplayNameFromResource ( final LocalizedText text ) {
    if ( text != null ) {
      this.displayName = text.resolve(resources);
    } else {
      this.displayName = null;
    }
  }

  public void setGuiMultiplicity(Multiplicity set) {
    this.guiMultiplicity = set;
  }

  public void setSignalType(SignalType set) {
    this.signalType = set;
  }

  public void setTitle(String set) {
    this.title = set;
  }

  public void setTargetSignalType(SignalType set) {
    this.targetSignalType = set;
  }

  @Override
  public void setPortId(ModulePortId set) {
    this.portId = set;
  }

  public void setSupertype(ModuleType set) {
    this.supertype = set;
  }

  public void setUnitCount(int set) {
    this.unitCount = set;
  }

  public void setModulation(ModulationType set) {
    this.modulation = set;
  }

  public void setChannelType(ModuleType set) {
    this.channelType = set;
  }

  public void setDescription(String set) {
    this.description = set;
  }

  /**
   * Returns the same copy as duplicate, so maps and parameters are not shared the way Object.clone
   * would share them.
   */
  @Override
  @SuppressFBWarnings("ML_SYNC_ON_UPDATED_FIELD")
  public Object clone() throws CloneNotSupportedException {
    return duplicate();
  }

  @Override
  @SuppressFBWarnings("ML_SYNC_ON_UPDATED_FIELD")
  public Channel copy() {
    return duplicate();
  }
}

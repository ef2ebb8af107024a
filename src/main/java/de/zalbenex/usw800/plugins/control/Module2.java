package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.gui.transfer.ParameterSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class represents a collection of parameters and control settings at the same time.
 * <p> <code>Module</code> provides also control element functionality.
 */
public class Module2 extends Module implements ParameterGroup2, Cloneable {

  /**
   * Parameter group that also holds GUI controls, alternative controls, satellite controls, value
   * interfaces and dependency lists. Copies are deep and re-resolve their references.
   */
  private static final Logger        logger6      = Logger.getLogger(Module2.class);

  /**
   * The collection of control elements to displayed in the GUI.
   */
  private List<BunchParameterSet>     controls = new ArrayList<BunchParameterSet>();

  /**
   * The (optional) alternative control elements to displayed in the GUI.
   */
  private List<BunchParameterSet>     alternativeControls = new ArrayList<BunchParameterSet>();
  
  /**
   * The source of this unit.
   */
  private PacketBuffer                source2       = null;
  
  /**
   * The satellite controls, mapped by name.
   */
  private Map<String,SatControlElement2> satelliteControls = new HashMap<String,SatControlElement2>();

  /**
   * The parameters this unit depends on.
   */
  private List<PacketBuffer>          dependencies = new ArrayList<PacketBuffer>();

  /**
   * The dependent parameters.
   */
  private List<PacketBuffer>         dependents = new ArrayList<PacketBuffer>();

  /**
   * The value interfaces of this unit.
   */
  private List<ValueParameter>    valueInterfaces = new ArrayList<ValueParameter>();
  
  public Module2() {
    super();
  }

  public void addControl(final BunchParameterSet control) {
    controls.add(control);
  }

  public void addAlternativeControl(final BunchParameterSet control) {
    alternativeControls.add(control);
  }
  
  /**
   * Keyed by name, so a second control with the same name replaces the first.
   */
  public void addSatelliteControl(final SatControlElement2 sc) {
    satelliteControls.put(sc.getName(), sc);
  }
  
  public void addValueInterface(final ValueParameter vi) {
    valueInterfaces.add(vi);
  }
  
  /**
   * Tests this unit for consistency.
   * <p> An unit is consistent if all sub elements are consistent.</p>
   */
  @Override
  public boolean checkConsistency() {
    // Checks run base, value interfaces, satellite controls, controls, then alternative controls,
    // and stop at the first failure.
    if (!super.checkConsistency()) return false;
    for (final Iterator<ValueParameter> i = valueInterfaces.iterator(); i.hasNext();) {
      final ValueParameter vp = i.next();
      if (!vp.checkConsistency()) {
        logger6.error("Module.checkConsistency(): Channel unit <" + getLabel()
            + "> is inconsistent (valueInterface).");
        return false;
      }
    }
    for (final Iterator<SatControlElement2> i = satelliteControls.values().iterator(); i.hasNext();) {
      final SatControlElement2 sc = i.next();
      if (!sc.checkConsistency()) {
        logger6.error("Module.checkConsistency(): Channel unit <" + getLabel()
            + "> is inconsistent (satControls).");
        return false;
      }
    }
    for (Iterator<BunchParameterSet> i = controls.iterator(); i.hasNext();) {
      if (!(i.next()).checkConsistency(getLabel())) return false;
    }
    for (Iterator<BunchParameterSet> i = alternativeControls.iterator(); i.hasNext();) {
      if (!(i.next()).checkConsistency(getLabel())) return false;
    }
    return true;
  }

  /**
   * Gets a copy of this unit.
   * 
   * @see de.zalbenex.usw800.plugins.control.Channel#copy()
   */
  public Module2 copyModule() {
    // Every collection is replaced by a fresh one holding element copies, so the copy shares no
    // collection or element with this unit. resolveReferences runs only after the value
    // interfaces, satellite controls, controls and alternative controls are copied, because it
    // looks them up in the copy.
    Module2 group = (Module2) super.duplicate();
    group.valueInterfaces = new ArrayList<ValueParameter>();
    for (final Iterator<ValueParameter> i = valueInterfaces.iterator(); i.hasNext();) {
      final ValueParameter vp = (i.next());
      group.addValueInterface(vp.copy());
    }
    group.satelliteControls = new HashMap<String,SatControlElement2>();
    for (final Iterator<SatControlElement2> i = satelliteControls.values().iterator(); i.hasNext();) {
      final SatControlElement2 sc = i.next();
      group.addSatelliteControl(sc.copy());
    }
    group.controls = new ArrayList<BunchParameterSet>();
    for (final Iterator<BunchParameterSet> i = controls.iterator(); i.hasNext();) {
      final BunchParameterSet c = i.next();
      group.addControl(c.copy());
    }
    group.alternativeControls = new ArrayList<BunchParameterSet>();
    for (final Iterator<BunchParameterSet> i = alternativeControls.iterator(); i.hasNext();) {
      final BunchParameterSet alt = i.next();
      group.addAlternativeControl(alt.copy());
    }
    // Resolve the references of the copied elements.
    group.resolveReferences();

    // Dependencies, dependents and source are not used by resolveReferences, so copying them
    // afterwards does not affect it.
    group.dependencies = new ArrayList<PacketBuffer>();
    for (final Iterator<PacketBuffer> i = dependencies.iterator(); i.hasNext();)
      group.dependencies.add(i.next().copy());
    group.dependents = new ArrayList<PacketBuffer>();
    for (final Iterator<PacketBuffer> i = dependents.iterator(); i.hasNext();)
      group.dependents.add(i.next().copy());
    group.source2 = (source2 == null) ? null : source2.copy();
    return group;
  }

  /**
   * Attaches a copy of the given parameter to this unit.
   * 
   * @param packet the parameter to attach and get the new copy from.
   * @return a data copy of the given parameter.
   */
  protected DataField attachParameter(final DataField packet) {
    // The returned copy is owned by this unit. The given packet is not modified here.
    DataField copy = packet.copy();
    copy.setContext(this);
    return copy;
  }

  /**
   * Resets the allocated data and filters.
   */
  @Override
  public void refresh() {
    // Each element is reset before its collection is cleared. The loops call reset() in the update
    // clause, which is why their bodies are empty.
    super.refresh();
    for (Iterator<ValueParameter> i = valueInterfaces.iterator(); i.hasNext(); (i.next()).reset())
      ;
    valueInterfaces.clear();
    for (Iterator<SatControlElement2> i = satelliteControls.values().iterator(); i.hasNext(); (i.next()).reset())
      ;
    satelliteControls.clear();
    dependencies.clear();
    dependents.clear();
    source2 = null;
    for (Iterator<BunchParameterSet> i = controls.iterator(); i.hasNext(); i.next().reset())
      ;
    controls.clear();
    for (Iterator<BunchParameterSet> i = alternativeControls.iterator(); i.hasNext(); i.next().reset())
      ;
    alternativeControls.clear();
  }

  /**
   * Tries to find the available control which applies to the given range.
   */
  @Override
  public BunchParameterSet findSet(final GuiElement.RomanLevel rangeLevel) {
    // The first control in insertion order that applies wins.
    BunchParameterSet bc;
    for (Iterator<BunchParameterSet> i = controls.iterator(); i.hasNext();) {
      bc = i.next();
      if (bc.appliesTo(rangeLevel)) return bc;
    }
    return null;
  }

  @Override
  public List<BunchParameterSet> getSortedSets() {
    // Read-only view that still reflects later addControl calls.
    return Collections.unmodifiableList(controls);
  }

  @Override
  public List<BunchParameterSet> getSets() {
    // Negative major versions are left out, and the rest are sorted ascending. Collections.sort is
    // stable, so equal versions keep insertion order. For example, versions 2, -1, 1a, 1b give 1a,
    // 1b, 2.
    final Iterator<BunchParameterSet> i = controls.iterator();
    List<BunchParameterSet> sorted = new LinkedList<BunchParameterSet>();
    BunchParameterSet cc;
    while (i.hasNext()) {
      cc = i.next();
      if (cc.getExecutionOrder() >= 0) sorted.add(cc);
    }
    Collections.sort(sorted, new Comparator<BunchParameterSet>() {

      public int compare(BunchParameterSet o1, BunchParameterSet o2) {
        return Integer.valueOf(o1.getExecutionOrder()).compareTo(
            Integer.valueOf(o2.getExecutionOrder()));
      }
    });
    return sorted;
  }

  /**
   * Gets the source.
   */
  @Override
  public PacketBuffer getBuffer() {
    return source2;
  }

  @Override
  public int getCount() {
    return alternativeControls.size();
  }
  
  /**
   * Gets a parameter packet copy of this channel unit.
   */
  @Override
  public DataField[] getParameters() {
    DataField[] p;
    // The array is a snapshot taken under the parameters lock, so later map changes do not show in
    // it.
    synchronized (parameters) {
      p = (DataField[]) parameters.values().toArray(
          new DataField[parameters.values().size()]);
    }
    return p;
  }

  @Override
  public BunchParameterSet getSetFor(GuiElement.RomanLevel rangeLevel) {
    // Same rule as findControl: the first alternative control that applies wins.
    BunchParameterSet bc;
    for (Iterator<BunchParameterSet> i = alternativeControls.iterator(); i.hasNext();) {
      bc = i.next();
      if (bc.appliesTo(rangeLevel)) return bc;
    }
    return null;
  }

  @Override
  public List<BunchParameterSet> getAllSets() {
    // Same filter and stable ascending sort as getSortedControls.
    final Iterator<BunchParameterSet> i = alternativeControls.iterator();
    List<BunchParameterSet> sorted = new LinkedList<BunchParameterSet>();
    BunchParameterSet cc;
    while (i.hasNext()) {
      cc = i.next();
      if (cc.getExecutionOrder() >= 0) sorted.add(cc);
    }
    Collections.sort(sorted, new Comparator<BunchParameterSet>() {

      public int compare(BunchParameterSet o1, BunchParameterSet o2) {
        return Integer.valueOf(o1.getExecutionOrder()).compareTo(
            Integer.valueOf(o2.getExecutionOrder()));
      }
    });
    return sorted;
  }
  
  /**
   * Gets the dependencies.
   */
  @Override
  public List<PacketBuffer> getBuffers() {
    return Collections.unmodifiableList(dependencies);
  }

  @Override
  public SatControlElement2 getSatelliteControl(String key) {
    return satelliteControls.get(key);
  }

  @Override
  public Collection<SatControlElement2> getSatelliteControls() {
    // Live view of the map values in no defined order. It follows later additions and refresh().
    return satelliteControls.values();
  }

  /**
   * Gets the value dependents.
   */
  @Override
  public List<PacketBuffer> getAllBuffers() {
    return Collections.unmodifiableList(dependents);
  }

  /**
   * Gets the value interface for the referenced parameter.
   * @param unitId the key of the referenced parameter.
   * @param group the parameter index in the group (0-based).
   * @return the matching value interface or <code>null</code>.
   */
  @Override
  public ValueParameter findValueInterface(final String unitId, final int group) {
    // A null key or negative index yields null. A match needs both an equal key and an equal
    // index.
    if(unitId == null || group < 0)
      return null;
    ValueParameter vp;
    for (Iterator<ValueParameter> i = valueInterfaces.iterator(); i.hasNext();) {
      vp = i.next();
      if (vp.getKey() != null && vp.getKey().equals(unitId) && (group == vp.getIndex()))
        return vp;
    }
    return null;
  }
  
  /**
   * Returns a list of the option names.
   * <p> The list contains the keys of this unit's parameters that are not comprised by <code>parameter3</code> and the keys
   * of <code>parameter3</code> that do not belong to this unit. Parameters of this unit found in <code>parameter3</code>
   * take the values given there.
   * </p>
   * @param parameter3 the parameter collection to find the optional parameters in.
   */
  @Override
  public List<String> getOptions(final ParameterSet parameter3) {
    // All own parameters are reset and listed first. Each key of parameter3 then either appends a
    // foreign key, or applies its value to the own parameter and removes that key from the list.
    // For example, own keys a, b and parameter3 keys b, x give [a, x], with b holding parameter3's
    // value.
    List<String> options = new ArrayList<String>(getParameters().length);
    synchronized (parameters) {
      for (final Object o : parameters.values()) {
        final DataField p = (DataField) o;
        p.reset();
        options.add(p.getKey());
      }
      Iterator<String> keys = parameter3.keys();
      String key;
      DataField other;
      while (keys.hasNext()) {
        key = keys.next();
        other = (DataField) findItem(key);
        if (other == null) { // der Parameter ist NICHT eine Version dieser Gruppe, sondern ein fremder Parameter
          options.add(key); // Option ohne Parameter
          continue;
        }
        other.setValue(parameter3.get(key));
        options.remove(other.getKey());
      }
    }
    return options;
  }

  @Override
  public boolean resolveReferences() {
    // Satellite-control ports must name an existing satellite control, and value interfaces must
    // name an existing parameter. Then parameters and both control lists resolve against this
    // unit. The first failure returns false, and references set before it remain in place.
    if (!super.resolveReferences()) return false;
    GuiElement cp;
    GuiElement.ControlType cpt;
    String controlRef;
    SatControlElement2 satControl;
    DataField p;
    String unitRef;
    for (final Iterator<GuiElement> i = getPorts().iterator(); i.hasNext();) {
      cp = i.next();
      cpt = cp.getControlType();
      if (GuiElement.ControlType.SATCONTROL_FREQ.equals(cpt) || GuiElement.ControlType.SATCONTROL_LOFREQ.equals(cpt)
          || GuiElement.ControlType.SATCONTROL_SAT.equals(cpt)
          || GuiElement.ControlType.SATCONTROL_SYMBOLRATE.equals(cpt)
          || GuiElement.ControlType.SATCONTROL_TRANSPONDER.equals(cpt)
          || GuiElement.ControlType.SATCONTROL_ZFFREQ.equals(cpt)) {
        controlRef = cp.getControlRef();
        satControl = satelliteControls.get(controlRef);
        if (satControl == null) {
          logger6.error("Module.resolveReferences(): Unable to find referenced satellite control <" + controlRef
              + ">.");
          return false;
        }
        cp.setValue(satControl);
      }
    }
    for (Iterator<ValueParameter> i = valueInterfaces.iterator(); i.hasNext();) {
      final ValueParameter vp = i.next();
      unitRef = vp.getUnit();
      p = (DataField) findItem(unitRef);
      if (p == null) {
        logger6.error("Module.resolveReferences(...): Unable to find referenced parameter <" + unitRef
            + ">.");
        return false;
      }
      vp.setMapping(p);
    }
    DataField[] pk = getParameters();
    for (int i = 0; i < pk.length; ++i) {
      if (!pk[i].validate(this)) return false;
    }
    for (Iterator<BunchParameterSet> i = controls.iterator(); i.hasNext();) {
      if (!i.next().resolveReferences(this)) return false;
    }
    for (Iterator<BunchParameterSet> i = alternativeControls.iterator(); i.hasNext();) {
      if (!i.next().resolveReferences(this)) return false;
    }
    return true;
  }

  public void setSource(PacketBuffer source) {
    this.source2 = source;
  }

  /**
   * Copies into the existing list. A null argument leaves it empty.
   */
  public void setDependencies(final List<PacketBuffer> r) {
    dependencies.clear();
    if (r != null) dependencies.addAll(r);
  }

  public void setDependents(final List<PacketBuffer> r) {
    dependents.clear();
    if (r != null) dependents.addAll(r);
  }

  @Override
  public Item[] getItems() {
    return getParameters();
  }

  @Override
  protected Item copyParameter(Item parameter) {
    return attachParameter((DataField) parameter);
  }

  /** {@inheritDoc} */
  @Override
  public Module duplicate() {
    // All copy entry points return the same deep copy from copyModule.
    return copyModule();
  }

  /** {@inheritDoc} */
  @Override
  public ParameterGroup2 copyAsInterface() {
    return this.copyModule();
  }

  /** {@inheritDoc} */
  @Override
  public Channel copy() {
    return this.copyModule();
  }

  /** {@inheritDoc} */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return this.copyModule();
  }

  /** {@inheritDoc} */
  @Override
  public DataField getParameter(String key) {
    return (DataField) super.findItem(key);
  }
  
}

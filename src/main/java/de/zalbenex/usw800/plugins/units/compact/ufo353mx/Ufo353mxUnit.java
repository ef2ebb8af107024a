/*
 * Keeps two combo models, A and B, each filled from the resource bundle with either a single none
 * entry or the pair high, low. createButtonBar attaches A to the control registered as
 * tsPriorityComboA and B to tsPriorityComboB; the load methods replace one model's entries, the
 * count getters report them, and dispose empties both before the parent dispose.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo353mx;

import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import javax.swing.DefaultComboBoxModel;

public class Ufo353mxUnit extends TabbedUnitDialog {

  private final DefaultComboBoxModel<String> priorityModelA = new DefaultComboBoxModel<>();
  private final DefaultComboBoxModel<String> priorityModelB = new DefaultComboBoxModel<>();

  public Ufo353mxUnit(Channel channel) {
    super(channel, true, false, true, true, false, true);
  }

  @Override
  public void dispose() {
    priorityModelA.removeAllElements();
    priorityModelB.removeAllElements();
    super.dispose();
  }

  public void createButtonBar() {
    ((ComboGroup)context.findPort("tsPriorityComboA").getControl())
        .setModelNotify(false, priorityModelA);
    ((ComboGroup)context.findPort("tsPriorityComboB").getControl())
        .setModelNotify(false, priorityModelB);
  }

  /**
   * Resets only model A to none; model B changes only through loadNoneOptionB and
   * loadHighLowOptionsB.
   */
  public void layoutPanels() {
    priorityModelA.removeAllElements();
    priorityModelA.addElement(resourceBundle.getString("Module.tsprio.none"));
  }

  public void loadHighLowOptionsA() {
    priorityModelA.removeAllElements();
    priorityModelA.addElement(resourceBundle.getString("Module.tsprio.high"));
    priorityModelA.addElement(resourceBundle.getString("Module.tsprio.low"));
  }

  /**
   * Gives 1 after layoutPanels, 2 after loadHighLowOptionsA and 0 after dispose.
   */
  public int getCountA() {
    return priorityModelA.getSize();
  }

  public void loadNoneOptionB() {
    priorityModelB.removeAllElements();
    priorityModelB.addElement(resourceBundle.getString("Module.tsprio.none"));
  }

  public void loadHighLowOptionsB() {
    priorityModelB.removeAllElements();
    priorityModelB.addElement(resourceBundle.getString("Module.tsprio.high"));
    priorityModelB.addElement(resourceBundle.getString("Module.tsprio.low"));
  }

  public int getCountB() {
    return priorityModelB.getSize();
  }
}

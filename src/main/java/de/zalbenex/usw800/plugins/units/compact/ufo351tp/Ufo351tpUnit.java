/*
 * Keeps one combo model whose entries are swapped between a single none option and the pair high,
 * low, all read from the resource bundle; createButtonBar attaches that model to the control
 * registered as tsPriorityCombo, and dispose empties it.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo351tp;

import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import javax.swing.DefaultComboBoxModel;

public class Ufo351tpUnit extends TabbedUnitDialog {

  private final DefaultComboBoxModel<String> priorityModel = new DefaultComboBoxModel<>();

  public Ufo351tpUnit(Channel channel) {
    super(channel, true);
  }

  /**
   * The cast throws ClassCastException if that port's control is not a ComboGroup.
   */
  public void createButtonBar() {
    ((ComboGroup)context.findPort("tsPriorityCombo").getControl())
        .setModelNotify(false,priorityModel);
  }

  @Override
  public void dispose() {
    priorityModel.removeAllElements();
    super.dispose();
  }

  public void layoutPanels() {
    priorityModel.removeAllElements();
    priorityModel.addElement(resourceBundle.getString("Module.tsprio.none"));
  }

  public void loadHighLowOptions() {
    priorityModel.removeAllElements();
    priorityModel.addElement(resourceBundle.getString("Module.tsprio.high"));
    priorityModel.addElement(resourceBundle.getString("Module.tsprio.low"));
  }

  /**
   * Returns 1 after layoutPanels, 2 after loadHighLowOptions and 0 after dispose.
   */
  public int getPriorityCount() {
    return priorityModel.getSize();
  }
}

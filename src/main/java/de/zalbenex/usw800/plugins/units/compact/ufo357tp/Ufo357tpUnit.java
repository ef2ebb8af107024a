/*
 * Keeps two combo models, A and B, selected by a boolean flag where true addresses A and false
 * addresses B. createButtonBar attaches them to the controls registered as tsPriorityComboA and
 * tsPriorityComboB; loadNoneOption and loadHighLowOptions replace one model's entries from the
 * resource bundle, getCount reads its size, and dispose clears both.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo357tp;

import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;

import javax.swing.DefaultComboBoxModel;

public class Ufo357tpUnit extends TabbedUnitDialog {

  private final DefaultComboBoxModel<String>
      priorityModelA = new DefaultComboBoxModel<>(), priorityModelB = new DefaultComboBoxModel<>();

  public Ufo357tpUnit(Channel channel) {
    super(channel, true);
  }

  public void createButtonBar() {
    ((ComboGroup)context.findPort("tsPriorityComboA").getControl())
        .setModelNotify(false,priorityModelA);
    ((ComboGroup)context.findPort("tsPriorityComboB").getControl())
        .setModelNotify(false,priorityModelB);
  }

  @Override
  public void dispose() {
    priorityModelA.removeAllElements();
    priorityModelB.removeAllElements();
    super.dispose();
  }

  /**
   * Each load first removes all entries, so repeated calls never accumulate; calling with false
   * leaves model A untouched.
   */
  public void loadNoneOption(final boolean channelA) {
    if (channelA) {
      priorityModelA.removeAllElements();
      priorityModelA.addElement(resourceBundle.getString("Module.tsprio.none"));
    }
    else {
      priorityModelB.removeAllElements();
      priorityModelB.addElement(resourceBundle.getString("Module.tsprio.none"));
    }
  }

  public void loadHighLowOptions(final boolean channelA) {
    if (channelA) {
      priorityModelA.removeAllElements();
      priorityModelA.addElement(resourceBundle.getString("Module.tsprio.high"));
      priorityModelA.addElement(resourceBundle.getString("Module.tsprio.low"));
    } else {
      priorityModelB.removeAllElements();
      priorityModelB.addElement(resourceBundle.getString("Module.tsprio.high"));
      priorityModelB.addElement(resourceBundle.getString("Module.tsprio.low"));
    }
  }

  /**
   * For example, after loadHighLowOptions(false) getCount(false) is 2 while getCount(true) is
   * unchanged; both are 0 after dispose.
   */
  public int getCount(final boolean channelA) {
    return channelA ? priorityModelA.getSize() : priorityModelB.getSize();
  }
}

/*
 * A group of parameter nodes that also carries a polling speed, exposed as its InputMarker
 * backend, and a flag for how the last panel is laid out. Children are kept in the order they were
 * added.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class ParamGroup extends BaseElement implements InputMarker {
  
  /**
   * Declared as TreeNode2, but addChild accepts only ParamNode, so every entry is a ParamNode.
   */
  private final List<TreeNode2> children = new LinkedList<TreeNode2>();

  private PollingSpeed pollingSpeed;

  private boolean lastPanelVerticalFill;
  
  /**
   * Accepts only ParamNode, although the list holds TreeNode2.
   */
  public void addChild(ParamNode node) {
    children.add(node);
  }
  
  public Enumeration<TreeNode2> getChildren() {
    // The enumeration walks the live list, so adding a child while it is in use fails on the next
    // element.
    return Collections.enumeration(children);
  }

  /**
   * The interface's backend is the polling speed given by setPollingSpeed.
   */
  @Override
  public PollingSpeed getBackend() {
    // Stays null until setPollingSpeed is called.
    return pollingSpeed;
  }

  public boolean isLastPanelVerticalFill() {
    return lastPanelVerticalFill;
  }

  public void setPollingSpeed(PollingSpeed pollingSpeed) {
    this.pollingSpeed = pollingSpeed;
  }

  public void setLastPanelVerticalFill(boolean set) {
    this.lastPanelVerticalFill = set;
  }
}

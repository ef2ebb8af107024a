/*
 * A tree node holding a name, a version number, a display label and child nodes in insertion
 * order. The label is looked up in a resource bundle shared by the class and chosen by the
 * language preference. Nodes nest through addChild, and getChildren and getChildCount report only
 * the direct children.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class ParamNode implements TreeNode2 {

  /**
   * The bundle name is built once, when the class is initialized, so a later change to the
   * language preference does not affect this field.
   */
  public static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
      + LanguagePrefs.getInstance().getLanguage());

  private boolean childPanelsEqualSize;

  /**
   * Defaults to 0 when setSinceVersion is never called.
   */
  private double sinceVersion = 0d;
  private String name;
  private final List<TreeNode2> children = new LinkedList<TreeNode2>();
  /**
   * Stays null until setLabel is given a non-null text.
   */
  private String label = null;

  public void addChild(ParamNode node) {
    children.add(node);
  }

  @Override
  public double getSinceVersion() {
    return sinceVersion;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Enumeration<TreeNode2> getChildren() {
    return Collections.enumeration(children);
  }

  /**
   * The number of direct children.
   */
  @Override
  public int getChildCount() {
    // Grandchildren are not counted; a node with two children that each have three children
    // reports 2.
    return children.size();
  }

  @Override
  public String getDescription() {
    return label;
  }

  @Override
  public boolean isChildPanelsEqualSize() {
    return childPanelsEqualSize;
  }

  public void setChildPanelsEqualSize(boolean childPanelsEqualSize) {
    this.childPanelsEqualSize = childPanelsEqualSize;
  }

  public void setSinceVersion(double sinceVersion) {
    this.sinceVersion = sinceVersion;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLabel(String labelText) {
    if (labelText == null) {
      label = null;
    } else {
      // The given text is used as the lookup key and is also passed as the default, so
      // setLabel("mixer") resolves "mixer" through the bundle.
      label = resources.getStringOrDefault(labelText, labelText);
    }
  }

}

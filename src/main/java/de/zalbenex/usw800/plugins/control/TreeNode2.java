/*
 * Read-only tree node: name, description, version number, child count, child enumeration and a
 * panel-size flag.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.Enumeration;

public interface TreeNode2 {
	public double getSinceVersion();

	public String getName();

	public Enumeration<TreeNode2> getChildren();

	public int getChildCount();

	public String getDescription();

	public boolean isChildPanelsEqualSize();
}

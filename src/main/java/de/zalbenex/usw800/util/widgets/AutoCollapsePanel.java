/*
 * Resets the panel to zero size after each single-component add or remove, so it keeps no size
 * left over from its earlier contents.
 */
package de.zalbenex.usw800.util.widgets;

import de.zalbenex.common.swing.base.IntelligentDesktopPane;

import java.awt.Component;

/**
 * Auto-collapsing panel for dialogs.
 */
public class AutoCollapsePanel extends IntelligentDesktopPane
{
	public AutoCollapsePanel()
	{
		super(true);
	}
	/* (non-Javadoc)
	 * @see java.awt.Container#add(java.awt.Component)
	 */
	@Override
	public Component add(Component comp)
	{
		Component ret = super.add(comp);
		// Zero size is set after the add, so the new child is already counted when the panel is
		// next sized.
		setSize(0,0);
		return ret;
	}
	/* (non-Javadoc)
	 * @see java.awt.Container#remove(java.awt.Component)
	 */
	@Override
	public void remove(Component comp)
	{
		super.remove(comp);
		setSize(0,0);
	}


	
}

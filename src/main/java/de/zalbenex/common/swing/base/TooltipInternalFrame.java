/*
 * An internal frame that copies its tooltip, and its title whenever the title changes, to its
 * desktop icon and the icon's direct children.
 */
package de.zalbenex.common.swing.base;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class TooltipInternalFrame extends JInternalFrame {

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		updateToolTips(title);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		updateToolTips(text);
	}

	/**
	 * The children get the text too, since Swing shows the tooltip of the component under the
	 * mouse. Only direct JComponent children are updated.
	 */
	public void updateToolTips(String text) {
		JComponent desktopIcon = getDesktopIcon();
		desktopIcon.setToolTipText(text);
		Component[] components = desktopIcon.getComponents();
		if (components != null) {
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JComponent) {
					JComponent comp = (JComponent) components[i];
					comp.setToolTipText(text);
				}
			}
		}
	}
}

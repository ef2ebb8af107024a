package de.zalbenex.usw800.gui.menu.applicationmenu;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

/**
 * The action for activating a given internal frame.
 * 
 */
class ActivateFrameAction extends AbstractAction
{
	
	/** The frame to be activated. */
	private JInternalFrame frame;
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The frame is restored first so that raising and selecting it act on a visible frame. A
		// veto is ignored.
		if (frame.isIcon() == true)
		{
			try
			{
				frame.setIcon(false);
			}
			catch (PropertyVetoException ex)
			{
			}
		}
		frame.toFront();
		try
		{
			// A veto leaves the frame raised but unselected. setFrame must have been called before
			// the action fires.
			frame.setSelected(true);
		}
		catch (PropertyVetoException ex)
		{
		}
	}
	
	/**
	 * @param frame
	 *            the frame to set
	 */
	public void setFrame(JInternalFrame frame)
	{
		this.frame = frame;
	}
}

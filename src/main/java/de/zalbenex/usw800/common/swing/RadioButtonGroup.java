/*
 * Builds a panel of up to five mutually exclusive radio buttons from a label array, optionally
 * stacked in one column and framed by a titled border. Selection is set and read by index, and one
 * caller ActionListener is attached to every button.
 */
package de.zalbenex.usw800.common.swing;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class RadioButtonGroup extends JPanel
{
    private static final Logger logger = Logger.getLogger(RadioButtonGroup.class);
	
	private int buttonCount = 0;
	private JRadioButton[] buttons = new JRadioButton[5];
	private ButtonGroup group = new ButtonGroup();	
	private ActionListener listener;
		
	public RadioButtonGroup (String borderTitle, boolean layout, String[] labels)
	{
		buildButtons(layout, labels);			
		if (borderTitle != null)
		{			
			setBorder(BorderFactory.createTitledBorder(borderTitle));				
		}		
	}
	
	private void buildButtons(boolean layout, String[] labels)
	{		
		this.buttonCount = labels.length;		
		// More than five labels builds no buttons and leaves buttonCount at zero, so every later
		// method sees an empty group; a null array throws NullPointerException.
		if (this.buttonCount > 5)
		{
			logger.error("Used too many buttons for UswButtonGroup!");
			this.buttonCount = 0;
			return;
		}
		// True stacks the buttons in one column; false keeps JPanel's default FlowLayout.
		if (layout) setLayout(new GridLayout(labels.length, 1));			
		for (int i = 0; i < this.buttonCount; i++)
		{
			this.buttons[i] = new JRadioButton(labels[i]);
			this.group.add(buttons[i]);
			this.add(this.buttons[i]);			
		}
	}
	
	/**
	 * ButtonGroup deselects the previous button, and setSelected fires no action event, so the
	 * listener is called directly only when fire is true, with this panel as source and an empty
	 * command. User clicks reach it with the button as source. A bad index throws inside the try
	 * and is ignored, e.g. 7.
	 */
	public void select(boolean fire, int index)
	{
		try
		{
			this.buttons[index].setSelected(true);
			if (fire)
			{
				if (this.listener != null)
					this.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
			}
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Returns the index of the first selected button, or -1 while none has been selected.
	 */
	public int getSelectedIndex()
	{
		for (int i = 0; i < this.buttonCount; i++)
		{
			if (this.buttons[i].isSelected()) return i;	
		}
		return -1;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (int i = 0; i < this.buttonCount; i++)
			this.buttons[i].setEnabled(enabled);
	}
	
	public void setActionListener(ActionListener listener)
	{
		// The old listener is removed from each button before the new one is added, so no button
		// holds it twice; null only clears it.
		if (this.listener != null)
		{
			for (int i = 0; i < this.buttonCount; i++)
				this.buttons[i].removeActionListener(this.listener);
		}
		this.listener = listener;
		if (listener == null) return;
		for (int i = 0; i < this.buttonCount; i++)
			this.buttons[i].addActionListener(listener);
	}
}

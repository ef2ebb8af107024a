/*
 * Pairs an empty right-aligned label with a check box that carries the text, and forwards the
 * box's clicks to one caller ActionListener. The ready flag works like ComboGroup's notifyEnabled.
 * CheckBoxListener forwards only while the flag is true and otherwise sets it true.
 * ChangeListener2 calls refresh on any check box property change except the tool tip. Nothing in
 * this class sets ready to false, so every click is forwarded while a listener is set.
 */
package de.zalbenex.usw800.common.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LabeledCheckBox extends JPanel
{
    private CheckBoxListener checkListener;
    private ActionListener actionListener;
    private ChangeListener2 changeListener;
    private PropertyChangeListener propertyListener;
    private JCheckBox checkBox;
    private JLabel label;
    
    private boolean ready = true;

    public LabeledCheckBox(String boxLabel, boolean fixedWidth)
    {
        super(new GridBagLayout());
        // Listeners are created first and the property listener is attached before layout, so the
        // setText made there already runs refresh.
        createComponents();
        checkBox.addPropertyChangeListener(this.changeListener);
        layoutComponents(boxLabel, fixedWidth);
    }

    private void layoutComponents(String string, boolean fixedWidth)
    {        
        label = new JLabel("");        
        // The text goes on the check box; the label stays empty and only reserves a column, 110 by
        // 21 when fixedWidth is true, the size ComboGroup uses for its title.
        if (string != null) checkBox.setText(string);        
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        if (fixedWidth) label.setPreferredSize(new Dimension(110, 21)); 
        add(label, new GridBagConstraints(5, 5, 1, 1, 0, 0, 
        		GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        add(checkBox, new GridBagConstraints(6, 5, 1, 1, 0, 0,
        		GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));                
        validate();
    }

    private void createComponents()
    {
        checkBox = new JCheckBox();        
        this.changeListener = new ChangeListener2();
        this.checkListener = new CheckBoxListener();
        checkBox.addActionListener(this.checkListener);
    }

    public boolean isChecked()
    {
        if (checkBox != null) return checkBox.isSelected();
        else return false;
    }

    public void refresh()
    {
        // Always ends with ready true: false is reset, true stays.
        if (this.propertyListener == null || !ready) this.ready = true;
    }

    public void setListener(ActionListener listener)
    {
        this.actionListener = listener;
    }

    /**
     * Unlike setEnabled, leaves the label's enabled state alone.
     */
    public void setCheckEnabled(boolean enabled)
    {
        if (checkBox != null) checkBox.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (checkBox != null) checkBox.setEnabled(enabled);
        if (label != null) label.setEnabled(enabled);
    }

    public void setChecked(boolean checked)
    {
        // JCheckBox.setSelected fires no action event, so changing the state here does not reach
        // the listener.
        if (checkBox != null) checkBox.setSelected(checked);
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        if (label != null) label.setToolTipText(text);
        if (checkBox != null) checkBox.setToolTipText(text);
    }

    // Forwards check box clicks to the registered listener unless notification is suppressed.
    private class CheckBoxListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The forwarded event's source is this inner listener, and its command string is the
            // one ComboGroup uses.
            if (actionListener != null && ready == true)
                actionListener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED,
                        "UswComboGroup-valueChanged"));
            else
                ready = true;
        }
    }

    // Re-enables notification on property changes other than the tool tip.
    private class ChangeListener2 implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            // setToolTipText fires this property on the check box; it is skipped so it does not
            // call refresh.
            if (e.getPropertyName().equals("ToolTipText"))
            {
                return;
            }
            refresh();
        }
    }

}

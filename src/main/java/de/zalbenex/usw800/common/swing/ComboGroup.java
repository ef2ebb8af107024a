/*
 * Builds a one-row panel holding a right-aligned title label, a combo box and a left-aligned
 * suffix label, and wraps the combo box's action events so callers can suppress a notification.
 * Every constructor creates the combo box with its two inner listeners, lays out the row, then
 * installs items or a model. The shared notifyEnabled flag is cleared by the *Notify setters and
 * addItem. While it is false, ComboActionListener drops the next action event instead of passing
 * it to the caller's ActionListener, then sets the flag true again. ComboPropertyListener also
 * sets it true on any combo property change except the tool tip.
 */
package de.zalbenex.usw800.common.swing;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.MinimumWidthComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

public class ComboGroup extends JPanel
{
	private static final Logger logger = Logger.getLogger(ComboGroup.class);
	
	private JLabel titleLabel;
	private JLabel suffixLabel;
	private Component extraComponent;
	private JComboBox comboBox;
	private ComboActionListener comboListener;
    private ComboPropertyListener propertyHandler;
	
	private PopupMenuListener popupListener;
	
	private ActionListener actionListener;
	private PropertyChangeListener propertyChangeListener;
	
	/**
	 * True means the next combo action event is forwarded to actionListener; false makes
	 * ComboActionListener drop that event and set this back to true.
	 */
	private boolean notifyEnabled = true;

	/**
	 * Fixed label widths are used; null items keep the combo box's initial empty model and just
	 * empty it.
	 */
	public ComboGroup(String title, String suffix, Object[] items)
	{
		super(new GridBagLayout());
		
		createComboBox(false);
		// The property listener is attached before layout and items, so the preferred size and
		// model changes made below already pass through resetNotify.
		this.comboBox.addPropertyChangeListener(this.propertyHandler);
		layoutComponents(title, suffix, true);
		setItems(items); 
	}
	
	public ComboGroup(String title, String suffix, Object[] items, boolean labelHasFixedWidth)
	{
		super(new GridBagLayout());
		
		createComboBox(false);
		this.comboBox.addPropertyChangeListener(this.propertyHandler);
		layoutComponents(title, suffix, labelHasFixedWidth);
		setItems(items); 
	}

	public ComboGroup(String title, String suffix, ComboBoxModel model)
	{
		super(new GridBagLayout());
		
		createComboBox(false);
		this.comboBox.addPropertyChangeListener(this.propertyHandler);
		layoutComponents(title, suffix, true);
		setModel(model); 
	}
	
	public ComboGroup(String title, String suffix, ComboBoxModel model, int minimumListWidth)
	{
		super(new GridBagLayout());
		
		// createComboBox(true) makes the combo a MinimumWidthComboBox, which the following cast
		// relies on; the other constructors would fail that cast.
		createComboBox(true);
		((MinimumWidthComboBox) comboBox).setMinimumWidth(minimumListWidth);
		this.comboBox.addPropertyChangeListener(this.propertyHandler);
		layoutComponents(title, suffix, true);
		setModel(model); 
	}

	
	/**
	 * Creates the combo box and both inner listeners, but only attaches the action listener; each
	 * constructor adds the property listener itself afterwards.
	 */
	private void createComboBox(boolean useMinimumWidthCombo)
	{
		if (useMinimumWidthCombo) this.comboBox = new MinimumWidthComboBox();
		else this.comboBox = new JComboBox();
		this.comboListener = new ComboActionListener();
		this.propertyHandler = new ComboPropertyListener();
		this.comboBox.addActionListener(this.comboListener);
	}

	private void layoutComponents(String title, String suffix, boolean fixedWidths)
	{
		// A null title or suffix becomes a single space, so the label still has the height of one
		// text line.
		if (title == null) titleLabel = new JLabel(" ");
		else titleLabel = new JLabel(title);
		
		if (suffix == null) suffixLabel = new JLabel(" ");
		else suffixLabel = new JLabel(suffix);
		
		comboBox.setPreferredSize(new Dimension(80, 21));
		comboBox.setBackground(Color.white);
		titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		suffixLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// Fixed widths give every group a 110 pixel title column and a 40 pixel suffix column
		// regardless of text; the combo stays 80 by 21 until setComboWidth or setPreferredSize
		// changes it.
		if (fixedWidths)
		{
			titleLabel.setPreferredSize(new Dimension(110, 21));
			suffixLabel.setPreferredSize(new Dimension(40, 21));
		}
		
		// Cells 5, 6 and 7 of row 5 put title, combo and suffix left to right; setExtraComponent
		// reuses cell 7.
		add(titleLabel, new GridBagConstraints(5, 5, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));		
		add(comboBox, new GridBagConstraints(6, 5, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		add(suffixLabel, new GridBagConstraints(7, 5, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		validate();
	}
	
	public void setExtraComponent(Component component)
	{
		AssertUtil.assertTrue(component != null);		
		// The extra component takes the suffix's cell 7, so the suffix label is removed first if
		// it is still a child; the component keeps its own size (fill NONE) and is anchored west.
		if (this.suffixLabel != null && isAncestorOf(this.suffixLabel))
			remove(this.suffixLabel);		
		add(component, new GridBagConstraints(7, 5, 1, 1, 0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.extraComponent = component;
		validate();
	}

	/**
	 * Always ends with notifyEnabled true: a false value meets the condition and is set, a true
	 * value is left as it is.
	 */
	public void resetNotify()
	{
		if (this.propertyChangeListener == null || !this.notifyEnabled) 
			this.notifyEnabled = true;
	}
	
	/**
	 * Null empties the current model, which must be mutable as the default one is; otherwise a new
	 * DefaultComboBoxModel over the array replaces the model, which is also what addItem's cast
	 * needs.
	 */
	public final void setItems(final Object[] items)
	{
		if (items == null)
		{
			comboBox.removeAllItems();			
		}
		else
		{
			comboBox.setModel(new DefaultComboBoxModel(items));																
		}
	}
	
	public void setItemsNotify(boolean shouldNotify, String[] items)
	{
		// The flag is set before the model is replaced; replacing it fires the combo box's bound
		// "model" property change, which ComboPropertyListener hands to resetNotify.
		this.notifyEnabled = shouldNotify;
		this.setItems(items);			
	}
	
	/**
	 * Same null handling as setItems, but installs the caller's own model, so later changes to
	 * that model show in the combo box.
	 */
	public final void setModel(ComboBoxModel model)
	{
		if (model == null)
		{
			comboBox.removeAllItems();			
		}
		else
		{
			comboBox.setModel(model);																
		}
	}
	
	public void setModelNotify(boolean shouldNotify, ComboBoxModel model)
	{
		this.notifyEnabled = shouldNotify;
		this.setModel(model);			
	}

	public JComboBox getComboBox()
	{
		return this.comboBox;
	}

	public ComboBoxModel getModel()
	{
		return this.comboBox.getModel();
	}
	
	public void addItem(boolean notify, final Object item)
	{
		// The flag is set now, while the element is added later by the dispatched Runnable, so it
		// governs whichever action event the combo fires next. The cast inside needs a
		// DefaultComboBoxModel as setItems creates; any other model type fails there with
		// ClassCastException.
		this.notifyEnabled = notify;
		
		SwingDispatcher.invokeLater(new Runnable()
		{
			public void run()
			{
				((DefaultComboBoxModel) comboBox.getModel()).addElement(item);			
			}
		});
	}
	
	public void setSelectedIndex(int index)
	{
		// With -1 no item will be selected
        if (index < 0)
            index = -1;

        // The set is skipped when the index is already selected, so an unchanged selection never
        // reaches the combo box. An index past the end makes JComboBox throw, which is logged and
        // keeps the old selection.
        try
        {
            if (this.comboBox.getSelectedIndex() != index)
            {
                this.comboBox.setSelectedIndex(index);        		
            }        
        }
        catch (Exception ex)
        {        	
        	logger.error(ex.getMessage());
        }
	}
	
    public void setSelectedItem(Object item)
    {
        try
        {
        	// Null clears the selection through index -1; any other item is set only when it
        	// differs by equals from the current one.
        	if (item == null)
        	{
                this.comboBox.setSelectedIndex(-1);
                return;
        	}
        	
	        if (this.comboBox.getSelectedItem() == null || 
	        	!this.comboBox.getSelectedItem().equals(item))
	        {
	            this.comboBox.setSelectedItem(item);
	        }
        } 
        catch (Exception ex) 
        {
        	logger.error(ex.getMessage());
        }
    }
	
    public void setSelectedIndexNotify(boolean shouldNotify, int index)
    {
        // With -1 no item will be selected
        if (index < 0) 
            index = -1;

        try
        {
            if (this.comboBox.getSelectedIndex() != index)
            {
                // The flag is cleared only when the selection really changes, so an equal index
                // leaves notification on; the change then fires an action event that
                // ComboActionListener drops before setting the flag back.
                this.notifyEnabled = shouldNotify;
                this.comboBox.setSelectedIndex(index);
            }
        } 
        catch (Exception ex)
        {
            // An out-of-range index falls back to no selection instead of keeping the old one.
            logger.warn("UswComboGroup.setSelection(...): Index out of range. Selecting list index -1.");
            this.comboBox.setSelectedIndex(-1);
        }
    }
    
    public void setSelectedItemNotify(boolean shouldNotify, Object item)
    {
        try
        {
        	if (item == null)
        	{
                // Unlike setSelectedIndexNotify, the flag is restored to true right after the
                // call, so the suppression covers only action events fired while the selection is
                // being set.
                this.notifyEnabled = shouldNotify;
                this.comboBox.setSelectedIndex(-1);
        		this.notifyEnabled = true;
                return;
        	}
        	
	        if (this.comboBox.getSelectedItem() == null || 
	        	!this.comboBox.getSelectedItem().equals(item) )
	        {
	            this.notifyEnabled = shouldNotify;
	            this.comboBox.setSelectedItem(item);
	        	this.notifyEnabled = true;
	        }
        } 
        catch (Exception ex) 
        {
        	logger.error(ex.getMessage());
        }
    }
    
	public int getSelectedIndex()
	{
		// Any exception is reported as -1, the same value as no selection.
		try
		{
			return this.comboBox.getSelectedIndex();		
		}
		catch (Exception ex)
		{
			return -1;
		}
	}
	
	public Object getSelectedItem()
	{
		try
		{
			return this.comboBox.getSelectedItem();		
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * Passes the state on to each child, including an extra component; the null checks keep this
	 * callable after dispose has cleared the fields.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (this.comboBox != null) this.comboBox.setEnabled(enabled);
		if (this.titleLabel != null) this.titleLabel.setEnabled(enabled);
		if (this.suffixLabel != null) this.suffixLabel.setEnabled(enabled);
		if (this.extraComponent != null)
			this.extraComponent.setEnabled(enabled);
	}
	
	public void setEditable(boolean editable)
	{
		if (this.comboBox != null) this.comboBox.setEditable(editable);
	}
	
	public void setActionListener(ActionListener listener)
	{
		this.actionListener = listener;
	}
	
    public ActionListener getActionListener()
    {
        return this.actionListener;
    }
	
	public void setPropertyChangeListener(PropertyChangeListener listener)
	{
		this.propertyChangeListener = listener;
	}
	
	/**
	 * Only detaches the label; the field is kept, so setEnabled and setToolTipText still update
	 * it.
	 */
	public void removeSuffix()
	{
		remove(this.suffixLabel);
	}
	public void removeTitle()
	{
		remove(this.titleLabel);
	}
	
	/**
	 * The height stays at the 21 pixels set by layoutComponents.
	 */
	public void setComboWidth(int preferredWidth)
	{
		if (this.comboBox != null)
			this.comboBox.setPreferredSize(new Dimension(preferredWidth, 21));
	}
	
	/**
	 * Sizes the combo box, not the panel, and changes the passed Dimension in place: a width or
	 * height of zero or less becomes 21, e.g. (0, 30) becomes (21, 30).
	 */
	@Override
	public void setPreferredSize(Dimension d)
	{
		if (this.comboBox != null)
		{
			if (d.width <= 0) d.width = 21;
			if (d.height <= 0) d.height = 21;			
			this.comboBox.setPreferredSize(d);
		}
	}
	
	public void setTitle(String title)
	{
		if (this.titleLabel != null) 
			this.titleLabel.setText(title);
	}
	
	public void setComboForeground(Color color)
	{
		if (this.comboBox != null)
			this.comboBox.setForeground(color);
	}
	
	@Override
	public void setToolTipText(String text)
	{
		// The extra component does not get the text; ComboActionListener later overwrites the
		// combo's tip on each action, either from the selection or from this panel's text.
		super.setToolTipText(text);
		if (this.titleLabel != null) this.titleLabel.setToolTipText(text);
		if (this.comboBox != null) this.comboBox.setToolTipText(text);
		if (this.suffixLabel != null) this.suffixLabel.setToolTipText(text);
	}
	
	public void setRenderer(ListCellRenderer renderer)
	{
		if (this.comboBox != null)
			this.comboBox.setRenderer(renderer);
	}
	
	/**
	 * Replaces rather than adds: the popup listener set before is removed first, and dispose
	 * removes the current one.
	 */
	public void setPopupListener(PopupMenuListener listener)
	{
		if (this.comboBox != null)
		{
			if (this.popupListener != null)
				this.comboBox.removePopupMenuListener(this.popupListener);
			this.popupListener = listener;
			this.comboBox.addPopupMenuListener(listener);
		}
	}
	
	/**
	 * Empties the panel, detaches the inner and popup listeners from the combo box and nulls every
	 * component and listener field. getModel, setItems and setModel use comboBox without a null
	 * check and this method uses titleLabel, so after it they and a second dispose throw
	 * NullPointerException.
	 */
	public void dispose()
	{		
		removeAll();
		this.setLayout(null);
		this.titleLabel.setText(null);

		if (this.popupListener != null)
		{
			this.comboBox.removePopupMenuListener(this.popupListener);
			this.popupListener = null;
		}
		this.comboBox.removeActionListener(comboListener);
		this.comboBox.removePropertyChangeListener(this.propertyHandler);
		this.comboBox.removeAllItems();
		this.comboBox.setForeground(null);
		this.comboBox.setRenderer(null);
		
		this.titleLabel = null;
		this.suffixLabel = null;
		this.extraComponent = null;
		this.comboBox = null;
		this.comboListener = null;
		this.propertyHandler = null;
		this.actionListener = null;
		this.propertyChangeListener = null;
	}

	// Re-enables notification on property changes other than the tool tip.
	private class ComboPropertyListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			// ComboActionListener sets the combo's tool tip before it reads notifyEnabled, and
			// that fires a property named "ToolTipText"; skipping it keeps that update from
			// turning a suppressed notification back on.
			if (e.getPropertyName().equals("ToolTipText"))
			{
				return;
			}
			resetNotify();
		}
	}

	/**
	 * When true, each action sets the combo's tool tip to the selected item's toString, or clears
	 * it when nothing is selected.
	 */
	boolean toolTipFromSelection = false;
	
	public boolean isToolTipFromSelection()
    {
        return this.toolTipFromSelection;
    }

    public void setToolTipFromSelection(boolean toolTipFromSelection)
    {
        this.toolTipFromSelection = toolTipFromSelection;
    }
	
    // Updates the combo box tool tip and forwards selection changes to the registered listener.
	private class ComboActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (isToolTipFromSelection() && comboBox != null)
			{
				Object selectedItem = comboBox.getSelectedItem();
				if (selectedItem != null)
				{
					comboBox.setToolTipText(selectedItem.toString());
				}
				else comboBox.setToolTipText(null);
			}
			else comboBox.setToolTipText(getToolTipText());

			// Forwards a new event whose source is this inner listener, not the combo or the
			// panel, with a fixed command string. A dropped event sets the flag true again, and so
			// does any event while no action listener is set.
			if (actionListener != null && notifyEnabled)
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "UswComboGroup-valueChanged"));
			else notifyEnabled = true;
		}		
	}		
}

package de.zalbenex.common.swing.base;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * JComboBox that enforces a given minimum width.
 */
public class MinimumWidthComboBox extends JComboBox
{

	/**
	 * Create a new combobox
	 */
	public MinimumWidthComboBox()
	{
		super();
	}

	/**
	 * Create a new combobox with <code>items</code> as choices
	 */
	public MinimumWidthComboBox(final Object[] items)
	{
		super(items);
	}

	/**
	 * Create a new combobox with <code>aModel</code>
	 */
	public MinimumWidthComboBox(final ComboBoxModel aModel)
	{
		super(aModel);
	}

	/** preset minimum width */
	public void setMinimumWidth(final int width)
	{
		// Zero turns the enforcement in getSize off.
		minimumWidth = width;
	}

	/** flag to detect if a layout process is in progress */
	private boolean layoutInProgress = false;

	/** minimum allowed width of the component */
	private int minimumWidth = 0;

	/**
	 * Layout the combobox. This call sets the <code>layoutInProgress</code> flag to let the call to <code>getSize</code>
	 * return the size from the superclass.
	 */
	@Override
	public void doLayout()
	{
		// layout the component
		try
		{
			// While the superclass lays out the children, getSize reports the real size, so they
			// are placed within the actual bounds. The finally block clears the flag even when
			// layout throws.
			layoutInProgress = true;
			super.doLayout();
		}
		finally
		{
			layoutInProgress = false;
		}
	}

	/**
	 * Return the size of the combobox. Outside of a layout process and if a minimum width is set, the width returned is at
	 * least the minimum width and at least the preferred width of the combobox.
	 */
	@Override
	public Dimension getSize()
	{
		// query base class
		final Dimension dim = super.getSize();

		// implement minimum width if necessary
		if (!layoutInProgress && (minimumWidth != 0))
		{
			// is the selected width smaller than the preset minimum?
			if (dim.width < minimumWidth)
			{
				// yes it is - enforce minimum
				dim.width = minimumWidth;
			}
			// do not get smaller than the computed preferred size of the combobox
			dim.width = Math.max(dim.width, getPreferredSize().width);
		}
		// Outside layout the width is the largest of actual, minimum and preferred width; e.g.
		// actual 80, minimum 120, preferred 100 gives 120. Only getSize is widened; getWidth and
		// getBounds still report the actual width.
		return dim;
	}

}

package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

/**
 * A status line that can display any number of previous messages.
 */
public class StatusLineWithHistory {

	/** Logger for this class. */
	private static final Logger LOG = Logger.getLogger(StatusLineWithHistory.class);

	/** max. number of entries in the combo box */
	private int maxEntries = 100;

	/** iff true, a timestamp is shown for each message */
	private boolean showTimestamps = true;

	/** if not null and the last entry has this text, the last entry is replaced by the next text added */
	private String duplicateText;

	/** Locale to be used for formatting time stamps, defaults to system locale. */
	private Locale locale = Locale.getDefault();

	/** combo box */
	private JComboBox comboBox;

	/** selection listener for the combo box that keeps the last entry selected */
	private ActionListener selectionListener;

	/** map of registered styles. */
	private final Map<Object, EntryStyle> styles = new HashMap<Object, EntryStyle>();

	/** font and color of this component */
	private Font baseFont;
	private Color baseColor;

	/**
	 * Creates the combo box of this status line.
	 */
	public void init() {
		// create combo box
		comboBox = new JComboBox(new StatusLineComboBoxModel());
		// The renderer shows the time stamp only in the popup list; the closed combo box shows the
		// bare text.
		comboBox.setRenderer(new StatusLineRenderer());
		comboBox.setMaximumRowCount(20);
		comboBox.setEditable(false);

		// copy font from combo box - size can be changed from outside later
		final Font font = comboBox.getFont();
		// The font is reset to plain at the same name and size, so baseFont below starts without
		// bold or italic.
		comboBox.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

		// Captured after the plain font is set; addText and the renderer fall back to these
		// whenever an entry has no style of its own.
		baseFont = comboBox.getFont();
		baseColor = comboBox.getForeground();

		// create selection listener
		selectionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Picking an older entry in the popup snaps the selection back to the newest one,
				// so the closed box always shows the latest message. The nested setSelectedIndex
				// fires this listener again, but the index then matches and nothing more happens.
				if (comboBox.getSelectedIndex() != comboBox.getItemCount() - 1)
				{
					comboBox.setSelectedIndex(comboBox.getItemCount() - 1);
				}
			}
		};
		comboBox.addActionListener(selectionListener);
	}

	/**
	 * Set iff the status line shall show time stamps when adding messages.
	 */
	public void setShowTimestamps(final boolean show)
	{
		this.showTimestamps = show;
	}

	/**
	 * Set the text that, when it is the text of the last entry, shall be replaced by the next text added.
	 */
	public void setDuplicateText(final String text)
	{
		duplicateText = text;
	}

	/**
	 * Set the locale to be used to format time stamps, defaults to the system locale.
	 *
	 * @param locale Locale to use, may not be null.
	 */
	public void setLocale(final Locale locale)
	{
		// The locale is handed to DateFormat and Calendar for every time stamp, so null is refused
		// here rather than failing later when a message is added.
		if (locale == null)
		{
			throw new IllegalArgumentException("parameter locale has to be not null"); //$NON-NLS-1$
		}
		this.locale = locale;
	}

	/**
	 * Adds <code>text</code> to this status line.
	 */
	public void addText(final Object text)
	{
		addText(text, null);
	}

	/**
	 * Adds <code>text</code> to this status line with the specified style.
	 *
	 * @param text Text to display.
	 * @param styleId ID of style to use, added by a call to {@link #addStyle(Object,Color,int)}, or null for default style.
	 */
	public void addText(final Object text, final Object styleId)
	{
		// A null or unregistered styleId yields no style, unless a style was registered under the
		// key null, which the HashMap allows.
		final EntryStyle style = styles.get(styleId);

		if (style == null)
		{
			// The model wraps the plain object into a HistoryEntry with a fresh time stamp and no
			// style. Base color and font are restored so a preceding styled message does not tint
			// this one.
			comboBox.addItem(text);
			comboBox.setForeground(baseColor);
			comboBox.setFont(baseFont);
		}
		else
		{
			// Styled entries are built here so the style travels with the entry; the model stores
			// them unchanged. Text must not be null on this path, as toString is called on it
			// directly.
			final HistoryEntry entry = new HistoryEntry(formatTimestamp(), text.toString(), style);
			comboBox.addItem(entry);
			// A null color or a font style of -1 leaves the combo box's current foreground or font
			// as it is.
			if (style.getColor() != null)
			{
				comboBox.setForeground(style.getColor());
			}
			if (style.getFontStyle() != -1)
			{
				comboBox.setFont(new Font(baseFont.getName(), style.getFontStyle(), baseFont.getSize()));
			}
		}

		// Evaluated after the model has possibly dropped old or duplicate entries, so the index
		// always points to the entry just added.
		comboBox.setSelectedIndex(comboBox.getItemCount() - 1);
	}

	/**
	 * Returns a list of the messages in the history.
	 */
	public String[] getMessages(final boolean wantTimestamps)
	{
		final int numEntries = comboBox.getItemCount();
		final String[] entries = new String[numEntries];
		for (int count = 0; count < numEntries; ++count)
		{
			// The cast holds because the model wraps every added object into a HistoryEntry. With
			// wantTimestamps, the time stamp still appears only while showTimestamps is set.
			final HistoryEntry entry = (HistoryEntry) comboBox.getItemAt(count);
			entries[count] = wantTimestamps ? entry.toString() : entry.getText();
		}
		return entries;
	}

	/**
	 * Returns the Swing JComboBox component that represents this status line.
	 */
	public Component getComponent()
	{
		return comboBox;
	}

	/**
	 * Returns a formatted time stamp that identifies the messages.
	 *
	 * @return Formatted string representing the current time.
	 */
	private String formatTimestamp()
	{
		// Short date and medium time in the configured locale, taken at the moment of adding.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale).format(
				Calendar.getInstance(locale).getTime());
	}

	/**
	 * Register a new style on this status line.
	 *
	 * @param styleId ID of the style being registered. After this registration any call to {@link #addText(Object,Object)}
	 * that specifies <code>styleId</code> will format the text with this style.
	 * @param color Color to use for displaying the string in this style.
	 * @param fontStyle Font style to use for displaying the string in this style, any value allowed for
	 * {@link Font#deriveFont(int)} is permitted.
	 */
	public void addStyle(final Object styleId, final Color color, final int fontStyle)
	{
		if (styles.containsKey(styleId))
		{
			LOG.warn("StatusLineWithHistory.addStyle(...): Overriding style for ID " + styleId); //$NON-NLS-1$
		}
		// A null color or a font style of -1 means this style leaves that attribute unchanged.
		final EntryStyle style = new EntryStyle(color, fontStyle);
		// Re-registering an ID replaces the previous style; entries already added keep the old
		// EntryStyle instance.
		styles.put(styleId, style);
	}

	/**
	 * Combo box model that wraps added texts into history entries, replaces a last entry holding the duplicate text and
	 * trims the list to the maximum number of entries.
	 */
	private class StatusLineComboBoxModel extends DefaultComboBoxModel
	{
		/**
		 * Adds text info to the combo box.
		 */
		@Override
		public void addElement(final Object text)
		{
			if (text == null)
			{
				throw new IllegalArgumentException("parameter text may not be null"); //$NON-NLS-1$
			}

			if (getSize() != 0)
			{
				// retrieve latest item from model
				final HistoryEntry lastItem = (HistoryEntry) getElementAt(getSize() - 1);
				// Only the text is compared, the time stamp is ignored. E.g. with duplicateText
				// "Ready", a last entry "Ready" is dropped and the new message takes its place.
				if (lastItem != null && duplicateText != null && lastItem.getText().equals(duplicateText))
				{
					removeElementAt(getSize() - 1);
				}
			}
			// Room is made for exactly one more entry, so with maxEntries 100 the list never holds
			// more than 100; the oldest entries go first.
			while (getSize() >= maxEntries)
			{
				removeElementAt(0);
			}
			// Objects that are already HistoryEntry keep their time stamp and style; anything else
			// gets a time stamp of now and no style.
			if (text instanceof HistoryEntry)
			{
				super.addElement(text);
			}
			else
			{
				super.addElement(new HistoryEntry(formatTimestamp(), text.toString()));
			}
		}

		/**
		 * Attention: This method is NOT SUPPORTED! Use only the <code>addElement()</code> method!
		 */
		@Override
		public void insertElementAt(final Object text, final int index)
		{
			LOG.error("StatusLineWithHistory.StatusLineComboBoxModel.insertElementAt(...): This method is NOT SUPPORTED!"); //$NON-NLS-1$
			// The index is ignored and the object is appended, so the newest entry stays last,
			// which the selection listener depends on.
			addElement(text);
		}
	}

	/**
	 * Small class to keep the time stamp and the text for many status line messages. Plus style information.
	 */
	private class HistoryEntry
	{
		/** time stamp this entry was added to the status line */
		private final String timestamp;

		/** text of this entry */
		private final String text;

		/** style information. */
		private final EntryStyle style;

		/**
		 * Creates a new history entry from a time stamp and a text.
		 */
		public HistoryEntry(final String timestamp, final String text)
		{
			this(timestamp, text, null);
		}

		/**
		 * Creates a new history entry from a time stamp, a text, and style information.
		 */
		public HistoryEntry(final String timestamp, final String text, final EntryStyle style)
		{
			this.timestamp = timestamp;
			this.text = text;
			this.style = style;

			if (timestamp == null)
			{
				throw new IllegalArgumentException("parameter time stamp may not be null"); //$NON-NLS-1$
			}

			if (text == null)
			{
				throw new IllegalArgumentException("parameter text may not be null"); //$NON-NLS-1$
			}
		}

		/**
		 * Returns the text for this object - used by the render of the status line.
		 */
		public String getText()
		{
			return text;
		}

		/**
		 * Returns the style information for this object - used by the render of the status line. May be null.
		 */
		public EntryStyle getStyle()
		{
			return style;
		}

		/**
		 * Gets a human readable string for this object.
		 */
		@Override
		public String toString()
		{
			// showTimestamps is read on every call, so toggling it also changes how existing
			// entries are shown. Two spaces separate time stamp and text.
			return (showTimestamps ? (timestamp + "  " + text) : text); //$NON-NLS-1$
		}
	}

	/**
	 * Renderer class to handle the list items when rendering in the combo box or in the popup list.
	 */
	private class StatusLineRenderer extends BasicComboBoxRenderer
	{
		/**
		 * Retrieves the component needed to render the contents and applies the style of the entry. The value shown in the
		 * combo box itself is rendered without time stamp.
		 */
		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus)
		{
			boolean overrideColor = false;
			boolean overrideFont = false;
			// The base renderer sets the label text from toString, so popup rows include the time
			// stamp when enabled.
			final Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Do we have a history entry?
			if (value instanceof HistoryEntry)
			{
				// retrieve history object
				final HistoryEntry item = (HistoryEntry) value;
				// The same component paints every row, so color and font are set for each entry
				// below, falling back to the base values; otherwise a styled row would pass its
				// look to the rows painted after it. An index below zero is the closed combo box.
				final EntryStyle style = item.getStyle();

				// Check for style information.
				if (style != null)
				{
					// Check if the item has a color
					final Color color = style.getColor();
					if (color != null)
					{
						// this item have a new color - set it to be painted
						comp.setForeground(color);
						overrideColor = true;
					}

					// Check if the item has a special font attribute
					final int fontStyle = style.getFontStyle();
					// -1 marks no font style, as in addText.
					if (fontStyle != -1)
					{
						// yes it has - set it to be painted
						comp.setFont(new Font(baseFont.getName(), fontStyle, baseFont.getSize()));
						overrideFont = true;
					}
				}

				// have colour/font been set?
				if (!overrideColor)
				{
					// it should be in the normal foreground colour - set it to be painted
					comp.setForeground(baseColor);
				}
				if (!overrideFont)
				{
					// no font was given in the object - set it to be painted
					comp.setFont(baseFont);
				}

				// check if this is the value shown in the combo box itself
				if (index < 0)
				{
					// show only the text, preceded by extra white space
					((JLabel) comp).setText(" " + item.getText()); //$NON-NLS-1$
				}
			}
			return comp;
		}

	}

	/**
	 * Class to describe a style.
	 */
	private static class EntryStyle
	{
		/** foreground color. */
		private final Color color;

		/** font style flags, see {@link Font#getStyle()} and {@link Font#deriveFont(int)}. */
		private final int fontStyle;

		/**
		 * Creates a new style description.
		 *
		 * @param color Color to use when showing this style.
		 * @param fontStyle Font style flags, see {@link Font#getStyle()} and {@link Font#deriveFont(int)}.
		 */
		public EntryStyle(final Color color, final int fontStyle)
		{
			this.color = color;
			this.fontStyle = fontStyle;
		}

		/**
		 * Returns the color that shall be used when showing this style.
		 *
		 * @return Color to use, may be null.
		 */
		public Color getColor()
		{
			return color;
		}

		/**
		 * Returns the font style flags for this style.
		 *
		 * @return Font style flags, see {@link Font#getStyle()} and {@link Font#deriveFont(int)}.
		 */
		public int getFontStyle()
		{
			return fontStyle;
		}
	}

}

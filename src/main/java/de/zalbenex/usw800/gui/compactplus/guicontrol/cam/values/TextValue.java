package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values;

import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;

/**
 * @brief An {@code String} value with a {@code ValueListener} to be
 *        handled by the CAM menu GUI
 * 
 * @see CamItem
 * @see ValueListener
 */
public class TextValue extends CamItem {
	private final ValueListener encoding;
	private final String text;

	/**
	 * @brief Simple creator
	 * 
	 * @param text
	 *            The text to be displayed by the GUI
	 * @param encoding
	 *            The text's encoding as defined by {@code ValueListener}
	 */
	public TextValue(String text, ValueListener encoding) {
		// A null encoding falls back to ISO 6937, so getEncoding never returns null. The text is
		// stored as given and may be null.
		if (encoding != null)
			this.encoding = encoding;
		else
			this.encoding = ValueListener.ISO_6937;

		this.text = text;
	}

	/**
	 * @brief Returns the current text's encoding
	 * 
	 * @return The current text's encoding
	 */
	public ValueListener getEncoding() {
		return encoding;
	}

	/**
	 * @brief Returns the current text to be displayed by the GUI
	 * 
	 * @return The current text to be displayed by the GUI
	 */
	public String getText() {
		return text;
	}
}

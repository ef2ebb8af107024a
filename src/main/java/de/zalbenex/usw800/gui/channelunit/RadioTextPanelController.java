/*
 * Connects a RadioTextPanel to device data fields for the mode index, the language and the text.
 * Each user change is written into the matching DataField, then sent as a write frame posted to
 * the connection. Every frame starts with six header bytes: the field's address, 0x00, 0x0D, a
 * length byte equal to the payload size plus two, the field's status, and 0x00, followed by the
 * payload. When character conversion is on, the selected language picks an OsdCharset from
 * CharsetRegistry, which limits the characters the text field accepts and encodes the text.
 */
package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.usw800.addons.charset.CharsetRegistry;
import de.zalbenex.usw800.addons.charset.OsdCharset;
import de.zalbenex.usw800.gui.channelunit2.RadioTextPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class RadioTextPanelController
{
	private static final Logger logger = Logger.getLogger(RadioTextPanelController.class);
			
	/**
	 * Fixed at construction. When false, text is sent as platform-default getBytes and the text
	 * field keeps its plain document.
	 */
	private final boolean useCharacterConversion;

	private AbstractUfoCompactController<? extends ChannelNavigationUnit> connection;
	private RadioTextPanel textPanel;
	
	private DataField indexProperty;
	private DataField languageProperty;
	private DataField textProperty;
	
	/**
	 * Kept apart from the panel's own widget states so updateEnableState can combine it with the
	 * current mode.
	 */
	private boolean enabled = true;

	public RadioTextPanelController(final AbstractUfoCompactController<? extends ChannelNavigationUnit> connection)
	{
		// Delegates with character conversion switched off.
		this(connection, false);
	}
	
	public RadioTextPanelController(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> connection,
			boolean useCharacterConversion)
	{
		super();
		
		this.connection = connection;
		this.useCharacterConversion = useCharacterConversion;
		
		textPanel = new RadioTextPanel(this.useCharacterConversion);
		textPanel.setModeListener(new CharsetActionListener());
		textPanel.setLanguageListener(new LanguageActionListener());
		textPanel.setTextFocusListener(new TextFocusListener());
	}

	public JPanel getPanel() {
		return textPanel;
	}
	
	public void bindIndex(final DataField indexProperty) {
		this.indexProperty = indexProperty;
		
		// The field's value must be an Integer; a null value fails while unboxing.
		final int index = (Integer) indexProperty.getValue();
		
		textPanel.setModeIndex(index);
		
		updateEnableState();
	}
	
	public void bindText(final DataField textProperty) {
		this.textProperty = textProperty;
		
		final String text = (String) textProperty.getValue();
		
		textPanel.setText(text);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateEnableState();
	}
	
	private void updateEnableState() {
		textPanel.setModeEnabled(enabled);
		textPanel.setTextEnabled(enabled);
		
		// Language and text can be edited only when the selected mode equals the panel's default
		// index; any other mode leaves them read-only even when enabled.
		final boolean binaryMode = textPanel.getModeIndex() == textPanel.getDefaultIndex();
		
		textPanel.setLanguageEnabled(enabled && binaryMode);
		textPanel.setTextEditable(enabled && binaryMode);
		
		if (useCharacterConversion) {
			// Rebuilds the text document from the chosen language's allowed characters, capped at
			// 16 characters. If the charset lookup fails, the document gets a null character set.
			final byte languageIndex = textPanel.getLanguageIndex();
			final OsdCharset charset = CharsetRegistry.getInstance().getCharset(languageIndex);
		
			String charsetName = null;
			
			if (charset == null) {
				logger.error("RadioTextPanelController.updateEnableState(): Unable to find character conversion set for index " + languageIndex + "!");
			} else {
				charsetName = charset.getAllowedChars();
			}
			
			// The text is read before the document is swapped and written back after, so the
			// content carries over into the new document.
			final String text = textPanel.getText();
	
			final LengthLimitedDocument document = new LengthLimitedDocument(charsetName, 16);
			textPanel.setDocument(document);
			
			textPanel.setText(text);
		}
	}
	
	public void release() {
		textPanel.dispose();
		textPanel = null;
		
		connection = null;
		
		indexProperty = null;
		languageProperty = null;
		textProperty = null;
		
		// After release the panel and connection are null, so no listener or storeText call may
		// run afterwards.
		enabled = true;
	}
	
	private void storeText() {
		// Does nothing until bindText has been called.
		if (textProperty == null) {
			return;
		}
		
		final String text = textPanel.getText();
		
		textProperty.setValue(text);
		
		byte[] txt;
		
		if (useCharacterConversion) {
			final byte languageIndex = textPanel.getLanguageIndex();
			final OsdCharset charset = CharsetRegistry.getInstance().getCharset(languageIndex);
			
			if (charset == null) {
				logger.error("RadioTextPanelController.storeText(): Unable to find character conversion set for index " + languageIndex + "!");
				// Without a charset, falls back to the platform default encoding.
				txt = text.getBytes();
			} else {
				txt = charset.encode(text);
			}
		} else {
			txt = text.getBytes();
		}

		// Six header bytes followed by the encoded text
		final byte[] frame = new byte[6 + txt.length];
		
		frame[0] = textProperty.getAddress();
		frame[1] = (byte) 0x00;
		frame[2] = (byte) 0x0D;
		// For example, a 5-byte encoded text gives 0x07. The byte cast wraps for payloads longer
		// than 253 bytes.
		frame[3] = (byte) (txt.length + 2);
		frame[4] = textProperty.getStatus();
		frame[5] = (byte) 0x00;
		
		System.arraycopy(txt, 0, frame, 6, txt.length);
		
		// Copied into a final local because the anonymous task needs it, and so the task keeps its
		// target even if release later nulls the field.
		final AbstractUfoCompactController<? extends ChannelNavigationUnit> target = connection;
		final Runnable writeTask = new Runnable() {
			
			@Override
			public void run() {
				target.transform(Direction.WRITE, frame, true);
			}
			
		};

		connection.post(writeTask);
	}
	
	/**
	 * Reacts to mode selection and is ignored until bindIndex has run. It stores the index,
	 * refreshes the enable state and sends the index to the device.
	 */
	private class CharsetActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (indexProperty == null) {
				return;
			}

			final int index = textPanel.getModeIndex();
			
			indexProperty.setValue(index);
			
			updateEnableState();
			
			final DataField param = indexProperty;
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> target = connection;
			final Runnable writeIndexTask = new Runnable()
			{
				@Override
				public void run()
				{
					// The index is sent as two little-endian bytes, so 300 becomes 0x2C, 0x01, and
					// the length byte 0x04 covers these two bytes.
					final byte[] frame = new byte[] {
						param.getAddress(), (byte) 0x00, (byte) 0x0D, (byte) 0x04, 
						param.getStatus(), (byte) 0x00,
						(byte) (index & 0xff), (byte) ((index >> 8) & 0xff)
					};
					
					target.transform(Direction.WRITE, frame, true);
				}
				
			};
			
			connection.post(writeIndexTask);
		}
		
	}
	
	/**
	 * On a language change, the text is encoded with the old charset and decoded with the new one.
	 * The stored byte values stay the same while the displayed characters follow the new language.
	 */
	private class LanguageActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (languageProperty == null) {
				return;
			}
			
			if (!useCharacterConversion) {
				return;
			}

//			Get old language
			final byte oldLanguageIndex = (Byte) languageProperty.getValue();
			final OsdCharset oldCharset = CharsetRegistry.getInstance().getCharset(oldLanguageIndex);
			
//			Fetch text from text panel
			final String text = textPanel.getText(); 
			
//			Encode text with old language
			
			final byte[] oldEncodedText;
			
			if (oldCharset == null) {
				logger.error("RadioTextPanelController.LanguageListener.actionPerformed(...): Unable to find character conversion set for index " + oldLanguageIndex + "!");
				
				oldEncodedText = null;
			} else {
				oldEncodedText = oldCharset.encode(text);	
			}
			
			
//			Read language to set from list
			final byte languageIndex = textPanel.getLanguageIndex();

//			Store new language in property
			
			languageProperty.setValue(languageIndex);
			
//			Update enable state of text panel
			updateEnableState();		
			
			// If either charset is missing, the typed text stays as it was and textProperty is not
			// updated.
			if (oldEncodedText == null) {
				textPanel.setText(text);
				
			} else {
			
//			Decode text with new language
				final OsdCharset newCharset = CharsetRegistry.getInstance().getCharset(languageIndex);
				
				if (newCharset == null) {
					logger.error("RadioTextPanelController.LanguageListener.actionPerformed(...): Unable to find character conversion set for index " + languageIndex + "!");
				
					textPanel.setText(text);
					
				} else {
				
					final String newText = newCharset.decode(oldEncodedText);
					
	//				Write text to text panel
					textPanel.setText(newText);
					
					if (textProperty != null) {
						textProperty.setValue(newText);
					}
				}
			}
				
			final DataField param = languageProperty;
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> target = connection;
			final Runnable writeLanguageTask = new Runnable() {
				
				@Override
				public void run() {
					// The language is sent as a single payload byte, hence the length byte 0x03.
					final byte[] frame = new byte[] {
						param.getAddress(), (byte) 0x00, (byte) 0x0D, (byte) 0x03, 
						param.getStatus(), (byte) 0x00,
						languageIndex
					};
					
					target.transform(Direction.WRITE, frame, true);
				}
				
			};
			
			connection.post(writeLanguageTask);
		}
		
	}
	
	/**
	 * Losing focus is the only trigger for storeText, so text edits reach the device only when the
	 * field loses focus.
	 */
	private class TextFocusListener implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			// do not handle
		}
		@Override
		public void focusLost(FocusEvent e)
		{
			storeText();
		}
	}
	
}

/*
 * Shows an internal frame with a combo box listing each FontData from FontRegistry and, below it,
 * a panel that draws the selected font's glyphs. A change of selection runs FontChangeListener. It
 * turns the selected FontData into glyphs through GlyphFactory and hands them to the GlyphPanel.
 */
package de.zalbenex.usw800.addons.font;

import de.zalbenex.usw800.addons.font.data.FontData;
import de.zalbenex.usw800.addons.font.data.FontRegistry;
import de.zalbenex.usw800.common.swing.ComboGroup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JInternalFrame;
import javax.swing.border.EtchedBorder;

public class FontSelectorFrame extends JInternalFrame {
	
	private ComboGroup fontBox;
	private GlyphPanel previewPanel;
	
	public FontSelectorFrame() {
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		super("OSD Fonts", true, true, true, true);
		buildLayout();
	}

	private void buildLayout() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The combo entries keep the order in which FontRegistry returns the fonts.
        for (FontData data : FontRegistry.getInstance().getFonts()) {
        	model.addElement(data);
        }
        fontBox = new ComboGroup("Font:", "", model);
        fontBox.removeSuffix();
        fontBox.setComboWidth(200);
        fontBox.setActionListener(new FontChangeListener());
        fontBox.setBorder(BorderFactory.createEmptyBorder(12, 10, 8, 10));
        
        previewPanel = new GlyphPanel();
        previewPanel.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createLineBorder(getBackground(), 5),
        		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
        
        setLayout(new BorderLayout());
		add(fontBox, BorderLayout.NORTH);
		add(previewPanel, BorderLayout.CENTER);
		
		// switch the selection so that the listener fires for the first font
		fontBox.setSelectedIndex(1);
		fontBox.setSelectedIndex(0);
	}
	
	private class FontChangeListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// If nothing is selected, this is null, createGlyphs returns null and the panel paints
			// only its background.
			FontData data = (FontData) fontBox.getSelectedItem();
			List<Glyph> glyphs = GlyphFactory.getInstance().createGlyphs(data);
			// setGlyphs clears the cached layout so the next paint places the new glyphs, and
			// repaint requests that paint.
			previewPanel.setGlyphs(glyphs);
			previewPanel.repaint();
		}
	}
}

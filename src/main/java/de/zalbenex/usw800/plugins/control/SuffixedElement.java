/*
 * Localized text that can append a suffix and carries a level, A by default. getDisplayText
 * resolves the text with the given resources and adds the suffix only when one is set, so a null
 * suffix leaves the resolved text unchanged.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;

/**
 * Element with suffix.
 */
public class SuffixedElement extends LocalizedText {
	private GuiElement.RomanLevel mode2;
	private String suffix;

	public SuffixedElement(final String beanDisplayKey,TextMode mode) {
		super(beanDisplayKey,mode);
		mode2 = GuiElement.RomanLevel.A;
	}
	
	public void setMode(GuiElement.RomanLevel mode) {
		mode2 = mode;
	}
	
	public GuiElement.RomanLevel getMode() {
		return mode2;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public String getDisplayText(LocalizedResources res) {
		String displayText = resolve(res);
		return suffix == null ? displayText : displayText+suffix;
	}
}

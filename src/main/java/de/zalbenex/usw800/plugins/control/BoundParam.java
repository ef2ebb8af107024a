/*
 * A localized text tagged with a level (kind) and an element kind (role), optionally followed by a
 * suffix when displayed. Module.addParamBinding files each binding under these two values and
 * later looks it up by them, so they must be set before the binding is added.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;

public class BoundParam extends LocalizedText {

  public BoundParam(final String text, final TextMode textMode) {
    super(text, textMode);
  }

  /**
   * Defaults are level A and INPUT, so a binding whose setters are never called is stored under
   * that pair.
   */
  private GuiElement.RomanLevel kind = GuiElement.RomanLevel.A;
  private GuiElement.ElementKind role = GuiElement.ElementKind.INPUT;

  private String suffix;

  public void setKind(GuiElement.RomanLevel kind) {
    this.kind = kind;
  }

  public GuiElement.RomanLevel getKind() {
    return kind;
  }

  public void setRole(GuiElement.ElementKind role) {
    this.role = role;
  }

  public GuiElement.ElementKind getRole() {
    return role;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public String getDisplayText ( final LocalizedResources resources ) {
    final String rawText = this.resolve(resources);
    final String actualText;
    // The text is first resolved against the given resources, and a null suffix leaves it
    // unchanged; for example, a resolved "Gain" with the suffix " dB" becomes "Gain dB".
    if (suffix == null) {
      actualText= rawText;
    } else {
      actualText= rawText + suffix;
    }
    return actualText;
  }

}

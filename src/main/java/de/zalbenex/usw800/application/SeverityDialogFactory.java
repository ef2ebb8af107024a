package de.zalbenex.usw800.application;

import de.zalbenex.common.swing.base.SheetFrame;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Builds sheet-style dialogs for option panes, coloured by severity.
 */
public interface SeverityDialogFactory {

  /**
   * The severity color of a dialog.
   */
  public enum Severity {
    
    /**
     * Show Error in red.
     */
    SEV_ERROR(Color.RED, -1),
    
    /**
     * Show Info in black.
     */
    SEV_INFO(Color.BLACK, -1),
    
    /**
     * Show Warning in orange.
     */
    SEV_WARNING(Color.ORANGE, -1);
    
    private Color color;
    /**
     * Every constant uses -1; the value is read only through getOffset().
     */
    private int offset;
    
    private Severity(final Color color, final int offset) {
      this.color = color;
      this.offset = offset;
    }
    
    /**
     * @return the color.
     */
    public Color getColor() {
      return this.color;
    }
    
    /**
     * @return the offset.
     */
    public int getOffset() {
      return this.offset;
    }
  }
  
  /**
   * Creates the sheet component for the given option pane.
   * 
   * @param optionPane
   *          the optionpane.
   * @param sheetCallback
   *          the callback of the sheet.
   * @return the sheet component.
   */
  JComponent showOptionSheet(JOptionPane optionPane,
      SheetFrame.SheetCallback sheetCallback);
}

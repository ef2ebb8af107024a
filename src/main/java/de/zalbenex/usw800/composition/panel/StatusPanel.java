package de.zalbenex.usw800.composition.panel;

import java.awt.Dimension;

import org.jdesktop.swingx.JXPanel;

/**
 * Base class to passing generic information about status and data.
 *
 */
public abstract class StatusPanel extends JXPanel {

  /**
   * Delivers if this panel is active
   *
   * @return true if this panel is active, else false
   */
  public abstract boolean isActive();

  /**
   * Sets this panel to be active, meaning it has focus.
   *
   * @param active true if this panel should be set active, else false
   */
  public abstract void setActive(boolean active);

  /**
   * Determines the current state the panel shall be presented in.
   * @return The current status value.
   */
  public abstract Status getStatus();

  /**
   * Returns, whether the panel is under edit.
   * This generally should refer to the editable property of panel's column models.
   * @return true, if it is editable, false, otherwise.
   */
  public abstract boolean isEditable();

  /**
   * Returns the size of the content of the panel.
   *
   * @return The current panel's content size.
   */
  public abstract Dimension getContentSize();

  /**
   * Sets the status presentation of the panel.
   *
   * @param status
   *          The new panel status.
   */
  public abstract void setStatus(Status status);

  /**
   * Builds the panel's tooltip text.
   *
   * @return The tooltip text.
   */
  public abstract String generateToolTipString();

  /**
   * Switches the panel's receive indicator. Callers light it when a message arrives and clear it
   * shortly afterwards.
   *
   * @param flag
   *          true to light the indicator, false to clear it.
   */
  public abstract void setReceiveActive(boolean flag);

  /**
   * Switches the panel's send indicator. Callers light it when a notification arrives and clear it
   * shortly afterwards.
   */
  public abstract void setSendActive(boolean flag);

  public abstract void setBordered(boolean flag);

  /**
   * Selection is separate from setActive, which the docs above tie to focus.
   */
  public abstract void setSelected(boolean selected);

  /**
   * Clears the panel's content and unregisters its tooltip, so the panel can be dropped.
   */
  public abstract void cleanup();

  /**
   * Constants are declared in this order; reordering changes ordinal() values and the natural
   * order used by sorting or EnumSet.
   */
  public enum Status {

    Error,
    OK,
    OK_Warning,
    Warning
  }

}

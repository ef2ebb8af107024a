/*
 * Wraps a MatrixPanel in a modal dialog with send and cancel buttons and records which button
 * closed it. The dialog listens to the panel's validity state and enables send only while the
 * matrix is not invalid. A caller shows the dialog, which blocks until it is hidden, then reads
 * isAccepted. Showing the dialog again resets the result, and dispose detaches the dialog from the
 * panel and its buttons.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.citsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityState;
import de.zalbenex.usw800.gui.compactplus.layout.MatrixPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog showing a routing matrix panel with send and cancel buttons.
 */
public class RoutingDialog extends JDialog implements ValidityListener, ActionListener
{
  private static final LocalizedResources RESOURCES = LocalizedResources.getInstance("resource.i18n.tsrouting" + LanguagePrefs.getInstance().getLanguage());
  /**
   * The panel being edited; it is shared with the caller, so the dialog listens to it and detaches
   * again in dispose.
   */
  private MatrixPanel          content;
  private JPanel               mainPanel;
  private JButton              sendButton;
  private JButton              cancelButton;

  /**
   * Result of the last showing: true only after the send button hid the dialog, false after cancel
   * or closing the window.
   */
  private boolean              accepted             = false;



  /**
   * @param content the routing matrix panel shown in the dialog
   */
  public RoutingDialog(final MatrixPanel content)
  {
    super();
    setModal(true);
    setResizable(true);
    // APPLICATION_MODAL makes setVisible(true) block the caller until the dialog is hidden again,
    // which is what lets callers read isAccepted right afterwards.
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

    mainPanel = new JPanel(new BorderLayout(0, 0));
    this.content = content;
    mainPanel.add(content, BorderLayout.CENTER);
    getContentPane().add(mainPanel);

    sendButton = new JButton(RESOURCES.getString("cirouting.button.label.send"));
    sendButton.setIcon(RESOURCES.getIcon("cirouting.button.apply"));
    cancelButton = new JButton(RESOURCES.getString("cirouting.button.label.cancel"));
    cancelButton.setIcon(RESOURCES.getIcon("cirouting.button.cancel"));
    final int width = Math.max(sendButton.getWidth(), cancelButton.getWidth());

    sendButton.setSize(width, sendButton.getHeight());
    // The action commands tie both buttons to the switch in actionPerformed, where this dialog is
    // the single listener.
    sendButton.setActionCommand("APPLY");
    sendButton.addActionListener(this);

    cancelButton.setSize(width, cancelButton.getHeight());
    cancelButton.setActionCommand("CANCEL");
    cancelButton.addActionListener(this);

    final JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    buttonPane.add(sendButton);
    buttonPane.add(cancelButton);

    mainPanel.add(buttonPane, BorderLayout.SOUTH);

    // The window close button only hides the dialog, so accepted keeps the false value set when it
    // was shown and counts as cancel.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    setTitle(RESOURCES.getString("cirouting.dialog.title"));
    setType(Window.Type.UTILITY);

    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    pack();
    // Clamps the packed size to the screen minus 50 pixels on each axis; a 1200x900 pack on a
    // 1024x768 screen becomes 974x718.
    setSize(Math.min(getWidth(), screenSize.width - 50), Math.min(getHeight(), screenSize.height - 50));
    // Syncs the send button with the panel's current state before listening, since later changes
    // arrive only through onStatusChanged.
    onStatusChanged(content.getStatus());
    content.addListener(this);
  }

  /**
   * {@inheritDoc}
   *
   * @see de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityListener#onStatusChanged(de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityState)
   */
  @Override
  public final void onStatusChanged(final ValidityState state)
  {
    // Only invalid disables sending; notconfigured and valid both enable it, and a value with no
    // case leaves the button as it is.
    switch (state) {
    case invalid:
      sendButton.setEnabled(false);
      break;
    case notconfigured:
      sendButton.setEnabled(true);
      break;
    case valid:
      sendButton.setEnabled(true);
      break;
    }
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(final ActionEvent e)
  {
    // Both commands hide the dialog, which ends the modal wait in setVisible(true); a command with
    // no case is ignored.
    switch (e.getActionCommand()) {
    case "APPLY":
      setAccepted(true);
      setVisible(false);
      break;
    case "CANCEL":
      setAccepted(false);
      setVisible(false);
      break;
    }
  }

  /**
   * {@inheritDoc}
   *
   * @see javax.swing.JDialog#dispose()
   */
  @Override
  public void dispose()
  {
    super.dispose();
    // Removes the shared panel and this listener from it, so the panel keeps no reference to the
    // disposed dialog.
    mainPanel.remove(content);
    mainPanel = null;
    content.removeListener(this);
    content = null;

    sendButton.removeActionListener(this);
    sendButton = null;

    cancelButton.removeActionListener(this);
    cancelButton = null;
  }

  /**
   * @return whether the dialog was last closed with the send button
   */
  public boolean isAccepted()
  {
    return accepted;
  }

  /**
   * @param b
   */
  void setAccepted(final boolean b)
  {
    accepted = b;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Showing the dialog resets the accepted state.
   *
   * @see java.awt.Component#setVisible(boolean)
   */
  @Override
  public void setVisible(final boolean b)
  {
    // The reset on show keeps a send from an earlier showing from counting for the current one.
    if (b)
      setAccepted(false);
    super.setVisible(b);
  }
}

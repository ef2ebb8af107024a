/*
 * Asks the user at startup which application type to run and whether to ask again next time, and
 * stores both in BootPrefs. The constructor builds a modal dialog with a tinted message header,
 * radio buttons for the types, a checkbox and an OK button, then presets the controls from
 * BootPrefs. Pressing OK writes the choice back, hides the dialog and sets confirmed. Closing the
 * window disposes it, which clears confirmed. Callers therefore read isConfirmed after the modal
 * setVisible(true) returns and before they call dispose.
 */
package de.zalbenex.usw800.application;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.BootPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.services.info.ThemeInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

public class StartupModeDialog extends JDialog {

  private final static LocalizedResources messages = LocalizedResources
      .getInstance("resource.i18n.bootprefs"
          + LanguagePrefs.getInstance().getLanguage());

  /**
   * Its state is stored as the BootPrefs flag for showing the type selection at startup.
   */
  private final JCheckBox alwaysShowCheckBox;
  private final JRadioButton compactPlusButton;
  private final JPanel contentPanel = new JPanel();
  private final JRadioButton miniPlusButton;
  /**
   * True only between a press of OK and the next dispose.
   */
  private boolean confirmed;
  private final JRadioButton ufoNanoButton;

  public StartupModeDialog(@Nullable final ThemeInfo themeInfo) {
    // Without theme information the default theme is assumed, so the compact plus choice is
    // offered.
    final boolean theme = (themeInfo != null) ? themeInfo.isDefaultTheme()
        : true;
    this.setType(Type.NORMAL);

    // Three icon sizes let the platform pick the one it needs.
    final ArrayList<Image> images = new ArrayList<Image>();
    images.add(StartupModeDialog.messages.getImage("Dialog.lowres")); //$NON-NLS-1$
    images.add(StartupModeDialog.messages.getImage("Dialog.midres")); //$NON-NLS-1$
    images.add(StartupModeDialog.messages.getImage("Dialog.highres")); //$NON-NLS-1$
    this.setIconImages(images);

    // Application modal, so the dialog blocks input to the application's other windows, and a call
    // to setVisible(true) returns only once the dialog is hidden.
    this.setModal(true);
    this.setAlwaysOnTop(true);
    this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    this.setTitle(StartupModeDialog.messages.getString("Dialog.title")); //$NON-NLS-1$
    this.setResizable(false);
    this.getContentPane().setLayout(new BorderLayout());
    this.contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);

    // The group keeps at most one type selected; a button that is not shown is left out of it.
    final ButtonGroup buttongroup = new ButtonGroup();

    final GridBagLayout contentGridbag = new GridBagLayout();
    contentGridbag.columnWidths = new int[] { 105, 0 };
    // Eight rows, of which rows 0, 1, 4, 5 and 6 hold components. Empty rows 2 and 3 and button
    // row 6 carry weight 1.0 and take any extra height.
    contentGridbag.rowHeights = new int[] { 0, 0, 0, 0, 23, 0, 0, 0 };
    contentGridbag.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
    contentGridbag.rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 0.0, 0.0,
        1.0, Double.MIN_VALUE };
    this.contentPanel.setLayout(contentGridbag);

    final JXPanel panelMessage = new JXPanel();
    final FlowLayout fl_panelMessage = (FlowLayout) panelMessage.getLayout();
    fl_panelMessage.setHgap(10);
    fl_panelMessage.setVgap(15);
    fl_panelMessage.setAlignment(FlowLayout.LEFT);
    // A 40 percent white gloss across the top and a translucent blue matte fill give the message
    // header its background.
    final GlossPainter glossPainter = new GlossPainter(new Color(1f, 1f, 1f,
        0.4f), GlossPainter.GlossPosition.TOP);
    final Color GRADIENT_COLOR1 = new Color(0, 0, 182, 25);
    final MattePainter mattePainter = new MattePainter(GRADIENT_COLOR1);
    panelMessage.setBackgroundPainter(new CompoundPainter(
        glossPainter, mattePainter));

    final GridBagConstraints gbc_panelMessage = new GridBagConstraints();
    gbc_panelMessage.fill = GridBagConstraints.HORIZONTAL;
    gbc_panelMessage.gridx = 0;
    gbc_panelMessage.gridy = 0;
    this.contentPanel.add(panelMessage, gbc_panelMessage);

    final JXLabel labelMessage = new JXLabel();
    labelMessage.setText(StartupModeDialog.messages.getString("Dialog.message")); //$NON-NLS-1$
    labelMessage.setForeground(SystemColor.textHighlight);
    labelMessage.setFont(new Font("Arial", Font.BOLD, 15));
    panelMessage.add(labelMessage);

    final JSeparator separator = new JSeparator();
    final GridBagConstraints gbc_separator = new GridBagConstraints();
    gbc_separator.fill = GridBagConstraints.HORIZONTAL;
    gbc_separator.insets = new Insets(0, 0, 5, 0);
    gbc_separator.gridx = 0;
    gbc_separator.gridy = 1;
    this.contentPanel.add(separator, gbc_separator);

    final JPanel panelRadiobuttons = new JPanel();
    final GridBagConstraints gbc_panelRadiobuttons = new GridBagConstraints();
    gbc_panelRadiobuttons.insets = new Insets(0, 0, 5, 0);
    gbc_panelRadiobuttons.gridx = 0;
    gbc_panelRadiobuttons.gridy = 4;
    this.contentPanel.add(panelRadiobuttons, gbc_panelRadiobuttons);
    panelRadiobuttons.setLayout(new BoxLayout(panelRadiobuttons,
        BoxLayout.Y_AXIS));

    // The button is always created because the OK handler and the preset read it, but it is shown
    // and grouped only under the default theme.
    this.compactPlusButton = new JRadioButton(
        StartupModeDialog.messages.getString("Dialog.system.compactplus")); //$NON-NLS-1$
    // All three buttons start unselected; the preset below selects one.
    this.compactPlusButton.setSelected(false);
    if (theme) {
      panelRadiobuttons.add(this.compactPlusButton);
      buttongroup.add(this.compactPlusButton);
    }

    this.miniPlusButton = new JRadioButton(
        StartupModeDialog.messages.getString("Dialog.system.miniplus")); //$NON-NLS-1$
    this.miniPlusButton.setSelected(false);
    panelRadiobuttons.add(this.miniPlusButton);
    buttongroup.add(this.miniPlusButton);

    this.ufoNanoButton = new JRadioButton(
        StartupModeDialog.messages.getString("Dialog.system.ufoNano")); //$NON-NLS-1$
    this.ufoNanoButton.setSelected(false);
    panelRadiobuttons.add(this.ufoNanoButton);
    buttongroup.add(this.ufoNanoButton);

    final JSeparator separator_1 = new JSeparator();
    final GridBagConstraints gbc_separator_1 = new GridBagConstraints();
    gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
    gbc_separator_1.insets = new Insets(0, 0, 5, 0);
    gbc_separator_1.gridx = 0;
    gbc_separator_1.gridy = 5;
    this.contentPanel.add(separator_1, gbc_separator_1);

    final JPanel buttonPane = new JPanel();
    final GridBagConstraints gbc_buttonPane = new GridBagConstraints();
    gbc_buttonPane.insets = new Insets(0, 5, 5, 5);
    gbc_buttonPane.fill = GridBagConstraints.BOTH;
    gbc_buttonPane.gridx = 0;
    gbc_buttonPane.gridy = 6;
    this.contentPanel.add(buttonPane, gbc_buttonPane);
    final GridBagLayout gbl_buttonPane = new GridBagLayout();
    // Column 0 holds the checkbox. Column 1 is an empty stretch with weight 1.0 that pushes the OK
    // button in column 2 to the right edge.
    gbl_buttonPane.columnWidths = new int[] { 237, 0, 0, 0 };
    gbl_buttonPane.rowHeights = new int[] { 23, 0 };
    gbl_buttonPane.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
    gbl_buttonPane.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
    buttonPane.setLayout(gbl_buttonPane);

    // The key is looked up exactly as written, so it must match the entry in the bootprefs bundle.
    this.alwaysShowCheckBox = new JCheckBox(StartupModeDialog.messages.getString("Dialog.alwasyshow.message"));
    final GridBagConstraints gbc_btnAlwasyshow = new GridBagConstraints();
    gbc_btnAlwasyshow.fill = GridBagConstraints.HORIZONTAL;
    gbc_btnAlwasyshow.insets = new Insets(0, 0, 0, 5);
    gbc_btnAlwasyshow.anchor = GridBagConstraints.NORTH;
    gbc_btnAlwasyshow.gridx = 0;
    gbc_btnAlwasyshow.gridy = 0;
    buttonPane.add(this.alwaysShowCheckBox, gbc_btnAlwasyshow);
    final JButton okButton = new JButton("OK");
    final GridBagConstraints gbc_btnOKbutton = new GridBagConstraints();
    gbc_btnOKbutton.gridx = 2;
    gbc_btnOKbutton.gridy = 0;
    buttonPane.add(okButton, gbc_btnOKbutton);
    okButton.setActionCommand("OK");
    // Pressing Enter in the dialog triggers OK.
    this.getRootPane().setDefaultButton(okButton);
    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        StartupModeDialog.this.setVisible(false);
        // save
        BootPrefs.getInstance().setShowTypeSelectionAtStartup(
            StartupModeDialog.this.alwaysShowCheckBox.isSelected());
        // Any selection other than compact plus or mini plus, including none, is stored as
        // UFONANO.
        if (StartupModeDialog.this.compactPlusButton.isSelected()) {
          BootPrefs.getInstance().setType(ApplicationType.UFOCOMPACTPLUS);
        } else if (StartupModeDialog.this.miniPlusButton.isSelected()) {
          BootPrefs.getInstance().setType(ApplicationType.UFOMINI);
        } else {
          BootPrefs.getInstance().setType(ApplicationType.UFONANO);
        }
        // Set last, after BootPrefs holds the new values.
        StartupModeDialog.this.confirmed = true;
      }
    });

    // preset
    this.alwaysShowCheckBox.setSelected(BootPrefs.getInstance()
        .getShowTypeSelectionAtStartup());
    // When its button is hidden, UFOCOMPACTPLUS falls back to mini plus, and any type other than
    // UFONANO and UFOCOMPACTPLUS preselects mini plus. In every case exactly one shown button
    // starts selected.
    switch (BootPrefs.getInstance().getType()) {
    case UFONANO:
      this.ufoNanoButton.setSelected(true);
      break;
    case UFOCOMPACTPLUS:
      if (theme) {
        this.compactPlusButton.setSelected(true);
      } else {
        this.miniPlusButton.setSelected(true);
      }
      break;
    default:
      this.miniPlusButton.setSelected(true);
      break;
    }

    // Closing from the title bar disposes the dialog without saving anything.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.pack();
    // Null centers the dialog on the screen.
    this.setLocationRelativeTo(null);
  }

  @Override
  public void dispose() {
    super.dispose();
    // always reset flag
    this.confirmed = false;
  }

  /**
   * Reports whether OK was pressed since the dialog was last disposed.
   */
  public boolean isConfirmed() {
    return this.confirmed;
  }
}

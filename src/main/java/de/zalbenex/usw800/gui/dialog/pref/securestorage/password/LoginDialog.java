/*
 * Shows a modal password prompt and hands back the typed characters only when the user confirms
 * with OK. The constructor stacks six grid rows: title banner, separator, hint text, password
 * label with field, separator, and a right-aligned OK/Cancel row. A caller runs setVisible(true),
 * which blocks until the dialog hides, then calls getPassword, which yields null for any ending
 * other than OK. The cancelled flag links the button listeners, the setVisible override and both
 * getters.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.password;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class LoginDialog
extends JDialog {
   /**
    * The bundle is chosen once at class load from the security prefix and the current
    * LanguagePrefs language.
    */
   private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.security"+LanguagePrefs.getInstance().getLanguage());
   private boolean cancelled = true;
   private final JPanel mainPanel = new JPanel();
   private final JPasswordField passwordField;

   public LoginDialog(@Nonnull JComponent parent) {
      // The parent must be non-null since getTopLevelAncestor is called on it; its window becomes
      // the owner, or the dialog has no owner if the parent sits in no window.
      super((Window)parent.getTopLevelAncestor());
      this.setUndecorated(false);
      this.setResizable(false);
      this.setIconImage(messages.getImage("loginDialog.title"));
      this.setTitle(messages.getString("loginDialog.title"));
      this.setModal(true);
      this.getContentPane().setLayout(new BorderLayout());
      this.mainPanel.setBorder(new BevelBorder(0, null, null, null, null));
      this.getContentPane().add(this.mainPanel, "North");
      GridBagLayout gridBagLayout = new GridBagLayout();
      // The single column is at least 58 px wide and takes all horizontal slack; rows 2, 3 and 5
      // (hint, password, buttons) share any extra height.
      gridBagLayout.columnWidths = new int[]{58, 0};
      gridBagLayout.rowHeights = new int[]{16, 0, 0, 0, 0, 0, 0};
      gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
      gridBagLayout.rowWeights = new double[]{0.0, 0.0, 1.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
      this.mainPanel.setLayout(gridBagLayout);
      JXPanel titelpanel = new JXPanel();
      titelpanel.setBorder(null);
      Color color = new Color(0, 0, 182, 25);
      MattePainter mp = new MattePainter(color);
      GlossPainter gp = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, 0.4f), GlossPainter.GlossPosition.TOP);
      titelpanel.setBackgroundPainter(new CompoundPainter<Object>(gp, mp));
      FlowLayout flowLayout = (FlowLayout)titelpanel.getLayout();
      flowLayout.setVgap(10);
      flowLayout.setAlignment(0);
      GridBagConstraints gbc_titelpanel = new GridBagConstraints();
      gbc_titelpanel.fill = 1;
      gbc_titelpanel.gridx = 0;
      gbc_titelpanel.gridy = 0;
      this.mainPanel.add(titelpanel, gbc_titelpanel);
      GridBagConstraints gbc_separator = new GridBagConstraints();
      // A 5 px bottom inset separates the line from the hint row.
      gbc_separator.insets = new Insets(0, 0, 5, 0);
      gbc_separator.fill = 2;
      gbc_separator.gridx = 0;
      gbc_separator.gridy = 1;
      JSeparator separator = new JSeparator();
      separator.setForeground(Color.GRAY);
      this.mainPanel.add(separator, gbc_separator);
      JXLabel titel = new JXLabel();
      titel.setText(messages.getString("loginDialog.title"));
      titel.setForeground(SystemColor.textHighlight);
      titel.setFont(new Font("Arial", 1, 25));
      titelpanel.add(titel);
      JXPanel HinweisPanel = new JXPanel();
      FlowLayout flowLayout_1 = (FlowLayout)HinweisPanel.getLayout();
      flowLayout_1.setAlignment(0);
      GridBagConstraints gbc_HinweisPanel = new GridBagConstraints();
      // Anchor 17 is WEST and fill 3 is VERTICAL, so the hint keeps its natural width at the left
      // edge, 5 px in.
      gbc_HinweisPanel.insets = new Insets(0, 5, 5, 0);
      gbc_HinweisPanel.anchor = 17;
      gbc_HinweisPanel.fill = 3;
      gbc_HinweisPanel.gridx = 0;
      gbc_HinweisPanel.gridy = 2;
      this.mainPanel.add(HinweisPanel, gbc_HinweisPanel);
      JXLabel hinweis = new JXLabel();
      hinweis.setForeground(SystemColor.textHighlight);
      hinweis.setHorizontalAlignment(2);
      hinweis.setText(messages.getString("loginDialog.enter.password.label"));
      HinweisPanel.add(hinweis);
      JXPanel panel = new JXPanel();
      panel.setBorder(null);
      FlowLayout flowLayout_3 = (FlowLayout)panel.getLayout();
      flowLayout_3.setAlignment(0);
      GridBagConstraints gbc_panel = new GridBagConstraints();
      // The 25 px left inset indents the password row relative to the hint above it.
      gbc_panel.insets = new Insets(0, 25, 5, 0);
      gbc_panel.fill = 1;
      gbc_panel.gridx = 0;
      gbc_panel.gridy = 3;
      this.mainPanel.add(panel, gbc_panel);
      JLabel label = new JLabel(messages.getString("loginDialog.password.label"));
      // Plain 12 pt, unlike the bold 25 pt title.
      label.setFont(new Font("Dialog", 0, 12));
      panel.add(label);
      // The field starts empty; 25 columns fix its preferred width, which pack then uses for the
      // dialog's size.
      this.passwordField = new JPasswordField("");
      panel.add(this.passwordField);
      this.passwordField.setColumns(25);
      JSeparator separator_2 = new JSeparator();
      separator_2.setForeground(Color.GRAY);
      GridBagConstraints gbc_separator_2 = new GridBagConstraints();
      gbc_separator_2.fill = 2;
      gbc_separator_2.gridx = 0;
      gbc_separator_2.gridy = 4;
      this.mainPanel.add(separator_2, gbc_separator_2);
      JXPanel buttonpanel = new JXPanel();
      FlowLayout flowLayout_2 = (FlowLayout)buttonpanel.getLayout();
      flowLayout_2.setAlignment(2);
      GridBagConstraints gbc_buttonpanel = new GridBagConstraints();
      gbc_buttonpanel.fill = 1;
      gbc_buttonpanel.gridx = 0;
      gbc_buttonpanel.gridy = 5;
      this.mainPanel.add(buttonpanel, gbc_buttonpanel);
      JButton okbutton = new JButton(messages.getString("loginDialog.ok.label"));
      buttonpanel.add(okbutton);
      okbutton.addActionListener(new ActionListener(){

         @Override
          public void actionPerformed(ActionEvent e) {
            // Set before hiding, because hiding returns control to the caller, who reads the
            // result at once.
            LoginDialog.this.cancelled = false;
            LoginDialog.this.setVisible(false);
            LoginDialog.this.dispose();
         }
      });
      okbutton.setActionCommand("OK");
      // Enter typed in the password field confirms through this default button.
      this.getRootPane().setDefaultButton(okbutton);
      JButton cancelButton = new JButton(messages.getString("loginDialog.cancel.label"));
      buttonpanel.add(cancelButton);
      cancelButton.setActionCommand("Cancel");
      cancelButton.addActionListener(new ActionListener(){

         @Override
          public void actionPerformed(ActionEvent e) {
            LoginDialog.this.cancelled = true;
            LoginDialog.this.setVisible(false);
            LoginDialog.this.dispose();
         }
      });
      // 2 is DISPOSE_ON_CLOSE; closing through the frame leaves cancelled true, so getPassword
      // then returns null.
      this.setDefaultCloseOperation(2);
      this.pack();
      this.setLocationRelativeTo(parent);
   }

   @CheckForNull
   public char[] getPassword() {
      // An empty field yields an empty array rather than null, so null means only that the dialog
      // was not confirmed.
      return this.cancelled ? null : this.passwordField.getPassword();
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   @Override
   public void setVisible(boolean b) {
      // Each showing starts as cancelled, so only a click on OK during that showing can make
      // getPassword return characters.
      if (b) {
         this.cancelled = true;
      }
      super.setVisible(b);
   }

}

/*
 * Shows a modal dialog in which the user picks one ImportOptions.MergeAlgorithm from a combo box
 * that lists every enum constant. The constructor builds a five-row grid: a glossy title banner, a
 * separator, the merge label and combo box, a second separator, and a right-aligned OK/Cancel row.
 * A caller shows it with setVisible(true), which blocks because the dialog is modal, then reads
 * isCancelled and, only if that is false, getAlgorithm. The cancelled flag is the one piece of
 * state shared by the buttons, the setVisible override and the caller; it ends up false only when
 * OK closed the dialog.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.password;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.controller.SecureStorageController;
import de.zalbenex.usw800.services.securestorage.SecureStorage.ImportOptions;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ChooseMergeAlgorithmDialog
extends JDialog {
   /**
    * The bundle name is the security prefix plus the language from LanguagePrefs, resolved once
    * when the class loads, so a later language change does not reach dialogs created afterwards.
    */
   protected static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.security"+LanguagePrefs.getInstance().getLanguage());
   private final JButton cancelButton;
   /**
    * Starts true and is set true again on every showing, so any way of closing other than OK
    * reports a cancellation.
    */
   private boolean cancelled = true;
   private final JComboBox<ImportOptions.MergeAlgorithm> algorithmBox;
   private final JPanel mainPanel = new JPanel();

   public ChooseMergeAlgorithmDialog(SecureStorageController pController) {
      // The owner is the window that holds the controller's panel; if that panel is not inside a
      // window, getTopLevelAncestor gives null and the dialog has no owner.
      super((Window)pController.getPanel().getTopLevelAncestor());
      this.setUndecorated(false);
      this.setResizable(false);
      this.setTitle(messages.getString("choosemergealgorithmdialog.title"));
      this.setIconImage(messages.getImage("choosemergealgorithmdialog.title"));
      // Being modal, setVisible(true) blocks the caller until a button or the window's close
      // control hides the dialog.
      this.setModal(true);
      this.getContentPane().setLayout(new BorderLayout());
      this.mainPanel.setBorder(new BevelBorder(0, null, null, null, null));
      this.getContentPane().add(this.mainPanel, "North");
      GridBagLayout gblMainPaneel = new GridBagLayout();
      // Column 0 is at least 58 px wide and takes all horizontal slack; row 0 is at least 16 px
      // high; rows 2 (merge panel) and 4 (button panel) share any extra height.
      gblMainPaneel.columnWidths = new int[]{58, 0};
      gblMainPaneel.rowHeights = new int[]{16, 0, 0, 0, 0, 0};
      gblMainPaneel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
      gblMainPaneel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
      this.mainPanel.setLayout(gblMainPaneel);
      JXPanel titelpanel = new JXPanel();
      titelpanel.setBorder(null);
      // The banner background is a blue matte with alpha 25 of 255, combined with a 40 % white
      // gloss placed at the top.
      Color color = new Color(0, 0, 182, 25);
      MattePainter mp = new MattePainter(color);
      GlossPainter gp = new GlossPainter(new Color(1.0f, 1.0f, 1.0f, 0.4f), GlossPainter.GlossPosition.TOP);
      titelpanel.setBackgroundPainter(new CompoundPainter<Object>(gp, mp));
      // The cast relies on JXPanel keeping JPanel's default FlowLayout; alignment 0 is LEFT.
      FlowLayout flowLayout = (FlowLayout)titelpanel.getLayout();
      flowLayout.setVgap(10);
      flowLayout.setAlignment(0);
      GridBagConstraints gbc_titelpanel = new GridBagConstraints();
      // Fill 1 is BOTH, so the banner stretches over the whole cell; the separators below use 2,
      // HORIZONTAL, and stay one line thick.
      gbc_titelpanel.fill = 1;
      gbc_titelpanel.gridx = 0;
      gbc_titelpanel.gridy = 0;
      this.mainPanel.add(titelpanel, gbc_titelpanel);
      GridBagConstraints gbc_separator = new GridBagConstraints();
      gbc_separator.fill = 2;
      gbc_separator.gridx = 0;
      gbc_separator.gridy = 1;
      JSeparator separator = new JSeparator();
      separator.setForeground(Color.GRAY);
      this.mainPanel.add(separator, gbc_separator);
      JXLabel titel = new JXLabel();
      titel.setHorizontalAlignment(2);
      titel.setText(messages.getString("choosemergealgorithmdialog.title"));
      titel.setForeground(SystemColor.textHighlight);
      titel.setFont(new Font("Arial", 1, 25));
      titelpanel.add(titel);
      JXPanel xPnlMerge = new JXPanel();
      GridBagConstraints gbc_xPnlMerge = new GridBagConstraints();
      gbc_xPnlMerge.fill = 1;
      gbc_xPnlMerge.gridx = 0;
      gbc_xPnlMerge.gridy = 2;
      this.mainPanel.add(xPnlMerge, gbc_xPnlMerge);
      // Three columns (gap, growing content, gap) and five rows (gap, label, small gap, combo,
      // gap); the cell strings "2, 2" and "2, 4" below put the label and the box in column 2, rows
      // 2 and 4.
      xPnlMerge.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.UNRELATED_GAP_COLSPEC}, new RowSpec[]{FormSpecs.UNRELATED_GAP_ROWSPEC, RowSpec.decode("fill:pref"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.UNRELATED_GAP_ROWSPEC}));
      JXLabel xLblMerge = new JXLabel();
      xLblMerge.setForeground(SystemColor.textHighlight);
      xPnlMerge.add(xLblMerge, "2, 2");
      xLblMerge.setHorizontalAlignment(2);
      xLblMerge.setText(messages.getString("choosemergealgorithmdialog.merge.label"));
      this.algorithmBox = new JComboBox<>();
      // The model keeps values() in declaration order and preselects the first constant, so
      // getAlgorithm returns that constant when the user changes nothing.
      this.algorithmBox.setModel(new DefaultComboBoxModel<ImportOptions.MergeAlgorithm>(ImportOptions.MergeAlgorithm.values()));
      xPnlMerge.add(this.algorithmBox, "2, 4");
      JSeparator separator_2 = new JSeparator();
      separator_2.setForeground(Color.GRAY);
      GridBagConstraints gbc_separator_2 = new GridBagConstraints();
      gbc_separator_2.fill = 2;
      gbc_separator_2.gridx = 0;
      gbc_separator_2.gridy = 3;
      this.mainPanel.add(separator_2, gbc_separator_2);
      JXPanel buttonpanel = new JXPanel();
      FlowLayout flowLayout_1 = (FlowLayout)buttonpanel.getLayout();
      // Alignment 2 is RIGHT, which pushes the buttons to the right edge.
      flowLayout_1.setAlignment(2);
      GridBagConstraints gbc_buttonpanel = new GridBagConstraints();
      gbc_buttonpanel.fill = 1;
      gbc_buttonpanel.gridx = 0;
      gbc_buttonpanel.gridy = 4;
      this.mainPanel.add(buttonpanel, gbc_buttonpanel);
      // Button captions reuse the login dialog's keys from the same bundle.
      JButton okbutton = new JButton(messages.getString("loginDialog.ok.label"));
      okbutton.setIcon(messages.getIcon("changeMastePasswordDialog.button.ok"));
      buttonpanel.add(okbutton);
      okbutton.addActionListener(new ActionListener(){

         @Override
          public void actionPerformed(ActionEvent e) {
            // The flag has to be set before hiding, because hiding releases the caller's blocked
            // setVisible(true) call, which then reads isCancelled.
            ChooseMergeAlgorithmDialog.this.cancelled = false;
            ChooseMergeAlgorithmDialog.this.setVisible(false);
            ChooseMergeAlgorithmDialog.this.dispose();
         }
      });
      okbutton.setActionCommand("OK");
      // Pressing Enter anywhere in the dialog triggers OK.
      this.getRootPane().setDefaultButton(okbutton);
      this.cancelButton = new JButton(messages.getString("loginDialog.cancel.label"));
      this.cancelButton.setIcon(messages.getIcon("changeMastePasswordDialog.button.cancel"));
      buttonpanel.add(this.cancelButton);
      this.cancelButton.setActionCommand("Cancel");
      this.cancelButton.addActionListener(new ActionListener(){

         @Override
          public void actionPerformed(ActionEvent e) {
            ChooseMergeAlgorithmDialog.this.cancelled = true;
            ChooseMergeAlgorithmDialog.this.setVisible(false);
            ChooseMergeAlgorithmDialog.this.dispose();
         }
      });
      // 2 is DISPOSE_ON_CLOSE; closing through the window frame runs neither listener, so
      // cancelled keeps the true set when the dialog was shown.
      this.setDefaultCloseOperation(2);
      // pack must run before centering, since setLocationRelativeTo works from the dialog's
      // current size.
      this.pack();
      this.setLocationRelativeTo(pController.getPanel());
   }

   /**
    * Returns the selection even after a cancellation; the value only has meaning when isCancelled
    * is false.
    */
   public ImportOptions.MergeAlgorithm getAlgorithm() {
      return (ImportOptions.MergeAlgorithm)this.algorithmBox.getSelectedItem();
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   @Override
   public void setVisible(boolean b) {
      // Resetting on show keeps an earlier OK from carrying over into a later showing that ends
      // through the window frame; setVisible(false) from the buttons skips this branch and keeps
      // the flag they just set.
      if (b) {
         this.cancelled = true;
      }
      super.setVisible(b);
   }

}

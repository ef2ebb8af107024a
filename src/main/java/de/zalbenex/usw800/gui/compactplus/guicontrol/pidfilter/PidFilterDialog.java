/*
 * Modal dialog for adding or editing one PID filter, with one instance reused across calls.
 * showDialog stores the inputs, the used PIDs, the hex mode and the edited row in fields.
 * prepareDialog then refills the combo boxes and text fields while the button listeners are
 * detached. Document listeners on the PID and remap fields recompute on every change whether Apply
 * is enabled, whether remapping is offered and whether the remap text turns red. Apply or Cancel
 * stores a PidFilter or null in result and closes the window, which ends the blocking setVisible
 * call so showDialog can return it.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.util.inputfield.Bounded13BitDocument;
import de.zalbenex.usw800.util.inputfield.CharFilterDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PidFilterDialog extends JDialog {
   /**
    * The bundle name is the fixed prefix plus the configured language, read once when the class
    * loads.
    */
   private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.pidfilter" + LanguagePrefs.getInstance(
      ).getLanguage());
   private final JButton cancelButton;
   private final PidFilterDialog.CancelListener cancelListener = new PidFilterDialog.CancelListener();
   /**
    * Component the dialog was last positioned against; showDialog repositions only when a
    * different one is passed.
    */
   private Component parentComponent;
   private final JPanel mainPanel;
   private final JComboBox<SortKey<TsProcessingFilterAction>> filterModeBox;
   /**
    * Selects hex or decimal mode for both documents and for the text populateFields writes;
    * showDialog sets it on every call.
    */
   private boolean hexMode;
   private final JComboBox<SortKey<InputOutputIndex>> inputBox;
   /**
    * Inputs offered in the input box, added in the set's iteration order.
    */
   private Set<InputOutputIndex> inputs;
   private final JButton applyButton;
   private final PidFilterDialog.ApplyListener applyListener;
   private final Bounded13BitDocument pidDocument;
   private final JLabel pidLabel;
   /**
    * PIDs the remap value may not equal. The document listeners read it, so it must be set before
    * any field text changes.
    */
   private List<PacketId> existingPids;
   private final JTextField pidField;
   /**
    * Whether the remap field may be enabled at all; the PID listener ANDs it with isValidPid.
    */
   private boolean remapEnabled;
   private final JTextField remapField;
   private final Bounded13BitDocument remapDocument;
   private final JLabel remapLabel;
   /**
    * Filter handed back by showDialog. populateComboBoxes resets it to null on each call, so
    * closing the window without a button returns null.
    */
   private PidFilter result;
   /**
    * Row being edited, or null when a new filter is added.
    */
   private PidFilterTableModel.PidFilterRow editedRow;

   /**
    * Builds the widgets only. Apply and Cancel get their action listeners in prepareDialog, so
    * they do nothing before the first showDialog.
    */
   public PidFilterDialog(Window owner) {
      super(owner, resources.getString("border.label.addservicefilter"), Dialog.ModalityType.APPLICATION_MODAL);
      this.applyListener = new PidFilterDialog.ApplyListener();
      // Initial mode for the two documents created below; showDialog switches them later with
      // setHexMode.
      this.hexMode = true;
      this.mainPanel = new JPanel();
      this.setMinimumSize(new Dimension(450, 160));
      this.setType(Window.Type.UTILITY);
      this.getContentPane().setLayout(new BorderLayout());
      this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.getContentPane().add(this.mainPanel, "Center");
      // Outer grid of gap, left column, gap, right column and gap, in one content row. The left
      // panel holds input and PID, the right one holds filter mode and remap.
      this.mainPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC}, new RowSpec[]{FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC}));
      JPanel panel = new JPanel();
      this.mainPanel.add(panel, "2, 2, fill, top");
      panel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow")}, new RowSpec[]{FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC}));
      JPanel panel2 = new JPanel();
      this.mainPanel.add(panel2, "4, 2, fill, bottom");
      panel2.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow")}, new RowSpec[]{FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC}));
      JLabel inputLabel = new JLabel();
      inputLabel.setText(resources.getString("table.column.input"));
      panel.add(inputLabel, "1, 1, right, default");
      this.inputBox = new JComboBox();
      panel.add(this.inputBox, "3, 1, fill, default");
      JLabel filterModeLabel = new JLabel();
      filterModeLabel.setText(resources.getString("label.filtermode"));
      panel2.add(filterModeLabel, "1, 1, right, default");
      this.filterModeBox = new JComboBox();
      panel2.add(this.filterModeBox, "3, 1, fill, default");
      this.pidLabel = new JLabel();
      this.pidLabel.setText(resources.getString("label.pid"));
      panel.add(this.pidLabel, "1, 3, right, default");
      this.pidField = new JTextField();
      this.pidField.setColumns(4);
      // getValue on this document supplies the PacketId that the listeners and buildFilter read.
      this.pidDocument = new Bounded13BitDocument(CharFilterDocument.CaseMode.TOLOWER, Locale.US, this.hexMode);
      this.pidField.setDocument(this.pidDocument);
      panel.add(this.pidField, "3, 3, fill, default");
      // The PID field drives Apply and the remap controls. Empty text disables all three. Any text
      // enables Apply when the remap text is accepted, and it enables remap only when remapping is
      // allowed and isValidPid accepts the value. The three callbacks hold the same logic, so a
      // change must go into all of them.
      // The callbacks use applyButton and the remap controls, which are assigned further down.
      // This works only because no text change happens before those fields are set.
      this.pidField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            if (!PidFilterDialog.this.pidField.getText().isEmpty()) {
               PidFilterDialog.this.applyButton.setEnabled(PidFilterDialog.this.remapField.getText().isEmpty() || !PidFilterDialog.this.existingPids.contains(PidFilterDialog.this.remapDocument.getValue()) && PidFilterDialog.this.isValidRemapPid(PidFilterDialog.this.remapDocument.getValue()));
               boolean valid = PidFilterDialog.this.isValidPid(PidFilterDialog.this.pidDocument.getValue());
               PidFilterDialog.this.remapField.setEnabled(valid && PidFilterDialog.this.remapEnabled);
               PidFilterDialog.this.remapLabel.setEnabled(valid && PidFilterDialog.this.remapEnabled);
            } else {
               PidFilterDialog.this.applyButton.setEnabled(false);
               PidFilterDialog.this.remapField.setEnabled(false);
               PidFilterDialog.this.remapLabel.setEnabled(false);
            }

         }

         public void insertUpdate(DocumentEvent e) {
            if (!PidFilterDialog.this.pidField.getText().isEmpty()) {
               PidFilterDialog.this.applyButton.setEnabled(PidFilterDialog.this.remapField.getText().isEmpty() || !PidFilterDialog.this.existingPids.contains(PidFilterDialog.this.remapDocument.getValue()) && PidFilterDialog.this.isValidRemapPid(PidFilterDialog.this.remapDocument.getValue()));
               boolean valid = PidFilterDialog.this.isValidPid(PidFilterDialog.this.pidDocument.getValue());
               PidFilterDialog.this.remapField.setEnabled(valid && PidFilterDialog.this.remapEnabled);
               PidFilterDialog.this.remapLabel.setEnabled(valid && PidFilterDialog.this.remapEnabled);
            } else {
               PidFilterDialog.this.applyButton.setEnabled(false);
               PidFilterDialog.this.remapField.setEnabled(false);
               PidFilterDialog.this.remapLabel.setEnabled(false);
            }

         }

         public void removeUpdate(DocumentEvent e) {
            if (!PidFilterDialog.this.pidField.getText().isEmpty()) {
               PidFilterDialog.this.applyButton.setEnabled(PidFilterDialog.this.remapField.getText().isEmpty() || !PidFilterDialog.this.existingPids.contains(PidFilterDialog.this.remapDocument.getValue()) && PidFilterDialog.this.isValidRemapPid(PidFilterDialog.this.remapDocument.getValue()));
               boolean valid = PidFilterDialog.this.isValidPid(PidFilterDialog.this.pidDocument.getValue());
               PidFilterDialog.this.remapField.setEnabled(valid && PidFilterDialog.this.remapEnabled);
               PidFilterDialog.this.remapLabel.setEnabled(valid && PidFilterDialog.this.remapEnabled);
            } else {
               PidFilterDialog.this.applyButton.setEnabled(false);
               PidFilterDialog.this.remapField.setEnabled(false);
               PidFilterDialog.this.remapLabel.setEnabled(false);
            }

         }
      });
      this.remapLabel = new JLabel(resources.getString("label.replaceby"));
      // Remap label and field start disabled; only the PID listener enables them, once a PID
      // passes isValidPid and remapping is allowed.
      this.remapLabel.setEnabled(false);
      panel2.add(this.remapLabel, "1, 3, right, default");
      this.remapField = new JTextField();
      panel2.add(this.remapField, "3, 3, fill, default");
      this.remapField.setColumns(4);
      this.remapField.setEnabled(false);
      this.remapDocument = new Bounded13BitDocument(CharFilterDocument.CaseMode.TOLOWER, Locale.US, this.hexMode);
      this.remapField.setDocument(this.remapDocument);
      // Apply is enabled only when the PID field has text and the remap text is either empty or a
      // PID that is not in existingPids and not rejected by isValidRemapPid. Any failure,
      // including an empty PID field, disables Apply and paints the remap text red. Success
      // restores the default colour by passing null. Here too, the three callbacks must stay
      // identical.
      this.remapField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            if (!PidFilterDialog.this.pidField.getText().isEmpty() && (PidFilterDialog.this.remapField.getText().isEmpty() || !PidFilterDialog.this.existingPids.contains(PidFilterDialog.this.remapDocument.getValue())) && (PidFilterDialog.this.remapField.getText().isEmpty() || PidFilterDialog.this.isValidRemapPid(PidFilterDialog.this.remapDocument.getValue()))) {
               PidFilterDialog.this.applyButton.setEnabled(true);
               PidFilterDialog.this.remapField.setForeground(null);
            } else {
               PidFilterDialog.this.applyButton.setEnabled(false);
               PidFilterDialog.this.remapField.setForeground(Color.RED);
            }

         }

         public void insertUpdate(DocumentEvent e) {
            if (!PidFilterDialog.this.pidField.getText().isEmpty() && (PidFilterDialog.this.remapField.getText().isEmpty() || !PidFilterDialog.this.existingPids.contains(PidFilterDialog.this.remapDocument.getValue())) && (PidFilterDialog.this.remapField.getText().isEmpty() || PidFilterDialog.this.isValidRemapPid(PidFilterDialog.this.remapDocument.getValue()))) {
               PidFilterDialog.this.applyButton.setEnabled(true);
               PidFilterDialog.this.remapField.setForeground(null);
            } else {
               PidFilterDialog.this.applyButton.setEnabled(false);
               PidFilterDialog.this.remapField.setForeground(Color.RED);
            }

         }

         public void removeUpdate(DocumentEvent e) {
            if (!PidFilterDialog.this.pidField.getText().isEmpty() && (PidFilterDialog.this.remapField.getText().isEmpty() || !PidFilterDialog.this.existingPids.contains(PidFilterDialog.this.remapDocument.getValue())) && (PidFilterDialog.this.remapField.getText().isEmpty() || PidFilterDialog.this.isValidRemapPid(PidFilterDialog.this.remapDocument.getValue()))) {
               PidFilterDialog.this.applyButton.setEnabled(true);
               PidFilterDialog.this.remapField.setForeground(null);
            } else {
               PidFilterDialog.this.applyButton.setEnabled(false);
               PidFilterDialog.this.remapField.setForeground(Color.RED);
            }

         }
      });
      JPanel panel3 = new JPanel();
      // FlowLayout alignment 2 is FlowLayout.RIGHT, so the buttons sit at the bottom right.
      panel3.setLayout(new FlowLayout(2));
      this.getContentPane().add(panel3, "South");
      this.applyButton = new JButton();
      this.applyButton.setText(resources.getString("button.label.apply"));
      this.applyButton.setIcon(resources.getIcon("button.apply"));
      panel3.add(this.applyButton);
      // Enter triggers Apply, but only while the listeners above leave Apply enabled.
      this.getRootPane().setDefaultButton(this.applyButton);
      this.cancelButton = new JButton();
      this.cancelButton.setText(resources.getString("button.label.cancel"));
      this.cancelButton.setIcon(resources.getIcon("button.cancel"));
      this.cancelButton.setActionCommand("Cancel");
      panel3.add(this.cancelButton);
   }

   // Rejects PIDs 0, 1, 2 and 16 to 20 as remap targets.
   private boolean isValidRemapPid(PacketId remapPid) {
      return !remapPid.equals(new PacketId("0")) && !remapPid.equals(new PacketId("1")) && !remapPid.equals(new PacketId("2")) && !remapPid.equals(new PacketId("16")) && !remapPid.equals(new PacketId("17")) && !remapPid.equals(new PacketId("18")) && !remapPid.equals(new PacketId("19")) && !remapPid.equals(new PacketId("20"));
   }

   // Remapping is only offered for PIDs other than 0, 1 and 16 to 19.
   private boolean isValidPid(PacketId pid) {
      return !pid.equals(new PacketId("0")) && !pid.equals(new PacketId("1")) && !pid.equals(new PacketId("16")) && !pid.equals(new PacketId("17")) && !pid.equals(new PacketId("18")) && !pid.equals(new PacketId("19"));
   }

   /**
    * Paired with registerListeners. addActionListener does not skip duplicates, so each
    * re-registration must come after this removal or clicks would run twice.
    */
   private void unregisterListeners() {
      this.applyButton.removeActionListener(this.applyListener);
      this.cancelButton.removeActionListener(this.cancelListener);
   }

   private void registerListeners() {
      this.applyButton.addActionListener(this.applyListener);
      this.cancelButton.addActionListener(this.cancelListener);
   }

   /**
    * Returns null when the PID field is empty. Otherwise it reads both documents and the selected
    * SortKey of each combo box, so both boxes need a selected item.
    */
   public PidFilter buildFilter() {
      return this.pidField.getText().isEmpty() ? null : new PidFilter(this.pidDocument.getValue(), this.remapDocument.getValue(), (TsProcessingFilterAction)((SortKey)this.filterModeBox.getSelectedItem()).getValue(), (InputOutputIndex)((SortKey)this.inputBox.getSelectedItem()).getValue());
   }

   /**
    * Combo boxes are filled before the fields because setSelectedItem on a non-editable JComboBox
    * only selects an item already in its model. The finally block reattaches the button listeners
    * even if filling throws.
    */
   private void prepareDialog() {
      this.unregisterListeners();

      try {
         this.populateComboBoxes();
         this.populateFields(this.editedRow);
      } finally {
         this.registerListeners();
      }

   }

   private void populateFields(PidFilterTableModel.PidFilterRow row) {
      // Apply starts enabled. The setText calls below fire the document listeners, which then set
      // the final Apply state from the new text.
      this.applyButton.setEnabled(true);
      // A null row means a new filter, with defaults BLOCK and input index 0. Input and PID are
      // unlocked again because an earlier edit may have locked them.
      if (row == null) {
         this.filterModeBox.setSelectedItem(new SortKey(TsProcessingFilterAction.BLOCK));
         this.inputBox.setSelectedItem(new SortKey(new InputOutputIndex("0")));
         this.pidField.setText("");
         this.remapField.setText("");
         this.inputBox.setEnabled(true);
         this.pidField.setEnabled(true);
         this.pidField.setEditable(true);
         // Set last, so Apply stays off until a PID is typed, whatever the listeners decided.
         this.applyButton.setEnabled(false);
      } else {
         this.filterModeBox.setSelectedItem(new SortKey(row.getFilterMode()));
         this.inputBox.setSelectedItem(new SortKey(row.getInput()));
         // PacketId formats the text itself in hex mode, and its numeric value does in decimal
         // mode, matching the document mode set in showDialog.
         this.pidField.setText(this.hexMode ? row.getPid().getGuiString(null) : row.getPid().getValue().getGuiString(null));
         this.remapField.setText(row.getRemapPid() != null ? (this.hexMode ? row.getRemapPid().getGuiString(null) : row.getRemapPid().getValue().getGuiString(null)) : "");
         // Input and PID are exactly what PidFilterRow equality uses, so they stay locked while
         // editing; mode and remap remain editable.
         this.inputBox.setEnabled(false);
         this.pidField.setEnabled(false);
      }

   }

   private void populateComboBoxes() {
      this.result = null;
      this.inputBox.removeAllItems();
      Iterator inputIterator = this.inputs.iterator();

      while(inputIterator.hasNext()) {
         InputOutputIndex input = (InputOutputIndex)inputIterator.next();
         // Each input is wrapped in a SortKey, the item type that populateFields and buildFilter
         // work with.
         this.inputBox.addItem(new SortKey(input));
      }

      this.filterModeBox.removeAllItems();
      TsProcessingFilterAction[] actions = TsProcessingFilterAction.values();
      int actionCount = actions.length;

      // Modes are added in enum declaration order, then BLOCK is selected as the default.
      for(int index = 0; index < actionCount; ++index) {
         TsProcessingFilterAction action = actions[index];
         this.filterModeBox.addItem(new SortKey(action));
      }

      this.filterModeBox.setSelectedItem(new SortKey(TsProcessingFilterAction.BLOCK));
   }

   // Shows the modal dialog and returns the entered filter, or null when cancelled.
   public PidFilter showDialog(boolean remappingEnabled, Set<InputOutputIndex> inputs, PidFilterTableModel.PidFilterRow editingRow, List<PacketId> existingPids, Component relativeFrame, boolean hexMode) {
      // All dialog state is assigned before prepareDialog, since filling the fields fires the
      // document listeners, which read existingPids and remapEnabled.
      this.hexMode = hexMode;
      this.pidLabel.setText(hexMode ? resources.getString("label.pid") : resources.getString("label.pid.dec"));
      this.pidDocument.setHexMode(hexMode);
      this.remapDocument.setHexMode(hexMode);
      this.inputs = inputs;
      this.existingPids = existingPids;
      this.editedRow = editingRow;
      this.remapEnabled = remappingEnabled;
      // The edited row's current remap PID is removed from the caller's list, which changes in
      // place, so keeping the same remap target is not flagged as a duplicate. List.remove drops
      // only the first occurrence.
      if (editingRow != null) {
         this.existingPids.remove(editingRow.getRemapPid());
      }

      this.prepareDialog();
      // Centred on relativeFrame only when that differs from the last one; reopening over the same
      // component leaves the dialog where it was.
      if (this.parentComponent == null || this.parentComponent != relativeFrame) {
         this.setLocationRelativeTo(relativeFrame);
         this.parentComponent = relativeFrame;
      }

      this.validate();
      // APPLICATION_MODAL makes this call block until Apply, Cancel or a window close hides the
      // dialog; result is read only afterwards.
      this.setVisible(true);
      return this.result;
   }

   private final class ApplyListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         // The filter is built before dispose, and dispose ends the blocking setVisible in
         // showDialog, which then returns result.
         PidFilterDialog.this.result = PidFilterDialog.this.buildFilter();
         PidFilterDialog.this.dispose();
         PidFilterDialog.this.setVisible(false);
      }
   }

   private final class CancelListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         // Overwrites any earlier result, so Cancel yields null.
         PidFilterDialog.this.result = null;
         PidFilterDialog.this.dispose();
         PidFilterDialog.this.setVisible(false);
      }
   }
}

/*
 * Modal dialog that creates a new service filter or edits an existing table row. showDialog stores
 * the caller's inputs, existing IDs, edited row and hex mode. It then calls reset, which fills
 * both combos before filling the fields. Finally it calls setVisible(true), which blocks because
 * the dialog is application-modal. Apply or Cancel stores result and disposes the dialog, so
 * showDialog then returns that result. Document listeners on the ID and replacement fields keep
 * the Apply button enabled only while the entry is usable. The replacement field turns red when
 * its value is already taken.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.util.inputfield.ByteLimitedDocument;
import de.zalbenex.usw800.util.inputfield.Word16ValueDocument;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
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

public class ServiceFilterDialog extends JDialog {

	/**
	 * The bundle name is the base name with the current language appended, resolved once when the
	 * class loads.
	 */
	private static final LocalizedResources i18n = LocalizedResources
			.getInstance("resource.i18n.servicefilter"
					+ LanguagePrefs.getInstance().getLanguage());
	private final JTextField idField;
	private final JTextField nameField;

	private final JComboBox<SortKey<InputOutputIndex>> inputCombo;
	private final JComboBox<SortKey<TsProcessingFilterAction>> filterModeCombo;

	private final JButton applyButton;
	private final ApplyListener applyListener = new ApplyListener();
	private final JButton cancelButton;
	private final CancelListener cancelListener = new CancelListener();
	private final JPanel formPanel = new JPanel();
	private final JLabel idLabel;
	/**
	 * Null means the dialog is adding a new filter; otherwise the row being edited.
	 */
	private ServiceFilterTableModel.ServiceFilterRow editedFilter;

	/**
	 * Set by ApplyListener, cleared by CancelListener and resetCombos, and returned by showDialog.
	 */
	private ServiceFilter result;

	/**
	 * Remembers the last owner so the dialog is re-centred only when the owner changes; otherwise
	 * it keeps its previous position.
	 */
	private Component ownerComponent;

	private Set<InputOutputIndex> inputs;
	private final Word16ValueDocument idDocument;

	private final Word16ValueDocument replaceDocument;
	private final JTextField replaceField;
	private final JLabel replaceLabel;
	private boolean replaceEnabled;
	/**
	 * The caller's list, not a copy. The replacement listeners call contains on it, so it must be
	 * set by showDialog before the replacement field changes.
	 */
	private List<ServiceId> existingIds = null;
	/**
	 * Chooses hexadecimal or decimal entry and display for both ID fields; showDialog overwrites
	 * it on every call.
	 */
	private boolean hexMode = true;

	public ServiceFilterDialog(Window parent) {
		super(parent, i18n.getString("border.label.addservicefilter"),
				Dialog.ModalityType.APPLICATION_MODAL);

		this.setMinimumSize(new Dimension(450, 180));

		setType(Type.UTILITY);

		getContentPane().setLayout(new BorderLayout());

		formPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(formPanel, BorderLayout.CENTER);
		// Nine columns (gap, label, growing field, gap, label, growing field, gap) and seven rows,
		// addressed below as "column, row" with labels in columns 2 and 6 and fields in 4 and 8.
		formPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC, }));
		final JLabel label_4 = new JLabel();
		label_4.setText(i18n.getString("table.column.input"));
		formPanel.add(label_4, "2, 2, right, default");

		inputCombo = new JComboBox<SortKey<InputOutputIndex>>();
		formPanel.add(inputCombo, "4, 2, fill, default");

		final JLabel label_3 = new JLabel();
		label_3.setText(i18n.getString("label.servicename"));
		formPanel.add(label_3, "2, 4, right, default");

		nameField = new JTextField();
		nameField.setColumns(10);
		// This 10-byte limit lasts only until populateFields installs a new document sized 20
		// bytes or the row's name length.
		nameField.setDocument(new ByteLimitedDocument(10));
		formPanel.add(nameField, "4, 4, fill, default");

		final JLabel label_5 = new JLabel();
		label_5.setText(i18n.getString("label.filtermode"));
		formPanel.add(label_5, "6, 4, right, default");

		filterModeCombo = new JComboBox<SortKey<TsProcessingFilterAction>>();
		formPanel.add(filterModeCombo, "8, 4, fill, default");

		idLabel = new JLabel();
		idLabel.setText(i18n.getString("label.serviceid"));
		formPanel.add(idLabel, "2, 6, right, default");

		idField = new JTextField();
		idField.setColumns(4);
		// Created with the initial hex mode; showDialog switches it with setHexMode before any
		// text is written.
		idDocument = new Word16ValueDocument(hexMode);
		idField.setDocument(idDocument);
		formPanel.add(idField, "4, 6, fill, default");
		// Apply is allowed only while the ID field holds text and the replacement ID does not
		// conflict, and all three document events apply this same rule.
		this.idField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (!idField.getText().isEmpty() && !replaceConflicts()) {
					applyButton.setEnabled(true);
				} else {
					applyButton.setEnabled(false);
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (!idField.getText().isEmpty() && !replaceConflicts()) {
					applyButton.setEnabled(true);
				} else {
					applyButton.setEnabled(false);
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (!idField.getText().isEmpty() && !replaceConflicts()) {
					applyButton.setEnabled(true);
				} else {
					applyButton.setEnabled(false);
				}
			}
		});

		replaceLabel = new JLabel(i18n.getString("label.replaceby"));
		formPanel.add(replaceLabel, "6, 6, right, default");

		replaceField = new JTextField();
		formPanel.add(replaceField, "8, 6, fill, default");
		replaceField.setColumns(4);
		replaceDocument = new Word16ValueDocument(hexMode);
		replaceField.setDocument(replaceDocument);
		// A non-empty replacement whose parsed value is already in existingIds disables Apply and
		// turns the text red. Any other content enables Apply and sets the foreground to null, so
		// the colour is inherited again.
		this.replaceField.getDocument().addDocumentListener(
				new DocumentListener() {

					@Override
					public void removeUpdate(DocumentEvent e) {
						if (!replaceField.getText().isEmpty()
								&& ServiceFilterDialog.this.existingIds
										.contains(replaceDocument.getValue())) {
							applyButton.setEnabled(false);
							replaceField.setForeground(Color.RED);
						} else {
							applyButton.setEnabled(true);
							replaceField.setForeground(null);
						}
					}

					@Override
					public void insertUpdate(DocumentEvent e) {
						if (!replaceField.getText().isEmpty()
								&& existingIds.contains(replaceDocument.getValue())) {
							applyButton.setEnabled(false);
							replaceField.setForeground(Color.RED);
						} else {
							applyButton.setEnabled(true);
							replaceField.setForeground(null);
						}
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						if (!replaceField.getText().isEmpty()
								&& existingIds.contains(replaceDocument.getValue())) {
							applyButton.setEnabled(false);
							replaceField.setForeground(Color.RED);
						} else {
							applyButton.setEnabled(true);
							replaceField.setForeground(null);
						}
					}
				});

		final JPanel panel_1 = new JPanel();
		panel_1.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(panel_1, BorderLayout.SOUTH);

		applyButton = new JButton();
		applyButton.setText(i18n.getString("button.label.apply"));
		applyButton.setIcon(i18n.getIcon("button.apply"));
		panel_1.add(applyButton);
		// Pressing Enter in the dialog triggers Apply whenever the button is enabled.
		getRootPane().setDefaultButton(applyButton);

		cancelButton = new JButton();
		cancelButton.setText(i18n.getString("button.label.cancel"));
		cancelButton.setIcon(i18n.getIcon("button.cancel"));
		cancelButton.setActionCommand("Cancel");
		panel_1.add(cancelButton);
	}

	/**
	 * True only when the replacement field has text and its parsed value is in existingIds; an
	 * empty field never conflicts.
	 */
	private boolean replaceConflicts() {
		return !replaceField.getText().isEmpty()
				&& existingIds.contains(replaceDocument.getValue());
	}

	/**
	 * Used by reset so that each call removes the listeners before adding them again, so repeated
	 * showDialog calls never stack duplicate action listeners.
	 */
	private void removeListeners() {
		applyButton.removeActionListener(applyListener);
		cancelButton.removeActionListener(cancelListener);
	}

	private void addListeners() {
		applyButton.addActionListener(applyListener);

		cancelButton.addActionListener(cancelListener);
	}

	private final class ApplyListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The result is stored before dispose and setVisible(false) end the modal loop, so
			// showDialog sees it when setVisible returns.
			result = createFilter();
			ServiceFilterDialog.this.dispose();
			ServiceFilterDialog.this.setVisible(false);
		}
	}

	/**
	 * Returns null when the ID field is empty. Otherwise it reads both IDs from their documents
	 * and takes the selected input and filter mode. Both combos must have a selection, because the
	 * selected item is cast and unwrapped without a null check.
	 */
	public ServiceFilter createFilter() {
		if (idField.getText().isEmpty()) {
			return null;
		}
		ServiceId sid = idDocument.getValue();
		ServiceId replaceById = replaceDocument.getValue();
		ServiceName name = nameField.getText().isEmpty() ? null
				: new ServiceName(nameField.getText());

		InputOutputIndex input = ((SortKey<InputOutputIndex>) inputCombo.getSelectedItem())
				.getValue();

		TsProcessingFilterAction filterMode = ((SortKey<TsProcessingFilterAction>) filterModeCombo
				.getSelectedItem()).getValue();
		return new ServiceFilter(sid, replaceById, name, filterMode, input);
	}

	private final class CancelListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Cancel always yields null, even while editing an existing row.
			result = null;
			ServiceFilterDialog.this.dispose();
			ServiceFilterDialog.this.setVisible(false);

		}
	}

	/**
	 * Combos are filled before populateFields selects entries in them. The finally block
	 * reattaches the listeners even if filling fails.
	 */
	private void reset() {
		removeListeners();
		try {
			resetCombos();
			populateFields(editedFilter);
		} finally {
			addListeners();

		}
	}

	private void populateFields(
			ServiceFilterTableModel.ServiceFilterRow filter) {
		// The add branch ends by disabling Apply again. Clearing a non-empty replacement field
		// fires its listener, and an empty replacement enables Apply.
		applyButton.setEnabled(true);
		if (filter == null) {
			// A non-editable JComboBox selects only an item equal to one of its entries. These
			// fresh SortKey instances therefore match the ones added by resetCombos only through
			// SortKey equality.
			filterModeCombo.setSelectedItem(new SortKey<TsProcessingFilterAction>(
					TsProcessingFilterAction.DEFAULT));
			inputCombo.setSelectedItem(new SortKey<InputOutputIndex>(
					new InputOutputIndex("0")));

			nameField.setDocument(new ByteLimitedDocument(20));
			nameField.setText("");
			idField.setText("");
			replaceField.setText("");
			inputCombo.setEnabled(true);
			idField.setEnabled(true);
			idField.setEditable(true);
			nameField.setEnabled(true);
			nameField.setEditable(true);
			applyButton.setEnabled(false);
		} else {

			filterModeCombo.setSelectedItem(new SortKey<TsProcessingFilterAction>(
					filter.getPolicy()));
			inputCombo.setSelectedItem(new SortKey<InputOutputIndex>(filter
					.getKey()));
			// For a row with status, the byte limit equals the current name's length and the field
			// is disabled, so the name cannot grow.
			if (filter.hasStatus()) {
				nameField.setDocument(new ByteLimitedDocument(filter.getName()
						.getGuiString(null).length()));
			} else {
				nameField.setDocument(new ByteLimitedDocument(20));
			}
			nameField.setText(filter.getName().getGuiString(null));
			// In hex mode the ID object is shown directly; in decimal mode its inner service ID is
			// shown instead.
			idField.setText(hexMode ? filter.getSid().getGuiString(null)
					: filter.getSid().getServiceId().getGuiString(null));
			// A row without a remapped ID shows an empty replacement field.
			replaceField
					.setText(filter.getRemappedSid() != null ? (hexMode ? filter
							.getRemappedSid().getGuiString(null) : filter
							.getRemappedSid().getServiceId().getGuiString(null))
							: "");
			nameField.setEnabled(!filter.hasStatus());
			// Input and ID stay locked while editing; only name, mode and replacement can change.
			inputCombo.setEnabled(false);
			idField.setEnabled(false);
		}
		if (replaceEnabled) {
			replaceField.setEnabled(true);
			replaceLabel.setEnabled(true);
		} else {
			replaceField.setEnabled(false);
			replaceLabel.setEnabled(false);
		}
	}

	private void resetCombos() {
		result = null;

		inputCombo.removeAllItems();
		// inputs must be non-null; each entry becomes one combo item in the set's iteration order.
		for (InputOutputIndex tuner : inputs) {
			inputCombo.addItem(new SortKey<InputOutputIndex>(tuner));
		}

		filterModeCombo.removeAllItems();
		for (TsProcessingFilterAction fm : TsProcessingFilterAction.values()) {
			filterModeCombo.addItem(new SortKey<TsProcessingFilterAction>(fm));
		}

		// Every reset starts with the DEFAULT action selected.
		filterModeCombo.setSelectedItem(new SortKey<TsProcessingFilterAction>(
				TsProcessingFilterAction.DEFAULT));
	}

	/**
	 * Blocks until the dialog closes. It returns the filter built on Apply, or null on Cancel. It
	 * also returns null when the window is closed another way, because resetCombos cleared result.
	 */
	public ServiceFilter showDialog(boolean replaceEnabled,
			Set<InputOutputIndex> inputs,
			ServiceFilterTableModel.ServiceFilterRow editedFilter, List<ServiceId> existingIds,
			Component owner, boolean hexMode) {
		this.hexMode = hexMode;
		idLabel.setText(hexMode ? i18n.getString("label.serviceid") : i18n.getString("label.serviceid.dec"));
		// Both documents switch mode before reset writes the row's IDs into them.
		idDocument.setHexMode(hexMode);
		replaceDocument.setHexMode(hexMode);
		this.inputs = inputs;
		this.existingIds = existingIds;
		this.editedFilter = editedFilter;
		this.replaceEnabled = replaceEnabled;
		// the edited filter's own replacement id must not count as a conflict
		if (editedFilter != null) {
			// This removes the first matching entry from the caller's own list, so that list is
			// changed after the call.
			this.existingIds.remove(editedFilter.getRemappedSid());
		}
		reset();
		if (ownerComponent == null || ownerComponent != owner) {
			this.setLocationRelativeTo(owner);
			ownerComponent = owner;
		}
		// Lays out the form again, since the ID label text and field contents may have changed.
		validate();

		setVisible(true);

		return result;
	}
}

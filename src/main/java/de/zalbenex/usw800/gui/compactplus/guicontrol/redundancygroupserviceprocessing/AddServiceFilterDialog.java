/*
 * Modal dialog that collects a service id, an optional service name, a filter action and an
 * ensurance setting, and returns them as a RedundancyFilter, or null when cancelled. The widgets
 * are built once in the constructor and reused. Each showDialog call sets the id format, stores
 * the row to edit and calls reloadDialog, which refills the combos, loads the row's values or
 * blank defaults and registers the button listeners. setVisible(true) blocks until apply or cancel
 * closes the dialog; showDialog then returns the result field that those actions set.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.EnsuranceEnabled;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.RedundancyGroupTableModel.Row2;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.util.inputfield.ByteLimitedDocument;
import de.zalbenex.usw800.util.inputfield.Word16ValueDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddServiceFilterDialog extends JDialog {

    /**
     * Clears result so that showDialog returns null.
     */
    private final class CancelAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent arg0) {
            result = null;
            dispose();
            setVisible(false);
        }
    }

    /**
     * Stores what buildFilter returns, which is null if the service id field is empty.
     */
    private final class ApplyAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent arg0) {
            result = buildFilter();
            dispose();
            setVisible(false);
        }

    }

    private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.redundancygroupserviceprocessing"
            + LanguagePrefs.getInstance().getLanguage());

    private final JButton cancelButton;

    private final CancelAction cancelAction = new CancelAction();

    private Component parent;
    private final JPanel formPanel = new JPanel();
    /**
     * When false, the ensurance label and combo are hidden, but buildFilter still reads the
     * combo's selection.
     */
    private boolean showControls;
    private final JComboBox ensuranceCombo;
    private final JLabel ensuranceLabel;

    /**
     * Set by showDialog. It chooses the service id label, the document's mode and which id string
     * applyFilter writes into the field.
     */
    private boolean decimalIds = true;
    private final JTextField nameField;
    private final JButton applyButton;

    private final ApplyAction applyAction = new ApplyAction();
    private final JComboBox<SortKey<RedundancyGroupProcessingConfigActionEnum>> modeCombo;
    private final JLabel modeLabel;

    /**
     * The value showDialog returns. populateCombos resets it to null on each opening, so closing
     * the window without pressing a button gives null.
     */
    private RedundancyFilter result;
    private final Word16ValueDocument serviceIdDocument;
    private final JLabel serviceIdLabel;
    private final JTextField serviceIdField;
    /**
     * The row being edited, or null for a new filter.
     */
    private Row2 currentFilter;

    public AddServiceFilterDialog(final Window owner) {
        super(owner, strings.getString("border.label.addservicefilter"),
                Dialog.ModalityType.APPLICATION_MODAL);
        setMinimumSize(new Dimension(450, 180));
        setType(Type.UTILITY);

        this.getContentPane().setLayout(new BorderLayout());
        formPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(formPanel, BorderLayout.CENTER);
        formPanel.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
                new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC, }));

        JLabel nameLabel = new JLabel();
        nameLabel.setText(strings.getString("label.servicename"));
        formPanel.add(nameLabel, "2, 4, right, default");

        nameField = new JTextField();
        nameField.setColumns(10);
        // applyFilter replaces this document on every opening, so the 10-byte limit holds only
        // until the first showDialog.
        nameField.setDocument(new ByteLimitedDocument(10));
        formPanel.add(nameField, "4, 4, fill, default");

        ensuranceLabel = new JLabel(strings.getString("label.ensuranceEnabled"));
        formPanel.add(ensuranceLabel, "6, 4, right, default");

        ensuranceCombo = new JComboBox();
        formPanel.add(ensuranceCombo, "8, 4, fill, default");

        serviceIdLabel = new JLabel();
        serviceIdLabel.setText(strings.getString("label.serviceid"));
        formPanel.add(serviceIdLabel, "2, 6, right, default");

        serviceIdField = new JTextField();
        serviceIdField.setColumns(4);
        // showDialog switches this document's mode on each opening. The same document stays
        // attached, so the document listener added below keeps firing.
        serviceIdDocument = new Word16ValueDocument(decimalIds);
        serviceIdField.setDocument(serviceIdDocument);
        formPanel.add(serviceIdField, "4, 6, fill, default");

        modeLabel = new JLabel();
        modeLabel.setText(strings.getString("label.filtermode"));
        formPanel.add(modeLabel, "6, 6, right, default");

        modeCombo = new JComboBox();
        formPanel.add(modeCombo, "8, 6, fill, default");

        // apply is only possible once a service id has been entered
        serviceIdField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(final DocumentEvent arg0) {
                if (!serviceIdField.getText().isEmpty()) {
                    applyButton.setEnabled(true);
                } else {
                    applyButton.setEnabled(false);
                }
            }

            @Override
            public void insertUpdate(final DocumentEvent arg0) {
                if (!serviceIdField.getText().isEmpty()) {
                    applyButton.setEnabled(true);
                } else {
                    applyButton.setEnabled(false);
                }

            }

            @Override
            public void removeUpdate(final DocumentEvent arg0) {
                if (!serviceIdField.getText().isEmpty()) {
                    applyButton.setEnabled(true);
                } else {
                    applyButton.setEnabled(false);
                }
            }
        });

        final JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.getContentPane().add(buttonPane, BorderLayout.SOUTH);

        applyButton = new JButton();
        applyButton.setActionCommand("OK");
        applyButton.setText(strings.getString("button.label.apply"));
        applyButton.setIcon(strings.getIcon("button.apply"));
        buttonPane.add(applyButton);
        // Pressing Enter triggers apply, but only while the button is enabled.
        getRootPane().setDefaultButton(applyButton);

        cancelButton = new JButton();
        cancelButton.setText(strings.getString("button.label.cancel"));
        cancelButton.setIcon(strings.getIcon("button.cancel"));
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);

    }

    /**
     * Paired with addListeners so that each button holds exactly one listener however often the
     * dialog reopens. On the first opening there is nothing to remove, and Swing ignores that.
     */
    private void removeListeners() {
        applyButton.removeActionListener(applyAction);
        cancelButton.removeActionListener(cancelAction);
    }

    private void addListeners() {
        applyButton.addActionListener(applyAction);
        cancelButton.addActionListener(cancelAction);
    }

    /**
     * Returns null when the id field is empty, and an empty name becomes a null ServiceName. Both
     * combos must have a selection, as populateCombos leaves them; the ensurance combo is read
     * even when hidden.
     */
    public RedundancyFilter buildFilter() {
        if (serviceIdField.getText().isEmpty()) {
            return null;
        }
        final ServiceId serviceId = serviceIdDocument.getValue();
        final ServiceName name = nameField.getText().isEmpty() ? null : new ServiceName(
                nameField.getText());
        @SuppressWarnings("unchecked")
        final RedundancyGroupProcessingConfigActionEnum mode = ((SortKey<RedundancyGroupProcessingConfigActionEnum>) modeCombo.getSelectedItem()).getValue();
        final EnsuranceEnabled ensuranceEnabled = ((SortKey<EnsuranceEnabled>) ensuranceCombo.getSelectedItem()).getValue();

        return new RedundancyFilter(serviceId, name, mode, ensuranceEnabled);
    }

    private void reloadDialog() {

        // The listeners are registered only in this finally block, so they are in place after each
        // opening even if loading the row throws.
        removeListeners();
        try {

            populateCombos();
            applyFilter(currentFilter);
        } finally {
            addListeners();
        }
    }

    private void applyFilter(final Row2 filter) {
        // Enabled first. The new-filter branch disables it again at its end, after setText("") has
        // already fired the id listener, so typing an id is what enables it. For an existing row
        // it stays enabled.
        applyButton.setEnabled(true);
        if (filter == null) {
            modeCombo.setSelectedItem(new SortKey(TsProcessingFilterAction.DEFAULT));
            nameField.setDocument(new ByteLimitedDocument(20));
            nameField.setText("");
            serviceIdField.setText("");
            serviceIdField.setEnabled(true);
            serviceIdField.setEditable(true);
            nameField.setEnabled(true);
            nameField.setEditable(true);
            applyButton.setEnabled(false);
            ensuranceCombo.setSelectedItem(new SortKey<EnsuranceEnabled>(EnsuranceEnabled.TRUE));
        } else {
            modeCombo.setSelectedItem(new SortKey(filter.getFilterMode()));
            // An existing entry's name field is limited to that name's current length and
            // disabled; otherwise the name may be up to 20 bytes and is editable.
            if (filter.hasEntry()) {
                nameField.setDocument(new ByteLimitedDocument(filter.getServiceName().getGuiString(
                        null).length()));
            } else {
                nameField.setDocument(new ByteLimitedDocument(20));
            }
            nameField.setText(filter.getServiceName().getGuiString(null));
            // In decimal mode the id's own GUI string is shown; otherwise the nested service id's
            // string is shown.
            serviceIdField.setText(decimalIds ? filter.getServiceId().getGuiString(null) : filter.getServiceId().getServiceId().getGuiString(null));
            nameField.setEnabled(!filter.hasEntry());
            // The service id of an existing row cannot be changed.
            serviceIdField.setEnabled(false);
            // A row with no service state shows TRUE.
            ensuranceCombo.setSelectedItem(new SortKey<EnsuranceEnabled>(
                    (filter.getServiceState() == null ? EnsuranceEnabled.TRUE
                            : filter.getServiceState())));
        }
        if (showControls) {
            ensuranceCombo.setVisible(true);
            ensuranceLabel.setVisible(true);
        } else {
            ensuranceCombo.setVisible(false);
            ensuranceLabel.setVisible(false);
        }

    }

    /**
     * Rebuilds the action combo from every enum value, and the ensurance combo from TRUE and FALSE
     * with TRUE selected.
     */
    private void populateCombos() {
        result = null;

        modeCombo.removeAllItems();

        for (final RedundancyGroupProcessingConfigActionEnum val : RedundancyGroupProcessingConfigActionEnum.values()) {
            modeCombo.addItem(new SortKey<RedundancyGroupProcessingConfigActionEnum>(val));
        }
        modeCombo.setSelectedItem(new SortKey(TsProcessingFilterAction.DEFAULT));

        ensuranceCombo.removeAllItems();
        ensuranceCombo.addItem(new SortKey<EnsuranceEnabled>(EnsuranceEnabled.TRUE));
        ensuranceCombo.addItem(new SortKey<EnsuranceEnabled>(EnsuranceEnabled.FALSE));
        ensuranceCombo.setSelectedItem(new SortKey<EnsuranceEnabled>(EnsuranceEnabled.TRUE));

    }

    /**
     * Blocks until the user applies or cancels, because the dialog is application modal. decimal
     * chooses the id label and is also passed to setHexMode; operatingMode only sets the text of
     * the mode label.
     */
    public RedundancyFilter showDialog(final boolean showControls, final Row2 filt,
            final Component parent,
            final RedundancyGroupProcessingConfigOperatingModeEnum operatingMode,
            final boolean decimal) {
        this.decimalIds = decimal;
        serviceIdLabel.setText(decimal ? strings.getString("label.serviceid")
                : strings.getString("label.serviceid.dec"));
        serviceIdDocument.setHexMode(decimal);
        this.currentFilter = filt;
        this.showControls = showControls;

        modeLabel.setText(operatingMode.getGuiString(null));
        reloadDialog();

        // Repositions the dialog only when the parent differs from the last one, so reopening over
        // the same parent keeps the place the user left it. A null parent centres the dialog on
        // the screen each time.
        if (this.parent == null || this.parent != parent) {
            this.setLocationRelativeTo(parent);
            this.parent = parent;
        }
        validate();
        setVisible(true);
        return result;
    }
}

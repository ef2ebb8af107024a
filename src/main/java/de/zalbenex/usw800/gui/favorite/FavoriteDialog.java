/*
 * Builds the modal favorites dialog owned by the main application frame. It holds a sortable
 * JXTable over a FavoriteTableModel with single-row selection, a column of table action buttons, a
 * filter row, an optional expert row for entering an IP and a serial, and an OK/Cancel footer. No
 * listeners are attached here: the controls are handed out through getters, and the dialog only
 * lays them out, recentres itself when shown, and enables the row buttons from the selection when
 * updateButtonStates is called. Closing the window is routed to FavoriteManagementController
 * instead of the default close handling. The FREETEXT column gets a double-click text editor, and
 * stopCellEdit and cancelCellEdit commit or drop its edits.
 */
package de.zalbenex.usw800.gui.favorite;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * {@inheritDoc} <br>
 *
 * gui for favorite management
 *
 */
public final class FavoriteDialog extends JDialog implements Refreshable {
    /** resourcen */
    private static final LocalizedResources                    resourceBundle      = LocalizedResources.getInstance("resource.i18n.favoritedialog"
                                                                                       + LanguagePrefs.getInstance().getLanguage());

    /**
     * On the panel only while the expert row is shown; setExtendedFields adds and removes it
     * together with the IP and serial fields.
     */
    private final JButton                                      addButton           = new JButton();

    private final JButton                                      cancelButton        = new JButton();

    private final JButton                                      identifyButton      = new JButton();

    /**
     * Starts unselected at the end of initComponents; nothing in this class reads its state, since
     * setExtendedFields receives the on/off flag as a parameter.
     */
    private final JToggleButton                                expertToggle        = new JToggleButton();

    private final JButton                                      exportButton        = new JButton();

    /**
     * 'export'-button
     */
    public JButton getExportButton() {
        return exportButton;
    }

    /**
     * Created in the constructor rather than at declaration because it needs the model passed in;
     * initComponents relies on it already existing.
     */
    private final JXTable                                      table;

    /**
     * Placed at the right end of the filter row; this class adds no items to it.
     */
    private final JComboBox<FavoriteTableModel.Column>         columnCombo         = new JComboBox<FavoriteTableModel.Column>();

    /**
     * Its text is read through getFilterText; the filter label's mnemonic moves focus here because
     * of setLabelFor in initComponents.
     */
    private final JTextField                                   filterField         = new JTextField("", 20);

    private final JButton                                      importButton        = new JButton();

    /**
     * 'import'-button
     */
    public JButton getImportButton() {
        return importButton;
    }

    private final JLabel                                       filterLabel         = new JLabel(resourceBundle.getString("favorite.label.filter"));

    private final JButton                                      okButton            = new JButton();

    private final JButton                                      removeButton        = new JButton();

    /** hauptpanel */
    private final JPanel                                       mainPanel           = new JPanel(new GridBagLayout());

    /** erweitert */
    private final JLabel                                       ipLabel             = new JLabel(resourceBundle.getString("favorite.ip.label"));

    /**
     * Not on the panel until setExtendedFields(true) adds it in grid row 10; the same holds for
     * the serial label and field below.
     */
    private final JTextField                                   ipField             = new JTextField("", 20);

    private final JLabel                                       serialLabel         = new JLabel(resourceBundle.getString("favorite.serial.label"));

    private final JTextField                                   serialField         = new JTextField("", 10);

    /**
     * serial field
     */
    public JTextField getSerialField() {
        return serialField;
    }

    /**
     * konstruktor
     *
     * @param model
     */
    public FavoriteDialog(final FavoriteTableModel model) {
        // Modal and owned by the main frame, so while shown it blocks input to that frame, a
        // setVisible(true) call does not return until it is hidden, and setVisible can centre it
        // on that owner.
        super(USW800Frame.getInstance().getFrame(), true);
        setResizable(true);
        // processWindowEvent consumes WINDOW_CLOSING before the default close operation would run,
        // so this setting does not decide what closing does.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle(resourceBundle.getString("favorite.dialog.title"));
        // Width is capped at 800 and never wider than the screen: on a 1920-wide screen it is 800,
        // on a 640-wide one 640; height is 650. The pack call at the end of initComponents later
        // replaces this size with the layout's preferred size.
        setSize(Math.min(Toolkit.getDefaultToolkit().getScreenSize().width, 800), 650);
        setMinimumSize(new Dimension(500, 200));

        table = new JXTable(model);
        table.setAutoCreateRowSorter(true);
        // Rows alternate between the theme's background colour and its highlight colour.
        final Highlighter highlighter = HighlighterFactory.createAlternateStriping(
            ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        table.setHighlighters(highlighter);
        table.setVisibleRowCount(20);
        // Single selection means at most one favorite is ever the target of identify, remove or
        // OK.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setHorizontalScrollEnabled(true);
        table.setFillsViewportHeight(false);
        table.setColumnControlVisible(true);
        // initComponents turns header reordering off again later, so it ends up disabled.
        table.getTableHeader().setReorderingAllowed(true);

        // Sorts on model column 0, the FREETEXT column, before the dialog is laid out.
        model.sortByColumn(0, true);

        // Must run after table is assigned, since it configures the table and wraps it in the
        // scroll pane.
        initComponents();
    }

    /**
     * {@inheritDoc} <br>
     *
     * refreshes window location
     */
    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            // Recentred on the owner on every show, not only the first, so the dialog follows the
            // main frame if that has moved in between.
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    /**
     * {@inheritDoc} <br>
     */
    @Override
    public void refresh() {
    }

    /**
     * 'add'-button
     */
    public JButton getAddButton() {
        return addButton;
    }

    /**
     * 'cancel'-button
     */
    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * 'identify'-button
     */
    public JButton getIdentifyButton() {
        return identifyButton;
    }

    /**
     * 'expert'-toggle-button
     */
    public JToggleButton getExpertToggle() {
        return expertToggle;
    }

    /**
     * table
     */
    public JXTable getTable() {
        return table;
    }

    /**
     * column selector combo
     */
    public JComboBox<FavoriteTableModel.Column> getColumnCombo() {
        return columnCombo;
    }

    /**
     * filter text
     */
    public String getFilterText() {
        return filterField.getText();
    }

    /**
     * filter field
     */
    public JTextField getFilterField() {
        return filterField;
    }

    /**
     * 'ok'-button
     */
    public JButton getOkButton() {
        return okButton;
    }

    /**
     * 'remove'-button
     */
    public JButton getRemoveButton() {
        return removeButton;
    }

    /**
     * initialisiert gui
     */
    private void initComponents() {
        // texte, icons, tooltips und mnemonics
        addButton.setText(resourceBundle.getString("favorite.button.add"));
        addButton.setIcon(resourceBundle.getIcon("favorite.button.add"));
        addButton.setToolTipText(resourceBundle.getTooltip("favorite.button.add"));
        addButton.setMnemonic(resourceBundle.getMnemonic("favorite.button.add"));

        // The label mnemonics and field tooltips use their own keys, separate from the label texts
        // read where the labels are declared.
        serialField.setToolTipText(resourceBundle.getTooltip("favorite.serial"));
        serialLabel.setDisplayedMnemonic(resourceBundle.getMnemonic("favorite.serial"));
        // setLabelFor makes the label's mnemonic move keyboard focus to the serial field; the IP
        // and filter labels are bound the same way below.
        serialLabel.setLabelFor(serialField);

        ipField.setToolTipText(resourceBundle.getTooltip("favorite.ip.field"));
        ipLabel.setDisplayedMnemonic(resourceBundle.getMnemonic("favorite.ip"));
        ipLabel.setLabelFor(ipField);

        filterLabel.setDisplayedMnemonic(resourceBundle.getMnemonic("favorite.filter"));
        filterLabel.setLabelFor(filterField);

        identifyButton.setText(resourceBundle.getString("favorite.button.identify"));
        identifyButton.setIcon(resourceBundle.getIcon("favorite.button.identify"));
        identifyButton.setToolTipText(resourceBundle.getTooltip("favorite.button.identify"));
        identifyButton.setMnemonic(resourceBundle.getMnemonic("favorite.button.identify"));

        removeButton.setText(resourceBundle.getString("favorite.button.remove"));
        removeButton.setIcon(resourceBundle.getIcon("favorite.button.remove"));
        removeButton.setToolTipText(resourceBundle.getTooltip("favorite.button.remove"));
        removeButton.setMnemonic(resourceBundle.getMnemonic("favorite.button.remove"));

        importButton.setText(resourceBundle.getString("favorite.button.import"));
        importButton.setIcon(resourceBundle.getIcon("favorite.button.import"));
        importButton.setToolTipText(resourceBundle.getTooltip("favorite.button.import"));
        importButton.setMnemonic(resourceBundle.getMnemonic("favorite.button.import"));

        exportButton.setText(resourceBundle.getString("favorite.button.export"));
        exportButton.setIcon(resourceBundle.getIcon("favorite.button.export"));
        exportButton.setToolTipText(resourceBundle.getTooltip("favorite.button.export"));
        exportButton.setMnemonic(resourceBundle.getMnemonic("favorite.button.export"));

        expertToggle.setText(resourceBundle.getString("favorite.button.expert"));
        expertToggle.setIcon(resourceBundle.getIcon("favorite.button.expert"));
        expertToggle.setToolTipText(resourceBundle.getTooltip("favorite.button.expert"));
        expertToggle.setMnemonic(resourceBundle.getMnemonic("favorite.button.expert"));

        // OK and Cancel get no mnemonic, unlike the other buttons.
        okButton.setText(resourceBundle.getString("favorite.button.ok"));
        okButton.setIcon(resourceBundle.getIcon("favorite.button.ok"));
        okButton.setToolTipText(resourceBundle.getTooltip("favorite.button.ok"));
        cancelButton.setText(resourceBundle.getString("favorite.button.cancel"));
        cancelButton.setIcon(resourceBundle.getIcon("favorite.button.cancel"));
        cancelButton.setToolTipText(resourceBundle.getTooltip("favorite.button.cancel"));

        // damit buttons gleich groß werden!!
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        // tableproperties
        table.getTableHeader().setReorderingAllowed(false);
        // These settings come after the constructor's: the line above turns header reordering back
        // off, and selection is again limited to one row at a time.
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setHorizontalScrollEnabled(true);

        // edit
        installCellEditor();

        final JScrollPane pane = new JScrollPane(table);
        // The viewport behind the table takes the table's background, so with fillsViewportHeight
        // off the empty area below the last row does not show a different colour.
        pane.getViewport().setBackground(table.getBackground());

        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10),
            BorderFactory.createTitledBorder(resourceBundle.getString("favorite.panel.title"))));

        // Grid plan of the main panel: the table spans columns 0-5 and rows 0-9 and takes the
        // extra space through its 1.0 weights; column 6 holds the action buttons in rows 0-3; row
        // 10 is kept for the expert row; row 11 holds the filter controls.
        mainPanel.add(pane, new GridBagConstraints(0, 0, 6, 10, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(5, 10, 10, 0), 0, 0));

        mainPanel.add(identifyButton, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 10), 0, 0));

        mainPanel.add(removeButton, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 10), 0, 0));

        // Import and export get a top inset of 10 instead of 5, which sets them off as a second
        // group below identify and remove.
        mainPanel.add(importButton, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 10), 0, 0));

        mainPanel.add(exportButton, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 10), 0, 0));

        // buttonpanel
        final JPanel buttonPanel = new JPanel(new GridBagLayout());

        buttonPanel.add(expertToggle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 12, 10, 10), 0, 0));

        // Empty filler with weightx 1.0 absorbs the spare width, keeping the expert toggle at the
        // left and pushing OK and Cancel to the right edge.
        buttonPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        buttonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));

        buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(10, 10, 10, 12), 0, 0));

        // root:
        getContentPane().setLayout(new GridBagLayout());
        // main
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // footer
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // filter
        mainPanel.add(filterLabel, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        // The filter field spans grid columns 1-5, next to the label in column 0, and stretches
        // with weightx 1.0; the combo in column 6 lines up under the action buttons.
        mainPanel.add(filterField, new GridBagConstraints(1, 11, 5, 2, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
        mainPanel.add(columnCombo, new GridBagConstraints(6, 11, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

        // Unselected matches the starting layout, in which the expert row has not been added.
        expertToggle.setSelected(false);
        // Sizes the dialog to the preferred size of the finished layout.
        pack();
        // No row is selected yet, so identify, remove and OK start disabled.
        updateButtonStates();
    }

    /** activiert das editieren der zellen */
    private void installCellEditor() {
        // A fresh plain text field editor; a double click is needed to start editing, so single
        // clicks still just select the row.
        final DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        editor.setClickCountToStart(2);

        // The column is looked up by the model's title for FREETEXT, so this depends on the
        // table's column identifiers matching the model's column names; cancelCellEdit and
        // stopCellEdit find the editor the same way.
        table.getColumn(table.getModel().getColumnName(FavoriteTableModel.Column.FREETEXT.ordinal())).setCellEditor(editor);
    }

    /** abbruch der edition */
    public void cancelCellEdit() {
        // Drops the text being typed and leaves the cell value unchanged; it acts on the editor
        // that installCellEditor put on the FREETEXT column.
        table.getColumn(table.getModel().getColumnName(FavoriteTableModel.Column.FREETEXT.ordinal()))
        .getCellEditor().cancelCellEditing();
    }

    /** übernahme der edition */
    public void stopCellEdit() {
        // Commits the typed text: the table's editingStopped handling writes it through the
        // model's setValueAt, which also copies it into the favorite's description.
        table.getColumn(table.getModel().getColumnName(FavoriteTableModel.Column.FREETEXT.ordinal()))
        .getCellEditor().stopCellEditing();
    }

    /**
     * {@inheritDoc} <br>
     *
     * reakttion auf schliessen
     */
    @Override
    public void processWindowEvent(final WindowEvent e) {
        // WINDOW_CLOSING is not passed on, so the default close operation never runs and the
        // controller is asked to hide the dialog instead; every other window event follows the
        // normal path.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            FavoriteManagementController.getInstance().setDialogVisible(false);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * setzt buttonstates richtig
     */
    public void updateButtonStates() {
        // Each row action needs a target; with single selection this count is 0 or 1. The states
        // are recomputed only when this method is called, and in this class that happens once, at
        // the end of initComponents.
        final int selection = table.getSelectedRowCount();
        identifyButton.setEnabled(selection > 0);
        removeButton.setEnabled(selection > 0);
        okButton.setEnabled(selection > 0);
    }

    /**
     * aktiviert (de)aktiviert erweiterte ansicht
     *
     * @param enabled
     */
    public void setExtendedFields(final boolean enabled) {
        if (enabled) {
            // Row 10 sits between the table (rows 0-9) and the filter row (11). Calling this twice
            // with true does no harm, because adding a component already in the same container
            // first removes it.
            mainPanel.add(ipLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
            // Spans columns 1-2; the serial label and field take columns 3-5, so the add button lines
            // up in column 6.
            mainPanel.add(ipField, new GridBagConstraints(1, 10, 2, 1, 1.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
            mainPanel.add(serialLabel, new GridBagConstraints(3, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
            // The 0.5 weight here, against the IP field's 1.5, gives the IP field the larger share
            // of spare width.
            mainPanel.add(serialField, new GridBagConstraints(4, 10, 2, 1, 0.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
            mainPanel.add(addButton, new GridBagConstraints(6, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        } else {
            // Removing a component that is not on the panel does nothing, so disabling twice does
            // no harm either.
            mainPanel.remove(serialLabel);
            mainPanel.remove(serialField);
            mainPanel.remove(ipLabel);
            mainPanel.remove(ipField);
            mainPanel.remove(addButton);
        }
        // Re-lays out the panel so the expert row appears or disappears right away instead of at
        // the next layout pass.
        mainPanel.validate();
    }

    /**
     * @return the ipField
     */
    public JTextField getIpField() {
        return ipField;
    }
}

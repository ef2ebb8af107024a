/*
 * Builds the modal dialog that lists discovered demultiplexers in one table and earlier ones in a
 * history table, with side buttons, a progress bar, an optional IP entry row and OK/Cancel. The
 * constructor measures column widths from the font, and initButtons then sets texts, configures
 * both tables, lays out three stacked panels and sets the starting state. The controller drives
 * the dialog from outside through the getters and the public setters and sizing methods.
 * updateButtonStates recomputes button enablement from the current selections each time it is
 * called. Window closing and refresh both go through the controller's setDialogVisible(false).
 */
package de.zalbenex.usw800.gui.demux;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * The <code>DemuxDiscoveryDialog</code> class is the dialog that
 * displays the found demultiplexers.
 */
final class DemuxDiscoveryDialog extends JDialog implements Refreshable {

    /**
     * The bundle name gets the language from LanguagePrefs as a suffix once, when the class is
     * initialized, so every label is read in that language for the life of the class.
     */
    private static final LocalizedResources bundle =
            LocalizedResources.getInstance("resource.i18n.demuxdiscovery" +
                    LanguagePrefs.getInstance().getLanguage());

    private final JButton addButton = new JButton();
    private final JButton addFavoriteButton = new JButton();
    private final JButton addFavoriteHistoryButton = new JButton();
    private final JButton cancelButton = new JButton();
    private final JButton fromFavoritesButton = new JButton();
    private final JButton identifyButton = new JButton();
    private final JXTable discoveredTable;
    private final JToggleButton expertToggle = new JToggleButton();
    /**
     * Width of column 2 in both tables. It is -1 until computeColumnWidths runs in the
     * constructor, which must happen before either sizing method reads it.
     */
    private int secondColumnWidth = -1;
    private final JButton historyIdentifyButton = new JButton();
    private final JXTable historyTable;
    /**
     * One renderer, set only on column 0 of the discovered table.
     */
    private final IconCellRenderer cellRenderer = new IconCellRenderer();
    private final JTextField ipField = new JTextField("", 20);
    private final JLabel ipLabel = new JLabel(bundle.getString("demuxdiscovery.ip.label"));
    /**
     * This starting value is replaced in computeColumnWidths before any column is sized.
     */
    private int addressColumnWidth = 150;
    private final JButton okButton = new JButton();
    /**
     * Width used for column 5. It is -1 until computeColumnWidths measures it.
     */
    private int shortColumnWidth = -1;
    private final JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
    private final JButton refreshButton = new JButton();
    private final JButton removeButton = new JButton();
    /**
     * Kept as a field so setIpEntryVisible can add and remove the IP row after layout.
     */
    private final JPanel mainPanel = new JPanel(new GridBagLayout());

    public DemuxDiscoveryDialog(TableModel discoveredModel, TableModel historyModel) {
        // The dialog is modal and owned by the main application frame, so setVisible(true) blocks
        // the caller until the dialog is hidden.
        super(USW800Frame.getInstance().getFrame(), true);
        setResizable(true);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        setTitle(bundle.getString("demuxdiscovery.dialog.title"));
        // Width is capped at 900 and at the screen width: a 1280-pixel screen gives 900, an
        // 800-pixel screen gives 800. Height is fixed at 650.
        final int dw = Math.min(Toolkit.getDefaultToolkit().getScreenSize().width, 900);
        setSize(dw, 650);
        setMinimumSize(new Dimension(640, 400));

        //
        //  construct all the used tables here
        //
        discoveredTable = new JXTable(discoveredModel);
        historyTable = new JXTable(historyModel);
        // The expert columns are taken out and put back by the controller, so a change of the
        // models' column count does not build the columns anew.
        discoveredTable.setAutoCreateColumnsFromModel(false);
        historyTable.setAutoCreateColumnsFromModel(false);
        // Widths must be measured before initButtons, because initButtons calls both sizing
        // methods, which read them.
        computeColumnWidths();
        initButtons();
    }


    @Override
    public void refresh() {
        // A refresh request hides the dialog through the controller instead of redrawing it.
        DemuxDiscoveryController.getInstance().setDialogVisible(false);
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JButton getAddFavoriteButton() {
        return addFavoriteButton;
    }

    public JButton getAddFavoriteHistoryButton() {
        return addFavoriteHistoryButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public JButton getFromFavoritesButton() {
        return fromFavoritesButton;
    }

    public JButton getIdentifyButton() {
        return identifyButton;
    }

    public JXTable getDiscoveredTable() {
        return discoveredTable;
    }

    public JToggleButton getExpertToggle() {
        return expertToggle;
    }

    public JButton getHistoryIdentifyButton() {
        return historyIdentifyButton;
    }

    /**
     * Returned as a JTable, unlike getDiscoveredTable, which returns the JXTable.
     */
    public JTable getHistoryTable() {
        return historyTable;
    }

    public JTextField getIpField() {
        return ipField;
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JButton getRefreshButton() {
        return refreshButton;
    }

    public JButton getRemoveButton() {
        return removeButton;
    }

    /**
     * Sets up the button texts and icons and lays out the dialog.
     */
    private void initButtons() {

        identifyButton.setText(bundle.getString("demuxdiscovery.button.identify"));
        identifyButton.setIcon(bundle.getIcon("demuxdiscovery.button.identify"));
        identifyButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.identify"));
        // getMnemonic returns a Character that is unboxed here, so each mnemonic key must exist in
        // the bundle or this line fails.
        identifyButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.identify").charValue());

        historyIdentifyButton.setText(bundle.getString("demuxdiscovery.button.identify"));
        historyIdentifyButton.setIcon(bundle.getIcon("demuxdiscovery.button.identify"));
        historyIdentifyButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.identify"));
        // Same text, icon and tooltip as identifyButton, but the mnemonic comes from a separate
        // key so the two buttons can use different keys.
        historyIdentifyButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.identify2").charValue());

        refreshButton.setText(bundle.getString("demuxdiscovery.button.refresh"));
        refreshButton.setIcon(bundle.getIcon("demuxdiscovery.button.refresh"));
        refreshButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.refresh"));
        refreshButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.refresh").charValue());

        addFavoriteButton.setText(bundle.getString("demuxdiscovery.button.addtofavorite"));
        addFavoriteButton.setIcon(bundle.getIcon("demuxdiscovery.button.addtofavorite"));
        addFavoriteButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.addtofavorite"));
        addFavoriteButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.addtofavorite").charValue());
        // Both favorite buttons share one set of resources. One acts on the discovered table, the
        // other on the history table.
        addFavoriteHistoryButton.setText(bundle.getString("demuxdiscovery.button.addtofavorite"));
        addFavoriteHistoryButton.setIcon(bundle.getIcon("demuxdiscovery.button.addtofavorite"));
        addFavoriteHistoryButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.addtofavorite"));
        addFavoriteHistoryButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.addtofavorite").charValue());

        addButton.setText(bundle.getString("demuxdiscovery.button.add"));
        addButton.setIcon(bundle.getIcon("demuxdiscovery.button.add"));
        addButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.add"));
        addButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.add").charValue());

        removeButton.setText(bundle.getString("demuxdiscovery.button.remove"));
        removeButton.setIcon(bundle.getIcon("demuxdiscovery.button.remove"));
        removeButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.remove"));
        removeButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.remove").charValue());

        ipField.setToolTipText(bundle.getTooltip("demuxdiscovery.ip.field"));
        // setLabelFor makes the label's mnemonic move focus into the IP field.
        ipLabel.setDisplayedMnemonic(bundle.getMnemonic("demuxdiscovery.ip").charValue());
        ipLabel.setLabelFor(ipField);

        expertToggle.setText(bundle.getString("demuxdiscovery.button.expert"));
        expertToggle.setIcon(bundle.getIcon("demuxdiscovery.button.expert"));
        expertToggle.setToolTipText(bundle.getTooltip("demuxdiscovery.button.expert"));
        expertToggle.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.expert").charValue());

        fromFavoritesButton.setText(bundle.getString("demuxdiscovery.button.fromfavorites"));
        fromFavoritesButton.setIcon(bundle.getIcon("demuxdiscovery.button.fromfavorites"));
        fromFavoritesButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.fromfavorites"));
        fromFavoritesButton.setMnemonic(bundle.getMnemonic("demuxdiscovery.button.fromfavorites").charValue());


        //////////// button group settings ////////////
        okButton.setText(bundle.getString("demuxdiscovery.button.ok"));
        okButton.setIcon(bundle.getIcon("demuxdiscovery.button.ok"));
        okButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.ok"));

        cancelButton.setText(bundle.getString("demuxdiscovery.button.cancel"));
        cancelButton.setIcon(bundle.getIcon("demuxdiscovery.button.cancel"));
        cancelButton.setToolTipText(bundle.getTooltip("demuxdiscovery.button.cancel"));

        // OK gets Cancel's preferred size, read after Cancel's text and icon are set, so both
        // buttons are the same size.
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        //////////// pane for all table aligned elements settings ////////////
        final JScrollPane scrollPane = new JScrollPane(discoveredTable);
        // The viewport is painted in the table's background so the area below the last row matches
        // the rows.
        scrollPane.getViewport().setBackground(discoveredTable.getBackground());

        discoveredTable.getTableHeader().setReorderingAllowed(false);
        discoveredTable.setColumnSelectionAllowed(false);
        discoveredTable.setRowSelectionAllowed(true);
        // Single selection lets updateButtonStates treat getSelectedRow as the one chosen entry.
        discoveredTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Resizing a column gives space to, or takes it from, the last column only.
        discoveredTable.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
        // One striping highlighter is built here and reused for the history table.
        final Highlighter hl = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
                ColorTheme.highlightTextColor());
        discoveredTable.setHighlighters(new Highlighter[]{hl});


        // Runs after the table settings are in place. It looks up columns 0 to 2 by model name, so
        // the model needs at least three columns.
        sizeDiscoveredColumns();

        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setStringPainted(false);
        progressBar.setToolTipText(bundle.getTooltip("demuxdiscovery.progress"));
        final JLabel progressLabel = new JLabel(bundle.getString("demuxdiscovery.progress.label"));

        mainPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 10, 5, 10),
                BorderFactory.createTitledBorder(
                        bundle.getString("demuxdiscovery.panel.title"))));

        // The table spans four grid columns and ten rows. The buttons in grid column 4 therefore
        // stack beside it, and row 10 stays free for the IP entry row added by setIpEntryVisible.
        mainPanel.add(scrollPane, new GridBagConstraints(0, 0, 4, 10, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 10, 10, 0), 0, 0));
        mainPanel.add(identifyButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 10), 0, 0));
        mainPanel.add(addFavoriteButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 10), 0, 0));
        mainPanel.add(refreshButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 10), 0, 0));
        // NONE fill keeps the label at its own width, while the buttons and the progress bar
        // stretch across grid column 4.
        mainPanel.add(progressLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 12, 0, 10), 0, 0));
        mainPanel.add(progressBar, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 12, 0, 10), 0, 0));

        //////////// pane for the history elements settings ////////////
        final JScrollPane historyScrollPane = new JScrollPane(historyTable);
        historyScrollPane.getViewport().setBackground(historyTable.getBackground());

        historyTable.getTableHeader().setReorderingAllowed(false);
        historyTable.setColumnSelectionAllowed(false);
        historyTable.setRowSelectionAllowed(true);
        historyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // In the history table, a resized column trades width with its right neighbour.
        historyTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        historyTable.setHighlighters(new Highlighter[]{hl});

        sizeHistoryColumns();

        final JPanel historyPanel = new JPanel(new GridBagLayout());
        historyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10),
                BorderFactory.createTitledBorder(bundle.getString("demuxdiscovery.history.title"))));

        // Same layout as the main panel, but four rows high, since the history panel has three
        // side buttons.
        historyPanel.add(historyScrollPane, new GridBagConstraints(0, 0, 4, 4, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 10, 10, 0), 0, 0));
        historyPanel.add(historyIdentifyButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 10), 0, 0));
        historyPanel.add(removeButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 10), 0, 0));
        historyPanel.add(addFavoriteHistoryButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 12, 10, 10), 0, 0));


        final JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(expertToggle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 12, 10, 10), 0, 0));
        buttonPanel.add(fromFavoritesButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));

        // This empty filler panel has weightx 1.0 and takes all spare width, which pushes OK and
        // Cancel to the right edge.
        buttonPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));


        buttonPanel.add(okButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 12), 0, 0));

        getContentPane().setLayout(new GridBagLayout());
        // The main and history panels both have weighty 0.5, so extra height is split equally
        // between them. The button panel keeps its preferred height.
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(historyPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Starting state: expert mode off, IP row hidden, enablement computed from the current
        // selections, favorite controls hidden. setFavoriteControlsVisible runs last and disables
        // both add-to-favorite buttons again whatever updateButtonStates chose.
        expertToggle.setSelected(false);
        setIpEntryVisible(false);
        updateButtonStates();
        setFavoriteControlsVisible(false);
    }

    /**
     * Set the widths on the columns of the discovered list for a good display.
     */
    public void sizeDiscoveredColumns() {
        // getColumn finds the view column whose identifier matches the model's column name, and it
        // throws IllegalArgumentException if none does. Column 0 is a fixed 30-pixel icon column
        // drawn by cellRenderer.
        TableColumn tc = discoveredTable.getColumn(discoveredTable.getModel().getColumnName(0));
        tc.setMinWidth(30);
        tc.setPreferredWidth(30);
        tc.setWidth(30);
        tc.setMaxWidth(30);
        tc.setCellRenderer(cellRenderer);

        // Setting the minimum, preferred, current and maximum widths to one value locks the column
        // at 110 pixels.
        tc = discoveredTable.getColumn(discoveredTable.getModel().getColumnName(1));
        tc.setMinWidth(110);
        tc.setPreferredWidth(110);
        tc.setWidth(110);
        tc.setMaxWidth(110);

        // only shown for the UFOMINI application
        tc = discoveredTable.getColumn(discoveredTable.getModel().getColumnName(2));
        // For UFOMINI, column 2 starts at secondColumnWidth and can grow to 200. Otherwise a
        // minimum, maximum and width of 0 collapse it while it stays in the column model.
        if (ApplicationType.isUfoMini()) {
            tc.setMinWidth(secondColumnWidth);
            tc.setPreferredWidth(secondColumnWidth);
            tc.setWidth(secondColumnWidth);
            tc.setMaxWidth(200);
        } else {
            tc.setMinWidth(0);
            tc.setPreferredWidth(0);
            tc.setWidth(0);
            tc.setMaxWidth(0);
        }

        // address
        if (discoveredTable.getColumnCount() > 4) {
            tc = discoveredTable.getColumn(discoveredTable.getModel().getColumnName(4));
            tc.setMinWidth(addressColumnWidth);
            tc.setPreferredWidth(addressColumnWidth);
            tc.setMaxWidth(addressColumnWidth);
            // The address column is locked at addressColumnWidth, which computeColumnWidths keeps
            // at 110 pixels or more.
            tc.setWidth(addressColumnWidth);
        }

        if (discoveredTable.getColumnCount() > 5) {
            tc = discoveredTable.getColumn(discoveredTable.getModel().getColumnName(5));
            tc.setMinWidth(shortColumnWidth);
            tc.setPreferredWidth(shortColumnWidth);
            tc.setWidth(shortColumnWidth);
            // Column 5 starts at shortColumnWidth and can be widened up to 200.
            tc.setMaxWidth(200);
        }

        if (discoveredTable.getColumnCount() > 6) {
            tc = discoveredTable.getColumn(discoveredTable.getModel().getColumnName(6));
            tc.setMinWidth(110);
            tc.setPreferredWidth(110);
            tc.setWidth(110);
            tc.setMaxWidth(110);
        }

    }


    public void sizeHistoryColumns() {
        // Column 0 of the history table is collapsed to zero width, unlike the discovered table,
        // where it shows the icon.
        TableColumn tc = historyTable.getColumn(historyTable.getModel().getColumnName(0));
        tc.setMinWidth(0);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMaxWidth(0);

        tc = historyTable.getColumn(historyTable.getModel().getColumnName(1));
        tc.setMinWidth(110);
        tc.setPreferredWidth(110);
        tc.setWidth(110);
        tc.setMaxWidth(110);

        // only shown for the UFOMINI application
        tc = historyTable.getColumn(historyTable.getModel().getColumnName(2));

        if (ApplicationType.isUfoMini()) {
            tc.setMinWidth(secondColumnWidth);
            tc.setPreferredWidth(secondColumnWidth);
            tc.setWidth(secondColumnWidth);
            // Unlike in the discovered table, the history's column 2 is locked at
            // secondColumnWidth with no room to grow.
            tc.setMaxWidth(secondColumnWidth);
        } else {
            tc.setMinWidth(0);
            tc.setPreferredWidth(0);
            tc.setWidth(0);
            tc.setMaxWidth(0);
        }

        // address
        if (historyTable.getColumnCount() > 4) {
            tc = historyTable.getColumn(historyTable.getModel().getColumnName(4));
            tc.setMinWidth(addressColumnWidth);
            tc.setPreferredWidth(addressColumnWidth);
            tc.setMaxWidth(addressColumnWidth);
            tc.setWidth(addressColumnWidth);
        }

        if (historyTable.getColumnCount() > 5) {
            tc = historyTable.getColumn(historyTable.getModel().getColumnName(5));
            tc.setMinWidth(shortColumnWidth);
            tc.setPreferredWidth(shortColumnWidth);
            tc.setWidth(shortColumnWidth);
            // Locked here too, whereas the discovered table lets column 5 grow to 200.
            tc.setMaxWidth(shortColumnWidth);
        }

        if (historyTable.getColumnCount() > 6) {
            tc = historyTable.getColumn(historyTable.getModel().getColumnName(6));
            tc.setMinWidth(110);
            tc.setPreferredWidth(110);
            tc.setWidth(110);
            tc.setMaxWidth(110);
        }
    }

    private void computeColumnWidths() {

        // Measures with the content pane's font at construction time. A later font change does not
        // update these widths.
        final Font font = getContentPane().getFont();
        final FontMetrics fm = getContentPane().getFontMetrics(font);

        // Address width is the pixel width of this sample text, but never less than 110: if the
        // text measures 280, the width is 280; if it measures 90, the width is 110.
        addressColumnWidth = Math.max(fm.stringWidth("FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF"), 110);
        // A six-character sample plus 10 pixels of padding: with 7-pixel digits this gives 42 + 10
        // = 52.
        shortColumnWidth = fm.stringWidth("555555") + 10;

        int v;
        // UFOMINI measures an eight-letter sample and every other type a seven-digit one, and 10
        // pixels are added after the switch. With 9-pixel letters, UFOMINI gives 72 + 10 = 82.
        switch (ApplicationType.getCurrent()) {
            case UFOMINI:
                v = fm.stringWidth("HHHHHHHH");
                break;
            default:
                v = fm.stringWidth("5555555");
                break;
        }

        secondColumnWidth = v + 10;
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        // Closing is handed to the controller and not passed on, so the HIDE_ON_CLOSE default
        // never runs for this event. All other window events take the normal path.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            DemuxDiscoveryController.getInstance().setDialogVisible(false);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Shows or hides the three favorite buttons. The two add buttons are always disabled here and
     * only enabled later by updateButtonStates. The button that loads from favorites is enabled
     * exactly when it is shown.
     */
    public void setFavoriteControlsVisible(boolean visible) {
        addFavoriteButton.setVisible(visible);
        addFavoriteButton.setEnabled(false);
        addFavoriteHistoryButton.setVisible(visible);
        addFavoriteHistoryButton.setEnabled(false);
        fromFavoritesButton.setVisible(visible);
        fromFavoritesButton.setEnabled(visible);
    }


    /**
     * Adds or removes the label, field and Add button in row 10, under the table. Adding a
     * component already in the panel first removes it, and removing an absent one does nothing, so
     * repeated calls with the same value leave a single row. validate then lays the panel out
     * again.
     */
    public void setIpEntryVisible(boolean visible) {
        if (visible) {
            mainPanel.add(ipLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
            mainPanel.add(ipField, new GridBagConstraints(1, 10, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
            mainPanel.add(addButton, new GridBagConstraints(4, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 12, 10, 10), 0, 0));
        } else {
            mainPanel.remove(ipLabel);
            mainPanel.remove(ipField);
            mainPanel.remove(addButton);
        }
        mainPanel.validate();
    }

    /**
     * Make the dialog visible.  Position it relative to its parent first.
     *
     * @param b should be the dialog visible
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            // The dialog is centred on its owner each time it is shown, not just the first time.
            setLocationRelativeTo(getOwner());
        }

        super.setVisible(b);
    }

    /**
     * Each identify button needs a selected row in its own table. Remove needs a selected history
     * row, and OK needs a selected row in either table.
     */
    public void updateButtonStates() {
        final int discoveredRowCount = discoveredTable.getSelectedRowCount();
        identifyButton.setEnabled(discoveredRowCount > 0);

        final int visibleRowCount = historyTable.getSelectedRowCount();
        historyIdentifyButton.setEnabled(visibleRowCount > 0);
        removeButton.setEnabled(visibleRowCount > 0);
        okButton.setEnabled(discoveredRowCount > 0 || visibleRowCount > 0);

        // Add-to-favorite is enabled only while the button is visible and the selected
        // demultiplexer has a known serial. The view row is converted to a model index because
        // JXTable can sort rows. The model must be a DemuxDiscoveryTableModel or the cast fails.
        if (addFavoriteButton.isVisible() && discoveredRowCount > 0) {
            final int selectedRow = discoveredTable.convertRowIndexToModel(discoveredTable.getSelectedRow());
            final DemultiplexerSettings demuxSettings =
                    ((DemuxDiscoveryTableModel) discoveredTable.getModel()).getDemultiplexer(selectedRow);
            addFavoriteButton.setEnabled(!demuxSettings.getSerial().equals(DemultiplexerSettings.UNKNOWN_SERIAL));
        } else {
            addFavoriteButton.setEnabled(false);
        }
        // Same check for the selected row of the history table.
        if (addFavoriteHistoryButton.isVisible() && visibleRowCount > 0) {
            final int selectedRow = historyTable.convertRowIndexToModel(historyTable.getSelectedRow());
            final DemultiplexerSettings demuxSettings =
                    ((DemuxDiscoveryTableModel) historyTable.getModel()).getDemultiplexer(selectedRow);
            addFavoriteHistoryButton.setEnabled(!demuxSettings.getSerial().equals(DemultiplexerSettings.UNKNOWN_SERIAL));
        } else {
            addFavoriteHistoryButton.setEnabled(false);
        }
    }

}

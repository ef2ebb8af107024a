/*
 * Modal search dialog owned by the main frame. The user enters text, case sensitivity, a
 * satellite, and scope and type filters, and the results appear in a sortable table backed by a
 * SearchController.SearchResultTableModel supplied by the caller. No actions are wired here:
 * getters expose the controls and buttons so a controller can attach listeners, read the criteria,
 * fill the model and report through setStatusText. Two highlight predicates colour the name and
 * bouquet cells by asking that same model about each model row. reset restores the defaults and
 * clears the model's results, and dispose drops every reference and detaches the table from the
 * model.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.AutoCompleteComboBox;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.gui.channelunit.SearchController;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class SearchDialog extends JDialog {
    /**
     * The bundle and the all label are resolved once at class load, from the language current at
     * that time.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    /**
     * First entry of the satellite combo; getSatelliteSelection returns this string instead of a
     * satellite object when no single satellite is chosen.
     */
    private static final String allLabel = resources.getString("search.all");
    private AutoCompleteComboBox<String> searchField;
    private JCheckBox caseSensitiveBox;
    private JComboBox<Object> satelliteCombo;
    private JRadioButton digitalRadio;
    private JCheckBox programsBox;
    private JCheckBox bouquetsBox;
    private JCheckBox tvBox;
    private JCheckBox radioBox;
    private JXTable resultTable;
    private JLabel statusLabel;
    private JButton searchButton;
    private JButton applyButton;
    private JButton cancelButton;
    private SearchController.SearchResultTableModel model;

    public SearchDialog(SearchController.SearchResultTableModel model) {
        // The boolean flag makes the dialog modal, so setVisible(true) blocks its caller until the
        // dialog is hidden again.
        super(USW800Frame.getInstance(), true);
        // Assigned before buildLayout because the table, the initial sort, the highlighters' model
        // lookups and reset all use it.
        this.model = model;
        buildLayout();
    }

    private void buildLayout() {
        setTitle(resources.getString("search.title"));
        setResizable(true);

        searchField = new AutoCompleteComboBox<>(false);
        JLabel searchLabel = new JLabel(resources.getString("search.find"));
        searchLabel.setDisplayedMnemonic(resources.getMnemonic("search.find").charValue());
        searchLabel.setLabelFor(searchField);
        caseSensitiveBox = new JCheckBox(resources.getString("search.casesensitive"));
        caseSensitiveBox.setMnemonic(resources.getMnemonic("search.casesensitive").charValue());
        JLabel hintLabel = new JLabel(resources.getString("search.hint"));
        hintLabel.setFont(hintLabel.getFont());
        JLabel filterTransLabel = new JLabel(resources.getString("search.transmission"));
        digitalRadio = new JRadioButton(resources.getString("search.digital"));
        // The group holds only the digital button, so clicking it never unselects it; reset
        // selects it again.
        ButtonGroup transGroup = new ButtonGroup();
        transGroup.add(digitalRadio);

        satelliteCombo = new JComboBox<>();
        JLabel filterSatLabel = new JLabel(resources.getString("search.satellite"));
        filterSatLabel.setDisplayedMnemonic(resources.getMnemonic("search.satellite").charValue());
        filterSatLabel.setLabelFor(satelliteCombo);
        JLabel filterAreaLabel = new JLabel(resources.getString("search.scope"));
        programsBox = new JCheckBox(resources.getString("search.programs"));
        programsBox.setMnemonic(resources.getMnemonic("search.programs").charValue());
        bouquetsBox = new JCheckBox(resources.getString("search.bouquets"));
        bouquetsBox.setMnemonic(resources.getMnemonic("search.bouquets").charValue());
        JLabel filterTypeLabel = new JLabel(resources.getString("search.type"));
        tvBox = new JCheckBox(resources.getString("search.tv"));
        tvBox.setMnemonic(resources.getMnemonic("search.tv").charValue());
        radioBox = new JCheckBox(resources.getString("search.radio"));
        radioBox.setMnemonic(resources.getMnemonic("search.radio").charValue());

        resultTable = new JXTable(model);
        JScrollPane resultPanel = new JScrollPane(resultTable);
        resultPanel.getViewport().setBackground(Color.WHITE);
        // A single space gives the label the preferred height of one text line, so its row does
        // not collapse while there is no status to show.
        statusLabel = new JLabel(" ");
        searchButton = new JButton(resources.getString("search.search"));
        searchButton.setMnemonic(resources.getMnemonic("search.search").charValue());
        searchButton.setIcon(resources.getIcon("search.search"));
        applyButton = new JButton(resources.getString("search.apply"));
        applyButton.setIcon(resources.getIcon("search.apply"));
        cancelButton = new JButton(resources.getString("search.cancel"));
        cancelButton.setIcon(resources.getIcon("search.cancel"));

        searchField.setPreferredSize(new Dimension(200, 21));
        digitalRadio.setSelected(true);

        satelliteCombo.setPreferredSize(new Dimension(200, 21));
        // The all entry is added first so that index 0 always means all satellites, which reset
        // relies on.
        satelliteCombo.addItem(allLabel);
        // The TreeSet sorts the satellites by their natural ordering and drops entries that
        // compare as equal; elements that are not Comparable make this constructor throw
        // ClassCastException.
        TreeSet<Object> sorted = new TreeSet<>(SatController.getInstance().getSatellites());
        for (Object satellite : sorted) {
            satelliteCombo.addItem(satellite);
        }

        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.setColumnSelectionAllowed(false);
        resultTable.setRowSelectionAllowed(true);
        // Striping paints alternating row backgrounds. The two colour highlighters below pass null
        // for both backgrounds and set only the foreground, so a matching cell keeps its stripe
        // and shows the tertiary text colour, whether selected or not.
        Highlighter alternateStriping = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        // Bouquet column cells are marked when the model's matchesFrequency holds for the row, and
        // name column cells when matchesServiceName holds.
        HighlightPredicate rxMark = new MarkHighlight(SearchController.SearchResultTableModel.getBouquetColumn());
        HighlightPredicate acsMark = new LockHighlight(SearchController.SearchResultTableModel.getNameColumn());
        ColorHighlighter rxColor = new ColorHighlighter(rxMark, null, ColorTheme.tertiaryTextColor(), null,
                ColorTheme.tertiaryTextColor());
        ColorHighlighter acsColor = new ColorHighlighter(acsMark, null, ColorTheme.tertiaryTextColor(), null,
                ColorTheme.tertiaryTextColor());
        resultTable.setHighlighters(alternateStriping, rxColor, acsColor);
        resultTable.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
        enableRowSorter();
        resultTable.setAutoCreateRowSorter(true);
        model.sortByColumn(0, true);
        resultPanel.setSize(new Dimension(650, 250));
        resultPanel.setPreferredSize(new Dimension(650, 250));
        resultPanel.setMinimumSize(new Dimension(650, 250));
        // With the vertical bar always shown the viewport width stays constant, so the columns,
        // auto-resized to fill it, keep their widths when rows begin to overflow.
        resultPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        int w = Math.max(applyButton.getWidth(), cancelButton.getWidth());
        applyButton.setSize(w, applyButton.getHeight());
        cancelButton.setSize(w, cancelButton.getHeight());

        // Must run after the satellite combo has its all entry, because setSelectedIndex(0) on an
        // empty JComboBox throws IllegalArgumentException. It also clears any results already in
        // the supplied model.
        reset();

        // add all components
        JPanel main = new JPanel(new GridBagLayout());
        main.add(searchLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(searchField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        main.add(caseSensitiveBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        // Fillers with weightx 1.0 in column 4 take the spare width, which pushes the search
        // button in column 10 to the right edge.
        main.add(new JPanel(), new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        main.add(searchButton, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        main.add(hintLabel, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 12, 0, 0), 0, 0));
        main.add(filterSatLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(satelliteCombo, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        main.add(new JPanel(), new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        main.add(filterTransLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(digitalRadio, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(filterAreaLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(programsBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(bouquetsBox, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(filterTypeLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        main.add(tvBox, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), 0, 0));
        main.add(radioBox, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        JPanel resultBorder = new JPanel(new BorderLayout());
        resultBorder.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(resources.getString("search.results")),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        resultBorder.add(resultPanel, BorderLayout.CENTER);
        // Spans all 11 columns and is the only cell with vertical weight, so it takes all extra
        // height when the dialog is enlarged.
        main.add(resultBorder, new GridBagConstraints(0, 6, 11, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        // Rows 7 to 11 hold nothing and take no space, so the status line sits directly under the
        // results; the button row shares row 12 from column 3 on.
        main.add(statusLabel, new GridBagConstraints(0, 12, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        JPanel buttonLayout = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonLayout.add(applyButton);
        buttonLayout.add(cancelButton);
        main.add(buttonLayout, new GridBagConstraints(3, 12, 8, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(main);
        // Pressing Enter in the dialog activates the search button.
        getRootPane().setDefaultButton(searchButton);
        pack();
        // Set after pack: if the packed size is smaller than 650 by 525 the window is enlarged to
        // that size, and the user cannot resize it below that.
        setMinimumSize(new Dimension(650, 525));
    }
    
    public SearchController.SearchResultTableModel getModel(){
    	return model;
    }

    /**
     * Restores the default criteria: empty search text with its item list cleared,
     * case-insensitive matching, all satellites, digital, programs and bouquets, and TV and radio.
     * It also empties the shared model's results and blanks the status line.
     */
    public final void reset() {
    	searchField.clearItems();
    	searchField.getEditor().setItem("");
        caseSensitiveBox.setSelected(false);
        satelliteCombo.setSelectedIndex(0);
        digitalRadio.setSelected(true);
        programsBox.setSelected(true);
        bouquetsBox.setSelected(true);
        tvBox.setSelected(true);
        radioBox.setSelected(true);
        model.clearResults();
        statusLabel.setText(" ");
    }

    /**
     * Lets the table create a row sorter from its model so header clicks reorder the rows. Because
     * of this reordering, the highlighters convert view rows to model rows.
     */
    public final void enableRowSorter() {
        resultTable.setAutoCreateRowSorter(true);
    }

    public AutoCompleteComboBox<String> getSearchField() {
		return searchField;
	}

    public boolean isCaseSensitive() {
        return caseSensitiveBox.isSelected();
    }

    /**
     * Returns the all label string for the first entry and a satellite object otherwise, so
     * callers tell the two cases apart by value.
     */
    public Object getSatelliteSelection() {
        return satelliteCombo.getSelectedItem();
    }

    public JRadioButton getDigitalRadio() {
        return digitalRadio;
    }

    public JCheckBox getProgramsBox() {
        return programsBox;
    }

    public JCheckBox getBouquetsBox() {
        return bouquetsBox;
    }

    public JCheckBox getTvBox() {
        return tvBox;
    }

    public JCheckBox getRadioBox() {
        return radioBox;
    }

    public JTable getResultTable() {
        return resultTable;
    }

    public void setStatusText(String text) {
        statusLabel.setText(text);
    }

    public JButton getSearchButton() {
        return searchButton;
    }

    public JButton getApplyButton() {
        return applyButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    @Override
    public void dispose() {
        // The null check runs the cleanup only on the first call, so a second dispose does not
        // touch fields that are already null; super.dispose runs every time.
        if (searchField != null) {
            searchField.reset();
            searchField = null;
            caseSensitiveBox = null;
            satelliteCombo = null;
            digitalRadio = null;
            programsBox = null;
            bouquetsBox = null;
            tvBox = null;
            radioBox = null;
            // Giving the table an empty model makes JTable unregister from the search model, so
            // that model, which the caller still holds, keeps no link back to this table.
            resultTable.setModel(new DefaultTableModel());
            resultTable = null;
            model = null;
            statusLabel = null;
            searchButton = null;
            applyButton = null;
            cancelButton = null;
        }
        super.dispose();
    }

    /**
     * Marks a name column cell when the model reports a service name match for that row.
     */
    private class LockHighlight extends HighlightPredicate.ColumnHighlightPredicate {
        public LockHighlight(int... columns) {
            super(columns);
        }

        @Override
        public boolean isHighlighted(Component renderer, ComponentAdapter adapter) {
            if (super.isHighlighted(renderer, adapter)) {
                // The adapter's row is a view index and can differ from the model row once sorted,
                // for example view row 0 may be model row 7, so it is converted before the model
                // is asked.
                int row = adapter.convertRowIndexToModel(adapter.row);
                return getModel().matchesServiceName(row);
            }
            return false;
        }
    }

    /**
     * Works like LockHighlight, but for the bouquet column and the model's frequency match.
     */
    private class MarkHighlight extends HighlightPredicate.ColumnHighlightPredicate {
        public MarkHighlight(int... columns) {
            super(columns);
        }

        @Override
        public boolean isHighlighted(Component renderer, ComponentAdapter adapter) {
            if (super.isHighlighted(renderer, adapter)) {
                int row = adapter.convertRowIndexToModel(adapter.row);
                return getModel().matchesFrequency(row);
            }
            return false;
        }
    }
}

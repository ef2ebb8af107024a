package de.zalbenex.usw800.gui.compactplus.dialog.search;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.AutoCompleteComboBox;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.MatchedResult;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItem;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItemTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchResultTableModel;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Modal search dialog that only builds the widgets and forwards user actions to registered
 * SearchDialogListener instances. The constructor installs no widget listeners, so no action is
 * reported until attachListeners() has been called.
 */
class SearchDialog2<T extends SearchItem> extends JDialog {

    /**
     * Interface for search dialog actions.
     *
     * @param <T> search item type
     */
    interface SearchDialogListener<T extends SearchItem> extends EventListener {
        /**
         * Cancel action.
         */
        void cancelled();

        /**
         * Toggle case sensitive flag.
         *
         * @param state current flag state
         */
        void caseSensitiveChanged(boolean state);

        /**
         * Search action.
         */
        void search();

        /**
         * New search text was accepted.
         *
         * @param text new search text
         */
        void textAccepted(String text);

        /**
         * Search text has changed.
         *
         * @param text new search text
         */
        void textChanged(String text);

        /**
         * Others filter flag changed.
         *
         * @param state the new others filter state
         */
        void othersChanged(boolean state);

        /**
         * Programs filter flag changed.
         *
         * @param state the new programs filter state
         */
        void programsChanged(boolean state);

        /**
         * Radio filter flag changed.
         *
         * @param state the new radio filter state
         */
        void radioChanged(boolean state);

        /**
         * React to a change of the selected result.
         *
         * @param result newly selected search result
         */
        void resultSelected(MatchedResult<T> result);

        /**
         * Apply search results.
         */
        void apply();

        /**
         * Bouquets filter flag changed.
         *
         * @param state the new bouquets filter state
         */
        void bouquetsChanged(boolean state);

        /**
         * TV filter flag changed.
         *
         * @param state the new TV filter state
         */
        void tvChanged(boolean state);
    }

    /**
     * Cancel button listener.
     */
    private final class CancelButtonListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireCancelled();
        }

    }

    /**
     * Case sensitive checkbox listener.
     */
    private final class CaseSensitiveListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireCaseSensitiveChanged(getCaseSensitiveBox().isSelected());
        }

    }

    /**
     * Search combo box listener.
     */
    private final class FindFieldListener implements ActionListener {

        /**
         * The combo box's own action command, set in the constructor, marks selection changes;
         * these only report the text. Any other command is handled like the search button.
         * JComboBox sends "comboBoxEdited" when Enter is pressed in the editor. A null selection
         * is reported as the empty string.
         */
        public void actionPerformed(final ActionEvent e) {
            if ("findComboBox".equals(e.getActionCommand())) {
                fireTextChanged(searchField.getSelectedItem() != null ? searchField.getSelectedItem().toString() : "");
            } else {
                applyListener.actionPerformed(e);
            }
        }

    }

    /**
     * Highlights the given columns of result rows whose service matched.
     */
    private class ItemHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate {

        /**
         * Construct a new instance of {@code ItemHighlightPredicate} for the given set of columns
         * which are opted for higlighting.
         *
         * @param columnIndices the column indices to match the column for highlighting.
         */
        public ItemHighlightPredicate(final int... columnIndices) {
            super(columnIndices);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean isHighlighted(final Component renderer, final ComponentAdapter adapter) {
            // The superclass only checks the column, so the row is looked up only for the
            // configured columns. adapter.row is a view index. Converting it keeps the right row
            // once the table is sorted or filtered; without it another row's flag would be read.
            // The cast holds only while the result table holds a SearchResultTableModel.
            if (super.isHighlighted(renderer, adapter)) {
                int rowIndex = adapter.convertRowIndexToModel(adapter.row);
                MatchedResult<T> row = ((SearchResultTableModel<T>)getResultTable().getModel()).getRow(rowIndex);
                return row.isServiceMatched();
            }
            return false;
        }

    }

    /**
     * Listener for the search button and the search combo box.
     */
    private final class ApplyListener implements ActionListener {

        /**
         * Null or empty text is neither promoted nor reported as accepted, but apply is fired in
         * every case. When text is accepted, listeners get textAccepted() before apply(), so they
         * already know the new text when applying.
         */
        public void actionPerformed(final ActionEvent e) {
            if (searchField.getSelectedItem() != null) {
                String text = searchField.getSelectedItem().toString();
                if (text.length() > 0) {
                    searchField.promoteItem(text);
                    fireTextAccepted(text);
                }
            }
            fireApply();
        }
    }

    /**
     * Bouquets box listener.
     */
    private final class BouquetsListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireBouquetsChanged(getBouquetsBox().isSelected());
        }

    }

    /**
     * Highlights the given columns of result rows whose transponder matched.
     */
    private class ChannelHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate {

        /**
         * Construct a new instance of {@code ChannelHighlightPredicate} for the given set of columns
         * which are opted for higlighting.
         *
         * @param columnIndices the column indices to match the column for highlighting.
         */
        public ChannelHighlightPredicate(final int... columnIndices) {
            super(columnIndices);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean isHighlighted(final Component renderer, final ComponentAdapter adapter) {
            // Works like ItemHighlightPredicate, but reads the transponder match flag instead of
            // the service match flag.
            if (super.isHighlighted(renderer, adapter)) {
                int rowIndex = adapter.convertRowIndexToModel(adapter.row);
                MatchedResult<T> row = ((SearchResultTableModel<T>)getResultTable().getModel()).getRow(rowIndex);
                return row.isTransponderMatched();
            }
            return false;
        }

    }

    /**
     * Others box listener.
     */
    private final class OthersListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireOthersChanged(getOthersBox().isSelected());
        }

    }

    /**
     * Programs box listener.
     */
    private final class ProgramsListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireProgramsChanged(getProgramsBox().isSelected());
        }
    }

    /**
     * Radio box listener.
     */
    private final class RadioListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireRadioChanged(getRadioBox().isSelected());
        }

    }

    /**
     * Mouse listener for the result table, fires the search action on a double click.
     */
    private final class ResultMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(final MouseEvent e) {
            // Only a left double click with a selected row fires search. Under SINGLE_SELECTION
            // that is at most one row. Any click count above one qualifies, so a triple click
            // fires as well.
            if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) {
                if (getResultTable().getSelectedRowCount() > 0) {
                    fireSearch();
                }
            }
        }
    }

    /**
     * Result table listener.
     */
    private final class ResultSelectionListener implements ListSelectionListener {

        public void valueChanged(final ListSelectionEvent e) {
            // Intermediate events while the selection is still changing are skipped, so listeners
            // get one event per final selection. The result is null when the selection was
            // cleared.
            if (!e.getValueIsAdjusting()) {
                fireResultSelected(getSelectedResult());
            }
        }
    }

    /**
     * Listener for the apply button.
     */
    private final class SearchButtonListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireSearch();
        }
    }

    /**
     * TV box listener.
     */
    private final class TvListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            fireTvChanged(getTvBox().isSelected());
        }

    }

    /**
     * Bundle for language prepared messages and icons.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Button listener for cancel button.
     */
    private final SearchDialog2<T>.CancelButtonListener cancelListener = new CancelButtonListener();

    /**
     * Listener for the search button.
     */
    private final SearchDialog2<T>.ApplyListener applyListener = new ApplyListener();

    /**
     * Button listener for apply button.
     */
    private final SearchDialog2<T>.SearchButtonListener searchButtonListener = new SearchButtonListener();

    /**
     * Checkbox listener for case sensitive search box.
     */
    private final SearchDialog2<T>.CaseSensitiveListener caseSensitiveListener = new CaseSensitiveListener();

    /**
     * Registered search dialog listeners.
     */
    private final EventListenerList listenerList = new EventListenerList();

    /**
     * The JComboBox for the search text.
     */
    private final AutoCompleteComboBox<String> searchField;

    /**
     * Action listener for combobox.
     */
    private final SearchDialog2<T>.FindFieldListener findFieldListener = new FindFieldListener();

    /**
     * The button to search actual entered data.
     */
    private final JButton searchButton;

    /**
     * The table for input data.
     */
    private final JXTable inputTable;

    /**
     * The result table.
     */
    private final JXTable resultTable;

    /**
     * The status label.
     */
    private final JLabel statusLabel;

    /**
     * The button for the cancel action.
     */
    private final JButton cancelButton;

    /**
     * Checkbox for turning case sensitive search on.
     */
    private final JCheckBox caseSensitiveBox;

    /**
     * Checkbox for (de)selecting TV results.
     */
    private final JCheckBox tvBox;

    /**
     * Checkbox for (de)selecting results found inside programs.
     */
    private final JCheckBox programsBox;

    /**
     * Checkbox for (de)selecting radio results.
     */
    private final JCheckBox radioBox;

    /**
     * Checkbox for (de)selecting other results.
     */
    private final JCheckBox othersBox;

    /**
     * Checkbox for (de)selecting results found inside bouquets.
     */
    private final JCheckBox bouquetsBox;

    /**
     * The button for applying the results.
     */
    private final JButton applyButton;

    /**
     * Mouse listener for the result table.
     */
    private final SearchDialog2<T>.ResultMouseListener resultMouseListener = new ResultMouseListener();

    /**
     * Listener for the result selection.
     */
    private final SearchDialog2<T>.ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    /**
     * Action listener for tv box.
     */
    private final SearchDialog2<T>.TvListener tvListener = new TvListener();

    /**
     * Action listener for programs box.
     */
    private final SearchDialog2<T>.ProgramsListener programsListener = new ProgramsListener();

    /**
     * Action listener for others box.
     */
    private final SearchDialog2<T>.OthersListener othersListener = new OthersListener();

    /**
     * Action listener for radio box.
     */
    private final SearchDialog2<T>.RadioListener radioListener = new RadioListener();

    /**
     * Action listener for bouquets box.
     */
    private final SearchDialog2<T>.BouquetsListener bouquetsListener = new BouquetsListener();

    /**
     * Action listener for close operation on dialog.
     */
    private final SearchDialog2<T>.WindowCloseListener windowCloseListener = new WindowCloseListener();

    /**
     * Panel holding the content of the dialog.
     */
    private final JXPanel contentPanel = new JXPanel();

    /**
     * Create the dialog.
     *
     * @param wnd the owner
     */
    public SearchDialog2(final Window wnd) {
        super(wnd);
        // The frame's close button does nothing by itself. windowCloseListener turns it into a
        // cancelled() notification, but only after attachListeners() has run.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setIconImage(bundle.getImage("search.search"));

        // This replaces the modality set by setModal(true). The dialog blocks every window of the
        // application, not only its owner.
        setModalityType(ModalityType.APPLICATION_MODAL);
        setTitle(SearchDialog2.bundle.getString("search.title"));
        setType(Type.UTILITY);
        setBounds(100, 100, 679, 606);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // FormLayout indices are 1-based, and odd columns and rows here are gaps. Components
        // therefore sit in even columns 2 to 10 and even rows 2 to 10. Columns 4 and 6 take extra
        // width for the search field, and row 10 takes extra height for the result panel.
        contentPanel.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("min:grow"), FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.GROWING_BUTTON_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.BUTTON_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.NARROW_LINE_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),}));

        searchField = new AutoCompleteComboBox<String>(false);
        searchField.setActionCommand("findComboBox");
        searchField.setEditable(true);
        final JLabel lblFind = new JLabel(bundle.getString("search.find"));
        lblFind.setDisplayedMnemonic(bundle.getMnemonic("search.find").charValue());
        lblFind.setLabelFor(searchField);
        contentPanel.add(lblFind, "2, 2, left, default");
        // Spans columns 4 to 6 (three columns, one row), so the field also uses the growing button
        // column.
        contentPanel.add(searchField, "4, 2, 3, 1, fill, default");

        caseSensitiveBox = new JCheckBox(bundle.getString("search.casesensitive"));
        getCaseSensitiveBox().setMnemonic(bundle.getMnemonic("search.casesensitive").charValue());
        contentPanel.add(getCaseSensitiveBox(), "8, 2");

        searchButton = new JButton(bundle.getString("search.search"));
        getSearchButton().setMnemonic(bundle.getMnemonic("search.search").charValue());
        getSearchButton().setIcon(bundle.getIcon("search.search"));
        contentPanel.add(getSearchButton(), "10, 2");

        final JLabel lblHint = new JLabel(bundle.getString("search.hint"));
        lblHint.setFont(UIManager.getFont("Label.font"));
        // Spans columns 4 to 8, placing the hint under the search field and the case box.
        contentPanel.add(lblHint, "4, 4, 5, 1");

        final JXPanel pnlInput = new JXPanel();
        pnlInput.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), bundle.getString("search.inputs"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // Spans columns 2 to 10, the full width between the outer gaps.
        contentPanel.add(pnlInput, "2, 6, 9, 1, fill, fill");
        pnlInput.setLayout(new FormLayout(new ColumnSpec[]{
                        ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.PREF_ROWSPEC,}));

        inputTable = new JXTable();
        // Row and cell selection are both off, so the input table only displays the items.
        inputTable.setRowSelectionAllowed(false);
        inputTable.setVisibleRowCount(4);
        inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns keep their preferred widths and scroll horizontally instead of being squeezed to
        // the viewport width.
        inputTable.setHorizontalScrollEnabled(true);
        inputTable.setFillsViewportHeight(false);
        inputTable.setColumnControlVisible(true);
        inputTable.getTableHeader().setReorderingAllowed(false);
        inputTable.setCellSelectionEnabled(false);
        Highlighter alternateHighlighter =
                HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        inputTable.setHighlighters(alternateHighlighter);
        // Installs an empty model so the column widths are set once. getInputModel() then finds
        // the expected type before any data arrives.
        setInputModel(new SearchItemTableModel<T>(new LinkedList<T>()));

        final JScrollPane scpInputs = new JScrollPane(inputTable); // the table header is only shown inside a scroll pane
        scpInputs.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // fillsViewportHeight is false, so the area below the last row shows the viewport. Giving
        // the viewport the table's background keeps that area the same colour.
        scpInputs.getViewport().setBackground(inputTable.getBackground());

        pnlInput.add(scpInputs, "1, 1, fill, fill");
        final JXPanel pnlOptions = new JXPanel();
        contentPanel.add(pnlOptions, "2, 8, 9, 1, fill, fill");
        pnlOptions.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.PREF_COLSPEC, FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"),}, new RowSpec[]{
                FormSpecs.PREF_ROWSPEC,}));

        final JXPanel scope = new JXPanel();
        pnlOptions.add(scope, "1, 1, fill, fill");
        scope.setBorder(new TitledBorder(null, SearchDialog2.bundle.getString("search.scope"), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        scope.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,}, new RowSpec[]{
                FormSpecs.DEFAULT_ROWSPEC,}));

        programsBox = new JCheckBox(bundle.getString("search.programs"));
        getProgramsBox().setMnemonic(bundle.getMnemonic("search.programs").charValue());
        getProgramsBox().setHorizontalAlignment(SwingConstants.LEFT);
        scope.add(getProgramsBox(), "1, 1, left, default");

        bouquetsBox = new JCheckBox(bundle.getString("search.bouquets"));
        getBouquetsBox().setMnemonic(bundle.getMnemonic("search.bouquets").charValue());
        scope.add(getBouquetsBox(), "3, 1, left, default");

        final JXPanel type = new JXPanel();
        pnlOptions.add(type, "3, 1, fill, center");
        type.setBorder(new TitledBorder(null, SearchDialog2.bundle.getString("search.type"), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        type.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),}, new RowSpec[]{
                FormSpecs.DEFAULT_ROWSPEC,}));

        tvBox = new JCheckBox(bundle.getString("search.tv"));
        getTvBox().setMnemonic(bundle.getMnemonic("search.tv").charValue());
        type.add(getTvBox(), "1, 1, left, default");

        radioBox = new JCheckBox(bundle.getString("search.radio"));
        getRadioBox().setMnemonic(bundle.getMnemonic("search.radio").charValue());
        type.add(getRadioBox(), "3, 1, left, default");

        othersBox = new JCheckBox(bundle.getString("search.others"));
        getOthersBox().setMnemonic(bundle.getMnemonic("search.others").charValue());
        type.add(getOthersBox(), "5, 1");

        final JXPanel pnlResult = new JXPanel();
        pnlResult.setBorder(new TitledBorder(null, bundle.getString("search.results"), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        contentPanel.add(pnlResult, "2, 10, 9, 1, fill, fill");
        pnlResult.setLayout(new FormLayout(new ColumnSpec[]{ColumnSpec.decode("default:grow"),}, // grow
                new RowSpec[]{
                        RowSpec.decode("pref:grow"),}));

        final JScrollPane pnlTable = new JScrollPane();
        pnlTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        pnlResult.add(pnlTable, "1, 1, fill, fill");

        resultTable = new JXTable();
        getResultTable().getTableHeader().setReorderingAllowed(false); // disallow column reordering
        Highlighter alternate = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme
                .highlightTextColor());
        // The key column is coloured when the transponder matched, the sort column when the
        // service matched.
        ChannelHighlightPredicate channelHighlight = new ChannelHighlightPredicate(SearchResultTableModel.getKeyColumn());
        ItemHighlightPredicate itemHighlight = new ItemHighlightPredicate(SearchResultTableModel.getSortColumn());
        Highlighter channelHighlighter =
                new ColorHighlighter(channelHighlight, null, ColorTheme.tertiaryTextColor(), null, ColorTheme
                        .tertiaryTextColor());
        Highlighter presentationHighlighter =
                new ColorHighlighter(itemHighlight, null, ColorTheme.tertiaryTextColor(), null, ColorTheme.tertiaryTextColor());
        // Striping sets only backgrounds and the match highlighters set only foregrounds, so
        // stripes stay visible on matched cells.
        resultTable.setHighlighters(alternate, channelHighlighter, presentationHighlighter);

        // The highlight predicates cast the table model, so an empty SearchResultTableModel is
        // installed from the start. setResultData later copies rows into it.
        setResultModel(new SearchResultTableModel<T>(new LinkedList<MatchedResult<T>>()));
        getResultTable().setVisibleRowCount(10);
        getResultTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getResultTable().setCellSelectionEnabled(false);
        getResultTable().setRowSelectionAllowed(true);
        getResultTable().setHorizontalScrollEnabled(true);
        getResultTable().setColumnControlVisible(true);
        getResultTable().setFillsViewportHeight(false);
        pnlTable.setViewportView(getResultTable());
        pnlTable.getViewport().setBackground(getResultTable().getBackground());

        final JPanel pnlButtons = new JPanel();
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        // Column 2 grows, pushing both buttons to the right and leaving the rest of the width to
        // the status label. The button row is fixed at 23 pixels.
        pnlButtons.setLayout(new FormLayout(new ColumnSpec[]{FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,
                FormSpecs.UNRELATED_GAP_COLSPEC,}, new RowSpec[]{
                FormSpecs.UNRELATED_GAP_ROWSPEC, RowSpec.decode("23px"),
                FormSpecs.UNRELATED_GAP_ROWSPEC,}));

        statusLabel = new JLabel("");
        pnlButtons.add(statusLabel, "2, 2");

        applyButton = new JButton(SearchDialog2.bundle.getString("search.apply"));
        getApplyButton().setIcon(bundle.getIcon("search.apply"));
        pnlButtons.add(getApplyButton(), "4, 2");

        cancelButton = new JButton(SearchDialog2.bundle.getString("search.cancel"));
        getCancelButton().setIcon(bundle.getIcon("search.cancel"));
        pnlButtons.add(getCancelButton(), "6, 2, left, top");
        // pack() sizes the dialog to its preferred layout size, replacing the width and height
        // from setBounds. The minimum size stops the user from shrinking it below that. The
        // location is then centred on the owner.
        pack();
        setMinimumSize(getPreferredSize());
        setLocationRelativeTo(getOwner());
    }

    /**
     * Add the passed listener to the list of registered listeners.
     *
     * @param listener the listener
     */
    public void addSearchDialogListener(final SearchDialogListener listener) {
        // Adding the same listener twice makes it receive every event twice. Remove it with
        // removeSearchDialogListener.
        listenerList.add(SearchDialogListener.class, listener);
    }

    /**
     * Detach all listeners from the registered widgets.
     */
    void detachListeners() {
        // Removes exactly what attachListeners() adds. Calling attachListeners() twice without
        // this in between registers every widget listener twice, and each event is then reported
        // twice.
        removeWindowListener(windowCloseListener);
        searchField.removeActionListener(findFieldListener);
        getCaseSensitiveBox().removeActionListener(caseSensitiveListener);
        getSearchButton().removeActionListener(applyListener);
        getProgramsBox().removeActionListener(programsListener);
        getBouquetsBox().removeActionListener(bouquetsListener);
        getTvBox().removeActionListener(tvListener);
        getRadioBox().removeActionListener(radioListener);
        getOthersBox().removeActionListener(othersListener);
        getResultTable().removeMouseListener(resultMouseListener);
        getApplyButton().removeActionListener(searchButtonListener);
        getCancelButton().removeActionListener(cancelListener);
        getResultTable().getSelectionModel().removeListSelectionListener(resultSelectionListener);
    }

    /**
     * Attach all listeners to the registered widgets.
     */
    void attachListeners() {
        addWindowListener(windowCloseListener);
        searchField.addActionListener(findFieldListener);
        getCaseSensitiveBox().addActionListener(caseSensitiveListener);
        // The search button gets applyListener, not searchButtonListener. Pressing it reports
        // non-empty text through textAccepted() and then fires apply().
        getSearchButton().addActionListener(applyListener);
        getProgramsBox().addActionListener(programsListener);
        getBouquetsBox().addActionListener(bouquetsListener);
        getTvBox().addActionListener(tvListener);
        getRadioBox().addActionListener(radioListener);
        getOthersBox().addActionListener(othersListener);
        getResultTable().addMouseListener(resultMouseListener);
        // The apply button gets searchButtonListener, so pressing it fires search(), not apply().
        getApplyButton().addActionListener(searchButtonListener);
        getCancelButton().addActionListener(cancelListener);
        getResultTable().getSelectionModel().addListSelectionListener(resultSelectionListener);
    }

    /**
     * Notify all listeners about the cancel action.
     */
    private void fireCancelled() {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).cancelled();
            }
        }
    }

    /**
     * Notify all listeners about the case sensitive toggle.
     *
     * @param state current flag state
     */
    private void fireCaseSensitiveChanged(final boolean state) {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).caseSensitiveChanged(state);
            }
        }
    }

    /**
     * Notify all listeners about the search action.
     */
    private void fireSearch() {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).search();
            }
        }
    }

    /**
     * Notify all listeners about the new search text that was accepted.
     *
     * @param text search text
     */
    private void fireTextAccepted(final String text) {
        // EventListenerList keeps class and listener as pairs in one flat array. The loop starts
        // at length - 2 and steps by two, so listeners are notified in reverse order of
        // registration. With no listeners the array is empty and nothing is called.
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).textAccepted(text);
            }
        }
    }

    /**
     * Notify all listeners about the search text change.
     *
     * @param text search text
     */
    private void fireTextChanged(final String text) {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).textChanged(text);
            }
        }
    }

    /**
     * Notify all listeners about the others filter flag change.
     *
     * @param state the state
     */
    private void fireOthersChanged(final boolean state) {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).othersChanged(state);
            }
        }
    }

    /**
     * Notify all listeners about the programs filter flag change.
     *
     * @param state the new programs filter state
     */
    private void fireProgramsChanged(final boolean state) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).programsChanged(state);
            }
        }
    }

    /**
     * Notify all listeners about the radio filter flag change.
     *
     * @param state the new radio filter state
     */
    private void fireRadioChanged(final boolean state) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).radioChanged(state);
            }
        }
    }

    /**
     * Notify all listeners about the result selection.
     *
     * @param result the new result selection
     */
    private void fireResultSelected(final MatchedResult<T> result) {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener<T>)listeners[i + 1]).resultSelected(result);
            }
        }
    }

    /**
     * Notify all listeners about the apply that should take place.
     */
    private void fireApply() {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).apply();
            }
        }
    }

    /**
     * Notify all listeners about the bouquets filter flag change.
     *
     * @param state the new bouquets filter state
     */
    private void fireBouquetsChanged(final boolean state) {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).bouquetsChanged(state);
            }
        }
    }

    /**
     * Notify all listeners about the changed TV filter option.
     *
     * @param state TV checkbox selection state
     */
    private void fireTvChanged(final boolean state) {
        // Guaranteed to return a non-null array.
        final Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SearchDialogListener.class) {
                ((SearchDialogListener)listeners[i + 1]).tvChanged(state);
            }
        }
    }

    /**
     * Getter for apply button.
     *
     * @return the button
     */
    final JButton getApplyButton() {
        return applyButton;
    }

    /**
     * Getter for cancel button.
     *
     * @return the button
     */
    private JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * Getter for case sensitive box.
     *
     * @return the checkbox
     */
    final JCheckBox getCaseSensitiveBox() {
        return caseSensitiveBox;
    }

    /**
     * Getter for the search combobox.
     *
     * @return the combobox
     */
    public AutoCompleteComboBox<String> getSearchField() {
        return searchField;
    }

    /**
     * Return the model of the input table.
     *
     * @return input table model
     */
    @SuppressWarnings("unchecked")
    SearchItemTableModel<T> getInputModel() {
        return (SearchItemTableModel<T>)inputTable.getModel();
    }

    /**
     * Getter for the others box.
     *
     * @return the box
     */
    final JCheckBox getOthersBox() {
        return othersBox;
    }

    /**
     * Getter for the programs box.
     *
     * @return the box
     */
    final JCheckBox getProgramsBox() {
        return programsBox;
    }

    /**
     * Getter for the radio box.
     *
     * @return the box
     */
    final JCheckBox getRadioBox() {
        return radioBox;
    }

    /**
     * Getter for the result table.
     *
     * @return the table
     */
    final JXTable getResultTable() {
        return resultTable;
    }

    /**
     * Return the model of the result table.
     *
     * @return result table model
     */
    @SuppressWarnings("unchecked")
    private SearchResultTableModel<T> getResultModel() {
        return (SearchResultTableModel<T>)getResultTable().getModel();
    }

    /**
     * Getter for the search button.
     *
     * @return the button
     */
    private JButton getSearchButton() {
        return searchButton;
    }

    /**
     * Retrieve the currently selected result.
     *
     * @return the selected result, or {@code null}
     */
    MatchedResult<T> getSelectedResult() {
        // getSelectedRow returns a view index, or -1 when nothing is selected. The conversion
        // picks the right model row when the table is sorted.
        int selection = getResultTable().getSelectedRow();
        if (selection != -1) {
            int modelSelection = getResultTable().convertRowIndexToModel(selection);
            return getResultModel().getRow(modelSelection);
        }

        return null;
    }

    /**
     * Getter for the bouquets box.
     *
     * @return the box
     */
    final JCheckBox getBouquetsBox() {
        return bouquetsBox;
    }

    /**
     * Getter for the TV box.
     *
     * @return the box
     */
    final JCheckBox getTvBox() {
        return tvBox;
    }

    /**
     * Remove the passed listener from the list of registered listeners.
     *
     * @param listener the listener
     */
    public void removeSearchDialogListener(final SearchDialogListener listener) {
        listenerList.remove(SearchDialogListener.class, listener);
    }

    /**
     * Set the model of the input table.
     *
     * @param model the model data that should be displayed
     */
    final void setInputModel(final SearchItemTableModel model) {
        // setModel rebuilds the columns from the new model, so the widths must be set again after
        // every call. The model needs at least five columns, or getColumn throws. The widths are
        // only preferences; the user can still resize the columns.
        inputTable.setModel(model);
        inputTable.getColumnModel().getColumn(0).setResizable(true);
        inputTable.getColumnModel().getColumn(0).setPreferredWidth(75);
        inputTable.getColumnModel().getColumn(1).setResizable(true);
        inputTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        inputTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        inputTable.getColumnModel().getColumn(3).setResizable(true);
        inputTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        inputTable.getColumnModel().getColumn(4).setResizable(true);
        inputTable.getColumnModel().getColumn(4).setPreferredWidth(100);
    }

    /**
     * Initialize the result table with the tablemodel.
     *
     * @param model the model data that should be displayed
     */
    final void setResultModel(final SearchResultTableModel model) {
        // As with the input table, the columns are rebuilt on setModel and the widths reapplied.
        // This model needs at least six columns. The highlight predicates cast whatever model is
        // set here.
        getResultTable().setModel(model);
        getResultTable().getColumnModel().getColumn(0).setResizable(true);
        getResultTable().getColumnModel().getColumn(0).setPreferredWidth(80);
        getResultTable().getColumnModel().getColumn(1).setResizable(true);
        getResultTable().getColumnModel().getColumn(1).setPreferredWidth(150);
        getResultTable().getColumnModel().getColumn(2).setResizable(true);
        getResultTable().getColumnModel().getColumn(2).setPreferredWidth(150);
        getResultTable().getColumnModel().getColumn(3).setResizable(true);
        getResultTable().getColumnModel().getColumn(3).setPreferredWidth(150);
        getResultTable().getColumnModel().getColumn(4).setResizable(true);
        getResultTable().getColumnModel().getColumn(4).setPreferredWidth(100);
        getResultTable().getColumnModel().getColumn(5).setResizable(true);
        getResultTable().getColumnModel().getColumn(5).setPreferredWidth(150);
    }

    /**
     * Set the input data for the search dialog.
     *
     * @param data the data to show
     */
    public final void setInputData(final SearchItemTableModel<T> data) {
        // Copies the items into the existing model instead of replacing it, so column widths stay
        // as configured. The passed model is only read.
        getInputModel().setItems(data.getItems());
    }

    /**
     * Set the results of the search dialog.
     *
     * @param results the results
     */
    public final void setResultData(final SearchResultTableModel<T> results) {
        // Copies rows into the existing model. This keeps the column widths and the
        // SearchResultTableModel type that the highlight predicates cast to.
        getResultModel().setRows(results.getRows());
    }

    /**
     * Setter for the status label.
     *
     * @param status all values that should be shown in the label
     */
    public final void setStatusText(final String status) {
        statusLabel.setText(status);
    }

    /**
     * Listener for closing the dialog window.
     */
    private final class WindowCloseListener extends WindowAdapter {

        /**
         * Runs for the frame's close button because of DO_NOTHING_ON_CLOSE. The dialog stays open
         * unless a listener hides or disposes it.
         */
        public void windowClosing(final WindowEvent e) {
            fireCancelled();
        }

    }

}

/*
 * Builds a titled panel that holds two single-selection PID tables, one for input and one for
 * output, side by side. Each table's settled selection changes are forwarded as a TableType to the
 * registered TableSelectionListeners. The constructor installs placeholder models and
 * configureTables later swaps in the real ones and sets columns, sorting and renderers. The hex or
 * decimal choice for PID values is read from the shared GeneralPreferences. dispose detaches the
 * table listeners and models and nulls the references, after which getSelectedInputRow and
 * getSelectedOutputRow return null.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.pidstatus;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer2.AbstractFormatRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer2.ByteValueCellRenderer;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.util.Comparator;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class PidTablesView {
    private class InputSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events arrive while a selection is still being changed, so skipping them
            // sends listeners one notification per settled change.
            if (!e.getValueIsAdjusting()) {
                fireSelectionChanged(TableType.INPUT);
            }
        }
    }

    private class OutputSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                fireSelectionChanged(TableType.OUTPUT);
            }
        }
    }

    /**
     * An empty subclass whose only role is to give getPanel a distinct return type.
     */
    public class TablesPanel extends JXPanel {

    }

    /**
     * The bundle name is the base name with the language suffix appended, read once when the class
     * loads, so a later language change needs a new class load to take effect here.
     */
    private static final LocalizedResources messages = LocalizedResources
            .getInstance("resource.i18n.caminputoutputpidtables"
                    + LanguagePrefs.getInstance().getLanguage());

    enum TableType {
        INPUT, OUTPUT;
    }

    private TablesPanel panel;

    private final GeneralPreferences preferences;
    private InputSelectionListener inputListener;
    private JXTable inputTable;
    /**
     * Gates isTablesShowing, so a false value reports the tables as hidden even when the panel is
     * on screen.
     */
    private volatile boolean tablesEnabled = true;
    private EventListenerList listeners;

    private OutputSelectionListener outputListener;

    private JXTable outputTable;

    public PidTablesView(GeneralPreferences preferences) {

        this.preferences = preferences;

        this.panel = new TablesPanel();
        this.panel.setBorder(new TitledBorder(null, messages
                .getString("pidstatus.title"), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        // Five columns: a gap, the growing input column (2), a 2dlu spacer, the growing output
        // column (4) and a gap; the single growing row 2 sits between two gap rows.
        this.panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("left:default:grow"),
                ColumnSpec.decode("2dlu"), ColumnSpec.decode("right:default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC, }));

        JScrollPane inputTableScrollPane = new JScrollPane();
        inputTableScrollPane
                .setBorder(new TitledBorder(messages.getString("table.input.label")));
        inputTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.panel.add(inputTableScrollPane, "2, 2, fill, fill");

        inputTable = new JXTable();
        inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // One highlighter array is built here and shared by both tables.
        Highlighter[] hl = { HighlighterFactory.createAlternateStriping(
                ColorTheme.backgroundColor(), ColorTheme.highlightTextColor()) };
        inputTable.setHighlighters(hl);
        inputTable.setVisibleRowCount(7);
        inputTable.setColumnControlVisible(true);
        // A throwaway model so the table has columns before configureTables installs the real one.
        inputTable.setModel(new PidTableModel(preferences));
        inputTableScrollPane.setViewportView(inputTable);
        panel.setMinimumSize(this.panel.getPreferredSize());

        this.inputListener = new InputSelectionListener();
        inputTable.getSelectionModel().addListSelectionListener(this.inputListener);

        JScrollPane outputTableScrollPane = new JScrollPane();
        outputTableScrollPane
                .setBorder(new TitledBorder(messages.getString("table.output.label")));
        outputTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.panel.add(outputTableScrollPane, "4, 2, fill, fill");
        outputTable = new JXTable();
        outputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        outputTable.setHighlighters(hl);
        outputTable.setVisibleRowCount(7);
        outputTable.setColumnControlVisible(true);
        outputTable.setModel(new PidTableModel(preferences));
        outputTableScrollPane.setViewportView(outputTable);
        // Recomputed after the output table is added so the minimum covers both tables, not just
        // the input one.
        panel.setMinimumSize(this.panel.getPreferredSize());
        this.outputListener = new OutputSelectionListener();
        outputTable.getSelectionModel().addListSelectionListener(this.outputListener);

        // The listener list exists only from here on, so fireSelectionChanged,
        // addSelectionListener and removeSelectionListener depend on the constructor having
        // finished.
        initListeners();

    }

    public void addSelectionListener(TableSelectionListener l) {
        listeners.add(TableSelectionListener.class, l);
    }

    /**
     * The selection listeners are removed before the models are replaced, so no selection event
     * raised by the model swap reaches fireSelectionChanged after listeners has been nulled.
     */
    public void dispose() {
        this.listeners = null;
        this.panel = null;
        inputTable.getSelectionModel().removeListSelectionListener(this.inputListener);
        inputListener = null;
        outputTable.getSelectionModel().removeListSelectionListener(this.outputListener);
        outputListener = null;
        inputTable.setModel(new DefaultTableModel());
        outputTable.setModel(new DefaultTableModel());
        inputTable = null;
        outputTable = null;
    }

    public void enableTables() {
        getInputTable().setEnabled(true);
        getOutputTable().setEnabled(true);
        tablesEnabled = true;
    }

    /**
     * EventListenerList stores flat pairs of class and instance, so even indices hold the class
     * and i + 1 the listener; with two listeners the array has length 4, i runs 2 then 0, and the
     * listener added last is notified first.
     */
    private void fireSelectionChanged(TableType tt) {
        // Guaranteed to return a non-null array
        Object[] l = listeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == TableSelectionListener.class) {
                ((TableSelectionListener) l[i + 1]).selectionChanged(tt);
            }
        }
    }

    TablesPanel getPanel() {
        return panel;
    }

    public JXTable getInputTable() {
        return inputTable;
    }

    public JXTable getOutputTable() {
        return outputTable;
    }

    /**
     * With SINGLE_SELECTION at most one row is selected, so the first entry is the selection; the
     * value is a view index, and because the table is sorted it must go through
     * convertRowIndexToModel before it can index PidTableModel rows.
     */
    public Integer getSelectedInputRow() {
        if (inputTable != null && inputTable.getSelectedRows().length > 0) {
            return inputTable.getSelectedRows()[0];
        }
        return null;
    }

    /**
     * Same rule as getSelectedInputRow: null when nothing is selected or after dispose, otherwise
     * a view-order index.
     */
    public Integer getSelectedOutputRow() {
        if (outputTable != null && outputTable.getSelectedRows().length > 0) {
            return outputTable.getSelectedRows()[0];
        }
        return null;

    }

    private void initListeners() {
        listeners = new EventListenerList();
    }

    /**
     * Returns true only while tablesEnabled is set and the panel is actually displayed on screen.
     */
    public boolean isTablesShowing() {

        if (tablesEnabled) {
            return panel.isShowing();
        } else {
            return false;
        }
    }

    public void removeSelectionListener(TableSelectionListener l) {
        listeners.remove(TableSelectionListener.class, l);
    }

    /**
     * Both models must already be built; setModel comes first in each block because JTable
     * rebuilds its column model from a new model, which would discard any column settings made
     * before it.
     */
    public void configureTables(final PidTableModel modelIn, final PidTableModel modelOut) {
        // The preference is read on every getFormat call, not captured once, so a renderer that
        // asks for the format each time follows a change of hex mode without reconfiguring the
        // tables.
        FormatProvider formatProvider = new FormatProvider() {

            @Override
            public NumberFormat2 getFormat() {
                if (preferences.isHexEditMode()) {
                    return NumberFormat2.HEX;
                } else {
                    return NumberFormat2.DECIMAL;
                }
            }

        };

        inputTable.setModel(modelIn);
        // The model receives a reference to the table it is now attached to.
        modelIn.setTable(inputTable);

        inputTable.setDefaultRenderer(Icon.class, new IconCellRenderer());
        // Preferred, minimum and maximum are all 40, and resizing is off, so the NUMBER column
        // stays exactly 40 pixels wide.
        inputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setPreferredWidth(40);

        inputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setMinWidth(40);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setMaxWidth(40);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setResizable(false);
        // Giving each column its key as identifier lets it be found by key as well as by index.
        inputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setIdentifier(PidTableModel.Column.NUMBER.getKey());

        // PID has only a 75 pixel lower bound and stays resizable, so it takes up the width the
        // fixed columns leave free.
        inputTable.getColumnModel().getColumn(PidTableModel.Column.PID.getIndex()).setMinWidth(75);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.PID.getIndex())
                .setResizable(true);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.PID.getIndex())
                .setIdentifier(PidTableModel.Column.PID.getKey());

        // Min and max of 100 pin SCRAMBLED to 100 pixels.
        inputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setMinWidth(100);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setMaxWidth(100);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setResizable(false);
        inputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setIdentifier(PidTableModel.Column.SCRAMBLED.getKey());

        // Rows are re-sorted whenever model data changes, and the initial order is PID ascending.
        inputTable.setSortsOnUpdates(true);
        inputTable.setSortOrder(PidTableModel.Column.PID.getIndex(), SortOrder.ASCENDING);

        // Every value in the SCRAMBLED column must be a MultiImageIcon, because the comparator
        // casts both operands and orders them by compareOrder.
        inputTable.getColumnExt(PidTableModel.Column.SCRAMBLED.getIndex()).setComparator(
                new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareScrambled((MultiImageIcon) o1, (MultiImageIcon) o2);
                    }

                    public int compareScrambled(MultiImageIcon o1, MultiImageIcon o2) {
                        return o1.compareOrder(o2);
                    }
                });
        // The NUMBER column cannot be used as a sort key; clicking its header leaves the row order
        // as it is.
        inputTable.getColumnExt(PidTableModel.Column.NUMBER.getIndex()).setSortable(false);

        // PID values are shown in hex or decimal depending on the preferences
        ByteValueCellRenderer cellRenderer = new ByteValueCellRenderer(formatProvider);
        // A single renderer instance is shared by both tables, so this right alignment applies in
        // both.
        cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // The renderer is registered by column class, so every column of the table whose class
        // matches PID's class is rendered through it, not the PID column alone.
        inputTable.setDefaultRenderer(modelIn.getColumnClass(PidTableModel.Column.PID.getIndex()),
                cellRenderer);

        // From here on the output table is configured exactly like the input table: same widths,
        // identifiers, sort order, comparator and renderers.
        outputTable.setModel(modelOut);
        modelOut.setTable(outputTable);

        outputTable.setDefaultRenderer(Icon.class, new IconCellRenderer());
        outputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setPreferredWidth(40);

        outputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setMinWidth(40);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setMaxWidth(40);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setResizable(false);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.NUMBER.getIndex())
                .setIdentifier(PidTableModel.Column.NUMBER.getKey());

        outputTable.getColumnModel().getColumn(PidTableModel.Column.PID.getIndex())
                .setMinWidth(75);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.PID.getIndex())
                .setResizable(true);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.PID.getIndex())
                .setIdentifier(PidTableModel.Column.PID.getKey());

        outputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setMinWidth(100);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setMaxWidth(100);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setResizable(false);
        outputTable.getColumnModel().getColumn(PidTableModel.Column.SCRAMBLED.getIndex())
                .setIdentifier(PidTableModel.Column.SCRAMBLED.getKey());

        outputTable.setSortsOnUpdates(true);
        outputTable.setSortOrder(PidTableModel.Column.PID.getIndex(), SortOrder.ASCENDING);

        outputTable.getColumnExt(PidTableModel.Column.SCRAMBLED.getIndex()).setComparator(
                new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareScrambled((MultiImageIcon) o1, (MultiImageIcon) o2);
                    }

                    public int compareScrambled(MultiImageIcon o1, MultiImageIcon o2) {
                        return o1.compareOrder(o2);
                    }
                });
        outputTable.getColumnExt(PidTableModel.Column.NUMBER.getIndex()).setSortable(false);

        // Same class-based registration as for the input table, using the shared renderer.
        outputTable.setDefaultRenderer(
                modelOut.getColumnClass(PidTableModel.Column.PID.getIndex()), cellRenderer);

    }

    /**
     * The tableType argument tells the receiver which of the two tables changed, so it can then
     * call getSelectedInputRow or getSelectedOutputRow.
     */
    public interface TableSelectionListener extends EventListener {
        void selectionChanged(TableType tableType);
    }
}

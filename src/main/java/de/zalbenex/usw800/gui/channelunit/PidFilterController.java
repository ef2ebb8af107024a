package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.channelunit2.PidPanel;
import de.zalbenex.usw800.plugins.control.Argument;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.pidfilter.PidEntry2;
import de.zalbenex.usw800.plugins.pidfilter.PidFilters;
import de.zalbenex.usw800.plugins.pidfilter.PidFilters.PidParameterSet;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This class offers general PID filter control for several PID modes. It
 * manages the GUI components for editing the PID filters of a unit.
 */
public class PidFilterController {
    /**
     * An internal item that wraps a {@link RomanLevel} type for
     * {@link PidPanel}.
     */
    private static class PidTypeItem implements Comparable {
        /** Type of this PID filter */
        private final RomanLevel type;

        /**
         * Create new type item
         * 
         * @param pType
         *        filter mode/type
         */
        public PidTypeItem(RomanLevel pType) {
            type = pType;
        }

        /**
         * @return the filter type
         */
        public RomanLevel getType() {
            return type;
        }

        /**
         * Return filter type as string
         * 
         * @return the roman representation of the filter type
         */
        public String toString() {
            // This text is what the table and combo box show for the type.
            return getType().getRoman();
        }

        /**
         * Compare only type.
         * 
         * @param other
         *        the other item
         * @return comparison result
         */
        public int compareType(PidTypeItem other) {
            return getType().compareTo(other.getType());
        }

        /**
         * Compare by type.
         * 
         * @param o
         *        the other item
         * @return comparison result
         */
        public int compareTo(Object o) {
            // Comparing with any other item class throws ClassCastException.
            return compareType((PidTypeItem)o);
        }
    }

    /**
     * An internal item that wraps a {@link RomanLevel} type and an integer
     * number for {@link PidPanel}.
     */
    public static class PidNumberItem implements Comparable {
        /** Type of this PID filter */
        private final RomanLevel type;

        /**
         * Sequence number of this filter
         */
        private final Integer number;

        /**
         * Create new type item
         * 
         * @param pType
         *        filter mode/type
         * @param pNumber
         *        sequence number
         */
        public PidNumberItem(RomanLevel pType, Integer pNumber) {
            type = pType;
            number = pNumber;
        }

        /**
         * Return PID filter number as string
         * 
         * @return the number string
         */
        public String toString() {
            return number.toString();
        }

        /**
         * @return the filter mode
         */
        public RomanLevel getType() {
            return type;
        }

        /**
         * Compare only sequence number.
         * 
         * @param other
         *        the other item
         * @return comparison result
         */
        public int compareNumber(PidNumberItem other) {
            // Sorting the number column uses only the sequence number, not the type.
            return number.compareTo(other.number);
        }

        /**
         * Compare by sequence number.
         * 
         * @param o
         *        the other item
         * @return comparison result
         */
        public int compareTo(Object o) {
            // Comparing with any other item class throws ClassCastException.
            return compareNumber((PidNumberItem)o);
        }
    }

    /**
     * {@link Logger} for this class
     */
    private static final Logger logger = Logger.getLogger(PidFilterController.class);

    /**
     * Getter for localized i18n identifiers
     */
    private static final LocalizedResources resources =
        LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Column headers of PID table model
     */
    private static final String[] columnNames = {resources.getString("programfilter.number"), "PID",
        resources.getString("pid.action")};

    /** Identifier "Pass" */
    private static final String passText = resources.getString("pid.pass");

    /** Identifier "Drop" */
    private static final String dropText = resources.getString("pid.drop");

    /**
     * Error color for duplicate PIDs
     */
    private static final Color errorColor = new Color(0.741176470588f, 0.0f, 0.0f);

    /**
     * Lock that ensures table model access to be single-threaded
     */
    private static final Object lock = new Object();

    /**
     * The unit to operate on
     */
    private final AbstractUfoCompactController<? extends ChannelNavigationUnit> unit;

    /**
     * The list for PID entries from last update
     */
    private final List<PidEntry2> pidList = new ArrayList<PidEntry2>();

    /** Table model for filter mode and PID pairs */
    private PidTableModel tableModel;

    /** Listener for table changes */
    private TableModelListener tableListener;

    /** GUI panel for PID editing */
    private PidPanel panel;

    /** Selection listener for the PID table */
    private ListSelectionListener selectionListener;

    /** Action listener for adding PIDs */
    private ActionListener addListener;

    /** Action listener for deleting PIDs */
    private ActionListener deleteListener;

    /** Action listener for reset */
    private ActionListener resetListener;

    /**
     * Decide if the type column is visible (true) or not (false)
     */
    private final boolean typed;

    /**
     * Decide if DROP filter is available (true) or not (false)
     */
    private final boolean allowDrop;

    /**
     * The header of the type column
     */
    private final String frontendName;

    /**
     * The parameter set information arguments for the table model. While more
     * than one parameter set may be given in theory, all inputs are always
     * controlled by one single table only.
     */
    private final PidParameterSet[] parameterSets;

    /**
     * Create new PID filter controller.
     * 
     * @param pUnit
     *        the group unit to operate on
     * @param pAllowDrop
     *        decide if DROP filter is available (true) or not (false)
     * @param pParameterSets
     *        one or more parameter set configurations
     */
    public PidFilterController(AbstractUfoCompactController<? extends ChannelNavigationUnit> pUnit,
        final boolean pAllowDrop, final PidParameterSet... pParameterSets) {
        this(pUnit, pAllowDrop, false, null, pParameterSets);
    }

    /**
     * Create new PID filter controller with this constructor, if a mode column
     * is required.
     * 
     * @param pUnit
     *        the group unit to operate on
     * @param pAllowDrop
     *        decide if DROP filter is available (true) or not (false)
     * @param pTyped
     *        true if the mode column shall be included
     * @param pFrontendName
     *        header of the type column (may be null, then "Frontend" is used)
     * @param pParameterSets
     *        parameter set information of table model
     */
    public PidFilterController(AbstractUfoCompactController<? extends ChannelNavigationUnit> pUnit,
        final boolean pAllowDrop, final boolean pTyped, final String pFrontendName,
        final PidParameterSet... pParameterSets) {
        // Asserts only run with assertions enabled. Without them, a null array would fail in
        // rebuild() instead.
        assert pParameterSets != null : "Missing parameter 'parameterSets'. You must support at least one ParameterSet!!";
        assert pParameterSets.length > 0 : "Wrong parameter 'parameterSets'. You must support at least one ParameterSet!!";
        // save unit
        unit = pUnit;

        typed = pTyped;

        allowDrop = pAllowDrop;

        if(pFrontendName != null) {
            frontendName = pFrontendName;
        } else {
            // Default header of the type column when no name is given.
            frontendName = "Frontend";
        }

        parameterSets = pParameterSets;

        // rebuild() builds the table model, whose column names read typed and frontendName. Every
        // field must therefore be assigned before this call.
        rebuild();
    }

    /**
     * Rebuild UI and dependent model.
     */
    public final void rebuild() {
        pidList.clear();

        // create or clear the table model
        if(tableModel == null) {
            tableModel = new PidTableModel();
        } else {
            tableModel.clearRows();
        }

        // Panel and listeners are created only once. Later rebuilds just clear the rows and
        // refresh, so listeners are never added twice.
        if(panel == null) {
            // One type item per parameter set. It comes from the first argument of the PID list
            // parameter, which must hold a Byte, or the cast fails.
            final PidTypeItem[] types = new PidTypeItem[parameterSets.length];
            for(int i = 0; i < parameterSets.length; i++) {
                final PidParameterSet parameterSet = parameterSets[i];

                // type item from the first argument of the PID list parameter
                types[i] =
                    new PidTypeItem(RomanLevel.fromNumber(((Byte)(parameterSet.getPidListParam()
                        .getElements().get(0)).getValue()).byteValue()));
            }

            panel = new PidPanel(tableModel, new PidCellRenderer(), types);

            // add literals to combo box model
            panel.getStringModel().addElement(passText);
            if(allowDrop) {
                panel.getStringModel().addElement(dropText);
            }

            // initial resize of columns
            panel.configureColumns();

            // add button listener
            addListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // A new row gets PID -1, which gives an empty PID cell and "Pass", and the
                    // type of the first parameter set.
                    tableModel.addPidRow(new PidEntry2(-1, RomanLevel.fromNumber(((Byte)(parameterSets[0]
                        .getPidListParam().getElements().get(0)).getValue()).byteValue())));

                    // update buttons after add
                    panel.updateEnabledState();

                    // change row height
                    final Font fnt = panel.getFont();
                    // The row height follows the font, for example 12 pt gives 20 pixels.
                    panel.getTable().setRowHeight(fnt.getSize() + 8);
                }
            };
            panel.getAddButton().addActionListener(addListener);

            // delete button listener
            deleteListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // Any open cell edit is committed before rows are removed, so the editor does
                    // not write its value into a row index that no longer holds the same row.
                    stopEditing();

                    int selectedRow[] = panel.getTable().getSelectedRows();

                    // An empty array means nothing is selected. Nothing is removed then, but the
                    // buttons are still updated.
                    if(selectedRow != null && selectedRow.length > 0) {
                        tableModel.removeRows(selectedRow);
                    }

                    // refresh after delete
                    panel.afterInit();
                    panel.updateEnabledState();
                }
            };
            panel.getDeleteButton().addActionListener(deleteListener);

            // delete all button listener
            resetListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // As in delete: an open edit is committed before the rows are cleared.
                    stopEditing();

                    // delete all rows in table
                    tableModel.clearRows();

                    // refresh after delete
                    panel.afterInit();
                    panel.configureColumns();
                    panel.updateEnabledState();
                }
            };
            panel.getDeleteAllButton().addActionListener(resetListener);

            // selection listener that updates button visibility
            selectionListener = new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    panel.updateEnabledState();
                }
            };
            panel.getTable().getSelectionModel().addListSelectionListener(selectionListener);

            // table listener that updates table rendering
            tableListener = new TableModelListener() {

                public void tableChanged(TableModelEvent e) {

                    // if PID value or action value in table has changed
                    // call repaint to update signalization
                    if((e.getType() == TableModelEvent.UPDATE)
                        && ((e.getColumn() == 1) || (e.getColumn() == 2 && typed))) {
                        panel.getTable().repaint();
                    }
                }
            };
            tableModel.addTableModelListener(tableListener);
        } else {
            // refresh the existing panel
            panel.afterInit();
            panel.configureColumns();
        }

        // update buttons just in case
        updatePanel();
    }

    /**
     * De-initialize the controller
     */
    public void release() {
        // After release, tableModel and panel are null. Methods that use the model, such as
        // isModified, getPids or reset, must not be called until rebuild() runs again.
        pidList.clear();

        if(panel != null) {
            panel.getAddButton().removeActionListener(addListener);
            panel.getDeleteButton().removeActionListener(deleteListener);
            panel.getDeleteAllButton().removeActionListener(resetListener);
            panel.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
            panel.dispose();

            addListener = null;
            deleteListener = null;
            resetListener = null;
            selectionListener = null;
            panel = null;
        }
        if(tableModel != null) {
            // The listener is removed before the rows are cleared, so clearing does not fire a
            // repaint on the disposed panel.
            tableModel.removeTableModelListener(tableListener);
            tableModel.clearRows();

            tableModel = null;
            tableListener = null;
        }
    }

    /**
     * Update the button states of the panel and resize its columns.
     */
    public final void updatePanel() {
        if(panel != null) {
            panel.updateEnabledState();

            panel.configureColumns();
        }
    }

    /**
     * Query the modification state of the underlying table. The table is
     * modified, if the list of PIDs is not equal to the list of PIDs from the
     * last update (or {@link #commitPids()}) in content or size.
     * 
     * @return true if modified
     */
    public boolean isModified() {
        final List<PidEntry2> cur = tableModel.getPidEntries();
        // The comparison ignores order. Equality of entries is up to PidEntry2.
        return cur.size() != pidList.size() || !pidList.containsAll(cur);
    }

    /**
     * Commit the current list of PIDs as the last saved state.
     */
    public void commitPids() {
        final List<PidEntry2> cur = tableModel.getPidEntries();
        pidList.clear();
        pidList.addAll(cur);
    }

    /**
     * Add this PID to the model.
     * 
     * @param entry
     *        the PID to add
     */
    public void addPid(final PidEntry2 entry) {
        // Only real PIDs are kept as the saved state, because getPidEntries drops rows without a
        // PID. Otherwise a blank row would make the table look modified. pidList changes at once,
        // while the table row is added through SwingDispatcher.post.
        if(entry.getPid() >= 0) {
            pidList.add(entry);
        }

        SwingDispatcher.invokeLater(new Runnable() {

            public void run() {
                tableModel.addPidRow(entry);

                // The same row height rule as the add button: font size plus 8.
                final Font fnt = panel.getFont();
                panel.getTable().setRowHeight(fnt.getSize() + 8);
            }
        });
    }

    /**
     * Return list of PIDs
     * 
     * @return the list
     */
    public List<PidEntry2> getPids() {
        return tableModel.getPidEntries();
    }

    /**
     * Reset the PID table
     */
    public void reset() {
        pidList.clear();
        tableModel.clearRows();
        if(panel != null) {
            panel.afterInit();
            panel.configureColumns();
        }
        updatePanel();
    }

    /**
     * Stop ALL current editing sessions. This will enforce changes made in cell
     * editor components and commit them to the underlying table model.
     */
    public final void stopEditing() {
        if((panel == null) || (panel.getTable() == null)) {
            return;
        }

        final TableColumnModel tableColumnModel = panel.getTable().getColumnModel();

        for(int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            final TableCellEditor cellEditor = tableColumnModel.getColumn(i).getCellEditor();

            if(cellEditor != null) {
                cellEditor.stopCellEditing();
            }
        }
    }

    /**
     * Save filters, if the table was modified.
     * 
     * @param frontendName
     *        name passed on to the store operation
     * @return true if storing was performed
     */
    public boolean save(String frontendName) {
        // if not modified, do nothing
        if(!isModified()) {
            // Also returns true when nothing was changed, so callers can treat false as a failed
            // store only.
            return true;
        }

        // store
        boolean res = PidFilters.storePidFilters(unit, this, frontendName, parameterSets);
        if(res) {
            // The parameter sets are filled from pidList only after a successful store. On failure
            // they stay as they were.
            PidFilters.fillPidListParameters(pidList, parameterSets);
        }

        return res;
    }

    /**
     * Run the filter update for the given name, on the channel unit executor if
     * autoset on channel select is active, else directly.
     * 
     * @param name
     *        name passed on to the filter update
     */
    public void saveAsync(final String name) {
        final boolean isAutosetOnChannelSelect =
            (unit.getPortController() != null)
                && (unit.getPortController().getSettings() != null)
                && (unit.getPortController().getSettings().isAutosetOnChannelSelect());

        final Runnable run = new Runnable() {

            public void run() {
                PidFilters.loadPidFilters(unit, PidFilterController.this, name, parameterSets);
            }
        };

        // With autoset on channel select, loading runs on the shared channel unit executor.
        // Otherwise it runs on the calling thread and blocks it until done.
        if(isAutosetOnChannelSelect) {
            AbstractUfoCompactController.channelUnitExecutor.execute(run);
        } else {
            run.run();
        }
    }

    /**
     * Get PID panel
     * 
     * @return the panel
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Set the row limit of the PID table (the max. number of PIDs).
     * 
     * @param row
     *        the number of rows the table may hold
     */
    public void selectRow(int row) {
        if(panel != null) {
            panel.setMaxRowCount(row);
        }
    }

    /**
     * Get column headers
     * 
     * @return headers (3 or 4 columns if the type column is active)
     */
    public String[] getColumnNames() {
        if(!typed) {
            return columnNames;
        }
        String[] names = new String[columnNames.length + 1];
        // Everything but the action header is copied, and the type header is put in front of the
        // action. For example, {No, PID, Action} becomes {No, PID, frontendName, Action}.
        System.arraycopy(columnNames, 0, names, 0, columnNames.length - 1);
        names[names.length - 2] = frontendName;
        names[names.length - 1] = columnNames[columnNames.length - 1];
        return names;
    }

    /**
     * Enable or disable this controller, setting its editable state.
     * 
     * @param enable
     *        true to enable, false to disable
     */
    public void setEnabled(boolean enable) {
        if(tableModel != null) {
            tableModel.setEditable(enable);
        }
        if(panel != null) {
            panel.setEnabled(enable);
            panel.updateEnabledState();
        }
    }

    /**
     * This class is a special TableModel for PID information. The first
     * column (PID index) is NOT editable.
     */
    public class PidTableModel extends SortableTableModel {
        private boolean editable = true;

        /**
         * Create new, empty table
         */
        public PidTableModel() {
            setColumnIdentifiers(getColumnNames());
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnClass()
         */
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return PidNumberItem.class;
                case 2:
                    // In a typed table, column 2 holds the type item and the action moves to
                    // column 3.
                    return typed ? PidTypeItem.class : String.class;
                default:
                    return String.class;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if(typed) {
                switch (columnIndex) {
                    case 1:
                        return editable;
                    case 2:
                        return editable;
                    case 3:
                        // The action can only be changed when the combo box offers more than
                        // "Pass", which means drop is allowed.
                        return editable && panel.getStringModel().getSize() > 1;
                    case 0:
                    default:
                        return false;
                }
            } else {
                switch (columnIndex) {
                    case 1:
                        return editable;
                    case 2:
                        // Same rule as column 3 in the typed table.
                        return editable && panel.getStringModel().getSize() > 1;
                    case 0:
                    default:
                        return false;
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object,
         * int, int)
         */
        public void setValueAt(Object aValue, int row, int column) {
            super.setValueAt(aValue, row, column);
        }

        /**
         * Add this PID to the model
         * 
         * @param pid
         *        the PID
         */
        public void addPidRow(PidEntry2 pid) {

            // BEGIN CRITICAL-------------------------------------------------
            synchronized (lock) {
                // use index to fill PID
                int cols = getColumnCount();
                // The action is always the last column: index 2 without types, 3 with types.
                int actionCol = cols - 1;

                Object data[] = new Object[cols];
                // The sequence number is the 1-based row position at the time the row is added.
                data[0] = new PidNumberItem(pid.getFilterMode(), getRowCount() + 1);
                if(pid.getPid() < 0) {
                    // no PID number
                    data[1] = "";
                    data[actionCol] = passText;
                } else {
                    // The high byte carries two things: its low 5 bits are the upper PID bits and
                    // its top bit (0x80, bit 15 of the entry) is the drop flag. Bits 13 and 14 and
                    // anything above 0xFFFF are not shown. For example, 0x8123 gives pidLo 0x23
                    // and pidHi5 0x81.
                    byte pidLo = (byte)(pid.getPid() & 0x00FF);
                    byte pidHi5 = (byte)((pid.getPid() & 0xFF00) >> 8);

                    // Two hex digits per byte always give a four-digit string. With the top bits
                    // masked off, 0x8123 is shown as "0123".
                    data[1] = HexUtils.formatHex((pidHi5 & 0x1F), 2, false) + HexUtils.formatHex(pidLo, 2, false);

                    // check if PID shall pass or drop, if the hi5
                    // value is >= 0x80, drop the pid
                    data[actionCol] = (pidHi5 & 0xFF) >= 0x80 && allowDrop ? dropText : passText;
                }

                if(typed) {
                    // With types, column 2 holds the type. Without them, getPidEntries and the
                    // renderer take the type from the number item instead.
                    data[2] = new PidTypeItem(pid.getFilterMode());
                }
                super.addRow(data);
            }
            // END CRITICAL---------------------------------------------------
        }

        /**
         * Clear the model
         */
        public void clearRows() {
            // BEGIN CRITICAL-------------------------------------------------
            synchronized (lock) {
                // delete all rows in table
                setDataVector(new Object[0][0], getColumnNames());
            }
            // END CRITICAL---------------------------------------------------
        }

        /**
         * Generate list of PIDs.
         * 
         * @return PID list
         */
        public List<PidEntry2> getPidEntries() {

            final List<PidEntry2> list;

            // BEGIN CRITICAL-------------------------------------------------
            synchronized (lock) {
                // The lock is static, so all controllers share it. Row reads here cannot overlap
                // with addPidRow or clearRows on any instance.
                final int rows = getRowCount();

                list = new ArrayList<PidEntry2>(rows);

                for(int i = 0; i < rows; i++) {
                    final String thisPIDString = (String)getValueAt(i, 1);

                    // only add entry, if pid information is available
                    if(thisPIDString.length() > 0) {

                        final String thisValue = (String)getValueAt(i, getColumnCount() - 1);
                        int thisPID;
                        try {
                            // This is the reverse of addPidRow: the value is cut to 13 bits and
                            // bit 15 is set for "Drop". So "0123" with Drop gives 0x8123. A typed
                            // value above 0x1FFF keeps only its low 13 bits, so "2001" becomes
                            // 0x0001. Text that is not hex gives -1 and the row is left out.
                            thisPID = Integer.parseInt(thisPIDString, 16) & 0x1FFF;

                            // the drop flag is stored in bit 15
                            if(dropText.equals(thisValue)) {
                                thisPID += 0x8000;
                            }
                        } catch (NumberFormatException ex) {
                            logger.error("Invalid PID (hex): " + thisPIDString);
                            thisPID = -1;
                        }

                        // The type of the number item is used unless a type column exists. The
                        // column value wins because the user may have changed it.
                        RomanLevel type = ((PidNumberItem)getValueAt(i, 0)).getType();
                        if(typed) {
                            type = ((PidTypeItem)getValueAt(i, 2)).getType();
                        }

                        // ignore invalid PIDs
                        if(thisPID >= 0) {
                            list.add(new PidEntry2(thisPID, type));
                        }
                    }
                }
            }
            // END CRITICAL---------------------------------------------------

            return list;
        }

        /**
         * Set whether the cells of this table model are editable.
         * 
         * @param flag
         *        true to allow editing, false to forbid it
         */
        public void setEditable(boolean flag) {
            this.editable = flag;
        }
    }

    /**
     * This cell renderer class is responsible for correct rendering of PID
     * column cells.
     */
    public class PidCellRenderer extends DefaultTableCellRenderer {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableCellRenderer#
         * getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
         * boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable pTable, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

            // call super to get rendering required component
            final Component result =
                super.getTableCellRendererComponent(pTable, value, isSelected, hasFocus, row, column);

            if((column == 1) && (row >= 0)) {
                boolean duplicated = false;

                // BEGIN CRITICAL---------------------------------------------
                synchronized (lock) {
                    int thisPID = -1;

                    // read PID string
                    final String thisPIDString = (String)tableModel.getValueAt(row, 1);

                    if(thisPIDString.length() > 0) {
                        try {
                            // This is parsed without the 13-bit mask, so the range check below
                            // still sees the value the user typed.
                            thisPID = Integer.parseInt(thisPIDString, 16);
                        } catch (NumberFormatException ex) {
                            logger.error("Invalid PID (hex): " + thisPIDString);
                            thisPID = -1;
                        }
                    }

                    if(thisPID >= 0) {
                        // PIDs above 0x1FFF are out of range
                        duplicated = (thisPID > 0x1FFF);
                    }

                    if((thisPID >= 0) && !duplicated) {
                        RomanLevel type = typed ? ((PidTypeItem)tableModel.getValueAt(row, 2)).getType()
                            : ((PidNumberItem)tableModel.getValueAt(row, 0)).getType();

                        // check for duplicated entries
                        for(int j = 0; (j < tableModel.getRowCount()) && !duplicated; j++) {
                            if(j == row) {
                                continue;
                            }

                            final String otherPIDString = (String)tableModel.getValueAt(j, 1);

                            if(otherPIDString.length() > 0) {
                                try {
                                    int otherPID = Integer.parseInt(otherPIDString, 16);

                                    RomanLevel otherType = typed ? ((PidTypeItem)tableModel.getValueAt(j, 2)).getType()
                                        : ((PidNumberItem)tableModel.getValueAt(j, 0)).getType();

                                    // check duplication
                                    if((otherPID == thisPID) && otherType.equals(type)) {
                                        duplicated = true;
                                    }
                                } catch (NumberFormatException ex) {
                                    logger.error("Invalid PID (hex): " + otherPIDString);
                                }
                            }
                        }
                    }
                }
                // END CRITICAL-----------------------------------------------

                if(duplicated) {
                    result.setBackground(errorColor);
                } else {
                    // The background must be set on every call, not only on error. The renderer
                    // component is shared by all cells, and an error color set for one row would
                    // otherwise carry over to later rows.
                    if(pTable.getSelectedRow() == row) {
                        result.setBackground(pTable.getSelectionBackground());
                    } else {
                        result.setBackground(Color.WHITE);
                    }
                }
            }
            return result;
        }
    }
}

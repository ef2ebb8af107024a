package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.gui.channelunit2.ProgramFilterPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.pidfilter.ChannelUnitInfo;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Controller for program/service filter panel.
 */
@Deprecated
public final class ProgramFilterController {

    private static final Logger log = Logger.getLogger(ProgramFilterController.class);
    private static final LocalizedResources i18n = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Resolved once when the class loads, so these names keep the language that was active at that
     * time.
     */
    public static final String[] columnNames = { i18n.getString("programfilter.number"),
                                                 i18n.getString("programfilter.name"),
                                                 i18n.getString("programfilter.id"),
                                                 i18n.getString("programfilter.type"),
                                                 i18n.getString("programfilter.active") };

    private ProgramFilterPanel view;
    private final List<ChannelUnitInfo> entries = new ArrayList<ChannelUnitInfo>();
    private final AbstractUfoCompactController<? extends ChannelNavigationUnit> units;
    private final String unitName;
    private String[] twinNames;
	private ChannelTableModel tableModel;
	private MouseListener mouseListener;
	private ActionListener selectAllListener;
    private ActionListener invertListener;
    private ActionListener clearListener;
    private final boolean descrambleColumn;
    /**
     * -1 means no popup has been shown yet, which matches no column.
     */
    private int popupColumn = -1;
    private int maxOverall = Integer.MAX_VALUE;
    private int[] maxPerUnit = { Integer.MAX_VALUE };
    private boolean twinTooltips = true;
    private final boolean twinColumn;
	private final Set<Integer> lockedNumbers = new HashSet<Integer>();
    private String[] ciModuleNames = new String[0];
    private final boolean ciMode;

    /**
     * Creates a new program filter controller. The controller can be disposed and reused. 
     * @param units compact controller
     * @param unitName unit name
     * @param descrambleColumn true if the descramble column should be displayed
     * @param twinColumn true if twin column should be displayed
     * @param ciMode true if this is a CI service list
     * @param twinNames names of the channel units
     */
    public ProgramFilterController(AbstractUfoCompactController<? extends ChannelNavigationUnit> units, String unitName, boolean descrambleColumn, boolean twinColumn, boolean ciMode, String... twinNames)
	{
        this.units = units;
        this.unitName = unitName;
        this.descrambleColumn = descrambleColumn;
        this.twinColumn = twinColumn;
        this.ciMode = ciMode;
        this.twinNames = twinNames;
		initView();
        // Starts with no slots, so the filter model holds only the "off" entry until a slot count
        // is set.
        setCiSlotCount(0);
    }

    /**
     * Updates the list of possible filter modes for CI CAMs.
     * @param slotCount number of CI cam slots
     */
    public void setCiSlotCount(final int slotCount)
	{
        DefaultComboBoxModel model = view.getFilterModel();
        // The first model entry is the "off" choice, so the slot count is the size minus one. With
        // ciMode and two slots, the extra "1+2" entry makes the size four, so this test rebuilds
        // the model on every call with two slots.
        if (slotCount != model.getSize() - 1)
		{
            model.removeAllElements();
            model.addElement(i18n.getString("Module.off"));
            for (int slot = 0; slot < slotCount; slot++)
			{
                model.addElement(i18n.getString("ci.cam.slot") + " " + (slot + 1));
            }
            // The combined entry lands at index 3. The tooltip code relies on this index for the
            // two-CAM case.
            if (ciMode && slotCount == 2)
			{
                model.addElement(i18n.getString("ci.cam.slot") + " 1+2");
            }
            view.configureFilterColumn();
        }
        // A new array is made only when the count changes, so names already stored survive a call
        // with the same count.
        if (slotCount != ciModuleNames.length)
		{
            ciModuleNames =  new String[slotCount];
        }
    }

    /**
     * Sets the name of the module in the given CAM slot.
     * @param slot slot number, starting with 0
     * @param name module name or null if module isn't available
     */
    public void setCiModuleName(final int slot, final String name)
	{
        if (slot < 0 || slot >= ciModuleNames.length)
		{
            log.error("ProgramFilterController.setCiModuleName(...): Invalid CI slot index: " + slot + ", number of slots: " + ciModuleNames.length);
            return;
        }
        String old = ciModuleNames[slot];
        // Compares with null in mind. The table is invalidated only when the name really changes.
        if (old == null ? name != null : !old.equals(name))
		{
            ciModuleNames[slot] = name;
            view.getTable().invalidate();
        }
    }

    /**
     * Locks the entry of the service with the given number.
     * The group name can not be changed.
     * @param number service number 
     */
    public void lockService(final int number)
	{
        final Integer locked = Integer.valueOf(number);
        lockedNumbers.add(locked);
    }

    /**
     * Sets the maximum number of total selected programs/services. Or <code>Integer.MAX_VALUE</code> for no limit.
     * @param max maximum of selected programs/services
     */
    public void setMaxOverall(final int max)
	{
        this.maxOverall = max;
    }

    /**
     * Sets the maximum number of selected programs/services per unit. Or <code>Integer.MAX_VALUE</code> for no limit.
     * If no parameters are specified no limit is set/removed.
     * If only one parameter is specified then the limit is for all units. If several parameters are specified they apply to each unit, index 0 for first unit.
     * @param max first unit than second unit, values of <code>Integer.MAX_VALUE</code> are unlimited
     */
    public void setMaxPerUnit(final int... max)
	{
        // A null or empty argument means unlimited. A single value applies to every unit, because
        // index 0 is the fallback for unit indices beyond the array.
        maxPerUnit = max == null || max.length == 0 ? new int[] { Integer.MAX_VALUE } : max;
    }

    public int[] getMaxPerUnit()
	{
        return maxPerUnit;
    }


    /**
     * Enables or disables twin specific tooltips for the program/service list.
     * @param enable true to enable otherwise false
     */
    public void setTwinTooltips(final boolean enable)
	{
        twinTooltips = enable;
    }

    // Create and initialize the view.
    public void initView()
	{       			
        // The table model is reused across dispose and initView. Only its rows and unit map are
        // reset.
        entries.clear();
		if (tableModel == null)
		{
			tableModel = new ChannelTableModel();
		}
		else
		{
			tableModel.clear();
		}
        // After dispose the view is null, so a new panel is built around the kept table model and
        // new listeners are attached.
        if (view == null)
		{
			view = new ProgramFilterPanel(new ProgramFilterTable(tableModel), this.getColumnWidths());

            mouseListener = new MouseAdapter()
			{
                @Override public void mousePressed(final MouseEvent evt)
				{
                    showPopupMenu(evt);
                }

                @Override public void mouseReleased(final MouseEvent evt)
				{
                    showPopupMenu(evt);
                }

            };
            view.getTable().addMouseListener(mouseListener);

            // Set control group status action listeners.
            selectAllListener = new ActionListener() {
                public void actionPerformed(final ActionEvent evt)
				{
                    // The actions apply only if the popup was opened over the check column.
                    // popupColumn stays -1 until the first popup, so before that they do nothing.
                    if (popupColumn != getCheckColumn())
					{
                        return;
                    }
					// Dialogs are silenced while the rows are set so that a rejected row does not
					// open one dialog per row. Rows past a limit stay unchecked, and a single
					// check afterwards reports the overflow once.
					tableModel.setEnforceLimits(false);
                    int rowCount = tableModel.getRowCount();
                    final List<Integer> controlGroups = new ArrayList<Integer>(rowCount);
                    for (int row = 0; row < rowCount; row++)
					{
                        controlGroups.add(Integer.valueOf(tableModel.getUnitIndex(row)));
                        // Sets every row, so every unit index is collected for the limit check.
                        tableModel.setValueAt(Boolean.TRUE, row, popupColumn);
                    }
					tableModel.setEnforceLimits(true);
                    checkSelectionLimits(controlGroups);
                }
            };
			view.getSelectAllItem().addActionListener(selectAllListener);

            invertListener = new ActionListener() {
                public void actionPerformed(final ActionEvent evt)
				{
                    if (popupColumn != getCheckColumn())
					{
                        return;
                    }
					// Only rows that go from unchecked to checked are collected, so the limit
					// check that follows counts the newly checked rows and not those that were
					// already checked.
					tableModel.setEnforceLimits(false);
                    int rowCount = tableModel.getRowCount();
                    final List<Integer> controlGroups = new ArrayList<Integer>(rowCount);
                    for (int row = 0; row < rowCount; row++)
					{
                        boolean checked = ((Boolean)tableModel.getValueAt(row, popupColumn)).booleanValue();
                        if (!checked)
						{
                            controlGroups.add(Integer.valueOf(tableModel.getUnitIndex(row)));
                        }
						tableModel.setValueAt(!checked, row, popupColumn);
                    }
					tableModel.setEnforceLimits(true);
                    checkSelectionLimits(controlGroups);
                }
            };
			view.getToggleItem().addActionListener(invertListener);

            clearListener = new ActionListener() {
                public void actionPerformed(final ActionEvent evt)
				{
                    if (popupColumn != getCheckColumn())
					{
                        return;
                    }
                    int rowCount = tableModel.getRowCount();
                    for (int row = 0; row < rowCount; row++)
					{
						// Clearing needs no limit handling, because setting FALSE is never
						// refused.
						tableModel.setValueAt(Boolean.FALSE, row, popupColumn);
                    }
                }
            };
			view.getSelectNoneItem().addActionListener(clearListener);

        }
		else
		{
			// Adjust column properties.
			view.applyColumnWidths();
			view.configureFilterColumn();
        }
    }

    /**
     * Checks if the given selection fits into the maximum selection values.
     * If not this method shows an information dialog and returns <code>false</code>.
     * @param controlGroupSelection list of unit indices of selected switches
     * @return true if is the selection is within the limits, otherwise false
     */
    public boolean checkSelectionLimits(final List<Integer> controlGroupSelection)
	{
        // The overall limit is tested before any per-unit limit, so only one message is ever
        // shown.
        if (maxOverall < Integer.MAX_VALUE)
		{
            if (controlGroupSelection.size() > maxOverall)
			{
                showMaxSelectionMessage(maxOverall, -1);
                return false;
            }
        }

        // Each distinct unit index is checked once against its own limit. Units beyond the array
        // use index 0. For example, a selection of [0, 0, 1] with maxPerUnit {1} fails for unit 0,
        // whose count is 2.
        for (Integer unitNumber : new HashSet<Integer>(controlGroupSelection))
		{
            int max;
            if (unitNumber.intValue() < maxPerUnit.length)
			{
                max = maxPerUnit[unitNumber.intValue()];
            }
			else
			{
                max = maxPerUnit[0];
            }

            if (max < Integer.MAX_VALUE)
			{
                int count = 0;
                for (Integer number : controlGroupSelection)
				{
                    if (number.intValue() == unitNumber.intValue())
					{
                        ++count;
                    }
                }
                if (count > max)
				{
                    showMaxSelectionMessage(max, unitNumber.intValue());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows popup menu if mouse event is a trigger.
     * @param evt event of table
     */
    public void showPopupMenu(final MouseEvent evt)
	{
        if (evt.isPopupTrigger())
		{
            popupColumn = view.getTable().columnAtPoint(evt.getPoint());
            boolean visible = popupColumn == getCheckColumn();
			view.getSelectAllItem().setEnabled(visible);
			view.getToggleItem().setEnabled(visible);
			view.getSelectNoneItem().setEnabled(visible);
			view.getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Returns the visual panel of the controller.
     * @return panel
     */
    public JPanel getPanel()
	{
        return view;
    }

    /**
     * Adds an entry to the program filter table.
     * @param entry service
     */
    public void addEntry(final ChannelUnitInfo entry)
	{
        // The stored list is updated at once, but the table row is added later on the Swing
        // dispatcher. Both must end up holding the same services in the same order for the
        // comparisons to work.
        entries.add(entry);
        SwingDispatcher.invokeLater(new Runnable() {
            public void run()
			{
                tableModel.addEntry(entry);
                if (descrambleColumn)
				{
                    final Font font = view.getFont();
                    // Rows get taller only when the descramble column is shown. For example, a
                    // 12-point font gives rows 20 pixels high.
                    view.getTable().setRowHeight(font.getSize() + 8);
                }
            }
        });
    }

    /**
     * Checks if the displayed table data differs from the stored entries.
     * @return true if there are differences, false if both programs/services are the same
     */
    public boolean isModified()
	{
        final List<ChannelUnitInfo> tableEntries = tableModel.getEntries();
        // Copies the fields the view cannot edit from the stored entries, so the comparison below
        // only sees differences the user could make.
        correctDefaultValues(tableEntries);
        // The comparison ignores order and relies on ChannelUnitInfo equality. Because addEntry
        // fills the table later on the dispatcher, entries can be ahead of the table until that
        // work has run.
        return entries.size() != tableEntries.size() || !entries.containsAll(tableEntries);
    }
    
    /**
     * Checks if the displayed table data is empty
     * @return true if the table is empty
     */
    public boolean isEmpty() {    	
    	return tableModel.getRowCount() == 0;    
    }


    /**
     * Returns the current program/service selection from the data model.
     * @return list of services
     */
    public List<ChannelUnitInfo> getEntries()
	{
        final List<ChannelUnitInfo> tableEntries = tableModel.getEntries();
        correctDefaultValues(tableEntries);
        return tableEntries;
    }

    /**
     * Checks if one or more switches are selected.
     * @return true is one or more are selected otherwise false
     */
    public boolean isAnySelected()
	{
        final int checkColumn = getCheckColumn();
        int rowCount = tableModel.getRowCount();
        for (int row = 0; row < rowCount; row++)
		{
            Boolean selected = (Boolean)tableModel.getValueAt(row, checkColumn);
            if (Boolean.TRUE.equals(selected))
			{
                return true;
            }
        }
        return false;
    }

    /**
     * Saves current selection in the data model as default values for following comparisons.
     */
    public void commitEntries()
	{
        final List<ChannelUnitInfo> tableEntries = tableModel.getEntries();
        correctDefaultValues(tableEntries);
        entries.clear();
        entries.addAll(tableEntries);
    }

    /**
     * Sets the original defaults values that are not included in the view.
     * @param dataModelControlGroups control groups from table model
     */
    private void correctDefaultValues(final List<ChannelUnitInfo> dataModelControlGroups)
	{
        for (int i = 0; i < dataModelControlGroups.size(); i++)
		{
            ChannelUnitInfo tableService = dataModelControlGroups.get(i);
            int number = tableService.getNumber();
            ChannelUnitInfo original = null;

            // The fast path assumes the table row and the stored entry share an index. Otherwise
            // the stored entry is looked up by service number. A row with no match is logged and
            // left uncorrected. Every table index must also exist in entries, or get(i) throws.
            if (entries.get(i).getNumber() != number)
			{
                for (int j = 0; j < entries.size(); j++)
				{
                    if (entries.get(j).getNumber() == number)
					{
                        original = entries.get(j);
                        break;
                    }
                }

                if (original == null)
				{
                    log.error("ProgramFilterController.correctDefaultValuesInServices(...): Unable to find original service for number " + number + "!");
                    continue;
                }
            }
			else
			{
                original = entries.get(i);
            }
            // Correct other default values which are not selectable in the view
            if (!descrambleColumn)
			{
                tableService.setDescramblingStatus(original.getDescramblingStatus());
            }
            tableService.setServiceType(original.getServiceType());
            tableService.setChannelUnitNumber(original.getChannelUnitNumber());
        }
    }

    /**
     * Disposes the program filter controller.
     */
    public void dispose()
	{
        if (view != null)
		{
			view.getSelectAllItem().removeActionListener(selectAllListener);
            selectAllListener = null;
			view.getToggleItem().removeActionListener(invertListener);
            invertListener = null;
			view.getSelectNoneItem().removeActionListener(clearListener);
            clearListener = null;
            view.getTable().removeMouseListener(mouseListener);
            mouseListener = null;
			// Listeners are removed before the view is disposed. Only the view is dropped; the
			// table model stays for a later initView.
			view.dispose();
            view = null;
        }
        entries.clear();
        tableModel.clear();
        twinNames = null;
        lockedNumbers.clear();
    }

    /**
     * Stops editing of all table cells.
     */
    public void stopTableEditing()
	{
        if (view == null || view.getTable() == null)
		{
            return;
        }
        TableColumnModel tableColumnModel = view.getTable().getColumnModel();

        for (int col = 0; col < tableColumnModel.getColumnCount(); col++)
		{
            TableCellEditor cellEditor = tableColumnModel.getColumn(col).getCellEditor();
            if (cellEditor != null)
			{
                // Commits pending cell edits so that getEntries reads the edited values. Only
                // editors set on a column are stopped.
                cellEditor.stopCellEditing();
            }
        }
    }

    /**
     * Displays program and service filter informations in table format.
     * @param modulTypes type of the module
     * @param modulInstance number of the module
     * @param inputTuners tuner input list of digital TV demodulator like the HDR-T3 module
     * @param descramblingStatus current descrambling status of each service
     * @param serviceTypes current service type of each service
     * @param frequencies frequencies in MHz
     * @param showFrequenciesFirst show frequencies first in the view
     */
    public void applyFilter(GuiElement.RomanLevel[] modulTypes, byte modulInstance, DataField[] inputTuners, DataField[] descramblingStatus, short[] serviceTypes, float[] frequencies, boolean showFrequenciesFirst)
	{
        ProgramFilterUtil.displayProgramFilterTable(units, unitName, modulTypes, modulInstance, inputTuners, descramblingStatus, serviceTypes, frequencies, showFrequenciesFirst, this);
    }

    /**
     * Applies program and service filter selection to the module.
     * @param modulType type of the module
     * @param sharedMSLimits shared micro software limits
     * @param inputTuners input tuner option of digital TV demodulator like the HDR-T3 module
     * @param descramblingStatus used descrambling status of each service
     * @param serviceTypes used service type of each service
     * @param deactivateUnusedServices true to deselect or unfilter all unused previously services
     * @return true if selection could be applied otherwise false
     */
    public boolean applySelection(byte modulType, DataField sharedMSLimits, int[] inputTuners, DataField[] descramblingStatus, DataField[] serviceTypes, boolean deactivateUnusedServices)
	{
        boolean success = true;
        // When nothing has changed, nothing is saved and the result is true.
        if (isModified())
		{
            if (deactivateUnusedServices)
			{
                success = ProgramFilterUtil.saveProgramFilterTable(units, unitName, modulType, sharedMSLimits, inputTuners, descramblingStatus, this);
            }
			else
			{
                success = ProgramFilterUtil.saveProgramFilterTableV2(units, unitName, modulType, sharedMSLimits, inputTuners, descramblingStatus, this);
            }

            if (success)
			{
                ProgramFilterUtil.publishFilterLists(entries, descramblingStatus, serviceTypes);
            }
        }
        return success;
    }

    /**
     * Shows message for maximum number of selected programs/services.
     */
    public void showMaxSelectionMessage(int max, int mod)
	{
        final StringBuilder sb = new StringBuilder();
        final Formatter formatter = new Formatter(sb);

        try
		{
            if (mod < 0)
			{
                formatter.format(i18n.getString("programfilter.msg.maxselection.overall"), Integer.valueOf(max));
            }
			else
			{
                // Unit index 0 is named "I" and every other index "II", which matches the twin
                // column.
                String unitKey = mod == 0 ? "I" : "II";
                formatter.format(i18n.getString("programfilter.msg.maxselection.channelunit"), Integer.valueOf(max), unitKey);
            }
            final JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);   
        }
		finally
		{
            // Closed in finally so that the formatter is released even if the dialog throws.
            formatter.close();
        }
    }

    /**
     * Returns the index of the list column with check boxes.
     * @return column index
     */
    public int getCheckColumn()
	{
        // Columns are number, name, [twin], ID, type and the check box, so the twin column shifts
        // the check column from 4 to 5.
        return twinColumn ? 5 : 4;
    }

    /**
     * Returns an array of all column names for the current list state.
     * @return column names
     */
    public String[] getColumnNames()
	{
        int size = columnNames.length;
        if (twinColumn)
		{
            ++size;
        }
        if (descrambleColumn)
		{
            ++size;
        }
        // With no extra columns the shared static array itself is returned, so callers must not
        // modify it.
        if (size == columnNames.length)
		{
            return columnNames;
        }
        final String[] result = new String[size];
        if (twinColumn)
		{
            // Insert twin column after the name column.
            System.arraycopy(columnNames, 0, result, 0, 2);
            // The twin column sits at index 2, between the name and the ID. The descramble column,
            // if shown, is always last. getCheckColumn, getColumnWidths and
            // ChannelTableModel.addEntry all depend on this order.
            result[2] = getCommonTwinName();
            System.arraycopy(columnNames, 2, result, 3, columnNames.length - 2);
        }
		else
		{
            System.arraycopy(columnNames, 0, result, 0, columnNames.length);
        }
        if (descrambleColumn)
		{
            if (ciMode)
			{
                result[size - 1] = "CI";
            }
			else
			{
                result[size - 1] = i18n.getString("programfilter.descramble");
            }
        }
        return result;
    }

    /**
     * @return the twin name for the table column
     */
    private String getCommonTwinName()
	{
        if (twinNames == null || twinNames.length < 1)
		{
            return "Twin";
        }
        String commonPrefix = twinNames[0];
        // Strip trailing "I" characters so that names like "... I" and "... II" share a prefix.
        while (commonPrefix.length() > 0 && commonPrefix.endsWith("I"))
		{
            commonPrefix = commonPrefix.substring(0, commonPrefix.length() - 1);
        }
        // A single name skips this loop and returns the stripped first name.
        for (int i = 1; i < twinNames.length; i++)
		{
            final String name = twinNames[i];
            // The prefix is cut to the shorter name first, so charAt never runs past the end of
            // the name.
            if (commonPrefix.length() > name.length())
			{
                commonPrefix = commonPrefix.substring(0, name.length());
            }
            for (int charPos = 0; charPos < commonPrefix.length(); charPos++)
			{
                if (commonPrefix.charAt(charPos) != name.charAt(charPos))
				{
                    // If the names differ from the beginning we better say "Twin" instead as the twin name.
                    if (charPos < 2)
					{
                        return "Twin";
                    }
                    commonPrefix = commonPrefix.substring(0, charPos);
                    break;
                }
            }
        }
        return commonPrefix.trim();
    }

    /**
     * Returns an array of all column widths for the current list state.
     * @return column widths
     */
    public int[] getColumnWidths()
	{
        int size = columnNames.length;
        if (twinColumn)
		{
            ++size;
        }
        if (descrambleColumn)
		{
            ++size;
        }
        // The widths must follow the same column order as getColumnNames.
        final int[] result = new int[size];

        int i = 0;
        result[i++] = 50; // Number
        result[i++] = -1; // Name

        if (twinColumn)
		{
            result[i++] = 75; // Twin I or Twin II
        }
        result[i++] = 80; // ID
        result[i++] = 60; // Type

        result[i++] = 60; // Filter
        if (descrambleColumn)
		{
            result[i++] = 100; // Descrambling or CI column
        }
        return result;
    }

    /**
     * Table model for service and program tables.
     */
    public class ChannelTableModel extends SortableTableModel
	{
        /**
         * Guards the row data and numberToUnit between dispatcher updates and readers on other
         * threads.
         */
        private final Object lock = new Object();
        private final Map<Integer, Integer> numberToUnit = new HashMap<Integer, Integer>();
        private boolean enforceLimits = true;

        public ChannelTableModel()
		{
            setColumnIdentifiers(getColumnNames());
        }

        public Class<?> getColumnClass(final int columnIndex)
		{
            if (columnIndex == 0)
			{
                return Integer.class;
            }
            if (columnIndex == getCheckColumn())
			{
                return Boolean.class;
            }
            return String.class;
        }

        public boolean isCellEditable(final int rowIndex, final int columnIndex)
		{
            final int checkColumn = getCheckColumn();
            if (columnIndex < checkColumn)
			{
                return false;
            }
            // Selection column is editable
            if (columnIndex == checkColumn)
			{
                return true;
			}
			
            // Editing group column
			final int groups = view.getFilterModel().getSize();
            Integer number = (Integer)getValueAt(rowIndex, 0);
            Integer unit = numberToUnit.get(number);
            // Cells right of the check column can be edited only when the filter model offers more
            // than the first entry and the row's channel unit number is not locked. A row with no
            // registered unit yields null, which the set never contains.
            return groups > 1 && !lockedNumbers.contains(unit);
        }		

        @Override public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
		{
            final int checkColumn = getCheckColumn();
            synchronized (lock)
			{
                Object value = aValue;
                // Limits are tested only when a check box is being set to TRUE; clearing one is
                // never refused. An over-limit TRUE is stored as FALSE. For example, with
                // maxOverall 3 and three rows already checked, a fourth check is stored unchecked.
                if (columnIndex == checkColumn && Boolean.TRUE.equals(value))
				{
                    if (maxOverall >= Integer.MAX_VALUE || countSelected() < maxOverall)
					{
                        // Maximum overall selected items not reached.
                        int unit = getUnitIndex(rowIndex);
                        int max = unit < maxPerUnit.length ? maxPerUnit[unit] : maxPerUnit[0];
                        if (max >= Integer.MAX_VALUE || countCheckedFor(unit) < max)
						{
                            // Maximum number per unit not reached.
                        }
						else
						{
                            value = Boolean.FALSE;
                            // enforceLimits only silences the dialog. Over-limit values are still
                            // refused during bulk updates.
                            if (enforceLimits)
							{
                                // Checked unit exceeded limit.
                                showMaxSelectionMessage(max, unit);
                            }
                        }
                    }
					else
					{
                        value = Boolean.FALSE;
                        if (enforceLimits)
						{
                            // Total number exceeded limit.
                            showMaxSelectionMessage(maxOverall, -1);
                        }
                    }
                }

                super.setValueAt(value, rowIndex, columnIndex);

                // Keeps the check column and the descramble column consistent. Unchecking a row
                // resets its descrambling to the first filter entry, and picking any other entry
                // checks the row. The nested setValueAt calls take the same lock again, which Java
                // allows, and the check they trigger still goes through the limit test.
                if (descrambleColumn && columnIndex == checkColumn && Boolean.FALSE.equals(value))
				{
					// The equality test stops an unchecked row from rewriting an unchanged
					// descramble value.
					if(!view.getFilterModel().getElementAt(0).equals(getValueAt(rowIndex, checkColumn +1)))
					{
						setValueAt(view.getFilterModel().getElementAt(0), rowIndex, checkColumn + 1);
					}
					
                }
				else if (columnIndex == (checkColumn + 1) && !view.getFilterModel().getElementAt(0).equals(value) && Boolean.FALSE.equals(getValueAt(rowIndex, checkColumn)))
				{
					setValueAt(Boolean.TRUE, rowIndex, checkColumn);
				}
            }
        }

        /**
         * Counts the number of selected rows.
         * @return number of selected
         */
        private int countSelected()
		{
            int result = 0;
            final int checkColumn = getCheckColumn();
            synchronized (lock)
			{
                int rowCount = getRowCount();
                for (int row = 0; row < rowCount; row++)
				{
                    Object checked = getValueAt(row, checkColumn);
                    if (Boolean.TRUE.equals(checked))
					{
                        ++result;
                    }
                }
            }
            return result;
        }

        /**
         * Counts the number of selected rows from the given unit index.
         * @return number of selected
         */
        private int countCheckedFor(int unitIndex)
		{
            int result = 0;
            final int checkColumn = getCheckColumn();
            synchronized (lock)
			{
                int rowCount = getRowCount();
                for (int row = 0; row < rowCount; row++)
				{
                    int unit = getUnitIndex(row);
                    if (unitIndex == unit)
					{
                        Object checked = getValueAt(row, checkColumn);
                        if (Boolean.TRUE.equals(checked))
						{
                            ++result;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Adds an entry (row) to the data model.
         * @param entry service entry
         */
        public void addEntry(final ChannelUnitInfo entry)
		{
            Object[] rowData = new Object[getColumnCount()];
            int index = 0;

            rowData[index++] = entry.getNumber();
            rowData[index++] = entry.getName();
            if (twinColumn)
			{
                // Treats the byte as unsigned. Unit 0 is shown as "I" and any other value as "II".
                final int unit = entry.getChannelUnitNumber() & 0xFF;
                rowData[index++] = unit == 0 ? "I" : "II";
            }
            final int sid = entry.getSID();
            // Masking before each byte cast keeps the two halves separate. SID 0x1A2B gives the
            // high byte 0x1A with a prefix and the low byte 0x2B without one, and getEntries
            // depends on exactly this layout.
            rowData[index++] = HexUtils.formatHex((byte)((sid & 0xFF00) >> 8), 2, true) + HexUtils.formatHex((byte)(sid & 0xFF), 2, false);
            rowData[index++] = entry.getServiceType().toString();
            rowData[index++] = entry.isFilter();

            // Descrambling column
            if (descrambleColumn)
			{
                final DefaultComboBoxModel filterModel = view.getFilterModel();
                // The stored status is used as a combo index only when it lies within the filter
                // model and the channel unit number is not locked. Otherwise the first filter
                // entry is shown.
                rowData[index++] = !lockedNumbers.contains(Integer.valueOf(entry.getChannelUnitNumber())) && entry.getDescramblingStatus() >= 0 && entry.getDescramblingStatus() < filterModel.getSize() ? filterModel.getElementAt((int)entry.getDescramblingStatus()) : filterModel.getElementAt(0);
            }
            synchronized (lock)
			{
                // Keyed by service number, so a second entry with the same number replaces the
                // first one's unit.
                numberToUnit.put(Integer.valueOf(entry.getNumber()), Integer.valueOf(entry.getChannelUnitNumber()));
                super.addRow(rowData);
            }
        }

        /**
         * Resets all stored data.
         */
        public void clear()
		{
            synchronized (lock)
			{
                numberToUnit.clear();
                setDataVector(new Object[][] {}, getColumnNames());
            }
        }

        /**
         * Returns the current list of channel unit entries.
         * @return service list
         */
        public List<ChannelUnitInfo> getEntries()
		{
            synchronized (lock)
			{
                final int rowCount = getRowCount();
                List<ChannelUnitInfo> entries = new ArrayList<ChannelUnitInfo>(rowCount);
                for (int row = 0; row < rowCount; row++)
				{
                    int column = 0;
                    int number = ((Integer)getValueAt(row, column++)).intValue();
                    String name = (String)getValueAt(row, column++);
                    // Every row number must have been registered by addEntry, or the map lookup
                    // returns null and unboxing throws.
                    byte unitNumber = numberToUnit.get(Integer.valueOf(number)).byteValue();
                    if (twinColumn)
					{
                        ++column;
                    }
                    String sidText = (String)getValueAt(row, column++);
                    // Rebuilds the service ID from the text written by addEntry: the first four
                    // characters hold the high byte with its "0x" prefix and the rest holds the
                    // two low-byte digits. For example, "0x1A2B" splits into "0x1A" and "2B",
                    // which gives 0x1A00 | 0x2B = 0x1A2B.
                    int sid = HexUtils.parseHexBytes(sidText.substring(0, 4))[0] << 8 & 0xFF00 | HexUtils.parseHexBytes("0x" + sidText.substring(4))[0] & 0xFF;
                    // The module type is a fixed value here. getEntries and isModified then
                    // replace it through correctDefaultValues with the stored service type.
                    ModuleType mt = new ModuleType(1);
                    ++column;
                    boolean vis = ((Boolean)getValueAt(row, column++)).booleanValue();
                    byte descramblingStatus = 0;

                    // Descrambling column
                    if (descrambleColumn)
					{
                        final DefaultComboBoxModel filterModel = view.getFilterModel();
                        String descramblingText = (String)getValueAt(row, column++);
                        for (int i = 0; i < filterModel.getSize(); i++)
						{
                            if (((String)filterModel.getElementAt(i)).equals(descramblingText))
							{
                                // Maps the shown text back to its filter index. Text that no entry
                                // matches leaves status 0.
                                descramblingStatus = (byte)i;
                                break;
                            }
                        }
                    }
                    ChannelUnitInfo si = new ChannelUnitInfo(number, sid, unitNumber, mt, descramblingStatus, vis, name);
                    entries.add(si);
                }
                return entries;
            }
        }

        /**
         * Returns the channel unit index of the entry from the given row.
         * @param row row index
         * @return channel unit index
         */
        public int getUnitIndex(int row)
		{
            synchronized (lock)
			{
                Integer number = (Integer)getValueAt(row, 0);
                Integer unit = numberToUnit.get(number);
                // A number with no registered unit counts as unit 0.
                return unit == null ? 0 : unit.intValue();
            }
        }

        /**
         * Enables or disables the messages shown when a selection limit is exceeded.
         * @param enforce true for enabling otherwise false
         */
        public void setEnforceLimits(boolean enforce)
		{
            enforceLimits = enforce;
        }

    }

    /**
     * Table for service and program views in the GUI.
     */
    public class ProgramFilterTable extends JXTable
	{

        public ProgramFilterTable(final TableModel dm)
		{
            super(dm);
        }

        public String getToolTipText(final MouseEvent me)
		{
            final Point p = me.getPoint();
            final int column = columnAtPoint(p);

            String toolTip = super.getToolTipText(me);
            // Column 1 is the name column, where the unit's twin name is appended. A unit beyond
            // the name list falls back to the first name.
            if (toolTip != null && column == 1 && twinTooltips)
			{
                final int row = rowAtPoint(p);
                final ChannelTableModel dataModel = (ChannelTableModel)getModel();
                final int unit = dataModel.getUnitIndex(row);
                if (twinNames == null || twinNames.length < 1)
				{
                    toolTip += unit == 0 ? " - Twin I" : " - Twin II";
                }
				else if (unit >= twinNames.length)
				{
                    toolTip += " - " + twinNames[0];
                }
				else
				{
                    toolTip += " - " + twinNames[unit];
                }
            }
			else if (toolTip != null && descrambleColumn && column == getColumnCount() - 1)
			{
                final int row = rowAtPoint(p);
                final ChannelTableModel dataModel = (ChannelTableModel)getModel();
                Object descramblingValue = dataModel.getValueAt(row, column);
                final int descramblingStatus = view.getFilterModel().getIndexOf(descramblingValue);
                // Filter index 0 is "off", and indices 1 to n stand for CAM slots 0 to n-1.
                // getIndexOf returns -1 for an unknown value, which adds nothing.
                if (descramblingStatus > 0 && descramblingStatus <= ciModuleNames.length)
				{
                    String name = ciModuleNames[descramblingStatus - 1];
                    if (name != null && name.length() > 0)
					{
                        toolTip += " - " + name;
                    }
                }
				else if (descramblingStatus == 3 && ciModuleNames.length == 2 && ciModuleNames[0] != null && ciModuleNames[1] != null && ciModuleNames[0].length() > 0 && ciModuleNames[1].length() > 0)
				{
                    // Both CAMs selected
                    toolTip += " - 1) " + ciModuleNames[0] + ", 2) " + ciModuleNames[1];
                }
            }
            return toolTip;
        }

    }

}

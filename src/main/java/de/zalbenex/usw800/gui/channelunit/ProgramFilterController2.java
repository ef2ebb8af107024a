package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.gui.channelunit2.ProgramFilterPanel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.pidfilter.ChannelUnitDescriptor;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2.ChannelUnitTarget;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2.FilterParamSet;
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
import java.util.Collections;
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
 * Controller for the program filter table. It keeps the last committed descriptors in entries and
 * the edited state in the table model. It also enforces the overall and per-channel-unit limits on
 * checked rows in the "active" column.
 */
public final class ProgramFilterController2
{
	
	private static final Logger log = Logger
			.getLogger(ProgramFilterController2.class);

	/**
	 * Built once at class load, so the header texts use the language that was active when the
	 * class was first loaded.
	 */
	private static final LocalizedResources bundle = LocalizedResources
			.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	public static final String[] columnNames = {
			bundle.getString("programfilter.number"),
			bundle.getString("programfilter.name"),
			bundle.getString("programfilter.id"),
			bundle.getString("programfilter.type"),
			bundle.getString("programfilter.active") };

	private ProgramFilterPanel panel;

	private final List<ChannelUnitDescriptor> entries = new ArrayList<ChannelUnitDescriptor>();

	private final AbstractUfoCompactController<? extends ChannelNavigationUnit> units;

	private final String unitName;

	private String[] slotNames;

	private ProgramTableModel tableModel;

	private MouseListener mouseListener;

	private ActionListener selectAllListener;

	private ActionListener toggleListener;

	private ActionListener clearAllListener;

	private final boolean descrambleEnabled;

	/**
	 * The column under the last popup trigger, or -1 before any popup. The popup actions do
	 * nothing unless it equals the "active" column.
	 */
	private int selectedColumn = -1;

	/**
	 * Integer.MAX_VALUE means no overall limit. Every check compares against it rather than
	 * treating it as a count.
	 */
	private int maxSelection = Integer.MAX_VALUE;

	/**
	 * Upper bounds per channel unit rule. A rule missing from the map is unlimited.
	 */
	private final Map<RomanLevel, Integer> selectionCounts = new HashMap<RomanLevel, Integer>();

	private boolean tooltipsEnabled = true;

	private final boolean twinEnabled;

	/**
	 * Rows whose rule is in this set get a non-editable filter cell and always start with the
	 * first filter entry.
	 */
	private final Set<RomanLevel> lockedRules = new HashSet<RomanLevel>();

	/**
	 * Index k holds the tooltip for slot k+1, matching filter model index k+1.
	 */
	private String[] slotTooltips = new String[0];

	private final boolean ciMode;

	/**
	 * Creates a new table to configure program filtering between channel unit
	 * module slots.
	 * 
	 * @param units
	 *            the common control instance
	 * @param unitName
	 *            the name of the current unit module
	 * @param descramble
	 *            {@code true} to enable descrambling options
	 * @param twinEnabled
	 *            {@code true} to enable twin mode (map channel units to their
	 *            names)
	 * @param ciMode
	 *            {@code true} if common interface modules are available
	 * @param slotNames
	 *            any slot names
	 */
	public ProgramFilterController2(
			AbstractUfoCompactController<? extends ChannelNavigationUnit> units,
			String unitName, boolean descramble, boolean twinEnabled,
			boolean ciMode, String... slotNames)
	{
		this.units = units;
		this.unitName = unitName;
		this.descrambleEnabled = descramble;
		this.twinEnabled = twinEnabled;
		this.ciMode = ciMode;
		this.slotNames = slotNames;
		// initComponents must run first because setSlotCount reads the panel's filter model. With
		// 0 slots only "off" remains, so filter cells stay non-editable until the real slot count
		// is set.
		initComponents();
		setSlotCount(0);
	}

	/**
	 * Notifies the controller of the number of actually available module slots
	 * which affects the filter combo box model.
	 * 
	 * @param slotCount
	 *            number of available slots
	 */
	public void setSlotCount(int slotCount)
	{
		DefaultComboBoxModel model = panel.getFilterModel();
		// only apply if slot count has actually changed!
		if (model.getSize() != slotCount + 1
				+ (ciMode && slotCount == 2 ? 1 : 0))
		{
			// Index 0 is always "off" and index k is slot k. collectEntries turns the selected
			// text back into this index as the descrambling status. Example: two slots in CI mode
			// give off, slot 1, slot 2, slot 1+2 at indices 0 to 3.
			model.removeAllElements();
			model.addElement(bundle.getString("Module.off"));
			for (int i = 0; i < slotCount; ++i)
			{
				model.addElement(bundle.getString("ci.cam.slot") + " "
						+ (i + 1));
			}
			if (ciMode && slotCount == 2)
			{
				model.addElement(bundle.getString("ci.cam.slot") + " 1+2");
			}
			panel.configureFilterColumn();
		}
		// The tooltips are reset to null only when the slot count changes. The same count keeps
		// the texts already set.
		if (slotCount != slotTooltips.length)
		{
			slotTooltips = new String[slotCount];
		}
	}

	/**
	 * Sets the maximum number of selectable slots or {@link Integer#MAX_VALUE}
	 * to remove any limit.
	 * 
	 * @param max
	 *            the overall maximum
	 */
	public void setMaxSelection(int max)
	{
		maxSelection = max;
	}

	/**
	 * Sets a map of user-defined rules that restrict selection
	 * 
	 * @param selection
	 *            the user-defined rules
	 */
	public void setSelection(Map<RomanLevel, Integer> selection)
	{
		// null clears all per-rule limits, the same as an empty map.
		if (selection == null)
		{
			selectionCounts.clear();
		}
		else
		{
			selectionCounts.clear();
			selectionCounts.putAll(selection);
		}
	}

	/**
	 * Returns the maximum number for an individual channel units that apply to
	 * selection upper bounds.
	 * 
	 * @return the selection map
	 */
	public Map<RomanLevel, Integer> getSelection()
	{
		// A read-only view of the live map, so it also reflects later setSelection calls.
		return Collections.unmodifiableMap(selectionCounts);
	}

	/**
	 * Enables or disables tooltip support for the channel unit slot column.
	 * 
	 * @param enabled
	 *            {@code true} for the show tooltips
	 */
	public void setTooltipsEnabled(boolean enabled)
	{
		tooltipsEnabled = enabled;
	}

	/**
	 * Initializes the table model, the panel and the popup menu listeners, or
	 * resets them if they already exist.
	 */
	public void initComponents()
	{
		// Calling this again resets the data but reuses the panel and its listeners, so each
		// listener is registered only once.
		entries.clear();
		if (tableModel == null)
		{
			// The model has to exist before the panel, because the table is built around it.
			tableModel = new ProgramTableModel(); // local table model
		}
		else
		{
			tableModel.clearRows();
		}
		if (panel == null)
		{
			panel = new ProgramFilterPanel(new ProgramTable(tableModel),
					buildColumnWidths());
			mouseListener = new MouseAdapter()
			{
				/*
				 * (non-Javadoc)
				 * 
				 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.
				 * MouseEvent)
				 */
				@Override
				public void mousePressed(final MouseEvent e)
				{
					showPopupIfTrigger(e);
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event
				 * .MouseEvent)
				 */
				@Override
				public void mouseReleased(final MouseEvent e)
				{
					showPopupIfTrigger(e);
				}
			};
			panel.getTable().addMouseListener(mouseListener);
			selectAllListener = new ActionListener()
			{
				/*
				 * (non-Javadoc)
				 * 
				 * @see
				 * java.awt.event.ActionListener#actionPerformed(java.awt.event
				 * .ActionEvent)
				 */
				public void actionPerformed(ActionEvent e)
				{
					if (selectedColumn != getUnitColumn())
					{
						return;
					}
					// Limit messages are suppressed during the bulk update, so at most one message
					// follows from isSelectionValid. setValueAt still leaves rows beyond a limit
					// unchecked. Example: limit 3 and 5 rows give 3 checked rows, 2 unchecked rows
					// and one overall message.
					tableModel.setNotifyOnLimit(false);
					int rowCount = tableModel.getRowCount();
					List<RomanLevel> selectedRules = new ArrayList<RomanLevel>(
							rowCount);
					for (int i = 0; i < rowCount; ++i)
					{
						selectedRules.add(tableModel.ruleAt(i));
						tableModel.setValueAt(Boolean.TRUE, i, selectedColumn);
					}
					tableModel.setNotifyOnLimit(true);
					// Called only for its message. The rows already hold the capped selection.
					isSelectionValid(selectedRules);
				}
			};
			panel.getSelectAllItem().addActionListener(selectAllListener);
			toggleListener = new ActionListener()
			{
				/*
				 * (non-Javadoc)
				 * 
				 * @see
				 * java.awt.event.ActionListener#actionPerformed(java.awt.event
				 * .ActionEvent)
				 */
				public void actionPerformed(ActionEvent e)
				{
					if (selectedColumn != getUnitColumn())
					{
						return;
					}
					tableModel.setNotifyOnLimit(false);
					int rowCount = tableModel.getRowCount();
					List<RomanLevel> selectedRules = new ArrayList<RomanLevel>(
							rowCount);
					// Rows are flipped in order, so rows switched off free room for later rows.
					// Example: limit 2 and rows [on, on, off, off] end as [off, off, on, on].
					for (int i = 0; i < rowCount; ++i)
					{
						Boolean checked = (Boolean) tableModel.getValueAt(i,
								selectedColumn);
						// Only rows being switched on are collected for the limit check.
						if (!checked)
						{
							selectedRules.add(tableModel.ruleAt(i));
						}
						tableModel.setValueAt(Boolean.valueOf(!checked), i,
								selectedColumn);
					}
					tableModel.setNotifyOnLimit(true);
					isSelectionValid(selectedRules);
				}
			};
			panel.getToggleItem().addActionListener(toggleListener);
			clearAllListener = new ActionListener()
			{
				/*
				 * (non-Javadoc)
				 * 
				 * @see
				 * java.awt.event.ActionListener#actionPerformed(java.awt.event
				 * .ActionEvent)
				 */
				public void actionPerformed(ActionEvent e)
				{
					if (selectedColumn != getUnitColumn())
					{
						return;
					}
					// Unchecking never hits a limit. With descrambling enabled, each unchecked row
					// also resets its filter cell to "off" through setValueAt.
					int rowCount = tableModel.getRowCount();
					for (int i = 0; i < rowCount; ++i)
					{
						tableModel.setValueAt(Boolean.FALSE, i, selectedColumn);
					}
				}
			};
			panel.getSelectNoneItem().addActionListener(clearAllListener);
		}
		else
		{
			panel.applyColumnWidths();
			panel.configureFilterColumn();
		}
	}

	/**
	 * Each list element stands for one row to be checked, so duplicates mean several rows of the
	 * same unit. The overall limit is tested first, then each rule's limit. Only the first
	 * exceeded limit is reported. Example: limit {II: 1} and list [I, II, II] count 2 for II,
	 * which shows a message with 1 and II.
	 */
	private boolean isSelectionValid(List<RomanLevel> selectedRules)
	{
		if (maxSelection < Integer.MAX_VALUE)
		{
			if (selectedRules.size() > maxSelection)
			{
				showMaxSelectionMessage(maxSelection, null);
				return false;
			}
		}
		// The set only makes the loop visit each distinct rule once. Counting uses the full list.
		Set<RomanLevel> noDoubles = new HashSet<RomanLevel>(selectedRules);
		for (RomanLevel rule : noDoubles)
		{
			Integer m = getSelection().get(rule);
			if (m == null)
			{
				m = Integer.MAX_VALUE;
			}
			if (m < Integer.MAX_VALUE)
			{
				int n = 0;
				for (Object rule2 : selectedRules)
				{
					if (rule2 == rule)
					{
						++n;
					}
				}
				if (n > m)
				{
					showMaxSelectionMessage(m, rule);
					return false;
				}
			}
		}
		return true;
	}

	private void showPopupIfTrigger(final MouseEvent e)
	{
		// Depending on the platform, the popup trigger arrives on press or on release, which is
		// why both handlers call this method.
		if (e.isPopupTrigger())
		{
			selectedColumn = panel.getTable().columnAtPoint(e.getPoint());
			final boolean selectAllEnabled = selectedColumn == getUnitColumn();
			panel.getSelectAllItem().setEnabled(selectAllEnabled);
			panel.getToggleItem().setEnabled(selectAllEnabled);
			panel.getSelectNoneItem().setEnabled(selectAllEnabled);
			panel.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Returns the panel to be added to a top-level container.
	 * 
	 * @return the panel
	 */
	public JPanel getPanel()
	{
		return panel;
	}

	/**
	 * Adds an entry to the table to be managed by the controller.
	 * 
	 * @param descriptor
	 *            the descriptor with the relevant service data
	 */
	public void addEntry(final ChannelUnitDescriptor descriptor)
	{
		// entries is updated on the calling thread, while the row is added through
		// SwingDispatcher.
		entries.add(descriptor);
		SwingDispatcher.dispatch(new Runnable()
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.lang.Runnable#run()
			 */
			public void run()
			{
				tableModel.addEntry(descriptor);
				if (descrambleEnabled)
				{
					Font font = panel.getFont();
					// The row height is the font size plus 8 so the filter combo boxes fit.
					// Example: font size 12 gives a row height of 20.
					panel.getTable().setRowHeight(font.getSize() + 8); // we want
																		// more
																		// room
																		// for
																		// combo
																		// boxes
				}
			}
		});
	}

	/**
	 * Returns true if entries have changed or false otherwise.
	 * 
	 * @return {@code true} if any entry has changed
	 */
	public boolean hasChanges()
	{
		// Fields that the table does not hold are copied from entries before comparing, so they
		// never count as changes. This relies on ChannelUnitDescriptor equality.
		final List<ChannelUnitDescriptor> collectedEntries = tableModel
				.collectEntries();
		correctDefaultValues(collectedEntries);
		return entries.size() != collectedEntries.size()
				|| !entries.containsAll(collectedEntries);
	}

	/**
	 * Returns {@code true} if no elements are managed by this controller.
	 * 
	 * @return {@code true} if the controller table is empty
	 */
	public boolean isEmpty()
	{
		return tableModel.getRowCount() == 0;
	}

	/**
	 * Returns the entries.
	 * 
	 * @return list of entries
	 */
	public List<ChannelUnitDescriptor> getEntries()
	{
		final List<ChannelUnitDescriptor> collectedEntries = tableModel
				.collectEntries();
		correctDefaultValues(collectedEntries);
		return collectedEntries;
	}

	/**
	 * Commits current changes by resetting the internal list of entries to the
	 * current table model.
	 */
	public void commit()
	{
		// After this, hasChanges compares against the descriptors just collected from the table.
		final List<ChannelUnitDescriptor> collectedEntries = tableModel
				.collectEntries();
		correctDefaultValues(collectedEntries);
		entries.clear();
		entries.addAll(collectedEntries);
	}

	/**
	 * Enables or disables the UI.
	 * 
	 * @param b
	 *            {@code true} to enable the UI
	 */
	public void setEnabled(boolean b)
	{
		if (tableModel != null)
		{
			tableModel.setEditable(b);
		}
		if (panel != null)
		{
			panel.setEnabled(b);
			panel.updateEnabledState();
		}
	}

	/**
	 * Rows may be sorted, so row i need not match entries[i]. The same index is tried first, then
	 * the first entry with the same program number. entries must hold at least as many elements as
	 * there are collected rows. A row without a matching number is logged and keeps the
	 * placeholder type.
	 */
	private void correctDefaultValues(
			final List<ChannelUnitDescriptor> collectedEntries)
	{
		for (int i = 0; i < collectedEntries.size(); ++i)
		{
			ChannelUnitDescriptor collectedEntry = collectedEntries.get(i);
			int num = collectedEntry.getNumber();
			ChannelUnitDescriptor original = null;
			// first try to locate the original entry from i
			if (entries.get(i).getNumber() != num)
			{
				for (int j = 0; j < entries.size(); ++j)
				{
					if (entries.get(j).getNumber() == num)
					{
						original = entries.get(j);
						break;
					}
				}

				if (original == null)
				{
					log.error("ProgramFilterController.correctDefaultValuesInServices(...): Unable to find original service for number "
							+ num + "!");
					continue;
				}
			}
			else
			{
				original = entries.get(i);
			}
			// correct values if needed
			// handle both lists can have different entries (and therefore
			// indices)
			if (!descrambleEnabled)
			{
				// Without the descramble column, collectEntries yields status 0, so the committed
				// status is restored here.
				collectedEntry.setDescramblingStatus(original
						.getDescramblingStatus());
			}
			// collectEntries builds a placeholder type and does not read the twin column, so both
			// values are taken from the original.
			collectedEntry.setServiceType(original.getServiceType());
			collectedEntry.setChannelUnit(original.getChannelUnit());
		}
	}

	/**
	 * Disposes all internal resources.
	 */
	public void dispose()
	{
		if (panel != null)
		{
			// Listeners are detached before the panel is disposed. The table model survives with
			// empty rows, so getEntries afterwards returns an empty list.
			panel.getSelectAllItem().removeActionListener(selectAllListener);
			selectAllListener = null;
			panel.getToggleItem().removeActionListener(toggleListener);
			toggleListener = null;
			panel.getSelectNoneItem().removeActionListener(clearAllListener);
			clearAllListener = null;
			panel.getTable().removeMouseListener(mouseListener);
			mouseListener = null;
			panel.dispose();
			panel = null;
		}
		entries.clear();
		tableModel.clearRows();
		slotNames = null;
		lockedRules.clear();
	}

	/**
	 * Forces editing to stop for any combo or editable text fields. This can be
	 * used before calling {@link #dispose()} to ensure all data have been
	 * handled properly.
	 */
	public void stopCellEditing()
	{
		// stopCellEditing stores the editor's value in the model, so collectEntries sees edits in
		// progress. Only columns with an explicitly set editor are covered, because
		// TableColumn.getCellEditor returns null otherwise.
		if (panel != null && panel.getTable() != null)
		{
			final TableColumnModel columnModel = panel.getTable()
					.getColumnModel();
			for (int i = 0; i < columnModel.getColumnCount(); ++i)
			{
				TableCellEditor cellEditor = columnModel.getColumn(i)
						.getCellEditor();
				if (cellEditor != null)
				{
					cellEditor.stopCellEditing();
				}
			}
		}
	}

	/**
	 * Applies the filter rules to the given receiver targets.
	 * 
	 * @param targets
	 *            the receiver targets
	 * @see ProgramFilterUtil2#readAndDisplayProgramFilterTable(AbstractUfoCompactController,
	 *      String, ProgramFilterController2, ChannelUnitTarget[])
	 */
	public void applyRules(ChannelUnitTarget[] targets)
	{
		ProgramFilterUtil2.readAndDisplayProgramFilterTable(units, unitName,
				this, targets);
	}

	/**
	 * Tries to apply the filter rules to the given receiver targets. Nothing is
	 * stored if no entry has changed; the filter lists are only written if the
	 * tables could be stored.
	 * 
	 * @param targets
	 *            the receiver targets
	 * @return {@code true} if the data could be applied
	 * @see ProgramFilterUtil2#storeProgramTables(AbstractUfoCompactController,
	 *      String, FilterParamSet[], ProgramFilterController2)
	 */
	public boolean applyRulesChecked(FilterParamSet[] targets)
	{
		// When nothing changed, this returns true without writing anything.
		boolean result = true;
		if (hasChanges())
		{
			result = ProgramFilterUtil2.storeProgramTables(units, unitName,
					targets, this);
			if (result)
			{
				// The filter lists are written from entries, the last committed state.
				ProgramFilterUtil2.writeFilterLists(entries, targets);
			}
		}
		return result;
	}

	/**
	 * Handles modal dialog to notify user that the number of checked table
	 * nodes exceeds the maximum limit(s). If a user-defined rule is given, the
	 * message contains details about the corresponding channel unit to be
	 * selected, otherwise it is just a plain notification about the number of
	 * selectable entries.
	 * 
	 * @param maxCount
	 *            the maximum number of selectable entries or entries per
	 *            channel unit
	 * @param rule
	 *            the associated channel unit rule
	 */
	private void showMaxSelectionMessage(int maxCount, RomanLevel rule)
	{
		StringBuilder builder = new StringBuilder();
		Formatter formatter = new Formatter(builder);
		try
		{
			if (rule == null)
			{
				// The overall message pattern takes only the count. The channel unit pattern takes
				// the count and the roman name.
				formatter.format(
						bundle.getString("programfilter.msg.maxselection.overall"),
						maxCount);
			}
			else
			{
				formatter.format(
						bundle.getString("programfilter.msg.maxselection.channelunit"),
						maxCount, rule.getRoman());
			}
			JOptionPane pane = new JOptionPane(builder.toString(),
					JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, null);
		}
		finally
		{
			formatter.close();
		}
	}

	/**
	 * Returns the index of the "active" column.
	 * 
	 * @return the column index
	 */
	private int getUnitColumn()
	{
		// The twin column inserted at index 2 shifts "active" from 4 to 5. This must stay in step
		// with buildColumnNames, buildColumnWidths and addEntry.
		return twinEnabled ? 5 : 4;
	}

	/**
	 * Returns the column names array depending on the current setup of this
	 * component.
	 * 
	 * @return the column identifiers
	 */
	private String[] buildColumnNames()
	{
		// The column order is number, name, [twin], id, type, active, [descramble]. Without either
		// option the shared static array is returned.
		int length = columnNames.length;
		if (twinEnabled)
		{
			++length;
		}
		if (descrambleEnabled)
		{
			++length;
		}
		if (length == columnNames.length)
		{
			return columnNames;
		}
		String[] idents = new String[length];
		if (twinEnabled)
		{
			System.arraycopy(columnNames, 0, idents, 0, 2);
			idents[2] = computeTwinName();
			System.arraycopy(columnNames, 2, idents, 3, columnNames.length - 2);
		}
		else
		{
			System.arraycopy(columnNames, 0, idents, 0, columnNames.length);
		}
		if (descrambleEnabled)
		{
			if (ciMode)
			{
				// In CI mode the header is the literal "CI", not a localized text.
				idents[length - 1] = "CI";
			}
			else
			{
				idents[length - 1] = bundle
						.getString("programfilter.descramble");
			}
		}
		return idents;
	}

	/**
	 * Tries to compute a meaningful common name for channel unit slots from
	 * the common prefix of the slot names.
	 * 
	 * @return the common name or some default if no common name could be found
	 */
	private String computeTwinName()
	{
		// Example: "Unit I" and "Unit II" give "Unit ", trimmed to "Unit". If names differ within
		// their first two characters, the result is "Twin". Only the first name has its trailing
		// "I" characters removed.
		if (slotNames == null || slotNames.length < 1)
			return "Twin";
		String name = slotNames[0];
		// drop any trailing "I" characters like in xyzI or xyzII
		while (name.length() > 0)
		{
			if (name.endsWith("I"))
			{
				name = name.substring(0, name.length() - 1);
			}
			else
			{
				break;
			}
		}
		for (int i = 1; i < slotNames.length; ++i)
		{
			String tmpName = slotNames[i];
			if (name.length() > tmpName.length())
			{
				name = name.substring(0, tmpName.length());
			}
			for (int j = 0; j < name.length(); ++j)
			{
				if (name.charAt(j) != tmpName.charAt(j))
				{
					if (j < 2)
					{
						return "Twin";
					}
					name = name.substring(0, j);
					break;
				}
			}
		}
		return name.trim();
	}

	/**
	 * Returns an array with the default column widths.
	 * 
	 * @return column widths
	 */
	private int[] buildColumnWidths()
	{
		int length = columnNames.length;
		if (twinEnabled)
		{
			++length;
		}
		if (descrambleEnabled)
		{
			++length;
		}
		// The widths must stay aligned with the column order of buildColumnNames.
		int[] widths = new int[length];
		int i = 0;
		widths[i++] = 50;
		widths[i++] = -1;
		if (twinEnabled)
		{
			widths[i++] = 75;
		}
		widths[i++] = 80;
		widths[i++] = 60;
		widths[i++] = 60;
		if (descrambleEnabled)
		{
			widths[i++] = 100;
		}
		return widths;
	}

	/**
	 * Table model that collects the channel unit descriptors and provides
	 * checked selection support.
	 */
	public class ProgramTableModel extends SortableTableModel
	{

		/**
		 * Guards the rows and the rules map. The nested setValueAt calls take it again, which Java
		 * monitors allow.
		 */
		private final Object lock = new Object();

		/**
		 * Keyed by program number from column 0, not by row index, so lookups still work after
		 * sorting.
		 */
		private final Map<Integer, RomanLevel> rules = new HashMap<Integer, RomanLevel>();

		private boolean notifyOnLimit = true;

		private boolean editable = true;

		/**
		 * Creates a new table model with the current set column identifiers.
		 */
		public ProgramTableModel()
		{
			setColumnIdentifiers(buildColumnNames());
		}

		/**
		 * Returns {@code Integer} for the number column, {@code Boolean} for
		 * the "active" column and {@code String} otherwise.
		 * 
		 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			if (columnIndex == 0)
			{
				return Integer.class;
			}
			return columnIndex == getUnitColumn() ? Boolean.class
					: String.class;
		}

		/**
		 * Enables or disables editing of cells.
		 * 
		 * @param editable
		 *            {@code true} to allow editing of cells
		 */
		public void setEditable(boolean editable)
		{
			this.editable = editable;
		}

		/**
		 * Allows to edit primarily the "active" column (but only if enabled)
		 * and the "descramble" column.
		 * 
		 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int row, int col)
		{
			if (!editable)
			{
				return false;
			}
			final int unitColumn = getUnitColumn();
			if (col < unitColumn)
			{
				return false;
			}
			if (col == unitColumn)
			{
				return true;
			}
			// The filter cell is editable only when at least one slot exists besides "off" and the
			// row's rule is not locked.
			int cnt = panel.getFilterModel().getSize();
			Integer num = (Integer) getValueAt(row, 0);
			RomanLevel rule = rules.get(num);
			return cnt > 1 && !lockedRules.contains(rule);
		}

		/**
		 * Sets a cell value where the given value is a string, a boolean or
		 * null.
		 * 
		 * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object,
		 *      int, int)
		 */
		@Override
		public void setValueAt(Object aValue, int row, int column)
		{
			final int unitColumn = getUnitColumn();
			synchronized (lock)
			{
				// Only checking is limited, and unchecking always passes. When a limit is reached,
				// the value is replaced by FALSE before it is stored. The overall limit is tested
				// before the rule limit.
				if (column == unitColumn && Boolean.TRUE.equals(aValue)
						&& !Boolean.TRUE.equals(getValueAt(row, column)))
				{
					if (maxSelection < Integer.MAX_VALUE
							&& countChecked() >= maxSelection)
					{
						aValue = Boolean.FALSE;
						if (notifyOnLimit)
						{
							showMaxSelectionMessage(maxSelection, null);
						}
					}
					else
					{
						RomanLevel rule = ruleAt(row);
						Integer num = getSelection().get(rule);
						if (num == null)
						{
							num = Integer.MAX_VALUE;
						}
						if (num < Integer.MAX_VALUE)
						{
							if (countCheckedFor(rule) >= num)
							{
								aValue = Boolean.FALSE;
								if (notifyOnLimit)
								{
									showMaxSelectionMessage(num, rule);
								}
							}
						}
					}
				}
				super.setValueAt(aValue, row, column);
				// This couples the active and filter cells. Unchecking resets the filter to "off",
				// and picking a non-off filter on an unchecked row checks it. If a limit refuses
				// that check, the nested call resets the filter to "off" again.
				if (descrambleEnabled
						&& column == (unitColumn)
						&& Boolean.FALSE.equals(aValue)
						&& !panel.getFilterModel().getElementAt(0)
								.equals(getValueAt(row, (unitColumn + 1))))
				{
					setValueAt(panel.getFilterModel().getElementAt(0), row,
							(unitColumn + 1));
				}
				else if (column == (unitColumn + 1)
						&& !panel.getFilterModel().getElementAt(0)
								.equals(aValue)
						&& Boolean.FALSE.equals(getValueAt(row, unitColumn)))
				{
					setValueAt(Boolean.TRUE, row, unitColumn);
				}
			}
		}

		private int countChecked()
		{
			final int unitColumn = getUnitColumn();
			final int result;
			synchronized (lock)
			{
				int m = 0;
				for (int i = 0, n = getRowCount(); i < n; ++i)
				{
					if (Boolean.TRUE.equals(getValueAt(i, unitColumn)))
					{
						++m;
					}
				}
				result = m;
			}
			return result;
		}

		private int countCheckedFor(RomanLevel rule)
		{
			final int unitColumn = getUnitColumn();
			final int result;
			synchronized (lock)
			{
				int m = 0;
				for (int i = 0, n = getRowCount(); i < n; ++i)
				{
					if (rule == ruleAt(i)
							&& Boolean.TRUE.equals(getValueAt(i, unitColumn)))
					{
						++m;
					}
				}
				result = m;
			}
			return result;
		}

		/**
		 * Adds a new entry to the table.
		 * 
		 * @param entry
		 *            the entry
		 */
		public void addEntry(ChannelUnitDescriptor entry)
		{
			Object[] vec = new Object[getColumnCount()];
			int c = 0;
			vec[c++] = entry.getNumber();
			vec[c++] = entry.getName();
			if (twinEnabled)
			{
				vec[c++] = entry.getChannelUnit().getRoman();
			}
			final int sid = entry.getSID();
			// collectEntries reads the first four characters as the high byte and the rest as the
			// low byte, so this text must keep that split. Example: SID 0x1234 is split into 0x12
			// and 0x34.
			vec[c++] = HexUtils.formatHex((byte) ((sid & 0xff00) >> 8), 2, true)
					+ HexUtils.formatHex((byte) (sid & 0xff), 2, false);
			vec[c++] = entry.getServiceType().toString();
			vec[c++] = entry.isFilter();
			if (descrambleEnabled)
			{
				DefaultComboBoxModel descrambleModel = panel.getFilterModel();
				// The status index is shown if it is in range and the rule is not locked,
				// otherwise "off". Example: status 2 with off, slot 1, slot 2 shows slot 2, while
				// status 5 shows off.
				vec[c++] = !lockedRules.contains(entry.getChannelUnit())
						&& entry.getDescramblingStatus() >= 0
						&& entry.getDescramblingStatus() < descrambleModel
								.getSize() ? descrambleModel.getElementAt(entry
						.getDescramblingStatus()) : descrambleModel
						.getElementAt(0);
			}
			synchronized (lock)
			{
				// A repeated program number overwrites the rule stored for the earlier row.
				rules.put(entry.getNumber(), entry.getChannelUnit());
				super.addRow(vec);
			}
		}

		/**
		 * Removes any rows of data in the table but keeps the column
		 * identifiers.
		 */
		public void clearRows()
		{
			synchronized (lock)
			{
				rules.clear();
				// Column identifiers are rebuilt too, so the current options decide the columns.
				setDataVector(new Object[][]
				{}, buildColumnNames());
			}
		}

		/**
		 * Collects the cell values of all rows and returns a list of
		 * descriptors with number, service-ID, channel unit, filter status,
		 * descramble setting and name of each row.
		 * 
		 * @return list of channel unit descriptors
		 */
		public List<ChannelUnitDescriptor> collectEntries()
		{
			final List<ChannelUnitDescriptor> result;
			synchronized (lock)
			{
				int rows = getRowCount();
				List<ChannelUnitDescriptor> list = new ArrayList<ChannelUnitDescriptor>(
						rows);
				for (int i = 0; i < rows; ++i)
				{
					int c = 0;
					int num = (Integer) getValueAt(i, c++);
					String name = (String) getValueAt(i, c++);
					RomanLevel rule = rules.get(num);
					if (twinEnabled)
					{
						++c;
					}
					String sid = (String) getValueAt(i, c++);
					// Masking undoes sign extension of the parsed bytes. Example: high byte 0x9A
					// is -102 as a byte, and (-102 << 8) & 0xff00 gives 0x9A00.
					int sid2 = ((HexUtils.parseHexBytes(sid.substring(0, 4))[0] << 8) & 0xff00)
							| (HexUtils.parseHexBytes("0x" + sid.substring(4))[0] & 0xff);
					// the service type column is not read back
					++c;
					// A placeholder type; correctDefaultValues puts back the real one.
					ModuleType type = new ModuleType(1);
					boolean active = (Boolean) getValueAt(i, c++);
					byte desc = 0x00;
					if (descrambleEnabled)
					{
						DefaultComboBoxModel descrambleModel = panel
								.getFilterModel();
						String dName = (String) getValueAt(i, c++);
						// Text that matches no filter entry keeps status 0 ("off").
						for (int j = 0; j < descrambleModel.getSize(); ++j)
						{
							if (((String) descrambleModel.getElementAt(j))
									.equals(dName))
							{
								desc = (byte) j;
								break;
							}
						}
					}
					ChannelUnitDescriptor descriptor = new ChannelUnitDescriptor(
							num, sid2, rule, type, desc, active, name);
					list.add(descriptor);
				}
				result = list;
			}
			return result;
		}

		/**
		 * Returns the roman rule for the given row spanning the column
		 * containing the row value.
		 * 
		 * @param row
		 *            the row accessed from the {@link JXTable} instance
		 * @return the associated rule value, at least returns the default value
		 */
		public RomanLevel ruleAt(int row)
		{
			final RomanLevel result;
			synchronized (lock)
			{
				// An unknown number falls back to LEVEL_1, so callers never get null.
				Integer key = (Integer) getValueAt(row, 0);
				RomanLevel r = rules.get(key);
				if (r == null)
				{
					r = RomanLevel.A;
				}
				result = r;
			}
			return result;
		}

		/**
		 * Enables or disables the message shown when a selection limit is
		 * reached.
		 * 
		 * @param notifyOnLimit
		 *            {@code true} to show the message
		 */
		public void setNotifyOnLimit(boolean notifyOnLimit)
		{
			this.notifyOnLimit = notifyOnLimit;
		}
	}

	/**
	 * Table that appends the channel unit slot name to the tooltips of the
	 * name column and the slot tooltip to the tooltips of the descramble
	 * column.
	 */
	public class ProgramTable extends JXTable
	{

		/**
		 * Creates a table with the given table model.
		 * 
		 * @param model
		 *            the table model
		 */
		public ProgramTable(TableModel model)
		{
			super(model);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.JTable#getToolTipText(java.awt.event.MouseEvent)
		 */
		@Override
		public String getToolTipText(MouseEvent e)
		{
			Point p = e.getPoint();
			int col = columnAtPoint(p);
			String ttRes = super.getToolTipText(e);
			// The name column gets the slot name for the rule's code. If the code is out of range
			// it gets the first slot name, and with no slot names it gets the roman name.
			if (ttRes != null && col == 1 && tooltipsEnabled)
			{
				RomanLevel rule = ((ProgramTableModel) super.getModel())
						.ruleAt(rowAtPoint(p));
				if (slotNames == null || slotNames.length < 1)
				{
					return ttRes + " - " + rule.getRoman(); //$NON-NLS-1$
				}
				if (rule.getCode() >= slotNames.length)
				{
					return ttRes + " - " + slotNames[0]; //$NON-NLS-1$
				}
				return ttRes + " - " + slotNames[rule.getCode()]; //$NON-NLS-1$
			}
			else if (ttRes != null && descrambleEnabled
					&& col == getColumnCount() - 1)
			{
				int index = panel.getFilterModel().getIndexOf(
						((ProgramTableModel) super.getModel()).getValueAt(
								rowAtPoint(p), col));
				// Filter index k > 0 maps to slotTooltips[k - 1]. Index 3 with two slots is the
				// combined "1+2" entry, which shows both tooltips.
				if (index > 0 && index <= slotTooltips.length)
				{
					String tt = slotTooltips[index - 1];
					if (tt != null && tt.length() > 0)
					{
						return ttRes + " - " + tt; //$NON-NLS-1$
					}
				}
				else if (index == 3 && slotTooltips.length == 2
						&& slotTooltips[0] != null && slotTooltips[1] != null
						&& slotTooltips[0].length() > 0
						&& slotTooltips[1].length() > 0)
				{
					return ttRes + " - 1) " + slotTooltips[0] + ", 2) " //$NON-NLS-1$ //$NON-NLS-2$
							+ slotTooltips[1];
				}
			}
			return ttRes;
		}
	}

}

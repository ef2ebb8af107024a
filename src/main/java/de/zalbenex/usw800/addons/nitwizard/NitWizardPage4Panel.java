/*
 * Shows the entries of a network table as two editable tables on tabs, cable QAM entries on the
 * first tab and terrestrial COFDM entries on the second, with buttons beside them for moving,
 * adding and deleting rows and for merging and resetting. createContentPanel must run before the
 * page is used: it creates the hex check box, builds the layout and calls initColumnsAndEditors,
 * which sets widths, renderers, combo-box editors and row sorters. setAllTableRows splits a mixed
 * entry list across the two models, and getAllRows joins them again with cable entries first. The
 * selected tab index decides which table and model getActiveTable and getActiveModel return, and
 * onActivate and stopTableEditing act only on that pair.
 */
package de.zalbenex.usw800.addons.nitwizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Bandwidth;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Constellation;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.GuardInterval;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Hierarchy;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.HpCodeRate;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.LpCodeRate;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.MpeFec;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.OtherFrequency;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Priority;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.TimeSlicing;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.TransmissionMode;
import de.zalbenex.usw800.common.TableStyler;

class NitWizardPage4Panel extends NitWizardPage
{
	/**
	 * Must stay declared above dvbcTable, because field initializers run in declaration order and
	 * the table's initializer reads this model through getDvbcModel; the same holds for dvbtModel
	 * and dvbtTable.
	 */
	private final CableTransponderTable dvbcModel = new CableTransponderTable();

	private final TerrestrialTransponderTable dvbtModel = new TerrestrialTransponderTable();

	private final JTable dvbcTable = new JTable(getDvbcModel());

	private final JTable dvbtTable = new JTable(getDvbtModel());

	/**
	 * Tab 0 holds the cable table and tab 1 the terrestrial table, and getActiveTable and
	 * getActiveModel rely on that order.
	 */
	final JTabbedPane tabbedPane = new JTabbedPane();

	private final JButton upButton = NIT_STRINGS.createButton("nit.wizard.page5.button.up",
			true, true, true, true);

	private final JButton downButton = NIT_STRINGS.createButton("nit.wizard.page5.button.down",
			true, true, true, true);

	private final JButton addButton = NIT_STRINGS.createButton("nit.wizard.page4.button.add",
			true, true, false, true);

	private final JButton deleteButton = NIT_STRINGS.createButton("nit.wizard.page4.button.delete",
			true, true, false, true);

	/**
	 * Created only in createContentPanel, so this field and getHexCheckBox are null until that
	 * method has run.
	 */
	private JCheckBox hexCheckBox;

	/**
	 * A single space rather than empty text, so the label has the preferred height of one text
	 * line before any message is set.
	 */
	private final JLabel infoLabel = new JLabel(" ");

	private final JButton mergeButton = NIT_STRINGS.createButton("nit.wizard.page4.button.merge",
			true, true, false, true);

	private final JButton resetButton = NIT_STRINGS.createButton("nit.wizard.page4.button.reset",
			true, true, false, true);

	/**
	 * Filled with the add and delete menu items at the end of createContentPanel.
	 */
	private final JPopupMenu popupMenu = new JPopupMenu();

	private final JMenuItem addMenuItem = new JMenuItem(NIT_STRINGS.getString("nit.wizard.page4.button.add.name")); //$NON-NLS-1$

	private final JMenuItem deleteMenuItem = new JMenuItem(NIT_STRINGS.getString("nit.wizard.page4.button.delete.name")); //$NON-NLS-1$

	public NitWizardPage4Panel()
	{
		super(NIT_STRINGS.getIcon("nit.wizard.image"), false);
	}

	@Override
	public void onActivate()
	{
		super.onActivate();
		// min and max end as the lowest and highest selected view row, or -1 when nothing is
		// selected; the min < 0 test lets the first selected row set min.
		int min = -1;
		int max = -1;
		// Reads the selection of whichever table's tab is shown at activation.
		final int[] selectedRows = this.getActiveTable().getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++)
		{
			if (selectedRows[i] < min || min < 0)
			{
				min = selectedRows[i];
			}
			if (selectedRows[i] > max)
			{
				max = selectedRows[i];
			}
		}
		// Example: rows 2 to 4 selected in a 6-row table give min 2 and max 4, so delete, up (2 >
		// 0) and down (4 < 5) are all enabled. A selection that includes row 0 keeps up off, one
		// that includes the last row keeps down off, and an empty selection disables all three.
		this.deleteButton.setEnabled(min >= 0);
		this.upButton.setEnabled(min > 0);
		this.downButton.setEnabled(max >= 0 && max < this.getActiveTable().getRowCount() - 1);
	}

	@Override
	public JPanel createContentPanel()
	{
		final JLabel spacer1 = new JLabel(NIT_STRINGS.getString("nit.wizard.page4.line1")); //$NON-NLS-1$
		Font f = spacer1.getFont();
		spacer1.setFont(f);

		hexCheckBox = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page3.hex")); //$NON-NLS-1$
		hexCheckBox.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page3.hex").charValue());
		hexCheckBox.setBackground(Color.WHITE);
		hexCheckBox.setFont(f);

		dvbcTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		dvbcTable.getTableHeader().setReorderingAllowed(true);
		// Row height is the font size plus 8 pixels, e.g. 20 for a 12-point font.
		dvbcTable.setRowHeight(f.getSize() + 8);
		final JScrollPane tableScrollPane = new JScrollPane(dvbcTable);
		tableScrollPane.setVerticalScrollBarPolicy(22);
		tableScrollPane.setPreferredSize(new Dimension(710, 360));
		tableScrollPane.getViewport().setBackground(Color.WHITE);
		tableScrollPane.setSize(new Dimension(710, 360));
		// Added first, so the cable tab gets index 0, the index getActiveTable and getActiveModel
		// treat as the cable side.
		tabbedPane.addTab("DVB-C", tableScrollPane);

		dvbtTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		dvbtTable.getTableHeader().setReorderingAllowed(true);
		dvbtTable.setRowHeight(f.getSize() + 8);
		final JScrollPane tableScrollPane2 = new JScrollPane(dvbtTable);
		tableScrollPane2.setHorizontalScrollBarPolicy(32);
		tableScrollPane2.setVerticalScrollBarPolicy(22);
		tableScrollPane2.setPreferredSize(new Dimension(710, 360));
		tableScrollPane2.getViewport().setBackground(Color.WHITE);
		tableScrollPane2.setSize(new Dimension(710, 360));
		tabbedPane.addTab("DVB-T/H", tableScrollPane2);

		// Called once both tables are built and before the panel is returned, so widths, renderers
		// and editors are in place before the tables are first shown.
		this.initColumnsAndEditors();

		addButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page4.button.add").charValue()); //$NON-NLS-1$
		deleteButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page4.button.delete").charValue()); //$NON-NLS-1$
		mergeButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page4.button.merge").charValue()); //$NON-NLS-1$
		resetButton.setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page4.button.reset").charValue()); //$NON-NLS-1$
		resetButton.setEnabled(false);

		// Three-column grid: the tabs span columns 0 and 1 over rows 1 to 10 and take all extra
		// space through their weights of 1, the buttons stack in column 2, merge and reset share
		// row 11, and the info label spans row 12.
		final JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBackground(Color.WHITE);
		mainPanel.add(spacer1,
				new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		mainPanel.add(tabbedPane, new GridBagConstraints(0, 1, 2, 10, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		mainPanel.add(upButton,
				new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		mainPanel.add(downButton,
				new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		// An empty label in row 3 leaves a gap between the up/down pair and the add/delete pair.
		mainPanel.add(new JLabel(),
				new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		mainPanel.add(addButton,
				new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		mainPanel.add(deleteButton,
				new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		// Row 10 is the last row the tabs span, and the SOUTH anchor puts the check box at the
		// foot of the button column, level with the lower end of the tables.
		mainPanel.add(hexCheckBox,
				new GridBagConstraints(2, 10, 1, 1, 0, 0, GridBagConstraints.SOUTH,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		mainPanel.add(mergeButton,
				new GridBagConstraints(0, 11, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
		// Spans columns 1 and 2 and is anchored EAST, so reset sits at the right edge opposite
		// merge on the left.
		mainPanel.add(resetButton,
				new GridBagConstraints(1, 11, 2, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
		mainPanel.add(infoLabel,
				new GridBagConstraints(0, 12, 3, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		// The popup gets items labelled with the add and delete button texts; pack sizes it once
		// both items are in.
		getPopupMenu().add(getAddMenuItem());
		getPopupMenu().add(getDeleteMenuItem());
		getPopupMenu().pack();

		return mainPanel;
	}

	/**
	 * Bind columns of the tables to result fields
	 */
	public void initColumnsAndEditors()
	{

		final TableStyler tableStyler = TableStyler.getInstance();

		// The cable constellation column, model column 5, edits through a combo box over
		// CableTransponderTable.CONSTELLATIONS. getColumn finds the column by its identifier,
		// which defaults to the header name, so the lookup still hits the right column after the
		// user drags columns around.
		final JComboBox<String> constellationBoxQam = new JComboBox<>(
				CableTransponderTable.CONSTELLATIONS);
		DefaultCellEditor cellEditor = new DefaultCellEditor(constellationBoxQam);
		dvbcTable.getColumn(dvbcModel.getColumnName(5)).setCellEditor(cellEditor);

		// Id
		tableStyler.configureColumn(dvbcTable, 0, 40, 40, 40, false);
		// sat name
		tableStyler.configureColumn(dvbcTable, 1, 70, 80, 150, true);
		// pol
		tableStyler.configureColumn(dvbcTable, 2, 70, 80, 150, true);
		// freq
		tableStyler.configureColumn(dvbcTable, 3, 140, 172, 500, true);
		// sr
		tableStyler.configureColumn(dvbcTable, 4, 140, 170, 500, true);
		// const
		tableStyler.configureColumn(dvbcTable, 5, 140, 170, 500, true);

		// set cell renderers
		// id
		tableStyler.applyColorRenderer(dvbcTable, 0, Color.YELLOW, 0, true);
		// sat name
		tableStyler.applyHighlightRenderer(dvbcTable, 1, Color.YELLOW, Color.RED, Color.MAGENTA, 0, true);
		// pol
		tableStyler.applyHighlightRenderer(dvbcTable, 2, Color.YELLOW, Color.RED, Color.MAGENTA, 0, true);
		// freq
		tableStyler.applyFormattedColumn(dvbcTable, 3, Color.YELLOW, 0, true, 2, 3);
		// sr
		tableStyler.applyFormattedColumn(dvbcTable, 4, Color.YELLOW, 0, true, 3, 3);
		// const
		tableStyler.applyColorRenderer(dvbcTable, 5, Color.YELLOW, 0, true);

		// DVB-T
		// Id
		tableStyler.configureColumn(dvbtTable, 0, 40, 40, 40, false);
		// sat name
		tableStyler.configureColumn(dvbtTable, 1, 70, 80, 100, true);
		tableStyler.configureColumn(dvbtTable, 2, 70, 80, 100, true);
		// freq
		tableStyler.configureColumn(dvbtTable, 3, 100, 125, 500, true);
		// bandwidth
		tableStyler.configureColumn(dvbtTable, 4, 70, 85, 500, true);
		// constellation
		tableStyler.configureColumn(dvbtTable, 5, 70, 85, 500, true);
		// guard intervall
		tableStyler.configureColumn(dvbtTable, 6, 90, 95, 150, true);
		// hp_coderate
		tableStyler.configureColumn(dvbtTable, 7, 80, 100, 150, true);
		// transmission mode
		tableStyler.configureColumn(dvbtTable, 8, 100, 125, 150, true);
		// hierarchy
		tableStyler.configureColumn(dvbtTable, 9, 90, 120, 150, true);
		// priority
		tableStyler.configureColumn(dvbtTable, 10, 50, 55, 100, true);
		// lp_coderate
		tableStyler.configureColumn(dvbtTable, 11, 80, 100, 150, true);
		// other freq
		tableStyler.configureColumn(dvbtTable, 12, 120, 135, 150, true);
		// time slicing
		tableStyler.configureColumn(dvbtTable, 13, 120, 135, 150, true);
		// mpe fec
		tableStyler.configureColumn(dvbtTable, 14, 100, 125, 150, true);

		// ID
		tableStyler.applyColorRenderer(dvbtTable, 0, Color.YELLOW, 0, true);
		// satName
		tableStyler.applyHighlightRenderer(dvbtTable, 1, Color.YELLOW, Color.RED, Color.MAGENTA, 0, true);
		tableStyler.applyHighlightRenderer(dvbtTable, 2, Color.YELLOW, Color.RED, Color.MAGENTA, 0, true);
		// freq
		tableStyler.applyFormattedColumn(dvbtTable, 3, Color.YELLOW, 0, true, 2, 3);
		// bandwidth
		tableStyler.applyColorRenderer(dvbtTable, 4, Color.YELLOW, 0, true);

		// constellation
		tableStyler.applyColorRenderer(dvbtTable, 5, Color.YELLOW, 0, true);
		// guard intervall
		tableStyler.applyColorRenderer(dvbtTable, 6, Color.YELLOW, 0, true);
		// hp_coderate
		tableStyler.applyColorRenderer(dvbtTable, 7, Color.YELLOW, 0, true);
		// transmission mode
		tableStyler.applyColorRenderer(dvbtTable, 8, Color.YELLOW, 0, true);
		// hierarchy
		tableStyler.applyColorRenderer(dvbtTable, 9, Color.YELLOW, 0, true);
		// priority
		tableStyler.applyColorRenderer(dvbtTable, 10, Color.YELLOW, 0, true);
		// lp_coderate
		tableStyler.applyColorRenderer(dvbtTable, 11, Color.YELLOW, 0, true);
		// other freq
		tableStyler.applyColorRenderer(dvbtTable, 12, Color.YELLOW, 0, true);
		// time slicing
		tableStyler.applyColorRenderer(dvbtTable, 13, Color.YELLOW, 0, true);
		// mpe fec
		tableStyler.applyColorRenderer(dvbtTable, 14, Color.YELLOW, 0, true);

		// Each combo box lists the labels of one parameter type; DefaultCellEditor returns the
		// selected label string as the edited cell value.
		final JComboBox<String> bandwidthBoxOfdm = new JComboBox<>(Bandwidth.getLabels());
		final JComboBox<String> constellationBoxOfdm = new JComboBox<>(Constellation.getLabels());
		final JComboBox<String> guardIntervalBoxOfdm = new JComboBox<>(GuardInterval.getLabels());
		final JComboBox<String> hpCovericBoxOfdm = new JComboBox<>(HpCodeRate.getLabels());
		hpCovericBoxOfdm.setEnabled(true);
		final JComboBox<String> transmissionModeBoxOfdm = new JComboBox<>(
				TransmissionMode.getLabels());
		final JComboBox<String> lpCodericBoxOfdm = new JComboBox<>(LpCodeRate.getLabels());
		final JComboBox<String> priorityBoxOfdm = new JComboBox<>(Priority.getLabels());
		// The first hierarchy choices are those for the default transmission mode, and the
		// listener below swaps them when the mode box changes.
		final MinimumWidthComboBox hierarchyBoxOfdm = new MinimumWidthComboBox(
				Hierarchy.getLabelsFor(TransmissionMode.getDefault()));
		final MinimumWidthComboBox otherFreqBoxOfdm = new MinimumWidthComboBox(
				OtherFrequency.getLabels());
		final MinimumWidthComboBox timeSlicingBoxOfdm = new MinimumWidthComboBox(
				TimeSlicing.getLabels());
		final MinimumWidthComboBox mpefecBoxOfdm = new MinimumWidthComboBox(MpeFec.getLabels());

		// the hierarchy choices depend on the selected transmission mode
		transmissionModeBoxOfdm.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				// On any property change of the mode box, its selection is mapped to a
				// TransmissionMode, falling back to the default when nothing or a non-String is
				// selected. Column 9 then gets a fresh editor whose box lists only that mode's
				// hierarchy labels.
				if (evt != null && evt.getSource() instanceof JComboBox)
				{
					JComboBox<?> cb = (JComboBox<?>) evt.getSource();
					final TransmissionMode transmissionMode = TransmissionMode
							.fromLabel(cb.getSelectedItem() instanceof String ? (String) cb.getSelectedItem()
									: TransmissionMode.getDefault().getLabel());
					final MinimumWidthComboBox delHierarchyBoxOfdm = new MinimumWidthComboBox(
							Hierarchy.getLabelsFor(transmissionMode));

					// The old editor is replaced, not refilled, so only later edits see the new
					// list; hierarchy values already stored in the model are left as they are.
					dvbtTable.getColumn(dvbtModel.getColumnName(9)).setCellEditor(new DefaultCellEditor(
							delHierarchyBoxOfdm));
				}
			}
		});

		DefaultCellEditor bandwidthEditor = new DefaultCellEditor(bandwidthBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(4)).setCellEditor(bandwidthEditor);
		DefaultCellEditor constellationEditor = new DefaultCellEditor(constellationBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(5)).setCellEditor(constellationEditor);
		DefaultCellEditor guardIntervalEditor = new DefaultCellEditor(guardIntervalBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(6)).setCellEditor(guardIntervalEditor);
		DefaultCellEditor hpCoderateEditor = new DefaultCellEditor(hpCovericBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(7)).setCellEditor(hpCoderateEditor);
		DefaultCellEditor transmissionModeEditor = new DefaultCellEditor(transmissionModeBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(8)).setCellEditor(transmissionModeEditor);
		DefaultCellEditor hierarchyEditor = new DefaultCellEditor(hierarchyBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(9)).setCellEditor(hierarchyEditor);
		DefaultCellEditor priorityEditor = new DefaultCellEditor(priorityBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(10)).setCellEditor(priorityEditor);
		DefaultCellEditor lpcoderateEditor = new DefaultCellEditor(lpCodericBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(11)).setCellEditor(lpcoderateEditor);
		DefaultCellEditor otherFreqEditor = new DefaultCellEditor(otherFreqBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(12)).setCellEditor(otherFreqEditor);
		DefaultCellEditor timSlicingEditor = new DefaultCellEditor(timeSlicingBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(13)).setCellEditor(timSlicingEditor);
		DefaultCellEditor mpefecEditor = new DefaultCellEditor(mpefecBoxOfdm);
		dvbtTable.getColumn(dvbtModel.getColumnName(14)).setCellEditor(mpefecEditor);
		// With auto-resize off, the terrestrial columns keep their configured widths and can
		// scroll sideways. The cable table keeps its default resize mode.
		dvbtTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Row sorters let header clicks reorder the views, so view row indices, such as those
		// onActivate reads, can differ from model indices.
		dvbcTable.setAutoCreateRowSorter(true);
		dvbtTable.setAutoCreateRowSorter(true);

		// Both headers get the listener defined below, which ends a running edit when a header is
		// pressed.
		final JTableHeader tableHeader = dvbtTable.getTableHeader();
		tableHeader.addMouseListener(new TableHeaderMouseListener(tableHeader));
		final JTableHeader tableHeader1 = dvbcTable.getTableHeader();
		tableHeader1.addMouseListener(new TableHeaderMouseListener(tableHeader1));
	}

	public void stopTableEditing()
	{
		JTable table = this.getActiveTable();
		// Each column's own editor, where one is set, is told to stop and store its value. A
		// column without an editor of its own returns null here and is skipped.
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			final TableCellEditor cellEditor = this.getActiveTable().getColumn(getActiveModel().getColumnName(i))
					.getCellEditor();
			if (cellEditor != null)
			{
				cellEditor.stopCellEditing();
			}
		}
		// removeEditor then takes down any editor component still open, such as a default editor
		// of a column with no editor of its own, and returns the table to display mode.
		table.removeEditor();
	}

	/**
	 * Gets the upButton.
	 *
	 * @return the upButton
	 */
	public JButton getUpButton()
	{
		return this.upButton;
	}

	/**
	 * Gets the downButton.
	 *
	 * @return the downButton
	 */
	public JButton getDownButton()
	{
		return this.downButton;
	}

	/**
	 * Gets the addButton.
	 *
	 * @return the addButton
	 */
	public JButton getAddButton()
	{
		return this.addButton;
	}

	/**
	 * Gets the deleteButton.
	 *
	 * @return the deleteButton
	 */
	public JButton getDeleteButton()
	{
		return this.deleteButton;
	}

	/**
	 * Gets the hexCheckBox.
	 *
	 * @return the hexCheckBox
	 */
	public JCheckBox getHexCheckBox()
	{
		return this.hexCheckBox;
	}

	/**
	 * Gets the infoLabel.
	 *
	 * @return the infoLabel
	 */
	public JLabel getInfoLabel()
	{
		return this.infoLabel;
	}

	/**
	 * Gets the mergeButton.
	 *
	 * @return the mergeButton
	 */
	public JButton getMergeButton()
	{
		return this.mergeButton;
	}

	/**
	 * Gets the resetButton.
	 *
	 * @return the resetButton
	 */
	public JButton getResetButton()
	{
		return this.resetButton;
	}

	/**
	 * Gets the addMenuItem.
	 *
	 * @return the addMenuItem
	 */
	public JMenuItem getAddMenuItem()
	{
		return this.addMenuItem;
	}

	/**
	 * Gets the deleteMenuItem.
	 *
	 * @return the deleteMenuItem
	 */
	public JMenuItem getDeleteMenuItem()
	{
		return this.deleteMenuItem;
	}

	/**
	 * Gets the dvbcModel.
	 *
	 * @return the dvbcModel
	 */
	public CableTransponderTable getDvbcModel()
	{
		return this.dvbcModel;
	}

	/**
	 * Gets the dvbtModel.
	 *
	 * @return the dvbtModel
	 */
	public TerrestrialTransponderTable getDvbtModel()
	{
		return this.dvbtModel;
	}

	/**
	 * Gets the dvbcTable.
	 *
	 * @return the dvbcTable
	 */
	public JTable getDvbcTable()
	{
		return this.dvbcTable;
	}

	/**
	 * Gets the dvbtTable.
	 *
	 * @return the dvbtTable
	 */
	public JTable getDvbtTable()
	{
		return this.dvbtTable;
	}

	/**
	 * Gets the popupMenu.
	 *
	 * @return the popupMenu
	 */
	public JPopupMenu getPopupMenu()
	{
		return this.popupMenu;
	}

	/**
	 * Returns a new list of cable entries followed by terrestrial ones, each in model order.
	 * Adding to or removing from it leaves the models unchanged, and passing it to setAllTableRows
	 * gives back the same contents.
	 */
	public List<NitEntry> getAllRows()
	{
		final List<NitEntry> allEntries = new ArrayList<>();
		allEntries.addAll(dvbcModel.getEntries());
		allEntries.addAll(dvbtModel.getEntries());
		return allEntries;
	}

	/**
	 * Only lays out the two table components again; it does not check any entry values.
	 */
	public void validateTables()
	{
		dvbcTable.validate();
		dvbtTable.validate();
	}

	public void setAllTableRows(List<NitEntry> result)
	{
		final List<QamEntry> cableTransponderEntries = new ArrayList<>();
		final List<CofdmEntry> terrestrialTransponderEntries = new ArrayList<>();
		// Splits the entries by runtime type and keeps each type's input order. An entry that is
		// neither a QamEntry nor a CofdmEntry, null included, is logged and dropped.
		for (NitEntry r : result)
		{
			if (r instanceof QamEntry)
			{
				cableTransponderEntries.add((QamEntry) r);
			}
			else
			{
				if (r instanceof CofdmEntry)
				{
					terrestrialTransponderEntries.add((CofdmEntry) r);
				}
				else
				{
					logger.error("NITWizardPagePanel4.setAllTableRows(...): The correct type of the entry can not be resolved!");
				}
			}
		}
		// Both models are always replaced, so an empty list clears both tabs and a list holding
		// only cable entries empties the terrestrial tab.
		dvbcModel.setEntries(cableTransponderEntries);
		dvbtModel.setEntries(terrestrialTransponderEntries);
	}

	public NitTableModel getActiveModel()
	{
		// Any index other than 0, including -1 when no tab is selected, picks the terrestrial
		// side. getActiveTable uses the same test, so the model and table it returns always belong
		// together.
		return this.tabbedPane.getSelectedIndex() == 0 ? this.dvbcModel : this.dvbtModel;
	}

	public JTable getActiveTable()
	{
		return this.tabbedPane.getSelectedIndex() == 0 ? this.dvbcTable : this.dvbtTable;
	}

	/**
	 * Gets the tabbedPane.
	 *
	 * @return the tabbedPane
	 */
	public JTabbedPane getTabbedPane()
	{
		return this.tabbedPane;
	}

	/**
	 * Bound to one header. On a press it repaints the header and commits any running edit in that
	 * header's table, except during a column resize or on the column whose model index is 0.
	 */
	private static class TableHeaderMouseListener extends MouseAdapter
	{
		private final JTableHeader header;

		public TableHeaderMouseListener(JTableHeader t)
		{
			header = t;
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
			if (e.getSource() instanceof JTableHeader)
			{
				final JTableHeader th = (JTableHeader) e.getSource();
				// A press that starts a column resize is left alone, so dragging a column border
				// neither repaints the header nor ends an edit.
				if (th.getResizingColumn() != null)
				{
					return;
				}
			}
			int col = this.header.columnAtPoint(e.getPoint());
			// The check uses the model index, so model column 0 is recognised even after it is
			// dragged elsewhere. A press outside any column gives -1, which is not 0 and so counts
			// as an ordinary press.
			if (this.header.getTable().convertColumnIndexToModel(col) == 0)
			{
				return;
			}
			this.header.repaint();
			// Stopping the edit stores the edited value before the header press goes on, for
			// example before a header click re-sorts the rows.
			if (this.header.getTable().isEditing())
			{
				this.header.getTable().getCellEditor().stopCellEditing();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			// Repaints on release too, matching the repaint on press, so the header redraws once
			// the press ends.
			this.header.repaint();
		}
	}

}

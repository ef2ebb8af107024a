/*
 * Shows a caller-supplied table model in a striped, sortable table, with add, delete and
 * delete-all buttons beside it, and installs cell editors and renderers by column position. Column
 * 1 edits with a shared text field and the supplied renderer, and the last column edits from
 * lastColumnModel. Column 2 gets an I/II combo only when there are more than three columns.
 * updateButtons sets the buttons' enabled state from the row count, selection, maxRows and the
 * panel's own enabled flag. clear drops the table and buttons without rebuilding them.
 */
package de.zalbenex.usw800.gui.channelunit2;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.table.ComboBoxTableCellRenderer;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;

@Deprecated
public class PidTablePanel extends JPanel {
	
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());
	
    private JXTable pidTable;
    /**
     * Used only for column 1; the constructor assigns it before configureColumns reads it.
     */
    private final TableCellRenderer cellRenderer;
    /**
     * One instance serves as the editor for every row of column 1, and updateButtons ties its
     * enabled and editable state to the panel's.
     */
    private final JTextField pidEditor = new JTextField(new LengthLimitedDocument("0123456789abcdefABCDEF", 4), "", 45);
    private final DefaultComboBoxModel<String> columnTwoModel = new DefaultComboBoxModel<String>();
    /**
     * Starts empty and nothing here fills it, so the last column's combo offers only what is added
     * through getLastColumnModel.
     */
    private final DefaultComboBoxModel<String> lastColumnModel = new DefaultComboBoxModel<String>();
    private JButton addButton;
    private JButton deleteButton;
    private JButton deleteAllButton;
    /**
     * Starts at 0, so until setMaxRows gets a positive value, updateButtons keeps the add button
     * disabled.
     */
    private int maxRows;

    /**
     * Order matters: buildUi creates pidTable, which configureColumns then reads.
     */
    public PidTablePanel(TableModel model, TableCellRenderer cellRenderer) {
    	super(new GridBagLayout());
    	this.cellRenderer = cellRenderer;
    	buildUi(model);
    	afterBuild();
    	configureColumns();
    }

    private void buildUi(TableModel model) {
        JLabel desc = new JLabel(messages.getString("pid.desc"));
        desc.setFont(desc.getFont());

        pidTable = new JXTable(model);
        pidTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        pidTable.getTableHeader().setReorderingAllowed(false);
        pidTable.setColumnSelectionAllowed(false);
        pidTable.setRowSelectionAllowed(true);
        pidTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
        				ColorTheme.highlightTextColor());
        pidTable.setHighlighters(highlighter);
        // With the row sorter, header clicks reorder rows, so row indices taken from the table are
        // view indices and can differ from model indices.
        pidTable.setAutoCreateRowSorter(true);

        JScrollPane pscroll = new JScrollPane(pidTable);
        pscroll.getViewport().setBackground(pidTable.getBackground());
        pscroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        columnTwoModel.addElement("I");
        columnTwoModel.addElement("II");

        addButton = new JButton(messages.getString("pid.add"));
        addButton.setIcon(messages.getIcon("pid.add"));
        addButton.setMnemonic(messages.getMnemonic("pid.add").charValue());
        deleteButton = new JButton(messages.getString("pid.delete"));
        deleteButton.setIcon(messages.getIcon("pid.delete"));
        deleteButton.setMnemonic(messages.getMnemonic("pid.delete").charValue());
        deleteAllButton = new JButton(messages.getString("pid.deleteall"));
        deleteAllButton.setIcon(messages.getIcon("pid.deleteall"));
        deleteAllButton.setMnemonic(messages.getMnemonic("pid.deleteall").charValue());
        
        add(desc, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 15, 10), 0, 0));
        add(pscroll, new GridBagConstraints(0, 10, 1, 5, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));
        add(addButton, new GridBagConstraints(1, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
        add(deleteButton, new GridBagConstraints(1, 11, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
        add(deleteAllButton, new GridBagConstraints(1, 12, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
    }

	public final void afterBuild() {}

	/**
	 * Requires at least two columns, since column 1 is fetched directly.
	 */
	public final void configureColumns() {
		TableColumnModel tableColumnModel = pidTable.getColumnModel();

		pidTable.setSelectionForeground(Color.BLACK);

		// set format for pid column
		// the pidEditor is a JTextField limited to 4 hex characters
		tableColumnModel.getColumn(1).setCellEditor(new DefaultCellEditor(pidEditor));
		tableColumnModel.getColumn(1).setCellRenderer(cellRenderer);

		// configure last column
    	final int lastColumn = pidTable.getColumnCount() - 1;
    	// Example: with two columns, lastColumn is 1, so this combo replaces the column 1 editor
    	// and renderer set above. With three columns, column 2 is last and gets only this combo.
    	// With four, column 3 is last and column 2 also gets the I/II combo.
    	JComboBox lastCombo = new JComboBox(lastColumnModel);
    	ComboBoxTableCellRenderer lastColumnRenderer = new ComboBoxTableCellRenderer();
    	tableColumnModel.getColumn(lastColumn).setCellEditor(new DefaultCellEditor(lastCombo));
    	tableColumnModel.getColumn(lastColumn).setCellRenderer(lastColumnRenderer);
    	
    	// tables with more than three columns get the I/II combo box in column 2
		if (pidTable.getColumnCount() > 3) {
        	JComboBox streamCombo = new JComboBox(columnTwoModel);
        	ComboBoxTableCellRenderer streamColumnRenderer = new ComboBoxTableCellRenderer();
        	tableColumnModel.getColumn(2).setCellEditor(new DefaultCellEditor(streamCombo));
        	tableColumnModel.getColumn(2).setCellRenderer(streamColumnRenderer);
		}
	}
	
    /**
     * Example: with maxRows 8 and 8 rows, add is disabled; with no rows, delete-all is disabled;
     * with nothing selected, delete is disabled. A disabled panel disables all three buttons, the
     * editor and the table.
     */
    public void updateButtons() {
        addButton.setEnabled(pidTable.getRowCount() < maxRows && isEnabled());
        boolean selected = pidTable.getSelectedRowCount() > 0;
        deleteButton.setEnabled(selected && isEnabled());
        deleteAllButton.setEnabled(pidTable.getRowCount() > 0 && isEnabled());
        pidEditor.setEnabled(isEnabled());
        pidEditor.setEditable(isEnabled());
        pidTable.setEnabled(isEnabled());
    }

    /**
     * Setting an empty DefaultTableModel makes the JTable stop listening to the supplied model
     * before the reference is dropped. Afterwards getTable and the button getters return null, and
     * updateButtons throws NullPointerException.
     */
    public void clear() {
    	if (pidTable != null) {
    		pidTable.setModel(new DefaultTableModel());
    		pidTable = null;
    	}
    	addButton = null;
    	deleteButton = null;
    	deleteAllButton = null;
    	removeAll();
    }

    public JTable getTable() {
    	return pidTable;
    }
    
    public DefaultComboBoxModel<String> getLastColumnModel() {
    	return lastColumnModel;
    }
    
    public JButton getAddButton() {
    	return addButton;
    }
    
    public JButton getDeleteButton() {
    	return deleteButton;
    }
    
    public JButton getDeleteAllButton() {
    	return deleteAllButton;
    }
    
    public void setMaxRows(int max) {
    	this.maxRows = max;
    }
}

/*
 * Lays out an LNB preferences panel: an editable table of LNB types with buttons to add, delete,
 * import and export them, backed by an LnbTableModel that reads from and writes into the LnbPrefs
 * singleton. Each button handler first changes LnbPrefs, then calls reloadModel, sets the model on
 * the table again, and refreshes the column editors and the delete button's state. The panel's own
 * modified flag covers added, deleted and imported types, and the table model's flag covers cell
 * edits; isDirty reports either one. buildUi must run before addListeners, because the listeners
 * attach to the components it creates.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.common.swing.base.table.ComboBoxTableCellRenderer;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.SatLnbFreqEnum;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Settings panel for LNB table, import and export.
 */
public class LnbSettingsPanel extends JPanel implements PrefPanel
{
	/**
	 * Accepts only the digits 0-9, and only while the text stays at 5 digits or fewer. A rejected
	 * insert adds nothing at all; it is never trimmed to fit.
	 */
	static class NumericDocument extends PlainDocument
	{
		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			// A null insert is a no-op.
			if (str == null)
			{
				return;
			}

			// The check uses the current length plus the inserted length. For example, "123" into
			// a text of 3 digits would make 6 and is dropped.
			if ((getLength() + str.length()) > 5)
			{
				return;
			}

			for (int i = 0; i < str.length(); i++)
			{
				// A single non-digit, as in "12a", drops the whole insert.
				if ("0123456789".indexOf(String.valueOf(str.charAt(i))) == -1)
				{
					return;
				}
			}
			// Reached only when the text is non-null, fits in 5 digits and is all digits.
			super.insertString(offs, str, a);
		}
	}

	/** Default log4j logger */
	private static final Logger logger = Logger.getLogger(LnbSettingsPanel.class);

	/** i18n resource ResourceBundle */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.prefs" + LanguagePrefs
			.getInstance().getLanguage());

	/** Add button. */
	private JButton addButton;

	/** Field for entering a new name. */
	private final JTextField nameField = new JTextField();

	/** Whether changes need to be saved. */
	private boolean modified = false;

	/** Button for exporting config to file. */
	private JButton exportButton;

	/** Combobox model for the high frequency band. */
	private DefaultComboBoxModel<SortKey<SatLnbFreqEnum>> hiModel;

	/** Button for importing config from file. */
	private JButton importButton;

	/** Combobox model for the low frequency band. */
	private DefaultComboBoxModel<SortKey<SatLnbFreqEnum>> loModel;

	/** Delete button. */
	private JButton deleteButton;

	/** Textfield editor for switch frequency. */
	private final JTextField switchEditor = new JTextField(new NumericDocument(), " ", 7);

	// Components

	/** Table containing the LNB configuration */
	private JXTable table;

	/** Model for the table */
	private LnbTableModel tableModel;

	/**
	 * Default constructor.
	 */
	public LnbSettingsPanel()
	{
		super(new GridBagLayout());
		buildUi();
		// The name field gets a LengthLimitedDocument built with a limit argument of 20.
		nameField.setDocument(new LengthLimitedDocument(null, 20));
		// The listeners need the buttons and the table that buildUi created.
		addListeners();
		// Nothing is selected yet, so this starts the delete button disabled.
		updateDeleteButton();
		updateColumns();
	}

	/**
	 * Returns the table model for this panel.
	 * 
	 * @return TableModel - The table model for this panel
	 */
	public LnbTableModel getTableModel()
	{
		return tableModel;
	}

	/**
	 * Adds a listener to components.
	 */
	private void addListeners()
	{
		addButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				// An empty name adds nothing.
				String text = nameField.getText();
				if ((text == null) || (text.length() < 1))
				{
					return;
				}
				List<UswLnbType> list = LnbPrefs.getInstance().getLnbTypes();
				UswLnbType lnbType = new UswLnbType(text);
				// A type equal to one already in LnbPrefs is ignored, so no duplicate row appears.
				if (list.contains(lnbType))
				{
					return;
				}
				LnbPrefs.getInstance().addLnbType(lnbType);
				// reload also clears the table model's modified flag, so the panel's own flag set
				// below is what keeps isDirty true until the next save or load.
				reloadModel();
				table.setModel(tableModel);
				updateColumns();
				updateDeleteButton();
				modified = true;
			}
		});

		deleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				int row = table.getSelectedRow();
				if (row >= 0)
				{
					// The selected view row is converted to a model index because JXTable can sort
					// the rows it shows, and the type is rebuilt from the name in column 0.
					UswLnbType lnbType = new UswLnbType((String)tableModel.getValueAt(table.convertRowIndexToModel(row),
							0));
					// The "Standard" type is never removed; the table model also locks that row's
					// cells.
					if (!lnbType.getTypeName().equals("Standard"))
					{
						LnbPrefs.getInstance().removeLnbType(lnbType);
						reloadModel();
						table.setModel(tableModel);
						updateColumns();
						updateDeleteButton();
						modified = true;
					}
				}
			}
		});

		exportButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				File file = USW800Frame.getInstance().showSaveAsDialog();
				if (file == null)
				{
					// A null file ends the export without a dialog.
					return;
				}
				StringBuilder sb;
				try
				{
					// If the file already exists, the user must confirm; any answer other than Yes
					// aborts before anything is deleted or written.
					if (file.exists())
					{
						sb = new StringBuilder();
						sb.append(messages.getString("prefs.lnb.export.deletefile.question"));
						sb.append('\n').append(file.getAbsolutePath());
						int option = JOptionPane.showConfirmDialog(null, sb.toString(), " ", JOptionPane.YES_NO_OPTION);
						if (option != JOptionPane.YES_OPTION)
						{
							return;
						}
						file.delete();
					}
					// Export only writes the current LnbPrefs and leaves both dirty flags
					// unchanged.
					LnbPrefs.getInstance().writeToXml(file);
					sb = new StringBuilder();
					sb.append(messages.getString("prefs.lnb.export.success"));
					JOptionPane.showMessageDialog(null, sb.toString(), " ", JOptionPane.INFORMATION_MESSAGE);
				}
				catch (Exception e)
				{
					// Any exception, including one from writeToXml, is shown with its localized
					// message instead of being thrown out of the handler.
					sb = new StringBuilder();
					sb.append(messages.getString("prefs.lnb.export.error"));
					sb.append('\n').append(e.getLocalizedMessage());
					JOptionPane.showMessageDialog(null, sb, " ", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		importButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				File file = USW800Frame.getInstance().chooseOpenLnbFile((Component)null);
				if (file == null)
				{
					return;
				}
				StringBuilder sb = null;
				try
				{
					sb = new StringBuilder();
					sb.append(messages.getString("prefs.lnb.import.delete.question"));
					// Clearing the selection first also disables the delete button through the
					// selection listener.
					table.clearSelection();
					LnbPrefs.getInstance().loadFromXml(file);
					sb = new StringBuilder();
					sb.append(messages.getString("prefs.lnb.import.success"));
					// The success dialog is shown before the table is rebuilt from the imported
					// data.
					JOptionPane.showMessageDialog(null, sb.toString(), " ", JOptionPane.INFORMATION_MESSAGE);
					reloadModel();
					table.setModel(tableModel);
					updateColumns();
					updateDeleteButton();
					modified = true;
				}
				catch (Exception e)
				{
					// Only import failures are also logged; export failures are only shown to the
					// user.
					logger.error(".buttonPressed(...): ", e);
					sb = new StringBuilder();
					sb.append(messages.getString("prefs.lnb.import.error"));
					sb.append('\n').append(e.getLocalizedMessage());
					JOptionPane.showMessageDialog(null, sb, " ", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Keeps the delete button in step with every change in the row selection.
				updateDeleteButton();
			}
		});
	}

	/**
	 * Sets the editors and renderers of the table columns.
	 */
	public final void updateColumns()
	{
		// Each call builds new combo editors, but they share the single loModel and hiModel, so
		// every row chooses from the same list. Columns 1 and 2 commit a SortKey, which
		// LnbTableModel.setValueAt casts; column 3 commits the text of switchEditor, which
		// setValueAt parses. Column 0 gets no editor here.
		TableColumnModel columnModel = table.getColumnModel();
		MinimumWidthComboBox combobox = new MinimumWidthComboBox(loModel);
		columnModel.getColumn(1).setCellEditor(new DefaultCellEditor(combobox));
		columnModel.getColumn(1).setCellRenderer(new ComboBoxTableCellRenderer());
		combobox = new MinimumWidthComboBox(hiModel);
		columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(combobox));
		columnModel.getColumn(2).setCellRenderer(new ComboBoxTableCellRenderer());
		columnModel.getColumn(3).setCellEditor(new DefaultCellEditor(switchEditor));
		// Selected rows keep the table's normal text color.
		table.setSelectionForeground(table.getForeground());
	}

	/**
	 * Reloads LNB table model
	 */
	private void reloadModel()
	{
		// Rebuilds the rows from LnbPrefs and also resets the field for new names.
		tableModel.reload();
		nameField.setText("");
	}

	/**
	 * Builds UI of component.
	 * 
	 */
	private void buildUi()
	{
		JPanel lnbPanel = new JPanel(new GridBagLayout());
		lnbPanel.setBorder(BorderFactory.createTitledBorder(' ' + messages.getString("prefs.lnb.settings.name") + ' '));

		tableModel = new LnbTableModel();
		table = new JXTable(tableModel);
		// Even if several rows are selected, the delete handler acts only on the first, through
		// getSelectedRow.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

		Font font = getFont();
		// Rows are 8 pixels taller than the font size; for example, a 12-point font gives 20-pixel
		// rows.
		table.setRowHeight((font.getSize() + 8));

		final Highlighter alternateRowHighlighter = HighlighterFactory.createAlternateStriping(
				ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
		table.setHighlighters(alternateRowHighlighter);

		JScrollPane jScrollPane = new JScrollPane(table);
		jScrollPane.getViewport().setBackground(table.getBackground());
		jScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10),
				jScrollPane.getBorder()));
		jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane.setPreferredSize(new Dimension(450, 255));

		// The TreeSet orders the enum entries by SortKey's ordering and drops entries that compare
		// as equal.
		SortedSet<SortKey<SatLnbFreqEnum>> sortedFreqs = new TreeSet<>();
		for (SatLnbFreqEnum freq : SatLnbFreqEnum.values())
		{
			sortedFreqs.add(new SortKey<>(freq));
		}
		// Both combo models come from the same sorted array, but as separate models, so the
		// low-band and high-band editors keep their own selections.
		loModel = new DefaultComboBoxModel<>(
				sortedFreqs.toArray(new SortKey[sortedFreqs.size()]));
		hiModel = new DefaultComboBoxModel<>(
				sortedFreqs.toArray(new SortKey[sortedFreqs.size()]));

		deleteButton = new JButton(messages.getString("prefs.lnb.delete.name"));
		deleteButton.setMnemonic(messages.getMnemonic("prefs.lnb.delete"));
		deleteButton.setIcon(messages.getIcon("prefs.lnb.delete"));
		deleteButton.setToolTipText(messages.getTooltip("prefs.lnb.delete"));

		// The table spans grid columns 0 to 5 and rows 0 to 9; delete, import and export are
		// stacked in column 6, and the add row sits below at row 10.
		lnbPanel.add(jScrollPane,
				new GridBagConstraints(0, 0, 6, 10, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 10, 5, 5), 0, 0));
		lnbPanel.add(deleteButton,
				new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 10, 10), 0, 0));

		importButton = new JButton(messages.getString("prefs.lnb.import"));
		importButton.setMnemonic(messages.getMnemonic("prefs.lnb.import"));
		importButton.setIcon(messages.getIcon("prefs.lnb.import"));
		importButton.setToolTipText(messages.getTooltip("prefs.lnb.import"));

		lnbPanel.add(importButton,
				new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 10, 10), 0, 0));

		exportButton = new JButton(messages.getString("prefs.lnb.export"));
		exportButton.setMnemonic(messages.getMnemonic("prefs.lnb.export"));
		exportButton.setIcon(messages.getIcon("prefs.lnb.export"));
		exportButton.setToolTipText(messages.getTooltip("prefs.lnb.export"));

		lnbPanel.add(exportButton,
				new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 10, 10), 0, 0));

		addButton = new JButton(messages.getString("prefs.lnb.add.name"));
		addButton.setMnemonic(messages.getMnemonic("prefs.lnb.add"));
		addButton.setIcon(messages.getIcon("prefs.lnb.add"));
		addButton.setToolTipText(messages.getTooltip("prefs.lnb.add"));

		JPanel addPanel = new JPanel(new GridBagLayout());
		addPanel.add(nameField,
				new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 10, 5, 5), 0, 0));

		addPanel.add(addButton,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 10, 5, 5), 0, 0));

		lnbPanel.add(addPanel,
				new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 10, 10, 10), 0, 0));

		JPanel topPanel = new JPanel(new BorderLayout());
		// Placing the panel at PAGE_START keeps it at the top instead of stretching it to fill the
		// height.
		topPanel.add(lnbPanel, BorderLayout.PAGE_START);

		add(topPanel,
				new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
		setPreferredSize(new Dimension(700, 400));
	}

	@Override
	public boolean isDirty()
	{
		// Cell edits are tracked by the model and added, deleted or imported types by the panel,
		// so either flag makes the panel dirty.
		if (tableModel.isModified())
		{
			return true;
		}
		return modified;
	}

	@Override
	public void load()
	{
		// Discarding runs before the reload so that the rows are read from the re-initialized
		// LnbPrefs.
		tableModel.discard();
		reloadModel();
		table.setModel(tableModel);
		updateColumns();
		updateDeleteButton();
		modified = false;
	}

	@Override
	public void setDirty(boolean aValue)
	{
		// Sets only the panel's flag; a modified table model still makes isDirty return true.
		this.modified = aValue;
	}

	/**
	 * Stops editing all cells if they're in edit mode.
	 */
	public void stopEditing()
	{
		// stopCellEditing commits a value that is still being edited through the model's
		// setValueAt; columns without an editor are skipped. Without this, an open edit is not
		// written into the model.
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++)
		{
			TableCellEditor cellEditor = columnModel.getColumn(i).getCellEditor();
			if (cellEditor != null)
			{
				cellEditor.stopCellEditing();
			}
		}
	}

	@Override
	public void save()
	{
		// Persists LnbPrefs, and then the reload clears the model's flag, so after this isDirty is
		// false.
		tableModel.save();
		reloadModel();
		table.setModel(tableModel);
		updateColumns();
		updateDeleteButton();
		modified = false;
	}

	/**
	 * Updates delete button (selection and count of elements)
	 */
	private void updateDeleteButton()
	{
		int row = table.getSelectedRow();
		// enable delete button only when row is selected and if at least two
		// config entries are left
		deleteButton.setEnabled((row >= 0) && (table.getRowCount() > 1));
	}
}

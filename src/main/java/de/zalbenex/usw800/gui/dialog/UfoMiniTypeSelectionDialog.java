/*
 * Shows a modal dialog, owned by the main application frame, in which the user picks one carrier
 * type from a sortable two-column table of designation and description. The constructor builds the
 * layout and wires the table and the OK and Cancel buttons to one shared listener. OK stays
 * disabled until a row is selected, and a double click on a row clicks it. The listener stores the
 * chosen type, or null on Cancel, then hides and disposes the dialog. A caller that shows the
 * dialog returns from the blocking setVisible(true) call and reads the result through
 * getSelectedUnit.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager.CarrierType2;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * Dialog that allows the user to select a UFO Mini type.
 */
public class UfoMiniTypeSelectionDialog extends JDialog {
	/**
	 * Both buttons share this listener and are told apart by action command. The result field is
	 * set before the dialog is hidden, because hiding a modal dialog releases the caller, which
	 * then reads it.
	 */
	private class OkCancelListener implements ActionListener {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed( java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			switch (e.getActionCommand()) {
			case "OK":
				// The selected row is a view index and JXTable can sort its rows, so it is mapped
				// to the model index before lookup; for example, after sorting, view row 0 may
				// show model row 2. OK is enabled only while a row is selected.
				int selectedRow = unitTable.getSelectedRow();
				int convertRowIndexToModel = unitTable
						.convertRowIndexToModel(selectedRow);
				UnitTableModel model = (UnitTableModel) unitTable.getModel();
				selectedUnit = model.getUnitAt(convertRowIndexToModel);
				break;
			// Cancel, and any other command, clears the result.
			default:
				selectedUnit = null;
				break;
			}
			// Hiding first ends the modal wait for the caller; disposing afterwards releases the
			// window and runs the cleanup in the overridden dispose.
			UfoMiniTypeSelectionDialog.this.setVisible(false);
			UfoMiniTypeSelectionDialog.this.dispose();
		}
	}

	/**
	 * Read-only table model over an array of the given types. Column 0 shows each type's name and
	 * column 1 its description.
	 */
	private class UnitTableModel extends AbstractTableModel {
		CarrierType2[] units;

		/**
		 * @param units
		 *            types or null
		 */
		public UnitTableModel(Collection<CarrierType2> units) {
			// A null collection yields an empty array, so the table shows no rows. The array is
			// filled once here and does not follow later changes to the collection.
			this.units = units != null ? units
					.toArray(new CarrierType2[units.size()])
					: new CarrierType2[0];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return 2;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column) {
			// Headers come from the localized bundle; indices beyond 1 fall back to the default
			// column naming of AbstractTableModel.
			switch (column) {
			case 0:
				return bundle
						.getString("table.column.name.designation");
			case 1:
				return bundle
						.getString("table.column.name.description");
			default:
				return super.getColumnName(column);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			return units.length;
		}

		CarrierType2 getUnitAt(int rowIndex) {
			// Indices at or past the end return null instead of throwing.
			if (rowIndex >= getRowCount()) {
				return null;
			}
			return units[rowIndex];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Any column other than 0 returns the description, which covers column 1 of the two
			// reported columns.
			switch (columnIndex) {
			case 0:
				return units[rowIndex].getName();
			default:
				return units[rowIndex].getDescription();
			}
		}
	}

	/**
	 * The bundle name is the base name with the language value from LanguagePrefs appended. Being
	 * static, it is resolved once when the class loads.
	 */
	private static final LocalizedResources bundle = LocalizedResources
			.getInstance("resource.i18n.ufominitypeselection"
					+ LanguagePrefs.getInstance().getLanguage());

	private JButton cancelButton;
	private final JPanel contentPanel = new JPanel();
	private OkCancelListener actionListener = new OkCancelListener();
	private JButton okButton;
	/**
	 * Stays null unless OK is pressed; closing the window from its title bar disposes it without
	 * changing this value.
	 */
	private CarrierType2 selectedUnit = null;
	private JXTable unitTable;

	/**
	 * Creates a new {@link UfoMiniTypeSelectionDialog}.
	 * 
	 * @param units
	 *            the units
	 */
	public UfoMiniTypeSelectionDialog(Collection<CarrierType2> units) {
		super(USW800Frame.getInstance());
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
		setModal(true);
		setType(Type.UTILITY);
		setTitle("");

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		// One stretching column and four content rows: header, separator, table, separator. Only
		// the table row has a vertical weight, so it alone takes any extra height.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		{
			JXPanel messagePanel;
			{
				messagePanel = new JXPanel();
				// The background combines a translucent blue matte (alpha 25 of 255) with a white
				// gloss at 40 percent opacity on the upper part.
				Color back = new Color(0, 0, 182, 25);
				MattePainter mattePainter = new MattePainter(back);
				GlossPainter glossPainter = new GlossPainter(new Color(1, 1, 1,
						0.4f), GlossPainter.GlossPosition.TOP);
				messagePanel.setBackgroundPainter(new CompoundPainter(
						new Painter[] { glossPainter, mattePainter }));
				FlowLayout flowLayout;
				{
					// The cast relies on the panel's default FlowLayout, which is set for
					// left-aligned header text with 10 px horizontal and 15 px vertical gaps.
					flowLayout = (FlowLayout) messagePanel.getLayout();
					flowLayout.setHgap(10);
					flowLayout.setVgap(15);
					flowLayout.setAlignment(FlowLayout.LEFT);
				}
				{
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.BOTH;
					gbc.gridx = 0;
					gbc.gridy = 0;
					contentPanel.add(messagePanel, gbc);
				}
			}
			{
				JXLabel headerLabel = new JXLabel();
				headerLabel.setText(bundle
						.getString("dialog.header.label"));
				headerLabel.setForeground(SystemColor.textHighlight);
				headerLabel.setFont(new Font("Arial", Font.BOLD, 15));
				messagePanel.add(headerLabel);
			}
		}
		{
			JSeparator separator = new JSeparator();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			gbc.gridy = 1;
			contentPanel.add(separator, gbc);
		}
		JXPanel tablePanel = new JXPanel();
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = 0;
			gbc.gridy = 2;
			contentPanel.add(tablePanel, gbc);
			GridBagLayout gbl_tablePanel = new GridBagLayout();
			// Preferred cell of 300 by 126 pixels, stretching in both directions through the
			// weights of 1.0.
			gbl_tablePanel.columnWidths = new int[] { 300, 0 };
			gbl_tablePanel.rowHeights = new int[] { 126, 0 };
			gbl_tablePanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_tablePanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
			tablePanel.setLayout(gbl_tablePanel);
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = 0;
			gbc.gridy = 0;
			tablePanel.add(scrollPane, gbc);
			{
				unitTable = new JXTable();
				unitTable.setHorizontalScrollEnabled(true);
				unitTable.setColumnControlVisible(true);
				Highlighter hl = HighlighterFactory.createAlternateStriping(
						ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
				unitTable.setHighlighters(hl);
				unitTable.setVisibleRowCount(15);
				unitTable.setEditable(false);
				unitTable.setModel(new UnitTableModel(units));
				// The designation column is fixed at 120 px by equal minimum and maximum widths,
				// and the description column is at least 500 px. Horizontal scrolling lets the
				// table grow wider than the viewport.
				unitTable.getColumnModel().getColumn(0).setMinWidth(120);
				unitTable.getColumnModel().getColumn(0).setMaxWidth(120);
				unitTable.getColumnModel().getColumn(1).setMinWidth(500);
				// Single selection matches the single result the OK handler reads.
				unitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				unitTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							@Override
							public void valueChanged(ListSelectionEvent arg0) {
								// Keeps OK enabled exactly while a row is selected, so it turns
								// off again when the selection is cleared.
								okButton.setEnabled(unitTable
										.getSelectedRowCount() > 0);
							}
						});
				unitTable.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// Two clicks on a row act like pressing OK, through the same listener
						// path.
						if (e.getClickCount() == 2) {
							okButton.doClick();
						}
					}
				});
				scrollPane.setViewportView(unitTable);
			}
		}
		{
			JSeparator separator = new JSeparator();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			gbc.gridy = 3;
			contentPanel.add(separator, gbc);
		}
		{
			JXPanel buttonPane = new JXPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton(bundle
						.getString("button.ok.label"));
				// Disabled until the selection listener sees a selected row.
				okButton.setEnabled(false);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// As the default button, OK fires on Enter once it is enabled.
				getRootPane().setDefaultButton(okButton);
				okButton.addActionListener(actionListener);
			}
			{
				cancelButton = new JButton(bundle
						.getString("button.cancel.label"));
				cancelButton.setActionCommand("Cancel");
				cancelButton.addActionListener(actionListener);
				buttonPane.add(cancelButton);
			}
		}
		// Packing first sizes the dialog to its content; using that size as the minimum keeps the
		// window from shrinking below it.
		pack();
		setMinimumSize(getPreferredSize());
		setLocationRelativeTo(getOwner());
		// Closing through the window frame disposes the dialog without passing through the
		// OK/Cancel listener, so the result keeps its current value.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Window#dispose()
	 */
	@Override
	public void dispose() {
		// Detaches the shared listener and drops the component references before the window is
		// released. getSelectedUnit still returns the stored result afterwards.
		okButton.removeActionListener(actionListener);
		cancelButton.removeActionListener(actionListener);
		actionListener = null;
		cancelButton = null;
		okButton = null;
		unitTable = null;
		super.dispose();
	}

	/**
	 * @return the selected unit or null
	 */
	public CarrierType2 getSelectedUnit() {
		return selectedUnit;
	}
}

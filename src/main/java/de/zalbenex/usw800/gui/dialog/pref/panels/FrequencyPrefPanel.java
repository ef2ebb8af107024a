/*
 * Shows one table row per satellite, where the LNB type is picked from a combo box, and a checkbox
 * that enables automatic DiSEqC change. The constructor registers the panel as an LnbPrefs
 * listener, builds the widgets and then binds the combo editor to column 2. Dirty state has two
 * parts: the table model's own flag for LNB edits and the panel's flag for checkbox clicks. load()
 * and save() move both parts between the widgets and the FrequencyPrefs singleton. changed()
 * rebuilds the combo choices whenever the LNB types change.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.MinimumWidthComboBox;
import de.zalbenex.common.swing.base.table.ComboBoxTableCellRenderer;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Panel for setting the frequency preferences for the different satellites.
 * 
 */
public class FrequencyPrefPanel extends JPanel implements LnbPrefs.Listener, PrefPanel {
	private static final Logger log = Logger.getLogger(FrequencyPrefPanel.class);
	private static final LocalizedResources prefsBundle = LocalizedResources.getInstance("resource.i18n.prefs"
	        + LanguagePrefs.getInstance().getLanguage());
	/**
	 * Set only by checkbox clicks and cleared by load() and save(); table edits are tracked
	 * separately by tableModel.isModified().
	 */
	private boolean modified = false;
	private JCheckBox autoChangeBox;
	/**
	 * Sorted LNB choices for the column 2 editor; changed() replaces the whole model rather than
	 * updating it.
	 */
	private DefaultComboBoxModel<SortKey<UswLnbType>> satelliteModel;
	private JXTable frequencyTable;
	private FrequencyTableModel tableModel;

	/**
	 * Default constructor for the frequency preferences.
	 */
	public FrequencyPrefPanel() {
		super(new GridBagLayout());
		// From here on, changed() runs whenever the LNB preferences change.
		LnbPrefs.getInstance().addListener(this);
		buildLayout();
		// Must come after buildLayout(), because it reads frequencyTable and satelliteModel, which
		// buildLayout() creates.
		configureColumns();
	}

	public FrequencyTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Configure columns for frequency table.
	 */
	public final void configureColumns() {
		TableColumnModel columnModel = frequencyTable.getColumnModel();
		// LNB type column
		MinimumWidthComboBox comboBox = new MinimumWidthComboBox(satelliteModel);
		// Selected rows keep the normal text colour instead of the look-and-feel selection colour.
		frequencyTable.setSelectionForeground(frequencyTable.getForeground());

		columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));
		columnModel.getColumn(2).setCellRenderer(new ComboBoxTableCellRenderer());

	}

	private void buildLayout() {

		tableModel = new FrequencyTableModel();
		frequencyTable = new JXTable(tableModel);
		frequencyTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		frequencyTable.getTableHeader().setReorderingAllowed(false);
		frequencyTable.setColumnSelectionAllowed(false);
		frequencyTable.setRowSelectionAllowed(true);
		frequencyTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

		Font font = getFont();

		// Row height follows the panel font, e.g. a 12-point font gives 20-pixel rows.
		frequencyTable.setRowHeight(font.getSize() + 8);
		Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(),
		        ColorTheme.highlightTextColor());
		frequencyTable.setHighlighters(new Highlighter[] { highlighter });

		JScrollPane scrollPane = new JScrollPane(frequencyTable);
		scrollPane.getViewport().setBackground(frequencyTable.getBackground());
		Border border = BorderFactory.createEmptyBorder(5, 10, 10, 10);
		scrollPane.setBorder(BorderFactory.createCompoundBorder(border, scrollPane.getBorder()));

		// The TreeSet orders the keys by SortKey's natural order and drops any that compare equal.
		SortedSet<SortKey<UswLnbType>> sortedSettings = new TreeSet<SortKey<UswLnbType>>();
		for (UswLnbType lnbType : LnbPrefs.getInstance().getLnbTypes()) {
			sortedSettings.add(new SortKey<UswLnbType>(lnbType));
		}
		// A raw SortKey array is used because Java cannot create a generic array.
		satelliteModel = new DefaultComboBoxModel<SortKey<UswLnbType>>(
		        sortedSettings.toArray(new SortKey[sortedSettings.size()]));

		boolean freqChangeable = FrequencyPrefs.getInstance().isDiseqcChangeableAuto();
		JPanel southPanel = new JPanel(new GridBagLayout());
		southPanel.setBorder(BorderFactory.createTitledBorder(" "
		        + prefsBundle.getString("prefs.frequency.diseqc.settings") + " "));
		autoChangeBox = new JCheckBox(prefsBundle.getString("prefs.frequency.diseqc.autoChange"), freqChangeable);
		southPanel.add(autoChangeBox, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Only clicks on the checkbox mark the panel modified; the null check guards
				// against a direct call with no event.
				if (event != null && event.getSource().equals(autoChangeBox)) {
					modified = true;
				}
			}
		};
		autoChangeBox.addActionListener(listener);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createTitledBorder(" " + prefsBundle.getString("prefs.frequency.lofreq.name")
		        + " "));

		centerPanel.add(scrollPane, BorderLayout.CENTER);

		// The table area spans rows 0 to 2 with vertical weight 1 and takes all extra height,
		// while the south panel in row 3 has weight 0 and keeps its preferred height.
		add(centerPanel, new GridBagConstraints(0, 0, 1, 3, 1, 1, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(southPanel, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
		setPreferredSize(new Dimension(700, 400));
	}

	@Override
	public boolean isDirty() {
		if (tableModel.isModified()) {
			return true;
		}
		return modified;
	}

	@Override
	public void changed(LnbPrefs settings) {
		SortedSet<SortKey<UswLnbType>> sortedSettings = new TreeSet<SortKey<UswLnbType>>();
		for (UswLnbType lnbType : LnbPrefs.getInstance().getLnbTypes()) {
			sortedSettings.add(new SortKey<UswLnbType>(lnbType));
		}
		satelliteModel = new DefaultComboBoxModel<SortKey<UswLnbType>>(
		        sortedSettings.toArray(new SortKey[sortedSettings.size()]));
		configureColumns();
		tableModel.loadFrequencies();
	}

	@Override
	public void load() {
		autoChangeBox.setSelected(FrequencyPrefs.getInstance().isDiseqcChangeableAuto());
		tableModel.loadFrequencies();
		modified = false;
	}

	@Override
	public void setDirty(boolean dirty) {
		this.modified = dirty;
	}

	public void stopCellEditing() {
		// Ending the active edit commits the combo value through setValueAt(); every column editor
		// is then told to stop as well.
		TableCellEditor activeEditor = frequencyTable.getCellEditor();
		if (activeEditor != null) {
			activeEditor.stopCellEditing();
		}
		TableColumnModel columnModel = frequencyTable.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableCellEditor cellEditor = columnModel.getColumn(i).getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}
	}

	@Override
	public void save() {
		FrequencyPrefs.getInstance().setDiseqcChangeableAuto(autoChangeBox.isSelected());
		tableModel.save();
		modified = false;
	}
}

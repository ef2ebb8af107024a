/*
 * Provides an internal frame that shows one or more overview tables as tabs, all backed by one
 * shared table model. A subclass constructor builds it, setModel supplies the model, and addTable
 * wraps each table in a scrolling tab with sorting, an optional regex row filter, striping and a
 * highlight on the frequency column for rows flagged active. Tables added with a key are kept in a
 * map, and that map is what getTables and the mouse listener helpers walk, so a table added
 * without a key gets no listeners from them.
 */
package de.zalbenex.usw800.gui.overview.shared;

import de.zalbenex.usw800.gui.overview.output.AbstractEntityTableModel;
import de.zalbenex.usw800.gui.overview.output.OutputTableModel;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.TableSortController;

public abstract class AbstractOverviewFrame<T extends AbstractEntityTableModel, E extends Enum<E>> extends JInternalFrame {

	/**
	 * Only tables registered under a key receive the listener.
	 */
	public void addMouseListenerToTables(MouseListener listener) {
		for (JXTable table : getTables()) {
			if (table != null) {
				table.addMouseListener(listener);
			}
		}
	}

	public void removeMouseListenerFromTables(MouseListener listener) {
		for (JXTable table : getTables()) {
			if (table != null) {
				table.removeMouseListener(listener);
			}
		}
	}

	public AbstractOverviewFrame(String title, Icon frameIcon) {
		// Resizable, closable and maximizable, but not iconifiable.
		super(title, true, true, true, false);
		setFrameIcon(frameIcon);
		panel = new JPanel();
		panel.setBounds(100, 100, 800, 305);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single grid cell that takes all extra space, so the tabbed pane fills the frame.
		gridBagLayout.columnWidths = new int[] { 450, 0 };
		gridBagLayout.rowHeights = new int[] { 300, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel.setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		panel.add(tabbedPane, gbc_tabbedPane);
		setContentPane(panel);
	}

	public void setModel(T model) {
		this.model = model;
	}

	public T getModel() {
		return model;
	}

	/**
	 * The model must be set first: the table and its sorter both use the current model. Passing
	 * null columns leaves the table unfiltered.
	 */
	public void addTable(OverviewTable table, E key, String tabTitle, String tabTip, String filterConstraint, int... columns) {
		final OverviewTable view = table;
		view.setColumnControlVisible(true);
		if (model != null) {
			view.setModel(model);
		}
		TableSortController sorter = new TableSortController(model);
		if (columns != null) {
			RowFilter filter = null;
			try {
				// An invalid pattern is logged, and the filter stays null, so every row is shown.
				filter = RowFilter.regexFilter(filterConstraint, columns);
			} catch (PatternSyntaxException e) {
				log.error(e);
			}
			sorter.setRowFilter(filter);
		}
		view.setRowSorter(sorter);
		FrequencyHighlightPredicate predicate = new FrequencyHighlightPredicate();
		ColorHighlighter colorHighlighterFrequencyCheck = new ColorHighlighter(predicate, null, ColorTheme.failureTextColor(), null, ColorTheme.failureTextColor());
		view.setHighlighters(new Highlighter[] { HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor()), colorHighlighterFrequencyCheck });
		view.setOpaque(true);
		view.setHorizontalScrollEnabled(true);
		view.packAll();
		if (key != null) {
			// A second table with the same key replaces the first in the map, but both tabs stay
			// visible.
			tablesByKey.put(key, view);
		}
		final JScrollPane scrollpane = new JScrollPane();
		scrollpane.setViewportView(view);
		scrollpane.setName(tabTitle);
		getTabbedPane().addTab(tabTitle, null, scrollpane, tabTip);
	}

	/**
	 * Returns a new list, so callers can change it without touching the map.
	 */
	public List<JXTable> getTables() {
		final List<JXTable> result = new LinkedList<JXTable>();
		result.addAll(tablesByKey.values());
		return result;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<E, OverviewTable> getTablesByKey() {
		return tablesByKey;
	}

	private class FrequencyHighlightPredicate implements HighlightPredicate {

		@Override
		public boolean isHighlighted(Component rendererComponent, ComponentAdapter adapter) {
			// The view column is compared with the view index of the model's FREQUENCY column, so
			// moved columns are still matched; any other model never highlights.
			if (model instanceof OutputTableModel && adapter.column == adapter.convertColumnIndexToView(OutputTableModel.Column.FREQUENCY.getCode())) {
				// The row index is converted to the model index because sorting and filtering
				// reorder the rows shown.
				return model.getRow(adapter.convertRowIndexToModel(adapter.row)).getActive();
			}
			return false;
		}
	}

	public JPanel getPanel() {
		return panel;
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	private final JPanel panel;
	private final JTabbedPane tabbedPane;
	private T model = null;
	private final Map<E, OverviewTable> tablesByKey = new HashMap<E, OverviewTable>();
	private static final Logger log = Logger.getLogger(AbstractOverviewFrame.class);
	private String tableTitle;

	public String getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(String tableTitle) {
		this.tableTitle = tableTitle;
	}

	/**
	 * Returns the panel built in the constructor, so content calls go to that panel.
	 */
	@Override
	public Container getContentPane() {
		return getPanel();
	}

}

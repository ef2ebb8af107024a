/*
 * Preferences panel for secure storage, showing a table of access-data entries in a tab and
 * buttons for changing the master password, export and import. The panel does no storage work
 * itself. Button clicks and the context-menu delete become SecureStorageListener callbacks,
 * dispatched through the listenerList inherited from JComponent. Table content comes from outside
 * through setTableModel, and delete reports model indices so view sorting does not affect which
 * entries are named. getPanel hands back the PrefPanel the panel was built for.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel;
import de.zalbenex.usw800.gui.dialog.pref.panels.PreferencePanelProvider;
import de.zalbenex.usw800.gui.dialog.pref.credentials.SystemCredentialsPopupMenu;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class SecureStoragePanel extends JXPanel implements PreferencePanelProvider {

	/**
	 * Callback contract for the panel's actions. onRemove receives model row indices and is never
	 * called with an empty list.
	 */
	public interface SecureStorageListener extends EventListener {
		void onChangePassword();

		void onRemove(List<Integer> rows);

		void onExport();

		void onImport();

	}

	/**
	 * Each of these three adapters forwards its button's click to the matching fire method, so all
	 * listeners are notified.
	 */
	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	private final class ChangePasswordAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fireChangePassword();
		}
	}

	private final class ExportAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fireExport();
		}
	}

	private final class ImportAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fireImport();
		}
	}

	private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.security"
			+ LanguagePrefs.getInstance().getLanguage());

	private final PrefPanel context;

	/**
	 * The selection is read when delete is chosen, not when the menu opened. If nothing is
	 * selected by then, no event is sent.
	 */
	private class RemoveAction implements SystemCredentialsPopupMenu.DeleteListener {
		@Override
		public void onDelete() {
			final List<Integer> rows = getSelectedModelRows();
			if (!rows.isEmpty()) {
				fireRemove(rows);
			}

		}
	}

	/**
	 * One handler instance is shared by every popup menu created on right click.
	 */
	private final RemoveAction selectionListener;

	private final JXTable table;

	/**
	 * Create the panel.
	 */
	public SecureStoragePanel(@Nonnull final PrefPanel context) {
		super();
		this.context = context;
		this.selectionListener = new RemoveAction();
		setBorder(new TitledBorder(null, resources.getString("securestoragepanel.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The table fills row 2, which grows. The button bar sits in row 4 at preferred height.
		// Related gaps surround both.
		setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

		final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane, "2, 2, fill, fill");

		final JScrollPane tab1 = new JScrollPane();
		// The vertical scrollbar always shows, so the layout does not shift as rows are added or
		// removed.
		tab1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tabbedPane.addTab(resources.getString("securestoragepanel.tab.accessdata.label"), resources.getIcon("securestoragepanel.tab.accessdata"), tab1, null);

		this.table = new JXTable();
		// Horizontal scrolling lets columns keep their widths instead of being squeezed into the
		// viewport.
		this.table.setHorizontalScrollEnabled(true);
		this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Rows are striped alternately in the theme's background and highlight colours.
		final Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
		this.table.setHighlighters(new Highlighter[] { highlighter });
		tab1.setViewportView(this.table);

		final JXPanel panel_1 = new JXPanel();
		final FlowLayout flowLayout = (FlowLayout) panel_1.getLayout();
		flowLayout.setVgap(0);
		add(panel_1, "2, 4, fill, fill");

		final JXButton btnNewButton_2 = new JXButton();
		btnNewButton_2.setIcon(resources.getIcon("securestoragepanel.masterpassword.change.button"));

		btnNewButton_2.addActionListener(new ChangePasswordAction());
		btnNewButton_2.setText(resources.getString("securestoragepanel.masterpassword.change.button.label"));
		panel_1.add(btnNewButton_2);

		final JXButton btnExport = new JXButton();
		btnExport.setIcon(resources.getIcon("securestoragepanel.export.button"));
		btnExport.addActionListener(new ExportAction());
		btnExport.setText(resources.getString("securestoragepanel.export.button.label"));
		panel_1.add(btnExport);

		final JXButton btnImport = new JXButton();
		btnImport.addActionListener(new ImportAction());
		btnImport.setText(resources.getString("securestoragepanel.import.button.label"));
		btnImport.setIcon(resources.getIcon("securestoragepanel.import.button"));
		panel_1.add(btnImport);

		// Right click opens the context menu; delete is only enabled with a selection
		this.table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final Point p = e.getPoint();
				if (SwingUtilities.isRightMouseButton(e)) {
					// A new menu is built on each right click, all sharing the same delete
					// handler.
					final SystemCredentialsPopupMenu menu = new SystemCredentialsPopupMenu(selectionListener);
					menu.setDeleteEnabled(0 < table.getSelectedRowCount());
					// The menu opens at the click point, in the coordinates of the component that
					// was clicked.
					menu.show(e.getComponent(), p.x, p.y);
				}
			}
		});

	}

	/**
	 * Listeners are stored under their class key, which is what the fire methods filter on.
	 */
	public void addSecureStorageListener(final SecureStorageListener l) {
		listenerList.add(SecureStorageListener.class, l);
	}

	private void fireChangePassword() {
		final Object[] listeners = listenerList.getListenerList();
		// getListenerList holds pairs of class and listener. Walking from the end in steps of two
		// notifies the last added listener first. Example: with A then B added, the array is [C,
		// A, C, B], so i is 2 (B) and then 0 (A).
		for (int i = listeners.length - 2; 0 <= i; i -= 2) {
			if (listeners[i] == SecureStorageListener.class) {
				((SecureStorageListener) listeners[i + 1]).onChangePassword();
			}
		}
	}

	private void fireRemove(@Nonnull final List<Integer> rows) {
		final Object[] listeners = listenerList.getListenerList();
		// All listeners receive the same list instance.
		for (int i = listeners.length - 2; 0 <= i; i -= 2) {
			if (listeners[i] == SecureStorageListener.class) {
				((SecureStorageListener) listeners[i + 1]).onRemove(rows);
			}
		}
	}

	private void fireExport() {
		final Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; 0 <= i; i -= 2) {
			if (listeners[i] == SecureStorageListener.class) {
				((SecureStorageListener) listeners[i + 1]).onExport();
			}
		}

	}

	private void fireImport() {
		final Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; 0 <= i; i -= 2) {
			if (listeners[i] == SecureStorageListener.class) {
				((SecureStorageListener) listeners[i + 1]).onImport();
			}
		}

	}

	@Override
	public PrefPanel getPanel() {
		return this.context;
	}

	@Nonnull
	private List<Integer> getSelectedModelRows() {
		final List<Integer> retValue = new LinkedList<Integer>();
		// Selected view rows are mapped to model rows. Example: if sorting shows model row 3 as
		// view row 0, selecting view row 0 adds 3. The list follows the ascending order of the
		// view selection.
		for (final int row : this.table.getSelectedRows()) {
			retValue.add(this.table.convertRowIndexToModel(row));
		}
		return retValue;
	}

	/**
	 * The column model and the data model are both applied to the same table, column model first.
	 */
	public void setTableModel(@Nonnull final DefaultTableColumnModelExt columnModel, @Nonnull final TableModel model) {
		this.table.setColumnModel(columnModel);
		this.table.setModel(model);
	}

}

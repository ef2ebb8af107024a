package de.zalbenex.usw800.gui.compactplus.dialog.search;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItem;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchResultTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchSettings;

public class SearchDialogTest {

	/** A search started with the search button fills the result table on the event thread. */
	@Test
	public void searchFillsTheResultTableOnTheEventThread() throws Exception {
		final SearchSettings settings = new SearchSettings();
		final SearchDialog<SearchItem, SearchSettings> dialog = new SearchDialog<SearchItem, SearchSettings>(
				new SearchModel<SearchItem, SearchSettings>() {

					@Override
					public SearchSettings getOptions() {
						return settings;
					}

					@Override
					public List<SearchItem> getItems() {
						return Collections.emptyList();
					}
				}, null);
		EventQueue.invokeLater(() -> dialog.show(null));
		Window view = null;
		for (int i = 0; i < 100 && view == null; i++) {
			Thread.sleep(100);
			for (final Window w : Window.getWindows()) {
				if (w instanceof SearchDialog2 && w.isShowing()) {
					view = w;
				}
			}
		}
		final Window shown = view;
		final List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
		try {
			EventQueue.invokeAndWait(() -> {
				for (final Component c : all(shown)) {
					if (c instanceof JTable && ((JTable) c).getModel() instanceof SearchResultTableModel) {
						((JTable) c).getModel().addTableModelListener(e -> onEventThread.add(EventQueue.isDispatchThread()));
					}
				}
				for (final Component c : all(shown)) {
					if (c instanceof JButton) {
						for (final ActionListener l : ((JButton) c).getActionListeners()) {
							if (l.getClass().getSimpleName().equals("ApplyListener")) {
								((JButton) c).doClick();
							}
						}
					}
				}
			});
			for (int i = 0; i < 100 && onEventThread.size() < 2; i++) {
				Thread.sleep(100);
			}
			EventQueue.invokeAndWait(() -> {
			});
			assertEquals("[true, true]", onEventThread.toString());
		} finally {
			EventQueue.invokeAndWait(() -> shown.dispose());
		}
	}

	private static List<Component> all(final Container container) {
		final List<Component> result = new ArrayList<Component>();
		for (final Component c : container.getComponents()) {
			result.add(c);
			if (c instanceof Container) {
				result.addAll(all((Container) c));
			}
		}
		return result;
	}
}

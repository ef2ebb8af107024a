/*
 * Exercises SearchDialog through its visible SearchDialog2 window. show hands back the user's
 * choice only once the dialog closes, so each test calls it with invokeLater. Each test then polls
 * Window.getWindows until the view shows and clicks buttons found by the simple class name of
 * their action listener. One test checks that the result table model fires its events on the event
 * thread after a search. The other fills the table by hand, selects a row, cancels, and expects
 * show to return null.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.channel.UswService;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.MatchedResult;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItem;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchResultTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchSettings;

public class SearchDialogTest {

	/** A search started with the search button fills the result table on the event thread. */
	@Test
	public void searchFillsTheResultTableOnTheEventThread() throws Exception {
		final SearchDialog<SearchItem, SearchSettings> dialog = dialog();
		EventQueue.invokeLater(() -> dialog.show(null));
		final Window shown = showingView();
		// Synchronized because the listener adds from the firing thread while the test thread
		// reads the size.
		final List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
		try {
			EventQueue.invokeAndWait(() -> {
				for (final Component c : all(shown)) {
					if (c instanceof JTable && ((JTable) c).getModel() instanceof SearchResultTableModel) {
						((JTable) c).getModel().addTableModelListener(e -> onEventThread.add(EventQueue.isDispatchThread()));
					}
				}
				click(shown, "ApplyListener");
			});
			// Waits up to 10 seconds, 100 steps of 100 ms, for two table events.
			for (int i = 0; i < 100 && onEventThread.size() < 2; i++) {
				Thread.sleep(100);
			}
			// An empty task queued behind any pending events, so events fired just after the wait
			// are recorded before the assertion.
			EventQueue.invokeAndWait(() -> {
			});
			// Exactly two events, both fired on the event thread.
			assertEquals("[true, true]", onEventThread.toString());
		} finally {
			// Closes the view on the event thread even when the assertion fails.
			EventQueue.invokeAndWait(() -> shown.dispose());
		}
	}

	/** A result row picked and then cancelled is not handed back as the user's choice. */
	@Test
	@SuppressWarnings("unchecked")
	public void cancelAfterPickingARowReturnsNoResult() throws Exception {
		final SearchDialog<SearchItem, SearchSettings> dialog = dialog();
		final UswService service = new UswService();
		service.setName("Das Erste");
		service.setProvider("ARD");
		service.setMediaType(ServiceCategory.TV);
		final ServiceGroup transponder = new ServiceGroup();
		transponder.setType(new Frequency(11836000000L));
		transponder.setSource(SatLnbPolarisation.HORIZONTAL);
		transponder.getServices().addService(service, ServiceCategory.TV);
		// Every call on the proxy returns the string Astra, whatever method is invoked.
		final SearchItem item = (SearchItem) Proxy.newProxyInstance(SearchItem.class.getClassLoader(),
				new Class<?>[] { SearchItem.class }, (proxy, method, args) -> "Astra");
		final List<SearchEntry<SearchItem>> returned = Collections.synchronizedList(new ArrayList<SearchEntry<SearchItem>>());
		// Counted down only after show has returned, so once the await ends the dialog's result is
		// in the list.
		final CountDownLatch closed = new CountDownLatch(1);
		EventQueue.invokeLater(() -> {
			returned.add(dialog.show(null));
			closed.countDown();
		});
		final SearchDialog2<SearchItem> shown = (SearchDialog2<SearchItem>) showingView();
		EventQueue.invokeAndWait(() -> {
			shown.setResultData(new SearchResultTableModel<SearchItem>(Collections.singletonList(
					new MatchedResult<SearchItem>(item, transponder, service, false, true))));
			// Selecting row 0 creates a choice that the cancel must then discard.
			shown.getResultTable().setRowSelectionInterval(0, 0);
			click(shown, "CancelButtonListener");
		});
		closed.await(10, TimeUnit.SECONDS);
		assertEquals(1, returned.size());
		// Null, not the selected row, comes back after cancel.
		assertNull(returned.get(0));
	}

	/**
	 * A model with no items; every getOptions call returns the same SearchSettings object.
	 */
	private static SearchDialog<SearchItem, SearchSettings> dialog() {
		final SearchSettings settings = new SearchSettings();
		return new SearchDialog<SearchItem, SearchSettings>(new SearchModel<SearchItem, SearchSettings>() {

			@Override
			public SearchSettings getOptions() {
				return settings;
			}

			@Override
			public List<SearchItem> getItems() {
				return Collections.emptyList();
			}
		}, null);
	}

	/**
	 * Polls every 100 ms for about 10 seconds and returns null if no SearchDialog2 is showing by
	 * then; if several show, the last one listed wins.
	 */
	private static Window showingView() throws InterruptedException {
		Window view = null;
		for (int i = 0; i < 100 && view == null; i++) {
			Thread.sleep(100);
			for (final Window w : Window.getWindows()) {
				if (w instanceof SearchDialog2 && w.isShowing()) {
					view = w;
				}
			}
		}
		return view;
	}

	/** Clicks the dialog's buttons that carry a listener of the given class name. */
	private static void click(final Window shown, final String listener) {
		for (final Component c : all(shown)) {
			if (c instanceof JButton) {
				for (final ActionListener l : ((JButton) c).getActionListeners()) {
					// Matching by simple name reaches the dialog's listener classes without
					// referring to them; a button with two matching listeners is clicked twice.
					if (l.getClass().getSimpleName().equals(listener)) {
						((JButton) c).doClick();
					}
				}
			}
		}
	}

	/**
	 * Lists every nested component depth-first, each container before its children.
	 */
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

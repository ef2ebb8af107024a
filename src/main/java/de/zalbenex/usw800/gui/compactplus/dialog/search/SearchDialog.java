package de.zalbenex.usw800.gui.compactplus.dialog.search;

import de.zalbenex.common.swing.base.AutoCompleteComboBox;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.PatternMatcher;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.channel.UswService;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.MatchedResult;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItemTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchResultTableModel;

import java.awt.Component;
import java.awt.Window;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Dialog for searching (filtering) of services and transponders. The actual GUI
 * is provided by {@link SearchDialog2}.
 * 
 * The dialog is restored with the user selected pattern and other user
 * defined options. The dialog also allows selecting the items used as source
 * for filtering.
 * 
 * The evaluation of the channel filtering is done in thread of a
 * {@link SwingWorker}.
 */
public class SearchDialog<T extends SearchTypes.SearchItem, U extends SearchTypes.SearchOptions> {

	/**
	 * Worker thread to match all selected items with their services / channels
	 * and transponders.
	 * 
	 * {@link #done()} runs on the event dispatch thread and updates the dialog
	 * with the resulting channels.
	 */
	private static class SearchWorker<T extends SearchTypes.SearchItem, U extends SearchTypes.SearchOptions> extends
			SwingWorker<SearchResultTableModel<T>, Void> {

		/**
		 * Enum for evaluating REGEXP pattern match of transponders and services.
		 */
		private enum MatchState {
			/**
			 * MATCH means the pattern matched the name, USE means eligible but unmatched or the
			 * name filter is off, and DONOTUSE means excluded by the radio / TV / others options.
			 * Only evaluateService ever yields DONOTUSE.
			 */
			DONOTUSE, MATCH, USE
		}

		/**
		 * owner instance.
		 */
		private final SearchDialog<T, U> owner;

		/**
		 * Dialog model with the user's search options.
		 */
		private final SearchTypes.SearchModel<T, U> dialogModel;

		/**
		 * REGEXP evaluation engine.
		 */
		private final PatternMatcher matcher = new PatternMatcher();

		/**
		 * pattern to be matched against.
		 */
		private volatile Pattern pattern = null;

		/**
		 * Standard constructor of this worker thread.
		 * 
		 * @param owner
		 *            where to publish search results back to.
		 * @param dialogModel
		 *            current model for searching with user settings.
		 */
		public SearchWorker(final SearchDialog<T, U> owner, final SearchTypes.SearchModel<T, U> dialogModel) {
			super();
			this.dialogModel = dialogModel;
			this.owner = owner;
		}

		/**
		 * Runs the REGEXP match engine with user settings.
		 * 
		 * @return table model with found items.
		 */
		public SearchResultTableModel<T> search() {
			// Rows come out in item order, then transponder order, then service order, because the
			// lists are walked in that nesting.
			final List<MatchedResult<T>> matches = new LinkedList<MatchedResult<T>>();
			final List<T> items = dialogModel.getItems();
			for (final T item : items) {
				// we only use selected items from input table
				if (item.isSelected()) {
					for (final ServiceGroup transponder : item.getTransponders()) {
						final MatchState transponderState = evaluateTransponder(transponder);
						for (final UswService service : transponder.getServices().getAllServices()) {
							final MatchState serviceState = evaluateService(service);
							
							// evaluateTransponder never returns DONOTUSE, so this reduces to: the
							// service is not excluded by media type, and the transponder name or
							// the service name matched. With both name filters off, nothing is
							// MATCH and the result is empty.
							if ((transponderState.equals(MatchState.MATCH) && !serviceState.equals(MatchState.DONOTUSE))
									|| (
											!transponderState.equals(MatchState.DONOTUSE) && serviceState.equals(MatchState.MATCH))) {
								matches.add(new MatchedResult<T>(item, transponder, service,
										transponderState.equals(MatchState.MATCH), serviceState.equals(MatchState.MATCH)));
							}
						}
					}
				}
			}
			final SearchResultTableModel<T> result = new SearchResultTableModel<T>(matches);
			SwingUtilities.invokeLater(() -> owner.view.setResultData(result));
			return result;
		}

		/**
		 * Updates the dialog GUI from EventThread context.
		 */
		@Override
		public void done() {
			// Runs on the event dispatch thread after doInBackground. The status text depends on
			// the count: 0 gives "nothing", 1 gives "one", and 7 gives "7 " followed by the "many"
			// text.
			int count = 0;
			SearchResultTableModel<T> result = null;
			try {
				count = (result = get()).getRowCount();
				owner.view.setResultData(result);
				if (count == 0) {
					owner.view.setStatusText(resources.getString("search.found.nothing"));
				} else if (count == 1) {
					owner.view.setStatusText(resources.getString("search.found.one"));
				} else {
					owner.view.setStatusText(count + " " + resources.getString("search.found.many"));
				}
			} catch (final InterruptedException | ExecutionException ie) {
				// A failed search shows the same status as an empty result; the cause only reaches
				// the log.
				owner.view.setStatusText(resources.getString("search.found.nothing"));
				log.error("Task.done(...): ", ie);
			} finally {
				// This pairs with showBusy in startSearch, so the busy cursor is removed on
				// success and on failure.
				BusyCursor.hideBusy(owner.view.getRootPane());
			}
		}

		/**
		 * Indicates a new search job on current dialog model.
		 */
		public void startSearch() {
			// A null or empty pattern becomes "*". A pattern without '*' is wrapped: "abc" becomes
			// "*abc*", "?abc" becomes "?abc*", and "abc?" becomes "*abc?". "a*c" is kept as it is.
			final StringBuilder builder = new StringBuilder();
			
			if (dialogModel.getOptions().getPattern() == null) {
				builder.append('*');
			} else {
				builder.append(dialogModel.getOptions().getPattern());
			}
			
			if (builder.length() < 1) {
				builder.append('*');
			} else {
				if (builder.indexOf("*") < 0) {
					// without '*' the pattern is wrapped in '*', unless it starts / ends with '?'
					if (builder.charAt(0) != '?') {
						builder.insert(0, "*");
					}
					if (builder.charAt(builder.length() - 1) != '?') {
						builder.append('*');
					}
				}
			}
			// The pattern is built on the calling thread before execute(); the volatile field
			// makes it visible to the background thread.
			pattern = matcher.createPattern(builder.toString(), dialogModel.getOptions().isCaseSensitive());
			
			BusyCursor.showBusy(owner.view.getRootPane());
			owner.view.setStatusText(resources.getString("search.progress"));
			// This must stay last. A SwingWorker executes only once, so onApply creates a new
			// worker for every search.
			execute();
		}

		/**
		 * Evaluates (filter) a single service / channel against REGEXP pattern.
		 * 
		 * @param service
		 *            which is evaluated.
		 * @return match state of the service.
		 */
		private MatchState evaluateService(final UswService service) {
			MatchState result = MatchState.DONOTUSE;
			// default covers every media type other than Radio and TV.
			switch (service.getMediaType()) {
			case Radio:
				result = dialogModel.getOptions().isRadio() ? MatchState.USE : MatchState.DONOTUSE;
				break;
			case TV:
				result = dialogModel.getOptions().isTv() ? MatchState.USE : MatchState.DONOTUSE;
				break;
			default:
				result = dialogModel.getOptions().isOthers() ? MatchState.USE : MatchState.DONOTUSE;
				break;
			}
			// Only services that pass the media type options are tested against the pattern. A
			// null service name counts as no match.
			if (!result.equals(MatchState.DONOTUSE)) {
				if (dialogModel.getOptions().isProgramFilter()) {
					final String programName = service.getName();
					if (programName != null && matcher.matches(pattern, programName, dialogModel.getOptions().isCaseSensitive())) {
						result = MatchState.MATCH;
					} else {
						result = MatchState.USE;
					}
				} else {
					result = MatchState.USE;
				}
			}
			return result;
		}

		/**
		 * Evaluates (filters) a single transponder against REGEXP pattern.
		 * 
		 * @param transponder
		 *            which is tested.
		 * @return match state of the transponder.
		 */
		private MatchState evaluateTransponder(final ServiceGroup transponder) {
			MatchState result = MatchState.DONOTUSE;
			// With the transponder filter off, every transponder is USE, so only service names can
			// produce a match.
			if (dialogModel.getOptions().isTransponderFilter()) {
				final String transponderName = transponder.getMostCommonName();
				if (transponderName != null && matcher.matches(pattern, transponderName, dialogModel.getOptions().isCaseSensitive())) {
					result = MatchState.MATCH;
				} else {
					result = MatchState.USE;
				}
			} else {
				result = MatchState.USE;
			}
			return result;
		}

		/**
		 * Thread implementation.
		 * 
		 * @return table model implementing the result view of dialog.
		 * @throws Exception
		 *             if the search fails.
		 */
		@Override
		public SearchResultTableModel<T> doInBackground() throws Exception {
			return search();
		}
	}

	/**
	 * Listener for the dialog events.
	 */
	private class DialogListener implements SearchDialog2.SearchDialogListener<T> {
		/**
		 * Standard implementation. Nothing more to do here when cancelled...
		 */
		@Override
		public void cancelled() {
			// selectedItem is cleared, so show() returns null after a cancel; search() keeps it,
			// so show() returns the applied row.
			selectedItem = null;
			view.setVisible(false);
			view.dispose();
		}

		/**
		 * User de/-selected case-sensitive pattern.
		 * 
		 * @param selected
		 *            if true, pattern is handled as case-sensitive.
		 */
		@Override
		public void caseSensitiveChanged(final boolean selected) {
			log.debug("caseSensitivitySelectionChangeEvent");
			model.getOptions().setCaseSensitive(selected);
		}

		/**
		 * Closes the dialog.
		 */
		@Override
		public void search() {
			view.setVisible(false);
			view.dispose();
		}

		/**
		 * User puts a search pattern / REGEXP into editable combo-box (selects a
		 * command).
		 * 
		 * @param text
		 *            REGEXP search pattern.
		 */
		@Override
		public void textAccepted(final String text) {
			// The history changes only when text is accepted, while the pattern follows every
			// edit.
			model.getOptions().addToHistory(text);
		}

		/**
		 * User changed REGEXP pattern in editable combo-box.
		 * 
		 * @param text
		 *            current text in editor.
		 */
		@Override
		public void textChanged(final String text) {
			model.getOptions().setPattern(text);
		}

		/**
		 * User de/-selected other channels (other than radio / tv).
		 * 
		 * @param selected
		 *            indicating use of channels other than radio / tv.
		 */
		@Override
		public void othersChanged(final boolean selected) {
			log.debug("othersSelectionChangeEvent");
			model.getOptions().setOthers(selected);
		}

		/**
		 * User de/-selected filtering of service names.
		 * 
		 * @param selected
		 *            indicating the use of a filter for service names.
		 */
		@Override
		public void programsChanged(final boolean selected) {
			log.debug("programSelectionChangeEvent");
			model.getOptions().setProgramFilter(selected);
		}

		/**
		 * User de/-selected radio channels.
		 * 
		 * @param selected
		 *            indicating use of radio channels.
		 */
		@Override
		public void radioChanged(final boolean selected) {
			log.debug("radioSelectionChangeEvent");
			model.getOptions().setRadio(selected);
		}

		/**
		 * User selected a row of transponder data in result view.
		 * 
		 * @param item
		 *            current selection.
		 */
		@Override
		public void resultSelected(final MatchedResult<T> item) {
			selectedItem = item;
			// Apply is enabled only while a result row is selected. A null selection also resets
			// the value show() returns.
			view.getApplyButton().setEnabled(item != null);
		}

		/**
		 * Convenient method which starts the REGEXP engine on current dialog model.
		 */
		@Override
		public void apply() {
			new SearchWorker<T, U>(SearchDialog.this, model).startSearch();
		}

		/**
		 * User de/-selected transponder filtering.
		 * 
		 * @param selected
		 *            indicating if transponders should be filtered with REGEXP too.
		 */
		@Override
		public void bouquetsChanged(final boolean selected) {
			log.debug("transponderSelectionChangeEvent");
			model.getOptions().setTransponderFilter(selected);
		}

		/**
		 * User de/-selected TV channels.
		 * 
		 * @param selected
		 *            indicating use of TV channels.
		 */
		@Override
		public void tvChanged(final boolean selected) {
			log.debug("tvSelectionChangeEvent");
			model.getOptions().setTv(selected);
		}
	}

	private static final Logger log = Logger.getLogger(SearchDialog.class);

	/**
	 * The bundle name gets its language suffix once, at class load. A later language change does
	 * not affect this class.
	 */
	private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Last used parent.
	 */
	private Component parentComponent;

	/**
	 * Flag if the view was created.
	 */
	private volatile boolean initialized;

	/**
	 * Current parent Window if any.
	 */
	private volatile Window window;

	/**
	 * Picked result.
	 */
	private SearchEntry<T> selectedItem;

	/**
	 * Dialog model to be used.
	 */
	private SearchTypes.SearchModel<T, U> model;

	/**
	 * Local view.
	 */
	private volatile SearchDialog2<T> view;

	/**
	 * Local event hub.
	 */
	private volatile DialogListener listener;

	/**
	 * REGEXP finder view.
	 * 
	 * @param model
	 *            dialog model with search items and options.
	 * @param window
	 *            current parent window.
	 */
	public SearchDialog(final SearchTypes.SearchModel<T, U> model, final Window window) {
		super();
		this.model = model;
		this.window = window;
		initialized = false;
	}

	/**
	 * Cleans up dialog settings and view.
	 */
	public void close() {
		// The view is only touched if it was created. The listener is removed before dispose, and
		// resetting initialized makes the next createView build a new view.
		if (initialized) {
			view.removeSearchDialogListener(getListener());
			setListener((DialogListener) null);
			view.dispose();
			view = null;
		}
		model = null;
		window = null;
		parentComponent = null;
		initialized = false;
	}

	/**
	 * Getter
	 * 
	 * @return current event hub
	 */
	private DialogListener getListener() {
		return listener;
	}

	/**
	 * Creates the content view.
	 */
	private void createView() {
		// One view per dialog until close(); repeated show() calls reuse it.
		if (!initialized) {
			setListener(new DialogListener());
			view = new SearchDialog2<T>(window);
			view.addSearchDialogListener(getListener());
			initialized = true;
		}
	}

	/**
	 * Initiates the content view with current model data.
	 */
	private void initView() {
		// Listeners are detached while the widgets are filled from the model. They are reattached
		// in finally, even if filling throws.
		view.detachListeners();
		try {
			updateView();
			loadItems();
		} finally {
			view.attachListeners();
		}
	}

	/**
	 * Update GUI with model data.
	 */
	private void updateView() {
		view.getCaseSensitiveBox().setSelected(model.getOptions().isCaseSensitive());
		view.getProgramsBox().setSelected(model.getOptions().isProgramFilter());
		view.getRadioBox().setSelected(model.getOptions().isRadio());
		view.getBouquetsBox().setSelected(model.getOptions().isTransponderFilter());
		view.getTvBox().setSelected(model.getOptions().isTv());
		view.getOthersBox().setSelected(model.getOptions().isOthers());

		// The cast requires the search field to use a FilteredComboModel. The history is added in
		// list order, and the current pattern is selected last.
		final AutoCompleteComboBox.FilteredComboModel comboModel = (AutoCompleteComboBox.FilteredComboModel) view.getSearchField().getModel();
		comboModel.clearAll();
		for (final String string : model.getOptions().getHistory()) {
			comboModel.addElement(string);
		}
		comboModel.setSelectedItem(model.getOptions().getPattern());
	}

	/**
	 * Load model of search items into content view.
	 */
	private void loadItems() {
		final List<T> items = model.getItems();
		boolean dirty = false;
		
		for (final T item : items) {
			// There is no break, so every item's dirty flag is cleared in this single pass.
			if (item.isDirty()) {
				dirty = true;
				item.clearDirty();
			}
		}
		final SearchItemTableModel<T> inputModel = new SearchItemTableModel<T>(items);
		view.setInputData(inputModel);
		// If any item changed, the previous results are replaced by an empty table and the status
		// is blanked.
		if (dirty) {
			view.setResultData(new SearchResultTableModel<T>());
			view.setStatusText("");
		}
		// This syncs the Apply button and selectedItem with whatever result row the view still has
		// selected.
		getListener().resultSelected(view.getSelectedResult());
	}

	/**
	 * Convenient setter
	 * 
	 * @param listener
	 *            event hub
	 */
	private void setListener(final DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows dialog to user, so data can be inserted and configured.
	 * 
	 * @param parent
	 *            the component used to adjust the target pane. may be
	 *            <code>null</code>
	 * 
	 * @return table model entry containing selected transponder
	 */
	public SearchEntry<T> show(final Component parent) {
		createView();
		initView();
		// The dialog is repositioned when the parent changes. With a null parent, parentComponent
		// stays null, so it is repositioned on every show.
		if (parentComponent == null || parentComponent != parent) {
			view.setLocationRelativeTo(parent);
			parentComponent = parent;
		}
		view.validate();
		view.setVisible(true);
		// Returns selectedItem as it stands once setVisible returns.
		return selectedItem;
	}
}

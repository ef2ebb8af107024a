package de.zalbenex.usw800.gui.compactplus.dialog.search;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.channel.UswService;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Shared types of the search dialog. The column names below are read from resources once, at class
 * load.
 */
public class SearchTypes {
	private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Base item for evaluation input table.
	 */
	public static abstract class SearchItemBase implements SearchItem {
		/**
		 * Flag if item is selected in search view.
		 */
		private boolean selected;

		/**
		 * Standard constructor.
		 * 
		 * @param selected
		 *            indicating if item will be searched.
		 */
		public SearchItemBase(final boolean selected) {
			this.selected = selected;
		}

		/**
		 * Standard comparator. We check these parameters only when comparing items
		 * in discovery table. {@link #getTransponders()} is not used for object
		 * equality.
		 * 
		 * @param o
		 *            object to compare 'this' instance with.
		 * @return true if equal, false otherwise.
		 */
		@Override
		public boolean equals(final Object o) {
			// Identity is band, input, polarization and satellite. Selection and transponders are
			// left out, so toggling "use" keeps equality and hash stable. The getClass check makes
			// instances of different subclasses unequal even with the same values.
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (getClass() != o.getClass()) {
				return false;
			}
			final SearchItemBase other = (SearchItemBase) o;
			if (getBand().equals(other.getBand()) && getInput().equals(other.getInput())
					&& getPolarization().equals(other.getPolarization()) && getSatellite().equals(other.getSatellite())) {
				return true;
			}
			return false;
		}

		/**
		 * Standard algorithm for input table items.
		 * 
		 * @return object hash value.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The class is mixed in to match the getClass check in equals; the four fields are the
			// same ones equals compares.
			result = prime * result + getClass().hashCode();
			result = prime * result + (getBand() == null ? 0 : getBand().hashCode());
			result = prime * result + (getInput() == null ? 0 : getInput().hashCode());
			result = prime * result + (getPolarization() == null ? 0 : getPolarization().hashCode());
			result = prime * result + (getSatellite() == null ? 0 : getSatellite().hashCode());
			return result;
		}

		/**
		 * Acquire selection.
		 * 
		 * @return indicator if item is searchable.
		 */
		@Override
		public Boolean isSelected() {
			// The value is boxed to meet the SearchItem signature and the Boolean column of the
			// input table.
			return selected;
		}

		/**
		 * Sets new selection state.
		 * 
		 * @param selected
		 *            new state indicating if item can be searched.
		 */
		@Override
		public void setSelected(final boolean selected) {
			this.selected = selected;
		}
	}

	/**
	 * Options for Search dialog.
	 */
	public static interface SearchOptions {
		
		/**
		 * Standard add routine with checks.
		 * 
		 * @param text
		 *            REGEXP pattern to put first in the history.
		 */
		void addToHistory(String text);

		/**
		 * Getter.
		 */
		String getPattern();

		/**
		 * Getter.
		 */
		List<String> getHistory();

		/**
		 * Flag if REGEXP pattern is used in case-sensitive way.
		 * 
		 * @return indicator.
		 */
		boolean isCaseSensitive();

		/**
		 * Flag if services that are neither radio nor tv are used.
		 * 
		 * @return indicator.
		 */
		boolean isOthers();

		/**
		 * Flag if REGEXP pattern is applied to service names.
		 * 
		 * @return indicator.
		 */
		boolean isProgramFilter();

		/**
		 * Flag if radio services are used.
		 * 
		 * @return indicator.
		 */
		boolean isRadio();

		/**
		 * Flag if REGEXP pattern is applied to transponder names.
		 * 
		 * @return indicator.
		 */
		boolean isTransponderFilter();

		/**
		 * Flag if TV services are used.
		 * 
		 * @return indicator.
		 */
		boolean isTv();

		/**
		 * Setter
		 */
		void setCaseSensitive(boolean caseSensitive);

		/**
		 * Setter
		 */
		void setPattern(String pattern);

		/**
		 * Setter
		 */
		void setOthers(boolean others);

		/**
		 * Setter
		 */
		void setProgramFilter(boolean programFilter);

		/**
		 * Setter
		 */
		void setRadio(boolean radio);

		/**
		 * Setter
		 */
		void setTransponderFilter(boolean transponderFilter);

		/**
		 * Setter
		 */
		void setTv(boolean tv);
	}

	/**
	 * Default implementation for Search dialog.
	 */
	public static class SearchSettings implements SearchOptions {
		/**
		 * User wants case-sensitive REGEXP pattern.
		 */
		private volatile boolean caseSensitive;

		/**
		 * Current REGEXP pattern.
		 */
		private volatile String pattern;

		/**
		 * History of REGEXP patterns.
		 */
		private volatile List<String> history;

		/**
		 * Flag for services that are neither TV nor radio.
		 */
		private volatile boolean others;

		/**
		 * Flag for REGEXP applied to service names.
		 */
		private volatile boolean programFilter;

		/**
		 * Flag for radio services.
		 */
		private volatile boolean radio;

		/**
		 * Flag for REGEXP applied to transponder names.
		 */
		private volatile boolean transponderFilter;

		/**
		 * Flag for TV services.
		 */
		private volatile boolean tv;

		/**
		 * Standard constructor creating "empty" dialog settings.
		 */
		public SearchSettings() {
			// Arguments in order: caseSensitive=false, then programFilter, radio,
			// transponderFilter, tv and others all true, pattern "", and history null, which
			// becomes an empty list.
			this(false, true, true, true, true, true, "", null);
		}

		/**
		 * All getters of search options are adjusted by this.
		 * 
		 * @param caseSensitive
		 *            initial flag.
		 * @param programFilter
		 *            initial flag.
		 * @param radio
		 *            initial flag.
		 * @param transponderFilter
		 *            initial flag.
		 * @param tv
		 *            initial flag.
		 * @param others
		 *            initial flag.
		 * @param pattern
		 *            initial REGEXP pattern.
		 * @param history
		 *            initial REGEXP pattern history.
		 */
		public SearchSettings(final boolean caseSensitive, final boolean programFilter, final boolean radio,
				final boolean transponderFilter, final boolean tv, final boolean others, final String pattern,
				final List<String> history) {
			// The parameter order differs from the field declaration order, so the boolean
			// arguments are easy to swap by mistake.
			super();
			this.caseSensitive = caseSensitive;
			this.programFilter = programFilter;
			this.radio = radio;
			this.transponderFilter = transponderFilter;
			this.tv = tv;
			this.others = others;
			this.pattern = pattern;
			// The history is copied, so later changes to the caller's list are not seen here.
			this.history = history == null ? new LinkedList<String>() : new LinkedList<String>(history);
		}

		/**
		 * Standard add routine with checks.
		 * 
		 * @param text
		 *            REGEXP pattern to put first in the history.
		 */
		@Override
		public void addToHistory(final String text) {
			// Null and empty text are ignored. A duplicate is moved to the front instead of being
			// added twice: with history [b, a], adding "a" gives [a, b]. The shown code sets no
			// size limit.
			if (text != null && !text.isEmpty()) {
				history.remove(text);
				history.add(0, text);
			}
		}

		/**
		 * Getter
		 */
		@Override
		public String getPattern() {
			return pattern;
		}

		/**
		 * Getter
		 */
		@Override
		public List<String> getHistory() {
			// Returns the live list, so changes made through it change the settings.
			return history;
		}

		/**
		 * Flag if REGEXP pattern is used in case-sensitive way.
		 * 
		 * @return indicator.
		 */
		@Override
		public boolean isCaseSensitive() {
			return caseSensitive;
		}

		/**
		 * Flag if services that are neither radio nor tv are used.
		 * 
		 * @return indicator.
		 */
		@Override
		public boolean isOthers() {
			return others;
		}

		/**
		 * Flag if REGEXP pattern is applied to service names.
		 * 
		 * @return indicator.
		 */
		@Override
		public boolean isProgramFilter() {
			return programFilter;
		}

		/**
		 * Flag if radio services are used.
		 * 
		 * @return indicator.
		 */
		@Override
		public boolean isRadio() {
			return radio;
		}

		/**
		 * Flag if REGEXP pattern is applied to transponder names.
		 * 
		 * @return indicator.
		 */
		@Override
		public boolean isTransponderFilter() {
			return transponderFilter;
		}

		/**
		 * Flag if TV services are used.
		 * 
		 * @return indicator.
		 */
		@Override
		public boolean isTv() {
			return tv;
		}

		/**
		 * Setter
		 */
		@Override
		public void setCaseSensitive(final boolean caseSensitive) {
			this.caseSensitive = caseSensitive;
		}

		/**
		 * Setter
		 */
		@Override
		public void setPattern(final String pattern) {
			this.pattern = pattern;
		}

		/**
		 * Setter
		 */
		@Override
		public void setOthers(final boolean others) {
			this.others = others;
		}

		/**
		 * Setter
		 */
		@Override
		public void setProgramFilter(final boolean programFilter) {
			this.programFilter = programFilter;
		}

		/**
		 * Setter
		 */
		@Override
		public void setRadio(final boolean radio) {
			this.radio = radio;
		}

		/**
		 * Setter
		 */
		@Override
		public void setTransponderFilter(final boolean transponderFilter) {
			this.transponderFilter = transponderFilter;
		}

		/**
		 * Setter
		 */
		@Override
		public void setTv(final boolean tv) {
			this.tv = tv;
		}
	}

	/**
	 * Table with items for transponder search. <br>
	 * 
	 * Users can select one or multiple items to be searched. The transponders
	 * and services of all selected items are matched against the pattern and
	 * shown in a result table.
	 */
	static class SearchItemTableModel<T extends SearchItem> extends AbstractTableModel {
		/**
		 * First column is editable.
		 */
		private static final boolean[] editable = { true, false, false, false, false, };

		/**
		 * Class cache entries for table rendering.
		 */
		private static final Class<?>[] columnClasses = { Boolean.class, String.class, String.class, String.class,
				String.class, };

		/**
		 * Name cache entries for table rendering.
		 */
		private static final String[] columnNames = { resources.getString("search.table.use"),
				resources.getString("search.table.input"), resources.getString("search.table.satellite"),
				resources.getString("search.table.polarization"), resources.getString("search.table.band") };
		/**
		 * Raw data.
		 */
		private final List<T> items;

		/**
		 * Standard constructor. Entries are copied into a new list, so the model
		 * does not depend on later changes of the given list.
		 * 
		 * @param items
		 *            transponder which are to be searched for service.
		 */
		public SearchItemTableModel(final List<T> items) {
			// Only the list is copied; the item objects are shared. Toggling "use" through
			// setValueAt changes the same items that the search later reads.
			this.items = new LinkedList<T>(items);
		}

		/**
		 * Getter for cached class entry at given column.
		 * 
		 * @param columnIndex
		 *            table column for class entry.
		 * @return desired class.
		 */
		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			// columnClasses, columnNames, editable and the getValueAt switch are parallel by
			// index. Column 0 is Boolean, which JTable shows as a check box.
			return columnClasses[columnIndex];
		}

		/**
		 * Getter for fixed number of columns in table.
		 * 
		 * @return number of columns in table.
		 */
		@Override
		public int getColumnCount() {
			// Five columns: use, input, satellite, polarization, band.
			return columnNames.length;
		}

		/**
		 * Getter for name entry at given column.
		 * 
		 * @param columnIndex
		 *            table column for name entry.
		 * @return desired name.
		 */
		@Override
		public String getColumnName(final int columnIndex) {
			return columnNames[columnIndex];
		}

		/**
		 * Getter for number of rows in table.
		 * 
		 * @return number of rows in table.
		 */
		@Override
		public int getRowCount() {
			return items.size();
		}

		/**
		 * Getter for table rows.
		 * 
		 * @return raw data.
		 */
		public List<T> getItems() {
			return items;
		}

		/**
		 * Getter of current entry at given table coordinates.
		 * 
		 * @param rowIndex
		 *            row of data.
		 * @param columnIndex
		 *            column of data.
		 * @return current entry.
		 */
		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			Object result = null;
			// A column above 4, or a row at or past the row count, yields null.
			if (columnIndex <= 4 && rowIndex < getRowCount()) {
				switch (columnIndex) {
				case 0:
					result = items.get(rowIndex).isSelected();
					break;
				case 1:
					result = items.get(rowIndex).getInput();
					break;
				case 2:
					result = items.get(rowIndex).getSatellite();
					break;
				case 3:
					result = items.get(rowIndex).getPolarization();
					break;
				case 4:
					result = items.get(rowIndex).getBand();
					break;
				default:
					break;
				}
			}
			return result;
		}

		/**
		 * Evaluates if cell is editable.
		 * 
		 * @param rowIndex
		 *            row coordinate of table entry.
		 * @param columnIndex
		 *            column coordinate of table entry.
		 */
		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			// Only column 0, the "use" flag, is editable.
			return editable[columnIndex];
		}

		/**
		 * Resets rows of table with given content.
		 * 
		 * Fires base class notification of data change too.
		 * 
		 * @param items
		 *            new table content.
		 */
		public void setItems(final List<T> items) {
			// The list is cleared before new rows are added, then a full data change is fired.
			this.items.clear();
			this.items.addAll(items);
			fireTableDataChanged();
		}

		/**
		 * Sets the value to the new value.
		 * 
		 * @param value
		 *            instance to be set.
		 * @param rowIndex
		 *            row coordinate of table entry.
		 * @param columnIndex
		 *            column coordinate of table entry.
		 */
		@Override
		public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
			if ((columnIndex <= 4 && rowIndex < getRowCount())) {
				switch (columnIndex) {
				case 0:
					// Only column 0 is written. Values for the other columns are ignored.
					items.get(rowIndex).setSelected((Boolean) value);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Actual search result with REGEXP match of initial search information.
	 */
	static final class MatchedResult<T extends SearchItem> extends SearchEntry<T> {
		/**
		 * Flag indicating a match of service for REGEXP.
		 */
		private final boolean serviceMatched;

		/**
		 * Flag indicating a match of transponder for REGEXP.
		 */
		private final boolean transponderMatched;

		/**
		 * Actual service target data
		 */
		private final UswService service;

		/**
		 * Standard constructor using all properties.
		 * 
		 * @param item
		 *            current search meta data.
		 * @param transponder
		 *            transponder of the service.
		 * @param service
		 *            which matched REGEXP.
		 * @param transponderMatched
		 *            true if transponder matched REGEXP, else false.
		 * @param serviceMatched
		 *            true if service matched REGEXP, else false.
		 */
		public MatchedResult(final T item, final ServiceGroup transponder, final UswService service,
				final boolean transponderMatched, final boolean serviceMatched) {
			// Both flags may be true. search() creates a result only when at least one of them is
			// true.
			super(item, transponder);
			this.service = service;
			this.transponderMatched = transponderMatched;
			this.serviceMatched = serviceMatched;
		}

		/**
		 * Standard getter
		 */
		private UswService getService() {
			return service;
		}

		/**
		 * Flag indicating if service name matched REGEXP pattern.
		 * 
		 * @return indicator.
		 */
		public boolean isServiceMatched() {
			return serviceMatched;
		}

		/**
		 * Flag indicating if transponder name matched REGEXP pattern.
		 * 
		 * @return indicator.
		 */
		public boolean isTransponderMatched() {
			return transponderMatched;
		}
	}

	/**
	 * Meta data of a satellite channel for analysis.<br>
	 * An instance of this base items can be searched for REGEXP pattern.
	 */
	public static interface SearchItem {
		/**
		 * Getter
		 */
		String getBand();

		/**
		 * Getter
		 */
		String getInput();

		/**
		 * Getter
		 */
		String getPolarization();

		/**
		 * Getter
		 */
		String getSatellite();

		/**
		 * Getter of universe of search.
		 * 
		 * @return instances to search for.
		 */
		List<ServiceGroup> getTransponders();

		/**
		 * Check for dirty data - this is reflected in a search result table too.
		 * 
		 * @return true if data is dirty, else false
		 */
		boolean isDirty();

		/**
		 * Acquire selection.
		 * 
		 * @return indicator if item is searchable.
		 */
		Boolean isSelected();

		/**
		 * Cleans the dirty flag.
		 */
		void clearDirty();

		/**
		 * Sets new selection state.
		 * 
		 * @param selected
		 *            new state indicating if item can be searched.
		 */
		void setSelected(boolean selected);
	}

	/**
	 * Entry of a search result.
	 */
	public static class SearchEntry<T extends SearchItem> {
		/**
		 * Searched item.
		 */
		private final T item;

		/**
		 * Transponder of the result.
		 */
		private final ServiceGroup transponder;

		/**
		 * Standard constructor.
		 * 
		 * @param input
		 *            current search meta data.
		 * @param transponder
		 *            transponder of the result.
		 */
		public SearchEntry(final T input, final ServiceGroup transponder) {
			// This is the type show() returns: the searched item and the transponder, without the
			// service.
			super();
			this.item = input;
			this.transponder = transponder;
		}

		/**
		 * Getter
		 */
		public T getItem() {
			return item;
		}

		/**
		 * Getter
		 */
		public ServiceGroup getTransponder() {
			return transponder;
		}
	}

	/**
	 * Table with the results of a transponder search. <br>
	 * Table shows all matched services of the transponders of the
	 * {@link SearchItem}s.
	 */
	static final class SearchResultTableModel<T extends SearchItem> extends AbstractTableModel {
		/**
		 * No column is editable.
		 */
		private static final boolean[] editable = { false, false, false, false, false, false };

		/**
		 * Class cache entries for table rendering.
		 */
		private static final Class<?>[] columnClasses = { String.class, String.class, String.class, String.class,
				String.class, String.class };

		/**
		 * Name cache entries for table rendering.
		 */
		private static final String[] columnNames = { resources.getString("search.table.input"),
				resources.getString("search.table.satellite"), resources.getString("search.table.bouquet"),
				resources.getString("search.table.name"), resources.getString("search.table.type"),
				resources.getString("search.table.freq_pol") };

		/**
		 * Which column to use for key sorting of data.
		 * 
		 * @return column identifier.
		 */
		static int getKeyColumn() {
			// Column 2 is the bouquet, the transponder's most common name. getSortColumn's column
			// 3 is the service name.
			return 2;
		}

		/**
		 * Which column to use for key sorting of data.
		 * 
		 * @return column identifier.
		 */
		static int getSortColumn() {
			return 3;
		}

		/**
		 * Container for current view.
		 */
		private final List<MatchedResult<T>> rows;

		/**
		 * Creates an empty model.
		 */
		public SearchResultTableModel() {
			// This empty model is used to clear the result table when items are dirty.
			rows = new LinkedList<MatchedResult<T>>();
		}

		/**
		 * Standard constructor. Entries are copied into a new list, so the model
		 * does not depend on later changes of the given list.
		 * 
		 * @param rows
		 *            current search result.
		 */
		public SearchResultTableModel(final List<MatchedResult<T>> rows) {
			// Only the list is copied; the MatchedResult objects are shared.
			this.rows = new LinkedList<MatchedResult<T>>(rows);
		}

		/**
		 * Getter for cached class entry at given column.
		 * 
		 * @param columnIndex
		 *            index for table data.
		 * @return desired class.
		 */
		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			return columnClasses[columnIndex];
		}

		/**
		 * Convenient getter for columnClasses and columnNames
		 * 
		 * @return number of columns in table.
		 */
		@Override
		public int getColumnCount() {
			// The count comes from columnClasses (6 entries); columnNames and editable must have
			// the same length.
			return columnClasses.length;
		}

		/**
		 * Getter for name entry at given column.
		 * 
		 * @param columnIndex
		 *            index for table data.
		 * @return desired name.
		 */
		@Override
		public String getColumnName(final int columnIndex) {
			return columnNames[columnIndex];
		}

		/**
		 * Getter for number of rows in table.
		 * 
		 * @return number of rows in table.
		 */
		@Override
		public int getRowCount() {
			return rows.size();
		}

		/**
		 * Getter for table rows.
		 * 
		 * @return raw data.
		 */
		public List<MatchedResult<T>> getRows() {
			return rows;
		}

		/**
		 * Getter for table row.
		 * 
		 * @param rowIndex
		 *            current row.
		 * @return raw data of current row.
		 */
		public MatchedResult<T> getRow(final int rowIndex) throws IndexOutOfBoundsException {
			MatchedResult<T> result = null;
			// Out-of-range indices, negative ones included, yield null.
			if (rowIndex < getRowCount() && rowIndex >= 0) {
				result = rows.get(rowIndex);
			}
			return result;
		}

		/**
		 * Getter of current entry at given table coordinates.
		 * 
		 * @param rowIndex
		 *            row of data.
		 * @param columnIndex
		 *            column of data.
		 * @return current entry.
		 */
		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			Object result = null;
			if ((columnIndex <= getColumnCount() && rowIndex < getRowCount())) {
				switch (columnIndex) {
				case 0:
					result = rows.get(rowIndex).getItem().getInput();
					break;
				case 1:
					result = rows.get(rowIndex).getItem().getSatellite();
					break;
				case 2:
					result = rows.get(rowIndex).getTransponder().getMostCommonName();
					break;
				case 3:
					result = rows.get(rowIndex).getService().getName();
					break;
				case 4:
					// Example: a TV service on a transponder with index 0 gives the "tv" text
					// followed by " / DVB-S". A service that is neither TV nor Radio starts with
					// an empty type text, giving " / DVB-S".
					final ServiceCategory category = rows.get(rowIndex).getService().getMediaType();
					String type = "";
					if (ServiceCategory.TV.equals(category)) {
						type = resources.getString("search.tv");
					} else if (ServiceCategory.Radio.equals(category)) {
						type = resources.getString("search.radio");
					}
					type += " / ";
					// An index below 2 shows as plain "DVB-S"; an index of 2 shows as "DVB-S2".
					if (rows.get(rowIndex).getTransponder().getIndex() < 2) {
						type += "DVB-S";
					} else {
						type += "DVB-S" + rows.get(rowIndex).getTransponder().getIndex();
					}
					result = type;
					break;
				case 5:
					// Shown as the formatted transponder type, then " MHz / ", then the source
					// text.
					result = rows.get(rowIndex).getTransponder().getType().formatMhz((Locale) null) + " MHz / "
							+ rows.get(rowIndex).getTransponder().getSource().getGuiString(null);
					break;
				default:
					break;
				}
			}
			return result;
		}

		/**
		 * Evaluates if cell is editable.
		 * 
		 * @param rowIndex
		 *            row coordinate of table entry.
		 * @param columnIndex
		 *            column coordinate of table entry.
		 */
		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			// Every column is read-only.
			return editable[columnIndex];
		}

		/**
		 * Resets rows of table with given content.
		 * 
		 * Fires base class notification of data change too.
		 * 
		 * @param rows
		 *            new table content.
		 */
		public void setRows(final List<MatchedResult<T>> rows) {
			this.rows.clear();
			this.rows.addAll(rows);
			fireTableDataChanged();
		}

		/**
		 * Table is not supposed to be edited.
		 */
		@Override
		public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
			// Intentionally empty, in line with every column being read-only.
			;
		}
	}

	/**
	 * General model of a search dialog.
	 */
	public static interface SearchModel<T extends SearchItem, U extends SearchOptions> {
		/**
		 * Getter of dialog options
		 */
		U getOptions();

		/**
		 * Getter of universe of search.
		 * 
		 * @return instances to search for.
		 */
		List<T> getItems();
	}
}

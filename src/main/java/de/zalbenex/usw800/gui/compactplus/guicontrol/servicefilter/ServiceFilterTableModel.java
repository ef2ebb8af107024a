/*
 * Backs a Swing table that lists services per input; each row joins a service's configuration bean
 * and status bean under an input key and a service id. updateConfigs and updateStatuses merge
 * fresh data for one key into the row list on the event dispatch thread, then pass the merged list
 * to setRows, which replaces the contents and fires a data change. getValueAt renders each column
 * from a row, picking enabled or disabled images from the attached JTable's enabled state and the
 * per-key transport stream state held in serviceStates. ServiceFilterColumn maps column indices to
 * identifiers, localized labels and classes. setTable must be called before TYPE, ALREADYPASSED or
 * STATE cells are read, because those branches dereference the table.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.status.beans.ServiceIdMappingBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ServiceFilterTableModel extends AbstractTableModel implements IdentifiedTableModel {

	/**
	 * The bundle name is the base name plus the configured language, so the language preference is
	 * read once, when the class is loaded.
	 */
	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	private final static LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.servicefilter"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Column descriptor: index is the model column position matched by fromIndex, header is the
	 * identifier returned by getIdentifier, and labelKey and tooltipKey are the resource keys
	 * getLabel uses in hex and decimal display. Declaration order differs from index order, so
	 * values() order is not column order.
	 */
	public enum ServiceFilterColumn implements StringConvertible {

		/**
		 * The key " " has length 1, so getLabel and getGuiString return a single space without a
		 * lookup; NUMBER and STATE, with empty keys, get the same result.
		 */
		ALREADYPASSED(7, "ALREADYPASSED", " ", Boolean.class, false),
		FILTERMODE(6, "FILTERMODE", "table.column.filtermode", String.class, false),
		INPUT(1, "INPUT", "table.column.input", Integer.class, false),
		NAME(2, "NAME", "table.column.name", String.class, false),
		NUMBER(0, "NUMBER", "", Integer.class, false),
		/**
		 * SID and SIDREMAP give a separate decimal-mode key; the other columns go through the
		 * five-argument constructor, which passes the same key twice.
		 */
		SID(3, "SID", "table.column.sid", "table.column.sid.dec", ServiceId.class, false),
		SIDREMAP(4, "SIDREMAP", "table.column.remapsid", "table.column.remapsid.dec", ServiceId.class, false),
		STATE(8, "STATE", "", Icon.class, false),
		TYPE(5, "TYPE", "table.column.type", Icon.class, false);

		/**
		 * Loads the same bundle name as the outer class's resources field.
		 */
		private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.servicefilter"
				+ LanguagePrefs.getInstance().getLanguage());

		/**
		 * Linear search over all constants; an index no constant has, such as 9 or -1, yields
		 * null, and getColumnClass, getIdentifier, getColumnName and isCellEditable dereference
		 * the result directly, so they throw NullPointerException for such an index.
		 */
		public static ServiceFilterColumn fromIndex(int column) {

			for (final ServiceFilterColumn sc : ServiceFilterColumn.values()) {

				if (sc.getIndex() == column) {

					return sc;
				}
			}

			return null;
		}

		private int index;
		private String header;
		private String labelKey;
		private String tooltipKey;
		private Class<?> columnClass;
		private Boolean editable;

		private ServiceFilterColumn(int index, String header, String key, Class<?> clazz, Boolean edit) {

			this(index, header, key, key, clazz, edit);
		}

		private ServiceFilterColumn(int index, String header, String key, String tooltip, Class<?> clazz, Boolean edit) {

			this.index = index;
			this.header = header;
			this.labelKey = key;
			this.tooltipKey = tooltip;
			this.columnClass = clazz;
			this.editable = edit;
		}

		@Override
		public String convertToString() {

			return name();
		}

		/**
		 * Keys shorter than two characters yield " " without a lookup. With null preferences or
		 * hex edit mode on, the label key is used; otherwise the tooltip key, so SID with hex mode
		 * off returns the text for "table.column.sid.dec".
		 */
		public String getLabel(@Nonnull GeneralPreferences preferences) {

			String cs = " ";

			if (this.labelKey.length() > 1) {
				if (preferences == null || preferences.isHexEditMode()) {
					cs = resources.getString(this.labelKey);
				} else {
					cs = resources.getString(this.tooltipKey);
				}
			}

			return cs;
		}

		public int getIndex() {

			return this.index;
		}

		public Class<?> getColumnClass() {

			return this.columnClass;
		}

		public Boolean isEditable() {

			return this.editable;
		}

		@Override
		public String getGuiString(Locale locale) {

			String cs = " ";

			if (this.labelKey.length() > 1) {
				cs = resources.getString(this.labelKey);
			}

			return cs;
		}

		public String getHeader() {

			return this.header;
		}
	};

	/**
	 * One service on one input. equals and hashCode use only sid and key, so two rows with
	 * different config or status still count as equal; ordering compares key first, then sid.
	 */
	public static class ServiceFilterRow implements Cloneable, Comparable {

		private final ServiceId sid;
		private InputOutputIndex key;
		private ServiceConfigurationBean config;
		private ServiceInformationBean status;
		private ServiceId fallbackSid;

		/**
		 * Component indices shown in the ALREADYPASSED column; filled through addPassedEntry and
		 * emptied by clearPassedEntries.
		 */
		private final List<ComponentIndex> passedEntries = new LinkedList<ComponentIndex>();

		public ServiceFilterRow(ServiceId sid, InputOutputIndex key) {

			super();
			this.sid = sid;
			this.key = key;
		}

		/**
		 * Object.clone makes a shallow copy, so the copy shares the passedEntries list and the
		 * config and status beans with the original. The catch cannot run, because the class
		 * implements Cloneable.
		 */
		public ServiceFilterRow copy() {

			try {
				return (ServiceFilterRow) super.clone();
			} catch (final CloneNotSupportedException e) {
				throw new RuntimeException("This should never happen!!", e);
			}
		}

		/**
		 * A null argument sorts this row after it by returning 1; otherwise the key comparison
		 * decides when it is nonzero, and the sid comparison decides when the keys compare equal.
		 */
		public int compareWith(ServiceFilterRow other) {

			int result = 1;

			if (null != other) {

				result = this.key.compareWith(other.key);
				if (result != 0) {
					result = this.key.compareWith(other.key);
				} else {
					result = this.sid.compareServiceId(other.sid);
				}
			}

			return result;
		}

		@Override
		public boolean equals(Object other) {

			if (other instanceof ServiceFilterRow) {

				return (this.getSid().equals(((ServiceFilterRow) other).getSid()) && this.getKey().equals(((ServiceFilterRow) other).getKey()));
			}

			return false;
		}

		public List<ComponentIndex> getPassedEntries() {

			return this.passedEntries;
		}

		/**
		 * Rows without a config, such as those built only from status, report DEFAULT.
		 */
		public TsProcessingFilterAction getPolicy() {

			TsProcessingFilterAction result = TsProcessingFilterAction.DEFAULT;

			if (hasConfig()) {
				result = this.config.getFilterAction();
			}

			return result;
		}

		public InputOutputIndex getKey() {

			return this.key;
		}

		/**
		 * Returns the config's changed id only when a config exists, its change flag is not the
		 * FALSE constant and the changed id is non-null; in every other case it returns
		 * fallbackSid, which updateStatuses sets from the id mapping and which may be null.
		 * Example: flag TRUE with changed id null gives the fallback.
		 */
		public ServiceId getRemappedSid() {

			ServiceId result = this.fallbackSid;

			if (null != this.config) {

				if (ChangeSIdFlag.FALSE == this.config.getChangeServiceId()) {

					result = this.fallbackSid;

				} else if (null != this.config.getChangedServiceId()) {

					result = this.config.getChangedServiceId();

				} else {

					result = this.fallbackSid;
				}
			}

			return result;
		}

		public ServiceConfigurationBean getConfig() {

			return this.config;
		}

		public ServiceId getSid() {

			return this.sid;
		}

		/**
		 * Takes the name from status only when status flags its name, provider and type data as
		 * present; otherwise it uses the config's sticky name, or an empty name when neither
		 * source has one.
		 */
		public ServiceName getName() {

			ServiceName res;

			if (hasStatus() && DataPresentFlag.TRUE.equals(this.status.getNameProviderAndServiceTypePresent())) {

				res = new ServiceName(this.status.getName().getGuiString(null));

			} else {

				String cs = "";
				if ((null != this.config) && (null != this.config.getStickyServiceName())) {

					cs = this.config.getStickyServiceName().getGuiString(null);
				}

				res = new ServiceName(cs);
			}

			return res;
		}

		/**
		 * Null both when there is no status and when its data-present flag is not TRUE; getValueAt
		 * shows the unknown-type image for null.
		 */
		public ServiceType getStatusInfo() {

			ServiceType result = null;

			if (hasStatus() && DataPresentFlag.TRUE.equals(this.status.getNameProviderAndServiceTypePresent())) {
				result = this.status.getServiceType();
			}

			return result;
		}

		@Override
		public int hashCode() {

			return (this.sid.hashCode() * 31) + this.key.hashCode();
		}

		public boolean hasConfig() {

			return !(null == this.config);
		}

		public boolean isEmpty() {

			// True only for a row with neither config nor status.
			return !(hasConfig() || hasStatus());
		}

		/**
		 * True only when status exists, its service-type-present flag is TRUE and its free CA mode
		 * equals TRUE; this gate uses getServiceTypePresent, not the name-provider flag that
		 * getName and getStatusInfo check.
		 */
		public boolean isEncrypted() {

			boolean result = false;

			if (hasStatus()) {

				if (DataPresentFlag.TRUE.equals(this.status.getServiceTypePresent())) {

					// check free ca mode flag
					result = FreeCAMode.TRUE.equals(this.status.getFreeCaMode());
				}
			}
			return result;
		}

		public boolean hasStatus() {

			return !(null == this.status);
		}

		/**
		 * Uses the same conditions as getRemappedSid: true exactly when that method would return
		 * the config's changed id rather than the fallback.
		 */
		public boolean hasRemappedSid() {

			boolean result = false;

			if (null != this.config) {

				if (ChangeSIdFlag.FALSE == this.config.getChangeServiceId()) {

					result = false;

				} else {

					result = (null != this.config.getChangedServiceId());
				}
			}

			return result;
		}

		/**
		 * Gated like isEncrypted, then compares the status running state with the state of the
		 * RUNNING known status.
		 */
		public boolean isRunning() {

			boolean result = false;

			if (hasStatus()) {

				if (DataPresentFlag.TRUE.equals(this.status.getServiceTypePresent())) {

					result = ServiceRunningState.KnownStatus.RUNNING.getState().equals(this.status.getRunningState());
				}
			}

			return result;
		}

		public void addPassedEntry(ComponentIndex id) {

			this.passedEntries.add(id);
		}

		public void setFallbackSid(ServiceId sid) {

			this.fallbackSid = sid;
		}

		public void setConfig(ServiceConfigurationBean config) {

			this.config = config;
		}

		public void setStatus(ServiceInformationBean status) {

			this.status = status;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {

			return copy();
		}

		@Override
		public int compareTo(Object o) {

			return compareWith((ServiceFilterRow) o);
		}
	}

	/**
	 * Set through setTable; getValueAt reads its enabled state and its view ordering.
	 */
	private JTable table;
	private final GeneralPreferences preferences;

	private final List<ServiceFilterRow> rows;
	/**
	 * Transport stream presence per input key; a key missing from the map gets null, which is not
	 * PRESENT, so its images render disabled.
	 */
	private volatile Map<InputOutputIndex, TransportStreamPresent> serviceStates = new HashMap<InputOutputIndex, TransportStreamPresent>();

	private String tooltipHeader;
	private String configTooltip;
	private String sidataTooltip;
	private String runningTooltip;
	private String encryptedTooltip;
	private String configDisabledTooltip;
	private String sidataDisabledTooltip;
	private String runningDisabledTooltip;
	private String encryptedDisabledTooltip;
	private Image configIcon;
	private Image configDisabledIcon;
	private Image sidataIcon;
	private Image sidataDisabledIcon;
	private Image runningIcon;
	private Image runningDisabledIcon;
	private Image encryptedIcon;
	private Image encryptedDisabledIcon;
	private Image tvIcon;
	private Image tvDisabledIcon;
	private Image radioIcon;
	private Image radioDisabledIcon;
	private Image otherIcon;
	private Image otherDisabledIcon;
	private Image unknownIcon;
	private Image unknownDisabledIcon;
	private Image alreadyPassedIcon;
	private Image alreadyPassedDisabledIcon;
	private Image dummyIcon;
	private Image userDefinedIcon;
	private Image userDefinedDisabledIcon;

	/**
	 * Every image key passed to ClassLoader.getSystemResource must resolve on the system class
	 * path, since a missing resource returns null and toExternalForm then throws during
	 * construction.
	 */
	public ServiceFilterTableModel(GeneralPreferences preferences) {

		super();

		this.preferences = preferences;
		// Seeds key "0" as ABSENT before any update arrives.
		putServiceState(new InputOutputIndex("0"), TransportStreamPresent.ABSENT);
		this.rows = new LinkedList<ServiceFilterRow>();

		this.configIcon = resources.getImage("table.collumn.config");
		this.configDisabledIcon = resources.getImage("table.collumn.config.disabled");
		this.sidataIcon = resources.getImage("table.collumn.sidata");
		this.sidataDisabledIcon = resources.getImage("table.collumn.sidata.disabled");
		this.runningIcon = resources.getImage("table.collumn.running");
		this.runningDisabledIcon = resources.getImage("table.collumn.running.disabled");
		this.encryptedIcon = resources.getImage("table.collumn.encrypted");
		this.encryptedDisabledIcon = resources.getImage("table.collumn.encrypted.disabled");
		this.dummyIcon = resources.getImage("table.collumn.dummy");
		this.tvIcon = resources.getImage("table.collumn.tv");
		this.tvDisabledIcon = resources.getImage("table.collumn.tv.disabled");
		this.radioIcon = resources.getImage("table.collumn.radio");
		this.radioDisabledIcon = resources.getImage("table.collumn.radio.disabled");
		this.userDefinedIcon = resources.getImage("table.collumn.userdefined");
		this.userDefinedDisabledIcon = resources.getImage("table.collumn.userdefined.disabled");
		this.otherIcon = resources.getImage("table.collumn.other");
		this.otherDisabledIcon = resources.getImage("table.collumn.other.disabled");
		this.unknownIcon = resources.getImage("table.collumn.unknown");
		this.unknownDisabledIcon = resources.getImage("table.collumn.unknown.disabled");
		this.alreadyPassedIcon = resources.getImage("table.collumn.alreadypassed");
		this.alreadyPassedDisabledIcon = resources.getImage("table.collumn.alreadypassed.disabled");

		// The tooltip fields are HTML table rows pairing an image URL with localized text; STATE
		// cells append the rows that apply inside the table that follows tooltipHeader. Each
		// disabled variant differs only in its image.
		this.tooltipHeader = "<h3>" + resources.getString("table.tooltip.label") + "</h3>";

		this.configTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.config.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.configured") + "</td></tr>";
		this.sidataTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.sidata.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.sidata") + "</td></tr>";
		this.runningTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.running.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.running") + "</td></tr>";
		this.encryptedTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.encrypted.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.encrypted") + "</td></tr>";

		this.configDisabledTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.config.disabled.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.configured") + "</td></tr>";
		this.sidataDisabledTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.sidata.disabled.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.sidata") + "</td></tr>";
		this.runningDisabledTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.running.disabled.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.running") + "</td></tr>";
		this.encryptedDisabledTooltip = "<tr> <td align=\"center\">"
				+ "<img src="
				+ ClassLoader.getSystemResource(resources.getString("table.collumn.encrypted.disabled.image")).toExternalForm()
				+ " ></td><td align=\"left\" valign=\"center\">" + resources.getString("table.tooltip.encrypted") + "</td></tr>";
	}

	@Override
	public Class<?> getColumnClass(int col) {

		return ServiceFilterColumn.fromIndex(col).getColumnClass();
	}

	@Override
	public int getColumnCount() {

		return ServiceFilterColumn.values().length;
	}

	@Override
	public String getIdentifier(int columnIndex) {

		return ServiceFilterColumn.fromIndex(columnIndex).getHeader();
	}

	@Override
	public String getColumnName(int col) {

		return ServiceFilterColumn.fromIndex(col).getLabel(this.preferences);
	}

	/**
	 * Collects matches under the rows lock into a new list that holds the same row objects, not
	 * copies.
	 */
	public List<ServiceFilterRow> getRowsByKey(InputOutputIndex key) {

		List<ServiceFilterRow> ts = new LinkedList<ServiceFilterRow>();

		synchronized (rows) {
			for (ServiceFilterRow row : rows) {
				if (row.getKey().equals(key)) {
					ts.add(row);
				}
			}
		}

		return ts;
	}

	@Override
	public int getRowCount() {

		return this.rows.size();
	}

	/**
	 * Returns the live backing list; changes made through it skip the lock and fire no table
	 * event.
	 */
	public List<ServiceFilterRow> getRows() {

		return this.rows;
	}

	public final TransportStreamPresent getServiceState(InputOutputIndex key) {

		return this.serviceStates.get(key);
	}

	/**
	 * Returns null for an index outside 0 to getRowCount() - 1, despite the throws clause.
	 */
	public ServiceFilterRow getRow(int rowIndex) throws IndexOutOfBoundsException {

		ServiceFilterRow row = null;

		if (rowIndex < getRowCount() && rowIndex >= 0) {
			row = this.rows.get(rowIndex);
		}
		return row;

	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {

		Object result = null;

		if (colIndex <= getColumnCount() && rowIndex < getRowCount()) {
			// Row 0 gets first table entry
			if (ServiceFilterColumn.NUMBER.getIndex() == colIndex) {
				if (this.table != null) {
					// Shows the 1-based position in the view after sorting, so a model row shown
					// third displays 3; with no table attached it shows 0.
					result = this.table.convertRowIndexToView(rowIndex) + 1;
				} else {
					result = 0;
				}

			} else if (ServiceFilterColumn.INPUT.getIndex() == colIndex) {

				// The input index is shown 1-based, so key value 0 displays as 1.
				result = this.rows.get(rowIndex).getKey() == null ? " " : this.rows.get(rowIndex).getKey().getValue().intValue() + 1;

			} else if (ServiceFilterColumn.NAME.getIndex() == colIndex) {

				result = this.rows.get(rowIndex).getName().getGuiString(null);

			} else if (ServiceFilterColumn.SID.getIndex() == colIndex) {

				result = this.rows.get(rowIndex).getSid();

			} else if (ServiceFilterColumn.SIDREMAP.getIndex() == colIndex) {

				result = this.rows.get(rowIndex).getRemappedSid();

			} else if (ServiceFilterColumn.TYPE.getIndex() == colIndex) {

				// Checks run unknown, TV, radio, user-defined, then other, so a type reporting
				// several kinds takes the first match. The enabled image needs both an enabled
				// table and a PRESENT state for the row's key.
				if (this.rows.get(rowIndex).getStatusInfo() == null) {
					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						result = new MultiImageIcon(null, 0, new Image[] { unknownIcon });
					} else {
						result = new MultiImageIcon(null, 0, new Image[] { unknownDisabledIcon });
					}

				} else if (this.rows.get(rowIndex).getStatusInfo().isTv()) {
					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								1, new Image[] { tvIcon });
					} else {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								1, new Image[] { tvDisabledIcon });
					}

				} else if (this.rows.get(rowIndex).getStatusInfo().isRadio()) {
					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								2, new Image[] { radioIcon });
					} else {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								2, new Image[] { radioDisabledIcon });
					}
				} else if (this.rows.get(rowIndex).getStatusInfo().isUserDefined()) {
					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								4, new Image[] { userDefinedIcon });
					} else {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								4, new Image[] { userDefinedDisabledIcon });
					}

				} else {

					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								3, new Image[] { otherIcon });
					} else {
						result = new MultiImageIcon(this.rows.get(rowIndex).getStatusInfo().getDisplayString(this.preferences.isHexEditMode(), null),
								3, new Image[] { otherDisabledIcon });
					}
				}

			} else if (ServiceFilterColumn.FILTERMODE.getIndex() == colIndex) {

				result = this.rows.get(rowIndex).getPolicy();

			} else if (ServiceFilterColumn.ALREADYPASSED.getIndex() == colIndex) {

				// The tooltip lists the 1-based component ids joined by ", ", and the delete drops
				// the trailing separator: entries 0 and 2 give "...: 1, 3". Enabled versus
				// disabled here depends only on the table, not on stream state.
				if (this.rows.get(rowIndex).getPassedEntries().size() > 0) {

					StringBuilder toolTip = new StringBuilder();
					toolTip.append(resources.getString("table.tooltip.alreadypassed"));
					toolTip.append(": ");
					for (ComponentIndex inputs : this.rows.get(rowIndex).getPassedEntries()) {
						toolTip.append(inputs.getId().intValue() + 1);
						toolTip.append(", ");
					}

					toolTip.delete(toolTip.length() - 2, toolTip.length());

					result = new MultiImageIcon(toolTip.toString(), 1, new Image[] { (this.table.isEnabled() ? this.alreadyPassedIcon
							: this.alreadyPassedDisabledIcon) });
				} else {
					// A row with no passed entries shows the dummy placeholder image.
					result = new MultiImageIcon(null, 2, new Image[] { dummyIcon });
				}

			} else if (ServiceFilterColumn.STATE.getIndex() == colIndex) {

				// Builds four image slots in a fixed order: config, SI data, encrypted, running.
				// Each absent flag gets dummyIcon so the slots keep their positions, and the
				// tooltip gains a row only for flags that are present. The config image ignores
				// stream state, while the other three also need PRESENT; tooltip rows follow only
				// the table's enabled state.
				StringBuilder builder = new StringBuilder(28);
				builder.append("<html><body>");
				builder.append(this.tooltipHeader);

				builder.append("<div align=\"left\"><table border=\"0\" cellpadding=\"4\" >");

				ArrayList<Image> icons = new ArrayList<Image>();
				if (this.rows.get(rowIndex).hasConfig()) {

					if (this.table.isEnabled()) {
						icons.add(this.configIcon);
					} else {
						icons.add(this.configDisabledIcon);
					}
					builder.append(this.table.isEnabled() ? this.configTooltip : this.configDisabledTooltip);
				} else {
					icons.add(dummyIcon);
				}

				if (this.rows.get(rowIndex).hasStatus()) {
					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						icons.add(this.sidataIcon);
					} else {
						icons.add(this.sidataDisabledIcon);
					}
					builder.append(this.table.isEnabled() ? this.sidataTooltip : this.sidataDisabledTooltip);
				} else {
					icons.add(dummyIcon);
				}

				if (this.rows.get(rowIndex).isEncrypted()) {

					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						icons.add(this.encryptedIcon);
					} else {
						icons.add(this.encryptedDisabledIcon);
					}
					builder.append(this.table.isEnabled() ? this.encryptedTooltip : this.encryptedDisabledTooltip);
				} else {
					icons.add(dummyIcon);
				}

				if (this.rows.get(rowIndex).isRunning()) {

					if (this.table.isEnabled() && TransportStreamPresent.PRESENT.equals(getServiceState(this.rows.get(rowIndex).key))) {
						icons.add(this.runningIcon);
					} else {
						icons.add(this.runningDisabledIcon);
					}
					builder.append(this.table.isEnabled() ? this.runningTooltip : this.runningDisabledTooltip);
				} else {
					icons.add(dummyIcon);
				}

				builder.append("</table></div></body></html>");
				result = new MultiImageIcon(builder.toString(), icons.toArray(new Image[icons.size()]));

			} else {
				result = null;
			}
		} else {
			result = null;
		}

		return result;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		return ServiceFilterColumn.fromIndex(columnIndex).isEditable();
	}

	public void refresh() {

		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {

				fireTableDataChanged();
			}
		});
	}

	/**
	 * Runs on the event dispatch thread, directly when already on it and queued otherwise.
	 * Clearing and refilling happen under the rows lock, and the event fires after the lock is
	 * released. newRows is read only when the runnable executes, so changes to that collection
	 * before then show up.
	 */
	public void setRows(final Collection<ServiceFilterRow> newRows) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				synchronized (rows) {
					rows.clear();
					rows.addAll(newRows);
				}
				fireTableDataChanged();
			}
		};

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Fires no table event, so call refresh for the change to appear on screen.
	 */
	public void clearPassedEntries() {

		for (ServiceFilterRow row : rows) {
			row.getPassedEntries().clear();
		}
	}

	public void setTable(JTable table) {

		this.table = table;
	}

	/**
	 * Overwrites any earlier state for the key and fires no event.
	 */
	public final void putServiceState(InputOutputIndex key, TransportStreamPresent value) {

		this.serviceStates.put(key, value);
	}

	/**
	 * Rows of other keys are kept as they are. For rows of this key, a matching config replaces
	 * the old one; a row with no match keeps its place only if it has status, with its config
	 * cleared, and is dropped otherwise. Leftover configs become new rows appended in service id
	 * order. A null list counts as empty, and on duplicate service ids the last config wins.
	 */
	public void updateConfigs(final List<ServiceConfigurationBean> configs, final InputOutputIndex key) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				List<ServiceFilterRow> filterRows = new ArrayList<ServiceFilterRow>();

				Map<ServiceId, ServiceConfigurationBean> newConfigs = new TreeMap<ServiceId, ServiceConfigurationBean>();
				if (configs != null) {
					for (ServiceConfigurationBean config : configs) {
						newConfigs.put(config.getServiceId(), config);
					}
				}

				for (ServiceFilterRow row : rows) {
					if (row.getKey().equals(key)) {

						ServiceConfigurationBean config = newConfigs.remove(row.getSid());
						if (config != null) {
							row.setConfig(config);
							filterRows.add(row);
							continue;
						}

						if (row.hasStatus()) {
							row.setConfig(null);
							filterRows.add(row);
						}

					} else {
						filterRows.add(row);
					}
				}

				for (ServiceConfigurationBean config : newConfigs.values()) {
					ServiceFilterRow row = new ServiceFilterRow(config.getServiceId(), key);
					row.setConfig(config);
					filterRows.add(row);
				}

				// This runnable always runs on the event dispatch thread, so setRows applies the
				// list directly.
				setRows(filterRows);
			}
		};

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Replaces every row of this key: rows with a config are kept with status cleared and fallback
	 * id refreshed, and status-only rows are dropped. Each status attaches to the kept row with
	 * the same sid or creates a new row, so a config row with no matching status remains
	 * config-only. A null statuses or mapping list counts as empty.
	 */
	public void updateStatuses(final List<ServiceInformationBean> statuses, final List<ServiceIdMappingBean> mapping, final InputOutputIndex key) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Map<ServiceId, ServiceFilterRow> filterRows = new TreeMap<ServiceId, ServiceFilterRow>();

				List<ServiceFilterRow> filterRowsByKey = getRowsByKey(key);
				// Removal matches by equals, so any row with the same sid and key goes.
				rows.removeAll(filterRowsByKey);

				Map<ServiceId, ServiceId> mapped = new HashMap<ServiceId, ServiceId>();
				if (mapping != null) {
					for (ServiceIdMappingBean mappingRow : mapping) {
						mapped.put(mappingRow.getOriginalServiceId(), mappingRow.getNewServiceId());
					}
				}

				Map<ServiceId, List<ComponentIndex>> map = new HashMap<ServiceId, List<ComponentIndex>>();
				for (ServiceFilterRow row : filterRowsByKey) {

					if (row.hasConfig()) {
						row.setStatus(null);

						// The fallback becomes null when the sid has no entry in the mapping.
						row.setFallbackSid(mapped.get(row.getSid()));

						filterRows.put(row.getSid(), row);
					}

					// Passed entries are saved for every old row of this key, including
					// status-only rows dropped here, so a recreated row gets them back below.
					map.put(row.sid, row.getPassedEntries());
				}

				if (statuses != null) {
					for (ServiceInformationBean status : statuses) {

						ServiceFilterRow row = filterRows.get(status.getServiceId());
						if (row != null) {
							row.setStatus(status);

							row.setFallbackSid(mapped.get(status.getServiceId()));
						} else {

							ServiceFilterRow newRow = new ServiceFilterRow(status.getServiceId(), key);
							newRow.setStatus(status);

							filterRows.put(newRow.getSid(), newRow);

							newRow.setFallbackSid(mapped.get(status.getServiceId()));

							if (map.get(status.getServiceId()) != null) {
								newRow.getPassedEntries().addAll(map.get(status.getServiceId()));
							}
						}
					}
				}

				// Rows of other keys come first, followed by this key's rows in TreeMap service id
				// order.
				List<ServiceFilterRow> tempList = new LinkedList<ServiceFilterRow>();
				tempList.addAll(rows);
				tempList.addAll(filterRows.values());

				setRows(tempList);
			}
		};

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}
}

/*
 * Backs a Swing table that lists the services of a redundancy group, one row per service ID,
 * merging each service's stored configuration with its live service information. updateServices
 * and updateEntries each rebuild the row list from one of the two sources, keeping the other
 * source's data on matching rows, and hand the result to setRows, which swaps the list and fires a
 * table-data change. All three do their work on the Swing event dispatch thread, deferring with
 * invokeLater when called from another thread, so the model changes its row list only there.
 * getValueAt turns each row into cell values: text, a service ID, a row number, a Boolean, or
 * composite icons whose images and HTML tooltip depend on which data is present and on the view
 * mode.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.EnsuranceEnabled;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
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

/**
 * Column positions come from the Column enum's index values. setTable must be called before the
 * NUMBER column shows anything but 0, and setViewMode chooses between normal and disabled icons.
 */
public class RedundancyGroupTableModel extends AbstractTableModel implements IdentifiedTableModel {

    /**
     * Constants are declared alphabetically, but their table position is the index field (NUMBER 0
     * through ENSURANCE 6). ordinal() therefore does not match the column index, and lookups go
     * through fromIndex.
     */
    public enum Column implements StringConvertible {
        ENSURANCE(6, "ENSURANCE", "table.column.ensurance", Boolean.class, false),
        FILTERMODE(4, "FILTERMODE", "table.column.filtermode", String.class, false),
        NAME(1, "NAME", "table.column.name", String.class, false),
        NUMBER(0, "NUMBER", "", Integer.class, false),
        SID(2, "SID", "table.column.sid", "table.column.sid.dec", ServiceId.class, false),
        STATE(5, "STATE", "", Icon.class, false),
        TYPE(3, "TYPE", "table.column.type", Icon.class, false);

        /**
         * The bundle name is the base path with the current language appended. It is resolved
         * once, when the enum is first loaded, so a later language change is not picked up here.
         */
        private static final LocalizedResources resourceBundle = LocalizedResources.getInstance(
                "resource.i18n.redundancygroupserviceprocessing" + LanguagePrefs.getInstance().getLanguage());

        /**
         * Linear search over all seven constants by their index field. Returns null when no
         * constant has that index, for example 7 or -1.
         */
        public static Column fromIndex(final int index) {
            for (Column column : Column.values()) {
                if (column.getIndex() == index) {
                    return column;
                }
            }
            return null;
        }

        private Class<?> type;
        private Boolean editable;
        private String key;
        /**
         * labelKey is used in hex edit mode and by getGuiString; decimalLabelKey is used only by
         * getLabel in decimal mode. Only SID has a distinct decimal key, because the five-argument
         * constructor copies labelKey into both.
         */
        private String labelKey;
        private String decimalLabelKey;
        private int index;

        Column(final int index, final String key, final String labelKey, final String decimalLabelKey, final Class<?> type,
                final Boolean editable) {
            this.index = index;
            this.key = key;
            this.labelKey = labelKey;
            this.decimalLabelKey = decimalLabelKey;
            this.type = type;
            this.editable = editable;
        }

        /**
         * Shorthand for columns that have one header text in both number modes: the label key
         * doubles as the decimal key.
         */
        Column(final int index, final String key, final String labelKey, final Class<?> type, final Boolean editable) {
            this(index, key, labelKey, labelKey, type, editable);
        }

        @Override
        public String convertToString() {
            return name();
        }

        /**
         * An empty or one-character label key (NUMBER and STATE) gives a single space as the
         * header. Otherwise, a non-null preferences object that is not in hex edit mode selects
         * the decimal key, and hex mode or null preferences select labelKey. For SID, decimal mode
         * looks up table.column.sid.dec and hex mode looks up table.column.sid.
         */
        public String getLabel(@Nonnull final GeneralPreferences preferences) {
            if (labelKey.length() <= 1) {
                return " ";
            } else {
                if (preferences != null && !preferences.isHexEditMode()) {
                    return resourceBundle.getString(decimalLabelKey);
                } else {
                    return resourceBundle.getString(labelKey);
                }
            }
        }

        public String getName() {
            return name();
        }

        public int getIndex() {
            return index;
        }

        public Class<?> getType() {
            return type;
        }

        /**
         * Returns the Boolean given at construction. Every shown constant passes false, so
         * isCellEditable makes no cell editable.
         */
        public Boolean isEditable() {
            return editable;
        }

        /**
         * The locale argument is not used. The text comes from the bundle chosen at class load,
         * always from labelKey and never from the decimal key.
         */
        @Override
        public String getGuiString(Locale locale) {
            if (labelKey.length() <= 1) {
                return " ";
            } else {
                return resourceBundle.getString(labelKey);
            }
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * One table row, keyed by ServiceId, holding a stored configuration (service), live service
     * information (entry), or both; the merge methods never keep a row that has neither. Equality,
     * hash code and ordering all use only the ServiceId, so two rows with the same ID but
     * different data are equal.
     */
    public static class Row2 implements Comparable {

        private ServiceConfigurationBean service;
        /**
         * Final and set only by the constructor. equals, hashCode and compareWith all dereference
         * it, so it must not be null.
         */
        private final ServiceId serviceId;
        private ServiceInformationBean entry;

        public Row2(final ServiceId serviceId) {
            this.serviceId = serviceId;
        }

        /**
         * Delegates to ServiceId.compareServiceId. A null other sorts this row after it by
         * returning 1.
         */
        public int compareWith(final Row2 other) {
            if (other != null) {
                return serviceId.compareServiceId(other.serviceId);
            }
            return 1;
        }

        @Override
        public boolean equals(final Object o) {
            if (o instanceof Row2) {
                return serviceId.equals(((Row2) o).serviceId);
            }
            return false;
        }

        /**
         * A row without configuration reports ensurance as enabled, which matches getValueAt's
         * true default for the ENSURANCE column.
         */
        public EnsuranceEnabled getServiceState() {
            if (hasService()) {
                return service.getEnsuranceEnabled();
            } else {
                return EnsuranceEnabled.TRUE;
            }
        }

        /**
         * Without configuration, the DEFAULT processing action is shown.
         */
        public RedundancyGroupProcessingConfigActionEnum getFilterMode() {
            if (hasService()) {
                return service.getProcessingConfig();
            } else {
                return RedundancyGroupProcessingConfigActionEnum.DEFAULT;
            }
        }

        public ServiceConfigurationBean getService() {
            return service;
        }

        public ServiceId getServiceId() {
            return serviceId;
        }

        /**
         * Name precedence: first the live entry's name, when its name/provider/service-type flag
         * is TRUE; then the configuration's sticky name; then an empty name. If the entry's flag
         * is not TRUE, a row that also has configuration still falls back to the sticky name.
         */
        public ServiceName getServiceName() {
            if (hasEntry() && DataPresentFlag.TRUE.equals(entry.getNameProviderAndServiceTypePresent())) {
                return new ServiceName(entry.getName().getGuiString(null));
            } else if (service != null && service.getStickyServiceName() != null) {
                return new ServiceName(service.getStickyServiceName().getGuiString(null));
            } else {
                return new ServiceName("");
            }
        }

        /**
         * Returns null both when there is no entry and when the entry's name/provider/service-type
         * flag is not TRUE. getValueAt treats null as the unknown type.
         */
        public ServiceType getKind() {
            if (hasEntry() && DataPresentFlag.TRUE.equals(entry.getNameProviderAndServiceTypePresent())) {
                return entry.getServiceType();
            } else {
                return null;
            }
        }

        @Override
        public int hashCode() {
            return serviceId.hashCode();
        }

        public boolean hasService() {
            return service != null;
        }

        /**
         * Checks the entry's service-type-present flag, which differs from the flag used for name
         * and kind. It then tests whether the free CA mode equals FreeCAMode.TRUE.
         */
        public boolean isEncrypted() {
            if (hasEntry() && DataPresentFlag.TRUE.equals(entry.getServiceTypePresent())) {
                return FreeCAMode.TRUE.equals(entry.getFreeCaMode());
            } else {
                return false;
            }
        }

        public boolean hasEntry() {
            return entry != null;
        }

        /**
         * True only when the service-type-present flag is TRUE and the running state equals the
         * state value of the RUNNING known status.
         */
        public boolean isRunning() {
            if (hasEntry() && DataPresentFlag.TRUE.equals(entry.getServiceTypePresent())) {
                return ServiceRunningState.KnownStatus.RUNNING.getState().equals(entry.getRunningState());
            } else {
                return false;
            }
        }

        public void setService(final ServiceConfigurationBean service) {
            this.service = service;
        }

        public void setEntry(final ServiceInformationBean entry) {
            this.entry = entry;
        }

        /**
         * Raw Comparable: the cast throws ClassCastException for a non-Row2 argument, and a null
         * argument reaches compareWith and yields 1.
         */
        @Override
        public int compareTo(final Object o) {
            return this.compareWith((Row2) o);
        }
    }

    /**
     * Same bundle name as the enum's; it supplies the icons and tooltip texts.
     */
    private final static LocalizedResources resourceBundle = LocalizedResources.getInstance(
            "resource.i18n.redundancygroupserviceprocessing" + LanguagePrefs.getInstance().getLanguage());

    /**
     * The images and tooltip fragments below are loaded once in the constructor and reused for
     * every cell. Each status image has a normal and a disabled variant, chosen by the view mode.
     */
    private Image configIcon;
    /**
     * Tooltip fields hold HTML table-row fragments, each pairing a status image with its text.
     * They are concatenated into the STATE cell's tooltip.
     */
    private String configTooltip;
    /**
     * Fills a STATE slot whose status is absent, so the remaining images keep their positions.
     */
    private Image dummyIcon;
    private Image encryptedIcon;
    private Image encryptedDisabledIcon;
    private String encryptedTooltip;
    private final GeneralPreferences preferences;
    private String tooltipHeader;
    private Image otherIcon;
    private Image otherDisabledIcon;
    private Image radioIcon;
    private Image radioDisabledIcon;
    private Image runningIcon;
    private Image runningDisabledIcon;
    private String runningTooltip;
    private Image sidataIcon;
    private Image sidataDisabledIcon;
    private String sidataTooltip;
    /**
     * Needed only for the NUMBER column's view-row conversion; stays null until setTable is
     * called.
     */
    private JTable table;
    /**
     * Replaced wholesale by setRows. getValueAt indexes it by position, and on a LinkedList each
     * such lookup walks the list.
     */
    private final List<Row2> rows;
    /**
     * Null until setViewMode is called. Any value other than PRESENT, including null, selects the
     * disabled icon variants.
     */
    private TransportStreamPresent viewMode;
    private Image tvIcon;
    private Image tvDisabledIcon;
    private Image unknownIcon;
    private Image unknownDisabledIcon;
    private Image userDefinedIcon;
    private Image userDefinedDisabledIcon;

    public RedundancyGroupTableModel(final GeneralPreferences preferences) {
        super();
        this.preferences = preferences;
        rows = new LinkedList<>();
        configIcon = resourceBundle.getImage("table.collumn.config");
        sidataIcon = resourceBundle.getImage("table.collumn.sidata");
        sidataDisabledIcon = resourceBundle.getImage("table.collumn.sidata.disabled");
        runningIcon = resourceBundle.getImage("table.collumn.running");
        runningDisabledIcon = resourceBundle.getImage("table.collumn.running.disabled");
        encryptedIcon = resourceBundle.getImage("table.collumn.encrypted");
        encryptedDisabledIcon = resourceBundle.getImage("table.collumn.encrypted.disabled");
        dummyIcon = resourceBundle.getImage("table.collumn.dummy");
        tvIcon = resourceBundle.getImage("table.collumn.tv");
        tvDisabledIcon = resourceBundle.getImage("table.collumn.tv.disabled");
        radioIcon = resourceBundle.getImage("table.collumn.radio");
        radioDisabledIcon = resourceBundle.getImage("table.collumn.radio.disabled");
        userDefinedIcon = resourceBundle.getImage("table.collumn.userdefined");
        userDefinedDisabledIcon = resourceBundle.getImage("table.collumn.userdefined.disabled");
        otherIcon = resourceBundle.getImage("table.collumn.other");
        otherDisabledIcon = resourceBundle.getImage("table.collumn.other.disabled");
        unknownIcon = resourceBundle.getImage("table.collumn.unknown");
        unknownDisabledIcon = resourceBundle.getImage("table.collumn.unknown.disabled");
        // Heading placed at the top of the STATE cell's tooltip.
        tooltipHeader = "<h3>" + resourceBundle.getString("table.tooltip.label") + "</h3>";
        // Each tooltip row embeds the external URL form of its image resource so the HTML renderer
        // can load it. getSystemResource returns null when the named resource is not on the system
        // class path, so every image key must resolve for construction to succeed.
        configTooltip =
                "<tr> " +
                        "<td align=\"center\">" +
                        "<img src=" + ClassLoader.getSystemResource(resourceBundle.getString("table.collumn.config.image")).toExternalForm() +
                        " >" +
                        "</td>" +
                        "<td align=\"left\" valign=\"center\">" + resourceBundle.getString("table.tooltip.configured") + "</td>" +
                        "</tr>";
        sidataTooltip =
                "<tr> " +
                        "<td align=\"center\">" +
                        "<img src=" + ClassLoader.getSystemResource(resourceBundle.getString("table.collumn.sidata.image")).toExternalForm() +
                        " >" +
                        "</td>" +
                        "<td align=\"left\" valign=\"center\">" + resourceBundle.getString("table.tooltip.sidata") + "</td>" +
                        "</tr>";
        runningTooltip =
                "<tr> " +
                        "<td align=\"center\">" +
                        "<img src=" + ClassLoader.getSystemResource(resourceBundle.getString("table.collumn.running.image")).toExternalForm() +
                        " >" +
                        "</td>" +
                        "<td align=\"left\" valign=\"center\">" + resourceBundle.getString("table.tooltip.running") + "</td>" +
                        "</tr>";
        encryptedTooltip =
                "<tr> " +
                        "<td align=\"center\">" +
                        "<img src=" + ClassLoader.getSystemResource(resourceBundle.getString("table.collumn.encrypted.image")).toExternalForm() +
                        " >" +
                        "</td>" +
                        "<td align=\"left\" valign=\"center\">" + resourceBundle.getString("table.tooltip.encrypted") + "</td>" +
                        "</tr>";
    }

    /**
     * Maps through fromIndex, so the column class follows the index field: column 0 is Integer,
     * columns 3 and 5 are Icon, and column 6 is Boolean.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return Column.fromIndex(columnIndex).getType();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    /**
     * Returns the column's fixed key, which does not change with language or number mode, unlike
     * getColumnName.
     */
    @Override
    public String getIdentifier(final int columnIndex) {
        return Column.fromIndex(columnIndex).getKey();
    }

    /**
     * The header text depends on the hex edit mode in effect each time it is requested.
     */
    @Override
    public String getColumnName(final int columnIndex) {
        return Column.fromIndex(columnIndex).getLabel(this.preferences);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public final TransportStreamPresent getViewMode() {
        return viewMode;
    }

    /**
     * Returns null for an index outside 0..size-1 instead of throwing.
     */
    public Row2 getRow(final int rowIndex) throws IndexOutOfBoundsException {
        if (rowIndex < getRowCount() && rowIndex >= 0) {
            return rows.get(rowIndex);
        }
        return null;
    }

    /**
     * Dispatches on the column index. Returns null for rows at or past the row count and for
     * column indices no constant has.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int  columnIndex) {
        if (columnIndex <= getColumnCount() && rowIndex < getRowCount()) {
            // Shows the row's 1-based position in the current view, so sorting renumbers rows:
            // model row 4 displayed first yields 1. Without a table it shows 0.
            if (Column.NUMBER.getIndex() == columnIndex) {
                if (table != null) {
                    return table.convertRowIndexToView(rowIndex) + 1;
                }
                return 0;
            }
            if (Column.NAME.getIndex() == columnIndex) {
                return rows.get(rowIndex).getServiceName().getGuiString(null);
            }
            if (Column.SID.getIndex() == columnIndex) {
                return rows.get(rowIndex).getServiceId();
            }
            // If getKind is null, the type icon is the unknown image with no text. Otherwise it is
            // a TV, radio, user-defined or other image, tested in that order, with the kind's
            // display text in hex or decimal form according to the preferences. Disabled variants
            // are used when the view mode is not PRESENT.
            if (Column.TYPE.getIndex() == columnIndex) {
                if (rows.get(rowIndex).getKind() == null) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        return new MultiImageIcon(null, 0,
                                new Image[]{unknownIcon});
                    } else {
                        return new MultiImageIcon(null, 0,
                                new Image[]{unknownDisabledIcon});
                    }
                } else if (rows.get(rowIndex).getKind().isTv()) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null),
                                1,
                                new Image[]{tvIcon});
                    } else {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null),
                                1, new Image[]{tvDisabledIcon});
                    }
                } else if (rows.get(rowIndex).getKind().isRadio()) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null),
                                2,
                                new Image[]{radioIcon});
                    } else {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null),
                                2, new Image[]{radioDisabledIcon});
                    }
                } else if (rows.get(rowIndex).getKind().isUserDefined()) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null), 4,
                                new Image[]{userDefinedIcon});
                    } else {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null), 4,
                                new Image[]{userDefinedDisabledIcon});
                    }
                } else {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null),
                                3,
                                new Image[]{otherIcon});
                    } else {
                        return new MultiImageIcon(
                                rows.get(rowIndex).getKind().getDisplayString(this.preferences.isHexEditMode(), null),
                                3,
                                new Image[]{otherDisabledIcon});
                    }
                }
            }
            // The filter mode text comes from the configured processing action, or from DEFAULT
            // when the row has no configuration.
            if (Column.FILTERMODE.getIndex() == columnIndex) {
                return rows.get(rowIndex).getFilterMode().getGuiString(null);
            }
            // Builds a four-slot icon in fixed order: configured, SI data, encrypted, running. An
            // absent status still adds dummyIcon but adds no tooltip row. Example: a row that is
            // configured, has an entry, is not encrypted and is running gives the images config,
            // sidata, dummy, running and a tooltip with three rows.
            if (Column.STATE.getIndex() == columnIndex) {
                // 28 is only the starting capacity; the builder grows as the tooltip is appended.
                final StringBuilder builder = new StringBuilder(28);
                builder.append("<html><body>");
                builder.append(tooltipHeader);
                builder.append("<div align=\"left\"><table border=\"0\" cellpadding=\"4\" >");
                final List<Image> list = new ArrayList<>();
                // Configuration has no disabled variant, so its image is the same whatever the
                // view mode.
                if (rows.get(rowIndex).hasService()) {
                    list.add(configIcon);
                    builder.append(configTooltip);
                } else {
                    list.add(dummyIcon);
                }
                // The SI data slot only needs an entry to exist, regardless of its presence flags.
                // The encrypted and running slots below also need the service-type flag.
                if (rows.get(rowIndex).hasEntry()) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        list.add(sidataIcon);
                    } else {
                        list.add(sidataDisabledIcon);
                    }
                    builder.append(sidataTooltip);
                } else {
                    list.add(dummyIcon);
                }
                if (rows.get(rowIndex).isEncrypted()) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        list.add(encryptedIcon);
                    } else {
                        list.add(encryptedDisabledIcon);
                    }
                    builder.append(encryptedTooltip);
                } else {
                    list.add(dummyIcon);
                }
                if (rows.get(rowIndex).isRunning()) {
                    if (TransportStreamPresent.PRESENT.equals(getViewMode())) {
                        list.add(runningIcon);
                    } else {
                        list.add(runningDisabledIcon);
                    }
                    builder.append(runningTooltip);
                } else {
                    list.add(dummyIcon);
                }
                builder.append("</table></div></body></html>");
                return new MultiImageIcon(builder.toString(), list.toArray(new Image[list.size()]));
            }
            // A null ensurance value from the configuration is shown as true, the same as a row
            // without configuration.
            if (Column.ENSURANCE.getIndex() == columnIndex) {
                return rows.get(rowIndex).getServiceState() != null ? rows.get(rowIndex).getServiceState().getValue() : true;
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return Column.fromIndex(columnIndex).isEditable();
    }

    /**
     * Replaces all rows and fires a full data change on the event dispatch thread. Off that thread
     * the work is queued with invokeLater, so newRows is read later and the caller must not change
     * it in between; on that thread the change is immediate.
     */
    public void setRows(final Collection<Row2> newRows) {
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Clearing before adding makes the model hold exactly newRows, in their iteration
                // order.
                RedundancyGroupTableModel.this.rows.clear();
                RedundancyGroupTableModel.this.rows.addAll(newRows);
                RedundancyGroupTableModel.this.fireTableDataChanged();
            }
        };
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }

    public void setTable(final JTable table) {
        this.table = table;
    }

    /**
     * Fires no model event. Cells pick up the new icon variants only when the table repaints or
     * the rows are next set.
     */
    public final void setViewMode(final TransportStreamPresent viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Merges a new configuration list into the rows on the event dispatch thread. Existing rows
     * keep their order and get their matching configuration; a row without a match keeps only its
     * live entry, or is dropped if it has none. Configurations without a row are appended in
     * ServiceId order. Example: rows A (config only) and B (entry only) with services B and C give
     * B (config and entry) and C (config); A is dropped.
     */
    public void updateServices(final List<ServiceConfigurationBean> services) {
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // TreeMap keys must be mutually comparable ServiceIds. The map also sorts the
                // appended rows by ID.
                final Map<ServiceId, ServiceConfigurationBean> map = new TreeMap<>();
                if (services != null) {
                    for (final ServiceConfigurationBean service : services) {
                        // When two configs share a ServiceId, the later one replaces the
                        // earlier, so only one row is made per ServiceId.
                        map.put(service.getServiceId(), service);
                    }
                }
                final List<Row2> list = new ArrayList<>();
                for (final Row2 row : rows) {
                    // remove, not get, so the configurations left in the map afterwards are
                    // exactly those without an existing row.
                    final ServiceConfigurationBean service = map.remove(row.getServiceId());
                    if (service != null) {
                        row.setService(service);
                        list.add(row);
                    } else if (row.hasEntry()) {
                        row.setService((ServiceConfigurationBean) null);
                        list.add(row);
                    }
                }
                for (final ServiceConfigurationBean service : map.values()) {
                    final Row2 row = new Row2(service.getServiceId());
                    row.setService(service);
                    list.add(row);
                }
                // This runs on the event dispatch thread, so setRows applies the list at once.
                setRows(list);
            }
        };
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Merges a new live-information list on the event dispatch thread. Only rows with
     * configuration survive the first pass, with their old entries cleared. Each incoming entry is
     * then attached to its configured row or gets a new entry-only row, so entry-only rows missing
     * from the new list disappear. The result is sorted by ServiceId, unlike updateServices, which
     * keeps row order.
     */
    public void updateEntries(final List<ServiceInformationBean> entries) {
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                final Map<ServiceId, Row2> map = new TreeMap<>();
                for (final Row2 row : rows) {
                    if (row.hasService()) {
                        // Clearing first means a configured service absent from the new list shows
                        // no SI, encryption or running status afterwards.
                        row.setEntry((ServiceInformationBean) null);
                        map.put(row.getServiceId(), row);
                    }
                }
                if (entries != null) {
                    for (final ServiceInformationBean entry : entries) {
                        // If two entries share a ServiceId, the second finds the row made or
                        // updated by the first, and its entry replaces the earlier one.
                        final Row2 row2 = map.get(entry.getServiceId());
                        if (row2 != null) {
                            row2.setEntry(entry);
                        } else {
                            final Row2 row = new Row2(entry.getServiceId());
                            row.setEntry(entry);
                            map.put(row.getServiceId(), row);
                        }
                    }
                }
                // TreeMap values come in ascending ServiceId order, so the model's row order is
                // re-sorted on every entry update.
                setRows(map.values());
            }
        };
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }
}

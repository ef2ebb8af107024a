/*
 * Read-only table model listing the services that a grouping filter selects from a channel list.
 * Each service is paired with a channel number equal to its one-based position in the input list.
 * Entries accepted instead by an ignore filter add their service ids to an exclusion set, and
 * grouped services whose id is in that set are dropped. Column kinds, classes and header texts
 * come from ServiceColumn. The TSID, ONID, SID and type headers switch to hex labels whenever the
 * configuration asks for hex format.
 */
package de.zalbenex.usw800.addons.wizards.lcn.nit.ui.pages.replacement.tables.services;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.KeyedService;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public class ServiceTableModel extends AbstractTableModel {
    /**
     * The bundle name is built from the language once, when the class loads, so a later language
     * change does not reach this model.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Filled once in the constructor, so the row count never changes afterwards.
     */
    private final KeyedService[] rows;
    private final WizardModel config;

    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public ServiceTableModel(@Nonnull WizardModel config, @Nonnull final List<ServiceKey> rows, @Nonnull final ServiceMatcher ignoreFilter, final ServiceMatcher groupingFilter) {
        this.config = config;
        // A TreeSet without a comparator needs its elements to be comparable; the LinkedList keeps
        // the iterator removals below cheap.
        Set<LogicalChannelNumber> servicesToIgnore = new TreeSet();
        List<KeyedService> keyedServices = new LinkedList();

        // The index i counts every key, including those without an entry, so channel numbers
        // follow input position; for example, a grouped service third in the list gets LCN 3 even
        // if the first two slots are empty.
        for (int i = 0; i < rows.size(); i++) {
            ServiceKey serviceKey = rows.get(i);

            if (!serviceKey.hasNoEntry()) {
                // The grouping filter is tested first, so an entry that both filters accept is
                // listed, not ignored; groupingFilter is used without a null check on every key
                // that has an entry.
                if (groupingFilter.accepts(serviceKey.getEntry().getDeliveryStandard())) {
                    keyedServices.add(new KeyedService(serviceKey, new LogicalChannelNumber(i + 1)));
                } else if (ignoreFilter.accepts(serviceKey.getEntry().getDeliveryStandard())) {
                    if (serviceKey.getServiceId() != null) {
                        servicesToIgnore.add(serviceKey.getServiceId());
                    }
                }
            }
        }
        // channel numbers already referenced by an ignored service are not offered
        for (Iterator<KeyedService> it = keyedServices.iterator(); it.hasNext(); ) {
            KeyedService service = it.next();
            // This pass runs only after the whole list is read, so an ignored entry later in the
            // list still removes a grouped service listed before it.
            if (servicesToIgnore.contains(service.getServiceId())) {
                it.remove();
            }
        }
        // The array keeps the input order of the surviving services.
        this.rows = new KeyedService[keyedServices.size()];
        keyedServices.toArray(this.rows);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // An unknown index yields null here, as it does in getColumnName and getValueAt.
        ServiceColumn column = ServiceColumn.fromIndex(columnIndex);
        switch (column) {
            case LCN:
                return LogicalChannelNumber.class;
            case VISIBLE:
                return Boolean.class;
            case NAME:
                return ServiceName.class;
            case TSID:
                return TransportStreamId.class;
            case ONID:
                return NetworkId.class;
            case SID:
                return ServiceId.class;
            case SERVICETYPE:
                return ServiceType.class;
            default:
                return null;
        }
    }

    @Override
    public int getColumnCount() {
        // Seven columns, indices 0 to 6.
        return ServiceColumn.getCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        ServiceColumn column = ServiceColumn.fromIndex(columnIndex);
        switch (column) {
            case LCN:
                return messages.getString("service.table.header.lcn");
            case VISIBLE:
                return messages.getString("service.table.header.visible");
            case NAME:
                return messages.getString("service.table.header.name");
            case TSID:
                // The hex flag is read on every call, so a caller sees the hex label once it
                // queries the header again.
                return config.isHexFormat() ? messages.getString("deliverysystem.table.header.tsid.hex")
                        :messages.getString("deliverysystem.table.header.tsid");
            case ONID:
                return config.isHexFormat() ? messages.getString("deliverysystem.table.header.onid.hex")
                        :messages.getString("deliverysystem.table.header.onid");
            case SID:
                return config.isHexFormat() ? messages.getString("service.table.header.sid.hex") : messages.getString("service.table.header.sid");
            case SERVICETYPE:
                return config.isHexFormat() ? messages.getString("service.table.header.type.hex") : messages.getString("service.table.header.type");
            default:
                return null;
        }
    }

    @Override
    public int getRowCount() {
        return rows.length;
    }

    @Nonnull
    public KeyedService getRow(int rowIndex) {
        // rowIndex must be a model row from 0 to getRowCount()-1; any other value makes the array
        // access throw.
        return rows[rowIndex];
    }

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The LCN column returns the keyed service's own id; every other column reads the key's
        // entry and gives null when the key has no entry.
        ServiceColumn column = ServiceColumn.fromIndex(columnIndex);
        switch (column) {
            case LCN:
                return rows[rowIndex].getServiceId();
            case VISIBLE:
                return rows[rowIndex].getKey().hasNoEntry() ? null : rows[rowIndex].getKey().getEntry().isEnabled();
            case NAME:
                return rows[rowIndex].getKey().hasNoEntry() ? null : rows[rowIndex].getKey().getEntry().getTimeInfo();
            case TSID:
                return rows[rowIndex].getKey().hasNoEntry() ? null : rows[rowIndex].getKey().getEntry().getNetworkId();
            case ONID:
                return rows[rowIndex].getKey().hasNoEntry() ? null : rows[rowIndex].getKey().getEntry().getServiceName();
            case SID:
                return rows[rowIndex].getKey().hasNoEntry() ? null : rows[rowIndex].getKey().getEntry().getFlags();
            case SERVICETYPE:
                return rows[rowIndex].getKey().hasNoEntry() ? null : rows[rowIndex].getKey().getEntry().getDeliveryStandard();
            default:
                return null;
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is read-only.
        return false;
    }
}

/*
 * Shows the cable network information tables from the wizard's working copy as a Swing table, one
 * row per table, with column indices taken from NitColumn ids. Rows are not cached: each read goes
 * back to beanProvider.getData().getWorkingCopy().getDvbcStore(). The only cached state is
 * duplicateKeys. addEntry, removeRows and replaceEntry each rebuild it through updateDuplicates
 * before firing fireTableDataChanged, so highlighting stays consistent with the rows. removeRows
 * and replaceEntry first run the organizer's LCN rules on the changed list. Most store readers log
 * a fatal message on a missing store and return an empty, null, false or zero default.
 */
package de.zalbenex.usw800.addons.lcn.nit.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.ChannelListOrganizer;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.base.ServiceTableModelBase;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceHighlightPredicate;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.util.exception.WizardController;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

public class LcnTableModel extends ServiceTableModelBase implements ServiceHighlightPredicate.HighlightSource,
        IdentifiedTableModel
{
    
    public static final Logger LOG = Logger.getLogger(LcnTableModel.class);
    /**
     * The bundle name is the base name with the current language appended. Being static, it is
     * resolved once when the class loads, so a later language change does not reach these headers.
     */
    private static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
            + LanguagePrefs.getInstance().getLanguage());
    /**
     * Holds the column ids that getHighlightedColumns hands out; the constructor puts only the
     * frequency column id in it.
     */
    private final Set<Integer> hiddenColumnIds;
    /**
     * Organizer built over the same controller; removeRows and replaceEntry use it to reapply LCN
     * rules after the table list changes.
     */
    private final ChannelListOrganizer lcnStore;
    private final WizardController<WizardModel> beanProvider;
    /**
     * Keys of tables whose cable delivery equals another table's. It is a sorted set, so
     * TransportStreamKey must be comparable. updateDuplicates rebuilds it in full; hasDuplicates
     * and isRowHighlighted only read it.
     */
    private final Set<TransportStreamKey> duplicateKeys;
    
    public LcnTableModel(@Nonnull WizardController<WizardModel> beanProvider)
    {
        this.beanProvider = beanProvider;
        lcnStore = new ChannelListOrganizer(beanProvider);
        hiddenColumnIds = new TreeSet<Integer>();
        hiddenColumnIds.add(NitColumn.FREQUENCY.getId());
        duplicateKeys = new TreeSet<TransportStreamKey>();
        // Computed once here, so hasDuplicates and isRowHighlighted are valid before any edit.
        updateDuplicates();
    }
    
    /**
     * Adds the table through the store and returns whatever index the store's addTable reports.
     * Duplicates are recomputed before listeners are notified, so renderers see current
     * highlighting.
     */
    public int addEntry(NetworkInformationTable table)
    {
        int index = beanProvider.getData().getWorkingCopy().getDvbcStore().addTable(table);
        updateDuplicates();
        fireTableDataChanged();
        return index;
    }
    
    /**
     * Removes the tables at the given row indices, but only a manual-entry table, or any table
     * while the demultiplexer reports a connection; other rows stay. Every index must be valid for
     * the current list.
     */
    public void removeRows(int[] indices)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return;
        }
        List<NetworkInformationTable> markedToRemove = new LinkedList<NetworkInformationTable>();
        List<NetworkInformationTable> tables = store.getTables();
        
        // Tables are collected first and removed in a second pass, because removing by index
        // inside this loop would shift the later rows so that later indices point at the wrong
        // table.
        for (int entry : indices)
        {
            NetworkInformationTable table = tables.get(entry);
            // Example: with no connection, selecting rows 0 and 2 where only row 2 is a manual
            // entry removes just row 2.
            if (ManualEntry.ENABLED.equals(table.getManualEntry()) || getCommBean().isConnected())
            {
                markedToRemove.add(table);
            }
        }
        
        for (NetworkInformationTable table : markedToRemove)
        {
            // Removal is by object, so the first table equal to the marked one is taken out.
            tables.remove(table);
        }
        
        // LCN rules run on the shortened list before duplicates are recomputed, so both reflect
        // the same state.
        lcnStore.applyLcnRules(beanProvider.getData().getWorkingCopy());
        updateDuplicates();
        fireTableDataChanged();
    }
    
    /* Collects the keys of all tables that share their cable delivery with another table */
    private void updateDuplicates()
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return;
        }
        List<NetworkInformationTable> tables = store.getTables();
        // Each counter starts at 1 for the table itself. Tables sharing one primary key collapse
        // into a single entry.
        TreeMap<TransportStreamKey, AtomicInteger> duplicates =
                new TreeMap<TransportStreamKey, AtomicInteger>();
        
        for (NetworkInformationTable table : tables)
        {
            duplicates.put(table.getNitPrimaryKey(), new AtomicInteger(1));
        }
        
        // For each table, the counter of every other key whose table has an equal cable delivery
        // is raised. Two tables without a delivery descriptor also count as equal.
        for (NetworkInformationTable table : tables)
        {
            for (Map.Entry<TransportStreamKey, AtomicInteger> entry : duplicates.entrySet())
            {
                if (!entry.getKey().equals(table.getNitPrimaryKey()))
                {
                    NetworkInformationTable dupeTable = store.findTable(entry.getKey());
                    if (dupeTable == null)
                    {
                        continue;
                    }
                    CableDescriptor dupeCable = dupeTable.getCableDelivery();
                    if ((dupeCable == null && table.getCableDelivery() == null)
                            || (dupeCable != null && dupeCable.equals(table.getCableDelivery())))
                    {
                        entry.getValue().incrementAndGet();
                    }
                }
            }
        }
        
        // Example: tables A and B share a delivery and C has another, so the counters end at A=2,
        // B=2 and C=1, and only A and B are kept.
        Iterator<Map.Entry<TransportStreamKey, AtomicInteger>> iterator = duplicates.entrySet().iterator();
        duplicateKeys.clear();
        while (iterator.hasNext())
        {
            Map.Entry<TransportStreamKey, AtomicInteger> entry = iterator.next();
            TransportStreamKey key = entry.getKey();
            // A count above 1 means at least one other table matched this key's delivery.
            if (entry.getValue().intValue() > 1)
            {
                duplicateKeys.add(key);
            }
        }
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // STATE and unknown ids fall through to Object.class.
        switch (NitColumn.fromId(columnIndex))
        {
            case TSID :
                return TransportStreamId.class;
            case ONID :
                return NetworkId.class;
            case FREQUENCY :
                return Frequency.class;
            case SYMBOLRATE :
                return SymbolRate.class;
            case CONSTELLATION :
                return QamModulation.class;
            case FECINNER :
                return QamInnerFec.class;
            case FECOUTER :
                return QamOuterFec.class;
            default :
                break;
        }
        return Object.class;
    }
    
    @Override
    public int getColumnCount()
    {
        // The count comes from NitColumn for the wizard's profile, and the table's column indices
        // are NitColumn ids.
        return NitColumn.columnCountFor(beanProvider.getData().getProfile());
    }
    
    @Override
    public String getIdentifier(int column)
    {
        // Returns the constant's name: column 2 gives FREQUENCY, and an unknown index gives
        // UNKNOWN.
        return NitColumn.fromId(column).getName();
    }
    
    @Override
    public String getColumnName(int column)
    {
        // ONID and TSID headers switch to their hex keys while the wizard shows hex values. STATE
        // has an empty header, and unknown ids get null.
        switch (NitColumn.fromId(column))
        {
            case ONID :
                return beanProvider.getData().isHexFormat() ? i18n.getString("deliverysystem.table.header.onid.hex") : i18n
                        .getString("deliverysystem.table.header.onid");
            case FREQUENCY :
                return i18n.getString("deliverysystem.table.header.frequency");
            case SYMBOLRATE :
                return i18n.getString("deliverysystem.table.header.symbolrate");
            case CONSTELLATION :
                return i18n.getString("deliverysystem.table.header.constellation");
            case TSID :
                return beanProvider.getData().isHexFormat() ? i18n.getString("deliverysystem.table.header.tsid.hex") : i18n
                        .getString("deliverysystem.table.header.tsid");
            case FECINNER :
                return i18n.getString("deliverysystem.table.header.fecinner");
            case FECOUTER :
                return i18n.getString("deliverysystem.table.header.fecouter");
            case STATE :
                return "";
            default :
                break;
        }
        return null;
    }
    
    @Override
    public Set<Integer> getHighlightedColumns()
    {
        // Returns the field itself, which holds only the frequency column id unless a caller
        // changes it.
        return hiddenColumnIds;
    }
    
    private Demultiplexer getCommBean()
    {
        // Looks the demultiplexer up in the application context on every call rather than keeping
        // a reference.
        return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
    }
    
    /**
     * Builds the state column value: [ENABLED] for a manual table; otherwise DISABLED, followed by
     * ENABLED if any of its services is manual. Example: a scanned table with one manual service
     * yields [DISABLED, ENABLED]. The row must be within range.
     */
    @Override
    public List<ManualEntry> getTypesAt(int row)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return null;
        }
        List<NetworkInformationTable> tables = store.getTables();
        
        List<ManualEntry> result = new LinkedList<ManualEntry>();
        ManualEntry entry = tables.get(row).getManualEntry();
        
        if (ManualEntry.ENABLED.equals(entry))
        {
            result.add(ManualEntry.ENABLED);
            return result;
        }
        
        result.add(ManualEntry.DISABLED);
        for (ServiceBean service : tables.get(row).getServices())
        {
            if (ManualEntry.ENABLED.equals(service.getManualEntry()))
            {
                result.add(ManualEntry.ENABLED);
                return result;
            }
        }
        
        return result;
    }
    
    /**
     * Returns null for an index outside 0 to size-1 instead of reading the list.
     */
    public NetworkInformationTable getEntry(int index)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return null;
        }
        List<NetworkInformationTable> tables = store.getTables();
        return (index < 0 || index >= tables.size()) ? null : tables.get(index);
    }
    
    /**
     * Collects primary keys in row order, or returns an empty list when the store is missing.
     */
    public List<TransportStreamKey> getKeys()
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return new LinkedList<TransportStreamKey>();
        }
        List<TransportStreamKey> result = new LinkedList<TransportStreamKey>();
        List<NetworkInformationTable> tables = store.getTables();
        for (NetworkInformationTable table : tables)
        {
            result.add(table.getNitPrimaryKey());
        }
        return result;
    }
    
    @Override
    public int getRowCount()
    {
        // Read live each time, so the count follows any change to the working copy; a missing
        // store shows as zero rows.
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return 0;
        }
        return store.getTables().size();
    }
    
    @Override
    @CheckForNull
    public TransportStreamKey getServiceAt(int row)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return null;
        }
        List<NetworkInformationTable> tables = store.getTables();
        // Out-of-range rows give null rather than a key.
        return (row < 0 || row >= tables.size()) ? null : tables.get(row).getNitPrimaryKey();
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return null;
        }
        List<NetworkInformationTable> tables = store.getTables();
        // A table read without a cable delivery descriptor shows empty transmission columns.
        final CableDescriptor cable = tables.get(rowIndex).getCableDelivery();
        // Transmission columns read the delivery descriptor, identity columns read the primary
        // key, and STATE delegates to getTypesAt.
        switch (NitColumn.fromId(columnIndex))
        {
            case TSID :
                return tables.get(rowIndex).getNitPrimaryKey().getTransportStreamId();
            case ONID :
                return tables.get(rowIndex).getNitPrimaryKey().getOriginalNetworkId();
            case FREQUENCY :
                return cable == null ? null : cable.getFrequency();
            case SYMBOLRATE :
                return cable == null ? null : cable.getSymbolRate();
            case CONSTELLATION :
                return cable == null ? null : cable.getModulation();
            case FECINNER :
                return cable == null ? null : cable.getFecInner();
            case FECOUTER :
                return cable == null ? null : cable.getFecOuter();
            case STATE :
                return getTypesAt(rowIndex);
            default :
                break;
        }
        return null;
    }
    
    @Override
    public boolean hasDuplicates()
    {
        // Reflects the last updateDuplicates run, not a fresh scan of the store.
        return !duplicateKeys.isEmpty();
    }
    
    @Override
    public boolean isRowHighlighted(int row)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return false;
        }
        List<NetworkInformationTable> tables = store.getTables();
        // The row must be within range. The answer comes from the cached keys of the last
        // recomputation.
        return duplicateKeys.contains(tables.get(row).getNitPrimaryKey());
    }
    
    /**
     * Replaces the table in a row, asks the organizer to remap the old key to the new one,
     * reapplies LCN rules, then refreshes duplicates and listeners.
     */
    public void replaceEntry(int row, NetworkInformationTable newEntry)
    {
        DvbcNitLcnStoreEntry store = beanProvider.getData().getWorkingCopy().getDvbcStore();
        if (store == null)
        {
            LOG.fatal("dvbCNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return;
        }
        // The old table is read before removal because its key is needed for the remap below.
        NetworkInformationTable oldKey = store.getTables().get(row); 
        store.getTables().remove(row);
        // Remove then add at the same index keeps the replaced table in the same row.
        store.getTables().add(row, newEntry);
        lcnStore.remapTransportKey(oldKey.getNitPrimaryKey(), newEntry.getNitPrimaryKey(),
                beanProvider.getData().getWorkingCopy(), store);
        // The rules run after the remap, so they see the new key.
        lcnStore.applyLcnRules(beanProvider.getData().getWorkingCopy());
        updateDuplicates();
        fireTableDataChanged();
    }
    
}

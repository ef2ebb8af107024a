/*
 * Presents the NIT tables in the working copy's DVB-T store as table rows, one row per table, with
 * columns numbered by TpsParameter model indices. No row list is cached: every read goes back to
 * modelHolder.getData().getWorkingCopy().getDvbtStore(), and most reads give an empty or null
 * result while that store is null. addEntry, removeRows and replaceEntry change the store's table
 * list. The last two also run the organizer's LCN rules, and all three then rebuild the
 * duplicate-highlight keys before firing a full data change. highlightedKeys is the state shared
 * by refreshHighlights, hasDuplicates and isRowHighlighted, and it is only current after such a
 * refresh.
 */
package de.zalbenex.usw800.addons.dvbt.lcn.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.wizard.WizardController2;
import de.zalbenex.usw800.addons.deliverysystem.ChannelListOrganizer;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceHighlightPredicate;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.base.ServiceTableModelBase;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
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

public class LcnTableModel extends ServiceTableModelBase implements ServiceHighlightPredicate.HighlightSource, IdentifiedTableModel {

    public static final Logger log = Logger.getLogger(LcnTableModel.class);
    /**
     * The bundle name is built from the language preference when the class is initialized. Column
     * headers keep that language for as long as the class stays loaded.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage()); //$NON-NLS-1$
    /**
     * Holds the model indices of columns the highlight marks. Only FREQUENCY, index 2, is added,
     * and getHighlightedColumns returns this same set, not a copy.
     */
    private final Set<Integer> highlightedColumns;
    /**
     * Holds the primary keys of tables whose terrestrial delivery descriptor equals the descriptor
     * of at least one other table. Only refreshHighlights fills it.
     */
    private final Set<TransportStreamKey> highlightedKeys;
    /**
     * Built over the same controller, so the LCN rules it applies act on the same working copy
     * that this model shows.
     */
    private final ChannelListOrganizer organizer;
    private final WizardController<WizardModel> modelHolder;

    public LcnTableModel(@Nonnull WizardController<WizardModel> modelHolder) {
        this.modelHolder = modelHolder;
        highlightedColumns = new TreeSet<>();
        highlightedColumns.add(TpsParameter.FREQUENCY.getId());
        highlightedKeys = new TreeSet<>();
        organizer = new ChannelListOrganizer(modelHolder);

        // Fills highlightedKeys so hasDuplicates and isRowHighlighted are valid before the first
        // change.
        refreshHighlights();
    }

    public int addEntry(NetworkInformationTable entry) {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (dntle == null) {
            // -1 means no basic configuration exists; otherwise the index comes from addTable.
            return -1;
        }
        // The index comes from the store. Highlights are rebuilt before the change is fired,
        // because the repaint that fireTableDataChanged triggers asks isRowHighlighted for the new
        // state.
        int index = dntle.addTable(entry);
        refreshHighlights();
        fireTableDataChanged();

        return index;
    }

    /**
     * The rows are model indices into the store's table list, and each one must be in range.
     */
    public void removeRows(int[] rows) {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (dntle == null) {
            log.fatal("dvbTNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!"); //$NON-NLS-1$
            return;
        }
        // Tables are collected first and removed afterwards, because removing by index inside the
        // loop would shift later rows. For example, with rows {1, 3} out of 5, removing row 1
        // first would move the old row 3 to index 2.
        List<NetworkInformationTable> cachedRemovableTables = new LinkedList<>();
        List<NetworkInformationTable> tables = dntle.getTables();

        for (int row : rows) {
            NetworkInformationTable table = tables.get(row);
            // While the demultiplexer is connected, only manually entered tables are removed and
            // other selected rows stay without notice. While it is disconnected, every selected
            // row is removed.
            if (ManualEntry.ENABLED.equals(table.getManualEntry()) || !getDemultiplexer().isConnected()) {
                cachedRemovableTables.add(table);
            }
        }
        for (NetworkInformationTable tbl : cachedRemovableTables) {
            // List.remove(Object) removes the first element equal to tbl, not a position.
            tables.remove(tbl);
        }

        // The LCN rules, the highlight rebuild and the change event all run even when no row
        // qualified for removal.
        organizer.applyLcnRules(modelHolder.getData().getWorkingCopy());
        refreshHighlights();
        fireTableDataChanged();
    }

    /**
     * Counts, for each primary key, how many tables share that key's terrestrial delivery
     * descriptor, and highlights every key whose count is above 1. When the store is null, the
     * method returns early and the previous highlightedKeys stay unchanged.
     */
    private void refreshHighlights() {
        DvbtNitLcnStoreEntry eta = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (eta == null) {
            return;
        }
        List<NetworkInformationTable> tables = eta.getTables();
        // Every key starts at 1, for its own table. Tables that share a primary key fall into a
        // single map entry.
        TreeMap<TransportStreamKey, AtomicInteger> occurs = new TreeMap<>();
        for (NetworkInformationTable outer : tables) {
            occurs.put(outer.getNitPrimaryKey(), new AtomicInteger(1));
        }
        // For each table and each other key, the counter of that other key is increased when its
        // table has an equal descriptor. Example: tables A and B have equal descriptors and C
        // differs. Outer B raises A to 2, outer A raises B to 2, and C stays at 1, so only A and B
        // are highlighted.
        for (NetworkInformationTable outer : tables) {
            for (Map.Entry<TransportStreamKey, AtomicInteger> inner : occurs.entrySet()) {
                if (inner.getKey().equals(outer.getNitPrimaryKey())) {
                    continue;
                }
                // The key's table is looked up again in the store. A key with no table found adds
                // nothing.
                NetworkInformationTable counterPart = eta.findTable(inner.getKey());
                if (counterPart == null) {
                    continue;
                }
                TerrestrialDescriptor innerTbl = counterPart.getTerrestrialDelivery();
                TerrestrialDescriptor outerTbl = outer.getTerrestrialDelivery();
                // Comparison that tolerates null: two tables that both lack a descriptor count as
                // a match.
                if (innerTbl != null ? innerTbl.equals(outerTbl) : outerTbl == null) {
                    inner.getValue().incrementAndGet();
                }
            }
        }
        Iterator<Map.Entry<TransportStreamKey, AtomicInteger>> occursIt = occurs.entrySet().iterator();

        // -- rebuild highlighted rows
        highlightedKeys.clear();
        while (occursIt.hasNext()) {
            Map.Entry<TransportStreamKey, AtomicInteger> entry = occursIt.next();
            TransportStreamKey key = entry.getKey();
            if (entry.getValue().intValue() > 1) {
                highlightedKeys.add(key);
            }
        }
    }

    @Override
    public int getColumnCount() {
        // Every variant takes the default branch, giving TpsParameter's sixteen constants minus
        // two, which is 14 columns with model indices 0 to 13.
        WizardController2.Variant variant = modelHolder.getData().getProfile();
        return TpsParameter.columnCount(variant);
    }

    @Override
    public String getIdentifier(int columnIndex) {
        TpsParameter para = TpsParameter.fromId(columnIndex);
        // Returns the enum label, for example "FREQUENCY", as the column's identifier. An index
        // outside the enum yields "UNKNOWN".
        return para.getLabel();
    }

    @Override
    public String getColumnName(int column) {
        TpsParameter param = TpsParameter.fromId(column);
        switch (param) {
            case TSID:
                // The hex flag picks a different header key, the same flag that decides the number
                // format in LcnColumnModel, so header and cell format stay in step.
                return (modelHolder.getData().isHexFormat()) ? resources.getString("deliverysystem.table.header.tsid.hex") : resources.getString("deliverysystem.table.header.tsid");//$NON-NLS-1$
            case ONID:
                return (modelHolder.getData().isHexFormat()) ? resources.getString("deliverysystem.table.header.onid.hex") : resources.getString("deliverysystem.table.header.onid");//$NON-NLS-1$
            case FREQUENCY:
                return resources.getString("deliverysystem.table.header.frequency");//$NON-NLS-1$
            case BANDWIDTH:
                return resources.getString("deliverysystem.table.header.bandwidth");//$NON-NLS-1$
            case CONSTELLATION:
                return resources.getString("deliverysystem.table.header.constellation");//$NON-NLS-1$
            case GUARDINTERVAL:
                return resources.getString("deliverysystem.table.header.guardinterval");//$NON-NLS-1$
            case CODERATEHP:
                return resources.getString("deliverysystem.table.header.coderatehp");//$NON-NLS-1$
            case TRANSMISSIONMODE:
                return resources.getString("deliverysystem.table.header.transmissionmode");//$NON-NLS-1$
            case HIERARCHYINFO:
                return resources.getString("deliverysystem.table.header.hierarchyinfo");//$NON-NLS-1$
            case PRIORITY:
                return resources.getString("deliverysystem.table.header.priority");//$NON-NLS-1$
            case CODERATELP:
                return resources.getString("deliverysystem.table.header.coderatelp");//$NON-NLS-1$
            case OTHERFREQUENCYFLAG:
                return resources.getString("deliverysystem.table.header.otherfrequencyflag");//$NON-NLS-1$
            case TIMESLICINGINDICATOR:
                return resources.getString("deliverysystem.table.header.timeslicingindicator");//$NON-NLS-1$
            case MPEFECINDICATOR:
                return resources.getString("deliverysystem.table.header.mpefecindicator");//$NON-NLS-1$
            case STATE:
                // The state column has an empty header. An index outside the enum gets null.
                return "";
            default:
                return null;
        }
    }

    @Override
    public Set<Integer> getHighlightedColumns() {
        return highlightedColumns;
    }

    @Override
    public List<ManualEntry> getTypesAt(int row) {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        List<ManualEntry> result = new LinkedList<>();
        if (dntle == null) {
            return result;
        }
        List<NetworkInformationTable> tables = dntle.getTables();

        ManualEntry manualEntry = tables.get(row).getManualEntry();
        if (ManualEntry.ENABLED.equals(manualEntry)) {
            result.add(ManualEntry.ENABLED);
        } else {
            result.add(ManualEntry.DISABLED);
            // check the services of the table
            List<ServiceBean> services = tables.get(row).getServices();
            for (ServiceBean serv : services) {
                if (ManualEntry.ENABLED.equals(serv.getManualEntry())) {
                    result.add(ManualEntry.ENABLED);
                    // Stops at the first manual service, so ENABLED is added at most once.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the store is missing or the row is out of range.
     */
    public NetworkInformationTable getEntry(int row) {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (dntle == null) {
            return null;
        }
        List<NetworkInformationTable> tables = dntle.getTables();

        if (row < 0 || row >= tables.size()) {
            return null;
        }
        return tables.get(row);
    }

    /**
     * Returns the primary keys in row order. A missing store gives an empty list and a fatal log
     * entry.
     */
    public List<TransportStreamKey> getKeys() {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (dntle == null) {
            log.fatal("dvbTNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return new LinkedList<>();
        }
        List<NetworkInformationTable> tables = dntle.getTables();

        List<TransportStreamKey> result = new LinkedList<>();
        for (NetworkInformationTable table : tables) {
            result.add(table.getNitPrimaryKey());
        }
        return result;
    }

    @Override
    public int getRowCount() {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();

        if (dntle == null) {
            return 0;
        }
        List<NetworkInformationTable> tables = dntle.getTables();

        return tables.size();
    }

    @Override
    @CheckForNull
    public TransportStreamKey getServiceAt(int row) {
        DvbtNitLcnStoreEntry lcnentry = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (lcnentry == null) {
            return null;
        }
        List<NetworkInformationTable> tables = lcnentry.getTables();
        if (row < 0 || row >= tables.size()) {
            return null;
        }
        return tables.get(row).getNitPrimaryKey();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (dntle == null) {
            return null;
        }
        List<NetworkInformationTable> tables = dntle.getTables();

        TpsParameter para = TpsParameter.fromId(columnIndex);
        switch (para) {
            case TSID:
                return tables.get(rowIndex).getNitPrimaryKey().getTransportStreamId();
            case ONID:
                return tables.get(rowIndex).getNitPrimaryKey().getOriginalNetworkId();
            case FREQUENCY:
                return tables.get(rowIndex).getTerrestrialDelivery().getCentreFrequency();
            case BANDWIDTH:
                return tables.get(rowIndex).getTerrestrialDelivery().getBandwidth();
            case CONSTELLATION:
                return tables.get(rowIndex).getTerrestrialDelivery().getConstellation();
            case GUARDINTERVAL:
                return tables.get(rowIndex).getTerrestrialDelivery().getGuardInterval();
            case CODERATEHP:
                return tables.get(rowIndex).getTerrestrialDelivery().getCodeRateHP();
            case TRANSMISSIONMODE:
                return tables.get(rowIndex).getTerrestrialDelivery().getTransmissionMode();
            case HIERARCHYINFO:
                return tables.get(rowIndex).getTerrestrialDelivery().getHierarchyInformation();
            case PRIORITY:
                return tables.get(rowIndex).getTerrestrialDelivery().getPriority();
            case CODERATELP:
                return tables.get(rowIndex).getTerrestrialDelivery().getCodeRateLP();
            case OTHERFREQUENCYFLAG:
                return tables.get(rowIndex).getTerrestrialDelivery().getOtherFrequencyFlag();
            case TIMESLICINGINDICATOR:
                return tables.get(rowIndex).getTerrestrialDelivery().getTimeSlicingIndicator();
            case MPEFECINDICATOR:
                return tables.get(rowIndex).getTerrestrialDelivery().getMpeFecIndicator();
            case STATE:
                return getTypesAt(rowIndex);
            default:
                return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        TpsParameter para = TpsParameter.fromId(column);
        switch (para) {
            case TSID:
                return TransportStreamId.class;
            case ONID:
                return NetworkId.class;
            case FREQUENCY:
                return Frequency.class;
            case BANDWIDTH:
                return CofdmBandwidth.class;
            case CONSTELLATION:
                return CofdmQamConstellation.class;
            case GUARDINTERVAL:
                return CofdmGuardIntervall.class;
            case CODERATEHP:
                return CofdmCodeRate.class;
            case TRANSMISSIONMODE:
                return CofdmCarrierMode.class;
            case HIERARCHYINFO:
                return HierarchyInformation.class;
            case PRIORITY:
                return PriorityStreamSelection.class;
            case CODERATELP:
                return CofdmCodeRate.class;
            case OTHERFREQUENCYFLAG:
                return OtherFrequencyFlag.class;
            case TIMESLICINGINDICATOR:
                return TimeSlicing.class;
            case MPEFECINDICATOR:
                return MpeFecFlag.class;
            default:
                return Object.class;
        }
    }

    @Override
    public boolean hasDuplicates() {
        return !highlightedKeys.isEmpty();
    }

    @Override
    public boolean isRowHighlighted(int modelRow) {
        DvbtNitLcnStoreEntry dnlse = modelHolder.getData().getWorkingCopy().getDvbtStore();
        NetworkInformationTable entry = dnlse.getTables().get(modelRow);
        return highlightedKeys.contains(entry.getNitPrimaryKey());
    }

    public void replaceEntry(int row, NetworkInformationTable entry) {
        DvbtNitLcnStoreEntry dntle = modelHolder.getData().getWorkingCopy().getDvbtStore();
        if (dntle == null) {
            log.fatal("dvbTNitLcnStoreEntryBean is null. This should never happen! Seems to be an implementation error!");
            return;
        }
        NetworkInformationTable previous = dntle.getTables().get(row);

        // Removing and inserting at the same index keeps the new table at the row position of the
        // old one.
        dntle.getTables().remove(row);
        dntle.getTables().add(row, entry);
        // The old key is remapped to the new key before the LCN rules run, so the rules work on
        // data that already carries the new key.
        organizer.remapTransportKey(previous.getNitPrimaryKey(), entry.getNitPrimaryKey(), modelHolder.getData().getWorkingCopy(), dntle);
        organizer.applyLcnRules(modelHolder.getData().getWorkingCopy());
        refreshHighlights();
        fireTableDataChanged();
    }
    
    /**
     * Looks up the demultiplexer from the application context on every call instead of keeping it
     * in a field.
     */
    private Demultiplexer getDemultiplexer() {
		return 
			ApplicationContextHolder
			.getInstance().getContext()
			.getBean(de.zalbenex.usw800.comm.Demultiplexer.class);
	}
}

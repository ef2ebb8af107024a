/*
 * Prunes and rewrites the logical channel number data held in an NIT store for the current DVB-C
 * or DVB-T delivery type, which it reads from the wizard model each time a public method runs.
 * applyLcnRules picks an ordering by the store's LCN spec: it deletes descriptor entries whose
 * service is missing or unsupported, groups the rest in a TreeMultimap under a per-standard sort
 * key, and detaches all but one entry per key through small link objects that remember the owning
 * descriptor or bouquet. filterServices and resetVisibility work on the ManualEntry and modified
 * flags of tables and services. remapTransportKey and replaceService keep HD simulcast references
 * and LCN entries pointing at a transport stream or service after it has been renamed or swapped.
 */
package de.zalbenex.usw800.addons.deliverysystem;

import com.google.common.base.Equivalence;
import com.google.common.collect.TreeMultimap;

import de.zalbenex.usw800.channel.bean.ChannelBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion2Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry.DvbcNitLcnSpec;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry.DvbtNitLcnSpec;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.ServiceType.Standard;
import de.zalbenex.usw800.util.exception.WizardController;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds no state but the provider; its public methods change the beans reached through their
 * arguments in place and return nothing.
 */
public class ChannelListOrganizer
{

    /**
     * Sort key for the Fransat ordering: it orders by channel number and treats two
     * FRANSATPRO-supported profiles with the same number as one key, so in a TreeMultimap their
     * entries land under one key and count as duplicates.
     */
    private static class FransatSortKey implements Comparable {

        final LogicalChannelNumber identity;
        final ServiceType profile;

        public FransatSortKey(@Nonnull ServiceType profile, @Nonnull LogicalChannelNumber identity)
        {
            this.profile = profile;
            this.identity = identity;
        }

        /**
         * Returns the channel number comparison, or on a tie 0 when both profiles support
         * FRANSATPRO and profile.compare otherwise. Because applyFransatOrdering keys only
         * supported services, two of its entries with equal numbers get 0 here.
         */
        public int compareKeys(FransatSortKey aOther)
        {
            if (this == aOther) return 0;
            int result = identity.compareValue(aOther.identity);
            if (result == 0)
            {
                if (profile.isSupported(Standard.FRANSATPRO) && aOther.profile.isSupported(Standard.FRANSATPRO))
                {
                    result = 0;
                }
                else result = profile.compare(aOther.profile);
            }
            return result;
        }

        @Override
        public boolean equals(Object aOther)
        {
            // Equality follows compareKeys rather than field identity, so it agrees with the map
            // ordering; any argument that is not a FransatSortKey, null included, gives false.
            if (aOther instanceof FransatSortKey)
            {
                FransatSortKey other = (FransatSortKey) aOther;
                return compareKeys(other) == 0;
            }
            else return false;
        }

        @Override
        public int hashCode()
        {

            // Folds in 1 for a FRANSATPRO-supported profile and 0 otherwise, rather than the
            // profile itself, because compareKeys ignores which supported profile a key carries.
            int profileRank = profile.isSupported(Standard.FRANSATPRO) ? 1 : 0;

            return getClass().hashCode() * 13 + identity.hashCode() * 13 + profileRank;
        }

        @Override
        public int compareTo(Object o)
        {
            // The argument is cast, so comparing against another Comparable type throws
            // ClassCastException; each map must hold one key class only.
            return compareKeys((FransatSortKey) o);
        }
    }

    /**
     * Same scheme as FransatSortKey with IEC62216 as the standard: equal numbers and both profiles
     * supporting IEC62216 make one key, otherwise the profiles decide the tie.
     */
    private static class Iec62216SortKey implements Comparable {

        final LogicalChannelNumber identity;
        final ServiceType profile;

        public Iec62216SortKey(@Nonnull ServiceType profile, @Nonnull LogicalChannelNumber identity)
        {
            this.profile = profile;
            this.identity = identity;
        }

        /**
         * Example: two IEC62216-supported services both on channel 5 return 0 and share a key;
         * channels 5 and 7 return the sign of compareValue without looking at profiles.
         */
        public int compareKeys(Iec62216SortKey aOther)
        {
            if (this == aOther) return 0;
            int result = identity.compareValue(aOther.identity);
            if (result == 0)
            {
                if (profile.isSupported(Standard.IEC62216) && aOther.profile.isSupported(Standard.IEC62216))
                {
                    result = 0;
                }
                else result = profile.compare(aOther.profile);
            }
            return result;
        }

        @Override
        public boolean equals(Object aOther)
        {
            if (aOther instanceof Iec62216SortKey)
            {
                Iec62216SortKey other = (Iec62216SortKey) aOther;
                return compareKeys(other) == 0;
            }
            else return false;
        }

        @Override
        public int hashCode()
        {
            // Only the support flag enters the hash, matching compareKeys, which ignores the exact
            // profile when both sides support IEC62216.
            int profileRank = profile.isSupported(Standard.IEC62216) ? 1 : 0;
            return getClass().hashCode() * 13 + identity.hashCode() * 13 + profileRank;
        }

        @Override
        public int compareTo(Object o)
        {
            return compareKeys((Iec62216SortKey) o);
        }
    }

    /**
     * Groups by channel number and by broad service kind under NORDIG: two TV or two radio
     * profiles with equal numbers are one key, a mixed pair such as TV and radio is split by
     * profile.compare, and two profiles that are neither TV nor radio are one key.
     */
    private static class NordigSortKey implements Comparable {

        final LogicalChannelNumber identity;
        final ServiceType profile;

        public NordigSortKey(@Nonnull ServiceType profile, @Nonnull LogicalChannelNumber identity)
        {
            this.profile = profile;
            this.identity = identity;
        }

        public int compareKeys(NordigSortKey aOther)
        {
            if (this == aOther) return 0;
            int result = identity.compareValue(aOther.identity);
            if (result == 0)
            {
                // Tested first, so same-kind pairs collide even when their exact profiles differ.
                if ((profile.isTv(Standard.NORDIG) && aOther.profile.isTv(Standard.NORDIG)) || (profile.isRadio(Standard.NORDIG) && aOther.profile.isRadio(Standard.NORDIG)))
                {
                    result = 0;
                }
                else if (profile.isTv(Standard.NORDIG) || profile.isRadio(Standard.NORDIG) || aOther.profile.isTv(Standard.NORDIG) || aOther.profile.isRadio(Standard.NORDIG))
                {
                    result = profile.compare(aOther.profile);
                }
                else result = 0;
            }
            return result;
        }

        @Override
        public boolean equals(Object aOther)
        {
            if (aOther instanceof NordigSortKey)
            {
                NordigSortKey other = (NordigSortKey) aOther;
                return compareKeys(other) == 0;
            }
            else return false;
        }

        @Override
        public int hashCode()
        {
            // The conditional binds loosest, so this reads as isTv ? 1 : (0 + radio flag): a TV
            // profile gives 1, a non-TV radio profile gives 1, anything else 0.
            int profileRank = profile.isTv(Standard.NORDIG) ? 1 : 0 + (profile.isRadio(Standard.NORDIG) ? 1 : 0);
            return getClass().hashCode() * 13 + identity.hashCode() * 13 + profileRank;
        }

        @Override
        public int compareTo(Object o)
        {
            return compareKeys((NordigSortKey) o);
        }
    }

    /**
     * Ties one V1 descriptor entry to the descriptor that holds it, so a duplicate found in the
     * sort map can be removed from its own table's descriptor. Ordering and equality use only the
     * service id, which decides which entry under a shared key survives.
     */
    private static class ServiceLinkEntry implements Comparable {

        LogicalChannelDescriptorNorDigVersion1Bean table;

        LogicalChannelDescriptorEntryBean service;

        public ServiceLinkEntry(@Nonnull LogicalChannelDescriptorNorDigVersion1Bean table, @Nonnull LogicalChannelDescriptorEntryBean service)
        {
            this.table = table;
            this.service = service;
        }

        /**
         * A null argument ranks this link after it; otherwise the natural order of the service ids
         * decides.
         */
        public int compareLinks(ServiceLinkEntry aOther)
        {
            if (aOther != null) return service.getServiceId().compareTo(aOther.service.getServiceId());
            else return 1;
        }

        @Override
        public boolean equals(Object aOther)
        {
            if (aOther instanceof ServiceLinkEntry)
            {
                ServiceLinkEntry other = (ServiceLinkEntry) aOther;
                // Equivalence.equals() treats two null ids as equal, in line with hashCode giving
                // every null id the same value.
                return Equivalence.equals().equivalent(service.getServiceId(), other.service.getServiceId());
            }
            else return false;
        }

        @Override
        public int hashCode()
        {
            // A null id contributes -1, so links with null ids hash alike.
            return getClass().hashCode() * 13 + (service.getServiceId() == null ? -1 : service.getServiceId().hashCode());
        }

        /**
         * Changes only the descriptor, not the TreeMultimap holding this link, so the ordering
         * methods can call it while iterating that map.
         */
        public void detach()
        {
            table.removeEntry(service);
        }

        @Override
        public int compareTo(Object o)
        {
            return compareLinks((ServiceLinkEntry) o);
        }
    }

    /**
     * Same role as ServiceLinkEntry for V2 data, where entries live inside a bouquet ChannelBean,
     * so detach removes the entry from that bouquet.
     */
    private static class BouquetLinkEntry implements Comparable {

        ChannelBean bouquet;

        LogicalChannelDescriptorEntryBean service;

        public BouquetLinkEntry(@Nonnull ChannelBean bouquet, @Nonnull LogicalChannelDescriptorEntryBean service)
        {
            this.bouquet = bouquet;
            this.service = service;
        }

        public int compareLinks(BouquetLinkEntry aOther)
        {
            if (aOther != null) return service.getServiceId().compareTo(aOther.service.getServiceId());
            else return 1;
        }

        @Override
        public boolean equals(Object aOther)
        {
            if (aOther instanceof BouquetLinkEntry)
            {
                BouquetLinkEntry other = (BouquetLinkEntry) aOther;
                return Equivalence.equals().equivalent(service.getServiceId(), other.service.getServiceId());
            }
            else return false;
        }

        @Override
        public int hashCode()
        {
            return getClass().hashCode() * 13 + (service.getServiceId() == null ? -1 : service.getServiceId().hashCode());
        }

        public void detach()
        {
            bouquet.removeEntry(service);
        }

        @Override
        public int compareTo(Object o)
        {
            return compareLinks((BouquetLinkEntry) o);
        }
    }

    /**
     * Source of the wizard model; the delivery type is read from it on each public call, so a
     * change in the model takes effect on the next call.
     */
    private final WizardController<WizardModel> provider;

    public ChannelListOrganizer(@Nonnull WizardController<WizardModel> aModelProvider)
    {
        provider = aModelProvider;
    }

    private WizardController<WizardModel> getProvider()
    {
        return provider;
    }

    /**
     * DVB-C handles the two NorDig variants; DVB-T also handles Fransat and IEC 62216. A missing
     * store entry, a null spec, NOLCNSUPPORT, an unlisted spec or any other delivery type leaves
     * the store unchanged.
     */
    public void applyLcnRules(@Nonnull NitLcnStore aUpdateStore)
    {
        switch (getProvider().getData().getDeliveryType())
        {
            case DVBC:
                DvbcNitLcnStoreEntry dvbcStoreEntry = aUpdateStore.getDvbcStore();
                if (dvbcStoreEntry != null)
                {
                    DvbcNitLcnSpec dvbcLcnSpec = dvbcStoreEntry.getLcnSpec();
                    if (dvbcLcnSpec != null)
                    {
                        switch(dvbcLcnSpec)
                        {
                            case NORDICSPECLCDV1:
                            {
                                applyNordigOrdering(dvbcStoreEntry);
                                break;
                            }
                            case NORDICSPECLCDV2:
                            {
                                applyNordigBouquetOrdering(dvbcStoreEntry);
                                break;
                            }
                            case NOLCNSUPPORT: break;
                        }
                    }
                }
                break;
            case DVBT:
                DvbtNitLcnStoreEntry dvbtStoreEntry = aUpdateStore.getDvbtStore();
                if (dvbtStoreEntry != null)
                {
                    DvbtNitLcnSpec dvbtLcnSpec = dvbtStoreEntry.getLcnSpec(); 
                    if (dvbtLcnSpec != null)
                    {
                        switch(dvbtLcnSpec)
                        {
                            case NORDICSPECLCDV1:
                            {
                                applyNordigOrdering(dvbtStoreEntry);
                                break;
                            }
                            case NORDICSPECLCDV2:
                            {
                                applyNordigBouquetOrdering(dvbtStoreEntry);
                                break;
                            }
                            case FRANSATPRO:
                            {
                                applyFransatOrdering(dvbtStoreEntry);
                                break;
                            }
                            case IEC62216:
                            {
                                applyIec62216Ordering(dvbtStoreEntry);
                                break;
                            }
                            case NOLCNSUPPORT: break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs three passes over all tables of the store: prune and key V1 entries, detach duplicates
     * per key, then clear V2 HD simulcast references whose target cannot be found. Example:
     * services 10 and 12 both on channel 1 share a key; 10 sorts first, so 12 is detached from its
     * descriptor.
     */
    private void applyFransatOrdering(AbstractNitBean<?> dvbtStoreEntry)
    {
        TreeMultimap<FransatSortKey, ServiceLinkEntry> lcnEntryStore = TreeMultimap.create();
        for (NetworkInformationTable table : dvbtStoreEntry.getTables())
        {
            LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = table.getLogicalChannelV1();
            if (lcnV1 != null) 
            {
                // The explicit iterator allows removal in place; an entry whose service is absent
                // from this table or lacks FRANSATPRO support is deleted from the descriptor and
                // never keyed.
                for (Iterator<LogicalChannelDescriptorEntryBean> iterator = lcnV1.getEntries().iterator(); iterator.hasNext();)
                {
                    LogicalChannelDescriptorEntryBean entry = iterator.next();
                    ServiceBean service = table.findService(entry.getServiceId());
                    if (service != null && service.getServiceType().isSupported(Standard.FRANSATPRO))
                    {
                        ServiceLinkEntry serviceLinkEntry = new ServiceLinkEntry(lcnV1, entry);
                        // Keys from every table go into one map, so duplicates are found across
                        // the whole store, not per table.
                        lcnEntryStore.put(new FransatSortKey(service.getServiceType(), entry.getLogicalChannelNumber()), serviceLinkEntry);
                    }
                    else iterator.remove();
                }
            }
        }
        // Keep the first entry of each key, detach the duplicates
        for (FransatSortKey key : lcnEntryStore.keySet())
        {
            // TreeMultimap returns each key's values sorted by service id, so the entry kept is
            // the one with the lowest service id, not the first one read. A link whose service id
            // equals one already under the key is not stored, so it is neither kept in the map nor
            // detached.
            Iterator<ServiceLinkEntry> iterator = lcnEntryStore.get(key).iterator();
            // Every key in keySet has at least one value, so this next() does not throw; it steps
            // over the entry that is kept.
            iterator.next();
            while (iterator.hasNext()) iterator.next().detach();
        }
        // HD Simulcast replacement
        for (NetworkInformationTable table : dvbtStoreEntry.getTables())
        {
            LogicalChannelDescriptorNorDigVersion2Bean lcnV2 = table.getLogicalChannelV2();
            if (lcnV2 != null) 
            {
                for (Iterator<ChannelBean> iterator = lcnV2.getEntries().iterator(); iterator.hasNext();)
                {
                    for (LogicalChannelDescriptorEntryBean entry : iterator.next().getEntries())
                    {
                        ServiceIdentifier replacementService = entry.getHdSimulcastReplacementService();
                        if (replacementService != null) 
                        {
                            // The reference survives only if the store has a table for the
                            // target's original network and transport stream and that table lists
                            // the service. Example: a reference to service 301 on a stream with no
                            // table gets null from findTable and is cleared.
                            NetworkInformationTable replacementTable = dvbtStoreEntry.findTable(new TransportStreamKey(replacementService.getOriginalNetworkId(), replacementService.getTransportStreamId()));
                            if (replacementTable == null || replacementTable.findService(replacementService.getServiceId()) == null)
                            {
                                entry.setHdSimulcastReplacementService(null);
                            }
                        }
                    }
                }                
            }
        }
    }

    /**
     * Same three passes as applyFransatOrdering, keyed with Iec62216SortKey and filtered by
     * IEC62216 support; the two bodies differ only in key type and standard.
     */
    private void applyIec62216Ordering(AbstractNitBean<?> dvbtStoreEntry)
    {
        TreeMultimap<Iec62216SortKey, ServiceLinkEntry> lcnEntryStore = TreeMultimap.create();
        for (NetworkInformationTable table : dvbtStoreEntry.getTables())
        {
            LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = table.getLogicalChannelV1();
            if (lcnV1 != null) 
            {
                for (Iterator<LogicalChannelDescriptorEntryBean> iterator = lcnV1.getEntries().iterator(); iterator.hasNext();)
                {
                    LogicalChannelDescriptorEntryBean entry = iterator.next();
                    ServiceBean service = table.findService(entry.getServiceId());
                    // Entries whose service is unknown to this table or not IEC62216-capable are
                    // removed from the V1 descriptor here and take no part in the duplicate
                    // search.
                    if (service != null && service.getServiceType().isSupported(Standard.IEC62216))
                    {
                        ServiceLinkEntry serviceLinkEntry = new ServiceLinkEntry(lcnV1, entry);
                        lcnEntryStore.put(new Iec62216SortKey(service.getServiceType(), entry.getLogicalChannelNumber()), serviceLinkEntry);
                    }
                    else iterator.remove();
                }
            }
        }
        // Keep the first entry of each key, detach the duplicates
        for (Iec62216SortKey key : lcnEntryStore.keySet())
        {
            // Keeps the lowest service id per key and detaches the rest from their own
            // descriptors, which may belong to other tables.
            Iterator<ServiceLinkEntry> iterator = lcnEntryStore.get(key).iterator();
            iterator.next();
            while (iterator.hasNext()) iterator.next().detach();
        }
        // HD Simulcast replacement
        for (NetworkInformationTable table : dvbtStoreEntry.getTables())
        {
            LogicalChannelDescriptorNorDigVersion2Bean lcnV2 = table.getLogicalChannelV2();
            if (lcnV2 != null) 
            {
                for (Iterator<ChannelBean> iterator = lcnV2.getEntries().iterator(); iterator.hasNext();)
                {
                    for (LogicalChannelDescriptorEntryBean entry : iterator.next().getEntries())
                    {
                        ServiceIdentifier replacementService = entry.getHdSimulcastReplacementService();
                        if (replacementService != null) 
                        {
                            NetworkInformationTable replacementTable = dvbtStoreEntry.findTable(new TransportStreamKey(replacementService.getOriginalNetworkId(), replacementService.getTransportStreamId()));
                            if (replacementTable == null || replacementTable.findService(replacementService.getServiceId()) == null)
                            {
                                entry.setHdSimulcastReplacementService(null);
                            }
                        }
                    }
                }                
            }
        }
    }

    /**
     * Prunes and de-duplicates V1 entries like the Fransat ordering but with NorDig keys and no HD
     * simulcast pass. Example: TV services 20 and 25 on channel 3 collide and 25 is detached,
     * while a radio service 30 on channel 3 gets its own key when profile.compare separates it
     * from the TV profile.
     */
    private void applyNordigOrdering(AbstractNitBean<?> aStoreEntry)
    {
        TreeMultimap<NordigSortKey, ServiceLinkEntry> lcnEntryStore = TreeMultimap.create();
        for (NetworkInformationTable table : aStoreEntry.getTables())
        {
            LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = table.getLogicalChannelV1();
            if (lcnV1 != null) 
            {
                for (Iterator<LogicalChannelDescriptorEntryBean> iterator = lcnV1.getEntries().iterator(); iterator.hasNext();)
                {
                    LogicalChannelDescriptorEntryBean entry = iterator.next();
                    ServiceBean service = table.findService(entry.getServiceId());
                    // Services not supported under NORDIG, or missing from the table, are dropped
                    // from the descriptor before keying.
                    if (service != null && service.getServiceType().isSupported(Standard.NORDIG))
                    {
                        ServiceLinkEntry serviceLinkEntry = new ServiceLinkEntry(lcnV1, entry);
                        lcnEntryStore.put(new NordigSortKey(service.getServiceType(), entry.getLogicalChannelNumber()), serviceLinkEntry);
                    }
                    else iterator.remove();
                }
            }
        }
        // Keep the first entry of each key, detach the duplicates
        for (NordigSortKey key : lcnEntryStore.keySet())
        {
            Iterator<ServiceLinkEntry> iterator = lcnEntryStore.get(key).iterator();
            iterator.next();
            while (iterator.hasNext()) iterator.next().detach();
        }
    }

    /**
     * V2 counterpart of applyNordigOrdering: entries of every bouquet in every table feed one map,
     * so the same channel number and kind in two bouquets counts as a duplicate and only the
     * lowest service id keeps it.
     */
    private void applyNordigBouquetOrdering(AbstractNitBean<?> aStoreEntry)
    {
        TreeMultimap<NordigSortKey, BouquetLinkEntry> lcnEntryStore = TreeMultimap.create();
        for (NetworkInformationTable table : aStoreEntry.getTables())
        {
            LogicalChannelDescriptorNorDigVersion2Bean lcnV2 = table.getLogicalChannelV2();
            if (lcnV2 != null) 
            {
                for (ChannelBean bouquet : lcnV2.getEntries())
                {
                    // Removal goes through each bouquet's own entry iterator; the outer loop over
                    // bouquets is not changed while it runs.
                    for (Iterator<LogicalChannelDescriptorEntryBean> iterator = bouquet.getEntries().iterator(); iterator.hasNext();)
                    {
                        LogicalChannelDescriptorEntryBean entry = iterator.next();
                        ServiceBean service = table.findService(entry.getServiceId());
                        if (service != null && service.getServiceType().isSupported(Standard.NORDIG))
                        {
                            BouquetLinkEntry serviceLinkEntry = new BouquetLinkEntry(bouquet, entry);
                            lcnEntryStore.put(new NordigSortKey(service.getServiceType(), entry.getLogicalChannelNumber()), serviceLinkEntry);
                        }
                        else iterator.remove();
                    }                    
                }
            }
        }
        // Keep the first entry of each key, detach the duplicates
        for (NordigSortKey key : lcnEntryStore.keySet())
        {
            // Detaching removes the duplicate from whichever bouquet holds it, which may sit in
            // another table than the kept entry.
            Iterator<BouquetLinkEntry> iterator = lcnEntryStore.get(key).iterator();
            iterator.next();
            while (iterator.hasNext()) iterator.next().detach();
        }
    }

    /**
     * With aRemoveModified false, every table with manual entry enabled goes and, in the tables
     * left, every service with it enabled; with aRemoveModified true only enabled tables that are
     * also marked modified go, and services are left alone.
     */
    public void filterServices(@Nonnull NitLcnStore aUpdateStore, boolean aRemoveModified)
    {
        // Stays null for a missing store entry or a delivery type other than DVB-T and DVB-C,
        // which turns the method into a no-op.
        Iterator<NetworkInformationTable> iterator = null;
        switch (getProvider().getData().getDeliveryType())
        {
            case DVBT:
                DvbtNitLcnStoreEntry dvbtEntry = aUpdateStore.getDvbtStore();
                if (dvbtEntry != null) iterator = dvbtEntry.getTables().iterator();
                break;
            case DVBC:
                DvbcNitLcnStoreEntry dvbcEntry = aUpdateStore.getDvbcStore();
                if (dvbcEntry != null) iterator = dvbcEntry.getTables().iterator();
                break;
        }
        if (iterator != null)
        {
            while (iterator.hasNext()) 
            {
                NetworkInformationTable table = iterator.next();
                // Tables with manual entry enabled are settled here and skipped afterwards, so
                // their services are never filtered.
                if (ManualEntry.ENABLED.equals(table.getManualEntry()))
                {
                    // Parsed as (aRemoveModified && modified) || !aRemoveModified; removal goes
                    // through the iterator so the table list can shrink while it is walked.
                    if (aRemoveModified && table.isModified() || !aRemoveModified) iterator.remove();
                    continue;
                }
                // With aRemoveModified true this pass is skipped, so services flagged ENABLED are
                // kept.
                if (!aRemoveModified)
                {
                    for (Iterator<ServiceBean> serviceIterator = table.getServices().iterator(); serviceIterator.hasNext();)
                    {
                        ServiceBean service = serviceIterator.next();
                        if (ManualEntry.ENABLED.equals(service.getManualEntry())) serviceIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Marks every table and service of the current delivery type's store as manual entries and
     * records which tables changed. A table that was not ENABLED before, null included, gets
     * modified true, one that was gets false; a following filterServices(store, true) with no
     * change in between therefore removes the tables this call switched.
     */
    public void resetVisibility(NitLcnStore aUpdateStore)
    {
        DvbtNitLcnStoreEntry dvbtEntry = null;
        DvbcNitLcnStoreEntry dvbcEntry = null;
        switch (getProvider().getData().getDeliveryType())
        {
            case DVBT:
                dvbtEntry = aUpdateStore.getDvbtStore();
                if (dvbtEntry != null)
                {
                    for (NetworkInformationTable table : dvbtEntry.getTables())
                    {
                        // Must run before setManualEntry on the next line, since it reads the
                        // value that line overwrites.
                        table.setModified(table.getManualEntry() != ManualEntry.ENABLED);
                        table.setManualEntry(ManualEntry.ENABLED);
                        for (ServiceBean service : table.getServices()) service.setManualEntry(ManualEntry.ENABLED);
                    }
                }
                break;
            case DVBC:
                dvbcEntry = aUpdateStore.getDvbcStore();
                if (dvbcEntry != null)
                {
                    for (NetworkInformationTable table : dvbcEntry.getTables())
                    {
                        table.setModified(table.getManualEntry() != ManualEntry.ENABLED);
                        table.setManualEntry(ManualEntry.ENABLED);
                        for (ServiceBean service : table.getServices()) service.setManualEntry(ManualEntry.ENABLED);
                    }
                }
                break;
        }
    }

    /**
     * When the keys differ, rewrites each HD simulcast reference in the V1 entries and V2 bouquet
     * entries of aDeliveryTable that named the old original network and transport stream ids,
     * keeping the service id. Example: moving from (1, 5) to (1, 6) turns (1, 5, 301) into (1, 6,
     * 301); equal keys change nothing.
     */
    public void remapTransportKey(TransportStreamKey aPreviousTransport, TransportStreamKey aCurrentTransport, NitLcnStore aUpdateData, AbstractNitBean<?> aDeliveryTable)
    {
        if (!aPreviousTransport.equals(aCurrentTransport))
        {
            for (NetworkInformationTable table : aDeliveryTable.getTables())
            {
                LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = table.getLogicalChannelV1();
                if (lcnV1 != null)
                {
                    for (LogicalChannelDescriptorEntryBean entry : lcnV1.getEntries())
                    {
                        ServiceIdentifier replacementService = entry.getHdSimulcastReplacementService();
                        if (replacementService != null) 
                        {
                            // Both ids must match; a reference sharing only the network id is left
                            // as is.
                            if (aPreviousTransport.getOriginalNetworkId().equals(replacementService.getOriginalNetworkId()) && 
                                    aPreviousTransport.getTransportStreamId().equals(replacementService.getTransportStreamId()))
                            {
                                // A new ServiceIdentifier is set rather than the old one being
                                // edited.
                                entry.setHdSimulcastReplacementService(new ServiceIdentifier(aCurrentTransport.getOriginalNetworkId(), aCurrentTransport.getTransportStreamId(), replacementService.getServiceId()));
                            }
                        }
                    }
                }
                LogicalChannelDescriptorNorDigVersion2Bean lcnV2 = table.getLogicalChannelV2();
                if (lcnV2 != null)
                {
                    for (Iterator<ChannelBean> iterator = lcnV2.getEntries().iterator(); iterator.hasNext();)
                    {
                        for (LogicalChannelDescriptorEntryBean entry : iterator.next().getEntries())
                        {
                            ServiceIdentifier replacementService = entry.getHdSimulcastReplacementService();
                            if (replacementService != null) 
                            {
                                // Same test as for V1 entries, applied to each entry of each
                                // bouquet.
                                if (aPreviousTransport.getOriginalNetworkId().equals(replacementService.getOriginalNetworkId()) && 
                                        aPreviousTransport.getTransportStreamId().equals(replacementService.getTransportStreamId()))
                                {
                                    entry.setHdSimulcastReplacementService(new ServiceIdentifier(aCurrentTransport.getOriginalNetworkId(), aCurrentTransport.getTransportStreamId(), replacementService.getServiceId()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps one service for another in aUpdateTable and updates the LCN data the spec uses: V1
     * entries for NORDICSPECLCDV1, V2 bouquet entries for NORDICSPECLCDV2, the service list only
     * for NOLCNSUPPORT, and for Fransat and IEC 62216 also HD simulcast references across the
     * whole DVB-T store. A null store entry or spec changes nothing.
     */
    public void replaceService(ServiceBean aPreviousService, ServiceBean aCurrentService, NitLcnStore aUpdateStore, NetworkInformationTable aUpdateTable)
    {
        DvbtNitLcnStoreEntry dvbtEntry = null;
        DvbcNitLcnStoreEntry dvbcEntry = null;
        switch (getProvider().getData().getDeliveryType())
        {
            case DVBC:
                dvbcEntry = aUpdateStore.getDvbcStore();
                if (dvbcEntry != null)
                {
                    DvbcNitLcnSpec lcnSpec = dvbcEntry.getLcnSpec();
                    if (lcnSpec != null)
                    {
                        switch(lcnSpec)
                        {
                            case NORDICSPECLCDV1:
                            {
                                swapServiceInList(aPreviousService, aCurrentService, aUpdateTable);
                                break;
                            }
                            case NORDICSPECLCDV2:
                            {
                                swapServiceNordig(aPreviousService, aCurrentService, aUpdateTable);
                                break;
                            }
                            case NOLCNSUPPORT:
                            {
                                swapServiceOnly(aPreviousService, aCurrentService, aUpdateTable);
                                break;
                            }
                        }
                    }
                }
                break;
            case DVBT:
                dvbtEntry = aUpdateStore.getDvbtStore();
                if (dvbtEntry != null)
                {
                    DvbtNitLcnSpec lcnSpec = dvbtEntry.getLcnSpec();
                    if (lcnSpec != null)
                    {
                        switch(lcnSpec)
                        {
                            case NORDICSPECLCDV1:
                            {
                                swapServiceInList(aPreviousService, aCurrentService, aUpdateTable);
                                break;
                            }
                            case NORDICSPECLCDV2:
                            {
                                swapServiceNordig(aPreviousService, aCurrentService, aUpdateTable);
                                break;
                            }
                            case FRANSATPRO:
                            {
                                replaceFransatService(aPreviousService, aCurrentService, aUpdateTable, dvbtEntry);
                                break;
                            }
                            case IEC62216:
                            {
                                replaceIec62216Service(aPreviousService, aCurrentService, aUpdateTable, dvbtEntry);
                                break;
                            }
                            case NOLCNSUPPORT:
                            {
                                swapServiceOnly(aPreviousService, aCurrentService, aUpdateTable);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fransat replacement takes the same steps as IEC 62216, so it delegates unchanged.
     */
    private void replaceFransatService(ServiceBean aPreviousService, ServiceBean aCurrentService, NetworkInformationTable aUpdateTable, AbstractNitBean<?> aDeliveryTable)
    {
        replaceIec62216Service(aPreviousService, aCurrentService, aUpdateTable, aDeliveryTable);
    }

    /**
     * After swapping the service and its V1 entries, scans V1 entries of every table in the store
     * for HD simulcast references that target the old service id on the update table's network and
     * transport stream. Example: with the update table at (1, 5), replacing 301 by 302 turns (1,
     * 5, 301) into (1, 5, 302) but keeps (1, 6, 301).
     */
    private void replaceIec62216Service(ServiceBean aPreviousService, ServiceBean aCurrentService, NetworkInformationTable aUpdateTable, AbstractNitBean<?> aDeliveryTable)
    {
        swapServiceInList(aPreviousService, aCurrentService, aUpdateTable);
        for (NetworkInformationTable table : aDeliveryTable.getTables())
        {
            LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = table.getLogicalChannelV1();
            if (lcnV1 != null)
            {
                for (LogicalChannelDescriptorEntryBean entry : lcnV1.getEntries())
                {
                    ServiceIdentifier replacementService = entry.getHdSimulcastReplacementService();
                    if (replacementService != null) 
                    {
                        if (aPreviousService.getServiceId().equals(replacementService.getServiceId()) && 
                                aUpdateTable.getNitPrimaryKey().getOriginalNetworkId().equals(replacementService.getOriginalNetworkId()) && 
                                aUpdateTable.getNitPrimaryKey().getTransportStreamId().equals(replacementService.getTransportStreamId()))
                        {
                            entry.setHdSimulcastReplacementService(new ServiceIdentifier(replacementService.getOriginalNetworkId(), replacementService.getTransportStreamId(), aCurrentService.getServiceId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the new service at the old one's position so list order is kept, e.g. [A, B, C] with B
     * replaced gives [A, B2, C]; if no match is found the list stays as is, yet matching V1
     * entries are still renamed.
     */
    private void swapServiceInList(ServiceBean aPreviousService, ServiceBean aCurrentService, NetworkInformationTable aUpdateTable)
    {
        List<ServiceBean> serviceList = aUpdateTable.getServices();
        // indexOf relies on ServiceBean.equals and finds only the first match, so a second equal
        // service in the list is left in place.
        int index = serviceList.indexOf(aPreviousService);
        if (index != -1)
        {
            serviceList.remove(index);
            serviceList.add(index, aCurrentService);
        }
        LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = aUpdateTable.getLogicalChannelV1();
        if (lcnV1 != null)
        {
            for (LogicalChannelDescriptorEntryBean entry : lcnV1.getEntries())
            {
                // Every V1 entry carrying the old id is renamed, not only the first.
                if (aPreviousService.getServiceId().equals(entry.getServiceId())) entry.setServiceId(aCurrentService.getServiceId());
            }
        }
    }

    /**
     * Used when no LCN spec applies, so only the service list changes and no descriptor is
     * touched.
     */
    private void swapServiceOnly(ServiceBean aPreviousService, ServiceBean aCurrentService, NetworkInformationTable aUpdateTable)
    {
        List<ServiceBean> serviceList = aUpdateTable.getServices();
        int index = serviceList.indexOf(aPreviousService);
        if (index != -1)
        {
            serviceList.remove(index);
            serviceList.add(index, aCurrentService);
        }
    }

    /**
     * Like swapServiceInList, but renames the service id in the entries of every V2 bouquet of the
     * update table instead of V1 entries.
     */
    private void swapServiceNordig(ServiceBean aPreviousService, ServiceBean aCurrentService, NetworkInformationTable aUpdateTable)
    {
        List<ServiceBean> serviceList = aUpdateTable.getServices();
        int index = serviceList.indexOf(aPreviousService);
        if (index != -1)
        {
            serviceList.remove(index);
            serviceList.add(index, aCurrentService);
        }
        LogicalChannelDescriptorNorDigVersion2Bean lcnV2 = aUpdateTable.getLogicalChannelV2();
        if (lcnV2 != null)
        {
            for (Iterator<ChannelBean> iterator = lcnV2.getEntries().iterator(); iterator.hasNext();)
            {
                for (LogicalChannelDescriptorEntryBean entry : iterator.next().getEntries())
                {
                    if (aPreviousService.getServiceId().equals(entry.getServiceId())) entry.setServiceId(aCurrentService.getServiceId());
                }
            }
        }
    }

}

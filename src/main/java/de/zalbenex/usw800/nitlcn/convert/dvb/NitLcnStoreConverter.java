package de.zalbenex.usw800.nitlcn.convert.dvb;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.usw800.common.types.CountryCode;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry.DvbcNitLcnSpec;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry.DvbtNitLcnSpec;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitBasicConfigurationBean;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.channel.bean.ChannelBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion2Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.modulation.FixedVersion;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.dvb.model.ChannelListId;
import de.zalbenex.usw800.dvb.model.ChannelName;
import de.zalbenex.usw800.dvb.model.DataPresent;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.NetworkName;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.dvb.model.TransportStreamPresent;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.frontend.convert.ProtoConverters;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.Version;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

/**
 * Converter implementation.
 */
@SuppressWarnings("javadoc")
public final class NitLcnStoreConverter extends ProtoConverters {

    /**
     * The message must not be null, because its fields are read directly. A missing protocol
     * version becomes 1.
     */
    public static NitLcnStore convertStore(final Root.NitLcnStore store) {
        final NitLcnStore result = new NitLcnStore();

        if (store.hasProtocolVersion()) {
            result.setProtocolVersion(new Version(UnsignedInt.fromInt(store.getProtocolVersion())));
        } else {
            result.setProtocolVersion(new Version(UnsignedInt.fromInt(1)));
        }

        // Entries carrying neither extension are skipped. If several entries of the same kind
        // occur, each later one overwrites the earlier one, so the last DVB-C and the last DVB-T
        // entry win.
        for (final Root.AbstractNitLcnStoreEntry next : store.getEntryList()) {
            // DVB-C is tested first, so an entry that carries both extensions is converted only as
            // DVB-C.
            if (next.hasExtension(Root.DVBC.dVBC)) {
                final DvbcNitLcnStoreEntry entry = convertDvbc(next.getExtension(Root.DVBC.dVBC));
                // convertDvbc sets only the LCN spec. The configuration and tables are added here
                // from the outer entry, which holds them for both kinds.
                fillEntry(entry, next);
                result.setDvbcStore(entry);
            } else if (next.hasExtension(Root.DVBT.dVBT)) {
                final DvbtNitLcnStoreEntry entry = convertDvbt(next.getExtension(Root.DVBT.dVBT));
                fillEntry(entry, next);
                result.setDvbtStore(entry);

            }
        }

        return result;
    }

    /**
     * Replaces the bean's basic configuration only when the message has one. The tables list is
     * always replaced, in message order. convertNit can return null, and such results are added
     * unchanged, so the list may hold null elements in place of NITs that could not be converted.
     */
    private static void fillEntry(final AbstractNitBean<?> result,
            final Root.AbstractNitLcnStoreEntry entry) {

        if (entry.hasNitBasicConfig()) {
            result.setBasicConfig(convertBasicConfig(entry.getNitBasicConfig()));
        }

        final List<NetworkInformationTable> tables =
                new ArrayList<NetworkInformationTable>(entry.getEntryCount());
        for (final Root.NIT nit : entry.getEntryList()) {
            tables.add(convertNit(nit));
        }

        result.setTables(tables);
    }

    /**
     * Returns null when the NIT has no primary key, the key lacks its network or transport stream
     * id, or a cable or terrestrial descriptor is present but holds an unknown code. Logical
     * channel descriptors and services never cause a null result.
     */
    @CheckForNull
    private static NetworkInformationTable convertNit(@Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NIT nit) {
        NetworkInformationTable result = null;

        if (nit.hasPrimaryKey()) {
            final TransportStreamKey key = convertPrimaryKey(nit.getPrimaryKey());
            // convertPrimaryKey gives null unless both the original network id and the transport
            // stream id are present. Such a NIT cannot be keyed and is dropped.
            if (null == key) {
                return null;
            }
            result = new NetworkInformationTable(key);

            // An absent descriptor simply stays unset. A present descriptor that fails to convert
            // discards the whole table, not just the descriptor.
            if (nit.hasCableDeliverySystemDescriptor()) {
                final CableDescriptor value = convertCable(nit.getCableDeliverySystemDescriptor());
                if (null == value) {
                    return null;
                }

                result.setCableDelivery(value);
            }

            if (nit.hasTerrestriaDeliverySystemDescriptor()) {
                final TerrestrialDescriptor value =
                        convertTerrestrial(nit.getTerrestriaDeliverySystemDescriptor());
                if (null == value) {
                    return null;
                }

                result.setTerrestrialDelivery(value);
            }

            // The NorDig version 1 and version 2 descriptors are independent, and a NIT may carry
            // either, both or neither.
            if (nit.hasLogicalChannelDescriptorNorDigVersion1()) {
                final LogicalChannelDescriptorNorDigVersion1Bean list = convertChannelDescriptorV1(
                        nit.getLogicalChannelDescriptorNorDigVersion1());
                result.setLogicalChannelV1(list);
            }

            if (nit.hasLogicalChannelDescriptorNorDigVersion2()) {
                final LogicalChannelDescriptorNorDigVersion2Bean list = convertChannelDescriptorV2(
                        nit.getLogicalChannelDescriptorNorDigVersion2());
                result.setLogicalChannelV2(list);
            }

            // The NIT-level manual entry flag is read without a presence check. An unset field
            // yields the protobuf default for the field instead of the explicit DISABLED used for
            // services.
            result.setManualEntry(toManualEntryFlag(nit.getManualEntry()));

            // Every service is converted and kept, because convertService never returns null. The
            // count and order match the message.
            final List<ServiceBean> services = new ArrayList<ServiceBean>(nit.getServiceCount());
            for (final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.Service next : nit
                    .getServiceList()) {
                services.add(convertService(next));
            }
            result.setServices(services);
        }

        return result;
    }

    /**
     * The service id and service type are always read through their getters. Description and name
     * are set only when present, and a missing manual entry flag becomes DISABLED.
     */
    @Nonnull
    private static ServiceBean convertService(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.Service service) {
        final ServiceBean result = new ServiceBean(toServiceId(service.getSid()),
                toServiceType(service.getServiceType()));

        if (service.hasDescription()) {
            result.setDescription(toUserNote(service.getDescription()));
        }

        if (service.hasServiceName()) {
            result.setServiceName(toServiceName(service.getServiceName()));
        }

        if (service.hasManualEntry()) {
            result.setManualEntry(toManualEntryFlag(service.getManualEntry()));
        } else {
            result.setManualEntry(ManualEntry.DISABLED);
        }

        return result;
    }

    /**
     * Channels whose country code is unknown are skipped, so the result can be shorter than the
     * message. For example, three channels with an unrecognised code on the middle one give two
     * entries.
     */
    @Nonnull
    private static LogicalChannelDescriptorNorDigVersion2Bean convertChannelDescriptorV2(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorNorDigVersion2 version) {
        final LogicalChannelDescriptorNorDigVersion2Bean result =
                new LogicalChannelDescriptorNorDigVersion2Bean();
        final List<ChannelBean> entries = new ArrayList<ChannelBean>(version.getChannelCount());
        for (final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.Channel next : version
                .getChannelList()) {
            final ChannelBean channel = convertChannel(next);
            if (null != channel) {
                entries.add(channel);
            }
        }
        result.setEntries(entries);

        return result;
    }

    /**
     * Returns null only for an unknown country code. Otherwise it builds the channel from its list
     * id, list name and country, and converts every descriptor entry without filtering.
     */
    @CheckForNull
    private static ChannelBean convertChannel(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.Channel channel) {
        final CountryCode countryCode = toCountryCode(channel.getCountryCode());
        if (null == countryCode) {
            return null;
        }
        final ChannelBean result = new ChannelBean(toChannelListId(channel.getChannelListId()),
                toChannelListName(channel.getChannelListName()), countryCode);

        final List<LogicalChannelDescriptorEntryBean> list =
                new ArrayList<LogicalChannelDescriptorEntryBean>(channel.getEntryCount());
        for (final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorEntry next : channel
                .getEntryList()) {
            list.add(convertChannelEntry(next));
        }

        result.setEntries(list);

        return result;
    }

    /**
     * A null result signals an id that CountryCode.fromId does not recognise, and it makes
     * convertChannel drop the channel.
     */
    @CheckForNull
    private static CountryCode toCountryCode(final int countryCode) {
        return CountryCode.fromId(countryCode);
    }

    @Nonnull
    private static ChannelName toChannelListName(@Nonnull final String name) {
        return new ChannelName(name);
    }

    @Nonnull
    private static ChannelListId toChannelListId(final int channelListId) {
        return new ChannelListId(channelListId);
    }

    /**
     * Unlike version 2, version 1 holds descriptor entries directly. Each one is converted and
     * kept in message order.
     */
    @Nonnull
    private static LogicalChannelDescriptorNorDigVersion1Bean convertChannelDescriptorV1(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorNorDigVersion1 version) {
        final LogicalChannelDescriptorNorDigVersion1Bean result =
                new LogicalChannelDescriptorNorDigVersion1Bean();
        final List<LogicalChannelDescriptorEntryBean> entries =
                new ArrayList<LogicalChannelDescriptorEntryBean>(version.getEntryCount());
        for (final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorEntry next : version
                .getEntryList()) {
            entries.add(convertChannelEntry(next));
        }
        result.setEntries(entries);

        return result;
    }

    /**
     * The service id, logical channel number and visibility flag are always mapped. The HD
     * simulcast replacement is attached only when the message has one.
     */
    @Nonnull
    private static LogicalChannelDescriptorEntryBean convertChannelEntry(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorEntry entry) {
        final LogicalChannelDescriptorEntryBean result = new LogicalChannelDescriptorEntryBean(
                toServiceId(entry.getSId()), toLogicalChannelNumber(entry
                        .getLogicalChannelNumber()), toVisibility(entry.getVisibleServiceFlag()));
        if (entry.hasHdSimulcastReplacementService()) {
            result.setHdSimulcastReplacementService(
                    convertHdSimulcast(entry.getHdSimulcastReplacementService()));
        }
        return result;
    }

    /**
     * true maps to PRESENT and false to ABSENT.
     */
    @Nonnull
    private static TransportStreamPresent toVisibility(final boolean visible) {
        return visible ? TransportStreamPresent.PRESENT : TransportStreamPresent.ABSENT;

    }

    @Nonnull
    private static LogicalChannelNumber toLogicalChannelNumber(final int logicalChannelNumber) {
        return new LogicalChannelNumber(logicalChannelNumber);
    }

    /**
     * Builds the replacement service's identity from three values: original network id, transport
     * stream id and service id.
     */
    @Nonnull
    private static ServiceIdentifier convertHdSimulcast(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.HDSimulcastReplacementService service) {
        return new ServiceIdentifier(toNetworkId(service.getOriginalNetworkId()),
                wrapTsId(service.getTransportStreamId()), toServiceId(service.getSId()));
    }

    /**
     * Of the converted fields, only constellation, hierarchy, both code rates, guard interval and
     * transmission mode are checked for null. The first one that does not map ends the conversion
     * with null, and the fields after it are not examined.
     */
    @CheckForNull
    private static TerrestrialDescriptor convertTerrestrial(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.TerrestriaDeliverySystemDescriptor descriptor) {

        final Frequency centreFrequency = toFrequency(descriptor.getCentreFrequency());
        final CofdmBandwidth bandwidth = toBandwidth(descriptor.getBandwidth());
        final PriorityStreamSelection priority = toPriority(descriptor.getPriority());
        final TimeSlicing timeSlicingIndicator =
                toTimeSlicingIndicator(descriptor.getTimeSlicingIndicator());
        final MpeFecFlag mpeFecIndicator = toMpeFecIndicator(descriptor.getMpeFecIndicator());
        final CofdmQamConstellation constellation = toConstellation(descriptor.getConstellation());
        // An unknown constellation id returns null at once, so convertNit discards the whole
        // table.
        if (null == constellation) {
            return null;
        }
        final HierarchyInformation hieraricalInformation =
                toHierarchy(descriptor.getHierarchyInformation());
        if (null == hieraricalInformation) {
            return null;
        }
        final CofdmCodeRate codeRateHP = toCodeRate(descriptor.getCodeRateHP());
        if (null == codeRateHP) {
            return null;
        }
        // The low-priority code rate uses the same lookup and rule as the high-priority one, so an
        // unknown value in either rejects the descriptor.
        final CofdmCodeRate codeRateLP = toCodeRate(descriptor.getCodeRateLP());
        if (null == codeRateLP) {
            return null;
        }
        final CofdmGuardIntervall guardInterval = toGuardInterval(descriptor.getGuardInterval());
        if (null == guardInterval) {
            return null;
        }
        final CofdmCarrierMode transmissionMode =
                toTransmissionMode(descriptor.getTransmissionMode());
        if (null == transmissionMode) {
            return null;
        }
        final OtherFrequencyFlag otherFrequencyFlag =
                toOtherFrequencyFlag(descriptor.getOtherFrequencyFlag());

        return new TerrestrialDescriptor(centreFrequency, bandwidth, priority, timeSlicingIndicator,
                mpeFecIndicator, constellation, hieraricalInformation, codeRateHP, codeRateLP,
                guardInterval, transmissionMode, otherFrequencyFlag);

    }

    @Nonnull
    private static OtherFrequencyFlag toOtherFrequencyFlag(final int otherFrequencyFlag) {
        // Only 0 means no other frequency. Any other value, whether 1 or a larger number, maps to
        // OTHER_FREQUENCY.
        return 0 == otherFrequencyFlag
                ? OtherFrequencyFlag.NO_OTHER_FREQUENCY : OtherFrequencyFlag.OTHER_FREQUENCY;
    }

    @CheckForNull
    private static CofdmCarrierMode toTransmissionMode(final int transmissionMode) {
        // The mapping is 0 to 2K, 1 to 8K and 2 to 4K. Any other value, such as 3, gives null,
        // which makes convertTerrestrial return null.
        switch (transmissionMode) {
            case 0:
                return CofdmCarrierMode.MODE_2K;
            case 1:
                return CofdmCarrierMode.MODE_8K;
            case 2:
                return CofdmCarrierMode.MODE_4K;
            default:
                return null;
        }
    }

    @CheckForNull
    private static CofdmBandwidth toBandwidth(final int bandwidth) {
        // The mapping is 0 to 8 MHz, 1 to 7 MHz, 2 to 6 MHz and 3 to 5 MHz. Any other value gives
        // null.
        switch (bandwidth) {
            case 0:
                return CofdmBandwidth.BW_8MHZ;
            case 1:
                return CofdmBandwidth.BW_7MHZ;
            case 2:
                return CofdmBandwidth.BW_6MHZ;
            case 3:
                return CofdmBandwidth.BW_5MHZ;
            default:
                return null;
        }
    }

    @CheckForNull
    private static CofdmGuardIntervall toGuardInterval(final int guardInterval) {
        // The mapping is 0 to 1/32, 1 to 1/16, 2 to 1/8 and 3 to 1/4. Any other value gives null,
        // which rejects the terrestrial descriptor.
        switch (guardInterval) {
            case 0:
                return CofdmGuardIntervall.GUARD_1_32;
            case 1:
                return CofdmGuardIntervall.GUARD_1_16;
            case 2:
                return CofdmGuardIntervall.GUARD_1_8;
            case 3:
                return CofdmGuardIntervall.GUARD_1_4;
            default:
                return null;
        }
    }

    @CheckForNull
    private static CofdmCodeRate toCodeRate(final int codeRateValue) {
        return CofdmCodeRate.fromId(codeRateValue);
    }

    @CheckForNull
    private static HierarchyInformation toHierarchy(final int hieraricalInformation) {
        return HierarchyInformation.fromId(hieraricalInformation);
    }

    @CheckForNull
    private static CofdmQamConstellation toConstellation(final int constellation) {
        return CofdmQamConstellation.fromId(constellation);
    }

    @Nonnull
    private static MpeFecFlag toMpeFecIndicator(final int indicatorValue) {
        // The mapping runs inverted: only 1 yields NOT_USED, and every other value, including 0,
        // yields USED.
        return 1 == indicatorValue ? MpeFecFlag.NOT_USED : MpeFecFlag.USED;
    }

    @Nonnull
    private static TimeSlicing toTimeSlicingIndicator(final int timeSlicingIndicator) {
        // The mapping runs inverted: only 1 yields OFF, and 0 or any other value yields ON.
        return 1 == timeSlicingIndicator ? TimeSlicing.OFF : TimeSlicing.ON;
    }

    @CheckForNull
    private static PriorityStreamSelection toPriority(final int priority) {
        // The int is boxed with Integer.valueOf because PriorityStreamSelection.fromId is called
        // with an Integer.
        return PriorityStreamSelection.fromId(Integer.valueOf(priority));
    }

    @CheckForNull
    private static CableDescriptor convertCable(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.CableDeliverySystemDescriptor descriptor) {

        // All five fields are converted before any check. Frequency and symbol rate always wrap
        // their raw value, while the two FEC codes and the modulation can come back null.
        final Frequency frequency = toFrequency(descriptor.getFrequency());
        final QamOuterFec fecOuter = toFecOuter(descriptor.getFecOuter());
        final QamInnerFec fecInner = toFecInner(descriptor.getFecInner());
        final QamModulation modulation = toModulation(descriptor.getModulation());
        final SymbolRate symbolrate = toSymbolRate(descriptor.getSymbolrate());

        // An unknown outer FEC, inner FEC or modulation makes the descriptor null, and convertNit
        // then drops the table.
        if ((null == fecOuter) || (null == fecInner) || (null == modulation)) {
            return null;
        }

        // The constructor takes the inner FEC before the outer FEC, the reverse of the order in
        // which they are read above.
        return new CableDescriptor(fecInner, fecOuter, frequency, modulation, symbolrate);
    }

    @CheckForNull
    private static QamModulation toModulation(final int value) {
        return QamModulation.fromValue(value);
    }

    @CheckForNull
    private static QamInnerFec toFecInner(final int value) {
        return QamInnerFec.fromId(value);
    }

    @CheckForNull
    private static QamOuterFec toFecOuter(final int value) {
        return QamOuterFec.fromId(value);
    }

    /**
     * This helper is shared by the terrestrial centre frequency and the cable frequency. It wraps
     * the long unchanged, with no unit conversion.
     */
    @Nonnull
    private static Frequency toFrequency(final long centreFrequency) {
        return new Frequency(centreFrequency);
    }

    @Nonnull
    private static ManualEntry toManualEntryFlag(final boolean manualEntry) {
        return manualEntry ? ManualEntry.ENABLED : ManualEntry.DISABLED;
    }

    /**
     * Returns a key only when both ids are present. A missing original network id or transport
     * stream id gives null.
     */
    @CheckForNull
    private static TransportStreamKey convertPrimaryKey(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NitPrimaryKey key) {
        if (key.hasOriginalNetworkId()) {
            final NetworkId onid = toNetworkId(key.getOriginalNetworkId());

            if (key.hasTransportStreamId()) {
                final TransportStreamId tsid = wrapTsId(key.getTransportStreamId());

                return new TransportStreamKey(onid, tsid);
            }
        }

        return null;
    }

    @Nonnull
    private static NitBasicConfigurationBean convertBasicConfig(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.common.types.Types.NitBasicConfig config) {

        // The network id and name are read without presence checks, so unset fields yield their
        // protobuf defaults.
        final NitBasicConfigurationBean result = new NitBasicConfigurationBean(
                toNetworkId(config.getNetworkId()), toNetworkName(config.getNetworkName()));
        // The fix-version flag is always set from the boolean. The fixed version number is applied
        // only when the message carries one, and otherwise stays as the bean's constructor left
        // it.
        result.setFixVersion(toVersionFlag(config.getFixVersionNumber()));
        if (config.hasFixedVersionNumber()) {
            result.setFixedVersion(toFixedVersion(config.getFixedVersionNumber()));
        }
        return result;
    }

    @Nonnull
    private static NetworkName toNetworkName(
            @Nonnull final String networkName) {
        return new NetworkName(networkName);
    }

    @Nonnull
    private static DataPresent toVersionFlag(final boolean flag) {
        return flag ? DataPresent.PRESENT : DataPresent.ABSENT;
    }

    @Nonnull
    private static FixedVersion toFixedVersion(final int fixedVersionNumber) {
        return FixedVersion.of(fixedVersionNumber);
    }

    @Nonnull
    private static DvbtNitLcnStoreEntry convertDvbt(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.DVBT dvbt) {
        final DvbtNitLcnStoreEntry result = new DvbtNitLcnStoreEntry();

        // A missing LCN spec becomes NOLCNSUPPORT, the same value StoreFactory uses for its
        // default DVB-T entry.
        if (dvbt.hasUsedNitLcnSpec()) {
            result.setLcnSpec(toDvbtSpec(dvbt.getUsedNitLcnSpec()));
        } else {
            result.setLcnSpec(DvbtNitLcnSpec.NOLCNSUPPORT);
        }

        return result;
    }

    @Nonnull
    private static DvbtNitLcnSpec toDvbtSpec(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.common.dvbt.Dvbt.DVBTNitLcnSpec usedNitLcnSpec) {
        // Four named specs are carried over one to one. Any other constant of the protobuf enum
        // falls to NOLCNSUPPORT.
        switch (usedNitLcnSpec) {
            case FRANSATPRO:
                return DvbtNitLcnSpec.FRANSATPRO;
            case IEC62216:
                return DvbtNitLcnSpec.IEC62216;
            case NORDICSPECLCDV1:
                return DvbtNitLcnSpec.NORDICSPECLCDV1;
            case NORDICSPECLCDV2:
                return DvbtNitLcnSpec.NORDICSPECLCDV2;
            default:
                return DvbtNitLcnSpec.NOLCNSUPPORT;
        }
    }

    @Nonnull
    private static DvbcNitLcnStoreEntry convertDvbc(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.DVBC dvbc) {
        final DvbcNitLcnStoreEntry result = new DvbcNitLcnStoreEntry();

        // A missing LCN spec becomes NOLCNSUPPORT, as in the DVB-T case.
        if (dvbc.hasUsedNitLcnSpec()) {
            result.setLcnSpec(toDvbcSpec(dvbc.getUsedNitLcnSpec()));
        } else {
            result.setLcnSpec(DvbcNitLcnSpec.NOLCNSUPPORT);
        }

        return result;
    }

    @Nonnull
    private static DvbcNitLcnSpec toDvbcSpec(
            @Nonnull final de.zalbenex.ses.protobuf.ufo.usw.nitlcn.common.dvbc.Dvbc.DVBCNitLcnSpec usedNitLcnSpec) {
        // Only the two NORDICSPECLCDV constants are carried over for cable. Every other protobuf
        // constant yields NOLCNSUPPORT.
        switch (usedNitLcnSpec) {
            case NORDICSPECLCDV1:
                return DvbcNitLcnSpec.NORDICSPECLCDV1;
            case NORDICSPECLCDV2:
                return DvbcNitLcnSpec.NORDICSPECLCDV2;
            default:
                return DvbcNitLcnSpec.NOLCNSUPPORT;
        }
    }

}

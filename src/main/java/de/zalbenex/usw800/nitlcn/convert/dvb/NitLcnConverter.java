/*
 * Converts the in-memory NIT/LCN store model into builders for the protobuf Root store message.
 * Control enters at nitLcnStoreBuilder, which emits an optional cable entry and then an optional
 * terrestrial entry. Both entries share nitBeanToBuilder for their basic configuration and tables,
 * and each carries its delivery-specific LCN spec as a protobuf extension. Every table descends
 * into delivery descriptors, NorDig logical channel descriptors and services, while small static
 * helpers turn enums and value objects into the integer codes the message fields hold. All methods
 * are static and build fresh builders, so no state survives between calls; most absent model
 * values simply leave the matching field unset.
 */
package de.zalbenex.usw800.nitlcn.convert.dvb;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.common.dvbc.Dvbc.DVBCNitLcnSpec;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.common.dvbt.Dvbt.DVBTNitLcnSpec;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.common.types.Types.NitBasicConfig;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.AbstractNitLcnStoreEntry;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.CableDeliverySystemDescriptor;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.Channel;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.DVBC;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.DVBT;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.HDSimulcastReplacementService;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorEntry;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorNorDigVersion1;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.LogicalChannelDescriptorNorDigVersion2;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NIT;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NitPrimaryKey;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.Service;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.TerrestriaDeliverySystemDescriptor;
import de.zalbenex.usw800.common.types.CountryCode;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.frontend.convert.ProtobufConverter;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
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
import de.zalbenex.usw800.modulation.FixedVersion;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nonnull;

/**
 * Stateless converter. The toIntFrom..., toLongFrom... and toStringFrom... helpers called below
 * are not declared here and come from the ProtobufConverter base class.
 */
public final class NitLcnConverter extends ProtobufConverter {

    /**
     * Unwraps the list id's numeric value and narrows it with intValue, so the field receives only
     * the int-sized part of that value.
     */
    private static int channelListIdToInt(@Nonnull final ChannelListId channelListId) {
        return channelListId.getValue().intValue();
    }


    @Nonnull
    private static String channelNameToString(@Nonnull final ChannelName channelName) {
        return channelName.getName();
    }


    @Nonnull
    private static int codeRateToInt(@Nonnull final CofdmCodeRate codeRate) {
        return codeRate.getId();
    }


    /**
     * Encodes bandwidth as a descending code: 5 MHz gives 3, 6 MHz gives 2, 7 MHz gives 1, and
     * every other constant falls to 0. Callers test for null first, because a switch on a null
     * enum throws NullPointerException.
     */
    private static int bandwidthToInt(@Nonnull final CofdmBandwidth bandwidth) {
        switch (bandwidth) {
        case BW_5MHZ:
            return 3;

        case BW_6MHZ:
            return 2;

        case BW_7MHZ:
            return 1;

        default:
            return 0;
        }
    }


    /**
     * Maps 2K to 0 and 8K to 1; every other carrier mode falls to the default code 2. Callers
     * guard against null before the switch.
     */
    @Nonnull
    private static int carrierModeToInt(@Nonnull final CofdmCarrierMode carrierMode) {
        switch (carrierMode) {
        case MODE_2K:
            return 0;

        case MODE_8K:
            return 1;

        default:
            return 2;
        }
    }


    /**
     * Maps the guard fraction to a rising code: 1/32 gives 0, 1/16 gives 1, 1/8 gives 2, and any
     * other interval gives 3.
     */
    @Nonnull
    private static int guardIntervalToInt(@Nonnull final CofdmGuardIntervall guardInterval) {
        switch (guardInterval) {
        case GUARD_1_32:
            return 0;

        case GUARD_1_16:
            return 1;

        case GUARD_1_8:
            return 2;

        default:
            return 3;
        }
    }


    @Nonnull
    private static int hierarchyInformationToInt(@Nonnull final HierarchyInformation hierarchyInformation) {
        return hierarchyInformation.getId();
    }


    /**
     * The code is inverted relative to a "used" boolean: USED gives 0 and anything else gives 1.
     * Because the constant is the receiver of equals, a null argument would also give 1.
     */
    @Nonnull
    private static int mpeFecFlagToInt(@Nonnull final MpeFecFlag mpeFecFlag) {
        return MpeFecFlag.USED.equals(mpeFecFlag) ? 0 : 1;
    }


    /**
     * Gives 0 only for NO_OTHER_FREQUENCY and 1 for every other flag value.
     */
    @Nonnull
    private static int otherFrequencyFlagToInt(@Nonnull final OtherFrequencyFlag otherFrequencyFlag) {
        return OtherFrequencyFlag.NO_OTHER_FREQUENCY.equals(otherFrequencyFlag) ? 0 : 1;
    }


    @Nonnull
    private static int priorityToInt(@Nonnull final PriorityStreamSelection priority) {
        return priority.getId();
    }


    /**
     * QPSK gives 0 and QAM16 gives 1; every other constellation falls to 2.
     */
    @Nonnull
    private static int constellationToInt(@Nonnull final CofdmQamConstellation constellation) {
        switch (constellation) {
        case QPSK:
            return 0;

        case QAM16:
            return 1;

        default:
            return 2;
        }
    }


    /**
     * Same inverted scheme as the MPE-FEC flag: ON gives 0 and every other value gives 1.
     */
    @Nonnull
    private static int timeSlicingToInt(@Nonnull final TimeSlicing timeSlicing) {
        return TimeSlicing.ON.equals(timeSlicing) ? 0 : 1;
    }


    @Nonnull
    private static int countryCodeToInt(@Nonnull final CountryCode countryCode) {
        return countryCode.getCode();
    }


    /**
     * Builds the cable entry in two parts. The common part comes from nitBeanToBuilder, and the
     * DVB-C spec is then attached to that same builder as the DVBC.dVBC extension. The spec is
     * built before attaching because setExtension takes a message, not a builder.
     */
    @Nonnull
    private static AbstractNitLcnStoreEntry.Builder dvbcEntryBuilder(@Nonnull final DvbcNitLcnStoreEntry entry) {

        final DVBC.Builder dvbcSpec = dvbcSpecBuilder(entry);

        final AbstractNitLcnStoreEntry.Builder ret = nitBeanToBuilder(entry);

        ret.setExtension(DVBC.dVBC, dvbcSpec.build());

        return ret;
    }


    /**
     * Terrestrial counterpart of dvbcEntryBuilder: the shared NIT content is built first, and the
     * DVB-T spec is attached as the DVBT.dVBT extension.
     */
    @Nonnull
    private static AbstractNitLcnStoreEntry.Builder dvbtEntryBuilder(@Nonnull final DvbtNitLcnStoreEntry entry) {

        final DVBT.Builder dvbtSpec = dvbtSpecBuilder(entry);

        final AbstractNitLcnStoreEntry.Builder ret = nitBeanToBuilder(entry);

        ret.setExtension(DVBT.dVBT, dvbtSpec.build());

        return ret;
    }


    /**
     * Copies each of the three identifier parts only when it is present. A partly filled
     * identifier therefore yields a partly filled message rather than an error, and omitted ids
     * stay unset instead of being written as 0.
     */
    @Nonnull
    private static HDSimulcastReplacementService.Builder hdSimulcastBuilder(@Nonnull final ServiceIdentifier identifier) {

        final HDSimulcastReplacementService.Builder builder = HDSimulcastReplacementService.newBuilder();
        if (identifier.getOriginalNetworkId() != null) {
            builder.setOriginalNetworkId(toIntFromNetworkId(identifier.getOriginalNetworkId()));
        }
        if (identifier.getTransportStreamId() != null) {
            builder.setTransportStreamId(toIntFromTransportStreamId(identifier.getTransportStreamId()));
        }
        if (identifier.getServiceId() != null) {
            builder.setSId(toIntFromServiceId(identifier.getServiceId()));
        }

        return builder;
    }


    @Nonnull
    private static int logicalChannelNumberToInt(@Nonnull final LogicalChannelNumber number) {
        return number.getValue().intValue();
    }


    /**
     * Returns true only for ENABLED; null and every other value give false. nitToBuilder and
     * servicesToBuilders pass the getter's result here without a null check and rely on this.
     */
    @Nonnull
    private static boolean manualEntryFlagValue(@Nonnull final ManualEntry manualEntry) {
        return ManualEntry.ENABLED.equals(manualEntry);
    }


    /**
     * Unlike the other helpers, this returns a built message rather than a builder. Both ids are
     * handed straight to the inherited converters with no null check, so the key is expected to
     * carry both an original network id and a transport stream id.
     */
    @Nonnull
    protected static NitPrimaryKey transportStreamKeyToPrimaryKey(@Nonnull final TransportStreamKey key) {
        final NitPrimaryKey.Builder b = NitPrimaryKey.newBuilder();
        b.setOriginalNetworkId(toIntFromNetworkId(key.getOriginalNetworkId()));
        b.setTransportStreamId(toIntFromTransportStreamId(key.getTransportStreamId()));
        return b.build();
    }


    @Nonnull
    private static int fecInnerToInt(@Nonnull final QamInnerFec fecInner) {
        return fecInner.getId();
    }


    @Nonnull
    private static int fecOuterToInt(@Nonnull final QamOuterFec fecOuter) {
        return fecOuter.getId();
    }


    @Nonnull
    private static int modulationToInt(@Nonnull final QamModulation modulation) {
        return modulation.getValue();
    }


    /**
     * Returns true only for PRESENT. It feeds the visible-service flag of a logical channel entry.
     */
    @Nonnull
    private static boolean transportStreamPresentFlag(@Nonnull final TransportStreamPresent present) {
        return TransportStreamPresent.PRESENT.equals(present);
    }


    /**
     * Holds the content common to cable and terrestrial entries. The basic configuration is set
     * only when present, and the tables are converted in list order and appended to the repeated
     * entry field. A null table list leaves that field empty.
     */
    @Nonnull
    private static AbstractNitLcnStoreEntry.Builder nitBeanToBuilder(@Nonnull final AbstractNitBean<?> bean) {

        final AbstractNitLcnStoreEntry.Builder builder = AbstractNitLcnStoreEntry.newBuilder();

        final NitBasicConfigurationBean cfg = bean.getBasicConfig();
        if (cfg != null) {
            builder.setNitBasicConfig(nitBasicConfigBuilder(cfg));
        }

        if (bean.getTables() != null) {
            for (final NIT.Builder nit : nitsToBuilders(bean.getTables())) {
                builder.addEntry(nit);
            }
        }

        return builder;
    }


    /**
     * Each of the five cable fields is set only when the model supplies it, because generated
     * protobuf setters reject null with NullPointerException.
     */
    @Nonnull
    private static CableDeliverySystemDescriptor.Builder cableDeliveryBuilder(@Nonnull final CableDescriptor descriptor) {

        final CableDeliverySystemDescriptor.Builder builder = CableDeliverySystemDescriptor.newBuilder();

        QamInnerFec val = descriptor.getFecInner();
        if (val != null) {
            builder.setFecInner(fecInnerToInt(val));
        }

        QamOuterFec data = descriptor.getFecOuter();
        if (data != null) {
            builder.setFecOuter(fecOuterToInt(data));
        }

        QamModulation data1 = descriptor.getModulation();
        if (data1 != null) {
            builder.setModulation(modulationToInt(data1));
        }

        Frequency data2 = descriptor.getFrequency();
        if (data2 != null) {
            // toLongFromFrequency yields a long, and the (int) cast keeps only its low 32 bits. A
            // value above 2147483647 would therefore wrap to a negative number.
            builder.setFrequency((int) toLongFromFrequency(data2));
        }

        SymbolRate data3 = descriptor.getSymbolRate();
        if (data3 != null) {
            // The same long-to-int narrowing applies to the symbol rate.
            builder.setSymbolrate((int) toLongFromSymbolRate(data3));
        }

        return builder;
    }


    /**
     * Converts one channel list. Its id, country code and name are each optional, and its logical
     * channel entries are appended in their original order.
     */
    @Nonnull
    private static Channel.Builder channelBuilder(@Nonnull final ChannelBean channel) {

        final Channel.Builder builder = Channel.newBuilder();

        if (channel.getChannelListId() != null) {
            builder.setChannelListId(channelListIdToInt(channel.getChannelListId()));
        }
        if (channel.getCountryCode() != null) {
            builder.setCountryCode(countryCodeToInt(channel.getCountryCode()));
        }
        if (channel.getChannelListName() != null) {
            builder.setChannelListName(channelNameToString(channel.getChannelListName()));
        }

        if (channel.getEntries() != null) {
            for (LogicalChannelDescriptorEntry.Builder bld : logicalChannelsToBuilders(channel.getEntries())) {
                builder.addEntry(bld);
            }
        }

        return builder;
    }


    /**
     * Keeps the input order one to one; sizing the list from the input avoids regrowth.
     */
    @Nonnull
    private static List<Channel.Builder> channelListsToBuilders(@Nonnull final List<ChannelBean> list) {
        final List<Channel.Builder> ret = new ArrayList<Channel.Builder>(list.size());

        for (ChannelBean bean : list) {
            ret.add(channelBuilder(bean));
        }

        return ret;
    }


    /**
     * Always sets the used LCN spec. Only the two NorDig versions map to their own constants,
     * while a null spec and any other value both become NOLOGICALCHANNELNUMBERING.
     */
    @Nonnull
    private static DVBC.Builder dvbcSpecBuilder(@Nonnull final DvbcNitLcnStoreEntry entry) {

        final DVBC.Builder builder = DVBC.newBuilder();
        if (entry.getLcnSpec() != null) {
            switch (entry.getLcnSpec()) {
            case NORDICSPECLCDV1:
                builder.setUsedNitLcnSpec(DVBCNitLcnSpec.NORDICSPECLCDV1);
                break;

            case NORDICSPECLCDV2:
                builder.setUsedNitLcnSpec(DVBCNitLcnSpec.NORDICSPECLCDV2);
                break;


            default:
                builder.setUsedNitLcnSpec(DVBCNitLcnSpec.NOLOGICALCHANNELNUMBERING);
                break;
            }
        } else {
            builder.setUsedNitLcnSpec(DVBCNitLcnSpec.NOLOGICALCHANNELNUMBERING);
        }

        return builder;
    }


    /**
     * Four specs map to their same-named DVB-T constants. As with cable, a null spec or any
     * unmatched value becomes NOLOGICALCHANNELNUMBERING, so the field is never left unset.
     */
    @Nonnull
    private static DVBT.Builder dvbtSpecBuilder(@Nonnull final DvbtNitLcnStoreEntry entry) {

        final DVBT.Builder builder = DVBT.newBuilder();
        if (entry.getLcnSpec() != null) {
            switch (entry.getLcnSpec()) {
            case NORDICSPECLCDV1:
                builder.setUsedNitLcnSpec(DVBTNitLcnSpec.NORDICSPECLCDV1);
                break;

            case NORDICSPECLCDV2:
                builder.setUsedNitLcnSpec(DVBTNitLcnSpec.NORDICSPECLCDV2);
                break;

            case IEC62216:
                builder.setUsedNitLcnSpec(DVBTNitLcnSpec.IEC62216);
                break;

            case FRANSATPRO:
                builder.setUsedNitLcnSpec(DVBTNitLcnSpec.FRANSATPRO);
                break;

            default:
                builder.setUsedNitLcnSpec(DVBTNitLcnSpec.NOLOGICALCHANNELNUMBERING);
                break;
            }
        } else {
            builder.setUsedNitLcnSpec(DVBTNitLcnSpec.NOLOGICALCHANNELNUMBERING);
        }

        return builder;
    }


    /**
     * Converts every logical channel bean in turn, preserving list order, so the channel numbers
     * keep the sequence they had in the model.
     */
    @Nonnull
    private static List<LogicalChannelDescriptorEntry.Builder> logicalChannelsToBuilders(
            @Nonnull final List<LogicalChannelDescriptorEntryBean> ary) {

        final List<LogicalChannelDescriptorEntry.Builder> ret =
                new ArrayList<LogicalChannelDescriptorEntry.Builder>(ary.size());

        for (LogicalChannelDescriptorEntryBean record : ary) {
            ret.add(logicalChannelToBuilder(record));
        }

        return ret;
    }


    /**
     * Each of the four fields is optional. For example, an entry with only a service id yields a
     * message with sId set, while the channel number, visible flag and HD replacement stay unset.
     */
    @Nonnull
    private static LogicalChannelDescriptorEntry.Builder logicalChannelToBuilder(
            @Nonnull final LogicalChannelDescriptorEntryBean entry) {

        final LogicalChannelDescriptorEntry.Builder ret = LogicalChannelDescriptorEntry.newBuilder();

        LogicalChannelNumber data = entry.getLogicalChannelNumber();
        if (data != null) {
            ret.setLogicalChannelNumber(logicalChannelNumberToInt(data));
        }
        ServiceId data1 = entry.getServiceId();
        if (data1 != null) {
            ret.setSId(toIntFromServiceId(data1));
        }
        TransportStreamPresent data2 = entry.getVisibleServiceFlag();
        if (data2 != null) {
            ret.setVisibleServiceFlag(transportStreamPresentFlag(data2));
        }
        ServiceIdentifier dservice = entry.getHdSimulcastReplacementService();
        if (dservice != null) {
            ret.setHdSimulcastReplacementService(hdSimulcastBuilder(dservice));
        }

        return ret;
    }


    /**
     * The NorDig version 1 descriptor holds a flat list of logical channel entries directly, with
     * no grouping into channel lists.
     */
    @Nonnull
    private static LogicalChannelDescriptorNorDigVersion1.Builder logicalChannelV1Builder(
            @Nonnull final LogicalChannelDescriptorNorDigVersion1Bean descriptor) {

        final LogicalChannelDescriptorNorDigVersion1.Builder builder =
                LogicalChannelDescriptorNorDigVersion1.newBuilder();

        if (descriptor.getEntries() != null) {
            for (LogicalChannelDescriptorEntry.Builder bld : logicalChannelsToBuilders(descriptor.getEntries())) {
                builder.addEntry(bld);
            }
        }

        return builder;
    }


    /**
     * The NorDig version 2 descriptor groups entries under channel lists, each with its own list
     * id, country code and name, so the conversion here goes one level deeper than version 1.
     */
    @Nonnull
    private static LogicalChannelDescriptorNorDigVersion2.Builder logicalChannelV2Builder(
            @Nonnull final LogicalChannelDescriptorNorDigVersion2Bean descriptor) {

        final LogicalChannelDescriptorNorDigVersion2.Builder builder =
                LogicalChannelDescriptorNorDigVersion2.newBuilder();

        if (descriptor.getEntries() != null) {
            for (Channel.Builder bld : channelListsToBuilders(descriptor.getEntries())) {
                builder.addChannel(bld);
            }
        }

        return builder;
    }


    /**
     * Produces exactly one NIT builder per table, in the order of the input list.
     */
    @Nonnull
    private static List<NIT.Builder> nitsToBuilders(@Nonnull final List<NetworkInformationTable> tables) {

        final List<NIT.Builder> ret = new ArrayList<NIT.Builder>(tables.size());

        for (NetworkInformationTable row : tables) {
            ret.add(nitToBuilder(row));
        }

        return ret;
    }


    /**
     * Every descriptor is independent: when a table carries both a cable and a terrestrial
     * descriptor, both are written, and the same holds for the two NorDig versions. The manual
     * entry flag is always written, unlike the optional parts.
     */
    @Nonnull
    private static NIT.Builder nitToBuilder(@Nonnull final NetworkInformationTable table) {

        final NIT.Builder ret = NIT.newBuilder();

        if (table.getNitPrimaryKey() != null) {
            ret.setPrimaryKey(transportStreamKeyToPrimaryKey(table.getNitPrimaryKey()));
        }
        CableDescriptor data = table.getCableDelivery();
        if (data != null) {
            ret.setCableDeliverySystemDescriptor(cableDeliveryBuilder(data));
        }
        TerrestrialDescriptor data1 = table.getTerrestrialDelivery();
        if (data1 != null) {
            ret.setTerrestriaDeliverySystemDescriptor(terrestrialBuilder(data1));
        }
        LogicalChannelDescriptorNorDigVersion1Bean data2 = table.getLogicalChannelV1();
        if (data2 != null) {
            ret.setLogicalChannelDescriptorNorDigVersion1(logicalChannelV1Builder(data2));
        }
        LogicalChannelDescriptorNorDigVersion2Bean data3 = table.getLogicalChannelV2();
        if (data3 != null) {
            ret.setLogicalChannelDescriptorNorDigVersion2(logicalChannelV2Builder(data3));
        }
        // Services go through servicesToBuilders, which may reorder them and drop duplicates, so
        // the output count can be lower than the table's list size.
        if (table.getServices() != null) {
            for (Service.Builder bld : servicesToBuilders(table.getServices())) {
                ret.addService(bld);
            }
        }
        // The getter's result is passed unchecked; a null manual entry becomes false through
        // manualEntryFlagValue.
        ret.setManualEntry(manualEntryFlagValue(table.getManualEntry()));

        return ret;
    }


    /**
     * Both version fields are always written, whatever the bean holds, while the network id and
     * name stay optional.
     */
    @Nonnull
    private static NitBasicConfig.Builder nitBasicConfigBuilder(@Nonnull final NitBasicConfigurationBean config) {

        final NitBasicConfig.Builder builder = NitBasicConfig.newBuilder();

        DataPresent data = config.getFixVersion();
        // The fix-version flag is true only for PRESENT; null or any other DataPresent value
        // writes false.
        if (DataPresent.PRESENT.equals(data)) {
            builder.setFixVersionNumber(true);
        } else {
            builder.setFixVersionNumber(false);
        }

        // When no fixed version is configured, V00's number is written, so a reader always finds a
        // version number.
        FixedVersion version = config.getFixedVersion();
        if (version != null) {
            builder.setFixedVersionNumber(version.getNumber());
        } else {
            builder.setFixedVersionNumber(FixedVersion.V00.getNumber());
        }

        NetworkId tsdata = config.getNetworkId();
        if (tsdata != null) {
            // The network id is narrowed with intValue, as for the other numeric ids.
            builder.setNetworkId(tsdata.getValue().intValue());
        }

        NetworkName netdata = config.getNetworkName();
        if (netdata != null) {
            builder.setNetworkName(netdata.getName());
        }

        return builder;
    }


    /**
     * Converts services in set order rather than list order. Service id and service type are
     * written unconditionally, while name and description are optional.
     */
    @Nonnull
    private static List<Service.Builder> servicesToBuilders(@Nonnull final List<ServiceBean> stb) {

        // Services are emitted in their natural order, duplicates dropped
        final SortedSet<ServiceBean> set = new TreeSet<ServiceBean>(stb);

        // The input size is only an upper bound on the result: when duplicates collapse in the
        // set, fewer builders are returned. Building the TreeSet from the list throws
        // NullPointerException if the list holds a null element.
        final List<Service.Builder> ret = new ArrayList<Service.Builder>(stb.size());

        for (ServiceBean row : set) {

            final Service.Builder serv = Service.newBuilder();

            // Service id and type are passed to the inherited converters with no null check, so
            // each ServiceBean is expected to carry both.
            serv.setSid(toIntFromServiceId(row.getServiceId()));
            serv.setServiceType(toIntFromServiceType(row.getServiceType()));

            ServiceName sname = row.getServiceName();
            if (sname != null) {
                serv.setServiceName(toStringFromServiceName(sname));
            }

            UserNote dscr = row.getDescription();
            if (dscr != null) {
                serv.setDescription(toStringFromUserNote(dscr));
            }

            // The manual entry flag is always written; null maps to false.
            serv.setManualEntry(manualEntryFlagValue(row.getManualEntry()));

            ret.add(serv);
        }

        return ret;
    }


    /**
     * Each of the twelve terrestrial fields is set only when present. Enum values go through the
     * local encoders above, and frequency goes through the inherited long conversion.
     */
    @Nonnull
    private static TerrestriaDeliverySystemDescriptor.Builder terrestrialBuilder(
            @Nonnull final TerrestrialDescriptor descriptor) {

        final TerrestriaDeliverySystemDescriptor.Builder tdsd = TerrestriaDeliverySystemDescriptor.newBuilder();

        CofdmBandwidth data = descriptor.getBandwidth();
        if (data != null) {
            tdsd.setBandwidth(bandwidthToInt(data));
        }

        Frequency freq = descriptor.getCentreFrequency();
        if (freq != null) {
            // The same long-to-int narrowing as for the cable frequency applies here: values above
            // int range wrap.
            tdsd.setCentreFrequency((int) toLongFromFrequency(freq));
        }

        // The high-priority and low-priority code rates share codeRateToInt, which writes the
        // enum's own id unchanged.
        CofdmCodeRate data1 = descriptor.getCodeRateHP();
        if (data1 != null) {
            tdsd.setCodeRateHP(codeRateToInt(data1));
        }

        CofdmCodeRate data2 = descriptor.getCodeRateLP();
        if (data2 != null) {
            tdsd.setCodeRateLP(codeRateToInt(data2));
        }

        CofdmQamConstellation data3 = descriptor.getConstellation();
        if (data3 != null) {
            tdsd.setConstellation(constellationToInt(data3));
        }

        CofdmGuardIntervall data4 = descriptor.getGuardInterval();
        if (data4 != null) {
            tdsd.setGuardInterval(guardIntervalToInt(data4));
        }

        HierarchyInformation data5 = descriptor.getHierarchyInformation();
        if (data5 != null) {
            tdsd.setHierarchyInformation(hierarchyInformationToInt(data5));
        }

        MpeFecFlag data6 = descriptor.getMpeFecIndicator();
        if (data6 != null) {
            tdsd.setMpeFecIndicator(mpeFecFlagToInt(data6));
        }

        OtherFrequencyFlag data7 = descriptor.getOtherFrequencyFlag();
        if (data7 != null) {
            tdsd.setOtherFrequencyFlag(otherFrequencyFlagToInt(data7));
        }

        // The priority is written as the enum's own id, just like hierarchy information.
        PriorityStreamSelection data8 = descriptor.getPriority();
        if (data8 != null) {
            tdsd.setPriority(priorityToInt(data8));
        }

        TimeSlicing data9 = descriptor.getTimeSlicingIndicator();
        if (data9 != null) {
            tdsd.setTimeSlicingIndicator(timeSlicingToInt(data9));
        }

        CofdmCarrierMode mode = descriptor.getTransmissionMode();
        if (mode != null) {
            tdsd.setTransmissionMode(carrierModeToInt(mode));
        }

        return tdsd;
    }


    /**
     * Public entry point. The protocol version falls back to 1 when absent. The cable entry is
     * added before the terrestrial one, so the repeated entry field holds zero, one or two
     * entries, always in that order. The caller must build the returned builder.
     */
    @Nonnull
    public static Root.NitLcnStore.Builder nitLcnStoreBuilder(@Nonnull final NitLcnStore store) {

        final Root.NitLcnStore.Builder entry = Root.NitLcnStore.newBuilder();
        if (store.getProtocolVersion() != null) {
            // The stored version number is narrowed with intValue before it is written.
            entry.setProtocolVersion(store.getProtocolVersion().getValue().intValue());
        } else {
            entry.setProtocolVersion(1);
        }

        if (store.getDvbcStore() != null) {
            entry.addEntry(dvbcEntryBuilder(store.getDvbcStore()));
        }

        if (store.getDvbtStore() != null) {
            entry.addEntry(dvbtEntryBuilder(store.getDvbtStore()));
        }

        return entry;
    }
}

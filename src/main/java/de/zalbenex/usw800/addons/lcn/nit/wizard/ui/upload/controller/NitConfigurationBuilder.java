/*
 * Turns the wizard's delivery-system data into a NIT processing configuration whose descriptors
 * are stored as encoded raw bytes. build() first fills the basic settings from the network's basic
 * configuration bean. It then adds network-loop descriptors (network name, private data specifier,
 * optional stream identifier). For each transport stream it adds a delivery system descriptor and
 * a service list, and, unless NOLCN is selected, a private data specifier followed by the LCN
 * descriptors of the selected standard. All lookups go through getCachedData(), which on first use
 * copies the wizard's working store and clears LCN data according to the store's own LCN spec;
 * every later step shares that cached store.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.upload.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.cable.CableDeliverySystemDescriptor;
import de.zalbenex.cable.FecInner;
import de.zalbenex.cable.FecOuter;
import de.zalbenex.cable.Modulation;
import de.zalbenex.eacem.EacemStreamIdentifierDescriptor;
import de.zalbenex.ieclcn.ChannelEntry;
import de.zalbenex.ieclcn.HdSimulcastLogicalChannelDescriptor;
import de.zalbenex.ieclcn.LogicalChannelDescriptor;
import de.zalbenex.nordiglcn.ChannelList;
import de.zalbenex.nordiglcn.ChannelListDescriptor;
import de.zalbenex.nordiglcn.NordigChannelEntry;
import de.zalbenex.nordiglcn.NordigChannelItem;
import de.zalbenex.nordiglcn.NordigLogicalChannelDescriptor;
import de.zalbenex.a.a.networkname.NetworkNameDescriptor;
import de.zalbenex.a.a.privatedata.PrivateDataSpecifier;
import de.zalbenex.a.a.privatedata.PrivateDataSpecifierDescriptor;
import de.zalbenex.a.a.servicelist.ServiceListDescriptor;
import de.zalbenex.dvb.descriptor.servicelist.ServiceListEntry;
import de.zalbenex.a.a.terrestrial.TerrestrialDeliverySystemDescriptor;
import de.zalbenex.dvbt.params.Bandwidth;
import de.zalbenex.dvbt.params.CodeRate;
import de.zalbenex.dvbt.params.Constellation;
import de.zalbenex.dvbt.params.GuardInterval;
import de.zalbenex.dvbt.params.HierarchyInformation;
import de.zalbenex.dvbt.params.MpeFecIndicator;
import de.zalbenex.dvbt.params.OtherFrequencyFlag;
import de.zalbenex.dvbt.params.Priority;
import de.zalbenex.dvbt.params.TimeSlicingIndicator;
import de.zalbenex.dvbt.params.TransmissionMode;
import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel.LcnStandard;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitBasicConfigurationBean;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.channel.bean.ChannelBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion2Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.dvb.model.DataPresent;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.config.basic.DescriptorLoopTransferConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualBasicConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.RawDescriptorContainerBean;
import de.zalbenex.usw800.config.basic.RawDescriptorDataBean;
import de.zalbenex.usw800.config.basic.TsLoopEntryBean;
import de.zalbenex.usw800.config.basic.TsLoopentryContainerBean;
import de.zalbenex.usw800.value.ChangeNetworkId;
import de.zalbenex.usw800.value.ChangeNetworkId2;
import de.zalbenex.usw800.value.NitProcessingActive;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.log4j.Logger;

/**
 * Build NIT processing configuration based on data model.
 * This builder covers several LCN specifications. Use {@link LcnStandard} to select one of them.
 */
@NotThreadSafe
public class NitConfigurationBuilder {

    /**
     * I18N resource access.
     */
    private final static LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
    
    /**
     * Log4j logger.
     */
    private final static Logger logger = Logger.getLogger(NitConfigurationBuilder.class);

    /**
     * Source data for build process.
     */
    private final WizardModel wizardModel;

    /**
     * Clean copy of provided data without LogicalChannel information.
     * 
     * @see #clearLcnFromServices(DvbcNitLcnStoreEntry)
     * @see #clearLcnFromServicesExt(DvbtNitLcnStoreEntry) 
     */
    private NitLcnStore cachedData;

    /**
     * Constructor.
     * 
     * @param wizardModel Source data.
     */
    public NitConfigurationBuilder(@Nonnull final WizardModel wizardModel) {
        // Only the model reference is kept here; no data is read until the first getCachedData()
        // call, so the working copy captured is whatever the wizard holds at that moment, not at
        // construction.
        this.wizardModel = wizardModel;
    }

    /**
     * Build descriptors for a 'NetworkInformation' entry.
     *
     * @param rawDescriptorContainerBean Network level descriptor container.
     *
     * @throws EncodingException If no matching basic configuration is available.
     *
     * @see NetworkNameDescriptor
     * @see PrivateDataSpecifierDescriptor
     */
    private void addNetworkDescriptors(@Nonnull final RawDescriptorContainerBean rawDescriptorContainerBean) throws EncodingException {
        // When reached from build() this lookup has already succeeded once in
        // createNetworkConfiguration(), since both read the same cached store; for a delivery type
        // other than DVB-C or DVB-T findNetworkBean returns null and the build stops.
        final NitBasicConfigurationBean basicConfig = findNetworkBean(getCachedData());
        if (basicConfig == null) {
            throw new EncodingException("Invalid model data. Unable to find matching NitBasicConfigurationBean");
        }

        // Network-loop descriptors are added in this order: network name, private data specifier,
        // then the optional stream identifier; each is encoded at once into its own
        // RawDescriptorDataBean.
        final NetworkNameDescriptor networkNameDescriptor = createNetworkInfo(basicConfig);
        final RawDescriptorDataBean networkNameDataBean = new RawDescriptorDataBean();
        networkNameDataBean.setRawData(networkNameDescriptor.encode());
        rawDescriptorContainerBean.addRawDescriptorDataBean(networkNameDataBean);

        // The private data specifier is added even when the selection is NOLCN; in that case
        // createSpecificationVersion falls to its default branch and yields the NORDIG value.
        final PrivateDataSpecifierDescriptor privateDataSpecifierDescriptor = createSpecificationVersion();
        final RawDescriptorDataBean privateSpecifierBean = new RawDescriptorDataBean();
        privateSpecifierBean.setRawData(privateDataSpecifierDescriptor.encode());
        rawDescriptorContainerBean.addRawDescriptorDataBean(privateSpecifierBean);

        // Only FRANSATPRO and IEC62216 yield a stream identifier descriptor, so for both Nordig
        // selections and NOLCN the network loop holds just two descriptors.
        final EacemStreamIdentifierDescriptor streamIdentDescriptor = createVersionDescriptor();
        if (streamIdentDescriptor != null) {
            final RawDescriptorDataBean streamIdentBean = new RawDescriptorDataBean();
            streamIdentBean.setRawData(streamIdentDescriptor.encode());
            rawDescriptorContainerBean.addRawDescriptorDataBean(streamIdentBean);
        }
    }

    /**
     * Build descriptors for every 'TransportStream' entry.
     *
     * @param tsLoopentryContainerBean Container for transport stream related descriptors.
     *
     * @throws EncodingException If delivery system descriptor can not be created.
     */
    private void addTransportStreamDescriptors(@Nonnull final TsLoopentryContainerBean tsLoopentryContainerBean) throws EncodingException {
        // One TsLoopEntryBean is produced per table in the cached store of the current delivery
        // type; an empty list yields an empty transport stream loop.
        final List<NetworkInformationTable> transportStreams = getTransportStreams();

        for (NetworkInformationTable table : transportStreams) {
            final TsLoopEntryBean tsLoopEntryBean = new TsLoopEntryBean();

            // The loop entry is keyed by the table's primary key: transport stream id and original
            // network id are copied across unchanged.
            tsLoopEntryBean.setTransportStreamId(table.getNitPrimaryKey().getTransportStreamId());
            tsLoopEntryBean.setOriginalNetworkID(table.getNitPrimaryKey().getOriginalNetworkId());

            // Throws EncodingException for a delivery type other than DVB-T or DVB-C, which aborts
            // the whole build with the transport stream container only partly filled.
            final Descriptor deliverySystemDescriptor = createDeliverySystemDescriptor(table);
            final RawDescriptorDataBean deliverySystemDataBean = new RawDescriptorDataBean();
            deliverySystemDataBean.setRawData(deliverySystemDescriptor.encode());
            tsLoopEntryBean.addRawDescriptorDataBean(deliverySystemDataBean);

            // The service list holds every service of the table with its id and type, independent
            // of the LCN selection.
            final ServiceListDescriptor serviceListDescriptor = createServiceListDescriptor(table);
            final RawDescriptorDataBean serviceList = new RawDescriptorDataBean();
            serviceList.setRawData(serviceListDescriptor.encode());
            tsLoopEntryBean.addRawDescriptorDataBean(serviceList);

            // With NOLCN the loop entry ends after delivery system and service list; otherwise the
            // private data specifier must come before the LCN descriptors, because DVB private
            // descriptors are interpreted under the most recent private_data_specifier in the same
            // loop.
            if (!LcnStandard.NOLCN.equals(wizardModel.getSelection())) {
                // A fresh specifier descriptor is built for each transport stream, using the same
                // standard mapping as the network loop.
                final PrivateDataSpecifierDescriptor privateDataSpecifierDescriptor = createSpecificationVersion();
                final RawDescriptorDataBean privateSpecifierBean = new RawDescriptorDataBean();
                privateSpecifierBean.setRawData(privateDataSpecifierDescriptor.encode());
                tsLoopEntryBean.addRawDescriptorDataBean(privateSpecifierBean);

                // Starts as an empty list so that an LCN value without a case below adds no LCN
                // descriptors instead of failing.
                List<? extends Descriptor> headDescriptors = new ArrayList<>();
                // Nordig V1, Fransat PRO and IEC 62216 read the table's V1 model, Nordig V2 reads
                // the V2 model; when loadData has already nulled the model a builder needs, that
                // builder starts from no entries.
                switch (wizardModel.getSelection()) {
                    case NORDIGV1:
                        headDescriptors = buildNordigV1LcnList(table);
                        break;
                    case NORDIGV2:
                        headDescriptors = buildNordigV2ServiceList(table);
                        break;
                    case FRANSATPRO:
                        headDescriptors = buildFransatLcnList(table);
                        break;
                    case IEC62216:
                        headDescriptors = buildIec62216LcnList(table);
                        break;
                }
                // Descriptors are encoded one by one and appended in the order the builder
                // returned them, so the Fransat and IEC lists place all plain LCN descriptors
                // before the HD simulcast ones.
                for (Descriptor descriptor : headDescriptors) {
                    final RawDescriptorDataBean headBean = new RawDescriptorDataBean();
                    headBean.setRawData(descriptor.encode());
                    tsLoopEntryBean.addRawDescriptorDataBean(headBean);
                }
            }

            // The entry joins the container only after all its descriptors are attached; an
            // EncodingException in an earlier step leaves this transport stream out and ends the
            // build.
            tsLoopentryContainerBean.addTsLoopEntryBean(tsLoopEntryBean);
        }
    }


    /**
     * Clean cable service attributes.
     * Make sure that the used logical channel information contained in the NIT store is removed depending
     * on the current selected LCN specification.
     *
     * @param cableStoreEntry Cached transport stream collection.
     */
    private void clearLcnFromServices(@Nonnull final DvbcNitLcnStoreEntry cableStoreEntry) {
        // Modifies the tables of the cached store in place; its only caller is loadData.
        for (NetworkInformationTable table : cableStoreEntry.getTables()) {

            // The choice follows the LCN spec stored with the cable entry, not the wizard's
            // current selection; any spec not listed here leaves both LCN models and their HD
            // references unchanged.
            switch (cableStoreEntry.getLcnSpec()) {
                case NORDICSPECLCDV1:
                    // V2 is always set to null
                    table.setLogicalChannelV2(null);

                    // In the V1 case HD simulcast replacement references are also dropped, so the
                    // Fransat and IEC builders find no replacement data, in either lookup
                    // direction, for a store saved under this spec.
                    final LogicalChannelDescriptorNorDigVersion1Bean v1Model = table.getLogicalChannelV1();
                    if (v1Model != null) {
                        // remove HD simulcast replacement references from the V1 entries
                        clearTransportStreamLcn(v1Model.getEntries());
                    }
                    break;

                case NORDICSPECLCDV2:
                    // V1 is always set to null
                    table.setLogicalChannelV1(null);
                    break;

                // Without LCN support both models are removed, so every LCN builder sees no
                // entries for these tables.
                case NOLCNSUPPORT:
                    table.setLogicalChannelV1(null);
                    table.setLogicalChannelV2(null);
                    break;
            }
        }
    }

    /**
     * Clean terrestrial service attributes.
     * @param terrestrialStoreEntry Cached transport stream collection.
     *
     * @see #clearLcnFromServices(DvbcNitLcnStoreEntry)
     */
    private void clearLcnFromServicesExt(@Nonnull final DvbtNitLcnStoreEntry terrestrialStoreEntry) {
        // Same in-place clean-up as the cable variant, applied to the terrestrial tables of the
        // cached store.
        for (NetworkInformationTable table : terrestrialStoreEntry.getTables()) {

            // Unlike the cable variant this switch also handles FRANSATPRO and IEC62216; specs not
            // listed leave the table unchanged.
            switch (terrestrialStoreEntry.getLcnSpec()) {
                case NORDICSPECLCDV1:
                    // V2 is always set to null
                    table.setLogicalChannelV2(null);

                    final LogicalChannelDescriptorNorDigVersion1Bean v1Model = table.getLogicalChannelV1();
                    if (v1Model != null) {
                        // remove HD simulcast replacement references from the V1 entries
                        clearTransportStreamLcn(v1Model.getEntries());
                    }
                    break;

                case NORDICSPECLCDV2:
                    // V1 is always set to null
                    table.setLogicalChannelV1(null);
                    break;

                // Fransat PRO and IEC 62216 keep the V1 model together with its HD simulcast
                // replacement references, which buildFransatLcnList and buildIec62216LcnList read;
                // only the V2 model is dropped.
                case FRANSATPRO:
                case IEC62216:
                    // V2 is always set to null
                    table.setLogicalChannelV2(null);
                    break;
                case NOLCNSUPPORT:
                    table.setLogicalChannelV1(null);
                    table.setLogicalChannelV2(null);
                    break;
            }
        }
    }

    /**
     * Create cable delivery system descriptor.
     *
     * @param delivery Model source for descriptor data.
     *
     * @return Fully filled descriptor.
     */
    private CableDeliverySystemDescriptor createTransmissionParams(@Nonnull final CableDescriptor delivery) {
        // The descriptor is filled field by field, and each model enum is mapped to the library
        // constant of the same meaning, for example CONVCODERATE3_4 to CONV_CODE_RATE_3_4.
        final CableDeliverySystemDescriptor descriptor = new CableDeliverySystemDescriptor();

        // A model value without a case falls to NOT_DEFINED; a null value instead throws
        // NullPointerException, since a Java switch on a null enum never reaches default.
        switch (delivery.getFecInner()) {
            case NOCONVCODING:
                descriptor.setFecInner(FecInner.NO_CONV_CODING);
                break;
            case CONVCODERATE1_2:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_1_2);
                break;
            case CONVCODERATE2_3:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_2_3);
                break;
            case CONVCODERATE3_4:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_3_4);
                break;
            case CONVCODERATE3_5:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_3_5);
                break;
            case CONVCODERATE4_5:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_4_5);
                break;
            case CONVCODERATE5_6:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_5_6);
                break;
            case CONVCODERATE7_8:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_7_8);
                break;
            case CONVCODERATE8_9:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_8_9);
                break;
            case CONVCODERATE9_10:
                descriptor.setFecInner(FecInner.CONV_CODE_RATE_9_10);
                break;
            default:
                descriptor.setFecInner(FecInner.NOT_DEFINED);
                break;
        }

        // Only two outer FEC values are mapped; everything else becomes NOT_DEFINED.
        switch (delivery.getFecOuter()) {
            case NOOUTERFECCODING:
                descriptor.setFecOuter(FecOuter.NO_OUTER_FEC_CODING);
                break;
            case RS204188:
                descriptor.setFecOuter(FecOuter.RS_204_188);
                break;
            default:
                descriptor.setFecOuter(FecOuter.NOT_DEFINED);
                break;
        }

        // The frequency is taken in hertz from the model's frequency value.
        descriptor.setFrequency(delivery.getFrequency().getHertz());

        // Same pattern as the FEC switches: an unmatched modulation becomes UNDEFINED rather than
        // raising an error.
        switch (delivery.getModulation()) {
            case QAM128:
                descriptor.setModulation(Modulation.QAM_128);
                break;
            case QAM16:
                descriptor.setModulation(Modulation.QAM_16);
                break;
            case QAM32:
                descriptor.setModulation(Modulation.QAM_32);
                break;
            case QAM256:
                descriptor.setModulation(Modulation.QAM_256);
                break;
            case QAM64:
                descriptor.setModulation(Modulation.QAM_64);
                break;
            default:
                descriptor.setModulation(Modulation.UNDEFINED);
                break;
        }

        // The symbol rate is handed over as the model's raw value, without conversion here.
        descriptor.setSymbolRate(delivery.getSymbolRate().getRawValue());

        return descriptor;
    }

    /**
     * Create delivery system descriptor.
     *
     * @param table 'TransportStream' entry used as source for transmission parameters.
     *
     * @return Matching descriptor for delivery system.
     *
     * @throws EncodingException Delivery type not supported.
     */
    @Nonnull
    private Descriptor createDeliverySystemDescriptor(@Nonnull final NetworkInformationTable table) throws EncodingException {
        // Starts as null, but every branch that does not throw assigns it, so the @Nonnull return
        // holds.
        Descriptor descriptor = null;

        // Only DVBT and DVBC are supported. Any other type aborts the whole build with
        // EncodingException.
        switch (wizardModel.getDeliveryType()) {
            // The table carries a delivery bean for each type; only the one matching the wizard's
            // delivery type is read.
            case DVBT:
                descriptor = createOfdmDescriptor(table.getTerrestrialDelivery());
                break;
            case DVBC:
                descriptor = createTransmissionParams(table.getCableDelivery());
                break;
            default:
                throw new EncodingException("Ujnable to create delivery system descriptor. Invalid delivery system type:" + wizardModel.getDeliveryType());
        }

        return descriptor;
    }

    /**
     * Create 'Stream Identifier descriptor'.
     * This is part of LCN specifications "Fransat PRO" and "IEC62216".
     *
     * @return Descriptor for used LCN specification or {@code null} to indicate 'no stream identifier'.
     */
    @CheckForNull
    private EacemStreamIdentifierDescriptor createVersionDescriptor() {
        // Returns null unless the selection is Fransat PRO or IEC 62216; addNetworkDescriptors
        // treats null as no stream identifier.
        EacemStreamIdentifierDescriptor descriptor = null;
        final LcnStandard selection = wizardModel.getSelection();

        // The switch has no default, so the Nordig selections and NOLCN skip it and descriptor
        // stays null.
        switch (selection) {
            case FRANSATPRO:
            case IEC62216:
                descriptor = new EacemStreamIdentifierDescriptor();
                // Both standards receive the same fixed version value 1.
                descriptor.setVersion(1);
                break;
        }

        return descriptor;
    }

    /**
     * Create logical channel definitions for "Fransat PRO".
     *
     * @param table Transport stream information (source for descriptor).
     *
     * @return Non {@code null} container with descriptors.
     *
     * @see LogicalChannelDescriptor
     * @see HdSimulcastLogicalChannelDescriptor
     * @see #buildIec62216LcnList(NetworkInformationTable)
     */
    @Nonnull
    private List<? extends Descriptor> buildFransatLcnList(@Nonnull final NetworkInformationTable table) {
        // Two lists are collected in parallel: one entry per V1 service for the plain LCN
        // descriptors, and HD simulcast entries only where an HD LCN can be resolved.
        final List<ChannelEntry> channelEntries = new LinkedList<>();
        final List<ChannelEntry> hdChannelEntries = new LinkedList<>();

        // Reads this table's V1 model; a null model leaves both lists empty, and only the split
        // results of the two empty lists are returned.
        final LogicalChannelDescriptorNorDigVersion1Bean lcnModel = table.getLogicalChannelV1();
        if (lcnModel != null) {
            for (LogicalChannelDescriptorEntryBean entryBean : lcnModel.getEntries()) {
                // Every V1 entry goes into the plain list as service id, LCN and whether the
                // visible flag is present, whether or not an HD entry follows. Example: service
                // 101 with LCN 5 and the flag present gives ChannelEntry(101, 5, true).
                channelEntries.add(new ChannelEntry(entryBean.getServiceId().getServiceId().intValue(), entryBean.getLogicalChannelNumber().getValue().intValue(), entryBean.getVisibleServiceFlag().isPresent()));
                // Two paths fill the HD list: if this service names its own replacement, the
                // replacement's LCN is used; otherwise every stream is searched for a service
                // naming this one as its replacement.
                final ServiceIdentifier replaceId = entryBean.getHdSimulcastReplacementService();
                if (replaceId != null) {
                    final TransportStreamKey tsKey = new TransportStreamKey(replaceId.getOriginalNetworkId(), replaceId.getTransportStreamId());
                    // The replacement stream is looked up by original network id and transport
                    // stream id in the cached store; if that stream, its V1 model or the service
                    // is missing, no HD entry is written and nothing is logged.
                    final NetworkInformationTable replaceTable = findTransportStream(tsKey);
                    if (replaceTable != null) {
                        final LogicalChannelDescriptorNorDigVersion1Bean lcn = replaceTable.getLogicalChannelV1();
                        if (lcn != null) {
                            final LogicalChannelDescriptorEntryBean replaceService = lcn.findEntry(replaceId.getServiceId());
                            if (replaceService != null) {
                                // The HD entry keeps this service's id and visibility but carries
                                // the replacement's LCN. Example: service 101 (LCN 5) names
                                // service 201 in stream (onid 1, tsid 2), where 201 has LCN 50;
                                // the HD list receives (101, 50, visibility of 101).
                                hdChannelEntries.add(new ChannelEntry(entryBean.getServiceId().getServiceId().intValue(), replaceService.getLogicalChannelNumber().getValue().intValue(), entryBean.getVisibleServiceFlag().isPresent()));
                            }
                        }
                    }
                } else {
                    // No replacement of its own: look for a service in any transport stream that
                    // names this service as its HD simulcast replacement and take that LCN.
                    LogicalChannelDescriptorEntryBean hdListEntry = null;

                    // The search covers every table of the current delivery type, this one
                    // included, and runs once for each entry without a replacement, so its cost
                    // grows with streams times entries.
                    final List<NetworkInformationTable> tableList = getTransportStreams();
                    for (NetworkInformationTable nitItem : tableList) {
                        final LogicalChannelDescriptorNorDigVersion1Bean lcnV1 = nitItem.getLogicalChannelV1();
                        if (lcnV1 != null) {
                            for (LogicalChannelDescriptorEntryBean hdService : lcnV1.getEntries()) {
                                final ServiceIdentifier shd = hdService.getHdSimulcastReplacementService();
                                if (shd != null) {
                                    final TransportStreamKey replaceKey = new TransportStreamKey(shd.getOriginalNetworkId(), shd.getTransportStreamId());
                                    // A match needs the replacement's stream key to equal this
                                    // table's primary key and its service id to equal this entry's
                                    // id. The loop does not stop at a match, so when several
                                    // services name the same replacement, the last one found wins.
                                    if (table.getNitPrimaryKey().equals(replaceKey) && entryBean.getServiceId().equals(shd.getServiceId())) {
                                        hdListEntry = hdService;
                                    }
                                }
                            }
                        }
                    }

                    // Continuing the example: service 201 in stream (1, 2) has no replacement, and
                    // service 101 names it, so the HD list receives (201, 5, visibility of 201),
                    // giving the named service the naming service's LCN.
                    if (hdListEntry != null) {
                        hdChannelEntries.add(new ChannelEntry(entryBean.getServiceId().getServiceId().intValue(), hdListEntry.getLogicalChannelNumber().getValue().intValue(), entryBean.getVisibleServiceFlag().isPresent()));
                    }
                }
            }
        }

        // Distribution of entries over descriptors is left to the split methods; this method only
        // orders the plain LCN descriptors before the HD simulcast descriptors.
        final List<LogicalChannelDescriptor> lcnList = LogicalChannelDescriptor.split(channelEntries);
        final List<HdSimulcastLogicalChannelDescriptor> hdList = HdSimulcastLogicalChannelDescriptor.split(hdChannelEntries);

        // Sized to hold both lists exactly.
        final List<Descriptor> ret = new ArrayList<>(lcnList.size() + hdList.size());
        ret.addAll(lcnList);
        ret.addAll(hdList);

        return ret;
    }

    /**
     * Create logical channel definitions for "IEC 62216".
     *
     * @param table Transport stream information (source for descriptor).
     *
     * @return Non {@code null} container with descriptors.
     *
     * @see LogicalChannelDescriptor
     * @see HdSimulcastLogicalChannelDescriptor
     * @see #buildFransatLcnList(NetworkInformationTable)
     */
    @Nonnull
    private List<? extends Descriptor> buildIec62216LcnList(@Nonnull final NetworkInformationTable table) {
        // Uses the same plain and HD lists as buildFransatLcnList, but fills the HD list only from
        // a service's own replacement reference.
        final List<ChannelEntry> channelEntries = new LinkedList<>();
        final List<ChannelEntry> hdChannelEntries = new LinkedList<>();

        final LogicalChannelDescriptorNorDigVersion1Bean lcnModel = table.getLogicalChannelV1();
        if (lcnModel != null) {
            // As for Fransat PRO, every V1 entry yields a plain entry of service id, LCN and
            // visible-flag presence.
            for (LogicalChannelDescriptorEntryBean entryBean : lcnModel.getEntries()) {
                channelEntries.add(new ChannelEntry(entryBean.getServiceId().getServiceId().intValue(), entryBean.getLogicalChannelNumber().getValue().intValue(), entryBean.getVisibleServiceFlag().isPresent()));
                final ServiceIdentifier replaceId = entryBean.getHdSimulcastReplacementService();
                // There is no reverse search here: a service without its own replacement gets no
                // HD entry, even if another service names it. Example: 101 naming 201 yields an HD
                // entry for 101 only, none for 201.
                if (replaceId != null) {
                    final TransportStreamKey tsKey = new TransportStreamKey(replaceId.getOriginalNetworkId(), replaceId.getTransportStreamId());
                    final NetworkInformationTable replaceTable = findTransportStream(tsKey);
                    if (replaceTable != null) {
                        final LogicalChannelDescriptorNorDigVersion1Bean lcn = replaceTable.getLogicalChannelV1();
                        if (lcn != null) {
                            final LogicalChannelDescriptorEntryBean replaceService = lcn.findEntry(replaceId.getServiceId());
                            if (replaceService != null) {
                                hdChannelEntries.add(new ChannelEntry(entryBean.getServiceId().getServiceId().intValue(), replaceService.getLogicalChannelNumber().getValue().intValue(), entryBean.getVisibleServiceFlag().isPresent()));
                            }
                        }
                    }
                }
            }
        }

        // The result order matches buildFransatLcnList: plain LCN descriptors first, then HD
        // simulcast descriptors.
        final List<LogicalChannelDescriptor> lcnList = LogicalChannelDescriptor.split(channelEntries);
        final List<HdSimulcastLogicalChannelDescriptor> hdList = HdSimulcastLogicalChannelDescriptor.split(hdChannelEntries);

        final List<Descriptor> ret = new ArrayList<>(lcnList.size() + hdList.size());
        ret.addAll(lcnList);
        ret.addAll(hdList);

        return ret;
    }

    /**
     * Build descriptor to define network name.
     *
     * @param basicConfig Name source.
     *
     * @return Filled descriptor.
     */
    private NetworkNameDescriptor createNetworkInfo(final NitBasicConfigurationBean basicConfig) {
        // The descriptor gets its text from the configured network name, with a fixed fallback
        // when the text setter rejects that name.
        final NetworkNameDescriptor networkNameDescriptor = new NetworkNameDescriptor();
        final EncodedText payload = new EncodedText();

        // Names with emphasis control characters are rejected; fall back to a default name.
        try {
            // Only IllegalArgumentException from setText is caught; any other exception, including
            // a NullPointerException from a null network name, propagates to the caller.
            payload.setText(basicConfig.getNetworkName().getName());
        } catch (IllegalArgumentException iae) {
            // The fallback here is the literal name given in the log message, unlike
            // buildNordigV2ServiceList, which reads its fallback from the resource bundle.
            logger.warn("Network name contains emphasis control code characters. Use default name: 'UfoCompactPlus'");
            payload.setText("UfoCompactPlus");
        }
        // Uses the first encoding the text offers.
        payload.setEncoding(payload.getEncodingCandidates().iterator().next().encoding);
        // The payload is attached only after both text and encoding are set.
        networkNameDescriptor.setPayload(payload);

        return networkNameDescriptor;
    }

    /**
     * Create basic NIT configuration data. May use reference data from {@link #wizardModel}
     *
     * @return Data matched to page settings.
     *
     * @throws EncodingException Missing or insufficient data provided to fill all relevant fields.
     */
    @Nonnull
    private NitActualBasicConfigurationBean createNetworkConfiguration() throws EncodingException {

        // Same lookup as in addNetworkDescriptors; because build() calls this method first, this
        // is where the cached store is loaded and where a missing basic configuration first stops
        // the build.
        final NitBasicConfigurationBean basicConfig = findNetworkBean(getCachedData());
        if (basicConfig == null) {
            throw new EncodingException("Invalid model data. Can not find matching NitBasicConfigurationBean");
        }

        final NitActualBasicConfigurationBean nitConfig = new NitActualBasicConfigurationBean();
        // NIT processing is always switched on for the generated configuration.
        nitConfig.setProcessingActive(NitProcessingActive.TRUE);

        // always change network id
        nitConfig.setChangeNetworkId(ChangeNetworkId2.TRUE);
        // The network id written into the output comes from the store's basic configuration.
        nitConfig.setChangedNetworkId(basicConfig.getNetworkId());

        // supply fixed version only if it is present
        if (DataPresent.PRESENT.equals(basicConfig.getFixVersion())) {
            // With the fix flag PRESENT the stored version is copied and fixing is switched on,
            // using the TRUE and FALSE constants of ChangeNetworkId.
            nitConfig.setFixedVersionNumber(basicConfig.getFixedVersion());
            nitConfig.setFixVersionNumber(ChangeNetworkId.TRUE);
        } else {
            // clear all fix settings
            nitConfig.setFixedVersionNumber(null);
            // Any other fix flag, null included, clears the version and switches fixing off;
            // calling equals on the constant keeps a null flag from throwing.
            nitConfig.setFixVersionNumber(ChangeNetworkId.FALSE);
        }

        return nitConfig;
    }

    /**
     * Create logical channel definitions for "Nordig V1".
     *
     * @param table Transport stream information (source for descriptor).
     *
     * @return Non {@code null} container with descriptors.
     *
     * @see NordigLogicalChannelDescriptor
     * @see #buildNordigV2ServiceList(NetworkInformationTable)
     */
    @Nonnull
    private List<NordigLogicalChannelDescriptor> buildNordigV1LcnList(final NetworkInformationTable table) {
        // One NordigChannelItem is built for each V1 entry, in the model's order.
        final List<NordigChannelItem> itemList = new LinkedList<>();
        // A null model leaves the item list empty before it is passed to split.
        final LogicalChannelDescriptorNorDigVersion1Bean lcnModel = table.getLogicalChannelV1();
        if (lcnModel != null) {
            for (LogicalChannelDescriptorEntryBean entryBean : lcnModel.getEntries()) {
                // Items carry service id, LCN and visible-flag presence; HD replacement references
                // play no part in Nordig V1.
                itemList.add(new NordigChannelItem(entryBean.getServiceId().getServiceId().intValue(), entryBean.getLogicalChannelNumber().getValue().intValue(), entryBean.getVisibleServiceFlag().isPresent()));
            }
        }

        // NordigLogicalChannelDescriptor.split decides how the items are spread over one or more
        // descriptors.
        return NordigLogicalChannelDescriptor.split(itemList);
    }

    /**
     * Create service list descriptors for "Nordig V2".
     *
     * @param table Transport stream information (source for descriptor).
     *
     * @return Non {@code null} container with descriptors.
     *
     * @see #buildNordigV1LcnList(NetworkInformationTable)
     */
    @Nonnull
    private List<ChannelListDescriptor> buildNordigV2ServiceList(@Nonnull final NetworkInformationTable table) {
        // Nordig V2 groups services by channel list: each ChannelBean of the V2 model becomes one
        // ChannelList with its own entries and name.
        final List<ChannelList> listCollection = new LinkedList<>();

        // When loadData has removed the V2 model, no channel lists are built.
        final LogicalChannelDescriptorNorDigVersion2Bean lcnModel = table.getLogicalChannelV2();
        if (lcnModel != null) {
            for (ChannelBean item : lcnModel.getEntries()) {
                final List<NordigChannelEntry> channelEntries = new LinkedList<>();
                for (LogicalChannelDescriptorEntryBean entry : item.getEntries()) {
                    channelEntries.add(new NordigChannelEntry(entry.getServiceId().getServiceId().intValue(), entry.getLogicalChannelNumber().getValue().intValue(), entry.getVisibleServiceFlag().isPresent()));
                }

                // Each list gets its own EncodedText, so a rejected name affects only that list.
                final EncodedText payload = new EncodedText();
                // Names with emphasis control characters are rejected; fall back to the localized default name.
                try {
                    payload.setText(item.getChannelListName().getName());
                } catch (IllegalArgumentException iae) {
                    logger.warn("Network name contains emphasis control code characters. Use default name: 'UfoCompactPlus'");
                    // The fallback name is read from the bundle under
                    // textfield.networkname.default.value, in the language chosen when the class
                    // was loaded.
                    payload.setText(resourceBundle.getString("textfield.networkname.default.value"));
                }
                // As in createNetworkInfo, the first encoding the text offers is used for the channel
                // list name.
                payload.setEncoding(payload.getEncodingCandidates().iterator().next().encoding);
                // The list id is narrowed to short and passed with the country code value, the
                // encoded name and the entries collected above.
                final ChannelList channelList = new ChannelList(item.getChannelListId().getValue().shortValue(), item.getCountryCode().getValue(), payload, channelEntries);
                listCollection.add(channelList);
            }
        }

        // splitIntoDescriptors decides how many ChannelListDescriptor objects the lists occupy;
        // they are returned in its order.
        return ChannelListDescriptor.splitIntoDescriptors(listCollection);
    }

    /**
     * Create descriptor to define specification container to host LCN descriptors.
     *
     * @return Filled descriptor.
     */
    @Nonnull
    private PrivateDataSpecifierDescriptor createSpecificationVersion() {
        PrivateDataSpecifier specVersion = null;
        final LcnStandard lcnStandard = wizardModel.getSelection();

        // Fransat PRO and IEC 62216 map to EACEM; both Nordig versions and any other selection,
        // NOLCN included, map to NORDIG.
        switch (lcnStandard) {
            case FRANSATPRO:
            case IEC62216:
                specVersion = PrivateDataSpecifier.EACEM;
                break;

            case NORDIGV1:
            case NORDIGV2:
            default:
                specVersion = PrivateDataSpecifier.NORDIG;
        }

        final PrivateDataSpecifierDescriptor descriptor = new PrivateDataSpecifierDescriptor();
        // The specifier's value is widened to long for the descriptor.
        descriptor.setPrivateDataSpecifier(specVersion.getValue().longValue());

        return descriptor;
    }

    /**
     * Create service list descriptor from the services of a transport stream.
     *
     * @param table Transport stream information (source for descriptor).
     *
     * @return Filled descriptor.
     */
    @Nonnull
    private ServiceListDescriptor createServiceListDescriptor(@Nonnull final NetworkInformationTable table) {
        // Entries are sized to the service count and filled in the table's order; a table without
        // services gives a descriptor with no entries.
        final ServiceListDescriptor descriptor = new ServiceListDescriptor();
        final List<ServiceListEntry> entries = new ArrayList<>(table.getServices().size());
        for (ServiceBean service : table.getServices()) {
            // Each entry carries the service id as int and the service type narrowed to short.
            entries.add(new ServiceListEntry(service.getServiceId().getServiceId().intValue(), service.getServiceType().getValue().shortValue()));
        }
        descriptor.setServices(entries);

        return descriptor;
    }

    /**
     * Create terrestrial delivery system descriptor.
     *
     * @param delivery Model source for descriptor data.
     *
     * @return Fully filled descriptor.
     *
     * @throws EncodingException If the transmission parameters are rejected.
     */
    private TerrestrialDeliverySystemDescriptor createOfdmDescriptor(@Nonnull final TerrestrialDescriptor delivery) throws EncodingException {
        // Unlike the cable mapping, an unknown transmission mode, priority, code rate or hierarchy
        // is logged as an error before a default replaces it.
        final TerrestrialDeliverySystemDescriptor descriptor = new TerrestrialDeliverySystemDescriptor();

        // The centre frequency is taken in hertz from the model.
        descriptor.setCentreFrequency(delivery.getCentreFrequency().getHertz());

        switch (delivery.getBandwidth()) {
            case BW_5MHZ:
                descriptor.setBandwidth(Bandwidth.MHZ_5);
                break;
            case BW_6MHZ:
                descriptor.setBandwidth(Bandwidth.MHZ_6);
                break;
            case BW_7MHZ:
                descriptor.setBandwidth(Bandwidth.MHZ_7);
                break;
            case BW_8MHZ:
                descriptor.setBandwidth(Bandwidth.MHZ_8);
                break;
            // An unmatched bandwidth becomes RESERVED1.
            default:
                descriptor.setBandwidth(Bandwidth.RESERVED1);
                break;
        }

        switch (delivery.getConstellation()) {
            case QPSK:
                descriptor.setConstellation(Constellation.QPSK);
                break;
            case QAM16:
                descriptor.setConstellation(Constellation.QAM16);
                break;
            case QAM64:
                descriptor.setConstellation(Constellation.QAM64);
                break;
            default:
                // An unmatched constellation becomes RESERVED.
                descriptor.setConstellation(Constellation.RESERVED);
                break;
        }

        switch (delivery.getGuardInterval()) {
            case GUARD_1_8:
                descriptor.setGuardInterval(GuardInterval.GuardInterval_1_8);
                break;
            case GUARD_1_4:
                descriptor.setGuardInterval(GuardInterval.GuardInterval_1_4);
                break;
            case GUARD_1_16:
                descriptor.setGuardInterval(GuardInterval.GuardInterval_1_16);
                break;
            case GUARD_1_32:
                descriptor.setGuardInterval(GuardInterval.GuardInterval_1_32);
                break;
            // An unmatched guard interval maps to 1/32, the same result as GUARD_1_32, so the two
            // cases look alike in the output.
            default:
                descriptor.setGuardInterval(GuardInterval.GuardInterval_1_32);
                break;
        }

        // Each indicator is USE only for the one matching model value; anything else, null
        // included, gives DONOTUSE, and the constant on the left keeps null from throwing.
        descriptor.setMpeFecIndicator(MpeFecFlag.USED.equals(delivery.getMpeFecIndicator()) ? MpeFecIndicator.USE : MpeFecIndicator.DONOTUSE);
        // The model's OtherFrequencyFlag is written fully qualified because the library class of
        // the same simple name is imported.
        descriptor.setOtherFrequencyFlag(de.zalbenex.usw800.dvb.model.OtherFrequencyFlag.OTHER_FREQUENCY.equals(delivery.getOtherFrequencyFlag()) ? OtherFrequencyFlag.USE : OtherFrequencyFlag.DONOTUSE);
        descriptor.setTimeSlicingIndicator(TimeSlicing.ON.equals(delivery.getTimeSlicingIndicator()) ? TimeSlicingIndicator.USE : TimeSlicingIndicator.DONOTUSE);

        // These values are collected into locals because they are not set one by one but passed
        // together to one of the two parameter setters at the end.
        TransmissionMode transmissionMode;
        switch (delivery.getTransmissionMode()) {
            case MODE_2K:
                transmissionMode = TransmissionMode.Mode_2k;
                break;
            case MODE_4K:
                transmissionMode = TransmissionMode.Mode_4k;
                break;
            case MODE_8K:
                transmissionMode = TransmissionMode.Mode_8k;
                break;
            default:
                // An unknown mode is logged and treated as 2k.
                logger.error("Unknown TransmissionMode value '" + delivery.getTransmissionMode() + "'");
                transmissionMode = TransmissionMode.Mode_2k;
                break;
        }

        Priority priority;
        switch (delivery.getPriority()) {
            case HIGH_PRIORITY_STREAM:
                priority = Priority.HP;
                break;
            case LOW_PRIORITY_STREAM:
                priority = Priority.LP;
                break;
            default:
                // An unknown priority is logged and treated as high priority.
                logger.error("Unknown Priority value '" + delivery.getPriority() + "'");
                priority = Priority.HP;
                break;
        }

        CodeRate codeRateHp;
        switch (delivery.getCodeRateHP()) {
            case CR_1_2:
                codeRateHp = CodeRate.CodeRate_1_2;
                break;
            case CR_2_3:
                codeRateHp = CodeRate.CodeRate_2_3;
                break;
            case CR_3_4:
                codeRateHp = CodeRate.CodeRate_3_4;
                break;
            case CR_5_6:
                codeRateHp = CodeRate.CodeRate_5_6;
                break;
            case CR_7_8:
                codeRateHp = CodeRate.CodeRate_7_8;
                break;
            default:
                // An unknown code rate, here for HP and below for LP, is logged and becomes
                // RESERVED1.
                logger.error("Unknown CodeRateHP value '" + delivery.getCodeRateHP() + "'");
                codeRateHp = CodeRate.RESERVED1;
                break;
        }

        CodeRate codeRateLp;
        switch (delivery.getCodeRateLP()) {
            case CR_1_2:
                codeRateLp = CodeRate.CodeRate_1_2;
                break;
            case CR_2_3:
                codeRateLp = CodeRate.CodeRate_2_3;
                break;
            case CR_3_4:
                codeRateLp = CodeRate.CodeRate_3_4;
                break;
            case CR_5_6:
                codeRateLp = CodeRate.CodeRate_5_6;
                break;
            case CR_7_8:
                codeRateLp = CodeRate.CodeRate_7_8;
                break;
            default:
                logger.error("Unknown CodeRateLP value '" + delivery.getCodeRateLP() + "'");
                codeRateLp = CodeRate.RESERVED1;
                break;
        }

        HierarchyInformation hierarchy;
        switch (delivery.getHierarchyInformation()) {
            case ALPHA1INDEPTHINTERLEAVER:
                hierarchy = HierarchyInformation.Alpha1InDepthInterleaver;
                break;
            case ALPHA2INDEPTHINTERLEAVER:
                hierarchy = HierarchyInformation.Alpha2InDepthInterleaver;
                break;
            case ALPHA4INDEPTHINTERLEAVER:
                hierarchy = HierarchyInformation.Alpha4InDepthInterleaver;
                break;
            case NONHIERARCHICALINDEPTHINTERLEAVER:
                hierarchy = HierarchyInformation.NonHierarchicalInDepthInterleaver;
                break;
            case ALPHA1NATIVEINTERLEAVER:
                hierarchy = HierarchyInformation.Alpha1NativeInterleaver;
                break;
            case ALPHA2NATIVEINTERLEAVER:
                hierarchy = HierarchyInformation.Alpha2NativeInterleaver;
                break;
            case ALPHA4NATIVEINTERLEAVER:
                hierarchy = HierarchyInformation.Alpha4NativeInterleaver;
                break;
            case NONHIERARCHICALNATIVEINTERLEAVER:
                hierarchy = HierarchyInformation.NonHierarchicalNativeInterleaver;
                break;
            default:
                // An unknown hierarchy is logged and treated as non-hierarchical with native
                // interleaver, which then selects the non-hierarchical setter below.
                logger.error("Unknown HierarchyInformation value '" + delivery.getHierarchyInformation() + "'");
                hierarchy = HierarchyInformation.NonHierarchicalNativeInterleaver;
                break;
        }

        // the low priority code rate is only passed for hierarchical transmission
        if (hierarchy.isHierarchical()) {
            descriptor.setHierarchicalParameters(hierarchy, transmissionMode, priority, codeRateHp, codeRateLp);
        } else {
            // On this path the LP code rate collected above is not used.
            descriptor.setNonHierarchicalParameters(hierarchy, transmissionMode, priority, codeRateHp);
        }

        return descriptor;
    }

    /**
     * Build processing configuration.
     *
     * @return Fully filled NIT configuration data.
     *
     * @throws EncodingException Insufficient data provided to fill mandatory elements.
     *
     * @see #addNetworkDescriptors(RawDescriptorContainerBean)
     * @see #addTransportStreamDescriptors(TsLoopentryContainerBean)
     * @see #createNetworkConfiguration()
     */
    @Nonnull
    public NitActualProcessingConfigurationBean build() throws EncodingException {
        // Order matters: createNetworkConfiguration runs first, loads the cached store and throws
        // before any container exists if the basic configuration is missing.
        final NitActualProcessingConfigurationBean nitConfiguration = new NitActualProcessingConfigurationBean();

        nitConfiguration.setNitActualBasicConfiguration(createNetworkConfiguration());

        // The containers are attached to the configuration before they are filled; the two add
        // calls below fill the same objects in place.
        final RawDescriptorContainerBean rawDescriptorContainerBean = new RawDescriptorContainerBean();
        nitConfiguration.setRawDescriptorContainer(rawDescriptorContainerBean);

        final TsLoopentryContainerBean tsLoopentryContainerBean = new TsLoopentryContainerBean();
        nitConfiguration.setNitSnapshot(tsLoopentryContainerBean);

        // Both transfer settings get new default beans; this builder sets nothing in them.
        nitConfiguration.setNitNetworkLoopDescriptorsToTransfer(new DescriptorLoopTransferConfigurationBean());
        nitConfiguration.setNitTsLoopDescriptorsToTransfer(new DescriptorLoopTransferConfigurationBean());

        // If this or the next call throws, the exception propagates and the partly filled
        // configuration is never returned.
        addNetworkDescriptors(rawDescriptorContainerBean);
        addTransportStreamDescriptors(tsLoopentryContainerBean);

        return nitConfiguration;
    }

    /**
     * Locate contained logical channel information by key.
     *
     * @param transportStreamKey Lookup key.
     *
     * @return Matching transport stream or {@code null} if not found.
     *
     * @see #findNetworkBean(NitLcnStore)
     */
    @CheckForNull
    private NetworkInformationTable findTransportStream(@Nonnull final TransportStreamKey transportStreamKey) {
        // Stays null for delivery types other than DVB-C and DVB-T, as the switch has no default.
        NetworkInformationTable ret = null;
        final NitLcnStore nitLcnStore = getCachedData();

        // Only the store of the current delivery type is searched, so a replacement in a stream of
        // the other delivery system is never found.
        switch (wizardModel.getDeliveryType()) {
            case DVBC:
                final DvbcNitLcnStoreEntry cable = nitLcnStore.getDvbcStore();
                ret = cable.findTable(transportStreamKey);
                break;
            case DVBT:
                final DvbtNitLcnStoreEntry terrestrial = nitLcnStore.getDvbtStore();
                ret = terrestrial.findTable(transportStreamKey);
                break;
        }

        return ret;
    }

    /**
     * Access all currently available transport stream information.
     *
     * @return Non {@code null} list with all available transport stream entries.
     */
    @Nonnull
    private List<NetworkInformationTable> getTransportStreams() {
        final NitLcnStore nitLcnStore = getCachedData();

        // The list from the matching store entry is returned as given, and callers only read it.
        switch (wizardModel.getDeliveryType()) {
            case DVBC:
                return nitLcnStore.getDvbcStore().getTables();
            case DVBT:
                return nitLcnStore.getDvbtStore().getTables();
        }

        // Other delivery types yield a new empty list, so callers can iterate without a null
        // check.
        return new ArrayList<>();
    }

    /**
     * Access basic NIT configuration.
     *
     * @param nitLcnStore Data model to scan for related network configuration.
     *
     * @return Reference to configuration (matches expected delivery system) or {@code null} if not found.
     */
    @CheckForNull
    private NitBasicConfigurationBean findNetworkBean(@Nonnull final NitLcnStore nitLcnStore) {
        NitBasicConfigurationBean basicConfigurationBean = null;

        // For other delivery types this returns null, and both callers then throw
        // EncodingException.
        switch (wizardModel.getDeliveryType()) {
            // Each delivery type keeps its own basic configuration in its store entry.
            case DVBC:
                final DvbcNitLcnStoreEntry cable = nitLcnStore.getDvbcStore();
                basicConfigurationBean = cable.getBasicConfig();
                break;
            case DVBT:
                final DvbtNitLcnStoreEntry terrestrial = nitLcnStore.getDvbtStore();
                basicConfigurationBean = terrestrial.getBasicConfig();
                break;
        }

        return basicConfigurationBean;
    }


    /**
     * Access loaded set of NIT elements.
     * Data is loaded if {@link #cachedData} is {@code null}.
     *
     * @return All available NIT data, never {@code null}.
     *
     * @see #loadData()
     */
    @Nonnull
    public synchronized NitLcnStore getCachedData() {
        // Loads on the first call; afterwards the same store object is returned for the life of
        // this builder, so later changes to the wizard's working copy are not seen unless a new
        // builder is made. Being synchronized, concurrent first calls load only once.
        if (cachedData == null) {
            cachedData = loadData();
        }

        return cachedData;
    }

    /**
     * Loads copy of provided data and performs preliminary clean up for every service.
     * Service LCN data is reset depending on current LCN selection.
     *
     * @return Copy of source data.
     */
    @Nonnull
    private NitLcnStore loadData() {
        // The clean-up runs on the result of copy(), not on the working copy returned by the
        // wizard model.
        final NitLcnStore ret = wizardModel.getWorkingCopy().copy();

        // Only the store entry of the current delivery type is cleaned; the other entry stays as
        // copied and is never read here, since every lookup also switches on the delivery type.
        switch (wizardModel.getDeliveryType()) {
            case DVBC:
                clearLcnFromServices(ret.getDvbcStore());
                break;
            case DVBT:
                clearLcnFromServicesExt(ret.getDvbtStore());
                break;
        }

        return ret;
    }
    
    /**
     * Reset HD simulcast replacement entries.
     *
     * @param channelBeans Database containing LCN entries.
     */
    private void clearTransportStreamLcn(@Nonnull final List<LogicalChannelDescriptorEntryBean> channelBeans) {
        for (LogicalChannelDescriptorEntryBean entry : channelBeans) {
            // Only the HD replacement reference is cleared; service id, LCN and visibility stay,
            // so Nordig V1 output is unchanged by this.
            entry.setHdSimulcastReplacementService(null);
        }
    }
}

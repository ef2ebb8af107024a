/*
 * Converts component status beans into protobuf StatusCommands.Status builders. The public entry
 * point toStatusList copies and merges the incoming beans, then picks a toStatusBuilder overload
 * by runtime class. Each overload builds the type-specific message, nests it as an extension
 * inside a generic FrontendStatus, BackendStatus or SatInputStatus where one exists, and attaches
 * the result to a Status that carries the component index. Every build helper sets a protobuf
 * field only when the bean value is non-null, so missing data leaves fields unset. Most list
 * helpers sort through a TreeSet before mapping. Nothing is shared between calls except the
 * logger.
 */
package de.zalbenex.usw800.protobufmapping;

import com.google.protobuf.ByteString;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.RedundancyGroupConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbcFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpOutputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.a.a.bean.usage.UsageStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.cofdm.CofdmBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.qam.QamBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiBaseBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiHistoryEntryBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiInputRequestBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiListBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiMenuBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiClosedBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiStatusBean;
import de.zalbenex.usw800.a.a.j.b.status.BasicStatusChangeCountersBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.frontend.status.FrontendStatusBase;
import de.zalbenex.usw800.frontend.status.dvbc.DvbCFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.dvbt.DvbTFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.ip.IpFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.universal.UniversalDvbFrontendStatusBean;
import de.zalbenex.usw800.status.input.ip.IpInputStatusBean;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBase;
import de.zalbenex.usw800.status.network.NetworkIfStatusBean;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
import de.zalbenex.usw800.status.beans.IdMappingsBean;
import de.zalbenex.usw800.status.beans.PidInformationBean;
import de.zalbenex.usw800.status.beans.PidMappingBean;
import de.zalbenex.usw800.status.beans.PidStatusBean;
import de.zalbenex.usw800.status.beans.ServiceIdMappingBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.ServicePidInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TableStateChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.BasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusChangeCountersBean;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.config.enums.DvbS2Modulation;
import de.zalbenex.usw800.config.enums.DvbSMode;
import de.zalbenex.usw800.config.enums.DvbSModulation;
import de.zalbenex.usw800.config.enums.DvbT2CarrierMode;
import de.zalbenex.usw800.config.enums.DvbT2CodeRate;
import de.zalbenex.usw800.config.enums.DvbT2GuardInterval;
import de.zalbenex.usw800.config.enums.DvbT2QamConstellation;
import de.zalbenex.usw800.config.enums.DvbTCarrierMode;
import de.zalbenex.usw800.config.enums.DvbTCodeRate;
import de.zalbenex.usw800.config.enums.DvbTGuardInterval;
import de.zalbenex.usw800.config.enums.DvbTMode;
import de.zalbenex.usw800.config.enums.DvbTQamConstellation;
import de.zalbenex.usw800.config.enums.Dvbs2CodeRate;
import de.zalbenex.usw800.config.enums.DvbsCodeRate;
import de.zalbenex.usw800.config.enums.LinkModeEnum;
import de.zalbenex.usw800.config.enums.LinkSpeedEnum;
import de.zalbenex.usw800.config.enums.PacketIdTypeEnum;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.frontend.convert.ProtobufConverter;
import de.zalbenex.usw800.sap.SapInfoBean;
import de.zalbenex.usw800.sap.SapStatusBean;
import de.zalbenex.usw800.value.ArrivalTime;
import de.zalbenex.usw800.value.CamName;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.CurrentBitRate;
import de.zalbenex.usw800.value.DataPresent;
import de.zalbenex.usw800.value.DiseqcActiveFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.ExactAnswerLengthRequested;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.HasLink;
import de.zalbenex.usw800.value.InputBlindingRequested;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.InputOverload;
import de.zalbenex.usw800.value.MacAddress;
import de.zalbenex.usw800.value.MainInputIndexPresent;
import de.zalbenex.usw800.value.MaxBitRate;
import de.zalbenex.usw800.value.MessageIdAlt;
import de.zalbenex.usw800.value.NetworkIdPresent;
import de.zalbenex.usw800.value.NetworkIdPresent2;
import de.zalbenex.usw800.value.SapChangeCounter;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.TransportStreamPresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Only static methods live here. Helpers used without qualification, such as toIndexValue,
 * toCounterValue, toFlagValue, toBerValue, toInt and toDvbStringFromBytes, are not declared in
 * this class, and there are no static imports, so they resolve through the ProtobufConverter
 * superclass. Any change to them there changes every message built here. The class is final, so
 * none of its methods can be overridden.
 */
public final class StatusProtobufMapper extends ProtobufConverter {

    /**
     * The one piece of static state. It is used when a locale cannot be turned into a language
     * code and when toStatusList meets a bean class it has no mapping for. Both cases are logged
     * and the mapping continues.
     */
    private static final Logger log = Logger.getLogger(StatusProtobufMapper.class);

    /**
     * The constructor is private, so no instance can be created. Every member is static, and no
     * method keeps state between calls.
     */
    private StatusProtobufMapper() {
    }

    /**
     * Reads the number held by the MessageIdAlt and narrows it to an int with intValue(). Only
     * buildMmiInputRequest calls it, for the answer length of an MMI input request. It is never
     * used for a message id, despite the parameter type.
     */
    private static int toAnswerLength(MessageIdAlt messageId) {
        return messageId.getValue().intValue();
    }

    /**
     * Calls getTime() on the time object the ArrivalTime holds, then getTime() on that. It divides
     * the resulting number by 1000 with long integer division, so the remainder is dropped: 12345
     * becomes 12, and 999 becomes 0. The result is written to the MMI display's arrivalTime field.
     */
    private static long toArrivalSeconds(ArrivalTime arrivalTime) {
        return arrivalTime.getTime().getTime() / 1000;
    }

    /**
     * There are three outcomes. A null present flag gives null, and the caller then leaves the
     * field unset even when an index exists. PRESENT gives -1 and ignores the index. Any other
     * flag value gives the int from toIntFromComponentIndex, or null when the index is null. For
     * example, a non-PRESENT flag with component index 3 yields 3. The only caller passes
     * getBypass() as the flag and getActiveCam() as the index.
     */
    private static Integer toOptionalIndex(DataPresent present, ComponentIndex componentIndex) {
        if (present == null) return null;
        // The constant is the receiver of equals, so this check would tolerate null. A null flag
        // has already returned above, though.
        if (DataPresent.PRESENT.equals(present))
            return -1;
        else if (componentIndex != null)
            return toIntFromComponentIndex(componentIndex);
        else
            return null;
    }

    /**
     * Builds the CAM-specific message first, then the generic Status holding the component index.
     * The built CamStatus is attached as the camStatus extension. Because build() is called here,
     * later changes to camStatusBuilder cannot reach the returned Status.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(CamControllerStatusBean bean) {
        CamControllerConfig.CamStatus.Builder camStatusBuilder = buildCamStatus(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(CamControllerConfig.CamStatus.camStatus, camStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Wraps the raw bytes of the CAM name in a DvbString without any character decoding.
     * ByteString.copyFrom copies the array, so a later change to that array does not alter the
     * message.
     */
    private static TsProcessingTypes.DvbString.Builder toDvbStringBuilder(CamName camName) {
        TsProcessingTypes.DvbString.Builder dvbString = TsProcessingTypes.DvbString.newBuilder();
        dvbString.setRawData(ByteString.copyFrom(camName.getBytesCopy()));
        return dvbString;
    }

    /**
     * Maps each of the six CamSlotState constants to the slotState constant of the same name. Any
     * constant not listed falls to default and throws, rather than sending a wrong state. A null
     * argument fails earlier, with a NullPointerException from the switch itself.
     * buildCamBasicStatus checks for null before calling.
     */
    private static CamControllerConfig.slotState toSlotState(CamSlotState slotState) {
        switch (slotState) {
            case CAM_DISABLED:
                return CamControllerConfig.slotState.CAM_DISABLED;
            case CAM_EMPTY:
                return CamControllerConfig.slotState.CAM_EMPTY;
            case CAM_ERROR:
                return CamControllerConfig.slotState.CAM_ERROR;
            case CAM_INSERTED:
                return CamControllerConfig.slotState.CAM_INSERTED;
            case CAM_READY:
                return CamControllerConfig.slotState.CAM_READY;
            case CAM_UNKNOWN:
                return CamControllerConfig.slotState.CAM_UNKNOWN;
            default:
                throw new RuntimeException("Unknown CamSlotStateEnum type: " + slotState.toString());
        }
    }

    /**
     * Nests three levels. CofdmBackendStatus is set as an extension on BackendStatus, and
     * BackendStatus is set as an extension on Status. Each inner extension is set before its
     * parent is built, which is why the setExtension calls come in this order. Both helper
     * builders ignore the bean, so the result carries only the component index and two empty
     * nested extensions.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(CofdmBackendStatusBean bean) {
        CofdmBackendConfig.CofdmBackendStatus.Builder cofdmBackendStatusBuilder = newCofdmBackendStatusBuilder(bean);
        BackendConfig.BackendStatus.Builder backendStatusBuilder = newBackendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        backendStatusBuilder.setExtension(CofdmBackendConfig.CofdmBackendStatus.cofdmBackendStatus, cofdmBackendStatusBuilder.build());
        statusBuilder.setExtension(BackendConfig.BackendStatus.backendStatus, backendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Returns the figure from getKBitRate() unchanged. It feeds IpFrontendStatus.currentUsage.
     */
    private static int toIntFromCurrentBitRate(CurrentBitRate currentBitRate) {
        return currentBitRate.getKBitRate();
    }

    /**
     * Calls equals on the argument, so it needs a non-null flag. buildDiseqcInputStatus checks for
     * null first. Any value other than TRUE maps to false.
     */
    private static boolean toDiseqcActive(DiseqcActiveFlag diseqcActiveFlag) {
        return diseqcActiveFlag.equals(DiseqcActiveFlag.TRUE);
    }

    /**
     * DiseqcInputStatus goes inside SatInputStatus, and SatInputStatus goes inside Status.
     * SatInputStatus contributes nothing of its own, because newSatInputStatusBuilder ignores its
     * argument. The DiSEqC extension is therefore the only data besides the component index.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(DiseqcInputStatusBean bean) {
        SatInputConfig.DiseqcInputStatus.Builder diseqcInputStatusBuilder = buildDiseqcInputStatus(bean);
        SatInputConfig.SatInputStatus.Builder satInputStatusBuilder = newSatInputStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        satInputStatusBuilder.setExtension(SatInputConfig.DiseqcInputStatus.diseqcInputStatus, diseqcInputStatusBuilder.build());
        statusBuilder.setExtension(SatInputConfig.SatInputStatus.satInputStatus, satInputStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * The DVB-C measurements go into DvbcFeStatus. That becomes an extension of FrontendStatus,
     * which carries the shared fullyLocked flag. FrontendStatus in turn becomes the frontendStatus
     * extension of the Status.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(DvbCFrontendStatusBean bean) {
        DvbcFeConfig.DvbcFeStatus.Builder dvbcFeStatusBuilder = buildDvbcFeStatus(bean);
        FrontendConfig.FrontendStatus.Builder frontendStatusBuilder = toFrontendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        frontendStatusBuilder.setExtension(DvbcFeConfig.DvbcFeStatus.dvbcFeStatus, dvbcFeStatusBuilder.build());
        statusBuilder.setExtension(FrontendConfig.FrontendStatus.frontendStatus, frontendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Uses the same layering as the DVB-C overload, with the terrestrial DvbtFrontendStatus as the
     * innermost extension.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(DvbTFrontendStatusBean bean) {
        TerFrontendConfig.DvbtFrontendStatus.Builder dvbtFrontendStatusBuilder = buildDvbtFrontendStatus(bean);
        FrontendConfig.FrontendStatus.Builder frontendStatusBuilder = toFrontendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        frontendStatusBuilder.setExtension(TerFrontendConfig.DvbtFrontendStatus.dvbtFrontendStatus, dvbtFrontendStatusBuilder.build());
        statusBuilder.setExtension(FrontendConfig.FrontendStatus.frontendStatus, frontendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Calling equals on the constant makes this null-safe. Null and every value other than TRUE
     * give false.
     */
    private static boolean toExactAnswerLengthRequested(ExactAnswerLengthRequested exactAnswerLengthRequested) {
        return ExactAnswerLengthRequested.TRUE.equals(exactAnswerLengthRequested);
    }

    /**
     * Encodes the flag as the int that the freeCAMode field takes. TRUE gives 1, and anything
     * else, including null, gives 0.
     */
    private static int toFreeCaModeValue(FreeCAMode freeCaMode) {
        return FreeCAMode.TRUE.equals(freeCaMode) ? 1 : 0;
    }

    /**
     * Unwraps getValue() directly, so the argument must be non-null. toFrontendStatusBuilder calls
     * it only when getFullyLocked() returns a value.
     */
    private static boolean toFullyLocked(FullyLockedState fullyLockedState) {
        return fullyLockedState.getValue();
    }

    /**
     * Unwraps getValue(). buildPidInfo uses it for the hasAssociatedCaDescriptor field, whose
     * getter returns a NetworkIdPresent.
     */
    private static boolean toNetworkIdPresent(NetworkIdPresent networkIdPresent) {
        return networkIdPresent.getValue();
    }

    /**
     * Null-safe comparison. Only TRUE gives true, so a missing or other value reports no link.
     */
    private static boolean toHasLink(HasLink hasLink) {
        return HasLink.TRUE.equals(hasLink);
    }

    /**
     * Null-safe comparison. Only TRUE gives true.
     */
    private static boolean toInputBlindingRequested(InputBlindingRequested inputBlindingRequested) {
        return InputBlindingRequested.TRUE.equals(inputBlindingRequested);
    }

    /**
     * Calls equals on the argument, so null must be filtered out by the caller, as
     * buildDiseqcInputStatus does. Only TRUE gives true.
     */
    private static boolean toInputOverload(InputOverload inputOverload) {
        return inputOverload.equals(InputOverload.TRUE);
    }

    /**
     * The IP frontend bit rates go into IpFrontendStatus. That is nested under FrontendStatus with
     * its fullyLocked flag, and then under Status, in the same way as the broadcast frontends.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(IpFrontendStatusBean bean) {
        IpFeConfig.IpFrontendStatus.Builder ipFrontendStatusBuilder = buildIpFrontendStatus(bean);
        FrontendConfig.FrontendStatus.Builder frontendStatusBuilder = toFrontendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        frontendStatusBuilder.setExtension(IpFeConfig.IpFrontendStatus.ipFrontendStatus, ipFrontendStatusBuilder.build());
        statusBuilder.setExtension(FrontendConfig.FrontendStatus.frontendStatus, frontendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * IP inputs have no generic middle layer. IpInputStatus is set directly as an extension of
     * Status.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(IpInputStatusBean bean) {
        IpInputConfig.IpInputStatus.Builder ipInputStatusBuilder = buildIpInputStatus(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(IpInputConfig.IpInputStatus.ipInputStatus, ipInputStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Mirrors the IP input overload: IpOutputStatus is attached directly to Status as its
     * extension.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(IpOutputStatusBean bean) {
        IpOutputConfig.IpOutputStatus.Builder ipOutputStatusBuilder = buildIpOutputStatus(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(IpOutputConfig.IpOutputStatus.ipOutputStatus, ipOutputStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Returns isPresent(). buildPidInfo uses it for the isPcrPid field, whose getter returns a
     * NetworkIdPresent2.
     */
    private static boolean toNetworkIdPresent2(NetworkIdPresent2 networkIdPresent2) {
        return networkIdPresent2.isPresent();
    }

    /**
     * Maps the two link modes one-to-one. Any other constant throws, and a null argument fails on
     * the switch before default is reached. The exception escapes through buildNetworkIfStatus and
     * aborts the whole status mapping.
     */
    private static IpCommon.LinkMode toLinkMode(LinkModeEnum linkMode) {
        switch (linkMode) {
            case LM_FULLDUPLEX:
                return IpCommon.LinkMode.LM_FULLDUPLEX;
            case LM_HALFDUPLEX:
                return IpCommon.LinkMode.LM_HALFDUPLEX;
            default:
                throw new RuntimeException("Unknown LinkModeEnum type: " + linkMode.toString());
        }
    }

    /**
     * Maps the three link speeds by name. A constant not listed here throws rather than sending a
     * wrong speed, and null fails on the switch.
     */
    private static IpCommon.LinkSpeed toLinkSpeed(LinkSpeedEnum linkSpeed) {
        switch (linkSpeed) {
            case LS_100MBS:
                return IpCommon.LinkSpeed.LS_100MBS;
            case LS_10MBS:
                return IpCommon.LinkSpeed.LS_10MBS;
            case LS_1GBS:
                return IpCommon.LinkSpeed.LS_1GBS;
            default:
                throw new RuntimeException("Unknown LinkSpeedEnum type: " + linkSpeed.toString());
        }
    }

    /**
     * Turns the locale's three-letter language code into US-ASCII bytes, so a German locale gives
     * the bytes of "deu". getISO3Language throws when no three-letter code exists. The catch logs
     * that failure and returns ByteString.EMPTY, so the caller still sets languageCode, with zero
     * bytes. A locale whose language is empty also ends up with zero bytes.
     */
    private static ByteString toLanguageCode(Locale locale) {
        try {
            return ByteString.copyFrom(locale.getISO3Language(), "US-ASCII");
        } catch (Exception e) {
            log.error("ToProtobufMapper.convertLocale(...): ", e);
            return ByteString.EMPTY;
        }
    }

    /**
     * Copies the bytes from getBytes() into a ByteString. The method is protected, but the class
     * is final, so in practice it is visible only within this package.
     */
    protected static ByteString toMacAddress(MacAddress macAddress) {
        return ByteString.copyFrom(macAddress.getBytes());
    }

    /**
     * Returns isPresent(). It feeds mainInputIdxPresent in the TS processing basic status.
     */
    protected static boolean toMainInputIndexPresent(MainInputIndexPresent mainInputIndexPresent) {
        return mainInputIndexPresent.isPresent();
    }

    /**
     * Returns the figure from getKBitRate() unchanged. It feeds IpFrontendStatus.maxUsage.
     */
    private static int toMaxBitRate(MaxBitRate maxBitRate) {
        return maxBitRate.getKBitRate();
    }

    /**
     * Maps the five PacketIdTypeEnum constants to PidType constants. Each gets a PT_ prefix, and
     * all but UNKNOWN also get a _PID suffix. An unlisted constant throws, which stops the mapping
     * of the enclosing status.
     */
    private static TsProcessingTypes.PidType toPidType(PacketIdTypeEnum packetIdType) {
        switch (packetIdType) {
            case UNKNOWN:
                return TsProcessingTypes.PidType.PT_UNKNOWN;
            case ECM:
                return TsProcessingTypes.PidType.PT_ECM_PID;
            case EMM:
                return TsProcessingTypes.PidType.PT_EMM_PID;
            case ES:
                return TsProcessingTypes.PidType.PT_ES_PID;
            case PMT:
                return TsProcessingTypes.PidType.PT_PMT_PID;
            default:
                throw new RuntimeException("Unknown PacketIdTypeEnum type: " + packetIdType.toString());
        }
    }

    /**
     * Has the same shape as the COFDM overload: an empty QAM status nested in an empty
     * BackendStatus, nested in Status. Only the component index and the presence of the two
     * extensions carry information.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(QamBackendStatusBean bean) {
        QamBackendConfig.QamBackendStatus.Builder qamBackendStatusBuilder = newQamBackendStatusBuilder(bean);
        BackendConfig.BackendStatus.Builder backendStatusBuilder = newBackendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        backendStatusBuilder.setExtension(QamBackendConfig.QamBackendStatus.qamBackendStatus, qamBackendStatusBuilder.build());
        statusBuilder.setExtension(BackendConfig.BackendStatus.backendStatus, backendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * The redundancy group status is attached straight to Status, with no generic middle layer.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(RedundancyGroupStatusBean bean) {
        RedundancyGroupConfig.RedundancyGroupStatus.Builder redundancyGroupStatusBuilder = buildRedundancyGroupStatus(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(RedundancyGroupConfig.RedundancyGroupStatus.redundancyGroupStatus, redundancyGroupStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Wraps the SAP counter in a ChangeCounter builder, narrowing it with intValue(). The method
     * is protected in a final class, so only this package can reach it.
     */
    protected static ServiceDiscovery.ChangeCounter.Builder toChangeCounter(SapChangeCounter sapChangeCounter) {
        return ServiceDiscovery.ChangeCounter.newBuilder().setCounter(sapChangeCounter.getCounter().intValue());
    }

    /**
     * The SAP status goes directly onto Status as the sAPStatus extension.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(SapStatusBean bean) {
        ServiceDiscovery.SAPStatus.Builder sapStatusBuilder = buildSapStatus(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(ServiceDiscovery.SAPStatus.sAPStatus, sapStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * The satellite frontend data goes into SatFrontendStatus. That sits under FrontendStatus with
     * the shared fullyLocked flag, and then under Status.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(SatFrontendStatusBean bean) {
        SatFrontendConfig.SatFrontendStatus.Builder satFrontendStatusBuilder = buildSatFrontendStatus(bean);
        FrontendConfig.FrontendStatus.Builder frontendStatusBuilder = toFrontendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        frontendStatusBuilder.setExtension(SatFrontendConfig.SatFrontendStatus.satFrontendStatus, satFrontendStatusBuilder.build());
        statusBuilder.setExtension(FrontendConfig.FrontendStatus.frontendStatus, frontendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * A plain SAT input has no data of its own to map. The Status carries the component index and
     * an empty SatInputStatus extension.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(SatInputStatusBean bean) {
        SatInputConfig.SatInputStatus.Builder satInputStatusBuilder = newSatInputStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(SatInputConfig.SatInputStatus.satInputStatus, satInputStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Narrows the running state with intValue(). The protobuf field takes the raw number, not an
     * enum, so any value passes through unchecked.
     */
    private static int toServiceRunningState(ServiceRunningState serviceRunningState) {
        return serviceRunningState.getState().intValue();
    }

    /**
     * Null-safe: only PRESENT gives true.
     */
    private static boolean toTransportStreamPresent(TransportStreamPresent transportStreamPresent) {
        return TransportStreamPresent.PRESENT.equals(transportStreamPresent);
    }

    /**
     * The TS processing status is the largest tree in this class. buildTsProcessingStatus builds
     * it in full, and it is attached directly to Status with no middle layer.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(TransportStreamProcessingStatusBean bean) {
        TsProcStatus.TsProcessingStatus.Builder tsProcessingStatusBuilder = buildTsProcessingStatus(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        statusBuilder.setExtension(TsProcStatus.TsProcessingStatus.tsProcessingStatus, tsProcessingStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Maps the five subtable states and adds the STS_ prefix. NOTPRESENT becomes STS_NOT_PRESENT.
     * An unlisted constant throws, and null fails on the switch. buildSiTableStates checks each
     * state for null first.
     */
    private static TsProcessingTypes.SubtableState toSubtableState(TsProcessingSubtableState subtableState) {
        switch (subtableState) {
            case FAILURE:
                return TsProcessingTypes.SubtableState.STS_FAILURE;
            case NOTPRESENT:
                return TsProcessingTypes.SubtableState.STS_NOT_PRESENT;
            case VALID:
                return TsProcessingTypes.SubtableState.STS_VALID;
            case WAITING:
                return TsProcessingTypes.SubtableState.STS_WAITING;
            case NOT_DETERMINED:
                return TsProcessingTypes.SubtableState.STS_NOT_DETERMINED;
            default:
                throw new RuntimeException("Unknown TsProcessingSubtableStateEnum type: " + subtableState.toString());
        }
    }

    /**
     * The universal frontend status nests under FrontendStatus and then Status, like the other
     * frontends.
     */
    private static StatusCommands.Status.Builder toStatusBuilder(UniversalDvbFrontendStatusBean bean) {
        UniversalDvbFeConfig.UniversalDvbFeStatus.Builder universalDvbFeStatusBuilder = buildUniversalDvbFeStatus(bean);
        FrontendConfig.FrontendStatus.Builder frontendStatusBuilder = toFrontendStatusBuilder(bean);
        StatusCommands.Status.Builder statusBuilder = toComponentStatusBuilder(bean);
        frontendStatusBuilder.setExtension(UniversalDvbFeConfig.UniversalDvbFeStatus.universalDvbFeStatus, universalDvbFeStatusBuilder.build());
        statusBuilder.setExtension(FrontendConfig.FrontendStatus.frontendStatus, frontendStatusBuilder.build());
        return statusBuilder;
    }

    /**
     * Ignores the bean and returns an empty BackendStatus builder. The QAM and COFDM overloads
     * then add their own extension to it.
     */
    private static BackendConfig.BackendStatus.Builder newBackendStatusBuilder(UsageStatusBean<?> usageBean) {
        return BackendConfig.BackendStatus.newBuilder();
    }

    /**
     * The parameter type is written in full because a different BasicStatusBean is imported.
     * toOptionalIndex decides activeRedundancyPath. A null bypass leaves the field unset. PRESENT
     * gives -1. Otherwise the active CAM index is used, or the field stays unset when that index
     * is null.
     */
    private static RedundancyGroupConfig.BasicStatus.Builder buildRedundancyBasicStatus(de.zalbenex.usw800.a.a.j.b.status.BasicStatusBean basicStatusBean) {
        RedundancyGroupConfig.BasicStatus.Builder basicStatus = RedundancyGroupConfig.BasicStatus.newBuilder();
        Integer onOff = toOptionalIndex(basicStatusBean.getBypass(), basicStatusBean.getActiveCam());
        if (onOff != null) basicStatus.setActiveRedundancyPath(onOff);
        return basicStatus;
    }

    /**
     * Sets mainInputIdx and mainInputIdxPresent independently, each only when its bean value is
     * non-null. A receiver can therefore see the flag without the index, or the index without the
     * flag.
     */
    private static TsProcStatus.BasicStatus.Builder buildBasicStatus(BasicStatusBean basicStatusBean) {
        TsProcStatus.BasicStatus.Builder basicStatus = TsProcStatus.BasicStatus.newBuilder();
        if (basicStatusBean.getMainInputIndex() != null) basicStatus.setMainInputIdx(toIndexValue(basicStatusBean.getMainInputIndex()));
        if (basicStatusBean.getMainInputIndexPresent() != null) basicStatus.setMainInputIdxPresent(toMainInputIndexPresent(basicStatusBean.getMainInputIndexPresent()));
        return basicStatus;
    }

    /**
     * Returns null for null input. The only caller checks getBasicStatus() first, so null never
     * reaches the protobuf setter from there. Only the total counter is mapped.
     */
    private static RedundancyGroupConfig.BasicStatusChangeCounters.Builder buildRedundancyBasicCounters(BasicStatusChangeCountersBean basicStatusChangeCounters) {
        if (basicStatusChangeCounters == null) return null;
        RedundancyGroupConfig.BasicStatusChangeCounters.Builder basicStatusCc = RedundancyGroupConfig.BasicStatusChangeCounters.newBuilder();
        if (basicStatusChangeCounters.getTotal() != null) basicStatusCc.setTotal(toCounterValue(basicStatusChangeCounters.getTotal()));
        return basicStatusCc;
    }

    /**
     * The parameter type is written in full because the container status package has its own
     * BasicStatusBean. Returning null for null input lets buildCamStatus skip the field. The name
     * and the slot state are each set only when present.
     */
    private static CamControllerConfig.BasicStatus.Builder buildCamBasicStatus(de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean basicStatusBean) {
        if (basicStatusBean == null) return null;
        CamControllerConfig.BasicStatus.Builder basicStatus = CamControllerConfig.BasicStatus.newBuilder();
        CamName camName = basicStatusBean.getCamName();
        CamSlotState slotState = basicStatusBean.getSlotState();
        if (camName != null) basicStatus.setCamName(toDvbStringBuilder(camName));
        if (slotState != null) basicStatus.setSlotState(toSlotState(slotState));
        return basicStatus;
    }

    /**
     * Each of the four parts comes from a helper that returns null for a null source. A field is
     * set only for a non-null result, so missing parts stay unset instead of being sent empty. The
     * basic status is read from getPidStatus(), and the PID container from getServiceContainer().
     */
    private static CamControllerConfig.CamStatus.Builder buildCamStatus(CamControllerStatusBean camStatus) {
        CamControllerConfig.CamStatus.Builder camStatusBuilder = CamControllerConfig.CamStatus.newBuilder();
        CamControllerConfig.ChangeCounters.Builder changeCountersBuilder = buildCamChangeCounters(camStatus.getChangeCounters());
        if (changeCountersBuilder != null) camStatusBuilder.setChangeCounters(changeCountersBuilder);
        CamControllerConfig.BasicStatus.Builder basicStatusbuilder = buildCamBasicStatus(camStatus.getPidStatus());
        if (basicStatusbuilder != null) camStatusBuilder.setBasicStatus(basicStatusbuilder);
        CamControllerConfig.InputOutputPidStatusContainer.Builder pidStatusContainerBuilder = buildPidStatusContainer(camStatus.getServiceContainer());
        if (pidStatusContainerBuilder != null) camStatusBuilder.setPidStatusContainer(pidStatusContainerBuilder);
        CamControllerConfig.MMIStatus.Builder mmiStatusBuilder = buildMmiStatus(camStatus.getMmiStatus());
        if (mmiStatusBuilder != null) camStatusBuilder.setMmiStatus(mmiStatusBuilder);
        return camStatusBuilder;
    }

    /**
     * The four list getters here go straight into TreeSet-based helpers. The TreeSet constructor
     * throws NullPointerException on a null collection, so the bean must supply non-null lists for
     * input tables, automatic ID mappings, input infos and input status. The three output parts
     * are single values and are skipped when null.
     */
    private static TsProcStatus.ChangeCounters.Builder buildTsChangeCounters(ChangeCountersBean tsChangeCountersBean) {
        TsProcStatus.ChangeCounters.Builder tsChangeCounters = TsProcStatus.ChangeCounters.newBuilder();
        if (tsChangeCountersBean.getTotal() != null) tsChangeCounters.setTotal(toCounterValue(tsChangeCountersBean.getTotal()));
        for (TsProcStatus.TableStateChangeCounters.Builder inputTablesBuilder : toTableStateCountersList(tsChangeCountersBean.getInputTables()))
            tsChangeCounters.addInputTables(inputTablesBuilder);
        for (TsProcStatus.TsInfoChangeCounters.Builder idMappingBuilder : toTsInfoCountersList(tsChangeCountersBean.getAutomaticIdMappings()))
            tsChangeCounters.addAutomaticIdMappings(idMappingBuilder);
        for (TsProcStatus.TsInfoChangeCounters.Builder idMappingBuilder : toTsInfoCountersList(tsChangeCountersBean.getInputInfos()))
            tsChangeCounters.addInputInfo(idMappingBuilder);
        for (TsProcStatus.TsStatusChangeCounters.Builder idMappingBuilder : toTsStatusCountersList(tsChangeCountersBean.getInputStatus()))
            tsChangeCounters.addInputStatus(idMappingBuilder);
        if (tsChangeCountersBean.getOutputTable() != null) tsChangeCounters.setOutputTables(buildTableStateCounters(tsChangeCountersBean.getOutputTable()));
        if (tsChangeCountersBean.getOutputInfos() != null) tsChangeCounters.setOutputInfo(buildTsInfoCounters(tsChangeCountersBean.getOutputInfos()));
        if (tsChangeCountersBean.getOutputStatus() != null) tsChangeCounters.setOutputStatus(buildTsStatusCounters(tsChangeCountersBean.getOutputStatus()));
        return tsChangeCounters;
    }

    /**
     * The parameter type is written in full because the TS ChangeCountersBean is imported. Every
     * part is optional and set only when non-null. Here the input and output parts are single
     * entries, not lists as in the TS processing counters.
     */
    private static RedundancyGroupConfig.ChangeCounters.Builder buildRedundancyChangeCounters(de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean redundancyChangeCountersBean) {
        RedundancyGroupConfig.ChangeCounters.Builder redundancyChangeCounters = RedundancyGroupConfig.ChangeCounters.newBuilder();
        if (redundancyChangeCountersBean.getTotal() != null) redundancyChangeCounters.setTotal(toCounterValue(redundancyChangeCountersBean.getTotal()));
        if (redundancyChangeCountersBean.getBasicStatus() != null) redundancyChangeCounters.setBasicStatus(buildRedundancyBasicCounters(redundancyChangeCountersBean.getBasicStatus()));
        if (redundancyChangeCountersBean.getInputTable() != null) redundancyChangeCounters.setInputTables(buildTableStateCounters(redundancyChangeCountersBean.getInputTable()));
        if (redundancyChangeCountersBean.getInputInfo() != null) redundancyChangeCounters.setInputInfo(buildTsInfoCounters(redundancyChangeCountersBean.getInputInfo()));
        if (redundancyChangeCountersBean.getInputStatus() != null) redundancyChangeCounters.setInputStatus(buildTsStatusCounters(redundancyChangeCountersBean.getInputStatus()));
        if (redundancyChangeCountersBean.getOutputTable() != null) redundancyChangeCounters.setOutputTables(buildTableStateCounters(redundancyChangeCountersBean.getOutputTable()));
        if (redundancyChangeCountersBean.getOutputInfo() != null) redundancyChangeCounters.setOutputInfo(buildTsInfoCounters(redundancyChangeCountersBean.getOutputInfo()));
        if (redundancyChangeCountersBean.getOutputStatus() != null) redundancyChangeCounters.setOutputStatus(buildTsStatusCounters(redundancyChangeCountersBean.getOutputStatus()));
        return redundancyChangeCounters;
    }

    /**
     * Ignores the bean and returns an empty builder, so no COFDM-specific field is ever filled.
     */
    private static CofdmBackendConfig.CofdmBackendStatus.Builder newCofdmBackendStatusBuilder(CofdmBackendStatusBean bean) {
        return CofdmBackendConfig.CofdmBackendStatus.newBuilder();
    }

    /**
     * Each flag is read once into a local, checked for null, and then converted. Both converters
     * call equals on their argument and rely on this check.
     */
    private static SatInputConfig.DiseqcInputStatus.Builder buildDiseqcInputStatus(DiseqcInputStatusBean diseqcInputStatusBean) {
        SatInputConfig.DiseqcInputStatus.Builder diseqcInputStatus = SatInputConfig.DiseqcInputStatus.newBuilder();
        DiseqcActiveFlag diseqcActive = diseqcInputStatusBean.getDiseqcActive();
        if (diseqcActive != null) diseqcInputStatus.setDiseqcActive(toDiseqcActive(diseqcActive));
        InputOverload inputOverload = diseqcInputStatusBean.getInputOverload();
        if (inputOverload != null) diseqcInputStatus.setInputOverload(toInputOverload(inputOverload));
        return diseqcInputStatus;
    }

    /**
     * Maps six optional DVB-C measurements, each only when non-null. CNR and CNR margin both go
     * through toCnrValue, into cnrDB and cnrReserveDB respectively.
     */
    private static DvbcFeConfig.DvbcFeStatus.Builder buildDvbcFeStatus(DvbCFrontendStatusBean dvbcFeStatusBean) {
        DvbcFeConfig.DvbcFeStatus.Builder dvbcFeStatus = DvbcFeConfig.DvbcFeStatus.newBuilder();
        if (dvbcFeStatusBean.getBerPostFEC() != null) dvbcFeStatus.setBerPostFEC(toBerValue(dvbcFeStatusBean.getBerPostFEC()));
        if (dvbcFeStatusBean.getBerPreFEC() != null) dvbcFeStatus.setBerPreFEC(toBerValue(dvbcFeStatusBean.getBerPreFEC()));
        if (dvbcFeStatusBean.getCnr() != null) dvbcFeStatus.setCnrDB(toCnrValue(dvbcFeStatusBean.getCnr()));
        if (dvbcFeStatusBean.getCnrMargin() != null) dvbcFeStatus.setCnrReserveDB(toCnrValue(dvbcFeStatusBean.getCnrMargin()));
        if (dvbcFeStatusBean.getPowerLevelDBM() != null) dvbcFeStatus.setPowerLevelDBm(toDbmValue(dvbcFeStatusBean.getPowerLevelDBM()));
        if (dvbcFeStatusBean.getPowerLevelDBuV() != null) dvbcFeStatus.setPowerLevelDBuV(toDbuVValue(dvbcFeStatusBean.getPowerLevelDBuV()));
        return dvbcFeStatus;
    }

    /**
     * Builds each DvbString message right away, so the list holds finished messages rather than
     * builders, as addAllItems needs. The list is sized to the input. A null list would throw on
     * size().
     */
    private static List<TsProcessingTypes.DvbString> toDvbStringList(List<DvbStringBytes> dvbStringList) {
        List<TsProcessingTypes.DvbString> dvbStringBuilders = new ArrayList<TsProcessingTypes.DvbString>(dvbStringList.size());
        for (DvbStringBytes bytes : dvbStringList) dvbStringBuilders.add(toDvbStringFromBytes(bytes).build());
        return dvbStringBuilders;
    }

    /**
     * The six measurements are mapped as in the DVB-C builder. Each enum-valued field is also
     * skipped when it equals its UNKNOWN constant, so an unknown value reaches the receiver as an
     * absent field rather than as a value. Comparing enum constants with != is the same as
     * comparing them with equals.
     */
    private static TerFrontendConfig.DvbtFrontendStatus.Builder buildDvbtFrontendStatus(DvbTFrontendStatusBean dvbtFeStatusBean) {
        TerFrontendConfig.DvbtFrontendStatus.Builder dvbtFeStatus = TerFrontendConfig.DvbtFrontendStatus.newBuilder();
        if (dvbtFeStatusBean.getBerPostFEC() != null) dvbtFeStatus.setBerPostFEC(toBerValue(dvbtFeStatusBean.getBerPostFEC()));
        if (dvbtFeStatusBean.getBerPreFEC() != null) dvbtFeStatus.setBerPreFEC(toBerValue(dvbtFeStatusBean.getBerPreFEC()));
        if (dvbtFeStatusBean.getCnr() != null) dvbtFeStatus.setCnrDB(toCnrValue(dvbtFeStatusBean.getCnr()));
        if (dvbtFeStatusBean.getCnrMargin() != null) dvbtFeStatus.setCnrReserveDB(toCnrValue(dvbtFeStatusBean.getCnrMargin()));
        if (dvbtFeStatusBean.getPowerLevelDBM() != null) dvbtFeStatus.setPowerLevelDBm(toDbmValue(dvbtFeStatusBean.getPowerLevelDBM()));
        if (dvbtFeStatusBean.getPowerLevelDBuV() != null) dvbtFeStatus.setPowerLevelDBuV(toDbuVValue(dvbtFeStatusBean.getPowerLevelDBuV()));
        if(dvbtFeStatusBean.getDvbTBerPostFEC() != null && dvbtFeStatusBean.getDvbTBerPostFEC() != DvbTMode.UNKNOWN) dvbtFeStatus.setDvbtMode(toDvbtMode(dvbtFeStatusBean.getDvbTBerPostFEC()));
        if(dvbtFeStatusBean.getDvbTCarrierMode() != null && dvbtFeStatusBean.getDvbTCarrierMode() != DvbTCarrierMode.UNKNOWN) dvbtFeStatus.setDvbtCarrierMode(toDvbtCarrierMode(dvbtFeStatusBean.getDvbTCarrierMode()));
        if(dvbtFeStatusBean.getDvbT2CarrierMode() != null && dvbtFeStatusBean.getDvbT2CarrierMode() != DvbT2CarrierMode.UNKNOWN) dvbtFeStatus.setDvbt2CarrierMode(toDvbt2CarrierMode(dvbtFeStatusBean.getDvbT2CarrierMode()));
        if(dvbtFeStatusBean.getDvbT2QamConstellation() != null && dvbtFeStatusBean.getDvbT2QamConstellation() != DvbT2QamConstellation.UNKNOWN) dvbtFeStatus.setDvbt2QamConstellation(toDvbt2Constellation(dvbtFeStatusBean.getDvbT2QamConstellation()));
        if(dvbtFeStatusBean.getDvbTQamConstellation() != null && dvbtFeStatusBean.getDvbTQamConstellation() != DvbTQamConstellation.UNKNOWN) dvbtFeStatus.setDvbtQamConstellation(toDvbtConstellation(dvbtFeStatusBean.getDvbTQamConstellation()));
        if(dvbtFeStatusBean.getDvbT2GuardInterval() != null && dvbtFeStatusBean.getDvbT2GuardInterval() != DvbT2GuardInterval.UNKNOWN) dvbtFeStatus.setDvbt2GuardIntervall(toDvbt2GuardInterval(dvbtFeStatusBean.getDvbT2GuardInterval()));
        if(dvbtFeStatusBean.getDvbTGuardInterval() != null && dvbtFeStatusBean.getDvbTGuardInterval() != DvbTGuardInterval.UNKNOWN) dvbtFeStatus.setDvbtGuardIntervall(toDvbtGuardInterval(dvbtFeStatusBean.getDvbTGuardInterval()));
        if(dvbtFeStatusBean.getDvbT2CodeRate() != null && dvbtFeStatusBean.getDvbT2CodeRate() != DvbT2CodeRate.UNKNOWN) dvbtFeStatus.setDvbt2CodeRate(toDvbt2CodeRate(dvbtFeStatusBean.getDvbT2CodeRate()));
        if(dvbtFeStatusBean.getDvbTCodeRate() != null && dvbtFeStatusBean.getDvbTCodeRate() != DvbTCodeRate.UNKNOWN) dvbtFeStatus.setDvbtCodeRate(toDvbtCodeRate(dvbtFeStatusBean.getDvbTCodeRate()));
        if(dvbtFeStatusBean.getAutoSelectedPriorityStream() != null && dvbtFeStatusBean.getAutoSelectedPriorityStream() != PriorityStreamSelectionEnum.UNKNOWN) dvbtFeStatus.setAutoSelectedPriorityStream(toPriorityStreamSelection(dvbtFeStatusBean.getAutoSelectedPriorityStream()));
        // There is no UNKNOWN filter here. The hierarchical modulation flag goes through
        // toFlagValue whenever it is non-null.
        if(dvbtFeStatusBean.getHasHierachicalModulation() != null) dvbtFeStatus.setHasHierarchicalModulation(toFlagValue(dvbtFeStatusBean.getHasHierachicalModulation()));
        return dvbtFeStatus;
    }

    /**
     * Shared by all frontend overloads. Only fullyLocked is mapped, and only when present. The
     * type-specific data is added afterwards by the caller, as an extension.
     */
    private static FrontendConfig.FrontendStatus.Builder toFrontendStatusBuilder(FrontendStatusBase<?> feStatusBean) {
        FrontendConfig.FrontendStatus.Builder feStatus = FrontendConfig.FrontendStatus.newBuilder();
        if (feStatusBean.getFullyLocked() != null) feStatus.setFullyLocked(toFullyLocked(feStatusBean.getFullyLocked()));
        return feStatus;
    }

    /**
     * The index is optional. The PID and SID mapping lists are each sorted by their list helper
     * and added only when the bean's list is non-null. A null list and an empty list give the same
     * protobuf output, because no flag records the difference.
     */
    private static TsProcStatus.IdMappings.Builder buildIdMappings(IdMappingsBean idMappingsBean) {
        TsProcStatus.IdMappings.Builder idMappingsBuilder = TsProcStatus.IdMappings.newBuilder();
        InputOutputIndex inputIndex = idMappingsBean.getInputIndex();
        if (inputIndex != null) idMappingsBuilder.setIndex(toIndexValue(inputIndex));
        if(idMappingsBean.getPidMappingBeans() != null){
            for (TsProcessingTypes.IdMapping.Builder idMappingBuilder : toPidMappingList(idMappingsBean.getPidMappingBeans()))
                idMappingsBuilder.addPidMappings(idMappingBuilder);
        }
        if(idMappingsBean.getSidMappingBeans() != null){
            for (TsProcessingTypes.IdMapping.Builder idMappingBuilder : toServiceIdMappingList(idMappingsBean.getSidMappingBeans()))
                idMappingsBuilder.addSidMappings(idMappingBuilder);
        }
        return idMappingsBuilder;
    }

    // the beans are sorted before they are mapped
    private static List<TsProcStatus.IdMappings.Builder> toIdMappingsList(List<IdMappingsBean> idMappings){
        // The TreeSet orders the beans by compareTo and keeps one bean for each group that
        // compares equal, so two beans with the same sort key produce a single entry. A null list
        // throws here, and buildTsProcessingStatus passes getAutomaticIdMappingBeans() without
        // checking it.
        SortedSet<IdMappingsBean> sortedSet = new TreeSet<IdMappingsBean>(idMappings);
        // The capacity is the input size. That is an upper bound, because the sorted set can be
        // smaller.
        List<TsProcStatus.IdMappings.Builder> protobufList = new ArrayList<TsProcStatus.IdMappings.Builder>(idMappings.size());
        for(IdMappingsBean idMappingsBean : sortedSet){
            protobufList.add(buildIdMappings(idMappingsBean));
        }
        return protobufList;
    }

    /**
     * Returns null for null input, so buildCamStatus leaves changeCounters unset. The three
     * counters are independent of each other, and each is set only when present.
     */
    private static CamControllerConfig.ChangeCounters.Builder buildCamChangeCounters(de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean changeCounters) {
        if (changeCounters == null) return null;
        CamControllerConfig.ChangeCounters.Builder camChangeCounters = CamControllerConfig.ChangeCounters.newBuilder();
        if (changeCounters.getTotal() != null) camChangeCounters.setTotal(toCounterValue(changeCounters.getTotal()));
        if (changeCounters.getInputOutputPidChangeCounter() != null) camChangeCounters.setInputOutputPidChangeCounter(toCounterValue(changeCounters.getInputOutputPidChangeCounter()));
        if (changeCounters.getMmiChangeCounter() != null) camChangeCounters.setMmiChangeCounter(toCounterValue(changeCounters.getMmiChangeCounter()));
        return camChangeCounters;
    }

    /**
     * Both usage figures are optional and set separately. A receiver may therefore get current
     * usage without max usage, or the reverse.
     */
    private static IpFeConfig.IpFrontendStatus.Builder buildIpFrontendStatus(IpFrontendStatusBean ipFrontendStatusBean) {
        IpFeConfig.IpFrontendStatus.Builder ipFrontendStatus = IpFeConfig.IpFrontendStatus.newBuilder();
        if (ipFrontendStatusBean.getCurrentUsage() != null) ipFrontendStatus.setCurrentUsage(toIntFromCurrentBitRate(ipFrontendStatusBean.getCurrentUsage()));
        if (ipFrontendStatusBean.getMaxUsage() != null) ipFrontendStatus.setMaxUsage(toMaxBitRate(ipFrontendStatusBean.getMaxUsage()));
        return ipFrontendStatus;
    }

    /**
     * The network interface status is the only IP input field. When it is null, the IpInputStatus
     * extension is still attached, but empty.
     */
    private static IpInputConfig.IpInputStatus.Builder buildIpInputStatus(IpInputStatusBean ipInputStatusBean) {
        IpInputConfig.IpInputStatus.Builder ipInputStatus = IpInputConfig.IpInputStatus.newBuilder();
        if (ipInputStatusBean.getNetworkIfStatusBean() != null) ipInputStatus.setNetworkIfStatus(buildNetworkIfStatus(ipInputStatusBean.getNetworkIfStatusBean()));
        return ipInputStatus;
    }

    /**
     * Identical in shape to buildIpInputStatus, but it targets the IP output message.
     */
    private static IpOutputConfig.IpOutputStatus.Builder buildIpOutputStatus(IpOutputStatusBean ipOutputStatusBean) {
        IpOutputConfig.IpOutputStatus.Builder ipOutputStatus = IpOutputConfig.IpOutputStatus.newBuilder();
        if (ipOutputStatusBean.getNetworkIfStatusBean() != null) ipOutputStatus.setNetworkIfStatus(buildNetworkIfStatus(ipOutputStatusBean.getNetworkIfStatusBean()));
        return ipOutputStatus;
    }

    /**
     * Returns null for null input. arrivalTime is common to every display type, and the concrete
     * class chooses the extension. An MmiClosedBean carries no extension, so a closed display is
     * just its arrival time. Any other MmiBaseBean subtype throws. The instanceof checks run top
     * to bottom, so a class that extends an earlier one takes the earlier branch.
     */
    private static CamControllerConfig.MMIDisplay.Builder buildMmiDisplay(MmiBaseBean mmiDisplayBean) {
        if(mmiDisplayBean == null) return null;
        CamControllerConfig.MMIDisplay.Builder mmiDisplay = CamControllerConfig.MMIDisplay.newBuilder();
        if (mmiDisplayBean.getArrivalTime() != null) mmiDisplay.setArrivalTime(toArrivalSeconds(mmiDisplayBean.getArrivalTime()));
        if(mmiDisplayBean instanceof MmiMenuBean) mmiDisplay.setExtension(CamControllerConfig.MMIMenu.mMIMenu, buildMmiMenu((MmiMenuBean)mmiDisplayBean).build());
        else if(mmiDisplayBean instanceof MmiListBean) mmiDisplay.setExtension(CamControllerConfig.MMIList.mMIList, buildMmiList((MmiListBean)mmiDisplayBean).build());
        else if(mmiDisplayBean instanceof MmiInputRequestBean) mmiDisplay.setExtension(CamControllerConfig.MMIInputRequest.mMIInputRequest, buildMmiInputRequest((MmiInputRequestBean) mmiDisplayBean).build());
        else if(mmiDisplayBean instanceof MmiClosedBean) {} // this display type has no extension
        else throw new RuntimeException("Unknown MMIDisplay type: " + mmiDisplayBean.getClass().getName());
        return mmiDisplay;
    }

    /**
     * Maps the entries in input order, with no sorting, so the display history keeps its sequence.
     * A null list would throw on size(); buildMmiStatus checks it first.
     */
    private static List<CamControllerConfig.MMIHistoryEntry.Builder> toMmiHistoryList(List<MmiHistoryEntryBean> mmiHistoryList) {
        List<CamControllerConfig.MMIHistoryEntry.Builder> mmiHistoryEntries = new ArrayList<CamControllerConfig.MMIHistoryEntry.Builder>(mmiHistoryList.size());
        for (MmiHistoryEntryBean entry : mmiHistoryList) mmiHistoryEntries.add(buildMmiHistoryEntry(entry));
        return mmiHistoryEntries;
    }

    /**
     * Returns null for a null entry. The display is built and set only when present, and the
     * message id goes through toInt.
     */
    private static CamControllerConfig.MMIHistoryEntry.Builder buildMmiHistoryEntry(MmiHistoryEntryBean mmiHistoryEntryBean) {
        if (mmiHistoryEntryBean == null) return null;
        CamControllerConfig.MMIHistoryEntry.Builder mmiHistoryEntry = CamControllerConfig.MMIHistoryEntry.newBuilder();
        CamControllerConfig.MMIDisplay.Builder mmiDisplay = buildMmiDisplay(mmiHistoryEntryBean.getDisplayBean());
        if (mmiDisplay != null) mmiHistoryEntry.setDisplay(mmiDisplay.build());
        if (mmiHistoryEntryBean.getMessageId() != null) mmiHistoryEntry.setMessageId(toInt(mmiHistoryEntryBean.getMessageId()));
        return mmiHistoryEntry;
    }

    /**
     * Maps four optional fields. The answer length comes from a MessageIdAlt through
     * toAnswerLength. The two request flags use null-safe comparisons with TRUE, and the request
     * text is copied as a DvbString.
     */
    private static CamControllerConfig.MMIInputRequest.Builder buildMmiInputRequest(MmiInputRequestBean mmiInputRequestBean) {
        CamControllerConfig.MMIInputRequest.Builder mmiInputRequest = CamControllerConfig.MMIInputRequest.newBuilder();
        if (mmiInputRequestBean.getAnswerLength() != null) mmiInputRequest.setAnswerLength(toAnswerLength(mmiInputRequestBean.getAnswerLength()));
        if (mmiInputRequestBean.getAnswerLengthRequested() != null) mmiInputRequest.setExactAnswerLengthRequested(toExactAnswerLengthRequested(mmiInputRequestBean.getAnswerLengthRequested()));
        if (mmiInputRequestBean.getInputBlindingRequested() != null) mmiInputRequest.setInputBlindingRequested(toInputBlindingRequested(mmiInputRequestBean.getInputBlindingRequested()));
        if (mmiInputRequestBean.getRequestText() != null) mmiInputRequest.setRequestText(toDvbStringFromBytes(mmiInputRequestBean.getRequestText()));
        return mmiInputRequest;
    }

    /**
     * The three optional texts are copied as DvbStrings: sidebar into title, footer into subtitle,
     * and header into bottomLine. getItems() must not return null, because size() is called on it
     * without a check.
     */
    private static CamControllerConfig.MMIList.Builder buildMmiList(MmiListBean mmiListBean) {
        CamControllerConfig.MMIList.Builder mmiList = CamControllerConfig.MMIList.newBuilder();
        if (mmiListBean.getSidebar() != null) mmiList.setTitle(toDvbStringFromBytes(mmiListBean.getSidebar()));
        if (mmiListBean.getFooter() != null) mmiList.setSubtitle(toDvbStringFromBytes(mmiListBean.getFooter()));
        if (mmiListBean.getHeader() != null) mmiList.setBottomLine(toDvbStringFromBytes(mmiListBean.getHeader()));
        // The emptiness check only skips the conversion, since adding an empty list would add
        // nothing anyway.
        if(mmiListBean.getItems().size() != 0) mmiList.addAllItems(toDvbStringList(mmiListBean.getItems()));
        return mmiList;
    }

    /**
     * Uses the same field routing as buildMmiList, writing into an MMIMenu instead of an MMIList.
     */
    private static CamControllerConfig.MMIMenu.Builder buildMmiMenu(MmiMenuBean mmiMenuBean) {
        CamControllerConfig.MMIMenu.Builder mmiMenu = CamControllerConfig.MMIMenu.newBuilder();
        if (mmiMenuBean.getSidebar() != null) mmiMenu.setTitle(toDvbStringFromBytes(mmiMenuBean.getSidebar()));
        if (mmiMenuBean.getFooter() != null) mmiMenu.setSubtitle(toDvbStringFromBytes(mmiMenuBean.getFooter()));
        if (mmiMenuBean.getHeader() != null) mmiMenu.setBottomLine(toDvbStringFromBytes(mmiMenuBean.getHeader()));
        if(mmiMenuBean.getItems().size() != 0) mmiMenu.addAllItems(toDvbStringList(mmiMenuBean.getItems()));
        return mmiMenu;
    }

    /**
     * Returns null for null input. The current display is set only when present, and the history
     * entries are added in their original order.
     */
    private static CamControllerConfig.MMIStatus.Builder buildMmiStatus(MmiStatusBean mmiStatusBean) {
        if (mmiStatusBean == null) return null;
        CamControllerConfig.MMIStatus.Builder mmiStatus = CamControllerConfig.MMIStatus.newBuilder();
        // buildMmiDisplay returns null only for null input, and the check here rules that out. It
        // can still throw for an unknown display class.
        if (mmiStatusBean.getCurrentDisplay() != null) mmiStatus.setCurrentDisplay(buildMmiDisplay(mmiStatusBean.getCurrentDisplay()));
        if(mmiStatusBean.getDisplayHistory() != null) {
            for (CamControllerConfig.MMIHistoryEntry.Builder mmiHistoryEntry : toMmiHistoryList(mmiStatusBean.getDisplayHistory())) mmiStatus.addDisplayHistory(mmiHistoryEntry);
        }
        return mmiStatus;
    }

    /**
     * Maps four optional interface properties. The link mode and link speed throw on an unmapped
     * enum constant, and that aborts the whole status mapping.
     */
    private static IpCommon.NetworkIfStatus.Builder buildNetworkIfStatus(NetworkIfStatusBean networkIfStatusBean) {
        IpCommon.NetworkIfStatus.Builder networkIfStatus = IpCommon.NetworkIfStatus.newBuilder();
        if (networkIfStatusBean.getHasLink() != null) networkIfStatus.setHasLink(toHasLink(networkIfStatusBean.getHasLink()));
        if (networkIfStatusBean.getLinkMode() != null) networkIfStatus.setLinkMode(toLinkMode(networkIfStatusBean.getLinkMode()));
        if (networkIfStatusBean.getLinkSpeed() != null) networkIfStatus.setLinkSpeed(toLinkSpeed(networkIfStatusBean.getLinkSpeed()));
        if (networkIfStatusBean.getMacAddress() != null) networkIfStatus.setMacAddress(toMacAddress(networkIfStatusBean.getMacAddress()));
        return networkIfStatus;
    }

    /**
     * A public list helper. It sorts through a TreeSet, so beans that compare equal are merged,
     * and the output follows the beans' natural order. When two beans compare equal, the one met
     * first in the input survives. A null list or a null element throws NullPointerException;
     * callers in this class check the list first.
     */
    public static List<TsProcStatus.PidInfo.Builder> toPidInfoList(List<PidInformationBean> pidInfos) {
        SortedSet<PidInformationBean> sortedSet = new TreeSet<PidInformationBean>(pidInfos);
        List<TsProcStatus.PidInfo.Builder> protobufList = new ArrayList<TsProcStatus.PidInfo.Builder>(pidInfos.size());
        for(PidInformationBean pidInfoBean : sortedSet){
            protobufList.add(buildPidInfo(pidInfoBean));
        }
        return protobufList;
    }

    /**
     * Maps seven optional fields, each only when non-null. hasAssociatedCaDescriptor and isPcrPid
     * go through toNetworkIdPresent and toNetworkIdPresent2, matching the wrapper types their
     * getters return.
     */
    private static TsProcStatus.PidInfo.Builder buildPidInfo(PidInformationBean pidInfo) {
        TsProcStatus.PidInfo.Builder pidBuilder = TsProcStatus.PidInfo.newBuilder();
        if (pidInfo.getHasAssociatedCaDescriptor() != null) pidBuilder.setHasAssociatedCaDescriptor(toNetworkIdPresent(pidInfo.getHasAssociatedCaDescriptor()));
        if (pidInfo.getIsPcrPid() != null) pidBuilder.setIsPcrPid(toNetworkIdPresent2(pidInfo.getIsPcrPid()));
        // A locale that cannot be mapped still sets languageCode, to an empty ByteString, because
        // toLanguageCode catches its own failure.
        if (pidInfo.getLanguageCode() != null) pidBuilder.setLanguageCode(toLanguageCode(pidInfo.getLanguageCode()));
        if (pidInfo.getLanguageCodePresent() != null) pidBuilder.setLanguageCodePresent(toFlagValue(pidInfo.getLanguageCodePresent()));
        if (pidInfo.getPacketId() != null) pidBuilder.setPid(toIntFromPacketId(pidInfo.getPacketId()));
        if (pidInfo.getStreamType() != null) pidBuilder.setStreamType(toIntFromStreamType(pidInfo.getStreamType()));
        if (pidInfo.getType() != null) pidBuilder.setType(toPidType(pidInfo.getType()));
        return pidBuilder;
    }

    /**
     * Sorted and de-duplicated by compareTo in the same way as toPidInfoList. Of two mappings with
     * equal keys, only the first in the input is kept.
     */
    public static List<TsProcessingTypes.IdMapping.Builder> toPidMappingList(List<PidMappingBean> pidMappings) {
        SortedSet<PidMappingBean> sortedSet = new TreeSet<PidMappingBean>(pidMappings);
        List<TsProcessingTypes.IdMapping.Builder> protobufList = new ArrayList<TsProcessingTypes.IdMapping.Builder>(pidMappings.size());
        for(PidMappingBean pidMappingBean : sortedSet){
            protobufList.add(buildPidMapping(pidMappingBean));
        }
        return protobufList;
    }

    /**
     * The original and the new PID are set independently, so a mapping may carry only one side.
     */
    private static TsProcessingTypes.IdMapping.Builder buildPidMapping(PidMappingBean pidMapping) {
        TsProcessingTypes.IdMapping.Builder idMapping = TsProcessingTypes.IdMapping.newBuilder();
        if (pidMapping.getOriginalPacketId() != null) idMapping.setOriginalId(toIntFromPacketId(pidMapping.getOriginalPacketId()));
        if (pidMapping.getNewPacketId() != null) idMapping.setNewId(toIntFromPacketId(pidMapping.getNewPacketId()));
        return idMapping;
    }

    /**
     * Sorted and de-duplicated through a TreeSet. It is used both for the present PIDs of a
     * transport stream and for the CAM container's input and output PIDs.
     */
    public static List<TsProcStatus.PidStatus.Builder> toPidStatusList(List<PidStatusBean> pidStatusList) {
        SortedSet<PidStatusBean> sortedSet = new TreeSet<PidStatusBean>(pidStatusList);
        List<TsProcStatus.PidStatus.Builder> protobufList = new ArrayList<TsProcStatus.PidStatus.Builder>(pidStatusList.size());
        for(PidStatusBean pidStatusBean : sortedSet){
            protobufList.add(buildPidStatus(pidStatusBean));
        }
        return protobufList;
    }
    
    /**
     * The PID and the scrambled flag are optional and set independently.
     */
    private static TsProcStatus.PidStatus.Builder buildPidStatus(PidStatusBean pidStatus) {
        TsProcStatus.PidStatus.Builder pidStatusBuilder = TsProcStatus.PidStatus.newBuilder();
        if (pidStatus.getPacketId() != null) pidStatusBuilder.setPid(toIntFromPacketId(pidStatus.getPacketId()));
        if (pidStatus.getScrambled() != null) pidStatusBuilder.setScrambled(toScrambledFlag(pidStatus.getScrambled()));
        return pidStatusBuilder;
    }

    /**
     * Returns null for null input. The input and output PID lists are each sorted and added only
     * when non-null, and nothing records whether a list was absent or empty.
     */
    private static CamControllerConfig.InputOutputPidStatusContainer.Builder buildPidStatusContainer(ServiceConfigurationContainerBean serviceContainerBean) {
        if (serviceContainerBean == null) return null;
        CamControllerConfig.InputOutputPidStatusContainer.Builder serviceContainerBuilder = CamControllerConfig.InputOutputPidStatusContainer.newBuilder();
        if (serviceContainerBean.getPresentInputPids() != null) {
            for (TsProcStatus.PidStatus.Builder pidStatusBuilder : toPidStatusList(serviceContainerBean.getPresentInputPids())) serviceContainerBuilder.addPresentInputPidStatus(pidStatusBuilder);
        }
        if (serviceContainerBean.getPresentOutputPids() != null) {
            for (TsProcStatus.PidStatus.Builder pidStatusBuilder : toPidStatusList(serviceContainerBean.getPresentOutputPids())) serviceContainerBuilder.addPresentOutputPidStatus(pidStatusBuilder);
        }
        return serviceContainerBuilder;
    }

    /**
     * Ignores the bean and returns an empty builder, so no QAM-specific field is ever filled.
     */
    private static QamBackendConfig.QamBackendStatus.Builder newQamBackendStatusBuilder(QamBackendStatusBean qamBackendStatusBean) {
        return QamBackendConfig.QamBackendStatus.newBuilder();
    }

    /**
     * All eight parts are optional. Input tables, input info and input status come from the
     * matching input getters. Output tables come from getPrimaryGroup(), output info from
     * getSecondaryGroup(), and output status from getOutputTransportStreamStatus().
     */
    private static RedundancyGroupConfig.RedundancyGroupStatus.Builder buildRedundancyGroupStatus(RedundancyGroupStatusBean redundancyGroupStatusBean) {
        RedundancyGroupConfig.RedundancyGroupStatus.Builder redundancyGroupStatus = RedundancyGroupConfig.RedundancyGroupStatus.newBuilder();
        if (redundancyGroupStatusBean.getBasicStatus() != null) redundancyGroupStatus.setBasicStatus(buildRedundancyBasicStatus(redundancyGroupStatusBean.getBasicStatus()));
        if (redundancyGroupStatusBean.getChangeCounters() != null) redundancyGroupStatus.setChangeCounters(buildRedundancyChangeCounters(redundancyGroupStatusBean.getChangeCounters()));
        if (redundancyGroupStatusBean.getInputSiTableStates() != null) redundancyGroupStatus.setInputTables(buildSiTableStates(redundancyGroupStatusBean.getInputSiTableStates()));
        if (redundancyGroupStatusBean.getPrimaryGroup() != null) redundancyGroupStatus.setOutputTables(buildSiTableStates(redundancyGroupStatusBean.getPrimaryGroup()));
        if (redundancyGroupStatusBean.getInputTransportStreamInformation() != null) redundancyGroupStatus.setInputInfo(buildTsInfo(redundancyGroupStatusBean.getInputTransportStreamInformation()));
        if (redundancyGroupStatusBean.getSecondaryGroup() != null) redundancyGroupStatus.setOutputInfo(buildTsInfo(redundancyGroupStatusBean.getSecondaryGroup()));
        if (redundancyGroupStatusBean.getInputTransportStreamStatus() != null) redundancyGroupStatus.setInputStatus(buildTsStatus(redundancyGroupStatusBean.getInputTransportStreamStatus()));
        if (redundancyGroupStatusBean.getOutputTransportStreamStatus() != null) redundancyGroupStatus.setOutputStatus(buildTsStatus(redundancyGroupStatusBean.getOutputTransportStreamStatus()));
        return redundancyGroupStatus;
    }

    /**
     * Maps seven optional SAP fields. Description and provider go through toDvbStringFromRaw, and
     * both IP addresses go through toByteString.
     */
    private static ServiceDiscovery.SAPInfo.Builder buildSapInfo(SapInfoBean sapInfoBean) {
        ServiceDiscovery.SAPInfo.Builder sapInfoBuilder = ServiceDiscovery.SAPInfo.newBuilder();
        if (sapInfoBean.getDescription() != null) sapInfoBuilder.setDescription(toDvbStringFromRaw(sapInfoBean.getDescription()));
        if (sapInfoBean.getGroupIpAddress() != null) sapInfoBuilder.setGroupIpAddress(toByteString(sapInfoBean.getGroupIpAddress()));
        if (sapInfoBean.getNetworkType() != null) sapInfoBuilder.setNetworkType(toNetworkType(sapInfoBean.getNetworkType()));
        if (sapInfoBean.getPortNumber() != null) sapInfoBuilder.setPortNumber(toIntFromPortNumber(sapInfoBean.getPortNumber()));
        if (sapInfoBean.getProtocolType() != null) sapInfoBuilder.setProtocolType(toStreamProtocolType(sapInfoBean.getProtocolType()));
        if (sapInfoBean.getProvider() != null) sapInfoBuilder.setProvider(toDvbStringFromRaw(sapInfoBean.getProvider()));
        if (sapInfoBean.getSourceIpAddress() != null) sapInfoBuilder.setSourceIpAddress(toByteString(sapInfoBean.getSourceIpAddress()));
        return sapInfoBuilder;
    }

    /**
     * Unlike the other public list helpers, this one neither sorts nor drops duplicates, so the
     * input order and size are kept. A null list throws on size().
     */
    public static List<ServiceDiscovery.SAPInfo.Builder> toSapInfoList(List<SapInfoBean> sapInfoBeans) {
        List<ServiceDiscovery.SAPInfo.Builder> protobufList = new ArrayList<ServiceDiscovery.SAPInfo.Builder>(sapInfoBeans.size());
        for(SapInfoBean sapInfoBean : sapInfoBeans){
            protobufList.add(buildSapInfo(sapInfoBean));
        }
        return protobufList;
    }

    /**
     * The input reference id is unwrapped inline with getValue().intValue(). The SAP infos are
     * added in the bean's order, without sorting or de-duplication.
     */
    private static ServiceDiscovery.SAPStatus.Builder buildSapStatus(SapStatusBean sapStatusBean) {
        ServiceDiscovery.SAPStatus.Builder sapStatusBuilder = ServiceDiscovery.SAPStatus.newBuilder();
        if (sapStatusBean.getChangeCounter() != null) sapStatusBuilder.setChangeCounter(toChangeCounter(sapStatusBean.getChangeCounter()));
        if (sapStatusBean.getIpInputRefId() != null) sapStatusBuilder.setIpInputRefId(sapStatusBean.getIpInputRefId().getValue().intValue());
        if (sapStatusBean.getSapInformationBeans() != null) {
            for (SapInfoBean sapInfoBean : sapStatusBean.getSapInformationBeans()) sapStatusBuilder.addSAPInfo(buildSapInfo(sapInfoBean));
        }
        return sapStatusBuilder;
    }

    /**
     * Maps six optional measurements, then five enum fields. Each enum field is skipped when null
     * or equal to its unknown constant. These checks use equals where the DVB-T builder uses !=,
     * which gives the same result for enum constants.
     */
    private static SatFrontendConfig.SatFrontendStatus.Builder buildSatFrontendStatus(SatFrontendStatusBean satFeStatusBean) {
        SatFrontendConfig.SatFrontendStatus.Builder satFeStatus = SatFrontendConfig.SatFrontendStatus.newBuilder();
        if (satFeStatusBean.getBerPostViterbi() != null) satFeStatus.setBerPostViterbi(toBerValue(satFeStatusBean.getBerPostViterbi()));
        if (satFeStatusBean.getBerPreViterbi() != null) satFeStatus.setBerPreViterbi(toBerValue(satFeStatusBean.getBerPreViterbi()));
        if (satFeStatusBean.getCnr() != null) satFeStatus.setCnrDB(toCnrValue(satFeStatusBean.getCnr()));
        if (satFeStatusBean.getCnrMargin() != null) satFeStatus.setCnrReserveDB(toCnrValue(satFeStatusBean.getCnrMargin()));
        if (satFeStatusBean.getPowerLevelDBM() != null) satFeStatus.setPowerLevelDBm(toDbmValue(satFeStatusBean.getPowerLevelDBM()));
        if (satFeStatusBean.getPowerLevelDBuV() != null) satFeStatus.setPowerLevelDBuV(toDbuVValue(satFeStatusBean.getPowerLevelDBuV()));
        if (satFeStatusBean.getDvbs2CodeRate() != null && !satFeStatusBean.getDvbs2CodeRate().equals(Dvbs2CodeRate.CR_UNKNOWN)) satFeStatus.setDvbs2CodeRate(toDvbs2CodeRate(satFeStatusBean.getDvbs2CodeRate()));
        if (satFeStatusBean.getDvbsCodeRate() != null && !satFeStatusBean.getDvbsCodeRate().equals(DvbsCodeRate.CR_UNKNOWN)) satFeStatus.setDvbsCodeRate(toDvbsCodeRate(satFeStatusBean.getDvbsCodeRate()));
        if (satFeStatusBean.getDvbs2Modulation() != null && !satFeStatusBean.getDvbs2Modulation().equals(DvbS2Modulation.MOD_UNKNOWN)) satFeStatus.setDvbs2Modulation(toDvbs2Modulation(satFeStatusBean.getDvbs2Modulation()));
        if (satFeStatusBean.getDvbsModulation() != null && !satFeStatusBean.getDvbsModulation().equals(DvbSModulation.MOD_UNKNOWN)) satFeStatus.setDvbsModulation(toDvbsModulation(satFeStatusBean.getDvbsModulation()));
        if (satFeStatusBean.getDvbsMode() != null && !satFeStatusBean.getDvbsMode().equals(DvbSMode.UNKNOWN)) satFeStatus.setDvbsMode(toDvbsMode(satFeStatusBean.getDvbsMode()));
        return satFeStatus;
    }

    /**
     * Ignores the bean and returns an empty builder. Callers either add the DiSEqC extension to it
     * or leave it empty.
     */
    private static SatInputConfig.SatInputStatus.Builder newSatInputStatusBuilder(SatInputStatusBase<?> satInputStatusBean) {
        return SatInputConfig.SatInputStatus.newBuilder();
    }

    /**
     * Service ID mappings are sorted and de-duplicated through a TreeSet and produced in their
     * natural order.
     */
    public static List<TsProcessingTypes.IdMapping.Builder> toServiceIdMappingList(List<ServiceIdMappingBean> serviceIdMappings) {
        SortedSet<ServiceIdMappingBean> sortedSet = new TreeSet<ServiceIdMappingBean>(serviceIdMappings);
        List<TsProcessingTypes.IdMapping.Builder> protobufList = new ArrayList<TsProcessingTypes.IdMapping.Builder>(serviceIdMappings.size());
        for(ServiceIdMappingBean serviceIdMappingsBean : sortedSet){
            protobufList.add(buildServiceIdMapping(serviceIdMappingsBean));
        }
        return protobufList;
    }

    /**
     * Both service ids are optional, so a mapping may carry only one side. The local
     * serviceIdMapping2 is the builder, and the parameter is the bean.
     */
    private static TsProcessingTypes.IdMapping.Builder buildServiceIdMapping(ServiceIdMappingBean serviceIdMapping) {
        TsProcessingTypes.IdMapping.Builder serviceIdMapping2 = TsProcessingTypes.IdMapping.newBuilder();
        if (serviceIdMapping.getOriginalServiceId() != null) serviceIdMapping2.setOriginalId(toIntFromServiceId(serviceIdMapping.getOriginalServiceId()));
        if (serviceIdMapping.getNewServiceId() != null) serviceIdMapping2.setNewId(toIntFromServiceId(serviceIdMapping.getNewServiceId()));
        return serviceIdMapping2;
    }

    /**
     * Sorted and de-duplicated through a TreeSet. A null list throws; buildTsInfo checks it first.
     */
    public static List<TsProcStatus.ServiceInfo.Builder> toServiceInfoList(List<ServiceInformationBean> serviceInfos) {
        SortedSet<ServiceInformationBean> sortedSet = new TreeSet<ServiceInformationBean>(serviceInfos);
        List<TsProcStatus.ServiceInfo.Builder> protobufList = new ArrayList<TsProcStatus.ServiceInfo.Builder>(serviceInfos.size());
        for(ServiceInformationBean serviceInfoBean : sortedSet){
            protobufList.add(buildServiceInfo(serviceInfoBean));
        }
        return protobufList;
    }

    /**
     * Maps eight optional fields. freeCAMode is sent as 1 or 0 through toFreeCaModeValue. The
     * value of getServiceTypePresent() is written to runningStatusFreeCaModePresent.
     */
    private static TsProcStatus.ServiceInfo.Builder buildServiceInfo(ServiceInformationBean serviceInfoBean) {
        TsProcStatus.ServiceInfo.Builder serviceInfo = TsProcStatus.ServiceInfo.newBuilder();
        if (serviceInfoBean.getServiceId() != null) serviceInfo.setSid(toIntFromServiceId(serviceInfoBean.getServiceId()));
        if (serviceInfoBean.getFreeCaMode() != null) serviceInfo.setFreeCAMode(toFreeCaModeValue(serviceInfoBean.getFreeCaMode()));
        if (serviceInfoBean.getName() != null) serviceInfo.setName(toDvbStringFromBytes(serviceInfoBean.getName()));
        if (serviceInfoBean.getNameProviderAndServiceTypePresent() != null) serviceInfo.setNameProviderSvcTypePresent(toFlagValue(serviceInfoBean.getNameProviderAndServiceTypePresent()));
        if (serviceInfoBean.getProvider() != null) serviceInfo.setProvider(toDvbStringFromBytes(serviceInfoBean.getProvider()));
        if (serviceInfoBean.getRunningState() != null) serviceInfo.setRunningStatus(toServiceRunningState(serviceInfoBean.getRunningState()));
        if (serviceInfoBean.getServiceTypePresent() != null) serviceInfo.setRunningStatusFreeCaModePresent(toFlagValue(serviceInfoBean.getServiceTypePresent()));
        if (serviceInfoBean.getServiceType() != null) serviceInfo.setServiceType(toIntFromServiceType(serviceInfoBean.getServiceType()));
        return serviceInfo;
    }

    /**
     * Sorted and de-duplicated through a TreeSet. buildTsInfo calls it only for a non-null list.
     */
    public static List<TsProcStatus.ServicePidInfo.Builder> toServicePidInfoList(List<ServicePidInformationBean> servicePidInfos) {
        SortedSet<ServicePidInformationBean> sortedSet = new TreeSet<ServicePidInformationBean>(servicePidInfos);
        List<TsProcStatus.ServicePidInfo.Builder> protobufList = new ArrayList<TsProcStatus.ServicePidInfo.Builder>(servicePidInfos.size());
        for(ServicePidInformationBean servicePidInfoBean : sortedSet){
            protobufList.add(buildServicePidInfo(servicePidInfoBean));
        }
        return protobufList;
    }

    /**
     * hasPidInfoList records whether the bean had a list at all. A receiver can then tell null
     * (false) from an empty list (true, no entries). The nested PID infos are sorted by
     * toPidInfoList.
     */
    private static TsProcStatus.ServicePidInfo.Builder buildServicePidInfo(ServicePidInformationBean servicePidInfo) {
        TsProcStatus.ServicePidInfo.Builder servicePidInfoBuilder = TsProcStatus.ServicePidInfo.newBuilder();
        if (servicePidInfo.getServiceId() != null) servicePidInfoBuilder.setSid(toIntFromServiceId(servicePidInfo.getServiceId()));
        if(servicePidInfo.getPidInformationBeans() != null) {
            for (TsProcStatus.PidInfo.Builder pidInfoBuilder : toPidInfoList(servicePidInfo.getPidInformationBeans())) servicePidInfoBuilder.addPidInfo(pidInfoBuilder);
            servicePidInfoBuilder.setHasPidInfoList(true);
        }
        else servicePidInfoBuilder.setHasPidInfoList(false);
        return servicePidInfoBuilder;
    }

    /**
     * Sorted through a TreeSet. A null list throws here, and buildTsProcessingStatus passes
     * getInputSiTableStatesBeans() without checking it.
     */
    private static List<TsProcStatus.SiTableStates.Builder> toSiTableStatesList(List<SiTableStatesBean> siTableStatesList) {
        SortedSet<SiTableStatesBean> sortedSet = new TreeSet<SiTableStatesBean>(siTableStatesList);
        List<TsProcStatus.SiTableStates.Builder> protobufList = new ArrayList<TsProcStatus.SiTableStates.Builder>(siTableStatesList.size());
        for(SiTableStatesBean siTableStatesBean : sortedSet){
            protobufList.add(buildSiTableStates(siTableStatesBean));
        }
        return protobufList;
    }

    /**
     * Sets the optional index plus five optional subtable states, each converted by
     * toSubtableState. An unmapped state constant throws and aborts the mapping.
     */
    private static TsProcStatus.SiTableStates.Builder buildSiTableStates(SiTableStatesBean siTableStates) {
        TsProcStatus.SiTableStates.Builder siTableStatesBuilder = TsProcStatus.SiTableStates.newBuilder();
        InputOutputIndex index = siTableStates.getIndex();
        if (index != null) siTableStatesBuilder.setIndex(toIndexValue(index));
        if (siTableStates.getCatState() != null) siTableStatesBuilder.setCatState(toSubtableState(siTableStates.getCatState()));
        if (siTableStates.getNitActualState() != null) siTableStatesBuilder.setNitActualState(toSubtableState(siTableStates.getNitActualState()));
        if (siTableStates.getPatState() != null) siTableStatesBuilder.setPatState(toSubtableState(siTableStates.getPatState()));
        if (siTableStates.getPmtState() != null) siTableStatesBuilder.setPmtState(toSubtableState(siTableStates.getPmtState()));
        if (siTableStates.getSdtActualState() != null) siTableStatesBuilder.setSdtActualState(toSubtableState(siTableStates.getSdtActualState()));
        return siTableStatesBuilder;
    }

    /**
     * Sorted and de-duplicated. buildTsChangeCounters passes getInputTables() without checking it,
     * so a null list throws.
     */
    private static List<TsProcStatus.TableStateChangeCounters.Builder> toTableStateCountersList(List<TableStateChangeCountersBean> tableStateCountersList) {
        SortedSet<TableStateChangeCountersBean> sortedSet = new TreeSet<TableStateChangeCountersBean>(tableStateCountersList);
        List<TsProcStatus.TableStateChangeCounters.Builder> protobufList = new ArrayList<TsProcStatus.TableStateChangeCounters.Builder>(tableStateCountersList.size());
        for(TableStateChangeCountersBean tableStateCountersBean : sortedSet){
            protobufList.add(buildTableStateCounters(tableStateCountersBean));
        }
        return protobufList;
    }

    /**
     * Sets the index and the total counter, each only when present.
     */
    private static TsProcStatus.TableStateChangeCounters.Builder buildTableStateCounters(TableStateChangeCountersBean tableStateCounters) {
        TsProcStatus.TableStateChangeCounters.Builder tableStateCountersBuilder = TsProcStatus.TableStateChangeCounters.newBuilder();
        if (tableStateCounters.getIndex() != null) tableStateCountersBuilder.setIndex(toIndexValue(tableStateCounters.getIndex()));
        if (tableStateCounters.getTotal() != null) tableStateCountersBuilder.setTotal(toCounterValue(tableStateCounters.getTotal()));
        return tableStateCountersBuilder;
    }

    /**
     * Maps eleven optional fields, each only when non-null. Presence flags go through toFlagValue,
     * and the two inconsistency flags through toInconsistentFlag. The network id and the original
     * network id both go through toIntFromNetworkId.
     */
    private static TsProcStatus.TsBasicInfo.Builder buildTsBasicInfo(TransportStreamBasicInformationBean tsBasicInformationBean) {
        TsProcStatus.TsBasicInfo.Builder tsBasicInfo = TsProcStatus.TsBasicInfo.newBuilder();
        if (tsBasicInformationBean.getNetworkId() != null) tsBasicInfo.setNetworkId(toIntFromNetworkId(tsBasicInformationBean.getNetworkId()));
        if (tsBasicInformationBean.getNetworkIdPresent() != null) tsBasicInfo.setNetworkIdPresent(toFlagValue(tsBasicInformationBean.getNetworkIdPresent()));
        if (tsBasicInformationBean.getOriginalNetworkId() != null) tsBasicInfo.setOnId(toIntFromNetworkId(tsBasicInformationBean.getOriginalNetworkId()));
        if (tsBasicInformationBean.getOriginalNetworkIdPresent() != null) tsBasicInfo.setOnIdPresent(toFlagValue(tsBasicInformationBean.getOriginalNetworkIdPresent()));
        if (tsBasicInformationBean.getOriginalNetworkIdInconsistent() != null) tsBasicInfo.setOnIdInconsistent(toInconsistentFlag(tsBasicInformationBean.getOriginalNetworkIdInconsistent()));
        if (tsBasicInformationBean.getOtherPidInformationPresent() != null) tsBasicInfo.setOtherPidInfoPresent(toFlagValue(tsBasicInformationBean.getOtherPidInformationPresent()));
        if (tsBasicInformationBean.getServiceInformationPresent() != null) tsBasicInfo.setServiceInfoPresent(toFlagValue(tsBasicInformationBean.getServiceInformationPresent()));
        if (tsBasicInformationBean.getServicePidInformationPresent() != null) tsBasicInfo.setServicePidInfoPresent(toFlagValue(tsBasicInformationBean.getServicePidInformationPresent()));
        if (tsBasicInformationBean.getTransportStreamIdPresent() != null) tsBasicInfo.setTsIdPresent(toFlagValue(tsBasicInformationBean.getTransportStreamIdPresent()));
        if (tsBasicInformationBean.getTransportStreamId() != null) tsBasicInfo.setTsId(toIntFromTransportStreamId(tsBasicInformationBean.getTransportStreamId()));
        if (tsBasicInformationBean.getTransportStreamIdInconsistent() != null) tsBasicInfo.setTsIdInconsistent(toInconsistentFlag(tsBasicInformationBean.getTransportStreamIdInconsistent()));
        return tsBasicInfo;
    }

    /**
     * Only tsPresent is mapped, and only when the bean supplies a value. toTransportStreamPresent
     * turns anything other than PRESENT into false.
     */
    private static TsProcStatus.TsBasicStatus.Builder buildTsBasicStatus(TransportStreamBasicStatusBean tsBasicStatusBean) {
        TsProcStatus.TsBasicStatus.Builder tsBasicStatus = TsProcStatus.TsBasicStatus.newBuilder();
        if (tsBasicStatusBean.getTransportStreamPresent() != null) tsBasicStatus.setTsPresent(toTransportStreamPresent(tsBasicStatusBean.getTransportStreamPresent()));
        return tsBasicStatus;
    }

    /**
     * Sorted and de-duplicated. buildTsProcessingStatus passes its input list without a null
     * check, so null throws here.
     */
    private static List<TsProcStatus.TsInfo.Builder> toTsInfoList(List<TransportStreamInformationBean> tsInfoList) {
        SortedSet<TransportStreamInformationBean> sortedSet = new TreeSet<TransportStreamInformationBean>(tsInfoList);
        List<TsProcStatus.TsInfo.Builder> protobufList = new ArrayList<TsProcStatus.TsInfo.Builder>(tsInfoList.size());
        for(TransportStreamInformationBean tsInfoBean : sortedSet){
            protobufList.add(buildTsInfo(tsInfoBean));
        }
        return protobufList;
    }

    /**
     * The three has*List flags tell a null list (false) from an empty one (true, no entries). Each
     * nested list is sorted by its own helper before it is added.
     */
    private static TsProcStatus.TsInfo.Builder buildTsInfo(TransportStreamInformationBean tsInfoBean) {
        TsProcStatus.TsInfo.Builder tsInfoBuilder = TsProcStatus.TsInfo.newBuilder();
        InputOutputIndex index = tsInfoBean.getIndex();
        if (index != null) tsInfoBuilder.setIndex(toIndexValue(index));
        if (tsInfoBean.getTransportStreamBasicInformationBean() != null) tsInfoBuilder.setBasicInfo(buildTsBasicInfo(tsInfoBean.getTransportStreamBasicInformationBean()));
        if(tsInfoBean.getOtherPidInformationBeans() != null) {
            for (TsProcStatus.PidInfo.Builder pidInfoBuilder : toPidInfoList(tsInfoBean.getOtherPidInformationBeans())) tsInfoBuilder.addOtherPidInfo(pidInfoBuilder);
            tsInfoBuilder.setHasOtherPidInfoList(true);
        }
        else tsInfoBuilder.setHasOtherPidInfoList(false);
        if(tsInfoBean.getServicePidInformationBeans() != null) {
            for (TsProcStatus.ServicePidInfo.Builder servicePidInfoBuilder : toServicePidInfoList(tsInfoBean.getServicePidInformationBeans())) tsInfoBuilder.addServicePidInfo(servicePidInfoBuilder);
            tsInfoBuilder.setHasServicePidInfoList(true);
        }
        else tsInfoBuilder.setHasServicePidInfoList(false);
        if(tsInfoBean.getServiceInformationBeans() != null) {
            for (TsProcStatus.ServiceInfo.Builder serviceInfoBuilder : toServiceInfoList(tsInfoBean.getServiceInformationBeans())) tsInfoBuilder.addServiceInfo(serviceInfoBuilder);
            tsInfoBuilder.setHasServiceInfoList(true);
        }
        else tsInfoBuilder.setHasServiceInfoList(false);
        return tsInfoBuilder;
    }

    /**
     * Sorted and de-duplicated. Both callers in buildTsChangeCounters pass their lists without a
     * null check.
     */
    private static List<TsProcStatus.TsInfoChangeCounters.Builder> toTsInfoCountersList(List<TransportStreamInformationChangeCountersBean> infoCountersList) {
        SortedSet<TransportStreamInformationChangeCountersBean> sortedSet = new TreeSet<TransportStreamInformationChangeCountersBean>(infoCountersList);
        List<TsProcStatus.TsInfoChangeCounters.Builder> protobufList = new ArrayList<TsProcStatus.TsInfoChangeCounters.Builder>(infoCountersList.size());
        for(TransportStreamInformationChangeCountersBean infoCountersBean : sortedSet){
            protobufList.add(buildTsInfoCounters(infoCountersBean));
        }
        return protobufList;
    }

    /**
     * Sets the index and the total counter, each only when present.
     */
    private static TsProcStatus.TsInfoChangeCounters.Builder buildTsInfoCounters(TransportStreamInformationChangeCountersBean infoCounters){
        TsProcStatus.TsInfoChangeCounters.Builder infoCountersBuilder = TsProcStatus.TsInfoChangeCounters.newBuilder();
        if (infoCounters.getIndex() != null) infoCountersBuilder.setIndex(toIndexValue(infoCounters.getIndex()));
        if (infoCounters.getTotal() != null) infoCountersBuilder.setTotal(toCounterValue(infoCounters.getTotal()));
        return infoCountersBuilder;
    }

    /**
     * The order of the set calls does not change the message, but the null rules differ. Single
     * output parts and the basic status are skipped when null. The input table, info and status
     * lists and the automatic ID mapping list go straight into TreeSet-based helpers and must be
     * non-null. The primary group feeds outputTables, and the secondary group feeds outputInfo.
     */
    private static TsProcStatus.TsProcessingStatus.Builder buildTsProcessingStatus(TransportStreamProcessingStatusBean tsProcessingStatusBean) {
        TsProcStatus.TsProcessingStatus.Builder tsProcessingStatus = TsProcStatus.TsProcessingStatus.newBuilder();
        if (tsProcessingStatusBean.getChangeCountersBean() != null) tsProcessingStatus.setChangeCounters(buildTsChangeCounters(tsProcessingStatusBean.getChangeCountersBean()));
        for (TsProcStatus.SiTableStates.Builder inputTables : toSiTableStatesList(tsProcessingStatusBean.getInputSiTableStatesBeans())) tsProcessingStatus.addInputTables(inputTables);
        if (tsProcessingStatusBean.getPrimaryGroup() != null) tsProcessingStatus.setOutputTables(buildSiTableStates(tsProcessingStatusBean.getPrimaryGroup()));
        for (TsProcStatus.TsInfo.Builder inputInfos : toTsInfoList(tsProcessingStatusBean.getInputTransportStreamInformationBeans())) tsProcessingStatus.addInputInfo(inputInfos);
        if (tsProcessingStatusBean.getSecondaryGroup() != null) tsProcessingStatus.setOutputInfo(buildTsInfo(tsProcessingStatusBean.getSecondaryGroup()));
        for  (TsProcStatus.TsStatus.Builder tsStatusBuilder : toTsStatusList(tsProcessingStatusBean.getInputTransportStreamStatusBeans())) tsProcessingStatus.addInputStatus(tsStatusBuilder);
        if (tsProcessingStatusBean.getOutputTransportStreamStatusBean() != null) tsProcessingStatus.setOutputStatus(buildTsStatus(tsProcessingStatusBean.getOutputTransportStreamStatusBean()));
        if (tsProcessingStatusBean.getBasicStatusBean() != null) tsProcessingStatus.setBasicStatus(buildBasicStatus(tsProcessingStatusBean.getBasicStatusBean()));
        for  (TsProcStatus.IdMappings.Builder idMapping : toIdMappingsList(tsProcessingStatusBean.getAutomaticIdMappingBeans())) tsProcessingStatus.addAutomaticIdMappings(idMapping);
        return tsProcessingStatus;
    }

    /**
     * Sorted and de-duplicated. buildTsProcessingStatus passes its input list unchecked.
     */
    private static List<TsProcStatus.TsStatus.Builder> toTsStatusList(List<TransportStreamStatusBean> tsStatusList) {
        SortedSet<TransportStreamStatusBean> sortedSet = new TreeSet<TransportStreamStatusBean>(tsStatusList);
        List<TsProcStatus.TsStatus.Builder> protobufList = new ArrayList<TsProcStatus.TsStatus.Builder>(tsStatusList.size());
        for(TransportStreamStatusBean tsStatusBean : sortedSet){
            protobufList.add(buildTsStatus(tsStatusBean));
        }
        return protobufList;
    }

    /**
     * hasPresentPIDList tells a null PID list (false) from an empty one (true, no entries). The
     * present PIDs are sorted by toPidStatusList.
     */
    private static TsProcStatus.TsStatus.Builder buildTsStatus(TransportStreamStatusBean tsStatusBean) {
        TsProcStatus.TsStatus.Builder tsStatus = TsProcStatus.TsStatus.newBuilder();
        InputOutputIndex index = tsStatusBean.getIndex();
        if (index != null) tsStatus.setIndex(toIndexValue(index));
        if (tsStatusBean.getTransportStreamBasicStatusBean() != null) tsStatus.setBasicStatus(buildTsBasicStatus(tsStatusBean.getTransportStreamBasicStatusBean()));
        if(tsStatusBean.getPresentPids() != null) {
            for (TsProcStatus.PidStatus.Builder pidStatusBuilder : toPidStatusList(tsStatusBean.getPresentPids())) tsStatus.addPresentPid(pidStatusBuilder);
            tsStatus.setHasPresentPIDList(true);
        }
        else tsStatus.setHasPresentPIDList(false);

        return tsStatus;
    }

    /**
     * Sorted and de-duplicated. buildTsChangeCounters passes getInputStatus() unchecked.
     */
    private static List<TsProcStatus.TsStatusChangeCounters.Builder> toTsStatusCountersList(List<TransportStreamStatusChangeCountersBean> tsStatusCountersList) {
        SortedSet<TransportStreamStatusChangeCountersBean> sortedSet = new TreeSet<TransportStreamStatusChangeCountersBean>(tsStatusCountersList);
        List<TsProcStatus.TsStatusChangeCounters.Builder> protobufList = new ArrayList<TsProcStatus.TsStatusChangeCounters.Builder>(tsStatusCountersList.size());
        for(TransportStreamStatusChangeCountersBean tsStatusCountersBean : sortedSet){
            protobufList.add(buildTsStatusCounters(tsStatusCountersBean));
        }
        return protobufList;
    }

    /**
     * Sets the index and the total counter, each only when present.
     */
    private static TsProcStatus.TsStatusChangeCounters.Builder buildTsStatusCounters(TransportStreamStatusChangeCountersBean tsStatusCounters) {
        TsProcStatus.TsStatusChangeCounters.Builder statusCounters = TsProcStatus.TsStatusChangeCounters.newBuilder();
        if (tsStatusCounters.getIndex() != null) statusCounters.setIndex(toIndexValue(tsStatusCounters.getIndex()));
        if (tsStatusCounters.getTotal() != null) statusCounters.setTotal(toCounterValue(tsStatusCounters.getTotal()));
        return statusCounters;
    }

    /**
     * The starting point of every Status. Only the component index is set here, and only when
     * present. Each overload then adds its type-specific extension.
     */
    private static StatusCommands.Status.Builder toComponentStatusBuilder(ComponentBean<?> statusBean) {
        StatusCommands.Status.Builder statusBuilder = StatusCommands.Status.newBuilder();
        ComponentIndex componentIndex = statusBean.getComponentIndex();
        if (componentIndex != null) statusBuilder.setComponentIndex(toIntFromComponentIndex(componentIndex));
        return statusBuilder;
    }

    /**
     * Only the auto-selected DVB standard is mapped, through toDvbStandardSelection, and only when
     * non-null.
     */
    private static UniversalDvbFeConfig.UniversalDvbFeStatus.Builder buildUniversalDvbFeStatus(UniversalDvbFrontendStatusBean universalDvbFeStatusBean) {
        UniversalDvbFeConfig.UniversalDvbFeStatus.Builder universalDvbFeStatus = UniversalDvbFeConfig.UniversalDvbFeStatus.newBuilder();
        if (universalDvbFeStatusBean.getDvbStandardSelection() != null) universalDvbFeStatus.setAutoSelectedDvbStandard(toDvbStandardSelection(universalDvbFeStatusBean.getDvbStandardSelection()));
        return universalDvbFeStatus;
    }

    /**
     * Maps a mixed list of component status beans to protobuf Status builders, one per distinct
     * component. Beans that are equal by equals/hashCode are folded into one entry before mapping,
     * so the output can be shorter than the input. The output order follows HashMap iteration, not
     * input order, and can differ between calls with the same beans in a different order. An empty
     * list gives an empty result, and a null element fails on copyComponent().
     */
    public static List<StatusCommands.Status.Builder> toStatusList(List<ComponentBean<?>> statusBeans) {
        // The result is only appended to, which a LinkedList does cheaply.
        List<StatusCommands.Status.Builder> statusBuilders = new LinkedList<StatusCommands.Status.Builder>();
        // Raw types let beans with any ComponentBean parameterisation share one map and be passed
        // to self(). The key and the value are the same object, so get() returns the stored copy
        // for any equal bean.
        Map<ComponentBean, ComponentBean> uniqueStatusBeans = new HashMap<ComponentBean, ComponentBean>();
        // copies of equal beans are merged into the first one
        for (ComponentBean<?> statusBean : statusBeans) {
            // self() is applied only to the objects returned by copyComponent(), so it never runs on the
            // beans passed in. Both the map key and its value are that same copy.
            ComponentBean copy = statusBean.copyComponent();
            // The lookup uses equals and hashCode of the fresh copy. For a duplicate it returns
            // the copy that was stored first.
            ComponentBean previous = uniqueStatusBeans.get(copy);
            if (previous != null) {
                // The key stays in the map while self() changes it. Whatever self() changes must
                // not take part in equals/hashCode, or the entry sits in the wrong bucket and
                // later equal beans are no longer found and merged.
                previous.self(copy);
            } else {
                uniqueStatusBeans.put(copy, copy);
            }
        }
        // Dispatch goes by runtime class, in this fixed order. An object that passes several
        // instanceof tests takes the first matching branch, so a subclass listed after its
        // superclass would never reach its own branch.
        for (ComponentBean statusBean : uniqueStatusBeans.values()) {
            if (statusBean instanceof SatFrontendStatusBean) {
                statusBuilders.add(toStatusBuilder((SatFrontendStatusBean) statusBean));
            } else if (statusBean instanceof DvbTFrontendStatusBean) {
                statusBuilders.add(toStatusBuilder((DvbTFrontendStatusBean) statusBean));
            } else if (statusBean instanceof DvbCFrontendStatusBean) {
                statusBuilders.add(toStatusBuilder((DvbCFrontendStatusBean) statusBean));
            } else if (statusBean instanceof UniversalDvbFrontendStatusBean) {
                statusBuilders.add(toStatusBuilder((UniversalDvbFrontendStatusBean) statusBean));
            } else if (statusBean instanceof QamBackendStatusBean) {
                statusBuilders.add(toStatusBuilder((QamBackendStatusBean) statusBean));
            } else if (statusBean instanceof CofdmBackendStatusBean) {
                statusBuilders.add(toStatusBuilder((CofdmBackendStatusBean) statusBean));
            } else if (statusBean instanceof DiseqcInputStatusBean) {
                // DiseqcInputStatusBean is tested before SatInputStatusBean. If it were a subtype
                // of it, swapping the two tests would map DiSEqC beans without their DiSEqC
                // extension.
                statusBuilders.add(toStatusBuilder((DiseqcInputStatusBean) statusBean));
            } else if (statusBean instanceof SatInputStatusBean) {
                statusBuilders.add(toStatusBuilder((SatInputStatusBean) statusBean));
            } else if (statusBean instanceof TransportStreamProcessingStatusBean) {
                statusBuilders.add(toStatusBuilder((TransportStreamProcessingStatusBean) statusBean));
            } else if (statusBean instanceof CamControllerStatusBean) {
                statusBuilders.add(toStatusBuilder((CamControllerStatusBean) statusBean));
            } else if (statusBean instanceof RedundancyGroupStatusBean) {
                statusBuilders.add(toStatusBuilder((RedundancyGroupStatusBean) statusBean));
            } else if (statusBean instanceof IpInputStatusBean) {
                statusBuilders.add(toStatusBuilder((IpInputStatusBean) statusBean));
            } else if (statusBean instanceof IpOutputStatusBean) {
                statusBuilders.add(toStatusBuilder((IpOutputStatusBean) statusBean));
            } else if (statusBean instanceof IpFrontendStatusBean) {
                statusBuilders.add(toStatusBuilder((IpFrontendStatusBean) statusBean));
            } else if (statusBean instanceof SapStatusBean) {
                statusBuilders.add(toStatusBuilder((SapStatusBean) statusBean));
            } else {
                // Beans of unsupported classes are logged and left out. The result can therefore
                // hold fewer entries than there are distinct beans, and the caller gets no other
                // signal of this.
                log.warn("Dumped the following unsupported status bean: " + statusBean.toString());
            }
        }
        // The builders are returned unbuilt, so the caller can still add fields before calling
        // build().
        return statusBuilders;
    }

}

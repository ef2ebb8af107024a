/*
 * Converts the application's value objects and configuration enums into protobuf message fields,
 * enum constants and builders for the transmodulator, service discovery and TS processing
 * messages. Each helper is static, keeps no state and needs no call order, so subclasses can call
 * any of them on their own. Wrapper types are unwrapped to int, long, float, boolean or String,
 * and most of these helpers dereference their argument, so a null throws NullPointerException. The
 * exceptions are toByteString, toIntFromNetMask, toScrambledFlag and the field checks in
 * toTsIdOnIdSnapshot. The enum helpers map one constant at a time in a switch and throw a
 * RuntimeException naming any constant they cannot map.
 */
package de.zalbenex.usw800.frontend.convert;

import com.google.protobuf.ByteString;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig.StreamingMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.NetworkType;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.ReceptionMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon.StreamProtocolType;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig.Dvbs2CodeRate;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig.Dvbs2Modulation;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig.DvbsCodeRate;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig.DvbsMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig.DvbsModulation;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.Dvbt2CarrierMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.Dvbt2CodeRate;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.Dvbt2GuardIntervall;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.Dvbt2QamConstellation;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.DvbtCarrierMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.DvbtCodeRate;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.DvbtGuardIntervall;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.DvbtMode;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.DvbtQamConstellation;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig.PriorityStreamSelection;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbFeConfig.DvbStandardSelection;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.DvbString;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes.TsIdOnIdSnapshot;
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
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataInconsistentFlag;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.DvbStringRaw;
import de.zalbenex.usw800.value.Index;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.MessageId;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.PowerLevelDBM;
import de.zalbenex.usw800.value.PowerLevelDBuV;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.value.ScrambledFlag;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.StreamType;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.value.ChangeCounter;

import javax.annotation.Nonnull;

/**
 * Abstract with only static members, so it holds no instance data. Protected access limits callers
 * to subclasses and classes in the same package, except toByteString, which is public.
 */
public abstract class ProtobufConverter
{

    /**
     * Passes the CNR's value through as the float used by the protobuf field; a null CNR throws
     * NullPointerException.
     */
    protected static float toCnrValue(CNR value)
    {
        return value.getValue();
    }

    /**
     * Returns the builder unbuilt, so the caller can still change it or hand it to a generated
     * setter that accepts a builder and builds it there.
     */
    protected static ServiceDiscovery.ChangeCounter.Builder toCounterValue(ChangeCounter changeCounter)
    {
        return ServiceDiscovery.ChangeCounter.newBuilder().setCounter(changeCounter.getValue());
    }

    /**
     * Unwraps the id object with intValue; a null index or a null id throws NullPointerException.
     */
    protected static int toIntFromComponentIndex(ComponentIndex componentIndex)
    {
        return componentIndex.getId().intValue();
    }

    /**
     * Returns the wrapped boolean unchanged; a null flag object throws NullPointerException.
     */
    protected static boolean toInconsistentFlag(DataInconsistentFlag dataInconsistentFlag)
    {
        return dataInconsistentFlag.getValue();
    }

    /**
     * Also used by toTsIdOnIdSnapshot to fill the configured field.
     */
    protected static boolean toFlagValue(DataPresentFlag dataPresentFlag)
    {
        return dataPresentFlag.getValue();
    }

    /**
     * Delegates to toByteString, so a null address gives an empty ByteString here rather than an
     * exception.
     */
    protected static ByteString toBytesFromIpAddress(IpAddress ipAddress)
    {
        return toByteString(ipAddress);
    }

    /**
     * Only the raw data field is set. ByteString.copyFrom copies the array it gets, so later
     * changes to that array cannot reach the builder.
     */
    protected static DvbString.Builder toDvbStringFromBytes(DvbStringBytes dvbStringBytes)
    {
        DvbString.Builder result = DvbString.newBuilder();
        result.setRawData(ByteString.copyFrom(dvbStringBytes.getBytesCopy()));
        return result;
    }

    /**
     * Maps each constant to the protobuf constant of the same rate with an S2 prefix, for example
     * CR_9_10 becomes S2CR_9_10; eleven rates are handled.
     */
    protected static Dvbs2CodeRate toDvbs2CodeRate(de.zalbenex.usw800.config.enums.Dvbs2CodeRate codeRateEnum)
    {
        Dvbs2CodeRate result = null;

        // A null enum makes this switch throw a NullPointerException. A constant added to
        // de.zalbenex.usw800.config.enums.Dvbs2CodeRate without a case below leaves result null and ends in the
        // RuntimeException after the switch, so every new constant needs its own case. The other
        // enum mappings in this class follow the same pattern.
        switch (codeRateEnum)
        {
            /*
             * all available enums must be handled here!
             */
            case CR_1_2:
                result = Dvbs2CodeRate.S2CR_1_2;
                break;
            case CR_1_3:
                result = Dvbs2CodeRate.S2CR_1_3;
                break;
            case CR_1_4:
                result = Dvbs2CodeRate.S2CR_1_4;
                break;
            case CR_2_3:
                result = Dvbs2CodeRate.S2CR_2_3;
                break;
            case CR_2_5:
                result = Dvbs2CodeRate.S2CR_2_5;
                break;
            case CR_3_4:
                result = Dvbs2CodeRate.S2CR_3_4;
                break;
            case CR_3_5:
                result = Dvbs2CodeRate.S2CR_3_5;
                break;
            case CR_4_5:
                result = Dvbs2CodeRate.S2CR_4_5;
                break;
            case CR_5_6:
                result = Dvbs2CodeRate.S2CR_5_6;
                break;
            case CR_8_9:
                result = Dvbs2CodeRate.S2CR_8_9;
                break;
            case CR_9_10:
                result = Dvbs2CodeRate.S2CR_9_10;
                break;
        }

        // A null result here can only mean that no case matched, because every case assigns a
        // non-null constant.
        if (result != null)
        {
            return result;
        }

        // The constant's own name goes into the message, so the unmapped value shows up in the
        // stack trace.
        throw new RuntimeException("Unknown Dvbs2CodeRate type: " + codeRateEnum.toString());
    }

    /**
     * Maps the four DVB-S2 modulations (QPSK, 8PSK, 16APSK, 32APSK) to the protobuf constants with
     * a DVBS2_ prefix, for example MOD_8PSK becomes DVBS2_MOD_8PSK.
     */
    protected static Dvbs2Modulation toDvbs2Modulation(DvbS2Modulation dvbSModulationEnum)
    {
        Dvbs2Modulation result = null;

        switch (dvbSModulationEnum)
        {
            /*
             * all available enums must be handled here!
             */
            case MOD_16APSK:
                result = Dvbs2Modulation.DVBS2_MOD_16APSK;
                break;
            case MOD_32APSK:
                result = Dvbs2Modulation.DVBS2_MOD_32APSK;
                break;
            case MOD_8PSK:
                result = Dvbs2Modulation.DVBS2_MOD_8PSK;
                break;
            case MOD_QPSK:
                result = Dvbs2Modulation.DVBS2_MOD_QPSK;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown DvbS2Modulation type: " + dvbSModulationEnum.toString());
    }

    /**
     * Maps six DVB-S code rates, from CR_1_2 to CR_7_8, to protobuf constants with the same names.
     */
    protected static DvbsCodeRate toDvbsCodeRate(de.zalbenex.usw800.config.enums.DvbsCodeRate dvbSCodeRateEnum)
    {
        DvbsCodeRate result = null;

        switch (dvbSCodeRateEnum)
        {
            /*
             * all available enums must be handled here!
             */
            case CR_1_2:
                result = DvbsCodeRate.CR_1_2;
                break;
            case CR_2_3:
                result = DvbsCodeRate.CR_2_3;
                break;
            case CR_3_4:
                result = DvbsCodeRate.CR_3_4;
                break;
            case CR_5_6:
                result = DvbsCodeRate.CR_5_6;
                break;
            case CR_6_7:
                result = DvbsCodeRate.CR_6_7;
                break;
            case CR_7_8:
                result = DvbsCodeRate.CR_7_8;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown Dvbs2CodeRate type: " + dvbSCodeRateEnum.toString());
    }

    /**
     * Target names differ from source names (DVBS becomes DVB_S, DVBS2 becomes DVB_S2), so a
     * lookup by name with valueOf would fail for those two; only DSS keeps its name.
     */
    protected static DvbsMode toDvbsMode(DvbSMode dvbSModeEnum)
    {
        DvbsMode result = null;

        switch (dvbSModeEnum)
        {
            /*
             * all available enums must be handled here!
             */
            case DSS:
                result = DvbsMode.DSS;
                break;
            case DVBS:
                result = DvbsMode.DVB_S;
                break;
            case DVBS2:
                result = DvbsMode.DVB_S2;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown DvbSMode type: " + dvbSModeEnum.toString());
    }

    /**
     * Maps the DVB-S modulation to its protobuf counterpart.
     */
    protected static DvbsModulation toDvbsModulation(DvbSModulation dvbSModulationEnum)
    {
        DvbsModulation result = null;

        // Only QPSK has a counterpart, so every other DvbSModulation constant ends in the
        // RuntimeException below.
        switch (dvbSModulationEnum)
        {
            /*
             * all available enums must be handled here!
             */
            case MOD_QPSK:
                result = DvbsModulation.DVBS_MOD_QPSK;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown DvbSModulation type: " + dvbSModulationEnum.toString());
    }

    /**
     * Maps six frontend standard selections (automatic, DVB-C, DVB-S, DVB-T, IP, ASI) to the
     * protobuf constants of the same names.
     */
    protected static DvbStandardSelection toDvbStandardSelection(UniversalDvbFrontendStandardSelection standardSelection)
    {
        DvbStandardSelection result = null;

        switch (standardSelection)
        {
            /*
             * all available enums must be handled here!
             */
            case AUTOMATIC:
                result = DvbStandardSelection.AUTOMATIC;
                break;
            case DVB_C:
                result = DvbStandardSelection.DVB_C;
                break;
            case DVB_S:
                result = DvbStandardSelection.DVB_S;
                break;
            case DVB_T:
                result = DvbStandardSelection.DVB_T;
                break;
            case IP:
                result = DvbStandardSelection.IP;
                break;
            case ASI:
                result = DvbStandardSelection.ASI;
                break;

        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown UniversalDvbFrontendStandardSelectionEnum type: " + standardSelection.toString());
    }

    /**
     * Uses getBytes, unlike toDvbStringFromBytes, which uses getBytesCopy; ByteString.copyFrom
     * still copies whatever array it receives, so the builder keeps its own bytes.
     */
    protected static DvbString.Builder toDvbStringFromRaw(DvbStringRaw dvbStringRaw)
    {
        DvbString.Builder result = DvbString.newBuilder();
        result.setRawData(ByteString.copyFrom(dvbStringRaw.getBytes()));
        return result;
    }

    /**
     * Maps six DVB-T2 carrier modes, 1K through 32K, for example MODE_16K becomes DVBT2_MODE_16K.
     */
    protected static Dvbt2CarrierMode toDvbt2CarrierMode(DvbT2CarrierMode dvbt2CarriermodeEnum)
    {

        Dvbt2CarrierMode carrierMode = null;

        // Cases are not in size order; their order does not change the result, because each case
        // breaks.
        switch (dvbt2CarriermodeEnum)
        {
            case MODE_2K:
                carrierMode = Dvbt2CarrierMode.DVBT2_MODE_2K;
                break;
            case MODE_8K:
                carrierMode = Dvbt2CarrierMode.DVBT2_MODE_8K;
                break;
            case MODE_16K:
                carrierMode = Dvbt2CarrierMode.DVBT2_MODE_16K;
                break;
            case MODE_1K:
                carrierMode = Dvbt2CarrierMode.DVBT2_MODE_1K;
                break;
            case MODE_32K:
                carrierMode = Dvbt2CarrierMode.DVBT2_MODE_32K;
                break;
            case MODE_4K:
                carrierMode = Dvbt2CarrierMode.DVBT2_MODE_4K;
                break;
        }
        if (carrierMode != null)
        {
            return carrierMode;
        }
        throw new RuntimeException("Unknown DvbT2CarrierMode type: " + dvbt2CarriermodeEnum.toString());
    }

    /**
     * Maps six DVB-T2 code rates, for example CR_3_5 becomes DVBT2_CODERATE_3_5.
     */
    protected static Dvbt2CodeRate toDvbt2CodeRate(DvbT2CodeRate dvbt2CodeRateEnum)
    {
        Dvbt2CodeRate codeRate = null;

        switch (dvbt2CodeRateEnum)
        {
            case CR_1_2:
                codeRate = Dvbt2CodeRate.DVBT2_CODERATE_1_2;
                break;
            case CR_2_3:
                codeRate = Dvbt2CodeRate.DVBT2_CODERATE_2_3;
                break;
            case CR_3_4:
                codeRate = Dvbt2CodeRate.DVBT2_CODERATE_3_4;
                break;
            case CR_3_5:
                codeRate = Dvbt2CodeRate.DVBT2_CODERATE_3_5;
                break;
            case CR_4_5:
                codeRate = Dvbt2CodeRate.DVBT2_CODERATE_4_5;
                break;
            case CR_5_6:
                codeRate = Dvbt2CodeRate.DVBT2_CODERATE_5_6;
                break;
        }
        if (codeRate != null)
        {
            return codeRate;
        }
        throw new RuntimeException("Unknown DvbT2CodeRate type: " + dvbt2CodeRateEnum.toString());
    }

    /**
     * Maps seven DVB-T2 guard intervals, including the two 19/128 and 19/256 fractions, onto the
     * protobuf type spelled Dvbt2GuardIntervall.
     */
    protected static Dvbt2GuardIntervall toDvbt2GuardInterval(DvbT2GuardInterval dvbt2GuardIntervalEnum)
    {
        Dvbt2GuardIntervall guardIntervall = null;
        switch (dvbt2GuardIntervalEnum)
        {
            case GUARD_19_128:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_19_128;
                break;
            case GUARD_19_256:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_19_256;
                break;
            case GUARD_1_128:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_1_128;
                break;
            case GUARD_1_16:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_1_16;
                break;
            case GUARD_1_32:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_1_32;
                break;
            case GUARD_1_4:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_1_4;
                break;
            case GUARD_1_8:
                guardIntervall = Dvbt2GuardIntervall.DVBT2_GUARD_1_8;
                break;
        }
        if (guardIntervall != null)
        {
            return guardIntervall;
        }
        throw new RuntimeException("Unknown DvbT2GuardInterval type: " + dvbt2GuardIntervalEnum.toString());
    }

    /**
     * Maps four DVB-T2 constellations from QPSK to QAM256, for example QAM64 becomes
     * DVBT2_CONST_QAM64.
     */
    protected static Dvbt2QamConstellation toDvbt2Constellation(DvbT2QamConstellation dvbt2QamConstellationEnum)
    {
        Dvbt2QamConstellation qamConstellation = null;
        switch (dvbt2QamConstellationEnum)
        {
            case QAM16:
                qamConstellation = Dvbt2QamConstellation.DVBT2_CONST_QAM16;
                break;
            case QAM256:
                qamConstellation = Dvbt2QamConstellation.DVBT2_CONST_QAM256;
                break;
            case QAM64:
                qamConstellation = Dvbt2QamConstellation.DVBT2_CONST_QAM64;
                break;
            case QPSK:
                qamConstellation = Dvbt2QamConstellation.DVBT2_CONST_QPSK;
                break;
        }
        if (qamConstellation != null)
        {
            return qamConstellation;
        }
        throw new RuntimeException("Unknown Dvbt2QamConstellation type: " + dvbt2QamConstellationEnum.toString());
    }

    /**
     * Maps only MODE_2K and MODE_8K; any other constant falls through to the exception.
     */
    protected static DvbtCarrierMode toDvbtCarrierMode(DvbTCarrierMode carrierModeEnum)
    {

        DvbtCarrierMode carrierMode = null;

        switch (carrierModeEnum)
        {
            case MODE_2K:
                carrierMode = DvbtCarrierMode.DVBT_MODE_2K;
                break;
            case MODE_8K:
                carrierMode = DvbtCarrierMode.DVBT_MODE_8K;
                break;
        }
        if (carrierMode != null)
        {
            return carrierMode;
        }
        throw new RuntimeException("Unknown DvbTCarrierMode type: " + carrierModeEnum.toString());
    }

    /**
     * Maps five DVB-T code rates, for example CR_7_8 becomes DVBT_CODERATE_7_8.
     */
    protected static DvbtCodeRate toDvbtCodeRate(DvbTCodeRate codeRateEnum)
    {
        DvbtCodeRate codeRate = null;

        switch (codeRateEnum)
        {
            case CR_1_2:
                codeRate = DvbtCodeRate.DVBT_CODERATE_1_2;
                break;
            case CR_2_3:
                codeRate = DvbtCodeRate.DVBT_CODERATE_2_3;
                break;
            case CR_3_4:
                codeRate = DvbtCodeRate.DVBT_CODERATE_3_4;
                break;
            case CR_5_6:
                codeRate = DvbtCodeRate.DVBT_CODERATE_5_6;
                break;
            case CR_7_8:
                codeRate = DvbtCodeRate.DVBT_CODERATE_7_8;
                break;
        }
        if (codeRate != null)
        {
            return codeRate;
        }
        throw new RuntimeException("Unknown DvbTCodeRate type: " + codeRateEnum.toString());
    }

    /**
     * Maps four DVB-T guard intervals, 1/4, 1/8, 1/16 and 1/32, onto the DVBT_ protobuf constants.
     */
    protected static DvbtGuardIntervall toDvbtGuardInterval(DvbTGuardInterval guardIntervalEnum)
    {
        DvbtGuardIntervall guardIntervall = null;
        switch (guardIntervalEnum)
        {
            case GUARD_1_16:
                guardIntervall = DvbtGuardIntervall.DVBT_GUARD_1_16;
                break;
            case GUARD_1_32:
                guardIntervall = DvbtGuardIntervall.DVBT_GUARD_1_32;
                break;
            case GUARD_1_4:
                guardIntervall = DvbtGuardIntervall.DVBT_GUARD_1_4;
                break;
            case GUARD_1_8:
                guardIntervall = DvbtGuardIntervall.DVBT_GUARD_1_8;
                break;
        }
        if (guardIntervall != null)
        {
            return guardIntervall;
        }
        throw new RuntimeException("Unknown DvbTGuardInterval type: " + guardIntervalEnum.toString());
    }

    /**
     * Maps the single-letter source constants T and T2 to DVB_T and DVB_T2.
     */
    protected static DvbtMode toDvbtMode(DvbTMode dvbTModeEnum)
    {
        DvbtMode dvbtMode = null;
        switch (dvbTModeEnum)
        {
            case T:
                dvbtMode = DvbtMode.DVB_T;
                break;
            case T2:
                dvbtMode = DvbtMode.DVB_T2;
                break;
        }

        if (dvbtMode != null)
        {
            return dvbtMode;
        }
        throw new RuntimeException("Unknown DvbTMode type: " + dvbTModeEnum.toString());
    }

    /**
     * Three constellations are mapped: QPSK, QAM16 and QAM64.
     */
    protected static DvbtQamConstellation toDvbtConstellation(DvbTQamConstellation dvbTQamConstellationEnum)
    {
        DvbtQamConstellation qamConstellation = null;
        // QAM256 has no case here, unlike in toDvbt2Constellation, so it and any other unlisted
        // constant end in the exception.
        switch (dvbTQamConstellationEnum)
        {
            case QAM16:
                qamConstellation = DvbtQamConstellation.DVBT_CONST_QAM16;
                break;
            case QAM64:
                qamConstellation = DvbtQamConstellation.DVBT_CONST_QAM64;
                break;
            case QPSK:
                qamConstellation = DvbtQamConstellation.DVBT_CONST_QPSK;
                break;
        }
        if (qamConstellation != null)
        {
            return qamConstellation;
        }
        throw new RuntimeException("Unknown DvbtQamConstellation type: " + dvbTQamConstellationEnum.toString());
    }

    /**
     * Overloads toInt(MessageId); Java picks the overload from the argument's static type, so a
     * bare toInt(null) is ambiguous and needs a cast to compile.
     */
    protected static int toInt(Index index)
    {
        return index.getIndex().intValue();
    }

    /**
     * Unwraps the input/output index with intValue; a null index throws NullPointerException.
     */
    protected static int toIndexValue(InputOutputIndex index)
    {
        return index.getValue().intValue();
    }

    /**
     * Public, unlike the other helpers, so code outside subclasses and the package can call it. A
     * non-null address is encoded through toIpv6Bytes and copied into the ByteString, so later
     * changes to that array do not alter the result.
     */
    public static ByteString toByteString(IpAddress ipAddress)
    {
        if (ipAddress != null)
        {
            byte[] bytes = ipAddress.toIpv6Bytes();
            return ByteString.copyFrom(bytes);
        }

        // ByteString.EMPTY has length zero, so a null address reaches the message as zero bytes
        // instead of throwing.
        return ByteString.EMPTY;
    }

    /**
     * Unwraps the message id with intValue; a null id throws NullPointerException.
     */
    protected static int toInt(MessageId messageId)
    {
        return messageId.getValue().intValue();
    }

    /**
     * Also used by toTsIdOnIdSnapshot for the original network id.
     */
    protected static int toIntFromNetworkId(NetworkId networkId)
    {
        return networkId.getValue().intValue();
    }

    /**
     * Maps IP_V4 and IP_V6 to the protobuf constants of the same names.
     */
    protected static NetworkType toNetworkType(NetworkTypeEnum networkType)
    {
        NetworkType result = null;

        switch (networkType)
        {
            case IP_V4:
                result = NetworkType.IP_V4;
                break;
            case IP_V6:
                result = NetworkType.IP_V6;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown NetworkType type: " + networkType.toString());
    }

    /**
     * Unwraps the packet id with intValue; a null id throws NullPointerException.
     */
    protected static int toIntFromPacketId(PacketId packetId)
    {
        return packetId.getValue().intValue();
    }

    /**
     * Unwraps the port number with intValue; a null port number throws NullPointerException.
     */
    protected static int toIntFromPortNumber(PortNumber portNumber)
    {
        return portNumber.getValue().intValue();
    }

    /**
     * Returns the dBm level as the float value for the protobuf field; no unit conversion takes
     * place.
     */
    protected static float toDbmValue(PowerLevelDBM powerLevel)
    {
        return powerLevel.getValue();
    }

    /**
     * Returns the dBµV level as a float without converting it to dBm or to another unit.
     */
    protected static float toDbuVValue(PowerLevelDBuV powerLevel)
    {
        return powerLevel.getValue();
    }

    /**
     * AUTO is renamed to AUTO_SELECTION; the high- and low-priority constants keep their names.
     */
    protected static PriorityStreamSelection toPriorityStreamSelection(PriorityStreamSelectionEnum priorityStreamSelectionEnum)
    {
        PriorityStreamSelection priorityStreamSelection = null;
        switch (priorityStreamSelectionEnum)
        {
            case AUTO:
                priorityStreamSelection = PriorityStreamSelection.AUTO_SELECTION;
                break;
            case HIGH_PRIORITY_STREAM:
                priorityStreamSelection = PriorityStreamSelection.HIGH_PRIORITY_STREAM;
                break;
            case LOW_PRIORITY_STREAM:
                priorityStreamSelection = PriorityStreamSelection.LOW_PRIORITY_STREAM;
                break;
        }

        if (priorityStreamSelection != null)
        {
            return priorityStreamSelection;
        }

        throw new RuntimeException("Unknown PriorityStreamSelectionEnum type: " + priorityStreamSelectionEnum.toString());
    }

    /**
     * Unwraps the version with intValue; a null version throws NullPointerException.
     */
    protected static int toIntFromVersion(Version version)
    {
        return version.getValue().intValue();
    }

    /**
     * Calling equals on the TRUE constant rather than on the argument means a null value returns
     * false instead of throwing, and so does any value other than TRUE.
     */
    protected static boolean toScrambledFlag(ScrambledFlag value)
    {
        return ScrambledFlag.TRUE.equals(value);
    }

    /**
     * Unwraps the service id through getServiceId, not getValue as most other wrappers do.
     */
    protected static int toIntFromServiceId(ServiceId serviceId)
    {
        return serviceId.getServiceId().intValue();
    }

    /**
     * Returns the name string as stored; it is not encoded to a DvbString.
     */
    protected static String toStringFromServiceName(ServiceName serviceName)
    {
        return serviceName.getName();
    }

    /**
     * Unwraps the service type with intValue; a null type throws NullPointerException.
     */
    protected static int toIntFromServiceType(ServiceType type)
    {
        return type.getValue().intValue();
    }

    /**
     * The Nonnull annotations only document the contract and add no runtime check, so a null
     * argument still reaches the switch and throws NullPointerException.
     */
    @Nonnull
    protected static StreamingMode toStreamingMode(@Nonnull de.zalbenex.usw800.config.enums.StreamingMode streamingMode)
    {
        StreamingMode result = null;

        switch (streamingMode)
        {
            case MPTS:
                result = StreamingMode.MPTS;
                break;
            case SPTS:
                result = StreamingMode.SPTS;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown de.zalbenex.usw800.config.enums.StreamingMode type: " + streamingMode.toString());
    }

    /**
     * Maps RTP and UDP to the protobuf constants of the same names.
     */
    protected static StreamProtocolType toStreamProtocolType(de.zalbenex.usw800.config.enums.StreamProtocolType streamProtocolType)
    {
        StreamProtocolType result = null;

        switch (streamProtocolType)
        {
            case RTP:
                result = StreamProtocolType.RTP;
                break;
            case UDP:
                result = StreamProtocolType.UDP;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown StreamProtocolType type: " + streamProtocolType.toString());
    }

    /**
     * Maps MULTICAST and UNICAST to the protobuf constants of the same names.
     */
    protected static ReceptionMode toReceptionMode(de.zalbenex.usw800.config.enums.ReceptionModeEnum receptionModeEnum)
    {
        ReceptionMode result = null;

        switch (receptionModeEnum)
        {

            case MULTICAST:
                result = ReceptionMode.MULTICAST;
                break;
            case UNICAST:
                result = ReceptionMode.UNICAST;
                break;
        }

        if (result != null)
        {
            return result;
        }

        throw new RuntimeException("Unknown ReceptionModeEnum type: " + receptionModeEnum.toString());
    }

    /**
     * Unwraps the stream type with intValue; a null stream type throws NullPointerException.
     */
    protected static int toIntFromStreamType(StreamType streamType)
    {
        return streamType.getValue().intValue();
    }

    /**
     * Returns the prefix length in bits, for example 24 for a mask whose getBits returns 24. A
     * null mask or a null bit count both give 0, which the caller cannot tell apart from a real
     * zero-bit mask.
     */
    protected static int toIntFromNetMask(NetMask netMask)
    {
        if (netMask != null)
        {
            Short bits = netMask.getBits();
            if (bits != null)
            {
                // The short is widened to int with its sign kept, so a value from -32768 to 32767
                // passes through unchanged.
                return bits.shortValue();
            }
        }

        return 0;
    }

    /**
     * Returns the raw symbol-rate value as a long, with no unit scaling.
     */
    protected static long toLongFromSymbolRate(SymbolRate symbolRate)
    {
        return symbolRate.getRawValue();
    }

    /**
     * Also used by toTsIdOnIdSnapshot for the TS id field.
     */
    protected static int toIntFromTransportStreamId(TransportStreamId transportStreamId)
    {
        return transportStreamId.getValue().intValue();
    }

    /**
     * Returns the note string as stored, without converting it to a DvbString.
     */
    protected static String toStringFromUserNote(UserNote userNote)
    {
        return userNote.getNote();
    }

    /**
     * Double.valueOf gives a Double and floatValue narrows it to float. A magnitude below about
     * 1.4e-45 becomes 0, so 1.0e-50 is sent as 0.0f, and only about seven significant digits
     * survive.
     */
    protected static float toBerValue(ScientificDouble scientificDouble)
    {
        return Double.valueOf(scientificDouble.getValue()).floatValue();
    }

    /**
     * Returns the frequency in hertz as a long, with no scaling to kHz or MHz.
     */
    protected static long toLongFromFrequency(Frequency frequency)
    {
        return frequency.getHertz();
    }

    /**
     * Builds the snapshot from three optional bean fields and reuses the single-value converters
     * for each one. A null bean throws NullPointerException, and the builder is returned unbuilt.
     */
    protected static TsIdOnIdSnapshot.Builder toTsIdOnIdSnapshot(TsIdOnIdSnapshotBean bean)
    {
        TsIdOnIdSnapshot.Builder result = TsIdOnIdSnapshot.newBuilder();
        // Each field is copied only when the bean's getter returns non-null, so a missing value
        // leaves that builder field at its protobuf default rather than throwing.
        if (bean.getOriginalNetworkId() != null)
        {
            result.setOnId(toIntFromNetworkId(bean.getOriginalNetworkId()));
        }
        if (bean.getTransportStreamId() != null)
        {
            result.setTsId(toIntFromTransportStreamId(bean.getTransportStreamId()));
        }
        // The configured flag goes through toFlagValue, so its DataPresentFlag is reduced to a
        // plain boolean.
        if (bean.getConfigured() != null)
        {
            result.setConfigured(toFlagValue(bean.getConfigured()));
        }
        return result;
    }
}

/*
 * Converts values read from protobuf messages of the transmodulator and TS-processing modules into
 * the application's value wrappers, enums and beans. Plain ints are wrapped in typed IDs, indexes
 * and counters, sometimes through an unsigned wrapper or after narrowing. Protobuf enums are
 * mapped by switch, and constants without a case are handled in two ways: most mappers throw a
 * RuntimeException, while toPriorityStream and toStreamingMode return UNKNOWN. The two bean
 * builders copy only the fields the message reports as present. The methods keep no state, so they
 * can be called in any order.
 */
package de.zalbenex.usw800.frontend.convert;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.config.enums.ReceptionModeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataInconsistentFlag;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DvbStringRaw;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.InputOutputIndex2;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ScrambledFlag;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.StreamType;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;

import javax.annotation.Nonnull;

/**
 * Abstract and made only of static helpers, so subclasses call them unqualified and no instance is
 * ever needed.
 */
abstract public class ProtoConverters {

	/**
	 * Wraps the int in a ChangeCounter as it is, with no range check or unsigned wrapper here.
	 */
	protected static ChangeCounter wrapInteger(int value) {
		return new ChangeCounter(value);
	}

	/**
	 * Unlike the other mappers this one is public. A constant with no case falls out of the switch
	 * to the exception, and a null argument fails with a NullPointerException at the switch
	 * itself.
	 */
	public static CofdmQamConstellation toQamConstellation(CofdmBackendConfig.CofdmQamConstellation constellation){
		switch (constellation){
			case QAM16: return CofdmQamConstellation.QAM16;
			case QAM64: return CofdmQamConstellation.QAM64;
			case QPSK: return CofdmQamConstellation.QPSK;
		}
		throw new RuntimeException("Unknown CofdmQamConstellation type: " + constellation.toString());
	}

	protected static ComponentIndex toComponentIndex(int value) {
		return new ComponentIndex(new UnsignedInt(value));
	}

	/**
	 * The mapping is inverted: true yields DataInconsistentFlag.FALSE and false yields TRUE,
	 * unlike toDataPresentFlag and toScrambledFlag.
	 */
	protected static DataInconsistentFlag toDataInconsistentFlag(boolean flag) {
		return flag ? DataInconsistentFlag.FALSE : DataInconsistentFlag.TRUE;
	}

	protected static DataPresentFlag toDataPresentFlag(boolean flag) {
		return flag ? DataPresentFlag.TRUE : DataPresentFlag.FALSE;
	}

	/**
	 * Covers six selections one to one; anything else reaches the RuntimeException after the
	 * switch.
	 */
	protected static UniversalDvbFrontendStandardSelection toDvbStandard(UniversalDvbFeConfig.DvbStandardSelection selection) {
		switch (selection){
			case AUTOMATIC : return UniversalDvbFrontendStandardSelection.AUTOMATIC;
			case DVB_C: return  UniversalDvbFrontendStandardSelection.DVB_C;
			case DVB_S: return  UniversalDvbFrontendStandardSelection.DVB_S;
			case DVB_T: return  UniversalDvbFrontendStandardSelection.DVB_T;
			case IP: return  UniversalDvbFrontendStandardSelection.IP;
			case ASI: return  UniversalDvbFrontendStandardSelection.ASI;
		}
		throw new RuntimeException("Unknown DvbStandardSelection type: " + selection.toString());
	}


	/**
	 * The raw bytes are handed over as an array and are not decoded as text here.
	 */
	protected static DvbStringRaw toDvbString(TsProcessingTypes.DvbString dvbString) {
		return new DvbStringRaw(dvbString.getRawData().toByteArray());
	}



	protected static InputOutputIndex toInputOutputIndex(int value) {
		return new InputOutputIndex(new UnsignedInt(value));
	}

	/**
	 * Also used by toTsIdOnIdSnapshot to build the original network id.
	 */
	protected static NetworkId toNetworkId(int value) {
		return new NetworkId(new UnsignedShort(value));
	}

	protected static NetworkTypeEnum toIpVersion(IpCommon.NetworkType type) {
		switch (type) {
			case IP_V4:
				return NetworkTypeEnum.IP_V4;
			case IP_V6:
				return NetworkTypeEnum.IP_V6;
		}
		throw new RuntimeException("Unknown NetworkType type: " + type.toString());
	}

	protected static PacketId toPacketId(int value) {
		return new PacketId(new UnsignedShort(value));
	}

	protected static PortNumber toPortNumber(int value) {
		return new PortNumber(new UnsignedInt(value));
	}

	/**
	 * The default branch maps any unmatched constant to UNKNOWN instead of throwing, so callers
	 * must be ready to handle UNKNOWN.
	 */
	protected static PriorityStreamSelectionEnum toPriorityStream(TerFrontendConfig.PriorityStreamSelection selection) {
		switch (selection) {
			case AUTO_SELECTION:
				return PriorityStreamSelectionEnum.AUTO;
			case HIGH_PRIORITY_STREAM:
				return PriorityStreamSelectionEnum.HIGH_PRIORITY_STREAM;
			case LOW_PRIORITY_STREAM:
				return PriorityStreamSelectionEnum.LOW_PRIORITY_STREAM;
			default:
				return PriorityStreamSelectionEnum.UNKNOWN;
		}
	}

	/**
	 * Always returns a new bean. When the message has no version, the bean's version stays unset
	 * rather than being filled with the int default of 0.
	 */
	protected static ProtocolVersionBean toProtocolVersion(TsProcConfig.ProtocolVersion version) {
		ProtocolVersionBean result = new ProtocolVersionBean();
		if (version.hasVersion()){
			result.setVersion( wrapVersion(version.getVersion()) );
		}
		return result;
	}

	protected static Version wrapVersion(int value) {
		return new Version(new UnsignedInt(value));
	}

	protected static ScrambledFlag toScrambledFlag(boolean flag) {
		return flag ? ScrambledFlag.TRUE : ScrambledFlag.FALSE;
	}

	protected static ServiceId toServiceId(int value) {
		return new ServiceId(new UnsignedShort(value));
	}

	protected static ServiceName toServiceName(String text) {
		return new ServiceName(text);
	}

	/**
	 * The (short) cast keeps only the low 16 bits before UnsignedByte sees the value, for example
	 * 65561 (0x10019) becomes 25.
	 */
	protected static ServiceType toServiceType(int value) {
		return new ServiceType(new UnsignedByte((short) value));
	}


	protected @Nonnull
	static InputOutputIndex2 toInputOutputIndex2(int value) {
		return new InputOutputIndex2(new UnsignedInt(value));
	}

	/**
	 * A null mode is not expected, per the annotation. Any constant other than MPTS or SPTS
	 * becomes UNKNOWN.
	 */
	protected static StreamingMode toStreamingMode(@Nonnull IpBeConfig.StreamingMode mode) {
		switch(mode)
		{
			case MPTS:
				return StreamingMode.MPTS;
			case SPTS:
				return StreamingMode.SPTS;
			default:
				return StreamingMode.UNKNOWN;
		}
	}

	/**
	 * Only RTP and UDP are mapped; any other constant throws.
	 */
	protected static StreamProtocolType toStreamProtocol(IpCommon.StreamProtocolType type) {
		switch (type){
			case RTP: return  StreamProtocolType.RTP;
			case UDP: return  StreamProtocolType.UDP;
		}
		throw new RuntimeException("Unknown StreamProtocolType type: " + type.toString());
	}

	/**
	 * Only MULTICAST and UNICAST are mapped; any other constant throws.
	 */
	protected static ReceptionModeEnum toReceptionMode(IpCommon.ReceptionMode mode) {
		switch (mode){
			case MULTICAST: return ReceptionModeEnum.MULTICAST;
			case UNICAST: return ReceptionModeEnum.UNICAST;
		}
		throw new RuntimeException("Unknown ReceptionMode type: " + mode.toString());
	}

	/**
	 * Same narrowing as toServiceType: only the low 16 bits of the int survive the cast.
	 */
	protected static StreamType toStreamType(int value) {
		return new StreamType( new UnsignedByte((short) value));
	}

	/**
	 * shortValue keeps the low 16 bits of the int, so 24 stays 24 while 65560 also becomes 24.
	 */
	protected static NetMask toNetMask(int value) {
		return new NetMask(((Integer) value).shortValue());
	}

	/**
	 * Multiplying the long avoids int overflow, for example 6900 gives 6,900,000 and 4,000,000
	 * gives 4,000,000,000, which an int could not hold.
	 */
	protected static SymbolRate toScaledSymbolRate(int value) {
		// the unsigned value is scaled by 1000
		UnsignedInt unsignedInt = new UnsignedInt(value);
		return new SymbolRate(unsignedInt.longValue() * 1000);
	}

	/**
	 * The value is taken unchanged, with none of the scaling by 1000 done in toScaledSymbolRate.
	 */
	protected static SymbolRate toSymbolRate(long value) {
		return new SymbolRate(value);
	}

	/**
	 * Used by toTsIdOnIdSnapshot for the transport stream id.
	 */
	protected static TransportStreamId wrapTsId(int value) {
		return new TransportStreamId(new UnsignedShort(value));
	}


	/**
	 * Each of the three fields is copied only when the message marks it present, and absent ones
	 * stay unset on the bean. The configured boolean goes through toDataPresentFlag, so true maps
	 * to DataPresentFlag.TRUE.
	 */
	protected static TsIdOnIdSnapshotBean toTsIdOnIdSnapshot(TsProcessingTypes.TsIdOnIdSnapshot snapshot) {
		TsIdOnIdSnapshotBean result = new TsIdOnIdSnapshotBean();
		if (snapshot.hasConfigured()) {
			result.setConfigured( toDataPresentFlag(snapshot.getConfigured()));
		}
		if (snapshot.hasTsId()) {
			result.setTransportStreamId( wrapTsId(snapshot.getTsId()));
		}
		if (snapshot.hasOnId()) {
			result.setOriginalNetworkId( toNetworkId(snapshot.getOnId()));
		}
		return result;
	}

	/**
	 * The text is passed through without trimming or checks.
	 */
	protected static UserNote toUserNote(String text) {
		return new UserNote(text);
	}

}

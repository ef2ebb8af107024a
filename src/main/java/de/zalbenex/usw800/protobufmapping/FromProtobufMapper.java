/*
 * Turns protobuf status messages into the status bean model. The main entry is toStatusList, which
 * hands each Status to toStatus. toStatus checks a fixed list of extensions and passes the first
 * one present to a type-specific builder, which walks nested messages through smaller builders and
 * leaf converters, some inherited from ProtoConverters. Each builder creates a fresh bean and
 * copies only the fields the message marks as present; polymorphic builders then call an apply
 * method that copies fields of the base message onto the chosen subtype. A message with no known
 * extension yields null and is logged and dropped, while an unlisted value in three enum
 * converters throws and aborts the whole call. Apart from the logger, the only shared state is a
 * language-code table that is filled once while the class initialises and only read afterwards.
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
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedByte;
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
import de.zalbenex.usw800.frontend.convert.ProtoConverters;
import de.zalbenex.usw800.sap.AbstractSapBean;
import de.zalbenex.usw800.sap.SapInfoBean;
import de.zalbenex.usw800.sap.SapStatusBean;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.a.a.bean.usage.UsageStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.cofdm.CofdmBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.qam.QamBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiBaseBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiClosedBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiHistoryEntryBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiInputRequestBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiListBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiMenuBean;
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
import de.zalbenex.usw800.status.input.sat.SatInputStatusBase;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.status.network.NetworkIfStatusBean;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
import de.zalbenex.usw800.status.beans.BasicStatusBean;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.GenericStatusBase;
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
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusChangeCountersBean;
import de.zalbenex.usw800.value.ArrivalTime;
import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.value.CamName;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.CurrentBitRate;
import de.zalbenex.usw800.value.CurrentUsage;
import de.zalbenex.usw800.value.DataPresent;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DiseqcActiveFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.ExactAnswerLengthRequested;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.HasLink;
import de.zalbenex.usw800.value.InputBlindingRequested;
import de.zalbenex.usw800.value.InputOverload;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.IpInputRefId;
import de.zalbenex.usw800.value.MacAddress;
import de.zalbenex.usw800.value.MainInputIndexPresent;
import de.zalbenex.usw800.value.MaxBitRate;
import de.zalbenex.usw800.value.MaxUsage;
import de.zalbenex.usw800.value.MessageId;
import de.zalbenex.usw800.value.MessageIdAlt;
import de.zalbenex.usw800.value.NetworkIdPresent;
import de.zalbenex.usw800.value.NetworkIdPresent2;
import de.zalbenex.usw800.value.PowerLevelDBM;
import de.zalbenex.usw800.value.PowerLevelDBuV;
import de.zalbenex.usw800.value.SapChangeCounter;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.Snr;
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
 * Baut Objekte aus der UFO Compact Komponentenbeschreibung (Protobuf)
 * in das Container Datenmodell um.
 */
public final class FromProtobufMapper extends ProtoConverters {

	/**
	 * Map to associate ISO3 language code with the Locale or language Locale.
	 */
	private static final Map<String, Locale> localeByIso3 = new HashMap<String, Locale>();

	/** Logger */
	private static final Logger log = Logger.getLogger(FromProtobufMapper.class);

	static {
		// Locale only knows the "T" (terminological) codes of ISO 639-2.
		// The "B" (bibliographic) codes are mapped onto them.
		Map<String, String> uncommonLanguageCodes = new HashMap<String, String>();
		// Each pair maps an ISO 639-2 bibliographic code to its terminological twin. The second
		// loop below copies the Locale already stored under the right-hand code onto the left-hand
		// one, so "ger" ends up holding the same Locale object as "deu".
		uncommonLanguageCodes.put("alb", "sqi");
		uncommonLanguageCodes.put("arm", "hye");
		uncommonLanguageCodes.put("baq", "eus");
		uncommonLanguageCodes.put("bur", "mya");
		uncommonLanguageCodes.put("cze", "ces");
		uncommonLanguageCodes.put("chi", "zho");
		uncommonLanguageCodes.put("dut", "nld");
		uncommonLanguageCodes.put("fre", "fra");
		uncommonLanguageCodes.put("geo", "kat");
		uncommonLanguageCodes.put("ger", "deu");
		uncommonLanguageCodes.put("gre", "ell");
		uncommonLanguageCodes.put("ice", "isl");
		uncommonLanguageCodes.put("mac", "mkd");
		uncommonLanguageCodes.put("mao", "mri");
		uncommonLanguageCodes.put("may", "msa");
		uncommonLanguageCodes.put("per", "fas");
		uncommonLanguageCodes.put("rum", "ron");
		uncommonLanguageCodes.put("slo", "slk");
		uncommonLanguageCodes.put("tib", "bod");
		uncommonLanguageCodes.put("wel", "cym");

		// The first available Locale seen for an ISO3 code wins and later ones are skipped, so
		// regional variants such as de_DE and de_AT both land on the single key "deu".
		for (Locale loc : Locale.getAvailableLocales()) {
			if (!localeByIso3.containsKey(loc.getISO3Language())) {
				// Storing a fresh language-only Locale instead of loc drops country and variant.
				// The stored value therefore does not depend on which regional variant the JVM
				// happens to list first.
				Locale langOnly = new Locale(loc.getLanguage());
				localeByIso3.put(loc.getISO3Language(), langOnly);
			}
		}
		// Add the uncommon language codes to the map.
		for (String iso3 : uncommonLanguageCodes.keySet()) {
			// A bibliographic code is added only if it is not yet a key and its terminological
			// partner was filled by the first loop. If the JVM offered no Locale for "mya", for
			// example, "bur" would stay unmapped and toLocale would fall back to new
			// Locale("bur").
			if (!localeByIso3.containsKey(iso3) && localeByIso3.containsKey(uncommonLanguageCodes.get(iso3))) {
				Locale loc = localeByIso3.get(uncommonLanguageCodes.get(iso3));
				localeByIso3.put(iso3, loc);
			}
		}
	}

	//--------------------------------------------------------------------------------
	// Beanmapping mit den für die Strukturen existierenden Methoden
	//--------------------------------------------------------------------------------

	private static void applyBackendStatus(UsageStatusBean<? extends UsageStatusBean> target, BackendConfig.BackendStatus source) {
		// Runs after toBackendStatus has chosen the QAM or COFDM subtype, so the usage values land
		// on whichever bean was built. Both values are narrowed to a single byte by toByteValue
		// and toUsageByte.
		if (source.hasCurrentUsage()) {
			target.setCurrentUsage(toByteValue(source.getCurrentUsage()));
		}
		if (source.hasMaxUsage()) {
			target.setMaxUsage(toUsageByte(source.getMaxUsage()));
		}
	}

	/**
	 * Called by toFrontendStatus once the subtype bean exists. The fully-locked flag belongs to
	 * the shared FrontendStatus message, not to the per-standard extension, so it is copied here
	 * and not by the satellite, terrestrial, cable, IP or universal builders.
	 */
	private static void applyFrontendStatus(FrontendStatusBase<? extends FrontendStatusBase> target, FrontendConfig.FrontendStatus source) {
		if (source.hasFullyLocked()) {
			target.setFullyLocked(toFlagValue(source.getFullyLocked()));
		}
	}

	/**
	 * Called last in toMmiDisplay, so the arrival time is set on every display kind, including the
	 * MmiClosedBean used when no extension is present. If the message has no arrival time, the
	 * bean keeps whatever it was constructed with.
	 */
	private static void applyMmiDisplay(MmiBaseBean<? extends MmiBaseBean> target, CamControllerConfig.MMIDisplay source) {
		if (source.hasArrivalTime()) {
			target.setArrivalTime(toLongValue(source.getArrivalTime()));
		}
	}

	private static void applyRedundancyGroupStatus(RedundancyGroupStatusBean target, RedundancyGroupConfig.RedundancyGroupStatus source) {
		// nothing to map
	}

	private static void applySatInputStatus(SatInputStatusBase<? extends SatInputStatusBase> target, SatInputConfig.SatInputStatus source) {
		// nothing to map
	}

	private static void applyTsProcessingStatus(GenericStatusBase<? extends GenericStatusBase> target, TsProcStatus.TsProcessingStatus source) {
		// nothing to map
	}

	/**
	 * Applied by toStatus only after a subtype bean was built. A status without a component index
	 * leaves the bean's index as constructed; the conversion itself comes from ProtoConverters.
	 */
	private static void applyStatusComponent(ComponentBean<? extends ComponentBean> target, StatusCommands.Status source) {
		if (source.hasComponentIndex()) {
			target.setComponentIndex(toComponentIndex(source.getComponentIndex()));
		}
	}

	private static void applySapStatus(AbstractSapBean<? extends AbstractSapBean> target, ServiceDiscovery.SAPStatus source) {
		// nothing to map
	}

	/**
	 * The raw int is passed into UnsignedInt unchanged before it is wrapped as MessageIdAlt; no
	 * range handling happens in this method.
	 */
	private static MessageIdAlt toAnswerLength(int value) {
		return new MessageIdAlt(new UnsignedInt(value));
	}

	private static ArrivalTime toLongValue(long value) {
		return new ArrivalTime(value);
	}

	/**
	 * Both BER converters hand the float straight to ScientificDouble, so pre- and post-correction
	 * values are treated identically.
	 */
	private static ScientificDouble toBerPostValue(float value) {
		return new ScientificDouble(value);
	}

	private static ScientificDouble toBerPreValue(float value) {
		return new ScientificDouble(value);
	}

	/**
	 * Only -1 means absent; every other value, including 0 and other negatives, yields PRESENT.
	 * For example, an active redundancy path of 0 gives PRESENT and -1 gives ABSENT.
	 */
	private static DataPresent toTriState(int value) {
		if (value == -1) {
			return DataPresent.ABSENT;
		} else {
			return DataPresent.PRESENT;
		}
	}

	/**
	 * Like toDvbTextBytes, this takes the undecoded raw bytes of the DvbString, copied out of the
	 * immutable ByteString; no character decoding happens in either helper.
	 */
	private static CamName toCamName(TsProcessingTypes.DvbString value) {
		return new CamName(value.getRawData().toByteArray());
	}

	private static CNR toCnrValue(float value) {
		return new CNR(value);
	}

	/**
	 * Integer.byteValue keeps only the low 8 bits, so values above 127 wrap: 200 becomes -56 and
	 * 300 becomes 44. toUsageByte narrows the maximum usage in exactly the same way.
	 */
	private static CurrentUsage toByteValue(int value) {
		return new CurrentUsage(Integer.valueOf(value).byteValue());
	}

	/**
	 * Unlike the backend usage values, the IP frontend usage stays a full int, both here and in
	 * toUsageValue for the maximum.
	 */
	private static CurrentBitRate toIntegerValue(int value) {
		return new CurrentBitRate(value);
	}

	private static DiseqcActiveFlag toDiseqcActiveFlag(boolean value) {
		return new DiseqcActiveFlag(value);
	}

	private static DvbStringBytes toDvbTextBytes(TsProcessingTypes.DvbString value) {
		return new DvbStringBytes(value.getRawData().toByteArray());
	}

	/**
	 * Each protobuf code rate maps by name onto the same fraction. Any value the protobuf enum has
	 * beyond those listed falls through to CR_UNKNOWN instead of throwing, so satellite status
	 * never fails on a code rate.
	 */
	private static Dvbs2CodeRate toDvbs2CodeRate(SatFrontendConfig.Dvbs2CodeRate value) {
		switch (value) {
			case S2CR_1_2:
				return Dvbs2CodeRate.CR_1_2;
			case S2CR_1_3:
				return Dvbs2CodeRate.CR_1_3;
			case S2CR_1_4:
				return Dvbs2CodeRate.CR_1_4;
			case S2CR_2_3:
				return Dvbs2CodeRate.CR_2_3;
			case S2CR_2_5:
				return Dvbs2CodeRate.CR_2_5;
			case S2CR_3_4:
				return Dvbs2CodeRate.CR_3_4;
			case S2CR_3_5:
				return Dvbs2CodeRate.CR_3_5;
			case S2CR_4_5:
				return Dvbs2CodeRate.CR_4_5;
			case S2CR_5_6:
				return Dvbs2CodeRate.CR_5_6;
			case S2CR_8_9:
				return Dvbs2CodeRate.CR_8_9;
			case S2CR_9_10:
				return Dvbs2CodeRate.CR_9_10;
			default:
				return Dvbs2CodeRate.CR_UNKNOWN;
		}
	}

	/**
	 * Four DVB-S2 modulations are recognised; anything else becomes MOD_UNKNOWN rather than an
	 * exception.
	 */
	private static DvbS2Modulation toDvbs2Modulation(SatFrontendConfig.Dvbs2Modulation value) {
		switch (value) {
			case DVBS2_MOD_QPSK:
				return DvbS2Modulation.MOD_QPSK;
			case DVBS2_MOD_8PSK:
				return DvbS2Modulation.MOD_8PSK;
			case DVBS2_MOD_16APSK:
				return DvbS2Modulation.MOD_16APSK;
			case DVBS2_MOD_32APSK:
				return DvbS2Modulation.MOD_32APSK;
			default:
				return DvbS2Modulation.MOD_UNKNOWN;
		}
	}

	private static DvbsCodeRate toDvbsCodeRate(SatFrontendConfig.DvbsCodeRate value) {
		switch (value) {
			case CR_1_2:
				return DvbsCodeRate.CR_1_2;
			case CR_2_3:
				return DvbsCodeRate.CR_2_3;
			case CR_3_4:
				return DvbsCodeRate.CR_3_4;
			case CR_5_6:
				return DvbsCodeRate.CR_5_6;
			case CR_6_7:
				return DvbsCodeRate.CR_6_7;
			case CR_7_8:
				return DvbsCodeRate.CR_7_8;
			default:
				return DvbsCodeRate.CR_UNKNOWN;
		}
	}

	/**
	 * DVB_S maps to DVBS and DVB_S2 to DVBS2, while DSS keeps its name. As in the other frontend
	 * enum converters, unlisted values become UNKNOWN.
	 */
	private static DvbSMode toDvbsMode(SatFrontendConfig.DvbsMode value) {
		switch (value) {
			case DSS:
				return DvbSMode.DSS;
			case DVB_S:
				return DvbSMode.DVBS;
			case DVB_S2:
				return DvbSMode.DVBS2;
			default:
				return DvbSMode.UNKNOWN;
		}
	}

	/**
	 * Only QPSK is recognised; every other DVB-S modulation value maps to MOD_UNKNOWN.
	 */
	private static DvbSModulation toDvbsModulation(SatFrontendConfig.DvbsModulation value) {
		switch (value) {
			case DVBS_MOD_QPSK:
				return DvbSModulation.MOD_QPSK;
			default:
				return DvbSModulation.MOD_UNKNOWN;
		}
	}

	/**
	 * Carrier modes are matched by name, not by position, so the unsorted case order (16K before
	 * 1K) has no effect on the result.
	 */
	protected static DvbT2CarrierMode toDvbt2CarrierMode(TerFrontendConfig.Dvbt2CarrierMode value) {
		switch (value) {
			case DVBT2_MODE_16K:
				return DvbT2CarrierMode.MODE_16K;
			case DVBT2_MODE_1K:
				return DvbT2CarrierMode.MODE_1K;
			case DVBT2_MODE_2K:
				return DvbT2CarrierMode.MODE_2K;
			case DVBT2_MODE_32K:
				return DvbT2CarrierMode.MODE_32K;
			case DVBT2_MODE_4K:
				return DvbT2CarrierMode.MODE_4K;
			case DVBT2_MODE_8K:
				return DvbT2CarrierMode.MODE_8K;
			default:
				return DvbT2CarrierMode.UNKNOWN;
		}
	}

	protected static DvbT2CodeRate toDvbt2CodeRate(TerFrontendConfig.Dvbt2CodeRate value) {
		switch (value) {
			case DVBT2_CODERATE_1_2:
				return DvbT2CodeRate.CR_1_2;
			case DVBT2_CODERATE_2_3:
				return DvbT2CodeRate.CR_2_3;
			case DVBT2_CODERATE_3_4:
				return DvbT2CodeRate.CR_3_4;
			case DVBT2_CODERATE_3_5:
				return DvbT2CodeRate.CR_3_5;
			case DVBT2_CODERATE_4_5:
				return DvbT2CodeRate.CR_4_5;
			case DVBT2_CODERATE_5_6:
				return DvbT2CodeRate.CR_5_6;
			default:
				return DvbT2CodeRate.UNKNOWN;
		}
	}

	/**
	 * Seven DVB-T2 guard intervals map by name, against four for DVB-T in toDvbtGuardInterval; any
	 * other value gives UNKNOWN.
	 */
	protected static DvbT2GuardInterval toDvbt2GuardInterval(TerFrontendConfig.Dvbt2GuardIntervall value) {
		switch (value) {
			case DVBT2_GUARD_19_128:
				return DvbT2GuardInterval.GUARD_19_128;
			case DVBT2_GUARD_19_256:
				return DvbT2GuardInterval.GUARD_19_256;
			case DVBT2_GUARD_1_128:
				return DvbT2GuardInterval.GUARD_1_128;
			case DVBT2_GUARD_1_16:
				return DvbT2GuardInterval.GUARD_1_16;
			case DVBT2_GUARD_1_32:
				return DvbT2GuardInterval.GUARD_1_32;
			case DVBT2_GUARD_1_4:
				return DvbT2GuardInterval.GUARD_1_4;
			case DVBT2_GUARD_1_8:
				return DvbT2GuardInterval.GUARD_1_8;
			default:
				return DvbT2GuardInterval.UNKNOWN;
		}
	}

	protected static DvbT2QamConstellation toDvbt2Constellation(TerFrontendConfig.Dvbt2QamConstellation value) {
		switch (value) {
			case DVBT2_CONST_QAM16:
				return DvbT2QamConstellation.QAM16;
			case DVBT2_CONST_QAM256:
				return DvbT2QamConstellation.QAM256;
			case DVBT2_CONST_QAM64:
				return DvbT2QamConstellation.QAM64;
			case DVBT2_CONST_QPSK:
				return DvbT2QamConstellation.QPSK;
			default:
				return DvbT2QamConstellation.UNKNOWN;
		}
	}

	protected static DvbTCarrierMode toDvbtCarrierMode(TerFrontendConfig.DvbtCarrierMode value) {
		switch (value) {
			case DVBT_MODE_2K:
				return DvbTCarrierMode.MODE_2K;
			case DVBT_MODE_8K:
				return DvbTCarrierMode.MODE_8K;
			default:
				return DvbTCarrierMode.UNKNOWN;
		}
	}

	protected static DvbTCodeRate toDvbtCodeRate(TerFrontendConfig.DvbtCodeRate value) {
		switch (value) {
			case DVBT_CODERATE_1_2:
				return DvbTCodeRate.CR_1_2;
			case DVBT_CODERATE_2_3:
				return DvbTCodeRate.CR_2_3;
			case DVBT_CODERATE_3_4:
				return DvbTCodeRate.CR_3_4;
			case DVBT_CODERATE_5_6:
				return DvbTCodeRate.CR_5_6;
			case DVBT_CODERATE_7_8:
				return DvbTCodeRate.CR_7_8;
			default:
				return DvbTCodeRate.UNKNOWN;
		}
	}

	protected static DvbTGuardInterval toDvbtGuardInterval(TerFrontendConfig.DvbtGuardIntervall value) {
		switch (value) {
			case DVBT_GUARD_1_16:
				return DvbTGuardInterval.GUARD_1_16;
			case DVBT_GUARD_1_32:
				return DvbTGuardInterval.GUARD_1_32;
			case DVBT_GUARD_1_4:
				return DvbTGuardInterval.GUARD_1_4;
			case DVBT_GUARD_1_8:
				return DvbTGuardInterval.GUARD_1_8;
			default:
				return DvbTGuardInterval.UNKNOWN;
		}
	}

	/**
	 * DVB_T maps to T and DVB_T2 to T2; any other mode gives UNKNOWN.
	 */
	protected static DvbTMode toDvbtMode(TerFrontendConfig.DvbtMode value) {
		switch (value) {
			case DVB_T:
				return DvbTMode.T;
			case DVB_T2:
				return DvbTMode.T2;
			default:
				return DvbTMode.UNKNOWN;
		}
	}

	protected static DvbTQamConstellation toDvbtConstellation(TerFrontendConfig.DvbtQamConstellation value) {
		switch (value) {
			case DVBT_CONST_QAM16:
				return DvbTQamConstellation.QAM16;
			case DVBT_CONST_QAM64:
				return DvbTQamConstellation.QAM64;
			case DVBT_CONST_QPSK:
				return DvbTQamConstellation.QPSK;
			default:
				return DvbTQamConstellation.UNKNOWN;
		}
	}

	private static ExactAnswerLengthRequested toExactAnswerFlag(boolean value) {
		return new ExactAnswerLengthRequested(value);
	}

	/**
	 * Only the exact value 1 yields TRUE; 0, 2 or -1 all give FALSE.
	 */
	private static FreeCAMode toFreeCaMode(int value) {
		if (value == 1) {
			return FreeCAMode.TRUE;
		} else {
			return FreeCAMode.FALSE;
		}
	}

	private static FullyLockedState toFlagValue(boolean value) {
		return new FullyLockedState(value);
	}

	private static MainInputIndexPresent toMainInputFlag(boolean value) {
		return new MainInputIndexPresent(value);
	}

	/**
	 * The boolean becomes one of two NetworkIdPresent constants; it is used for the
	 * associated-CA-descriptor flag in toPidInfo.
	 */
	private static NetworkIdPresent toCaDescriptorFlag(boolean value) {
		if (value) {
			return NetworkIdPresent.TRUE;
		} else {
			return NetworkIdPresent.FALSE;
		}
	}

	private static HasLink toLinkPresentFlag(boolean value) {
		if (value) {
			return HasLink.TRUE;
		} else {
			return HasLink.FALSE;
		}
	}

	/**
	 * Full and half duplex map by name; any other link mode becomes UNKNOWN, as does any link
	 * speed not listed in toLinkSpeed.
	 */
	private static LinkModeEnum toLinkMode(IpCommon.LinkMode value) {
		switch (value) {
			case LM_FULLDUPLEX:
				return LinkModeEnum.LM_FULLDUPLEX;
			case LM_HALFDUPLEX:
				return LinkModeEnum.LM_HALFDUPLEX;
			default:
				return LinkModeEnum.UNKNOWN;
		}
	}

	private static LinkSpeedEnum toLinkSpeed(IpCommon.LinkSpeed value) {
		switch (value) {
			case LS_100MBS:
				return LinkSpeedEnum.LS_100MBS;
			case LS_10MBS:
				return LinkSpeedEnum.LS_10MBS;
			case LS_1GBS:
				return LinkSpeedEnum.LS_1GBS;
			default:
				return LinkSpeedEnum.UNKNOWN;
		}
	}

	private static InputBlindingRequested toInputBlindingFlag(boolean value) {
		return new InputBlindingRequested(value);
	}

	private static InputOverload toInputOverloadFlag(boolean value) {
		return new InputOverload(value);
	}

	/**
	 * toIpAddress and toMacAddress copy the bytes out of the ByteString. The length is not checked
	 * here, so a byte string of any length reaches the value constructor.
	 */
	private static IpAddress toIpAddress(ByteString value) {
		return new IpAddress(value.toByteArray());
	}

	private static IpInputRefId toIpInputRefId(int value) {
		return new IpInputRefId(value);
	}

	/**
	 * Same two-way mapping as toCaDescriptorFlag, but into NetworkIdPresent2; used for the PCR-PID
	 * flag in toPidInfo.
	 */
	private static NetworkIdPresent2 toPcrFlag(boolean value) {
		if (value) {
			return NetworkIdPresent2.TRUE;
		} else {
			return NetworkIdPresent2.FALSE;
		}
	}

	/**
	 * Converts an ISO 639-2 code to a Locale. Both the "T" and the "B" codes are known.
	 * <p>
	 * An unknown code yields a Locale of that code; if the code cannot be decoded, ENGLISH is returned.
	 *
	 * @param source ISO 639-2 Code of the language
	 * @return Locale of the language.
	 */
	private static Locale toLocale(ByteString source) {
		// result starts as null, but every path assigns a value, so the method never returns null.
		Locale result = null;
		try {
			// ByteString.toString(String) declares UnsupportedEncodingException; any exception
			// here or in the lookup is handled by the catch below.
			String language = source.toString("US-ASCII");
			// Both terminological and bibliographic codes hit the table, so on a JVM offering a
			// German locale both "deu" and "ger" return the language-only Locale for "de".
			result = localeByIso3.get(language);
			if (result == null) {
				// An unknown code still yields a Locale: "xyz" becomes new Locale("xyz"). Callers
				// therefore cannot tell a mapped code from an unmapped one by checking for null.
				result = new Locale(language);
			}
		} catch (Exception e) {
			// The exception is logged with its stack trace and replaced by ENGLISH instead of
			// propagating, so one bad language code does not stop the PID info conversion.
			log.error("FromProtobufMapper.convertLocale(...): ", e);
			result = Locale.ENGLISH;
		}
		return result;
	}

	private static MaxUsage toUsageByte(int value) {
		return new MaxUsage(Integer.valueOf(value).byteValue());
	}

	private static MaxBitRate toUsageValue(int value) {
		return new MaxBitRate(value);
	}

	private static MacAddress toMacAddress(ByteString value) {
		return new MacAddress(value.toByteArray());
	}

	/**
	 * The message id travels through UnsignedShort, while the answer length in toAnswerLength uses
	 * UnsignedInt.
	 */
	private static MessageId toMessageId(int value) {
		return new MessageId(new UnsignedShort(value));
	}

	/**
	 * Unlike the frontend enum converters, this one throws for a PidType not listed. It is reached
	 * from toPidInfo and no caller in this class catches the exception, so one unknown type aborts
	 * the entire toStatusList call.
	 */
	private static PacketIdTypeEnum toPidType(TsProcessingTypes.PidType value) {
		switch (value) {
			case PT_UNKNOWN:
				return PacketIdTypeEnum.UNKNOWN;
			case PT_ECM_PID:
				return PacketIdTypeEnum.ECM;
			case PT_EMM_PID:
				return PacketIdTypeEnum.EMM;
			case PT_ES_PID:
				return PacketIdTypeEnum.ES;
			case PT_PMT_PID:
				return PacketIdTypeEnum.PMT;
			default:
				throw new RuntimeException("Unknown PidType type: " + value.toString());
		}
	}

	private static PowerLevelDBM toDbmValue(float value) {
		return new PowerLevelDBM(value);
	}

	private static PowerLevelDBuV toDbuVValue(float value) {
		return new PowerLevelDBuV(value);
	}

	/**
	 * The int is cast to short, which keeps only its low 16 bits: 70000 becomes 4464, while small
	 * running-status values such as 4 pass through unchanged.
	 */
	private static ServiceRunningState toRunningStatus(int value) {
		return new ServiceRunningState(new UnsignedByte((short) value));
	}

	/**
	 * Throws for a slot state not listed, like toPidType. It is reached through toCamBasicStatus,
	 * so one unexpected slot state aborts conversion of the whole status list.
	 */
	private static CamSlotState toSlotState(CamControllerConfig.slotState value) {
		switch (value) {
			case CAM_DISABLED:
				return CamSlotState.CAM_DISABLED;
			case CAM_EMPTY:
				return CamSlotState.CAM_EMPTY;
			case CAM_ERROR:
				return CamSlotState.CAM_ERROR;
			case CAM_INSERTED:
				return CamSlotState.CAM_INSERTED;
			case CAM_READY:
				return CamSlotState.CAM_READY;
			case CAM_UNKNOWN:
				return CamSlotState.CAM_UNKNOWN;
			default:
				throw new RuntimeException("Unknown slotState type: " + value.toString());
		}
	}

	/**
	 * Both counter converters read only getCounter from the ChangeCounter message. They differ
	 * only in the value type created: SAP status uses SapChangeCounter, everything else uses
	 * ChangeCounter.
	 */
	private static ChangeCounter toChangeCounter(ServiceDiscovery.ChangeCounter value) {
		return new ChangeCounter(value.getCounter());
	}

	private static SapChangeCounter toSapChangeCounter(ServiceDiscovery.ChangeCounter value) {
		return new SapChangeCounter(value.getCounter());
	}

	private static Snr toSnrValue(float value) {
		return new Snr(value);
	}

	/**
	 * Throws for a SubtableState not listed. toSiTableStates calls it once for each of its five
	 * tables, so a single unknown state loses the whole SI table bean and, through toStatus, the
	 * whole list call.
	 */
	private static TsProcessingSubtableState toSubtableState(TsProcessingTypes.SubtableState value) {
		switch (value) {
			case STS_FAILURE:
				return TsProcessingSubtableState.FAILURE;
			case STS_NOT_PRESENT:
				return TsProcessingSubtableState.NOTPRESENT;
			case STS_VALID:
				return TsProcessingSubtableState.VALID;
			case STS_WAITING:
				return TsProcessingSubtableState.WAITING;
			case STS_NOT_DETERMINED:
				return TsProcessingSubtableState.NOT_DETERMINED;
			default:
				throw new RuntimeException("Unknown SubtableState type: " + value.toString());
		}
	}

	/**
	 * true becomes PRESENT and false ABSENT; used for the transport-stream-present flag in
	 * toTsBasicStatus.
	 */
	private static TransportStreamPresent toConfigFlag(boolean value) {
		if (value) {
			return TransportStreamPresent.PRESENT;
		} else {
			return TransportStreamPresent.ABSENT;
		}
	}

	/**
	 * The subtype is chosen by which extension is set, checked in the order list, menu, input
	 * request. If a message carried both a list and a menu extension, the list would win and the
	 * menu would be ignored.
	 */
	private static MmiBaseBean<?> toMmiDisplay(CamControllerConfig.MMIDisplay source) {
		MmiBaseBean target = null;
		if (source.hasExtension(CamControllerConfig.MMIList.mMIList)) {
			CamControllerConfig.MMIList sourceChild = source.getExtension(CamControllerConfig.MMIList.mMIList);
			MmiListBean targetChild = toMmiList(sourceChild);
			target = targetChild;
		} else if (source.hasExtension(CamControllerConfig.MMIMenu.mMIMenu)) {
			CamControllerConfig.MMIMenu sourceChild = source.getExtension(CamControllerConfig.MMIMenu.mMIMenu);
			MmiMenuBean targetChild = toMmiMenu(sourceChild);
			target = targetChild;
		} else if (source.hasExtension(CamControllerConfig.MMIInputRequest.mMIInputRequest)) {
			CamControllerConfig.MMIInputRequest sourceChild = source.getExtension(CamControllerConfig.MMIInputRequest.mMIInputRequest);
			MmiInputRequestBean targetChild = toMmiInputRequest(sourceChild);
			target = targetChild;
		} else {
			// With none of the three extensions present, the display becomes an empty
			// MmiClosedBean rather than null, so toMmiStatus and toMmiHistoryEntry always receive
			// a bean from this method.
			MmiClosedBean targetChild = newEmptyMmiDisplay();
			target = targetChild;
		}
		// Runs on every branch after the subtype is built, because arrival time is a field of the
		// base MMIDisplay message.
		applyMmiDisplay(target, source);
		return target;
	}

	/**
	 * Returns null when neither the QAM nor the COFDM extension is set. toStatus then logs the
	 * BackendStatus and returns null, and toStatusList logs the whole Status again and skips it.
	 */
	private static UsageStatusBean<?> toBackendStatus(BackendConfig.BackendStatus source) {
		UsageStatusBean target = null;
		if (source.hasExtension(QamBackendConfig.QamBackendStatus.qamBackendStatus)) {
			QamBackendConfig.QamBackendStatus sourceChild = source.getExtension(QamBackendConfig.QamBackendStatus.qamBackendStatus);
			QamBackendStatusBean targetChild = toQamStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' QamBackendStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(CofdmBackendConfig.CofdmBackendStatus.cofdmBackendStatus)) {
			CofdmBackendConfig.CofdmBackendStatus sourceChild = source.getExtension(CofdmBackendConfig.CofdmBackendStatus.cofdmBackendStatus);
			CofdmBackendStatusBean targetChild = toCofdmStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' CofdmBackendStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else {
			return null;
		}
		// Only reached with a non-null target, since every other branch returns early.
		applyBackendStatus(target, source);
		return target;
	}

	/**
	 * One active-redundancy-path value feeds two fields: setBypass gets ABSENT for -1 and PRESENT
	 * otherwise, and the same int also becomes the active CAM component index. For example, path 1
	 * gives PRESENT and index 1; without the field, both stay as constructed.
	 */
	private static de.zalbenex.usw800.a.a.j.b.status.BasicStatusBean toRedundancyBasicStatus(RedundancyGroupConfig.BasicStatus source) {
		de.zalbenex.usw800.a.a.j.b.status.BasicStatusBean target = new de.zalbenex.usw800.a.a.j.b.status.BasicStatusBean();
		if (source.hasActiveRedundancyPath()) {
			int value = source.getActiveRedundancyPath();
			target.setBypass(toTriState(value));
			target.setActiveCam(toComponentIndex(value));
		}
		return target;
	}

	/**
	 * The fully qualified bean types keep the CAM and redundancy beans apart from the
	 * TS-processing BasicStatusBean and ChangeCountersBean imported at the top of the file.
	 */
	private static de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean toCamBasicStatus(CamControllerConfig.BasicStatus source) {
		de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean target = new de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean();
		if (source.hasCamName()) {
			target.setCamName(toCamName(source.getCamName()));
		}
		if (source.hasSlotState()) {
			target.setSlotState(toSlotState(source.getSlotState()));
		}
		return target;
	}

	private static BasicStatusChangeCountersBean toRedundancyBasicCounters(RedundancyGroupConfig.BasicStatusChangeCounters source) {
		BasicStatusChangeCountersBean target = new BasicStatusChangeCountersBean();
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		return target;
	}

	/**
	 * Three optional counters, each converted through toChangeCounter; an absent counter leaves
	 * the bean field as constructed.
	 */
	private static de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean toCamChangeCounters(CamControllerConfig.ChangeCounters source) {
		de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean target = new de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean();
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		if (source.hasInputOutputPidChangeCounter()) {
			target.setInputOutputPidChangeCounter(toChangeCounter(source.getInputOutputPidChangeCounter()));
		}
		if (source.hasMmiChangeCounter()) {
			target.setMmiChangeCounter(toChangeCounter(source.getMmiChangeCounter()));
		}
		return target;
	}

	/**
	 * Builds the CAM controller bean from four optional parts, creating each nested bean only when
	 * its part is present. The MMI part leads into toMmiDisplay for both the history entries and
	 * the current display.
	 */
	private static CamControllerStatusBean toCamStatus(CamControllerConfig.CamStatus source) {
		CamControllerStatusBean target = new CamControllerStatusBean();
		if (source.hasChangeCounters()) {
			target.setChangeCounters(toCamChangeCounters(source.getChangeCounters()));
		}
		if (source.hasBasicStatus()) {
			target.setPidStatus(toCamBasicStatus(source.getBasicStatus()));
		}
		if (source.hasPidStatusContainer()) {
			target.setServiceContainer(toPidStatusContainer(source.getPidStatusContainer()));
		}
		if (source.hasMmiStatus()) {
			target.setMmiStatus(toMmiStatus(source.getMmiStatus()));
		}
		return target;
	}

	/**
	 * Repeated fields are always set and become empty lists when the message has none, while the
	 * single output counters are set only when present. The input lists pass through TreeSets, so
	 * they come out sorted with compare-equal entries dropped.
	 */
	private static ChangeCountersBean toTsProcessingCounters(TsProcStatus.ChangeCounters source) {
		ChangeCountersBean target = new ChangeCountersBean();
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		target.setAutomaticIdMappings(toTsInfoCountersList(source.getAutomaticIdMappingsList()));
		target.setInputInfos(toTsInfoCountersList(source.getInputInfoList()));
		if (source.hasOutputInfo()) {
			target.setOutputInfos(toTsInfoCounters(source.getOutputInfo()));
		}
		target.setInputStatus(toTsStatusCountersList(source.getInputStatusList()));
		if (source.hasOutputStatus()) {
			target.setOutputStatus(toTsStatusCounters(source.getOutputStatus()));
		}
		target.setInputTables(toTableStateCountersList(source.getInputTablesList()));
		if (source.hasOutputTables()) {
			target.setOutputTable(toTableStateCounters(source.getOutputTables()));
		}
		return target;
	}

	/**
	 * Unlike toTsProcessingCounters, every part here is singular and optional, so no list is set;
	 * input and output are converted by the same helpers.
	 */
	private static de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean toRedundancyCounters(RedundancyGroupConfig.ChangeCounters source) {
		de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean target = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		if (source.hasBasicStatus()) {
			target.setBasicStatus(toRedundancyBasicCounters(source.getBasicStatus()));
		}
		if (source.hasInputInfo()) {
			target.setInputInfo(toTsInfoCounters(source.getInputInfo()));
		}
		if (source.hasOutputInfo()) {
			target.setOutputInfo(toTsInfoCounters(source.getOutputInfo()));
		}
		if (source.hasInputStatus()) {
			target.setInputStatus(toTsStatusCounters(source.getInputStatus()));
		}
		if (source.hasOutputStatus()) {
			target.setOutputStatus(toTsStatusCounters(source.getOutputStatus()));
		}
		if (source.hasInputTables()) {
			target.setInputTable(toTableStateCounters(source.getInputTables()));
		}
		if (source.hasOutputTables()) {
			target.setOutputTable(toTableStateCounters(source.getOutputTables()));
		}
		return target;
	}

	/**
	 * The main input index and its present flag are copied independently. The bean can end up with
	 * an index but no flag, or a flag but no index, exactly as the message carries them.
	 */
	private static BasicStatusBean toProcBasicStatus(TsProcStatus.BasicStatus source) {
		BasicStatusBean target = new BasicStatusBean();
		if (source.hasMainInputIdx()) {
			target.setMainInputIndex(toInputOutputIndex(source.getMainInputIdx()));
		}
		if (source.hasMainInputIdxPresent()) {
			target.setMainInputIndexPresent(toMainInputFlag(source.getMainInputIdxPresent()));
		}
		return target;
	}

	private static CofdmBackendStatusBean toCofdmStatus(CofdmBackendConfig.CofdmBackendStatus source) {
		// no fields to map
		return new CofdmBackendStatusBean();
	}

	/**
	 * Both DiSEqC flags are optional; an absent one leaves the bean field untouched, unlike the
	 * frontend builders, which set absent values to null.
	 */
	private static DiseqcInputStatusBean toDiseqcInputStatus(SatInputConfig.DiseqcInputStatus source) {
		DiseqcInputStatusBean target = new DiseqcInputStatusBean();
		if (source.hasDiseqcActive()) {
			target.setDiseqcActive(toDiseqcActiveFlag(source.getDiseqcActive()));
		}
		if (source.hasInputOverload()) {
			target.setInputOverload(toInputOverloadFlag(source.getInputOverload()));
		}
		return target;
	}

	/**
	 * Each measurement is set either to a converted value or to an explicit null, so every setter
	 * is called exactly once and an absent field never keeps a bean default. CNR reserve and CNR
	 * both go through toCnrValue and produce CNR objects.
	 */
	private static DvbCFrontendStatusBean toDvbcFeStatus(DvbcFeConfig.DvbcFeStatus source) {
		DvbCFrontendStatusBean target = new DvbCFrontendStatusBean();
		if (source.hasPowerLevelDBm()) {
			target.setPowerLevelDBM(toDbmValue(source.getPowerLevelDBm()));
		} else {
			// The cast only gives the null literal a static type; the same pattern repeats for
			// every optional field in the three frontend builders.
			target.setPowerLevelDBM((PowerLevelDBM) null);
		}
		if (source.hasPowerLevelDBuV()) {
			target.setPowerLevelDBuV(toDbuVValue(source.getPowerLevelDBuV()));
		} else {
			target.setPowerLevelDBuV((PowerLevelDBuV) null);
		}
		if (source.hasCnrReserveDB()) {
			target.setCnrMargin(toCnrValue(source.getCnrReserveDB()));
		} else {
			target.setCnrMargin((CNR) null);
		}
		if (source.hasCnrDB()) {
			target.setCnr(toCnrValue(source.getCnrDB()));
		} else {
			target.setCnr((CNR) null);
		}
		if (source.hasBerPostFEC()) {
			target.setBerPostFEC(toBerPostValue(source.getBerPostFEC()));
		} else {
			target.setBerPostFEC((ScientificDouble) null);
		}
		if (source.hasBerPreFEC()) {
			target.setBerPreFEC(toBerPreValue(source.getBerPreFEC()));
		} else {
			target.setBerPreFEC((ScientificDouble) null);
		}
		return target;
	}

	/**
	 * Transforms a list of DvbStrings.
	 *
	 * @param source list of protobuf DvbStrings
	 * @return list of DvbStringBytes
	 */
	public static List<DvbStringBytes> toDvbStringBytesList(List<TsProcessingTypes.DvbString> source) {
		// Keeps source order and duplicates, unlike the TreeSet-based converters. A null list
		// gives an empty list, never null.
		List<DvbStringBytes> target = new ArrayList<DvbStringBytes>();
		if (source != null) {
			for (TsProcessingTypes.DvbString item : source) {
				target.add(toDvbTextBytes(item));
			}
		}
		return target;
	}

	/**
	 * Follows the same pattern as toDvbcFeStatus and adds the DVB-T and DVB-T2 parameters. Every
	 * absent field, enums included, is set to null, whereas toSatFrontendStatus sets absent enums
	 * to their UNKNOWN constants.
	 */
	private static DvbTFrontendStatusBean toDvbtFrontendStatus(TerFrontendConfig.DvbtFrontendStatus source) {
		DvbTFrontendStatusBean target = new DvbTFrontendStatusBean();
		if (source.hasPowerLevelDBm()) {
			target.setPowerLevelDBM(toDbmValue(source.getPowerLevelDBm()));
		} else {
			target.setPowerLevelDBM((PowerLevelDBM) null);
		}
		if (source.hasPowerLevelDBuV()) {
			target.setPowerLevelDBuV(toDbuVValue(source.getPowerLevelDBuV()));
		} else {
			target.setPowerLevelDBuV((PowerLevelDBuV) null);
		}
		if (source.hasCnrReserveDB()) {
			target.setCnrMargin(toCnrValue(source.getCnrReserveDB()));
		} else {
			target.setCnrMargin((CNR) null);
		}
		if (source.hasCnrDB()) {
			target.setCnr(toCnrValue(source.getCnrDB()));
		} else {
			target.setCnr((CNR) null);
		}
		if (source.hasBerPostFEC()) {
			target.setBerPostFEC(toBerPostValue(source.getBerPostFEC()));
		} else {
			target.setBerPostFEC((ScientificDouble) null);
		}
		if (source.hasBerPreFEC()) {
			target.setBerPreFEC(toBerPreValue(source.getBerPreFEC()));
		} else {
			target.setBerPreFEC((ScientificDouble) null);
		}
		if (source.hasDvbtMode()) {
			target.setDvbTBerPostFEC(toDvbtMode(source.getDvbtMode()));
		} else {
			target.setDvbTBerPostFEC((DvbTMode) null);
		}
		if (source.hasDvbtCarrierMode()) {
			target.setDvbTCarrierMode(toDvbtCarrierMode(source.getDvbtCarrierMode()));
		} else {
			target.setDvbTCarrierMode((DvbTCarrierMode) null);
		}
		if (source.hasDvbt2CarrierMode()) {
			target.setDvbT2CarrierMode(toDvbt2CarrierMode(source.getDvbt2CarrierMode()));
		} else {
			target.setDvbT2CarrierMode((DvbT2CarrierMode) null);
		}
		if (source.hasDvbt2QamConstellation()) {
			target.setDvbT2QamConstellation(toDvbt2Constellation(source.getDvbt2QamConstellation()));
		} else {
			target.setDvbT2QamConstellation((DvbT2QamConstellation) null);
		}
		if (source.hasDvbtQamConstellation()) {
			target.setDvbTQamConstellation(toDvbtConstellation(source.getDvbtQamConstellation()));
		} else {
			target.setDvbTQamConstellation((DvbTQamConstellation) null);
		}
		if (source.hasDvbt2GuardIntervall()) {
			target.setDvbT2GuardInterval(toDvbt2GuardInterval(source.getDvbt2GuardIntervall()));
		} else {
			target.setDvbT2GuardInterval((DvbT2GuardInterval) null);
		}
		if (source.hasDvbtGuardIntervall()) {
			target.setDvbTGuardInterval(toDvbtGuardInterval(source.getDvbtGuardIntervall()));
		} else {
			target.setDvbTGuardInterval((DvbTGuardInterval) null);
		}
		if (source.hasDvbt2CodeRate()) {
			target.setDvbT2CodeRate(toDvbt2CodeRate(source.getDvbt2CodeRate()));
		} else {
			target.setDvbT2CodeRate((DvbT2CodeRate) null);
		}
		if (source.hasDvbtCodeRate()) {
			target.setDvbTCodeRate(toDvbtCodeRate(source.getDvbtCodeRate()));
		} else {
			target.setDvbTCodeRate((DvbTCodeRate) null);
		}
		// Hierarchical modulation and the auto-selected priority stream go through converters
		// inherited from ProtoConverters; both still follow the value-or-null rule.
		if (source.hasHasHierarchicalModulation()) {
			target.setHasHierachicalModulation(toDataPresentFlag(source.getHasHierarchicalModulation()));
		} else {
			target.setHasHierachicalModulation((DataPresentFlag) null);
		}
		if (source.hasAutoSelectedPriorityStream()) {
			target.setAutoSelectedPriorityStream(toPriorityStream(source.getAutoSelectedPriorityStream()));
		} else {
			target.setAutoSelectedPriorityStream((PriorityStreamSelectionEnum) null);
		}
		return target;
	}

	/**
	 * Checks five frontend extensions in the order satellite, terrestrial, cable, IP, universal,
	 * and takes the first one present. With none present it returns null without logging and
	 * leaves the logging to toStatus.
	 */
	private static FrontendStatusBase<?> toFrontendStatus(FrontendConfig.FrontendStatus source) {
		FrontendStatusBase target = null;
		if (source.hasExtension(SatFrontendConfig.SatFrontendStatus.satFrontendStatus)) {
			SatFrontendConfig.SatFrontendStatus sourceChild = source.getExtension(SatFrontendConfig.SatFrontendStatus.satFrontendStatus);
			SatFrontendStatusBean targetChild = toSatFrontendStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' SatFrontendStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(TerFrontendConfig.DvbtFrontendStatus.dvbtFrontendStatus)) {
			TerFrontendConfig.DvbtFrontendStatus sourceChild = source.getExtension(TerFrontendConfig.DvbtFrontendStatus.dvbtFrontendStatus);
			DvbTFrontendStatusBean targetChild = toDvbtFrontendStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' DvbtFrontendStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(DvbcFeConfig.DvbcFeStatus.dvbcFeStatus)) {
			DvbcFeConfig.DvbcFeStatus sourceChild = source.getExtension(DvbcFeConfig.DvbcFeStatus.dvbcFeStatus);
			DvbCFrontendStatusBean targetChild = toDvbcFeStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' DvbcFeStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(IpFeConfig.IpFrontendStatus.ipFrontendStatus)) {
			IpFeConfig.IpFrontendStatus sourceChild = source.getExtension(IpFeConfig.IpFrontendStatus.ipFrontendStatus);
			IpFrontendStatusBean targetChild = toIpFrontendStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' IpFrontendStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(UniversalDvbFeConfig.UniversalDvbFeStatus.universalDvbFeStatus)) {
			UniversalDvbFeConfig.UniversalDvbFeStatus sourceChild = source.getExtension(UniversalDvbFeConfig.UniversalDvbFeStatus.universalDvbFeStatus);
			UniversalDvbFrontendStatusBean targetChild = toUniversalDvbFeStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' UniversalDvbFeStatus Command:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else {
			return null;
		}
		// Only reached after a subtype bean was chosen, so the fully-locked flag is always copied
		// onto a non-null bean.
		applyFrontendStatus(target, source);
		return target;
	}

	/**
	 * The same IdMapping message type is read in two ways: the PID mappings become PidMappingBeans
	 * through toPacketId, and the SID mappings become ServiceIdMappingBeans through toServiceId.
	 * Both lists are set even when empty.
	 */
	private static IdMappingsBean toIdMappings(TsProcStatus.IdMappings source) {
		IdMappingsBean target = new IdMappingsBean();
		if (source.hasIndex()) {
			target.setInputIndex(toInputOutputIndex(source.getIndex()));
		}
		target.setPidMappingBeans(toIdMappingList(source.getPidMappingsList()));
		target.setSidMappingBeans(toIdMappingPairList(source.getSidMappingsList()));
		return target;
	}

	private static List<IdMappingsBean> toIdMappingsList(List<TsProcStatus.IdMappings> source) {
		// TreeSet orders beans by IdMappingsBean.compareTo and keeps only the first of any beans
		// that compare equal, since add does not replace an existing element. The result is a new
		// ArrayList in ascending order, empty for a null source.
		SortedSet<IdMappingsBean> targetSet = new TreeSet<IdMappingsBean>();
		if (source != null) {
			for (TsProcStatus.IdMappings item : source) {
				targetSet.add(toIdMappings(item));
			}
		}
		return new ArrayList<IdMappingsBean>(targetSet);
	}

	private static IpFrontendStatusBean toIpFrontendStatus(IpFeConfig.IpFrontendStatus source) {
		IpFrontendStatusBean target = new IpFrontendStatusBean();
		if (source.hasCurrentUsage()) {
			target.setCurrentUsage(toIntegerValue(source.getCurrentUsage()));
		}
		if (source.hasMaxUsage()) {
			target.setMaxUsage(toUsageValue(source.getMaxUsage()));
		}
		return target;
	}

	private static IpInputStatusBean toIpInputStatus(IpInputConfig.IpInputStatus source) {
		IpInputStatusBean target = new IpInputStatusBean();
		if (source.hasNetworkIfStatus()) {
			target.setNetworkIfStatusBean(toNetworkIfStatus(source.getNetworkIfStatus()));
		}
		return target;
	}

	/**
	 * The input and output PID lists are always set, possibly empty, and each is sorted and
	 * de-duplicated through toPidStatusList.
	 */
	private static ServiceConfigurationContainerBean toPidStatusContainer(CamControllerConfig.InputOutputPidStatusContainer source) {
		ServiceConfigurationContainerBean target = new ServiceConfigurationContainerBean();
		target.setPresentInputPids(toPidStatusList(source.getPresentInputPidStatusList()));
		target.setPresentOutputPids(toPidStatusList(source.getPresentOutputPidStatusList()));
		return target;
	}

	private static MmiClosedBean newEmptyMmiDisplay() {
		return new MmiClosedBean();
	}

	/**
	 * The display goes through toMmiDisplay, so an entry whose display carries no known extension
	 * still gets an MmiClosedBean. The message id is optional and copied only when present.
	 */
	private static MmiHistoryEntryBean toMmiHistoryEntry(CamControllerConfig.MMIHistoryEntry source) {
		MmiHistoryEntryBean target = new MmiHistoryEntryBean();
		if (source.hasDisplay()) {
			target.setDisplayBean(toMmiDisplay(source.getDisplay()));
		}
		if (source.hasMessageId()) {
			target.setMessageId(toMessageId(source.getMessageId()));
		}
		return target;
	}

	/**
	 * Transforms a list of MMIHistoryEntries.
	 *
	 * @param source list of protobuf MMIHistoryEntries
	 * @return List of MmiHistoryEntryBean
	 */
	public static List<MmiHistoryEntryBean> toMmiHistoryList(List<CamControllerConfig.MMIHistoryEntry> source) {
		// Keeps source order, which keeps the history sequence as received; a null list gives an
		// empty list.
		List<MmiHistoryEntryBean> target = new ArrayList<MmiHistoryEntryBean>();
		if (source != null) {
			for (CamControllerConfig.MMIHistoryEntry item : source) {
				target.add(toMmiHistoryEntry(item));
			}
		}
		return target;
	}

	/**
	 * The four input-request fields are optional and copied one by one; the request text stays raw
	 * DVB bytes.
	 */
	private static MmiInputRequestBean toMmiInputRequest(CamControllerConfig.MMIInputRequest source) {
		MmiInputRequestBean target = new MmiInputRequestBean();
		if (source.hasAnswerLength()) {
			target.setAnswerLength(toAnswerLength(source.getAnswerLength()));
		}
		if (source.hasExactAnswerLengthRequested()) {
			target.setAnswerLengthRequested(toExactAnswerFlag(source.getExactAnswerLengthRequested()));
		}
		if (source.hasInputBlindingRequested()) {
			target.setInputBlindingRequested(toInputBlindingFlag(source.getInputBlindingRequested()));
		}
		if (source.hasRequestText()) {
			target.setRequestText(toDvbTextBytes(source.getRequestText()));
		}
		return target;
	}

	/**
	 * Text fields stay raw DvbString bytes. The item list keeps source order and duplicates, and
	 * is set even when empty.
	 */
	private static MmiListBean toMmiList(CamControllerConfig.MMIList source) {
		MmiListBean target = new MmiListBean();
		if (source.hasBottomLine()) {
			target.setHeader(toDvbTextBytes(source.getBottomLine()));
		}
		if (source.hasTitle()) {
			target.setSidebar(toDvbTextBytes(source.getTitle()));
		}
		if (source.hasSubtitle()) {
			target.setFooter(toDvbTextBytes(source.getSubtitle()));
		}
		target.setItems(toDvbStringBytesList(source.getItemsList()));
		return target;
	}

	/**
	 * Mirrors toMmiList field for field; the two differ only in the bean type created.
	 */
	private static MmiMenuBean toMmiMenu(CamControllerConfig.MMIMenu source) {
		MmiMenuBean target = new MmiMenuBean();
		if (source.hasBottomLine()) {
			target.setHeader(toDvbTextBytes(source.getBottomLine()));
		}
		if (source.hasTitle()) {
			target.setSidebar(toDvbTextBytes(source.getTitle()));
		}
		if (source.hasSubtitle()) {
			target.setFooter(toDvbTextBytes(source.getSubtitle()));
		}
		target.setItems(toDvbStringBytesList(source.getItemsList()));
		return target;
	}

	/**
	 * The history is always set, possibly empty. The current display is read without a presence
	 * check: a protobuf getter returns the default instance for an unset message, which
	 * toMmiDisplay turns into an MmiClosedBean with no arrival time.
	 */
	private static MmiStatusBean toMmiStatus(CamControllerConfig.MMIStatus source) {
		MmiStatusBean target = new MmiStatusBean();
		target.setDisplayHistory(toMmiHistoryList(source.getDisplayHistoryList()));
		target.setCurrentDisplay(toMmiDisplay(source.getCurrentDisplay()));
		return target;
	}

	/**
	 * Each of the four interface fields is optional. Link mode and link speed fall back to UNKNOWN
	 * for unlisted values instead of throwing.
	 */
	private static NetworkIfStatusBean toNetworkIfStatus(IpCommon.NetworkIfStatus source) {
		NetworkIfStatusBean target = new NetworkIfStatusBean();
		if (source.hasHasLink()) {
			target.setHasLink(toLinkPresentFlag(source.getHasLink()));
		}
		if (source.hasLinkMode()) {
			target.setLinkMode(toLinkMode(source.getLinkMode()));
		}
		if (source.hasLinkSpeed()) {
			target.setLinkSpeed(toLinkSpeed(source.getLinkSpeed()));
		}
		if (source.hasMacAddress()) {
			target.setMacAddress(toMacAddress(source.getMacAddress()));
		}
		return target;
	}

	/**
	 * Most SAP fields go through converters inherited from ProtoConverters; only the group and
	 * source IP addresses use toIpAddress from this class. Absent fields leave the bean untouched.
	 */
	private static SapInfoBean toSapInfo(ServiceDiscovery.SAPInfo source) {
		SapInfoBean target = new SapInfoBean();
		if (source.hasDescription()) {
			target.setDescription(toDvbString(source.getDescription()));
		}
		if (source.hasGroupIpAddress()) {
			target.setGroupIpAddress(toIpAddress(source.getGroupIpAddress()));
		}
		if (source.hasNetworkType()) {
			target.setNetworkType(toIpVersion(source.getNetworkType()));
		}
		if (source.hasPortNumber()) {
			target.setPortNumber(toPortNumber(source.getPortNumber()));
		}
		if (source.hasProtocolType()) {
			target.setProtocolType(toStreamProtocol(source.getProtocolType()));
		}
		if (source.hasProvider()) {
			target.setProvider(toDvbString(source.getProvider()));
		}
		if (source.hasSourceIpAddress()) {
			target.setSourceIpAddress(toIpAddress(source.getSourceIpAddress()));
		}
		return target;
	}

	/**
	 * Transforms a list of SAPInfo elements into a list of SapInfoBeans in the same order.
	 *
	 * @param source a list of protobuf SAPInfos.
	 * @return a list of SapInfoBeans.
	 */
	public static List<SapInfoBean> toSapInfoList(List<ServiceDiscovery.SAPInfo> source) {
		// Presizes the list to the source size, or 0 for null, and keeps source order and
		// duplicates.
		List<SapInfoBean> target = new ArrayList<SapInfoBean>(source != null ? source.size() : 0);
		if (source != null) {
			for (ServiceDiscovery.SAPInfo item : source) {
				target.add(toSapInfo(item));
			}
		}
		target = new ArrayList<SapInfoBean>(target);
		return target;
	}

	/**
	 * Each of the seven optional PID fields is copied only when present. The type goes through
	 * toPidType, which throws on an unlisted value, and the language code through toLocale, which
	 * never returns null.
	 */
	private static PidInformationBean toPidInfo(TsProcStatus.PidInfo source) {
		PidInformationBean target = new PidInformationBean();
		if (source.hasHasAssociatedCaDescriptor()) {
			target.setHasAssociatedCaDescriptor(toCaDescriptorFlag(source.getHasAssociatedCaDescriptor()));
		}
		if (source.hasIsPcrPid()) {
			target.setIsPcrPid(toPcrFlag(source.getIsPcrPid()));
		}
		if (source.hasLanguageCode()) {
			target.setLanguageCode(toLocale(source.getLanguageCode()));
		}
		if (source.hasLanguageCodePresent()) {
			target.setLanguageCodePresent(toDataPresentFlag(source.getLanguageCodePresent()));
		}
		if (source.hasPid()) {
			target.setPacketId(toPacketId(source.getPid()));
		}
		if (source.hasStreamType()) {
			target.setStreamType(toStreamType(source.getStreamType()));
		}
		if (source.hasType()) {
			target.setType(toPidType(source.getType()));
		}
		return target;
	}

	/**
	 * Transforms a list of PidInfo elements into a list of PidInformationBeans within a SortedSet.
	 *
	 * @param source a list of protobuf PidInfos.
	 * @return a list of PidInformationBeans.
	 */
	public static List<PidInformationBean> toPidInfoList(List<TsProcStatus.PidInfo> source) {
		// Same TreeSet pattern as toIdMappingsList, ordered by PidInformationBean.compareTo. For
		// items A, B, A2 where A2 compares equal to A, the result holds A and B in compareTo order
		// and A2 is dropped.
		SortedSet<PidInformationBean> targetSet = new TreeSet<PidInformationBean>();
		if (source != null) {
			for (TsProcStatus.PidInfo item : source) {
				targetSet.add(toPidInfo(item));
			}
		}
		return new ArrayList<PidInformationBean>(targetSet);
	}

	/**
	 * Both ids are read as packet ids; toIdMappingPair reads the same message type as service ids.
	 */
	private static PidMappingBean toIdMapping(TsProcessingTypes.IdMapping source) {
		PidMappingBean target = new PidMappingBean();
		if (source.hasNewId()) {
			target.setNewPacketId(toPacketId(source.getNewId()));
		}
		if (source.hasOriginalId()) {
			target.setOriginalPacketId(toPacketId(source.getOriginalId()));
		}
		return target;
	}

	/**
	 * Transforms a list of IdMapping elements into a sorted list of PidMappingBeans.
	 *
	 * @param source a list of protobuf IdMappings.
	 * @return a sorted list of PidMappingBeans.
	 */
	public static List<PidMappingBean> toIdMappingList(List<TsProcessingTypes.IdMapping> source) {
		// Sorted by PidMappingBean.compareTo; a mapping that compares equal to one already added
		// is dropped, and the first one stays.
		SortedSet<PidMappingBean> targetSet = new TreeSet<PidMappingBean>();
		if (source != null) {
			for (TsProcessingTypes.IdMapping item : source) {
				targetSet.add(toIdMapping(item));
			}
		}
		return new ArrayList<PidMappingBean>(targetSet);
	}

	/**
	 * Packet id and scrambled flag are both optional; the scrambled flag uses a converter
	 * inherited from ProtoConverters.
	 */
	private static PidStatusBean toPidStatus(TsProcStatus.PidStatus source) {
		PidStatusBean target = new PidStatusBean();
		if (source.hasPid()) {
			target.setPacketId(toPacketId(source.getPid()));
		}
		if (source.hasScrambled()) {
			target.setScrambled(toScrambledFlag(source.getScrambled()));
		}
		return target;
	}

	/**
	 * Transforms a list of PidStatus elements into a list of PidStatusBeans within a SortedSet.
	 *
	 * @param source a list of protobuf PidStatus.
	 * @return a list of PidStatusBeans.
	 */
	public static List<PidStatusBean> toPidStatusList(List<TsProcStatus.PidStatus> source) {
		// Used for present PIDs in TS status and for the CAM input and output PID lists. The
		// result is sorted, keeps only the first of compare-equal beans, and is empty for a null
		// source.
		SortedSet<PidStatusBean> targetSet = new TreeSet<PidStatusBean>();
		if (source != null) {
			for (TsProcStatus.PidStatus item : source) {
				targetSet.add(toPidStatus(item));
			}
		}
		return new ArrayList<PidStatusBean>(targetSet);
	}

	private static QamBackendStatusBean toQamStatus(QamBackendConfig.QamBackendStatus source) {
		// no fields to map
		return new QamBackendStatusBean();
	}

	/**
	 * A redundancy group always becomes a RedundancyGroupStatusBean.
	 */
	private static RedundancyGroupStatusBean toRedundancyGroupStatus(RedundancyGroupConfig.RedundancyGroupStatus source) {
		// Every part is optional and built only when present. Input and output use the same
		// converters, so SI tables, TS information and TS status are mapped identically for both
		// directions.
		RedundancyGroupStatusBean target = new RedundancyGroupStatusBean();
		if (source.hasBasicStatus()) {
			target.setBasicStatus(toRedundancyBasicStatus(source.getBasicStatus()));
		}
		if (source.hasInputTables()) {
			target.setInputSiTableStates(toSiTableStates(source.getInputTables()));
		}
		if (source.hasOutputTables()) {
			target.setOutputSiTableStates(toSiTableStates(source.getOutputTables()));
		}
		if (source.hasInputInfo()) {
			target.setInputTransportStreamInformation(toTsInfo(source.getInputInfo()));
		}
		if (source.hasOutputInfo()) {
			target.setOutputTransportStreamInformation(toTsInfo(source.getOutputInfo()));
		}
		if (source.hasInputStatus()) {
			target.setInputTransportStreamStatus(toTsStatus(source.getInputStatus()));
		}
		if (source.hasOutputStatus()) {
			target.setOutputTransportStreamStatus(toTsStatus(source.getOutputStatus()));
		}
		if (source.hasChangeCounters()) {
			target.setChangeCounters(toRedundancyCounters(source.getChangeCounters()));
		}
		applyRedundancyGroupStatus(target, source);
		return target;
	}

	/**
	 * Measured values become null when absent, but the five mode, modulation and code-rate enums
	 * fall back to their UNKNOWN constants, so those five fields are never set to null here.
	 */
	private static SatFrontendStatusBean toSatFrontendStatus(SatFrontendConfig.SatFrontendStatus source) {
		SatFrontendStatusBean target = new SatFrontendStatusBean();
		if (source.hasPowerLevelDBm()) {
			target.setPowerLevelDBM(toDbmValue(source.getPowerLevelDBm()));
		} else {
			target.setPowerLevelDBM((PowerLevelDBM) null);
		}
		if (source.hasPowerLevelDBuV()) {
			target.setPowerLevelDBuV(toDbuVValue(source.getPowerLevelDBuV()));
		} else {
			target.setPowerLevelDBuV((PowerLevelDBuV) null);
		}
		if (source.hasCnrReserveDB()) {
			target.setCnrMargin(toCnrValue(source.getCnrReserveDB()));
		} else {
			target.setCnrMargin((CNR) null);
		}
		if (source.hasCnrDB()) {
			target.setCnr(toCnrValue(source.getCnrDB()));
		} else {
			target.setCnr((CNR) null);
		}
		if (source.hasSnr()) {
			target.setSnr(toSnrValue(source.getSnr()));
		} else {
			target.setSnr((Snr) null);
		}
		// Satellite status carries Viterbi BER values and an SNR, where the cable and terrestrial
		// builders carry BER values around FEC.
		if (source.hasBerPostViterbi()) {
			target.setBerPostViterbi(toBerPostValue(source.getBerPostViterbi()));
		} else {
			target.setBerPostViterbi((ScientificDouble) null);
		}
		if (source.hasBerPreViterbi()) {
			target.setBerPreViterbi(toBerPreValue(source.getBerPreViterbi()));
		} else {
			target.setBerPreViterbi((ScientificDouble) null);
		}
		if (source.hasDvbs2CodeRate()) {
			target.setDvbs2CodeRate(toDvbs2CodeRate(source.getDvbs2CodeRate()));
		} else {
			target.setDvbs2CodeRate(Dvbs2CodeRate.CR_UNKNOWN);
		}
		if (source.hasDvbsModulation()) {
			target.setDvbsModulation(toDvbsModulation(source.getDvbsModulation()));
		} else {
			target.setDvbsModulation(DvbSModulation.MOD_UNKNOWN);
		}
		if (source.hasDvbs2Modulation()) {
			target.setDvbs2Modulation(toDvbs2Modulation(source.getDvbs2Modulation()));
		} else {
			target.setDvbs2Modulation(DvbS2Modulation.MOD_UNKNOWN);
		}
		if (source.hasDvbsCodeRate()) {
			target.setDvbsCodeRate(toDvbsCodeRate(source.getDvbsCodeRate()));
		} else {
			target.setDvbsCodeRate(DvbsCodeRate.CR_UNKNOWN);
		}
		if (source.hasDvbsMode()) {
			target.setDvbsMode(toDvbsMode(source.getDvbsMode()));
		} else {
			target.setDvbsMode(DvbSMode.UNKNOWN);
		}
		return target;
	}

	/**
	 * Unlike the other polymorphic builders, a status without the DiSEqC extension does not return
	 * null. It becomes a plain SatInputStatusBean, so every satellite input status yields a bean.
	 */
	private static SatInputStatusBase<?> toSatInputStatus(SatInputConfig.SatInputStatus source) {
		SatInputStatusBase target = null;
		if (source.hasExtension(SatInputConfig.DiseqcInputStatus.diseqcInputStatus)) {
			SatInputConfig.DiseqcInputStatus sourceChild = source.getExtension(SatInputConfig.DiseqcInputStatus.diseqcInputStatus);
			DiseqcInputStatusBean targetChild = toDiseqcInputStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' DiseqcInput Status:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else {
			SatInputStatusBean targetChild = new SatInputStatusBean();
			target = targetChild;
		}
		applySatInputStatus(target, source);
		return target;
	}

	/**
	 * Both ids go through toServiceId, so the same IdMapping can describe service ids here and
	 * packet ids in toIdMapping.
	 */
	private static ServiceIdMappingBean toIdMappingPair(TsProcessingTypes.IdMapping source) {
		ServiceIdMappingBean target = new ServiceIdMappingBean();
		if (source.hasNewId()) {
			target.setNewServiceId(toServiceId(source.getNewId()));
		}
		if (source.hasOriginalId()) {
			target.setOriginalServiceId(toServiceId(source.getOriginalId()));
		}
		return target;
	}

	/**
	 * Transforms IdMapping elements into a list of ServiceIdMappingBeans within a SortedSet.
	 * <p>
	 * The Elements are sorted by the natural order of ServiceIdMappingBean.
	 *
	 * @param source a list of protobuf IdMappings.
	 * @return a list of ServiceIdMappingBeans.
	 */
	public static List<ServiceIdMappingBean> toIdMappingPairList(List<TsProcessingTypes.IdMapping> source) {
		// Ordered by ServiceIdMappingBean.compareTo; duplicates by that ordering keep only the
		// first occurrence.
		SortedSet<ServiceIdMappingBean> targetSet = new TreeSet<ServiceIdMappingBean>();
		if (source != null) {
			for (TsProcessingTypes.IdMapping item : source) {
				targetSet.add(toIdMappingPair(item));
			}
		}
		return new ArrayList<ServiceIdMappingBean>(targetSet);
	}

	/**
	 * Copies eight optional service fields. Free CA mode uses toFreeCaMode, where only 1 counts as
	 * TRUE, and running status is narrowed through toRunningStatus.
	 */
	private static ServiceInformationBean toServiceInfo(TsProcStatus.ServiceInfo source) {
		ServiceInformationBean target = new ServiceInformationBean();
		if (source.hasFreeCAMode()) {
			target.setFreeCaMode(toFreeCaMode(source.getFreeCAMode()));
		}
		if (source.hasName()) {
			target.setName(toDvbTextBytes(source.getName()));
		}
		if (source.hasNameProviderSvcTypePresent()) {
			target.setNameProviderAndServiceTypePresent(toDataPresentFlag(source.getNameProviderSvcTypePresent()));
		}
		if (source.hasProvider()) {
			target.setProvider(toDvbTextBytes(source.getProvider()));
		}
		if (source.hasRunningStatus()) {
			target.setRunningState(toRunningStatus(source.getRunningStatus()));
		}
		if (source.hasRunningStatusFreeCaModePresent()) {
			target.setServiceTypePresent(toDataPresentFlag(source.getRunningStatusFreeCaModePresent()));
		}
		if (source.hasServiceType()) {
			target.setServiceType(toServiceType(source.getServiceType()));
		}
		if (source.hasSid()) {
			target.setServiceId(toServiceId(source.getSid()));
		}
		return target;
	}

	/**
	 * Transforms a list of ServiceInfo elements into a list of ServiceInformationBeans within a SortedSet.
	 * <p>
	 * The Elements are sorted by the natural order of ServiceInformationBean.
	 *
	 * @param source a list of protobuf ServiceInfos.
	 * @return a list of ServiceInformationBeans.
	 */
	public static List<ServiceInformationBean> toServiceInfoList(List<TsProcStatus.ServiceInfo> source) {
		// Ordered by ServiceInformationBean.compareTo. A service info that compares equal to one
		// already added is dropped, so the list may be shorter than the source.
		SortedSet<ServiceInformationBean> targetSet = new TreeSet<ServiceInformationBean>();
		if (source != null) {
			for (TsProcStatus.ServiceInfo item : source) {
				targetSet.add(toServiceInfo(item));
			}
		}
		return new ArrayList<ServiceInformationBean>(targetSet);
	}

	private static ServicePidInformationBean toServicePidInfo(TsProcStatus.ServicePidInfo source) {
		ServicePidInformationBean target = new ServicePidInformationBean();
		if (source.hasSid()) {
			target.setServiceId(toServiceId(source.getSid()));
		}
		// The PID list is mapped only when the hasPidInfoList flag is both present and true;
		// otherwise the bean gets null. Null thus means no list was reported, while an empty list
		// means a reported list with no entries: flag true with zero items gives an empty list,
		// and flag false gives null even if items are present.
		if ((source.hasHasPidInfoList()) && (source.getHasPidInfoList())) {
			target.setPidInformationBeans(toPidInfoList(source.getPidInfoList()));
		} else {
			target.setPidInformationBeans((List<PidInformationBean>) null);
		}
		return target;
	}

	/**
	 * Transforms a list of ServicePidInfo elements into a list of ServicePidInformationBeans within a SortedSet.
	 * <p>
	 * The Elements are sorted by the natural order of ServicePidInformationBean.
	 *
	 * @param source a list of protobuf ServicePidInfos.
	 * @return a list of ServicePidInformationBeans.
	 */
	public static List<ServicePidInformationBean> toServicePidInfoList(List<TsProcStatus.ServicePidInfo> source) {
		// Ordered by ServicePidInformationBean.compareTo. Each element may itself carry a null PID
		// list, as decided in toServicePidInfo.
		SortedSet<ServicePidInformationBean> targetSet = new TreeSet<ServicePidInformationBean>();
		if (source != null) {
			for (TsProcStatus.ServicePidInfo item : source) {
				targetSet.add(toServicePidInfo(item));
			}
		}
		return new ArrayList<ServicePidInformationBean>(targetSet);
	}

	/**
	 * The index and five table states are each optional. Every state goes through toSubtableState,
	 * so one unlisted state throws and no bean is returned.
	 */
	private static SiTableStatesBean toSiTableStates(TsProcStatus.SiTableStates source) {
		SiTableStatesBean target = new SiTableStatesBean();
		if (source.hasIndex()) {
			target.setIndex(toInputOutputIndex(source.getIndex()));
		}
		if (source.hasCatState()) {
			target.setCatState(toSubtableState(source.getCatState()));
		}
		if (source.hasNitActualState()) {
			target.setNitActualState(toSubtableState(source.getNitActualState()));
		}
		if (source.hasPatState()) {
			target.setPatState(toSubtableState(source.getPatState()));
		}
		if (source.hasPmtState()) {
			target.setPmtState(toSubtableState(source.getPmtState()));
		}
		if (source.hasSdtActualState()) {
			target.setSdtActualState(toSubtableState(source.getSdtActualState()));
		}
		return target;
	}

	private static List<SiTableStatesBean> toSiTableStatesList(List<TsProcStatus.SiTableStates> source) {
		// Ordered by SiTableStatesBean.compareTo; the list is always non-null, even for a null
		// source.
		SortedSet<SiTableStatesBean> targetSet = new TreeSet<SiTableStatesBean>();
		if (source != null) {
			for (TsProcStatus.SiTableStates item : source) {
				targetSet.add(toSiTableStates(item));
			}
		}
		return new ArrayList<SiTableStatesBean>(targetSet);
	}

	/**
	 * Same shape as toTsInfoCounters and toTsStatusCounters: an optional index plus an optional
	 * total counter.
	 */
	private static TableStateChangeCountersBean toTableStateCounters(TsProcStatus.TableStateChangeCounters source) {
		TableStateChangeCountersBean target = new TableStateChangeCountersBean();
		if (source.hasIndex()) {
			target.setIndex(toInputOutputIndex(source.getIndex()));
		}
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		return target;
	}

	private static List<TableStateChangeCountersBean> toTableStateCountersList(List<TsProcStatus.TableStateChangeCounters> source) {
		// Ordered by TableStateChangeCountersBean.compareTo; compare-equal counters keep only the
		// first.
		SortedSet<TableStateChangeCountersBean> targetSet = new TreeSet<TableStateChangeCountersBean>();
		if (source != null) {
			for (TsProcStatus.TableStateChangeCounters item : source) {
				targetSet.add(toTableStateCounters(item));
			}
		}
		return new ArrayList<TableStateChangeCountersBean>(targetSet);
	}

	/**
	 * Each id and its present and inconsistent flags are copied independently. A flag is not
	 * derived from whether its id is set, so the bean mirrors exactly what the message reports.
	 */
	private static TransportStreamBasicInformationBean toTsBasicInfo(TsProcStatus.TsBasicInfo source) {
		TransportStreamBasicInformationBean target = new TransportStreamBasicInformationBean();
		if (source.hasNetworkId()) {
			target.setNetworkId(toNetworkId(source.getNetworkId()));
		}
		if (source.hasNetworkIdPresent()) {
			target.setNetworkIdPresent(toDataPresentFlag(source.getNetworkIdPresent()));
		}
		if (source.hasOnId()) {
			target.setOriginalNetworkId(toNetworkId(source.getOnId()));
		}
		if (source.hasOnIdPresent()) {
			target.setOriginalNetworkIdPresent(toDataPresentFlag(source.getOnIdPresent()));
		}
		if (source.hasOnIdInconsistent()) {
			target.setOriginalNetworkIdInconsistent(toDataInconsistentFlag(source.getOnIdInconsistent()));
		}
		if (source.hasOtherPidInfoPresent()) {
			target.setOtherPidInformationPresent(toDataPresentFlag(source.getOtherPidInfoPresent()));
		}
		if (source.hasServiceInfoPresent()) {
			target.setServiceInformationPresent(toDataPresentFlag(source.getServiceInfoPresent()));
		}
		if (source.hasServicePidInfoPresent()) {
			target.setServicePidInformationPresent(toDataPresentFlag(source.getServicePidInfoPresent()));
		}
		if (source.hasTsId()) {
			target.setTransportStreamId(wrapTsId(source.getTsId()));
		}
		if (source.hasTsIdInconsistent()) {
			target.setTransportStreamIdInconsistent(toDataInconsistentFlag(source.getTsIdInconsistent()));
		}
		if (source.hasTsIdPresent()) {
			target.setTransportStreamIdPresent(toDataPresentFlag(source.getTsIdPresent()));
		}
		return target;
	}

	private static TransportStreamBasicStatusBean toTsBasicStatus(TsProcStatus.TsBasicStatus source) {
		TransportStreamBasicStatusBean target = new TransportStreamBasicStatusBean();
		if (source.hasTsPresent()) {
			target.setTransportStreamPresent(toConfigFlag(source.getTsPresent()));
		}
		return target;
	}

	/**
	 * Applies the same null-versus-empty rule as toServicePidInfo to all three lists: each is
	 * mapped only when its list flag is present and true, and is set to null otherwise.
	 */
	private static TransportStreamInformationBean toTsInfo(TsProcStatus.TsInfo source) {
		TransportStreamInformationBean target = new TransportStreamInformationBean();
		if (source.hasIndex()) {
			target.setIndex(toInputOutputIndex(source.getIndex()));
		}
		if (source.hasBasicInfo()) {
			target.setTransportStreamBasicInformationBean(toTsBasicInfo(source.getBasicInfo()));
		}
		if ((source.hasHasServiceInfoList()) && (source.getHasServiceInfoList())) {
			target.setServiceInformationBeans(toServiceInfoList(source.getServiceInfoList()));
		} else {
			target.setServiceInformationBeans((List<ServiceInformationBean>) null);
		}
		if ((source.hasHasOtherPidInfoList()) && (source.getHasOtherPidInfoList())) {
			target.setOtherPidInformationBeans(toPidInfoList(source.getOtherPidInfoList()));
		} else {
			target.setOtherPidInformationBeans((List<PidInformationBean>) null);
		}
		if ((source.hasHasServicePidInfoList()) && (source.getHasServicePidInfoList())) {
			target.setServicePidInformationBeans(toServicePidInfoList(source.getServicePidInfoList()));
		} else {
			target.setServicePidInformationBeans(null);
		}
		return target;
	}

	private static List<TransportStreamInformationBean> toTsInfoList(List<TsProcStatus.TsInfo> source) {
		// Ordered by TransportStreamInformationBean.compareTo. Each element has gone through
		// toTsInfo, so its inner lists may be null.
		SortedSet<TransportStreamInformationBean> targetSet = new TreeSet<TransportStreamInformationBean>();
		if (source != null) {
			for (TsProcStatus.TsInfo item : source) {
				targetSet.add(toTsInfo(item));
			}
		}
		return new ArrayList<TransportStreamInformationBean>(targetSet);
	}

	private static TransportStreamInformationChangeCountersBean toTsInfoCounters(TsProcStatus.TsInfoChangeCounters source) {
		TransportStreamInformationChangeCountersBean target = new TransportStreamInformationChangeCountersBean();
		if (source.hasIndex()) {
			target.setIndex(toInputOutputIndex(source.getIndex()));
		}
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		return target;
	}

	/**
	 * Creates a list with TransportStreamInformationChangeCountersBeans.
	 * <p>
	 * Elements are compared via the TransportStreamInformationChangeCountersBean.compareTo Method.
	 *
	 * @param source all to transforming TsInfoChangeCounters
	 * @return sorted List with TransportStreamInformationChangeCountersBeans.
	 */
	private static List<TransportStreamInformationChangeCountersBean> toTsInfoCountersList(List<TsProcStatus.TsInfoChangeCounters> source) {
		SortedSet<TransportStreamInformationChangeCountersBean> targetSet = new TreeSet<TransportStreamInformationChangeCountersBean>();
		if (source != null) {
			for (TsProcStatus.TsInfoChangeCounters item : source) {
				targetSet.add(toTsInfoCounters(item));
			}
		}
		return new ArrayList<TransportStreamInformationChangeCountersBean>(targetSet);
	}

	/**
	 * The present-PID list follows the same flag rule as the lists in toTsInfo; the index and
	 * basic status are optional.
	 */
	private static TransportStreamStatusBean toTsStatus(TsProcStatus.TsStatus source) {
		TransportStreamStatusBean target = new TransportStreamStatusBean();
		if (source.hasIndex()) {
			target.setIndex(toInputOutputIndex(source.getIndex()));
		}
		if (source.hasBasicStatus()) {
			target.setTransportStreamBasicStatusBean(toTsBasicStatus(source.getBasicStatus()));
		}
		if ((source.hasHasPresentPIDList()) && (source.getHasPresentPIDList())) {
			target.setPresentPids(toPidStatusList(source.getPresentPidList()));
		} else {
			target.setPresentPids((List<PidStatusBean>) null);
		}
		return target;
	}

	/**
	 * Creates a list with Transport Stream Status Beans.
	 * <p>
	 * Elements are compared via the TransportStreamStatusBean.compareTo Method.
	 *
	 * @param source all to transforming TsStatus
	 * @return sorted List with TransportStreamStatusBeans
	 */
	private static List<TransportStreamStatusBean> toTsStatusList(List<TsProcStatus.TsStatus> source) {
		// Always returns a non-null list sorted by compareTo, with any later compare-equal status
		// dropped.
		SortedSet<TransportStreamStatusBean> targetSet = new TreeSet<TransportStreamStatusBean>();
		if (source != null) {
			for (TsProcStatus.TsStatus item : source) {
				targetSet.add(toTsStatus(item));
			}
		}
		return new ArrayList<TransportStreamStatusBean>(targetSet);
	}

	private static TransportStreamStatusChangeCountersBean toTsStatusCounters(TsProcStatus.TsStatusChangeCounters source) {
		TransportStreamStatusChangeCountersBean target = new TransportStreamStatusChangeCountersBean();
		if (source.hasIndex()) {
			target.setIndex(toInputOutputIndex(source.getIndex()));
		}
		if (source.hasTotal()) {
			target.setTotal(toChangeCounter(source.getTotal()));
		}
		return target;
	}

	/**
	 * Creates a list with Transport Stream Status Bean Change Counters.
	 * <p>
	 * Elements are compared via the TransportStreamStatusChangeCountersBean.compareTo Method.
	 *
	 * @param source TsStatusChangeCounters to transform
	 * @return Sorted List with TransportStreamStatusChangeCountersBeans
	 */
	private static List<TransportStreamStatusChangeCountersBean> toTsStatusCountersList(List<TsProcStatus.TsStatusChangeCounters> source) {
		// Same TreeSet pattern; a null source yields an empty list.
		SortedSet<TransportStreamStatusChangeCountersBean> targetSet = new TreeSet<TransportStreamStatusChangeCountersBean>();
		if (source != null) {
			for (TsProcStatus.TsStatusChangeCounters item : source) {
				targetSet.add(toTsStatusCounters(item));
			}
		}
		return new ArrayList<TransportStreamStatusChangeCountersBean>(targetSet);
	}

	/**
	 * The repeated input lists and the automatic id mappings are always set, sorted and
	 * de-duplicated, while the singular output parts, change counters and basic status are set
	 * only when present. The result is always a new bean and never null.
	 */
	private static GenericStatusBase<?> toTsProcessingStatus(TsProcStatus.TsProcessingStatus source) {
		TransportStreamProcessingStatusBean target = new TransportStreamProcessingStatusBean();
		target.setInputSiTableStatesBeans(toSiTableStatesList(source.getInputTablesList()));
		if (source.hasOutputTables()) {
			target.setOutputSiTableStatesBean(toSiTableStates(source.getOutputTables()));
		}
		target.setInputTransportStreamInformationBeans(toTsInfoList(source.getInputInfoList()));
		if (source.hasOutputInfo()) {
			target.setOutputTransportStreamInformationBean(toTsInfo(source.getOutputInfo()));
		}
		target.setInputTransportStreamStatusBeans(toTsStatusList(source.getInputStatusList()));
		if (source.hasOutputStatus()) {
			target.setOutputTransportStreamStatusBean(toTsStatus(source.getOutputStatus()));
		}
		if (source.hasChangeCounters()) {
			target.setChangeCountersBean(toTsProcessingCounters(source.getChangeCounters()));
		}
		if (source.hasBasicStatus()) {
			target.setBasicStatusBean(toProcBasicStatus(source.getBasicStatus()));
		}
		target.setAutomaticIdMappingBeans(toIdMappingsList(source.getAutomaticIdMappingsList()));
		applyTsProcessingStatus(target, source);
		return target;
	}

	/**
	 * The SAP info list is always set and keeps source order. The change counter becomes a
	 * SapChangeCounter rather than the ChangeCounter used elsewhere.
	 */
	private static SapStatusBean toSapStatus(ServiceDiscovery.SAPStatus source) {
		SapStatusBean target = new SapStatusBean();
		target.setSapInformationBeans(toSapInfoList(source.getSAPInfoList()));
		if (source.hasChangeCounter()) {
			target.setChangeCounter(toSapChangeCounter(source.getChangeCounter()));
		}
		if (source.hasIpInputRefId()) {
			target.setIpInputRefId(toIpInputRefId(source.getIpInputRefId()));
		}
		applySapStatus(target, source);
		return target;
	}

	/**
	 * Only the auto-selected DVB standard is copied, through a converter inherited from
	 * ProtoConverters.
	 */
	private static UniversalDvbFrontendStatusBean toUniversalDvbFeStatus(UniversalDvbFeConfig.UniversalDvbFeStatus source) {
		UniversalDvbFrontendStatusBean target = new UniversalDvbFrontendStatusBean();
		if (source.hasAutoSelectedDvbStandard()) {
			target.setDvbStandardSelection(toDvbStandard(source.getAutoSelectedDvbStandard()));
		}
		return target;
	}

	/**
	 * Converts a list of Status elements into a List with unique ComponentBeans.
	 * <p>
	 * If there are multiple items that are equal as ComponentBeans
	 * then they are combined thanks to the method "self" in ComponentBean.
	 * <p>
	 * The order of the result follows the hash map, not the source.
	 *
	 * @param source a list of protobuf status components (may contain multiple elements with same key)
	 * @return a list of ComponentBeans without a status command containing the same key twice.
	 */
	public static List<ComponentBean<?>> toStatusList(List<StatusCommands.Status> source) {
		// Each bean is both key and value, so an equal bean already stored can be fetched and
		// merged into. Grouping depends entirely on the equals and hashCode of the ComponentBean
		// subclasses.
		Map<ComponentBean<?>, ComponentBean<?>> targetSet = new HashMap<ComponentBean<?>, ComponentBean<?>>();
		// Unlike the other list converters, there is no null guard here, so a null source throws
		// NullPointerException. An exception from an enum converter also ends the loop, and every
		// bean built so far is lost.
		for (StatusCommands.Status item : source) {
			ComponentBean<?> statusBean = toStatus(item);
			if (statusBean != null) {
				// The first bean seen for a key stays in the map; later equal beans are merged
				// into it through self and are not stored themselves. For example, statuses A, B
				// and A2 with A2 equal to A give two values: A, with A2 merged in, and B.
				ComponentBean existingBean = targetSet.get(statusBean);
				if (existingBean != null) {
					existingBean.self(statusBean);
				} else {
					targetSet.put(statusBean, statusBean);
				}
			} else {
				log.warn("Dumped the following 'unknown' Status:");
				log.warn(item.toString());
			}
		}
		// The result follows HashMap iteration order, not the input order, and is returned as a
		// LinkedList.
		return new LinkedList<ComponentBean<?>>(targetSet.values());
	}

	/**
	 * Dispatches on nine status extensions in a fixed order and uses the first one present. A
	 * status with none of them returns null without logging, and toStatusList logs it.
	 */
	private static ComponentBean<? extends ComponentBean> toStatus(StatusCommands.Status source) {
		ComponentBean target = null;
		// A child builder that returns null makes the whole status null after its child message is
		// logged; toBackendStatus and toFrontendStatus do so when no known sub-extension is
		// present.
		if (source.hasExtension(BackendConfig.BackendStatus.backendStatus)) {
			BackendConfig.BackendStatus sourceChild = source.getExtension(BackendConfig.BackendStatus.backendStatus);
			UsageStatusBean<?> targetChild = toBackendStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' BackendStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(FrontendConfig.FrontendStatus.frontendStatus)) {
			FrontendConfig.FrontendStatus sourceChild = source.getExtension(FrontendConfig.FrontendStatus.frontendStatus);
			FrontendStatusBase<?> targetChild = toFrontendStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' FrontendStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(TsProcStatus.TsProcessingStatus.tsProcessingStatus)) {
			TsProcStatus.TsProcessingStatus sourceChild = source.getExtension(TsProcStatus.TsProcessingStatus.tsProcessingStatus);
			GenericStatusBase<?> targetChild = toTsProcessingStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' TsProcessingStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(SatInputConfig.SatInputStatus.satInputStatus)) {
			SatInputConfig.SatInputStatus sourceChild = source.getExtension(SatInputConfig.SatInputStatus.satInputStatus);
			SatInputStatusBase<?> targetChild = toSatInputStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' Input Status Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(CamControllerConfig.CamStatus.camStatus)) {
			CamControllerConfig.CamStatus sourceChild = source.getExtension(CamControllerConfig.CamStatus.camStatus);
			CamControllerStatusBean targetChild = toCamStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' camStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(RedundancyGroupConfig.RedundancyGroupStatus.redundancyGroupStatus)) {
			RedundancyGroupConfig.RedundancyGroupStatus sourceChild = source.getExtension(RedundancyGroupConfig.RedundancyGroupStatus.redundancyGroupStatus);
			RedundancyGroupStatusBean targetChild = toRedundancyGroupStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' RedundancyGroupStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(ServiceDiscovery.SAPStatus.sAPStatus)) {
			ServiceDiscovery.SAPStatus sourceChild = source.getExtension(ServiceDiscovery.SAPStatus.sAPStatus);
			SapStatusBean targetChild = toSapStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' SAPStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(IpInputConfig.IpInputStatus.ipInputStatus)) {
			IpInputConfig.IpInputStatus sourceChild = source.getExtension(IpInputConfig.IpInputStatus.ipInputStatus);
			IpInputStatusBean targetChild = toIpInputStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' IpInputStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else if (source.hasExtension(IpOutputConfig.IpOutputStatus.ipOutputStatus)) {
			IpOutputConfig.IpOutputStatus sourceChild = source.getExtension(IpOutputConfig.IpOutputStatus.ipOutputStatus);
			IpOutputStatusBean targetChild = toIpOutputStatus(sourceChild);
			if (targetChild != null) {
				target = targetChild;
			} else {
				log.warn("Dumped the following 'unknown' IpInputStatus Type:");
				log.warn(sourceChild.toString());
				return null;
			}
		} else {
			return null;
		}
		// Only reached with a subtype bean; the component index is applied last so that it lands
		// on whichever bean was built.
		applyStatusComponent(target, source);
		return target;
	}

	/**
	 * Same shape as toIpInputStatus: only the optional network interface status is mapped, through
	 * toNetworkIfStatus.
	 */
	private static IpOutputStatusBean toIpOutputStatus(IpOutputConfig.IpOutputStatus source) {
		IpOutputStatusBean target = new IpOutputStatusBean();
		if (source.hasNetworkIfStatus()) {
			target.setNetworkIfStatusBean(toNetworkIfStatus(source.getNetworkIfStatus()));
		}
		return target;
	}

	private FromProtobufMapper() {
		// Empty private constructor (only static utility methods)
	}
}

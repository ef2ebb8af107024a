/*
 * Converts configuration beans into protobuf UcpConfiguration builders, one per component. The
 * public entry toUcpConfigurations copies every input bean, merges copies that are equal into one,
 * then picks a type-specific toUcpConfiguration overload through a chain of instanceof tests. Each
 * overload starts from toBaseUcpConfiguration for the component index, fills a type-specific
 * message through a to...Config helper, and attaches it as a protobuf extension: directly for
 * inputs, amplifier, CAM, redundancy group and TS processing, and through an intermediate
 * FrontendConfiguration, BackendConfiguration or RoutingPort for frontends, backends and routing
 * ports. Most bean fields are copied only when non-null, and every enum mapper throws
 * RuntimeException for a constant it has no case for. List mappers sort their beans through a
 * TreeSet, and the class keeps no state besides its logger.
 */
package de.zalbenex.usw800.frontend.convert;

import com.google.protobuf.ByteString;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.amplifiers.AmplifierConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.RedundancyGroupConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.AsiFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbcFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbcInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbtInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpOutputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.SatInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.TerFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.UniversalDvbInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcessingTypes;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsrouting.TsRoutingConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsrouting.TsRoutingTypes;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.AbstractSatInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.NitActualBasicConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.PidConfigurationBean;
import de.zalbenex.usw800.config.basic.PidConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.PidProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.RawDescriptorContainerBean;
import de.zalbenex.usw800.config.basic.RawDescriptorDataBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsLoopEntryBean;
import de.zalbenex.usw800.config.basic.TsLoopentryContainerBean;
import de.zalbenex.usw800.config.basic.BasicConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.RoutingConfigBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.frontend.convert.ProtobufConverter;
import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.CaPmtListMode;
import de.zalbenex.usw800.config.enums.CaPmtUpdateMode;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.config.enums.DiseqcMode;
import de.zalbenex.usw800.config.enums.DvbTBandwidth;
import de.zalbenex.usw800.config.enums.DvbCQamConstellation;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.config.enums.QamConstellationEnum;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsRoutingConfigResponseStatus;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.value.AssociatedRedundancyGroupSet;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.CaPmtOptimizationEnabled;
import de.zalbenex.usw800.value.CamActive;
import de.zalbenex.usw800.value.CamForceTransportStream;
import de.zalbenex.usw800.value.CamTransportStreamFlag;
import de.zalbenex.usw800.value.CamNote;
import de.zalbenex.usw800.value.ChangeNetworkId2;
import de.zalbenex.usw800.value.ChangeOnId;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.value.ChangePId;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ChangeTsIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DiseqcCommand;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.EnsuranceEnabled;
import de.zalbenex.usw800.value.ChangeNetworkId;
import de.zalbenex.usw800.value.FrontendActive;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.HasLink2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.LcdLogicalChannelNumber;
import de.zalbenex.usw800.value.LcdVisibleServiceFlag;
import de.zalbenex.usw800.value.LnbIndex;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.OperatorId;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.PidProcessingActive;
import de.zalbenex.usw800.value.PowerSupplyActive;
import de.zalbenex.usw800.value.Preemphasis;
import de.zalbenex.usw800.value.PidProcessingActive2;
import de.zalbenex.usw800.value.InputOutputIndex2;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.UswSatId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Maps config beans to the corresponding UCP commands (java Protobuf).
 * 
 */
public final class ConfigProtoMapper extends ProtobufConverter {
	/**
	 * Used only by toUcpConfigurations, to warn about a bean that no instanceof branch handles;
	 * that bean is then left out of the result instead of failing the whole conversion.
	 */
	private static final Logger logger = Logger
			.getLogger(ConfigProtoMapper.class);

	/**
	 * Every member is static and the class is final, so this private constructor means no instance
	 * is ever created and callers use the static entry points directly.
	 */
	private ConfigProtoMapper() {
	}

	/**
	 * Keeps only the low 32 bits of the rounded kilo-symbol value and returns them as an int. A
	 * rate of 27,500 kilosymbols passes through as 27500; a value that needs more than 32 bits
	 * wraps instead of throwing. The QAM, DVB-C and satellite symbol rates all end here.
	 */
	private static int toSymbolRateKs(final SymbolRate symbolRate) {
		return (int) (symbolRate.getRoundedKiloSymbols() & 0xFFFFFFFFL);
	}

	/**
	 * Narrows the satellite id to 16 bits and reads those bits back as unsigned, so the result
	 * always lies in 0 to 65535. For example 300 stays 300, a stored -1 becomes 65535, and 70000
	 * keeps only its low 16 bits and becomes 4464.
	 */
	private static int toSatId(final UswSatId satId) {
		return satId.getSatId().shortValue() & 0xFFFF;
	}

	/**
	 * Passes the gain value through unchanged. Both the QAM and the COFDM gain helpers end here,
	 * so a scaling rule added in this method would apply to both backends at once.
	 */
	private static int toRawOutputGain(final OutputGain outputGain) {
		return outputGain.getValue();
	}

	/**
	 * Returns an Integer so that null can mean leave the field unset. A null mode gives null,
	 * BYPASS gives -1 and AUTOMATIC gives -2; STATIC gives the associated group's mapped component
	 * index, or null when that index is missing. Any other constant throws. For example STATIC
	 * with no group yields null, and toRedundancyGroupBasicConfig then sends no active path at
	 * all.
	 */
	private static Integer toActiveRedundancyPath(
			final ActiveRedundancyPathModeEnum activeRedundancyPathModeEnum,
			final ComponentIndex associatedRedundancyGroup) {

		if (activeRedundancyPathModeEnum != null) {
			switch (activeRedundancyPathModeEnum) {
			case STATIC:
				if (associatedRedundancyGroup != null) {
					return toIntFromComponentIndex(associatedRedundancyGroup);
				}
				// STATIC without a group breaks out of the switch and reaches the final return
				// null, so the caller sets no active path for it.
				break;
			case BYPASS:
				return -1;
			case AUTOMATIC:
				return -2;
			default:
				throw new RuntimeException(
						"Unknown ActiveRedundancyPathModeEnum type: "
								+ activeRedundancyPathModeEnum.toString());
			}
		}
		return null;
	}

	/**
	 * Switches directly on the argument, so a null mode throws NullPointerException;
	 * toRedundancyGroupBasicConfig checks for null before it calls this.
	 */
	private static RedundancyGroupConfig.OperatingMode toOperatingMode(
			final RedundancyGroupProcessingConfigOperatingModeEnum processingConfigOperatingModeEnum) {

		switch (processingConfigOperatingModeEnum) {
		case DESCRAMBLING:
			return RedundancyGroupConfig.OperatingMode.OM_DESCRAMBLING;
		case PROCESSING:
			return RedundancyGroupConfig.OperatingMode.OM_PROCESSING;
		case SCRAMBLING:
			return RedundancyGroupConfig.OperatingMode.OM_SCRAMBLING;
		default:
			throw new RuntimeException(
					"Unknown RedundancyGroupProcessingConfigOperatingModeEnum type: "
							+ processingConfigOperatingModeEnum.toString());
		}
	}

	/**
	 * Maps the routing response status. OK maps to null instead of a protobuf constant, which
	 * toRoutingPort reads as clear the status field, so ERROR_ILLEGAL_SOURCE is the only status
	 * that can reach the message.
	 */
	private static TsRoutingConfig.RoutingConfigResponseStatus toRoutingConfigResponseStatus(
			final TsRoutingConfigResponseStatus tsRoutingConfigResponseStatusEnum) {
		switch (tsRoutingConfigResponseStatusEnum) {
		case ERROR_ILLEGAL_SOURCE:
			return TsRoutingConfig.RoutingConfigResponseStatus.ERROR_ILLEGAL_SOURCE;
		case OK:
			return null;
		default:
			throw new RuntimeException("Unknown TsRoutingConfigResponseStatus:"
					+ tsRoutingConfigResponseStatusEnum.toString());
		}
	}

	/**
	 * Used for service and PID processing input indexes and for routing input ports; the wrapped
	 * number is narrowed with intValue, so a value outside the int range wraps.
	 */
	private static int toInputIndex(final InputOutputIndex inputOutputIndex) {
		return inputOutputIndex.getValue().intValue();
	}

	/**
	 * Maps by constant name, not by ordinal, so reordering either enum keeps the mapping intact; a
	 * constant added to CaPmtListMode without a case here throws as soon as a CAM bean carries it.
	 */
	private static CamControllerConfig.capmtListMode toCaPmtListMode(
			final CaPmtListMode caPmtListModeEnum) {
		switch (caPmtListModeEnum) {
		case CAM_FIRST_MORE_MORE_LAST:
			return CamControllerConfig.capmtListMode.CAM_FIRST_MORE_MORE_LAST;
		case CAM_ONLY_ADD_ADD:
			return CamControllerConfig.capmtListMode.CAM_ONLY_ADD_ADD;
		default:
			throw new RuntimeException("Unknown CaPmtListMode type: "
					+ caPmtListModeEnum.toString());
		}
	}

	/**
	 * CAM_REPLACE and CAM_UPDATE map one to one. A null argument would throw at the switch, which
	 * toCamConfig avoids by checking the field first.
	 */
	private static CamControllerConfig.capmtUpdateMode toCaPmtUpdateMode(
			final CaPmtUpdateMode caPmtUpdateModeEnum) {
		switch (caPmtUpdateModeEnum) {
		case CAM_REPLACE:
			return CamControllerConfig.capmtUpdateMode.CAM_REPLACE;
		case CAM_UPDATE:
			return CamControllerConfig.capmtUpdateMode.CAM_UPDATE;
		default:
			throw new RuntimeException("Unknown CaPmtUpdateMode type: "
					+ caPmtUpdateModeEnum.toString());
		}
	}

	/**
	 * Maps the four COFDM bandwidths by name; the protobuf constants differ only in the MHz
	 * spelling. Called from toCofdmBackendConfig only when the bandwidth is set.
	 */
	private static CofdmBackendConfig.CofdmBandwidth toCofdmBandwidth(
			final CofdmBandwidth cofdmBandwidthEnum) {
		switch (cofdmBandwidthEnum) {
		case BW_6MHZ:
			return CofdmBackendConfig.CofdmBandwidth.BW_6MHz;
		case BW_7MHZ:
			return CofdmBackendConfig.CofdmBandwidth.BW_7MHz;
		case BW_8MHZ:
			return CofdmBackendConfig.CofdmBandwidth.BW_8MHz;
		case BW_5MHZ:
			return CofdmBackendConfig.CofdmBandwidth.BW_5MHz;
		default:
			throw new RuntimeException("Unknown CofdmBandwidth type: "
					+ cofdmBandwidthEnum.toString());
		}
	}

	/**
	 * Only the 2K and 8K carrier modes have cases; any other CofdmCarrierMode constant reaches the
	 * default and throws, which ends the whole toUcpConfigurations call because nothing here
	 * catches it.
	 */
	private static CofdmBackendConfig.CofdmCarrierMode toCofdmCarrierMode(
			final CofdmCarrierMode cofdmCarrierModeEnum) {
		switch (cofdmCarrierModeEnum) {
		case MODE_2K:
			return CofdmBackendConfig.CofdmCarrierMode.MODE_2K;
		case MODE_8K:
			return CofdmBackendConfig.CofdmCarrierMode.MODE_8K;
		default:
			throw new RuntimeException("Unknown CofdmCarrierMode type: "
					+ cofdmCarrierModeEnum.toString());
		}
	}

	/**
	 * Five code rates map one to one onto the CODERATE_ constants; case order has no effect
	 * because every case returns.
	 */
	private static CofdmBackendConfig.CofdmCodeRate toCofdmCodeRate(
			final CofdmCodeRate cofdmCodeRate) {

		switch (cofdmCodeRate) {
		case CR_1_2:
			return CofdmBackendConfig.CofdmCodeRate.CODERATE_1_2;
		case CR_2_3:
			return CofdmBackendConfig.CofdmCodeRate.CODERATE_2_3;
		case CR_3_4:
			return CofdmBackendConfig.CofdmCodeRate.CODERATE_3_4;
		case CR_7_8:
			return CofdmBackendConfig.CofdmCodeRate.CODERATE_7_8;
		case CR_5_6:
			return CofdmBackendConfig.CofdmCodeRate.CODERATE_5_6;
		default:
			throw new RuntimeException("Unknown CofdmCodeRate type: "
					+ cofdmCodeRate.toString());
		}
	}

	/**
	 * The target enum belongs to CofdmBackendConfig, so this mapper is kept apart from
	 * toQamConstellation; it handles QPSK, QAM16 and QAM64.
	 */
	private static CofdmBackendConfig.CofdmQamConstellation toCofdmQamConstellation(
			final CofdmQamConstellation cofdmQamConstellation) {
		switch (cofdmQamConstellation) {
		case QAM16:
			return CofdmBackendConfig.CofdmQamConstellation.QAM16;
		case QAM64:
			return CofdmBackendConfig.CofdmQamConstellation.QAM64;
		case QPSK:
			return CofdmBackendConfig.CofdmQamConstellation.QPSK;
		default:
			throw new RuntimeException("Unknown CofdmQamConstellation type: "
					+ cofdmQamConstellation.toString());
		}
	}

	/**
	 * Maps the guard intervals 1/4, 1/8, 1/16 and 1/32 by name.
	 */
	private static CofdmBackendConfig.CofdmGuardIntervall toCofdmGuardInterval(
			final CofdmGuardIntervall cofdmGuardIntervall) {
		switch (cofdmGuardIntervall) {
		case GUARD_1_16:
			return CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_16;
		case GUARD_1_32:
			return CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_32;
		case GUARD_1_4:
			return CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_4;
		case GUARD_1_8:
			return CofdmBackendConfig.CofdmGuardIntervall.GUARD_1_8;
		default:
			throw new RuntimeException(
					"Unknown CofdmGuardIntervall type: "
							+ cofdmGuardIntervall.toString());
		}
	}

	/**
	 * Divides the hertz value by 1000 with integer division, so any remainder below one kilohertz
	 * is dropped, then casts to int. For example 474,000,999 Hz gives 474000 kHz, and a satellite
	 * LO of 10,600,000,000 Hz gives 10,600,000 kHz, which still fits in an int. A result above the
	 * int range would wrap on the cast.
	 */
	private static int toKhz(final Frequency frequency) {
		return (int) ((frequency.getHertz() / 1000) & ~0L);
	}

    /**
     * COFDM backend frequencies use the same kHz conversion; a change made only here would affect
     * only the COFDM frequency.
     */
    private static int toFrequencyKhzForCofdm(final Frequency frequency) {
        return toKhz(frequency);
	}

	/**
	 * Shared by the DVB-C and DVB-T frontend mappers for their tuning frequency.
	 */
	private static int toDvbFrequencyKhz(final Frequency frequency) {
		return toKhz(frequency);  
    }

	/**
	 * Used for the QAM backend output frequency, with the same truncating kHz conversion.
	 */
	private static int toQamFrequencyKhz(final Frequency frequency) {
		return toKhz(frequency);
	}

	/**
	 * Delegates to toSymbolRateKs, so QAM symbol rates are sent in kilosymbols with the same
	 * 32-bit truncation.
	 */
	private static int toQamSymbolRateKs(final SymbolRate symbolRate) {
		return toSymbolRateKs(symbolRate);
	}

	/**
	 * Covers QAM16 through QAM256 for the QAM backend. DVB-C frontend constellations go through
	 * toDvbcQamConstellation instead, which also accepts QPSK, QAM1024 and QAM4096.
	 */
	private static QamBackendConfig.QamConstellation toQamConstellation(
			final QamConstellationEnum qamConstellationEnum) {
		switch (qamConstellationEnum) {
		case QAM16:
			return QamBackendConfig.QamConstellation.QAM16;
		case QAM32:
			return QamBackendConfig.QamConstellation.QAM32;
		case QAM64:
			return QamBackendConfig.QamConstellation.QAM64;
		case QAM128:
			return QamBackendConfig.QamConstellation.QAM128;
		case QAM256:
			return QamBackendConfig.QamConstellation.QAM256;
		default:
			throw new RuntimeException(
					"Unknown QamConstellationEnum type: "
							+ qamConstellationEnum.toString());
		}

	}

	/**
	 * Selects whether a universal DVB input works as a cable, satellite or terrestrial input;
	 * toUniversalDvbInputConfig filters a null type before this is reached.
	 */
	private static UniversalDvbInputConfig.InputTypeSelection toInputTypeSelection(
			final UniversalDvbInputTypeSelection inputTypeSelectionEnum) {
		switch (inputTypeSelectionEnum) {
		case CABLE_INPUT:
			return UniversalDvbInputConfig.InputTypeSelection.CABLE_INPUT;
		case SAT_INPUT:
			return UniversalDvbInputConfig.InputTypeSelection.SAT_INPUT;
		case TER_INPUT:
			return UniversalDvbInputConfig.InputTypeSelection.TER_INPUT;
		default:
			throw new RuntimeException(
					"Unknown QamConstellationEnum type: "
							+ inputTypeSelectionEnum.toString());
		}
	}

	/**
	 * Serves both the QAM backend's mode and the COFDM backend's output mode, so a case added here
	 * takes effect for both backends.
	 */
	private static QamBackendConfig.QamModus toQamModus(final QamModeEnum qamModeEnum) {
		switch (qamModeEnum) {
		case OFF:
			return QamBackendConfig.QamModus.OFF;
		case CW:
			return QamBackendConfig.QamModus.CW;
		case TS_CW_ON_ERR:
			return QamBackendConfig.QamModus.TS_CW_ON_ERR;
		case TRANSPORT_STREAM:
			return QamBackendConfig.QamModus.TRANSPORT_STREAM;
		case PRBS:
			return QamBackendConfig.QamModus.PRBS;
		default:
			throw new RuntimeException("Unknown QamModeEnum type: "
					+ qamModeEnum.toString());
		}
	}

	/**
	 * Named entry for QAM output gain; it yields the same raw value as toOutputGain.
	 */
	private static int toQamOutputGain(final OutputGain qamOutputGain) {
		return toRawOutputGain(qamOutputGain);
	}

	/**
	 * Used for the COFDM backend output gain.
	 */
	private static int toOutputGain(final OutputGain outputGain) {
		return toRawOutputGain(outputGain);
	}

	/**
	 * Feeds the changed operator id of the CAT processing config, narrowed with intValue.
	 */
	private static int toInt(final OperatorId operatorId) {
		return operatorId.getValue().intValue();
	}

	/**
	 * Reads the stream index through getIndex rather than getValue as InputOutputIndex does; used
	 * for the IP stream index.
	 */
	private static int toInt(final InputOutputIndex2 streamIndex) {
		return streamIndex.getIndex().intValue();
	}

	/**
	 * Reads the preemphasis number for the amplifier; toAmplifierConfig skips a null preemphasis
	 * before calling this.
	 */
	private static int toPreemphasis(final Preemphasis preemphasis) {
		return preemphasis.getValue().intValue();
	}

	/**
	 * Calls equals on the argument, so a null value throws; the NIT basic config checks
	 * getProcessingActive for null first. Any constant other than TRUE gives false.
	 */
	private static boolean toBoolean(final NitProcessingActive nitProcessingActive) {
		return nitProcessingActive.equals(NitProcessingActive.TRUE);
	}

	/**
	 * Each TsRoutingPortType constant needs its own case. toPortRefId calls this for every
	 * input port reference, so one missing case makes the whole routing port conversion throw.
	 */
	private static TsRoutingTypes.PortType toPortType(final TsRoutingPortType tsRoutingPortType) {
		switch (tsRoutingPortType) {
		case BACKEND_COFDM:
			return TsRoutingTypes.PortType.BE_COFDM;
		case BACKEND_QAM:
			return TsRoutingTypes.PortType.BE_QAM;
		case BACKEND_IP:
			return TsRoutingTypes.PortType.BE_IP;
		case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
			return TsRoutingTypes.PortType.PB_RGCTRL;
		case EXTERNAL_INPUT_LEFT:
			return TsRoutingTypes.PortType.EI_LEFT;
		case EXTERNAL_INPUT_RIGHT:
			return TsRoutingTypes.PortType.EI_RIGHT;
		case EXTERNAL_OUTPUT_LEFT:
			return TsRoutingTypes.PortType.EO_LEFT;
		case EXTERNAL_OUTPUT_RIGHT:
			return TsRoutingTypes.PortType.EO_RIGHT;
		case FRONTEND_ASI:
			return TsRoutingTypes.PortType.FE_ASI;
		case FRONTEND_SAT:
			return TsRoutingTypes.PortType.FE_SAT;
		case TRANSPORTSTREAM_PROCESSING_BLOCK:
			return TsRoutingTypes.PortType.PB_TPCTRL;
		case DISCONNECTED:
			return TsRoutingTypes.PortType.DISCONNECTED;
		case FRONTEND_DVBT:
			return TsRoutingTypes.PortType.FE_DVBT;
		case FRONTEND_DVB:
			return TsRoutingTypes.PortType.FE_DVB;
		case FRONTEND_DVBC:
			return TsRoutingTypes.PortType.FE_DVBC;
		case FRONTEND_IP:
			return TsRoutingTypes.PortType.FE_IP;
		default:
			throw new RuntimeException("Unknown TsRoutingPortType type: "
					+ tsRoutingPortType.toString());
		}
	}

	/**
	 * ALWAYS gives true and every other CamForceTransportStream constant gives false; the result
	 * is sent as the forceTS flag.
	 */
	private static boolean toBoolean(final CamForceTransportStream camForceTransportStream) {
		return camForceTransportStream.equals(CamForceTransportStream.ALWAYS);
	}

	/**
	 * Only ON counts as true; the result is sent as the CAM functionality assurance flag.
	 */
	private static boolean toBoolean(final CamTransportStreamFlag camFunctionalityAssurance) {
		return camFunctionalityAssurance.equals(CamTransportStreamFlag.ON);
	}

	/**
	 * TRUE gives true and any other constant false; the result sets automatic closing of
	 * CAM-initiated MMI.
	 */
	private static boolean toBoolean(final AutomaticClosingOfCamInitiatedMMI automaticClosingOfCamInitiatedMmi) {
		return automaticClosingOfCamInitiatedMmi.equals(AutomaticClosingOfCamInitiatedMMI.TRUE);
	}

	/**
	 * Unlike the equals-based overloads, this reads the wrapped value directly; it serves the
	 * backend active flag and the IP stream active flag.
	 */
	private static boolean toBoolean(final BackendActive backendActive) {
		return backendActive.getValue();
	}

	/**
	 * ACTIVATED is the only CamActive constant that maps to true.
	 */
	private static boolean toBoolean(final CamActive camActive) {
		return camActive.equals(CamActive.ACTIVATED);
	}

	/**
	 * ENABLED maps to true and any other constant to false.
	 */
	private static boolean toBoolean(final CaPmtOptimizationEnabled caPmtOptimizationEnabled) {
		return caPmtOptimizationEnabled.equals(CaPmtOptimizationEnabled.ENABLED);
	}

	/**
	 * TRUE maps to true; any other constant gives false.
	 */
	private static boolean toBoolean(final ChangeNetworkId2 changeNetworkId) {
		return changeNetworkId.equals(ChangeNetworkId2.TRUE);
	}

	/**
	 * Drives the change-operator-id flag of the CAT config; TRUE only.
	 */
	private static boolean toBoolean(final ChangeOperatorId changeOperatorId) {
		return changeOperatorId.equals(ChangeOperatorId.TRUE);
	}

	/**
	 * Reads the wrapped value; used for the change-PID flag of each PID config.
	 */
	private static boolean toBoolean(final ChangePId changePid) {
		return changePid.getValue();
	}

	/**
	 * Reads the wrapped value; used for the SAP announcement flag of an IP stream.
	 */
	private static boolean toBoolean(final EnableSapAnnouncement enableSapAnnouncement) {
		return enableSapAnnouncement.getValue();
	}

	/**
	 * Reads the wrapped value; the result sets the change-service-id flag in TS processing service
	 * configs and the service-id-configured flag of an IP stream.
	 */
	private static boolean toBoolean(final ChangeSIdFlag changeSid) {
		return changeSid.getValue();
	}

	/**
	 * The constant comes first in equals, so a null argument gives false instead of throwing. Only
	 * this method and the HasLink2 one accept null.
	 */
	private static boolean toBoolean(final ChangeNetworkId fixVersionNumber) {
		return ChangeNetworkId.TRUE.equals(fixVersionNumber);
	}

	/**
	 * The result becomes the interfaceUP flag built in toNetworkIfConfig.
	 */
	private static boolean toBoolean(final HasLink2 interfaceUp) {
		return HasLink2.TRUE.equals(interfaceUp);
	}

	/**
	 * Passes the note text through unchanged.
	 */
	private static String toString(final CamNote camNote) {
		return camNote.getNote();
	}

	/**
	 * Sets the visible service flag of a logical channel descriptor; TRUE only.
	 */
	private static boolean toBoolean(final LcdVisibleServiceFlag lcdVisibleServiceFlag) {
		return lcdVisibleServiceFlag.equals(LcdVisibleServiceFlag.TRUE);
	}

	/**
	 * Narrows the logical channel number to int with intValue.
	 */
	private static int toLogicalChannelNumber(
			final LcdLogicalChannelNumber lcdLogicalChannelNumber) {
		return lcdLogicalChannelNumber.getChannelNumber().intValue();
	}

	/**
	 * Amplifier settings sit directly as an extension of UcpConfiguration, with no frontend or
	 * backend layer between. The inner message is built before it is attached, because
	 * setExtension takes a finished message and later changes to the builder would not reach it.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final AmplifierConfigurationBean amplifierConfigurationBean) {
		final AmplifierConfig.AmplifierConfiguration.Builder amplifierConfigBuilder = toAmplifierConfig(amplifierConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) amplifierConfigurationBean);
		ucpConfigurationBuilder.setExtension(AmplifierConfig.AmplifierConfiguration.amplifierConfiguration, amplifierConfigBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Preemphasis is the only amplifier field; when it is null the returned builder is empty and
	 * its extension is still attached.
	 */
	private static AmplifierConfig.AmplifierConfiguration.Builder toAmplifierConfig(
			final AmplifierConfigurationBean amplifierConfigurationBean) {
		final AmplifierConfig.AmplifierConfiguration.Builder amplifierConfigBuilder = AmplifierConfig.AmplifierConfiguration.newBuilder();
		final Preemphasis preemphasis = amplifierConfigurationBean.getPreemphasis();
		if (preemphasis != null) {
			amplifierConfigBuilder.setPreemphasis(toPreemphasis(preemphasis));
		}
		return amplifierConfigBuilder;
	}

	/**
	 * Reads the wrapped frontend active value.
	 */
	private static boolean toBoolean(final FrontendActive frontendActive) {
		return frontendActive.getValue();
	}

	/**
	 * ASI frontends use three layers: the ASI message becomes an extension of
	 * FrontendConfiguration, which in turn becomes an extension of UcpConfiguration. The ASI
	 * message is empty but still attached, so the frontend configuration carries the ASI extension
	 * even with no ASI field set.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final AsiFrontendConfigurationBean asiFrontendConfigurationBean) {
		final AsiFrontendConfig.AsiFrontendConfiguration.Builder asiConfigurationBuilder = toAsiFrontendConfig(asiFrontendConfigurationBean);
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = toFrontendConfig(asiFrontendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) asiFrontendConfigurationBean);
		// Messages are built innermost first: the ASI message must be complete before it is set on
		// the frontend builder, and the frontend builder before it goes on the UCP builder,
		// because each setExtension stores an already built message.
		frontendConfigurationBuilder.setExtension(AsiFrontendConfig.AsiFrontendConfiguration.asiFrontendConfiguration, asiConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration, frontendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * CAM controller settings attach directly to UcpConfiguration, like the amplifier's.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final CamControllerConfigurationBean camControllerConfigurationBean) {
		final CamControllerConfig.CamConfiguration.Builder camConfigurationBuilder = toCamConfig(camControllerConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) camControllerConfigurationBean);
		ucpConfigurationBuilder.setExtension(CamControllerConfig.CamConfiguration.camConfiguration, camConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Reads all CAM fields up front and copies each non-null one through its mapper; a field left
	 * null is not set, so the message omits it.
	 */
	private static CamControllerConfig.CamConfiguration.Builder toCamConfig(
			final CamControllerConfigurationBean camControllerConfigurationBean) {
		final CamControllerConfig.CamConfiguration.Builder camConfigurationBuilder = CamControllerConfig.CamConfiguration.newBuilder();
		final ComponentIndex associatedRedundancyGroup = camControllerConfigurationBean.getAssociatedRedundancyGroup();
		final AssociatedRedundancyGroupSet associatedRedundancyGroupSet = camControllerConfigurationBean.getHasAssociatedRedundancyGroup();
		final AutomaticClosingOfCamInitiatedMMI automaticClosing = camControllerConfigurationBean.getAutomaticClosingOfCamInitiatedMMI();
		final CamActive camActive = camControllerConfigurationBean.getCamActive();
		final CamNote camNote = camControllerConfigurationBean.getCamNote();
		final CaPmtListMode caPmtListMode = camControllerConfigurationBean.getCapmtListMode();
		final CaPmtOptimizationEnabled caPmtOptimizationEnabled = camControllerConfigurationBean.getCapmtOptimizationEnabled();
		final CaPmtUpdateMode caPmtUpdateMode = camControllerConfigurationBean.getCapmtUpdateMode();
		final CamForceTransportStream forceTransportStream = camControllerConfigurationBean.getForceTS();
		final CamTransportStreamFlag camFunctionalityAssurance = camControllerConfigurationBean.getCamFunctionalityAssurance();

		// The group index depends on two fields. With the set flag equal to FALSE the fixed value
		// is sent whatever the index holds; with any other flag value the index is sent only if
		// present; with a null flag neither is sent, even when an index exists. For example flag
		// TRUE with index 2 sends the mapped index, flag TRUE without an index sends nothing.
		if (associatedRedundancyGroupSet != null) {
			if (associatedRedundancyGroupSet.equals(AssociatedRedundancyGroupSet.FALSE)) {
				// fixed value sent when no redundancy group is associated
				camConfigurationBuilder.setAssociatedRedundancyGroup(255);
			} else if (associatedRedundancyGroup != null) {
				camConfigurationBuilder.setAssociatedRedundancyGroup(toIntFromComponentIndex(associatedRedundancyGroup));
			}
		}
		if (automaticClosing != null) {
			camConfigurationBuilder.setAutomaticClosingOfCamInitiatedMmi(toBoolean(automaticClosing));
		}
		if (camActive != null) {
			camConfigurationBuilder.setCamActive(toBoolean(camActive));
		}
		if (camNote != null) {
			camConfigurationBuilder.setCamNote(toString(camNote));
		}
		if (caPmtListMode != null) {
			camConfigurationBuilder.setCapmtListMode(toCaPmtListMode(caPmtListMode));
		}
		if (caPmtOptimizationEnabled != null) {
			camConfigurationBuilder.setCapmtOptimizationEnabled(toBoolean(caPmtOptimizationEnabled));
		}
		if (caPmtUpdateMode != null) {
			camConfigurationBuilder.setCapmtUpdateMode(toCaPmtUpdateMode(caPmtUpdateMode));
		}
		if (forceTransportStream != null) {
			camConfigurationBuilder.setForceTS(toBoolean(forceTransportStream));
		}
		if (camFunctionalityAssurance != null) {
			camConfigurationBuilder.setCamFunctionalityAssurance(toBoolean(camFunctionalityAssurance));
		}
		return camConfigurationBuilder;
	}

	/**
	 * Maps the four DiSEqC modes one to one.
	 */
	private static SatInputConfig.DiSEqCMode toDiseqcMode(
			final DiseqcMode diseqcModeEnum) {

		switch (diseqcModeEnum) {
		case ANALOG_SIGNALING:
			return SatInputConfig.DiSEqCMode.ANALOG_SIGNALING;
		case DISEQC_1_0:
			return SatInputConfig.DiSEqCMode.DISEQC_1_0;
		case DISEQC_CMD:
			return SatInputConfig.DiSEqCMode.DISEQC_CMD;
		case DISEQC_OFF:
			return SatInputConfig.DiSEqCMode.DISEQC_OFF;
		default:
			throw new RuntimeException("Unknown DiseqcMode:"
					+ diseqcModeEnum.toString());
		}
	}

	/**
	 * ByteString.copyFrom copies the array, so changes made to the command bytes after conversion
	 * do not alter the message.
	 */
	private static ByteString toDiseqcCommandBytes(final DiseqcCommand diseqcCommand) {
		return ByteString.copyFrom(diseqcCommand.getBytes());
	}

	/**
	 * DiSEqC inputs reuse toSatInputConfig through the abstract satellite bean type, then nest the
	 * DiSEqC message inside SatInputConfiguration, so one UCP message carries both the common
	 * satellite fields and the DiSEqC fields.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final DiseqcInputConfigurationBean diseqcInputConfigurationBean) {
		final SatInputConfig.DiseqcInputConfiguration.Builder diseqcInputConfigurationBuilder = toDiseqcInputConfig(diseqcInputConfigurationBean);
		final SatInputConfig.SatInputConfiguration.Builder satInputConfigurationBuilder = toSatInputConfig((AbstractSatInputConfigurationBean<?>) diseqcInputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) diseqcInputConfigurationBean);
		satInputConfigurationBuilder.setExtension(SatInputConfig.DiseqcInputConfiguration.diseqcInputConfiguration,
				diseqcInputConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(SatInputConfig.SatInputConfiguration.satInputConfiguration,
				satInputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Covers the eight DVB-C frontend constellations from QPSK to QAM4096.
	 */
	private static DvbcFeConfig.DvbcQamConstellation toDvbcQamConstellation(
			final DvbCQamConstellation dvbCQamConstellation) {

		switch (dvbCQamConstellation) {
		case QAM1024:
			return DvbcFeConfig.DvbcQamConstellation.QAM1024;
		case QAM128:
			return DvbcFeConfig.DvbcQamConstellation.QAM128;
		case QAM16:
			return DvbcFeConfig.DvbcQamConstellation.QAM16;
		case QAM256:
			return DvbcFeConfig.DvbcQamConstellation.QAM256;
		case QAM32:
			return DvbcFeConfig.DvbcQamConstellation.QAM32;
		case QAM4096:
			return DvbcFeConfig.DvbcQamConstellation.QAM4096;
		case QAM64:
			return DvbcFeConfig.DvbcQamConstellation.QAM64;
		case QPSK:
			return DvbcFeConfig.DvbcQamConstellation.QPSK;
		default:
			throw new RuntimeException(
					"Unknown PriorityStreamSelectionEnum type: "
							+ dvbCQamConstellation.toString());
		}
	}

	/**
	 * Maps six DVB-T bandwidths from 1.7 to 10 MHz; the target enum belongs to TerFrontendConfig
	 * and is separate from the COFDM backend's bandwidth enum.
	 */
	private static TerFrontendConfig.DvbtBandwidth toDvbtBandwidth(
			final DvbTBandwidth dvbTBandwidthEnum) {
		switch (dvbTBandwidthEnum) {
		case BW_1_7MHZ:
			return TerFrontendConfig.DvbtBandwidth.BW_1_7MHz;
		case BW_5MHZ:
			return TerFrontendConfig.DvbtBandwidth.BW_5MHz;
		case BW_6MHZ:
			return TerFrontendConfig.DvbtBandwidth.BW_6MHz;
		case BW_7MHZ:
			return TerFrontendConfig.DvbtBandwidth.BW_7MHz;
		case BW_8MHZ:
			return TerFrontendConfig.DvbtBandwidth.BW_8MHz;
		case BW_10MHZ:
			return TerFrontendConfig.DvbtBandwidth.BW_10MHz;
		default:
			throw new RuntimeException("Unknown DvbTBandwidth type: "
					+ dvbTBandwidthEnum.toString());
		}
	}

	/**
	 * Same three-layer nesting as the ASI frontend, with the DVB-C message as the innermost
	 * extension.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final DvbCFrontendConfigurationBean dvbcFrontendConfigurationBean) {
		final DvbcFeConfig.DvbcFeConfiguration.Builder dvbcFeConfigurationBuilder = toDvbcFrontendConfig(dvbcFrontendConfigurationBean);
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = toFrontendConfig(dvbcFrontendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) dvbcFrontendConfigurationBean);
		frontendConfigurationBuilder.setExtension(DvbcFeConfig.DvbcFeConfiguration.dvbcFeConfiguration, dvbcFeConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration, frontendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Frequency, symbol rate and constellation are each optional. For example a bean holding only
	 * a 474 MHz frequency yields frequencyKHz 474000 and no other field.
	 */
	private static DvbcFeConfig.DvbcFeConfiguration.Builder toDvbcFrontendConfig(
			final DvbCFrontendConfigurationBean dvbcFrontendConfigurationBean) {
		final DvbcFeConfig.DvbcFeConfiguration.Builder dvbcFeConfigurationBuilder = DvbcFeConfig.DvbcFeConfiguration.newBuilder();
		final Frequency frequency = dvbcFrontendConfigurationBean.getFrequency();
		if (frequency != null) {
			dvbcFeConfigurationBuilder.setFrequencyKHz(toDvbFrequencyKhz(frequency));
		}
		final SymbolRate symbolRate = dvbcFrontendConfigurationBean.getSymbolRate();
		if (symbolRate != null) {
			dvbcFeConfigurationBuilder.setSymbolRateKS(toSymbolRateKs(symbolRate));
		}
		final DvbCQamConstellation constellation = dvbcFrontendConfigurationBean.getDvbCQamConstellation();
		if (constellation != null) {
			dvbcFeConfigurationBuilder.setDvbcQamConstellation(toDvbcQamConstellation(constellation));
		}
		return dvbcFeConfigurationBuilder;
	}

	/**
	 * DVB-T frontend, nested the same way as DVB-C.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final DvbTFrontendConfigurationBean terFrontendConfigurationBean) {
		final TerFrontendConfig.DvbtFrontendConfiguration.Builder dvbtFrontendConfigurationBuilder = toDvbtFrontendConfig(terFrontendConfigurationBean);
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = toFrontendConfig(terFrontendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) terFrontendConfigurationBean);
		frontendConfigurationBuilder.setExtension(TerFrontendConfig.DvbtFrontendConfiguration.dvbtFrontendConfiguration, dvbtFrontendConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration, frontendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Sets bandwidth, frequency and stream priority, each only when present.
	 */
	private static TerFrontendConfig.DvbtFrontendConfiguration.Builder toDvbtFrontendConfig(
			final DvbTFrontendConfigurationBean terFrontendConfigurationBean) {
		final TerFrontendConfig.DvbtFrontendConfiguration.Builder dvbtFrontendConfigurationBuilder = TerFrontendConfig.DvbtFrontendConfiguration.newBuilder();
		final DvbTBandwidth bandwidth = terFrontendConfigurationBean.getDvbTBandwidth();
		if (bandwidth != null) {
			dvbtFrontendConfigurationBuilder.setDvbtBandwidth(toDvbtBandwidth(bandwidth));
		}
		final Frequency frequency = terFrontendConfigurationBean.getFrequency();
		if (frequency != null) {
			dvbtFrontendConfigurationBuilder.setFrequencyKHz(toDvbFrequencyKhz(frequency));
		}
		final PriorityStreamSelectionEnum priorityStreamSelection = terFrontendConfigurationBean.getPriorityStreamSelection();
		// UNKNOWN is treated like null and leaves the priority unset, so it is never passed to
		// toPriorityStreamSelection.
		if (priorityStreamSelection != null && priorityStreamSelection != PriorityStreamSelectionEnum.UNKNOWN) {
			dvbtFrontendConfigurationBuilder.setPriorityStreamSelection(toPriorityStreamSelection(priorityStreamSelection));
		}
		return dvbtFrontendConfigurationBuilder;
	}

	/**
	 * Routing-port beans share one pattern: an empty port-kind message is attached as an extension
	 * of RoutingPort, which carries the response status and input ports, and that RoutingPort
	 * becomes the UCP extension. The chosen extension is the only difference between these routing
	 * overloads.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final ExternalOutLeftBean externalOutLeftBean) {
		TsRoutingConfig.ExternalOutLeft.Builder externalOutLeftBuilder = TsRoutingConfig.ExternalOutLeft.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) externalOutLeftBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) externalOutLeftBean);
		routingPortBuilder.setExtension(TsRoutingConfig.ExternalOutLeft.externalOutLeft, externalOutLeftBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Same as the left external output, with the ExternalOutRight extension instead.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final ExternalOutRightBean externalOutRightBean) {
		TsRoutingConfig.ExternalOutRight.Builder externalOutRightBuilder = TsRoutingConfig.ExternalOutRight.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) externalOutRightBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) externalOutRightBean);
		routingPortBuilder.setExtension(TsRoutingConfig.ExternalOutRight.externalOutRight, externalOutRightBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * ASI backend routing port; no ASI-specific field is filled.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final AsiBackendBean asiBackendBean) {
		TsRoutingConfig.ASIBackend.Builder asiBackendBuilder = TsRoutingConfig.ASIBackend.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) asiBackendBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) asiBackendBean);
		routingPortBuilder.setExtension(TsRoutingConfig.ASIBackend.aSIBackend, asiBackendBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * COFDM backend routing port. The COFDM modulator settings come from
	 * CofdmBackendConfigurationBean through a separate overload.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final CofdmBackendBean cofdmBackendBean) {
		TsRoutingConfig.CofdmBackend.Builder cofdmBackendBuilder = TsRoutingConfig.CofdmBackend.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) cofdmBackendBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) cofdmBackendBean);
		routingPortBuilder.setExtension(TsRoutingConfig.CofdmBackend.cofdmBackend, cofdmBackendBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Routing port of the transport stream processing controller.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final TsProcessingControllerBean tsProcessingControllerBean) {
		TsRoutingConfig.TsProcessingController.Builder tpcontrollerBuilder = TsRoutingConfig.TsProcessingController.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) tsProcessingControllerBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) tsProcessingControllerBean);
		routingPortBuilder.setExtension(TsRoutingConfig.TsProcessingController.tsProcessingController, tpcontrollerBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Routing port of the redundancy group controller; the group's own settings come from
	 * RedundancyGroupConfigurationBean through another overload.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final RedundancyGroupControllerBean redundancyGroupControllerBean) {
		TsRoutingConfig.RedundancyGroupController.Builder redundancyGroupControllerBuilder = TsRoutingConfig.RedundancyGroupController.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) redundancyGroupControllerBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) redundancyGroupControllerBean);
		routingPortBuilder.setExtension(TsRoutingConfig.RedundancyGroupController.redundancyGroupController, redundancyGroupControllerBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Reads nothing from the bean and returns an empty builder, which the ASI overload nests like
	 * the other frontends' inner messages.
	 */
	private static AsiFrontendConfig.AsiFrontendConfiguration.Builder toAsiFrontendConfig(
			final AsiFrontendConfigurationBean asiFrontendConfigurationBean) {
		final AsiFrontendConfig.AsiFrontendConfiguration.Builder asiFrontendConfigBuilder = AsiFrontendConfig.AsiFrontendConfiguration.newBuilder();
		return asiFrontendConfigBuilder;
	}

	/**
	 * Fills the fields shared by every frontend type, the active flag and the referenced input
	 * component, each only when present. Every frontend overload calls this and then hangs its
	 * type-specific message on the result.
	 */
	private static FrontendConfig.FrontendConfiguration.Builder toFrontendConfig(
			final FrontendConfigurationBean<?> frontendConfigurationBean) {
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = FrontendConfig.FrontendConfiguration
				.newBuilder();

		final FrontendActive frontendActive = frontendConfigurationBean.getFrontendActive();
		final ComponentIndex refInputComponentIndex = frontendConfigurationBean.getRefInputComponentIndex();

		if (frontendActive != null) {
			frontendConfigurationBuilder.setFrontendActive(toBoolean(frontendActive));
		}
		if (refInputComponentIndex != null) {
			frontendConfigurationBuilder.setRefInputComponentIndex(toIntFromComponentIndex(refInputComponentIndex));
		}

		return frontendConfigurationBuilder;
	}

	/**
	 * Reads all QAM fields first, then sets each non-null one; frequency is sent in kHz and symbol
	 * rate in kilosymbols. For example 306 MHz and 6900 kilosymbols become frequencyKHz 306000 and
	 * symbolRateKS 6900.
	 */
	private static QamBackendConfig.QamBackendConfiguration.Builder toQamBackendConfig(
			final QamBackendConfigurationBean qamBackendConfigurationBean) {
		final QamBackendConfig.QamBackendConfiguration.Builder qamBackendConfigurationBuilder = QamBackendConfig.QamBackendConfiguration.newBuilder();
		final Frequency frequency = qamBackendConfigurationBean.getFrequency();
		final OutputGain outputGain = qamBackendConfigurationBean.getOutputGain();
		final QamConstellationEnum qamModulation = qamBackendConfigurationBean.getConstellation();
		final QamModeEnum qamMode = qamBackendConfigurationBean.getQamMode();
		final SymbolRate symbolRate = qamBackendConfigurationBean.getSymbolRate();

		if (frequency != null) {
			qamBackendConfigurationBuilder.setFrequencyKHz(toQamFrequencyKhz(frequency));
		}
		if (outputGain != null) {
			qamBackendConfigurationBuilder.setOutputGain(toQamOutputGain(outputGain));
		}
		if (qamModulation != null) {
			qamBackendConfigurationBuilder.setQamConstellation(toQamConstellation(qamModulation));
		}
		if (qamMode != null) {
			qamBackendConfigurationBuilder.setQamModus(toQamModus(qamMode));
		}
		if (symbolRate != null) {
			qamBackendConfigurationBuilder.setSymbolRateKS(toQamSymbolRateKs(symbolRate));
		}

		return qamBackendConfigurationBuilder;
	}

	/**
	 * Shared by the QAM, COFDM and IP backend configs: sets the active flag and the referenced
	 * output component, each only when present.
	 */
	private static BackendConfig.BackendConfiguration.Builder toBackendConfig(
			final BackendConfigurationBean<?> backendConfigurationBean) {
		final BackendConfig.BackendConfiguration.Builder backendConfigurationBuilder = BackendConfig.BackendConfiguration
				.newBuilder();

		final BackendActive backendActive = backendConfigurationBean.getBackendActive();
		final ComponentIndex refOutputComponentIndex = backendConfigurationBean.getRefOutputComponentIndex();

		if (backendActive != null) {
			backendConfigurationBuilder.setBackendActive(toBoolean(backendActive));
		}
		if (refOutputComponentIndex != null) {
			backendConfigurationBuilder.setRefOutputComponentIndex(toIntFromComponentIndex(refOutputComponentIndex));
		}
		return backendConfigurationBuilder;
	}

	/**
	 * Routing port for the QAM backend; the QamBackendConfigurationBean overload below is
	 * different and carries modulator settings under BackendConfiguration.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final QamBackendBean qamBackendBean) {
		final TsRoutingConfig.QamBackend.Builder qamBackendBuilder = TsRoutingConfig.QamBackend.newBuilder();
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = toRoutingPort((RoutingConfigBean) qamBackendBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) qamBackendBean);
		routingPortBuilder.setExtension(TsRoutingConfig.QamBackend.qamBackend, qamBackendBuilder.build());
		ucpConfigurationBuilder.setExtension(TsRoutingConfig.RoutingPort.routingPort, routingPortBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * QAM backend settings nest as the QAM message inside BackendConfiguration inside
	 * UcpConfiguration, mirroring the frontend layering.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final QamBackendConfigurationBean qamBackendConfigurationBean) {
		final QamBackendConfig.QamBackendConfiguration.Builder qamBackendConfigurationBuilder = toQamBackendConfig(qamBackendConfigurationBean);
		final BackendConfig.BackendConfiguration.Builder backendConfigurationBuilder = toBackendConfig(qamBackendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) qamBackendConfigurationBean);
		backendConfigurationBuilder.setExtension(QamBackendConfig.QamBackendConfiguration.qamBackendConfiguration,
				qamBackendConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(BackendConfig.BackendConfiguration.backendConfiguration, backendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Reads the wrapped ensurance flag sent for each redundancy group service.
	 */
	private static boolean toBoolean(
			final EnsuranceEnabled ensuranceEnabled) {
		return ensuranceEnabled.getValue();
	}
	
	/**
	 * TRUE maps to true; used for the DVB-T input power supply.
	 */
	private static boolean toBoolean(final PowerSupplyActive powerSupplyActive) {
		return powerSupplyActive.equals(PowerSupplyActive.TRUE);
	}
	
	/**
	 * DVB-T inputs attach their message directly to UcpConfiguration; inputs have no shared layer
	 * the way frontends do.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final DvbTInputConfigurationBean dvbTInputConfigurationBean) {
		final DvbtInputConfig.DvbtInputConfiguration.Builder dvbtInputConfigurationBuilder = toDvbtInputConfig(dvbTInputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) dvbTInputConfigurationBean);
		ucpConfigurationBuilder.setExtension(DvbtInputConfig.DvbtInputConfiguration.dvbtInputConfiguration, dvbtInputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * The power supply flag is the only DVB-T input field; a null value leaves it unset.
	 */
	private static DvbtInputConfig.DvbtInputConfiguration.Builder toDvbtInputConfig(
			final DvbTInputConfigurationBean dvbTInputConfigurationBean) {
		final DvbtInputConfig.DvbtInputConfiguration.Builder dvbtInputConfigurationBuilder = DvbtInputConfig.DvbtInputConfiguration.newBuilder();
		final PowerSupplyActive powerSupplyActive = dvbTInputConfigurationBean.getPowerSupply();
		if (powerSupplyActive != null) {
			dvbtInputConfigurationBuilder.setPowerSupplyActive(toBoolean(powerSupplyActive));
		}
		return dvbtInputConfigurationBuilder;
	}
	
	/**
	 * DVB-C inputs also attach their message directly to UcpConfiguration.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final DvbCInputConfigurationBean dvbCInputConfigurationBean) {
		final DvbcInputConfig.DvbcInputConfiguration.Builder dvbcInputConfigurationBuilder = toDvbcInputConfig(dvbCInputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) dvbCInputConfigurationBean);
		ucpConfigurationBuilder.setExtension(DvbcInputConfig.DvbcInputConfiguration.dvbcInputConfiguration, dvbcInputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Reads no field from the bean, so the DVB-C input message is always empty.
	 */
	private static DvbcInputConfig.DvbcInputConfiguration.Builder toDvbcInputConfig(
			final DvbCInputConfigurationBean dvbCInputConfigurationBean) {
		return DvbcInputConfig.DvbcInputConfiguration.newBuilder();
	}
	
	/**
	 * Narrows the LNB index for DiSEqC inputs.
	 */
	private static int toLnbIndex(
			final LnbIndex lnbIndex) {
		return lnbIndex.getValue().intValue();
	}
	
	/**
	 * Both LO frequencies use the same kHz conversion; for example 10,600,000,000 Hz becomes
	 * 10,600,000 kHz.
	 */
	private static int toHighBandLoFrequencyKhz(final Frequency frequency) {
		return toKhz(frequency);
	}
	
	/**
	 * For example a low band LO of 9,750,000,000 Hz becomes 9,750,000 kHz.
	 */
	private static int toLowBandLoFrequencyKhz(final Frequency frequency) {
		return toKhz(frequency);
	}
	
	/**
	 * Polarisation has only horizontal and vertical cases.
	 */
	private static SatInputConfig.SatLnbPolarisation toSatLnbPolarisation(
			final SatLnbPolarisation diseqcModeEnum) {

		switch (diseqcModeEnum) {
		case HORIZONTAL:
			return SatInputConfig.SatLnbPolarisation.HORIZONTAL;
		case VERTICAL:
			return SatInputConfig.SatLnbPolarisation.VERTICAL;
		default:
			throw new RuntimeException("Unknown SatLnbPolarisation: "
					+ diseqcModeEnum.toString());
		}
	}

	/**
	 * LOW maps to LOW_BAND and HIGH to HI_BAND.
	 */
	private static SatInputConfig.SatLnbBand toSatLnbBand(
			final SatLnbBandEnum diseqcModeEnum) {

		switch (diseqcModeEnum) {
		case HIGH:
			return SatInputConfig.SatLnbBand.HI_BAND;
		case LOW:
			return SatInputConfig.SatLnbBand.LOW_BAND;
		default:
			throw new RuntimeException("Unknown SatLnbBandEnum: "
					+ diseqcModeEnum.toString());
		}
	}

	/**
	 * Sends the LNB type as its type name string.
	 */
	private static String toLnbType(final UswLnbType lnbType) {
		return lnbType.getTypeName();
	}
	
	/**
	 * Satellite frontend frequencies use the shared truncating kHz conversion.
	 */
	private static int toSatFrequencyKhz(final Frequency frequency) {
		return toKhz(frequency);
	}

	/**
	 * Satellite symbol rates go through toSymbolRateKs, with the same 32-bit truncation.
	 */
	private static int toSatSymbolRateKs(final SymbolRate symbolRate) {
		return toSymbolRateKs(symbolRate);
	}
	
	/**
	 * A plain satellite input carries only the common satellite message, without the DiSEqC
	 * extension.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final SatInputConfigurationBean satInputConfigurationBean) {
		final SatInputConfig.SatInputConfiguration.Builder satInputConfigurationBuilder = toSatInputConfig(satInputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) satInputConfigurationBean);
		ucpConfigurationBuilder.setExtension(SatInputConfig.SatInputConfiguration.satInputConfiguration,
				satInputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Takes the abstract satellite bean so plain and DiSEqC inputs share it; each of the six
	 * fields is set only when non-null.
	 */
	private static SatInputConfig.SatInputConfiguration.Builder toSatInputConfig(
			final AbstractSatInputConfigurationBean<?> satInputConfigurationBean) {
		final SatInputConfig.SatInputConfiguration.Builder satInputConfigurationBuilder = SatInputConfig.SatInputConfiguration.newBuilder();
		final SatLnbBandEnum band = satInputConfigurationBean.getBand();
		final UswLnbType lnbType = satInputConfigurationBean.getLnbType();
		final Frequency loFrequencyHighBand = satInputConfigurationBean.getLoFrequencyHighBand();
		final Frequency loFrequencyLowBand = satInputConfigurationBean.getLoFrequencyLowBand();
		final SatLnbPolarisation polarisation = satInputConfigurationBean.getPolarisation();
		final UswSatId satId = satInputConfigurationBean.getSatId();

		if (band != null) {
			satInputConfigurationBuilder.setBand(toSatLnbBand(band));
		}
		if (lnbType != null) {
			satInputConfigurationBuilder.setLnbTyp(toLnbType(lnbType));
		}
		if (loFrequencyHighBand != null) {
			satInputConfigurationBuilder.setLoFrequencyHighBandKHz(toHighBandLoFrequencyKhz(loFrequencyHighBand));
		}
		if (loFrequencyLowBand != null) {
			satInputConfigurationBuilder.setLoFrequencyLowBandKHz(toLowBandLoFrequencyKhz(loFrequencyLowBand));
		}
		if (polarisation != null) {
			satInputConfigurationBuilder.setPolarisation(toSatLnbPolarisation(polarisation));
		}
		if (satId != null) {
			satInputConfigurationBuilder.setSatId(toSatId(satId));
		}
		return satInputConfigurationBuilder;
	}

	/**
	 * Satellite frontend, nested like the other frontends.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final SatFrontendConfigurationBean satFrontendConfigurationBean) {
		final SatFrontendConfig.SatFrontendConfiguration.Builder satFrontendConfigurationBuilder = toSatFrontendConfig(satFrontendConfigurationBean);
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = toFrontendConfig(satFrontendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) satFrontendConfigurationBean);
		frontendConfigurationBuilder.setExtension(SatFrontendConfig.SatFrontendConfiguration.satFrontendConfiguration,
				satFrontendConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration, frontendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Frequency and symbol rate are both optional.
	 */
	private static SatFrontendConfig.SatFrontendConfiguration.Builder toSatFrontendConfig(
			final SatFrontendConfigurationBean satFrontendConfigurationBean) {
		final SatFrontendConfig.SatFrontendConfiguration.Builder satFrontendConfigurationBuilder = SatFrontendConfig.SatFrontendConfiguration.newBuilder();
		final Frequency frequency = satFrontendConfigurationBean.getFrequency();
		final SymbolRate symbolRate = satFrontendConfigurationBean.getSymbolRate();
		if (frequency != null) {
			satFrontendConfigurationBuilder.setFrequencyKHz(toSatFrequencyKhz(frequency));
		}
		if (symbolRate != null) {
			satFrontendConfigurationBuilder.setSymbolRateKS(toSatSymbolRateKs(symbolRate));
		}
		return satFrontendConfigurationBuilder;
	}

	/**
	 * DEFAULT maps to FA_DEFAULT, a value of its own and not BLOCK or PASS; used for service and
	 * PID filter actions and for the service default action.
	 */
	private static TsProcessingTypes.FilterAction toFilterAction(
			final TsProcessingFilterAction tsProcessingFilterAction) {
		switch (tsProcessingFilterAction) {
		case BLOCK:
			return TsProcessingTypes.FilterAction.FA_BLOCK;
		case PASS:
			return TsProcessingTypes.FilterAction.FA_PASS;
		case DEFAULT:
			return TsProcessingTypes.FilterAction.FA_DEFAULT;
		default:
			throw new RuntimeException("Unknown TsProcessingFilterAction type: "
					+ tsProcessingFilterAction.toString());
		}
	}

	/**
	 * ENABLED, DEFAULT and DISABLED map onto the PROC_ constants; used for redundancy group
	 * services, PIDs and the default service setting.
	 */
	private static RedundancyGroupConfig.ProcessingConfig toProcessingConfig(
			final RedundancyGroupProcessingConfigActionEnum processingConfigAction) {
		switch (processingConfigAction) {
		case ENABLED:
			return RedundancyGroupConfig.ProcessingConfig.PROC_ENABLED;
		case DEFAULT:
			return RedundancyGroupConfig.ProcessingConfig.PROC_DEFAULT;
		case DISABLED:
			return RedundancyGroupConfig.ProcessingConfig.PROC_DISABLED;
		default:
			throw new RuntimeException(
					"Unknown RedundancyGroupProcessingConfigActionEnum type: "
							+ processingConfigAction.toString());
		}

	}

	/**
	 * Command bytes, mode and LNB index are each optional.
	 */
	private static SatInputConfig.DiseqcInputConfiguration.Builder toDiseqcInputConfig(
			final DiseqcInputConfigurationBean diseqcInputConfigurationBean) {
		final SatInputConfig.DiseqcInputConfiguration.Builder diseqcInputConfigurationBuilder = SatInputConfig.DiseqcInputConfiguration
				.newBuilder();
		final DiseqcCommand diseqcCommand = diseqcInputConfigurationBean.getDiseqcCommand();
		final DiseqcMode diseqcMode = diseqcInputConfigurationBean.getDiseqcMode();
		final LnbIndex lnbIndex = diseqcInputConfigurationBean.getLnbIndex();

		if (diseqcCommand != null) {
			diseqcInputConfigurationBuilder.setDiseqcCommand(toDiseqcCommandBytes(diseqcCommand));
		}
		if (diseqcMode != null) {
			diseqcInputConfigurationBuilder.setDiseqcMode(toDiseqcMode(diseqcMode));
		}
		if (lnbIndex != null) {
			diseqcInputConfigurationBuilder.setLnbIndex(toLnbIndex(lnbIndex));
		}
		return diseqcInputConfigurationBuilder;
	}

	/**
	 * Builds one RawDescriptorData builder per bean in list order, without sorting; a null list
	 * throws at size(). Each builder is added to the list before its data is set, which works
	 * because the list holds the builder itself, so later setter calls show through.
	 */
	public static List<TsProcessingTypes.RawDescriptorData.Builder> toRawDescriptorDataBuilders(
			final List<RawDescriptorDataBean> rawDescriptorDataBeans) {

		final List<TsProcessingTypes.RawDescriptorData.Builder> rawDescriptorDataBuilders = new ArrayList<TsProcessingTypes.RawDescriptorData.Builder>(
				rawDescriptorDataBeans.size());
		for (RawDescriptorDataBean rawDescriptorDataBean : rawDescriptorDataBeans) {
			TsProcessingTypes.RawDescriptorData.Builder rawDescriptorDataBuilder = TsProcessingTypes.RawDescriptorData.newBuilder();
			rawDescriptorDataBuilders.add(rawDescriptorDataBuilder);

			// A bean with null raw data still gets an empty builder, so the output always keeps
			// one entry per input bean.
			if (rawDescriptorDataBean.getRawData() != null) {
				rawDescriptorDataBuilder.setRawData(toRawDataBytes(rawDescriptorDataBean.getRawData()));
			}

		}
		return rawDescriptorDataBuilders;
	}

	/**
	 * Returns an empty builder when the bean has no version.
	 */
	protected static TsProcConfig.ProtocolVersion.Builder toProtocolVersion(
			final ProtocolVersionBean protocolVersionBean) {
		final TsProcConfig.ProtocolVersion.Builder protocolVersion = TsProcConfig.ProtocolVersion.newBuilder();
		if (protocolVersionBean.getVersion() != null) {
			protocolVersion.setVersion(toIntFromVersion(protocolVersionBean.getVersion()));
		}
		return protocolVersion;
	}

	/**
	 * Copies the raw descriptor bytes into an immutable ByteString.
	 */
	private static ByteString toRawDataBytes(byte[] rawData) {
		return ByteString.copyFrom(rawData);
	}

	/**
	 * Keeps the input order instead of sorting, unlike the service, PID and LCD mappers. A null
	 * list throws at size().
	 */
	public static List<TsProcConfig.TsLoopEntry.Builder> toTsLoopEntries(
			final List<TsLoopEntryBean> tsLoopEntrys) {

		final List<TsProcConfig.TsLoopEntry.Builder> tsLoopEntryBuilders = new ArrayList<TsProcConfig.TsLoopEntry.Builder>(
				tsLoopEntrys.size());

		for (TsLoopEntryBean iteratedTloopentry : tsLoopEntrys) {
			final TsProcConfig.TsLoopEntry.Builder tsLoopEntryBuilder = TsProcConfig.TsLoopEntry.newBuilder();
			tsLoopEntryBuilders.add(tsLoopEntryBuilder);

			if (iteratedTloopentry.getOriginalNetworkID() != null) {
				tsLoopEntryBuilder.setOnId(toIntFromNetworkId(iteratedTloopentry.getOriginalNetworkID()));
			}
			if (iteratedTloopentry.getTransportStreamId() != null) {
				tsLoopEntryBuilder.setTsId(toIntFromTransportStreamId(iteratedTloopentry.getTransportStreamId()));
			}

			// A TS loop entry whose raw descriptor list is null throws here, since
			// toRawDescriptorDataBuilders has no null guard.
			for (TsProcessingTypes.RawDescriptorData.Builder rawDescriptorDataBuilder : toRawDescriptorDataBuilders(iteratedTloopentry
					.getRawDescriptorDataBeans())) {
				tsLoopEntryBuilder.addRawDescriptorData(rawDescriptorDataBuilder);
			}
		}
		return tsLoopEntryBuilders;

	}

	/**
	 * Returns null for a null bean so toTsProcessingConfig can leave the CAT field unset; each of
	 * the two settings is copied only when present.
	 */
	private static TsProcConfig.CatProcessingConfig.Builder toCatProcessingConfig(
			final CatProcessingConfigurationBean catProcessingConfigurationBean) {
		if (catProcessingConfigurationBean == null) {
			return null;
		}
		final TsProcConfig.CatProcessingConfig.Builder catProcessingConfig = TsProcConfig.CatProcessingConfig
				.newBuilder();

		if (catProcessingConfigurationBean.getChangeOperatorId() != null) {
			catProcessingConfig.setChangeOperatorId(toBoolean(catProcessingConfigurationBean.getChangeOperatorId()));
		}
		if (catProcessingConfigurationBean.getChangedOperatorId() != null) {
			catProcessingConfig.setChangedOperatorId(toInt(catProcessingConfigurationBean.getChangedOperatorId()));
		}

		return catProcessingConfig;
	}

	/**
	 * COFDM backend settings nest under BackendConfiguration; the cast selects the shared
	 * toBackendConfig.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final CofdmBackendConfigurationBean cofdmBackendConfigurationBean) {
		final CofdmBackendConfig.CofdmBackendConfiguration.Builder cofdmBackendConfigurationBuilder = toCofdmBackendConfig(cofdmBackendConfigurationBean);
		final BackendConfig.BackendConfiguration.Builder backendConfigurationBuilder = toBackendConfig((BackendConfigurationBean<?>) cofdmBackendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) cofdmBackendConfigurationBean);
		backendConfigurationBuilder.setExtension(CofdmBackendConfig.CofdmBackendConfiguration.cofdmBackendConfiguration,
				cofdmBackendConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(BackendConfig.BackendConfiguration.backendConfiguration, backendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Eight optional COFDM fields, each mapped through its own helper and skipped when null.
	 */
	private static CofdmBackendConfig.CofdmBackendConfiguration.Builder toCofdmBackendConfig(
			final CofdmBackendConfigurationBean cofdmBackendBean) {
		final CofdmBackendConfig.CofdmBackendConfiguration.Builder cofdmBackendConfigurationBuilder = CofdmBackendConfig.CofdmBackendConfiguration.newBuilder();
		final CofdmBandwidth bandwidth = cofdmBackendBean.getBandwidth();
		final CofdmCarrierMode carrierMode = cofdmBackendBean
				.getCarrierMode();
		final CofdmCodeRate cofdmCodeRate = cofdmBackendBean
				.getCodeRate();
		final CofdmQamConstellation constellation = cofdmBackendBean
				.getConstellation();
		final Frequency frequency = cofdmBackendBean.getFrequency();
		final CofdmGuardIntervall cofdmGuardIntervall = cofdmBackendBean
				.getGuardInterval();
		final OutputGain outputGain = cofdmBackendBean.getOutputGain();
		// The output mode reuses QamModeEnum and toQamModus, so COFDM and QAM backends share one
		// set of modes.
		final QamModeEnum qamMode = cofdmBackendBean.getOutputMode();

		if (bandwidth != null) {
			cofdmBackendConfigurationBuilder.setBandwidth(toCofdmBandwidth(bandwidth));
		}
		if (carrierMode != null) {
			cofdmBackendConfigurationBuilder.setCarrierMode(toCofdmCarrierMode(carrierMode));
		}
		if (cofdmCodeRate != null) {
			cofdmBackendConfigurationBuilder.setCofdmCodeRate(toCofdmCodeRate(cofdmCodeRate));
		}
		if (constellation != null) {
			cofdmBackendConfigurationBuilder.setCofdmConstellation(toCofdmQamConstellation(constellation));
		}
		if (frequency != null) {
			cofdmBackendConfigurationBuilder.setFrequencyKHz(toFrequencyKhzForCofdm(frequency));
		}
		if (cofdmGuardIntervall != null) {
			cofdmBackendConfigurationBuilder.setGuardIntervall(toCofdmGuardInterval(cofdmGuardIntervall));
		}
		if (outputGain != null) {
			cofdmBackendConfigurationBuilder.setOutputGain(toOutputGain(outputGain));
		}
		if (qamMode != null) {
			cofdmBackendConfigurationBuilder.setOutputMode(toQamModus(qamMode));
		}
		return cofdmBackendConfigurationBuilder;
	}

	/**
	 * Sorts services through a TreeSet by their natural order, so the message lists them in that
	 * order whatever the input order. Beans whose compareTo returns 0 collapse into one, and a
	 * null list throws in the TreeSet constructor. Each field is set only when present.
	 */
	public static List<TsProcConfig.ServiceConfig.Builder> toServiceConfigs(
			final List<ServiceConfigurationBean> serviceConfigurationBeans) {

		final SortedSet<ServiceConfigurationBean> sortedServices = new TreeSet<ServiceConfigurationBean>(
				serviceConfigurationBeans);

		final List<TsProcConfig.ServiceConfig.Builder> serviceConfigBuilder = new ArrayList<TsProcConfig.ServiceConfig.Builder>();

		for (ServiceConfigurationBean iteratedServiceConfigurationBean : sortedServices) {

			final TsProcConfig.ServiceConfig.Builder oneServiceConfigBuilder = TsProcConfig.ServiceConfig.newBuilder();

			if (iteratedServiceConfigurationBean.getServiceId() != null) {
				oneServiceConfigBuilder.setSid(toIntFromServiceId(iteratedServiceConfigurationBean.getServiceId()));
			}
			if (iteratedServiceConfigurationBean.getChangeServiceId() != null) {
				oneServiceConfigBuilder.setChangeSid(toBoolean(iteratedServiceConfigurationBean.getChangeServiceId()));
			}
			if (iteratedServiceConfigurationBean.getChangedServiceId() != null) {
				oneServiceConfigBuilder.setChangedSid(toIntFromServiceId(iteratedServiceConfigurationBean.getChangedServiceId()));
			}
			if (iteratedServiceConfigurationBean.getFilterAction() != null) {
				oneServiceConfigBuilder.setFilterAction(toFilterAction(iteratedServiceConfigurationBean.getFilterAction()));
			}
			if (iteratedServiceConfigurationBean.getStickyServiceType() != null) {
				oneServiceConfigBuilder.setStickyServiceType(toIntFromServiceType(iteratedServiceConfigurationBean.getStickyServiceType()));
			}
			if (iteratedServiceConfigurationBean.getStickyServiceName() != null) {
				oneServiceConfigBuilder.setStickyServiceName(toStringFromServiceName(iteratedServiceConfigurationBean.getStickyServiceName()));
			}
			if (iteratedServiceConfigurationBean.getStickyUserNote() != null) {
				oneServiceConfigBuilder.setStickyUserNote(toStringFromUserNote(iteratedServiceConfigurationBean.getStickyUserNote()));
			}
			serviceConfigBuilder.add(oneServiceConfigBuilder);
		}

		return serviceConfigBuilder;
	}

	/**
	 * Same sorting and collapsing rules as toServiceConfigs, for the redundancy group's own
	 * service bean type; it sends a processing config and an ensurance flag instead of service id
	 * changes and a filter action.
	 */
	public static List<RedundancyGroupConfig.ServiceConfig.Builder> toRedundancyGroupServiceConfigs(
			final List<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean> serviceConfigurationBeans) {

		final SortedSet<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean> sortedServices = new TreeSet<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean>(
				serviceConfigurationBeans);

		final List<RedundancyGroupConfig.ServiceConfig.Builder> serviceConfigBuilder = new ArrayList<RedundancyGroupConfig.ServiceConfig.Builder>();

		for (de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean iteratedServiceConfigurationBean : sortedServices) {

			final RedundancyGroupConfig.ServiceConfig.Builder oneServiceConfigBuilder = RedundancyGroupConfig.ServiceConfig.newBuilder();

			if (iteratedServiceConfigurationBean.getServiceId() != null) {
				oneServiceConfigBuilder.setSid(toIntFromServiceId(iteratedServiceConfigurationBean.getServiceId()));
			}
			if (iteratedServiceConfigurationBean.getProcessingConfig() != null) {
				oneServiceConfigBuilder.setProcessingConfig(toProcessingConfig(iteratedServiceConfigurationBean.getProcessingConfig()));
			}
			if (iteratedServiceConfigurationBean.getStickyServiceType() != null) {
				oneServiceConfigBuilder.setStickyServiceType(toIntFromServiceType(iteratedServiceConfigurationBean.getStickyServiceType()));
			}
			if (iteratedServiceConfigurationBean.getStickyServiceName() != null) {
				oneServiceConfigBuilder.setStickyServiceName(toStringFromServiceName(iteratedServiceConfigurationBean.getStickyServiceName()));
			}
			if (iteratedServiceConfigurationBean.getStickyUserNote() != null) {
				oneServiceConfigBuilder.setStickyUserNote(toStringFromUserNote(iteratedServiceConfigurationBean.getStickyUserNote()));
			}
			if (iteratedServiceConfigurationBean.getEnsuranceEnabled() != null) {
				oneServiceConfigBuilder.setEnsuranceEnabled(toBoolean(iteratedServiceConfigurationBean.getEnsuranceEnabled()));
			}
			serviceConfigBuilder.add(oneServiceConfigBuilder);
		}

		return serviceConfigBuilder;
	}

	/**
	 * A null bean gives null so the caller leaves the container unset; otherwise every sorted
	 * service config is added.
	 */
	private static TsProcConfig.ServiceConfigContainer.Builder toServiceConfigContainer(
			final ServiceConfigurationContainerBean serviceConfigurationContainerBean) {
		if (serviceConfigurationContainerBean == null) {
			return null;
		}
		final TsProcConfig.ServiceConfigContainer.Builder serviceConfigBuilder = TsProcConfig.ServiceConfigContainer
				.newBuilder();

		for (TsProcConfig.ServiceConfig.Builder current : toServiceConfigs(serviceConfigurationContainerBean
				.getServiceConfigurationBeans())) {
			serviceConfigBuilder.addServiceConfig(current);
		}
		return serviceConfigBuilder;
	}

	/**
	 * Redundancy group counterpart of toServiceConfigContainer, with the same null handling.
	 */
	private static RedundancyGroupConfig.ServiceConfigContainer.Builder toRedundancyGroupServiceConfigContainer(
			final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean serviceConfigurationContainerBean) {
		if (serviceConfigurationContainerBean == null) {
			return null;
		}
		final RedundancyGroupConfig.ServiceConfigContainer.Builder serviceConfigBuilder = RedundancyGroupConfig.ServiceConfigContainer
				.newBuilder();

		for (RedundancyGroupConfig.ServiceConfig.Builder current : toRedundancyGroupServiceConfigs(serviceConfigurationContainerBean
				.getServiceConfigurationBeans())) {
			serviceConfigBuilder.addServiceConfig(current);
		}
		return serviceConfigBuilder;
	}

	/**
	 * A null list yields an empty list, so toTsProcessingConfig adds nothing. Beans are sorted and
	 * compare-equal ones collapse; the initial capacity uses the unsorted size and only sizes the
	 * array.
	 */
	private static List<TsProcConfig.ServiceProcessingConfig.Builder> toServiceProcessingConfigs(
			final List<ServiceProcessingConfigurationBean> serviceProcessingConfigurationBeans) {
		if (serviceProcessingConfigurationBeans == null) {
			return new ArrayList<TsProcConfig.ServiceProcessingConfig.Builder>();
		}

		final SortedSet<ServiceProcessingConfigurationBean> sortedServiceProcessings = new TreeSet<ServiceProcessingConfigurationBean>(
				serviceProcessingConfigurationBeans);

		final List<TsProcConfig.ServiceProcessingConfig.Builder> serviceProcessingConfigBuilders = new ArrayList<TsProcConfig.ServiceProcessingConfig.Builder>(
				serviceProcessingConfigurationBeans.size());

		for (ServiceProcessingConfigurationBean iteratedServiceProcessingConfigurationBean : sortedServiceProcessings) {
			final TsProcConfig.ServiceProcessingConfig.Builder serviceConfigBuilder = TsProcConfig.ServiceProcessingConfig
					.newBuilder();
			// The builder is added before it is filled, so every sorted bean yields an entry.
			serviceProcessingConfigBuilders.add(serviceConfigBuilder);
			// Every other field depends on the input index: a bean without one adds an empty
			// ServiceProcessingConfig, and its filter action, id range, snapshot and service
			// container are all skipped.
			if (iteratedServiceProcessingConfigurationBean.getInputIndex() != null) {
				serviceConfigBuilder.setInputIdx(toInputIndex(iteratedServiceProcessingConfigurationBean.getInputIndex()));
				if (iteratedServiceProcessingConfigurationBean.getDefaultFilterAction() != null) {
					serviceConfigBuilder.setDefaultAction(toFilterAction(iteratedServiceProcessingConfigurationBean
							.getDefaultFilterAction()));
				}
				// The id resolution range bounds are service ids here, while the PID variant uses
				// packet ids.
				if (iteratedServiceProcessingConfigurationBean.getIdResolutionRangeEnd() != null) {
					serviceConfigBuilder.setIdResolutionRangeEnd(toIntFromServiceId(iteratedServiceProcessingConfigurationBean
							.getIdResolutionRangeEnd()));
				}
				if (iteratedServiceProcessingConfigurationBean.getIdResolutionRangeStart() != null) {
					serviceConfigBuilder.setIdResolutionRangeStart(toIntFromServiceId(iteratedServiceProcessingConfigurationBean
							.getIdResolutionRangeStart()));
				}
				if (iteratedServiceProcessingConfigurationBean.getTsIdOnIdSnapshotBean() != null) {
					serviceConfigBuilder.setTsIdOnIdSnapshot(toTsIdOnIdSnapshot(iteratedServiceProcessingConfigurationBean
							.getTsIdOnIdSnapshotBean()));
				}
				// toServiceConfigContainer returns null for a missing container, which leaves the
				// field unset.
				final TsProcConfig.ServiceConfigContainer.Builder serviceConfigurationContainerBuilder = toServiceConfigContainer(iteratedServiceProcessingConfigurationBean
						.getServiceConfigurationContainerBean());
				if (serviceConfigurationContainerBuilder != null) {
					serviceConfigBuilder.setServiceConfigContainer(serviceConfigurationContainerBuilder);
				}
			}
		}

		return serviceProcessingConfigBuilders;
	}

	/**
	 * PID config mapper with the same sorted, collapsing behaviour as toServiceConfigs; a null
	 * list throws.
	 */
	public static List<TsProcConfig.PidConfig.Builder> toPidConfigs(
			final List<PidConfigurationBean> pidConfigurationBeans) {

		final SortedSet<PidConfigurationBean> sortedPidsConfigs = new TreeSet<PidConfigurationBean>(
				pidConfigurationBeans);

		final List<TsProcConfig.PidConfig.Builder> pidConfigBuilders = new ArrayList<TsProcConfig.PidConfig.Builder>();

		for (PidConfigurationBean iteratedPidConfigurationBean : sortedPidsConfigs) {
			final TsProcConfig.PidConfig.Builder onePidConfigBuilder = TsProcConfig.PidConfig.newBuilder();

			if (iteratedPidConfigurationBean.getChangedPacketId() != null) {
				onePidConfigBuilder.setChangedPid(toIntFromPacketId(iteratedPidConfigurationBean.getChangedPacketId()));
			}
			if (iteratedPidConfigurationBean.getChangePacketId() != null) {
				onePidConfigBuilder.setChangePid(toBoolean(iteratedPidConfigurationBean.getChangePacketId()));
			}
			if (iteratedPidConfigurationBean.getFilterAction() != null) {
				onePidConfigBuilder.setFilterAction(toFilterAction(iteratedPidConfigurationBean.getFilterAction()));
			}
			if (iteratedPidConfigurationBean.getPacketId() != null) {
				onePidConfigBuilder.setPid(toIntFromPacketId(iteratedPidConfigurationBean.getPacketId()));
			}
			if (iteratedPidConfigurationBean.getStickyStreamType() != null) {
				onePidConfigBuilder.setStickyStreamType(toIntFromStreamType(iteratedPidConfigurationBean.getStickyStreamType()));
			}
			if (iteratedPidConfigurationBean.getStickyUserNote() != null) {
				onePidConfigBuilder.setStickyUserNote(toStringFromUserNote(iteratedPidConfigurationBean.getStickyUserNote()));
			}
			pidConfigBuilders.add(onePidConfigBuilder);
		}

		return pidConfigBuilders;
	}

	/**
	 * Redundancy group PID variant: it sends a processing config instead of the change-PID flag
	 * and filter action.
	 */
	public static List<RedundancyGroupConfig.PidConfig.Builder> toRedundancyGroupPidConfigs(
			final List<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean> pidConfigurationBeans) {

		final SortedSet<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean> sortedPidsConfigs = new TreeSet<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean>(
				pidConfigurationBeans);

		final List<RedundancyGroupConfig.PidConfig.Builder> pidConfigBuilders = new ArrayList<RedundancyGroupConfig.PidConfig.Builder>();

		for (de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean iteratedPidConfigurationBean : sortedPidsConfigs) {
			final RedundancyGroupConfig.PidConfig.Builder onePidConfigBuilder = RedundancyGroupConfig.PidConfig.newBuilder();

			if (iteratedPidConfigurationBean.getProcessingConfig() != null) {
				onePidConfigBuilder.setProcessingConfig(toProcessingConfig(iteratedPidConfigurationBean.getProcessingConfig()));
			}
			if (iteratedPidConfigurationBean.getPacketId() != null) {
				onePidConfigBuilder.setPid(toIntFromPacketId(iteratedPidConfigurationBean.getPacketId()));
			}
			if (iteratedPidConfigurationBean.getStickyStreamType() != null) {
				onePidConfigBuilder.setStickyStreamType(toIntFromStreamType(iteratedPidConfigurationBean.getStickyStreamType()));
			}
			if (iteratedPidConfigurationBean.getStickyUserNote() != null) {
				onePidConfigBuilder.setStickyUserNote(toStringFromUserNote(iteratedPidConfigurationBean.getStickyUserNote()));
			}
			pidConfigBuilders.add(onePidConfigBuilder);
		}
		return pidConfigBuilders;
	}

	/**
	 * A null bean gives null; otherwise every sorted PID config is added.
	 */
	private static TsProcConfig.PidConfigContainer.Builder toPidConfigContainer(
			final PidConfigurationContainerBean pidConfigurationContainerBean) {
		if (pidConfigurationContainerBean == null) {
			return null;
		}
		final TsProcConfig.PidConfigContainer.Builder pidConfigBuilder = TsProcConfig.PidConfigContainer
				.newBuilder();

		for (TsProcConfig.PidConfig.Builder current : toPidConfigs(pidConfigurationContainerBean
				.getPidConfigurationBeans())) {
			pidConfigBuilder.addPidConfig(current);
		}
		return pidConfigBuilder;
	}

	/**
	 * Redundancy group counterpart of toPidConfigContainer, with the same null handling.
	 */
	private static RedundancyGroupConfig.PidConfigContainer.Builder toRedundancyGroupPidConfigContainer(
			final de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationContainerBean pidConfigurationContainerBean) {
		if (pidConfigurationContainerBean == null) {
			return null;
		}
		final RedundancyGroupConfig.PidConfigContainer.Builder pidConfigBuilder = RedundancyGroupConfig.PidConfigContainer
				.newBuilder();

		for (RedundancyGroupConfig.PidConfig.Builder current : toRedundancyGroupPidConfigs(pidConfigurationContainerBean
				.getPidConfigurationBeans())) {
			pidConfigBuilder.addPidConfig(current);
		}
		return pidConfigBuilder;
	}

	/**
	 * A redundancy group holds a single PID processing config, unlike the TS processing list; a
	 * null bean returns null so toRedundancyGroupConfig omits it.
	 */
	private static RedundancyGroupConfig.PidProcessingConfig.Builder toRedundancyGroupPidProcessingConfig(
			final de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean pidProcessingConfigurationBean) {
		if (pidProcessingConfigurationBean == null) {
			return null;
		}
		final RedundancyGroupConfig.PidProcessingConfig.Builder onePidProcessingConfigBuilder = RedundancyGroupConfig.PidProcessingConfig
				.newBuilder();
		if (pidProcessingConfigurationBean.getTsIdOnIdSnapshotBean() != null) {
			onePidProcessingConfigBuilder.setTsIdOnIdSnapshot(toTsIdOnIdSnapshot(pidProcessingConfigurationBean.getTsIdOnIdSnapshotBean()));
		}
		final RedundancyGroupConfig.PidConfigContainer.Builder pidConfigContainerBuilder = toRedundancyGroupPidConfigContainer(pidProcessingConfigurationBean
				.getPidConfigurationContainerBean());
		if (pidConfigContainerBuilder != null) {
			onePidProcessingConfigBuilder.setPidConfigContainer(pidConfigContainerBuilder);
		}
		return onePidProcessingConfigBuilder;
	}

	/**
	 * Same shape as toServiceProcessingConfigs: null gives an empty list, beans are sorted and
	 * collapsed, and every remaining bean yields an entry.
	 */
	private static List<TsProcConfig.PidProcessingConfig.Builder> toPidProcessingConfigs(
			final List<PidProcessingConfigurationBean> pidProcessingConfigurationBeans) {
		if (pidProcessingConfigurationBeans == null) {
			return new ArrayList<TsProcConfig.PidProcessingConfig.Builder>();
		}

		final SortedSet<PidProcessingConfigurationBean> sortedPidProcessings = new TreeSet<PidProcessingConfigurationBean>(
				pidProcessingConfigurationBeans);

		final List<TsProcConfig.PidProcessingConfig.Builder> pidProcessingConfigBuilders = new ArrayList<TsProcConfig.PidProcessingConfig.Builder>(
				pidProcessingConfigurationBeans.size());

		for (PidProcessingConfigurationBean iteratedPidProcessingConfigurationBean : sortedPidProcessings) {
			final TsProcConfig.PidProcessingConfig.Builder onePidProcessingConfigBuilder = TsProcConfig.PidProcessingConfig
					.newBuilder();
			pidProcessingConfigBuilders.add(onePidProcessingConfigBuilder);
			// As with services, the input index gates all other fields; a bean without it adds an
			// empty PidProcessingConfig.
			if (iteratedPidProcessingConfigurationBean.getInputIndex() != null) {
				onePidProcessingConfigBuilder.setInputIdx(toInputIndex(iteratedPidProcessingConfigurationBean.getInputIndex()));
				// Range bounds here are packet ids, converted with toIntFromPacketId.
				if (iteratedPidProcessingConfigurationBean.getIdResolutionRangeEnd() != null) {
					onePidProcessingConfigBuilder.setIdResolutionRangeEnd(toIntFromPacketId(iteratedPidProcessingConfigurationBean
							.getIdResolutionRangeEnd()));
				}
				if (iteratedPidProcessingConfigurationBean.getIdResolutionRangeStart() != null) {
					onePidProcessingConfigBuilder.setIdResolutionRangeStart(toIntFromPacketId(iteratedPidProcessingConfigurationBean
							.getIdResolutionRangeStart()));
				}
				if (iteratedPidProcessingConfigurationBean.getTsIdOnIdSnapshotBean() != null) {
					onePidProcessingConfigBuilder.setTsIdOnIdSnapshot(toTsIdOnIdSnapshot(iteratedPidProcessingConfigurationBean
							.getTsIdOnIdSnapshotBean()));
				}
				final TsProcConfig.PidConfigContainer.Builder pidConfigContainerBuilder = toPidConfigContainer(iteratedPidProcessingConfigurationBean
						.getPidConfigurationContainerBean());
				if (pidConfigContainerBuilder != null) {
					onePidProcessingConfigBuilder.setPidConfigContainer(pidConfigContainerBuilder);
				}
			}
		}
		return pidProcessingConfigBuilders;
	}

	/**
	 * Single service processing config for a redundancy group, with a default processing config
	 * where TS processing has a default filter action.
	 */
	private static RedundancyGroupConfig.ServiceProcessingConfig.Builder toRedundancyGroupServiceProcessingConfig(
			final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean serviceProcessingConfigurationBean) {
		if (serviceProcessingConfigurationBean == null) {
			return null;
		}
		final RedundancyGroupConfig.ServiceProcessingConfig.Builder oneServiceProcessingConfigBuilder = RedundancyGroupConfig.ServiceProcessingConfig
				.newBuilder();
		if (serviceProcessingConfigurationBean.getDefaultProcessingConfig() != null) {
			oneServiceProcessingConfigBuilder.setDefaultProcConfig(toProcessingConfig(serviceProcessingConfigurationBean
					.getDefaultProcessingConfig()));
		}
		if (serviceProcessingConfigurationBean.getTsIdOnIdSnapshotBean() != null) {
			oneServiceProcessingConfigBuilder.setTsIdOnIdSnapshot(toTsIdOnIdSnapshot(serviceProcessingConfigurationBean
					.getTsIdOnIdSnapshotBean()));
		}
		final RedundancyGroupConfig.ServiceConfigContainer.Builder serviceConfigContainerBuilder = toRedundancyGroupServiceConfigContainer(serviceProcessingConfigurationBean
				.getServiceConfigurationContainerBean());
		if (serviceConfigContainerBuilder != null) {
			oneServiceProcessingConfigBuilder.setServiceConfigContainer(serviceConfigContainerBuilder);
		}
		return oneServiceProcessingConfigBuilder;
	}

	/**
	 * Builds three optional parts, basic, service processing and PID processing; each helper
	 * returns null for a missing bean, leaving that part unset. A bean with all three missing
	 * still yields an empty RedundancyGroupConfiguration.
	 */
	private static RedundancyGroupConfig.RedundancyGroupConfiguration.Builder toRedundancyGroupConfig(
			final RedundancyGroupConfigurationBean redundancyGroupConfigurationBean) {
		final RedundancyGroupConfig.RedundancyGroupConfiguration.Builder redundancyGroupConfigBuilder = RedundancyGroupConfig.RedundancyGroupConfiguration
				.newBuilder();
		final RedundancyGroupConfig.BasicConfig.Builder basicConfigBuilder = toRedundancyGroupBasicConfig(redundancyGroupConfigurationBean
				.getBasicConfigurationBean());
		if (basicConfigBuilder != null) {
			redundancyGroupConfigBuilder.setBasicConfig(basicConfigBuilder);
		}
		final RedundancyGroupConfig.ServiceProcessingConfig.Builder serviceProcessingConfigBuilder = toRedundancyGroupServiceProcessingConfig(redundancyGroupConfigurationBean
				.getServiceProcessingConfigurationBean());
		if (serviceProcessingConfigBuilder != null) {
			redundancyGroupConfigBuilder.setServiceProcessingConfig(serviceProcessingConfigBuilder);
		}
		final RedundancyGroupConfig.PidProcessingConfig.Builder pidProcessingConfigBuilder = toRedundancyGroupPidProcessingConfig(redundancyGroupConfigurationBean
				.getPidProcessingConfigurationBean());
		if (pidProcessingConfigBuilder != null) {
			redundancyGroupConfigBuilder.setPidProcessingConfig(pidProcessingConfigBuilder);
		}
		return redundancyGroupConfigBuilder;
	}

	/**
	 * Redundancy group settings attach directly to UcpConfiguration.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final RedundancyGroupConfigurationBean redundancyGroupConfigurationBean) {
		final RedundancyGroupConfig.RedundancyGroupConfiguration.Builder redundancyGroupConfigurationBuilder = toRedundancyGroupConfig(redundancyGroupConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) redundancyGroupConfigurationBean);
		ucpConfigurationBuilder.setExtension(RedundancyGroupConfig.RedundancyGroupConfiguration.redundancyGroupConfiguration, redundancyGroupConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * The active path comes from two fields through toActiveRedundancyPath; for example mode
	 * BYPASS sends -1 whatever getActiveCam holds, and a null result leaves the path unset.
	 */
	private static RedundancyGroupConfig.BasicConfig.Builder toRedundancyGroupBasicConfig(
			final de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean basicConfigurationBean) {
		if (basicConfigurationBean == null) {
			return null;
		}
		final RedundancyGroupConfig.BasicConfig.Builder basicConfigBuilder = RedundancyGroupConfig.BasicConfig
				.newBuilder();
		final Integer activeRedundancyPath = toActiveRedundancyPath(
				basicConfigurationBean.getActiveRedundancyPathMode(),
				basicConfigurationBean.getActiveCam());
		if (activeRedundancyPath != null) {
			basicConfigBuilder.setActiveRedundancyPath(activeRedundancyPath);
		}
		final RedundancyGroupProcessingConfigOperatingModeEnum operatingMode = basicConfigurationBean
				.getOperatingMode();
		if (operatingMode != null) {
			basicConfigBuilder.setOperatingMode(toOperatingMode(operatingMode));
		}
		return basicConfigBuilder;
	}

	/**
	 * Five optional NIT basic fields; the fixed version number is sent as getNumber returns it,
	 * with no helper.
	 */
	private static TsProcConfig.NitActualBasicConfig.Builder toNitActualBasicConfig(
			final NitActualBasicConfigurationBean nitActualBasicConfigurationBean) {
		if (nitActualBasicConfigurationBean == null) {
			return null;
		}
		final TsProcConfig.NitActualBasicConfig.Builder nitActualBasicConfigBuilder = TsProcConfig.NitActualBasicConfig
				.newBuilder();
		if (nitActualBasicConfigurationBean.getChangedNetworkId() != null) {
			nitActualBasicConfigBuilder.setChangedNetworkId(toIntFromNetworkId(nitActualBasicConfigurationBean.getChangedNetworkId()));
		}
		if (nitActualBasicConfigurationBean.getChangeNetworkId() != null) {
			nitActualBasicConfigBuilder.setChangeNetworkId(toBoolean(nitActualBasicConfigurationBean.getChangeNetworkId()));
		}
		if (nitActualBasicConfigurationBean.getFixedVersionNumber() != null) {
			nitActualBasicConfigBuilder.setFixedVersionNumber(nitActualBasicConfigurationBean.getFixedVersionNumber().getNumber());
		}
		if (nitActualBasicConfigurationBean.getFixVersionNumber() != null) {
			nitActualBasicConfigBuilder.setFixVersionNumber(toBoolean(nitActualBasicConfigurationBean.getFixVersionNumber()));
		}
		if (nitActualBasicConfigurationBean.getProcessingActive() != null) {
			nitActualBasicConfigBuilder.setProcessingActive(toBoolean(nitActualBasicConfigurationBean.getProcessingActive()));
		}
		return nitActualBasicConfigBuilder;
	}

	/**
	 * A null bean gives null; otherwise TS loop entries are added in their input order.
	 */
	private static TsProcConfig.TsLoopEntryContainer.Builder toTsLoopEntryContainer(
			final TsLoopentryContainerBean tsLoopentryContainerBean) {
		if (tsLoopentryContainerBean == null) {
			return null;
		}
		final TsProcConfig.TsLoopEntryContainer.Builder tsLoopEntryContainerBuilder = TsProcConfig.TsLoopEntryContainer
				.newBuilder();

		for (TsProcConfig.TsLoopEntry.Builder current : toTsLoopEntries(tsLoopentryContainerBean
				.getTsLoopEntryBeans())) {
			tsLoopEntryContainerBuilder.addTsLoopEntry(current);
		}
		return tsLoopEntryContainerBuilder;
	}

	/**
	 * Each of the three parts is checked for null before its helper is called, so the null returns
	 * inside those helpers are not relied on here.
	 */
	private static TsProcConfig.NitActualProcessingConfig.Builder toNitActualProcessingConfig(
			final NitActualProcessingConfigurationBean nitActualProcessingConfigurationBean) {
		if (nitActualProcessingConfigurationBean == null) {
			return null;
		}
		final TsProcConfig.NitActualProcessingConfig.Builder nitActualProcessingConfigBuilder = TsProcConfig.NitActualProcessingConfig
				.newBuilder();
		final NitActualBasicConfigurationBean nitBasicConfigBean = nitActualProcessingConfigurationBean.getNitActualBasicConfiguration();
		if (nitBasicConfigBean != null) {
			nitActualProcessingConfigBuilder
					.setNitActualBasicConfig(toNitActualBasicConfig(nitBasicConfigBean));
		}

		// The NIT snapshot's TS loop entries become the TS loop descriptors to add.
		final TsLoopentryContainerBean tsLoopEntryContainer = nitActualProcessingConfigurationBean.getNitSnapshot();
		if (tsLoopEntryContainer != null) {
			nitActualProcessingConfigBuilder
					.setNitTsLoopDescriptorsToAdd(toTsLoopEntryContainer(tsLoopEntryContainer));
		}

		// The raw descriptor container becomes the network loop descriptors to add;
		// toRawDescriptorContainer has no null check of its own, so this check is required.
		final RawDescriptorContainerBean rawDescriptorContainerBean = nitActualProcessingConfigurationBean.getRawDescriptorContainer();
		if (rawDescriptorContainerBean != null) {
			nitActualProcessingConfigBuilder
					.setNitNetworkLoopDescriptorsToAdd(toRawDescriptorContainer(rawDescriptorContainerBean));
		}
		return nitActualProcessingConfigBuilder;
	}

	/**
	 * TS processing settings attach directly to UcpConfiguration.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final TsProcessingConfigurationBean tsProcessingConfigurationBean) {
		final TsProcConfig.TsProcessingConfig.Builder tsProcessingConfigBuilder = toTsProcessingConfig(tsProcessingConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) tsProcessingConfigurationBean);
		ucpConfigurationBuilder.setExtension(TsProcConfig.TsProcessingConfig.tsProcessingConfig, tsProcessingConfigBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * This is the base of every UCP configuration and only sets the component index. Each
	 * type-specific overload calls it. A bean with no component index gives a configuration with
	 * the index unset.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toBaseUcpConfiguration(
			final ComponentConfigurationBean<?> componentConfigurationBean) {
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfiguration = ConfigurationCommands.UcpConfiguration
				.newBuilder();
		final ComponentIndex componentIndex = componentConfigurationBean.getComponentIndex();
		if (componentIndex != null) {
			ucpConfiguration.setComponentIndex(toIntFromComponentIndex(componentIndex));
		}
		return ucpConfiguration;
	}

	/**
	 * The DVB standard selection is the only universal frontend field.
	 */
	private static UniversalDvbFeConfig.UniversalDvbFeConfiguration.Builder toUniversalDvbFrontendConfig(
			final UniversalDvbFrontendConfigurationBean universalDvbFrontendConfigurationBean) {
		final UniversalDvbFeConfig.UniversalDvbFeConfiguration.Builder universalDvbFeConfiguration = UniversalDvbFeConfig.UniversalDvbFeConfiguration
				.newBuilder();
		final UniversalDvbFrontendStandardSelection dvbStandardSelection = universalDvbFrontendConfigurationBean
				.getDvbStandardSelection();
		if (dvbStandardSelection != null) {
			universalDvbFeConfiguration.setDvbStandardSelection(toDvbStandardSelection(dvbStandardSelection));
		}
		return universalDvbFeConfiguration;
	}

	/**
	 * The input type is the only universal input field; null leaves it unset.
	 */
	private static UniversalDvbInputConfig.UniversalDvbInputConfiguration.Builder toUniversalDvbInputConfig(
			final UniversalDvbInputConfigurationBean universalDvbInputConfigurationBean) {
		final UniversalDvbInputConfig.UniversalDvbInputConfiguration.Builder universalDvbInputConfiguration = UniversalDvbInputConfig.UniversalDvbInputConfiguration
				.newBuilder();
		if (universalDvbInputConfigurationBean.getInputType() != null) {
			universalDvbInputConfiguration.setInputTypeSelection(toInputTypeSelection(universalDvbInputConfigurationBean.getInputType()));
		}
		return universalDvbInputConfiguration;
	}

	/**
	 * Universal DVB inputs attach directly to UcpConfiguration, like the other inputs.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final UniversalDvbInputConfigurationBean universalDvbInputConfigurationBean) {
		final UniversalDvbInputConfig.UniversalDvbInputConfiguration.Builder universalDvbInputConfigurationBuilder = toUniversalDvbInputConfig(universalDvbInputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) universalDvbInputConfigurationBean);
		ucpConfigurationBuilder.setExtension(UniversalDvbInputConfig.UniversalDvbInputConfiguration.universalDvbInputConfiguration,
				universalDvbInputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Universal DVB frontend, nested under FrontendConfiguration like the other frontends.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final UniversalDvbFrontendConfigurationBean universalDvbFrontendConfigurationBean) {
		final UniversalDvbFeConfig.UniversalDvbFeConfiguration.Builder universalDvbFeConfigurationBuilder = toUniversalDvbFrontendConfig(universalDvbFrontendConfigurationBean);
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = toFrontendConfig(universalDvbFrontendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) universalDvbFrontendConfigurationBean);
		frontendConfigurationBuilder.setExtension(UniversalDvbFeConfig.UniversalDvbFeConfiguration.universalDvbFeConfiguration,
				universalDvbFeConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration, frontendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Each flag is true only when the bean value equals the named constant, so any other constant
	 * gives false. The changed TS id and ON id are narrowed to int with intValue. A null bean
	 * gives null.
	 */
	private static TsProcConfig.BasicConfig.Builder toBasicConfig(
			final BasicConfigurationBean basicConfigurationBean) {
		if (basicConfigurationBean == null) {
			return null;
		}
		final TsProcConfig.BasicConfig.Builder basicConfigBuilder = TsProcConfig.BasicConfig.newBuilder();
		if (basicConfigurationBean.getChangeOriginalNetworkId() != null) {
			basicConfigBuilder.setChangeOnId(basicConfigurationBean.getChangeOriginalNetworkId().equals(ChangeOnId.TRUE));
		}
		if (basicConfigurationBean.getChangeTsId() != null) {
			basicConfigBuilder.setChangeTsId(basicConfigurationBean.getChangeTsId().equals(ChangeTsIdFlag.TRUE));
		}
		if (basicConfigurationBean.getChangedTransportStreamId() != null) {
			basicConfigBuilder.setChangedTsId(basicConfigurationBean.getChangedTransportStreamId().getValue().intValue());
		}
		if (basicConfigurationBean.getChangedOriginalNetworkId() != null) {
			basicConfigBuilder.setChangedOnId(basicConfigurationBean.getChangedOriginalNetworkId().getValue().intValue());
		}
		if (basicConfigurationBean.getTransportStreamProcessingActive() != null) {
			basicConfigBuilder.setPidProcessingActive(basicConfigurationBean.getTransportStreamProcessingActive().equals(PidProcessingActive.TRUE));
		}
		if (basicConfigurationBean.getServiceProcessingActive() != null) {
			basicConfigBuilder.setServiceProcessingActive(basicConfigurationBean.getServiceProcessingActive().equals(
					PidProcessingActive2.TRUE));
		}
		if (basicConfigurationBean.getTransportStreamProcessing() != null) {
			basicConfigBuilder.setProcessingActive(basicConfigurationBean.getTransportStreamProcessing().equals(
					TransportStreamProcessingActive.ACTIVE));
		}
		return basicConfigBuilder;
	}

	/**
	 * Assembles the full TS processing config: basic, CAT, LCD and NIT parts are optional single
	 * messages added only when their helper returns non-null, then the service and PID processing
	 * lists are appended in sorted order.
	 */
	private static TsProcConfig.TsProcessingConfig.Builder toTsProcessingConfig(
			final TsProcessingConfigurationBean tsProcessingConfigurationBean) {
		final TsProcConfig.TsProcessingConfig.Builder tsProcessingConfigBuilder = TsProcConfig.TsProcessingConfig
				.newBuilder();
		final TsProcConfig.BasicConfig.Builder basicConfig = toBasicConfig(tsProcessingConfigurationBean.getBasicConfigurationBean());
		if (basicConfig != null) {
			tsProcessingConfigBuilder.setBasicConfig(basicConfig);
		}
		final TsProcConfig.CatProcessingConfig.Builder catProcessingConfig = toCatProcessingConfig(tsProcessingConfigurationBean.getCatProcessingConfigurationBean());
		if (catProcessingConfig != null) {
			tsProcessingConfigBuilder.setCatProcessingConfig(catProcessingConfig);
		}
		final TsProcConfig.LogicalChannelDescriptorConfigContainer.Builder logicalChannelDescriptorConfigurationBean = toLogicalChannelDescriptorContainer(tsProcessingConfigurationBean.getLogicalChannelDescriptorConfigurationContainerBean());
		if (logicalChannelDescriptorConfigurationBean != null) {
			tsProcessingConfigBuilder.setLogicalChannelDescriptorContainer(logicalChannelDescriptorConfigurationBean);
		}
		final TsProcConfig.NitActualProcessingConfig.Builder nitActualProcessingConfigurationBuilder = toNitActualProcessingConfig(tsProcessingConfigurationBean.getNitActualProcessingConfigurationBean());
		if (nitActualProcessingConfigurationBuilder != null) {
			tsProcessingConfigBuilder.setNitActualProcessingConfig(nitActualProcessingConfigurationBuilder);
		}
		// toServiceProcessingConfigs turns a null list into an empty one, so no null check is
		// needed here; the same holds for the PID loop below.
		for (TsProcConfig.ServiceProcessingConfig.Builder iteratedBuilder : toServiceProcessingConfigs(tsProcessingConfigurationBean
				.getServiceProcessingConfigurationBeans())) {
			tsProcessingConfigBuilder.addServiceProcessingConfig(iteratedBuilder);
		}
		for (TsProcConfig.PidProcessingConfig.Builder iteratedBuilder : toPidProcessingConfigs(tsProcessingConfigurationBean
				.getPidProcessingConfigurationBeans())) {
			tsProcessingConfigBuilder.addPidProcessingConfig(iteratedBuilder);
		}
		return tsProcessingConfigBuilder;
	}

	/**
	 * A null bean gives null. Snapshot, protocol version and descriptor list are set
	 * independently; a container whose descriptor list is null throws inside
	 * toLogicalChannelDescriptorConfigs.
	 */
	private static TsProcConfig.LogicalChannelDescriptorConfigContainer.Builder toLogicalChannelDescriptorContainer(
			final LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptorConfigurationContainerBean) {
		if (logicalChannelDescriptorConfigurationContainerBean == null) {
			return null;
		}
		final TsProcConfig.LogicalChannelDescriptorConfigContainer.Builder lcdConfigurationBuilder = TsProcConfig.LogicalChannelDescriptorConfigContainer
				.newBuilder();

		if (logicalChannelDescriptorConfigurationContainerBean.getTsOnIdGroupBean() != null) {
			lcdConfigurationBuilder.setTsIdOnIdSnapshot(toTsIdOnIdSnapshot(logicalChannelDescriptorConfigurationContainerBean
					.getTsOnIdGroupBean()));
		}
		final ProtocolVersionBean protocolVersionBean = logicalChannelDescriptorConfigurationContainerBean.getProtocolVersionBean();
		if (protocolVersionBean != null) {
			lcdConfigurationBuilder.setProtocolVersionInformation(toProtocolVersion(protocolVersionBean));
		}

		for (TsProcConfig.LogicalChannelDescriptorConfig.Builder current : toLogicalChannelDescriptorConfigs(logicalChannelDescriptorConfigurationContainerBean
				.getLogicalChannelDescriptors())) {
			lcdConfigurationBuilder.addLogicalChannelDescriptorConfig(current);
		}
		return lcdConfigurationBuilder;
	}

	/**
	 * Expects a non-null bean; toNitActualProcessingConfig checks before calling.
	 */
	private static TsProcConfig.RawDescriptorContainer.Builder toRawDescriptorContainer(
			final RawDescriptorContainerBean rawDescriptorContainerBean) {
		final TsProcConfig.RawDescriptorContainer.Builder rawDescriptorContainerBuilder = TsProcConfig.RawDescriptorContainer
				.newBuilder();

		for (TsProcessingTypes.RawDescriptorData.Builder current : toRawDescriptorDataBuilders(rawDescriptorContainerBean
				.getRawDescriptorDataBeans())) {
			rawDescriptorContainerBuilder.addRawDescriptorData(current);
		}
		return rawDescriptorContainerBuilder;
	}

	/**
	 * Sorts logical channel descriptors by natural order and collapses compare-equal ones, as the
	 * service mapper does; each of six fields is set only when present.
	 */
	public static List<TsProcConfig.LogicalChannelDescriptorConfig.Builder> toLogicalChannelDescriptorConfigs(
			final List<LogicalChannelDescriptorConfigurationBean> logicalChannelDescriptorConfigurationBeans) {

		final SortedSet<LogicalChannelDescriptorConfigurationBean> sortedStuff = new TreeSet<LogicalChannelDescriptorConfigurationBean>(
				logicalChannelDescriptorConfigurationBeans);

		final List<TsProcConfig.LogicalChannelDescriptorConfig.Builder> logicalChannelDescriptorConfigsBuilder = new ArrayList<TsProcConfig.LogicalChannelDescriptorConfig.Builder>();

		for (LogicalChannelDescriptorConfigurationBean iteratedLogicalChannelDescriptorConfigurationBean : sortedStuff) {

			final TsProcConfig.LogicalChannelDescriptorConfig.Builder oneserviceConfigBuilder = TsProcConfig.LogicalChannelDescriptorConfig
					.newBuilder();

			if (iteratedLogicalChannelDescriptorConfigurationBean.getServiceId() != null) {
				oneserviceConfigBuilder.setSid(toIntFromServiceId(iteratedLogicalChannelDescriptorConfigurationBean.getServiceId()));
			}
			if (iteratedLogicalChannelDescriptorConfigurationBean.getLogicalChannelNumber() != null) {
				oneserviceConfigBuilder.setLogicalChannelNumber(toLogicalChannelNumber(iteratedLogicalChannelDescriptorConfigurationBean
						.getLogicalChannelNumber()));
			}
			if (iteratedLogicalChannelDescriptorConfigurationBean.getVisibleService() != null) {
				oneserviceConfigBuilder.setVisibleServiceFlag(toBoolean(iteratedLogicalChannelDescriptorConfigurationBean
						.getVisibleService()));
			}

			if (iteratedLogicalChannelDescriptorConfigurationBean.getStickyServiceType() != null) {
				oneserviceConfigBuilder.setStickyServiceType(toIntFromServiceType(iteratedLogicalChannelDescriptorConfigurationBean
						.getStickyServiceType()));
			}

			if (iteratedLogicalChannelDescriptorConfigurationBean.getStickyServiceName() != null) {
				oneserviceConfigBuilder.setStickyServiceName(toStringFromServiceName(iteratedLogicalChannelDescriptorConfigurationBean
						.getStickyServiceName()));
			}

			if (iteratedLogicalChannelDescriptorConfigurationBean.getStickyUserNote() != null) {
				oneserviceConfigBuilder.setStickyUserNote(toStringFromUserNote(iteratedLogicalChannelDescriptorConfigurationBean
						.getStickyUserNote()));
			}
			logicalChannelDescriptorConfigsBuilder.add(oneserviceConfigBuilder);
		}

		return logicalChannelDescriptorConfigsBuilder;
	}

	/**
	 * IP backend settings nest under BackendConfiguration like the QAM and COFDM backends.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final IpBackendConfigurationBean ipBackendConfigurationBean) {

		final IpBeConfig.IpBackendConfiguration.Builder ipBackendConfigurationBuilder = toIpBackendConfig(ipBackendConfigurationBean);
		final BackendConfig.BackendConfiguration.Builder backendConfigurationBuilder = toBackendConfig(ipBackendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) ipBackendConfigurationBean);
		backendConfigurationBuilder.setExtension(IpBeConfig.IpBackendConfiguration.ipBackendConfiguration,
				ipBackendConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(BackendConfig.BackendConfiguration.backendConfiguration, backendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * One optional MPTS stream plus a sorted list of SPTS streams; both go through
	 * toIpStreamConfig, so they share one field mapping.
	 */
	private static IpBeConfig.IpBackendConfiguration.Builder toIpBackendConfig(
			final IpBackendConfigurationBean ipBackendConfigurationBean) {

		final IpBeConfig.IpBackendConfiguration.Builder ipBackendConfigurationBuilder = IpBeConfig.IpBackendConfiguration.newBuilder();
		if (ipBackendConfigurationBean.getStreamingMode() != null) {
			ipBackendConfigurationBuilder.setStreamingMode(toStreamingMode(ipBackendConfigurationBean.getStreamingMode()));
		}
		if (ipBackendConfigurationBean.getMptsConfigurationBean() != null) {
			ipBackendConfigurationBuilder.setMptsConfig(toIpStreamConfig(ipBackendConfigurationBean.getMptsConfigurationBean()));
		}

		// toIpStreamConfigs returns an empty list for a null SPTS list, so no SPTS entries are
		// added then.
		for (IpBeConfig.IpStreamConfig.Builder current : toIpStreamConfigs(ipBackendConfigurationBean.getSptsConfigurationBeans())) {
			ipBackendConfigurationBuilder.addSptsConfigs(current);
		}
		return ipBackendConfigurationBuilder;
	}

	/**
	 * A null list gives an empty list; otherwise streams are sorted by natural order and
	 * compare-equal beans collapse.
	 */
	private static List<IpBeConfig.IpStreamConfig.Builder> toIpStreamConfigs(
			final List<IpStreamConfigurationBean> ipStreamConfigurationBeans) {
		if (ipStreamConfigurationBeans == null) {
			return new ArrayList<IpBeConfig.IpStreamConfig.Builder>();
		}

		final SortedSet<IpStreamConfigurationBean> sortedStuff = new TreeSet<IpStreamConfigurationBean>(
				ipStreamConfigurationBeans);

		final List<IpBeConfig.IpStreamConfig.Builder> ipStreamConfigBuilders = new ArrayList<IpBeConfig.IpStreamConfig.Builder>(ipStreamConfigurationBeans.size());

		for (IpStreamConfigurationBean iteratedIpStreamConfigurationBean : sortedStuff) {

			final IpBeConfig.IpStreamConfig.Builder oneIpStreamConfigBuilder = toIpStreamConfig(iteratedIpStreamConfigurationBean);

			if (oneIpStreamConfigBuilder != null) {
				ipStreamConfigBuilders.add(oneIpStreamConfigBuilder);
			}
		}

		return ipStreamConfigBuilders;
	}

	/**
	 * A null bean gives null; nine optional fields are each set only when present. The stream
	 * index uses toInt on InputOutputIndex2.
	 */
	private static IpBeConfig.IpStreamConfig.Builder toIpStreamConfig(
			final IpStreamConfigurationBean ipStreamConfigurationBean) {

		if (ipStreamConfigurationBean == null) {
			return null;
		}

		final IpBeConfig.IpStreamConfig.Builder ipStreamConfigBuilder = IpBeConfig.IpStreamConfig
				.newBuilder();

		if (ipStreamConfigurationBean.getBackendActive() != null) {
			ipStreamConfigBuilder.setActive(toBoolean(ipStreamConfigurationBean.getBackendActive()));
		}
		if (ipStreamConfigurationBean.getDestIpAddress() != null) {
			ipStreamConfigBuilder.setDestIpAddress(toBytesFromIpAddress(ipStreamConfigurationBean.getDestIpAddress()));
		}
		if (ipStreamConfigurationBean.getDestPortNumber() != null) {
			ipStreamConfigBuilder.setDestPortNumber(toIntFromPortNumber(ipStreamConfigurationBean.getDestPortNumber()));
		}
		if (ipStreamConfigurationBean.getServiceId() != null) {
			ipStreamConfigBuilder.setServiceId(toIntFromServiceId(ipStreamConfigurationBean.getServiceId()));
		}
		if (ipStreamConfigurationBean.getServiceIdConfigured() != null) {
			ipStreamConfigBuilder.setServiceIdConfigured(toBoolean(ipStreamConfigurationBean.getServiceIdConfigured()));
		}
		if (ipStreamConfigurationBean.getStreamIndex() != null) {
			ipStreamConfigBuilder.setStreamIdx(toInt(ipStreamConfigurationBean.getStreamIndex()));
		}
		if (ipStreamConfigurationBean.getStreamProtocolType() != null) {
			ipStreamConfigBuilder.setStreamProtocolType(toStreamProtocolType(ipStreamConfigurationBean.getStreamProtocolType()));
		}
		if (ipStreamConfigurationBean.getTsIdOnIdSnapshotBean() != null) {
			ipStreamConfigBuilder.setTsIdOnIdSnapshot(toTsIdOnIdSnapshot(ipStreamConfigurationBean.getTsIdOnIdSnapshotBean()));
		}
		if (ipStreamConfigurationBean.getEnableSapAnnouncement() != null) {
			ipStreamConfigBuilder.setEnableSAPAnnouncement(toBoolean(ipStreamConfigurationBean.getEnableSapAnnouncement()));
		}
		
		return ipStreamConfigBuilder;
	}

	/**
	 * IP frontend, nested under FrontendConfiguration like the other frontends.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final IpFrontendConfigurationBean ipFrontendConfigurationBean) {

		final IpFeConfig.IpFrontendConfiguration.Builder ipFrontendConfigurationBuilder = toIpFrontendConfig(ipFrontendConfigurationBean);
		final FrontendConfig.FrontendConfiguration.Builder frontendConfigurationBuilder = toFrontendConfig(ipFrontendConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) ipFrontendConfigurationBean);
		frontendConfigurationBuilder.setExtension(IpFeConfig.IpFrontendConfiguration.ipFrontendConfiguration,
				ipFrontendConfigurationBuilder.build());
		ucpConfigurationBuilder.setExtension(FrontendConfig.FrontendConfiguration.frontendConfiguration, frontendConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * Description, address, port, protocol and reception mode are each optional.
	 */
	private static IpFeConfig.IpFrontendConfiguration.Builder toIpFrontendConfig(
			final IpFrontendConfigurationBean ipFrontendConfigurationBean) {

		final IpFeConfig.IpFrontendConfiguration.Builder ipFrontendConfigurationBuilder = IpFeConfig.IpFrontendConfiguration.newBuilder();
		if (ipFrontendConfigurationBean.getDescription() != null) {
			ipFrontendConfigurationBuilder.setDescription(toDvbStringFromRaw(ipFrontendConfigurationBean.getDescription()));
		}
		if (ipFrontendConfigurationBean.getDestIpAddress() != null) {
			ipFrontendConfigurationBuilder.setDestIpAddress(toBytesFromIpAddress(ipFrontendConfigurationBean.getDestIpAddress()));
		}
		if (ipFrontendConfigurationBean.getPortNumber() != null) {
			ipFrontendConfigurationBuilder.setPortNumber(toIntFromPortNumber(ipFrontendConfigurationBean.getPortNumber()));
		}
		if (ipFrontendConfigurationBean.getStreamProtocolType() != null) {
			ipFrontendConfigurationBuilder.setStreamProtocolType(toStreamProtocolType(ipFrontendConfigurationBean.getStreamProtocolType()));
		}
		if (ipFrontendConfigurationBean.getReceptionMode() != null) {
			ipFrontendConfigurationBuilder.setReceptionMode(toReceptionMode(ipFrontendConfigurationBean.getReceptionMode()));
		}
		// SSM addresses are appended in the order getAddresses returns them; a present list with
		// no addresses adds nothing.
		if (ipFrontendConfigurationBean.getSsmIpAddressList() != null) {
			for (IpAddress iteratedaddress : ipFrontendConfigurationBean.getSsmIpAddressList().getAddresses()) {
				ipFrontendConfigurationBuilder.addSsmIpAddressList(toBytesFromIpAddress(iteratedaddress));
			}
		}
		return ipFrontendConfigurationBuilder;
	}

	/**
	 * IP output and IP input both attach a message whose only content is the network interface
	 * config.
	 */
	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final IpOutputConfigurationBean ipOutputConfigurationBean) {

		final IpOutputConfig.IpOutputConfiguration.Builder ipOutputConfigurationBuilder = toIpOutputConfig(ipOutputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) ipOutputConfigurationBean);
		ucpConfigurationBuilder.setExtension(IpOutputConfig.IpOutputConfiguration.ipOutputConfiguration, ipOutputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	private static IpOutputConfig.IpOutputConfiguration.Builder toIpOutputConfig(
			final IpOutputConfigurationBean ipOutputConfigurationBean) {

		final IpOutputConfig.IpOutputConfiguration.Builder ipOutputConfigurationBuilder = IpOutputConfig.IpOutputConfiguration.newBuilder();
		if (ipOutputConfigurationBean.getNetworkIfConfiguration() != null) {
			ipOutputConfigurationBuilder.setNetworkIfConfig(toNetworkIfConfig(ipOutputConfigurationBean.getNetworkIfConfiguration()));
		}
		return ipOutputConfigurationBuilder;
	}

	private static ConfigurationCommands.UcpConfiguration.Builder toUcpConfiguration(
			final IpInputConfigurationBean ipInputConfigurationBean) {

		final IpInputConfig.IpInputConfiguration.Builder ipInputConfigurationBuilder = toIpInputConfig(ipInputConfigurationBean);
		final ConfigurationCommands.UcpConfiguration.Builder ucpConfigurationBuilder = toBaseUcpConfiguration((ComponentConfigurationBean<?>) ipInputConfigurationBean);
		ucpConfigurationBuilder.setExtension(IpInputConfig.IpInputConfiguration.ipInputConfiguration, ipInputConfigurationBuilder.build());
		return ucpConfigurationBuilder;
	}

	/**
	 * The network interface config is set only when the bean has one.
	 */
	private static IpInputConfig.IpInputConfiguration.Builder toIpInputConfig(
			final IpInputConfigurationBean ipInputConfigurationBean) {

		final IpInputConfig.IpInputConfiguration.Builder ipInputConfigurationBuilder = IpInputConfig.IpInputConfiguration.newBuilder();
		if (ipInputConfigurationBean.getNetworkIfConfiguration() != null) {
			ipInputConfigurationBuilder.setNetworkIfConfig(toNetworkIfConfig(ipInputConfigurationBean.getNetworkIfConfiguration()));
		}
		return ipInputConfigurationBuilder;
	}

	/**
	 * A null bean returns null, though both callers check first. The gateway goes through
	 * toByteString while the interface address uses toBytesFromIpAddress; each of five fields is
	 * optional.
	 */
	private static IpCommon.NetworkIfConfig.Builder toNetworkIfConfig(
			final NetworkIfConfigurationBean networkIfConfigurationBean) {

		if (networkIfConfigurationBean == null) {
			return null;
		}

		final IpCommon.NetworkIfConfig.Builder networkIfConfigBuilder = IpCommon.NetworkIfConfig.newBuilder();

		if (networkIfConfigurationBean.getDefaultGateway() != null) {
			networkIfConfigBuilder.setDefaultGateway(toByteString(networkIfConfigurationBean.getDefaultGateway()));
		}
		if (networkIfConfigurationBean.getIpAddress() != null) {
			networkIfConfigBuilder.setIpAddress(toBytesFromIpAddress(networkIfConfigurationBean.getIpAddress()));
		}
		if (networkIfConfigurationBean.getNetworkType() != null) {
			networkIfConfigBuilder.setNetworkType(toNetworkType(networkIfConfigurationBean.getNetworkType()));
		}
		if (networkIfConfigurationBean.getSubNetMask() != null) {
			networkIfConfigBuilder.setSubNetMask(toIntFromNetMask(networkIfConfigurationBean.getSubNetMask()));
		}
		if (networkIfConfigurationBean.getInterfaceUp() != null) {
			networkIfConfigBuilder.setInterfaceUP(toBoolean(networkIfConfigurationBean.getInterfaceUp()));
		}

		return networkIfConfigBuilder;
	}

	/**
	 * Sorts input ports by natural order, collapsing compare-equal ones; a null list throws. Every
	 * sorted port adds an entry.
	 */
	private static List<TsRoutingConfig.InputPort.Builder> toInputPorts(
			final List<InputPortBean> inputPortBeans) {
		final SortedSet<InputPortBean> sortedInputPorts = new TreeSet<InputPortBean>(inputPortBeans);
		final List<TsRoutingConfig.InputPort.Builder> inputPortBuilders = new ArrayList<TsRoutingConfig.InputPort.Builder>(
				inputPortBeans.size());
		for (InputPortBean iteratedInputPortBean : sortedInputPorts) {
			final TsRoutingConfig.InputPort.Builder inputPortBuilder = TsRoutingConfig.InputPort.newBuilder();
			inputPortBuilders.add(inputPortBuilder);
			// Without an index the port entry stays empty and its reference is not read; with one,
			// the reference is added only when toPortRefId returns non-null.
			if (iteratedInputPortBean.getIndex() != null) {
				inputPortBuilder.setInputIndex(toInputIndex(iteratedInputPortBean.getIndex()));
				final TsRoutingTypes.PortRefId.Builder portRefIdBuilder = toPortRefId(iteratedInputPortBean.getInputRef());
				if (portRefIdBuilder != null) {
					inputPortBuilder.setInputRef(portRefIdBuilder);
				}
			}
		}
		return inputPortBuilders;
	}

	/**
	 * A null bean gives null; component index and port type are each optional, and a port type
	 * with no case in toPortType throws.
	 */
	private static TsRoutingTypes.PortRefId.Builder toPortRefId(final PortRefIdBean portRefIdBean) {
		if (portRefIdBean == null) {
			return null;
		}
		final TsRoutingTypes.PortRefId.Builder portRefIdBuilder = TsRoutingTypes.PortRefId.newBuilder();
		if (portRefIdBean.getComponentIndex() != null) {
			portRefIdBuilder.setComponentIndex(toIntFromComponentIndex(portRefIdBean.getComponentIndex()));
		}
		if (portRefIdBean.getPortType() != null) {
			portRefIdBuilder.setPortType(toPortType(portRefIdBean.getPortType()));
		}
		return portRefIdBuilder;
	}

	/**
	 * Shared by every routing-port overload: copies the response status and then the input ports.
	 */
	private static TsRoutingConfig.RoutingPort.Builder toRoutingPort(
			final RoutingConfigBean<? extends RoutingConfigBean> routingConfigBean) {
		final TsRoutingConfig.RoutingPort.Builder routingPortBuilder = TsRoutingConfig.RoutingPort.newBuilder();
		final TsRoutingConfigResponseStatus responseStatus = routingConfigBean.getRoutingConfig();
		// A null status leaves the field as built; OK maps to null and the field is cleared, so
		// only error statuses are ever sent.
		if (responseStatus != null) {
			final TsRoutingConfig.RoutingConfigResponseStatus status = toRoutingConfigResponseStatus(responseStatus);
			if (status != null) {
				routingPortBuilder.setRoutingConfigRespStatus(status);
			} else {
				routingPortBuilder.clearRoutingConfigRespStatus();
			}
		}
		// getInputPorts must not return null, since toInputPorts has no null guard.
		for (TsRoutingConfig.InputPort.Builder inputPortBuilder : toInputPorts(routingConfigBean.getInputPorts())) {
			routingPortBuilder.addInputPorts(inputPortBuilder);
		}
		return routingPortBuilder;
	}

    /**
     * The result has one builder per distinct bean that some branch handles. Its order follows
     * HashMap iteration, not the order of the input list, so callers cannot rely on input order. A
     * null element throws at copy().
     */
    public static List<ConfigurationCommands.UcpConfiguration.Builder> toUcpConfigurations(
            final List<ComponentConfigurationBean<?>> componentConfigBeans) {
		// Collects the builders unbuilt, so callers can still change them before building.
		List<ConfigurationCommands.UcpConfiguration.Builder> ucpConfigurations = new LinkedList<ConfigurationCommands.UcpConfiguration.Builder>();

		// remove duplicates: equal beans are merged into the first copy
		final Map<ConfigurationBean<?>, ConfigurationBean<?>> dedublicatedBeanMap = new HashMap<ConfigurationBean<?>, ConfigurationBean<?>>();
		// Duplicates are found through the beans' own equals and hashCode, because each copy is
		// both the key and the value in the map. mergeFrom changes the bean that is already a key. It
		// must therefore leave every field that equals and hashCode read unchanged, or later
		// lookups would miss that entry and the same bean could be converted twice.
		for (final ConfigurationBean<?> configBean : componentConfigBeans) {
			// mergeFrom is only ever called on objects returned by copy(), and only those objects are
			// converted below. The elements of the caller's list are never passed to mergeFrom.
			final ConfigurationBean<?> clonedBean = (ConfigurationBean<?>) configBean.copy();
			// The lookup uses the copy, so the first copy of each group of equal beans stays as
			// key and value and later copies are merged into it.
			final ConfigurationBean<?> bean = dedublicatedBeanMap.get(clonedBean);
			if (bean != null) {
				((ConfigurationBean) bean).mergeFrom(clonedBean);
			} else {
				// First occurrence of this bean: the copy is stored as its own key.
				dedublicatedBeanMap.put(clonedBean, clonedBean);
			}
		}
		// convert beans to Protobuf config messages
		for (final ConfigurationBean<?> configBean : dedublicatedBeanMap.values()) {

			// Tests run in this order and a bean is handled by the first branch it matches, so a
			// subtype check must stay ahead of any supertype check; moving a branch can send a
			// bean to a different overload.
			if (configBean instanceof DiseqcInputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((DiseqcInputConfigurationBean) configBean));
			} else if (configBean instanceof SatInputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((SatInputConfigurationBean) configBean));
			} else if (configBean instanceof DvbTInputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((DvbTInputConfigurationBean) configBean));
			} else if (configBean instanceof DvbCInputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((DvbCInputConfigurationBean) configBean));
			} else if (configBean instanceof UniversalDvbInputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((UniversalDvbInputConfigurationBean) configBean));
			} else if (configBean instanceof AsiFrontendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((AsiFrontendConfigurationBean) configBean));
			} else if (configBean instanceof DvbTFrontendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((DvbTFrontendConfigurationBean) configBean));
			} else if (configBean instanceof DvbCFrontendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((DvbCFrontendConfigurationBean) configBean));
			} else if (configBean instanceof SatFrontendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((SatFrontendConfigurationBean) configBean));
			} else if (configBean instanceof UniversalDvbFrontendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((UniversalDvbFrontendConfigurationBean) configBean));
			} else if (configBean instanceof QamBackendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((QamBackendConfigurationBean) configBean));
			} else if (configBean instanceof CofdmBackendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((CofdmBackendConfigurationBean) configBean));
			} else if (configBean instanceof TsProcessingConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((TsProcessingConfigurationBean) configBean));
			} else if (configBean instanceof TsProcessingControllerBean) {
				ucpConfigurations.add(toUcpConfiguration((TsProcessingControllerBean) configBean));
			} else if (configBean instanceof RedundancyGroupControllerBean) {
				ucpConfigurations.add(toUcpConfiguration((RedundancyGroupControllerBean) configBean));
			} else if (configBean instanceof QamBackendBean) {
				ucpConfigurations.add(toUcpConfiguration((QamBackendBean) configBean));
			} else if (configBean instanceof CofdmBackendBean) {
				ucpConfigurations.add(toUcpConfiguration((CofdmBackendBean) configBean));
			} else if (configBean instanceof IpBackendBean) {
				// skipped, no UCP configuration is produced for this bean
			} else if (configBean instanceof AsiBackendBean) {
				ucpConfigurations.add(toUcpConfiguration((AsiBackendBean) configBean));
			} else if (configBean instanceof ExternalOutLeftBean) {
				ucpConfigurations.add(toUcpConfiguration((ExternalOutLeftBean) configBean));
			} else if (configBean instanceof ExternalOutRightBean) {
				ucpConfigurations.add(toUcpConfiguration((ExternalOutRightBean) configBean));
			} else if (configBean instanceof CamControllerConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((CamControllerConfigurationBean) configBean));
			} else if (configBean instanceof RedundancyGroupConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((RedundancyGroupConfigurationBean) configBean));
			} else if (configBean instanceof AmplifierConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((AmplifierConfigurationBean) configBean));
			} else if (configBean instanceof IpInputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((IpInputConfigurationBean) configBean));
			} else if (configBean instanceof IpFrontendConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((IpFrontendConfigurationBean) configBean));
			} else if (configBean instanceof IpOutputConfigurationBean) {
				ucpConfigurations.add(toUcpConfiguration((IpOutputConfigurationBean) configBean));
			} else if (configBean instanceof IpBackendConfigurationBean) {
				// IpBackendConfigurationBean carries the IP backend settings, while the
				// IpBackendBean routing port above produces nothing.
				ucpConfigurations.add(toUcpConfiguration((IpBackendConfigurationBean) configBean));
			} else {
				// Unsupported beans are logged at warn level and dropped; the conversion continues
				// with the remaining beans.
				logger.warn("Dumped the following unsupported bean: "
						+ configBean.toString());
			}

		}
		return ucpConfigurations;
	}
}

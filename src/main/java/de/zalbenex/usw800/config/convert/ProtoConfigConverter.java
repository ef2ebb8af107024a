/*
 * Converts UCP configuration protobuf messages into the bean objects of the config layer. The main
 * entry point, toUcpConfigurations, walks a list of UcpConfiguration messages. For each one,
 * toUcpConfigurationBean picks a converter by the extension the message carries and then stamps
 * the component index on the result. Each converter copies only the fields the proto reports as
 * present, and nested messages are converted depth-first through smaller to*Bean helpers down to
 * enum and value-type mappers. Most repeated fields pass through TreeSets and come back sorted,
 * with equal-comparing entries collapsed, while raw descriptors, TS loop entries and SSM address
 * lists keep input order. Messages matching no known extension are logged and dropped, and beans
 * equal to an earlier one are merged into it.
 */
package de.zalbenex.usw800.config.convert;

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
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.config.basic.BasicConfigurationBean;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.NitActualBasicConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.PidConfigurationBean;
import de.zalbenex.usw800.config.basic.PidConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.PidProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.RawDescriptorContainerBean;
import de.zalbenex.usw800.config.basic.RawDescriptorDataBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsLoopEntryBean;
import de.zalbenex.usw800.config.basic.TsLoopentryContainerBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.backend.beans.RoutingConfigBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.QamConstellationEnum;
import de.zalbenex.usw800.config.enums.CaPmtListMode;
import de.zalbenex.usw800.config.enums.CaPmtUpdateMode;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsRoutingConfigResponseStatus;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.config.enums.DiseqcMode;
import de.zalbenex.usw800.config.enums.DvbCQamConstellation;
import de.zalbenex.usw800.config.enums.DvbTBandwidth;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.AbstractSatInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.frontend.convert.ProtoConverters;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ChangeTsIdFlag;
import de.zalbenex.usw800.value.ChangeNetworkId;
import de.zalbenex.usw800.value.ChangeNetworkId2;
import de.zalbenex.usw800.value.ChangeOnId;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.value.ChangePId;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DiseqcCommand;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.EnsuranceEnabled;
import de.zalbenex.usw800.value.FrontendActive;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.HasLink2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.LcdLogicalChannelNumber;
import de.zalbenex.usw800.value.LcdVisibleServiceFlag;
import de.zalbenex.usw800.value.LnbIndex;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.PidProcessingActive;
import de.zalbenex.usw800.value.PowerSupplyActive;
import de.zalbenex.usw800.value.Preemphasis;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.PidProcessingActive2;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.SsmIpAddressList;
import de.zalbenex.usw800.value.StreamType;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.value.AssociatedRedundancyGroupSet;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.CamActive;
import de.zalbenex.usw800.value.CamForceTransportStream;
import de.zalbenex.usw800.value.CamNote;
import de.zalbenex.usw800.value.CamTransportStreamFlag;
import de.zalbenex.usw800.value.CaPmtOptimizationEnabled;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.OperatorId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.modulation.FixedVersion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

/**
 * <p>
 * Static helpers for transforming proto UCP configurations into their bean
 * representations used by the USW800 config layer.
 * </p>
 */
public final class ProtoConfigConverter extends ProtoConverters
{
		
	/**
	 * Receives warn-level entries whenever a message is dropped; each entry is a one-line header
	 * followed by the full proto text, so the dropped content can be inspected afterwards.
	 */
	private static final Logger log = Logger.getLogger( ProtoConfigConverter.class );

	/**
	 * Copies the fields shared by every backend message onto a bean already built for one specific
	 * backend type. Each field is set only when the proto has it, so an absent field leaves
	 * whatever the subtype converter or the bean constructor put there. toBackendBean calls this
	 * right after the type-specific converter.
	 */
	private static void applyBackendConfig( BackendConfigurationBean<? extends BackendConfigurationBean> target,
			BackendConfig.BackendConfiguration config )
	{
		if ( config.hasBackendActive() )
		{
			target.setBackendActive( toBackendActive( config.getBackendActive() ) );
		}
		if ( config.hasRefOutputComponentIndex() )
		{
			// The referenced output is stored through the same toComponentIndex that
			// applyUcpConfig uses for the bean's own index, so both indices share one value type.
			target.setRefOutputComponentIndex( toComponentIndex( config.getRefOutputComponentIndex() ) );
		}
	}

	/**
	 * Frontend counterpart of applyBackendConfig. It is called by toFrontendBean on the bean
	 * returned by each frontend-specific converter and adds only the fields common to all frontend
	 * messages, each guarded by its has-check.
	 */
	private static void applyFrontendConfig( FrontendConfigurationBean<? extends FrontendConfigurationBean> target,
			FrontendConfig.FrontendConfiguration config )
	{
		if ( config.hasFrontendActive() )
		{
			target.setFrontendActive( toFrontendActive( config.getFrontendActive() ) );
		}
		if ( config.hasRefInputComponentIndex() )
		{
			// The referenced input becomes a ComponentIndex, the same type used for the
			// component's own index.
			target.setRefInputComponentIndex( toComponentIndex( config.getRefInputComponentIndex() ) );
		}
	}

	/**
	 * Applies the satellite input fields that the plain and the DiSEqC sat input beans have in
	 * common. toSatInputBean calls it on whichever bean it built, so both variants receive band,
	 * LNB type, LO frequencies, polarisation and satellite id from the same outer message.
	 */
	private static void applySatInputConfig( AbstractSatInputConfigurationBean<? extends AbstractSatInputConfigurationBean> target,
			SatInputConfig.SatInputConfiguration config )
	{
		if ( config.hasBand() )
		{
			target.setBand( toSatLnbBand( config.getBand() ) );
		}
		if ( config.hasLnbTyp() )
		{
			// The proto getter is named getLnbTyp. Its string is wrapped unchanged in UswLnbType,
			// with no parsing or validation here.
			target.setLnbType( toLnbType( config.getLnbTyp() ) );
		}
		if ( config.hasLoFrequencyHighBandKHz() )
		{
			// LO frequencies are taken as whole kHz and wrapped without scaling. For example,
			// 9750000 becomes a Frequency of 9750000 kHz.
			target.setLoFrequencyHighBand( toLoFrequencyHighBand( config.getLoFrequencyHighBandKHz() ) );
		}
		if ( config.hasLoFrequencyLowBandKHz() )
		{
			target.setLoFrequencyLowBand( toLoFrequencyLowBand( config.getLoFrequencyLowBandKHz() ) );
		}
		if ( config.hasPolarisation() )
		{
			target.setPolarisation( toSatLnbPolarisation( config.getPolarisation() ) );
		}
		if ( config.hasSatId() )
		{
			// The satellite id is narrowed to a short inside toSatId before wrapping; see that
			// method for the effect on large values.
			target.setSatId( toSatId( config.getSatId() ) );
		}
	}

	/**
	 * Sets only the component index from the outer UcpConfiguration. toUcpConfigurationBean calls
	 * it last, and only on non-null results, so every bean it returns carries the index whenever
	 * the outer message has one.
	 */
	private static void applyUcpConfig( ComponentConfigurationBean<? extends ComponentConfigurationBean> target,
			ConfigurationCommands.UcpConfiguration config )
	{
		if ( config.hasComponentIndex() )
		{
			target.setComponentIndex( toComponentIndex( config.getComponentIndex() ) );
		}
	}

	/**
	 * The raw int is wrapped in an UnsignedInt with no scaling or range check here;
	 * toAmplifierBean is its only caller.
	 */
	private static Preemphasis toPreemphasis( final int value )
	{
		return new Preemphasis( new UnsignedInt( value ) );
	}

	/**
	 * Decodes the single active-path int into a mode. -2 gives AUTOMATIC, -1 gives BYPASS, and
	 * every other value gives STATIC, including 0, positive values and other negatives such as -3.
	 * For STATIC, toRedundancyBasicBean reuses the same int as the active CAM index.
	 */
	private static ActiveRedundancyPathModeEnum toRedundancyPath( final int value )
	{
		switch ( value )
		{
			case -2:
			{
				return ActiveRedundancyPathModeEnum.AUTOMATIC;
			}
			case -1:
			{
				return ActiveRedundancyPathModeEnum.BYPASS;
			}
			default:
			{
				return ActiveRedundancyPathModeEnum.STATIC;
			}
		}
	}

	/**
	 * Maps the CAM flag for automatic closing of CAM-initiated MMI: true gives TRUE and false
	 * gives FALSE. Only toCamBean uses it.
	 */
	private static AutomaticClosingOfCamInitiatedMMI toAutoCloseMmiFlag( final boolean srcEnabled )
	{
		if ( srcEnabled )
		{
			return AutomaticClosingOfCamInitiatedMMI.TRUE;
		}
		return AutomaticClosingOfCamInitiatedMMI.FALSE;
	}

	/**
	 * Wraps the boolean directly. It is used for a backend's active flag in applyBackendConfig and
	 * also for the per-stream active flag in toIpStreamBean.
	 */
	private static BackendActive toBackendActive( final boolean rawAvailable )
	{
		return new BackendActive( rawAvailable );
	}

	/**
	 * True gives ACTIVATED and false gives DEACTIVATED; toCamBean stores the result as the CAM's
	 * active state.
	 */
	private static CamActive toCamActive( final boolean srcEnabled )
	{
		if ( srcEnabled )
		{
			return CamActive.ACTIVATED;
		}
		return CamActive.DEACTIVATED;
	}

	/**
	 * Used for the CAM forceTS field. A true value gives ALWAYS and a false value gives AUTO, so
	 * the bean has no separate off state for this setting.
	 */
	private static CamForceTransportStream toForceFlag( final boolean srcEnabled )
	{
		if ( srcEnabled )
		{
			return CamForceTransportStream.ALWAYS;
		}
		return CamForceTransportStream.AUTO;
	}

	/**
	 * Used for the CAM functionality-assurance field: true gives ON and false gives OFF.
	 */
	private static CamTransportStreamFlag toAssuranceFlag( final boolean srcEnabled )
	{
		if ( srcEnabled )
		{
			return CamTransportStreamFlag.ON;
		}
		return CamTransportStreamFlag.OFF;
	}

	/**
	 * The note string is wrapped unchanged; any length or content limits belong to CamNote.
	 */
	private static CamNote toCamNote( final String input )
	{
		return new CamNote( input );
	}

	/**
	 * Maps the two list modes by name. The switch has no default, so any other constant falls
	 * through to the RuntimeException, which names the constant. Nothing in this class catches it,
	 * so it ends the whole toUcpConfigurations call rather than dropping just one message.
	 */
	private static CaPmtListMode toCapmtListMode( CamControllerConfig.capmtListMode input )
	{
		switch ( input )
		{
			case CAM_FIRST_MORE_MORE_LAST:
				return CaPmtListMode.CAM_FIRST_MORE_MORE_LAST;
			case CAM_ONLY_ADD_ADD:
				return CaPmtListMode.CAM_ONLY_ADD_ADD;
		}

		throw new RuntimeException( "Unknown CaPmtListMode type: " + input.toString() );
	}

	private static CaPmtOptimizationEnabled toOptimizationFlag( final boolean srcEnabled )
	{
		if ( srcEnabled )
		{
			return CaPmtOptimizationEnabled.ENABLED;
		}
		return CaPmtOptimizationEnabled.DISABLED;
	}

	/**
	 * Same pattern as toCapmtListMode: REPLACE and UPDATE map by name, and any other constant
	 * throws with its name in the message.
	 */
	private static CaPmtUpdateMode toCapmtUpdateMode( CamControllerConfig.capmtUpdateMode input )
	{
		switch ( input )
		{
			case CAM_REPLACE:
				return CaPmtUpdateMode.CAM_REPLACE;
			case CAM_UPDATE:
				return CaPmtUpdateMode.CAM_UPDATE;
		}
		throw new RuntimeException( "Unknown CaPmtUpdateMode type: " + input.toString() );
	}

	/**
	 * Builds a NetworkId through UnsignedShort. Only the NIT changed-network-id uses it; original
	 * network ids in toTsBasicBean and toTsLoopEntryBeans go through toNetworkId instead.
	 */
	private static NetworkId toNetworkIdValue( final int rawValue )
	{
		return new NetworkId( new UnsignedShort( rawValue ) );
	}

	/**
	 * The operator id is wrapped in an UnsignedByte with the int passed as is; unlike
	 * toServiceTypeValue, no narrowing to short happens first.
	 */
	private static OperatorId toOperatorIdValue( final int value )
	{
		return new OperatorId( new UnsignedByte( value ) );
	}

	/**
	 * Builds a TransportStreamId through UnsignedShort for the changed TS id of the basic TS
	 * config. TS loop entries use wrapTsId instead.
	 */
	private static TransportStreamId toTransportIdValue( final int rawValue )
	{
		return new TransportStreamId( new UnsignedShort( rawValue ) );
	}

	/**
	 * This and the Change* mappers that follow each turn a proto boolean into its own two-value
	 * flag type, with true giving TRUE and false giving FALSE. They differ only in the target type
	 * each setter requires; this one feeds the NIT change-network-id flag.
	 */
	private static ChangeNetworkId2 toChangeNetworkIdFlag( final boolean b )
	{
		if ( b )
		{
			return ChangeNetworkId2.TRUE;
		}
		return ChangeNetworkId2.FALSE;
	}

	private static ChangeOnId toChangeOnId( final boolean b )
	{
		if ( b )
		{
			return ChangeOnId.TRUE;
		}
		return ChangeOnId.FALSE;
	}

	/**
	 * Feeds the CAT processing config's change-operator-id flag.
	 */
	private static ChangeOperatorId toChangeOperatorId( final boolean inValue )
	{
		if ( inValue )
		{
			return ChangeOperatorId.TRUE;
		}
		return ChangeOperatorId.FALSE;
	}

	/**
	 * Feeds the per-PID change flag in toPidBeans.
	 */
	private static ChangePId toChangePid( final boolean rawActive )
	{
		if ( rawActive )
		{
			return ChangePId.TRUE;
		}
		return ChangePId.FALSE;
	}

	/**
	 * Used both for a service's change-SID flag and for the IP stream's serviceIdConfigured field,
	 * so both end up as ChangeSIdFlag values.
	 */
	private static ChangeSIdFlag toChangeSidFlag( final boolean flag )
	{
		if ( flag )
		{
			return ChangeSIdFlag.TRUE;
		}
		return ChangeSIdFlag.FALSE;
	}

	/**
	 * Feeds the basic TS config's change-TS-id flag.
	 */
	private static ChangeTsIdFlag toChangeTsIdFlag( final boolean changedFlag )
	{
		if ( changedFlag )
		{
			return ChangeTsIdFlag.TRUE;
		}
		return ChangeTsIdFlag.FALSE;
	}

	/**
	 * Per IP stream: true enables the SAP announcement flag on the stream bean.
	 */
	private static EnableSapAnnouncement toEnableSapAnnouncement( final boolean boolSap )
	{
		if ( boolSap )
		{
			return EnableSapAnnouncement.TRUE;
		}
		return EnableSapAnnouncement.FALSE;
	}

	/**
	 * Converts the COFDM backend frequency. Like every frequency helper in this class it delegates
	 * to toKHzValue, so each frequency field here is read as a whole number of kHz.
	 */
	private static Frequency toFrequencyKHz( final int rawValue )
	{
		return toKHzValue( rawValue );
	}

	/**
	 * Maps the four COFDM bandwidths by number. The proto constants use a lowercase z and the bean
	 * constants an uppercase Z, and any other constant throws with its name.
	 */
	private static CofdmBandwidth toCofdmBandwidth( CofdmBackendConfig.CofdmBandwidth input )
	{
		switch ( input )
		{
			case BW_5MHz:
				return CofdmBandwidth.BW_5MHZ;
			case BW_6MHz:
				return CofdmBandwidth.BW_6MHZ;
			case BW_7MHz:
				return CofdmBandwidth.BW_7MHZ;
			case BW_8MHz:
				return CofdmBandwidth.BW_8MHZ;
		}
		throw new RuntimeException( "Unknown CofdmBandwidth type: " + input.toString() );
	}

	/**
	 * Maps the two carrier modes, 2K and 8K; any other constant throws.
	 */
	private static CofdmCarrierMode toCofdmCarrierMode( CofdmBackendConfig.CofdmCarrierMode input )
	{
		switch ( input )
		{
			case MODE_2K:
				return CofdmCarrierMode.MODE_2K;
			case MODE_8K:
				return CofdmCarrierMode.MODE_8K;
		}
		throw new RuntimeException( "Unknown CofdmCarrierMode type: " + input.toString() );
	}

	/**
	 * Maps the five proto code rates onto the bean's CR_ constants with the same fractions, for
	 * example CODERATE_3_4 to CR_3_4; any other constant throws.
	 */
	private static CofdmCodeRate toCofdmCodeRate( CofdmBackendConfig.CofdmCodeRate input )
	{
		switch ( input )
		{
			case CODERATE_1_2:
				return CofdmCodeRate.CR_1_2;
			case CODERATE_2_3:
				return CofdmCodeRate.CR_2_3;
			case CODERATE_3_4:
				return CofdmCodeRate.CR_3_4;
			case CODERATE_5_6:
				return CofdmCodeRate.CR_5_6;
			case CODERATE_7_8:
				return CofdmCodeRate.CR_7_8;
		}
		throw new RuntimeException( "Unknown CofdmCodeRate type: " + input.toString() );
	}

	/**
	 * Maps the four guard-interval fractions by name; any other constant throws with its name.
	 */
	private static CofdmGuardIntervall toCofdmGuardInterval( CofdmBackendConfig.CofdmGuardIntervall intervall )
	{
		switch ( intervall )
		{
			case GUARD_1_16:
				return CofdmGuardIntervall.GUARD_1_16;
			case GUARD_1_32:
				return CofdmGuardIntervall.GUARD_1_32;
			case GUARD_1_4:
				return CofdmGuardIntervall.GUARD_1_4;
			case GUARD_1_8:
				return CofdmGuardIntervall.GUARD_1_8;
		}
		throw new RuntimeException( "Unknown CofdmGuardIntervall type: " + intervall.toString() );
	}

	/**
	 * Converts the COFDM output gain. Like toQamOutputGain it goes straight to toOutputGain, so
	 * both backends store the raw int unscaled.
	 */
	private static OutputGain toLevelGain( final int rawOutputGain )
	{
		return toOutputGain( rawOutputGain );
	}

	/**
	 * Converts a service-processing default action. The table is identical to toFilterAction:
	 * FA_BLOCK gives BLOCK, FA_PASS gives PASS and FA_DEFAULT gives DEFAULT, and any other
	 * constant throws.
	 */
	private static TsProcessingFilterAction toDefaultFilterAction(
			final TsProcessingTypes.FilterAction inputFilterAction )
	{
		switch ( inputFilterAction )
		{
			case FA_BLOCK:
				return TsProcessingFilterAction.BLOCK;
			case FA_PASS:
				return TsProcessingFilterAction.PASS;
			case FA_DEFAULT:
				return TsProcessingFilterAction.DEFAULT;
		}
		throw new RuntimeException( "Unknown FilterAction type: " + inputFilterAction.toString() );
	}

	/**
	 * Used for a network interface's default gateway; it produces the same IpAddress that
	 * toByteStringBean builds for the other address fields.
	 */
	private static IpAddress toByteStringValue( final ByteString ipAddress )
	{
		return toByteStringBean( ipAddress );
	}

	/**
	 * The command bytes are copied out with toByteArray, which returns a fresh array, so the bean
	 * does not share storage with the proto message. An empty ByteString gives a zero-length
	 * command.
	 */
	private static DiseqcCommand toDiseqcCommand( final ByteString value )
	{
		return new DiseqcCommand( value.toByteArray() );
	}

	/**
	 * Maps the four DiSEqC modes by name; any other constant throws, with the constant in the
	 * message.
	 */
	private static DiseqcMode toDiseqcMode( SatInputConfig.DiSEqCMode inputMode )
	{
		switch ( inputMode )
		{
			case ANALOG_SIGNALING:
				return DiseqcMode.ANALOG_SIGNALING;
			case DISEQC_1_0:
				return DiseqcMode.DISEQC_1_0;
			case DISEQC_CMD:
				return DiseqcMode.DISEQC_CMD;
			case DISEQC_OFF:
				return DiseqcMode.DISEQC_OFF;
		}
		throw new RuntimeException( "Unknown DiSEqCMode:" + inputMode.toString() );
	}

	/**
	 * Maps eight DVB-C constellations, from QPSK up to QAM4096, each to the same-named bean
	 * constant. The cases are not in size order, but the mapping is one-to-one, and any other
	 * constant throws.
	 */
	private static DvbCQamConstellation toDvbcQamConstellation(
			DvbcFeConfig.DvbcQamConstellation inputConstellation )
	{
		switch ( inputConstellation )
		{
			case QPSK:
				return DvbCQamConstellation.QPSK;
			case QAM16:
				return DvbCQamConstellation.QAM16;
			case QAM64:
				return DvbCQamConstellation.QAM64;
			case QAM256:
				return DvbCQamConstellation.QAM256;
			case QAM1024:
				return DvbCQamConstellation.QAM1024;
			case QAM4096:
				return DvbCQamConstellation.QAM4096;
			case QAM128:
				return DvbCQamConstellation.QAM128;
			case QAM32:
				return DvbCQamConstellation.QAM32;
		}
		throw new RuntimeException( "Unknown CofdmQamConstellation type: " + inputConstellation.toString() );
	}

	/**
	 * Maps six terrestrial bandwidths, including 1.7 MHz and 10 MHz, which the COFDM backend table
	 * lacks. Any other constant throws with its name.
	 */
	private static DvbTBandwidth toDvbtBandwidth( TerFrontendConfig.DvbtBandwidth inputBandwidth )
	{
		switch ( inputBandwidth )
		{
			case BW_1_7MHz:
				return DvbTBandwidth.BW_1_7MHZ;
			case BW_5MHz:
				return DvbTBandwidth.BW_5MHZ;
			case BW_6MHz:
				return DvbTBandwidth.BW_6MHZ;
			case BW_7MHz:
				return DvbTBandwidth.BW_7MHZ;
			case BW_8MHz:
				return DvbTBandwidth.BW_8MHZ;
			case BW_10MHz:
				return DvbTBandwidth.BW_10MHZ;
		}
		throw new RuntimeException( "Unknown DvbtBandwidth type: " + inputBandwidth.toString() );
	}

	/**
	 * Used for the DVB-C and DVB-T frontend frequencies, which are read as kHz through toKHzValue.
	 */
	private static Frequency toDvbFrequency( int input )
	{
		return toKHzValue( input );
	}

	/**
	 * Converts the ensurance flag of a redundancy-group service config.
	 */
	private static EnsuranceEnabled toEnsuranceFlag( final boolean inValue )
	{
		if ( inValue )
		{
			return EnsuranceEnabled.TRUE;
		}
		return EnsuranceEnabled.FALSE;
	}

	/**
	 * Converts the filter action of a PID or a TS service config, with the same three-way table as
	 * toDefaultFilterAction.
	 */
	private static TsProcessingFilterAction toFilterAction(
			final TsProcessingTypes.FilterAction inputFilterAction )
	{
		switch ( inputFilterAction )
		{
			case FA_BLOCK:
				return TsProcessingFilterAction.BLOCK;
			case FA_PASS:
				return TsProcessingFilterAction.PASS;
			case FA_DEFAULT:
				return TsProcessingFilterAction.DEFAULT;
		}
		throw new RuntimeException( "Unknown FilterAction type: " + inputFilterAction.toString() );
	}

	/**
	 * Builds the fixed NIT version value through FixedVersion.of from the raw int; only
	 * toNitBasicBean calls it.
	 */
	private static @Nonnull
	FixedVersion toFixedVersion( final int rawValue )
	{
		return FixedVersion.of( rawValue );
	}

	/**
	 * Returns ChangeNetworkId.TRUE or FALSE for the flag. toNitBasicBean uses it for the
	 * fix-version-number flag, so that setter receives a ChangeNetworkId value.
	 */
	private static @Nonnull
	ChangeNetworkId toTypedFlag( final boolean flag )
	{
		return flag ? ChangeNetworkId.TRUE : ChangeNetworkId.FALSE;
	}

	/**
	 * Central frequency builder for the whole class. The int is widened to long, and
	 * BigDecimal.valueOf makes an exact decimal of it, so 474000 stays 474000 kHz with no
	 * rounding. A negative int also passes through unchanged.
	 */
	private static Frequency toKHzValue( final int frequencyKhz )
	{
		return new Frequency( BigDecimal.valueOf( frequencyKhz ), Frequency.FrequencyUnit.KHZ );
	}

	/**
	 * Wraps the frontend active flag directly, the frontend twin of toBackendActive.
	 */
	private static FrontendActive toFrontendActive( final boolean enabled )
	{
		return new FrontendActive( enabled );
	}

	/**
	 * Wraps the raw int in an UnsignedInt. It is used for routing input-port indices and for the
	 * input index of the PID and service processing configs.
	 */
	private static InputOutputIndex toInputIndexValue( final int rawIndex )
	{
		return new InputOutputIndex( new UnsignedInt( rawIndex ) );
	}

	/**
	 * Maps the five universal input types by name (cable, sat, terrestrial, IP and ASI); any other
	 * constant throws.
	 */
	private static UniversalDvbInputTypeSelection toInputTypeSelection(
			final UniversalDvbInputConfig.InputTypeSelection inputType )
	{
		switch ( inputType )
		{
			case CABLE_INPUT:
				return UniversalDvbInputTypeSelection.CABLE_INPUT;
			case SAT_INPUT:
				return UniversalDvbInputTypeSelection.SAT_INPUT;
			case TER_INPUT:
				return UniversalDvbInputTypeSelection.TER_INPUT;
			case IP_INPUT:
				return UniversalDvbInputTypeSelection.IP_INPUT;
			case ASI_INPUT:
				return UniversalDvbInputTypeSelection.ASI_INPUT;
		}
		throw new RuntimeException( "Unknown InputTypeSelection type: " + inputType.toString() );
	}

	/**
	 * Builds an IpAddress from a copy of the ByteString's bytes. The array length is whatever the
	 * proto holds, for example 4 bytes gives a 4-element array, and no length check happens here.
	 */
	private static IpAddress toByteStringBean( final ByteString destIpAddress )
	{
		return new IpAddress( destIpAddress.toByteArray() );
	}

	/**
	 * Maps the interfaceUP flag of a network interface onto HasLink2.
	 */
	private static HasLink2 toInterfaceUp( final boolean linkUp )
	{
		return linkUp ? HasLink2.TRUE : HasLink2.FALSE;
	}

	/**
	 * Builds the logical channel number through UnsignedShort, with the int passed unchanged.
	 */
	private static LcdLogicalChannelNumber toLogicalNumberValue( final int rawValue )
	{
		return new LcdLogicalChannelNumber( new UnsignedShort( rawValue ) );
	}

	/**
	 * Converts the LCD visible-service flag: true gives TRUE and false gives FALSE.
	 */
	private static LcdVisibleServiceFlag toVisibleFlag( final boolean visibleFlag )
	{
		if ( visibleFlag )
		{
			return LcdVisibleServiceFlag.TRUE;
		}
		return LcdVisibleServiceFlag.FALSE;
	}

	/**
	 * Wraps the DiSEqC LNB index in an UnsignedInt.
	 */
	private static LnbIndex toLnbIndex( final int rawLnbIndex )
	{
		return new LnbIndex( new UnsignedInt( rawLnbIndex ) );
	}

	/**
	 * High-band LO frequency in kHz; see toKHzValue.
	 */
	private static Frequency toLoFrequencyHighBand( final int loFrequencyHighBand )
	{
		return toKHzValue( loFrequencyHighBand );
	}

	/**
	 * Low-band LO frequency in kHz; see toKHzValue.
	 */
	private static Frequency toLoFrequencyLowBand( final int loFrequencyLowBand )
	{
		return toKHzValue( loFrequencyLowBand );
	}

	/**
	 * Converts the NIT processing-active flag for toNitBasicBean.
	 */
	private static NitProcessingActive toNitProcessingActive( boolean input )
	{
		if ( input )
		{
			return NitProcessingActive.TRUE;
		}
		return NitProcessingActive.FALSE;
	}

	/**
	 * Shared by both backend gain helpers. The raw int goes into OutputGain unchanged, with no
	 * unit conversion here.
	 */
	private static OutputGain toOutputGain( final int rawOutputGain )
	{
		return new OutputGain( rawOutputGain );
	}

	/**
	 * toTsBasicBean uses this for the proto pidProcessingActive field and passes the result to
	 * setTransportStreamProcessingActive.
	 */
	private static PidProcessingActive toPidProcessingActive( boolean input )
	{
		if ( input )
		{
			return PidProcessingActive.TRUE;
		}
		return PidProcessingActive.FALSE;
	}

	/**
	 * Maps the sixteen routing port types. The code pairs EI_ with EXTERNAL_INPUT_ and EO_ with
	 * EXTERNAL_OUTPUT_, PB_RGCTRL with the CAM redundancy-group controller block and PB_TPCTRL
	 * with the transport-stream processing block. DISCONNECTED maps to itself, and any other
	 * constant throws with its name.
	 */
	private static TsRoutingPortType toPortType( final TsRoutingTypes.PortType portType )
	{
		switch ( portType )
		{
			case BE_COFDM:
			{
				return TsRoutingPortType.BACKEND_COFDM;
			}
			case EI_LEFT:
			{
				return TsRoutingPortType.EXTERNAL_INPUT_LEFT;
			}
			case BE_QAM:
			{
				return TsRoutingPortType.BACKEND_QAM;
			}
			case EI_RIGHT:
			{
				return TsRoutingPortType.EXTERNAL_INPUT_RIGHT;
			}
			case EO_LEFT:
			{
				return TsRoutingPortType.EXTERNAL_OUTPUT_LEFT;
			}
			case EO_RIGHT:
			{
				return TsRoutingPortType.EXTERNAL_OUTPUT_RIGHT;
			}
			case FE_ASI:
			{
				return TsRoutingPortType.FRONTEND_ASI;
			}
			case FE_SAT:
			{
				return TsRoutingPortType.FRONTEND_SAT;
			}
			case PB_RGCTRL:
			{
				return TsRoutingPortType.CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK;
			}
			case PB_TPCTRL:
			{
				return TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK;
			}
			case FE_DVB:
			{
				return TsRoutingPortType.FRONTEND_DVB;
			}
			case FE_DVBC:
			{
				return TsRoutingPortType.FRONTEND_DVBC;
			}
			case FE_DVBT:
			{
				return TsRoutingPortType.FRONTEND_DVBT;
			}
			case FE_IP:
			{
				return TsRoutingPortType.FRONTEND_IP;
			}
			case BE_IP:
			{
				return TsRoutingPortType.BACKEND_IP;
			}
			case DISCONNECTED:
			{
				return TsRoutingPortType.DISCONNECTED;
			}
		}
		throw new RuntimeException( "Unknown PortType type: " + portType.toString() );
	}

	/**
	 * Converts the DVB-T input's power-supply flag: true gives TRUE and false gives FALSE.
	 */
	private static PowerSupplyActive toPowerSupplyActive( final boolean enabled )
	{
		if ( enabled )
		{
			return PowerSupplyActive.TRUE;
		}
		return PowerSupplyActive.FALSE;
	}

	/**
	 * QAM backend frequency, read as kHz through toKHzValue.
	 */
	private static Frequency toQamFrequency( int input )
	{
		return toKHzValue( input );
	}

	/**
	 * The QAM symbol rate goes through toScaledSymbolRate, the same conversion used for the sat
	 * and DVB-C frontend fields named symbolRateKS.
	 */
	private static SymbolRate toQamSymbolRate( final int rawQamSymbolRate )
	{
		return toScaledSymbolRate( rawQamSymbolRate );
	}

	/**
	 * Maps five constellations, QAM16 to QAM256. Both the QAM backend and the COFDM backend
	 * converters use this table, so the COFDM bean also receives a QamConstellationEnum. Any
	 * constant other than these five throws.
	 */
	private static QamConstellationEnum toQamConstellation( QamBackendConfig.QamConstellation input )
	{
		switch ( input )
		{
			case QAM16:
				return QamConstellationEnum.QAM16;
			case QAM32:
				return QamConstellationEnum.QAM32;
			case QAM64:
				return QamConstellationEnum.QAM64;
			case QAM128:
				return QamConstellationEnum.QAM128;
			case QAM256:
				return QamConstellationEnum.QAM256;
		}
		throw new RuntimeException( "Unknown QamConstellation type: " + input.toString() );
	}

	/**
	 * Maps the five output modes by name. It serves the QAM backend's qamModus and also the COFDM
	 * backend's outputMode; any other constant throws.
	 */
	private static QamModeEnum toQamModus( final QamBackendConfig.QamModus value )
	{
		switch ( value )
		{
			case CW:
				return QamModeEnum.CW;
			case OFF:
				return QamModeEnum.OFF;
			case PRBS:
				return QamModeEnum.PRBS;
			case TRANSPORT_STREAM:
				return QamModeEnum.TRANSPORT_STREAM;
			case TS_CW_ON_ERR:
				return QamModeEnum.TS_CW_ON_ERR;
		}
		throw new RuntimeException( "Unknown QamModus type: " + value.toString() );
	}

	private static OutputGain toQamOutputGain( final int rawOutputGain )
	{
		return toOutputGain( rawOutputGain );
	}

	/**
	 * Maps the three redundancy processing actions by name. It is used for redundancy PID configs,
	 * redundancy service configs and the service-processing default; any other constant throws.
	 */
	private static RedundancyGroupProcessingConfigActionEnum toProcessingConfig(
			final RedundancyGroupConfig.ProcessingConfig config )
	{
		switch ( config )
		{
			case PROC_DEFAULT:
				return RedundancyGroupProcessingConfigActionEnum.DEFAULT;
			case PROC_DISABLED:
				return RedundancyGroupProcessingConfigActionEnum.DISABLED;
			case PROC_ENABLED:
				return RedundancyGroupProcessingConfigActionEnum.ENABLED;
		}
		throw new RuntimeException( "Unknown ProcessingConfig type: " + config.toString() );
	}

	/**
	 * Maps the three redundancy operating modes (descrambling, processing and scrambling) by name;
	 * any other constant throws.
	 */
	private static RedundancyGroupProcessingConfigOperatingModeEnum toOperatingMode(
			RedundancyGroupConfig.OperatingMode mode )
	{
		switch ( mode )
		{
			case OM_DESCRAMBLING:
				return RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING;
			case OM_PROCESSING:
				return RedundancyGroupProcessingConfigOperatingModeEnum.PROCESSING;
			case OM_SCRAMBLING:
				return RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING;
		}
		throw new RuntimeException( "Unknown OperatingMode type: " + mode.toString() );
	}

	/**
	 * Only ERROR_ILLEGAL_SOURCE is mapped, and any other status present in the message throws.
	 * This method never returns OK; toRoutingPortBean sets OK itself when the status field is
	 * absent.
	 */
	private static TsRoutingConfigResponseStatus toRoutingResponseStatus(
			TsRoutingConfig.RoutingConfigResponseStatus status )
	{
		switch ( status )
		{
			case ERROR_ILLEGAL_SOURCE:
				return TsRoutingConfigResponseStatus.ERROR_ILLEGAL_SOURCE;
		}
		throw new RuntimeException( "Unknown RoutingConfigResponseStatus:" + status.toString() );
	}

	/**
	 * Sat frontend frequency, read as kHz through toKHzValue.
	 */
	private static Frequency toSatFrequency( final int rawFrequencyKHz )
	{
		return toKHzValue( rawFrequencyKHz );
	}

	/**
	 * Sat frontend symbol rate, using the same toScaledSymbolRate conversion as the QAM and DVB-C
	 * paths.
	 */
	private static SymbolRate toSatSymbolRate( final int rawSymbolRate )
	{
		return toScaledSymbolRate( rawSymbolRate );
	}

	/**
	 * The int is cast to short before wrapping, so only its low 16 bits survive. For example,
	 * 65537 arrives as 1, and 40000 arrives as the short -25536.
	 */
	private static UswSatId toSatId( final int rawSatId )
	{
		return new UswSatId( new UnsignedShort( (short) rawSatId ) );
	}

	/**
	 * HI_BAND maps to HIGH and LOW_BAND maps to LOW; any other constant throws with its name.
	 */
	private static SatLnbBandEnum toSatLnbBand( final SatInputConfig.SatLnbBand band )
	{
		switch ( band )
		{
			case HI_BAND:
				return SatLnbBandEnum.HIGH;
			case LOW_BAND:
				return SatLnbBandEnum.LOW;
		}
		throw new RuntimeException( "Unknown SatLnbBand: " + band.toString() );
	}

	/**
	 * Maps horizontal and vertical polarisation. Unlike the other enum mappers, the exception
	 * message does not name the offending constant.
	 */
	private static SatLnbPolarisation toSatLnbPolarisation( final SatInputConfig.SatLnbPolarisation protoType )
	{
		switch ( protoType )
		{
			case HORIZONTAL:
				return SatLnbPolarisation.HORIZONTAL;
			case VERTICAL:
				return SatLnbPolarisation.VERTICAL;
		}
		throw new RuntimeException( "Unknown SatLnbPolarisation!!" );
	}

	/**
	 * The LNB type stays a raw string inside UswLnbType.
	 */
	private static UswLnbType toLnbType( final String input )
	{
		return new UswLnbType( input );
	}

	/**
	 * toTsBasicBean uses this for serviceProcessingActive, and its result type is
	 * PidProcessingActive2.
	 */
	private static PidProcessingActive2 toServiceProcessingActive( boolean rawEnable )
	{
		if ( rawEnable )
		{
			return PidProcessingActive2.TRUE;
		}
		return PidProcessingActive2.FALSE;
	}

	/**
	 * Converts SSM source addresses one by one, keeping input order and duplicates because it
	 * fills a plain ArrayList rather than a sorted set. An empty list gives an empty
	 * SsmIpAddressList.
	 */
	private static SsmIpAddressList toByteStringList( final List<ByteString> ipAddresses )
	{
		final List<IpAddress> beans = new ArrayList<IpAddress>();
		for ( final ByteString ip : ipAddresses )
		{
			beans.add( toByteStringBean( ip ) );
		}
		return new SsmIpAddressList( beans );
	}

	/**
	 * The sticky service name is wrapped unchanged; both LCD and service configs use it.
	 */
	private static ServiceName toStickyName( final String rawStickyName )
	{
		return new ServiceName( rawStickyName );
	}

	/**
	 * The int is cast to short and then wrapped in UnsignedByte, so bits above 16 are lost at the
	 * cast; for example, 0x10001 arrives as 1. Any further range handling is up to UnsignedByte.
	 */
	private static ServiceType toServiceTypeValue( final int rawValue )
	{
		return new ServiceType( new UnsignedByte( (short) rawValue ) );
	}

	/**
	 * Same narrowing as toServiceTypeValue, applied to a PID's sticky stream type.
	 */
	private static StreamType toStreamTypeValue( final int rawValue )
	{
		return new StreamType( new UnsignedByte( (short) rawValue ) );
	}

	/**
	 * The user note is wrapped unchanged; PID, service and LCD configs all use it.
	 */
	private static UserNote toUserNoteValue( final String value )
	{
		return new UserNote( value );
	}

	/**
	 * Maps the basic config's processingActive field to ACTIVE or INACTIVE.
	 */
	private static TransportStreamProcessingActive toTransportStreamProcessingActive( boolean rawActive )
	{
		if ( rawActive )
		{
			return TransportStreamProcessingActive.ACTIVE;
		}
		return TransportStreamProcessingActive.INACTIVE;
	}

	/**
	 * Tries the routing-port extensions in a fixed order, and the first one present decides the
	 * bean type. If none is present, it returns null before the status or the input ports are
	 * read. On any match, the port-specific bean is completed with the response status and the
	 * sorted input ports.
	 */
	private static RoutingConfigBean<?> toRoutingPortBean( final TsRoutingConfig.RoutingPort routingPort )
	{
		RoutingConfigBean<?> resultBean = null;
		if ( routingPort.hasExtension( TsRoutingConfig.TsProcessingController.tsProcessingController ) )
		{
			resultBean = toTsProcessingControllerBean( routingPort
					.getExtension( TsRoutingConfig.TsProcessingController.tsProcessingController ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.RedundancyGroupController.redundancyGroupController ) )
		{
			resultBean = toRedundancyControllerBean( routingPort
					.getExtension( TsRoutingConfig.RedundancyGroupController.redundancyGroupController ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.QamBackend.qamBackend ) )
		{
			resultBean = toQamBackendBean( routingPort.getExtension( TsRoutingConfig.QamBackend.qamBackend ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.CofdmBackend.cofdmBackend ) )
		{
			resultBean = toCofdmBackendBean( routingPort.getExtension( TsRoutingConfig.CofdmBackend.cofdmBackend ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.IpBackend.ipBackend ) )
		{
			resultBean = toIpBackendBean( routingPort.getExtension( TsRoutingConfig.IpBackend.ipBackend ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.ASIBackend.aSIBackend ) )
		{
			resultBean = toAsiBackendBean( routingPort.getExtension( TsRoutingConfig.ASIBackend.aSIBackend ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.ExternalOutLeft.externalOutLeft ) )
		{
			resultBean = toExternalOutLeftBean( routingPort
					.getExtension( TsRoutingConfig.ExternalOutLeft.externalOutLeft ) );
		}
		else if ( routingPort.hasExtension( TsRoutingConfig.ExternalOutRight.externalOutRight ) )
		{
			resultBean = toExternalOutRightBean( routingPort.getExtension( TsRoutingConfig.ExternalOutRight.externalOutRight ) );
		}
		else
		{
			return null;
		}
		// An absent status is recorded as OK. A present status goes through
		// toRoutingResponseStatus, which throws for anything but ERROR_ILLEGAL_SOURCE.
		if ( routingPort.hasRoutingConfigRespStatus() )
		{
			resultBean.setRoutingConfig( toRoutingResponseStatus( routingPort.getRoutingConfigRespStatus() ) );
		}
		else
		{
			resultBean.setRoutingConfig( TsRoutingConfigResponseStatus.OK );
		}
		// Copy the input ports
		resultBean.setInputPorts( toInputPortBeans( routingPort.getInputPortsList() ) );
		// The input-port list is set even when the proto has none, so callers see an empty list
		// rather than an unset field.
		return resultBean;
	}

	/**
	 * Only preemphasis is copied; the component index is added later by applyUcpConfig.
	 */
	private static AmplifierConfigurationBean toAmplifierBean(
			final AmplifierConfig.AmplifierConfiguration cfg )
	{
		final AmplifierConfigurationBean resultBean = new AmplifierConfigurationBean();
		if ( cfg.hasPreemphasis() )
		{
			resultBean.setPreemphasis( toPreemphasis( cfg.getPreemphasis() ) );
		}
		return resultBean;
	}

	private static AsiBackendBean toAsiBackendBean( final TsRoutingConfig.ASIBackend asiBackend )
	{
		final AsiBackendBean resultBean = new AsiBackendBean();

		return resultBean;
	}

	private static AsiFrontendConfigurationBean toAsiFrontendBean(
			final AsiFrontendConfig.AsiFrontendConfiguration cfg )
	{
		final AsiFrontendConfigurationBean resultBean = new AsiFrontendConfigurationBean();

		return resultBean;
	}

	/**
	 * Checks the COFDM, QAM and IP backend extensions in that order, and the first one present
	 * wins. The subtype converter builds the bean, and applyBackendConfig then adds the shared
	 * fields. With none present it returns null, so toUcpConfigurationBean skips applyUcpConfig
	 * and toUcpConfigurations logs and drops the message.
	 */
	private static BackendConfigurationBean<?> toBackendBean( final BackendConfig.BackendConfiguration cfg )
	{
		BackendConfigurationBean<?> resultBean = null;
		if ( cfg.hasExtension( CofdmBackendConfig.CofdmBackendConfiguration.cofdmBackendConfiguration ) )
		{
			resultBean = toCofdmBackendConfigBean( cfg
					.getExtension( CofdmBackendConfig.CofdmBackendConfiguration.cofdmBackendConfiguration ) );
			applyBackendConfig( resultBean, cfg );
			return resultBean;
		}
		if ( cfg.hasExtension( QamBackendConfig.QamBackendConfiguration.qamBackendConfiguration ) )
		{
			resultBean = toQamBackendConfigBean( cfg
					.getExtension( QamBackendConfig.QamBackendConfiguration.qamBackendConfiguration ) );
			applyBackendConfig( resultBean, cfg );
			return resultBean;
		}
		if ( cfg.hasExtension( IpBeConfig.IpBackendConfiguration.ipBackendConfiguration ) )
		{
			resultBean = toIpBackendConfigBean( cfg
					.getExtension( IpBeConfig.IpBackendConfiguration.ipBackendConfiguration ) );
			applyBackendConfig( resultBean, cfg );
			return resultBean;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Each basic TS field is copied only when present. The change flags and the changed ids are
	 * independent, so a changed TS id can be stored while its change flag stays unset.
	 */
	private static BasicConfigurationBean toTsBasicBean(
			final TsProcConfig.BasicConfig inconfig )
	{
		final BasicConfigurationBean basicBean = new BasicConfigurationBean();
		if ( inconfig.hasChangeOnId() )
		{
			basicBean.setChangeOriginalNetworkId( toChangeOnId( inconfig.getChangeOnId() ) );
		}
		if ( inconfig.hasChangeTsId() )
		{
			basicBean.setChangeTsId( toChangeTsIdFlag( inconfig.getChangeTsId() ) );
		}
		if ( inconfig.hasChangedTsId() )
		{
			basicBean.setChangedTransportStreamId( toTransportIdValue( inconfig.getChangedTsId() ) );
		}
		if ( inconfig.hasChangedOnId() )
		{
			// The changed original network id goes through toNetworkId, not toNetworkIdValue,
			// which the NIT path uses.
			basicBean.setChangedOriginalNetworkId( toNetworkId( inconfig.getChangedOnId() ) );
		}
		if ( inconfig.hasPidProcessingActive() )
		{
			// The proto pidProcessingActive field lands in the bean's
			// transport-stream-processing-active property.
			basicBean.setTransportStreamProcessingActive( toPidProcessingActive( inconfig.getPidProcessingActive() ) );
		}
		if ( inconfig.hasServiceProcessingActive() )
		{
			basicBean.setServiceProcessingActive( toServiceProcessingActive( inconfig.getServiceProcessingActive() ) );
		}
		if ( inconfig.hasProcessingActive() )
		{
			// processingActive is a separate field from pidProcessingActive and lands in
			// setTransportStreamProcessing, typed as TransportStreamProcessingActive.
			basicBean.setTransportStreamProcessing( toTransportStreamProcessingActive( inconfig.getProcessingActive() ) );
		}
		return basicBean;
	}

	/**
	 * Fully qualified because the imported config.basic BasicConfigurationBean already claims the
	 * simple name, so this redundancy variant cannot be imported too.
	 */
	private static de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean toRedundancyBasicBean(
			final RedundancyGroupConfig.BasicConfig inconfig )
	{
		final de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean redundancyBasicBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean();
		if ( inconfig.hasActiveRedundancyPath() )
		{
			final ActiveRedundancyPathModeEnum mode = toRedundancyPath( inconfig.getActiveRedundancyPath() );
			redundancyBasicBean.setActiveRedundancyPathMode( mode );
			// Only STATIC records an active CAM, taken from the same int. For example, 2 gives
			// STATIC with active CAM index 2, while -1 gives BYPASS and leaves the active CAM
			// unset.
			if ( ActiveRedundancyPathModeEnum.STATIC.equals( mode ) )
			{
				redundancyBasicBean.setActiveCam( toComponentIndex( inconfig.getActiveRedundancyPath() ) );
			}
		}
		if ( inconfig.hasOperatingMode() )
		{
			redundancyBasicBean.setOperatingMode( toOperatingMode( inconfig.getOperatingMode() ) );
		}
		return redundancyBasicBean;
	}

	/**
	 * Builds a CAM controller bean field by field. Each enum or flag is mapped only when the proto
	 * has it, and an unknown list or update mode throws.
	 */
	private static CamControllerConfigurationBean toCamBean( final CamControllerConfig.CamConfiguration camcfg )
	{
		final CamControllerConfigurationBean resultBean = new CamControllerConfigurationBean();
		if ( camcfg.hasAssociatedRedundancyGroup() )
		{
			final int crgi = camcfg.getAssociatedRedundancyGroup();
			// 0xff (255) marks "no associated group": the index is cleared and the flag is set to
			// FALSE. Any other value, for example 3, becomes index 3 with the flag TRUE. If the
			// field is absent, neither property is touched.
			if ( crgi == 0xff )
			{
				resultBean.setAssociatedRedundancyGroup( (ComponentIndex) null );
				resultBean.setHasAssociatedRedundancyGroup( AssociatedRedundancyGroupSet.FALSE );
			}
			else
			{
				resultBean.setAssociatedRedundancyGroup( toComponentIndex( crgi ) );
				resultBean.setHasAssociatedRedundancyGroup( AssociatedRedundancyGroupSet.TRUE );
			}
		}
		if ( camcfg.hasAutomaticClosingOfCamInitiatedMmi() )
		{
			resultBean.setAutomaticClosingOfCamInitiatedMMI( toAutoCloseMmiFlag( camcfg
					.getAutomaticClosingOfCamInitiatedMmi() ) );
		}
		if ( camcfg.hasCamActive() )
		{
			resultBean.setCamActive( toCamActive( camcfg.getCamActive() ) );
		}
		if ( camcfg.hasCamNote() )
		{
			resultBean.setCamNote( toCamNote( camcfg.getCamNote() ) );
		}
		if ( camcfg.hasCapmtListMode() )
		{
			resultBean.setCapmtListMode( toCapmtListMode( camcfg.getCapmtListMode() ) );
		}
		if ( camcfg.hasCapmtOptimizationEnabled() )
		{
			resultBean.setCapmtOptimizationEnabled( toOptimizationFlag( camcfg.getCapmtOptimizationEnabled() ) );
		}
		if ( camcfg.hasCapmtUpdateMode() )
		{
			resultBean.setCapmtUpdateMode( toCapmtUpdateMode( camcfg.getCapmtUpdateMode() ) );
		}
		if ( camcfg.hasForceTS() )
		{
			resultBean.setForceTS( toForceFlag( camcfg.getForceTS() ) );
		}
		if ( camcfg.hasCamFunctionalityAssurance() )
		{
			resultBean.setCamFunctionalityAssurance( toAssuranceFlag( camcfg.getCamFunctionalityAssurance() ) );
		}
		return resultBean;
	}

	/**
	 * The change flag and the changed operator id are copied independently, so either may be
	 * present without the other.
	 */
	private static CatProcessingConfigurationBean toCatBean( final TsProcConfig.CatProcessingConfig catproccfg )
	{
		final CatProcessingConfigurationBean resultBean = new CatProcessingConfigurationBean();
		if ( catproccfg.hasChangeOperatorId() )
		{
			resultBean.setChangeOperatorId( toChangeOperatorId( catproccfg.getChangeOperatorId() ) );
		}
		if ( catproccfg.hasChangedOperatorId() )
		{
			resultBean.setChangedOperatorId( toOperatorIdValue( catproccfg.getChangedOperatorId() ) );
		}
		return resultBean;
	}

	private static CofdmBackendBean toCofdmBackendBean( final TsRoutingConfig.CofdmBackend cofdmBackend )
	{
		final CofdmBackendBean resultBean = new CofdmBackendBean();

		return resultBean;
	}

	/**
	 * Converts every COFDM backend field that is present. The shared backend fields are added
	 * afterwards by applyBackendConfig in toBackendBean.
	 */
	private static CofdmBackendConfigurationBean toCofdmBackendConfigBean(
			final CofdmBackendConfig.CofdmBackendConfiguration backendCfg )
	{
		final CofdmBackendConfigurationBean resultBean = new CofdmBackendConfigurationBean();
		if ( backendCfg.hasBandwidth() )
		{
			resultBean.setBandwidth( toCofdmBandwidth( backendCfg.getBandwidth() ) );
		}
		if ( backendCfg.hasCarrierMode() )
		{
			resultBean.setCarrierMode( toCofdmCarrierMode( backendCfg.getCarrierMode() ) );
		}
		if ( backendCfg.hasCofdmCodeRate() )
		{
			resultBean.setCodeRate( toCofdmCodeRate( backendCfg.getCofdmCodeRate() ) );
		}
		if ( backendCfg.hasCofdmConstellation() )
		{
			// The COFDM constellation reuses the QAM backend mapping, so only QAM16 to QAM256 are
			// accepted here.
			resultBean.setConstellation( toQamConstellation( backendCfg.getCofdmConstellation() ) );
		}
		if ( backendCfg.hasFrequencyKHz() )
		{
			resultBean.setFrequency( toFrequencyKHz( backendCfg.getFrequencyKHz() ) );
		}
		if ( backendCfg.hasGuardIntervall() )
		{
			resultBean.setGuardInterval( toCofdmGuardInterval( backendCfg.getGuardIntervall() ) );
		}
		if ( backendCfg.hasOutputGain() )
		{
			resultBean.setOutputGain( toLevelGain( backendCfg.getOutputGain() ) );
		}
		if ( backendCfg.hasOutputMode() )
		{
			// The output mode reuses toQamModus, so the COFDM and QAM backends share one mode
			// vocabulary.
			resultBean.setOutputMode( toQamModus( backendCfg.getOutputMode() ) );
		}
		return resultBean;
	}

	/**
	 * Holds only the DiSEqC-specific fields. toSatInputBean then runs applySatInputConfig on the
	 * same bean to add the common sat input fields.
	 */
	private static DiseqcInputConfigurationBean toDiseqcInputBean(
			final SatInputConfig.DiseqcInputConfiguration diseqccfg )
	{
		final DiseqcInputConfigurationBean resultBean = new DiseqcInputConfigurationBean();

		if ( diseqccfg.hasDiseqcCommand() )
		{
			resultBean.setDiseqcCommand( toDiseqcCommand( diseqccfg.getDiseqcCommand() ) );
		}
		if ( diseqccfg.hasDiseqcMode() )
		{
			resultBean.setDiseqcMode( toDiseqcMode( diseqccfg.getDiseqcMode() ) );
		}
		if ( diseqccfg.hasLnbIndex() )
		{
			resultBean.setLnbIndex( toLnbIndex( diseqccfg.getLnbIndex() ) );
		}
		return resultBean;
	}

	/**
	 * Converts the DVB-C frontend's frequency, symbol rate and constellation; the shared frontend
	 * fields are added in toFrontendBean.
	 */
	private static DvbCFrontendConfigurationBean toDvbcFeBean(
			final DvbcFeConfig.DvbcFeConfiguration dvbcFeConfig )
	{
		final DvbCFrontendConfigurationBean resultBean = new DvbCFrontendConfigurationBean();
		if ( dvbcFeConfig.hasFrequencyKHz() )
		{
			resultBean.setFrequency( toDvbFrequency( dvbcFeConfig.getFrequencyKHz() ) );
		}
		if ( dvbcFeConfig.hasSymbolRateKS() )
		{
			// Calls toScaledSymbolRate directly; the sat and QAM paths reach it through one-line
			// wrappers.
			resultBean.setSymbolRate( toScaledSymbolRate( dvbcFeConfig.getSymbolRateKS() ) );
		}
		if ( dvbcFeConfig.hasDvbcQamConstellation() )
		{
			resultBean.setDvbCQamConstellation( toDvbcQamConstellation( dvbcFeConfig.getDvbcQamConstellation() ) );
		}
		return resultBean;
	}

	private static DvbCInputConfigurationBean toDvbcInputBean(
			final DvbcInputConfig.DvbcInputConfiguration inputConfig )
	{
		final DvbCInputConfigurationBean resultBean = new DvbCInputConfigurationBean();

		return resultBean;
	}

	/**
	 * Converts the DVB-T frontend's frequency, bandwidth and priority stream; the shared fields
	 * are added by applyFrontendConfig.
	 */
	private static DvbTFrontendConfigurationBean toDvbtFeBean(
			final TerFrontendConfig.DvbtFrontendConfiguration configuration )
	{
		final DvbTFrontendConfigurationBean resultBean = new DvbTFrontendConfigurationBean();
		if ( configuration.hasFrequencyKHz() )
		{
			resultBean.setFrequency( toDvbFrequency( configuration.getFrequencyKHz() ) );
		}
		if ( configuration.hasDvbtBandwidth() )
		{
			resultBean.setDvbTBandwidth( toDvbtBandwidth( configuration.getDvbtBandwidth() ) );
		}
		if ( configuration.hasPriorityStreamSelection() )
		{
			resultBean.setPriorityStreamSelection( toPriorityStream( configuration.getPriorityStreamSelection() ) );
		}
		return resultBean;
	}

	/**
	 * Only the power-supply flag is copied from the DVB-T input message.
	 */
	private static DvbTInputConfigurationBean toDvbtInputBean(
			final DvbtInputConfig.DvbtInputConfiguration inputConfig )
	{
		final DvbTInputConfigurationBean resultBean = new DvbTInputConfigurationBean();
		if ( inputConfig.hasPowerSupplyActive() )
		{
			resultBean.setPowerSupply( toPowerSupplyActive( inputConfig.getPowerSupplyActive() ) );
		}
		return resultBean;
	}

	private static ExternalOutLeftBean toExternalOutLeftBean( final TsRoutingConfig.ExternalOutLeft externalOutLeft )
	{
		final ExternalOutLeftBean externalOutLeftBean = new ExternalOutLeftBean();

		return externalOutLeftBean;
	}

	private static ExternalOutRightBean toExternalOutRightBean(
			final TsRoutingConfig.ExternalOutRight externalOutRight )
	{
		final ExternalOutRightBean externalOutRightBean = new ExternalOutRightBean();

		return externalOutRightBean;
	}

	/**
	 * Checks six frontend extensions in the order sat, ASI, DVB-T, DVB-C, IP and universal DVB,
	 * and the first one present wins. Each built bean receives the shared frontend fields. With
	 * none present it returns null, which toUcpConfigurationBean passes on without applying the
	 * component index.
	 */
	private static FrontendConfigurationBean<?> toFrontendBean( final FrontendConfig.FrontendConfiguration cfg )
	{
		// Optional nur ein Extension vorhanden
		if ( cfg.hasExtension( SatFrontendConfig.SatFrontendConfiguration.satFrontendConfiguration ) )
		{
			final SatFrontendConfigurationBean resultBean = toSatFeBean( cfg
					.getExtension( SatFrontendConfig.SatFrontendConfiguration.satFrontendConfiguration ) );
			applyFrontendConfig( resultBean, cfg );
			return resultBean;
		}
		else if ( cfg.hasExtension( AsiFrontendConfig.AsiFrontendConfiguration.asiFrontendConfiguration ) )
		{
			final AsiFrontendConfigurationBean resultBean = toAsiFrontendBean( cfg
					.getExtension( AsiFrontendConfig.AsiFrontendConfiguration.asiFrontendConfiguration ) );

			applyFrontendConfig( resultBean, cfg );
			return resultBean;
		}
		else if ( cfg.hasExtension( TerFrontendConfig.DvbtFrontendConfiguration.dvbtFrontendConfiguration ) )
		{
			final DvbTFrontendConfigurationBean resultBean = toDvbtFeBean( cfg
					.getExtension( TerFrontendConfig.DvbtFrontendConfiguration.dvbtFrontendConfiguration ) );
			applyFrontendConfig( resultBean, cfg );
			return resultBean;
		}
		else if ( cfg.hasExtension( DvbcFeConfig.DvbcFeConfiguration.dvbcFeConfiguration ) )
		{
			final DvbCFrontendConfigurationBean resultBean = toDvbcFeBean( cfg
					.getExtension( DvbcFeConfig.DvbcFeConfiguration.dvbcFeConfiguration ) );
			applyFrontendConfig( resultBean, cfg );
			return resultBean;
		}
		else if ( cfg.hasExtension( IpFeConfig.IpFrontendConfiguration.ipFrontendConfiguration ) )
		{
			final IpFrontendConfigurationBean resultBean = toIpFeBean( cfg
					.getExtension( IpFeConfig.IpFrontendConfiguration.ipFrontendConfiguration ) );

			applyFrontendConfig( resultBean, cfg );
			return resultBean;
		}
		else if ( cfg.hasExtension( UniversalDvbFeConfig.UniversalDvbFeConfiguration.universalDvbFeConfiguration ) )
		{
			final UniversalDvbFrontendConfigurationBean resultBean = toUniversalDvbFeBean( cfg
					.getExtension( UniversalDvbFeConfig.UniversalDvbFeConfiguration.universalDvbFeConfiguration ) );
			applyFrontendConfig( resultBean, cfg );
			return resultBean;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Collects ports in a TreeSet, so they come back in InputPortBean's natural order, and a port
	 * comparing equal to one already held is dropped, keeping the first. A null list yields an
	 * empty result.
	 */
	private static List<InputPortBean> toInputPortBeans(
			final List<TsRoutingConfig.InputPort> srcInputPorts )
	{
		final SortedSet<InputPortBean> orderedInputPorts = new TreeSet<InputPortBean>();
		if ( srcInputPorts != null )
		{
			for ( final TsRoutingConfig.InputPort input : srcInputPorts )
			{
				final InputPortBean inPortBean = new InputPortBean();
				if ( input.hasInputIndex() )
				{
					inPortBean.setIndex( toInputIndexValue( input.getInputIndex() ) );
				}
				if ( input.hasInputRef() )
				{
					inPortBean.setInputRef( toPortRefBean( input.getInputRef() ) );
				}
				// A port lacking an index or a reference is still added, with that property unset.
				orderedInputPorts.add( inPortBean );
			}
		}
		return new ArrayList<InputPortBean>( orderedInputPorts );
	}

	private static IpBackendBean toIpBackendBean( final TsRoutingConfig.IpBackend ipBackend )
	{
		return new IpBackendBean();
	}

	/**
	 * The streaming mode and the single MPTS stream are optional. The SPTS list is set in every
	 * case and is empty when the proto carries no SPTS entries.
	 */
	private static IpBackendConfigurationBean toIpBackendConfigBean(
			final IpBeConfig.IpBackendConfiguration backendCfg )
	{
		final IpBackendConfigurationBean bean = new IpBackendConfigurationBean();
		if ( backendCfg.hasStreamingMode() )
		{
			bean.setStreamingMode( toStreamingMode( backendCfg.getStreamingMode() ) );
		}
		// MPTS
		if ( backendCfg.hasMptsConfig() )
		{
			bean.setMptsConfigurationBean( toIpStreamBean( backendCfg.getMptsConfig() ) );
		}
		bean.setSptsConfigurationBeans( toIpStreamBeans( backendCfg.getSptsConfigsList() ) );
		return bean;
	}

	/**
	 * Copies the IP frontend's description, address, port, protocol and reception mode when
	 * present. The SSM address list is set in every case, keeping its input order.
	 */
	private static IpFrontendConfigurationBean toIpFeBean( final IpFeConfig.IpFrontendConfiguration configuration )
	{
		final IpFrontendConfigurationBean resultBean = new IpFrontendConfigurationBean();
		if ( configuration.hasDescription() )
		{
			resultBean.setDescription( toDvbString( configuration.getDescription() ) );
		}
		if ( configuration.hasDestIpAddress() )
		{
			resultBean.setDestIpAddress( toByteStringBean( configuration.getDestIpAddress() ) );
		}
		if ( configuration.hasPortNumber() )
		{
			resultBean.setPortNumber( toPortNumber( configuration.getPortNumber() ) );
		}
		if ( configuration.hasStreamProtocolType() )
		{
			resultBean.setStreamProtocolType( toStreamProtocol( configuration.getStreamProtocolType() ) );
		}
		if ( configuration.hasReceptionMode() )
		{
			resultBean.setReceptionMode( toReceptionMode( configuration.getReceptionMode() ) );
		}
		resultBean.setSsmIpAddressList( toByteStringList( configuration.getSsmIpAddressListList() ) );
		return resultBean;
	}

	/**
	 * Wraps the network interface config. toIpOutputBean does the same for outputs, and only the
	 * bean type differs.
	 */
	private static IpInputConfigurationBean toIpInputBean( final IpInputConfig.IpInputConfiguration cfg )
	{
		final IpInputConfigurationBean resultBean = new IpInputConfigurationBean();
		if ( cfg.hasNetworkIfConfig() )
		{
			resultBean.setNetworkIfConfiguration( toNetworkIfBean( cfg.getNetworkIfConfig() ) );
		}
		return resultBean;
	}

	/**
	 * Output twin of toIpInputBean, sharing toNetworkIfBean.
	 */
	private static IpOutputConfigurationBean toIpOutputBean( final IpOutputConfig.IpOutputConfiguration cfg )
	{
		final IpOutputConfigurationBean resultBean = new IpOutputConfigurationBean();
		if ( cfg.hasNetworkIfConfig() )
		{
			resultBean.setNetworkIfConfiguration( toNetworkIfBean( cfg.getNetworkIfConfig() ) );
		}
		return resultBean;
	}

	/**
	 * Converts one IP stream, used both for the single MPTS entry and for each SPTS entry.
	 */
	private static IpStreamConfigurationBean toIpStreamBean( final IpBeConfig.IpStreamConfig srcIpStreamCfg )
	{
		final IpStreamConfigurationBean bean = new IpStreamConfigurationBean();
		if ( srcIpStreamCfg.hasActive() )
		{
			// The stream's active flag reuses the BackendActive type.
			bean.setBackendActive( toBackendActive( srcIpStreamCfg.getActive() ) );
		}
		if ( srcIpStreamCfg.hasDestIpAddress() )
		{
			bean.setDestIpAddress( toByteStringBean( srcIpStreamCfg.getDestIpAddress() ) );
		}
		if ( srcIpStreamCfg.hasDestPortNumber() )
		{
			bean.setDestPortNumber( toPortNumber( srcIpStreamCfg.getDestPortNumber() ) );
		}
		if ( srcIpStreamCfg.hasServiceId() )
		{
			bean.setServiceId( toServiceId( srcIpStreamCfg.getServiceId() ) );
		}
		if ( srcIpStreamCfg.hasServiceIdConfigured() )
		{
			// serviceIdConfigured is stored as a ChangeSIdFlag through toChangeSidFlag.
			bean.setServiceIdConfigured( toChangeSidFlag( srcIpStreamCfg.getServiceIdConfigured() ) );
		}
		if ( srcIpStreamCfg.hasStreamIdx() )
		{
			// The stream index goes through toInputOutputIndex2 rather than toInputIndexValue.
			bean.setStreamIndex( toInputOutputIndex2( srcIpStreamCfg.getStreamIdx() ) );
		}
		if ( srcIpStreamCfg.hasStreamProtocolType() )
		{
			bean.setStreamProtocolType( toStreamProtocol( srcIpStreamCfg.getStreamProtocolType() ) );
		}
		if ( srcIpStreamCfg.hasTsIdOnIdSnapshot() )
		{
			bean.setTsIdOnIdSnapshotBean( toTsIdOnIdSnapshot( srcIpStreamCfg.getTsIdOnIdSnapshot() ) );
		}
		if ( srcIpStreamCfg.hasEnableSAPAnnouncement() )
		{
			bean.setEnableSapAnnouncement( toEnableSapAnnouncement( srcIpStreamCfg.getEnableSAPAnnouncement() ) );
		}
		return bean;
	}

	/**
	 * Builds SPTS beans in IpStreamConfigurationBean's natural order. A bean comparing equal to an
	 * earlier one is dropped, and a null list gives an empty result.
	 */
	private static List<IpStreamConfigurationBean> toIpStreamBeans(
			final List<IpBeConfig.IpStreamConfig> srcIpStreamCfgList )
	{
		final SortedSet<IpStreamConfigurationBean> sortedStreamCfgs = new TreeSet<IpStreamConfigurationBean>();
		if ( srcIpStreamCfgList != null )
		{
			for ( final IpBeConfig.IpStreamConfig ipStreamCfg : srcIpStreamCfgList )
			{
				sortedStreamCfgs.add( toIpStreamBean( ipStreamCfg ) );
			}
		}
		return new ArrayList<IpStreamConfigurationBean>( sortedStreamCfgs );
	}

	/**
	 * Converts logical channel descriptors into a sorted list. Beans comparing equal collapse to
	 * the first one added, and null input gives an empty list.
	 */
	public static List<LogicalChannelDescriptorConfigurationBean> toLogicalChannelBeans(
			final List<TsProcConfig.LogicalChannelDescriptorConfig> inlcds )
	{
		final SortedSet<LogicalChannelDescriptorConfigurationBean> sortedLogicalChannelDescs = new TreeSet<LogicalChannelDescriptorConfigurationBean>();
		if ( inlcds != null )
		{
			for ( final TsProcConfig.LogicalChannelDescriptorConfig input : inlcds )
			{
				final LogicalChannelDescriptorConfigurationBean lcdBean = new LogicalChannelDescriptorConfigurationBean();
				if ( input.hasSid() )
				{
					lcdBean.setServiceId( toServiceId( input.getSid() ) );
				}
				if ( input.hasStickyServiceName() )
				{
					lcdBean.setStickyServiceName( toStickyName( input.getStickyServiceName() ) );
				}
				if ( input.hasStickyServiceType() )
				{
					lcdBean.setStickyServiceType( toServiceTypeValue( input.getStickyServiceType() ) );
				}
				if ( input.hasStickyUserNote() )
				{
					lcdBean.setStickyUserNote( toUserNoteValue( input.getStickyUserNote() ) );
				}
				if ( input.hasLogicalChannelNumber() )
				{
					lcdBean.setLogicalChannelNumber( toLogicalNumberValue( input.getLogicalChannelNumber() ) );
				}
				if ( input.hasVisibleServiceFlag() )
				{
					lcdBean.setVisibleService( toVisibleFlag( input.getVisibleServiceFlag() ) );
				}
				sortedLogicalChannelDescs.add( lcdBean );
			}
		}
		return new ArrayList<LogicalChannelDescriptorConfigurationBean>( sortedLogicalChannelDescs );
	}

	/**
	 * The snapshot and protocol version are optional, while the descriptor list is set in every
	 * case and is empty when the proto has none.
	 */
	private static LogicalChannelDescriptorConfigurationContainerBean toLogicalChannelContainerBean(
			final TsProcConfig.LogicalChannelDescriptorConfigContainer lcdcc )
	{
		final LogicalChannelDescriptorConfigurationContainerBean lccBean = new LogicalChannelDescriptorConfigurationContainerBean();
		if ( lcdcc.hasTsIdOnIdSnapshot() )
		{
			lccBean.setTsOnIdGroupBean( toTsIdOnIdSnapshot( lcdcc.getTsIdOnIdSnapshot() ) );
		}
		if ( lcdcc.hasProtocolVersionInformation() )
		{
			lccBean.setProtocolVersionBean( toProtocolVersion( lcdcc.getProtocolVersionInformation() ) );
		}
		lccBean.setLogicalChannelDescriptors(
				toLogicalChannelBeans( lcdcc.getLogicalChannelDescriptorConfigList() ) );
		return lccBean;
	}

	/**
	 * Builds the interface config field by field. The gateway and the address both become
	 * IpAddress values from a copy of their bytes, and the network type and subnet mask use their
	 * own converters.
	 */
	private static NetworkIfConfigurationBean toNetworkIfBean(
			final IpCommon.NetworkIfConfig srcNetworkIfCfg )
	{
		final NetworkIfConfigurationBean bean = new NetworkIfConfigurationBean();
		if ( srcNetworkIfCfg.hasDefaultGateway() )
		{
			bean.setDefaultGateway( toByteStringValue( srcNetworkIfCfg.getDefaultGateway() ) );
		}
		if ( srcNetworkIfCfg.hasIpAddress() )
		{
			bean.setIpAddress( toByteStringBean( srcNetworkIfCfg.getIpAddress() ) );
		}
		if ( srcNetworkIfCfg.hasNetworkType() )
		{
			bean.setNetworkType( toIpVersion( srcNetworkIfCfg.getNetworkType() ) );
		}
		if ( srcNetworkIfCfg.hasSubNetMask() )
		{
			bean.setSubNetMask( toNetMask( srcNetworkIfCfg.getSubNetMask() ) );
		}
		if ( srcNetworkIfCfg.hasInterfaceUP() )
		{
			bean.setInterfaceUp( toInterfaceUp( srcNetworkIfCfg.getInterfaceUP() ) );
		}
		return bean;
	}

	/**
	 * Copies the NIT basic fields that are present. The changed network id uses UnsignedShort
	 * through toNetworkIdValue, and the fix-version flag goes through toTypedFlag.
	 */
	private static NitActualBasicConfigurationBean toNitBasicBean(
			final TsProcConfig.NitActualBasicConfig nitactualbcfg )
	{
		final NitActualBasicConfigurationBean basicBean = new NitActualBasicConfigurationBean();
		if ( nitactualbcfg.hasChangedNetworkId() )
		{
			basicBean.setChangedNetworkId( toNetworkIdValue( nitactualbcfg.getChangedNetworkId() ) );
		}
		if ( nitactualbcfg.hasChangeNetworkId() )
		{
			basicBean.setChangeNetworkId( toChangeNetworkIdFlag( nitactualbcfg.getChangeNetworkId() ) );
		}
		if ( nitactualbcfg.hasFixedVersionNumber() )
		{
			basicBean.setFixedVersionNumber( toFixedVersion( nitactualbcfg.getFixedVersionNumber() ) );
		}
		if ( nitactualbcfg.hasFixVersionNumber() )
		{
			basicBean.setFixVersionNumber( toTypedFlag( nitactualbcfg.getFixVersionNumber() ) );
		}
		if ( nitactualbcfg.hasProcessingActive() )
		{
			basicBean.setProcessingActive( toNitProcessingActive( nitactualbcfg.getProcessingActive() ) );
		}
		return basicBean;
	}

	/**
	 * The proto's ...ToAdd containers fill the bean's raw descriptor container and NIT snapshot,
	 * the fields ConfigProtoMapper writes them from. Each container is converted only when present.
	 */
	private static NitActualProcessingConfigurationBean toNitProcessingBean(
			final TsProcConfig.NitActualProcessingConfig nitactualproccfg )
	{
		final NitActualProcessingConfigurationBean resultBean = new NitActualProcessingConfigurationBean();
		if ( nitactualproccfg.hasNitActualBasicConfig() )
		{
			// Without a basic config in the proto, the bean's basic configuration stays unset
			// rather than being set to an empty bean.
			resultBean.setNitActualBasicConfiguration( toNitBasicBean( nitactualproccfg.getNitActualBasicConfig() ) );
		}
		if ( nitactualproccfg.hasNitNetworkLoopDescriptorsToAdd() )
		{
			resultBean.setRawDescriptorContainer( toRawDescriptorContainerBean( nitactualproccfg
					.getNitNetworkLoopDescriptorsToAdd() ) );
		}
		if ( nitactualproccfg.hasNitTsLoopDescriptorsToAdd() )
		{
			resultBean.setNitSnapshot( toTsLoopContainerBean( nitactualproccfg
					.getNitTsLoopDescriptorsToAdd() ) );
		}
		return resultBean;
	}

	/**
	 * Fully qualified to keep it apart from the imported config.basic
	 * PidConfigurationContainerBean. The PID list is set in every case.
	 */
	private static de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationContainerBean toRedundancyPidContainerBean(
			final RedundancyGroupConfig.PidConfigContainer pidconfigcontainer )
	{
		final de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationContainerBean resultBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationContainerBean();
		resultBean.setPidConfigurationBeans( toRedundancyPidBeans( pidconfigcontainer.getPidConfigList() ) );
		return resultBean;
	}

	/**
	 * TS-processing counterpart of toRedundancyPidContainerBean, filled through toPidBeans.
	 */
	private static PidConfigurationContainerBean toPidContainerBean(
			final TsProcConfig.PidConfigContainer pidconfigcontainer )
	{
		final PidConfigurationContainerBean resultBean = new PidConfigurationContainerBean();
		resultBean.setPidConfigurationBeans( toPidBeans( pidconfigcontainer.getPidConfigList() ) );
		return resultBean;
	}

	/**
	 * Converts PID configs into a list sorted by PidConfigurationBean's natural order. Entries
	 * comparing equal keep only the first, and null input gives an empty list.
	 */
	public static List<PidConfigurationBean> toPidBeans( final List<TsProcConfig.PidConfig> srcPidConfigs )
	{
		final SortedSet<PidConfigurationBean> sortedPidConfigs = new TreeSet<PidConfigurationBean>();
		if ( srcPidConfigs != null )
		{
			for ( final TsProcConfig.PidConfig srcPidConfig : srcPidConfigs )
			{
				final PidConfigurationBean bean = new PidConfigurationBean();
				if ( srcPidConfig.hasChangedPid() )
				{
					// The changed PID and the PID itself both go through toPacketId, so they share
					// one value type.
					bean.setChangedPacketId( toPacketId( srcPidConfig.getChangedPid() ) );
				}
				if ( srcPidConfig.hasChangePid() )
				{
					bean.setChangePacketId( toChangePid( srcPidConfig.getChangePid() ) );
				}
				if ( srcPidConfig.hasFilterAction() )
				{
					bean.setFilterAction( toFilterAction( srcPidConfig.getFilterAction() ) );
				}
				if ( srcPidConfig.hasPid() )
				{
					bean.setPacketId( toPacketId( srcPidConfig.getPid() ) );
				}
				if ( srcPidConfig.hasStickyStreamType() )
				{
					bean.setStickyStreamType( toStreamTypeValue( srcPidConfig.getStickyStreamType() ) );
				}
				if ( srcPidConfig.hasStickyUserNote() )
				{
					bean.setStickyUserNote( toUserNoteValue( srcPidConfig.getStickyUserNote() ) );
				}
				sortedPidConfigs.add( bean );
			}
		}
		return new ArrayList<PidConfigurationBean>( sortedPidConfigs );
	}

	/**
	 * A null argument gives a null result, which toRedundancyGroupBean treats as grounds to drop
	 * the whole group. Otherwise the snapshot and the PID container are copied when present.
	 */
	private static de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean toRedundancyPidProcessingBean(
			final RedundancyGroupConfig.PidProcessingConfig pidproccfg )
	{
		de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean pidProcessingBean = null;
		if ( pidproccfg != null )
		{
			pidProcessingBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean();
			if ( pidproccfg.hasTsIdOnIdSnapshot() )
			{
				pidProcessingBean.setTsIdOnIdSnapshotBean( toTsIdOnIdSnapshot( pidproccfg.getTsIdOnIdSnapshot() ) );
			}
			if ( pidproccfg.hasPidConfigContainer() )
			{
				pidProcessingBean.setPidConfigurationContainerBean( toRedundancyPidContainerBean( pidproccfg
						.getPidConfigContainer() ) );
			}
		}
		return pidProcessingBean;
	}

	/**
	 * Converts TS PID processing entries into a sorted list, with equal-comparing entries
	 * collapsed. The range bounds go through toPacketId, while the service-processing twin uses
	 * toServiceId.
	 */
	private static List<PidProcessingConfigurationBean> toPidProcessingBeans(
			final List<TsProcConfig.PidProcessingConfig> pidproccfglst )
	{
		final SortedSet<PidProcessingConfigurationBean> sortedPidProcessingBeans = new TreeSet<PidProcessingConfigurationBean>();
		if ( pidproccfglst != null )
		{
			for ( final TsProcConfig.PidProcessingConfig pidconfig : pidproccfglst )
			{
				final PidProcessingConfigurationBean bean = new PidProcessingConfigurationBean();
				if ( pidconfig.hasInputIdx() )
				{
					bean.setInputIndex( toInputIndexValue( pidconfig.getInputIdx() ) );
				}
				if ( pidconfig.hasIdResolutionRangeEnd() )
				{
					bean.setIdResolutionRangeEnd( toPacketId( pidconfig.getIdResolutionRangeEnd() ) );
				}
				if ( pidconfig.hasIdResolutionRangeStart() )
				{
					bean.setIdResolutionRangeStart( toPacketId( pidconfig.getIdResolutionRangeStart() ) );
				}
				if ( pidconfig.hasTsIdOnIdSnapshot() )
				{
					bean.setTsIdOnIdSnapshotBean( toTsIdOnIdSnapshot( pidconfig.getTsIdOnIdSnapshot() ) );
				}
				if ( pidconfig.hasPidConfigContainer() )
				{
					bean.setPidConfigurationContainerBean( toPidContainerBean( pidconfig.getPidConfigContainer() ) );
				}
				sortedPidProcessingBeans.add( bean );
			}
		}
		return new ArrayList<PidProcessingConfigurationBean>( sortedPidProcessingBeans );
	}

	/**
	 * The component index and the port type are each optional; a reference with neither yields an
	 * empty PortRefIdBean.
	 */
	private static PortRefIdBean toPortRefBean( TsRoutingTypes.PortRefId inputRef )
	{
		PortRefIdBean resultBean = new PortRefIdBean();
		if ( inputRef.hasComponentIndex() )
		{
			resultBean.setComponentIndex( toComponentIndex( inputRef.getComponentIndex() ) );
		}
		if ( inputRef.hasPortType() )
		{
			resultBean.setPortType( toPortType( inputRef.getPortType() ) );
		}
		return resultBean;
	}

	private static QamBackendBean toQamBackendBean( final TsRoutingConfig.QamBackend qamBackend )
	{
		final QamBackendBean resultBean = new QamBackendBean();

		return resultBean;
	}

	/**
	 * Converts the QAM backend's fields when present. Frequency is read as kHz, and the gain and
	 * symbol rate are converted by the shared helpers.
	 */
	private static QamBackendConfigurationBean toQamBackendConfigBean(
			final QamBackendConfig.QamBackendConfiguration backendCfg )
	{
		final QamBackendConfigurationBean resultBean = new QamBackendConfigurationBean();
		if ( backendCfg.hasFrequencyKHz() )
		{
			resultBean.setFrequency( toQamFrequency( backendCfg.getFrequencyKHz() ) );
		}
		if ( backendCfg.hasOutputGain() )
		{
			resultBean.setOutputGain( toQamOutputGain( backendCfg.getOutputGain() ) );
		}
		if ( backendCfg.hasQamConstellation() )
		{
			resultBean.setConstellation( toQamConstellation( backendCfg.getQamConstellation() ) );
		}
		if ( backendCfg.hasQamModus() )
		{
			resultBean.setQamMode( toQamModus( backendCfg.getQamModus() ) );
		}
		if ( backendCfg.hasSymbolRateKS() )
		{
			resultBean.setSymbolRate( toQamSymbolRate( backendCfg.getSymbolRateKS() ) );
		}
		return resultBean;
	}

	/**
	 * The raw descriptor list is set in every case, keeping the proto's order.
	 */
	private static RawDescriptorContainerBean toRawDescriptorContainerBean(
			final TsProcConfig.RawDescriptorContainer rawdescriptorcontainer )
	{
		final RawDescriptorContainerBean resultBean = new RawDescriptorContainerBean();
		resultBean.setRawDescriptorDataBeans( toRawDescriptorBeans( rawdescriptorcontainer
				.getRawDescriptorDataList() ) );
		return resultBean;
	}

	/**
	 * Keeps input order and duplicates because it fills a plain ArrayList. An entry without raw
	 * data still yields a bean, with the data unset, and present data is copied out of the
	 * ByteString. Null input gives an empty list.
	 */
	public static List<RawDescriptorDataBean> toRawDescriptorBeans(
			final List<TsProcessingTypes.RawDescriptorData> rawdescriptordatalst )
	{
		final List<RawDescriptorDataBean> resultBeans = new ArrayList<RawDescriptorDataBean>();
		if ( rawdescriptordatalst != null )
		{
			for ( final TsProcessingTypes.RawDescriptorData input : rawdescriptordatalst )
			{
				final RawDescriptorDataBean rddb = new RawDescriptorDataBean();
				if ( input.hasRawData() )
				{
					rddb.setRawData( input.getRawData().toByteArray() );
				}
				resultBeans.add( rddb );
			}
		}
		return resultBeans;
	}

	/**
	 * Builds the redundancy group from its three optional parts. A null from either processing
	 * helper aborts the whole group: the full message is logged and null is returned, and the
	 * caller logs it again before dropping it.
	 */
	private static RedundancyGroupConfigurationBean toRedundancyGroupBean(
			final RedundancyGroupConfig.RedundancyGroupConfiguration rgcfg )
	{
		final RedundancyGroupConfigurationBean resultBean = new RedundancyGroupConfigurationBean();
		if ( rgcfg.hasBasicConfig() )
		{
			resultBean.setBasicConfigurationBean( toRedundancyBasicBean( rgcfg.getBasicConfig() ) );
		}
		if ( rgcfg.hasServiceProcessingConfig() )
		{
			final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean redundancyServiceProcessingBean = toServiceProcessingBean( rgcfg
					.getServiceProcessingConfig() );
			// Skipping this check would store a null processing bean on a group that the proto
			// says has one.
			if ( redundancyServiceProcessingBean == null )
			{
				log.warn( "Dumped the following 'unknown' RedundancyGroupConfigurationBean.ServiceProcessingConfig :" );
				log.warn( rgcfg.toString() );
				return null;
			}
			resultBean.setServiceProcessingConfigurationBean( redundancyServiceProcessingBean );
		}
		if ( rgcfg.hasPidProcessingConfig() )
		{
			final de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean redundancyPidProcessingBean = toRedundancyPidProcessingBean( rgcfg
					.getPidProcessingConfig() );
			if ( redundancyPidProcessingBean == null )
			{
				log.warn( "Dumped the following 'unknown' RedundancyGroupConfigurationBean.PidProcessingConfig :" );
				log.warn( rgcfg.toString() );
				return null;
			}
			resultBean.setPidProcessingConfigurationBean( redundancyPidProcessingBean );
		}
		return resultBean;
	}

	private static RedundancyGroupControllerBean toRedundancyControllerBean(
			final TsRoutingConfig.RedundancyGroupController redundancyGroupController )
	{
		return new RedundancyGroupControllerBean();
	}

	/**
	 * Converts redundancy PID configs into a list sorted by the bean's natural order. Entries
	 * comparing equal keep the first, and null input gives an empty list.
	 */
	public static List<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean> toRedundancyPidBeans(
			final List<RedundancyGroupConfig.PidConfig> rgpidconfigs )
	{
		final SortedSet<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean> sortedPidConfigs = new TreeSet<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean>();
		if ( rgpidconfigs != null )
		{
			for ( final RedundancyGroupConfig.PidConfig srcPidConfig : rgpidconfigs )
			{
				final de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean bean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean();
				if ( srcPidConfig.hasProcessingConfig() )
				{
					bean.setProcessingConfig( toProcessingConfig( srcPidConfig.getProcessingConfig() ) );
				}
				if ( srcPidConfig.hasPid() )
				{
					bean.setPacketId( toPacketId( srcPidConfig.getPid() ) );
				}
				if ( srcPidConfig.hasStickyStreamType() )
				{
					bean.setStickyStreamType( toStreamTypeValue( srcPidConfig.getStickyStreamType() ) );
				}
				if ( srcPidConfig.hasStickyUserNote() )
				{
					bean.setStickyUserNote( toUserNoteValue( srcPidConfig.getStickyUserNote() ) );
				}
				sortedPidConfigs.add( bean );
			}
		}
		return new ArrayList<de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationBean>( sortedPidConfigs );
	}

	/**
	 * Like toRedundancyPidBeans but for services. Each service also carries its own processing
	 * action and ensurance flag, and equal-comparing entries collapse to the first.
	 */
	public static List<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean> toRedundancyServiceBeans(
			final List<RedundancyGroupConfig.ServiceConfig> rgserviceconfigs )
	{
		final SortedSet<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean> sortedServiceCfgBeans = new TreeSet<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean>();
		if ( rgserviceconfigs != null )
		{
			for ( final RedundancyGroupConfig.ServiceConfig input : rgserviceconfigs )
			{
				final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean bean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean();
				if ( input.hasProcessingConfig() )
				{
					bean.setProcessingConfig( toProcessingConfig( input.getProcessingConfig() ) );
				}
				if ( input.hasSid() )
				{
					bean.setServiceId( toServiceId( input.getSid() ) );
				}
				if ( input.hasStickyServiceName() )
				{
					bean.setStickyServiceName( toStickyName( input.getStickyServiceName() ) );
				}
				if ( input.hasStickyServiceType() )
				{
					bean.setStickyServiceType( toServiceTypeValue( input.getStickyServiceType() ) );
				}
				if ( input.hasStickyUserNote() )
				{
					bean.setStickyUserNote( toUserNoteValue( input.getStickyUserNote() ) );
				}
				if ( input.hasEnsuranceEnabled() )
				{
					bean.setEnsuranceEnabled( toEnsuranceFlag( input.getEnsuranceEnabled() ) );
				}
				sortedServiceCfgBeans.add( bean );
			}
		}
		return new ArrayList<de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean>( sortedServiceCfgBeans );
	}

	/**
	 * Only frequency and symbol rate are copied; the shared frontend fields are added by
	 * applyFrontendConfig in toFrontendBean.
	 */
	private static SatFrontendConfigurationBean toSatFeBean(
			final SatFrontendConfig.SatFrontendConfiguration configuration )
	{
		final SatFrontendConfigurationBean resultBean = new SatFrontendConfigurationBean();
		if ( configuration.hasFrequencyKHz() )
		{
			resultBean.setFrequency( toSatFrequency( configuration.getFrequencyKHz() ) );
		}
		if ( configuration.hasSymbolRateKS() )
		{
			resultBean.setSymbolRate( toSatSymbolRate( configuration.getSymbolRateKS() ) );
		}
		return resultBean;
	}

	/**
	 * With the DiSEqC extension present, the result is a DiseqcInputConfigurationBean carrying
	 * both DiSEqC and common sat fields.
	 */
	private static AbstractSatInputConfigurationBean<?> toSatInputBean(
			final SatInputConfig.SatInputConfiguration srcSatInputConfig )
	{
		if ( srcSatInputConfig
				.hasExtension( SatInputConfig.DiseqcInputConfiguration.diseqcInputConfiguration ) )
		{
			final DiseqcInputConfigurationBean diseqcInputBean = toDiseqcInputBean( srcSatInputConfig
					.getExtension( SatInputConfig.DiseqcInputConfiguration.diseqcInputConfiguration ) );
			applySatInputConfig( diseqcInputBean, srcSatInputConfig );
			return diseqcInputBean;
		}

		// Without the extension, a plain SatInputConfigurationBean gets only the common sat
		// fields.
		final SatInputConfigurationBean bean = new SatInputConfigurationBean();
		applySatInputConfig( bean, srcSatInputConfig );
		return bean;
	}

	/**
	 * The service list is set in every case through toRedundancyServiceBeans.
	 */
	private static de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean toRedundancyServiceContainerBean(
			final RedundancyGroupConfig.ServiceConfigContainer rgserviceconfigcontainer )
	{
		final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean resultBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean();
		resultBean.setServiceConfigurationBeans( toRedundancyServiceBeans( rgserviceconfigcontainer
				.getServiceConfigList() ) );
		return resultBean;
	}

	/**
	 * The service list is set in every case through toServiceBeans.
	 */
	private static ServiceConfigurationContainerBean toTsServiceContainerBean(
			final TsProcConfig.ServiceConfigContainer tsserviceconfigcontainer )
	{
		final ServiceConfigurationContainerBean resultBean = new ServiceConfigurationContainerBean();
		resultBean.setServiceConfigurationBeans( toServiceBeans( tsserviceconfigcontainer
				.getServiceConfigList() ) );
		return resultBean;
	}

	/**
	 * Converts TS service configs into a list sorted by ServiceConfigurationBean's natural order.
	 * A bean comparing equal to an earlier one is dropped, and null input gives an empty list.
	 */
	public static List<ServiceConfigurationBean> toServiceBeans(
			final List<TsProcConfig.ServiceConfig> srcServiceCfgs )
	{
		final SortedSet<ServiceConfigurationBean> sortedServiceCfgs = new TreeSet<ServiceConfigurationBean>();
		if ( srcServiceCfgs != null )
		{
			for ( final TsProcConfig.ServiceConfig srcServiceCfg : srcServiceCfgs )
			{
				final ServiceConfigurationBean bean = new ServiceConfigurationBean();
				if ( srcServiceCfg.hasChangedSid() )
				{
					// The changed SID and the SID both go through toServiceId.
					bean.setChangedServiceId( toServiceId( srcServiceCfg.getChangedSid() ) );
				}
				if ( srcServiceCfg.hasChangeSid() )
				{
					bean.setChangeServiceId( toChangeSidFlag( srcServiceCfg.getChangeSid() ) );
				}
				if ( srcServiceCfg.hasFilterAction() )
				{
					bean.setFilterAction( toFilterAction( srcServiceCfg.getFilterAction() ) );
				}
				if ( srcServiceCfg.hasSid() )
				{
					bean.setServiceId( toServiceId( srcServiceCfg.getSid() ) );
				}
				if ( srcServiceCfg.hasStickyServiceName() )
				{
					bean.setStickyServiceName( toStickyName( srcServiceCfg.getStickyServiceName() ) );
				}
				if ( srcServiceCfg.hasStickyServiceType() )
				{
					bean.setStickyServiceType( toServiceTypeValue( srcServiceCfg.getStickyServiceType() ) );
				}
				if ( srcServiceCfg.hasStickyUserNote() )
				{
					bean.setStickyUserNote( toUserNoteValue( srcServiceCfg.getStickyUserNote() ) );
				}
				sortedServiceCfgs.add( bean );
			}
		}
		return new ArrayList<ServiceConfigurationBean>( sortedServiceCfgs );
	}

	/**
	 * Returns null only for a null argument. Otherwise the default action, snapshot and service
	 * container are each copied when present.
	 */
	private static de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean toServiceProcessingBean(
			final RedundancyGroupConfig.ServiceProcessingConfig serviceprocessingconfig )
	{
		de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean redundancyServiceProcessingBean = null;
		if ( serviceprocessingconfig != null )
		{
			redundancyServiceProcessingBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean();
			if ( serviceprocessingconfig.hasDefaultProcConfig() )
			{
				redundancyServiceProcessingBean.setDefaultProcessingConfig( toProcessingConfig( serviceprocessingconfig
						.getDefaultProcConfig() ) );
			}
			if ( serviceprocessingconfig.hasTsIdOnIdSnapshot() )
			{
				redundancyServiceProcessingBean.setTsIdOnIdSnapshotBean( toTsIdOnIdSnapshot( serviceprocessingconfig
						.getTsIdOnIdSnapshot() ) );
			}
			if ( serviceprocessingconfig.hasServiceConfigContainer() )
			{
				redundancyServiceProcessingBean
						.setServiceConfigurationContainerBean( toRedundancyServiceContainerBean( serviceprocessingconfig
								.getServiceConfigContainer() ) );
			}
		}
		return redundancyServiceProcessingBean;
	}

	/**
	 * Converts service processing entries into a sorted list, with equal-comparing entries
	 * collapsed. The default action goes through toDefaultFilterAction, and the range bounds go
	 * through toServiceId.
	 */
	private static List<ServiceProcessingConfigurationBean> toServiceProcessingBeans(
			final List<TsProcConfig.ServiceProcessingConfig> serviceprocessingcfglst )
	{
		final SortedSet<ServiceProcessingConfigurationBean> sortedServiceProcessingBeans = new TreeSet<ServiceProcessingConfigurationBean>();
		if ( serviceprocessingcfglst != null )
		{
			for ( final TsProcConfig.ServiceProcessingConfig spc : serviceprocessingcfglst )
			{
				final ServiceProcessingConfigurationBean bean = new ServiceProcessingConfigurationBean();
				if ( spc.hasInputIdx() )
				{
					bean.setInputIndex( toInputIndexValue( spc.getInputIdx() ) );
				}
				if ( spc.hasDefaultAction() )
				{
					bean.setDefaultFilterAction( toDefaultFilterAction( spc.getDefaultAction() ) );
				}
				if ( spc.hasIdResolutionRangeEnd() )
				{
					bean.setIdResolutionRangeEnd( toServiceId( spc.getIdResolutionRangeEnd() ) );
				}
				if ( spc.hasIdResolutionRangeStart() )
				{
					bean.setIdResolutionRangeStart( toServiceId( spc.getIdResolutionRangeStart() ) );
				}
				if ( spc.hasTsIdOnIdSnapshot() )
				{
					bean.setTsIdOnIdSnapshotBean( toTsIdOnIdSnapshot( spc.getTsIdOnIdSnapshot() ) );
				}
				if ( spc.hasServiceConfigContainer() )
				{
					bean.setServiceConfigurationContainerBean( toTsServiceContainerBean( spc
							.getServiceConfigContainer() ) );
				}
				sortedServiceProcessingBeans.add( bean );
			}
		}
		return new ArrayList<ServiceProcessingConfigurationBean>( sortedServiceProcessingBeans );
	}

	/**
	 * Wraps the TS loop entries; the entry list is set in every case.
	 */
	private static TsLoopentryContainerBean toTsLoopContainerBean(
			final TsProcConfig.TsLoopEntryContainer tsLoopEntryContainer )
	{
		final TsLoopentryContainerBean resultBean = new TsLoopentryContainerBean();
		resultBean.setTsLoopEntryBeans( toTsLoopEntryBeans( tsLoopEntryContainer.getTsLoopEntryList() ) );
		return resultBean;
	}

	/**
	 * Keeps input order and duplicates because it fills a plain ArrayList. Each entry's raw
	 * descriptor list is set even when empty, and null input gives an empty list.
	 */
	public static List<TsLoopEntryBean> toTsLoopEntryBeans( final List<TsProcConfig.TsLoopEntry> tsLoopEntryList )
	{
		final List<TsLoopEntryBean> tsLoopEntryBeans = new ArrayList<TsLoopEntryBean>();
		if ( tsLoopEntryList != null )
		{
			for ( final TsProcConfig.TsLoopEntry tle : tsLoopEntryList )
			{
				final TsLoopEntryBean tsLoopEntryBean = new TsLoopEntryBean();
				if ( tle.hasOnId() )
				{
					tsLoopEntryBean.setOriginalNetworkID( toNetworkId( tle.getOnId() ) );
				}
				if ( tle.hasTsId() )
				{
					// The TS id goes through wrapTsId, whereas the basic config's changed TS id
					// uses toTransportIdValue.
					tsLoopEntryBean.setTransportStreamId( wrapTsId( tle.getTsId() ) );
				}
				tsLoopEntryBean.setRawDescriptorDataBeans( toRawDescriptorBeans( tle
						.getRawDescriptorDataList() ) );
				tsLoopEntryBeans.add( tsLoopEntryBean );
			}
		}
		return tsLoopEntryBeans;
	}

	/**
	 * Each of the four optional sub-configs is converted only when present. The service and PID
	 * processing lists are set in every case, empty when the proto has none.
	 */
	private static TsProcessingConfigurationBean toTsProcessingBean( final TsProcConfig.TsProcessingConfig tsProcCfg )
	{
		final TsProcessingConfigurationBean resultBean = new TsProcessingConfigurationBean();
		if ( tsProcCfg.hasBasicConfig() )
		{
			resultBean.setBasicConfigurationBean( toTsBasicBean( tsProcCfg.getBasicConfig() ) );
		}
		if ( tsProcCfg.hasLogicalChannelDescriptorContainer() )
		{
			resultBean
					.setLogicalChannelDescriptorConfigurationContainerBean( toLogicalChannelContainerBean( tsProcCfg
							.getLogicalChannelDescriptorContainer() ) );
		}
		if ( tsProcCfg.hasCatProcessingConfig() )
		{
			resultBean.setCatProcessingConfigurationBean( toCatBean( tsProcCfg.getCatProcessingConfig() ) );
		}
		if ( tsProcCfg.hasNitActualProcessingConfig() )
		{
			resultBean.setNitActualProcessingConfigurationBean( toNitProcessingBean( tsProcCfg
					.getNitActualProcessingConfig() ) );
		}
		resultBean.setServiceProcessingConfigurationBeans( toServiceProcessingBeans( tsProcCfg
				.getServiceProcessingConfigList() ) );
		resultBean.setPidProcessingConfigurationBeans( toPidProcessingBeans( tsProcCfg.getPidProcessingConfigList() ) );
		return resultBean;
	}

	private static TsProcessingControllerBean toTsProcessingControllerBean(
			final TsRoutingConfig.TsProcessingController tsProcessingController )
	{
		final TsProcessingControllerBean tsProcessingControllerBean = new TsProcessingControllerBean();

		return tsProcessingControllerBean;
	}

	/**
	 * Only the DVB standard selection is copied; the shared frontend fields come from
	 * applyFrontendConfig.
	 */
	private static UniversalDvbFrontendConfigurationBean toUniversalDvbFeBean(
			final UniversalDvbFeConfig.UniversalDvbFeConfiguration configuration )
	{
		final UniversalDvbFrontendConfigurationBean resultBean = new UniversalDvbFrontendConfigurationBean();
		if ( configuration.hasDvbStandardSelection() )
		{
			resultBean.setDvbStandardSelection( toDvbStandard( configuration.getDvbStandardSelection() ) );
		}
		return resultBean;
	}

	/**
	 * Only the input type selection is copied. An unknown type throws, and the component index is
	 * added by applyUcpConfig.
	 */
	private static UniversalDvbInputConfigurationBean toUniversalDvbInputBean(
			final UniversalDvbInputConfig.UniversalDvbInputConfiguration inputConfig )
	{
		final UniversalDvbInputConfigurationBean resultBean = new UniversalDvbInputConfigurationBean();
		if ( inputConfig.hasInputTypeSelection() )
		{
			resultBean.setInputType( toInputTypeSelection( inputConfig.getInputTypeSelection() ) );
		}
		return resultBean;
	}

	/**
	 * The list must not be null, because the for-each loop has no null guard. A RuntimeException
	 * from any enum mapper stops the whole conversion, and nothing here catches it.
	 */
	public static List<ComponentConfigurationBean<?>> toUcpConfigurations(
			final List<ConfigurationCommands.UcpConfiguration> ucpConfigs )
	{
		// Keyed by each bean's equals and hashCode. The map acts as a set that can hand back its
		// stored member, so later equal beans can be merged into it.
		final Map<ComponentConfigurationBean<?>, ComponentConfigurationBean<?>> _ucpConfigs = new HashMap<ComponentConfigurationBean<?>, ComponentConfigurationBean<?>>();
		for ( final ConfigurationCommands.UcpConfiguration ucpcfg : ucpConfigs )
		{
			final ComponentConfigurationBean<?> converted = toUcpConfigurationBean( ucpcfg );
			if ( converted != null )
			{
				final ComponentConfigurationBean<?> existing = _ucpConfigs.get( converted );
				// The first bean for a key stays as the stored instance, and each later equal bean
				// is merged into it through mergeFromBean and then discarded. The merged result
				// therefore depends on input order.
				if ( existing == null )
				{
					_ucpConfigs.put( converted, converted );
				}
				else
				{
					((ComponentConfigurationBean) existing).mergeFromBean( converted );
				}
			}
			else
			{
				// Null results come from unknown extensions or from sub-converters that gave up;
				// they are logged with the full message and skipped.
				log.warn( "Dumped the following 'unknown' UcpConfiguration:" );
				log.warn( ucpcfg.toString() );
			}
		}
		// The result follows HashMap iteration order, not input order.
		return new LinkedList<ComponentConfigurationBean<?>>( _ucpConfigs.values() );
	}

	/**
	 * Checks thirteen extension kinds in a fixed order, and the first one present wins. For the
	 * frontend, backend, routing-port and redundancy-group cases, the sub-converter can return
	 * null, and the component index is applied only to non-null beans. Any other message returns
	 * null.
	 */
	private static ComponentConfigurationBean<? extends ComponentConfigurationBean> toUcpConfigurationBean(
			final ConfigurationCommands.UcpConfiguration config )
	{
		// Optional nur ein Extension vorhanden
		if ( config.hasExtension( SatInputConfig.SatInputConfiguration.satInputConfiguration ) )
		{
			final AbstractSatInputConfigurationBean<?> resultBean = toSatInputBean( config
					.getExtension( SatInputConfig.SatInputConfiguration.satInputConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( DvbtInputConfig.DvbtInputConfiguration.dvbtInputConfiguration ) )
		{
			final DvbTInputConfigurationBean resultBean = toDvbtInputBean( config
					.getExtension( DvbtInputConfig.DvbtInputConfiguration.dvbtInputConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( DvbcInputConfig.DvbcInputConfiguration.dvbcInputConfiguration ) )
		{
			final DvbCInputConfigurationBean resultBean = toDvbcInputBean( config
					.getExtension( DvbcInputConfig.DvbcInputConfiguration.dvbcInputConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config
				.hasExtension( UniversalDvbInputConfig.UniversalDvbInputConfiguration.universalDvbInputConfiguration ) )
		{
			final UniversalDvbInputConfigurationBean resultBean = toUniversalDvbInputBean( config
					.getExtension( UniversalDvbInputConfig.UniversalDvbInputConfiguration.universalDvbInputConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( FrontendConfig.FrontendConfiguration.frontendConfiguration ) )
		{
			final FrontendConfigurationBean<?> resultBean = toFrontendBean( config
					.getExtension( FrontendConfig.FrontendConfiguration.frontendConfiguration ) );
			// toFrontendBean returns null when no known frontend extension is present, so the
			// index is applied only to a real bean.
			if ( resultBean != null )
			{
				applyUcpConfig( resultBean, config );
			}
			return resultBean;
		}
		else if ( config.hasExtension( BackendConfig.BackendConfiguration.backendConfiguration ) )
		{
			final BackendConfigurationBean<?> resultBean = toBackendBean( config
					.getExtension( BackendConfig.BackendConfiguration.backendConfiguration ) );
			if ( resultBean != null )
			{
				applyUcpConfig( resultBean, config );
			}
			return resultBean;
		}
		else if ( config.hasExtension( TsProcConfig.TsProcessingConfig.tsProcessingConfig ) )
		{
			final TsProcessingConfigurationBean resultBean = toTsProcessingBean( config
					.getExtension( TsProcConfig.TsProcessingConfig.tsProcessingConfig ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( TsRoutingConfig.RoutingPort.routingPort ) )
		{
			final RoutingConfigBean<?> resultBean = toRoutingPortBean( config.getExtension( TsRoutingConfig.RoutingPort.routingPort ) );
			if ( resultBean != null )
			{
				applyUcpConfig( resultBean, config );
			}
			return resultBean;
		}
		else if ( config.hasExtension( CamControllerConfig.CamConfiguration.camConfiguration ) )
		{
			final CamControllerConfigurationBean resultBean = toCamBean( config
					.getExtension( CamControllerConfig.CamConfiguration.camConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( RedundancyGroupConfig.RedundancyGroupConfiguration.redundancyGroupConfiguration ) )
		{
			final RedundancyGroupConfig.RedundancyGroupConfiguration srcRedundacyGroupConfig = config
					.getExtension( RedundancyGroupConfig.RedundancyGroupConfiguration.redundancyGroupConfiguration );
			// toRedundancyGroupBean returns null when a processing part fails to convert, and that
			// case is logged below.
			final RedundancyGroupConfigurationBean resultBean = toRedundancyGroupBean( srcRedundacyGroupConfig );
			if ( resultBean != null )
			{
				applyUcpConfig( resultBean, config );
				return resultBean;
			}
			// This warning logs the redundancy-group message. toUcpConfigurations then logs the
			// outer message again, so one failure produces several warnings.
			log.warn( "Dumped the following 'unknown' RedundancyGroupConfiguration Type:" );
			log.warn( srcRedundacyGroupConfig.toString() );
			return null;
		}
		else if ( config.hasExtension( AmplifierConfig.AmplifierConfiguration.amplifierConfiguration ) )
		{
			final AmplifierConfigurationBean resultBean = toAmplifierBean( config
					.getExtension( AmplifierConfig.AmplifierConfiguration.amplifierConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( IpInputConfig.IpInputConfiguration.ipInputConfiguration ) )
		{
			final IpInputConfigurationBean resultBean = toIpInputBean( config
					.getExtension( IpInputConfig.IpInputConfiguration.ipInputConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else if ( config.hasExtension( IpOutputConfig.IpOutputConfiguration.ipOutputConfiguration ) )
		{
			final IpOutputConfigurationBean resultBean = toIpOutputBean( config
					.getExtension( IpOutputConfig.IpOutputConfiguration.ipOutputConfiguration ) );
			applyUcpConfig( resultBean, config );
			return resultBean;
		}
		else
		{
			// No known extension: toUcpConfigurations logs this message and drops it.
			return null;
		}
	}

	/**
	 * The private constructor prevents instantiation, since every member of the class is static.
	 */
	private ProtoConfigConverter()
	{
	}
}

/*
 * Turns a list of NIT entries into configuration beans for the units listed as COFDM backend
 * configuration items, and pushes state changes to those units through a shared framework
 * controller. buildCommands runs two passes over the same entries. The service pass gives each
 * unit its logical channel descriptors and TS/ON id snapshot, taken from the one entry that
 * matches that unit's carrier, port and channel unit index. The tuning pass builds one NIT-actual
 * configuration holding a network name descriptor plus, per COFDM transport stream, a terrestrial
 * delivery descriptor and logical channel descriptors, and gives each unit a duplicate. The
 * remaining methods send beans or commands through the framework and report success as a boolean.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.a.a.networkname.NetworkNameDescriptor;
import de.zalbenex.nordiglcn.NordigChannelItem;
import de.zalbenex.nordiglcn.NordigLogicalChannelDescriptor;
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
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.DescriptorLoopTransferConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.NitActualBasicConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.RawDescriptorContainerBean;
import de.zalbenex.usw800.config.basic.RawDescriptorDataBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsLoopEntryBean;
import de.zalbenex.usw800.config.basic.TsLoopentryContainerBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.value.ChangeNetworkId2;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.LcdLogicalChannelNumber;
import de.zalbenex.usw800.value.LcdVisibleServiceFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state apart from the framework and the modulation filter. Each builder call
 * creates fresh beans, so repeated calls do not share results.
 */
public class CofdmRequestBuilder implements LegacyAddonService
{
  /**
   * The logger.
   */
  private static final Logger LOG = Logger.getLogger( CofdmRequestBuilder.class );
  /**
   * Every unit query, apply and send in this class goes through this controller. It is set once in
   * the constructor.
   */
  private final UfoCompactPlusControllerBase framework;
  /**
   * Only buildServiceRequests filters on this field. buildTuningRequests checks COFDM directly, so
   * a subclass that changes this value changes the service pass alone.
   */
  protected Channel.ModulationType modulation = Channel.ModulationType.COFDM;

  public CofdmRequestBuilder( UfoCompactPlusControllerBase _framework )
  {
    this.framework = _framework;
  }

  /**
   * Commits the values sent while the unit is online and reports true. Otherwise the status is
   * refreshed. The updating flag is cleared in both cases.
   */
  @Override
  public boolean commitNit()
  {
    // Picks the branch from the framework's change state. Both branches clear the updating flag
    // only after the units have been notified or refreshed.
    if ( framework.hasChanges() )
    {
      framework.notifyChannelUnits();
      framework.setUpdating( false );
      return true;
    }
    else
    {
      framework.refreshChannelUnits();
      framework.setUpdating( false );
      return false;
    }
  }

  /**
   * Builds one NIT-actual bean as a template and then one TsProcessingConfigurationBean for each
   * COFDM backend unit, each holding a duplicate of that template. Entries that do not support
   * COFDM are skipped, so an empty or non-COFDM list gives a NIT with only the network name
   * descriptor. If there are no units, the result is empty. EncodingException from any descriptor
   * encode leaves the method before any request is returned.
   */
  protected List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> buildTuningRequests(
    List<NitEntry> entries, HostName name, de.zalbenex.usw800.common.types.network.NetworkId networkId ) throws EncodingException
  {
    List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> requests = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();

    NitActualProcessingConfigurationBean nit = new NitActualProcessingConfigurationBean();
    NitActualBasicConfigurationBean nitBasic = new NitActualBasicConfigurationBean();
    // Processing and the network id change are both switched on, with networkId as the replacement
    // id, so every unit that receives this bean gets the same override.
    nitBasic.setProcessingActive( NitProcessingActive.TRUE );
    nitBasic.setChangeNetworkId( ChangeNetworkId2.TRUE );
    nitBasic.setChangedNetworkId( new NetworkId( networkId ) );
    nit.setNitActualBasicConfiguration( nitBasic );

    TsLoopentryContainerBean tsloop = new TsLoopentryContainerBean();
    nit.setNitSnapshot( tsloop );

    // This container holds the network-loop descriptors. Only the network name descriptor is added
    // to it below.
    RawDescriptorContainerBean descriptorContainerBean = new RawDescriptorContainerBean();
    nit.setRawDescriptorContainer( descriptorContainerBean );
    nit.setNitNetworkLoopDescriptorsToTransfer( new DescriptorLoopTransferConfigurationBean() );
    nit.setNitTsLoopDescriptorsToTransfer( new DescriptorLoopTransferConfigurationBean() );


    NetworkNameDescriptor network = new NetworkNameDescriptor();
    EncodedText networkName = new EncodedText();
    // If setText rejects the host name with IllegalArgumentException, a warning is logged and a
    // fixed default name is used instead. Any other exception propagates to the caller.
    try
    {
      networkName.setText( name.getHostName() );
    }
    catch ( IllegalArgumentException e )
    {
      LOG.warn( "Network name contains emphasis control code characters. Use default name: 'UfoCompactPlus'" );
      networkName.setText( "UfoCompactPlus" );
    }
    // Takes the first encoding candidate reported for the text. An empty candidate collection
    // would make next() throw NoSuchElementException.
    networkName.setEncoding( networkName.getEncodingCandidates().iterator().next().encoding );
    network.setPayload( networkName );

    RawDescriptorDataBean networkRaw = new RawDescriptorDataBean();
    networkRaw.setRawData( network.encode() );
    descriptorContainerBean.addRawDescriptorDataBean( networkRaw );


    for ( NitEntry entry : entries )
    {
      // The cast below depends on supports(COFDM) holding only for CofdmEntry instances. Otherwise
      // it throws ClassCastException.
      if ( entry.supports( Channel.ModulationType.COFDM ) )
      {
        CofdmEntry cofdm = (CofdmEntry) entry;

        TsLoopEntryBean e = new TsLoopEntryBean();
        e.setTransportStreamId( new TransportStreamId( new UnsignedShort( entry.getTsId() ) ) );
        e.setOriginalNetworkID( new NetworkId( new UnsignedShort( entry.getOnId() ) ) );

        TerrestrialDeliverySystemDescriptor delsys = new TerrestrialDeliverySystemDescriptor();
        // The product is rounded to long before the second multiply, so anything finer than 1/100
        // of the input unit is rounded away. For example, 474.0 becomes 47400 and then
        // 474000000, and 474.004 also gives 474000000.
        delsys.setCentreFrequency( Long.valueOf( Math.round( entry.getFrequency() * 100.0 ) * 10000L ) );

        Bandwidth bandwidth;
        // Each of the following switches maps the entry's parameter to the descriptor's enum. An
        // unknown value is logged and replaced by a fallback: a reserved value for bandwidth,
        // constellation and both code rates, and a concrete value for the rest. Switching on a
        // null enum throws NullPointerException.
        switch ( cofdm.getBandwidthValue() )
        {
          case BANDWIDTH_5MHZ:
            bandwidth = Bandwidth.MHZ_5;
            break;
          case BANDWIDTH_6MHZ:
            bandwidth = Bandwidth.MHZ_6;
            break;
          case BANDWIDTH_7MHZ:
            bandwidth = Bandwidth.MHZ_7;
            break;
          case BANDWIDTH_8MHZ:
            bandwidth = Bandwidth.MHZ_8;
            break;
          default:
            LOG.error( "Unknown Bandwidth value '" + cofdm.getBandwidthValue().getCode() + "'" );
            bandwidth = Bandwidth.RESERVED1;
        }
        delsys.setBandwidth( bandwidth );

        Constellation constellation;
        switch ( cofdm.getConstellationValue() )
        {
          case QAM16:
            constellation = Constellation.QAM16;
            break;
          case QAM64:
            constellation = Constellation.QAM64;
            break;
          case QPSK:
            constellation = Constellation.QPSK;
            break;
          default:
            LOG.error( "Unknown Constellation value '" + cofdm.getConstellationValue().getCode() + "'" );
            constellation = Constellation.RESERVED;
        }
        delsys.setConstellation( constellation );

        GuardInterval guard;
        switch ( cofdm.getGuardIntervalValue() )
        {
          case GUARD_INTERVAL_1_16:
            guard = GuardInterval.GuardInterval_1_16;
            break;
          case GUARD_INTERVAL_1_32:
            guard = GuardInterval.GuardInterval_1_32;
            break;
          case GUARD_INTERVAL_1_4:
            guard = GuardInterval.GuardInterval_1_4;
            break;
          case GUARD_INTERVAL_1_8:
            guard = GuardInterval.GuardInterval_1_8;
            break;
          default:
            LOG.error( "Unknown GuardInterval value '" + cofdm.getGuardIntervalValue().getCode() + "'" );
            // Unlike bandwidth and constellation, an unknown guard interval falls back to a real
            // value, 1/8, not to a reserved one.
            guard = GuardInterval.GuardInterval_1_8;
        }
        delsys.setGuardInterval( guard );

        MpeFecIndicator _fittingMpe;
        switch ( cofdm.getMpeFecIndicatorValue() )
        {
          case MPE_FEC_NOT_USED:
            _fittingMpe = MpeFecIndicator.DONOTUSE;
            break;
          case ONE_OR_MORE_ES_USE_MPE_FEC:
            _fittingMpe = MpeFecIndicator.USE;
            break;
          default:
            LOG.error( "Unknown MpeFecIndicator value '" + cofdm.getMpeFecIndicatorValue().getCode() + "'" );
            _fittingMpe = MpeFecIndicator.DONOTUSE;
        }
        delsys.setMpeFecIndicator( _fittingMpe );


        OtherFrequencyFlag _otherFreqFlag;
        switch ( cofdm.getOtherFreqFlagValue() )
        {
          case NO_OTHER_FREQUENCY_IN_USE:
            _otherFreqFlag = OtherFrequencyFlag.DONOTUSE;
            break;
          case ONE_OR_MORE_FREQUENCIES_IN_USE:
            _otherFreqFlag = OtherFrequencyFlag.USE;
            break;
          default:
            LOG.error( "Unknown OtherFreqFlag value '" + cofdm.getOtherFreqFlagValue().getCode() + "'" );
            _otherFreqFlag = OtherFrequencyFlag.DONOTUSE;
        }
        delsys.setOtherFrequencyFlag( _otherFreqFlag );

        TimeSlicingIndicator _timeSlicingIndicator;
        switch ( cofdm.getTimeSlicingIndicatorValue() )
        {
          case TIME_SLICING_NOT_USED:
            _timeSlicingIndicator = TimeSlicingIndicator.DONOTUSE;
            break;
          case ONE_OR_MORE_ES_USE_TIME_SLICING:
            _timeSlicingIndicator = TimeSlicingIndicator.USE;
            break;
          default:
            LOG.error( "Unknown TimeSlicingIndicator value '" + cofdm.getTimeSlicingIndicatorValue().getCode() + "'" );
            _timeSlicingIndicator = TimeSlicingIndicator.DONOTUSE;
        }
        delsys.setTimeSlicingIndicator( _timeSlicingIndicator );

        TransmissionMode transmissionMode;
        // The null initialisers in this and the following switches are always overwritten, because
        // every switch has a default branch. The underscore variables are then copied into the
        // outer ones.
        de.zalbenex.dvbt.params.TransmissionMode _transmissionMode = null;
        switch ( cofdm.getTransmissionModeValue() )
        {
          case TRANSMISSION_MODE_2K:
            _transmissionMode = TransmissionMode.Mode_2k;
            break;
          case TRANSMISSION_MODE_4K:
            _transmissionMode = TransmissionMode.Mode_4k;
            break;
          case TRANSMISSION_MODE_8K:
            _transmissionMode = TransmissionMode.Mode_8k;
            break;
          default:
            LOG.error( "Unknown TransmissionMode value '" + cofdm.getTransmissionModeValue().getCode() + "'" );
            _transmissionMode = TransmissionMode.Mode_2k;
        }
        transmissionMode = _transmissionMode;
        Priority priority;
        de.zalbenex.dvbt.params.Priority _priority = null;
        switch ( cofdm.getPriorityValue() )
        {
          case HP:
            _priority = Priority.HP;
            break;
          case LP:
            _priority = Priority.LP;
            break;
          default:
            LOG.error( "Unknown Priority value '" + cofdm.getPriorityValue().getCode() + "'" );
            _priority = Priority.HP;
        }
        priority = _priority;
        // Both code rates are mapped for every entry, but the LP rate is only passed on in the
        // hierarchical branch below.
        CodeRate codeRateHp;
        de.zalbenex.dvbt.params.CodeRate _codeRateHp = null;
        switch ( cofdm.getCodeRateHpValue() )
        {
          case CODE_RATE_1_2:
            _codeRateHp = CodeRate.CodeRate_1_2;
            break;
          case CODE_RATE_2_3:
            _codeRateHp = CodeRate.CodeRate_2_3;
            break;
          case CODE_RATE_3_4:
            _codeRateHp = CodeRate.CodeRate_3_4;
            break;
          case CODE_RATE_5_6:
            _codeRateHp = CodeRate.CodeRate_5_6;
            break;
          case CODE_RATE_7_8:
            _codeRateHp = CodeRate.CodeRate_7_8;
            break;
          default:
            LOG.error( "Unknown CodeRateHP value '" + cofdm.getCodeRateHpValue().getCode() + "'" );
            _codeRateHp = CodeRate.RESERVED1;
        }
        codeRateHp = _codeRateHp;

        CodeRate codeRateLp;
        de.zalbenex.dvbt.params.CodeRate _codeRateLp = null;
        switch ( cofdm.getCodeRateLpValue() )
        {
          case CODE_RATE_1_2:
            _codeRateLp = CodeRate.CodeRate_1_2;
            break;
          case CODE_RATE_2_3:
            _codeRateLp = CodeRate.CodeRate_2_3;
            break;
          case CODE_RATE_3_4:
            _codeRateLp = CodeRate.CodeRate_3_4;
            break;
          case CODE_RATE_5_6:
            _codeRateLp = CodeRate.CodeRate_5_6;
            break;
          case CODE_RATE_7_8:
            _codeRateLp = CodeRate.CodeRate_7_8;
            break;
          default:
            LOG.error( "Unknown CodeRateLP value '" + cofdm.getCodeRateLpValue().getCode() + "'" );
            _codeRateLp = CodeRate.RESERVED1;
        }
        codeRateLp = _codeRateLp;


        HierarchyInformation hierarchyInformation;
        de.zalbenex.dvbt.params.HierarchyInformation _hierarchyInformation = null;
        switch ( cofdm.getHierarchyInfoValue() )
        {
          case IND_ALPHA_1:
            _hierarchyInformation = HierarchyInformation.Alpha1InDepthInterleaver;
            break;
          case IND_ALPHA_2:
            _hierarchyInformation = HierarchyInformation.Alpha2InDepthInterleaver;
            break;
          case IND_ALPHA_4:
            _hierarchyInformation = HierarchyInformation.Alpha4InDepthInterleaver;
            break;
          case IND_NON_HIERARCHICAL:
            _hierarchyInformation = HierarchyInformation.NonHierarchicalInDepthInterleaver;
            break;
          case NAT_ALPHA_1:
            _hierarchyInformation = HierarchyInformation.Alpha1NativeInterleaver;
            break;
          case NAT_ALPHA_2:
            _hierarchyInformation = HierarchyInformation.Alpha2NativeInterleaver;
            break;
          case NAT_ALPHA_4:
            _hierarchyInformation = HierarchyInformation.Alpha4NativeInterleaver;
            break;
          case NAT_NON_HIERARCHICAL:
            _hierarchyInformation = HierarchyInformation.NonHierarchicalNativeInterleaver;
            break;
          default:
            LOG.error( "Unknown HierarchyInformation value '" + cofdm.getHierarchyInfoValue().getCode() + "'" );
            _hierarchyInformation = HierarchyInformation.NonHierarchicalNativeInterleaver;
        }
        hierarchyInformation = _hierarchyInformation;
        // The hierarchical setter also receives the LP code rate. The non-hierarchical setter
        // receives only the HP rate, so an LP value on a non-hierarchical entry is dropped.
        if ( hierarchyInformation.isHierarchical() )
        {
          delsys.setHierarchicalParameters( hierarchyInformation, transmissionMode, priority, codeRateHp, codeRateLp );

        }
        else
        {
          delsys.setNonHierarchicalParameters( hierarchyInformation, transmissionMode, priority, codeRateHp );
        }

        // The delivery system descriptor is added to each TS entry before any logical channel
        // descriptors.
        RawDescriptorDataBean rbd = new RawDescriptorDataBean();
        rbd.setRawData( delsys.encode() );
        e.addRawDescriptorDataBean( rbd );

        // Only services with an LCN above zero go into the descriptor. Entries with zero or a
        // negative number are left out. This pass uses getSid, not origSid.
        List<NordigChannelItem> entriesWithLcn = new LinkedList<NordigChannelItem>();
        for ( LcnEntry lcnEntry : entry.getEntries() )
        {
          if ( lcnEntry.getLcnNumber() > 0 )
          {
            entriesWithLcn.add( new NordigChannelItem( lcnEntry.getSid(), lcnEntry.getLcnNumber() ) );
          }
        }
        // split may return several descriptors for one list. Each one is encoded and appended to
        // the TS entry in the order returned.
        for ( NordigLogicalChannelDescriptor descriptor : NordigLogicalChannelDescriptor.split( entriesWithLcn ) )
        {
          RawDescriptorDataBean descriptorRbd = new RawDescriptorDataBean();
          descriptorRbd.setRawData( descriptor.encode() );
          e.addRawDescriptorDataBean( descriptorRbd );
        }

        // TS entries are appended in the order of the input list, so the NIT snapshot keeps that
        // order.
        tsloop.addTsLoopEntryBean( e );
      }
    }

    // Each unit index gets its own request. The index is the only field that differs between
    // requests.
    for ( ComponentIndex unitInd : getUnits() )
    {
      TsProcessingConfigurationBean tsproc = new TsProcessingConfigurationBean();
      tsproc.setComponentIndex( unitInd );
      // Every unit receives its own nit.duplicate() rather than the shared nit instance built above.
      tsproc.setNitActualProcessingConfigurationBean( nit.duplicate() );
      requests.add( tsproc );
    }
    return requests;
  }

  /**
   * Builds one TsProcessingConfigurationBean per COFDM backend unit. Each starts with the TS/ON id
   * snapshot marked not configured and no logical channels. The inner loop looks for the first
   * entry that supports the modulation and matches this unit. A unit with no matching entry still
   * gets its request, unchanged from those defaults.
   */
  protected List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> buildServiceRequests(
    List<NitEntry> entries )
  {
    List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> requests = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();

    for ( ComponentIndex unitInd : getUnits() )
    {
      TsProcessingConfigurationBean tsproc = new TsProcessingConfigurationBean();
      tsproc.setComponentIndex( unitInd );

      LogicalChannelDescriptorConfigurationContainerBean lcd = new LogicalChannelDescriptorConfigurationContainerBean();
      ProtocolVersionBean protocolVersion = new ProtocolVersionBean();
      // The protocol version comes from a static holder on the container class, so every unit's
      // request carries the same version.
      protocolVersion.setVersion( LogicalChannelDescriptorConfigurationContainerBean.defaultHolder );
      lcd.setProtocolVersionBean( protocolVersion );


      TsIdOnIdSnapshotBean tsIdOnId = new TsIdOnIdSnapshotBean();
      tsIdOnId.setConfigured( DataPresentFlag.FALSE );
      lcd.setTsOnIdGroupBean( tsIdOnId );

      tsproc.setLogicalChannelDescriptorConfigurationContainerBean( lcd );

      for ( NitEntry e : entries )
      {

        CarrierId carId = e.getCarrier();
        ModulePortId modId = e.getPort();
        // The channel unit number is wrapped as a ComponentIndex so it can be compared by equals
        // with the unit index being filled.
        ComponentIndex idx = new ComponentIndex( new UnsignedInt( e.getChannelUnit() ) );


        // All four must hold: the modulation is supported, the carrier and port equal those of the
        // framework's current unit, and the channel unit index equals this loop's unit.
        if ( e.supports( modulation ) && carId.equals( framework.getUnit().getCarrier() ) &&
          modId.equals( framework.getUnit().getPortId() ) && idx.equals( unitInd ) )
        {
          tsIdOnId.setConfigured( DataPresentFlag.TRUE );
          // Uses the entry's original ON/TS ids, whereas the tuning pass writes getOnId and
          // getTsId into the TS loop.
          tsIdOnId.setOriginalNetworkId( new NetworkId( new UnsignedShort( e.getOrigOnId() ) ) );
          tsIdOnId.setTransportStreamId( new TransportStreamId( new UnsignedShort( e.getOrigTsId() ) ) );


          for ( LcnEntry lcnEntry : e.getEntries() )
          {
            // This writes back into the caller's LcnEntry. Because buildCommands builds service
            // requests first, the entries passed on to buildTuningRequests already carry the
            // filled-in origSid.
            if ( lcnEntry.getOrigSid() == 0 )
            {
              lcnEntry.setOrigSid( lcnEntry.getSid() );
            }
            if ( lcnEntry.getLcnNumber() > 0 )
            {
              LogicalChannelDescriptorConfigurationBean c = new LogicalChannelDescriptorConfigurationBean();
              c.setLogicalChannelNumber( new LcdLogicalChannelNumber( new UnsignedShort( lcnEntry.getLcnNumber() ) ) );
              c.setServiceId( new ServiceId( new UnsignedShort( lcnEntry.getOrigSid() ) ) );
              c.setVisibleService( new LcdVisibleServiceFlag( lcnEntry.isVisible() ) );
              // The cast to byte keeps only the low 8 bits of the module type. For example, 300
              // becomes 44.
              c.setStickyServiceType( new ServiceType( new UnsignedByte( (byte) ( lcnEntry.getServiceType().getModuleType() ) ) ) );
              // A pending entry keeps its name unchanged. Any other name gets a leading '#', and a
              // name longer than 15 characters is cut to its first 11 plus "...". Example:
              // "Documentary Channel HD" (22 chars) becomes "#Documentary...", 15 characters. A
              // 15-character name stays whole, giving 16 characters with the '#'.
              c.setStickyServiceName( new ServiceName( lcnEntry.isPending() ? lcnEntry.getName() : "#" +
                ( lcnEntry.getName().length() > 15 ? lcnEntry.getName().substring( 0, 11 ) + "..." :
                  lcnEntry.getName() ) ) );

              lcd.addLogicalChannel( c );
            }
          }
          // Stops at the first matching entry, so later entries for the same unit are ignored.
          break;
        }
      }
      // Added whether or not a matching entry was found.
      requests.add( tsproc );
    }
    return requests;
  }

  /**
   * Returns the indices of the COFDM backend configuration items known to the framework, which
   * both builders use as their unit list. setNitProcessingActive instead asks for
   * TsProcessingConfigurationBean items.
   */
  private Collection<ComponentIndex> getUnits()
  {
    return framework.getConfigurationItems( CofdmBackendConfigurationBean.class );
  }

  /**
   * Returns service requests first and tuning requests after them, with each bean wrapped in its
   * own single-element list. Any EncodingException thrown by the tuning builder propagates after the
   * service requests are already built.
   */
  @Override
  public List<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>> buildCommands(
    List<NitEntry> nits,
    HostName hostName, de.zalbenex.usw800.common.types.network.NetworkId networkId ) throws EncodingException
  {
    List<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>> requests = new LinkedList<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>>();
    List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> serviceRequests =
      buildServiceRequests( nits );

    // Each bean goes into a one-element list, so the outer list holds one batch per bean. All
    // service batches come before any tuning batch.
    for ( ComponentConfigurationBean<? extends ComponentConfigurationBean> c : serviceRequests )
    {
      List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> l = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();
      l.add( c );
      requests.add( l );
    }

    List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> tuningRequests =
      buildTuningRequests( nits, hostName, networkId );

    for ( ComponentConfigurationBean<? extends ComponentConfigurationBean> c : tuningRequests )
    {
      List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> l = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();
      l.add( c );
      requests.add( l );
    }
    return requests;
  }

  /**
   * Refreshes the units before the init command, and returns its result.
   */
  @Override
  public boolean resetModule()
  {
    framework.refreshChannelUnits();
    return framework.sendInitCommand();
  }

  /**
   * Sends the given NIT processing state to all units and applies it locally on success.
   *
   * @param changed new processing state
   * @return true if successful, false otherwise.
   */
  @Override
  public boolean setNitProcessingActive( NitProcessingActive changed )
  {
    List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> configBeans =
      new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();

    // Only the basic configuration with the new processing state is set on this NIT bean. No
    // snapshot or descriptor containers are attached, unlike in buildTuningRequests.
    NitActualProcessingConfigurationBean nit = new NitActualProcessingConfigurationBean();
    NitActualBasicConfigurationBean nitBasic = new NitActualBasicConfigurationBean();
    nitBasic.setProcessingActive( changed );
    nit.setNitActualBasicConfiguration( nitBasic );

    TsProcessingConfigurationBean tsproc = new TsProcessingConfigurationBean();
    tsproc.setNitActualProcessingConfigurationBean( nit );
    Collection<ComponentIndex> keys = framework.getConfigurationItems( TsProcessingConfigurationBean.class );
    // The same tsproc object is reused for every index. Copying after each setComponentIndex gives
    // every list element its own index. Adding tsproc itself would leave all elements carrying the
    // last index.
    for ( ComponentIndex inx : keys )
    {
      tsproc.setComponentIndex( inx );
      TsProcessingConfigurationBean copy = tsproc.copyTsProcessingConfigurationBean();
      configBeans.add( copy );
    }
    // Anything other than the OK outcome returns false, and the state is then not applied locally.
    boolean result = framework.readValues( true,
      configBeans, 180000 ).result.equals( UnitDialogApi.Outcome.OK );
    if ( result )
    {
      // Re-reads the item list and applies the shared tsproc once per index, setting that index
      // before each apply.
      for ( ComponentIndex inx : framework.getConfigurationItems( TsProcessingConfigurationBean.class ) )
      {
        tsproc.setComponentIndex( inx );
        framework.applyVariables( new CopyableBean[] { tsproc } );
      }
      framework.notifyChannelUnits();
      // The return value is not used. The call is kept alongside notifyChannelUnits and setUpdating.
      framework.isDirty();
      framework.setUpdating( false );
    }
    return result;
  }

  /**
   * Applies the commands locally first and then sends them, so local values are already changed
   * when the send starts. Any exception from either step is swallowed and reported as false. The
   * raw List cast passes the beans to readValues unchanged.
   */
  @Override
  public boolean sendCommands( List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> commands )
  {
    try
    {
      framework.applyVariables( commands.toArray( new CopyableBean[commands.size()] ) );
      return UnitDialogApi.Outcome.OK.equals(
        framework.readValues( true, (List) commands, 180000 ).result );
    }
    catch ( Exception ex )
    {
      return false;
    }
  }
}

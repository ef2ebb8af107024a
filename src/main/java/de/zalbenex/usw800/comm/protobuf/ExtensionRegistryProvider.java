/*
 * Builds one protobuf ExtensionRegistry that holds the extensions this messaging code uses and
 * hands that same instance to every caller. The registry covers the request, response and
 * acknowledge envelopes, the device command request/response pairs, and the module configuration,
 * status and command messages. A caller passes the registry to a protobuf parse method so that
 * extension fields are decoded into typed values instead of being left as unknown fields. The only
 * shared state is the cached registry. It is filled on the first call under the class lock, and
 * every later call returns the stored instance, so callers need no set-up call first.
 */
package de.zalbenex.usw800.comm.protobuf;

import com.google.protobuf.ExtensionRegistry;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.amplifiers.AmplifierConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.amplifiers.TunerControl;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.RedundancyGroupConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.servicediscovery.ServiceDiscovery;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.AsiFrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbcFeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbcInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.DvbtInputConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig;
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
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsrouting.TsRoutingConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsrouting.TsRoutingStatus;
import de.zalbenex.ses.protobuf.ufx800.AcknowledgeMessage;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CommentCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CredentialCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ErrorCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.FanConfigCommands;
import de.zalbenex.ses.protobuf.ufx800.cmd.GroupIdcommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.HardwareMonitorCommands;
import de.zalbenex.ses.protobuf.ufx800.cmd.IdentifyCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.LockCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.LogDownloadCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.RebootCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ResetModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SendFileCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SnmpCmds;
import de.zalbenex.ses.protobuf.ufx800.cmd.SortByteCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxStatusCommand;

import org.apache.log4j.Logger;

/**
 * Static holder only. It is final and its constructor is private, so all access goes through the
 * static accessor below.
 */
public final class ExtensionRegistryProvider 
{
	/**
	 * Logs once, at debug level, when a registry has actually been built. Calls that return the
	 * cached instance produce no log line.
	 */
	private static final Logger log = Logger.getLogger(ExtensionRegistryProvider.class);
	
	/**
	 * Stays null until one call has completed every registration. It is written and read only
	 * inside the synchronized accessor, which already gives the visibility that volatile would.
	 */
	private static volatile ExtensionRegistry cachedRegistry;
	// Builds the shared registry of all protobuf extensions on first use
	public static synchronized ExtensionRegistry getExtensionRegistry()
	{
		// The whole method holds the class lock, so two first callers cannot both pass this check
		// and build two registries. The second caller waits and then finds the field already set.
		if (cachedRegistry == null)
		{
			// Fills a local registry first and publishes it only after the last add. If any add
			// throws, for example because a generated class fails to initialise, the field stays
			// null and the next call rebuilds from scratch instead of caching a partial set.
			ExtensionRegistry lastRegistry = ExtensionRegistry.newInstance();
			// Lookups in the registry go by containing message type and field number, so the order
			// of these adds does not change parsing. They are grouped by feature only to make them
			// easier to read.
			lastRegistry.add(Root.DVBC.dVBC);
			lastRegistry.add(Root.DVBT.dVBT);
			// Registers the three envelope extensions. Protobuf decodes a nested extension only if
			// every level on the way down is registered. If these three were missing, the command
			// extensions below would stay as raw unknown bytes even though they are registered.
			lastRegistry.add(RequestMessage.Request.request);
			lastRegistry.add(ResponseMessage.Response.response);
			lastRegistry.add(AcknowledgeMessage.Acknowledge.acknowledge);
			// From here on, commands are registered as a request and response pair. A new command
			// needs both halves added, otherwise the direction that is left out parses with its
			// payload in unknown fields.
			lastRegistry.add(LockCommand.LockReq.lockReq);
			lastRegistry.add(LockCommand.LockResp.lockResp);
			lastRegistry.add(ErrorCommand.ClearErrorReq.clearErrorReq);
			lastRegistry.add(ErrorCommand.ClearErrorResp.clearErrorResp);
			lastRegistry.add(GroupIdcommand.GetGroupIdReq.getGroupIdReq);
			lastRegistry.add(GroupIdcommand.GetGroupIdResp.getGroupIdResp);
			lastRegistry.add(GroupIdcommand.SetGroupIdReq.setGroupIdReq);
			lastRegistry.add(GroupIdcommand.SetGroupIdResp.setGroupIdResp);
			lastRegistry.add(IdentifyCommand.IdentifyReq.identifyReq);
			lastRegistry.add(IdentifyCommand.IdentifyResp.identifyResp);
			// The request and response classes reuse the field names startDownload and download.
			// Each name is still a separate static extension on its own class, so all four lines
			// are needed.
			lastRegistry.add(LogDownloadCommand.StartLogFileDownloadReq.startDownload);
			lastRegistry.add(LogDownloadCommand.StartLogFileDownloadResp.startDownload);
			lastRegistry.add(LogDownloadCommand.DownloadLogFileReq.download);
			lastRegistry.add(LogDownloadCommand.DownloadLogFileResp.download);
			// The SNMP reset request and response likewise share one field name on two classes,
			// and both must be added.
			lastRegistry.add(SnmpCmds.SnmpResetToDefaultReq.snmpToDefault);
			lastRegistry.add(SnmpCmds.SnmpResetToDefaultResp.snmpToDefault);
			lastRegistry.add(FanConfigCommands.GetFanConfigReq.getFanConfigReq);
			lastRegistry.add(FanConfigCommands.GetFanConfigResp.getFanConfigResp);
			lastRegistry.add(FanConfigCommands.SetFanConfigReq.setFanConfigReq);
			lastRegistry.add(FanConfigCommands.SetFanConfigResp.setFanConfigResp);
			lastRegistry.add(PingCommand.PingReq.pingReq);
			lastRegistry.add(PingCommand.PingResp.pingResp);
			lastRegistry.add(HardwareMonitorCommands.GetHwStatusReq.getHwStatusReq);
			lastRegistry.add(HardwareMonitorCommands.GetHwStatusResp.getHwStatusResp);
			lastRegistry.add(ResetModuleCommand.ResetModuleReq.resetModuleReq);
			lastRegistry.add(ResetModuleCommand.ResetModuleResp.resetModuleResp);
			// The module command pair acts as a generic pass-through command. It is registered
			// like the fixed commands so that its request and response decode with the rest.
			lastRegistry.add(ModuleCommand.ModuleCmdReq.moduleCmdReq);	
			lastRegistry.add(ModuleCommand.ModuleCmdResp.moduleCmdResp);
			lastRegistry.add(IpConfigCommand.GetIpConfigReq.getIpConfigReq);
			lastRegistry.add(IpConfigCommand.GetIpConfigResp.getIpConfigResp);
			lastRegistry.add(IpConfigCommand.SetIpConfigReq.setIpConfigReq);
			lastRegistry.add(IpConfigCommand.SetIpConfigResp.setIpConfigResp);
			lastRegistry.add(TimeCommand.SetTimeReq.setTimeReq);
			lastRegistry.add(TimeCommand.SetTimeResp.setTimeResp);
			lastRegistry.add(TimeCommand.GetTimeReq.getTimeReq);
			lastRegistry.add(TimeCommand.GetTimeResp.getTimeResp);
			lastRegistry.add(SendFileCommand.SendFileReq.sendFileReq);
			lastRegistry.add(SendFileCommand.SendFileResp.sendFileResp);
			lastRegistry.add(RebootCommand.RebootReq.rebootReq);
			lastRegistry.add(RebootCommand.RebootResp.rebootResp);
			// The password pair is registered like any other command. The registry only controls
			// decoding and has no effect on what a handler does with the value.
			lastRegistry.add(CredentialCommand.SetPasswordReq.setPasswordReq);   
			lastRegistry.add(CredentialCommand.SetPasswordResp.setPasswordResp);
			lastRegistry.add(CommentCommand.SetCommentReq.setCommentReq);
			lastRegistry.add(CommentCommand.SetCommentResp.setCommentResp);
			lastRegistry.add(CommentCommand.GetCommentReq.getCommentReq);
			lastRegistry.add(CommentCommand.GetCommentResp.getCommentResp);
			lastRegistry.add(CascadeCommand.GetCascadeReq.getCascadeReq);
			lastRegistry.add(CascadeCommand.GetCascadeResp.getCascadeResp);
			lastRegistry.add(CascadeCommand.GetUngroupedReq.getUngroupedReq);
			lastRegistry.add(CascadeCommand.GetUngroupedResp.getUngroupedResp);
			lastRegistry.add(CascadeCommand.SetGroupConfigReq.setGroupConfigReq);
			lastRegistry.add(CascadeCommand.SetGroupConfigResp.setGroupConfigResp);
			lastRegistry.add(CascadeCommand.ReleaseGroupConfigReq.releaseGroupConfigReq);
			lastRegistry.add(CascadeCommand.ReleaseGroupConfigResp.releaseGroupConfigResp);
			lastRegistry.add(SlotInfoCommand.GetSlotInfoReq.getSlotInfoReq);
			lastRegistry.add(SlotInfoCommand.GetSlotInfoResp.getSlotInfoResp);
			lastRegistry.add(SortByteCommand.SetSortByteReq.setSortByteReq);
			lastRegistry.add(SortByteCommand.SetSortByteResp.setSortByteResp);
			lastRegistry.add(SortByteCommand.GetSortByteReq.getSortByteReq);
			lastRegistry.add(SortByteCommand.GetSortByteResp.getSortByteResp);
			// The NIT block registers four request/response pairs: data get, data send, info get
			// and info set. All eight extensions belong to the same message family.
			lastRegistry.add(NitCommand.GetNitDataReq.getNitDataReq);
			lastRegistry.add(NitCommand.GetNitDataResp.getNitDataResp);
			lastRegistry.add(NitCommand.SendNitDataReq.sendNitDataReq);
			lastRegistry.add(NitCommand.SendNitDataResp.sendNitDataResp);
			lastRegistry.add(NitCommand.GetNitInfoReq.getNitInfoReq);
			lastRegistry.add(NitCommand.GetNitInfoResp.getNitInfoResp);
			lastRegistry.add(NitCommand.SetNitInfoReq.setNitInfoReq);
			lastRegistry.add(NitCommand.SetNitInfoResp.setNitInfoResp);
			lastRegistry.add(UfxInfoCommand.GetUfxInfoReq.getUfxInfoReq);
			lastRegistry.add(UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp);
			lastRegistry.add(UfxStatusCommand.GetUfxStatusReq.getUfxStatusReq);
			lastRegistry.add(UfxStatusCommand.GetUfxStatusResp.getUfxStatusResp);
			// These generated field names do not follow the getXxxReq pattern used above. A new
			// entry has to use the exact static field name from the generated class rather than a
			// pattern guessed from its neighbours.
			lastRegistry.add(SwUpdateStatusCommand.GetUpdateStatusReq.updateStatusReq);
			lastRegistry.add(SwUpdateStatusCommand.GetUpdateStatusResp.updateStatusResp);
			
			// Separated by a blank line from the other UFX commands. It is still one get/set pair
			// registered both ways, and the grouping has no effect on lookups.
			lastRegistry.add(UfxConfigCommand.GetUfxConfigReq.getUfxConfigReq);
			lastRegistry.add(UfxConfigCommand.GetUfxConfigResp.getUfxConfigResp);
			lastRegistry.add(UfxConfigCommand.SetUfxConfigReq.setUfxConfigReq);
			lastRegistry.add(UfxConfigCommand.SetUfxConfigResp.setUfxConfigResp);
			
			// Switches to the shared module messaging protocol. The generic command request and
			// response wrap the system, configuration and status extensions registered just after
			// them, so those inner extensions only decode when these two are present as well.
			lastRegistry.add(CommonCommands.CmdRequest.cmdRequest);
			lastRegistry.add(CommonCommands.CmdResponse.cmdResponse);
			lastRegistry.add(SystemCommands.ComponentCommand.componentCommand);
			// Client and type information are registered alongside the component command so that
			// system-level messages arriving in the same wrapper are all decodable.
			lastRegistry.add(SystemCommands.ClientInfo.clientInfo);
			lastRegistry.add(SystemCommands.TypeInfo.typeInfo);
			// Configuration requests and responses for both set and get are added here. The order
			// of the four lines mixes set and get, which is harmless because lookup does not
			// depend on order.
			lastRegistry.add(ConfigurationCommands.CmdReqSetConfiguration.cmdReqSetConfiguration);
			lastRegistry.add(ConfigurationCommands.CmdReqGetConfiguration.cmdReqGetConfiguration);
			lastRegistry.add(ConfigurationCommands.CmdRespGetConfiguration.cmdRespGetConfiguration);
			lastRegistry.add(ConfigurationCommands.CmdRespSetConfiguration.cmdRespSetConfiguration);
			lastRegistry.add(StatusCommands.CmdReqGetStatus.cmdReqGetStatus);
			lastRegistry.add(StatusCommands.CmdRespGetStatus.cmdRespGetStatus);
			// Save, restore, factory reset and undo are separate extensions, each with its own
			// static field, so every one needs its own add.
			lastRegistry.add(SystemCommands.SaveConfiguration.saveConfiguration);
			lastRegistry.add(SystemCommands.RestoreConfiguration.restoreConfiguration);
			lastRegistry.add(SystemCommands.RestoreFactorySettings.restoreFactorySettings);
			lastRegistry.add(SystemCommands.UndoLastSave.undoLastSave);
			lastRegistry.add(SystemCommands.SystemCommand.systemCommand);
			lastRegistry.add(SystemCommands.CmdReqSendCommand.cmdReqSendCommand);
			lastRegistry.add(SystemCommands.CmdRespSendCommand.cmdRespSendCommand);
			lastRegistry.add(SystemCommands.CmdReqGetInfo.cmdReqGetInfo);
			lastRegistry.add(SystemCommands.CmdRespGetInfo.cmdRespGetInfo);
			lastRegistry.add(SystemCommands.CmdReqGetLogDump.cmdReqGetLogDump);
			lastRegistry.add(SystemCommands.CmdRespGetLogDump.cmdRespGetLogDump);
			// The input-side module types follow: terrestrial, cable, satellite, universal DVB, IP
			// and ASI. Each registers the configuration message it uses, plus status or command
			// messages where its generated class defines them.
			lastRegistry.add(TerFrontendConfig.DvbtFrontendConfiguration.dvbtFrontendConfiguration);
			lastRegistry.add(TerFrontendConfig.DvbtFrontendStatus.dvbtFrontendStatus);
			lastRegistry.add(DvbtInputConfig.DvbtInputConfiguration.dvbtInputConfiguration);
			lastRegistry.add(DvbcFeConfig.DvbcFeConfiguration.dvbcFeConfiguration);
			lastRegistry.add(DvbcFeConfig.DvbcFeStatus.dvbcFeStatus);
			lastRegistry.add(DvbcInputConfig.DvbcInputConfiguration.dvbcInputConfiguration);
			lastRegistry.add(FrontendConfig.FrontendConfiguration.frontendConfiguration);
			lastRegistry.add(FrontendConfig.FrontendStatus.frontendStatus);
			lastRegistry.add(SatInputConfig.SatInputConfiguration.satInputConfiguration);
			lastRegistry.add(SatInputConfig.SatInputStatus.satInputStatus);
			// The DiSEqC configuration, command and status messages sit in the satellite input
			// class next to the satellite input messages, and all six are registered together.
			lastRegistry.add(SatInputConfig.DiseqcInputConfiguration.diseqcInputConfiguration);
			lastRegistry.add(SatInputConfig.DiseqcInputCommand.diseqcInputCommand);
			lastRegistry.add(SatInputConfig.DiseqcInputStatus.diseqcInputStatus);
			lastRegistry.add(SatInputConfig.SatInputCommand.satInputCommand);
			lastRegistry.add(UniversalDvbFeConfig.UniversalDvbFeConfiguration.universalDvbFeConfiguration);
			lastRegistry.add(UniversalDvbFeConfig.UniversalDvbFeStatus.universalDvbFeStatus);
			lastRegistry.add(UniversalDvbInputConfig.UniversalDvbInputConfiguration.universalDvbInputConfiguration);
			lastRegistry.add(IpFeConfig.IpFrontendConfiguration.ipFrontendConfiguration);
			lastRegistry.add(IpFeConfig.IpFrontendCommand.ipFrontendCommand);
			lastRegistry.add(IpFeConfig.IpFrontendStatus.ipFrontendStatus);
			lastRegistry.add(AsiFrontendConfig.AsiFrontendConfiguration.asiFrontendConfiguration);
			// The routing port kinds are registered one by one: IP, ASI, QAM and COFDM backends,
			// the redundancy group controller, the two external outputs and the TS processing
			// controller. A routing message that carries a kind not listed here keeps that part
			// undecoded.
			lastRegistry.add(TsRoutingConfig.RoutingPort.routingPort);
			lastRegistry.add(TsRoutingConfig.IpBackend.ipBackend);
			lastRegistry.add(TsRoutingConfig.ASIBackend.aSIBackend);
			lastRegistry.add(TsRoutingConfig.QamBackend.qamBackend);
			lastRegistry.add(TsRoutingConfig.CofdmBackend.cofdmBackend);
			lastRegistry.add(TsRoutingConfig.RedundancyGroupController.redundancyGroupController);
			lastRegistry.add(TsRoutingConfig.ExternalOutRight.externalOutRight);
			lastRegistry.add(TsRoutingConfig.ExternalOutLeft.externalOutLeft);
			lastRegistry.add(TsRoutingConfig.TsProcessingController.tsProcessingController);
			// Routing status is the only extension from its class, and it is kept next to the
			// routing configuration it reports on.
			lastRegistry.add(TsRoutingStatus.RoutingCtrlStatus.routingCtrlStatus);
			// The output-side module types follow: the generic backend, QAM, IP output and input,
			// the IP backend, the satellite frontend, TS processing, the amplifier and COFDM. They
			// are listed as configuration, command and status where each generated class provides
			// them.
			lastRegistry.add(BackendConfig.BackendConfiguration.backendConfiguration);
			lastRegistry.add(BackendConfig.BackendCommand.backendCommand);
			lastRegistry.add(BackendConfig.BackendStatus.backendStatus);
			lastRegistry.add(QamBackendConfig.QamBackendConfiguration.qamBackendConfiguration);
			lastRegistry.add(QamBackendConfig.QamBackendCommand.qamBackendCommand);
			lastRegistry.add(QamBackendConfig.QamBackendStatus.qamBackendStatus);
			lastRegistry.add(IpOutputConfig.IpOutputConfiguration.ipOutputConfiguration);
			lastRegistry.add(IpOutputConfig.IpOutputStatus.ipOutputStatus);
			lastRegistry.add(IpInputConfig.IpInputConfiguration.ipInputConfiguration);
			lastRegistry.add(IpInputConfig.IpInputStatus.ipInputStatus);
			lastRegistry.add(IpBeConfig.IpBackendConfiguration.ipBackendConfiguration);
			lastRegistry.add(SatFrontendConfig.SatFrontendConfiguration.satFrontendConfiguration);
			lastRegistry.add(SatFrontendConfig.SatFrontendStatus.satFrontendStatus);
			lastRegistry.add(TsProcConfig.SptsProcConfig.sptsProcConfig);
			lastRegistry.add(TsProcConfig.TsProcessingConfig.tsProcessingConfig);
			lastRegistry.add(TsProcStatus.SptsProcessingStatus.sptsProcessingStatus);
			lastRegistry.add(TsProcStatus.TsProcessingStatus.tsProcessingStatus);
			lastRegistry.add(AmplifierConfig.AmplifierConfiguration.amplifierConfiguration);
			lastRegistry.add(AmplifierConfig.AmplifierStatus.amplifierStatus);
			lastRegistry.add(CofdmBackendConfig.CofdmBackendConfiguration.cofdmBackendConfiguration);
			lastRegistry.add(CofdmBackendConfig.CofdmBackendStatus.cofdmBackendStatus);
			lastRegistry.add(CofdmBackendConfig.CofdmBackendCommand.cofdmBackendCommand);
			// The tuner control messages come from the amplifier package and are registered after
			// the amplifier configuration and status.
			lastRegistry.add(TunerControl.TunerCommand.tunerCommand);
			lastRegistry.add(TunerControl.TunerStatus.tunerStatus);
			lastRegistry.add(TunerControl.TuneToFrequency.tuneToFrequency);
			// Adds the CAM configuration, status and command messages, followed by the MMI
			// messages for opening, navigating, closing, choosing items, answering or cancelling
			// input, clearing history and presenting menus, lists and input requests.
			lastRegistry.add(CamControllerConfig.CamConfiguration.camConfiguration);
			lastRegistry.add(CamControllerConfig.CamStatus.camStatus);
			lastRegistry.add(CamControllerConfig.CamCommand.camCommand);
			lastRegistry.add(CamControllerConfig.MMIOpen.mMIOpen);
			lastRegistry.add(CamControllerConfig.MMINavigateBack.mMINavigateBack);
			lastRegistry.add(CamControllerConfig.MMIClose.mMIClose);
			lastRegistry.add(CamControllerConfig.MMIChooseMenuItem.mMIChooseMenuItem);
			lastRegistry.add(CamControllerConfig.MMIAnswerInputRequest.mMIAnswerInputRequest);
			lastRegistry.add(CamControllerConfig.MMICancelInputRequest.mMICancelInputRequest);
			lastRegistry.add(CamControllerConfig.MMIClearFromHistory.mMIClearFromHistory);
			lastRegistry.add(CamControllerConfig.MMIInputRequest.mMIInputRequest);
			lastRegistry.add(CamControllerConfig.MMIMenu.mMIMenu);
			lastRegistry.add(CamControllerConfig.MMIList.mMIList);
			// Registers the shared event message, followed by the redundancy group configuration
			// and status.
			lastRegistry.add(UcpCommon.UcpEvent.ucpEvent);	
			lastRegistry.add(RedundancyGroupConfig.RedundancyGroupConfiguration.redundancyGroupConfiguration);
			lastRegistry.add(RedundancyGroupConfig.RedundancyGroupStatus.redundancyGroupStatus);
			// Registers the service discovery status, the last extension in the set. Any extension
			// added later belongs before the assignment below, so that it is part of the instance
			// that gets cached.
			lastRegistry.add(ServiceDiscovery.SAPStatus.sAPStatus);
		
			// Stores the registry only after every add has succeeded.
			cachedRegistry = lastRegistry;
			// Runs only on the call that built the registry, so it appears at most once per
			// successful build.
			log.debug("Initialized Protobuf ExtensionRegistry");
		}
		// Returns the same mutable instance every time. Anything a caller adds to it is therefore
		// seen by every other caller and every later parse.
		return cachedRegistry;
	}
	/**
	 * Prevents instances; the class is used only through its static accessor.
	 */
	private ExtensionRegistryProvider()
	{
	}
}

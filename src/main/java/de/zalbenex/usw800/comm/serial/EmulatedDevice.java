/*
 * Answers the non-module protobuf requests of a serial connection locally, filling responses with
 * fixed values and the fixed key from getKey. handleRequest picks a branch by which request
 * extension is present. The cascade, ping, device info and configuration branches first call
 * isDeviceReady, which sends a checksummed probe frame through the shared SerialManager, and they
 * throw TimeoutException if that probe fails. The slot-info branch sends the same probe itself and
 * builds the module state from the reply bytes. SerialManager creates one instance, passing
 * itself, and routes requests here from sendRequestWithTimeout.
 */
package de.zalbenex.usw800.comm.serial;

import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.GetCascadeResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.CascadeCommand.UniqueKey;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand.IpConfigParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand.IpConfigParam.IpSetupMode;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitDataResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitDataResp.GetNitResult;
import de.zalbenex.ses.protobuf.ufx800.cmd.NitCommand.GetNitInfoResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.PingCommand.PingResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.GetSlotInfoResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.ConnectionState;
import de.zalbenex.ses.protobuf.ufx800.cmd.SlotInfoCommand.ModuleInfoMsg.LedState;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.TimeCommand.SetTimeResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand.GetUfxConfigResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxConfigCommand.UfxConfigParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.UfxInfoCommand.GetUfxInfoResp;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.util.Crc16Checksum;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;

final class EmulatedDevice {

	/**
	 * Manager whose transferData carries the probe frames, so probes share the port, monitor and
	 * lock used for forwarded module commands.
	 */
	private final SerialManager manager;

	/**
	 * Identity reported for every connection: serial number "0" with the UFX800_1 product number;
	 * getKey, the cascade reply and the info reply all read it.
	 */
	private final UswDemultiplexerUniqueKey key = new UswDemultiplexerUniqueKey(new SerialNumber("0"),
			ProductNumber.ProductModel.UFX800_1.getNumber());

	EmulatedDevice(@Nonnull SerialManager sm) {
		manager = sm;

	}


	public UswDemultiplexerUniqueKey getKey() {
		return key;
	}


	/**
	 * Builds a STATUS_OK response for the first matching request extension, checked in the order
	 * below, and returns null when none matches, so callers must handle null. A failed readiness
	 * probe surfaces as TimeoutException rather than as an error status; IOException and
	 * InterruptedException can only come from the slot-info transfer.
	 */
	ResponseMessage.Response handleRequest(RequestMessage.Request request) throws IOException,
			TimeoutException, InterruptedException {
		final ResponseMessage.Response.Builder responseBuilder = ResponseMessage.Response.newBuilder();
		responseBuilder.setStatus(ResponseMessage.Response.StatusCodes.STATUS_OK);

		// The cascade reply lists a single device: this key is both the master and the only entry
		// in the serial number list.
		if (request.hasExtension(CascadeCommand.GetCascadeReq.getCascadeReq)) {
			if (isDeviceReady()) {
				GetCascadeResp.Builder detailBuilder = GetCascadeResp.newBuilder();
				detailBuilder.setMaster(getKey().getSerialNumber().convertToString());
				UniqueKey.Builder uniqueKeyBuilder = UniqueKey.newBuilder();
				uniqueKeyBuilder.setProductNumber(getKey().getProductNumber().convertToString());
				uniqueKeyBuilder.setSerialNumber(getKey().getSerialNumber().convertToString());
				detailBuilder.setMasterKey(uniqueKeyBuilder);
				detailBuilder.addSerialNumberList(getKey().getSerialNumber().convertToString());
				responseBuilder.setExtension(CascadeCommand.GetCascadeResp.getCascadeResp, detailBuilder.build());
			}
			else {
				throw new TimeoutException();
			}

		}
		else if (request.hasExtension(PingCommand.PingReq.pingReq)) {
			if (isDeviceReady()) {
				final PingResp.Builder detailBuilder = PingResp.newBuilder();
				responseBuilder.setExtension(PingCommand.PingResp.pingResp, detailBuilder.build());
			}
			else {
				throw new TimeoutException();
			}
		}
		else if (request.hasExtension(UfxInfoCommand.GetUfxInfoReq.getUfxInfoReq)) {
			if (isDeviceReady()) {
				final GetUfxInfoResp.Builder detailBuilder = GetUfxInfoResp.newBuilder();
				// One BuildDate taken from the current time fills the bootloader, firmware and OS
				// build dates, so all three change with each request.
				BuildDate buildDate = new BuildDate(new Date());
				detailBuilder.setBlBuildDate(buildDate.convertToString());

				detailBuilder.setBootloaderVersion("999");
				detailBuilder.setBundleVersion(new BundleVersion("V999").convertToString());
				detailBuilder.setFirmwareVersion("999");
				detailBuilder.setFwBuildDate(buildDate.convertToString());
				detailBuilder.setHwVersion("999");
				detailBuilder.setMacAddress("00000000000000");
				detailBuilder.setOsBuildDate(buildDate.convertToString());
				detailBuilder.setOsVersion("999");
				detailBuilder.setProductNumber(getKey().getProductNumber().convertToString());
				detailBuilder.setReleaseVersion("999");
				detailBuilder.setSerialNumber(getKey().getSerialNumber().convertToString());
				detailBuilder.setSoftwareId("9");
				detailBuilder.setBuild("999");

				responseBuilder.setExtension(UfxInfoCommand.GetUfxInfoResp.getUfxInfoResp, detailBuilder.build());
			}
			else {
				throw new TimeoutException();
			}
		}
		else if (request.hasExtension(NitCommand.GetNitInfoReq.getNitInfoReq)) {
			// This branch, like the set-time and NIT data branches below, skips isDeviceReady, so
			// it succeeds even when no device answers on the line.
			final GetNitInfoResp.Builder detailBuilder = GetNitInfoResp.newBuilder();
			detailBuilder.setNetworkId(4);
			detailBuilder.setNetworkName("DUMMY");
			detailBuilder.setNitVersion(0);
			responseBuilder.setExtension(NitCommand.GetNitInfoResp.getNitInfoResp, detailBuilder.build());

		}
		else if (request.hasExtension(UfxConfigCommand.GetUfxConfigReq.getUfxConfigReq)) {
			if (isDeviceReady()) {
				final GetUfxConfigResp.Builder detailBuilder = GetUfxConfigResp.newBuilder();
				// Setting a nested builder copies its contents at that moment, so each inner
				// builder is filled completely before it is set on its parent.
				final UfxConfigParam.Builder paramBuilder = UfxConfigParam.newBuilder();
				paramBuilder.setComment("");
				paramBuilder.setGroupId(0);
				paramBuilder.setSortByte(1);
				final IpConfigParam.Builder ipBuilder = IpConfigParam.newBuilder();
				ipBuilder.setMode(IpSetupMode.MANUAL);
				ipBuilder.setGateway("");
				ipBuilder.setIpAddress("");
				ipBuilder.setNetmask("24");
				ipBuilder.setHostname("Dummy");
				paramBuilder.setIpConfig(ipBuilder);
				detailBuilder.setConfigParam(paramBuilder);
				responseBuilder.setExtension(UfxConfigCommand.GetUfxConfigResp.getUfxConfigResp, detailBuilder.build());
			}
			else {
				throw new TimeoutException();
			}
		}
		else if (request.hasExtension(TimeCommand.SetTimeReq.setTimeReq)) {
			final SetTimeResp.Builder detailBuilder = SetTimeResp.newBuilder();
			responseBuilder.setExtension(TimeCommand.SetTimeResp.setTimeResp, detailBuilder.build());
		}
		else if (request.hasExtension(SlotInfoCommand.GetSlotInfoReq.getSlotInfoReq)) {
			// Sends the same probe frame as isDeviceReady with its checksum appended, waiting up
			// to 1000 ms with buffer size 262; a TimeoutException or IOException from the transfer
			// propagates out of handleRequest.
			byte[] cmd = Crc16Checksum.appendChecksum(new byte[] {1, 0, 5, 0});
			byte[] responseBytes = manager.transferData(cmd, 1000, 262);
			final GetSlotInfoResp.Builder detailBuilder = GetSlotInfoResp.newBuilder();
			final ModuleInfoMsg.Builder paramBuilder = ModuleInfoMsg.newBuilder();
			// The reply is accepted only if its first seven bytes match this exact header; byte 3
			// equal to 9 makes readResponse expect 9 + 2 = 11 more bytes, a full frame of 15
			// bytes. A null or different reply reports an unknown device with a red LED.
			if (responseBytes != null && responseBytes[0] == 1 && responseBytes[1] == 32 && responseBytes[2] == 5 && responseBytes[3] == 9
					&& responseBytes[4] == -128 && responseBytes[5] == 1 && responseBytes[6] == 65) {
				paramBuilder.setConnectionState(ConnectionState.UFO_COMPACT_MODULE);
				// Byte 9 is masked to an unsigned value, so a raw -1 becomes 255.
				paramBuilder.setDeviceType(0xFF & responseBytes[9]);
				// Byte 8 equal to 1 marks the module as not ready with an amber LED; any other
				// value reports it ready with a green LED.
				if (responseBytes[8] == 1) {
					paramBuilder.setModuleReady(false);
					paramBuilder.setSystemLedState(LedState.LED_CONST_AMBER);
				}
				else {
					paramBuilder.setModuleReady(true);
					paramBuilder.setSystemLedState(LedState.LED_CONST_GREEN);
				}
			}
			else {
				paramBuilder.setConnectionState(ConnectionState.UNKNOWN_DEVICE);
				paramBuilder.setModuleReady(false);
				paramBuilder.setSystemLedState(LedState.LED_CONST_RED);
			}
			detailBuilder.addDeviceType(paramBuilder.build());
			responseBuilder.setExtension(SlotInfoCommand.GetSlotInfoResp.getSlotInfoResp, detailBuilder.build());
		}
		else if (request.hasExtension(NitCommand.GetNitDataReq.getNitDataReq)) {
			// Reports OK with a maximum of zero parts, so the reply carries no NIT data.
			final GetNitDataResp.Builder detailBuilder = GetNitDataResp.newBuilder();
			detailBuilder.setResult(GetNitResult.OK);
			detailBuilder.setMaxParts(0);
			responseBuilder.setExtension(NitCommand.GetNitDataResp.getNitDataResp, detailBuilder.build());
		}
		else if (request.hasExtension(NitCommand.SendNitDataReq.sendNitDataReq)) {
			// Sent NIT data is acknowledged with an empty reply; the request contents are not
			// read.
			responseBuilder.setExtension(NitCommand.SendNitDataResp.sendNitDataResp, NitCommand.SendNitDataResp.newBuilder().build());
		}
		else {
			// Unrecognized requests yield null, which sendRequestWithTimeout hands back to its
			// caller unchanged.
			return null;
		}
		return responseBuilder.build();
	}


	/**
	 * Sends the checksummed probe frame through transferData with a 1000 ms timeout and returns
	 * false only when the transfer throws IOException, TimeoutException or InterruptedException.
	 * The returned bytes are not examined.
	 */
	boolean isDeviceReady() {
		byte[] cmd = Crc16Checksum.appendChecksum(new byte[] {1, 0, 5, 0});
		try {
			manager.transferData(cmd, 1000, 262);
			return true;
		}
		catch (IOException | TimeoutException | InterruptedException e2) {
			return false;
		}
	}

}

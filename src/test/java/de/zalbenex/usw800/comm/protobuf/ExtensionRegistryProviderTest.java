package de.zalbenex.usw800.comm.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.google.protobuf.ExtensionRegistry;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.FrontendConfig;
import de.zalbenex.ses.protobuf.ufx800.Message.UfxMessage;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response;
import de.zalbenex.ses.protobuf.ufx800.cmd.LockCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;

public class ExtensionRegistryProviderTest {

	/** A response frame as the reader thread takes it off the wire: varint length, then the UfxMessage. */
	@Test
	public void delimitedResponseKeepsItsExtensionsOnlyWithTheRegistry() throws Exception {
		Response response = Response.newBuilder().setStatus(Response.StatusCodes.STATUS_OK)
				.setExtension(LockCommand.LockResp.lockResp,
						LockCommand.LockResp.newBuilder().setResult(LockCommand.LockResp.LockResult.ALREADY_LOCKED).build())
				.build();
		UfxMessage sent = UfxMessage.newBuilder().setSerialNumber("123").setSequenceNumber(7).setVersion(1)
				.setExtension(Response.response, response).build();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		sent.writeDelimitedTo(wire);

		UfxMessage read = UfxMessage.parseDelimitedFrom(new ByteArrayInputStream(wire.toByteArray()),
				ExtensionRegistryProvider.getExtensionRegistry());
		assertEquals(7, read.getSequenceNumber());
		assertEquals(LockCommand.LockResp.LockResult.ALREADY_LOCKED,
				read.getExtension(Response.response).getExtension(LockCommand.LockResp.lockResp).getResult());

		UfxMessage unregistered = UfxMessage.parseDelimitedFrom(new ByteArrayInputStream(wire.toByteArray()),
				ExtensionRegistry.newInstance());
		assertFalse(unregistered.hasExtension(Response.response));
	}

	/** A module command: a UcpMessage serialized into the ModuleCmdReq of a request. */
	@Test
	public void moduleCommandPayloadRoundTrips() throws Exception {
		ExtensionRegistry registry = ExtensionRegistryProvider.getExtensionRegistry();
		StatusCommands.Status status = StatusCommands.Status.newBuilder().setComponentIndex(2)
				.setExtension(FrontendConfig.FrontendStatus.frontendStatus,
						FrontendConfig.FrontendStatus.newBuilder().setFullyLocked(true).build())
				.build();
		UcpCommon.UcpMessage ucp = UcpCommon.UcpMessage.newBuilder()
				.setExtension(CommonCommands.CmdRequest.cmdRequest, CommonCommands.CmdRequest.newBuilder()
						.setExtension(StatusCommands.CmdReqGetStatus.cmdReqGetStatus,
								StatusCommands.CmdReqGetStatus.newBuilder().addStatusRequests(status).build())
						.build())
				.build();
		Request request = Request.newBuilder().setExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq,
				ModuleCommand.ModuleCmdReq.newBuilder().setModuleCmdParam(
						ModuleCommand.ModuleCmdParam.newBuilder().setSlot(4).setModuleData(ucp.toByteString())).build())
				.build();
		UfxMessage sent = UfxMessage.newBuilder().setSequenceNumber(1).setVersion(1)
				.setExtension(Request.request, request).build();

		UfxMessage read = UfxMessage.parseFrom(sent.toByteArray(), registry);
		ModuleCommand.ModuleCmdParam param = read.getExtension(Request.request)
				.getExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq).getModuleCmdParam();
		assertEquals(4, param.getSlot());
		UcpCommon.UcpMessage payload = UcpCommon.UcpMessage.parseFrom(param.getModuleData(), registry);
		StatusCommands.Status readStatus = payload.getExtension(CommonCommands.CmdRequest.cmdRequest)
				.getExtension(StatusCommands.CmdReqGetStatus.cmdReqGetStatus).getStatusRequests(0);
		assertEquals(2, readStatus.getComponentIndex());
		assertTrue(readStatus.getExtension(FrontendConfig.FrontendStatus.frontendStatus).getFullyLocked());
		assertEquals(ucp, payload);
	}
}

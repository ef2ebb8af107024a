/*
 * Builds UFX protobuf requests that address one module by serial number, optional product number
 * and slot, sends them through the Demultiplexer bean looked up from the application context, and
 * checks the response status. Each public method follows the same path: fill the outer message,
 * nest a command extension inside a Request extension, send it, then throw StatusException unless
 * the status is STATUS_OK. resetModule and sendModuleCommandNoResponse only check the status,
 * while sendModuleCommand also returns the reply bytes. The only state is the localized message
 * bundle, so the calls need no particular order.
 */
package de.zalbenex.usw800.comm.cascade;

import com.google.protobuf.ByteString;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ResetModuleCommand;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.convert.IpConfigMapper;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class ModuleCommands {

	/**
	 * The bundle name is the base name with the configured language appended, and it is resolved
	 * once when the class loads, so a later language change does not affect these messages.
	 */
	private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.exceptions" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * The sender is looked up from the context on every call rather than cached, so each request
	 * goes to whichever Demultiplexer bean the context holds at that moment.
	 */
	private static Demultiplexer getSender() {
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}

	/**
	 * Asks the module in the given slot to reset. It returns nothing on success and throws
	 * StatusException carrying the mapped status when the reply is not STATUS_OK.
	 */
	public static void resetModule(ModuleInfo module)
			throws IOException, TimeoutException, InterruptedException,
			StatusException, CommException {
		// -------- Message structure --------
		Message.UfxMessage.Builder builder = Message.UfxMessage.newBuilder();
		builder.setSerialNumber(module.getSerialNumber().getSerialNumber().getText());
		// The product number is optional: it is copied only when present, and otherwise the field
		// stays unset in the outer message.
		if(module.getSerialNumber().getProductNumber() != null)
		{
			builder.setProductNumber(module.getSerialNumber().getProductNumber().getText());
		}

		// -------- Request structure --------
		RequestMessage.Request.Builder requestBuilder = RequestMessage.Request.newBuilder();
		ResetModuleCommand.ResetModuleReq.Builder resetReq = ResetModuleCommand.ResetModuleReq.newBuilder();
		resetReq.setSlot(module.getSlotId().getPortId());

		// set reset module Extension in request
		requestBuilder.setExtension(ResetModuleCommand.ResetModuleReq.resetModuleReq, resetReq.build());
		// The command sits two levels deep: ResetModuleReq is an extension of Request, and Request
		// is in turn an extension of the outer UfxMessage.
		builder.setExtension(RequestMessage.Request.request, requestBuilder.build());

		// Send request and read response
		ResponseMessage.Response response = getSender().sendRequest(builder);

		if (!response.getStatus().equals(ResponseMessage.Response.StatusCodes.STATUS_OK))
		{
			throw new StatusException("Unable to send Power-On Reset command.", IpConfigMapper.toStatusResult(response
					.getStatus()));
		}
	}

	/**
	 * Sends raw bytes to the module in the slot and returns the module data carried in the reply's
	 * ModuleCmdResp extension. It throws StatusException for a non-OK status and CommException
	 * when the reply lacks that extension.
	 */
	public static byte[] sendModuleCommand(ModuleInfo module, byte[] packetData, long timeout)
			throws IOException, TimeoutException, InterruptedException,
			CommException {

		// ByteString.copyFrom copies the bytes into an immutable ByteString, so later changes to
		// packetData do not alter the request.
		ByteString command = ByteString.copyFrom(packetData);

		// -------- Message structure --------
		Message.UfxMessage.Builder builder = Message.UfxMessage.newBuilder();
		builder.setSerialNumber(module.getSerialNumber().getSerialNumber().getText());
		if(module.getSerialNumber().getProductNumber() != null)
		{
			builder.setProductNumber(module.getSerialNumber().getProductNumber().getText());
		}

		// -------- Request structure --------
		RequestMessage.Request.Builder reqBuilder = RequestMessage.Request.newBuilder();
		ModuleCommand.ModuleCmdReq.Builder moduleCmdReq = ModuleCommand.ModuleCmdReq.newBuilder();

		// -------- ModuleCmdParam structure --------
		ModuleCommand.ModuleCmdParam.Builder param = ModuleCommand.ModuleCmdParam.newBuilder();
		param.setSlot(module.getSlotId().getPortId());
		param.setModuleData(command);
		// The long timeout is narrowed to int through intValue before it goes into the request.
		param.setTimeout(Long.valueOf(timeout).intValue());
		// This flag is false here and true in sendModuleCommandNoResponse. Apart from the timeout,
		// it is the only request field that differs between the two calls.
		param.setNoResponse(false);
		moduleCmdReq.setModuleCmdParam(param.build());

		// set module command Extension in request
		reqBuilder.setExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq, moduleCmdReq.build());
		builder.setExtension(RequestMessage.Request.request, reqBuilder.build());

		// Send request and read response
		ResponseMessage.Response response = getSender().sendRequest(builder);

		// The status is checked before the payload, so a failed request surfaces as
		// StatusException even when no module data came back.
		if (!response.getStatus().equals(ResponseMessage.Response.StatusCodes.STATUS_OK))
		{
			throw new StatusException(strings.getString("received.invalid.status"), IpConfigMapper.toStatusResult(response
					.getStatus()));
		}

		// A reply can have status OK and still lack the ModuleCmdResp extension; that case becomes
		// a CommException rather than an empty array.
		if (!response.hasExtension(ModuleCommand.ModuleCmdResp.moduleCmdResp)) {
			throw new CommException(strings.getFormatted(
					"received.invalid.response", new Object[] { "ModuleCmdResp Extension not set" }));
		}
		// else
		return response.getExtension(ModuleCommand.ModuleCmdResp.moduleCmdResp)
				.getModuleCmdParam().getModuleData().toByteArray();
	}

	/**
	 * Builds the same request as sendModuleCommand but with noResponse set to true and no timeout
	 * field. Only the status is checked, and no payload is read from the reply.
	 */
	public static void sendModuleCommandNoResponse(ModuleInfo module,
												   byte[] packetData) throws IOException, TimeoutException, InterruptedException,
			CommException {

		ByteString command = ByteString.copyFrom(packetData);

		// -------- Message structure --------
		Message.UfxMessage.Builder builder = Message.UfxMessage.newBuilder();
		builder.setSerialNumber(module.getSerialNumber().getSerialNumber().getText());
		if(module.getSerialNumber().getProductNumber() != null)
		{
			builder.setProductNumber(module.getSerialNumber().getProductNumber().getText());
		}

		// -------- Request structure --------
		RequestMessage.Request.Builder reqBuilder = RequestMessage.Request.newBuilder();
		ModuleCommand.ModuleCmdReq.Builder moduleCmdReq = ModuleCommand.ModuleCmdReq.newBuilder();

		// -------- ModuleCmdParam structure --------
		ModuleCommand.ModuleCmdParam.Builder param = ModuleCommand.ModuleCmdParam.newBuilder();
		param.setSlot(module.getSlotId().getPortId());
		param.setModuleData(command);
		param.setNoResponse(true);

		// set Module Cmd Extension in request
		moduleCmdReq.setModuleCmdParam(param.build());
		reqBuilder.setExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq, moduleCmdReq.build());
		builder.setExtension(RequestMessage.Request.request, reqBuilder.build());

		// Send request and read response
		ResponseMessage.Response response = getSender().sendRequest(builder);

		if (!response.getStatus().equals(ResponseMessage.Response.StatusCodes.STATUS_OK)) {
			throw new StatusException("Unable to send Module command.", IpConfigMapper.toStatusResult(response
					.getStatus()));
		}
	}
}

/*
 * Feeds SerialManager canned answer bytes through its input stream field and sends one module
 * command, expecting a CommException when no answer belongs to that command.
 */
package de.zalbenex.usw800.comm.serial;

import com.google.protobuf.ByteString;

import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.usw800.comm.CommException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class SerialManagerTest {

	@Test(expected = CommException.class)
	public void answersThatDoNotMatchTheCommandAreAFailure() throws Exception {
		// The constructor gets null; the streams are assigned to the fields directly below, so no
		// serial line is opened.
		SerialManager manager = new SerialManager(null);
		// three answers to another command than the one sent (1, 0, 5)
		byte[] answer = {2, 32, 6, 2, 0, 0, 0, 0};
		ByteArrayOutputStream answers = new ByteArrayOutputStream();
		// The same answer is queued three times, so every answer the manager can read belongs to a
		// different command.
		for (int i = 0; i < 3; i++) {
			answers.write(answer);
		}
		manager.inputStream = new DataInputStream(new ByteArrayInputStream(answers.toByteArray()));
		manager.outputStream = new DataOutputStream(new ByteArrayOutputStream());

		ModuleCommand.ModuleCmdParam.Builder param = ModuleCommand.ModuleCmdParam.newBuilder();
		param.setSlot(0);
		param.setModuleData(ByteString.copyFrom(new byte[] {1, 0, 5, 0, 0, 0}));
		param.setTimeout(1000);
		param.setNoResponse(false);
		RequestMessage.Request.Builder request = RequestMessage.Request.newBuilder();
		request.setExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq,
				ModuleCommand.ModuleCmdReq.newBuilder().setModuleCmdParam(param.build()).build());
		Message.UfxMessage.Builder ufx = Message.UfxMessage.newBuilder();
		ufx.setSerialNumber("12345");
		ufx.setExtension(RequestMessage.Request.request, request.build());

		// The call has to throw rather than take any of the queued answers as its reply.
		manager.sendRequestWithTimeout(ufx, null);
	}
}

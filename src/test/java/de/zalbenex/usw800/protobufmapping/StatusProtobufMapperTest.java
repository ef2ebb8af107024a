/*
 * Sends status beans through StatusProtobufMapper into protobuf messages and maps them back with
 * FromProtobufMapper. The CAM test serialises to bytes and reparses with the registry from
 * ExtensionRegistryProvider, because the CAM status and the MMI menu travel as protobuf extensions
 * that resolve only when registered. It checks two menu fields on the wire, where they carry other
 * names than in the bean, and then the whole bean read back. The service-info test stops at the
 * built message, checks the encoded flags and maps the message back without serialising it.
 */
package de.zalbenex.usw800.protobufmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.conditionalaccess.CamControllerConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcStatus;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiMenuBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiStatusBean;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceRunningState;

public class StatusProtobufMapperTest {

	/**
	 * String.getBytes() uses the platform default charset; the wire side is read with
	 * toStringUtf8, which gives the same text for these ASCII strings.
	 */
	private static DvbStringBytes text(String s) {
		return new DvbStringBytes(s.getBytes());
	}

	/** A CAM status with an open menu goes to the wire and back as the GUI reads it. */
	@Test
	public void camMenuStatusRoundTrips() throws Exception {
		CamControllerStatusBean cam = new CamControllerStatusBean();
		cam.setComponentIndex(new ComponentIndex("3"));
		BasicStatusBean slot = new BasicStatusBean();
		slot.setSlotState(CamSlotState.CAM_READY);
		cam.setPidStatus(slot);
		MmiMenuBean menu = new MmiMenuBean();
		// The bean's sidebar, footer and header map to differently named menu fields; the asserts
		// below show that sidebar goes out as title and header as bottom line.
		menu.setSidebar(text("Title"));
		menu.setFooter(text("Subtitle"));
		menu.setHeader(text("Bottom"));
		menu.setItems(Arrays.asList(text("One"), text("Two")));
		MmiStatusBean mmi = new MmiStatusBean();
		mmi.setCurrentDisplay(menu);
		cam.setMmiStatus(mmi);

		List<ComponentBean<?>> beans = new ArrayList<ComponentBean<?>>();
		beans.add(cam);
		// toStatusList returns builders; only the first, made from the single bean, is built and
		// serialised.
		byte[] wire = StatusProtobufMapper.toStatusList(beans).get(0).build().toByteArray();
		// Without the extension registry, the CAM status and menu would be kept as unknown fields
		// and getExtension below would return defaults.
		StatusCommands.Status status = StatusCommands.Status.parseFrom(wire, ExtensionRegistryProvider.getExtensionRegistry());

		CamControllerConfig.MMIMenu sent = status.getExtension(CamControllerConfig.CamStatus.camStatus)
				.getMmiStatus().getCurrentDisplay().getExtension(CamControllerConfig.MMIMenu.mMIMenu);
		assertEquals("Title", sent.getTitle().getRawData().toStringUtf8());
		assertEquals("Bottom", sent.getBottomLine().getRawData().toStringUtf8());

		// The bean read back must be a CamControllerStatusBean, otherwise the cast fails the test.
		CamControllerStatusBean read = (CamControllerStatusBean) FromProtobufMapper.toStatusList(Collections.singletonList(status)).get(0);
		assertEquals(cam.getComponentIndex(), read.getComponentIndex());
		assertEquals(CamSlotState.CAM_READY, read.getPidStatus().getSlotState());
		// The current display is cast back to MmiMenuBean, so the menu kind must survive the
		// mapping, not just its texts.
		MmiMenuBean readMenu = (MmiMenuBean) read.getMmiStatus().getCurrentDisplay();
		assertEquals(text("Title"), readMenu.getSidebar());
		assertEquals(text("Subtitle"), readMenu.getFooter());
		assertEquals(text("Bottom"), readMenu.getHeader());
		assertEquals(Arrays.asList(text("One"), text("Two")), readMenu.getItems());
	}

	/** The service table shows a service as encrypted and running only from flags that survive the mapping. */
	@Test
	public void serviceInfoKeepsScrambledAndRunningFlags() throws Exception {
		ServiceInformationBean service = new ServiceInformationBean();
		service.setServiceId(new ServiceId("28106"));
		service.setFreeCaMode(FreeCAMode.TRUE);
		service.setServiceTypePresent(DataPresentFlag.TRUE);
		// The running state is stored as the plain state value of the RUNNING known status and
		// compared the same way after the round trip.
		service.setRunningState(ServiceRunningState.KnownStatus.RUNNING.getState());

		TsProcStatus.ServiceInfo sent = StatusProtobufMapper.toServiceInfoList(Collections.singletonList(service)).get(0).build();
		// FreeCAMode.TRUE is encoded as the integer 1, and the shared presence flag for running
		// status and free CA mode must be set with it.
		assertEquals(1, sent.getFreeCAMode());
		assertTrue(sent.getRunningStatusFreeCaModePresent());

		// The built message itself is mapped back, not bytes, so this test needs no extension
		// registry.
		ServiceInformationBean read = FromProtobufMapper.toServiceInfoList(Collections.singletonList(sent)).get(0);
		assertEquals(FreeCAMode.TRUE, read.getFreeCaMode());
		assertEquals(DataPresentFlag.TRUE, read.getServiceTypePresent());
		assertEquals(ServiceRunningState.KnownStatus.RUNNING.getState(), read.getRunningState());
	}
}

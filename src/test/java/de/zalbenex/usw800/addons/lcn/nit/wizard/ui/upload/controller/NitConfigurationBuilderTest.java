/*
 * Builds NIT configurations from the shared test store for an IEC 62216 terrestrial network and a
 * NorDig V2 cable network, and compares their raw descriptors, turned into hex, with fixed byte
 * strings.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.upload.controller;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel.LcnStandard;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.RawDescriptorDataBean;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.nitlcn.convert.StoreFactoryTest;

public class NitConfigurationBuilderTest {

	private static NitActualProcessingConfigurationBean build(DeliveryType type, LcnStandard selection) throws Exception {
		final WizardModel model = new WizardModel(null, type, Variant.PRO, false);
		model.setWorkingCopy(StoreFactory.fromProto(StoreFactoryTest.store()));
		model.setSelection(selection);
		return new NitConfigurationBuilder(model).build();
	}

	/**
	 * The b & 0xff keeps negative bytes from printing as ffffff…, so each byte gives exactly two
	 * hex digits.
	 */
	private static List<String> hex(List<RawDescriptorDataBean> beans) {
		final List<String> result = new ArrayList<String>();
		for (RawDescriptorDataBean bean : beans) {
			final StringBuilder text = new StringBuilder();
			for (byte b : bean.getRawData()) {
				text.append(String.format("%02x", b & 0xff));
			}
			result.add(text.toString());
		}
		return result;
	}

	/** IEC 62216: EACEM private data, stream identifier, LCN and the HD simulcast LCN taken from the replacing service. */
	@Test
	public void buildsIec62216NitForTerrestrialNetwork() throws Exception {
		final NitActualProcessingConfigurationBean nit = build(DeliveryType.DVBT, LcnStandard.IEC62216);

		assertEquals(65281, nit.getNitActualBasicConfiguration().getChangedNetworkId().getValue().intValue());
		final List<String> network = hex(nit.getRawDescriptorContainer().getRawDescriptorDataBeans());
		// Network descriptors: tag 0x40 with seven name bytes, then tag 0x5f with private data
		// 0x00000028, then tag 0x86 with the single byte 01.
		assertEquals("4007416e74656e6e65", network.get(0));
		assertEquals("5f0400000028", network.get(1));
		assertEquals("860101", network.get(2));

		final List<String> ts = hex(nit.getNitSnapshot().getTsLoopEntryBeans().get(0).getRawDescriptorDataBeans());
		assertEquals(5, ts.size());
		assertEquals("5a", ts.get(0).substring(0, 2));
		// Tag 0x41, length 3: service 0x0101, which is 257, with service type 01.
		assertEquals("41030101" + "01", ts.get(1));
		assertEquals("5f0400000028", ts.get(2));
		// Tag 0x83 entry for service 257: the two bytes fc01 carry the visible bit, set reserved
		// bits and LCN 1. Tag 0x88 then gives the same service LCN 0x65, which is 101.
		assertEquals("83040101fc01", ts.get(3));
		assertEquals("88040101fc65", ts.get(4));
	}

	/** NorDig V2: NorDig private data and one channel list descriptor per list, carrying the list name and country; no stream identifier. */
	@Test
	public void buildsNordigV2NitForCableNetwork() throws Exception {
		final NitActualProcessingConfigurationBean nit = build(DeliveryType.DVBC, LcnStandard.NORDIGV2);

		// Only two network descriptors here, where the IEC 62216 case has at least three, because
		// the stream identifier is absent.
		assertEquals(2, nit.getRawDescriptorContainer().getRawDescriptorDataBeans().size());
		final List<String> ts = hex(nit.getNitSnapshot().getTsLoopEntryBeans().get(0).getRawDescriptorDataBeans());
		// The first 13 bytes are the same cable delivery descriptor that
		// CableDeliverySystemDescriptorTest expects.
		assertEquals("440b03460000fff2050069000f", ts.get(0).substring(0, 26));
		assertEquals("5f0400000029", ts.get(2));
		// Tag 0x87, length 15. It holds list id 01, name length 05 with five name bytes, three
		// country bytes and entry count 01, then service 0x000a with its two flag and LCN bytes.
		assertEquals("870f01054e6f7267654e4f5201000aff20", ts.get(3));
	}
}

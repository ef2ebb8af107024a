/*
 * Round-trips NIT/LCN stores between their protobuf form and StoreFactory's model. A fixed
 * text-format store with one DVB-C and one DVB-T entry is parsed into a Root.NitLcnStore. It is
 * converted with fromProto, converted back with toProtoBuilder and compared with the original. A
 * null store must yield a default store that round-trips the same way. store() is public and
 * static, so other tests can call it for the same sample.
 */
package de.zalbenex.usw800.nitlcn.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.google.protobuf.TextFormat;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;

public class StoreFactoryTest {

	/** A DVB-C store (NorDig V2 channel lists) and a DVB-T store (IEC 62216, HD simulcast), as the unit keeps them. */
	public static final String STORE = "protocolVersion: 1"
			+ " entry { [NitLcn.Store.DVBC.dVBC] { usedNitLcnSpec: NORDICSPECLCDV2 }"
			+ "  nitBasicConfig { fixVersionNumber: false fixedVersionNumber: 0 networkId: 4660 networkName: \"Kabel\" }"
			+ "  entry { primaryKey { originalNetworkId: 8 transportStreamId: 9 } manualEntry: false"
			+ "   cableDeliverySystemDescriptor { fecInner: 15 fecOuter: 2 frequency: 346000000 modulation: 5 symbolrate: 6900000 }"
			+ "   service { sid: 10 serviceType: 2 serviceName: \"Radio\" manualEntry: false }"
			+ "   logicalChannelDescriptorNorDigVersion2 { channel { channelListId: 1 channelListName: \"Norge\" countryCode: 5132114"
			+ "    entry { sId: 10 logicalChannelNumber: 800 visibleServiceFlag: true } } } } }"
			+ " entry { [NitLcn.Store.DVBT.dVBT] { usedNitLcnSpec: IEC62216 }"
			+ "  nitBasicConfig { fixVersionNumber: true fixedVersionNumber: 3 networkId: 65281 networkName: \"Antenne\" }"
			+ "  entry { primaryKey { originalNetworkId: 1 transportStreamId: 1 } manualEntry: false"
			+ "   terrestriaDeliverySystemDescriptor { bandwidth: 0 centreFrequency: 474000000 codeRateHP: 2 codeRateLP: 2 constellation: 2"
			+ "    guardInterval: 3 hierarchyInformation: 0 mpeFecIndicator: 1 otherFrequencyFlag: 0 priority: 1 timeSlicingIndicator: 1 transmissionMode: 1 }"
			+ "   service { sid: 257 serviceType: 1 serviceName: \"Eins\" manualEntry: false }"
			+ "   logicalChannelDescriptorNorDigVersion1 { entry { sId: 257 logicalChannelNumber: 1 visibleServiceFlag: true"
			+ "    hdSimulcastReplacementService { originalNetworkId: 1 transportStreamId: 2 sId: 513 } } } }"
			+ "  entry { primaryKey { originalNetworkId: 1 transportStreamId: 2 } manualEntry: true"
			+ "   terrestriaDeliverySystemDescriptor { bandwidth: 0 centreFrequency: 482000000 codeRateHP: 2 codeRateLP: 2 constellation: 2"
			+ "    guardInterval: 3 hierarchyInformation: 0 mpeFecIndicator: 1 otherFrequencyFlag: 0 priority: 1 timeSlicingIndicator: 1 transmissionMode: 1 }"
			+ "   service { sid: 513 serviceType: 25 serviceName: \"Eins HD\" description: \"note\" manualEntry: true }"
			+ "   logicalChannelDescriptorNorDigVersion1 { entry { sId: 513 logicalChannelNumber: 101 visibleServiceFlag: false } } } }";

	/**
	 * Parses STORE into a fresh builder; TextFormat.merge throws a ParseException on text it
	 * cannot read, which fails the calling test.
	 */
	public static Root.NitLcnStore store() throws Exception {
		final Root.NitLcnStore.Builder builder = Root.NitLcnStore.newBuilder();
		// The extension registry resolves bracketed names such as [NitLcn.Store.DVBC.dVBC];
		// without it the parser cannot read those extension fields.
		TextFormat.merge(STORE, ExtensionRegistryProvider.getExtensionRegistry(), builder);
		return builder.build();
	}

	/** The store read from the unit (NitLcnController) and written back (upload, value file) keeps every field. */
	@Test
	public void storeSurvivesReadAndWriteBack() throws Exception {
		final Root.NitLcnStore store = store();

		// Protobuf message equality compares every set field, so any field that fromProto drops or
		// toProtoBuilder changes makes this fail.
		assertEquals(store, StoreFactory.toProtoBuilder(StoreFactory.fromProto(store)).build());
	}

	/** Without data from the unit, the default store is written: both delivery systems, no LCN, network 0xff01. */
	@Test
	public void missingStoreWritesTheDefaultStore() throws Exception {
		// A null argument is the case of no store data from the unit.
		final Root.NitLcnStore written = StoreFactory.toProtoBuilder(null).build();

		assertEquals(2, written.getEntryCount());
		for (Root.AbstractNitLcnStoreEntry entry : written.getEntryList()) {
			// 0xff01 is 65281, the same network id that the DVB-T entry of STORE carries.
			assertEquals(0xff01, entry.getNitBasicConfig().getNetworkId());
			assertEquals(0, entry.getEntryCount());
		}
		// The default store must also survive the round trip unchanged.
		assertEquals(written, StoreFactory.toProtoBuilder(StoreFactory.fromProto(written)).build());
	}
}

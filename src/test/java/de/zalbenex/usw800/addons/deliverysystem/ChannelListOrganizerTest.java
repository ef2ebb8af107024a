/*
 * Builds a DVB-T NIT/LCN store with one table from protobuf text, runs ChannelListOrganizer's LCN
 * rules on it and checks which LCN entries remain.
 */
package de.zalbenex.usw800.addons.deliverysystem;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.google.protobuf.TextFormat;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.util.exception.WizardController;

public class ChannelListOrganizerTest {

	/**
	 * A terrestrial delivery system descriptor in protobuf text form, placed into the transport
	 * stream entry below.
	 */
	private static final String TS = "terrestriaDeliverySystemDescriptor { bandwidth: 0 centreFrequency: 474000000 codeRateHP: 2 codeRateLP: 2"
			+ " constellation: 2 guardInterval: 3 hierarchyInformation: 0 mpeFecIndicator: 1 otherFrequencyFlag: 0 priority: 1 timeSlicingIndicator: 1 transmissionMode: 1 }";

	/** IEC 62216 rules on the LCN table: one service per LCN (lowest service id kept); entries without an IEC TV/radio service are dropped. */
	@Test
	public void iec62216RulesKeepOneServicePerLcn() throws Exception {
		final Root.NitLcnStore.Builder proto = Root.NitLcnStore.newBuilder();
		// Services 258 and 257 both claim LCN 5, 259 has service type 128 and LCN 7, and 260 has
		// LCN 8 with no service at all. Of the four entries only 257 should be left, the lower id
		// on LCN 5.
		TextFormat.merge("entry { [NitLcn.Store.DVBT.dVBT] { usedNitLcnSpec: IEC62216 } entry { primaryKey { originalNetworkId: 1 transportStreamId: 1 } " + TS
				+ " service { sid: 258 serviceType: 1 } service { sid: 257 serviceType: 1 } service { sid: 259 serviceType: 128 }"
				+ " logicalChannelDescriptorNorDigVersion1 { entry { sId: 258 logicalChannelNumber: 5 visibleServiceFlag: true }"
				+ "  entry { sId: 257 logicalChannelNumber: 5 visibleServiceFlag: true } entry { sId: 259 logicalChannelNumber: 7 visibleServiceFlag: true }"
				+ "  entry { sId: 260 logicalChannelNumber: 8 visibleServiceFlag: true } } } }", ExtensionRegistryProvider.getExtensionRegistry(), proto);
		// StoreFactory turns the built proto into the model store, which applyLcnRules edits in
		// place; the assertions read this same object.
		final NitLcnStore store = StoreFactory.fromProto(proto.build());
		final WizardController<WizardModel> provider = new WizardController<WizardModel>();
		// The organizer gets its wizard model through the controller, and the delivery type DVBT
		// matches the DVB-T table of the store.
		provider.setData(new WizardModel(null, DeliveryType.DVBT, Variant.PRO, false));

		new ChannelListOrganizer(provider).applyLcnRules(store);

		final List<LogicalChannelDescriptorEntryBean> lcn = store.getDvbtStore().getTables().get(0).getLogicalChannelV1().getEntries();
		assertEquals(1, lcn.size());
		assertEquals(257, lcn.get(0).getServiceId().getServiceId().intValue());
	}
}

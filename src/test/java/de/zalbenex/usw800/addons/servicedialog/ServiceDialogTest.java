/*
 * Drives ServiceDialog on the event thread against a DVB-T model that uses the IEC62216 LCN
 * standard. One test records the service ids the dialog reports to its listener while a service is
 * loaded in hex mode. The other presses OK, closes the window and then asks the dialog to build a
 * service. Values leave the event-thread lambda through a final list or array and are checked
 * after invokeAndWait returns.
 */
package de.zalbenex.usw800.addons.servicedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel.LcnStandard;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;

public class ServiceDialogTest {

	/** A service loaded while the dialog shows hex keeps its id. */
	@Test
	public void serviceLoadedInHexModeKeepsItsId() throws Exception {
		// Filled on the event thread and read only after invokeAndWait has returned, so the test
		// thread sees every id that was added.
		final List<ServiceId> ids = new ArrayList<ServiceId>();
		EventQueue.invokeAndWait(() -> {
			final WizardModel model = new WizardModel(null, DeliveryType.DVBT, Variant.PRO, false);
			model.setSelection(LcnStandard.IEC62216);
			final ServiceDialog dialog = new ServiceDialog(new ChannelFilter(model));
			dialog.setHexMode(true);
			dialog.addDialogListener(new ServiceDialog.ServiceDialogListener() {

				@Override
				public void onSidChanged(final ServiceId serviceId) {
					ids.add(serviceId);
				}

				@Override
				public void onNameChanged(final ServiceName serviceName) {
				}

				@Override
				public void onTypeChanged(final ServiceType serviceType) {
				}
			});
			final ServiceBean service = new ServiceBean(new ServiceId("4660"),
					ServiceType.KnownServiceType.ADVANCED_CODEC_HDTV_SERVICE.getServiceType());
			service.setServiceName(new ServiceName("One"));
			dialog.setService(service);
			dialog.dispose();
		});
		// The last reported id must still be 4660: loading the service while hex display is on
		// must not change the stored value of ServiceId("4660").
		assertEquals(4660, ids.get(ids.size() - 1).getServiceId().intValue());
	}

	/** Closing the window after an earlier OK on the same dialog builds no service. */
	@Test
	public void windowClosedAfterEarlierOkBuildsNoService() throws Exception {
		final ServiceBean[] built = new ServiceBean[1];
		EventQueue.invokeAndWait(() -> {
			final WizardModel model = new WizardModel(null, DeliveryType.DVBT, Variant.PRO, false);
			model.setSelection(LcnStandard.IEC62216);
			final ServiceDialog dialog = new ServiceDialog(new ChannelFilter(model));
			final ServiceBean service = new ServiceBean(new ServiceId("100"),
					ServiceType.KnownServiceType.ADVANCED_CODEC_HDTV_SERVICE.getServiceType());
			service.setServiceName(new ServiceName("One"));
			dialog.setService(service);
			dialog.setOkEnabled(true);
			// The root pane's default button is pressed first, so the close that follows happens
			// on a dialog that has already seen OK.
			dialog.getRootPane().getDefaultButton().doClick();
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			built[0] = dialog.buildService();
			dialog.dispose();
		});
		// Null shows that the close overrides the earlier OK.
		assertNull(built[0]);
	}
}

package de.zalbenex.usw800.addons.deliverysystem;

import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitBasicConfigurationBean;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorEntryBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.ServiceIdentifier;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 *
 * Read data by services based on WizardModel.
 */
public final class ServiceLookup {

	/**
	 * Read list of services from settings.
	 *
	 * @param aModel
	 *            settings stores data about services
	 * @return collection of services
	 */
	public static List<NetworkInformationTable> listServices(@Nonnull final WizardModel aModel) {
		// Only DVB-C and DVB-T have stores, and for these the working copy must already be set or
		// the call throws NullPointerException. Any other delivery type yields a new empty list.
		switch (aModel.getDeliveryType()) {
			case DVBC:
				return aModel.getWorkingCopy().getDvbcStore().getTables();
			case DVBT:
				return aModel.getWorkingCopy().getDvbtStore().getTables();
			default:
				return new LinkedList<>();
		}
	}

	/**
	 * Find service based on transport stream.
	 *
	 * @param aModel
	 *            of wizard
	 * @param aTransportStreamKey
	 *            of service
	 * @return table representing service
	 */
	@CheckForNull
	public static NetworkInformationTable findService(@Nonnull final WizardModel aModel,
			@Nonnull final TransportStreamKey aTransportStreamKey) {
		// Same dispatch as listServices. Other delivery types return null without touching the
		// working copy.
		switch (aModel.getDeliveryType()) {
			case DVBC:
				return aModel.getWorkingCopy().getDvbcStore().findTable(aTransportStreamKey);
			case DVBT:
				return aModel.getWorkingCopy().getDvbtStore().findTable(aTransportStreamKey);
			default:
				return null;
		}
	}

	/**
	 * Service is contained in list of services of wizard model.
	 *
	 * @param aModel
	 *            contains list of services
	 * @param aTransportStreamKey
	 *            for finding service
	 * @param aServiceBean
	 *            identifier of service
	 * @return service is contained in wizard models list of services
	 */
	public static boolean containsService(@Nonnull final WizardModel aModel,
			@Nonnull final TransportStreamKey aTransportStreamKey, @Nonnull final ServiceBean aServiceBean) {
		// True when some table's NorDig v1 entry names this service as its HD simulcast
		// replacement, matching service id, original network id and transport stream id. Tables
		// without a v1 descriptor and entries without a replacement are skipped.
		for (final NetworkInformationTable service : listServices(aModel)) {
			final LogicalChannelDescriptorNorDigVersion1Bean v1Descriptor = service.getLogicalChannelV1();
			if (v1Descriptor != null) {
				for (final LogicalChannelDescriptorEntryBean bean: v1Descriptor.getEntries()) {
					final ServiceIdentifier serviceIdentifier = bean.getHdSimulcastReplacementService();
					if (serviceIdentifier != null
						&& aServiceBean.getServiceId().equals(serviceIdentifier.getServiceId())
						&& aTransportStreamKey.getOriginalNetworkId().equals(serviceIdentifier.getOriginalNetworkId())
						&& aTransportStreamKey.getTransportStreamId().equals(serviceIdentifier.getTransportStreamId()))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Find logical channel number belonging to service.
	 *
	 * @param aModel
	 *            of wizard
	 * @param aServiceIdentifier
	 *            identifier of service
	 * @return logical channel number related to service
	 */
	public static LogicalChannelNumber findDescriptor(@Nonnull final WizardModel aModel, @Nullable final ServiceIdentifier aServiceIdentifier) {
		// May return null for a null identifier, for no table on its transport stream, for no v1
		// descriptor, or for no entry with its service id.
		if (aServiceIdentifier != null) {
			// The table is keyed only by original network id and transport stream id. The service
			// id is matched afterwards inside the descriptor.
			final TransportStreamKey key = new TransportStreamKey(aServiceIdentifier.getOriginalNetworkId(), aServiceIdentifier.getTransportStreamId());
			final NetworkInformationTable settings = findService(aModel, key);
			if (settings != null) {
				final LogicalChannelDescriptorNorDigVersion1Bean v1Descriptor = settings.getLogicalChannelV1();
				if (v1Descriptor != null) {
					final LogicalChannelDescriptorEntryBean entry = v1Descriptor.findEntry(aServiceIdentifier.getServiceId());
					if (entry != null) {
						return entry.getLogicalChannelNumber();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Read network info from wizard model.
	 *
	 * @param aModel
	 *            contains information about delivery system
	 * @return network  information
	 */
	@CheckForNull
	public static NitBasicConfigurationBean getNetworkInfo(@Nonnull final WizardModel aModel) {
		// Returns null for delivery types other than DVB-C and DVB-T.
		switch (aModel.getDeliveryType()) {
			case DVBC:
				return aModel.getWorkingCopy().getDvbcStore().getBasicConfig();
			case DVBT:
				return aModel.getWorkingCopy().getDvbtStore().getBasicConfig();
			default:
				return null;
		}
	}
}

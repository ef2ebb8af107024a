/*
 * Decides how each service type is treated in the wizard by asking the ServiceType about the
 * delivery standard picked in the WizardModel. HDTV types are accepted, radio types rejected, SDTV
 * types locked and TV types hidden, while skipping and favorites follow user-defined and reserved
 * types regardless of standard. The standard is read from the model on every call, so a changed
 * selection takes effect at once.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.service;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.value.ServiceType;

import javax.annotation.Nonnull;

public class ChannelFilter implements ServiceFilter {

	private final WizardModel profile;

	public ChannelFilter(@Nonnull WizardModel profile) {
		this.profile = profile;
	}

	/**
	 * Any selection other than FRANSATPRO or IEC62216 maps to NORDIG.
	 */
	private ServiceType.Standard toStandard(@Nonnull WizardModel va) {
		switch (va.getSelection()) {
			case FRANSATPRO:
				return ServiceType.Standard.FRANSATPRO;
			case IEC62216:
				return ServiceType.Standard.IEC62216;
			default:
				return ServiceType.Standard.NORDIG;
		}
	}
	
	/** {@inheritDoc} 
	 */
	@Override
	public boolean accepts(ServiceType type) {
		return type.isHdtv(toStandard(profile));
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean rejects(ServiceType type) {
		return type.isRadio(toStandard(profile));
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean isLocked(ServiceType type)
	{
		return type.isSdtv(toStandard(profile));
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean isHidden(ServiceType type)
	{
		return type.isTv(toStandard(profile));
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public boolean isSkipped(ServiceType type) {
		return type.isUserDefined();
	}
	
	
	@Override
	public boolean isFavorite(ServiceType type) {
		return type.isReserved();
	}

}

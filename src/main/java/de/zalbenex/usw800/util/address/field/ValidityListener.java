package de.zalbenex.usw800.util.address.field;

import java.awt.Component;
import java.util.EventListener;

/**
 * Simple listener used with {@link IpAddressField} to detect visual changes in
 * the validity of a user input in a an address field.
 *
 */
public interface ValidityListener extends EventListener
{
	/**
	 * Called when the validity of an address field changes.
	 *
	 * @param owner The {@link IpAddressField} that changed state
	 * @param isValid true if the address is valid for the current address input field options
	 */
	void onValidityChanged(Component owner, boolean isValid);

}

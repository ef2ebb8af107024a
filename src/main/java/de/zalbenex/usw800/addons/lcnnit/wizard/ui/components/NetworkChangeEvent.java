package de.zalbenex.usw800.addons.lcnnit.wizard.ui.components;

import javax.annotation.Nullable;

public enum NetworkChangeEvent {
	/**
	 * Event to notify a change of the network ID.
	 */
	NETWORKIDCHANGEDEVENT("NETWORKID"),
	/**
	 * Event to notify a change of the network Name.
	 */
	NETWORKNAMECHANGEDEVENT("NETWORKNAME"),
	/**
	 * Event to notify a change of the nit version.
	 */
	NITVERSIONCHANGEDEVENT("NITVERSION"),
	/**
	 * Unknown type of message.
	 */
	UNKNOWNACTIONCOMMAND("UNKNOWN");

	private final String value;

	/**
	 * Maps an action command back to its constant. The match is case-sensitive, and null or
	 * unmatched strings yield UNKNOWNACTIONCOMMAND rather than an exception.
	 */
	public static NetworkChangeEvent fromValue(final @Nullable String value) {
		for (final NetworkChangeEvent element : NetworkChangeEvent.values()) {
			if (element.value.equals(value)) {
				return element;
			}
		}
		return UNKNOWNACTIONCOMMAND;
	}

	private NetworkChangeEvent(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}

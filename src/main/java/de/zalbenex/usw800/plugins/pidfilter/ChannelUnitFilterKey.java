/*
 * Pairs a FilterSlot, made of a number and a channel-unit level, with a separate channel unit
 * number byte. Only FilterSlot overrides equals and hashCode. The outer key keeps Object identity,
 * so comparing keys by value goes through getSlot().
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

public class ChannelUnitFilterKey {
	public static class FilterSlot {
		private final int number;
		private final RomanLevel channelUnit;

		public int getNumber() {
			return number;
		}

		public RomanLevel getChannelUnit() {
			return channelUnit;
		}

		public FilterSlot(final int number, final RomanLevel channelUnit) {
			this.number = number;
			this.channelUnit = channelUnit;
		}

		@Override
		public boolean equals(final Object another) {
			if (!(another instanceof FilterSlot)) {
				return false;
			}

			final FilterSlot other = (FilterSlot) another;

			// instanceof also rejects null, and levels are compared by reference.
			return (getNumber() == other.getNumber()) && (getChannelUnit() == other.getChannelUnit());
		}

		@Override
		public int hashCode() {
			// Integer.valueOf(x).hashCode() is x itself, so number 2 with level code 5 gives 2 *
			// 31 + 5 = 67.
			return Integer.valueOf(getNumber()).hashCode() * 31 + Integer.valueOf(getChannelUnit().getCode()).hashCode();
		}
	}

	private final FilterSlot slot;
	private final byte channelUnitNumber;

	public FilterSlot getSlot() {
		return slot;
	}

	public ChannelUnitFilterKey(final int number, final byte channelUnitNumber, final RomanLevel channelUnit) {
		this.channelUnitNumber = channelUnitNumber;
		slot = new FilterSlot(number, channelUnit);
	}

	public byte getChannelUnitNumber() {
		return channelUnitNumber;
	}
}

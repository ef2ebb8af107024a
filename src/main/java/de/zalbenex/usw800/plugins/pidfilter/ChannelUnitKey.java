/*
 * Pairs a grid Position (row and column) with a byte. The constructor takes row, byte and column
 * in that order, and getDescramblingStatus returns that byte. Only Position defines value
 * equality.
 */
package de.zalbenex.usw800.plugins.pidfilter;

public class ChannelUnitKey {
	public static class Position {
		private final int row;
		private final int column;

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public Position(final int row, final int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(final Object another) {
			if (!(another instanceof Position)) {
				return false;
			}

			final Position other = (Position) another;

			return (getRow() == other.getRow()) && (getColumn() == other.getColumn());
		}

		@Override
		public int hashCode() {
			// Row 1, column 2 gives 1 * 31 + 2 = 33, and so does row 0, column 33; equals still
			// tells such positions apart.
			return Integer.valueOf(getRow()).hashCode() * 31 + Integer.valueOf(getColumn()).hashCode();
		}
	}

	private final Position position;
	private final byte channelUnitNumber;

	public Position getPosition() {
		return position;
	}

	public ChannelUnitKey(final int row, final byte channelUnitNumber, final int column) {
		this.channelUnitNumber = channelUnitNumber;
		position = new Position(row, column);
	}

	public byte getDescramblingStatus() {
		return channelUnitNumber;
	}
}

package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns2;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

/**
 * The columns of the extension unit table.
 */

public enum InfoColumn {
	        /**
	         * Position of the unit in the list.
	         */
	        POS(0, 0, "POSITION"),

	        /**
	         * Serial number.
	         */
	        SERIALNUMBER(2, 1, "SERIALNUMBER"),

	        /**
	         * Comment of the unit.
	         */
	        COMMENT(3, 2, "COMMENT"),

	        /**
	         * Product number.
	         */
	        TYPE(1, 4, "TYPE"),

	        /**
	         * Unit's unique ID in the network.
	         */
	        LINKLOCAL(4, 3, "IPV6LINKLOCAL"),

	        /**
	         * Fallback for indexes without a column.
	         */
	        UNKNOWN(-1, -1, "UNKNOWN");

	        /**
	         * defaultIndex is used outside Ufo Compact+ and bigIndex inside it. Within one
	         * environment, no two constants may share an index.
	         */
	        private int defaultIndex ;
	        private int bigIndex;
	        private String title;

		/**
		 * @param info reference of Environment information
		 * @return column count
		 */
		public static int columnCount(@Nonnull final EnvironmentInfo info) {
			// Outside Compact+ there are 5 columns: POS 0, TYPE 1, SERIALNUMBER 2, COMMENT 3,
			// LINKLOCAL 4. In Compact+ there are 4 columns, 0 to 3, so TYPE's index 4 is never
			// requested. Any added constant changes both counts.
			if (info.isUfoCompactPlus())
				return values().length-2; // ignore UNKNOWN and TYPE (index 4)
			else
				return values().length-1; // ignore UNKNOWN
	        }

		/**
	     * Gets the correct {@link InfoColumn} depending on column index.
	     * 
	     * @param index index to find column for.
	     * @param info reference of Environment information
	     **/
	    @Nonnull
	    public static InfoColumn forIndex(final int index, final EnvironmentInfo info) {
	        // The first constant whose index matches wins. Any unmatched index, including -1,
	        // gives UNKNOWN.
	        for (final InfoColumn column : InfoColumn.values()) {
	            if (column.indexFor(info) == index) {
	                return column;
	            }
	        }
	        return UNKNOWN;
	    }

	    /**
	     * @param defaultIndex	column index if Ufo Compact+ is not active
	     * @param bigIndex		column index if Ufo Compact+ is active
	     * @param title			identifier of the column
	     */
		InfoColumn(final int defaultIndex, final int bigIndex, final String title) {
			this.defaultIndex = defaultIndex;
			this.bigIndex= bigIndex;
			this.title = title;
		}

		/**
		 * Returns the column index for the given environment.
		 * 
		 * @param info reference of Environment information
		 * @return column index depending on the environment
		 */
		public int indexFor(@Nonnull final EnvironmentInfo info){
			if (info.isUfoCompactPlus()) return bigIndex;
			return defaultIndex;
		}

		/**
		 * @return identifier of the column
		 */
		public String getTitle() {
			return title;
		}

}

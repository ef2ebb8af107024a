/*
 * Lists the table's columns, each with a model index in two layouts: a normal one, and an
 * alternate one used when EnvironmentInfo reports isUfoCompactPlus. indexFor picks the index, and
 * fromIndex reverses it by linear scan.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

public enum SystemNetworkColumn {

	COMMENT(4, 3, "COMMENT"),

	GROUPMEMBERS(3, 2, "GROUPMEMBERS"),

	LINKLOCAL(8, 7, "LINKLOCAL"),

	NAMEIP(5, 4, "NAMEIP"),

	NETMASK(7, 6, "NETMASK"),

	PORT(6, 5, "PORT"),

	SECURE(0, 0, "SECURE"),

	SERIALNUMBER(2, 1, "SERIALNUMBER"),

	TYPE(1, 8, "TYPE"),

	UNKNOWN(-1, -1, "UNKNOWN");

	public static int columnCount(@Nonnull EnvironmentInfo info) {
		if (info.isUfoCompactPlus()) {
			// 10 values minus 2 gives 8 columns, indices 0 to 7, so TYPE's alternate index of 8
			// lies outside that layout. The normal layout drops only UNKNOWN, giving 9 columns.
			return SystemNetworkColumn.values().length - 2;
		} else {
			return SystemNetworkColumn.values().length - 1;
		}
	}

	@Nonnull
	public static SystemNetworkColumn fromIndex(int index,
			EnvironmentInfo info) {

		for (SystemNetworkColumn col : SystemNetworkColumn.values()) {
			if (col.indexFor(info) == index)
				return col;
		}
		return UNKNOWN;
	}

	private int normalIndex;
	private int alternateIndex;

	private String key;

	private SystemNetworkColumn(int normalIndex, int alternateIndex, String key) {
		this.normalIndex = normalIndex;
		this.alternateIndex = alternateIndex;
		this.key = key;
	}

	public int indexFor(@Nonnull EnvironmentInfo info) {
		return info.isUfoCompactPlus() ? alternateIndex : normalIndex;
	}

	public String getKey() {
		return key;
	}
}

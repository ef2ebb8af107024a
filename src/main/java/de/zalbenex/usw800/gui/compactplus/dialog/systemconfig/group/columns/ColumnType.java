/*
 * Maps table column positions to column kinds, keeping one index for legacy systems and one for
 * compact plus, chosen on each call by EnvironmentInfo.isUfoCompactPlus.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

public enum ColumnType {
	
	COMMENT(4,3, "COMMENT"),
	PASSWORD(3,2, "SELECTED"),
	SECURE(0, 0, "SECURE"),
	LINKLOCAL(5, 4,"IPV6LINKLOCAL"),
	SERIALNUMBER(2,1, "SERIALNUMBER"),
	TYPE(1,5, "TYPE"),
	UNKNOWN(-1,-1, "UNKNOWN");
	
	public static int columnCount(@Nonnull EnvironmentInfo info) {
		if (info.isUfoCompactPlus()) {
			// UNKNOWN is never counted; on compact plus TYPE, at current index 5, is also left
			// out, giving 5 columns (0 to 4) against 6 on legacy.
			return ColumnType.values().length - 2;
		}
		return ColumnType.values().length - 1;
	}

	@Nonnull
	public static ColumnType fromIndex(int index, EnvironmentInfo info) {
		for (ColumnType column : ColumnType.values()) {
			if (column.indexFor(info) == index) {
				return column;
			}
		}
		return UNKNOWN;
	}
	
	private ColumnType(int legacyIndex, int currentIndex, String label) {
		this.legacyIndex = legacyIndex;
		this.index = currentIndex;
		this.label = label;
	}

	private int legacyIndex;
	private int index;
	private String label;
	
	public int indexFor(@Nonnull EnvironmentInfo info) {
		return info.isUfoCompactPlus() ? index : legacyIndex;
	}
	
	public String getLabel() {
		return label;
	}
}

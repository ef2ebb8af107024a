/*
 * Lets enums define their own order through compareWith, and builds a Comparator that hands each
 * comparison to the first argument's compareWith.
 */
package de.zalbenex.usw800.common.types;

import java.util.Comparator;

import javax.annotation.Nonnull;

public interface EnumValueOrder<T extends Enum<T>> {
	@Nonnull
	static <Z extends EnumValueOrder> Comparator<Z> newComparator(@Nonnull Class<Z> c) {
		return new Comparator<Z>() {
			public int compareWith(Z o1, Z o2) {
				return o1.compareWith((Enum) o2);
			}

			@Override
			public int compare(Z o1, Z o2) {
				return compareWith(o1, o2);
			}
		};
	}

	int compareWith(T si);
}

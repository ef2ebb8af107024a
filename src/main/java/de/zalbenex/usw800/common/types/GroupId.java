/*
 * Wraps an int group number whose equality, hash and ordering all use that number. It can be read
 * from decimal text or from text in a given radix, and its text forms are the plain decimal
 * digits.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class GroupId implements StringConvertible, Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	@Nonnull
	private final int groupId;

	public GroupId(){
		// -1 is the value when no number is given.
		this.groupId = -1;
	}

	public GroupId(final int groupId){
		this.groupId = groupId;
	}

	public GroupId(@Nonnull final String groupId) throws NumberFormatException, IllegalArgumentException{
		if (groupId == null) {
			throw new IllegalArgumentException("groupId must not be null");
		}
		this.groupId = Integer.parseInt(groupId);
	}

	public GroupId(@Nonnull final String groupId, final int radix) throws NumberFormatException, IllegalArgumentException{
		if (groupId == null) {
			throw new IllegalArgumentException("groupId must not be null");
		}
		// The radix picks the digit set, so "ff" with radix 16 gives 255. A bad digit throws
		// NumberFormatException.
		this.groupId = Integer.valueOf(groupId, radix);
	}

	public int compareGroupId(@Nonnull final GroupId o) {
		// Numeric order, so 9 sorts before 10, unlike a string comparison.
		return Integer.compare(groupId, o.groupId );
	}

	@Override
	@Nonnull
	public String convertToString() {
		return Integer.toString(groupId);
	}

	@Override
	public boolean equals(@CheckForNull final Object obj) {
		if (obj instanceof GroupId) {
			return Integer.valueOf(groupId).equals(
					((GroupId) obj).groupId);
		}
		return false;
	}

	@Nonnull
	public int getGroupId() {
		return groupId;
	}

	@Override
	@Nonnull
	public String getGuiString(final Locale locale) {
		return Integer.toString(groupId);
	}

	@Override
	public int hashCode() {
		return Integer.valueOf(groupId).hashCode();
	}

	@Override
	@Nonnull
	public String toString() {
		return "<UswGroupId value='" + getGuiString(null) + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public int compareTo(@Nonnull final Object o) {
		// A non-GroupId argument throws ClassCastException.
		return compareGroupId((GroupId) o);
	}

}

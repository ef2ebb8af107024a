/*
 * Wraps a non-null UnsignedInt as a sequence number. Ordering goes through
 * UnsignedInt.compareUnsigned. Equality, hashing and both string forms delegate to the wrapped
 * value's own equals, hashCode, convertToString and toString.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SequenceNumber implements StringConvertible, Serializable, Comparable {
  private static final long serialVersionUID = 1L;

  @Nonnull
  private final UnsignedInt sequence;

  /**
   * Rejecting null here is what lets every other method dereference sequence without a check.
   */
  public SequenceNumber(final @Nonnull UnsignedInt sequenceNumber) throws IllegalArgumentException {
    if (sequenceNumber == null)
      throw new IllegalArgumentException("sequenceNumber must not be null");

    sequence = sequenceNumber;
  }

  /**
   * The order is whatever compareUnsigned defines. equals uses UnsignedInt.equals instead, so the
   * two methods agree only as far as those two methods on UnsignedInt agree.
   */
  public int compareSequence(final @Nonnull SequenceNumber o) {
    return sequence.compareUnsigned(o.sequence);
  }

  @Override
  public @Nonnull String convertToString() {
    return sequence.convertToString();
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof SequenceNumber) {
      return getSequence().equals(((SequenceNumber) o).getSequence());
    }
    return false;
  }

  public @Nonnull UnsignedInt getSequence() {
    return sequence;
  }

  @Override
  public int hashCode() {
    return sequence.hashCode();
  }

  @Override
  public @Nonnull String toString() {
    return sequence.toString();
  }

  @Override
  public @Nonnull String getGuiString(final Locale pLocale) {
    return convertToString();
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a SequenceNumber throws ClassCastException.
    return compareSequence((SequenceNumber) o);
  }
}

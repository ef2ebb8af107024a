/*
 * Wraps a single int value. Ordering uses Integer.compare, while equality and hashing use the
 * boxed Integer. Every string form is the plain decimal value.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UswIntegerValue implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  private final int         value;

  public UswIntegerValue(int value) {
    this.value = value;
  }

  public int compareValue(final @Nonnull UswIntegerValue o) {
    // Integer.compare cannot overflow the way subtraction would: Integer.MIN_VALUE against 1
    // correctly gives a negative result.
    return Integer.compare(value, o.value);
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof UswIntegerValue) {
      // The other int is autoboxed before equals runs, so this is plain numeric equality.
      return Integer.valueOf(value).equals(((UswIntegerValue) o).value);
    }
    return false;
  }

  public int getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return Integer.valueOf(value).hashCode();
  }
    
  @Override
  public @Nonnull String toString() {
    return Integer.toString(value);
  }

  @Override
  public @Nonnull String convertToString() {
    return Integer.toString(value);
  }

  @Override
  public @Nonnull String getGuiString(@Nullable final Locale pLocale) {
    return convertToString();
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a UswIntegerValue throws ClassCastException.
    return compareValue((UswIntegerValue) o);
  }
}

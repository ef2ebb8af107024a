/*
 * Wraps a serial number string. Ordering ignores case, but equals and hashCode are case-sensitive,
 * so "ab" and "AB" compare as 0 and still are not equal.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SerialNumber implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  @Nonnull
  private final String      text;

  /**
   * The field is assigned first, and a null argument is then rejected with
   * IllegalArgumentException.
   */
  public SerialNumber(final @Nonnull String serialNumber) throws IllegalArgumentException {
    text = serialNumber;
    if (text == null) {
      throw new IllegalArgumentException("serialNumber must not be null");
    }
  }

  /**
   * compareToIgnoreCase means serial numbers differing only in letter case sort together.
   */
  public int compareSerial(final @Nonnull SerialNumber o) {
    return text.compareToIgnoreCase(o.text);
  }

  @Override
  public @Nonnull String convertToString() {
    return text;
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof SerialNumber) {
      return text.equals(((SerialNumber) o).text);
    }
    return false;
  }

  public @Nonnull String getText() {
    return text;
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public @Nonnull String toString() {
    return text;
  }

  // StringConvertible
  @Override
  public @Nonnull String getGuiString(final @Nullable Locale pLocale) {
    return convertToString();
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a SerialNumber throws ClassCastException.
    return compareSerial((SerialNumber) o);
  }
}

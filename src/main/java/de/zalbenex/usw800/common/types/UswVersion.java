/*
 * Wraps a version string without parsing it. Ordering is a case-insensitive text comparison, so
 * "10" sorts before "9". equals and hashCode are case-sensitive. The raw text serves conversion
 * and GUI display, and toString produces a tag form.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UswVersion implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  @Nonnull
  private final String      text;

  /**
   * A null argument throws IllegalArgumentException, so text is never null afterwards.
   */
  public UswVersion(final @Nonnull String version) throws IllegalArgumentException {
    text = version;
    if (text == null) {
      throw new IllegalArgumentException("version must not be null");
    }
  }

  public int compareVersion(final @Nonnull UswVersion o) {
    // This is a lexical comparison of characters, not of numbers: "1.10" sorts before "1.9".
    return text.compareToIgnoreCase(o.text);
  }

  @Override
  public @Nonnull String convertToString() {
    return text;
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof UswVersion) {
      return text.equals(((UswVersion) o).text);
    }
    return false;
  }

  @Override
  public @Nonnull String getGuiString(@Nullable final Locale pLocale) {
    return text;
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public @Nonnull String toString() {
    return "<UswVersion value='" + text + "' />";
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a UswVersion throws ClassCastException.
    return compareVersion((UswVersion) o);
  }
}

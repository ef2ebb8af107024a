/*
 * Wraps a software number string. Ordering ignores case, while equals and hashCode are
 * case-sensitive. convertToString and getGuiString return the raw text, whereas toString wraps it
 * in a tag form for logging.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SoftwareNumber implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  @Nonnull
  private final String      text;

  /**
   * Null is rejected with IllegalArgumentException after assignment, so no instance ever holds
   * null.
   */
  public SoftwareNumber(final @Nonnull String softwareNumber) throws IllegalArgumentException {
    text = softwareNumber;
    if (text == null) {
      throw new IllegalArgumentException("softwareNumber must not be null");
    }
  }

  /**
   * Ignores case, so "abc" and "ABC" compare as 0 even though equals returns false for them.
   */
  public int compareSoftwareNumber(final @Nonnull SoftwareNumber o) {
    return text.compareToIgnoreCase(o.text);
  }

  @Override
  public @Nonnull String convertToString() {
    return text;
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof SoftwareNumber) {
      return text.equals(((SoftwareNumber) o).text);
    }
    return false;
  }

  @Override
  public @Nonnull String getGuiString(final @Nullable Locale pLocale) {
    return text;
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public @Nonnull String toString() {
    return "<UswSoftwareNumber value='" + text + "' />";
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a SoftwareNumber throws ClassCastException.
    return compareSoftwareNumber((SoftwareNumber) o);
  }
}

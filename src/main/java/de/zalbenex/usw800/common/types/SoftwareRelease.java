/*
 * Wraps a software release string. It follows the same rules as the other string wrappers here:
 * ordering ignores case, equals and hashCode are case-sensitive, the plain text serves conversion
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
public class SoftwareRelease implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  @Nonnull
  private final String      text;

  /**
   * A null argument throws IllegalArgumentException, so text is never null in a live instance.
   */
  public SoftwareRelease(final @Nonnull String softwareRelease) throws IllegalArgumentException {
    text = softwareRelease;
    if (text == null) {
      throw new IllegalArgumentException("softwareRelease must not be null");
    }
  }

  /**
   * Ignores case, so the result can be 0 for two releases that equals reports as different.
   */
  public int compareSoftwareRelease(final @Nonnull SoftwareRelease o) {
    return text.compareToIgnoreCase(o.text);
  }

  @Override
  public @Nonnull String convertToString() {
    return text;
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof SoftwareRelease) {
      return text.equals(((SoftwareRelease) o).text);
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
    return "<UswSoftwareRelease value='" + text + "' />";
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a SoftwareRelease throws ClassCastException.
    return compareSoftwareRelease((SoftwareRelease) o);
  }
}

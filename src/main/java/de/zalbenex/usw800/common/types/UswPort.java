/*
 * Wraps an int port number, built either from an int or from decimal text. Neither constructor
 * checks the range, so negative values and values above 65535 are accepted. Ordering, equality and
 * hashing all follow the int value, and every string form is its decimal text.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UswPort implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  private final int         port;

  public UswPort(final int value) {
    super();
    port = value;
  }

  /**
   * Integer.parseInt accepts "8080" and "+8080", but throws NumberFormatException for "", " 80" or
   * "80a". A null argument throws IllegalArgumentException before parsing starts.
   */
  public UswPort(final @Nonnull String portText) throws NumberFormatException, IllegalArgumentException {
    if (portText == null) {
      throw new IllegalArgumentException("port must not be null");
    }
    port = Integer.parseInt(portText);
  }

  public int comparePort(final @Nonnull UswPort o) {
    // Integer.compare orders ports numerically without the overflow risk of subtraction.
    return Integer.compare(port, o.port);
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof UswPort) {
      return Integer.valueOf(port).equals(((UswPort) o).port);
    }
    return false;
  }

  public int getPort() {
    return port;
  }

  @Override
  public int hashCode() {
    return Integer.valueOf(port).hashCode();
  }

  @Override
  public @Nonnull String toString() {
    return Integer.toString(port);
  }

  @Override
  public @Nonnull String convertToString() {
    return Integer.toString(port);
  }

  @Override
  public @Nonnull String getGuiString(final Locale pLocale) {
    return Integer.toString(port);
  }

  @Override
  public int compareTo(final @Nonnull Object o) {
    // Any argument that is not a UswPort throws ClassCastException.
    return comparePort((UswPort) o);
  }
}

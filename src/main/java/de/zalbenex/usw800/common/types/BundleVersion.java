/*
 * Parses a bundle version string such as "V12M4" into a prefix letter, a major number and an
 * optional qualifier made of a type (a, M or RC) and a number. compareVersions is the single
 * ordering rule: major number first, then an unqualified version above any qualified one, then
 * qualifier type a < M < RC, then qualifier number. equals and compareTo both delegate to it, and
 * hashCode uses the same fields, so the prefix letter's case never affects equality. The original
 * text is kept unchanged for display and conversion.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class BundleVersion implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  @Nonnull
  private final String      text;

  private final String  prefix;
  private final String  qualifierText;
  private final Integer qualifierNumber;
  private final String  qualifierType;
  private final Integer majorNumber;

  public BundleVersion(final @Nonnull String bundleVersion) throws IllegalArgumentException {
    if (bundleVersion == null) {
      throw new IllegalArgumentException("bundleVersion must not be null");
    }

    text = bundleVersion;

    // matches() requires the whole string to fit, and group 3 is null when no qualifier follows;
    // "V12M4" gives prefix "V", major 12, qualifier "M4", while "V12X" is rejected below.
    Matcher matcher = Pattern.compile("([Vv])([0-9]+)(a[0-9]+|M[0-9]+|RC[0-9]+){0,1}").matcher(text);
    if (matcher.matches()) {
      prefix = matcher.group(1);
      // A digit run too long for the parser throws NumberFormatException, which is itself an
      // IllegalArgumentException.
      majorNumber = Integer.parseUnsignedInt(matcher.group(2));
      qualifierText = matcher.group(3);
      if (qualifierText != null) {
        final Matcher qualifierMatcher = Pattern.compile("(a|M|RC)([0-9]+)").matcher(qualifierText);
        // The outer pattern already constrained group 3 to this shape, so find() succeeds and the
        // groups are set.
        qualifierMatcher.find();
        qualifierType = qualifierMatcher.group(1);
        qualifierNumber = Integer.parseInt(qualifierMatcher.group(2));
      } else {
        qualifierType = null;
        qualifierNumber = null;
      }
    } else {
      throw new IllegalArgumentException(text + "  is not a valid ufx bundle version");
    }
  }

  /**
   * Trace for V3 against V3RC1: majors are equal, this has no qualifier and the other does, so the
   * result is 1 and the plain version sorts after its qualified ones. For V3a2 against V3M1 the
   * types differ and this is "a", so the result is -1.
   */
  public int compareVersions(final @Nonnull BundleVersion o) {
    final int compareTo = getMajorNumber().compareTo(o.getMajorNumber());
    if (compareTo == 0) {
      if (getQualifierText() == null) {
        if (o.getQualifierText() == null)
          return 0;
        else
          return 1;
      } else {
        if (o.getQualifierText() == null)
          return -1;
        else {
          if (qualifierType.equals(o.qualifierType)) {
            return qualifierNumber.compareTo(o.qualifierNumber);
          } else {
            // check the qualifier namespace type
            if ("a".equals(qualifierType)) {
              return -1;
            } else if ("M".equals(qualifierType)) {
              if ("a".equals(o.qualifierType)) {
                return 1;
              } else {
                return -1;
              }
            } else {
              // Reached only when this type is RC and the other is a or M.
              return 1;
            }
          }
        }
      }
    } else {
      return compareTo;
    }
  }

  @Override
  public @Nonnull String convertToString() {
    return text;
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof BundleVersion) {
      return compareVersions((BundleVersion) o) == 0;
    }
    return false;
  }

  @Override
  public @Nonnull String getGuiString(@Nullable final Locale pLocale) {
    return text;
  }

  public String getQualifierText() {
    return qualifierText;
  }

  public Integer getMajorNumber() {
    return majorNumber;
  }

  @Override
  public int hashCode() {
    // Built from the same fields compareVersions reads, so versions that compare equal, such as
    // "v3" and "V3", also hash equal.
    return this.getMajorNumber().hashCode() * 32 + (this.getQualifierText() != null ? qualifierType.hashCode() * 31 + qualifierNumber.hashCode() : 1);
  }

  @Override
  public @Nonnull String toString() {
    return "<UswUFXBundleVersion value='" + text + "' />";
  }

  public boolean isMajorVersionThreeOrLater() {
    return this.getMajorNumber().intValue() >= 3;
  }
  
  @Override
  public int compareTo(final @Nonnull Object arg0) {
    // Any argument that is not a BundleVersion throws ClassCastException.
    return this.compareVersions((BundleVersion) arg0);
  }
}

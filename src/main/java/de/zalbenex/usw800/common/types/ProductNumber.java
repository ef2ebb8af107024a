/*
 * Wraps a product number string whose comparison, equality and hash all ignore letter case. The
 * nested ProductModel enum binds each known model to one ProductNumber, and getProductModel maps a
 * number back to its model by scanning the constants. The enum constants are created while
 * ProductNumber itself is being loaded, because each one calls the constructor.
 */
package de.zalbenex.usw800.common.types;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ProductNumber implements StringConvertible, Serializable, Comparable {

  private static final long serialVersionUID = 1L;

  /**
   * Each constant wraps one number, and some numbers carry a bracketed [E] or [M] suffix that
   * distinguishes variants sharing the same digits. matches goes through ProductNumber.equals, so
   * the lookup ignores case.
   */
  public static enum ProductModel {
    BS5PCI_E(new ProductNumber("00005990[E]")),
    BS5PCI_M(new ProductNumber("00005990[M]")),
    BS5PCI_UFX(new ProductNumber("00005990")),
    UFN800_1(new ProductNumber("10610123")),
    UFO828(new ProductNumber("20610142")),
    UFO83_M(new ProductNumber("20610134[M]")),
    UFO83_UFX(new ProductNumber("20610134")),
    UFO834(new ProductNumber("20610131")),
    UFO836(new ProductNumber("20610132")),
    UFO836MX(new ProductNumber("20610144")),
    UFO83CI_E(new ProductNumber("20610136[E]")),
    UFO83CI_M(new ProductNumber("20610136[M]")),
    UFO83CI_UFX(new ProductNumber("20610136")),
    UFO844(new ProductNumber("20610138")),
    UFO858(new ProductNumber("20610143")),
    UFO87_M(new ProductNumber("20610135[M]")),
    UFO87_UFX(new ProductNumber("20610135")),
    UFO874(new ProductNumber("20610128")),
    UFO876(new ProductNumber("20610133")),
    UFO876MX(new ProductNumber("20610145")),
    UFO878(new ProductNumber("20610127")),
    UFO87CI_E(new ProductNumber("20610137[E]")),
    UFO87CI_M(new ProductNumber("20610137[M]")),
    UFO87CI_UFX(new ProductNumber("20610137")),
    UFX800_1(new ProductNumber("20610123")),
    UFZ896(new ProductNumber("20610129")),
    UNKNOWN(new ProductNumber("")),
    UVO830(new ProductNumber("20610130"));

    private final ProductNumber number;

    private ProductModel(final ProductNumber mNumber) {
      number = mNumber;
    }

    public ProductNumber getNumber() {
      return number;
    }

    public boolean matches(final ProductNumber pNumber) {
      return number.equals(pNumber);
    }

    public boolean isUfn800() {
      switch (this) {
        case UFN800_1:
          return true;
        default:
          return false;
      }
    }

    /**
     * True only for the five constants listed here; every other constant, UFX800_1 included, gives
     * false.
     */
    public boolean isUfxVariant() {
      switch (this) {
        case UFO83_UFX:
        case UFO83CI_UFX:
        case UFO87_UFX:
        case UFO87CI_UFX:
        case BS5PCI_UFX:
          return true;
        default:
          return false;
      }
    }

    public boolean isUfx800() {
      switch (this) {
        case UFX800_1:
          return true;
        default:
          return false;
      }
    }

  }

  @Nonnull
  private final String text;

  /**
   * text is assigned before the check, but a null argument still throws before the object can be
   * used.
   */
  public ProductNumber(final @Nonnull String productNumber) throws IllegalArgumentException {
    text = productNumber;
    if (productNumber == null) {
      throw new IllegalArgumentException("productNumber must not be null");
    }
  }

  /**
   * A null argument sorts below every number, so this method returns 1 for it. Otherwise case is
   * ignored: "20610134[m]" and "20610134[M]" compare as 0.
   */
  public int compareProductNumber(final @Nullable ProductNumber o) {
    if (o == null)
      return 1;

    return text.compareToIgnoreCase(o.text);
  }

  @Override
  public @Nonnull String convertToString() {
    return text;
  }

  @Override
  public boolean equals(final @CheckForNull Object o) {
    if (o instanceof ProductNumber) {
      return text.equalsIgnoreCase(((ProductNumber) o).text);
    }
    return false;
  }

  @Override
  public @Nonnull String getGuiString(@Nullable final Locale pLocale) {
    return convertToString();
  }

  public @Nonnull String getText() {
    return text;
  }

  /**
   * Scans the constants in declaration order and returns the first whose number equals this one. A
   * number that matches no constant yields UNKNOWN.
   */
  public @Nonnull ProductModel getProductModel() {
    for (ProductModel model : ProductModel.values()) {
      if (model.matches(this)) {
        return model;
      }
    }
    return ProductModel.UNKNOWN;

  }

  @Override
  public int hashCode() {
    int h = 0;
    for (int i = 0; i < text.length(); i++) {
      // Each character is folded to upper and then lower case, the same per-character folding
      // equalsIgnoreCase applies, so "A" and "a" give the same hash and the equals/hashCode
      // contract holds.
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
    }
    return h;
  }

  @Override
  public @Nonnull String toString() {
    return text;
  }

  @Override
  public int compareTo(final @Nullable Object o) {
    // A null argument reaches compareProductNumber and yields 1; any other non-ProductNumber
    // argument throws ClassCastException.
    return compareProductNumber((ProductNumber) o);
  }
}

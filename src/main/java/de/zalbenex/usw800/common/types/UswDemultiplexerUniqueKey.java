/*
 * Identifies a demultiplexer by a required serial number and an optional product number. The key
 * string is the Base64-encoded serial, optionally followed by "-" and the Base64-encoded product.
 * One constructor parses that string, and the other two build it from typed values. compareTo
 * orders by serial, then by product, and equals is defined through compareTo. displayName holds
 * "serial - product" for toString and GUI display.
 */
package de.zalbenex.usw800.common.types;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateContructors;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateMethods;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
@DoNotObfuscate
@DoNotObfuscateMethods
@DoNotObfuscateContructors
public class UswDemultiplexerUniqueKey implements StringConvertible, Serializable, Comparable<UswDemultiplexerUniqueKey> {

  private static final long serialVersionUID = 1L;

  @Nonnull
  private final String      fullKey;

  @Nullable
  private final ProductNumber productNumber;

  @Nonnull
  private final SerialNumber  serialNumber;

  @Nonnull
  private final String           displayName;

  /**
   * The asserts only run with assertions enabled; without them a null argument fails at split with
   * NullPointerException. Splitting on "-" assumes neither encoded part contains "-". String.split
   * drops trailing empty parts: "-" and "--" give length 0 and throw, "abc-" gives one part and no
   * product, and "a-b-c" gives three parts and throws.
   */
  public UswDemultiplexerUniqueKey(final @Nonnull String serialNumberAndProductnumber) throws IllegalArgumentException {
    assert (serialNumberAndProductnumber != null) : "serialNumber must not be null";
    assert !serialNumberAndProductnumber.isEmpty() : "serialNumber must not be empty";

    final String[] split = serialNumberAndProductnumber.split("-");
    if ((split.length == 0) || (split.length > 2)) {
      throw new IllegalArgumentException("serialNumberAndProductnumber is not valid.");
    }
    serialNumber = new SerialNumber(Base64Codec.decode(split[0], "UTF-8"));
    if (split.length == 2) {
      productNumber = new ProductNumber(Base64Codec.decode(split[1], "UTF-8"));
      displayName = serialNumber.toString() + " - " + productNumber.toString();
    } else {
      productNumber = null;
      displayName = serialNumber.toString();
    }
    // Keeps the caller's string as given rather than re-encoding the decoded parts.
    fullKey = serialNumberAndProductnumber;
  }

  public UswDemultiplexerUniqueKey(final @Nonnull SerialNumber rSerialNumber) {
    assert rSerialNumber != null : "serialNumber must not be null";
    serialNumber = rSerialNumber;
    productNumber = null;
    // Only the serial is encoded and no "-" is appended, which is the one-part layout the parsing
    // constructor accepts.
    fullKey = Base64Codec.encode(serialNumber.convertToString(), "UTF-8");
    displayName = rSerialNumber.toString();
  }

  public UswDemultiplexerUniqueKey(final @Nonnull SerialNumber rSerialNumber,
                                   final @Nullable ProductNumber rProductNumber) {
    assert rSerialNumber != null : "serialNumber must not be null";
    serialNumber = rSerialNumber;
    if (rProductNumber != null) {
      productNumber = rProductNumber;
    } else {
      productNumber = null;
    }
    // Produces the "serial-product" layout the parsing constructor splits on "-", or the serial
    // alone when the product is null.
    fullKey = Base64Codec.encode(serialNumber.convertToString(), "UTF-8")
        + (rProductNumber != null ? "-" + Base64Codec.encode(rProductNumber.convertToString(), "UTF-8") : "");
    displayName = rSerialNumber.toString() + (rProductNumber != null ? " - " + rProductNumber.toString() : "");
  }

  @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_MIGHT_BE_INFEASIBLE")
  @Override
  public int compareTo(final @Nonnull UswDemultiplexerUniqueKey o) {

    // The serial is compared ignoring case. On a tie, a key without a product sorts before a key
    // with one, and two keys without products are equal.
    int compareSerial = serialNumber.compareSerial(o.serialNumber);
    if (compareSerial == 0) {
      if ((productNumber == null) && (o.productNumber == null)) {
        return compareSerial;
      }
      if ((productNumber == null) && (o.productNumber != null)) {
        return -1;
      }
      if ((productNumber != null) && (o.productNumber == null)) {
        return 1;
      }
      // Both product numbers are non-null here, because the three checks above handled every case
      // involving null.
      return productNumber.compareProductNumber(o.productNumber);

    }
    return compareSerial;
  }

  @Override
  public @Nonnull String convertToString() {
    return fullKey;
  }

  @Override
  public boolean equals(final @CheckForNull Object other) {
    if (other instanceof UswDemultiplexerUniqueKey) {
      return compareTo((UswDemultiplexerUniqueKey) other) == 0;
    }
    return false;
  }

  @Override
  public @Nonnull String getGuiString(final Locale pLocale) {
    return toString();
  }

  public @CheckForNull ProductNumber getProductNumber() {
    return productNumber;
  }

  public @Nonnull SerialNumber getSerialNumber() {
    return serialNumber;
  }

  @Override
  public int hashCode() {
    // Only the serial is hashed, so keys that share a serial but differ in product land in the
    // same bucket.
    return serialNumber.hashCode();
  }

  @Override
  public @Nonnull String toString() {
    return displayName;
  }
}

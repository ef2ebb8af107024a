/*
 * Holds six values: a BN number, two Gst values, a serial number, software bundle information and
 * a type name. Each setter stores its value and fires a property change carrying the old and new
 * values. copyFrom and mergeFrom overlay another TypeInfoBean onto this one, and copies come from
 * the inherited copyWithoutRegistry.
 */
package de.zalbenex.usw800.beans;

import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.value.BnNumber;
import de.zalbenex.usw800.value.Gst;
import de.zalbenex.usw800.value.SoftwareBundleInformation;
import de.zalbenex.usw800.value.TypeName;

public final class TypeInfoBean extends AbstractBean2
  implements Cloneable
{
  private BnNumber bnInfo;
  private Gst gstInfo;
  private Gst minSwCompGstInfo;
  private SerialNumber serialNumber;
  private SoftwareBundleInformation swBundleInfo;
  private TypeName typeName;

  public String describe()
  {
    return "TypeInfoBean";
  }

  public BnNumber getBnInfo()
  {
    return this.bnInfo;
  }

  public Gst getGstInfo() {
    return this.gstInfo;
  }

  public Gst getMinSwCompGstInfo() {
    return this.minSwCompGstInfo;
  }

  public SerialNumber getSerialNumber() {
    return this.serialNumber;
  }

  public SoftwareBundleInformation getSwBundleInfo() {
    return this.swBundleInfo;
  }

  public TypeName getTypeName() {
    return this.typeName;
  }

  /**
   * Only the non-null values of other are taken, so a partial bean can update selected fields. If
   * other has only a serial number set, the other five fields here stay as they were. The values
   * are handed over by reference through the setters, and each one taken fires its own change
   * event.
   */
  public void mergeFrom(TypeInfoBean other)
  {
    // Takes over other's registry first, but only when that registry is non-null.
    super.copyFrom(other);

    if (other.getSerialNumber() != null) {
      setSerialNumber(other.getSerialNumber());
    }
    if (other.getBnInfo() != null) {
      setBnInfo(other.getBnInfo());
    }
    if (other.getGstInfo() != null) {
      setGstInfo(other.getGstInfo());
    }
    if (other.getMinSwCompGstInfo() != null) {
      setMinSwCompGstInfo(other.getMinSwCompGstInfo());
    }
    if (other.getSwBundleInfo() != null) {
      setSwBundleInfo(other.getSwBundleInfo());
    }
    if (other.getTypeName() != null)
      setTypeName(other.getTypeName());
  }

  public void setBnInfo(BnNumber newBnInfo)
  {
    BnNumber oldBnInfo = this.bnInfo;
    this.bnInfo = newBnInfo;
    // Event names differ from the field names: listeners watch "bn", "gst" and "minSwCompGST" for
    // the first three setters.
    firePropertyChange("bn", oldBnInfo, newBnInfo);
  }

  public void setGstInfo(Gst newGstInfo)
  {
    Gst oldGstInfo = this.gstInfo;
    this.gstInfo = newGstInfo;
    firePropertyChange("gst", oldGstInfo, newGstInfo);
  }

  public void setMinSwCompGstInfo(Gst newMinSwCompGstInfo)
  {
    Gst oldMinSwCompGstInfo = this.minSwCompGstInfo;
    this.minSwCompGstInfo = newMinSwCompGstInfo;
    firePropertyChange("minSwCompGST", oldMinSwCompGstInfo, newMinSwCompGstInfo);
  }

  public void setSerialNumber(SerialNumber newSerialNumber)
  {
    SerialNumber oldSerialNumber = this.serialNumber;
    this.serialNumber = newSerialNumber;
    firePropertyChange("serialNumber", oldSerialNumber, newSerialNumber);
  }

  public void setSwBundleInfo(SoftwareBundleInformation newSwBundleInfo)
  {
    SoftwareBundleInformation oldSwBundleInfo = this.swBundleInfo;
    this.swBundleInfo = newSwBundleInfo;
    firePropertyChange("swBundleInfo", oldSwBundleInfo, newSwBundleInfo);
  }

  public void setTypeName(TypeName newTypeName)
  {
    TypeName oldTypeName = this.typeName;
    this.typeName = newTypeName;
    firePropertyChange("typeName", oldTypeName, newTypeName);
  }

  public void copyFrom(AbstractBean2 other)
  {
    // An argument that is not a TypeInfoBean fails this cast with ClassCastException before
    // anything is merged.
    mergeFrom((TypeInfoBean)other);
  }
}

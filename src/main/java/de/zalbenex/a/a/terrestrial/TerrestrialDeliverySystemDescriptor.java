/*
 * Models a terrestrial delivery system descriptor and packs it into a fixed 13-byte array. Callers
 * set bandwidth, frequency, time slicing, MPE-FEC, constellation, guard interval and the
 * other-frequency flag directly. Transmission mode, hierarchy, priority and code rates can be set
 * only through setHierarchicalParameters or setNonHierarchicalParameters, which check how they
 * combine before storing anything. encode requires every field it writes, clears the code rates
 * the hierarchy mode does not use, and then writes the frequency in 10 Hz units, two packed groups
 * of bit fields and a reserved tail.
 */
package de.zalbenex.a.a.terrestrial;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;
import de.zalbenex.dvbt.params.Bandwidth;
import de.zalbenex.dvbt.params.CodeRate;
import de.zalbenex.dvbt.params.Constellation;
import de.zalbenex.dvbt.params.GuardInterval;
import de.zalbenex.dvbt.params.HierarchyInformation;
import de.zalbenex.dvbt.params.MpeFecIndicator;
import de.zalbenex.dvbt.params.OtherFrequencyFlag;
import de.zalbenex.dvbt.params.Priority;
import de.zalbenex.dvbt.params.TimeSlicingIndicator;
import de.zalbenex.dvbt.params.TransmissionMode;

import java.math.BigDecimal;

@DescriptorInfo(standard = DescriptorStandard.DVB, isExtension = false, tag = 0x5a, name = "terrestrial_delivery_system_descriptor")
public final class TerrestrialDeliverySystemDescriptor extends Descriptor {

  private Bandwidth                bandwidth;
  /**
   * Held in Hz. When assertions run, the setter keeps it a multiple of 10 from 10 up to
   * 42949672950, so the value written (Hz divided by 10) fits in 32 bits.
   */
  private Long                     centreFrequency;
  private CodeRate                 codeRate;
  /**
   * HP and LP rates apply only to hierarchical transmissions, and codeRate only to
   * non-hierarchical ones. encode sets whichever of these the current hierarchy does not use to
   * null.
   */
  private CodeRate                 codeRateHp;
  private CodeRate                 codeRateLp;
  private Constellation            constellation;
  private GuardInterval            guardInterval;
  private HierarchyInformation     hierarchyInformation;
  private MpeFecIndicator          mpeFecIndicator;
  private OtherFrequencyFlag       otherFrequencyFlag;
  private Priority                 priority;
  private TimeSlicingIndicator     timeSlicingIndicator;
  private TransmissionMode         transmissionMode;

  public TerrestrialDeliverySystemDescriptor() {

    // 13 = 2 header bytes + 11 body bytes, which matches the fixed array encode builds. Nothing in
    // this class changes the length afterwards.
    setLength(13);

    // Every field starts unset, so encode throws until each required value has been supplied.
    centreFrequency = null;

    bandwidth = null;

    priority = null;
    timeSlicingIndicator = null;
    mpeFecIndicator = null;

    constellation = null;
    hierarchyInformation = null;
    codeRate = null;
    codeRateHp = null;
    codeRateLp = null;

    guardInterval = null;
    transmissionMode = null;

    otherFrequencyFlag = null;

  }

  /**
   * All thirteen fields must match, and two nulls count as a match. encode clears the code rates
   * the hierarchy does not use, so two objects that differ only in those rates compare equal once
   * both have been encoded.
   */
  @Override
  public final boolean equals(final Object object) {

    if (object == this) {
      return true;
    }

    if (!(object instanceof TerrestrialDeliverySystemDescriptor)) {
      return false;
    }

    if (object instanceof TerrestrialDeliverySystemDescriptor) {

      final TerrestrialDeliverySystemDescriptor other = (TerrestrialDeliverySystemDescriptor) object;

      if (getBandwidth() != null ? !getBandwidth().equals(other.getBandwidth())
          : other.getBandwidth() != null) {
        return false;
      }
      if (getCentreFrequency() != null ? !getCentreFrequency().equals(other.getCentreFrequency())
          : other.getCentreFrequency() != null) {
        return false;
      }
      if (getCodeRate() != null ? !getCodeRate().equals(other.getCodeRate()) : other.getCodeRate() != null) {
        return false;
      }
      if (getCodeRateHp() != null ? !getCodeRateHp().equals(other.getCodeRateHp())
          : other.getCodeRateHp() != null) {
        return false;
      }
      if (getCodeRateLp() != null ? !getCodeRateLp().equals(other.getCodeRateLp())
          : other.getCodeRateLp() != null) {
        return false;
      }
      if (getConstellation() != null ? !getConstellation().equals(other.getConstellation())
          : other.getConstellation() != null) {
        return false;
      }
      if (getGuardInterval() != null ? !getGuardInterval().equals(other.getGuardInterval())
          : other.getGuardInterval() != null) {
        return false;
      }
      if (getHierarchyInformation() != null ? !getHierarchyInformation().equals(
          other.getHierarchyInformation()) : other.getHierarchyInformation() != null) {
        return false;
      }
      if (getMpeFecIndicator() != null ? !getMpeFecIndicator().equals(other.getMpeFecIndicator())
          : other.getMpeFecIndicator() != null) {
        return false;
      }
      if (getOtherFrequencyFlag() != null ? !getOtherFrequencyFlag().equals(
          other.getOtherFrequencyFlag()) : other.getOtherFrequencyFlag() != null) {
        return false;
      }
      if (getPriority() != null ? !getPriority().equals(other.getPriority())
          : other.getPriority() != null) {
        return false;
      }
      if (getTimeSlicingIndicator() != null ? !getTimeSlicingIndicator().equals(
          other.getTimeSlicingIndicator()) : other.getTimeSlicingIndicator() != null) {
        return false;
      }
      if (getTransmissionMode() != null ? !getTransmissionMode().equals(other.getTransmissionMode())
          : other.getTransmissionMode() != null) {
        return false;
      }
      return true;

    }

    return false;

  }

  public final Bandwidth getBandwidth() {

    return bandwidth;

  }

  public final Long getCentreFrequency() {
    return centreFrequency;
  }

  public final CodeRate getCodeRate() {
    return codeRate;
  }

  public final CodeRate getCodeRateHp() {
    return codeRateHp;
  }

  public final CodeRate getCodeRateLp() {
    return codeRateLp;
  }

  public final Constellation getConstellation() {
    return constellation;
  }

  public final GuardInterval getGuardInterval() {
    return guardInterval;
  }

  public final HierarchyInformation getHierarchyInformation() {
    return hierarchyInformation;
  }

  public final MpeFecIndicator getMpeFecIndicator() {
    return mpeFecIndicator;
  }

  public final OtherFrequencyFlag getOtherFrequencyFlag() {
    return otherFrequencyFlag;
  }

  public final Priority getPriority() {
    return priority;
  }

  public final TimeSlicingIndicator getTimeSlicingIndicator() {
    return timeSlicingIndicator;
  }

  public final TransmissionMode getTransmissionMode() {
    return transmissionMode;
  }

  @Override
  public final int hashCode() {

    // Starts at 17 and folds in the fields in the same order equals checks them, with null adding
    // 0. Objects equal under equals therefore hash alike.
    int result = 17;
    result = result * 13 + (getBandwidth() == null ? 0 : getBandwidth().hashCode());
    result = result * 13 + (getCentreFrequency() == null ? 0 : getCentreFrequency().hashCode());
    result = result * 13 + (getCodeRate() == null ? 0 : getCodeRate().hashCode());
    result = result * 13 + (getCodeRateHp() == null ? 0 : getCodeRateHp().hashCode());
    result = result * 13 + (getCodeRateLp() == null ? 0 : getCodeRateLp().hashCode());
    result = result * 13 + (getConstellation() == null ? 0 : getConstellation().hashCode());
    result = result * 13 + (getGuardInterval() == null ? 0 : getGuardInterval().hashCode());
    result = result * 13
        + (getHierarchyInformation() == null ? 0 : getHierarchyInformation().hashCode());
    result = result * 13 + (getMpeFecIndicator() == null ? 0 : getMpeFecIndicator().hashCode());
    result = result * 13
        + (getOtherFrequencyFlag() == null ? 0 : getOtherFrequencyFlag().hashCode());
    result = result * 13 + (getPriority() == null ? 0 : getPriority().hashCode());
    result = result * 13
        + (getTimeSlicingIndicator() == null ? 0 : getTimeSlicingIndicator().hashCode());
    result = result * 13 + (getTransmissionMode() == null ? 0 : getTransmissionMode().hashCode());

    return result;

  }

  @Override
  public final byte[] encode() throws EncodingException {

    // The checks run in the order the fields appear in the output, and the message names the first
    // missing field.
    if (getCentreFrequency() == null) {
      throw new EncodingException("centre_frequency not set!");
    }

    if (getBandwidth() == null) {
      throw new EncodingException("bandwidth not set!");
    }

    if (getPriority() == null) {
      throw new EncodingException("priority not set!");
    }

    if (getTimeSlicingIndicator() == null) {
      throw new EncodingException("Time_Slicing_indicator not set!");
    }

    if (getMpeFecIndicator() == null) {
      throw new EncodingException("MPE-FEC_indicator not set!");
    }

    if (getConstellation() == null) {
      throw new EncodingException("constellation not set!");
    }

    if (getHierarchyInformation() == null) {
      throw new EncodingException("hierarchy_information not set!");
    }

    // This step changes the object's state, not just the output. After encode, the rate or rates
    // that do not fit the hierarchy mode stay null.
    if (getHierarchyInformation().isHierarchical()) {

      setCodeRate((CodeRate) null);

      if (getCodeRateHp() == null) {
        throw new EncodingException("code_rate-HP_stream not set!");
      }

      if (getCodeRateLp() == null) {
        throw new EncodingException("code_rate-LP_stream not set!");
      }

    } else {

      setCodeRateHp(null);
      setCodeRateLp(null);

      if (getCodeRate() == null) {
        throw new EncodingException("code_rate (Non-hierarchical channel coding and modulation) not set!");
      }

    }

    if (getGuardInterval() == null) {
      throw new EncodingException("guard_interval not set!");
    }

    if (getTransmissionMode() == null) {
      throw new EncodingException("transmission_mode not set!");
    }

    if (getOtherFrequencyFlag() == null) {
      throw new EncodingException("other_frequency_flag not set!");
    }

    // Layout: tag at 0, length at 1, frequency at 2–5, flag byte at 6, modulation fields at 7–8,
    // reserved bytes at 9–12.
    final byte[] terrestrialDeliverySystemDescriptor = new byte[8 + 5];

    putByte(terrestrialDeliverySystemDescriptor, 0, getInfo().getTagValue());
    // 11 is the count of bytes after the tag and length bytes.
    putByte(terrestrialDeliverySystemDescriptor, 1, 11);

    // centre frequency (unit: 10 Hz)

    putLong(terrestrialDeliverySystemDescriptor, 2,
        new BigDecimal(getCentreFrequency().longValue()).divide(BigDecimal.TEN).longValue());

    // Fields are packed from most to least significant: each step shifts left by the width of the
    // next field and ORs that field in. The last shift by 2 and OR with 0x3 set the two lowest
    // bits to 1.
    int properties = 0;

    properties |= getBandwidth().getValue();
    properties <<= Priority.bitWidth();
    properties |= getPriority().getValue();
    properties <<= TimeSlicingIndicator.bitWidth();
    properties |= getTimeSlicingIndicator().getValue();
    properties <<= MpeFecIndicator.bitWidth();
    properties |= getMpeFecIndicator().getValue();
    properties <<= 2;
    properties |= 0x3; // reserved

    putByte(terrestrialDeliverySystemDescriptor, 6, properties);

    // The second group is packed the same way: constellation, hierarchy, code rates, guard
    // interval, transmission mode and other-frequency flag. The result is written as two bytes at
    // offset 7.
    properties = 0;

    properties |= getConstellation().getValue();
    properties <<= HierarchyInformation.bitWidth();
    properties |= getHierarchyInformation().getValue();
    properties <<= CodeRate.bitWidth();

    if (getHierarchyInformation().isHierarchical()) {

      properties |= getCodeRateHp().getValue();
      properties <<= CodeRate.bitWidth();
      properties |= getCodeRateLp().getValue();
      properties <<= GuardInterval.bitWidth();

    } else {

      properties |= getCodeRate().getValue();
      // Shifting by both widths at once leaves the LP-rate slot at zero, so the guard interval
      // lands in the same bit position as in the hierarchical branch.
      properties <<= CodeRate.bitWidth() + GuardInterval.bitWidth();

    }

    properties |= getGuardInterval().getValue();
    properties <<= TransmissionMode.bitWidth();
    properties |= getTransmissionMode().getValue();
    properties <<= OtherFrequencyFlag.bitWidth();
    properties |= getOtherFrequencyFlag().getValue();

    putShort(terrestrialDeliverySystemDescriptor, 7, properties);

    // 32-bit reserved value
    putLong(terrestrialDeliverySystemDescriptor, 9, -1L);

    return terrestrialDeliverySystemDescriptor;

  }

  /**
   * This setter, like the other public ones for single fields, accepts any value including null. A
   * missing value is reported only when encode runs.
   */
  public final void setBandwidth(final Bandwidth bandwidth) {

    this.bandwidth = bandwidth;

  }

  public final void setCentreFrequency(final Long centreFrequency) {

    // These bounds apply only when assertions are enabled; with them off, any value, null
    // included, is stored. Example: 474000000 Hz passes all three checks and is written as
    // 47400000.
    assert centreFrequency.compareTo(42949672950L) <= 0;
    assert centreFrequency.compareTo(10L) >= 0;
    assert (centreFrequency % 10L == 0);

    this.centreFrequency = centreFrequency;

  }

  /**
   * The code rate, hierarchy, priority and transmission mode setters are private, so these values
   * change only through the two parameter methods and through encode.
   */
  private void setCodeRate(final CodeRate codeRate) {
    this.codeRate = codeRate;
  }

  private void setCodeRateHp(final CodeRate codeRateHp) {
    this.codeRateHp = codeRateHp;
  }

  private void setCodeRateLp(final CodeRate codeRateLp) {
    this.codeRateLp = codeRateLp;
  }

  public final void setConstellation(final Constellation constellation) {
    this.constellation = constellation;
  }

  public final void setGuardInterval(final GuardInterval guardInterval) {
    this.guardInterval = guardInterval;
  }

  /**
   * Stores a hierarchical configuration. The null checks are assertions only. The hierarchy must
   * report isHierarchical, and with Mode_8k it must also be a native-interleaver value. A single
   * code rate set earlier is left in place until encode clears it.
   */
  public final void setHierarchicalParameters(final HierarchyInformation hierarchyInformation,
      final TransmissionMode transmissionMode, final Priority priority, final CodeRate codeRateHp,
      final CodeRate codeRateLp) throws EncodingException {

    assert hierarchyInformation != null;
    assert codeRateHp != null;
    assert codeRateLp != null;
    assert transmissionMode != null;
    assert priority != null;

    if (!hierarchyInformation.isHierarchical()) {
      throw new EncodingException("Only 'Hierachrical' transmissions are allowed!");
    }

    if (transmissionMode.equals(TransmissionMode.Mode_8k)
        && !hierarchyInformation.isNative()) {
      throw new EncodingException(
          "Because the transmissionMode parameter indicates the use of 'TransmissionModeEnum#Mode_8k' mode, only the 'native interleaver values' are allowed for the hierarchyInformation parameter");
    }

    // Fields are assigned only after every check passes, so a rejected call leaves the previous
    // configuration as it was.
    setTransmissionMode(transmissionMode);
    setHierarchyInformation(hierarchyInformation);

    setCodeRateHp(codeRateHp);
    setCodeRateLp(codeRateLp);
    setPriority(priority);

  }

  private void setHierarchyInformation(final HierarchyInformation hierarchyInformation) {
    this.hierarchyInformation = hierarchyInformation;
  }

  public final void setMpeFecIndicator(final MpeFecIndicator mpeFecIndicator) {

    this.mpeFecIndicator = mpeFecIndicator;

  }

  /**
   * Stores a non-hierarchical configuration, checked like the hierarchical one but with one more
   * rule: NonHierarchicalNativeInterleaver requires HP priority. HP and LP rates set earlier stay
   * in place until encode clears them.
   */
  public final void setNonHierarchicalParameters(final HierarchyInformation hierarchyInformation,
      final TransmissionMode transmissionMode, final Priority priority, final CodeRate codeRate)
          throws EncodingException {

    assert hierarchyInformation != null;
    assert codeRate != null;
    assert transmissionMode != null;
    assert priority != null;

    if (!hierarchyInformation.isNonHierarchical()) {
      throw new EncodingException("Only 'non Hierachrical' transmissions are allowed!");
    }

    if (hierarchyInformation.equals(HierarchyInformation.NonHierarchicalNativeInterleaver)
        && !priority.equals(Priority.HP)) {
      throw new EncodingException(
          "Because the hierarchyInformation field has the value HierarchyInformationEnum#NonHierarchicalNativeInterleaver the priority parameter shall be set to PriorityEnum#HP!");
    }

    if (transmissionMode.equals(TransmissionMode.Mode_8k)
        && !hierarchyInformation.isNative()) {
      throw new EncodingException(
          "Because the transmissionMode parameter indicates the use of 'TransmissionModeEnum#Mode_8k' mode, only the 'native interleaver values' are allowed for the hierarchyInformation parameter");
    }

    // As in the hierarchical method, nothing is written unless all three checks pass.
    setTransmissionMode(transmissionMode);
    setHierarchyInformation(hierarchyInformation);
    setCodeRate(codeRate);
    setPriority(priority);

  }

  public final void setOtherFrequencyFlag(final OtherFrequencyFlag otherFrequencyFlag) {
    this.otherFrequencyFlag = otherFrequencyFlag;
  }

  private void setPriority(final Priority priority) {
    this.priority = priority;
  }

  public final void setTimeSlicingIndicator(final TimeSlicingIndicator timeSlicingIndicator) {

    this.timeSlicingIndicator = timeSlicingIndicator;

  }

  private void setTransmissionMode(final TransmissionMode transmissionMode) {
    this.transmissionMode = transmissionMode;
  }

}

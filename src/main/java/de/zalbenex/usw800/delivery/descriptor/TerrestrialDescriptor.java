/*
 * Holds the twelve settings of one DVB-T transmission path as a mutable bean: the constructor
 * fills them all, and each setter replaces one and reports it through firePropertyChange with old
 * and new value. Only centre frequency and bandwidth decide identity: FrequencyRanges turns them
 * into the bounds of a closed-open Guava Range. equals holds when two such bands share at least
 * one frequency, and compareRanges, behind compareTo, gives 0 for those pairs and otherwise orders
 * bands by position. copyFrom merges the non-null properties of another instance, and copy,
 * copyBean and clone all go through copyDescriptor.
 */
package de.zalbenex.usw800.delivery.descriptor;

import com.google.common.collect.Range;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.common.FrequencyRanges;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.DeliveryType;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Describes a transmission path of a DVB-T delivery system.
 * 
 */
public class TerrestrialDescriptor extends CopyableBean implements Descriptor, Serializable, Cloneable
{
   /**
    * Its frequency value, together with centreFrequency, fixes the occupied band used by equals
    * and compareRanges.
    */
   private CofdmBandwidth bandwidth;
   private Frequency centreFrequency;
   /**
    * The high- and low-priority code rates share one type, so nothing but parameter order keeps
    * them apart.
    */
   private CofdmCodeRate codeRateHP;
   private CofdmCodeRate codeRateLP;
   private CofdmQamConstellation constellation;
   private CofdmGuardIntervall guardInterval;
   private HierarchyInformation hierarchyInformation;
   private MpeFecFlag mpeFecIndicator;
   private OtherFrequencyFlag otherFrequencyFlag;
   private PriorityStreamSelection priority;
   private TimeSlicing timeSlicingIndicator;
   private CofdmCarrierMode transmissionMode;

   /**
    * @param centreFrequency the centreFrequency to set
    * @param bandwidth the bandwidth to set
    * @param priority the priority to set
    * @param timeSlicingIndicator the timeSlicingIndicator to set
    * @param mpeFecIndicator the mpeFecIndicator to set
    * @param constellation the constellation to set
    * @param hierarchyInformation the hierarchyInformation to set
    * @param codeRateHP the codeRateHP to set
    * @param codeRateLP the codeRateLP to set
    * @param guardInterval the guardInterval to set
    * @param transmissionMode the transmissionMode to set
    * @param otherFrequencyFlag the otherFrequencyFlag to set
    */
   public TerrestrialDescriptor(@Nonnull Frequency centreFrequency, @Nonnull CofdmBandwidth bandwidth,
         @Nonnull PriorityStreamSelection priority, @Nonnull TimeSlicing timeSlicingIndicator,
         @Nonnull MpeFecFlag mpeFecIndicator, @Nonnull CofdmQamConstellation constellation,
         @Nonnull HierarchyInformation hierarchyInformation, @Nonnull CofdmCodeRate codeRateHP,
         @Nonnull CofdmCodeRate codeRateLP, @Nonnull CofdmGuardIntervall guardInterval,
         @Nonnull CofdmCarrierMode transmissionMode, @Nonnull OtherFrequencyFlag otherFrequencyFlag)
   {
      // Parameters arrive in a different order from the field declarations, and both code rates
      // are CofdmCodeRate, so swapping codeRateHP and codeRateLP at a call site compiles silently;
      // fields are assigned directly, so no change events fire.
      this.centreFrequency = centreFrequency;
      this.bandwidth = bandwidth;
      this.priority = priority;
      this.timeSlicingIndicator = timeSlicingIndicator;
      this.mpeFecIndicator = mpeFecIndicator;
      this.constellation = constellation;
      this.hierarchyInformation = hierarchyInformation;
      this.codeRateHP = codeRateHP;
      this.codeRateLP = codeRateLP;
      this.guardInterval = guardInterval;
      this.transmissionMode = transmissionMode;
      this.otherFrequencyFlag = otherFrequencyFlag;
   }

   /**
    * super.copy() calls CopyableBean's implementation rather than the copy override in this class;
    * the cast throws ClassCastException if that result is not a TerrestrialDescriptor.
    */
   public TerrestrialDescriptor copyDescriptor()
   {
      return (TerrestrialDescriptor) super.copy();
   }

   /**
    * Orders descriptors by the frequency ranges they occupy.
    */
   public int compareRanges(TerrestrialDescriptor other)
   {
      // Any two bands sharing a frequency return 0 here, so the code below only handles bands with
      // no point in common.
      if (this.equals(other))
      {
         return 0;
      }

      // Bounds come from the centre frequency and the bandwidth's frequency, both in MHz as float,
      // for the DVB-T delivery type; equals computes the same four values.
      Float lowerFrequency1 = FrequencyRanges.lowerFrequency(DeliveryType.DVBT, this.getCentreFrequency().toMhzDecimal().floatValue(), this.getBandwidth().getFrequency().toMhzDecimal().floatValue());
      Float upperFrequency1 = FrequencyRanges.upperFrequency(DeliveryType.DVBT, this.getCentreFrequency().toMhzDecimal().floatValue(), this.getBandwidth().getFrequency().toMhzDecimal().floatValue());
      Float lowerFrequency2 = FrequencyRanges.lowerFrequency(DeliveryType.DVBT, other.getCentreFrequency().toMhzDecimal().floatValue(), other.getBandwidth().getFrequency().toMhzDecimal().floatValue());
      Float upperFrequency2 = FrequencyRanges.upperFrequency(DeliveryType.DVBT, other.getCentreFrequency().toMhzDecimal().floatValue(), other.getBandwidth().getFrequency().toMhzDecimal().floatValue());

      // Lower bound included, upper excluded; Guava throws IllegalArgumentException when a lower
      // bound exceeds its upper bound.
      Range<Float> range1 = Range.closedOpen(lowerFrequency1, upperFrequency1);
      Range<Float> range2 = Range.closedOpen(lowerFrequency2, upperFrequency2);

      // Equal non-empty bands already returned 0 above, so this matches only two identical empty
      // bands such as [500,500), which share no point.
      if (range1.equals(range2))
      {
         return 0;
      }
      else if (range1.encloses(range2))
      {
         // Only an empty band can be enclosed at this point, e.g. [510,510) inside [506,514): 506
         // < 510 and 514 > 510 give 1.
         if (range1.lowerEndpoint().compareTo(range2.lowerEndpoint()) < 0)
         {
            return range1.upperEndpoint().compareTo(range2.upperEndpoint()) > 0 ? 1 : -1;
         }
         else
         {
            return 1;
         }
      }
      else if (range2.encloses(range1))
      {
         // Signs are reversed from the branch above, so swapping the two descriptors flips the
         // result.
         if (range2.lowerEndpoint().compareTo(range1.lowerEndpoint()) < 0)
         {
            return range2.upperEndpoint().compareTo(range1.upperEndpoint()) > 0 ? -1 : 1;
         }
         else
         {
            return -1;
         }
      }
      else
      {
         // Disjoint bands sort by lower bound: [474,482) against [482,490) share nothing, as their
         // intersection [482,482) is empty, and 474 < 482 gives -1.
         if (range1.lowerEndpoint().compareTo(range2.lowerEndpoint()) < 0)
         {
            return -1;
         }
         else if (range2.lowerEndpoint().compareTo(range1.lowerEndpoint()) < 0)
         {
            return 1;            
         }
         else if (range1.upperEndpoint().compareTo(range2.lowerEndpoint()) < 0)
         {
            // Only reached with equal lower bounds; this band's upper bound is then compared with
            // the other's lower bound.
            return -1;
         }
         else
         {
            return 1;
         }
      }      
   }

   /**
    * Two terrestrial descriptors are equal when their frequency ranges overlap.
    */
   @Override
   public boolean equals(Object other)
   {
      // Identity short-cut that skips computing the four bounds.
      if (this == other)
      {
         return true;
      }
      // Also returns false for null and for other descriptor kinds such as CableDescriptor.
      if (!(other instanceof TerrestrialDescriptor))
      {
         return false;
      }
      TerrestrialDescriptor c = (TerrestrialDescriptor) other;

      Float lowerFrequency1 = FrequencyRanges.lowerFrequency(DeliveryType.DVBT, this.getCentreFrequency().toMhzDecimal().floatValue(), this.getBandwidth().getFrequency().toMhzDecimal().floatValue());
      Float upperFrequency1 = FrequencyRanges.upperFrequency(DeliveryType.DVBT, this.getCentreFrequency().toMhzDecimal().floatValue(), this.getBandwidth().getFrequency().toMhzDecimal().floatValue());
      Float lowerFrequency2 = FrequencyRanges.lowerFrequency(DeliveryType.DVBT, c.getCentreFrequency().toMhzDecimal().floatValue(), c.getBandwidth().getFrequency().toMhzDecimal().floatValue());
      Float upperFrequency2 = FrequencyRanges.upperFrequency(DeliveryType.DVBT, c.getCentreFrequency().toMhzDecimal().floatValue(), c.getBandwidth().getFrequency().toMhzDecimal().floatValue());

      Range<Float> range1 = Range.closedOpen(lowerFrequency1, upperFrequency1);
      Range<Float> range2 = Range.closedOpen(lowerFrequency2, upperFrequency2);

      // isConnected is true for bands that only touch at one end; the non-empty intersection check
      // rejects that case, so [474,482) and [482,490) differ while [474,482) and [478,486) are
      // equal.
      boolean equal = range1.isConnected(range2);
      if (equal)
      {
         equal &= (!range1.intersection(range2).isEmpty());
      }
      return equal;
   }

   /**
    * @return the bandwidth
    */
   public CofdmBandwidth getBandwidth()
   {
      return bandwidth;
   }

   @Override
   public String describe()
   {
      // Returns a fixed label whatever the field values.
      return "TerrestrialDeliverySystemDescriptorBean";
   }

   /**
    * @return the centreFrequency
    */
   public Frequency getCentreFrequency()
   {
      return centreFrequency;
   }

   /**
    * @return the codeRateHP
    */
   public CofdmCodeRate getCodeRateHP()
   {
      return codeRateHP;
   }

   /**
    * @return the codeRateLP
    */
   public CofdmCodeRate getCodeRateLP()
   {
      return codeRateLP;
   }

   /**
    * @return the constellation
    */
   public CofdmQamConstellation getConstellation()
   {
      return constellation;
   }

   /**
    * @return the guardInterval
    */
   public CofdmGuardIntervall getGuardInterval()
   {
      return guardInterval;
   }

   /**
    * @return the hierarchyInformation
    */
   public HierarchyInformation getHierarchyInformation()
   {
      return hierarchyInformation;
   }

   /**
    * @return the mpeFecIndicator
    */
   public MpeFecFlag getMpeFecIndicator()
   {
      return mpeFecIndicator;
   }

   /**
    * @return the otherFrequencyFlag
    */
   public OtherFrequencyFlag getOtherFrequencyFlag()
   {
      return otherFrequencyFlag;
   }

   /**
    * @return the priority
    */
   public PriorityStreamSelection getPriority()
   {
      return priority;
   }

   /**
    * @return the timeSlicingIndicator
    */
   public TimeSlicing getTimeSlicingIndicator()
   {
      return timeSlicingIndicator;
   }

   /**
    * @return the transmissionMode
    */
   public CofdmCarrierMode getTransmissionMode()
   {
      return transmissionMode;
   }

   @Override
   public int hashCode()
   {
      assert false : "hashCode not designed";
      return 42;
   }

   /**
    * Null properties of the source leave this bean's value as it is; the rest go through the
    * setters in this order, one change event each, and afterwards both beans hold the same
    * references.
    */
   public void copyFrom(TerrestrialDescriptor bean)
   {
      if (null != bean.getBandwidth())
      {
         this.setBandwidth(bean.getBandwidth());
      }
      if (null != bean.getCentreFrequency())
      {
         this.setCentreFrequency(bean.getCentreFrequency());
      }
      if (null != bean.getCodeRateHP())
      {
         this.setCodeRateHP(bean.getCodeRateHP());
      }
      if (null != bean.getCodeRateLP())
      {
         this.setCodeRateLP(bean.getCodeRateLP());
      }
      if (null != bean.getConstellation())
      {
         this.setConstellation(bean.getConstellation());
      }
      if (null != bean.getGuardInterval())
      {
         this.setGuardInterval(bean.getGuardInterval());
      }
      if (null != bean.getHierarchyInformation())
      {
         this.setHierarchyInformation(bean.getHierarchyInformation());
      }
      if (null != bean.getMpeFecIndicator())
      {
         this.setMpeFecIndicator(bean.getMpeFecIndicator());
      }
      if (null != bean.getOtherFrequencyFlag())
      {
         this.setOtherFrequencyFlag(bean.getOtherFrequencyFlag());
      }
      if (null != bean.getPriority())
      {
         this.setPriority(bean.getPriority());
      }
      if (null != bean.getTimeSlicingIndicator())
      {
         this.setTimeSlicingIndicator(bean.getTimeSlicingIndicator());
      }
      if (null != bean.getTransmissionMode())
      {
         this.setTransmissionMode(bean.getTransmissionMode());
      }
   }

   /**
    * @param bandwidth the bandwidth to set
    */
   public void setBandwidth(@Nonnull CofdmBandwidth bandwidth)
   {
      // Changing bandwidth moves the band, so results of equals and compareTo against other
      // descriptors can change.
      final CofdmBandwidth oldBandwidth = this.bandwidth;
      this.bandwidth = bandwidth;
      firePropertyChange("bandwidth", oldBandwidth, bandwidth);
   }

   /**
    * @param centreFrequency the centreFrequency to set
    */
   public void setCentreFrequency(@Nonnull Frequency centreFrequency)
   {
      // Reading the old value before assignment lets the event carry both old and new centre
      // frequency.
      final Frequency oldCentreFrequency = this.centreFrequency;
      this.centreFrequency = centreFrequency;
      firePropertyChange("centreFrequency", oldCentreFrequency, centreFrequency);
   }

   /**
    * @param codeRateHP the codeRateHP to set
    */
   public void setCodeRateHP(@Nonnull CofdmCodeRate codeRateHP)
   {
      // Takes the same type as setCodeRateLP, so the compiler cannot catch the two being mixed up.
      final CofdmCodeRate oldCodeRateHP = this.codeRateHP;
      this.codeRateHP = codeRateHP;
      firePropertyChange("codeRateHP", oldCodeRateHP, codeRateHP);
   }

   /**
    * @param codeRateLP the codeRateLP to set
    */
   public void setCodeRateLP(@Nonnull CofdmCodeRate codeRateLP)
   {
      final CofdmCodeRate oldCodeRateLP = this.codeRateLP;
      this.codeRateLP = codeRateLP;
      firePropertyChange("codeRateLP", oldCodeRateLP, codeRateLP);
   }

   /**
    * @param constellation the constellation to set
    */
   public void setConstellation(@Nonnull CofdmQamConstellation constellation)
   {
      final CofdmQamConstellation oldConstellation = this.constellation;
      this.constellation = constellation;
      firePropertyChange("constellation", oldConstellation, constellation);
   }

   /**
    * @param guardInterval the guardInterval to set
    */
   public void setGuardInterval(@Nonnull CofdmGuardIntervall guardInterval)
   {
      final CofdmGuardIntervall oldGuardInterval = this.guardInterval;
      this.guardInterval = guardInterval;
      firePropertyChange("guardInterval", oldGuardInterval, guardInterval);
   }

   /**
    * @param hierarchyInformation the hierarchyInformation to set
    */
   public void setHierarchyInformation(@Nonnull HierarchyInformation hierarchyInformation)
   {
      final HierarchyInformation oldHierarchyInformation = this.hierarchyInformation;
      this.hierarchyInformation = hierarchyInformation;
      firePropertyChange("hierarchyInformation", oldHierarchyInformation, hierarchyInformation);
   }

   /**
    * @param mpeFecIndicator the mpeFecIndicator to set
    */
   public void setMpeFecIndicator(@Nonnull MpeFecFlag mpeFecIndicator)
   {
      // Like every setter here, it fires an event even when the new value equals the old one.
      final MpeFecFlag oldMpeFecIndicator = this.mpeFecIndicator;
      this.mpeFecIndicator = mpeFecIndicator;
      firePropertyChange("mpeFecIndicator", oldMpeFecIndicator, mpeFecIndicator);
   }

   /**
    * @param otherFrequencyFlag the otherFrequencyFlag to set
    */
   public void setOtherFrequencyFlag(@Nonnull OtherFrequencyFlag otherFrequencyFlag)
   {
      final OtherFrequencyFlag oldOtherFrequencyFlag = this.otherFrequencyFlag;
      this.otherFrequencyFlag = otherFrequencyFlag;
      firePropertyChange("otherFrequencyFlag", oldOtherFrequencyFlag, otherFrequencyFlag);
   }

   /**
    * @param priority the priority to set
    */
   public void setPriority(@Nonnull PriorityStreamSelection priority)
   {
      final PriorityStreamSelection oldPriority = this.priority;
      this.priority = priority;
      firePropertyChange("priority", oldPriority, priority);
   }

   /**
    * @param timeSlicingIndicator the timeSlicingIndicator to set
    */
   public void setTimeSlicingIndicator(@Nonnull TimeSlicing timeSlicingIndicator)
   {
      final TimeSlicing oldTimeSlicingIndicator = this.timeSlicingIndicator;
      this.timeSlicingIndicator = timeSlicingIndicator;
      firePropertyChange("timeSlicingIndicator", oldTimeSlicingIndicator, timeSlicingIndicator);
   }

   /**
    * @param transmissionMode the transmissionMode to set
    */
   public void setTransmissionMode(@Nonnull CofdmCarrierMode transmissionMode)
   {
      final CofdmCarrierMode oldTransmissionMode = this.transmissionMode;
      this.transmissionMode = transmissionMode;
      firePropertyChange("transmissionMode", oldTransmissionMode, transmissionMode);
   }

   /**
    * copy, copyBean and clone all return copyDescriptor's result, so copying behaviour is changed
    * in one place.
    */
   @Override
   public CopyableBean copy()
   {
      return copyDescriptor();
   }

   @Override
   public BaseBean copyBean()
   {
      return copyDescriptor();
   }

   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone is not called, so the declared CloneNotSupportedException never comes from
      // this body.
      return copyDescriptor();
   }

   @Override
   public int compareTo(Object o)
   {
      // The argument is cast without a check: another descriptor type raises ClassCastException,
      // and null reaches compareRanges, where reading its centre frequency throws
      // NullPointerException.
      return compareRanges((TerrestrialDescriptor) o);
   }
}

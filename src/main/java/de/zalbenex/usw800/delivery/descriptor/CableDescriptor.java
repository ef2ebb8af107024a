/*
 * Holds the settings of one DVB-C transmission path, namely inner and outer FEC, frequency, QAM
 * modulation and symbol rate, as a mutable bean whose setters report each change through
 * firePropertyChange. Only frequency and symbol rate decide identity: FrequencyRanges turns them
 * into the bounds of a closed-open Guava Range. equals holds when two such bands share a
 * frequency, and compareRanges, behind compareTo, gives 0 then and otherwise orders by band
 * position. copy, copyBean and clone all go through copyDescriptor.
 */
package de.zalbenex.usw800.delivery.descriptor;

import com.google.common.collect.Range;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.common.FrequencyRanges;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.DeliveryType;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Describes a transmission path of a DVB-C delivery system.
 * 
 */
public class CableDescriptor extends CopyableBean implements Descriptor, Serializable, Cloneable
{
   /**
    * Set by the constructor and later only through the setters; fecInner, fecOuter and modulation
    * play no part in equals or ordering.
    */
   private QamInnerFec fecInner;
   private QamOuterFec fecOuter;
   private Frequency frequency;
   private QamModulation modulation;
   private SymbolRate symbolRate;

   /**
    * @param fecInner the fecInner to set
    * @param fecOuter the fecOuter to set
    * @param frequency the frequency to set
    * @param modulation the modulation to set
    * @param symbolRate the symbolRate to set
    */
   public CableDescriptor(@Nonnull QamInnerFec fecInner, @Nonnull QamOuterFec fecOuter, @Nonnull Frequency frequency,
         @Nonnull QamModulation modulation, @Nonnull SymbolRate symbolRate)
   {
      // Fields are assigned directly rather than through the setters, so construction fires no
      // property-change events.
      this.fecInner = fecInner;
      this.fecOuter = fecOuter;
      this.frequency = frequency;
      this.modulation = modulation;
      this.symbolRate = symbolRate;
   }

   /**
    * super.copy() runs CopyableBean's implementation, not this class's copy override; the cast
    * throws ClassCastException unless that result is a CableDescriptor.
    */
   public CableDescriptor copyDescriptor()
   {
      return (CableDescriptor) super.copy();
   }

   /**
    * Orders descriptors by the frequency ranges they occupy.
    */
   public int compareRanges(CableDescriptor other)
   {
      // Overlapping bands count as equal, so any pair sharing a frequency compares as 0 and the
      // branches below only see bands with no common point.
      if (this.equals(other))
      {
         return 0;
      }

      // Each bound comes from the frequency in MHz and the symbol rate in mega-symbols, both
      // narrowed to float, for the DVB-C delivery type.
      Float lowerFrequency1 = FrequencyRanges.lowerFrequency(DeliveryType.DVBC, this
            .getFrequency().toMhzDecimal().floatValue(), this.getSymbolRate().getMegaSymbols().floatValue());
      Float upperFrequency1 = FrequencyRanges.upperFrequency(DeliveryType.DVBC, this
            .getFrequency().toMhzDecimal().floatValue(), this.getSymbolRate().getMegaSymbols().floatValue());
      Float lowerFrequency2 = FrequencyRanges.lowerFrequency(DeliveryType.DVBC, other
            .getFrequency().toMhzDecimal().floatValue(), other.getSymbolRate().getMegaSymbols().floatValue());
      Float upperFrequency2 = FrequencyRanges.upperFrequency(DeliveryType.DVBC, other
            .getFrequency().toMhzDecimal().floatValue(), other.getSymbolRate().getMegaSymbols().floatValue());
      // Closed-open puts the lower bound inside the band and the upper bound outside; Guava
      // rejects a lower bound above the upper with IllegalArgumentException.
      Range<Float> range1 = Range.closedOpen(lowerFrequency1, upperFrequency1);
      Range<Float> range2 = Range.closedOpen(lowerFrequency2, upperFrequency2);           
      
      if (range1.equals(range2))
      {
         return 0;   
      }
      else if (range1.encloses(range2))
      {
         // Since bands sharing a point already returned 0, only an empty band can be enclosed
         // here, e.g. [105,105) in [100,120): 100 < 105 and 120 > 105 give 1.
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
         // Disjoint bands are ordered by lower bound: [114,122) against [122,130) do not overlap,
         // and 114 < 122 gives -1.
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
            // Reached only when both lower bounds are equal; this band's upper bound is then
            // compared with the other's lower bound.
            return -1;
         }
         else
         {
            return 1;
         }
      }
   } 

   /**
    * Two cable descriptors are equal when their frequency ranges overlap.
    */
   @Override
   public boolean equals(Object other)
   {      
      if (this == other)
      {
         return true;
      }
      // instanceof is false for null, so equals(null) returns false instead of throwing.
      if (!(other instanceof CableDescriptor))
      {
         return false;
      }
      CableDescriptor c = (CableDescriptor) other;
      
      Float lowerFrequency1 = FrequencyRanges.lowerFrequency(DeliveryType.DVBC, this
            .getFrequency().toMhzDecimal().floatValue(), this.getSymbolRate().getMegaSymbols().floatValue());
      Float upperFrequency1 = FrequencyRanges.upperFrequency(DeliveryType.DVBC, this
            .getFrequency().toMhzDecimal().floatValue(), this.getSymbolRate().getMegaSymbols().floatValue());
      Float lowerFrequency2 = FrequencyRanges.lowerFrequency(DeliveryType.DVBC, c
            .getFrequency().toMhzDecimal().floatValue(), c.getSymbolRate().getMegaSymbols().floatValue());
      Float upperFrequency2 = FrequencyRanges.upperFrequency(DeliveryType.DVBC, c
            .getFrequency().toMhzDecimal().floatValue(), c.getSymbolRate().getMegaSymbols().floatValue());
      Range<Float> range1 = Range.closedOpen(lowerFrequency1, upperFrequency1);
      Range<Float> range2 = Range.closedOpen(lowerFrequency2, upperFrequency2);           
      
      // isConnected also accepts bands that merely touch; requiring a non-empty intersection
      // rejects them, so [114,122) and [122,130) are not equal while [114,122) and [120,128) are.
      boolean equal = range1.isConnected(range2);
      if (equal)
      {
         equal &= (!range1.intersection(range2).isEmpty());
      }
      return equal;
   }

   @Override
   public String describe()
   {
      return "CableDeliverySystemDescriptorBean";
   }

   
   /**
    * @return the fecInner
    */
   public QamInnerFec getFecInner()
   {
      return fecInner;
   }

   
   /**
    * @return the fecOuter
    */
   public QamOuterFec getFecOuter()
   {
      return fecOuter;
   }

   
   /**
    * @return the frequency
    */
   public Frequency getFrequency()
   {
      return frequency;
   }

   
   /**
    * @return the modulation
    */
   public QamModulation getModulation()
   {
      return modulation;
   }

   
   /**
    * @return the symbolRate
    */
   public SymbolRate getSymbolRate()
   {
      return symbolRate;
   }

   @Override
   public int hashCode()
   {
      assert false : "hashCode not designed";
      return 42;
   }

   public void copyFrom(CableDescriptor bean)
   {
      // Null properties of the source are skipped, keeping the current value; each copied one goes
      // through its setter, so it fires a change event and both beans then hold the same
      // reference.
      if (null != bean.getFecInner())
      {
         this.setFecInner(bean.getFecInner());
      }
      if (null != bean.getFecOuter())
      {
         this.setFecOuter(bean.getFecOuter());
      }
      if (null != bean.getFrequency())
      {
         this.setFrequency(bean.getFrequency());
      }
      if (null != bean.getModulation())
      {
         this.setModulation(bean.getModulation());
      }
      if (null != bean.getSymbolRate())
      {
         this.setSymbolRate(bean.getSymbolRate());
      }
   }

   /**
    * @param fecInner the fecInner to set
    */
   public void setFecInner(@Nonnull QamInnerFec fecInner)
   {
      // The previous value is read before assignment so the event can report both old and new.
      final QamInnerFec oldFecInner = this.fecInner;
      this.fecInner = fecInner;
      firePropertyChange("fecInner", oldFecInner, fecInner);
   }

   /**
    * @param fecOuter the fecOuter to set
    */
   public void setFecOuter(@Nonnull QamOuterFec fecOuter)
   {
      final QamOuterFec oldFecOuter = this.fecOuter;
      this.fecOuter = fecOuter;
      firePropertyChange("fecOuter", oldFecOuter, fecOuter);
   }

   /**
    * @param frequency the frequency to set
    */
   public void setFrequency(@Nonnull Frequency frequency)
   {
      final Frequency oldFrequency = this.frequency;
      this.frequency = frequency;
      firePropertyChange("frequency", oldFrequency, frequency);
   }

   /**
    * @param modulation the modulation to set
    */
   public void setModulation(@Nonnull QamModulation modulation)
   {
      final QamModulation oldModulation = this.modulation;
      this.modulation = modulation;
      firePropertyChange("modulation", oldModulation, modulation);
   }

   /**
    * @param symbolRate the symbolRate to set
    */
   public void setSymbolRate(@Nonnull SymbolRate symbolRate)
   {
      final SymbolRate oldSymbolRate = this.symbolRate;
      this.symbolRate = symbolRate;
      firePropertyChange("symbolRate", oldSymbolRate, symbolRate);
   }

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

   /**
    * Object.clone is never called, so this body never throws the declared
    * CloneNotSupportedException.
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      return copyDescriptor();
   }

   @Override
   public int compareTo(Object o)
   {
      // Any argument that is not a CableDescriptor causes ClassCastException, and null causes a
      // NullPointerException once compareRanges reads its frequency.
      return compareRanges((CableDescriptor)o);
   }
}

/*
 * Extends the shared frontend settings with satellite tuning values, frequency and symbol rate,
 * each set through a setter that fires a property change. Merges cast to this type and copy the
 * base settings, then any non-null frequency or symbol rate. lookupReferenceInput resolves the
 * referenced input, which may be either a plain sat input or a DiSEqC input, so it returns their
 * common base type.
 */
package de.zalbenex.usw800.core.config.model.frontend.sat;

import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.input.sat.AbstractSatInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;

import java.io.Serializable;

public final class SatFrontendConfigurationBean extends FrontendConfigurationBean implements Serializable, Cloneable {

   private Frequency frequency;

   private SymbolRate symbolRate;

   @Override
   public String describe() {
      return "SatFrontendConfigurationBean";
   }

   public Frequency getFrequency() {
      return this.frequency;
   }

   /**
    * Returns null when no reference index is set, when no registry is attached, or when neither
    * lookup finds a bean.
    */
   public AbstractSatInputConfigurationBean<?> lookupReferenceInput() {

      AbstractSatInputConfigurationBean<?> input = null;

      ComponentIndex inputIndex = this.getRefInputComponentIndex();

      if (inputIndex != null) {
         // Both probes are built up front, even when the first lookup succeeds; each carries only
         // the reference index.
         SatInputConfigurationBean satInput = new SatInputConfigurationBean();
         satInput.setComponentIndex(inputIndex);
         DiseqcInputConfigurationBean diseqcInput = new DiseqcInputConfigurationBean();
         diseqcInput.setComponentIndex(inputIndex);
         Cache cache = getBeanRegistry();
         if (cache != null) {
            // A plain sat input is preferred, a DiSEqC input is the fallback
            input = cache.find(satInput);
            if (input == null) {
               input = cache.find(diseqcInput);
            }
         }
      }

      return input;
   }

   public SymbolRate getSymbolRate() {
      return this.symbolRate;
   }

   public void mergeFromTyped(SatFrontendConfigurationBean fromConfig) {
      // Qualified with super; an unqualified call would pick this same overload and recurse.
      super.mergeFromTyped(fromConfig);
      if (fromConfig.getFrequency() != null) {
         setFrequency(fromConfig.getFrequency());
      }
      if (fromConfig.getSymbolRate() != null) {
         setSymbolRate(fromConfig.getSymbolRate());
      }
   }

   public void setFrequency(Frequency frequency) {
      Frequency oldValue = this.frequency;
      this.frequency = frequency;
      firePropertyChange("frequency", oldValue, this.frequency);
   }

   public void setSymbolRate(SymbolRate symbolRate) {
      SymbolRate oldValue = this.symbolRate;
      this.symbolRate = symbolRate;
      firePropertyChange("symbolRate", oldValue, this.symbolRate);
   }

   /**
    * Any bean that is not a sat frontend fails the cast with ClassCastException before a field is
    * touched.
    */
   @Override
   public void mergeFromTyped(FrontendConfigurationBean fromConfig) {
      mergeFromTyped((SatFrontendConfigurationBean) fromConfig);
   }

   @Override
   public void mergeFromBean(ComponentConfigurationBean bean) {
      mergeFromTyped((SatFrontendConfigurationBean) bean);
   }

   @Override
   public void mergeFrom(ConfigurationBean bean) {
      mergeFromTyped((SatFrontendConfigurationBean) bean);
   }

}

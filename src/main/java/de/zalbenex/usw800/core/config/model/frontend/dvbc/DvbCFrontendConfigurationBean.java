/*
 * Extends the shared frontend settings with cable tuning values: QAM constellation, frequency and
 * symbol rate. Each setter fires a property change after storing the value. All three merge
 * overrides cast to this type and end in the typed mergeFromTyped, which merges the base settings
 * first and then copies each non-null cable field. lookupReferenceInput resolves the referenced
 * cable input through the bean registry.
 */
package de.zalbenex.usw800.core.config.model.frontend.dvbc;

import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.enums.DvbCQamConstellation;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;

import java.io.Serializable;

public final class DvbCFrontendConfigurationBean extends FrontendConfigurationBean implements Serializable, Cloneable {

   private DvbCQamConstellation dvbCQamConstellation;

   private Frequency frequency;

   private SymbolRate symbolRate;

   @Override
   public String describe() {
      return "DvbCFrontendConfigurationBean";
   }

   public DvbCQamConstellation getDvbCQamConstellation() {
      return this.dvbCQamConstellation;
   }

   public Frequency getFrequency() {
      return this.frequency;
   }

   /**
    * Builds a fresh cable input bean carrying only the reference index and hands it to the
    * registry's find, returning its result as is; returns null when no input is referenced or no
    * registry is attached.
    */
   public DvbCInputConfigurationBean lookupReferenceInput() {
      ComponentIndex inputIndex = this.getRefInputComponentIndex();
      if (inputIndex != null) {
         DvbCInputConfigurationBean input = new DvbCInputConfigurationBean();
         input.setComponentIndex(inputIndex);
         Cache cache = getBeanRegistry();
         if (cache != null) {
            return cache.find(input);
         }
      }
      return null;
   }

   public SymbolRate getSymbolRate() {
      return this.symbolRate;
   }

   public void mergeFromTyped(DvbCFrontendConfigurationBean fromConfig) {
      // Qualified with super to reach the base merge; unqualified, the call would resolve to this
      // same overload and recurse. Events for the base fields fire before those for the cable
      // fields, and null source fields keep the current values.
      super.mergeFromTyped(fromConfig);
      if (fromConfig.getFrequency() != null) {
         setFrequency(fromConfig.getFrequency());
      }
      if (fromConfig.getDvbCQamConstellation() != null) {
         setDvbCQamConstellation(fromConfig.getDvbCQamConstellation());
      }
      if (fromConfig.getSymbolRate() != null) {
         setSymbolRate(fromConfig.getSymbolRate());
      }
   }

   public void setDvbCQamConstellation(DvbCQamConstellation dvbCQamConstellation) {
      DvbCQamConstellation oldValue = this.dvbCQamConstellation;
      this.dvbCQamConstellation = dvbCQamConstellation;
      firePropertyChange("dvbCQamConstellation", oldValue, this.dvbCQamConstellation);
      this.dvbCQamConstellation = dvbCQamConstellation;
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
    * Casting here means merging from any other frontend type fails with ClassCastException before
    * any field is changed.
    */
   @Override
   public void mergeFromTyped(FrontendConfigurationBean fromConfig) {
      mergeFromTyped((DvbCFrontendConfigurationBean) fromConfig);
   }

   @Override
   public void mergeFromBean(ComponentConfigurationBean bean) {
      mergeFromTyped((DvbCFrontendConfigurationBean) bean);
   }

   @Override
   public void mergeFrom(ConfigurationBean bean) {
      mergeFromTyped((DvbCFrontendConfigurationBean) bean);
   }

}

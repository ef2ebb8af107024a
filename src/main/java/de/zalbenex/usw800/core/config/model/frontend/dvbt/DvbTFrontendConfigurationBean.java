/*
 * Extends the shared frontend settings with terrestrial tuning values: bandwidth, frequency and
 * the priority stream selection. Setters store the value and then fire a property change with the
 * old and new values. The three merge overrides cast their argument to this type and delegate to
 * the typed mergeFromTyped, which merges the base settings and then each non-null terrestrial
 * field. lookupReferenceInput resolves the referenced terrestrial input through the bean registry.
 */
package de.zalbenex.usw800.core.config.model.frontend.dvbt;

import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.enums.DvbTBandwidth;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public final class DvbTFrontendConfigurationBean extends FrontendConfigurationBean implements Serializable, Cloneable {

   private DvbTBandwidth dvbTBandwidth;
   private Frequency frequency;
   private PriorityStreamSelectionEnum priorityStreamSelection;

   @Override
   public String describe() {
      return "DvbTFrontendConfigurationBean";
   }

   public DvbTBandwidth getDvbTBandwidth() {
      return this.dvbTBandwidth;
   }

   public Frequency getFrequency() {
      return this.frequency;
   }

   public PriorityStreamSelectionEnum getPriorityStreamSelection() {
      return this.priorityStreamSelection;
   }

   /**
    * The probe is a new terrestrial input bean holding just the reference index; the result comes
    * straight from the registry's find, and null is returned when either the index or the registry
    * is missing.
    */
   public DvbTInputConfigurationBean lookupReferenceInput() {
      ComponentIndex inputIndex = this.getRefInputComponentIndex();
      if (inputIndex != null) {
         DvbTInputConfigurationBean input = new DvbTInputConfigurationBean();
         input.setComponentIndex(inputIndex);
         Cache cache = getBeanRegistry();
         if (cache != null) {
            return cache.find(input);
         }
      }
      return null;
   }

   public void mergeFromTyped(DvbTFrontendConfigurationBean fromConfig) {
      // Qualified with super: unqualified, the call would resolve to this same overload and
      // recurse. A null field in the source leaves the matching field here unchanged.
      super.mergeFromTyped(fromConfig);
      if (fromConfig.getFrequency() != null) {
         setFrequency(fromConfig.getFrequency());
      }
      if (fromConfig.getDvbTBandwidth() != null) {
         setDvbTBandwidth(fromConfig.getDvbTBandwidth());
      }
      if (fromConfig.getPriorityStreamSelection() != null) {
         setPriorityStreamSelection(fromConfig.getPriorityStreamSelection());
      }
   }

   public void setDvbTBandwidth(DvbTBandwidth dvbTBandwidth) {
      DvbTBandwidth oldValue = this.dvbTBandwidth;
      this.dvbTBandwidth = dvbTBandwidth;
      firePropertyChange("dvbTBandwidth", oldValue, this.dvbTBandwidth);
   }

   public void setFrequency(Frequency frequency) {
      Frequency oldValue = this.frequency;
      this.frequency = frequency;
      firePropertyChange("frequency", oldValue, this.frequency);
   }

   public void setPriorityStreamSelection(PriorityStreamSelectionEnum priorityStreamSelection) {
      PriorityStreamSelectionEnum oldValue = this.priorityStreamSelection;
      this.priorityStreamSelection = priorityStreamSelection;
      firePropertyChange("priorityStreamSelection", oldValue, this.priorityStreamSelection);
   }

   /**
    * The cast rejects other frontend types with ClassCastException before any setter runs; the raw
    * parameter type matches the base method's erased signature.
    */
   @Override
   public void mergeFromTyped(FrontendConfigurationBean fromConfig) {
      mergeFromTyped((DvbTFrontendConfigurationBean) fromConfig);
   }

   @Override
   public void mergeFromBean(ComponentConfigurationBean bean) {
      mergeFromTyped((DvbTFrontendConfigurationBean) bean);
   }

   @Override
   public void mergeFrom(ConfigurationBean bean) {
      mergeFromTyped((DvbTFrontendConfigurationBean) bean);
   }
}

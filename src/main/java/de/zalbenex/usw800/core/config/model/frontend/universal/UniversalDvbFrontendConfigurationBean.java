/*
 * Adds a DVB standard selection to the shared frontend settings. Its setter fires a property
 * change, and merging casts to this type, merges the base settings and copies a non-null standard
 * selection. lookupReferenceInput resolves the referenced universal input through the bean
 * registry, and getLinkedFrontends gathers the standard-specific frontend beans registered under
 * the same component index.
 */
package de.zalbenex.usw800.core.config.model.frontend.universal;

import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public final class UniversalDvbFrontendConfigurationBean extends FrontendConfigurationBean implements Serializable, Cloneable {

   private UniversalDvbFrontendStandardSelection dvbStandardSelection;

   @Override
   public String describe() {
      return "UniversalDvbFrontendConfigurationBean";
   }

   public UniversalDvbFrontendStandardSelection getDvbStandardSelection() {
      return this.dvbStandardSelection;
   }

   /**
    * Returns null unless both a reference index and a registry exist; otherwise the registry's
    * find decides, given a new universal input bean holding only that index.
    */
   public UniversalDvbInputConfigurationBean lookupReferenceInput() {
      ComponentIndex inputIndex = this.getRefInputComponentIndex();
      if (inputIndex != null) {
         UniversalDvbInputConfigurationBean input = new UniversalDvbInputConfigurationBean();
         input.setComponentIndex(inputIndex);
         Cache cache = getBeanRegistry();
         if (cache != null) {
            return cache.find(input);
         }
      }
      return null;
   }

   // Collects the DVB-T, DVB-C, sat and IP frontends sharing this component index
   @SuppressWarnings("unchecked")
   public List<FrontendConfigurationBean<?>> getLinkedFrontends() {
      // The result is never null: with no component index or no registry the empty list is
      // returned.
      List<FrontendConfigurationBean<?>> frontends = new LinkedList<>();
      if (this.getComponentIndex() != null) {
         Cache cache = this.getBeanRegistry();
         if (cache != null) {
            // The raw class literal is why unchecked warnings are suppressed; matches are added in
            // the iteration order of findAll.
            for (FrontendConfigurationBean<?> frontend : cache.findAll(FrontendConfigurationBean.class)) {
               // equals is called on this bean's index, known to be non-null here, so a frontend
               // without an index causes no NullPointerException; universal and ASI frontends fail
               // every instanceof test, so this bean never lists itself.
               if (this.getComponentIndex().equals(frontend.getComponentIndex()) && (frontend instanceof DvbTFrontendConfigurationBean || frontend instanceof DvbCFrontendConfigurationBean ||
                                                                                     frontend instanceof SatFrontendConfigurationBean || frontend instanceof IpFrontendConfigurationBean)) {
                  frontends.add(frontend);
               }
            }
         }
      }
      return frontends;
   }

   public void mergeFromTyped(UniversalDvbFrontendConfigurationBean fromConfig) {
      // Qualified with super to reach the base merge; unqualified, it would resolve to this
      // overload and recurse.
      super.mergeFromTyped(fromConfig);
      if (fromConfig.getDvbStandardSelection() != null) {
         setDvbStandardSelection(fromConfig.getDvbStandardSelection());
      }
   }

   public void setDvbStandardSelection(UniversalDvbFrontendStandardSelection dvbStandardSelection) {
      UniversalDvbFrontendStandardSelection oldValue = this.dvbStandardSelection;
      this.dvbStandardSelection = dvbStandardSelection;
      firePropertyChange("dvbStandardSelection", oldValue, this.dvbStandardSelection);
   }

   /**
    * The cast throws ClassCastException for any other frontend type before anything is merged.
    */
   @Override
   public void mergeFromTyped(FrontendConfigurationBean fromConfig) {
      mergeFromTyped((UniversalDvbFrontendConfigurationBean) fromConfig);
   }

   @Override
   public void mergeFromBean(ComponentConfigurationBean bean) {
      mergeFromTyped((UniversalDvbFrontendConfigurationBean) bean);
   }

   @Override
   public void mergeFrom(ConfigurationBean bean) {
      mergeFromTyped((UniversalDvbFrontendConfigurationBean) bean);
   }
}

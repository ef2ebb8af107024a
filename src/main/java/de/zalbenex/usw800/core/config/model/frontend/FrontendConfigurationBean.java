/*
 * Holds the settings all frontend beans share, whether the frontend is active and which input it
 * refers to, and merges them from another bean. Setters store the value, then fire a property
 * change with the old and new value. Both merge overrides funnel into mergeFromTyped, which merges
 * the inherited component fields first and then copies only non-null source fields, so a merge
 * never clears a value.
 */
package de.zalbenex.usw800.core.config.model.frontend;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FrontendActive;

import java.io.Serializable;

public abstract class FrontendConfigurationBean<T extends FrontendConfigurationBean> extends ComponentConfigurationBean implements Serializable, Cloneable {

   private FrontendActive frontendActive;

   private ComponentIndex refInputComponentIndex;

   public FrontendActive getFrontendActive() {
      return this.frontendActive;
   }

   public ComponentIndex getRefInputComponentIndex() {
      return this.refInputComponentIndex;
   }

   public void mergeFromTyped(T fromConfig) {
      // Calling through super runs the inherited merge; an unqualified mergeFromBean call would
      // dispatch back to the override below and recurse.
      super.mergeFromBean(fromConfig);
      if (fromConfig.getFrontendActive() != null) {
         setFrontendActive(fromConfig.getFrontendActive());
      }
      if (fromConfig.getRefInputComponentIndex() != null) {
         setRefInputComponentIndex(fromConfig.getRefInputComponentIndex());
      }
   }

   public void setFrontendActive(FrontendActive frontendActive) {
      FrontendActive oldValue = this.frontendActive;
      this.frontendActive = frontendActive;
      firePropertyChange("frontendActive", oldValue, this.frontendActive);
   }

   public void setRefInputComponentIndex(ComponentIndex refInputComponentIndex) {
      ComponentIndex oldValue = this.refInputComponentIndex;
      this.refInputComponentIndex = refInputComponentIndex;
      firePropertyChange("refInputComponentIndex", oldValue, this.refInputComponentIndex);
   }

   @Override
   @SuppressWarnings("unchecked")
   public void mergeFromBean(ComponentConfigurationBean bean) {
      // The unchecked cast to T is erased, so at runtime it only rejects beans that are not
      // frontend beans, with ClassCastException.
      mergeFromTyped((T) bean);
   }

   @Override
   @SuppressWarnings("unchecked")
   public void mergeFrom(ConfigurationBean bean) {
      mergeFromTyped((T) bean);
   }
}

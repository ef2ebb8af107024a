/*
 * Binds the generic frontend base to its own type without adding fields, so merging and the shared
 * frontend settings come unchanged from the base class.
 */
package de.zalbenex.usw800.core.config.model.frontend.asi;

import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;

import java.io.Serializable;

public final class AsiFrontendConfigurationBean extends FrontendConfigurationBean<AsiFrontendConfigurationBean> implements Serializable,
                                                                                                                        Cloneable {

   @Override
   public String describe() {
      return "AsiFrondendConfigurationBean";
   }

}

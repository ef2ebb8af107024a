/*
 * Spring configuration that supplies the composition controller, choosing the implementation from
 * the detected environment.
 */
package de.zalbenex.usw800.composition.controller;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration("CompositionConfig")
public class CompositionConfig {

  @Inject
  private EnvironmentInfo environmentInfo;

  /**
   * Lazy singleton: the method runs on first lookup, after environmentInfo has been injected, and
   * its result is shared.
   */
  @Bean(name = "ICarrierCompositionController")
  @Scope("singleton")
  @Lazy(true)
  public CarrierCompositionController getCarrierCompositionControllerBean() {

    // The checks run in order, so if both flags were true the miniplus controller wins; any other
    // environment gets the nano one.
    if(environmentInfo.isUfoMini()) {
      return new de.zalbenex.usw800.composition.controller.miniplus.CarrierCompositionController();
    }
    else if(environmentInfo.isUfoCompactPlus()) {
      return new de.zalbenex.usw800.composition.controller.compactplus.CarrierCompositionController();
    }
    else {
      return new de.zalbenex.usw800.composition.controller.nano.CarrierCompositionController();
    }
  }

}

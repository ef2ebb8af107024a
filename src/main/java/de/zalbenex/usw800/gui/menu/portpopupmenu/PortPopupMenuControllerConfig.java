/*
 * Registers a lazily created singleton bean named IPortPopupMenuController, choosing one of three
 * PortPopupMenuController implementations from the injected product flags when the bean is first
 * requested.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration("PortPopupMenuControllerConfig")
public class PortPopupMenuControllerConfig
{
  @Inject
  private EnvironmentInfo productInfo;

  @Bean(name = "IPortPopupMenuController")
  @Scope(value = "singleton")
  @Lazy(value = true)
  public PortPopupMenuController getPortPopupMenuControllerBean()
  {
    // Nano is tested before mini, so nano wins if both flags are set; with neither flag set, the
    // actions implementation is returned.
    if (productInfo.isUfoNano())
    {
      return new de.zalbenex.usw800.gui.menu.portpopupmenu.controller.PortPopupMenuController();
    }

    if (productInfo.isUfoMini())
    {
      return new de.zalbenex.usw800.gui.menu.portpopupmenu.impl.PortPopupMenuController();
    }

    return new de.zalbenex.usw800.gui.menu.portpopupmenu.actions.PortPopupMenuController();
  }
}

/*
 * Supplies one lazily created popup menu handler, chosen from the environment info: a no-op
 * handler when isUfoNano() is true, the basic menu when isUfoMini() is true, and otherwise the
 * standard menu.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu;

import de.zalbenex.usw800.gui.menu.ufxpopupmenu.basic.BasicUfxPopupMenu;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.passive.NoOpPopupMenuHandler;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.standard.StandardUfxPopupMenu;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration(value = "UfxPopupMenuControllerConfig")
public class UfxPopupMenuControllerConfig {
	@Inject
	private EnvironmentInfo infoService;

	@Bean(name = { "IUfxPopupMenuController" })
	@Scope(value = "singleton")
	@Lazy(true)
	public UfxPopupMenuController getUfxPopupMenuControllerBean() {
		// This check runs first, so an environment reporting both nano and mini gets the no-op
		// handler.
		if (infoService.isUfoNano())
			return new NoOpPopupMenuHandler();
		if (infoService.isUfoMini())
			return new BasicUfxPopupMenu();
		return new StandardUfxPopupMenu();
	}

}

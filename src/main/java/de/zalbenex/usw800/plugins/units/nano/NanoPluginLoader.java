/*
 * Spring singleton that gives its base loader two classpath patterns for nano units. It names .chu
 * files in each unit's xml folder as the configuration location, and .xml files in the same
 * folders as the fallback location.
 */
package de.zalbenex.usw800.plugins.units.nano;

import de.zalbenex.usw800.plugins.units.AbstractPluginLoader;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("NanoPluginLoader")
@Scope("singleton")
public class NanoPluginLoader extends AbstractPluginLoader {

	private final String chuPattern = "classpath:plugins/units/nano/*/xml/*.chu";
	private final String xmlPattern = "classpath:plugins/units/nano/*/xml/*.xml";

	@Override
	protected String getConfigurationLocationPattern() {
		return chuPattern;
	}

	@Override
	protected String getFallbackConfigurationLocationPattern() {
		return xmlPattern;
	}

}

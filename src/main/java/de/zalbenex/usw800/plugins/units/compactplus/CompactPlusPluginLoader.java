/*
 * Spring singleton service that gives the inherited plugin loader two classpath patterns: .chu
 * files as the main configuration pattern and .xml files as the fallback. Both patterns match the
 * xml folder of any direct subfolder of plugins/units/compactplus.
 */
package de.zalbenex.usw800.plugins.units.compactplus;

import de.zalbenex.usw800.plugins.units.AbstractPluginLoader;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope(value = ConfigurableBeanFactory.SCOPE_SINGLETON)
@Service(value = "CompactPlusPluginLoader")
public class CompactPlusPluginLoader extends AbstractPluginLoader {

	private final String chuPattern = "classpath:plugins/units/compactplus/*/xml/*.chu";

	private final String xmlPattern = "classpath:plugins/units/compactplus/*/xml/*.xml";

	@Override
	protected String getConfigurationLocationPattern() {
		return chuPattern;
	}

	@Override
	protected String getFallbackConfigurationLocationPattern() {
		return xmlPattern;
	}
}

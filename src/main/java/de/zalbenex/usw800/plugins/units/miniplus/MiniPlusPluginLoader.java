/*
 * Supplies the class-path patterns the shared plugin loader uses for miniplus units: the primary
 * pattern matches .chu files in each plugin's xml folder, and the fallback pattern matches plain
 * .xml files there.
 */
package de.zalbenex.usw800.plugins.units.miniplus;

import de.zalbenex.usw800.plugins.units.AbstractPluginLoader;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("MiniPlusPluginLoader")
@Scope("singleton")
public class MiniPlusPluginLoader extends
		AbstractPluginLoader
{
	
	private final String chuPath = "classpath:plugins/units/miniplus/*/xml/*.chu";
	
	private final String xmlPath = "classpath:plugins/units/miniplus/*/xml/*.xml";
	
	
	@Override
	protected String getConfigurationLocationPattern()
	{
		return chuPath;
	}
	
	@Override
	protected String getFallbackConfigurationLocationPattern()
	{
		return xmlPath;
	}
}

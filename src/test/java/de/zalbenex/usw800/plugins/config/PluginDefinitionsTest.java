package de.zalbenex.usw800.plugins.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Service;

import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.Module;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;

public class PluginDefinitionsTest {

	/**
	 * Every bundled unit definition parses, names the presenter bean of its own package (the bean
	 * AbstractPluginLoader looks up) and registers a type of its family, which PluginController.createUnit
	 * uses to pick the loader.
	 */
	@Test
	public void bundledDefinitionsParseIntoTheirFamily() throws Exception {
		final Resource[] definitions = new PathMatchingResourcePatternResolver().getResources("classpath:plugins/units/*/*/xml/*.xml");
		assertTrue(definitions.length > 0);
		for (Resource definition : definitions) {
			final String path = definition.getURL().getPath();
			final String[] parts = path.substring(path.indexOf("plugins/units/")).split("/");
			final String family = parts[2];
			final String unit = parts[3];

			final Module module = PluginConfigParser.getInstance().parseConfig(definition.getFilename(), definition.getInputStream(), null);
			if ("compact".equals(family)) {
				// the compact definition is inactive: no legacy type is known for the compact units
				assertNull(path, module);
				continue;
			}
			assertNotNull(path, module);
			assertEquals(path, family + "." + unit + ".Controller", module.getName());
			final Class<?> presenter = Class.forName("de.zalbenex.usw800.plugins.units." + module.getName(), false, getClass().getClassLoader());
			assertEquals(path, "de.zalbenex.usw800.plugins.units." + module.getName(), presenter.getAnnotation(Service.class).value());

			final ModuleType type = module.getTargetType();
			if ("compactplus".equals(family)) {
				assertTrue(path, type.isUfo() && module instanceof ControlModule);
			} else if ("miniplus".equals(family)) {
				assertTrue(path, type.isOtherFamily() && module instanceof ControlModule);
			} else if ("nano".equals(family)) {
				assertTrue(path, type.isSpecial() && module instanceof ParameterGroup2);
			} else {
				assertTrue(path, type.isLegacy() && !type.isSpecial() && module instanceof ParameterGroup2);
			}
		}
	}

	/** A definition without its unit data block fails the schema and yields no unit. */
	@Test
	public void definitionFailingTheSchemaIsRejected() {
		final String xml = "<COMPACTPLUSMODULE><COMPACTPLUSMODULEDATA TYPE=\"20610142\"/></COMPACTPLUSMODULE>";
		assertNull(PluginConfigParser.getInstance().parseConfig("test", new ByteArrayInputStream(xml.getBytes()), null));
	}
}

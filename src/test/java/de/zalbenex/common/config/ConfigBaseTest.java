/*
 * Checks that a ConfigBase subclass writes a changed setting to its XML file and that a fresh
 * instance under the same name reads it back.
 */
package de.zalbenex.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigBaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final class TestConfig extends ConfigBase {

		TestConfig(final String name) {
			super(name);
			// Files the key under NET, the category that the defaults and getPort use.
			categoryByKey.put("port", "NET");
		}

		@Override
		protected void initDefaults() {
		}

		@Override
		protected void addDefaultCategories() {
			configuration.setIntProperty("port", 9321, "NET");
		}

		@Override
		protected void onLoaded() {
		}

		int getPort() {
			return configuration.getIntProperty("port", -1, "NET");
		}
	}

	@Test
	public void settingsAreWrittenToTheFileAndReadBack() throws Exception {
		final String name = new File(folder.getRoot(), "test").getAbsolutePath();
		final TestConfig first = new TestConfig(name);
		first.init();
		// 9321 comes from addDefaultCategories, because the empty temporary folder holds no file
		// yet.
		assertEquals(9321, first.getPort());
		first.setInt("port", 4711);
		// The file name is the given name plus "_config.xml", and setInt has already written it.
		assertTrue(new File(name + "_config.xml").isFile());

		// drop what the manager holds in memory, so the value can only come from the file
		org.jconfig.ConfigurationManager.getConfiguration(name).removeCategory("NET");
		final TestConfig second = new TestConfig(name);
		second.init();
		assertEquals(4711, second.getPort());
	}
}

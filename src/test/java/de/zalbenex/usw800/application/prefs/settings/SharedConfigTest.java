/*
 * Points the shared home at an empty temporary folder through the usw800.home.shared property and
 * runs SharedConfig.init as on a first start. It then checks that the boot defaults are in effect,
 * namely the compact-plus type and type selection shown at startup, and that exactly one file was
 * written.
 */
package de.zalbenex.usw800.application.prefs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.common.ApplicationType;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SharedConfigTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void firstStartWritesTheDefaultsAndAppliesThem() throws Exception {
		final File shared = folder.newFolder("shared");
		System.setProperty("usw800.home.shared", shared.getAbsolutePath());

		SharedConfig.getInstance().init();

		assertEquals(ApplicationType.UFOCOMPACTPLUS, BootPrefs.getInstance().getType());
		assertTrue(BootPrefs.getInstance().getShowTypeSelectionAtStartup());
		assertEquals(1, shared.listFiles().length);
	}
}

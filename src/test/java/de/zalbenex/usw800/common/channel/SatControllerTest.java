package de.zalbenex.usw800.common.channel;

import static org.junit.Assert.assertEquals;

import de.zalbenex.usw800.application.ApplicationContextHolder;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SatControllerTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private void writeSatFile(final File dir, final String fileName, final String author, final String date) throws Exception {
		Files.write(new File(dir, fileName).toPath(), ("<service_list xmlns=\"urn:zalbenex.de:ufs:channel:2\">"
				+ "<overview author=\"" + author + "\" date=\"" + date + "\"/><satellites>"
				+ "<sat id=\"7\" name=\"Hotbird 13.0E\" position=\"130\"><transponders>"
				+ "<transponder frequency=\"11766000\" symbol_rate=\"27500000\" polarisation=\"H\" dvb_type=\"DVB_S\"><services>"
				+ "<service service_id=\"1\" name=\"Rai 1\" service_type=\"TV\" provider=\"RAI\"/>"
				+ "</services></transponder></transponders></sat></satellites></service_list>").getBytes("UTF-8"));
	}

	/** Of two files of one satellite, the newer one, read second, is the one registered. */
	@Test
	public void theNewerFileOfASatelliteIsRegistered() throws Exception {
		final File satDir = folder.newFolder("sat");
		writeSatFile(satDir, "a_hotbird.xml", "old list", "2023-01-01T00:00:00");
		writeSatFile(satDir, "b_hotbird.xml", "new list", "2024-06-01T00:00:00");
		// The reader's schema accessor comes from the Spring context, built here on the ordinary class loader.
		ApplicationContextHolder.getInstance();
		final ClassLoader original = Thread.currentThread().getContextClassLoader();
		// The satellite folder is looked up on the context class loader: it finds the folder above.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() }, original) {
			@Override
			public URL getResource(final String name) {
				return name.startsWith("sat/") ? findResource(name) : super.getResource(name);
			}
		});
		try {
			assertEquals("new list", SatController.getInstance().getSatellite((short) 7).getLabel());
		} finally {
			Thread.currentThread().setContextClassLoader(original);
		}
	}
}

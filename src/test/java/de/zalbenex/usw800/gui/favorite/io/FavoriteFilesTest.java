/*
 * Writes demultiplexer settings to a file with FavoriteFiles.write and reads them back with
 * FavoriteFiles.read. The tests check that the host and description survive, that settings with no
 * serial are still exported, and that a file without favorites makes read throw IOException.
 */
package de.zalbenex.usw800.gui.favorite.io;

import static org.junit.Assert.assertEquals;

import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FavoriteFilesTest {

	/**
	 * TemporaryFolder makes a fresh folder before each test and deletes it afterwards, so files
	 * never carry over between tests.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exportedFavoritesAreImportedWithTheirDescriptions() throws Exception {
		final DemultiplexerSettings settings = new DemultiplexerSettings();
		settings.setSerial(DemultiplexerSettings.UNKNOWN_SERIAL);
		settings.setHostOrIp(new HostName("127.0.0.1"));
		settings.setPort(new UswPort(9321));
		// The umlaut checks that non-ASCII text comes back unchanged.
		settings.setDescription("Kopfstelle Süd");
		final File file = folder.newFile("favorites.txt");

		FavoriteFiles.write(file, Arrays.asList(settings));
		final List<DemultiplexerSettings> read = FavoriteFiles.read(file);

		assertEquals(1, read.size());
		assertEquals(new HostName("127.0.0.1"), read.get(0).getHostOrIp());
		assertEquals("Kopfstelle Süd", read.get(0).getDescription());
	}

	@Test
	public void aFavoriteWithoutSerialIsExported() throws Exception {
		final DemultiplexerSettings settings = new DemultiplexerSettings();
		settings.setHostOrIp(new HostName("127.0.0.1"));
		final File file = folder.newFile("noserial.txt");

		FavoriteFiles.write(file, Arrays.asList(settings));

		assertEquals(new HostName("127.0.0.1"), FavoriteFiles.read(file).get(0).getHostOrIp());
	}

	@Test(expected = IOException.class)
	public void aFileWithoutFavoritesIsRejected() throws Exception {
		final File file = folder.newFile("other.txt");
		// The file is written as UTF-8 bytes and its only line is an unrelated key, which is
		// enough for read to reject it.
		Files.write(file.toPath(), "something=else\n".getBytes("UTF-8"));

		FavoriteFiles.read(file);
	}
}

package de.zalbenex.usw800.gui.favorite.io;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Export and import of favorites. The file holds the entries in the form the FAVORITES category
 * of the preferences uses: "favoriteDevice&lt;i&gt;" the serialized settings and
 * "favoriteDeviceFreeText&lt;i&gt;" the Base64 (UTF-8) encoded description, counted from 0.
 */
public final class FavoriteFiles {

	private FavoriteFiles() {
	}

	public static void write(final File file, final List<DemultiplexerSettings> favorites) throws IOException {
		final Properties properties = new Properties();
		for (int i = 0; i < favorites.size(); i++) {
			properties.setProperty("favoriteDevice" + i, favorites.get(i).serialize());
			properties.setProperty("favoriteDeviceFreeText" + i,
					Base64Codec.encode(favorites.get(i).getDescription(), "UTF-8"));
		}
		final OutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * Reads the entries from index 0 upward and stops at the first missing or unparsable one.
	 *
	 * @throws IOException
	 *             if the file cannot be read or holds no favorite at all.
	 */
	public static List<DemultiplexerSettings> read(final File file) throws IOException {
		final Properties properties = new Properties();
		final InputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		final List<DemultiplexerSettings> favorites = new ArrayList<DemultiplexerSettings>();
		for (int i = 0;; i++) {
			final String serialized = properties.getProperty("favoriteDevice" + i);
			final DemultiplexerSettings settings = serialized == null ? null : DemultiplexerSettings.parseSettings(serialized);
			if (settings == null) {
				break;
			}
			final String freeText = properties.getProperty("favoriteDeviceFreeText" + i, "");
			settings.setDescription(freeText.length() > 0 ? Base64Codec.decode(freeText, "UTF-8") : "");
			favorites.add(settings);
		}
		if (favorites.isEmpty() && !properties.isEmpty()) {
			throw new IOException("No favorites in " + file.getAbsolutePath());
		}
		return favorites;
	}
}

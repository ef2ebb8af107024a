package de.zalbenex.usw800.common;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files ending in one of its extensions (given
 * without the dot; case is ignored).
 */
public class ExtensionFileFilter extends FileFilter {

	private final Set<String> extensions = new LinkedHashSet<String>();
	private String description;

	public void addExtension(final String extension) {
		extensions.add(extension.startsWith(".") ? extension.substring(1) : extension);
	}

	/**
	 * Replaces all extensions by this one.
	 */
	public void setExtension(final String extension) {
		extensions.clear();
		addExtension(extension);
	}

	public Set<String> getExtensions() {
		return extensions;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean accept(final File file) {
		if (file.isDirectory()) {
			return true;
		}
		final String name = file.getName().toLowerCase(Locale.ROOT);
		for (final String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Wraps a ResourceBundle and shares one wrapper per bundle name and locale through a static cache.
 * getString turns missing or bad keys into a logged marker string instead of an exception. The
 * icon, image, tooltip, mnemonic and button helpers build their keys by appending a suffix such as
 * ".icon" or ".name" to a base name, and then read them through getString.
 */
package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * Improved resource bundle.
 */
public final class LocalizedResources {

	private final static Logger log = Logger.getLogger(LocalizedResources.class);

	private final Map<String, Font> fontCache = new Hashtable<String, Font>();

	private final static Map<String, LocalizedResources> instances = new Hashtable<String, LocalizedResources>();

	public static LocalizedResources getInstance(final String baseName, final Locale locale) throws MissingResourceException {
		// Example: the base name "messages" with Locale.GERMANY gives the key "messages_de_DE";
		// the same key later returns the cached wrapper without loading the bundle again.
		final String lookupKey = baseName + "_" + locale;
		LocalizedResources result = instances.get(lookupKey);
		if (result == null) {
			// If no bundle exists, getBundle throws MissingResourceException and nothing is
			// cached.
			final ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale);
			result = new LocalizedResources(lookupKey, bundle, locale);
			instances.put(lookupKey, result);
		}
		return result;
	}

	public static LocalizedResources getInstance(final String baseName) throws MissingResourceException {
		return getInstance(baseName, Locale.getDefault());
	}

	private final ResourceBundle bundle;
	private final Locale locale;
	private final String bundleName;

	private LocalizedResources(String _bundleName, ResourceBundle _bundle, Locale _locale) {
		super();
		this.bundleName = _bundleName;
		this.bundle = _bundle;
		this.locale = _locale;
	}

	/** Returns the string linked to this key in this bundle, or an error message. */
	public String getString(final String key) {
		String result = null;
		RuntimeException exception = null;
		// A null key, a missing key and a non-string value each become a distinct marker text
		// instead of an exception. The short error goes to the error log; the stack trace goes
		// only to debug.
		try {
			result = this.bundle.getString(key);
		} catch (NullPointerException ex) {
			exception = ex;
			result = "<KEY_NULL>";
		} catch (MissingResourceException ex) {
			exception = ex;
			result = "KEY_NOT_FOUND: " + key;
		} catch (ClassCastException ex) {
			exception = ex;
			result = "<CLASS_CAST>";
		}

		if (exception != null) {
			final String message = "ZalbenexResourceBundle.getString: Bundle=" + this.bundleName + ", could not load entry " + key + ", I just return " + result;
			log.error(message + ": " + exception);
			log.debug(message, exception);
		}

		if (result == null) {
			return "<NULL>";
		}

		return result;
	}

	public String getStringOrDefault(final String key, final String defaultValue) {
		String result = null;
		try {
			// Any failure, including a null key, yields the default, and nothing is logged.
			result = this.bundle.getString(key);
		} catch (Exception ex) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Builds a string using the specified format string and parameters.
	 */
	public String getFormatted(final String key, final Object... params) {
		// A missing key leaves the marker text as the pattern. Example: the pattern "{0} files"
		// with 3 gives "3 files", with numbers formatted for this instance's locale.
		final String formatString = getString(key);
		final MessageFormat messageFormat = new MessageFormat(formatString, getLocale());
		final StringBuffer buffer = new StringBuffer();
		messageFormat.format(params, buffer, null);
		return buffer.toString();
	}

	public Icon getIcon(final String baseName) {
		final String resourceKey = baseName + ".icon";
		return loadIcon(resourceKey);
	}

	public Image getImage(final String baseName) {
		Image image = null;
		final String resourceKey = baseName + ".image";
		final ImageIcon icon = loadIcon(resourceKey);
		if (icon != null) {
			image = icon.getImage();
		}
		return image;
	}

	protected ImageIcon loadIcon(final String resourceKey) {
		ImageIcon result = null;

		// The bundle value is a resource path looked up through the system class loader; the
		// result is null when no such resource is found.
		final String resourcePath = getString(resourceKey);
		if (resourcePath != null) {
			final URL url = ClassLoader.getSystemResource(resourcePath);
			if (url != null) {
				result = new ImageIcon(url);
			}
		}
		return result;
	}

	public String getTooltip(final String baseName) {
		return getString(baseName + ".tooltip");
	}

	public Character getMnemonic(final String baseName) {
		final String mnemonicStr = getString(baseName + ".mnemonic");
		return mnemonicStr == null ? null : mnemonicStr.charAt(0);
	}

	/**
	 * Each flag adds one part, read from the base name plus ".name", ".icon", ".mnemonic" or
	 * ".tooltip"; parts that come back null are left off.
	 */
	public JButton createButton(final String baseName, final boolean addText, final boolean addIcon, final boolean addMnemonic, final boolean addTooltip) {
		final JButton button = new JButton();

		if (addText) {
			final String text = getString(baseName + ".name");
			if (text != null) {
				button.setText(text);
			}
		}

		if (addIcon) {
			final Icon icon = getIcon(baseName);
			if (icon != null) {
				button.setIcon(icon);
			}
		}

		if (addMnemonic) {
			final Character mnemonic = getMnemonic(baseName);
			if (mnemonic != null) {
				button.setMnemonic(mnemonic);
			}
		}

		if (addTooltip) {
			final String tooltip = getTooltip(baseName);
			if (tooltip != null) {
				button.setToolTipText(tooltip);
			}
		}

		return button;
	}

	private static Map<String, Color> namedColors = new HashMap<String, Color>();

	static {
		// Populate namedColors map
		namedColors.put("black", Color.black);
		namedColors.put("blue", Color.blue);
		namedColors.put("cyan", Color.cyan);
		namedColors.put("darkgray", Color.darkGray);
		namedColors.put("gray", Color.gray);
		namedColors.put("green", Color.gray);
		namedColors.put("lightGray", Color.lightGray);
		namedColors.put("orange", Color.orange);
		namedColors.put("pink", Color.pink);
		namedColors.put("red", Color.red);
		namedColors.put("white", Color.white);
		namedColors.put("yellow", Color.yellow);
	}

	public Locale getLocale() {
		return this.locale;
	}

	@Override
	public String toString() {
		return "ZalbenexResourceBundle(" + this.bundleName + ")";
	}

}

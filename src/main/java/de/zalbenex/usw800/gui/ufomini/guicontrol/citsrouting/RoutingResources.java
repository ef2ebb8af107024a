/*
 * Holds shared colours, preset icon URLs and a background image for the routing views, all set
 * once when the class is first loaded. Icon resource names and the background come from a
 * localized bundle picked by the current LanguagePrefs language, so a later language change has no
 * effect here.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

public final class RoutingResources {
	/**
	 * Float components run from 0 to 1 and are scaled by 255 with rounding: the 0.30 blue here
	 * becomes 77.
	 */
	public final static Color navyColor = new Color(0.00f, 0.02f, 0.30f, 1.00f);
	public final static Color greyColor = new Color(0.47f, 0.47f, 0.47f, 1.00f);
	public final static Color darkGreyColor = new Color(0.23f, 0.24f, 0.25f, 1.00f);
	public final static Color greenDarkColor = Color.GREEN.darker();
	/**
	 * Alpha 0.50 gives 128 of 255, half transparent; transparentDarkColor below has the same four
	 * values.
	 */
	public final static Color transparentGreyColor = new Color(0.23f, 0.24f, 0.25f, 0.50f);
	public final static Color midGreyColor = new Color(128, 128, 128);
	public final static Color whiteColor = Color.WHITE;
	public final static Color whiteTextColor = Color.WHITE;
	public static final Color steelColor = new Color(0.31f, 0.335f, 0.33f, 1.00f);
	/**
	 * Must stay above the icon URLs and the static block, because static fields and initializers
	 * run in textual order and both read from this bundle.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"
			+ LanguagePrefs.getInstance().getLanguage());
	/**
	 * getSystemResource returns null when the named resource is not on the system class path.
	 */
	public final static URL preset1IconUrl = ClassLoader.getSystemResource(bundle.getString("preset.type.preset1.icon"));
	public final static URL preset2IconUrl = ClassLoader.getSystemResource(bundle.getString("preset.type.preset2.icon"));
	public final static URL preset4IconUrl = ClassLoader.getSystemResource(bundle.getString("preset.type.preset4.icon"));
	public final static URL preset3IconUrl = ClassLoader.getSystemResource(bundle.getString("preset.type.preset3.icon"));
	public final static URL preset5IconUrl = ClassLoader.getSystemResource(bundle.getString("preset.type.preset5.icon"));
	public static BufferedImage backgroundImage;
	public final static Color transparentDarkColor = new Color(0.23f, 0.24f, 0.25f, 0.50f);
	/**
	 * Same RGB as blueColor, but with alpha 0.30, which is 77 of 255.
	 */
	public final static Color blueTintColor = new Color(0.20f, 0.39f, 0.57f, 0.30f);

	public final static Color greenTintColor = new Color(0.20f, 0.57f, 0.39f, 1.00f);

	public final static Color tealColor = new Color(0.20f, 0.57f, 0.57f, 1.00f);

	public final static Color navyTintColor = new Color(0.18f, 0.37f, 0.55f, 1.00f);

	public final static Color blueColor = new Color(0.20f, 0.39f, 0.57f, 1.00f);
	// static base images
	static {
		// Any other Image is copied into a premultiplied ARGB buffer, so backgroundImage ends up a
		// BufferedImage either way; the copy needs the width and height already known, since
		// getWidth(null) and getHeight(null) return -1 otherwise.
		Image image = bundle.getImage("views.dialog.background");
		if (image instanceof BufferedImage)
			backgroundImage = (BufferedImage) image;
		else {
			backgroundImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
					BufferedImage.TYPE_INT_ARGB_PRE);
			backgroundImage.getGraphics().drawImage(image, 0, 0, null);
		}
	}
}

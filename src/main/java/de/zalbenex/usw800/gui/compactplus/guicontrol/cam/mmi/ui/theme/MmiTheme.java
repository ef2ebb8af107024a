/*
 * Holds the shared look for the MMI screens: screen-type icon URLs, button icons, colours and a
 * background texture, all resolved from the language's cammmi bundle when the class is first used.
 * Icon URL keys give resource paths looked up on the system class path, where a missing resource
 * yields a null URL. The static block guarantees backgroundTexture is a BufferedImage, which
 * ImageScrollBarUI feeds to its ImagePainter.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;

public final class MmiTheme {
    private static final LocalizedResources messages =
            LocalizedResources.getInstance("resource.i18n.cammmi" + LanguagePrefs.getInstance().getLanguage());

    public static final URL inputIconUrl = ClassLoader.getSystemResource(messages.getString("screen.type.input.icon"));
    public static final URL listIconUrl = ClassLoader.getSystemResource(messages.getString("screen.type.list.icon"));
    public static final URL menuIconUrl = ClassLoader.getSystemResource(messages.getString("screen.type.menu.icon"));
    public static final URL unknownIconUrl = ClassLoader.getSystemResource(messages.getString("screen.type.unknown.icon"));

    public static final Icon backIcon = messages.getIcon("button.back");
    public static final Icon okIcon = messages.getIcon("button.ok");
    public static final Icon openMenuIcon = messages.getIcon("button.openmenu");
    public static final Icon closeMenuIcon = messages.getIcon("button.closemenu");
    public static final Icon deleteEntryIcon = messages.getIcon("button.deleteentry");
    public static final Icon clearHistoryIcon = messages.getIcon("button.clearhistory");

    /**
     * Float components run from 0 to 1; trackColor and translucentSlate are slateColor's RGB at
     * half alpha.
     */
    public static final Color slateColor = new Color(0.23F, 0.24F, 0.25F, 1.0F);
    public static final Color steelColor = new Color(0.31F, 0.335F, 0.33F, 1.0F);
    public static final Color trackColor = new Color(0.23F, 0.24F, 0.25F, 0.5F);

    public static final Color gray = new Color(0.47F, 0.47F, 0.47F, 1.0F);
    public static final Color darkBlue = new Color(0.0F, 0.02F, 0.3F, 1.0F);
    /**
     * Same RGB as selectedBlue at 30 percent alpha.
     */
    public static final Color translucentBlue = new Color(0.2F, 0.39F, 0.57F, 0.3F);

    public static final Color pressedBlue = new Color(0.18F, 0.37F, 0.55F, 1.0F);
    public static final Color selectedBlue = new Color(0.2F, 0.39F, 0.57F, 1.0F);
    public static final Color foregroundColor = Color.WHITE;

    public static final Color tealColor = new Color(0.2F, 0.57F, 0.57F, 1.0F);
    public static final Color translucentSlate = new Color(0.23F, 0.24F, 0.25F, 0.5F);

    /**
     * Integer components run from 0 to 255, so 128 is the midpoint.
     */
    public static final Color midGray = new Color(128, 128, 128);
    public static final Color greenColor = new Color(0.2F, 0.57F, 0.39F, 1.0F);
    public static final Color activeGreen = Color.GREEN.darker();

    public static final Color whiteColor = Color.WHITE;

    /**
     * Not final because the static block below assigns it.
     */
    public static BufferedImage backgroundTexture;

    static {
        // The background.texture image must exist, since its size is read if it is not already a
        // BufferedImage.
        final Image img = messages.getImage("background.texture");
        if (img instanceof BufferedImage) {
            backgroundTexture = (BufferedImage) img;
        } else {
            // Copies a non-buffered image into a premultiplied ARGB buffer that keeps its alpha;
            // getWidth and getHeight give -1 for an image whose size is not yet known, so the
            // image must be loaded by this point.
            backgroundTexture = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
            backgroundTexture.getGraphics().drawImage(img, 0, 0, null);
        }
    }
}

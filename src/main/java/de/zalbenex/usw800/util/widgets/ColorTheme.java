/*
 * Central source of the colors used by the widgets. Static getters each switch on the current
 * look-and-feel name, and statusColor maps subtable processing states to colors. Every listed name
 * falls through into the default branch, so each getter returns the same color under any look and
 * feel. A color for one theme would need its own return inside a case. The constant fields are the
 * only state, so the getters can be called in any order.
 */
package de.zalbenex.usw800.util.widgets;

import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;

import java.awt.Color;

import javax.swing.UIManager;

public final class ColorTheme {

    /**
     * The primary, secondary, tertiary and accent fields hold one RGB value. Changing the color
     * behind one getter means editing that getter's own field.
     */
    private static final Color primaryColor = new Color(0x448647);
    private static final Color secondaryColor = new Color(0x448647);
    private static final Color tertiaryColor = new Color(0x448647);
    /**
     * Float components give no red, full green, no blue and alpha 0.1, so it tints what lies
     * beneath only faintly. validOverlayColorValue is the one getter that skips the look-and-feel
     * switch.
     */
    private static final Color validOverlayColor = new Color(0.0f, 1.0f, 0.0f, 0.1f);
    private static final Color lightGrayColor = new Color(0xe0e0e0);
    private static final Color borderColor = new Color(0xa0a0b4);
    private static final Color accentColor = new Color(0x448647);
    private static final Color highlightColor = new Color(0xf7f7f9);

    /**
     * The look-and-feel name is read on every call, so a change made through UIManager shows at
     * the next call; here all branches give red.
     */
    public static Color errorColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.RED;
        }
    }

    /**
     * accentTextColor and accentFallbackColor both return the same accentColor field.
     */
    public static Color accentTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return accentColor;
        }
    }

    public static Color warningColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.ORANGE;
        }
    }

    public static Color darkGrayColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.DARK_GRAY;
        }
    }

    public static Color alertColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.RED;
        }
    }

    public static Color accentFallbackColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return accentColor;
        }
    }

    /**
     * pendingColor, attentionColor, cautionColor, strongWarningColor and warningColor all give
     * orange, so a caller cannot tell them apart by color.
     */
    public static Color pendingColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.ORANGE;
        }
    }

    public static Color attentionColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.ORANGE;
        }
    }

    /**
     * primaryTextColor, secondaryTextColor and tertiaryTextColor match accentTextColor because
     * their fields hold the same value.
     */
    public static Color primaryTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return primaryColor;
        }
    }

    public static Color cautionColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.ORANGE;
        }
    }

    public static Color backgroundColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.WHITE;
        }
    }

    public static Color dangerColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.RED;
        }
    }

    /**
     * infoColor and linkColor both return blue, the color statusColor uses for VALID.
     */
    public static Color infoColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.BLUE;
        }
    }

    public static Color secondaryTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return secondaryColor;
        }
    }

    public static Color linkColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.BLUE;
        }
    }

    public static Color validOverlayColorValue() {
        return validOverlayColor;
    }

    public static Color tertiaryTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return tertiaryColor;
        }
    }

    /**
     * lightGrayTextColor, borderTextColor and highlightTextColor each return a field of their own
     * value.
     */
    public static Color lightGrayTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return lightGrayColor;
        }
    }

    public static Color borderTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return borderColor;
        }
    }

    public static Color highlightTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return highlightColor;
        }
    }

    /**
     * Maps a processing state to a color inside the look-and-feel switch. A null state makes the
     * enum switch throw NullPointerException.
     */
    public static Color statusColor(TsProcessingSubtableState state) {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                switch (state) {
                    // WAITING and NOTPRESENT share orange, so the two can only be told apart by
                    // other cues.
                    case WAITING:
                        return Color.ORANGE;
                    case VALID:
                        return Color.BLUE;
                    case NOTPRESENT:
                        return Color.ORANGE;
                    // NOT_DETERMINED gets dark gray, the same as darkGrayColor.
                    case NOT_DETERMINED:
                        return Color.DARK_GRAY;
                    // FAILURE and any enum constant not listed above fall to red.
                    case FAILURE:
                    default:
                        return Color.RED;
                }
        }
    }

    public static Color strongWarningColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.ORANGE;
        }
    }

    /**
     * errorColor, alertColor, dangerColor, errorTextColor and failureTextColor all return red.
     */
    public static Color errorTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.RED;
        }
    }

    public static Color failureTextColor() {
        switch (UIManager.getLookAndFeel().getName()) {
            case "Metal":
            case "Windows":
            case "Kunststoff":
            default:
                return Color.RED;
        }
    }
}

package de.zalbenex.usw800.services.info;

/**
 * Theme flags; the shown implementation always sets exactly one of the two to true.
 */
public interface ThemeInfo {

    /**
     * Checks if the used theme is the derivative theme.
     * Can be changed via the localization resources.
     */
    boolean isDerivativeTheme();

    /**
     * Checks if the used theme is the default theme.
     * Can be changed via the localization resources.
     */
    boolean isDefaultTheme();

}

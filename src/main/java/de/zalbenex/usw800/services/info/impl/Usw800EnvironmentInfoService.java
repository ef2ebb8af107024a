/*
 * Answers environment queries. Directory paths come from system properties, the product type from
 * ApplicationType and the slot count from UfoSizes. The theme flags are computed once at class
 * load from a localized theme name. The service is a singleton created eagerly.
 */
package de.zalbenex.usw800.services.info.impl;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import java.io.File;
import java.nio.file.Path;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("IEnvironmentInfoServiceDefaultImplementation")
@Scope("singleton")
@Lazy(false)
public class Usw800EnvironmentInfoService implements EnvironmentInfo {
    /** The localized resources. */
    private static final LocalizedResources i18nBundle;
    /** Theme flags read from the localized resources. */
    private static boolean derivativeTheme;
    /**
     * After the static block exactly one of the two flags is true.
     */
    private static boolean defaultTheme;

    static {
        // The bundle name is joined with the language current at class load, so the theme stays
        // fixed for the rest of the run.
        i18nBundle = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

        String thema = i18nBundle.getString("EnvironmentInfoService.theme.name");
        // The names are compared ignoring case; any name other than the two listed selects the
        // default theme.
        if ("acme".equalsIgnoreCase(thema)) {
            derivativeTheme = false;
            defaultTheme = true;
        } else if ("globex".equalsIgnoreCase(thema)) {
            derivativeTheme = true;
            defaultTheme = false;
        } else {
            derivativeTheme = false;
            defaultTheme = true; // fall back to the default theme
        }
    }


    /** {@inheritDoc} */
    @Override
    public Path getReportsPath() {
        // When the property is unset, new File("") yields an empty path, which resolves against
        // the working directory; the doc and shared paths below behave the same.
        final File reportsFile = new File(System.getProperty("usw800.home.reports", ""));
        return reportsFile.toPath();
    }


    /** {@inheritDoc} */
    @Override
    public Path getDocPath() {
        final File docFile = new File(System.getProperty("usw800.home.doc", ""));
        return docFile.toPath();
    }


    /** {@inheritDoc} */
    @Override
    public int getSlotCount() {
        return UfoSizes.getSlotCount();
    }


    /** {@inheritDoc} */
    @Override
    public Path getSharedPath() {
        final File sharedPath = new File(System.getProperty("usw800.home.shared", ""));
        return sharedPath.toPath();
    }


    /** {@inheritDoc} */
    @Override
    public boolean isDefaultTheme() {
        return defaultTheme;
    }


    /** {@inheritDoc} */
    @Override
    public boolean isDerivativeTheme() {
        return derivativeTheme;
    }


    /** {@inheritDoc} */
    @Override
    public boolean isUfoCompactPlus() {
        // Compares the current application type by equals against UFOCOMPACTPLUS; isUfoNano below
        // works the same way.
        return ApplicationType.getCurrent().equals(ApplicationType.UFOCOMPACTPLUS);
    }


    /** {@inheritDoc} */
    @Override
    public boolean isUfoMini() {
        // Delegates to ApplicationType.isUfoMini instead of comparing the current type directly.
        return ApplicationType.isUfoMini();
    }


    /** {@inheritDoc} */
    @Override
    public boolean isUfoNano() {
        return ApplicationType.getCurrent().equals(ApplicationType.UFONANO);
    }
}

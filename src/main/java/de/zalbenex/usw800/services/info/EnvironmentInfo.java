package de.zalbenex.usw800.services.info;

import java.nio.file.Path;

import javax.annotation.Nonnull;

/**
 * Service to access informations on the environment e.g. system properties.
 */
public interface EnvironmentInfo extends ThemeInfo{


    /**
     * The Path where reports should be placed into.
     *
     * @return The report Path.
     */
    @Nonnull
    Path getReportsPath();

    /**
     * The Path where shared files are placed.
     *
     * @return The shared Path.
     */
    @Nonnull
    Path getSharedPath();

    /**
     * Checks whether the current product version is a UFO compact plus.
     *
     * @return true if its a UFO compact plus, false if not.
     */
    boolean isUfoCompactPlus();


    /**
     * Checks whether the current product is a UFO mini.
     *
     * @return true if its a UFO mini, false if not.
     */
    boolean isUfoMini();


    /**
     * The Path where all documents are placed.
     *
     * @return The document Path.
     */
    Path getDocPath();


    /**
     * Returns the slot count of the current product.
     *
     * @return the slot count.
     */
    int getSlotCount();


    /**
     * Checks whether the current product version is a UFO nano.
     *
     * @return true if its a UFO nano, false if not.
     */
    boolean isUfoNano();
}

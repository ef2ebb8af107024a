package de.zalbenex.usw800.common.types;

import javax.annotation.Nonnull;

/**
 * The convertToString output must be accepted by the type's String constructor, so the value
 * round-trips.
 */
public interface StringConvertible extends GuiDisplayable {

    /**
     * Returns the string representation that can be converted to the original object of this type via its constructor.
     */
    @Nonnull
    String convertToString();
}

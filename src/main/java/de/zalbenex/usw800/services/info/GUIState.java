package de.zalbenex.usw800.services.info;

/**
 * Service that contains infos about gui state.
 */
public interface GUIState {

    /** @return {@code true} if gui is blocked. */
    boolean isBlocked();

    /**
     * Sets the blocked state.
     *
     * @param blocked blocked if true
     */
    void setBlocked(boolean blocked);

    /** Updates the enable state of menu and gui parts. */
    void updateGuiEnabled();
}

package de.zalbenex.usw800.services.passwordchange.logic;

import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Contract for changing and checking the device password. A change request reports its outcome
 * through finish rather than through a return value.
 */
public interface PasswordChanger
{
    /**
     * A request to change the password on the USW800.
     */
    public interface PasswordChangeRequest
    {
        /**
         * Outcome passed to finish. CANCELLED means no password was supplied, REJECTED that the
         * change was refused, and ERROR that communication failed.
         */
        public enum PasswordChangeResult
        {
            CANCELLED,
            ERROR,
            OK,
            REJECTED;
        }

        /**
         * Holds the optional password the user wants to set on the USW800
         * 
         * @return The password or an empty {@link Optional}.
         */
        @Nonnull
        Optional<char[]> getPassword();

        /**
         * Marks the task as finished and sets the result of the operation.
         * 
         * @param result The result to attach to the request.
         */
        void finish(@Nonnull PasswordChangeResult result);

        /**
         * Marks the request as started.
         */
        void markStarted();
    }

    /**
     * Changes the password on the host system.
     * 
     * @param request The request to change the password.
     */
    void changePassword(@Nonnull PasswordChangeRequest request);

    /**
     * Verifies if the provided password matches the current password.
     * 
     * @param password The password to check.
     * @return {@code true} if the password is correct, otherwise {@code false}.
     */
    boolean checkPassword(@Nonnull char[] password);
}

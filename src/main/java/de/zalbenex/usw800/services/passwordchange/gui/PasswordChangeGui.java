package de.zalbenex.usw800.services.passwordchange.gui;

import javax.annotation.Nonnull;
import javax.swing.JComponent;

/**
 * Implementations attach a password change interface to a component supplied by the caller.
 */
public interface PasswordChangeGui {

    /**
     * installs the password change gui to the given component.
     *
     * @param parentComponent - component to append the change password gui to.
     */
    void installInto(@Nonnull JComponent parentComponent);

}

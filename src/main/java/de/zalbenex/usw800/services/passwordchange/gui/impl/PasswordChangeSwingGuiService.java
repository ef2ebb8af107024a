/*
 * Installs the password-change user interface into a given component. Each call creates a fresh
 * controller, attaches the parent component to it, and hands it to the injected PasswordChanger
 * qualified as DefaultPasswordChangeService, which carries out the change.
 */
package de.zalbenex.usw800.services.passwordchange.gui.impl;

import de.zalbenex.usw800.services.passwordchange.gui.PasswordChangeGui;
import de.zalbenex.usw800.services.passwordchange.gui.impl.control.ChangePasswordController;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.JComponent;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/** Changes the password by showing a Gui. */
@Service("PasswordChangeSwingGuiService")
@Scope("singleton")
@Lazy(false)
public class PasswordChangeSwingGuiService implements PasswordChangeGui {

    @Inject
    @Qualifier("DefaultPasswordChangeService")
    private PasswordChanger passwordChangeService;


    /** {@inheritDoc} */
    @Override
    public void installInto(@Nonnull final JComponent parentComponent) {
        // Each call gets a new controller from the lookup method, so no controller state carries
        // over between installs.
        ChangePasswordController changePasswordController = createNewChangePasswordController();
        // The parent is attached before the controller is handed over, so it is already in place
        // when changePassword starts.
        changePasswordController.setParentComponent(parentComponent);
        passwordChangeService.changePassword(changePasswordController);
    }


    @Lookup
    ChangePasswordController createNewChangePasswordController() {
        return null;
    }

}

/*
 * Reuses the parent dialog built from the controller and only swaps the texts of its two
 * new-password labels and its title for entries under the setmastepassworddialog keys.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.password;

import de.zalbenex.usw800.gui.dialog.pref.securestorage.ChangeMasterPasswordDialog;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.controller.SecureStorageController;

import javax.annotation.Nonnull;

public class SetMasterPasswordDialog
extends ChangeMasterPasswordDialog {
   public SetMasterPasswordDialog(@Nonnull SecureStorageController pController) {
      super(pController);
   }

   @Override
    @Nonnull
   protected String getNewPassword1Label() {
      // When a key is missing from the bundle, the label shows the key followed by "not found"
      // instead of failing.
      return resources.getStringOrDefault("setmastepassworddialog.newpasswort1.label", "setmastepassworddialog.newpasswort1.label not found");
   }

   @Override
    @Nonnull
   protected String getNewPassword2Label() {
      return resources.getStringOrDefault("setmastepassworddialog.newpasswort2.label", "setmastepassworddialog.newpasswort2.label not found");
   }

   @Override
    @Nonnull
   protected String getDialogTitle() {
      return resources.getStringOrDefault("setmastepassworddialog.title.label", "setmastepassworddialog.title.label not found");
   }
}

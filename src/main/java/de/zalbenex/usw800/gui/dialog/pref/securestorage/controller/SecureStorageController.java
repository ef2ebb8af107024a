/*
 * Backs the secure storage preference page. It fills a credentials table from the SecureStorage
 * bean and lets the user remove rows, change the master password, export and import, then writes
 * everything back on save. Table edits and a pending password change are held locally, in the
 * table model and in the oldPassword/newPassword fields, and dirty tracks whether anything is
 * pending. The panel's buttons reach the inner ActionHandler, while storage events reach this
 * class as a SecureStorageListener and are applied to the table on the Swing event thread. Export
 * and import first push the table into the storage delegate without clearing removal marks, so the
 * final save still deletes them.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.gui.dialog.FileChooser.AccessMode;
import de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.table.CredentialColumnModel;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.table.CredentialsTableModel;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.SecureStoragePanel;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.ChangeMasterPasswordDialog;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.password.ChooseMergeAlgorithmDialog;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.password.LoginDialog;
import de.zalbenex.usw800.gui.dialog.pref.securestorage.password.SetMasterPasswordDialog;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.services.securestorage.SecureStorage;
import de.zalbenex.usw800.services.securestorage.SecureStorage.ExportTarget;
import de.zalbenex.usw800.services.securestorage.SecureStorage.ImportOptions;
import de.zalbenex.usw800.services.securestorage.SecureStorage.ImportOptions.MergeAlgorithm;
import de.zalbenex.usw800.services.securestorage.SecureStorage.SecureStorageListener;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.annotation.Nonnull;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

/**
 * Implements a GUI for managing the {@link SecureStorage}.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class SecureStorageController implements PrefPanel, SecureStorageListener {
   /**
    * The resource bundle name is the fixed prefix plus the current language from LanguagePrefs,
    * read once when the class loads.
    */
   private static final LocalizedResources    messages = LocalizedResources.getInstance("resource.i18n.security" + LanguagePrefs.getInstance().getLanguage()); //$NON-NLS-1$
   /**
    * Reported through isDirty. Password changes, row removals and imports set it; load clears it,
    * and so does a password dialog that keeps the same password.
    */
   private boolean                            dirty    = false;
   final SecureStorage                        secureStorage;
   final GeneralPreferences                   preferences;
   /**
    * The pending new master password, kept until save passes it to changePassword or
    * clearPasswords wipes it; null when nothing is pending.
    */
   private char[]                             newPassword;
   private char[]                             oldPassword;
   /**
    * True only while the pending old and new passwords differ; while it is set, checkPassword
    * compares against newPassword instead of asking the storage.
    */
   private boolean                            passwordChanged = false;
   private final SecureStoragePanel           panel;
   private final ActionHandler                handler;
   private final CredentialColumnModel        columnModel;
   private final CredentialsTableModel        tableModel;

   /**
    * The panel gets its models and button listener before the first load, and this object
    * subscribes to storage events only after the table has been filled.
    */
   public SecureStorageController() {
      this.secureStorage = ApplicationContextHolder.getInstance().getContext().getBean(SecureStorage.class);
      this.preferences = ApplicationContextHolder.getInstance().getContext().getBean(GeneralPreferences.class);
      this.handler = new ActionHandler();
      this.tableModel = new CredentialsTableModel();
      this.panel = new SecureStoragePanel(this);
      this.columnModel = new CredentialColumnModel();
      this.panel.setTableModel(this.columnModel, this.tableModel);
      this.panel.addSecureStorageListener(this.handler);
      this.tableModel.load(this.secureStorage, true);
      this.secureStorage.addListener(this);
   }

   /**
    * Checks a typed master password against the one the user will have after saving: the pending
    * new password if there is one, otherwise the storage's current one. Example: after changing
    * "a" to "b" without saving, "b" passes and "a" fails.
    */
   public boolean checkPassword(final @Nonnull char[] password) {
      if (this.passwordChanged) {
         return Arrays.equals(this.newPassword, password);
      }

      return this.secureStorage.checkPassword(password);
   }

   /**
    * Overwrites both arrays with '0' characters before dropping them, so they no longer hold the
    * typed characters, and resets passwordChanged.
    */
   private void clearPasswords() {
      if (this.oldPassword != null) {
         Arrays.fill(this.oldPassword, '0');
         this.oldPassword = null;
      }

      if (this.newPassword != null) {
         Arrays.fill(this.newPassword, '0');
         this.newPassword = null;
      }
      this.passwordChanged = false;
   }

   /**
    * Runs the panel's four actions; each one works on the controller's shared table model and
    * pending-password state.
    */
   private class ActionHandler implements SecureStoragePanel.SecureStorageListener {
      /**
       * {@inheritDoc}
       */
      @Override
      public void onChangePassword() {
         final ChangeMasterPasswordDialog dialog = new ChangeMasterPasswordDialog(SecureStorageController.this);
         dialog.setVisible(true);
         
         // A cancelled dialog leaves any earlier pending change and the dirty flag as they were.
         if (!dialog.isCancelled()) {
            SecureStorageController.this.oldPassword = dialog.getOldPassword();
            SecureStorageController.this.newPassword = dialog.getNewPassword();
            SecureStorageController.this.passwordChanged = !Arrays.equals(SecureStorageController.this.oldPassword,
                  SecureStorageController.this.newPassword);
            
            // Both are the same, no changes need to be made
            if (!SecureStorageController.this.passwordChanged) {
               // clearPasswords here also discards a change still pending from an earlier dialog.
               clearPasswords();
            }

            setDirty(SecureStorageController.this.passwordChanged);
         }
      };

      /**
       * {@inheritDoc}
       */
      @Override
      public void onRemove(final List<Integer> rows) {
         // Credentials are collected before any removal because removing by index shifts later
         // rows. For rows [1, 2] of three, deleting row 1 first would move the old row 2 to index
         // 1.
         final List<SystemCredentials> selected = new LinkedList<>();

         for (final int row : rows) {
            selected.add(SecureStorageController.this.tableModel.getCredentials(row));
         }

         for (final SystemCredentials cred : selected) {
            SecureStorageController.this.tableModel.removeCredential(cred);
         }
         // An empty selection changes nothing and leaves dirty as it was.
         if (!rows.isEmpty()) {
            setDirty(true);
         }
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void onExport() {
         // Writes the current table, pending removals included, into the storage delegate. false
         // keeps the removal marks, so the later save still applies them.
         final SecureStorage storage = ApplicationContextHolder.getInstance().getContext().getBean(SecureStorage.class).getDelegate();
         SecureStorageController.this.tableModel.save(storage, false);

         // Callbacks the storage uses to ask the user for the export password, the file and the
         // settings choice. getPassword and getFilePath return null on cancel, and
         // isIncludeSettings returns false unless Yes is chosen.
         final ExportTarget target = new ExportTarget() {
            @Override
            public char[] getPassword() {
               final SetMasterPasswordDialog dialog = new SetMasterPasswordDialog(SecureStorageController.this);
               dialog.setVisible(true);
               
               if (!dialog.isCancelled()) {
                  return dialog.getNewPassword();
               }
               
               return null;
            }

            @Override
            public Path getFilePath() {
               // The file chooser is a shared instance, so its filters and defaults are reset
               // before each use.
               FileChooser.getInstance().clearFilters();
               FileChooser.getInstance().addFilter(FileTypes.getSecExtension(), FileTypes.getSecFileType());
               FileChooser.getInstance().setAppendExtension(true);
               FileChooser.getInstance().setSelectedFileName("export.sec");
               FileChooser.getInstance().setSelectedFileName(SecureStorageController.this.preferences.getSecureStorageDirectory().toString());

               if (FileChooser.getInstance().showDialog(SecureStorageController.this.getPanel(),
                     messages.getString("securestoragecontroller.save.button"), AccessMode.WRITE) == JFileChooser.APPROVE_OPTION) { //$NON-NLS-1$
                  final File file = FileChooser.getInstance().getSelectedFile();
                  // Stores the chosen file's path as the secure storage directory preference,
                  // which seeds the next file dialog.
                  SecureStorageController.this.preferences.setSecureStorageDirectory(file.toPath());
                  return file.toPath();
               }

               return null;
            }

            @Override
            public boolean isIncludeSettings() {
               return JOptionPane.showConfirmDialog(SecureStorageController.this.getPanel(),
                     messages.getString("securestoragecontroller.replacefile.question"), //$NON-NLS-1$
                     messages.getString("securestoragecontroller.fileexists.message"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION; //$NON-NLS-1$
            }
         };

         // Any exception from the export, including one thrown in the callbacks, is shown in an
         // error dialog and not rethrown.
         try {
            storage.exportStorage(target);
         }
         catch (final Exception e) {
            final ErrorInfo info = new ErrorInfo(messages.getString("securestoragecontroller.errorinfo.title"), //$NON-NLS-1
                  messages.getString("securestoragecontroller.errorinfo.basicmessage"), null, //$NON-NLS-1
                  messages.getString("securestoragecontroller.errorinfo.category"), e, Level.SEVERE, null); //$NON-NLS-1
            JXErrorPane.showDialog(SecureStorageController.this.getPanel(), info);
         }
      };

      /**
       * {@inheritDoc}
       */
      @Override
      public void onImport() {
         final ImportOptions options = new ImportOptions() {
            // One login dialog per import, shown again for every password request the storage
            // makes.
            final LoginDialog loginDialog = new LoginDialog(SecureStorageController.this.getPanel());

            @Override
            public Path getFilePath() {
               FileChooser.getInstance().clearFilters();
               FileChooser.getInstance().addFilter(FileTypes.getSecExtension(), FileTypes.getSecFileType());
               FileChooser.getInstance().setAppendExtension(true);
               FileChooser.getInstance().setSelectedFileName("export.sec");
               FileChooser.getInstance().setSelectedFileName(SecureStorageController.this.preferences.getSecureStorageDirectory().toString());

               if (FileChooser.getInstance().showDialog(SecureStorageController.this.getPanel(),
                     messages.getString("securestoragecontroller.open.button"), AccessMode.READ) == JFileChooser.APPROVE_OPTION) { //$NON-NLS-1$
                  final File file = FileChooser.getInstance().getSelectedFile();
                  SecureStorageController.this.preferences.setSecureStorageDirectory(file.toPath());
                  return file.toPath();
               }

               return null;
            }

            @Override
            public char[] getPassword(final boolean loginFailed) {
               // After a failed attempt the error message is shown first, and then the same login
               // dialog again.
               if (loginFailed) {
                  JOptionPane.showMessageDialog(SecureStorageController.this.getPanel(),
                        messages.getString("securestoragecontroller.invalid.login.text"), //$NON-NLS-1$
                        messages.getString("securestoragecontroller.invalid.login.title"), //$NON-NLS-1$
                        JOptionPane.OK_OPTION);
               }

               this.loginDialog.setVisible(true);
               if (this.loginDialog.isCancelled()) {
                  return null;
               }

               return this.loginDialog.getPassword();
            }

            @Override
            public MergeAlgorithm getMergeAlgorithm() {
               final ChooseMergeAlgorithmDialog mergeDialog = new ChooseMergeAlgorithmDialog(SecureStorageController.this);
               mergeDialog.setVisible(true);

               // Cancelling the choice maps to LEAVE_UNCHANGED rather than aborting the import.
               if (mergeDialog.isCancelled()) {
                  return MergeAlgorithm.LEAVE_UNCHANGED;
               }
               else {
                  return mergeDialog.getAlgorithm();
               }
            }
         };

         try {
            // Table edits reach the delegate before the import so the merge sees them. Afterwards
            // the table is reloaded from that delegate, keeping removal marks, and the page is
            // marked dirty. If any step throws, the error dialog is shown and dirty stays as it
            // was.
            final SecureStorage storage = ApplicationContextHolder.getInstance().getContext().getBean(SecureStorage.class).getDelegate();
            SecureStorageController.this.tableModel.save(storage, false);
            storage.importStorage(options);
            SecureStorageController.this.tableModel.load(storage, false);
            setDirty(true);
         }
         catch (final Exception e) {
            final ErrorInfo info = new ErrorInfo(messages.getString("securestoragecontroller.errorinfo.title"), //$NON-NLS-1$
                  messages.getString("securestoragecontroller.errorinfo.basicmessage"), null, //$NON-NLS-1
                  messages.getString("securestoragecontroller.errorinfo.category"), e, Level.SEVERE, null); //$NON-NLS-1$
            JXErrorPane.showDialog(SecureStorageController.this.getPanel(), info);
         }
      };
   }

   public JXPanel getPanel() {
      return this.panel;
   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.services.securestorage.SecureStorage.SecureStorageListener#
    * onStorageCleared()
    */
   @Override
   public void onStorageCleared() {
      // Storage events are applied on the Swing event thread, where table model changes and their
      // events belong. A cleared storage reloads the table and drops all removal marks.
      SwingUtilities.invokeLater(new Runnable() {
         /*
          * (non-Javadoc)
          *
          * @see java.lang.Runnable#run()
          */
         @Override
         public void run() {
            SecureStorageController.this.tableModel.load(SecureStorageController.this.secureStorage, true);
         }
      });

   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.services.securestorage.SecureStorage.SecureStorageListener#
    * onCredentialsAdded
    * (de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials)
    */
   @Override
   public void onCredentialsAdded(final @Nonnull SystemCredentials credentials) {
      SwingUtilities.invokeLater(new Runnable() {
         /*
          * (non-Javadoc)
          *
          * @see java.lang.Runnable#run()
          */
         @Override
         public void run() {
            // Appends the credential, or replaces an equal row whose contents changed.
            SecureStorageController.this.tableModel.upsertCredentials(credentials);
         }
      });
   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.services.securestorage.SecureStorage.SecureStorageListener#
    * onCredentialsUpdated
    * (de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials)
    */
   @Override
   public void onCredentialsUpdated(final @Nonnull SystemCredentials credentials) {
      SwingUtilities.invokeLater(new Runnable() {
         /*
          * (non-Javadoc)
          *
          * @see java.lang.Runnable#run()
          */
         @Override
         public void run() {
            // Only an existing equal row with changed contents is replaced; an unknown credential
            // is ignored.
            SecureStorageController.this.tableModel.replaceCredentials(credentials);
         }
      });
   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.services.securestorage.SecureStorage.SecureStorageListener#
    * onActiveCredentialsChanged
    * (de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials)
    */
   @Override
   public void onActiveCredentialsChanged(final @Nonnull SystemCredentials credentials) {
      SwingUtilities.invokeLater(new Runnable() {
         /*
          * (non-Javadoc)
          *
          * @see java.lang.Runnable#run()
          */
         @Override
         public void run() {
            // Drops the row and, through removeCredential, marks the credential for removal on the
            // next save.
            SecureStorageController.this.tableModel.removeCredential(credentials);
         }
      });
   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel#isDirty()
    */
   @Override
   public boolean isDirty() {
      return this.dirty;
   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel#load()
    */
   @Override
   public void load() {
      // Reloading discards table edits and removal marks; with the pending password wiped and
      // dirty cleared, the page returns to the storage's saved state.
      this.tableModel.load(this.secureStorage, true);

      clearPasswords();
      setDirty(false);
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel#setDirty(boolean)
    */
   @Override
   public void setDirty(final boolean value) {
      this.dirty = value;
   }

   /*
    * (non-Javadoc)
    *
    * @see de.zalbenex.usw800.gui.dialog.pref.panels.PrefPanel#save()
    */
   @Override
   public void save() {
      // Saving goes to the bean itself rather than to its delegate, and the password change runs
      // before the table is written.
      final SecureStorage bean = ApplicationContextHolder.getInstance().getContext().getBean(SecureStorage.class);
      if (this.passwordChanged) {
         // The passwords are wiped only when changePassword succeeds. Otherwise they stay
         // pending and an error is shown. The table is saved in both cases.
         if (bean.changePassword(this.oldPassword, this.newPassword)) {
            clearPasswords();
         }
         else {
            final ErrorInfo info = new ErrorInfo("Fatal Error", "Unable to store changed password", null, "Fatal",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                  null, ErrorLevel.SEVERE, null);
            JXErrorPane.showDialog(getPanel(), info);
         }
      }

      // true empties the removal list once its entries have been removed from the storage.
      this.tableModel.save(bean, true);
   }
}

package de.zalbenex.usw800.services.securestorage;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.securestorage.model.beans.Storage;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.nio.file.Path;

import javax.annotation.CheckForNull;
import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Secure storage service -> used to store credentials.
 */
@ThreadSafe
public interface SecureStorage
{
    /**
     * Notified on changes to the secure storage implementation.
     */
    public interface SecureStorageListener
    {
        /**
         * The storage has been cleared/reset.
         */
        void onStorageCleared();

        /**
         * The given credentials has been added to the storage.
         * 
         * @param credentials The credentials added to the storage.
         */
        void onCredentialsAdded(@Nonnull SystemCredentials credentials);

        /**
         * The given credentials has been updated in the storage.
         * 
         * @param credentials The credentials updated in the storage.
         */
        void onCredentialsUpdated(@Nonnull SystemCredentials credentials);

        /**
         * The active credentials changed.
         * 
         * @param newCredentials The credentials that are now active, or {@code null} if no credentials are active.
         */
        void onActiveCredentialsChanged(SystemCredentials newCredentials);
    }

    /**
     * Add new system credentials to the secure storage.
     * 
     * @param credentials The credentials to add to the storage.
     */
    public void addCredentials(@Nonnull SystemCredentials credentials);

    /**
     * Replace existing credentials with a new set of credentials.
     * 
     * @param credentials The credentials to replace with.
     */
    public void updateCredentials(@Nonnull SystemCredentials credentials);

    /**
     * Add a listener for secure storage changes.
     * 
     * @param listener The listener which will be notified on changes.
     */
    public void addListener(@Nonnull SecureStorageListener listener);

    /**
     * Replace the stored password with the new one if the old one matches the stored password.
     * 
     * @param oldPassword The password that must match the stored password.
     * @param newPassword The password to store.
     * @return <code>true</code> if the old password matched, <code>false</code> otherwise.
     */
    @CheckReturnValue
    public boolean changePassword(@Nullable char[] oldPassword, @Nullable char[] newPassword);

    /**
     * Verify if a given set of system credentials is available in the secure storage.
     * 
     * @param credentials The credentials to search for.
     * @return <code>true</code> if the password and credentials are correct, <code>false</code> otherwise.
     */
    boolean verifyCredentials(@Nonnull SystemCredentials credentials);

    /**
     * Check if a given password for the currently active credentials is correct.
     * 
     * @param root The root password to check for being correct.
     * @return Returns <code>true</code> if the root password was verified successfully, <code>false</code> otherwise.
     */
    @CheckReturnValue
    public boolean checkPassword(@Nullable char[] root);

    public SecureStorage getDelegate();

    /**
     * Export the secure storage to a new path.
     * 
     * @param target The target to export to.
     */
    void exportStorage(@Nonnull ExportTarget target) throws Exception;

    /**
     * Exposes the underlying Storage bean. The result is annotated as never null.
     */
    @Nonnull
    public Storage getStorage();

    /**
     * Get the currently selected credentials.
     * 
     * @return The currently selected credentials or {@code null} if no credentials are selected.
     */
    @Nullable
    SystemCredentials getActiveCredentials();

    /**
     * Import credentials from file into storage.
     * 
     * @param options The options which defines how was merged.
     */
    void importStorage(ImportOptions options) throws Exception;

    /**
     * Counterpart to addCredentials. SecureStorageListener has no callback for a removal.
     */
    public void removeCredentials(@Nonnull SystemCredentials credentials);

    /**
     * Select a credential set to be used for further operations.
     * 
     * @param credentials The credentials to select.
     */
    void setActiveCredentials(@Nullable SystemCredentials credentials);

    /**
     * Options which defines how the storage should be imported.
     */
    public interface ImportOptions
    {
        /**
         * Get the algorithm to use when merging the imported data with existing items.
         * 
         * @return The merge algorithm to use.
         */
        MergeAlgorithm getMergeAlgorithm();

        /**
         * Retrieve the file path to the export file.
         * 
         * @return The file path or {@code null}, if this options are marked as export in memory only.
         */
        @CheckForNull
        Path getFilePath();

        /**
         * Retrieve the passphrase which was used to export from.
         * 
         * @return The passphrase or {@code null}, if this options are marked as export in memory only.
         */
        @CheckForNull
        char[] getPassword(boolean isBackupData);

        /**
         * The declaration order differs from the order toString tests the constants. Any constant
         * not matched explicitly falls through to the LEAVE_UNCHANGED text, so a new constant
         * needs its own branch.
         */
        public enum MergeAlgorithm
        {
            DELETE_OLD_ITEMS,
            LEAVE_UNCHANGED,
            MERGE_REPLACE_NEW_ITEMS,
            MERGE_REPLACE_OLD_ITEMS;

            /**
             * Resolved once, when the enum class is initialised, using the language set at that
             * moment. Later language changes do not alter these texts. The bundle name is the
             * fixed prefix joined directly to getLanguage() with no separator.
             */
            private static final LocalizedResources messages = LocalizedResources
                    .getInstance("resource.i18n.security" + LanguagePrefs.getInstance().getLanguage());

            /**
             * Returns localized display text. Use name() or valueOf for anything that must stay
             * stable across languages.
             */
            @Override
            public String toString()
            {
                if (this == this.DELETE_OLD_ITEMS)
                    return messages.getString("mergealgorithmenum.DELETE_OLD_ITEMS");
                else if (this == this.MERGE_REPLACE_OLD_ITEMS)
                    return messages.getString("mergealgorithmenum.MERGE_REPLACE_OLD_ITEMS");
                else if (this == this.MERGE_REPLACE_NEW_ITEMS)
                    return messages.getString("mergealgorithmenum.MERGE_REPLACE_NEW_ITEMS");
                else
                    return messages.getString("mergealgorithmenum.LEAVE_UNCHANGED");
            }
        }
    }

    /**
     * Both the path and the password may be null. A null path means an in-memory export, and a
     * null password means a plain-text one.
     */
    public interface ExportTarget
    {
        /**
         * Get the export target file where the storage should be exported to.
         * 
         * @return The target file path or {@code null} if the export should be done in memory only.
         */
        @CheckForNull
        Path getFilePath();

        /**
         * Get the password the exported storage should be encrypted with.
         * 
         * @return The password or {@code null} if the storage data should be exported in plain text.
         */
        @CheckForNull
        char[] getPassword();

        /**
         * Include user settings in the exported storage data file when exporting secure storage to a file
         * 
         * @return {@code true} to include user settings in the exported storage data file, otherwise {@code false}
         */
        boolean isIncludeSettings();
    }
}

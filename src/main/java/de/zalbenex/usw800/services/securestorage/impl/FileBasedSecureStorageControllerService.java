package de.zalbenex.usw800.services.securestorage.impl;

import de.zalbenex.usw800.addons.securestorage.dialogs.SecureStorageCreateDialog;
import de.zalbenex.usw800.addons.securestorage.dialogs.SecureStorageLoginDialog;
import de.zalbenex.usw800.addons.securestorage.model.adapter.beans.AdaptedSystemCredentialsMap;
import de.zalbenex.usw800.addons.securestorage.model.beans.Storage;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.securestorage.AutoSaveSettings;
import de.zalbenex.usw800.services.securestorage.SecureStorage;
import de.zalbenex.ses.common.cache.EncryptedFileStore;
import de.zalbenex.ses.common.cache.xml.XmlEncryptedFileStore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.Resource;
import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.stereotype.Service;

/**
 * This class is designed to store sensitive information like passwords or access information on a local file system.
 * The file, which is used, is encrypted using a password that is to be only known by the user. The password is to be
 * entered once after starting the software. The file that is used for storage is fixed and cannot be set.
 */
@SuppressWarnings("PMD.TooManyMethods")
@Service("SecureStorageController")
@Scope(ConfigurableBeanFactory.SCOPE_SINGLETON)
@Lazy(true)
@ThreadSafe
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class FileBasedSecureStorageControllerService implements SecureStorage, AutoSaveSettings, Cloneable,
                                                                    ApplicationListener<ContextClosedEvent> {

    private static final Logger LOG = Logger.getLogger(FileBasedSecureStorageControllerService.class);
    /**
     * Since the password for storage (the "master password" as it can be used to open all credentials) is entered by
     * the user, it is not part of the storage. Because the user should only need to enter this value as soon as he or
     * she starts the software or changes the "master password", it is stored inside the class.
     */
    private char[] password;
    /**
     * To store all credentials a storage class needs to be initialized. However only the user can provide the
     * "master password" required to decrypt the information. So the storage object is set to {@code null} in the
     * beginning and updated once the user has provided the correct password for the first time.
     */
    private Storage storage;
    private EncryptedFileStore.PasswordProvider passwordProvider;
    private EncryptedFileStore.PasswordProvider emptyPasswordProvider = new EmptyPasswordProvider();
    /**
     * In order to store information using an encrypted file, some kind of marker is needed to ensure that we are able
     * to differentiate between a file encrypted by the software and not encrypted file or a file that contains foreign
     * information.
     */
    private final EncryptedFileStore.MagicHeader encryptor;
    /**
     * Listeners are notified about changes in the storage.
     */
    private List<SecureStorageListener> listeners;
    private LastLoginListener systemEventListener;
    @Resource(name = "SystemEventChannel")
    private SubscribableChannel systemEventChannel;
    private SystemCredentials lastLoginCredentials;
    @Inject
    private EnvironmentInfo deviceInfo;
    @Value("${FileBasedSecureStorageControllerService.fileName}")
    private String fileName;
    @Value("${FileBasedSecureStorageControllerService.fileType}")
    private String fileType;

    /**
     * Creates the service with an empty password and the marker used for the storage file.
     */
    public FileBasedSecureStorageControllerService() {
        passwordProvider = new StoredPasswordProvider();
        password = new char[0];
        listeners = new LinkedList<>();
        encryptor = new EncryptedFileStore.MagicHeader(new byte[]{'\u0000', '\b', '\u000f'});
    }

    /**
     * Adds credentials to the storage. Adding credentials whose unique key is already stored updates the item if it
     * has changed.
     */
    @Override
    public synchronized void addCredentials(final SystemCredentials credentials) {
        final SystemCredentials existingCredentials = storage.findSystemCredentials(credentials.getUniqueKey());
        if (existingCredentials != null) {
            if (existingCredentials.hasChanged(credentials)) {
                storage.setSystemCredentials(credentials.clone());
                final List<SecureStorageListener> listenerCopy;
                synchronized (listeners) {
                    listenerCopy = new LinkedList<>(listeners);
                }
                for (final SecureStorageListener l : listenerCopy) {
                    l.onCredentialsUpdated(credentials.clone());
                }
            }
        } else {
            storage.setSystemCredentials(credentials.clone());
            final List<SecureStorageListener> listenerCopy;
            synchronized (listeners) {
                listenerCopy = new LinkedList<>(listeners);
            }
            for (final SecureStorageListener l : listenerCopy) {
                l.onCredentialsAdded(credentials.clone());
            }
        }

    }

    @Override
    public void addListener(@Nonnull final SecureStorageListener listener) {
        synchronized (listeners) {
            // make sure its not registered twice
            listeners.remove(listener);
            listeners.add(listener);
        }

    }

    @Override
    @CheckReturnValue
    public synchronized boolean changePassword(@Nullable final char[] oldPassword,
                                                       @Nullable final char[] newPassword) {
        if (checkPassword(oldPassword)) {
            clearPassword();
            if (newPassword != null) {
                password = newPassword.clone();
            }
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean verifyCredentials(@Nonnull final SystemCredentials credentials) {
        return lastLoginCredentials != null && lastLoginCredentials.checkCredentials(credentials);
    }

    @Override
    public synchronized boolean checkPassword(@Nullable final char[] password) {
        if (password == null) {
            return Arrays.equals(this.password, new char[0]);
        }
        return Arrays.equals(this.password, password);
    }

    /**
     * Creates a clone of the service without removing its state.
     *
     * @return a clone of the service.
     */
    protected synchronized FileBasedSecureStorageControllerService cloneState() {
        try {
            final FileBasedSecureStorageControllerService secureStorage =
                    (FileBasedSecureStorageControllerService) super.clone();
            secureStorage.emptyPasswordProvider = new EmptyPasswordProvider();
            if (lastLoginCredentials != null) {
                secureStorage.lastLoginCredentials = lastLoginCredentials.clone();
            }
            secureStorage.storage = getStorage();
            if (password != null) {
                secureStorage.password = Arrays.copyOf(password, password.length);
            }
            secureStorage.passwordProvider = secureStorage.new StoredPasswordProvider();
            secureStorage.listeners = new LinkedList<SecureStorageListener>();
            secureStorage.systemEventListener = null;
            return secureStorage;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    public FileBasedSecureStorageControllerService copyService() {
        return cloneState();
    }

    /**
     * Saves the storage to the location of the export target, encrypted with the target's password. Nothing is
     * written if the target provides no path or no password.
     *
     * @param exportTarget target of the export
     * @throws Exception if the storage cannot be written
     */
    @Override
    public synchronized void exportStorage(@Nonnull final ExportTarget exportTarget) throws Exception {
        if (storage != null) {
            final Path storagePath = exportTarget.getFilePath();
            if (storagePath == null) {
                return;
            }
            if (Files.exists(storagePath)) {

                if (Files.isRegularFile(storagePath)) {
                    if (!exportTarget.isIncludeSettings()) {
                        return;
                    }
                } else {
                    throw new FileAlreadyExistsException("Not a file.");
                }
            }
            final char[] password = exportTarget.getPassword();
            if (password == null) {
                return;
            }

            XmlEncryptedFileStore<Storage> secureStorageXmlEncryptedFileStore = null;
            try {
                secureStorageXmlEncryptedFileStore = new XmlEncryptedFileStore<>(
                        false,
                        storagePath,
                        new EncryptedFileStore.PasswordProvider() {

                            @Override
                            public char[] getPassword() {
                                return password.clone();
                            }
                        },
                        encryptor,
                        Storage.class,
                        SystemCredentials.class,
                        AdaptedSystemCredentialsMap.class
                );
                secureStorageXmlEncryptedFileStore.write(storage);
            } finally {
                Arrays.fill(password, '0');
            }
        }
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (final SecureStorageListener listener : listeners) {
                listener.onStorageCleared();
            }

        }

    }

    protected Path createBackupPath() {
        final String date = new SimpleDateFormat("_yyyyMMddHHmmss", Locale.US).format(new Date());
        return FileSystems.getDefault().getPath(deviceInfo.getSharedPath().toString(),
                                                fileName + date + '.' + fileType);
    }

    private synchronized char[] copyPassword() {
        return password.clone();
    }

    @Override
    public synchronized SystemCredentials getActiveCredentials() {
        return lastLoginCredentials != null ? lastLoginCredentials.clone() : null;
    }

    @Override
    public synchronized Storage getStorage() {
        return storage.clone();
    }

    protected Path getStoragePath() {
        return FileSystems.getDefault().getPath(deviceInfo.getSharedPath().toString(),
                                                fileName + '.' + fileType);
    }

    @Override
    public synchronized void importStorage(final ImportOptions importOptions) throws Exception {
        if (storage != null) {
            final Path sourcePath = importOptions.getFilePath();
            if (sourcePath == null) {
                return;
            }
            if (Files.exists(sourcePath) && !Files.isRegularFile(sourcePath)) {
                throw new FileAlreadyExistsException("Not a file.");
            }
            boolean success = false;
            boolean passwordRejected = false;
            boolean triedSignedData = false;

            // first try without password, then ask for one until the file can be read or the user cancels
            do {
                if (triedSignedData) {

                    final char[] password = importOptions.getPassword(passwordRejected);
                    try {
                        if (password == null) {
                            return;
                        }

                        final XmlEncryptedFileStore<Storage> xmlEncryptedFileStore
                                = new XmlEncryptedFileStore<>(
                                        false,
                                        sourcePath,
                                        new EncryptedFileStore.PasswordProvider() {

                                            @Override
                                            public char[] getPassword() {
                                                return password.clone();
                                            }
                                        },
                                        encryptor,
                                        Storage.class,
                                        SystemCredentials.class,
                                        AdaptedSystemCredentialsMap.class
                        );

                        try {
                            mergeStorage(xmlEncryptedFileStore.read(), importOptions);
                            success = true;
                        } catch (final EncryptedFileStore.IntegrityException integrityException) {
                            passwordRejected = true;
                        }
                    } finally {
                        if (password != null) {
                            Arrays.fill(password, '0');
                        }
                    }
                } else {
                    final XmlEncryptedFileStore<Storage> xmlEncryptedFileStore
                            = new XmlEncryptedFileStore<>(
                                    false,
                                    sourcePath,
                                    emptyPasswordProvider,
                                    encryptor,
                                    Storage.class,
                                    SystemCredentials.class,
                                    AdaptedSystemCredentialsMap.class);
                    try {
                        mergeStorage(xmlEncryptedFileStore.read(), importOptions);
                        success = true;
                    } catch (final EncryptedFileStore.IntegrityException integrityException) {
                        passwordRejected = false;
                        triedSignedData = true;

                    }

                }
            } while (!success);
        }
    }

    @Override
    public synchronized boolean initStorage() {
        if (storage != null) {
            return true;
        }
        systemEventListener = new LastLoginListener();
        systemEventChannel.subscribe(systemEventListener);

        XmlEncryptedFileStore<Storage> secureStorageXmlEncryptedFileStore = null;
        try {
            secureStorageXmlEncryptedFileStore = new XmlEncryptedFileStore<>(
                    false,
                    getStoragePath(),
                    emptyPasswordProvider,
                    encryptor,
                    Storage.class,
                    SystemCredentials.class,
                    AdaptedSystemCredentialsMap.class);
        } catch (final JAXBException | XmlEncryptedFileStore.SchemaSetupException exception) {
            LOG.fatal(exception);
            return false;
        }
        try {
            storage = secureStorageXmlEncryptedFileStore.read();
        } catch (final EncryptedFileStore.IntegrityException ex) {
            // the file needs the user's password: ask until it can be read or a new storage is created
            final SecureStorageLoginDialog loginDialog = new SecureStorageLoginDialog();
            SecureStorageCreateDialog createDialog;
            boolean success = false;
            do {
                loginDialog.setVisible(true);
                if (loginDialog.isConfirmed()) {
                    createDialog = new SecureStorageCreateDialog();
                    createDialog.setVisible(true);
                    if (createDialog.isConfirmed()) {
                        success = false;
                    } else {
                        clearPassword();
                        password = createDialog.getPassword();
                        storage = new Storage();
                        saveStorage(false);
                        success = true;
                    }
                } else {
                    clearPassword();
                    password = loginDialog.getPassword();

                    XmlEncryptedFileStore<Storage> xmlEncryptedFileStore = null;
                    try {
                        xmlEncryptedFileStore = new XmlEncryptedFileStore<>(
                                false,
                                getStoragePath(),
                                passwordProvider,
                                encryptor,
                                Storage.class,
                                SystemCredentials.class,
                                AdaptedSystemCredentialsMap.class);
                    } catch (final JAXBException | XmlEncryptedFileStore.SchemaSetupException exception) {
                        LOG.fatal(exception);
                        return false;
                    }
                    try {
                        storage = xmlEncryptedFileStore.read();
                        success = true;
                    } catch (final EncryptedFileStore.FormatException | EncryptedFileStore.IntegrityException | EncryptedFileStore.ReadException | IOException | GeneralSecurityException ex1) {
                        success = false;
                    }
                }
            } while (!success);
        } catch (final IOException | EncryptedFileStore.FormatException | EncryptedFileStore.ReadException |
                       GeneralSecurityException ex) {
            LOG.error(ex);
            final SecureStorageCreateDialog createDialog = new SecureStorageCreateDialog();
            createDialog.setCancelButtonVisible(false);
            createDialog.setVisible(true);
            clearPassword();
            password = createDialog.getPassword();
            storage = new Storage();
            saveStorage(true);

        }
        return true;

    }
    
    private synchronized boolean mergeStorage(@Nonnull final Storage importedStorage,
                                                    final ImportOptions importOptions) {
        switch (importOptions.getMergeAlgorithm()) {
            case MERGE_REPLACE_NEW_ITEMS: {
                Storage newStorage = importedStorage.clone();

                for (final SystemCredentials oldCredentials : storage.getSystemCredentialsMap().values()) {
                    newStorage.removeSystemCredentials(oldCredentials.getUniqueKey());
                    newStorage.setSystemCredentials(oldCredentials.clone());
                }
                storage = newStorage;
                notifyListeners();
                return true;

            }
            case MERGE_REPLACE_OLD_ITEMS:
                for (final SystemCredentials newCredentials : importedStorage.getSystemCredentialsMap().values()) {
                    storage.removeSystemCredentials(newCredentials.getUniqueKey());
                    storage.setSystemCredentials(newCredentials.clone());
                }
                notifyListeners();
                return true;
            case DELETE_OLD_ITEMS:
                storage = importedStorage.clone();
                notifyListeners();
                return true;
            default:
                return false;
        }
    }

    @Override
    public synchronized void updateCredentials(final SystemCredentials systemCredentials) {

        final SystemCredentials registeredCredentials = storage.findSystemCredentials(systemCredentials
                                                                                              .getUniqueKey());
        if ((registeredCredentials != null) && registeredCredentials.hasChanged(systemCredentials)) {
            storage.setSystemCredentials(systemCredentials.clone());
            final List<SecureStorageListener> listenerCopy;
            synchronized (listeners) {
                listenerCopy = new LinkedList<>(listeners);
            }
            for (final SecureStorageListener l : listenerCopy) {
                l.onCredentialsUpdated(systemCredentials.clone());
            }

        }
    }

    @Override
    public void onApplicationEvent(ContextClosedEvent event) {
        this.onContextClosed(event);

    }

    public void onContextClosed(final ContextClosedEvent event) {
        if (systemEventListener != null) {
            systemEventChannel.unsubscribe(systemEventListener);
        }

    }

    @Override
    public synchronized void removeCredentials(final SystemCredentials credentials) {
        final SystemCredentials deletedCredentials = storage.removeSystemCredentials(credentials.getUniqueKey());
        if (deletedCredentials != null) {
            final List<SecureStorageListener> listenerCopy;
            synchronized (listeners) {
                listenerCopy = new LinkedList<>(listeners);
            }
            for (final SecureStorageListener l : listenerCopy) {
                l.onActiveCredentialsChanged(deletedCredentials.clone());
            }
        }

    }

    private synchronized void clearPassword() {
        Arrays.fill(password, '0');
        password = new char[0];
    }

    @Override
    public synchronized void saveStorage(final boolean skipBackup) {
        if (storage != null) {
            final Path storageFilePath = getStoragePath();
            if (Files.exists(storageFilePath)) {
                if (!skipBackup) {
                    // back up the existing file before overwriting it
                    try {
                        Files.copy(storageFilePath, createBackupPath());
                    } catch (final IOException exc) {
                        // the backup is optional
                    }
                }
            }
            XmlEncryptedFileStore<Storage> provider = null;
            try {
                provider = new XmlEncryptedFileStore<>(
                        false,
                        getStoragePath(),
                        passwordProvider,
                        encryptor,
                        Storage.class,
                        SystemCredentials.class,
                        AdaptedSystemCredentialsMap.class);
            } catch (final JAXBException | XmlEncryptedFileStore.SchemaSetupException exception) {
                LOG.fatal("Unable to inti EncyptedJAXBFileProvider", exception);
                return;
            }
            try {
                provider.write(storage);
            } catch (final EncryptedFileStore.WriteException | IOException |
                           GeneralSecurityException securityException) {
                LOG.fatal("unable to write storage data", securityException);
            }

        }
    }

    @Override
    public synchronized void setActiveCredentials(@Nullable final SystemCredentials credentials) {
        lastLoginCredentials = credentials != null ? credentials.clone() : null;

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return cloneState();
    }

    @Override
    public SecureStorage getDelegate() {
        return copyService();
    }

    /**
     * This password provider returns a copy of the password currently set in the service.
     */
    private class StoredPasswordProvider implements EncryptedFileStore.PasswordProvider {

        @Override
        public char[] getPassword() {
            return copyPassword();
        }

    }

    /**
     * This password provider will always return an empty character array.
     */
    private static class EmptyPasswordProvider implements EncryptedFileStore.PasswordProvider {

        @Override
        public char[] getPassword() {
            return new char[0];
        }

    }

    private class LastLoginListener implements SystemEventHandler {

        @Override
        public void handleEvent(SystemEvent event) {
            if (event.getType().equals(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS)) {
                setActiveCredentials(null);
            }

        }
    }
}

package de.zalbenex.usw800.services.securestorage;

/**
 * Loads the secure storage (or creates a new one) and writes it back to its file.
 */
public interface AutoSaveSettings
{
    public boolean initStorage();

    public void saveStorage(boolean skipBackup);
}

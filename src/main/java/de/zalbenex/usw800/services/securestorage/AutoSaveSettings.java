package de.zalbenex.usw800.services.securestorage;

/**
 * A single on/off switch. Where it is kept is left to the implementation.
 */
public interface AutoSaveSettings
{
    public boolean isAutoSave();

    public void setAutoSave(boolean b);
}

package de.zalbenex.usw800.gui.dialog.pref.panels;

/**
 * Common contract for one preferences page: load fills the controls from stored values, save
 * writes them back, and isDirty reports unsaved edits.
 */
public interface PrefPanel
{
    /**
     * Checks if any settings in this panel have changed
     * @return true if any changes have been done, otherwise false
     */
    boolean isDirty();

    /**
     * Loads all values from the preferences and populates the panel controls
     */
    void load();

    /**
     * Marks this panel as dirty if any value changed
     * @param dirty a new value of the dirty flag
     */
    void setDirty(boolean dirty);

    /**
     * Saves all settings of this panel into the preferences
     */
    void save();
}

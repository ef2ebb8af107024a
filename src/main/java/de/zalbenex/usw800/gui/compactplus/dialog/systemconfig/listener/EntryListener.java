package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener;

/**
 * Interface für Elemente, die auf Interaktion eines Nutzers reagieren.
 */
public interface EntryListener {
    /**
     * Element selektiert
     */
    void onSelect();

    /**
     * Element wird von der Auswahl befreit.
     */
    void onClear();

    /**
     * Element soll hinzugefügt werden
     */
    void onAdd();

    /**
     * Elemente sollen entfernt werden
     */
    void onRemove();
}

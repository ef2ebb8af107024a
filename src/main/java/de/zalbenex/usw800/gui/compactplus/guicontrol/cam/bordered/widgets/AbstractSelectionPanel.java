package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXPanel;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.CamActionHandler;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;

/**
 * Basisklasse für Menuleisten, Listen, etc. Ermöglicht das Melden von
 * {@link #fireSelection(CamItem, boolean) ausgewählten Elementen innerhalb der Liste}
 * an {@link #addSelectionListener(CamActionHandler) Beobachter}.
 *
 * @param <T> Typ des Eintrags
 *
 * @see CamActionHandler
 */
public abstract class AbstractSelectionPanel<T extends CamItem> extends JXPanel {

    private EventListenerList listeners = new EventListenerList();


    public AbstractSelectionPanel() {
        super();
    }


    /**
     * Für einen bestimmten Eintrag werden ein oder mehrere Auswahl-Listener
     * informiert.
     *
     * @param item Ausgewähltes Element
     * @param doubleClick <code>true</code>, wenn die Auswahl per Doppelklick
     * erfolgte
     */
    @SuppressWarnings("unchecked")
    protected void fireSelection(T item, boolean doubleClick) {

        final Object[] lArray = listeners.getListenerList();

        // The list stores class and listener in alternating slots, so the loop steps by two from
        // the end and notifies the most recently registered listener first.
        for (int i = lArray.length - 2; i >= 0; i -= 2) {
            if (lArray[i] == CamActionHandler.class) {
                ((CamActionHandler) lArray[i + 1]).onItemSelected(item, doubleClick);
            }
        }
    }


    /**
     * Meldet einen Auswahl-Listener an. Ein Beobachter wird nur einmal
     * registriert. Wenn der Beobachter bereits registriert ist, wird nichts
     * unternommen.
     *
     * @param listener der Auswahl-Listener
     */
    public void addSelectionListener(CamActionHandler listener) {

        // Removing before adding keeps each listener registered at most once. Adding one again
        // moves it to the end, so it is notified first.
        listeners.remove(CamActionHandler.class, listener);
        listeners.add(CamActionHandler.class, listener);
    }


    /**
     * Unregisters every selection listener and drops the list, so this panel no longer holds
     * references to its listeners.
     */
    protected void dispose() {
        for (CamActionHandler lListener : listeners.getListeners(CamActionHandler.class)) {
            listeners.remove(CamActionHandler.class, lListener);
        }
        listeners = null;
    }
}

/*
 * Represents one sortable entry of a list. Entries are ordered by a sort key, show a fixed label
 * as both their string form and their on-screen text, and supply a titled Swing panel created in
 * the constructor as their component. Listeners of the EntryListener type are kept in a listener
 * list, and dispose releases the dialog data and the panel holder.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.panel;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.EventListener;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class ListEntry extends AbstractGuiControl implements StringConvertible, Comparable {

    /**
     * Used only for ordering, so it can differ from the label shown to the user.
     */
    private volatile String sortKey;

    private volatile ComponentIndex model;

    private volatile UnitDialogApi data;

    private final String label;

    public interface EntryListener extends EventListener {

    }

    private final EventListenerList listenerList;

    private TitledPanelHolder panelHolder;

    public ListEntry(final String sortKey, final String label, final UnitDialogApi data, ComponentIndex model) {
        this.sortKey = sortKey;
        this.data = data;
        this.model = model;
        this.label = label;

        this.listenerList = new EventListenerList();

        // The label becomes the panel's border title and stays fixed, since label is final.
        this.panelHolder = new TitledPanelHolder(this.label);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    public void addListener(final EntryListener listener) {
        this.listenerList.add(EntryListener.class, listener);
    }

    /**
     * Sort keys are compared lexicographically as strings, so the keys "10" and "9" put "10" first
     * because '1' precedes '9'; a null key on either entry throws NullPointerException.
     */
    public int compareItems(final ListEntry other) {
        return getSortKey().compareTo(other.getSortKey());
    }

    @Override
    public String convertToString() {
        return this.label;
    }

    private void reset() {

    }

    /**
     * After this call getTitledPanel and getPanel can no longer be used, because the holder
     * reference is null.
     */
    public void dispose() {
        reset();
        this.data = null;
        if (this.panelHolder != null) {
            this.panelHolder.clear();
            this.panelHolder = null;
        }
    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onShow() {

    }

    private void afterRefresh() {

    }

    public TitledPanelHolder.TitledPanel getTitledPanel() {
        return this.panelHolder.getPanel();
    }

    /**
     * The same label is returned for every locale.
     */
    @Override
    public String getGuiString(final Locale locale) {
        return this.label;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public void refresh() {
        reset();
        try {
            refreshContent();
        } finally {
            afterRefresh();
        }
    }

    private void refreshContent() {

    }

    public void removeListener(final EntryListener listener) {
        if (this.listenerList != null) {
            this.listenerList.remove(EntryListener.class, listener);
        }
    }

    @Override
    public void setParameters(final List<CopyableBean<?>> list) {
        // default implementation: do nothing.
    }

    @Override
    public JPanel getPanel() {
        return getTitledPanel();
    }

    /**
     * Only ListEntry arguments are accepted; any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public int compareTo(final Object o) {
        return compareItems((ListEntry) o);
    }

}

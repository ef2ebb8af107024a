package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Ein Item in einer Parametergruppe
 */
public class ParameterItem implements NamedBackend {

    /**
     * Localized resources of the channel unit
     */
    public static final LocalizedResources RESOURCES = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    //~ Instance fields ----------------------------------------------------------------------------

    /**
     * Since version
     */
    private double sinceVersion = 0.0;

    /**
     * Name
     */
    private String name;

    /**
     * Kinder
     */
    private final List<TreeNode2> children = new LinkedList<TreeNode2>();

    /**
     * polling speed
     */
    private PollingSpeed          pollingSpeed;

    /**
     * label
     */
    private String                label;

    /**
     * Letztes Panel vertikal fuellen ?
     */
    private boolean               lastPanelVerticalFill;
    
    /**
     * ToolTip
     */
    private String tooltip = null;

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * add child
     * @param child child
     */
    public void addChild(final TreeNode2 child) {
        children.add(child);
    }

    /**
     * Wert abfragen
     * @return Wert
     */
    public double getSinceVersion() {
        return sinceVersion;
    }

    /**
     * Name abfragen
     * @return Name
     */
    public String getName() {
        // The item name, used by ParameterGroup as the duplicate key. Distinct from getTooltip().
        return name;
    }

    /**
     * Kinder-Iterator abfragen
     * @return Iterator
     */
    public Iterator<TreeNode2> childIterator() {
        // Iterates the live child list, so remove() through it changes this item.
        return children.iterator();
    }

    /**
     * Label abfragen
     * @return Label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Tooltip abfragen
     * @return Tooltip
     */
    @Override
    public String getTooltip() {
        // It stays null until setTooltip() is called.
        return tooltip;
    }

    /**
     * Get the where the parameter is got from the backend
     *
     * @return the where the parameter is got from the backend
     */
    @Override
    public PollingSpeed getBackend() {
        // Null until setPollingSpeed() is called.
        return pollingSpeed;
    }

    /**
     * LastPanelVerticalFill abfragen
     * @return lastPanelVerticalFill
     */
    public boolean isLastPanelVerticalFill() {
        return lastPanelVerticalFill;
    }

    /**
     * Wert setzen
     * @param sinceVersion Version
     */
    public void setSinceVersion(final double sinceVersion) {
        this.sinceVersion = sinceVersion;
    }

    /**
     * Name setzen
     * @param name Name
     */
    public void setName(final String name) {
        this.name  = name;
    }


    /**
     *
     * @param pollingSpeed polling speed
     */
    public void setPollingSpeed(final PollingSpeed pollingSpeed) {
        this.pollingSpeed = pollingSpeed;
    }

    /**
     * Label setzen
     * @param label Label
     */
    public void setLabel(final String label) {
        // The label is looked up as a resource key, with the label itself as the default, so
        // unknown keys show as given.
        this.label = RESOURCES.getStringOrDefault(label, label);
    }

    /**
     * LastPanelVerticalFill aendern
     * @param lastPanelVerticalFill lastPanelVerticalFill
     */
    public void setLastPanelVerticalFill(final boolean lastPanelVerticalFill) {
        this.lastPanelVerticalFill = lastPanelVerticalFill;
    }
    
    public void setTooltip(final String tooltip) {
        // Stored as given with no resource lookup, unlike the label. getTooltip() returns this value.
        this.tooltip = tooltip;
    }

}

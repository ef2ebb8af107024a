package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse beschreibt eine Gruppe von Parametern.
 */
public class ParameterGroup extends BaseElement implements OutputMarker {
    /**
     * Localized resources of the channel unit
     */
    public static final LocalizedResources RESOURCES = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());


    //~ Instance fields ----------------------------------------------------------------------------

    /**
     * name
     */
    private String name;

    /**
     * items
     */
    private final Map<String, ParameterItem> itemsByName = new HashMap<String, ParameterItem>();

    /**
     * Elements
     */
    private final List<ParameterItem>  items = new LinkedList<ParameterItem>();

    /**
     * description
     */
    private String description;

    /**
     * title
     */
    private String title          = null;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * default constructor
     */
    public ParameterGroup() {
        // empty constructor without initialization
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * add an item, unless an item with the same name is already present
     * @param itm item to add
     * 
     */
    public void addItem(final ParameterItem itm) {
        // Items are keyed by getName(), not by getTooltip(). A later item
        // with an equal name is dropped without notice, and HashMap allows one item with a null
        // name.
        if (!itemsByName.containsKey(itm.getName())) {
            // The list keeps insertion order for enumerateItems(); the map only guards against
            // duplicates.
            items.add(itm);

            itemsByName.put(itm.getName(), itm);
        }
    }

    /**
     * Name abfragen
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * Elemente abfragen
     * @return Enumeration der Elemente
     */
    public Enumeration<ParameterItem> enumerateItems() {
        // Enumerates the live list. Adding an item during enumeration makes the LinkedList
        // iterator throw ConcurrentModificationException.
        return Collections.enumeration(items);
    }

    /**
     * Beschreibung abfragen
     * @return Beschreibung
     */
    public String getDescription() {
        return description;
    }

    /**
     * title abfragen
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the where the parameter is got from the backend
     *
     * @return the where the parameter is got from the backend
     */
    @Override
    public PollingSpeed getBackend() {
        // A group has no backend of its own and always returns null.
        return null;
    }

    /**
     * Name setzen
     * @param name Name
     */
    public void setName(final String name) {
        this.name = name;
    }


    /**
     * set Description
     * 
     * @param str description
     */
    public void setDescription(final String str) {
        // The string is looked up as a resource key, with the string itself as the default.
        // Callers may pass either a key or plain text.
        description = RESOURCES.getStringOrDefault(str, str);
    }

    /**
     * set title
     * @param title title
     */
    public void setTitle(final String title) {
        // Unlike the description, the title is stored as given, without a resource lookup.
        this.title = title;
    }
}

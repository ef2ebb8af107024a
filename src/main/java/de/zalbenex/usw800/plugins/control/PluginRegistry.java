/*
 * Keeps named GUI building blocks for a plugin in separate maps: panels, selection containers,
 * selections and configuration areas. Every register method keeps the first object given for a key
 * and returns false for a later duplicate without replacing it. Areas are also kept in
 * registration order for iteration. They are indexed as well by the ConfigAreaType names listed in
 * their parameters, so getInfo can find the area serving a given kind of configuration.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PluginRegistry implements ElementRegistry {
    private static final Logger logger = Logger.getLogger(PluginRegistry.class);

    private final Map<String, TreeNode2> panels = new HashMap<String, TreeNode2>();
    private final Map<String, OutputMarker> selectionContainers = new HashMap<String, OutputMarker>();
    private final Map<String, ParameterItem> selections = new HashMap<String, ParameterItem>();
    private final List<ElementInfo> orderedAreas = new LinkedList<ElementInfo>();
    private final Map<String, ElementInfo> areasByName = new HashMap<String, ElementInfo>();
    /**
     * Holds only types that some registered area listed; a later area listing the same type
     * replaces the earlier one here.
     */
    private final Map<ConfigAreaType, ElementInfo> areasByType = new HashMap();

    @Override
    public Iterable<ConfigAreaType> getKeys() {
        // Returns the live key set of the type map, so types claimed by later registrations show
        // through.
        return areasByType.keySet();
    }

    public boolean registerPanel(String key, TreeNode2 panel) {
        if (!panels.containsKey(key)) {
            panels.put(key, panel);
            return true;
        }
        else {
            return false;
        }

    }

    public boolean registerSelectionContainer(String key, OutputMarker selectionContainer) {
        if (!this.selectionContainers.containsKey(key)) {
            this.selectionContainers.put(key, selectionContainer);
            return true;
        }
        else {
            return false;
        }
    }

    public boolean registerSelection(String key, ParameterItem selection) {
        if (!selections.containsKey(key)) {
            selections.put(key, selection);
            return true;
        }
        else {
            return false;
        }
    }

    public boolean registerArea(String key, ElementSetting area) {
        if (!areasByName.containsKey(key)) {
            areasByName.put(key, area);
            orderedAreas.add(area);

            // Parameter names match ignoring case, e.g. an area with ["frontend", "Input"] is
            // filed under FRONTEND and INPUT. An area with no parameters is kept by name and order
            // only.
            for (String parameter : area.getParameters()) {
                if (parameter.equalsIgnoreCase(ConfigAreaType.FRONTEND.name())) {
                    areasByType.put(ConfigAreaType.FRONTEND, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.BACKEND.name())) {
                    areasByType.put(ConfigAreaType.BACKEND, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.INFO.name())) {
                    areasByType.put(ConfigAreaType.INFO, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.INPUT.name())) {
                    areasByType.put(ConfigAreaType.INPUT, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.PIDTABLE.name())) {
                    areasByType.put(ConfigAreaType.PIDTABLE, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.PROGRAMTABLE.name())) {
                    areasByType.put(ConfigAreaType.PROGRAMTABLE, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.TSPROCESSING.name())) {
                    areasByType.put(ConfigAreaType.TSPROCESSING, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.TSROUTING.name())) {
                    areasByType.put(ConfigAreaType.TSROUTING, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.BASESETTINGS.name())) {
                    areasByType.put(ConfigAreaType.BASESETTINGS, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.OUTPUT.name())) {
                    areasByType.put(ConfigAreaType.OUTPUT, area);
                }
                else if (parameter.equalsIgnoreCase(ConfigAreaType.MMI.name())) {
                    areasByType.put(ConfigAreaType.MMI, area);
                }
                else {
                    // this should really not happen
                    logger.fatal("Unknown configAreatype " + parameter + ". Please check implementation!!");
                    // An unknown name ends the whole JVM with status -1 after logging, even though
                    // the area is already in areasByName and orderedAreas.
                    System.exit(-1);
                }
            }

            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public NamedBackend findEntry(String name) {
        // Selections are looked up by the key given to registerSelection.
        return selections.get(name);
    }

    /**
     * @param type from ConfigAreaType
     * @return the area registered for the type
     */
    @Override
    public ElementInfo getInfo(ConfigAreaType type) {
        return areasByType.get(type);
    }

    /**
     * the registered iterator for areas
     * 
     * @return an iterator over the registered areas in registration order
     */
    @Override
    public Iterator<ElementInfo> iterator() {
        // Areas come in registration order, those without any type included; duplicates rejected
        // by registerArea are absent.
        return orderedAreas.iterator();
    }

    @Override
    public ElementInfo findInfo(String name) {
        // Looks up by the key given to registerArea, not by anything stored inside the area.
        return areasByName.get(name);
    }

}

/*
 * Enumerates eight hierarchy settings, each an integer id with an in-depth flag, and pairs each
 * native entry with an in-depth one through partnerId. The static block sorts the constants by id
 * into three read-only collections: all, in-depth only and native only. getAll and getByInDepth
 * hand these out, and getPartner scans the full list to resolve a partner id. Display text comes
 * from the shared resource bundle, and compareWith orders values by that text, not by id.
 */
package de.zalbenex.usw800.modulation;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

public enum HierarchyInformation implements EnumValueOrder<HierarchyInformation>, StringConvertible {

    /**
     * Native entries take ids 0 to 3 and in-depth entries take ids 4 to 7. Each partnerId is the
     * id of the entry with the same name stem and the other flag, so ALPHA1NATIVEINTERLEAVER (1)
     * points to 5 and 5 points back to 1.
     */
    ALPHA1INDEPTHINTERLEAVER(5, "CofdmHierarchyInformationEnum.ALPHA1INDEPTHINTERLEAVER", true, 1),
    ALPHA1NATIVEINTERLEAVER(1, "CofdmHierarchyInformationEnum.ALPHA1NATIVEINTERLEAVER", false, 5),
    ALPHA2INDEPTHINTERLEAVER(6, "CofdmHierarchyInformationEnum.ALPHA2INDEPTHINTERLEAVER", true, 2),
    ALPHA2NATIVEINTERLEAVER(2, "CofdmHierarchyInformationEnum.ALPHA2NATIVEINTERLEAVER", false, 6),
    ALPHA4INDEPTHINTERLEAVER(7, "CofdmHierarchyInformationEnum.ALPHA4INDEPTHINTERLEAVER", true, 3),
    ALPHA4NATIVEINTERLEAVER(3, "CofdmHierarchyInformationEnum.ALPHA4NATIVEINTERLEAVER", false, 7),
    NONHIERARCHICALINDEPTHINTERLEAVER(4, "CofdmHierarchyInformationEnum.NONHIERARCHICALINDEPTHINTERLEAVER", true, 0),
    NONHIERARCHICALNATIVEINTERLEAVER(0, "CofdmHierarchyInformationEnum.NONHIERARCHICALNATIVEINTERLEAVER", false, 4);

    /**
     * The resource bundle used for all translated representations.
     */
    private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	private static final Collection<HierarchyInformation> allValues;
	private static final Collection<HierarchyInformation> inDepthValues;
	private static final Collection<HierarchyInformation> nativeValues;

    static {
		// TreeMaps keyed by id make each collection iterate in ascending id order whatever the
		// declaration order; a repeated id would replace the earlier constant.
		SortedMap<Integer, HierarchyInformation> all = new TreeMap<Integer, HierarchyInformation>();
		SortedMap<Integer, HierarchyInformation> inDepth = new TreeMap<Integer, HierarchyInformation>();
		SortedMap<Integer, HierarchyInformation> nativ = new TreeMap<Integer, HierarchyInformation>();
        for (HierarchyInformation e : values()) {
            all.put(e.getId(), e);
            if (e.inDepth) {
				inDepth.put(e.getId(), e);
            } else {
				nativ.put(e.getId(), e);
            }
        }
		// The collections are read-only views over the map values, so callers cannot add or remove
		// entries.
		allValues = Collections.unmodifiableCollection(all.values());
		inDepthValues = Collections.unmodifiableCollection(inDepth.values());
		nativeValues = Collections.unmodifiableCollection(nativ.values());
    }

    @CheckForNull
	public static HierarchyInformation fromId(int id) {
        // Scans in declaration order; an id outside 0 to 7 matches nothing and yields null.
        for (HierarchyInformation e : values()) {
            if (e.getId() == id) {
				return e;
            }
        }
		return null;
    }

	public static Collection<HierarchyInformation> getAll() {
		return allValues;
	}

	/**
	 * true gives the ids 4 to 7 in ascending order, and false gives 0 to 3.
	 */
	public static Collection<HierarchyInformation> getByInDepth(boolean b) {
		return b ? inDepthValues : nativeValues;
    }

    private final int id;

    private final String guiKey;

    private final boolean inDepth;

    private final int partnerId;

    private HierarchyInformation(int id, String gui, boolean inDepth, int partnerId) {
        this.id = id;
        this.guiKey = gui;
        this.inDepth = inDepth;
        this.partnerId = partnerId;
    }

    @Override
    public String convertToString() {
        return name();
    }

    @CheckForNull
    public HierarchyInformation getPartner() {
        // A partnerId with no matching id would return null; with the current constants every
        // lookup finds a match.
        for (HierarchyInformation hi : getAll()) {
            if (this.partnerId == hi.getId()) {
                return hi;
            }
        }
        return null;
    }

    @Override
    public String getGuiString(Locale locale) {
        return resourceBundle.getString(guiKey);
    }

    public int getId() {
        return id;
    }

    public boolean isInDepth() {
        return inDepth;
    }

    @Override
    public String toString() {
        return "<HierarchyInformationEnum name='" + name() + "' id='" + getId() + "'/>";
    }

    @Override
    public int compareWith(HierarchyInformation other) {
        // Orders by the translated text, so the order follows whatever the bundle holds for each
        // key.
        return getGuiString(null).compareTo(other.getGuiString(null));
    }
}

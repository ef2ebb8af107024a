/*
 * Lists sixteen inner FEC settings, each with an id, a separate sort key and a reserved flag, and
 * fromId resolves ids back to constants. The static block sorts the constants by sort key into the
 * read-only collection that getAll returns. getSelectable filters that ordered list down to the
 * non-reserved entries on first use. compareWith uses the same sort key, so lists and comparisons
 * agree.
 */
package de.zalbenex.usw800.modulation;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

public enum QamInnerFec implements EnumValueOrder<QamInnerFec>, StringConvertible {

    //@formatter:off
    CONVCODERATE1_2(1, 2, false, "QAMFecInnerEum.CONVCODERATE1_2"),
    /**
     * sortKey, not id, fixes the order: CONVCODERATE3_5 has id 7 but sort key 3, so it comes
     * before CONVCODERATE2_3, which has key 4.
     */
    CONVCODERATE2_3(2, 4, false, "QAMFecInnerEum.CONVCODERATE2_3"),
    CONVCODERATE3_4(3, 5, false, "QAMFecInnerEum.CONVCODERATE3_4"),
    CONVCODERATE3_5(7, 3, false, "QAMFecInnerEum.CONVCODERATE3_5"),
    CONVCODERATE4_5(8, 6, false, "QAMFecInnerEum.CONVCODERATE4_5"),
    CONVCODERATE5_6(4, 7, false, "QAMFecInnerEum.CONVCODERATE5_6"),
    CONVCODERATE7_8(5, 8, false, "QAMFecInnerEum.CONVCODERATE7_8"),
    CONVCODERATE8_9(6, 9, false, "QAMFecInnerEum.CONVCODERATE8_9"),
    CONVCODERATE9_10(9, 10, false, "QAMFecInnerEum.CONVCODERATE9_10"),
    NOCONVCODING(15, 1, false, "QAMFecOuterEum.NOCONVCODING"),
    NOTDEFINED(0, 0, false, "QAMFecInnerEum.NOTDEFINED"),
    RESERVED1(10, 11, true, "QAMFecInnerEum.RESERVED"),
    RESERVED2(11, 12, true, "QAMFecInnerEum.RESERVED"),
    RESERVED3(12, 13, true, "QAMFecInnerEum.RESERVED"),
    RESERVED4(13, 14, true, "QAMFecInnerEum.RESERVED"),
    RESERVED5(14, 15, true, "QAMFecInnerEum.RESERVED"),
    //@formatter:on
    ;

    /**
     * The set of all <em>selectable</em> values in this enumeration.
     */
	private static List<QamInnerFec> selectable = new ArrayList<QamInnerFec>();

	/**
	 * The first call fills the shared list from getAll in sort-key order, giving the 11
	 * non-reserved constants starting with NOTDEFINED, NOCONVCODING and CONVCODERATE1_2. Later
	 * calls find the list non-empty and only copy it, so each caller gets a fresh array it may
	 * change without touching the list.
	 */
	public static synchronized QamInnerFec[] getSelectable() {
		if (selectable.isEmpty()) {
			synchronized (selectable) {
				if (selectable.isEmpty()) {
					for (QamInnerFec r : getAll()) {
						// only non-reserved values are selectable
						if (!r.reserved) {
							selectable.add(r);
						}
					}
				}
			}
		}
		return selectable.toArray(new QamInnerFec[selectable.size()]);
	}

	/**
	 * The resource bundle used for all translated representations.
	 */
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	private static final Collection<QamInnerFec> allValues;

	@CheckForNull
	public static QamInnerFec fromId(int id) {
        // Ids 0 to 15 each belong to exactly one constant, so only an id outside that range
        // returns null.
        for (QamInnerFec e : values()) {
            if (e.getId().intValue() == id) {
				return e;
            }
        }
		return null;
    }

	public static Collection<QamInnerFec> getAll() {
		return allValues;
    }

	private final int id;
	private final String guiKey;
	private final boolean reserved;
	private final Integer sortKey;

    static {
		SortedMap<Integer, QamInnerFec> map = new TreeMap<Integer, QamInnerFec>();
        for (QamInnerFec v : values()) {
            // Sort keys 0 to 15 are all distinct, so no constant is lost from the map.
            map.put(v.sortKey, v);
        }
		allValues = Collections.unmodifiableCollection(map.values());
    }

    private QamInnerFec(int id, int sortKey, boolean reserved, String gui) {
        this.id = id;
        this.guiKey = gui;
        this.reserved = reserved;
        this.sortKey = sortKey;
    }

	@Override
	public int compareWith(QamInnerFec other) {
        // Compares the boxed sort keys, so CONVCODERATE1_2 (key 2) sorts before CONVCODERATE9_10
        // (key 10).
        return sortKey.compareTo(other.sortKey);
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(Locale locale) {
        return resourceBundle.getString(guiKey);
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<QAMFecInnerEum name='" + name() + "' id='" + getId() + "'/>";
    }
}

/*
 * Lists sixteen outer FEC settings, each an id with a reserved flag, of which three are not
 * reserved. The static block sorts the constants by id into the read-only collection that getAll
 * returns. getSelectable filters that ordered list to the non-reserved entries on first use,
 * fromId maps an id back by linear scan, and compareWith orders by id.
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

public enum QamOuterFec implements EnumValueOrder<QamOuterFec>, StringConvertible {

    //@formatter:off
    NOOUTERFECCODING(1, false, "QAMFecOuterEum.NOOUTERFECCODING"),
    NOTDEFINED(0, false, "QAMFecOuterEum.NOTDEFINED"),
    RESERVED1(3, true, "QAMFecOuterEum.RESERVED"),
    RESERVED10(12, true, "QAMFecOuterEum.RESERVED"),
    RESERVED11(13, true, "QAMFecOuterEum.RESERVED"),
    RESERVED12(14, true, "QAMFecOuterEum.RESERVED"),
    RESERVED13(15, true, "QAMFecOuterEum.RESERVED"),
    RESERVED2(4, true, "QAMFecOuterEum.RESERVED"),
    RESERVED3(5, true, "QAMFecOuterEum.RESERVED"),
    RESERVED4(6, true, "QAMFecOuterEum.RESERVED"),
    RESERVED5(7, true, "QAMFecOuterEum.RESERVED"),
    RESERVED6(8, true, "QAMFecOuterEum.RESERVED"), 
    RESERVED7(9, true, "QAMFecOuterEum.RESERVED"), 
    RESERVED8(10, true, "QAMFecOuterEum.RESERVED"), 
    RESERVED9(11, true, "QAMFecOuterEum.RESERVED"),
    RS204188(2, false, "QAMFecOuterEum.RS204188");
    //@formatter:on

    /**
     * The set of all <em>selectable</em> values in this enumeration.
     */
	private static List<QamOuterFec> selectable = new ArrayList<QamOuterFec>();

	/**
	 * The first call fills the shared list from getAll in id order, giving NOTDEFINED (0),
	 * NOOUTERFECCODING (1) and RS204188 (2). Later calls skip the fill and only copy the list, so
	 * each caller receives its own array.
	 */
	public static synchronized QamOuterFec[] getSelectable() {
		if (selectable.isEmpty()) {
			synchronized (selectable) {
				if (selectable.isEmpty()) {
					for (QamOuterFec r : getAll()) {
						// only non-reserved values are selectable
						if (!r.reserved) {
							selectable.add(r);
						}
					}
				}
			}
		}
		return selectable.toArray(new QamOuterFec[selectable.size()]);
	}

	/**
	 * The resource bundle used for all translated representations.
	 */
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	private static final Collection<QamOuterFec> allValues;

	@CheckForNull
	public static QamOuterFec fromId(int id) {
        // Ids 0 to 15 each belong to exactly one constant, so only an id outside that range yields
        // null.
        for (QamOuterFec e : values()) {
            if (e.getId().intValue() == id) {
				return e;
            }
        }
		return null;
    }

	public static Collection<QamOuterFec> getAll() {
		return allValues;
    }

    private final int id;

    private final String guiKey;

    private final boolean reserved;

    static {
		SortedMap<Integer, QamOuterFec> map = new TreeMap<Integer, QamOuterFec>();
        for (QamOuterFec v : values()) {
            // Sorting by id places the reserved entries after RS204188, from RESERVED1 (3) through
            // RESERVED13 (15).
            map.put(v.getId(), v);
        }
		allValues = Collections.unmodifiableCollection(map.values());
    }

    private QamOuterFec(int id, boolean reserved, String gui) {
        this.id = id;
        this.guiKey = gui;
        this.reserved = reserved;
    }

	@Override
	public int compareWith(QamOuterFec other) {
        // This matches the order of getAll, so sorting with this comparison gives the same
        // sequence as the collection.
        return getId().compareTo(other.getId());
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
        return "<QAMFecOuterEum name='" + name() + "' id='" + getId() + "'/>";
    }

}

/*
 * Orders DemuxConfig entries for sorting, first by group, then by slot and then by master key,
 * each step deciding only when the previous one ties.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 
 * Compares system configuration entries by group, then slot, then master key.
 * 
 */
class DemuxConfigComparator implements Serializable, Comparator
{
    public int compareConfigs(final DemuxConfig d1, final DemuxConfig d2)
    {
        // The result of the group comparison is final whenever it is not zero, so slots are only
        // compared inside one group.
        final int groupCheck = d1.getGroup()
                                 .compareGroupId(d2.getGroup());
        if (groupCheck == 0) {
            // Example: two configs in the same group with slots 3 and 1 give a positive result, so
            // the config in slot 1 sorts first and master keys are never compared.
            final int slotCheck = Integer.valueOf(d1.getSlot())
                                         .compareTo(d2.getSlot());
            if (slotCheck == 0) {
                return d1.getMasterKey()
                         .compareTo(d2.getMasterKey());
            }
            return slotCheck;
        }
        return groupCheck;
    }

    /**
     * The raw Comparator casts both arguments, so it can only be used on collections of
     * DemuxConfig.
     */
    @Override
    public int compare(final Object arg0, final Object arg1)
    {
        return compareConfigs((DemuxConfig) arg0, (DemuxConfig) arg1);
    }
}

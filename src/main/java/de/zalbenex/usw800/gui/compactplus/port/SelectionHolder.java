/*
 * Keeps two independent SelectionModel instances that the holder creates, clears and disposes
 * together. Each model counts acquires per ComponentIndex and keeps a set of locked indices, and
 * the two exclude each other. Acquire succeeds only while the index is unlocked. Lock succeeds
 * only while the count is absent or zero and the index is not already locked. SelectionListeners
 * hear of a change only when the caller passes a non-null source component.
 */
package de.zalbenex.usw800.gui.compactplus.port;

import de.zalbenex.usw800.value.ComponentIndex;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JComponent;

public class SelectionHolder {

    private final SelectionModel countModel;
    private final SelectionModel lockModel;

    public SelectionHolder() {
        countModel = new SelectionModel();
        lockModel = new SelectionModel();
    }

    public void clear() {
        getCountModel().clear();
        getLockModel().clear();
    }

    /**
     * Disposes both models; the holder must not be used afterwards.
     */
    public void release() {
        getCountModel().dispose();
        getLockModel().dispose();
    }

    public static class SelectionModel {

        /**
         * TreeMap and TreeSet use natural ordering, so ComponentIndex keys must be mutually
         * comparable. A count can stay at 0 after release, and canLock treats that like no entry.
         */
        private Map<ComponentIndex, Integer> counts;
        private Set<ComponentIndex> locks;
        private List<SelectionListener> listeners = new LinkedList<>();

        public void clear() {
            counts.clear();
            locks.clear();
        }

        public SelectionModel() {
            counts = new TreeMap<>();
            locks = new TreeSet<>();
        }

        /**
         * Acquires are counted, not exclusive: two acquires on a fresh index leave its count at 2.
         * The count is stored before listeners run.
         */
        public boolean acquire(ComponentIndex index, JComponent source) {
            if (isUnlocked(index)) {
                Integer nval = counts.get(index);
                nval = (nval == null) ? 1 : nval + 1;
                counts.put(index, nval);
                if (source != null) {
                    notifyListeners(index, source);
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * canLock already refuses an index that is locked, so on success add always inserts, and
         * listeners run whenever a source is given.
         */
        public boolean lock(ComponentIndex index, JComponent source) {
            if (canLock(index)) {
                if (locks.add(index) && source != null) {
                    notifyListeners(index, source);
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Removing first keeps at most one registration per listener (by equals) and moves it to
         * the end of the notification order.
         */
        public void addListener(SelectionListener l) {
            removeListener(l);
            listeners.add(l);
        }

        /**
         * Nulls every field, so afterwards every other method fails on a null field; the null
         * checks let dispose run more than once.
         */
        public void dispose() {
            if (counts != null) {
                counts.clear();
                counts = null;
            }
            if (locks != null) {
                locks.clear();
                locks = null;
            }
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }

        }

        public boolean isUnlocked(ComponentIndex index) {
            return !locks.contains(index);
        }

        /**
         * Example: acquire then release leaves 0, so lock is allowed; two acquires and one release
         * leave 1, so it is refused.
         */
        public boolean canLock(ComponentIndex index) {
            return (!counts.containsKey(index) || counts.get(index) == 0) && !locks.contains(index);
        }

        public void release(ComponentIndex index) {
            release(index, null);
        }

        /**
         * Releasing an index that was never acquired, or is already at 0, stores 0 instead of
         * going negative and notifies no one.
         */
        public void release(ComponentIndex index, JComponent source) {
            Integer cnt = counts.get(index);
            if ((cnt == null || cnt <= 0)) {
                counts.put(index, 0); //make an entry
            } else {
                counts.put(index, cnt - 1);
                if (source != null) {
                    notifyListeners(index, source);
                }
            }
        }

        public void unlock(ComponentIndex index) {
            unlock(index, null);
        }

        public void unlock(final ComponentIndex index, final JComponent source) {
            if (locks.remove(index) && source != null) {
                notifyListeners(index, source);
            }

        }

        public void removeListener(SelectionListener l) {
            listeners.remove(l);
        }

        private void notifyListeners(ComponentIndex index, JComponent source) {
            for (SelectionListener sl : listeners) {
                sl.selectionChanged(index, source, this);
            }
        }

    }

    public void dispose() {
        countModel.dispose();
        lockModel.dispose();
    }

    public SelectionModel getCountModel() {
        return this.countModel;
    }

    public SelectionModel getLockModel() {
        return this.lockModel;
    }

}

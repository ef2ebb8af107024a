/*
 * Adapts a tree of UpdateNode objects to a four-column SwingX tree table showing name, slot,
 * progress bar and status. The root's direct children are demultiplexer nodes, looked up by key
 * through findNode, and their children are slot nodes, looked up through findChild. Progress and
 * status changes go through setValueAt, which applies them on the Swing event dispatch thread and
 * then informs registered UpdateListeners.
 */
package de.zalbenex.usw800.gui.dialog.update;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.EventListener;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

public class UpdateTreeModel extends AbstractTreeTableModel {

    /** Root-Element des Tree-Models */
    private final UpdateNode root;

    /**
     * Keeps each listener with its class as a pair, which notifyListeners reads back.
     */
    private final EventListenerList listeners = new EventListenerList();

    public void addListener(UpdateListener l) {
        listeners.add(UpdateListener.class, l);
    }

    public void removeListener(UpdateListener l) {
        listeners.remove(UpdateListener.class, l);
    }

    /**
     * 
     * @param rootNode
     *            Root-Knoten, dessen Name im Tree angezeigt werden soll.
     */
    public UpdateTreeModel(UpdateNode rootNode) {
        // The node is not copied, so every query reads the root's live child lists.
        root = rootNode;
    }

    @Override
    public int getColumnCount() {
        // Must match cases 0 to 3 handled in getColumnName, getValueAt and setValueAt.
        return 4;
    }

    @Override
    public String getColumnName(int column) {
        // Passes null as the locale because Column.getGuiString does not use it; any index outside
        // 0 to 3 gets the UNKNOWN header.
        switch (column) {
        case 0:
            return Column.NAME.getGuiString(null);
        case 1:
            return Column.SLOT.getGuiString(null);
        case 2:
            return Column.PPROGRESS.getGuiString(null);
        case 3:
            return Column.STATUS.getGuiString(null);
        default:
            return Column.UNKNOWN.getGuiString(null);
        }
    }

    public Object getValueAt(Object node, int column) {
        UpdateNode typeNode = (UpdateNode) node;
        switch (column) {
        case 0:
            return typeNode.getName();
        case 1:
            return typeNode.getSlot();
        case 2:
            // Returns the JProgressBar component itself, or null for nodes built without one, such
            // as the root.
            return typeNode.getProgressBar();
        case 3:
            return typeNode.getStatus();
        default:
            return Column.UNKNOWN.getGuiString(null);
        }
    }

    public Object getRoot() {
        return getRootNode();
    }

    public void setProgress(final Object node, final int progress) {
        // Boxed and routed through setValueAt so that the change runs on the event dispatch
        // thread.
        setValueAt(Integer.valueOf(progress), node, 2);
    }
    
    public void setStatus(final Object node, final String status) {
        setValueAt(status, node, 3);
    }

    /**
     * Applies the change at once when called on the event dispatch thread, and otherwise queues it
     * with invokeLater, so a caller on another thread may not see the new value right after this
     * returns.
     */
    @Override
    public void setValueAt(final Object aValue, final Object node,
            final int column) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (node instanceof UpdateNode) {
                    UpdateNode updateNode = (UpdateNode) node;
                    switch (column) {
                    case 0:
                        // Names cannot be changed through the model.
                        break;
                    case 1:
                        updateNode
                                .setSlot(Integer.valueOf(((Integer) aValue).intValue()));
                        break;
                    case 2:
                        // Listeners are told only when the bar exists and its value actually
                        // changes. For example, a bar at 40 ignores another 40, but 55 updates it
                        // and notifies.
                        if (updateNode.getProgressBar() != null && updateNode.getProgressBar().getValue() != ((Integer) aValue).intValue()) {
                            updateNode.setProgress(((Integer) aValue)
                                    .intValue());
                            notifyListeners(updateNode);
                        }
                        break;
                    case 3:
                        // Status changes always notify, even when the text is unchanged.
                        updateNode.setStatus((String) aValue);
                        notifyListeners(updateNode);
                        break;
                    }
                }
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    public Object getChild(Object parent, int index) {
        UpdateNode typeNode = (UpdateNode) parent;
        // An index outside 0 to getChildCount minus one throws IndexOutOfBoundsException from
        // List.get.
        return typeNode.getChildren().get(index);
    }

    public int getChildCount(Object parent) {
        UpdateNode typeNode = (UpdateNode) parent;
        return typeNode.getChildren().size();
    }

    public int getIndexOfChild(Object parent, Object child) {
        int index = 0;
        UpdateNode typeNode = (UpdateNode) parent;
        while (index < typeNode.getChildren().size()) {
            // Compares by identity, not equals, and yields -1 when child is not a direct child of
            // parent.
            if (typeNode.getChildren().get(index) == child) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public boolean isLeaf(Object node) {
        UpdateNode typeNode = (UpdateNode) node;
        // Any node without children, including an empty root, counts as a leaf.
        return typeNode.getChildren().size() > 0 ? false : true;
    }

    public UpdateNode getRootNode() {
        return root;
    }

    public UpdateNode findChild(UswDemultiplexerUniqueKey key,
            Integer slotNumber) {
        // Only the root's direct children are searched. A null slotNumber returns the
        // demultiplexer node itself. Otherwise the first child whose slot equals slotNumber is
        // returned, for example the second child when the children have slots 1 and 3 and
        // slotNumber is 3. The result is null when the key or the slot is not found.
        UpdateNode parentNode = findNode(key);
        if ((slotNumber == null) && (parentNode != null)) {
            return parentNode;
        }
        if (parentNode != null) {
            for (UpdateNode node : parentNode.getChildren()) {
                if (slotNumber.equals(node.getSlot())) {
                    return node;
                }
            }
        }
        return null;
    }

    public UpdateNode findNode(UswDemultiplexerUniqueKey key) {
        for (UpdateNode node : root.getChildren()) {
            // key must not be null because equals is called on it; the first matching direct child
            // of the root is returned.
            if (key.equals(node.getKey())) {
                return node;
            }

        }
        return null;
    }

    private void notifyListeners(final UpdateNode node) {
        Object[] tmpListeners = listeners.getListenerList();
        // getListenerList returns class and listener pairs, so stepping by 2 from the
        // second-to-last entry visits each listener, newest registration first. It is called only
        // from the setValueAt runnable, so listeners run on the event dispatch thread.
        for (int i = tmpListeners.length - 2; i >= 0; i -= 2) {
            if (tmpListeners[i] == UpdateListener.class) {
                ((UpdateListener) tmpListeners[i + 1]).nodeChanged(node);
            }
        }
    }

    /**
     * Receives the node whose progress or status was just applied.
     */
    public interface UpdateListener extends EventListener {
        public void nodeChanged(UpdateNode updateNode);
    }

    /**
     * Header texts for the columns; UNKNOWN has no index and serves columns outside 0 to 3.
     */
    public enum Column implements StringConvertible {

        NAME(0, "update.col.typename"), SLOT(1,
                "update.col.slot"), PPROGRESS(2, "update.col.progress"), STATUS(
                3, "update.col.status"), UNKNOWN(null, "update.col.unknown");

        /**
         * Loaded once at enum initialization, with the same bundle name that HwComponentId builds.
         */
        private static final LocalizedResources bundle;
        static {
            bundle = LocalizedResources.getInstance("resource.i18n.updatedialog"
                    + LanguagePrefs.getInstance().getLanguage());
        }

        private Integer index;
        private String key;

        private Column(Integer index, String key) {
            this.index = index;
            this.key = key;
        }

        public Integer getIndex() {
            return index;
        }

        @Override
        public String convertToString() {
            return name();
        }

        @Override
        public String getGuiString(Locale locale) {
            // Does not use locale; reads this column's key from the bundle.
            return bundle.getString(key);
        }

    }
}

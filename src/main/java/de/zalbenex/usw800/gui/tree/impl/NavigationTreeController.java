/*
 * Keeps the navigation tree in step with carriers (Composition) and their units (CompositionUnit),
 * and turns clicks and selections on it into actions. Carrier nodes hang under the hidden root and
 * are looked up through the carrierNodes map; unit nodes hang under the carrier of their unit's
 * current composition and are found by searching that carrier's children. Additions go through
 * insertNodeSorted, which picks the index under LOCK and defers the model insert to the Swing
 * dispatcher, while removals and title changes update the model directly. Mouse events open frames
 * or popup menus, and selecting a carrier selects its status panel unless selectionEnabled is
 * false.
 */
package de.zalbenex.usw800.gui.tree.impl;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.StatusPanel.Status;
import de.zalbenex.usw800.gui.InternalFrameManager;
import de.zalbenex.usw800.gui.menu.CarrierPopupMenuController;
import de.zalbenex.usw800.gui.menu.portpopupmenu.PortPopupMenuController;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.UfxPopupMenuController;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Tree navigation widget.
 */
@Service("NavigationTreeController")
@Scope("singleton")
@Lazy(true)
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
final class NavigationTreeController implements NavigationTree {

    /**
     * Clicks where no path is under the pointer are ignored; the actual handling runs later
     * through the application dispatcher, using the path captured here.
     */
    private class TreeMouseHandler extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent event) {
            Point p = event.getPoint();
            final JTree tree = getTreePanel().getTree();
            final TreePath path = tree.getPathForLocation(p.x, p.y);
            if (path == null || path.getLastPathComponent() == null) {
                return;
            }

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (SwingUtilities.isLeftMouseButton(event)) {
                        // A single left click does nothing. A double-click on a unit opens its
                        // port frame; on a carrier it brings the carrier's frame to front, or
                        // registers it if it is not registered yet.
                        if (event.getClickCount() < 2) {
                            return;
                        }

                        if (path.getLastPathComponent() instanceof UnitNode) {
                            UnitNode node = (UnitNode) (path.getLastPathComponent());
                            CompositionUnit unitController = node.getUnitController();
                            if (unitController != null) {
                                unitController.showPortFrame();
                            }
                        }
                        else if (path.getLastPathComponent() instanceof CarrierNode) {
                            CarrierNode node = (CarrierNode) (path.getLastPathComponent());
                            Composition compositionController = node.getCarrierController();

                            if (InternalFrameManager.getInstance().isRegistered(compositionController)) {
                                InternalFrameManager.getInstance().bringToFront(compositionController);
                            }
                            else {
                                InternalFrameManager.getInstance().register(compositionController);
                            }
                        }
                    }
                    else if (SwingUtilities.isRightMouseButton(event)) {
                        // Selecting the clicked row first makes the right-clicked node the
                        // selection before the popup appears; for a carrier this also fires
                        // TreeSelectionHandler.
                        tree.setSelectionPath(path);

                        if (path.getLastPathComponent() instanceof CarrierNode) {
                            final CarrierNode node = (CarrierNode) path.getLastPathComponent();
                            // Carrier popups depend on keep-alive mode: without it the carrier
                            // menu is shown, with it the ufxPopupMenu.
                            if (!USW800Application.isKeepAliveEnabled()) {
                                carrierPopupMenu.show(node.getCarrierController(), tree, event.getX(), event.getY());
                            }
                            else {
                                ufxPopupMenu.show(node.getCarrierController(), tree, event.getX(), event.getY());
                            }
                        }
                        else if (path.getLastPathComponent() instanceof UnitNode) {
                            final UnitNode node = (UnitNode) path.getLastPathComponent();
                            portPopupMenu.show(node.getUnitController(), tree, event.getX(), event.getY());
                        }
                    }
                }
            };

            USW800Application.getInstance().dispatch(r);
        }
    }

    /**
     * Reacts to the new lead selection only: a carrier row marks that carrier's status panel as
     * selected, units and the root are ignored, and a vetoed selection is dropped silently.
     */
    private class TreeSelectionHandler implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path == null) {
                return;
            }

            if (path.getLastPathComponent() instanceof CarrierNode) {
                if (selectionEnabled) {
                    CarrierNode node = (CarrierNode) path.getLastPathComponent();
                    try {
                        node.getCarrierController().getStatusPanel().setSelected(true);
                    }
                    catch (PropertyVetoException e1) {}
                }
            }
        }
    }

    /**
     * Tree node for one carrier; its composition is fixed at construction and is also the key
     * under which the node is stored in carrierNodes.
     */
    public static class CarrierNode extends StatusTreeNode implements Comparator<Object> {
        private final Composition carrierController;

        public CarrierNode(Composition carrierController, String title, Status status) {
            super(title);
            setStatus(status);
            this.carrierController = carrierController;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return 0;
        }

        public Composition getCarrierController() {
            return carrierController;
        }
    }

    public static class UnitNode extends StatusTreeNode {
        /**
         * Read by the renderer when painting and written by updatePortDirtyFlag; transient keeps
         * it out of the node's serialised form, so a deserialised node gets false.
         */
        private transient volatile boolean dirty = false;

        private final CompositionUnit unitController;

        public UnitNode(CompositionUnit unitController, String title, Status status) {
            super(title);
            setStatus(status);

            this.unitController = unitController;
        }

        public CompositionUnit getUnitController() {
            return unitController;
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }
    }

    /**
     * Serialises the child scan in insertNodeSorted, so concurrent callers compute insert indices
     * one at a time; the model insert itself happens in the dispatched runnable.
     */
    private static final Object LOCK = new Object();

    /**
     * Language-specific text bundle, used for the default title of carriers that have no name.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.usw800"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Holds one entry per added carrier. An entry can exist before its node is in the tree,
     * because insertion is deferred, and the pending insert is skipped if the entry is gone by the
     * time it runs.
     */
    private final Map<Composition, CarrierNode> carrierNodes = new HashMap<Composition, CarrierNode>();

    @Inject
    private CarrierPopupMenuController carrierPopupMenu;

    /**
     * Cleared only during the setSelectionPath call in updateCarrierSelection, which fires
     * TreeSelectionHandler synchronously.
     */
    boolean selectionEnabled = true;

    @Inject
    EnvironmentInfo infoService;

    @Inject
    GeneralPreferences preferencesService;

    /**
     * Built in the field initializer, so its tree already exists when the constructor attaches the
     * listeners.
     */
    private final NavigationTreePanel treePanel = new NavigationTreePanel();

    @Inject
    private PortPopupMenuController portPopupMenu;

    @Inject
    private UfxPopupMenuController ufxPopupMenu;

    /**
     * The handlers only touch the injected popup controllers when an event arrives, after
     * injection has filled them.
     */
    private NavigationTreeController() {
        JTree tree = treePanel.getTree();
        tree.addTreeSelectionListener(new TreeSelectionHandler());
        tree.addMouseListener(new TreeMouseHandler());
    }

    private void insertNodeSorted(final DefaultMutableTreeNode node, final DefaultMutableTreeNode parent,
            final boolean scrollToVisible) {
        synchronized (LOCK) {
            final DefaultTreeModel model = (DefaultTreeModel) treePanel.getTree().getModel();

            // Carriers always go to the end. A unit goes before the first sibling whose port id
            // sorts after its own, or to the end if there is none. Example: siblings with ports 1,
            // 3 and 5 and a new port 4 compare positive against 1 and 3 and negative against 5,
            // giving index 2.
            int insert = -1;
            if (node instanceof UnitNode) {
                UnitNode plugged = (UnitNode) node;
                for (Enumeration<?> iter = parent.children(); iter.hasMoreElements();) {
                    // Every child of a carrier is expected to be a UnitNode for this cast to hold.
                    UnitNode nextNode = (UnitNode) iter.nextElement();
                    if (plugged.getUnitController().getUnitId().comparePortId(nextNode.getUnitController().getUnitId()) < 0) {
                        insert = parent.getIndex(nextNode);
                        break;
                    }
                }
            }
            if (insert < 0) {
                insert = parent.getChildCount();
            }

            final int insertIndex = insert;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // A carrier removed from carrierNodes between scheduling and running is not
                    // inserted, which lets removeCarrier cancel a pending insert.
                    if (node instanceof CarrierNode && !carrierNodes.containsValue(node)) {
                        return;
                    }
                    model.insertNodeInto(node, parent, insertIndex);
                    if (scrollToVisible) {
                        treePanel.getTree().scrollPathToVisible(new TreePath(node.getPath()));
                    }
                }
            };
            SwingDispatcher.dispatch(r);
        }
    }

    @Override
    public void addCarrier(Composition carrierController) {
        // Adding the same composition twice does nothing.
        if (findCarrierNode(carrierController) != null) {
            return;
        }
        String carrierTitle = describeCarrier(carrierController);
        // if we have a carrier without name and serial number an empty Nodetitle will be shown in the Navigate Tree
        // so fill it with a default name
        if (carrierTitle == null || carrierTitle.length() < 1) {
            carrierTitle = bundle.getString("usw800.directConnection");
        }

        // The node is registered in the map before the deferred insert, which checks that
        // membership when it runs.
        CarrierNode carrierNode = new CarrierNode(carrierController, carrierTitle, Status.OK);
        carrierNodes.put(carrierController, carrierNode);

        insertNodeSorted(carrierNode, treePanel.getRootNode(), true);
    }

    @Override
    public void addPort(CompositionUnit unitController, String unitTitle, Status unitStatus) {
        // Units whose current composition has no carrier node are ignored.
        final CarrierNode carrierNode = findCarrierNode(unitController.getCurrentComposition());
        if (carrierNode == null) {
            return;
        }

        // An existing node for the same unit is updated in place with the new title and status
        // instead of being added again.
        UnitNode node = findUnitNode(unitController);
        if (node == null) {
            final UnitNode portNode = new UnitNode(unitController, describeUnit(unitTitle, unitController), unitStatus);
            insertNodeSorted(portNode, carrierNode, true);
        }
        else {
            node.setUserObject(describeUnit(unitTitle, unitController));
            node.setStatus(unitStatus);
        }

        // Any port update also resets the carrier's status to OK. The repaint is needed because
        // changing a node's user object or status fires no model event.
        carrierNode.setStatus(Status.OK);

        getTreePanel().getTree().repaint();
    }

    @Override
    public void removeCarrier(Composition carrierController) {
        CarrierNode node = findCarrierNode(carrierController);
        // A carrier whose node is not attached yet still loses its map entry, which also cancels
        // its pending insert.
        if (node == null || node.getParent() == null) {
            carrierNodes.remove(carrierController);
            return;
        }

        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
        // The index is read before removal, because afterwards the node is no longer a child and
        // getIndex would return -1; nodesRemoved needs the old index.
        int[] indices = new int[] {
                parentNode.getIndex(node)
        };
        final Object[] removedChildren = new Object[] {
                node
        };

        // remove throws IllegalArgumentException when the node is not a child of parentNode; the
        // exception is swallowed and the map entry is still dropped below.
        try {
            parentNode.remove(node);
            treePanel.nodesRemoved(parentNode, indices, removedChildren);

            refresh();
        }
        catch (IllegalArgumentException ignore) {
        }

        carrierNodes.remove(carrierController);

        // Once the last carrier is gone, the root is cleared of any children left and the whole
        // model is reloaded.
        if (carrierNodes.isEmpty()) {
            treePanel.getRootNode().removeAllChildren();
            treePanel.reload2();
        }
    }

    @Override
    public void removePort(CompositionUnit unitController) {
        UnitNode node = findUnitNode(unitController);

        if (node == null || node.getParent() == null) {
            return;
        }

        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
        int[] indices = new int[] {
                parentNode.getIndex(node)
        };
        final Object[] removedChildren = new Object[] {
                node
        };
        parentNode.remove(node);
        treePanel.nodesRemoved(parentNode, indices, removedChildren);

        // Only carrier titles are refreshed here; unit titles keep their text.
        refresh();
    }

    private CarrierNode findCarrierNode(Composition carrierController) {
        return carrierNodes.get(carrierController);
    }

    /**
     * Looks only under the carrier of the unit's current composition, so a unit whose composition
     * changed since it was added is not found.
     */
    private UnitNode findUnitNode(CompositionUnit unitController) {
        CarrierNode carrierNode = findCarrierNode(unitController.getCurrentComposition());
        if (carrierNode == null) {
            return null;
        }
        return searchUnitNode(unitController, carrierNode);
    }

    /**
     * Depth-first search that matches by reference identity of the controller. Non-unit children
     * that have children of their own are searched recursively; unit nodes are not descended into.
     */
    private UnitNode searchUnitNode(final CompositionUnit unitController, final TreeNode branch) {
        for (Enumeration<?> iter = branch.children(); iter.hasMoreElements();) {
            Object branchNode = iter.nextElement();
            if (branchNode instanceof UnitNode) {
                UnitNode node = (UnitNode) branchNode;
                if (node.getUnitController() == unitController) {
                    return node;
                }
            }
            else if (!((TreeNode) branchNode).isLeaf()) {
                UnitNode node = searchUnitNode(unitController, (TreeNode) branchNode);
                if (node != null) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Change the currently selected carrier
     * 
     * @param carrierController the carrier controller
     * @param expand true to let the selection also activate the carrier's panel, else false
     */
    @Override
    public void updateCarrierSelection(Composition carrierController, boolean expand) {
        CarrierNode node = findCarrierNode(carrierController);
        if (node == null) {
            return;
        }

        JTree tree = treePanel.getTree();

        TreePath toBeSelected = new TreePath(node.getPath());
        tree.expandPath(toBeSelected);
        // With expand false, TreeSelectionHandler sees the cleared flag and does not select the
        // carrier's status panel; the flag is set back to true right after.
        selectionEnabled = expand;
        tree.setSelectionPath(toBeSelected);
        selectionEnabled = true;
    }

    @Override
    public void selectPort(CompositionUnit unitController) {
        UnitNode unitNode = findUnitNode(unitController);
        if (unitNode == null) {
            return;
        }
        // The root path is expanded so its carriers are shown, then the unit row is selected;
        // TreeSelectionHandler ignores that selection because it handles carriers only.
        TreePath toBeSelected1 = new TreePath(treePanel.getRootNode().getPath());
        TreePath toBeSelected = new TreePath(unitNode.getPath());
        treePanel.getTree().expandPath(toBeSelected1);
        treePanel.getTree().setSelectionPath(toBeSelected);
    }

    /**
     * @param carrierController the carrier
     * @return a decorated name of the specified carrier
     */
    @Nonnull
    private String describeCarrier(@Nonnull Composition carrierController) {
        StringBuilder name = new StringBuilder();
        name.append(carrierController.getName());

        // The serial suffix appears only in verbose mode and not on UfoNano. Active carriers take
        // the serial from their key; inactive ones take it from getSerialNumber(false), giving
        // "name (serial)".
        if (!infoService.isUfoNano() && preferencesService.isVerboseNavTree()) {
            if (carrierController.isActive()) {
                UswDemultiplexerUniqueKey key = carrierController.getKey();
                // Without a key, or without a serial number in it, the name gets no suffix.
                if (key != null) {
                    if (key.getSerialNumber() != null) {
                        name.append(" (");
                        name.append(key.getSerialNumber().getGuiString(null));
                        name.append(')');
                    }
                }
            }
            else {
                SerialNumber serialNumber = carrierController.getSerialNumber(false);
                if (serialNumber != null) {
                    name.append(" (");
                    name.append(serialNumber.getGuiString(null));
                    name.append(')');
                }
            }

        }
        return name.toString();
    }

    /**
     * @param unit a unit within the carrier controller
     * @return a decorated name of the specified unit
     */
    private String describeUnit(String aName, CompositionUnit unit) {
        // Builds "<html>" + port id + ": " + name + optional config + "</html>". Ids shorter than
        // two characters get a leading &nbsp; so one-digit ids line up with two-digit ones.
        // Example: id "7", name "Foo" and config "X" in verbose mode give "<html>&nbsp;7: Foo
        // (X)</html>"; the renderer strips the html tags again when merging tooltips.
        String portId = unit.getUnitId().getGuiString(null);
        StringBuilder name = new StringBuilder(22);
        name.append("<html>");
        // When infoService.isUfoNano() is true, the title carries no port id prefix.
        if (!infoService.isUfoNano()) {
            if (portId.length() < 2) {
                name.append("&nbsp;");
            }
            name.append(portId);
            name.append(": ");
        }

        name.append(aName);

        // append unit config
        if (preferencesService.isVerboseNavTree()) {
            AbstractChannelUnitController controller = unit.getUnitType();
            if (controller != null) {
                String config = controller.getConfigLabel();
                if (config != null) {
                    name.append(" (");
                    name.append(config);
                    name.append(')');
                }
            }
        }
        name.append("</html>");
        return name.toString();
    }

    @Override
    public Component getComponent() {
        return getTreePanel().getPanel();
    }

    private NavigationTreePanel getTreePanel() {
        return treePanel;
    }

    @Override
    public void refresh() {
        // Rebuilds each carrier title, which can change with the verbose preference or the
        // carrier's active state, and fires nodeChanged so the tree re-measures the row.
        for (Iterator<?> iter = carrierNodes.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
            Composition controller = (Composition) entry.getKey();
            CarrierNode node = (CarrierNode) entry.getValue();
            node.setUserObject(describeCarrier(controller));

            ((DefaultTreeModel) treePanel.getTree().getModel()).nodeChanged(node);
        }
    }

    /**
     * Units without a unit type keep their title; the others are re-titled with the description of
     * the plugin found for their module type.
     */
    private void refreshUnitNode(UnitNode node) {
        final CompositionUnit unit = node.getUnitController();
        if (unit.getUnitType() == null) {
            return;
        }
        ModuleType type = unit.getUnitType().getUnitType();

        final String rawTitle = PluginController.getInstance().findUnit(type, false).getDescription();
        node.setUserObject(describeUnit(rawTitle, unit));

        ((DefaultTreeModel) treePanel.getTree().getModel()).nodeChanged(node);
    }

    /**
     * Walks the subtree depth-first. Only UnitNodes whose status is OK are re-titled, yet the
     * children of every node are visited whatever its status. Each child must be a StatusTreeNode
     * for the cast to hold, which is true for all nodes this class inserts.
     */
    private void refreshNodes(StatusTreeNode node) {
        if (node.getStatus().equals(Status.OK)) {
            if (node instanceof UnitNode) {
                refreshUnitNode((UnitNode) node);
            }
        }

        int count = node.getChildCount();
        for (int i = 0; i < count; ++i) {
            refreshNodes((StatusTreeNode) node.getChildAt(i));
        }
    }

    @Override
    public void updatePortDirtyFlag(CompositionUnit unit, boolean dirty) {
        // The flag is stored on the node and becomes visible only after the repaint, when the
        // renderer picks the dirty icon set.
        CarrierNode carNode = findCarrierNode(unit.getCurrentComposition());
        if (carNode != null) {
            UnitNode uniNode = searchUnitNode(unit, carNode);
            if (uniNode != null) {
                uniNode.setDirty(dirty);
                getTreePanel().getTree().repaint();
            }
        }
    }

    @Override
    public void reloadConfiguration() {
        // Re-titles every OK unit from its plugin description, then repaints.
        refreshNodes(treePanel.getRootNode());
        treePanel.getTree().repaint();
    }
}

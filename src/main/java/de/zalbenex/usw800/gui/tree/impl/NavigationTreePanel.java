/*
 * Builds the Swing parts of the navigation tree: a JXTree with NavigationCellRenderer, angled
 * lines and a hidden StatusTreeNode root, placed in a borderless BorderLayout panel. The two model
 * methods forward change notifications for callers that edit nodes directly rather than through
 * the model.
 */
package de.zalbenex.usw800.gui.tree.impl;

import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.JXTree;

class NavigationTreePanel {
    private JPanel panel;

    private JXTree tree;

    private StatusTreeNode rootNode;

    public NavigationTreePanel() {
        initialize();
    }

    public JPanel getPanel() {
        return panel;
    }

    public JTree getTree() {
        return tree;
    }

    public StatusTreeNode getRootNode() {
        return rootNode;
    }

    private void initialize() {
        tree = new JXTree();
        tree.setCellRenderer(new NavigationCellRenderer());
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setBackground(ColorTheme.lightGrayTextColor());

        panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.setLayout(new BorderLayout());
        panel.add(tree, BorderLayout.CENTER);

        rootNode = new StatusTreeNode("Acme Navigator");
        tree.setModel(new DefaultTreeModel(rootNode));
        tree.setRootVisible(false);

        // Registration makes the tree ask the renderer for tooltips; without it none are shown.
        ToolTipManager.sharedInstance().registerComponent(tree);
    }

    /**
     * Callers remove the nodes first and pass the indices those nodes had before removal.
     */
    public void nodesRemoved(TreeNode parent, int[] childIndices, Object[] children) {
        ((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parent, childIndices, children);
    }

    public void reload2() {
        ((DefaultTreeModel) tree.getModel()).reload();
    }
}

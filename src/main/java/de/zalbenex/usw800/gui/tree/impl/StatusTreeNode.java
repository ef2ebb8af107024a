/*
 * Mutable tree node carrying a status, which stays Error until setStatus is called; the renderer
 * and the controller's refresh read it.
 */
package de.zalbenex.usw800.gui.tree.impl;

import de.zalbenex.usw800.composition.panel.StatusPanel.Status;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node representing an item with an associated status.
 */
class StatusTreeNode extends DefaultMutableTreeNode {
    private Status status = Status.Error;

    public StatusTreeNode(String title) {
        super(title);
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

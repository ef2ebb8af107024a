/*
 * Renders navigation tree rows with a status-dependent icon and builds their tooltips. Each call
 * to getTreeCellRendererComponent picks an icon from NavigationIcons by node kind, carrier route
 * validity, the unit's dirty flag and status, and whether the unit's composition is active. It
 * also records the unit being rendered in selectedUnit. JTree asks this same component for its
 * tooltip right after configuring it for the hovered row, so getToolTipText reads that field and
 * merges the unit's status tooltip with the node text.
 */
package de.zalbenex.usw800.gui.tree.impl;

import de.zalbenex.usw800.composition.panel.StatusPanel.Status;
import de.zalbenex.usw800.gui.tree.impl.NavigationTreeController.CarrierNode;
import de.zalbenex.usw800.gui.tree.impl.NavigationTreeController.UnitNode;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * This class is a implementation to paint the layout of a Tree icons
 */
class NavigationCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Unit node from the latest getTreeCellRendererComponent call, or null for any other row;
     * getToolTipText relies on it matching the row just configured.
     */
    private UnitNode selectedUnit;

    public NavigationCellRenderer() {
        setBackgroundNonSelectionColor(ColorTheme.lightGrayTextColor());
        setBackgroundSelectionColor(ColorTheme.borderTextColor());
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (selectedUnit == null) {
            return getText();
        }

        return decorateTooltip(selectedUnit.getUnitController().getStatusPanel().generateToolTipString(), getText());
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // Sets label text and selection colours; the branches below then replace the icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The parent test runs first, so any node without a parent, a carrier or unit included,
        // gets the root icon.
        if (value instanceof TreeNode && ((TreeNode) value).getParent() == null) {
            setIcon(NavigationIcons.rootIcon);
            selectedUnit = null;
        }
        else if (value instanceof CarrierNode) {
            selectedUnit = null;

            CarrierNode node = (CarrierNode) value;
            if (node.getCarrierController().getRoute().isValid()) {
                setIcon(NavigationIcons.carrierIcon);
            }
            else {
                setIcon(NavigationIcons.extCarrierIcon);
            }
        }
        else if (value instanceof UnitNode) {
            selectedUnit = (UnitNode) value;
            Status unitStatus = selectedUnit.getStatus();

            // Dirty and clean units use parallel icon sets: OK and OK_Warning share one icon,
            // split into a plain and a virtual variant by whether the unit's current composition
            // is active; Warning has its own icon; every other status, Error included, falls to
            // the error icon.
            if (selectedUnit.isDirty()) {
                switch (unitStatus) {
                case OK:
                case OK_Warning:
                    if (selectedUnit.getUnitController().getCurrentComposition().isActive()) {
                        setIcon(NavigationIcons.unitDirtyOkIcon);
                    }
                    else {
                        setIcon(NavigationIcons.unitOkDirtyVirtualIcon);
                    }
                    break;
                case Warning:
                    setIcon(NavigationIcons.unitDirtyWarningIcon);
                    break;
                default:
                    setIcon(NavigationIcons.unitDirtyErrorIcon);
                    break;
                }
            }
            else {
                switch (unitStatus) {
                case OK:
                case OK_Warning:
                    if (selectedUnit.getUnitController().getCurrentComposition().isActive()) {
                        setIcon(NavigationIcons.unitOkIcon);
                    }
                    else {
                        setIcon(NavigationIcons.unitOkVirtualIcon);
                    }
                    break;
                case Warning:
                    setIcon(NavigationIcons.unitWarningIcon);
                    break;
                default:
                    setIcon(NavigationIcons.unitErrorIcon);
                    break;
                }
            }
        }
        else {
            setIcon(NavigationIcons.unitErrorIcon);
            selectedUnit = null;
        }

        // One instance serves every row, which is why each branch resets selectedUnit.
        return this;
    }

    /**
     * Inserts the body of the node text into the status tooltip's HTML table, if it has one.
     * 
     * @param status the status tooltip, may be null
     * @param text the node text
     * @return the tooltip to show
     */
    private String decorateTooltip(String status, String text) {
        if (status == null) {
            return text;
        }

        // The marker is 9 characters long, so index + 9 is the position right after it. Example:
        // status "<table border=0><tr><td><font size=-1>OK</font>..." and text "<html>&nbsp;7:
        // Foo</html>" give "...<font size=-1>&nbsp;7: FooOK</font>...".
        int index = status.indexOf(" size=-1>");
        if (index < 0) {
            // Without the marker, a blank status falls back to the node text and a non-blank one
            // is shown unchanged.
            return status.trim().length() < 1 ? text : status;
        }
        if (status.indexOf("<table border=") < 0) {
            return status;
        }

        StringBuilder buf = new StringBuilder();
        buf.append(status.substring(0, index + 9));
        buf.append(extractHtmlBody(text));
        buf.append(status.substring(index + 9));

        return buf.toString();
    }

    /**
     * Strips the surrounding html tags.
     * 
     * @param text the text
     * @return the content between the html tags, or the text itself if it has none
     */
    private String extractHtmlBody(String text) {
        int start = text.indexOf("<html>");
        int end = text.lastIndexOf("</html>");

        if (start < 0 || end < 0) {
            return text;
        }

        // 6 is the length of "<html>". Example: "<html>&nbsp;7: Foo</html>" gives "&nbsp;7: Foo".
        return text.substring(start + 6, end);
    }
}

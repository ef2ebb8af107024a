/*
 * Internal frame that remembers where it stood when last hidden. When disposed, it tears down its
 * look-and-feel delegates and its child components.
 */
package de.zalbenex.usw800.util.widgets;

import java.awt.Point;

import javax.swing.JInternalFrame;

public class LocationAwareFrame extends JInternalFrame {

    /**
     * Stays null until the first hide, so callers of getLastLocation must handle null.
     */
    private Point lastLocation = null;

    public LocationAwareFrame() {
        // Defaults to an empty title with resizing, closing, maximizing and iconifying all off.
        this("", false, false, false, false);
    }

    public LocationAwareFrame(String title,
            boolean resizable,
            boolean closable,
            boolean maximizable) {
        this(title, resizable, closable, maximizable, false);
    }

    public LocationAwareFrame(String title,
            boolean resizable,
            boolean closable,
            boolean maximizable,
            boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

    @Override
	public void dispose() {
        // Each UI uninstall has a null check and its own try block. A failing delegate therefore
        // does not stop the later steps or the dispose itself.
        if (getDesktopIcon() != null) {
            if (getDesktopIcon().getUI() != null) {
                try {
                    getDesktopIcon().getUI().uninstallUI(getDesktopIcon());
                } catch (Exception e) {
                }
            }
        }

        if (getUI() != null) {
            try {
                getUI().uninstallUI(this);
            } catch (Exception e) {
            }
        }

        if (getRootPane() != null) {
            if (getRootPane().getUI() != null) {
                try {
                    getRootPane().getUI().uninstallUI(getRootPane());
                } catch (Exception e) {
                }
            }
        }

        setUI(null);

        super.dispose();

        // After super.dispose, the root, layered and content panes are emptied so no children stay
        // attached.
        if (getRootPane() != null)
            getRootPane().removeAll();
        if (getLayeredPane() != null)
            getLayeredPane().removeAll();
        if (getContentPane() != null)
            getContentPane().removeAll();
        removeAll();
    }

    public Point getLastLocation() {
        return lastLocation;
    }

    @Override
	public void hide() {
        // The location is read before super.hide, so it is the point where the frame stood while
        // still visible.
        lastLocation = getLocation();
        super.hide();
    }

}

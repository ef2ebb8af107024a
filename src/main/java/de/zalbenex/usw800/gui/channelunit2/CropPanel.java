/*
 * Holds a cropping setting as one off/on combo and four border combos with steps 0 to 5, and shows
 * a small preview that paints black bars for the chosen borders. Callers read and write each value
 * as a byte index through the getter and setter pairs, and attach a listener per combo. The
 * preview keeps no state of its own and reads the combos whenever it paints, so refreshPreview has
 * to be called after a value changes for the drawing to follow. setControlsEnabled switches only
 * the four border combos, and release drops listeners, fields and children once the panel is no
 * longer needed.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.ComboGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with the status and the four border values, plus a preview of the masked area.
 */
public class CropPanel extends JPanel {

    /**
     * Index 0 is the first entry (Module.off) and index 1 the second; getStatus returns this index
     * and the preview compares it with 0.
     */
    private ComboGroup statusCombo;
    private ComboGroup topCombo;
    private ComboGroup leftCombo;
    private ComboGroup bottomCombo;
    private ComboGroup rightCombo;
    private PreviewPanel previewPanel;
    /**
     * Resolved once when the class is loaded, from the language set at that moment, so a later
     * language change does not reach panels created afterwards.
     */
    private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    public CropPanel() {
        super(new GridBagLayout());
        buildLayout();
    }

    private void buildLayout() {
        String[] states = { strings.getString("Module.off"), strings.getString("Module.on") };
        statusCombo = new ComboGroup(strings.getString("extras.jva.status"), "", states);
        statusCombo.removeSuffix();
        statusCombo.setComboWidth(90);
        // Shared by all four border combos, so a border's index equals its number; the preview
        // also derives its step size from this count.
        String[] values = { "0", "1", "2", "3", "4", "5" };
        topCombo = new ComboGroup(strings.getString("extras.jva.top"), "", values);
        topCombo.removeSuffix();
        topCombo.setComboWidth(90);
        leftCombo = new ComboGroup(strings.getString("extras.jva.left"), "", values);
        leftCombo.removeSuffix();
        leftCombo.setComboWidth(90);
        bottomCombo = new ComboGroup(strings.getString("extras.jva.bottom"), "", values);
        bottomCombo.removeSuffix();
        bottomCombo.setComboWidth(90);
        rightCombo = new ComboGroup(strings.getString("extras.jva.right"), "", values);
        rightCombo.removeSuffix();
        rightCombo.setComboWidth(90);
        JLabel previewLabel = new JLabel(strings.getString("extras.jva.preview"));
        previewPanel = new PreviewPanel();

        setBorder(BorderFactory.createTitledBorder(strings.getString("extras.jva.title")));
        add(statusCombo,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(7, 10, 0, 10), 0, 0));
        add(topCombo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 10, 0, 10), 0, 0));
        add(leftCombo,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(8, 10, 0, 10), 0, 0));
        add(bottomCombo,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(8, 10, 0, 10), 0, 0));
        add(rightCombo,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(8, 10, 6, 10), 0, 0));
        add(previewLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(7, 100, 0, 10), 0, 0));
        // Spans rows 1 to 4 so the fixed-size preview sits beside the four border combos; the 100
        // pixel left inset separates it from them.
        add(previewPanel, new GridBagConstraints(1, 1, 1, 4, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 100, 6, 10), 0, 0));
        // The empty filler in row 5 spans both columns and takes all extra width and height
        // through its 1.0 weights, which keeps the combos and the preview at the top left when the
        // panel grows.
        add(new JPanel(),
                new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                		new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Returns the selected index narrowed to a byte; with the two entries this is 0 for off and 1
     * for on.
     */
    public byte getStatus() {
        return (byte)statusCombo.getSelectedIndex();
    }

    /**
     * The value is used as the index to select; the entries cover 0 and 1 here and 0 to 5 for the
     * border setters below.
     */
    public void setStatus(byte value) {
        statusCombo.setSelectedIndexNotify(false, value);
    }

    public byte getTop() {
        return (byte)topCombo.getSelectedIndex();
    }

    public void setTop(byte value) {
        topCombo.setSelectedIndexNotify(false, value);
    }

    public byte getLeft() {
        return (byte)leftCombo.getSelectedIndex();
    }

    public void setLeft(byte value) {
        leftCombo.setSelectedIndexNotify(false, value);
    }

    public byte getBottom() {
        return (byte)bottomCombo.getSelectedIndex();
    }

    public void setBottom(byte value) {
        bottomCombo.setSelectedIndexNotify(false, value);
    }

    public byte getRight() {
        return (byte)rightCombo.getSelectedIndex();
    }

    public void setRight(byte value) {
        rightCombo.setSelectedIndexNotify(false, value);
    }

    /**
     * Hands the listener to the combo's setActionListener; release passes null through these
     * methods to detach each one.
     */
    public void addStatusListener(ActionListener al) {
        statusCombo.setActionListener(al);
    }

    public void addTopListener(ActionListener al) {
        topCombo.setActionListener(al);
    }

    public void addLeftListener(ActionListener al) {
        leftCombo.setActionListener(al);
    }

    public void addBottomListener(ActionListener al) {
        bottomCombo.setActionListener(al);
    }

    public void addRightListener(ActionListener al) {
        rightCombo.setActionListener(al);
    }

    /**
     * Only schedules a repaint; paint then recomputes every bar from the current combo selections.
     */
    public void refreshPreview() {
        previewPanel.repaint();
    }

    /**
     * The status combo is not touched, so its enabled state stays as it was.
     */
    public void setControlsEnabled(boolean enabled) {
        topCombo.setEnabled(enabled);
        leftCombo.setEnabled(enabled);
        bottomCombo.setEnabled(enabled);
        rightCombo.setEnabled(enabled);
    }

    /**
     * Listeners are cleared first because they are detached through the combos, which are nulled
     * right after; from then on no getter, setter or listener method of this panel can be used.
     */
    public void release() {
        addStatusListener(null);
        addTopListener(null);
        addLeftListener(null);
        addBottomListener(null);
        addRightListener(null);
        statusCombo = null;
        topCombo = null;
        leftCombo = null;
        bottomCombo = null;
        rightCombo = null;
        previewPanel = null;
        removeAll();
    }

    /**
     * A white 125 by 100 pixel box with a black line border; minimum, maximum and preferred size
     * are all pinned so GridBagLayout neither stretches nor shrinks it.
     */
    private class PreviewPanel extends JPanel {
        public PreviewPanel() {
            setSize(125, 100);
            setMinimumSize(new Dimension(125, 100));
            setMaximumSize(new Dimension(125, 100));
            setPreferredSize(new Dimension(125, 100));
            setBackground(Color.WHITE);
            setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            // When the status combo is at index 0 only the plain background and border are drawn.
            if ((byte)statusCombo.getSelectedIndex() == 0) return;
            Color tmp = g.getColor();
            g.setColor(Color.BLACK);
            // Pixels per step are half the height divided by the number of steps. With six entries
            // and a height of 100, offset is (1/5) * 50 = 10, so value 5 covers 50 pixels, half of
            // the box.
            double offset = (1.0 / (topCombo.getModel().getSize() - 1)) * (getHeight() / 2.0);

            // top
            int w = (int)(topCombo.getSelectedIndex() * offset);
            g.fillRect(0, 0, getWidth(), w);
            // bottom
            w = (int)(bottomCombo.getSelectedIndex() * offset);
            g.fillRect(0, getHeight() - w, getWidth(), w);
            // left
            w = (int)(leftCombo.getSelectedIndex() * offset);
            // The side bars also use the height-based offset, so on the 125 pixel wide box value 5
            // draws a 50 pixel bar on each side and leaves 25 pixels clear in the middle.
            g.fillRect(0, 0, w, getHeight());
            // right
            w = (int)(rightCombo.getSelectedIndex() * offset);
            g.fillRect(getWidth() - w, 0, w, getHeight());
            // Restores the caller's colour so later painting with the same Graphics is not
            // affected.
            g.setColor(tmp);
        }
    }
}

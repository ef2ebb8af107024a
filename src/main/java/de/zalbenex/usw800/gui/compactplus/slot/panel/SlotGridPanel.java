/*
 * Builds a Swing panel that stacks a given number of RedundancyPanel instances in one column,
 * framed by a left and a right side panel, over a background image tiled from a class-wide image
 * loaded once. The constructor creates the panels, registers the transfer handler of every panel
 * as drop highlight listener on the group, lead and trail views of every panel, and then builds
 * the layout. SlotLayoutPanel holds the three columns and their labels, and LabelBorder draws a
 * translucent rounded frame whose caption, taken from a label, sits in a gap in the bottom edge.
 * The setters rewrite those labels, and after dispose the instance must not be used again.
 */
package de.zalbenex.usw800.gui.compactplus.slot.panel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropHighlightListener;
import de.zalbenex.usw800.gui.compactplus.redundancy.panel.RedundancyPanel;
import de.zalbenex.usw800.gui.compactplus.redundancygroup.RedundancyGroupView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.ImagePainter;

public final class SlotGridPanel extends JXPanel {
    private static final Logger LOG = Logger.getLogger(SlotGridPanel.class);

    /**
     * The bundle name is the fixed prefix with the current language appended, evaluated once at
     * class load, so a later language change does not reach this class.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.ciview" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Shared by all instances; filled once by the static block so that ImagePainter always
     * receives a BufferedImage.
     */
    private static BufferedImage background = null;

    private SlotLayoutPanel slotPanel;
    /**
     * Kept in creation order, so list position equals the slot index; becomes null in dispose.
     */
    private List<RedundancyPanel> slots = new LinkedList<>();

    static {
        Image bg = resources.getImage("views.configpane.background");
        // Any image that is not already a BufferedImage is copied pixel for pixel into a new
        // premultiplied ARGB buffer of the same width and height.
        if (bg instanceof BufferedImage) {
            background = (BufferedImage) bg;
        } else {
            background = new BufferedImage(bg.getWidth(null), bg.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
            background.getGraphics().drawImage(bg, 0, 0, null);
        }
    }

    public SlotGridPanel(int slotCount, int slotheight, int slotwidth, int maximumDigits) {
        super();
        // Indices run from 0 to slotCount - 1; a slotCount of zero or less leaves the list empty,
        // and the layout then shows only the header.
        for (int i = 0; i < slotCount; ++i) {
            ComponentIndex s = new ComponentIndex(new UnsignedInt(i));
            RedundancyPanel rp = new RedundancyPanel(s, slotheight, slotwidth, maximumDigits);
            slots.add(rp);
        }

        // Wires each panel to every panel, itself included: with 3 slots of 2 group views each,
        // addDragListener runs 3 * 2 * 3 = 18 times, and the lead and trail loop adds another 2 *
        // 3 * 3 = 18 registrations. The casts throw ClassCastException here if a transfer handler
        // does not implement DropHighlightListener.
        for (RedundancyPanel rp : getSlots()) {
            for (RedundancyGroupView sv : rp.getSlotViews()) {
                for (RedundancyPanel rp2 : getSlots()) {
                    sv.addDragListener((DropHighlightListener) rp2.getSlotTransferHandler());
                }
            }

            for (RedundancyPanel rp2 : getSlots()) {
                rp.getLeadView().addDragStateListener((DropHighlightListener) rp2.getSlotTransferHandler());
                rp.getTrailView().addDragStateListener((DropHighlightListener) rp2.getSlotTransferHandler());
            }
        }

        // Must come after the slots are created, because populate reads getSlots to place them.
        initLayout();
    }

    /**
     * Null checks make a second call harmless, but afterwards slots and slotPanel are null, so
     * refresh and every label setter throw NullPointerException.
     */
    public void dispose() {
        if (slots != null) {
            for (RedundancyPanel rp : slots) {
                rp.dispose();
            }
            slots.clear();
            slots = null;
        }
        if (slotPanel != null) {
            slotPanel.dispose();
            slotPanel = null;
        }

        removeAll();
    }

    /**
     * Returns the live list, not a copy; changes made by callers affect what refresh and dispose
     * iterate, and after dispose the result is null.
     */
    public List<RedundancyPanel> getSlots() {
        return slots;
    }

    private void initLayout() {
        this.setOpaque(false);
        this.setDoubleBuffered(true);
        this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        // A weight of 1.0 on the single cell gives it all extra space, and since the constraints
        // use no fill, slotPanel keeps its preferred size and stays centred.
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        slotPanel = new SlotLayoutPanel();
        slotPanel.setName("");
        GridBagConstraints matrixGridBagConstraints = new GridBagConstraints();
        matrixGridBagConstraints.gridx = 0;
        matrixGridBagConstraints.gridy = 0;
        add(slotPanel, matrixGridBagConstraints);
        // Passes "Slot" as the initial header; setHeaderText replaces it later.
        slotPanel.populate(getSlots(), "Slot");

        ImagePainter painter = new ImagePainter(background);
        // Repeating in both directions tiles the image over the whole panel whatever its size.
        painter.setVerticalRepeat(true);
        painter.setHorizontalRepeat(true);
        setBackgroundPainter(painter);
    }

    /**
     * Resets all RedundancyPanels in this SlotGridPanel
     */
    public void refresh() {
        for (RedundancyPanel rp : slots) {
            rp.reset();
        }
    }

    /**
     * The x and y labels are in the component tree and repaint themselves, while the border
     * setters below call repaint because their labels only supply text to LabelBorder and are
     * never shown on their own.
     */
    public void setSlotXLabel(String label) {
        slotPanel.slotXLabel.setText(label);
    }

    public void setSlotXBorderText(String label) {
        slotPanel.xBorderLabel.setText(label);
        repaint();
    }

    public void setHeaderText(String label) {
        slotPanel.headerLabel.setText(label);
    }

    public void setSlotYLabel(String label) {
        slotPanel.yLabel.setText(label);
    }

    public void setSlotYBorderText(String label) {
        slotPanel.yBorderLabel.setText(label);
        repaint();
    }

    public void setThirdBorderText(String label) {
        slotPanel.centerBorderLabel.setText(label);
        repaint();
    }

    /**
     * Three columns in one row: xPanel on the left, centerPanel in the middle holding the slots
     * and the header below them, yPanel on the right, each framed by a LabelBorder bound to its
     * own caption label.
     */
    private class SlotLayoutPanel extends JXPanel {
        /**
         * Next free row in centerPanel; populate advances it once per slot and once for the
         * header, so 4 slots leave it at 5.
         */
        int slotCount = 0;

        JXLabel slotXLabel = new JXLabel();
        JXPanel xPanel;
        /**
         * Never added to a container; LabelBorder reads only its text and font.
         */
        JXLabel xBorderLabel = new JXLabel();

        JXPanel centerPanel;
        final JXLabel headerLabel = new JXLabel();

        JXLabel yLabel = new JXLabel();
        JXPanel yPanel;
        JXLabel yBorderLabel = new JXLabel();

        JXLabel centerBorderLabel = new JXLabel();

        public SlotLayoutPanel() {
            super();
            GridBagLayout gbl_slotLayoutPanel = new GridBagLayout();
            this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            this.setOpaque(false);
            this.setLayout(gbl_slotLayoutPanel);

            xPanel = new JXPanel();
            xPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            xPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            xPanel.setLayout(new GridBagLayout());
            // Setting both preferred and minimum size keeps each side panel at least 90 by 90
            // pixels when space is short.
            xPanel.setPreferredSize(new Dimension(90, 90));
            xPanel.setMinimumSize(new Dimension(90, 90));
            xPanel.setOpaque(false);
            xPanel.setBorder(new LabelBorder(xBorderLabel));

            yPanel = new JXPanel();
            yPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            yPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            yPanel.setLayout(new GridBagLayout());
            yPanel.setPreferredSize(new Dimension(90, 90));
            yPanel.setMinimumSize(new Dimension(90, 90));
            yPanel.setOpaque(false);
            yPanel.setBorder(new LabelBorder(yBorderLabel));

            centerPanel = new JXPanel();
            centerPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            centerPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            centerPanel.setOpaque(false);
            centerPanel.setDoubleBuffered(true);

            GridBagLayout gB = new GridBagLayout();
            centerPanel.setLayout(gB);
            centerPanel.setBorder(new LabelBorder(centerBorderLabel));

            GridBagConstraints xGridBagConstraints = new GridBagConstraints();
            xGridBagConstraints.gridx = 0;
            xGridBagConstraints.gridy = 0;
            // Vertical fill stretches the side panels to the height of the row, which the taller
            // centre column usually sets.
            xGridBagConstraints.fill = GridBagConstraints.VERTICAL;
            this.add(xPanel, xGridBagConstraints);

            GridBagConstraints centerGridBagConstraints = new GridBagConstraints();
            centerGridBagConstraints.gridx = 1;
            centerGridBagConstraints.gridy = 0;
            // Leaves a 2-pixel gap between the centre column and each side panel.
            centerGridBagConstraints.insets = new Insets(0, 2, 0, 2);
            centerGridBagConstraints.fill = GridBagConstraints.VERTICAL;
            this.add(centerPanel, centerGridBagConstraints);

            GridBagConstraints yGridBagConstraints = new GridBagConstraints();
            yGridBagConstraints.gridx = 2;
            yGridBagConstraints.gridy = 0;
            yGridBagConstraints.fill = GridBagConstraints.VERTICAL;
            this.add(yPanel, yGridBagConstraints);

        }

        /**
         * Borders are removed before the labels are nulled, because paintBorder reads the
         * enclosing yBorderLabel and would otherwise fail on a later paint.
         */
        public void dispose() {
            if (xPanel != null) {
                xPanel.setBorder(null);
                xPanel = null;
            }
            if (yPanel != null) {
                yPanel.setBorder(null);
                yPanel = null;
            }
            if (centerPanel != null) {
                centerPanel.setBorder(null);
            }

            slotXLabel = null;
            xBorderLabel = null;

            yLabel = null;
            yBorderLabel = null;

            centerBorderLabel = null;

            removeAll();
        }

        /**
         * Each slot goes to column 0 at row slotCount with 3 pixels of internal padding, and the
         * header takes the row after the last slot: for 4 slots rows 0 to 3 hold the slots and row
         * 4 the header. Calling it again would continue at the current row count.
         */
        private void populate(List<RedundancyPanel> slots, String headerText) {
            for (RedundancyPanel s : slots) {
                GridBagConstraints slotPanelGBC = new GridBagConstraints();
                slotPanelGBC.gridx = 0;
                slotPanelGBC.gridy = slotCount++;
                slotPanelGBC.ipadx = 3;
                slotPanelGBC.ipady = 3;
                slotPanelGBC.weightx = 0;
                slotPanelGBC.weighty = 0;
                centerPanel.add(s, slotPanelGBC);
            }
            GridBagConstraints matrixPanelGBC = new GridBagConstraints();
            matrixPanelGBC.gridx = 0;
            matrixPanelGBC.gridy = slotCount++;
            matrixPanelGBC.weightx = 0;
            matrixPanelGBC.weighty = 0;
            matrixPanelGBC.insets = new Insets(5, 5, 5, 5);

            headerLabel.setText(headerText);
            headerLabel.setForeground(Color.WHITE);

            slotXLabel.setText("Slot X");
            slotXLabel.setForeground(Color.WHITE);
            yLabel.setText("Slot Y");
            yLabel.setForeground(Color.WHITE);

            centerPanel.add(headerLabel, matrixPanelGBC);

            GridBagConstraints xConstraints = new GridBagConstraints();
            xConstraints.gridx = 0;
            xConstraints.gridy = 0;
            xConstraints.weighty = 1.0;
            // Fill BOTH with weighty 1.0 lets the wrapper fill the side panel's height, so the
            // label placed SOUTH sits at its bottom; the same constraints are reused for yPanel.
            xConstraints.fill = GridBagConstraints.BOTH;
            xConstraints.insets = new Insets(5, 5, 5, 5);

            JXPanel xLabelPanel = new JXPanel();
            xLabelPanel.setOpaque(false);
            xLabelPanel.setLayout(new BorderLayout(0, 0));
            xLabelPanel.add(BorderLayout.SOUTH, slotXLabel);
            xPanel.add(xLabelPanel, xConstraints);

            JXPanel yLabelPanel = new JXPanel();
            yLabelPanel.setOpaque(false);
            yLabelPanel.setLayout(new BorderLayout(0, 0));
            yLabelPanel.add(BorderLayout.SOUTH, yLabel);
            yPanel.add(yLabelPanel, xConstraints);
        }

        /**
         * Rounded 1-pixel frame whose caption is drawn into a gap at the left of the bottom edge.
         */
        private final class LabelBorder extends LineBorder {
            private final JXLabel label;

            LabelBorder(JXLabel label) {
                // The int arguments widen to floats, so this resolves to the float constructor and
                // gives white at 20 percent opacity.
                super(new Color(1, 1, 1, 0.2f), 1, true);
                this.label = label;
            }

            @Override
            public Insets getBorderInsets(Component component, Insets insets) {
                // Reserves room below the frame for the caption: a font height of 16 gives an
                // offset of 8 and a bottom inset of 18.
                int offset = label.getFontMetrics(label.getFont()).getHeight() / 2;
                return new Insets(5, 5, 10 + offset, 5);
            }

            @Override
            public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
                // Float constructor, so this is black at 25 percent opacity, used as the
                // translucent fill.
                Color backgroundColor = new Color(0, 0, 0, 0.25f);

                // Nothing is painted when thickness is zero, the graphics is not a Graphics2D, or
                // the caption text is empty.
                if (thickness > 0 && g instanceof Graphics2D) {
                    Graphics2D g2d = (Graphics2D) g;
                    Color oldColor = g2d.getColor();
                    Object oldRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
                    Object oldAntialiasingHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

                    try {
                        FontRenderContext frc = g2d.getFontRenderContext();

                        if (!label.getText().isEmpty()) {
                            TextLayout txt = new TextLayout(label.getText(), label.getFont(), frc);
                            // Half the text height lifts the bottom edge so it runs through the
                            // middle of the caption: text bounds of 40 by 10 give an offset of 5
                            // and a width of 46, so the bottom line starts at x = 55.
                            double adjustedHeight = txt.getBounds().getHeight() / 2;
                            int arcSize = 16;
                            int border = arcSize / 2;
                            int textOffset = 3;
                            int borderMargin = 9;
                            int calculatedWidth = (int) txt.getBounds().getWidth() + textOffset * 2;

                            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                            g2d.setColor(backgroundColor);
                            // The corner diameter is 2 * 8 = 16, and the straight edges start 9
                            // pixels in, just past each arc's end.
                            g2d.fillRoundRect(x, y, width - 1, height - 1 - (int) adjustedHeight, 2 * border, 2 * border);

                            g2d.setColor(lineColor);
                            g2d.drawArc(width - 1 - 2 * border, y, 2 * border, 2 * border, 0, 90);
                            g2d.drawArc(x, y, 2 * border, 2 * border, 90, 90);
                            g2d.drawArc(x, height - 1 - 2 * border - (int) adjustedHeight, 2 * border, 2 * border, 180, 90);
                            g2d.drawArc(width - 1 - 2 * border, height - 1 - 2 * border - (int) adjustedHeight, 2 * border, 2 * border, 270, 90);

                            // The straight edges use 0 and width - 1 directly, so they meet the
                            // arcs only when x and y are 0.
                            g2d.drawLine(borderMargin, 0, width - 1 - borderMargin, 0);
                            g2d.drawLine(0, height - 1 - (int) adjustedHeight - borderMargin, 0, borderMargin);
                            g2d.drawLine(width - 1, height - 1 - (int) adjustedHeight - borderMargin, width - 1, borderMargin);
                            g2d.drawLine(borderMargin + calculatedWidth, height - 1 - (int) adjustedHeight, width - 1 - borderMargin, height - 1 - (int) adjustedHeight);

                            // Every LabelBorder draws its caption in yBorderLabel's font,
                            // whichever label supplied the text.
                            g2d.setFont(yBorderLabel.getFont());
                            g2d.setColor(Color.WHITE);
                            // The baseline sits on the bottom pixel row, textOffset pixels after
                            // the margin, inside the gap left in the bottom edge.
                            g2d.drawString(label.getText(), borderMargin + textOffset, height - 1);
                        }
                    } finally {
                        // Restores the colour and both rendering hints even if text layout throws,
                        // so later painting on the shared Graphics is unaffected.
                        g2d.setColor(oldColor);
                        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldRenderingHint);
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasingHint);
                    }
                }
            }
        }
    }
}

/*
 * Shows one module slot on the carrier view as an image panel above a send/receive indicator, with
 * the slot's hit area cut to a mask image. setActive stores selected, which decides whether the
 * slot paints a module with its caption or the empty-port image. setSelected and setBordered
 * choose the pressed or normal selection overlay drawn on top. While selected, every hit test on
 * the slot panel rebuilds the tooltip from the channel unit and the port controller's state, and
 * createToolTip reads the flag this leaves behind. The shared images load once in the static
 * block.
 */
package de.zalbenex.usw800.composition.view.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.InfoPanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.widgets.ImageUtil;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

/**
 * A generic class to indicate module ports (of the USW800) on the carrier view.
 */
public class PortSlot extends InfoPanel {

    private static final Logger logger = Logger.getLogger(PortSlot.class);
    /**
     * Localised access to the UI resources.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    private static final LocalizedResources commBundle = LocalizedResources.getInstance("resource.i18n.comm"
            + LanguagePrefs.getInstance().getLanguage());
    private static Image emptyImage;
    private static Image selectionMaskSource;
    /**
     * A graphical mask used to detect if a pixel belongs to the module in the slot. The color components of this image will only be evaluated.
     */
    private static BufferedImage selectionMask;
    private static Image selectionImage;
    private static Image pressedSelectionImage;
    private static Image unknownTypeImage;
    private static Image unknownGapImage;
    /**
     * Text drawn into the slot when a module is shown; set by setCaption and cleared by cleanup.
     */
    private String caption;
    /**
     * When set, replaces both the module image and the empty-port image, but not the
     * unknown-module image.
     */
    private Image customImage = null;
    private final Image unknownModuleImage;
    private final Image emptyPortImage;
    /**
     * Written by generateToolTipString and read by createToolTip, so it describes the most recent
     * tooltip text.
     */
    private boolean tooltipHasContent = false;
    private SlotIndicator indicator;
    /**
     * Set by setActive; true makes the slot paint a module and makes each hit test refresh the
     * tooltip.
     */
    private boolean selected = false;
    private JXPanel slotPanel;
    private ModuleType moduleType = ModuleType.NONE;
    /**
     * The backing controller.
     */
    private final CompositionUnit portController;
    /**
     * The current indicator status.
     */
    private StatusPanel.Status status = StatusPanel.Status.OK;
    /**
     * Set by setSelected; picks the pressed overlay over the normal one when the selection is
     * visible.
     */
    private boolean pressed = false;
    /**
     * Set by setBordered; a selection overlay is drawn only when this is true.
     */
    private volatile boolean selectionVisible = false;
    private final Image slotSelectionImage;
    private final Image slotPressedImage;
    private final Image slotUnknownGapImage;
    private static Image moduleImage;
    private static Image gapImage;

    static {
        try {
            unknownTypeImage = bundle.getImage("nano.portview.slot.unkownmoduletype");
            moduleImage = bundle.getImage("nano.portview.slot.module");
            emptyImage = bundle.getImage("nano.portview.empty");
            selectionImage = bundle.getImage("nano.portview.slot.selection");
            pressedSelectionImage = bundle.getImage("nano.portview.slot.selection.pressed");
            selectionMaskSource = bundle.getImage("nano.portview.slot.selectionmask");
            gapImage = bundle.getImage("nano.portview.caption.gap.normal");
            unknownGapImage = bundle.getImage("nano.portview.caption.gap.unknown");

            // The tracker blocks until these six images are loaded, so their widths and heights
            // are known when the constructor sizes the slot panel; the mask source and
            // unknown-type image are not tracked.
            MediaTracker imageTracker = new MediaTracker(USW800Frame.getInstance());
            imageTracker.addImage(moduleImage, 0);
            imageTracker.addImage(emptyImage, 1);
            imageTracker.addImage(selectionImage, 2);
            imageTracker.addImage(pressedSelectionImage, 3);
            imageTracker.addImage(gapImage, 4);
            imageTracker.addImage(unknownGapImage, 5);
            imageTracker.waitForAll();
            // The mask becomes a BufferedImage so contains can read single pixels with getRGB.
            selectionMask = ImageUtil.toBufferedImage(selectionMaskSource);
        } catch (Exception e) {
            // On failure the images not yet assigned stay null; a null emptyImage makes the
            // constructor throw when it reads its size.
            logger.error("PortView.<static>: " + e.getMessage(), e);
        }
    }

    public PortSlot(CompositionUnit controller) {
        super();
        this.portController = controller;
        // Each instance keeps its own references to the shared images loaded above.
        emptyPortImage = emptyImage;
        slotSelectionImage = selectionImage;
        slotPressedImage = pressedSelectionImage;
        unknownModuleImage = unknownTypeImage;
        slotUnknownGapImage = unknownGapImage;
        setLayout(new BorderLayout(0, 0));
        setDoubleBuffered(true);
        setOpaque(false);
        indicator = new SlotIndicator();
        indicator.setDoubleBuffered(true);
        indicator.setOpaque(false);
        indicator.setLayout(new BorderLayout(0, 0));

        slotPanel = new SlotImagePanel();
        slotPanel.setLayout(new BorderLayout(0, 0));
        slotPanel.setDoubleBuffered(true);
        slotPanel.setOpaque(false);
        // The slot panel takes the size of the empty-port image, and the minimum equals it so
        // layouts do not shrink it; the other images are drawn at (0, 0) over the same area.
        slotPanel.setPreferredSize(new Dimension(emptyPortImage.getWidth(null), emptyPortImage.getHeight(null)));
        slotPanel.setMinimumSize(slotPanel.getPreferredSize());
        JXPanel slotPanelWrapper = new JXPanel();
        slotPanelWrapper.setOpaque(false);
        slotPanelWrapper.setDoubleBuffered(true);
        slotPanelWrapper.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        slotPanelWrapper.add(slotPanel);

        add(slotPanelWrapper, BorderLayout.CENTER);
        JXPanel indicatorPanel = new JXPanel();
        indicatorPanel.setOpaque(false);
        indicatorPanel.setDoubleBuffered(true);
        indicatorPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        indicatorPanel.add(indicator);

        add(indicatorPanel, BorderLayout.SOUTH);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Listeners attach to the slot panel only, so clicks on the indicator reach none of them.
        slotPanel.addMouseListener(l);
    }

    /**
     * Delegates to the masked shape of the slot. After cleanup slotPanel is null, so the exception
     * is logged and nothing counts as a hit.
     */
    @Override
    public boolean contains(int x, int y) {
        try {
            return slotPanel.contains(x - slotPanel.getX(), y - slotPanel.getY());
        } catch (Exception e) {
            logger.warn(e);
            return false;
        }
    }

    /**
     * Relies on the flag set by the latest generateToolTipString call, so an empty tooltip shows no border.
     */
    @Override
    public JToolTip createToolTip() {
        JToolTip tip = super.createToolTip();
        if (!tooltipHasContent) {
            tip.setBorder(null);
        }
        return tip;
    }

    /**
     * After this, indicator is null, so setActive, setReceiveActive, setSendActive and getContentSize
     * throw. contains returns false.
     */
    @Override
    public void cleanup() {
        ToolTipManager.sharedInstance().unregisterComponent(this);
        removeAll();
        setLayout(null);
        setBorder(null);
        setPreferredSize(null);
        caption = null;
        customImage = null;
        slotPanel = null;
        indicator = null;
        setBordered(false);
    }

    @Override
    public void setActive(boolean b) {
        // Send and receive lights are switched off on every state change; setStatus here only
        // stores the status, so the indicator shows none.
        selected = b;
        indicator.setSending(false);
        indicator.setReceiving(false);
        setStatus(status);
        repaint();
    }

    @Override
    public void setReceiveActive(boolean on) {
        indicator.setReceiving(on);
    }

    @Override
    public void setSendActive(boolean b) {
        indicator.setSending(b);
    }

    @Override
    public String generateToolTipString() {
        try {
            // The channel unit is found by the carrier's route and this port's unit id. With no
            // unit, or one of type NONE, textLines stays null and the method returns an empty
            // string.
            ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(
                    portController.getCurrentComposition().getRoute(),
                    portController.getUnitId());
            int columns = 2;
            String[] textLines = null;
            if (channelUnit != null && !channelUnit.getType().equals(ModuleType.NONE)) {
                // A running port lists its unit type's error texts in that type's column count,
                // falling back to the unit name when there are none. A stopped port shows its name
                // only if the composition is active, otherwise the localized new-port text.
                if (portController.isRunning()) {
                    columns = portController.getUnitType().getColumnCount();
                    textLines = portController.getUnitType().getErrorTexts();
                    if (textLines == null) {
                        textLines = new String[]{channelUnit.getName()};
                    }
                } else if (channelUnit != null && portController.getCurrentComposition().isActive()) {
                    textLines = new String[]{channelUnit.getName()};
                } else {
                    textLines = new String[]{bundle.getString("portview.new.tooltip")};
                }
            }
            if (textLines == null) {
                tooltipHasContent = false;
                return "";
            } else {
                StringBuilder sb = new StringBuilder(100);
                sb.append("<html><font face=\"Arial,Helvetica\" size=-1>");
                // A single line is written as is, with a null line written as a space; more lines
                // go into a table.
                if (textLines.length == 1) {
                    sb.append(textLines[0] == null ? " " : textLines[0]);
                } else {
                    // Lay the lines out as a table with the given number of columns
                    sb.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");
                    int rows = (textLines.length + columns - 1) / columns;
                    int index = 0;
                    for (int i = 0; i < rows; i++) {
                        sb.append("<tr><td>");
                        // The first cell of row i is at index i times columns, which the
                        // rounded-up row count keeps inside the array.
                        sb.append(textLines[index] == null ? " " : textLines[index]);
                        index++;
                        for (int j = 0; j < columns - 1; j++) {
                            // Cells after the first begin with a non-breaking space as padding;
                            // indexes past the end leave the cell empty.
                            sb.append("</td><td>&nbsp;");
                            if (index < textLines.length) {
                                if (textLines[index] == null) {
                                } else {
                                    sb.append(textLines[index]);
                                }
                            }
                            index++;
                        }
                        sb.append("</td></tr>");
                    }
                    sb.append("</table>");
                }
                sb.append("</font></html>");
                tooltipHasContent = true;
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure, including a null controller or composition, logs what context is still
            // reachable and yields an empty tooltip without a border.
            logger.error("PortView.generateToolTipString(...): Generation of tooltip failed!", e);
            if (portController == null) {
                logger.error("PortView.generateToolTipString(...): Port controller is no longer available!");
            } else {
                if (portController.getCurrentComposition() == null) {
                    logger.error("PortView.generateToolTipString(...): Carrier controller is no longer available!");
                } else {
                    logger.error("PortView.generateToolTipString(...): Carrier = " + portController.getCurrentComposition().getRoute());
                }
                logger.error("PortView.generateToolTipString(...): Port = " + portController.getUnitId());
            }
            tooltipHasContent = false;
            return "";
        }
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    @Override
    public StatusPanel.Status getStatus() {
        return status;
    }

    @Override
    public Dimension getContentSize() {
        return indicator.getPreferredSize();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isActive() {
        return selected;
    }

    private boolean isPressed() {
        return pressed;
    }

    public boolean isSelectionVisible() {
        return selectionVisible;
    }

    @Override
    public synchronized void removeMouseListener(MouseListener l) {
        slotPanel.removeMouseListener(l);
    }

    @Override
    public void setCustomImage(Image customImage) {
        this.customImage = customImage;
    }

    @Override
    public void setModuleType(ModuleType type) {
        // Null becomes NONE, so the paint code can call isLegacy without a null check.
        moduleType = type != null ? type : ModuleType.NONE;
    }

    @Override
    public void setCaption(String text) {
        caption = text;
        repaint();
    }

    @Override
    public void setStatus(StatusPanel.Status newStatus) {
        // Only stored; nothing here repaints or changes the indicator.
        status = newStatus;
    }

    @Override
    public void setSelected(boolean selected) {
        // Sets the pressed flag, not selected.
        pressed = selected;
        repaint();
    }

    @Override
    public void setBordered(boolean bordered) {
        // Sets the overlay flag; cleanup calls this too, which works after teardown because it
        // only touches a flag and repaints.
        selectionVisible = bordered;
        repaint();
    }

    private class SlotImagePanel extends JXPanel {

        @Override
        public boolean contains(int x, int y) {
            // Points outside the panel bounds never reach the mask test.
            if (!super.contains(x, y)) {
                return false;
            }
            boolean inShape = true;
            if (selectionMask != null) {
                // A point is in the shape when the red component of its mask pixel, bits 16 to 23
                // of the ARGB value, is nonzero; points beyond the mask's width or height are
                // outside. Without a mask the whole rectangle counts.
                inShape = (x < selectionMask.getWidth() && y < selectionMask.getHeight()) && (((selectionMask.getRGB(x, y) >> 16) & 0xff) != 0);
            }
            if (selected) {
                // Hit tests run as the mouse moves, so the tooltip text is rebuilt here from
                // current state each time; an unselected slot keeps its previous text.
                setToolTipText(generateToolTipString());
            }
            return inShape;
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (selected) {
                // Legacy modules draw the custom or module image with a left-aligned caption;
                // other types draw the unknown-module image with a centred caption.
                if (getModuleType().isLegacy()) {
                    g.drawImage((customImage != null) ? customImage : moduleImage, 0, 0, null);
                    // The caption is anchored at x equal to the gap image's width and at the gap
                    // image's height above the bottom edge, with no rotation.
                    RotatedText.drawRotated(
                            Font.decode("Dialog"),
                            caption,
                            Color.BLACK, RotatedText.TextAlignment.LEFT_CENTER,
                            (Graphics2D) g,
                            gapImage.getWidth(null),
                            getSize().height - gapImage.getHeight(null),
                            0
                    );
                } else {
                    g.drawImage(unknownModuleImage, 0, 0, this);
                    // Centred at half the panel width, at the unknown gap image's height above the
                    // bottom edge.
                    RotatedText.drawRotated(
                            Font.decode("Dialog"),
                            caption,
                            Color.black, RotatedText.TextAlignment.CENTER,
                            (Graphics2D) g,
                            getSize().width / 2f,
                            getSize().height - slotUnknownGapImage.getHeight(null),
                            0
                    );
                }
            } else {
                g.drawImage(customImage != null ? customImage : emptyPortImage, 0, 0, null);
            }
            // The selection overlay is drawn last, over the module or empty-port image.
            if (isSelectionVisible()) {
                if (isPressed()) {
                    g.drawImage(slotPressedImage, 0, 0, null);
                } else {
                    g.drawImage(slotSelectionImage, 0, 0, null);
                }
            }
        }
    }
}

package de.zalbenex.usw800.composition.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.InfoPanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.plugins.PluginController;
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
 * Implements the fixed view component used for an USW800 port in any kind of status it may have.
 */
public class PortView extends InfoPanel {
    /**
     * The class logger.
     */
    private static final Logger logger = Logger.getLogger(PortView.class);
    /**
     * Holds the resources to be used by this class.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
        + LanguagePrefs.getInstance().getLanguage());
    /**
     * Holds the localized resources from the comm package to be used within this class.
     */
    private static final LocalizedResources commResources = LocalizedResources.getInstance("resource.i18n.comm"
        + LanguagePrefs.getInstance().getLanguage());
    /**
     * These images are static, so every instance shares them and they are loaded once in the
     * static block below. If loading fails they stay null, and the constructor needs
     * emptyHalfSizeLeftImage or emptyImage to be set.
     */
    private static Image captionGapNormalImage;
    /**
     * Holds the caption for the port view.
     */
    private String caption;
    private static Image emptyHalfSizeLeftImage;
    private static Image emptyImage;
    private static Image halfSizedSelectionImage;
    private static Image halfSizedSelectionMaskImage;
    private static Image halfSizedSelectionPressedImage;
    private Image customImage = null;

    /**
     * Draws the slot and does the shaped hit test. As an inner class it reads the outer view's
     * active, caption, maskImage and image fields directly.
     */
    private class SlotPanel extends JXPanel {
        @Override
        public boolean contains(int x, int y) {
            // The bounds check runs first so getRGB never gets a negative coordinate. The width
            // and height checks below cover a panel larger than the mask, where
            // BufferedImage.getRGB would throw.
            if (!super.contains(x, y))
                return false;
            // Only the red byte of each mask pixel counts. 0xFF3A0000 >> 16 & 0xFF gives 0x3A, so
            // the point is inside. 0xFF00FF00 gives 0, so it is outside. Without a mask the whole
            // rectangle is a hit.
            boolean insideShape = true;
            // Only points on the red channel of the mask belong to the slot
            if (maskImage != null)
                insideShape =
                    (x < maskImage.getWidth() && y < maskImage.getHeight() && (maskImage.getRGB(x, y) >> 16 & 0xFF) != 0);
            // Each hit test on an active slot rebuilds the tooltip text, so it follows the current
            // port settings. An inactive slot keeps whatever text was last set.
            if (active)
                setToolTipText(generateToolTipString());
            return insideShape;
        }

        /*
         * (non-Javadoc)
         * @see org.jdesktop.swingx.JXPanel#paintComponent(java.awt.Graphics)
         */
        @Override
        protected void paintComponent(Graphics g) {
            /*
             * NOTE: Pay attention to painting order! First empty (or activated) slot will be painted, then text, then
             * selection...
             */
            if (active) {
                // Legacy captions start at the width of the normal caption gap. UFO and other
                // types centre the caption horizontally.
                if (getPortType().isLegacy()) {
                    // A custom image replaces the default for legacy, UFO and empty slots. Other
                    // active types always draw slotImage.
                    Image toUseImage = customImage != null ? customImage : legacySlotImage;
                    g.drawImage(toUseImage, 0, 0, null);
                    RotatedText.drawRotated(Font.decode("Dialog"), caption, Color.BLACK,
                        RotatedText.TextAlignment.LEFT_CENTER, (Graphics2D) g,
                        captionGapNormalImage.getWidth(null),
                        getSize().height - captionGapNormalImage.getHeight(null), -90);
                } else if (getPortType().isUfo()) {
                    /*
                     * NOTE: UFO modules is drawn differently, if they have a plugin registered. In that case don't draw
                     * a caption at all.
                     */
                    Image toUseImage = customImage != null ? customImage : slotImage;
                    g.drawImage(toUseImage, 0, 0, null);
                    // A UFO port with a unit registered in PluginController gets no caption.
                    if (!PluginController.getInstance().hasUnit(getPortType())) {
                        RotatedText.drawRotated(Font.decode("Dialog"), caption, Color.black,
                            RotatedText.TextAlignment.LEFT_CENTER, (Graphics2D) g, getSize().width / 2.0f,
                            getSize().height - captionGapImage.getHeight(null), -90);
                    }
                } else {
                    // The caption is offset from the bottom by the height of captionGapImage,
                    // which the constructor chooses per layout.
                    g.drawImage(slotImage, 0, 0, null);
                    RotatedText.drawRotated(Font.decode("Dialog"), caption, Color.black,
                        RotatedText.TextAlignment.LEFT_CENTER, (Graphics2D) g, getSize().width / 2.0f,
                        getSize().height - captionGapImage.getHeight(null), -90);
                }
            } else {
                Image toUseImage = customImage != null ? customImage : emptySlotImage;
                g.drawImage(toUseImage, 0, 0, null);
            }
            // Overlays come last so they cover the slot and caption. Selection decides whether an
            // overlay is drawn; highlighting swaps it for the pressed variant.
            if (isSelected()) {
                if (isHighlighted()) {
                    g.drawImage(pressedImage, 0, 0, null);
                } else {
                    g.drawImage(selectedImage, 0, 0, null);
                }
            }
        }
    }

    private static Image legacySlotImage;
    private static Image selectionImage;
    private static Image selectionPressedImage;
    private static Image captionGapUnknownHalfSizedImage;
    private static Image captionGapUnknownImage;
    private static Image unknownModuleImage;
    private Image slotImage;
    private final Image emptySlotImage;
    // note: is true while the last generated tooltip was not empty
    private boolean tooltipPresent = false;
    private PortLedPanel ledPanel;
    private boolean active = false;
    private JXPanel contentPanel;
    private ModuleType portType = ModuleType.NONE;
    private final CompositionUnit controller;
    private StatusPanel.Status status = StatusPanel.Status.OK;
    private boolean highlighted = false;
    private volatile boolean selected = false;
    private final Image selectedImage;
    private BufferedImage maskImage = null;
    private final Image pressedImage;
    private Image captionGapImage;

    static {
        // Any failure here is only logged, so the class still loads with some images left null.
        // waitForAll blocks until every tracked image has finished or errored.
        // Image.getWidth/getHeight return -1 until the size is known. The tracker IDs only group
        // images; waitForAll ignores them.
        try {
            captionGapUnknownHalfSizedImage = resources.getImage("portview.caption.gap.unknown.halfsized");
            emptyHalfSizeLeftImage = resources.getImage("portview.empty.halfsize.left");
            unknownModuleImage = resources.getImage("portview.slot.unkownmoduletype");
            legacySlotImage = resources.getImage("portview.slot.legacy");
            emptyImage = resources.getImage("portview.empty");
            selectionImage = resources.getImage("portview.slot.selection");
            selectionPressedImage = resources.getImage("portview.slot.selection.pressed");
            halfSizedSelectionImage = resources.getImage("portview.halfsizedslot.selection");
            halfSizedSelectionPressedImage = resources.getImage("portview.halfsizedslot.selection.pressed");
            halfSizedSelectionMaskImage = resources.getImage("portview.halfsizedslot.selection.mask");
            captionGapNormalImage = resources.getImage("portview.caption.gap.normal");
            captionGapUnknownImage = resources.getImage("portview.caption.gap.unknown");
            MediaTracker mt = new MediaTracker(USW800Frame.getInstance());
            mt.addImage(legacySlotImage, 0);
            mt.addImage(emptyImage, 1);
            mt.addImage(selectionImage, 2);
            mt.addImage(selectionPressedImage, 3);
            mt.addImage(captionGapNormalImage, 13);
            mt.addImage(captionGapUnknownImage, 14);
            mt.addImage(emptyHalfSizeLeftImage, 15);
            mt.addImage(halfSizedSelectionImage, 16);
            mt.addImage(halfSizedSelectionPressedImage, 17);
            mt.addImage(halfSizedSelectionMaskImage, 18);
            mt.waitForAll();
        } catch (Exception e) {
            logger.error("PortView.<static>: " + e.getMessage(), e);
        }
    }

    /**
     * Standard ctor.
     * 
     * @param controller
     *            The controller used for this port view.
     */
    public PortView(CompositionUnit controller) {
        this.controller = controller;
        // isHalfSize picks the half-size image set with a shaped mask. Otherwise the full-size set
        // is used with no mask, so the hit test is the plain rectangle.
        if (controller.isHalfSize()) {
            emptySlotImage = emptyHalfSizeLeftImage;
            selectedImage = halfSizedSelectionImage;
            pressedImage = halfSizedSelectionPressedImage;
            maskImage = ImageUtil.toBufferedImage(halfSizedSelectionMaskImage);
            slotImage = emptyHalfSizeLeftImage;
            captionGapImage = captionGapUnknownHalfSizedImage;
        } else {
            emptySlotImage = emptyImage;
            selectedImage = selectionImage;
            pressedImage = selectionPressedImage;
            maskImage = null;
            slotImage = unknownModuleImage;
            captionGapImage = captionGapUnknownImage;
        }
        setLayout(new BorderLayout(0, 0));
        setDoubleBuffered(true);
        setOpaque(false);
        ledPanel = new PortLedPanel();
        ledPanel.setDoubleBuffered(true);
        ledPanel.setOpaque(false);
        ledPanel.setLayout(new BorderLayout(0, 0));
        contentPanel = new SlotPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.setDoubleBuffered(true);
        contentPanel.setOpaque(false);
        // The slot's size comes from the empty-slot image, so it depends on the static block
        // having finished loading.
        contentPanel.setPreferredSize(new Dimension(emptySlotImage.getWidth(null), emptySlotImage.getHeight(null)));
        contentPanel.setMinimumSize(contentPanel.getPreferredSize());
        JXPanel upperPanel = new JXPanel();
        upperPanel.setOpaque(false);
        upperPanel.setDoubleBuffered(true);
        upperPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        upperPanel.add(ledPanel);
        add(upperPanel, BorderLayout.NORTH);
        JXPanel slotPanel = new JXPanel();
        slotPanel.setOpaque(false);
        slotPanel.setDoubleBuffered(true);
        slotPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        slotPanel.add(contentPanel);
        add(contentPanel, BorderLayout.CENTER);
        // The ToolTipManager only shows tooltips for registered components. dispose unregisters
        // this view again.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Listeners are attached to the slot panel, so events carry its source and coordinates.
        // removeMouseListener mirrors this, and both break once dispose has nulled contentPanel.
        contentPanel.addMouseListener(l);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#contains(int, int)
     */
    @Override
    public boolean contains(int x, int y) {
        try {
            // Coordinates are moved into each child's space. Only the LED panel or the masked slot
            // area count as a hit, so transparent gaps let the mouse through. After dispose the
            // panels are null; the resulting exception is caught and reported as a miss.
            return ledPanel.contains(x - ledPanel.getX(), y - ledPanel.getY())
                || contentPanel.contains(x - contentPanel.getX(), y - contentPanel.getY());
        } catch (Exception e) {
            logger.warn(e);
            return false;
        }
    }

    /**
     * Removes the tooltip border while no tooltip text is present.
     * 
     * @see javax.swing.JComponent#createToolTip()
     */
    @Override
    public JToolTip createToolTip() {
        // While the last generated text was empty, the border is removed so no empty framed box
        // appears. This relies on tooltipPresent from the latest generateToolTipString call.
        JToolTip result = super.createToolTip();
        if (!tooltipPresent)
            result.setBorder(null);
        return result;
    }

    /**
     * Performs some preventive clean up.
     */
    @Override
    public void cleanup() {
        // After this, setActive, setStatus, LED and listener calls dereference the nulled panels.
        // Only contains tolerates them.
        ToolTipManager.sharedInstance().unregisterComponent(this);
        removeAll();
        setLayout(null);
        setBorder(null);
        setPreferredSize(null);
        this.caption = null;
        this.customImage = null;
        this.contentPanel = null;
        this.ledPanel = null;
        setSelected(false);
    }

    /**
     * Set active status
     * 
     * @param active
     *            determines if the port is active
     */
    @Override
    public void setActive(boolean active) {
        // Switching activity clears the send and receive LEDs. It then reapplies the stored status
        // so the OK LED matches the new active flag.
        this.active = active;
        ledPanel.setSendActive(false);
        ledPanel.setReceiveActive(false);
        ledPanel.setLedState(PortLedPanel.LedState.OFF);
        setStatus(status);
        repaint();
    }

    @Override
    public void setReceiveActive(boolean b) {
        ledPanel.setReceiveActive(b);
    }

    @Override
    public void setSendActive(boolean b) {
        ledPanel.setSendActive(b);
    }

    @Override
    public String generateToolTipString() {
        try {
            /*
             * NOTE: We have to update tooltip for: active port with installed channel, empty port with new settings, connected rf path
             * module ... so we have to distinguish among them.
             */
            String[] values = null;
            // Two columns is the default; it is overridden only for running units.
            int colCount = 2;
            // Look for port settings (are there any? - is port active? - is port installed?)
            ChannelUnit portSettings = SystemValueController.getInstance().getChannelUnit(
                controller.getCurrentComposition().getRoute(), controller.getUnitId());
            // With no settings, or type NONE, the tooltip is empty and its border is dropped.
            if (portSettings == null || portSettings.getType().equals(ModuleType.NONE)) {
                // No tooltip at all!
                values = null;
            } else {
                // Port settings found!
                if (controller.isRunning()) {
                    // Here we process ready and/or connected modules ...
                    colCount = controller.getUnitType().getColumnCount();
                    // Both the column count and the values come from the unit type. A null array
                    // falls back to the port name below.
                    values = controller.getUnitType().getErrorTexts();
                    // Without values of its own the name from the port settings is displayed.
                    if (values == null) {
                        values = new String[] { portSettings.getName() };
                    }
                } else {
                    // Here we process new and/or unconnected modules ...
                    if (portSettings != null && controller.getCurrentComposition().isActive()) {
                        values = new String[] { portSettings.getName() };
                    } else {
                        values = new String[] { resources.getString("portview.new.tooltip") };
                    }
                }
            }
            // Empty string and tooltipPresent=false go together; createToolTip reads the flag.
            if (values == null) {
                tooltipPresent = false;
                return "";
            }
            // Swing renders tooltip text as HTML when it starts with <html>.
            StringBuilder htmlCode = new StringBuilder(100);
            htmlCode.append("<html><font face=\"Arial,Helvetica\" size=-1>");
            // A single value is written without a table, and a null value becomes a space.
            if (values.length == 1) {
                htmlCode.append(values[0] == null ? " " : values[0]);
            } else {
                htmlCode.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");
                // Ceiling division: 5 values in 2 columns give 3 rows, with the last right-hand
                // cell left empty. The first cell of a row is read unguarded, because row *
                // colCount < values.length for every row. A colCount of 0 throws
                // ArithmeticException, which the catch turns into an empty tooltip.
                int rows = (values.length + colCount - 1) / colCount;
                int index = 0;
                for (int row = 0; row < rows; row++) {
                    htmlCode.append("<tr><td>");
                    htmlCode.append(values[index] == null ? " " : values[index]);
                    index++;
                    for (int col = 0; col < colCount - 1; col++) {
                        // A non-breaking space separates the columns visually.
                        htmlCode.append("</td><td>&nbsp;");
                        if (index < values.length && values[index] != null)
                            htmlCode.append(values[index]);
                        index++;
                    }
                    htmlCode.append("</td></tr>");
                }
                htmlCode.append("</table>");
            }
            htmlCode.append("</font></html>");
            tooltipPresent = true;
            return htmlCode.toString();
        } catch (Exception e) {
            // Any failure yields an empty tooltip. The extra log lines record which of controller,
            // composition or route was reachable.
            logger.error("PortView.generateToolTipString(...): Generation of tooltip failed!", e);
            if (controller == null)
                logger.error("PortView.generateToolTipString(...): Port controller is no longer available!");
            else {
                if (controller.getCurrentComposition() == null)
                    logger.error("PortView.generateToolTipString(...): Carrier controller is no longer available!");
                else
                    logger.error("PortView.generateToolTipString(...): Carrier = "
                        + controller.getCurrentComposition().getRoute());
                logger.error("PortView.generateToolTipString(...): Port = " + controller.getUnitId());
            }
            tooltipPresent = false;
            return "";
        }
    }

    public ModuleType getPortType() {
        return portType;
    }

    /**
     * Tells the caller the current status this port view has.
     */
    @Override
    public StatusPanel.Status getStatus() {
        return status;
    }

    @Override
    public Dimension getContentSize() {
        return ledPanel.getPreferredSize();
    }

    /**
     * Says the caller if the port view can be edited.
     */
    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Tells the caller if the port view is currently highlighted or not.
     * 
     * @return True if it is highlighted, false if not.
     */
    private boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Tells the caller if the port view is currently selected or not.
     * 
     * @return True if it is selected, false if not.
     */
    public boolean isSelected() {
        return selected;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public synchronized void removeMouseListener(MouseListener l) {
        contentPanel.removeMouseListener(l);
    }

    /**
     * Sets a customized slot image to display in the background.
     * 
     * @param image
     */
    @Override
    public void setCustomImage(Image image) {
        this.customImage = image;
    }

    /**
     * Sets the type of module this port provides.
     * 
     * @param portType
     */
    @Override
    public void setModuleType(ModuleType portType) {
        // null is stored as NONE, so paintComponent can always call methods on getPortType().
        this.portType = portType != null ? portType : ModuleType.NONE;
    }

    /**
     * Sets the caption for this port.
     * 
     * @param caption
     */
    @Override
    public void setCaption(String caption) {
        this.caption = caption;
        repaint();
    }

    @Override
    public void setStatus(StatusPanel.Status status) {
        this.status = status;
        // A null status throws NullPointerException at the switch. Any enum value not listed shows
        // the error LED. Only OK depends on the active flag.
        switch (status) {
        case OK:
            if (active) {
                ledPanel.setLedState(PortLedPanel.LedState.OKLED);
            } else {
                ledPanel.setLedState(PortLedPanel.LedState.OFF);
            }
            break;
        case Warning:
            ledPanel.setLedState(PortLedPanel.LedState.WARNINGLED);
            break;
        case OK_Warning:
            ledPanel.setLedState(PortLedPanel.LedState.OK_WARNINGLED);
            break;
        case Error:
            ledPanel.setLedState(PortLedPanel.LedState.ERRORLED);
            break;
        default:
            ledPanel.setLedState(PortLedPanel.LedState.ERRORLED);
            break;
        }
    }

    @Override
    public void setBordered(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }
}

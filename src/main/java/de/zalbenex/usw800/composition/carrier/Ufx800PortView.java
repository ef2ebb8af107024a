/*
 * Displays one UFX800 port as an LED strip above a shaped slot image, loading the shared images
 * once in a static block. The constructor puts a PortLedPanel in the north and an inner slot panel
 * in the centre, and mouse listeners and hit tests go to those two children. The slot panel paints
 * from the active flag, module type, selection and highlight state, which setActive, setValue,
 * setSelected and setBordered change; setStatus together with active picks the LED state. cleanup
 * nulls both children, so no method that reaches them may run afterwards.
 */
package de.zalbenex.usw800.composition.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.composition.panel.ValuePanel;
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

import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

/**
 * Implements the fixed view component used for an UFX800 port in any kind of status it may have.
 */
public class Ufx800PortView extends ValuePanel {
    /**
     * The class logger.
     */
    private static final Logger logger = Logger.getLogger(Ufx800PortView.class);
    /**
     * Holds the resources to be used by this class.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
        + LanguagePrefs.getInstance().getLanguage());
    /**
     * Shared by every instance and filled at the end of the static block; it stays null if loading
     * failed, and the slot's hit test then falls back to its plain rectangle.
     */
    private static BufferedImage maskImage = null;

    /**
     * Inner slot component that owns the shaped hit test and the layered slot painting, reading
     * the outer view's fields directly.
     */
    private class UfxSlotPanel extends JXPanel {
        @Override
        public boolean contains(int x, int y) {
            if (!super.contains(x, y))
                return false;
            // A point counts as inside only when the mask pixel's red byte is nonzero, and points
            // beyond the mask size are outside. For example, 0x00800000 gives 0x80 (inside), while
            // 0xFF00FF00 gives 0 (outside). With a mask present, the method returns here.
            if (maskImage != null)
                return (x < maskImage.getWidth() && y < maskImage.getHeight() && (maskImage.getRGB(x, y) >> 16 & 0xFF) != 0);
            // Reached only without a mask; an active slot refreshes its tooltip text on each hit
            // test.
            if (active) {
                setToolTipText(generateToolTipString());
            }
            return true;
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
                // A UFX800 module shows its own slot picture without a caption; any other product
                // number falls back to the empty slot with a caption.
                if (getModuleType().getProductModel().isUfx800()) {
                    g.drawImage(normalImage, 0, 0, null);
                } else {
                    g.drawImage(emptyImage, 0, 0, null);
                    // The caption is the module's product number in orange, rotated -90 degrees,
                    // with its left edge centred horizontally and placed one caption-gap height
                    // above the bottom edge.
                    RotatedText.drawRotated(Font.decode("Dialog"), getModuleType().toString(), Color.ORANGE,
                        RotatedText.TextAlignment.LEFT_CENTER, (Graphics2D) g, getSize().width / 2.0f, getSize().height
                            - captionGapImage.getHeight(null), -90);
                }
            } else {
                g.drawImage(emptyImage, 0, 0, null);
            }
            // The selection layer is drawn last so it lies over the slot and caption; highlight
            // only chooses between the pressed and normal overlay.
            if (isSelected()) {
                if (isHighlighted()) {
                    g.drawImage(pressedImage, 0, 0, null);
                } else {
                    g.drawImage(selectionImage, 0, 0, null);
                }
            }
        }
    }

    private static Image emptyImage;
    private static Image normalImage;
    private static Image captionGapImage;
    private PortLedPanel led;
    private boolean active = false;
    private JXPanel panel;

    private Composition controller;

    private static Image selectionImage;
    private static Image selectionMaskImage;
    private static Image pressedImage;
    private StatusPanel.Status status = StatusPanel.Status.OK;
    private boolean highlighted = false;
    /**
     * Defaults to the number of the UNKNOWN model, so painting an active slot before setValue
     * takes the caption branch.
     */
    private ProductNumber moduleType = ProductNumber.ProductModel.UNKNOWN.getNumber();
    private boolean selected = false;

    static {
        try {
            normalImage = resources.getImage("portview.slot.ufx800.normal");
            captionGapImage = resources.getImage("portview.caption.gap.unknown.halfsized");
            emptyImage = resources.getImage("portview.empty.halfsize.right");
            selectionImage = resources.getImage("portview.ufxslot.selection");
            pressedImage = resources.getImage("portview.ufxslot.selection.pressed");
            selectionMaskImage = resources.getImage("portview.ufxslot.selection.mask");
            // MediaTracker blocks until all six images are loaded, so their sizes are known when
            // constructors and paint code read them.
            MediaTracker mt = new MediaTracker(USW800Frame.getInstance());
            mt.addImage(captionGapImage, 0);
            mt.addImage(emptyImage, 1);
            mt.addImage(selectionImage, 2);
            mt.addImage(pressedImage, 3);
            mt.addImage(selectionMaskImage, 4);
            mt.addImage(normalImage, 5);
            mt.waitForAll();
            // Converted only after loading so the hit test can read pixels through getRGB.
            maskImage = ImageUtil.toBufferedImage(selectionMaskImage);
        } catch (Exception e) {
            // Failures are only logged; the class still loads, leaving any image not yet assigned
            // as null.
            logger.error("PortView.<static>: " + e.getMessage(), e);
        }
    }

    /**
     * Standard ctor.
     * 
     * @param controller
     */
    public Ufx800PortView(Composition controller) {
        this.controller = controller;
        setLayout(new BorderLayout(0, 0));
        setDoubleBuffered(true);
        setOpaque(false);
        led = new PortLedPanel();
        led.setDoubleBuffered(true);
        led.setOpaque(false);
        led.setLayout(new BorderLayout(0, 0));
        // Listeners and hit tests are delegated to this slot panel rather than to the outer view.
        panel = new UfxSlotPanel();
        panel.setLayout(new BorderLayout(0, 0));
        panel.setDoubleBuffered(true);
        panel.setOpaque(false);
        // The slot is sized to the empty image, and every slot image is drawn at 0,0 to cover that
        // area.
        panel.setPreferredSize(new Dimension(emptyImage.getWidth(null), emptyImage.getHeight(null)));
        panel.setMinimumSize(panel.getPreferredSize());
        JXPanel upperPanel = new JXPanel();
        upperPanel.setOpaque(false);
        upperPanel.setDoubleBuffered(true);
        upperPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        upperPanel.add(led);
        add(upperPanel, BorderLayout.NORTH);
        JXPanel slotPanel = new JXPanel();
        slotPanel.setOpaque(false);
        slotPanel.setDoubleBuffered(true);
        slotPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        slotPanel.add(panel);
        add(panel, BorderLayout.CENTER);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Provide the slot panel with listeners
        panel.addMouseListener(l);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#contains(int, int)
     */
    @Override
    public boolean contains(int x, int y) {
        // Translates the point into each child's coordinates: with the LED panel at (10,0), the
        // point (15,5) is tested as (5,5). The slot's mask therefore applies only inside the slot
        // area.
        return led.contains(x - led.getX(), y - led.getY()) || panel.contains(x - panel.getX(), y - panel.getY());
    }

    /**
     * Performs some cleanup for preventing memory leaks. So sometimes it is worth to call this method before the
     * UFX800PortView is going to be disposed.
     */
    @Override
    public void cleanup() {
        ToolTipManager.sharedInstance().unregisterComponent(this);
        removeAll();
        setLayout(null);
        setBorder(null);
        setPreferredSize(null);
        // After these two fields are cleared, setActive, setStatus, setSendActive,
        // setReceiveActive, getContentSize and the listener methods must not be called on this
        // view.
        this.panel = null;
        this.led = null;
        setSelected(false);
        this.controller = null;
    }

    @Override
    public void setActive(boolean active) {
        // The flag is set before setStatus runs because an OK status reads it to choose between
        // the OK LED and off.
        this.active = active;
        led.setSendActive(false);
        led.setReceiveActive(false);
        led.setLedState(PortLedPanel.LedState.OFF);
        // Reapplies the stored status after the reset: with status OK, activating gives OKLED and
        // deactivating leaves the LED off.
        setStatus(status);
        repaint();
    }

    @Override
    public void setReceiveActive(boolean b) {
        led.setReceiveActive(b);
    }

    @Override
    public void setSendActive(boolean b) {
        led.setSendActive(b);
    }

    @Override
    public String generateToolTipString() {
        // An empty string, so the slot's tooltip carries no text.
        return "";
    }

    @Override
    public StatusPanel.Status getStatus() {
        return status;
    }

    @Override
    public Dimension getContentSize() {
        // Reports only the LED strip's preferred size, not the slot's.
        return led.getPreferredSize();
    }

    public ProductNumber getModuleType() {
        return moduleType;
    }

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
     * Tells if the port view is currently selected or not.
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
        // Provide the slot panel with listeners
        panel.removeMouseListener(l);
    }

    @Override
    public void setStatus(StatusPanel.Status status) {
        this.status = status;
        // Only OK depends on the active flag; Warning, OK_Warning and Error set their LED even on
        // an inactive port.
        switch (status) {
        case OK:
            if (active) {
                led.setLedState(PortLedPanel.LedState.OKLED);
            } else {
                led.setLedState(PortLedPanel.LedState.OFF);
            }
            break;
        case Warning:
            led.setLedState(PortLedPanel.LedState.WARNINGLED);
            break;
        case OK_Warning:
            led.setLedState(PortLedPanel.LedState.OK_WARNINGLED);
            break;
        case Error:
            led.setLedState(PortLedPanel.LedState.ERRORLED);
            break;
        // Any other status value is shown as an error.
        default:
            led.setLedState(PortLedPanel.LedState.ERRORLED);
            break;
        }
    }

    /**
     * Sets the highlighted state of the port view; a selected and highlighted port shows the pressed image.
     * 
     * @param highlighted
     */
    @Override
    public void setBordered(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }

    @Override
    public void setValue(ProductNumber moduleType) {
        // No repaint is issued here; the new number appears on the next paint triggered elsewhere,
        // for example by setActive or setSelected.
        this.moduleType = moduleType;
    }

    /**
     * Sets the selected state of the port view.
     * 
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }
}

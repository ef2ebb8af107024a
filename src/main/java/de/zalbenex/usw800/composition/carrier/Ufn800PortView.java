package de.zalbenex.usw800.composition.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.ModePanel;
import de.zalbenex.usw800.util.widgets.ImageUtil;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

/**
 * Provides a view of the UFN800 ports, i.e. the modules that can be plugged to UFN module slots.
 */
public class Ufn800PortView extends ModePanel {
    /**
     * The class logger.
     */
    private static final Logger logger = Logger.getLogger(Ufn800PortView.class);
    /**
     * Holds the resources to be used by this class.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
        + LanguagePrefs.getInstance().getLanguage());
    /**
     * Built from the selection mask once, after loading. If it stays null, contains accepts the
     * whole rectangle.
     */
    private static BufferedImage maskImage = null;
    private static Image emptyImage;
    private static Image normalImage;
    private static Image captionGapImage;
    /**
     * Indicates if this port view is currently highlighted or not.
     */
    private boolean highlighted = false;
    /**
     * Holds the current module number that this panel represents.
     */
    private ProductNumber.ProductModel moduleKind = ProductNumber.ProductModel.UNKNOWN;
    /**
     * Holds the controller to be used for this port view.
     */
    private Composition controller;
    private static Image selectionImage;
    private static Image selectionMaskImage;
    private static Image pressedImage;
    private boolean selected = false;
    /**
     * Indicates whether the port is powered, i.e. the selection image is drawn.
     */
    private boolean powered = false;

    static {
        try {
            normalImage = resources.getImage("portview.slot.ufn800.normal");
            captionGapImage = resources.getImage("portview.caption.gap.unknown.halfsized");
            emptyImage = resources.getImage("portview.slot.ufn.empty");
            selectionImage = resources.getImage("portview.ufnslot.selection");
            pressedImage = resources.getImage("portview.ufnslot.selection.pressed");
            selectionMaskImage = resources.getImage("portview.ufnslot.selection.mask");
            MediaTracker mt = new MediaTracker(USW800Frame.getInstance());
            mt.addImage(captionGapImage, 0);
            mt.addImage(emptyImage, 1);
            mt.addImage(selectionImage, 2);
            mt.addImage(pressedImage, 3);
            mt.addImage(selectionMaskImage, 4);
            mt.addImage(normalImage, 5);
            mt.waitForAll();
            // The conversion runs after waitForAll so the mask has its final size and pixels.
            maskImage = ImageUtil.toBufferedImage(selectionMaskImage);
        } catch (Exception e) {
            logger.error("PortView.<static>: " + e.getMessage(), e);
        }
    }

    /**
     * Standard ctor.
     * 
     * @param controller
     *            The carrier controller this port view is a child of.
     */
    public Ufn800PortView(Composition controller) {
        this.controller = controller;
        setLayout(new BorderLayout(0, 0));
        setDoubleBuffered(true);
        setOpaque(false);
        // The view's size is that of the empty UFN slot image, so it needs the static block to
        // have loaded it.
        setPreferredSize(new Dimension(emptyImage.getWidth(null), emptyImage.getHeight(null)));
        setMinimumSize(getPreferredSize());
        // Registration is needed for tooltips; dispose undoes it.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Unlike the other port views, there is no child slot panel, so listeners stay on this
        // component.
        super.addMouseListener(l);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#contains(int, int)
     */
    @Override
    public boolean contains(int x, int y) {
        // The bounds check runs first so getRGB is never called with negative coordinates.
        if (!super.contains(x, y)) {
            return false;
        }
        if (maskImage != null) {
            // Calculate if mouse is on hot area, i.e. on the red channel of the mask.
            return (x < maskImage.getWidth() && y < maskImage.getHeight() && (maskImage.getRGB(x, y) >> 16 & 0xFF) != 0);
        }
        return true;
    }

    /**
     * Performs some cleanup for preventing memory leaks. So sometimes it is worth to call this method before the
     * UFN800PortView is going to be disposed.
     */
    public void dispose() {
        ToolTipManager.sharedInstance().unregisterComponent(this);
        removeAll();
        setLayout(null);
        setBorder(null);
        setPreferredSize(null);
        // This clears the overlay and repaints. controller is nulled after it.
        setPowered(false);
        controller = null;
    }

    @Override
    public void setLocked(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }

    /**
     * Returns the module type that is assigned to the port the view.
     */
    public ProductNumber.ProductModel getModuleKind() {
        return moduleKind;
    }

    /**
     * Tells whether this port view is selected or not.
     */
    private boolean isSelected() {
        return selected;
    }

    /**
     * Determines if the port is powered.
     */
    public boolean isPowered() {
        return powered;
    }

    /*
     * (non-Javadoc)
     * @see org.jdesktop.swingx.JXPanel#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        /*
         * Paint the UFN800 port.
         */
        if (highlighted) {
            // Here highlighting, not an active flag, selects the slot image. A UFN800 kind gets
            // the normal image; any other kind gets the empty slot with its product number in
            // orange.
            if (getModuleKind().isUfn800()) {
                g.drawImage(normalImage, 0, 0, null);
            } else {
                g.drawImage(emptyImage, 0, 0, null);
                RotatedText.drawRotated(Font.decode("Dialog"), getModuleKind().getNumber().toString(), Color.ORANGE,
                    RotatedText.TextAlignment.LEFT_CENTER, (Graphics2D) g, getSize().width / 2.0f, getSize().height
                        - captionGapImage.getHeight(null), -90);
            }
        } else {
            g.drawImage(emptyImage, 0, 0, null);
        }
        // The powered flag decides whether an overlay is drawn, and selection picks the pressed
        // variant. This is the reverse of PortView, where selection gates and highlighting picks.
        if (isPowered()) {
            if (isSelected()) {
                g.drawImage(pressedImage, 0, 0, null);
            } else {
                g.drawImage(selectionImage, 0, 0, null);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public synchronized void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
    }

    /**
     * Sets the module type of the module that is assigned to the port the view.
     * 
     * @param moduleType
     */
    @Override
    public void setMode(ProductNumber.ProductModel moduleType) {
        // The value is stored unchanged. paintComponent calls methods on it only while
        // highlighted.
        this.moduleKind = moduleType;
    }

    /**
     * Sets the current selection state of the view.
     * 
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /**
     * Sets the powered state of the port view; while powered, the selection image is drawn.
     * 
     * @param powered
     */
    public void setPowered(boolean powered) {
        this.powered = powered;
        repaint();
    }
}

/*
 * Draws a small send/receive indicator from stacked images: a background, then a receive image and
 * a send image, each picked by its flag. Its size is fixed to the background image, and each flag
 * setter repaints only when the value changes.
 */
package de.zalbenex.usw800.composition.view.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

class SlotIndicator extends JXPanel {

    /**
     * Loaded once per class; if loading fails they stay null, and getPreferredSize throws on a
     * null background.
     */
    private static Image backgroundImage;
    private static Image receiveOffImage;
    private static Image receiveOnImage;
    private static Image sendOffImage;
    private static Image sendOnImage;
    /**
     * Localised access to the UI resources.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    private static final Logger logger = Logger.getLogger(SlotIndicator.class);

    static {
        try {
            backgroundImage = bundle.getImage("nano.portview.slot.indicator.background");
            receiveOffImage = bundle.getImage("nano.portview.receive.led.off");
            receiveOnImage = bundle.getImage("nano.portview.receive.led.on");
            sendOffImage = bundle.getImage("nano.portview.sendled.off");
            sendOnImage = bundle.getImage("nano.portview.send.led.on");
            // The tracker blocks until all five images are loaded, so getPreferredSize can read
            // the background's real width and height.
            MediaTracker imageTracker = new MediaTracker(USW800Frame.getInstance());
            imageTracker.addImage(backgroundImage, 1);
            imageTracker.addImage(receiveOffImage, 2);
            imageTracker.addImage(receiveOnImage, 3);
            imageTracker.addImage(sendOffImage, 4);
            imageTracker.addImage(sendOnImage, 5);
            imageTracker.waitForAll();
        } catch (Exception e) {
            logger.error("PortView.<static>: " + e.getMessage(), e);
        }
    }
    private boolean receiving;
    private boolean sending;

    SlotIndicator() {
        super();
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts cannot shrink the indicator below the background
        // image.
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(backgroundImage.getWidth(null), backgroundImage.getHeight(null));
    }

    private boolean isReceiving() {
        return receiving;
    }

    private boolean isSending() {
        return sending;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // All layers are drawn at (0, 0) in this order, so the send image lies over the receive
        // image and both lie over the background.
        g.drawImage(backgroundImage, 0, 0, null);
        if (isReceiving()) {
            g.drawImage(receiveOnImage, 0, 0, null);
        } else {
            g.drawImage(receiveOffImage, 0, 0, null);
        }
        if (isSending()) {
            g.drawImage(sendOnImage, 0, 0, null);
        } else {
            g.drawImage(sendOffImage, 0, 0, null);
        }
    }

    void setReceiving(boolean on) {
        // Repaints only on a change, so repeated calls with the same value cause no repaint.
        if (receiving != on) {
            receiving = on;
            repaint();
        }
    }

    void setSending(boolean on) {
        if (sending != on) {
            sending = on;
            repaint();
        }
    }
}

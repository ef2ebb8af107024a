/*
 * Shows one undecorated splash window with an image and a progress bar while the application
 * starts, and closes it after a set number of steps has been counted. create builds and shows the
 * shared instance, and incrementCounter advances the bar. When the count reaches the maximum,
 * incrementCounter starts CloseTask, which waits closeDelay milliseconds and then disposes the
 * window. dispose clears the static instance, so getInstance returns null afterwards and a later
 * create builds a new window. As a Reporter, report shows plug-in names on the progress bar.
 */
package de.zalbenex.usw800.application;

import de.zalbenex.usw800.plugins.config.Reporter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("boxing")
public final class SplashScreen extends JDialog implements Reporter {
  private static final Logger logger = Logger.getLogger(SplashScreen.class);
  
  private static final Object lock = new Object();
  private static SplashScreen instance;
  
  /**
   * Number of incrementCounter calls after which the window closes; also the progress bar maximum.
   */
  private final int maximum;
  private int counter = 0;
  private final int closeDelay;
  
  /**
   * Drawn over the image by ImagePanel. setStatus changes the progress bar text, not this field.
   */
  private String statusText;
  private String imagePath;
  private Thread closeThread;
  private JProgressBar progressBar;
  
  public static SplashScreen getInstance() {
    return SplashScreen.instance;
  }

  /*
   * implementation of factory pattern
   */
  public static SplashScreen create(
      final String imagePath,
      final String status,
      final int closeDelay,
      final int maximum) {
    synchronized (SplashScreen.lock) {
      // While an instance exists, only the first call's arguments take effect; later calls return
      // that instance unchanged.
      if (SplashScreen.instance == null) {
        SplashScreen.instance =
            new SplashScreen(imagePath, status, closeDelay, maximum);
      }
      return SplashScreen.instance;
    }
  }
  
  private SplashScreen(final String imagePath,
                       final String status,
                       final int closeDelay,
                       final int maximum) {
    this.statusText = status;
    this.maximum = maximum;
    this.closeDelay = closeDelay;
    this.imagePath = imagePath;
    
    // init close task
    this.closeThread = new Thread(new CloseTask(), "Splash Screen Close Thread");
    
    this.initWindow();
    
    this.setVisible(true);
  }
  
  private class CloseTask implements Runnable {
    @Override
    public void run() {
      try {
        Thread.sleep(SplashScreen.this.closeDelay);
      } catch (final InterruptedException e) {
        // close immediately
      }
      
      SplashScreen.this.setVisible(false);
      SplashScreen.this.dispose();
    }
  }
  
  private class ImagePanel extends JPanel {
    final Image image;
    
    public ImagePanel(final Image image) {
      super(new BorderLayout());
      this.image = image;

      this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

      // The image is a BufferedImage, so its size is known at once. The panel is fixed to that
      // size so that pack fits the window to the image.
      final int width = this.image.getWidth(null);
      final int height = this.image.getHeight(null);
      
      this.setSize(new Dimension(width, height));
      this.setPreferredSize(new Dimension(width, height));
      this.setMinimumSize(new Dimension(width, height));
      this.setMaximumSize(new Dimension(width, height));
    }

    @Override
    protected void paintComponent(final Graphics g) {
      super.paintComponent(g);
      g.drawImage(this.image, 0, 0, null);
      if (SplashScreen.this.statusText != null) {
        final Rectangle2D bounds = g
            .getFontMetrics().getStringBounds(SplashScreen.this.statusText, g);
        
        // Places the text near the bottom right corner, 10 pixels from the right edge and 8 from
        // the bottom; the bounds' x and y correct for the offset from the baseline. For a 400 by
        // 300 panel and bounds of width 100, height 15, x 0 and y -12, it draws at x 290 with
        // baseline y 289.
        g.drawString(
            SplashScreen.this.statusText,
            (int) (this.getWidth() - bounds.getWidth() - bounds.getX() - 10),
            (int) (this.getHeight() - bounds.getHeight() - bounds.getY() - 8));
      }
    }
  }

  /*
   * INSTANCE METHODS
   */
  private void initWindow() {
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setUndecorated(true);
    
    BufferedImage bufferedImage = null;
    try {
      bufferedImage =
          ImageIO.read(SplashScreen.class.getResource(this.imagePath));
    } catch (final IOException e) {
      SplashScreen.logger.error("SplashScreen.initWindow(): Unable to load splash image!", e);
    }
    // ImageIO.read returns null when no reader fits the data, and a caught IOException also leaves
    // the variable null. A 1 by 1 transparent image keeps the panel usable.
    if (bufferedImage == null) {
      bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    }
    
    final ImagePanel imagePanel = new ImagePanel(bufferedImage);
    this.progressBar = new JProgressBar();
    this.progressBar.setMaximum(this.maximum);
    this.progressBar.setStringPainted(true);
    
    final JPanel p = new JPanel(new BorderLayout());
    p.add(imagePanel, BorderLayout.CENTER);
    p.add(this.progressBar, BorderLayout.SOUTH);
    
    this.setContentPane(p);
    this.pack();
    
    this.centerOnScreen();
  }
  
  /**
   * center the window on the screen.
   */
  private void centerOnScreen() {
    final Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    final Dimension mySize = this.getSize();
    
    // Example: a 1920 by 1080 screen and a 400 by 320 window give the location 760, 380.
    this.setLocation(
        (screenDim.width / 2) - (mySize.width / 2),
        (screenDim.height / 2) - (mySize.height / 2));
  }
  
  public void setStatus(final String statusText) {
    this.progressBar.setString(statusText);
  }

  @Override
  public void dispose() {
    // The close task calls this on its own thread, which must not interrupt itself.
    if (this.closeThread != null && this.closeThread.isAlive() && this.closeThread != Thread.currentThread()) {
      this.closeThread.interrupt();
    }

    // Clearing instance makes getInstance return null from here on. A null closeThread keeps
    // incrementCounter from starting the close task again.
    this.closeThread = null;
    this.progressBar = null;
    this.imagePath = null;
    SplashScreen.instance = null;
    
    this.setVisible(false);
    super.dispose();
  }
  
  public void incrementCounter() {
    this.counter++;
    if (this.progressBar != null) {
      this.progressBar.setValue(this.counter);
    }
    // The close task waits for closeDelay and closes the window on its own thread, not on the
    // event dispatch thread. The caller still waits for it, so the window is closed only once.
    if (this.counter >= this.maximum) {
      try {
        final Thread close = this.closeThread;
        // Only a thread in state NEW can be started, so the close task runs at most once even if
        // the counter keeps rising past maximum.
        if (close != null && close.getState() == Thread.State.NEW) {
          close.start();
          close.join();
        }
      } catch (final Exception e) {
        SplashScreen.logger.error("SplashScreen.incStopCounter(): ", e);
      }
    }
  }
  
  /**
   * Shows the plug-in that is currently being loaded.
   * 
   * @param message
   *          the name of the plug-in that is currently loaded.
   */
  @Override
  public void report(final String message) {
    // Goes through the static instance rather than this, and changes only the progress bar text.
    SplashScreen.getInstance().setStatus("Loading Plug-in for '" + message + "' ...");
  }
}

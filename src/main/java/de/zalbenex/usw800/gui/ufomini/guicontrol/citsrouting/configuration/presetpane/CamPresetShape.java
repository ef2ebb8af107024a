/*
 * Draws a CAM image at a position and scale, and acts as a java.awt.Shape whose geometric queries
 * all use the rectangle x, y, width, height. The constructor creates the single channel label,
 * records its base font size, then sets the channel id and the scale; the scale sizes both the
 * rectangle and the label font. paint stretches the image over the rectangle and puts the channel
 * text near its lower edge. getPopupMenu builds a fresh menu on each call. Which entries it holds
 * depends on three state queries of the optional RoutingController, and each entry passes the
 * channel id to one controller call.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingController;
import de.zalbenex.usw800.util.widgets.RotatedText;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.annotation.Nullable;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXLabel;

/**
 * Shape that draws the CAM image scaled at its location, labelled with the
 * channel.
 */
@SuppressFBWarnings(value={"CD_CIRCULAR_DEPENDENCY"})
public final class CamPresetShape implements Shape {
  // Loaded once for all instances; its pixel size times scale gives each shape's width and height.
  private static final Image camImage;
  private static final LocalizedResources resourceBundle=
                         LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"+
                                                        de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());

  static {
    camImage=resourceBundle.getImage("views.dialog.cam");
  }

  // Base font size read before any scaling; updateSize derives every scaled size from it, so a
  // base of 12 at scale 1.5 gives 18 however often setScale runs.
  private final int labelFontSize;

  private ComponentIndex channelId;

  private int x;
  private int y;

  private int width=175;
  private int height=60;

  private double scale;
  private JXLabel camLabel;

  // May be null, and buildPopupMenu then returns an empty menu.
  @Nullable
  private RoutingController presetListener;

  public CamPresetShape(final ComponentIndex channelId,
                        @Nullable final RoutingController presetListener,
                        final double scale) {
    super();

    this.presetListener=presetListener;

    this.camLabel=new JXLabel();
    this.camLabel.setName("camLabel");
    this.camLabel.setText("");

    this.labelFontSize=this.camLabel.getFont().getSize();

    // Runs after camLabel exists because setChannelId writes its text.
    setChannelId(channelId);

    // Replaces the 175 by 60 placeholder with the scaled image size.
    setScale(scale);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#contains(double, double)
   */
  @Override
  public boolean contains(final double x, final double y) {
    // Hit testing uses the bounding rectangle, not the outline of the image.
    return getBounds2D().contains(x,y);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#contains(double, double, double, double)
   */
  @Override
  public boolean contains(final double x, final double y, final double w, final double h) {
    return getBounds2D().contains(x,y,w,h);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#contains(java.awt.geom.Point2D)
   */
  @Override
  public boolean contains(final Point2D p) {
    return getBounds2D().contains(p);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#contains(java.awt.geom.Rectangle2D)
   */
  @Override
  public boolean contains(final Rectangle2D r) {
    return getBounds2D().contains(r);
  }

  // Drops the id, label and controller; later paint, setScale or setChannelId calls reach a null
  // label, so call this only once the shape is no longer used.
  public void clear() {
    this.channelId=null;
    this.camLabel=null;
    this.presetListener=null;
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#getBounds()
   */
  @Override
  public Rectangle getBounds() {
    // Builds a new Rectangle on each call, so changing it does not move the shape.
    return new Rectangle(this.x, this.y, this.width, this.height);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#getBounds2D()
   */
  @Override
  public Rectangle2D getBounds2D() {
    return getBounds();
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#getPathIterator(java.awt.geom.AffineTransform)
   */
  @Override
  public PathIterator getPathIterator(final AffineTransform at) {
    return getBounds2D().getPathIterator(at);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#getPathIterator(java.awt.geom.AffineTransform, double)
   */
  @Override
  public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
    return getBounds2D().getPathIterator(at,flatness);
  }

  public JPopupMenu getPopupMenu() {
    return buildPopupMenu();
  }

  private void updateSize() {
    // The cast truncates: an image 60 pixels high at scale 0.33 gives 19.8, stored as 19.
    this.height=(int)(camImage.getHeight(null)*this.scale);
    this.width=(int)(camImage.getWidth(null)*this.scale);

    // deriveFont keeps the family and style and takes its size from labelFontSize times scale.
    this.camLabel.setFont(this.camLabel.getFont().deriveFont(((float)(this.labelFontSize*this.scale))));
  }

  private JPopupMenu buildPopupMenu() {
    final JPopupMenu popupMenu=new JPopupMenu();

    // Without a controller, no entries are added and the empty menu is still returned.
    if(this.presetListener!=null) {
      // The three checks are independent, so the menu holds zero to three entries, always in this
      // order.
      if(this.presetListener.isRunning()) {
        final JMenuItem encryptionMenuItem=new JMenuItem(resourceBundle.getString("serviceencryption.popup.label"));
        encryptionMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(final ActionEvent e) {
            // channelId is read at click time, not when the menu is built; the same holds for the
            // other two entries.
            CamPresetShape.this.presetListener.enable(CamPresetShape.this.channelId);
          }
        });
        popupMenu.add(encryptionMenuItem);
      }
      if(this.presetListener.isTuned()) {
        final JMenuItem encryptionMenuItem=new JMenuItem(resourceBundle.getString("basesettings.popup.label"));
        encryptionMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(final ActionEvent e) {
            CamPresetShape.this.presetListener.unlock(CamPresetShape.this.channelId);
          }
        });
        popupMenu.add(encryptionMenuItem);
      }
      if(this.presetListener.isSupported()) {
        final JMenuItem mmiMenuItem=new JMenuItem(resourceBundle.getString("mmi.popup.label"));
        mmiMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(final ActionEvent e) {
            CamPresetShape.this.presetListener.deselect(CamPresetShape.this.channelId);
          }
        });
        popupMenu.add(mmiMenuItem);
      }
    }

    return popupMenu;
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#intersects(double, double, double, double)
   */
  @Override
  public boolean intersects(final double x, final double y, final double w, final double h) {
    return getBounds2D().intersects(x,y,w,h);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#intersects(java.awt.geom.Rectangle2D)
   */
  @Override
  public boolean intersects(final Rectangle2D r) {
    return getBounds2D().intersects(r);
  }

  /**
   * Paints cam
   *
   * @param g2d  Graphics2D
   */
  void paint(final Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    // The image is stretched to the scaled bounds.
    g2d.drawImage(camImage, this.x,this.y,(int)getBounds2D().getWidth(),(int)getBounds2D().getHeight(), null);

    // The text is empty only when the channel id is null, and then no label is drawn.
    if(this.camLabel.getText().length()>0) {
      // Bottom-centred at the horizontal middle, 9*scale above the lower edge: with y 20, height
      // 90 and scale 1.5, the anchor y is 96.5.
      RotatedText.drawRotated(this.camLabel.getFont(),this.camLabel.getText(), this.camLabel.getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, g2d, (float)(getBounds2D().getWidth()/2.0+this.x), (float)(getBounds2D().getHeight()-9*this.scale+this.y), 0);
    }
  }

  public void setChannelId(final ComponentIndex camId) {
    // True only on a real change: exactly one side is null, or both are set and unequal. Two nulls
    // or equal ids do nothing.
    if(((this.channelId!=null)&&(!this.channelId.equals(camId)))||
        ((camId!=null)&&(!camId.equals(this.channelId)))) {
      // The text is the id combined with ComponentIndex "1" through addIndex and then
      // getGuiString; a null id clears it.
      this.camLabel.setText(camId==null?"":camId.addIndex(new ComponentIndex("1")).getGuiString(null));
      this.channelId=camId;
    }
  }

  // Moves only the origin; the size is kept.
  public void setLocation(final int x, final int y) {
    this.x=x;
    this.y=y;
  }

  public void setScale(final double scale) {
    // Each call recomputes width, height and the label font from the image and the base size.
    this.scale=scale;
    updateSize();
  }
}

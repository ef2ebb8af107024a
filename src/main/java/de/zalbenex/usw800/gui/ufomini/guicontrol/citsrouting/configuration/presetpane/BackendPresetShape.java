/*
 * Draws a backend image at a position and scale in a preset pane, and acts as a java.awt.Shape
 * whose geometric queries all use the rectangle x, y, width, height. The constructor builds two
 * labels and records the label font's base size. It then calls setChannelId, setBackendType and
 * setScale in that order, since each setter writes to labels built before it. paint stretches the
 * image over the rectangle and draws both label texts through RotatedText. getPopupMenu offers one
 * entry that passes the channel id to the RoutingController's select when clicked.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingController;
import de.zalbenex.usw800.util.widgets.RotatedText;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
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

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXLabel;

/**
 * Shape that draws the backend image scaled at its location, labelled with
 * the channel and the backend type.
 */
@SuppressFBWarnings(value={"CD_CIRCULAR_DEPENDENCY"})
public final class BackendPresetShape implements Shape {
  // Shared by all instances and loaded once in the static block; its pixel size times scale gives
  // each shape's width and height.
  private static final Image backendImage;
  // The bundle name is the fixed prefix plus the language that LanguagePrefs reports at class
  // load, and it is fixed from then on for this class's strings and image.
  private static final LocalizedResources resourceBundle=
                         LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"+
                                                        de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());

  static {
    backendImage=resourceBundle.getImage("views.dialog.backend");
  }
  // Unscaled font size; updateSize always derives from this base, so sizes never compound: a base
  // of 12 gives 18 at scale 1.5, and then 6 at scale 0.5, not 9.
  private final int labelFontSize;

  private ComponentIndex channelId;

  private int x;
  private int y;

  // Placeholder size only; the constructor's setScale replaces both values with the scaled image
  // size.
  private int width=175;
  private int height=60;

  private BackendType backendType;

  private double scale;
  private JXLabel camLabel;
  private JXLabel backendTypeLabel;

  private RoutingController presetListener;

  public BackendPresetShape(final ComponentIndex channelId, final BackendType backendType, @Nonnull final RoutingController presetListener, final double scale) {
    super();

    this.presetListener=presetListener;

    this.camLabel=new JXLabel();
    this.camLabel.setName("camLabel");
    this.camLabel.setText("");

    this.labelFontSize=this.camLabel.getFont().getSize();

    // Runs after camLabel exists because setChannelId writes its text.
    setChannelId(channelId);

    this.backendTypeLabel=new JXLabel();
    this.backendTypeLabel.setName("backendTypeLabel");
    this.backendTypeLabel.setText("");

    setBackendType(backendType);

    // Runs last because updateSize sets the fonts of both labels.
    setScale(scale);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#contains(double, double)
   */
  @Override
  public boolean contains(final double x, final double y) {
    // Hit testing is on the bounding rectangle, so a point over a transparent corner of the image
    // still counts as inside.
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

  // Drops the controller, id and labels; paint, getPopupMenu and the setters then reach null
  // fields, so call this only once the shape is no longer used.
  public void clear() {
    this.presetListener=null;
    this.channelId=null;
    this.camLabel=null;
    this.backendTypeLabel=null;
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#getBounds()
   */
  @Override
  public Rectangle getBounds() {
    // Builds a new Rectangle on each call, so a caller can change it without moving the shape;
    // every Shape method here goes through it.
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
    this.height=(int)(backendImage.getHeight(null)*this.scale);
    this.width=(int)(backendImage.getWidth(null)*this.scale);

    // deriveFont keeps the current family and style and takes its size from labelFontSize times
    // scale.
    this.camLabel.setFont(this.camLabel.getFont().deriveFont(((float)(this.labelFontSize*this.scale))));
    // The type label gets the same font object as the channel label.
    this.backendTypeLabel.setFont(this.camLabel.getFont());
  }

  private JPopupMenu buildPopupMenu() {
    final JPopupMenu popupMenu=new JPopupMenu();

    // When the controller is not active, the menu comes back empty rather than null.
    if(this.presetListener.isActive()) {
      final JMenuItem connectMenuItem=new JMenuItem(resourceBundle.getString("backend.popup.label"));
      connectMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // channelId is read when the item is clicked, so a setChannelId call made after the menu
          // was built decides which id is sent.
          BackendPresetShape.this.presetListener.select(BackendPresetShape.this.channelId);
        }
      });
      popupMenu.add(connectMenuItem);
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
   * Paints backend
   *
   * @param g2d  Graphics2D
   */
  void paint(final Graphics2D g2d) {
    // These hints stay set on the caller's Graphics2D after paint returns.
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    // The image is stretched to the scaled bounds that updateSize computed.
    g2d.drawImage(backendImage, this.x,this.y,(int)getBounds2D().getWidth(),(int)getBounds2D().getHeight(), null);

    // The text is empty only when no channel id is set, and then nothing is drawn.
    if(this.camLabel.getText().length()>0) {
      // White text, top-centred at the horizontal middle and 7*scale below the top edge: with x
      // 100, y 50, width 174 and scale 2, the anchor is (187, 64).
      RotatedText.drawRotated(this.camLabel.getFont(),this.camLabel.getText(), Color.white, RotatedText.TextAlignment.TOP_CENTER, g2d, (float)(getBounds2D().getWidth()/2.0+this.x), (float)(0+7*this.scale+this.y), 0);
    }

    if(this.backendTypeLabel.getText().length()>0) {
      // Bottom-aligned 25*scale above the lower edge, in the label's own foreground: with y 50,
      // height 120 and scale 2, the anchor y is 120.
      RotatedText.drawRotated(this.backendTypeLabel.getFont(),this.backendTypeLabel.getText(), this.backendTypeLabel.getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, g2d, (float)(getBounds2D().getWidth()/2.0+this.x), (float)(getBounds2D().getHeight()-25*this.scale+this.y), 0);
    }
  }

  public void setChannelId(final ComponentIndex camId) {
    // True only on a real change: exactly one of the old and new ids is null, or both are set and
    // unequal. Two nulls or equal ids leave the label as it is.
    if(((this.channelId!=null)&&(!this.channelId.equals(camId)))||
        ((camId!=null)&&(!camId.equals(this.channelId)))) {
      // The text is the id combined with ComponentIndex "1" through addIndex and rendered by
      // getGuiString; a null id clears it.
      this.camLabel.setText(camId==null?"":camId.addIndex(new ComponentIndex("1")).getGuiString(null));
      this.channelId=camId;
    }
  }

  public void setBackendType(@Nonnull final BackendType backendType) {
    // The first call always updates because the field starts null; backendType must be non-null,
    // since getGuiString is called on it.
    if((this.backendType==null)||(!this.backendType.equals(backendType))) {
      this.backendType=backendType;
      this.backendTypeLabel.setText(backendType.getGuiString(null));
    }
  }

  // Moves only the origin; the size stays as setScale left it.
  public void setLocation(final int x, final int y) {
    this.x=x;
    this.y=y;
  }

  public void setScale(final double scale) {
    // Each call recomputes width, height and both label fonts from the image and the base font
    // size.
    this.scale=scale;
    updateSize();
  }
}

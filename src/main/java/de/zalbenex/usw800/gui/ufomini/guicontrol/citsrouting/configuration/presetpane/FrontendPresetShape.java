/*
 * Draws a frontend image at a position and scale, and acts as a java.awt.Shape whose geometric
 * queries all use the rectangle x, y, width, height. The constructor creates a channel label and a
 * type label and records the base font size. It then calls setChannelId, setFrontendType and
 * setScale in that order, as each setter writes to labels built before it. paint stretches the
 * image over the rectangle and stacks the type text above the channel text near the lower edge.
 * getPopupMenu offers one entry, shown while the controller is active, that passes the channel id
 * to activate.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendType;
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

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXLabel;

/**
 * Shape that draws the frontend image scaled at its location, labelled with
 * the channel and the frontend type.
 */
@SuppressFBWarnings(value={"CD_CIRCULAR_DEPENDENCY"})
public final class FrontendPresetShape implements Shape {
  // Loaded once for all instances; its pixel size times scale gives each shape's size.
  private static final Image frontendImage;
  private static final LocalizedResources resourceBundle=
                         LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"+
                                                        de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());

  static {
    frontendImage=resourceBundle.getImage("views.dialog.frontend");
  }
  // Unscaled font size; updateSize scales from it each time, so sizes never compound across
  // setScale calls.
  private final int labelFontSize;

  private ComponentIndex channelId;

  private int x;
  private int y;

  // Placeholders that the constructor's setScale replaces.
  private int width=175;
  private int height=60;

  private FrontendType frontendType;

  private double scale;
  private JXLabel camLabel;
  // Holds the text that setFrontendType writes.
  private JXLabel backendTypeLabel;

  private RoutingController presetListener;

  public FrontendPresetShape(@Nonnull final ComponentIndex channelId, @Nonnull final FrontendType frontendType, @Nonnull final RoutingController presetListener, final double scale) {
    super();

    this.presetListener=presetListener;

    this.camLabel=new JXLabel();
    this.camLabel.setName("camLabel");
    this.camLabel.setText("");

    this.labelFontSize=this.camLabel.getFont().getSize();

    // Needs camLabel already built, since setChannelId writes its text.
    setChannelId(channelId);

    this.backendTypeLabel=new JXLabel();
    this.backendTypeLabel.setName("backendTypeLabel");
    this.backendTypeLabel.setText("");

    setFrontendType(frontendType);

    // Runs last because updateSize sets both label fonts.
    setScale(scale);
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#contains(double, double)
   */
  @Override
  public boolean contains(final double x, final double y) {
    // Hit testing uses only the bounding rectangle.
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

  // Nulls the id, controller and labels; paint, getPopupMenu and the setters then reach null
  // fields, so call this only when the shape is done.
  public void clear() {
    this.channelId=null;
    this.presetListener=null;
    this.backendTypeLabel=null;
    this.camLabel=null;
  }

  /* (non-Javadoc)
   * @see java.awt.Shape#getBounds()
   */
  @Override
  public Rectangle getBounds() {
    // Builds a new Rectangle on each call, so editing it does not move the shape.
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
    // The cast truncates: an image 175 pixels wide at scale 0.33 gives 57.75, stored as 57.
    this.height=(int)(frontendImage.getHeight(null)*this.scale);
    this.width=(int)(frontendImage.getWidth(null)*this.scale);

    // The size comes from labelFontSize times scale; family and style are kept from the current
    // font.
    this.camLabel.setFont(this.camLabel.getFont().deriveFont(((float)(this.labelFontSize*this.scale))));
    // backendTypeLabel gets the same font object as camLabel.
    this.backendTypeLabel.setFont(this.camLabel.getFont());
  }

  private JPopupMenu buildPopupMenu() {
    final JPopupMenu popupMenu=new JPopupMenu();

    // An inactive controller gives an empty menu, not null.
    if(this.presetListener.isActive()) {
      final JMenuItem connectMenuItem=new JMenuItem(resourceBundle.getString("frontend.popup.label"));
      connectMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // channelId is read on click, so the most recently set id is the one sent.
          FrontendPresetShape.this.presetListener.activate(FrontendPresetShape.this.channelId);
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
   * Paints frontend
   *
   * @param g2d  Graphics2D
   */
  void paint(final Graphics2D g2d) {
    // These hints stay set on the caller's Graphics2D after return.
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    // The image fills the scaled bounds.
    g2d.drawImage(frontendImage, this.x,this.y,(int)getBounds2D().getWidth(),(int)getBounds2D().getHeight(), null);

    // Skipped when the channel id is null, since the text is then empty.
    if(this.camLabel.getText().length()>0) {
      // Bottom-centred 13*scale above the lower edge: with y 40, height 60 and scale 1, the anchor
      // y is 87.
      RotatedText.drawRotated(this.camLabel.getFont(),this.camLabel.getText(), this.camLabel.getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, g2d, (float)(getBounds2D().getWidth()/2.0+this.x), (float)(getBounds2D().getHeight()-13*this.scale+this.y), 0);
    }

    if(this.backendTypeLabel.getText().length()>0) {
      // Drawn 29*scale above the lower edge, which is 16*scale above the channel text; the same
      // case gives an anchor y of 71.
      RotatedText.drawRotated(this.backendTypeLabel.getFont(),this.backendTypeLabel.getText(), this.backendTypeLabel.getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, g2d, (float)(getBounds2D().getWidth()/2.0+this.x), (float)(getBounds2D().getHeight()-29*this.scale+this.y), 0);
    }
  }

  public void setChannelId(final ComponentIndex camId) {
    // True only on a real change: exactly one side is null, or both are set and unequal.
    if(((this.channelId!=null)&&(!this.channelId.equals(camId)))||
        ((camId!=null)&&(!camId.equals(this.channelId)))) {
      // The text is the id combined with ComponentIndex "1" via addIndex and then getGuiString; a
      // null id clears it.
      this.camLabel.setText(camId==null?"":camId.addIndex(new ComponentIndex("1")).getGuiString(null));
      this.channelId=camId;
    }
  }

  public void setFrontendType(@Nonnull final FrontendType frontendType) {
    // The first call always updates because the field starts null; frontendType must be non-null,
    // as getGuiString is called on it.
    if((this.frontendType==null)||(!this.frontendType.equals(frontendType))) {
      this.frontendType=frontendType;
      this.backendTypeLabel.setText(frontendType.getGuiString(null));
    }
  }

  // Moves only the origin; the size stays.
  public void setLocation(final int x, final int y) {
    this.x=x;
    this.y=y;
  }

  public void setScale(final double scale) {
    // Recomputes width, height and both label fonts from the image and the base size.
    this.scale=scale;
    updateSize();
  }
}

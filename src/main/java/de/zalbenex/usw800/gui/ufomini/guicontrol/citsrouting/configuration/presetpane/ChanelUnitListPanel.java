/*
 * Shows a list of ChanelUnitView components in a centred, wrapping flow over a tiled background
 * image, or a single stop-sign icon when the list is empty. The constructor fills the inner
 * container once from the list it is given. disposeAll, startAnimations and stopAnimations then
 * walk that same list and forward the call to each view.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane;

import de.zalbenex.common.swing.base.LocalizedResources;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.Icon;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.ImagePainter;

/**
 * ChanelUnitListPanel Container for ChanelUnitView's
 *
 *
 */
public class ChanelUnitListPanel extends JXPanel {
  private static final LocalizedResources resourceBundle=
    LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"+
                                   de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());

  private static final Icon stopSignIcon=resourceBundle.getIcon("views.dialog.stopsign");

  private static BufferedImage backgroundImage;

  static {
    final Image tempImage=resourceBundle.getImage("views.dialog.background");

    // ImagePainter takes a BufferedImage, so a loaded image of any other kind is copied first.
    if(tempImage instanceof BufferedImage) {
      backgroundImage=(BufferedImage)tempImage;
    } else {
      // Copy the image into a BufferedImage so it can be used by the painter
      backgroundImage=new BufferedImage(tempImage.getWidth(null),tempImage.getHeight(null),BufferedImage.TYPE_INT_ARGB_PRE);
      // Draws the source once at the origin; TYPE_INT_ARGB_PRE keeps its transparent areas.
      backgroundImage.getGraphics().drawImage(tempImage,0,0,null);
    }
  }

  private List<ChanelUnitView> chanelUnits=new LinkedList<>();

  private JXPanel container;

  /**
   * ChanelUnitListPanel constructor.
   *
   */
  public ChanelUnitListPanel() {
    // Starts with an empty list, so the panel shows the stop sign.
    this(new LinkedList<ChanelUnitView>());
  }

  /**
   * ChanelUnitListPanel constructor.
   *
   */
  public ChanelUnitListPanel(@Nonnull final List<ChanelUnitView> chanelUnits) {
    super();

    // A single cell with weight 1.0 in both directions keeps the inner container centred in
    // whatever space the panel gets; the MIN_VALUE entries take up no extra space.
    final GridBagLayout gridBagLayout=new GridBagLayout();
    gridBagLayout.columnWidths=new int[] { 0,0 };
    gridBagLayout.rowHeights=new int[] { 0,0 };
    gridBagLayout.columnWeights=new double[] { 1.0,Double.MIN_VALUE };
    gridBagLayout.rowWeights=new double[] { 1.0,Double.MIN_VALUE };
    setLayout(gridBagLayout);

    setDoubleBuffered(true);

    setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
    setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

    this.container=new JXPanel();
    this.container.setOpaque(false);

    final GridBagConstraints gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=0;
    add(this.container,gridBagConstraints);

    // The cast relies on JXPanel inheriting JPanel's default FlowLayout.
    final FlowLayout flowLayout=(FlowLayout)this.container.getLayout();
    flowLayout.setVgap(5);
    flowLayout.setHgap(5);
    flowLayout.setAlignment(java.awt.FlowLayout.CENTER);

    // The background is tiled in both directions rather than stretched.
    final ImagePainter imagePainter=new ImagePainter(backgroundImage);
    imagePainter.setHorizontalRepeat(true);
    imagePainter.setVerticalRepeat(true);
    setBackgroundPainter(imagePainter);

    // The given list is kept, not copied, so disposeAll and the animation calls see later changes
    // to it; the container reflects only the list's contents at this point.
    this.chanelUnits=chanelUnits;
    refreshContainer();
  }

  public void disposeAll() {
    // Disposes each view, then empties the list, so later animation calls do nothing.
    for(final ChanelUnitView currentChanelUnitView : this.chanelUnits) {
      currentChanelUnitView.dispose();
    }

    this.chanelUnits.clear();
  }

  private void refreshContainer() {
    // Clearing first keeps views from being added twice.
    this.container.removeAll();

    if(this.chanelUnits.isEmpty()) {
      final JXLabel stopLabel=new JXLabel(stopSignIcon);
      this.container.add(stopLabel);
    } else {
      for(final ChanelUnitView currentChanelUnitView : this.chanelUnits) {
        this.container.add(currentChanelUnitView);
      }
    }
  }

  public void startAnimations() {
    for(final ChanelUnitView currentChanelUnitView : this.chanelUnits) {
      currentChanelUnitView.startAnimation();
    }
  }

  public void stopAnimations() {
    for(final ChanelUnitView currentChanelUnitView : this.chanelUnits) {
      currentChanelUnitView.stopAnimation();
    }
  }
}

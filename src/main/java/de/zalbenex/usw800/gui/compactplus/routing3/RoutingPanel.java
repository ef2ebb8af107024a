/*
 * Builds the view of one routing channel: a bordered panel that stacks a row of input routing
 * tables, a processing summary and a row of output validity panels, with the channel number drawn
 * into the bottom edge of the border. The panel registers as listener on every child view. On each
 * child change it recomputes an aggregate state and passes it on to its own listeners only when
 * that state differs from the last one. Panels sort by channel index. The constructor creates the
 * children and then buildLayout places them in the inner ChannelPanel. dispose detaches and
 * releases everything and leaves the view lists null, so it must be the last call.
 */
package de.zalbenex.usw800.gui.compactplus.routing3;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.routing.table.RoutingTablePanel;
import de.zalbenex.usw800.gui.compactplus.routing.tsprocessing.TsProcessingMenuPanel;
import de.zalbenex.usw800.gui.compactplus.status.ValidityPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * Implements raw Comparable, and compareTo casts its argument, so only other RoutingPanels or null
 * may be compared.
 */
public final class RoutingPanel extends JXPanel implements StateListener, Comparable
{
  /**
   * The bundle name is the base name with the current language appended. Being static final, it is
   * resolved once when the class loads, so a later language change is not seen here.
   */
  private static final LocalizedResources labels = LocalizedResources.getInstance(
    "resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());

  private final List<StateListener> listeners = new LinkedList<StateListener>();
  private ChannelPanel channelPanel;
  private final ComponentIndex channel;
  private RoutingTablePanel headerView;
  /**
   * Caches the last aggregate computed by onStateChanged. Starting at NOTCONFIGURED means a first
   * child event is only forwarded if the aggregate becomes VALID or INVALID.
   */
  private SlotState state = SlotState.NOTCONFIGURED;
  private TsProcessingMenuPanel summaryView;
  private List<RoutingTablePanel> inputViews;
  private List<ValidityPanel> outputViews;

  public RoutingPanel(final ComponentIndex channelIndex, final int numberOfInputViews, final int numberOfOutputViews,
    boolean isDirectZoomSupported, boolean isTsReplacmentSupported,
    boolean isTsMergingSupported, boolean isControlledZapSupported, boolean isOpticalZoomSupported,
    final SlotGroup slotGroup, final SelectionHolder active, final SlotValidator configlock, final int pDpi)
  {
    // Checked only when assertions are enabled; otherwise zero input views gives an empty input
    // row.
    assert numberOfInputViews > 0 : "numberOfInputViews hast to be >=1";

    channel = channelIndex;

    summaryView = new TsProcessingMenuPanel(channelIndex, configlock, pDpi);
    summaryView.setEnabled(true);

    inputViews = new LinkedList<RoutingTablePanel>();
    for (int i = 0; i < numberOfInputViews; i++)
    {
      // Indices are 0-based and in creation order; findInputView later matches against these
      // through getModel().
      final RoutingTablePanel lPanel = new RoutingTablePanel(new InputOutputIndex(new UnsignedInt(
        i
      )), isDirectZoomSupported, isTsReplacmentSupported, isTsMergingSupported, slotGroup, active, configlock, pDpi);
      // Without this registration, child state changes would never reach onStateChanged and the
      // aggregate would stay at its initial value.
      lPanel.addListener(this);
      inputViews.add(lPanel);
    }

    outputViews = new LinkedList<ValidityPanel>();
    for (int i = 0; i < numberOfOutputViews; i++)
    {
      final ValidityPanel lPanel =
        new ValidityPanel(new InputOutputIndex(new UnsignedInt(i)), isControlledZapSupported, isOpticalZoomSupported, active, configlock, pDpi);
      lPanel.addListener(this);
      outputViews.add(lPanel);
    }

    // Must come after both lists are filled, because buildLayout copies them into the
    // ChannelPanel. The ChannelPanel constructor also reads the channel, so the channel must
    // already be assigned.
    buildLayout(pDpi);
  }

  public void addListener(final StateListener listener)
  {
    listeners.add(listener);
  }

  // panels without a channel sort before those with one
  public int compareWith(final RoutingPanel o)
  {
    // A null argument sorts before this panel, so this panel returns 1.
    if (o == null)
    {
      return 1;
    }
    else
    {
      if (getChannel() == null && o.getChannel() == null)
      {
        return 0;
      }
      else if (getChannel() == null && o.getChannel() != null)
      {
        return -1;
      }
      else if (getChannel() != null && o.getChannel() == null)
      {
        return 1;
      }
      else
      {
        // With both channels present, the order is whatever compareIndex defines.
        return getChannel().compareIndex(o.getChannel());
      }
    }
  }

  public void dispose()
  {
    // Clears the refusing handler set in buildLayout and any drop target, so the disposed panel
    // takes no further drag-and-drop events.
    setTransferHandler(null);
    setDropTarget(null);

    if (headerView != null)
    {
      headerView.dispose();
      headerView = null;
    }

    if (summaryView != null)
    {
      summaryView.dispose();
      summaryView = null;
    }

    if (inputViews != null)
    {
      for (final RoutingTablePanel lView : inputViews)
      {
        // Deregisters before disposing, so a child that fires while it is torn down no longer
        // calls back into this panel.
        lView.removeListener(this);
        lView.dispose();
      }
      inputViews.clear();
      inputViews = null;
    }

    if (outputViews != null)
    {
      for (final ValidityPanel lView : outputViews)
      {
        lView.removeListener(this);
        lView.dispose();
      }
      outputViews.clear();
      outputViews = null;
    }

    if (channelPanel != null)
    {
      channelPanel.dispose();
      channelPanel = null;
    }

    // Drops all outside listeners, so no state event is forwarded after disposal.
    listeners.clear();
    removeAll();
  }

  /**
   * Scans inputs and then outputs. The first INVALID child returns at once, any VALID child sets
   * the result, and every other state leaves it unchanged. Example: inputs NOTCONFIGURED and VALID
   * with an output INVALID gives INVALID; inputs VALID with outputs NOTCONFIGURED gives VALID; no
   * VALID or INVALID child at all gives NOTCONFIGURED.
   */
  public SlotState computeState()
  {
    SlotState result = SlotState.NOTCONFIGURED;

    for (final RoutingTablePanel lPanel : getInputViews())
    {
      final SlotState lState = lPanel.getState();

      switch (lState)
      {
        case INVALID:
          return lState;

        case VALID:
          result = lState;
          break;

        default:
          break;
      }
    }

    for (final ValidityPanel lPanel : getOutputViews())
    {
      final SlotState lState = lPanel.getState();

      switch (lState)
      {
        case INVALID:
          return lState;

        case VALID:
          result = lState;
          break;

        default:
          break;
      }
    }

    return result;
  }

  public ComponentIndex getChannel()
  {
    return channel;
  }

  /**
   * Linear search over a copy of the input list; returns null when no view's model equals the
   * index.
   */
  public RoutingTablePanel findInputView(final InputOutputIndex inputId)
  {
    for (final RoutingTablePanel view : getInputViews())
    {
      if (view.getModel().equals(inputId))
      {
        return view;
      }
    }

    return null;
  }

  public List<RoutingTablePanel> getInputViews()
  {
    // Returns a fresh copy, so callers can iterate or modify it without touching the panel's own
    // list.
    return new LinkedList<RoutingTablePanel>(inputViews);
  }

  /**
   * Same linear search as findInputView, but matches on each view's configuration; returns null
   * when nothing matches.
   */
  public ValidityPanel findOutputView(final InputOutputIndex outputId)
  {
    for (final ValidityPanel view : getOutputViews())
    {
      final InputOutputIndex index = view.getConfiguration();
      if (index.equals(outputId))
      {
        return view;
      }
    }

    return null;
  }

  public List<ValidityPanel> getOutputViews()
  {
    return new LinkedList<ValidityPanel>(outputViews);
  }

  public SlotState getState()
  {
    return state;
  }

  /**
   * The passed status is ignored, because one child's state alone cannot decide the aggregate; all
   * children are re-read instead. Listeners are notified only on a real change, so a child event
   * that leaves the aggregate unchanged produces no event.
   */
  @Override
  public void onStateChanged(SlotState status)
  {
    final SlotState computed = computeState();
    if (state != computed)
    {
      state = computed;

      for (final StateListener listener : listeners)
      {
        listener.onStateChanged(computed);
      }
    }
  }

  private void buildLayout(final int pDpi)
  {
    // Both canImport overloads return false, so no drop is accepted on this panel, whichever of
    // the two variants Swing calls.
    setTransferHandler(new TransferHandler()
    {
      @Override
      @SuppressWarnings("deprecation")
      public boolean canImport(JComponent paramJComponent, DataFlavor[] paramArrayOfDataFlavor)
      {
        return false;
      }

      @Override
      public boolean canImport(TransferSupport paramTransferSupport)
      {
        return false;
      }
    });

    setOpaque(false);
    setDoubleBuffered(true);

    setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
    setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

    // A single cell with weight 1.0 in each direction; the trailing MIN_VALUE entries are the
    // usual GridBag fillers. The channel panel is added without fill, so it stays centered at its
    // own size.
    GridBagLayout gbl_this = new GridBagLayout();
    gbl_this.columnWidths = new int[] { 0, 0 };
    gbl_this.rowHeights = new int[] { 0, 0 };
    gbl_this.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
    gbl_this.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
    setLayout(gbl_this);

    channelPanel = new ChannelPanel(pDpi);

    channelPanel.setName("");
    GridBagConstraints gbc_channelPanel = new GridBagConstraints();
    gbc_channelPanel.gridx = 0;
    gbc_channelPanel.gridy = 0;
    add(channelPanel, gbc_channelPanel);

    // Views are added in list order, so the flow layout shows them left to right by index.
    for (final RoutingTablePanel view : getInputViews())
    {
      channelPanel.addInputView(view);
    }

    for (final ValidityPanel view : getOutputViews())
    {
      channelPanel.addOutputView(view);
    }

    channelPanel.setSummary(summaryView);
  }

  public void removeListener(final StateListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * Iterates the internal lists directly rather than copies. It does not itself recompute the
   * aggregate state.
   */
  public void refreshViews()
  {
    for (final RoutingTablePanel view : inputViews)
    {
      view.reset();
    }

    for (final ValidityPanel view : outputViews)
    {
      view.reset();
    }
  }

  /**
   * Inner, non-static class, so it can read the enclosing panel's channel and the shared labels
   * bundle.
   */
  private class ChannelPanel extends JXPanel
  {
    private JPanel inputPanel;
    private JPanel outputPanel;
    private JPanel summaryPanel;

    /**
     * Rounded line border that reserves room at the bottom and draws the label text into the
     * bottom edge, over a faint translucent fill.
     */
    private final class LabelBorder extends LineBorder
    {
      private final JXLabel label_;

      LabelBorder(final JXLabel label)
      {
        // Line color is white at 20% opacity, thickness 1, rounded corners.
        super(new Color(1f, 1f, 1f, 0.2f), 1, true);
        label_ = label;
      }

      /**
       * The passed Insets object is not reused; a new one is returned each time. Example: a font
       * height of 16 gives insets of 5, 5, 13 and 5.
       */
      @Override
      public Insets getBorderInsets(Component paramComponent, Insets insets)
      {
        // we add half the height of the font to the bottom inset
        return new Insets(5, 5, 5 + label_.getFontMetrics(label_.getFont()).getHeight() /2 , 5);
      }

      @Override
      public void paintBorder(Component paramComponent, Graphics g,
          int x, int y, int width, int height)
      {
          Color oldColor;
          Color fillColor = new Color(0.7f, 0.7f, 0f, 0.05f);

          // Paints only on a Graphics2D with a positive thickness. With empty label text, nothing
          // at all is drawn, not even the fill.
          if(thickness > 0 && g instanceof Graphics2D)
          {
              Graphics2D graphics = (Graphics2D)g;

              oldColor = graphics.getColor();
              final Object oldRenderingHint = graphics.getRenderingHint(RenderingHints.KEY_RENDERING);
              final Object oldAntiAliasingHint = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

              try
              {
                final FontRenderContext frc = graphics.getFontRenderContext();
                if(!label_.getText().isEmpty())
                {
                  final TextLayout text = new TextLayout(label_.getText(), label_.getFont(), frc);
                  // Half the text height is used to raise the bottom edge, so the text straddles
                  // it. Example: text 12 high gives labelHeight 6, and the bottom line lies at
                  // height-7.
                  final double labelHeight = text.getBounds().getHeight()/2;
                  // Width of the gap left in the bottom line for the text: text width plus 6.
                  // Example: text 40 wide gives 46, and the bottom line then runs from x=55 to
                  // width-10.
                  final int borderWidth = (int)text.getBounds().getWidth() + 6;
                  final int arc = 16;

                  graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                  graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                  graphics.setColor(fillColor);

                  graphics.fillRoundRect(x, y, width-1, height-1-(int)labelHeight, arc, arc);

                  graphics.setColor(lineColor);

                  // Four 16-pixel corner arcs. The straight lines start and end 9 pixels in, so
                  // they join the arcs.
                  graphics.drawArc(width-1-arc, y, arc, arc, 0, 90);
                  graphics.drawArc(x, y, arc, arc, 90, 90);
                  graphics.drawArc(x, height-1-arc-(int)labelHeight, arc, arc, 180, 90);
                  graphics.drawArc(width-1-arc, height-1-arc-(int)labelHeight, arc, arc, 270, 90);
                  graphics.drawLine(9, 0, width-1-9, 0);
                  graphics.drawLine(0, height-1-(int)labelHeight -9, 0, 9);
                  graphics.drawLine(width-1, height-1-(int)labelHeight-9, width-1, 9);
                  graphics.drawLine(9+borderWidth, height-1-(int)labelHeight, width-1-9, height-1-(int)labelHeight);
                  graphics.setFont(label_.getFont());
                  graphics.setColor(Color.WHITE);
                  // The text starts at x=12 (arc-4), inside the gap, with its baseline 2 pixels
                  // above the bottom.
                  graphics.drawString(label_.getText(), arc-4, height-2);
                }
              }
              finally
              {
                // Restores the color and both hints, so later painting on the same Graphics is
                // unaffected.
                graphics.setColor(oldColor);
                graphics.setRenderingHint(RenderingHints.KEY_RENDERING, oldRenderingHint);
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingHint);
              }
          }
      }
    }

    /**
     * Create the panel.
     */
    public ChannelPanel(final int pDpi)
    {
      // defaultMargin is always 0. margin is 0.3 inch in pixels; at 96 dpi that is 28 (28.8
      // truncated).
      final int defaultMargin = (int)(0.0f*pDpi);
      final int margin = (int)(0.3f*pDpi);

      final GridBagLayout gbl_channelPanel = new GridBagLayout();

      // Shows the channel id plus 1, so index 0 appears as 1. This needs a non-null channel.
      final JXLabel channelNumberLabel = new JXLabel(labels.getFormatted(
        "views.singleconfigpane.channelUnit.label",getChannel().getId().intValue()+1));

      setBorder(new LabelBorder(channelNumberLabel));

      setOpaque(false);

      setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

      setLayout(gbl_channelPanel);
      gbl_channelPanel.columnWidths = new int[] { 0, 0 };
      // Rows 0, 1 and 2 hold inputs, summary and outputs, each with weight 1.0; the fourth entry
      // is the GridBag filler.
      gbl_channelPanel.rowHeights = new int[] { 0, 0, 0, 0 };
      gbl_channelPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
      gbl_channelPanel.rowWeights = new double[] { 1.0, 1.0, 1.0, Double.MIN_VALUE };
      setLayout(gbl_channelPanel);

      GridLayout gl_summaryPanel;
      GridBagConstraints gbc_summaryPanel;

      {
        inputPanel = new JPanel();
        inputPanel.setOpaque(false);

        FlowLayout fl_inputPanel;

        // A new JPanel defaults to FlowLayout, which makes this cast valid. The horizontal gap
        // spaces the views by margin.
        fl_inputPanel = (FlowLayout)inputPanel.getLayout();
        fl_inputPanel.setVgap(0);
        fl_inputPanel.setHgap(margin);

        GridBagConstraints inputPanelConstraints = new GridBagConstraints();
        inputPanelConstraints.insets = new Insets(0, defaultMargin, 0, defaultMargin);
        inputPanelConstraints.fill = GridBagConstraints.BOTH;
        inputPanelConstraints.gridx = 0;
        inputPanelConstraints.gridy = 0;
        add(inputPanel, inputPanelConstraints);
      }

      {
        summaryPanel = new JPanel();
        summaryPanel.setOpaque(false);

        // A 1x1 grid lets the single summary component fill the whole cell.
        summaryPanel.setLayout(new GridLayout(1, 1, 0, 0));
        gl_summaryPanel = (GridLayout)summaryPanel.getLayout();
        gl_summaryPanel.setVgap(0);
        gl_summaryPanel.setHgap(0);

        gbc_summaryPanel = new GridBagConstraints();

        gbc_summaryPanel.insets = new Insets(0, 0, 0, 0);
        gbc_summaryPanel.fill = GridBagConstraints.BOTH;
        gbc_summaryPanel.gridx = 0;
        gbc_summaryPanel.gridy = 1;
        add(summaryPanel, gbc_summaryPanel);
      }

      {
        outputPanel = new JPanel();
        outputPanel.setOpaque(false);

        FlowLayout fl_outputPanel;

        fl_outputPanel = (FlowLayout)outputPanel.getLayout();
        fl_outputPanel.setVgap(0);
        fl_outputPanel.setHgap(margin);

        GridBagConstraints outputPanelGbc = new GridBagConstraints();
        outputPanelGbc.insets = new Insets(0, defaultMargin, 0, defaultMargin);
        outputPanelGbc.fill = GridBagConstraints.BOTH;
        outputPanelGbc.gridx = 0;
        outputPanelGbc.gridy = 2;
        add(outputPanel, outputPanelGbc);
      }

      // Refuses drops in the same way as the outer panel.
      setTransferHandler(new TransferHandler()
      {
        @Override
        @SuppressWarnings("deprecation")
        public boolean canImport(JComponent paramJComponent, DataFlavor[] paramArrayOfDataFlavor)
        {
          return false;
        }

        @Override
        public boolean canImport(TransferSupport paramTransferSupport)
        {
          return false;
        }
      });
    }

    private void addInputView(final RoutingTablePanel panel)
    {
      this.inputPanel.add(panel);
    }

    private void addOutputView(final ValidityPanel panel)
    {
      this.outputPanel.add(panel);
    }

    /**
     * Sets the sub-panels to null, so addInputView, addOutputView and setSummary must not be
     * called afterwards.
     */
    public void dispose()
    {
      this.setTransferHandler(null);
      this.inputPanel.removeAll();
      this.summaryPanel.removeAll();
      this.outputPanel.removeAll();

      this.inputPanel = null;
      this.summaryPanel = null;
      this.outputPanel = null;
      setBorder(null);
      this.removeAll();
    }

    /**
     * Maximum and minimum both equal the preferred size, so layouts neither stretch nor shrink
     * this panel.
     */
    @Override
    public Dimension getMaximumSize()
    {
      return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize()
    {
      return getPreferredSize();
    }

    /**
     * Removes any earlier summary first, so at most one summary is shown.
     */
    public void setSummary(final TsProcessingMenuPanel summaryView)
    {
      this.summaryPanel.removeAll();
      this.summaryPanel.add(summaryView);
    }
  }

  @Override
  public int compareTo(Object arg0)
  {
    // A null argument passes the cast and yields 1. Any non-RoutingPanel argument throws
    // ClassCastException.
    return compareWith((RoutingPanel) arg0);
  }
}

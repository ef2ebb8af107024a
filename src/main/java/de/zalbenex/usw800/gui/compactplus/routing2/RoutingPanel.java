/*
 * Shows one device slot as a grid of four port controls and two routing indicators, and lets a
 * port be dropped on it to create a route in one of two directions. RoutingTransferHandler accepts
 * a left or right port drag only while no route exists, the drag's instance id matches the session
 * id, and the SelectionHolder's count or lock model allows it. importData then calls connectLeft
 * or connectRight, which fill and enable one pair of ports, hide the other pair through
 * resetRouting and register the port with that model. While a drag is in progress, canImport marks
 * free ports as potential drop targets, and RoutingDropListener clears those marks again. Each
 * change of SlotState is pushed to the registered StateListeners, and panels sort by their device.
 */
package de.zalbenex.usw800.gui.compactplus.routing2;

import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.routing.RoutingPane;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * The routing panel. Manages port controls and routing states and visuals.
 */
public final class RoutingPanel extends JXPanel implements Comparable {

  /**
   * Routing direction
   */
  public enum RouteDirection {
    /**
     * No routing
     */
    NOROUTING,

    /**
     * To left port routing
     */
    TOLEFTPORT,

    /**
     * To right port routing
     */
    TORIGHTPORT,

    /**
     * Undefined direction
     */
    UNDEFINED
  }

  /**
   * The Routing transfer handler.
   * 
   *         Initialized by Routing Panel
   */
  public class RoutingTransferHandler extends TransferHandler implements
  DropCallback {

    /**
     * Tries the right-port flavor first and the left one only if that fails. Both checks also mark
     * free ports as potential drop targets, so a successful call has a visible side effect. With
     * dropEnabled false, every drag is refused without touching the ports.
     */
    @Override
    public boolean canImport(final TransferSupport support) {

      boolean result = false;
      if (dropEnabled) {

        if (dropOnRight(support)) {
          result = true;
        } else {
          if (dropOnLeft(support)) {
            result = true;
          }
        }

      } else {

        result = false;

      }
      return result;
    }

    /**
     * Derives the slot state from the two out ports alone. After connectLeft the right out port is
     * enabled, and after connectRight the left out port is, so either gives VALID. With both
     * disabled the state falls back to NOTCONFIGURED. setState notifies listeners only if this
     * differs from the current state.
     */
    private void refreshState() {
      if (RoutingPanel.this.getRightOutPort().isEnabled() ||
          RoutingPanel.this.getLeftOutPort().isEnabled()) {
        setState(SlotState.VALID);
      } else {
        setState(SlotState.NOTCONFIGURED);
      }

      repaint();
    }

    /**
     * A left port drag is importable only if neither out port is enabled, meaning no route exists
     * in either direction. Its data's instance id must also equal the session id of
     * LeftPortDragData, and the count model must report the dragged port as unlocked. The transfer
     * data is fetched once per check. A flavor or IO failure while reading it yields false instead
     * of an exception.
     */
    private boolean canImportLeft(final TransferSupport support) {

      boolean result = false;
      if ((support.isDataFlavorSupported(LeftPortDragData.getFlavor()) &&
          !RoutingPanel.this.getLeftOutPort().isEnabled() && !RoutingPanel.this
          .getRightOutPort().isEnabled())) {

        try {
          if (LeftPortDragData.getSessionId().equals(
              ((LeftPortDragData) support.getTransferable().getTransferData(
                  LeftPortDragData.getFlavor())).getInstanceId())) {
            result = routeController.getCountModel().isUnlocked(
                ((LeftPortDragData) support.getTransferable().getTransferData(
                    LeftPortDragData.getFlavor())).getPortData());
          }
        } catch (UnsupportedFlavorException | IOException e) {
          result = false;
        }

      }
      return result;
    }

    /**
     * Mirror of canImportLeft for right port drags. It uses the same empty-slot and session
     * checks, but asks the lock model whether the dragged port can be locked instead of asking the
     * count model.
     */
    private boolean canImportRight(final TransferSupport support) {

      boolean result = false;
      if ((support.isDataFlavorSupported(RightPortDragData.getFlavor()) &&
          !RoutingPanel.this.getLeftOutPort().isEnabled() && !RoutingPanel.this
          .getRightOutPort().isEnabled())) {

        try {
          if (RightPortDragData.getSessionId().equals(
              ((RightPortDragData) support.getTransferable().getTransferData(
                  RightPortDragData.getFlavor())).getInstanceId())) {
            result = routeController.getLockModel().canLock(
                ((RightPortDragData) support.getTransferable().getTransferData(
                    RightPortDragData.getFlavor())).getPortData());
          }
        } catch (UnsupportedFlavorException | IOException e) {
          result = false;
        }
      }

      return result;
    }

    /**
     * The panel only receives drops: no transferable is produced, and getSourceActions returns
     * NONE, so no drag can start from the panel itself.
     */
    @Override
    protected Transferable createTransferable(final JComponent c) {
      // Intentionally empty.
      return null;
    }

    /**
     * Resets the Routing of this Panel.
     */
    public void resetRouting() {

      // The enabled flags left by connectLeft or connectRight choose the branch. After
      // connectLeft, the right out and left in ports are enabled, so the left out and right in
      // ports are hidden and emptied, and the direction is TOLEFTPORT. The second branch is the
      // mirror case for connectRight. Enabled ports keep their data, so an existing route survives
      // the reset.
      if (RoutingPanel.this.getRightOutPort().isEnabled() &&
          RoutingPanel.this.getLeftInPort().isEnabled()) {

        RoutingPanel.this.getLeftOutPort().setShown(false);
        RoutingPanel.this.getLeftOutPort().setData((ComponentIndex) null);

        RoutingPanel.this.getRightInPort().setShown(false);
        RoutingPanel.this.getRightInPort().setData((ComponentIndex) null);

        RoutingPanel.this.setDirection(RouteDirection.TOLEFTPORT);
        RoutingPanel.this.getRightIndicator().setEnabled(true);
        RoutingPanel.this.getLeftIndicator().setEnabled(true);

      } else if (RoutingPanel.this.getLeftOutPort().isEnabled() &&
          RoutingPanel.this.getRightInPort().isEnabled()) {

        RoutingPanel.this.getRightOutPort().setShown(false);
        RoutingPanel.this.getRightOutPort().setData((ComponentIndex) null);

        RoutingPanel.this.getLeftInPort().setShown(false);
        RoutingPanel.this.getLeftInPort().setData((ComponentIndex) null);

        RoutingPanel.this.setDirection(RouteDirection.TORIGHTPORT);
        RoutingPanel.this.getRightIndicator().setEnabled(true);
        RoutingPanel.this.getLeftIndicator().setEnabled(true);

      } else {

        // show all ports again, disabled and empty
        RoutingPanel.this.getRightInPort().setShown(true);
        RoutingPanel.this.getRightInPort().setEnabled(false);
        RoutingPanel.this.getRightInPort().setData((ComponentIndex) null);
        RoutingPanel.this.getLeftOutPort().setShown(true);
        RoutingPanel.this.getLeftOutPort().setEnabled(false);
        RoutingPanel.this.getLeftOutPort().setData((ComponentIndex) null);
        RoutingPanel.this.getLeftInPort().setShown(true);
        RoutingPanel.this.getLeftInPort().setEnabled(false);
        RoutingPanel.this.getLeftInPort().setData((ComponentIndex) null);
        RoutingPanel.this.getRightOutPort().setShown(true);
        RoutingPanel.this.getRightOutPort().setEnabled(false);
        RoutingPanel.this.getRightOutPort().setData((ComponentIndex) null);

        // With no enabled pair, the panel returns to the unrouted look, and setDirection shows TOP
        // on both indicators.
        RoutingPanel.this.setDirection(RouteDirection.NOROUTING);
        RoutingPanel.this.getRightIndicator().setEnabled(true);
        RoutingPanel.this.getLeftIndicator().setEnabled(true);
      }

      // Runs after every branch so the state follows the new port flags. In the last branch all
      // ports are disabled, so the state becomes NOTCONFIGURED.
      refreshState();
    }

    @Override
    public int getSourceActions(final JComponent c) {
      return TransferHandler.NONE;
    }

    /**
     * Any action other than NONE re-runs resetRouting if the dropped data carries a right or left
     * port flavor. The left check runs only when the right one fails, so resetRouting runs at most
     * once per call. Data with neither flavor is ignored.
     */
    @Override
    public void onDrop(final JComponent destination, final Transferable compData,
        final int action) {

      // what was dropped?
      switch (action) {

        case TransferHandler.NONE:
          break;
        default:
          if (!acceptRightFlavor(compData)) {
            acceptLeftFlavor(compData);
          }
          break;
      }

    }

    /**
     * Both accept methods differ only in the flavor they test. The routing they restore comes from
     * the current port flags, not from the dropped data.
     */
    private boolean acceptLeftFlavor(final Transferable compData) {
      boolean result = false;
      // must be valid data
      if (compData.isDataFlavorSupported(LeftPortDragData.getFlavor())) {
        // reset the routing
        resetRouting();

        result = true;

      } else {

        result = false;

      }
      return result;
    }

    private boolean acceptRightFlavor(final Transferable compData) {
      boolean result = false;

      // must be valid data
      if (compData.isDataFlavorSupported(RightPortDragData.getFlavor())) {
        // reset the routing
        resetRouting();

        result = true;
      } else {

        result = false;

      }
      return result;
    }

    /**
     * Repeats the canImportLeft checks at drop time, so a drop is refused if the panel or the
     * count model changed after the drag was validated. On success, connectLeft wires the route
     * and registers the port.
     */
    private boolean importLeft(final TransferSupport support) {

      boolean result = false;

      if (canImportLeft(support)) {

        try {

          final LeftPortDragData source = (LeftPortDragData) support
              .getTransferable()
              .getTransferData(LeftPortDragData.getFlavor());

          connectLeft(source);

          result = true;

        } catch (UnsupportedFlavorException | IOException e) {

          result = false;

        }
      } else {
        result = false;
      }

      return result;
    }

    /**
     * Mirror of importLeft, gated by canImportRight. On success, connectRight wires the route and
     * locks the port in the lock model.
     */
    private boolean importRight(final TransferSupport support) {

      boolean result = false;

      if (canImportRight(support)) {

        try {

          final RightPortDragData source = (RightPortDragData) support
              .getTransferable()
              .getTransferData(RightPortDragData.getFlavor());

          connectRight(source);

          result = true;

        } catch (UnsupportedFlavorException | IOException e) {

          result = false;

        }

      } else {
        result = false;
      }

      return result;
    }

    /**
     * Marks the free ports as potential targets of a left port drag.
     * 
     * @param support
     *          the support object
     * @return true, if the data can be imported
     */
    private boolean dropOnLeft(final TransferSupport support) {
      boolean result = false;
      if (canImportLeft(support)) {

        // A left drag targets the right out port together with the left in port, the same pair
        // connectLeft later enables. Only disabled ports of that pair are marked.
        final PortControl leftOut = RoutingPanel.this.getRightOutPort();
        final PortControl leftIn = RoutingPanel.this.getLeftInPort();

        if (leftOut != null && !leftOut.isEnabled()) {
          leftOut.setPotentialDropTarget(true);
        }

        if (leftIn != null && !leftIn.isEnabled()) {
          leftIn.setPotentialDropTarget(true);
        }

        result = true;

      } else {
        result = false;
      }
      return result;
    }

    /**
     * Marks the free ports as potential targets of a right port drag.
     * 
     * @param support
     *          the support object
     * @return true, if the data can be imported
     */
    private boolean dropOnRight(final TransferSupport support) {
      boolean result = false;
      if (canImportRight(support)) {

        // A right drag targets the left out and right in ports, the pair connectRight enables,
        // again marking only disabled ones.
        final PortControl rightOut = RoutingPanel.this.getLeftOutPort();
        final PortControl rightIn = RoutingPanel.this.getRightInPort();

        if (rightOut != null && !rightOut.isEnabled()) {
          rightOut.setPotentialDropTarget(true);
        }

        if (rightIn != null && !rightIn.isEnabled()) {
          rightIn.setPotentialDropTarget(true);
        }
        result = true;

      } else {
        result = false;
      }

      return result;
    }

    /**
     * The right flavor is tried first, and the left one only when the right import fails, so at
     * most one route is created per drop.
     */
    @Override
    public boolean importData(final TransferSupport support) {

      return importRight(support) || importLeft(support);

    }

  }

  /**
   * Lays out six slot panels in two centred rows inside a one-column GridBagLayout. The top row
   * holds the left out, right indicator and right out slots, and the middle row holds the left in,
   * left indicator and right in slots. buildLayout decides which control goes into which slot.
   */
  private class PortLayoutPanel extends JXPanel {

    private final JXPanel leftInPanel;
    private final JXPanel leftIndicatorPanel;

    private final JXPanel leftOutPanel;
    private final JXPanel rightInPanel;

    private final JXPanel rightIndicatorPanel;

    private final JXPanel rightOutPanel;

    /**
     * Creates the panel with all components
     */
    public PortLayoutPanel() {

      final GridBagLayout gridBagLayout = new GridBagLayout();
      gridBagLayout.columnWidths = new int[] { 0, 0 };
      gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
      // The column weight and the weight 1.0 on the empty third row take all spare space, so the
      // two port rows keep their preferred height at the top.
      gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
      gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0,
          Double.MIN_VALUE };
      setLayout(gridBagLayout);

      // add top row
      final JXPanel panelTop = new JXPanel();
      panelTop.setOpaque(false);
      panelTop.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelTop.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      ((FlowLayout) panelTop.getLayout()).setVgap(0);
      ((FlowLayout) panelTop.getLayout()).setHgap(0);

      final GridBagConstraints topGraphicsC = new GridBagConstraints();
      topGraphicsC.insets = new Insets(0, 0, 0, 0);
      // Vertical fill without horizontal fill keeps each row at its preferred width, centred in
      // the column.
      topGraphicsC.fill = GridBagConstraints.VERTICAL;
      topGraphicsC.gridx = 0;
      topGraphicsC.gridy = 0;
      add(panelTop, topGraphicsC);

      // Each slot is its own transparent FlowLayout panel with zero gaps, so one control can be
      // swapped in by the add methods without disturbing its neighbours. The casts rely on JXPanel
      // starting with a FlowLayout.
      leftOutPanel = new JXPanel();
      ((FlowLayout) leftOutPanel.getLayout()).setVgap(0);
      ((FlowLayout) leftOutPanel.getLayout()).setHgap(0);
      leftOutPanel.setOpaque(false);
      leftOutPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      leftOutPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelTop.add(leftOutPanel);

      rightIndicatorPanel = new JXPanel();
      ((FlowLayout) rightIndicatorPanel.getLayout()).setVgap(0);
      ((FlowLayout) rightIndicatorPanel.getLayout()).setHgap(0);
      rightIndicatorPanel.setOpaque(false);
      rightIndicatorPanel
      .setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      rightIndicatorPanel
      .setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelTop.add(rightIndicatorPanel);

      rightOutPanel = new JXPanel();
      ((FlowLayout) rightOutPanel.getLayout()).setVgap(0);
      ((FlowLayout) rightOutPanel.getLayout()).setHgap(0);
      rightOutPanel.setOpaque(false);
      rightOutPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      rightOutPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelTop.add(rightOutPanel);

      // add middle row
      final JXPanel panelMiddle = new JXPanel();
      panelMiddle.setOpaque(false);
      panelMiddle
      .setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelMiddle
      .setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      ((FlowLayout) panelMiddle.getLayout()).setVgap(0);
      ((FlowLayout) panelMiddle.getLayout()).setHgap(0);
      final GridBagConstraints middleGridC = new GridBagConstraints();
      middleGridC.insets = new Insets(0, 0, 0, 0);
      middleGridC.fill = GridBagConstraints.VERTICAL;
      middleGridC.gridx = 0;
      middleGridC.gridy = 1;
      add(panelMiddle, middleGridC);

      leftInPanel = new JXPanel();
      ((FlowLayout) leftInPanel.getLayout()).setVgap(0);
      ((FlowLayout) leftInPanel.getLayout()).setHgap(0);
      leftInPanel.setOpaque(false);
      leftInPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      leftInPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelMiddle.add(leftInPanel);

      leftIndicatorPanel = new JXPanel();
      ((FlowLayout) leftIndicatorPanel.getLayout()).setVgap(0);
      ((FlowLayout) leftIndicatorPanel.getLayout()).setHgap(0);
      leftIndicatorPanel.setOpaque(false);
      leftIndicatorPanel
      .setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      leftIndicatorPanel
      .setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelMiddle.add(leftIndicatorPanel);

      rightInPanel = new JXPanel();
      ((FlowLayout) rightInPanel.getLayout()).setVgap(0);
      ((FlowLayout) rightInPanel.getLayout()).setHgap(0);
      rightInPanel.setOpaque(false);
      rightInPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      rightInPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
      panelMiddle.add(rightInPanel);
      // The container itself is transparent as well, so only the controls paint over the
      // background.
      setOpaque(false);
      setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
      setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

    }

    /**
     * Drops the border and both row panels. The slot fields still reference their panels, but
     * those are no longer shown.
     */
    public void clearPanels() {
      setBorder(null);
      removeAll();
    }

    /**
     * Minimum and maximum both return the preferred size, so an enclosing layout can neither
     * stretch nor shrink the grid.
     */
    @Override
    public Dimension getMaximumSize() {
      return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    /**
     * Each add method empties its slot first, so a slot holds at most one component, and a
     * repeated call replaces it instead of appending.
     */
    public void addLeftInPort(final PortControl p) {
      leftInPanel.removeAll();
      final JXPanel buffer = leftInPanel;
      buffer.add(p);

    }

    public void addRightInPort(final PortControl p) {
      rightInPanel.removeAll();
      final JXPanel buffer = rightInPanel;
      buffer.add(p);
    }

    public void addLeftIndicator(final RoutingPane p) {
      leftIndicatorPanel.removeAll();
      final JXPanel buffer = leftIndicatorPanel;
      buffer.add(p);
    }

    public void addLeftOutPort(final PortControl p) {
      leftOutPanel.removeAll();
      final JXPanel buffer = leftOutPanel;
      buffer.add(p);
    }

    public void addRightOutPort(final PortControl p) {
      rightOutPanel.removeAll();
      final JXPanel buffer = rightOutPanel;
      buffer.add(p);
    }

    public void addRightIndicator(final RoutingPane p) {
      rightIndicatorPanel.removeAll();
      final JXPanel buffer = rightIndicatorPanel;
      buffer.add(p);
    }

  }

  /**
   * Clears the potential-drop-target marks set by canImport on all four ports, both when the drag
   * leaves and when it is dropped, so no port stays highlighted. It is attached to the drop target
   * that setTransferHandler installs on the layout panel.
   */
  private class RoutingDropListener extends DropTargetAdapter {

    @Override
    public void dragExit(final DropTargetEvent dte) {
      super.dragExit(dte);
      getRightOutPort().setPotentialDropTarget(false);
      getLeftOutPort().setPotentialDropTarget(false);
      getLeftInPort().setPotentialDropTarget(false);
      getRightInPort().setPotentialDropTarget(false);
    }

    @Override
    public void drop(final DropTargetDropEvent e) {
      getRightOutPort().setPotentialDropTarget(false);
      getLeftOutPort().setPotentialDropTarget(false);
      getLeftInPort().setPotentialDropTarget(false);
      getRightInPort().setPotentialDropTarget(false);
    }
  }

  /**
   * Notified in insertion order by setState. The list allows duplicates, so a listener added twice
   * is called twice until it has been removed twice.
   */
  private final List<StateListener> stateListeners = new LinkedList<>();

  /**
   * May be null; compareWith sorts a null device before any other.
   */
  private final InputOutputIndex device;

  private PortLayoutPanel portLayoutPanel;

  /**
   * Both are created during field initialisation, before the constructor body runs, so buildLayout
   * can register them. dispose sets them to null.
   */
  private RoutingTransferHandler dropHandler = new RoutingTransferHandler();

  private RoutingDropListener dropListener = new RoutingDropListener();

  /**
   * Fixed at construction. setDropEnabled combines its argument with this value, so drop support
   * can be switched off but never on when this is false.
   */
  private final boolean dropEnabled;
  private SelectionHolder routeController;
  private RoutingPane leftIndicator;
  private PortControl rightInPort;
  private PortControl leftInPort;
  private RoutingPane rightIndicator;

  private PortControl leftOutPort;

  private PortControl rightOutPort;

  /**
   * Stays UNDEFINED after construction because reset does not touch it. Only setDirection, reached
   * from connectLeft, connectRight and resetRouting, changes it.
   */
  private RouteDirection direction = RouteDirection.UNDEFINED;

  /**
   * Starts as NOTCONFIGURED, so the reset in the constructor notifies no one.
   */
  private SlotState state = SlotState.NOTCONFIGURED;

  /**
   * Instantiates a new routing panel.
   * 
   * @param device
   *          the device shown in this panel
   * @param bottom
   *          true to place the labels at the bottom; the device is then shown
   *          by the right indicator, else by the left one
   * @param dropEnabled
   *          true, if anything can be dropped
   * @param base
   *          the selection holder used for drop operations
   * @param scale
   *          the scale
   */
  public RoutingPanel(final InputOutputIndex device, final boolean bottom,
      final boolean dropEnabled, final SelectionHolder base, final int scale) {

    this.routeController = base;

    this.dropEnabled = dropEnabled;

    this.device = device;

    // All four ports start with no data and share the drop flag, selection holder and scale given
    // to this panel.
    this.leftInPort = new PortControl(null, false,
        PortControl.PortSide.LEFT,
        PortControl.PortDirection.INOUT, true, dropEnabled, base, scale);

    this.rightOutPort = new PortControl(null, false,
        PortControl.PortSide.RIGHT,
        PortControl.PortDirection.INOUT, true, dropEnabled, base, scale);

    this.rightInPort = new PortControl(null, true,
        PortControl.PortSide.RIGHT,
        PortControl.PortDirection.INOUT, true, dropEnabled, base, scale);

    this.leftOutPort = new PortControl(null, true,
        PortControl.PortSide.LEFT,
        PortControl.PortDirection.INOUT, true, dropEnabled, base, scale);

    this.leftIndicator = new RoutingPane(bottom ? RoutingPane.LabelPosition.BOTTOM
        : RoutingPane.LabelPosition.TOP,
        !bottom ? device : null, scale, dropEnabled);

    this.rightIndicator = new RoutingPane(bottom ? RoutingPane.LabelPosition.BOTTOM
        : RoutingPane.LabelPosition.TOP,
        bottom ? device : null, scale, dropEnabled);

    // Puts ports and indicators into the unconfigured look before buildLayout places them. Because
    // the state is already NOTCONFIGURED, no listener is notified.
    reset();

    // buildLayout always calls setDropEnabled(true), so constructing a panel in a headless
    // environment throws HeadlessException even when dropEnabled is false.
    buildLayout();

  }

  /**
   * Add a routing panel state listener
   * 
   * @param stateListener
   *          the listener to add
   */
  public void addListener(final StateListener stateListener) {
    stateListeners.add(stateListener);
  }

  /**
   * Orders panels by device. A null other makes this panel the greater one (1), and two null
   * devices are equal. A null device sorts before a non-null one, so a panel without a device
   * compared with one that has a device gives -1. Otherwise, the devices' own compareWith decides.
   */
  public int compareWith(final RoutingPanel other) {

    int result = 0;

    if (other == null) {
      result = 1;
    } else {

      if (getDevice() == null && other.getDevice() == null) {
        result = 0;

      } else if (getDevice() == null && other.getDevice() != null) {
        result = -1;
      } else if (getDevice() != null && other.getDevice() == null) {
        result = 1;
      } else {
        result = getDevice().compareWith(other.getDevice());
      }
    }

    return result;

  }

  /**
   * Dispose
   */
  public void dispose() {

    // Drop support is switched off first, while the layout panel and ports still exist, because
    // setDropEnabled reaches into both; passing false also skips the headless check. Afterwards,
    // the getters return null, so connectLeft, connectRight or setEnabled on a disposed panel
    // would throw NullPointerException.
    setDropEnabled(false);
    setDropTarget(null);

    if (rightIndicator != null) {
      rightIndicator.dispose();
      rightIndicator = null;
    }

    if (leftIndicator != null) {
      leftIndicator.dispose();
      leftIndicator = null;
    }

    if (rightOutPort != null) {
      rightOutPort.dispose();
      rightOutPort = null;
    }

    if (leftOutPort != null) {
      leftOutPort.dispose();
      leftOutPort = null;
    }

    if (leftInPort != null) {
      leftInPort.dispose();
      leftInPort = null;
    }

    if (rightInPort != null) {
      rightInPort.dispose();
      rightInPort = null;
    }

    if (portLayoutPanel != null) {
      portLayoutPanel.clearPanels();
      portLayoutPanel = null;
    }

    routeController = null;

    // Listeners are dropped without a final notification.
    stateListeners.clear();

    dropHandler = null;
    dropListener = null;

    removeAll();

  }

  /**
   * Gets the device.
   * 
   * @return the device
   */
  public InputOutputIndex getDevice() {
    return device;
  }

  /**
   * Gets the direction.
   * 
   * @return the direction
   */
  public RouteDirection getDirection() {
    return direction;
  }

  /**
   * Gets the left in port.
   * 
   * @return the left in port
   */
  public PortControl getLeftInPort() {
    return leftInPort;
  }

  /**
   * Gets the left indicator.
   * 
   * @return the left indicator
   */
  public RoutingPane getLeftIndicator() {
    return leftIndicator;
  }

  /**
   * Gets the left out port.
   * 
   * @return the left out port
   */
  public PortControl getLeftOutPort() {
    return leftOutPort;
  }

  /**
   * Gets the right in port.
   * 
   * @return the right in port
   */

  public PortControl getRightInPort() {
    return rightInPort;
  }

  /**
   * Gets the right out port.
   * 
   * @return the right out port
   */
  public PortControl getRightOutPort() {
    return rightOutPort;
  }

  /**
   * Gets the right indicator.
   * 
   * @return the right indicator
   */

  public RoutingPane getRightIndicator() {
    return rightIndicator;
  }

  /**
   * Gets the state.
   * 
   * @return the state
   */
  public SlotState getState() {
    return state;
  }

  /**
   * Left port has a drag.
   * 
   * @param data
   *          the data
   */
  public void connectLeft(final LeftPortDragData data) {
    // The right out and left in ports both get the dragged port's data and are enabled, which is
    // the pair resetRouting recognises for TOLEFTPORT. resetRouting then hides the opposite pair
    // and turns the state VALID. Only after that is the port acquired in the count model for this
    // panel. data must not be null, since its port data is read at once.
    getRightOutPort().setData(data.getPortData());
    getRightOutPort().setEnabled(true);

    getLeftInPort().setData(data.getPortData());
    getLeftInPort().setEnabled(true);

    setDirection(RouteDirection.TOLEFTPORT);
    getLeftIndicator().setEnabled(true);
    getRightIndicator().setEnabled(true);

    dropHandler.resetRouting();

    routeController.getCountModel().acquire(data.getPortData(),
        this);
  }

  /**
   * Right port has a drag.
   * 
   * @param data
   *          the data
   */
  public void connectRight(final RightPortDragData data) {
    // Mirror of connectLeft. The left out and right in ports take the data, resetRouting selects
    // TORIGHTPORT and hides the other pair, and the port is then locked in the lock model for this
    // panel.
    getLeftOutPort().setData(
        data.getPortData());
    getLeftOutPort().setEnabled(true);

    getRightInPort().setData(
        data.getPortData());
    getRightInPort().setEnabled(true);

    setDirection(RouteDirection.TORIGHTPORT);
    getLeftIndicator().setEnabled(true);
    getRightIndicator().setEnabled(true);

    dropHandler.resetRouting();

    routeController.getLockModel().lock(data.getPortData(),
        this);
  }

  private void buildLayout() {

    setOpaque(false);
    setDoubleBuffered(true);

    setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
    setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

    // A single cell with weight 1.0 holds only the layout panel, which keeps its preferred size
    // and is centred in the available space.
    final GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] { 0, 0 };
    gridBagLayout.rowHeights = new int[] { 0, 0 };
    gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
    gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
    setLayout(gridBagLayout);

    this.portLayoutPanel = new PortLayoutPanel();

    this.portLayoutPanel.setName("");

    final GridBagConstraints gbc_graphicsControl = new GridBagConstraints();
    gbc_graphicsControl.gridx = 0;
    gbc_graphicsControl.gridy = 0;
    add(portLayoutPanel, gbc_graphicsControl);

    final GridBagConstraints gbc_panelControl = new GridBagConstraints();
    gbc_panelControl.gridx = 0;
    gbc_panelControl.weightx = 0.0;
    gbc_panelControl.weighty = 0.0;
    gbc_panelControl.fill = GridBagConstraints.NONE;
    gbc_panelControl.gridy = 0;

    // Controls are placed crosswise. The top row shows the left in port, left indicator and right
    // in port; the middle row shows the right out port, right indicator and left out port. The
    // pair connectLeft enables thus forms the left column, and the pair connectRight enables forms
    // the right column.
    this.portLayoutPanel.addLeftInPort(this.rightOutPort);
    this.portLayoutPanel.addRightInPort(this.leftOutPort);
    this.portLayoutPanel.addLeftIndicator(this.rightIndicator);
    this.portLayoutPanel.addLeftOutPort(this.leftInPort);
    this.portLayoutPanel.addRightOutPort(this.rightInPort);
    this.portLayoutPanel.addRightIndicator(this.leftIndicator);

    // Must come after the layout panel exists, since setDropEnabled installs the transfer handler
    // on it. True is combined with the constructor's flag, so nothing is installed when that flag
    // is false.
    setDropEnabled(true);

    // listeners
    getRightOutPort().addTunerListener(dropHandler);
    getLeftOutPort().addTunerListener(dropHandler);
    getLeftInPort().addTunerListener(dropHandler);
    getRightInPort().addTunerListener(dropHandler);

  }

  /**
   * Removes the listener.
   * 
   * @param stateListener
   *          the state listener
   */
  public void removeListener(final StateListener stateListener) {
    stateListeners.remove(stateListener);
  }

  /**
   * Resets this panel routing to unconfigured
   */
  public void reset() {
    // Resets the indicators and all ports but leaves the direction unchanged. The state goes to
    // NOTCONFIGURED, notifying listeners only if it was VALID before, and updateUI then re-applies
    // the look and feel.
    leftIndicator.reset(false, false);
    rightIndicator.reset(false, false);

    leftInPort.update(false, false);
    rightInPort.update(false, false);
    rightOutPort.update(false, false);
    leftOutPort.update(false, false);

    setState(SlotState.NOTCONFIGURED);

    updateUI();
  }

  /**
   * Sets the drop enabled.
   * 
   * @param dropEnabled
   *          enable a device to be dropped here
   */
  public void setDropEnabled(final boolean dropEnabled) {

    // drop support needs a display
    if (dropEnabled && GraphicsEnvironment.isHeadless()) {
      throw new HeadlessException();
    }

    // Drop support is installed only when both the argument and the constructor flag are true. The
    // listener is removed before it is added, so repeated calls leave it registered once.
    if (dropEnabled && this.dropEnabled) {

      try {

        portLayoutPanel.setTransferHandler(dropHandler);
        portLayoutPanel.getDropTarget().removeDropTargetListener(dropListener);
        portLayoutPanel.getDropTarget().addDropTargetListener(dropListener);

      } catch (final TooManyListenersException e) {
        throw new AssertionError("Should never occur", e);
      }

    } else {
      // Switching off removes the listener and the handler. The null check covers a layout panel
      // that never got a drop target, as happens when the constructor flag is false.
      if (portLayoutPanel.getDropTarget() != null) {
        portLayoutPanel.getDropTarget().removeDropTargetListener(dropListener);
      }
      portLayoutPanel.setTransferHandler(null);
    }

    // Ports may start drags only under the same combined condition.
    rightOutPort.setDragEnabled(dropEnabled && this.dropEnabled);
    leftOutPort.setDragEnabled(dropEnabled && this.dropEnabled);
    leftInPort.setDragEnabled(dropEnabled && this.dropEnabled);
    rightInPort.setDragEnabled(dropEnabled && this.dropEnabled);
  }

  /**
   * Also enables or disables both indicators, while the ports keep their own enabled flags, which
   * drive the routing logic.
   */
  @Override
  public void setEnabled(final boolean isEnabled) {
    super.setEnabled(isEnabled);
    getLeftIndicator().setEnabled(isEnabled);
    getRightIndicator().setEnabled(isEnabled);
  }

  /**
   * Sets the direction.
   * 
   * @param direction
   *          the direction
   */
  public void setDirection(final RouteDirection direction) {

    // TOLEFTPORT shows TOPLEFT and BOTTOMLEFT, and TORIGHTPORT shows TOPRIGHT and BOTTOMRIGHT.
    // NOROUTING and UNDEFINED both show TOP. A null direction throws NullPointerException at the
    // switch before the field changes.
    switch (direction) {
      case TOLEFTPORT:

        getLeftIndicator().setState(RoutingPane.RoutingState.TOPLEFT);
        getRightIndicator().setState(RoutingPane.RoutingState.BOTTOMLEFT);

        break;

      case TORIGHTPORT:

        getLeftIndicator().setState(RoutingPane.RoutingState.TOPRIGHT);
        getRightIndicator().setState(RoutingPane.RoutingState.BOTTOMRIGHT);

        break;

      default:

        getLeftIndicator().setState(RoutingPane.RoutingState.TOP);
        getRightIndicator().setState(RoutingPane.RoutingState.TOP);

        break;

    }

    this.direction = direction;

  }

  /**
   * Set the state and notify listeners on a change
   * 
   * @param newState
   *          the new state
   */
  private void setState(final SlotState newState) {
    // Listeners hear only real changes, so VALID followed by VALID is silent. They receive the new
    // state after the field has been updated, so getState already returns it during the callback.
    final SlotState oldState = state;
    state = newState;

    if (!oldState.equals(newState)) {

      // notify listeners
      for (final StateListener listener2 : stateListeners) {
        listener2.onStateChanged(state);
      }
    }
  }

  /**
   * Casts the argument, so comparing with anything other than a RoutingPanel throws
   * ClassCastException. A null argument passes through to compareWith, which returns 1.
   */
  @Override
  public int compareTo(final Object other) {
    return compareWith((RoutingPanel) other);
  }
}

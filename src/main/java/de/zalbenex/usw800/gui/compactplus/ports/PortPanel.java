/*
 * Shows a drop target that holds one of three assignments that exclude each other: a frontend in
 * the central view, a port in the left slot or a port in the right slot, with a routing pane
 * showing which one is active. Drags flow through PortTransferHandler: canImport checks the
 * flavor, the session id, that every slot is empty and that the registry allows the address, then
 * highlights the target. importData then calls connectFrontend, connectLeftPort or
 * connectRightPort, which fill the slot, set the routing state and run updatePortStates.
 * updatePortStates hides the unused slots and recomputes the config state, and StateListeners are
 * told when that state changes. dispose nulls the child components that the other methods
 * dereference, so it must be the last call on a panel.
 */
package de.zalbenex.usw800.gui.compactplus.ports;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropAction;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendType;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendView;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;
import de.zalbenex.usw800.gui.compactplus.dragdrop.FrontendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;
import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.routing.RoutingPane;
import de.zalbenex.usw800.gui.compactplus.routing.RoutingPane.LabelPosition;
import de.zalbenex.usw800.gui.compactplus.routing.RoutingPane.RoutingState;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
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
 * Panels sort by frontend address. The raw Comparable means compareTo accepts any object but casts
 * it, so comparing against anything other than a PortPanel throws ClassCastException.
 */
public final class PortPanel extends JXPanel implements Comparable
{

	/**
	 * Notified from setConfigState only when the state really changes. A LinkedList keeps
	 * duplicates, so a listener added twice is called twice, and removeListener drops one
	 * occurrence per call.
	 */
	private final List<StateListener> listeners = new LinkedList<StateListener>();

	/**
	 * Created in initLayout and used as the component that carries the transfer handler and drop
	 * target, so setDragEnabled needs it to exist first.
	 */
	private SlotPanel slots;

	private FrontendView centralPort;

	private final ComponentIndex frontendAddress;

	/**
	 * Built at field initialisation, so it already exists when the constructor body runs
	 * initLayout and registers it. dispose sets it to null, which is why updateHandler checks it.
	 */
	private PortTransferHandler transferHandler = new PortTransferHandler();

	private DropListener dropListener = new DropListener();

	private PortControl leftPort;

	/**
	 * Source of the count model used for left ports (isUnlocked, acquire) and the lock model used
	 * for right ports (canLock, lock), which decide whether a dragged address may be taken.
	 */
	private SelectionHolder registry;

	private PortControl rightPort;

	/**
	 * Mirrors the routing pane state and is changed only through setDestination, so the two stay
	 * in step.
	 */
	private Destination destination = Destination.UNDEFINED;

	private RoutingPane statusBar;

	/**
	 * Starts as NOTCONFIGURED. setConfigState calls equals on the old value, so this field must
	 * stay non-null; the shown code only ever assigns enum constants.
	 */
	private SlotState configState = SlotState.NOTCONFIGURED;

	/**
	 * The central view, both ports and the status bar all start disabled, so a new panel counts as
	 * unconfigured. initLayout runs last because it places these components and hands them the
	 * transfer handler, and so needs them built.
	 */
	public PortPanel(final ComponentIndex frontendAddress, final boolean isCentral, final boolean useContrast, final SlotGroup group, final SelectionHolder registry, final SlotValidator state, final int scale)
	{
		super();

		this.registry = registry;
		this.frontendAddress = frontendAddress;
		this.centralPort = new FrontendView(null, false, DropAction.MOVE, isCentral, useContrast, group, registry, state, scale);
		this.centralPort.setEnabled(false);

		this.leftPort = new PortControl(null, false, PortControl.PortSide.RIGHT, PortControl.PortDirection.INTAKE, true, true, registry, scale);
		this.leftPort.setEnabled(false);

		this.rightPort = new PortControl(null, true, PortControl.PortSide.LEFT, PortControl.PortDirection.INTAKE, true, true, registry, scale);
		this.rightPort.setEnabled(false);

		this.statusBar = new RoutingPane(LabelPosition.BOTTOM, null, scale, true);
		this.statusBar.setEnabled(false);
		// Starts UNDEFINED to match the default of the destination field.
		this.statusBar.setState(RoutingState.UNDEFINED);

		this.initLayout();
	}

	public void addListener(final StateListener listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * Guarded because dispose nulls the handler, and updatePortStates calls this at the end of
	 * every branch.
	 */
	private void updateHandler()
	{
		if (this.transferHandler != null)
		{
			this.transferHandler.refreshState();
		}
	}

	/**
	 * Compares this panel to a given panel by their frontend addresses.
	 * Panels without a frontend address come first.
	 *
	 * @param service the panel to compare with
	 * @return Less than zero when the given panel is greater than this
	 * panel, zero when the given panel is equal to this panel,
	 * greater than zero when the given panel is less than this
	 * panel or <code>null</code>.
	 */
	public int compare(PortPanel service)
	{
		// A null argument returns 1, so this panel sorts after null. With addresses (null,
		// non-null) the result is -1, with (non-null, null) it is 1, with both null it is 0;
		// otherwise compareIndex decides.
		if (service != null)
		{
			if ((this.getFrontendAddress() == null) && (service.getFrontendAddress() == null))
			{
				return 0;
			}

			if ((this.getFrontendAddress() == null) && (service.getFrontendAddress() != null))
			{
				return -1;
			}

			if ((this.getFrontendAddress() != null) && (service.getFrontendAddress() == null))
			{
				return 1;
			}

			return this.getFrontendAddress().compareIndex(service.getFrontendAddress());
		}

		return 1;
	}

	/**
	 * Enforces the one-assignment rule by priority: left port, then right port, then central view.
	 * The first enabled one wins, and the others are hidden, emptied and disabled. For example,
	 * after connectRightPort the left port is disabled, so the second branch runs: it hides and
	 * clears the left port, empties the central view and sets TORIGHTPORT. If nothing is enabled,
	 * the last branch shows both ports as empty targets.
	 */
	private void updatePortStates()
	{
		if (this.getLeftPort().isEnabled())
		{
			this.getLeftPort().setShown(true);

			this.getRightPort().setShown(false);
			this.getRightPort().setData((ComponentIndex) null);
			this.getRightPort().setEnabled(false);

			this.getCentralPort().setShowLabels(false);
			this.getCentralPort().setDevice(null);
			this.getCentralPort().setEnabled(false);

			this.getStatusBar().setEnabled(true);

			this.setDestination(PortPanel.Destination.TOLEFTPORT);
		}
		else if (this.getRightPort().isEnabled())
		{
			this.getRightPort().setShown(true);

			this.getLeftPort().setShown(false);
			this.getLeftPort().setData((ComponentIndex) null);
			this.getLeftPort().setEnabled(false);

			this.getCentralPort().setShowLabels(false);
			this.getCentralPort().setDevice(null);
			this.getCentralPort().setEnabled(false);

			this.getStatusBar().setEnabled(true);

			this.setDestination(PortPanel.Destination.TORIGHTPORT);
		}
		else if (this.getCentralPort().isEnabled())
		{
			this.getCentralPort().setShowLabels(true);

			this.getLeftPort().setShown(false);
			this.getLeftPort().setData((ComponentIndex) null);
			this.getLeftPort().setEnabled(false);
			this.getRightPort().setShown(false);
			this.getRightPort().setData((ComponentIndex) null);
			this.getRightPort().setEnabled(false);

			this.getStatusBar().setEnabled(true);

			this.setDestination(Destination.TOFRONTEND);
		}
		else
		{
			// With nothing assigned, both ports and the central labels are shown, so every
			// possible drop target is visible.
			this.getRightPort().setShown(true);
			this.getLeftPort().setShown(true);

			this.getCentralPort().setShowLabels(true);

			this.getRightPort().setData((ComponentIndex) null);
			this.getLeftPort().setData((ComponentIndex) null);
			this.getCentralPort().setDevice(null);
			// The inner slots of the central view are also emptied and disabled, so a later
			// frontend drop starts from blank slots.
			this.getCentralPort().getRightSlot().setData((ComponentIndex) null);
			this.getCentralPort().getRightSlot().setEnabled(false);
			this.getCentralPort().getLeftSlot().setData((ComponentIndex) null);
			this.getCentralPort().getLeftSlot().setEnabled(false);

			this.getRightPort().setEnabled(false);
			this.getRightPort().setEnabled(false);
			this.getRightPort().setEnabled(false);

			this.getStatusBar().setEnabled(false);

			this.setDestination(Destination.UNDEFINED);
		}

		// Runs after every branch, so the config state and any listeners follow the new slot
		// layout.
		this.updateHandler();
	}

	/**
	 * Drag handling is switched off first, while slots and the ports still exist, because
	 * setDragEnabled dereferences them. The fields are nulled only afterwards. A second call would
	 * reach a null slots panel inside setDragEnabled, so dispose is a one-time, final call.
	 */
	public void dispose()
	{
		this.setDragEnabled(false);
		this.setDropTarget(null);

		if (this.leftPort != null)
		{
			this.leftPort.dispose();
			this.leftPort = null;
		}

		if (this.rightPort != null)
		{
			this.rightPort.dispose();
			this.rightPort = null;
		}

		if (this.centralPort != null)
		{
			this.centralPort.dispose();
			this.centralPort = null;
		}

		if (this.slots != null)
		{
			this.slots.clear();
			this.slots = null;
		}

		if (this.statusBar != null)
		{
			this.statusBar.dispose();
			this.statusBar = null;
		}

		this.listeners.clear();
		this.transferHandler = null;
		this.dropListener = null;
		this.registry = null;

		this.removeAll();
	}

	public FrontendView getCentralPort()
	{
		return this.centralPort;
	}

	public ComponentIndex getFrontendAddress()
	{
		return this.frontendAddress;
	}

	private PortControl getLeftPort()
	{
		return this.leftPort;
	}

	/**
	 * Returns the left port's data. It is null whenever another slot holds the assignment or
	 * nothing does, because updatePortStates clears it in those cases.
	 */
	public ComponentIndex getLeftAddress()
	{
		return this.getLeftPort().getData();
	}

	private PortControl getRightPort()
	{

		return this.rightPort;
	}

	public ComponentIndex getRightAddress()
	{
		return this.getRightPort().getData();
	}

	public Destination getTarget()
	{
		return this.destination;
	}

	private RoutingPane getStatusBar()
	{
		return this.statusBar;
	}

	public SlotState getConfigState()
	{
		return this.configState;
	}

	/**
	 * Reached from importFrontend once isFrontendAcceptable has passed. A MULTISTANDARD source
	 * gets both source and target types; any other source sets only the primary type. Each inner
	 * slot is enabled only when its data is non-null.
	 */
	public void connectFrontend(final FrontendDragData frontend)
	{
		// we got a valid frontend transfer
		this.getCentralPort().setDevice(frontend.getFrontendData());

		if (frontend.getSourceSide().equals(FrontendType.MULTISTANDARD))
		{
			this.getCentralPort().setTypes(frontend.getSourceSide(), frontend.getTargetSide());
		}
		else
		{
			this.getCentralPort().setPrimaryType(frontend.getSourceSide());
		}

		this.getCentralPort().setEnabled(true);
		this.getCentralPort().getLeftSlot().setData(frontend.getSourceData());
		this.getCentralPort().getLeftSlot().setEnabled((frontend.getSourceData() != null));
		this.getCentralPort().getRightSlot().setData(frontend.getTargetData());
		this.getCentralPort().getRightSlot().setEnabled((frontend.getTargetData() != null));
		this.setDestination(Destination.TOFRONTEND);
		this.getStatusBar().setEnabled(true);

		// With the central view enabled and both ports disabled, this takes the third branch: it
		// shows the labels, hides both ports and marks the panel VALID.
		this.updatePortStates();
	}

	/**
	 * The address is recorded in the count model with this panel as holder before it is shown, the
	 * same model that isLeftAcceptable queried through isUnlocked.
	 */
	public void connectLeftPort(final LeftPortDragData left)
	{
		// we got a valid left port transfer
		this.registry.getCountModel().acquire(left.getPortData(), this);
		this.getLeftPort().setData(left.getPortData());
		this.getLeftPort().setEnabled(true);
		this.setDestination(Destination.TOLEFTPORT);
		this.getStatusBar().setEnabled(true);

		// The left port is enabled, so the first branch hides the right port and empties the
		// central view.
		this.updatePortStates();
	}

	/**
	 * Disabling all four components first makes updatePortStates fall through to its last branch.
	 * That branch clears the data, sets the destination to UNDEFINED and leads refreshState to
	 * NOTCONFIGURED.
	 */
	public void clear()
	{
		this.getLeftPort().setEnabled(false);
		this.getRightPort().setEnabled(false);
		this.getStatusBar().setEnabled(false);
		this.getCentralPort().setEnabled(false);

		this.updatePortStates(); // Set Port Picture off;
	}

	/**
	 * The right port's address is locked in the lock model for this panel, after isRightAcceptable
	 * has checked canLock on the same model.
	 */
	public void connectRightPort(final RightPortDragData right)
	{
		// we got a valid right port transfer
		this.registry.getLockModel().lock(right.getPortData(), this);
		this.getRightPort().setData(right.getPortData());
		this.getRightPort().setEnabled(true);
		this.setDestination(Destination.TORIGHTPORT);
		this.getStatusBar().setEnabled(true);

		this.updatePortStates();
	}

	/**
	 * Builds a single weighted GridBag cell holding the slots panel, then fills that panel with
	 * the four components and turns on drag handling. The slots panel must exist before
	 * setDragEnabled, which installs the handler on it.
	 */
	private void initLayout()
	{
		this.setOpaque(false);
		this.setDoubleBuffered(true);
		this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		final java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
		// The trailing 0 width and Double.MIN_VALUE weight follow the usual GridBag builder
		// pattern, so there is one real column and one real row, each with weight 1.
		gridBagLayout.columnWidths = new int[]
		{0, 0};
		gridBagLayout.rowHeights = new int[]
		{0, 0};
		gridBagLayout.columnWeights = new double[]
		{1.0D, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]
		{1.0D, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);

		this.slots = new SlotPanel();
		this.slots.setName("");

		final java.awt.GridBagConstraints gridBagConstraints_1 = new java.awt.GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;

		this.add(this.slots, gridBagConstraints_1);

		final java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridy = 0;

		// Each setter empties its holder before adding, so the components end up in fixed places:
		// central view on top, then left port, status bar and right port in one row.
		this.slots.setCentralPort(this.centralPort);
		this.slots.setLeftPort(this.leftPort);
		this.slots.setRightPort(this.rightPort);
		this.slots.setStatusBar(this.statusBar);

		// init drag handling
		this.setDragEnabled(true);
		// The same transfer handler is given to both ports and to the central view, so all three
		// share one handler instance.
		this.getLeftPort().addTunerListener(this.transferHandler);
		this.getRightPort().addTunerListener(this.transferHandler);
		this.getCentralPort().addDropListener(this.transferHandler);
	}

	public void removeListener(final StateListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Resets the visual state of the three slots and sets the config state to NOTCONFIGURED,
	 * notifying listeners if it was VALID. Unlike clear it does not call updatePortStates, so
	 * destination and the routing pane keep their values.
	 */
	public void reset()
	{
		this.leftPort.update(false, false);
		this.rightPort.update(false, false);
		this.centralPort.setStateAndEnable(false, false);
		this.setConfigState(SlotState.NOTCONFIGURED);

		this.updateUI();
	}

	/**
	 * Enabling installs the transfer handler on the slots panel, which gives it the drop target
	 * that the drop listener is added to. The listener is removed before it is added, so repeated
	 * enabling leaves a single registration. The checked TooManyListenersException is rethrown as
	 * an AssertionError.
	 */
	public void setDragEnabled(boolean enabled)
	{
		if (enabled && GraphicsEnvironment.isHeadless())
		{
			throw new HeadlessException();
		}

		if (enabled)
		{
			try
			{
				this.slots.setTransferHandler(this.transferHandler);
				this.slots.getDropTarget().removeDropTargetListener(this.dropListener);
				this.slots.getDropTarget().addDropTargetListener(this.dropListener);
			}
			catch (TooManyListenersException ex)
			{
				throw new AssertionError("Should never occur", ex);
			}

		}
		else
		{
			// Checked because the drop target may never have been created if drag was not enabled
			// before.
			if (this.slots.getDropTarget() != null)
			{
				this.slots.getDropTarget().removeDropTargetListener(this.dropListener);
			}
			this.slots.setTransferHandler(null);
		}

		// Passes the flag on to the child components, so they switch drag handling together with
		// the panel.
		this.getCentralPort().setInteractive(enabled);
		this.getLeftPort().setDragEnabled(enabled);
		this.getRightPort().setDragEnabled(enabled);
	}

	/**
	 * Maps TOFRONTEND to TOP, TOLEFTPORT to BOTTOMLEFT and TORIGHTPORT to BOTTOMRIGHT. Anything
	 * else, including UNDEFINED, shows UNDEFINED. The field is stored after the pane is updated.
	 */
	private void setDestination(final Destination destinaton)
	{
		switch (destinaton)
		{
		case TOFRONTEND:
		{
			this.statusBar.setState(RoutingState.TOP);
			break;
		}
		case TOLEFTPORT:
		{
			this.statusBar.setState(RoutingState.BOTTOMLEFT);
			break;
		}
		case TORIGHTPORT:
		{
			this.statusBar.setState(RoutingState.BOTTOMRIGHT);
			break;
		}
		default:
		case UNDEFINED:
		{
			this.statusBar.setState(RoutingState.UNDEFINED);
			break;
		}
		}
		this.destination = destinaton;
	}

	/**
	 * Listeners hear only real transitions. For example, VALID to VALID calls nobody, while
	 * NOTCONFIGURED to VALID calls onStateChanged(VALID) on each listener in the order they were
	 * added.
	 */
	private void setConfigState(final SlotState state)
	{
		final SlotState oldState = this.configState;
		this.configState = state;
		if (!oldState.equals(state))
		{
			for (StateListener l : this.listeners)
			{
				l.onStateChanged(state);
			}
		}

	}

	@Override
	public int compareTo(Object o)
	{
		// A null argument reaches compare and yields 1. A non-PortPanel argument fails at the
		// cast.
		return this.compare((PortPanel) o);
	}

	/**
	 * Which of the three slots holds the panel's current assignment, with UNDEFINED when none
	 * does.
	 */
	public enum Destination
	{

		TOFRONTEND,
		TOLEFTPORT,
		TORIGHTPORT,
		UNDEFINED;
	}

	/**
	 * Added to the slots panel's drop target next to the transfer handler. It removes the
	 * highlights that canImport set when a drag leaves or ends, because the handler itself only
	 * ever switches them on.
	 */
	private class DropListener extends DropTargetAdapter
	{

		/**
		 * The drag left the panel, so the drop target highlights are removed.
		 *
		 * @param dte the <code>DropTargetEvent</code>
		 */
		@Override
		public void dragExit(DropTargetEvent dte)
		{
			super.dragExit(dte);
			PortPanel.this.getLeftPort().setPotentialDropTarget(false);
			PortPanel.this.getRightPort().setPotentialDropTarget(false);
			PortPanel.this.getCentralPort().setPotentialDropTargetHighlighted(false);
		}

		@Override
		/**
		 * Dropping ends the dragging so we clean up the UI.
		 */
		public void drop(DropTargetDropEvent dtde)
		{
			PortPanel.this.getLeftPort().setPotentialDropTarget(false);
			PortPanel.this.getRightPort().setPotentialDropTarget(false);
			PortPanel.this.getCentralPort().setPotentialDropTargetHighlighted(false);
		}

	}

	/**
	 * Accepts frontends and ports dropped onto the panel.
	 */
	public class PortTransferHandler extends TransferHandler implements DropCallback
	{

		/**
		 * Indicates whether a component will accept an import of the given set
		 * of data flavors prior to actually attempting to import it.
		 *
		 * @param support an encapsulation of the transfer attributes to be
		 * processed
		 * @return false if the data cannot be imported; otherwise true
		 * @throws NullPointerException if <code>support</code> is <code>null</code>
		 */
		@Override
		public boolean canImport(TransferSupport support)
		{

			// Tries right port, then left port, then frontend, and stops at the first that
			// accepts. Each test highlights its target as a side effect, so at most one target is
			// highlighted per call.
			if (!this.highlightRight(support))
			{
				if (!this.highlightLeft(support))
				{
					return this.highlightFrontend(support);
				}
				return true;
			}
			return true;
		}

		// the panel counts as configured as soon as one of its slots is in use
		private void refreshState()
		{
			// The panel counts as VALID as soon as any of the three slots is enabled. Setting the
			// state through setConfigState means listeners are told only when this changes.
			if (PortPanel.this.getLeftPort().isEnabled() || PortPanel.this.getRightPort().isEnabled() || PortPanel.this.getCentralPort().isEnabled())
			{
				PortPanel.this.setConfigState(SlotState.VALID);
			}
			else
			{
				PortPanel.this.setConfigState(SlotState.NOTCONFIGURED);
			}
			PortPanel.this.repaint();
		}

		/**
		 * The panel is never a drag source, so there is nothing to transfer.
		 *
		 * @param c the component holding the data to be transferred
		 * @return always <code>null</code>
		 */
		@Override
		protected Transferable createTransferable(JComponent c)
		{
			return null;
		}

		private boolean isFrontendAcceptable(final TransferSupport support)
		{
			// A frontend is accepted only if the flavor is present, every slot is empty and the
			// dragged data's instance id equals the session id, so data carrying a different id is
			// refused. A failure reading the data also counts as refusal.
			if (support.isDataFlavorSupported(FrontendDragData.getFlavor()) && !PortPanel.this.getRightPort().isEnabled() && !PortPanel.this.getLeftPort().isEnabled() && !PortPanel.this.getCentralPort().isEnabled())
			{
				try
				{
					return FrontendDragData.getSessionId().equals(((FrontendDragData) support.getTransferable().getTransferData(FrontendDragData.getFlavor())).getInstanceId());
				}
				catch (UnsupportedFlavorException | IOException ex)
				{
					return false;
				}
			}
			return false;
		}

		private boolean isLeftAcceptable(final TransferSupport support)
		{
			if (support.isDataFlavorSupported(LeftPortDragData.getFlavor()) && !PortPanel.this.getRightPort().isEnabled() && !PortPanel.this.getLeftPort().isEnabled() && !PortPanel.this.getCentralPort().isEnabled())
			{
				try
				{
					// Beyond the session check, the address must be unlocked in the count model.
					// The transfer data is read twice, once for the id and once for the address.
					if (LeftPortDragData.getSessionId().equals(((LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor())).getInstanceId()))
					{
						final ComponentIndex address = ((LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor())).getPortData();
						return PortPanel.this.registry.getCountModel().isUnlocked(address);
					}
					return false;
				}
				catch (UnsupportedFlavorException | IOException ex)
				{
					return false;
				}
			}
			return false;
		}

		private boolean isRightAcceptable(final TransferSupport support)
		{
			if (support.isDataFlavorSupported(RightPortDragData.getFlavor()) && !PortPanel.this.getRightPort().isEnabled() && !PortPanel.this.getLeftPort().isEnabled() && !PortPanel.this.getCentralPort().isEnabled())
			{
				try
				{
					if (RightPortDragData.getSessionId().equals(((RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor())).getInstanceId()))
					{
						final ComponentIndex address = ((RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor())).getPortData();
						// The right port uses the lock model instead, and the address is accepted
						// only when canLock allows it.
						return PortPanel.this.registry.getLockModel().canLock(address);
					}
					return false;
				}
				catch (UnsupportedFlavorException | IOException ex)
				{
					return false;
				}
			}
			return false;
		}

		/**
		 * The panel is only a drop target and never acts as a drag source.
		 *
		 * @param c the component holding the data to be transferred
		 * @return always <code>NONE</code>
		 */
		@Override
		public int getSourceActions(JComponent c)
		{
			return DnDConstants.ACTION_NONE;
		}

		/**
		 * Called when dropping ends the dragging so we clean up the UI.
		 *
		 * @param action the action of the drop
		 */
		@Override
		public void onDrop(JComponent target, Transferable t, int action)
		{
			// ACTION_NONE does nothing. Otherwise the first handler whose flavor matches, tried
			// right, left, then frontend, reruns updatePortStates. The data itself is not read
			// here; the slots are filled in importData.
			switch (action)
			{
			case DnDConstants.ACTION_NONE:
				return;
			default:
			{
				if (!this.handleRightTransfer(t))
				{
					if (!this.handleLeftTransfer(t))
					{
						if (!this.handleFrontendTransfer(t))
						{
							return;
						}
					}
				}
				break;
			}
			}
		}

		/**
		 * Checks only the flavor and refreshes the slot layout; it never connects anything.
		 */
		private boolean handleFrontendTransfer(final Transferable t)
		{
			if (t.isDataFlavorSupported(FrontendDragData.getFlavor()))
			{
				updatePortStates();
				return true;
			}
			return false;
		}

		private boolean handleLeftTransfer(final Transferable t)
		{
			if (t.isDataFlavorSupported(LeftPortDragData.getFlavor()))
			{
				updatePortStates();
				return true;
			}
			return false;
		}

		private boolean handleRightTransfer(final Transferable t)
		{
			if (t.isDataFlavorSupported(RightPortDragData.getFlavor()))
			{
				updatePortStates();
				return true;
			}
			return false;
		}

		private boolean importFrontend(final TransferSupport support)
		{
			// Acceptability is checked again at import time, so a slot filled since the drag began
			// is not overwritten.
			if (this.isFrontendAcceptable(support))
			{
				final FrontendDragData frontend;
				try
				{

					frontend = (FrontendDragData) support.getTransferable().getTransferData(FrontendDragData.getFlavor());
				}
				catch (UnsupportedFlavorException | IOException ex)
				{
					return false;
				}
				PortPanel.this.connectFrontend(frontend);
				return true;
			}
			return false;
		}

		private boolean importLeft(final TransferSupport support)
		{

			if (this.isLeftAcceptable(support))
			{
				final LeftPortDragData left;
				try
				{
					left = (LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
				}
				catch (UnsupportedFlavorException | IOException ex)
				{
					return false;
				}
				PortPanel.this.connectLeftPort(left);
				return true;
			}
			return false;
		}

		private boolean importRight(final TransferSupport support)
		{
			if (this.isRightAcceptable(support))
			{
				RightPortDragData right;
				try
				{
					right = (RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor());
				}
				catch (UnsupportedFlavorException | IOException ex)
				{
					return false;
				}
				PortPanel.this.connectRightPort(right);
				return true;
			}
			return false;
		}

		private boolean highlightFrontend(final TransferSupport support)
		{
			if (this.isFrontendAcceptable(support))
			{
				final FrontendView targetFrontendPort = PortPanel.this.getCentralPort();
				// Returns true whenever the frontend is acceptable. The highlight is set only when
				// the central view exists and is still disabled.
				if (targetFrontendPort != null && !targetFrontendPort.isEnabled())
				{
					targetFrontendPort.setPotentialDropTargetHighlighted(true);
					return true;
				}
				return true;
			}
			return false;
		}

		private boolean highlightLeft(final TransferSupport support)
		{
			if (this.isLeftAcceptable(support))
			{
				final PortControl leftPort = PortPanel.this.getLeftPort();
				if (leftPort != null && !leftPort.isEnabled())
				{
					leftPort.setPotentialDropTarget(true);

					return true;
				}
				return true;
			}
			return false;
		}

		private boolean highlightRight(final TransferSupport support)
		{
			if (this.isRightAcceptable(support))
			{
				final PortControl rightPort = PortPanel.this.getRightPort();
				if (rightPort != null && !rightPort.isEnabled())
				{
					rightPort.setPotentialDropTarget(true);
					return true;
				}
				return true;
			}
			return false;
		}

		/**
		 * Imports a dropped right port, left port or frontend, tried in that
		 * order.
		 *
		 * @param support the object containing the details of the transfer, not
		 * <code>null</code>.
		 * @return <code>true</code> if the data was imported into the panel;
		 * otherwise <code>false</code>.
		 * @throws NullPointerException if <code>support</code> is <code>null</code>.
		 */
		@Override
		public boolean importData(TransferSupport support)
		{
			// The short-circuit stops at the first successful import, in the same right, left,
			// frontend order as canImport.
			return this.importRight(support) || this.importLeft(support) || this.importFrontend(support);
		}

	}

	/**
	 * A two-row grid: row 0 holds the central view in a zero-gap wrapper, and row 1 holds the left
	 * port, status bar and right port side by side. Minimum and maximum sizes both return the
	 * preferred size, so the enclosing layout neither stretches nor shrinks it.
	 */
	private class SlotPanel extends JXPanel
	{

		private final JXPanel centralPanel;
		private final JXPanel leftPanel;
		private final JXPanel rightPanel;
		private final JXPanel statusPanel;

		public SlotPanel()
		{
			super();

			final GridBagLayout gridBagLayout_1 = new GridBagLayout();
			gridBagLayout_1.columnWidths = new int[]
			{0, 0};
			gridBagLayout_1.rowHeights = new int[]
			{0, 0, 0};
			gridBagLayout_1.columnWeights = new double[]
			{1.0D, Double.MIN_VALUE};
			gridBagLayout_1.rowWeights = new double[]
			{0.0D, 0.0D, Double.MIN_VALUE};
			this.setLayout(gridBagLayout_1);

			// Zero gaps on every FlowLayout keep the components flush against each other.
			final JXPanel panel_3 = new JXPanel();
			panel_3.setOpaque(false);
			panel_3.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			panel_3.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			FlowLayout centralFlowLayout = (FlowLayout) panel_3.getLayout();
			centralFlowLayout.setVgap(0);
			centralFlowLayout.setHgap(0);

			final GridBagConstraints gridBagConstraints_panel0 = new GridBagConstraints();
			gridBagConstraints_panel0.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints_panel0.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints_panel0.gridx = 0;
			gridBagConstraints_panel0.gridy = 0;
			this.add(panel_3, gridBagConstraints_panel0);

			centralPanel = new JXPanel();
			centralFlowLayout = (FlowLayout) centralPanel.getLayout();
			centralFlowLayout.setVgap(0);
			centralFlowLayout.setHgap(0);

			centralPanel.setOpaque(false);
			centralPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			centralPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

			panel_3.add(centralPanel);

			final JXPanel panel = new JXPanel();
			panel.setOpaque(false);
			panel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			panel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			final FlowLayout flowLayout_2 = (FlowLayout) panel.getLayout();
			flowLayout_2.setVgap(0);
			flowLayout_2.setHgap(0);

			final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
			// Vertical fill lets the bottom row take the full height of its cell.
			gridBagConstraints_2.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints_2.gridx = 0;
			gridBagConstraints_2.gridy = 1;
			this.add(panel, gridBagConstraints_2);

			leftPanel = new JXPanel();
			final FlowLayout flowLayout_3 = (FlowLayout) leftPanel.getLayout();
			flowLayout_3.setVgap(0);
			flowLayout_3.setHgap(0);
			leftPanel.setOpaque(false);
			leftPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			leftPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

			panel.add(leftPanel);

			statusPanel = new JXPanel();
			final FlowLayout statusFlowLayout_1 = (FlowLayout) statusPanel.getLayout();
			statusFlowLayout_1.setVgap(0);
			statusFlowLayout_1.setHgap(0);
			statusPanel.setOpaque(false);
			statusPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			statusPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

			panel.add(statusPanel);

			rightPanel = new JXPanel();
			final FlowLayout flowLayout_1 = (FlowLayout) rightPanel.getLayout();
			flowLayout_1.setVgap(0);
			flowLayout_1.setHgap(0);
			rightPanel.setOpaque(false);
			rightPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			rightPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

			panel.add(rightPanel);

			this.setOpaque(false);
			this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		}

		/**
		 * Removes the border and all children; called from dispose before the field is nulled.
		 */
		public void clear()
		{
			this.setBorder(null);
			this.removeAll();

		}

		@Override
		public Dimension getMaximumSize()
		{
			return this.getPreferredSize();
		}

		@Override
		public Dimension getMinimumSize()
		{
			return this.getPreferredSize();
		}

		/**
		 * Empties the holder first, so a repeated call replaces the component instead of adding a
		 * second one.
		 */
		private void setCentralPort(FrontendView centralPort)
		{
			this.centralPanel.removeAll();
			this.centralPanel.add(centralPort);
		}

		private void setLeftPort(PortControl leftPort)
		{
			this.leftPanel.removeAll();
			this.leftPanel.add(leftPort);
		}

		private void setRightPort(PortControl rightPort)
		{
			this.rightPanel.removeAll();
			this.rightPanel.add(rightPort);
		}

		private void setStatusBar(RoutingPane statusBar)
		{
			this.statusPanel.removeAll();
			this.statusPanel.add(statusBar);
		}

	}

}

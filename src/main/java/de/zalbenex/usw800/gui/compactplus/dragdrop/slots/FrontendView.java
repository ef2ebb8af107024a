/*
 * Shows one frontend as a fixed-size Swing tile made of a left port slot, a painted label panel
 * and a right port slot, and lets it act both as a drag source and as a drop target. Pressing on a
 * draggable tile exports its device, types and both slots' data as a FrontendTransferable, and
 * exportDone then notifies the registered DropCallbacks and DragHighlightListeners. Dropping
 * left-port data connects the left slot through connectSource, and right-port data connects the
 * right slot through connectTarget, each reported to the shared SlotGroup. Highlight flags set
 * along these paths decide which static image the label panel paints. dispose undoes the
 * registrations the constructor makes.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop.slots;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DragHighlightListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DragOverListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropAction;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.dragdrop.FrontendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.FrontendTransferable;
import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.util.widgets.RotatedText;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.Transient;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * Views are ordered by their device index through compareTo, with views without a device first,
 * while equals and hashCode keep identity, so two views with the same device stay distinct
 * objects.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class FrontendView extends JComponent implements DropCallback, DragOverListener, Comparable {

	/** Tags of the popup menu items. */
	private enum MenuTag {
		FRONTEND,
	}
	
	/** The _thumb scale. */
	private static double _thumbScale = 1.0;

	/** The Constant _disabled. */
	private static final Image _disabledImage;

	/** The Constant _enabled. */
	private static final Image _enabledImage;
	
	/** The Constant _dragHighlight. */
	private static final Image _dragHighlightImage;
	
	/**
	 * Painted over the label panel while the mouse hovers over a draggable view that is not being
	 * dragged.
	 */
	private static final Image _dragTargetImage;
	
	/** The Constant _dropTargetHighlight. */
	private static final Image _dropTargetImage;
	
	/** The Constant _potentialDropTargetHighlight. */
	private static final Image _potentialDropTargetImage;
	
	
	/** The LOGGER. */
	private final static Logger logger = Logger.getLogger(FrontendView.class);
	
	/**
	 * Each constructed view is added here and removed again by dispose; the list is static, so a
	 * view that is never disposed stays referenced.
	 */
	private static List<FrontendView> instances = new LinkedList<FrontendView>();
	
	/** The Resources. */
	private static final LocalizedResources resources;
	
	static {
		//The resource bundle
		final String lang = LanguagePrefs.getInstance().getLanguage();
		// The language code read from LanguagePrefs is appended to the bundle base name, so each
		// language loads its own bundle; all images below come from it and are shared by every
		// view.
		resources = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + lang);
		_dragHighlightImage = resources.getImage("views.frontend.highlightdrag");
		
		_dragTargetImage = resources.getImage("views.frontend.highlightdragtarget");
		
		_dropTargetImage = resources.getImage("views.frontend.highlightdroptarget");
		
		_potentialDropTargetImage = resources.getImage("views.frontend.highlightpotentialdroptarget");
		//The image for initialized slots
		_enabledImage = resources.getImage("views.frontend.enabled");
		//The image used within disabled controls
		_disabledImage = resources.getImage("views.frontend.disabled");
		
		// Must follow the loading of _enabledImage, because the scale is derived from that image's
		// width.
		_thumbScale = (double)90 / (double)_enabledImage.getWidth(null);
	}
	
	/** Whether the type label is also shown while disabled. */
	private final boolean _keepLabelVisible;
	
	/** The slot panel. */
	private SlotPanel _camControl;
	
	/** The drop action. */
	private final DropAction _dropAction;
	
	/** The _drop listener. */
	private List<DropCallback> _dropListeners = new LinkedList<DropCallback>();
	/** The transfer listener. */
	private final transient List<DragHighlightListener> transferListeners = new LinkedList<DragHighlightListener>();
	
	/**
	 * When true, setDraggable never marks the panel draggable, so no drag starts from this view,
	 * although with drag enabled it still gets the transfer handler and can accept drops.
	 */
	private final boolean _locked;
	
	/**
	 * Created once in the constructor and installed on or removed from the slot panel by
	 * setDraggable.
	 */
	private transient DragTargetListener _dropTargetListener;
	private DeviceTransferHandler _transferHandler;
	private ComponentIndex _device;
	private transient SlotGroup _handler;
	/**
	 * Both types start as UNDEFINED, so the first setTypes or setPrimaryType call with a different
	 * value updates the type label.
	 */
	private FrontendType _secondaryType = FrontendType.UNDEFINED;
	private FrontendType _primaryType = FrontendType.UNDEFINED;
	/**
	 * Highlight flags read by LabelPanel.paintComponent; each setter repaints only when the value
	 * actually changes.
	 */
	private boolean _dragging = false;
	private boolean _dropTargetHighlighted = false;
	private boolean _dragTargetHighlighted = false;
	private boolean _potentialDropTargetHighlighted = false;
	
	/** The popup listener. */
	private transient MouseListener _popupListener;
	
	/** The menu. */
	private JPopupMenu _popupMenu;
	
	/** The manager. */
	private transient SelectionHolder _manager;

	/** Whether dragging onto the slots is enabled. */
	private final boolean _dragEnabled;
	
	/** The scale in percent. */
	private final int _scalePercent;
	
	/** The callback. */
	private transient SlotValidator _callback;
	
	/** The unique id of this instance. */
	private final UUID _uniqueId;
	
	/**
	 * Instantiates a new frontend view.
	 * 
	 * @param source the device
	 * @param keepLabelVisible whether the type label is also shown while disabled
	 * @param dropAction the drop action
	 * @param locked the locked flag
	 * @param dragEnabled the drag enabled flag
	 * @param handler the slot group
	 * @param manager the manager
	 * @param callback the callback
	 * @param scalePercent the scale in percent
	 */
	public FrontendView(ComponentIndex source, boolean keepLabelVisible, DropAction dropAction, boolean locked, boolean dragEnabled, SlotGroup handler, SelectionHolder manager, SlotValidator callback, int scalePercent) {
		super();
		_callback = callback;
		_popupListener = new PopupListener();
		_manager = manager;
		_locked = locked;
		_uniqueId = UUID.randomUUID();
		_handler = handler;
		_scalePercent = scalePercent;
		_keepLabelVisible = keepLabelVisible;
		_dragEnabled = dragEnabled;
		_dropAction = dropAction;
		_transferHandler = new DeviceTransferHandler();
		_dropTargetListener = new DragTargetListener();
		// initialize creates _camControl, so it must run before any getLeftSlot or getRightSlot
		// call below; building the SlotPanel reads _dragEnabled, _manager and _scalePercent, and
		// its setInteractive(true) reads _locked, _transferHandler and _dropTargetListener, which
		// is why all of those are assigned above.
		initialize(source);
		// Registers the view in the static list and with the SlotGroup; dispose removes it from
		// both.
		instances.add(this);
		handler.addView(this);
		// Both slots get this view as tuner and service listener; dispose removes the same four
		// registrations.
		getLeftSlot().addTunerListener(this);
    	getRightSlot().addTunerListener(this);
    	getLeftSlot().addServiceListener(this);
		getRightSlot().addServiceListener(this);
		// The popup listener is attached only when a SlotValidator is given and buildPopupMenu
		// added at least one item; the short-circuit keeps buildPopupMenu from running with a null
		// callback.
		if (_callback != null  && buildPopupMenu()) {
			_camControl.getLabelPanel().addMouseListener(_popupListener);
		}
	}
	
	/**
	 * The callback joins the list that exportDone notifies when this view is dragged and is also
	 * registered as tuner listener on both slots; removeDropListener undoes all three.
	 */
	public void addDropListener(final DropCallback listener) {
		_dropListeners.add(listener);
		getLeftSlot().addTunerListener(listener);
		getRightSlot().addTunerListener(listener);
	}
	
	/**
	 * Listeners receive onDragEntered when SlotPanel.mousePressed starts dragging this view and
	 * onDragExited when exportDone ends the drag.
	 */
	public void addTransferListener(final DragHighlightListener listener) {
		transferListeners.add(listener);
	}
	
	/**
	 * A null argument ranks below this view (returns 1), a view without device ranks before one
	 * with a device, and two views without device compare equal; only when both have devices does
	 * compareIndex decide.
	 */
	public int compareByDevice(final FrontendView o) {
		if (o == null) return 1;
		if (getDevice() == null && o.getDevice() == null) return 0;
		if (getDevice() == null && o.getDevice() != null) return -1;
		if (getDevice() != null && o.getDevice() == null) return 1;
		return getDevice().compareIndex(o.getDevice());
	}
	
	public void dispose() {
    	if (_popupListener != null) {
    		_camControl.getLabelPanel().removeMouseListener(_popupListener);
    		_popupListener = null;
    	}
    	_callback = null;
    	// Slot listeners are removed while _camControl is still set, because getLeftSlot and
    	// getRightSlot read it and it becomes null a few steps later.
    	getLeftSlot().removeTunerListener(this);
		getRightSlot().removeTunerListener(this);
		getLeftSlot().removeServiceListener(this);
		getRightSlot().removeServiceListener(this);
		transferListeners.clear();
		if (_dropListeners != null) {
			_dropListeners.clear();
			_dropListeners = null;
		}
		_device = null;
		// Disposing the SlotPanel turns dragging off, which detaches the drop target listener and
		// transfer handler, then removes its mouse listeners and children.
		if (getCamControl() != null) {
			getCamControl().dispose();
			_camControl = null;
		}
		if (_handler != null) {
			_handler.removeView(this);
			_handler = null;
		}
		if (_manager != null) {
			_manager = null;
		}
		removeAll();
		_transferHandler = null;
		_dropTargetListener = null;
		instances.remove(this);
	}
	
	/**
	 * Runs after an accepted left-port drop: the slot shows the index and becomes enabled, which
	 * makes canDropDevice refuse further left drops, and the count model records this view as
	 * acquiring the index. _manager must still be set.
	 */
	public void connectSource(final ComponentIndex index) {
		getLeftSlot().setData(index);
		getLeftSlot().setEnabled(true);
		_manager.getCountModel().acquire(index,this);
	}
	
	/**
	 * Mirror of connectSource for the right slot: once enabled, canDropType refuses further right
	 * drops, and the lock model locks the index for this view.
	 */
	public void connectTarget(final ComponentIndex index) {
		getRightSlot().setData(index);
		getRightSlot().setEnabled(true);
		_manager.getLockModel().lock(index,this);
	}
	
	/**
	 * A change in either type triggers the update, and the label shows the secondary type's text;
	 * for example keeping the primary type and changing the secondary from UNDEFINED to another
	 * type shows that other type.
	 */
	public void setTypes(final FrontendType primary, final FrontendType secondary) {
		if (!_primaryType.equals(primary) || !_secondaryType.equals(secondary)) {
			_primaryType = primary;
			_secondaryType = secondary;
			getCamControl().getLabelPanel().getTypeLabel().setText(secondary.getGuiString(null));
			repaint();
		}
	}
	
	/**
	 * A new primary type also resets the secondary type to UNDEFINED and shows the primary type's
	 * text; passing the current primary type leaves both types and the label untouched.
	 */
	public void setPrimaryType(final FrontendType primaryType) {
		if (!_primaryType.equals(primaryType)) {
			_primaryType = primaryType;
			_secondaryType = FrontendType.UNDEFINED;
			getCamControl().getLabelPanel().getTypeLabel().setText(primaryType.getGuiString(null));
			repaint();
		}
	}
	
	/**
	 * equals and hashCode delegate to the inherited versions, which Component does not override,
	 * so a view equals only itself even where compareTo returns 0.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	
	private SlotPanel getCamControl() {
		return _camControl;
	}

	/**
	 * @return the source
	 */
	public ComponentIndex getDevice() {
		return _device;
	}
	
	public FrontendType getPrimaryType() {
		return _primaryType;
	}
	
	public FrontendType getSecondaryType() {
		return _secondaryType;
	}
	
	/**
	 * Read through _camControl, so the slot accessors work only between initialize and dispose.
	 */
	public PortControl getLeftSlot() {
		return getCamControl().leftSlot;
	}
	
	/**
	 * Minimum and maximum both return the preferred size, which is the SlotPanel's, pinning the
	 * view to one size in any layout.
	 */
	@Override
    @Transient
	public Dimension getMaximumSize() {
        return getPreferredSize();
    }

	@Override
    @Transient
	public Dimension getMinimumSize() {
        return getPreferredSize();
    }
	
	@Override
    @Transient
	public Dimension getPreferredSize() {
        return getCamControl().getPreferredSize();
    }
	
	public PortControl getRightSlot() {
		return getCamControl().rightSlot;
	}
	
	/**
	 * A random UUID made per instance, put into FrontendDragData on export and printed by
	 * toString.
	 */
	public UUID getUniqueId() {
		return _uniqueId;
	}
	
	/* (non-Javadoc)
	 * @see de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback#onDrop(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
	 */
	@Override
	public void onDrop(final JComponent c, final Transferable t, final int action) {
		// Both checks compare by identity and are independent; a component that is neither slot is
		// ignored. Any action other than TransferHandler.NONE is passed to the SlotGroup as a
		// completed drop.
		if (c == getLeftSlot()) {
			_handler.updateLeftSlots(this, action != TransferHandler.NONE);
		}
		if (c == getRightSlot()) {
			_handler.updateRightSlots(this, action != TransferHandler.NONE);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DragOverListener#onDragOver(javax.swing.JComponent)
	 */
	@Override
	public void onDragOver(JComponent c) {
		// Identity with a slot decides whether the SlotGroup starts left or right dragging for
		// this view; other components are ignored.
		if (c == getLeftSlot()) {
			_handler.startLeftDragging(this);
		}
		if (c == getRightSlot()) {
			_handler.startRightDragging(this);
		}
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	/**
	 * Initializes the GUI components.
	 * 
	 * @param source the source
	 */
	private void initialize(final ComponentIndex source) {
		// A single GridBag cell with weight 1.0 gives all extra space to that cell, where the
		// SlotPanel stays centred at its preferred size.
		this.setName("camControlRootPane");
		this.setOpaque(false);
		GridBagLayout gridBagLayout_1 = new GridBagLayout();
		gridBagLayout_1.columnWidths = new int[]{0, 0};
		gridBagLayout_1.rowHeights = new int[]{0, 0};
		gridBagLayout_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout_1.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout_1);

		_camControl = new SlotPanel();
		getCamControl().setName("CamControl");
		
		// Installing the transfer handler here throws HeadlessException in a headless environment
		// unless the view is locked with drag disabled, since only then is draggable false.
		setInteractive(true);
		GridBagConstraints gbc_camControl = new GridBagConstraints();
		gbc_camControl.gridx = 0;
		gbc_camControl.gridy = 0;
		this.add(getCamControl(), gbc_camControl);
		
		// Compared with the still-null _device, any non-null source sets the name label here, and
		// a null source leaves it empty.
		setDevice(source);
	}
	
	/**
	 * Builds the popup menu.
	 * 
	 */
	private boolean buildPopupMenu() {
		// Returns true, stores _popupMenu and gives the label panel a hand cursor only when at
		// least one item was added; otherwise _popupMenu stays null and the constructor attaches
		// no popup listener.
		final JPopupMenu addMenu = new JPopupMenu();
		int count = 0;
		// The frontend config is checked with a null device at build time. updatePopupMenu re-checks it
		// with the current device before each display.
		if (_callback.hasFrontendConfig(null)) {
			final JMenuItem cmdSlot = new JMenuItem(resources.getString("frontend.popup.label"));
			cmdSlot.setName(FrontendView.MenuTag.FRONTEND.toString());
			cmdSlot.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					_callback.showFrontendConfig(_device);
				}
			});
			addMenu.add(cmdSlot);
			count++;
		}
		if (count > 0) {
			_popupMenu = addMenu;
			_camControl.getLabelPanel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			return true;
		}
		return false;
	}
	
	
	/**
	 * Finds the frontend item by the name taken from MenuTag and enables it only when the callback
	 * reports a frontend config for the current device; other components are left alone.
	 */
	private void updatePopupMenu() {
		for (int i = 0;i < _popupMenu.getComponentCount();i++) {
			Component comp =_popupMenu.getComponent(i);
			if (comp instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)comp;
				if (FrontendView.MenuTag.FRONTEND.toString().equals(item.getName())) {
					item.setEnabled(_callback.hasFrontendConfig(_device));
				}
			}
		}
	}
	
	protected boolean isDragging() {
		return _dragging;
	}
	
	protected boolean isDropTargetHighlighted() {
		return _dropTargetHighlighted;
	}
	
	protected boolean isDragTargetHighlighted() {
		return _dragTargetHighlighted;
	}
	
	protected boolean isPotentialDropTargetHighlighted() {
		return _potentialDropTargetHighlighted;
	}
	
	public void removeDropListener(final DropCallback listener) {
		_dropListeners.remove(listener);
		getLeftSlot().removeTunerListener(listener);
		getRightSlot().removeTunerListener(listener);
	}
	
	/**
	 * Sets the connected state and the enabled state.
	 *
	 * @param connected the new connected
	 * @param enabled the new enabled
	 */
	public void setStateAndEnable(final boolean connected, final boolean enabled) {
		// Disconnecting clears the device, which blanks the name label; when connected is true the
		// current device is kept.
		if (!connected) {
			setDevice(null);
		}
		this.setEnabled(enabled);
		getLeftSlot().update(false,false);
		getRightSlot().update(false,false);
		this.updateUI();
	}
	
	public void setInteractive(final boolean interactive) {
		// The panel becomes draggable when interactive and either unlocked or drag-enabled, the
		// slots only when interactive and drag-enabled. For example a locked view with drag
		// enabled gets the handler and accepts drops, yet setDraggable leaves _draggable false, so
		// no drag starts from it.
		getCamControl().setDraggable(interactive && (!_locked || _dragEnabled));
		getLeftSlot().setDragEnabled(interactive && _dragEnabled);
		getRightSlot().setDragEnabled(interactive && _dragEnabled);
	}
	
	public void setShowLabels(final boolean show) {
		getCamControl().setShowLabels(show);
	}
	
	public void setDevice(ComponentIndex source) {
		// True exactly when old and new differ, with two nulls counted as equal: null to null does
		// nothing, A to null blanks the label, null to A or A to B updates it.
		if ((_device != null && !_device.equals(source)) || (source != null && !source.equals(_device))) {
			// The label shows the GUI string of the source with index "1" appended through
			// addIndex, or an empty string for null.
			getCamControl().getLabelPanel().getNameLabel().setText(source == null ? "" : source.addIndex(new ComponentIndex("1")).getGuiString(null));
			_device = source;
			this.repaint();
		}
	}
	
	protected void setDragging(final boolean b) {
		if (_dragging != b) {
			_dragging = b;
			// Any change in the dragging state also clears the drop-target and hover highlights,
			// so no stale highlight image remains when a drag starts or ends.
			setDropTargetHighlighted(false);
			setDragTargetHighlighted(false);
			this.repaint();
		}
	}
	
	protected void setDropTargetHighlighted(final boolean b) {
		if (_dropTargetHighlighted != b) {
			_dropTargetHighlighted = b;
			this.repaint();
		}
	}
	
	protected void setDragTargetHighlighted(final boolean b) {
		if (_dragTargetHighlighted != b) {
			_dragTargetHighlighted = b;
			this.repaint();
		}
	}
	
	public void setPotentialDropTargetHighlighted(final boolean b) {
		if (_potentialDropTargetHighlighted != b) {
			_potentialDropTargetHighlighted = b;
			this.repaint();
		}
		// Both slots' potential-drop marks are cleared on every call, even when the flag is
		// unchanged or set to true; only the view-level flag then drives the overlay.
		getLeftSlot().setPotentialDropTarget(false);
		getRightSlot().setPotentialDropTarget(false);
	}
	
	@Override
	public String toString() {
		return "<FrontendView id='" + getDevice() + "', uniqueId='" + this.getUniqueId()+ "'/>";
	}
	
	/**
	 * Works in both directions: exports this view's data when it is dragged and accepts left- or
	 * right-port data dropped on it; canImport also marks the matching slot as a potential target.
	 */
	private class DeviceTransferHandler extends TransferHandler {
		// --- overridden methods from TransferHandler -------------------------
		
		@Override
		public boolean canImport(TransferSupport ts) {
			// Right-port data is checked first; because the or short-circuits, the left check and
			// its highlighting run only when the right check refuses.
			return dropOnRightSlot(ts) || dropOnLeftSlot(ts);
		}
		
		/**
		 * A left drop needs drag enabled, the LeftPortDragData flavor, a left slot not yet
		 * enabled, a device on this view, drag data whose instance id equals LeftPortDragData's
		 * session id, and a port the count model reports unlocked; a flavor or IO failure while
		 * reading counts as refusal.
		 */
		private boolean canDropDevice(TransferSupport ts) {
			if (!_dragEnabled) return false;
			if (!ts.isDataFlavorSupported(LeftPortDragData.getFlavor())) return false;
			if (getLeftSlot().isEnabled()) return false;
			if (getDevice() == null) return false;
			try {
				if (!LeftPortDragData.getSessionId().equals(((LeftPortDragData)ts.getTransferable().getTransferData(LeftPortDragData.getFlavor())).getInstanceId())) return false;
				return _manager.getCountModel().isUnlocked(((LeftPortDragData)ts.getTransferable().getTransferData(LeftPortDragData.getFlavor())).getPortData());
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}
		
		/**
		 * Same rules as canDropDevice for the right slot, using RightPortDragData and asking the
		 * lock model whether the port can be locked.
		 */
		private boolean canDropType(TransferSupport ts) {
			if (!_dragEnabled) return false;
			if (!ts.isDataFlavorSupported(RightPortDragData.getFlavor())) return false;
			if (getRightSlot().isEnabled()) return false;
			if (getDevice() == null) return false;
			try {
				if (!RightPortDragData.getSessionId().equals(((RightPortDragData)ts.getTransferable().getTransferData(RightPortDragData.getFlavor())).getInstanceId())) return false;
				return _manager.getLockModel().canLock(((RightPortDragData)ts.getTransferable().getTransferData(RightPortDragData.getFlavor())).getPortData());
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}
		
		@Override
		protected Transferable createTransferable(JComponent c) {
			// Snapshot taken when exportAsDrag starts: device, unique id, both types and the
			// current data of both slots.
			return new FrontendTransferable(new FrontendDragData(getDevice(),getUniqueId(),getPrimaryType(),getSecondaryType(),getLeftSlot().getData(),getRightSlot().getData()));
		}
		
		@Override
		protected void exportDone(JComponent c, Transferable data, int action) {
			// Drag listeners learn that the drag ended before any drop callback runs.
			for (final DragHighlightListener listener : transferListeners) {
				listener.onDragExited(FrontendView.this);
			}
			if(action != TransferHandler.NONE) {
				// Each outcome notifies every drop callback with the same component, data and
				// action; the only difference is that a completed drop under any DropAction other
				// than COPY disables this view first, so callbacks already see it disabled. A
				// cancelled drag (NONE) never disables it.
				switch (_dropAction) {
					
					case COPY: {
						for (final DropCallback cb : _dropListeners) {
							cb.onDrop(c,data, action);
						}
						break;
					}
					default: {
						setEnabled(false);
						for (final DropCallback cb : _dropListeners) {
							cb.onDrop(c,data, action);
						}
						break;
					}
				}
			} else {
				for (final DropCallback cb : _dropListeners) {
					cb.onDrop(c,data, action);
				}
			}
			// Runs after the callbacks and clears the drag highlight, and through setDragging also
			// the drop and hover highlights.
			setDragging(false);
		}
		
		// --- Drag and Drop Operations ----------------------------------------
		@Override
		public int getSourceActions(JComponent arg0) {
		      // Only copy is offered, matching the COPY passed to exportAsDrag.
		      return COPY;
		}
		
		/**
		 * Checks canDropDevice again at drop time, reads the data, connects the left slot and then
		 * hands the drag data to the SlotGroup, in that order.
		 */
		private boolean importDevice(TransferHandler.TransferSupport ts) {
			if (canDropDevice(ts)) {
				LeftPortDragData data;
				try {
					data = (LeftPortDragData) ts.getTransferable().getTransferData(LeftPortDragData.getFlavor());
				} catch (UnsupportedFlavorException e) {
					return false;
				} catch (IOException e) {
					return false;
				}
				connectSource(data.getPortData());
				_handler.setLeftData(FrontendView.this,data);
				return true;
			}
			return false;
		}
		
		private boolean importType(TransferHandler.TransferSupport ts) {
			if (canDropType(ts)) {
				RightPortDragData data;
				try {
					data = (RightPortDragData) ts.getTransferable().getTransferData(RightPortDragData.getFlavor());
				} catch (UnsupportedFlavorException e) {
					return false;
				} catch (IOException e) {
					return false;
				}
				connectTarget(data.getPortData());
				_handler.setRightData(FrontendView.this,data);
				return true;
			}
			return false;
		}
		
		/**
		 * Returns the same answer as canDropDevice; the slot is marked as potential target and
		 * markLeftPotentialTargets is called only when the slot is active and not enabled.
		 */
		private boolean dropOnLeftSlot(TransferHandler.TransferSupport ts) {
			if (canDropDevice(ts)) {
				PortControl target = getLeftSlot();
				if (target != null && !target.isEnabled() && target.isActive()) {
					target.setPotentialDropTarget(true);
					_handler.markLeftPotentialTargets(FrontendView.this);
				}
				return true;
			}
			return false;
		}
		
		private boolean dropOnRightSlot(TransferHandler.TransferSupport ts) {
			if (canDropType(ts)) {
				PortControl target = getRightSlot();
				if (target != null && !target.isEnabled() && target.isActive()) {
					target.setPotentialDropTarget(true);
					_handler.markRightPotentialTargets(FrontendView.this);
				}
				return true;
			}
			return false;
		}
		
		@Override
		public boolean importData(TransferHandler.TransferSupport ts) {
			// Right-port data is tried first and left-port data only when that fails; false from
			// both rejects the drop.
			if (!importType(ts)) {
				return importDevice(ts);
			}
			return true;
		}
	}
	/**
	 * The Class LabelPanel.
	 */
	private class LabelPanel extends JXPanel {
		
		/** Whether the panel paints its content. */
		private  boolean _painting = true;
		/**
		 * Font size of the freshly created name label, captured before updateSizes so scaling
		 * always starts from the unscaled size.
		 */
		private final int _baseFontSize;

		/**
		 * Instantiates a new label panel.
		 */
		public LabelPanel() {
			super();
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setOpaque(false);
			FlowLayout fl = new FlowLayout(FlowLayout.CENTER, 0, 0);
			
			setLayout(fl);
			
			_nameLabel = new JXLabel();
			_nameLabel.setName("frontendLabel");
			_nameLabel.setText("");
			_baseFontSize = getNameLabel().getFont().getSize();
			
			_typeLabel = new JXLabel();
			_typeLabel.setName("frontendTypeLabel");
			_typeLabel.setText("");
			
			updateSizes();
		}
		
		private JXLabel _nameLabel;

		private JXLabel _typeLabel;
		
		private JXLabel getNameLabel() {
			return _nameLabel;
		}
		
		private JXLabel getTypeLabel() {
			return _typeLabel;
		}
		
		@Override
		public Dimension getMaximumSize() {
	        return getPreferredSize();
	    }

		@Override
		public Dimension getMinimumSize() {
	        return getPreferredSize();
	    }
		
		private void updateSizes() {
			// Width is the image width times _thumbScale times _scalePercent/100, which comes to
			// 90 × _scalePercent / 100 before truncation, so 150 percent gives 135 pixels; height
			// uses the same factors and keeps the image's aspect ratio.
			setPreferredSize(new Dimension((int)((double)_enabledImage.getWidth(null) * _thumbScale * (double)_scalePercent / 100d),(int)((double)_enabledImage.getHeight(null) * _thumbScale * (double)_scalePercent / 100d)));
			setMaximumSize(getPreferredSize());
			setMinimumSize(getPreferredSize());
			// The name font is scaled from _baseFontSize, for example 12 at 150 percent gives
			// 18.0, and the type label copies that font.
			getNameLabel().setFont(getNameLabel().getFont().deriveFont((float)(_baseFontSize * _scalePercent / 100d)));
			getTypeLabel().setFont(getNameLabel().getFont());
		}
		
		public  boolean isPainting() {
			return _painting;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// With painting off only the inherited panel painting runs, so images and rotated text
			// disappear together; setShowLabels switches this.
			if (isPainting()) {
				Object orgRenderingHints;
				Graphics2D g2d = (Graphics2D) g;
				orgRenderingHints = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
				try {
					// The quality hint applies only to the image drawing, and finally restores the
					// caller's hint even if drawing throws.
					g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
					// Priority while enabled is dragging, then drop target, then hover, then the
					// plain enabled image; a disabled view always shows the disabled image
					// whatever its flags.
					if (FrontendView.this.isEnabled()) {
						if (FrontendView.this.isDragging()) {
							g.drawImage(_dragHighlightImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
						} else if (FrontendView.this.isDropTargetHighlighted()) {
							g.drawImage(_dropTargetImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
						} else if (FrontendView.this.isDragTargetHighlighted()) {
							g.drawImage(_dragTargetImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
						} else {
							g.drawImage(_enabledImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
						}
					} else {
						g.drawImage(_disabledImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
					}
				} finally {
					g2d.setRenderingHint(RenderingHints.KEY_RENDERING, orgRenderingHints);
				}
				if (getNameLabel().getText().length() > 0) {
					// Text is centred horizontally; the name sits 8 scaled pixels and the type 30
					// scaled pixels above the bottom, for example at y 112 and 90 for a height of
					// 120 at 100 percent.
					RotatedText.drawRotated(getNameLabel().getFont(), getNameLabel().getText(), getNameLabel().getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, (Graphics2D) g, (float)getPreferredSize().width / 2f, (int)(getPreferredSize().height - 8 * _scalePercent / 100.0), 0.0);
				}
				// The type text is hidden on a disabled view unless _keepLabelVisible is set,
				// while the name shows whenever it has text.
				if (getTypeLabel().getText().length() > 0 && (_keepLabelVisible || FrontendView.this.isEnabled())) {
					RotatedText.drawRotated(getTypeLabel().getFont(), getTypeLabel().getText(), getTypeLabel().getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, (Graphics2D) g, (float)getPreferredSize().width / 2f, (int)(getPreferredSize().height - 30 * _scalePercent / 100.0), 0.0);
				}
				// Drawn last so the potential-drop overlay lies on top of both image and text.
				if (isPotentialDropTargetHighlighted()) {
					g.drawImage(_potentialDropTargetImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
				}
			}
		}

		public void setPainting(boolean paint) {
			_painting = paint;
		}
		
	}

	/**
	 * Shows the popup menu on a popup trigger while the view is enabled.
	 */
	private class PopupListener extends MouseAdapter {
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
			// Both press and release are checked because isPopupTrigger is reported on press on
			// some platforms and on release on others; the menu item is refreshed for the current
			// device before showing.
			if (isEnabled() && e.isPopupTrigger()) {
				updatePopupMenu();
				_popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
			if (isEnabled() && e.isPopupTrigger()) {
				updatePopupMenu();
				_popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	
	/**
	 * Added to the slot panel's drop target beside the transfer handler; it resets highlight state
	 * when a drag leaves or drops and tells the SlotGroup.
	 */
	private class DragTargetListener extends DropTargetAdapter {
		
		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetAdapter#dragExit(java.awt.dnd.DropTargetEvent)
		 */
		@Override
		public void dragExit(DropTargetEvent dte) {
			// Leaving clears this view's and both slots' highlights and asks the SlotGroup to
			// clear drop targets; drop does the same but calls releaseDropTargets instead.
			super.dragExit(dte);
			setDropTargetHighlighted(false);
			getLeftSlot().setPotentialDropTarget(false);
			getRightSlot().setPotentialDropTarget(false);
			_handler.clearDropTargets(FrontendView.this);
		}
		
		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetAdapter#drop(java.awt.dnd.DropTargetDropEvent)
		 */
		@Override
		public void drop(DropTargetDropEvent dtde) {
			setDropTargetHighlighted(false);
			getLeftSlot().setPotentialDropTarget(false);
			getRightSlot().setPotentialDropTarget(false);
			_handler.releaseDropTargets(FrontendView.this);
		}
	}
	
	/**
	 * The Class SlotPanel.
	 */
	private class SlotPanel extends JXPanel implements MouseListener, MouseMotionListener {

		/** The left slot. */
		PortControl leftSlot;
		
		/** The right slot. */
		PortControl rightSlot;
		
		/** The _draggable. */
		private boolean _draggable;
		private LabelPanel _labelPanel;
		
		/**
		 * Instantiates a new slot panel.
		 */
		public SlotPanel() {
			super();
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setOpaque(false);
			FlowLayout fl = new FlowLayout(FlowLayout.CENTER, 0, 0);
			
			this.setLayout(fl);
			
			setLabelPanel(new LabelPanel());
			
			// Slots are built at 90 percent of the view's scale with integer division, so 150
			// gives 135 and 75 gives 67, and they start disabled because an enabled slot refuses
			// drops.
			leftSlot = new PortControl(null, false, PortControl.PortSide.LEFT, PortControl.PortDirection.OUTTAKE, true, _dragEnabled, _manager, _scalePercent * 90 / 100);
			leftSlot.setEnabled(false);
			rightSlot = new PortControl(null, true, PortControl.PortSide.RIGHT, PortControl.PortDirection.OUTTAKE, true, _dragEnabled, _manager, _scalePercent * 90 / 100);
			rightSlot.setEnabled(false);
			this.add(leftSlot);
			this.add(getLabelPanel());
			this.add(rightSlot);
			
			updateSize();
			
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		
		public void dispose() {
			// Dragging is turned off first, detaching the drop target listener and transfer
			// handler before the mouse listeners and children are removed.
			setDraggable(false);
			removeMouseListener(this);
			removeMouseMotionListener(this);
			removeAll();
		}
		
		public boolean isDraggable() {
			return _draggable;
		}
		
		private LabelPanel getLabelPanel() {
			return _labelPanel;
		}
		
		@Override
		public Dimension getMaximumSize() {
	        return getPreferredSize();
	    }

		@Override
		public Dimension getMinimumSize() {
	        return getPreferredSize();
	    }
		
		/**
		 * Pins minimum and maximum to the preferred size that FlowLayout derives from the three
		 * children.
		 */
		private void updateSize() {
			setMaximumSize(getPreferredSize());
			setMinimumSize(getPreferredSize());
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e) {
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
			// Hover highlighting applies only to a draggable view not being dragged; moving sets
			// it and exiting clears it.
			if (isDraggable() && !isDragging()) {
				setDragTargetHighlighted(false);
			}
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e) {
			if (isDraggable() && !isDragging()) {
				setDragTargetHighlighted(true);
			}
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
			// setDragging(true) runs before the panel is painted into the image, so the drag image
			// already shows the drag highlight; the press point becomes the image offset.
			if (isDraggable() && FrontendView.this.isEnabled() ) {
				
				TransferHandler th = getTransferHandler();
				
				final BufferedImage img = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
				setDragging(true);
		        final Graphics imgGraphics = img.getGraphics();
		        this.paint(imgGraphics);
		        imgGraphics.dispose();
		        
				th.setDragImage(img);
				th.setDragImageOffset(e.getPoint());
				
				for (final DragHighlightListener listener : transferListeners) {
					listener.onDragEntered(FrontendView.this);
				}
				// exportAsDrag uses the handler installed by setDraggable, which builds the data
				// in createTransferable and later calls exportDone.
				th.exportAsDrag(this, e, TransferHandler.COPY);
			}
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
		}
		
		/**
		 * Sets the draggable.
		 * 
		 * @param dragEnabled the new draggable
		 */
		public void setDraggable(final boolean dragEnabled) {
			// Enabling in a headless environment throws HeadlessException before any state
			// changes.
			if (dragEnabled && GraphicsEnvironment.isHeadless()) {
				throw new HeadlessException();
			}
			if (dragEnabled) {
				try {
					setTransferHandler(_transferHandler);
					// Removing before adding keeps the listener registered once when
					// setDraggable(true) is called repeatedly; setTransferHandler installs the
					// drop target used here, and a TooManyListenersException becomes an
					// AssertionError.
					getDropTarget().removeDropTargetListener(_dropTargetListener);
					getDropTarget().addDropTargetListener(_dropTargetListener);
				} catch (TooManyListenersException e) {
					throw new AssertionError("Should never occur", e);
				}
			} else {
				if (getDropTarget() != null) {
					getDropTarget().removeDropTargetListener(_dropTargetListener);
				}
				setTransferHandler(null);
			}
			// Also requires an unlocked view, so a locked view can keep the handler and accept
			// drops while never starting a drag.
			_draggable = dragEnabled && !_locked;
		}

		/**
		 * Sets the show labels.
		 * 
		 * @param show the new show labels
		 */
		public void setShowLabels(boolean show) {
			// Hiding stops the label panel's painting entirely, images and text alike.
			leftSlot.setShown(show);
			rightSlot.setShown(show);
			getLabelPanel().setPainting(show);
		}

		private void setLabelPanel(LabelPanel labelPanel) {
			_labelPanel = labelPanel;
		}
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object arg0) {
		// A non-FrontendView argument makes the cast throw ClassCastException, while null passes
		// the cast and ranks below this view.
		return this.compareByDevice((FrontendView)arg0);
	}

	
}

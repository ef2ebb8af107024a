/*
 * Builds a two-column editor: a scrollable slot grid on the left and, unless read-only, a
 * scrollable free-resource panel on the right. The constructor wires the right side's drag sources
 * (redundancy groups and port views) to every left slot's transfer handler so drops can be
 * highlighted, and routes each slot's validity changes back to this panel. The validity of all
 * slots is folded into one state, and registered listeners hear only when that state changes. In
 * read-only mode disableAll switches off dropping, dragging and controls on both sides. After
 * dispose both halves are null, so the remaining methods need a panel that has not been disposed.
 */
package de.zalbenex.usw800.gui.compactplus.layout;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.camslot.CamSlotView;
import de.zalbenex.usw800.gui.compactplus.redundancygroup.RedundancyGroupView;
import de.zalbenex.usw800.gui.compactplus.redundancy.panel.RedundancyPanel;
import de.zalbenex.usw800.gui.compactplus.slot.panel.SlotGridPanel;
import de.zalbenex.usw800.gui.compactplus.toolbar.FreeResourcePanel;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropHighlightListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityState;
import de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.view.PortView;

import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Panel representing device matrix config 
 *
 */
public final class MatrixPanel extends JPanel implements ValidityListener {
	
	/**
	 * Shared by all instances and only written to the trace log; dispose does not decrement it.
	 */
	private static AtomicLong instanceCounter = new AtomicLong(0);
	
	private static final Logger logger = Logger.getLogger(MatrixPanel.class);
	
	/**
	 * Set to null by dispose, together with right, so calls after dispose that reach them throw
	 * NullPointerException.
	 */
	private SlotGridPanel left;
	private FreeResourcePanel right;
	private final List<ValidityListener> listeners = new LinkedList<ValidityListener>();
	private final boolean readOnly;
	/**
	 * The last aggregate state sent to listeners; starting at notconfigured means a first computed
	 * notconfigured is not announced.
	 */
	private ValidityState status = ValidityState.notconfigured;
	
	public MatrixPanel(int slotRows, int slotColumns, int groups, int freeCams, int portPairs, int sourcePorts, int destinationPorts, boolean read_Only) {
		readOnly = read_Only;
		left = new SlotGridPanel(slotRows, slotColumns, groups, 85);
		right = new FreeResourcePanel(freeCams, groups, portPairs, sourcePorts, destinationPorts, 85);
		
		// Every right-side redundancy group gets every slot's handler as a drag listener; the cast
		// throws ClassCastException if a handler does not implement DropHighlightListener.
		for (RedundancyGroupView rgv : right.getRedundancyGroups().getPorts()) {
			for (RedundancyPanel rp : left.getSlots()) {
				rgv.addDragListener((DropHighlightListener) rp.getSlotTransferHandler());
			}
		}
		
		// Slots report validity to this panel, and each group view inside a slot reports changes
		// to the right side's redundancy-group change listener.
		for (RedundancyPanel rp : left.getSlots()) {
			rp.addListener(this);
			for (RedundancyGroupView rgv : rp.getSlotViews()) {
				rgv.addChangeListener(right.getRedundancyGroups().getChangeListener());
			}
		}
		
		// Port views from both right-side port lists are wired to every slot handler, the same way
		// as the groups above.
		for (RedundancyPanel rp : left.getSlots()) {
			for (PortView pv : right.getLeftPorts().getSlots()) {
				pv.addDragStateListener((DropHighlightListener) rp.getSlotTransferHandler());
			}
			for (PortView pv : right.getRightPorts().getSlots()) {
				pv.addDragStateListener((DropHighlightListener) rp.getSlotTransferHandler());
			}
		}
		
		layout(read_Only);
		// Runs after all listeners are attached; it changes nothing unless the panel is read-only.
		disableAll();
		
		logger.trace("Instance counter: " + instanceCounter.incrementAndGet());
	}
	
	public void addListener(ValidityListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * The null checks let dispose run twice: the second call only clears the already empty
	 * listener list and components.
	 */
	public void dispose() {
		if (left != null) {
			left.dispose();
			left = null;
		}
		if (right != null) {
			right.clear();
			right = null;
		}
		listeners.clear();
		removeAll();
	}
	
	public SlotGridPanel getLeft() {
		return left;
	}
	public ValidityState getStatus() {
		// Scans the slots and keeps the worst state: any invalid slot returns at once, otherwise
		// one notconfigured slot is enough. For example, valid, notconfigured, valid yields
		// notconfigured; no slots at all yields valid.
		ValidityState result = ValidityState.valid;
		
		for (RedundancyPanel rp : left.getSlots()) {
			ValidityState pv = rp.getState();
			switch(pv) {
			case invalid:
				return pv;
			case notconfigured:
				result = pv;
				break;
			}
		}
		return result;
	}
	
	public List<CamSlotView> getEnabledItems() {
		// Order: enabled free CAMs, then enabled CAMs of enabled right-side groups, then enabled
		// CAMs of enabled groups in enabled slots; a disabled container hides enabled children.
		List<CamSlotView> result = new LinkedList<CamSlotView>();
		for(CamSlotView freeCam : getRight().getFreeCamSlots().getSlots()) {
			if (freeCam.isEnabled()) {
				result.add(freeCam);
			}
		}
		for(RedundancyGroupView rg : getRight().getRedundancyGroups().getPorts()) {
			if (rg.isEnabled()) {
				for (CamSlotView rgs : rg.getSlotComponents()) {
					if (rgs.isEnabled()) {
						result.add(rgs);
					}
				}
			}
		}
		for (RedundancyPanel rp : getLeft().getSlots()) {
			if (rp.isEnabled()) {
				for(RedundancyGroupView rg : rp.getSlotViews()) {
					if (rg.isEnabled()) {
						for (CamSlotView rgs : rg.getSlotComponents()) {
							if (rgs.isEnabled()) {
								result.add(rgs);
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	public List<RedundancyGroupView> getEnabledGroups() {
		// Right-side groups come first, then the slot groups, with the same rule that a disabled
		// slot hides its groups.
		List<RedundancyGroupView> result = new LinkedList<RedundancyGroupView>();
		for(RedundancyGroupView rg : getRight().getRedundancyGroups().getPorts()) {
			if (rg.isEnabled()) {
				result.add(rg);
			}
		}
		for (RedundancyPanel rp : getLeft().getSlots()) {
			if (rp.isEnabled()) {
				for(RedundancyGroupView rg : rp.getSlotViews()) {
					if (rg.isEnabled()) {
						result.add(rg);
					}
				}
			}
		}
		return result;
	}
	
	public FreeResourcePanel getRight() {
		return right;
	}
	
	/*************************************************************************************************
	 * ValidityListener
	 ************************************************************************************************/
	
	@Override
	public void onStatusChanged(ValidityState state) {
		// The passed state is ignored and the aggregate is recomputed, so listeners see the
		// combined state. For example, stored notconfigured and a slot turning invalid sends
		// invalid once; a repeat of the same state sends nothing.
		ValidityState newStatus = getStatus();
		if (status != newStatus) {
			status = newStatus;
			for(ValidityListener listener : listeners) {
				listener.onStatusChanged(newStatus);
			}
		}
	}
	
	/*************************************************************************************************
	 * Aux
	 ************************************************************************************************/
	
	private void layout(boolean read_Only0) {
		// Two columns in one growing row: the left column takes spare width, the right column
		// keeps its preferred width.
		setLayout(new FormLayout(
				new ColumnSpec[] { 
						ColumnSpec.decode("default:grow"), 
						FormSpecs.PREF_COLSPEC 
				},
				new RowSpec[] { 
						RowSpec.decode("default:grow"), 
				} )
				);
		// Left matrix fixed size
		JScrollPane leftPane = new JScrollPane(left);
		// Measuring with the scrollbar forced on makes the stored preferred size include the
		// scrollbar, so showing it later needs no extra space.
		leftPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension ps = leftPane.getPreferredSize();
		// Keep left side preferred size 
		leftPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		leftPane.setPreferredSize(new Dimension(ps.width, ps.height));
		add(leftPane, "1, 1, fill, fill");
		// In read-only mode the right panel is still built and configured by disableAll but never
		// added.
		if (!read_Only0) {
			JScrollPane rightPane = new JScrollPane(right);
			// Horizontal scrolling is off on the right, so only vertical overflow scrolls.
			rightPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			rightPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ps = rightPane.getPreferredSize();
			rightPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			rightPane.setPreferredSize(ps);
			add(rightPane, "2, 1, fill, fill");
		}
	}
	
	public void removeListener(ValidityListener listener) {
		listeners.remove(listener);
	}
	
	public void disableAll() {
		// Does nothing when editable. Otherwise drop targets and group dragging are switched off,
		// then port, group and CAM views are gathered from both sides, including each slot's lead
		// and trail views, its group views and the CAMs inside every group, and each is disabled
		// as a drag source or control.
		if (readOnly) {
			right.getLeftPorts().setDropActive(false);
			right.getRightPorts().setDropActive(false);
			right.getFreeCamSlots().setDropActive(false);
			right.getRedundancyGroups().setDragEnabled(false);
			
			List<PortView> entities0 = right.getLeftPorts().getSlots();
			entities0.addAll(right.getRightPorts().getSlots());
			List<CamSlotView> camEntities = right.getFreeCamSlots().getSlots();
			List<RedundancyGroupView> groupEntities = right.getRedundancyGroups().getPorts();
			for (RedundancyPanel rp : left.getSlots()) {
				rp.setDropEnabled(false);
				entities0.add(rp.getLeadView());
				entities0.add(rp.getTrailView());
				
				// Slot group views are added before the loop below, so their CAMs are also
				// switched off.
				groupEntities.addAll(rp.getSlotViews());
			}
			for (RedundancyGroupView rgv : groupEntities) {
				rgv.setDragEnabled(false);
				rgv.setActive(false);
				camEntities.addAll(rgv.getSlotComponents());
			}
			for (CamSlotView csv : camEntities) {
				csv.setControlActive(false);
			}
			for (PortView pv : entities0) {
				pv.setDragSource(false);
			}
		}
	}
	
	public void reset() {
		// Both halves must still exist; calling this after dispose throws NullPointerException.
		left.refresh();
		right.refresh();
	}

	public void setLeftSlotXLabel(String label) {
		// This and the following label setters only forward to the left grid.
		getLeft().setSlotXLabel(label);
	}
	
	public void setLeftSlotXBorderText(String label) {
		getLeft().setSlotXBorderText(label);
	}

	public void setLeftHeaderText(String label) {
		getLeft().setHeaderText(label);
	}
	
	public void setLeftSlotYLabel(String label) {
		getLeft().setSlotYLabel(label);
	}
	
	public void setLeftSlotYBorderText(String label) {
		getLeft().setSlotYBorderText(label);
	}
	
	public void setLeftThirdBorderText(String label) {
		getLeft().setThirdBorderText(label);
	}
	
	public void applyValue(ComponentIndex slot,	RedundancyGroupProcessingConfigOperatingModeEnum mode) {
		// Only enabled groups are searched, and every group whose label slot equals slot is
		// updated, not just the first.
		for(RedundancyGroupView rgv : getEnabledGroups()) {
			if (rgv.getLabelSlot().equals(slot)) {
				rgv.setProcessingMode(mode);
			}
		}
	}
}

/*
 * Keeps a list of frontend views and applies drag-and-drop state changes to every view that shares
 * a device with a given source view, skipping the source itself. Each operation checks the same
 * three things: the view differs from fromView, fromView has a device, and the devices are equal.
 * A fromView with no device therefore changes nothing, while a null fromView fails as soon as the
 * list holds any view. The left and right methods mirror each other, acting on the left or right
 * slot of each peer.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop.slots;

import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;

import java.util.LinkedList;
import java.util.List;

public class SlotGroup {

    private List<FrontendView> slots = new LinkedList<FrontendView>();

    /**
     * After clear the list is null, so no other method may be called on this group.
     */
    public void clear() {
        if (slots != null) {
            slots.clear();
            slots = null;
        }
    }

    /**
     * Removes the view highlight and both slot drop marks from each peer on the same device.
     */
    public void clearDropTargets(FrontendView fromView) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.setDropTargetHighlighted(false);
                slot.getLeftSlot().setPotentialDropTarget(false);
                slot.getRightSlot().setPotentialDropTarget(false);
            }
        }
    }

    /**
     * Does the same work as clearDropTargets, leaving every peer unhighlighted and unmarked.
     */
    public void releaseDropTargets(FrontendView fromView) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.setDropTargetHighlighted(false);
                slot.getLeftSlot().setPotentialDropTarget(false);
                slot.getRightSlot().setPotentialDropTarget(false);
            }
        }
    }

    /**
     * The flag is inverted: passing true disables the peers' left slots, and passing false enables
     * them. In both cases their dragging state ends.
     */
    public void updateLeftSlots(FrontendView fromView, boolean enabled) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getLeftSlot().setEnabled(!enabled);
                slot.getLeftSlot().setDragging(false);
            }
        }
    }

    public void startLeftDragging(FrontendView fromView) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getLeftSlot().setDragging(true);
            }
        }
    }

    /**
     * Copies the dragged port data into each peer's left slot and enables it, whatever its state
     * was before.
     */
    public void setLeftData(FrontendView fromView, LeftPortDragData dragData) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getLeftSlot().setData(dragData.getPortData());
                slot.getLeftSlot().setEnabled(true);
            }
        }
    }

    public void setRightData(FrontendView fromView, RightPortDragData dragData) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getRightSlot().setData(dragData.getPortData());
                slot.getRightSlot().setEnabled(true);
            }
        }
    }

    /**
     * Marks the left slot of each peer as a potential drop target. The clear and release methods
     * undo this.
     */
    public void markLeftPotentialTargets(FrontendView fromView) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getLeftSlot().setPotentialDropTarget(true);
            }
        }
    }

    public void markRightPotentialTargets(FrontendView fromView) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getRightSlot().setPotentialDropTarget(true);
            }
        }
    }

    public void updateRightSlots(FrontendView fromView, boolean enabled) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getRightSlot().setEnabled(!enabled);
                slot.getRightSlot().setDragging(false);
            }
        }
    }

    public void startRightDragging(FrontendView fromView) {
        for (FrontendView slot : slots) {
            if (!slot.equals(fromView) && fromView.getDevice() != null && fromView.getDevice().equals(slot.getDevice())) {
                slot.getRightSlot().setDragging(true);
            }
        }
    }

    /**
     * The list is unordered and allows duplicates, so a view added twice is visited twice.
     */
    public void addView(FrontendView frontendView) {
        slots.add(frontendView);
    }

    /**
     * Removes only the first occurrence if the view was added more than once.
     */
    public void removeView(FrontendView frontendView) {
        slots.remove(frontendView);
    }
}

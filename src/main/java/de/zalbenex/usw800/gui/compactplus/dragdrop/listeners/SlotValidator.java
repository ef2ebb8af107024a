package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

import de.zalbenex.usw800.value.ComponentIndex;

import javax.annotation.Nullable;

/**
 * Implemented by Objects that perform some kind of validation on Slots.
 *
 */
public interface SlotValidator {
	/**
	 * Each check takes a possibly null index and tells whether the action of the same name is
	 * allowed there.
	 */
	public boolean isAssignable(final @Nullable ComponentIndex index);

	public boolean isRemovable(final @Nullable ComponentIndex index);
	
	public boolean isSwappable(final @Nullable ComponentIndex index);
	
	public boolean isSelectable(final @Nullable ComponentIndex index);
	
	public boolean isOccupied(final @Nullable ComponentIndex index);
	
	/**
	 * The action methods, unlike the checks, do not mark their index as nullable.
	 */
	public void assign(final ComponentIndex index1);
	
	public void remove(final ComponentIndex index2);
	
	public void swap(final ComponentIndex index2);
	
	public void select(final ComponentIndex index2);
	
	public void clearSlot(final ComponentIndex index2);

}

/*
 * Holds one routing slot position: a ComponentIndex address with a slot number and an index, fixed
 * at construction. SlotRackPanel.setSlots reads all three to build a RoutingPanel, and entries
 * sort by address alone.
 */
package de.zalbenex.usw800.gui.compactplus.slots.model;

import de.zalbenex.usw800.value.ComponentIndex;

/**
 * Raw Comparable: compareTo casts its argument, so comparing with anything other than a SlotEntry
 * throws ClassCastException.
 */
public class SlotEntry implements Comparable{

	private ComponentIndex address;
	private int slot;
	private int index;
	
	public SlotEntry(final ComponentIndex address, final int slot, final int index) {
		setAddress(address);
		setSlot(slot);
		setIndex(index);
	}
	
	/**
	 * Delegates to ComponentIndex.compareIndex; slot and index are ignored, so entries whose
	 * addresses rank equal compare as 0 and a sorted set keeps only one of them.
	 */
	public int compareAddress(final SlotEntry entry){
		return getAddress().compareIndex(entry.getAddress());
	}

	public ComponentIndex getAddress() {
		return address;
	}

	public int getSlot() {
		return slot;
	}

	public int getIndex() {
		return index;
	}

	private void setAddress(final ComponentIndex address) {
		this.address = address;
	}

	private void setSlot(final int slot) {
		this.slot = slot;
	}

	private void setIndex(final int index) {
		this.index = index;
	}

	@Override
	public int compareTo(final Object o) {
		return compareAddress((SlotEntry)o);
	}
}

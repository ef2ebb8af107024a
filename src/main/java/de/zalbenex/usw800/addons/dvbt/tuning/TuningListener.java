package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.usw800.addons.f.b.nit.NitEntry;

public interface TuningListener {
	
	/**
	 * Mode passed to setState; nothing in this interface enforces an order between the states.
	 */
	public enum State{
		READY,
		PROCESSING,
		EDIT
	}
	
	void setLabel(String label);
	void setMaximum(int maximum);
	void step();
	void advance(final int delta);
	void complete();
	void addEntry(final NitEntry entry);
	void setState(State state);
	
}

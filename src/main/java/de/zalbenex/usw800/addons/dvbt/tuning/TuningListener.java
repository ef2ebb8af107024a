package de.zalbenex.usw800.addons.dvbt.tuning;

import de.zalbenex.usw800.addons.f.b.nit.NitEntry;

public interface TuningListener {
	
	/**
	 * Mode passed to setSettings; nothing in this interface enforces an order between the states.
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
	void commit();
	void setEntry(final NitEntry entry);
	void setSettings(State state);
	
}

package de.zalbenex.usw800.value;

public class MaxBitRate extends AbstractBitRate implements Cloneable {

	public MaxBitRate(int bps) {
		super(bps);
	}
	
	public MaxBitRate copyTyped() {
		// Calls super.copy(), not copy(). copy() here calls copyTyped(), so calling it would
		// recurse without end.
		return (MaxBitRate)super.copy();
	}
	
	@Override
	public String toString() {
		return "<MaxBitRate value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public AbstractBitRate copy() {
		return copyTyped();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyTyped();
	}

}

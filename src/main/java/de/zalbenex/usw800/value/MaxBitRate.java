package de.zalbenex.usw800.value;

public class MaxBitRate extends AbstractBitRate implements Cloneable {

	public MaxBitRate(int bps) {
		super(bps);
	}
	
	public MaxBitRate copyTyped() {
		// Calls super.duplicate(), not duplicate(). duplicate() here calls copyTyped(), so calling
		// it would recurse without end.
		return (MaxBitRate)super.duplicate();
	}
	
	@Override
	public String toString() {
		return "<MaxBitRate value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public AbstractBitRate duplicate() {
		return copyTyped();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyTyped();
	}

}

/*
 * Usage subclass for a maximum percentage, with typed copies and its own toString tag.
 */
package de.zalbenex.usw800.value;

/**
  	<b>Maximum Usage in percent.</b>
 */
public class MaxUsage extends Usage implements Cloneable {

  public MaxUsage(byte usageInPercent) {
    super(usageInPercent);
  }

public MaxUsage copyTyped() {
	  // Calls Usage.copy directly; this class's copy calls copyTyped, so calling it would recurse.
	  return (MaxUsage)super.copy();
  }
	
  @Override
  public String toString() {
      return "<MaxUsage value='" + super.convertToString() + "'/>";
    }

  @Override
public Usage copy() {
	 return copyTyped();
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
	  return copyTyped();
  }
  
}

/*
 * Groups satellite option enums. Orbit, ServiceCategory and SignalType turn into lowercase labels
 * through toString, while LoFrequency carries an integer read through getFrequency.
 */
package de.zalbenex.usw800.constants;

public interface SatelliteOptions
{
	public enum Orbit
	{
		East ("east"),
		West ("west");
		
		private final String label;
		
		private Orbit (final String label)
		{
			this.label = label;
		}
		
		/**
		 * With toString overridden, string concatenation and String.valueOf give the label, while
		 * name() still gives the constant name.
		 */
		@Override
		public String toString ()
		{
			return label;
		}
	}
	
	public enum ServiceCategory
	{
		TV ("tv"),
		Radio ("radio"),
		Others ("others");
		
		private final String label;
		
		private ServiceCategory (final String label)
		{
			this.label = label;
		}
		
		@Override
		public String toString ()
		{
			return label;
		}
	}
	
	public enum SignalType
	{
		/**
		 * The label is spelled "analogue", so valueOf on the label would not find this constant.
		 */
		Analog ("analogue"),
		Digital ("digital");
		
		private final String label;
		
		private SignalType (final String label)
		{
			this.label = label;
		}
		
		@Override
		public String toString ()
		{
			return label;
		}
	}
	
	public enum LoFrequency
	{
        /**
         * Each number matches the one in its constant name, such as Lo9750 returning 9750. Lo0
         * returns zero.
         */
        Lo0 (0),
        Lo9350 (9350),
        Lo9610 (9610),
        Lo9750 (9750),
        Lo10000 (10000),
        Lo10230 (10230),
        Lo10540 (10540),
        Lo10600 (10600),
        Lo10700 (10700),
        Lo10750 (10750),
        Lo11000 (11000),
        Lo11250 (11250),
        Lo11450 (11450);
        
		private final int frequency;
		
	    private LoFrequency (final int frequency)
	    {
	    	this.frequency = frequency;
	    }
	    
	    public int getFrequency ()
	    {
	    	return this.frequency;
	    }
	}
}

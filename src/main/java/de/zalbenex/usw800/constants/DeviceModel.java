/*
 * Device models, each with a label equal to its constant name.
 */
package de.zalbenex.usw800.constants;

public enum DeviceModel
{
	UFX800 ("UFX800"),
	FAVORITES ("FAVORITES");

	private final String label;

	private DeviceModel (final String label)
	{
		this.label = label;
	}

	public String getLabel ()
	{
		return label;
	}
}

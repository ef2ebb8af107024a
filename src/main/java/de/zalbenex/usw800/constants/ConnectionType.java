/*
 * Connection kinds, each with a label equal to its constant name.
 */
package de.zalbenex.usw800.constants;

public enum ConnectionType
{
	ETHERNET ("ETHERNET"),
	SERIAL ("SERIAL");

	private final String label;

	private ConnectionType (final String label)
	{
		this.label = label;
	}

	public String getLabel ()
	{
		return label;
	}
}

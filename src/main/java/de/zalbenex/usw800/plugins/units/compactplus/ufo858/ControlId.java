/*
 * Names the per-level GUI controls of this unit: each constant holds a key prefix, and buildKey
 * appends suffixes such as a level symbol to form the lookup key for that control.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo858;

public enum ControlId
{
	BANDWIDTHCOMBO( "bandwidthCombo" ),
	CODERATECOMBO( "CoderateCombo" ),
	DATARATEUTILIZATIONFIELD( "dataRateUtilizationField" ),
	DATARATEUTILIZATIONFIELDBUTTON( "dataRateUtilizationFieldButton" ),
	GUARDINTERVALLCOMBO( "guardIntervallCombo" ),
	OUTPUTCHANNELCONTROLFREQ( "outputChannelControlFreq" ),
	QAMMODECOMBO( "qamModeCombo" );

	private final String prefix;

	ControlId( String prefix )
	{
		this.prefix = prefix;
	}

	/**
	 * With no arguments, as toString calls it, the key is the prefix alone; each argument is
	 * appended in order with no separator.
	 */
	public final String buildKey(String... name)
	{
		StringBuilder ident = new StringBuilder(this.prefix);
		for ( String i : name )
		{
			ident.append(i);
		}

		return ident.toString();
	}

	@Override
	public String toString()
	{
		return buildKey();
	}
}

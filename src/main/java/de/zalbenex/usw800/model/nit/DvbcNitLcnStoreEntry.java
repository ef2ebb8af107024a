/*
 * Cable store entry: the common table and configuration handling plus an LCN spec, which is null
 * until set.
 */
package de.zalbenex.usw800.model.nit;

import javax.annotation.CheckForNull;

public class DvbcNitLcnStoreEntry extends AbstractNitBean<DvbcNitLcnStoreEntry>
{

	public static enum DvbcNitLcnSpec
	{
		NOLCNSUPPORT, NORDICSPECLCDV1, NORDICSPECLCDV2
	}

	private DvbcNitLcnSpec lcnSpec;

	public DvbcNitLcnStoreEntry()
	{
		lcnSpec = null;
	}

	public int compareEntries(final DvbcNitLcnStoreEntry condition)
	{
		// Always 0, so equals treats any two entries as equal and compareTo orders none before
		// another.
		return 0;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj instanceof DvbcNitLcnStoreEntry)
		{
			return compareEntries((DvbcNitLcnStoreEntry) obj) == 0;
		}
		return false;
	}

	@Override
	public String describe()
	{
		return "DvbcNitLcnStoreEntryBean";
	}

	@CheckForNull
	public DvbcNitLcnSpec getLcnSpec()
	{
		return lcnSpec;
	}

	@Override
	public int hashCode()
	{
		// A null spec counts as 31, so an entry without a spec hashes to the class hash times 13
		// plus 403.
		return getClass().hashCode() * 13 + (lcnSpec == null ? 31 : lcnSpec.hashCode()) * 13;
	}

	public void mergeEntry(final DvbcNitLcnStoreEntry condition)
	{
		// Calls the base merge directly because merge is overridden to call this method; the spec
		// is taken over only when the other entry has one.
		super.merge(condition);
		if (condition.getLcnSpec() != null)
		{
			setLcnSpec(condition.getLcnSpec());
		}
	}

	public void setLcnSpec(final DvbcNitLcnSpec lcnSpec)
	{
		final DvbcNitLcnSpec old = this.lcnSpec;
		this.lcnSpec = lcnSpec;
		firePropertyChange("nitLcnSpec", old, lcnSpec);
	}

	@Override
	public void merge(final DvbcNitLcnStoreEntry copy)
	{
		mergeEntry(copy);
	}

	@Override
	public int compareTo(final DvbcNitLcnStoreEntry dvbcNitLcnStoreEntryBean)
	{
		return compareEntries(dvbcNitLcnStoreEntryBean);
	}

}

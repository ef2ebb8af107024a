/*
 * Holds one announced stream entry: description, group and source IP addresses, port, network
 * type, protocol type and provider. Each setter stores the value and fires a property change with
 * the old and new value, so listeners see every update. Equality and hashing use every field
 * except description, which lets a status list replace an entry whose description alone changed.
 * copy, copyBean and clone all reach the same copy from the CopyableBean base.
 */
package de.zalbenex.usw800.sap;

import com.google.common.base.Equivalence;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.DvbStringRaw;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;

import java.io.Serializable;

public class SapInfoBean extends CopyableBean implements Serializable, Cloneable
	{

	private DvbStringRaw description;
	private IpAddress groupIpAddress;
	private PortNumber portNumber;
	private IpAddress sourceIpAddress;
	private NetworkTypeEnum networkType;
	private StreamProtocolType protocolType;
	private DvbStringRaw provider;

	@Override
	public String describe ()
		{
		return "SapInfoBean"; //$NON-NLS-1$
		}

	@Override
	public int hashCode ()
		{
		// Each term is multiplied by 31 and the terms are added, with int overflow wrapping. A
		// null field adds a fixed odd constant instead of its hash. Description is left out, as in
		// equals. With every field null the result is 31 * super.hashCode() + 40 * 31 + 17, which
		// is 31 * super.hashCode() + 1257.
		return super.hashCode () * 31 + (getGroupIpAddress () == null ? 1 : getGroupIpAddress ().hashCode ()) * 31
				+ (getGroupIpAddress () == null ? 3 : getGroupIpAddress ().hashCode ()) * 31
				+ (getNetworkType () == null ? 5 : getNetworkType ().hashCode ()) * 31
				+ (getPortNumber () == null ? 7 : getPortNumber ().hashCode ()) * 31
				+ (getProtocolType () == null ? 11 : getProtocolType ().hashCode ()) * 31
				+ (getProvider () == null ? 13 : getProvider ().hashCode ()) * 31
				+ (getSourceIpAddress () == null ? 17 : getSourceIpAddress ().hashCode ());
		}

	public SapInfoBean copy ()
		{
		// Narrows the base copy to this type so callers need no cast.
		return (SapInfoBean) super.copy ();
		}

	/**
	 * Description is not compared, so two entries that differ only in description are equal.
	 * SapStatusBean.putSapInformationBean relies on this to replace an entry. The instanceof test also
	 * accepts subclasses.
	 */
	@Override
	public boolean equals (final Object o)
		{
		// Equivalence.equals() treats two nulls as equal and otherwise calls equals, so a field
		// unset on both sides still matches.
		return o instanceof SapInfoBean
				&& Equivalence.equals ().equivalent (getGroupIpAddress (), ((SapInfoBean) o).getGroupIpAddress ())
				&& Equivalence.equals ().equivalent (getNetworkType (), ((SapInfoBean) o).getNetworkType ())
				&& Equivalence.equals ().equivalent (getPortNumber (), ((SapInfoBean) o).getPortNumber ())
				&& Equivalence.equals ().equivalent (getProtocolType (), ((SapInfoBean) o).getProtocolType ())
				&& Equivalence.equals ().equivalent (getProvider (), ((SapInfoBean) o).getProvider ())
				&& Equivalence.equals ().equivalent (getSourceIpAddress (), ((SapInfoBean) o).getSourceIpAddress ());
		}

	public DvbStringRaw getDescription ()
		{
		return this.description;
		}

	public IpAddress getGroupIpAddress ()
		{
		return this.groupIpAddress;
		}

	public PortNumber getPortNumber ()
		{
		return this.portNumber;
		}

	public IpAddress getSourceIpAddress ()
		{
		return this.sourceIpAddress;
		}

	public NetworkTypeEnum getNetworkType ()
		{
		return this.networkType;
		}

	public StreamProtocolType getProtocolType ()
		{
		return this.protocolType;
		}

	public DvbStringRaw getProvider ()
		{
		return this.provider;
		}

	public void setDescription (DvbStringRaw description)
		{
		DvbStringRaw oldValue = this.description;
		this.description = description;
		// Each setter follows one pattern: remember the old value, store the new one, then fire
		// the change. Firing after the store means a listener that reads the bean sees the new
		// value.
		firePropertyChange ("description", oldValue, description);
		}

	public void setGroupIpAddress (IpAddress groupIpAddress)
		{
		IpAddress oldValue = this.groupIpAddress;
		this.groupIpAddress = groupIpAddress;
		firePropertyChange ("groupIpAddress", oldValue, groupIpAddress);
		}

	public void setPortNumber (PortNumber portNumber)
		{
		PortNumber oldValue = this.portNumber;
		this.portNumber = portNumber;
		firePropertyChange ("portNumber", oldValue, portNumber);
		}

	public void setSourceIpAddress (IpAddress sourceIpAddress)
		{
		IpAddress oldValue = this.sourceIpAddress;
		this.sourceIpAddress = sourceIpAddress;
		firePropertyChange ("sourceIpAddress", oldValue, sourceIpAddress);
		}

	public void setNetworkType (NetworkTypeEnum networkType)
		{
		NetworkTypeEnum oldValue = this.networkType;
		this.networkType = networkType;
		firePropertyChange ("networkType", oldValue, networkType);
		}

	public void setProtocolType (StreamProtocolType protocolType)
		{
		StreamProtocolType oldValue = this.protocolType;
		this.protocolType = protocolType;
		firePropertyChange ("protocolType", oldValue, protocolType);
		}

	public void setProvider (DvbStringRaw provider)
		{
		DvbStringRaw oldValue = this.provider;
		this.provider = provider;
		firePropertyChange ("provider", oldValue, provider);
		}

	@Override
	public BaseBean copyBean ()
		{
		// copyBean and clone both delegate to copy, so the three routes stay in step and a change
		// to copy affects them all.
		return copy ();
		}

	@Override
	public Object clone ()
			throws CloneNotSupportedException
		{
		return copy ();
		}

	}

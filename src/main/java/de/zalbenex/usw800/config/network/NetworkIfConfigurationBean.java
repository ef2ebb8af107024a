/*
 * Holds one network interface's addressing and link settings, each set through a setter that fires
 * a property change. Identity follows the IP address: equals and compareTo rest on it alone, and
 * hashCode mixes it in. Two beans with the same address are therefore equal whatever their other
 * fields. copyFrom overlays the non-null fields of another bean, and the byte-array setters build
 * an IpAddress before delegating.
 */
package de.zalbenex.usw800.config.network;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.value.HasLink2;
import de.zalbenex.usw800.value.IpAddress;

import java.io.Serializable;
import java.net.UnknownHostException;

public class NetworkIfConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {

	private IpAddress defaultGateway;
	private IpAddress ipAddress;
	private NetworkTypeEnum networkType;
	private NetMask subNetMask;
    private HasLink2 interfaceUp;

	@Override
	public String describe() {
		return "NetworkIfConfigurationBean";
	}
	
    @Override
    public int hashCode() {
        // For a superclass hash h and an address hash a, the result is h * 31 + a; with no address
        // it is h * 31.
        int hash = super.hashCode();
        hash = hash * 31 + (getIpAddress() == null ? 0 : getIpAddress().hashCode());
        return hash;
    }
    
    @Override
    public NetworkIfConfigurationBean copy() {
        return (NetworkIfConfigurationBean) super.copy();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NetworkIfConfigurationBean) {
            NetworkIfConfigurationBean bean = (NetworkIfConfigurationBean) obj;
            return compareIpAddress(bean) == 0;
        }
        return false;
    }
    
    /**
     * Vergleicht die IP-Adresse des Interfaces; hat nur einer keine,
     * wird der andere als größer eingeschätzt.
     */
    public int compareIpAddress(NetworkIfConfigurationBean bean) {
        if (this == bean)
            return 0;
        if (bean == null) { // wegen Sicherheit
            return 1;
        }
        if (this.getIpAddress() == null && bean.getIpAddress() == null) {
            return 0;
        }
        if (this.getIpAddress() == null) {
            return -1;
        }
        if (bean.getIpAddress() == null) {
            return 1;
        }
        return getIpAddress().getAddress().getHostAddress().compareTo(
                        bean.getIpAddress().getAddress().getHostAddress());
    }
    
    /**
     * Only non-null source values are taken. The IP address is taken too, which changes this
     * bean's equality and hash.
     */
    public void copyFrom(NetworkIfConfigurationBean copyFrom) {
        if (copyFrom.getDefaultGateway() != null) {
            setDefaultGateway(copyFrom.getDefaultGateway());
        }
        if (copyFrom.getIpAddress() != null) {
            setIpAddress(copyFrom.getIpAddress());
        }
        if (copyFrom.getNetworkType() != null) {
            setNetworkType(copyFrom.getNetworkType());
        }
        if (copyFrom.getSubNetMask() != null) {
            setSubNetMask(copyFrom.getSubNetMask());
        }
        if (copyFrom.getInterfaceUp() != null) {
            setInterfaceUp(copyFrom.getInterfaceUp());
        }
    }

	public IpAddress getDefaultGateway() {
		return defaultGateway;
	}

	public IpAddress getIpAddress() {
		return ipAddress;
	}

	public NetworkTypeEnum getNetworkType() {
		return networkType;
	}

	public NetMask getSubNetMask() {
		return subNetMask;
	}
	
    public HasLink2 getInterfaceUp() {
        return interfaceUp;
    }

	public void setDefaultGateway(IpAddress defaultGatewayIP) {
		Object oldValue = this.defaultGateway;
		this.defaultGateway = defaultGatewayIP;
		firePropertyChange("defaultGateway", oldValue, this.defaultGateway);
	}
	
	/**
	 * Wraps the raw bytes in an IpAddress. If building it throws UnknownHostException, the
	 * exception propagates and the gateway stays unchanged.
	 */
	public void setDefaultGateway(byte[] ip) throws UnknownHostException {
		setDefaultGateway(new IpAddress(ip));
	}

	public void setIpAddress(IpAddress ipAddress) {
		Object oldValue = this.ipAddress;
		this.ipAddress = ipAddress;
		firePropertyChange("ipAddress", oldValue, this.ipAddress);
	}

	/**
	 * Works like the gateway variant: the address stays unchanged if building the IpAddress
	 * throws.
	 */
	public void setIpAddress(byte[] ip) throws UnknownHostException {
		setIpAddress(new IpAddress(ip));
	}

	public void setNetworkType(NetworkTypeEnum networkType) {
		Object oldValue = this.networkType;
		this.networkType = networkType;
		firePropertyChange("networkType", oldValue, this.networkType);
	}

	public void setSubNetMask(NetMask subNetmask) {
		Object oldValue = this.subNetMask;
		this.subNetMask = subNetmask;
		firePropertyChange("subNetMask", oldValue, this.subNetMask);
	}

    /**
     * The event is named interfaceUP, with upper-case UP, not the field's spelling.
     */
    public void setInterfaceUp(HasLink2 interfaceUp) {
        Object oldValue = this.interfaceUp;
        this.interfaceUp = interfaceUp;
        firePropertyChange("interfaceUP", oldValue, this.interfaceUp);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Casts the argument, so an object that is not a network interface bean throws
     * ClassCastException. A null argument reaches compareIpAddress and yields 1.
     */
    @Override
    public int compareTo(Object o) {
        return compareIpAddress((NetworkIfConfigurationBean) o);
    }
}

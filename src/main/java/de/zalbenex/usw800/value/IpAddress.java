/*
 * Value object around a java.net.InetAddress, built from an existing address or from raw bytes,
 * with both text forms taken from the host address string. Equality and hashing follow
 * InetAddress, while ordering compares the host address strings; toIpv6Bytes widens IPv4 addresses
 * to the 16-byte IPv4-mapped form.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
  <b>IP-Adresse.</b>
 */

public class IpAddress implements StringConvertible, Serializable, Cloneable, Comparable {

  private static final long serialVersionUID = 1L;
  private final InetAddress address;
  private static final Logger logger = Logger.getLogger(IpAddress.class);
  

  public IpAddress(InetAddress address) {
    this.address = address;
  }

  /**
   * InetAddress.getByAddress accepts 4 or 16 bytes; any other length raises UnknownHostException,
   * which is logged here and leaves address null.
   */
  public IpAddress(byte[] address) {
    InetAddress addr = null;
    try {
      addr = InetAddress.getByAddress(address);
    } catch (UnknownHostException e) {
      logger.error("IpAddress.IpAddress(...): ", e);
    }
    this.address = addr;
  }
  
  public IpAddress copy() {
		try {
			return (IpAddress)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}

  public int compareWith(IpAddress other) {
     // String order, not numeric: a last part of 2 sorts after 10 because the character 2 is
     // greater than 1.
     return this.address.getHostAddress().compareTo(other.address.getHostAddress());
  }
	   
  public String convertToString() {
     return getAddress().getHostAddress();
  }
  
  @Override
  public boolean equals(final Object obj) {
      if (obj instanceof IpAddress) {
         return this.address.equals(((IpAddress)obj).address);
      }
      return false;
   }
    
   public String getGuiString(Locale locale) {
      return getAddress().getHostAddress();
   }
  
  public InetAddress getAddress() {
    return this.address;
  }     
 
  public byte[] getAddressBytes() {
    return this.address.getAddress();
  }

   /**
    * converts the IP address to an IPv6 address. 
    * @return the IPv6 address.
    */
   public byte[] toIpv6Bytes() {
      final byte[] ipv6Addr;
      // IPv4 a.b.c.d becomes ten zero bytes, then 0xFF, 0xFF, then a, b, c, d, which is the
      // IPv4-mapped IPv6 form ::ffff:a.b.c.d.
      if (this.address instanceof Inet4Address) {
         final Inet4Address inet4Addr = (Inet4Address)address;
         ipv6Addr = new byte[16];
         final byte[] addrBytes = inet4Addr.getAddress();
         ipv6Addr[12] = addrBytes[0];
         ipv6Addr[13] = addrBytes[1];
         ipv6Addr[14] = addrBytes[2];
         ipv6Addr[15] = addrBytes[3];
         ipv6Addr[11] = (byte)255;
         ipv6Addr[10] = (byte)255;
      } else {
         // Any other InetAddress is already IPv6 with 16 bytes, so its raw bytes are returned as
         // they are.
         ipv6Addr = this.address.getAddress();
      }
      
      return ipv6Addr;
   }

  
  @Override
  public int hashCode() {
      return this.address.hashCode();
    }

  @Override
  public String toString() {
      // The byte constructor can leave address null after a failed lookup, and this branch avoids
      // dereferencing it.
      if (address != null) {
        return "<IpAddress value='" + this.getGuiString(null) + "' />";
      } else {
        return "<IpAddress value='null' />";
      }
    }

  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

   public int compareTo(Object o) {
      return compareWith((IpAddress) o);
   }

	
}

/*
 * Holds one row of the network table as a mutable set of fields filled through setters. Identity
 * rests only on product type and serial number: compareByKey orders by type and then by serial,
 * and equals, hashCode and compareTo all build on those two fields. Entries that differ only in
 * comment, address, netmask or port therefore count as the same device.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table;

import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.value.PortNumber;

import java.net.Inet6Address;

import javax.annotation.Nonnull;

public class NetworkEntry implements Comparable {

	private String comment;
	private HostName nameIp;
	/**
	 * Stays null until setLinkLocalAddress is called, which is why the table model checks for null
	 * before converting it.
	 */
	private Inet6Address linkLocalAddress;
	private NetMask netmask;
	/**
	 * The table model shows a value of zero as an empty cell.
	 */
	private int groupMembers;
	private PortNumber port;
	private ProductNumber type;
	private boolean secure;
	private SerialNumber serialNumber;

	/**
	 * compares by type first, then by serial number
	 */
	public int compareByKey(NetworkEntry b) {

		// Both entries need type and serial number set, since both getters are dereferenced here.
		// The serial comparison runs only when the types tie, so two entries of the same type are
		// ordered by serial alone.
		int result = 0;
		result = this.getType().compareProductNumber(b.getType());

		if (result == 0) {
			result = this.getSerialNumber().compareSerial(b.getSerialNumber());
		}
		return result;
	}

	/**
	 * two entries are equal, if they have the same type and serial number
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NetworkEntry) {
			NetworkEntry other = (NetworkEntry) obj;
			// Equality follows the sort key, so NetworkTableModel.upsertRow treats an entry with a
			// known type and serial as a replacement for the existing row.
			return compareByKey(other) == 0;
		} else {
			return false;
		}
	}

	public String getComment() {
		return comment;
	}

	public HostName getNameIp() {
		return nameIp;
	}

	public Inet6Address getLinkLocalAddress() {
		return linkLocalAddress;
	}

	public NetMask getNetmask() {
		return netmask;
	}

	public int getGroupMembers() {
		return groupMembers;
	}

	public PortNumber getPort() {
		return port;
	}

	public ProductNumber getType() {
		return type;
	}

	public SerialNumber getSerialNumber() {
		return serialNumber;
	}

	@Override
	public int hashCode() {
		// Each key hash is scaled by 31 and the two are summed, giving (typeHash*31) +
		// (serialHash*31); like equals, it ignores every other field.
		int result = this.getType().hashCode() * 31;
		result = result + this.getSerialNumber().hashCode() * 31;
		return result;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setComment(String comment) {

		this.comment = comment;
	}

	public void setNameIp(HostName nameIp) {

		this.nameIp = nameIp;
	}

	public void setLinkLocalAddress(@Nonnull Inet6Address linkLocalAddress) {

		this.linkLocalAddress = linkLocalAddress;
	}

	public void setNetmask(NetMask netmask) {

		this.netmask = netmask;
	}

	public void setGroupMembers(int groupMembers) {

		this.groupMembers = groupMembers;
	}

	public void setPort(PortNumber port) {

		this.port = port;
	}

	public void setType(ProductNumber type) {

		this.type = type;
	}

	public void setSecure(boolean secure) {

		this.secure = secure;
	}

	public void setSerialNumber(SerialNumber serialNumber) {

		this.serialNumber = serialNumber;
	}

	@Override
	public int compareTo(Object b) {
		// Casts without a check, so comparing with any object that is not a NetworkEntry throws
		// ClassCastException.
		return this.compareByKey((NetworkEntry) b);
	}
}

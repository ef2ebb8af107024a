/*
 * Carries one multicast stream's name, group address, session address list, protocol type, port
 * and network type; the constructor sets every field, and the class has getters but no setters.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table;

import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.SsmIpAddressList;

public class MulticastEntry {
	private String name;
	private IpAddress groupIp;
	private SsmIpAddressList session;
	private StreamProtocolType protocolType;
	private PortNumber portNumber;
	private NetworkTypeEnum networkType;

	/**
	 * Stores each argument reference as given, without null checks or copies, so the entry shares
	 * those value objects with its caller.
	 */
	public MulticastEntry(String name, IpAddress groupIp, SsmIpAddressList session, StreamProtocolType protocolType, PortNumber portNumber,
			NetworkTypeEnum networkType) {
		this.name = name;
		this.groupIp = groupIp;
		this.session = session;
		this.protocolType = protocolType;
		this.portNumber = portNumber;
		this.networkType = networkType;
	}

	public IpAddress getGroupIp() {
		return groupIp;
	}

	public SsmIpAddressList getSession() {
		return session;
	}

	public StreamProtocolType getProtocolType() {
		return protocolType;
	}

	public PortNumber getPortNumber() {
		return portNumber;
	}

	public String getName() {
		return name;
	}
}

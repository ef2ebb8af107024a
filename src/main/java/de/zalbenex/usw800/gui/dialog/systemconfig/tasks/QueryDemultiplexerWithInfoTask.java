/*
 * Like the plain query task, this reads one demultiplexer's interface settings and device
 * information, copies them into a DemuxConfig and passes it with the trimmed interface name to the
 * SystemConfigView bean. The only difference is the slot. It comes from the given CarrierId's
 * carrier number instead of the slot in the settings read from the device. The base task gets null
 * connection fields, while demuxKey drives the reads. The work runs under the inherited lock, and
 * exceptions are logged so the view keeps its old data.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.tasks;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.config.DeviceContext;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.convert.IpConfigMapper;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfig;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

import java.net.Inet6Address;

public class QueryDemultiplexerWithInfoTask extends DefaultIpConnectTask implements Task {

	private final UswDemultiplexerUniqueKey demuxKey;
	private final String name;
	/**
	 * Only its carrier number is used, as the slot written into the DemuxConfig.
	 */
	private final CarrierId config2;

	public QueryDemultiplexerWithInfoTask(
			String name,
			CarrierId config2,
			UswDemultiplexerUniqueKey demuxKey) {
		super(Priority.Normal, (HostName) null, (UswPort) null, (NetMask) null, (UswDemultiplexerUniqueKey) null);
		this.name = name;
		this.config2 = config2;
		this.demuxKey = demuxKey;
	}


	@Override
	public void execute() {
		// An interrupted task returns before taking the lock and makes no reads.
		if (interrupted) {
			return;
		}
		synchronized (lock) {
			DemuxConfig dialogDemuxData = new DemuxConfig();
			dialogDemuxData.setDemuxKey(demuxKey);
			dialogDemuxData.setName(name);
				try {
					InterfaceSettings  ufxSettings =  CascadeService.readUfxSettings(demuxKey);
					DeviceContext deviceContext = CascadeService.readUfxInfo(demuxKey);
					// The slot comes from the caller's carrier id; the slot in ufxSettings is not
					// used here.
					dialogDemuxData.setSlot(config2.getCarrierNumber());
					dialogDemuxData.setMasterKey(new UswDemultiplexerUniqueKey(deviceContext.getSerialNumber(), deviceContext.getProductNumber()));
					dialogDemuxData.setGroup(ufxSettings.getGroupId());
						// Only manual setup passes an IPv6 flag, which comes from an Inet6Address
						// check on the address. Other setup types are mapped without it.
						if(ufxSettings.getConfig().getType().equals(IpSetupMode.MANUAL)) {
							dialogDemuxData.setMode(
							IpConfigMapper.toDialogModeWithIpv6(
							IpConfigMapper.toConfigModeFromSetup(ufxSettings.getConfig().getType()),
							(ufxSettings.getConfig().getIpAddress() instanceof Inet6Address)));
						} else {
							dialogDemuxData.setMode(
								IpConfigMapper.toDialogMode(IpConfigMapper.toConfigModeFromSetup(ufxSettings.getConfig().getType()))
								);
						}
					// The address goes into the IP address field and the gateway into the gateway field.
					// With no gateway, the gateway is an empty string.
					dialogDemuxData.setIpAddress(ufxSettings.getConfig().getIpAddress().getHostAddress());
					dialogDemuxData.setNetmask(ufxSettings.getConfig().getNetMask());
					if(ufxSettings.getConfig().getGateway() != null) {
						dialogDemuxData.setGateway(ufxSettings.getConfig().getGateway().getHostAddress());
					} else {
						dialogDemuxData.setGateway("");
					}
					String interfaceName = ufxSettings.getName();
					SystemConfigView dialog = ApplicationContextHolder.getInstance().getContext().getBean(SystemConfigView.class);
					dialog.updateConfig(dialogDemuxData, interfaceName.trim());
				} catch (Exception ex) {
					// A failure in any read or mapping step lands here; it is only logged, and
					// updateConfig is not called.
					log.error("QueryDemultiplexerTask.performTask(...): ", ex);
				}

		}

	}


}

/*
 * One demultiplexer's interface settings and device information are read through the cascade
 * service and copied into a DemuxConfig. The config is handed, with the trimmed interface name, to
 * the SystemConfigView bean taken from the application context. The base task's connection fields
 * are passed as null, and the key for the reads is held in this task's own field. The reads and
 * the update run under the inherited lock. Any exception is logged, and the view then keeps its
 * previous data for this device.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.tasks;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.config.DeviceContext;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.convert.IpConfigMapper;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfig;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

import java.net.Inet6Address;

public class QueryDemultiplexerTask extends DefaultIpConnectTask implements Task {

	private final UswDemultiplexerUniqueKey demuxKey;
	private final String name;

	public QueryDemultiplexerTask(String name, UswDemultiplexerUniqueKey demuxKey) {
		super(Priority.Normal, (HostName) null, (UswPort) null, (NetMask) null, (UswDemultiplexerUniqueKey) null);
		this.name = name;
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
					dialogDemuxData.setSlot(ufxSettings.getSlot().getValue());
					// The master key is built from the serial and product number the device
					// reports, not from demuxKey.
					dialogDemuxData.setMasterKey(new UswDemultiplexerUniqueKey(deviceContext.getSerialNumber(), deviceContext.getProductNumber()));
					dialogDemuxData.setGroup(ufxSettings.getGroupId());

						// Only manual setup passes an IPv6 flag, which comes from an Inet6Address
						// check on the configured address. Other setup types are mapped without
						// it.
						if(ufxSettings.getConfig().getType().equals(IpSetupMode.MANUAL)) {
							dialogDemuxData.setMode(
							IpConfigMapper.toDialogModeWithIpv6(
							IpConfigMapper.toConfigModeFromSetup(ufxSettings.getConfig().getType()),
							(ufxSettings.getConfig().getIpAddress() instanceof Inet6Address)));
						} else {
							dialogDemuxData.setMode(IpConfigMapper.toDialogMode(IpConfigMapper.toConfigModeFromSetup(ufxSettings.getConfig().getType())));
						}
					// The interface address is stored through setIpAddress and the gateway through
					// setGateway. When there is no gateway, it is set to an empty string.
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

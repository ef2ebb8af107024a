/*
 * Moves a device to the front of the frame's last-used device list on a background thread, after
 * first reading the device's configuration and serial number.
 */
package de.zalbenex.usw800.application;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.List;

import org.apache.log4j.Logger;

public class UpdateLastDevicesThread extends Thread {

  private static final Logger logger = Logger
      .getLogger(UpdateLastDevicesThread.class);

  private final UswDemultiplexerUniqueKey key;

  /**
   * Creates the thread that moves the given demultiplexer to the top of the
   * last used devices.
   * 
   * @param key
   *          the demultiplexer key.
   */
  public UpdateLastDevicesThread(final UswDemultiplexerUniqueKey key) {
    super("Update Last Devices Thread");
    this.key = key;
  }

  @Override
  public void run() {
    DemultiplexerSettings disSettings = null;
    try {
      // If either read fails, the error is logged and the list is left unchanged.
      disSettings = CascadeService.readUfxConfig(this.key);
      disSettings.setSerial(CascadeService.readUfxInfo(this.key).getSerialNumber());
    } catch (final Exception e) {
      UpdateLastDevicesThread.logger.error("UpdateLastDevicesThread.run(...): ", e);
      return;
    }
    final List<DemultiplexerSettings> deviceList = USW800Frame.getInstance().getLastDevices();
    deviceList.remove(disSettings);
    // check if address and port matches
    for (final DemultiplexerSettings devSettings : deviceList) {
      if (devSettings.getHostOrIp().equals(disSettings.getHostOrIp())
          && devSettings.getPort().equals(disSettings.getPort())) {
        deviceList.remove(devSettings);
        break;
      }
    }
    deviceList.add(0, disSettings);
    USW800Frame.getInstance().saveConnectionSettings(deviceList);
  }
}

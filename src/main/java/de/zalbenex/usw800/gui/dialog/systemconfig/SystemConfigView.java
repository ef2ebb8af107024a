/*
 * Declares what the system configuration dialog exposes to its helper threads and models: adding
 * discovered demultiplexers, starting and stopping discovery, reaching the configuration, history
 * and discovery models, the editor and the scheduler, and switching visibility and expert mode.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswPort;

import de.zalbenex.usw800.util.schedule.TaskScheduler;

import java.util.List;

public interface SystemConfigView
{
    /**
     * Here serialNumberText is typed SerialNumber and serialNumber is typed ProductNumber, the
     * same pairing DemuxDiscoveryEntry keeps for its unique key and serial number.
     */
    public abstract void addDemux(HostName hostName,
                                  UswPort port,
                                  NetMask networkMask,
                                  SerialNumber serialNumberText,
                                  ProductNumber serialNumber);

    public abstract void addDemuxWithoutSerial(HostName hostName,
                                               UswPort port,
                                               NetMask networkMask,
                                               SerialNumber serialNumber);

    public abstract void waitForConnectionThreads();

    public abstract void restartDiscovery();

    public abstract SystemConfigTableModel getConfigModel();

    /**
     * Returns the DemuxDiscoveryTableModel from the gui.demux package, not the class of the same
     * name used by getDiscoveryModel.
     */
    public abstract de.zalbenex.usw800.gui.demux.DemuxDiscoveryTableModel getHistoryModel();

    public abstract DemuxConfigDialog getEditor();

    public abstract DemuxDiscoveryTableModel getDiscoveryModel();

    public abstract List<String> getNames();

    public abstract List<DemuxConfig> getConfigs();

    public abstract TaskScheduler getScheduler();

    public abstract boolean isExpertMode();

    public abstract boolean isVisible();

    public abstract void closeSystem();

    /**
     * SystemConfigRunner calls this on the view bean from the application context after its base
     * run has completed.
     */
    public abstract void updateEditorState();

    public abstract void sortConfig();

    public abstract void handleResult(SystemConfigListener listener,
                                      boolean apply,
                                      boolean cancelled);

    public abstract void queryDemultiplexers();

    public abstract void setVisible(boolean visible);

    public abstract void setExpertMode(boolean enabled);

    public abstract void setScheduler(TaskScheduler scheduler);

    public abstract void startDiscovery();

    public abstract void stopAll();

    public abstract void stopDiscovery();

    public abstract void updateConfig(DemuxConfig config, String key);
}

package de.zalbenex.usw800.config;

import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.MacAddress;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;

/**
 * Holds twelve values that are set once in the constructor and exposed only through getters. No
 * argument is checked for null.
 */
public class DeviceContext {

    private BuildDate channelState;
    private BootLoaderVersion deviceKey;
    private BuildNumber configTable;
    private BundleVersion versionInfo;
    private BuildDate statusInfo;
    private FirmwareVersion timeSource;
    private HardwareVersion alarmSettings;
    private MacAddress powerState;

    private BuildDate linkStatus;
    private OsVersion loaderState;
    private ProductNumber bootInfo;
    private SerialNumber logSettings;

    /**
     * The argument order differs from the field order. channelState, statusInfo and linkStatus are
     * all BuildDate, at positions 2, 6 and 10, so swapping two of them still compiles and goes
     * unnoticed.
     */
    public DeviceContext(BootLoaderVersion deviceKey, BuildDate channelState, BundleVersion versionInfo, BuildNumber configTable, FirmwareVersion timeSource, BuildDate statusInfo,
                         HardwareVersion alarmSettings, MacAddress powerState, OsVersion loaderState, BuildDate linkStatus, ProductNumber bootInfo, SerialNumber logSettings) {
        this.deviceKey = deviceKey;
        this.channelState = channelState;
        this.versionInfo = versionInfo;
        this.configTable = configTable;
        this.timeSource = timeSource;
        this.statusInfo = statusInfo;
        this.alarmSettings = alarmSettings;
        this.powerState = powerState;
        this.loaderState = loaderState;
        this.linkStatus = linkStatus;
        this.bootInfo = bootInfo;
        this.logSettings = logSettings;
    }

    public BuildDate getChannelState() {
        return channelState;
    }

    public BootLoaderVersion getDeviceKey() {
        return deviceKey;
    }

    public BuildNumber getConfigTable() {
        return configTable;
    }

    public BundleVersion getVersionInfo() {
        return versionInfo;
    }

    public BuildDate getStatusInfo() {
        return statusInfo;
    }

    public FirmwareVersion getTimeSource() {
        return timeSource;
    }

    public HardwareVersion getAlarmSettings() {
        return alarmSettings;
    }

    public BuildDate getLinkStatus() {
        return linkStatus;
    }

    public OsVersion getLoaderState() {
        return loaderState;
    }

    public ProductNumber getBootInfo() {
        return bootInfo;
    }

    public SerialNumber getLogSettings() {
        return logSettings;
    }
}

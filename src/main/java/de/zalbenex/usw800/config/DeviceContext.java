/*
 * Bundles the version, build-date, build-number and identity values that describe one device into
 * an object that the constructor fills once and that is then only read through getters. There are
 * no setters, and the constructor stores each argument as given, so any getter returns null if the
 * caller passed null.
 */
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

public class DeviceContext {

    /**
     * The three BuildDate fields, for bootloader, firmware and OS, can only be told apart by the
     * constructor position that fills each of them.
     */
    private BuildDate bootloaderBuildDate;
    private BootLoaderVersion bootloaderVersion;
    private BuildNumber buildNumber;
    private BundleVersion bundleVersion;
    private BuildDate firmwareBuildDate;
    private FirmwareVersion firmwareVersion;
    private HardwareVersion hardwareVersion;
    private MacAddress macAddress;

    private BuildDate osBuildDate;
    private OsVersion osVersion;
    private ProductNumber productNumber;
    private SerialNumber serialNumber;

    /**
     * The argument order differs from the field order. bootloaderBuildDate, firmwareBuildDate and osBuildDate are
     * all BuildDate, at positions 2, 6 and 10, so swapping two of them still compiles and goes
     * unnoticed.
     */
    public DeviceContext(BootLoaderVersion bootloaderVersion, BuildDate bootloaderBuildDate, BundleVersion bundleVersion, BuildNumber buildNumber, FirmwareVersion firmwareVersion, BuildDate firmwareBuildDate,
                         HardwareVersion hardwareVersion, MacAddress macAddress, OsVersion osVersion, BuildDate osBuildDate, ProductNumber productNumber, SerialNumber serialNumber) {
        // Each argument is assigned without a null check or copy, so the getters return the same
        // objects the caller supplied.
        this.bootloaderVersion = bootloaderVersion;
        this.bootloaderBuildDate = bootloaderBuildDate;
        this.bundleVersion = bundleVersion;
        this.buildNumber = buildNumber;
        this.firmwareVersion = firmwareVersion;
        this.firmwareBuildDate = firmwareBuildDate;
        this.hardwareVersion = hardwareVersion;
        this.macAddress = macAddress;
        this.osVersion = osVersion;
        this.osBuildDate = osBuildDate;
        this.productNumber = productNumber;
        this.serialNumber = serialNumber;
    }

    /**
     * Comes from the second constructor argument, because the bootloader version comes first, the
     * reverse of the field order.
     */
    public BuildDate getBootloaderBuildDate() {
        return bootloaderBuildDate;
    }

    public BootLoaderVersion getBootloaderVersion() {
        return bootloaderVersion;
    }

    /**
     * Filled from the fourth argument, which follows bundleVersion, though this field is declared
     * before it.
     */
    public BuildNumber getBuildNumber() {
        return buildNumber;
    }

    public BundleVersion getBundleVersion() {
        return bundleVersion;
    }

    public BuildDate getFirmwareBuildDate() {
        return firmwareBuildDate;
    }

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public HardwareVersion getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Taken from the tenth argument, which directly follows osVersion.
     */
    public BuildDate getOsBuildDate() {
        return osBuildDate;
    }

    public OsVersion getOsVersion() {
        return osVersion;
    }

    public ProductNumber getProductNumber() {
        return productNumber;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }
}

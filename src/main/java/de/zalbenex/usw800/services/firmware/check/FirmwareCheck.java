/*
 * A single operation that runs one firmware version check.
 */
package de.zalbenex.usw800.services.firmware.check;

public interface FirmwareCheck {

    void performCheck();
}

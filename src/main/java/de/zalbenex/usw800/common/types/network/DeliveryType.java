/*
 * Lists the delivery types: cable, satellite and terrestrial, plus UNKNOWN.
 */
package de.zalbenex.usw800.common.types.network;

public enum DeliveryType
{
    DVBC,
    DVBS,
    DVBT,
    UNKNOWN
}

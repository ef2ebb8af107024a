/*
 * Static, stateless mappings between the IP setup modes of the protobuf messages, the internal
 * setup type, the configuration constants and the dialog's modes, each one a switch that sends
 * unlisted constants to a fixed fallback, so callers chain them to move a mode from one layer to
 * another.
 */
package de.zalbenex.usw800.convert;

import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response.StatusCodes;
import de.zalbenex.ses.protobuf.ufx800.cmd.IpConfigCommand.IpConfigParam;
import de.zalbenex.usw800.comm.StatusException.StatusResult;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.constants.IpConfigMode;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfig;

/**
 * Pure static conversion methods between different IP configuration representations.
 */
public final class IpConfigMapper
{
  /**
   * Converts an {@link IpConfigMode} to an {@link IpSetupMode}.
   */
  public static IpSetupMode toSetupMode(IpConfigMode mode)
  { //@formatter:off
    // A null mode makes the enum switch throw a NullPointerException; this holds for every method
    // here.
    switch (mode)
    {
      case DHCP: return IpSetupMode.DHCP; 
      case MANUAL: return IpSetupMode.MANUAL;
      case DHCPV6: return IpSetupMode.DHCPV6;
      case IPV6LINKLOCAL: return IpSetupMode.IPV6LINKLOCAL;
      // IpConfigMode.OFF and ZEROCONF both land here, so OFF is turned into ZEROCONF when
      // converting to a setup mode.
      default: return IpSetupMode.ZEROCONF;
    }
  }
  
  /**
   * Converts an {@link DemuxConfig.IpMode} to an {@link IpConfigMode}.
   */
  public static IpConfigMode toConfigModeFromDialog(DemuxConfig.IpMode mode)
  { //@formatter:off
    switch (mode)
    {
      case DHCPV4: return IpConfigMode.DHCP;
      case DHCPV6: return IpConfigMode.DHCPV6; 
      case IPV6LINKLOCAL: return IpConfigMode.IPV6LINKLOCAL;
      case MANUALV4: return IpConfigMode.MANUAL;
      // Both manual dialog modes collapse to MANUAL, losing the address family: MANUALV6 goes to
      // MANUAL, and toDialogMode then returns MANUALV4, so the round trip does not give back the
      // starting mode.
      case MANUALV6: return IpConfigMode.MANUAL;
      case ZEROCONF: return IpConfigMode.ZEROCONF;
      // OFF and any dialog mode not listed above map to OFF.
      default: return IpConfigMode.OFF;
    }
  }
  
  /**
   * Converts an {@link IpConfigMode} to an {@link DemuxConfig.IpMode}.
   */
  public static DemuxConfig.IpMode toDialogMode(IpConfigMode mode)
  { //@formatter:off
    switch (mode)
    {
      case DHCP: return DemuxConfig.IpMode.DHCPV4;
      // With no IPv6 flag, MANUAL is always shown as the IPv4 variant; toDialogModeWithIpv6 is the
      // variant that can yield MANUALV6.
      case MANUAL: return DemuxConfig.IpMode.MANUALV4; 
      case DHCPV6: return DemuxConfig.IpMode.DHCPV6;
      case IPV6LINKLOCAL: return DemuxConfig.IpMode.IPV6LINKLOCAL;
      case ZEROCONF: return DemuxConfig.IpMode.ZEROCONF;
      default: return DemuxConfig.IpMode.OFF;
    }
  }
  
  /**
   * Converts an {@link IpConfigMode} to an {@link DemuxConfig.IpMode} taking into account IPv6 usage.
   */
  public static DemuxConfig.IpMode toDialogModeWithIpv6(IpConfigMode mode, boolean useIpv6)
  { //@formatter:off
    switch (mode)
    {
      case DHCP: return DemuxConfig.IpMode.DHCPV4;
      // The flag only matters for MANUAL: MANUAL with useIpv6 true gives MANUALV6, with false
      // MANUALV4, while DHCP stays DHCPV4 either way.
      case MANUAL: if (useIpv6) return DemuxConfig.IpMode.MANUALV6; else return DemuxConfig.IpMode.MANUALV4; 
      case DHCPV6: return DemuxConfig.IpMode.DHCPV6;
      case IPV6LINKLOCAL: return DemuxConfig.IpMode.IPV6LINKLOCAL;
      case ZEROCONF: return DemuxConfig.IpMode.ZEROCONF;
      default: return DemuxConfig.IpMode.OFF;
    }
  }
  
  /**
   * Converts an {@link IpSetupMode} to an {@link IpConfigMode}.
   */
  public static IpConfigMode toConfigModeFromSetup(IpSetupMode mode)
  { //@formatter:off
    switch (mode)
    {
      case DHCP: return IpConfigMode.DHCP; 
      case MANUAL: return IpConfigMode.MANUAL;
      case DHCPV6: return IpConfigMode.DHCPV6;
      case IPV6LINKLOCAL: return IpConfigMode.IPV6LINKLOCAL;
      // ZEROCONF and any other setup mode end up as ZEROCONF, so this direction never yields OFF.
      default: return IpConfigMode.ZEROCONF;
    }
  }
  
  /**
   * Converts a protobuf {@link IpConfigParam.IpSetupMode} to an {@link IpSetupMode type}.
   */
  public static IpSetupMode toTypeFromProto(IpConfigParam.IpSetupMode mode)
  { //@formatter:off
    switch (mode)
    {
      case DHCP: return IpSetupMode.DHCP;
      case DHCPV6: return IpSetupMode.DHCPV6; 
      case IPV6LINKLOCAL: return IpSetupMode.IPV6LINKLOCAL;
      case MANUAL: return IpSetupMode.MANUAL;
      // Any protobuf mode without its own case, such as ZEROCONF, falls back to ZEROCONF.
      default: return IpSetupMode.ZEROCONF;
    }
  }
  
  /**
   * Converts an {@link IpSetupMode type} to a protobuf {@link IpConfigParam.IpSetupMode}.
   */
  public static IpConfigParam.IpSetupMode toProtoSetupMode(IpSetupMode mode)
  { //@formatter:off
    switch (mode)
    {
      case DHCP: return IpConfigParam.IpSetupMode.DHCP; 
      case MANUAL: return IpConfigParam.IpSetupMode.MANUAL;
      case DHCPV6: return IpConfigParam.IpSetupMode.DHCPV6;
      case IPV6LINKLOCAL: return IpConfigParam.IpSetupMode.IPV6LINKLOCAL;
      // Mirrors toTypeFromProto, so the four named modes and ZEROCONF survive a trip to protobuf
      // and back unchanged.
      default: return IpConfigParam.IpSetupMode.ZEROCONF;
    }
  }
  
  /**
   * Converts a protobuf {@link StatusCodes} to a {@link StatusResult}.
   */
  public static StatusResult toStatusResult(StatusCodes status)
  { //@formatter:off
    switch (status)
    {
      case CONNECTION_REFUSED: return StatusResult.CONNECTION_REFUSED;
      case INVALID_COMMAND: return StatusResult.INVALID_COMMAND;
      case INVALID_UFX: return StatusResult.INVALID_UFX;
      case MISSING_PARAM: return StatusResult.MISSING_PARAM;
      case MODULE_COM_LOST: return StatusResult.MODULE_COM_LOST;
      case NO_MODULE: return StatusResult.NO_MODULE;
      case OTHER_ERROR: return StatusResult.OTHER_ERROR;
      case TIMEOUT: return StatusResult.TIMEOUT;
      case UFX_COM_LOST: return StatusResult.UFX_COM_LOST;
      case UFX_IN_USE: return StatusResult.UFX_IN_USE;
      case UPGRADING: return StatusResult.UPGRADING;
      case WRONG_PARAM: return StatusResult.WRONG_PARAM;
      case MODULE_NOT_READY: return StatusResult.MODULE_NOT_READY;
      // Every status code without its own case above, including the success code, becomes
      // STATUS_OK.
      default: return StatusResult.STATUS_OK;
    }
  }
}

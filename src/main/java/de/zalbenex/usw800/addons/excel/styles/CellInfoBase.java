/*
 * Gives subclasses one ConnectionInfo, fetched from the application context when the object is
 * built, and a describe() label made from its frame title and connection key.
 */
package de.zalbenex.usw800.addons.excel.styles;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.info.ConnectionInfo;

import javax.annotation.Nonnull;

public class CellInfoBase {
  final ConnectionInfo infoService;

  protected CellInfoBase() {
    infoService = ApplicationContextHolder.getInstance().getContext().getBean(ConnectionInfo.class);
  }

  /**
   * Adds " - " only when both title and key are non-null. For example, title "A" with no key gives
   * "A", and neither gives an empty string.
   */
  protected String describe() {
    UswDemultiplexerUniqueKey ckey = getInfoService().getConnectionKey();
    String name = getInfoService().getFrameTitle();
    StringBuilder b = new StringBuilder();
    if (name != null) {
      b.append(name);
      if (ckey != null)
        b.append(" - ");
    }
    if (ckey != null)
      b.append(ckey.getGuiString(null));

    return b.toString();
  }

  @Nonnull
  protected ConnectionInfo getInfoService() {
    return infoService;
  }

}

/*
 * Turns a byte index into the display name of a DVB code rate, using a fixed 17-entry table of six
 * DVB-S rates followed by eleven DVB-S2 rates.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo378tp;

import de.zalbenex.usw800.common.DvbCodeRate;

public final class CodeRates {
   private static final DvbCodeRate[] codeRates;

   public static String rateName(byte index) {
      // Any negative byte or index of 17 or more gives "---" instead of throwing; index 6, for
      // example, gives the DVB_S2_1_4 name.
      return index >= 0 && index < codeRates.length?codeRates[index].toString():"---";
   }

   static {
      codeRates = new DvbCodeRate[]{DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_6_7, DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5, DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4, DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10};
   }
}

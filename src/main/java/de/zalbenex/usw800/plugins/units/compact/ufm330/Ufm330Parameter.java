/*
 * Names the UFM330 device parameters, each bound to a label string; use toString or concatSuffixes
 * rather than name(), since labels differ from constant names in spelling and case.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm330;

public enum Ufm330Parameter
{
   INPUTSWITCH("inputSwitch"),
   UTILIZATION("utilization"),
   MAXUTILIZATION("maxUtilization"),
   RESETMAXUTILIZATION("resetMaxUtilization"),
   OUTPUTBANDWIDTH("outputBandwidth"),
   COFDMCODEGUARD("cofdmGuard"),
   HFPOWER("hfPower"),
   OUTPUTFREQUENCY("outputFrequency"),
   OUTPUTLEVEL("outputLevel"),
   COFDMCONSTELLATION("cofdmConstellation"),
   COFDMCODERATE("cofdmCodeRate"),
   COFDMMODE("cofdmMode"),
   COFDMCARRIERMODE("cofdmCarrierModeA"),
   LOCKSTATE("lockState"),
   READTSIDONID("ReadTsIdOnId"),
   NITINSERTMODE("nitInsertMode"),
   OUTPUTCHANNEL("outputChannel");

   private final String label;

   private Ufm330Parameter(String label)
   {
      this.label = label;
   }

   /**
    * Builds the label plus the suffixes in order, so HFPOWER.concatSuffixes("Min") returns
    * "hfPowerMin"; a null suffix adds the text "null".
    */
   public final String concatSuffixes(String... suffixes)
   {
      StringBuilder sb = new StringBuilder(label);
      for (String suffix : suffixes)
      {
         sb.append(suffix);
      }
      return sb.toString();
   }

   @Override
   public String toString()
   {
      return concatSuffixes();
   }
}

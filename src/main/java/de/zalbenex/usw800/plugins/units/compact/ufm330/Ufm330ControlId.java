/*
 * Lists the control identifiers of the UFM330 dialog, each bound to a fixed label string that
 * concatSuffixes can extend into a longer identifier, while toString yields the bare label.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm330;

public enum Ufm330ControlId
{
   INPUTSWITCHCOMBO("inputSwitchCombo"),
   LOCKSTATEFIELD("lockStateField"),
   COFDMMODECOMBO("cofdmModeCombo"),
   COFDMCONSTELLATIONCOMBO("cofdmConstellationCombo"),
   GUARDCOMBO("guardCombo"),
   CODERATECOMBO("codeRateCombo"),
   OUTPUTBANDWIDTHCOMBO("outputBandwidthCombo"),
   OUTPUTLEVELCOMBO("outputLevelCombo"),
   HFPOWERCOMBO("hfPowerCombo"),
   DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
   DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
   NITINSERTMODEFIELD("nitInsertModeField"),
   OUTPUTCHANNELCONTROL("outputChannelControl"),
   OUTPUTCHANNELCONTROLCHANNEL("outputChannelControlChannel"),
   OUTPUTCHANNELCONTOLFREQUENCY("outputChannelControlFreq");

   private final String label;

   private Ufm330ControlId(String label)
   {
      this.label = label;
   }

   /**
    * Appends each suffix in order to the label, so INPUTSWITCHCOMBO.concatSuffixes("1", "Text")
    * gives "inputSwitchCombo1Text"; with no arguments only the label comes back.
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
      // An empty varargs call skips the loop, so this returns the label unchanged.
      return concatSuffixes();
   }

}

/*
 * Immutable value that PidFilterDialog.buildFilter returns: the PID to filter, a replacement PID,
 * the filter action and the input it applies to.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;

public class PidFilter {
   private final TsProcessingFilterAction mode;
   private final PacketId pid;
   private final InputOutputIndex input;
   private final PacketId remapPid;

   /**
    * Arguments come as pid, remapPid, mode, input, which is not the field order; swapping pid and
    * remapPid still compiles, since both are PacketId.
    */
   public PidFilter(PacketId pid, PacketId remapPid, TsProcessingFilterAction mode, InputOutputIndex input) {
      this.pid = pid;
      this.mode = mode;
      this.input = input;
      this.remapPid = remapPid;
   }

   public TsProcessingFilterAction getMode() {
      return this.mode;
   }

   public PacketId getPid() {
      return this.pid;
   }

   public InputOutputIndex getInput() {
      return this.input;
   }

   public PacketId getRemapPid() {
      return this.remapPid;
   }
}

/*
 * Receives carrier and channel unit change events, each sent once before and once after the
 * change.
 */
package de.zalbenex.usw800.systemvalue;

public interface CarrierListener {

   public enum  ChangeKind { WILL_BE_ADDED, WAS_ADDED, WILL_BE_REMOVED, WAS_REMOVED }

   public void onCarrierChange(Carrier aCarrier, ChangeKind kind);

   public void onChannelUnitChange(Carrier aCarrier, ChannelUnit unit, ChangeKind kind);

}

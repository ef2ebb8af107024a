/*
 * Lists the changes and actions that the IP backend view reports to its registered
 * BackendEventListener.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend;

public enum BackendEvent
{
  MPTSBACKENDACTIVE,
  MPTSBACKENDENABLESAP,
  MPTSDESTIPADDRESS,
  MPTSDESTIPADDRESSVALIDSTATECHANGED,
  MPTSDESTPORTNUMBER,
  MPTSPROTOCOL,
  SERVICETABLESELECTION,
  SHOWOUTPUT,
  SHOWSPTSDIALOG,
  STREAMINGMODE,
  ;
}

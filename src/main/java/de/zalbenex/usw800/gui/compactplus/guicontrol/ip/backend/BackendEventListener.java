package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend;

import java.util.EventListener;

/** Notifications from the IP backend view. */
public interface BackendEventListener
  extends EventListener
{
  /**
   * Receives the kind of change; the listener reads the new value from the view.
   */
  void onBackendEvent( BackendEvent event );
}

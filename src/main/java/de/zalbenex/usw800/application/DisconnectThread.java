/*
 * Closes the device connection on its own thread and then returns the UI to the disconnected
 * state. run gets the Demultiplexer bean from the shared Spring context and asks it to close the
 * connection. It then clears the composition type on every composition held by the frame's
 * composition controller, shows the not-connected status message and hides the busy cursor. A
 * failed close is only logged, so the UI reset still runs.
 */
package de.zalbenex.usw800.application;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;

import de.zalbenex.usw800.composition.controller.Composition;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DisconnectThread extends Thread {
  private static final Logger logger = Logger
      .getLogger(DisconnectThread.class);
  
  /**
   * The bundle name is the base name with the current language appended, read once when the class
   * loads.
   */
  private static final LocalizedResources messages = LocalizedResources
      .getInstance("resource.i18n.comm"
          + LanguagePrefs.getInstance().getLanguage());
  
  public DisconnectThread() {
    super("Disconnect Engine Thread");
  }
  
  private Demultiplexer getCommService(){
    ApplicationContextHolder applicationContextHolder =
        ApplicationContextHolder.getInstance();
    return applicationContextHolder.getContext().getBean(Demultiplexer.class);
  }

  @Override
  public void run() {
    try {
      getCommService().closeConnection();
    } catch (final Exception e) {
      logger.error("Unable to closeconnection: ", e); //$NON-NLS-1$
    }

    // reset the composition type of all compositions
    Collection<Composition> compositions = USW800Frame.getInstance()
        .getCompositionController().getCompositions();
    for (Composition composition: compositions) {
      // The cast picks the setCompositionType overload that takes a de.zalbenex.usw800.composition.Composition.
      composition.setCompositionType((de.zalbenex.usw800.composition.Composition)null);
    }

    USW800Frame.getInstance().showStatusMessage(
        DisconnectThread.messages.getString("status.notconnected"), true); //$NON-NLS-1$
    BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
  }
}

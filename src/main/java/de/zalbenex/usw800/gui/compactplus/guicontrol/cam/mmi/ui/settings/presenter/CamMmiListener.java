package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.settings.presenter;

import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;

import java.util.EventListener;

/**
 * {@link EventListener} for {@link AutomaticClosingOfCamInitiatedMMI}.
 */
public interface CamMmiListener extends EventListener {

  /**
   * Propagate the current {@link AutomaticClosingOfCamInitiatedMMI} value.
   * @param e Value to propagate.
   */
  void onMmiEvent(AutomaticClosingOfCamInitiatedMMI e);

}

package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.settings.presenter;

import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.settings.panel.AutoCloseSettingsPanel;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

/**
 * A Type to manage the stored CamMmi value.
 */
public class CamMmiPresenter implements ActionListener {
  /**
   * Volatile, and cleared by dispose.
   */
  private volatile ComponentIndex componentIndex;

  private EventListenerList listeners = new EventListenerList();

  private volatile UnitDialogApi unitContext;

  private AutoCloseSettingsPanel settingsPanel;


  /**
   * Creates a new presenter for a {@link AutoCloseSettingsPanel}.
   * @param unitContext Context used to get the real CamMmi from the hardware.
   * @param componentIndex Position in the hardware.
   */
  public CamMmiPresenter(final UnitDialogApi unitContext, final ComponentIndex componentIndex) {
    this.componentIndex = componentIndex;
    this.unitContext = unitContext;
    settingsPanel = new AutoCloseSettingsPanel();
  }

  /**
   * Catches the {@link ActionEvent}s from the {@link AutoCloseSettingsPanel}.
   * @param e Event to handle.
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    // valueOf throws IllegalArgumentException for any command that is not a ButtonAction name.
    // Only the checkbox sets such a command.
    switch(ButtonAction.valueOf(e.getActionCommand())) {
      case AUTOMATICCLOSINGOFCAMINITIATEDMMI:
        // Reads the checkbox as it is when the event fires: TRUE if selected, otherwise FALSE.
        notifyListeners(settingsPanel.getAutoCloseValue());
        break;
    }
  }


  public void addListener(final CamMmiListener camMmiListener) {
    if (listeners != null) {
      // Removing first means a listener added twice is stored, and so notified, only once.
      listeners.remove(CamMmiListener.class, camMmiListener);
      listeners.add(CamMmiListener.class, camMmiListener);
    }
  }


  /**
   * Stops listening to the view and shows it as busy.
   */
  public void suspend() {
    // Unregisters first so the busy view sends no events.
    unregisterListener();
    settingsPanel.disableInput();
  }


  /**
   * Stops listening to the checkbox of the view.
   */
  public void unregisterListener() {
    settingsPanel.removeListener(this);
  }


  /**
   * Remove all added {@link CamMmiListener}s.
   */
  private void removeAllListeners() {
    for (CamMmiListener camMmiListener : listeners.getListeners(CamMmiListener.class)) {
      listeners.remove(CamMmiListener.class, camMmiListener);
    }
    // After this, addListener and removeListener do nothing.
    listeners = null;
  }


  /**
   * Clean the presenter from all data.
   */
  public void dispose() {
    // Must run before settingsPanel is cleared below, because it calls the panel.
    unregisterListener();
    removeAllListeners();

    unitContext = null;
    componentIndex = null;

    if (settingsPanel != null) {
      settingsPanel.removeListener(this);
      settingsPanel.dispose();
      settingsPanel = null;
    }
  }


  /**
   * Enables the view and listens to its checkbox again.
   */
  public void activate() {
    // The view is enabled before listening starts.
    settingsPanel.enableInput();
    registerListener();
  }


  /**
   * Listens to the checkbox of the view.
   */
  public void registerListener() {
    settingsPanel.addListener(this);
  }


  private void notifyListeners(final AutomaticClosingOfCamInitiatedMMI value) {
    final Object[] listenerList = listeners.getListenerList();
    // getListenerList alternates class and listener entries, so the loop steps by 2. Going from
    // the end notifies the most recently added listener first.
    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == CamMmiListener.class) {
        ((CamMmiListener) listenerList[i + 1]).onMmiEvent(value);
      }
    }
  }


  /**
   * Creates a new request for the hardware.
   */
  public CamControllerConfigurationBean createRequest() {
    final CamControllerConfigurationBean request =
        new CamControllerConfigurationBean();
    // The unit definition holds the configuration of every component of the unit.
    Cache cache = getContext().getDefinition();
    // The component index has to be set before find, since it picks the matching cached request.
    request.setComponentIndex(componentIndex);
    return cache.find(request);
  }


  private UnitDialogApi getContext() {
    return unitContext;
  }


  /**
   * Get the {@link AutoCloseSettingsPanel} linked with this presenter.
   */
  public AutoCloseSettingsPanel getSettingsPanel() {
    return settingsPanel;
  }


  /**
   * Reset the {@link AutoCloseSettingsPanel} and fill it
   * with data from the hardware.
   */
  public void refresh() {
    // The panel is shown unchecked and enabled before the hardware value is applied.
    resetState();
    applyRequest();
  }


  private void resetState() {
    settingsPanel.setValue((AutomaticClosingOfCamInitiatedMMI) null);
    settingsPanel.enableInput();
  }


  /**
   * Fills the {@link AutoCloseSettingsPanel} with data from the
   * hardware.
   */
  private void applyRequest() {
    final CamControllerConfigurationBean request = createRequest();
    settingsPanel.setValue(request.getAutomaticClosingOfCamInitiatedMMI());
  }


  /**
   * Remove a single listener from the list.
   */
  public void removeListener(final CamMmiListener camMmiListener) {
    if (listeners != null) {
      listeners.remove(CamMmiListener.class, camMmiListener);
    }
  }


  /**
   * Set the {@link AutomaticClosingOfCamInitiatedMMI}, displayed in this presenter.
   */
  public void setState(final AutomaticClosingOfCamInitiatedMMI value) {
    settingsPanel.setValue(value);
  }
}

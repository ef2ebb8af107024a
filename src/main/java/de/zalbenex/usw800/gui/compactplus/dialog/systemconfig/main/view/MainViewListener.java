package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import java.util.EventListener;

/**
 * The {@link EventListener} for the {@link View}
 *
 */
public interface MainViewListener extends EventListener {
  /**
   * There is no adapter here, so every implementation handles all eleven events. View registers it
   * as the content panel's group listener.
   */
  void onStart();

  void onStop();

  void onReset();

  void onRefresh();

  void onExport();

  void onAddToGroup();

  void onRemove();

  void onRestart();

  void onSettings();

  void onClear();

  void onOpen();
}

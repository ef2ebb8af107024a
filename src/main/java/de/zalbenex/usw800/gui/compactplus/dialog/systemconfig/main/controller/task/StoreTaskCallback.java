/*
 * Hooks StoreMasterSettingsTask calls after sending settings: onBeforeStore or onAfterStore around
 * onStored, or onStoreError.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task;

import de.zalbenex.usw800.config.InterfaceSettings;

/**
 * The callback used in the StoreTask
 *
 */
public interface StoreTaskCallback {
  void onBeforeStore();
  void onAfterStore();
  void onStoreError(Exception error);
  void onStored(InterfaceSettings settings);
}

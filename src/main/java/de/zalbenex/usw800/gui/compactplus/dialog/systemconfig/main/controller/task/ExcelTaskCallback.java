package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task;

import java.nio.file.Path;

/**
 * The callback used in the ExcelConvert task
 *
 */
public interface ExcelTaskCallback {
  /**
   * Receives the IOException from the conversion. onSaved is not called in that case.
   */
  void onError(Exception error);

  void onSaved(Path exportPath);
}

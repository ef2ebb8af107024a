package de.zalbenex.usw800.composition.controller;

import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The interface {@code NitLcnControl} to control/access nit table.
 *
 */
public interface NitLcnControl extends ProgressDialog.CancelListener, Runnable {
  /**
   * The {@code NitLcnListener} for updated NIT tables.
   *
   */
  public interface NitLcnListener {

    /**
     * Both callbacks receive the control that raised them, so one listener can serve several
     * controls.
     */
    void onFinish(NitLcnControl control);

    void onStart(NitLcnControl control);
  }

  /**
   * Add listener for update NIT Lcn information.
   *
   * @param listener the listener
   */
  void addListener(NitLcnListener listener);

  /**
   * Never null, unlike getNitLcnData, which may return null.
   */
  @Nonnull
  NitLcnStore fetchNitLcn();

  void dispose();

  @CheckForNull
  NitLcnStore getNitLcnData();

  void setNitLcnData(NitLcnStore nitLcnData);

  /**
   * Despite the parameter name, NitLcnController uses this value as the source id for its progress
   * tree node.
   */
  void setSourceId(int uniqueKey);

  void register();

  void upload(@Nullable ProgressNode control);

  /**
   * NitLcnController sets the level to 100 itself whenever it skips the write.
   */
  void upload(@Nullable final LevelControl control);
}

package de.zalbenex.usw800.composition.controller;

import com.surelogic.NonNull;

import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.util.widgets.ProgressDialog;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The interface {@code CompositionUnit} is base interface for handling units in a composition and is running
 * in it's own thread.
 *
 */
public interface CompositionUnit extends ProgressDialog.CancelListener, Runnable {

  /**
   * The interface {@code UnitListener} for handling signals from the composition units.
   *
   */
  public interface UnitListener {
    void onAttach(CompositionUnit unit);

    void onDetach(CompositionUnit unit);

    void onUpdate(CompositionUnit unit);
  }

  /**
   * The settings of a unit's port.
   */
  public interface Settings {
    boolean isAutosetOnChannelSelect();
  }

  /**
   * Registered listeners receive onAttach, onDetach and onUpdate for this unit.
   */
  void addListener(UnitListener listener);

  void dispose();

  void stop();

  /**
   * Never null, unlike getCurrentComposition, which makes no such promise.
   */
  @NonNull
  Composition getComposition();

  /**
   * Reentrant lock: every lock() needs a matching unlock() on the same thread, best placed in a
   * finally block.
   */
  ReentrantLock getLock();

  Composition getCurrentComposition();

  UswDemultiplexerUniqueKey getKey();

  AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> getUnitType();

  ModulePortId getUnitId();

  StatusPanel getStatusPanel();

  void closeUnitController();

  /**
   * State is given as a ModuleType together with an integer sub-state.
   */
  void setState(ModuleType state, int subState);

  boolean isRunning();

  boolean isHalfSize();

  ModuleType loadChannelUnitType();

  void pause();

  void resume();

  void showPortFrame();

  void dispatchUpdate();

  /**
   * No unit keeps port settings, so callers take the defaults.
   */
  default Settings getSettings() {
    return null;
  }
}

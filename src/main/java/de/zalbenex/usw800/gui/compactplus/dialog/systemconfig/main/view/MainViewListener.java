/*
 * Callbacks for the main view's group and system commands, one method per command;
 * View.addMainListener puts an implementation on the panel's group listener list.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import java.util.EventListener;

/**
 * The {@link EventListener} for the {@link View}
 *
 */
public interface MainViewListener extends EventListener {
  void onAddMember();

  void onChangePassword();

  void onCreateGroup();

  void onDeleteGroup();

  void onExport();

  void onForceRemove();

  void onIdentifyGroup();

  void onRemoveMember();

  void onTimeSync();

  void onIdentifyConnectedSystem();

  void onCleanGroup();
}

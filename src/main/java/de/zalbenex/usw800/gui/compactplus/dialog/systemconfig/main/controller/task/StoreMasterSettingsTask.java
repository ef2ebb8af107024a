/*
 * Pushes InterfaceSettings to the cascade service as a high-priority scheduler task, then notifies
 * a StoreTaskCallback. The restart flag decides which extra hook runs: onBeforeStore when
 * restarting, onAfterStore otherwise. On success onStored always runs, after onBeforeStore and
 * before onAfterStore.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

import javax.annotation.Nonnull;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Storing and deploying the master settings
 * implemented as {@link Task}.
 *
 */

@Service
@Scope("prototype")
public class StoreMasterSettingsTask extends DefaultIpConnectTask implements Task {

      private final boolean restart;
  private final InterfaceSettings settings;
  private final StoreTaskCallback callback;

  public StoreMasterSettingsTask(StoreTaskCallback callback, @Nonnull InterfaceSettings settings,
                                 boolean restart) {
    super(Priority.High);
    this.settings = settings;
    this.restart = restart;
    this.callback = callback;
  }

  @Override
  public void execute() {

      // An interrupted task, flagged by the inherited field, does nothing and fires no callback.
      if (interrupted) {
      return;
    }

      synchronized (lock) {
      try {

          // Called with null as the first argument; if it throws, none of the success callbacks
          // run.
          CascadeService.setUfxConfig(null, settings);
          if (restart) {
          callback.onBeforeStore();
        }

          callback.onStored(settings);

          if (!restart) {
          callback.onAfterStore();
        }
        
      } catch (Exception error) {
          // Also receives exceptions thrown by the success callbacks, because they run inside the
          // same try.
          callback.onStoreError(error);
      }
    }
  }

}

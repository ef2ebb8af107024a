/*
 * Holds one NIT/LCN store per instance and moves it between memory and the device through
 * CascadeService. run notifies listeners, reads the store under a progress dialog node chosen by
 * sourceId, keeps a fallback store when nothing was read, and notifies listeners again; upload
 * writes the held store back. The store is guarded by dataLock and the listener list by its own
 * monitor, while the stopped flag set by onCancel is shared with each ProgressReporter. The
 * instance subscribes to system events on creation, drops its store on CLOSE_SYSTEM, and
 * unsubscribes in dispose.
 */
package de.zalbenex.usw800.composition.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.stereotype.Service;

/**
 * The class {@code NitLcnController} interface to access NIT tables.
 *
 */
@Service("NitLcnController")
@Scope("prototype")
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public final class NitLcnController implements NitLcnControl, SystemEventHandler {

  private static final Logger logger = Logger.getLogger(NitLcnController.class);

  /**
   * The bundle name is built from the language preference once, when the class loads, so a later
   * language change does not reach this class.
   */
  private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
  @Inject
  Demultiplexer commClient;

  /**
   * Set by onCancel, cleared by dispose, and read by ProgressReporter.isEnabled; volatile so a
   * write is seen by the reading thread.
   */
  private volatile boolean stopped;

  /**
   * Adapts a ProgressNode to LevelControl for CascadeService, turning absolute levels into
   * advances.
   */
  private class ProgressReporter implements LevelControl {

    private volatile ProgressNode       progress;

    int                                 lastProgress = 0;

    private volatile String             message;

    /**
     * Instantiates a new progress reporter.
     */
    public ProgressReporter(final ProgressNode prog, final String mess) {
      this.progress = prog;
      this.message = mess;
    }

    @Override
    public boolean isEnabled() {
      // Reports the cancel flag: true once onCancel has run, until dispose.
      return stopped;
    }

    @Override
    public void setLevel(final double level) {
      this.progress.setStatus(this.message);

      // The level is truncated to int and only the difference from the last value is advanced; for
      // example, lastProgress 30 and level 37.8 give delta 7, after which lastProgress is 37.
      final int delta = ((Double)level).intValue() - this.lastProgress;
      this.progress.advance(delta);
      this.lastProgress += delta;
    }
  }

  /**
   * Guarded by synchronizing on the list itself; addListener skips a listener already present.
   */
  private final List<NitLcnListener> listeners          = new ArrayList<>();

  private NitLcnStore                nitLcnData;

  private final Object               dataLock           = new Object();

  private int                        sourceId           = 0;

  @Resource(name = "SystemEventChannel")
  private SubscribableChannel        systemEventChannel;

  /**
   * Private constructor; Spring creates the instances, a new one per lookup because of prototype
   * scope.
   */
  private NitLcnController() {
  }

  @PostConstruct
  private void init() {
    // Subscribing here, after injection, lets handleEvent see CLOSE_SYSTEM; dispose undoes it.
    systemEventChannel.subscribe(this);
  }

  @Override
  public void addListener(final NitLcnListener listener) {
    synchronized (this.listeners) {
      if(!this.listeners.contains(listener)) {
        this.listeners.add(listener);
      }
    }
  }

  @Override
  public void onCancel() {
    stopped = true;
  }

  @Override
  public NitLcnStore fetchNitLcn() {
    synchronized (this.dataLock) {
      // Does not read the device: it replaces the held store with one built from a null proto and
      // returns it.
      this.nitLcnData = StoreFactory.fromProto(null);
      return this.nitLcnData;
    }
  }

  @Override
  public void dispose() {
    systemEventChannel.unsubscribe(this);
    stopped = false;
    this.sourceId = 0;
    synchronized (this.listeners) {
      this.listeners.clear();
    }
    // Also detaches from the progress dialog's cancel notifications; after dispose no listeners
    // remain and sourceId is 0.
    ProgressDialog.getInstance().removeCancelListener(this);
  }

  @Override
  public NitLcnStore getNitLcnData() {
    synchronized (this.dataLock) {
      return this.nitLcnData;
    }
  }

  @Override
  public void handleEvent(SystemEvent event) {
    if(event.getType().equals(SystemEvent.SystemEventType.CLOSE_SYSTEM)) {
      setNitLcnData(null);
    }
  }

  private static IllegalStateException failure(final Exception e) {
    // Restores the interrupt flag that catching InterruptedException cleared, so callers can still
    // see the interruption, then wraps the cause unchecked.
    if(e instanceof InterruptedException) {
      Thread.currentThread().interrupt();
    }
    return new IllegalStateException(e);
  }

  @CheckForNull
  private NitLcnStore loadNitLcn(@Nullable final ProgressNode node) {
    // Stays null when not connected or when the read fails (logged); run substitutes a fallback store.
    NitLcnStore result = null;
    ProgressReporter reporter = null;

    if(this.commClient.isConnected()) {
      if(node != null) {
        node.reset(messages.getString("nit.config.loading"), messages.getString("nit.loading"), false, 101);
        reporter = new ProgressReporter(node, messages.getString("nit.loading"));
      }

      Object o = null;

      try {
        // reporter stays null when node is null, and that null is passed through to readNitData.
        result = StoreFactory.fromProto(CascadeService.readNitData(reporter));
      }
      catch(final IOException | TimeoutException | InterruptedException | CommException e) {
        logger.error("NitLcnController.loadNitLcn(...): Unable to read the NIT/LCN data", failure(e));
      }

    }
    return result;
  }

  @Override
  public void run() {
    // Listeners get onStart before the load and onFinish after it; callers rely on this order as
    // it stands.
    synchronized (this.listeners) {
      for(final NitLcnListener listener : this.listeners) {
        listener.onStart(this);
      }
    }

    // sourceId selects the dialog tree node; the null checks here and in loadNitLcn allow
    // getTreeNode to return none.
    final ProgressNode node = ProgressDialog.getInstance().getTreeNode(this.sourceId, 0);
    ProgressDialog.getInstance().setVisible(true);

    try {
      NitLcnStore store = null;
      store = loadNitLcn(node);
      // A failed or unconnected read keeps a store built from a null proto rather than null.
      setNitLcnData(null != store ? store : StoreFactory.fromProto(null));

      synchronized (this.listeners) {
        for(final NitLcnListener listener : this.listeners) {
          listener.onFinish(this);
        }
      }
    }
    finally {
      if(node != null) {
        // The node is finished even if loading or a listener throws.
        node.finish();
      }
    }
  }

  @Override
  public void setNitLcnData(final NitLcnStore nitLcn) {
    synchronized (this.dataLock) {
      this.nitLcnData = nitLcn;
    }
  }

  @Override
  public void setSourceId(final int sourceId) {
    this.sourceId = sourceId;

  }

  @Override
  public void register() {
    // Hands this Runnable to USW800Application.dispatch rather than calling run directly.
    USW800Application.getInstance().dispatch(this);
  }

  @Override
  public void upload(@Nullable final ProgressNode node) {
    ProgressReporter reporter = null;

    if(this.commClient.isConnected()) {

      if(node != null) {
        node.reset(messages.getString("nit.config.uploading"), messages.getString("nit.uploading"), false, 101);
        reporter = new ProgressReporter(node, messages.getString("nit.uploading"));
      }

      final Root.NitLcnStore.Builder builder = StoreFactory.toProtoBuilder(getNitLcnData());

      try {
        CascadeService.writeNitData(builder.build(), reporter);
      }
      catch(final IOException | TimeoutException | InterruptedException | CommException e) {
        // Unlike loadNitLcn, which logs and carries on, write failures surface as
        // IllegalStateException.
        throw failure(e);
      }

    }
  }

  @Override
  public void upload(final LevelControl control) {
    // The write happens only when the control is absent or not enabled and the client is connected;
    // otherwise a given control's level jumps straight to 100 so the caller's progress completes.
    if((control == null || !control.isEnabled()) && this.commClient.isConnected()) {
      final Root.NitLcnStore.Builder builder = StoreFactory.toProtoBuilder(getNitLcnData());

      try {
        if(control == null || !control.isEnabled()) {
          CascadeService.writeNitData(builder.build(), control);
        }
      }
      catch(final IOException | TimeoutException | InterruptedException | CommException e) {
        throw failure(e);
      }

    }
    else if(control != null) {
      control.setLevel(100);
    }
  }
}

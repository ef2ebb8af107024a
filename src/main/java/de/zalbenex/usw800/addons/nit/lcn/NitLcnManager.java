/*
 * Runs NIT LCN operations across scan-capable modules in parallel: activate, deactivate, read,
 * write and revert. Each public entry point gets its modules from findModules and wraps each
 * module's ScanController in a Runnable task. It submits all tasks to a ThreadPools pool, shuts
 * the pool down and waits up to 60 minutes for it to terminate. Each task walks the backends that
 * findByStandard returns and reports its own level into a map shared by that call's tasks, and the
 * caller's LevelControl receives the average of those levels. The activation, read and write tasks
 * treat a true isEnabled on the caller's LevelControl as a cancel request, and afterwards the task
 * outcomes are folded into a boolean, a ReadResult or a WriteResult.
 */
package de.zalbenex.usw800.addons.nit.lcn;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.scan.controller.ScanController;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;
import de.zalbenex.usw800.addons.scan.error.ScanFailedException;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

/**
 * Class for reading, loading and activating or deactivating of the NitActual
 * normal LCN functionality.
 */
public final class NitLcnManager
{

   /**
    * Switches one module's backends for the delivery type on or off. With activate set, only
    * backends whose BackendActive is ACTIVE get activateMode; otherwise every backend gets
    * deactivateMode. A completed pass calls pause and reports 100.
    */
   private static class ActivationTask implements Runnable
   {
      final boolean activate;
      private volatile boolean cancelled;
      /**
       * Set on the worker thread when a backend is rejected or throws, and null otherwise;
       * changeActivation reads it after the pool has terminated to decide its boolean result.
       */
      private volatile Exception error;
      private final DeliveryType network;
      private final ScanController module;
      private final LevelControl progress;

      public ActivationTask(final boolean activate, @Nonnull final ScanController module, @Nonnull final DeliveryType network,
            @Nonnull final LevelControl progress)
      {
         this.activate = activate;
         this.module = module;
         this.network = network;
         this.progress = progress;
         cancelled = false;
         error = null;
      }

      @CheckForNull
      public Exception getError()
      {
         return error;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void run()
      {
         cancelled = false;
         // The backends are fetched when the task runs, not when it is built; their count is taken
         // once and used as the divisor of the progress scale.
         final Collection<BackendConfigurationBean> findByStandard = module.findByStandard(network);
         final int am = findByStandard.size();
         int cur = 0;

         // Cancel check before any backend is touched: the task returns without calling pause and
         // without reporting a level, so its share of the averaged progress stays at the 0 it was
         // registered with.
         if (progress != null && progress.isEnabled())
         {
            cancelled = true;
            error = null;
            return;
         }

         for (final BackendConfigurationBean backend : findByStandard)
         {
            try
            {
               if (activate)
               {
                  // During activation, backends not marked ACTIVE are skipped, but they still
                  // advance cur and so still count toward the progress scale.
                  if (BackendActive.ACTIVE.equals(backend.getBackendActive()))
                  {
                     if (!module.activateMode(backend))
                     {
                        cancelled = false;
                        error = new Exception("Module rejected write request.");
                        return;
                     }
                  }
               }
               else
               {
                  // Deactivation applies to every backend, whatever its BackendActive value.
                  if (!module.deactivateMode(backend))
                  {
                     cancelled = false;
                     error = new Exception("Module rejected write request.");
                     return;
                  }
               }
            }
            catch (final Exception ex)
            {
               // An exception from activateMode or deactivateMode ends this module's run; the
               // remaining backends are not touched and pause is not reached by this return.
               error = ex;
               cancelled = false;
               return;
            }
            finally
            {
               /* a cancel request skips the remaining backends but still finishes the module */
               if (progress != null && progress.isEnabled())
               {
                  // This break leaves the finally block abruptly, so it also discards any return
                  // pending from the try or catch above. A rejection or exception followed by a
                  // cancel therefore clears the error and still reaches pause and the final 100.
                  cancelled = true;
                  error = null;
                  break;
               }
            }

            cur++;
            if (progress != null)
            {
               // Scales to 95 so the last step is left for the 100 after pause; with am = 4, after
               // the second backend the level is 95 / 4 * 2 = 47.5. am is never 0 here, because
               // the loop body runs only when backends exist.
               progress.setLevel(95d / am * cur);
            }
         }

         /* finish all the modules */
         module.pause();

         /* reset status */
         if (progress != null)
         {
            progress.setLevel(100);
         }
      }
   }

   /**
    * Reports 50, calls pause on the module, then reports 100; it never checks for cancellation and
    * records no error.
    */
   private static class RevertTask implements Runnable
   {
      private final ScanController module;
      private final LevelControl progress;

      public RevertTask(@Nonnull final ScanController module, @Nonnull final LevelControl progress)
      {
         this.progress = progress;
         this.module = module;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void run()
      {
         /* reset status */
         progress.setLevel(50);

         /* finish all the modules */
         module.pause();

         /* reset status */
         progress.setLevel(100);
      }
   }

   /**
    * Controller entry for NitLcn Addon.
    */
   public static class ControllerEntry
   {
      /**
       * Taken from a ready ScanController's getCompositionController and getComposition by
       * getControllerEntries.
       */
      private final Composition<?> controller;
      private final CompositionUnit settings;

      /**
       * Constructor.
       */
      public ControllerEntry(Composition<?> controller, CompositionUnit settings)
      {
         this.controller = controller;
         this.settings = settings;
      }

      /**
       * @return the controller
       */
      public Composition<?> getController()
      {
         return controller;
      }

      /**
       * @return the settings
       */
      public CompositionUnit getSettings()
      {
         return settings;
      }

   }

   /**
    * Entry.
    */
   public static class ReadEntry
   {
      /**
       * One backend paired with the processing status its module returned from loadInfo; only
       * non-null statuses are wrapped.
       */
      private final BackendConfigurationBean item;
      private final TransportStreamProcessingStatusBean lcnData;

      /**
       * Constructor.
       */
      public ReadEntry(@Nonnull final BackendConfigurationBean item, @Nonnull final TransportStreamProcessingStatusBean lcnData)
      {
         this.item = item;
         this.lcnData = lcnData;
      }

      /**
       * @return the item
       */
      public BackendConfigurationBean getItem()
      {
         return item;
      }

      /**
       * @return the lcnData
       */
      public TransportStreamProcessingStatusBean getLcnData()
      {
         return lcnData;
      }
   }

   /**
    * Loads the processing status of each backend of one module for the delivery type and sorts the
    * backends into results (status returned), pending (null status) or failed
    * (ScanFailedException). Any other exception stops the task and is kept as its error.
    */
   private static class ReadTask implements Runnable
   {

      /**
       * True only when the run stopped early, on an unexpected exception or a cancel request; a
       * pass over all backends leaves it false. readLcnData passes it on as the record's written
       * flag.
       */
      private volatile boolean finished;
      private volatile Exception error;

      private final DeliveryType network;
      /**
       * These three lists are filled only by this task's worker thread and are read by readLcnData
       * only after the pool has terminated.
       */
      private final Collection<BackendConfigurationBean> pending;
      private final Collection<ReadEntry> results;
      private final ScanController module;
      private final LevelControl progress;
      private final Collection<BackendConfigurationBean> failed;

      public ReadTask(@Nonnull final ScanController module, @Nonnull final DeliveryType network, @Nonnull final LevelControl progress)
      {
         this.module = module;
         this.network = network;
         failed = new LinkedList<BackendConfigurationBean>();
         pending = new LinkedList<BackendConfigurationBean>();
         results = new LinkedList<ReadEntry>();
         this.progress = progress;
         finished = false;
         error = null;
      }

      @CheckForNull
      public Exception getError()
      {
         return error;
      }

      @Nonnull
      public Collection<BackendConfigurationBean> getPending()
      {
         return pending;
      }

      @Nonnull
      public Collection<ReadEntry> getResults()
      {
         return results;
      }

      /**
       * @return the module
       */
      public ScanController getModule()
      {
         return module;
      }

      /**
       * @return the failed
       */
      @Nonnull
      public Collection<BackendConfigurationBean> getFailed()
      {
         return failed;
      }

      /**
       * @return the finished
       */
      public boolean isFinished()
      {
         return finished;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void run()
      {
         final Collection<BackendConfigurationBean> findByStandard = module.findByStandard(network);
         final int am = findByStandard.size();
         int cur = 0;

         for (final BackendConfigurationBean backend : findByStandard)
         {
            try
            {
               final TransportStreamProcessingStatusBean loadInfo = module.loadInfo(backend);
               // A null status is not an error: the backend is kept as pending so that
               // getRecordEntries can list it later.
               if (loadInfo != null)
               {
                  results.add(new ReadEntry(backend, loadInfo));
               }
               else
               {
                  pending.add(backend);
               }
            }
            catch (final ScanFailedException ex)
            {
               // ScanFailedException marks only this backend as failed; the loop goes on with the
               // next one.
               failed.add(backend);
            }
            catch (final Exception ex)
            {
               error = ex;
               finished = true;
               return;
            }
            finally
            {
               // A cancel request returns from finally, which discards any return from the catch
               // above and clears the error. It sets the level to 100 at once; no pause or finish
               // call follows.
               if (progress != null && progress.isEnabled())
               {
                  finished = true;
                  error = null;
                  progress.setLevel(100);
                  return;
               }
            }

            cur++;
            if (progress != null)
            {
               // Scales to the full 100, since nothing follows the loop; with am = 5, after the
               // third backend the level is 100 / 5 * 3 = 60.
               progress.setLevel(100d / am * cur);
            }
         }
      }
   }

   /**
    * Result.
    */
   public static class ReadResult
   {
      /**
       * Entry.
       */
      public static class ReadRecord
      {

         private final boolean written;
         private final Exception error;
         private final Collection<BackendConfigurationBean> failed;
         private final Collection<ReadEntry> results;
         private final ScanController module;
         private final Collection<BackendConfigurationBean> pending;

         /**
          * Constructor.
          */
         public ReadRecord(final ScanController module, final Collection<ReadEntry> results, final Collection<BackendConfigurationBean> pending,
               final Collection<BackendConfigurationBean> failed, final Exception error, final boolean written)
         {
            // The three collections are copied into new LinkedLists, so later changes to the
            // task's lists do not reach the record.
            this.module = module;
            this.pending = new LinkedList<BackendConfigurationBean>(pending);
            this.failed = new LinkedList<BackendConfigurationBean>(failed);
            this.results = new LinkedList<NitLcnManager.ReadEntry>(results);
            this.error = error;
            this.written = written;
         }

         /**
          * @return the results
          */
         public Collection<ReadEntry> getResults()
         {
            return results;
         }

         /**
          * @return the pending
          */
         public Collection<BackendConfigurationBean> getPending()
         {
            return pending;
         }

      }

      /**
       * One record per read task, appended in the order readLcnData walks its tasks.
       */
      private final Collection<ReadRecord> records;

      /**
       * The any* flags only ever go from false to true in addRecord; of the four, only anyError is
       * exposed, through hasError.
       */
      private volatile boolean anyChanged = false;

      private volatile boolean anyPending = false;

      private volatile boolean anyError = false;

      private volatile boolean anyFailed = false;

      /**
       * Constructor.
       */
      public ReadResult()
      {
         records = new LinkedList<ReadRecord>();
      }

      public void addRecord(final ScanController module, final Collection<ReadEntry> results, final Collection<BackendConfigurationBean> pending,
            final Collection<BackendConfigurationBean> failed, final Exception error, final boolean written)
      {
         records.add(new ReadRecord(module, results, pending, failed, error, written));
         // A record with written true, a non-empty pending or failed list, or a non-null error
         // sets the matching flag for good. pending and failed must not be null, since isEmpty is
         // called on them.
         anyChanged = written || anyChanged;
         anyPending = !pending.isEmpty() || anyPending;
         anyFailed = !failed.isEmpty() || anyFailed;
         anyError = error != null || anyError;
      }

      /**
       * Groups every entry from getEntries by a TransportStreamKey of network id and transport
       * stream id, and returns all entries whose key is shared by two or more. Keys (1,10),
       * (1,10), (2,10) return the two entries with (1,10). ReadResultEntry has no equals of its
       * own and getEntries builds fresh objects, so the set multimap never merges entries. Result
       * order follows the hash map, not the read order.
       */
      public Collection<ReadResultEntry> findDuplicates()
      {
         final SetMultimap<TransportStreamKey, ReadResultEntry> entries = HashMultimap.<TransportStreamKey, ReadResultEntry> create();
         final Collection<ReadResultEntry> result = new ArrayList<NitLcnManager.ReadResultEntry>();
         for (final ReadResultEntry re : getEntries())
         {
            // If any getter in this chain returns null, the call throws a NullPointerException and
            // findDuplicates fails as a whole.
            final TransportStreamId transportStreamId = re.getLcnData().getSecondaryGroup().getTransportStreamBasicInformationBean().getTransportStreamId();
            final NetworkId networkId = re.getLcnData().getSecondaryGroup().getTransportStreamBasicInformationBean().getNetworkId();

            entries.put(new TransportStreamKey(networkId, transportStreamId), re);
         }
         for (final TransportStreamKey key : entries.keySet())
         {
            final Set<ReadResultEntry> get = entries.get(key);
            if (get.size() > 1)
            {
               result.addAll(get);
            }
         }
         return result;
      }

      /**
       * @return the records
       */
      public Collection<ReadRecord> getRecords()
      {
         return records;
      }

      /**
       * @return the read entries of all records
       */
      public Collection<ReadResultEntry> getEntries()
      {
         // Builds new ReadResultEntry objects on every call from each record's results, attaching
         // the module's composition controller and composition; nothing is cached.
         final Collection<ReadResultEntry> result = new LinkedList<NitLcnManager.ReadResultEntry>();
         for (final ReadRecord rec : getRecords())
         {
            for (final ReadEntry trec : rec.getResults())
            {

               result.add(new ReadResultEntry(trec.getLcnData(), trec.getItem(), rec.module.getCompositionController(), rec.module
                     .getComposition()));
            }
         }
         return result;
      }

      public Collection<RecordEntry> getRecordEntries()
      {
         // The same walk as getEntries, but over the pending backends, whose status was null when
         // read.
         final Collection<RecordEntry> result = new LinkedList<NitLcnManager.RecordEntry>();
         for (final ReadRecord rec : getRecords())
         {
            for (final BackendConfigurationBean trec : rec.getPending())
            {

               result.add(new RecordEntry(trec, rec.module.getCompositionController(), rec.module.getComposition()));
            }
         }
         return result;
      }

      /**
       * @return the anyError
       */
      public boolean hasError()
      {
         return anyError;
      }

   }

   /**
    * Same as RevertTask except that it calls finish on the module instead of pause.
    */
   private static class RevertTaskQuiet implements Runnable
   {
      final ScanController module;
      final LevelControl progress;

      public RevertTaskQuiet(@Nonnull final ScanController module, @Nonnull final LevelControl progress)
      {
         this.progress = progress;
         this.module = module;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void run()
      {
         /* reset status */
         progress.setLevel(50);

         /* finish all the modules */
         module.finish();

         /* reset status */
         progress.setLevel(100);
      }
   }

   /**
    * A read result taken out of its record: the status, the backend, and the composition
    * controller and composition of the module that produced it.
    */
   public static class ReadResultEntry
   {
      private final BackendConfigurationBean item;
      private final Composition<?> controller;
      private final CompositionUnit settings;
      private final TransportStreamProcessingStatusBean lcnData;

      /**
       * Constructor.
       */
      public ReadResultEntry(final TransportStreamProcessingStatusBean lcnData, final BackendConfigurationBean item, final Composition<?> controller,
            final CompositionUnit settings)
      {
         this.controller = controller;
         this.settings = settings;
         this.item = item;
         this.lcnData = lcnData;
      }

      /**
       * @return the item
       */
      public BackendConfigurationBean getItem()
      {
         return item;
      }

      /**
       * @return the controller
       */
      public Composition<?> getController()
      {
         return controller;
      }

      /**
       * @return the settings
       */
      public CompositionUnit getSettings()
      {
         return settings;
      }

      /**
       * @return the lcnData
       */
      public TransportStreamProcessingStatusBean getLcnData()
      {
         return lcnData;
      }

   }

   /**
    * Record entry.
    */
   public static class RecordEntry
   {
      /**
       * A pending backend plus its module's composition controller and composition, as built by
       * getRecordEntries.
       */
      private final BackendConfigurationBean<?> item;
      private final Composition<?> controller;
      private final CompositionUnit settings;

      /**
       * Constructor.
       */
      public RecordEntry(final BackendConfigurationBean<?> item, final Composition<?> controller, final CompositionUnit settings)
      {
         super();
         this.item = item;
         this.controller = controller;
         this.settings = settings;
      }

      /**
       * @return the item
       */
      public BackendConfigurationBean<?> getItem()
      {
         return item;
      }

      /**
       * @return the controller
       */
      public Composition<?> getController()
      {
         return controller;
      }

      /**
       * @return the settings
       */
      public CompositionUnit getSettings()
      {
         return settings;
      }

   }

   /**
    * Applies the NIT processing configuration to each backend of one module. Before each
    * applySettings call it sets processing active to TRUE for backends marked ACTIVE and to FALSE
    * otherwise. A rejection, an exception or a cancel request stops the task, and no pause or
    * finish call follows in any case.
    */
   private static class WriteTask implements Runnable
   {

      final NitActualProcessingConfigurationBean configuration;
      /**
       * Reset to false at the start of run and set to true on rejection, exception or cancel, so a
       * full pass leaves it false; writeLcnData passes it on as the entry's written flag.
       */
      private volatile boolean finished;
      private volatile Exception error;
      private final DeliveryType network;
      private final ScanController module;
      private final LevelControl progress;

      public WriteTask(@Nonnull final NitActualProcessingConfigurationBean configuration, @Nonnull final ScanController module,
            @Nonnull final DeliveryType network, @Nonnull final LevelControl progress)
      {
         this.configuration = configuration;
         this.module = module;
         this.network = network;
         this.progress = progress;
         finished = false;
         error = null;
      }

      @CheckForNull
      public Exception getError()
      {
         return error;
      }

      /**
       * @return the module
       */
      public ScanController getModule()
      {
         return module;
      }

      /**
       * @return the finished
       */
      public boolean isFinished()
      {
         return finished;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void run()
      {
         finished = false;
         final Collection<BackendConfigurationBean> findByStandard = module.findByStandard(network);
         final int am = findByStandard.size();
         int cur = 0;

         // Cancel check before any backend is written; this task's share of the averaged progress
         // then stays at 0.
         if (progress != null && progress.isEnabled())
         {
            finished = true;
            error = null;
            return;
         }

         for (final BackendConfigurationBean backend : findByStandard)
         {
            try
            {
               // The processing-active value is overwritten on each iteration, so the
               // configuration given to applySettings always carries the value for the current
               // backend.
               if (BackendActive.ACTIVE.equals(backend.getBackendActive()))
               {
                  configuration.getNitActualBasicConfiguration().setProcessingActive(NitProcessingActive.TRUE);
               }
               else
               {
                  configuration.getNitActualBasicConfiguration().setProcessingActive(NitProcessingActive.FALSE);
               }

               if (!module.applySettings(backend, configuration))
               {
                  finished = true;
                  error = new Exception("Module rejected write request.");
                  return;
               }
            }
            catch (final Exception ex)
            {
               error = ex;
               finished = true;
               return;
            }
            finally
            {
               // As in ReadTask, returning from finally discards a pending return from the try or
               // catch and clears the error, but here the level is left where it was.
               if (progress != null && progress.isEnabled())
               {
                  finished = true;
                  error = null;
                  return;
               }
            }

            cur++;
            if (progress != null)
            {
               // With am = 4, after the first backend the level is 100 / 4 * 1 = 25; an empty
               // backend list skips the loop and reports nothing.
               progress.setLevel(100d / am * cur);
            }
         }
      }
   }

   /**
    * Collects one entry per write task, with anyWritten and anyError set through addEntry.
    * writeLcnData also sets anyError directly on a timeout or interrupt, and in that case adds no
    * entries.
    */
   public static class WriteResult
   {
      /**
       * Write entry.
       */
      public static class WriteEntry
      {
         private final boolean written;
         private final Exception error;
         private final ScanController module;

         /**
          * Constructor.
          */
         public WriteEntry(@Nonnull final ScanController module, final boolean written, @Nullable final Exception error)
         {
            this.module = module;
            this.written = written;
            this.error = error;
         }

         @CheckForNull
         protected Exception getError()
         {
            return error;
         }

         protected boolean isWritten()
         {
            return written;
         }

      }

      private final List<WriteEntry> entries = new LinkedList<WriteEntry>();

      private boolean anyWritten;

      private boolean anyError;

      /**
       * entry must not be null, since its getters are called at once.
       */
      public void addEntry(@Nonnull final WriteEntry entry)
      {
         entries.add(entry);
         anyWritten = entry.isWritten() || anyWritten;
         anyError = entry.getError() != null || anyError;
      }

      /**
       * @return the anyError
       */
      public boolean hasError()
      {
         return anyError;
      }
   }

   private static final Logger logger = Logger.getLogger(NitLcnManager.class);

   /**
    * The bundle name is the fixed prefix followed by the language from LanguagePrefs, resolved
    * once during class initialization; a later language change does not alter this field.
    */
   private static final LocalizedResources nitResourceKey = LocalizedResources.getInstance("resource.i18n.nit"
         + LanguagePrefs.getInstance().getLanguage());

   /**
    * Runs one ActivationTask per module that has backends for the delivery type and returns true
    * only if every task ended without an error. A timeout or interrupt during the wait returns
    * false, while a cancel leaves error null and so still counts as success.
    */
   private static boolean changeActivation(final boolean activate, @Nonnull final DeliveryType deliveryType, @Nonnull final LevelControl progress)
   {
      /* find all modules serving the delivery type */
      final Collection<ScanControllerProvider> list = findModules(deliveryType, false);
      // With no modules there is nothing to wait for, so the caller's progress is set to 100
      // directly and the call succeeds.
      if (list.isEmpty())
      {
         progress.setLevel(100);
         return true;
      }

      final Collection<ActivationTask> tasks = new LinkedList<NitLcnManager.ActivationTask>();

      // The pool name depends on the direction; each call creates its own pool and shuts it down.
      final ThreadPoolExecutor pool = ThreadPools.createPool(50, activate ? "ActivateUserNit" : "DeactivateUserNit");
      // Holds each task's latest level, keyed by that task's progress object; worker threads
      // update it concurrently, so every access is synchronized on the map.
      final Map<Object, Double> pmap = new HashMap<Object, Double>();
      for (final ScanControllerProvider module : list)
      {
         // Each instance puts itself into pmap at 0 when built, so the divisor counts every task
         // before any of them has reported. Its hash key is the object identity, since no equals
         // is defined.
         final class ActivateProgress implements LevelControl
         {
            public ActivateProgress()
            {
               synchronized (pmap)
               {
                  pmap.put(this, 0d);
               }
            }

            /**
             * {@inheritDoc}
             */
            public boolean isEnabled()
            {
               // Forwards the caller's cancel request to the task.
               return progress.isEnabled();
            }

            /**
             * {@inheritDoc}
             */
            public void setLevel(final double leveling)
            {
               double val = 0;
               synchronized (pmap)
               {
                  pmap.put(this, leveling);
                  double val1 = 0;
                  for (final Double dv : pmap.values())
                  {
                     val1 += dv;
                  }
                  // Averages the per-task levels: 100 / (100 * n) * sum equals sum / n, so with
                  // three tasks at 100, 50 and 0 the caller sees 50.
                  val = 100d / (100 * pmap.size()) * val1;
               }
               progress.setLevel(val);
            }
         }

         final ActivationTask task = new ActivationTask(activate, module.getScanController(), deliveryType, new ActivateProgress());
         tasks.add(task);
      }

      for (final ActivationTask task : tasks)
      {
         pool.execute(task);
      }
      // shutdown lets the queued tasks finish and refuses new ones; awaitTermination then blocks
      // the calling thread.
      pool.shutdown();

      try
      {
         // Waits at most 60 minutes; when this returns false, tasks may still be running in the
         // pool.
         final boolean awaitTermination = pool.awaitTermination(60, TimeUnit.MINUTES);
         if (!awaitTermination)
         {
            logger.error("Timeout! Aborting.");
            return false;
         }
      }
      catch (final InterruptedException ex)
      {
         return false;
      }

      /* fail if any module reported an error */
      for (final ActivationTask task : tasks)
      {
         if (task.getError() != null)
         {
            return false;
         }
      }

      return true;
   }

   /**
    * Only backends marked ACTIVE are switched on; the others are skipped by ActivationTask.
    */
   public static boolean activate(@Nonnull final DeliveryType deliveryType, @Nonnull final LevelControl progress)
   {
      return changeActivation(true, deliveryType, progress);
   }

   /**
    * Lists the composition controller and composition of each module that has backends for the
    * delivery type and reports isReady; modules that are not ready are left out.
    */
   public static Collection<ControllerEntry> getControllerEntries(final DeliveryType deliveryType)
   {
      final Collection<ControllerEntry> result = new LinkedList<NitLcnManager.ControllerEntry>();
      for (final ScanControllerProvider dr : findModules(deliveryType, false))
      {
         final ScanController module = dr.getScanController();
         if (module.isReady())
         {
            result.add(new ControllerEntry(module.getCompositionController(), module
                  .getComposition()));
         }
      }
      return result;
   }

   /**
    * Calls pause on every module that has backends for the delivery type, in parallel, and feeds
    * the averaged progress to the caller. On a timeout it only logs; on an interrupt it simply
    * returns.
    */
   public static void revertModules(@Nonnull final DeliveryType deliveryType, @Nonnull final LevelControl progress)
   {
      final ThreadPoolExecutor pool = ThreadPools.createPool(50, "RevertModuleChanges");
      final Map<Object, Double> pmap = new HashMap<Object, Double>();
      final List<RevertTask> list = new LinkedList<NitLcnManager.RevertTask>();

      // A single local class serves every task here; isEnabled returns false, so these tasks never
      // see a cancel request.
      final class RevertProgress implements LevelControl
      {

         public RevertProgress()
         {
            synchronized (pmap)
            {
               pmap.put(this, 0d);
            }
         }

         /**
          * {@inheritDoc}
          */
         public boolean isEnabled()
         {
            return false;
         }

         /**
          * {@inheritDoc}
          */
         public void setLevel(final double leveling)
         {
            double val = 0;
            synchronized (pmap)
            {
               pmap.put(this, leveling);
               double val1 = 0;
               for (final Double dv : pmap.values())
               {
                  val1 += dv;
               }
               val = 100d / (100 * pmap.size()) * val1;
            }
            progress.setLevel(val);
         }
      }

      for (final ScanControllerProvider module : findModules(deliveryType, false))
      {
         final RevertTask task = new RevertTask(module.getScanController(), new RevertProgress());
         list.add(task);
      }

      for (final RevertTask task : list)
      {
         pool.execute(task);
      }
      pool.shutdown();

      // With no modules no task ever reports, so a throwaway progress object is registered and set
      // to 100. Being the only map entry, it brings the caller to 100.
      if (list.isEmpty())
      {
         new RevertProgress().setLevel(100d);
      }

      try
      {
         final boolean awaitTermination = pool.awaitTermination(60, TimeUnit.MINUTES);
         if (!awaitTermination)
         {
            logger.error("Timeout! Aborting.");
            return;
         }
      }
      catch (final InterruptedException ex)
      {
         return;
      }
   }

   /**
    * Unlike activate, every backend is switched off, whatever its BackendActive value.
    */
   public static boolean deactivate(@Nonnull final DeliveryType deliveryType, @Nonnull final LevelControl progress)
   {
      return changeActivation(false, deliveryType, progress);
   }

   /**
    * Scans every carrier id and every module port from 0 to the bank count minus one, keeping
    * units whose type is a ScanControllerProvider. With includeActive true, a unit is kept when
    * its scan controller hasStandard for the delivery type; with false, findByStandard must return
    * at least one backend. The list order follows carrier, then port.
    */
   @Nonnull
   public static List<ScanControllerProvider> findModules(final DeliveryType deliveryType, final boolean includeActive)
   {
      final List<ScanControllerProvider> list = new LinkedList<ScanControllerProvider>();
      for (final CarrierId carrierId : SystemValueController.getInstance().getCarrierIds())
      {
         for (int modulePortId = 0; modulePortId < UfoSizes.getBankCount(); modulePortId++)
         {
            final AbstractChannelUnitController unit = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId).getUnit(new ModulePortId(modulePortId)).getUnitType();

            if (unit != null && unit instanceof ScanControllerProvider)
            {
               final ScanControllerProvider dev = (ScanControllerProvider) unit;
               if (includeActive)
               {
                  if (dev.getScanController().hasStandard(deliveryType))
                  {
                     list.add(dev);
                  }
               }
               else
               {
                  if (!dev.getScanController().findByStandard(deliveryType).isEmpty())
                  {
                     list.add(dev);
                  }
               }
            }
         }
      }
      return list;
   }

   /**
    * @return true if any LCN module is inserted. No check for running.
    */
   public static boolean hasLcnModule()
   {
      // The same carrier and port walk as findModules, stopping at the first unit type that
      // implements AddonDataService.
      for (final CarrierId carrierId : SystemValueController.getInstance().getCarrierIds())
      {
         for (int modulePortId = 0; modulePortId < UfoSizes.getBankCount(); modulePortId++)
         {
            final AbstractChannelUnitController unit = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId).getUnit(new ModulePortId(modulePortId)).getUnitType();

            if (unit != null && unit instanceof AddonDataService)
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Reads the status from each module that supports the delivery type, one ReadTask per module,
    * and folds each task's lists and error into a ReadResult. Returns null on timeout or
    * interrupt, so callers must check for null.
    */
   public static ReadResult readLcnData(final DeliveryType deliveryType, final LevelControl progress)
   {
      /* find all modules supporting the delivery type */
      final Collection<ScanControllerProvider> rxcontrollers = findModules(deliveryType, true);

      // includeActive true selects modules through hasStandard, so a module with no backends for
      // the type can still get a task, which then yields an empty record.
      final Collection<ReadTask> tasks = new LinkedList<NitLcnManager.ReadTask>();

      // With no modules no task runs and the caller's progress is not set here; the returned
      // ReadResult is then empty and hasError is false.
      final ThreadPoolExecutor pool = ThreadPools.createPool(50, "ReadNitLcnData");
      final Map<Object, Double> pmap = new HashMap<Object, Double>();
      for (final ScanControllerProvider module : rxcontrollers)
      {
         final class ReadProgress implements LevelControl
         {
            public ReadProgress()
            {
               synchronized (pmap)
               {
                  pmap.put(this, 0d);
               }
            }

            /**
             * {@inheritDoc}
             */
            public boolean isEnabled()
            {
               return progress.isEnabled();
            }

            /**
             * {@inheritDoc}
             */
            public void setLevel(final double leveling)
            {
               double val = 0;
               synchronized (pmap)
               {
                  pmap.put(this, leveling);
                  double val1 = 0;
                  for (final Double dv : pmap.values())
                  {
                     val1 += dv;
                  }
                  val = 100d / (100 * pmap.size()) * val1;
               }
               progress.setLevel(val);
            }
         }

         final ReadTask task = new ReadTask(module.getScanController(), deliveryType, new ReadProgress());
         tasks.add(task);
      }

      for (final ReadTask task : tasks)
      {
         pool.execute(task);
      }
      pool.shutdown();

      try
      {
         final boolean awaitTermination = pool.awaitTermination(60, TimeUnit.MINUTES);
         if (!awaitTermination)
         {
            logger.error("Timeout! Aborting.");
            return null;
         }
      }
      catch (final InterruptedException ex)
      {
         return null;
      }

      final ReadResult rr = new ReadResult();

      for (final ReadTask task : tasks)
      {
         // isFinished becomes the written flag, so only tasks that stopped early on error or
         // cancel set the result's anyChanged.
         rr.addRecord(task.getModule(), task.getResults(), task.getPending(), task.getFailed(), task.getError(), task.isFinished());
      }

      return rr;
   }

   /**
    * Follows the same parallel walk as revertModules, but each task calls finish rather than
    * pause. With no modules the caller's progress is not updated, since this method has no
    * empty-list step.
    */
   public static void revertModulesQuietly(final DeliveryType deliveryType, final LevelControl progress)
   {
      final ThreadPoolExecutor pool = ThreadPools.createPool(50, "RevertModuleChanges");
      final Map<Object, Double> pmap = new HashMap<Object, Double>();
      final List<RevertTaskQuiet> list = new LinkedList<NitLcnManager.RevertTaskQuiet>();
      for (final ScanControllerProvider module : findModules(deliveryType, false))
      {
         final class RevertQuietProgress implements LevelControl
         {

            public RevertQuietProgress()
            {
               synchronized (pmap)
               {
                  pmap.put(this, 0d);
               }
            }

            /**
             * {@inheritDoc}
             */
            public boolean isEnabled()
            {
               return false;
            }

            /**
             * {@inheritDoc}
             */
            public void setLevel(final double leveling)
            {
               double val = 0;
               synchronized (pmap)
               {
                  pmap.put(this, leveling);
                  double val1 = 0;
                  for (final Double dv : pmap.values())
                  {
                     val1 += dv;
                  }
                  val = 100d / (100 * pmap.size()) * val1;
               }
               progress.setLevel(val);
            }
         }
         ;

         final RevertTaskQuiet task = new RevertTaskQuiet(module.getScanController(), new RevertQuietProgress());
         list.add(task);
      }

      for (final RevertTaskQuiet task : list)
      {
         pool.execute(task);
      }
      pool.shutdown();

      try
      {
         final boolean awaitTermination = pool.awaitTermination(60, TimeUnit.MINUTES);
         if (!awaitTermination)
         {
            logger.error("Timeout! Aborting.");
            return;
         }
      }
      catch (final InterruptedException ex)
      {
         return;
      }
   }

   /**
    * Writes the configuration to every backend of each module that has backends for the delivery
    * type and returns a WriteResult with one entry per task. On timeout or interrupt the result
    * carries anyError and no entries.
    */
   public static WriteResult writeLcnData(@Nonnull final DeliveryType deliveryType,
         @Nonnull final NitActualProcessingConfigurationBean configuration, @Nonnull final LevelControl progress)
   {
      final Collection<ScanControllerProvider> rxcontrollers = findModules(deliveryType, false);

      final Collection<WriteTask> tasks = new LinkedList<NitLcnManager.WriteTask>();

      final ThreadPoolExecutor pool = ThreadPools.createPool(50, "WriteNitLcnData");

      final Map<Object, Double> pmap = new HashMap<Object, Double>();

      final class WriteProgress implements LevelControl
      {
         public WriteProgress()
         {
            synchronized (pmap)
            {
               pmap.put(this, 0d);
            }
         }

         /**
          * {@inheritDoc}
          */
         public boolean isEnabled()
         {
            return progress.isEnabled();
         }

         /**
          * {@inheritDoc}
          */
         public void setLevel(final double leveling)
         {
            double val = 0;
            synchronized (pmap)
            {
               pmap.put(this, leveling);
               double val1 = 0;
               for (final Double dv : pmap.values())
               {
                  val1 += dv;
               }
               val = 100d / (100 * pmap.size()) * val1;
            }
            progress.setLevel(val);
         }
      }

      for (final ScanControllerProvider module : rxcontrollers)
      {
         // WriteTask sets NitProcessingActive on its configuration before each applySettings,
         // taking the value from that backend's BackendActive. A single shared instance would
         // therefore be written by all tasks at once. Each task is handed the result of its own
         // duplicate() call rather than the caller's configuration.
         final WriteTask task = new WriteTask(configuration.duplicate(), module.getScanController(), deliveryType, new WriteProgress());
         tasks.add(task);
      }

      for (final WriteTask task : tasks)
      {
         pool.execute(task);
      }
      pool.shutdown();

      // As in revertModules, an extra progress object registered when there are no tasks brings
      // the caller to 100 when no module was found.
      if (rxcontrollers.isEmpty())
      {
         new WriteProgress().setLevel(100d);
      }

      final WriteResult result = new WriteResult();
      try
      {
         final boolean awaitTermination = pool.awaitTermination(60, TimeUnit.MINUTES);
         if (!awaitTermination)
         {
            logger.error("Timeout! Aborting.");
            // anyError is private to WriteResult but reachable here, because both classes are
            // nested in the same top-level class.
            result.anyError = true;
            return result;
         }
      }
      catch (final InterruptedException ex)
      {
         result.anyError = true;
         return result;
      }

      for (final WriteTask task : tasks)
      {
         // isFinished is true only for tasks that stopped on rejection, exception or cancel, and
         // it becomes the entry's written flag.
         result.addEntry(new WriteResult.WriteEntry(task.getModule(), task.isFinished(), task.getError()));
      }

      return result;
   }

   /**
    * Not instantiable; every entry point is static.
    */
   private NitLcnManager()
   {
   }
}

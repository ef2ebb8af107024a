/*
 * Reads the configuration of each channel unit from the running device into the editor's
 * compositions and reports the outcome per slot. upload() first builds a progress tree per carrier
 * with one node per bank slot. It then queues one UnitReportTask per carrier and slot, plus one
 * CloseProgressTask for the NIT/LCN table, on a shared pool and waits for them. Each task writes
 * its own result line and finishes its progress node. After the pool ends, upload() resumes timers
 * of visible unit frames, gathers the lines and shows them as a list in an option sheet.
 */
package de.zalbenex.usw800.addons.upload;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.transfer.ParameterSet;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 
 * The UploadController is responsible of uploading the configuration from the running device to the usw editor.
 */
@Service("UploadController")
@Scope(value = "singleton")
@Lazy(true)
@SuppressFBWarnings(value="CD_CIRCULAR_DEPENDENCY")
public final class UploadController {

	
	/** Logger for this class */
	private static final Logger logger = Logger.getLogger(UploadController.class);
	
	/**
	 * The bundle name is a fixed prefix plus the current language, read once when the class loads.
	 * Every text below comes from it, including the marker that filterUnusedReports matches on.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.usw800"
			+ LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * Each task calls guiEnabler.update() when it ends; publisher announces the end of an upload
	 * with a list of results.
	 */
	@Inject private GuiUpdater guiEnabler;
	@Inject private ISystemEventPublisher publisher;
	
	
	/**
	 * Returns the container-managed singleton from the application context; the private
	 * constructor below keeps other code from creating its own instance.
	 */
	public static UploadController getInstance() {
		return ApplicationContextHolder.getInstance().getContext().getBean(UploadController.class);
	}
	
	private UploadController() { }
	
    /**
     * Drops the lines for empty slots, which end with the noChannelUnit text, unless every line is
     * such a line. Example: ["...slot 1... noChannelUnit", "...slot 2... successfulLoad."] gives
     * only the second line, while a list holding only empty-slot lines comes back unchanged.
     */
    private List<String> filterUnusedReports(final List<String> report) {
       String matcher = messages.getString("UploadController.text.noChannelUnit");
       boolean containsOnlyUnusedReports = true;
       // The scan stops at the first line without the marker, since one such line already decides
       // that filtering is needed.
       for (Iterator<String> iter = report.iterator(); iter.hasNext() && containsOnlyUnusedReports; ) {
          String next = iter.next();
          if (!next.endsWith(matcher)) {
             containsOnlyUnusedReports = false;
          }
       }
       
       // An empty list also lands here and is returned as it is, because the loop never runs.
       if (containsOnlyUnusedReports) {
          return report;
       }
       // if report not only contains unused reports, filter
       List<String> reportWithoutUnused = new ArrayList<String>();
       for (String next : report) {
          if (next.endsWith(matcher)) {
             continue;
          }
          reportWithoutUnused.add(next);
       }
       return reportWithoutUnused;
    }
	
	/**
	 * Upload the configuration from the running device to the usw editor.
	 */
	@SuppressFBWarnings(value="CD_CIRCULAR_DEPENDENCY")
	public void upload() {
	   
	   // Set only after the user confirms a device read. It is passed to every task as
	   // forceReport, and it makes disabled units count during progress setup.
	   boolean disconnected = false;
	   
	   // The busy cursor is hidden so the confirmation dialog can be used; it is shown again
	   // before the setup work starts.
	   if (!USW800Frame.getInstance().getCompositionController().isReady()) {
	      BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
	      // Ask user if he wants to be synchronized
	      if (!USW800Application.getInstance().confirmDeviceRead()) { 
	         // Declining leaves before any progress dialog is shown or any task is created.
	         return;
	      }
	      USW800Application.getInstance().startConnectEngine(true);
	      disconnected = true;
	   }
	   
      BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

      logger.info("UploadController.upload(): Number of module carriers: "
         + SystemValueController.getInstance().getCarrierCount());
      final int bankCount = UfoSizes.getBankCount();
      ProgressDialog.getInstance().setTitle(messages.getString("UploadController.text.title"));
      // The anonymous runnable cannot assign a local variable, so the tree index travels through
      // an atomic holder; it is read later when the NIT/LCN task is queued.
      final AtomicInteger nitLcnIndex = new AtomicInteger();
      SwingDispatcher.dispatch(new Runnable() {
         public void run() {
            nitLcnIndex.set(ProgressDialog.getInstance().addProgressTree(messages.getString("UploadController.text.nitlcn"), 0));
         }
      });

      // Maps each carrier to the index of its progress tree, whose bankCount child nodes are
      // addressed by slot number.
      final Map<CarrierId, Integer> progressNodes = new HashMap<CarrierId, Integer>();
      // Ends as the number of carriers visited, and later sizes the final check node.
      int carrierIndex = 0;
      for (final CarrierId carrierId : SystemValueController.getInstance().getCarrierIds()) {
         carrierIndex++;
         final Composition carrier = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId);
         SwingDispatcher.dispatch(new Runnable() {
            public void run() {
               progressNodes.put(carrierId, ProgressDialog.getInstance().addProgressTree(carrier.getName(), bankCount));
            }
         });

         for (int i = 0; i < bankCount; i++) {
            final int j = i;

            // Get module type
            final ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(
               carrierId, new ModulePortId(j));
            // A missing unit counts as NONE, so channelUnit is dereferenced below only when it is
            // non-null.
            final ModuleType currentType = (channelUnit == null ? ModuleType.NONE : channelUnit.getType()); 
            String unitName = (channelUnit == null ? "" : channelUnit.getName());
            // One progress step by default. For a loaded unit it becomes channel count plus one,
            // so a unit with 4 channels gets 5 steps.
            int maxValue = 1;
            if (!currentType.equals(ModuleType.NONE)) {
               // Disabled units keep the default unless the user forced the read; this is the same
               // condition the tasks use to decide whether to upload.
               if (channelUnit.isEnabled() || disconnected) {
                  CompositionUnit unit = carrier.getUnit(new ModulePortId(j));
                  final ModuleType type = unit.loadChannelUnitType();
                  if (type != null && !type.equals(ModuleType.NONE)) {
                     AbstractChannelUnitController controller = unit.getUnitType();
                     controller.validateOnLoad();
                     maxValue = controller.getChannelCount() + 1;
                  }
               }
            }
            ProgressDialog.getInstance().getTreeNode(progressNodes.get(carrierId), j).reset(
               unitName, messages.getString("UploadController.text.upload"), false, maxValue);
            // Empty slots are finished at once, because their task only writes a line.
            if (currentType.equals(ModuleType.NONE)) {
               ProgressDialog.getInstance().getTreeNode(progressNodes.get(carrierId), j).finish();
            }
         }
         carrier.setSelected(carrier.isActive());
      }
      BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

      ProgressDialog.getInstance().setVisible(true);

      // Every carrier/slot task goes on this pool. upload() keeps each UnitReportTask in reports
      // so it can read its line after the pool ends.
      final ThreadPoolExecutor executor = ThreadPools.createPool(50, "UploadPool");
      final List<UnitReportTask> reports = new ArrayList<UnitReportTask>();

      for (CarrierId carrierId : SystemValueController.getInstance().getCarrierIds()) {
         for (int j = 0; j < bankCount; j++) {
            final int slot = j;
            ProgressNode progress = ProgressDialog.getInstance().getTreeNode(progressNodes.get(carrierId),
               slot);
            UnitReportTask task = new UnitReportTask(carrierId, new ModulePortId(slot), disconnected,
               progress);
            reports.add(task);
            executor.execute(task);
         }
      }
      // The NIT/LCN upload is queued after all unit tasks and finishes the tree node created for
      // it earlier.
      executor.execute(new CloseProgressTask(ProgressDialog.getInstance().getTreeNode(nitLcnIndex.get(), 0)));
      final AtomicInteger checkIndex = new AtomicInteger();
      SwingDispatcher.dispatch(new Runnable() {
         public void run() {
            checkIndex.set(ProgressDialog.getInstance().addProgressTree(messages.getString("UploadController.text.check"), 0));
         }
      });

      // shutdown lets queued tasks finish but refuses new ones; awaitTermination then blocks this
      // thread for up to 60 minutes. A timeout or an interruption is only logged, and reporting
      // continues with the lines written so far.
      executor.shutdown();
      try {
         if (!executor.awaitTermination(60L, TimeUnit.MINUTES)) {
            logger.error("Unable to activate NIT table. Cause: TIMEOUT");
         }
      } catch (InterruptedException e1) {
         logger.error("UploadController.upload(...): ", e1);
      }
      ProgressNode check = ProgressDialog.getInstance().getTreeNode(checkIndex.get(), 0);
      // The maximum is the carrier count plus 3: one increment right here, one per composition in
      // the loop, one after collecting lines and one after building the list. With 2 carriers and
      // 2 compositions, 5 increments reach the maximum of 5.
      check.reset(messages.getString("UploadController.text.check"),
         messages.getString("UploadController.text.title"), false, carrierIndex + 3);
      check.increment();
      // Timers are resumed only for units of active compositions whose frames are visible.
      for (Composition c : USW800Frame.getInstance().getCompositionController().getCompositions()) {
         if (c.isActive()) {
            for (CompositionUnit u : (Collection<CompositionUnit>) c.getUnitMap().values()) {
               if (u.getUnitType().isFrameVisible()) {
                  u.getUnitType().resumeTimer();
               }
            }
         }
         check.increment();
      }
      List<String> report = new ArrayList<String>();
      // A null line comes from a disabled slot that was not forced, or from a task that never
      // finished; such entries are skipped.
      for (UnitReportTask task : reports) {
         String taskReport = task.getReport();
         if (taskReport != null) {
            report.add(taskReport);
         }
      }
      check.increment();
      // With no lines, upload() returns before the sheet is shown and before the event below is
      // published.
      if (report.isEmpty()) {
         return;
      }
      report = filterUnusedReports(report);
      
      final String[] listData = report.toArray(new String[report.size()]);
      final JList list = new JList(listData);
      final JScrollPane scrollPane = new JScrollPane(list);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      // The width is the list's preferred width plus 10 pixels. The height is fixed at 300 for the
      // actual, preferred and minimum size, so a long report scrolls instead of growing the sheet.
      int width = scrollPane.getPreferredSize().width + 10;
      scrollPane.setSize(width, 300);
      scrollPane.setPreferredSize(new Dimension(scrollPane.getWidth(), 300));
      scrollPane.setMinimumSize(new Dimension(scrollPane.getWidth(), 300));
      check.increment();
      // The sheet is built on this thread but shown through SwingDispatcher, like the other
      // progress-dialog changes.
      SwingDispatcher.dispatch(new Runnable() {
         public void run() {
            USW800Frame.getInstance().showOptionSheet(new JOptionPane(scrollPane, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION), null);
         }
      });
      publisher.publish(new SystemEvent(SystemEvent.SystemEventType.ALL_PORTCONTROLLER_THREADS_FINISHED));
	}
	
	
	/**
	 * The UnitReportTask is responsible of the generation of a report to one channel unit.
	 *
	 */
	private class UnitReportTask implements Runnable {
	   /**
	    * Slot position on the carrier.
	    */
	   private final ModulePortId unit;
	   private final CarrierId carrier;
	   /**
	    * Taken from upload()'s disconnected flag; it makes disabled units produce a line and an
	    * upload too.
	    */
	   private final boolean forceReport;
	   private final ProgressNode progress;
	   /**
	    * Written by a pool thread and read by upload() after the pool ends; it stays null when the
	    * slot is disabled and not forced.
	    */
	   private volatile String report;

	   UnitReportTask(final CarrierId carrier, final ModulePortId unit, final boolean forceReport,
	      final ProgressNode progress) {
	      this.carrier = carrier;
	      this.unit = unit;
	      this.forceReport = forceReport;
	      this.progress = progress;
	   }

	   public String getReport() {
	      return report;
	   }

	   public void run() {
	      try {
	         ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(carrier, unit);
	         // Same mapping of a missing unit to NONE as during progress setup.
	         ModuleType type = (channelUnit == null ? ModuleType.NONE : channelUnit.getType());
            if (type.equals(ModuleType.NONE)) {
               StringBuilder sb = new StringBuilder();
               // Line format: "<onPosition> <slot> (<module> <carrier>) <noChannelUnit>". The
               // marker at the end is what filterUnusedReports matches.
               sb.append(messages.getString("UploadController.text.onPosition")).append(' ');
               sb.append(unit.getGuiString(null)).append(" (");
               sb.append(messages.getString("UploadController.text.module")).append(' ');
               sb.append(carrier.getGuiString(null)).append(") ");
               sb.append(messages.getString("UploadController.text.noChannelUnit"));
               this.report = sb.toString();
            } else if (channelUnit.isEnabled() || forceReport) {
	            StringBuilder sb = new StringBuilder();
	            sb.append(messages.getString("UploadController.text.channelUnit")).append(" '");
	            sb.append(channelUnit.getName());
                sb.append(", ");
                sb.append(messages.getString("UploadController.text.position")).append(' ');
	            sb.append(unit.getGuiString(null)).append(", ");
                sb.append(messages.getString("UploadController.text.module")).append(' ');
                sb.append(carrier.getGuiString(null)).append("' ");
	            // Gets the editor unit through createCompositionForRoute for this carrier, as
	            // upload() does during setup; its stored type is compared with the device type.
	            CompositionUnit compositionUnit = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrier).getUnit(unit);
	            ModuleType currentType = compositionUnit.loadChannelUnitType();
	            if (currentType != null && !currentType.equals(ModuleType.NONE)) {
	               // Compact template controllers are not uploaded; their line just says
	               // unsupported.
	               if (compositionUnit.getUnitType() instanceof UfoCompactControllerTemplate) {
	                  sb.append(messages.getString("UploadController.text.unsupported"));
	               } else {
	                  try {
	                     uploadSingleUnit(sb, currentType, type, compositionUnit);
	                  } catch (Exception ex) {
	                     sb.append(messages.getString("UploadController.text.failedLoad"));
	                     logger.error("UploadController.upload(): Catched exception during upload "
	                        + "(carrier " + carrier.getIdString() + ", unit " + unit + "):", ex);
	                  }
   	            }
	            } else {
	               sb.append(messages.getString("UploadController.text.failedLoad"));
	            }
	            report = sb.toString();
	         }
	      } finally {
	         // Runs on every exit, including an exception outside the inner try, so the progress
	         // node is always finished.
	         guiEnabler.update();
	         if (progress != null) {
	            progress.finish();
	         }
	      }
	   }

      /**
       * Appends the outcome to sb. Compatibility is asked with the device type first and the
       * editor type second.
       */
      private void uploadSingleUnit(StringBuilder sb, final ModuleType currentType, final ModuleType type, CompositionUnit compositionUnit) {
         UnitPresenter.Direction check = PluginController.getInstance().checkCompatibility(type, currentType);
         // On NONE the unit is left unchanged, and only both types are described as "(typ A/descA
         // -> B/descB)". Each description is omitted when findUnit returns null.
         if (check == UnitPresenter.Direction.NONE) {
            Channel from = PluginController.getInstance().findUnit(type, false);
            Channel to = PluginController.getInstance().findUnit(currentType, false);
            sb.append(messages.getString("UploadController.text.incompatible")).append(" (");
            sb.append(messages.getString("usw800.typ")).append(' ');
            sb.append(type.getGuiString(null));
            if (from != null) {
               sb.append('/');
               sb.append(from.getDescription());
            }
            sb.append(" -> ");
            sb.append(currentType.getGuiString(null));
            if (to != null) {
               sb.append('/');
               sb.append(to.getDescription());
            }
            sb.append(')');
         } else {
            AbstractChannelUnitController controller = compositionUnit.getUnitType();
            if (check == UnitPresenter.Direction.DOWNWARD || check == UnitPresenter.Direction.UPWARD) {
               // The old GUI model is captured before the state change, so its parameter names can
               // be compared against the new controller.
               ParameterSet parameterSet = controller.getGuiModel();
               compositionUnit.pause();
               // The unit is paused before its state is switched to the editor type; -28 is passed
               // as given.
               compositionUnit.setState(currentType, -28);
               // Fetches the controller again after setState rather than keeping the earlier
               // reference.
               controller = compositionUnit.getUnitType();
               int max = controller.getChannelCount()+1;
               // Resizes the progress node to the new controller's channel count plus one, the
               // same rule as during setup.
               progress.reset(progress.getTitle(),
                  messages.getString("UploadController.text.upload"), false, max);
               // The returned parameters are only logged: a name still in the old set is reported
               // as unused, any other name as set to default.
               List<String> params = controller.checkCompatibility(parameterSet);
               if (params != null && !params.isEmpty()) {
                  for (String param : params) {
                     if (parameterSet.has(param)) {
                        logger.debug(
                           "UploadController.uploadSingleUnit(...): Unused parameter: " + param);
                     } else {
                        logger.debug(
                           "UploadController.uploadSingleUnit(...): Parameter set to default: " + param);
                     }
                  }
               }

            }
            controller.notifyChannelUnits();

            if (check == UnitPresenter.Direction.FULL) {
               controller.refreshChannelUnits();
            }
            // Updating mode covers validation and the user-interface rebuild. It is switched off
            // before handleEvent, which gets the progress node and returns whether the load was
            // complete.
            controller.setUpdating(true);
            controller.validateOnLoad();
            if (controller instanceof AbstractUfoCompactController) {
               // Forces rebuild and reload of user interface.
               controller.initComponents();
               controller.createFrame();
               controller.refreshView();
            }
            controller.setUpdating(false);
            boolean complete = controller.handleEvent(progress);
            // Compact controllers are rebuilt a second time, after loading, so their view shows
            // the loaded values.
            controller.setUpdating(true);
            if (controller instanceof AbstractUfoCompactController) {
               // Forces rebuild and reload of user interface.
               controller.initComponents();
               controller.createFrame();
               controller.refreshView();
            }
            controller.setUpdating(false);
            controller.notifyChannelUnits();

            // Real saving of loaded/uploaded configuration
            if (controller.save(false)) {
               sb.append(messages.getString("UploadController.text.successfulLoad"));
               if (check == UnitPresenter.Direction.DOWNWARD) {
                  sb.append(" (");
                  sb.append(messages.getString("UploadController.text.downward"));
                  sb.append(')');
               } else if (check == UnitPresenter.Direction.UPWARD) {
                  sb.append(" (");
                  sb.append(messages.getString("UploadController.text.upward"));
                  sb.append(')');
               }
               sb.append('.');
               if (!complete) {
                  sb.append(' ').append(messages.getString("UploadController.text.upload.partial"));
               }
            } else {
               sb.append(messages.getString("UploadController.text.failedLoad"));
            }
            
            // A two-second pause before deactivation; an interruption only ends the pause early.
            try {
               Thread.sleep(2000);
            } catch (InterruptedException ex) {
               // ignore
            }
            
            // Deactivate the controller.
            controller.setActive(false);
         }
      }
	}
	
	/**
	 * Task that uploads the NIT/LCN table and finishes its progress node.
	 *
	 */
	private class CloseProgressTask implements Runnable {
      /**
       * The NIT/LCN tree node that upload() created before the unit trees.
       */
      private final ProgressNode progress;

      /**
       * @param progress
       *           The progress node to finish
       */
      public CloseProgressTask(final @Nonnull ProgressNode progress) {
         this.progress = progress;
      }

      /**
       * Method that is executed by the thread.
       */
      public void run() {
         try {
            // The backup NIT/LCN control uploads and reports progress on the node. The finally
            // block updates the GUI and finishes the node even when the upload throws.
            USW800Frame.getInstance().getCompositionController().getBackupNitLcnControl().upload(progress);
         } finally {
            guiEnabler.update();
            if (progress != null) {
               progress.finish();
            }
         }
      }
   }
    
}

/*
 * Connects the entries of the injected ApplicationMenuView to the application's actions, and
 * offers setters that enable, hide or relabel those entries. bindActions attaches a listener to
 * each item. Many handlers wrap their work in a Runnable for USW800Application.dispatch, while
 * desktop frame handling goes back to the event thread through SwingDispatcher or EventQueue;
 * closeFramesWithConfirm and restoreAllInternalFrames assert that they run there. Closing, opening
 * and switching a system share one order: a confirmation sheet, then CLOSE_SYSTEM and related
 * events, then composition shutdown, then guiEnabler.update. The file history is kept in
 * UswPreferences and mirrored onto fixed history items, and the Window menu is rebuilt from the
 * desktop's internal frames.
 */
package de.zalbenex.usw800.gui.menu.applicationmenu;

import com.install4j.api.launcher.ApplicationLauncher;
import com.surelogic.Nullable;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.ComponentInspector;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.addons.command.CommandFrame;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager;
import de.zalbenex.usw800.addons.scan.wizard.WizardSelectorDialog;
import de.zalbenex.usw800.addons.wizard.WizardController2;
import de.zalbenex.usw800.addons.nit.activation.NITActivator;
import de.zalbenex.usw800.addons.nit.deactivate.NitDeactivator;
import de.zalbenex.usw800.addons.nitwizard.NitWizard;
import de.zalbenex.usw800.addons.font.FontSelectorFrame;
import de.zalbenex.usw800.addons.upload.UploadController;
import de.zalbenex.usw800.addons.xmlformatter.XmlFormatterFrame;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.prefs.settings.TablePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.OutputFrequencyGuard;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.common.swing.annotations.DoNotCallCloseOnRemoveAnnotation;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.constants.LocaleSuffixes;
import de.zalbenex.usw800.gui.InternalFrameManager;
import de.zalbenex.usw800.gui.dialog.AboutDialog;
import de.zalbenex.usw800.gui.dialog.ExportDialog;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.gui.dialog.LookAndFeelFrame;
import de.zalbenex.usw800.gui.dialog.ReleaseNotesFrame;
import de.zalbenex.usw800.gui.dialog.SupportInfoZipperDialog;
import de.zalbenex.usw800.gui.dialog.TsRoutingModeFrame;
import de.zalbenex.usw800.gui.dialog.UfoMiniTypeSelectionDialog;
import de.zalbenex.usw800.gui.dialog.WindowListDialog;
import de.zalbenex.usw800.gui.dialog.pref.PreferencesDialog;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.overview.frontends.Controller;
import de.zalbenex.usw800.gui.overview.shared.OverviewFrameSize;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.services.systemconfig.SystemConfigurationService;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Service;

/**
 * Listener for all menu entries.
 */
@Service("ApplicationMenuController")
@Scope("singleton")
@Lazy(true)
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ApplicationMenuController implements ApplicationMenuController2, ApplicationContextAware {

    /**
     * Static so that the nested LauncherCallback, which has no outer instance, can log through it;
     * its two callbacks log at error level.
     */
    static final Logger LOG = Logger.getLogger(ApplicationMenuController.class);

    /**
     * The bundle names here and in the three fields below are fixed once, at class load, from the
     * language suffix then stored in LanguagePrefs. Picking another language through the settings
     * items therefore changes no text built from these fields while the class stays loaded.
     */
    static final LocalizedResources menuResources =  LocalizedResources.getInstance("resource.i18n.menu" + LanguagePrefs.getInstance().getLanguage());

    static final LocalizedResources usw800Resources =  LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

    private static final LocalizedResources nitResources = LocalizedResources
            .getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

    private static final LocalizedResources updateResources = LocalizedResources
            .getInstance("resource.i18n.updatedialog" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Pairs each update application with the id string that the extras items pass to
     * ApplicationLauncher.launchApplication. toString yields the same code, so a constant can
     * stand wherever that id is expected as text.
     */
    private enum UpdateTarget {

        SATLISTUPDATER("240"), UPDATER("179");

        private String code;

        UpdateTarget(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return this.getCode();
        }

    }

    /**
     * Set by Spring through setApplicationContext; the overview handlers fetch their controller
     * beans from it on worker threads.
     */
    private ApplicationContext applicationContext;

    /**
     * Declared volatile so that the injected value is visible on the event thread and inside the
     * tasks that dispatch or the carrier pool run, which all read it.
     */
    @Inject
    private volatile CarrierCompositionController compositionController;

    @Inject
    private EnvironmentInfo systemInfo;

    @Inject
    private GeneralPreferences preferences;

    /**
     * The connection service; the module update item reads isConnected from it through
     * getCommunicationService.
     */
    @Inject
    private Demultiplexer communication;

    /**
     * Also volatile. update is called after many of the state changes below to refresh the GUI,
     * and refreshMenu is called just before the Window menu opens.
     */
    @Inject
    private volatile GuiUpdater guiEnabler;

    /**
     * Receives every SystemEvent this class publishes, in the order each handler issues them.
     */
    @Inject
    private ISystemEventPublisher eventPublisher;

    /**
     * Callback for the applications started by the update items, which disable the main frame
     * before launching. exited re-enables the frame and raises it; prepareShutdown re-enables it
     * and then asks the frame to confirm closing.
     */
    private static class LauncherCallback implements ApplicationLauncher.Callback {

        @DoNotObfuscate
        public void exited(int exitcode) {
            LOG.error("exited");
            USW800Frame.getInstance().setEnabled(true);
            USW800Frame.getInstance().toFront();
        }

        @DoNotObfuscate
        public void prepareShutdown() {
            LOG.error("prepareShutdown");
            USW800Frame.getInstance().setEnabled(true);
            USW800Frame.getInstance().confirmClose();
        }
    }

    /**
     * Prepares the progress dialog for a NIT activation or deactivation and returns the handler
     * that NitLcnManager drives. The dialog title and its single tree node, fetched at index 0,
     * use the activate or deactivate text. The handler is registered as cancel listener before the
     * dialog is shown, so a cancel pressed at once is already recorded.
     */
    private static LevelControl startNitProgress(final boolean active) {
        final int[] nodeIndex = {0};

        final String progressTxt = (active) ? nitResources.getString("nit.status.activate") : nitResources.getString("nit.status.deactivate");
        ProgressDialog.getInstance().setTitle(progressTxt);
        nodeIndex[0] = ProgressDialog.getInstance().addProgressTree(progressTxt, 1);
        final ProgressNode progressBar = ProgressDialog.getInstance().getTreeNode(nodeIndex[0], 0);
        progressBar.reset(progressTxt, "", false, 100);

        // A local class, so each call gets its own handler bound to the node just created.
        // setLevel receives absolute levels, while the node's advance is only given the difference
        // from lastValue, the last integer level reached.
        class ProgressHandler implements LevelControl, ProgressDialog.CancelListener {

            /**
             * Written by onCancel from the progress dialog and read through isEnabled from another
             * thread; volatile makes the write visible there.
             */
            private volatile boolean cancelled = false;

            private volatile ProgressNode progressBar;

            int lastValue = 0;

            public ProgressHandler(final ProgressNode newProgressBar) {
                this.progressBar = newProgressBar;
            }

            @Override
            public void onCancel() {
                this.cancelled = true;
            }

            @Override
            public boolean isEnabled() {
                return this.cancelled;
            }

            @Override
            public void setLevel(double level) {
                // The level is truncated, not rounded. Example: levels 10.7, 25.2 and 25.9 give
                // advances of 10, 15 and 0, and lastValue ends at 25; a level lower than the
                // previous one gives a negative advance.
                int diff = Double.valueOf(level).intValue() - lastValue;
                progressBar.advance(diff);
                lastValue += diff;
            }
        }

        final ProgressHandler progressHandler = new ProgressHandler(progressBar);
        ProgressDialog.getInstance().addCancelListener(progressHandler);
        ProgressDialog.getInstance().setVisible(true);
        return progressHandler;
    }

    /**
     * One instance is shared by both update items; it holds no state.
     */
    private final LauncherCallback launcherCallback = new LauncherCallback();

    /**
     * Holds every menu item this class binds, enables and relabels, including the fixed history
     * and window entries and the tracked File menu item count.
     */
    @Inject
    private ApplicationMenuView menuView;

    protected ApplicationMenuController() {
    }

    /**
     * Bound to the activate-NIT item. For UFOMINI the delivery type comes from the first
     * composition's product number through toBroadcastType, and activateAddon shows progress; with
     * no composition or a null key nothing happens. Other types dispatch NITActivator with a null
     * argument and no progress dialog.
     */
    private void activateNit() {
        switch (ApplicationType.getCurrent()) {
        case UFOMINI: {
            // only the first composition is taken into account
            Iterator<Composition> iterator = compositionController.getCompositions().iterator();
            if (iterator.hasNext()) {
                ProductNumber key = iterator.next().getProductNumber(false);
                if (key != null) {
                    final DeliveryType deliveryType = toBroadcastType(key);
                    activateAddon(deliveryType);
                }
            }
            break;
        }
        default:
            activatePlainNit();
            break;
        }
    }

    /**
     * Bound to the create-NIT item.
     */
    private void launchWizard() {
        // UFOMINI starts the wizard for the first composition through runUfoMiniWizard; every
        // other type goes through showNitWizardPrompt, which picks a wizard from the modules and
        // carriers present.
        switch (ApplicationType.getCurrent()) {
        case UFOMINI:
            runUfoMiniWizard();
            break;
        default:
            showNitWizardPrompt();
            break;
        }
    }

    /**
     * Bound to the Close item. When confirmClose reports button 0, the system is closed and the
     * stored login credentials are dropped before the compositions shut down; the menus are
     * refreshed last. Any other button changes nothing.
     */
    @Override
    public void closeSystem() {
        final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int buttonPressed) {
                if (buttonPressed == 0) {
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            // The order is fixed: both events first, then shutdown, then update,
                            // so the GUI refresh sees the state after shutdown.
                            eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                            eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
                            compositionController.shutdown();
                            guiEnabler.update();
                        }
                    };
                    USW800Application.getInstance().dispatch(task);
                }
            }
        };
        SaveController.getInstance().confirmClose(callback);
    }

    /**
     * Bound to the deactivate-NIT item. For UFOMINI only the first composition counts, and with no
     * composition or a null key nothing happens. Other types dispatch NitDeactivator.
     */
    private void deactivateNit() {
        switch (ApplicationType.getCurrent()) {
        case UFOMINI: {
            // only the first composition is taken into account
            Iterator<Composition> iterator = compositionController.getCompositions().iterator();
            if (iterator.hasNext()) {
                ProductNumber key = iterator.next().getProductNumber(false);
                if (key != null) {
                    final DeliveryType deliveryType = toBroadcastType(key);
                    deactivateAddon(deliveryType);
                }
            }
            break;
        }
        default:
            deactivatePlainNit();
            break;
        }
    }

    /**
     * Must run off the event thread; the Import item dispatches it. The busy cursor is hidden at
     * the end on every path, including a cancelled chooser.
     */
    private void openSystemFile() {

        AssertUtil.assertTrue(!EventQueue.isDispatchThread());
        BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

        // chooseOpenFile returns null when no file is selected and also when the name lacks the
        // system file extension, having already shown its own error in that case; null skips
        // straight to the GUI update and cursor reset.
        File file = chooseOpenFile();
        if (file != null) {
            // A chosen file that no longer exists is reported instead of loaded. showFileNotFoundError
            // only shows that message here.
            if (!file.exists()) {
                showFileNotFoundError(file.getAbsolutePath());
            } else {
                // Unlike openFile, no confirmation is asked and no close events are published
                // before loadFile runs; a false result shows the invalid-file sheet with the
                // absolute path.
                if (!compositionController.loadFile(file)) {
                    showInvalidFileError(file.getAbsolutePath());
                }
            }
        }
        guiEnabler.update();
        BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
    }

    /**
     * Builds a new composition with no key and deactivates it. Also reached from createNanoComposition and,
     * outside UFOMINI, from the create-base item.
     */
    @Override
    public void createComposition() {
        // The busy cursor is shown on the calling thread and hidden only inside the task, after
        // the composition is registered and the GUI updated, so it stays busy until the new
        // composition is in place.
        BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // The composition is built with false and a null key, and register is called on
                // the returned composition straight away.
                compositionController.createComposition(false, null).register();
                guiEnabler.update();
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * Bound to the create-base item on UFOMINI. getSelectedUnit is read as soon as setVisible
     * returns, and a null selection ends the method with no change. A chosen type yields one
     * composition whose slots are filled concurrently before it is registered.
     */
    @Override
    public void createUfoMiniComposition() {
        UfoMiniTypeSelectionDialog dialog = createCarrierSelectionDialog();
        dialog.setVisible(true);
        final CarrierTypeManager.CarrierType2 selectedType = dialog.getSelectedUnit();
        if (selectedType != null) {
            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    ProductNumber productNumber = selectedType.getProductNumber();
                    final Composition composition = compositionController.createCompositionForType(productNumber);
                    CarrierTypeManager.CarrierType2 carrierType = CarrierTypeManager.getInstance().getCarrierType2(productNumber);
                    // A new pool is made for each creation. Each slot of the carrier type becomes
                    // one task calling addChannelUnit with the slot's product number and index, so
                    // slot units are set up in parallel and off the event thread, where
                    // addChannelUnit asserts it does not run. A null carrier type gives no tasks
                    // and the pool is simply shut down.
                    ThreadPoolExecutor executor = ThreadPools.createPool("UfoMiniCarrier " + selectedType.getProductNumber()
                            + "initialization thread pool");
                    if (carrierType != null) {
                        for (final CarrierTypeManager.SlotEntry slot : carrierType.getSlots()) {
                            executor.execute(new Runnable() {

                                @Override
                                public void run() {
                                    addChannelUnit(slot.getProductNumber(), slot.getSlotIndex(), composition);
                                }
                            });
                        }
                    }
                    // shutdown lets the queued slot tasks finish, and awaitTermination then blocks
                    // for up to 60 seconds. register and the GUI update follow when the wait
                    // returns, whether it ended by completion, timeout or interrupt; an interrupt
                    // is only logged.
                    executor.shutdown();
                    try {
                        executor.awaitTermination(60L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        LOG.error("actionNewUfoMiniCarrierTemplate: ", e);
                    }
                    composition.register();
                    guiEnabler.update();
                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                }
            };
            USW800Application.getInstance().dispatch(task);
        }
    }

    /**
     * Same as createComposition.
     */
    @Override
    public void createNanoComposition() {
        createComposition();
    }

    /**
     * Bound to the Open item. confirmClose decides first, and any button other than 0 only
     * refreshes the GUI. On 0 the chooser runs in a dispatched task. A missing file, or a false
     * result from saveFile, shows an error, shuts the compositions down and clears the modified
     * flag, so the emptied state is not reported as modified.
     */
    @Override
    public void openFile() {
        final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int buttonPressed) {
                if (buttonPressed == 0) {
                    BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            File file = chooseOpenFile();
                            if (file != null) {
                                // The close events are published only once a file has been chosen,
                                // so a cancelled chooser publishes nothing even though
                                // confirmClose was answered with 0.
                                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
                                if (!file.exists()) {
                                    showFileNotFoundError(file.getAbsolutePath());
                                    compositionController.shutdown();
                                    SaveController.getInstance().setModified(false);
                                } else {
                                    // On success the file becomes the save target and moves to the
                                    // top of the recent list through addRecentFile.
                                    boolean bSaveFile = compositionController.saveFile(file);
                                    if (bSaveFile) {
                                        SaveController.getInstance().setSaveFile(file);
                                        addRecentFile(file.getAbsolutePath());
                                    } else {
                                        showInvalidFileError(file.getAbsolutePath());
                                        compositionController.shutdown();
                                        SaveController.getInstance().setModified(false);
                                    }
                                }
                            }
                            // The GUI update and cursor reset run whatever the outcome, including
                            // a cancelled chooser.
                            guiEnabler.update();
                            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                        }
                    };
                    USW800Application.getInstance().dispatch(task);
                } else {
                    guiEnabler.update();
                }
            }
        };
        SaveController.getInstance().confirmClose(callback);
    }

    @Override
    public void printDocument() {
        // The print settings are read on the event thread before anything is dispatched, and a
        // result other than 0 from showAndGetResult cancels. The file-name option is offered only
        // when a save file exists, and the user field starts from the user.name system property.
        final ExportDialog dialog = new ExportDialog(usw800Resources.getString("usw800.notes.title.print"), false);
        dialog.setUser(System.getProperty("user.name"));
        dialog.setDisplayFileName(SaveController.getInstance().getSaveFile() != null);
        if (dialog.showAndGetResult() != 0) {
            return;
        }
        final String location = dialog.getLocationText();
        final String user = dialog.getUser();
        final boolean displayFileName = dialog.isDisplayFileName();
        final String[] notes = dialog.getNotes();
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Units are notified through notifyChannelUnits before printing starts, as they are
                // before save, export and upload.
                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.PRINT_SYSTEM));
                notifyChannelUnits();
                // Location, user, file-name flag and notes are captured as final locals, so the
                // printer thread uses the values from the dialog. It runs at minimum priority, and
                // the dispatched task does not wait for it.
                PrinterThread printerThread = new PrinterThread(location, user, displayFileName, notes);
                printerThread.setPriority(Thread.MIN_PRIORITY);
                printerThread.start();
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * The progress dialog is prepared here on the calling thread, and only NitLcnManager.activate
     * moves into the dispatched task, which receives the returned control.
     */
    private void activateAddon(final DeliveryType deliveryType) {
        final LevelControl control = startNitProgress(true);
        Runnable task = new Runnable() {

            @Override
            public void run() {
                NitLcnManager.activate(deliveryType, control);
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * No progress dialog here; NITActivator gets a null argument inside a dispatched task.
     */
    private void activatePlainNit() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                NITActivator.activateNit(null);
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * Runs on the pool threads of createUfoMiniComposition, one call per slot, possibly several at
     * once. The composition's route is the parent carrier of the new unit. After initChannelUnit
     * the unit at that port is resumed, ADDED_CHANNEL_UNIT is published with carrier and port, and
     * the system is marked modified.
     */
    private void addChannelUnit(final ProductNumber productNumber, ModulePortId nextPort, final Composition composition) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        CarrierId parentCarrier = composition.getRoute();
        ModulePortId modulePortId = nextPort;
        initChannelUnit(parentCarrier, productNumber, modulePortId);
        composition.getUnit(modulePortId).resume();
        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT, parentCarrier, modulePortId));

        SaveController.getInstance().setModified(true);
    }

    /**
     * Creates the system values for one channel unit from its plugin description. The product
     * number is turned into a ModuleType and looked up with findUnit; with no matching plugin the
     * method returns at once and no ChannelUnit is created.
     */
    private void initChannelUnit(final CarrierId carrierId, final ProductNumber productNumber, final ModulePortId modulePortId) {
        final ModuleType moduleType = new ModuleType(productNumber.convertToString());
        final Channel channel = PluginController.getInstance().findUnit(moduleType, true);
        if (channel == null) {
            return;
        }
        // Carrier and port are set on the channel before its target type and description are read
        // for createChannelUnit.
        channel.setCarrier(carrierId);
        channel.setPortId(modulePortId);

        final ModuleType targetType = channel.getTargetType();
        final ChannelUnit channelUnit = SystemValueController.getInstance().createChannelUnit(carrierId, channel.getDescription(), modulePortId, targetType);

        // Each item is reset first, and the value it holds after the reset is what the new channel
        // unit gets under the item's key.
        for (Item item : channel.getItems()) {
            item.reset();
            channelUnit.setParameter(item.getKey(), item.getValue());
        }
    }

    /**
     * Moves fileName to the front of the stored history, drops its older entry and trims to
     * getMaxRecentFiles. Example with a limit of 4: for a,b,c,d, opening c gives c,a,b,d, and opening
     * e gives e,a,b,c. Entries not yet in the File menu are inserted at the tracked item count,
     * which then grows by one.
     */
    @Override
    public void addRecentFile(String fileName) {
        List<String> fileHistory = UswPreferences.getInstance().getFileHistory();
        // A stored history of null counts as empty, so the first recent file starts a new list.
        if (fileHistory == null) {
            fileHistory = new ArrayList<>();
        }
        // remove drops only the first equal entry. Together with the add at index 0, this keeps
        // each path at most once as long as the stored list had no duplicates.
        fileHistory.remove(fileName);
        fileHistory.add(0, fileName);
        while (fileHistory.size() > ApplicationMenuController2.getMaxRecentFiles()) {
            fileHistory.remove(fileHistory.size() - 1);
        }
        UswPreferences.getInstance().setFileHistory(fileHistory);
        // Slot i shows its 1-based position and the bare file name, with the full path as tooltip
        // and the position's first digit as mnemonic. For example, "/data/a.usw" in slot 0 shows
        // "1 a.usw" with mnemonic 1.
        for (int i = 0; i < fileHistory.size(); ++i) {
            String name = fileHistory.get(i);
            String title = new File(name).getName();
            menuView.getHistoryItem(i).setText((i + 1) + " " + title);
            menuView.getHistoryItem(i).setToolTipText(name);
            menuView.getHistoryItem(i).setMnemonic(String.valueOf(i + 1).charAt(0));
            menuView.getHistoryItem(i).setIcon(menuResources.getIcon("menuitem.file.history"));
            if (indexOfMenuItem(menuView.getFileMenu(), menuView.getHistoryItem(i)) < 0) {
                int count = menuView.getFileMenuItemCount();
                menuView.getFileMenu().insert(menuView.getHistoryItem(i), count);
                menuView.setFileMenuItemCount(count + 1);
            }
        }
    }

    /**
     * Fills the Window menu with one entry per open internal frame, up to getMaxWindowItems,
     * followed by the all-windows item. The first action listener of each entry must be the
     * ActivateFrameAction added in bindWindowActions, or the cast fails.
     */
    @Override
    public void fillWindowMenu() {
        // A null frame array counts as no frames. Entries come from the fixed window history
        // items; only their frame, text, tooltip and mnemonic change here, and each is appended
        // after whatever the Window menu already holds.
        JInternalFrame[] frames = USW800Frame.getInstance().getDesktop().getAllFrames();
        int count = (frames == null) ? 0 : Math.min(ApplicationMenuController2.getMaxWindowItems(), frames.length);
        for (int i = 0; i < count; ++i) {
            JMenuItem item = menuView.getWindowHistoryItem(i);
            ((ActivateFrameAction) item.getActionListeners()[0]).setFrame(frames[i]);
            // The modulo keeps the label to one digit: entry i=9 is labelled "0 <title>" with
            // mnemonic 0, while i=0 gives "1 <title>".
            item.setText((i + 1) % 10 + " " + frames[i].getTitle());
            item.setToolTipText(frames[i].getTitle());
            item.setMnemonic(String.valueOf((i + 1) % 10).charAt(0));
            menuView.getWindowMenu().add(item);
        }
        menuView.getWindowMenu().add(menuView.getAllWindowsItem());
    }

    /**
     * Shows the chooser for reading. It is limited to the system file type, appends no extension,
     * and preselects the current save file when there is one. Returns the chosen file, or null
     * when none is selected or the name does not end in "." plus the system extension.
     */
    private File chooseOpenFile() {
        FileChooser.getInstance().clearFilters();
        FileChooser.getInstance().addFilter(FileTypes.getUswExtension(), FileTypes.getUswFileType());
        FileChooser.getInstance().setAppendExtension(false);
        if (SaveController.getInstance().getSaveFile() != null) {
            FileChooser.getInstance().setSelectedFileName(SaveController.getInstance().getSaveFile().getAbsolutePath());
        }
        FileChooser.getInstance().showDialog(USW800Frame.getInstance(), usw800Resources.getString("OpenDialog.button.name"), FileChooser.AccessMode.READ);
        File file = FileChooser.getInstance().getSelectedFile();
        if (file != null) {
            // Lowercasing with Locale.ENGLISH makes the check case-insensitive in the same way
            // under every default locale. On a mismatch, the busy cursor set by the caller is
            // hidden before the error sheet appears, and null is returned as for a cancel.
            if (!file.getName().toLowerCase(Locale.ENGLISH).endsWith("." + FileTypes.getUswExtension())) {
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String message = usw800Resources.getString("MessageDialog.text.openFileError");
                JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, -1);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return null;
            }
        }
        return file;
    }

    @Override
    public void closeAllFrames() {
        // With force false, the else branch is reached only when a unit reports dirty, so the
        // clean-state message is never shown and null is passed for it.
        closeFramesWithConfirm(false, true, usw800Resources.getString("ConfirmDialog.confirmCloseChannelUnit"), null);
    }

    /**
     * Close all frames with confirm.
     * 
     * @param force
     *            close the frames even if no unit reports a pending change and switch the system file afterwards
     * @param confirm
     *            ask the user before closing open frames
     * @param sheetCloseMessage1
     *            the question shown if a unit reports a pending change
     * @param sheetCloseMessage2
     *            the question shown otherwise
     */
    private void closeFramesWithConfirm(final boolean force, final boolean confirm, String sheetCloseMessage1, final String sheetCloseMessage2) {
        // Callers must be on the event thread. closeAllFrames gets here through SwingDispatcher, and
        // confirmUpdateOpen gets here from event-thread listeners.
        AssertUtil.assertTrue(EventQueue.isDispatchThread());

        // Handed to closeFrame of the last unit in each composition, or called directly with 0
        // when no composition has units. Frames whose class carries
        // DoNotCallCloseOnRemoveAnnotation are only removed from the desktop; the rest are removed
        // and then closed with setClosed(true), and a veto is logged and skipped. The pressed
        // button is ignored, and the desktop is repainted at the end.
        final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int buttonPressed) {
                JInternalFrame frames[] = USW800Frame.getInstance().getDesktop().getAllFrames();
                for (int i = 0; i < frames.length; ++i) {
                    if (frames[i].getClass().isAnnotationPresent(DoNotCallCloseOnRemoveAnnotation.class)) {
                        USW800Frame.getInstance().getDesktop().remove(frames[i]);
                    }
                }
                // The frame list is read again because the first pass removed the annotated
                // frames.
                frames = USW800Frame.getInstance().getDesktop().getAllFrames();
                for (int i = 0; i < frames.length; ++i) {
                    USW800Frame.getInstance().getDesktop().remove(frames[i]);
                    try {
                        frames[i].setClosed(true);
                    } catch (PropertyVetoException e) {
                        LOG.error(".buttonPressed(...): ", e);
                    }
                }
                USW800Frame.getInstance().repaint();
            }
        };

        // bDetect becomes true as soon as any unit of any composition reports isDirty. The scan
        // stops at the first hit, so later units are not asked.
        boolean bDetect = false;

        final Iterable<Composition> compositionList = compositionController.getCompositions();
        for (Composition composition : compositionList) {
            if (!bDetect) {
                Iterator<CompositionUnit> iterator = composition.getUnitMap().values().iterator();
                while ((!bDetect) && iterator.hasNext()) {
                    CompositionUnit next = iterator.next();
                    final AbstractChannelUnitController unitType = next.getUnitType();
                    bDetect = unitType.isDirty();
                }
            }
        }
        // The frame count read here decides below whether any question is shown.
        JInternalFrame frames[] = USW800Frame.getInstance().getDesktop().getAllFrames();
        // Neither dirty nor forced: units close their frames with NO_OPTION and no question is
        // asked, and the last unit of each composition receives the frame-closing callback.
        if ((!bDetect) && (!force)) {
            boolean bModified = false;
            for (Composition composition : compositionList) {
                Iterator<CompositionUnit> iterator = composition.getUnitMap().values().iterator();
                while (iterator.hasNext()) {
                    CompositionUnit next = iterator.next();
                    final AbstractChannelUnitController unitType = next.getUnitType();
                    // hasNext after next tells whether this unit is the last in its composition's
                    // unit map. Example: units A, B and C receive null, null and the callback.
                    if (iterator.hasNext()) {
                        unitType.closeFrame(JOptionPane.NO_OPTION, null);
                    } else {
                        unitType.closeFrame(JOptionPane.NO_OPTION, callback);
                        bModified = true;
                    }
                }
            }
            // With no units anywhere, no unit received the callback, so it is run here directly to
            // clear the desktop.
            if (!bModified) {
                callback.resultChosen(0);
            }
        } else {
            // Receives the button from the question sheets, or NO_OPTION directly. Button 2,
            // JOptionPane.CANCEL_OPTION, stops everything. Any other button is passed to every
            // unit's closeFrame on the event thread, and a forced call then switches the system
            // file with null.
            final SheetFrame.SheetCallback resultCallback = new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(final int buttonPressed) {
                    if (buttonPressed == 2) {
                        return;
                    } else {
                        Runnable task = new Runnable() {

                            @Override
                            public void run() {
                                SwingDispatcher.dispatch(new Runnable() {

                                    @Override
                                    public void run() {
                                        boolean bModified = false;
                                        for (Composition composition : compositionList) {
                                            Iterator<CompositionUnit> iterator = composition.getUnitMap().values().iterator();
                                            while (iterator.hasNext()) {
                                                CompositionUnit next = iterator.next();
                                                final AbstractChannelUnitController carrierSelect = next.getUnitType();
                                                if (iterator.hasNext()) {
                                                    carrierSelect.closeFrame(buttonPressed, null);
                                                } else {
                                                    carrierSelect.closeFrame(buttonPressed, callback);
                                                    bModified = true;
                                                }
                                            }
                                        }
                                        if (!bModified) {
                                            callback.resultChosen(0);
                                        }
                                        if (force) {
                                            switchSystemFile((File) null);
                                        }
                                    }
                                });
                            }
                        };
                        USW800Application.getInstance().dispatch(task);
                    }
                }
            };
            // With no frames open, or with confirm false, no question is asked and NO_OPTION is
            // used. A dirty unit leads to a yes/no/cancel question with the first message;
            // otherwise, which here means a forced call, a yes/no question with the second message
            // is shown.
            if ((frames.length > 0) && confirm) {
                if (bDetect) {
                    final JOptionPane pane = new JOptionPane(sheetCloseMessage1, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                    USW800Frame.getInstance().showOptionSheet(pane, resultCallback);
                } else {
                    SheetFrame.SheetCallback callback2 = new SheetFrame.SheetCallback() {

                        @Override
                        public void resultChosen(int buttonPressed) {
                            // A No on the clean-state question becomes CANCEL_OPTION, so it aborts
                            // instead of closing. Example: No gives 1, which is mapped to 2, and
                            // resultCallback returns; Yes gives 0, the frames close, and a forced
                            // call switches the file.
                            if (buttonPressed == JOptionPane.NO_OPTION) {
                                resultCallback.resultChosen(JOptionPane.CANCEL_OPTION);
                            } else {
                                resultCallback.resultChosen(buttonPressed);
                            }
                        }
                    };
                    final JOptionPane pane = new JOptionPane(sheetCloseMessage2, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                    USW800Frame.getInstance().showOptionSheet(pane, callback2);
                }
            } else {
                resultCallback.resultChosen(JOptionPane.NO_OPTION);
            }

        }
    }

    /**
     * force is always true here, so switchSystemFile(null) follows once the frames close. The
     * argument decides only whether the user is asked when frames are open, using the dirty or
     * clean text from the update bundle.
     */
    private void confirmUpdateOpen(boolean silentNoUpdate) {

        closeFramesWithConfirm(true, silentNoUpdate, updateResources.getString("update.open.dialogmesssage.dirty"),
                updateResources.getString("update.open.dialogmesssage.clean"));
    }

    /**
     * Builds the UFOMINI carrier choice from the carrier types that CarrierTypeManager returns for
     * the product numbers of all compositions, skipping null keys. The TreeSet sorts by
     * description and treats equal descriptions as one entry, so of two types with the same
     * description only the first added is listed.
     */
    private UfoMiniTypeSelectionDialog createCarrierSelectionDialog() {
        List<ProductNumber> productNumbers = new LinkedList<>();
        for (Composition composition : compositionController.getCompositions()) {
            ProductNumber key = composition.getProductNumber(false);
            if (key != null) {
                productNumbers.add(key);
            }
        }
        Collection<CarrierTypeManager.CarrierType2> carrierTypes = CarrierTypeManager.getInstance().getCarrierTypesFor(productNumbers);
        // A raw Comparator, so compare casts both arguments; an element of another type would
        // raise ClassCastException.
        SortedSet<CarrierTypeManager.CarrierType2> carrierTypeSet = new TreeSet<>(new Comparator() {

            public int compareTypes(final CarrierTypeManager.CarrierType2 lhs, final CarrierTypeManager.CarrierType2 rhs) {
                return lhs.getDescription().compareTo(rhs.getDescription());
            }

            @Override
            public int compare(final Object lhs, final Object rhs) {
                return compareTypes((CarrierTypeManager.CarrierType2) lhs, (CarrierTypeManager.CarrierType2) rhs);
            }
        });
        carrierTypeSet.addAll(carrierTypes);
        return new UfoMiniTypeSelectionDialog(carrierTypeSet);
    }

    /**
     * Same split as activateAddon: the progress dialog is set up on the calling thread, and
     * NitLcnManager.deactivate is dispatched with the handler.
     */
    private void deactivateAddon(final DeliveryType deliveryType) {
        final LevelControl control = startNitProgress(false);
        Runnable task = new Runnable() {

            @Override
            public void run() {
                NitLcnManager.deactivate(deliveryType, control);
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    private void deactivatePlainNit() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                NitDeactivator.deactivate(null);
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * Builds a three-line message: the first text, the path, the second text. The option type -1
     * is JOptionPane.DEFAULT_OPTION, and no callback is given, so nothing follows the sheet.
     */
    public void showInvalidFileError(String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(usw800Resources.getString("fileInvalid.text1"));
        sb.append('\n');
        sb.append(fileName);
        sb.append('\n');
        sb.append(usw800Resources.getString("fileInvalid.text2"));
        USW800Frame.getInstance().showOptionSheet(new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE, -1), null);
    }

    /**
     * Shown when Desktop.open or browse throws for help or the EULA. The busy cursor is hidden
     * before the sheet appears; the callers' finally blocks hide it again.
     */
    private void showAdobeMissingError() {
        BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
        StringBuilder sb = new StringBuilder();
        sb.append(usw800Resources.getString("adobe.missing1"));
        sb.append("\n\n");
        sb.append(usw800Resources.getString("adobe.missing2"));
        sb.append('\n');
        sb.append(usw800Resources.getString("adobe.missing3"));
        JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE);
        USW800Frame.getInstance().showOptionSheet(pane, null);
    }

    @Override
    public void showFileNotFoundError(String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(usw800Resources.getString("fileNotExists.text1"));
        sb.append('\n');
        sb.append(fileName);
        sb.append('\n');
        sb.append(usw800Resources.getString("fileNotExists.text2"));
        USW800Frame.getInstance().showOptionSheet(new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE, -1), null);
    }

    /**
     * Shown when the platform's Desktop does not support the action needed to open the document;
     * it also hides the busy cursor before showing the sheet.
     */
    private void showExternalProgramError() {
        BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
        StringBuilder sb = new StringBuilder();
        sb.append(usw800Resources.getString("external.program.notsupported"));
        JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE);
        USW800Frame.getInstance().showOptionSheet(pane, null);
    }

    protected ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * Copies the EULA from the resource doc/<EULA.file> into the doc path, replacing any earlier
     * copy, so that Desktop.open can open it as a plain file. A failed copy is only logged, and
     * the target path is still returned.
     */
    private File getEulaFile() {
        StringBuilder sb = new StringBuilder();
        sb.append("doc/");
        sb.append(usw800Resources.getString("EULA.file"));
        final Resource resource = (new PathMatchingResourcePatternResolver()).getResource(sb.toString());
        final Path file = Paths.get(systemInfo.getDocPath().toString(), usw800Resources.getString("EULA.file"));
        try (InputStream in = resource.getInputStream()) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOG.error("ApplicationMenuController.getCurrentEULAFile(...): ", e);
        }
        try {
            return file.toFile();
        } catch (Exception e1) {
            LOG.error("ApplicationMenuController.getCurrentEULAFile(...): ", e1);
        }
        return null;
    }

    /**
     * The file name is chosen in the order nano, mini, then the default name. The resource under
     * doc/ is copied to the doc path in the same way as the EULA.
     */
    private File getHelpFile() {
        StringBuilder sb = new StringBuilder();
        String fileName;
        sb.append("doc/");
        if (systemInfo.isUfoNano()) {
            fileName = usw800Resources.getString("help.file.nano");
            sb.append(fileName);
        } else if (systemInfo.isUfoMini()) {
            fileName = usw800Resources.getString("help.file.mini");
            sb.append(fileName);
        } else {
            fileName = usw800Resources.getString("help.file");
            sb.append(fileName);
        }
        final Resource resource = (new PathMatchingResourcePatternResolver()).getResource(sb.toString());
        final Path file = Paths.get(systemInfo.getDocPath().toString(), fileName);
        try (InputStream in = resource.getInputStream()) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOG.error("ApplicationMenuController.getCurrentHelpFile(...): ", e);
        }
        try {
            return file.toFile();
        } catch (Exception e1) {
            LOG.error("ApplicationMenuController.getCurrentHelpFile(...): ", e1);
        }
        return null;
    }

    /**
     * Chooses the help URL in the same nano, mini, default order. A malformed string is logged and
     * yields null, after which showHelp does nothing more.
     */
    private URL getHelpUrl() {
        try {
            if (systemInfo.isUfoNano()) {
                return new URL(usw800Resources.getString("help.url.nano"));
            } else if (systemInfo.isUfoMini()) {
                return new URL(usw800Resources.getString("help.url.mini"));
            } else {
                return new URL(usw800Resources.getString("help.url"));
            }
        } catch (MalformedURLException e) {
            LOG.error("ApplicationMenuController.getCurrentHelpFileURL(...): ", e);
        }
        return null;
    }

    private Demultiplexer getCommunicationService() {
        return this.communication;
    }

    /**
     * Compares with equals and returns the position, or -1. JMenu.getItem returns null for entries
     * that are not menu items, such as separators, so those are skipped.
     */
    private int indexOfMenuItem(JMenu fileMenu, JMenuItem menuItem) {
        int count = fileMenu.getItemCount();
        for (int i = 0; i < count; ++i) {
            JMenuItem item = fileMenu.getItem(i);
            if (item != null && item.equals(menuItem)) {
                return i;
            }
        }
        return -1;
    }

    @Lookup()
    SystemConfigurationService getNewSystemConfigurationService() {
        return null;
    }

    @Lookup()
    SystemConfigView getOldSystemConfigurationService() {
        return null;
    }

    /**
     * Gets the system event publisher.
     *
     * @return the system event publisher
     */
    @Override
    public ISystemEventPublisher getEventPublisher() {
        return eventPublisher;
    }

    /**
     * Maps a carrier's product model to its delivery type. The first two cases give DVBT, the next
     * three give DVBC, and any other model gives UNKNOWN, so the result is never null.
     */
    @Nonnull
    public DeliveryType toBroadcastType(final ProductNumber carrierType) {
        switch (carrierType.getProductModel()) {
        case UFO83_UFX:
        case UFO83CI_UFX:
            return DeliveryType.DVBT;
        case UFO87_UFX:
        case UFO87CI_UFX:
        case BS5PCI_UFX:
            return DeliveryType.DVBC;
        default:
            return DeliveryType.UNKNOWN;
        }
    }

    @Lookup()
    protected USW800Frame getUSW800FrameService() {
        return null;
    }

    @Override
    public ApplicationMenuView getView() {
        return menuView;
    }

    /**
     * AddFavoriteAction runs as a dispatched task.
     */
    private void addFavorite() {
        Runnable task = new AddFavoriteAction();
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * Bound to the Write item. The task publishes UPLOAD_SYSTEM and notifies the units under a
     * busy cursor, then lets OutputFrequencyGuard show its conflict warning. Only button 0
     * dispatches UploadController.upload; it shows the busy cursor again and does not hide it in
     * this method.
     */
    @Override
    public void uploadSystem() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.UPLOAD_SYSTEM));
                BusyCursor.showBusy(ApplicationMenuController.this.getUSW800FrameService().getRootPane());
                notifyChannelUnits();
                BusyCursor.hideBusy(ApplicationMenuController.this.getUSW800FrameService().getRootPane());
                SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

                    @Override
                    public void resultChosen(final int buttonPressed) {
                        if (buttonPressed == 0) {
                            Runnable task = new Runnable() {

                                @Override
                                public void run() {
                                    BusyCursor.showBusy(ApplicationMenuController.this.getUSW800FrameService().getRootPane());
                                    UploadController.getInstance().upload();
                                }
                            };
                            USW800Application.getInstance().dispatch(task);
                        }
                    }
                };
                OutputFrequencyGuard.getInstance().showConflictWarning(callback);
            }
        };
        USW800Application.getInstance().dispatch(task);
    }

    /**
     * Each call adds another listener to every item, and Swing keeps duplicate listeners, so a
     * second call would run each action twice. bindViewActions also sets the check items from the
     * stored preferences.
     */
    @Override
    public void bindActions() {

        bindFileActions();
        bindSystemActions();
        bindExtrasActions();
        bindViewActions();
        bindSettingsActions();
        bindWindowActions();
        bindHelpActions();
        bindTestActions();
    }

    private void bindExtrasActions() {

        // Create NIT runs launchWizard, activate NIT runs activateNit, and deactivate NIT runs
        // deactivateNit.
        menuView.getCreateNitItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                launchWizard();
            }
        });

        menuView.getActivateNitItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                activateNit();
            }
        });

        menuView.getDeactivateNitItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                deactivateNit();
            }
        });

        // launches the updater application
        menuView.getUpdateItem().addActionListener(new ActionListener() {

            // The main frame is disabled first, so it takes no input while the updater runs.
            // launchApplication gets no arguments and false for waiting, so it returns at once and
            // launcherCallback re-enables the frame later. A failing launch re-enables and raises
            // the frame here instead.
            @Override
            public void actionPerformed(final ActionEvent e) {
                try {
                    USW800Frame.getInstance().setEnabled(false);
                    ApplicationLauncher.launchApplication(UpdateTarget.UPDATER.getCode(), null, false, launcherCallback);
                } catch (Exception ex) {
                    USW800Frame.getInstance().setEnabled(true);
                    USW800Frame.getInstance().toFront();
                    LOG.error(".run(...): ", ex);
                }
            }
        });

        // launches the sat list updater application
        menuView.getSatUpdateItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                try {
                    USW800Frame.getInstance().setEnabled(false);
                    // Same as the updater item, with the sat list updater's id.
                    ApplicationLauncher.launchApplication(UpdateTarget.SATLISTUPDATER.getCode(), null, false, launcherCallback);
                } catch (Exception ex) {
                    USW800Frame.getInstance().setEnabled(true);
                    USW800Frame.getInstance().toFront();
                    LOG.error(".run(...): ", ex);
                }
            }
        });

        // Bound to the module update item, which starts the update path.
        menuView.getModuleUpdateItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // A connection, or any composition, leads straight to de-iconifying the frames and
                // to confirmUpdateOpen(true), which asks before anything open is closed. Otherwise
                // the user is first asked whether to connect.
                if (getCommunicationService().isConnected() || (compositionController.getCompositionCount() != 0)) {
                    restoreAllInternalFrames();
                    confirmUpdateOpen(true);
                } else {
                    final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

                        @Override
                        public void resultChosen(final int buttonPressed) {
                            if (buttonPressed == 0) {
                                Runnable task = new Runnable() {

                                    @Override
                                    public void run() {
                                        // On Yes, the system is closed off the event thread after
                                        // a short pause. If confirmDeviceRead agrees, the connect
                                        // engine starts and the task waits for its thread. Only if
                                        // a connection then exists does the frame step follow,
                                        // silently and on the event thread; otherwise nothing more
                                        // happens.
                                        try {
                                            Thread.sleep(250);
                                        } catch (InterruptedException ex) {
                                            Thread.currentThread().interrupt();
                                        }
                                        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                                        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
                                        guiEnabler.update();

                                        if (USW800Application.getInstance().confirmDeviceRead()) {
                                            USW800Application.getInstance().startConnectEngine(false);
                                            try {
                                                // join waits until the connect engine thread ends,
                                                // then one more second passes before the connection
                                                // is checked.
                                                USW800Application.getInstance().getConnectEngineThread().join();
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex2) {
                                                Thread.currentThread().interrupt();
                                            }
                                        }
                                        Runnable task = new Runnable() {

                                            @Override
                                            public void run() {
                                                restoreAllInternalFrames();
                                                confirmUpdateOpen(false);
                                            }
                                        };
                                        if (getCommunicationService().isConnected()) {
                                            SwingDispatcher.dispatch(task);
                                        }
                                    }
                                };
                                USW800Application.getInstance().dispatch(task);
                            } else {
                                // On No, the frames are restored and closed without a question,
                                // then the forced path switches the system file with null.
                                // Example: with no frames open, resultCallback gets NO_OPTION, the
                                // empty unit loop runs the frame callback with 0, and
                                // switchSystemFile(null) runs.
                                restoreAllInternalFrames();
                                confirmUpdateOpen(false);
                            }
                        }
                    };

                    // The connection question is yes/no; its answer goes to the callback above.
                    final JOptionPane pane = new JOptionPane(updateResources.getString("update.open.dialogmesssage.connect"), JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.YES_NO_OPTION);
                    USW800Frame.getInstance().showOptionSheet(pane, callback);
                }
            }
        });
    }

    private void bindFileActions() {

        // Open runs openFile, Import dispatches openSystemFile off the event thread, and
        // Close runs closeSystem.
        menuView.getOpenItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                openFile();
            }
        });

        // Import is dispatched because openSystemFile asserts that it is not on the event thread.
        menuView.getImportItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        openSystemFile();
                    }
                };
                USW800Application.getInstance().dispatch(task);
            }
        });

        // menu item Save
        menuView.getSaveItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        // Save and Save As share one sequence: SAVE_SYSTEM_TO_XML is published and
                        // the units are notified before SaveController.save runs, with save(false)
                        // for Save and save(true) for Save As. On button 0 the current save file's
                        // path goes to the front of the recent list; this reads getSaveFile, so it
                        // needs a save file to be set once save reports 0.
                        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.SAVE_SYSTEM_TO_XML));
                        notifyChannelUnits();
                        SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

                            @Override
                            public void resultChosen(final int buttonPressed) {
                                if (buttonPressed == 0) {
                                    addRecentFile(SaveController.getInstance().getSaveFile().getAbsolutePath());
                                }
                            }
                        };
                        SaveController.getInstance().save(false, callback);
                    }
                };
                USW800Application.getInstance().dispatch(task);
            }
        });

        // menu item Save As
        menuView.getSaveAsItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.SAVE_SYSTEM_TO_XML));
                        notifyChannelUnits();
                        SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

                            @Override
                            public void resultChosen(final int buttonPressed) {
                                if (buttonPressed == 0) {
                                    addRecentFile(SaveController.getInstance().getSaveFile().getAbsolutePath());
                                }
                            }
                        };
                        SaveController.getInstance().save(true, callback);
                    }
                };
                USW800Application.getInstance().dispatch(task);

            }
        });

        menuView.getCloseItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                closeSystem();
            }
        });

        menuView.getExportItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        // Export follows the same order: event, unit notification, then exportPdf,
                        // with no callback.
                        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.EXPORT_SYSTEM_TO_PDF));
                        notifyChannelUnits();
                        SaveController.getInstance().exportPdf();
                    }
                };
                USW800Application.getInstance().dispatch(task);
            }
        });

        menuView.getPrintItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                printDocument();
            }
        });

        // menu item file history
        for (int i = 0; i < ApplicationMenuController2.getMaxRecentFiles(); i++) {
            // One CloseSystemAction per history slot, bound by index. addRecentFile and removeRecentFile
            // later change only the texts.
            menuView.getHistoryItem(i).addActionListener(new CloseSystemAction(this, i));
        }

        // menu item quit
        menuView.getQuitItem().addActionListener(new ActionListener() {

            // Quit goes straight to the main frame's confirmClose, while the Close item goes
            // through closeSystem and SaveController.confirmClose.
            @Override
            public void actionPerformed(final ActionEvent e) {
                USW800Frame.getInstance().confirmClose();
            }
        });
    }

    private void bindHelpActions() {

        // Help opens help through showHelp, and notes opens the release notes frame.
        menuView.getHelpItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                showHelp();
            }
        });

        menuView.getNotesItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                showReleaseNotes();
            }
        });

        // menu item eula
        menuView.getEulaItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                showEula();
            }
        });

        // menu item support info zip
        menuView.getSupportInfoZipItem().addActionListener(new ActionListener() {

            // The support-info dialog is created and shown directly on the event thread.
            @Override
            public void actionPerformed(final ActionEvent e) {
                SupportInfoZipperDialog dialog = new SupportInfoZipperDialog();
                dialog.setVisible(true);
            }
        });

        // menu item about
        menuView.getAboutItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The dialog's layout is built in a dispatched task under a busy cursor. The
                // cursor is cleared before setVisible, and dispose follows when setVisible
                // returns.
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                        AboutDialog dialog = new AboutDialog();
                        dialog.initLayout();
                        BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                        dialog.setVisible(true);
                        dialog.dispose();
                    }
                };
                USW800Application.getInstance().dispatch(task);
            }
        });
    }

    private void bindSettingsActions() {

        menuView.getPreferencesItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                final PreferencesDialog dialog = PreferencesDialog.getInstance();
                // PreferencesDialog is one shared internal frame. If it is neither shown nor
                // iconified, it is added to the desktop; otherwise it is de-iconified, with a veto
                // ignored, and raised.
                if (!dialog.isVisible() && !dialog.isIcon()) {
                    USW800Frame.getInstance().getDesktop().add(dialog);
                } else {
                    try {
                        dialog.setIcon(false);
                    } catch (PropertyVetoException e1) {
                        // nothing to do
                    }
                    dialog.toFront();
                }
            }
        });

        // menu item system config
        menuView.getSystemConfigItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        // When systemInfo reports isUfoCompactPlus, the service from the first
                        // @Lookup method is opened; otherwise the SystemConfigView from the second
                        // lookup is shown. Both lookups happen inside a dispatched task.
                        if (systemInfo.isUfoCompactPlus()) {
                            getNewSystemConfigurationService().open();
                        } else {
                            getOldSystemConfigurationService().setVisible(true);
                        }
                    }
                };
                USW800Application.getInstance().dispatch(task);
            }
        });

        menuView.getGermanItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The language items only store the suffix and show a message. The static bundles
                // of this class keep their language, so nothing here is relabelled.
                LanguagePrefs.getInstance().setLanguage(LocaleSuffixes.germanSuffix);
                String message = usw800Resources.getString("MessageDialog.text.changeLanguage");
                USW800Frame.getInstance().showOptionSheet(new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, -1), null);
            }
        });

        menuView.getItalianItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                LanguagePrefs.getInstance().setLanguage(LocaleSuffixes.italianSuffix);
                String message = usw800Resources.getString("MessageDialog.text.changeLanguage");
                USW800Frame.getInstance().showOptionSheet(new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, -1), null);
            }
        });

        menuView.getEnglishItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                LanguagePrefs.getInstance().setLanguage(LocaleSuffixes.englishSuffix);
                String message = usw800Resources.getString("MessageDialog.text.changeLanguage");
                USW800Frame.getInstance().showOptionSheet(new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, -1), null);
            }
        });

        menuView.getFrenchItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                LanguagePrefs.getInstance().setLanguage(LocaleSuffixes.frenchSuffix);
                String message = usw800Resources.getString("MessageDialog.text.changeLanguage");
                USW800Frame.getInstance().showOptionSheet(new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, -1), null);
            }
        });

        menuView.getSpanishItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                LanguagePrefs.getInstance().setLanguage(LocaleSuffixes.spanishSuffix);
                String message = usw800Resources.getString("MessageDialog.text.changeLanguage");
                USW800Frame.getInstance().showOptionSheet(new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, -1), null);
            }
        });
    }

    private void bindSystemActions() {

        menuView.getReadItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Read calls reset on the composition controller directly on the event thread,
                // with no confirmation or dispatch.
                compositionController.reset();
            }
        });

        menuView.getWriteItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                uploadSystem();
            }
        });

        // Favorites runs openFavorites, and add favourite runs addFavorite.
        menuView.getFavoritesItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                openFavorites();
            }
        });

        menuView.getFavoritesAddItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                addFavorite();
            }
        });

        // Create base builds a carrier from a picked type on UFOMINI and creates an empty
        // composition on other types.
        menuView.getCreateBaseItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                switch (ApplicationType.getCurrent()) {
                case UFOMINI:
                    createUfoMiniComposition();
                    break;
                default:
                    createComposition();
                    break;
                }
            }
        });

        menuView.getSystemMenu().getPopupMenu().addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                // Each time the System menu opens, the view first updates its items and then adds
                // the recent files.
                menuView.updateSystemMenu();
                menuView.addRecentFiles();
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                // Nothing to do
            }

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
                // Nothing to do
            }
        });
    }

    private void bindTestActions() {

        // menu item debug gui
        menuView.getDebugGuiItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                ComponentInspector.forFrame(USW800Frame.getInstance()).setVisible(true);
            }
        });

        // menu item demo progress
        menuView.getDemoProgressItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // ProgressTestTask runs as a dispatched task.
                ProgressTestTask task = new ProgressTestTask();
                USW800Application.getInstance().dispatch(task);
            }
        });

        // menu item format XML
        menuView.getFormatXmlItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The test frames are placed at the desktop's top-left; the font frame below is
                // also sized to fill the desktop.
                JInternalFrame frame = new XmlFormatterFrame();
                frame.setLocation(0, 0);
                USW800Frame.getInstance().getDesktop().add(frame);
            }
        });

        // menu item OSD Fonts
        menuView.getOsdFontsItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                JInternalFrame frame = new FontSelectorFrame();
                frame.setLocation(0, 0);
                frame.setSize(USW800Frame.getInstance().getDesktop().getWidth(), USW800Frame.getInstance().getDesktop().getHeight());
                USW800Frame.getInstance().getDesktop().add(frame);
            }
        });

        // menu item look and feel
        menuView.getLookAndFeelItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                JInternalFrame frame = new LookAndFeelFrame();
                frame.setLocation(0, 0);
                USW800Frame.getInstance().getDesktop().add(frame);
            }
        });

        // menu item TS Routing Mode
        menuView.getTsRoutingModeItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                JInternalFrame frame = new TsRoutingModeFrame();
                frame.setLocation(0, 0);
                USW800Frame.getInstance().getDesktop().add(frame);
            }
        });

        // menu item commands
        menuView.getUfoCommandsItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                CommandFrame commandFrame = new CommandFrame();
                commandFrame.pack();
                commandFrame.setLocation(0, 0);
                USW800Frame.getInstance().getDesktop().add(commandFrame);
            }
        });

        // menu item out of memory
        menuView.getOutOfMemoryItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        // Test item: a new thread keeps appending boxed integers to a list in an
                        // endless loop, so it ends only when the heap is exhausted and an
                        // OutOfMemoryError is thrown on that thread.
                        List<Integer> numbers = new ArrayList<>();
                        int value = 0;
                        while (true) {
                            numbers.add(++value);
                        }
                    }
                };

                Thread demoOutOfMemoryError = new Thread(task, "OutOfMemoryError-Thread");
                demoOutOfMemoryError.start();
            }
        });
    }

    private void bindViewActions() {

        // menu item verbose navigation
        menuView.getVerboseNavigationItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The listener copies the check state into the preferences. The setSelected call
                // after binding aligns the item with the stored value; setSelected fires no
                // ActionEvent, so that first alignment does not write back.
                boolean isSelected = menuView.getVerboseNavigationItem().isSelected();
                preferences.setVerboseNavTree(isSelected);
            }
        });
        menuView.getVerboseNavigationItem().setSelected(preferences.isVerboseNavTree());

        // menu item verbose siids
        menuView.getSiidsHexItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                boolean isSelected = menuView.getSiidsHexItem().isSelected();
                preferences.setHexEditMode(isSelected);
            }
        });
        // Same pattern for the hex item and hexEditMode.
        menuView.getSiidsHexItem().setSelected(preferences.isHexEditMode());

        // menu item zalbenex look and feel
        menuView.getZalbenexLafItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                boolean isSelected = menuView.getZalbenexLafItem().isSelected();
                // Only the preference is stored and a message shown; this handler changes no look
                // and feel.
                UswPreferences.getInstance().setZalbenexLookAndFeel(isSelected);
                String message = usw800Resources.getString("MessageDialog.text.changeLookAndFeel");
                final JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, -1);
                USW800Frame.getInstance().showOptionSheet(pane, null);
            }
        });
        menuView.getZalbenexLafItem().setSelected(UswPreferences.getInstance().isZalbenexLookAndFeel());

        // menu item frontend overview
        menuView.getFrontendOverviewItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The bean lookup and attach run on a new plain thread, and sizing and showing
                // move to the event thread with invokeLater. A view that is already visible is
                // only brought to the front.
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        final Controller controller = getApplicationContext().getBean(Controller.class);
                        controller.attach();
                        final OverviewFrameSize size = TablePrefs.getInstance().loadFrameSize("Overview_frontend", "frontend_size");
                        EventQueue.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                if (!controller.getView().isVisible()) {
                                    int deskHeight = USW800Frame.getInstance().getDesktop().getHeight();
                                    int deskWidth = USW800Frame.getInstance().getDesktop().getWidth();
                                    if (size != null) {
                                        // dockHeight is the saved distance from the frame's top to
                                        // the bottom of the main window; the frame keeps that
                                        // distance from the desktop bottom, or goes to y 0 if it
                                        // does not fit. Example: desktop 1000 by 700, saved 600 by
                                        // 300 at x 500, y 400, main height 760. The size stays 600
                                        // by 300; x 500 exceeds 400, so x becomes 400; dockHeight
                                        // 360 gives y 340.
                                        int dockHeight = size.getMainHeight() - size.getLocationY();
                                        controller.getView().setSize((deskWidth < size.getWidth()) ? deskWidth : size.getWidth(),
                                                (deskHeight < size.getHeight()) ? deskHeight : size.getHeight());
                                        controller.getView().setLocation((size.getLocationX() > (deskWidth - size.getWidth())) ? Math.max(0, deskWidth - size.getWidth())
                                                : size.getLocationX(), (dockHeight > deskHeight) ? 0 : deskHeight - dockHeight);
                                    } else {
                                        // With no saved size, the frame is 800 by 300 at the
                                        // desktop's bottom-left.
                                        controller.getView().setSize(800, 300);
                                        controller.getView().setLocation(0, deskHeight - controller.getView().getHeight());
                                    }
                                    controller.setShown(true);
                                    USW800Frame.getInstance().getDesktop().add(controller.getView());
                                }
                                controller.getView().toFront();
                            }
                        });
                    }
                };
                Thread thread = new Thread(task);
                thread.start();
            }
        });

        // menu item output overview
        menuView.getOutputOverviewItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        // Works like the frontend overview, with the output controller and its own
                        // stored size; without a saved size the frame sits at x 50 on the desktop
                        // bottom.
                        final de.zalbenex.usw800.gui.overview.outputs.Controller controller = getApplicationContext().getBean(de.zalbenex.usw800.gui.overview.outputs.Controller.class);
                        controller.attach();
                        final OverviewFrameSize size = TablePrefs.getInstance().loadFrameSize("Overview_output", "output_size");
                        EventQueue.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                if (!controller.getView().isVisible()) {
                                    int deskHeight = USW800Frame.getInstance().getDesktop().getHeight();
                                    int deskWidth = USW800Frame.getInstance().getDesktop().getWidth();
                                    if (size != null) {
                                        int dockHeight = size.getMainHeight() - size.getLocationY();
                                        controller.getView().setSize((deskWidth < size.getWidth()) ? deskWidth : size.getWidth(),
                                                (deskHeight < size.getHeight()) ? deskHeight : size.getHeight());
                                        controller.getView().setLocation((size.getLocationX() > (deskWidth - size.getWidth())) ? deskWidth - size.getWidth()
                                                : size.getLocationX(), (dockHeight > deskHeight) ? 0 : deskHeight - dockHeight);
                                    } else {
                                        controller.getView().setSize(800, 300);
                                        controller.getView().setLocation(50, deskHeight - controller.getView().getHeight());
                                    }
                                    controller.setShown(true);
                                    USW800Frame.getInstance().getDesktop().add(controller.getView());
                                }
                                controller.getView().toFront();
                            }
                        });
                    }
                };
                Thread thread = new Thread(task);
                thread.start();
            }
        });
    }

    private void bindWindowActions() {

        // menu item window
        menuView.getWindowMenu().getPopupMenu().addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                // The Window menu's content is refreshed through guiEnabler.refreshMenu just
                // before the menu opens.
                guiEnabler.refreshMenu();
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                // Nothing to do
            }

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
                // Nothing to do
            }
        });

        // menu item close all
        menuView.getCloseAllItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The task goes through dispatch and then back to the event thread, where
                // restoreAllInternalFrames and closeFramesWithConfirm assert that they run.
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        SwingDispatcher.dispatch(new Runnable() {

                            @Override
                            public void run() {
                                // Frames are de-iconified on the event thread before closeAllFrames
                                // closes them.
                                restoreAllInternalFrames();
                                closeAllFrames();
                            }
                        });

                    }
                };
                USW800Application.getInstance().dispatch(task);
            }
        });

        // menu item window list
        menuView.getAllWindowsItem().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The window list dialog is shown directly from the event thread.
                WindowListDialog dialog = new WindowListDialog();
                dialog.setVisible(true);
            }
        });

        // set frame bar
        for (int i = 0; i < ApplicationMenuController2.getMaxWindowItems(); i++) {
            // fillWindowMenu relies on this listener being the first one on each window entry.
            menuView.getWindowHistoryItem(i).addActionListener(new ActivateFrameAction());
        }
    }

    /**
     * Bound to the Favorites item. After confirmClose reports 0, the system is closed and shut
     * down. If openFavorites returns true, the connect engine starts again.
     */
    @Override
    public void openFavorites() {
        final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int buttonPressed) {
                if (buttonPressed == 0) {
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            // In the dispatched task, a 250 ms pause comes first, then the close
                            // events, shutdown and GUI update, and only then is
                            // USW800Application.openFavorites asked.
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e1) {
                            }
                            eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                            eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
                            compositionController.shutdown();
                            guiEnabler.update();

                            if (USW800Application.getInstance().openFavorites()) {
                                USW800Application.getInstance().startConnectEngine(false);
                            }
                        }
                    };
                    USW800Application.getInstance().dispatch(task);
                }
            }
        };
        SaveController.getInstance().confirmClose(callback);
    }

    /**
     * Hands favFile, which may be null, to USW800Application.transferFile in a dispatched task;
     * closeFramesWithConfirm passes null. Carrier observation is stopped first and restarted at
     * the end on both paths. A true result closes and shuts down the system and restarts the
     * connect engine; otherwise the existing compositions' frames are brought to the front.
     */
    public void switchSystemFile(@Nullable final File favFile) {

        Runnable execute = new Runnable() {

            @Override
            public void run() {
                // An interrupt during any pause restores the interrupt flag, and the sequence
                // continues.
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STOPCARRIEROBSERVATIONTHREAD));
                if (USW800Application.getInstance().transferFile(favFile)) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                    eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                    compositionController.shutdown();
                    guiEnabler.update();
                    USW800Application.getInstance().startConnectEngine(false);
                } else {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                    for (Composition composition : compositionController.getCompositions()) {

                        InternalFrameManager.getInstance().bringToFront(composition);
                    }
                }
                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD));
            }
        };
        USW800Application.getInstance().dispatch(execute);
    }

    /**
     * Same sequence as switchSystemFile, with transferResource and a Spring Resource in place of a
     * file.
     */
    @Override
    public void switchSystemResource(final Resource background) {

        Runnable execute = new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STOPCARRIEROBSERVATIONTHREAD));
                if (USW800Application.getInstance().transferResource(background)) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                    eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                    compositionController.shutdown();
                    guiEnabler.update();
                    USW800Application.getInstance().startConnectEngine(false);
                } else {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                    for (Composition composition : compositionController.getCompositions()) {

                        InternalFrameManager.getInstance().bringToFront(composition);
                    }
                }
                eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD));
            }
        };
        USW800Application.getInstance().dispatch(execute);
    }

    @Override
    public void removeRecentFile(String fileName) {
        // The removal counterpart of addRecentFile; a null history counts as empty, and the
        // remaining entries are relabelled from slot 0.
        List<String> fileHistory = UswPreferences.getInstance().getFileHistory();
        if (fileHistory == null) {
            fileHistory = new ArrayList<>();
        }
        fileHistory.remove(fileName);
        UswPreferences.getInstance().setFileHistory(fileHistory);
        for (int i = 0; i < fileHistory.size(); ++i) {
            String name = fileHistory.get(i);
            String title = new File(name).getName();
            menuView.getHistoryItem(i).setText((i + 1) + " " + title);
            menuView.getHistoryItem(i).setToolTipText(name);
            menuView.getHistoryItem(i).setMnemonic(String.valueOf(i + 1).charAt(0));
            menuView.getHistoryItem(i).setIcon(menuResources.getIcon("menuitem.file.history"));
        }

        // Slots past the shortened list are blanked. A blanked slot found in the File menu at a
        // position above 0 is removed, and the tracked item count drops by one. Example with four
        // slots: a,b,c minus b leaves "1 a" and "2 c", and slots 2 and 3 are blanked and taken out
        // if present.
        for (int i = fileHistory.size(); i < ApplicationMenuController2.getMaxRecentFiles(); i++) {
            menuView.getHistoryItem(i).setText("");
            menuView.getHistoryItem(i).setToolTipText("");
            menuView.getHistoryItem(i).setMnemonic(0);
            menuView.getHistoryItem(i).setIcon(null);

            if (indexOfMenuItem(menuView.getFileMenu(), menuView.getHistoryItem(i)) > 0) {
                int count = menuView.getFileMenuItemCount();
                menuView.getFileMenu().remove(menuView.getHistoryItem(i));
                menuView.setFileMenuItemCount(count - 1);
            }
        }
    }

    /**
     * Removes every Window menu entry after the first separator, which takes out what fillWindowMenu
     * added. Without a separator nothing is removed.
     */
    @Override
    public void clearWindowMenu() {
        int count = menuView.getWindowMenu().getMenuComponentCount();
        int separatorIndex = -1;
        for (int i = 0; (separatorIndex < 0) && (i < count); ++i) {
            if (menuView.getWindowMenu().getMenuComponent(i) instanceof JSeparator) {
                separatorIndex = i;
            }
        }
        if (separatorIndex >= 0) {
            // Removing from the end keeps the lower indices valid while the loop runs.
            for (int i = count - 1; i > separatorIndex; --i) {
                menuView.getWindowMenu().remove(i);
            }
        }
    }

    /**
     * Must run on the event thread. It de-iconifies every desktop frame, logging a veto and
     * carrying on with the rest.
     */
    private void restoreAllInternalFrames() {
        AssertUtil.assertTrue(EventQueue.isDispatchThread());

        JInternalFrame[] frames = USW800Frame.getInstance().getDesktop().getAllFrames();
        if (frames != null) {

            for (int i = 0; i < frames.length; i++) {
                try {
                    frames[i].setIcon(false);
                } catch (PropertyVetoException e) {
                    LOG.warn("ApplicationMenuController.restoreAllInternalFrames(): Unable to restore frame: " + frames[i]);
                }
            }
        }
    }

    /**
     * Calls notifyChannelUnits on the unit type of each unit in each composition. A null or empty
     * composition list does nothing, and units without a unit type are skipped. Runs before save,
     * export, print, upload and the legacy NIT wizard.
     */
    @Override
    public void notifyChannelUnits() {
        Iterable<Composition> compositionList = compositionController.getCompositions();
        if ((compositionList != null) && (compositionList.iterator().hasNext())) {
            for (Composition composition : compositionList) {
                for (CompositionUnit compositionUnit : (Collection<CompositionUnit>) composition.getUnitMap().values()) {
                    final AbstractChannelUnitController unitType = compositionUnit.getUnitType();
                    if (unitType != null) {
                        unitType.notifyChannelUnits();
                    }
                }
            }
        }
    }

    /**
     * Called by Spring with the owning context; getApplicationContext hands it to the overview
     * handlers.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Each setter here enables one fixed item. setAddFavoriteEnabled drives the add-favourite item, and
     * the setters below are paired the same fixed way.
     */
    @Override
    public void setAddFavoriteEnabled(boolean enabled) {
        menuView.getFavoritesAddItem().setEnabled(enabled);
    }

    @Override
    public void setSatUpdateEnabled(boolean enabled) {
        menuView.getSatUpdateItem().setEnabled(enabled);
    }

    @Override
    public void setUpdateEnabled(boolean enabled) {
        menuView.getUpdateItem().setEnabled(enabled);
    }

    @Override
    public void setSiidsHexEnabled(boolean enabled) {
        menuView.getSiidsHexItem().setEnabled(enabled);
    }

    @Override
    public void setFavoritesEnabled(boolean enabled) {
        menuView.getFavoritesItem().setEnabled(enabled);
    }

    @Override
    public void setCreateBaseEnabled(boolean enabled) {
        menuView.getCreateBaseItem().setEnabled(enabled);
    }

    @Override
    public void setReadEnabled(boolean enabled) {
        menuView.getReadItem().setEnabled(enabled);
    }

    @Override
    public void setWriteEnabled(boolean enabled) {
        menuView.getWriteItem().setEnabled(enabled);
    }

    @Override
    public void setCloseEnabled(boolean enabled) {
        menuView.getCloseItem().setEnabled(enabled);
    }

    @Override
    public void setExportEnabled(boolean enabled) {
        menuView.getExportItem().setEnabled(enabled);
    }

    /**
     * Every history slot up to getMaxRecentFiles is switched, whether or not it is currently in
     * the File menu; null items are skipped.
     */
    @Override
    public void setHistoryEnabled(boolean enabled) {
        for (int i = 0; i < ApplicationMenuController2.getMaxRecentFiles(); i++) {
            JMenuItem item = menuView.getHistoryItem(i);
            if (item != null) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setImportEnabled(boolean enabled) {
        menuView.getImportItem().setEnabled(enabled);
        // Outside UFOCOMPACTPLUS the Import item is also hidden whenever it is disabled. On
        // UFOCOMPACTPLUS it stays visible.
        if (!ApplicationType.getCurrent().equals(ApplicationType.UFOCOMPACTPLUS)) {
            menuView.getImportItem().setVisible(enabled);
        }
    }

    @Override
    public void setOpenEnabled(boolean enabled) {
        menuView.getOpenItem().setEnabled(enabled);
    }

    @Override
    public void setPrintEnabled(boolean enabled) {
        menuView.getPrintItem().setEnabled(enabled);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        menuView.getSaveItem().setEnabled(enabled);
    }

    @Override
    public void setSaveAsEnabled(boolean enabled) {
        menuView.getSaveAsItem().setEnabled(enabled);
    }

    @Override
    public void setCreateNitEnabled(boolean enabled) {
        menuView.getCreateNitItem().setEnabled(enabled);
    }

    @Override
    public void setDeactivateNitEnabled(boolean enabled) {
        menuView.getDeactivateNitItem().setEnabled(enabled);
    }

    @Override
    public void setActivateNitEnabled(boolean enabled) {
        menuView.getActivateNitItem().setEnabled(enabled);
    }

    @Override
    public void setSystemConfigEnabled(boolean enabled) {
        menuView.getSystemConfigItem().setEnabled(enabled);
    }

    @Override
    public void setVerboseNavigationEnabled(boolean enabled) {
        menuView.getVerboseNavigationItem().setEnabled(enabled);
    }

    @Override
    public void setAllWindowsEnabled(boolean enabled) {
        menuView.getAllWindowsItem().setEnabled(enabled);
    }

    @Override
    public void setCloseAllEnabled(boolean enabled) {
        menuView.getCloseAllItem().setEnabled(enabled);
    }

    @Override
    public void setModuleUpdateEnabled(boolean enabled) {
        menuView.getModuleUpdateItem().setEnabled(enabled);
    }

    /**
     * Sets only the create-base item's label; the item's action is chosen by application type, not
     * by this text.
     */
    @Override
    public void setCreateBaseText(String title) {
        menuView.getCreateBaseItem().setText(title);
    }

    /**
     * Bound to the EULA item. The busy cursor is hidden in finally, also after the early return
     * for an unsupported OPEN action. A null file leaves nothing but the cursor change, and an
     * IOException from open shows the showAdobeMissingError sheet.
     */
    public void showEula() {
        BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
        try {
            final File file = getEulaFile();
            if (file != null) {
                if (!Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                    showExternalProgramError();
                    return;
                }
                try {
                    Desktop.getDesktop().open(file);
                } catch (IOException e) {
                    LOG.error("ApplicationMenuController.showHelp(...): ", e);
                    showAdobeMissingError();
                }
            }
        } finally {
            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
        }
    }

    /**
     * The source depends on the theme: the default theme copies and opens a local help file, a
     * derivative theme browses the help URL, and any other theme does nothing. The error handling
     * matches showEula, with a URISyntaxException treated like an IOException.
     */
    @Override
    public void showHelp() {
        BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
        try {
            if (systemInfo.isDefaultTheme()) {
                final File file = getHelpFile();
                if (file != null) {
                    if (!Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                        showExternalProgramError();
                        return;
                    }
                    try {
                        Desktop.getDesktop().open(file);
                    } catch (IOException e) {
                        LOG.error("ApplicationMenuController.showHelp(...): ", e);
                        showAdobeMissingError();
                    }
                }
            } else if (systemInfo.isDerivativeTheme()) {
                final URL url = getHelpUrl();
                if (url != null) {
                    if (!Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                        showExternalProgramError();
                        return;
                    }
                    try {
                        Desktop.getDesktop().browse(url.toURI());
                    } catch (IOException e) {
                        LOG.error("ApplicationMenuController.showHelp(...): ", e);
                        showAdobeMissingError();
                    } catch (URISyntaxException e) {
                        LOG.error("ApplicationMenuController.showHelp(...): ", e);
                        showAdobeMissingError();
                    }
                }
            }
        } finally {
            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
        }
    }

    /**
     * The units are notified before the legacy wizard opens.
     */
    private void runLegacyNitWizard() {
        notifyChannelUnits();
        NitWizard.getInstance().openWizard();
    }

    private void runUfoMiniWizard() {
        // only the first composition is taken into account
        Iterator<Composition> iterator = compositionController.getCompositions().iterator();
        if (iterator.hasNext()) {
            ProductNumber productNumber = iterator.next().getProductNumber(false);
            if (productNumber != null) {
                // The wizard gets the first composition's delivery type, the PRO variant, the
                // current hex edit setting and the event publisher, and restartCarrierObservation
                // is called on it.
                new WizardController2(toBroadcastType(productNumber), WizardController2.Variant.PRO, preferences.isHexEditMode(), getEventPublisher())
                        .restartCarrierObservation();
            }
        }
    }

    /**
     * Three cases. With an LCN module, or with no carrier ids in SystemValueController, the user
     * is asked whether to open the legacy wizard, and Yes queues it on the event thread with
     * invokeLater. Otherwise WizardSelectorDialog receives the counts of DVBT and DVBC modules
     * from findModules, and the chosen type starts a PRO wizard; any other choice does nothing.
     */
    private void showNitWizardPrompt() {
        if (NitLcnManager.hasLcnModule()) {
            String message = nitResources.getString("oldmodule.showlegacynitlcnwizard");
            JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(int resultId) {
                    if (resultId == JOptionPane.YES_OPTION) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                runLegacyNitWizard();
                            }
                        });
                    }
                }
            });
        } else if (!SystemValueController.getInstance().getCarrierIds().iterator().hasNext()) {
            String message = nitResources.getString("nocarrier.showlegacynitlcnwizard");
            JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(int resultId) {
                    if (resultId == JOptionPane.YES_OPTION) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                runLegacyNitWizard();
                            }
                        });
                    }
                }
            });
        } else {
            final WizardSelectorDialog dialog = new WizardSelectorDialog(NitLcnManager.findModules(DeliveryType.DVBT, true).size(),
                    NitLcnManager.findModules(DeliveryType.DVBC, true).size());
            switch (dialog.choose()) {
            case DVBC:
                new WizardController2(DeliveryType.DVBC, WizardController2.Variant.PRO, preferences.isHexEditMode(), getEventPublisher())
                        .restartCarrierObservation();
                break;
            case DVBT:
                new WizardController2(DeliveryType.DVBT, WizardController2.Variant.PRO, preferences.isHexEditMode(), getEventPublisher())
                        .restartCarrierObservation();
                break;
            default:
                break;
            }
        }
    }

    /**
     * The release notes open as an internal frame covering the whole desktop from its top-left.
     */
    private void showReleaseNotes() {
        JInternalFrame frame = new ReleaseNotesFrame();
        frame.setLocation(0, 0);
        frame.setSize(USW800Frame.getInstance().getDesktop().getWidth(), USW800Frame.getInstance().getDesktop().getHeight());
        USW800Frame.getInstance().getDesktop().add(frame);
    }

}

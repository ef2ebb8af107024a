/*
 * Runs a modal dialog with two tables: demultiplexers found on the network (masterModel) and
 * devices used before (slaveModel, filled from the frame's last devices). The user picks one, and
 * its host, port, netmask, serial and product number are copied into USW800Frame. getInstance
 * creates one shared controller, which is also the DiscoveryListener. setDialogVisible(true)
 * builds the dialog on first show, attaches listeners, refills the tables, starts one or two
 * DemuxDiscoverer instances under discoveryLock, then shows the dialog. Discovery callbacks arrive
 * off the Swing thread, and every table change is posted back with SwingDispatcher.invokeLater.
 * Hiding stops discovery and the scheduler, detaches listeners, and waits up to 15 seconds for the
 * Demultiplexer bean to report disconnected before the dialog disappears.
 */
package de.zalbenex.usw800.gui.demux;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.discovery.DemuxDiscoverer;
import de.zalbenex.usw800.comm.discovery.DiscoveryListener;
import de.zalbenex.usw800.comm.discovery.DnsDiscoveryThread;
import de.zalbenex.usw800.comm.discovery.ServiceNameParser;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.constants.ServiceStrings;
import de.zalbenex.usw800.gui.demuxdiscovery.task.DemultiplexerListener;
import de.zalbenex.usw800.gui.demuxdiscovery.task.SwitchLedOnTask;
import de.zalbenex.usw800.gui.favorite.FavoriteManagementController;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.TaskScheduler;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.NetworkInterface;
import java.util.List;

import javax.jmdns.ServiceInfo;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Controller class for the DemuxDiscoveryDialog. This class also takes care of discovery by using DemuxDiscoverer
 * instances.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class DemuxDiscoveryController implements DiscoveryListener
{
    /**
     * Serializes creating and starting the discoverers, shared by the refresh worker thread and
     * setDialogVisible, so a refresh and a show cannot build two sets at once.
     */
    private static final Object discoveryLock = new Object();

    /**
     * The single controller, created lazily by getInstance while holding instanceLock.
     */
    private static DemuxDiscoveryController instance;

    private static final Object instanceLock = new Object();

    private static final Logger logger = Logger.getLogger(DemuxDiscoveryController.class);

    /**
     * Each listener field keeps the exact object attached in createListeners so removeListeners
     * can detach that same object later; all are null between a close and the next show.
     */
    private ActionListener addEntryListener;

    /**
     * True after a show or Cancel, false after a device is chosen with OK; the favorites button
     * overwrites it with what FavoriteManagementController reports.
     */
    private boolean active = true;

    private ActionListener cancelListener;

    /**
     * The last three columns of the discovered table, kept as objects so expert mode can add them
     * back to the column model after they were removed.
     */
    private TableColumn[] masterColumns;

    /**
     * Rows found by discovery, cleared on each show and each refresh; it stays null until the
     * first show, which serviceDiscovered checks before handling anything.
     */
    private DemuxDiscoveryTableModel masterModel;

    private ListSelectionListener masterSelectionListener;

    private TableColumn[] slaveColumns;

    /**
     * Rows taken from the frame's last devices; the remove button deletes from it and from the
     * saved list together.
     */
    private DemuxDiscoveryTableModel slaveModel;

    private ListSelectionListener slaveSelectionListener;

    private MouseListener doubleClickListener;

    private ActionListener deleteListener;

    private ActionListener expertModeListener;

    private ActionListener identifyListener;

    private ActionListener pinListener;

    private ActionListener selectListener;

    private ActionListener selectTableListener;

    /**
     * Written only from runnables on the Swing thread, and read only on the Swing thread.
     */
    private boolean selectionSyncing = false;

    private ActionListener refreshListener;

    private ActionListener settingsListener;

    /**
     * Null until the first show, then built once and reused for every later show.
     */
    private DemuxDiscoveryDialog dialog;

    /**
     * Applied to the dialog only when it is built and only if non-null.
     */
    private String title;

    /**
     * Discoverer with id 0; it alone drives the progress bar, and onEnd(0) sets this field back to
     * null.
     */
    private DemuxDiscoverer ufxDiscoverer;

    /**
     * Discoverer with id 1, created only when the application type is not UFOMINI; onEnd with any
     * id other than 0 sets it to null.
     */
    private DemuxDiscoverer ocpDiscoverer;

    /**
     * Created on the first identify request and shared by later ones until stopScheduler cancels
     * it and drops it.
     */
    private TaskScheduler scheduler;

    /**
     * Private so only getInstance creates the object; the dialog and models are built on the first
     * show, not here.
     */
    private DemuxDiscoveryController()
    {

    }

    /**
     * Builds every listener and attaches it to its control. The dialog and both models must
     * already exist. setDialogVisible calls this on each show, and removeListeners undoes it on
     * each hide, so the two must list the same pairs or listeners pile up over repeated shows.
     */
    private void createListeners()
    {
        // Identify sends a SwitchLedOnTask for the selected device through the scheduler; the same
        // listener serves the identify buttons of both tables.
        this.identifyListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // These are final because the worker runnable and the nested change callback read
                // them after this method returns.
                final boolean fromMaster;
                final int row;
                final DemultiplexerSettings settings;

                // A selection in the discovered table wins; only when it has none is the history
                // table used. In the first branch row is already a model index, while in the
                // history branch row stays a view index and is converted only for the lookup.
                if (DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRowCount() > 0)
                {
                    fromMaster = true;
                    row = DemuxDiscoveryController.this.dialog.getDiscoveredTable().convertRowIndexToModel(
                            DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRow());
                    settings = DemuxDiscoveryController.this.masterModel.getDemultiplexer(row);
                } else
                {
                    fromMaster = false;
                    row = DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRow();
                    settings =
                            DemuxDiscoveryController.this.slaveModel.getDemultiplexer(DemuxDiscoveryController.this.dialog
                                    .getHistoryTable().convertRowIndexToModel(row));
                }

                // Runs on its own thread so creating the scheduler and enqueueing the task never
                // hold up the Swing thread.
                Runnable switchRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only a device from the discovered table gets a listener; for a history
                        // row the task gets null, so changes it reports are not written back to
                        // either table.
                        DemultiplexerListener demuxListener = null;

                        if (fromMaster)
                        {
                            demuxListener = new DemultiplexerListener()
                            {
                                // Nothing needs redrawing here, so this callback does nothing.
                                @Override
                                public void refresh()
                                {

                                }

                                // This can be called off the Swing thread, so the model update and
                                // reselection are posted back to it.
                                @Override
                                public void demultiplexerChanged(final DemultiplexerSettings settings)
                                {
                                    SwingDispatcher.invokeLater(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (fromMaster)
                                            {
                                                // The model row was captured at click time.
                                                // setDemultiplexer returns the
                                                // model row, and that is mapped back to a view row
                                                // so the changed entry stays selected even if
                                                // sorting moved it.
                                                int modelRow =
                                                        DemuxDiscoveryController.this.masterModel.setDemultiplexer(
                                                                row, settings);
                                                int viewRow =
                                                        DemuxDiscoveryController.this.dialog.getDiscoveredTable()
                                                        .convertRowIndexToView(modelRow);
                                                // Column widths are recomputed because the changed
                                                // settings may hold longer cell text than before.
                                                DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();
                                                DemuxDiscoveryController.this.dialog.getDiscoveredTable()
                                                        .getSelectionModel().setSelectionInterval(viewRow, viewRow);
                                            }
                                        }
                                    });
                                }
                            };
                        }

                        BaseTask task = new SwitchLedOnTask(settings, demuxListener);
                        task.setBusyCursor(true);

                        // Locking on the controller keeps two identify threads from each creating
                        // a scheduler; a new scheduler is started before its first task is queued,
                        // and it uses the dialog's root pane.
                        synchronized (DemuxDiscoveryController.this)
                        {
                            if (DemuxDiscoveryController.this.scheduler == null)
                            {
                                DemuxDiscoveryController.this.scheduler =
                                        new TaskScheduler(DemuxDiscoveryController.this.dialog.getRootPane(),
                                                "Temporary connection task scheduler thread.");
                                DemuxDiscoveryController.this.scheduler.start();
                            }

                            DemuxDiscoveryController.this.scheduler.enqueue(task);
                        }
                    }
                };

                (new Thread(switchRunnable, "Identify Demultiplexer Thread")).start();
            }
        };
        this.dialog.getIdentifyButton().addActionListener(this.identifyListener);
        this.dialog.getHistoryIdentifyButton().addActionListener(this.identifyListener);

        // Refresh restarts discovery from scratch on a worker thread, since the stop path can
        // sleep for a second.
        this.refreshListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Runnable r = new Runnable()
                {
                    @SuppressFBWarnings("SWL_SLEEP_WITH_LOCK_HELD")
                    @Override
                    public void run()
                    {
                        synchronized (discoveryLock)
                        {
                            // onEnd nulls the fields of finished discoverers, so the stop and the
                            // 1000 ms pause happen only when a discoverer is still known; an
                            // interrupt just ends the pause early.
                            if (DemuxDiscoveryController.this.ufxDiscoverer != null
                                    || DemuxDiscoveryController.this.ocpDiscoverer != null)
                            {
                                stopDiscoverers();
                                stopScheduler();

                                try
                                {
                                    Thread.sleep(1000);
                                } catch (InterruptedException ie)
                                {
                                    // Intentionally left empty.
                                }
                            }

                            // Clearing the discovered rows and their selection is posted to the
                            // Swing thread before the new discoverers are started;
                            // updateButtonStates runs because clearing leaves nothing selected.
                            SwingDispatcher.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    DemuxDiscoveryController.this.masterModel.clear();
                                    DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectionModel()
                                            .clearSelection();
                                    DemuxDiscoveryController.this.dialog.updateButtonStates();
                                }
                            });

                            // One filter object is passed to every discoverer created in this
                            // pass.
                            DnsDiscoveryThread.ServiceFilter filter = DnsDiscoveryThread.createFilter();

                            // UFOMINI uses a single discoverer for ServiceStrings.serviceType with
                            // id 0. Every other type uses two, with ids 0 and 1, and each id
                            // matches the discovererId checked in onStart, onEnd and onProgress.
                            // The scan duration comes from the frame.
                            switch (ApplicationType.getCurrent())
                            {
                            case UFOMINI:
                                DemuxDiscoveryController.this.ufxDiscoverer =
                                        new DemuxDiscoverer(filter, DemuxDiscoveryController.this,
                                                ServiceStrings.serviceType, 0, USW800Frame.getInstance().getServiceScanDuration());
                                break;
                            default:
                                DemuxDiscoveryController.this.ufxDiscoverer =
                                        new DemuxDiscoverer(filter, DemuxDiscoveryController.this, "_ufx800._tcp.local.",
                                                0, USW800Frame.getInstance().getServiceScanDuration());
                                DemuxDiscoveryController.this.ocpDiscoverer =
                                        new DemuxDiscoverer(filter, DemuxDiscoveryController.this, "_ufocp._tcp.local.",
                                                1, USW800Frame.getInstance().getServiceScanDuration());
                                break;
                            }

                            startDiscoverers();
                        }

                    }
                };

                (new Thread(r, "Refresh Demux Discovery Dialog Thread")).start();
            }
        };
        this.dialog.getRefreshButton().addActionListener(this.refreshListener);

        // Adds a device typed into the IP field as a row of the discovered table and selects it;
        // on success the field is cleared, and bad input turns the field red.
        this.addEntryListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String str = DemuxDiscoveryController.this.dialog.getIpField().getText();

                try
                {
                    // Anything that throws while the text is split or the port is built lands in
                    // the catch below and marks the field red.
                    if (InetUtils.AddressStrings.isValidAddress(str))
                    {
                        DemultiplexerSettings settings = new DemultiplexerSettings();

                        // Bracketed form. "[name]:5000" gives host "name" and port "5000", while
                        // "[name]" alone gets port 9320.
                        if (str.startsWith("["))
                        {
                            int indOfClose = str.indexOf(']');
                            // The colon search starts at the closing bracket, so colons inside the
                            // brackets are ignored; a port is taken only when the colon directly
                            // follows the bracket. For "[name]" there is no colon, indOfSC is -1,
                            // and the default port is used.
                            int indOfSC = str.indexOf(':', indOfClose);

                            if (indOfSC == indOfClose + 1)
                            {
                                settings.setHostOrIp(new HostName(str.substring(1, indOfClose)));
                                settings.setPort(new UswPort(str.substring(indOfSC + 1)));
                            } else
                            {
                                settings.setHostOrIp(new HostName(str.substring(1, indOfClose)));
                                settings.setPort(new UswPort(9320));
                            }
                        } else
                        {
                            // Unbracketed form splits at the first colon: "name:5000" gives host
                            // "name" and port "5000". A text with no colon, or one starting with a
                            // colon, is kept whole as the host with port 9320.
                            int indOfSC = str.indexOf(':');

                            if (indOfSC > 0)
                            {
                                settings.setHostOrIp(new HostName(str.substring(0, indOfSC)));
                                settings.setPort(new UswPort(str.substring(indOfSC + 1)));
                            } else
                            {
                                settings.setHostOrIp(new HostName(str));
                                settings.setPort(new UswPort(9320));
                            }
                        }

                        // A manual entry has no netmask, group or known serial; UNKNOWN_SERIAL
                        // also keeps it out of the favorites when the pin button is used.
                        settings.setNetmask(NetMask.EMPTY);
                        settings.setGroupId(new GroupId());
                        settings.setSerial(DemultiplexerSettings.UNKNOWN_SERIAL);
                        settings.setComment("");

                        // The row count before adding is used as the index to select; with two
                        // rows already present, the new entry is selected at index 2.
                        int ind = DemuxDiscoveryController.this.masterModel.getRowCount();

                        DemuxDiscoveryController.this.masterModel.addDemultiplexer(settings);
                        DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();
                        DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectionModel().setSelectionInterval(ind, ind);

                        DemuxDiscoveryController.this.dialog.getIpField().setText("");
                        DemuxDiscoveryController.this.dialog.getIpField().setBackground(Color.WHITE);
                    } else if (str == null || str.length() < 1)
                    {
                        // An empty or null field is not treated as an error; the colour just
                        // resets to white.
                        DemuxDiscoveryController.this.dialog.getIpField().setBackground(Color.WHITE);
                    } else
                    {
                        DemuxDiscoveryController.this.dialog.getIpField().setBackground(Color.RED);
                    }
                } catch (Exception exc)
                {
                    DemuxDiscoveryController.this.dialog.getIpField().setBackground(Color.RED);
                }
            }
        };
        this.dialog.getAddButton().addActionListener(this.addEntryListener);

        // Deleting removes the selected history row from the model and from the frame's saved
        // last-device list, then keeps a nearby row selected.
        this.deleteListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                BusyCursor.showBusy(DemuxDiscoveryController.this.dialog.getRootPane());
                int selectedRowIndex = DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRow();
                DemultiplexerSettings removedSettings =
                        DemuxDiscoveryController.this.slaveModel.removeDemultiplexer(DemuxDiscoveryController.this.dialog
                                .getHistoryTable().convertRowIndexToModel(selectedRowIndex));
                DemuxDiscoveryController.this.dialog.getHistoryTable().setModel(
                        DemuxDiscoveryController.this.slaveModel);
                DemuxDiscoveryController.this.dialog.getHistoryTable().clearSelection();
                DemuxDiscoveryController.this.dialog.getHistoryTable().repaint();

                // The same view index is reselected if it still exists, otherwise the row above
                // it. With three rows and index 2 deleted, two rows remain, 2 is not less than 2,
                // so row 1 is selected; deleting the only row selects nothing.
                if (selectedRowIndex < DemuxDiscoveryController.this.slaveModel.getRowCount())
                {
                    DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectionModel()
                            .setSelectionInterval(selectedRowIndex, selectedRowIndex);
                } else if (selectedRowIndex > 0
                        && selectedRowIndex - 1 < DemuxDiscoveryController.this.slaveModel.getRowCount())
                {
                    DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectionModel()
                            .setSelectionInterval(selectedRowIndex - 1, selectedRowIndex - 1);
                } else
                {
                    // When nothing gets reselected, no selection event fires, so the button states
                    // are refreshed here directly.
                    DemuxDiscoveryController.this.dialog.updateButtonStates();
                }

                // The removed settings object is taken out of the frame's list by equality, and
                // the shortened list is saved.
                List<DemultiplexerSettings> settings = USW800Frame.getInstance().getLastDevices();
                settings.remove(removedSettings);
                USW800Frame.getInstance().saveConnectionSettings(settings);
                BusyCursor.hideBusy(DemuxDiscoveryController.this.dialog.getRootPane());
            }
        };
        this.dialog.getRemoveButton().addActionListener(this.deleteListener);

        // Expert mode shows the IP entry and the three extra columns in both tables, and tells
        // both models to expose all columns.
        this.expertModeListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                boolean showAllColumns = DemuxDiscoveryController.this.dialog.getExpertToggle().isSelected();

                if (showAllColumns)
                {
                    logger.debug("Switching ON expert mode.");
                } else
                {
                    logger.debug("Switching OFF expert mode.");
                }

                DemuxDiscoveryController.this.dialog.setIpEntryVisible(showAllColumns);
                DemuxDiscoveryController.this.masterModel.setShowAllColumns(showAllColumns);
                DemuxDiscoveryController.this.slaveModel.setShowAllColumns(showAllColumns);

                // addColumn appends at the end of the column model, which puts the three columns
                // back where they were, since they were captured as the last three.
                if (showAllColumns)
                {
                    for (int i = 0; i < DemuxDiscoveryController.this.masterColumns.length; i++)
                    {
                        DemuxDiscoveryController.this.dialog.getDiscoveredTable().getColumnModel()
                                .addColumn(DemuxDiscoveryController.this.masterColumns[i]);
                    }

                    for (int i = 0; i < DemuxDiscoveryController.this.slaveColumns.length; i++)
                    {
                        DemuxDiscoveryController.this.dialog.getHistoryTable().getColumnModel()
                                .addColumn(DemuxDiscoveryController.this.slaveColumns[i]);
                    }
                } else
                {
                    for (int i = 0; i < DemuxDiscoveryController.this.masterColumns.length; i++)
                    {
                        DemuxDiscoveryController.this.dialog.getDiscoveredTable().getColumnModel()
                                .removeColumn(DemuxDiscoveryController.this.masterColumns[i]);
                    }

                    for (int i = 0; i < DemuxDiscoveryController.this.slaveColumns.length; i++)
                    {
                        DemuxDiscoveryController.this.dialog.getHistoryTable().getColumnModel()
                                .removeColumn(DemuxDiscoveryController.this.slaveColumns[i]);
                    }
                }

                DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();
                DemuxDiscoveryController.this.dialog.sizeHistoryColumns();
                DemuxDiscoveryController.this.dialog.validate();

            }
        };
        this.dialog.getExpertToggle().addActionListener(this.expertModeListener);

        // Opens the favorites dialog, then reads its getDiscovered result into active; when that
        // is false this dialog is closed as well.
        this.settingsListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                BusyCursor.showBusy(DemuxDiscoveryController.this.dialog.getRootPane());

                try
                {
                    FavoriteManagementController.getInstance().setDialogVisible(true);
                    DemuxDiscoveryController.this.active =
                            FavoriteManagementController.getInstance().getDiscovered();

                    if (!DemuxDiscoveryController.this.active)
                    {
                        setDialogVisible(false);
                    }
                } finally
                {
                    BusyCursor.hideBusy(DemuxDiscoveryController.this.dialog.getRootPane());
                }
            }
        };
        this.dialog.getFromFavoritesButton().addActionListener(this.settingsListener);

        // Pins the selected discovered device as a favorite; nothing happens when no discovered
        // row is selected.
        this.pinListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                BusyCursor.showBusy(DemuxDiscoveryController.this.dialog.getRootPane());

                try
                {

                    if (DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRowCount() > 0)
                    {
                        int row = DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRow();
                        DemultiplexerSettings settings =
                                DemuxDiscoveryController.this.masterModel.getDemultiplexer(DemuxDiscoveryController.this.dialog
                                        .getDiscoveredTable().convertRowIndexToModel(row));

                        // Devices with an unknown serial are never added. Removing before adding
                        // moves an equal entry to the end of the list instead of storing it twice.
                        if (!settings.getSerial().equals(DemultiplexerSettings.UNKNOWN_SERIAL))
                        {
                            List<DemultiplexerSettings> networkHistory =
                                    USW800Frame.getInstance().getFavorites();
                            networkHistory.remove(settings);
                            networkHistory.add(settings);
                            USW800Frame.getInstance().setFavorites(networkHistory);
                        }
                    }

                } finally
                {
                    BusyCursor.hideBusy(DemuxDiscoveryController.this.dialog.getRootPane());
                }
            }
        };
        this.dialog.getAddFavoriteButton().addActionListener(this.pinListener);

        // Same pinning as the discovered-table button, but for the selected history row.
        this.selectTableListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                BusyCursor.showBusy(DemuxDiscoveryController.this.dialog.getRootPane());

                try
                {
                    if (DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRowCount() > 0)
                    {
                        int row = DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRow();
                        DemultiplexerSettings settings =
                                DemuxDiscoveryController.this.slaveModel.getDemultiplexer(DemuxDiscoveryController.this.dialog
                                        .getHistoryTable().convertRowIndexToModel(row));

                        if (!settings.getSerial().equals(DemultiplexerSettings.UNKNOWN_SERIAL))
                        {
                            List<DemultiplexerSettings> networkHistory =
                                    USW800Frame.getInstance().getFavorites();
                            networkHistory.remove(settings);
                            networkHistory.add(settings);
                            USW800Frame.getInstance().setFavorites(networkHistory);
                        }
                    }
                } finally
                {
                    BusyCursor.hideBusy(DemuxDiscoveryController.this.dialog.getRootPane());
                }
            }
        };

        this.dialog.getAddFavoriteHistoryButton().addActionListener(this.selectTableListener);

        // OK, and a double-click, copy the selected device into the frame and close the dialog;
        // the discovered table is preferred when it has a selection.
        this.selectListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                DemultiplexerSettings settings = null;
                boolean fromMaster = true;

                if (DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRowCount() > 0)
                {
                    int row = DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRow();
                    settings =
                            DemuxDiscoveryController.this.masterModel.getDemultiplexer(DemuxDiscoveryController.this.dialog
                                    .getDiscoveredTable().convertRowIndexToModel(row));
                } else
                {
                    int row = DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRow();
                    settings =
                            DemuxDiscoveryController.this.slaveModel.getDemultiplexer(DemuxDiscoveryController.this.dialog
                                    .getHistoryTable().convertRowIndexToModel(row));
                    fromMaster = false;
                }

                USW800Frame.getInstance().setIpAddress(settings.getHostOrIp());
                USW800Frame.getInstance().setPortNumber(settings.getPort());
                USW800Frame.getInstance().setNetmask(settings.getNetmask());

                // UFOMINI copies the product number as is; other types copy it when present and
                // otherwise pass null, typed as ProductNumber.
                switch (ApplicationType.getCurrent())
                {
                case UFOMINI:
                    USW800Frame.getInstance().setSerialNumber(settings.getSerial());
                    USW800Frame.getInstance().setProductNumber(settings.getProductNumber());
                    break;
                default:
                    USW800Frame.getInstance().setSerialNumber(settings.getSerial());
                    if (settings.getProductNumber() != null)
                    {
                        USW800Frame.getInstance().setProductNumber(settings.getProductNumber());
                    } else
                    {
                        USW800Frame.getInstance().setProductNumber((ProductNumber) null);
                    }
                    break;
                }

                logger.debug("Selected demuxer: " + settings.getHostOrIp() + ":" + settings.getPort() + ", "
                        + settings.getNetmask() + ", " + settings.getSerial() + ", discovered: " + fromMaster);

                // Active becomes false before closing, which tells callers through isActive that a
                // device was chosen.
                DemuxDiscoveryController.this.active = false;
                setDialogVisible(false);
            }
        };
        this.dialog.getOkButton().addActionListener(this.selectListener);

        // Cancel closes the dialog with active left true, so callers can tell no device was
        // chosen.
        this.cancelListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                DemuxDiscoveryController.this.active = true;
                setDialogVisible(false);
            }
        };
        this.dialog.getCancelButton().addActionListener(this.cancelListener);

        // Keeps only one table selected: a selection in the discovered table clears the history
        // table on a later Swing event.
        this.masterSelectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (DemuxDiscoveryController.this.selectionSyncing)
                {
                    return;
                }

                // The work is deferred to a later Swing event, and the flag is checked again there
                // because another deferred run may have set it in the meantime.
                SwingDispatcher.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!DemuxDiscoveryController.this.selectionSyncing)
                        {
                            // The flag is set and cleared on the Swing thread around
                            // clearSelection, so the event that clearing fires on the other table
                            // reaches the other listener while the flag is still true, and it
                            // returns.
                            DemuxDiscoveryController.this.selectionSyncing = true;

                            DemuxDiscoveryController.this.dialog.getHistoryTable().clearSelection();
                            DemuxDiscoveryController.this.dialog.updateButtonStates();

                            DemuxDiscoveryController.this.selectionSyncing = false;
                        }
                    }
                });
            }
        };

        this.dialog.getDiscoveredTable().getSelectionModel().addListSelectionListener(this.masterSelectionListener);

        // Mirror of the discovered-table listener: a selection in the history table clears the
        // discovered table.
        this.slaveSelectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (DemuxDiscoveryController.this.selectionSyncing)
                {
                    return;
                }

                SwingDispatcher.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!DemuxDiscoveryController.this.selectionSyncing)
                        {
                            DemuxDiscoveryController.this.selectionSyncing = true;

                            DemuxDiscoveryController.this.dialog.getDiscoveredTable().clearSelection();
                            DemuxDiscoveryController.this.dialog.updateButtonStates();

                            DemuxDiscoveryController.this.selectionSyncing = false;
                        }
                    }
                });
            }
        };

        this.dialog.getHistoryTable().getSelectionModel().addListSelectionListener(this.slaveSelectionListener);

        // A double-click with the left button acts like OK by calling the select listener directly
        // with a null event.
        this.doubleClickListener = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent me)
            {

                if (me.getClickCount() > 1 && me.getButton() == MouseEvent.BUTTON1)
                {
                    DemuxDiscoveryController.this.selectListener.actionPerformed(null);
                }
            }
        };

        this.dialog.getDiscoveredTable().addMouseListener(this.doubleClickListener);
        this.dialog.getHistoryTable().addMouseListener(this.doubleClickListener);
    }

    /**
     * Stops whichever discoverers exist; the fields themselves are not nulled here.
     */
    private void stopDiscoverers()
    {
        if (this.ufxDiscoverer != null)
        {
            this.ufxDiscoverer.stop();
        }

        if (this.ocpDiscoverer != null)
        {
            this.ocpDiscoverer.stop();
        }
    }

    /**
     * Stops the scheduler.
     */
    public void stopScheduler()
    {
        // Cancelling and dropping the scheduler makes the next identify request create and start a
        // fresh one.
        if (this.scheduler != null)
        {
            this.scheduler.cancel();
            this.scheduler = null;
        }
    }

    /**
     * Called when a discoverer finishes. For id 0 it clears ufxDiscoverer and resets the progress
     * bar; any other id only clears ocpDiscoverer. Refresh relies on these nulls to decide whether
     * it must stop anything first.
     */
    @Override
    public void onEnd(int discovererId)
    {
        if (discovererId == 0)
        {
            this.ufxDiscoverer = null;

            if (this.dialog != null)
            {
                SwingDispatcher.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DemuxDiscoveryController.this.dialog.getProgressBar().setValue(0);
                    }
                });
            }
        } else
        {
            this.ocpDiscoverer = null;
        }
    }

    /**
     * Looks up the Demultiplexer bean from the application context on every call; the close path
     * polls it to see whether a connection is still open.
     */
    private Demultiplexer getDemuxService()
    {
        // @format:off
        return ApplicationContextHolder.getInstance()
                .getContext().getBean(Demultiplexer.class);
        // @format:on
    }

    /**
     * Only discoverer 0 resets the progress bar when it starts; other ids are ignored.
     */
    @Override
    public void onStart(int discovererId)
    {
        if (discovererId == 0)
        {
            if (this.dialog != null)
            {
                SwingDispatcher.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DemuxDiscoveryController.this.dialog.getProgressBar().setValue(0);
                    }
                });
            }
        }
    }

    /**
     * Detaches exactly the objects attached in createListeners, then nulls the fields so the next
     * show builds fresh ones.
     */
    private void removeListeners()
    {
        this.dialog.getIdentifyButton().removeActionListener(this.identifyListener);
        this.dialog.getHistoryIdentifyButton().removeActionListener(this.identifyListener);
        this.dialog.getRefreshButton().removeActionListener(this.refreshListener);
        this.dialog.getAddButton().removeActionListener(this.addEntryListener);
        this.dialog.getRemoveButton().removeActionListener(this.deleteListener);
        this.dialog.getExpertToggle().removeActionListener(this.expertModeListener);
        this.dialog.getFromFavoritesButton().removeActionListener(this.settingsListener);
        this.dialog.getAddFavoriteButton().removeActionListener(this.pinListener);
        this.dialog.getAddFavoriteHistoryButton().removeActionListener(this.selectTableListener);
        this.dialog.getOkButton().removeActionListener(this.selectListener);
        this.dialog.getCancelButton().removeActionListener(this.cancelListener);
        this.dialog.getDiscoveredTable().getSelectionModel().removeListSelectionListener(this.masterSelectionListener);
        this.dialog.getHistoryTable().getSelectionModel().removeListSelectionListener(this.slaveSelectionListener);
        this.dialog.getDiscoveredTable().removeMouseListener(this.doubleClickListener);
        this.dialog.getHistoryTable().removeMouseListener(this.doubleClickListener);

        this.identifyListener = null;
        this.refreshListener = null;
        this.addEntryListener = null;
        this.deleteListener = null;
        this.expertModeListener = null;
        this.settingsListener = null;
        this.pinListener = null;
        this.selectTableListener = null;
        this.selectListener = null;
        this.cancelListener = null;
        this.masterSelectionListener = null;
        this.slaveSelectionListener = null;
        this.doubleClickListener = null;
    }

    /**
     * Results are ignored until the first show has built masterModel. UFOMINI sends every service
     * to one handler; otherwise a service whose application is "ufocp" goes to handleDemuxService
     * and all others to handleMasterService.
     */
    @Override
    public void serviceDiscovered(NetworkInterface nif, ServiceInfo info)
    {
        if (this.masterModel != null)
        {
            switch (ApplicationType.getCurrent())
            {
            case UFOMINI:
                handleUfoMiniService(info);
                break;
            default:
                if (info.getApplication().equals("ufocp"))
                {
                    handleDemuxService(info);
                } else
                {
                    handleMasterService(info);
                }
                break;
            }
        }
    }

    /**
     * Adds a service whose name starts with "ufx800master_" to the discovered table as an enabled
     * entry; names starting with "ufx800_" are only logged and skipped, and anything else is
     * logged as unknown.
     */
    private void handleMasterService(ServiceInfo info)
    {
        final String name = info.getName();

        if (name.startsWith("ufx800master_"))
        {
            final DemultiplexerSettings settings = new DemultiplexerSettings();

            settings.setEnabled(true);

            String ip = info.getPropertyString("ip");

            String sec = info.getPropertyString("sec");
            // The device is marked visible only when the "sec" property is exactly "1"; a missing
            // property counts as not visible.
            settings.setVisible(sec != null && "1".equals(sec));

            // The "ip" property holds host and netmask around the first '/': the text before it
            // becomes the host, the text after it becomes the netmask set below.
            int ind = ip.indexOf('/');
            settings.setHostOrIp(new HostName(ip.substring(0, ind)));
            settings.setPort(new UswPort(info.getPort()));

            ServiceNameParser.ServiceNameInfo nameInfo = ServiceNameParser.parseGroupSerial(name);

            // Group and serial come from the service name; a part the parser cannot find becomes a
            // default GroupId or UNKNOWN_SERIAL.
            if (nameInfo.getGroupId() == null)
            {
                settings.setGroupId((new GroupId()));
            } else
            {
                settings.setGroupId((nameInfo.getGroupId()));
            }

            if (nameInfo.getSerialNumber() == null)
            {
                settings.setSerial(DemultiplexerSettings.UNKNOWN_SERIAL);
            } else
            {
                settings.setSerial((nameInfo.getSerialNumber()));
            }

            settings.setComment(info.getPropertyString("comment"));
            settings.setNetmask(new NetMask(ip.substring(ind + 1)));

            logger.info("Found 'MASTER' demultiplexer " + settings.getSerial() + ", group " + settings.getGroupId()
                    + ", " + settings.getHostOrIp() + ":" + settings.getPort() + ", " + settings.getNetmask());

            // Adds the row on the Swing thread and chooses a selection only when the history table
            // has none, so a device the user picked there is not replaced.
            SwingDispatcher.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    int selInd = -1;

                    if (DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRowCount() == 0)
                    {
                        // If the discovered table was empty, the new row 0 is selected; otherwise
                        // the current selection index is re-applied after the add. Index -1,
                        // meaning no selection, is skipped.
                        if (DemuxDiscoveryController.this.masterModel.getRowCount() == 0)
                        {
                            selInd = 0;
                        } else
                        {
                            selInd = DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRow();
                        }
                    }

                    DemuxDiscoveryController.this.masterModel.addDemultiplexer(settings);
                    DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();

                    if (selInd >= 0)
                    {
                        DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectionModel()
                                .setSelectionInterval(selInd, selInd);
                    }
                }
            });
        } else
        {
            if (name.startsWith("ufx800_"))
            {
                logger.debug("Skipped SLAVE: " + info);
            } else
            {
                logger.warn("Unable to identify service type: " + info);
            }
        }
    }

    /**
     * Handles services whose application is "ufocp". Both "ufx800master_" and "ufx800_" names are
     * accepted, and the resulting entries are marked not enabled.
     */
    private void handleDemuxService(ServiceInfo info)
    {
        final String name = info.getName();

        if (name.startsWith("ufx800master_") || name.startsWith("ufx800_"))
        {
            final DemultiplexerSettings settings = new DemultiplexerSettings();

            settings.setEnabled(false);

            // The host is the first address the service reports, and the netmask comes from the
            // "nm" property rather than from an "ip" property.
            settings.setHostOrIp(new HostName(info.getInetAddresses()[0].getHostAddress()));
            settings.setPort(new UswPort(info.getPort()));
            settings.setNetmask(new NetMask(info.getPropertyString("nm")));

            String sec = info.getPropertyString("sec");
            settings.setVisible(sec != null && "1".equals(sec));
            // These entries always get a default group; only the serial is parsed from the name,
            // with UNKNOWN_SERIAL when parsing gives null.
            settings.setGroupId((new GroupId()));
            settings.setComment(info.getPropertyString("comment"));

            SerialNumber serial = ServiceNameParser.parseSerial(name);

            if (serial == null)
            {
                settings.setSerial(DemultiplexerSettings.UNKNOWN_SERIAL);
            } else
            {
                settings.setSerial((serial));
            }

            logger.info("Found demultiplexer " + settings.getSerial() + ", " + settings.getHostOrIp() + ":"
                    + settings.getPort() + ", " + settings.getNetmask());

            // Same selection rule as for master services: keep the user's history selection,
            // otherwise select row 0 of a formerly empty table or re-apply the current index.
            SwingDispatcher.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    int selInd = -1;

                    if (DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRowCount() == 0)
                    {
                        if (DemuxDiscoveryController.this.masterModel.getRowCount() == 0)
                        {
                            selInd = 0;
                        } else
                        {
                            selInd = DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRow();
                        }
                    }

                    DemuxDiscoveryController.this.masterModel.addDemultiplexer(settings);
                    DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();

                    if (selInd >= 0)
                    {
                        DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectionModel()
                                .setSelectionInterval(selInd, selInd);
                    }

                }
            });
        } else
        {
            logger.warn("Unable to identify service type: " + info);
        }
    }

    /**
     * UFOMINI services are added without any name check; host and netmask are split from the "ip"
     * property at the first '/', and the group is always the default.
     */
    private void handleUfoMiniService(ServiceInfo info)
    {
        final String name = info.getName();
        final DemultiplexerSettings settings = new DemultiplexerSettings();

        String ip = info.getPropertyString("ip");

        String sec = info.getPropertyString("sec");
        settings.setVisible(sec != null && "1".equals(sec));

        int ind = ip.indexOf('/');
        settings.setHostOrIp(new HostName(ip.substring(0, ind)));
        settings.setPort(new UswPort(info.getPort()));
        settings.setGroupId((new GroupId()));

        // Serial and product number both come from the service name and are stored as the parser
        // returns them, with no fallback to UNKNOWN_SERIAL.
        ServiceNameParser.ServiceNameInfo nameInfo = ServiceNameParser.parseProductSerial(name);
        settings.setSerial((nameInfo.getSerialNumber()));
        settings.setProductNumber((nameInfo.getProductNumber()));
        settings.setComment(info.getPropertyString("comment"));
        settings.setNetmask(new NetMask(ip.substring(ind + 1)));

        logger.info("Found 'UfoMiniplus' demultiplexer " + settings.getSerial() + ", " + settings.getHostOrIp() + ":"
                + settings.getPort() + ", " + settings.getNetmask());

        // Adds the row on the Swing thread with the same selection rule as the other handlers.
        SwingDispatcher.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                int selInd = -1;

                if (DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectedRowCount() == 0)
                {
                    if (DemuxDiscoveryController.this.masterModel.getRowCount() == 0)
                    {
                        selInd = 0;
                    } else
                    {
                        selInd = DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectedRow();
                    }
                }

                DemuxDiscoveryController.this.masterModel.addDemultiplexer(settings);
                DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();

                if (selInd >= 0)
                {
                    DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectionModel()
                            .setSelectionInterval(selInd, selInd);
                }

            }
        });
    }

    /**
     * Shows or hides the DemuxDiscoveryDialog. When this dialog is shown it starts the discovery of demultiplexers.
     * When it is hidden it stops the discovery of demultiplexers.
     *
     * @param isVisible
     *            visibility of the dialog, <code>true</code> for shown and <code>false</code> for hidden
     */
    public void setDialogVisible(boolean isVisible)
    {
        // The one-argument form passes false for streamingMode, so the favorite controls stay
        // hidden.
        setDialogVisible(isVisible, false);
    }

    /**
     * Shows or hides the DemuxDiscoveryDialog. When this dialog is shown it starts the discovery of demultiplexers.
     * When it is hidden it stops the discovery of demultiplexers.
     *
     * @param isVisible
     *            visibility of the dialog, <code>true</code> for shown and <code>false</code> for hidden
     * @param streamingMode
     *            visibility of the favorite controls in the shown dialog
     */
    public void setDialogVisible(boolean isVisible, final boolean streamingMode)
    {
        // Showing a dialog that is already visible, or hiding one that is already hidden or was
        // never built, returns at once. This keeps listeners from being attached twice and
        // discovery from being started again.
        if (isVisible && this.dialog != null && this.dialog.isVisible())
        {
            return;
        }

        if (!isVisible && (this.dialog == null || !this.dialog.isVisible()))
        {
            return;
        }

        if (isVisible)
        {
            if (this.dialog == null)
            {
                // The dialog and both table models are built on the Swing thread, and only on the
                // first show. The caller waits for them, so the listeners below see the dialog
                // and the models.
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DemuxDiscoveryController.this.masterModel = new DemuxDiscoveryTableModel();
                        DemuxDiscoveryController.this.slaveModel = new DemuxDiscoveryTableModel();
                        DemuxDiscoveryController.this.dialog =
                                new DemuxDiscoveryDialog(DemuxDiscoveryController.this.masterModel,
                                        DemuxDiscoveryController.this.slaveModel);

                        if (DemuxDiscoveryController.this.title != null)
                        {
                            DemuxDiscoveryController.this.dialog.setTitle(DemuxDiscoveryController.this.title);
                        }

                        // The last three columns of each table are captured by index from the
                        // model's column count; with N model columns these are indices N-3, N-2
                        // and N-1. They are then removed from the column model, which hides them
                        // without touching the model data.
                        DemuxDiscoveryController.this.masterColumns = new TableColumn[3];
                        DemuxDiscoveryController.this.masterColumns[0] =
                                DemuxDiscoveryController.this.dialog
                                .getDiscoveredTable()
                                .getColumnModel()
                                .getColumn(
                                        DemuxDiscoveryController.this.masterModel.getColumnCount()
                                        - 3);
                        DemuxDiscoveryController.this.masterColumns[1] =
                                DemuxDiscoveryController.this.dialog
                                .getDiscoveredTable()
                                .getColumnModel()
                                .getColumn(
                                        DemuxDiscoveryController.this.masterModel.getColumnCount()
                                        - 2);
                        DemuxDiscoveryController.this.masterColumns[2] =
                                DemuxDiscoveryController.this.dialog
                                .getDiscoveredTable()
                                .getColumnModel()
                                .getColumn(
                                        DemuxDiscoveryController.this.masterModel.getColumnCount()
                                        - 1);

                        DemuxDiscoveryController.this.slaveColumns = new TableColumn[3];
                        DemuxDiscoveryController.this.slaveColumns[0] =
                                DemuxDiscoveryController.this.dialog
                                .getHistoryTable()
                                .getColumnModel()
                                .getColumn(
                                        DemuxDiscoveryController.this.slaveModel.getColumnCount() - 3);
                        DemuxDiscoveryController.this.slaveColumns[1] =
                                DemuxDiscoveryController.this.dialog
                                .getHistoryTable()
                                .getColumnModel()
                                .getColumn(
                                        DemuxDiscoveryController.this.slaveModel.getColumnCount() - 2);
                        DemuxDiscoveryController.this.slaveColumns[2] =
                                DemuxDiscoveryController.this.dialog
                                .getHistoryTable()
                                .getColumnModel()
                                .getColumn(
                                        DemuxDiscoveryController.this.slaveModel.getColumnCount() - 1);

                        // The models start with the extra columns switched off, matching the
                        // removal of those columns below.
                        DemuxDiscoveryController.this.masterModel.setShowAllColumns(false);
                        DemuxDiscoveryController.this.slaveModel.setShowAllColumns(false);

                        for (int i = 0; i < DemuxDiscoveryController.this.masterColumns.length; i++)
                        {
                            DemuxDiscoveryController.this.dialog.getDiscoveredTable().getColumnModel()
                                    .removeColumn(DemuxDiscoveryController.this.masterColumns[i]);
                        }

                        for (int i = 0; i < DemuxDiscoveryController.this.slaveColumns.length; i++)
                        {
                            DemuxDiscoveryController.this.dialog.getHistoryTable().getColumnModel()
                                    .removeColumn(DemuxDiscoveryController.this.slaveColumns[i]);
                        }

                        DemuxDiscoveryController.this.dialog.sizeDiscoveredColumns();
                        DemuxDiscoveryController.this.dialog.sizeHistoryColumns();
                    }
                });
            }

            // Listeners are attached on every show because every hide removes them.
            createListeners();

            this.active = true;

            // Posted to the Swing thread. It empties the discovered table and the IP field,
            // refills the history table from the frame's last devices, and shows the favorite
            // controls only in streaming mode.
            SwingDispatcher.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    DemuxDiscoveryController.this.masterModel.clear();
                    DemuxDiscoveryController.this.dialog.getDiscoveredTable().getSelectionModel().clearSelection();
                    DemuxDiscoveryController.this.dialog.getIpField().setText("");
                    DemuxDiscoveryController.this.dialog.getIpField().setBackground(Color.WHITE);

                    DemuxDiscoveryController.this.slaveModel.clear();
                    DemuxDiscoveryController.this.dialog.getHistoryTable().getSelectionModel().clearSelection();

                    for (DemultiplexerSettings settings : USW800Frame.getInstance().getLastDevices())
                    {
                        DemuxDiscoveryController.this.slaveModel.addDemultiplexer(settings);
                    }

                    DemuxDiscoveryController.this.dialog.setFavoriteControlsVisible(streamingMode);
                    DemuxDiscoveryController.this.dialog.updateButtonStates();
                }
            });

            // Fresh discoverers are built on every show, in the same way as in refresh, and
            // started while still holding the lock.
            synchronized (discoveryLock)
            {
                DnsDiscoveryThread.ServiceFilter filter = DnsDiscoveryThread.createFilter();

                switch (ApplicationType.getCurrent())
                {
                case UFOMINI:
                    this.ufxDiscoverer =
                            new DemuxDiscoverer(filter, this, ServiceStrings.serviceType, 0,
                                    USW800Frame.getInstance().getServiceScanDuration());
                    break;
                default:
                    this.ufxDiscoverer =
                            new DemuxDiscoverer(filter, this, "_ufx800._tcp.local.", 0,
                                    USW800Frame.getInstance().getServiceScanDuration());
                    this.ocpDiscoverer =
                            new DemuxDiscoverer(filter, this, "_ufocp._tcp.local.", 1,
                                    USW800Frame.getInstance().getServiceScanDuration());
                    break;
                }

                startDiscoverers();
            }

            // The dialog is modal: the caller waits until a device is chosen or the dialog is cancelled.
            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    DemuxDiscoveryController.this.dialog.setVisible(true);
                }
            });
        } else
        {
            // Closing shows a busy cursor, then does the slow work on a separate thread so the
            // Swing thread stays free while it waits.
            BusyCursor.showBusy(this.dialog.getRootPane());

            Runnable closeRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Discovery and the scheduler stop and listeners are detached first, so no
                    // further user action or discovery result reaches the controller while it
                    // waits.
                    stopDiscoverers();
                    stopScheduler();
                    removeListeners();

                    // Polls isConnected every 200 ms for at most 15000 ms, about 75 polls, and
                    // stops early once it reports false; an interrupt only cuts one sleep short.
                    long curr = System.currentTimeMillis();
                    boolean waiting = getDemuxService().isConnected();

                    while (waiting && System.currentTimeMillis() - curr < 15000)
                    {
                        try
                        {
                            Thread.sleep(200);
                        } catch (InterruptedException e)
                        {
                            // Intentionally left empty.
                        }

                        waiting = getDemuxService().isConnected();
                    }

                    BusyCursor.hideBusy(DemuxDiscoveryController.this.dialog.getRootPane());

                    // Hiding happens on the Swing thread after the wait, and the favorite controls
                    // are reset to hidden for the next show.
                    SwingDispatcher.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DemuxDiscoveryController.this.dialog.setFavoriteControlsVisible(false);
                            DemuxDiscoveryController.this.dialog.setVisible(false);
                        }
                    });
                }
            };

            (new Thread(closeRunnable, "Demux Discovery Controller Closer")).start();
        }
    }

    /**
     * Starts whichever discoverers were created; both callers hold discoveryLock while doing so.
     */
    private void startDiscoverers()
    {
        if (this.ufxDiscoverer != null)
        {
            this.ufxDiscoverer.start();
        }

        if (this.ocpDiscoverer != null)
        {
            this.ocpDiscoverer.start();
        }
    }

    @Override
    public void onProgress(int discovererId, final int progress)
    {
        // Only discoverer 0 moves the bar, and a value above the bar's maximum is dropped rather
        // than clamped. With a maximum of 100, a progress of 120 posts nothing.
        if (discovererId == 0
                && this.dialog != null
                && progress <= this.dialog.getProgressBar().getMaximum())
        {
            SwingDispatcher.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    DemuxDiscoveryController.this.dialog.getProgressBar().setValue(progress);
                }
            });
        }
    }

    /**
     * The first call creates the controller; instanceLock makes concurrent first calls share one
     * object.
     */
    public static DemuxDiscoveryController getInstance()
    {
        synchronized (instanceLock)
        {
            if (instance == null)
            {
                instance = new DemuxDiscoveryController();
            }

            return instance;
        }
    }

    /**
     * Obtain active status of controller.
     */
    public boolean isActive()
    {
        // Callers read this after the dialog closes to learn whether it ended through OK (false)
        // or through Cancel or a show (true).
        return this.active;
    }
}

/*
 * Runs a single dialog that manages saved demultiplexer favourites: listing, filtering, adding by
 * address and serial, identifying, deleting, importing, exporting and choosing one for the main
 * frame. setDialogVisible(true) builds the dialog once, attaches a fresh set of listeners, reloads
 * the table from USW800Frame's favourites list and shows the dialog. Each change to the table
 * model is also written back to that list. Network work runs as tasks on a TaskScheduler that is
 * created lazily, and shared, by whichever action needs it first. Closing restores every column,
 * cancels the scheduler, detaches the listeners and waits up to 15 seconds for the Demultiplexer
 * to disconnect before the dialog is hidden.
 */
package de.zalbenex.usw800.gui.favorite;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.gui.demux.DemuxDiscoveryController;
import de.zalbenex.usw800.gui.demuxdiscovery.task.DemultiplexerListener;
import de.zalbenex.usw800.gui.demuxdiscovery.task.SwitchLedOnTask;
import de.zalbenex.usw800.gui.demuxdiscovery.task.UpdateDemultiplexerTask;
import de.zalbenex.usw800.gui.favorite.io.FavoriteFiles;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.TaskScheduler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Singleton controller. The dialog, table model and column map are kept between openings, while
 * the listeners are rebuilt each time the dialog opens.
 */
public class FavoriteManagementController
{
    /**
     * Handles the Add button. It reads the address and serial fields on the event thread and
     * passes them to IdentifyTask2, which runs on a new thread so that parsing and queuing never
     * block Swing.
     */
    private final class IdentifyListener implements ActionListener
    {
        /**
         * Turns the typed address and serial into a DemultiplexerSettings and queues an
         * UpdateDemultiplexerTask. Its listener either reports a connection error or adds the
         * result to the table and to the favourites list.
         */
        private final class IdentifyTask2 implements Runnable
        {
            final String address;
            final String name;

            public IdentifyTask2(String address, String name2)
            {
                this.address = address;
                this.name = name2;
            }

            public void run()
            {
                // With both fields blank, the only action is to reset the address field's colour.
                // No settings are built and no task is queued.
                if (name.length() <= 0 && address.length() <= 0)
                {
                    dialog.getIpField().setBackground(Color.WHITE);
                }
                else
                {
                    DemultiplexerSettings setting = new DemultiplexerSettings();

                    // A blank serial is stored as UNKNOWN_SERIAL rather than as a SerialNumber
                    // built from the empty text.
                    if (name.length() == 0)
                    {
                        setting.setSerial(DemultiplexerSettings.UNKNOWN_SERIAL);
                    }
                    else
                    {
                        setting.setSerial(new SerialNumber(name));
                    }

                    try
                    {
                        // A non-empty address that isValidAddress rejects turns the field red. The
                        // remaining branches split valid text into host and port.
                        if (address.length() > 0 && !InetUtils.AddressStrings.isValidAddress(address))
                        {
                            dialog.getIpField().setBackground(Color.RED);
                        }
                        else if (address.length() == 0)
                        {
                            // An address left blank while a serial is given uses HostName.EMPTY
                            // and the default port 9320.
                            dialog.getIpField().setBackground(Color.WHITE);
                            setting.setHostOrIp(HostName.EMPTY);
                            setting.setPort(new UswPort(9320));
                        }
                        else if (address.startsWith("["))
                        {
                            // bracketed address, optionally followed by ":port"
                            int open = address.indexOf(']');
                            // open holds the index of ']', and the colon is searched for from
                            // there. For "[fe80::1]:9400", open is 8 and sep is 9, which equals
                            // open + 1, so the host is "fe80::1" and the port is "9400". For
                            // "[fe80::1]", sep is -1, so the port falls back to 9320.
                            int sep = address.indexOf(':', open);

                            if (sep == open + 1)
                            {
                                setting.setHostOrIp(new HostName(address.substring(1, open)));
                                setting.setPort(new UswPort(address.substring(sep + 1)));
                            }
                            else
                            {
                                // Any text after ']' that does not begin with ':' is ignored, and
                                // the default port is used.
                                setting.setHostOrIp(new HostName(address.substring(1, open)));
                                setting.setPort(new UswPort(9320));
                            }
                        }
                        else
                        {
                            int sep = address.indexOf(':');
                            if (sep > 0)
                            {
                                setting.setHostOrIp(new HostName(address.substring(0, sep)));
                                setting.setPort(new UswPort(address.substring(sep + 1)));
                            }
                            else
                            {
                                setting.setHostOrIp(new HostName(address));
                                setting.setPort(new UswPort(9320));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception thrown while building the HostName or UswPort marks the
                        // field red. The method then returns before any task is queued.
                        dialog.getIpField().setBackground(Color.RED);
                        return;
                    }
                    // Only address and serial can be entered here, so netmask, group and comment
                    // start out empty.
                    setting.setNetmask(NetMask.EMPTY);
                    setting.setGroupId(new GroupId());
                    setting.setComment("");

                    // Both callbacks post their work through SwingDispatcher.invokeLater, so the
                    // dialog and the table model are touched on the Swing thread whichever thread
                    // the task reports from.
                    DemultiplexerListener listener = new DemultiplexerListener()
                    {

                        @Override
                        public void refresh()
                        {
                            SwingDispatcher.invokeLater(new Runnable()
                            {

                                public void run()
                                {
                                    JOptionPane.showMessageDialog(dialog, resourceBundle
                                        .getString("favorite.errorConnection"), resourceBundle
                                            .getString("favorite.errorConnectionTitle"),
                                        JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }

                        @Override
                        public void demultiplexerChanged(final DemultiplexerSettings settings2)
                        {
                            SwingDispatcher.invokeLater(new Runnable()
                            {

                                public void run()
                                {
                                    dialog.getIpField().setText("");
                                    dialog.getIpField().setBackground(Color.WHITE);
                                    dialog.getSerialField().setText("");
                                    dialog.getSerialField().setBackground(Color.WHITE);

                                    int row = tableModel.addEntry(settings2);
                                    // The new entry's model row is mapped to its view row, because
                                    // filtering may hide or shift rows. A hidden entry is not
                                    // selected.
                                    int visible = tableModel.toViewRow(row);

                                    if (visible != -1)
                                    {
                                        dialog.getTable().addRowSelectionInterval(visible, visible);
                                    }

                                    // An equal entry already in the list keeps its description:
                                    // the description is copied onto settings2, the old entry is
                                    // removed and the new one is appended. For example, [A, B]
                                    // with settings2 equal to A becomes [B, A'], where A' carries
                                    // A's description.
                                    List<DemultiplexerSettings> list = USW800Frame.getInstance()
                                        .getFavorites();
                                    int indexOf = list.indexOf(settings2);
                                    if (indexOf != -1)
                                    {
                                        settings2.setDescription(list.get(indexOf)
                                            .getDescription());
                                        list.remove(indexOf);
                                    }
                                    list.add(settings2);
                                    // The modified list is handed back through setFavorites so
                                    // that the frame stores it.
                                    USW800Frame.getInstance().setFavorites(list);
                                }
                            });
                        }
                    };

                    // The busy cursor is shown while the probe runs. The task runs on the
                    // scheduler's thread, not on this one.
                    BaseTask task = new UpdateDemultiplexerTask(setting, listener);
                    task.setBusyCursor(true);

                    // Whichever action first needs a scheduler creates and starts it, which is why
                    // the thread name depends on the path taken. stopScheduler sets the field back
                    // to null, so the next task builds a new scheduler.
                    if (scheduler == null)
                    {
                        scheduler = new TaskScheduler(dialog.getRootPane(),
                            "RefreshDemultiplexerTaskScheduler thread.");
                        scheduler.start();
                    }

                    scheduler.enqueue(task);
                }
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            // Any table cell edit in progress is stopped before the fields are read.
            dialog.stopCellEdit();

            final String address = dialog.getIpField().getText();
            // Only the serial is trimmed. The address is passed on exactly as typed.
            final String name = dialog.getSerialField().getText().trim();

            IdentifyTask2 theTask = new IdentifyTask2(address, name);
            new Thread(theTask, "Identify Demultiplexer Thread").start();
        }
    }

    /**
     * Guards only the lazy creation of the singleton in getInstance.
     */
    private final static Object lock = new Object();

    private final static Logger logger = Logger.getLogger(FavoriteManagementController.class);

    /**
     * The bundle name takes the language setting once, when the class loads. Later language
     * changes do not affect this dialog's texts.
     */
    private static final LocalizedResources resourceBundle = LocalizedResources
        .getInstance("resource.i18n.favoritedialog"
            + LanguagePrefs.getInstance().getLanguage());

    private static FavoriteManagementController instance;

    /**
     * Creates the single instance on first call. Because of the lock, concurrent callers all
     * receive the same object.
     */
    public static FavoriteManagementController getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                instance = new FavoriteManagementController();
            }
            return instance;
        }
    }

    /**
     * All listener fields hold the exact instances attached by initListeners, so that
     * removeListeners can detach them. They are null between a close and the next opening.
     */
    private ActionListener identifyTextListener;

    private ActionListener refreshListener;

    /**
     * Maps each network column type to its TableColumn, captured when the dialog is built. Expert
     * mode and closing add and remove these same objects from the table's column model.
     */
    private Map<FavoriteTableModel.Column, TableColumn> columnsByType;

    private FavoriteTableModel tableModel;

    /**
     * Choices for the filter column combo. Network column types are listed only while their table
     * columns are shown.
     */
    private DefaultComboBoxModel<FavoriteTableModel.Column> typeModel;

    private KeyListener keyListener;
    private ItemListener itemListener;

    private ActionListener identifyListener;

    private ActionListener deleteListener;

    private ActionListener exportListener;

    private ActionListener importListener;

    private ActionListener expertModeListener;

    private ActionListener selectDiscoveredListener;

    private ListSelectionListener selectionListener;

    private MouseListener doubleClickListener;

    private FavoriteDialog dialog;

    /**
     * Set lazily by the add and identify actions, which run on background threads. Cleared by
     * stopScheduler.
     */
    private TaskScheduler scheduler;

    /**
     * Changed only through setExpertMode. The Cancel action reads it to decide whether the
     * discovery dialog is opened afterwards.
     */
    private boolean expertMode = false;

    /**
     * Reports how the dialog was left. It is set to true on each opening and on Cancel, and set to
     * false when a favourite is chosen with OK or a double-click.
     */
    private boolean discovered = true;

    /**
     * Attaches a new set of listeners to the dialog's controls. It needs createDialog to have run
     * first, and it is called on every opening, with removeListeners undoing it on close.
     * setDialogVisible skips it while the dialog is visible, so the same listeners are not
     * attached twice.
     */
    private void initListeners()
    {
        identifyTextListener = new IdentifyListener();
        dialog.getAddButton().addActionListener(identifyTextListener);

        identifyListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The selected view row is converted to a model index because filtering can make
                // view and model rows differ.
                int rv = dialog.getTable().getSelectedRow();
                final DemultiplexerSettings settings = tableModel.getEntry(dialog.getTable()
                    .convertRowIndexToModel(rv));

                // The SwitchLedOnTask is built and queued on a new thread. The key combines the
                // entry's serial and product number.
                Runnable theTask = new Runnable()
                {

                    public void run()
                    {
                        BaseTask task = new SwitchLedOnTask(settings.getHostOrIp(),
                            settings.getPort(), settings.getNetmask(), new UswDemultiplexerUniqueKey(settings.getSerial(), settings.getProductNumber()));
                        task.setBusyCursor(true);

                        if (scheduler == null)
                        {
                            scheduler = new TaskScheduler(dialog.getRootPane(),
                                "IdentifyOnTaskScheduler thread.");
                            scheduler.start();
                        }

                        scheduler.enqueue(task);
                    }
                };
                new Thread(theTask, "Identify Demultiplexer Thread").start();

            }
        };
        dialog.getIdentifyButton().addActionListener(identifyListener);

        deleteListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The busy cursor is hidden in finally, so it is cleared even if the removal
                // throws.
                BusyCursor.showBusy(dialog.getRootPane());
                try
                {
                    // The edit is cancelled rather than stopped, because the row being edited is
                    // about to be removed.
                    dialog.cancelCellEdit();

                    int rv = dialog.getTable().getSelectedRow();
                    DemultiplexerSettings settings = tableModel.removeEntry(dialog.getTable()
                        .convertRowIndexToModel(rv));
                    dialog.getTable().clearSelection();
                    dialog.getTable().repaint();

                    // The selection stays at the same index when a row is still there, and
                    // otherwise moves up one. With rows [0, 1, 2] and row 2 deleted, the count
                    // becomes 2, so row 1 is selected. Deleting the only row leaves nothing to
                    // select.
                    if (rv < tableModel.getRowCount())
                    {
                        dialog.getTable().getSelectionModel().setSelectionInterval(rv, rv);
                    }
                    else if (rv > 0 && rv - 1 < tableModel.getRowCount())
                    {
                        dialog.getTable().getSelectionModel().setSelectionInterval(rv - 1, rv - 1);
                    }
                    else
                    {
                        // No row is selected in this case, so the button states are refreshed
                        // directly.
                        dialog.updateButtonStates();
                    }

                    List<DemultiplexerSettings> history = USW800Frame.getInstance()
                        .getFavorites();
                    // The deleted entry is also removed from the frame's favourites list, which is
                    // matched by equals.
                    history.remove(settings);
                    USW800Frame.getInstance().setFavorites(history);

                }
                finally
                {
                    BusyCursor.hideBusy(dialog.getRootPane());
                }
            }
        };
        dialog.getRemoveButton().addActionListener(deleteListener);

        exportListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Exports the table model's entries to a file the user picks. Returning early on a
                // null file means the save chooser was cancelled.
                dialog.stopCellEdit();

                File chosen = USW800Frame.getInstance().showSaveDialog();
                if (chosen == null)
                {
                    return;
                }

                try
                {
                    // An existing file is deleted only after a Yes answer. Any other answer ends
                    // the export without writing.
                    if (chosen.exists())
                    {
                        StringBuilder message = new StringBuilder();
                        message.append(resourceBundle.getString("favorite.export.deletefile.question"));
                        message.append('\n');
                        message.append(chosen.getAbsolutePath());

                        int returnValue = JOptionPane.showConfirmDialog(dialog, message.toString(), " ",
                            JOptionPane.YES_NO_OPTION);
                        if (returnValue != JOptionPane.YES_OPTION)
                        {
                            return;
                        }
                        chosen.delete();
                    }

                    FavoriteFiles.write(chosen, tableModel.copyEntries());
                    StringBuilder message = new StringBuilder();
                    message.append(resourceBundle.getString("favorite.export.success"));
                    JOptionPane.showMessageDialog(dialog, message.toString(), " ",
                        JOptionPane.INFORMATION_MESSAGE);
                }
                catch (Exception err)
                {
                    StringBuilder message = new StringBuilder();
                    message.append(resourceBundle.getString("favorite.export.error"));
                    message.append('\n');
                    message.append(err.getLocalizedMessage());
                    JOptionPane.showMessageDialog(dialog, message, " ", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        dialog.getExportButton().addActionListener(exportListener);

        importListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The import reads and parses the file before asking the question, so an
                // unreadable file produces the error message without any prompt.
                dialog.stopCellEdit();

                File chosen = USW800Frame.getInstance().chooseOpenFile(dialog);
                if (chosen == null)
                {
                    return;
                }

                try
                {
                    List<DemultiplexerSettings> importFavorites = FavoriteFiles.read(chosen);
                    StringBuilder message = new StringBuilder();
                    message.append(resourceBundle.getString("favorite.import.delete.question"));
                    int returnValue = JOptionPane.showConfirmDialog(dialog, message.toString(), " ",
                        JOptionPane.YES_NO_OPTION);
                    // Any answer other than Yes merges the imported favourites into the current
                    // ones instead of replacing them. A HashSet drops entries that are equal under
                    // equals and hashCode, and the order is not kept. Importing [A, B] over [B, C]
                    // gives A, B and C, and the imported B is the one kept, because HashSet.add
                    // leaves an existing element in place.
                    if (returnValue != JOptionPane.YES_OPTION)
                    {
                        // keep the existing favorites and merge the imported ones
                        Set<DemultiplexerSettings> importSet = new HashSet<DemultiplexerSettings>();
                        importSet.addAll(importFavorites);
                        importSet.addAll(USW800Frame.getInstance().getFavorites());
                        importFavorites = new LinkedList<DemultiplexerSettings>(importSet);
                    }
                    USW800Frame.getInstance().setFavorites(importFavorites);
                    // The table is rebuilt from the frame's list that was just set, so table and
                    // list hold the same entries.
                    reloadFavorites();

                    StringBuilder imported = new StringBuilder();
                    imported.append(resourceBundle.getString("favorite.import.success"));
                    JOptionPane.showMessageDialog(dialog, imported.toString(), " ",
                        JOptionPane.INFORMATION_MESSAGE);
                }
                catch (Exception err)
                {
                    logger.error(".buttonPressed(...): ", err);

                    StringBuilder message = new StringBuilder();
                    message.append(resourceBundle.getString("favorite.import.error"));
                    message.append('\n');
                    message.append(err.getLocalizedMessage());
                    JOptionPane.showMessageDialog(dialog, message, " ", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        dialog.getImportButton().addActionListener(importListener);

        expertModeListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Turning expert mode on shows the extended fields and adds every network column
                // type to both the filter combo and the table. Turning it off removes them again.
                boolean show = dialog.getExpertToggle().isSelected();

                if (show)
                {
                    logger
                        .debug("FavoriteManagementController.addActionHandlers(...): Switching ON expert mode.");
                }
                else
                {
                    logger
                        .debug("FavoriteManagementController.addActionHandlers(...): Switching OFF expert mode.");
                }

                dialog.setExtendedFields(show);

                if (show)
                {
                    for (FavoriteTableModel.Column type : FavoriteTableModel.Column.values())
                    {
                        if (type.isNetwork())
                        {
                            typeModel.addElement(type);
                            // addColumn appends at the end, so network columns shown again appear
                            // after the other columns, in enum order.
                            dialog.getTable().getColumnModel()
                                .addColumn(columnsByType.get(type));
                        }
                    }
                }
                else
                {
                    for (FavoriteTableModel.Column type : FavoriteTableModel.Column.values())
                    {
                        if (type.isNetwork())
                        {
                            typeModel.removeElement(type);
                            dialog.getTable().getColumnModel()
                                .removeColumn(columnsByType.get(type));
                        }
                    }
                }
                // The dialog is laid out again after columns and fields have changed.
                dialog.validate();
            }
        };

        dialog.getExpertToggle().addActionListener(expertModeListener);

        keyListener = new KeyAdapter()
        {
            public void keyTyped(KeyEvent arg0)
            {
                // Filtering is deferred with invokeLater so that it runs after the filter field
                // has taken the typed character.
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        dialog.stopCellEdit();
                        applyFilter();
                    }
                });
            }
        };
        dialog.getFilterField().addKeyListener(keyListener);

        itemListener = new ItemListener()
        {
            // Choosing another filter column filters the table again with the current filter text.
            public void itemStateChanged(ItemEvent e)
            {
                dialog.stopCellEdit();
                applyFilter();
            }
        };
        dialog.getColumnCombo().addItemListener(itemListener);

        selectDiscoveredListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                dialog.stopCellEdit();
                // The selected view row is converted to its model index before the entry is read.
                int rv = dialog.getTable().getSelectedRow();

                DemultiplexerSettings selected = tableModel.getEntry(dialog.getTable()
                    .convertRowIndexToModel(rv));

                boolean log = true;

                // The chosen favourite's host, port, netmask and serial are copied into the main
                // frame before the dialog closes.
                USW800Frame.getInstance().setIpAddress(selected.getHostOrIp());
                USW800Frame.getInstance().setPortNumber(selected.getPort());
                USW800Frame.getInstance().setNetmask(selected.getNetmask());
                USW800Frame.getInstance().setSerialNumber(selected.getSerial());

                logger
                    .debug("DemuxDiscoveryController.addActionHandlers(...): Selected demuxer: "
                        + selected.getHostOrIp()
                        + ":"
                        + selected.getPort()
                        + ", "
                        + selected.getNetmask()
                        + ", "
                        + selected.getSerial()
                        + ", discovered: " + log);

                // false here tells getDiscovered's callers that the connection came from a chosen
                // favourite.
                discovered = false;

                setDialogVisible(false);
            }
        };
        dialog.getOkButton().addActionListener(selectDiscoveredListener);

        refreshListener = new ActionListener()
        {

            // Cancel closes the dialog without changing the main frame. In expert mode the
            // discovery dialog is opened next.
            public void actionPerformed(ActionEvent e)
            {
                dialog.stopCellEdit();
                discovered = true;
                setDialogVisible(false);
                if(getExpertMode())
                {
                    DemuxDiscoveryController.getInstance().setDialogVisible(true, false);
                }
            }
        };
        dialog.getCancelButton().addActionListener(refreshListener);

        selectionListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // The button update runs later on the Swing thread, after the selection change has
                // been applied.
                SwingDispatcher.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        dialog.updateButtonStates();
                    }
                });
            }
        };
        dialog.getTable().getSelectionModel().addListSelectionListener(selectionListener);

        doubleClickListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click with the left button acts like OK. A null event is passed because
                // that handler never reads its event.
                if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1)
                {
                    selectDiscoveredListener.actionPerformed(null);
                }
            }
        };
        dialog.getTable().addMouseListener(doubleClickListener);
    }

    /**
     * Sets the filter from the column chosen in the combo and the field text, then filters the
     * table again. The busy cursor is always cleared in finally.
     */
    private void applyFilter()
    {
        BusyCursor.showBusy(dialog.getRootPane());
        try
        {
            FavoriteTableModel.Column type = (FavoriteTableModel.Column) dialog.getColumnCombo()
                .getSelectedItem();
            tableModel.setFilter(type, dialog.getFilterText());
            tableModel.refilter();
        }
        finally
        {
            BusyCursor.hideBusy(dialog.getRootPane());
        }
    }

    /**
     * Cancels the scheduler and drops it so that the next task creates a new one. Calling it again
     * without a scheduler does nothing.
     */
    public void stopScheduler()
    {
        if (scheduler != null)
        {
            scheduler.cancel();
            scheduler = null;
        }
    }

    /**
     * The busy cursor is shown by the caller. The rest runs on a new thread, because the
     * disconnect wait can last up to 15 seconds.
     */
    private void closeDialog()
    {
        BusyCursor.showBusy(dialog.getRootPane());
        Runnable close = new Runnable()
        {

            public void run()
            {
                try
                {

                    // Fewer shown columns than the model defines means the network columns are
                    // hidden. They are put back so the table is complete, and reloadFavorites can
                    // then remove them again at the next opening if expert mode is off.
                    if (dialog.getTable().getColumnModel().getColumnCount() < tableModel
                        .getColumnCount())
                    {
                        for (FavoriteTableModel.Column type : FavoriteTableModel.Column.values())
                        {
                            if (type.isNetwork())
                            {
                                typeModel.addElement(type);
                                dialog.getTable().getColumnModel()
                                    .addColumn(columnsByType.get(type));
                            }
                        }
                    }

                    // The scheduler is cancelled and the listeners detached before the wait, so no
                    // new task can start while the connection closes.
                    stopScheduler();
                    removeListeners();

                    long start = System.currentTimeMillis();

                    // wait up to 15 seconds for the connection to be closed
                    while (getDemuxDiscovery().isConnected()
                        && System.currentTimeMillis() - start < 15000)
                    {
                        try
                        {
                            Thread.sleep(200);
                        }
                        catch (InterruptedException ignore)
                        {
                        }
                    }
                }
                finally
                {
                    // In finally, the busy cursor is cleared and the dialog is hidden on the Swing
                    // thread even if the cleanup above throws.
                    BusyCursor.hideBusy(dialog.getRootPane());

                    SwingDispatcher.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            dialog.setVisible(false);
                        }
                    });
                }
            }
        };
        new Thread(close, "Demux Discovery Controller Closer").start();
    }

    /**
     * The dialog and its models are built once, on the Swing thread, and kept for later openings.
     * The caller waits for them, so the listeners added next see the dialog.
     */
    private void createDialog()
    {
        // A dialog that already exists is reused, with its models and column map.
        if (dialog == null)
        {
            SwingDispatcher.dispatch(new Runnable()
            {

                public void run()
                {
                    columnsByType = new HashMap<FavoriteTableModel.Column, TableColumn>();

                    tableModel = new FavoriteTableModel();
                    dialog = new FavoriteDialog(tableModel);
                    typeModel = new DefaultComboBoxModel<FavoriteTableModel.Column>();
                    for (FavoriteTableModel.Column type : FavoriteTableModel.Column.values())
                    {
                        typeModel.addElement(type);
                    }
                    dialog.getColumnCombo().setModel(typeModel);

                    // Each network type's TableColumn is taken at view index type.ordinal() before
                    // any column has been removed. It is kept so the same object can be removed
                    // and added back later.
                    for (FavoriteTableModel.Column type : FavoriteTableModel.Column.values())
                    {
                        if (type.isNetwork())
                        {
                            columnsByType.put(type, dialog.getTable().getColumnModel()
                                .getColumn(type.ordinal()));
                        }
                    }
                }
            });
        }
    }

    /**
     * The Demultiplexer bean is looked up in the application context on each call rather than
     * being cached.
     */
    private Demultiplexer getDemuxDiscovery()
    {
        return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
    }

    public boolean getExpertMode()
    {
        return expertMode;
    }

    private void reloadFavorites()
    {
        // Rebuilds the table from the frame's favourites list on the Swing thread. Table order
        // follows list order.
        SwingDispatcher.invokeLater(new Runnable()
        {

            public void run()
            {
                boolean expert = dialog.getExpertToggle().isSelected();
                tableModel.clearEntries();
                // Clearing the selection keeps no stale selection pointing at rows that have just
                // been replaced.
                dialog.getTable().getSelectionModel().clearSelection();

                for (DemultiplexerSettings setting : USW800Frame.getInstance()
                    .getFavorites())
                {
                    tableModel.addEntry(setting);
                }

                // The expert toggle keeps its state across openings because the dialog is reused.
                // While it is off, the network columns and their combo entries are removed after
                // each reload.
                if (!expert)
                {

                    for (FavoriteTableModel.Column type : FavoriteTableModel.Column.values())
                    {
                        if (type.isNetwork())
                        {
                            typeModel.removeElement(type);
                            dialog.getTable().getColumnModel()
                                .removeColumn(columnsByType.get(type));
                        }
                    }
                }

                // Button states are refreshed because the reload leaves no row selected.
                dialog.updateButtonStates();
            }
        });
    }

    private void removeListeners()
    {
        // Detaches the same instances that initListeners attached, then nulls the fields. The next
        // opening creates a new set.
        dialog.getAddButton().removeActionListener(identifyTextListener);
        dialog.getColumnCombo().removeItemListener(itemListener);
        dialog.getFilterField().removeKeyListener(keyListener);
        dialog.getIdentifyButton().removeActionListener(identifyListener);
        dialog.getRemoveButton().removeActionListener(deleteListener);
        dialog.getExportButton().removeActionListener(exportListener);
        dialog.getImportButton().removeActionListener(importListener);
        dialog.getExpertToggle().removeActionListener(expertModeListener);
        dialog.getOkButton().removeActionListener(selectDiscoveredListener);
        dialog.getCancelButton().removeActionListener(refreshListener);
        dialog.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
        dialog.getTable().removeMouseListener(doubleClickListener);

        identifyTextListener = null;
        itemListener = null;
        keyListener = null;
        identifyListener = null;
        deleteListener = null;
        exportListener = null;
        importListener = null;
        expertModeListener = null;
        selectDiscoveredListener = null;
        refreshListener = null;
        selectionListener = null;
        doubleClickListener = null;
    }

    /**
     * Centres the dialog over the main frame and clamps it to 0. Example: frame x=100, width 800,
     * dialog width 1000 gives 100 + (-200)/2 = 0. Frame x=0, width 400, dialog 600 gives -100,
     * clamped to 0. The dialog is modal: the caller waits until a favourite is chosen or the
     * dialog is cancelled.
     */
    private void showDialog()
    {
        SwingDispatcher.dispatch(new Runnable()
        {
            public void run()
            {
                Point location = USW800Frame.getInstance().getFrame().getLocation();
                Dimension size = USW800Frame.getInstance().getFrame().getSize();
                Dimension dimension = dialog.getSize();

                int x = location.x + ((size.width - dimension.width) / 2);
                if (x < 0)
                {
                    x = 0;
                }
                int y = location.y + ((size.height - dimension.height) / 2);
                if (y < 0)
                {
                    y = 0;
                }
                dialog.setLocation(x, y);

                dialog.setVisible(true);
                dialog.toFront();
            }
        });
    }

    public void setExpertMode(boolean expertMode)
    {
        this.expertMode = expertMode;
    }

    public void setDialogVisible(boolean requestOn)
    {
        if (requestOn && dialog != null && dialog.isVisible())
        {
            return;
        }
        else if (!requestOn && (dialog == null || !dialog.isVisible()))
        {
            return;
        }

        if (requestOn)
        {
            // Opening runs in this order: the dialog is built (or reused), listeners are attached,
            // discovered is reset, the favourites are reloaded and the dialog is shown.
            // initListeners needs the dialog that createDialog produces.
            createDialog();
            initListeners();
            
            discovered = true;
            reloadFavorites();
            
            showDialog();
        }
        else
        {
            // Hiding goes through closeDialog, so the scheduler and listeners are released before
            // the dialog disappears.
            closeDialog();
        }

    }

    /**
     * true unless the dialog was last left by choosing a favourite.
     */
    public boolean getDiscovered()
    {
        return discovered;
    }
}

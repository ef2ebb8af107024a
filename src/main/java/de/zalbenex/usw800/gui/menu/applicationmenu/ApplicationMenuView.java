package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.constants.ConnectionType;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.constants.LocaleSuffixes;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Menubar for the USW800 application GUI.<br/>
 * This class only implements labels, shortcuts and icons of the main menu. Menu actions are set externally. Some
 * menus and menu items are only shown depending on the environment.
 */
@Controller("ApplicationMenuView")
@Scope("prototype")
public final class ApplicationMenuView extends JMenuBar {

    /**
     * The bundle is chosen once, when the class loads, from the language at that time. All
     * instances share it, so a later language change does not relabel menus built afterwards.
     */
    private static final LocalizedResources menuResources = LocalizedResources.getInstance("resource.i18n.menu" + LanguagePrefs.getInstance().getLanguage());

    private JMenuItem favoritesAddItem;

    @Inject
    private EnvironmentInfo infoService;

    private JMenuItem satUpdateItem;
    private JMenuItem updateItem; // Update for the image
    private JMenuItem moduleUpdateItem;
    private JMenuItem createNitItem;
    private JMenuItem deactivateNitItem;
    private JMenuItem activateNitItem;
    private JMenu fileMenu;
    private JMenuItem closeItem;
    private JMenuItem quitItem;
    private JMenuItem exportItem;
    private JMenuItem[] historyItems;
    private JMenuItem importItem;
    private JMenuItem openItem;
    private JMenuItem printItem;
    private JMenuItem saveAsItem;
    private JMenuItem saveItem;

    @Inject
    private GuiUpdater guiEnabler;

    private JMenuItem aboutItem;
    private JMenuItem eulaItem;

    private JMenuItem helpItem;
    private JMenuItem notesItem;
    private JMenuItem supportInfoZipItem;
    private JRadioButtonMenuItem englishItem;
    private JRadioButtonMenuItem frenchItem;
    private JRadioButtonMenuItem germanItem;
    private JRadioButtonMenuItem italianItem;
    private JRadioButtonMenuItem spanishItem;
    private JMenuItem favoritesItem;
    /**
     * -1 means the File menu has not been built yet.
     */
    private int fileMenuItemCount = -1;

    private JMenuItem preferencesItem;
    private JMenuItem systemConfigItem;
    private JMenuItem createBaseItem;

    @Inject
    private ISystemEventPublisher eventPublisher;

    private JMenu systemMenu;
    private JMenuItem readItem;
    private JMenuItem writeItem;
    private JMenuItem ufoCommandsItem; // for test purpose
    private JMenuItem debugGuiItem; // for test purpose
    private JMenuItem formatXmlItem;  // for test purpose
    private JMenuItem lookAndFeelItem;// for test purpose
    private JMenuItem osdFontsItem;   // for test purpose
    private JMenuItem outOfMemoryItem;// for test purpose
    private JMenuItem demoProgressItem;// for test purpose
    private JMenuItem tsRoutingModeItem;// for test purpose

    private JMenuItem frontendOverviewItem;

    private JCheckBoxMenuItem siidsHexItem;
    private JMenuItem outputOverviewItem;

    private JCheckBoxMenuItem zalbenexLafItem;

    private JCheckBoxMenuItem verboseNavigationItem;

    private JMenuItem allWindowsItem;
    private JMenuItem closeAllItem;
    private JMenuItem[] windowHistoryItems;

    private JMenu windowMenu;

    /**
     * Instances come from the container as prototypes, so each lookup builds a new menu bar.
     * Injected fields are still null during construction, which is why the menus are built in
     * init.
     */
    private ApplicationMenuView() {
    }

    /**
     * Appends a separator and one item per recent entry to the end of the System menu. Nothing is
     * added for UfoNano or for an empty list. Each call appends again, so updateSystemMenu is what
     * removes the previous set.
     */
    public void addRecentFiles() {
        if (infoService.isUfoNano()) return;

        final List<DemultiplexerSettings> recentFiles = USW800Frame.getInstance().getLastDevices();
        if (!recentFiles.isEmpty()) {
            systemMenu.addSeparator();
            for (int i = 0; i < recentFiles.size(); i++) {
                final DemultiplexerSettings entry = recentFiles.get(i);
                // getComment() is dereferenced for every entry, so each recent entry must carry a
                // non-null comment.
                final int commentLength = entry.getComment().length();
                String itemText;
                String tooltipText;
                // This branch uses serial and product number without the null checks that the
                // branches below apply to serial and group id.
                if (infoService.isUfoMini()) {
                    itemText = entry.getSerial().getGuiString(null) + '-' + entry.getProductNumber().getGuiString(null) + ": ";
                    tooltipText = entry.getSerial().getGuiString(null) + '-' + entry.getProductNumber().getGuiString(null) + ":  " + entry.getComment();
                } else if (entry.getSerial() != null) {
                    itemText = entry.getSerial().getGuiString(null) + " - ";
                    tooltipText = entry.getSerial().getGuiString(null) + ":  " + entry.getComment();
                } else if (entry.getGroupId() != null) {
                    itemText = entry.getGroupId().getGuiString(null) + " - ";
                    tooltipText = entry.getGroupId().getGuiString(null) + ":  " + entry.getComment();
                } else {
                    // Without product variant, serial or group id, the label is just the comment.
                    itemText = "";
                    tooltipText = entry.getComment();
                }

                // Labels are limited to 40 characters: a longer comment keeps its first 37
                // characters plus "...". Example: a 50-character comment shows 37 + 3 = 40, while
                // one of exactly 40 is shown whole. The tooltip always carries the full comment.
                if (commentLength > 40) {
                    itemText += entry.getComment().substring(0, 37) + "...";
                } else {
                    itemText += entry.getComment();
                }

                final JMenuItem item = new JMenuItem(itemText);
                item.setIcon(menuResources.getIcon("menuitem.file.history"));
                item.setToolTipText(tooltipText);
                systemMenu.add(item);
                item.addActionListener(new ActionListener() {
                    // The entry is kept per listener, so each item reconnects to its own settings.
                    private final DemultiplexerSettings settings = entry;

                    public void actionPerformed(final ActionEvent e) {
                        final SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

                            @Override
                            public void resultChosen(final int decision) {
                                // Only YES_OPTION reconnects; any other decision leaves the
                                // current system open.
                                if (decision == JOptionPane.YES_OPTION) {
                                    final Runnable task = new Runnable() {
                                        public void run() {
                                            try {
                                                // A 250 ms pause comes before the system is closed.
                                                // An interrupt only cuts the pause short and is
                                                // swallowed, so the reconnect still runs.
                                                Thread.sleep(250);
                                            } catch (InterruptedException ex) {
                                            }

                                            // close the current system
                                            eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                                            // Order matters here: the current system is closed and
                                            // its credentials dropped, the system is shut down
                                            // and the GUI refreshed, and only then are the
                                            // target values set. All of them are in place before
                                            // startConnectEngine is called.
                                            eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

                                            USW800Frame.getInstance().getCompositionController().shutdown();
                                            guiEnabler.update();

                                            // A recent entry always reconnects as UFX800 over
                                            // Ethernet, regardless of the device and connection
                                            // type set before.
                                            UswPreferences.getInstance().setRemoteDevice(DeviceModel.UFX800);
                                            UswPreferences.getInstance().setConnectionType(ConnectionType.ETHERNET);
                                            USW800Frame.getInstance().setIpAddress(settings.getHostOrIp());
                                            USW800Frame.getInstance().setPortNumber(settings.getPort());
                                            USW800Frame.getInstance().setNetmask(settings.getNetmask());
                                            USW800Frame.getInstance().setSerialNumber(settings.getSerial());

                                            USW800Application.getInstance().startConnectEngine(false);
                                        }
                                    };
                                    // The reconnect sequence is handed to dispatch rather than run
                                    // inline in the sheet callback.
                                    USW800Application.getInstance().dispatch(task);
                                }
                            }
                        };

                        // confirmClose reports the user's decision through the callback; nothing
                        // else in this listener changes state.
                        SaveController.getInstance().confirmClose(cb);
                    }
                });
            }
        }
    }

    /**
     * @return Returns the favoritesAddItem.
     */
    public JMenuItem getFavoritesAddItem() {
        return favoritesAddItem;
    }

    /**
     * Returns a handle of the menu item to update own SAT image.
     *
     * @return Returns the satUpdateItem.
     */
    public JMenuItem getSatUpdateItem() {
        return satUpdateItem;

    }

    /**
     * Returns a handle of the menu item to update the image.
     *
     * @return Returns the updateItem.
     */
    public JMenuItem getUpdateItem() {
        return updateItem;
    }

    /**
     * Returns the moduleUpdateItem.
     *
     * @return moduleUpdateItem
     */
    public JMenuItem getModuleUpdateItem() {
        return moduleUpdateItem;
    }

    /**
     * Returns a handle of the menu item to activate the network information table (NIT).
     *
     * @return Returns the activateNitItem.
     */
    public JMenuItem getActivateNitItem() {
        return activateNitItem;
    }

    /**
     * Returns a handle of the menu item to create or edit the network information table (NIT).
     *
     * @return Returns the createNitItem.
     */
    public JMenuItem getCreateNitItem() {
        return createNitItem;
    }

    /**
     * Returns a handle of the menu item to deactivate the network information table (NIT).
     *
     * @return Returns the deactivateNitItem.
     */
    public JMenuItem getDeactivateNitItem() {
        return deactivateNitItem;
    }

    /**
     * Returns a handle of the menu item to close an already opened pid base.
     *
     * @return Returns the closeItem.
     */
    public JMenuItem getCloseItem() {
        return closeItem;
    }

    /**
     * Returns a handle of the menu item to quit the application.
     *
     * @return Returns the quitItem.
     */
    public JMenuItem getQuitItem() {
        return quitItem;
    }

    /**
     * Returns a handle of the menu item to export a pidbase.
     *
     * @return Returns the exportItem.
     */
    public JMenuItem getExportItem() {
        return exportItem;
    }

    /**
     * Returns a handle of a history item from the file menu.
     *
     * @param index The index of the menu item, starting at 0 for the first one.
     * @return Returns the menu item at given position.
     */
    public JMenuItem getHistoryItem(final int index) {
        // Returns null before createFileMenu has run. The index must lie in 0 to
        // ApplicationMenuController2.getMaxRecentFiles() - 1, or ArrayIndexOutOfBoundsException is thrown. A valid index may
        // return an item that was never added to the menu.
        return historyItems == null ? null : historyItems[index];
    }

    /**
     * Returns a handle of the menu item to import a pidbase.
     *
     * @return Returns the importItem.
     */
    public JMenuItem getImportItem() {
        return importItem;
    }

    /**
     * Returns a handle of file menu item from main menubar.
     *
     * @return Returns the fileMenu.
     */
    public JMenu getFileMenu() {
        return fileMenu;
    }

    /**
     * Returns a handle of the menu item to open a pidbase.
     *
     * @return Returns the openItem.
     */
    public JMenuItem getOpenItem() {
        return openItem;
    }

    /**
     * Returns a handle of the menu item to print.
     *
     * @return Returns the printItem.
     */
    public JMenuItem getPrintItem() {
        return printItem;
    }

    /**
     * Returns a handle of the menu item to save a pidbase.
     *
     * @return Returns the saveItem.
     */
    public JMenuItem getSaveItem() {
        return saveItem;
    }

    /**
     * Returns a handle of the menu item to save the current pidbase in another file.
     *
     * @return Returns the saveAsItem.
     */
    public JMenuItem getSaveAsItem() {
        return saveAsItem;
    }

    /**
     * Returns a handle of the menu item to show the about dialog.
     *
     * @return Returns the aboutItem.
     */
    public JMenuItem getAboutItem() {
        return aboutItem;
    }

    /**
     * Returns a handle of the menu item to show the eula dialog.
     *
     * @return Returns the eulaItem.
     */
    public JMenuItem getEulaItem() {
        return eulaItem;
    }

    /**
     * Returns a handle of the menu item to show the help dialog. Note that this menu item is not the same as {@link
     * #getAboutItem()}.
     *
     * @return Returns the helpItem.
     */
    public JMenuItem getHelpItem() {
        return helpItem;
    }

    /**
     * Returns a handle of the menu item to show the notes dialog.
     *
     * @return Returns the notesItem.
     */
    public JMenuItem getNotesItem() {
        return notesItem;
    }

    /**
     * Returns the supportInfoZipItem
     *
     * @return supportInfoZipItem
     */
    public JMenuItem getSupportInfoZipItem() {
        return supportInfoZipItem;
    }

    /**
     * Returns a handle of the menu item to show the dialog with a list of favorite programs. This menu item is added
     * to the system menu only in certain environments.
     *
     * @return Returns the favoritesItem.
     */
    public JMenuItem getFavoritesItem() {
        return favoritesItem;
    }

    /**
     * Returns the number of items of the file menu up to and including the recently opened files.
     *
     * @return Returns the fileMenuItemCount.
     */
    public int getFileMenuItemCount() {
        // Stays -1 until createFileMenu has run.
        return fileMenuItemCount;
    }

    /**
     * Returns a handle of the menu item to change the application language to english.
     *
     * @return Returns the englishItem.
     */
    public JMenuItem getEnglishItem() {
        return englishItem;
    }

    /**
     * Returns a handle of the menu item to change the application language to french.
     *
     * @return Returns the frenchItem.
     */
    public JMenuItem getFrenchItem() {
        return frenchItem;
    }

    /**
     * Returns a handle of the menu item to change the application language to german.
     *
     * @return Returns the germanItem.
     */
    public JMenuItem getGermanItem() {
        return germanItem;
    }

    /**
     * Returns a handle of the menu item to change the application language to italian.
     *
     * @return Returns the italianItem.
     */
    public JMenuItem getItalianItem() {
        return italianItem;
    }

    /**
     * Returns a handle of the menu item to change the application language to spanish.
     *
     * @return Returns the spanishItem.
     */
    public JMenuItem getSpanishItem() {
        return spanishItem;
    }

    /**
     * Returns a handle of the menu item to show the preference dialog.
     *
     * @return Returns the preferencesItem.
     */
    public JMenuItem getPreferencesItem() {
        return preferencesItem;
    }

    /**
     * Returns a handle of the menu item to show the system configuration dialog.
     *
     * @return Returns the systemConfigItem.
     */
    public JMenuItem getSystemConfigItem() {
        return systemConfigItem;
    }

    /**
     * Returns a handle of the menu item to create a new pid base.
     *
     * @return Returns the createBaseItem.
     */
    public JMenuItem getCreateBaseItem() {
        return createBaseItem;
    }

    /**
     * Returns a handle of system menu item from main menubar.
     *
     * @return Returns the systemMenu.
     */
    public JMenu getSystemMenu() {
        return systemMenu;
    }

    /**
     * Returns a handle of the menu item to read a pidbase.
     *
     * @return Returns the readItem.
     */
    public JMenuItem getReadItem() {
        return readItem;
    }

    /**
     * Returns a handle of the menu item to write a pidbase.
     *
     * @return writeItem
     */
    public JMenuItem getWriteItem() {
        return writeItem;
    }

    /**
     * Returns ufoCommandsItem
     *
     * @return ufoCommandsItem
     */
    public JMenuItem getUfoCommandsItem() {
        return ufoCommandsItem;
    }

    /**
     * Returns debugGuiItem
     *
     * @return debugGuiItem
     */
    public JMenuItem getDebugGuiItem() {
        return debugGuiItem;
    }

    /**
     * Returns formatXmlItem
     *
     * @return formatXmlItem
     */
    public JMenuItem getFormatXmlItem() {
        return formatXmlItem;
    }

    /**
     * Returns lookAndFeelItem
     *
     * @return lookAndFeelItem
     */
    public JMenuItem getLookAndFeelItem() {
        return lookAndFeelItem;
    }

    /**
     * Returns osdFontsItem
     *
     * @return osdFontsItem
     */
    public JMenuItem getOsdFontsItem() {
        return osdFontsItem;
    }

    /**
     * Returns outOfMemoryItem
     *
     * @return outOfMemoryItem
     */
    public JMenuItem getOutOfMemoryItem() {
        return outOfMemoryItem;
    }

    /**
     * Returns demoProgressItem
     *
     * @return demoProgressItem
     */
    public JMenuItem getDemoProgressItem() {
        return demoProgressItem;
    }

    /**
     * Returns tsRoutingModeItem
     *
     * @return tsRoutingModeItem
     */
    public JMenuItem getTsRoutingModeItem() {
        return tsRoutingModeItem;
    }

    /**
     * Returns a handle of the menu item to open the frontend overview dialog.
     *
     * @return Returns the frontendOverviewItem.
     */
    public JMenuItem getFrontendOverviewItem() {
        return frontendOverviewItem;
    }

    /**
     * Returns a handle of the menu item to switch hex display on or off.
     *
     * @return hex display on/off
     */
    public JCheckBoxMenuItem getSiidsHexItem() {
        return siidsHexItem;
    }

    /**
     * Returns a handle of the menu item to show the output overview dialog.
     *
     * @return Output Overview menu item
     */
    public JMenuItem getOutputOverviewItem() {
        return outputOverviewItem;
    }

    /**
     * Returns zalbenexLafItem
     *
     * @return zalbenexLafItem
     */
    public JCheckBoxMenuItem getZalbenexLafItem() {
        return zalbenexLafItem;
    }

    /**
     * Returns verboseNavigationItem
     *
     * @return verboseNavigationItem
     */
    public JCheckBoxMenuItem getVerboseNavigationItem() {
        return verboseNavigationItem;
    }

    /**
     * Returns a handle of the menu item to open a dialog with all current open windows as list entries.
     *
     * @return Returns the allWindowsItem.
     */
    public JMenuItem getAllWindowsItem() {
        return allWindowsItem;
    }

    /**
     * Returns a handle of the menu item to close all currently open windows.
     *
     * @return Returns the closeAllItem.
     */
    public JMenuItem getCloseAllItem() {
        return closeAllItem;
    }

    /**
     * Returns a handle of a history item from the window menu.
     *
     * @param index The index of the window menu item, starting at 0 for the first one.
     * @return Returns the menu item at given position.
     */
    public JMenuItem getWindowHistoryItem(final int index) {
        // Returns null before createWindowMenu has run. The index must lie in 0 to
        // ApplicationMenuController2.getMaxWindowItems() - 1, or ArrayIndexOutOfBoundsException is thrown.
        return windowHistoryItems == null ? null : windowHistoryItems[index];
    }

    /**
     * Returns a handle of the window menu.
     *
     * @return Returns the windowMenu.
     */
    public JMenu getWindowMenu() {
        return windowMenu;
    }

    /**
     * The menus are created in this order, so they appear on the bar as File, System, Extras,
     * View, Settings, Window, Help, then Test. Extras is left out for UfoNano, and Test only
     * appears in test mode. This runs after injection, so infoService, guiEnabler and
     * eventPublisher are available to the create methods.
     */
    @PostConstruct
    protected void init() {
        createFileMenu();
        createSystemMenu();
        createExtrasMenu();
        createViewMenu();
        createSettingsMenu();
        createWindowMenu();
        createHelpMenu();
        createTestMenu();
    }

    private void createExtrasMenu() {
        final JMenu extrasMenu = new JMenu(menuResources.getString("menu.extras.name"));
        extrasMenu.setMnemonic(menuResources.getMnemonic("menu.extras"));

        createNitItem = new JMenuItem(menuResources.getString("menuitem.extras.nit.create.name"));
        createNitItem.setMnemonic(menuResources.getMnemonic("menuitem.extras.nit.create"));
        createNitItem.setAccelerator(KeyStroke.getKeyStroke("F3"));
        createNitItem.setIcon(menuResources.getIcon("menuitem.extras.nit.create"));

        activateNitItem = new JMenuItem(menuResources.getString("menuitem.extras.nit.activate.name"));
        activateNitItem.setMnemonic(menuResources.getMnemonic("menuitem.extras.nit.activate"));
        activateNitItem.setIcon(menuResources.getIcon("menuitem.extras.nit.activate"));

        deactivateNitItem = new JMenuItem(menuResources.getString("menuitem.extras.nit.deactivate.name"));
        deactivateNitItem.setMnemonic(menuResources.getMnemonic("menuitem.extras.nit.deactivate"));
        deactivateNitItem.setIcon(menuResources.getIcon("menuitem.extras.nit.deactivate"));

        updateItem = new JMenuItem(menuResources.getString("menuitem.extras.update.name"));
        updateItem.setMnemonic(menuResources.getMnemonic("menuitem.extras.update"));
        updateItem.setIcon(menuResources.getIcon("menuitem.extras.update"));

        satUpdateItem = new JMenuItem(menuResources.getString("menuitem.extras.satupdate.name"));
        satUpdateItem.setMnemonic(menuResources.getMnemonic("menuitem.extras.satupdate"));
        satUpdateItem.setIcon(menuResources.getIcon("menuitem.extras.satupdate"));

        // The explanatory tooltips are set only when the user directory is not writable. They do
        // not change the enabled state.
        if (!USW800Application.getInstance().isUserDirWritable()) {
            updateItem.setToolTipText(menuResources.getString("menuitem.extras.update.tooltip"));
            satUpdateItem.setToolTipText(menuResources.getString("menuitem.extras.satupdate.tooltip"));
        }

        moduleUpdateItem = new JMenuItem(menuResources.getString("menuitem.extras.moduleupdate.name"));
        moduleUpdateItem.setMnemonic(menuResources.getMnemonic("menuitem.extras.moduleupdate"));
        moduleUpdateItem.setIcon(menuResources.getIcon("menuitem.extras.moduleupdate"));

        // All Extras items start disabled and stay so until something outside this class enables
        // them.
        createNitItem.setEnabled(false);
        activateNitItem.setEnabled(false);
        deactivateNitItem.setEnabled(false);
        updateItem.setEnabled(false);
        satUpdateItem.setEnabled(false);
        moduleUpdateItem.setEnabled(false);

        extrasMenu.add(createNitItem);
        extrasMenu.add(activateNitItem);
        extrasMenu.add(deactivateNitItem);
        extrasMenu.addSeparator();
        extrasMenu.add(moduleUpdateItem);

        // updateItem and satUpdateItem are always created, so their getters never return null, but
        // they only appear in the menu with the Zalbenex theme.
        if (infoService.isDefaultTheme()) {
            extrasMenu.addSeparator();
            extrasMenu.add(updateItem);
            extrasMenu.add(satUpdateItem);
        }

        // For UfoNano the Extras menu and its items are built but never attached to the bar.
        if (!infoService.isUfoNano()) {
            add(extrasMenu); // add menu to GUI
        }
    }

    /**
     * Initializes the file menu of the menubar.
     */
    private void createFileMenu() {
        fileMenu = new JMenu(menuResources.getString("menu.file.name"));
        fileMenu.setMnemonic(menuResources.getMnemonic("menu.file"));

        openItem = new JMenuItem(menuResources.getString("menuitem.file.open.name"));
        openItem.setMnemonic(menuResources.getMnemonic("menuitem.file.open"));
        openItem.setAccelerator(KeyStroke.getKeyStroke("ctrl O"));
        openItem.setIcon(menuResources.getIcon("menuitem.file.open"));

        fileMenu.add(openItem);

        importItem = new JMenuItem(menuResources.getString("menuitem.file.import.name"));
        importItem.setMnemonic(menuResources.getMnemonic("menuitem.file.import"));
        importItem.setAccelerator(KeyStroke.getKeyStroke("ctrl I"));
        importItem.setIcon(menuResources.getIcon("menuitem.file.import"));

        fileMenu.add(importItem);

        saveItem = new JMenuItem(menuResources.getString("menuitem.file.save.name"));
        saveItem.setMnemonic(menuResources.getMnemonic("menuitem.file.save"));
        saveItem.setAccelerator(KeyStroke.getKeyStroke("ctrl S"));
        saveItem.setIcon(menuResources.getIcon("menuitem.file.save"));
        saveItem.setEnabled(false);

        fileMenu.add(saveItem);
        saveAsItem = new JMenuItem(menuResources.getString("menuitem.file.saveas.name"));
        saveAsItem.setMnemonic(menuResources.getMnemonic("menuitem.file.saveas"));
        saveAsItem.setAccelerator(KeyStroke.getKeyStroke("shift ctrl S"));
        saveAsItem.setIcon(menuResources.getIcon("menuitem.file.saveas"));

        fileMenu.add(saveAsItem);

        closeItem = new JMenuItem(menuResources.getString("menuitem.file.close.name"));
        closeItem.setMnemonic(menuResources.getMnemonic("menuitem.file.close"));
        closeItem.setAccelerator(KeyStroke.getKeyStroke("ctrl W"));
        closeItem.setIcon(menuResources.getIcon("menuitem.file.close"));

        fileMenu.add(closeItem);
        fileMenu.addSeparator();

        exportItem = new JMenuItem(menuResources.getString("menuitem.file.export.name"));
        exportItem.setMnemonic(menuResources.getMnemonic("menuitem.file.export"));
        exportItem.setAccelerator(KeyStroke.getKeyStroke("ctrl E"));
        exportItem.setIcon(menuResources.getIcon("menuitem.file.export"));

        fileMenu.add(exportItem);

        printItem = new JMenuItem(menuResources.getString("menuitem.file.print.name"));
        printItem.setMnemonic(menuResources.getMnemonic("menuitem.file.print"));
        printItem.setAccelerator(KeyStroke.getKeyStroke("ctrl P"));
        printItem.setIcon(menuResources.getIcon("menuitem.file.print"));
        printItem.setEnabled(false);

        fileMenu.add(printItem);
        fileMenu.addSeparator();
        // getItemCount counts separators too, so at this point the value is 9: open, import, save,
        // save-as, close, separator, export, print, separator. It stays 9 when the history is
        // empty.
        fileMenuItemCount = fileMenu.getItemCount();

        // init history from preferences
        final List list = UswPreferences.getInstance().getFileHistory();
        // One item is created per configured history slot, whatever the list length. Only slots
        // that have a list entry get text and are added to the menu; the rest stay detached and
        // empty.
        historyItems = new JMenuItem[ApplicationMenuController2.getMaxRecentFiles()];
        for (int i = 0; i < ApplicationMenuController2.getMaxRecentFiles(); ++i) {
            historyItems[i] = new JMenuItem();
            if ((list != null) && (i < list.size())) {
                // The history list is untyped, and each element is cast to String; any other
                // element type throws ClassCastException.
                final String name = (String) list.get(i);
                // The label shows only the file name, while the tooltip keeps the full path.
                final String shortName = new File(name).getName();
                historyItems[i].setText((i + 1) + " " + shortName);
                historyItems[i].setToolTipText(name);
                // The mnemonic is the first digit of the position. From the tenth entry on ("10")
                // it repeats the mnemonic of entry 1.
                historyItems[i].setMnemonic(String.valueOf(i + 1).charAt(0));
                historyItems[i].setIcon(menuResources.getIcon("menuitem.file.history"));

                // add to menu
                fileMenu.add(historyItems[i]);
                // The count moves past each history entry actually added. Example: 3 remembered
                // files give 9 + 3 = 12.
                fileMenuItemCount = fileMenu.getItemCount();
            }
        }

        fileMenu.addSeparator();
        quitItem = new JMenuItem(menuResources.getString("menuitem.file.quit.name"));
        quitItem.setMnemonic(menuResources.getMnemonic("menuitem.file.quit"));
        quitItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Q"));
        quitItem.setIcon(menuResources.getIcon("menuitem.file.quit"));

        fileMenu.add(quitItem);

        add(fileMenu); // add menu to GUI
    }

    /**
     * Initializes the help menu of the menubar.
     */
    private void createHelpMenu() {
        final JMenu helpMenu = new JMenu(menuResources.getString("menu.help.name"));
        helpMenu.setMnemonic(menuResources.getMnemonic("menu.help"));

        helpItem = new JMenuItem(menuResources.getString("menuitem.help.help.name"));
        helpItem.setMnemonic(menuResources.getMnemonic("menuitem.help.help"));
        helpItem.setAccelerator(KeyStroke.getKeyStroke("F1"));
        helpItem.setIcon(menuResources.getIcon("menuitem.help.help"));
        notesItem = new JMenuItem(menuResources.getString("menuitem.help.notes.name"));
        notesItem.setMnemonic(menuResources.getMnemonic("menuitem.help.notes"));
        // The notes icon follows the saved language. Any value other than the five known suffixes
        // falls back to the German icon.
        if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.germanSuffix))
            notesItem.setIcon(menuResources.getIcon("menuitem.settings.language.german"));
        else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.englishSuffix))
            notesItem.setIcon(menuResources.getIcon("menuitem.settings.language.english"));
        else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.italianSuffix))
            notesItem.setIcon(menuResources.getIcon("menuitem.settings.language.italian"));
        else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.frenchSuffix))
            notesItem.setIcon(menuResources.getIcon("menuitem.settings.language.french"));
        else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.spanishSuffix))
            notesItem.setIcon(menuResources.getIcon("menuitem.settings.language.spanish"));
        else
            notesItem.setIcon(menuResources.getIcon("menuitem.settings.language.german"));

        eulaItem = new JMenuItem(menuResources.getString("menuitem.help.eula.name"));
        eulaItem.setMnemonic(menuResources.getMnemonic("menuitem.help.eula"));
        eulaItem.setIcon(menuResources.getIcon("menuitem.help.eula"));

        supportInfoZipItem = new JMenuItem(menuResources.getString("menuitem.help.supportinfozip.name"));
        supportInfoZipItem.setMnemonic(menuResources.getMnemonic("menuitem.help.supportinfozip"));
        supportInfoZipItem.setIcon(menuResources.getIcon("menuitem.help.supportinfozip"));

        aboutItem = new JMenuItem(menuResources.getString("menuitem.help.about.name"));
        aboutItem.setMnemonic(menuResources.getMnemonic("menuitem.help.about"));
        aboutItem.setIcon(menuResources.getIcon("menuitem.help.about"));

        helpMenu.add(helpItem);
        helpMenu.add(notesItem);
        helpMenu.add(eulaItem);
        helpMenu.addSeparator();
        helpMenu.add(supportInfoZipItem);
        helpMenu.addSeparator();
        helpMenu.add(aboutItem);

        add(helpMenu); // add menu to GUI
    }

    /**
     * Initializes the settings menu of the menubar.
     */
    private void createSettingsMenu() {
        final JMenu settingsMenu = new JMenu(menuResources.getString("menu.settings.name"));
        settingsMenu.setMnemonic(menuResources.getMnemonic("menu.settings"));

        preferencesItem = new JMenuItem(menuResources.getString("menuitem.settings.prefs.name"));
        preferencesItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.prefs"));
        preferencesItem.setIcon(menuResources.getIcon("menuitem.settings.prefs"));

        settingsMenu.add(preferencesItem);

        // sub menu Language
        final JMenu languageMenu = new JMenu(menuResources.getString("menu.settings.language.name"));
        languageMenu.setMnemonic(menuResources.getMnemonic("menu.settings.language"));

        germanItem = new JRadioButtonMenuItem(menuResources.getString("menuitem.settings.language.german.name"));
        germanItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.language.german"));
        germanItem.setIcon(menuResources.getIcon("menuitem.settings.language.german"));

        italianItem = new JRadioButtonMenuItem(menuResources.getString("menuitem.settings.language.italian.name"));
        italianItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.language.italian"));
        italianItem.setIcon(menuResources.getIcon("menuitem.settings.language.italian"));

        englishItem = new JRadioButtonMenuItem(menuResources.getString("menuitem.settings.language.english.name"));
        englishItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.language.english"));
        englishItem.setIcon(menuResources.getIcon("menuitem.settings.language.english"));

        frenchItem = new JRadioButtonMenuItem(menuResources.getString("menuitem.settings.language.french.name"));
        frenchItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.language.french"));
        frenchItem.setIcon(menuResources.getIcon("menuitem.settings.language.french"));

        spanishItem = new JRadioButtonMenuItem(menuResources.getString("menuitem.settings.language.spanish.name"));
        spanishItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.language.spanish"));
        spanishItem.setIcon(menuResources.getIcon("menuitem.settings.language.spanish"));

        // The group makes the five language items mutually exclusive, so selecting one clears the
        // others.
        final ButtonGroup languageGroup = new ButtonGroup();
        languageGroup.add(germanItem);
        languageGroup.add(englishItem);
        languageGroup.add(frenchItem);
        languageGroup.add(spanishItem);
        languageGroup.add(italianItem);
        boolean matched;
        // The loop ends only when the saved language matches one of the five suffixes. An unknown
        // value is replaced by defaultLanguage() and checked again, so that default must be one of
        // the five suffixes, or this never terminates.
        do {
            matched = true;
            if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.germanSuffix)) {
                germanItem.setSelected(true); // set selection to german
                languageMenu.setIcon(menuResources.getIcon("menuitem.settings.language.german"));
            } else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.italianSuffix)) {
                italianItem.setSelected(true); // set selection to italian
                languageMenu.setIcon(menuResources.getIcon("menuitem.settings.language.italian"));
            } else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.englishSuffix)) {
                englishItem.setSelected(true); // set selection to english
                languageMenu.setIcon(menuResources.getIcon("menuitem.settings.language.english"));
            } else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.frenchSuffix)) {
                frenchItem.setSelected(true); // set selection to french
                languageMenu.setIcon(menuResources.getIcon("menuitem.settings.language.french"));
            } else if (LanguagePrefs.getInstance().getSavedLanguage().equalsIgnoreCase(LocaleSuffixes.spanishSuffix)) {
                spanishItem.setSelected(true); // set selection to spanish
                languageMenu.setIcon(menuResources.getIcon("menuitem.settings.language.spanish"));
            } else {
                LanguagePrefs.getInstance().setLanguage(LanguagePrefs.getInstance().defaultLanguage()); // set default language if the saved language is unknown
                // This icon only lasts until the next pass of the loop, which sets the icon of
                // whichever language the default turns out to be.
                languageMenu.setIcon(menuResources.getIcon("menuitem.settings.language.german"));
                matched = false;
            }
        }

        while (!matched);
        languageMenu.add(germanItem);
        languageMenu.add(englishItem);
        languageMenu.add(frenchItem);
        languageMenu.add(spanishItem);
        languageMenu.add(italianItem);

        settingsMenu.add(languageMenu); // add sub menu Language
        systemConfigItem = new JMenuItem(menuResources.getString("menuitem.settings.systemconfig.name"));
        systemConfigItem.setMnemonic(menuResources.getMnemonic("menuitem.settings.systemconfig"));
        systemConfigItem.setAccelerator(KeyStroke.getKeyStroke("F2"));
        systemConfigItem.setIcon(menuResources.getIcon("menuitem.settings.systemconfig"));

        // systemConfigItem is always created but only attached for UfoCompactPlus or the product
        // variant.
        if (infoService.isUfoCompactPlus() || infoService.isUfoMini()) {
            settingsMenu.addSeparator();
            settingsMenu.add(systemConfigItem);
        }

        add(settingsMenu); // add menu to GUI
    }

    /**
     * Initializes the system menu of the menubar.
     */
    public void createSystemMenu() {
        systemMenu = new JMenu(menuResources.getString("menu.system.name"));
        systemMenu.setMnemonic(menuResources.getMnemonic("menu.system"));

        readItem = new JMenuItem(menuResources.getString("menuitem.system.read.name"));
        readItem.setMnemonic(menuResources.getMnemonic("menuitem.system.read"));
        readItem.setAccelerator(KeyStroke.getKeyStroke("ctrl R"));
        readItem.setIcon(menuResources.getIcon("menuitem.system.read"));

        writeItem = new JMenuItem(menuResources.getString("menuitem.system.write.name"));
        writeItem.setMnemonic(menuResources.getMnemonic("menuitem.system.write"));
        writeItem.setAccelerator(KeyStroke.getKeyStroke("ctrl T"));
        writeItem.setIcon(menuResources.getIcon("menuitem.system.write"));

        favoritesItem = new JMenuItem(menuResources.getString("menuitem.system.favorites.name"));
        favoritesItem.setMnemonic(menuResources.getMnemonic("menuitem.system.favorites"));
        favoritesItem.setAccelerator(KeyStroke.getKeyStroke("ctrl F"));
        favoritesItem.setIcon(menuResources.getIcon("menuitem.system.favorites"));

        favoritesAddItem = new JMenuItem(menuResources.getString("menuitem.system.favorites.add.name"));
        favoritesAddItem.setMnemonic(menuResources.getMnemonic("menuitem.system.favorites.add"));
        favoritesAddItem.setAccelerator(KeyStroke.getKeyStroke("ctrl A"));
        favoritesAddItem.setIcon(menuResources.getIcon("menuitem.system.favorites.add"));

        createBaseItem = new JMenuItem(menuResources.getString("menuitem.system.create.base.name"));
        createBaseItem.setMnemonic(menuResources.getMnemonic("menuitem.system.create"));
        createBaseItem.setAccelerator(KeyStroke.getKeyStroke("ctrl N"));
        createBaseItem.setIcon(menuResources.getIcon("menuitem.system.create"));

        systemMenu.add(readItem);
        systemMenu.add(writeItem);
        // The favorites items are only added for UfoCompactPlus, which changes how many fixed
        // entries updateSystemMenu must keep.
        if (infoService.isUfoCompactPlus()) {
            systemMenu.add(favoritesItem);
            systemMenu.add(favoritesAddItem);
        }
        systemMenu.addSeparator();
        systemMenu.add(createBaseItem);

        // Recent files are appended after create-base, so they always follow the fixed entries
        // that updateSystemMenu keeps.
        addRecentFiles();
        add(systemMenu); // add menu to GUI
    }

    /**
     * All test items are created in every mode, so their getters never return null. The labels are
     * fixed English text rather than bundle entries.
     */
    private void createTestMenu() {
        // only shown in test mode
        final JMenu testMenu = new JMenu("Test");
        demoProgressItem = new JMenuItem("Demo Progress Bar...");
        formatXmlItem = new JMenuItem("Format XML File...");
        debugGuiItem = new JMenuItem("Debug GUI");
        osdFontsItem = new JMenuItem("Display OSD Fonts");
        ufoCommandsItem = new JMenuItem("Send UFO commands...");
        outOfMemoryItem = new JMenuItem("Out Of Memory Error");
        lookAndFeelItem = new JMenuItem("Select Look And Feel");
        tsRoutingModeItem = new JMenuItem("Select TS-Routing mode");

        testMenu.add(demoProgressItem);
        testMenu.add(outOfMemoryItem);
        testMenu.add(formatXmlItem);
        testMenu.add(debugGuiItem);
        testMenu.add(osdFontsItem);
        testMenu.add(ufoCommandsItem);
        testMenu.add(lookAndFeelItem);
        testMenu.add(tsRoutingModeItem);

        if (USW800Application.isTestMode()) {
            add(Box.createHorizontalGlue()); // push test menu to the right
            add(testMenu); // add menu to GUI
        }
    }

    /**
     * Initializes the view menu of the menubar.
     */
    private void createViewMenu() {
        final JMenu viewMenu = new JMenu(menuResources.getString("menu.view.name"));
        viewMenu.setMnemonic(menuResources.getMnemonic("menu.view"));

        verboseNavigationItem = new JCheckBoxMenuItem(menuResources.getString("menuitem.view.verbosenavigation.name"));
        verboseNavigationItem.setMnemonic(menuResources.getMnemonic("menuitem.view.verbosenavigation"));
        verboseNavigationItem.setIcon(menuResources.getIcon("menuitem.view.verbosenavigation"));
        viewMenu.add(verboseNavigationItem);
        siidsHexItem = new JCheckBoxMenuItem(menuResources.getString("menuitem.view.siids.hex.name"));
        siidsHexItem.setMnemonic(menuResources.getMnemonic("menuitem.view.siids"));
        siidsHexItem.setIcon(menuResources.getIcon("menuitem.view.siids"));

        // siidsHexItem is created in every environment but shown only for UfoCompactPlus or the
        // product variant.
        if (infoService.isUfoCompactPlus() || infoService.isUfoMini()) {
            viewMenu.add(siidsHexItem);
        }
        // zalbenexLafItem is created and reachable through its getter, but it is not added to the
        // View menu here.
        zalbenexLafItem = new JCheckBoxMenuItem(menuResources.getString("menuitem.view.usekathreinlookandfeel.name"));
        zalbenexLafItem.setMnemonic(menuResources.getMnemonic("menuitem.view.usekathreinlookandfeel"));
        zalbenexLafItem.setIcon(menuResources.getIcon("menuitem.view.usekathreinlookandfeel"));

        viewMenu.addSeparator();

        frontendOverviewItem = new JMenuItem(menuResources.getString("menuitem.view.frontendoverview.name"));
        frontendOverviewItem.setMnemonic(menuResources.getMnemonic("menuitem.view.frontendoverview"));
        frontendOverviewItem.setIcon(menuResources.getIcon("menuitem.view.frontendoverview"));

        viewMenu.add(frontendOverviewItem);

        outputOverviewItem = new JMenuItem(menuResources.getString("menuitem.view.outputoverview.name"));
        outputOverviewItem.setMnemonic(menuResources.getMnemonic("menuitem.view.outputoverview"));
        outputOverviewItem.setIcon(menuResources.getIcon("menuitem.view.outputoverview"));

        viewMenu.add(outputOverviewItem);

        add(viewMenu); // add menu to GUI
    }

    /**
     * Initializes the window menu of the menubar.
     */
    private void createWindowMenu() {
        windowMenu = new JMenu(menuResources.getString("menu.window.name"));
        windowMenu.setMnemonic(menuResources.getMnemonic("menu.window"));

        closeAllItem = new JMenuItem(menuResources.getString("menuitem.window.closeall.name"));
        closeAllItem.setMnemonic(menuResources.getMnemonic("menuitem.window.closeall"));
        closeAllItem.setAccelerator(KeyStroke.getKeyStroke("F4"));
        closeAllItem.setIcon(menuResources.getIcon("menuitem.window.closeall"));
        allWindowsItem = new JMenuItem(menuResources.getString("menuitem.window.allwindows.name"));
        allWindowsItem.setMnemonic(menuResources.getMnemonic("menuitem.window.allwindows"));
        allWindowsItem.setAccelerator(KeyStroke.getKeyStroke("F7"));
        allWindowsItem.setIcon(menuResources.getIcon("menuitem.window.allwindows"));

        // One item is created per configured window history slot, with a blank label and empty
        // tooltip. None is added to the Window menu here; placing them is up to the caller.
        windowHistoryItems = new JMenuItem[ApplicationMenuController2.getMaxWindowItems()];
        for (int i = 0; i < ApplicationMenuController2.getMaxWindowItems(); ++i) {
            windowHistoryItems[i] = new JMenuItem(" ");
            windowHistoryItems[i].setToolTipText("");
            windowHistoryItems[i].setIcon(menuResources.getIcon("menuitem.window.history"));
        }
        windowMenu.add(closeAllItem);
        windowMenu.addSeparator();
        windowMenu.add(allWindowsItem);

        add(windowMenu); // add menu to GUI
    }

    /**
     * Update system menu of the main menubar.
     */
    public void updateSystemMenu() {
        // There are no recent entries to trim for UfoNano, since addRecentFiles adds none there. A
        // null systemMenu means createSystemMenu has not run yet.
        if (infoService.isUfoNano()) {
            return;
        }
        if (systemMenu == null) {
            return;
        }
        // These counts must equal the fixed entries added by createSystemMenu: read, write,
        // favorites, favorites-add, separator and create-base make 6, or 4 without the two
        // favorites items. Everything past that count (the recent-file separator and entries from
        // addRecentFiles) is removed. Example: the 6-entry layout with two recent files has 9
        // components, so three are removed.
        int count = 6;

        if (infoService.isUfoMini()) {
            count = 4;
        }
        while (systemMenu.getMenuComponentCount() > count) systemMenu.remove(systemMenu.getMenuComponentCount() - 1);
    }

    /**
     * Sets the number of some menu items that are before the separator associated with the recent files in the file
     * history.
     *
     * @param i The fileMenuItemCount to set.
     */
    public void setFileMenuItemCount(final int i) {
        // The value is stored as given, with no check against the actual item count of the File
        // menu.
        fileMenuItemCount = i;
    }
}

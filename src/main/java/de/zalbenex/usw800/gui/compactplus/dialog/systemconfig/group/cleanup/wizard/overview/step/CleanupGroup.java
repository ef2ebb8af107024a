/*
 * Wizard panel that lists the group's devices in a table and, each time it is shown, derives the
 * pending network that SendDataThread later sends. On init the table model reads the controller's
 * current network. onShow rebuilds the pending network from that same network and stores it back
 * in the controller data. The panel ends forward navigation: Next is disabled and has no target,
 * and Back returns to PrepareStep.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.step;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.table.model.ColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.table.model.DeviceTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.todo.TodoPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.prepare.step.PrepareStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.util.LinkedList;
import java.util.List;

public class CleanupGroup extends WizardPanel<NetworkEntry> {

    public static final WizardPanelIdentifier GROUP_ID = new WizardPanelIdentifier(WizardPanel.nextId());
    private static final LocalizedResources bundle =
            LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    private final TodoPanel selection;
    private final DeviceTableModel tableModel;
    private final ColumnModel columnModel;

    /**
     * The table model and the column model get the same EnvironmentInfo, so both map column
     * indices through ColumnType in the same way.
     */
    public CleanupGroup(EnvironmentInfo environmentInfo) {
        super();
        selection = new TodoPanel();

        setIdentifier(GROUP_ID);
        setComponent(selection);

        tableModel = new DeviceTableModel(environmentInfo);
        columnModel = new ColumnModel(environmentInfo);
        selection.setTableModel(tableModel, columnModel);
    }

    @Override
    public void init() {
        // Rows come from the network held in the controller data; a null network yields an empty
        // table, because DeviceTableModel then counts no rows.
        tableModel.setModel(getController().getData().getNetwork());
    }


    @Override
    public void onShow() {

        // Runs on every show, so the pending network is replaced each time and always reflects the
        // current source network.
        SystemEntry source = getController().getData().getNetwork();
        InterfaceSettings info = source.getInfo();
        CascadeConfig srcConfig = source.getConfig();

        // the pending network keeps only the entries that have a configuration
        CascadeConfig pendingConfig = new CascadeConfig();
        // Owner key and master are carried over unchanged; only the entry list is filtered.
        pendingConfig.setOwnerKey(srcConfig.getOwnerKey());
        pendingConfig.setMaster(srcConfig.getMaster());
        List<CascadeEntry> pendingEntries = new LinkedList<>();
        // Example: source entries [server with config, X without, Y with] give pending entries
        // [server, Y]. SendDataThread treats the first kept entry as the server, so if the first
        // source entry had no configuration, the next kept entry would take its place.
        for (CascadeEntry ce : srcConfig.getEntries()) {
            if (ce.getConfig() != null) {
                pendingEntries.add(ce.copy());
            }
        }
        pendingConfig.setEntries(pendingEntries);

        SystemEntry pendingNetwork = new SystemEntry(info, pendingConfig);

        getController().getData().setPendingNetwork(pendingNetwork);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean canGoNext() {
        return false;
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return PrepareStep.PREPARE_ID;
    }
}

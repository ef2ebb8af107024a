/*
 * Shows the other systems of a network cascade in a checkbox table on a wizard page, and turns the
 * user's checks into a pending network state. The constructor builds the table and column models
 * from the device info and hands both to the GroupedUnitsPanel, which is the page's component.
 * init loads the controller's current cascade entries into the table, minus the first one. onShow
 * builds a new cascade config from the current one, drops every checked row and stores the result
 * as the pending network. Next and back are always allowed, finish never, and the navigation hooks
 * do nothing.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.page;

import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.grouped.view.GroupedUnitsPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table2.SysNetworkColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table2.SysNetworkTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import java.util.LinkedList;
import java.util.List;

import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Wizard-Seite mit der Tabelle der kaskadierten Systeme im Netzwerk.
 *
 * @param <T>
 *            eine Controller implementierung
 */
public abstract class SysNetworkGroupPage<T extends NetworkEntry> extends WizardPanel<T> {
    /**
     * Starts true and is cleared by the first init, so the panel is reloaded only on that first
     * call.
     */
    private boolean initialized = true;
    private final GroupedUnitsPanel unitsPanel = new GroupedUnitsPanel();
    private final SysNetworkColumnModel columnModel;
    private final SysNetworkTableModel tableModel;

    public SysNetworkGroupPage(final WizardPanelIdentifier identifier, final EnvironmentInfo deviceInfo) {
        setIdentifier(identifier);

        setComponent(unitsPanel);
        tableModel = new SysNetworkTableModel(deviceInfo);
        columnModel = new SysNetworkColumnModel(deviceInfo);
        // Passes an empty highlighter array, so no row highlighting is applied.
        unitsPanel.setData(tableModel, columnModel, new Highlighter[0]);
    }

    @Override
    public void init() {
        if (initialized) {
            unitsPanel.reload();
            initialized = false;
        }
        /*
         * Übernehme die Daten aus der zentralen Datenhaltung
         */
        final NetworkEntry controller = getController().getData();
        final SystemEntry entry = controller.getNetwork();
        final CascadeConfig config = entry.getConfig();
        final List<CascadeEntry> rows = new LinkedList<CascadeEntry>();
        // The isEmpty check guards remove(0), which would throw on an empty list. Dropping the
        // first entry keeps the self entry out of the table, so it can never be checked. For
        // entries [self, A, B] the table shows A and B.
        if (config.hasEntries()) {
            rows.addAll(config.getEntries());
            if (!rows.isEmpty()) {
                /*
                 * das erste element muss immer der selbst repräsentierende eintrag sein.
                 */
                rows.remove(0);
            }
        }
        // setItems clears every checkmark, so each call to init resets the selection.
        tableModel.setItems(rows);
    }

    /**
     * Servermodul-spezifische Werte zurückschreiben.
     */
    @Override
    public void onShow() {
        final NetworkEntry controller = getController().getData();
        final SystemEntry entry = controller.getNetwork();
        final InterfaceSettings interfaceSettings = entry.getInfo();
        final CascadeConfig cempty = entry.getConfig();
        // Building a new config leaves the one held by the current network untouched, because the
        // result only goes into the pending network.
        final CascadeConfig cascadeConfig = new CascadeConfig();
        cascadeConfig.setOwnerKey(cempty.getOwnerKey());// die eigene clientmId übernehmen
        cascadeConfig.setMaster(cempty.getMaster());// die Verwendung für den einzigen Client
        // beibehalten/übernehmen

        final List remotes = new LinkedList();
        // With entries, only those that carry a config are kept. Without entries, a single entry
        // for the owner key with a null config is used. Example: [self(config), A(null),
        // B(config)] gives [self, B], and if B is checked in the table the result is [self].
        if (cempty.hasEntries()) {
            final List<CascadeEntry> settings = cempty.getEntries();
            /*
             * Nur Einträge mit vorhandener Konfiguration werden übernommen.
             */
            for (final CascadeEntry entrySetting : settings) {
                if (entrySetting.getConfig() != null) {
                    remotes.add(entrySetting);
                }
            }
        } else {
            final NetworkEntry networkEntry = getController().getData();
            remotes.add(new CascadeEntry(networkEntry.getNetwork().getConfig().getOwnerKey(), null));
        }
        final List<CascadeEntry> tableItems = tableModel.getSelectedItems();
        // List.remove(Object) matches by equals and removes only the first occurrence, so this
        // relies on CascadeEntry equality between table items and config entries.
        for (final CascadeEntry tableItem : tableItems) {
            /*
             * entferne alle in der Tabelle ausgewählten Einträge
             */
            remotes.remove(tableItem);
        }
        cascadeConfig.setEntries(remotes);
        final SystemEntry state = new SystemEntry(interfaceSettings, cascadeConfig);
        final NetworkEntry networkEntry = getController().getData();
        // The state is stored as pending, while getNetwork still returns the unchanged current
        // network.
        networkEntry.setPendingNetwork(state);
    }

    @Override
    public boolean canGoNext() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    public boolean canFinish() {
        return false;
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onBack() {
    }

    /**
     * Forwards the step counter to the panel, which displays it.
     */
    protected void setStepNumbers(final short step, final short steps) {
        unitsPanel.setStepNumbers(step, steps);
    }

}

/*
 * Abstract wizard step that shows the pending network in two tables: a base unit table and an
 * extension unit table whose rows can be reordered by drag and drop. The constructor builds and
 * binds all four models once. init loads the controller's pending network into both row models and
 * turns dragging on, while onShow turns it off. The step never allows going forward and always
 * allows going back.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.transfer;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.result.view.NetworkResultPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns2.InfoColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns2.InfoTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkTableModel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

import org.jdesktop.swingx.decorator.Highlighter;

public abstract class SystemStepGroup <T extends NetworkEntry> extends WizardPanel<T> {

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

    private final InfoColumnModel columnModel;
    private final InfoTableModel tableModel;
    private final RowTransferHandler transferHandler;
    /**
     * Starts true so that only the first init clears the tables; later init calls keep their
     * contents.
     */
    private boolean initialized = true;
    private final NetworkColumnModel statusModel;
    private final NetworkTableModel mainModel;

    protected final NetworkResultPanel contentPanel = new NetworkResultPanel();

    /**
     * Creates the step and binds the table models to its panel.
     *
     * @param identifier identifier of the wizard panel
     * @param info reference of Environment information
     */
    public SystemStepGroup(final WizardPanelIdentifier identifier, final EnvironmentInfo info) {
        super();
        setIdentifier(identifier);
        setComponent(contentPanel);
        mainModel = new NetworkTableModel(info);
        statusModel = new NetworkColumnModel(info);
        tableModel = new InfoTableModel(info);
        columnModel = new InfoColumnModel(info);
        // The base unit table gets no extra highlighters; the extension unit table gets the
        // InfoTableModel that RowTransferHandler needs to accept drops.
        contentPanel.bindBaseUnitTable(mainModel, statusModel, new Highlighter[0]);
        contentPanel.bindExtensionUnitTable(tableModel, columnModel);
        // One handler instance is reused each time init enables dragging.
        transferHandler = new RowTransferHandler();
    }

    @Override
    public void init() {

        if (initialized) {
            contentPanel.clearTables();
            initialized = false;
        }

        mainModel.setRow(getController().getData().getPendingNetwork());
        // Fires a data-changed event so the extension unit table refreshes; an offline pending
        // network shows no rows.
        tableModel.setListModel(getController().getData().getPendingNetwork());
        contentPanel.enableDrag(transferHandler);
    }

    @Override
    public void onShow() {
        contentPanel.disableDrag();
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
}

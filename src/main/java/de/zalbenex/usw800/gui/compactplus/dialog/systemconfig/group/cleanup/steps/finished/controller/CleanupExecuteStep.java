/*
 * Final page of the cleanup wizard, showing a fixed "finished" message in CleanupFinishedPanel.
 * Cancel, back and next are all disabled once it is shown. If a back action still reaches onBack,
 * it refreshes discovery and then reconnects through the settings in the wizard data.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.finished.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.finished.view.CleanupFinishedPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class CleanupExecuteStep extends WizardPanel<NetworkEntry>
{
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(nextId());
    /**
     * Static, so it is resolved once from the language set when the class loads.
     */
    private final static LocalizedResources messages = LocalizedResources.getInstance( "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    private final CleanupFinishedPanel finishedPanel;

    public CleanupExecuteStep()
    {
        super();
        finishedPanel = new CleanupFinishedPanel();
        
        setIdentifier( STEP_ID );
        setComponent( finishedPanel );
    }

    // =================================================================================================================
    // Class 'WizardPanel'
    // =================================================================================================================
    @Override
    public void init()
    {
        // Cancel is turned off on entry, and with back and next also refused the user cannot leave
        // through the wizard buttons.
        getModel().setCancelEnabled( false );
    }
    
    @Override
    public void onShow()
    {
        // empty
    }

    @Override
    public boolean canGoBack()
    {
        return false;
    }

    @Override
    public boolean canGoNext()
    {
        return false;
    }

    @Override
    public void onNext()
    {
        // empty
    }
    
    @Override
    public void onBack()
    {
        // Discovery is refreshed before reconnecting, so the reconnect runs against the updated
        // discovery state.
        getController().getData().getSettings().refreshDiscovery();
        getController().getData().getSettings().reconnectIfConnected();
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        // Returns the inherited lastIdentifier, meaning the page this one was reached from.
        return lastIdentifier;
    }
}

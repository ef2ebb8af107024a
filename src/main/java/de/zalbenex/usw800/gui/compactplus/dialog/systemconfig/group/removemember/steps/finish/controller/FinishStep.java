/*
 * Last step of the remove-member wizard: it shows a fixed finished message, disables the wizard
 * buttons and reports that it can go neither back nor next. Its only action is in onBack, which
 * refreshes discovery and then reconnects through the settings of the shared network entry.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.finish.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.finish.view.FinishPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class FinishStep extends WizardPanel<NetworkEntry>
{
    public static final WizardPanelIdentifier FINISH_STEP = new WizardPanelIdentifier(WizardPanel.nextId());
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking"
        + LanguagePrefs.getInstance().getLanguage());

    /**
     * Created once per step and set as its component in the constructor, so the message panel
     * exists before the step is registered.
     */
    private final FinishPanel finishPanel = new FinishPanel();

    public FinishStep()
    {
        super();
        setIdentifier(FINISH_STEP);
        setComponent(finishPanel);
    }

    @Override
    public void init()
    {
        // Disables the wizard buttons through the model when the step is initialized.
        getModel().setButtonsEnabled(false);
    }

    @Override
    public void onShow()
    {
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
    }

    @Override
    public void onBack()
    {
        // Discovery is refreshed before reconnecting, and both calls act on the settings of the
        // entry stored as wizard data.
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
        // The back target is the inherited lastIdentifier rather than a fixed step.
        return lastIdentifier;
    }
}

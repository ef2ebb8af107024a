/*
 * Builds the group-cleanup wizard dialog for one network entry and lets callers show it or reset
 * it. Spring creates a new instance on each request. The constructor sets up the dialog and stores
 * the entry as the wizard data. After injection, registerPanels adds the seven step panels that
 * share that data and opens the first one.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.progress.controller.CleanupProgressStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.finished.controller.CleanupExecuteStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.prepare.step.PrepareStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.error.step.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.step.CleanupGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.controller.CleanupStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.UtilRuntimeException;
import de.zalbenex.usw800.util.exception.WizardDialog;
import de.zalbenex.usw800.util.exception.WizardPanel;

import java.awt.Component;
import java.awt.Window;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.WizardController")
@Scope("prototype")
public class WizardController implements Refreshable
{
    /**
     * Loaded once when the class loads, using the language chosen at that time, and shared by
     * every instance.
     */
    private final static LocalizedResources messages = LocalizedResources.getInstance( "resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    @Inject
    EnvironmentInfo info;
    private final WizardDialog<NetworkEntry> wizard;

    /**
     * Creates the cleanup wizard for the given network entry.
     */
    public WizardController( final @Nonnull NetworkEntry entry )
    {
        wizard = new WizardDialog<NetworkEntry>( USW800Frame.getInstance(), null );
        // Every registered panel reads this same entry through getController().getData().
        wizard.getController().setData( entry );
        wizard.getDialog().setTitle( messages.getString( "sysnetwork.group.clean.label" ) );
        wizard.getDialog().setIconImage( messages.getImage( "sysnetwork.group.button.clean" ) );
        // UTILITY asks the window system for a utility-style window, which is typically drawn with
        // a smaller title bar.
        wizard.getDialog().setType( Window.Type.UTILITY );
        wizard.setResizable( false );
    }

    /**
     * The panels are built here instead of in the constructor because several of them need the
     * injected EnvironmentInfo, which is available only after construction.
     */
    @PostConstruct
    protected void registerPanels() throws UtilRuntimeException
    {
        final WizardPanel<NetworkEntry> startPanel = new CleanupStep();
        wizard.registerPanel( startPanel );

        final WizardPanel<NetworkEntry> groupPanel = new CleanupGroup( info );
        wizard.registerPanel( groupPanel );

        final WizardPanel<NetworkEntry> dataPanel = new PrepareStep( info );
        wizard.registerPanel( dataPanel );

        final WizardPanel<NetworkEntry> sendPanel = new SendDataStep();
        wizard.registerPanel( sendPanel );

        final WizardPanel<NetworkEntry> progressPanel = new CleanupProgressStep( info );
        wizard.registerPanel( progressPanel );

        final WizardPanel<NetworkEntry> errorPanel = new ErrorStep( info );
        wizard.registerPanel( errorPanel );

        final WizardPanel<NetworkEntry> finishedPanel = new CleanupExecuteStep();
        wizard.registerPanel( finishedPanel );

        // The start panel becomes current only after every panel has been registered, so any
        // identifier it hands out for navigation can already be resolved.
        wizard.setCurrentPanel( startPanel.getIdentifier() );
    }

    public void setComponent( final Component parent )
    {
        // Despite the name, this shows the wizard dialog positioned relative to the given parent
        // component.
        wizard.showRelativeTo( parent );
    }

    @Override
    public void refresh()
    {
        // Clears the current panel. The cast tells the compiler which parameter type the null
        // argument matches.
        wizard.setCurrentPanel( (WizardPanel.WizardPanelIdentifier) null );
    }
}

/*
 * Implements GeneralPreferences on top of the UswPreferences singleton. Directories are stored as
 * strings and turned back into Path objects with Paths.get on every read. The verbose navigation
 * tree and hex edit mode setters compare with the current value first. Only on a real change do
 * they write the new value and publish an event through the injected publisher, naming this
 * service as sender. Every other setter writes without notifying anyone.
 */
package de.zalbenex.usw800.services.preferences.impl;

import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.IGeneralPreferencesChangedEventPublisher;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.VerboseNavTreeConfigurationChangedEvent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service(value = "GeneralPreferencesServiceDefaultImplementation")
@Scope("singleton")
@Lazy(false)
public class GeneralPreferencesService implements GeneralPreferences
{
    @Inject
    private IGeneralPreferencesChangedEventPublisher publisher;

    @Override
    public boolean isCreateNitLcnExcelReport()
    {
        return UswPreferences.getInstance().isCreateNitLcnExcelReport();
    }

    @Override
    @Nonnull
    public Path getExcelReportDirectory()
    {
        // Paths.get parses the stored string anew on each call, so callers receive a new Path each
        // time.
        return Paths.get(UswPreferences.getInstance().getExcelReportDirectory());
    }

    @Override
    @Nonnull
    public Path getSecureStorageDirectory()
    {
        return Paths.get(UswPreferences.getInstance().getSecureStorageDirectory());
    }

    @Override
    public boolean isVerboseNavTree()
    {
        return UswPreferences.getInstance().isVerboseNavigationTree();
    }

    @Override
    public void setCreateNitLcnExcelReport(boolean _createNitLcnExcelReport)
    {
        UswPreferences.getInstance().setCreateNitLcnExcelReport(_createNitLcnExcelReport);
    }

    @Override
    public void setExcelReportDirectory(@Nonnull Path _excelReportDirectory)
    {
        // Only toString() of the path is kept, so a relative path is stored and later returned as
        // relative, not resolved against any directory.
        UswPreferences.getInstance().setExcelReportDirectory(_excelReportDirectory.toString());
    }

    @Override
    public void setSecureStorageDirectory(@Nonnull Path _secureStorageDirectory)
    {
        UswPreferences.getInstance().setSecureStorageDirectory(_secureStorageDirectory.toString());
    }

    @Override
    public void setVerboseNavTree(boolean _verboseNavTree)
    {
        // Comparing first means repeating the current value does nothing. For example,
        // setVerboseNavTree(true) while the flag is already true neither writes nor publishes.
        if (this.isVerboseNavTree() != _verboseNavTree)
        {
            UswPreferences.getInstance().setVerboseNavigationTree(_verboseNavTree);
            // The event carries the new value and this service as sender, and it is published only
            // after the preference has been written.
            VerboseNavTreeConfigurationChangedEvent event = new VerboseNavTreeConfigurationChangedEvent(
                    _verboseNavTree, this);
            publisher.publishVerboseNavTreeConfigurationChangedEvent(event);
        }
    }

    @Override
    public Path getNetworkSettingsImportExportDirectory()
    {
        return Paths.get(UswPreferences.getInstance().getNetworkSettingsImportExportDirectory());
    }

    @Override
    public void setNetworkSettingsImportExportDirectory(Path _networkSettingsImportExportDirectory)
    {
        // The parameter has no Nonnull annotation, yet a null argument throws NullPointerException
        // from toString.
        UswPreferences.getInstance().setNetworkSettingsImportExportDirectory(_networkSettingsImportExportDirectory.toString());
    }

    @Override
    public void setHexEditMode(boolean _hexEditMode)
    {
        // Same change-only rule as setVerboseNavTree: an unchanged hex edit mode publishes no
        // HexEditModeConfigurationChangedEvent.
        if (this.isHexEditMode() != _hexEditMode)
        {
            UswPreferences.getInstance().setHexEditMode(_hexEditMode);
            HexEditModeConfigurationChangedEvent event = new HexEditModeConfigurationChangedEvent(_hexEditMode, this);
            publisher.publishHexEditModeConfigurationChangedEvent(event);
        }
    }

    @Override
    public boolean isHexEditMode()
    {
        return UswPreferences.getInstance().isHexEditMode();
    }
}

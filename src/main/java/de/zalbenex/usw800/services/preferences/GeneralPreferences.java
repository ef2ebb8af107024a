package de.zalbenex.usw800.services.preferences;

import java.nio.file.Path;

import javax.annotation.Nonnull;

/**
 * General application settings. Only the verbose tree and hex edit setters publish a change event,
 * and only when the value actually changes.
 */
public interface GeneralPreferences
{

    boolean isLastFileReopened();

    @Nonnull
    Path getDefaultDirectory();

    @Nonnull
    Path getWorkingDirectory();

    boolean isVerboseNavTree();

    void setLastFileReopened(boolean _lastFileReOpened);

    void setDefaultDirectory(@Nonnull Path _defaultDirectory);

    void setWorkingDirectory(@Nonnull Path _workingDirectory);

    void setVerboseNavTree(boolean _verboseNavTree);

    Path getProjectDirectory();

    void setProjectDirectory(Path _projectDirectory);

    void setHexEditMode(boolean _hexEditMode);

    boolean isHexEditMode();
}

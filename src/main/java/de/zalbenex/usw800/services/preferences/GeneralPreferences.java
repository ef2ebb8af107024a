/*
 * Describes the general settings: Excel report creation and its directory, the secure storage and
 * network settings directories, the verbose navigation tree flag and hex edit mode, exposed as
 * booleans and Path values.
 */
package de.zalbenex.usw800.services.preferences;

import java.nio.file.Path;

import javax.annotation.Nonnull;

public interface GeneralPreferences
{

    boolean isCreateNitLcnExcelReport();

    /**
     * The Nonnull directory methods must never see null. The network settings directory methods
     * carry no such annotation.
     */
    @Nonnull
    Path getExcelReportDirectory();

    @Nonnull
    Path getSecureStorageDirectory();

    boolean isVerboseNavTree();

    void setCreateNitLcnExcelReport(boolean _createNitLcnExcelReport);

    void setExcelReportDirectory(@Nonnull Path _excelReportDirectory);

    void setSecureStorageDirectory(@Nonnull Path _secureStorageDirectory);

    void setVerboseNavTree(boolean _verboseNavTree);

    Path getNetworkSettingsImportExportDirectory();

    void setNetworkSettingsImportExportDirectory(Path _networkSettingsImportExportDirectory);

    void setHexEditMode(boolean _hexEditMode);

    boolean isHexEditMode();
}

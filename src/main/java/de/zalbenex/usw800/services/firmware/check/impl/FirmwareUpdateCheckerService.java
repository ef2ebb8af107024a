/*
 * Scans the classpath for firmware archives named prefix, version and suffix, and takes the one
 * with the highest version. It reads the bundle version from that archive's bundle_info.xml entry
 * and compares it with each composition's bundle version. If a composition is older, a yes/no
 * sheet offers the update, and a yes closes all frames and switches the system resource to that
 * archive. The localized bundle and file pattern are static and built once at class load.
 * Resolution, parse and dialog failures are either swallowed or logged, so the check then ends
 * without any dialog.
 */
package de.zalbenex.usw800.services.firmware.check.impl;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.menu.applicationmenu.ApplicationMenuController2;
import de.zalbenex.usw800.schema.KUBFileSchemaAccessor;
import de.zalbenex.usw800.services.firmware.check.FirmwareCheck;
import de.zalbenex.xsd.kub.Body;
import de.zalbenex.xsd.kub.Target;

import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Service;

/**
 * Prototype scope means each lookup of this bean creates a new instance with its own injected
 * collaborators.
 */
@Service("FirmwareUpdateCheckerService")
@Scope("prototype")
public class FirmwareUpdateCheckerService implements FirmwareCheck {

    /** The localized resources. */
    private final static LocalizedResources i18nBundle;

    /** The file name of the bundle info file. */
    private static final String bundleInfoFileName = "bundle_info.xml";

    /** The filename pattern used to find the firmware files. */
    private final static String firmwarePattern;

    /** The file prefix to use within the firmware pattern. */
    private final static String filePrefix;

    /** The file suffix to use within the firmware pattern. */
    private final static String fileSuffix;

    static {
        // The bundle name is the base name joined with the language current at class load, so a
        // later language change does not alter the prefix or pattern.
        i18nBundle = LocalizedResources.getInstance("resource.i18n.updatedialog" + LanguagePrefs.getInstance().getLanguage());
        // The trailing dash separates the prefix from the version, so with prefix value P a
        // matching file reads P-<version>.<extension>.
        filePrefix = i18nBundle.getString("update.firmwarechecker.ufx800.prefix") + '-';
        fileSuffix = "." + FileTypes.getKubExtension();
        // With prefix value P and file extension T the pattern is classpath:firmware/P-*.T.
        firmwarePattern = "classpath:firmware/" + filePrefix + "*" + fileSuffix;
    }

    @Inject
    private KUBFileSchemaAccessor kubFileSchemaAccessor;

    @Inject
    private CarrierCompositionController compositionController;

    @Inject
    private SeverityDialogFactory dialogService;

    @Inject
    private ApplicationMenuController2 applicationMenuController;

    /** Instance of logger. */
    private static final Logger logger = Logger.getLogger(FirmwareUpdateCheckerService.class);


    /** Compares the newest firmware file in the classpath with the active compositions and offers an update. */
    @Override
    public void performCheck() {

        /*
         * Retrieve all firmware files located within the classpath ...
         */
        final SortedMap<BundleVersion, Resource> firmwareUpdates = new TreeMap<BundleVersion, Resource>(new Comparator<Object>() {

            // The comparator reverses compareVersions, so newer versions sort first: if A is older
            // than B, compare(A, B) returns B.compareVersions(A), which is positive, and B comes
            // before A. Versions that compare equal share one map entry.
            @Override
            public int compare(final Object o1, final Object o2) {

                return compareDescending((BundleVersion) o1, (BundleVersion) o2);
            }

            public int compareDescending(final BundleVersion o1, final BundleVersion o2) {

                return o2.compareVersions(o1);
            }
        });
        // Set by the running maximum in the loop, but replaced from the map's first entry before
        // it is used.
        Resource latestFirmwareUpdate = null;
        final PathMatchingResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
        try {
            // An IOException here is swallowed, which leaves the map empty, so no file is opened
            // and no dialog appears.
            final Resource[] resources = resourcePatternResolver.getResources(firmwarePattern);
            BundleVersion latestFirmwareVersion = null;
            for (final Resource resource : resources) {
                BundleVersion firmwareVersion = null;
                try {
                    // Cuts the prefix and suffix from the file name: P-1.2.T yields 1.2. Any name
                    // whose middle part BundleVersion rejects with IllegalArgumentException is
                    // skipped.
                    firmwareVersion = new BundleVersion(resource.getFilename().substring(filePrefix.length(), resource.getFilename().length() - fileSuffix.length()));
                    // The first parsable file is always taken; after that, a file wins only if it
                    // is strictly newer.
                    if (latestFirmwareVersion == null || latestFirmwareVersion.compareVersions(firmwareVersion) < 0) {
                        latestFirmwareVersion = firmwareVersion;
                        latestFirmwareUpdate = resource;
                    }
                    firmwareUpdates.put(firmwareVersion, resource);
                } catch (IllegalArgumentException e) {
                    /* ignore this, not the right format (e.g. Unknown) */
                }
            }
        } catch (IOException e) {
            /* ignore, no resources available */
        }

        /*
         * We only continue to check firmware versions if at least one firmware
         * file is present ...
         */

        BundleVersion bundleVersion = null;
        // The first key is the newest version because of the descending comparator. Among files
        // whose versions compare equal, the map holds the one put last, while the loop above kept
        // the first.
        latestFirmwareUpdate = firmwareUpdates.isEmpty() ? null : firmwareUpdates.get(firmwareUpdates.firstKey());
        if (latestFirmwareUpdate != null) {
            try {
                // The finally block closes this stream on every path, including a break or an
                // exception.
                final ZipInputStream inputStream = new ZipInputStream(latestFirmwareUpdate.getInputStream());
                try {
                    // Reads entries until a bundle version is found or the archive ends.
                    do {
                        final ZipEntry entry = inputStream.getNextEntry();
                        // At the end of the archive the entry is null, so an empty name makes the
                        // equals test fail before the break below.
                        final String entryName = entry != null ? entry.getName() : "";
                        if (bundleInfoFileName.equals(entryName)) {
                            try {
                                // The zip stream is positioned at this entry's data, so the loader
                                // reads only bundle_info.xml.
                                kubFileSchemaAccessor.loadKUBFile(inputStream);
                                final Body bodyType = kubFileSchemaAccessor.getBody();
                                final Target target = bodyType.getTarget();
                                // Only bundle info whose target is the UFX800_1 product number
                                // sets bundleVersion. For any other target the scan moves on to
                                // the following entries.
                                if (ProductNumber.ProductModel.UFX800_1.getNumber().equals(new ProductNumber(target.getBn()))) {
                                    bundleVersion = new BundleVersion(bodyType.getBundleVersion().getValue());
                                }
                            } catch (final Exception e) {
                                // Any parse failure is logged, and the scan goes on with the next
                                // entry.
                                logger.error("Unable to analyze " + bundleInfoFileName + " of KUB file: " + latestFirmwareUpdate.getDescription(), e);
                            }
                        }
                        // Leaves the loop after the last entry even when no bundle version was
                        // found.
                        if (entry == null) {
                            // end of the archive reached
                            break;
                        }
                    } while (bundleVersion == null);
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                // A failure to open or read the archive is logged. In that case no dialog follows
                // unless bundleVersion was already set.
                logger.error("Unable to open KUB file: " + latestFirmwareUpdate.getDescription(), e);
            }

            /*
             * If we have a bundle version, we have to check all active
             * compositions if we have to show the update dialog.
             */
            if (bundleVersion != null) {

                Collection<Composition> compositions = compositionController.getCompositions();
                for (Composition composition : compositions) {
                    // Each composition reports its bundle version for its own active state.
                    BundleVersion firmwareVersion = composition.getBundleVersion(composition.isActive());
                    // Only a composition older than the archive's bundle version leads to the
                    // update offer.
                    if (firmwareVersion.compareVersions(bundleVersion) < 0) { // update
                        // available
                        try {
                            firmwareVersion.convertToString();
                            JOptionPane jOptionPane = new JOptionPane(i18nBundle.getString("ufocompactplusdemuxfirwarecheckeventhandler.update.message"),
                                    JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                            // An effectively final copy is needed because the anonymous callback
                            // cannot capture the reassigned local variable.
                            final Resource finalLatestFirmwareUpdate = latestFirmwareUpdate;
                            SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {

                                /** Opens the settings with the firmware file when the user chose yes. */
                                @Override
                                public void resultChosen(int resultChoice) {
                                    // Only the yes choice acts; no, or any other result, leaves
                                    // everything unchanged.
                                    if (JOptionPane.YES_OPTION == resultChoice) {
                                        // All frames are closed before the system resource is
                                        // switched to the firmware archive.
                                        applicationMenuController.closeAllFrames();
                                        applicationMenuController.switchSystemResource(finalLatestFirmwareUpdate);
                                    }
                                }
                            };
                            dialogService.showOptionSheet(jOptionPane, callback);
                        } catch (Exception e) {
                            // Failures while building or showing the sheet are logged, and the
                            // return below still ends the check.
                            logger.error("UfoCompactPlusDemuxFirwareCheckEventHandler.onApplicationEvent(...): ", e);
                        }
                        // Returning after the first outdated composition means at most one sheet
                        // is shown per check.
                        return;
                    }

                }

            }
        }
    }
}

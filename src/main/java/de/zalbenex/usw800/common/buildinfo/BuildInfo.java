package de.zalbenex.usw800.common.buildinfo;

import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SoftwareNumber;
import de.zalbenex.usw800.common.types.SoftwareRelease;
import de.zalbenex.usw800.common.types.UswVersion;

import java.util.Date;

import org.apache.log4j.Logger;

/** BuildInfo class providing access to build info data.
 */
public final class BuildInfo {

    /** Instance variable holds the singleton. */
    private static final BuildInfo instance = new BuildInfo();
    /** Logging. */
    private static final Logger logger = Logger.getLogger(BuildInfo.class);

    /**
     * Singleton access method to USW information.
     * @return the singleton instance
     */
    public static BuildInfo getInstance() {
        // Created during class initialization, so this never returns null.
        return instance;
    }

    /** variable holding the build date. */
    private Date           buildDate;
    /** variable for build number. */
    private String         buildNumber;
    /** variable for build version. */
    private UswVersion     buildVersion;
    /** variable for usw800 bn. */
    private ProductNumber  usw800Bn;
    /** variable for software number. */
    private SoftwareNumber softwareNumber;
    /** variable for software release. */
    private SoftwareRelease   softwareRelease;

    /**
     * Singleton constructor.
     */
    private BuildInfo() {
        // The build date stays null until a handler sets it, so getBuildDate() may return null.
        buildDate = null;
        // Same fallback text that BuildDateFileHandler uses for a missing build number.
        buildNumber = "N/A";
        buildVersion = new UswVersion("");
        usw800Bn = new ProductNumber("");
        softwareNumber = new SoftwareNumber("");
        softwareRelease = new SoftwareRelease("");
    }

    /** getter for buildDate.
     * @return the buildDate
     */
    public Date getBuildDate() {
        return buildDate;
    }

    /**
     * getter for buildNumber.
     * @return the buildNumber
     */
    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * getter for build version.
     * @return the version
     */
    public UswVersion getBuildVersion() {
        return buildVersion;
    }
    
    /**
     * getter for USW800 BN.
     * @return the BN
     */
    public ProductNumber getUsw800Bn() {
        return usw800Bn;
    }
    
    /**
     * getter for Software number.
     * @return the software number
     */
    public SoftwareNumber getSoftwareNumber() {
        return softwareNumber;
    }

    /**
     * getter for software release.
     *
     * @return the software release 
     */
    public SoftwareRelease getSoftwareRelease() {
        return softwareRelease;
    }
    
    /** setter for date.
     * @param               date the buildDate to set
     */
    public void setBuildDate(final Date date) {
        // A null date is accepted and logged as "null".
        logger.info("Build date is " + date);
        buildDate = date;
    }

    /**
     * setter for number.
     * @param               number the buildNumber to set
     */
    public void setBuildNumber(final String number) {
        logger.info("Build number is " + number);
        buildNumber = number;
    }

    /**
     * setter for version.
     * @param               version the buildVersion to set
     */
    public void setBuildVersion(final UswVersion version) {
        // The argument is dereferenced for logging, so a null version throws NullPointerException
        // before the field changes.
        logger.info("Build version is " + version.getGuiString(null));
        buildVersion = version;
    }
    
    /**
     * setter for BN.
     * @param               bn the usw800Bn to set
     */
    public void setUsw800Bn(final ProductNumber bn) {
        // As with the version, a null product number throws here and the old value is kept.
        logger.info("USW800 BN is " + bn.getGuiString(null));
        usw800Bn = bn;
    }
    
    /**
     * setter for software number.
     * @param               softwareNumber the softwareNumber to set
     */
    public void setSoftwareNumber(final SoftwareNumber softwareNumber) {
        // A null software number throws here and leaves the field unchanged.
        logger.info("USW800 SoftwareNumber is " + softwareNumber.getGuiString(null));
        this.softwareNumber = softwareNumber;
    }
    
    /** setter for software release.
     * @param               softwareRelease the softwareRelease to set
     */
    public void setSoftwareRelease(final SoftwareRelease softwareRelease) {
        // A null software release throws here and leaves the field unchanged.
        logger.info("USW800 SoftwareRelease is " + softwareRelease.getGuiString(null));
        this.softwareRelease = softwareRelease;
    }

}

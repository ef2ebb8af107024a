package de.zalbenex.usw800.common.buildinfo;

import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SoftwareNumber;
import de.zalbenex.usw800.common.types.SoftwareRelease;
import de.zalbenex.usw800.common.types.UswVersion;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/** This class provides a convenient way to access buildDate and buildNumber.
 * An instance of this class shall only be used internal by this
 * package
 * 
 */
public final class BuildDateFileHandler {

    /** Logging. */
    private static final Logger logger = Logger.getLogger(BuildDateFileHandler.class);

    /** Constructor.
     * @param               propertiesFileName name of the properties file
     */
    public BuildDateFileHandler(final String propertiesFileName) {
        // Declared outside the try so the finally block can close it.
        InputStream inputStream = null;
        // Now read all properties into a Properties instance
        try {
            // Returns null when the resource cannot be found; that case is not treated as an
            // error.
            inputStream = this.getClass().getResourceAsStream(propertiesFileName);
            final Properties buildProperties = new Properties();
            // With no stream the Properties stay empty, so every setter below receives its default
            // value.
            if (inputStream != null) {
                buildProperties.load(inputStream);
            }
            // Now set the data to the BuildInfo class
            setBuildDate(buildProperties.getProperty("build.date", "1972-10-29T00:00:00Z"));
            // Each setter replaces the matching field of the shared BuildInfo singleton.
            setBuildNumber(buildProperties.getProperty("build.number", "N/A"));
            setBuildVersion(buildProperties.getProperty("build.version", ""));
            setSoftwareNumber(buildProperties.getProperty("build.software.number", ""));
            setSoftwareRelease(buildProperties.getProperty("build.software.release", ""));
            setUsw800Bn(buildProperties.getProperty("build.usw800.bn", ""));
          
        } catch (IOException exception) {
            // A failed load skips every setter, so BuildInfo keeps the values it already held.
            logger.error("BuildDateFileHandler.BuildDateFileHandler(...): ", exception);
        } finally {
            if (inputStream != null) {
                try {
                    // A failure on close is only logged; the values already set stay in place.
                    inputStream.close();
                } catch (IOException exception2) {
                    logger.error("BuildDateFileHandler.BuildDateFileHandler(...): ", exception2);
                }
            }
        }
    }

    /** Set Date property.
     * @param               date date to set
     */
    private void setBuildDate(final String date) {
        // The trailing 'Z' is a quoted literal, not a zone pattern, so the UTC zone set below
        // decides how the text is read: the default value parses to midnight UTC of that day.
        final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault(Locale.Category.FORMAT));
        Date buildDate = null;
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // On a parse failure buildDate stays null and null is stored, replacing any earlier
            // date.
            buildDate = isoFormat.parse(date);
        } catch (final ParseException pe) {
            logger.error("BuildDateFileHandler.setPropertyValue(...): ", pe);
        }
        BuildInfo.getInstance().setBuildDate(buildDate);
    }

    /** Set buildNumber property.
     * @param               number build number to set
     */
    private void setBuildNumber(final String number) {
        BuildInfo.getInstance().setBuildNumber(number);
    }
    
    
    /** Set buildVersion property.
     * @param               version build version to set
     */
    private void setBuildVersion(final String version) {
        // An empty property still produces a UswVersion object rather than null.
        BuildInfo.getInstance().setBuildVersion(new UswVersion(version));
    }
    
    /** Set USW800 Bn property.
     * @param               bn product number to set
     */
    private void setUsw800Bn(final String bn) {
        final ProductNumber productNumber = new ProductNumber(bn);
        BuildInfo.getInstance().setUsw800Bn(productNumber);
    }
    
    /** Set Software Number property.
     * @param               softwareNumber software number to set
     */
    private void setSoftwareNumber(final String softwareNumber) {
    	final SoftwareNumber uswSoftwareNumber = new SoftwareNumber(softwareNumber);
        BuildInfo.getInstance().setSoftwareNumber(uswSoftwareNumber);
    }
    
    /** Set Software release property.
     * @param               softwareRelease software release to set
     */
    private void setSoftwareRelease(final String softwareRelease) {
    	final SoftwareRelease uswSoftwareRelease = new SoftwareRelease(softwareRelease);
        BuildInfo.getInstance().setSoftwareRelease(uswSoftwareRelease);
    }
}

/*
 * Reads one satellite channel list file and turns it into a Satellite with its deduplicated
 * transponders and their services. readFile picks the stream by file name: names ending in the sat
 * extension from FileTypes are opened through a Blowfish decrypting stream, and any other name is
 * read as plain buffered XML. readJaxbStream hands the stream to the schema accessor and passes
 * the resulting ServiceList to parseSatellite. parseSatellite calls parseTransponders, which calls
 * parseServices for each transponder. Every instance keeps one accessor; loadSettings must run
 * before getSettings, because getSettings returns what the last load produced.
 */
package de.zalbenex.usw800.common.channel;

import de.zalbenex.ufs.channel._2.Sat;
import de.zalbenex.ufs.channel._2.Service;
import de.zalbenex.ufs.channel._2.ServiceList;
import de.zalbenex.ufs.channel._2.Services;
import de.zalbenex.ufs.channel._2.Transponder;
import de.zalbenex.ufs.channel._2.Transponders;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.constants.SatelliteOptions.Orbit;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.schema.SatListSchemaAccessor;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import net.sourceforge.blowfishj.BlowfishInputStream;

import org.apache.log4j.Logger;
import org.springframework.oxm.XmlMappingException;
import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import de.zalbenex.common.blowfishj.ByteConstants;

/**
 * Class to handle the reading of SAT XML files.
 *
 */
public class SatFileReader {

    /**
     * Instance variable that holds an instance of the logging object.
     */
    private static final Logger logger                      = Logger.getLogger(SatFileReader.class);

    /**
     * Looked up once per reader instance when it is constructed, so an application context holding
     * a bean named satListAccessor must already exist by then.
     */
    final private SatListSchemaAccessor schemaAccessor = (SatListSchemaAccessor) ApplicationContextHolder.getInstance().getContext().getBean("satListAccessor");

    
    private Satellite parseSatellite(final ServiceList serviceList) {
        final Satellite result = new Satellite();
        result.setLabel(serviceList.getOverview().getAuthor());
        DateFormat formatter;
        // The pattern has no zone part and no time zone is set, so the date is read in the JVM's
        // default zone; a failed parse is logged and the date is left unset.
        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault(Locale.Category.FORMAT));
        try {
            result.setDate(formatter.parse(serviceList.getOverview().getDate()));
        } catch (DOMException | ParseException e) {
            logger.error("SatFileReader.parseSatellite(...):Invalid DateFormat ", e);
            
        }
        // Only the first sat entry of the list is used for id, name, position and transponders;
        // any further entries are ignored, and the id is narrowed to short.
        result.setId((short)(serviceList.getSatellites().getSat().get(0)).getId());
        result.setName(serviceList.getSatellites().getSat().get(0).getName());
        // The side is derived from the name suffix.
        if (result.getName().endsWith("E")) {
            result.setSide(Orbit.East);
        } else {
            result.setSide(Orbit.West);
        }
        // The position is stored in tenths of a degree. For example, 192 becomes 19.2 and -300
        // becomes 30.0, because a negative value is negated; the side comes only from the name
        // suffix, not from the sign.
        Float position = (Float.valueOf(serviceList.getSatellites().getSat().get(0).getPosition().intValue()) / 10);
        if (position < 0) {
            position = position * -1;
            result.setPosition(position);
        } else {
            result.setPosition(position);
        }
        
        result.setTransponders(parseTransponders(serviceList.getSatellites().getSat().get(0).getTransponders()));
        return result;
    }
    
    private ServiceList2 parseServices(final Services services) {
        final ServiceList2 resultServices = new ServiceList2();
        // Each service is mapped by its type value: exactly "TV" gives TV, exactly "RADIO" gives
        // Radio, and every other value gives Others.
        for (int i = 0; i < services.getService().size(); i++) {
            final Service serv = services.getService().get(i);
            final UswService uswS = new UswService();
            // Service Category guessing.
            if ("TV".equals(serv.getServiceType().value())) {
                uswS.setMediaType(ServiceCategory.TV);
            } else if ("RADIO".equals(serv.getServiceType().value())) {
                uswS.setMediaType(ServiceCategory.Radio);
            } else {
                uswS.setMediaType(ServiceCategory.Others);
            }
            uswS.setName(serv.getName());
            // A service with no provider gets its own name as provider.
            if (serv.getProvider() == null) {
                uswS.setProvider(uswS.getName());
            } else {
                uswS.setProvider(serv.getProvider());
            }
            // The service is filed under its media type, so the container's TV and radio lists
            // used by SatController.getTransponders depend on this mapping.
            resultServices.addService(uswS, uswS.getMediaType());
        }
        return resultServices;
    }

    /** Parse the table.
     * 
     * @param transponders List of all transponder to be parsed.
     * @return The transponder list without duplicates.
     */
    private List<ServiceGroup> parseTransponders(final Transponders transponders) {
        /** Class to handle the transponders. */
        class TransponderKey implements Comparable<Object> {
            /**
             * Key by which transponders are merged. The TreeMap below orders and matches keys only
             * through compareTo, so two transponders with the same frequency and polarization
             * share one entry.
             */
            Frequency frequency;
            private int hash;
            SatLnbPolarisation polarization;

            /** Constructor of the transponder object.
             * 
             * @param frequency is the frequency of the transponder.
             * @param polarization is the polarization of the transponder.
             */
            public TransponderKey(final Frequency frequency, final SatLnbPolarisation polarization) {
                this.frequency = frequency;
                this.polarization = polarization;
                hash = this.getClass().hashCode();
                if (frequency != null) {
                    hash = hash * 13 + frequency.hashCode();
                } else {
                    hash = hash * 13;
                }
                if (polarization != null) {
                    hash = hash * 13 + polarization.hashCode();
                } else {
                    hash = hash * 13;
                }
            }
            
            /** Compares by frequency first, then by polarization; null sorts first.
            * 
            * @param other The object which should compared to the current one.
            * @return the comparison result
            */
            @SuppressFBWarnings(value="NP_NULL_ON_SOME_PATH")
            public int compareWith(final TransponderKey other) {
                int result;
                // Any key counts as greater than null.
                if (other == null) {
                    return 1;
                }
                // A null frequency sorts before a non-null one, and two nulls are equal. Only when
                // the frequencies tie does polarization decide, using the same null-first rule.
                if ((frequency == null) && (other.frequency != null)) {
                    result = -1;
                } else if ((frequency == null) && (other.frequency == null)) {
                    result = 0;
                } else if ((frequency != null) && (other.frequency == null)) {
                    result = 1;
                } else {
                    result = frequency.compareFrequency(other.frequency);
                }
                if (result == 0) {
                    if ((polarization == null) && (other.polarization != null)) {
                        result = -1;
                    } else if ((polarization == null) && (other.polarization == null)) {
                        result = 0;
                    } else if ((polarization != null) && (other.polarization == null)) {
                        result = 1;
                    } else {
                        result = polarization.compareTo(other.polarization);
                    }
                }
                return result;
            }

            @Override
            public boolean equals(final Object arg0) {
                if (arg0 instanceof TransponderKey) {
                    // Equality follows compareWith, so two keys are equal exactly when they would
                    // occupy the same TreeMap slot.
                    return compareWith((TransponderKey) arg0) == 0;
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                int result = super.hashCode();
                if (frequency != null) {
                    result = result * 13 + frequency.hashCode();
                } else {
                    result = result * 13;
                }
                if (polarization != null) {
                    result = result * 13 + polarization.hashCode();
                } else {
                    result = result * 13;
                }
                return result;
            }

            @Override
            @SuppressFBWarnings(value="NP_NULL_ON_SOME_PATH")
            public int compareTo(final Object o) {
                // An argument that is not a TransponderKey fails with ClassCastException.
                return compareWith((TransponderKey) o);
            }
        }

        // Using a TreeMap makes the returned list sorted by frequency and then polarization, and
        // not by file order.
        final Map<TransponderKey, ServiceGroup> transponderMap = new TreeMap<TransponderKey, ServiceGroup>();
        for (int transponderNumber = 0; transponderNumber < transponders.getTransponder().size(); transponderNumber++) {
            final Transponder trans = transponders.getTransponder().get(transponderNumber);
            ServiceGroup transponder;
            transponder = new ServiceGroup();
            // The file gives frequencies in kHz; Satellite.getTransponder later converts both
            // sides to MHz before comparing.
            transponder.setType(new Frequency(trans.getFrequency().intValue(),FrequencyUnit.KHZ));
            // "DVB_S" gives index 1 and any other DVB type gives 2. SatController.getTunerNumber
            // returns this index as the tuner number.
            transponder.setIndex("DVB_S".equals(trans.getDvbType()) ? 1 : 2);
            // A missing onid or tsid (set below as order) becomes 0 instead of failing.
            transponder.setRank(trans.getOnid() == null ? 0 : trans.getOnid().intValue());
            // A transponder without polarisation is skipped before its symbol rate and services
            // are read.
            if (trans.getPolarisation() == null) {
                continue;
            }
            final String pol = trans.getPolarisation().value();
            // V and R map to vertical, and H and L to horizontal. Any other value leaves the
            // source unset, so the key then carries a null polarization.
            if ("V".equals(pol) || "R".equals(pol)) {
                transponder.setSource(SatLnbPolarisation.VERTICAL);
            } else if ("H".equals(pol) || "L".equals(pol)) {
                transponder.setSource(SatLnbPolarisation.HORIZONTAL);
            }
            transponder.setDescriptor(new SymbolRate(trans.getSymbolRate().intValue()));
            transponder.setOrder(trans.getTsid() == null ? 0 : trans.getTsid().intValue());
            final ServiceList2 list = parseServices(trans.getServices());
            transponder.setServices(list);

            // Transponders without any service are dropped entirely.
            if (transponder.getServices().getAllServices().size() > 0) {
                final TransponderKey k = new TransponderKey(transponder.getType(), transponder.getSource());
                final ServiceGroup otherTransponder = transponderMap.get(k);
                // For duplicate keys the transponder with more services wins, and on a tie the one
                // seen first stays. For example, if two H transponders at the same frequency carry
                // 3 and then 5 services, the one with 5 is kept; with 5 and then 5, the first is
                // kept.
                if ((otherTransponder == null) || (otherTransponder.getServices().getAllServices().size() < transponder.getServices().getAllServices().size())) {
                    transponderMap.put(k, transponder);
                }
            }

        }

        // Copies the values in key order, so the caller gets an independent list.
        return new ArrayList<ServiceGroup>(transponderMap.values());
    }

    /** This method opens a Blowfish decrypting stream on an encrypted XML-File.
     * 
     * @param key Byte array with the decryption key.
     * @param file is the file to decrypt.
     * @return the decrypting stream, or null if the file could not be opened
     */
    private InputStream openDecryptedStream(byte[] key, final File file) {
        // Returns null if the file cannot be opened; readFile() then throws an IOException.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The whole key array is used, from offset 0 for key.length bytes.
            return new BlowfishInputStream(key, 0, key.length, fis);
        } catch (IOException e) {
            logger.error("SatController.getDecryptedInputStream(...): An error occured while decryption.", e);
            // Only the file stream can be open at this point, so closing it here keeps the handle
            // from leaking when the Blowfish stream cannot be built.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeEx) {
                    logger.error("SatController.getDecryptedInputStream(...): Could not close the file.", closeEx);
                }
            }
        }
        return null;
    }
    
    /**
     * This method delivers the key for the XML-File decryption.
     * 
     * @return a byte-array containing the key for XML-File decryption.
     */
    private byte[] getDecryptionKey() {
        // Builds a 20-byte key one byte at a time from ByteConstants helpers; each call returns a
        // new array.
        final byte[] decryptionKey = new byte[20];
        decryptionKey[0] = ByteConstants.asciiQuote();
        decryptionKey[1] = ByteConstants.asciiBackslash();
        decryptionKey[2] = ByteConstants.asciiN();
        decryptionKey[3] = ByteConstants.asciiLowerO();
        decryptionKey[4] = ByteConstants.asciiSpace();
        decryptionKey[5] = ByteConstants.asciiLowerL();
        decryptionKey[6] = ByteConstants.asciiLowerI();
        decryptionKey[7] = ByteConstants.asciiLowerC();
        decryptionKey[8] = ByteConstants.asciiLowerE();
        decryptionKey[9] = ByteConstants.asciiLowerN();
        decryptionKey[10] = ByteConstants.asciiLowerS();
        decryptionKey[11] = ByteConstants.asciiLowerE();
        decryptionKey[12] = ByteConstants.asciiSpace();
        decryptionKey[13] = ByteConstants.asciiLowerF();
        decryptionKey[14] = ByteConstants.asciiLowerO();
        decryptionKey[15] = ByteConstants.asciiLowerU();
        decryptionKey[16] = ByteConstants.asciiLowerN();
        decryptionKey[17] = ByteConstants.asciiLowerD();
        decryptionKey[18] = ByteConstants.asciiBang();
        decryptionKey[19] = ByteConstants.asciiComma();
        return decryptionKey;
    }

    /**
     * Method to parse a given SAT file.
     *
     * @param file is the SAT {@link File} to read.
     *
     * @return the containing {@link Satellite} object.
     *
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     * @throws IllegalArgumentException is thrown if the file object is null.
     */
    public Satellite readFile(final File file) throws IllegalArgumentException, ParserConfigurationException, SAXException, IOException {
        // A null file is logged before it is thrown, so the failure shows up in the log even if
        // the caller only catches it.
        if (file == null) {
            final IllegalArgumentException ex = new IllegalArgumentException("file parameter may not be null");
            logger.error("SatFileReader.readFile(...): File parameter is null.", ex);
            throw ex;
        }
        logger.debug("File" + file.getName());
        InputStream fileInputStream = null;
        // Support usual XML or the crypted sat file.
        if (file.getName().endsWith(FileTypes.getSatExtension())) {
            // The key is built again on each call and used only for this stream.
            fileInputStream = openDecryptedStream(getDecryptionKey(), file);
            if (fileInputStream == null) {
                throw new IOException("Could not open encrypted sat file " + file.getName());
            }
        } else {
            // Any file name without the sat extension is read as plain XML.
            fileInputStream = new BufferedInputStream(new FileInputStream(file));
        }
        try {
            // Errors from readJaxbStream or parseSatellite propagate after the finally block has
            // closed the stream.
            return readJaxbStream(fileInputStream);
        } finally {
            // The stream is closed once it has been opened.
            if (null != fileInputStream) {
                fileInputStream.close();
            }
        }
    }
    
    
    /** Read an inputstream.
     * @param inputStream stream with xml data
     */
    private Satellite readJaxbStream(final InputStream inputStream) {
        ServiceList retValue = null;
        try {
            // Load errors are logged and stop the parsing.
            schemaAccessor.loadSettings(inputStream);
        } catch (XmlMappingException | IOException | JAXBException e) {
            logger.error("SatFileReader.readJaxbStream(...): ", e);
            // Wraps load failures in an unchecked exception, so readFile's declared exceptions
            // stay unchanged. SatController.loadSatellites catches it, logs it and skips that
            // file.
            throw new IllegalStateException("Could not load the sat file", e);
        }
        // Reads back the list parsed by the loadSettings call just made on the same accessor.
        retValue = schemaAccessor.getSettings();
        // parseSatellite reads the first sat entry of this list.
        return parseSatellite(retValue);
    }
}

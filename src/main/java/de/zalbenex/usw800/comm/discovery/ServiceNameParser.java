package de.zalbenex.usw800.comm.discovery;

import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.GroupId;

/**
 * <p>
 * This class parses the names of services found on the network to extract some important
 * informations from it.
 * </p>
 */
public final class ServiceNameParser
{
    /**
     * <p>
     * The information packed into a service name is encapsulated into a class instance reflecting
     * the information it could extract from the name.
     */
    public static class ServiceNameInfo
    {
        /**
         * The group id or null
         */
        private final GroupId groupId;

        /**
         * The serial number or null
         */
        private final SerialNumber serialNumber;

        /**
         * The product number or null
         */
        private final ProductNumber productNumber;

        public ServiceNameInfo()
        {
            this.groupId = null;
            this.serialNumber = null;
            this.productNumber = null;
        }

        /**
         * Constructor ...
         * 
         * @param groupId
         * @param serial
         */
        public ServiceNameInfo(GroupId groupId, SerialNumber serial)
        {
            // The product number stays null, so an info holds either a group id or a product
            // number, never both.
            this.groupId = groupId;
            this.serialNumber = serial;
            this.productNumber = null;
        }

        /**
         * Constructor ...
         * 
         * @param productNumber
         * @param serial
         */
        public ServiceNameInfo(ProductNumber productNumber, SerialNumber serial)
        {
            this.groupId = null;
            this.serialNumber = serial;
            this.productNumber = productNumber;
        }

        /**
         * Getter ...
         * 
         * @return the {@link GroupId}
         */
        public GroupId getGroupId()
        {
            return groupId;
        }

        /**
         * Getter ...
         * 
         * @return the {@link ProductNumber}
         */
        public ProductNumber getProductNumber()
        {
            return productNumber;
        }

        /**
         * Getter ...
         * 
         * 
         * @return the {@link SerialNumber}
         */
        public SerialNumber getSerialNumber()
        {
            return serialNumber;
        }
    }

    /**
     * This pattern is used in the {@link #parseGroupSerial(String)} method to extract the group id
     * and the serial from the device names sent during the discovery phase.
     */
    private static final String fullPattern;
    static
    {
        StringBuilder pattern = new StringBuilder(70);
        // Groups: $1 prefix, $2 two hex digits (group id), $3 "_", $4 two hex digits (not used),
        // $5 "_", $6 serial. For "ufx800_1A_02_ABC123", $2 is "1A" and $6 is "ABC123". The prefix
        // is case-sensitive.
        pattern.append('(').append("ufx800_").append('|').append("ufx800master_").append(")([\\p{XDigit}]{2,2})").append('(').append("_)").append("([\\p{XDigit}]{2,2})")
                .append('(').append("_)").append("([\\p{Alnum}]+)");
        fullPattern = pattern.toString();
    }

    /**
     * This pattern is used in the {@link #parseSerial(String)} method to extract the serial of any
     * UFX800 derivative from the device names sent during the discovery phase.
     */
    private static final String typePattern;
    static
    {
        StringBuilder pattern = new StringBuilder(70);
        // $2 is everything after the prefix. Alnum excludes '_', so a full name like
        // "ufx800_1A_02_ABC123" does not match here.
        pattern.append('(').append("ufx800_").append('|').append("ufx800master_").append('|').append("ufx800orphaned_").append(")([\\p{Alnum}]+)");
        typePattern = pattern.toString();
    }

    /**
     * This pattern is used in the {@link #parseProductSerial(String)} method to extract the product
     * number (type) and the serial from the device names sent during the discovery phase.
     */
    private static final String genericPattern;
    static
    {
        StringBuilder pattern = new StringBuilder(70);
        // Exactly one underscore between two alphanumeric runs. "ufx800_ABC" gives product
        // "ufx800" and serial "ABC", while names with more underscores do not match.
        pattern.append("([\\p{Alnum}]+)").append("(_)").append("([\\p{Alnum}]+)");
        genericPattern = pattern.toString();
    }

    /**
     * This method parses an UFX800 service name to extract the required information. If it fails it
     * returns an empty {@link ServiceNameInfo} object.
     * 
     * @param name The service name you want to get the serial and group id extracted from.
     * @return The info object with corresponding fields set.
     */
    public static ServiceNameInfo parseGroupSerial(String name)
    {
        try
        {
            // matches() needs the whole name to fit. A null name throws here and ends up as an
            // empty info.
            if (name.matches(fullPattern))
            {
                // Since the pattern covers the whole name, replaceAll leaves just the group. The
                // two hex digits are passed with 16.
                GroupId groupId = new GroupId(name.replaceAll(fullPattern, "$2"), 16);
                SerialNumber serial = new SerialNumber(name.replaceAll(fullPattern, "$6"));
                return new ServiceNameInfo(groupId, serial);
            }
        }
        catch (Exception e)
        { /* Swallowed exception! */
        }
        // No match, a null name or any exception from the constructors all give an info whose
        // fields are all null.
        return new ServiceNameInfo();
    }

    /**
     * This method parses an UFX800 service name to extract the serial information. If it fails it
     * returns null.
     * 
     * @param name The service name you want to get the serial extracted from.
     * @return The extracted serial.
     */
    public static SerialNumber parseSerial(String name)
    {
        try
        {
            if (!name.matches(typePattern))
            {
                return null;
            }
            // Null is returned for no match, a null name or a failing constructor alike.
            return new SerialNumber(name.replaceAll(typePattern, "$2"));
        }
        catch (Exception e)
        { /* Swallowed exception! */
            return null;
        }
    }

    /**
     * This method parses a service name to extract the product number and the serial information.
     * If it fails it returns an empty ServiceNameInfo.
     * 
     * @param name The service name you want to get the product number and serial extracted from.
     * @return The info object with corresponding fields set.
     */
    public static ServiceNameInfo parseProductSerial(String name)
    {
        try
        {
            if (name.matches(genericPattern))
            {
                ProductNumber pn = new ProductNumber(name.replaceAll(genericPattern, "$1"));
                SerialNumber serial = new SerialNumber(name.replaceAll(genericPattern, "$3"));
                return new ServiceNameInfo(pn, serial);
            }
        }
        catch (Exception e)
        { /* Swallowed exception! */
        }
        // Same empty result as in parseGroupSerial() for no match or any exception.
        return new ServiceNameInfo();
    }
}

package de.zalbenex.usw800.util;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswIntegerValue;
import de.zalbenex.usw800.common.types.UswPort;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Holds information about demultiplexer settings.
 */
public class DemultiplexerSettings implements Cloneable
{
    private static final Logger LOG = Logger.getLogger( DemultiplexerSettings.class );

    /**
     * Unknown serial number instance.
     */
    public static final SerialNumber UNKNOWN_SERIAL = new SerialNumber( "<unknown>" );

    /**
     * Unknown product number instance.
     */
    public static final ProductNumber UNKNOWN_PRODUCT_NUMBER = new ProductNumber( "<unknown>" );

    /**
     * The user comment.
     */
    private String comment;

    /**
     * The device description.
     */
    private String description = "";

    /**
     * The group id.
     */
    private GroupId groupId;

    /**
     * The host or ip address to connect.
     */
    private HostName hostOrIp;

    /**
     * The netmask.
     */
    private NetMask netmask;
    
    /**
     * The netuid.
     */
    private NetUid uid;
    
    /**
     * The port.
     */
    private UswPort port;

    /**
     * The product number of the unit.
     */
    private ProductNumber productNumber;

    /**
     * True iff the unit is visible.
     */
    private boolean visible = false;

    /**
     * True if the unit is enabled.
     */
    private boolean enabled = false;

    /**
     * The serial number.
     */
    private SerialNumber serial;

    /**
     * The device type.
     */
    private UswIntegerValue deviceType;
    
    /**
     * Parse serialized settings and create {@link DemultiplexerSettings} from these.
     * 
     * @param settins
     *            the settings to be read from
     * @return a new instance, filled with read data. Returns null if settins are invalid.
     */
    public static DemultiplexerSettings parseSettings( String settins )
    {
        // Any decode failure is swallowed. decoded then stays null, and the raw input is parsed as
        // the legacy format.
        String decoded = null;
        try
        {
            decoded = Base64Codec.decode( settins, "UTF-8" );
        }
        catch ( Exception e )
        {
        }

        // After the outer Base64 decode, the "#!" marker identifies the keyed format written by
        // serialize(). Without the marker, the raw string is tried as legacy.
        if ( decoded != null && decoded.startsWith( "#!" ) )
        {
            try
            {
                final String valuesString = decoded.substring( 2 );

                @SuppressWarnings( "boxing" )
                final DemultiplexerSettings container = new DemultiplexerSettings();
                // Tokens are key=value pairs with each value Base64 encoded. Because Base64
                // contains no '|', a value cannot split a token. Unknown keys are skipped. The
                // trailing '|' from serialize() yields no empty token, since StringTokenizer drops
                // empty tokens.
                for ( final StringTokenizer tokens = new StringTokenizer( valuesString, "|" ); tokens
                    .hasMoreTokens(); )
                {
                    final String t = tokens.nextToken();

                    if ( t.startsWith( "serial=" ) )
                    {
                        container.setSerial( new SerialNumber( Base64Codec.decode(
                            t.substring( "serial=".length() ), "UTF-8" ) ) );
                    }
                    else if ( t.startsWith( "groupid=" ) )
                    {
                        container.setGroupId( new GroupId( Base64Codec.decode( t
                            .substring( "groupid=".length() ), "UTF-8" ) ) );
                    }
                    else if ( t.startsWith( "hostOrIp=" ) )
                    {
                        container.setHostOrIp( new HostName( Base64Codec.decode( t
                            .substring( "hostOrIp=".length() ), "UTF-8" ) ) );
                    }
                    else if ( t.startsWith( "netmask=" ) )
                    {
                        container.setNetmask( new NetMask( Base64Codec.decode( t
                            .substring( "netmask=".length() ), "UTF-8" ) ) );
                    }
                    else if ( t.startsWith( "port=" ) )
                    {
                        container.setPort( new UswPort( Base64Codec.decode( t
                            .substring( "port=".length() ), "UTF-8" ) ) );
                    }
                    else if ( t.startsWith( "productNumber=" ) )
                    {
                        container.setProductNumber( new ProductNumber( Base64Codec.decode(
                            t.substring( "productNumber=".length() ), "UTF-8" ) ) );
                    }
                    else if ( t.startsWith( "comment=" ) )
                    {
                        container.setComment( Base64Codec
                            .decode( t.substring( "comment=".length() ), "UTF-8" ) );
                    }
                    else if ( t.startsWith( "uid=" ) )
                    {
                        container.setUid( new NetUid( Base64Codec.decode( t.substring( "uid=".length() ),
                            "UTF-8" ) ) );
                    }
                }
                // Keys absent from the input leave their fields at defaults. visible, enabled,
                // description and deviceType are never read here.
                return container;
            }
            catch ( Exception e )
            {
            }
            // Once the marker matched, any failure returns null; the legacy parser is not tried.
            return null;
        }
        return parseLegacy( settins );
    }

    /**
     * Parse serialized settings in legacy format and create {@link DemultiplexerSettings} from these.
     * 
     * @param settins
     *            the settings to be read from
     * @return a new instance, filled with read data. Returns null if settins are invalid.
     */
    public static DemultiplexerSettings parseLegacy( String settins )
    {
        // separated by |
        if ( settins == null || settins.length() < 1 )
        {
            return null;
        }
        StringTokenizer tokens = new StringTokenizer( settins, "|" );
        // Expected order is serial, group id, host, netmask, port, then an optional comment.
        // StringTokenizer skips empty fields, so an empty field shifts every later value one
        // position left.
        if ( tokens.countTokens() < 5 )
        {
            LOG.error( "Demultiplexer.createFromXMLContents(...): Unable to create object from XML: "
                    + settins );
            return null;
        }
        final DemultiplexerSettings container = new DemultiplexerSettings();
        container.setSerial( new SerialNumber( tokens.nextToken() ) );

        String nextToken = tokens.nextToken();
        // The Group Id may not be parseable; fall back to 0
        try
        {
            container.setGroupId( new GroupId( nextToken ) );
        }
        catch ( Exception e )
        {
            LOG.warn( "Demultiplexer.createFromXMLContents(...): Unable to extract Group id: "
                    + nextToken );
            // A group id that cannot be parsed falls back to 0.
            container.setGroupId( new GroupId( 0 ) );
        }
        container.setHostOrIp( new HostName( tokens.nextToken() ) );

        nextToken = tokens.nextToken();
        try
        {
            // Only IllegalArgumentException is caught here. On failure the netmask stays null,
            // whereas group id and port receive fallback values.
            container.setNetmask( new NetMask( nextToken ) );
        }
        catch ( IllegalArgumentException e )
        {
            LOG.warn( "Demultiplexer.createFromXMLContents(...): Unable to extract NetMask: "
                    + nextToken );
        }

        nextToken = tokens.nextToken();
        try
        {
            container.setPort( new UswPort( nextToken ) );
        }
        catch ( Exception e )
        {
            LOG.warn( "Demultiplexer.createFromXMLContents(...): Unable to extract port number: "
                    + nextToken );
            // Fallback port, used when the token cannot be parsed.
            container.setPort( new UswPort( 9320 ) );
        }

        // Only the first comment token is Base64 decoded. Any further tokens are rejoined with '|'
        // as raw text. With no comment token, the comment becomes an empty string rather than
        // null.
        StringBuilder comment = new StringBuilder();
        // the comment could consume the rest of all tokens
        if ( tokens.hasMoreTokens() )
        {
            comment.append( Base64Codec.decode( tokens.nextToken(), "UTF-8" ) );
        }
        while ( tokens.hasMoreTokens() )
        {
            comment.append( "|" );
            comment.append( tokens.nextToken() );
        }
        container.setComment( comment.toString() );

        return container;
    }

    /**
     * Sets the uid.
     * 
     * @param uid
     *            the new uid
     */
    public void setUid( NetUid uid)
    {
        this.uid = uid;
    }
    
    /**
     * Gets the "enabled" state of this unit.
     * 
     * @return the "enabled" state of this unit
     */
    public boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Sets the "enabled" state of this unit.
     * 
     * @param enabled
     *            the new "enabled" state
     */
    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    /**
     * Returns a copy of this object.
     * 
     * @return a copy of this object
     * @throws CloneNotSupportedException
     *             never
     */
    public DemultiplexerSettings copy() throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly, so the copy refers to the same serial, host and
        // other value objects.
        return (DemultiplexerSettings) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
        {
            return true;
        }
        if ( obj == null )
        {
            return false;
        }
        if ( getClass() != obj.getClass() )
        {
            return false;
        }
        DemultiplexerSettings other = (DemultiplexerSettings) obj;

        // Product numbers must match in every case. Two null serials count as equal. Two
        // UNKNOWN_SERIAL serials are told apart by host. Otherwise the serials alone decide and
        // the host is ignored.
        if ( !sameProductNumber( other.productNumber ) )
        {
            return false;
        }
        if ( this.serial == null )
        {
            if ( other.serial != null )
            {
                return false;
            }
        }
        else if ( this.serial.equals( UNKNOWN_SERIAL ) && this.serial.equals( other.serial ) )
        {
            if ( hostOrIp == null )
            {
                return other.hostOrIp == null;
            }
            else
            {
                return hostOrIp.equals( other.hostOrIp );
            }
        }
        else if ( !this.serial.equals( other.serial ) )
        {
            return false;
        }
        return true;
    }

    /**
     * True if the productNumbers are equal.
     * 
     * @param otherProductNumber
     *            the product number to compare to
     * @return true if the productNumbers are equal
     */
    private boolean sameProductNumber( ProductNumber otherProductNumber )
    {

        if ( productNumber == null )
        {
            return otherProductNumber == null;
        }
        return productNumber.equals( otherProductNumber );

    }

    /**
     * Gets the comment.
     * 
     * @return the comment
     */
    public String getComment()
    {
        return comment;
    }

    /**
     * Returns the device description.
     * 
     * @return device description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Gets groupId.
     * 
     * @return the groupId
     */
    public GroupId getGroupId()
    {
        return groupId;
    }

    /**
     * Gets hostOrIp.
     * 
     * @return the hostOrIp
     */
    public HostName getHostOrIp()
    {
        return hostOrIp;
    }

    /**
     * Gets netmask.
     * 
     * @return the netmask
     */
    public NetMask getNetmask()
    {
        return netmask;
    }

    /**
     * Gets port.
     * 
     * @return the port
     */
    public UswPort getPort()
    {
        return port;
    }

    /**
     * Gets the product number.
     * 
     * @return the product number
     */
    public ProductNumber getProductNumber()
    {
        return productNumber;
    }

    /**
     * Gets serial.
     * 
     * @return the serial
     */
    public SerialNumber getSerial()
    {
        return serial;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        final int prime = 13;
        // Uses only serial and product number. Equal objects always share both, so they always
        // hash alike.
        return prime * ( serial == null ? 0 : serial.hashCode() )
                + ( productNumber == null ? 0 : productNumber.hashCode() );
    }

    /**
     * True if the unit is password protected (mDNS "sec" flag, password set, or a wrong password reported for it); kept in visible.
     * 
     * @return the visible
     */
    public boolean isSecure()
    {
        return visible;
    }

    /**
     * Sets comment.
     * 
     * @param comment
     *            the comment to set
     */
    public void setComment( String comment )
    {
        this.comment = comment;
    }

    /**
     * Sets a new device description.
     * 
     * @param description
     *            new device description. The description could be null
     */
    public void setDescription( String description )
    {
        this.description = description;
    }

    /**
     * Sets groupId.
     * 
     * @param groupId
     *            the groupId to set
     */
    public void setGroupId( GroupId groupId )
    {
        this.groupId = groupId;
    }

    /**
     * Sets hostOrIp.
     * 
     * @param hostOrIp
     *            the hostOrIp to set
     */
    public void setHostOrIp( HostName hostOrIp )
    {
        this.hostOrIp = hostOrIp;
    }

    /**
     * Sets netmask.
     * 
     * @param netmask
     *            the netmask to set
     */
    public void setNetmask( NetMask netmask )
    {
        this.netmask = netmask;
    }

    /**
     * Sets port.
     * 
     * @param port
     *            the port to set
     */
    public void setPort( UswPort port )
    {
        this.port = port;
    }

    /**
     * Sets product number.
     * 
     * @param productNumber
     *            the product number to set
     */
    public void setProductNumber( ProductNumber productNumber )
    {
        this.productNumber = productNumber;
    }

    /**
     * Sets visible.
     * 
     * @param visible
     *            the visible to set
     */
    public void setVisible( boolean visible )
    {
        this.visible = visible;
    }

    /**
     * Sets serial.
     * 
     * @param serial
     *            the serial to set
     */
    public void setSerial( SerialNumber serial )
    {
        this.serial = serial;
    }

    /**
     * Sets device type.
     * 
     * @param deviceType
     *            the device type to set
     */
    public void setDeviceType( UswIntegerValue deviceType )
    {
        this.deviceType = deviceType;
    }

    /**
     * Serialize settins.
     * 
     * @return serialization as String
     */
    public String serialize()
    {
        // Writes the same keys parseSettings reads, omitting null fields. description, deviceType,
        // visible and enabled are never written, so they are lost in a round trip.
        StringBuilder valuesString = new StringBuilder();

        valuesString.append( "#!" );

        // serial is written only when it and its text are non-null.
        if ( this.serial != null && this.serial.getText() != null )
        {
            valuesString.append( "serial=" );
            valuesString.append( Base64Codec.encode( this.serial.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.groupId != null )
        {
            valuesString.append( "groupid=" );
            valuesString.append( Base64Codec.encode( this.groupId.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.hostOrIp != null )
        {
            valuesString.append( "hostOrIp=" );
            valuesString.append( Base64Codec.encode( this.hostOrIp.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.netmask != null )
        {
            valuesString.append( "netmask=" );
            valuesString.append( Base64Codec.encode( this.netmask.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.port != null )
        {
            valuesString.append( "port=" );
            valuesString.append( Base64Codec.encode( this.port.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.productNumber != null )
        {
            valuesString.append( "productNumber=" );
            valuesString.append( Base64Codec.encode( this.productNumber.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.comment != null )
        {
            valuesString.append( "comment=" );
            valuesString.append( Base64Codec.encode( this.comment, "UTF-8" ) );
            valuesString.append( "|" );
        }
        if ( this.uid != null )
        {
            valuesString.append( "uid=" );
            valuesString.append( Base64Codec.encode( this.uid.convertToString(), "UTF-8" ) );
            valuesString.append( "|" );
        }

        // The whole string is Base64 encoded once more; parseSettings undoes this before looking
        // for "#!".
        return Base64Codec.encode( valuesString.toString(), "UTF-8" );
    }

    /**
     * {@inheritDoc}<br>
     * Delegates to {@link #copy()}.
     * 
     * @see java.lang.Object#clone()
     */
    @SuppressWarnings( "boxing" )
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Returns the same shallow copy as copy().
        return copy();
    }

}

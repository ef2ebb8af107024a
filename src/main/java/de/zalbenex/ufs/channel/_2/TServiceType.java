package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tServiceType.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p>
 * <pre>
 * &lt;simpleType name="tServiceType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="TV"/>
 *     &lt;enumeration value="RADIO"/>
 *     &lt;enumeration value="DATA"/>
 *     &lt;enumeration value="OTHER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tServiceType")
@XmlEnum
public enum TServiceType {


    /**
     *                     Digital TV channels
     *                 
     * 
     */
    TV,

    /**
     *                     a Radio channel
     *                 
     * 
     */
    RADIO,

    /**
     *                     Service for non normal video or audio streams
     *                 
     * 
     */
    DATA,
    OTHER;

    /**
     * The XML literal is the constant name, so renaming TV, RADIO, DATA or OTHER changes the
     * document format.
     */
    public String value() {
        return name();
    }

    public static TServiceType fromValue(String v) {
        // An exact, case-sensitive match is required. Any other text throws
        // IllegalArgumentException, and null throws NullPointerException.
        return valueOf(v);
    }

}

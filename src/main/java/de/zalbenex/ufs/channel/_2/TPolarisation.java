package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tPolarisation.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p>
 * <pre>
 * &lt;simpleType name="tPolarisation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="H"/>
 *     &lt;enumeration value="V"/>
 *     &lt;enumeration value="L"/>
 *     &lt;enumeration value="R"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tPolarisation")
@XmlEnum
public enum TPolarisation {


    /**
     * Horizontal polarization
     * 
     */
    H,

    /**
     * Vertical polarization
     * 
     */
    V,

    /**
     * Left circular polarization
     * 
     */
    L,

    /**
     * Right circular polarization
     * 
     */
    R;

    /**
     * Without XmlEnumValue, the XML literal is the constant name. Renaming a constant therefore
     * changes what is written and what is accepted.
     */
    public String value() {
        return name();
    }

    public static TPolarisation fromValue(String v) {
        // valueOf is case-sensitive: "h" throws IllegalArgumentException and null throws
        // NullPointerException.
        return valueOf(v);
    }

}

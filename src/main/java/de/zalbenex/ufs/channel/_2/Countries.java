/*
 * Maps the countries element to Java through JAXB field access. Each country child becomes a
 * Country object that holds its code and name attributes, and all of them are collected in a
 * single list.
 */
package de.zalbenex.ufs.channel._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The countries a service list covers, each with its code and name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "country"
})
@XmlRootElement(name = "countries")
public class Countries {

    @XmlElement(name = "country")
    protected List<Countries.Country> country;

    /**
     * The live list; an absent element gives an empty list.
     */
    public List<Countries.Country> getCountry() {
        // There is no setter, so new countries are added through the list this getter returns.
        if (country == null) {
            country = new ArrayList<Countries.Country>();
        }
        return this.country;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Country {

        /**
         * code is marked required in the schema while name is optional, and an attribute that is
         * absent leaves its field null.
         */
        @XmlAttribute(name = "code", required = true)
        protected String code;
        @XmlAttribute(name = "name")
        protected String name;

        public String getCode() {
            return code;
        }

        public void setCode(String value) {
            this.code = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }
    }
}

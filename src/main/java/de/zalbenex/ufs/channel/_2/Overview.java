/*
 * Binds the overview element through JAXB field access. The author and date attributes become
 * plain strings, and the nested countries element becomes a Countries object.
 */
package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Head of the service list: who made it and when (date as plain text), and the countries it
 * covers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "countries"
})
@XmlRootElement(name = "overview")
public class Overview {

    // Unlike Countries.getCountry, nothing creates this value on demand, so without a countries
    // element the getter returns null.
    @XmlElement(name = "countries")
    protected Countries countries;
    @XmlAttribute(name = "author")
    protected String author;
    // The date is kept exactly as written and is never parsed.
    @XmlAttribute(name = "date")
    protected String date;

    public Countries getCountries() {
        return countries;
    }

    public void setCountries(Countries value) {
        this.countries = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }
}

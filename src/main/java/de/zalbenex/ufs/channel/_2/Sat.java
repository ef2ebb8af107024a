/*
 * Binds one sat element through JAXB field access. The transponders child becomes a Transponders
 * object, and id, name and position are read from attributes.
 */
package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One satellite of the list: its transponders, with id, name (e.g. "Astra 19.2E") and orbital
 * position in tenths of a degree as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transponders"
})
@XmlRootElement(name = "sat")
public class Sat {

    // The getter returns the field as it was set, with no default object created.
    @XmlElement(required = true)
    protected Transponders transponders;
    // This is a primitive int, so an absent id reads back as 0 rather than null.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name")
    protected String name;
    // This is boxed, so a missing position stays null and can be told apart from 0; a value of 192
    // means 19.2 degrees.
    @XmlAttribute(name = "position")
    protected Integer position;

    public Transponders getTransponders() {
        return transponders;
    }

    public void setTransponders(Transponders value) {
        this.transponders = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer value) {
        this.position = value;
    }
}

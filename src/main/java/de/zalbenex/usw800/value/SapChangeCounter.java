package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

/**
 * Holds a change counter as an UnsignedInt built from an int or an existing UnsignedInt. The class
 * is final, so no subclasses exist. The stored value is zero-based, but the GUI and toString forms
 * show it plus one. convertToString keeps the raw stored value. Ordering is unsigned, and equality
 * requires the same class and a compareCounter result of 0.
 */
public final class SapChangeCounter
        implements StringConvertible, Serializable, Cloneable, Comparable{
    
    private final UnsignedInt counter;

    public SapChangeCounter(int value){
        counter = new UnsignedInt(value);
    }
    
    /**
     * The assert runs only when the JVM has assertions enabled. Otherwise a null counter is stored
     * without complaint.
     */
    public SapChangeCounter(UnsignedInt counter){
        assert counter != null : "id must not be null!!";
        this.counter = counter;
    }

    public SapChangeCounter copy(){
        try{
            return (SapChangeCounter) super.clone();
        } catch (CloneNotSupportedException ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * A null other gives 1. Otherwise UnsignedInt's unsigned comparison decides the order.
     */
    public int compareCounter(SapChangeCounter other){
        if (other == null)
            return 1;
        return counter.compareUnsigned(other.counter);
    }

    @Override
    public String convertToString(){
        return counter.convertToString();
    }

    @Override
    public boolean equals(Object o){
        if (this == o)
            return true;
        if (o == null)
        {
            return false;
        }
        if (getClass() != o.getClass()){
            return false;
        }
        return compareCounter((SapChangeCounter) o) == 0 ? true : false;

    }

    @Override
    public String getGuiString(Locale locale){
        // Shows the stored counter plus one, so a counter of 0 displays "1" and 4 displays "5".
        // convertToString still gives the unshifted value.
        return Integer.toString(counter.intValue() + 1);
    }

    public UnsignedInt getCounter(){
        return counter;
    }

    @Override
    public int hashCode(){
        return getClass().hashCode() * 31 + counter.hashCode();
    }

    @Override
    public String toString(){
        // Goes through getGuiString, so the value printed here is also the one-based form.
        return "<SapChangeCounter value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        return copy();
    }

    @Override
    public int compareTo(Object o){
        return compareCounter((SapChangeCounter) o);
    }
    
}
